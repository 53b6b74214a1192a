package com.zaltatro.fanxing.allinone.sdk.recharge.entity;

/** The order a pay-URL reply names (its "orderInfo"). */
public class RechargeOrderInfo {
    public String rechargeOrderNum;
}
