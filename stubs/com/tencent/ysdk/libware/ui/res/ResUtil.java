package com.tencent.ysdk.libware.ui.res;

import android.content.Context;

import com.tencent.ysdk.framework.SdkRuntime;

/**
 * Stand-in for the sign-in SDK's resource lookup (not the real SDK): ids by name in the app's
 * package.
 */
public class ResUtil {

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    private static int getId(String name, String type) {
        Context context = SdkRuntime.getInstance().getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
