package com.tencent.ysdk.framework.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.ysdk.framework.SdkRuntime;

/**
 * Stand-in for the sign-in SDK's settings (not the real SDK): a meta-data value of the
 * application's manifest, or the caller's default where none is set.
 */
public class Config {

    public static int readConfig(String key, int defaultValue) {
        try {
            Context context = SdkRuntime.getInstance().getContext();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? defaultValue : metaData.getInt(key, defaultValue);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }
}
