/*
 * Presenter for the search screen with no logic of its own; detach is overridden to do nothing.
 */
package com.melratia.www.ui.search;

import com.melratia.www.base.vp.BasePresenter;

public class SearchPresenter extends BasePresenter<SearchView> {
    public SearchPresenter(SearchView view) {
        super(view);
    }

    @Override
    public void detach() {

    }
}
