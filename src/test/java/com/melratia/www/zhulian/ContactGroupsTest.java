/*
 * Tests the 人脉 tab's contact groups: follows shown per group with counts, a contact moved into
 * another group through the group chooser, and the own-groups screen adding, renaming,
 * drag-sorting and deleting groups, including the refusal to delete a group that still holds
 * contacts. Each test enters the area as a member, opens the tab, and compares what the screens
 * show with the server's group list read through ZhuLian.api. Dialogs are answered with the
 * ZhuLian helpers, and the sort test drives the list's drag callback directly, idling the main
 * looper so rows exist first.
 */
package com.melratia.www.zhulian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.zhulian.RenMaiQuanFragment;
import com.melratia.www.ui.zhulian.ZhuLianMainActivity;
import com.melratia.www.ui.zhulian.renmaiquan.MoveGroupActivity;
import com.melratia.www.ui.zhulian.renmaiquan.MyFenZu1Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** 人脉: follows grouped, moving a contact, adding, renaming, sorting and deleting contact groups. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ContactGroupsTest {

    /**
     * A fresh application per test keeps each test's server changes from leaking into the next.
     */
    private Application app;

    @Before
    public void setUp() {
        app = Jobs.freshApp();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    /** The user's own groups as the server holds them: "name(total)" in order. */
    private List<String> groups() throws Exception {
        // Each entry is built as name followed by the total in brackets, e.g. a group with one
        // contact becomes "同行(1)", the same text the screens show, so lists and screens compare
        // directly.
        List<String> out = new ArrayList<>();
        for (JsonElement e : ZhuLian.api(app, "/api/zl/getgroups").getAsJsonArray("result")) {
            out.add(e.getAsJsonObject().get("name").getAsString() + "(" + e.getAsJsonObject().get("total").getAsInt() + ")");
        }
        // The order is the server's, which the sort test relies on.
        return out;
    }

    @Test
    public void followsShowGroupedAndAContactMovesToAnotherGroup() throws Exception {
        ZhuLianMainActivity area = ZhuLian.enterAsMember(app);
        RenMaiQuanFragment contacts = (RenMaiQuanFragment) ZhuLian.tab(area, R.id.i_renmai, RenMaiQuanFragment.class);
        View list = contacts.getView();
        // Each header shows its count; the default group appears on screen though the server list
        // asserted below does not include it.
        Jobs.waitFor("groups", () -> Jobs.texts(list).containsAll(Arrays.asList("默认分组(0)", "同行(1)", "客户(0)")));
        // Tapping the header row expands the group so its members show.
        ZhuLian.clickInRow(list, "同行(1)", R.id.parent_group);
        Jobs.waitFor("同行 open", () -> Jobs.texts(list).contains("王强"));

        // The move control sits in the contact's row; it opens the group chooser from the area for
        // a result.
        ZhuLian.clickInRow(list, "王强", R.id.move);
        Intent move = shadowOf(area).getNextStartedActivityForResult().intent;
        MoveGroupActivity choose = Jobs.start(MoveGroupActivity.class, move);
        Jobs.waitFor("groups to choose", () -> ZhuLian.clickRow(choose, "客户"));
        choose.findViewById(R.id.c_right).performClick();
        // The chooser finishing marks the move as sent.
        Jobs.waitFor("moved", () -> choose.isFinishing());
        // The count moved from one group to the other: one contact left one group and joined the
        // chosen one.
        assertEquals(Arrays.asList("同行(0)", "客户(1)"), groups());
    }

    @Test
    public void groupsAreAddedRenamedSortedAndDeleted() throws Exception {
        ZhuLianMainActivity area = ZhuLian.enterAsMember(app);
        RenMaiQuanFragment contacts = (RenMaiQuanFragment) ZhuLian.tab(area, R.id.i_renmai, RenMaiQuanFragment.class);
        Jobs.waitFor("groups", () -> Jobs.texts(contacts.getView()).contains("同行(1)"));
        contacts.getView().findViewById(R.id.c_right_image).performClick();
        // The own-groups screen is reached through the tab's menu dialog.
        Jobs.waitFor("menu", () -> ZhuLian.clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我的分组"));
        MyFenZu1Activity mine = Jobs.follow(area, MyFenZu1Activity.class);
        Jobs.waitFor("own groups", () -> Jobs.texts(mine).containsAll(Arrays.asList("同行(1)", "客户(0)")));

        mine.findViewById(R.id.c_right).performClick();
        // The dialog is matched by its title and the new name is typed and confirmed.
        ZhuLian.answerDialog("新建分组", "供应商");
        Jobs.waitFor("added", () -> Jobs.texts(mine).contains("供应商(0)"));
        // New groups are appended at the end of the server's order.
        assertEquals(Arrays.asList("同行(1)", "客户(0)", "供应商(0)"), groups());

        // The edit control in the new group's row opens the rename dialog.
        ZhuLian.clickInRow(mine.getWindow().getDecorView(), "供应商(0)", R.id.edit);
        ZhuLian.answerDialog("编辑分组名称", "材料商");
        Jobs.waitFor("renamed", () -> Jobs.texts(mine).contains("材料商(0)"));
        // The rename keeps the group's place in the order.
        assertEquals(Arrays.asList("同行(1)", "客户(0)", "材料商(0)"), groups());

        // The first tap puts the list into sort mode; the second one below sends the new order.
        mine.findViewById(R.id.sort).performClick();
        RecyclerView rows = mine.findViewById(R.id.recyclerview);
        // Running the main looper's pending work lays out the rows; without it
        // findViewHolderForAdapterPosition returns null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // a long-press drag of 材料商 above 同行, as the drag helper reports it
        mine.new SimpleItemTouchHelperCallback().onMove(rows, rows.findViewHolderForAdapterPosition(2),
                rows.findViewHolderForAdapterPosition(0));
        mine.findViewById(R.id.sort).performClick();
        // The order is saved asynchronously, so the wait polls the server until it matches.
        Jobs.waitFor("sorted", () -> groups().equals(Arrays.asList("材料商(0)", "同行(1)", "客户(0)")));

        // Idling again lets the list settle after leaving sort mode, so the delete control is in
        // place to be found.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ZhuLian.clickInRow(mine.getWindow().getDecorView(), "材料商(0)", R.id.delete);
        Jobs.waitFor("deleted", () -> groups().equals(Arrays.asList("同行(1)", "客户(0)")));
    }

    @Test
    public void aGroupHoldingContactsIsNotDeleted() throws Exception {
        ZhuLianMainActivity area = ZhuLian.enterAsMember(app);
        RenMaiQuanFragment contacts = (RenMaiQuanFragment) ZhuLian.tab(area, R.id.i_renmai, RenMaiQuanFragment.class);
        Jobs.waitFor("groups", () -> Jobs.texts(contacts.getView()).contains("同行(1)"));
        contacts.getView().findViewById(R.id.c_right_image).performClick();
        Jobs.waitFor("menu", () -> ZhuLian.clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我的分组"));
        MyFenZu1Activity mine = Jobs.follow(area, MyFenZu1Activity.class);
        // The delete tap doubles as the wait condition, retried until the group row exists.
        Jobs.waitFor("own groups", () -> ZhuLian.clickInRow(mine.getWindow().getDecorView(), "同行(1)", R.id.delete));
        // A group with members is refused with a dialog asking to empty it first.
        ZhuLian.dialogShowing("请先清空分组中的成员后删除！");
        // The server's groups are unchanged after the refusal.
        assertEquals(Arrays.asList("同行(1)", "客户(0)"), groups());
    }
}
