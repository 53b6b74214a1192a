/*
 * Adds nothing to EntityCallback, so a network error reaches onFail and onFinish does nothing.
 */
package com.zaltatro.fanxing.allinone.network.callback;

public abstract class ApiCallback<T> extends EntityCallback<T> {
}
