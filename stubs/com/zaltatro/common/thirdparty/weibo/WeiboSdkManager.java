package com.zaltatro.common.thirdparty.weibo;

/** Stand-in for the larger app's Weibo SDK set-up; the stand-in SDK (stubs/com/sina) needs none. */
public class WeiboSdkManager {
    public static void init() {
    }
}
