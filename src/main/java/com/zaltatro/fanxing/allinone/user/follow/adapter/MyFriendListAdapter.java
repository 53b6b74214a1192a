/*
 * Fills a fragment's friend list rows from MyFriendModel items. Each row shows an avatar,
 * nickname, star and rich level icons, a star-diamond king view, a party room badge and an action
 * button. getView reuses the MyFriendViewHolder kept in the row tag and calls its bind, which
 * reads the adapter's editMode, accentColor, context and listener. Tapping the action button
 * passes that friend's follow user id, nickname and room id to the listener's onCancelFollow and
 * then records a stats event.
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
import com.zaltatro.common.skinpro.attrs.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.fanxing.allinone.common.utils.LevelIconUtils;
import com.zaltatro.fanxing.allinone.user.follow.FollowClickListener;
import com.zaltatro.fanxing.allinone.user.follow.ListEditState;
import com.zaltatro.fanxing.allinone.user.follow.entity.MyFriendModel;
import com.zaltatro.fanxing.allinone.watch.stardiamond.ui.FaStarDiamondKingView;
import com.zaltatro.fanxing.base.BaseListAdapter;
import com.zaltatro.fanxing.ums.StatsReporter;
import com.zaltatro.fanxing.util.CdnUrlUtils;
import com.zaltatro.fanxing.util.ImageSizeUtils;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;
import com.zaltatro.fanxing2.res.ResImage;

import java.util.List;

public class MyFriendListAdapter extends BaseListAdapter<MyFriendModel> {
    private Context context;
    private LayoutInflater inflater;
    private ListEditState loadStatus = ListEditState.COMPLETE;
    private FollowClickListener listener;
    /**
     * Passed on every bind as the last argument to both level icon helpers and to setKingInfo;
     * setEditMode by itself does not redraw any row.
     */
    boolean editMode = false;
    private boolean scrolling;
    /**
     * Skin icon tint, read once in the constructor and applied as the action button's color
     * filter.
     */
    int accentColor;
    /**
     * Glide loads are tied to this fragment's lifecycle.
     */
    private Fragment fragment;

    /**
     * The context and inflater come from fragment.getActivity(), so the fragment must already be
     * attached to an activity when this runs.
     */
    public MyFriendListAdapter(Fragment fragment, List<MyFriendModel> data, FollowClickListener listener) {
        super(data);
        accentColor = SkinColorManager.getInstance().getColor(SkinColorKey.ICON_TINT);
        context = fragment.getActivity();
        this.fragment = fragment;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyFriendViewHolder holder = null;
        if (convertView == null) {
            // With a null root, the layout params on the item layout's root are not applied; the
            // lint suppression above covers this call.
            convertView = inflater.inflate(LayoutResources.my_friend_list_item, null);
            holder = new MyFriendViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyFriendViewHolder) convertView.getTag();
        }
        MyFriendModel item = getItem(position);
        // A null item leaves the row unbound and showing whatever it held before.
        if (item == null) {
            return convertView;
        }
        if (holder != null) {
            holder.bind(item);
        }
        return convertView;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    /**
     * Removes the first element equal to friend. The screen changes only after a later
     * notifyDataSetChanged, such as the one in setLoadStatus.
     */
    public void removeData(MyFriendModel friend) {
        getData().remove(friend);
    }

    /**
     * Stores the state and notifies, which makes every visible row bind again.
     */
    public void setLoadStatus(ListEditState status) {
        this.loadStatus = status;
        this.notifyDataSetChanged();
    }

    /**
     * A non-static inner class, so bind can read the adapter's editMode, accentColor, context,
     * fragment and listener.
     */
    class MyFriendViewHolder {
        public ImageView avatar;
        public ImageView richLevelIcon;
        public ImageView starLevelIcon;
        private ImageView actionButton;
        public TextView nickName;
        public FaStarDiamondKingView kingView;
        public View partyBadge;
        public TextView partyText;
        public ImageView partyAnimation;

        MyFriendViewHolder(View view) {
            avatar = (ImageView) view.findViewById(IdResources.friend_avatar);
            richLevelIcon = (ImageView) view.findViewById(IdResources.friend_rich_level);
            starLevelIcon = (ImageView) view.findViewById(IdResources.friend_star_level);
            actionButton = (ImageView) view.findViewById(IdResources.friend_action_button);
            nickName = (TextView) view.findViewById(IdResources.friend_nick_name);
            kingView = (FaStarDiamondKingView) view.findViewById(IdResources.star_diamond_king_view);
            partyBadge = view.findViewById(IdResources.party_room_badge);
            partyText = (TextView) view.findViewById(IdResources.party_room_text);
            partyAnimation = (ImageView) view.findViewById(IdResources.party_room_animation);
        }

        void bind(MyFriendModel model) {
            nickName.setText(model.getNickName());
            // The model itself is changed, so the system avatar address stays blanked for every
            // later bind and for any other reader of this model.
            if (TextUtils.equals(model.getUserLogo(), "http://s3.avatar.example/fxusercmdavata/system.gif")){
                model.userLogo = "";
            }
            // The logo URL is sized first and then turned into a CDN URL.
            String face = CdnUrlUtils.toCdnUrl(ImageSizeUtils.getSizedUrl(model.getUserLogo(), ""));
            Glide.with(fragment).load(face).placeholder(ResImage.friend_avatar_default).into(avatar);
            LevelIconUtils.setStarLevelIcon(context, model.getStarLevel(), starLevelIcon, editMode);
            kingView.setKingInfo(model.starvipType, model.starvipLevel, editMode, model.kingName);

            LevelIconUtils.setRichLevelIcon(context, model.getRichLevel(), richLevelIcon, editMode);
            actionButton.setColorFilter(accentColor);
            // The model is stored on the button under a tag key, and the click handler reads it
            // back at click time, so the callback always gets the model this row was last bound
            // to.
            actionButton.setTag(IdResources.tag_friend_model, model);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = actionButton.getTag(IdResources.tag_friend_model);
                    // instanceof is false for null, so a button with no stored model does nothing.
                    if (tag != null && tag instanceof MyFriendModel) {
                        listener.onCancelFollow(((MyFriendModel) tag).getFollowUserId(), ((MyFriendModel) tag).getNickName(), ((MyFriendModel) tag).getRoomId());
                        // The stats event is recorded only after the cancel callback has returned.
                        StatsReporter.onEvent("fx_myfollow_myfl_click");
                    }
                }
            });
            // Party rooms show the badge and start its frame animation when the image holds an
            // AnimationDrawable; all other rows hide the badge.
            if (model.isPartyRoom()) {
                partyBadge.setVisibility(View.VISIBLE);
                partyText.setText("");
                if (partyAnimation.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) partyAnimation.getDrawable()).start();
                }
            } else {
                partyBadge.setVisibility(View.GONE);
            }
        }
    }

}
