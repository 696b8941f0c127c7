/*
 * Checks that turning down the terms on first launch ends the app. The splash screen is started,
 * and the screen it asks to open for a result must be the terms dialog. That dialog is then
 * started with the same intent and its left button tapped, and both screens must then be
 * finishing.
 */
package com.melratia.www.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.TermsOfServiceTispDialog;
import com.melratia.www.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class DeclineTermsTest {

    @Before
    public void setUp() {
        Jobs.freshApp();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    @Test
    public void decliningThePrivacyTermsClosesTheApp() throws Exception {
        SplashActivity splash = Jobs.start(SplashActivity.class, null);
        // getNextStartedActivityForResult takes the splash screen's first for-result start off
        // Robolectric's record, so this is the first screen the splash asked for.
        Intent termsIntent = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(TermsOfServiceTispDialog.class.getName(), termsIntent.getComponent().getClassName());
        TermsOfServiceTispDialog terms = Jobs.start(TermsOfServiceTispDialog.class, termsIntent);
        terms.findViewById(R.id.tv_left_btn).performClick();

        assertTrue(terms.isFinishing());
        assertTrue(splash.isFinishing());
    }
}
