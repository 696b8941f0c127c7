/*
 * Sends the reordered category string to the savecategory endpoint and reports the outcome through
 * LiveData: result on acceptance, error otherwise. The view's loading indicator is shown before
 * the call and dismissed in both callbacks.
 */
package com.melratia.www.ui.toutiao.changelanmu;

import androidx.lifecycle.MutableLiveData;

import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;

public class ChangeLanMuPresenter extends BasePresenter<LanMuView> {
    public MutableLiveData<String> result = new MutableLiveData<>();

    public ChangeLanMuPresenter(LanMuView mView) {
        super(mView);
    }

    @Override
    public void detach() {
        super.detach();
    }

    /**
     * bufferId is the "id,name|" sequence built by ChangeLanMuActivity; it is posted as the
     * categorys parameter.
     */
    public void reorder(String bufferId) {
        getView().loading();
        OkHttp.post(mActivity, "http://app.newsapp.example/api/news/savecategory").param("categorys", bufferId)
                .build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void error(String message) {
                getView().dismiss();
                // postValue can be called from any thread and delivers the value to observers on
                // the main thread.
                ChangeLanMuPresenter.this.error.postValue(message);
            }

            @Override
            public void success(ws_ret data) {
                getView().dismiss();
                if (!U.S(data.getCode())) {
                    // A response that fails the code check still counts as a failure: its message
                    // is shown and result is not posted.
                    ChangeLanMuPresenter.this.error.postValue(data.getMessage());
                    return;
                }
                // Reached only when the server accepted the order. The activity's observer ignores
                // this text; any posted value ends the screen with RESULT_OK.
                ChangeLanMuPresenter.this.result.postValue("修改成功");
            }

        });
    }

}
