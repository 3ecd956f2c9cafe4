/*
 * Notices the reward video gives its caller: the close tells whether a reward was earned, and the
 * load tells whether it succeeded.
 */
package com.galvarel.callback;

/**
 * What the caller of GalvarelAdvert.showVideo hears of the reward video, loads included.
 */
public interface VideoCallback {

    void onVideoClosed(boolean isRewarded);

    void onVideoShow();

    void onVideoShowFailed(String error);

    void onVideoClicked();

    void onVideoLoded(boolean isSuccess);
}
