package com.zaltatro.fanxing.delegate;

import android.util.Log;

import rx.functions.Action1;

/** Error handler of a subscription whose failure only needs logging. */
public class SimpleErrorAction1 implements Action1<Throwable> {
    @Override
    public void call(Throwable throwable) {
        Log.w("SimpleErrorAction1", throwable);
    }
}
