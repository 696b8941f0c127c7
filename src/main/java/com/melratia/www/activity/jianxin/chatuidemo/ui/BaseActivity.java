package com.melratia.www.activity.jianxin.chatuidemo.ui;

import androidx.fragment.app.FragmentActivity;
import android.view.View;

/**
 * Base of the IM screens: a title bar's back button (android:onClick="back") closes the screen.
 */
public class BaseActivity extends FragmentActivity {

	public void back(View view) {
		finish();
	}
}
