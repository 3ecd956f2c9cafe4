/*
 * Tests the floating icon that the launcher activity adds as its own window, together with its
 * close area. Each test launches the activity with a red point pending. It then finds views
 * through Robolectric's window manager shadow and feeds raw-coordinate touches straight into the
 * IconView. The tests cover dragging, snapping to a screen side with the saved position, the fade
 * after a second, the close popup and its per-user counter, and a tap within the drag threshold.
 * They also cover image loading from a local HttpServer that serves 20-pixel PNGs, or 30-pixel
 * ones for paths containing click. The red point lives on a shared singleton, so every test relies
 * on @Before resetting it.
 */
package com.tencent.ysdk.module.icon.impl.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.galvarel.common.GalvarelActivity;
import com.galvarel.common.TestLogs;
import com.galvarel.topon.R;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.icon.impl.IconManager;
import com.tencent.ysdk.module.msgbox.impl.LocalStore;
import com.tencent.ysdk.module.user.UserApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class IconViewTest {

    /**
     * Replaced inside the drag test when it relaunches, so close() always tears down the activity
     * that is current.
     */
    private ActivityController<GalvarelActivity> controller;
    private HttpServer server;
    /**
     * Counts the image requests the server answers; the IconInfo test expects two, which shows
     * that a repeated load reuses the cached picture.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void launch() throws Exception {
        // Each test starts with a red point pending; a click in an earlier one cleared it.
        IconManager.getInstance().setRedPointVisible(true);
        controller = Robolectric.buildActivity(GalvarelActivity.class).setup();
        // Runs work posted during launch before the logs are cleared, so each test reads only its
        // own log lines.
        idle(0);
        ShadowLog.clear();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // Paths containing click get a 30-pixel square and all others a 20-pixel one, so a
            // test can tell which picture landed by its width.
            int size = exchange.getRequestURI().getPath().contains("click") ? 30 : 20;
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        server.start();
    }

    @After
    public void close() {
        server.stop(0);
        // Tears the activity down so its windows are gone before the next test launches another.
        controller.pause().stop().destroy();
        idle(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The views in the activity's windows, the IconView and its close area among them. */
    private <T extends View> T window(Class<T> type) {
        // Returns the first view of the type among all windows Robolectric's window manager holds,
        // or null once that window has been removed.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(controller.get().getWindowManager())).getViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    /** A touch at raw screen coordinates; the finger stays at the icon's centre in its window. */
    private static void touch(IconView icon, int action, float rawX, float rawY) {
        // obtain puts both the raw and the local position at rawX, rawY; setLocation then moves
        // only the local one to 28,28 and leaves the raw values as passed.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, rawX, rawY, 0);
        event.setLocation(28, 28);
        icon.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void drag(IconView icon, float toX, float toY) {
        // Every drag starts from raw 28,150, so the offset to the drop point decides how far the
        // window moves.
        touch(icon, MotionEvent.ACTION_DOWN, 28, 150);
        touch(icon, MotionEvent.ACTION_MOVE, toX, toY);
        touch(icon, MotionEvent.ACTION_UP, toX, toY);
    }

    private static boolean visible(IconView icon, int id) {
        return icon.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String openId() {
        return UserApi.getInstance().getLoginRecord().open_id;
    }

    @Test
    public void dragMovesTheWindowSnapsToTheNearestSideAndHides() {
        IconView icon = window(IconView.class);
        touch(icon, MotionEvent.ACTION_DOWN, 28, 150);
        // A move 200 px right of the down point at 28 shifts the window x from 0 to 200, and the
        // close area shows while dragging.
        touch(icon, MotionEvent.ACTION_MOVE, 228, 60);
        assertEquals(200, icon.getIconX());
        assertEquals(View.VISIBLE, window(IconCloseArea.class).getVisibility());

        // Nearer the top than the right side, but in portrait only left and right are taken.
        touch(icon, MotionEvent.ACTION_UP, 228, 60);
        // Snaps to the right edge at 320 - 48 = 272, and that same 272 is what gets stored.
        assertEquals(320 - 48, icon.getIconX());
        // The position is kept per open id, so a relaunch under the same login restores it.
        assertEquals(272, LocalStore.get("YSDK_ICON_VIEW_X" + openId()));
        // At the right edge the dot with the redl id is the one shown.
        assertTrue(visible(icon, R.id.com_tencent_ysdk_icon_icon_redl));
        assertFalse(visible(icon, R.id.com_tencent_ysdk_icon_icon_redr));
        assertEquals(View.INVISIBLE, window(IconCloseArea.class).getVisibility());

        // The fade to half alpha comes exactly 1000 ms after the drop: not at 999, but at 1000.
        idle(999);
        assertEquals(1.0f, icon.iconImage.getAlpha(), 0);
        idle(1);
        assertEquals(0.5f, icon.iconImage.getAlpha(), 0);
        assertNotNull(icon.findViewById(R.id.com_tencent_ysdk_icon_icon_layout).getAnimation());

        // Any touch down brings the icon back to full alpha and removes the hide animation from
        // the layout.
        touch(icon, MotionEvent.ACTION_DOWN, 290, 100);
        assertEquals(1.0f, icon.iconImage.getAlpha(), 0);
        assertNull(icon.findViewById(R.id.com_tencent_ysdk_icon_icon_layout).getAnimation());

        // A new launch puts the icon where it was left.
        int y = icon.getIconY();
        controller.pause().stop().destroy();
        assertNull(window(IconView.class));
        controller = Robolectric.buildActivity(GalvarelActivity.class).setup();
        // The x comes back from the stored value, and y matches the one read before the relaunch.
        assertEquals(272, window(IconView.class).getIconX());
        assertEquals(y, window(IconView.class).getIconY());
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheTopEdgeCanBeChosen() {
        IconView icon = window(IconView.class);
        // Raw y 30 is nearest the top edge, which landscape allows, so the icon snaps to y 0.
        drag(icon, 300, 30);
        assertEquals(0, icon.getIconY());
        assertTrue(visible(icon, R.id.com_tencent_ysdk_icon_icon_redd));
        assertFalse(visible(icon, R.id.com_tencent_ysdk_icon_icon_redl));
    }

    @Test
    public void dropOnTheCloseAreaAsksAndCountsCloses() {
        // Four rounds of closing, each followed by a guest login that brings the icon back; after
        // the fourth, a drop on the close area closes without asking.
        for (int close = 1; close <= 4; close++) {
            IconView icon = window(IconView.class);
            // Dropping at the centre of the area's bounds counts as a drop on it.
            Rect area = window(IconCloseArea.class).getBounds();
            drag(icon, area.centerX(), area.centerY());
            assertTrue(icon.closePopup.isShowing());
            View popup = icon.closePopup.getContentView();
            // A real window manager only takes the popup with the token of the icon's window.
            assertSame(icon.getWindowToken(), ((WindowManager.LayoutParams) popup.getRootView().getLayoutParams()).token);
            // The no-more-tips box is offered once three closes are counted.
            assertEquals(close > 3, popup.findViewById(R.id.com_tencent_ysdk_icon_close_no_more_tips)
                    .getVisibility() == View.VISIBLE);

            popup.findViewById(R.id.com_tencent_ysdk_icon_close_not_close).performClick();
            assertFalse(icon.closePopup.isShowing());
            assertSame(icon, window(IconView.class));

            // The second drop shows the same popup content, so the views found earlier are clicked
            // again.
            drag(icon, area.centerX(), area.centerY());
            if (close > 3) {
                // Only in the fourth round is the box ticked, which stops later popups.
                popup.findViewById(R.id.com_tencent_ysdk_icon_close_no_more_tips).performClick();
            }
            popup.findViewById(R.id.com_tencent_ysdk_icon_close_still_close).performClick();
            assertNull(window(IconView.class));
            // The close count is kept per open id and grows by one each round.
            assertEquals(close, LocalStore.get("YSDK_ICON_CLOSE_COUNT" + openId()));
            // A guest login brings the icon back for the next round once the looper has run.
            YSDKApi.login(ePlatform.Guest);
            idle(0);
        }

        IconView icon = window(IconView.class);
        Rect area = window(IconCloseArea.class).getBounds();
        // With no-more-tips ticked, the drop closes the icon at once with no popup.
        drag(icon, area.centerX(), area.centerY());
        assertFalse(icon.closePopup.isShowing());
        assertNull(window(IconView.class));
    }

    @Test
    public void tapWithinTheDragThresholdClicks() {
        IconView icon = window(IconView.class);
        touch(icon, MotionEvent.ACTION_DOWN, 28, 150);
        // A move of 10 by 8 px stays within the drag threshold, so the window x stays 0 and the
        // release counts as a tap.
        touch(icon, MotionEvent.ACTION_MOVE, 38, 158);
        assertEquals(0, icon.getIconX());
        touch(icon, MotionEvent.ACTION_UP, 38, 158);
        // The click is posted; the spin starts with it.
        for (int i = 0; i < 10 && !(icon.iconImage.getAnimation() instanceof RotateAnimation); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }

        int[] redDots = {R.id.com_tencent_ysdk_icon_icon_redl, R.id.com_tencent_ysdk_icon_icon_redr,
                R.id.com_tencent_ysdk_icon_icon_redu, R.id.com_tencent_ysdk_icon_icon_redd};
        for (int id : redDots) {
            assertFalse(visible(icon, id));
        }
        RotateAnimation spin = (RotateAnimation) icon.iconImage.getAnimation();
        assertEquals(300, spin.getDuration());
        assertEquals(0, spin.getRepeatCount());
        // Idling runs the 300 ms spin to its end, after which the animation is cleared from the
        // image.
        idle(0);
        assertTrue(spin.hasEnded());
        assertNull(icon.iconImage.getAnimation());
        assertTrue(TestLogs.of("StatReporter").get(TestLogs.of("StatReporter").size() - 1)
                .startsWith("YSDK_Icon_CLICK_ICON"));

        // The click cleared the red point, so the snap after a drag shows no dot.
        drag(icon, 228, 300);
        for (int id : redDots) {
            assertFalse(visible(icon, id));
        }
    }

    @Test
    public void droppedPastTheRightEdgeHidesAtOnce() {
        IconView icon = window(IconView.class);
        // Raw x 310 puts the window at 282, past the 272 limit; it is pulled back to 272 and fades
        // at once, without the 1000 ms wait.
        drag(icon, 310, 60);
        assertEquals(320 - 48, icon.getIconX());
        idle(0);
        assertEquals(0.5f, icon.iconImage.getAlpha(), 0);
    }

    @Test
    public void anIconWithoutACloseAreaIsDraggedToo() {
        // Built by hand and added with bare params, so it has no close area window beside it.
        IconView icon = new IconView(controller.get());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        icon.setWindowParams(params);
        controller.get().getWindowManager().addView(icon, params);
        idle(0);
        drag(icon, 228, 60);
        assertEquals(320 - 48, icon.getIconX());
    }

    private static Bitmap waitForBitmap(ImageView image, Drawable before) throws InterruptedException {
        // Polls up to 100 times, 20 ms apart, about 2 s, until the drawable differs from before,
        // idling each time so the download result posted to the main looper is applied.
        for (int i = 0; i < 100 && image.getDrawable() == before; i++) {
            Thread.sleep(20);
            idle(0);
        }
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void loadIconImageShowsTheServedPicture() throws Exception {
        IconView icon = window(IconView.class);
        Drawable placeholder = icon.iconImage.getDrawable();
        // An empty URL is rejected with a log line and no request, so the placeholder stays.
        icon.loadIconImage("");
        assertEquals("Icon URL is Empty can`t update", TestLogs.of("YSDK_ICON_VIEW").get(0));
        assertSame(placeholder, icon.iconImage.getDrawable());

        icon.loadIconImage(url("/icon.png"));
        assertEquals(20, waitForBitmap(icon.iconImage, placeholder).getWidth());
    }

    @Test
    public void iconInfoReadsItsFieldsAndLoadsBothPictures() throws Exception {
        // A full record with all required fields and a red point object, whose id and last_ts the
        // getters return.
        JSONObject json = new JSONObject().put("uniq_id", "7").put("jmp_url", "https://example.test/")
                .put("pic_url", url("/pic.png")).put("title", "Gifts").put("click_pic_url", url("/click.png"))
                .put("red_point", new JSONObject().put("show_me", 1).put("has_red", 1).put("id", "r1").put("last_ts", "99"));
        IconInfo info = new IconInfo(json);
        assertEquals("Gifts", info.getTitle());
        assertTrue(info.isShowing());
        assertEquals("r1", info.getRedPointId());
        assertEquals("99", info.getLastTs());
        assertTrue(info.checkNew());

        ImageView image = window(IconView.class).iconImage;
        // false loads pic_url, served as a 20-pixel image; true loads click_pic_url, served as 30
        // pixels.
        info.loadImage(image, false);
        assertEquals(20, waitForBitmap(image, image.getDrawable()).getWidth());
        Drawable picture = image.getDrawable();
        info.loadImage(image, true);
        assertEquals(30, waitForBitmap(image, picture).getWidth());
        // Loading the plain picture again reuses picBitmap without a new request, so the server
        // sees only two.
        info.loadImage(image, false);
        assertSame(info.picBitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals(2, requests.get());

        // A missing required field is logged; what was read before it stays.
        IconInfo partial = new IconInfo(new JSONObject().put("uniq_id", "8").put("jmp_url", "j").put("pic_url", "p"));
        assertEquals("p", partial.getPicUrl());
        assertEquals("", partial.getTitle());
        assertEquals(1, ShadowLog.getLogsForTag("YSDK").stream().filter(l -> l.type == android.util.Log.ERROR).count());
        // With only title present, reading stops at the missing first field before title, which
        // stays empty.
        assertEquals("", new IconInfo(new JSONObject().put("title", "t")).getTitle());
    }
}
