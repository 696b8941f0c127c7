/*
 * Callbacks the group search presenter uses: a loaded page of rows and a completed join request.
 */
package com.melratia.www.ui.im.shouye;

import com.melratia.www.base.vp.base.IView;
import com.melratia.www.bean.zhulian.IMGroupListBean;

import java.util.List;

public interface ShouYeGroupView extends IView {
    void loadSuccess(boolean isRefresh, List<IMGroupListBean.RowsBean> list);
    void addFriend(String uid);

}
