/*
 * Shows Room entries as rows with an avatar, level icons, a live or resting state and a follow
 * button, for either a followed or a recommended list. updateRooms scans the adapter's current
 * dataList to find the first live row and the first resting row, and bind uses those positions so
 * each group gets a single header. updateRooms also stores each room's subscription flag in a map
 * keyed by user id. In edit state, entries already in the map are kept, so changes made while
 * editing survive refreshes until applySubscribeStates copies them back into the rooms. Taps on a
 * row's follow button go to the FollowClickListener with the room held in the button's tag.
 */
package com.zaltatro.fanxing.allinone.user.follow.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.skinpro.color.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.common.utils.ErrorLogUtils;
import com.zaltatro.fanxing.allinone.common.utils.LevelIconUtils;
import com.zaltatro.fanxing.allinone.user.follow.FollowClickListener;
import com.zaltatro.fanxing.allinone.user.follow.ListEditState;
import com.zaltatro.fanxing.allinone.watch.liveroom.hepler.SingerVerifyHelper;
import com.zaltatro.fanxing.allinone.watch.stardiamond.ui.FaStarDiamondKingView;
import com.zaltatro.fanxing.base.BaseListAdapter;
import com.zaltatro.fanxing.pro.imp.SingerExtEntity;
import com.zaltatro.fanxing.pro.imp.classify.Room;
import com.zaltatro.fanxing.ums.StatsReporter;
import com.zaltatro.fanxing.util.CdnUrlUtils;
import com.zaltatro.fanxing.util.ImageSizeUtils;
import com.zaltatro.fanxing2.res.DrawableResources;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;
import com.zaltatro.glide.CircleCropTransformation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基本的关注列表UI的适配器
 */
public class FollowRoomAdapter extends BaseListAdapter<Room> {
    public enum ListType {
        FOLLOWED, // 已关注
        RECOMMENED  // 推荐
    }

    public Context context;
    private LayoutInflater inflater;
    private FollowClickListener listener;
    /**
     * -1 means no live row exists, which never equals a real position, so bind shows no live
     * header.
     */
    private int liveIndex = -1; // 直播状态下的第一个角标
    private int restIndex = -1;// 休息状态下第一个角标
    /**
     * The first-row scan in updateRooms runs only while this is FOLLOWED, so recommended lists
     * keep liveIndex and restIndex at their last values.
     */
    private ListType listType = ListType.FOLLOWED;
    /**
     * Decides whether updateRooms overwrites cached subscription flags with server values
     * (COMPLETE) or keeps existing entries (EDIT).
     */
    private ListEditState editState = ListEditState.COMPLETE;
    public boolean showRestHint = true; //是否显示状态标签
    /**
     * The colors are read once when the adapter is built, so a skin change made later does not
     * reach rows until a new adapter exists; bind applies filterColor to the follow button.
     */
    int primaryColor = SkinColorManager.getInstance().getColor(SkinColorKey.PRIMARY);
    int secondaryColor = SkinColorManager.getInstance().getColor(SkinColorKey.SECONDARY);
    int filterColor = SkinColorManager.getInstance().getColor(SkinColorKey.ICON);
    /**
     * Passed to the king view and both level icon helpers on every bind, so set it before the list
     * is shown or call notifyDataSetChanged after changing it.
     */
    boolean vipEnabled = false;
    private Fragment fragment;

    /**
     * 编辑状态下记录订阅状态
     */
    @SuppressLint("UseSparseArrays")
    private Map<Long, Boolean> subscribeStates = new HashMap<Long, Boolean>();


    /**
     * The inflater comes from the fragment's activity, so the fragment must already be attached
     * when the adapter is constructed.
     */
    public FollowRoomAdapter(Fragment fragment, List<Room> list, FollowClickListener listener) {
        super(list);
        this.context = fragment.getActivity();
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.fragment = fragment;
    }

    public void setVipEnabled(boolean vipEnabled) {
        this.vipEnabled = vipEnabled;
    }

