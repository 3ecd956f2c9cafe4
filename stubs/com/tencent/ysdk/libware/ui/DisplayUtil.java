package com.tencent.ysdk.libware.ui;

import android.content.Context;

/**
 * Stand-in for the sign-in SDK's display helper (not the real SDK).
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
