/*
 * An abstract RecyclerView adapter for a chat message list; subclasses pick a renderer per view
 * type, and each view holder binds its entity through that renderer, with DefaultMsgRenderer used
 * when a subclass returns none. User actions on messages go through here: resend rebuilds and
 * requeues a message through MsgDbHelper, and the long-press popup offers copy and a confirmed
 * delete. Delete removes the item from the list at once, then runs file cleanup, database removal
 * and the last-message update on AsyncExecutor. Most renderer events are forwarded to the
 * ChatCallback, and each forward does nothing when no callback is set. The reverseLayout flag
 * changes the send delay, the popup offset rule and one statistics value.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.fanxing.allinone.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.allinone.common.base.LogUtils;
import com.zaltatro.fanxing.allinone.common.base.ProfileHelper;
import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;
import com.zaltatro.fanxing.allinone.common.helper.ProfileEntryHelper;
import com.zaltatro.fanxing.allinone.common.statistics.StatKey;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.thread.AsyncExecutor;
import com.zaltatro.fanxing.allinone.common.user.entity.GuestUserInfo;
import com.zaltatro.fanxing.allinone.common.utils.ClipboardUtils;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.utils.DialogUtils;
import com.zaltatro.fanxing.allinone.common.utils.FileHelper;
import com.zaltatro.fanxing.allinone.common.utils.SdkVersionUtils;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.common.widget.popup.CommonPopup;
import com.zaltatro.fanxing.allinone.watch.gift.core.view.gdxanim.util.FileUtil;
import com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.PlayMusicManager;
import com.zaltatro.fanxing.allinone.watch.msgcenter.bubble.BaseMsgItem;
import com.zaltatro.fanxing.allinone.watch.msgcenter.bubble.DefaultMsgRenderer;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.ExtMsgJson;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.MsgTypeChecker;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.MsgCacheUtil;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.MsgDbHelper;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatCardEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgEntityBaseForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.event.MsgTagUpdateEvent;
import com.zaltatro.fanxing.allinone.watch.msgcenter.voice.SignVoiceView;
import com.zaltatro.fanxing.msgcenter.MsgCenterDelegate;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;

import java.util.ArrayList;

/**
 * Entries are read by index from the inherited dataList: the finders below treat index 0 as the
 * first message and the last index as the last one.
 */
public abstract class MsgChatAdapter<T extends MsgEntityBaseForUI> extends BaseRecyclerAdapter<T, MsgChatAdapter.MsgViewHolder> {
    protected Activity activity;
    /**
     * At most one popup is held: showPopup dismisses and drops the previous one before building a
     * new one, and release or dismissPopup close the current one.
     */
    protected CommonPopup popupWindow;
    /**
     * Set once in the constructor and read by resend, showPopup, onAvatarClick and isReversed.
     */
    protected boolean reverseLayout;
    protected ChatCallback callback;
    protected GuestUserInfo guestUserInfo;
    /**
     * Public listener handed to voice card views; both events go to the callback and are dropped
     * when none is set.
     */
    public SignVoiceView.OnCardActionListener voiceListener = new SignVoiceView.OnCardActionListener() {
        @Override
        public void onCardClick(ChatCardEntity data) {
            if (MsgChatAdapter.this.callback != null) {
                MsgChatAdapter.this.callback.onCardClick(data);
            }
        }

        @Override
        public void onVoiceStop() {
            if (MsgChatAdapter.this.callback != null) {
                MsgChatAdapter.this.callback.onVoiceStop();
            }
        }
    };

    /**
     * Maps a view type to a renderer; returning null makes createMsgViewHolder fall back to
     * DefaultMsgRenderer.
     */
    protected abstract BaseMsgItem createItem(ViewGroup parent, int viewType);

    /**
     * Every holder comes from createMsgViewHolder, so the cast in bindMsgViewHolder holds for any
     * holder passed in here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMsgViewHolder((MsgViewHolder) holder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMsgViewHolder(parent, viewType);
    }

    public MsgChatAdapter(Activity activity, boolean reverse, ChatCallback callback) {
        this.activity = activity;
        this.reverseLayout = reverse;
        this.callback = callback;
    }

    public void release() {
        dismissPopup();
    }

    public void dismissPopup() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * The same renderer inflates the item view and is kept by the holder for later binds, so each
     * holder gets its own renderer instance.
     */
    public MsgViewHolder createMsgViewHolder(ViewGroup parent, int viewType) {
        BaseMsgItem item = createItem(parent, viewType);
        if (item == null) {
            item = new DefaultMsgRenderer(this.activity, this);
        }
        return new MsgViewHolder<>(item.createView(parent), item);
    }

