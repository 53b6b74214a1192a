package com.zaltatro.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Stand-in for the WeChat pay entry (a billing service that can't be had). It answers the request
 * in "pay_req_json_str" with the broadcast com.zaltatro.android.action.wxpay.result carrying its
 * prepayId and resultCode -2 (user cancelled), or the code a test set with setNextResultCode.
 */
public class WXPayEntryActivity extends Activity {
    private static volatile Integer sNextResultCode;

    /** For tests only: the resultCode of the next payment (0 = paid). */
    public static void setNextResultCode(int code) {
        sNextResultCode = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Integer next = sNextResultCode;
        sNextResultCode = null;
        String prepayId = "";
        try {
            prepayId = new JSONObject(getIntent().getStringExtra("pay_req_json_str")).optString("prepayid");
        } catch (Exception e) {
            // unreadable request: answered without an id
        }
        sendBroadcast(new Intent("com.zaltatro.android.action.wxpay.result")
                .putExtra("resultCode", next != null ? next : -2).putExtra("prepayId", prepayId));
        finish();
    }
}
