package com.zaltatro.fanxing.songsquare;

/** The headline banner's text: what the empty placeholder says. */
public class HeadlineModel {
    public String emptyTip;
}
