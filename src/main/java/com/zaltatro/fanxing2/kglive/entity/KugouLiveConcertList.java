package com.zaltatro.fanxing2.kglive.entity;

import com.zaltatro.fanxing.main.protocol.KugouLiveConcert;

import java.util.List;

/** The concert list reply, read from {"list": [...]}. */
public class KugouLiveConcertList {
    public List<KugouLiveConcert> list;
}
