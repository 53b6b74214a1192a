package com.zaltatro.fanxing2.kglive.entity;

import com.zaltatro.fanxing2.allinone.watch.mv.entity.MvInfo;

import java.util.List;

/** A concert's MVs, read from {"list": [...]}. */
public class KugouLiveMvListEntity {
    public List<MvInfo> list;
}
