package com.melratia.www.zhulian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.main.MainPresenter;
import com.melratia.www.ui.zhulian.ZhuLianMainActivity;
import com.melratia.www.ui.zhulian.ZhuLianPublishActivity;
import com.melratia.www.utils.SharePrefUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowDialog;

/** What the membership-area tests share: logging in, the way in from the main screen, dialogs. */
public final class ZhuLian {

    private ZhuLian() {
    }

    /** Logs the user in by the log-in endpoint and keeps the session as the log-in screen does. */
    static void logIn(Application app, String username, String password) throws Exception {
        JsonObject result = post("/api/user/login", "username", username, "password", password)
                .getAsJsonObject("result");
        UserInfo.setToken(app, result.get("token").getAsString());
        UserInfo.setUID(app, result.get("uid").getAsString());
        SharePrefUtil.saveBoolean(app, "ShowPrivactPolicy_1", true);
    }

    /** What the stand-in server now answers the logged-in user at path (to check what it holds). */
    static JsonObject api(Application app, String path, String... params) throws Exception {
        String[] all = java.util.Arrays.copyOf(params, params.length + 4);
        all[params.length] = "token";
        all[params.length + 1] = UserInfo.getToken(app);
        all[params.length + 2] = "uid";
        all[params.length + 3] = UserInfo.getUID(app);
        return post(path, all);
    }

    private static JsonObject post(String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
    }

    /** The main screen of a logged-in user, once it has stored the user, the cities and the common links. */
    static MainActivity main(Application app) throws Exception {
        MainActivity main = Jobs.start(MainActivity.class, null);
        Jobs.waitFor("user info, cities and links", () -> UserInfo.getUserInfo(app) != null
                && SharePrefUtil.getObj(app, MainPresenter.CITYS) != null && UserInfo.getCommonUrl(app) != null);
        return main;
    }

    /** Logs in, opens the main screen and its centre button: the membership hub. */
    static ZhuLianPublishActivity hub(Application app, String username, String password) throws Exception {
        logIn(app, username, password);
        MainActivity main = main(app);
        main.findViewById(R.id.main_look).performClick();
        return Jobs.follow(main, ZhuLianPublishActivity.class);
    }

    /** Logs in and goes through the hub's 开通 into the area (the gates still run there). */
    static ZhuLianMainActivity enter(Application app, String username, String password) throws Exception {
        ZhuLianPublishActivity hub = hub(app, username, password);
        hub.findViewById(R.id.kaitong).performClick();
        return Jobs.follow(hub, ZhuLianMainActivity.class);
    }

    /** The member lijing88 (membership set by the test, complete card) in the area. */
    static ZhuLianMainActivity enterAsMember(Application app) throws Exception {
        server.StubServer.setMembershipForTest("lijing88", "50002", System.currentTimeMillis() / 1000 + 365 * 86400);
        return enter(app, "lijing88", "lj888888");
    }

    /** The newest dialog shown, once one showing the text is up. */
    static Dialog dialogShowing(String text) throws Exception {
        Jobs.waitFor("dialog " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Jobs.texts(d.getWindow().getDecorView()).contains(text);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The user as the stand-in server holds it now (read across the sandbox's class loader as JSON text). */
    static JsonObject user(String username) throws Exception {
        Object user = server.StubServer.class.getMethod("userForTest", String.class).invoke(null, username);
        return JsonParser.parseString(String.valueOf(user)).getAsJsonObject();
    }

    /** Clicks the list row (of any RecyclerView under root) that shows the text; false when none does. */
    static boolean clickRow(View root, String text) {
        if (root instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) root;
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (Jobs.texts(rv.getChildAt(i)).contains(text)) {
                    rv.getChildAt(i).performClick();
                    return true;
                }
            }
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (clickRow(((android.view.ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean clickRow(Activity a, String text) {
        return clickRow(a.getWindow().getDecorView(), text);
    }

    /** The page of the 筑脸 tab's pager at that position, shown as a swipe to it would. */
    static View page(Activity area, int position) throws Exception {
        androidx.viewpager.widget.ViewPager vp = area.findViewById(R.id.zhulian_vp);
        Jobs.waitFor("the 筑脸 tabs", () -> vp.getAdapter() != null && vp.getAdapter().getCount() > position);
        vp.setCurrentItem(position, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((androidx.fragment.app.FragmentStatePagerAdapter) vp.getAdapter()).getItem(position).getView();
    }

    /** Types into the field and sends the keyboard's search action. */
    static void search(android.widget.EditText field, String keyword) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        field.requestFocus();
        shadowOf((Activity) field.getContext()).setCurrentFocus(field);
        field.setText(keyword);
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    }

    /** The area's tab of that bottom-navigation item, as a tap on it selects it. */
    static androidx.fragment.app.Fragment tab(androidx.fragment.app.FragmentActivity area, int item, Class<?> type) {
        ((com.google.android.material.bottomnavigation.BottomNavigationView) area.findViewById(R.id.bottom_nav))
                .setSelectedItemId(item);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : area.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** Waits out the app's one-second guard against double taps before tapping the same view again. */
    static void pause() throws InterruptedException {
        Thread.sleep(1100);
    }

    /** Clicks the view of that id inside the list row that shows the text; false when no row shows it. */
    static boolean clickInRow(View root, String text, int id) {
        if (root instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) root;
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (Jobs.texts(rv.getChildAt(i)).contains(text)) {
                    rv.getChildAt(i).findViewById(id).performClick();
                    return true;
                }
            }
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (clickInRow(((android.view.ViewGroup) root).getChildAt(i), text, id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Types into the newest dialog's field and presses its 确定. */
    static void answerDialog(String title, String text) throws Exception {
        Dialog d = dialogShowing(title);
        firstEditText(d.getWindow().getDecorView()).setText(text);
        ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static android.widget.EditText firstEditText(View v) {
        if (v instanceof android.widget.EditText) {
            return (android.widget.EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText e = firstEditText(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** Turns the newest option wheel to the option and confirms it. */
    public static void pick(String option) throws Exception {
        Jobs.waitFor("options with " + option, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            android.widget.NumberPicker wheel = d == null || !d.isShowing() ? null : wheel(d.getWindow().getDecorView());
            return wheel != null && java.util.Arrays.asList(wheel.getDisplayedValues()).contains(option);
        });
        Dialog d = ShadowDialog.getLatestDialog();
        android.widget.NumberPicker wheel = wheel(d.getWindow().getDecorView());
        wheel.setValue(java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(option));
        clickText(d.getWindow().getDecorView(), "确定");
    }

    private static android.widget.NumberPicker wheel(View v) {
        if (v instanceof android.widget.NumberPicker) {
            return (android.widget.NumberPicker) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.NumberPicker w = wheel(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    static boolean clickText(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            v.performClick();
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The hub's 发布 sheet: opens the list of own items of that kind. */
    static com.melratia.www.ui.zhulian.publish.ListActivity publishList(ZhuLianPublishActivity hub, String kind)
            throws Exception {
        hub.findViewById(R.id.fabu).performClick();
        Jobs.waitFor("publish sheet", () -> ShadowDialog.getLatestDialog() != null
                && clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), kind));
        return Jobs.follow(hub, com.melratia.www.ui.zhulian.publish.ListActivity.class);
    }

    /** A small picture file, as the gallery would hand it over. */
    static String picture(Application app, String name) throws Exception {
        java.io.File file = new java.io.File(app.getCacheDir(), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
