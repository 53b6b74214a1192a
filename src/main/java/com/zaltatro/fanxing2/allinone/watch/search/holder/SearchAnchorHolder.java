/*
 * Binds one anchor search result row. The constructor looks up the avatar, live icon and name
 * views once. bind fills them from a CategoryAnchorInfo and sets a click handler that reaches the
 * caller's listener only after a login check. Every non-null bind overwrites each of these views,
 * so a recycled row keeps nothing from its previous anchor.
 */
package com.zaltatro.fanxing2.allinone.watch.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.base.imageloader.ImageLoader;
import com.zaltatro.fanxing.allinone.common.helper.ImageUrlUtils;
import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.ResDrawable;

public class SearchAnchorHolder extends RecyclerView.ViewHolder {
    private ImageView coverImage;
    private ImageView offlineImage;
    private TextView nameText;

    /**
     * The owner passes this callback to bind; the int it receives is the position that was given
     * to bind.
     */
    public interface AnchorClickListener {
        void onAnchorClick(CategoryAnchorInfo categoryAnchorInfo, int i);
    }

    public SearchAnchorHolder(View itemView) {
        super(itemView);
        this.coverImage = (ImageView) itemView.findViewById(IdResources.search_anchor_avatar);
        this.offlineImage = (ImageView) itemView.findViewById(IdResources.search_anchor_living_icon);
        this.nameText = (TextView) itemView.findViewById(IdResources.search_anchor_name);
    }

    /**
     * A null anchor leaves the views as the previous bind left them, because the method returns
     * before touching any of them.
     */
    public void bind(final CategoryAnchorInfo anchor, final int position, final AnchorClickListener listener) {
        if (anchor == null) {
            return;
        }
        this.nameText.setText(anchor.getNickName());
        String url = ImageUrlUtils.getAvatarUrl(anchor.getUserLogo(), "");
        ImageLoader.with(this.itemView.getContext()).load(url).placeholder(ResDrawable.default_avatar).into(this.coverImage);
        // 8 and 0 are View.GONE and View.VISIBLE, so the icon under the living-icon id is hidden
        // for offline anchors and shown for the rest.
        this.offlineImage.setVisibility(anchor.isOffLine() ? 8 : 0);
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called only when checkLoggedIn returns true and a listener was
                // supplied. The position it gets is the one captured when this row was bound, not
                // a live adapter position.
                if (LoginUtils.checkLoggedIn() && listener != null) {
                    listener.onAnchorClick(anchor, position);
                }
            }
        });
    }
}
