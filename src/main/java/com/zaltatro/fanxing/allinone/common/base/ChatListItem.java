package com.zaltatro.fanxing.allinone.common.base;

/** An entity the app reads from a server reply. */
public interface ChatListItem {
}
