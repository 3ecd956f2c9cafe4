/*
 * Reads three remote config values and compares the offered version code with the installed app's.
 * When the offer is newer and has a URL, it shows a confirm dialog. Confirming sets up the file
 * downloader and then passes the URL to the permission-checked APK download; both buttons close
 * the dialog.
 */
package com.galvarel.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.galvarel.update.ApkUpdateUtils;
import com.galvarel.update.CustomDialog;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * The update check. The remote config offers a version code, the APK's URL and the message to
 * show; the dialog is shown only for a version above the installed one with a URL.
 */
public class GalvarelUpdate {

    public static void updateApk(final Activity activity) {
        final String url = GalvarelAnalytics.getConfigValue("update_apk_url");
        String message = GalvarelAnalytics.getConfigValue("update_message");
        long offeredVersion;
        long installedVersion;
        try {
            // A missing or non-numeric version code makes parseLong throw, and that ends the check
            // without a word; a failed package lookup does the same.
            offeredVersion = Long.parseLong(GalvarelAnalytics.getConfigValue("update_version_code"));
            installedVersion = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
        } catch (NumberFormatException | PackageManager.NameNotFoundException e) {
            return;
        }
        // Example: an offered 12 against an installed 12 returns here; an offered 13 shows the
        // dialog, but only if the URL is not empty.
        if (offeredVersion <= installedVersion || TextUtils.isEmpty(url)) {
            return;
        }

        final CustomDialog dialog = new CustomDialog(activity, message, url);
        dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // The downloader is set up only once the user accepts, and before the download is
                // asked for.
                FileDownloader.setup(activity);
                ApkUpdateUtils.checkPermissionAndDownApk(activity, url);
                dialog.dismiss();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
