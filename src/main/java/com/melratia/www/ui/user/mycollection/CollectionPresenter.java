/*
 * Presenter bound to CollectionView that holds no state and overrides detach with an empty body.
 */
package com.melratia.www.ui.user.mycollection;

import com.melratia.www.base.vp.BasePresenter;

public class CollectionPresenter extends BasePresenter<CollectionView> {

    public CollectionPresenter(CollectionView view) {
        super(view);
    }

    @Override
    public void detach() {

    }
}
