package com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.entity;

/**
 * A blue-V enterprise account's brand.
 */
public class BlueEnterpriseInfo {
    private String bandName;

    public String getBandName() {
        return bandName;
    }
}
