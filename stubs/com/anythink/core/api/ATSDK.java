package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad network SDK's entry point (not the real SDK): keeps and logs the setup it is
 * given. An ad fills only after init had an app id.
 */
public class ATSDK {

    private static final String TAG = "ATSDK";

    static String appId;

    public static void integrationChecking(Context context) {
        Log.i(TAG, "integrationChecking " + context.getPackageName());
    }

    public static void setNetworkLogDebug(boolean debug) {
        Log.i(TAG, "setNetworkLogDebug " + debug);
    }

    /**
     * Only keeps the app id and logs it; the SDK's init also starts its services.
     */
    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        Log.i(TAG, "init appId=" + appId + " appKey=" + appKey);
    }

    public static void setChannel(String channel) {
        Log.i(TAG, "setChannel " + channel);
    }
}
