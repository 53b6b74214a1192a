package com.zaltatro.fanxing.modul.dynamics.entity;

import java.io.Serializable;

/**
 * A dynamics topic: cover, title (content), detail line and heat. uiType 2 is a followed topic
 * that edit mode can select; editMode is a local view state, not sent by the server.
 */
public class TopicItemEntity implements Serializable {
    public long id;
    public String img;
    public String content;
    public String detail;
    public long heat;
    public int newMsgCount;
    public boolean hasClick;
    public int uiType;
    private transient boolean editMode;

    public long getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }

    public String getDetail() {
        return detail;
    }

    public long getHeat() {
        return heat;
    }

    public int getNewMsgCount() {
        return newMsgCount;
    }

    public boolean isHasClick() {
        return hasClick;
    }

    public int getUiType() {
        return uiType;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
