/*
 * Holds one interstitial and one rewarded-video placement of the ATSDK ad mediation library in a
 * lazily created singleton. initSDK reads the app id, key, placement ids and channel from the
 * asset config, initializes ATSDK and builds both ad objects with their listeners without loading
 * them. Callers load ads with reloadInter or reloadVideo and display them with showInter or
 * showVideo, passing a callback that the listeners forward events to. The callbacks, the activity
 * and the showVideo flag are static, so events always go to the callback from the most recent show
 * call. Rewarded-video closes are counted in shared preferences to drive one-off conversion
 * events.
 */
package com.galvarel.common;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.galvarel.callback.InterstitialCallback;
import com.galvarel.callback.VideoCallback;
import com.qq.gdt.action.GDTAction;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

public class GalvarelAdvert {

    private static final String TAG = "GalvarelAdvert";
    /**
     * Created on the first getInstance call, with no locking.
     */
    private static GalvarelAdvert instance;

    private ATInterstitial mInterstitialAd;
    /**
     * Replaced on every showInter. Load failures and later interstitial events go to whichever
     * callback was stored last.
     */
    private static InterstitialCallback callback;

    private ATRewardVideoAd mRewardVideoAd;
    private static VideoCallback videoCallback;

    /**
     * Set by initSDK. The close handler uses it as the context for preferences, the device id and
     * Umeng events.
     */
    private static Activity mActivity;
    /**
     * Set by onReward, then read and reset in onRewardedVideoAdClosed, so a close with no
     * preceding reward event reports false.
     */
    private boolean isReward = false;
    /**
     * True from showVideo() until a failure, play end, reward or close event clears it. onResume
     * treats a flag still set as an abandoned show.
     */
    private static boolean showVideo;

    public static GalvarelAdvert getInstance() {

        if (instance == null) {
            instance = new GalvarelAdvert();
        }
        return instance;
    }

    private GalvarelAdvert() {
    }

    public void initSDK(Activity activity) {
        mActivity = activity;

        ATSDK.integrationChecking(activity);

        String mAppId = PropertiesUtils.getBasicConfigValueFromAssets("mGameId_AppId");
        String mAppKey = PropertiesUtils.getBasicConfigValueFromAssets("mGameId_AppKey");
        String adInt = PropertiesUtils.getBasicConfigValueFromAssets("mPlacementId_interstitial_all");
        String adVideo = PropertiesUtils.getBasicConfigValueFromAssets("mPlacementId_rewardvideo_all");
        String adChannel = PropertiesUtils.getBasicConfigValueFromAssets("mAds_channel");
        
        // Only the exact string "true" turns on network logs. A missing or different value leaves
        // them off.
        if (TextUtils.equals(PropertiesUtils.getBasicConfigValueFromAssets("mLogEnabled"), "true")){
            ATSDK.setNetworkLogDebug(true);
        }

        ATSDK.init(activity, mAppId, mAppKey);
        // The channel is set only when configured, after ATSDK.init.
        if (!TextUtils.isEmpty(adChannel)){
            ATSDK.setChannel(adChannel);
        }

        // The ad objects are created here but not loaded; loading waits for reloadInter and
        // reloadVideo.
        initInter(activity,adInt);
        initVideo(activity,adVideo);
    }

