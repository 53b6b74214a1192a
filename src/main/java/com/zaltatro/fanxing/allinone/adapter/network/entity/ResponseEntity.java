package com.zaltatro.fanxing.allinone.adapter.network.entity;

/**
 * The API's reply envelope: code 0 is success and data holds the payload; any other code is a
 * server error described by msg.
 */
public class ResponseEntity<T> {
    public int code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
