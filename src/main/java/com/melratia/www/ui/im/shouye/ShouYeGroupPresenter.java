/*
 * Drives a paged group search list and friend or group join requests for a ShouYeGroupView. Each
 * request posts form fields to the backend and reports back through the view or through the error
 * channel that this class uses but does not declare. loadData pages through results ten at a time,
 * using a page counter shared between calls and the success callback. addFriend and addGroup show
 * the view's loading state, which the callback's after hook dismisses. On an accepted reply they
 * also register with the Hyphenate chat client: the contact is added inline, while the group join
 * request runs on an io thread.
 */
package com.melratia.www.ui.im.shouye;

import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.bean.zhulian.IMGroupListBean;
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

public class ShouYeGroupPresenter extends BasePresenter<ShouYeGroupView> {
    public ShouYeGroupPresenter(ShouYeGroupView iView) {
        super(iView);
    }

    /**
     * Next page to request. It starts at 0 by the int field default and is set to 1 only by a
     * refresh.
     */
    private int page;

    public void loadData(boolean isRefresh) {
        if (isRefresh) page = 1;
        OkHttp.post(mActivity, "http://app.backend.example/api/im/searchgroup")
                .param("page", String.valueOf(page))
                .param("pagesize", "10")
                .build()
                .queue(new NormalCallBack2<IMGroupListBean>() {
                    @Override
                    public void error(String msg) {
                        error.postValue(msg);
                    }

                    @Override
                    public void success(IMGroupListBean bean) {
                        // Advances only after a successful reply, so a failed load retries the
                        // same page. Example: a refresh sends page 1 and leaves 2 for the next
                        // call.
                        page = page + 1;
                        getView().loadSuccess(isRefresh, bean.getRows());
                    }
                });
    }

    public void addFriend(final String uid, String remark) {
        getView().loading();
        OkHttp.post(mActivity, "http://app.backend.example/api/im/addfriend")
                .param("friend_id", uid)
                .param("remark", remark)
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
                    public void success(ws_ret bean) {
                        if (U.S(bean.getCode())) {
                            try {
                                // Runs only when U.S(bean.getCode()) is true. If the Hyphenate
                                // call throws, the message goes through this callback's error
                                // method and the view is not told about the new friend.
                                EMClient.getInstance().contactManager().addContact(uid, remark);
                                getView().addFriend(uid);
                            } catch (HyphenateException he) {
                                he.printStackTrace();
                                error(he.getMessage());
                            }
                        } else {
                            error(bean.getMessage());
                        }
                    }
                });
    }

    public void addGroup(final String hxGroupId, String remark) {
        getView().loading();
        OkHttp.post(mActivity, "http://app.backend.example/api/im/addgroupapply")
                .param("groupid", hxGroupId)
                .param("remark", remark)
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
                    public void success(ws_ret bean) {
                        if (U.S(bean.getCode())) {
                            // The join request is started in the background and the view is told
                            // right away, without waiting for its outcome.
                            joinGroup(hxGroupId, remark);
                            getView().addFriend(hxGroupId);
                        } else {
                            error(bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Runs applyJoinToGroup on an io scheduler thread; the bare subscribe() ignores the emitted
     * value.
     */
    private void joinGroup(final String hxGroupId, final String remark) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                try {
                    EMClient.getInstance().groupManager().applyJoinToGroup(hxGroupId, remark);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A failure is posted to the error channel from the background thread rather
                    // than thrown to the caller.
                    error.postValue(ex.getMessage());
                } finally {
                    // Emitting and completing in finally ends the stream whether or not the
                    // application succeeded.
                    e.onNext("");
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe();
    }
}
