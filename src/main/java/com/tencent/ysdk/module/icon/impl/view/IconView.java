/*
 * Shows a draggable floating icon whose window position lives in layoutParams, which
 * setWindowParams must supply before the first touch. onInterceptTouchEvent drives each gesture: a
 * down starts the spin and records offsets, and moves past a 12 px threshold reposition the window
 * and light up the close area. An up either opens the close popup or snaps the icon to an edge,
 * saves the position per open_id and schedules a hide through the handler. The red dots and the
 * slide animation read that position to face the screen centre. The close popup's listeners share
 * a result map and the closeNoTips and closeCount fields with this view.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.ysdk.framework.SdkRuntime;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.libware.device.DeviceUtils;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.ui.DisplayUtil;
import com.tencent.ysdk.libware.ui.res.ResUtil;
import com.tencent.ysdk.libware.util.StringUtils;
import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.icon.impl.IconHelper;
import com.tencent.ysdk.module.icon.impl.IconManager;
import com.tencent.ysdk.module.icon.impl.IconStat;
import com.tencent.ysdk.module.msgbox.impl.LocalStore;
import com.tencent.ysdk.module.stat.StatReporter;
import com.tencent.ysdk.module.stat.event.ActionType;
import com.tencent.ysdk.module.user.UserApi;

import java.util.HashMap;

/**
 * 悬浮窗图标View
 */
public class IconView extends LinearLayout implements android.view.View.OnClickListener {

    /**
     * Latest raw touch point in screen pixels; this Y and downRawY have the status bar height
     * subtracted.
     */
    private float touchRawY;
    private float touchRawX;
    private float downRawX;
    private float downRawY;

    /**
     * Touch offset inside this view at ACTION_DOWN; subtracting it from the raw point keeps the
     * grabbed spot under the finger while dragging.
     */
    private float downX;
    private float downY;
    /**
     * Cached across instances; 0 means not found yet, so a failed lookup is retried on every call.
     */
    private static int statusBarHeight;
    /**
     * Endless spin, started on ACTION_DOWN and cleared by stopRotation.
     */
    private Animation rotateAnimation;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Close drop zone; while it is null, drags never show it and an up never opens the close
     * popup.
     */
    private IconCloseArea callback;

    private View iconLayout;
    public ImageView iconImage;
    private ImageView redLeft;
    private ImageView redRight;
    private ImageView redUp;
    private ImageView redDown;
    /**
     * Set by IconImageLoader from its background thread, then reused by loadIconImage instead of
     * downloading again.
     */
    Bitmap iconBitmap;
    private View closeView;
    /**
     * Created once in the constructor; showCloseWindow attaches fresh listeners each time it shows
     * the popup.
     */
    PopupWindow closePopup;
    /**
     * is rotation
     */
    boolean isRotating;

    /**
     * Static, so every new instance overwrites them with its layout's size and the last
     * constructed view wins.
     */
    public static int iconWidth;
    public static int iconHeight;

