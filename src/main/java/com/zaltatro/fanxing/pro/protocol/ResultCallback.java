/*
 * A marker for ProtocolCallback that adds no methods of its own.
 */
package com.zaltatro.fanxing.pro.protocol;

public interface ResultCallback<T> extends ProtocolCallback<T> {
}
