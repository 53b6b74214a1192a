package com.zaltatro.fanxing.allinone.watch.common.streamservice;

import java.util.List;

/**
 * A live room's stream sources. nextStreamSrc walks the sources of the chosen quality and
 * protocol (any when not chosen) and returns null past the last; rewind starts over.
 */
public class StreamInfo {
    public static class Stream {
        public String url;
        public int quality;
        public int protocol;
    }

    private int roomId;
    /** 1 = live now. */
    private int liveStatus;
    private boolean vertical;
    private List<Stream> streams;
    private transient int cursor;
    private transient int rate = -1;
    private transient int protocol = -1;

    public int getRoomid() {
        return roomId;
    }

    public boolean supportVerticalStream() {
        return vertical;
    }

    public boolean isOffline() {
        return liveStatus != 1;
    }

    public boolean isEmpty() {
        return streams == null || streams.isEmpty();
    }

    public void rewind() {
        cursor = 0;
    }

    public String nextStreamSrc() {
        while (streams != null && cursor < streams.size()) {
            Stream s = streams.get(cursor++);
            if ((rate < 0 || s.quality == rate) && (protocol < 0 || s.protocol == protocol)) {
                return s.url;
            }
        }
        return null;
    }

    public int defaultQuality() {
        return isEmpty() ? 0 : streams.get(0).quality;
    }

    public void switchRate(int quality) {
        rate = quality;
        cursor = 0;
    }

    public void switchProtc(int protocol) {
        this.protocol = protocol;
        cursor = 0;
    }
}
