package com.zaltatro.fanxing.allinone.watch.follow.entity;

import com.zaltatro.fanxing.allinone.watch.liveroominone.bi.entity.FxFollowBiP3Entity;

/**
 * Where a follow action comes from and what the follow statistics need: source (the button),
 * roomRecomJson (the room it happened in), biP3 (extra fields), autoFollow (followed without a
 * tap, e.g. after signing in).
 */
public class FollowParam {
    private String source;
    private String roomRecomJson;
    private String biP3;
    private boolean autoFollow;
    private FxFollowBiP3Entity fxFollowBiP3Entity;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRoomRecomJson() {
        return roomRecomJson;
    }

    public void setRoomRecomJson(String roomRecomJson) {
        this.roomRecomJson = roomRecomJson;
    }

    public String getBiP3() {
        return biP3;
    }

    public void setBiP3(String biP3) {
        this.biP3 = biP3;
    }

    public boolean isAutoFollow() {
        return autoFollow;
    }

    public void setAutoFollow(boolean autoFollow) {
        this.autoFollow = autoFollow;
    }

    public FxFollowBiP3Entity getFxFollowBiP3Entity() {
        return fxFollowBiP3Entity;
    }

    public void setFxFollowBiP3Entity(FxFollowBiP3Entity fxFollowBiP3Entity) {
        this.fxFollowBiP3Entity = fxFollowBiP3Entity;
    }
}
