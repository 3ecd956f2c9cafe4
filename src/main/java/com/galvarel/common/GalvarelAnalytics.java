/*
 * Static wrapper over Umeng game analytics (UMGameAgent and MobclickAgent) that also sends a few
 * GDTAction conversion events. Start must be called first, because the activity it stores is the
 * context for every MobclickAgent call, including onResume and onPause. A level above 1 and the
 * "reward_shown" event also log GDT actions when a GDT app id is configured. Attribute events take
 * a JSON string that Gson turns into a string map. Remote config values come from UMRemoteConfig,
 * which MainApplication sets up.
 */
package com.galvarel.common;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qq.gdt.action.GDTAction;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GalvarelAnalytics {

    private static final String TAG = "GalvarelAnalytics";

    /**
     * Set by Start. MobclickAgent calls made before Start receive null as their context.
     */
    private static Activity activity;

    public static void Start(Activity activity) {
        GalvarelAnalytics.activity = activity;
    }

    public static void onResume(Activity activity){
        // The activity stored by Start is passed on, not the argument, so pause and resume are
        // always reported for that activity.
        MobclickAgent.onResume(GalvarelAnalytics.activity);
    }
    public static void onPause(Activity activity){
        MobclickAgent.onPause(GalvarelAnalytics.activity);
    }

    public static void SetUserLevel(int playerLevel) {
        Log.i(TAG, "SetUserLevel ：" + playerLevel);
        UMGameAgent.setPlayerLevel(playerLevel);

        String gdtAppid = PropertiesUtils.getBasicConfigValueFromAssets("mGameId_analytic_setId");
        // SetUserLevel(1) reaches only Umeng. SetUserLevel(2) also logs UPDATE_LEVEL when a GDT
        // app id is configured.
        if (!TextUtils.isEmpty(gdtAppid) && playerLevel>1){
            GDTAction.logAction("UPDATE_LEVEL");
            Log.i(TAG, "GDTAction.logAction  UPDATE_LEVEL !");
        }
    }

    public static void StartLevel(String level) {
        Log.i(TAG, "StartLevel ：" + level);
        UMGameAgent.startLevel(level);
    }

    public static void FinishLevel(String level) {
        Log.i(TAG, "FinishLevel ：" + level);
        UMGameAgent.finishLevel(level);
    }

    public static void FailLevel(String level) {
        Log.i(TAG, "FailLevel ：" + level);
        UMGameAgent.failLevel(level);
    }

    public static void SetLogEnabled(boolean enabled) {
        Log.i(TAG, " SetLogEnabled  " + enabled);
        String mLogEnable = PropertiesUtils.getBasicConfigValueFromAssets("mLogEnabled");
        // A config value of "true" overrides the argument: logs on and encryption off. Otherwise
        // encryption is the opposite of enabled, so SetLogEnabled(false) turns logs off and
        // encryption on.
        if (!TextUtils.isEmpty(mLogEnable)&&TextUtils.equals(mLogEnable,"true")) {
            Log.i(TAG, " 配置文件中开启日志 ");
            UMConfigure.setLogEnabled(true);
            UMConfigure.setEncryptEnabled(false);
        } else {
            UMConfigure.setLogEnabled(enabled);
            UMConfigure.setEncryptEnabled(!enabled);
        }
    }

    public static void Event(String eventId) {
        Log.i(TAG, "Event ：" + eventId);
        MobclickAgent.onEvent(activity, eventId);
        String gdtAppid = PropertiesUtils.getBasicConfigValueFromAssets("mGameId_analytic_setId");
        // Only the exact id "reward_shown" also becomes a GDT QUEST action.
        if (!TextUtils.isEmpty(gdtAppid) && eventId.equals("reward_shown")){
            GDTAction.logAction("QUEST");
            Log.i(TAG, "GDTAction.logAction  QUEST !");
        }
    }

    public static void Event(String eventId, String lable) {
        Log.i(TAG, "Event ：" + eventId + "   " + lable);
        MobclickAgent.onEvent(activity, eventId, lable);
    }

    public static void EventAttr(String eventId, String attributes) {
        Log.i(TAG, "EventAttr ：" + eventId + "  " + attributes);
        // attributes is a JSON object of string values, e.g. {"item":"sword"}.
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        Map<String, String> map = new Gson().fromJson(attributes, type);
        MobclickAgent.onEvent(activity, eventId, map);
    }

    public static void EventAttr(String eventId, String attributes, int num) {
        Log.i(TAG, "EventAttr ：" + eventId + "  " + attributes + "   " + num);
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        Map<String, String> map = new Gson().fromJson(attributes, type);
        // The count is added as a decimal string under "__ct__", so 3 becomes "3" and replaces any
        // "__ct__" value from the JSON.
        map.put("__ct__", num + "");
        MobclickAgent.onEvent(activity, eventId, map);
    }

    public static String getConfigValue(String key) {
        // Values come from the defaults in cloud_config_parms until a fetched config is activated
        // by the listener set in MainApplication.
        return UMRemoteConfig.getInstance().getConfigValue(key);
    }
}
