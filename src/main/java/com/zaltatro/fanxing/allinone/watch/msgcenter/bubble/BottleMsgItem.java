/*
 * Chat row for a bottle message. createView inflates the bottle layout, and bindMessage fills
 * text, picture, avatar, time and night-style colours from the message's bottle extension. A tap
 * on the action button uses that same extension to enter the bottle's live room. The extension is
 * kept in bottleExt between bindMessage and onClick, so a click acts on the last message bound.
 * The inLiveRoom value, fixed at construction, decides between reporting the entry and passing the
 * bottle id on to the room.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.bubble;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.image.ImageUrlUtils;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.watch.liveroominone.helper.NightModeManager;
import com.zaltatro.fanxing.allinone.watch.liveroominone.protocol.BottleEnterReporter;
import com.zaltatro.fanxing.allinone.watch.liveroominone.state.LiveRoomState;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.MsgChatAdapter;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.BottleBusinessExt;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgEntityBaseForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgExtInfo;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.TimeFormatUtil;
import com.zaltatro.fanxing.enter.LiveRoomEnterBuilder;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.entity.MobileLiveRoomListItemEntity;
import com.zaltatro.fanxing.media.mobilelive.entity.MobileLiveRoomListEntity;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;

public class BottleMsgItem extends BaseMsgItem<MsgEntityBaseForUI> implements View.OnClickListener {
    protected View rootView;
    protected ImageView avatarView;
    protected View actionView;
    protected TextView timeView;
    protected TextView contentView;
    protected ImageView picView;
    protected View bgView;
    /**
     * Set on each bind, and null when the message carries no bottle extension; onClick treats null
     * like a missing room.
     */
    private BottleBusinessExt bottleExt;
    //true:在直播间内
    boolean inLiveRoom;
    /**
     * Unlike the bubble rows, this depends only on night mode and the app flag, not on the
     * adapter's orientation.
     */
    boolean useNewStyle;

    public BottleMsgItem(Context context, MsgChatAdapter listener, boolean isInLiveRoom) {
        super(context, listener);
        this.inLiveRoom = isInLiveRoom;
        useNewStyle = NightModeManager.getInstance().isNightMode() && com.zaltatro.fanxing.AppConfig.newStyleEnabled;
    }

    @Override
    public View createView(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_msg_bottle, parent, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        if (view == null) {
            return;
        }
        this.rootView = view;
        avatarView = view.findViewById(R.id.msg_avatar);
        timeView = view.findViewById(R.id.msg_time);
        actionView = view.findViewById(R.id.bottle_action);
        contentView = view.findViewById(R.id.bottle_content);
        picView = view.findViewById(R.id.bottle_pic);
        bgView = view.findViewById(R.id.bottle_bg);
        // Only the action button takes taps; the rest of the row is display only.
        actionView.setOnClickListener(this);
    }

    @Override
    public void bindMessage(MsgEntityBaseForUI bean) {
        MsgExtInfo msgExtInfo = bean.getMsgExtInfo();
        // Cleared first so a reused row never keeps the previous message's bottle when the new
        // message has no extension of that type.
        bottleExt = null;
        if (msgExtInfo.getChatExtInfo(bean.fxMsgType) instanceof BottleBusinessExt) {
            bottleExt = (BottleBusinessExt) msgExtInfo.getChatExtInfo(bean.fxMsgType);
        }
        contentView.setText(bean.getTextContent());
        // The placeholder colour also stands in for the picture when there is no extension.
        int defaultRes = useNewStyle ? R.color.bottle_pic_placeholder_new : R.color.bottle_pic_placeholder;
        if (bottleExt != null) {
            String url = ImageUrlUtils.getPicUrl(bottleExt.outPic, "");
            ImageLoader.with(context).load(url).placeholder(defaultRes).scaleType(ImageView.ScaleType.CENTER_CROP).into(picView);
        } else {
            picView.setImageResource(defaultRes);
        }
        // Without an extension, an empty URL is passed to the loader with the default avatar as
        // placeholder.
        String url = bottleExt != null ? ImageUrlUtils.getAvatarUrl(bottleExt.pic, "") : "";
        ImageLoader.with(context).load(url).asCircle().placeholder(R.drawable.default_avatar).into(avatarView);

        if (bean.isShowTime()) {
            timeView.setText(TimeFormatUtil.formatTime(bean.addtime, true, true));
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }
        // Both branches set the row background, the text colour and the action background, so a
        // recycled row does not keep the other style.
        if (useNewStyle) {
            actionView.setBackgroundResource(R.drawable.bottle_action_bg_new);
            contentView.setTextColor(Color.WHITE);
            bgView.setBackgroundResource(R.color.bottle_bg_new);
        } else {
            bgView.setBackgroundResource(R.color.bottle_bg);
            contentView.setTextColor(contentView.getContext().getResources().getColor(R.color.msg_text));
            actionView.setBackgroundResource(R.drawable.bottle_action_bg);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == actionView.getId()) {
            // Four outcomes. With no bottle or a room id of 0, a toast points the user to the live
            // room's bottle feature. Inside the bottle's own room, a toast says the user is
            // already there. Inside a different room, it enters without a bottle id and then
            // reports the entry. Outside any room, it enters with the bottle id.
            if (bottleExt == null || bottleExt.roomId == 0) {
                ToastUtils.show(v.getContext(), "请前往直播间-心愿漂流瓶查看", Toast.LENGTH_SHORT, 1);
            } else {
                if (inLiveRoom) {
                    if (bottleExt.roomId == LiveRoomState.getRoomId()) {
                        ToastUtils.show(v.getContext(), "你正在当前直播间", Toast.LENGTH_SHORT, 1);
                    } else {
                        //1.进入直播间
                        enterLiveRoom(bottleExt, null);
                        //2.上报
                        new BottleEnterReporter().report(bottleExt.bottleId, bottleExt.roomId, bottleExt.starId);
                    }
                } else {
                    enterLiveRoom(bottleExt, bottleExt.bottleId);
                }
            }
        }
    }

    /**
     * Builds a one-room list with no next page, so the entry carries only the bottle's room. The
     * entry is tagged with the bottle source and a fixed entry id.
     */
    public void enterLiveRoom(BottleBusinessExt bean, String bottleId) {
        MobileLiveRoomListEntity entity = new MobileLiveRoomListEntity(false);
        ArrayList<MobileLiveRoomListItemEntity> lists = new ArrayList<>();
        MobileLiveRoomListItemEntity mEntity = new MobileLiveRoomListItemEntity();
        mEntity.setRoomId(bean.roomId);
        lists.add(mEntity);
        entity.setLiveRoomLists(lists);
        entity.setHasNextPage(false);

        LiveRoomEnterBuilder enterBuilder = LiveRoomEnterBuilder.create()
                .setSource(Source.FX_APP_BOTTLE_IM_ENTER)
                .setRoomList(entity)
                .setEntryId(2396);
        // bottleId is only checked for emptiness; the id actually set is bean.bottleId, so callers
        // pass null to leave it out.
        if (!TextUtils.isEmpty(bottleId)) {
            enterBuilder.setBottleId(bean.bottleId);
        }
        // The current room's details are added as the origin only when the target is a different
        // room.
        if (bean.roomId != LiveRoomState.getRoomId()) {
            enterBuilder.setFromRoom(LiveRoomState.getRoomId())
                    .setFromStar(LiveRoomState.getStarKugouId())
                    .setFromRoomType(LiveRoomState.getRoomType())
                    .setFromRoom(LiveRoomState.getRoomSource());
        }
        enterBuilder.enter(context);
        // A click statistic carrying the star id as text is sent after the entry call, whichever
        // branch was taken.
        StatisticsReporter.onEvent(context, "fx_bottle_entrance_click", "3", bean.starId + "");
    }
}
