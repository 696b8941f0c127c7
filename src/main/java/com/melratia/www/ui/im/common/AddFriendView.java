/*
 * Callbacks that AddFriendPresenter uses to return the user list and a sent friend request.
 */
package com.melratia.www.ui.im.common;

import com.melratia.www.base.vp.base.IView;
import com.melratia.www.bean.FriendBean;

import java.util.List;

public interface AddFriendView extends IView {

    void loadSuccess(List<FriendBean> result);

    void addFriendSuccess(String id);
}