    /**
     * Recomputes the header positions and the subscription cache from the adapter's dataList, then
     * refreshes the list. Example: statuses [0, 2, 0, 1] give liveIndex 1 and restIndex 0.
     */
    public void updateRooms(List<Room> rooms) {
        if (listType == ListType.FOLLOWED) { // 已关注才展示指示器
            // Reset first so positions from an earlier list cannot leave a header on the wrong
            // row.
            liveIndex = -1;
            restIndex = -1;
            // With no data the method returns here, before notifyDataSetChanged, so the view is
            // not refreshed.
            if (this.dataList == null) {
                return;
            }
            for (int index = 0; index < this.dataList.size(); index++) {
                Room room = this.dataList.get(index);
                if (room != null) {
                    Long userId = Long.valueOf(room.getUserid());
                    // While editing, the user's pending toggles already in the map win over the
                    // server value; a room seen for the first time is still recorded.
                    if (editState == ListEditState.EDIT) {
                        // 编辑状态下只在没有缓存时记录当前的订阅状态
                        if (!subscribeStates.containsKey(userId)) {
                            subscribeStates.put(userId, Boolean.valueOf(room.getHasSubscribe()));
                        }
                    } else {
                        // Outside edit state the server's flag always replaces any cached entry.
                        subscribeStates.put(userId, Boolean.valueOf(room.getHasSubscribe()));
                    }

                    int status = room.getStatus();
                    // Statuses 1, 2, 3 and 6, and any party room, are grouped as live, using the
                    // same test as bind; the two must stay in step or headers land on rows drawn
                    // differently.
                    if (status == 1
                            || status == 2
                            || status == 3
                            || status == 6
                            || room.isPartyRoom()) { // 正在直播状态
                        if (liveIndex == -1) {
                            liveIndex = index;
                        }
                    }
                    if (status == 0) { // 休息中
                        if (restIndex == -1) {
                            restIndex = index;
                        }
                    }
                }
            }
        }
        // Runs for both list types, so a recommended list still redraws.
        super.notifyDataSetChanged();
    }

