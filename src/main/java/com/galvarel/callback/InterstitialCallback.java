/*
 * Four notices the interstitial gives its caller: closed, shown, failed to show with an error, and
 * clicked.
 */
package com.galvarel.callback;

/**
 * What the caller of GalvarelAdvert.showInter hears of the interstitial.
 */
public interface InterstitialCallback {

    void onInterstitialClosed();

    void onInterstitialShowSucceeded();

    void onInterstitialShowFailed(String error);

    void onInterstitialClicked();
}
