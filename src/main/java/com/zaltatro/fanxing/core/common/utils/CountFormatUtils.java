package com.zaltatro.fanxing.core.common.utils;

import com.zaltatro.fanxing.util.NumberFormatter;

/** Counts for display under this name (NumberFormatter). */
public class CountFormatUtils extends NumberFormatter {
}