    /**
     * The base class bind runs first, then the entity at position is handed to the holder's
     * renderer.
     */
    public void bindMsgViewHolder(MsgViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.onBind((MsgEntityBaseForUI) getItem(position));
    }

    /**
     * Clears the error message, error code and send tips so a resent message stops showing its
     * earlier failure.
     */
    private void clearSendError(MsgEntityBaseForUI msg) {
        if (msg != null) {
            msg.setErrorMsg(null);
            msg.setErrorCode(0);
            msg.setSendTips(null);
        }
    }

    /**
     * Does nothing without a callback, because the target user id comes from it; msg must not be
     * null, since clearSendError skips null but the request id line reads msg.myuid. A fresh
     * request id is built from the sender and target ids, text messages are re-filtered and get a
     * new JSON payload carrying that id, media messages keep their payload, and status 1 is set
     * before the message is handed to MsgDbHelper.sendMessage.
     */
    public void resend(MsgEntityBaseForUI msg) {
        if (this.callback != null) {
            long targetId = this.callback.getUserId();
            clearSendError(msg);
            String requestId = MsgCacheUtil.createRequestId(msg.myuid, targetId);
            msg.setRequestId(requestId);
            if (!msg.isMediaMsg()) {
                // The filter is told whether the user is logged out; its result replaces the
                // stored text so the displayed text and the rebuilt JSON match.
                String msgContent = MsgCenterDelegate.getInstance().filterContent(this.activity,
                        !GlobalUser.isLogin(), msg.getTextContent());
                msg.setTextContent(msgContent);
                msg.message = ExtMsgJson.buildJson(msgContent, msg.getFxMsgType(), msg.getFxChatType(), 0, requestId);
            }
            msg.setSendStatus(1);
            // Only the reversed layout passes the delegate's send delay, narrowed to int by
            // getSendDelay; otherwise the delay is 0.
            MsgDbHelper.sendMessage(msg, targetId, this.reverseLayout ? getSendDelay() : 0);
        }
    }

    private int getSendDelay() {
        return (int) MsgCenterDelegate.getInstance().getSendDelay();
    }

