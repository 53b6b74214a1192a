/*
 * Declares the calls a voice-chat screen must support: recording lifecycle (start, end, cancel,
 * lock state, recorder release), voice playback state and progress, and sending text, image, video
 * and voice messages. It also exposes the chat target, the guest user, the chat type and the host
 * windows. No implementation or caller appears here, so each method's behaviour is set by the
 * implementing class.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

import android.util.Pair;
import android.view.Window;

import com.zaltatro.fanxing.allinone.common.user.entity.GuestUserInfo;

public interface ChatVoiceView {
    void showPermissionTip();

    Pair<Boolean, String> resolveResult(int progress, boolean hasSpeech);

    void openIntimacyPage();

    void onRecordEnd();

    void setMediaSource(String url, int duration);

    void setPlayState(int state);

    void sendVoiceMessage(String url, int duration, String data1, int data2, int flag);

    void showToast(String message);

    long getBlockUserId();

    String getBlockUserName();

    boolean isRecording();

    /**
     * Takes the position as a long and the maximum as an int, so callers must narrow or widen
     * their values to fit.
     */
    void updateProgress(long currentPosition, int maxProgress);

    String formatDuration(long seconds);

    void setMessageData(long msgId, String data);

    void reportStatus(String status, int errorCode, int flag);

    int getMaxDuration();

    void onRecordStart();

    void onRecordCancel();

    void cancelRecording();

    void releaseRecorder();

    boolean isRecordingLocked();

    void dismissDialog();

    void clearRecord();

    void resetRecordView();

    GuestUserInfo getGuestUserInfo();

    boolean isVoiceEnabled();

    boolean isAvailable();

    Window getHostWindow();

    void refreshView();

    long getTargetId();

    GuestUserInfo getTargetUser();

    int getChatType();

    Window getWindow();

    boolean isLoading();

    void onInputModeChanged();

    void sendText(String text);

    void sendImage(String path, int height, int width);

    /**
     * Height comes before width, as in sendImage; passing width first would swap the two without a
     * compile error, since both are int.
     */
    void sendVideo(String path, int durationSeconds, String thumbPath, int height, int width);

    void sendVoice(String path, int durationSeconds);

    void showGiftPanel();
}
