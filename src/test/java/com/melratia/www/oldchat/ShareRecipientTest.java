/*
 * Covers the older chat's share and card picker, which lists contacts under a header row whose
 * entries lead to groups, strangers and company colleagues. Each test signs in, seeds contacts
 * 10002 and 10003, and opens the picker with a type of share or card plus a title, link and
 * picture. For a share, picking a recipient opens a chat, and the test reads the last message of
 * that conversation from the chat SDK; for a card, the picker instead finishes with the chosen
 * contact in its result. Sharing with colleagues, strangers or groups goes through one more list
 * screen, which the test follows before checking the chat.
 */
package com.melratia.www.oldchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.domain.EaseUser;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.ui.ChatActivity;
import com.melratia.www.activity.jianxin.chatuidemo.ui.ChooseShareActivity;
import com.melratia.www.activity.jianxin.chatuidemo.ui.CompanyListActivity;
import com.melratia.www.activity.jianxin.chatuidemo.ui.GroupsActivity;
import com.melratia.www.activity.jianxin.chatuidemo.ui.StrangeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

/** Older chat: pick who receives a share or a card (contacts, groups, strangers, company colleagues). */
@RunWith(AppTestRunner.class)
public class ShareRecipientTest {

    /**
     * The shared link; each share is expected to send the title, a newline, and then this link.
     */
    private static final String URL = "http://www.site.example/news/8.html";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Jobs.freshApp();
        OldChatSession.logIn("zhangwei01", "123456");
        // Both seeded contacts have empty remarks; the lists are expected to show 10002 under one
        // name and 10003 only among the company colleagues.
        OldChatSession.contact("10002", "");
        OldChatSession.contact("10003", "");
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    /**
     * Opens the picker for a type and returns it once its list holds more than the header row.
     */
    private ChooseShareActivity picker(String type) throws Exception {
        Intent intent = new Intent().putExtra("type", type).putExtra("title", "钢结构新规").putExtra("url", URL)
                .putExtra("imageUrl", "http://images.example/8.png");
        ChooseShareActivity picker = Jobs.start(ChooseShareActivity.class, intent);
        ListView list = picker.findViewById(R.id.list);
        // The list's row 0 is the header with the group, stranger and company entries, so a count
        // above 1 means at least one contact has loaded.
        Jobs.waitFor("contacts", () -> list.getAdapter().getCount() > 1);
        return picker;
    }

    /**
     * Collects the nick of every EaseUser row and skips other rows such as the header; for the
     * picker list, header plus 10002 gives a single name.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof EaseUser) {
                names.add(((EaseUser) item).getNick());
            }
        }
        return names;
    }

    /**
     * Reads the newest message of a conversation; an empty conversation makes the get throw and
     * the test fails.
     */
    private static String lastMessage(String to) {
        List<EMMessage> messages = EMChatManager.getInstance().getConversation(to).getAllMessages();
        return ((TextMessageBody) messages.get(messages.size() - 1).getBody()).getMessage();
    }

    @Test
    public void sharesWithAContact() throws Exception {
        ChooseShareActivity picker = picker("share");
        ListView list = picker.findViewById(R.id.list);
        // 10003 is a contact too, but it must not show here, because company colleagues are
        // expected only behind the company entry.
        assertEquals("company colleagues are listed apart", List.of("lijing88"), names(list));

        // Position 1 is the first contact after the header, which is 10002.
        list.performItemClick(null, 1, 0);

        Jobs.follow(picker, ChatActivity.class);
        assertEquals("钢结构新规\n" + URL, lastMessage("10002"));
    }

    @Test
    public void picksAContactsCard() throws Exception {
        ChooseShareActivity picker = picker("card");
        ((ListView) picker.findViewById(R.id.list)).performItemClick(null, 1, 0);

        // A card pick does not open a chat; the picker sets RESULT_OK with the contact's uid and
        // the name it shows.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("10002", shadowOf(picker).getResultIntent().getStringExtra("uid"));
        assertEquals("lijing88", shadowOf(picker).getResultIntent().getStringExtra("friendName"));
    }

    @Test
    public void sharesWithACompanyColleague() throws Exception {
        // The header is built straight from the adapter, so its company entry can be clicked
        // without the list laying it out.
        ChooseShareActivity picker = picker("share");
        ((ListView) picker.findViewById(R.id.list)).getAdapter().getView(0, null, null)
                .findViewById(R.id.company_item).performClick();

        CompanyListActivity companies = Jobs.follow(picker, CompanyListActivity.class);
        ListView list = companies.findViewById(R.id.list);
        // The colleague list loads after the screen opens, so the adapter may be missing or empty
        // at first.
        Jobs.waitFor("colleagues", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(List.of("wangqiang_jz"), names(list));
        list.performItemClick(null, 0, 0);

        Jobs.follow(companies, ChatActivity.class);
        assertEquals("钢结构新规\n" + URL, lastMessage("10003"));
    }

    @Test
    public void sharesWithAStranger() throws Exception {
        // The stranger is written to the chat database before the picker opens, so the strangers
        // screen can list it.
        OldChatSession.stranger(app, "10001", "30005", "wuming_sg");
        ChooseShareActivity picker = picker("share");
        ((ListView) picker.findViewById(R.id.list)).getAdapter().getView(0, null, null)
                .findViewById(R.id.strange_item).performClick();

        StrangeActivity strangers = Jobs.follow(picker, StrangeActivity.class);
        ListView list = strangers.findViewById(R.id.lv_activity_newfriends);
        // Exactly one stranger is expected: the one seeded for owner 10001.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);

        Jobs.follow(strangers, ChatActivity.class);
        assertEquals("钢结构新规\n" + URL, lastMessage("30005"));
    }

    @Test
    public void sharesWithAGroup() throws Exception {
        // Joining group 40001 first gives the group list a row at position 0.
        EMGroupManager.getInstance().joinGroup("40001");
        ChooseShareActivity picker = picker("share");
        picker.findViewById(R.id.choose_group_tv).performClick();

        GroupsActivity groups = Jobs.follow(picker, GroupsActivity.class);
        ((ListView) groups.findViewById(R.id.list)).performItemClick(null, 0, 0);

        ChatActivity chat = Jobs.follow(groups, ChatActivity.class);
        assertEquals("钢结构新规\n" + URL, lastMessage("40001"));
        // The chat screen must show the group id and a visible message list, which marks it as a
        // group chat.
        assertTrue(Jobs.texts(chat).contains("40001"));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.message_list).getVisibility());
    }
}
