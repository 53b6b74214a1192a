package com.zaltatro.fanxing2.allinone.watch.search.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

/**
 * Banner above the live results; id 0 means no banner.
 */
public class SearchBannerEntity implements BaseEntity {
    public int id;
    public String img = "";
    public String title = "";
    public String detail = "";
    public int redirectType;
    public String value = "";
    public int collectionCid;
    public int collectionEntranceType;
}
