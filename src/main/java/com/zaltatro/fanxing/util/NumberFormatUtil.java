package com.zaltatro.fanxing.util;

import com.zaltatro.fanxing.allinone.common.utils.NumberFormatUtils;

/** Counts and amounts under this name (NumberFormatUtils). */
public class NumberFormatUtil extends NumberFormatUtils {
}
