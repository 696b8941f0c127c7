/*
 * Callbacks DongTaiPresenter invokes on success; each id argument is the one the matching
 * presenter call received, and isRefresh echoes the load request.
 */
package com.melratia.www.ui.im.dongtai;

import com.melratia.www.base.vp.base.IView;
import com.melratia.www.bean.IMDongTaiBean;

import java.util.List;

public interface DongTaiView extends IView {

    void loadSuccess(List<IMDongTaiBean> list, boolean isRefresh);

    void commentOk(String dongTaiId, IMDongTaiBean.CommentsBean bean);

    void zanSuccess(String dongTaiId, IMDongTaiBean.ThumbsBean bean);

    void deleteCommentOk(String id);

    void deleteOk(String id);

}
