/*
 * Drives the card screens of the area end to end under Robolectric against the app's stub server:
 * a member's card is unfollowed, followed again into a chosen group and opened in chat, and the
 * user's own card is edited by fields, pictures, tags and intro, and category. Each test starts
 * from Jobs.freshApp and ends with Jobs.closeAll. Robolectric does not run screens started for a
 * result, so the tests take the recorded intent, start the sub-screen themselves and hand its
 * result code and intent back with receiveResult. What each save stored is read back from the
 * server through ZhuLian.api rather than trusted from the screen.
 */
package com.melratia.www.zhulian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.im.chat.ChatActivity;
import com.melratia.www.ui.zhulian.MyMelraTiaFragment;
import com.melratia.www.ui.zhulian.ZhuLianDetailActivity;
import com.melratia.www.ui.zhulian.ZhuLianMainActivity;
import com.melratia.www.ui.zhulian.ZhuLianUserInfoActivity;
import com.melratia.www.ui.zhulian.renmaiquan.MoveGroupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A member's card (follow, unfollow, contact) and one's own card (edit). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CardTest {

    /**
     * Replaced before every test, so no state carries over between tests.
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

    /** The group name the user follows the card in, or null when not following it. */
    private String followedIn(String name) throws Exception {
        // The follows come back as an array of groups, each with its users; the first group
        // holding a user with that truename wins, so a name followed in two groups reports only
        // the earlier group.
        for (com.google.gson.JsonElement g : ZhuLian.api(app, "/api/zl/getfollows").getAsJsonArray("result")) {
            for (com.google.gson.JsonElement u : g.getAsJsonObject().getAsJsonArray("users")) {
                if (u.getAsJsonObject().get("truename").getAsString().equals(name)) {
                    return g.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        // Reached when no group lists the name, which is what the unfollow check asserts.
        return null;
    }

    @Test
    public void aMembersCardIsUnfollowedFollowedIntoAGroupAndContacted() throws Exception {
        ZhuLianMainActivity area = ZhuLian.enterAsMember(app);
        // clickRow's result is the wait condition, so the click is retried until the recommended
        // row has loaded.
        Jobs.waitFor("recommended", () -> ZhuLian.clickRow(area, "王强建筑 | 浙江王强建筑工程有限公司"));
        ZhuLianDetailActivity card = Jobs.follow(area, ZhuLianDetailActivity.class);
        // Both the unfollow label and the job title must show, so the check waits for the card's
        // own data and not just its layout.
        Jobs.waitFor("the card", () -> Jobs.texts(card).contains("取消关注") && Jobs.texts(card).contains("总经理"));

        // While following, this button unfollows; its label then changes to the follow label
        // checked next.
        card.findViewById(R.id.job_save).performClick();
        Jobs.waitFor("unfollowed", () -> Jobs.texts(card).contains("关注"));
        // After the unfollow the user is in no group at all on the server.
        assertEquals(null, followedIn("王强"));

        ZhuLian.pause();
        // Now that the card is unfollowed, the same button opens the group chooser for a result
        // instead of following at once.
        card.findViewById(R.id.job_save).performClick();
        Intent choose = shadowOf(card).getNextStartedActivityForResult().intent;
        // The chooser is started by hand from the recorded intent, because Robolectric does not
        // launch it.
        MoveGroupActivity groups = Jobs.start(MoveGroupActivity.class, choose);
        Jobs.waitFor("groups", () -> ZhuLian.clickRow(groups, "客户"));
        groups.findViewById(R.id.c_right).performClick();
        // The chooser finishing is the sign the follow was sent; its result is only readable after
        // that.
        Jobs.waitFor("followed", () -> groups.isFinishing());
        // Without handing the chooser's result back, the card would never learn of the follow and
        // its button label would not change.
        shadowOf(card).receiveResult(choose, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        assertTrue(Jobs.texts(card).contains("取消关注"));
        // The follow landed in the group picked in the chooser, not in a default one.
        assertEquals("客户", followedIn("王强"));

        card.findViewById(R.id.job_vote).performClick();
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The check runs on the extras' string form, so the value may sit under any key.
        assertTrue(String.valueOf(chat.getExtras()).contains("10003"));
    }

    @Test
    public void ownCardIsEdited() throws Exception {
        ZhuLianMainActivity area = ZhuLian.enterAsMember(app);
        // Switching to the own-card tab returns its fragment, whose view is searched below.
        MyMelraTiaFragment mine = (MyMelraTiaFragment) ZhuLian.tab(area, R.id.i_my_build_face, MyMelraTiaFragment.class);
        Jobs.waitFor("own card", () -> Jobs.texts(mine.getView()).contains("幕墙设计总监"));
        mine.getView().findViewById(R.id.c_right_image).performClick();
        // The menu is a dialog, so its rows are searched in the latest dialog's decor view.
        Jobs.waitFor("menu", () -> ZhuLian.clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑信息"));
        ZhuLianUserInfoActivity edit = Jobs.follow(area, ZhuLianUserInfoActivity.class);
        // The form loads the profile after it opens; waiting on the nickname keeps the edits below
        // from being overwritten by that load.
        Jobs.waitFor("own profile", () -> "李静".equals(((EditText) edit.findViewById(R.id.nicheng)).getText().toString()));

        ((EditText) edit.findViewById(R.id.nicheng)).setText("李静设计");
        ((EditText) edit.findViewById(R.id.companyname)).setText("南京华筑幕墙设计院二所");
        ((EditText) edit.findViewById(R.id.zhiwei)).setText("设计总监");
        edit.findViewById(R.id.c_right).performClick();
        // The save is asynchronous, so the wait polls the server until the new nickname is there.
        Jobs.waitFor("saved", () -> "李静设计".equals(
                ZhuLian.api(app, "/api/zl/getzhulian").getAsJsonObject("result").get("nickname").getAsString()));
        JsonObject saved = ZhuLian.api(app, "/api/zl/getzhulian").getAsJsonObject("result");
        assertEquals("南京华筑幕墙设计院二所", saved.get("companyname").getAsString());
        assertEquals("设计总监", saved.get("jobname").getAsString());
        // Tags were not edited, so this checks that the save sends the untouched field back
        // unchanged.
        assertEquals("幕墙设计,节能计算", saved.get("tags").getAsString());
    }

    /** Own card (the area's 我的筑脸 tab) once it shows the user's job. */
    private MyMelraTiaFragment ownCard(ZhuLianMainActivity area) throws Exception {
        // Waiting on the job title makes sure the card has loaded from the server before callers
        // look at or tap it.
        MyMelraTiaFragment mine = (MyMelraTiaFragment) ZhuLian.tab(area, R.id.i_my_build_face, MyMelraTiaFragment.class);
        Jobs.waitFor("own card", () -> Jobs.texts(mine.getView()).contains("幕墙设计总监"));
        return mine;
    }

    /** The card's menu 编辑信息: the profile form, once it has loaded. */
    private ZhuLianUserInfoActivity editOwnCard(ZhuLianMainActivity area, MyMelraTiaFragment mine) throws Exception {
        // The form is reached through the card's menu item, and it opens from the area, so it is
        // followed from there.
        mine.getView().findViewById(R.id.c_right_image).performClick();
        Jobs.waitFor("menu", () -> ZhuLian.clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑信息"));
        ZhuLianUserInfoActivity edit = Jobs.follow(area, ZhuLianUserInfoActivity.class);
        // Callers may type only after this, because the load fills the same fields.
        Jobs.waitFor("own profile", () -> "李静".equals(((EditText) edit.findViewById(R.id.nicheng)).getText().toString()));
        return edit;
    }

    /** Taps the form's row, answers in the sub-screen it opens (ended by its 完成) and hands the answer back. */
    private void subScreen(android.app.Activity form, int row, java.util.function.Consumer<android.app.Activity> answer)
            throws Exception {
        // The row starts its sub-screen for a result; the recorded intent names which screen that
        // is.
        form.findViewById(row).performClick();
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        // The class is looked up from the intent's component, so one helper serves tags, intro,
        // category and gallery screens alike; a non-Activity class fails in asSubclass.
        android.app.Activity sub = Jobs.start(Class.forName(request.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), request);
        // The answer must end the sub-screen, typically with its 完成 button, or the wait below
        // never succeeds.
        answer.accept(sub);
        // The result code and intent are only final once the sub-screen is finishing.
        Jobs.waitFor("the answer", sub::isFinishing);
        // The form's own result handling then fills in the chosen value as on a device.
        shadowOf(form).receiveResult(request, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
    }

    /** 保存 on the form; the card reloads as on the form's result. */
    private void saveAndReload(ZhuLianMainActivity area, ZhuLianUserInfoActivity edit) throws Exception {
        // The form finishes after a successful save, which is the wait's signal.
        edit.findViewById(R.id.c_right).performClick();
        Jobs.waitFor("saved", edit::isFinishing);
        // The form was started by the area with the form's intent, so passing that intent back
        // runs the area's result handling, which reloads the card.
        shadowOf(area).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void ownCardGetsANewCoverAndCertificate() throws Exception {
        ZhuLianMainActivity area = ZhuLian.enterAsMember(app);
        MyMelraTiaFragment mine = ownCard(area);
        ZhuLianUserInfoActivity edit = editOwnCard(area, mine);
        // The picture file comes from the test helper and is set as the gallery's next choice
        // before the row is tapped.
        String cover = ZhuLian.picture(app, "cover.png");
        com.luck.picture.lib.PictureSelectorActivity.setNextSelection(cover);
        // The gallery returns the preset choice by itself, so nothing needs doing inside it.
        subScreen(edit, R.id.select_img, gallery -> { });
        androidx.recyclerview.widget.RecyclerView certificates = edit.findViewById(R.id.zizhi);
        com.luck.picture.lib.PictureSelectorActivity.setNextSelection(ZhuLian.picture(app, "licence.png"));
        // The certificate list's last cell is tapped here; the next started-for-result intent is
        // taken as the gallery request.
        certificates.getChildAt(certificates.getChildCount() - 1).performClick();
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        // This is the same start-and-return step as subScreen, done inline because the tapped view
        // is a list cell rather than a row on the form.
        android.app.Activity picked = Jobs.start(com.luck.picture.lib.PictureSelectorActivity.class, gallery);
        shadowOf(edit).receiveResult(gallery, shadowOf(picked).getResultCode(), shadowOf(picked).getResultIntent());
        saveAndReload(area, edit);

        JsonObject saved = ZhuLian.api(app, "/api/zl/getzhulian").getAsJsonObject("result");
        // The stored cover is an uploaded address on the server's image host, not the local file
        // path.
        assertTrue(saved.get("cover").getAsString().startsWith("http://cdn.sample-host.example/uploads/face/"));
        // Two certificates end up stored after the one added here.
        assertEquals(2, saved.getAsJsonArray("certificates").size());
        androidx.recyclerview.widget.RecyclerView shown = mine.getView().findViewById(R.id.zizhi);
        // The card fragment reloads after saveAndReload, so its list reaches two entries only once
        // that reload lands.
        Jobs.waitFor("two certificates on the card", () -> shown.getAdapter().getItemCount() == 2);
    }

    @Test
    public void ownCardTagsAndIntroAreEdited() throws Exception {
        ZhuLianMainActivity area = ZhuLian.enterAsMember(app);
        MyMelraTiaFragment mine = ownCard(area);
        ZhuLianUserInfoActivity edit = editOwnCard(area, mine);
        // Only the third tag field is filled; the first two keep the tags the card already had.
        subScreen(edit, R.id.biaoqian_layout, tags -> {
            ((EditText) tags.findViewById(R.id.tag3)).setText("玻璃幕墙");
            tags.findViewById(R.id.c_right).performClick();
        });
        subScreen(edit, R.id.gerenjieshao_layout, intro -> {
            ((EditText) intro.findViewById(R.id.et)).setText("专注幕墙节能设计十年");
            intro.findViewById(R.id.c_right).performClick();
        });
        saveAndReload(area, edit);
        // The card must show the two earlier tags alongside the new one and the intro, so the save
        // kept old tags while adding one.
        Jobs.waitFor("the card shows them", () -> Jobs.texts(mine.getView()).containsAll(
                java.util.Arrays.asList("幕墙设计", "节能计算", "玻璃幕墙", "专注幕墙节能设计十年")));
    }

    @Test
    public void ownCardCategoryIsChanged() throws Exception {
        ZhuLianMainActivity area = ZhuLian.enterAsMember(app);
        MyMelraTiaFragment mine = ownCard(area);
        ZhuLianUserInfoActivity edit = editOwnCard(area, mine);
        subScreen(edit, R.id.prototype_layout, categories -> {
            // Consumer cannot throw checked exceptions, so the wait's exception is rethrown as an
            // AssertionError, which still fails the test.
            try {
                Jobs.waitFor("categories", () -> ZhuLian.clickRow(categories, "施工"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // 完成 is pressed only after the category row was clicked, so the sub-screen returns
            // that choice.
            categories.findViewById(R.id.c_right).performClick();
        });
        saveAndReload(area, edit);
        ZhuLian.pause();
        // Reopening the form reads the saved card again, so the category shown proves it was
        // stored and reloaded, not just shown once.
        ZhuLianUserInfoActivity again = editOwnCard(area, mine);
        assertEquals("施工", ((android.widget.TextView) again.findViewById(R.id.prototype)).getText().toString());
    }
}
