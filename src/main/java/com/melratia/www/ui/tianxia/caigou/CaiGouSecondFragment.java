/*
 * Shows one category as two stacked CarGouFragment pages, with catalog "1" and catalog "2", both
 * for the same category id. A segment control switches between them. The first page is placed in
 * the container on start, and the second is added only the first time its segment is picked. After
 * that, switching hides one page and shows the other, so each page keeps its own list.
 */
package com.melratia.www.ui.tianxia.caigou;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.melratia.www.R;
import com.melratia.www.base.BaseFragment;
import com.melratia.www.base.vp.base.IPresenter;
import com.sevenheaven.segmentcontrol.SegmentControl;

import java.util.ArrayList;
import java.util.List;

public class CaiGouSecondFragment extends BaseFragment {

    List<CarGouFragment> mCarGouFragmentList = new ArrayList<>();
    @BindView(R.id.segment_control)
    SegmentControl mTabLayout;

    /**
     * The id has to be set here, because initView reads it back from the arguments.
     */
    public static CaiGouSecondFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        CaiGouSecondFragment fragment = new CaiGouSecondFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_caigou_second;
    }

    @Override
    protected IPresenter createPresenter() {
        // No presenter; all loading happens in the child fragments.
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String id = getArguments().getString("id");

        mCarGouFragmentList.add(CarGouFragment.newInstance(id, "1"));
        mCarGouFragmentList.add(CarGouFragment.newInstance(id, "2"));
        // A null source means nothing is shown yet, so the container is simply replaced with the
        // first page.
        switchFragment(null, mCarGouFragmentList.get(0));
        mTabLayout.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // Index 0 shows the first page, and any other index shows the second.
                if (index == 0) {
                    switchFragment(mCarGouFragmentList.get(1), mCarGouFragmentList.get(0));
                } else {
                    switchFragment(mCarGouFragmentList.get(0), mCarGouFragmentList.get(1));
                }
            }
        });

    }

    /**
     * Uses the child fragment manager so the pages live inside this fragment's container;
     * toFragment must be non-null whenever fromFragment is given.
     */
    public void switchFragment(Fragment fromFragment, Fragment toFragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (fromFragment == null) {
            if (toFragment != null) {
                transaction.replace(R.id.container, toFragment);
                transaction.commit();
            }
        } else {
            if (!toFragment.isAdded()) {
                transaction.hide(fromFragment).add(R.id.container, toFragment).commit();
            } else {
                transaction.hide(fromFragment).show(toFragment).commit();
            }
        }
    }

}
