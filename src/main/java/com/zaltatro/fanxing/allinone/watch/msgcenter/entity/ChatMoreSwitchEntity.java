/*
 * Holds the chat's input and panel switches in private fields with getters only and no setters.
 * Per-type lock entries are found by a linear search over the switches list.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's switches for one partner: which inputs show, the partner's room, the "more" panel
 * items, and per-type locks (1 more, 4 gift, 6 voice) with their tips.
 */
public class ChatMoreSwitchEntity implements BaseEntity {
    private boolean voiceInputHide;
    private boolean voiceInputOpen;
    private boolean addHide;
    private boolean giftHide;
    private int roomId;
    /**
     * Both lists start empty; getSwitchEntity still copes with a null switches list and with null
     * entries.
     */
    private List<MoreEntity> switchList = new ArrayList<>();
    private List<switchEntity> switches = new ArrayList<>();

    /**
     * One per-type lock entry: its type code, lock and forbidden flags, and the tip text to show.
     */
    public static class switchEntity implements BaseEntity {
        private int type;
        private boolean lock;
        private boolean forbidden;
        private String switchTips;

        public boolean isLock() {
            return lock;
        }

        public boolean isForbidden() {
            return forbidden;
        }

        public String getSwitchTips() {
            return switchTips;
        }
    }

    public boolean isVoiceInputHide() {
        return voiceInputHide;
    }

    public boolean isVoiceInputOpen() {
        return voiceInputOpen;
    }

    public boolean isAddHide() {
        return addHide;
    }

    public boolean isGiftHide() {
        return giftHide;
    }

    public int getRoomId() {
        return roomId;
    }

    public List<MoreEntity> getSwitchList() {
        return switchList;
    }

    /**
     * Returns the first entry of the given type, or null when none matches or the list is null.
     * Example: with entries of types 1 and 6, asking for 6 returns that entry and asking for 4
     * returns null.
     */
    public switchEntity getSwitchEntity(int type) {
        if (switches != null) {
            for (switchEntity e : switches) {
                if (e != null && e.type == type) {
                    return e;
                }
            }
        }
        return null;
    }
}
