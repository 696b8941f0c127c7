/*
 * Robolectric tests for the social feed: posting text with pictures, liking, commenting and
 * replying, deleting a comment and a post, coming back to a feed left early, and changing the
 * cover. openFeed waits for the seeded post and then a short settling time, and reload starts a
 * new feed screen from the same intent, so checks read what the server kept rather than what the
 * first screen drew. picture writes small PNG files into the cache directory, and pick returns
 * them through the gallery and hands its result to the asking screen by hand. Each test starts
 * from a fresh app built in setUp.
 */
package com.melratia.www.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.im.dongtai.DongTaiActivity;
import com.melratia.www.ui.im.dongtai.DongTaiFragment;
import com.melratia.www.ui.im.dongtai.newdongtai.NewDongTaiActivity;
import com.melratia.www.ui.zhulian.ZhuLianMainActivity;
import com.melratia.www.ui.zhulian.ZhuLianPublishActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/** The social feed (建友圈): post with images, like, comment and reply, delete a comment and a post, the cover. */
@RunWith(AppTestRunner.class)
public class FeedTest {

    /**
     * Text of the seeded post; every test that opens the feed through openFeed waits for it before
     * acting.
     */
    private static final String MY_POST = "今天厂房主体钢结构顺利封顶！";

    private Application app;

    @Before
    public void setUp() {
        app = Jobs.freshApp();
    }

    @After
    public void tearDown() throws Exception {
        Im.closeAll();
    }

    private DongTaiActivity openFeed() throws Exception {
        DongTaiActivity feed = Im.openFeed(app);
        Jobs.waitFor("my post", () -> Im.shows(feed, MY_POST));
        // After the post shows, waits until 800 ms of wall-clock time, counted from this line,
        // have passed before handing the screen back.
        long settled = System.currentTimeMillis() + 800;
        Jobs.waitFor("the feed settled", () -> System.currentTimeMillis() > settled);
        return feed;
    }

    /** The feed opened again, as the server now has it. */
    private static DongTaiActivity reload(DongTaiActivity feed) throws Exception {
        // Reusing the first screen's intent opens the same feed on a new screen.
        DongTaiActivity again = Jobs.start(DongTaiActivity.class, feed.getIntent());
        // && binds tighter than ||, so this reads as: the share text is present, or the list
        // exists and more than three texts are shown. The second wait then needs at least one
        // laid-out row, so postRow on the result has rows to search.
        Jobs.waitFor("the feed", () -> Im.findText(again.getWindow().getDecorView(), "分享") != null
                || again.findViewById(R.id.dongtai_rv) != null && Jobs.texts(again).size() > 3);
        Jobs.waitFor("its rows", () -> ((RecyclerView) again.findViewById(R.id.dongtai_rv)).getChildCount() > 0);
        return again;
    }

    /** The feed's own "+" at the top right (the screen's title bar is hidden under it). */
    private static View addButton(DongTaiActivity feed) {
        return Im.fragment(feed, DongTaiFragment.class).getView().findViewById(R.id.c_right_image);
    }

    private static View postRow(Activity feed, String content) throws Exception {
        // Searches only under dongtai_rv, so the same text shown elsewhere on the screen is not
        // matched.
        return ContactsTest.row(feed.findViewById(R.id.dongtai_rv), content);
    }

