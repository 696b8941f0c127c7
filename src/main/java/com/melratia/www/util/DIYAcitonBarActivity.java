/*
 * Base activity that copies the session id and user name on construction and finishes itself
 * through back.
 */
package com.melratia.www.util;

import androidx.fragment.app.FragmentActivity;
import android.view.View;

public class DIYAcitonBarActivity extends FragmentActivity{
    public String mobile_sid = ApplicationParams.getMobile_sid();
    public String mobile_username = ApplicationParams.getUserName();


    public void back(View view) {
        finish();
    }

}
