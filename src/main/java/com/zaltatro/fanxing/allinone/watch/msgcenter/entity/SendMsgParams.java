package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

/** A send request given as one object. */
public class SendMsgParams {
}
