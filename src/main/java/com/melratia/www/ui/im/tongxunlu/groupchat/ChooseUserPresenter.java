/*
 * Runs the network side of ChooseUserActivity: fetching friends, creating a group and adding
 * members to a group. Each call shows the view's loading state, posts a request and hides it again
 * in after(). Results go to the ChooseView callbacks, and every failure, including a non-success
 * reply, ends in the error LiveData that the activity turns into a toast.
 */
package com.melratia.www.ui.im.tongxunlu.groupchat;

import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.FriendBean;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.common.UserInfo;
import com.melratia.www.utils.ImUserInfo;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;

import java.util.List;
import java.util.Set;

public class ChooseUserPresenter extends BasePresenter<ChooseView> {

    public ChooseUserPresenter(ChooseView chooseView) {
        super(chooseView);
    }

    /**
     * The request sends no parameters; the friend list is cached through ImUserInfo before the
     * view gets it, so the cache is updated even if the view then redraws.
     */
    public void loadFriends() {
        getView().loading();
        OkHttp.post(mActivity, "http://api.example/api/im/getfriends")
                .build()
                .queue(new NormalCallBack2<List<FriendBean>>() {
                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String msg) {
                        // postValue lets the callback thread hand the message to observers on the
                        // main thread.
                        error.postValue(msg);
                    }

                    @Override
                    public void success(List<FriendBean> friendBeans) {
                        ImUserInfo.getInstance().saveImFriends(mActivity, friendBeans);
                        getView().loadFriendSuccess(friendBeans);
                    }
                });
    }

    /**
     * Members are the chosen ids each followed by a comma, then the current user's id; for picks a
     * and b by user u the value is "a,b,u" in set order. The creator is therefore always in the
     * member list.
     */
    public void createGroup(Set<String> mCheckedList, String grupName) {
        StringBuffer bnames = new StringBuffer();
        for (String s : mCheckedList) {
            bnames.append(s);
            bnames.append(",");
        }
        bnames.append(UserInfo.getUID(mActivity));
        getView().loading();
        OkHttp.post(mActivity, "http://api.example/api/im/creategroup")
                .param("groupname", grupName)
                .param("members", bnames.toString())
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
                    public void success(ws_ret apiResult) {
                        if (U.S(apiResult.getCode())) {
                            // The result string of the reply is passed on as the new group's id.
                            getView().createGroupSuccess(apiResult.getResult());
                        } else {
                            // A reply that does not pass the code check is routed through error(),
                            // so it reaches the same LiveData as a transport failure.
                            error(apiResult.getMessage());
                        }
                    }
                });
    }

    /**
     * Each chosen id is written with a trailing comma, so picks a and b send "a,b," with no extra
     * id added.
     */
    public void addUsers2Group(String mId, Set<String> mCheckedList) {
        getView().loading();
        StringBuffer bnames = new StringBuffer();
        for (String s : mCheckedList) {
            bnames.append(s);
            bnames.append(",");
        }
        OkHttp.post(mActivity, "http://api.example/api/im/addgroupuser")
                .param("groupid", mId)
                .param("members", bnames.toString())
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
                    public void success(ws_ret apiResult) {
                        if (U.S(apiResult.getCode())) {
                            getView().addSuccess();
                        } else {
                            // A failed reply shows the server's message through the shared error
                            // path.
                            error(apiResult.getMessage());
                        }
                    }
                });
    }
}
