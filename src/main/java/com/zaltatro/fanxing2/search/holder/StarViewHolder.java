/*
 * Abstract row for an anchor in the search results. Subclasses only decide, through
 * useStarLevelIcon, which style LevelIconUtils uses for the level icon. bind fills the circular
 * avatar, the highlighted nickname, and either a live badge or the last-live time. It then
 * switches between two layouts: channel rooms show a slogan and a room label, while other anchors
 * show a level plus either an official-singer line or a fan count. Clicks pass the last bound star
 * and position to the listener.
 */
package com.zaltatro.fanxing2.search.holder;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.image.ImageUrlUtils;
import com.zaltatro.fanxing.allinone.common.utils.LevelIconUtils;
import com.zaltatro.fanxing.allinone.common.utils.NumberFormatUtils;
import com.zaltatro.fanxing.allinone.common.utils.TimeUtils;
import com.zaltatro.fanxing.allinone.watch.liveroom.hepler.SingerVerifyHelper;
import com.zaltatro.fanxing.allinone.watch.search.SearchUiHelper;
import com.zaltatro.fanxing2.res.DrawableResources;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.allinone.watch.search.entity.StarEntity;
import com.zaltatro.fanxing2.search.adapter.SearchResultAdapter.ResultClickListener;

public abstract class StarViewHolder extends RecyclerView.ViewHolder {

    private ResultClickListener listener;
    private StarEntity star;
    private String keyword;
    private int position;
    private int roomId;
    private long kugouId;
    private boolean channelRoom;
    private boolean live;

