/*
 * Exercises the older publishing screens for engineering projects and sub-contracts against the
 * stub server. Each test starts from a fresh, signed-out app, signs in and opens MainActivity,
 * PublishGCXMActivity or PublishZYFBActivity. It fills forms through spinners, text boxes and date
 * pickers, submits, and reads the stored record back with item, which scans a stub server list for
 * a title. Editing passes a projectId extra, waits for the form to fill from the server, changes
 * one field and checks that the same record changed. Other tests cover the log-in hand-off for
 * signed-out users and the screens shown without a verified company.
 */
package com.melratia.www.tender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.MainActivity;
import com.melratia.www.activity.MyPublish.MyPublishActivity;
import com.melratia.www.activity.MyPublish.PublishGCXMActivity;
import com.melratia.www.activity.MyPublish.PublishSuccessActivity;
import com.melratia.www.activity.MyPublish.PublishZYFBActivity;
import com.melratia.www.activity.MyCompany.RegisterMyCompanyActivity;
import com.melratia.www.old.OldScreens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** Publishing an engineering project or a sub-contract, and editing one, for a verified company; my publications. */
@RunWith(AppTestRunner.class)
public class ProjectPublishTest {

    @Before
    public void setUp() {
        Jobs.freshApp();
        OldScreens.signedOut();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    @Test
    public void myPublicationsListMyProjectsAndSubContracts() throws Exception {
        MainActivity main = Jobs.start(MainActivity.class, null);
        main.findViewById(R.id.tab_menu_4).performClick();
        OldScreens.logIn(main, "zhangwei01", "123456");
        main.findViewById(R.id.my_publish).performClick();
        // My publications is opened from the fourth tab after the log-in there.
        MyPublishActivity mine = Jobs.follow(main, MyPublishActivity.class);

        // The list opens on projects; each row's state is read as the text that follows its title.
        Jobs.waitFor("my projects", () -> rows(mine).contains("萧山物流园钢结构厂房"));
        assertEquals("发布成功", state(mine, "萧山物流园钢结构厂房"));
        mine.findViewById(R.id.publish_type_zyfb).performClick();
        // The wait also requires the project title to be gone, so the checks read the sub-contract
        // list and not the project rows still shown.
        Jobs.waitFor("my sub-contracts", () -> rows(mine).contains("滨江办公楼幕墙分包") && !rows(mine).contains("萧山物流园钢结构厂房"));
        assertEquals("发布成功", state(mine, "滨江办公楼幕墙分包"));
        OldScreens.clickItem(mine, R.id.listview, "滨江办公楼幕墙分包");
        // Tapping a sub-contract opens its edit form, with the record's id passed as the projectId
        // extra.
        assertEquals("7001", TenderSteps.startedIntent(mine, PublishZYFBActivity.class).getStringExtra("projectId"));
    }

    /** The state column of the row titled title: the text below the title. */
    private static String state(Activity screen, String title) {
        // The rows' texts are listed title first, state next. For example, texts [A, 发布成功, B] give
        // index 0 + 1 = 1, so state(A) is 发布成功. A missing title gives -1 + 1 = 0, the first text;
        // a title that is the last text throws IndexOutOfBoundsException.
        java.util.List<String> texts = rows(screen);
        return texts.get(texts.indexOf(title) + 1);
    }

    private static java.util.List<String> rows(Activity screen) {
        // The list view is cast to AdapterView so OldScreens can read every row's texts.
        return OldScreens.listTexts((android.widget.AdapterView<?>) screen.findViewById(R.id.listview));
    }

    @Test
    public void projectPublishedInTheChosenCityAndSortsThenAnotherEdited() throws Exception {
        TenderSteps.logIn("zhangwei01", "123456");
        PublishGCXMActivity publish = Jobs.start(PublishGCXMActivity.class, null);
        // Both lists arrive asynchronously: the section spinner is ready at three entries, and the
        // city spinner is ready once 330100, the first of 浙江's cities, heads it.
        Jobs.waitFor("the form's lists", () -> spinner(publish, R.id.project_section).getAdapter().getCount() == 3
                && "330100".equals(spinner(publish, R.id.spinner_city).getAdapter().getItem(0)));
        assertEquals(View.VISIBLE, publish.findViewById(R.id.publish_gcxm).getVisibility());
        // Settling first lets the city reload from the province spinner's first layout land before
        // the selection below changes the list again.
        settle();
        // Position 1 of the province list is expected to be 江苏, whose city list starts with
        // 320100.
        spinner(publish, R.id.spinner_province).setSelection(1);
        Jobs.waitFor("江苏's cities", () -> "320100".equals(spinner(publish, R.id.spinner_city).getAdapter().getItem(0)));
        settle();
        // These positions are chosen by index; the test expects them to reach the record as
        // district_id 320500, sort 3 and step 2.
        spinner(publish, R.id.spinner_city).setSelection(1);
        spinner(publish, R.id.project_type).setSelection(2);
        spinner(publish, R.id.project_section).setSelection(1);
        type(publish, R.id.project_title, "苏州工业园区研发楼");
        type(publish, R.id.project_address, "苏州工业园区星湖街1号");
        type(publish, R.id.project_introduce, "六层框架结构研发楼");
        type(publish, R.id.owner_address, "苏州园区科技发展公司");
        type(publish, R.id.project_link, "吴经理");
        type(publish, R.id.project_owner_tel, "0512-62000001");
        type(publish, R.id.project_owner_mobile, "13900000021");
        type(publish, R.id.project_owner_address, "苏州工业园区星湖街2号");
        type(publish, R.id.project_area, "9000");
        // Each date field keeps the date its picker offers.
        pickDate(publish, R.id.project_time);
        pickDate(publish, R.id.project_finish_time);
        publish.findViewById(R.id.publish_commit).performClick();
        // The success screen being started proves the submit was accepted before the record is
        // read.
        TenderSteps.startedIntent(publish, PublishSuccessActivity.class);
        JSONObject item = item("old_gcxm_items", "苏州工业园区研发楼");
        assertEquals("10001", item.getString("user_id"));
        assertEquals("320500", item.getString("district_id"));
        assertEquals("3", item.getString("sort"));
        assertEquals("2", item.getString("step"));
        assertEquals("13900000021", item.getString("mobile"));

        // edit the stored one: the form comes filled, its city chosen
        PublishGCXMActivity edit = Jobs.start(PublishGCXMActivity.class, new Intent().putExtra("projectId", "6001"));
        // The edit spinners are checked by selected item value, not position. Together the three
        // conditions show the record has loaded and the city and section have been restored.
        Jobs.waitFor("the stored project", () -> "萧山物流园钢结构厂房".equals(text(edit, R.id.project_title))
                && "330100".equals(spinner(edit, R.id.spinner_city).getSelectedItem())
                && "3".equals(spinner(edit, R.id.project_section).getSelectedItem()));
        assertEquals("13800000011", text(edit, R.id.project_owner_mobile));
        type(edit, R.id.project_title, "萧山物流园钢结构厂房二期");
        edit.findViewById(R.id.publish_commit).performClick();
        Jobs.waitFor("the edit saved", edit::isFinishing);
        // An edit ends with RESULT_OK for its caller, whereas a new publication opens
        // PublishSuccessActivity.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        JSONObject edited = item("old_gcxm_items", "萧山物流园钢结构厂房二期");
        // The record keeps id 6001, so the edit updated it and did not add one; its district stays
        // 330100.
        assertEquals("6001", edited.getString("id"));
        assertEquals("330100", edited.getString("district_id"));
        assertEquals("1", edited.getString("sort"));
    }

    @Test
    public void subContractPublishedInTheChosenCityThenAnotherEdited() throws Exception {
        TenderSteps.logIn("zhangwei01", "123456");
        PublishZYFBActivity publish = Jobs.start(PublishZYFBActivity.class, null);
        // The sub-contract form has no province change here; it only needs 浙江's city list to
        // arrive.
        Jobs.waitFor("浙江's cities", () -> "330100".equals(spinner(publish, R.id.spinner_city).getAdapter().getItem(0)));
        assertEquals(View.VISIBLE, publish.findViewById(R.id.publish_zyfb).getVisibility());
        // Settling lets the first-layout city reload land before picking position 1, which the
        // test expects to be stored as 330200.
        settle();
        spinner(publish, R.id.spinner_city).setSelection(1);
        type(publish, R.id.zyfb_title, "宁波港区仓库钢结构分包");
        type(publish, R.id.zyfb_address, "宁波市北仑区港区路9号");
        type(publish, R.id.zyfb_content, "钢结构制作与安装");
        type(publish, R.id.zyfb_owner, "宁波港区建设公司");
        type(publish, R.id.zyfb_link, "孙工");
        type(publish, R.id.zyfb_owner_tel, "0574-86000003");
        type(publish, R.id.zyfb_owner_mobile, "13900000031");
        type(publish, R.id.zyfb_owner_address, "宁波市北仑区港区路1号");
        type(publish, R.id.zyfb_remark, "需钢结构专业承包资质");
        pickDate(publish, R.id.zyfb_time);
        pickDate(publish, R.id.zyfb_finish_time);
        publish.findViewById(R.id.publish_commit).performClick();
        TenderSteps.startedIntent(publish, PublishSuccessActivity.class);
        JSONObject item = item("old_zyfb_items", "宁波港区仓库钢结构分包");
        assertEquals("330200", item.getString("district_id"));
        assertEquals("需钢结构专业承包资质", item.getString("remark"));

        // 7001 is the record that my publications opened with the title 滨江办公楼幕墙分包, so the price is
        // checked on that title below.
        PublishZYFBActivity edit = Jobs.start(PublishZYFBActivity.class, new Intent().putExtra("projectId", "7001"));
        Jobs.waitFor("the stored sub-contract", () -> "需幕墙专业承包资质".equals(text(edit, R.id.zyfb_remark))
                && "330100".equals(spinner(edit, R.id.spinner_city).getSelectedItem()));
        type(edit, R.id.zyfb_price, "950");
        edit.findViewById(R.id.publish_commit).performClick();
        Jobs.waitFor("the edit saved", edit::isFinishing);
        assertEquals("950", item("old_zyfb_items", "滨江办公楼幕墙分包").getString("cost_price"));
    }

    @Test
    public void signedOutPublisherLogsInAndGetsTheForms() throws Exception {
        PublishZYFBActivity subContract = Jobs.start(PublishZYFBActivity.class, null);
        PublishGCXMActivity project = Jobs.start(PublishGCXMActivity.class, null);
        // Each signed-out form starts a log-in screen for a result at once. The test signs in
        // directly, then answers both requests with RESULT_OK, after which each form must show its
        // panel instead of finishing.
        Intent subContractLogin = shadowOf(subContract).getNextStartedActivityForResult().intent;
        Intent projectLogin = shadowOf(project).getNextStartedActivityForResult().intent;
        TenderSteps.logIn("zhangwei01", "123456");
        shadowOf(subContract).receiveResult(subContractLogin, Activity.RESULT_OK, new Intent());
        shadowOf(project).receiveResult(projectLogin, Activity.RESULT_OK, new Intent());
        Jobs.waitFor("the forms", () -> subContract.findViewById(R.id.publish_zyfb).getVisibility() == View.VISIBLE
                && project.findViewById(R.id.publish_gcxm).getVisibility() == View.VISIBLE);
        assertFalse(subContract.isFinishing() || project.isFinishing());
    }

    @Test
    public void withoutAVerifiedCompanyThereIsNoFormButCompanyRegistration() throws Exception {
        TenderSteps.logIn("lijing88", "lj888888");
        PublishGCXMActivity publish = Jobs.start(PublishGCXMActivity.class, null);
        // An account without a verified company gets the un_publish panel, whose owner_in button
        // starts company registration for a result.
        Jobs.waitFor("no form", () -> publish.findViewById(R.id.publish_gcxm).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, publish.findViewById(R.id.un_publish_gcxm).getVisibility());
        publish.findViewById(R.id.owner_in).performClick();
        assertEquals(RegisterMyCompanyActivity.class.getName(),
                shadowOf(publish).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // a company under review: no form and no registration either
        TenderSteps.logIn("wangqiang_jz", "wq2020ab");
        PublishZYFBActivity pending = Jobs.start(PublishZYFBActivity.class, null);
        // A company under review sees this notice, and both the form and the registration button
        // are hidden.
        Jobs.waitFor("the review notice", () -> "需3-5个工作日审核入驻信息，请稍后发布专业承包".equals(text(pending, R.id.show_owner_msg)));
        assertEquals(View.GONE, pending.findViewById(R.id.publish_zyfb).getVisibility());
        assertEquals(View.GONE, pending.findViewById(R.id.owner_in).getVisibility());
    }

    /** Lets the city lists the province spinner asks for again on its first layout come in. */
    static void settle() throws InterruptedException {
        // Five rounds of draining the main looper with 100 ms pauses give background replies about
        // half a second to be posted. The final idle runs whatever arrived during the last pause.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The generic findViewById infers Spinner, so an id of another view type fails with
     * ClassCastException at the call site.
     */
    static Spinner spinner(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Works for any TextView, EditText included.
     */
    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text without focus or a looper idle; the forms here read their boxes when submit is
     * clicked.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the date field's picker and takes the date it offers. */
    static void pickDate(Activity activity, int id) {
        // The field's click shows a DatePickerDialog; its positive button accepts the preset date,
        // and idling runs the date listener before the next step.
        activity.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's record of that list with that title. */
    static JSONObject item(String list, String title) throws Exception {
        // Each call re-reads the whole list from the stub server, so it sees the latest saves. The
        // first record with exactly that title is returned, and a miss fails the test with the
        // list printed.
        JSONArray items = new JSONArray(StubServer.listForTest(list));
        for (int i = 0; i < items.length(); i++) {
            if (title.equals(items.getJSONObject(i).getString("title"))) {
                return items.getJSONObject(i);
            }
        }
        throw new AssertionError("no record " + title + " in " + items);
    }
}
