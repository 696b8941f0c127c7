/*
 * Screen acting as its own CollectionView. It gives BaseActivity a CollectionPresenter bound to
 * itself and the activity_changephone layout, and leaves initView empty.
 */
package com.melratia.www.ui.user.cp

import android.os.Bundle

import com.melratia.www.BaseActivity
import com.melratia.www.R
import com.melratia.www.ui.user.mycollection.CollectionPresenter
import com.melratia.www.ui.user.mycollection.CollectionView

class CollectionActivity : BaseActivity<CollectionPresenter, CollectionView>(),CollectionView {

    override fun createPresenter(): CollectionPresenter {
        return CollectionPresenter(this)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_changephone
    }

    override fun initView(savedInstanceState: Bundle?) {
    }
}
