/*
 * View contract for the messaging tab, declaring no methods beyond those of IView.
 */
package com.melratia.www.ui.im.jianxin;

import com.melratia.www.base.vp.base.IView;

public interface JianXinView extends IView {
}
