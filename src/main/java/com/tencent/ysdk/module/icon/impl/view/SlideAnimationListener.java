/*
 * Hooks the end of the slide-to-edge animation to IconView.dimIcon; start and repeat do nothing.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.view.animation.Animation;

/**
 * Dims the icon once it has slid to its edge.
 */
class SlideAnimationListener implements Animation.AnimationListener {
    final IconView iconView;

    SlideAnimationListener(IconView iconView) {
        this.iconView = iconView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Dimming waits for the end, so the icon keeps its opacity while it moves.
        iconView.dimIcon();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
