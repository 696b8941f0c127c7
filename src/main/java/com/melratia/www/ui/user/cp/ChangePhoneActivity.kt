/*
 * Screen that supplies a CPPresenter bound to itself, its layout resource and an initView hook
 * that does nothing, to BaseActivity.
 */
package com.melratia.www.ui.user.cp

import android.os.Bundle

import com.melratia.www.BaseActivity
import com.melratia.www.R

class ChangePhoneActivity : BaseActivity<CPPresenter,CPView>(),CPView {
    override fun createPresenter(): CPPresenter {
        return CPPresenter(this)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_changephone
    }

    override fun initView(savedInstanceState: Bundle?) {
    }
}
