/*
 * Checks a project's page and the home's message tabs in quality management for users in different
 * roles on the same seeded project. Each test signs in through the quality helpers, opens the home
 * or the project by name, drives tabs, menu items or list rows, and waits for the text that
 * follows. What changed is then read back from the stub server's project, message and check-in
 * rows. Users sign in as the project's creator, an executor or a manager, and each role is
 * expected to see different controls.
 */
package com.melratia.www.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.QualityManagement.QualityManagementActivity;
import com.melratia.www.activity.QualityManagement.RegistrationDetailActivity;
import com.melratia.www.old.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The home's messages and a project's page: its description (view, edit), check-in and check-in records. */
@RunWith(AppTestRunner.class)
public class ProjectTest {

    @Before
    public void setUp() {
        Jobs.freshApp();
        // Every test signs in on its own, so each starts from a fresh app with no one signed in.
        OldScreens.signedOut();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    @Test
    public void creatorSeesTheDescriptionAndEditsIt() throws Exception {
        Quality.logIn("zhangwei01", "123456");
        QualityManagementActivity page = Quality.project("滨江商务中心一期");

        EditText description = page.findViewById(R.id.et_description);
        assertEquals("框架剪力墙结构，地上十八层，地下两层", description.getText().toString());
        assertEquals("杭州市滨江区江南大道100号", ((EditText) page.findViewById(R.id.et_address)).getText().toString());
        // The executor count arrives after the rest of the details, so it is waited for rather
        // than read at once.
        Jobs.waitFor("the executor count", () -> "1人".equals(((TextView) page.findViewById(R.id.executor_num)).getText().toString()));
        // The description stays read-only until the edit menu item is tapped.
        assertFalse(description.isEnabled());

        Menu menu = Quality.menu(page);
        assertTrue(menu.findItem(R.id.edit_project).isVisible());
        // The same menu item first unlocks the fields and, on the second tap, saves them.
        Quality.tap(page, menu, R.id.edit_project);
        assertTrue(description.isEnabled());
        description.setText("框架剪力墙结构，地上十九层");
        Quality.tap(page, menu, R.id.edit_project);

        Jobs.waitFor("the saved description", () -> "信息修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored project 501 must hold the new description, which the success toast alone does
        // not prove.
        assertEquals("框架剪力墙结构，地上十九层", Quality.row("old_qm_projects", "id", "501").get("description").getAsString());
        assertFalse(description.isEnabled());
    }

    @Test
    public void creatorAcceptsAJoinRequestAmongHisMessages() throws Exception {
        Quality.logIn("zhangwei01", "123456");
        QualityManagementActivity home = Quality.home();
        home.findViewById(R.id.qm_tab_join).performClick();

        // A one-element array lets the lambda hand the row it found back to the test.
        View[] row = new View[1];
        Jobs.waitFor("the join request", () -> (row[0] = OldScreens.rowWith(home.findViewById(R.id.messageList),
                "赵磊申请加入项目滨江商务中心一期")) != null);
        row[0].findViewById(R.id.accept_button).performClick();

        Jobs.waitFor("the request agreed", () -> OldScreens.listTexts((ListView) home.findViewById(R.id.messageList)).contains("已同意"));
        // Message 701 must be marked accepted (status 1), and project 501 must list 10004 among
        // its executors.
        assertEquals(1, Quality.row("old_qm_messages", "id", "701").get("status").getAsInt());
        assertTrue(Quality.row("old_qm_projects", "id", "501").get("executors").toString().contains("\"10004\""));
        home.findViewById(R.id.qm_tab_my_tasks).performClick();
        // The task tab must have no messages; the join request is expected only under the join
        // tab.
        Jobs.waitFor("no task messages", () -> OldScreens.listTexts((ListView) home.findViewById(R.id.messageList)).isEmpty());
    }

    @Test
    public void executorChecksInAndSeesTheRecords() throws Exception {
        Quality.logIn("wangqiang_jz", "wq2020ab");
        // The location must be set before the project opens, so the check-in records it.
        Quality.standAt(30.2090, 120.2125);
        QualityManagementActivity page = Quality.project("滨江商务中心一期");
        page.findViewById(R.id.qm_tab_sign).performClick();
        // The check-in tab builds its button only after it is shown, so the button may be missing
        // at first.
        Jobs.waitFor("the check-in button", () -> page.findViewById(R.id.finish) != null);
        page.findViewById(R.id.finish).performClick();

        Jobs.waitFor("the check-in", () -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        Jobs.waitFor("the records", () -> OldScreens.listTexts(page.findViewById(R.id.registration_list)).contains("已签到3天"));
        // Check-in 954 must belong to the signed-in executor, 10003, and carry the latitude set
        // above.
        assertTrue(Quality.row("old_qm_signs", "id", "954").get("uid").getAsString().equals("10003"));
        assertEquals(30.2090, Quality.row("old_qm_signs", "id", "954").get("latitude").getAsDouble(), 0);
    }

    @Test
    public void managerReadsTheCheckInRecordsOfEachMember() throws Exception {
        Quality.logIn("lijing88", "lj888888");
        QualityManagementActivity page = Quality.project("滨江商务中心一期");
        page.findViewById(R.id.qm_tab_sign_list).performClick();

        // The records list each member with a role, so both the executor and the manager labels
        // must show.
        Jobs.waitFor("the records", () -> Jobs.texts(page).contains("执行者"));
        assertTrue(Jobs.texts(page).contains("管理者"));
        assertTrue(Jobs.texts(page).contains("已签到1天"));
        OldScreens.clickItem(page, R.id.registration_list, "王强建筑");
        RegistrationDetailActivity detail = Jobs.follow(page, RegistrationDetailActivity.class);
        assertTrue(Jobs.texts(detail).contains("已签到2天"));
        // The detail must agree with the list: two days checked in, two records.
        assertTrue(Jobs.texts(detail).contains("签到记录2条"));
    }
}
