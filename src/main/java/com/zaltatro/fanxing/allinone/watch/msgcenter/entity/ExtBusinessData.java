package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

/**
 * The business part of a message body (its "ext" object); subclasses hold each type's fields.
 */
public class ExtBusinessData {
    public int subMsgType;
}
