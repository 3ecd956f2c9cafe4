/*
 * Robolectric tests of GalvarelActivity's launch: ad SDK init, the run-time permission request,
 * login through the user listener, and the conversion actions logged on resume and three minutes
 * after the first launch. Before each test, the two dangerous permissions are registered with the
 * package manager so PermissionUtils sees them as dangerous. Main-looper time is advanced by hand
 * with idleFor, so delayed tasks run only when a test says so.
 */
package com.galvarel.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PermissionInfo;
import android.os.Looper;

import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalvarelActivityTest {

    /**
     * Kept in the manifest's request order, since the requested array is compared element by
     * element.
     */
    private static final String[] DANGEROUS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void platformPermissions() {
        // What the platform knows of the manifest's run-time permissions.
        for (String name : DANGEROUS) {
            PermissionInfo info = new PermissionInfo();
            info.name = name;
            info.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
            // Without these entries, getPermissionInfo throws and PermissionUtils treats the
            // permission as not dangerous, so nothing would be requested.
            shadowOf(app.getPackageManager()).addPermissionInfo(info);
        }
        // Drops the logs of the application's start, so each test reads only what its own activity
        // logs.
        ShadowLog.clear();
    }

    private static void idleFor(long millis) {
        // Runs every main-looper task due within the given time and advances the clock by that
        // much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void launcherSetsUpAdsAsksPermissionsAndLogsIn() {
        final List<String> logins = new ArrayList<>();
        ActivityController<GalvarelActivity> controller = Robolectric.buildActivity(GalvarelActivity.class);
        // Set before setup, so the login result produced during creation reaches this listener.
        controller.get().sUserListener = new UserListener() {
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                logins.add(ret.open_id);
            }

            @Override
            public void OnRelationNotify(UserRelationRet ret) {
            }

            @Override
            public void OnWakeupNotify(WakeupRet ret) {
            }
        };
        GalvarelActivity activity = controller.setup().get();

        // The ad SDK was initialized with the app ID and key from the config, and was given the
        // channel.
        assertTrue(TestLogs.of("ATSDK").containsAll(Arrays.asList(
                "init appId=a_sample_app_id appKey=a_sample_app_key", "setChannel sample_channel")));
        // Neither permission is granted, so both are requested.
        assertArrayEquals(DANGEROUS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Exactly one login notice arrives, and it carries a non-empty open ID.
        assertEquals(1, logins.size());
        assertFalse(logins.get(0).isEmpty());
    }

    @Test
    public void noPermissionRequestWhenAllAreGranted() {
        shadowOf(app).grantPermissions(DANGEROUS);
        GalvarelActivity activity = Robolectric.buildActivity(GalvarelActivity.class).setup().get();
        // With everything granted, PermissionUtils finds nothing missing and no request is made.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void startAppIsLoggedOnEachResumeOnlyWithTheConversionId() {
        ActivityController<GalvarelActivity> controller = Robolectric.buildActivity(GalvarelActivity.class).setup();
        // setup resumed once; this pause and resume give the second START_APP.
        controller.pause().resume();
        assertEquals(Arrays.asList("logAction START_APP", "logAction START_APP"), TestLogs.of("GDTAction"));

        // Clearing the set ID stops the START_APP log from the very next resume.
        PropertiesUtils.properties.setProperty("mGameId_analytic_setId", "");
        ShadowLog.clear();
        controller.pause().resume();
        assertTrue(TestLogs.of("GDTAction").isEmpty());
    }

    @Test
    public void registerIsLoggedOnceThreeMinutesAfterTheFirstLaunch() {
        Robolectric.buildActivity(GalvarelActivity.class).setup();
        // 179 seconds is one second short of the three-minute delay, and the next idleFor crosses
        // it.
        idleFor(179000);
        assertFalse(TestLogs.of("GDTAction").contains("logAction REGISTER"));
        idleFor(1000);
        assertTrue(TestLogs.of("GDTAction").contains("logAction REGISTER"));
        // A flag persisted in preferences marks the registration as sent.
        assertTrue(GalvarelSharedPreferences.getBoolean(app, "REGISTER"));

        ShadowLog.clear();
        // A second launch with the flag set logs only START_APP, even after a full three minutes.
        Robolectric.buildActivity(GalvarelActivity.class).setup();
        idleFor(180000);
        assertEquals(Collections.singletonList("logAction START_APP"), TestLogs.of("GDTAction"));
    }

    @Test
    public void registerWithoutTheConversionIdIsTriedAgainOnTheNextLaunch() {
        PropertiesUtils.properties.setProperty("mGameId_analytic_setId", "");
        Robolectric.buildActivity(GalvarelActivity.class).setup();
        idleFor(180000);
        // Without a set ID, nothing is sent and the flag stays false.
        assertFalse(GalvarelSharedPreferences.getBoolean(app, "REGISTER"));

        PropertiesUtils.properties.setProperty("mGameId_analytic_setId", "sample_gdt_set_id");
        Robolectric.buildActivity(GalvarelActivity.class).setup();
        idleFor(180000);
        // With the ID back, the next launch sends REGISTER after its own three minutes.
        assertTrue(TestLogs.of("GDTAction").contains("logAction REGISTER"));
    }
}
