/*
 * Checks the two routes the launcher screen takes to MainActivity1: storing the ad ids that the
 * server holds for the app's package, or a second path when that lookup fails. The static AdIds
 * fields are set to "old" before each test, so any field still reading "old" afterwards was never
 * written. The route shows in the pending enter animation: -1 when no transition was set,
 * R.anim.fade_in for the second path. Each test starts its own server through splash, and the
 * @After method stops it.
 */
package com.almebex.picture.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.almebex.picture.R;
import com.almebex.picture.activity.MainActivity1;
import com.almebex.picture.activity.Splash_Screen;
import com.almebex.picture.ads.AdIds;
import com.almebex.picture.recharge.helper.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.RechargeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the launcher fetches the ad ids for its package, then moves on to MainActivity1. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Each value is distinct, so a value stored in the wrong AdIds field shows up in the joined
     * check.
     */
    private static final String IDS = "{\"fbBanner\":\"fb-b\",\"fbInterstial\":\"fb-i\",\"banner\":\"g-b\","
            + "\"interstial\":\"g-i\",\"native\":\"g-n\",\"subscribe\":\"sub\"}";

    private RechargeServer server;

    @Before
    public void oldIds() {
        // AdIds fields are static and outlive a test, so they are reset before each one.
        AdIds.fbBannerId = "old";
        AdIds.fbInterstitialId = "old";
        AdIds.bannerId = "old";
        AdIds.interstitialId = "old";
        AdIds.nativeId = "old";
        AdIds.subscribeId = "old";
    }

    @After
    public void stop() {
        // Relies on every test having started a server through splash.
        server.stop();
    }

    /** Starts the server with these ad ids for the package and opens the splash until it moves on. */
    private ShadowActivity splash(String pkg, String ids) throws InterruptedException {
        // Ad ids are keyed by package name, so the reply depends on which package the test passes.
        server = RechargeServer.start(0, "{\"users\":[],\"notes\":[],\"ads\":{\"" + pkg + "\":" + ids + "}}");
        AppConfig.Companion.setBaseUrl(server.url());
        Activity screen = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        // Done once MainActivity1's intent is queued, whichever path led there.
        ServerTestBase.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity1.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        return shadow;
    }

    @Test
    public void storesTheAdIdsAndOpensMain() throws Exception {
        ShadowActivity shadow = splash("com.almebex.picture", IDS);
        String[] ids = {AdIds.fbBannerId, AdIds.fbInterstitialId, AdIds.bannerId, AdIds.interstitialId,
                AdIds.nativeId, AdIds.subscribeId};
        // Joined in AdIds field order, so one assertion checks all six fields and their placement.
        assertEquals("fb-b fb-i g-b g-i g-n sub", String.join(" ", ids));
        // Through showAd's "Splash" event, not UpdateCheckTask's fade.
        assertEquals(-1, shadow.getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void serverErrorTakesTheUpdateCheckPath() throws Exception {
        // Only another package has ids, so the app's lookup fails, the ids stay old and the screen
        // moves on with the fade-in.
        ShadowActivity shadow = splash("some.other.app", IDS);
        assertEquals("old", AdIds.fbBannerId);
        assertEquals(R.anim.fade_in, shadow.getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void replyWithoutTheKeysGoesStraightOn() throws Exception {
        // Only fbBanner comes back: that one is stored, the rest stay old, and the screen still
        // moves on with no fade.
        ShadowActivity shadow = splash("com.almebex.picture", "{\"fbBanner\":\"fb-b\"}");
        assertEquals("fb-b", AdIds.fbBannerId);
        assertEquals("old", AdIds.fbInterstitialId);
        assertEquals(-1, shadow.getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void adsOffSkipsTheIdsAndOpensMain() throws Exception {
        // commit writes at once and synchronously, so the flag is in place before the splash is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("ads", Context.MODE_PRIVATE).edit()
                .putBoolean("show_ads", false).commit();
        splash("com.almebex.picture", IDS);
        // With ads off, no ids are written, though splash has already checked that MainActivity1
        // opened.
        assertEquals("old", AdIds.fbBannerId);
    }
}
