package com.tencent.ysdk.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

/**
 * Stand-in for the sign-in SDK's runtime (not the real SDK): the activity given to
 * YSDKApi.onCreate, its application context, and the main looper.
 */
public class SdkRuntime {

    private static final SdkRuntime INSTANCE = new SdkRuntime();

    private Activity activity;

    public static SdkRuntime getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity.getApplicationContext();
    }

    public Looper getLooper(int which) {
        return Looper.getMainLooper();
    }
}
