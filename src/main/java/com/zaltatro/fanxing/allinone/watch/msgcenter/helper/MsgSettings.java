package com.zaltatro.fanxing.allinone.watch.msgcenter.helper;

/** Settings of the message center. */
public class MsgSettings {
}
