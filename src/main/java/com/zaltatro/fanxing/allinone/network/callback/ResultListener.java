/*
 * Single-method listener that receives one result of type T and has no failure path.
 */
package com.zaltatro.fanxing.allinone.network.callback;

public interface ResultListener<T> {
    void onResult(T result);
}
