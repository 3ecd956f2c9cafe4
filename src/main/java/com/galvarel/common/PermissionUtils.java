/*
 * Collects the permissions the manifest requests that the platform marks dangerous and that are
 * not yet granted. The check reports whether that list is empty. The request asks for exactly that
 * list, so permissions already granted are never asked for again.
 */
package com.galvarel.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The dangerous permissions the manifest asks for, checked and requested at run time.
 */
public class PermissionUtils {

    /**
     * The result of the request comes back to the activity's onRequestPermissionsResult with this
     * code.
     */
    private static final int REQUEST_CODE = 1;

    public static boolean isHasPermission(Activity activity) {
        return getMissingPermissions(activity).length == 0;
    }

    public static void requestPermission(Activity activity) {
        activity.requestPermissions(getMissingPermissions(activity), REQUEST_CODE);
    }

    private static String[] getMissingPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        PackageManager pm = activity.getPackageManager();
        try {
            // GET_PERMISSIONS is needed for requestedPermissions to be filled in on the returned
            // PackageInfo.
            String[] requested = pm.getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String permission : requested) {
                // Normal and signature permissions are granted at install, so only dangerous ones
                // need a run-time grant. isDangerous runs first, and the grant check is skipped
                // for every other permission.
                if (isDangerous(pm, permission)
                        && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always installed.
        }
        return missing.toArray(new String[0]);
    }

    private static boolean isDangerous(PackageManager pm, String permission) {
        try {
            // getProtection() keeps only the base protection level and drops the flag bits, so a
            // dangerous permission that carries extra flags still compares equal.
            return pm.getPermissionInfo(permission, 0).getProtection()
                    == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            // A permission the platform does not define is not a run-time one.
            return false;
        }
    }
}
