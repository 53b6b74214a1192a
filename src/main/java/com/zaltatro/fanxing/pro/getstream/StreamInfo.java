package com.zaltatro.fanxing.pro.getstream;

import java.util.List;

/** A room's stream addresses, tried in turn (nextStreamSrc), and its layout (2: no video). */
public class StreamInfo {
    private int layout;
    private List<String> streams;
    private transient int next;

    public int getLayout() {
        return layout;
    }

    public void rewind() {
        next = 0;
    }

    /** The next address to try, or null when all have been tried. */
    public String nextStreamSrc() {
        return streams != null && next < streams.size() ? streams.get(next++) : null;
    }
}
