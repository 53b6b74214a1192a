package com.zaltatro.fanxing2.allinone.watch.mv.event;

/** The MV page's back button was tapped. */
public class MvPlayClickBackEvent {
}
