package com.tencent.ysdk.module.user;

/**
 * Stand-in for the sign-in SDK's user API (not the real SDK): the last login's record, empty
 * before any login.
 */
public class UserApi {

    private static final UserApi INSTANCE = new UserApi();

    private UserLoginRet loginRecord = new UserLoginRet();

    public static UserApi getInstance() {
        return INSTANCE;
    }

    public UserLoginRet getLoginRecord() {
        return loginRecord;
    }

    public void setLoginRecord(UserLoginRet ret) {
        loginRecord = ret;
    }
}
