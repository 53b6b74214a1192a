package com.zaltatro.fanxing.allinone.browser;

/** Stand-in: a type of the main module's (the larger app's) API, which only UserModuleProxy names; the main module implements it. It is the browser that AlbumWebDialog drives. */
public interface BrowserDelegate extends BrowserHelper {
}
