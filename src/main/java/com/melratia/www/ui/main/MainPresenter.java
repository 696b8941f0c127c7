/*
 * Supplies MainActivity with the city list. A non-empty cached list under the "citys" preference
 * key goes straight to the view. Otherwise the list is fetched, handed to the view and then
 * cached. A failed request still calls the view, with null, so startup always goes on.
 */
package com.melratia.www.ui.main;

import com.melratia.www.App;
import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.AllCityBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.SharePrefUtil;

import java.util.List;

public class MainPresenter extends BasePresenter<MainView> {
    /**
     * Preference key under which the city list is cached.
     */
    public static final String CITYS = "citys";

    public MainPresenter(MainView view) {
        super(view);
    }

    @Override
    public void detach() {
        super.detach();
    }

    //获取城市信息
    public void getCityCodeAndName() {
        // Unchecked cast: the cache is assumed to hold only what success() saved under this key.
        List<AllCityBean> citys = (List<AllCityBean>) SharePrefUtil.getObj(App.instance.getApplicationContext(), CITYS);
        // An empty cached list counts as missing, so it is fetched again.
        if(null != citys && citys.size() > 0) {
            getView().loadCitysSuccess(citys);
        } else {
            OkHttp.post(mActivity, "http://app.sample.example/api/base/getcity")
                    .build()
                    .queue(new NormalCallBack2<List<AllCityBean>>() {
                        @Override
                        public void success(List<AllCityBean> data) {
                            // The view is called before the list is saved, so the screen builds
                            // even if saving fails.
                            getView().loadCitysSuccess(data);
                            SharePrefUtil.saveObj(App.instance.getApplicationContext(), CITYS, data);
                        }

                        @Override
                        public void error(String msg) {
                            // Reports failure as a null list, which MainActivity turns into the
                            // "全国" default.
                            getView().loadCitysSuccess(null);
                        }
                    });
        }
    }
}