    /**
     * Reuses a recycled row and its holder from the view tag; a null item returns the row without
     * rebinding it.
     */
    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout params from the item root are not applied
            // against the list.
            convertView = inflater.inflate(LayoutResources.follow_room_item, null);
            holder = new RoomViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RoomViewHolder) convertView.getTag();
        }
        Room room = (Room) getItem(position);
        if (room == null)
            return convertView;
        holder.bind(room, position);
        return convertView;
    }

    /**
     * Caches the row's child views once per inflated row, so binding does not repeat findViewById.
     */
    class RoomViewHolder {
        public View indicatorContainer;
        public TextView indicatorText;
        public View badgeContainer;
        public ImageView avatarImage;
        public TextView nicknameText;
        public TextView statusText; // 直播状态标签
        public ImageView liveIcon; // 直播动画图标
        public View infoContainer; // 主标签内容区
        public ImageView richLevelIcon; // 富豪等级图标
        public ImageView starLevelIcon; // 星秀等级图标
        public FaStarDiamondKingView kingView;
        public View liveContainer; // 直播样式容器
        public View restContainer; // 休息状态
        public ImageView officialIcon; //官方认证标识
        public TextView labelText;//标签文本
        public TextView onlineTimeText;//在线标签文本
        public TextView sloganText;//宣传语
        private View topDivider;//顶部分割线
        private ImageView followButton;

        RoomViewHolder(View v) {
            indicatorContainer = v.findViewById(IdResources.indicator_container);
            indicatorText = (TextView) v.findViewById(IdResources.indicator_text);
            badgeContainer = v.findViewById(IdResources.badge_container);
            avatarImage = (ImageView) v.findViewById(IdResources.avatar_image);
            nicknameText = (TextView) v.findViewById(IdResources.nickname_text);
            statusText = (TextView) v.findViewById(IdResources.status_text);
            onlineTimeText = (TextView) v.findViewById(IdResources.online_time_text);
            liveIcon = (ImageView) v.findViewById(IdResources.live_icon);
            infoContainer = v.findViewById(IdResources.info_container);
            richLevelIcon = (ImageView) v.findViewById(IdResources.rich_level_icon);
            starLevelIcon = (ImageView) v.findViewById(IdResources.star_level_icon);
            kingView = (FaStarDiamondKingView) v.findViewById(IdResources.king_view);
            liveContainer = v.findViewById(IdResources.live_container);
            restContainer = v.findViewById(IdResources.rest_container);
            officialIcon = (ImageView) v.findViewById(IdResources.official_icon);
            labelText = (TextView) v.findViewById(IdResources.label_text);
            sloganText = (TextView) v.findViewById(IdResources.slogan_text);
            topDivider = v.findViewById(IdResources.top_divider);
            followButton = (ImageView) v.findViewById(IdResources.follow_button);
        }

        /**
         * Rows are recycled, so each branch sets the visibility of every view it touches; a branch
         * that skipped one would show values left from a row bound earlier.
         */
        void bind(Room room, int position) {
            kingView.setVisibility(View.GONE);
            indicatorContainer.setOnClickListener(null);
            int status = room.getStatus();
            // The official icon appears only when isOfficialSinger is 1 and singerExt says the
            // user is a singer. If level gating is enabled for that level, the level must also be
            // above 0; if gating is off, the icon is shown.
            if (room.isOfficialSinger == 1) {
                SingerExtEntity ext = room.singerExt;
                if (ext != null && ext.isSinger()) {
                    if (SingerVerifyHelper.isLevelEnabled(ext.getLevel())) {
                        if (ext.getLevel() > 0) {
                            officialIcon.setVisibility(View.VISIBLE);
                        } else {
                            officialIcon.setVisibility(View.GONE);
                        }
                    } else {
                        officialIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    officialIcon.setVisibility(View.GONE);
                }
            } else {
                officialIcon.setVisibility(View.GONE);
            }
            boolean isPartyRoom = room.isPartyRoom();
            // Live branch: same status set as updateRooms, with party rooms labelled differently
            // from ordinary live rooms.
            if (isPartyRoom || status == 1 || status == 2
                    || status == 3 || status == 6) {
                // 直播状态
                if (liveIndex == position && showRestHint) { // 直播状态只显示首个标识
                    indicatorContainer.setVisibility(View.VISIBLE);
                    indicatorText.setText("直播中");
                } else {
                    indicatorContainer.setVisibility(View.GONE);
                }
                liveContainer.setVisibility(View.VISIBLE);
                restContainer.setVisibility(View.GONE);
                infoContainer.setVisibility(View.VISIBLE);
                String statusTime = isPartyRoom ? "派对中" : "直播中";
                statusText.setText(statusTime);
                // Only status 3 with a non-empty slogan swaps the info area for the slogan line.
                if (status == 3 && !TextUtils.isEmpty(room.roomSlogan)) {
                    // 展示宣传语
                    sloganText.setVisibility(View.VISIBLE);
                    infoContainer.setVisibility(View.GONE);
                    sloganText.setText(room.roomSlogan);
                } else {
                    sloganText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(room.roomLabel)) {
                    labelText.setVisibility(View.VISIBLE);
                    labelText.setText(room.roomLabel);
                } else {
                    labelText.setVisibility(View.GONE);
                }
                // Starts the live icon only when its drawable is an AnimationDrawable, so a static
                // drawable is left alone.
                if (liveIcon.getDrawable() instanceof AnimationDrawable)
                    ((AnimationDrawable) liveIcon.getDrawable()).start();
            } else if (status == 0) {
                // 休息状态
                if (restIndex == position && showRestHint) { // 休息状态只显示首个标识
                    indicatorContainer.setVisibility(View.VISIBLE);
                    indicatorText.setText("休息中");
                } else {
                    indicatorContainer.setVisibility(View.GONE);
                }
                liveContainer.setVisibility(View.GONE);
                restContainer.setVisibility(View.VISIBLE);
                infoContainer.setVisibility(View.VISIBLE);
                // Last-online text is shown only for rooms whose type is 0.
                if (room.type == 0) {
                    onlineTimeText.setVisibility(View.VISIBLE);
                    onlineTimeText.setText(room.showLastOnlineTime() + "直播");
                } else {
                    onlineTimeText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(room.roomLabel)) {
                    labelText.setVisibility(View.VISIBLE);
                    labelText.setText(room.roomLabel);
                } else {
                    labelText.setVisibility(View.GONE);
                }
                sloganText.setVisibility(View.GONE);
            } else {
                // Any other status hides both state containers and the header, leaving only the
                // info area.
                indicatorContainer.setVisibility(View.GONE);
                liveContainer.setVisibility(View.GONE);
                restContainer.setVisibility(View.GONE);
                infoContainer.setVisibility(View.VISIBLE);
                labelText.setVisibility(View.GONE);
                sloganText.setVisibility(View.GONE);
            }

            // 星钻挂件
            kingView.setKingInfo(room.starvipType, room.starvipLevel, vipEnabled, room.kingName);

            // 设置用户等级
            LevelIconUtils.setRichLevelIcon(context, room.getRichLevel(), richLevelIcon, vipEnabled);
            LevelIconUtils.setStarLevelIcon(context, room.getStarLevel(), starLevelIcon, vipEnabled);

            // This one system avatar path loads an empty model, so only the placeholder is drawn
            // inside the circle crop.
            if (TextUtils.equals(room.getImgPath(), "http://images.example/avatar/system.gif")) {
                Glide.with(fragment)
                        .load("")
                        .placeholder(DrawableResources.avatar_placeholder)
                        .transform(new CircleCropTransformation(fragment.getContext()))
                        .into(avatarImage);
            } else {
                // Other avatars are requested at 200x200 and then mapped to the CDN form before
                // loading.
                String imgUrl = CdnUrlUtils.toCdnUrl(ImageSizeUtils.getSizedUrl(room.getImgPath(), "200x200"));
                Glide.with(fragment)
                        .load(imgUrl)
                        .placeholder(DrawableResources.avatar_placeholder)
                        .transform(new CircleCropTransformation(fragment.getContext()))
                        .into(avatarImage);
            }
            // The first row has no divider above it.
            topDivider.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
            nicknameText.setText(room.getNickName());
            followButton.setColorFilter(filterColor);
            // The room is stored on the button so the click handler reads whichever room this
            // recycled row was bound to last.
            followButton.setTag(IdResources._fx_tag_target_data, room);
            // A new listener is attached on every bind, replacing the previous one.
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = followButton.getTag(IdResources._fx_tag_target_data);
                    if (tag != null && tag instanceof Room) {
                        listener.onFollowClick(((Room) tag).kugouId,
                                ((Room) tag).getNickName(),
                                ((Room) tag).getRoomId());
                        // The stats event is sent after the listener has been called, and only
                        // when the tag held a Room.
                        StatsReporter.onEvent("fx_myfollow_myfl_click");
                    }
                }
            });
        }
    }


    /**
     * Empties the cache, creating a new map if the field is null; an UnsupportedOperationException
     * from clear is logged rather than thrown.
     */
    @SuppressLint("UseSparseArrays")
    public void clearSubscribeStates() {
        if (subscribeStates == null)
            subscribeStates = new HashMap<Long, Boolean>();
        else {
            try {
                subscribeStates.clear();
            } catch (UnsupportedOperationException e) {
                ErrorLogUtils.e(e);
            }
        }
    }

    /**
     * 返回订阅状态的Map,key为userId，value为是否订阅
     */
    public Map<Long, Boolean> getSubscribeStates() {
        // Returns the live map, not a copy, so changes made by the caller affect later updateRooms
        // and applySubscribeStates calls.
        return subscribeStates;
    }

    /**
     * 应用缓存的订阅状态
     */
    public void applySubscribeStates() {
        // Copies cached flags back into the bound rooms; rooms with no entry keep their own value.
        // No refresh is triggered, so call updateRooms or notifyDataSetChanged afterward.
        for (int i = 0; i < getCount(); i++) {
            Room room = dataList.get(i);
            if (room != null && subscribeStates.containsKey(Long.valueOf(room.getUserid()))) {
                room.setHasSubscribe(subscribeStates.get(Long.valueOf(room.getUserid())));
            }
        }
    }

    /**
     * 移除订阅状态
     */
    public void removeSubscribeState(long userId) {
        // Removing the entry lets the next updateRooms record the server value again, even in edit
        // state.
        if (subscribeStates == null) {
            return;
        }
        subscribeStates.remove(Long.valueOf(userId));
    }

    public ListType getListType() {
        return listType;
    }

    /**
     * Takes effect on the next updateRooms call and does not redraw the list.
     */
    public void setListType(ListType listType) {
        this.listType = listType;
    }

    /**
     * 设置编辑状态
     */
    public void setEditState(ListEditState editState) {
        // Refreshes immediately but leaves the cache alone; switching back to COMPLETE lets the
        // next updateRooms overwrite cached flags.
        this.editState = editState;
        super.notifyDataSetChanged();
    }

}
