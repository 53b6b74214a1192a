/*
 * Binds a section header in the search results. It sets the title text, up to three avatar
 * thumbnails for type 1 sections, and how the divider is hidden depending on the row's position.
 * Taps on the avatars or the "more" view map the entity's numeric type to a SearchResultAdapter
 * flag and pass it to the listener. loadAvatar fetches avatars with Glide, then center-crops them
 * and applies GlideImageTransform using the size and color computed once in the constructor.
 */
package com.zaltatro.fanxing2.search.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zaltatro.fanxing.allinone.common.image.ImageUrlUtils;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.watch.search.SearchUiHelper;
import com.zaltatro.fanxing2.res.DrawableResources;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.ResDrawable;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchSumTabTitleEntity;
import com.zaltatro.fanxing2.search.adapter.SearchResultAdapter;
import com.zaltatro.fanxing2.search.adapter.SearchResultAdapter.ResultClickListener;
import com.zaltatro.glide.GlideImageTransform;

public class SearchTitleViewHolder extends RecyclerView.ViewHolder {

    private Activity activity;
    private ResultClickListener listener;
    private SearchSumTabTitleEntity titleEntity;
    private View divider;
    private TextView titleView;
    private ImageView avatar1;
    private ImageView avatar2;
    private ImageView avatar3;
    private TextView moreView;
    private int avatarSize;
    private int avatarColor;
    private View bgView;

    /**
     * Type 1 maps to FLAG_LIVE, 3 to FLAG_MUSIC, 5 to FLAG_VIDEO and 7 to FLAG_TOPIC. Any other
     * type, or a tap before the first bind, produces no callback. The title text itself has no
     * click listener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null && titleEntity != null) {
                switch (titleEntity.getType()) {
                    case 1:
                        listener.onTitleClick(titleEntity, SearchResultAdapter.FLAG_LIVE);
                        break;
                    case 3:
                        listener.onTitleClick(titleEntity, SearchResultAdapter.FLAG_MUSIC);
                        break;
                    case 5:
                        listener.onTitleClick(titleEntity, SearchResultAdapter.FLAG_VIDEO);
                        break;
                    case 7:
                        listener.onTitleClick(titleEntity, SearchResultAdapter.FLAG_TOPIC);
                        break;
                }
            }

        }
    };

    public SearchTitleViewHolder(Activity activity, View itemView, ResultClickListener listener) {
        super(itemView);
        this.activity = activity;
        this.listener = listener;

        divider = itemView.findViewById(IdResources.titleDivider);
        titleView = (TextView) itemView.findViewById(IdResources.titleText);
        avatar1 = (ImageView) itemView.findViewById(IdResources.titleAvatar1);
        avatar2 = (ImageView) itemView.findViewById(IdResources.titleAvatar2);
        avatar3 = (ImageView) itemView.findViewById(IdResources.titleAvatar3);
        moreView = (TextView) itemView.findViewById(IdResources.titleMore);
        // 2dp is converted to pixels for this screen and later handed, with avatarColor, to
        // GlideImageTransform.
        avatarSize = DensityUtils.dp2px(activity, 2.0F);
        avatarColor = activity.getResources().getColor(ResDrawable.avatarBorderColor);
        bgView = itemView.findViewById(IdResources.titleBg);

        SearchUiHelper.decorateDrawable(bgView.getBackground());

        avatar1.setOnClickListener(clickListener);
        avatar2.setOnClickListener(clickListener);
        avatar3.setOnClickListener(clickListener);
        moreView.setOnClickListener(clickListener);

    }

    public void bind(SearchSumTabTitleEntity titleEntity, int position) {
        if (titleEntity == null) {
            return;
        }
        this.titleEntity = titleEntity;

        titleView.setText(titleEntity.getTitle());
        // Only type 1 sections show avatars, and all other types hide all three.
        if (titleEntity.getType() == 1) {
            if (titleEntity.getUserLogoList() == null || titleEntity.getUserLogoList().isEmpty()) {
                avatar1.setVisibility(View.GONE);
                avatar2.setVisibility(View.GONE);
                avatar3.setVisibility(View.GONE);
            } else {
                // Avatars fill from the right, so the last slot is used whenever any logo exists.
                // Three or more logos take the first three into all slots, two go to avatar2 and
                // avatar3, and one goes to avatar3 alone. Logos after the third are ignored.
                if (titleEntity.getUserLogoList().size() >= 3) {
                    avatar1.setVisibility(View.VISIBLE);
                    avatar2.setVisibility(View.VISIBLE);
                    avatar3.setVisibility(View.VISIBLE);
                    loadAvatar(titleEntity.getUserLogoList().get(0), avatar1);
                    loadAvatar(titleEntity.getUserLogoList().get(1), avatar2);
                    loadAvatar(titleEntity.getUserLogoList().get(2), avatar3);
                } else if (titleEntity.getUserLogoList().size() == 2) {
                    avatar1.setVisibility(View.GONE);
                    avatar2.setVisibility(View.VISIBLE);
                    avatar3.setVisibility(View.VISIBLE);
                    loadAvatar(titleEntity.getUserLogoList().get(0), avatar2);
                    loadAvatar(titleEntity.getUserLogoList().get(1), avatar3);
                } else if (titleEntity.getUserLogoList().size() == 1) {
                    avatar1.setVisibility(View.GONE);
                    avatar2.setVisibility(View.GONE);
                    avatar3.setVisibility(View.VISIBLE);
                    loadAvatar(titleEntity.getUserLogoList().get(0), avatar3);
                }
            }
        } else {
            avatar1.setVisibility(View.GONE);
            avatar2.setVisibility(View.GONE);
            avatar3.setVisibility(View.GONE);
        }

        // Position 0 uses GONE, so the divider takes no space. Later rows use INVISIBLE, which
        // reserves the divider's height without drawing it.
        if (position == 0) {//第一个item不显示分割线
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.INVISIBLE);
        }
    }

    private void loadAvatar(String avatarUrl, ImageView avatarView) {
        // An empty URL skips loading and leaves the view's current image unchanged, which on a
        // recycled holder is the previous avatar. The default avatar shows both while loading and
        // on error.
        if (!TextUtils.isEmpty(avatarUrl)) {
            String url = ImageUrlUtils.buildImageUrl(avatarUrl, "");
            Glide.with(activity).load(url).placeholder(DrawableResources.defaultAvatar).error(DrawableResources.defaultAvatar).
                    bitmapTransform(new CenterCrop(activity), new GlideImageTransform(activity, avatarColor, avatarSize)).into(avatarView);
        }
    }


}
