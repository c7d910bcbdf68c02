/*
 * Drives the splash screen under Robolectric against a stub server started before each test. The
 * first test accepts the privacy dialog, checks that the agreement flag was stored, then advances
 * time past the animation and checks where the splash routes. The second refuses twice and expects
 * the splash to finish.
 */
package com.valrira.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.obvimex.libutil.cache.CacheUtils;
import com.valrira.student.R;
import com.valrira.student.testutil.Looper2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void server() {
        // Started before every test so that the splash's requests, including the show-page answer
        // the first test mentions, have a server to reach.
        StubServer.start();
    }

    @Test
    public void firstRunShowsPolicyAndAcceptingItLeadsToGuide() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertNotNull("privacy dialog shown on first run", policy);
        assertTrue(policy.isShowing());

        // Confirming has to persist the agreement flag before routing, and the assertion reads it
        // back from the cache under the key exactly as the code spells it.
        policy.findViewById(R.id.tv_confirm).performClick();
        assertTrue(CacheUtils.getBoolean(RuntimeEnvironment.getApplication(), "IS_SPLASH_USERAGREEMENT_AGREEED"));
        // Advances the looper by 3000 so that the animation's end runs and starts the next screen,
        // which the following lines read.
        Looper2.advance(3000);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("routed on when the animation ends", next);
        String target = next.getComponent().getClassName();
        // the guide, possibly behind the ads page when the show-page answer has not cleared it yet
        if (target.equals(GuideAdsActivity.class.getName())) {
            assertEquals("GuideActivity", next.getExtras().getString("nextActivity"));
        } else {
            assertEquals(GuideActivity.class.getName(), target);
        }
    }

    @Test
    public void refusingTwiceExits() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first cancel does not exit but shows a second dialog, so the latest dialog is
        // fetched again before the second cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        Dialog refuse = ShadowDialog.getLatestDialog();
        View cancel = refuse.findViewById(R.id.tv_cancel);
        cancel.performClick();
        assertTrue(splash.isFinishing());
    }
}
