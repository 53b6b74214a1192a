package com.zaltatro.common.utils;

import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;

/** Screen sizes and dp conversions under this name (DensityUtils does the work). */
public class ScreenUtils extends DensityUtils {
}
