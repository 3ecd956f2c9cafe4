package com.tencent.ysdk.module.user;

/**
 * Stand-in for the sign-in SDK's wake-up answer (not the real SDK).
 */
public class WakeupRet {
}
