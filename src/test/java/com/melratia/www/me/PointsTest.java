/*
 * Tests the points screens reached from the me tab's me_money figure. JiFenActivity shows
 * zhangwei01's balance of 106 and the history, and its transform button opens
 * JiFenTransformActivity to give points to another user. Transfers are checked both on screen and
 * in the user records read by MeScreens.held. A refused transfer must therefore leave both
 * balances as they started.
 */
package com.melratia.www.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.me.JiFenActivity;
import com.melratia.www.ui.me.JiFenTransformActivity;
import com.melratia.www.ui.me.MeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;

/** Points: the balance and history (the "me" tab's points figure → JiFenActivity), and giving points away. */
@RunWith(AppTestRunner.class)
public class PointsTest {

    @Before
    public void setUp() {
        Jobs.freshApp();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    private JiFenActivity openPoints() throws Exception {
        MeFragment me = MeScreens.meTabOf("zhangwei01", "123456");
        me.getView().findViewById(R.id.me_money).performClick();
        JiFenActivity points = Jobs.follow(me.getActivity(), JiFenActivity.class);
        Jobs.waitFor("the balance", () -> Jobs.texts(points).contains("106"));
        return points;
    }

    private JiFenTransformActivity openTransfer(JiFenActivity points) throws Exception {
        points.findViewById(R.id.transform).performClick();
        return Jobs.follow(points, JiFenTransformActivity.class);
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void balanceAndHistoryAreShown() throws Exception {
        JiFenActivity points = openPoints();
        // The tall screen set for this test gives the history list room to lay out the entries
        // checked below, since MeScreens only reads views that have been created.
        Jobs.waitFor("the history", () -> Jobs.texts(points).contains("注册赠送"));
        List<String> shown = Jobs.texts(points);
        assertTrue(shown.toString(), shown.contains("+100积分"));
        assertTrue(shown.toString(), shown.contains("分享资讯"));
        assertTrue(shown.toString(), shown.contains("+5积分"));
    }

    @Test
    public void pointsAreTransferredToAnotherUser() throws Exception {
        JiFenTransformActivity transfer = openTransfer(openPoints());
        assertTrue(Jobs.texts(transfer).contains("106"));
        MeScreens.type(transfer, R.id.transform_count, "30");
        MeScreens.type(transfer, R.id.transform_people, "lijing88");
        transfer.findViewById(R.id.commit).performClick();

        Jobs.waitFor("the transfer answered", () -> "转赠成功".equals(MeScreens.lastToast()));
        // Worked through: 106 − 30 = 76 for the sender, and 80 (lijing88's balance in the refusal
        // test) + 30 = 110 for the recipient.
        assertEquals(76, MeScreens.held("zhangwei01").getInt("point"));
        assertEquals(110, MeScreens.held("lijing88").getInt("point"));

        // openPoints76 reopens the points screen from a new main screen, waiting for 76 instead of
        // the starting 106 that openPoints expects.
        JiFenActivity after = openPoints76();
        Jobs.waitFor("the transfer in the history", () -> Jobs.texts(after).contains("-30积分"));
    }

    private JiFenActivity openPoints76() throws Exception {
        // Starts MainActivity straight, without going through the log-in screen again, relying on
        // the log-in kept from the logIn call earlier in the test.
        MeFragment me = MeScreens.openMeTab(com.melratia.www.Jobs.start(com.melratia.www.ui.main.MainActivity.class, null));
        me.getView().findViewById(R.id.me_money).performClick();
        JiFenActivity points = Jobs.follow(me.getActivity(), JiFenActivity.class);
        Jobs.waitFor("the new balance", () -> Jobs.texts(points).contains("76"));
        return points;
    }

    @Test
    public void tooManyPointsOrAnUnknownRecipientAreRefused() throws Exception {
        JiFenTransformActivity transfer = openTransfer(openPoints());
        MeScreens.type(transfer, R.id.transform_count, "200");
        MeScreens.type(transfer, R.id.transform_people, "lijing88");
        transfer.findViewById(R.id.commit).performClick();
        // 200 is over the 106 balance. The toast is checked straight after the click, with no
        // wait, unlike the unknown recipient below, whose refusal is awaited as the server's
        // answer.
        assertEquals("积分余额不足", MeScreens.lastToast());

        // too long for an int: still too many, not a crash
        MeScreens.type(transfer, R.id.transform_count, "99999999999");
        transfer.findViewById(R.id.commit).performClick();
        assertEquals("积分余额不足", MeScreens.lastToast());

        MeScreens.type(transfer, R.id.transform_count, "10");
        MeScreens.type(transfer, R.id.transform_people, "nobody_here");
        transfer.findViewById(R.id.commit).performClick();
        Jobs.waitFor("the server's refusal", () -> "接收人不存在".equals(MeScreens.lastToast()));

        // Neither refusal moved any points: the sender keeps 106 and lijing88 keeps 80.
        assertEquals(106, MeScreens.held("zhangwei01").getInt("point"));
        assertEquals(80, MeScreens.held("lijing88").getInt("point"));
    }
}
