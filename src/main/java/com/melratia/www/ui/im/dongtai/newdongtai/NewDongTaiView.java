/*
 * Single callback NewDongTaiPresenter fires once the server accepts a new post.
 */
package com.melratia.www.ui.im.dongtai.newdongtai;

import com.melratia.www.base.vp.base.IView;

public interface NewDongTaiView extends IView {

    void postSuccess();

}
