package com.tencent.ysdk.module.icon.impl;

import com.tencent.ysdk.module.stat.StatReporter;
import com.tencent.ysdk.module.stat.event.ActionType;

import java.util.Map;

/**
 * Stand-in for the sign-in SDK's icon statistics (not the real SDK): logs the event with its
 * fields.
 */
public class IconStat {

    public static void report(String event, int code, String msg, Map<String, String> params,
                              ActionType actionType, String actionName) {
        StatReporter.reportEvent(event, code, msg + " " + actionType + " " + actionName, params,
                System.currentTimeMillis(), true);
    }
}
