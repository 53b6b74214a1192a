/*
 * Drives the bottom input bar of a message-center chat screen: a length-capped text box with a
 * send button, an emoticon panel, a "more" panel that picks an image or video or hands off to a
 * delegate, voice recording, and a gift entry. Clicks and keyboard callbacks funnel into
 * setInputMode, which swaps the visibility of the edit text, voice views and both panels, saves
 * per chat target whether voice mode was last used, and shows or hides the soft keyboard.
 * attachView must run first because most methods dereference the views bound there without null
 * checks. restoreFromBundle then decides whether the bar is shown and calls loadSwitchEntity,
 * whose response hides or locks the voice, plus and gift entries and fills the more panel. The
 * keyboard height reported to onKeyboardChanged is saved and copied onto the panels so they take
 * the keyboard's place.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.MobileLiveStaticCache;
import com.zaltatro.fanxing.allinone.adapter.permission.callback.PermissionCallback;
import com.zaltatro.fanxing.allinone.common.base.FxLog;
import com.zaltatro.fanxing.allinone.common.config.ConfigSwitch;
import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;
import com.zaltatro.fanxing.allinone.common.utils.BitmapUtils;
import com.zaltatro.fanxing.allinone.common.utils.DisplayUtils;
import com.zaltatro.fanxing.allinone.common.utils.NetworkUtils;
import com.zaltatro.fanxing.allinone.common.utils.ResultPair;
import com.zaltatro.fanxing.allinone.common.utils.SharedPrefUtils;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.common.widget.InterceptKeyPreImeEditText;
import com.zaltatro.fanxing.allinone.env.PlatformEnv;
import com.zaltatro.fanxing.allinone.network.callback.RequestCallback;
import com.zaltatro.fanxing.allinone.sdk.main.album.AlbumSelectCallback;
import com.zaltatro.fanxing.allinone.sdk.main.album.entity.SimpleMaterialItem;
import com.zaltatro.fanxing.allinone.sdk.main.emoticon.EmoticonContract;
import com.zaltatro.fanxing.allinone.watch.follow.FollowEvent;
import com.zaltatro.fanxing.allinone.watch.liveroominone.helper.NightModeManager;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMoreSwitchEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MoreEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.event.VoiceRecordStateevent;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.MsgCenterHelper;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.MsgFilePathHelper;
import com.zaltatro.fanxing.allinone.watch.msgcenter.chat.ChatApi;
import com.zaltatro.fanxing.allinone.watch.msgcenter.voice.VoiceRecordHelper;
import com.zaltatro.fanxing.allinone.watch.msgcenter.widget.IMEmoticonPanelLayout;
import com.zaltatro.fanxing.allinone.watch.msgcenter.widget.ImMorePanelLayout;
import com.zaltatro.fanxing.allinone.watch.playermanager.RoomSilentEvent;
import com.zaltatro.fanxing.modul.friend.dynamics.select.internal.entity.VideoAttributes;
import com.zaltatro.fanxing.modul.friend.dynamics.select.internal.media.ImageSizeFixer;
import com.zaltatro.fanxing.modul.friend.dynamics.select.internal.media.VideoAttributesReader;
import com.zaltatro.fanxing.modul.friend.dynamics.select.internal.media.VideoFrameExtractor;
import com.zaltatro.fanxing.msgcenter.MsgCenterSdk;
import com.zaltatro.fanxing2.R;

import java.util.List;

/**
 * Input bar controller bound to an existing view tree; it reports sends and mode changes back to
 * the ChatVoiceView passed in.
 */
public class ChatInputBar extends BaseChatBar implements View.OnClickListener {
    /**
     * Input mode codes are only compared for equality, so the unused value 5 between MODE_EMOJI
     * and MODE_MORE has no effect.
     */
    private static final int MODE_DEFAULT = 1;
    private static final int MODE_KEYBOARD = 2;
    private static final int MODE_VOICE = 3;
    private static final int MODE_EMOJI = 4;
    private static final int MODE_MORE = 6; // 更多面板

    private View panelContainer;
    private View divider;
    private View rightAnchor;

    private ImageButton emoticonButton;
    private ImageView plusButton;
    private View sendLayout;
    private View giftButton;
    private InputTextWatcher textWatcher;
    private InterceptKeyPreImeEditText inputEditText;
    private IMEmoticonPanelLayout emoticonPanel;
    private int emoticonIconRes; // 表情面板显示时按钮图标
    private int defaultIconRes; // 表情按钮默认图标
    /**
     * Last trimmed and VIP-filtered text passed to sendText; it is overwritten on every send
     * attempt.
     */
    String inputText;

    // 语音相关 View
    private ImageView voiceToggleView;
    private TextView voiceHintView;
    private ChatVoiceRecordView voiceRecordView;

    // 更多面板
    private ImMorePanelLayout morePanel;
    // 当前输入模式（键盘/表情/语音/更多）
    private int inputMode = MODE_DEFAULT;
    /**
     * Mode before the latest setInputMode call; it lets a second tap on the same mode be told
     * apart from a first one.
     */
    private int previousMode = MODE_DEFAULT;
    /**
     * Server switch data for this chat. It stays null until loadSwitchEntity answers, and always
     * in lite mode; every reader treats null as "no restriction".
     */
    private ChatMoreSwitchEntity switchEntity;
    private boolean privateChatStar; // 私聊 star 标记

    /**
     * Created in attachView only when PlatformEnv.isChatDelegateEnabled() is true, so every use is
     * null-checked.
     */
    private BaseMsgCenterListView inputDelegate;

    public ChatInputBar(Activity activity, ChatVoiceView chatView) {
        super(activity, chatView);
    }

