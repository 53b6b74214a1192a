package com.zaltatro.fanxing.allinone.watch.follow.entity;

import com.google.gson.Gson;
import com.zaltatro.fanxing.allinone.watch.liveroominone.state.LiveRoomState;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the statistics strings of a FollowParam.
 */
public class FollowParamHelper {
    private static final Gson GSON = new Gson();

    protected FollowParamHelper() {
    }

    /**
     * The live room the follow happens in, as JSON; "" outside a room.
     */
    public static String getRoomRecomJson() {
        if (LiveRoomState.getRoomId() <= 0) {
            return "";
        }
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("roomId", LiveRoomState.getRoomId());
        room.put("starKugouId", LiveRoomState.getStarKugouId());
        return GSON.toJson(room);
    }

    public static String buildBiP3(FollowParamP3Extend extend) {
        return extend == null || extend.fields.isEmpty() ? "" : GSON.toJson(extend.fields);
    }
}
