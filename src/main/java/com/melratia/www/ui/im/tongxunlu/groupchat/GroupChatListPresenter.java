/*
 * Fetches the IM contact data shown by GroupChatListView and performs blacklist and friend
 * deletions, each as an asynchronous OkHttp POST whose callback hands the result to the view.
 * Transport failures, and non-success codes from the two delete calls, are posted to the inherited
 * error holder rather than to the view. loadGroupChat also caches each group's name and face
 * through UserIcon. getCompany stores the full friend list in ImUserInfo before filtering it.
 * deleteFriendID chains into getCompany, so the view learns of a removed friend through a fresh
 * loadCompanySuccess call.
 */
package com.melratia.www.ui.im.tongxunlu.groupchat;

import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.FriendBean;
import com.melratia.www.bean.GroupBean;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.utils.ImUserInfo;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;
import com.melratia.www.utils.UserIcon;

import java.util.ArrayList;
import java.util.List;

public class GroupChatListPresenter extends BasePresenter<GroupChatListView> {

    public GroupChatListPresenter(GroupChatListView v) {
        super(v);
    }


    public void loadGroupChat() {

        OkHttp.post(mActivity, "https://app.sample.example/api/im/getgroups")
                .build().queue(new NormalCallBack2<List<GroupBean>>() {
            @Override
            public void error(String msg) {
                GroupChatListPresenter.this.error.postValue(msg);
            }

            @Override
            public void success(List<GroupBean> list) {
                // The caching loop runs only for a non-empty list, but the view is notified in
                // every case and may receive null.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        UserIcon.saveGroupIconAndName(list.get(i).getGroupid(), list.get(i).getGroupname(), list.get(i).getFace());
                    }
                }
                getView().loadGroupSuccess(list);
            }
        });

    }

    public void getBlackList() {
        OkHttp.post(mActivity, "https://app.sample.example/api/im/getblacks")
                .build()
                .queue(new NormalCallBack2<List<FriendBean>>() {
                    @Override
                    public void error(String msg) {
                        GroupChatListPresenter.this.error.postValue(msg);
                    }

                    @Override
                    public void success(List<FriendBean> friendBeans) {

                        // The response list is passed through unfiltered, null included.
                        getView().loadBlackListSuccess(friendBeans);
                    }
                });
    }


    public void getCompany() {
        OkHttp.post(mActivity, "https://app.sample.example/api/im/getfriends")
                .build().queue(new NormalCallBack2<List<FriendBean>>() {
            @Override
            public void error(String msg) {
                GroupChatListPresenter.this.error.postValue(msg);
            }

            @Override
            public void success(List<FriendBean> list) {

                //存  好友列表
                ImUserInfo.getInstance().saveImFriends(mActivity, list);

                // The unfiltered list was already saved above, even when empty. An empty or null
                // response gives the view a new empty list, never null.
                if (list == null || list.size() == 0) {
                    getView().loadCompanySuccess(new ArrayList<>());
                    return;
                }
                List<FriendBean> clist = new ArrayList<>();

                // Keeps only friends whose auth equals 2: for auth values 2, 1, 2 the view
                // receives the first and third entries.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getAuth() == 2) {
                        clist.add(list.get(i));
                    }
                }

                getView().loadCompanySuccess(clist);
            }
        });
    }


    public void deleteID(String id) {
        // The loading indicator shown here is closed by the after() callback, not by success or
        // error.
        getView().loading();
        OkHttp.post(mActivity, "https://app.sample.example/api/im/delblack")
                .param("black_id", id).build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void after() {
                getView().dismiss();
            }

            @Override
            public void error(String msg) {
                GroupChatListPresenter.this.error.postValue(msg);
            }

            @Override
            public void success(ws_ret result) {
                if (U.S(result.getCode())) {
                    // The view gets back the same id so it can drop that entry locally without
                    // reloading.
                    getView().deleteBlackSuccess(id);
                } else {
                    // Calls this callback's own error(), so a rejected code is reported the same
                    // way as a transport failure.
                    error(result.getMessage());
                }
            }
        });
    }

    public void deleteFriendID(String id) {
        getView().loading();
        OkHttp.post(mActivity, "https://app.sample.example/api/im/delfriend")
                .param("friend_id", id).build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void after() {
                getView().dismiss();
            }

            @Override
            public void error(String msg) {
                GroupChatListPresenter.this.error.postValue(msg);
            }

            @Override
            public void success(ws_ret result) {
                if (U.S(result.getCode())) {
                    // Rather than removing the friend locally, reloads the whole friend list,
                    // which also refreshes the ImUserInfo cache.
                    getCompany();
                } else {
                    error(result.getMessage());
                }
            }
        });
    }


}
