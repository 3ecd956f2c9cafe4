/*
 * Starts the analytics and attribution SDKs when the process starts, before any activity, using
 * values read from the asset config through PropertiesUtils. PropertiesUtils.init runs before any
 * read, and later reads in GalvarelActivity and GalvarelAdvert depend on it too. Umeng remote
 * config is set up before UMConfigure.init. GDTAction and Adjust start only when their keys are
 * non-empty. A lifecycle callback forwards resume and pause of every activity to Adjust and
 * GalvarelAnalytics.
 */
package com.galvarel.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.galvarel.topon.R;
import com.qq.gdt.action.GDTAction;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;
import com.umeng.commonsdk.UMConfigure;
import com.wh.authsdk.AuthApplication;

public class MainApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate and before any config is read.
        AuthApplication.attach(this);
        super.onCreate();
        PropertiesUtils.init(this);
        String channel = PropertiesUtils.getBasicConfigValueFromAssets("mGameId_analytic_channel");

        // Only the exact value "true" calls SetLogEnabled here. Otherwise UMConfigure keeps its
        // own log and encryption settings.
        if (TextUtils.equals(PropertiesUtils.getBasicConfigValueFromAssets("mLogEnabled"), "true")){
            GalvarelAnalytics.SetLogEnabled(true);
        }

        String appKey = PropertiesUtils.getBasicConfigValueFromAssets("mGameId_analytic_key");

        //配置在线参数，关闭自动更新
        UMRemoteConfig.getInstance().setConfigSettings
                (new RemoteConfigSettings.Builder().setAutoUpdateModeEnabled(false).build());
        //设置默认参数值
        UMRemoteConfig.getInstance().setDefaults(R.xml.cloud_config_parms);
        //设置回调接口
        UMRemoteConfig.getInstance().setOnNewConfigfecthed(new OnConfigStatusChangedListener() {
            // With automatic updates turned off, fetched values take effect only after this
            // explicit activation.
            @Override
            public void onFetchComplete() {
                //拉取完成后激活参数
                UMRemoteConfig.getInstance().activeFetchConfig();
            }

            @Override
            public void onActiveComplete() {
                Log.i("Galvarel", "在线参数已更新");
            }
        });
        // The app key and channel are passed exactly as read from config, including empty or
        // missing values.
        UMConfigure.init(this, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);

        UMGameAgent.init(this);
        String gdtAppid = PropertiesUtils.getBasicConfigValueFromAssets("mGameId_analytic_setId");
        String gdtSeckey = PropertiesUtils.getBasicConfigValueFromAssets("mGameId_analytic_seckey");

        // GDT starts only with an app id, and every GDTAction.logAction in these classes checks
        // the same key first, so no action is logged without this init.
        if (!TextUtils.isEmpty(gdtAppid)){
            GDTAction.init(this, gdtAppid, gdtSeckey, channel);
        }

        String appToken = PropertiesUtils.getBasicConfigValueFromAssets("mGameId_analytic_appToken");

        if (!TextUtils.isEmpty(appToken)){
            // The production environment is fixed here; no config key selects another.
            AdjustConfig adConfig = new AdjustConfig(this, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
            Adjust.onCreate(adConfig);
        }
        // Registered even when Adjust was not created, so Adjust.onResume and onPause are called
        // for every activity regardless.
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    /**
     * Forwards resume and pause of every activity to Adjust and GalvarelAnalytics.
     */
    private static final class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) { }
        @Override
        public void onActivityStarted(@NonNull Activity activity) { }
        @Override
        public void onActivityResumed(Activity activity) {
            Log.i("Galvarel", "onActivityResumed !");
            // The activity passed to GalvarelAnalytics is not used there; Umeng receives the
            // activity stored by GalvarelAnalytics.Start.
            Adjust.onResume();
            GalvarelAnalytics.onResume(activity);
        }
        @Override
        public void onActivityPaused(Activity activity) {
            Log.i("Galvarel", "onActivityResumed !");
            // Each pause is reported to Adjust and then to GalvarelAnalytics, mirroring the resume
            // order.
            Adjust.onPause();
            GalvarelAnalytics.onPause(activity);
        }
        @Override
        public void onActivityStopped(@NonNull Activity activity) { }
        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) { }
        @Override
        public void onActivityDestroyed(@NonNull Activity activity) { }
    }
}
