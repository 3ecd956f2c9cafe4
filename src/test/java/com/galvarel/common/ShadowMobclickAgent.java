/*
 * Robolectric runs these methods in place of the matching MobclickAgent static methods. Each call
 * becomes a string in a shared list, which tests compare with an expected sequence. Only the
 * overloads listed here are recorded.
 */
package com.galvarel.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Records what reaches Umeng's MobclickAgent, one line a call.
 */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {

    /**
     * Static and shared by all tests, so each test class clears it before use.
     */
    public static final List<String> calls = new ArrayList<>();

    @Implementation
    protected static void onResume(Context context) {
        calls.add("onResume");
    }

    @Implementation
    protected static void onPause(Context context) {
        calls.add("onPause");
    }

    @Implementation
    protected static void onEvent(Context context, String id) {
        calls.add(id);
    }

    @Implementation
    protected static void onEvent(Context context, String id, String label) {
        calls.add(id + " " + label);
    }

    @Implementation
    protected static void onEvent(Context context, String id, Map<String, String> map) {
        // Copied into a TreeMap so the keys print sorted, giving a stable string whatever the
        // caller's map order. For example, {price=100, item=sword} prints as {item=sword,
        // price=100}.
        calls.add(id + " " + new TreeMap<>(map));
    }
}
