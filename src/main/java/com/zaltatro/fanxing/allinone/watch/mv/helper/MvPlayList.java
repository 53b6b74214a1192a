package com.zaltatro.fanxing.allinone.watch.mv.helper;

import java.util.ArrayList;

/** The ids of the MVs the MV page swipes through, and for live MVs the type of each. */
public class MvPlayList {
    public static ArrayList<Long> mvIds = new ArrayList<Long>();
    public static ArrayList<Integer> mvTypes = new ArrayList<Integer>();
}
