/*
 * Business ext fields of a bottle message: two pictures, a room id, a bottle id and a star id.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

public class BottleBusinessExt extends ExtBusinessData {
    public String outPic;
    public String pic;
    public int roomId;
    public String bottleId;
    public long starId;
}
