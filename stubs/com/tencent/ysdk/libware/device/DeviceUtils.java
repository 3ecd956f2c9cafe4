package com.tencent.ysdk.libware.device;

import android.app.Activity;

/**
 * Stand-in for the sign-in SDK's device helper (not the real SDK): the activity's orientation,
 * 1 for portrait and 2 for landscape.
 */
public class DeviceUtils {

    public static int getScreenOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation;
    }
}
