package com.zaltatro.fanxing.allinone.sdk.main.mv.entity;

import java.io.Serializable;

/**
 * An MV of a user's music page.
 */
public class FxMvEntity implements Serializable {
    public long mvId;
    public String title;
    public String cover;
    public long playCount;
}
