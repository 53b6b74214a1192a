/*
 * Renders a party invite message as a chat bubble and lets the user join the invited room from it.
 * createView inflates the layout and caches its views. bindData then reads the invite extension
 * from each message, loads the avatar and cover images, and mirrors constraints and corner radii
 * for the left or right side. Tapping the enter button enters the room directly, shows a toast
 * when already in it, or asks for confirmation when in another room and the guest's nickname is
 * known. Long pressing the content asks the listener for a popup.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.bubble;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.AppConfig;
import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.image.ImageUrlUtils;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.common.widget.common.roundedimageview.RoundedImageView;
import com.zaltatro.fanxing.allinone.watch.liveroominone.data.LiveRoomInfo;
import com.zaltatro.fanxing.allinone.watch.liveroominone.helper.NightModeManager;
import com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.helper.RoomListHelper;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.MsgChatAdapter;
import com.zaltatro.fanxing.allinone.watch.msgcenter.chat.ChatApi;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgEntityBaseForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.PartyInviteMsgExt;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.msgcenter.MsgCenterDelegate;
import com.zaltatro.fanxing2.R;

/**
 * 派对邀请消息item
 */

public class PartyInviteViewHolder extends BaseMsgItem<MsgEntityBaseForUI> implements View.OnClickListener, View.OnLongClickListener {

    View rootView;
    ImageView avatarView;
    TextView nicknameView;
    LinearLayout contentLayout;
    RoundedImageView bubbleImage;
    RoundedImageView bubbleContainer;
    ImageView roomCoverImage;
    PartyInviteMsgExt inviteExt;
    MsgEntityBaseForUI msgEntity;
    TextView inviteTitleView;
    boolean leftView;

    private TextView enterButton;

    /**
     * Java runs field initializers after super() returns, so this uses the context the base class
     * holds by then.
     */
    private int cornerRadius = DensityUtils.dip2px(context, 15);
    private MsgEntityBaseForUI msg;

    /**
     * This is read once when the holder is built, so later night mode changes do not affect this
     * holder.
     */
    boolean roomEnabled = NightModeManager.getInstance().isNightMode() && AppConfig.enabled;

    public PartyInviteViewHolder(Context context, MsgChatAdapter onBubbleClickListener, boolean leftView) {
        super(context, onBubbleClickListener);
    }

    @Override
    public View createView(ViewGroup parent) {
        View view = inflater.inflate(R.layout.party_invite_msg_item, parent, false);
        initViews(view);
        return view;
    }

