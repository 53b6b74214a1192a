/*
 * Serializable holder for one live MV's details: the performer, the room, the counts and the play
 * URLs. The string fields default to empty strings. Only the like and comment counts have setters,
 * so the page can change them locally while every other field stays read-only through this class.
 */
package com.zaltatro.fanxing.allinone.watch.mv.entity;

import java.io.Serializable;
import java.util.List;

/** One live MV (a recorded live song): its performer, counts, room and play URLs. */
public class LiveMvDetailsInfo implements Serializable {
    private long mvId;
    private String title = "";
    private String coverUrl = "";
    private String description = "";
    private long actorKugouId;
    private long actorUserId;
    private String actorName = "";
    private String actorLogo = "";
    private long fansCount;
    private long roomId;
    private long shortRoomId;
    private int playCnt;
    private int likeCnt;
    private int commentCnt;
    /**
     * playUrls has no default and stays null until filled.
     */
    private List<String> playUrls;

    public long getMvId() {
        return mvId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public long getActorKugouId() {
        return actorKugouId;
    }

    public long getActorUserId() {
        return actorUserId;
    }

    public String getActorName() {
        return actorName;
    }

    public String getActorLogo() {
        return actorLogo;
    }

    public long getFansCount() {
        return fansCount;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getShortRoomId() {
        return shortRoomId;
    }

    public int getPlayCnt() {
        return playCnt;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    /**
     * Writable so a like can be reflected without reloading the details.
     */
    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    /**
     * Writable so a posted comment can be reflected without reloading the details.
     */
    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public List<String> getPlayUrls() {
        return playUrls;
    }
}
