/*
 * Returns the signed-in user's id, read straight from GlobalUser on each call.
 */
package com.zaltatro.common.environment;

import com.zaltatro.fanxing.base.global.GlobalUser;

public class EnvironmentHelper {
    public static long getUserId() {
        return GlobalUser.getUserId();
    }
}
