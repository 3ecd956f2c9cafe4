/*
 * A plain view whose color shows whether a dragged icon is over it. It reports its on-screen
 * rectangle for hit tests against raw touch coordinates.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

/**
 * The close zone the icon is dragged onto. It turns red while the icon is over it.
 */
public class IconCloseArea extends View {

    public IconCloseArea(Context context) {
        super(context);
        // Starts in dark gray, the unhighlighted color.
        setHighlighted(false);
    }

    /**
     * Its rectangle in raw screen coordinates.
     */
    public Rect getBounds() {
        int[] location = new int[2];
        // getLocationOnScreen counts the status bar and window offsets, which matches
        // MotionEvent's raw coordinates.
        getLocationOnScreen(location);
        // Before layout, the width and height are 0, so the rectangle is empty at the view's
        // position.
        return new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
    }

    public void setHighlighted(boolean highlighted) {
        setBackgroundColor(highlighted ? Color.RED : Color.DKGRAY);
    }
}
