/*
 * Callbacks GroupDetailPresenter uses to hand loaded group info, member lists and delete or leave
 * results to the screen.
 */
package com.melratia.www.ui.im.userinfo;

import com.melratia.www.base.vp.base.IView;
import com.melratia.www.bean.GroupInfoBean;
import com.melratia.www.bean.GroupUserBean;

import java.util.List;

public interface GroupView extends IView {

    void loadSuccess(GroupInfoBean bean);

    void deleteSuccess();

    void loadMemberSuccess(List<GroupUserBean> beans);

}
