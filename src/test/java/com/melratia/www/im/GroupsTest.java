/*
 * Robolectric tests for managing a group: creating one from friends, members, admins, mute and
 * group black lists, settings, tags, name, notice, description, group message and ownership. Most
 * tests reach the details of seeded group 20001 through contacts, the group list and the group
 * chat, act there, and then check fields of the group's server record such as owner, members,
 * admins or rejects. Results from chooser screens are handed back by hand with returnResult, since
 * Robolectric does not pass them between activities. The owner of group 20001 is user 10001; tests
 * for a plain member sign in as a second account first.
 */
package com.melratia.www.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.im.ImContactActivity;
import com.melratia.www.ui.im.chat.ChatActivity;
import com.melratia.www.ui.im.jianxin.JianXinFragment;
import com.melratia.www.ui.im.tongxunlu.groupchat.AdministratorActivity;
import com.melratia.www.ui.im.tongxunlu.groupchat.ChooseUserActivity;
import com.melratia.www.ui.im.tongxunlu.groupchat.GroupBlackNameOrStopTalkActivity;
import com.melratia.www.ui.im.tongxunlu.groupchat.GroupChatListActivity;
import com.melratia.www.ui.im.tongxunlu.groupchat.GroupChooseMembersActivity;
import com.melratia.www.ui.im.tongxunlu.groupchat.GroupMembersListActivity;
import com.melratia.www.ui.im.tongxunlu.groupchat.GroupSetActivity;
import com.melratia.www.ui.im.tongxunlu.groupchat.GroupTagActivity;
import com.melratia.www.ui.im.tongxunlu.groupchat.TransformGroupActivity;
import com.melratia.www.ui.im.tongxunlu.groupchat.UpdateGroupNameActivity;
import com.melratia.www.ui.im.tongxunlu.groupchat.UpdateGroupOpenActivity;
import com.melratia.www.ui.im.userinfo.GroupDetailActivity;
import com.melratia.www.ui.zhulian.ZhuLianMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Groups: create, members, admins, mute and black lists, settings, tags, name, notice, description, owner. */
@RunWith(AppTestRunner.class)
public class GroupsTest {

    /**
     * Id of the seeded group behind openGroupDetail; the server checks read it.
     */
    private static final String GROUP = "20001";

    private Application app;

    @Before
    public void setUp() {
        app = Jobs.freshApp();
    }

    @After
    public void tearDown() throws Exception {
        Im.closeAll();
    }

    /** My group's chat from contacts, then its details from the chat's top-right button. */
    private GroupDetailActivity openGroupDetail() throws Exception {
        // The owner is offered dissolving the group, so this overload waits for that label.
        return openGroupDetail(Im.openMemberArea(app), "解散群组");
    }

    /**
     * leaveButton is the label expected for the signed-in account: the dissolve label for the
     * owner, the quit label for a member. The wait also needs member 10003's name, so the member
     * grid has loaded before the caller acts.
     */
    private GroupDetailActivity openGroupDetail(ZhuLianMainActivity zl, String leaveButton) throws Exception {
        ImContactActivity contacts = Im.openContacts(zl);
        Im.clickText(contacts, "群聊");
        GroupChatListActivity groups = Jobs.follow(contacts, GroupChatListActivity.class);
        Im.clickText(groups, "杭州钢结构交流群");
        ChatActivity chat = Jobs.follow(groups, ChatActivity.class);
        Jobs.waitFor("the group chat", () -> Im.shows(chat, "杭州钢结构交流群"));
        chat.findViewById(R.id.c_right_image).performClick();
        GroupDetailActivity detail = Jobs.follow(chat, GroupDetailActivity.class);
        Jobs.waitFor("the members", () -> Im.shows(detail, "王强建筑") && Im.shows(detail, leaveButton));
        return detail;
    }

