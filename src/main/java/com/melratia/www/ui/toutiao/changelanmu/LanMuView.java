/*
 * Marker view contract for the category reorder screen; adds nothing to IView.
 */
package com.melratia.www.ui.toutiao.changelanmu;

import com.melratia.www.base.vp.base.IView;

public interface LanMuView extends IView {

}
