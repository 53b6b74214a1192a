package com.zaltatro.fanxing.livehall.logic;

/** Stand-in: a type of the main module's (the larger app's) API, which only UserModuleProxy names; the main module implements it. */
public interface LoadCallback<T> {
}
