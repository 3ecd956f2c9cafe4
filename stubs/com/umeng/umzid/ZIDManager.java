package com.umeng.umzid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Umeng's device-id module (com.umeng.umsdk:asms, Android-native only), which
 * UMConfigure looks up: a random id made once and kept in the app's preferences.
 */
public class ZIDManager {

    private static final ZIDManager INSTANCE = new ZIDManager();

    public static ZIDManager getInstance() {
        return INSTANCE;
    }

    public synchronized String init(Context context, String appKey, IZIDCompletionCallback callback) {
        String zid = getZID(context);
        if (callback != null) {
            callback.onSuccess(zid);
        }
        return zid;
    }

    public synchronized String getZID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_zid", Context.MODE_PRIVATE);
        String zid = prefs.getString("zid", null);
        if (zid == null) {
            zid = UUID.randomUUID().toString();
            prefs.edit().putString("zid", zid).apply();
        }
        return zid;
    }
}
