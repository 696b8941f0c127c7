/*
 * Exercises the older résumé form, membership page, settings list and push settings under
 * Robolectric, each from a fresh app with nobody signed in and all screens closed afterwards.
 * Edits go through the real widgets and dialogs (list pickers, DatePickerDialog, TimePickerDialog,
 * switches and the save menu item). Results are read back either from the server-side lists
 * through OldAccount or from screens started again afterwards. The helpers text, setTime and field
 * keep the lookups short; field reads zhangwei01's record only.
 */
package com.melratia.www.oldaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.NewsPushSettingsActivity;
import com.melratia.www.activity.PushSettingActivity;
import com.melratia.www.activity.SettingsActivity;
import com.melratia.www.activity.TenderAnnouncementActivity;
import com.melratia.www.activity.UpdateResumeActivity;
import com.melratia.www.activity.WebViewActivity;
import com.melratia.www.activity.mycenter.MemberServiceActivity;
import com.melratia.www.old.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The older version's résumé form, membership page, settings and push settings with their quiet times. */
@RunWith(AppTestRunner.class)
public class ResumeAndSettingsTest {

    private Application app;

    @Before
    public void setUp() {
        app = Jobs.freshApp();
        OldScreens.signedOut();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    @Test
    public void editsTheResumeWithPickersDateAndPhoto() throws Exception {
        OldAccount.signIn("lijing88", "lj888888");
        UpdateResumeActivity form = Jobs.start(UpdateResumeActivity.class, new Intent());
        // The form fills itself from lijing88's saved résumé, and waiting on the name makes sure
        // loading has finished before the other fields are read.
        Jobs.waitFor("the résumé", () -> "李静".equals(text(form, R.id.update_resume_et_name)));
        assertEquals("本科", text(form, R.id.update_resume_tv_education));
        assertEquals("6年以上", text(form, R.id.update_resume_tv_work_experience));

        OldAccount.type(form, R.id.update_resume_et_eager_job, "幕墙项目经理");
        form.findViewById(R.id.update_resume_tv_work_experience).performClick();
        // Item 3 of the experience list is saved as workyear "3".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        form.findViewById(R.id.update_resume_tv_on_duty_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so month index 2 is the third month and the
        // saved worktime writes it as 3, with no padding.
        date.updateDate(2027, 2, 15);
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.update_resume_iv_add_photo).performClick();
        // OldAccount.pickPicture answers the picture request opened by the add-photo click, using
        // the résumé upload folder.
        OldAccount.pickPicture(form, "resume");
        shadowOf(form).clickMenuItem(R.id.action_save);
        Jobs.waitFor("saved", form::isFinishing);

        // The first row of old_resumes is the one just saved; school_age stays "2", the value
        // behind the 本科 shown on load, because education was not touched.
        JsonObject resume = OldAccount.list("old_resumes").get(0).getAsJsonObject();
        assertEquals("幕墙项目经理", resume.get("hope_job").getAsString());
        assertEquals("3", resume.get("workyear").getAsString());
        assertEquals("2027-3-15", resume.get("worktime").getAsString());
        assertEquals("2", resume.get("school_age").getAsString());
        assertTrue(resume.get("facephoto").getAsString().contains("/uploads/old/resume/1-"));
    }

