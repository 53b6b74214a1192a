/*
 * Carries the opening state of a live room's room list: the rooms, the id of the room to show
 * first, the paging counters, and the LiveRoomListLoader that fetches further pages. slidable is
 * fixed by the constructor, and every other field is set afterwards through its setter.
 */
package com.zaltatro.fanxing.media.mobilelive.entity;

import com.zaltatro.fanxing.entity.MobileLiveRoomListItemEntity;
import com.zaltatro.fanxing.media.loader.LiveRoomListLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms a live room is opened with, the one to show first, and how to load further pages.
 * A list made with slidable false holds just the rooms given.
 */
public class MobileLiveRoomListEntity {
    /**
     * Set only by a constructor; the no-argument constructor passes true.
     */
    private final boolean slidable;
    /**
     * Never null: it starts empty, and setLiveRoomLists replaces null with a new empty list. A
     * non-null list is stored as given, so later changes the caller makes to it show here.
     */
    private List<MobileLiveRoomListItemEntity> liveRoomLists = new ArrayList<>();
    /**
     * Holds a room id, as the setter's parameter name says, not an index into liveRoomLists.
     */
    private long currentPositionRoom;
    /**
     * Paging starts at page 1, with another page assumed until setHasNextPage(false).
     */
    private boolean hasNextPage = true;
    private int currentPage = 1;
    private int pageSize;
    private int entryType;
    private int shortvideo;
    /**
     * Stays null until it is set, so a list made without it has no loader for more rooms.
     */
    private LiveRoomListLoader requestProtocol;

    public MobileLiveRoomListEntity() {
        this(true);
    }

    public MobileLiveRoomListEntity(boolean slidable) {
        this.slidable = slidable;
    }

    public boolean isSlidable() {
        return slidable;
    }

    public List<MobileLiveRoomListItemEntity> getLiveRoomLists() {
        return liveRoomLists;
    }

    public void setLiveRoomLists(List<MobileLiveRoomListItemEntity> liveRoomLists) {
        this.liveRoomLists = liveRoomLists != null ? liveRoomLists : new ArrayList<MobileLiveRoomListItemEntity>();
    }

    public long getCurrentPositionRoom() {
        return currentPositionRoom;
    }

    public void setCurrentPositionRoom(long roomId) {
        this.currentPositionRoom = roomId;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getEntryType() {
        return entryType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public int getShortvideo() {
        return shortvideo;
    }

    public void setShortvideo(int shortvideo) {
        this.shortvideo = shortvideo;
    }

    public LiveRoomListLoader getRequestProtocol() {
        return requestProtocol;
    }

    public void setRequestProtocol(LiveRoomListLoader requestProtocol) {
        this.requestProtocol = requestProtocol;
    }
}
