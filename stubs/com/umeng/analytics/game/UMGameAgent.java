package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for Umeng's game module (not served): hands each call on to MobclickAgent as an event.
 */
public class UMGameAgent {

    private static Context context;

    public static void init(Context context) {
        UMGameAgent.context = context.getApplicationContext();
        MobclickAgent.setScenarioType(UMGameAgent.context, MobclickAgent.EScenarioType.E_UM_GAME);
    }

    public static void setPlayerLevel(int level) {
        MobclickAgent.onEvent(context, "player_level", String.valueOf(level));
    }

    public static void startLevel(String level) {
        MobclickAgent.onEvent(context, "level_start", level);
    }

    public static void finishLevel(String level) {
        MobclickAgent.onEvent(context, "level_finish", level);
    }

    public static void failLevel(String level) {
        MobclickAgent.onEvent(context, "level_fail", level);
    }
}
