/*
 * Checks the older chat's add-friend and add-group flows, with zhangwei01 logged in through
 * OldChatSession before each test. Screens are driven through their list adapters: rows are built
 * with getView and their buttons clicked. Results are read from the chat library's contact
 * invitations, group applications and joined groups, or from the server's concern list through
 * OldChatApi. rows, follows and joined are shared helpers, and OldChatRulesTest uses rows as well.
 */
package com.melratia.www.oldchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.google.gson.JsonElement;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.ui.AddContactActivity;
import com.melratia.www.activity.jianxin.chatuidemo.ui.AddFriendsActivity;
import com.melratia.www.activity.jianxin.chatuidemo.ui.SearchMoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.OldChatApi;

/** Older chat: add friends and groups (first page, paged search, search a user and ask, join or apply to a group). */
@RunWith(AppTestRunner.class)
public class FindPeopleAndGroupsTest {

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

    @Test
    public void firstPageListsPeopleAndGroupsStrangersMayAdd() throws Exception {
        AddFriendsActivity add = Jobs.start(AddFriendsActivity.class, null);
        ListView people = add.findViewById(R.id.friends_list);
        ListView groups = add.findViewById(R.id.groups_list);

        // Each list counts one extra entry beyond its rows, so a count above one means data has
        // arrived in both.
        Jobs.waitFor("both lists", () -> people.getAdapter().getCount() > 1 && groups.getAdapter().getCount() > 1);

        // Ten people on the first page, plus the extra last entry.
        assertEquals(10 + 1, people.getAdapter().getCount());
        List<String> texts = Jobs.texts(add);
        assertTrue(texts.contains("lijing88"));
        // A user who refuses strangers is left out even though other users are listed.
        assertFalse("zhaolei_wx refuses strangers", texts.contains("zhaolei_wx"));
        assertTrue(texts.contains("杭州钢结构交流群"));
    }

    @Test
    public void moreGroupsComePageByPageOnPullingUp() throws Exception {
        AddFriendsActivity add = Jobs.start(AddFriendsActivity.class, null);
        ListView groups = add.findViewById(R.id.groups_list);
        Jobs.waitFor("groups", () -> groups.getAdapter() != null && groups.getAdapter().getCount() > 1);
        // The last position of the groups list opens the full group search.
        groups.performItemClick(null, groups.getAdapter().getCount() - 1, 0);

        SearchMoreActivity more = Jobs.follow(add, SearchMoreActivity.class);
        com.handmark.pulltorefresh.library.PullToRefreshListView list = more.findViewById(R.id.friends_list);
        Jobs.waitFor("first page", () -> rows(list.getRefreshableView()).size() == 10);
        more.onPullUpToRefresh(list); // the pull-up gesture's "load more"

        // The second page adds two groups to the first ten, giving twelve rows.
        Jobs.waitFor("second page", () -> rows(list.getRefreshableView()).size() == 12);
        assertTrue(rows(list.getRefreshableView()).contains("劳务用工信息群"));
    }

    @Test
    public void aGroupSearchMatchingNothingEmptiesTheList() throws Exception {
        // Opened directly with the type extra "1", which this test pairs with a group search, so
        // the first page of groups loads without going through the add screen.
        SearchMoreActivity more = Jobs.start(SearchMoreActivity.class, new android.content.Intent().putExtra("type", "1"));
        com.handmark.pulltorefresh.library.PullToRefreshListView list = more.findViewById(R.id.friends_list);
        Jobs.waitFor("first page", () -> rows(list.getRefreshableView()).size() == 10);

        ((EditText) more.findViewById(R.id.edit_note)).setText("没有这样的群");
        more.onPullDownToRefresh(list); // the pull-down gesture searches again with the typed key

        // A key that matches nothing clears the earlier rows rather than leaving the previous page
        // in place.
        Jobs.waitFor("no groups", () -> rows(list.getRefreshableView()).isEmpty());
    }

