package com.zaltatro.fanxing.allinone.sdk.main.singerlevel;

import com.zaltatro.fanxing.pro.imp.SingerInfoEntity;

import java.io.Serializable;

/**
 * The user the singer-level page is shown for.
 */
public class SingerLevelData implements Serializable {
    public long userId;
    public long kugouId;
    public long roomId;
    public String nickName;
    public String userLogo;
    public int richLevel;
    public int starLevel;
    public SingerInfoEntity singerInfo;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setKugouId(long kugouId) {
        this.kugouId = kugouId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public void setRichLevel(int richLevel) {
        this.richLevel = richLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public void setSingerInfo(SingerInfoEntity singerInfo) {
        this.singerInfo = singerInfo;
    }
}
