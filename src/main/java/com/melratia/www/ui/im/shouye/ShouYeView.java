/*
 * Callbacks for the recommendation list load and a completed add request.
 */
package com.melratia.www.ui.im.shouye;

import com.melratia.www.base.vp.base.IView;
import com.melratia.www.bean.ShouYeBean;

import java.util.List;

public interface ShouYeView extends IView {
    void loadSuccess(List<ShouYeBean> list);
    void addFriend(String uid);
}