    /**
     * Removal from the list and the onDelete callback happen on the calling thread; everything
     * else runs later on AsyncExecutor using the tag, owner uid and msgid read before removal. A
     * null message is ignored.
     */
    public void deleteMessage(final T message) {
        if (message != null) {
            final String packageId = message.tag;
            final long myuid = message.myuid;
            final long msgId = message.msgid;
            removeItem(message);
            if (this.callback != null) {
                this.callback.onDelete();
            }
            // Taken after removal, so it is the first remaining entry with msgid > 0, or null when
            // none is left; the background task writes it as the session's last message.
            final T last = findFirstMessage(true);
            AsyncExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // For type 4 the local media file is deleted when it exists, and playback of
                    // that path is stopped; since the condition already requires a non-empty file
                    // path, path always resolves to the media file path here.
                    if (message.getFxMsgType() == 4 && !TextUtils.isEmpty(message.getMediaFilePath())
                            && FileUtil.isFileExist(message.getMediaFilePath())) {
                        FileHelper.deleteFile(message.getMediaFilePath());
                        String path = TextUtils.isEmpty(message.getMediaFilePath()) ? message.getMediaUrl()
                                : message.getMediaFilePath();
                        if (PlayMusicManager.getInstance().isPlaying(path)) {
                            PlayMusicManager.getInstance().stop();
                        }
                    }
                    // For types 1 and 2 the media and thumbnail files are checked separately
                    // against a directory built from the owner uid and the session key of the
                    // message tag.
                    if (message.getFxMsgType() == 1 || message.getFxMsgType() == 2) {
                        // only files inside this conversation's media folder are removed
                        String dirPath = MsgCacheUtil.getMediaDir(myuid,
                                MsgDbHelper.getSessionKey(packageId));
                        if (!(TextUtils.isEmpty(message.getMediaFilePath()) || !message.getMediaFilePath()
                                .startsWith(dirPath))) {
                            FileHelper.delete(message.getMediaFilePath(), true);
                        }
                        if (!(TextUtils.isEmpty(message.getThumbnailFilePath()) || !message.getThumbnailFilePath()
                                .startsWith(dirPath))) {
                            FileHelper.delete(message.getThumbnailFilePath(), true);
                        }
                    }
                    // The database row is removed after file cleanup, and the last-message update
                    // and the MsgTagUpdateEvent for the tag follow it.
                    MsgDbHelper.deleteMessage(myuid, packageId, msgId);
                    if (last != null) {
                        MsgDbHelper.updateLastMessage(last, true);
                    }
                    EventBus2.getInstance().post(new MsgTagUpdateEvent(packageId));
                }
            });
        }
    }

    public String getAvatarUrl(long uid) {
        if (this.callback != null) {
            return this.callback.getAvatarUrl(uid);
        }
        return null;
    }

    /**
     * Scans from index 0 and returns the first non-null entry; with includeMessageId true it also
     * requires msgid > 0. Example: for entries with msgid 0 then 12, false returns the msgid 0
     * entry and true returns the msgid 12 entry; an empty list gives null.
     */
    public T findFirstMessage(boolean includeMessageId) {
        if (!this.dataList.isEmpty()) {
            int listSize = this.dataList.size();
            for (int i = 0; i < listSize; i++) {
                MsgEntityBaseForUI msg = (MsgEntityBaseForUI) this.dataList.get(i);
                if (msg != null && (!includeMessageId || msg.msgid > 0)) {
                    return (T) msg;
                }
            }
        }
        return null;
    }

    /**
     * Returns whatever sits at the last index, with no null or msgid check, unlike the other
     * finders.
     */
    public T getLastMessage() {
        if (this.dataList.isEmpty()) {
            return null;
        }
        return (T) this.dataList.get(this.dataList.size() - 1);
    }

    /**
     * Scans from the last index down and returns the first entry that reports send success, has
     * msgid > 0 and has errorCode 0, or null when none matches.
     */
    public T getLastSentMessage() {
        if (!this.dataList.isEmpty()) {
            for (int i = this.dataList.size() - 1; i >= 0; i--) {
                MsgEntityBaseForUI msg = (MsgEntityBaseForUI) this.dataList.get(i);
                if (msg != null && msg.isSendSuccss() && msg.msgid > 0 && msg.errorCode == 0) {
                    return (T) msg;
                }
            }
        }
        return null;
    }

    /**
     * Walks from the last index to 0 over entries with msgid > 0, comparing each with the most
     * recent entry whose judgeShowTime returned true; preMsg starts as null. Example: if entry 5
     * returns true, entries 4, 3 and on are compared with entry 5 until one returns true and takes
     * its place.
     */
    public void updateShowTime() {
        ArrayList<T> dataList = getDataList();
        int listSize = dataList.size();
        if (listSize >= 1) {
            T preMsg = null;
            for (int i = listSize - 1; i >= 0; i--) {
                T msg = dataList.get(i);
                if (msg != null && msg.msgid > 0) {
                    if (msg.judgeShowTime(preMsg)) {
                        preMsg = msg;
                    }
                }
            }
        }
    }

    /**
     * The chat-entry flag is set before the profile opens; two statistics events follow, the
     * second reporting "1" for the reversed layout and "2" otherwise.
     */
    public void onAvatarClick(MsgEntity model) {
        if (model != null && this.activity != null) {
            ProfileEntryHelper.setEnterFromChat(true);
            ProfileHelper.openProfile(this.activity, model.uid,
                    2, 1);
            StatisticsReporter.onEvent(this.activity, "fx_message_profile_photo_click",
                    String.valueOf(model.uid));
            StatisticsReporter.onEventWithParams(this.activity, "fx_message_profile_photo_all_click", "4",
                    this.reverseLayout ? "1" : "2", "1");
        }
    }

    /**
     * The forwarders from here on have names that differ from the callback methods they call:
     * onHeaderShow calls onTop, onEndLoad calls onPageEnd, onRetry calls onStartLoad, onReplyClick
     * calls onRetry and onScrollToEnd calls onFooterShow.
     */
    public void onHeaderShow() {
        if (this.callback != null) {
            this.callback.onTop();
        }
    }

    public void showUpgradeTasks() {
        if (this.callback != null) {
            this.callback.showUpgradeTasks();
        }
    }

    public void onEndLoad() {
        if (this.callback != null) {
            this.callback.onPageEnd();
        }
    }

    public void showLevelLackDialog() {
        if (this.callback != null) {
            this.callback.showLevelLackDialog();
        }
    }

    public void onSelectChange(int position) {
        if (this.callback != null) {
            this.callback.onSelect(position);
        }
    }

    public void onRetry() {
        if (this.callback != null) {
            this.callback.onStartLoad();
        }
    }

    /**
     * The reply statistic is sent with the peer user id from the callback before onRetry is
     * called.
     */
    public void onReplyClick() {
        if (this.callback != null) {
            StatisticsReporter.onEvent(this.activity,
                    StatKey.MSG_REPLY_CLICK.getKey(),
                    String.valueOf(this.callback.getUserId()));
            this.callback.onRetry();
        }
    }

    public void onScrollToEnd() {
        if (this.callback != null) {
            this.callback.onFooterShow();
        }
    }

    /**
     * Builds a copy and delete menu for msg anchored at targetView, and does nothing when either
     * is null. Copy is hidden for types 4, 1, 11, 2, 15 and 18 and for sub-type four; when both
     * entries end up hidden no popup is shown, though any previous popup has already been
     * dismissed.
     */
    public void showPopup(View targetView, final T msg) {
        if (msg != null && targetView != null) {
            if (this.popupWindow != null) {
                this.popupWindow.dismiss();
                this.popupWindow = null;
            }
            View popupView = LayoutInflater.from(this.activity).inflate(LayoutResources.chatPopMenu, null);
            // Reads the message back from the popup content view's tag rather than using msg; a
            // click does nothing unless LoginUtils.check passes, and an exception during copy or
            // delete is only printed.
            final View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginUtils.check()) {
                        MsgChatAdapter.this.popupWindow.dismiss();
                        try {
                            MsgEntityBaseForUI mCurMsg = (MsgEntityBaseForUI) MsgChatAdapter.this.popupWindow
                                    .getContentView().getTag();
                            if (mCurMsg != null) {
                                if (v.getId() == IdResources.chatPopCopy) {
                                    ClipboardUtils.copy(MsgChatAdapter.this.activity, mCurMsg.getTextContent());
                                    ToastUtils.show((Context) MsgChatAdapter.this.activity, (CharSequence) "已复制", 1);
                                } else if (v.getId() == IdResources.chatPopDelete) {
                                    MsgChatAdapter.this.confirmDelete((T) mCurMsg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            TextView tv_copy = (TextView) popupView.findViewById(IdResources.chatPopCopy);
            TextView tv_delete = (TextView) popupView.findViewById(IdResources.chatPopDelete);
            tv_copy.setText("复制");
            tv_delete.setText("删除");
            if (msg.getFxMsgType() == 4 || msg.getFxMsgType() == 1 || msg.getFxMsgType() == 11
                    || MsgTypeChecker.isSubMsgTypeFour(msg) || msg.getFxMsgType() == 18 || msg.getFxMsgType() == 2
                    || msg.getFxMsgType() == 15) {
                tv_copy.setVisibility(View.GONE);
            } else {
                tv_copy.setVisibility(View.VISIBLE);
            }
            // Delete is hidden while sendState is 1.
            tv_delete.setVisibility(msg.sendState != 1 ? View.VISIBLE : View.GONE);
            if (tv_copy.getVisibility() == View.VISIBLE || tv_delete.getVisibility() == View.VISIBLE) {
                popupView.findViewById(IdResources.chatPopContent).setVisibility(View.VISIBLE);
                tv_copy.setOnClickListener(listener);
                tv_delete.setOnClickListener(listener);
                if (SdkVersionUtils.hasLollipop()) {
                    popupView.findViewById(IdResources.chatPopShadow)
                            .setElevation((float) DensityUtils.dip2px(this.activity, 3.0f));
                }
                this.popupWindow = CommonPopup.create(this.activity).setContentView(popupView)
                        .setWidth(DensityUtils.dip2px(this.activity, 140.0f)).setHeight(-2).setFocusable(true)
                        .setOutsideTouchable(false).setDimValue(0.05f).setDimEnabled(true).apply();
                if (this.popupWindow.getContentView() != null) {
                    // The click listener reads this tag, so without it neither menu entry acts.
                    this.popupWindow.getContentView().setTag(msg);
                }
                boolean isLeft = ((MsgEntityBaseForUI) msg).isLeftView();
                // z is the vertical offset passed to showAtAnchorView; it starts at 5dp and can
                // only grow below.
                int z = DensityUtils.dip2px(this.activity, 5.0f);
                if (this.callback != null) {
                    int listViewTop = this.callback.getListTop();
                    int[] location = new int[2];
                    targetView.getLocationInWindow(location);
                    if (this.reverseLayout) {
                        // keep the popup from covering the area above the list
                        if (location[1] < listViewTop) {
                            // Example: an item top at 80px with the list top at 200px adds 120px
                            // to z.
                            z += listViewTop - location[1];
                        }
                    } else {
                        // shift the popup down when the space above the item is smaller than its height
                        int offsetTop = location[1] - listViewTop;
                        // Example at density 3: 50dp is 150px, so an item 30px below the list top
                        // gives spaceAbove 180, and a measured popup height of 240 adds 60 to z.
                        int spaceAbove = DensityUtils.dip2px(this.activity, 50.0f) + offsetTop;
                        // The popup is not laid out yet, so it is measured at its exact 140dp
                        // width with an unspecified height to get its real height.
                        popupView.measure(View.MeasureSpec.makeMeasureSpec(DensityUtils.dip2px(this.activity,
                                140.0f), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, 0));
                        int h = popupView.getMeasuredHeight();
                        LogUtils.log("im-chat", "showChatPop, measuredHeight = %s", Integer.valueOf(h));
                        if (h > spaceAbove) {
                            z += h - spaceAbove;
                        }
                    }
                }
                // The horizontal anchor argument switches between 3 and 4 by isLeftView, and z is
                // the vertical offset worked out above.
                this.popupWindow.showAtAnchorView(targetView, 1, isLeft ? 3 : 4, 0, z);
            }
        }
    }

    /**
     * Only the positive button deletes; both buttons dismiss the dialog first.
     */
    private void confirmDelete(final T msg) {
        DialogUtils.showConfirmDialog(this.activity, null, "确定删除吗？", "删除", "取消",
                new DialogUtils.OnDialogClickListener() {
                    public void onPositive(DialogInterface dialog) {
                        dialog.dismiss();
                        MsgChatAdapter.this.deleteMessage(msg);
                    }

                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    public GuestUserInfo getGuestUserInfo() {
        return this.guestUserInfo;
    }

    public void setGuestUserInfo(GuestUserInfo mGuestInfo) {
        this.guestUserInfo = mGuestInfo;
    }

    public boolean isReversed() {
        return this.reverseLayout;
    }

    /**
     * Defaults to true when no callback is set, while queryMessageInfo and getAvatarUrl return
     * null in that case.
     */
    public boolean canShowPopup() {
        if (this.callback != null) {
            return this.callback.isAllowed();
        }
        return true;
    }

    public Pair<Boolean, String> queryMessageInfo(int optType, boolean isMsgUrl) {
        if (this.callback != null) {
            return this.callback.queryInfo(optType, isMsgUrl);
        }
        return null;
    }

    /**
     * Keeps the renderer that created its view; a bind is skipped when that renderer is null.
     */
    public static class MsgViewHolder<DATA extends MsgEntityBaseForUI> extends BaseRecyclerAdapter.BaseViewHolder<DATA> {
        private BaseMsgItem<DATA> contentRenderer;

        public MsgViewHolder(View itemView, BaseMsgItem<DATA> contentRenderer) {
            super(itemView);
            this.contentRenderer = contentRenderer;
        }

        @Override
        public void onBind(DATA data) {
            if (this.contentRenderer != null) {
                this.contentRenderer.bindData(data);
            }
        }
    }

    /**
     * Implemented by the hosting screen: it supplies the peer user id, avatar URLs, the list's top
     * position, info queries and the permission check, and receives list, selection, delete and
     * card events from the adapter.
     */
    public interface ChatCallback<T> {
        long getUserId();

        String getAvatarUrl(long j);

        Pair<Boolean, String> queryInfo(int i, boolean z);

        void onTop();

        void showUpgradeTasks();

        void onPageEnd();

        void showLevelLackDialog();

        void onStartLoad();

        void onRetry();

        void onFooterShow();

        void onSelect(int i);

        int getListTop();

        void onDelete();

        void onCardClick(ChatCardEntity chatCardEntity);

        void onVoiceStop();

        boolean isAllowed();
    }
}
