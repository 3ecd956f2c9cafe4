/*
 * Reads the app's user-visible label from the package manager; NotificationUtils names its channel
 * with it.
 */
package com.galvarel.update;

import android.content.Context;

public class SysUtils {

    /**
     * The application's label.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
