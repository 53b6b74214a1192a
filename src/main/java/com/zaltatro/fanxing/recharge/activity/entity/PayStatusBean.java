package com.zaltatro.fanxing.recharge.activity.entity;

import android.content.Intent;

/** A pay SDK's answer: the channel, its status text or error code, and its result intent. */
public class PayStatusBean {
    public String payType;
    public String status;
    public int errorCode;
    public Intent intent;
}