    private RelativeLayout container;
    private ImageView avatar;
    private TextView nicknameView;
    private TextView fansView;
    private TextView sloganView;
    private TextView lastLiveTimeView;
    private TextView liveBadge;
    private ImageView verifiedIcon;
    private ImageView levelIcon;
    private TextView labelView;
    private View bgView;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null && star != null) {
                listener.onStarClick(star, position);
            }
        }
    };

    /**
     * The result is passed straight to LevelIconUtils.setStarLevelIcon and is used only for
     * non-channel rooms.
     */
    protected abstract boolean useStarLevelIcon();

    public StarViewHolder(View itemView, ResultClickListener listener) {
        super(itemView);
        this.listener = listener;

        container = (RelativeLayout) itemView.findViewById(IdResources.starContainer);
        avatar = (ImageView) itemView.findViewById(IdResources.starAvatar);
        nicknameView = (TextView) itemView.findViewById(IdResources.starNickname);
        fansView = (TextView) itemView.findViewById(IdResources.starFans);
        sloganView = (TextView) itemView.findViewById(IdResources.starSlogan);
        lastLiveTimeView = (TextView) itemView.findViewById(IdResources.starLastLiveTime);
        liveBadge = (TextView) itemView.findViewById(IdResources.starLiveBadge);
        verifiedIcon = (ImageView) itemView.findViewById(IdResources.starVerifiedIcon);
        levelIcon = (ImageView) itemView.findViewById(IdResources.starLevelIcon);
        labelView = (TextView) itemView.findViewById(IdResources.starLabel);
        bgView = itemView.findViewById(IdResources.starItemBg);

        bgView.setBackgroundDrawable(SearchUiHelper.createItemBackground(bgView.getContext()));

        itemView.setOnClickListener(clickListener);
        // getCompoundDrawables returns left, top, right and bottom in that order, so index 0 is
        // the badge's left icon.
        SearchUiHelper.decorateDrawable(liveBadge.getCompoundDrawables()[0]);
    }

    public void bind(StarEntity star, String keyword, int position) {
        // A null star returns early and leaves the previous content and click target in place.
        if (star == null) {
            return;
        }
        this.star = star;
        this.keyword = keyword;
        this.roomId = star.roomId;
        this.kugouId = star.kugouId;
        this.channelRoom = star.isChannelRoom();
        this.position = position;


        //设置logo
        ImageLoader.with(itemView.getContext())
                .load(ImageUrlUtils.buildImageUrl(star.logo, ""))
                .placeholder(DrawableResources.defaultAvatar)
                .asCircle().into(avatar);

        //设置昵称
        if (!TextUtils.isEmpty(star.nickname)) {
            nicknameView.setVisibility(View.VISIBLE);
            SpannableString biggerStarNickNameSS = new SpannableString(star.nickname);
            if (keyword != null && star.nickname != null) {
                SearchUiHelper.highlightKeyword(keyword.toLowerCase(), star.nickname.toLowerCase(), biggerStarNickNameSS, 0, itemView);
            }
            nicknameView.setText(biggerStarNickNameSS);
        } else {
            nicknameView.setVisibility(View.GONE);
        }

        //1=开播
        if (star.liveStatus == StarEntity.STATUS_IS_LIVING) {
            liveBadge.setVisibility(View.VISIBLE);
            lastLiveTimeView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params;
            params = (RelativeLayout.LayoutParams) sloganView.getLayoutParams();
            params.addRule(RelativeLayout.LEFT_OF, liveBadge.getId());
            sloganView.setLayoutParams(params);
            live = true;
        } else {
            liveBadge.setVisibility(View.GONE);
            lastLiveTimeView.setVisibility(View.VISIBLE);
            // lastLiveTime is treated as seconds and scaled to milliseconds. The long literal
            // keeps the product in long arithmetic, since any int above 2,147,483 times an int
            // 1000 would overflow.
            lastLiveTimeView.setText(TimeUtils.formatTime(star.lastLiveTime * 1000L) + "");
            RelativeLayout.LayoutParams params;
            params = (RelativeLayout.LayoutParams) sloganView.getLayoutParams();
            params.addRule(RelativeLayout.LEFT_OF, lastLiveTimeView.getId());
            sloganView.setLayoutParams(params);
            live = false;
        }


        // Channel rooms hide the level, verified icon and fan count. They show roomSlogan and
        // roomLabel, and the label is anchored to the same visible view as the slogan.
        if (star.isChannelRoom()) {
            levelIcon.setVisibility(View.GONE);
            sloganView.setText(star.roomSlogan);
            sloganView.setVisibility(View.VISIBLE);
            verifiedIcon.setVisibility(View.GONE);
            fansView.setVisibility(View.GONE);
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(star.roomLabel);
            if (star.liveStatus == StarEntity.STATUS_IS_LIVING) {
                RelativeLayout.LayoutParams params;
                params = (RelativeLayout.LayoutParams) labelView.getLayoutParams();
                params.addRule(RelativeLayout.LEFT_OF, liveBadge.getId());
                labelView.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params;
                params = (RelativeLayout.LayoutParams) labelView.getLayoutParams();
                params.addRule(RelativeLayout.LEFT_OF, lastLiveTimeView.getId());
                labelView.setLayoutParams(params);
            }
        } else {

            //等级
            levelIcon.setVisibility(View.VISIBLE);
            LevelIconUtils.setStarLevelIcon(itemView.getContext(), star.starLevel, levelIcon, useStarLevelIcon());
            // Official-singer status needs a non-null verifyInfo that reports isOfficialSinger and
            // a singer extension that SingerVerifyHelper accepts. The null check also guards the
            // getAuthInfo call below.
            boolean isOfficialSinger = star.verifyInfo != null && star.verifyInfo.isOfficialSinger()
                    ? SingerVerifyHelper.isVerifiedSinger(true, star.verifyInfo.getSingerExt())
                    : false;
            if (isOfficialSinger) {
                fansView.setVisibility(View.GONE);
                labelView.setVisibility(View.GONE);
                sloganView.setText(star.verifyInfo.getAuthInfo());
                sloganView.setVisibility(View.VISIBLE);
                verifiedIcon.setVisibility(View.VISIBLE);
                verifiedIcon.setImageDrawable(itemView.getContext().getResources().getDrawable(DrawableResources.officialSingerIcon));
            } else {
                // Ordinary anchors show only the formatted fan count, with no slogan, label or
                // verified icon.
                sloganView.setVisibility(View.GONE);
                verifiedIcon.setVisibility(View.GONE);

                String fans = NumberFormatUtils.formatCount(star.fansCount);
                fansView.setVisibility(View.VISIBLE);
                fansView.setText("" + fans);
                labelView.setVisibility(View.GONE);
            }
        }

        if (star.isVoiceRoom()) {
            liveBadge.setText("");
        } else {
            liveBadge.setText("");
        }
    }
}
