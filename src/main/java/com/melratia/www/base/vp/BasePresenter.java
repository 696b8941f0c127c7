/*
 * Holds the view given at construction for getView, an error LiveData created per instance, and
 * the Activity set by attach and cleared by detach.
 */
package com.melratia.www.base.vp;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.base.vp.base.IView;

public abstract class BasePresenter<IV extends IView> implements IPresenter<IV> {

    private IV mContext;
    public MutableLiveData<String> error;

    public BasePresenter(IV context) {
        this.error = new MutableLiveData<>();
        this.mContext = context;
    }

    public IV getView() {
        return mContext;
    }

    protected Activity mActivity;

    @Override
    public void attach(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void detach() {
        // Dropping the reference keeps the presenter from holding the Activity after detach.
        this.mActivity = null;
    }
}
