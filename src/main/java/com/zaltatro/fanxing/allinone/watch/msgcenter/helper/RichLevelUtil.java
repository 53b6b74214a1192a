package com.zaltatro.fanxing.allinone.watch.msgcenter.helper;

/** The drawable name of a rich level's badge. */
public class RichLevelUtil {
    public static String getIconName(int richLevel) {
        return "fa_richlevel_" + richLevel;
    }
}
