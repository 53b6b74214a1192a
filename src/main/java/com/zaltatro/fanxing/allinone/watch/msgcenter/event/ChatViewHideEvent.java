package com.zaltatro.fanxing.allinone.watch.msgcenter.event;

/** Asks the chat panel to hide (a card opened something over it). */
public class ChatViewHideEvent {
}
