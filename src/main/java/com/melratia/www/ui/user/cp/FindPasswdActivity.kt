/*
 * Screen acting as its own FindPasswdView. It gives BaseActivity a FindPasswdPresenter bound to
 * itself and the activity_changephone layout, and leaves initView empty.
 */
package com.melratia.www.ui.user.cp

import android.os.Bundle

import com.melratia.www.BaseActivity
import com.melratia.www.R
import com.melratia.www.ui.user.findpasswd.FindPasswdPresenter
import com.melratia.www.ui.user.findpasswd.FindPasswdView

class FindPasswdActivity : BaseActivity<FindPasswdPresenter,FindPasswdView>(),FindPasswdView {
    override fun createPresenter(): FindPasswdPresenter {
        return FindPasswdPresenter(this)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_changephone
    }

    override fun initView(savedInstanceState: Bundle?) {
    }
}
