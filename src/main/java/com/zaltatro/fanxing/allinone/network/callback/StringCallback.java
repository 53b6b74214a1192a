package com.zaltatro.fanxing.allinone.network.callback;

/** Gets the reply's data as text: a JSON string's value, or the JSON of an object or list. */
public interface StringCallback extends com.zaltatro.fanxing.allinone.base.http.callback.HttpCallback<String> {
}
