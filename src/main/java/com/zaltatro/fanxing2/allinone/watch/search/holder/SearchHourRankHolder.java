/*
 * Renders one row of an hourly ranking in search results. The constructor caches six views. bind
 * turns the adapter position into a 1-based rank, shows it as an icon or a number, and fills
 * nickname, avatar, live state and formatted cost from a HourRankListEntity.UserEntity. A click is
 * passed to RankClickListener as the user and the bound position, and only when checkLoggedIn
 * returns true.
 */
package com.zaltatro.fanxing2.allinone.watch.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.base.imageloader.ImageLoader;
import com.zaltatro.fanxing.allinone.common.helper.ImageUrlUtils;
import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;
import com.zaltatro.fanxing.allinone.common.utils.NumberFormatUtils;
import com.zaltatro.fanxing.allinone.watch.ranking.entity.RankInfo;
import com.zaltatro.fanxing.allinone.watch.starlight.entity.HourRankListEntity;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.ResDrawable;

public class SearchHourRankHolder extends RecyclerView.ViewHolder {
    ImageView avatar;
    TextView costText;
    ImageView livingIcon;
    TextView nickNameText;
    ImageView rankIcon;
    TextView rankText;

    /**
     * bind passes the clicked user here as a RankInfo, so UserEntity must be assignable to it. The
     * int is the position captured at bind time.
     */
    public interface RankClickListener {
        void onRankClick(RankInfo rankInfo, int i);
    }

    public SearchHourRankHolder(View itemView) {
        super(itemView);
        this.rankText = (TextView) itemView.findViewById(IdResources.search_hour_rank_text);
        this.rankIcon = (ImageView) itemView.findViewById(IdResources.search_hour_rank_icon);
        this.avatar = (ImageView) itemView.findViewById(IdResources.search_hour_rank_avatar);
        this.nickNameText = (TextView) itemView.findViewById(IdResources.search_hour_rank_nick_name);
        this.livingIcon = (ImageView) itemView.findViewById(IdResources.search_hour_rank_living_icon);
        this.costText = (TextView) itemView.findViewById(IdResources.search_hour_rank_cost);
    }

    public void bind(final HourRankListEntity.UserEntity user, final int position, final RankClickListener listener) {
        if (user == null) {
            return;
        }
        // Positions are 0-based, so position 0 shows rank 1 and position 4 shows the text "5".
        int rank = position + 1;
        // The first three ranks use an icon level, the rest show the number
        if (rank != -1) {
            if (rank == 1 || rank == 2 || rank == 3) {
                this.rankIcon.setImageLevel(rank);
            } else {
                this.rankText.setText(String.valueOf(rank));
            }
        } else {
            this.rankText.setText("");
        }
        // Both views are set from this range test on every bind. Rank 2 shows only the icon at
        // image level 2, while rank 7 hides the icon and shows the text "7". The hidden view keeps
        // its old content but takes no space.
        boolean isIcon = rank >= 1 && rank <= 3;
        this.rankIcon.setVisibility(isIcon ? View.VISIBLE : View.GONE);
        this.rankText.setVisibility(isIcon ? View.GONE : View.VISIBLE);
        this.nickNameText.setText(user.nickName);
        String url = ImageUrlUtils.getAvatarUrl(user.userLogo, "");
        ImageLoader.with(this.itemView.getContext()).load(url).placeholder(ResDrawable.default_avatar).into(this.avatar);
        showLivingIcon(user.isLiving());
        // Concatenating with "" turns whatever formatCount returns into a String for setText.
        this.costText.setText(NumberFormatUtils.formatCount(user.cost) + "");
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is not logged in, the click ends here and the listener is not
                // told.
                if (!LoginUtils.checkLoggedIn()) {
                    return;
                }
                if (listener != null) {
                    listener.onRankClick(user, position);
                }
            }
        });
    }

    private void showLivingIcon(boolean living) {
        this.livingIcon.setVisibility(living ? View.VISIBLE : View.GONE);
    }
}
