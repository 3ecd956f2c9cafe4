package com.tencent.ysdk.module.user;

/**
 * Stand-in for the sign-in SDK's relation answer (not the real SDK).
 */
public class UserRelationRet {
}
