package com.zaltatro.fanxing.allinone.watch.mv.entity;

/** The MV entity under the name the page parts use; the fields are in the fanxing2 one. */
public class MvInfo extends com.zaltatro.fanxing2.allinone.watch.mv.entity.MvInfo {
}
