/*
 * Card holder for a top-video search result: bind loads the cover, sets title and nickname,
 * toggles the live badge and its animation, and sets a click listener that hands the item to an
 * OnVideoClickListener. Clicks pass through LoginUtils.isClickAllowed before they reach the
 * listener.
 */
package com.zaltatro.fanxing2.allinone.watch.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.helper.ImageUrlUtils;
import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.ResDrawable;
import com.zaltatro.fanxing2.allinone.watch.search.entity.TopVideoListEntity;
import com.zaltatro.fanxing2.allinone.watch.search.helper.SearchAnimations;

public class TopVideoViewHolder extends RecyclerView.ViewHolder {

    private ImageView cover;
    private View liveBadge;
    private ImageView liveIcon;
    private TextView title;
    private TextView nickName;
    public TopVideoViewHolder(View itemView) {
        super(itemView);

        cover = (ImageView) itemView.findViewById(IdResources.video_cover);
        liveBadge = itemView.findViewById(IdResources.video_live_badge);
        liveIcon = (ImageView) itemView.findViewById(IdResources.video_live_icon);
        title = (TextView) itemView.findViewById(IdResources.video_title);
        nickName = (TextView) itemView.findViewById(IdResources.video_nickname);
    }

    public void bind(final TopVideoListEntity.TopVideoEntity item, final OnVideoClickListener listener) {

        // A null item leaves the views and click listener from the previous bind.
        if (item == null) {
            return;
        }

        String url = ImageUrlUtils.formatCoverUrl(item.imageUrl, "");
        ImageLoader.with(itemView.getContext()).load(url).placeholder(ResDrawable.default_cover).into(cover);
        // The animation is stopped explicitly for items that are not live, because a recycled
        // holder may still be animating from a live item.
        if (item.live) {
            liveBadge.setVisibility(View.VISIBLE);
            SearchAnimations.startAnimation(liveIcon);
        } else {
            liveBadge.setVisibility(View.GONE);
            SearchAnimations.stopAnimation(liveIcon);
        }

        title.setText(item.title);
        nickName.setText(item.nickName);

        // Rebuilt on every bind so the captured item and listener match the current row; a null
        // listener makes the click do nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginUtils.isClickAllowed()) {
                    return;
                }
                if (listener != null) {
                   listener.onVideoClick(item);
                }
            }
        });
    }

    /**
     * Receives the bound item when a click is allowed.
     */
    public interface OnVideoClickListener {

        void onVideoClick(TopVideoListEntity.TopVideoEntity item);
    }
}