    /**
     * Inflates the layout into this view and finds its parts by resource name; the popup content
     * is inflated with the SDK runtime context rather than the given one.
     */
    public IconView(Context context) {
        super(context);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        LayoutInflater.from(context).inflate(ResUtil.getLayoutId("com_tencent_ysdk_icon_icon_view"), this);

        iconLayout = findViewById(ResUtil.getViewId("com_tencent_ysdk_icon_icon_layout"));
        iconImage = findViewById(ResUtil.getViewId("com_tencent_ysdk_icon_icon"));

        redLeft = findViewById(ResUtil.getViewId("com_tencent_ysdk_icon_icon_redl"));
        redRight = findViewById(ResUtil.getViewId("com_tencent_ysdk_icon_icon_redr"));
        redUp = findViewById(ResUtil.getViewId("com_tencent_ysdk_icon_icon_redu"));
        redDown = findViewById(ResUtil.getViewId("com_tencent_ysdk_icon_icon_redd"));

        iconImage.setOnClickListener(this);
        iconWidth = iconLayout.getLayoutParams().width;
        iconHeight = iconLayout.getLayoutParams().height;

        closeView = View.inflate(SdkRuntime.getInstance().getContext(),
                ResUtil.getLayoutId("com_tencent_ysdk_icon_close_pop_view"), null);

        closePopup = new PopupWindow(closeView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        initAnimation();
    }

    public volatile boolean dragging = false;

    /**
     * Built on SDK looper 0; scheduleShow and scheduleHide post messages 1 and -1 to it, and
     * ACTION_DOWN removes both.
     */
    Handler handler = new IconHandler(this, SdkRuntime.getInstance().getLooper(0));

    private void applyLayout(WindowManager.LayoutParams params) {

    }

    private void initAnimation() {
        if (rotateAnimation == null) {
            // Turns from 359 down to 0 degrees about the centre, so it rotates counter-clockwise,
            // one turn per 800 ms at constant speed, until cleared.
            rotateAnimation = new RotateAnimation(359f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(800);
            rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        }

    }

    /**
     * 移动长度大于指定值, 认为拖动
     */
    private boolean isDragged() {
        // Example: down at x 100 and now at 110 gives 10, not above 12; at 113 it gives 13, so the
        // gesture counts as a drag. Either axis alone is enough.
        return (Math.abs(touchRawX - downRawX) > 12)
                || (Math.abs(touchRawY - downRawY) > 12);
    }

    /**
     * The position snapToEdge saved for the current open_id wins; otherwise YSDK_ICON_LOCATION,
     * with 92 as the fallback passed to readConfig, is converted from dp to pixels.
     */
    private int getSavedY() {
        Integer savedY = (Integer) LocalStore.get(
                "YSDK_ICON_VIEW_Y" + UserApi.getInstance().getLoginRecord().open_id);
        if (savedY != null) {
            return savedY;
        }
        int locationDp = Config.readConfig("YSDK_ICON_LOCATION", 92);
        int height = DisplayUtil.dip2px(SdkRuntime.getInstance().getContext(), locationDp);
        Logger.debug("height:" + height);
        return height;
    }

    /**
     * With no saved value the icon starts at the left edge, x 0.
     */
    private int getSavedX() {
        Integer savedX = (Integer) LocalStore.get(
                "YSDK_ICON_VIEW_X" + UserApi.getInstance().getLoginRecord().open_id);
        if (savedX != null) {
            return savedX;
        }
        return 0;
    }


    /**
     * 更新悬浮窗图标位置
     */
    private void updatePosition() {

        // Example: raw x 500 with downX 30 gives x 470, so the window's left edge follows the
        // finger minus the grab offset.
        layoutParams.x = (int) (touchRawX - downX);
        layoutParams.y = (int) (touchRawY - downY) - 60;
        int width = IconManager.getInstance().getScreenWidth();
        if (layoutParams.x > 0 && layoutParams.x < width - 90) {
            applyLayout(layoutParams);
            windowManager.updateViewLayout(this, layoutParams);
        } else {
            // Outside that range the spin is stopped, but the window still follows the finger.
            if (isRotating) {
                stopRotation();
            }
            applyLayout(layoutParams);
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    private void playClickAnimation() {
        // 旋转图标一周, 300ms
        RotateAnimation rotateAnimation = new RotateAnimation(359f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // The click spin runs once, and setFillAfter keeps the end state.
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new ClickAnimationListener(this));
        iconImage.setAnimation(rotateAnimation);
        iconImage.startAnimation(rotateAnimation);
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Looks up the platform status_bar_height dimension by name; if it is missing the id is 0
        // and the height stays 0.
        if (statusBarHeight == 0) {
            int statusBarHeightId = getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            if (statusBarHeightId > 0) {
                statusBarHeight = getResources()
                        .getDimensionPixelSize(statusBarHeightId);
            }
        }
        return statusBarHeight;
    }

    private void updateRedDots() {

        int x = getIconX();
        int y = getIconY();
        int w = IconManager.getInstance().getScreenWidth();
        int h = IconManager.getInstance().getScreenHeight();
        int dot = IconManager.getInstance().hasRedPoint() ? View.VISIBLE : View.INVISIBLE;
        // While there is a red point, one dot is shown, facing the screen centre. On the top or
        // bottom edge (y exactly 0 or h) it sits below or above; otherwise it sits right or left
        // depending on which half x is in.
        boolean left = x < (w / 2);
        boolean top = y < (h / 2);
        // Both branches hide all four dots first, so at most one is visible afterwards.
        if (y == 0 || y == h) {
            redLeft.setVisibility(View.INVISIBLE);
            redRight.setVisibility(View.INVISIBLE);
            redUp.setVisibility(View.INVISIBLE);
            redDown.setVisibility(View.INVISIBLE);
            if (top) {
                redDown.setVisibility(dot);
            } else {
                redUp.setVisibility(dot);
            }
        } else {
            redLeft.setVisibility(View.INVISIBLE);
            redRight.setVisibility(View.INVISIBLE);
            redUp.setVisibility(View.INVISIBLE);
            redDown.setVisibility(View.INVISIBLE);
            if (left) {
                redRight.setVisibility(dot);
            } else {
                redLeft.setVisibility(dot);
            }
        }
    }

    /**
     * Fades the icon to half opacity over 300 ms and holds it there, because fillAfter keeps the
     * end state.
     */
    final void dimIcon() {
        Animation dimAnimation = new AlphaAnimation(1.0f, 0.5f);
        dimAnimation.setDuration(300);
        dimAnimation.setFillAfter(true);
        iconImage.startAnimation(dimAnimation);
    }

    final void slideToEdge() {
        // View.setAlpha exists only from API 11, so older devices skip this fade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            iconImage.setAlpha(0.5f);
        }

        int x = getIconX();
        int y = getIconY();
        int w = IconManager.getInstance().getScreenWidth();
        int h = IconManager.getInstance().getScreenHeight();
        boolean left = x < (w / 2);
        boolean top = y < (h / 2);

        Animation slideAnimation;

        // Slides the layout by 60% of its own size toward its edge: vertically when y is exactly
        // on the top or bottom edge, otherwise sideways. Example: x 0 on a 1080 px wide screen is
        // the left half, so the layout moves by -0.6 of its width.
        if (y == 0 || y == h) {
            slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, top ? -0.6f : 0.6f);
        } else {
            slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, left ? -0.6f : 0.6f, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0);
        }
        slideAnimation.setDuration(300);
        slideAnimation.setFillAfter(true);
        slideAnimation.setAnimationListener(new SlideAnimationListener(this));
        iconLayout.startAnimation(slideAnimation);
    }

    private void showCloseWindow() {
        IconManager.getInstance().onShowCloseWindow();

        // Resets the stored position to the last saved values, so getIconX and getIconY report the
        // place before the drop; the window itself is not moved here.
        layoutParams.x = getSavedX();
        layoutParams.y = getSavedY();

        // -1 marks a field not read yet; both fields are loaded once per view from LocalStore for
        // the current open_id, and any stored value that is not an Integer counts as 0.
        if (closeNoTips == -1) {
            Object closedValue = LocalStore.get(
                    "YSDK_ICON_CLOSE_NO_MORE_TIPS" + UserApi.getInstance().getLoginRecord().open_id);
            if (closedValue instanceof Integer) {
                closeNoTips = (Integer) closedValue;
            } else {
                closeNoTips = 0;
            }
        }

        if (closeCount == -1) {
            Object countValue = LocalStore
                    .get("YSDK_ICON_CLOSE_COUNT" + UserApi.getInstance().getLoginRecord().open_id);
            if (countValue instanceof Integer) {
                closeCount = (int) countValue;
            } else {
                closeCount = 0;
            }
        }
        // Once no-more-tips has been stored, closing skips the popup and hides the icon at once.
        if (closeNoTips == 1) {
            // 已选择不再提示
            IconApi.getInstance().hideIcon();
        } else {
            // 弹窗
            HashMap<String, String> extraMap = new HashMap<String, String>();
            TextView closeConfirm = closeView
                    .findViewById(ResUtil.getViewId("com_tencent_ysdk_icon_close_still_close"));
            TextView closeCancel = closeView.findViewById(ResUtil.getViewId("com_tencent_ysdk_icon_close_not_close"));
            CheckBox noTips = closeView
                    .findViewById(ResUtil.getViewId("com_tencent_ysdk_icon_close_no_more_tips"));
            // CloseClickListener adds 1 per confirmed close, so the checkbox appears from the
            // fourth prompt on, after three closes; chooseNoTips starts as false for the report.
            if (closeCount >= 3) {
                noTips.setVisibility(View.VISIBLE);

                extraMap.put("showNoTipsBox", "true");
                extraMap.put("chooseNoTips", "false");

            } else {
                extraMap.put("showNoTipsBox", "false");

            }
            // Outside-touchable and focusable with a background set, the popup can be dismissed by
            // a touch outside or by the back key, which runs CloseDismissListener.
            closePopup.setOutsideTouchable(true);
            closePopup.setFocusable(true);
            closePopup.setBackgroundDrawable(new BitmapDrawable());
            // All four listeners get the same new extraMap, so the dismiss report carries what the
            // buttons and checkbox wrote; earlier listeners are replaced.
            closeConfirm.setOnClickListener(new CloseClickListener(this, extraMap));
            closeCancel.setOnClickListener(new StillUseClickListener(this, extraMap));

            noTips.setOnCheckedChangeListener(new NoTipsCheckListener(this, extraMap));

            closePopup.setOnDismissListener(new CloseDismissListener(this, extraMap));

            // Centred in the window that this view belongs to.
            closePopup.showAtLocation(this, Gravity.CENTER, 0, 0);
            StatReporter.reportEvent("YSDK_Icon_Close_Window_Exposure", 0,
                    "icon close window show", null, System.currentTimeMillis(), true);
        }
    }

    /**
     * 刷新小红点显示
     */
    public void refreshRedPoint() {
        boolean hasRed = IconManager.getInstance().hasRedPoint();
        Log.d(IconHelper.TAG, "Icon updateViewRed point " + hasRed);
        updateRedDots();
    }

    /**
     * 吸附到指定的边
     * @param side 边,取值为
     *             0,吸附到左边 , 1,吸附到右边 ,2,吸附到上边, 3,吸附到下边
     */
    public void snapToEdge(int side) {
        // Moves only one coordinate and keeps the other. Example: side 1, width 1080 and an icon
        // 120 px wide give x 960. Side 3 sets y to the full screen height, the exact value that
        // updateRedDots and slideToEdge test for the bottom edge.
        int w = IconManager.getInstance().getScreenWidth();
        int h = IconManager.getInstance().getScreenHeight();
        switch (side) {
            case 0:
                layoutParams.x = 0;
                break;
            case 1:
                layoutParams.x = w - iconImage.getWidth();
                break;
            case 2:
                layoutParams.y = 0;
                break;
            case 3:
                layoutParams.y = h;
                break;
            default:
                layoutParams.x = 0;
                break;
        }

        // Both coordinates are saved per open_id, so getSavedX and getSavedY restore them later.
        LocalStore.put("YSDK_ICON_VIEW_X" + UserApi.getInstance().getLoginRecord().open_id,
                layoutParams.x);
        LocalStore.put("YSDK_ICON_VIEW_Y" + UserApi.getInstance().getLoginRecord().open_id,
                layoutParams.y);
        windowManager.updateViewLayout(this, layoutParams);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Restores full opacity after the half alpha that slideToEdge set.
            iconImage.setAlpha(1.0f);
        }
        updateRedDots();
    }

