/*
 * Business ext of a game message: an avatar, a room id, a link and a report parameter.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

public class CowGameExtInfo extends ExtBusinessData {
    public String userLogo;
    public int roomId;
    public String link;
    public String reportParam;
}
