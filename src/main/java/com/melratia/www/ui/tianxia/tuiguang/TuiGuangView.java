/*
 * The presenter uses this callback to hand the loaded categories to the screen.
 */
package com.melratia.www.ui.tianxia.tuiguang;

import com.melratia.www.base.vp.base.IView;
import com.melratia.www.bean.TianXiaTuiGuangCategoryBean;

import java.util.List;

public interface TuiGuangView extends IView {
    void loadSuccess(List<TianXiaTuiGuangCategoryBean> beans);
}
