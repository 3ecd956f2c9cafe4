/*
 * Bridges a Unity game to the GalvarelAdvert singleton for rewarded video and interstitial ads.
 * initSDK must run first, because it stores the Activity that every other method checks; while
 * that is null, each call answers at once with a fixed code or false. Every SDK call is posted to
 * the UI thread. Each callback result goes back to the GameObject and method the caller named, as
 * a JSON string whose resulType is 1003 on the video path and 1002 on the interstitial path, and
 * whose code names the event. After a close or a show failure, the ad is reloaded.
 */
package com.galvarel.unity;

import android.app.Activity;
import android.util.Log;

import com.galvarel.callback.InterstitialCallback;
import com.galvarel.callback.VideoCallback;
import com.galvarel.common.GalvarelAdvert;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityGalvarelAdvert
{
    private static final String TAG = "[UnityAdvert] ";

    /**
     * Shared by all static methods and read inside the callbacks. It stays null until initSDK,
     * which is why each entry point tests it first.
     */
    private static Activity activity = null;

    /**
     * 初始化
     */
    public static void initSDK(Activity activity)
    {
        // Kept in a static field, so a later initSDK call replaces the activity used by all
        // following calls and by callbacks created after it.
        UnityGalvarelAdvert.activity = activity;
        GalvarelAdvert.getInstance().initSDK(activity);
    }

    /**
     * 发送消息给UNITY客户端
     */
    public static void unitySendMessage(String gameOjbect, String method,
            String msg)
    {
        Log.d(TAG, "GameObject's name is " + gameOjbect + ", Method's name is "
                + method);
        // Delivery is by name: Unity looks up the GameObject and method strings given by the
        // caller, and msg is passed through unchanged.
        UnityPlayer.UnitySendMessage(gameOjbect, method, msg);

    }

    /**
     * 显示视频广告
     */
    public static void showVideo(final String gameOjbect,
            final String method)
    {
        Log.d(TAG, "Unity calls the android showVideo method ...");
        if (activity == null)
        {
            // Without an activity nothing is shown, and the caller gets the same -1 code as a show
            // or load failure.
            unitySendMessage(gameOjbect, method, convertToJsonString(1003, -1));
        } else
        {
            // The SDK call runs later on the UI thread, so showVideo returns before any result;
            // all outcomes arrive through the callback.
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {

                    GalvarelAdvert.getInstance().showVideo(activity, new VideoCallback()
                    {
                        @Override
                        public void onVideoClosed(boolean isRewarded) {
                            // Reloads first, then reports the close as rewarded (code 1) or not
                            // (code 0). For example, isRewarded false sends
                            // {"resulType":1003,"code":0}.
                            GalvarelAdvert.getInstance().reloadVideo(activity);
                            if (isRewarded) {
                                unitySendMessage(gameOjbect, method,
                                        convertToJsonString(1003, 1));
                            } else {
                                unitySendMessage(gameOjbect, method,
                                        convertToJsonString(1003, 0));
                            }
                        }


                        @Override
                        public void onVideoShow() {
                            // A successful show reports code 4, and a click reports code 2.
                            unitySendMessage(gameOjbect, method,
                                    convertToJsonString(1003, 4));
                        }

                        @Override
                        public void onVideoShowFailed(String error) {
                            GalvarelAdvert.getInstance().reloadVideo(activity);
                            unitySendMessage(gameOjbect, method,
                                    convertToJsonString(1003, -1));
                        }

                        @Override
                        public void onVideoClicked() {
                            unitySendMessage(gameOjbect, method,
                                    convertToJsonString(1003, 2));
                        }

                        @Override
                        public void onVideoLoded(boolean isSuccess) {
                            // Load results also reach this callback: success sends 3, and failure
                            // sends -1 like a show failure. No reload is started on a failed load.
                            if (isSuccess) {
                                unitySendMessage(gameOjbect, method,
                                        convertToJsonString(1003, 3));
                            } else {
                                unitySendMessage(gameOjbect, method,
                                        convertToJsonString(1003, -1));
                            }
                        }

                    });


                }
            });
        }

    }

    /**
     * 加载视频广告
     */
    public static void loadVideoAd(final String gameOjbect,
            final String method)
    {
        Log.d(TAG, "Unity calls the android loadVideoAd method ...");
        if (activity == null)
        {
            // Load requests report 7 when there is no activity, unlike show requests, which report
            // -1. With an activity, no message is sent at all; the reload runs without any
            // callback to Unity.
            unitySendMessage(gameOjbect, method, convertToJsonString(1003, 7));
        } else
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    GalvarelAdvert.getInstance().reloadVideo(activity);
                }
            });
        }

    }

    /**
     * 视频广告是否准备好
     */
    public static boolean videoIsReady()
    {
        Log.d(TAG, "Unity calls the android videoIsReady method ...");
        if (activity == null)
        {
            return false;
        } else
        {
            // The readiness check runs on the calling thread, and only the reload is posted to the
            // UI thread. A false answer therefore does not wait for the reload, and the caller
            // must ask again later.
            boolean isReady = GalvarelAdvert.getInstance().videoIsReady(activity);
            if (!isReady) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GalvarelAdvert.getInstance().reloadVideo(activity);
                    }
                });
            }

            return isReady;
        }
    }

    /**
     * 显示插屏广告
     */
    public static void showInterstitialAd(final String gameOjbect,
            final String method)
    {
        Log.d(TAG, "Unity calls the android showInterstitial method ...");
        if (activity == null)
        {
            // The same -1 failure code as video, but tagged 1002 so Unity can tell the two ad
            // paths apart.
            unitySendMessage(gameOjbect, method, convertToJsonString(1002, -1));
        } else
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {

                    GalvarelAdvert.getInstance().showInter(activity,  new InterstitialCallback() {
                        @Override
                        public void onInterstitialClosed() {
                            // Unlike the video path, the close message is sent before the reload,
                            // and there is no reward flag, so a close always reports 0.
                            unitySendMessage(gameOjbect, method,
                                    convertToJsonString(1002, 0));
                            GalvarelAdvert.getInstance().reloadInter(activity);
                        }

                        @Override
                        public void onInterstitialShowSucceeded() {
                            unitySendMessage(gameOjbect, method,
                                    convertToJsonString(1002, 4));
                        }

                        @Override
                        public void onInterstitialShowFailed(String error) {
                            unitySendMessage(gameOjbect, method,
                                    convertToJsonString(1002, -1));
                            GalvarelAdvert.getInstance().reloadInter(activity);
                        }

                        @Override
                        public void onInterstitialClicked() {
                            unitySendMessage(gameOjbect, method,
                                    convertToJsonString(1002, 2));
                        }

                    });

                }
            });
        }

    }

    /**
     * 加载插屏广告
     */
    public static void loadInterstitialAd(final String gameOjbect,
            final String method)
    {
        Log.d(TAG, "Unity calls the android loadInterstitialAd method ...");
        if (activity == null)
        {
            // A missing activity reports 7 here too, and a started reload sends nothing back.
            unitySendMessage(gameOjbect, method, convertToJsonString(1002, 7));
        } else
        {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GalvarelAdvert.getInstance().reloadInter(activity);
                }
            });
        }

    }

    /**
     * Builds the message for Unity from two ints; for example, (1002, 4) becomes
     * {"resulType":1002,"code":4}. The Unity side must read the key resulType exactly as spelled.
     */
    private static String convertToJsonString(int resultType, int code)
    {
        JSONObject result = new JSONObject();
        try
        {
            result.put("resulType", resultType);
            result.put("code", code);
        } catch (JSONException e)
        {

        }
        return result.toString();
    }
}
