package com.zaltatro.fanxing.allinone.sdk.main.album;

/** Stand-in: a type of the main module's (the larger app's) API, which only UserModuleProxy names; the main module implements it. */
public interface AlbumListener {
}
