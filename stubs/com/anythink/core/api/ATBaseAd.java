package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Part of the ad network stand-in (not the real SDK): what an interstitial and a reward video share.
 * load() fills when ATSDK.init had an app id and the placement id is set, else it fails; the
 * listener hears it on the main looper. An ad is ready from its fill until it is shown; show()
 * plays it to the end in two steps on the main looper. Between them the ad is showing, and
 * clickShowingAd() stands for the user's tap on it.
 */
public abstract class ATBaseAd {

    private static ATBaseAd showing;

    protected final ATAdInfo adInfo;
    private final String placementId;
    private boolean ready;

    protected ATBaseAd(String placementId) {
        this.placementId = placementId;
        this.adInfo = new ATAdInfo(placementId);
    }

    /**
     * Decides fill from the stored app id and placement id alone, with no ad request, unlike the
     * SDK, which fetches ads from its servers.
     */
    public void load() {
        final boolean fills = !TextUtils.isEmpty(ATSDK.appId) && !TextUtils.isEmpty(placementId);
        post(new Runnable() {
            @Override
            public void run() {
                if (fills) {
                    ready = true;
                    onLoaded();
                } else {
                    onLoadFailed(new AdError("4001", "no app id or placement id"));
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Always plays through to the end with nothing on screen.
     */
    public void show() {
        ready = false;
        post(new Runnable() {
            @Override
            public void run() {
                showing = ATBaseAd.this;
                onShown();
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                showing = null;
                onPlayedToEnd();
            }
        });
    }

    /** The user's tap on the ad that is showing, if one is. */
    public static void clickShowingAd() {
        if (showing != null) {
            showing.onClicked();
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFailed(AdError error);

    protected abstract void onShown();

    protected abstract void onPlayedToEnd();

    protected abstract void onClicked();
}
