/*
 * Gets a subscribe-info query's result, which is null when the query failed.
 */
package com.zaltatro.fanxing.pro.imp.subscribe;

public abstract class SubscribeCallback {
    protected abstract void onResult(SubscribeResult result);
}
