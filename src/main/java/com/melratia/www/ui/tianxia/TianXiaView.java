/*
 * View type TianXiaPresenter is bound to; it adds nothing to IView.
 */
package com.melratia.www.ui.tianxia;

import com.melratia.www.base.vp.base.IView;

public interface TianXiaView extends IView {
}
