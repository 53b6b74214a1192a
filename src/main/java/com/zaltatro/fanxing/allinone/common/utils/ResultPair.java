/*
 * Holds two values of unrelated types so that a method can return both at once. Either value may
 * be null, and either can be replaced later through its setter.
 */
package com.zaltatro.fanxing.allinone.common.utils;

public class ResultPair<F, S> {
    private F first;
    private S second;

    public ResultPair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F getFirst() {
        return first;
    }

    public void setFirst(F first) {
        this.first = first;
    }

    public S getSecond() {
        return second;
    }

    public void setSecond(S second) {
        this.second = second;
    }
}