    @Override
    public void attachView(View view) {
        // The base attach runs first; the keyboard-height and delegate steps below depend on
        // fields it and initViews set.
        super.attachView(view);
        initViews(view);
        // Copies any keyboard height already known onto the freshly bound panels, so the first
        // panel opening already matches the keyboard.
        applyKeyboardHeight();
        if (PlatformEnv.isChatDelegateEnabled()) {
            inputDelegate = MsgCenterHelper.createChatDelegate(mActivity, chatView);
        }
    }

    private void initViews(View view) {
        panelContainer = view.findViewById(R.id.chat_input_container);
        // While the emoticon panel is open the emoticon button shows the keyboard icon, because a
        // second tap on it brings the keyboard back.
        emoticonIconRes = R.drawable.chat_input_ic_keyboard;
        defaultIconRes = R.drawable.chat_input_ic_emoticon;
        emoticonButton = (ImageButton) view.findViewById(R.id.chat_input_emoticon_btn);
        rightAnchor = view.findViewById(R.id.chat_input_bar_anchor);
        emoticonButton.setOnClickListener(this);
        emoticonButton.setImageResource(defaultIconRes);
        sendLayout = view.findViewById(R.id.chat_input_send_btn);
        // Pins the send button height to 34dp converted to pixels, for example 102px on a
        // density-3 screen.
        sendLayout.getLayoutParams().height = DisplayUtils.dip2px(getHostContext(), 34f);
        sendLayout.setOnClickListener(this);
        giftButton = view.findViewById(R.id.chat_input_gift_btn);
        giftButton.setOnClickListener(this);
        plusButton = (ImageView) view.findViewById(R.id.chat_input_more_btn);
        plusButton.setOnClickListener(this);
        // Starts with the send button hidden and the plus button shown, unless lite mode or the
        // switch data hides plus.
        updateSendViews(false);
        textWatcher = new InputTextWatcher();
        inputEditText = (InterceptKeyPreImeEditText) view.findViewById(R.id.chat_input_edit);
        inputEditText.setSingleLine(false);
        // Lets the box wrap to at most three visible lines instead of one scrolling line.
        inputEditText.setMaxLines(3);
        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Send is shown on focus only when text is already present; losing focus always
                // hides it and brings back the plus button.
                boolean showSend = hasFocus && !TextUtils.isEmpty(inputEditText.getText());
                updateSendViews(showSend);
            }
        });
        inputEditText.addTextChangedListener(textWatcher);
        inputEditText.setOnClickListener(this);

        emoticonPanel = (IMEmoticonPanelLayout) view.findViewById(R.id.chat_input_emoticon_panel);
        // Emoticons tapped in the panel go into this edit text; the VIP flag is read only once, at
        // this point.
        emoticonPanel.bindEditText(inputEditText, GlobalUser.isVip());
        emoticonPanel.setOnVipEmoticonClickedListener(new EmoticonContract.VipEmoticonListener() {
            @Override
            public void onVipClick() {
                onVipEmoticonClicked();
            }
        });

        // Starts unfocused so the keyboard does not pop up when the bar is attached.
        inputEditText.clearFocus();

        // 初始化更多面板
        morePanel = (ImMorePanelLayout) view.findViewById(R.id.chat_input_more_panel);
        morePanel.setOnClickListener(this);
        morePanel.setItemClickListener(new ImMorePanelLayout.ItemClickListener() {
            @Override
            public void onItemClick(MoreEntity entity) {
                if (null == entity) {
                    return;
                }
                // ensureLoggedIn returns true when it blocked the action and showed the verify
                // dialog, so the item is dropped.
                if (ensureLoggedIn()) {
                    return;
                }
                // Locked or forbidden items show the server-provided tip instead of running.
                if (entity.isLock() || entity.isForbidden()) {
                    ToastUtils.showToast(getActivity(), entity.getSwitchTips());
                    return;
                }

                // Only types 3, 2 and 5 do anything; any other item type is ignored.
                switch (entity.getType()) {
                    case 3: // 图片
                        MsgCenterSdk.getInstance().checkAlbumPermission(getActivity(), new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                if (isHostInvalid()) {
                                    return;
                                }
                                MsgCenterSdk.getInstance().selectImage(getActivity(), true, new AlbumSelectCallback() {
                                    public void onSelected(final List<SimpleMaterialItem> selected, Context context, Bundle bundle) {
                                        // Only the first selected item is sent; an empty selection
                                        // leaves the more panel open.
                                        if (selected.size() != 0) {
                                            SimpleMaterialItem materialItem = selected.get(0);
                                            ImageSizeFixer.correctImageSize(materialItem);
                                            // The corrected size must be positive in both
                                            // directions; otherwise a toast is shown and nothing
                                            // is sent.
                                            if (materialItem.width > 0 && materialItem.height > 0) {
                                                if (chatView != null) {
                                                    // sendImage takes height before width.
                                                    chatView.sendImage(materialItem.path, materialItem.height, materialItem.width);
                                                }
                                            } else {
                                                ToastUtils.showToast(getActivity(), "图片信息异常");
                                            }
                                            // The panel closes after a non-empty selection whether
                                            // or not the image was sent.
                                            setInputMode(MODE_DEFAULT);
                                        }
                                    }

                                    public void onCancel() {

                                    }

                                    public void onFinish() {

                                    }
                                });
                            }

                            public void onDenied() {

                            }
                        });
                        break;
                    case 2: // 视频
                        MsgCenterSdk.getInstance().checkAlbumPermission(getActivity(), new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                if (isHostInvalid()) {
                                    return;
                                }
                                MsgCenterSdk.getInstance().selectVideo(getActivity(), true, new AlbumSelectCallback() {
                                    public void onSelected(final List<SimpleMaterialItem> selected, Context context, Bundle bundle) {
                                        FxLog.d("REQ-11716_medias", " " + selected.size());
                                        if (selected.size() != 0) {
                                            SimpleMaterialItem materialItem = selected.get(0);

                                            // Takes one frame of the chosen video to use as its
                                            // thumbnail.
                                            Bitmap bitmap = VideoFrameExtractor.getVideoFrame(materialItem.path, 3, -1L);
                                            // The thumbnail file path is keyed by the current user
                                            // and the chat target.
                                            String thumblePath = MsgFilePathHelper.getVideoThumbPath(GlobalUser.getUserId(), chatView.getTargetId(), "");
                                            boolean ret = BitmapUtils.saveBitmap(bitmap, thumblePath, Bitmap.CompressFormat.JPEG, 100);
                                            FxLog.d("REQ-11716_medias", "视频缩略图保存地址：" + thumblePath);
                                            // When the thumbnail cannot be saved, nothing is sent,
                                            // but the panel still closes below.
                                            if (ret) {
                                                VideoAttributes attributes = VideoAttributesReader.readVideoAttributes(materialItem.path, materialItem.mimeType);
                                                FxLog.d("REQ-11716_image", "选中待发送视频" + materialItem);
                                                if (chatView != null) {
                                                    if (attributes.isValid()) {
                                                        // A rotation of 90 or 270 swaps the reported size so
                                                        // it matches how the video is shown: 1920x1080
                                                        // rotated by 90 becomes width 1080, height 1920.
                                                        if (attributes.videoRotation == 90 || attributes.videoRotation == 270) {
                                                            materialItem.width = attributes.videoHeight;
                                                            materialItem.height = attributes.videoWidth;
                                                        } else {
                                                            materialItem.width = attributes.videoWidth;
                                                            materialItem.height = attributes.videoHeight;
                                                        }
                                                    } else {
                                                        // When the file's own attributes cannot be read, the
                                                        // picker's size and rotation are used, with the same
                                                        // swap for 90 and 270.
                                                        if (materialItem.rotation == 90 || materialItem.rotation == 270) {
                                                            int w = materialItem.height;
                                                            materialItem.height = materialItem.width;
                                                            materialItem.width = w;
                                                        }
                                                    }
                                                    // The cast applies to the duration before the
                                                    // division, so milliseconds become whole seconds,
                                                    // for example 15500 becomes 15; height is passed
                                                    // before width.
                                                    chatView.sendVideo(materialItem.path, (int) materialItem.duration / 1000, thumblePath, materialItem.height, materialItem.width);
                                                }
                                            }
                                            setInputMode(MODE_DEFAULT);
                                        }
                                    }

                                    public void onCancel() {
                                        FxLog.d("REQ-11716_medias", "cancel video");
                                    }

                                    public void onFinish() {

                                    }
                                });
                            }

                            public void onDenied() {

                            }
                        });
                        break;
                    // Hands off to the delegate, if one was created; without it the tap does
                    // nothing.
                    case 5:
                        if (inputDelegate != null) {
                            inputDelegate.launch();
                        }
                        break;
                }
            }
        });

        divider = view.findViewById(R.id.chat_input_keyboard_space);

        // 语音相关 View
        voiceToggleView = (ImageView) view.findViewById(R.id.chat_input_voice_toggle);
        voiceHintView = (TextView) view.findViewById(R.id.chat_input_voice_hint);
        // The voice view's right margin depends on where the anchor ends up, so it is recomputed
        // after every layout of the hint.
        voiceHintView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateVoiceRecordMargin();
            }
        });
        voiceRecordView = (ChatVoiceRecordView) view.findViewById(R.id.chat_voice_record_view);
        voiceRecordView.setVoiceRecordCallback(new MsgListCallback() {
            @Override
            public boolean canStartRecord() {
                // Returning false stops the recording from starting: the host is gone, the user is
                // not verified, or the recorder helper refuses.
                if (isHostInvalid()) {
                    return false;
                }
                if (ensureLoggedIn()) {
                    return false;
                }
                return VoiceRecordHelper.INSTANCE.canRecord();
            }

            @Override
            public void onRecordStateChanged(boolean start) {
                updateVoiceRecordMargin();
                // Falls back to target id 0 when no chat view is attached, so a voice path can
                // still be built.
                long demoId = chatView != null ? chatView.getTargetId() : 0L;
                String voicePath = MsgFilePathHelper.getVoicePath(GlobalUser.getUserId(), demoId);
                // Starting and stopping a recording both go through this single call; the start
                // flag selects which.
                VoiceRecordHelper.INSTANCE.record(start, voicePath, new VoiceRecordHelper.RecordCallback() {

                    @Override
                    public void onRecordFinish(String audioAbsolutePath, long duration) {
                        if (!TextUtils.isEmpty(audioAbsolutePath) && chatView != null) {
                            // The duration goes from milliseconds to whole seconds, capped at 60:
                            // 75000 gives 60, and 59999 gives 59. An empty path sends nothing.
                            chatView.sendVoice(audioAbsolutePath, (int) Math.min(duration / 1000L, 60L));
                        }

                    }

                    @Override
                    public void onRecordStart() {
                    }

                    @Override
                    public void onRecordError(int type) {
                        if (isHostInvalid()) {
                            return;
                        }
                        // Only error type 2 is shown to the user; all other error types are
                        // silent.
                        if (type == 2) {
                            ToastUtils.showToast(getActivity(), R.string.chat_voice_record_error);
                        }
                    }
                });
            }

            @Override
            public int getRecordLevel() {
                return VoiceRecordHelper.INSTANCE.getRecordLevel();
            }

            @Override
            public boolean isRecording() {
                return VoiceRecordHelper.INSTANCE.isRecording();
            }
        });

        voiceToggleView.setOnClickListener(this);

        // Order here: fetch the verify state if unknown, tint the icons, then set the window so
        // the keyboard does not resize it.
        prepareGlobalState();
        updateIconColors();
        // With ADJUST_NOTHING the window is not resized for the keyboard; the panels and spacer
        // are sized to the keyboard height instead.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    public void restoreFromBundle(Bundle data) {
        if (data != null) {
            // A null bundle skips these checks and leaves the bar visible; an unsupported message
            // type hides the bar and returns before any switch data is loaded.
            privateChatStar = data.getBoolean("key_im_private_chat_is_star");
            int msgType = data.getInt("key_im_msg_list_type");
            setPanelVisible(isSupportedMsgType(msgType));
            if (!isSupportedMsgType(msgType)) {
                return;
            }
        }
        if (voiceToggleView != null) {
            // Initial visibility from local config only; updateVoiceToggle may hide it again once
            // the server switches arrive.
            if (isVoiceEnabled()) {
                voiceToggleView.setVisibility(View.VISIBLE);
            } else {
                voiceToggleView.setVisibility(View.GONE);
            }
        }
        loadSwitchEntity();
    }

    /**
     * previousMode is recorded before inputMode changes so the repeated-mode checks in the cases
     * below can compare the two.
     */
    private void setInputMode(int targetMode) {
        previousMode = inputMode;
        inputMode = targetMode;
        switch (inputMode) {
            case MODE_VOICE:
                // A second voice request while already in voice mode asks for focus instead. That
                // shows the edit text and keyboard, and when onKeyboardChanged reports the
                // keyboard, the bar moves to MODE_KEYBOARD.
                if (previousMode == MODE_VOICE) {
                    requestInputFocusDelayed(0);
                    return;
                }
                if (chatView != null) {
                    // Remembers voice mode per chat target; updateVoiceToggle reads this flag to
                    // reopen voice mode on the next load.
                    SharedPrefUtils.put(getHostContext(), "key_input_mode_is_voice" + chatView.getTargetId(), true);
                }
                this.inputEditText.setVisibility(View.GONE);
                voiceToggleView.setImageResource(R.drawable.chat_input_ic_keyboard);
                voiceHintView.setVisibility(View.VISIBLE);
                voiceRecordView.setVisibility(View.VISIBLE);
                emoticonPanel.setVisibility(View.GONE);
                emoticonButton.setImageResource(defaultIconRes);
                morePanel.setVisibility(View.GONE);
                // The keyboard is hidden only when a focus request was made earlier; otherwise
                // only focus is cleared.
                if (inputFocusPending) {
                    hideKeyboard();
                }
                if (inputEditText != null) {
                    inputEditText.clearFocus();
                }
                break;
            // Default mode closes both panels and the keyboard but leaves the edit text, voice
            // toggle and recording views as they were.
            case MODE_DEFAULT:
                emoticonPanel.setVisibility(View.GONE);
                emoticonButton.setImageResource(defaultIconRes);
                morePanel.setVisibility(View.GONE);
                if (inputFocusPending) {
                    hideKeyboard();
                }
                if (inputEditText != null) {
                    inputEditText.clearFocus();
                }
                break;
            // Entered from onKeyboardChanged while the keyboard is already up, so it neither
            // requests focus nor hides the keyboard; it only restores the text layout.
            case MODE_KEYBOARD:
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                if (chatView != null) {
                    SharedPrefUtils.put(getHostContext(), "key_input_mode_is_voice" + chatView.getTargetId(), false);
                }
                this.inputEditText.setVisibility(View.VISIBLE);
                voiceToggleView.setImageResource(R.drawable.chat_input_ic_voice);
                voiceHintView.setVisibility(View.GONE);
                voiceRecordView.setVisibility(View.GONE);
                emoticonPanel.setVisibility(View.GONE);
                emoticonButton.setImageResource(defaultIconRes);
                morePanel.setVisibility(View.GONE);
                break;
            case MODE_EMOJI:
                // Tapping the emoticon button while its panel is open asks for the keyboard; the
                // keyboard callback then switches to MODE_KEYBOARD, which hides the panel.
                if (previousMode == MODE_EMOJI) {
                    requestInputFocusDelayed(0);
                    return;
                }
                if (chatView != null) {
                    SharedPrefUtils.put(getHostContext(), "key_input_mode_is_voice" + chatView.getTargetId(), false);
                }
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                voiceToggleView.setImageResource(R.drawable.chat_input_ic_voice);
                this.inputEditText.setVisibility(View.VISIBLE);
                voiceHintView.setVisibility(View.GONE);
                voiceRecordView.setVisibility(View.GONE);
                showEmoticonPanel();
                // Unlike the other modes, the keyboard is hidden here whether or not a focus
                // request was made, so the panel is not covered.
                hideKeyboard();
                morePanel.setVisibility(View.GONE);
                // The host is told only after the panel is visible, so it sees the new layout.
                notifyHost();
                break;
            case MODE_MORE:
                if (previousMode == MODE_MORE) {
                    requestInputFocusDelayed(0);
                    return;
                }
                if (chatView != null) {
                    SharedPrefUtils.put(getHostContext(), "key_input_mode_is_voice" + chatView.getTargetId(), false);
                }
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                this.inputEditText.setVisibility(View.VISIBLE);
                // Focus is dropped before the panel opens so the edit text does not pull the
                // keyboard back.
                this.inputEditText.clearFocus();
                voiceToggleView.setImageResource(R.drawable.chat_input_ic_voice);
                voiceHintView.setVisibility(View.GONE);
                voiceRecordView.setVisibility(View.GONE);
                emoticonPanel.setVisibility(View.GONE);
                emoticonButton.setImageResource(defaultIconRes);
                if (inputFocusPending) {
                    hideKeyboard();
                }
                showMorePanel();
                notifyHost();
                break;
        }
    }

    /**
     * Runs on every text change. Text longer than maxInputLength is cut to its first
     * maxInputLength chars and re-parsed into emoticon spans, and the cursor is clamped. For
     * example, with a limit of 100, pasting up to 120 chars with the cursor at 120 leaves 100
     * chars with the cursor at 100. The setText call fires this method again, but that pass is
     * within the limit and only updates the buttons.
     */
    private void limitInputLength() {
        Editable editable = inputEditText.getText();
        int len = editable.length();
        if (len > maxInputLength) {
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            String newStr = str.substring(0, maxInputLength);
            SpannableString replaceString = MsgCenterSdk.getInstance().parseEmoticonText(getHostContext(), true, inputEditText, newStr);
            inputEditText.setText(replaceString);
            editable = inputEditText.getText();

            len = editable.length();
            if (selEndIndex > len)
                selEndIndex = editable.length();
            Selection.setSelection(editable, selEndIndex);
            ToastUtils.showToast(getHostContext(), "输入字数超过限制", 0, 1);
        }
        // Send is shown whenever any text remains, regardless of focus.
        boolean showSend = len > 0;
        updateSendViews(showSend);
    }

    /**
     * Posted on the edit text so it runs after pending layout. When it runs, it rechecks the host,
     * marks a focus request, makes the edit text visible again (it is GONE in voice mode), focuses
     * it and shows the soft keyboard.
     */
    public void requestInputFocusDelayed(long delay) {
        if (this.inputEditText == null) {
            return;
        }
        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isHostInvalid()) {
                    return;
                }
                inputFocusPending = true;
                if (inputEditText != null && inputEditText.getVisibility() != View.VISIBLE) {
                    inputEditText.setVisibility(View.VISIBLE);
                }
                inputEditText.requestFocus();
                DisplayUtils.showSoftInput(getActivity(), inputEditText);
            }
        }, delay);
    }

    /**
     * Clears the pending-focus flag, refreshes the panel heights, and hides the keyboard only if
     * the input method manager reports itself active.
     */
    private void hideKeyboard() {
        inputFocusPending = false;
        applyKeyboardHeight();
        if (inputMethodManager.isActive()) {
            this.inputEditText.requestFocus();
            inputMethodManager.hideSoftInputFromWindow(this.inputEditText.getWindowToken(), 0);
        }
    }

    /**
     * Only drops back to default mode, closing panels and keyboard; the actual listeners are
     * removed in releaseInputListeners from onDestroy.
     */
    public void releaseListeners() {
        setInputMode(MODE_DEFAULT); // 切换到默认模式, 也就是隐藏底部面板
    }

    /**
     * True while a keyboard request is pending or either panel is not GONE; INVISIBLE also counts
     * as showing.
     */
    public boolean isInputPanelShowing() {
        return inputFocusPending || isEmoticonShowing() || isMorePanelShowing();
    }

    /**
     * 设置软键盘模式
     */
    private void setSoftInputMode(int softInputMode) {
        // STATE_ALWAYS_HIDDEN is OR-ed into every mode set, so the window never raises the
        // keyboard by itself; only requestInputFocusDelayed shows it.
        if (null != chatView) {
            Window window = chatView.getWindow();
            if (null != window) {
                window.setSoftInputMode(softInputMode
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
    }

    private void updateIconColors() {
        // The night tint needs both night mode and the static night-theme flag; otherwise all
        // three icons use the normal color.
        if (NightModeManager.getInstance().isNightMode() && MobileLiveStaticCache.nightThemeEnabled) {
            plusButton.setColorFilter(ContextCompat.getColor(getHostContext(), R.color.chat_input_icon_night));
            emoticonButton.setColorFilter(ContextCompat.getColor(getHostContext(), R.color.chat_input_icon_night));
            voiceToggleView.setColorFilter(ContextCompat.getColor(getHostContext(), R.color.chat_input_icon_night));
        } else {
            plusButton.setColorFilter(ContextCompat.getColor(getHostContext(), R.color.chat_input_icon_normal));
            emoticonButton.setColorFilter(ContextCompat.getColor(getHostContext(), R.color.chat_input_icon_normal));
            voiceToggleView.setColorFilter(ContextCompat.getColor(getHostContext(), R.color.chat_input_icon_normal));
        }
    }

    /**
     * 开关开启且验证状态不满足时弹出提示并拦截操作
     *
     * @return true：已拦截；false：可继续
     */
    private boolean ensureLoggedIn() {
        // Blocks when the chat-verify switch is on and the verify state is anything other than 1.
        if (ConfigSwitch.isChatVerifyEnabled() && GlobalUser.getVerifyState() != 1) {
            MsgCenterHelper.showVerifyDialog(getActivity());
            return true;
        }
        return false;
    }

    /**
     * 检查指定类型的功能是否被禁用或限制
     * 此方法根据类型查询switchEntity获取具体的禁用或限制信息，
     * 当被禁用或限制时，会弹出提示信息通知用户
     *
     * @param type 功能类型
     * @return 是否被禁用或限制
     */
    private boolean isSwitchLocked(int type) {
        // A missing switch object or a missing entry for the type means "not locked" and shows no
        // toast.
        if (null == switchEntity) {
            return false;
        }
        ChatMoreSwitchEntity.switchEntity entity = switchEntity.getSwitchEntity(type);
        if (null == entity) {
            return false;
        }
        if (entity.isLock() || entity.isForbidden()) {
            ToastUtils.showToast(getActivity(), entity.getSwitchTips());
            return true;
        }
        return false;
    }

    private void notifyHost() {
        if (chatView != null) {
            chatView.onInputModeChanged();
        }
    }

    /**
     * The plus button is hidden while send is shown or in lite mode; updateAddButton can then hide
     * it further based on the server switch.
     */
    private void updateSendViews(boolean showSendButton) {
        if (sendLayout != null) {
            sendLayout.setVisibility(showSendButton ? View.VISIBLE : View.GONE);
        }
        if (plusButton != null) {
            plusButton.setVisibility(showSendButton || PlatformEnv.isLiteMode() ? View.GONE : View.VISIBLE);
        }
        updateAddButton();
    }

    private void updateVoiceToggle() {
        // Acts only after switch data has loaded and voice is allowed locally. The hide flag wins
        // over the open flag; with neither set, the visibility from restoreFromBundle stays.
        if (null == switchEntity || voiceToggleView == null) {
            return;
        }
        if (!isVoiceEnabled()) {
            return;
        }
        if (switchEntity.isVoiceInputHide()) {
            voiceToggleView.setVisibility(View.GONE);
        } else if (switchEntity.isVoiceInputOpen()) {
            voiceToggleView.setVisibility(View.VISIBLE);
            boolean isVoiceMode = (Boolean) SharedPrefUtils.get(getHostContext(), "key_input_mode_is_voice" + chatView.getTargetId(), false);
            if (isVoiceMode) {
                // Reopens voice mode saved for this target without the verify check; the audio
                // permission is still requested.
                startVoiceMode(false);
            }
        }
    }

    /**
     * Only ever hides the plus button, never shows it: always in lite mode, otherwise when the
     * switch data asks for it.
     */
    private void updateAddButton() {
        if (PlatformEnv.isLiteMode()) {
            if (plusButton == null) {
                return;
            }
            plusButton.setVisibility(View.GONE);
            return;
        }
        if (null == switchEntity || !switchEntity.isAddHide()) {
            return;
        }
        if (plusButton == null) {
            return;
        }
        plusButton.setVisibility(View.GONE);
    }

    private void updateGiftButton() {
        if (null == switchEntity) {
            return;
        }
        if (giftButton == null) {
            return;
        }
        // Hidden when the switch says so, or when there is no room (id 0 or below) and the global
        // gift entry is off. For example, room 0 with the entry off is hidden, while room 123 is
        // shown unless the hide flag is set.
        if (switchEntity.isGiftHide() || (switchEntity.getRoomId() <= 0 && !GlobalUser.isGiftEntryEnabled())) {
            giftButton.setVisibility(View.GONE);
        } else {
            giftButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Repeats the visibility rule from updateGiftButton, then checks switch type 4, which shows
     * its own tip when locked. Only a button that is not visible shows the "not supported" toast;
     * a missing entity fails silently.
     */
    public boolean canSendGift() {
        if (giftButton == null || giftButton.getVisibility() != View.VISIBLE) {
            ToastUtils.showToast(getActivity(), "暂不支持送礼");
            return false;
        }
        if (null == switchEntity) {
            return false;
        }

        if (switchEntity.isGiftHide() || (switchEntity.getRoomId() <= 0 && !GlobalUser.isGiftEntryEnabled())) {
            return false;
        }
        return !isSwitchLocked(4);
    }

    public void showPanel() {
        if (inputDelegate != null) {
            inputDelegate.show(true);
        }
    }

    public void setPanelMode(int mode) {
        if (inputDelegate != null) {
            inputDelegate.setMode(mode);
        }
    }

    public void hidePanel() {
        if (inputDelegate != null) {
            inputDelegate.show(false);
        }
    }

    /**
     * The keyboard-height spacer is hidden because the panel, sized to the same height, now fills
     * that space.
     */
    private void showEmoticonPanel() {
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
        emoticonPanel.setVisibility(View.VISIBLE);
        emoticonButton.setImageResource(emoticonIconRes);
    }

    private void showMorePanel() {
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
        morePanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResumeState() {
        super.onResumeState();
        // If a keyboard request was pending when the screen paused, it is requested again 100ms
        // after resume.
        if (this.inputFocusPending && this.inputEditText != null) {
            requestInputFocusDelayed(100);
        }
    }

    private void applyKeyboardHeight() {
        // Heights at or below minKeyboardHeight are ignored. Otherwise both panels and the spacer
        // get exactly the keyboard height, and setLayoutParams runs only on a real change to avoid
        // extra layout passes.
        if (keyboardHeight > minKeyboardHeight) {
            if (emoticonPanel != null) {
                ViewGroup.LayoutParams params = emoticonPanel.getLayoutParams();
                if (params.height != keyboardHeight) {
                    params.height = keyboardHeight;
                    emoticonPanel.setLayoutParams(params);
                }
            }
            if (morePanel != null) {
                ViewGroup.LayoutParams params = morePanel.getLayoutParams();
                if (params.height != keyboardHeight) {
                    params.height = keyboardHeight;
                    morePanel.setLayoutParams(params);
                }
            }
            if (divider != null) {
                ViewGroup.LayoutParams params = divider.getLayoutParams();
                if (params.height != keyboardHeight) {
                    params.height = keyboardHeight;
                    divider.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Compares against GONE, so an INVISIBLE panel still counts as showing.
     */
    public boolean isEmoticonShowing() {
        return emoticonPanel != null && emoticonPanel.getVisibility() != View.GONE;
    }

    public boolean isMorePanelShowing() {
        return morePanel != null && morePanel.getVisibility() != View.GONE;
    }

    @Override
    public void onKeyboardChanged(boolean visible, int height) {
        super.onKeyboardChanged(visible, height);
        if (visible) {
            // A new non-zero height is saved to preferences and applied to the panels at once; a
            // zero or unchanged height is skipped.
            if (height > 0 && keyboardHeight != height) {
                preferences.edit().putInt("pref_moblie_liveroom_keyboard_height", height).apply();
                keyboardHeight = height;
                applyKeyboardHeight();
            }
            // Any keyboard appearance switches to keyboard mode, closing panels and voice views,
            // and shows the spacer so content sits above the keyboard.
            setInputMode(MODE_KEYBOARD);
            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }
        } else {
            // When the keyboard hides, focus and the spacer go, but the mode is left as is.
            if (inputEditText != null) {
                inputEditText.clearFocus();
            }
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // All clicks are dropped while LoginUtils.isClickAllowed() returns false.
        if (!LoginUtils.isClickAllowed()) {
            return;
        }
        if (v.getId() == R.id.chat_input_send_btn) { // 发送文字按钮
            sendMessage();
        } else if (v.getId() == R.id.chat_input_emoticon_btn) { // 表情按钮
            setInputMode(MODE_EMOJI);
        } else if (v.getId() == R.id.chat_input_voice_toggle) { // 语音视图切换按钮
            startVoiceMode(true);
        } else if (v.getId() == R.id.chat_input_more_btn) { // 更多按钮
            // Switch type 1 guards the more panel; when locked, a tip is shown and the panel stays
            // closed.
            if (isSwitchLocked(1)) {
                return;
            }
            setInputMode(MODE_MORE);
        } else if (v.getId() == R.id.chat_input_gift_btn) { // 礼物
            if (!canSendGift()) {
                return;
            }
            // Panels and keyboard close before the chat view opens its gift panel.
            setInputMode(MODE_DEFAULT);
            chatView.showGiftPanel();
        }
    }

    /**
     * check=false skips the verify step, which is used when restoring a saved voice mode. A
     * missing chat view or voice being disabled stops it with no feedback.
     */
    private void startVoiceMode(boolean check) {
        if (chatView == null) {
            return;
        }
        if (!isVoiceEnabled()) {
            return;
        }
        // 已处于语音模式时再次切换会回到键盘输入
        if (inputMode == MODE_VOICE) {
            setInputMode(MODE_VOICE);
        } else {
            // 判断是否被禁用
            if (isSwitchLocked(6)) {
                return;
            }
            if (check && ensureLoggedIn()) {
                return;
            }
            // Voice mode starts only after RECORD_AUDIO is granted. A denial clears the saved
            // voice flag for this target, so the next load does not try to restore voice mode
            // again.
            MsgCenterSdk.getInstance().requestPermissions(getActivity(), R.string.chat_record_audio_permission_title,
                    getHostContext().getString(R.string.chat_record_audio_permission_desc), new PermissionCallback() {
                @Override
                public void onGranted() {
                    if (isHostInvalid()) {
                        return;
                    }
                    setInputMode(MODE_VOICE);
                }

                @Override
                public void onDenied() {
                    if (isHostInvalid() || chatView == null) {
                        return;
                    }
                    SharedPrefUtils.put(getHostContext(), "key_input_mode_is_voice" + chatView.getTargetId(), false);
                }
            }, new String[]{"android.permission.RECORD_AUDIO"});
        }
    }

    /**
     * Order of checks: the chat must not be loading, the network must be up, the trimmed text must
     * be non-empty, VIP emoticons are stripped for non-VIP users, then the verify gate; only then
     * is the text sent and the box cleared.
     */
    private void sendMessage() {
        if (chatView.isLoading()) {
            ToastUtils.showTipToast(getHostContext(), "加载中，请稍后再试");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showToast(getHostContext(), R.string.network_unavailable);
            return;
        }
        inputText = inputEditText.getText().toString().trim();

        ResultPair<Boolean, String> ret = validateInput(mActivity, inputText);
        if (!ret.getFirst()) {
            String errMsg = ret.getSecond();
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtils.showToast(mActivity, errMsg, 1);
            }
            return;
        }

        inputText = MsgCenterSdk.getInstance().filterVipEmoticon(getHostContext(), !GlobalUser.isVip(), inputText);
        if (ensureLoggedIn()) {
            return;
        }

        if (chatView != null) {
            chatView.sendText(inputText);
        }

        // Clearing fires the text watcher with length 0, which hides send and brings the plus
        // button back.
        clearInput();
    }

    private void clearInput() {
        inputEditText.setText("");
    }

    /**
     * Besides detaching the listeners, this releases the shared voice recorder helper, so a
     * recording in progress is ended here too.
     */
    private void releaseInputListeners() {
        if (null != inputEditText) {
            inputEditText.setOnClickListener(null);
            inputEditText.setOnKeyPreImeListener(null);
            inputEditText.removeTextChangedListener(textWatcher);
        }
        VoiceRecordHelper.INSTANCE.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners and the recorder are released after the base teardown, then the delegate is
        // destroyed if one was created.
        releaseInputListeners();
        if (null != inputDelegate) {
            inputDelegate.onDestroy();
        }
    }

    /**
     * Only onTextChanged acts; each change re-applies the length cap and the send-button state.
     */
    protected class InputTextWatcher implements TextWatcher {

        public void afterTextChanged(Editable arg0) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            limitInputLength();
        }
    }

    /**
     * VIP users tapping a VIP emoticon get no extra step; everyone else is shown the VIP guide.
     */
    private void onVipEmoticonClicked() {
        if (!GlobalUser.isVip()) {
            MsgCenterSdk.getInstance().showVipGuide(getHostContext());
        }
    }

    /**
     * Skipped entirely in lite mode, where switchEntity stays null. Otherwise the request is keyed
     * by the activity class, the target id and the chat type.
     */
    public void loadSwitchEntity() {
        if (PlatformEnv.isLiteMode()) {
            return;
        }
        if (chatView != null) {
            ChatApi.fetchChatSwitch(getActivity().getClass(), chatView.getTargetId(), chatView.getChatType(), new RequestCallback<ChatMoreSwitchEntity>() {
                @Override
                public void onNetworkError() {
                    // Network errors go through the same path as server failures.
                    onFail(-1, null);
                }

                @Override
                public void onSuccess(ChatMoreSwitchEntity entity) {
                    if (isHostInvalid()) {
                        return;
                    }
                    // Stored before the refresh calls because each update method reads the field
                    // rather than the parameter.
                    switchEntity = entity;
                    // 刷新语音、更多和礼物按钮
                    updateVoiceToggle();
                    updateAddButton();
                    updateGiftButton();
                    if (null != morePanel && null != entity) {
                        // The more panel items come only from the server list; until then the
                        // panel has whatever data it had before.
                        morePanel.setData(entity.getSwitchList());
                    }
                }

                @Override
                public void onFail(Integer statusCode, String errorMessage) {
                    // On failure a newly built entity replaces null, so later checks run against
                    // it instead of the null fallback.
                    switchEntity = new ChatMoreSwitchEntity();
                    if (isHostInvalid()) {
                        return;
                    }
                }
            });
        }
    }

    /**
     * When the chat's target user matches the follow event, the switch data is reloaded,
     * refreshing the button states and panel items.
     */
    public void onEventMainThread(FollowEvent event) {
        if (event != null && chatView != null) {
            if (chatView.getTargetUser() != null && chatView.getTargetUser().getUserId() == event.userId) {
                loadSwitchEntity();
            }
        }
    }

    /**
     * 是否允许显示语音按钮
     *
     * @return boolean 是否显示语音按钮
     */
    public boolean isVoiceEnabled() {
        // Voice is off in lite mode and in star private chats, and otherwise follows the global
        // voice-input config.
        if (PlatformEnv.isLiteMode()) {
            return false;
        }
        return ConfigSwitch.isVoiceInputEnabled() && !privateChatStar;
    }

    /**
     * null is treated as empty. Empty input gives false plus the empty-input tip; anything else
     * gives true with a null message, so sendMessage shows no toast.
     */
    private static ResultPair<Boolean, String> validateInput(Context context, String input) {
        ResultPair<Boolean, String> ret = new ResultPair<Boolean, String>(false, null);

        if (input == null) {
            input = "";
        }

        if (TextUtils.isEmpty(input)) {
            ret.setSecond(context.getString(R.string.chat_input_empty_tips));
            return ret;
        }
        ret.setFirst(true);
        return ret;
    }

    /**
     * Maps recording start to RoomSilentEvent value 1 and stop to 0 and reposts it on EventBus2.
     */
    public void onEventMainThread(VoiceRecordStateevent event) {
        if (event != null) {
            EventBus2.getInstance().post(new RoomSilentEvent(event.isStart() ? 1 : 0, false));
        }
    }

    public void setPanelVisible(boolean visible) {
        if (this.panelContainer != null) {
            this.panelContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 更新语音视图右边距
     */
    private void updateVoiceRecordMargin() {
        // Right margin = screen width - (anchor x + anchor width). For example, a 1080px screen
        // with the anchor at x 900 and 120 wide gives 60, so the record view ends where the anchor
        // ends. The update is skipped while the anchor is at x 0 or not yet measured.
        if (isHostInvalid()) {
            return;
        }
        final int[] location = new int[2];
        rightAnchor.getLocationOnScreen(location);
        final int rightAnchorWidth = rightAnchor.getMeasuredWidth();
        if (location[0] == 0 || rightAnchorWidth == 0) {
            return;
        }
        if (!(voiceRecordView.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) voiceRecordView.getLayoutParams();
        int curMargin = params.rightMargin;
        int targetMargin = DisplayUtils.getScreenWidth(getHostContext()) - (rightAnchorWidth + location[0]);
        if (targetMargin != curMargin) {
            params.rightMargin = targetMargin;
            // Posted rather than applied directly because this can run from a layout callback; the
            // params are already changed, and the post triggers the relayout.
            voiceRecordView.post(new Runnable() {
                @Override
                public void run() {
                    voiceRecordView.setLayoutParams(params);
                }
            });
        }
    }

    /**
     * Returns 0 until switch data has loaded, the same value updateGiftButton treats as "no room".
     */
    public int getRoomId() {
        if (switchEntity != null) {
            return switchEntity.getRoomId();
        }
        return 0;
    }

    private void prepareGlobalState() {
        // The verify state is fetched only for a logged-in user whose state still reads -1.
        if (GlobalUser.isLogin() && GlobalUser.getVerifyState() == -1) {
            GlobalUser.fetchVerifyState(getActivity(), GlobalUser.getUserId(), GlobalUser.getToken());
        }
    }


    /**
     * Message types 8, 10, 12 and 13 get no input bar; every other value, including the 0 read
     * from a bundle without the key, is supported.
     */
    private boolean isSupportedMsgType(int msgType) {
        return msgType != 8
                && msgType != 10
                && msgType != 12
                && msgType != 13;
    }
}
