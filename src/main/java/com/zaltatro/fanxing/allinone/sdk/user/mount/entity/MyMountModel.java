/*
 * Describes one mount the user owns, with MountEntity's mall fields plus isUsing, usingMount,
 * expireTime and validTime. The class has getters only, with no setters and no constructor taking
 * values, so its fields are assigned outside these methods. Unset ints read 0 and unset strings
 * read null.
 */
package com.zaltatro.fanxing.allinone.sdk.user.mount.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/** One of my mounts; times are in seconds, flags are 1 for yes. */
public class MyMountModel implements PtcBaseEntity {
    private int mountId;
    private String mountName;
    private String shopImage;
    private String consumeImage;
    private String roomImage;
    private String icon;
    private String swfUrl;
    /**
     * isUsing and usingMount are separate int flags, so each must be read on its own.
     */
    private int isUsing;
    private int usingMount;
    private int expireTime;
    private int validTime;
    private int freeDays;
    private int pricePerMonth;
    private int richLevelLimit;
    private int richSpeedPercent;
    private int status;

    public int getMountId() {
        return mountId;
    }

    public String getMountName() {
        return mountName;
    }

    public String getShopImage() {
        return shopImage;
    }

    public String getConsumeImage() {
        return consumeImage;
    }

    public String getRoomImage() {
        return roomImage;
    }

    public String getIcon() {
        return icon;
    }

    public String getSwfUrl() {
        return swfUrl;
    }

    public int getIsUsing() {
        return isUsing;
    }

    public int getUsingMount() {
        return usingMount;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public int getValidTime() {
        return validTime;
    }

    public int getFreeDays() {
        return freeDays;
    }

    public int getPricePerMonth() {
        return pricePerMonth;
    }

    public int getRichLevelLimit() {
        return richLevelLimit;
    }

    public int getRichSpeedPercent() {
        return richSpeedPercent;
    }

    public int getStatus() {
        return status;
    }
}
