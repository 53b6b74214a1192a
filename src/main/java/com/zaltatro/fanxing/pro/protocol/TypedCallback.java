package com.zaltatro.fanxing.pro.protocol;

/** A result callback that every request layer's result callbacks accept. */
public interface TypedCallback<T> extends com.zaltatro.fanxing.pro.network.ResultCallback<T> {
}
