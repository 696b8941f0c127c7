/*
 * Robolectric tests that drive the contacts screen and check both what it shows and what the
 * server records for the signed-in user. Before each test setUp builds a fresh app and keeps its
 * ImContactActivity, so every test starts from the same seeded data. The static helpers friendIds
 * and blacks read the user's server record afresh on each call, so they can sit inside wait
 * conditions. row climbs from a shown text to its list row, and FeedTest, FindTest and GroupsTest
 * reuse it. Tests act through clicks, then wait on server state or shown text rather than on fixed
 * delays.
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

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.im.ComNumActivity;
import com.melratia.www.ui.im.ImContactActivity;
import com.melratia.www.ui.im.tongxunlu.groupchat.GroupChatListActivity;
import com.melratia.www.ui.im.tongxunlu.newfriend.NewFriendActivity;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;


/** Contacts: friends A–Z, new friend requests, my groups, the blacklist, company accounts. */
@RunWith(AppTestRunner.class)
public class ContactsTest {

    private Application app;
    private ImContactActivity contacts;

    @Before
    public void setUp() throws Exception {
        app = Jobs.freshApp();
        contacts = Im.openContacts(Im.openMemberArea(app));
    }

    @After
    public void tearDown() throws Exception {
        Im.closeAll();
    }

    /**
     * Collects the "id" of each object in the "friends" array as strings, in array order; nothing
     * is cached, so each wait that calls it sees the latest record.
     */
    static List<String> friendIds() throws Exception {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : Im.serverUser(Im.USER).getAsJsonArray("friends")) {
            ids.add(e.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    /**
     * Unlike friendIds, this tolerates a record with no "blacks" member and returns an empty list,
     * so a dropped key and an emptied array look the same to callers; entries are plain strings,
     * not objects.
     */
    static List<String> blacks() throws Exception {
        List<String> ids = new ArrayList<>();
        JsonObject me = Im.serverUser(Im.USER);
        if (me.has("blacks")) {
            for (JsonElement e : me.getAsJsonArray("blacks")) {
                ids.add(e.getAsString());
            }
        }
        return ids;
    }

    /** The list row (a direct child of a RecyclerView) holding this text. */
    static View row(View root, String text) throws Exception {
        Jobs.waitFor("\"" + text + "\" shown", () -> Im.findText(root, text) != null);
        View v = Im.findText(root, text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void friendsAreListedByInitialLetterAfterTheFourEntries() throws Exception {
        // indexOf takes the first occurrence in the collected texts, so the checks fix this order:
        // the blacklist entry, the L header, its friend, the W header, its friend.
        Jobs.waitFor("the friends", () -> Im.shows(contacts, "王强建筑"));
        List<String> texts = Jobs.texts(contacts);
        assertTrue(texts.indexOf("黑名单") < texts.indexOf("L"));
        assertTrue(texts.indexOf("L") < texts.indexOf("李工"));
        assertTrue(texts.indexOf("李工") < texts.indexOf("W"));
        assertTrue(texts.indexOf("W") < texts.indexOf("王强建筑"));
    }

    @Test
    public void aFriendRequestIsAcceptedAndAGroupApplicationRefused() throws Exception {
        Im.clickText(contacts, "新的朋友");
        NewFriendActivity requests = Jobs.follow(contacts, NewFriendActivity.class);

        // The row is picked by the request's message, so the add button pressed belongs to that
        // request; accepting it must add user 10004 to the server's friend list.
        row(requests.getWindow().getDecorView(), "我是赵磊，想跟您请教钢结构问题").findViewById(R.id.add).performClick();
        Jobs.waitFor("the accepted friend", () -> friendIds().contains("10004"));
        row(requests.getWindow().getDecorView(), "申请入群:申请加入交流群").findViewById(R.id.refuse).performClick();
        Jobs.waitFor("the refusal shown", () -> Im.shows(requests, "已拒绝"));

        // A screen started from scratch shows both answers only if they were stored, not just
        // drawn on the first screen; the last check makes sure no plain agree text is left.
        NewFriendActivity again = Jobs.start(NewFriendActivity.class, null);
        Jobs.waitFor("both answers kept", () -> Im.shows(again, "已同意") && Im.shows(again, "已拒绝"));
        assertFalse(Im.shows(again, "同意"));
    }

    @Test
    public void myGroupsListsOnlyGroupsIAmIn() throws Exception {
        Im.clickText(contacts, "群聊");
        GroupChatListActivity groups = Jobs.follow(contacts, GroupChatListActivity.class);

        // Group 20001 must be listed, while the other seeded group, which this user is not in,
        // must not.
        Jobs.waitFor("my group", () -> Im.shows(groups, "杭州钢结构交流群"));
        assertFalse(Im.shows(groups, "幕墙施工技术群"));
    }

    @Test
    public void aFriendBlacklistedFromTheProfileIsRemovedFromTheBlacklist() throws Exception {
        Im.clickText(contacts, "李工");
        IMUserInfoActivity profile = Jobs.follow(contacts, IMUserInfoActivity.class);
        // The menu button is clicked only once it has become visible.
        Jobs.waitFor("the friend's menu", () -> profile.findViewById(R.id.c_right_image).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.c_right_image).performClick();
        Im.clickText(Im.latestDialog(), "加入黑名单");
        Jobs.waitFor("the friend blacklisted", () -> blacks().contains("10002"));
        Jobs.waitFor("the profile offering removal", () -> Im.shows(profile, "移出黑名单"));

        // The blacklist opens in GroupChatListActivity, the same class used for the group list and
        // for company accounts; its row is found by the name shown for user 10002.
        Im.clickText(contacts, "黑名单");
        GroupChatListActivity blacklist = Jobs.follow(contacts, GroupChatListActivity.class);
        row(blacklist.getWindow().getDecorView(), "李静").findViewById(R.id.remove).performClick();

        Jobs.waitFor("the row gone", () -> !Im.shows(blacklist, "李静"));
        // blacks() is empty both when the server empties the array and when it drops the key.
        assertTrue(blacks().isEmpty());
    }

    @Test
    public void companyAccountsAreFilteredAndOneDeleted() throws Exception {
        Im.clickText(contacts, "企业号");
        GroupChatListActivity companies = Jobs.follow(contacts, GroupChatListActivity.class);
        Jobs.waitFor("the company account", () -> Im.shows(companies, "王强建筑"));
        // A plain friend must not appear among company accounts.
        assertFalse(Im.shows(companies, "李静"));
        companies.findViewById(R.id.c_right_image).performClick();
        ComNumActivity search = Jobs.follow(companies, ComNumActivity.class);
        EditText field = search.findViewById(R.id.search_et);

        field.requestFocus();
        shadowOf(search).setCurrentFocus(field); // the user taps into the field
        // A one-character query must clear the company account from the list; the two-character
        // one brings it back, and its remove button must then delete friend 10003 on the server
        // and its row on screen.
        field.setText("李");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Jobs.waitFor("nothing matching", () -> !Im.shows(search, "王强建筑"));
        field.setText("王强");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        row(search.getWindow().getDecorView(), "王强建筑").findViewById(R.id.remove).performClick();

        Jobs.waitFor("the account deleted", () -> !friendIds().contains("10003"));
        Jobs.waitFor("its row gone", () -> !Im.shows(search, "王强建筑"));
    }
}
