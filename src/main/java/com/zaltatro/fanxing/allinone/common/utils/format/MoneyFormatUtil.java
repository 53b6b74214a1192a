/*
 * Formats money through NumberFormatUtils.formatDecimal, rounding half-up to two decimals, so
 * 9.505 gives "9.51" and zero gives "0".
 */
package com.zaltatro.fanxing.allinone.common.utils.format;

import com.zaltatro.fanxing.allinone.common.utils.NumberFormatUtils;

/** Money amounts without trailing zeros ("10", "9.5"). */
public final class MoneyFormatUtil {
    private MoneyFormatUtil() {
    }

    public static String format(double value) {
        return NumberFormatUtils.formatDecimal(value);
    }
}
