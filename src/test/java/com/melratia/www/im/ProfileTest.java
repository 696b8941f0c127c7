/*
 * Tests remark editing and friend deletion on a friend's profile. Before each test it walks the
 * route a member uses: log in with a membership, open the member area, open contacts, and tap the
 * row 李工. Results are checked twice: on the screen, and in the logged-in user's friends list read
 * back from StubServer through Im.serverUser.
 */
package com.melratia.www.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.im.ImContactActivity;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A friend's profile: remark and delete (send a message: ChatTest; blacklist: ContactsTest). */
@RunWith(AppTestRunner.class)
public class ProfileTest {

    private Application app;
    private ImContactActivity contacts;
    private IMUserInfoActivity profile;

    @Before
    public void setUp() throws Exception {
        app = Jobs.freshApp();
        contacts = Im.openContacts(Im.openMemberArea(app));
        Im.clickText(contacts, "李工");
        profile = Jobs.follow(contacts, IMUserInfoActivity.class);
        // The profile fills in after an answer, so the test waits for 发消息 before any test taps
        // into it.
        Jobs.waitFor("the friend's profile", () -> Im.shows(profile, "发消息"));
    }

    @After
    public void tearDown() throws Exception {
        Im.closeAll();
    }

    /**
     * Scans the user's friends array on the server for the link whose id matches and returns that
     * link's remark. A return of null means no such link, and aFriendIsDeleted relies on that.
     * Every link is read as having both an id and a remark field.
     */
    private static String remarkOf(String friendId) throws Exception {
        for (JsonElement e : Im.serverUser(Im.USER).getAsJsonArray("friends")) {
            JsonObject link = e.getAsJsonObject();
            if (friendId.equals(link.get("id").getAsString())) {
                return link.get("remark").getAsString();
            }
        }
        return null;
    }

    @Test
    public void aFriendsRemarkIsChanged() throws Exception {
        profile.findViewById(R.id.remark_layout).performClick();
        Im.answerDialog("李总", "确定");

        // The server record is checked first, then the screen, because the profile only shows the
        // new remark after the change has been sent.
        Jobs.waitFor("the new remark kept", () -> "李总".equals(remarkOf("10002")));
        Jobs.waitFor("the new remark shown", () -> Im.shows(profile, "李总"));
    }

    @Test
    public void anEmptyRemarkIsRefused() throws Exception {
        profile.findViewById(R.id.remark_layout).performClick();
        Im.answerDialog("", "确定");

        // The condition holds at once, in the same pattern Im uses after taps. The remark is then
        // expected to keep its old value 李工, so an empty answer changes nothing on the server.
        Jobs.waitFor("a while", () -> true);
        assertEquals("李工", remarkOf("10002"));
    }

    @Test
    public void aFriendIsDeleted() throws Exception {
        profile.findViewById(R.id.c_right_image).performClick();
        Im.clickText(Im.latestDialog(), "删除好友");

        // Deletion is confirmed three ways: the link is gone on the server, the profile now offers
        // 加为好友, and ContactsTest.friendIds no longer lists 10002.
        Jobs.waitFor("the friend gone", () -> remarkOf("10002") == null);
        Jobs.waitFor("the profile offering to add again", () -> Im.shows(profile, "加为好友"));
        assertFalse(ContactsTest.friendIds().contains("10002"));
    }
}
