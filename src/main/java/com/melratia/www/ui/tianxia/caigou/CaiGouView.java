/*
 * Callback through which CaiGouPresenter delivers the fetched category list.
 */
package com.melratia.www.ui.tianxia.caigou;

import com.melratia.www.base.vp.base.IView;
import com.melratia.www.bean.TouTiaoCategoryBean;

import java.util.List;

public interface CaiGouView extends IView {

    void loadSuccess(List<TouTiaoCategoryBean> data);

}
