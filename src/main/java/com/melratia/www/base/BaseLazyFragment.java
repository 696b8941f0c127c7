package com.melratia.www.base;

import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.base.vp.base.IView;

/**
 * Base of the fragments that load when first shown (pager pages and tabs): like BaseFragment, and
 * initData runs once, the first time the fragment is visible with its views made.
 */
public abstract class BaseLazyFragment<P extends IPresenter, V extends IView> extends BaseFragment<P, V> {

    private boolean isPrepared = false;
    private boolean isLoaded = false;

    @Override
    protected void onReady() {
        isPrepared = true;
        if (getUserVisibleHint() && !isHidden()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isPrepared) {
            onVisible();
        }
    }

    @Override
    protected void onShown() {
        if (isPrepared) {
            onVisible();
        }
    }

    private void onVisible() {
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        if (!isLoaded) {
            isLoaded = true;
            initData();
        }
    }

    /**
     * Pages inside a screen that owns the status bar return false.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * First load, when the fragment is first visible.
     */
    protected void initData() {
    }

    @Override
    public void onDestroyView() {
        isPrepared = false;
        isLoaded = false;
        super.onDestroyView();
    }
}
