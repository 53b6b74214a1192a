/*
 * Holds one coupon's data as public fields, with strings defaulting to empty. The coupon adapter
 * reads couponStatus to choose display and click handling, and it both reads and writes
 * isSelected.
 */
package com.zaltatro.fanxing.recharge.activity.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

public class CouponEntity implements BaseEntity {

    public String couponId = "";
    public String couponName = "";
    public String couponImg = "";
    public String couponImgPath = "";
    public String couponColor = "";
    public String couponDoc = "";
    public double value;
    public long expireTime;
    public String expireDate = "";
    public int couponStatus;
    public int upperLimit;
    public int lowerLimit;
    public String categoryId = "";
    //是否被选中
    public boolean isSelected;
}
