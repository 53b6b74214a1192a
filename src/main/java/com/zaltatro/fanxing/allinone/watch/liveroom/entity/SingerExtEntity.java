package com.zaltatro.fanxing.allinone.watch.liveroom.entity;

/** The singer's extra info under the name the live-room code uses (pro.imp.SingerExtEntity). */
public class SingerExtEntity extends com.zaltatro.fanxing.pro.imp.SingerExtEntity {
}
