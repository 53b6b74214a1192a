package com.zaltatro.fanxing.allinone.common.base;

/** The application context under this name (AppContextHolder). */
public class PageNavigator extends AppContextHolder {
}
