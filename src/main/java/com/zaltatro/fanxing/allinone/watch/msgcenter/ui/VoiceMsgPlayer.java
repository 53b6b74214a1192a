/*
 * Plays chat voice messages through the shared MusicPlayer singleton and shows which list row is
 * playing by setting isCurrentPlay on that message and refreshing its row. playMessage stops this
 * object's earlier audio, clears the previous row, registers this object as the player's callback
 * and state listener, and then plays either the local file or, for sent messages, a URL fetched by
 * cloud file name. The player callbacks update the flag on currentMsg and post row refreshes
 * through the handler. A RoomSilentEvent with 1 is posted when playback starts. One with 0 is
 * posted 1.5 s after playback stops, or at once on destroy.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvents;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.MusicPlayer;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.ChatMsgListAdapter;
import com.zaltatro.fanxing.allinone.watch.msgcenter.data.ChatMsgStore;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.VoiceMsgDownloadHelper;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntityForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MediaMsgBusinessExt;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.VoiceMsgUploadAuthEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.event.VoiceRecordStateevent;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.MsgStatistics;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.VoiceMsgUploadRequest;
import com.zaltatro.fanxing.allinone.watch.playermanager.RoomSilentEvent;

import java.lang.ref.WeakReference;

public class VoiceMsgPlayer extends com.zaltatro.fanxing.allinone.common.base.BaseActivityDelegate implements com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.MusicPlayer.PlayerCallback, com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.MusicPlayer.PlayerStateListener {
    private static final String TAG = VoiceMsgPlayer.class.getSimpleName();
    private ChatMsgListAdapter adapter;
    /**
     * Held weakly; the error paths check get() for null before showing a toast.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Set by playMessage before this object is registered with the player; onStart, onStop,
     * onPause, onComplete and onError read it without a null check.
     */
    private ChatMsgEntityForUI currentMsg;
    /**
     * Adapter position captured at playMessage; indexOf gives -1 when the message is not in the
     * list, and refreshItem then skips the row update.
     */
    private int currentIndex;
    /**
     * Path or URL last given to the player; an empty value means this object has nothing playing,
     * and resetState sets it that way.
     */
    private String currentUrl;
    private MessageHandler handler;
    private boolean destroyed;
    /**
     * Rechecks the flag when it runs because a new playback may have started during the 1.5 s
     * delay; only an idle message lets the silence event through.
     */
    private Runnable silenceTask = new Runnable() {
        @Override
        public void run() {
            if (!VoiceMsgPlayer.this.currentMsg.isCurrentPlay) {
                com.zaltatro.fanxing.allinone.common.event.EventBus2.getInstance().post(new RoomSilentEvent(0, false, 2));
            }
        }
    };

    /**
     * MessageHandler uses Handler's no-argument constructor, so it binds to the Looper of the
     * thread running this constructor, and every refreshItem update runs on that thread.
     */
    public VoiceMsgPlayer(Activity activity, ChatMsgListAdapter adapter) {
        super(activity);
        this.activityRef = new WeakReference(activity);
        this.handler = new MessageHandler(this);
        this.adapter = adapter;
    }

    public void playMessage(final ChatMsgEntityForUI msg) {
        // Stops the shared player only when it is playing or paused on this object's currentUrl;
        // audio started by other users of the singleton is left running.
        if (this.isCurrentPlaying() || this.isCurrentPaused()) {
            this.resetState();
        }

        // Checked after the reset so that a destroyed instance still stops its own audio but
        // starts nothing new.
        if (this.destroyed) {
            return;
        }

        // Clears the previous row even if the same message is replayed; onStart sets the flag
        // again once playback begins.
        if (this.currentMsg != null) {
            int pos = this.adapter.getData().indexOf(this.currentMsg);
            this.currentMsg.isCurrentPlay = false;
            this.refreshItem(pos);
        }

        MediaMsgBusinessExt ext = msg.msgExtInfo.getCustomExtInfo(MediaMsgBusinessExt.class);
        // Without the media extension there is no cloud file name to request, so only a toast is
        // shown; the previous row has already been cleared at this point.
        if (ext == null) {
            if (this.activityRef.get() != null) {
                com.zaltatro.fanxing.allinone.common.utils.ToastUtils.showToastOnActivity(this.activityRef.get(), "语音数据出错", 1);
            }

            return;
        }

        this.currentMsg = msg;
        this.currentIndex = this.adapter.getData().indexOf(msg);
        // The callbacks on the singleton are replaced before anything plays, so player events
        // reach this object; resetState and onDestroy detach them again.
        com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.MusicPlayer.getInstance().clearCallbacks();
        com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.MusicPlayer.getInstance().setPlayerCallback((com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.MusicPlayer.PlayerCallback) this);
        com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.MusicPlayer.getInstance().setStateListener((com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.MusicPlayer.PlayerStateListener) this);
        final String localPath = msg.getMediaFilePath();
        com.zaltatro.fanxing.allinone.common.base.Logger.debug(TAG, "localPath:" + localPath);
        boolean isLocalExists = !TextUtils.isEmpty(localPath) && com.zaltatro.fanxing.allinone.common.utils.file.FileUtils.isFileExists(localPath);
        // A sent message always requests a playback URL, even when the file is local, and a
        // missing file is also queued for download. An unsent message plays only from an existing
        // local file; otherwise nothing happens.
        if (msg.isSendSuccss()) {
            if (!isLocalExists) {
                VoiceMsgDownloadHelper.getInstance().enqueueRequest(this.currentMsg);
            }

            (new VoiceMsgUploadRequest()).request(2, ext.cloudFileName, new com.zaltatro.fanxing.allinone.network.NetworkApi.NetworkCallback<VoiceMsgUploadAuthEntity>() {

                @Override
                public void onSuccess(VoiceMsgUploadAuthEntity object) {
                    if (VoiceMsgPlayer.this.isHostInvalid()) {
                        return;
                    }

                    // Prefers url and falls back to bakUrl. For example, an empty url with a set
                    // bakUrl plays bakUrl, and if both are empty onError runs with code 0.
                    String url = TextUtils.isEmpty(object.url) ? object.bakUrl : object.url;
                    if (TextUtils.isEmpty(url)) {
                        VoiceMsgPlayer.this.onError(null, 0, 0);
                    } else if (!TextUtils.isEmpty(localPath) && com.zaltatro.fanxing.allinone.common.utils.file.FileUtils.isFileExists(localPath)) {
                        VoiceMsgPlayer.this.playUrl(localPath);
                    } else {
                        // Recorded before play so that later isCurrentPlaying and isCurrentPaused
                        // checks compare against this URL.
                        VoiceMsgPlayer.this.currentUrl = url;
                        com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.MusicPlayer.getInstance().setDataSource(url, "", 0, 0L);
                        com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.MusicPlayer.getInstance().play();
                    }

                }

                public void onFail(Integer errorCode, String errorMessage) {
                    com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.MusicPlayer.getInstance().clearCallbacks();
                    // For this one code, the error is reported and the server's message is shown,
                    // with no local-file fallback. Any other code plays the local file if it
                    // exists, or else reports the error and shows a generic failure toast.
                    if (errorCode.intValue() == 100035047) {
                        MsgStatistics.reportError(this.getErrorType(), "01", errorCode.intValue());
                        if (!TextUtils.isEmpty(errorMessage)) {
                            ToastUtils.showToast(VoiceMsgPlayer.this.getHostActivity(), errorMessage, 1);
                        }
                    } else if (!TextUtils.isEmpty(localPath) && com.zaltatro.fanxing.allinone.common.utils.file.FileUtils.isFileExists(localPath)) {
                        VoiceMsgPlayer.this.playUrl(localPath);
                    } else {
                        MsgStatistics.reportError(this.getErrorType(), "01", errorCode.intValue());
                        com.zaltatro.fanxing.allinone.common.utils.ToastUtils.showToast(VoiceMsgPlayer.this.getHostActivity(), "加载失败", 1);
                    }

                }

                public void onNoNetwork() {
                    // Routed through onFail with code 600001, which is not the special code, so an
                    // existing local file is still played.
                    this.onFail(600001, "当前没有网络,请检查网络设置");
                }
            });
        } else if (isLocalExists) {
            this.playUrl(localPath);
        }

    }

    private void playUrl(String localPath) {
        this.currentUrl = localPath;
        com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.MusicPlayer.getInstance().setDataSource(localPath, "", 0, 0L);
        com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.MusicPlayer.getInstance().play();
    }

    public void stopPlayback() {
        // The reset comes first and clears currentUrl; the row flag is then cleared separately,
        // because resetState does not touch the message.
        this.resetState();
        if (this.currentMsg != null) {
            int pos = this.adapter.getData().indexOf(this.currentMsg);
            this.currentMsg.isCurrentPlay = false;
            this.refreshItem(pos);
        }

    }

    public void onEventMainThread(VoiceRecordStateevent event) {
        // Only a recording-start event stops playback; null and other state events are ignored.
        if (event != null && event.isStart()) {
            this.stopPlayback();
        }

    }

    private void resetState() {
        // Emptying currentUrl makes isCurrentUrl false until the next playUrl or remote play sets
        // it again.
        this.currentUrl = "";
        com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.MusicPlayer.getInstance().stop();
        com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.MusicPlayer.getInstance().setStateListener((com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.MusicPlayer.PlayerStateListener) null);
        com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.MusicPlayer.getInstance().clearCallbacks();
    }

    @Override
    public void onDestroy() {
        // Pending handler posts are dropped, including a scheduled silenceTask, so the silence
        // event with 0 is posted directly at the end instead.
        super.onDestroy();
        this.destroyed = true;
        com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.MusicPlayer.getInstance().clearCallbacks();
        com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.MusicPlayer.getInstance().release();
        VoiceMsgDownloadHelper.getInstance().release();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

        com.zaltatro.fanxing.allinone.common.event.EventBus2.getInstance().post(new RoomSilentEvent(0, false, 2));
    }

    protected boolean isCurrentUrl() {
        // An empty currentUrl never matches, so both checks below report false after resetState.
        return !TextUtils.isEmpty(this.currentUrl) && TextUtils.equals(this.currentUrl, com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.MusicPlayer.getInstance().getCurrentUrl());
    }

    protected boolean isCurrentPlaying() {
        return this.isCurrentUrl() && com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.MusicPlayer.getInstance().isPlaying();
    }

    /**
     * Uses the same URL match as isCurrentPlaying but compares the player's state value instead of
     * calling isPlaying.
     */
    protected boolean isCurrentPaused() {
        return this.isCurrentUrl() && com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.MusicPlayer.getInstance().getPlayState() == 3;
    }

    public void onError(MusicPlayer player, int errorCode, int errorType) {
        com.zaltatro.fanxing.allinone.common.base.Logger.debug(TAG, "onError:" + errorCode + "__" + errorType);
        // Does nothing while the activity is unreachable; otherwise it shows a toast, clears the
        // current row and reports the code under fixed type and step strings.
        if (this.activityRef.get() != null) {
            com.zaltatro.fanxing.allinone.common.utils.ToastUtils.showToastOnActivity(this.activityRef.get(), "加载失败", 1);
            this.currentMsg.isCurrentPlay = false;
            this.refreshItem(this.currentIndex);
            MsgStatistics.reportError("E2", "02", errorCode);
        }

    }

    /**
     * The update runs later on the handler's thread. It is skipped for a negative position or a
     * null currentMsg, and the payload is whatever currentMsg holds at run time, not at post time.
     */
    private void refreshItem(final int position) {
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (position >= 0 && VoiceMsgPlayer.this.currentMsg != null) {
                        VoiceMsgPlayer.this.adapter.notifyItemChanged(position, VoiceMsgPlayer.this.currentMsg);
                    }

                }
            });
        }

    }

    public void onStart(String url) {
        // On the first play of an unread message, a statistics event is fired, the message is
        // marked read, and the change is persisted. Later plays skip this block.
        if (this.currentMsg.isUnRead()) {
            StatisticsReporter.onEvent(this.getHostActivity(), StatisticsEvents.VOICE_MSG_PLAY.getKey());
            this.currentMsg.updateReadStatus(true);
            ChatMsgStore.updateMessage(this.currentMsg, true, false);
        }

        this.currentMsg.isCurrentPlay = true;
        this.currentMsg.setIsRead(1);
        this.refreshItem(this.currentIndex);
        MsgStatistics.reportPlay();
        // Starting playback posts the silence event with 1; scheduleSilence or onDestroy later
        // posts it with 0.
        com.zaltatro.fanxing.allinone.common.event.EventBus2.getInstance().post(new RoomSilentEvent(1, false, 2));
    }

    public void onStop(String url) {
        com.zaltatro.fanxing.allinone.common.base.Logger.debug(TAG, "onStop:" + url);
        this.currentMsg.isCurrentPlay = false;
        this.refreshItem(this.currentIndex);
        this.scheduleSilence();
    }

    /**
     * Removing the task before posting it again keeps at most one pending. Quick stop, start, stop
     * sequences restart the 1.5 s delay instead of stacking, and nothing is scheduled while the
     * message is still flagged as playing.
     */
    private void scheduleSilence() {
        if (this.handler != null) {
            this.handler.removeCallbacks(this.silenceTask);
            if (this.currentMsg.isCurrentPlay) {
                return;
            }

            this.handler.postDelayed(this.silenceTask, 1500L);
        }

    }

    public void onComplete(String url) {
        this.currentMsg.isCurrentPlay = false;
        // Recomputes the position from the adapter instead of using currentIndex, so the right row
        // is refreshed even if the list has shifted since playback began.
        this.refreshItem(this.adapter.getData().indexOf(this.currentMsg));
        this.scheduleSilence();
    }

    public void onPause(String url) {
        com.zaltatro.fanxing.allinone.common.base.Logger.debug(TAG, "onPause:" + url);
        this.currentMsg.isCurrentPlay = false;
        this.refreshItem(this.currentIndex);
        this.scheduleSilence();
    }

    /**
     * This and the empty overrides below need no action here; rows only change on start, stop,
     * pause, completion, reset and error.
     */
    public void onIdle() {
    }

    public void onSeekComplete(MusicPlayer player) {
    }

    public void onPrepared(MusicPlayer player) {
    }

    public void onWarning(MusicPlayer player, int what, int extra) {
    }

    public void onRelease(MusicPlayer player) {
    }

    public void onReset(String url, int state) {
        com.zaltatro.fanxing.allinone.common.base.Logger.debug(TAG, "onReset");
        // The only callback that null-checks currentMsg, since a reset can arrive before any
        // message has been played.
        if (this.currentMsg != null) {
            this.currentMsg.isCurrentPlay = false;
            this.refreshItem(this.currentIndex);
        }

    }

    public void onProgress(MusicPlayer player, int progress) {
    }

    /**
     * Holds the player weakly so queued posts do not keep it alive. handleMessage only looks up
     * the owner, because this class posts only Runnables, which Handler runs without calling
     * handleMessage.
     */
    private static class MessageHandler extends Handler {
        WeakReference<VoiceMsgPlayer> ownerRef;

        public MessageHandler(VoiceMsgPlayer player) {
            this.ownerRef = new WeakReference(player);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.ownerRef != null) {
                VoiceMsgPlayer player = (VoiceMsgPlayer) this.ownerRef.get();
                if (player == null) {
                    return;
                }
            }

        }
    }
}
