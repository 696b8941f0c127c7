/*
 * Callbacks ZhaoPinPresenter uses to deliver job rows and to toggle load-more.
 */
package com.melratia.www.ui.tianxia.job.zhaopin;

import com.melratia.www.base.vp.base.IView;
import com.melratia.www.bean.JobBean;

import java.util.List;

public interface ZhaoPinView extends IView {

    void refreshSuccess(List<JobBean.JobItem> rows);

    void loadMoreComplete(List<JobBean.JobItem> rows);

    void loadMoreEnable(boolean b);
}
