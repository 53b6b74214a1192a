/*
 * Keeps a rate record and a time record in step. start, setParam, setSuccess and end reach both
 * records, while setError reaches only the rate one. Calls go start, then the param and the
 * outcome, then end.
 */
package com.zaltatro.fanxing.allinone.common.apm.report;

import com.zaltatro.fanxing.allinone.common.apm.ApmDataEnum;

/** One request's APM pair: its success rate and its time, recorded together when it ends. */
public class ApmReporter {
    private final ApmDataEnum mRate;
    private final ApmDataEnum mTime;

    public ApmReporter(ApmDataEnum rate, ApmDataEnum time) {
        mRate = rate;
        mTime = time;
    }

    public void start() {
        mRate.start();
        mTime.start();
    }

    public void setParam(String value) {
        mRate.addParam("para", value);
        mTime.addParam("para", value);
    }

    public void setSuccess(boolean success) {
        mRate.setSuccess(success);
        mTime.setSuccess(success);
    }

    /**
     * Failure details go to the rate record alone; the time record learns the outcome only through
     * setSuccess.
     */
    public void setError(String errorType, String errorPos, int errorCode) {
        mRate.setFailure(errorType, errorPos, errorCode);
    }

    public void end() {
        mRate.end();
        mTime.end();
    }
}
