/*
 * Shows followed anchors as cells with a cover, a name and a live or party status badge. When the
 * total exceeds visibleLimit, it adds one trailing "more" placeholder cell. The list passed to the
 * constructor is kept as the same instance, so the owner changes it in place, calls setTotalCount,
 * then notifies. Every cell's root gets its adapter position as a tag and the one shared click
 * listener. The listener tells an anchor from the placeholder by comparing that tag with the list
 * size.
 */
package com.zaltatro.fanxing.allinone.user.space.mime.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.image.ImageUrlUtils;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.utils.UrlUtils;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;
import com.zaltatro.fanxing.allinone.watch.category.entity.PartyRoomStatus;
import com.zaltatro.fanxing2.R;

import java.util.List;

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.AnchorViewHolder> {

    /**
     * Same list instance the caller passed in; its contents are only read here.
     */
    private List<CategoryAnchorInfo> anchors;
    /**
     * Server-side total of followed anchors, compared with visibleLimit to decide on the extra
     * cell; 0 until setTotalCount is called.
     */
    private int totalCount;
    /**
     * A total of 8 gives no extra cell, while a total of 9 or more appends one.
     */
    private int visibleLimit = 8;
    private View.OnClickListener clickListener;

    public FollowAdapter(List<CategoryAnchorInfo> anchors, View.OnClickListener clickListener) {
        this.anchors = anchors;
        this.clickListener = clickListener;
    }

    public AnchorViewHolder createHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_anchor_item, parent, false);
        return new AnchorViewHolder(itemView);
    }

    /**
     * Positions at or past the list size can only be the extra "more" cell that getItemCount adds,
     * so it shows the placeholder and hides the anchor views.
     */
    public void bindHolder(AnchorViewHolder holder, int position) {
        if (position >= anchors.size()) {
            holder.placeholder.setVisibility(View.VISIBLE);
            holder.cover.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);
        } else {
            CategoryAnchorInfo anchorInfo = anchors.get(position);
            holder.placeholder.setVisibility(View.GONE);
            holder.cover.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            // Offline anchors get no badge; online ones get a party or live background with the
            // text cleared.
            if (!anchorInfo.isOffLine()) {
                holder.statusText.setVisibility(View.VISIBLE);
                int padding = DensityUtils.dip2px(holder.statusText.getContext(), 6.0f);
                holder.statusText.setPadding(padding, 0, padding, 0);
                if (isPartying(anchorInfo.partyRoom)) {
                    holder.statusText.setBackgroundResource(R.drawable.party_status_bg);
                    holder.statusText.setText("");
                } else {
                    holder.statusText.setBackgroundResource(R.drawable.live_status_bg);
                    // Multiplying by white leaves the background colours unchanged.
                    holder.statusText.getBackground().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
                    holder.statusText.setText("");
                }
                // Index 0 is the left compound drawable; if it is an AnimationDrawable it is
                // started so the badge icon animates.
                Drawable[] drawables = holder.statusText.getCompoundDrawables();
                if (drawables[0] != null && (drawables[0] instanceof AnimationDrawable)) {
                    ((AnimationDrawable) drawables[0]).start();
                }
            } else {
                holder.statusText.setVisibility(View.GONE);
            }
            // Fallback chain: a party host's logo, then the image path, then the photo path, then
            // the logo again; e.g. a non-party anchor with an empty image path ends up on its
            // photo URL.
            String coverUrl = "";
            if (isPartying(anchorInfo.partyRoom)) {
                coverUrl = ImageUrlUtils.getLogoUrl(anchorInfo.getUserLogo(), "");
            }
            if (TextUtils.isEmpty(coverUrl)) {
                coverUrl = anchorInfo.getImgPath();
            }
            coverUrl = ImageUrlUtils.getPhotoUrl(TextUtils.isEmpty(coverUrl) ? anchorInfo.getPhotoPath() : coverUrl, "");
            coverUrl = UrlUtils.formatUrl(TextUtils.isEmpty(coverUrl) ? ImageUrlUtils.getLogoUrl(anchorInfo.getUserLogo(), "") : coverUrl);
            ImageLoader.with(holder.cover.getContext()).load(coverUrl).placeholder(R.color.anchor_cover_placeholder).into(holder.cover);
            holder.nameText.setText(anchorInfo.getNickName());
        }
        // Set on the placeholder too, so tapping "more" reaches the same listener.
        holder.root.setTag(position);
        holder.root.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        // With 8 anchors and a total of 20 this returns 9; with a total of 5 it returns the list
        // size; a null list gives 0.
        return anchors == null ? 0 : (totalCount <= visibleLimit ? anchors.size() : anchors.size() + 1);
    }

    public void setTotalCount(int count) {
        this.totalCount = count;
    }

    public boolean isPartying(PartyRoomStatus partyRoom) {
        return partyRoom != null && partyRoom.isPartting();
    }

    @Override
    public AnchorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AnchorViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    class AnchorViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView nameText;
        View root;
        View placeholder;
        TextView statusText;

        public AnchorViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.follow_anchor_cover);
            nameText = (TextView) itemView.findViewById(R.id.follow_anchor_name);
            // The "more" view, visible only in the extra trailing cell.
            placeholder = itemView.findViewById(R.id.follow_anchor_more);
            root = itemView.findViewById(R.id.follow_anchor_item_root);
            statusText = (TextView) itemView.findViewById(R.id.follow_anchor_status);
        }
    }
}
