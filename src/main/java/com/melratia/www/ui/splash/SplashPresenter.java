package com.melratia.www.ui.splash;

import androidx.lifecycle.MutableLiveData;

import com.melratia.www.base.vp.BasePresenter;

/**
 * Holds a url and an error LiveData for the splash screen; loadAdImgUrl sets url to a fixed image
 * address with setValue, so it must be called on the main thread. detach does nothing.
 */
public class SplashPresenter extends BasePresenter<SplashView> {
    MutableLiveData<String> url = new MutableLiveData<>();

    MutableLiveData<String> error = new MutableLiveData<>();

    public SplashPresenter(SplashView view) {
        super(view);
    }

    public void loadAdImgUrl() {
        url.setValue("https://github.com/bumptech/glide/blob/master/static/glide_logo.png?raw=true");
    }

    @Override
    public void detach() {

    }
}
