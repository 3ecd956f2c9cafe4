package com.tencent.ysdk.module.stat;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the sign-in SDK's statistics reporter (not the real SDK): logs the event with its
 * fields.
 */
public class StatReporter {

    public static void reportEvent(String event, int code, String msg, Map<String, String> params,
                                   long time, boolean immediately) {
        Log.i("StatReporter", event + " code=" + code + " msg=" + msg + " params=" + params
                + " time=" + time);
    }
}
