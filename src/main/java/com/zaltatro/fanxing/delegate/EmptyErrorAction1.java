package com.zaltatro.fanxing.delegate;

import rx.functions.Action1;

/**
 * Error handler of an Rx subscription whose failure needs no reaction.
 */
public class EmptyErrorAction1 implements Action1<Throwable> {
    @Override
    public void call(Throwable throwable) {
    }
}
