/*
 * Callbacks through which the presenter reports a sent friend request and each page of search
 * rows.
 */
package com.melratia.www.ui.im.search;

import com.melratia.www.base.vp.base.IView;
import com.melratia.www.bean.SearchBean;

import java.util.List;

public interface SearchView extends IView {
    void addFriend(String id);

    void loadSuccess(List<SearchBean.RowsBean> rows, boolean refresh);
}
