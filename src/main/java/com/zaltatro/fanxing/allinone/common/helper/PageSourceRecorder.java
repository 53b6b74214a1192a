package com.zaltatro.fanxing.allinone.common.helper;

/** The source of the page that opened the next user page (2: message center). */
public class PageSourceRecorder {
    private static int sSource;

    public static void record(int source) {
        sSource = source;
    }

    public static int getSource() {
        return sSource;
    }
}