    public void setWindowParams(WindowManager.LayoutParams wParams) {
        // Must run before any touch, because onInterceptTouchEvent and updatePosition use these
        // params without a null check.
        layoutParams = wParams;
    }

    public void setCallback(IconCloseArea callback) {
        // A null argument keeps the previous callback.
        if (callback != null) {
            this.callback = callback;
        }

    }

    public void loadIconImage(String url) {
        // 排除异常
        if (TextUtils.isEmpty(url)) {
            Logger.errorWithTag("YSDK_ICON_VIEW", "Icon URL is Empty can`t update");
            return;
        }

        // This check comes after the empty-URL guard, so an empty URL logs an error even when a
        // bitmap is cached. A cached bitmap is shown directly; otherwise a new thread downloads
        // it.
        if (iconBitmap != null) {
            iconImage.setImageBitmap(iconBitmap);
        } else if (!StringUtils.isEmpty(url)) {
            new Thread(new IconImageLoader(this, url)).start();
        }

    }

    /**
     * 获取悬浮窗图标x坐标
     */
    public int getIconX() {
        // Before setWindowParams has run, this falls back to the saved or default position.
        if (layoutParams != null) {
            return layoutParams.x;
        }
        return getSavedX();
    }

    /**
     * 延时隐藏
     *
     * @param delayMs
     */
    public void scheduleHide(int delayMs) {
        // A delay of zero or less posts the hide right away.
        if (delayMs > 0) {
            handler.sendEmptyMessageDelayed(-1, delayMs);
        } else {
            handler.sendEmptyMessage(-1);
        }
    }

