package com.zaltatro.fanxing.allinone.watch.category.entity;

import java.io.Serializable;

/**
 * A label shown on an anchor's card.
 */
public class FAMusicTagEntity implements Serializable {
    public String tagName;
    public String tagColor;
    public String tagIcon;
}
