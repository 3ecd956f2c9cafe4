package com.tencent.ysdk.module.icon.impl;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.PopupWindow;

import com.tencent.ysdk.framework.SdkRuntime;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.icon.impl.view.IconCloseArea;
import com.tencent.ysdk.module.icon.impl.view.IconView;

/**
 * Stand-in for the sign-in SDK's icon manager (not the real SDK): the screen size from the
 * display, the red point state of the shown icon, the close area's visibility and the open close
 * window.
 */
public class IconManager {

    private static final IconManager INSTANCE = new IconManager();

    private IconView iconView;
    private boolean redPointVisible = true;
    private PopupWindow closeWindow;

    public static IconManager getInstance() {
        return INSTANCE;
    }

    private DisplayMetrics getDisplayMetrics() {
        return SdkRuntime.getInstance().getContext().getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public void setIconView(IconView iconView) {
        this.iconView = iconView;
        if (iconView != null) {
            setRedPointVisible(redPointVisible);
        }
    }

    public boolean hasRedPoint() {
        return redPointVisible;
    }

    public void setRedPointVisible(boolean visible) {
        redPointVisible = visible;
        if (iconView != null) {
            iconView.refreshRedPoint();
        }
    }

    public void setCloseAreaVisible(IconCloseArea closeArea, boolean visible) {
        closeArea.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void onShowCloseWindow() {
        Logger.debug("icon close window shows");
    }

    public void setCloseWindow(PopupWindow window) {
        closeWindow = window;
    }
}