    @Test
    public void membershipShowsTheTierAndOpensThePurchasePage() throws Exception {
        OldAccount.signIn("zhangwei01", "123456");
        MemberServiceActivity page = Jobs.start(MemberServiceActivity.class, new Intent());
        assertEquals("普通会员", text(page, R.id.tv_modify_head));
        assertEquals("免费提供人才招聘服务", text(page, R.id.tv_recruitment_service));
        page.findViewById(R.id.ll_buy_forthwith_news).performClick();
        // The purchase page opens in WebViewActivity, with the current mobile_sid and the username
        // appended as query parameters.
        Intent buy = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), buy.getComponent().getClassName());
        assertTrue(buy.getStringExtra("url").endsWith("buy_member.php?mobile_sid="
                + com.melratia.www.util.ApplicationParams.getMobile_sid() + "&mobile_username=zhangwei01"));

        // a member (set in the server's data, as a purchase would) sees the tier and its validity
        long end = java.time.LocalDate.of(2028, 6, 30).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        // The end is the start of that day in the default time zone, in epoch seconds, so the
        // validity text ends on that same day after the dash; the start of the range is not
        // checked.
        server.StubServer.setTenderMembershipForTest("lijing88", end);
        OldAccount.signIn("lijing88", "lj888888");
        MemberServiceActivity member = Jobs.start(MemberServiceActivity.class, new Intent());
        // With a membership set on the server, the tier label changes from 普通会员 to the member
        // tier.
        assertEquals("信息即时服务会员", text(member, R.id.tv_modify_head));
        assertTrue(text(member, R.id.tv_member_validity).endsWith("-2028.06.30"));
    }

    @Test
    public void settingsListRecommendedAppsAndOpenPushSettings() throws Exception {
        SettingsActivity settings = Jobs.start(SettingsActivity.class, new Intent());
        // Settings needs no sign-in; tapping the 工程资料库 row hands that row's page address to the
        // next screen as the url extra.
        OldScreens.clickItem(settings, R.id.listview, "工程资料库");
        Intent app = shadowOf(settings).getNextStartedActivity();
        assertEquals("http://www.site.example/apps/documents.html", app.getStringExtra("url"));
        // The recommended list holds exactly two rows.
        assertEquals(2, ((ListView) settings.findViewById(R.id.listview)).getAdapter().getCount());
        settings.findViewById(R.id.more_push_setting).performClick();
        Jobs.follow(settings, PushSettingActivity.class);
    }

    @Test
    public void pushSwitchesGoToTheServerAndQuietTimesAreKept() throws Exception {
        OldAccount.signIn("zhangwei01", "123456");
        PushSettingActivity push = Jobs.start(PushSettingActivity.class, new Intent());
        assertEquals("8:00 - 20:00", text(push, R.id.push_setting_tv_time1));
        ((Switch) push.findViewById(R.id.push_setting_news_voice)).setChecked(true);
        // Turning sound on by itself stores push_sound "1" while push stays "0", so the two
        // switches write separate fields.
        Jobs.waitFor("sound on, push off stored", () -> "1".equals(field("push_sound")) && "0".equals(field("push")));
        ((Switch) push.findViewById(R.id.push_setting_news_push)).setChecked(true);
        Jobs.waitFor("push on stored", () -> "1".equals(field("push")));

        push.findViewById(R.id.push_setting_rl_news_push).performClick();
        NewsPushSettingsActivity news = Jobs.follow(push, NewsPushSettingsActivity.class);
        // Quiet times are set on the two child screens but checked only after PushSettingActivity
        // is started again, so the check covers what was kept rather than what the child screens
        // show.
        setTime(news, R.id.news_push_time_start, 22, 30);
        setTime(news, R.id.news_push_rl_time_end, 7, 5);
        push.findViewById(R.id.push_setting_rl_tender_announcement_push).performClick();
        TenderAnnouncementActivity tender = Jobs.follow(push, TenderAnnouncementActivity.class);
        setTime(tender, R.id.tender_announcement_rl_time_start, 9, 15);

        PushSettingActivity again = Jobs.start(PushSettingActivity.class, new Intent());
        // Hours are written without padding and minutes with two digits, so 7 and 5 show as 7:05;
        // the tender row keeps its default end of 20:00 because only its start was set.
        assertEquals("22:30 - 7:05", text(again, R.id.push_setting_tv_time1));
        assertEquals("9:15 - 20:00", text(again, R.id.push_setting_tv_time2));
    }

    /**
     * Opens the time picker behind a row, sets it and confirms it with the positive button; the
     * row has to open a TimePickerDialog or the cast fails.
     */
    private static void setTime(android.app.Activity screen, int row, int hour, int minute) {
        screen.findViewById(row).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static String text(android.app.Activity screen, int id) {
        // The id has to name a TextView on the given screen.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String field(String name) {
        JsonObject user = OldAccount.user("zhangwei01");
        // Reads zhangwei01's record only; a missing key yields null, which keeps the equals checks
        // false.
        return user.has(name) ? user.get(name).getAsString() : null;
    }
}
