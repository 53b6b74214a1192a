package com.zaltatro.fanxing.songsquare;

/** The headline banner's texts: its title and what the empty placeholder says. */
public class HeadlineModel {
    public String title;
    public String emptyTip;
}
