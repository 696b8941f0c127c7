/*
 * Covers the chat screens of the member area: a text to a friend showing in the conversation list,
 * sending in a group and receiving an incoming group message, recreating a chat screen, and
 * opening a friend's incoming message. Incoming messages are injected with EMClient.receiveText
 * and receiveGroupText, and tests check what they produce in the views and, in one case, in the
 * conversation store. The Im helpers open the member area, its tabs and contacts, and close
 * everything after each test.
 */
package com.melratia.www.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMTextMessageBody;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.im.ImContactActivity;
import com.melratia.www.ui.im.chat.ChatActivity;
import com.melratia.www.ui.im.tongxunlu.groupchat.GroupChatListActivity;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;
import com.melratia.www.ui.zhulian.ZhuLianMainActivity;
import com.melratia.www.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Conversations and chat: with a friend and in a group, sent texts in the list, incoming messages. */
@RunWith(AppTestRunner.class)
public class ChatTest {

    /**
     * Replaced for each test by setUp.
     */
    private Application app;

    @Before
    public void setUp() {
        app = Jobs.freshApp();
    }

    @After
    public void tearDown() throws Exception {
        // Closes through Im rather than Jobs, so the chat side is shut down as well.
        Im.closeAll();
    }

    /**
     * The input and send views are found by their tags. The wait covers the input being attached
     * late, and the second wait makes sure the text is shown before the caller goes on.
     */
    static void send(ChatActivity chat, String text) throws Exception {
        Jobs.waitFor("the chat input", () -> chat.getWindow().getDecorView().findViewWithTag("ease_input") != null);
        View root = chat.getWindow().getDecorView();
        ((EditText) root.findViewWithTag("ease_input")).setText(text);
        root.findViewWithTag("ease_send").performClick();
        Jobs.waitFor("the sent text in the chat", () -> Im.shows(chat, text));
    }

    @Test
    public void aTextSentToAFriendShowsInTheConversationList() throws Exception {
        ZhuLianMainActivity zl = Im.openMemberArea(app);
        ImContactActivity contacts = Im.openContacts(zl);
        // Held while the chat is opened and resumed only before the message tab is read.
        Im.zhuLian.pause();
        Im.clickText(contacts, "李工");
        IMUserInfoActivity profile = Jobs.follow(contacts, IMUserInfoActivity.class);
        Im.clickText(profile, "发消息");
        ChatActivity chat = Jobs.follow(profile, ChatActivity.class);
        // The chat title shows the friend's name, not the name of the contact row that was tapped.
        Jobs.waitFor("the friend's name as title", () -> Im.shows(chat, "李静"));

        send(chat, "明天上午到工地碰头");

        Im.zhuLian.resume();
        Im.tab(zl, R.id.i_xiaoxi);
        Jobs.waitFor("the conversation in the list", () -> Im.shows(zl, "明天上午到工地碰头"));
        // The conversation store must hold the text as its last message, not just the list view.
        EMConversation sent = EMClient.getInstance().chatManager().getConversation("10002", EMConversation.EMConversationType.Chat);
        assertEquals("明天上午到工地碰头", ((EMTextMessageBody) sent.getLastMessage().getBody()).getMessage());
    }

    @Test
    public void aGroupChatSendsAndShowsAnIncomingMessage() throws Exception {
        ZhuLianMainActivity zl = Im.openMemberArea(app);
        ImContactActivity contacts = Im.openContacts(zl);
        Im.clickText(contacts, "群聊");
        GroupChatListActivity groups = Jobs.follow(contacts, GroupChatListActivity.class);
        Im.clickText(groups, "杭州钢结构交流群");
        ChatActivity chat = Jobs.follow(groups, ChatActivity.class);
        Jobs.waitFor("the group's name and notice bar", () -> Im.shows(chat, "杭州钢结构交流群")
                && chat.findViewById(R.id.gonggao_layout).getVisibility() == View.VISIBLE);

        send(chat, "周五开会");
        // Arrives in the group from another member, so it tests receiving as well as the sent text
        // above.
        EMClient.receiveGroupText("20001", "10003", "收到，准时到");
        Jobs.waitFor("the incoming text in the chat", () -> Im.shows(chat, "收到，准时到"));

        Im.tab(zl, R.id.i_xiaoxi);
        Jobs.waitFor("the group conversation in the list", () -> Im.shows(zl, "收到，准时到"));
        assertTrue(Im.shows(zl, "杭州钢结构交流群"));
    }

    @Test
    public void aTurnedChatKeepsOneConversation() throws Exception {
        ZhuLianMainActivity zl = openIncomingMessage();
        // Built directly so the test can recreate it; the finally block tears it down itself.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(zl).getNextStartedActivity()).setup();
        try {
            Jobs.waitFor("the message in its chat", () -> Im.shows(chat.get(), "报价单已发您邮箱"));
            // Recreates the activity as a configuration change would, rebuilding the fragments
            // from saved state.
            chat.recreate();
            Jobs.answered();
            // Exactly one fragment must sit in the container; a second one would mean recreation
            // added a duplicate chat.
            assertEquals(1, chat.get().getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f.getId() == R.id.container).count());
        } finally {
            // Paused, stopped and destroyed in order even when an assertion fails.
            chat.pause().stop().destroy();
        }
    }

    @Test
    public void anIncomingMessageFromAFriendAppearsInTheListAndOpensItsChat() throws Exception {
        ZhuLianMainActivity zl = openIncomingMessage();
        ChatActivity chat = Jobs.follow(zl, ChatActivity.class);
        Jobs.waitFor("the message in its chat", () -> Im.shows(chat, "报价单已发您邮箱"));
    }

    /** A friend's message arrives in the message list and is tapped there. */
    private ZhuLianMainActivity openIncomingMessage() throws Exception {
        // The message tab is opened before the message arrives, so the list has to update live.
        ZhuLianMainActivity zl = Im.openMemberArea(app);
        Im.tab(zl, R.id.i_xiaoxi);

        // The sender's id is the conversation that tapping the row opens.
        EMClient.receiveText("10003", "报价单已发您邮箱");

        Jobs.waitFor("the incoming message in the list", () -> Im.shows(zl, "报价单已发您邮箱"));
        Im.clickText(zl, "报价单已发您邮箱");
        return zl;
    }
}