    private void initVideo(Activity activity,String adId) {
        mRewardVideoAd = new ATRewardVideoAd(activity, adId);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // Only load success and failure reach onVideoLoded, so callers can learn readiness
                // from it or from videoIsReady.
                if (videoCallback != null) {
                    videoCallback.onVideoLoded(true);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                // A failed load also clears the show flag, so a later onResume does not report a
                // close for an ad that never played.
                showVideo = false;
                if (videoCallback != null) {
                    videoCallback.onVideoLoded(false);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                Log.i(TAG, " onADShow !");
                if (videoCallback != null) {
                    videoCallback.onVideoShow();
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                showVideo = false;
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayFailed AdError !" + adError.printStackTrace());
                Log.i(TAG, "onRewardedVideoAdPlayFailed ATAdInfo !" + entity.printInfo());
                if (videoCallback != null) {
                    // The caller gets the numeric error code here, while showVideo reports a text
                    // message when no ad is ready.
                    videoCallback.onVideoShowFailed(adError.getCode());
                }
                showVideo = false;
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                // The flag is cleared first, so the onResume that follows the ad's close does not
                // report the video a second time.
                showVideo = false;
                Log.i(TAG, "onRewardedVideoAdClosed  !");
                if (videoCallback != null) {
                    if (isReward) {
                        Log.i(TAG, "onRewardedVideoAdClosed onReward  !");
                        videoCallback.onVideoClosed(true);
                    } else {
                        videoCallback.onVideoClosed(false);
                    }
                }
                isReward = false;
                // The count read before incrementing selects the events. A stored 1 logs
                // COMPLETE_ORDER and saves 2. A stored 4 logs PURCHASE and a Umeng "__register"
                // event carrying the device id, then saves 5. Any other value only increments. The
                // GDT events need a configured app id; the Umeng event does not.
                int showTimes =  GalvarelSharedPreferences.getInt(mActivity,"showVideoTime");
                String gdtAppid = PropertiesUtils.getBasicConfigValueFromAssets("mGameId_analytic_setId");
                if (!TextUtils.isEmpty(gdtAppid)){
                    if (showTimes==1){
                        GDTAction.logAction("COMPLETE_ORDER");
                        Log.i(TAG, "GDTAction.logAction  COMPLETE_ORDER !");
                    }
                    if (showTimes==4){
                        GDTAction.logAction("PURCHASE");
                        Log.i(TAG, "GDTAction.logAction  PURCHASE !");
                    }
                }
                if (showTimes==4){
                    Map<String, String> customEventMap = new HashMap<String, String>();
                    customEventMap.put("userid", DeviceConfig.getDeviceIdForGeneral(mActivity));
                    MobclickAgent.onEvent(mActivity, "__register",customEventMap);
                }
                showTimes++;
                GalvarelSharedPreferences.put(mActivity,"showVideoTime",showTimes);

            }

            @Override
            public void onReward(ATAdInfo entity) {
                Log.i(TAG, "onReward  !");
                // The reward is only recorded here. The caller learns of it when the close event
                // reads isReward.
                isReward = true;
                showVideo = false;
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                Log.i(TAG, " onRewardedVideoAdPlayClicked !");
                if (videoCallback != null) {
                    videoCallback.onVideoClicked();
                }
            }
        });
    }

    private void initInter(Activity activity, String adId) {
        mInterstitialAd = new ATInterstitial(activity, adId);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            // Load success is not forwarded. showInter checks isAdReady at show time instead.
            @Override
            public void onInterstitialAdLoaded() {
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.i(TAG, "onInterstitialAdLoadFail  !" + adError.printStackTrace());
                if (callback != null) {
                    callback.onInterstitialShowFailed(adError.getCode());
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                Log.i(TAG, "onInterstitialAdClicked  !");
                if (callback != null) {
                    callback.onInterstitialClicked();
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                Log.i(TAG, "onInterstitialAdClicked  !");
                if (callback != null) {
                    callback.onInterstitialShowSucceeded();
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                Log.i(TAG, "onInterstitialAdClicked  !");
                if (callback != null) {
                    callback.onInterstitialClosed();
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {

            }
        });
    }

    public void reloadInter(Activity activity) {
        Log.i(TAG, "reloadInter !");
        if (mInterstitialAd != null) {
            // The outcome arrives only through the listener set in initInter.
            mInterstitialAd.load();
        }
    }

    public void showInter(Activity activity, InterstitialCallback callback) {
        Log.i(TAG, "showInter !");
        // The callback is stored before show() so that the listener's show, click and close events
        // reach it.
        GalvarelAdvert.callback = callback;
        if (mInterstitialAd != null && mInterstitialAd.isAdReady()) {
            mInterstitialAd.show();
        } else {
            // With no ready ad, the caller gets a fixed text message at once, and no load is
            // started; a new load needs reloadInter.
            callback.onInterstitialShowFailed("广告预加载失败");
        }

    }

    public void reloadVideo(Activity activity) {
        Log.i(TAG, "reloadVideo !");
        if (mRewardVideoAd != null) {
            // The outcome arrives through onRewardedVideoAdLoaded or onRewardedVideoAdFailed.
            mRewardVideoAd.load();
        }
    }

    public void showVideo(Activity activity, VideoCallback callback) {
        Log.i(TAG, "showVideo !");
        GalvarelAdvert.videoCallback = callback;
        // Set before the readiness check. It is cleared when no ad is ready, by the listener events
        // or by onResume.
        showVideo = true;
        // The same readiness test is used by videoIsReady, so a true result there means this
        // branch calls show().
        if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show();
        } else {
            showVideo = false;
            callback.onVideoShowFailed("广告预加载失败");
        }
    }

    public boolean videoIsReady(Activity activity) {
        if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called from GalvarelActivity.onResume. For example, if showVideo() succeeded but no failure,
     * play end, reward or close event cleared the flag before the activity resumed, the caller
     * gets onVideoClosed(false) once and the flag is reset.
     */
    public void onResume() {
        Log.i(TAG, "onResume !" + showVideo);
        if (showVideo && videoCallback != null) {
            showVideo = false;
            videoCallback.onVideoClosed(false);
        }
    }
}
