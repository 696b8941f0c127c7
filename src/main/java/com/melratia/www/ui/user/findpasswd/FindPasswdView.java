/*
 * Empty view contract paired with FindPasswdPresenter, adding no methods to IView.
 */
package com.melratia.www.ui.user.findpasswd;

import com.melratia.www.base.vp.base.IView;

public interface FindPasswdView extends IView {

}
