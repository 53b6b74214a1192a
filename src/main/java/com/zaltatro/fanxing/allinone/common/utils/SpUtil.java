package com.zaltatro.fanxing.allinone.common.utils;

/** Shared-preference settings under this name (PrefsUtil). */
public class SpUtil extends PrefsUtil {
}
