package com.zaltatro.fanxing.allinone.watch.playermanager;

/**
 * Asks the live room to go silent (silent 1) or to sound again (silent 0) while another player
 * of the source {@code sourceId} plays.
 */
public class RoomSilentEvent {
    public static final int SOURCE_SONG = 6;

    public final int silent;
    public final boolean force;
    public final int sourceId;

    public RoomSilentEvent(int silent, boolean force) {
        this(silent, force, SOURCE_SONG);
    }

    public RoomSilentEvent(int silent, boolean force, int sourceId) {
        this.silent = silent;
        this.force = force;
        this.sourceId = sourceId;
    }
}
