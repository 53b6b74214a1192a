/*
 * Fills recycled list rows from GuestFollowInfo items. getView inflates a row only when none is
 * recycled, caches its child views in a GuestViewHolder kept as the view tag, then fills the
 * avatar, nickname, star and rich level icons, follow button and official singer badge from the
 * item at that position. Follow button taps go to the listener given to setListener.
 * setLevelVisible sets the flag that is handed to the level icon helpers on the next bind.
 */
package com.zaltatro.fanxing.allinone.user.follow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.fanxing.allinone.common.utils.LevelIconUtils;
import com.zaltatro.fanxing.allinone.sdk.user.follow.entity.GuestFollowInfo;
import com.zaltatro.fanxing.base.BaseListAdapter;
import com.zaltatro.fanxing.util.CdnUrlUtils;
import com.zaltatro.fanxing.util.ImageSizeUtils;
import com.zaltatro.fanxing.util.SingerIconUtils;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;
import com.zaltatro.fanxing2.res.ResDrawable;
import com.zaltatro.fanxing2.res.ResImage;
import com.zaltatro.glide.CircleCropTransformation;

public class GuestFollowListAdapter extends BaseListAdapter<GuestFollowInfo> {
    private static String TAG = "GuestFollowListAdapter";

    /**
     * Passed as the last argument to both level icon helpers; a change reaches a row only when
     * that row is bound again.
     */
    boolean levelVisible = false;
    /**
     * Used for inflation, for Glide loads and for reading button text colors.
     */
    private Context context;
    /**
     * Stays null until setListener is called; follow taps made before then are dropped by the
     * check in the click handler.
     */
    private OnFollowClickListener listener;

    public interface OnFollowClickListener{
        void onFollowClick(GuestFollowInfo entity);
    }

    public GuestFollowListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    protected static class GuestViewHolder {
        View avatarFrame;
        ImageView avatar;
        View avatarBorder;
        TextView nickName;
        ImageView richLevelIcon;
        ImageView starLevelIcon;
        TextView followButton;
        ImageView officialBadge;

        public GuestViewHolder(View itemView) {
            avatarFrame = itemView.findViewById(IdResources.guest_avatar_frame);
            avatar = (ImageView) itemView.findViewById(IdResources.guest_avatar);
            avatarBorder = itemView.findViewById(IdResources.guest_avatar_border);
            nickName = (TextView) itemView.findViewById(IdResources.guest_nick_name);
            richLevelIcon = (ImageView) itemView.findViewById(IdResources.guest_rich_level);
            starLevelIcon = (ImageView) itemView.findViewById(IdResources.guest_star_level);
            followButton = (TextView) itemView.findViewById(IdResources.guest_follow_button);
            officialBadge = (ImageView) itemView.findViewById(IdResources.official_singer_badge);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuestViewHolder viewHolder = null;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the item layout's root layout
            // params without adding the row; the list adds it itself.
            convertView = LayoutInflater.from(context).inflate(LayoutResources.guest_follow_list_item, parent, false);
            viewHolder = new GuestViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder in the tag, set when it was first
            // inflated.
            viewHolder = (GuestViewHolder) convertView.getTag();
        }
        final GuestFollowInfo entity = getItem(position);
        // With a null item, the row is returned as inflated or as it was last bound.
        if (entity != null) {
            // The logo URL is sized first and then turned into a CDN URL.
            String logo = CdnUrlUtils.toCdnUrl(ImageSizeUtils.getSizedUrl(entity.getUserLogo(), ""));
            // The fixed system avatar address is compared after resizing and CDN conversion, so it
            // matches only when both helpers return that address unchanged; a match is blanked so
            // that address is not loaded.
            if (logo.equals("http://s3.avatar.example/fxusercmdavata/system.gif")) {
                logo = "";
            }
            // Loads are circle-cropped, and the default guest avatar shows until the image
            // arrives.
            Glide.with(context).load(logo).placeholder(ResImage.guest_avatar_default)
                    .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleCropTransformation(context)})
                    .into(viewHolder.avatar);

            viewHolder.nickName.setText(entity.getNickName());

            LevelIconUtils.setStarLevelIcon(context, entity.getStarLevel(), viewHolder.starLevelIcon, levelVisible);
            LevelIconUtils.setRichLevelIcon(context, entity.getRichLevel(), viewHolder.richLevelIcon, levelVisible);

            // A new listener is set on every bind and captures this entity, so a recycled row's
            // button always reports the item it shows now.
            viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener == null)return;
                    listener.onFollowClick(entity);
                }
            });
            viewHolder.followButton.setVisibility(View.VISIBLE);
            // isFollow equal to 1 takes the followed text color and background; any other value,
            // e.g. 0 or 2, takes the unfollowed ones.
            if (entity.isFollow == 1) {
                viewHolder.followButton.setText("");
                viewHolder.followButton.setTextColor(context.getResources().getColor(ResDrawable.follow_button_followed_text));
                viewHolder.followButton.setBackgroundResource(ResImage.follow_button_followed_bg);
            } else {
                viewHolder.followButton.setText("");
                viewHolder.followButton.setTextColor(context.getResources().getColor(ResDrawable.follow_button_unfollowed_text));
                viewHolder.followButton.setBackgroundResource(ResImage.follow_button_unfollowed_bg);
            }
            // The badge helper gets a boolean from getIsOfficialSinger() == 1, so any value other
            // than 1 counts as false, together with the singer extra data.
            SingerIconUtils.setSingerIcon(viewHolder.officialBadge, entity.getIsOfficialSinger() == 1, entity.getSingerExt());
        }

        return convertView;
    }

    public void setListener(OnFollowClickListener listener) {
        this.listener = listener;
    }

    public void setLevelVisible(boolean visible) {
        levelVisible = visible;
    }
}