    @Test
    public void searchingAUserFollowsThemAndAsksToBeFriends() throws Exception {
        AddContactActivity search = Jobs.start(AddContactActivity.class, null);
        ((EditText) search.findViewById(R.id.edit_note)).setText("wangqiang");
        search.findViewById(R.id.add_list_friends).performClick();
        ListView found = search.findViewById(R.id.lv_search);
        // The search for wangqiang gives exactly one match.
        Jobs.waitFor("the user found", () -> found.getAdapter() != null && found.getAdapter().getCount() == 1);

        // getView builds a fresh row from the adapter, and clicking its add button acts on that
        // row's user.
        found.getAdapter().getView(0, null, found).findViewById(R.id.tv_search_friend_addfriends).performClick();

        // Asking for friendship leaves two traces: a chat invitation from 10001 to 10003, and a
        // follow entry with uid 10001 and fuid 10003.
        Jobs.waitFor("the request", () -> EMContactManager.contactInvitations("10003").containsKey("10001"));
        Jobs.waitFor("the follow", () -> follows("10001", "10003"));
    }

    @Test
    public void joinsAnOpenGroupAndAsksToJoinAMembersOnlyOne() throws Exception {
        AddFriendsActivity add = Jobs.start(AddFriendsActivity.class, null);
        ListView groups = add.findViewById(R.id.groups_list);
        Jobs.waitFor("groups", () -> groups.getAdapter() != null && groups.getAdapter().getCount() > 1);
        // One open group and one members-only group are located by name.
        int open = rows(groups).indexOf("钢构材料询价群");
        int membersOnly = rows(groups).indexOf("幕墙项目对接群");

        groups.getAdapter().getView(open, null, groups).findViewById(R.id.add_friend_tv).performClick();
        // An open group is joined at once, so its id 40001 appears among the joined groups.
        Jobs.waitFor("joined", () -> joined().contains("40001"));

        groups.getAdapter().getView(membersOnly, null, groups).findViewById(R.id.add_friend_tv).performClick();
        // A members-only group asks for a reason in a dialog instead of joining.
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.send_et)).setText("做幕墙施工，想对接项目");
        reason.findViewById(R.id.send_button).performClick();
        Jobs.waitFor("the application", () -> "做幕墙施工，想对接项目".equals(EMGroupManager.groupApplications("40002").get("10001")));
        // The application is stored under group 40002, keyed by the applicant 10001, and that
        // group is not joined.
        assertFalse(joined().contains("40002"));
    }

    /** The names shown in the list's rows (headers and footers left out). */
    static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter, before loading, gives an empty list because the loop stops at once.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Header and footer positions report view type -2
            // (AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER), and disabled positions are skipped
            // too, so only data rows are read.
            if (adapter.isEnabled(i) && adapter.getItemViewType(i) >= 0) {
                android.view.View row = adapter.getView(i, null, list);
                android.widget.TextView name = row.findViewById(R.id.name);
                // Rows without a name view are passed over.
                if (name != null) {
                    names.add(name.getText().toString());
                }
            }
        }
        return names;
    }

    static boolean follows(String uid, String fuid) {
        // Parses the whole oldchat_concerns table as a JSON array and looks for one entry holding
        // both ids; each entry has to carry uid and fuid, or reading them fails.
        for (JsonElement e : com.google.gson.JsonParser.parseString(OldChatApi.listForTest("oldchat_concerns")).getAsJsonArray()) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)
                    && e.getAsJsonObject().get("fuid").getAsString().equals(fuid)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> joined() {
        List<String> ids = new ArrayList<>();
        // Lists the ids of the groups the chat library holds for the session; the list is empty
        // when nothing was joined.
        for (EMGroup g : EMGroupManager.getInstance().getAllGroups()) {
            ids.add(g.getGroupId());
        }
        return ids;
    }
}
