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

    /** The screen the activity started for a result, started; its answer goes back with answer(). */
    static <T extends Activity> T forResult(Activity from, Class<T> target) throws Exception {
        Jobs.waitFor(target.getSimpleName() + " started for a result", () -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
            while (next != null && !target.getName().equals(next.intent.getComponent().getClassName())) {
                shadowOf(from).getNextStartedActivityForResult();
                next = shadowOf(from).peekNextStartedActivityForResult();
            }
            return next != null;
        });
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        pending.put(target.getName(), next.intent);
        return Jobs.start(target, next.intent);
    }

    private static final java.util.Map<String, Intent> pending = new java.util.HashMap<>();

    /** Hands what the screen started by forResult() answered back to the screen that asked. */
    static void answer(Activity from, Activity answered) {
        shadowOf(from).receiveResult(pending.remove(answered.getClass().getName()),
                shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
    }

    /** Picks the picture files in the app's gallery (the PictureSelector stand-in) the activity opens. */
    static void pickPictures(Activity from, String... paths) throws Exception {
        com.luck.picture.lib.PictureSelectorActivity.setNextSelection(paths);
        answer(from, forResult(from, com.luck.picture.lib.PictureSelectorActivity.class));
    }

    /** A small PNG picture file, as a photo in the gallery. */
    static String pictureFile(String name) throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", file);
        return file.getPath();
    }

    /** The root views of the rows a RecyclerView shows. */
    static java.util.List<View> rows(View root, int listId) {
        androidx.recyclerview.widget.RecyclerView list = root.findViewById(listId);
        java.util.List<View> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    /** Types into the text box of the dialog shown last and taps its positive button. */
    static void answerDialog(String text) throws Exception {
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null) {
            firstEditText(dialog.getWindow().getDecorView()).setText(text);
        }
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.waitFor("the dialog's answer", () -> true);
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row showing the text in the bottom sheet (view/BottomHelper) shown last. */
    static void chooseInSheet(String text) throws Exception {
        Dialog sheet = ShadowDialog.getLatestDialog();
        View list = sheet.findViewById(R.id.bottom_helper_rv);
        Jobs.waitFor("the sheet's rows", () -> Jobs.texts(list).contains(text));
        for (View row : rows(list.getRootView(), R.id.bottom_helper_rv)) {
            if (Jobs.texts(row).contains(text)) {
                row.performClick();
                return;
            }
        }
    }

    /**
     * The user as the stand-in server holds it now. StubServer.userForTest answers a Gson object of the
     * system class loader, which the sandbox's Gson can't take, so it is read through its text.
     */
    static org.json.JSONObject held(String username) throws Exception {
        Object user = server.StubServer.class.getMethod("userForTest", String.class).invoke(null, username);
        return new org.json.JSONObject(String.valueOf(user));
    }

    /** Whether some text shown under the view contains the part (names carry a verification mark). */
    static boolean showsPart(View root, String part) {
        for (String text : Jobs.texts(root)) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    static boolean showsPart(Activity activity, String part) {
        return showsPart(activity.getWindow().getDecorView(), part);
    }

    /** Taps the row of the list that shows the text. */
    static void tapRow(Activity activity, int listId, String text) throws Exception {
        Jobs.waitFor("a row showing " + text, () -> {
            for (View row : rows(activity.getWindow().getDecorView(), listId)) {
                if (Jobs.texts(row).contains(text)) {
                    return true;
                }
            }
            return false;
        });
        for (View row : rows(activity.getWindow().getDecorView(), listId)) {
            if (Jobs.texts(row).contains(text)) {
                row.performClick();
                return;
            }
        }
    }

    /** A list the stand-in server keeps, as it holds it now. */
    static org.json.JSONArray heldList(String name) throws Exception {
        return new org.json.JSONArray(server.StubServer.listForTest(name));
    }
}
