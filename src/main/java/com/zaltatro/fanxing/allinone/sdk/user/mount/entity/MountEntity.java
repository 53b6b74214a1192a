/*
 * Holds a mount as the mall lists it, extending MountSerializableBase with one private field per
 * property and a plain getter and setter for each. Setters store what they receive with no checks,
 * so null strings and zero or negative ints are kept as given. MyMountModel carries the same
 * image, price, level, speed and status fields read-only, plus the owner's usage and time data.
 */
package com.zaltatro.fanxing.allinone.sdk.user.mount.entity;

import com.zaltatro.fanxing.allinone.user.mount.MountSerializableBase;

/** A mount as the mall shows it (passed to the buy page). */
public class MountEntity extends MountSerializableBase {
    private String consumeImage;
    private int freeDays;
    private String icon;
    /**
     * The mount id is an int, as in MyMountModel.
     */
    private int mountId;
    private String mountName;
    /**
     * The price, free days, rich level limit and speed percent are plain ints, and this class
     * keeps no unit for them.
     */
    private int pricePerMonth;
    private int richLevelLimit;
    private int richSpeedPercent;
    private String roomImage;
    private String shopImage;
    private int status;
    /**
     * swfUrl, like the image fields, is a plain string that the class never checks or loads.
     */
    private String swfUrl;

    public String getConsumeImage() {
        return consumeImage;
    }

    public void setConsumeImage(String consumeImage) {
        this.consumeImage = consumeImage;
    }

    public int getFreeDays() {
        return freeDays;
    }

    public void setFreeDays(int freeDays) {
        this.freeDays = freeDays;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getMountId() {
        return mountId;
    }

    public void setMountId(int mountId) {
        this.mountId = mountId;
    }

    public String getMountName() {
        return mountName;
    }

    public void setMountName(String mountName) {
        this.mountName = mountName;
    }

    public int getPricePerMonth() {
        return pricePerMonth;
    }

    public void setPricePerMonth(int pricePerMonth) {
        this.pricePerMonth = pricePerMonth;
    }

    public int getRichLevelLimit() {
        return richLevelLimit;
    }

    public void setRichLevelLimit(int richLevelLimit) {
        this.richLevelLimit = richLevelLimit;
    }

    public int getRichSpeedPercent() {
        return richSpeedPercent;
    }

    public void setRichSpeedPercent(int richSpeedPercent) {
        this.richSpeedPercent = richSpeedPercent;
    }

    public String getRoomImage() {
        return roomImage;
    }

    public void setRoomImage(String roomImage) {
        this.roomImage = roomImage;
    }

    public String getShopImage() {
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSwfUrl() {
        return swfUrl;
    }

    public void setSwfUrl(String swfUrl) {
        this.swfUrl = swfUrl;
    }
}
