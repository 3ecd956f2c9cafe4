/*
 * Base activity that starts the ad layer, asks for permissions when they are missing, hands itself
 * to GalvarelAnalytics, starts YSDK with a guest login and checks for an update, all in onCreate.
 * It also schedules a one-time REGISTER conversion report three minutes later, guarded by a flag
 * kept in GalvarelSharedPreferences. The remaining lifecycle callbacks are forwarded to YSDKApi.
 * onResume also lets GalvarelAdvert settle a rewarded video that never reported its end, and logs
 * START_APP when a GDT app id is configured.
 */
package com.galvarel.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.qq.gdt.action.GDTAction;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class GalvarelActivity extends Activity {

    private static final String TAG = "GalvarelActivity";

    /**
     * Every callback is empty, so login, relation and wakeup results reach this listener after it
     * is registered in onCreate but cause no action.
     */
    public UserListener sUserListener = new UserListener() {

        /**
        * 登录结果回调
        */
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
        }

        /**
        * 关系回调通知
        */
        @Override
        public void OnRelationNotify(UserRelationRet ret) {
        }

        /**
        * 拉起回调通知
        */
        @Override
        public void OnWakeupNotify(WakeupRet ret) {
        }
    };


    /**
     * Crash reports get no extra data from this listener: an empty byte array and a null message.
     */
    public BuglyListener sBugylyListener = new BuglyListener() {

        @Override
        public byte[] OnCrashExtDataNotify() {
            return new byte[0];
        }

        @Override
        public String OnCrashExtMessageNotify() {
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // initSDK stores this activity as the static context GalvarelAdvert later uses when
        // counting rewarded-video closes, so it runs before any ad can be shown.
        GalvarelAdvert.getInstance().initSDK(this);

        if (!PermissionUtils.isHasPermission(this)) {
            // 请求权限
            PermissionUtils.requestPermission(this);
        }

        GalvarelAnalytics.Start(this);
        // YSDK is created first, then given both listeners, and only then asked to log in as a
        // guest.
        YSDKApi.onCreate(this);
        YSDKApi.setUserListener(sUserListener);
        YSDKApi.setBuglyListener(sBugylyListener);
        YSDKApi.login(ePlatform.Guest);
        GalvarelUpdate.updateApk(this);

        // The flag is stored across launches, so the delayed report is scheduled only while no
        // REGISTER has been logged yet.
        if (!GalvarelSharedPreferences.getBoolean(this, "REGISTER")){
            // 延迟三分钟上报一次注册
            Handler handler = new Handler();
            // 180000 ms is three minutes. The flag is checked again inside run because another
            // onCreate may have logged it meanwhile. It is set only when a GDT app id exists, so
            // with no id the report is retried on each later onCreate.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String gdtAppid = PropertiesUtils.getBasicConfigValueFromAssets("mGameId_analytic_setId");
                    if (!TextUtils.isEmpty(gdtAppid) && !GalvarelSharedPreferences.getBoolean(GalvarelActivity.this, "REGISTER")){
                        GDTAction.logAction("REGISTER");
                        GalvarelSharedPreferences.put(GalvarelActivity.this,"REGISTER",true);
                        Log.i(TAG, "GDTAction.logAction  REGISTER !");
                    }

                }
            },180000);
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents reach YSDK so wakeups of an already running activity are handled.
        YSDKApi.handleIntent(intent);
    }


    @Override // 回调
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started by YSDK are passed back to it after the platform handling.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YSDKApi.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YSDKApi.onResume(this);

        // If a rewarded video was started and no listener event cleared its flag, this reports it
        // to the caller as closed without reward.
        GalvarelAdvert.getInstance().onResume();

        // START_APP is logged on every resume, not only at launch, and only when a GDT app id is
        // configured.
        String gdtAppid = PropertiesUtils.getBasicConfigValueFromAssets("mGameId_analytic_setId");
        if (!TextUtils.isEmpty(gdtAppid)){
            GDTAction.logAction("START_APP");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        YSDKApi.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        YSDKApi.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YSDKApi.onDestroy(this);
    }

}
