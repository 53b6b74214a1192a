/*
 * Backs a RecyclerView of reward orders: one row per RewardModel, plus a trailing footer row
 * whenever the list is not empty. Callers change the list through replaceRewards, upsertReward,
 * removeReward and prependRewards. These match entries by rewardId and send the narrowest change
 * notification they can, falling back to a full refresh when the footer appears or disappears.
 * bindRewardHolder fills a recycled row from the model: avatars, up to five anchor slots, a
 * status-dependent title, label and button, width-limited text, a relative time and a slot
 * counter. RewardViewHolder owns the click handling and reads whichever model was last bound to
 * it.
 */
package com.zaltatro.fanxing.songsquare;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.utils.DisplayUtils;
import com.zaltatro.fanxing.AppConfig;
import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.utils.LevelIconUtils;
import com.zaltatro.fanxing.allinone.utils.DrawableBuilder;
import com.zaltatro.fanxing.allinone.watch.information.navigation.UserSpaceNavigator;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.enterproxy.LiveRoomType;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.entry.LiveRoomEnterHelper;
import com.zaltatro.fanxing.songsquare.entity.RewardModel;
import com.zaltatro.fanxing.songsquare.songchoose.event.RewardListScrollEvent;
import com.zaltatro.fanxing.songsquare.widget.FxWaveImageView;
import com.zaltatro.fanxing.ums.StatsReporter;
import com.zaltatro.fanxing.util.CdnUrlUtils;
import com.zaltatro.fanxing.util.ImageSizeUtils;
import com.zaltatro.fanxing.util.LogUtil;
import com.zaltatro.fanxing.util.UserIdentifyControl;
import com.zaltatro.fanxing2.R;
import com.zaltatro.glide.AvatarTransformation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class SongSquareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reward i in this list is adapter position i; the footer sits at position size().
     */
    private List<RewardModel> rewards = new ArrayList();

    private RewardActionListener actionListener;
    /**
     * Read on every bind and passed to LevelIconUtils, so a change only shows on rows bound
     * afterwards.
     */
    boolean richLevelEnabled = false;
    /**
     * Used by formatTime for timestamps that fall on the same day.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Holds the start of the day on which the adapter was built; formatTime uses it as the "today"
     * boundary.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Denominator of the "n/max" counter, never below 10.
     */
    private int maxSlots;
    /**
     * Shared width budget for the nickname and the reward-amount text of a row.
     */
    private int nickNameMaxWidth;
    /**
     * Width budget for the song line: screen width minus the item's start and end offsets and
     * 19dp.
     */
    private float contentWidth;
    /**
     * Handed to every RewardViewHolder, which uses it to pick which event names to report.
     */
    private int pageType;//1首页 2点歌 3舞蹈


    public SongSquareAdapter(Context context, int tabType) {
        // Zeroing the hour, minute and second fields makes the calendar mark midnight of the
        // current day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        this.pageType = tabType;
        this.contentWidth = context.getResources().getDisplayMetrics().widthPixels
                - context.getResources().getDimension(R.dimen.song_square_item_start_offset)
                - DisplayUtils.dip2px(context, 19.0F)
                - context.getResources().getDimension(R.dimen.song_square_item_end_offset);

        this.maxSlots = AppConfig.getRewardAnchorLimit();
        // The floor keeps the counter meaningful; for example, a configured limit of 6 becomes 10,
        // so the counter only appears above 5 anchors.
        if (this.maxSlots < 10) {
            this.maxSlots = 10;
        }
        // Example: a 1080px-wide screen at density 3 gives 1080 - 615 = 465px.
        nickNameMaxWidth = context.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dip2px(context, 205.0F);
    }

    public void setRichLevelEnabled(boolean enabled) {
        this.richLevelEnabled = enabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a reward row; any other type inflates the footer.
        if (viewType == 0) {
            View view =
                    View.inflate(parent.getContext(), R.layout.song_square_reward_item, null);
            RewardViewHolder holder =
                    new RewardViewHolder(view, this.pageType);
            return holder;
        } else {
            View span =
                    View.inflate(parent.getContext(), R.layout.song_square_reward_footer, null);
            return new FooterViewHolder(span);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int viewType = getItemViewType(i);
        // Footer rows carry no data, so only reward rows are bound.
        if (viewType == 0) {
            bindRewardHolder((RewardViewHolder) holder, i);
        }
    }

    /**
     * Example: 3 rewards give 4 items, with rewards at positions 0–2 and the footer at 3; an empty
     * list gives 0 items, so the footer is hidden too.
     */
    @Override
    public int getItemCount() {
        //当有数据时，加一个占位
        if (this.rewards.size() == 0) {
            return 0;
        }
        return this.rewards.size() + 1;
    }

    /**
     * With 3 rewards, position 3 is getItemCount() - 1 and returns type 1, the footer.
     */
    @Override
    public int getItemViewType(int position) {
        //最后一个为占位
        if (position == getItemCount() - 1) {
            return 1;
        }
        return 0;
    }

    /**
     * A null or empty argument leaves the current rows untouched, so this method cannot clear the
     * list.
     */
    public void replaceRewards(List<RewardModel> rewards) {

        if (rewards == null || rewards.isEmpty())
            return;
        // Copies the elements into the adapter's own list instead of keeping the caller's list.
        this.rewards.clear();
        this.rewards.addAll(rewards);
        //刷新全部数据
        this.notifyDataSetChanged();
    }

    //更新、插入（抢单）
    public void upsertReward(RewardModel reward) {
        // Matches on rewardId. An existing entry is replaced in place only when isUpdateNeeded
        // allows it; an unknown reward goes to the top.
        boolean exists = false;
        for (int i = 0, len = rewards.size(); i < len; i++) {
            RewardModel item = rewards.get(i);
            if (item.rewardId == reward.rewardId) {
                exists = true;
                // An update that neither raises the status nor adds anchors is dropped, and the
                // row keeps its current data.
                if (isUpdateNeeded(item, reward)) {
                    rewards.set(i, reward);
                    //刷新当前reward item
                    this.notifyItemChanged(i);
                }
                break;
            }
        }
        if (!exists) {
            // New rewards are inserted at the head, so the newest one appears first.
            rewards.add(0, reward);
            //当数据为空数据的时，需刷新全部数据才能显示
            if (rewards.size() == 1) {
                // The first reward also brings the footer into view (count goes from 0 to 2),
                // which a single insert notification would not describe.
                this.notifyDataSetChanged();
            } else {
                // The footer already exists here, so only the new head row is announced.
                this.notifyItemInserted(0);
            }
        }
    }

    //移除已抢单
    public void removeReward(RewardModel reward) {
        // index counts the entries passed before the match, so on a match it equals that row's
        // adapter position.
        boolean exists = false;
        int index = 0;
        Iterator<RewardModel> it = rewards.iterator();
        while (it.hasNext()) {
            RewardModel item = it.next();
            if (reward.rewardId == item.rewardId) {
                exists = true;
                it.remove();
                break;
            }
            index++;
        }
        if (exists) {
            //当数据为0时，不能用removeItem
            if (this.rewards.size() == 0) {//当数据为空数据的时，需刷新全部数据才能显示
                // Removing the last reward also removes the footer, since the count drops from 2
                // to 0.
                this.notifyDataSetChanged();
            } else {
                this.notifyItemRemoved(index);//此方法不会刷新整个列表
                // Example: with 4 rewards, removing index 1 leaves 3, so this notifies a removal
                // at 1 and then a change over 2 items starting at 0.
                this.notifyItemRangeChanged(0, this.rewards.size() - 1);
            }
        }
    }

    /**
     * 填充数据
     */
    public void prependRewards(List<RewardModel> rewards) {
        // Removes entries whose rewardId is already shown directly from the caller's list, so the
        // argument must be a mutable list and comes back filtered.
        Iterator<RewardModel> it = rewards.iterator();
        while (it.hasNext()) {
            RewardModel reward = it.next();
            for (RewardModel item : this.rewards) {
                if (reward.rewardId == item.rewardId) {
                    it.remove();
                    break;
                }
            }
        }

        // When every incoming reward was a duplicate, nothing is added or notified.
        if (!rewards.isEmpty()) {
            boolean wasEmpty = this.rewards.isEmpty();
            // The incoming block keeps its order at the top. Example: existing [A,B] and incoming
            // [C,A,D] become [C,D,A,B], announced as 2 insertions at 0.
            this.rewards.addAll(0, rewards);
            if (wasEmpty) {
                // Going from no rows adds the footer as well, so refresh everything.
                this.notifyDataSetChanged();
            } else {
                this.notifyItemRangeInserted(0, rewards.size());
            }
        }
    }


    /**
     * Example: old status 0 with 2 anchors against new status 0 with 3 returns true; against
     * status 0 with 2 it returns false. If either star list is null, only the status is compared.
     */
    private boolean isUpdateNeeded(RewardModel oldR, RewardModel newR) {
        if (oldR.status < newR.status) {
            return true;
        } else {
            if (oldR.getStars() != null && newR.getStars() != null) {
                if (oldR.getStars().size() < newR.getStars().size()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Row clicks in this file call it with action 0 or 3, matching the reward's status.
     */
    interface RewardActionListener {
        void onAction(RewardModel reward, int action);
    }

    /**
     * The listener is copied into each holder when that holder is bound, so rows already on screen
     * keep the old one until they are rebound.
     */
    public void setActionListener(RewardActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Holders are recycled, so every view whose state depends on the model is reset or set here;
     * leaving a view out would show another reward's state.
     */
    private void bindRewardHolder(final RewardViewHolder holder, int i) {
        // The holder's click handlers read these two fields when clicked, so they always act on
        // the most recently bound reward.
        holder.actionListener = this.actionListener;
        final RewardModel bean = this.rewards.get(i);
        Context context = holder.avatar.getContext();
        com.bumptech.glide.Glide.with(context).load(formatAvatarUrl(bean.userLogo)).asBitmap().placeholder(R.drawable.song_square_default_avatar).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new AvatarTransformation(context)}).into(holder.avatar);
        holder.reward = bean;

        // size() is called on the result directly, so getStars() must not return null for a bound
        // reward.
        List<RewardModel.Anchor> anchorList = bean.getStars();
        int anchorSize = anchorList.size();
        if (anchorSize == 0) {
            // INVISIBLE rather than GONE keeps the row height stable when there are no anchors.
            holder.starsLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.starsLayout.setVisibility(View.VISIBLE);
        }
        //等待服务、服务中、已结束时只显示一个主播。
        if ((bean.status == 1 ||
                bean.status == 2 || bean.status == 3) && anchorSize > 1)
            anchorSize = 1;
        // The first avatar slot must be an FxWaveImageView in the layout for this cast to hold.
        FxWaveImageView firstAnchorAvatar = (FxWaveImageView) holder.anchorAvatars[0];
        ((ViewGroup.MarginLayoutParams) holder.anchorBadges[0].getLayoutParams()).rightMargin = DensityUtils.dip2px(context, 6.0F);
        holder.anchorBadges[0].requestLayout();
        // The mask and wave are cleared before the status switch, which restarts the wave only for
        // statuses 1 and 2, so a recycled row does not keep an old wave.
        firstAnchorAvatar.setNeedDrawMask(false);
        //重置电波效果
        firstAnchorAvatar.resetWave();
        // Five slots match the holder arrays; at status 0, with 7 anchors, only the first five are
        // drawn.
        for (int it = 0; it < 5; it++) {
            if (it < anchorSize) {
                RewardModel.Anchor anchor = anchorList.get(it);
                holder.anchorAvatars[it].setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(context).load(formatAvatarUrl(anchor.userLogo)).asBitmap().transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new AvatarTransformation(context)}).placeholder(R.drawable.song_square_default_avatar).into(holder.anchorAvatars[it]);
                UserIdentifyControl.showSingerIdentity(holder.anchorBadges[it], anchor.isOfficialSinger(), anchor.getSingerExt());
            } else {
                // An unused slot hides its badge as well, so a badge from a previous bind does not
                // stay visible.
                holder.anchorAvatars[it].setVisibility(View.GONE);
                holder.anchorBadges[it].setVisibility(View.GONE);
            }
        }

        // Only status 2 sets a compound drawable, so it is cleared first to keep the animation off
        // rows of other statuses.
        holder.statusText.setCompoundDrawables(null, null, null, null);
        // A status outside 0–3 sets none of the title, label, hint or button, so those keep
        // whatever the recycled row last showed.
        switch (bean.status) {
            case 0:
                holder.statusTitle.setText("抢单主播");
                holder.statusText.setText("悬赏中");
                holder.statusText.setTextColor(context.getResources().getColor(R.color.song_square_status_ordering));
                // At status 0, anchorSize has not been capped, so the empty hint appears only when
                // no anchor has taken the order.
                if (anchorSize == 0) {
                    holder.emptyHint.setVisibility(View.VISIBLE);
                    holder.emptyHint.setText(context.getResources().getString(R.string.song_square_ordering_empty_hint));
                } else {
                    holder.emptyHint.setVisibility(View.INVISIBLE);
                }
                // Status 0 shows no button.
                holder.watchButton.setVisibility(View.GONE);
                break;
            case 1:
                holder.statusTitle.setText("服务主播");
                holder.statusText.setText("等待服务中");
                holder.statusText.setTextColor(context.getResources().getColor(R.color.song_square_text_highlight));
                firstAnchorAvatar.startWave();

                holder.emptyHint.setVisibility(View.INVISIBLE);
                holder.watchButton.setVisibility(View.VISIBLE);
                holder.watchButton.setText("去围观");
                holder.watchButton.setTextColor(holder.statusText.getResources().getColor(R.color.song_square_watch_button_text));
                holder.watchButton.setBackgroundResource(R.drawable.song_square_watch_button_bg);
                break;
            case 2:
                // setCompoundDrawables draws using the drawable's own bounds, so a 10dp square is
                // set before attaching it; the animation is started after attaching.
                AnimationDrawable animDrawable = (AnimationDrawable) holder.statusText.getResources().getDrawable(R.drawable.song_square_serving_anim);
                animDrawable.setBounds(0, DensityUtils.dip2px(context, 0.0F), DensityUtils.dip2px(context, 10.0F), DensityUtils.dip2px(context, 10.0F));
                holder.statusText.setCompoundDrawables(animDrawable, null, null, null);
                animDrawable.start();
                holder.statusTitle.setText("服务主播");
                holder.statusText.setText("服务中");
                holder.statusText.setTextColor(context.getResources().getColor(R.color.song_square_text_highlight));
                firstAnchorAvatar.startWave();

                holder.emptyHint.setVisibility(View.INVISIBLE);
                holder.watchButton.setVisibility(View.VISIBLE);
                holder.watchButton.setText("去围观");
                holder.watchButton.setTextColor(holder.statusText.getResources().getColor(R.color.song_square_watch_button_text));
                holder.watchButton.setBackgroundResource(R.drawable.song_square_watch_button_bg);
                break;
            case 3:
                holder.statusTitle.setText("服务主播");
                holder.statusText.setText("已结束");
                holder.statusText.setTextColor(context.getResources().getColor(R.color.song_square_status_finished));
                if (anchorSize == 0) {
                    holder.emptyHint.setVisibility(View.VISIBLE);
                    holder.emptyHint.setText(context.getResources().getString(R.string.song_square_finished_empty_hint));
                } else {
                    holder.emptyHint.setVisibility(View.INVISIBLE);
                }
                // Status 3 reuses the same button with order styling; its click posts a
                // list-scroll event instead of entering a room.
                holder.watchButton.setVisibility(View.VISIBLE);
                holder.watchButton.setText("来一单");
                holder.watchButton.setTextColor(holder.statusText.getResources().getColor(R.color.song_square_text_highlight));
                holder.watchButton.setBackgroundResource(R.drawable.song_square_order_button_bg);
                break;
        }


        String rewardDescriptionText = String.format("悬赏%s星币", bean.rewardAmount);
        String songNameText = "";
        //非跳舞类型显示点歌信息
        if (bean.rewardType != 2) {
            // Twice the width of the wrapper text is reserved for the decoration. Example:
            // contentWidth 900px and a wrapper measuring 120px leave 660px before the name is
            // ellipsized.
            float pointWidth = holder.songName.getPaint().measureText("点歌《...》") * 2;
            //歌曲名称不宜过长
            songNameText = TextUtils.ellipsize(((bean.oss != null && (!TextUtils.isEmpty(bean.oss.songName))) ? bean.oss.songName : ""),
                    holder.songName.getPaint(),
                    contentWidth - pointWidth,
                    TextUtils.TruncateAt.END).toString();
            holder.songName.setText(String.format("点歌·《%s》", songNameText));
        } else {//跳舞
            holder.songName.setText("跳舞");
        }

        holder.rewardAmount.setText(rewardDescriptionText);
        LevelIconUtils.setRichLevelIcon(context, bean.richLevel, holder.richLevelIcon, richLevelEnabled);

        // The nickname view is sized to its text, capped so that it and the reward text fit within
        // nickNameMaxWidth. Example: a limit of 465 and an amount of 150 give a cap of 315, so a
        // 400px name shrinks to 315 while a 200px name stays 200.
        int stringLength = (int) holder.nickName.getPaint().measureText(bean.nickName);
        int showLength = (int) holder.rewardAmount.getPaint().measureText(rewardDescriptionText);
        ViewGroup.LayoutParams layoutParams = holder.nickName.getLayoutParams();
        int maxLimit = nickNameMaxWidth - showLength;
        layoutParams.width = Math.min(stringLength, maxLimit);
        holder.nickName.setLayoutParams(layoutParams);
        holder.nickName.setText(bean.nickName);
        String formatTimeText = formatTime(bean.createTime);
        if (!TextUtils.isEmpty(formatTimeText))
            holder.createTime.setText(formatTimeText);

        // Both views are hidden first, and at most one is shown again below.
        holder.waitingHint.setVisibility(View.GONE);
        holder.countText.setVisibility(View.GONE);
        // Statuses 1–3 had anchorSize capped at 1, so only other statuses can reach the counter.
        // Example: maxSlots 10 shows it from 6 anchors upward, and 12 anchors read "10/10".
        if (anchorSize > (maxSlots >> 1)) {
            // 显示主播抢单数
            anchorSize = anchorSize > maxSlots ? maxSlots : anchorSize;
            String countDesc = anchorSize + "/" + maxSlots;
            holder.countText.setText(countDesc);
            holder.countText.setVisibility(View.VISIBLE);
        } else {
            if (bean.status == 1 ||
                    bean.status == 2 || bean.status == 3) {//等待服务、服务中、已结束的显示
                // Shows the first anchor's nickname, or an empty string when the anchor or its
                // name is missing.
                if (anchorSize == 1) {
                    String nickName =
                            (anchorList.size() > 0 && anchorList.get(0) != null && anchorList.get(0).nickName != null && !TextUtils.isEmpty(anchorList.get(0).nickName)) ? anchorList.get(0).nickName : "";
                    holder.waitingHint.setText(nickName);
                    holder.waitingHint.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Results fall into tiers: a future time or one up to 10 minutes old is "just now"; up to an
     * hour gives minutes; anything after the stored midnight gives HH:mm; older times give whole
     * days. Example: 25 minutes gives 25 minutes, and 50 hours gives 2 days.
     */
    private String formatTime(long createTime) {
        long diff = System.currentTimeMillis() - createTime;
        long minute = diff / (60 * 1000);
        if (diff < 0 || diff <= 10 * 60 * 1000) {
            return "刚刚";
        } else {
            if (diff <= 60 * 60 * 1000) {//一小时内
                return String.format("%d分钟前", (int) minute);
            } else {
                // Milliseconds elapsed since the calendar's stored midnight; a diff no larger than
                // this counts as the same day.
                long duration = System.currentTimeMillis() - calendar.getTimeInMillis();
                if (diff <= duration) {//今天内
                    String formatTime = timeFormat.format(createTime);
                    return String.format(formatTime);
                } else {
                    // Whole days are floored, and a result of 0 becomes 1. Example: created at
                    // 23:00 and viewed at 01:00, diff is 2h, past the 1h since midnight, so the 0
                    // days become 1.
                    long day = (int) ((diff) / (24 * 60 * 60 * 1000));
                    day = day == 0 ? 1 : day;
                    return String.format("%d天前", day);
                }
            }
        }
    }

    //转换头像地址，尽量使用100x100尺寸
    private String formatAvatarUrl(String logo) {
        // A null or empty logo skips resizing and goes straight to toCdnUrl.
        if (!TextUtils.isEmpty(logo)) {
            // Sized URLs are converted to the CDN form first and then get the 100x100 size. Other
            // URLs containing the v2/fxuseralbum/ path have 45x45 swapped before conversion; all
            // remaining URLs are only converted.
            if (ImageSizeUtils.isSizedUrl(logo)) {
                return ImageSizeUtils.replaceSize(CdnUrlUtils.toCdnUrl(logo), "100x100");
            } else {
                if (logo.contains("v2/fxuseralbum/")) {
                    return CdnUrlUtils.toCdnUrl(logo.replace("45x45", "100x100"));
                }
            }
        }
        return CdnUrlUtils.toCdnUrl(logo);
    }

    /**
     * Views are looked up once here, and every listener is attached once. The listeners read
     * reward and actionListener at click time, so they follow rebinding without being reattached.
     */
    static class RewardViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set by bindRewardHolder; each click handler dereferences it.
         */
        RewardModel reward;
        View starsLayout;
        TextView waitingHint;
        ImageView avatar;
        /**
         * Slot k in each array lines up with getStars().get(k) of the bound reward.
         */
        ImageView[] anchorAvatars;
        ImageView[] anchorBadges;
        TextView watchButton;
        TextView statusTitle;
        TextView rewardAmount;
        ImageView richLevelIcon;
        TextView songName;
        TextView nickName;
        TextView statusText;
        TextView createTime;
        TextView countText;
        TextView emptyHint;
        RewardActionListener actionListener;
        int pageType;//1首页，2点歌 3舞蹈

        public RewardViewHolder(final View itemView, int pageType) {
            super(itemView);
            this.pageType = pageType;
            anchorAvatars = new ImageView[5];
            anchorBadges = new ImageView[5];
            starsLayout = itemView.findViewById(R.id.song_square_stars_layout);
            waitingHint = (TextView) itemView.findViewById(R.id.song_square_waiting_hint);
            avatar = (ImageView) itemView.findViewById(R.id.song_square_avatar);
            anchorAvatars[0] = (ImageView) itemView.findViewById(R.id.song_square_anchor_avatar_1);
            anchorAvatars[1] = (ImageView) itemView.findViewById(R.id.song_square_anchor_avatar_2);
            anchorAvatars[2] = (ImageView) itemView.findViewById(R.id.song_square_anchor_avatar_3);
            anchorAvatars[3] = (ImageView) itemView.findViewById(R.id.song_square_anchor_avatar_4);
            anchorAvatars[4] = (ImageView) itemView.findViewById(R.id.song_square_anchor_avatar_5);
            anchorBadges[0] = (ImageView) itemView.findViewById(R.id.song_square_anchor_badge_1);
            anchorBadges[1] = (ImageView) itemView.findViewById(R.id.song_square_anchor_badge_2);
            anchorBadges[2] = (ImageView) itemView.findViewById(R.id.song_square_anchor_badge_3);
            anchorBadges[3] = (ImageView) itemView.findViewById(R.id.song_square_anchor_badge_4);
            anchorBadges[4] = (ImageView) itemView.findViewById(R.id.song_square_anchor_badge_5);
            watchButton = (TextView) itemView.findViewById(R.id.song_square_watch_button);
            statusTitle = (TextView) itemView.findViewById(R.id.song_square_status_title);
            rewardAmount = (TextView) itemView.findViewById(R.id.song_square_reward_amount);
            richLevelIcon = (ImageView) itemView.findViewById(R.id.song_square_rich_level);
            songName = (TextView) itemView.findViewById(R.id.song_square_song_name);
            nickName = (TextView) itemView.findViewById(R.id.song_square_nick_name);
            statusText = (TextView) itemView.findViewById(R.id.song_square_status_text);
            createTime = (TextView) itemView.findViewById(R.id.song_square_create_time);
            countText = (TextView) itemView.findViewById(R.id.song_square_count_text);
            emptyHint = (TextView) itemView.findViewById(R.id.song_square_empty_hint);
            // Gives the counter a light grey rounded background, with the radius taken from a
            // dimension resource.
            countText.setBackgroundDrawable(new DrawableBuilder()
                    .setRadiusAndColor(countText.getResources().getDimensionPixelSize(R.dimen.song_square_count_corner_radius), 0xffeeeeee)
                    .setType(1).build());

            // One listener, shared by the avatar and the nickname, opens the space of the reward's
            // own user.
            View.OnClickListener openUserSpaceAction = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserSpaceNavigator.openUserSpace(v.getContext(), GlobalUser.getCurrentUserId(), reward.userId);
                }
            };
            avatar.setOnClickListener(openUserSpaceAction);
            nickName.setOnClickListener(openUserSpaceAction);

            // index is captured per slot so that slot k maps to the star at k. At click time the
            // list size is checked again; an anchor with a positive roomId opens the room,
            // otherwise the anchor's user space.
            for (int it = 0; it < 5; it++) {
                final int index = it;
                anchorAvatars[it].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int anchorSize = reward.getStars().size();
                        if (index < anchorSize) {
                            RewardModel.Anchor anchor = reward.getStars().get(index);
                            if (anchor != null) {
                                if (anchor.roomId > 0) {
                                    openAnchorRoom(reward.rewardType, v.getContext(), anchor.roomId, anchor.kugouId);
                                } else {
                                    UserSpaceNavigator.openUserSpace(v.getContext(), GlobalUser.getCurrentUserId(), anchor.userId);
                                }
                            }
                        }
                    }
                });
            }

            watchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picks the first anchor with status 1, defaulting to 0. Example: anchor
                    // statuses [0,1,1] give 1; no match gives 0.
                    int logoIndex = 0;
                    for (int it = 0; it < reward.getStars().size(); it++) {
                        if (reward.getStars().get(it).status == 1) {
                            logoIndex = it;
                            break;
                        }
                    }

                    // Statuses 1 and 2 enter the chosen anchor's room and report. Status 3 posts
                    // RewardListScrollEvent(true) instead. Status 0 has no branch, and its button
                    // is hidden anyway.
                    switch (reward.status) {
                        case 1:
                        case 2:
                            if (reward.getStars() != null && !reward.getStars().isEmpty()) {
                                RewardModel.Anchor anchor = reward.getStars().get(logoIndex);
                                openAnchorRoom(reward.rewardType, v.getContext(), anchor.roomId, anchor.kugouId);
                                StatsReporter.onEvent(v.getContext(), "fx_song_square_index_item_servicing");
                            }
                            if (pageType == 1) {
                                EventReporter.onEvent("fx_reward_square_hmpg_gowatch_click");
                            } else if (pageType == 2) {
                                EventReporter.onEvent("fx_reward_square_sing_gowatch_click");
                            } else if (pageType == 3) {
                                EventReporter.onEvent("fx_reward_square_dance_gowatch_click");
                            }
                            break;
                        case 3:
                            EventBus2.getDefault().post(new RewardListScrollEvent(true));
                            if (pageType == 1) {
                                EventReporter.onEvent("fx_reward_square_hmpg_goorder_click");
                            } else if (pageType == 2) {
                                EventReporter.onEvent("fx_reward_square_sing_goorder_click");
                            } else if (pageType == 3) {
                                EventReporter.onEvent("fx_reward_square_dance_goorder_click");
                            }
                            break;
                    }
                }
            });

            // A row click reports the list-click event for every status first. Statuses 0 and 3
            // then go to the listener with the status as the action; statuses 1 and 2 enter a room
            // as the watch button does.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int logoIndex = 0;
                    for (int it = 0; it < reward.getStars().size(); it++) {
                        if (reward.getStars().get(it).status == 1) {
                            logoIndex = it;
                            break;
                        }
                    }
                    if (pageType == 1) {
                        EventReporter.onEvent("fx_reward_square_hmpg_orderlist_click");
                    } else if (pageType == 2) {
                        EventReporter.onEvent("fx_reward_square_sing_orderlist_click");
                    } else if (pageType == 3) {
                        EventReporter.onEvent("fx_reward_square_dance_orderlist_click");
                    }
                    switch (reward.status) {
                        case 0:
                            LogUtil.d("SongSquare", "跳转到悬赏中界面");
                            if (actionListener != null) {
                                actionListener.onAction(reward, 0);
                                StatsReporter.onEvent(v.getContext(), "fx_song_square_index_item_ordering");
                            }
                            break;
                        case 1:
                        case 2:
                            // Returning here also skips the servicing stats event.
                            if (reward.getStars() == null || reward.getStars().isEmpty())
                                return;
                            RewardModel.Anchor anchor = reward.getStars().get(logoIndex);
                            openAnchorRoom(reward.rewardType, v.getContext(), anchor.roomId, anchor.kugouId);
                            StatsReporter.onEvent(v.getContext(), "fx_song_square_index_item_servicing");
                            break;
                        case 3:
                            LogUtil.d("SongSquare", "跳转到已完成界面");
                            if (actionListener != null) {
                                actionListener.onAction(reward, 3);
                                StatsReporter.onEvent(v.getContext(), "fx_song_square_index_item_finished");
                            }
                            break;
                    }
                }
            });
        }

        /**
         * Maps rewardType to an entry code and a Source: 1 and 2 have their own pair, and any
         * other value uses the fallback pair. The room type is always PC.
         */
        private void openAnchorRoom(int key, Context context, long roomId, long kugouId) {
            int lcf;
            Source source;
            if (key == 1) {//点歌
                lcf = 2306;
                source = Source.FX_SQUARE_AWARD_SONG;
            } else if (key == 2) {//跳舞
                lcf = 2307;
                source = Source.FX_SQUARE_AWARD_DANCE;
            } else {
                lcf = 1001;
                source = Source.KAN_SONG_SQUARE;
            }
            LiveRoomEnterHelper.create()
                    .roomId(roomId)
                    .source(source)
                    .roomType(LiveRoomType.PC)
                    .entryCode(lcf)
                    .kugouId(kugouId)
                    .enter(context);
        }
    }

    /**
     * Footer rows hold no data and are never bound.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
