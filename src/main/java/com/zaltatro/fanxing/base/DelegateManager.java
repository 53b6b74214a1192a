package com.zaltatro.fanxing.base;

/**
 * Holds a page's parts and passes the page's start, resume, pause and destroy on to them.
 */
public interface DelegateManager {
    void addDelegate(Object delegate);
}
