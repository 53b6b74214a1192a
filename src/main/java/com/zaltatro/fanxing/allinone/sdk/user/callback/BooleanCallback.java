/*
 * Returns one yes-or-no result through onResult.
 */
package com.zaltatro.fanxing.allinone.sdk.user.callback;

public interface BooleanCallback {
    void onResult(boolean result);
}
