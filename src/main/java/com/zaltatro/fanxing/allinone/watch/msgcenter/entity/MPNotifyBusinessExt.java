/*
 * Holds nine immutable fields of a notification payload: ids, titles, two string lists, an app id
 * and mode, a logo and a room id. equals, hashCode and toString each cover all nine fields in
 * declaration order. Two instances are interchangeable as map keys or in sets only when every
 * field matches.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MPNotifyBusinessExt extends ExtBusinessData {
    @NotNull
    private final String messageId;
    @NotNull
    private final String title;
    @NotNull
    private final String subTitle;
    @NotNull
    private final List<String> contentKeys;
    @NotNull
    private final List<String> contentValues;
    @NotNull
    private final String appId;
    private final int appMode;
    @NotNull
    private final String logo;
    private final int roomId;

    @NotNull
    public final String getMessageId() {
        return this.messageId;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    @NotNull
    public final String getSubTitle() {
        return this.subTitle;
    }

    @NotNull
    public final List<String> getContentKeys() {
        return this.contentKeys;
    }

    @NotNull
    public final List<String> getContentValues() {
        return this.contentValues;
    }

    @NotNull
    public final String getAppId() {
        return this.appId;
    }

    public final int getAppMode() {
        return this.appMode;
    }

    @NotNull
    public final String getLogo() {
        return this.logo;
    }

    public final int getRoomId() {
        return this.roomId;
    }

    /**
     * Both lists are stored by reference without copying. Later changes the caller makes to them
     * show through the getters and change equals and hashCode.
     */
    public MPNotifyBusinessExt(@NotNull String messageId, @NotNull String title,
            @NotNull String subTitle, @NotNull List<String> contentKeys,
            @NotNull List<String> contentValues, @NotNull String appId, int appMode,
            @NotNull String logo, int roomId) {
        super();
        this.messageId = messageId;
        this.title = title;
        this.subTitle = subTitle;
        this.contentKeys = contentKeys;
        this.contentValues = contentValues;
        this.appId = appId;
        this.appMode = appMode;
        this.logo = logo;
        this.roomId = roomId;
    }

    /**
     * The identity check falls through to return true at the end. Otherwise the other object must
     * be an instance of this final class with every field equal. The lists are compared by
     * List.equals, so element order matters.
     */
    @Override
    public boolean equals(@Nullable Object paramObject) {
        if (this != paramObject) {
            if ((paramObject instanceof MPNotifyBusinessExt)) {
                MPNotifyBusinessExt localMPNotifyBusinessExt = (MPNotifyBusinessExt) paramObject;
                if ((Objects.equals(this.messageId, localMPNotifyBusinessExt.messageId)) && (
                        Objects.equals(this.title, localMPNotifyBusinessExt.title)) && (
                        Objects.equals(this.subTitle, localMPNotifyBusinessExt.subTitle)) && (
                        Objects.equals(this.contentKeys, localMPNotifyBusinessExt.contentKeys)) && (
                        Objects.equals(this.contentValues, localMPNotifyBusinessExt.contentValues)) && (
                        Objects.equals(this.appId, localMPNotifyBusinessExt.appId)) && (
                        this.appMode == localMPNotifyBusinessExt.appMode) && (
                        Objects.equals(this.logo, localMPNotifyBusinessExt.logo)) && (
                        this.roomId == localMPNotifyBusinessExt.roomId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Folds the fields as h = h * 31 + hash(field), starting from messageId. The ints appMode and
     * roomId are added as-is. Null fields contribute 0. Arithmetic wraps on overflow. Example: if
     * every String and List field hashed to 0, with appMode 1 and roomId 2, the chain gives 31
     * after appMode, then 31 * 31 + 2 = 963.
     */
    @Override
    public int hashCode() {
        String localMessageId = this.messageId;
        int i1 = 0;
        int i2 = (localMessageId != null ? localMessageId.hashCode() : 0) * 31;
        String localTitle = this.title;
        int i3 = (i2 + (localTitle != null ? localTitle.hashCode() : 0)) * 31;
        String localSubTitle = this.subTitle;
        int i4 = (i3 + (localSubTitle != null ? localSubTitle.hashCode() : 0)) * 31;
        List<String> localContentKeys = this.contentKeys;
        int i5 = (i4 + (localContentKeys != null ? localContentKeys.hashCode() : 0)) * 31;
        List<String> localContentValues = this.contentValues;
        int i6 = (i5 + (localContentValues != null ? localContentValues.hashCode() : 0)) * 31;
        String localAppId = this.appId;
        int i7 = ((i6 + (localAppId != null ? localAppId.hashCode() : 0)) * 31 + this.appMode) * 31;
        String localLogo = this.logo;
        return (i7 + (localLogo != null ? localLogo.hashCode() : i1)) * 31 + this.roomId;
    }

    /**
     * Lists print through their own toString, e.g. contentKeys=[a, b].
     */
    @Override
    @NotNull
    public String toString() {
        return "MPNotifyBusinessExt(messageId=" + this.messageId + ", title=" + this.title + ", subTitle=" + this.subTitle + ", contentKeys=" + this.contentKeys + ", contentValues=" + this.contentValues + ", appId=" + this.appId + ", appMode=" + this.appMode + ", logo=" + this.logo + ", roomId=" + this.roomId + ")";
    }
}
