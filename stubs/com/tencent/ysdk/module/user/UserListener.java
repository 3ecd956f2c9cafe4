package com.tencent.ysdk.module.user;

/**
 * Stand-in for the sign-in SDK's user listener (not the real SDK).
 */
public interface UserListener {

    void OnLoginNotify(UserLoginRet ret);

    void OnRelationNotify(UserRelationRet ret);

    void OnWakeupNotify(WakeupRet ret);
}
