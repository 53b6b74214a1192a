package com.zaltatro.fanxing.allinone.common.network.http;

import java.util.LinkedHashMap;

/** Request parameters in the order they were put. */
public class RequestParams extends LinkedHashMap<String, String> {
    public void putLong(String key, long value) {
        put(key, String.valueOf(value));
    }
}
