package com.zaltatro.fanxing.pro.protocol;

/** A reply handed on as it came: the data's JSON text, or the failure. */
public interface RawCallback {
    void onSuccess(String data);

    void onFail(int code, String msg);
}
