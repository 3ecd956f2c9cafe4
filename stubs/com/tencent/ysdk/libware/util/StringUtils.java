package com.tencent.ysdk.libware.util;

/**
 * Stand-in for the sign-in SDK's string helper (not the real SDK).
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
