/*
 * Exercises the profile and notification settings reached from the me tab of a logged-in account.
 * Each change is checked in the stub server's user record and, where the app caches it, in
 * UserInfo. fromMeTab logs in and opens one row of the me tab; newPhoneEntered and openPush build
 * on it to reach the phone-change and push screens. pickTime drives whatever time picker dialog is
 * showing by walking its view tree, and serverField reads one field of the account's server record
 * as a string.
 */
package com.melratia.www.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.NotifcationTimeActivity;
import com.melratia.www.ui.PushActivity;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.me.SetActivity;
import com.melratia.www.ui.me.UserInfoActivity;
import com.melratia.www.ui.user.BindPhone1Activity;
import com.melratia.www.ui.user.BindPhone2Activity;
import com.melratia.www.ui.user.BindPhone3Activity;
import com.melratia.www.ui.user.BindPhone4Activity;
import com.melratia.www.ui.user.TagActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class ProfileSettingsTest {

    private Application app;

    @Before
    public void setUp() {
        app = Jobs.freshApp();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    /** Logged in as zhangwei01, the row of the "me" tab with the id tapped; the screen it opens. */
    private <T extends Activity> T fromMeTab(int row, Class<T> screen) throws Exception {
        MainActivity main = AccountScreens.logIn("zhangwei01", "123456");
        main.findViewById(R.id.i_me).performClick();
        // Waits until the row is in the view tree, since the me tab may not have built it right
        // after the tap.
        Jobs.waitFor("the me tab", () -> main.findViewById(row) != null);
        main.findViewById(row).performClick();
        return Jobs.follow(main, screen);
    }

    /**
     * Walks the phone-change flow up to the step that asks for a code. The first screen shows the
     * number bound now, the second takes the new number, and the third is returned before a code
     * is requested, so each test decides what happens there.
     */
    private BindPhone3Activity newPhoneEntered(String phone) throws Exception {
        UserInfoActivity info = fromMeTab(R.id.me_head, UserInfoActivity.class);
        info.findViewById(R.id.rl_mobile).performClick();
        BindPhone1Activity current = Jobs.follow(info, BindPhone1Activity.class);
        assertTrue(Jobs.texts(current).contains("绑定的手机号：13800000001"));
        current.findViewById(R.id.commit).performClick();
        BindPhone2Activity entry = Jobs.follow(current, BindPhone2Activity.class);
        AccountScreens.type(entry, R.id.phone, phone);
        entry.findViewById(R.id.commit).performClick();
        return Jobs.follow(entry, BindPhone3Activity.class);
    }

    /**
     * The push settings: the settings row of the me tab, then the push row of the settings screen.
     */
    private PushActivity openPush() throws Exception {
        SetActivity set = fromMeTab(R.id.rl8, SetActivity.class);
        set.findViewById(R.id.push_layout).performClick();
        return Jobs.follow(set, PushActivity.class);
    }

    /** Sets the hour and minute wheels of the time picker on screen and confirms. */
    private static void pickTime(int hour, int minute) {
        Dialog picker = ShadowDialog.getLatestDialog();
        // Gathers the dialog's views depth-first. The first NumberPicker found is taken as the
        // hour wheel and the second as the minute wheel, so a dialog with fewer than two wheels
        // throws IndexOutOfBoundsException.
        List<View> views = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), views);
        List<NumberPicker> wheels = new ArrayList<>();
        for (View v : views) {
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            }
        }
        wheels.get(0).setValue(hour);
        wheels.get(1).setValue(minute);
        // Every TextView whose text is exactly the confirm label is clicked, not only the first;
        // contentEquals compares the label with the CharSequence the view holds.
        for (View v : views) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        // Runs what the confirm click posted on the main looper, so the picked time has reached
        // the screen before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds the view, then for a view group all its descendants, depth-first in child order. A
     * NumberPicker's own children are not entered, so only the wheel itself is collected.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Looks up the account's server record by user name. Gson's get returns null for a field that
     * is absent, and getAsString on that throws.
     */
    private static String serverField(String field) throws Exception {
        return AccountScreens.serverUser("zhangwei01").get(field).getAsString();
    }

    @Test
    public void changeTheBoundPhone() throws Exception {
        // The whole flow runs: new number, a code requested and read back from the stub, then the
        // success screen. Both the server record and UserInfo's cached profile must then hold the
        // new number.
        BindPhone3Activity confirm = newPhoneEntered("13600000006");
        confirm.findViewById(R.id.get_code).performClick();
        Jobs.waitFor("the code sent", () -> StubServer.lastCodeForTest("13600000006") != null);
        AccountScreens.type(confirm, R.id.code, StubServer.lastCodeForTest("13600000006"));
        confirm.findViewById(R.id.commit).performClick();

        BindPhone4Activity done = Jobs.follow(confirm, BindPhone4Activity.class);
        assertTrue(Jobs.texts(done).contains("手机号绑定成功"));
        assertEquals("13600000006", serverField("mobile"));
        assertEquals("13600000006", UserInfo.getUserInfo(app).getMobile());
    }

    @Test
    public void aPhoneOfAnotherAccountCantBeBound() throws Exception {
        // This is the number the SMS log-in test signs into as 10002. Requesting a code for it is
        // refused before any code is issued, and the old number stays on the server.
        BindPhone3Activity confirm = newPhoneEntered("13900000002");
        confirm.findViewById(R.id.get_code).performClick();

        AccountScreens.waitForToast("该手机号已绑定其他帐号");
        assertNull(StubServer.lastCodeForTest("13900000002"));
        assertEquals("13800000001", serverField("mobile"));
    }

    @Test
    public void editTags() throws Exception {
        UserInfoActivity info = fromMeTab(R.id.me_head, UserInfoActivity.class);
        info.findViewById(R.id.rl_tag).performClick();
        TagActivity tags = Jobs.follow(info, TagActivity.class);
        assertEquals("厂房施工", ((TextView) tags.findViewById(R.id.tag2)).getText().toString());
        // Clearing the second tag and filling the third is expected to give two tags on the
        // server, joined by a comma with the emptied one left out: the first tag, then the new
        // third one.
        AccountScreens.type(tags, R.id.tag2, "");
        AccountScreens.type(tags, R.id.tag3, "钢构安装");
        tags.findViewById(R.id.c_right).performClick();

        AccountScreens.waitForToast("设置成功");
        assertEquals("钢结构,钢构安装", serverField("tags"));
        assertEquals("钢结构,钢构安装", UserInfo.getUserInfo(app).getTags());
    }

    @Test
    public void turnOffNewsPush() throws Exception {
        PushActivity push = openPush();
        EaseSwitchButton news = push.findViewById(R.id.push2);
        // News push starts on, and only the second switch is tapped.
        assertTrue(news.isSwitchOpen());
        news.performClick();

        Jobs.waitFor("the switch turned off", () -> !news.isSwitchOpen());
        // Only the server's push field changes; push_im and the first switch stay on.
        assertEquals("0", serverField("push"));
        assertEquals("1", serverField("push_im"));
        assertTrue(((EaseSwitchButton) push.findViewById(R.id.push1)).isSwitchOpen());
    }

    @Test
    public void setQuietHours() throws Exception {
        PushActivity push = openPush();
        push.findViewById(R.id.push_layout).performClick();
        NotifcationTimeActivity time = Jobs.follow(push, NotifcationTimeActivity.class);
        // The next test shows that tapping a time before this toggle only gives a toast, so here
        // the toggle comes first.
        time.findViewById(R.id.allday).performClick();
        time.findViewById(R.id.time_start_layout).performClick();
        // 8:30 and 21:00 come back on the server zero-padded, as start and end joined by a pipe:
        // 08:30|21:00.
        pickTime(8, 30);
        time.findViewById(R.id.time_end_layout).performClick();
        pickTime(21, 0);
        // The server values are checked only after the back press has made the screen finish.
        time.onBackPressed();

        Jobs.waitFor("the screen closed", time::isFinishing);
        assertEquals("0", serverField("push_wholeday"));
        assertEquals("08:30|21:00", serverField("push_time"));
    }

    @Test
    public void quietHoursMustEndAfterTheyStart() throws Exception {
        PushActivity push = openPush();
        push.findViewById(R.id.push_layout).performClick();
        NotifcationTimeActivity time = Jobs.follow(push, NotifcationTimeActivity.class);
        // While the whole-day setting is still on, tapping the start time only shows a toast.
        time.findViewById(R.id.time_start_layout).performClick();
        AccountScreens.waitForToast("已开启全天,请先关闭再设置时间");
        time.findViewById(R.id.allday).performClick();
        time.findViewById(R.id.time_start_layout).performClick();
        pickTime(22, 0);
        time.findViewById(R.id.time_end_layout).performClick();
        // An end of 7:00 before a start of 22:00 is refused, so no end time is kept.
        pickTime(7, 0);
        AccountScreens.waitForToast("结束时间必须大于开始时间");
        time.onBackPressed();

        Jobs.waitFor("the screen closed", time::isFinishing);
        assertEquals("with no end time the whole day stays on", "1", serverField("push_wholeday"));
        assertEquals("", serverField("push_time"));
    }
}
