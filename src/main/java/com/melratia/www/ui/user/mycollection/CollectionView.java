/*
 * Empty view contract for CollectionPresenter, adding no methods to IView.
 */
package com.melratia.www.ui.user.mycollection;

import com.melratia.www.base.vp.base.IView;

public interface CollectionView extends IView {

}
