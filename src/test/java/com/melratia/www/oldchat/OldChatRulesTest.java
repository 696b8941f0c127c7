/*
 * Checks the rules behind the older chat's search, friend requests, group joining and privacy
 * switch, each from a fresh app with zhangwei01 logged in. found types a key, starts the search
 * and reads the name shown in each result row. The other tests click a row's button and check what
 * was or was not sent or stored. The last test swaps in a session with an out-of-date sid so that
 * the server refuses the change.
 */
package com.melratia.www.oldchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.ui.AddContactActivity;
import com.melratia.www.activity.jianxin.chatuidemo.ui.AddFriendsActivity;
import com.melratia.www.activity.jianxin.chatuidemo.ui.SettingsActivity;
import com.melratia.www.util.ApplicationParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.OldChatApi;

/** Older chat: the rules under finding people and groups and the privacy switch. */
@RunWith(AppTestRunner.class)
public class OldChatRulesTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Jobs.freshApp();
        OldChatSession.logIn("zhangwei01", "123456");
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    /**
     * Types the key and searches, then reads the name of every row in list order; it waits only
     * until an adapter exists.
     */
    private static List<String> found(AddContactActivity search, String key) throws Exception {
        ((EditText) search.findViewById(R.id.edit_note)).setText(key);
        search.findViewById(R.id.add_list_friends).performClick();
        ListView list = search.findViewById(R.id.lv_search);
        Jobs.waitFor("results", () -> list.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_search_friend_name))
                    .getText().toString());
        }
        return names;
    }

    @Test
    public void userSearchLeavesOutOneselfAndWhoRefusesStrangersAndPutsCompaniesFirst() throws Exception {
        AddContactActivity search = Jobs.start(AddContactActivity.class, null);

        // The key zh also matches zhangwei01 itself and zhaolei_wx, yet neither is listed, and the
        // order of the two that remain is part of the check.
        assertEquals(List.of("zhengli_cl", "zhoujie_zx"), found(search, "zh"));
    }

    @Test
    public void askingSomeoneAlreadyAFriendSendsNoRequest() throws Exception {
        // Marks 10003, the id the wangqiang search reaches, as already a contact.
        OldChatSession.contact("10003", "");
        AddContactActivity search = Jobs.start(AddContactActivity.class, null);
        found(search, "wangqiang");
        ListView list = search.findViewById(R.id.lv_search);

        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_search_friend_addfriends).performClick();

        // Instead of sending a request, the click shows a dialog, and the invitation list for
        // 10003 stays empty.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(EMContactManager.contactInvitations("10003").isEmpty());
    }

    @Test
    public void aFullGroupTakesNobodyMore() throws Exception {
        AddFriendsActivity add = Jobs.start(AddFriendsActivity.class, null);
        ListView groups = add.findViewById(R.id.groups_list);
        Jobs.waitFor("groups", () -> groups.getAdapter().getCount() > 1);
        // The full group is located by name through FindPeopleAndGroupsTest.rows.
        int full = FindPeopleAndGroupsTest.rows(groups).indexOf("杭州装修同行群");

        groups.getAdapter().getView(full, null, groups).findViewById(R.id.add_friend_tv).performClick();

        assertEquals("本群人数已到上限，不能继续添加。", ShadowToast.getTextOfLatestToast());
        // The session had joined no group before, so an empty group list shows the full group was
        // not joined.
        assertTrue(EMGroupManager.getInstance().getAllGroups().isEmpty());
    }

    @Test
    public void aRefusedPrivacyChangePutsTheSwitchBack() throws Exception {
        // A stale mobile_sid together with a user whose allow_add is "1" makes the switch start on
        // and the server refuse the change.
        ApplicationParams.mobile_sid = "stale";
        ApplicationParams.user = new com.google.gson.Gson().fromJson(
                "{\"uid\":\"10001\",\"username\":\"zhangwei01\",\"sid\":\"stale\",\"allow_add\":\"1\"}",
                com.melratia.www.domain.UserInfo.class);
        SettingsActivity settings = Jobs.start(SettingsActivity.class, null);
        Switch findable = settings.findViewById(R.id.search_switch);

        findable.performClick();

        Jobs.waitFor("the refusal", () -> "设置失败~".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the switch is checked again, matching allow_add "1", and no
        // search-power row for 10001 was written.
        assertTrue("back to what the server holds", findable.isChecked());
        assertFalse(OldChatApi.listForTest("oldchat_search_power").contains("10001"));
    }
}
