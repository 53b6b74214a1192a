/*
 * A marker type for a payment callback that declares no methods of its own.
 */
package com.zaltatro.fanxing.allinone.sdk.main.pay;

public interface PayCallback {
}
