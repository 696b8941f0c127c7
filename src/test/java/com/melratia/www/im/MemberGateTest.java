/*
 * Checks that the member area is gated by membership. With no membership, the centre screen's
 * kaitong button leads to the guide screen. With a membership that expired a day ago, the member
 * area opens, but its expiry dialog sends the user on to the order screen and the member area
 * finishes. Each test starts from a fresh app, and tearDown runs Im.closeAll so late answers land
 * before every screen, the member area included, is closed.
 */
package com.melratia.www.im;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.zhulian.ZhuLianGuideActivity;
import com.melratia.www.ui.zhulian.ZhuLianMainActivity;
import com.melratia.www.ui.zhulian.ZhuLianOrderActivity;
import com.melratia.www.ui.zhulian.ZhuLianPublishActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import server.StubServer;

/** The IM tab sits behind the membership: without one, or with an expired one, it is not reached. */
@RunWith(AppTestRunner.class)
public class MemberGateTest {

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
     * Unlike Im.openCentre, this sets no membership before logging in, so whatever StubServer
     * already holds for the user decides what the centre shows; the expiry test sets its own
     * record first.
     */
    private ZhuLianPublishActivity centre() throws Exception {
        MainActivity main = Im.logIn(app, Im.USER, Im.PASSWORD);
        main.findViewById(R.id.main_look).performClick();
        ZhuLianPublishActivity publish = Jobs.follow(main, ZhuLianPublishActivity.class);
        return publish;
    }

    @Test
    public void withoutAMembershipTheCentreOffersTheGuide() throws Exception {
        ZhuLianPublishActivity publish = centre();
        assertTrue(Im.shows(publish, "未开通"));

        publish.findViewById(R.id.kaitong).performClick();

        Jobs.follow(publish, ZhuLianGuideActivity.class);
    }

    @Test
    public void anExpiredMembershipSendsTheMemberToRenew() throws Exception {
        // The expiry is now in seconds minus 24 * 3600 = 86,400, so the membership ended exactly
        // one day ago, in the same seconds-based form Im.openCentre uses for a future expiry.
        StubServer.setMembershipForTest(Im.USER, "50001", System.currentTimeMillis() / 1000 - 24 * 3600);
        ZhuLianPublishActivity publish = centre();
        // Waited for rather than asserted, because the expiry text only appears once the
        // membership answer arrives.
        Jobs.waitFor("the expiry shown", () -> Im.shows(publish, "已过期"));
        publish.findViewById(R.id.kaitong).performClick();
        ZhuLianMainActivity zl = Jobs.follow(publish, ZhuLianMainActivity.class);

        // Waits for this exact text, not just any dialog, so a different dialog still showing is
        // not mistaken for the expiry notice.
        Jobs.waitFor("the expiry notice", () -> Im.findText(Im.latestDialog(), "你的筑脸服务已到期！") != null);
        Im.clickText(Im.latestDialog(), "去续费");

        Jobs.follow(zl, ZhuLianOrderActivity.class);
        // Tapping 去续费 both starts the order screen and finishes the member area.
        assertTrue(zl.isFinishing());
    }
}
