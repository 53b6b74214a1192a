/*
 * Each constant is one process-wide measure whose state lives in the enum instance, so all callers
 * of a constant share one start time, outcome, error and parameter map. A measure is started with
 * start(), then given params and an outcome. report() writes one line through
 * StatisticsReporter.record and returns the measure to the not-started state. The many alias
 * methods all lead to start, withKey, setSuccess, report or reportError. Most mutators are
 * synchronized on the constant, but concurrent users still overwrite each other's values.
 */
package com.zaltatro.fanxing.allinone.common.apm;

import android.os.SystemClock;

import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * APM measures (success rates, timings, errors). The outside collector can't be had: each finished
 * measure is recorded locally through StatisticsReporter.record as "apm NAME ...".
 */
public enum ApmDataEnum {
    FANS_LIST_REQUEST, FANS_LIST_REQUEST_RESULT, FOLLOW_LIST_RATE, FOLLOW_LIST_RATE_2, FOLLOW_LIST_TIME,
    FOLLOW_LIST_TIME_2, MINE_USER_INFO, MINE_USER_INFO_ERROR, MV_PLAY, MY_FRIENDS_LOAD_RATE,
    MY_FRIENDS_LOAD_SPEED, RECHARGE_OPTIONS_RATE, RECHARGE_OPTIONS_TIME, RECHARGE_ORDER_QUERY,
    RECHARGE_QUERY_PAY_STATUS, RECHARGE_QUERY_RESULT, SEARCH_ERROR, SEARCH_RATE, SEARCH_TAB_ERROR,
    SEARCH_TAB_RATE;

    /**
     * -1 means not started; report then prints time=-1.
     */
    private long mStartTime = -1;
    /**
     * Stays null until an outcome is set, and is then printed as success=null.
     */
    private Boolean mSuccess;
    private String mError;
    private final Map<String, String> mParams = new LinkedHashMap<>();

    /** Sets the measure's key (its tab or type) and returns the measure. */
    public ApmDataEnum withKey(String key) {
        // Not synchronized, unlike the other mutators; the key is the one param that start()
        // keeps.
        mParams.put("key", key);
        return this;
    }

    public ApmDataEnum forType(String type) {
        return withKey(type);
    }

    /**
     * Resets outcome and error and keeps only the key, so params {key=t1, page=2} become {key=t1}.
     */
    public synchronized void start() {
        mStartTime = SystemClock.elapsedRealtime();
        mSuccess = null;
        mError = null;
        String key = mParams.get("key");
        mParams.clear();
        if (key != null) {
            mParams.put("key", key);
        }
    }

    public void startRate() {
        start();
    }

    public void startTiming() {
        start();
    }

    public synchronized boolean isStarted() {
        return mStartTime >= 0;
    }

    /**
     * Leaves params and outcome as they are; a report after this prints time=-1.
     */
    public synchronized void cancelTiming() {
        mStartTime = -1;
    }

    public synchronized void addParam(String key, String value) {
        mParams.put(key, value);
    }

    public synchronized void setSuccess(boolean success) {
        mSuccess = success;
    }

    public void setIsSuccess(boolean success) {
        setSuccess(success);
    }

    public synchronized void setFailure(String errorType, String errorPos, int errorCode) {
        mSuccess = false;
        // setFailure("net", "list", 500) stores the error net-list-500.
        mError = errorType + "-" + errorPos + "-" + errorCode;
    }

    /** Records the measure: its state, time since start, params and error; then it is idle again. */
    public synchronized void report() {
        // Started 350 ms ago gives time=350; never started gives time=-1.
        long duration = mStartTime >= 0 ? SystemClock.elapsedRealtime() - mStartTime : -1;
        StatisticsReporter.record("apm " + name() + " success=" + mSuccess + " time=" + duration
                + " params=" + mParams + (mError != null ? " error=" + mError : ""));
        // Only the start time resets; success, error and params stay until the next start, so a
        // report without start repeats them.
        mStartTime = -1;
    }

    public void end() {
        report();
    }

    public void endSuccess() {
        setSuccess(true);
        report();
    }

    public void endFail() {
        setSuccess(false);
        report();
    }

    public void endRateSuccess() {
        endSuccess();
    }

    public void endRateFail() {
        endFail();
    }

    public synchronized void reportError(String paramKey, String paramValue, String errorType, String errorPos,
            int errorCode) {
        // A null paramKey adds no param, and the error is still recorded.
        if (paramKey != null) {
            mParams.put(paramKey, paramValue);
        }
        setFailure(errorType, errorPos, errorCode);
        // Reports even when the measure was never started, with time=-1.
        report();
    }

    public void reportFail(String paramKey, String paramValue, String errorType, String errorPos, int errorCode) {
        reportError(paramKey, paramValue, errorType, errorPos, errorCode);
    }

    public void reportFailure(String paramKey, String paramValue, String errorType, String errorPos,
            int errorCode) {
        reportError(paramKey, paramValue, errorType, errorPos, errorCode);
    }

    public void sendError(String paramKey, String paramValue, String errorType, String errorPos, int errorCode) {
        reportError(paramKey, paramValue, errorType, errorPos, errorCode);
    }
}
