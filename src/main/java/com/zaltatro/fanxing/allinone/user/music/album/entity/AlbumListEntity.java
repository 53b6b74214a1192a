/*
 * Response body of the personal album list request: a total count and one page of album items.
 */
package com.zaltatro.fanxing.allinone.user.music.album.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.List;

public class AlbumListEntity implements PtcBaseEntity {
    public int total;
    public List<AlbumItemEntity> list;
}
