/*
 * View contract for the article detail screen, adding nothing to IView.
 */
package com.melratia.www.ui.toutiao.toutiaodetail;

import com.melratia.www.base.vp.base.IView;

public interface TouTIaoDetailView extends IView {

}
