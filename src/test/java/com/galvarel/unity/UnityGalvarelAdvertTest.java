/*
 * Robolectric tests of the Unity bridge for reward video and interstitial ads. Each test launches
 * GalvarelActivity, hands it to initSDK, runs the pending main-looper tasks and clears the logs.
 * The results sent to Unity are read from the UnityPlayer log tag, one message per result. codes
 * splits those messages by result type and returns their codes in order. Main-looper tasks run
 * only when a test calls idle or runOneTask, so a test can stop between the steps of a show.
 */
package com.galvarel.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.anythink.core.api.ATBaseAd;
import com.galvarel.common.GalvarelActivity;
import com.galvarel.common.ShadowMobclickAgent;
import com.galvarel.common.TestLogs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class)
public class UnityGalvarelAdvertTest {

    /**
     * The start of each message's JSON, up to the code, for video and for interstitial results;
     * codes cuts the code from the text that follows.
     */
    private static final String VIDEO = "{\"resulType\":1003,\"code\":";
    private static final String INTER = "{\"resulType\":1002,\"code\":";

    private ActivityController<GalvarelActivity> controller;

    @Before
    public void startGame() {
        ShadowMobclickAgent.calls.clear();
        controller = Robolectric.buildActivity(GalvarelActivity.class).setup();
        UnityGalvarelAdvert.initSDK(controller.get());
        idle();
        ShadowLog.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The codes UnityPlayer received for one result type, in order. */
    private static List<String> codes(String type) {
        List<String> codes = new java.util.ArrayList<>();
        for (String message : TestLogs.of("UnityPlayer")) {
            // Every UnityPlayer message must start with the object and method names the tests
            // pass, Ads and OnAd, joined by a dot and followed by a space; anything else fails the
            // test.
            assertTrue(message, message.startsWith("Ads.OnAd "));
            String json = message.substring("Ads.OnAd ".length());
            if (json.startsWith(type)) {
                // Drops the prefix and the final character, the closing brace. For example,
                // {"resulType":1003,"code":4} gives 4.
                codes.add(json.substring(type.length(), json.length() - 1));
            }
        }
        return codes;
    }

    /**
     * Loads, lets the load finish, shows, and then runs the show through to its close.
     */
    private static void playRewardedVideo() {
        UnityGalvarelAdvert.loadVideoAd("Ads", "OnAd");
        idle();
        UnityGalvarelAdvert.showVideo("Ads", "OnAd");
        idle();
    }

    @Test
    public void rewardedVideoShowsRewardsAndReloads() {
        UnityGalvarelAdvert.loadVideoAd("Ads", "OnAd");
        // Loading takes effect only on the main looper, so nothing is ready until it runs.
        assertFalse(UnityGalvarelAdvert.videoIsReady());
        idle();
        assertTrue(UnityGalvarelAdvert.videoIsReady());

        UnityGalvarelAdvert.showVideo("Ads", "OnAd");
        idle();
        // The show produces exactly these video codes, in this order.
        assertEquals(Arrays.asList("4", "1", "3"), codes(VIDEO));
        // The video is ready again after the show.
        assertTrue(UnityGalvarelAdvert.videoIsReady());
    }

    @Test
    public void interstitialShowsIsClickedClosesAndReloads() {
        UnityGalvarelAdvert.loadInterstitialAd("Ads", "OnAd");
        idle();
        UnityGalvarelAdvert.showInterstitialAd("Ads", "OnAd");
        // Runs only the first pending task, so the ad is on screen when the click is simulated.
        shadowOf(Looper.getMainLooper()).runOneTask();
        ATBaseAd.clickShowingAd();
        idle();
        assertEquals(Arrays.asList("4", "2", "0"), codes(INTER));

        // The close reloaded it: it shows again.
        ShadowLog.clear();
        UnityGalvarelAdvert.showInterstitialAd("Ads", "OnAd");
        idle();
        assertEquals(Arrays.asList("4", "0"), codes(INTER));
    }

    @Test
    public void notReadyAnswersMinusOneAndReloads() {
        // Nothing is loaded, so both shows answer -1 at once, before the looper runs.
        UnityGalvarelAdvert.showVideo("Ads", "OnAd");
        UnityGalvarelAdvert.showInterstitialAd("Ads", "OnAd");
        assertEquals(Collections.singletonList("-1"), codes(VIDEO));
        assertEquals(Collections.singletonList("-1"), codes(INTER));
        // Running the looper lets the loads that the failures started complete.
        idle();
        // Both failures started a load; the video's caller hears its fill.
        assertEquals(Arrays.asList("-1", "3"), codes(VIDEO));
        assertTrue(UnityGalvarelAdvert.videoIsReady());
    }

    @Test
    public void videoIsReadyFalseStartsALoad() {
        // Asking while nothing is loaded answers false and starts a load, which completes at the
        // next idle.
        assertFalse(UnityGalvarelAdvert.videoIsReady());
        idle();
        assertTrue(UnityGalvarelAdvert.videoIsReady());
    }

    @Test
    public void beforeInitSdkShowAnswersMinusOneAndLoadSeven() throws Exception {
        // Sets the static activity to null by reflection, which puts the bridge back in its state
        // before initSDK.
        Field activity = UnityGalvarelAdvert.class.getDeclaredField("activity");
        activity.setAccessible(true);
        activity.set(null, null);

        UnityGalvarelAdvert.showVideo("Ads", "OnAd");
        UnityGalvarelAdvert.loadVideoAd("Ads", "OnAd");
        UnityGalvarelAdvert.showInterstitialAd("Ads", "OnAd");
        UnityGalvarelAdvert.loadInterstitialAd("Ads", "OnAd");
        assertFalse(UnityGalvarelAdvert.videoIsReady());
        // Before initSDK, for both ad types, a show answers -1, a load answers 7, and nothing
        // becomes ready.
        assertEquals(Arrays.asList("-1", "7"), codes(VIDEO));
        assertEquals(Arrays.asList("-1", "7"), codes(INTER));
    }

    @Test
    public void rewardedClosesAreCountedAcrossRestarts() {
        playRewardedVideo();
        // The first rewarded close logs no conversion action.
        assertTrue(TestLogs.of("GDTAction").isEmpty());

        // A new launch keeps the count: this is the second close.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(GalvarelActivity.class).setup();
        // The new activity is handed to the bridge again, as a fresh launch would do.
        UnityGalvarelAdvert.initSDK(controller.get());
        ShadowLog.clear();
        playRewardedVideo();
        // Only the second close logs COMPLETE_ORDER.
        assertEquals(Collections.singletonList("logAction COMPLETE_ORDER"), withoutStartApp());

        ShadowLog.clear();
        playRewardedVideo();
        playRewardedVideo();
        // The third and fourth closes log nothing, and Umeng has had no __register event yet.
        assertTrue(withoutStartApp().isEmpty());
        assertFalse(ShadowMobclickAgent.calls.toString().contains("__register"));

        playRewardedVideo();
        // The fifth close logs PURCHASE and sends Umeng a __register event carrying a userid
        // attribute.
        assertEquals(Collections.singletonList("logAction PURCHASE"), withoutStartApp());
        assertTrue(ShadowMobclickAgent.calls.toString().contains("__register {userid="));

        ShadowLog.clear();
        playRewardedVideo();
        // The sixth close logs nothing.
        assertTrue(withoutStartApp().isEmpty());
    }

    private static List<String> withoutStartApp() {
        List<String> actions = TestLogs.of("GDTAction");
        // START_APP comes from the relaunch's resume, not from an ad, so it is removed.
        // List.remove(Object) drops only the first match.
        actions.remove("logAction START_APP");
        return actions;
    }

    @Test
    public void resumeAfterAShowWithoutCloseTellsTheCallerOnce() {
        UnityGalvarelAdvert.loadVideoAd("Ads", "OnAd");
        idle();
        UnityGalvarelAdvert.showVideo("Ads", "OnAd");
        // The play starts; the app is back before any close event.
        shadowOf(Looper.getMainLooper()).runOneTask();
        controller.pause().resume();
        // The resume makes the bridge tell the caller, with 0 after the show's 4.
        assertEquals(Arrays.asList("3", "4", "0"), codes(VIDEO));
        controller.pause().resume();
        // A second resume adds nothing, so the caller is told only once for this show.
        assertEquals(Arrays.asList("3", "4", "0"), codes(VIDEO));
    }
}
