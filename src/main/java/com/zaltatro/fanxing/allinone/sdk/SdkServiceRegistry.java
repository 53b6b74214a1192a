package com.zaltatro.fanxing.allinone.sdk;

/** The module services under this name (ServiceRegistry). */
public class SdkServiceRegistry extends ServiceRegistry {
}
