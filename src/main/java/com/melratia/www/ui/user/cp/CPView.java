/*
 * Marker view contract for CPPresenter that declares nothing beyond IView.
 */
package com.melratia.www.ui.user.cp;

import com.melratia.www.base.vp.base.IView;

public interface CPView extends IView {

}
