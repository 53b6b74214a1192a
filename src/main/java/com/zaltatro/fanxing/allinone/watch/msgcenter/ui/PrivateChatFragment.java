/*
 * Runs one private conversation. The arguments name the partner, MsgCacheUtil turns both user ids
 * into the conversation tag, and that tag keys both the store query and the message-service
 * observer. onViewCreated builds the title bar, room entry, input bar, web dialog and level
 * dialog, each given this fragment as its ChatVoiceView. It then loads the latest page and asks
 * the server whether the user follows the partner. Every change, whether an incoming message, a
 * send or a gift result, reloads the same page from the store instead of editing the adapter.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.common.msgcenter.MsgCenter;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgObserver;
import com.zaltatro.fanxing.allinone.common.base.BaseFragment;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.common.user.entity.GuestUserInfo;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.network.callback.JsonObjectCallback;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.ChatMsgListAdapter;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.MsgChatAdapter;
import com.zaltatro.fanxing.allinone.watch.msgcenter.chat.ChatApi;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatCardEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntityForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.ExtMsgJson;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.KeyboardChangeObserver;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.LevelLackCallback;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.MsgCacheUtil;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.MsgDbHelper;
import com.zaltatro.fanxing.msgcenter.ChatMessageManager;
import com.zaltatro.fanxing2.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The private chat with one user (FxKgChatContainerActivity's page): the title bar (follow,
 * block, online status), the partner's live room, the messages of the local store, and the input
 * bar, whose texts and media are stored and sent through the message service.
 */
