/*
 * Lays out and binds one of two side-by-side room cards in search results. The constructor caches
 * the card's views and rounds its corners. Outside lite mode, it hands the video layout, cover and
 * top tag to the playlist wrapper. layoutCards then gives the card its side margins and makes the
 * cover and video area as tall as the computed card width. bind resets the tag views, fills the
 * name, the song row or the fallback label, and picks a cover url. loadCover sizes that url and
 * loadImage loads it, skipping the load when the view's tag already holds the same url.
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

import com.zaltatro.fanxing.allinone.base.imageloader.ImageLoadCallback;
import com.zaltatro.fanxing.allinone.base.imageloader.ImageLoader;
import com.zaltatro.fanxing.allinone.common.base.ApplicationHolder;
import com.zaltatro.fanxing.allinone.common.config.FeatureSwitches;
import com.zaltatro.fanxing.allinone.common.helper.ImageUrlUtils;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.widget.common.RoundRelativeLayout;
import com.zaltatro.fanxing.allinone.core.AppConfig;
import com.zaltatro.fanxing.allinone.core.util.view.ViewUtils;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;
import com.zaltatro.fanxing.core.widget.TransparentHoleLayout;
import com.zaltatro.fanxing.modul.mainframe.helper.tag.TagLabelHelper;
import com.zaltatro.fanxing.modul.playlist.VideoLayout;
import com.zaltatro.fanxing.modul.playlist.widget.ItemViewRelativeWrapper;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.ResImage;

import java.util.List;

public class SearchRoomCardHolder extends RecyclerView.ViewHolder {
    public RoundRelativeLayout cardLayout;
    public TextView titleText;
    public TextView subtitleText;
    public TextView nameText;
    public TextView labelText;
    public ImageView coverImage;
    private View singerInfoView;
    private View songInfoView;
    private TextView songNameText;
    private ImageView singIcon;
    private ImageView instrumentIcon;
    private TransparentHoleLayout holeLayout;
    private ImageView badgeIcon;
    private View singLabelView;
    private ItemViewRelativeWrapper playlistWrapper;
    /**
     * Stays null in lite mode or when the layout has no wrapper; layoutCards then sizes only the
     * cover.
     */
    private VideoLayout videoLayout;

    public SearchRoomCardHolder(View itemView, boolean leftView) {
        super(itemView);
        this.cardLayout = (RoundRelativeLayout) itemView.findViewById(IdResources.search_room_card_layout);
        this.titleText = (TextView) itemView.findViewById(IdResources.room_item_title);
        this.subtitleText = (TextView) itemView.findViewById(IdResources.room_item_subtitle);
        this.nameText = (TextView) itemView.findViewById(IdResources.room_item_name);
        this.labelText = (TextView) itemView.findViewById(IdResources.search_room_card_label);
        this.coverImage = (ImageView) itemView.findViewById(IdResources.search_room_card_cover);
        this.singerInfoView = itemView.findViewById(IdResources.room_item_singer_info);
        this.songInfoView = itemView.findViewById(IdResources.room_item_song_info);
        this.songNameText = (TextView) itemView.findViewById(IdResources.room_item_song_name);
        this.singIcon = (ImageView) itemView.findViewById(IdResources.search_room_card_sing_icon);
        this.instrumentIcon = (ImageView) itemView.findViewById(IdResources.search_room_card_instrument_icon);
        this.holeLayout = (TransparentHoleLayout) itemView.findViewById(IdResources.room_item_hole_layout);
        this.badgeIcon = (ImageView) itemView.findViewById(IdResources.search_room_card_badge);
        this.singLabelView = itemView.findViewById(IdResources.room_item_sing_label);
        this.cardLayout.setRectAdius(DensityUtils.dip2px(itemView.getContext(), 5.0f));
        this.playlistWrapper = (ItemViewRelativeWrapper) itemView.findViewById(IdResources.room_item_wrapper);
        if (!AppConfig.isLiteMode() && this.playlistWrapper != null) {
            this.playlistWrapper.setOrientation(1);
            this.videoLayout = (VideoLayout) itemView.findViewById(IdResources.room_item_video_layout);
            TextView topTagView = (TextView) itemView.findViewById(IdResources.room_item_top_tag);
            this.playlistWrapper.bindViews(this.videoLayout, this.coverImage, topTagView);
        }
        // Runs after the wrapper block so that videoLayout, when present, is already set and gets
        // the same height as the cover.
        layoutCards(itemView, this.coverImage, leftView, this.videoLayout);
    }

    // Two cards per row: outer side margins plus the gap between the cards
    private void layoutCards(View container, View coverView, boolean leftView, View videoLayout) {
        // On a 1080 px wide screen at 3x density, the side margins are 30 px and the gap is 24 px.
        // Each card is then (1080 - 30 - 24 - 30) / 2 = 498 px wide, and integer division drops
        // any odd pixel.
        int sideMargin = DensityUtils.dip2px(ApplicationHolder.getContext(), 10.0f);
        int cardInternalSpace = DensityUtils.dip2px(ApplicationHolder.getContext(), 8.0f);
        int cardWidth = (DensityUtils.getScreenWidth(container.getContext()) - sideMargin - cardInternalSpace - sideMargin) / 2;
        // -2 is WRAP_CONTENT for both sizes. A left card gets the full outer margin on the left
        // and half the gap on the right, and a right card gets the mirror, so two cards leave the
        // whole 8dp gap between them.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        if (leftView) {
            lp.setMargins(sideMargin, 0, cardInternalSpace / 2, 0);
        } else {
            lp.setMargins(cardInternalSpace / 2, 0, sideMargin, 0);
        }
        container.setLayoutParams(lp);
        if (coverView != null) {
            ViewGroup.LayoutParams coverLp = coverView.getLayoutParams();
            // Only the height is changed, to the card width; the width already in the cover's
            // params is kept.
            coverLp.height = cardWidth;
            coverView.setLayoutParams(coverLp);
        }
        if (videoLayout != null) {
            ViewGroup.LayoutParams videoLp = videoLayout.getLayoutParams();
            videoLp.height = cardWidth;
            videoLayout.setLayoutParams(videoLp);
        }
    }

    public void bind(final CategoryAnchorInfo anchor) {
        if (anchor == null) {
            // INVISIBLE hides the card but keeps its space in the row; the next non-null bind
            // makes it visible again.
            this.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        boolean showSongInfo = true;
        if (this.itemView.getVisibility() != View.VISIBLE) {
            this.itemView.setVisibility(View.VISIBLE);
        }
        // The tag-driven views are hidden first and come back only through TagLabelHelper when
        // canShowNewLabel is true, so a recycled card never keeps tags from its previous anchor.
        this.titleText.setVisibility(View.GONE);
        this.subtitleText.setVisibility(View.GONE);
        this.holeLayout.setVisibility(View.GONE);
        this.badgeIcon.setVisibility(View.GONE);
        if (anchor.canShowNewLabel()) {
            List tags = anchor.getTags();
            TagLabelHelper.bindHoleTag(tags, this.holeLayout, this.badgeIcon);
            TagLabelHelper.bindTextTags(tags, this.titleText, this.subtitleText, this.badgeIcon);
        }
        // Hour-rank anchors always show the nickname. Other anchors show the title, falling back
        // to the nickname when the title is empty. A null or empty nickname shows as an empty
        // string.
        if (anchor.isHourRank() || TextUtils.isEmpty(anchor.getTitle())) {
            String nickName = anchor.getNickName();
            if (TextUtils.isEmpty(nickName)) {
                nickName = "";
            }
            this.nameText.setText(nickName);
        } else {
            this.nameText.setText(anchor.getTitle());
        }
        // 8 and 0 are GONE and VISIBLE. The singer row is hidden by default and shown only when
        // there is a song name and the anchor is neither an instrument nor a band performance
        // (isInstrument and isBand not 1).
        ViewUtils.setVisibility(8, new View[]{this.singerInfoView, this.songInfoView, this.singLabelView});
        if (anchor.getIsInstrument() != 1 && anchor.isBand != 1 && !TextUtils.isEmpty(anchor.getSongName())) {
            ViewUtils.setVisibility(0, new View[]{this.singerInfoView, this.songInfoView});
            if (anchor.getIsSing() == 1) {
                ViewUtils.setVisibility(0, new View[]{this.singLabelView});
            }
            String songName = anchor.getIsSing() == 1 ? "" : "";
            String songName2 = songName + anchor.getSongName();
            this.songNameText.setText(songName2);
            // When isSing is 1, the sing icon shows and the instrument icon hides; otherwise it is
            // the reverse. showSongInfo only carries that flag into the sing icon's visibility.
            boolean isSing = anchor.getIsSing() == 1;
            this.instrumentIcon.setVisibility(isSing ? View.GONE : View.VISIBLE);
            ImageView imageView = this.singIcon;
            if (!isSing) {
                showSongInfo = false;
            }
            imageView.setVisibility(showSongInfo ? View.VISIBLE : View.GONE);
        }
        // The label is the fallback whenever the singer row stayed hidden, so only one of the two
        // is visible. A null label shows as empty text.
        boolean showLabel = this.singerInfoView.getVisibility() == View.GONE;
        this.labelText.setVisibility(showLabel ? View.VISIBLE : View.GONE);
        if (showLabel) {
            String label = anchor.getLabel();
            if (label == null) {
                label = "";
            }
            this.labelText.setText(label);
        }
        // The video cover is used only when it is non-empty and the video cover switch is on;
        // otherwise the plain image path is loaded.
        boolean useImgPath = TextUtils.isEmpty(anchor.getVideoCoverImg()) || !FeatureSwitches.isVideoCoverEnabled();
        String mTargetUrl = useImgPath ? anchor.getImgPath() : anchor.getVideoCoverImg();
        loadCover(mTargetUrl);
        // The room id is set as the playlist tag on every non-null bind, so the wrapper follows
        // the room the recycled card now shows.
        if (this.playlistWrapper != null) {
            this.playlistWrapper.setPlayListTag(anchor.roomId);
        }
    }

    private void loadCover(String url) {
        String imageUrl;
        ViewGroup.LayoutParams cover = this.coverImage.getLayoutParams();
        // A width or height of 0 or less covers unset sizes and the negative WRAP_CONTENT and
        // MATCH_PARENT values, and gets the default cover url. Since layoutCards sets the height,
        // a sized url also needs a positive width.
        if (cover.width <= 0 || cover.height <= 0) {
            imageUrl = ImageUrlUtils.getCoverUrl(url, "");
        } else {
            imageUrl = ImageUrlUtils.getSizedUrl(url, cover.width, cover.height);
        }
        loadImage(this.coverImage, imageUrl, ResImage.default_cover);
    }

    // The view's tag holds the url of the loaded image it shows so the same image is not loaded twice
    private void loadImage(final ImageView view, final String url, int errorImage) {
        // The tag is set to the url only in the load callback. A pending or failed load therefore
        // leaves it null and the next bind retries, while a matching non-empty tag means the image
        // is already shown and nothing is loaded.
        String imageUrl = (String) view.getTag();
        if (!TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(imageUrl) || !url.equals(imageUrl)) {
                // Cleared before starting, so the view is not taken as showing the old image while
                // the new one loads.
                view.setTag(null);
                ImageLoader.with(view.getContext()).load(url).placeholder(errorImage).roundedCorner(DensityUtils.dip2px(this.itemView.getContext(), 5.0f)).callback(new ImageLoadCallback() {
                    // onResult forwards to onLoaded after casting the result to Drawable, so the
                    // loader has to deliver a Drawable here.
                    public void onResult(Object result) {
                        onLoaded((Drawable) result);
                    }

                    public void onLoaded(Drawable drawable) {
                        view.setTag(url);
                    }
                }).into(view);
                return;
            }
            return;
        }
        // An empty url shows the placeholder directly and clears the tag, so any later non-empty
        // url always triggers a load.
        view.setImageResource(errorImage);
        view.setTag(null);
    }
}
