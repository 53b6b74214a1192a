/*
 * Marker that adds nothing to ResponseCallback; implementers supply onSuccess and onFail.
 */
package com.zaltatro.fanxing.allinone.network.callback;

public interface JsonCallback<T> extends ResponseCallback<T> {
}
