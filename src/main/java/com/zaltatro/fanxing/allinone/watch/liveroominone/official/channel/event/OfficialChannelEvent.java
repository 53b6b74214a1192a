package com.zaltatro.fanxing.allinone.watch.liveroominone.official.channel.event;

/** The official channel's programme changed. */
public class OfficialChannelEvent {
}
