package com.zaltatro.fanxing.base.entity;

/** Posted when the host's "mine" tab, which embeds the me page, becomes visible. */
public class KanMineVisiableEvent {
}
