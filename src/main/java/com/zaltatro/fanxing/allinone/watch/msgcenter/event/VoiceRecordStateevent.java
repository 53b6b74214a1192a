package com.zaltatro.fanxing.allinone.watch.msgcenter.event;

/** Posted when a voice recording starts and when it ends. */
public class VoiceRecordStateevent {
    private final boolean start;

    public VoiceRecordStateevent(boolean start) {
        this.start = start;
    }

    public boolean isStart() {
        return start;
    }
}
