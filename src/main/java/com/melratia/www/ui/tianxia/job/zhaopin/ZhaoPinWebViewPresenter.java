/*
 * Runs the two server requests behind the job detail screen: loading the details and toggling the
 * favourite. Each request shows the view's loading indicator and dismisses it in after, which runs
 * on success and on error. Failures are posted to the inherited error channel, which the activity
 * shows as a toast. A successful detail load goes to loadSuccess. For the follow request, the
 * response code chooses between saveSuccess, the incomplete-resume reminder, and the error
 * channel.
 */
package com.melratia.www.ui.tianxia.job.zhaopin;

import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.ZhaoPinDetailBean;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.tianxia.TianXiaFragment;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;

public class ZhaoPinWebViewPresenter extends BasePresenter<ZHaoPinWebViewView> {
    public ZhaoPinWebViewPresenter(ZHaoPinWebViewView iView) {
        super(iView);
    }

    /**
     * Sends the job id with the current city, and on success passes the whole detail bean to the
     * view.
     */
    public void loadData(String id){
        getView().loading();
        OkHttp.post(mActivity, "http://app.jobsite.example/api/hr/getjobinfo")
                .param("id",id)
                .param("city_id",TianXiaFragment.mCity_id)
                .build()
                .queue(new NormalCallBack2<ZhaoPinDetailBean>() {
                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String msg) {
                        error.postValue(msg);
                    }

                    @Override
                    public void success(ZhaoPinDetailBean zhaoPinDetailBean) {
                        getView().loadSuccess(zhaoPinDetailBean);
                    }
                });
    }

    /**
     * Only the job id and city are sent. isFollow is not part of the request and is just handed
     * back to saveSuccess, so the view records the value the caller chose.
     */
    public void save(String id,final String isFollow){
        getView().loading();
        OkHttp.post(mActivity, "http://app.jobsite.example/api/hr/follow")
                .param("job_id",id)
                .param("city_id",TianXiaFragment.mCity_id)
                .build()
                .queue(new NormalCallBack<ws_ret>() {
                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String msg) {
                        error.postValue(msg);
                    }

                    @Override
                    public void success(ws_ret result) {
                        // Three outcomes: a code that U.S accepts confirms the toggle, the code
                        // "error" asks the user to complete the resume, and any other code sends
                        // the server's message down the same error channel used for failed
                        // requests.
                        if (U.S(result.getCode())){
                            getView().saveSuccess(isFollow);
                        }else if ("error".equals(result.getCode())){
                            getView().remind();
                        }else{
                            error(result.getMessage());
                        }

                    }
                });
    }

}
