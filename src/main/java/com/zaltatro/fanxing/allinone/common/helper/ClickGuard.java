/*
 * Passes the tap check to ClickChecker and returns its answer.
 */
package com.zaltatro.fanxing.allinone.common.helper;

import com.zaltatro.fanxing.allinone.common.click.ClickChecker;

public class ClickGuard {
    public static boolean canClick() {
        return ClickChecker.canClick();
    }
}
