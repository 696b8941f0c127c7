/*
 * View interface for the job screen, adding nothing to IView.
 */
package com.melratia.www.ui.tianxia.job;

import com.melratia.www.base.vp.base.IView;

public interface JobView extends IView {
}
