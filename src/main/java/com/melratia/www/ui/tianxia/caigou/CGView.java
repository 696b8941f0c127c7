/*
 * Callbacks through which CGPresenter passes a page of rows, and the load-more switch, to the
 * screen that shows the list.
 */
package com.melratia.www.ui.tianxia.caigou;

import com.melratia.www.base.vp.base.IView;
import com.melratia.www.bean.CaiGouBean;

import java.util.List;

public interface CGView extends IView {
    void loadMoreEnable(boolean b);

    void refreshSuccess(List<CaiGouBean.CaiGouItem> rows);

    void loadMoreComplete(List<CaiGouBean.CaiGouItem> rows);

}
