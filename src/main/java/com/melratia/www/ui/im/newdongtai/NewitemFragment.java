/*
 * An empty pager page: it inflates fragment_new_item, creates no presenter and sets up nothing in
 * initView, so it shows only what the layout itself contains.
 */
package com.melratia.www.ui.im.newdongtai;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.melratia.www.R;
import com.melratia.www.base.BaseLazyFragment;
import com.melratia.www.base.vp.base.IPresenter;

public class NewitemFragment extends BaseLazyFragment {

    public static NewitemFragment newInstance() {
        return new NewitemFragment();
    }
    @Override
    protected int getLayoutID() {
        return R.layout.fragment_new_item;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

    }
}
