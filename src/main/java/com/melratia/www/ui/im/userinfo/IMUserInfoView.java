/*
 * Callbacks a presenter calls on the user-info screen when friend, group, blacklist and group-join
 * requests finish, each passing back the result or the affected name, token or join details.
 */
package com.melratia.www.ui.im.userinfo;

import com.melratia.www.base.vp.base.IView;
import com.melratia.www.bean.FriendBean;
import com.melratia.www.bean.GroupInfoBean;

public interface IMUserInfoView extends IView {
    public void loadFriendSuccess(FriendBean bean);
    public void addFriendSuccess(String msg);
    public void remarkSuccess(String name);
    public void loadGroupSuccess(GroupInfoBean result);
    void addGroupSuccess(String token);
    void remoeFromGroupSuccess(String username);
    void deleteFriendSuccess();
    void agree();
    void refuse();
    void addBlackSuccess(String username);
    void removeFromBlackName(String username);
    void joinGroup(boolean needApply,String reason);
}
