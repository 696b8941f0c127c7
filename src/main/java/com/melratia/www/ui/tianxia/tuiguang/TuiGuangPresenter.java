/*
 * Loads the category list for the current city and passes it to the view's loadSuccess. Progress
 * is shown on the view before the request and dismissed in after(). On failure the message is
 * posted to the inherited error holder instead of being passed to the view.
 */
package com.melratia.www.ui.tianxia.tuiguang;

import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.TianXiaTuiGuangCategoryBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.tianxia.TianXiaFragment;
import com.melratia.www.utils.OkHttp;

import java.util.List;

public class TuiGuangPresenter extends BasePresenter<TuiGuangView> {
    public TuiGuangPresenter(TuiGuangView view) {
        super(view);
    }

    @Override
    public void detach() {
        super.detach();
    }

    public void loadCategory() {
        getView().loading();
        OkHttp.post(mActivity, "http://app.example/api/home/getsorts")
                .param("city_id", TianXiaFragment.mCity_id)
                .build()
                .queue(new NormalCallBack2<List<TianXiaTuiGuangCategoryBean>>() {
                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void success(List<TianXiaTuiGuangCategoryBean> data) {
                        getView().loadSuccess(data);
                    }

                    @Override
                    public void error(String message) {
                        error.postValue(message);
                    }
                });
    }
}
