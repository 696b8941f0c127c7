/*
 * Walks the timeline screens as uid 10001, signed in afresh before each test. Each test checks
 * what the screens show and what reached the server's lists: posts, likes, comments, concerns and
 * private messages. Screens open with Jobs.start or follow a click with Jobs.follow. Photo and
 * background picks finish by handing results back through Robolectric shadows. follows is
 * package-visible and static, so TimelineRulesTest reuses it. send here taps the timeline's send
 * button, while the detail screen's box is sent by editor action.
 */
package com.melratia.www.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.ConcernMeActivity;
import com.melratia.www.activity.DynamicActivity;
import com.melratia.www.activity.DynamicDetailActivity;
import com.melratia.www.activity.DynamicImageGridViewActivity;
import com.melratia.www.activity.DynamicPublishActivity;
import com.melratia.www.activity.GenericListView;
import com.melratia.www.activity.MessageChatActivity;
import com.melratia.www.activity.MyConcernActivity;
import com.melratia.www.activity.UserDynamicActivity;
import com.melratia.www.old.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The older version's timeline: home pages, posts with photos, likes, comments, follows, private messages and the background. */
@RunWith(AppTestRunner.class)
public class TimelineTest {

    /**
     * The application from Jobs.freshApp, which TimelineSteps.gallery needs for its picture setup.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Signing out before signing in drops any session an earlier test left, so every test
        // starts as uid 10001.
        app = Jobs.freshApp();
        OldScreens.signedOut();
        TimelineSteps.logIn("zhangwei01", "123456");
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    @Test
    public void ownHomePageShowsProfileMenuAndOwnPosts() throws Exception {
        // An intent without a uid extra opens the user's own page; openPage passes a uid to open
        // another user's page.
        UserDynamicActivity home = Jobs.start(UserDynamicActivity.class, new Intent());

        Jobs.waitFor("the profile", () -> Jobs.texts(home).contains("十年钢结构施工经验，承接厂房、仓库钢构工程"));
        TimelineSteps.row(home, R.id.listview, "新接了一个仓库钢构项目，招焊工两名");
        // The own page lists only the user's posts, shows the followers entry and shows no follow
        // button.
        assertFalse(TimelineSteps.rows(home, R.id.listview).contains("幕墙龙骨安装完成，下周开始挂板"));
        assertTrue(Jobs.texts(home).contains("关注我的人"));
        assertFalse(Jobs.texts(home).contains("添加关注"));
    }

    @Test
    public void postWithTwoPhotosFromTheGallery() throws Exception {
        // Three pictures go into the gallery, and the picker must list all three.
        TimelineSteps.gallery(app, "site1.png", "site2.png", "site3.png");
        DynamicActivity timeline = Jobs.start(DynamicActivity.class, null);
        TimelineSteps.row(timeline, R.id.listview, "幕墙龙骨安装完成，下周开始挂板");

        // pick two pictures
        timeline.findViewById(R.id.dynamic_picture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(timeline).getNextStartedActivityForResult();
        // The picker starts from the intent the timeline asked for, so its flow matches the one
        // the timeline set up.
        DynamicImageGridViewActivity picker = Jobs.start(DynamicImageGridViewActivity.class, pick.intent);
        GridView grid = picker.findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());
        // Cells 0 and 2 are picked and the middle one is skipped, so two pictures are chosen.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image).performClick();
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.image).performClick();
        picker.findViewById(R.id.bt).performClick();
        assertTrue(picker.isFinishing());
        // The timeline gets RESULT_CANCELED with no data. The test relies on the next started
        // activity still being the publish screen.
        shadowOf(timeline).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);

        // write and publish
        ShadowActivity.IntentForResult write = shadowOf(timeline).getNextStartedActivityForResult();
        DynamicPublishActivity publish = Jobs.start(DynamicPublishActivity.class, write.intent);
        // The publish grid shows three cells, while the stored post below carries two images.
        assertEquals(3, ((GridView) publish.findViewById(R.id.gridview)).getAdapter().getCount());
        ((EditText) publish.findViewById(R.id.publish_text)).setText("钢梁吊装现场");
        shadowOf(publish).clickMenuItem(R.id.action_publish);
        Jobs.waitFor("the post published", publish::isFinishing);
        JsonObject post = TimelineSteps.find("old_posts", "message", "钢梁吊装现场");
        // The post is stored under uid 10001 with both chosen images.
        assertEquals("10001", post.get("uid").getAsString());
        assertEquals(2, post.getAsJsonArray("images").size());

        // Handing back the publish screen's own result code makes the timeline show the new row,
        // whose grid holds the two pictures.
        shadowOf(timeline).receiveResult(write.intent, shadowOf(publish).getResultCode(), null);
        View row = TimelineSteps.row(timeline, R.id.listview, "钢梁吊装现场");
        assertEquals(2, ((GridView) row.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void likeCommentAndReplyOnTheTimeline() throws Exception {
        DynamicActivity timeline = Jobs.start(DynamicActivity.class, null);
        String post = "幕墙龙骨安装完成，下周开始挂板";

        TimelineSteps.row(timeline, R.id.listview, post).findViewById(R.id.text_praise).performClick();
        // The like is matched as exact JSON text, so the field order in the server's list matters.
        Jobs.waitFor("the like stored", () -> TimelineSteps.list("old_post_likes").toString()
                .contains("{\"blogid\":\"1\",\"uid\":\"10001\"}"));
        // The row is looked up again on every poll, because the list may rebuild its rows after
        // the like.
        Jobs.waitFor("the like shown", () -> Jobs.texts(TimelineSteps.row(timeline, R.id.listview, post)).contains("取消赞"));

        TimelineSteps.row(timeline, R.id.listview, post).findViewById(R.id.text_comment).performClick();
        send(timeline, "什么时候开始挂板？");
        // This comment is stored with the post's blogid 1, which is checked at the end of the
        // test.
        Jobs.waitFor("the comment stored", () -> TimelineSteps.find("old_post_comments", "commentDetail", "什么时候开始挂板？") != null);

        // a reply to 王强's comment names him
        TimelineSteps.comment(TimelineSteps.row(timeline, R.id.listview, post), "进度很快！").performClick();
        send(timeline, "王总过奖了");
        Jobs.waitFor("the reply stored", () -> TimelineSteps.find("old_post_comments", "commentDetail", "王总过奖了") != null);
        JsonObject reply = TimelineSteps.find("old_post_comments", "commentDetail", "王总过奖了");
        assertEquals("10003", reply.get("threeUid").getAsString());
        assertEquals("wangqiang_jz", reply.get("thirdName").getAsString());
        Jobs.waitFor("the reply shown", () -> Jobs.texts(TimelineSteps.comment(TimelineSteps.row(timeline, R.id.listview, post), "王总过奖了"))
                .containsAll(java.util.Arrays.asList("zhangwei01", "回复", "wangqiang_jz")));
        assertEquals("1", TimelineSteps.find("old_post_comments", "commentDetail", "什么时候开始挂板？").get("blogid").getAsString());
    }

    @Test
    public void deleteOwnPost() throws Exception {
        DynamicActivity timeline = Jobs.start(DynamicActivity.class, null);

        TimelineSteps.row(timeline, R.id.listview, "新接了一个仓库钢构项目，招焊工两名").findViewById(R.id.delete_dynamic).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button sends the delete of feed 502. The wait then checks that another post
        // remains, so the reload is not just an empty list.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Jobs.waitFor("the post deleted", () -> TimelineSteps.find("old_posts", "feedid", "502") == null);
        Jobs.waitFor("the timeline reloaded", () -> !TimelineSteps.rows(timeline, R.id.listview).contains("新接了一个仓库钢构项目，招焊工两名")
                && TimelineSteps.rows(timeline, R.id.listview).contains("幕墙龙骨安装完成，下周开始挂板"));
    }

    @Test
    public void postDetailShowsLikesAndCommentsAndTakesALike() throws Exception {
        DynamicActivity timeline = Jobs.start(DynamicActivity.class, null);
        OldScreens.clickItem(timeline, R.id.listview, "幕墙龙骨安装完成，下周开始挂板");
        DynamicDetailActivity detail = Jobs.follow(timeline, DynamicDetailActivity.class);

        // The detail screen shows the author, the text, both comments, the name replied to and the
        // like label.
        assertTrue(Jobs.texts(detail).containsAll(java.util.Arrays.asList("lijing88", "幕墙龙骨安装完成，下周开始挂板",
                "进度很快！", "谢谢王总", "wangqiang_jz", "赞")));
        // This is another user's post, so its delete button stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.delete_dynamic).getVisibility());

        detail.findViewById(R.id.text_praise).performClick();
        // After the like, the label flips to unlike and the liker's username is appended after a
        // comma.
        Jobs.waitFor("the like shown", () -> Jobs.texts(detail).contains("取消赞") && Jobs.texts(detail).contains("，zhangwei01"));
        assertTrue(TimelineSteps.list("old_post_likes").toString().contains("{\"blogid\":\"1\",\"uid\":\"10001\"}"));
    }

    @Test
    public void anotherUsersHomePageFromTheTimeline() throws Exception {
        DynamicActivity timeline = Jobs.start(DynamicActivity.class, null);
        // Clicking the author's name on a row opens that author's page.
        TimelineSteps.row(timeline, R.id.listview, "公司承接的住宅项目通过竣工验收").findViewById(R.id.dynamic_list_item_name).performClick();
        UserDynamicActivity page = Jobs.follow(timeline, UserDynamicActivity.class);

        // The page shows the profile and only that user's posts, with the follow button shown and
        // the followers entry hidden.
        Jobs.waitFor("the profile", () -> Jobs.texts(page).containsAll(java.util.Arrays.asList(
                "wangqiang_jz", "13700000003", "浙江王强建筑工程有限公司")));
        TimelineSteps.row(page, R.id.listview, "公司承接的住宅项目通过竣工验收");
        assertFalse(TimelineSteps.rows(page, R.id.listview).contains("新接了一个仓库钢构项目，招焊工两名"));
        assertTrue(Jobs.texts(page).contains("添加关注"));
        assertFalse(Jobs.texts(page).contains("关注我的人"));
    }

    @Test
    public void followThenUnfollowAUser() throws Exception {
        UserDynamicActivity page = openPage("10003", "wangqiang_jz");
        page.findViewById(R.id.other_follow).performClick();
        Jobs.waitFor("followed", () -> follows("10001", "10003") && Jobs.texts(page).contains("取消关注"));

        // A second page is opened afresh, so the follow state shown must be read back from the
        // server, not kept by the first page.
        UserDynamicActivity again = openPage("10003", "wangqiang_jz");
        Jobs.waitFor("the follow state", () -> Jobs.texts(again).contains("取消关注"));
        again.findViewById(R.id.other_follow).performClick();
        Jobs.waitFor("unfollowed", () -> !follows("10001", "10003") && Jobs.texts(again).contains("添加关注"));
    }

    @Test
    public void followersAndFollowingLists() throws Exception {
        UserDynamicActivity home = Jobs.start(UserDynamicActivity.class, new Intent());
        home.findViewById(R.id.my_follower).performClick();
        ConcernMeActivity followers = Jobs.follow(home, ConcernMeActivity.class);
        OldScreens.clickItem(followers, R.id.concern_list, "lijing88");

        // follow her back from her page
        UserDynamicActivity page = Jobs.follow(followers, UserDynamicActivity.class);
        Jobs.waitFor("her profile", () -> Jobs.texts(page).contains("幕墙设计与施工，欢迎交流"));
        page.findViewById(R.id.other_follow).performClick();
        Jobs.waitFor("followed", () -> follows("10001", "10002"));

        home.findViewById(R.id.my_linisten).performClick();
        MyConcernActivity following = Jobs.follow(home, MyConcernActivity.class);
        TimelineSteps.row(following, R.id.concern_list, "lijing88");
        // The following list then has exactly one row, so uid 10001 followed no one before this
        // test.
        assertEquals(1, following.<android.widget.ListView>findViewById(R.id.concern_list).getAdapter().getCount());
    }

    @Test
    public void privateMessagesWithAUser() throws Exception {
        UserDynamicActivity page = openPage("10002", "lijing88");
        page.findViewById(R.id.other_send_msg).performClick();
        MessageChatActivity chat = Jobs.follow(page, MessageChatActivity.class);

        // The action bar names the other user. The list holds only messages between these two
        // users, and a third user's message is absent.
        assertEquals("lijing88", chat.getSupportActionBar().getTitle().toString());
        TimelineSteps.row(chat, R.id.chat_list, "张工，仓库项目还缺幕墙吗？");
        assertTrue(TimelineSteps.rows(chat, R.id.chat_list).contains("暂时不需要，谢谢"));
        assertFalse(TimelineSteps.rows(chat, R.id.chat_list).contains("王总的消息不在这段对话里"));

        EditText box = chat.findViewById(R.id.message);
        box.setText("下周三来工地看看");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The box is cleared once the message is sent, and the wait keys on that. The stored
        // message has author 10001 and recipient 10002.
        Jobs.waitFor("the message sent", () -> box.getText().length() == 0);
        JsonObject sent = TimelineSteps.find("old_pms", "message", "下周三来工地看看");
        assertEquals("10001", sent.get("authorid").getAsString());
        assertEquals("10002", sent.get("touid").getAsString());
        assertTrue(TimelineSteps.rows(chat, R.id.chat_list).contains("下周三来工地看看"));
    }

    @Test
    public void myMessagesOneRowAConversationNewestFirst() throws Exception {
        UserDynamicActivity home = Jobs.start(UserDynamicActivity.class, new Intent());
        home.findViewById(R.id.my_msg).performClick();
        GenericListView messages = Jobs.follow(home, GenericListView.class);

        View wang = TimelineSteps.row(messages, R.id.listview, "wangqiang_jz");
        // The row for the conversation with uid 10003 starts with 1, then the username and latest
        // message. The other row starts directly with the name.
        assertEquals(java.util.Arrays.asList("1", "wangqiang_jz", "王总的消息不在这段对话里"), Jobs.texts(wang).subList(0, 3));
        View li = TimelineSteps.row(messages, R.id.listview, "lijing88");
        assertEquals(java.util.Arrays.asList("lijing88", "暂时不需要，谢谢"), Jobs.texts(li).subList(0, 2));
        // A larger top means lower on the screen, so the conversation with uid 10003 comes first,
        // which the test name calls newest first.
        assertTrue(li.getTop() > wang.getTop());
        OldScreens.clickItem(messages, R.id.listview, "lijing88");
        MessageChatActivity chat = Jobs.follow(messages, MessageChatActivity.class);
        TimelineSteps.row(chat, R.id.chat_list, "张工，仓库项目还缺幕墙吗？");
    }

    @Test
    public void newBackgroundFromTheGalleryIsReadBack() throws Exception {
        TimelineSteps.gallery(app, "bg.png");
        DynamicActivity timeline = Jobs.start(DynamicActivity.class, null);
        timeline.findViewById(R.id.change_bg_textView).performClick();
        // The dialog's picture button starts a pick. The test answers with the pick's uri plus id
        // 1, the only row in the gallery.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.picture_bg_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(timeline).getNextStartedActivityForResult();
        shadowOf(timeline).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.withAppendedPath(pick.intent.getData(), "1")));
        // The success toast shows the background was stored. The home page must then load it into
        // its image view.
        Jobs.waitFor("the background stored", () -> "更换背景成功!".equals(ShadowToast.getTextOfLatestToast()));

        UserDynamicActivity home = Jobs.start(UserDynamicActivity.class, new Intent());
        Jobs.waitFor("the background shown", () -> ((android.widget.ImageView) home.findViewById(R.id.dynamic_bg)).getDrawable() != null);
    }

    /** Another user's home page, once its profile has come. */
    static UserDynamicActivity openPage(String uid, String username) throws Exception {
        // The uid extra chooses whose page opens. Waiting for the username means callers get a
        // page whose profile has loaded.
        UserDynamicActivity page = Jobs.start(UserDynamicActivity.class, new Intent().putExtra("uid", uid));
        Jobs.waitFor("the profile of " + username, () -> Jobs.texts(page).contains(username));
        return page;
    }

    /**
     * True when the concern list holds uid following fuid. The JSON text is matched exactly, field
     * order included.
     */
    static boolean follows(String uid, String fuid) {
        return TimelineSteps.list("oldchat_concerns").toString().contains("{\"uid\":\"" + uid + "\",\"fuid\":\"" + fuid + "\"}");
    }

    /** Types into the timeline's comment box and sends it. */
    private static void send(Activity timeline, String text) {
        ((EditText) timeline.findViewById(R.id.commentContent)).setText(text);
        // The timeline sends with its button, while the detail screen sends by editor action.
        timeline.findViewById(R.id.sendCommentBtn).performClick();
    }
}
