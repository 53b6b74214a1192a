/*
 * Row holder for a StarEntity search result: bind fills the avatar, fan count, nickname (with a
 * followed flag when followed), live state or last-live time, and either a room label or level
 * icons. The click listener is set once in the constructor and reads the star field, so it uses
 * the item from the latest bind. bind also stores the item and position as view tags under the
 * adapter's keys and sends show events to SearchTracker, while a click sends click events. Show
 * events go out only when a different object is bound, so repeated binds of one item report once.
 */
package com.zaltatro.fanxing2.allinone.watch.search.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.helper.ImageUrlUtils;
import com.zaltatro.fanxing.allinone.common.utils.LevelIconUtils;
import com.zaltatro.fanxing.allinone.common.utils.NumberFormatUtils;
import com.zaltatro.fanxing.allinone.common.utils.TimeUtils;
import com.zaltatro.fanxing.allinone.common.utils.span.SpanBuilder;
import com.zaltatro.fanxing.allinone.watch.liveroom.entity.SingerExtEntity;
import com.zaltatro.fanxing.allinone.watch.liveroom.hepler.SingerVerifyHelper;
import com.zaltatro.fanxing.common.icons.FollowIcons;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.ResIcons;
import com.zaltatro.fanxing2.allinone.watch.search.entity.StarEntity;
import com.zaltatro.fanxing2.allinone.watch.search.helper.SearchTracker;

public class StarViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private ImageView avatar;
    private ImageView liveIcon;
    private TextView fansCount;
    private TextView nickname;
    private int position;

    private TextView lastLiveTime;
    private ImageView levelIcon;

    //等级

    private ImageView starLevelIcon;

    private TextView roomLabel;


    private TextView liveLabel;

    private StarEntity star;

    public StarViewHolder(View inflate, final View.OnClickListener clickListener) {
        super(inflate);
        context = inflate.getContext();
        // The outer listener is called first, then the card click is tracked if an item has been
        // bound.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                if (star != null) {
                    SearchTracker.onSearchEvent(SearchTracker.cardClickEvent, star.kugouId, star.isLiving());
                }
            }
        });
        avatar = (ImageView) inflate.findViewById(IdResources.star_avatar);
        liveIcon = (ImageView) inflate.findViewById(IdResources.star_live_icon);
        nickname = (TextView) inflate.findViewById(IdResources.star_nickname);
        fansCount = (TextView) inflate.findViewById(IdResources.star_fans_count);
        lastLiveTime = (TextView) inflate.findViewById(IdResources.star_last_live_time);
        levelIcon = (ImageView) inflate.findViewById(IdResources.star_singer_icon);
        starLevelIcon = (ImageView) inflate.findViewById(IdResources.star_level_icon);
        roomLabel = (TextView) inflate.findViewById(IdResources.star_room_label);
        liveLabel = (TextView) inflate.findViewById(IdResources.star_live_label);
    }

    public void bind(StarEntity item, int position, int pageType) {

        // Compared by reference: rebinding the same object sends nothing, while a new item is
        // reported as shown.
        if (item != null && item != this.star) {
            SearchTracker.onSearchEvent(SearchTracker.cardShowEvent, item.kugouId, item.isLiving());
        }

        this.star = item;
        this.position = position;
        // Tags are set even for a null item, so anything reading them sees null rather than the
        // previous item.
        itemView.setTag(SearchResultAdapter.tagStarKey, item);
        itemView.setTag(SearchResultAdapter.tagPositionKey, position);

        if (star == null) {
            return;
        }

        ImageLoader.with(avatar.getContext()).load(ImageUrlUtils.formatLogoUrl(star.logo, "")).circleCrop().placeholder(ResIcons.default_avatar).into(avatar);
        String fancountStr = NumberFormatUtils.formatCount(star.fansCount);
        fansCount.setText("" + fancountStr);

        if (star.isFollow()) {
            SpannableStringBuilder ssb = SpanBuilder.create("")
                    .appendIcon(FollowIcons.followedFlag())
                    .append(star.nickname)
                    .build();
            nickname.setText(ssb);
        } else {
            nickname.setText(star.nickname);
        }

        if (star.isLiving()) {
            liveLabel.setVisibility(View.VISIBLE);
            liveIcon.setVisibility(View.VISIBLE);
            lastLiveTime.setVisibility(View.GONE);

        } else {
            liveLabel.setVisibility(View.GONE);
            liveIcon.setVisibility(View.GONE);
            lastLiveTime.setVisibility(View.VISIBLE);
            // lastLiveTime is treated as seconds and converted to milliseconds in long arithmetic;
            // e.g. 3,000,000 s becomes 3,000,000,000 ms, more than an int can hold.
            lastLiveTime.setText(TimeUtils.formatLiveTime(star.lastLiveTime * 1000L) + "");
        }
        // Channel rooms show their room label in place of both level icons.
        if (star.isChannelRoom()) {
            starLevelIcon.setVisibility(View.GONE);
            levelIcon.setVisibility(View.GONE);
            roomLabel.setVisibility(View.VISIBLE);
            roomLabel.setText(star.roomLabel);

        } else {
            roomLabel.setVisibility(View.GONE);
            starLevelIcon.setVisibility(View.VISIBLE);
            LevelIconUtils.setStarLevelIcon(itemView.getContext(), star.starLevel, starLevelIcon);
            boolean isSinger = false;
            SingerExtEntity singerInfo = null;
            // The singer level icon is considered only for an official singer whose singer
            // extension passes isVerifiedSinger.
            if (star.verifyInfo != null && star.verifyInfo.isOfficialSinger()) {
                singerInfo = star.verifyInfo.getSingerExt();
                isSinger = SingerVerifyHelper.isVerifiedSinger(true, singerInfo);
            }
            if (isSinger) {
                if (singerInfo != null) {
                    int resourceId = SingerVerifyHelper.getSingerLevelIcon(star.verifyInfo.isOfficialSinger(), singerInfo.getLevel(), true);
                    // ICON_HIDDEN hides the icon and ICON_DEFAULT is swapped for the default
                    // singer-level drawable; any other value is used as a drawable resource id.
                    if (resourceId == SingerVerifyHelper.ICON_HIDDEN) {
                        levelIcon.setVisibility(View.GONE);
                    } else {
                        if (resourceId == SingerVerifyHelper.ICON_DEFAULT) {
                            resourceId = ResIcons.default_singer_level;
                        }
                        levelIcon.setVisibility(View.VISIBLE);
                        levelIcon.setImageDrawable(context.getResources().getDrawable(resourceId));
                    }
                } else {
                    levelIcon.setVisibility(View.GONE);
                }


            } else {
                levelIcon.setVisibility(View.GONE);
            }
        }
    }
}
