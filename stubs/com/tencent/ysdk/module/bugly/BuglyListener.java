package com.tencent.ysdk.module.bugly;

/**
 * Stand-in for the sign-in SDK's crash report listener (not the real SDK).
 */
public interface BuglyListener {

    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
