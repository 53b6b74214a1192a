/*
 * Appends one text record per report to a static list: plays as "play", errors as "error
 * type/step/code", e.g. error voice/download/404.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.helper;

import java.util.ArrayList;
import java.util.List;

/** Voice-message statistics stand-in: records plays and errors locally. */
public class MsgStatistics {
    private static final List<String> RECORDS = new ArrayList<>();

    public static void reportError(String type, String step, int code) {
        RECORDS.add("error " + type + "/" + step + "/" + code);
    }

    public static void reportPlay() {
        RECORDS.add("play");
    }
}
