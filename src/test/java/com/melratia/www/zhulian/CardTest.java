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
        for (com.google.gson.JsonElement g : ZhuLian.api(app, "/api/zl/getfollows").getAsJsonArray("result")) {
            for (com.google.gson.JsonElement u : g.getAsJsonObject().getAsJsonArray("users")) {
                if (u.getAsJsonObject().get("truename").getAsString().equals(name)) {
                    return g.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        return null;
    }

    @Test
    public void aMembersCardIsUnfollowedFollowedIntoAGroupAndContacted() throws Exception {
        ZhuLianMainActivity area = ZhuLian.enterAsMember(app);
        Jobs.waitFor("recommended", () -> ZhuLian.clickRow(area, "王强建筑 | 浙江王强建筑工程有限公司"));
        ZhuLianDetailActivity card = Jobs.follow(area, ZhuLianDetailActivity.class);
        Jobs.waitFor("the card", () -> Jobs.texts(card).contains("取消关注") && Jobs.texts(card).contains("总经理"));

        card.findViewById(R.id.job_save).performClick();
        Jobs.waitFor("unfollowed", () -> Jobs.texts(card).contains("关注"));
        assertEquals(null, followedIn("王强"));

        ZhuLian.pause();
        card.findViewById(R.id.job_save).performClick();
        Intent choose = shadowOf(card).getNextStartedActivityForResult().intent;
        MoveGroupActivity groups = Jobs.start(MoveGroupActivity.class, choose);
        Jobs.waitFor("groups", () -> ZhuLian.clickRow(groups, "客户"));
        groups.findViewById(R.id.c_right).performClick();
        Jobs.waitFor("followed", () -> groups.isFinishing());
        shadowOf(card).receiveResult(choose, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        assertTrue(Jobs.texts(card).contains("取消关注"));
        assertEquals("客户", followedIn("王强"));

        card.findViewById(R.id.job_vote).performClick();
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(String.valueOf(chat.getExtras()).contains("10003"));
    }

    @Test
    public void ownCardIsEdited() throws Exception {
        ZhuLianMainActivity area = ZhuLian.enterAsMember(app);
        MyMelraTiaFragment mine = (MyMelraTiaFragment) ZhuLian.tab(area, R.id.i_my_build_face, MyMelraTiaFragment.class);
        Jobs.waitFor("own card", () -> Jobs.texts(mine.getView()).contains("幕墙设计总监"));
        mine.getView().findViewById(R.id.c_right_image).performClick();
        Jobs.waitFor("menu", () -> ZhuLian.clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑信息"));
        ZhuLianUserInfoActivity edit = Jobs.follow(area, ZhuLianUserInfoActivity.class);
        Jobs.waitFor("own profile", () -> "李静".equals(((EditText) edit.findViewById(R.id.nicheng)).getText().toString()));

        ((EditText) edit.findViewById(R.id.nicheng)).setText("李静设计");
        ((EditText) edit.findViewById(R.id.companyname)).setText("南京华筑幕墙设计院二所");
        ((EditText) edit.findViewById(R.id.zhiwei)).setText("设计总监");
        edit.findViewById(R.id.c_right).performClick();
        Jobs.waitFor("saved", () -> "李静设计".equals(
                ZhuLian.api(app, "/api/zl/getzhulian").getAsJsonObject("result").get("nickname").getAsString()));
        JsonObject saved = ZhuLian.api(app, "/api/zl/getzhulian").getAsJsonObject("result");
        assertEquals("南京华筑幕墙设计院二所", saved.get("companyname").getAsString());
        assertEquals("设计总监", saved.get("jobname").getAsString());
        assertEquals("幕墙设计,节能计算", saved.get("tags").getAsString());
    }
}
