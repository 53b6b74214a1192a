/*
 * Hands a loaded value of type T to the caller through onData.
 */
package com.zaltatro.fanxing.allinone.sdk.main.beanFan.api.callback;

public interface DataCallback<T> {
    void onData(T data);
}
