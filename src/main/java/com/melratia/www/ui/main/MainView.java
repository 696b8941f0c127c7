package com.melratia.www.ui.main;

import com.melratia.www.base.vp.base.IView;
import com.melratia.www.bean.AllCityBean;

import java.util.List;

/**
 * The presenter's single callback; a null list means loading failed.
 */
public interface MainView extends IView {
    //加载城市列表成功
    void loadCitysSuccess(List<AllCityBean> data);
}
