/*
 * Carries the amounts and coin counts for a recharge channel dialog. payRMB holds a whole amount,
 * while finalPayMoney is a double. Each setter returns the same object, so values can be chained,
 * e.g. new RechargeChannelDialogParamEntity().setPayRMB(6).setCoin(60).
 */
package com.zaltatro.fanxing.recharge.activity.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

public class RechargeChannelDialogParamEntity implements BaseEntity {
    public int payRMB;//人民币
    public double finalPayMoney;//支付金额
    public long coin;
    public long giveCoin;

    public RechargeChannelDialogParamEntity setPayRMB(int payRMB) {
        this.payRMB = payRMB;
        return this;
    }

    public RechargeChannelDialogParamEntity setFinalPayMoney(double finalPayMoney) {
        this.finalPayMoney = finalPayMoney;
        return this;
    }

    public RechargeChannelDialogParamEntity setCoin(long coin) {
        this.coin = coin;
        return this;
    }

    public RechargeChannelDialogParamEntity setGiveCoin(long giveCoin) {
        this.giveCoin = giveCoin;
        return this;
    }
}
