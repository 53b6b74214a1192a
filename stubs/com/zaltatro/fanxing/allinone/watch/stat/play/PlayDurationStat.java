package com.zaltatro.fanxing.allinone.watch.stat.play;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the play-time statistics reporter (an outside collector): it keeps the records
 * locally. A record starts with the MV and ends with stop().
 */
public class PlayDurationStat {
    public static class Record {
        public String mvId;
        public String source;
        public long actorKugouId;
        public long duration;
        public long startedAt;
        public long stoppedAt;
    }

    private static final List<Record> RECORDS = new ArrayList<>();
    private static String sSource;
    private static Record sCurrent;

    public static void setSource(String source) {
        sSource = source;
    }

    public static String getSource() {
        return sSource;
    }

    public static void start(Record record) {
        stop();
        record.startedAt = System.currentTimeMillis();
        sCurrent = record;
        RECORDS.add(record);
    }

    public static void stop() {
        if (sCurrent != null) {
            sCurrent.stoppedAt = System.currentTimeMillis();
            sCurrent = null;
        }
    }

    public static List<Record> records() {
        return RECORDS;
    }
}
