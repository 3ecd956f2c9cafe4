package com.tencent.ysdk.module.icon.impl;

import android.text.TextUtils;

/**
 * Stand-in for the sign-in SDK's icon helper (not the real SDK): no red point without both its id
 * and its time stamp.
 */
public class IconHelper {

    public static final String TAG = "YSDK_ICON";

    public static boolean isRedPointNew(String redPointId, String lastTs) {
        return !TextUtils.isEmpty(redPointId) && !TextUtils.isEmpty(lastTs);
    }
}
