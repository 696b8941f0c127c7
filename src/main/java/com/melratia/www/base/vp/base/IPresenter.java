/*
 * Presenter contract in which attach receives the Activity and detach carries an ON_DESTROY
 * annotation, so a LifecycleOwner that registers the presenter as an observer calls it on destroy.
 */
package com.melratia.www.base.vp.base;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public interface IPresenter<IV extends IView> extends LifecycleObserver {

    /**
     * 绑定 Presenter 对应的 Activity
     */
    void attach(Activity mActivity);


    /**
     * 解除绑定 Presenter 对应的 Activity
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void detach();

}
