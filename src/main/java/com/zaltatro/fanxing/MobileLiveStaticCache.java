/*
 * A process-wide static flag for the night theme. It is false until assigned and this class holds
 * nothing else.
 */
package com.zaltatro.fanxing;

public class MobileLiveStaticCache {
    public static boolean nightThemeEnabled;
}
