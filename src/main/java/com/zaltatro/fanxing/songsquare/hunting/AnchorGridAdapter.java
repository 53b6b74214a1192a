/*
 * Renders a grid of anchor avatars and tracks one selected cell. Under each avatar it shows either
 * a score or a like count. RecyclerView callbacks pass through createHolder, bindHolder and
 * recycleHolder. createHolder sizes each cell to an even share of the parent's width and fixes,
 * from the reward config of the current source type, whether the holder shows scores. bindHolder
 * fills the holder, paints its selection state and hands it the adapter's click listener, and
 * recycleHolder strips the listeners again. Changing the selection rebinds every row, so the old
 * and new cells both repaint.
 */
package com.zaltatro.fanxing.songsquare.hunting;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.common.widget.CircleImageView;
import com.zaltatro.fanxing.allinone.common.utils.LevelIconUtils;
import com.zaltatro.fanxing.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.songsquare.RewardConfigs;
import com.zaltatro.fanxing.songsquare.entity.RewardModel;
import com.zaltatro.fanxing.util.CdnUrlUtils;
import com.zaltatro.fanxing.util.ImageSizeUtils;
import com.zaltatro.fanxing.util.SingerBadgeUtils;
import com.zaltatro.fanxing2.FxResources.ColorResources;
import com.zaltatro.fanxing2.FxResources.IdResources;
import com.zaltatro.fanxing2.FxResources.LayoutResources;
import com.zaltatro.fanxing2.FxResources.ResDrawable;

import java.util.Locale;

public class AnchorGridAdapter extends BaseRecyclerAdapter<RewardModel.Anchor, AnchorGridAdapter.AnchorGridViewHolder> {
    /**
     * Static, so a setter call on any grid adapter changes the star-level icon for holders of
     * every instance; holders read it at bind time.
     */
    static boolean starLevelEnabled;
    /**
     * Cached cell width in pixels. It stays zero until the parent has a measured width, so
     * getItemWidth computes it again on each call until it turns positive.
     */
    private int mItemWidth;
    private int mColumnCount = 5;
    /**
     * Adapter position of the highlighted cell; -1 marks no selection.
     */
    private int mSelectedPosition = -1;
    /**
     * Key passed to RewardConfigs. A change only affects holders created afterwards, because each
     * holder copies the score flag when it is created.
     */
    private int sourceType = 1;

    static class AnchorGridViewHolder extends BaseRecyclerAdapter.ItemViewHolder<RewardModel.Anchor> {
        /**
         * Set once in createHolder. True shows the rating; false shows the like count and the like
         * icon.
         */
        private boolean showScore;
        private Context context = KGCommonApplication.getContext();
        CircleImageView avatarView;
        TextView scoreView;
        ImageView starLevelView;
        ImageView singerBadgeView;
        View selectedIndicator;

        public AnchorGridViewHolder(View itemView) {
            super(itemView);
            this.avatarView = (CircleImageView) itemView.findViewById(IdResources.fx_sq_hunting_grid_avatar);
            this.scoreView = (TextView) itemView.findViewById(IdResources.fx_sq_hunting_grid_score);
            this.starLevelView = (ImageView) itemView.findViewById(IdResources.fx_sq_hunting_grid_star_level);
            this.singerBadgeView = (ImageView) itemView.findViewById(IdResources.fx_sq_hunting_grid_singer_badge);
            this.selectedIndicator = itemView.findViewById(IdResources.fx_sq_hunting_grid_selected_indicator);
        }

        public void setShowScore(boolean showScore) {
            this.showScore = showScore;
        }

