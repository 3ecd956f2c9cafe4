/*
 * The two file steps of the APK update: where the file is saved, and opening it in the package
 * installer.
 */
package com.galvarel.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

public class UpdateUtils {

    /**
     * The APK's path in the app-specific download folder, named after the app.
     */
    public static String getLocalApkDownSavePath(Context context, String appName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The same app name always gives the same path. For example, an appName of Game gives
        // Game.apk in the app's external Downloads folder.
        return new File(dir, appName + ".apk").getAbsolutePath();
    }

    /**
     * Hands the APK to the package installer, through the app's FileProvider.
     */
    public static void installNormal(Context context, String path) {
        // The authority must match a FileProvider declared in the manifest as this package name
        // plus .fileprovider, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context,
                context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity Context start the installer, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
