package com.tencent.ysdk.module.user;

/**
 * Stand-in for the sign-in SDK's login record (not the real SDK).
 */
public class UserLoginRet {

    public String open_id = "";
}
