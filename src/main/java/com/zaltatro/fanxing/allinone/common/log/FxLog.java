package com.zaltatro.fanxing.allinone.common.log;

/** The allinone log under a tag and a sub-tag; written through the app's one FxLog. */
public class FxLog extends com.zaltatro.fanxing.allinone.common.base.FxLog {

    public static void e(String tag, String subTag, String msg) {
        e(tag, subTag + ": " + msg);
    }
}
