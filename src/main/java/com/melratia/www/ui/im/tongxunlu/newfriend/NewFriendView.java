/*
 * Callbacks the presenter uses to deliver the loaded application list and to report a completed
 * accept or refuse.
 */
package com.melratia.www.ui.im.tongxunlu.newfriend;

import com.melratia.www.base.vp.base.IView;
import com.melratia.www.bean.NewFriendBean;

import java.util.List;

public interface NewFriendView extends IView {
    void loadSuccess(List<NewFriendBean> date);
    void operateSuccess(boolean agree,String apply_id,String msg);
}
