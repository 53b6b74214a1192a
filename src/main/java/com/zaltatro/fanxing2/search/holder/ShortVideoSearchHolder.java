/*
 * Shows one short-video search result in a two-column RecyclerView grid. The constructor sizes the
 * cover once for the column width. bind then resets the recycled views, fills in counts, title and
 * nickname, loads the avatar and cover through Glide, and wires the click to the adapter's
 * listener. Title and nickname are wrapped in SpannableStrings, and highlight colours the
 * character ranges the item's pos entries give for the field names "title" and "nick_name".
 */
package com.zaltatro.fanxing2.search.holder;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.fanxing.allinone.common.skin.SkinManager;
import com.zaltatro.fanxing.allinone.common.utils.NumberFormatUtils2;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.shortvideo.ShortVideoItemViews;
import com.zaltatro.fanxing.util.CdnUrlUtils;
import com.zaltatro.fanxing.util.ImageSizeUtils;
import com.zaltatro.fanxing2.res.Drawables;
import com.zaltatro.fanxing2.search.entity.ShortVideoSearchItem;
import com.zaltatro.glide.GlideImageTransform;

/**
 * The holder is reused for different items, so bind sets every view state it relies on each time.
 */
public class ShortVideoSearchHolder extends RecyclerView.ViewHolder {
    private ShortVideoItemViews itemViews;
    private com.zaltatro.fanxing2.search.adapter.SearchResultAdapter.ResultClickListener clickListener;
    private String keyword;

    public ShortVideoSearchHolder(View view, com.zaltatro.fanxing2.search.adapter.SearchResultAdapter.ResultClickListener clickListener) {
        super(view);
        itemViews = new ShortVideoItemViews(view);
        // two columns with 15dp spacing; the cover keeps a 237:316 ratio
        int width = (DensityUtils.getScreenWidth(view.getContext()) - DensityUtils.dip2px(view.getContext(), 15.0f)) / 2;
        // Example: a 1080px screen where 15dp is 45px gives width (1080 - 45) / 2 = 517 and height
        // 517 * 316 / 237 + 0.5 = 689.8, truncated to 689; adding 0.5 rounds to the nearest pixel.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, (int) (width * 316.0f / 237.0f + 0.5f));
        itemViews.coverImage.setLayoutParams(params);
        this.clickListener = clickListener;
    }

    public void bind(final ShortVideoSearchItem item, final String keyword, final int position) {

        // A null item returns early and leaves the views showing whatever they showed before.
        if (item == null) return;

        this.keyword = keyword;

        // The anonymous listener captures this bind's item and position, so a click reports the
        // values from the most recent bind.
        itemViews.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onVideoClick(item, position);
                }
            }
        });
        itemViews.root.setTag(item);


        // Applies the skin's typeface to the likes and views counters on every bind.
        SkinManager skinManager = SkinManager.getInstance(itemViews.root.getContext());
        Typeface typeface = skinManager.getTypeface();
        skinManager.applyTypeface(typeface, new TextView[]{itemViews.likesText});
        skinManager.applyTypeface(skinManager.getTypeface(), new TextView[]{itemViews.viewsText});

        // Visibilities are reset on every bind so states left by a previous item on this recycled
        // holder do not carry over.
        itemViews.badgeView.setVisibility(View.GONE);
        itemViews.extraLabel.setVisibility(View.GONE);
        itemViews.tagLabel.setVisibility(View.GONE);
        itemViews.likesText.setVisibility(View.VISIBLE);
        itemViews.viewsText.setVisibility(View.VISIBLE);

        itemViews.likesText.setText(NumberFormatUtils2.formatCount(item.likes));
        itemViews.viewsText.setText(NumberFormatUtils2.formatCount(item.views));
        // Plain title first; when the title is non-empty, the highlighted version below replaces
        // it.
        itemViews.titleText.setText(item.title);

        itemViews.tagLabel.setVisibility(View.GONE);
        itemViews.statsLayout.setVisibility(View.VISIBLE);

        // Both URLs go through the CDN mapping and are then resized: the avatar to 100x100 and the
        // cover GIF to 373x497.
        String imgUrl = ImageSizeUtils.resizeImageUrl(CdnUrlUtils.toCdnUrl(item.img), "100x100");
        String gifUrl = ImageSizeUtils.resizeGifUrl(CdnUrlUtils.toCdnUrl(item.gif), "373x497");
        Glide.with(itemViews.root.getContext()).load(imgUrl)
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new GlideImageTransform(itemViews.root.getContext())})
                .placeholder(Drawables.avatarPlaceholder).into(itemViews.avatarImage);
        Glide.with(itemViews.root.getContext()).load(gifUrl).placeholder(R.color.fx_sv_img_emtry).into(itemViews.coverImage);

        // One highlight colour from the skin manager serves both the title and the nickname.
        int color = SkinColorManager.getInstance().getColor(SkinColorKey.HIGHLIGHT);
        if (!TextUtils.isEmpty(item.title)) {
            SpannableString spannableString = new SpannableString(item.title);
            ShortVideoSearchItem.PosInfo posInfo = null;
            // Only the first pos entry whose field name is "title" is used; later matching entries
            // are ignored.
            if (item.pos != null && !item.pos.isEmpty()) {
                for (int i = 0; i < item.pos.size(); i++) {
                    ShortVideoSearchItem.PosInfo info = item.pos.get(i);
                    if (info != null && info.filed.equals("title")) {
                        posInfo = info;
                        break;
                    }
                }
                if (posInfo != null) {
                    // Each range in the chosen entry becomes its own coloured span on the same
                    // string.
                    for (int i = 0; i < posInfo.pos.size(); i++) {
                        ShortVideoSearchItem.PosEntity posEntity = posInfo.pos.get(i);
                        highlight(spannableString, color, posEntity);
                    }
                }
            }
            itemViews.titleText.setText(spannableString);
        }

        // Set as plain text first, so an empty or null nickname still clears the previous item's
        // text.
        itemViews.nickNameText.setText(item.nick_name);
        if (!TextUtils.isEmpty(item.nick_name)) {
            SpannableString spannableString = new SpannableString(item.nick_name);

            ShortVideoSearchItem.PosInfo posInfo = null;
            if (item.pos != null && !item.pos.isEmpty()) {
                for (int i = 0; i < item.pos.size(); i++) {
                    ShortVideoSearchItem.PosInfo info = item.pos.get(i);
                    // Same search as for the title, keyed on "nick_name".
                    if (info != null && info.filed.equals("nick_name")) {
                        posInfo = info;
                        break;
                    }
                }
                if (posInfo != null) {
                    for (int i = 0; i < posInfo.pos.size(); i++) {
                        ShortVideoSearchItem.PosEntity posEntity = posInfo.pos.get(i);
                        highlight(spannableString, color, posEntity);
                    }
                }
            }
            itemViews.nickNameText.setText(spannableString);
        }
    }

    /**
     * Adds a foreground colour span for one match range after clamping the range to the text.
     */
    private void highlight(SpannableString spannableString, int color, ShortVideoSearchItem.PosEntity posEntity) {
        if (posEntity == null || spannableString == null) return;
        int start = posEntity.start;
        int end = posEntity.end;
        int length = spannableString.length();
        // clamp the match range to the text
        start = start < 0 ? 0 : start;
        end = end > length ? length : end;
        // Example: for text of length 5, a range of -2..9 becomes 0..5 and is coloured. A range
        // like 4..3 has start not below end and adds no span.
        if (start < end) {
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
