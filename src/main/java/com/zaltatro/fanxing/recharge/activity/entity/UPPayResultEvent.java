/*
 * Event that carries a result Intent unchanged to whoever receives it.
 */
package com.zaltatro.fanxing.recharge.activity.entity;

import android.content.Intent;

import com.zaltatro.fanxing.base.entity.BaseEvent;

public class UPPayResultEvent implements BaseEvent {
    public Intent data;

    public UPPayResultEvent(Intent data) {
        this.data = data;
    }
}
