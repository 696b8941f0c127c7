/*
 * Hosts the feed screen: on creation it applies the immersion status bar, reads the friend,
 * homepage and needAdd extras, and half a second later adds a DongTaiFragment into R.id.container
 * unless a fragment is already there.
 */
package com.melratia.www.ui.im.dongtai;

import android.os.Bundle;
import android.os.Handler;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.FriendBean;
import com.gyf.immersionbar.ImmersionBar;

public class DongTaiActivity extends BaseActivity {
    private ImmersionBar mImmersionBar;
    private final Handler mHandler = new Handler();

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_dongtai;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        final FriendBean friendBean = (FriendBean) getIntent().getSerializableExtra("bean");
        final boolean homepage = getIntent().getBooleanExtra("homepage",false);
        final   boolean needAdd= getIntent().getBooleanExtra("needAdd",false);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After recreation the fragment manager restores the earlier fragment, so this
                // check keeps a second copy from being stacked on top of it.
                if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
                    return;
                }
                // State loss is allowed because the delayed post may run after the activity has
                // saved its state, where a plain commit() would throw.
                getSupportFragmentManager().beginTransaction().add(R.id.container, DongTaiFragment.newInstance(friendBean,getIntent().getBooleanExtra("fromDongTai",false),homepage,needAdd)).commitAllowingStateLoss();
            }
        }, 500);
    }

    @Override
    public boolean bindImmersionBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Drops the pending fragment post so it cannot run against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
