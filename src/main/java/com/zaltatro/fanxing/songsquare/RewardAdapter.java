/*
 * Shows a list of reward posts, each with a status, a title, a star-coin amount, a creation time
 * and a grid of anchors. A list handed to setRewards is bound row by row: each RecyclerView holder
 * owns its own AnchorAdapter, which is cleared and refilled for every reward bound to it. Tapping
 * an anchor cell opens that anchor's live room, with an entry type and source chosen from the
 * holder's current reward type.
 */
package com.zaltatro.fanxing.songsquare;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.utils.DisplayUtils;
import com.zaltatro.fanxing.base.BaseListAdapter;
import com.zaltatro.fanxing.base.BaseListViewHolder;
import com.zaltatro.fanxing.enterproxy.LiveRoomType;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.liveroom.LiveRoomEnter;
import com.zaltatro.fanxing.songsquare.entity.RewardModel;
import com.zaltatro.fanxing.util.CdnUrlUtils;
import com.zaltatro.fanxing.util.ImageSizeUtils;
import com.zaltatro.fanxing.util.SingerBadgeUtils;
import com.zaltatro.fanxing2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.RewardViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 until setRewards is called.
     */
    private List<RewardModel> rewards = new ArrayList();
    private SimpleDateFormat dateFormat;
    /**
     * Pixel width left for a title, used to ellipsize long song names so the title fits on one
     * row.
     */
    private float itemWidth;

    @Override
    public void onBindViewHolder(RewardViewHolder holder, int i) {
        bindRewardViewHolder(holder, i);
    }

    @Override
    public RewardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createRewardViewHolder(viewGroup, i);
    }

    public RewardAdapter(Context context) {
        // For example, a 1080 px wide screen with a 30 px padding gives 1080 - 2 * 30 = 1020 px.
        this.itemWidth = context.getResources().getDisplayMetrics().widthPixels - (context.getResources().getDimension(R.dimen.sq_common_padding) * 2.0f);
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    public RewardViewHolder createRewardViewHolder(ViewGroup viewGroup, int i) {
        View inflate = View.inflate(viewGroup.getContext(), R.layout.reward_list_item, null);
        return new RewardViewHolder(inflate);
    }

    public void bindRewardViewHolder(RewardViewHolder rewardViewHolder, int i) {
        bindReward(rewardViewHolder, i);
    }

    @Override
    public int getItemCount() {
        return this.rewards.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row.
     */
    public void setRewards(List<RewardModel> list) {
        this.rewards = list;
        notifyDataSetChanged();
    }

    /**
     * Fills every view of a row from the reward at position i and refills the row's own anchor
     * grid. Rows are recycled, so each branch below must set its view fully.
     */
    private void bindReward(RewardViewHolder rewardViewHolder, int i) {
        RewardModel rewardModel = this.rewards.get(i);
        rewardViewHolder.reward = rewardModel;
        AnchorAdapter anchorAdapter = rewardViewHolder.starAdapter;
        anchorAdapter.clear();
        rewardViewHolder.amountView.getContext();
        // Only status 4 is shown as cancelled, in the cancelled colour; any other value shows as
        // completed.
        if (rewardModel.status == 4) {
            rewardViewHolder.statusView.setTextColor(rewardViewHolder.emptyView.getContext().getResources().getColor(R.color.reward_cancelled_text));
            rewardViewHolder.statusView.setText("已取消");
        } else {
            rewardViewHolder.statusView.setTextColor(rewardViewHolder.emptyView.getContext().getResources().getColor(R.color.reward_completed_text));
            rewardViewHolder.statusView.setText("已完成");
        }
        rewardViewHolder.reward = rewardModel;
        List<RewardModel.Anchor> stars = rewardModel.getStars();
        // The holder's adapter is cleared above and filled with this reward's stars. It is then
        // set on the grid again so the grid lays out the new data.
        anchorAdapter.setData(stars);
        anchorAdapter.notifyDataSetChanged();
        rewardViewHolder.starGrid.setAdapter(anchorAdapter);
        boolean noStars = true;
        if (stars != null && !stars.isEmpty()) {
            noStars = false;
        }
        // A null or empty star list shows the empty text in place of the grid.
        rewardViewHolder.emptyView.setVisibility(noStars ? View.VISIBLE : View.GONE);
        rewardViewHolder.starGrid.setVisibility(noStars ? View.GONE : View.VISIBLE);
        // Type 2 gets a fixed dance title; any other type gets a song title. StyleSpan(1) is
        // Typeface.BOLD and 17 is SPAN_INCLUSIVE_EXCLUSIVE, so every character from index 2 to the
        // end is bold, here the last two of four.
        if (rewardModel.rewardType == 2) {
            SpannableString spannableString = new SpannableString("悬赏跳舞");
            spannableString.setSpan(new StyleSpan(1), 2, spannableString.length(), 17);
            rewardViewHolder.titleView.setText(spannableString);
        } else {
            // width taken by the title text around the song name
            float measureText = rewardViewHolder.titleView.getPaint().measureText(String.format("悬赏唱歌：《%s》", ""));
            // A missing oss object or empty song name leaves the title with empty brackets.
            String str = "";
            if (rewardModel.oss != null && !TextUtils.isEmpty(rewardModel.oss.songName)) {
                str = rewardModel.oss.songName;
            }
            // The song name gets only the width left after the fixed text. With itemWidth 1020 px
            // and fixed text measuring 300 px, a name wider than 720 px is cut at the end with an
            // ellipsis.
            SpannableString spannableString2 = new SpannableString(String.format("悬赏唱歌：《%s》", TextUtils.ellipsize(str, rewardViewHolder.titleView.getPaint(), this.itemWidth - measureText, TextUtils.TruncateAt.END)));
            spannableString2.setSpan(new StyleSpan(1), 2, spannableString2.length(), 17);
            rewardViewHolder.titleView.setText(spannableString2);
        }
        // The amount is shown as the plain number followed by the star-coin unit.
        rewardViewHolder.amountView.setText(String.valueOf(rewardModel.rewardAmount) + "星币");
        // getCreateTime is passed to Date(long), so it is read as epoch milliseconds and shown in
        // the default time zone.
        rewardViewHolder.timeView.setText(this.dateFormat.format(new Date(rewardModel.getCreateTime())));
    }

    /**
     * Holds one row's views, its own anchor grid adapter and the reward last bound to it. The
     * click listener reads that reward when a cell is tapped.
     */
    static class RewardViewHolder extends RecyclerView.ViewHolder {
        TextView amountView;
        TextView emptyView;
        private final AnchorAdapter starAdapter;
        private final GridView starGrid;
        TextView statusView;
        TextView timeView;
        TextView titleView;
        RewardModel reward;

        public RewardViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.reward_title);
            this.amountView = (TextView) view.findViewById(R.id.reward_amount);
            this.timeView = (TextView) view.findViewById(R.id.reward_time);
            this.emptyView = (TextView) view.findViewById(R.id.reward_empty);
            this.statusView = (TextView) view.findViewById(R.id.reward_status);
            this.starGrid = (GridView) view.findViewById(R.id.reward_star_grid);
            // The grid also hides itself and shows the empty text when its adapter has no items.
            this.starGrid.setEmptyView(this.emptyView);
            this.starAdapter = new AnchorAdapter();
            this.starGrid.setAdapter(this.starAdapter);
            this.starGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View itemView, int i, long id) {
                    RewardModel.Anchor item = (RewardModel.Anchor) adapterView.getAdapter().getItem(i);
                    if (item != null) {
                        RewardViewHolder rewardViewHolder = RewardViewHolder.this;
                        // If no reward was bound yet, type 0 is passed, which falls through to the
                        // default entry type and source.
                        rewardViewHolder.trackRoomClick(rewardViewHolder.reward != null ? RewardViewHolder.this.reward.rewardType : 0, itemView.getContext(), item.roomId, item.getKugouId());
                    }
                }
            });
        }

        /**
         * Picks the entry type and source from the reward type and opens the anchor's room as a PC
         * room type. Type 1 gives 2306 with the song source, type 2 gives 2307 with the dance
         * source, and any other value gives 1001.
         */
        private void trackRoomClick(int rewardType, Context context, long roomId, long kugouId) {
            int entryType;
            Source source;
            if (rewardType == 1) {
                entryType = 2306;
                source = Source.FX_SQUARE_AWARD_SONG;
            } else if (rewardType == 2) {
                entryType = 2307;
                source = Source.FX_SQUARE_AWARD_DANCE;
            } else {
                entryType = 1001;
                source = Source.KAN_SONG_SQUARE;
            }
            LiveRoomEnter.create().roomId(roomId).source(source).roomType(LiveRoomType.PC).entryType(entryType).kugouId(kugouId).enter(context);
        }
    }

    /**
     * Grid adapter for a reward's anchors. Each cell shows an avatar, a nickname with an optional
     * live marker, and a singer badge.
     */
    static class AnchorAdapter extends BaseListAdapter<RewardModel.Anchor> {
        public AnchorAdapter() {
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            AnchorViewHolder anchorViewHolder;
            // A new cell is inflated only when none is recycled. A recycled view must carry its
            // AnchorViewHolder as its tag.
            if (view == null) {
                view = View.inflate(viewGroup.getContext(), R.layout.reward_star_item, null);
                anchorViewHolder = new AnchorViewHolder(this, view);
            } else {
                anchorViewHolder = (AnchorViewHolder) view.getTag();
            }
            anchorViewHolder.bindItem(i, (RewardModel.Anchor) getItem(i));
            return view;
        }

        static class AnchorViewHolder extends BaseListViewHolder<AnchorAdapter, RewardModel.Anchor> {
            ImageView avatarView;
            ImageView singerBadge;
            TextView nicknameView;

            public AnchorViewHolder(AnchorAdapter anchorAdapter, View view) {
                super(anchorAdapter, view);
                this.avatarView = (ImageView) view.findViewById(R.id.star_avatar);
                this.singerBadge = (ImageView) view.findViewById(R.id.star_singer_badge);
                this.nicknameView = (TextView) view.findViewById(R.id.star_nickname);
            }

            public void bindAnchor(RewardModel.Anchor anchor) {
                Context context = this.nicknameView.getContext();
                // The avatar URL is first passed through toCdnUrl, then given a 100x100 size
                // through withSize.
                String avatarUrl = ImageSizeUtils.withSize(CdnUrlUtils.toCdnUrl(anchor.getUserLogo()), "100x100");
                // Anchors with status 1 use CircleBitmapTransform and skip both the memory and
                // disk caches, so the image is loaded fresh each time. Others use
                // AvatarTransformation with Glide's default caching.
                if (anchor.status == 1) {
                    com.bumptech.glide.Glide.with(context).load(avatarUrl).placeholder(R.drawable.star_avatar_placeholder)
                            .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleBitmapTransform(context)}).skipMemoryCache(true)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(this.avatarView);
                } else {
                    com.bumptech.glide.Glide.with(context).load(avatarUrl).placeholder(R.drawable.star_avatar_placeholder)
                            .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new com.zaltatro.glide.AvatarTransformation(context)})
                            .into(this.avatarView);
                }
                this.nicknameView.setText(anchor.nickName);
                // A live anchor gets an animated 8 dp square marker right of the nickname, and the
                // animation is started at once. Otherwise the drawables are cleared, because the
                // cell may be recycled from a live anchor.
                if (anchor.isLive == 1) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) this.nicknameView.getResources().getDrawable(R.drawable.live_status_anim);
                    animationDrawable.setBounds(0, 0, DisplayUtils.dp2px(context, 8.0f), DisplayUtils.dp2px(context, 8.0f));
                    this.nicknameView.setCompoundDrawables(null, null, animationDrawable, null);
                    animationDrawable.start();
                } else {
                    this.nicknameView.setCompoundDrawables(null, null, null, null);
                }
                // The badge is shown only for isOfficialSinger == 1, with singerExt passed along.
                SingerBadgeUtils.showBadge(this.singerBadge, anchor.isOfficialSinger == 1, anchor.singerExt);
            }

            /**
             * The position is not used; only the anchor's own fields drive the cell.
             */
            public void bindItem(int i, RewardModel.Anchor anchor) {
                bindAnchor(anchor);
            }
        }
    }
}
