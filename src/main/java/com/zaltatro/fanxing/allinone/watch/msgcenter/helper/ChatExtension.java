package com.zaltatro.fanxing.allinone.watch.msgcenter.helper;

/** Extra chat features a host may add; none here. */
public interface ChatExtension {
}
