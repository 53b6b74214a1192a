/*
 * Plain public-field holder for one menu entry's id, title, icon, target, kind and order.
 */
package com.zaltatro.fanxing.allinone.user.space.mime.model;

public class MenuEntry {
    public long id;
    public String title;
    public String iconUrl;
    public String targetUrl;
    public int kind;
    public int sortOrder;
}
