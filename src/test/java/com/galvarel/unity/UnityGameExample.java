/*
 * Drives the game's ad and analytics bridge the way game scripts would, under Robolectric. It
 * launches the launcher activity, sets up ads, then loads and shows a video and an interstitial.
 * It then reports a level and events and reads one remote config value. Between ad steps, frame()
 * runs the main looper's queued work and prints only the UnityPlayer log lines that are new since
 * the previous frame. Nothing is asserted; the printed lines are the result.
 */
package com.galvarel.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galvarel.common.GalvarelActivity;
import com.galvarel.common.GalvarelAnalytics;
import com.galvarel.common.TestLogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android creates MainApplication, then the launcher GalvarelActivity; then the game
 * calls the bridge as a C# script would. Prints what UnityPlayer receives and the values returned.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

    private int printed;

    @Test
    public void playAsTheGame() {
        Activity activity = Robolectric.buildActivity(GalvarelActivity.class).setup().get();
        // Clears the log lines written during launch, so the count of printed lines starts from
        // the bridge calls.
        ShadowLog.clear();

        UnityGalvarelAdvert.initSDK(activity);
        UnityGalvarelAdvert.loadVideoAd("AdManager", "OnVideoResult");
        UnityGalvarelAdvert.loadInterstitialAd("AdManager", "OnInterstitialResult");
        frame();
        System.out.println("videoIsReady() = " + UnityGalvarelAdvert.videoIsReady());
        UnityGalvarelAdvert.showVideo("AdManager", "OnVideoResult");
        frame();
        UnityGalvarelAdvert.showInterstitialAd("AdManager", "OnInterstitialResult");
        frame();

        GalvarelAnalytics.StartLevel("level_1");
        GalvarelAnalytics.Event("reward_shown");
        GalvarelAnalytics.EventAttr("buy_item", "{\"item\":\"sword\",\"price\":\"100\"}");
        GalvarelAnalytics.FinishLevel("level_1");
        System.out.println("getConfigValue(\"update_message\") = "
                + GalvarelAnalytics.getConfigValue("update_message"));
    }

    /** Lets the main looper run, as a frame of the game would, and prints the new messages. */
    private void frame() {
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<String> messages = TestLogs.of("UnityPlayer");
        // Starting at printed skips the lines that earlier frames showed: with 3 printed and 5
        // logged, only the last 2 print.
        for (String message : messages.subList(printed, messages.size())) {
            System.out.println("UnityPlayer <- " + message);
        }
        printed = messages.size();
    }
}
