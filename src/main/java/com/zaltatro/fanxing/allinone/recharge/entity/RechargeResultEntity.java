package com.zaltatro.fanxing.allinone.recharge.entity;

/** An order's state on the server; status 3 means paid. */
public class RechargeResultEntity {
    public int status;
    public String rechargeOrderNum;
}
