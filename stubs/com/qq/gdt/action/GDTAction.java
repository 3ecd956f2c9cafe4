package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad-conversion SDK (not the real SDK): logs each call with its values.
 */
public class GDTAction {

    private static final String TAG = "GDTAction";

    public static void init(Context context, String appId, String secretKey, String channel) {
        Log.i(TAG, "init appId=" + appId + " secretKey=" + secretKey + " channel=" + channel);
    }

    /**
     * Only logs; the real SDK reports each action to Tencent's ad platform.
     */
    public static void logAction(String action) {
        Log.i(TAG, "logAction " + action);
    }
}
