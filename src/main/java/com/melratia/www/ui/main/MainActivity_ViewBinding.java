/*
 * Connects MainActivity's two @BindView fields to views in the layout. The constructor looks each
 * id up under a root view, the window's decor view by default, and checks its type. unbind
 * releases both fields and can run only once per binding.
 */
package com.melratia.www.ui.main;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // The one-argument form searches the whole window, so the layout must already be set
        // before it is called.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has the wrong type; the
        // quoted field name is used in that failure message.
        target.mNavigationViewEx = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'mNavigationViewEx'", BottomNavigationViewEx.class);
        target.mFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.main_look, "field 'mFloatingActionButton'", ImageView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind call throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNavigationViewEx = null;
        target.mFloatingActionButton = null;
    }
}
