/*
 * Callbacks that ChooseUserPresenter invokes on ChooseUserActivity after its friends, create-group
 * and add-member requests succeed.
 */
package com.melratia.www.ui.im.tongxunlu.groupchat;

import com.melratia.www.base.vp.base.IView;
import com.melratia.www.bean.FriendBean;

import java.util.List;

public interface ChooseView extends IView {
    void loadFriendSuccess(List<FriendBean> friendBeans);

    /**
     * Receives the new group's id taken from the server reply.
     */
    void createGroupSuccess(String result);

    void addSuccess();
}