    private static void done(Activity activity) throws Exception {
        // Every edit and chooser screen in this file confirms with the same 完成 label.
        Im.clickText(activity, "完成");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The chooser's result handed back to the screen that asked for it. */
    private static void returnResult(Activity from, Activity chooser) throws Exception {
        // The chooser must be finishing before its result code and data are read; the request is
        // then taken from from's shadow and fed back, so the asking screen receives them.
        Jobs.waitFor("the chooser finished", chooser::isFinishing);
        Intent asked = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(asked, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    @Test
    public void aGroupIsCreatedFromFriends() throws Exception {
        ZhuLianMainActivity zl = Im.openMemberArea(app);
        Im.tab(zl, R.id.i_xiaoxi);
        Im.fragment(zl, JianXinFragment.class).getView().findViewById(R.id.c_right_image).performClick();
        Im.clickText(Im.latestDialog(), "创建群聊");
        ChooseUserActivity choose = Jobs.follow(zl, ChooseUserActivity.class);
        // Users 10002 and 10003 are picked by name; with creator 10001 the new group has exactly
        // three members, and the creator owns it.
        Im.clickText(choose, "李静");
        Im.clickText(choose, "王强建筑");
        done(choose);

        ChatActivity chat = Jobs.follow(choose, ChatActivity.class);
        // The new group's id comes from the chat's "id" extra and is used to read its name from
        // the server before looking for it on the chat screen.
        String id = chat.getIntent().getStringExtra("id");
        Jobs.waitFor("the new group's chat", () -> Im.shows(chat, Im.serverGroup(id).get("groupname").getAsString()));
        assertEquals(3, Im.groupList(id, "members").size());
        assertTrue(Im.groupList(id, "members").containsAll(java.util.Arrays.asList("10001", "10002", "10003")));
        assertEquals("10001", Im.serverGroup(id).get("owner").getAsString());
    }

    @Test
    public void aMemberIsRemovedAndAddedAgain() throws Exception {
        GroupDetailActivity detail = openGroupDetail();
        RecyclerView grid = detail.findViewById(R.id.group_user_rv);
        // The last cell of the member grid opens the removal list; on the fresh screen below, the
        // second-to-last cell opens the chooser for adding.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        GroupMembersListActivity remove = Jobs.follow(detail, GroupMembersListActivity.class);
        Im.clickText(remove, "王强建筑");
        done(remove);
        // Removal needs a confirmation before the server drops member 10003.
        Im.clickText(Im.latestDialog(), "确定");
        Jobs.waitFor("the member removed", () -> !Im.groupList(GROUP, "members").contains("10003"));

        // A fresh detail screen from the same intent shows the members as the server now has them.
        GroupDetailActivity again = Jobs.start(GroupDetailActivity.class, detail.getIntent());
        Jobs.waitFor("the members without him", () -> Im.shows(again, "李静") && !Im.shows(again, "王强建筑"));
        RecyclerView grid2 = again.findViewById(R.id.group_user_rv);
        grid2.getChildAt(grid2.getChildCount() - 2).performClick();
        ChooseUserActivity add = Jobs.follow(again, ChooseUserActivity.class);
        Im.clickText(add, "王强建筑");
        done(add);
        Jobs.waitFor("the member added", () -> Im.groupList(GROUP, "members").contains("10003"));
    }

    @Test
    public void anAdminIsRemovedAndAnotherAdded() throws Exception {
        GroupDetailActivity detail = openGroupDetail();
        detail.findViewById(R.id.group_admin_layout).performClick();
        AdministratorActivity admins = Jobs.follow(detail, AdministratorActivity.class);
        // The tag on the admin row removes that admin; the admins list then being empty shows
        // 10002 was the only admin.
        ContactsTest.row(admins.getWindow().getDecorView(), "李静").findViewById(R.id.tag).performClick();
        Jobs.waitFor("the admin removed", () -> Im.groupList(GROUP, "admins").isEmpty());

        RecyclerView rows = admins.findViewById(R.id.rv);
        // The last row of the admin list opens the member chooser.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        GroupChooseMembersActivity choose = Jobs.follow(admins, GroupChooseMembersActivity.class);
        Im.clickText(choose, "王强建筑");
        done(choose);
        Jobs.waitFor("the new admin", () -> Im.groupList(GROUP, "admins").contains("10003"));
        // Called after the server check; the new admin's name is looked for on the list only once
        // the result is handed back.
        returnResult(admins, choose);
        Jobs.waitFor("the new admin listed", () -> Im.shows(admins, "王强建筑"));
    }

    /** Adds 王强建筑 to the list behind the detail row, then takes him out again. */
    private void addAndRemoveFromList(int row, String list) throws Exception {
        GroupDetailActivity detail = openGroupDetail();
        detail.findViewById(row).performClick();
        GroupBlackNameOrStopTalkActivity screen = Jobs.follow(detail, GroupBlackNameOrStopTalkActivity.class);
        screen.findViewById(R.id.c_right_image).performClick();
        GroupChooseMembersActivity choose = Jobs.follow(screen, GroupChooseMembersActivity.class);
        Im.clickText(choose, "王强建筑");
        done(choose);
        // The server must list 10003 before the chooser's result is handed back; the delete button
        // on his row must then take him off both the server list and the screen.
        Jobs.waitFor("him on the list", () -> Im.groupList(GROUP, list).contains("10003"));
        returnResult(screen, choose);

        ContactsTest.row(screen.getWindow().getDecorView(), "王强建筑").findViewById(R.id.delete).performClick();
        Jobs.waitFor("him off the list", () -> !Im.groupList(GROUP, list).contains("10003"));
        Jobs.waitFor("his row gone", () -> !Im.shows(screen, "王强建筑"));
    }

    @Test
    public void aMemberIsMutedAndUnmuted() throws Exception {
        addAndRemoveFromList(R.id.group_canottalk_layout, "mutes");
    }

    @Test
    public void aMemberIsBlacklistedInTheGroupAndTakenOff() throws Exception {
        addAndRemoveFromList(R.id.group_blackname_layout, "groupblacks");
    }

    @Test
    public void settingsMakeTheGroupPrivateStopInvitesAndBlockItsMessages() throws Exception {
        GroupDetailActivity detail = openGroupDetail();
        detail.findViewById(R.id.group_set_layout).performClick();
        GroupSetActivity set = Jobs.follow(detail, GroupSetActivity.class);

        // siyou must set ispublic to 0 and inv_1 must set allowinvites to 0; each is confirmed on
        // the server before the next click.
        set.findViewById(R.id.siyou).performClick();
        Jobs.waitFor("the group private", () -> Im.serverGroup(GROUP).get("ispublic").getAsInt() == 0);
        set.findViewById(R.id.inv_1).performClick();
        Jobs.waitFor("invites stopped", () -> Im.serverGroup(GROUP).get("allowinvites").getAsInt() == 0);
        set.findViewById(R.id.set_layout).performClick();
        // The message setting opens a dialog with a wheel; the first NumberPicker found is set to
        // 2 and confirmed, after which 10001 must be in rejects and set_state must show the
        // blocking label.
        NumberPicker wheel = firstNumberPicker(Im.latestDialog());
        wheel.setValue(2);
        Im.clickText(Im.latestDialog(), "确定");
        Jobs.waitFor("messages blocked", () -> Im.groupList(GROUP, "rejects").contains("10001"));
        Jobs.waitFor("the state shown", () -> "屏蔽群消息".equals(((android.widget.TextView) set.findViewById(R.id.set_state)).getText().toString()));
    }

    @Test
    public void blockingTheGroupsMessagesAgainKeepsThemBlocked() throws Exception {
        // The same setting is applied twice by member 10002 under the second account; the second
        // round must not undo the first, so 10002 stays in rejects and the label stays.
        ZhuLianMainActivity zl = Im.openMemberArea(Im.openCentre(app, "lijing88", "lj888888", "50002"));
        GroupDetailActivity detail = openGroupDetail(zl, "退出本群");
        detail.findViewById(R.id.group_set_layout).performClick();
        GroupSetActivity set = Jobs.follow(detail, GroupSetActivity.class);
        for (int i = 0; i < 2; i++) {
            set.findViewById(R.id.set_layout).performClick();
            firstNumberPicker(Im.latestDialog()).setValue(2);
            Im.clickText(Im.latestDialog(), "确定");
            Jobs.answered();
        }
        assertTrue(Im.groupList(GROUP, "rejects").contains("10002"));
        assertEquals("屏蔽群消息", ((android.widget.TextView) set.findViewById(R.id.set_state)).getText().toString());
    }

    /**
     * Depth-first search in child order: returns root itself if it is a picker, otherwise the
     * first picker inside the earliest child holding one, or null when none exists; with pickers
     * under children 1 and 2 of a layout, the one under child 1 is returned.
     */
    private static NumberPicker firstNumberPicker(android.view.View root) {
        if (root instanceof NumberPicker) {
            return (NumberPicker) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                NumberPicker found = firstNumberPicker(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tagsAreSet() throws Exception {
        GroupDetailActivity detail = openGroupDetail();
        detail.findViewById(R.id.group_tag_layout).performClick();
        GroupTagActivity tags = Jobs.follow(detail, GroupTagActivity.class);
        // tag1 comes prefilled from the server and only tag3 is typed, so the saved value is the
        // three tags joined by commas, with the seeded second tag kept in the middle.
        assertEquals("钢结构", ((EditText) tags.findViewById(R.id.tag1)).getText().toString());
        type(tags, R.id.tag3, "网架");
        done(tags);

        Jobs.waitFor("the tags kept", () -> "钢结构,杭州,网架".equals(Im.serverGroup(GROUP).get("tags").getAsString()));
    }

    @Test
    public void theGroupIsRenamedButNotToNothing() throws Exception {
        GroupDetailActivity detail = openGroupDetail();
        detail.findViewById(R.id.group_name_layout).performClick();
        UpdateGroupNameActivity name = Jobs.follow(detail, UpdateGroupNameActivity.class);
        // An empty name is not saved: after the click the server still holds the seeded name.
        type(name, R.id.et, "");
        done(name);
        Jobs.waitFor("a while", () -> true);
        assertEquals("杭州钢结构交流群", Im.serverGroup(GROUP).get("groupname").getAsString());

        // a name the server refuses keeps the screen open
        type(name, R.id.et, "  ");
        // The refusal toast appears and the screen stays open, so the same screen is reused for
        // the valid name.
        done(name);
        Jobs.waitFor("the refusal", () -> "请输入群名称".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(name.isFinishing());

        type(name, R.id.et, "杭州钢构同行群");
        done(name);
        Jobs.waitFor("the new name", () -> "杭州钢构同行群".equals(Im.serverGroup(GROUP).get("groupname").getAsString()));
    }

    @Test
    public void theNoticeAndTheDescriptionAreChanged() throws Exception {
        GroupDetailActivity detail = openGroupDetail();
        detail.findViewById(R.id.group_open_layout).performClick();
        UpdateGroupOpenActivity notice = Jobs.follow(detail, UpdateGroupOpenActivity.class);
        // The notice field comes prefilled with the seeded notice.
        assertEquals("欢迎各位钢构同行，请文明交流", ((EditText) notice.findViewById(R.id.et)).getText().toString());
        type(notice, R.id.et, "周五下午开交流会");
        done(notice);
        Jobs.waitFor("the notice", () -> "周五下午开交流会".equals(Im.serverGroup(GROUP).get("notice").getAsString()));

        // The description row opens the same screen class with its own field; the detail screen
        // from the first click is reused.
        detail.findViewById(R.id.group_desc_layout).performClick();
        UpdateGroupOpenActivity desc = Jobs.follow(detail, UpdateGroupOpenActivity.class);
        type(desc, R.id.et, "杭州钢结构同行交流");
        done(desc);
        Jobs.waitFor("the description", () -> "杭州钢结构同行交流".equals(Im.serverGroup(GROUP).get("description").getAsString()));
    }

    @Test
    public void theGroupMessageIsSentButNotBlank() throws Exception {
        GroupDetailActivity detail = openGroupDetail();
        detail.findViewById(R.id.group_notif_layout).performClick();
        UpdateGroupOpenActivity msg = Jobs.follow(detail, UpdateGroupOpenActivity.class);
        // Whitespace alone is refused with a toast and the screen stays open.
        type(msg, R.id.et, "  ");
        done(msg);
        Jobs.waitFor("the refusal", () -> "请输入群消息".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(msg.isFinishing());

        type(msg, R.id.et, "明早八点工地集合");
        done(msg);
        // has("msg") comes first because Gson's get returns null for a missing member, and
        // getAsString on null would throw.
        Jobs.waitFor("the message", () -> Im.serverGroup(GROUP).has("msg")
                && "明早八点工地集合".equals(Im.serverGroup(GROUP).get("msg").getAsString()));
        // The screen is expected to finish once the message is stored.
        Jobs.waitFor("sent", msg::isFinishing);
    }

    @Test
    public void ownershipIsTransferred() throws Exception {
        GroupDetailActivity detail = openGroupDetail();
        detail.findViewById(R.id.group_transform_layout).performClick();
        TransformGroupActivity transfer = Jobs.follow(detail, TransformGroupActivity.class);
        // Choosing member 10002 and confirming must make 10002 owner; a fresh detail screen then
        // offers quitting instead of dissolving.
        Im.clickText(transfer, "李静");
        Im.clickText(Im.latestDialog(), "确定");

        Jobs.waitFor("the new owner", () -> "10002".equals(Im.serverGroup(GROUP).get("owner").getAsString()));
        GroupDetailActivity again = Jobs.start(GroupDetailActivity.class, detail.getIntent());
        Jobs.waitFor("no longer the owner", () -> Im.shows(again, "退出本群"));
        assertFalse(Im.shows(again, "解散群组"));
    }

    @Test
    public void aMemberWhoIsNotTheOwnerCannotTransferTheGroup() throws Exception {
        ZhuLianMainActivity zl = Im.openMemberArea(Im.openCentre(app, "lijing88", "lj888888", "50002"));
        GroupDetailActivity detail = openGroupDetail(zl, "退出本群");

        // For a plain member the transfer row answers with a dialog saying only the owner may do
        // this.
        detail.findViewById(R.id.group_transform_layout).performClick();

        Jobs.waitFor("the refusal", () -> Im.findText(Im.latestDialog(), "该功能只允许群主操作") != null);
        Jobs.waitFor("a while", () -> true);
        // No screen may have been started, and the owner on the server must still be 10001.
        org.junit.Assert.assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals("10001", Im.serverGroup(GROUP).get("owner").getAsString());
    }
}
