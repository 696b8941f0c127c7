/*
 * Sends the requests behind the new-friend screen: a fetch of the application list and four
 * decision calls. The decision calls differ only in endpoint and agree value. Friend applications
 * go to comfirmfriend and group applications to comfirmgroupapply, each with apply_id and agree
 * set to "1" or "-1". Each decision call shows the view's loading state and dismisses it in
 * after(). It reports success through operateSuccess and sends failures to the inherited error
 * LiveData that the activity observes.
 */
package com.melratia.www.ui.im.tongxunlu.newfriend;

import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.NewFriendBean;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;

import java.util.List;

public class NewFriendPresenter extends BasePresenter<NewFriendView> {

    public NewFriendPresenter(NewFriendView view) {
        super(view);
    }

    /**
     * Posts with no parameters and passes the parsed list straight to the view's loadSuccess.
     */
    public void loadData(){
        OkHttp.post(mActivity,"https://app.im-service.example/api/im/getapplys").build().queue(new NormalCallBack2<List<NewFriendBean>>() {
            @Override
            public void after() {
                getView().dismiss();
            }

            @Override
            public void error(String msg) {

            }

            @Override
            public void success(List<NewFriendBean> date) {
                getView().loadSuccess(date);
            }
        });
    }

    /**
     * Refuses a group-join application. It follows the same flow as agreeGroup, except that agree
     * is "-1" and operateSuccess receives false.
     */
    public void refuseGroup(String apply_id){
        getView().loading();
        OkHttp.post(mActivity,"https://app.im-service.example/api/im/comfirmgroupapply")
                .param("apply_id",apply_id)
                .param("agree","-1")
                .build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void after() {
                getView().dismiss();
            }

            @Override
            public void error(String msg) {
                // postValue can be called from any thread. The activity's observer turns the
                // message into a toast.
                error.postValue(msg);
            }

            @Override
            public void success(ws_ret date) {
                // When U.S(code) is false, the server message goes through error(). Rejected
                // operations then reach the same toast as request failures.
                if(U.S(date.getCode())){
                    getView().operateSuccess(false,apply_id,null);
                }else{
                    error(date.getMessage());
                }
            }
        });
    }

    /**
     * Accepts a group-join application. It calls loading(), posts to comfirmgroupapply with agree
     * "1", dismisses in after(), and calls operateSuccess(true, apply_id, null) on success.
     */
    public void agreeGroup(String apply_id) {
        getView().loading();
        OkHttp.post(mActivity,"https://app.im-service.example/api/im/comfirmgroupapply")
                .param("apply_id",apply_id)
                .param("agree","1")
                .build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void after() {
                getView().dismiss();
            }

            @Override
            public void error(String msg) {
                error.postValue(msg);
            }

            @Override
            public void success(ws_ret date) {
                if(U.S(date.getCode())){
                    getView().operateSuccess(true,apply_id,null);
                }else{
                    error(date.getMessage());
                }
            }
        });
    }

    /**
     * Friend counterpart of agreeGroup. It posts to comfirmfriend with the same parameters and
     * reports true on success.
     */
    public void agree(String apply_id){
        getView().loading();
        OkHttp.post(mActivity,"https://app.im-service.example/api/im/comfirmfriend")
                .param("apply_id",apply_id)
                .param("agree","1")
                .build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void after() {
                getView().dismiss();
            }

            @Override
            public void error(String msg) {
                error.postValue(msg);
            }

            @Override
            public void success(ws_ret date) {
                if(U.S(date.getCode())){
                    getView().operateSuccess(true,apply_id,null);
                }else{
                    error(date.getMessage());
                }
            }
        });
    }

    /**
     * Reports agree=false to the view, as refuseGroup does.
     */
    public void refuse(String apply_id){
        getView().loading();
        OkHttp.post(mActivity,"https://app.im-service.example/api/im/comfirmfriend")
                .param("apply_id",apply_id)
                .param("agree","-1")
                .build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void after() {
                getView().dismiss();
            }

            @Override
            public void error(String msg) {
                error.postValue(msg);
            }

            @Override
            public void success(ws_ret date) {
                if(U.S(date.getCode())){
                    getView().operateSuccess(false,apply_id,null);
                }else{
                    error(date.getMessage());
                }
            }
        });
    }
}
