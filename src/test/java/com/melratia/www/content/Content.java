package com.melratia.www.content;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.login.LoginActivity;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.utils.SharePrefUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Ways into the content screens that the content tests share. */
final class Content {

    private Content() {
    }

    /**
     * Runs what the last taps posted, then closes the screens. ButterKnife's click debouncing is
     * static: it turns itself on again by a task posted to the main looper, and a task left unrun
     * at a test's end would make the next test's first tap on a ButterKnife view do nothing.
     */
    static void closeAll() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Jobs.closeAll();
    }

    /** Logs in on the app's own log-in screen by password; returns the main screen it opens. */
    static MainActivity logIn(String username, String password) throws Exception {
        SharePrefUtil.saveBoolean(RuntimeEnvironment.getApplication(), "ShowPrivactPolicy_1", true);
        LoginActivity login = Jobs.start(LoginActivity.class, null);
        type(login, R.id.username, username);
        type(login, R.id.passwd, password);
        login.findViewById(R.id.login).performClick();
        MainActivity main = Jobs.follow(login, MainActivity.class);
        Jobs.waitFor("the news tab", () -> main.findViewById(R.id.toutiao_tab) != null);
        return main;
    }

    /** The main screen of an install whose privacy terms were accepted, nobody logged in. */
    static MainActivity openMain() throws Exception {
        SharePrefUtil.saveBoolean(RuntimeEnvironment.getApplication(), "ShowPrivactPolicy_1", true);
        MainActivity main = Jobs.start(MainActivity.class, null);
        Jobs.waitFor("the news tab", () -> main.findViewById(R.id.toutiao_tab) != null);
        return main;
    }

    /**
     * StubServer.userForTest read through its text: the server's Gson classes are the system class
     * loader's, not the sandbox's.
     */
    static JsonObject serverUser(String username) throws Exception {
        Object user = StubServer.class.getMethod("userForTest", String.class).invoke(null, username);
        return user == null ? null : JsonParser.parseString(user.toString()).getAsJsonObject();
    }

    static int points(String username) throws Exception {
        return serverUser(username).get("point").getAsInt();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The shown row of the list holding the text, or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Jobs.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Texts of the list's shown rows, one string a row. */
    static java.util.List<String> rows(RecyclerView list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(String.join("|", Jobs.texts(list.getChildAt(i))));
        }
        return out;
    }

    static void waitForToast(String text) throws Exception {
        Jobs.waitFor("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The view of the shown fragment of the class, searched through the screen's fragments and theirs. */
    static View fragmentView(androidx.fragment.app.FragmentActivity activity, Class<? extends androidx.fragment.app.Fragment> type) throws Exception {
        View[] view = new View[1];
        Jobs.waitFor(type.getSimpleName() + " shown", () -> (view[0] = fragmentView(activity.getSupportFragmentManager(), type)) != null);
        return view[0];
    }

    private static View fragmentView(androidx.fragment.app.FragmentManager manager, Class<? extends androidx.fragment.app.Fragment> type) {
        for (androidx.fragment.app.Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
            if (f.isAdded()) {
                View inner = fragmentView(f.getChildFragmentManager(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** The first view under root of the class. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
