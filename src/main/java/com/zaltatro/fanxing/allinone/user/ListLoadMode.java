/*
 * Three list load modes. No behavior is attached to them here.
 */
package com.zaltatro.fanxing.allinone.user;

public enum ListLoadMode {
    NORMAL,
    REFRESH,
    LOADMORE
}
