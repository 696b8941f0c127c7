/*
 * Drives two ways of sharing to a friend through the friend chooser: a feed post shared as a link,
 * and the member's QR code shared as an image. Each result is checked as the last message in the
 * IM SDK's local conversation with the chosen friend. A third test posts the QR code to the feed
 * instead and looks for the post in StubServer's blogs list. shareMyQrCode holds the shared route
 * to the QR code's share sheet: member area, the 简信 tab's menu, 添加好友, then that screen's menu and
 * 我的二维码.
 */
package com.melratia.www.im;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;
import android.view.View;

import org.robolectric.shadows.ShadowEnvironment;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.im.IMChooseActivity;
import com.melratia.www.ui.im.common.AddFriendActivity;
import com.melratia.www.ui.im.dongtai.DongTaiActivity;
import com.melratia.www.ui.im.jianxin.JianXinFragment;
import com.melratia.www.ui.zhulian.ZhuLianMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;

import server.StubServer;

/** Sharing a link or an image to a friend through the friend chooser. */
@RunWith(AppTestRunner.class)
public class ShareTest {

    private Application app;

    @Before
    public void setUp() {
        app = Jobs.freshApp();
    }

    @After
    public void tearDown() throws Exception {
        Im.closeAll();
    }

    /**
     * Reads the newest message in the one-to-one Chat conversation with friendId, as stored
     * locally by EMClient's chat manager.
     */
    private static EMMessage lastMessageTo(String friendId) {
        return EMClient.getInstance().chatManager()
                .getConversation(friendId, EMConversation.EMConversationType.Chat).getLastMessage();
    }

    @Test
    public void aFeedPostIsSharedAsALinkToAFriend() throws Exception {
        DongTaiActivity feed = Im.openFeed(app);
        // Posts arrive after an answer, so the test waits for the post text. Row 0 of the list is
        // then taken to be this post.
        Jobs.waitFor("my post", () -> Im.shows(feed, "今天厂房主体钢结构顺利封顶！"));
        RecyclerView posts = feed.findViewById(R.id.dongtai_rv);
        posts.getChildAt(0).findViewById(R.id.share_layout).performClick();
        Im.latestDialog().findViewById(R.id.share_friend).performClick();
        IMChooseActivity choose = Jobs.follow(feed, IMChooseActivity.class);

        Im.clickText(choose, "李静");
        Im.clickText(Im.latestDialog(), "分享");
        // The success dialog is waited for before the message is read, so the sent message is
        // already stored as the last one.
        Jobs.waitFor("the confirmation", () -> Im.findText(Im.latestDialog(), "分享成功") != null);

        EMMessage sent = lastMessageTo("10002");
        // Both attributes are read with "" as the default, so a missing attribute fails the
        // equality check instead of throwing.
        assertEquals("1", sent.getStringAttribute("share", ""));
        assertEquals("http://app.service.example/h5/blog/detail/1", sent.getStringAttribute("url", ""));
    }

    /** Taps my QR code's share button (the add-friend screen's menu, then 我的二维码); returns that screen. */
    private AddFriendActivity shareMyQrCode() throws Exception {
        // External storage is reported as mounted before the QR code is shown; the image test
        // later checks a local file behind the sent message.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ZhuLianMainActivity zl = Im.openMemberArea(app);
        Im.tab(zl, R.id.i_xiaoxi);
        Im.fragment(zl, JianXinFragment.class).getView().findViewById(R.id.c_right_image).performClick();
        Im.clickText(Im.latestDialog(), "添加好友");
        AddFriendActivity add = Jobs.follow(zl, AddFriendActivity.class);
        add.findViewById(R.id.c_right_image).performClick();
        Im.clickText(Im.latestDialog(), "我的二维码");
        // title_share on the QR code dialog opens the share sheet, which callers then wait for by
        // one of its views.
        Im.latestDialog().findViewById(R.id.title_share).performClick();
        return add;
    }

    @Test
    public void myQrCodeIsSharedAsAnImageToAFriend() throws Exception {
        AddFriendActivity add = shareMyQrCode();
        // The latest dialog is the share sheet only once share_friend can be found in it, so the
        // test waits for that view rather than for any dialog.
        Jobs.waitFor("the share sheet", () -> Im.latestDialog().findViewById(R.id.share_friend) != null);
        Im.latestDialog().findViewById(R.id.share_friend).performClick();
        IMChooseActivity choose = Jobs.follow(add, IMChooseActivity.class);

        Im.clickText(choose, "王强建筑");
        // The 分享 confirmation appears only after the image is ready, hence the wait before tapping
        // it.
        Jobs.waitFor("the downloaded image", () -> Im.findText(Im.latestDialog(), "分享") != null);
        Im.clickText(Im.latestDialog(), "分享");
        Jobs.waitFor("the confirmation", () -> Im.findText(Im.latestDialog(), "分享成功") != null);

        EMMessage sent = lastMessageTo("10003");
        assertEquals(EMMessage.Type.IMAGE, sent.getType());
        // The image body's local file must exist with a length above zero; an empty or absent file
        // gives length 0 and fails.
        assertEquals(true, new File(((EMImageMessageBody) sent.getBody()).getLocalUrl()).length() > 0);
    }

    @Test
    public void myQrCodeIsPostedToTheFeedWithMyWords() throws Exception {
        shareMyQrCode();
        Jobs.waitFor("the share sheet", () -> Im.latestDialog().findViewById(R.id.share_dt) != null);
        Im.latestDialog().findViewById(R.id.share_dt).performClick();

        Im.answerDialog("扫码加我好友", "发送");
        // Matches an exact JSON fragment in the blogs list text, so it depends on the list being
        // written with no spaces around the colon.
        Jobs.waitFor("the post", () -> StubServer.listForTest("blogs").contains("\"content\":\"扫码加我好友\""));
    }
}
