/*
 * Carries the room, the user's ids, profile and star level, fan count and singer details to
 * WebDialog.setData. Each setter stores its value with no checks, and the class declares no
 * getters.
 */
package com.zaltatro.fanxing.allinone.sdk.main.dialog;

import com.zaltatro.fanxing.pro.imp.SingerInfoEntity;

/**
 * The user a web dialog is about.
 */
public class WebDialogData {
    /**
     * Ids default to 0 and strings and singerInfo to null until their setters run, since no
     * constructor sets them.
     */
    private long roomId;
    private long userId;
    private long kugouId;
    private String nickName;
    private String userLogo;
    private int starLevel;
    private int fansCount;
    private SingerInfoEntity singerInfo;

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setKugouId(long kugouId) {
        this.kugouId = kugouId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setSingerInfo(SingerInfoEntity singerInfo) {
        this.singerInfo = singerInfo;
    }
}
