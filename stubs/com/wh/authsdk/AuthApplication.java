package com.wh.authsdk;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the real-name auth SDK's entry point (not the real SDK): logs the attach.
 */
public class AuthApplication {

    public static void attach(Application application) {
        Log.i("AuthApplication", "attach " + application.getPackageName());
    }
}
