package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;

/**
 * Stand-in for the ad network SDK's interstitial (not the real SDK): shown, then closed.
 */
public class ATInterstitial extends ATBaseAd {

    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onInterstitialAdLoaded();
    }

    @Override
    protected void onLoadFailed(AdError error) {
        listener.onInterstitialAdLoadFail(error);
    }

    @Override
    protected void onShown() {
        listener.onInterstitialAdShow(adInfo);
    }

    /**
     * Closes right after showing; the video start, end and error callbacks, which the SDK sends
     * for video ads, never fire here.
     */
    @Override
    protected void onPlayedToEnd() {
        listener.onInterstitialAdClose(adInfo);
    }

    @Override
    protected void onClicked() {
        listener.onInterstitialAdClicked(adInfo);
    }
}