    /**
     * 停止旋转
     */
    public void stopRotation() {
        // clearAnimation removes whatever animation the icon image has, including the click spin
        // and the dim fade.
        iconImage.clearAnimation();
        isRotating = false;
    }

    public void clearLayoutAnimation() {
        // Dropping the slide animation brings a slid-aside icon back to its place when it is
        // touched.
        if (iconLayout.getAnimation() != null) {
            iconLayout.clearAnimation();
        }
    }

    /**
     * 获取悬浮窗图标y坐标
     */
    public int getIconY() {
        if (layoutParams != null) {
            Logger.debug("y:" + layoutParams.y);
            return layoutParams.y;
        }
        return getSavedY();

    }

    public void scheduleShow() {
        // Zero delay posts message 1 at once; ACTION_DOWN removes it if it is still pending.
        handler.sendEmptyMessageDelayed(1, 0);
    }

    /**
     * Both are -1 until showCloseWindow loads them; NoTipsCheckListener sets closeNoTips to 0 or
     * 1, and CloseClickListener pre-increments closeCount.
     */
    int closeNoTips = -1;
    int closeCount = -1;

    @Override
    public void onClick(View v) {
        // Clears the red point through the manager, then spins the icon once and reports the
        // click.
        IconManager.getInstance().setRedPointVisible(false);
        playClickAnimation();
        IconStat.report("YSDK_Icon_CLICK_ICON", 0, "onClick", null, ActionType.Click, "icon");
    }

