/*
 * Covers two app starts. On a fresh install, the splash starts the privacy terms for a result, the
 * user accepts, the ad is skipped and the main screen shows news. When the terms were already
 * accepted and the stored log-in is unknown to the server, the splash clears that log-in. Each
 * test starts from freshApp, and closeAll destroys its screens afterwards.
 */
package com.melratia.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.ADActivity;
import com.melratia.www.ui.TermsOfServiceTispDialog;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.splash.SplashActivity;
import com.melratia.www.utils.SharePrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;


@RunWith(AppTestRunner.class)
public class StartTest {

    private Application app;

    @Before
    public void setUp() {
        app = Jobs.freshApp();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    @Test
    public void freshInstallAcceptsTermsSeesAdAndReachesNews() throws Exception {
        SplashActivity splash = Jobs.start(SplashActivity.class, null);
        // The splash starts the terms screen for a result rather than as a plain screen.
        Intent termsIntent = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(TermsOfServiceTispDialog.class.getName(), termsIntent.getComponent().getClassName());
        TermsOfServiceTispDialog terms = Jobs.start(TermsOfServiceTispDialog.class, termsIntent);
        terms.findViewById(R.id.tv_right_btn).performClick();
        // Robolectric does not return results by itself, so the terms screen's result code is
        // handed to the splash by hand.
        shadowOf(splash).receiveResult(termsIntent, shadowOf(terms).getResultCode(), null);

        ADActivity ad = Jobs.follow(splash, ADActivity.class);
        ad.findViewById(R.id.tv_break).performClick();
        MainActivity main = Jobs.follow(ad, MainActivity.class);

        // Waits until a known headline appears among the main screen's texts.
        Jobs.waitFor("the first tab's news", () -> Jobs.texts(main).contains("住建部：进一步规范建筑市场招投标行为"));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsIsClearedAtStart() throws Exception {
        // Marks the terms as accepted so the splash goes on without them.
        SharePrefUtil.saveBoolean(app, "ShowPrivactPolicy_1", true);
        UserInfo.setUID(app, "10001");
        UserInfo.setToken(app, "stale-token");

        SplashActivity splash = Jobs.start(SplashActivity.class, null);

        Jobs.follow(splash, ADActivity.class);
        // By the time the ad screen starts, the splash has finished its log-in check and cleared
        // the session.
        assertFalse(UserInfo.isLogined(app));
    }
}
