/*
 * Robolectric tests for finding people and groups and sending them requests: recommended users,
 * search results and recommended groups. openAddFriend reaches the add-friend screen through the
 * IM tab's "+" menu, and the group tests reach group search from the group list. Each request is
 * checked through the invitations or applications recorded by EMClient, looked up by receiver and
 * then by sender 10001, and compared with the message typed in the dialog.
 */
package com.melratia.www.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.im.GroupSearchActivity;
import com.melratia.www.ui.im.ImContactActivity;
import com.melratia.www.ui.im.common.AddFriendActivity;
import com.melratia.www.ui.im.jianxin.JianXinFragment;
import com.melratia.www.ui.im.search.SearchActivity;
import com.melratia.www.ui.im.tongxunlu.groupchat.GroupChatListActivity;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;
import com.melratia.www.ui.zhulian.ZhuLianMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Finding people and groups: recommendations, search, friend requests with a message, joining a group. */
@RunWith(AppTestRunner.class)
public class FindTest {

    private Application app;

    @Before
    public void setUp() {
        app = Jobs.freshApp();
    }

    @After
    public void tearDown() throws Exception {
        Im.closeAll();
    }

    /** The IM tab's "+" menu, 添加好友. */
    static AddFriendActivity openAddFriend(ZhuLianMainActivity zl) throws Exception {
        // Switches to the IM tab first, so the JianXinFragment view exists before its button is
        // looked up.
        Im.tab(zl, R.id.i_xiaoxi);
        Im.fragment(zl, JianXinFragment.class).getView().findViewById(R.id.c_right_image).performClick();
        Im.clickText(Im.latestDialog(), "添加好友");
        return Jobs.follow(zl, AddFriendActivity.class);
    }

    @Test
    public void aRecommendedUserGetsAFriendRequestWithAMessage() throws Exception {
        AddFriendActivity add = openAddFriend(Im.openMemberArea(app));
        // Once one recommended user shows, the list must leave out existing friends and service
        // accounts; these checks run right after the wait.
        Jobs.waitFor("the recommendations", () -> Im.shows(add, "赵磊"));
        assertFalse("friends are not recommended", Im.shows(add, "李静"));
        assertFalse("service accounts are not recommended", Im.shows(add, "平台客服"));

        // The message is typed in a dialog and confirmed; the check reads the text stored for the
        // invitation to user 10004 from user 10001.
        ContactsTest.row(add.getWindow().getDecorView(), "赵磊").findViewById(R.id.add_friend).performClick();
        Im.answerDialog("张伟，做钢结构的", "确定");

        Jobs.waitFor("the request sent", () -> "张伟，做钢结构的".equals(EMClient.contactInvitations("10004").get("10001")));
    }

    @Test
    public void aUserFoundBySearchIsAskedToBeAFriendFromTheirProfile() throws Exception {
        AddFriendActivity add = openAddFriend(Im.openMemberArea(app));
        add.findViewById(R.id.ll_search).performClick();
        SearchActivity search = Jobs.follow(add, SearchActivity.class);
        EditText field = search.findViewById(R.id.search_et);
        // Focus is set on the field and on the shadow activity before the search action, as in
        // ContactsTest's company search.
        field.requestFocus();
        shadowOf(search).setCurrentFocus(field);
        field.setText("赵");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Jobs.waitFor("the user found", () -> Im.shows(search, "赵磊"));
        // The found user's profile offers the friend request, and the message must arrive exactly
        // as typed.
        Im.clickText(search, "赵磊");
        IMUserInfoActivity profile = Jobs.follow(search, IMUserInfoActivity.class);
        Im.clickText(profile, "加为好友");
        Im.answerDialog("想请教钢结构", "确定");

        Jobs.waitFor("the request sent", () -> "想请教钢结构".equals(EMClient.contactInvitations("10004").get("10001")));
    }

    @Test
    public void aRecommendedGroupIsAskedToJoinWithAMessage() throws Exception {
        ImContactActivity contacts = Im.openContacts(Im.openMemberArea(app));
        Im.clickText(contacts, "群聊");
        GroupChatListActivity groups = Jobs.follow(contacts, GroupChatListActivity.class);
        Jobs.waitFor("my group", () -> Im.shows(groups, "杭州钢结构交流群"));
        // On the group list c_right_image_2 opens group search.
        groups.findViewById(R.id.c_right_image_2).performClick();
        GroupSearchActivity groupSearch = Jobs.follow(groups, GroupSearchActivity.class);

        Jobs.waitFor("a recommended group", () -> Im.shows(groupSearch, "幕墙施工技术群"));
        // row() itself waits for the group to show, so no separate wait comes before pressing its
        // add button.
        ContactsTest.row(groupSearch.getWindow().getDecorView(), "幕墙施工技术群").findViewById(R.id.add_friend).performClick();
        Im.answerDialog("做幕墙的，想加入", "确定");

        // The application to group 20002 must be stored under sender 10001 with the typed message.
        Jobs.waitFor("the application sent", () -> "做幕墙的，想加入".equals(EMClient.groupApplications("20002").get("10001")));
    }

    @Test
    public void aJoinRequestWithoutAMessageIsNotSent() throws Exception {
        ImContactActivity contacts = Im.openContacts(Im.openMemberArea(app));
        Im.clickText(contacts, "群聊");
        GroupChatListActivity groups = Jobs.follow(contacts, GroupChatListActivity.class);
        Jobs.waitFor("my group", () -> Im.shows(groups, "杭州钢结构交流群"));
        groups.findViewById(R.id.c_right_image_2).performClick();
        GroupSearchActivity groupSearch = Jobs.follow(groups, GroupSearchActivity.class);
        // Here only row() waits for the recommended group.
        ContactsTest.row(groupSearch.getWindow().getDecorView(), "幕墙施工技术群").findViewById(R.id.add_friend).performClick();

        // Confirming with an empty message must leave group 20002 with no applications.
        Im.answerDialog("", "确定");

        Jobs.waitFor("a while", () -> true);
        assertTrue(EMClient.groupApplications("20002").isEmpty());
    }
}
