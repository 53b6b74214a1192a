package com.zaltatro.fanxing.allinone.base.net.callback;

import com.zaltatro.fanxing.allinone.network.callback.EntityCallback;

/** A request's callback as a class (its onFinish can be extended with super.onFinish()). */
public abstract class ResponseCallback<T> extends EntityCallback<T> {
}
