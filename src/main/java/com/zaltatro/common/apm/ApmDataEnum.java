package com.zaltatro.common.apm;

/** The recharge measures that ApmManager records. */
public enum ApmDataEnum {
    RECHARGE, RECHARGE_PAY_URL, ALIPAY_RECHARGE
}
