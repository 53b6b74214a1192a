package com.zaltatro.fanxing.allinone.common.apm.tracker;

import com.zaltatro.fanxing.allinone.common.apm.ApmDataEnum;
import com.zaltatro.fanxing.allinone.common.apm.report.ApmReporter;

/** A load's APM record (ApmReporter), its kind given by setType. */
public class ApmTracker extends ApmReporter {
    public ApmTracker(ApmDataEnum rate, ApmDataEnum time) {
        super(rate, time);
    }

    public void setType(String type) {
        setParam(type);
    }
}
