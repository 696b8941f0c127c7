/*
 * Receives the friend list once TXLPresenter has loaded and cached it.
 */
package com.melratia.www.ui.im.tongxunlu;

import com.melratia.www.base.vp.base.IView;
import com.melratia.www.bean.FriendBean;

import java.util.List;

public interface TXLView extends IView {
    void loadFriendSuccess(List<FriendBean> list);
}
