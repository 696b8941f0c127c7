package com.melratia.www.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.DynamicActivity;
import com.melratia.www.activity.DynamicDetailActivity;
import com.melratia.www.activity.MyConcernActivity;
import com.melratia.www.activity.UserDynamicActivity;
import com.melratia.www.fragment.TimelineFragment;
import com.melratia.www.old.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Rules the timeline rests on: whose posts may be deleted, whom a reply names, what unfollowing does. */
@RunWith(AppTestRunner.class)
public class TimelineRulesTest {

    @Before
    public void setUp() {
        Jobs.freshApp();
        OldScreens.signedOut();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    @Test
    public void onlyOwnPostsCanBeDeleted() throws Exception {
        TimelineSteps.logIn("zhangwei01", "123456");
        DynamicActivity timeline = Jobs.start(DynamicActivity.class, null);
        View own = TimelineSteps.row(timeline, R.id.listview, "新接了一个仓库钢构项目，招焊工两名");
        View others = TimelineSteps.row(timeline, R.id.listview, "幕墙龙骨安装完成，下周开始挂板");
        assertEquals(View.VISIBLE, own.findViewById(R.id.delete_dynamic).getVisibility());
        assertEquals(View.GONE, others.findViewById(R.id.delete_dynamic).getVisibility());

        // asked all the same, the server keeps another's post
        TimelineFragment fragment = (TimelineFragment) timeline.getSupportFragmentManager().findFragmentById(R.id.dynamic);
        fragment.DeleteDynamic("501");
        fragment.DeleteDynamic("502");
        Jobs.waitFor("the own post deleted", () -> TimelineSteps.find("old_posts", "feedid", "502") == null);
        assertNotNull(TimelineSteps.find("old_posts", "feedid", "501"));
    }

    @Test
    public void aReplyToOnesOwnCommentNamesNoOne() throws Exception {
        TimelineSteps.logIn("zhangwei01", "123456");
        DynamicActivity timeline = Jobs.start(DynamicActivity.class, null);
        OldScreens.clickItem(timeline, R.id.listview, "幕墙龙骨安装完成，下周开始挂板");
        DynamicDetailActivity detail = Jobs.follow(timeline, DynamicDetailActivity.class);

        detail.findViewById(R.id.text_comment).performClick();
        send(detail, "下周几挂板？");
        Jobs.waitFor("the comment shown", () -> Jobs.texts(detail).contains("下周几挂板？"));
        TimelineSteps.comment(detail.getWindow().getDecorView(), "下周几挂板？").performClick();
        send(detail, "最好是周三");
        Jobs.waitFor("the reply shown", () -> Jobs.texts(detail).contains("最好是周三"));

        JsonObject reply = TimelineSteps.find("old_post_comments", "commentDetail", "最好是周三");
        assertEquals("", reply.get("threeUid").getAsString());
        assertTrue(!Jobs.texts(TimelineSteps.comment(detail.getWindow().getDecorView(), "最好是周三")).contains("回复"));
        assertTrue(Jobs.texts(TimelineSteps.comment(detail.getWindow().getDecorView(), "谢谢王总")).contains("回复"));
    }

    @Test
    public void unfollowRemovesFromTheFollowingList() throws Exception {
        TimelineSteps.logIn("lijing88", "lj888888");
        UserDynamicActivity home = Jobs.start(UserDynamicActivity.class, new android.content.Intent());
        home.findViewById(R.id.my_linisten).performClick();
        MyConcernActivity following = Jobs.follow(home, MyConcernActivity.class);
        OldScreens.clickItem(following, R.id.concern_list, "zhangwei01");

        UserDynamicActivity page = Jobs.follow(following, UserDynamicActivity.class);
        Jobs.waitFor("the follow state", () -> Jobs.texts(page).contains("取消关注"));
        page.findViewById(R.id.other_follow).performClick();
        Jobs.waitFor("unfollowed", () -> !TimelineTest.follows("10002", "10001"));

        // back on the list
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(following);
        Jobs.waitFor("the list emptied", () -> ((ListView) following.findViewById(R.id.concern_list)).getAdapter() == null);
    }

    private static void send(DynamicDetailActivity detail, String text) {
        EditText box = detail.findViewById(R.id.commentEdittext);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }
}
