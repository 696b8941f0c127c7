/*
 * Posts to a fixed city endpoint and passes the parsed list of city groups to the view's
 * loadSuccess.
 */
package com.melratia.www.ui.tianxia.caigou.choosecity;

import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.AllCityBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.utils.OkHttp;

import java.util.List;

public class ChosoeCityPresenter extends BasePresenter<ChooseCityView> {

    public ChosoeCityPresenter(ChooseCityView view) {
        super(view);
    }


    public void loadCitys(){
        OkHttp.post(mActivity, "http://app.cityservice.example/api/base/getcity").build()
                .queue(new NormalCallBack2<List<AllCityBean>>() {
            @Override
            public void error(String errorMessage) {
                // postValue sets the LiveData from any thread; the activity observes it and shows
                // each message as a toast.
                ChosoeCityPresenter.this.error.postValue(errorMessage);
            }

            @Override
            public void success(List<AllCityBean> t) {
                getView().loadSuccess(t);
            }
        });
    }
}
