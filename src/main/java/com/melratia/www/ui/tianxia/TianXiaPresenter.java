/*
 * Loads the ad list for a given city and publishes it through LiveData: items go to mADs, failure
 * messages to the inherited error holder. Both use postValue, so the network callback may arrive
 * on any thread and observers still get the value on the main thread.
 */
package com.melratia.www.ui.tianxia;

import androidx.lifecycle.MutableLiveData;

import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.ADBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.utils.OkHttp;

import java.util.List;

public class TianXiaPresenter extends BasePresenter<TianXiaView> {
    MutableLiveData<List<ADBean.ItemsBean>> mADs = new MutableLiveData<>();

    public TianXiaPresenter(TianXiaView view) {
        super(view);
    }

    @Override
    public void detach() {
        super.detach();
    }

    /**
     * cityid is sent as city_id alongside the fixed column id 107.
     */
    public void loadAD(String cityid) {
        OkHttp.post(mActivity, "http://app.appserver.example/api/adver/getlist")
                .param("city_id", cityid)
                .param("column_id", "107")
                .build()
                .queue(new NormalCallBack2<ADBean>() {
                    @Override
                    public void error(String msg) {
                        error.postValue(msg);
                    }

                    @Override
                    public void success(ADBean bean) {
                        mADs.postValue(bean.getItems());
                    }
                });
    }
}
