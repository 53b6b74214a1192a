/*
 * Holds a celebration honour's level, name and icon.
 */
package com.zaltatro.fanxing.allinone.sdk.user.entity;

public class CelebrationHonourEntity {
    public int honorLevel;
    public String honorName;
    public String honorIcon;
}
