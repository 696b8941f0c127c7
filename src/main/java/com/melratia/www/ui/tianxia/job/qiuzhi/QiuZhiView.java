/*
 * Declares the callbacks the resume list presenter uses to replace the list, append to it and
 * toggle load-more.
 */
package com.melratia.www.ui.tianxia.job.qiuzhi;

import com.melratia.www.base.vp.base.IView;
import com.melratia.www.bean.LookJobBean;

import java.util.List;

public interface QiuZhiView extends IView {

  void loadMoreEnable(boolean canLoad);

  void refreshSuccess(List<LookJobBean.LookJobItem> result);

  void loadMoreComplete(List<LookJobBean.LookJobItem> jobBeans);

}
