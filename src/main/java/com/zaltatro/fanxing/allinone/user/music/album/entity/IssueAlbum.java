/*
 * Describes one album a user has issued, as parsed inside MyIssueAlbumList, and converts itself
 * into a PrivateAlbumBean so issued albums can be returned in the same result type as private
 * albums.
 */
package com.zaltatro.fanxing.allinone.user.music.album.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

public class IssueAlbum implements BaseEntity {
    /**
     * 专辑id
     */
    public String album_id;
    /**
     * 售价
     */
    public long price;
    public long heat;
    public int privilege;
    /**
     * 歌手名称
     */
    public String author_name;
    /**
     * 购买数
     */
    public int buyCount;
    /**
     * 专辑名称
     */
    public String album_name;
    /**
     * 封面（大图）
     */
    public String sizable_cover;
    /**
     * 专辑封面
     */
    public String cover;
    /**
     * 发布时间
     */
    public String publish_date;
    /**
     * 评分数
     */
    public long grade_count;
    /**
     * 评分
     */
    public double grade;

    /**
     * 转换为专辑列表条目
     */
    public PrivateAlbumResultBean.PrivateAlbumBean coverToDigitalAlbum(long kugouId) {
        PrivateAlbumResultBean.PrivateAlbumBean bean = new PrivateAlbumResultBean.PrivateAlbumBean();
        bean.albumId = album_id;
        // The large cover, sizable_cover, is used for the list entry rather than cover.
        bean.cover = sizable_cover;
        bean.name = album_name;
        bean.singerName = author_name;
        bean.giftPrice = (int) price;
        bean.sales = buyCount;
        // kugouId comes from the caller, not from the album itself, so albums converted from one
        // list all carry the same id.
        bean.kugouId = kugouId;
        return bean;
    }
}
