/*
 * Marker interface that adds nothing to FxRequest.Callback, so implementers follow that contract
 * unchanged.
 */
package com.zaltatro.fanxing.allinone.network;

public interface RequestCallback<T> extends FxRequest.Callback<T> {
}
