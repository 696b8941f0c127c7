/*
 * A bare activity with no presenter whose layout holds one container, filled with a TXLFragment
 * when the activity is first created.
 */
package com.melratia.www.ui.im;

import android.os.Bundle;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.ui.im.tongxunlu.TXLFragment;

/**
 * The contacts screen (通讯录): hosts TXLFragment, which brings its own title bar.
 */
public class ImContactActivity extends BaseActivity {

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_im_contact;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only on a fresh start: after re-creation the fragment manager restores the earlier
        // TXLFragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, TXLFragment.newInstance()).commit();
        }
    }

    @Override
    public boolean bindImmersionBar() {
        return false;
    }
}