        @Override
        public void bindData(RewardModel.Anchor data) {
            // The listener looks up the click callback and the adapter position when tapped, not
            // at bind time. A moved item therefore reports its current position, and bindHolder
            // can set the callback after this call.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseRecyclerAdapter.OnItemClickListener listener = AnchorGridViewHolder.this.getOnItemClickListener();
                    if (listener != null) {
                        listener.onItemClick(v, AnchorGridViewHolder.this.getAdapterPosition());
                    }
                }
            });
            // Resolves the logo to a full CDN address, then asks for its 100x100 size variant.
            String logoUrl = ImageSizeUtils.getSizedUrl(CdnUrlUtils.getFullUrl(data.getUserLogo()), "100x100");
            Glide.with(this.context).load(logoUrl).asBitmap().placeholder(ResDrawable.fx_sq_default_avatar).into(this.avatarView);
            // Offline anchors get a mask color over the avatar. Live ones must clear it, because a
            // recycled view keeps the filter of its last anchor.
            if (data.getIsLive() == 0) {
                this.avatarView.setColorFilter(this.itemView.getResources().getColor(ColorResources.fx_sq_offline_avatar_mask), PorterDuff.Mode.SRC_ATOP);
            } else {
                this.avatarView.setColorFilter(null);
            }
            LevelIconUtils.setStarLevelIcon(this.context, data.getStarLevel(), this.starLevelView, AnchorGridAdapter.starLevelEnabled);
            // With scores shown, zero or below prints a dash; otherwise one decimal plus the unit,
            // e.g. 7.46 gives "7.5分", and the default locale may use a comma as separator. When
            // scores are hidden, the text is replaced below by the like count.
            String scoreTxt = data.getScore() <= 0.0f ? "-" : String.format(Locale.getDefault(), "%.1f分", new Object[]{Float.valueOf(data.getScore())});
            if (!this.showScore) {
                scoreTxt = String.valueOf(data.getSingLikeCnt());
            }
            this.scoreView.setText(scoreTxt);
            SingerBadgeUtils.showSingerBadge(this.singerBadgeView, data.isOfficialSinger(), data.singerExt);
        }

        void updateSelected(boolean selected) {
            // Border color 0 is fully transparent, which hides the ring on unselected cells.
            this.avatarView.setBorderColor(selected ? SkinColorManager.getInstance().getColor(SkinColorKey.HIGHLIGHT_BORDER) : 0);
            int color = selected ? SkinColorManager.getInstance().getColor(SkinColorKey.HIGHLIGHT_TEXT) : SkinColorManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
            this.scoreView.setTextColor(color);
            // mutate gives this drawable its own state, so tinting it does not recolor other views
            // that share the same resource.
            Drawable drawable = ContextCompat.getDrawable(this.itemView.getContext(), selected ? ResDrawable.fx_sq_like_icon_selected : ResDrawable.fx_sq_like_icon_normal).mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            this.scoreView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // In score mode the like icon just set is removed again, so the icon only appears next
            // to like counts.
            if (this.showScore) {
                this.scoreView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // INVISIBLE rather than GONE keeps the indicator's space, so a cell has the same
            // height whether selected or not.
            this.selectedIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }

        public void release() {
            if (this.itemView != null) {
                // Drops the click listener and level icon when recycled. bindData and
                // bindHolder set listeners again on the next bind.
                this.itemView.setOnClickListener(null);
                LevelIconUtils.clearLevelIcon(this.starLevelView);
            }
            // Drops the adapter callback; bindHolder sets it again on the next bind.
            setOnItemClickListener(null);
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((AnchorGridViewHolder) viewHolder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow((AnchorGridViewHolder) holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Routes through recycleHolder, so the holder drops its listeners before the view goes
        // back to the pool.
        recycleHolder((AnchorGridViewHolder) holder);
    }

    public void setStarLevelEnabled(boolean enabled) {
        starLevelEnabled = enabled;
    }

    public AnchorGridViewHolder createHolder(ViewGroup parent, int viewType) {
        int itemWidth = getItemWidth(parent);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutResources.fx_sq_hunting_grid_item, parent, false);
        // A freshly inflated view has not been laid out and reports width 0. Any positive computed
        // width therefore replaces the layout width here.
        if (itemWidth > itemView.getWidth()) {
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = itemWidth;
            itemView.setLayoutParams(lp);
        }
        AnchorGridViewHolder gridViewHolder = new AnchorGridViewHolder(itemView);
        // Score mode is read once per holder; a showScore value of 1 means scores.
        gridViewHolder.setShowScore(RewardConfigs.configFor(this.sourceType).showScore == 1);
        return gridViewHolder;
    }

    public void bindHolder(AnchorGridViewHolder viewHolder, int position) {
        viewHolder.bindData((RewardModel.Anchor) getItemAt(position));
        // Selection is painted after the data so the score color and icon match it. For example,
        // position 3 with mSelectedPosition 3 gets the highlight, and every other position gets
        // the normal colors.
        viewHolder.updateSelected(this.mSelectedPosition == position);
        viewHolder.setOnItemClickListener(getOnItemClickListener());
    }

    // Splits the parent's inner width evenly into the configured column count.
    public int getItemWidth(ViewGroup parent) {
        if (this.mItemWidth <= 0) {
            // Example: width 1080 with 24 px of padding on each side gives 1032 / 5 = 206; integer
            // division drops the remaining 2 px.
            int width = (parent.getWidth() - parent.getPaddingLeft()) - parent.getPaddingRight();
            // Guards the division against a column count that is zero or negative.
            if (this.mColumnCount <= 0) {
                this.mColumnCount = 5;
            }
            this.mItemWidth = width / this.mColumnCount;
        }
        return this.mItemWidth;
    }

    public void detachHolder(AnchorGridViewHolder holder) {
        if (holder != null) {
            holder.release();
        }
        // Releases the holder before the base class handles the detach.
        super.onViewDetachedFromWindow(holder);
    }

    public void recycleHolder(AnchorGridViewHolder holder) {
        if (holder != null) {
            holder.release();
        }
        super.onViewRecycled(holder);
    }

    public int getSelectedPosition() {
        return this.mSelectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Setting the same position does nothing. Otherwise every row is notified, since the
        // previous selection is not kept separately to refresh alone.
        if (this.mSelectedPosition != selectedPosition) {
            this.mSelectedPosition = selectedPosition;
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
