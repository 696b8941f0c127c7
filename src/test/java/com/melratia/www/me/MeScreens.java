package com.melratia.www.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.login.LoginActivity;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.me.MeFragment;
import com.melratia.www.utils.SharePrefUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/** What the "me" tests share: logging in through the app's log-in screen, opening the "me" tab, typing, toasts. */
final class MeScreens {

    private MeScreens() {
    }

    /** Logs in through LoginActivity (user name and password) and answers the main screen it opens. */
    static MainActivity logIn(String username, String password) throws Exception {
        SharePrefUtil.saveBoolean(RuntimeEnvironment.getApplication(), "ShowPrivactPolicy_1", true);
        LoginActivity login = Jobs.start(LoginActivity.class, null);
        type(login, R.id.username, username);
        type(login, R.id.passwd, password);
        Jobs.waitFor("the log-in button enabled", () -> login.findViewById(R.id.login).isEnabled());
        login.findViewById(R.id.login).performClick();
        return Jobs.follow(login, MainActivity.class);
    }

    /** The main screen (logged out) as the launcher would leave it. */
    static MainActivity mainLoggedOut() {
        SharePrefUtil.saveBoolean(RuntimeEnvironment.getApplication(), "ShowPrivactPolicy_1", true);
        return Jobs.start(MainActivity.class, null);
    }

    /** Taps the bottom bar's "me" item once the tabs exist; answers the shown "me" tab. */
    static MeFragment openMeTab(MainActivity main) throws Exception {
        Jobs.waitFor("the main screen's tabs", () -> meTab(main) != null || tabsReady(main));
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.i_me);
        Jobs.waitFor("the me tab shown", () -> meTab(main) != null && meTab(main).isVisible());
        return meTab(main);
    }

    private static boolean tabsReady(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_vp) != null;
    }

    private static MeFragment meTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment && f.getView() != null) {
                return (MeFragment) f;
            }
        }
        return null;
    }

    /** Logs in as the user and opens the "me" tab. */
    static MeFragment meTabOf(String username, String password) throws Exception {
        return openMeTab(logIn(username, password));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    static boolean logged() {
        return UserInfo.isLogined(RuntimeEnvironment.getApplication());
    }
}