public class PrivateChatFragment extends BaseFragment implements ChatVoiceView, MsgChatAdapter.ChatCallback,
        KeyboardChangeObserver, MsgObserver, LevelLackCallback {
    /**
     * loadMessages always reads from offset 0 with this size, so the list shows at most the newest
     * 20 messages.
     */
    private static final int PAGE_SIZE = 20;
    private static final ConfigKey INTIMACY_PAGE = ConfigKey.api("fx.im_chat.intimacy_page");

    private long targetId;
    private String nickName;
    private String userLogo;
    private int roomId;
    private int chatType;
    private String tag;
    private boolean loading;
    private RecyclerView listView;
    private ChatMsgListAdapter adapter;
    private ChatActionPanel actionPanel;
    private LiveRoomEntryPanel entryPanel;
    private ChatInputBar inputBar;
    private ChatWebDialogView webDialogView;
    private LevelLackDialog levelLackDialog;

    public static PrivateChatFragment newInstance(Bundle args) {
        PrivateChatFragment fragment = new PrivateChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fx_private_chat_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments yield 0 for the ids and room, an empty nickname and a null logo,
        // because the fallback bundle is empty.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        targetId = args.getLong("target_kugouid");
        nickName = args.getString("target_nickname", "");
        userLogo = args.getString("target_userlogo");
        roomId = args.getInt("key_target_roomid");
        chatType = args.getInt("key_im_msg_list_type");
        // The tag puts the smaller id first, so both sides share it: own id 200 and partner 100
        // give "fxchat:100_200".
        tag = MsgCacheUtil.createMsgTag(GlobalUser.getKugouId(), targetId);

        actionPanel = new ChatActionPanel(getActivity(), this);
        actionPanel.attachView(view);
        actionPanel.setup(args, chatType);
        entryPanel = new LiveRoomEntryPanel(getActivity(), this);
        // The room entry binds only to its button, while the other parts get the whole page view.
        entryPanel.attachView(view.findViewById(R.id.enter_live_room_btn));
        entryPanel.readArguments(args);
        inputBar = new ChatInputBar(getActivity(), this);
        inputBar.attachView(view);
        inputBar.restoreFromBundle(args);
        webDialogView = new ChatWebDialogView(getActivity(), this);
        levelLackDialog = new LevelLackDialog(getActivity(), this, chatType);

        listView = (RecyclerView) view.findViewById(R.id.chat_msg_list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ChatMsgListAdapter(getActivity(), false, this);
        adapter.setGuestUserInfo(getGuestUserInfo());
        listView.setAdapter(adapter);

        // Registration happens only after the adapter exists, because each incoming message
        // reloads through it; onDestroyView removes it first.
        MsgCenter.register(tag, this);
        loadMessages();
        ChatApi.fetchChatUserInfo(getActivity().getClass(), targetId, new JsonObjectCallback() {
            @Override
            public void onSuccess(JSONObject info) {
                if (actionPanel != null && info != null) {
                    // Only isFollow equal to 1 counts as followed; a failed request also shows the
                    // partner as not followed.
                    actionPanel.updateFollow(info.optInt("isFollow") == 1, targetId);
                }
            }

            @Override
            public void onFail(Integer code, String msg) {
                if (actionPanel != null) {
                    actionPanel.updateFollow(false, targetId);
                }
            }
        });
    }

    /** The latest page of the conversation from the store; marks it read. */
    private void loadMessages() {
        loading = true;
        ChatMessageManager store = ChatMessageManager.getInstance(getActivity());
        List<ChatMsgEntityForUI> page = new ArrayList<>();
        // Each stored entity is cast to ChatMsgEntityForUI, so the store must return that type for
        // this query.
        for (MsgEntity m : store.queryMsgPage(tag, targetId, 0, PAGE_SIZE)) {
            page.add((ChatMsgEntityForUI) m);
        }
        adapter.setData(page);
        adapter.updateShowTime();
        adapter.notifyDataSetChanged();
        // Jumps to the newest message; on an empty page, Math.max keeps the position at 0 instead
        // of -1.
        listView.scrollToPosition(Math.max(0, page.size() - 1));
        store.updateUnreadCount(targetId, tag, 0, false);
        // loading is true only while this synchronous reload runs.
        loading = false;
    }

    @Override
    public void onMessage(MsgEntity msg) {
        // Any message on this tag triggers a full reload of the newest page rather than an append.
        if (adapter != null) {
            loadMessages();
        }
    }

    private void send(String text, int fxType, JSONObject ext, String localPath, String thumbPath) {
        ChatMsgEntityForUI msg = new ChatMsgEntityForUI();
        msg.myuid = GlobalUser.getKugouId();
        msg.uid = msg.myuid;
        msg.tag = tag;
        // The id joins own id, partner id, current millis and a static counter, e.g.
        // "200_100_<millis>_7", so two sends in the same millisecond still differ.
        String requestId = MsgCacheUtil.createRequestId(msg.myuid, targetId);
        try {
            JSONObject body = new JSONObject(ExtMsgJson.buildJson(text, fxType, 0, 0, requestId));
            // putOpt skips null values, so a text message carries no ext, localPath or thumbPath
            // keys.
            body.putOpt("ext", ext);
            body.putOpt("localPath", localPath);
            body.putOpt("thumbPath", thumbPath);
            msg.message = body.toString();
        } catch (JSONException e) {
            // If the built text is not valid JSON, the message is dropped: nothing is stored,
            // shown or reported.
            return;
        }
        msg.parseMessage();
        msg.setRequestId(requestId);
        // After MsgDbHelper.sendMessage, the page reloads from the store so the new message shows.
        MsgDbHelper.sendMessage(msg, targetId, 0);
        loadMessages();
    }

    private static JSONObject ext(Object... keyValues) {
        JSONObject o = new JSONObject();
        try {
            // Arguments alternate key and value, and keys must be Strings; ext("width", 640,
            // "height", 360) gives {"width":640,"height":360}. A JSONException stops the loop and
            // returns the pairs put so far.
            for (int i = 0; i < keyValues.length; i += 2) {
                o.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException ignored) {
        }
        return o;
    }

    @Override
    public void sendText(String text) {
        send(text, 0, null, null, null);
    }

    @Override
    public void sendImage(String path, int height, int width) {
        // All media go through send, each with a fixed placeholder text and its size or duration
        // in ext: text is type 0, image 1, video 2 and voice 4.
        send("[图片]", 1, ext("width", width, "height", height), path, null);
    }

    @Override
    public void sendVideo(String path, int durationSeconds, String thumbPath, int height, int width) {
        send("[视频]", 2, ext("duration", durationSeconds, "width", width, "height", height), path, thumbPath);
    }

    @Override
    public void sendVoice(String path, int durationSeconds) {
        send("[语音]", 4, ext("duration", durationSeconds), path, null);
    }

    @Override
    public void showGiftPanel() {
        // The gift action goes through the level dialog's check, tagged "chat_gift", rather than
        // opening a panel here.
        levelLackDialog.requestLevelLack(targetId, "chat_gift");
    }

    @Override
    public long getTargetId() {
        return targetId;
    }

    @Override
    public GuestUserInfo getTargetUser() {
        return getGuestUserInfo();
    }

    @Override
    public GuestUserInfo getGuestUserInfo() {
        // A new object is built on each call from the arguments read at view creation.
        return new GuestUserInfo(targetId, nickName, userLogo, roomId);
    }

    @Override
    public int getChatType() {
        return chatType;
    }

    @Override
    public Window getWindow() {
        // Returns null once the fragment has no activity.
        return getActivity() != null ? getActivity().getWindow() : null;
    }

    @Override
    public Window getHostWindow() {
        return getWindow();
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onInputModeChanged() {
        // Keeps the newest message in sight after the input mode changes.
        listView.scrollToPosition(Math.max(0, adapter.getItemCount() - 1));
    }

    /** The user to block (the title bar's block action). */
    @Override
    public long getBlockUserId() {
        return targetId;
    }

    @Override
    public String getBlockUserName() {
        return nickName;
    }

    /** The title bar's action: the chat's intimacy page. */
    @Override
    public void openIntimacyPage() {
        // The second argument is true when the conversation has no messages; the configured page
        // URL gets "?" appended.
        webDialogView.showChatWebDialog(getGuestUserInfo(), adapter.getItemCount() == 0,
                ConfigManager.getInstance().getUrl(INTIMACY_PAGE) + "?");
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(getActivity(), message);
    }

    @Override
    public void showPermissionTip() {
        showToast("请在设置中打开相应权限");
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible, int height) {
        // Keyboard changes go only to the input bar.
        inputBar.onKeyboardChanged(visible, height);
    }

    @Override
    public void onResume() {
        super.onResume();
        inputBar.onResumeState();
    }

    @Override
    public void onDestroyView() {
        // The observer is removed before the adapter is released, so no incoming message reloads
        // into a released adapter.
        MsgCenter.unregister(tag, this);
        actionPanel.onDestroy();
        entryPanel.onDestroy();
        inputBar.onDestroy();
        webDialogView.onDestroy();
        adapter.release();
        super.onDestroyView();
    }

    @Override
    public long getUserId() {
        return targetId;
    }

    @Override
    public String getAvatarUrl(long uid) {
        // Only the partner has a logo here; any other id, including the user's own, gets an empty
        // string.
        return uid == targetId ? userLogo : "";
    }

    @Override
    public int getListTop() {
        int[] xy = new int[2];
        listView.getLocationInWindow(xy);
        // Gives the list's top edge as a y coordinate in window pixels.
        return xy[1];
    }

    @Override
    public boolean isAllowed() {
        return true;
    }

    /** The send error "intimacy too low" links to the level-lack dialog. */
    @Override
    public void showLevelLackDialog() {
        levelLackDialog.requestLevelLack(targetId, "chat_send_error");
    }

    /** The send error "level limit" links to the upgrade tasks. */
    @Override
    public void showUpgradeTasks() {
        levelLackDialog.requestHighLevelLack(targetId, true, 4);
    }

    @Override
    public void onSendGiftResult(long targetId, boolean success, int errorCode, String errorMsg) {
        // Reloads whether or not the gift succeeded.
        loadMessages();
    }

    @Override
    public void onLevelSatisfied() {
        showToast("亲密度已达到，可以继续聊天");
    }

    @Override
    public Pair<Boolean, String> queryInfo(int optType, boolean isMsgUrl) {
        return null;
    }

    @Override
    public void onTop() {
    }

    @Override
    public void onPageEnd() {
    }

    @Override
    public void onStartLoad() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onFooterShow() {
    }

    @Override
    public void onSelect(int position) {
    }

    @Override
    public void onDelete() {
    }

    @Override
    public void onCardClick(ChatCardEntity card) {
    }

    @Override
    public void onVoiceStop() {
    }

    @Override
    public void onRequestRestricted() {
    }

    @Override
    public void onFirstTaskClick() {
    }

    @Override
    public void onSecondTaskClick() {
    }

    @Override
    public Pair<Boolean, String> resolveResult(int progress, boolean hasSpeech) {
        return null;
    }

    @Override
    public void onRecordEnd() {
    }

    @Override
    public void setMediaSource(String url, int duration) {
    }

    @Override
    public void setPlayState(int state) {
    }

    @Override
    public void sendVoiceMessage(String url, int duration, String data1, int data2, int flag) {
        // Only the url, used as the file path, and the duration are used.
        sendVoice(url, duration);
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public void updateProgress(long currentPosition, int maxProgress) {
    }

    @Override
    public String formatDuration(long seconds) {
        // 15 gives 15 followed by a double quote.
        return seconds + "\"";
    }

    @Override
    public void setMessageData(long msgId, String data) {
    }

    @Override
    public void reportStatus(String status, int errorCode, int flag) {
    }

    @Override
    public int getMaxDuration() {
        return 60;
    }

    @Override
    public void onRecordStart() {
    }

    @Override
    public void onRecordCancel() {
    }

    @Override
    public void cancelRecording() {
    }

    @Override
    public void releaseRecorder() {
    }

    @Override
    public boolean isRecordingLocked() {
        return false;
    }

    @Override
    public void dismissDialog() {
    }

    @Override
    public void clearRecord() {
    }

    @Override
    public void resetRecordView() {
    }

    @Override
    public boolean isVoiceEnabled() {
        return inputBar.isVoiceEnabled();
    }

    @Override
    public boolean isAvailable() {
        // True only while the fragment is added to an activity.
        return isAdded();
    }

    @Override
    public void refreshView() {
        loadMessages();
    }
}
