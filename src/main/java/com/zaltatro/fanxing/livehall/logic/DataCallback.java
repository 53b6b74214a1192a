/*
 * Delivers either the data on success, or a failure's code and message.
 */
package com.zaltatro.fanxing.livehall.logic;

public interface DataCallback<T> {
    void onSuccess(T data);

    void onFail(int code, String message);
}
