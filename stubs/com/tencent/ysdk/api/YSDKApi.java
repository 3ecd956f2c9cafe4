package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.SdkRuntime;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.msgbox.impl.LocalStore;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

/**
 * Stand-in for the sign-in SDK's API (not the real SDK). onCreate keeps the activity; login answers
 * the user listener with a login record (a guest id made once and kept) and then shows the
 * floating icon, as the SDK does once a login succeeds. The other lifecycle calls are logged.
 */
public class YSDKApi {

    private static UserListener userListener;

    public static void onCreate(Activity activity) {
        SdkRuntime.getInstance().init(activity);
    }

    public static void onRestart(Activity activity) {
        Logger.debug("onRestart");
    }

    public static void onResume(Activity activity) {
        Logger.debug("onResume");
    }

    public static void onPause(Activity activity) {
        Logger.debug("onPause");
    }

    public static void onStop(Activity activity) {
        Logger.debug("onStop");
    }

    public static void onDestroy(Activity activity) {
        IconApi.getInstance().hideIcon();
    }

    public static void handleIntent(Intent intent) {
        Logger.debug("handleIntent " + intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("onActivityResult " + requestCode + " " + resultCode);
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        Logger.debug("setBuglyListener");
    }

    /**
     * Unlike YSDK, which signs in through the chosen platform and answers the listener later, this
     * stub answers at once on the calling thread with a guest id kept in LocalStore, whatever
     * platform is passed.
     */
    public static void login(ePlatform platform) {
        String openId = (String) LocalStore.get("YSDK_GUEST_OPEN_ID");
        if (openId == null) {
            openId = UUID.randomUUID().toString();
            LocalStore.put("YSDK_GUEST_OPEN_ID", openId);
        }
        UserLoginRet ret = new UserLoginRet();
        ret.open_id = openId;
        UserApi.getInstance().setLoginRecord(ret);
        Logger.debug("login " + platform + " open_id=" + openId);
        if (userListener != null) {
            userListener.OnLoginNotify(ret);
        }
        IconApi.getInstance().showIcon(SdkRuntime.getInstance().getActivity());
    }
}
