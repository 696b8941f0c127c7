/*
 * View type for the search screen that adds nothing to IView.
 */
package com.melratia.www.ui.search;

import com.melratia.www.base.vp.base.IView;

public interface SearchView extends IView {

}
