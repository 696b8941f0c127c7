/*
 * Contract the presenter uses to hand the loaded city groups to the screen.
 */
package com.melratia.www.ui.tianxia.caigou.choosecity;

import com.melratia.www.base.vp.base.IView;
import com.melratia.www.bean.AllCityBean;

import java.util.List;

public interface ChooseCityView extends IView {
    void loadSuccess(List<AllCityBean> all);
}