    @Override
    public void bindData(MsgEntityBaseForUI msg) {
        // msg is stored before the extension check so the long press popup still has a message
        // when the invite data is missing. msgEntity, which enterRoom uses for the sender uid, is
        // set only for valid invites.
        this.msg = msg;
        leftView = msg.isLeftView();
        inviteExt = msg.msgExtInfo.getCustomExtInfo(PartyInviteMsgExt.class);
        // Without an invite extension, the views keep whatever a previous bind put there, and
        // inviteExt stays null so the enter button does nothing.
        if (inviteExt == null) {
            return;
        }
        msgEntity = msg;

        String avatar = ImageUrlUtils.format(listener.getAvatarUrl(msg.uid), "");
        ImageLoader.with(context).load(ImageUrlUtils.format(avatar, "")).circle().placeholder(R.drawable.default_avatar).into(avatarView);
        // The same cover URL feeds a bordered circular thumbnail here and the full bubble
        // background below.
        ImageLoader.with(context).load(ImageUrlUtils.format(inviteExt.url, "")).circle()
                .border(DensityUtils.dip2px(context, 2), context.getResources().getColor(R.color.party_invite_cover_border))
                .placeholder(R.drawable.party_invite_cover_default).into(roomCoverImage);
        ImageLoader.with(context).load(ImageUrlUtils.format(inviteExt.url, "")).into(bubbleImage);

        String content = inviteExt.title.replace("", "\n");
        inviteTitleView.setText(content);

        // The container background must be a GradientDrawable, or this cast throws; it is changed
        // in place and then set back below.
        GradientDrawable drawable = (GradientDrawable) bubbleContainer.getBackground();
        ConstraintLayout.LayoutParams avatarParams = ((ConstraintLayout.LayoutParams) avatarView.getLayoutParams());
        ConstraintLayout.LayoutParams contentParams = ((ConstraintLayout.LayoutParams) contentLayout.getLayoutParams());
        // Both sides set one constraint and clear the opposite one, because a recycled holder may
        // have been laid out for the other side last time, and a leftover constraint would pull
        // the view both ways.
        if (leftView) {
            // 左侧样式
            avatarParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            avatarParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            contentParams.leftToRight = avatarView.getId();
            contentParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
            // Corner radii come in x,y pairs clockwise from the top left, so the left side rounds
            // only its top right corner and the right side only its top left.
            drawable.setCornerRadii(new float[]{0, 0, cornerRadius, cornerRadius,  0, 0, 0,  0});
            bubbleImage.setCornerRadius(0, DensityUtils.dip2px(context, 15), 0, 0);
        } else {
            // 右侧样式
            avatarParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            avatarParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            contentParams.rightToLeft = avatarView.getId();
            contentParams.leftToRight = ConstraintLayout.LayoutParams.UNSET;
            drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0, 0,  0, 0, 0,  0});
            bubbleImage.setCornerRadius(DensityUtils.dip2px(context, 15), 0, 0, 0);
        }
        bubbleContainer.setBackground(drawable);
        contentLayout.setOnLongClickListener(this);
    }

    private void initViews(View view) {
        if (view == null) {
            return;
        }
        rootView = view;
        avatarView = view.findViewById(R.id.chat_avatar);
        nicknameView = view.findViewById(R.id.chat_nickname);
        contentLayout = view.findViewById(R.id.chat_content);
        bubbleImage = view.findViewById(R.id.party_invite_image);
        bubbleContainer = view.findViewById(R.id.party_invite_container);
        roomCoverImage = view.findViewById(R.id.party_invite_room_cover);
        inviteTitleView = view.findViewById(R.id.party_invite_title);
        enterButton = view.findViewById(R.id.party_invite_enter);
        enterButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (inviteExt == null) {
            return;
        }
        // Not in any room, the tap enters at once. Already in the invited room, it only shows a
        // toast. In another room, it confirms first, but only when the guest's nickname is known;
        // otherwise the tap is ignored.
        if (!LiveRoomInfo.isInRoom()) {
            enterRoom();
        } else if (LiveRoomInfo.isInRoom() && LiveRoomInfo.getRoomId() == inviteExt.roomId) {
            ToastUtils.show(context, "", 1);
        } else if (listener.getGuestUserInfo() != null && !TextUtils.isEmpty(listener.getGuestUserInfo().getNickName())) {
            if (LiveRoomInfo.isInRoom()) {
                String nick = "";
                if (MsgCenterDelegate.getInstance().isEnabled()) {
                    // The name shown is the guest's when the invite came from them (left side) and
                    // the current user's when this user sent it.
                    nick = nick + (leftView ? listener.getGuestUserInfo().getNickName() : com.zaltatro.fanxing.allinone.common.global.GlobalUser.getUserInfo().getNickName()) + "";
                } else {
                    nick = nick + (leftView ? listener.getGuestUserInfo().getNickName() : com.zaltatro.fanxing.allinone.common.global.GlobalUser.getUserInfo().getNickName()) + "";
                }
                // Confirming runs enterRoom, while the cancel Runnable is empty, so declining does
                // nothing here.
                MsgCenterDelegate.getInstance().showConfirmDialog(context, "", nick, "", "", true, new Runnable() {
                    @Override
                    public void run() {
                        enterRoom();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else {
                String nick = "";
                nick += (leftView ? listener.getGuestUserInfo().getNickName() : com.zaltatro.fanxing.allinone.common.global.GlobalUser.getUserInfo().getNickName()) + "";
                MsgCenterDelegate.getInstance().showConfirmDialog(context, "", nick, "",
                        "", true, new Runnable() {
                            @Override
                            public void run() {
                                enterRoom();
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
            }
        }
    }

    private void enterRoom() {
        // 进入直播间过度
        StatisticsReporter.onEvent(context, StatisticsReporter.MSG_CENTER_ENTER_ROOM, inviteExt.roomId + "");
        // Opens the invited room as a single-room list built around inviteExt.roomId, with this
        // screen's source and from code attached.
        com.zaltatro.fanxing.router.LiveRoomRouter.create().setRoomList(RoomListHelper.createRoomList(0, inviteExt.roomId, 23, ""))
                .setFromCode(2295).setSource(Source.FX_IM_MSG_CENTER_ENTER).setSingleRoom(true).enter(context);
        // Only invites received from the other user report that user's uid, and only when the
        // context is an Activity so its class can be passed on.
        if (leftView) {
            long otherUid = msgEntity.uid;
            if (context instanceof Activity) {
                openChatRoom((Class<? extends Activity>) context.getClass(), otherUid);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.showPopup(v, msg);
        }
        // Returning false leaves the long press unconsumed after the popup is requested.
        return false;
    }

    public void openChatRoom(Class<? extends Activity> clazz, long targetKugouId) {
        // All three callbacks are empty, so the outcome of this report is neither shown nor
        // retried.
        ChatApi.reportShare(clazz, targetKugouId, new com.zaltatro.fanxing.allinone.network.callback.StringCallback() {
            @Override
            public void onFail(Integer errCode, String errMsg) {
            }

            @Override
            public void onSuccess(String from) {
            }

            public void onNetworkError() {
            }
        });
    }
}
