/*
 * View contract for the Me screen, adding nothing beyond IView.
 */
package com.melratia.www.ui.me;

import com.melratia.www.base.vp.base.IView;

public interface MeView extends IView {
}
