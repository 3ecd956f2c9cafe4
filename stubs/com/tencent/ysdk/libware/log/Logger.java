package com.tencent.ysdk.libware.log;

import android.util.Log;

/**
 * Stand-in for the sign-in SDK's logger (not the real SDK): writes to the Android log.
 */
public class Logger {

    private static final String TAG = "YSDK";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void errorWithTag(String tag, String msg) {
        Log.e(tag, msg);
    }
}
