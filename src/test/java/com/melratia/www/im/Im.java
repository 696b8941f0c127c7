package com.melratia.www.im;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.im.ImContactActivity;
import com.melratia.www.ui.im.dongtai.DongTaiActivity;
import com.melratia.www.ui.login.LoginActivity;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.zhulian.RenMaiQuanFragment;
import com.melratia.www.ui.zhulian.ZhuLianMainActivity;
import com.melratia.www.ui.zhulian.ZhuLianPublishActivity;
import com.melratia.www.utils.SharePrefUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** The ways into the IM area the app offers, and finding and clicking what the user sees. */
final class Im {

    static final String USER = "zhangwei01";
    static final String PASSWORD = "123456";

    /** The member screen, kept with its controller so a test can take it to the background and back. */
    static ActivityController<ZhuLianMainActivity> zhuLian;

    private Im() {
    }

    /** Logs in through the app's log-in screen (which also logs in to IM) and lands on the main screen. */
    static MainActivity logIn(Application app, String user, String password) throws Exception {
        SharePrefUtil.saveBoolean(app, "ShowPrivactPolicy_1", true);
        LoginActivity login = Jobs.start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.passwd)).setText(password);
        login.findViewById(R.id.login).performClick();
        MainActivity main = Jobs.follow(login, MainActivity.class);
        Jobs.waitFor("the main screen's cities", () -> SharePrefUtil.getObj(app, "citys") != null);
        return main;
    }

    /** A member logs in and opens the 筑脸 screen with the main screen's centre button. */
    static ZhuLianPublishActivity openCentre(Application app) throws Exception {
        return openCentre(app, USER, PASSWORD, "50001");
    }

    static ZhuLianPublishActivity openCentre(Application app, String user, String password, String zhulianId) throws Exception {
        StubServer.setMembershipForTest(user, zhulianId, System.currentTimeMillis() / 1000 + 365L * 24 * 3600);
        MainActivity main = logIn(app, user, password);
        Jobs.waitFor("the membership", () -> zhulianId.equals(UserInfo.getZhuLianID(app)));
        main.findViewById(R.id.main_look).performClick();
        return Jobs.follow(main, ZhuLianPublishActivity.class);
    }

    /** The social feed (建友圈) from the 筑脸 screen. */
    static DongTaiActivity openFeed(Application app) throws Exception {
        ZhuLianPublishActivity publish = openCentre(app);
        publish.findViewById(R.id.dongtai).performClick();
        return Jobs.follow(publish, DongTaiActivity.class);
    }

    /** A member logs in and opens the member area from the 筑脸 screen. */
    static ZhuLianMainActivity openMemberArea(Application app) throws Exception {
        return openMemberArea(openCentre(app));
    }

    static ZhuLianMainActivity openMemberArea(ZhuLianPublishActivity publish) throws Exception {
        publish.findViewById(R.id.kaitong).performClick();
        Intent[] next = new Intent[1];
        Jobs.waitFor("the member area started", () -> {
            Intent intent = shadowOf(publish).getNextStartedActivity();
            while (intent != null && !ZhuLianMainActivity.class.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(publish).getNextStartedActivity();
            }
            next[0] = intent;
            return intent != null;
        });
        zhuLian = Robolectric.buildActivity(ZhuLianMainActivity.class, next[0]).setup();
        return zhuLian.get();
    }

    /**
     * The user as the stand-in server holds it now. StubServer lives outside the sandbox with its own Gson,
     * so its answer is read back as text.
     */
    static com.google.gson.JsonObject serverUser(String username) throws Exception {
        Object user = StubServer.class.getMethod("userForTest", String.class).invoke(null, username);
        return com.google.gson.JsonParser.parseString(user.toString()).getAsJsonObject();
    }

    /** The IM group as the stand-in server holds it now (read back as text, like serverUser). */
    static com.google.gson.JsonObject serverGroup(String groupId) throws Exception {
        Object group = StubServer.class.getMethod("groupForTest", String.class).invoke(null, groupId);
        return group == null ? null : com.google.gson.JsonParser.parseString(group.toString()).getAsJsonObject();
    }

    /** The ids in one of the group's lists (members, admins, mutes, groupblacks). */
    static List<String> groupList(String groupId, String list) throws Exception {
        List<String> ids = new ArrayList<>();
        for (com.google.gson.JsonElement e : serverGroup(groupId).getAsJsonArray(list)) {
            ids.add(e.getAsString());
        }
        return ids;
    }

    /** Lets answers still on their way land while their screens are alive, then closes everything. */
    static void closeAll() throws Exception {
        long until = System.currentTimeMillis() + 600;
        Jobs.waitFor("answers in flight", () -> System.currentTimeMillis() > until);
        Jobs.closeAll();
        closeMemberArea();
    }

    static void closeMemberArea() {
        if (zhuLian != null) {
            try {
                zhuLian.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the app
            }
            zhuLian = null;
        }
    }

    /** Taps a tab of the member area's bottom bar. */
    static void tab(ZhuLianMainActivity zl, int itemId) throws Exception {
        ((BottomNavigationView) zl.findViewById(R.id.bottom_nav)).setSelectedItemId(itemId);
        Jobs.waitFor("the tab", () -> true);
    }

    /** Contacts as the app reaches them: the 人脉 tab, its "…" menu, 通讯录. */
    static ImContactActivity openContacts(ZhuLianMainActivity zl) throws Exception {
        tab(zl, R.id.i_renmai);
        Fragment renMai = fragment(zl, RenMaiQuanFragment.class);
        renMai.getView().findViewById(R.id.c_right_image).performClick();
        clickText(latestDialog(), "通讯录");
        return Jobs.follow(zl, ImContactActivity.class);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        List<Fragment> todo = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            Fragment f = todo.remove(0);
            if (type.isInstance(f)) {
                return (T) f;
            }
            todo.addAll(f.getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The dialog shown last that is still showing (a loading dialog shown and closed meanwhile is passed over). */
    static View latestDialog() throws Exception {
        Jobs.waitFor("a dialog", () -> showingDialog() != null);
        return showingDialog().getWindow().getDecorView();
    }

    private static Dialog showingDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The shown view whose text is exactly this, or null. */
    static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text, or the nearest enclosing view that takes taps (a list row). */
    static void clickText(View root, String text) throws Exception {
        Jobs.waitFor("\"" + text + "\" shown", () -> findText(root, text) != null);
        View v = findText(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                Jobs.waitFor("the tap", () -> true);
                return;
            }
            v = (View) v.getParent();
        }
        assertNotNull(v);
        v.performClick();
        Jobs.waitFor("the tap", () -> true);
    }

    static void clickText(Activity activity, String text) throws Exception {
        clickText(activity.getWindow().getDecorView(), text);
    }

    static boolean shows(Activity activity, String text) {
        return Jobs.texts(activity).contains(text);
    }

    /** Types into the latest dialog's text field and presses the button with this text. */
    static void answerDialog(String input, String button) throws Exception {
        View root = latestDialog();
        EditText field = firstEditText(root);
        if (input != null) {
            field.setText(input);
        }
        clickText(root, button);
    }

    static EditText firstEditText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
