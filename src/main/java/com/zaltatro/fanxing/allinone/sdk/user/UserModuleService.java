package com.zaltatro.fanxing.allinone.sdk.user;

/** The user module's implementation of its API (UserModuleRegistrar). */
public interface UserModuleService extends UserModuleApi {
}
