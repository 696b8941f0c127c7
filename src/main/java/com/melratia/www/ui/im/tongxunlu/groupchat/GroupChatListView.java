/*
 * Callbacks the presenter uses to deliver loaded groups, the blacklist, auth-filtered friends, and
 * the id of a removed blacklist entry.
 */
package com.melratia.www.ui.im.tongxunlu.groupchat;

import com.melratia.www.base.vp.base.IView;
import com.melratia.www.bean.FriendBean;
import com.melratia.www.bean.GroupBean;

import java.util.List;

public interface GroupChatListView extends IView {

    void loadGroupSuccess(List<GroupBean> list);

    void loadBlackListSuccess(List<FriendBean> list) ;

    void loadCompanySuccess(List<FriendBean> list);

    void deleteBlackSuccess(String id);
}
