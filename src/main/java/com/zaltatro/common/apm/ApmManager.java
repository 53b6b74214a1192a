/*
 * Writes each APM call as one line through StatisticsReporter.record: "apm", the enum name, then a
 * word or a name=value pair. The key arguments never reach the line, so two overlapping traces of
 * one type cannot be told apart.
 */
package com.zaltatro.common.apm;

import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;

/**
 * APM of the pay requests and channels. The outside collector can't be had: each call is recorded
 * locally through StatisticsReporter.record as "apm NAME ...".
 */
public class ApmManager {
    private static final ApmManager sInstance = new ApmManager();

    public static ApmManager getInstance() {
        return sInstance;
    }

    private void record(ApmDataEnum type, String what) {
        StatisticsReporter.record("apm " + type.name() + " " + what);
    }

    public void startRecord(ApmDataEnum type, long key) {
        record(type, "start");
    }

    public void startTiming(ApmDataEnum type, long key) {
        record(type, "timing");
    }

    /**
     * start and startTrace write the same "start" line as startRecord, just as stop and endTrace
     * write endRecord's "end" line.
     */
    public void start(ApmDataEnum type, long key) {
        startRecord(type, key);
    }

    public void startTrace(ApmDataEnum type, long key) {
        startRecord(type, key);
    }

    public void addParam(ApmDataEnum type, String name, String value) {
        // E.g. addParam(RECHARGE, "code", "0") records "apm RECHARGE code=0"; setState writes the
        // same line.
        record(type, name + "=" + value);
    }

    public void setState(ApmDataEnum type, String name, String value) {
        addParam(type, name, value);
    }

    public void setSuccess(ApmDataEnum type, boolean success) {
        record(type, "success=" + success);
    }

    public void finish(ApmDataEnum type, boolean success) {
        setSuccess(type, success);
    }

    public void endRecord(ApmDataEnum type, long key) {
        record(type, "end");
    }

    public void endTrace(ApmDataEnum type, long key) {
        endRecord(type, key);
    }

    public void stop(ApmDataEnum type, long key) {
        endRecord(type, key);
    }
}
