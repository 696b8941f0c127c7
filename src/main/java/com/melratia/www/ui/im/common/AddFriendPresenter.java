/*
 * Sends the two server requests behind AddFriendView: loading the recommended user list, and
 * sending a friend request with a remark. Each call shows the view's loading state first and hides
 * it in after. Errors are posted to the inherited error holder, and results go back through
 * loadSuccess or addFriendSuccess.
 */
package com.melratia.www.ui.im.common;

import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.ShouYeListBean;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

public class AddFriendPresenter extends BasePresenter<AddFriendView> {


    public AddFriendPresenter(AddFriendView view) {
        super(view);
    }

    public void lookfriends() {
        getView().loading();
        // Posts type 1 and hands the users from the parsed response to the view.
        OkHttp.post(mActivity, "https://app.service.example/api/im/getrecommend")
                .param("type", "1")
                .build()
                .queue(new NormalCallBack2<ShouYeListBean>() {
                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String msg) {
                        error.postValue(msg);
                    }

                    @Override
                    public void success(ShouYeListBean result) {
                        getView().loadSuccess(result.getUsers());
                    }
                });
    }

    public void addFriend(String id, String s) {
        getView().loading();
        OkHttp.post(mActivity, "https://app.service.example/api/im/addfriend")
                .param("friend_id", id)
                .param("remark", s)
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
                        // Only when U.S accepts the response code is the contact also added
                        // through EMClient, using the same id and remark. Otherwise the server's
                        // message goes down the same error path as a failed request.
                        if (U.S(result.getCode())) {
                            try {
                                EMClient.getInstance().contactManager().addContact(id, s);
                            } catch (HyphenateException e) {
                                // A failure of addContact is only printed, and addFriendSuccess is
                                // still called after it.
                                e.printStackTrace();
                            }
                            getView().addFriendSuccess(id);
                        } else{
                            error(result.getMessage());
                        }
                    }
                });
    }
}
