package com.zaltatro.fanxing.allinone.user.follow;

/** "全部": every followed room, on the stars tab's list; the host has it load when first shown. */
public class MyUserFragment extends MyStarsFragment {
}
