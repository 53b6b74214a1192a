package com.zaltatro.fanxing.allinone.sdk.main.mv;

import com.zaltatro.fanxing.allinone.sdk.main.mv.entity.FxMvEntity;

import java.util.List;

/**
 * One page of a user's MVs and their total.
 */
public class FxMvListEntity {
    public int total;
    public List<FxMvEntity> mvList;
}
