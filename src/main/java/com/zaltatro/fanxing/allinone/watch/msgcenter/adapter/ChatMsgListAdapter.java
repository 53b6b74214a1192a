/*
 * Maps ChatMsgEntityForUI messages to bubble holder classes for a chat list. getItemViewType folds
 * fxMsgType, and for some types also msgtype, the sub-message type, the message's side and lite
 * mode, into a code from 0 to 19. createItem turns that code into a holder. Any code createItem
 * does not match, including the 0 used for null items, lite mode and unknown fxMsgType, is drawn
 * by DefaultMsgRenderer. One VoiceMsgPlayer is created with the adapter and shared by every voice
 * holder, and release() destroys it after the base release.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.zaltatro.fanxing.allinone.core.AppConfig;
import com.zaltatro.fanxing.allinone.watch.msgcenter.bubble.BaseMsgItem;
import com.zaltatro.fanxing.allinone.watch.msgcenter.bubble.BottleMsgItem;
import com.zaltatro.fanxing.allinone.watch.msgcenter.bubble.ChatCardHolder;
import com.zaltatro.fanxing.allinone.watch.msgcenter.bubble.ChatTipsHolder;
import com.zaltatro.fanxing.allinone.watch.msgcenter.bubble.CowGameHolder;
import com.zaltatro.fanxing.allinone.watch.msgcenter.bubble.DefaultMsgRenderer;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble.EmojiMsgHolder;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble.FansMsgHolder;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble.GameMsgHolder;
import com.zaltatro.fanxing.allinone.watch.msgcenter.bubble.GiftMsgHolder;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble.InteractMsgHolder;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble.LiveMsgHolder;
import com.zaltatro.fanxing.allinone.watch.msgcenter.bubble.MpInviteViewHolder;
import com.zaltatro.fanxing.allinone.watch.msgcenter.bubble.MpNotifyViewHolder;
import com.zaltatro.fanxing.allinone.watch.msgcenter.bubble.PartyInviteViewHolder;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble.RedPacketMsgHolder;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble.SpecialMsgHolder;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble.SysNoticeHolder;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble.SystemMsgHolder;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble.TextMsgHolder;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble.VoiceMsgHolder;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.MsgTypeChecker;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntityForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ExtBusinessData;
import com.zaltatro.fanxing.allinone.watch.msgcenter.ui.VoiceMsgPlayer;

public class ChatMsgListAdapter extends MsgChatAdapter<ChatMsgEntityForUI> {
    /**
     * Created in the constructor and passed to each VoiceMsgHolder, so all voice rows of this
     * adapter use the same player.
     */
    private VoiceMsgPlayer actionHelper;
    /**
     * Passed on to the special, cow game, party invite, bottle and emoji holders.
     */
    private boolean showGroupHeader;

    public ChatMsgListAdapter(Activity activity, boolean showGroupHeader, MsgChatAdapter.ChatCallback chatCallback) {
        super(activity, showGroupHeader, chatCallback);
        this.showGroupHeader = showGroupHeader;
        actionHelper = new VoiceMsgPlayer(activity, this);
    }

    @Override
    protected BaseMsgItem createItem(ViewGroup viewGroup, int i) {
        // i is a code from getItemViewType. Each test checks one value, so the order of the checks
        // (11 and 12 come after 16) does not change the result.
        if (i == 1) {
            return new TextMsgHolder(activity, this);
        }
        if (i == 2) {
            return new SystemMsgHolder(activity, this);
        }
        if (i == 3) {
            return new ChatCardHolder(activity, this);
        }
        if (i == 4) {
            return new VoiceMsgHolder(activity, this, actionHelper);
        }
        if (i == 5) {
            return new SpecialMsgHolder(activity, this, showGroupHeader);
        }
        if (i == 6) {
            return new CowGameHolder(activity, this, showGroupHeader);
        }
        if (i == 7) {
            return new LiveMsgHolder(activity, this);
        }
        if (i == 8) {
            return new RedPacketMsgHolder(activity, this);
        }
        if (i == 9) {
            return new SysNoticeHolder(activity, this);
        }
        if (i == 10) {
            return new ChatTipsHolder(activity, this);
        }
        if (i == 13) {
            return new FansMsgHolder(activity, this);
        }
        if (i == 14) {
            return new GameMsgHolder(activity, this);
        }
        if (i == 15) {
            return new InteractMsgHolder(activity, this);
        }
        if (i == 16) {
            return new GiftMsgHolder(activity, this);
        }
        if (i == 11) {
            return new PartyInviteViewHolder(activity, this, showGroupHeader);
        }
        if (i == 12) {
            return new BottleMsgItem(activity, this, showGroupHeader);
        }
        if (i == 17) {
            return new EmojiMsgHolder(activity, this, showGroupHeader);
        } else if (i == 18) {
            return new MpInviteViewHolder(activity, this);
        } else {
            // 19 gives MpNotifyViewHolder. Every other value, 0 included, falls through to
            // DefaultMsgRenderer.
            return i == 19 ? new MpNotifyViewHolder(activity, this) : new DefaultMsgRenderer(activity, this);
        }
    }

    @Override
    public int getItemViewType(int i) {
        int subMsgType;
        ChatMsgEntityForUI chatMsgEntityForUI = (ChatMsgEntityForUI) getItem(i);
        // A missing item gets code 0 and therefore the default renderer.
        if (chatMsgEntityForUI == null) {
            return 0;
        }
        int fxMsgType = chatMsgEntityForUI.getFxMsgType();
        // For fxMsgType 0 or 7, msgtype 10001 gives 2 (SystemMsgHolder), 10002 gives 3
        // (ChatCardHolder), and anything else gives 1 (TextMsgHolder).
        if (fxMsgType == 0 || fxMsgType == 7) {
            if (chatMsgEntityForUI.msgtype == 10001) {
                return 2;
            }
            return chatMsgEntityForUI.msgtype == 10002 ? 3 : 1;
        } else if (fxMsgType == 4) {
            // In lite mode, fxMsgType 4, 11, 1, 2, 14, 17, 18 and 12 all collapse to 0. Types 8,
            // 13, 20, 15, 16, 23, 21 and 22 map the same way whatever the mode.
            return AppConfig.isLiteMode() ? 0 : 4;
        } else if (fxMsgType == 8) {
            return 5;
        } else {
            if (fxMsgType == 13) {
                return 6;
            }
            if (fxMsgType == 11) {
                return AppConfig.isLiteMode() ? 0 : 7;
            } else if (fxMsgType == 1) {
                return AppConfig.isLiteMode() ? 0 : 8;
            } else if (fxMsgType == 2) {
                return AppConfig.isLiteMode() ? 0 : 9;
            } else if (fxMsgType == 14) {
                // Outside lite mode, fxMsgType 14 with msgtype 10006 gives 14 (GameMsgHolder), and
                // any other msgtype gives 10 (ChatTipsHolder).
                return AppConfig.isLiteMode() ? 0 : chatMsgEntityForUI.msgtype == 10006 ? 14 : 10;
            } else if (fxMsgType == 17) {
                if (AppConfig.isLiteMode()) {
                    return 0;
                }
                ExtBusinessData extBusinessData = chatMsgEntityForUI.getExtBusinessData();
                // With no ext business data the sub-message type counts as 0.
                if (extBusinessData != null) {
                    subMsgType = extBusinessData.subMsgType;
                } else {
                    subMsgType = 0;
                }
                // A message not on the left side with a sub-message type other than 3 falls back
                // to the plain text code 1. A left-side message, or any message with sub type 3,
                // gets 13 (FansMsgHolder). For example, a right-side message with no ext data
                // gives 1.
                if (!chatMsgEntityForUI.isLeftView() && subMsgType != 3) {
                    return 1;
                }
                return 13;
            } else if (fxMsgType == 18) {
                return AppConfig.isLiteMode() ? 0 : 15;
            } else {
                if (fxMsgType == 20) {
                    return 16;
                }
                if (fxMsgType == 15) {
                    return 11;
                }
                if (fxMsgType == 16) {
                    return 12;
                }
                if (fxMsgType == 23) {
                    return 17;
                }
                if (fxMsgType == 12) {
                    // Outside lite mode, fxMsgType 12 gives 7 (LiveMsgHolder, the same code as
                    // fxMsgType 11) when MsgTypeChecker.isSubMsgTypeFour is true, and otherwise
                    // gives 1 (text).
                    return AppConfig.isLiteMode() ? 0 : MsgTypeChecker.isSubMsgTypeFour(chatMsgEntityForUI) ? 7 : 1;
                }
                if (fxMsgType == 21) {
                    return 18;
                }
                // 22 gives 19 (MpNotifyViewHolder), and any fxMsgType not tested above gives 0.
                return fxMsgType == 22 ? 19 : 0;
            }
        }
    }

    @Override
    public void release() {
        // The base release runs first. After that the shared voice player is destroyed and the
        // adapter drops its reference to it.
        super.release();
        actionHelper.onDestroy();
        if (actionHelper != null) {
            actionHelper = null;
        }
    }
}
