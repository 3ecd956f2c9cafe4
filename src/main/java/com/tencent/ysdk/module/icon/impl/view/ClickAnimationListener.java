/*
 * Ties the click spin's lifecycle to IconView. The icon's rotating flag is raised when the
 * animation starts, and stopRotation is called when it ends.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.view.animation.Animation;

/**
 * The icon counts as rotating while the click spin runs.
 */
class ClickAnimationListener implements Animation.AnimationListener {
    final IconView iconView;

    ClickAnimationListener(IconView iconView) {
        this.iconView = iconView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        iconView.isRotating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Ending goes through IconView's stopRotation, not a plain reset of the flag here.
        iconView.stopRotation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
