/*
 * Presenter for the article detail screen; it passes its view to BasePresenter and adds nothing
 * else.
 */
package com.melratia.www.ui.toutiao.toutiaodetail;

import com.melratia.www.base.vp.BasePresenter;

public class TouTiaoDetailPresenter extends BasePresenter<TouTIaoDetailView> {

    public TouTiaoDetailPresenter(TouTIaoDetailView iView) {
        super(iView);
    }

    @Override
    public void detach() {

    }
}
