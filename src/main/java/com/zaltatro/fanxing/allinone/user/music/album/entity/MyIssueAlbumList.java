/*
 * Response body for issued albums: a kugouId that MyIssueAlbumRequest copies into each converted
 * album, one page of IssueAlbum entries and a total count.
 */
package com.zaltatro.fanxing.allinone.user.music.album.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

import java.util.List;

public class MyIssueAlbumList implements BaseEntity {
    public long kugouId;
    public List<IssueAlbum> listAlbumAuthorVO;
    public int total;
}
