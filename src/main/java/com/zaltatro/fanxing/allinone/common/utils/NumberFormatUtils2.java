package com.zaltatro.fanxing.allinone.common.utils;

/** Counts and texts under this name (NumberFormatUtils). */
public class NumberFormatUtils2 extends NumberFormatUtils {
}
