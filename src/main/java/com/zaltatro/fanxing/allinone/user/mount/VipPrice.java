/*
 * Holds one monthly-package price option, made of a month count, a price and a discount, as public
 * fields with plain getters; it is serializable with a fixed version id.
 */
package com.zaltatro.fanxing.allinone.user.mount;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.io.Serializable;

/**
 * 包月价格信息类
 */
public class VipPrice implements PtcBaseEntity, Serializable {
    private static final long serialVersionUID = 1L;

    public int month;
    public int price;
    public double discont;

    public int getMonth() {
        return month;
    }

    public int getPrice() {
        return price;
    }

    public double getDiscont() {
        return discont;
    }
}
