package com.zaltatro.fanxing.event;

/** Asks the live room to open its farm game panel (type 1) at url. */
public class ShowFarmGameDialogEvent {
    public int type;
    public String url;
}
