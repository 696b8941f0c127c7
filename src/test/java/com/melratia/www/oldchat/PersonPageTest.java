/*
 * Drives the older chat's person page as a signed-in user whose chat id is 10001, checking both
 * the screen and the chat SDK or the stub server behind it. Each test starts from a fresh app and
 * a new chat log-in, seeds the contact it needs, and opens the page through the shared helper,
 * which returns only once the details have loaded. Actions that cross screens, such as sending a
 * message or editing the remark, are followed into the next activity and checked against the SDK's
 * conversations, contact lists and blacklist or the stub server's stored rows. Teardown closes
 * every activity that was started.
 */
package com.melratia.www.oldchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.DemoHelper;
import com.melratia.www.activity.jianxin.chatuidemo.db.UserDao;
import com.melratia.www.activity.jianxin.chatuidemo.ui.ChangeNameActivity;
import com.melratia.www.activity.jianxin.chatuidemo.ui.ChatActivity;
import com.melratia.www.activity.jianxin.chatuidemo.ui.PersonDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import server.OldChatApi;

/** Older chat: a person's page (chat, add or delete the friend, follow, blacklist and back, the remark). */
@RunWith(AppTestRunner.class)
public class PersonPageTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // A fresh app must come before the log-in, because the log-in clears the chat database
        // helper and session held by the running app.
        app = Jobs.freshApp();
        OldChatSession.logIn("zhangwei01", "123456");
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    /**
     * Opens a person's page for a chat id and returns it only once it is usable.
     */
    private PersonDetailActivity page(String uid) throws Exception {
        PersonDetailActivity page = Jobs.start(PersonDetailActivity.class, new Intent().putExtra("username", uid));
        // A non-empty signature is the sign that the person's details have arrived; checking views
        // before then would see the empty layout.
        Jobs.waitFor("the person's details", () -> ((TextView) page.findViewById(R.id.person_signature)).length() > 0);
        return page;
    }

    @Test
    public void chatsWithTheFriend() throws Exception {
        // An empty remark is enough to make 10002 a contact, so the page offers chat instead of
        // add-friend.
        OldChatSession.contact("10002", "");
        PersonDetailActivity page = page("10002");
        page.findViewById(R.id.send_message).performClick();

        ChatActivity chat = Jobs.follow(page, ChatActivity.class);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("明天工地见");
        chat.findViewById(R.id.btn_send).performClick();

        // Switching the SDK session to the friend lets the test read the message from the
        // receiving side, in the conversation keyed by the sender's id 10001.
        EMChatManager.getInstance().logout(null);
        // The callbacks do nothing; the conversation is read straight after this call.
        EMChatManager.getInstance().login("10002", "im-10002", new com.easemob.EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        // The first message of the conversation must be the one just sent, so this expects no
        // earlier messages with 10001.
        EMMessage got = EMChatManager.getInstance().getConversation("10001").getAllMessages().get(0);
        assertEquals("明天工地见", ((TextMessageBody) got.getBody()).getMessage());
    }

    @Test
    public void aStrangersPageFollowsAndAsksToBeFriends() throws Exception {
        // 30003 is never saved as a contact, so the page must show the stranger layout: add-friend
        // shown and delete hidden.
        PersonDetailActivity page = page("30003");
        assertEquals(View.VISIBLE, page.findViewById(R.id.add_friend).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.delete_contact).getVisibility());
        assertTrue(Jobs.texts(page).contains("结构设计师"));

        page.findViewById(R.id.add_friend).performClick();

        // One tap is expected to do two things: put an invitation from 10001 into 30003's pending
        // invitations, and make 10001 follow 30003.
        Jobs.waitFor("the request", () -> EMContactManager.contactInvitations("30003").containsKey("10001"));
        Jobs.waitFor("the follow", () -> FindPeopleAndGroupsTest.follows("10001", "30003"));
    }

    @Test
    public void deletingTheFriendUnfollowsBothWays() throws Exception {
        OldChatSession.contact("10002", "");
        PersonDetailActivity page = page("10002");
        // The friend must already follow the user here, so the later wait proves that deleting
        // removed that follow and not only the user's own.
        assertTrue(FindPeopleAndGroupsTest.follows("10002", "10001"));

        page.findViewById(R.id.delete_contact).performClick();

        // Both the chat database and the helper's in-memory list must drop 10002; checking only
        // one could pass while the other still lists the friend.
        Jobs.waitFor("contact gone", () -> !new UserDao(app).getContactList().containsKey("10002")
                && !DemoHelper.getInstance().getContactList().containsKey("10002"));
        Jobs.waitFor("no follow left", () -> !FindPeopleAndGroupsTest.follows("10002", "10001"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePageClosesOnlyWhenTheDeletionIsDone() throws Exception {
        OldChatSession.contact("10002", "");
        PersonDetailActivity page = page("10002");
        page.findViewById(R.id.delete_contact).performClick();
        // The latest dialog is taken straight after the click, so it is the progress dialog the
        // deletion shows.
        Dialog progress = ShadowDialog.getLatestDialog();
        // At this point the deletion is still running, so the page must still be open under its
        // progress dialog.
        assertFalse("closed under its progress dialog", page.isFinishing());

        Jobs.waitFor("the page closed", page::isFinishing);
        // Once the page has finished, the progress dialog must have been dismissed as well.
        assertFalse(progress.isShowing());
    }

    @Test
    public void blacklistsTheFriendAndTakesThemOffAgain() throws Exception {
        OldChatSession.contact("10002", "");
        PersonDetailActivity page = page("10002");
        TextView black = page.findViewById(R.id.set_black);
        // The label names the next action: first the offer to blacklist, then, after the click,
        // the offer to take the person off again.
        assertEquals("设为黑名单", black.getText().toString());

        black.performClick();
        Jobs.waitFor("on the blacklist", () -> EMContactManager.getInstance().getBlackListUsernames().contains("10002"));
        // The label must change only after the SDK's blacklist holds 10002, which the wait just
        // before has shown.
        assertEquals("设为白名单", black.getText().toString());

        black.performClick();
        Jobs.waitFor("off the blacklist", () -> !EMContactManager.getInstance().getBlackListUsernames().contains("10002"));
    }

    @Test
    public void editsTheRemark() throws Exception {
        OldChatSession.contact("10002", "");
        PersonDetailActivity page = page("10002");
        page.findViewById(R.id.im_activity_person_remark).performClick();
        // The remark editor is started for a result, so its intent is taken from the page's shadow
        // and started by hand.
        Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
        ChangeNameActivity edit = Jobs.start(ChangeNameActivity.class, asked);
        // The stored remark is empty, yet the editor is expected to open with a name already
        // filled in.
        assertEquals("lijing88", ((EditText) edit.findViewById(R.id.et_activity_change_name)).getText().toString());

        ((EditText) edit.findViewById(R.id.et_activity_change_name)).setText("李经理");
        edit.findViewById(R.id.btn_save).performClick();
        Jobs.waitFor("saved", edit::isFinishing);
        // The result is handed back by hand, since starting the editor here does not return its
        // result to the page on its own.
        shadowOf(page).receiveResult(asked, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        assertEquals("李经理", ((TextView) page.findViewById(R.id.tv_activity_person_name)).getText().toString());
        assertEquals("李经理", DemoHelper.getInstance().getContactList().get("10002").getNick());
        // The stub server's remark row must use the friend and remark keys and must have no uid
        // key.
        assertTrue(OldChatApi.listForTest("oldchat_remarks").contains("\"friend\":\"10002\",\"remark\":\"李经理\""));
        assertFalse(OldChatApi.listForTest("oldchat_remarks").contains("\"uid\":\"10002\""));
    }
}
