package com.tencent.ysdk.framework.common;

/**
 * Stand-in for the sign-in SDK's login platforms (not the real SDK).
 */
public enum ePlatform {
    /**
     * Only Guest here; YSDK's enum also has QQ and WX.
     */
    Guest
}
