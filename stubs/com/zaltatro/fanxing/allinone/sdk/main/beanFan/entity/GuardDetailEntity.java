package com.zaltatro.fanxing.allinone.sdk.main.beanFan.entity;

/** Stand-in: a type of the main module's (the larger app's) API, which only UserModuleProxy names; the main module fills it. */
public class GuardDetailEntity {
    public long currentTime;
}
