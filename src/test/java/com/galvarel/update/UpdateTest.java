/*
 * Tests the update offer shown when the launcher activity starts. Values put on
 * ShadowUMRemoteConfig decide whether a dialog appears, and confirming it starts a FileDownloader
 * download with a progress notification. A local HttpServer on a free loopback port serves a small
 * fake file. runDownload starts by hand the service that FileDownloader requested, then pumps the
 * main looper while real threads do the transfer. The tests check the dialog, notification id 1,
 * the install intent and the saved bytes, and also cover cancel, a failed connection and offers
 * that must not show.
 */
package com.galvarel.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvarel.common.GalvarelActivity;
import com.galvarel.common.ShadowUMRemoteConfig;
import com.galvarel.common.TestLogs;
import com.galvarel.topon.R;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUMRemoteConfig.class)
public class UpdateTest {

    /**
     * Body of the served file; the completed download must save exactly these bytes.
     */
    private static final byte[] APK = "a new apk".getBytes();

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private HttpServer server;

    @Before
    public void serveTheApk() throws Exception {
        // Port 0 lets the system pick a free port; apkUrl reads it back from the server's address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            }
        });
        server.start();
        // Gives the downloads folder nonzero StatFs figures, 1000 blocks all free and available,
        // so any space check on it sees room.
        ShadowStatFs.registerStats(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), 1000, 1000, 1000);
        // The config values are static, so each test starts empty and sets its own offer.
        ShadowUMRemoteConfig.values.clear();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Sets the three config keys, launches the activity and returns the dialog it showed, or null
     * when none has been shown.
     */
    private Dialog launchWithOffer(String versionCode, String url) {
        ShadowUMRemoteConfig.values.put("update_version_code", versionCode);
        ShadowUMRemoteConfig.values.put("update_apk_url", url);
        ShadowUMRemoteConfig.values.put("update_message", "Version 2: new levels");
        Robolectric.buildActivity(GalvarelActivity.class).setup();
        return ShadowDialog.getLatestDialog();
    }

    private String apkUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
    }

    /** Runs the download service FileDownloader asked for, then its callbacks, until done. */
    private void runDownload(BooleanSupplier done) throws InterruptedException {
        // Robolectric only records the service FileDownloader asks to start, so it is built and
        // started here from that recorded intent.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, started)
                .create().startCommand(0, 1);
        // Polls up to 200 times, each a 50 ms sleep plus 50 ms of looper time, about 10 s in all,
        // because the transfer runs on real threads and its callbacks come through the main
        // looper.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void confirmDownloadsWithProgressThenInstalls() throws Exception {
        Dialog dialog = launchWithOffer("2", apkUrl());
        assertTrue(dialog.isShowing());
        assertEquals("Version 2: new levels", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());

        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        // Id 1 is the download notification; its content view is inflated into a frame so the
        // title and progress bar can be read.
        Notification notification = shadowOf(notifications).getNotification(1);
        View content = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Galvarel", ((TextView) content.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(0, ((ProgressBar) content.findViewById(R.id.pb)).getProgress());

        // Done once the Galvarel log holds a line that is exactly completed.
        runDownload(() -> TestLogs.of("Galvarel").contains("completed"));
        assertNull(shadowOf(notifications).getNotification(1));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.galvarel.topon.fileprovider/apk/Galvarel.apk", install.getData().toString());
        File saved = new File(UpdateUtils.getLocalApkDownSavePath(app, "Galvarel"));
        assertArrayEquals(APK, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void cancelClosesTheDialogAndDownloadsNothing() {
        Dialog dialog = launchWithOffer("2", apkUrl());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void failedDownloadClearsTheNotificationAndInstallsNothing() throws Exception {
        int closedPort;
        // Binding and then closing a socket leaves a port with nothing listening, so the download
        // cannot connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        launchWithOffer("2", "http://127.0.0.1:" + closedPort + "/app.apk").findViewById(R.id.tv_ok).performClick();
        // The notification appears as soon as the user confirms, before any transfer, and must be
        // gone after the failure.
        assertEquals(1, shadowOf(notifications).size());
        runDownload(() -> shadowOf(notifications).size() == 0);
        assertEquals(0, shadowOf(notifications).size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noDialogWithoutAnOfferAboveTheInstalledVersionWithAUrl() {
        // The installed version code is 1.
        assertNull(launchWithOffer("1", apkUrl()));
        // An empty URL, or a missing version code, gives no dialog even when the other value would
        // qualify.
        assertNull(launchWithOffer("2", ""));
        assertNull(launchWithOffer(null, apkUrl()));
    }
}
