/*
 * A room id counts as invalid when it is zero or negative, for example 0.
 */
package com.zaltatro.fanxing.allinone.watch.liveroom.hepler;

public class RoomIdHelper {
    public static boolean isInvalid(long roomId) {
        return roomId <= 0;
    }
}
