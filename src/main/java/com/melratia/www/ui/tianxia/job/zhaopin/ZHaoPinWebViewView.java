/*
 * Declares the callbacks for a job detail screen: loaded details, a remind prompt and a save
 * result carrying an id.
 */
package com.melratia.www.ui.tianxia.job.zhaopin;

import com.melratia.www.base.vp.base.IView;
import com.melratia.www.bean.ZhaoPinDetailBean;

public interface ZHaoPinWebViewView extends IView {
  void loadSuccess(ZhaoPinDetailBean bean);

  void remind();

  void saveSuccess(String id);
}