    private File picture(String name) throws Exception {
        // Each call writes a 40 by 30 ARGB_8888 bitmap as PNG; the quality 100 is ignored because
        // PNG is lossless. Reusing a name overwrites the file, and try-with-resources closes the
        // stream before the path is handed on.
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The stand-in gallery returns the files, and its answer goes back to the screen that asked. */
    private static void pick(Activity from, File... files) throws Exception {
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getPath();
        }
        // Set before the gallery is followed, so the selection is in place when it starts.
        PictureSelectorActivity.setNextSelection(paths);
        PictureSelectorActivity gallery = Jobs.follow(from, PictureSelectorActivity.class);
        Jobs.waitFor("the gallery closed", gallery::isFinishing);
        // Robolectric does not carry a result from one activity to another, so the intent that
        // from started for a result is taken from its shadow and fed back with the gallery's
        // result code and data; without this step the screen never receives the pictures.
        Intent asked = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(asked, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
    }

    @Test
    public void aPostWithTextAndTwoImagesAppearsInMyFeed() throws Exception {
        DongTaiActivity feed = openFeed();
        addButton(feed).performClick();
        NewDongTaiActivity post = Jobs.follow(feed, NewDongTaiActivity.class);
        ((EditText) post.findViewById(R.id.new_et)).setText("新项目开工");
        RecyclerView images = post.findViewById(R.id.new_rv);
        // Before any pick, cell 0 of the picture grid is the add cell; two chosen pictures plus
        // that cell make the three children waited for.
        images.getChildAt(0).performClick();
        pick(post, picture("a.png"), picture("b.png"));
        Jobs.waitFor("the two pictures and the add cell", () -> images.getChildCount() == 3);
        Im.clickText(post, "完成");
        Jobs.waitFor("the post sent", post::isFinishing);

        DongTaiActivity again = reload(feed);
        Jobs.waitFor("the new post", () -> Im.shows(again, "新项目开工"));
        // In the reloaded post row the images grid must hold one child per picture, two here.
        RecyclerView shown = postRow(again, "新项目开工").findViewById(R.id.images);
        Jobs.waitFor("its two images", () -> shown.getChildCount() == 2);
    }

    @Test
    public void theFeedLeftAtOnceShowsOnReturn() throws Exception {
        ZhuLianPublishActivity publish = Im.openCentre(app);
        publish.findViewById(R.id.dongtai).performClick();
        // The intent the publish screen started is used to build the feed by hand, so its
        // lifecycle can be driven step by step.
        Intent opened = shadowOf(publish).getNextStartedActivity();
        ActivityController<DongTaiActivity> feed = Robolectric.buildActivity(DongTaiActivity.class, opened).setup();
        try {
            // Stopped with saved state, then restarted and resumed after 800 ms, the screen must
            // still come to show the seeded post.
            feed.pause().saveInstanceState(new Bundle()).stop();
            long later = System.currentTimeMillis() + 800;
            Jobs.waitFor("half a second away", () -> System.currentTimeMillis() > later);
            feed.restart().resume();
            Jobs.waitFor("my post", () -> Im.shows(feed.get(), MY_POST));
        } finally {
            // Runs even when the wait fails, so the hand-built activity is destroyed in every
            // case.
            feed.pause().stop().destroy();
        }
    }

    @Test
    public void anEmptyPostIsNotSent() throws Exception {
        DongTaiActivity feed = openFeed();
        addButton(feed).performClick();
        NewDongTaiActivity post = Jobs.follow(feed, NewDongTaiActivity.class);

        Im.clickText(post, "完成");

        // Checked right after the click, with no wait: with no text written the screen stays open.
        assertFalse(post.isFinishing());
    }

    @Test
    public void aLikeIsAddedAndTakenBack() throws Exception {
        DongTaiActivity feed = openFeed();
        // The seeded post starts with one like; this click makes two and the next takes it back to
        // one, each count checked again on a reloaded screen.
        postRow(feed, MY_POST).findViewById(R.id.zan_layout).performClick();
        Jobs.waitFor("two likes", () -> Im.shows(feed, "2赞"));
        DongTaiActivity again2 = reload(feed);
        Jobs.waitFor("kept after a reload", () -> Im.shows(again2, "2赞"));

        // Clicks on the first screen again, not on the reloaded one.
        postRow(feed, MY_POST).findViewById(R.id.zan_layout).performClick();
        Jobs.waitFor("one like again", () -> Im.shows(feed, "1赞"));
        DongTaiActivity again1 = reload(feed);
        Jobs.waitFor("kept after a reload", () -> Im.shows(again1, "1赞"));
    }

    @Test
    public void aCommentAndAReplyAreAdded() throws Exception {
        DongTaiActivity feed = openFeed();
        postRow(feed, MY_POST).findViewById(R.id.comment_layout).performClick();
        // The comment box opens as a dialog; text is typed and sent there.
        View input = Im.latestDialog();
        ((EditText) input.findViewById(R.id.comment_et)).setText("下周开始围护");
        input.findViewById(R.id.comment_send).performClick();
        // A comment shows as the author's name, a colon and the text; a reply shows as the
        // replier's name, 回复, the replied-to name, a colon and the text.
        Jobs.waitFor("the comment", () -> Im.shows(feed, "张伟: 下周开始围护"));

        Im.clickText(feed, "李静: 恭喜张工！");
        View reply = Im.latestDialog();
        ((EditText) reply.findViewById(R.id.comment_et)).setText("同喜");
        reply.findViewById(R.id.comment_send).performClick();
        Jobs.waitFor("the reply", () -> Im.shows(feed, "张伟回复李静: 同喜"));

        DongTaiActivity again = reload(feed);
        Jobs.waitFor("both kept", () -> Im.shows(again, "张伟: 下周开始围护") && Im.shows(again, "张伟回复李静: 同喜"));
    }

    @Test
    public void myCommentIsDeleted() throws Exception {
        DongTaiActivity feed = openFeed();
        // Clicking a reply written by this user offers deletion; only that reply may go, while the
        // other comment on the post survives a reload.
        Im.clickText(feed, "张伟回复李静: 谢谢李工");
        Im.clickText(Im.latestDialog(), "删除");

        Jobs.waitFor("the comment gone", () -> !Im.shows(feed, "张伟回复李静: 谢谢李工"));
        DongTaiActivity again = reload(feed);
        Jobs.waitFor("the other comment kept", () -> Im.shows(again, "李静: 恭喜张工！"));
        assertFalse(Im.shows(again, "张伟回复李静: 谢谢李工"));
    }

    @Test
    public void myPostIsDeleted() throws Exception {
        DongTaiActivity feed = openFeed();
        postRow(feed, MY_POST).findViewById(R.id.delete_layout).performClick();
        // Deleting a post needs a confirmation in a dialog.
        Im.clickText(Im.latestDialog(), "确定");

        Jobs.waitFor("the post gone", () -> !Im.shows(feed, MY_POST));
        DongTaiActivity again = reload(feed);
        // Checked once, after reload has already waited for rows to appear.
        assertFalse(Im.shows(again, MY_POST));
    }

    @Test
    public void theCoverOfMyFeedIsChanged() throws Exception {
        // Signs in as a second account before opening the member area, then reaches that account's
        // feed from the profile tab.
        ZhuLianMainActivity zl = Im.openMemberArea(Im.openCentre(app, "lijing88", "lj888888", "50002"));
        Im.tab(zl, R.id.i_my_build_face);
        Im.clickText(zl, "我的建友圈");
        DongTaiActivity feed = Jobs.follow(zl, DongTaiActivity.class);
        Jobs.waitFor("the cover", () -> feed.findViewById(R.id.dongtai_image) != null);
        feed.findViewById(R.id.dongtai_image).performClick();
        Im.clickText(Im.latestDialog(), "更换封面");
        // The cover click opens a dialog whose change-cover entry leads to the gallery; pick
        // returns one picture.
        pick(feed, picture("cover.png"));

        // Passes once the server's home_bg for that account holds an address with the upload
        // prefix.
        Jobs.waitFor("the new cover kept", () -> Im.serverUser("lijing88").get("home_bg").getAsString()
                .startsWith("https://cdn.social-app.example/"));
    }
}
