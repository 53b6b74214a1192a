/*
 * Shows a game invitation message: text, a cover image (the first URL, or a default color), the
 * sender's avatar, an optional timestamp and themed colors, and reports an exposure event on every
 * bind. A tap on the click area either posts events that open the game dialog and hide the chat
 * (farm entry), opens the live room with the game link, or shows a toast when no room id exists.
 * cowExtInfo is set in bind and read in onClick, so a tap acts on the message bound last. The dark
 * theme is fixed when the holder is constructed.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.bubble;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.AppConfig;
import com.zaltatro.fanxing.allinone.common.base.AppContextHolder;
import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.allinone.common.helper.ImageUrlUtils;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.watch.liveroominone.helper.NightModeManager;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.MsgChatAdapter;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.CowGameExtInfo;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgEntityBaseForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgExtInfo;
import com.zaltatro.fanxing.allinone.watch.msgcenter.event.ChatViewHideEvent;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.TimeFormatUtil;
import com.zaltatro.fanxing.entity.MobileLiveRoomListItemEntity;
import com.zaltatro.fanxing.event.ShowFarmGameDialogEvent;
import com.zaltatro.fanxing.media.mobilelive.entity.MobileLiveRoomListEntity;
import com.zaltatro.fanxing.router.LiveRoomRouter;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CowGameHolder extends BaseMsgItem<MsgEntityBaseForUI> implements View.OnClickListener {

    protected View itemView;
    protected ImageView avatarView;
    protected TextView timeView;
    protected View clickView;
    protected TextView contentView;
    protected ImageView imageView;
    protected View backgroundView;
    private CowGameExtInfo cowExtInfo;
    /**
     * Chosen by the creator; it selects the click behavior and the "1" or "2" report values.
     */
    boolean isFarmEntry;
    boolean isDarkTheme;

    public CowGameHolder(Context context, MsgChatAdapter adapter,boolean isFarmEntry) {
        super(context, adapter);
        this.isFarmEntry = isFarmEntry;
        // Dark theme needs both night mode and the app-wide supportDarkTheme flag.
        this.isDarkTheme = NightModeManager.getInstance().isNightMode() && AppConfig.supportDarkTheme;
    }

    @Override
    public View createView(ViewGroup parent) {
        View view = this.inflater.inflate(R.layout.msg_cow_game_item, parent, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        if (view == null) {
            return;
        }
        itemView = view;
        avatarView = (ImageView) view.findViewById(R.id.avatar);
        timeView = (TextView) view.findViewById(R.id.time);
        clickView = view.findViewById(R.id.layout_click);
        contentView = (TextView) view.findViewById(R.id.desc);
        imageView = (ImageView) view.findViewById(R.id.tv_img);
        backgroundView = view.findViewById(R.id.content_layout);
        clickView.setOnClickListener(this);
    }

    @Override
    public void bind(MsgEntityBaseForUI data) {
        MsgExtInfo msgExtInfo = data.getMsgExtInfo();
        // Reset first so that a recycled holder does not keep the previous message's game info
        // when the new one has none.
        cowExtInfo = null;
        if(msgExtInfo.getChatExtInfo(data.fxMsgType) instanceof CowGameExtInfo){
            cowExtInfo = (CowGameExtInfo)msgExtInfo.getChatExtInfo(data.fxMsgType);
        }
        contentView.setText(data.getTextContent());
        // The same color resource serves as the image placeholder and as the fallback when there
        // is no URL.
        int defaultBg = isDarkTheme ? R.color.cow_game_default_bg_night : R.color.cow_game_default_bg;
        if(data.getMsgExtInfo()!=null &&data. getMsgExtInfo().msgData!=null && data.getMsgExtInfo().msgData.urls !=null && !data.getMsgExtInfo().msgData.urls.isEmpty()){
            // Only the first URL in msgData.urls is used.
            String icon = ImageUrlUtils.getImageUrl(data.getMsgExtInfo().msgData.urls.get(0), "");
            ImageLoader.with(mContext).load(icon).placeholder(defaultBg).scaleType(ImageView.ScaleType.CENTER_CROP).into(imageView);
        }else{
            imageView.setImageResource(defaultBg);
        }

        // Without game info an empty URL is loaded, and the default avatar placeholder is set on
        // the request.
        String avatar = cowExtInfo!=null?ImageUrlUtils.getAvatarUrl(cowExtInfo.userLogo, ""):"";
        ImageLoader.with(mContext).load(avatar).circleCrop().placeholder(R.drawable.default_avatar).into(avatarView);
        if (data.isShowTime()) {
            timeView.setText(TimeFormatUtil.formatTime(data.addtime, true, true));
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }
        if (isDarkTheme) {
            clickView.setBackgroundResource(R.drawable.cow_game_click_bg_night);
            contentView.setTextColor(Color.WHITE);
            backgroundView.setBackgroundResource(R.color.cow_game_content_bg_night);
        } else {
            backgroundView.setBackgroundResource(R.color.cow_game_content_bg);
            // The light-theme text color is read from resources on each bind.
            contentView.setTextColor(contentView.getContext().getResources().getColor(R.color.cow_game_text));
            clickView.setBackgroundResource(R.drawable.cow_game_click_bg);
        }
        // Exposure is reported on every bind, with "1" for farm entry and "2" otherwise, plus
        // reportParam or an empty string.
        StatisticsReporter.onEvent(itemView.getContext(), "fx_miniprogram_hitcowgame_im_in_expo", isFarmEntry?"1":"2", cowExtInfo!=null?cowExtInfo.reportParam:"");

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == clickView.getId()) {
            if (isFarmEntry) {
                ShowFarmGameDialogEvent event = new ShowFarmGameDialogEvent();
                event.type = 1;
                // The dialog gets the game link, or an empty string when the message carries no
                // game info.
                event.url = cowExtInfo!=null?cowExtInfo.link:"";
                EventBus2.getDefault().post(event);
                // The chat view is told to hide after the dialog event has been posted.
                EventBus2.getDefault().post(new ChatViewHideEvent());
            } else {
                // A room id of 0 counts as no room.
                if (cowExtInfo != null && cowExtInfo.roomId != 0) {
                    openLiveRoom(cowExtInfo.roomId, cowExtInfo.link);
                } else {
                    ToastUtils.show(AppContextHolder.getContext(), "请前往直播间-牛气冲天查看", 0, 1);
                }
            }
            // Both the entry value and the last argument are "1" for farm entry and "2" otherwise.
            StatisticsReporter.onEvent(itemView.getContext(), "fx_miniprogram_hitcowgame_im_in_click", isFarmEntry?"1":"2", cowExtInfo!=null?cowExtInfo.reportParam:"",!isFarmEntry?"2":"1");
        }
    }



    // Opens the live room; the game link is passed on to be shown in half screen
    public void openLiveRoom(int roomId, String link) {
        // A one-item room list with no next page gives the router exactly the target room.
        MobileLiveRoomListEntity entity = new MobileLiveRoomListEntity(false);
        ArrayList<MobileLiveRoomListItemEntity> list = new ArrayList<>();
        MobileLiveRoomListItemEntity item = new MobileLiveRoomListItemEntity();
        item.setRoomId(roomId);
        list.add(item);
        entity.setLiveRoomLists(list);
        entity.setHasNextPage(false);
        LiveRoomRouter request = LiveRoomRouter.create().setRoomList(entity);
        if (!TextUtils.isEmpty(link)) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("type", "2");
                // A link that already contains "type" is passed as it is; otherwise type=half is
                // appended, giving "game/page?type=half", or "game/page?a=1&type=half" when a
                // query is already present.
                jo.put("link", link.contains("type") ? link : link+(link.contains("?")?"&type=half":"?type=half" ));
                request.putExtra("KEY_GAME_ACTION_FROM_H5",jo.toString());
            } catch (JSONException e) {
                // On a JSON failure the room still opens, just without the game extra.
                e.printStackTrace();
            }
        }
        request.start(mContext);
    }
}
