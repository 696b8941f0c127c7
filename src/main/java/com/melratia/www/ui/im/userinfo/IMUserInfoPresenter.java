/*
 * Drives the user and group actions of the IM user info screen: remarks, profile load, friend
 * requests, blacklist, group join requests, and removal from a group's mute or black list. Each
 * public method raises the loading view, posts one form request through OkHttp and queues a
 * callback whose after calls dismiss. A ws_ret reply counts only when U.S returns true for its
 * code; then one matching IMUserInfoView method runs, otherwise the server message is posted to
 * the inherited error holder. addFriend and addGroup also call the Hyphenate client once the
 * server accepts.
 */
package com.melratia.www.ui.im.userinfo;

import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.FriendBean;
import com.melratia.www.bean.GroupInfoBean;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class IMUserInfoPresenter extends BasePresenter<IMUserInfoView> {

    public IMUserInfoPresenter(IMUserInfoView view) {
        super(view);
    }

    /**
     * Sends opt fixed to remark along with the value. On success the view receives tempRemark
     * exactly as it was sent, not a value read back from the server.
     */
    public void setRemark(String eId, String tempRemark) {
        getView().loading();
        OkHttp.post(mActivity, "http://app.example/api/user/savebaseinfo")
                .param("friend_id", eId)
                .param("opt", "remark")
                .param("value", tempRemark)
                .build()
                .queue(new NormalCallBack<ws_ret>() {

                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String message) {
                        error.postValue(message);
                    }

                    @Override
                    public void success(ws_ret data) {
                        // A false result shows the server's own message, unlike
                        // GroupDetailPresenter, which posts fixed texts.
                        if (U.S(data.getCode())) {
                            getView().remarkSuccess(tempRemark);
                        } else {
                            // error here resolves to this callback's own override, so the server
                            // message is posted the same way as a transport failure.
                            error(data.getMessage());
                        }
                    }

                });
    }

    /**
     * The FriendBean is passed straight to loadFriendSuccess as the reply delivers it.
     */
    public void getUserInfo(String id) {
        getView().loading();
        OkHttp.post(mActivity, "http://app.example/api/im/getsingleinfo")
                .param("user_id", id)
                .build()
                .queue(new NormalCallBack2<FriendBean>() {

                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String message) {
                        error.postValue(message);
                    }

                    @Override
                    public void success(FriendBean data) {
                        getView().loadFriendSuccess(data);
                    }

                });
    }

    /**
     * The id sent as black_id is echoed back to addBlackSuccess, so the view learns which user was
     * blocked without reading the reply.
     */
    public void add2BlackList(String id) {
        getView().loading();
        OkHttp.post(mActivity, "http://app.example/api/im/addblack")
                .param("black_id", id)
                .build()
                .queue(new NormalCallBack<ws_ret>() {

                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String message) {
                        error.postValue(message);
                    }

                    @Override
                    public void success(ws_ret data) {
                        if (U.S(data.getCode())) {
                            getView().addBlackSuccess(id);
                        } else {
                            error(data.getMessage());
                        }
                    }

                });
    }

    /**
     * The server request comes first; the local contact call runs only after the server accepts
     * it.
     */
    public void addFriend(String userID, String remark) {
        getView().loading();
        OkHttp.post(mActivity, "http://app.example/api/im/addfriend")
                .param("friend_id", userID)
                .param("remark", remark)
                .build()
                .queue(new NormalCallBack<ws_ret>() {

                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String message) {
                        error.postValue(message);
                    }

                    @Override
                    public void success(ws_ret data) {
                        if (U.S(data.getCode())) {
                            // A HyphenateException from addContact is printed and swallowed, so
                            // addFriendSuccess is still called when the server accepted the
                            // request but the client call failed. The same remark string goes to
                            // both the server and addContact.
                            try {
                                EMClient.getInstance().contactManager().addContact(userID, remark);
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                            getView().addFriendSuccess(userID);
                        } else {
                            error(data.getMessage());
                        }
                    }

                });
    }

    /**
     * Unlike add2BlackList, no id is passed back: deleteFriendSuccess takes no arguments.
     */
    public void deleteFriend(String userID) {
        getView().loading();
        OkHttp.post(mActivity, "http://app.example/api/im/delfriend")
                .param("friend_id", userID)
                .build()
                .queue(new NormalCallBack<ws_ret>() {

                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String message) {
                        error.postValue(message);
                    }

                    @Override
                    public void success(ws_ret data) {
                        if (U.S(data.getCode())) {
                            getView().deleteFriendSuccess();
                        } else {
                            error(data.getMessage());
                        }
                    }

                });
    }

    /**
     * Follows add2BlackList on a separate endpoint with the same black_id parameter;
     * removeFromBlackName receives the id that was sent.
     */
    public void removeFromBlack(String userID) {
        getView().loading();
        OkHttp.post(mActivity, "http://app.example/api/im/delblack")
                .param("black_id", userID)
                .build()
                .queue(new NormalCallBack<ws_ret>() {

                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String message) {
                        error.postValue(message);
                    }

                    @Override
                    public void success(ws_ret data) {
                        if (U.S(data.getCode())) {
                            getView().removeFromBlackName(userID);
                        } else {
                            error(data.getMessage());
                        }
                    }

                });
    }

    /**
     * refuse and agree hit the same endpoint and differ only in the agree value (refuse sends -1,
     * agree sends 1) and in the view callback. userID is sent as apply_id.
     */
    public void refuse(String userID) {
        getView().loading();
        OkHttp.post(mActivity, "http://app.example/api/im/comfirmfriend")
                .param("apply_id", userID)
                .param("agree", "-1")
                .build()
                .queue(new NormalCallBack<ws_ret>() {

                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String message) {
                        error.postValue(message);
                    }

                    @Override
                    public void success(ws_ret data) {
                        if (U.S(data.getCode())) {
                            getView().refuse();
                        } else {
                            error(data.getMessage());
                        }
                    }

                });
    }

    public void agree(String userID) {
        getView().loading();
        OkHttp.post(mActivity, "http://app.example/api/im/comfirmfriend")
                .param("apply_id", userID)
                .param("agree", "1")
                .build()
                .queue(new NormalCallBack<ws_ret>() {

                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String message) {
                        error.postValue(message);
                    }

                    @Override
                    public void success(ws_ret data) {
                        if (U.S(data.getCode())) {
                            getView().agree();
                        } else {
                            error(data.getMessage());
                        }
                    }

                });
    }

    /**
     * Group applications follow the same pattern: refuseGroup sends -1 and reports
     * joinGroup(false, id), and agreeGroup sends 1 and reports joinGroup(true, id).
     * getView().joinGroup is the view's method, not the private two-string joinGroup below.
     */
    public void refuseGroup(String id) {
        getView().loading();
        OkHttp.post(mActivity, "http://app.example/api/im/comfirmgroupapply")
                .param("apply_id", id)
                .param("agree", "-1")
                .build()
                .queue(new NormalCallBack<ws_ret>() {

                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String message) {
                        error.postValue(message);
                    }

                    @Override
                    public void success(ws_ret data) {
                        if (U.S(data.getCode())) {
                            getView().joinGroup(false, id);
                        } else {
                            error(data.getMessage());
                        }
                    }

                });
    }

    public void agreeGroup(String id) {
        getView().loading();
        OkHttp.post(mActivity, "http://app.example/api/im/comfirmgroupapply")
                .param("apply_id", id)
                .param("agree", "1")
                .build()
                .queue(new NormalCallBack<ws_ret>() {

                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String message) {
                        error.postValue(message);
                    }

                    @Override
                    public void success(ws_ret data) {
                        if (U.S(data.getCode())) {
                            getView().joinGroup(true, id);
                        } else {
                            error(data.getMessage());
                        }
                    }

                });
    }

    /**
     * On acceptance, joinGroup only starts the Hyphenate join request in the background, and
     * addGroupSuccess runs at once. The view is told of success before that request finishes, and
     * even if it later fails.
     */
    public void addGroup(String groupID, String remark) {
        getView().loading();
        OkHttp.post(mActivity, "http://app.example/api/im/addgroupapply")
                .param("groupid", groupID)
                .param("remark", remark)
                .build()
                .queue(new NormalCallBack<ws_ret>() {

                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String message) {
                        error.postValue(message);
                    }

                    @Override
                    public void success(ws_ret data) {
                        if (U.S(data.getCode())) {
                            // Returns before the SDK call runs; groupID and remark are captured by
                            // the background task.
                            joinGroup(groupID, remark);
                            getView().addGroupSuccess(groupID);
                        } else {
                            error(data.getMessage());
                        }
                    }

                });
    }

    /**
     * Runs applyJoinToGroup from an RxJava Observable so the SDK call stays off the calling
     * thread; the result is not reported anywhere.
     */
    private void joinGroup(String groupID, String remark) {
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // Any exception is printed and dropped, and the finally block still emits
                        // and completes, so the stream always ends normally. This matters because
                        // subscribe is called with no error consumer, and RxJava would otherwise
                        // route an error to its global handler.
                        try {
                            EMClient.getInstance().groupManager().applyJoinToGroup(groupID, remark);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            emitter.onNext("");
                            emitter.onComplete();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Same endpoint and groups parameter as GroupDetailPresenter.loadGroupInfo, but an empty list
     * returns quietly with no error posted, and only the first bean is passed on.
     */
    public void getGroupInfo(String groupID) {
        getView().loading();
        OkHttp.post(mActivity, "http://app.example/api/im/getimgroupinfo")
                .param("groups", groupID)
                .build()
                .queue(new NormalCallBack2<List<GroupInfoBean>>() {

                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String message) {
                        error.postValue(message);
                    }

                    @Override
                    public void success(List<GroupInfoBean> data) {
                        if (data.isEmpty()) {
                            return;
                        }
                        getView().loadGroupSuccess(data.get(0));
                    }

                });
    }

    /**
     * members is sent as a single string exactly as given. On success the view is told through
     * remoeFromGroupSuccess with the group id.
     */
    public void removeFromStopTalkGroup(String groupID, String members) {
        getView().loading();
        OkHttp.post(mActivity, "http://app.example/api/im/delmuteuser")
                .param("groupid", groupID)
                .param("members", members)
                .build()
                .queue(new NormalCallBack<ws_ret>() {

                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String message) {
                        error.postValue(message);
                    }

                    @Override
                    public void success(ws_ret data) {
                        if (U.S(data.getCode())) {
                            // Both removal methods report remoeFromGroupSuccess with the group id,
                            // so the view does not learn which list the user was removed from.
                            getView().remoeFromGroupSuccess(groupID);
                        } else {
                            error(data.getMessage());
                        }
                    }

                });
    }

    /**
     * Differs from removeFromStopTalkGroup only in the endpoint; parameters and reporting are the
     * same.
     */
    public void removeFromBlackGroup(String groupID, String members) {
        getView().loading();
        OkHttp.post(mActivity, "http://app.example/api/im/delblackuser")
                .param("groupid", groupID)
                .param("members", members)
                .build()
                .queue(new NormalCallBack<ws_ret>() {

                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String message) {
                        error.postValue(message);
                    }

                    @Override
                    public void success(ws_ret data) {
                        if (U.S(data.getCode())) {
                            getView().remoeFromGroupSuccess(groupID);
                        } else {
                            error(data.getMessage());
                        }
                    }

                });
    }
}
