package com.tencent.ysdk.module.icon;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.tencent.ysdk.libware.ui.DisplayUtil;
import com.tencent.ysdk.module.icon.impl.IconManager;
import com.tencent.ysdk.module.icon.impl.view.IconCloseArea;
import com.tencent.ysdk.module.icon.impl.view.IconView;

/**
 * Stand-in for the sign-in SDK's icon API (not the real SDK). It does the host's part: showIcon
 * adds the floating IconView at its saved position and the IconCloseArea near the bottom of the
 * screen to the activity's window; hideIcon removes both.
 */
public class IconApi {

    private static final IconApi INSTANCE = new IconApi();

    private WindowManager windowManager;
    private IconView iconView;
    private IconCloseArea closeArea;

    public static IconApi getInstance() {
        return INSTANCE;
    }

    public void showIcon(Activity activity) {
        hideIcon();
        windowManager = activity.getWindowManager();
        iconView = new IconView(activity);
        closeArea = new IconCloseArea(activity);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = iconView.getIconX();
        params.y = iconView.getIconY();
        iconView.setWindowParams(params);
        iconView.setCallback(closeArea);

        int size = DisplayUtil.dip2px(activity, 64);
        WindowManager.LayoutParams closeParams = new WindowManager.LayoutParams(size, size,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        closeParams.gravity = Gravity.LEFT | Gravity.TOP;
        closeParams.x = (IconManager.getInstance().getScreenWidth() - size) / 2;
        closeParams.y = IconManager.getInstance().getScreenHeight() - 2 * size;
        closeArea.setVisibility(View.INVISIBLE);

        windowManager.addView(closeArea, closeParams);
        windowManager.addView(iconView, params);
        IconManager.getInstance().setIconView(iconView);
    }

    public void hideIcon() {
        if (iconView != null) {
            windowManager.removeView(iconView);
            windowManager.removeView(closeArea);
            iconView = null;
            closeArea = null;
            IconManager.getInstance().setIconView(null);
        }
    }
}