    /**
     * Window position at ACTION_DOWN, reported together with the new position after a drop.
     */
    int prePositionX;
    int prePositionY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every intercepted event first clears any slide animation on the layout.
        clearLayoutAnimation();

        touchRawX = event.getRawX();
        // 获取悬浮窗y坐标需要减去状态条高度
        touchRawY = (event.getRawY() - getStatusBarHeight());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The spin runs while the finger is down; ACTION_UP, the default branch, or
                // dragging outside the range checked in updatePosition stops it.
                iconImage.startAnimation(rotateAnimation);
                downX = event.getX();
                downY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY() - getStatusBarHeight();

                prePositionX = layoutParams.x;
                prePositionY = layoutParams.y;

                // Cancels a pending show or hide so the icon stays visible and fully opaque during
                // the gesture.
                handler.removeMessages(1);
                handler.removeMessages(-1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    iconImage.setAlpha(1.0f);
                }
                break;
            case MotionEvent.ACTION_UP:
                stopRotation();
                scheduleShow();
                // The close-area test uses the raw finger point and the icon's top-left screen
                // corner; either one inside the bounds opens the close popup.
                int rx = (int) event.getRawX();
                int ry = (int) event.getRawY();
                int[] ilo = new int[2];
                iconImage.getLocationOnScreen(ilo);
                int ix = ilo[0];
                int iy = ilo[1];
                if (callback != null) {
                    IconManager.getInstance().setCloseAreaVisible(callback, false);
                    Rect closeB = callback.getBounds();
                    if (closeB.contains(rx, ry) || closeB.contains(ix, iy)) {
                        // 显示关闭确认弹窗
                        showCloseWindow();
                        // Leaving here skips the snap, the delayed hide and the move report;
                        // scheduleShow above has already run.
                        break;
                    }
                }

                int width = IconManager.getInstance().getScreenWidth();
                int height = IconManager.getInstance().getScreenHeight();

