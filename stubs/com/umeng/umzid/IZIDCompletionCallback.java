package com.umeng.umzid;

/**
 * Stand-in for Umeng's device-id module (com.umeng.umsdk:asms, Android-native only): the answer to
 * ZIDManager.init.
 */
public interface IZIDCompletionCallback {

    void onSuccess(String zid);

    void onFailure(String code, String message);
}
