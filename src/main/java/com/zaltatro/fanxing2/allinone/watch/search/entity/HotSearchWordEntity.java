/*
 * Holds one hot search word: a title, a hot icon with its color, a value, and integer redirect and
 * collection fields.
 */
package com.zaltatro.fanxing2.allinone.watch.search.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

public class HotSearchWordEntity implements BaseEntity {
    public String title = "";
    public String hotIcon = "";
    public String hotIconColor = "";
    public String value = "";
    public int redirectType;
    public int collectionCid;
}
