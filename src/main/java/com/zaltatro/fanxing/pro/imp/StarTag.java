/*
 * Holds a tag as an id, a name and a key; SGetUserInfo holds a list of them.
 */
package com.zaltatro.fanxing.pro.imp;

public class StarTag {
    public int tagsId;
    public String tagsName;
    public String tagsKey;
}
