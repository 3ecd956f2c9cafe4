/*
 * Runs icon state changes on the thread of the given looper. The message's what value picks the
 * change.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * -1 hides the icon half off its snapped edge, dimmed; 1 brings it back whole.
 */
class IconHandler extends Handler {
    final IconView iconView;

    IconHandler(IconView iconView, Looper looper) {
        super(looper);
        this.iconView = iconView;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any what value other than -1 and 1 falls through and does nothing.
        if (msg.what == -1) {
            iconView.slideToEdge();
        } else if (msg.what == 1) {
            // Clears the layout animation first, then sets the image fully opaque.
            iconView.clearLayoutAnimation();
            iconView.iconImage.setAlpha(1.0f);
        }
    }
}
