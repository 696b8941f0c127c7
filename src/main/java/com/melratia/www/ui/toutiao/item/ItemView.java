/*
 * Callbacks ItemPresenter uses to deliver pages: refresh methods get the first page, load-more
 * methods later ones, and loadMoreEnable reports whether the last page had rows.
 */
package com.melratia.www.ui.toutiao.item;

import com.melratia.www.base.vp.base.IView;
import com.melratia.www.bean.NewsListBean;
import com.melratia.www.bean.ZhuLianHaoBean;

import java.util.List;

public interface ItemView extends IView {
    void refreshSuccess(List<NewsListBean.ItemNews> newsList);

    void loadMoreComplete(List<NewsListBean.ItemNews> newsList);

    void loadMoreEnable(boolean enable);

    void loadMoreZhuLianComplete(List<ZhuLianHaoBean.ZhuLianHaoItem> newsList);

    void refreshZhuLianSuccess(List<ZhuLianHaoBean.ZhuLianHaoItem> newsList);
}