                // The half is judged by the view's left edge. Example: width 1080, height 1920,
                // touch (1000, 300), downX 20. 980 > 540 gives the right half; 300 <= 1620 gives
                // the top half; 80 is not above 300, so side 1. Sides 2 and 3 are chosen only when
                // the orientation is not portrait.
                if (touchRawX - downX > (width / 2)) {
                    int side = 1;
                    if (touchRawY <= (height - touchRawY)) {
                        if ((width - touchRawX) > touchRawY) {
                            if (DeviceUtils.getScreenOrientation(SdkRuntime.getInstance().getActivity()) == Configuration.ORIENTATION_PORTRAIT) {
                                side = 1;
                            } else {
                                side = 2;
                            }
                        } else {
                            side = 1;
                        }
                    } else {
                        if ((width - touchRawX) <= (height - touchRawY)) {
                            side = 1;
                        } else {
                            if (DeviceUtils.getScreenOrientation(SdkRuntime.getInstance().getActivity()) == Configuration.ORIENTATION_PORTRAIT) {
                                side = 1;
                            } else {
                                side = 3;
                            }
                        }
                    }
                    snapToEdge(side);

                    // If the right edge is dragged past the screen's right, the icon hides at
                    // once and the move report below is skipped.
                    if (touchRawX > (width - 90)) {
                        if (touchRawX - downX + iconImage.getWidth() > width) {
                            scheduleHide(0);// 0延时即为没有延时
                            return true;
                        }
                    }
                } else {
                    // Same choice for the left half: default 0, with 2 or 3 only when top or
                    // bottom is nearer and the orientation is not portrait.
                    int side = 0;
                    // Example: width 1080, height 1920, touch (100, 300), downX 20. 80 is not
                    // above 540, so left half; 300 <= 1620, so top half; 100 is not above 300, so
                    // side stays 0.
                    if (touchRawY <= (height - touchRawY)) {
                        if (touchRawX > touchRawY) {
                            if (DeviceUtils.getScreenOrientation(SdkRuntime.getInstance().getActivity()) == Configuration.ORIENTATION_PORTRAIT) {
                                side = 0;
                            } else {
                                side = 2;
                            }
                        }
                    } else {
                        if (touchRawX <= (height - touchRawY)) {
                            side = 0;
                        } else {
                            if (DeviceUtils.getScreenOrientation(SdkRuntime.getInstance().getActivity()) == Configuration.ORIENTATION_PORTRAIT) {
                                side = 0;
                            } else {
                                side = 3;
                            }
                        }
                    }
                    snapToEdge(side);
                    // A negative left edge means the icon was dragged past the screen's left side,
                    // so it hides at once and the move report is skipped.
                    if (touchRawX - downX < 0) {
                        scheduleHide(0);// 0延时即为没有延时
                        return true;
                    }
                }
                // Otherwise the icon stays for 1000 ms before the hide message fires.
                scheduleHide(1000);

                // Positions are sent as {x,y} strings from before the gesture and after the snap.
                HashMap<String, String> extraMap = new HashMap<String, String>();
                extraMap.put("iconPrePosition", "{" + prePositionX + "," + prePositionY + "}");
                extraMap.put("iconAftPosition", "{" + layoutParams.x + "," + layoutParams.y + "}");
                StatReporter.reportEvent("YSDK_Icon_Move_Icon", 0, "icon move", extraMap, System.currentTimeMillis(), true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves below the 12 px threshold are ignored, so a tap stays a click.
                if (isDragged()) {
                    if (callback != null) {
                        IconManager.getInstance().setCloseAreaVisible(callback, true);
                    }

                    updatePosition();

                    int mx = (int) event.getRawX();
                    int my = (int) event.getRawY();
                    int[] il = new int[2];
                    iconImage.getLocationOnScreen(il);
                    int lx = il[0];
                    int ly = il[1];
                    if (callback != null) {
                        Rect closeBound = callback.getBounds();
                        // Highlights the close area while the finger or the icon's top-left corner
                        // is over it.
                        if (closeBound.contains(mx, my) || closeBound.contains(lx, ly)) {
                            callback.setHighlighted(true);
                        } else {
                            callback.setHighlighted(false);
                        }
                    }

                }
                break;

            default:
                // Other actions, such as a cancel, stop the spin, schedule the show and hide the
                // close area as ACTION_UP does, but do not snap.
                stopRotation();
                scheduleShow();
                if (callback != null) {
                    IconManager.getInstance().setCloseAreaVisible(callback, false);
                }

                break;
        }

        // Returns the ViewGroup default, normally false, so events keep reaching the icon image
        // and its click listener; the early true returns on ACTION_UP take the gesture from it
        // instead.
        return super.onInterceptTouchEvent(event);
    }

}
