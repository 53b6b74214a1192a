package com.zaltatro.fanxing.allinone.watch.roomadmin.entity;

/** Posted when the user's admins or admin rooms have changed. */
public class RefreshManagerCountEvent {
}
