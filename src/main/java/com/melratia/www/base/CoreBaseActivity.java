package com.melratia.www.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the app's activities; TAG is the log tag the screens use.
 */
public class CoreBaseActivity extends AppCompatActivity {

    public static final String TAG = "melratia";

    /**
     * findViewById typed by the assignment (here, outside the generic BaseActivity, so raw
     * subclasses keep the typing).
     */
    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }
}
