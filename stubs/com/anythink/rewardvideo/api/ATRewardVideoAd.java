package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;

/**
 * Stand-in for the ad network SDK's reward video (not the real SDK): play start, then play end,
 * reward and close.
 */
public class ATRewardVideoAd extends ATBaseAd {

    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onRewardedVideoAdLoaded();
    }

    @Override
    protected void onLoadFailed(AdError error) {
        listener.onRewardedVideoAdFailed(error);
    }

    @Override
    protected void onShown() {
        listener.onRewardedVideoAdPlayStart(adInfo);
    }

    @Override
    protected void onPlayedToEnd() {
        listener.onRewardedVideoAdPlayEnd(adInfo);
        // Always rewards, unlike the SDK, which rewards only when its reward condition is met.
        listener.onReward(adInfo);
        listener.onRewardedVideoAdClosed(adInfo);
    }

    @Override
    protected void onClicked() {
        listener.onRewardedVideoAdPlayClicked(adInfo);
    }
}
