package com.melratia.www.old;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.LoginActivity;
import com.melratia.www.util.ApplicationParams;

import org.robolectric.shadows.ShadowActivity;

import server.StubServer;

/** Steps the older screens' tests share: sign-in through the old log-in screen, list rows. */
public final class OldScreens {

    private OldScreens() {
    }

    /** The older version keeps its session in static fields: start each test signed out, nationwide. */
    public static void signedOut() {
        ApplicationParams.user = null;
        ApplicationParams.mobile_sid = null;
        ApplicationParams.isLogin = false;
        ApplicationParams.selectedCity = null;
    }

    /** Signs in on the old log-in screen, started as a screen that needs a user starts it. */
    public static void signIn(String username, String password) throws Exception {
        LoginActivity login = Jobs.start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_username)).setText(username);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        Jobs.waitFor("signed in", login::isFinishing);
    }

    /** Taps 登录 on the shown me tab and signs in on the old log-in screen, handing its result back. */
    public static void logIn(Activity main, String username, String password) throws Exception {
        Jobs.waitFor("the log-in entry", () -> main.findViewById(R.id.go_to_login) != null);
        main.findViewById(R.id.go_to_login).performClick();
        answerLogIn(main, username, password);
    }

    /** Signs in on the old log-in screen that the activity has just asked for, handing its result back. */
    public static void answerLogIn(Activity main, String username, String password) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity login = Jobs.start(LoginActivity.class, request.intent);
        ((EditText) login.findViewById(R.id.login_username)).setText(username);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        Jobs.waitFor("signed in", login::isFinishing);
        shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a row of the list (by id) showing text, and clicks it as a tap on the list would. */
    public static void clickItem(Activity activity, int listId, String text) throws Exception {
        View[] row = new View[1];
        Jobs.waitFor("a row " + text, () -> {
            AbsListView list = activity.findViewById(listId);
            row[0] = list == null ? null : rowWith(list, text);
            return row[0] != null;
        });
        AdapterView<?> list = activity.findViewById(listId);
        int position = list.getPositionForView(row[0]);
        list.performItemClick(row[0], position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown row of the list whose texts hold text, or null. */
    public static View rowWith(AdapterView<?> list, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Jobs.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The user as the stand-in server holds it, as text (its Gson classes are the system loader's). */
    public static String serverUser(String username) throws Exception {
        return String.valueOf(StubServer.class.getMethod("userForTest", String.class).invoke(null, username));
    }

    /** The texts of a list's rows, the list laid out tall enough to show them all. */
    public static java.util.List<String> listTexts(AdapterView<?> list) {
        layOut(list);
        return Jobs.texts(list);
    }

    private static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }
}
