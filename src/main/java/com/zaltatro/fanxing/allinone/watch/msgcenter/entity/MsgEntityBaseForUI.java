/*
 * Adds to a stored message the values read from its JSON body and the state the chat list needs.
 * parseMessage copies type, text, request id, media paths and ext out of message into fields. The
 * media setters write each value into the body under the same key parseMessage reads, so a later
 * parse gets it back. judgeShowTime must run against the previously shown message before
 * isShowTime means anything.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message as the chat list shows it: the stored row plus what its JSON body says (type, text,
 * media) and the send state of this session.
 */
public class MsgEntityBaseForUI extends MsgEntity {
    /** Two messages closer than this (seconds) share one time line. */
    private static final long SHOW_TIME_GAP = 5 * 60;

    /**
     * Public and set by parseMessage; types 1, 2 and 4 are the media types both here and in
     * MsgExtInfo.
     */
    public int fxMsgType;
    /**
     * Created with the object, so parseMessage can always write into it; getExtBusinessData still
     * handles null, which the public field allows.
     */
    public MsgExtInfo msgExtInfo = new MsgExtInfo();
    public String sendTips;
    public int errorCode;
    /** The request id its stored row goes by (a resend gives the message a new one). */
    public String storedRequestId;
    private String errorMsg;
    private String textContent = "";
    private int fxChatType;
    private String requestId;
    private String mediaFilePath;
    private String thumbnailFilePath;
    private String mediaUrl;
    /**
     * Set only by judgeShowTime, and false until that runs.
     */
    private boolean showTime;

    /** Reads type, text, request id and ext from the JSON body. */
    public void parseMessage() {
        // An empty body leaves every parsed field as it was.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject jo = new JSONObject(message);
            // Missing keys give 0 for the two types and "" for text, while the four keys after
            // text keep the field's current value when absent.
            fxMsgType = jo.optInt("fxMsgType");
            fxChatType = jo.optInt("fxChatType");
            textContent = jo.optString("text");
            requestId = jo.optString("extra", requestId);
            mediaFilePath = jo.optString("localPath", mediaFilePath);
            thumbnailFilePath = jo.optString("thumbPath", thumbnailFilePath);
            mediaUrl = jo.optString("url", mediaUrl);
            // Copied so getExtBusinessData decodes ext as the class matching this message's type.
            msgExtInfo.fxMsgType = fxMsgType;
            JSONObject ext = jo.optJSONObject("ext");
            // The org.json object is re-read from its string form into a Gson JsonObject; a body
            // without ext clears any earlier ext.
            msgExtInfo.ext = ext == null ? null : (JsonObject) JsonParser.parseString(ext.toString());
        } catch (JSONException | RuntimeException e) {
            // A body that is not JSON fails in the constructor and changes nothing; a failure
            // later leaves the fields set before it with their new values.
            e.printStackTrace();
        }
    }

    public int getFxMsgType() {
        return fxMsgType;
    }

    public int getFxChatType() {
        return fxChatType;
    }

    public MsgExtInfo getMsgExtInfo() {
        return msgExtInfo;
    }

    public ExtBusinessData getExtBusinessData() {
        return msgExtInfo == null ? null : msgExtInfo.getExtBusinessData();
    }

    /** Received messages sit on the left. */
    public boolean isLeftView() {
        return uid != GlobalUser.getKugouId();
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getSendTips() {
        return sendTips;
    }

    public void setSendTips(String sendTips) {
        this.sendTips = sendTips;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setSendStatus(int sendState) {
        this.sendState = sendState;
    }

    public boolean isSendSuccss() {
        // Only states 1 (sending, as isSending reads it) and 3 count as not sent; every other
        // state counts as sent.
        return sendState != 1 && sendState != 3;
    }

    public boolean isSending() {
        return sendState == 1;
    }

    public boolean isMediaMsg() {
        return fxMsgType == 1 || fxMsgType == 2 || fxMsgType == 4;
    }

    public String getMediaFilePath() {
        return mediaFilePath;
    }

    public void updateMediaFilePath(String path) {
        this.mediaFilePath = path;
        // The body is updated under the key parseMessage reads, so a re-parse and the stored body
        // keep the new path.
        putBody("localPath", path);
    }

    public String getThumbnailFilePath() {
        return thumbnailFilePath;
    }

    public void setThumbnailFilePath(String thumbnailFilePath) {
        this.thumbnailFilePath = thumbnailFilePath;
        putBody("thumbPath", thumbnailFilePath);
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
        putBody("url", mediaUrl);
    }

    public boolean isUnRead() {
        // Own messages never count as unread, whatever isRead holds.
        return isRead == 0 && isLeftView();
    }

    public void updateReadStatus(boolean read) {
        isRead = read ? 1 : 0;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public boolean isShowTime() {
        return showTime;
    }

    /** Shows the time when this message is the first or far enough from the last shown one. */
    public boolean judgeShowTime(MsgEntityBaseForUI shown) {
        // Example with the 300-second gap: shown at 1000 and this at 1299 gives 299, so no time;
        // at 1300 the time shows. abs makes the order of the two messages irrelevant.
        showTime = shown == null || Math.abs(shown.addtime - addtime) >= SHOW_TIME_GAP;
        return showTime;
    }

    private void putBody(String key, String value) {
        try {
            // An empty body starts a fresh object; a body that is not JSON throws, is caught and
            // stays unchanged while the caller's field already holds the new value.
            JSONObject jo = TextUtils.isEmpty(message) ? new JSONObject() : new JSONObject(message);
            // A null value removes the key, and a later parseMessage then keeps the field's
            // current value.
            jo.put(key, value);
            message = jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
