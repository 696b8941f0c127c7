package com.melratia.www.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.login.LoginActivity;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.utils.SharePrefUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Ways into the account screens that the account tests share: the main screen's "me" tab, the log-in screen. */
final class AccountScreens {

    private AccountScreens() {
    }

    /** The main screen of an install whose privacy terms were accepted, on its "me" tab. */
    static MainActivity openMeTab() throws Exception {
        SharePrefUtil.saveBoolean(RuntimeEnvironment.getApplication(), "ShowPrivactPolicy_1", true);
        MainActivity main = ready(Jobs.start(MainActivity.class, null));
        main.findViewById(R.id.i_me).performClick();
        Jobs.waitFor("the me tab", () -> main.findViewById(R.id.me_head) != null);
        return main;
    }

    /** The log-in screen, reached by tapping the head of the "me" tab while logged out. */
    static LoginActivity openLogin() throws Exception {
        MainActivity main = openMeTab();
        main.findViewById(R.id.me_head).performClick();
        return Jobs.follow(main, LoginActivity.class);
    }

    /** Logs in through the log-in screen by password and returns the main screen it opens. */
    static MainActivity logIn(String username, String password) throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.username, username);
        type(login, R.id.passwd, password);
        login.findViewById(R.id.login).performClick();
        return ready(Jobs.follow(login, MainActivity.class));
    }

    /** The main screen once its tabs exist (after the city is known). */
    static MainActivity ready(MainActivity main) throws Exception {
        Jobs.waitFor("the main screen's tabs",
                () -> main.getSupportFragmentManager().findFragmentById(R.id.main_vp) != null);
        return main;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for a toast with the text. */
    static void waitForToast(String text) throws Exception {
        Jobs.waitFor("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * StubServer.userForTest, read through its text: the server's Gson classes are the system class
     * loader's, not the sandbox's, so its JsonObject can't be taken as this test's JsonObject.
     */
    static JsonObject serverUser(String username) throws Exception {
        Object user = StubServer.class.getMethod("userForTest", String.class).invoke(null, username);
        return user == null ? null : JsonParser.parseString(user.toString()).getAsJsonObject();
    }

    /** Whether the stand-in server still takes the token as a log-in of the uid (asked as the start screen asks). */
    static boolean serverKnows(String token, String uid) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1/api/user/chklogin").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(("token=" + URLEncoder.encode(token, "UTF-8") + "&uid=" + uid).getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next().contains("\"SUCCESS\"");
        }
    }

    /** Presses the positive button of the alert dialog on screen. */
    static void confirmDialog() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("an alert dialog is shown", dialog instanceof AlertDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
