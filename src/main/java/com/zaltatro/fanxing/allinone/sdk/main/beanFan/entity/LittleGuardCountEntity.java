/*
 * Holds a single int count as its only field.
 */
package com.zaltatro.fanxing.allinone.sdk.main.beanFan.entity;

public class LittleGuardCountEntity {
    public int count;
}
