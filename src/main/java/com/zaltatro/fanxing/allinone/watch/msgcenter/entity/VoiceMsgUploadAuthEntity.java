package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

/** Where a voice message's file can be fetched (url, else bakUrl). */
public class VoiceMsgUploadAuthEntity implements BaseEntity {
    public String url;
    public String bakUrl;
}
