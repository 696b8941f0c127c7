/*
 * Fetches the category list for the current city and hands it to CaiGouView, with a loading
 * indicator shown while the request runs. Failures go to the error stream, which CaiGouActivity
 * turns into toasts.
 */
package com.melratia.www.ui.tianxia.caigou;

import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.TouTiaoCategoryBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.tianxia.TianXiaFragment;
import com.melratia.www.utils.OkHttp;

import java.util.List;

public class CaiGouPresenter extends BasePresenter<CaiGouView> {

    public CaiGouPresenter(CaiGouView caiGouView) {
        super(caiGouView);
    }

    public void loadData() {
        getView().loading();
        OkHttp.post(mActivity, "http://app.shop-sample.example/api/item/getsorts")
                .param("city_id", TianXiaFragment.mCity_id)
                .build()
                .queue(new NormalCallBack2<List<TouTiaoCategoryBean>>() {
                    @Override
                    public void after() {
                        // Hides the indicator that loading() showed before the request was queued.
                        getView().dismiss();
                    }

                    @Override
                    public void error(String msg) {
                        error.postValue(msg);
                    }

                    @Override
                    public void success(List<TouTiaoCategoryBean> result) {
                        getView().loadSuccess(result);
                    }
                });
    }
}
