package com.tencent.ysdk.module.stat.event;

/**
 * Stand-in for the sign-in SDK's statistics action types (not the real SDK).
 */
public enum ActionType {
    Click
}
