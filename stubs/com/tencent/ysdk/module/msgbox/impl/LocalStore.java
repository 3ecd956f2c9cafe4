package com.tencent.ysdk.module.msgbox.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.framework.SdkRuntime;

/**
 * Stand-in for the sign-in SDK's local store (not the real SDK): values kept per key in the app's
 * preferences across restarts; an Integer comes back as an Integer, anything else as a String.
 */
public class LocalStore {

    private static SharedPreferences prefs() {
        return SdkRuntime.getInstance().getContext()
                .getSharedPreferences("ysdk_local_store", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        if (value instanceof Integer) {
            prefs().edit().putInt(key, (Integer) value).apply();
        } else {
            prefs().edit().putString(key, String.valueOf(value)).apply();
        }
    }

    public static Object get(String key) {
        return prefs().getAll().get(key);
    }
}
