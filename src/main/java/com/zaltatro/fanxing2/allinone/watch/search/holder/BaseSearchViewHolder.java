/*
 * Base row holder for search result cards laid out two per row: it finds the shared card views,
 * sizes the card and its cover from the screen width, and loads cover images. The constructor runs
 * in a fixed order: initViews fills the view fields, the subclass's createClickListener is
 * attached to the whole row, then layoutCards sizes the cover that initViews found. layoutCards
 * also builds coverSuffix, which loadCover later puts into matching cover URLs so the requested
 * image matches the on-screen size. Subclasses supply the search context (keyword, tab, source,
 * result count) through the abstract getters.
 */
package com.zaltatro.fanxing2.allinone.watch.search.holder;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.base.image.ImageLoadCallback;
import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.base.AppContextHolder;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.widget.common.RoundRelativeLayout;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.ResDrawable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseSearchViewHolder extends RecyclerView.ViewHolder {

    /**
     * Filled in by layoutCards during construction, so it is set before any loadCover call.
     */
    private String coverSuffix = "";
    protected int minCoverSize = 4;
    protected int maxCoverSize = 25;
    /**
     * Matches a trailing size part such as "_120x90.jpg"; both sizes must start with a non-zero
     * digit, and the $ anchor allows at most one match per URL.
     */
    private Pattern sizePattern;

    protected TextView tagOne;
    protected TextView tagTwo;
    protected TextView tagThree;
    protected TextView tagFour;

    protected TextView subtitle;
    protected ImageView cover;
    protected View divider;

    private RoundRelativeLayout coverContainer;

    protected View liveBadgeArea;
    protected TextView singerName;

    protected int roomId;
    protected String nickName;
    protected int position;

    public BaseSearchViewHolder(View itemView, boolean isFirstColumn) {
        super(itemView);
        sizePattern = Pattern.compile("_([1-9]\\d*)x([1-9]\\d*)\\.(png|jpg|jpeg)$");
        initViews(itemView);
        View.OnClickListener listener = createClickListener();
        itemView.setOnClickListener(listener);
        layoutCards(this.itemView, cover, isFirstColumn);
    }

    protected void initViews(View itemView) {
        coverContainer = (RoundRelativeLayout) itemView.findViewById(IdResources.card_cover_container);
        cover = (ImageView) itemView.findViewById(IdResources.card_cover);
        subtitle = (TextView) itemView.findViewById(IdResources.card_subtitle);
        tagOne = (TextView) itemView.findViewById(IdResources.card_tag_one);
        tagTwo = (TextView) itemView.findViewById(IdResources.card_tag_two);
        tagThree = (TextView) itemView.findViewById(IdResources.card_tag_three);
        tagFour = (TextView) itemView.findViewById(IdResources.card_tag_four);
        divider = itemView.findViewById(IdResources.card_divider);
        liveBadgeArea = itemView.findViewById(IdResources.card_live_badge_area);
        singerName = (TextView) itemView.findViewById(IdResources.card_singer_name);

        coverContainer.setRectAdius(DensityUtils.dip2px(itemView.getContext(), 5));

    }

    /**
     * Example on a 1080px-wide screen at density 3: margin1 = 30, margin2 = 24, innerWidth = 1080
     * - 30 - 24 - 30 = 996, itemWidth = 498, so coverSuffix becomes "_498x498". The left card gets
     * margins 30/12 and the right card 12/30, so the two halves of margin2 make the 24px gap
     * between them.
     */
    private void layoutCards(View itemView, View cover, boolean isFirstColumn) {
        int margin1 = DensityUtils.dip2px(AppContextHolder.getContext(), 10);
        int margin2 = DensityUtils.dip2px(AppContextHolder.getContext(), 8);
        int innerWidth = DensityUtils.getScreenWidth(itemView.getContext()) - margin1 - margin2 - margin1;
        // two cards per row share the remaining width; the cover is kept square
        int itemWidth = innerWidth / 2;
        coverSuffix = "_" + itemWidth + "x" + itemWidth;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isFirstColumn) {
            layoutParams.setMargins(margin1, 0, margin2 / 2, 0);
        } else {
            layoutParams.setMargins(margin2 / 2, 0, margin1, 0);
        }
        itemView.setLayoutParams(layoutParams);

        // Only the cover height is set here; its width stays as the layout defines it.
        if (cover != null) {
            ViewGroup.LayoutParams lp = cover.getLayoutParams();
            lp.height = itemWidth;
            cover.setLayoutParams(lp);
        }

    }

    protected abstract String getKeyword();

    protected abstract int getSourceType();

    protected abstract int getTabIndex();

    protected abstract String getSearchId();

    protected abstract int getItemCount2();

    protected abstract SearchLiveDelegate.ItemEventListener getMusicListener();

    protected abstract View.OnClickListener createClickListener();

    /**
     * Only URLs on the three listed paths are rewritten to the card size; any other URL, or an
     * empty one, goes to loadImage unchanged.
     */
    protected void loadCover(String coverUrl) {
        if (!TextUtils.isEmpty(coverUrl) && (coverUrl.contains("/v2/fxroomcover/") || coverUrl.contains("/v2/fxmobilecover/") || coverUrl.contains("/v2/fxuserlogo/"))) {
            coverUrl = resizeCoverUrl(coverUrl);
        }
        loadImage(cover, coverUrl, ResDrawable.default_cover);
    }

    /**
     * A URL that already ends with a size has that size replaced, e.g. ".../a_100x100.jpg" becomes
     * ".../a_498x498.jpg"; otherwise size and extension are appended, e.g. ".../a.png" becomes
     * ".../a.png_498x498.png".
     */
    private String resizeCoverUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        Matcher matcher = sizePattern.matcher(url);
        if (matcher.find()) {
            url = matcher.replaceAll(coverSuffix + coverSuffixOf(url));
        } else {
            url += coverSuffix + coverSuffixOf(url);
        }
        return url;
    }

    /**
     * Returns the URL's own image extension, falling back to ".jpg" for null or any other ending.
     */
    private String coverSuffixOf(String url) {
        if (url != null) {
            if (url.endsWith(".png")) {
                return ".png";
            }

            if (url.endsWith(".jpg")) {
                return ".jpg";
            }

            if (url.endsWith(".jpeg")) {
                return ".jpeg";
            }
        }

        return ".jpg";
    }

    /**
     * The ImageView's tag records the URL whose image last loaded successfully, and a request for
     * that same URL is skipped. The tag is written only from the success callback, so a failed
     * load is tried again next time. The cast requires the tag to be null or a String.
     */
    protected void loadImage(final ImageView cover, final String url, int defaultResId) {
        final String dataTag = (String) cover.getTag();
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(dataTag) && url.equals(dataTag)) {
                return;
            }
            ImageLoader.with(cover.getContext()).load(url).placeholder(defaultResId).listener(new ImageLoadCallback() {
                public void onResult(Object result) {
                    onLoaded((Drawable) result);
                }

                public void onLoaded(Drawable resource) {
                    cover.setTag(url);
                }
            }).into(cover);
        } else {
            // An empty URL shows the placeholder and clears the tag so the next real URL always
            // loads.
            cover.setImageResource(defaultResId);
            cover.setTag(null);
        }
    }
}
