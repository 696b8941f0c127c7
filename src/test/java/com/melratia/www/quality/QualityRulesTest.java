/*
 * Exercises the quality-management rules, each test signing in one account and then acting on the
 * home, a project page or a task message. Tests open screens through the shared helpers, press
 * tabs, rows and buttons, and then check two things: what the screen shows (menu visibility,
 * enabled fields, list texts, toasts) and what the stub server stored in its rows. Server answers
 * arrive asynchronously, so each check that depends on one first waits for its visible effect. The
 * setup and teardown methods below run around every test, so no screen or session carries over
 * from one test to the next.
 */
package com.melratia.www.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.QualityManagement.QualityManagementActivity;
import com.melratia.www.activity.QualityManagement.TaskDetailActivity;
import com.melratia.www.activity.QualityManagement.TaskListActivity;
import com.melratia.www.old.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** What a member's power allows in a project, refused join requests, one check-in a day, a task message opened with the reader's power. */
@RunWith(AppTestRunner.class)
public class QualityRulesTest {

    @Before
    public void setUp() {
        // Each test logs in by itself after this reset, so it may rely only on the account it
        // signs in.
        Jobs.freshApp();
        OldScreens.signedOut();
    }

    @After
    public void tearDown() {
        // JUnit runs @After methods whether the test passed or failed, so screens are closed in
        // both cases.
        Jobs.closeAll();
    }

    @Test
    public void executorCanNeitherEditTheProjectNorManageTagsNorAddTasks() throws Exception {
        Quality.logIn("wangqiang_jz", "wq2020ab");
        // This account is expected to be a plain executor of the project, so every edit control
        // checked below must be hidden or disabled.
        QualityManagementActivity page = Quality.project("滨江商务中心一期");
        assertFalse(Quality.menu(page).findItem(R.id.edit_project).isVisible());
        // The title field is present but must refuse input for this member.
        assertFalse(page.findViewById(R.id.et_title).isEnabled());

        page.findViewById(R.id.qm_tab_task).performClick();
        OldScreens.clickItem(page, R.id.task_tag_list, "主体结构");
        // The tag click has already asked for the task list, but this menu is still built from the
        // project page; both this menu and the task list's menu must hide add_task.
        Menu menu = Quality.menu(page);
        assertFalse(menu.findItem(R.id.add_task).isVisible());
        assertFalse(menu.findItem(R.id.share_member_key).isVisible());
        TaskListActivity list = Jobs.follow(page, TaskListActivity.class);
        assertFalse(Quality.menu(list).findItem(R.id.add_task).isVisible());
    }

    @Test
    public void rejectedJoinRequestIsHandledAndLeavesTheRequesterOut() throws Exception {
        Quality.logIn("lijing88", "lj888888");
        QualityManagementActivity home = Quality.home();
        home.findViewById(R.id.qm_tab_join).performClick();
        // A one-element array, because a lambda may not assign a local variable; waitFor retries
        // until a row with this text exists, and that row is then kept for the click.
        View[] row = new View[1];
        Jobs.waitFor("the join request", () -> (row[0] = OldScreens.rowWith(home.findViewById(R.id.messageList),
                "王强建筑申请加入项目西溪人才公寓")) != null);
        row[0].findViewById(R.id.reject_button).performClick();

        // The row's text changes to the refused label only after the server answers, which is why
        // this wait comes before the toast and row checks.
        Jobs.waitFor("the request refused", () -> OldScreens.listTexts((ListView) home.findViewById(R.id.messageList)).contains("已拒绝"));
        assertEquals("您已拒绝加入项目的请求", ShadowToast.getTextOfLatestToast());
        // After the refusal, the server must store message 702 with status 2.
        assertEquals(2, Quality.row("old_qm_messages", "id", "702").get("status").getAsInt());
        // Matching the quoted id inside the array's JSON text tests for that exact element, so a
        // longer id that merely contains these digits would not count.
        assertFalse(Quality.row("old_qm_projects", "id", "502").get("executors").toString().contains("\"10003\""));
        // the other request, to the project she manages, still waits for her
        assertNull(OldScreens.rowWith(home.findViewById(R.id.messageList), "王强建筑申请加入项目西溪人才公寓").findViewById(R.id.accept_button));
        assertNotNull(OldScreens.rowWith(home.findViewById(R.id.messageList), "赵磊申请加入项目滨江商务中心一期").findViewById(R.id.accept_button));
    }

    @Test
    public void checkInAwayFromTheSiteOrTwiceADayIsRefused() throws Exception {
        Quality.logIn("lijing88", "lj888888");
        // The app must reject this first position as not the check-in site; the toast is read
        // right after the click, with no wait.
        Quality.standAt(30.2743, 120.0826);
        QualityManagementActivity page = Quality.project("滨江商务中心一期");
        page.findViewById(R.id.qm_tab_sign).performClick();
        Jobs.waitFor("the check-in button", () -> page.findViewById(R.id.finish) != null);
        page.findViewById(R.id.finish).performClick();
        assertEquals("当前位置不是签到位置", ShadowToast.getTextOfLatestToast());
        // At the second position the same button's next click is accepted, and the records view
        // then replaces the button.
        Quality.standAt(30.2084, 120.2119);
        page.findViewById(R.id.finish).performClick();
        Jobs.waitFor("the records", () -> page.findViewById(R.id.registration_list) != null);

        // Reopening the sign tab brings the button back for a second attempt on the same day.
        page.findViewById(R.id.qm_tab_sign).performClick();
        Jobs.waitFor("the check-in button", () -> page.findViewById(R.id.finish) != null);
        page.findViewById(R.id.finish).performClick();
        Jobs.waitFor("the refusal", () -> "今天已签到".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the button enabled, so the member can still tap it.
        assertTrue(page.findViewById(R.id.finish).isEnabled());
        // The refused second check-in must add no row, so the server's sign list stays at this
        // count.
        assertEquals(4, com.google.gson.JsonParser.parseString(server.StubServer.listForTest("old_qm_signs")).getAsJsonArray().size());
    }

    @Test
    public void executorOpensHisTaskMessageWithExecutorPower() throws Exception {
        Quality.logIn("wangqiang_jz", "wq2020ab");
        QualityManagementActivity home = Quality.home();
        home.findViewById(R.id.qm_tab_my_tasks).performClick();
        OldScreens.clickItem(home, R.id.messageList, "你有新任务：三层梁板钢筋验收");

        TaskDetailActivity task = Jobs.follow(home, TaskDetailActivity.class);
        // The -1 default makes a missing extra fail this check, rather than pass as zero or as the
        // expected value.
        assertEquals(2, task.getIntent().getIntExtra("Power", -1));
        Jobs.waitFor("the task", () -> Jobs.texts(task).contains("三层梁板钢筋验收"));
        assertTrue(Jobs.texts(task).contains("核对钢筋规格、间距与保护层"));
    }
}
