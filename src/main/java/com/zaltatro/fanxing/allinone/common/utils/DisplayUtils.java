package com.zaltatro.fanxing.allinone.common.utils;

/** Screen sizes and dp conversions under this name (DensityUtils does the work). */
public class DisplayUtils extends DensityUtils {
}
