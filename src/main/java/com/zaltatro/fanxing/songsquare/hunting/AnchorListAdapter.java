/*
 * Backs a ListView of anchors with one header row in front. A shared sentinel Anchor sits at index
 * 0 whenever the list has any rows. View type, enabled state, anchor lookup and anchor count all
 * key off that sentinel to skip it. getView builds either a header row or an anchor row and reuses
 * each row's holder, which is stored in a view tag. The mode given at construction chooses the
 * header layout and what each row's action button does: mode 0 enters the live room, and mode 1
 * shows follow or live status. Button taps reach OnAnchorActionListener with an action code and a
 * position.
 */
package com.zaltatro.fanxing.songsquare.hunting;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.common.widget.listview.extra.ViewCompat;
import com.zaltatro.fanxing.allinone.common.utils.LevelIconUtils;
import com.zaltatro.fanxing.base.BaseListAdapter;
import com.zaltatro.fanxing.base.BaseListViewHolder;
import com.zaltatro.fanxing.songsquare.CircleBitmapTransform;
import com.zaltatro.fanxing.songsquare.RewardConfigs;
import com.zaltatro.fanxing.songsquare.entity.RewardModel;
import com.zaltatro.fanxing.util.CdnUrlUtils;
import com.zaltatro.fanxing.util.ImageSizeUtils;
import com.zaltatro.fanxing.util.SingerBadgeUtils;
import com.zaltatro.fanxing.util.SpanUtils;
import com.zaltatro.fanxing2.FxResources.ColorResources;
import com.zaltatro.fanxing2.FxResources.IdResources;
import com.zaltatro.fanxing2.FxResources.LayoutResources;
import com.zaltatro.fanxing2.FxResources.ResDrawable;
import com.zaltatro.fanxing2.FxResources.StringIds;
import com.zaltatro.glide.CircleCropTransformation;

import java.util.List;
import java.util.Locale;

class AnchorListAdapter extends BaseListAdapter<RewardModel.Anchor> {
    // Placeholder item kept at the head of the list; it is rendered as the header row.
    private static final RewardModel.Anchor HEADER_ITEM = new RewardModel.Anchor();
    /**
     * Static, so every list adapter shares one star-level flag; each row reads it when it is
     * bound.
     */
    static boolean starLevelEnabled = false;
    /**
     * Copied into each row holder when that holder is created, so it needs to be set before the
     * list builds its rows.
     */
    private OnAnchorActionListener mListener;
    /**
     * The values 0 and 1 select row behavior and header layout. Any other value uses the mode-0
     * header but leaves the action button without text or handler changes.
     */
    private int mode = 0;
    private final int sourceType;

    interface OnAnchorActionListener {
        /**
         * action is 0 for follow taps and 3 for enter-room taps; position counts the header row
         * too.
         */
        void onAnchorAction(View view, RewardModel.Anchor anchor, int action, int position);
    }

    AnchorListAdapter(int mode, int sourceType) {
        this.mode = mode;
        this.sourceType = sourceType;
    }

    public void setStarLevelEnabled(boolean enabled) {
        starLevelEnabled = enabled;
    }

    @Override
    public int getViewTypeCount() {
        // One header type and one anchor type, so ListView only hands back a convertView of the
        // same kind of row.
        return 2;
    }

    @Override
    public void setData(List<RewardModel.Anchor> data) {
        super.setData(data);
        // The header goes in with any rows, so the list counts and types the same rows.
        if (getCount() > 0) {
            ensureHeaderFirst();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Compares by reference, so only the sentinel instance counts as the header, even if
        // another Anchor holds equal data.
        return HEADER_ITEM == ((RewardModel.Anchor) getItem(position)) ? 0 : 1;
    }

    // Makes sure the header placeholder is present and sits at index 0.
    private void ensureHeaderFirst() {
        // indexOf uses equals. If the sentinel is already first, nothing is changed or notified.
        int index = this.items.indexOf(HEADER_ITEM);
        if (index < 0) {
            addFirst(HEADER_ITEM);
            notifyDataSetChanged();
        } else if (index > 0) {
            removeAt(index);
            addFirst(HEADER_ITEM);
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Only anchor rows are clickable; the header row cannot be selected.
        return getItemViewType(position) == 1;
    }

    /**
     * index counts anchors only. With the header present, anchor 0 is list item 1.
     */
    public RewardModel.Anchor getAnchorAt(int index) {
        if (this.items.contains(HEADER_ITEM)) {
            return (RewardModel.Anchor) getItem(index + 1);
        }
        return (RewardModel.Anchor) getItem(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (type == 0) {
            // Either branch may swap convertView for a newly inflated view when none was passed
            // in.
            convertView = getHeaderView(position, convertView, parent, inflater);
        } else if (type == 1) {
            convertView = getAnchorItemView(position, convertView, parent, inflater);
        }
        return convertView;
    }

    private View getHeaderView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        View view = convertView;
        AnchorCountViewHolder anchorCountViewHolder;
        if (view == null) {
            if (this.mode == 0) {
                view = inflater.inflate(LayoutResources.fx_sq_hunting_list_header, parent, false);
            } else if (this.mode == 1) {
                view = inflater.inflate(LayoutResources.fx_sq_hunting_list_count_header, parent, false);
            } else {
                view = inflater.inflate(LayoutResources.fx_sq_hunting_list_header, parent, false);
            }
            // The holder is kept under a tag key, so a reused view finds it again without more
            // findViewById calls.
            anchorCountViewHolder = new AnchorCountViewHolder(this, view);
            view.setTag(IdResources.fx_sq_hunting_header_holder, anchorCountViewHolder);
        } else {
            Object tag = view.getTag(IdResources.fx_sq_hunting_header_holder);
            if (tag instanceof AnchorCountViewHolder) {
                anchorCountViewHolder = (AnchorCountViewHolder) tag;
            } else {
                // A reused view without this holder tag is returned as it is, without being bound.
                anchorCountViewHolder = null;
            }
        }
        AnchorCountViewHolder holder = anchorCountViewHolder;
        if (holder != null) {
            holder.updateItem(position, (RewardModel.Anchor) getItem(position));
        }
        return view;
    }

    private View getAnchorItemView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        View view = convertView;
        AnchorItemViewHolder anchorItemViewHolder;
        if (view == null) {
            view = inflater.inflate(LayoutResources.fx_sq_hunting_list_item, parent, false);
            anchorItemViewHolder = new AnchorItemViewHolder(this, view);
            // Set after the constructor has run, so the holder's default of 1 only applies until
            // this line.
            anchorItemViewHolder.sourceType = this.sourceType;
            view.setTag(IdResources.fx_sq_hunting_item_holder, anchorItemViewHolder);
        } else {
            Object tag = view.getTag(IdResources.fx_sq_hunting_item_holder);
            if (tag instanceof AnchorItemViewHolder) {
                anchorItemViewHolder = (AnchorItemViewHolder) tag;
            } else {
                anchorItemViewHolder = null;
            }
        }
        AnchorItemViewHolder holder = anchorItemViewHolder;
        if (holder != null) {
            holder.updateItem(position, (RewardModel.Anchor) getItem(position));
        }
        return view;
    }

    public int getAnchorCount() {
        if (this.items.contains(HEADER_ITEM)) {
            // Subtracts the header so callers see only real anchors, e.g. 6 items give 5.
            return getCount() - 1;
        }
        return getCount();
    }

    public void setListener(OnAnchorActionListener onAnchorActionListener) {
        this.mListener = onAnchorActionListener;
    }

    private static class AnchorCountViewHolder extends BaseListViewHolder<AnchorListAdapter, RewardModel.Anchor> {
        /**
         * Field initializers run after the super constructor returns, so mode is set before the
         * constructor body branches on it.
         */
        final int mode = ((AnchorListAdapter) this.adapter).mode;
        TextView countView;
        View contentView;

        public AnchorCountViewHolder(AnchorListAdapter anchorListAdapter, View view) {
            super(anchorListAdapter, view);
            // Each mode binds a different view: the count text for mode 1 and the content view for
            // mode 0. The other view stays null.
            if (this.mode != 0) {
                if (this.mode == 1) {
                    this.countView = (TextView) view.findViewById(IdResources.fx_sq_hunting_header_count);
                }
            } else {
                this.contentView = view.findViewById(IdResources.fx_sq_hunting_header_content);
            }
        }

        public void updateItem(int position, RewardModel.Anchor anchor) {
            if (this.mode == 1) {
                // The count leaves out the header, e.g. 6 items show "5人".
                this.countView.setText(String.format(Locale.getDefault(), "%d人", new Object[]{Integer.valueOf(((AnchorListAdapter) this.adapter).getCount() - 1)}));
            }
        }
    }

    static class AnchorItemViewHolder extends BaseListViewHolder<AnchorListAdapter, RewardModel.Anchor> {
        /**
         * Created lazily, then cleared and reused on each bind, so one builder per row serves
         * every anchor shown in it.
         */
        SpannableStringBuilder scoreBuilder;
        int sourceType = 1;
        OnAnchorActionListener listener;
        /**
         * mode and listener are captured when the holder is made, so later changes on the adapter
         * do not reach existing rows.
         */
        final int mode;
        ImageView avatarView;
        ImageView singerBadgeView;
        TextView nicknameView;
        TextView scoreView;
        TextView actionView;
        ImageView starLevelView;

        public AnchorItemViewHolder(AnchorListAdapter anchorListAdapter, View view) {
            super(anchorListAdapter, view);
            this.listener = anchorListAdapter.mListener;
            this.mode = anchorListAdapter.mode;
            this.avatarView = (ImageView) view.findViewById(IdResources.fx_sq_hunting_item_avatar);
            this.singerBadgeView = (ImageView) view.findViewById(IdResources.fx_sq_hunting_item_singer_badge);
            this.nicknameView = (TextView) view.findViewById(IdResources.fx_sq_hunting_item_nickname);
            this.scoreView = (TextView) view.findViewById(IdResources.fx_sq_hunting_item_score);
            this.actionView = (TextView) view.findViewById(IdResources.fx_sq_hunting_item_action);
            this.starLevelView = (ImageView) view.findViewById(IdResources.fx_sq_hunting_item_star_level);
        }

        public void updateItem(int position, RewardModel.Anchor anchor) {
            // Clears the previous anchor's tap handler. Modes or states that set none leave the
            // button inert on a reused row.
            this.actionView.setOnClickListener(null);
            if (this.mode == 1) {
                updateActionButton(anchor, position);
            } else if (this.mode == 0) {
                ViewCompat.setBackground(this.actionView, SkinColorManager.getInstance().getSkinDrawable("skin_common_widget_inverse", ResDrawable.fx_sq_inverse_button_bg));
                this.actionView.setTextColor(SkinColorManager.getInstance().getSkinColor("skin_headline_text_white", ColorResources.fx_sq_headline_text_white));
                this.actionView.setText(StringIds.fx_sq_hunting_enter_room);
                this.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AnchorItemViewHolder.this.listener != null) {
                            // anchor and position are captured at bind time, so a tap reports the
                            // anchor shown when the row was last bound.
                            AnchorItemViewHolder.this.listener.onAnchorAction(view, anchor, 3, position);
                        }
                    }
                });
                // The enter button only works for live anchors; offline anchors also get the mask
                // color over the avatar.
                this.actionView.setEnabled(anchor.getIsLive() == 1);
                if (anchor.getIsLive() == 0) {
                    this.avatarView.setColorFilter(getResources().getColor(ColorResources.fx_sq_offline_avatar_mask), PorterDuff.Mode.SRC_ATOP);
                } else {
                    this.avatarView.setColorFilter(null);
                }
            }
            Context appContext = KGCommonApplication.getContext();
            String logoUrl = ImageSizeUtils.getSizedUrl(CdnUrlUtils.getFullUrl(anchor.getUserLogo()), "85x85");
            // Requests the 85x85 logo variant. Anchors with status 1 use CircleBitmapTransform,
            // and all others use CircleCropTransformation.
            Glide.with(appContext).load(logoUrl).placeholder(ResDrawable.fx_sq_default_avatar)
                    .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{anchor.status == 1
                    ? new CircleBitmapTransform(appContext)
                    : new CircleCropTransformation(appContext)}).into(this.avatarView);
            this.nicknameView.setText(anchor.getNickName());
            LevelIconUtils.setStarLevelIcon(KGCommonApplication.getContext(), anchor.getStarLevel(), this.starLevelView, starLevelEnabled);
            // Score display follows the reward config of this row's source type, where 1 means
            // scores. Otherwise the row shows the like-count string.
            if (RewardConfigs.configFor(this.sourceType).showScore == 1) {
                // A score of zero or below counts as unrated and shows a placeholder text instead.
                if (anchor.getScore() <= 0.0f) {
                    this.scoreView.setText("暂无评分");
                } else {
                    if (this.scoreBuilder == null) {
                        this.scoreBuilder = new SpannableStringBuilder();
                    }
                    this.scoreBuilder.clear();
                    this.scoreBuilder.append("评分 ");
                    // The number gets its own color span, e.g. 8.5 becomes "评分 8.5" with only
                    // "8.5" tinted. String concatenation of a float uses Float.toString, so no
                    // rounding is applied.
                    SpanUtils.appendWithSpan(this.scoreBuilder, "" + anchor.getScore(),
                            new ForegroundColorSpan(SkinColorManager.getInstance().getColor(SkinColorKey.SCORE_TEXT)), 33);
                    this.scoreView.setText(this.scoreBuilder);
                }
            } else {
                this.scoreView.setText(getResources().getString(StringIds.fx_sq_hunting_like_count, Integer.valueOf(anchor.getSingLikeCnt())));
            }
            SingerBadgeUtils.showSingerBadge(this.singerBadgeView, anchor.isOfficialSinger(), anchor.getSingerExt());
        }

        private void updateActionButton(RewardModel.Anchor anchor, int index) {
            // A null anchor leaves the button as it is.
            if (anchor != null) {
                anchor.getStatus();
                int isLive = anchor.getIsLive();
                if (isLive == 0) {
                    // Followed offline anchors get a plain label with no tap handler, since
                    // updateItem cleared the handler at its start.
                    if (anchor.isFollow()) {
                        this.actionView.setBackgroundResource(ColorResources.fx_sq_plain_button_bg);
                        this.actionView.setTextColor(SkinColorManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
                        this.actionView.setText("已关注");
                        return;
                    }
                    ViewCompat.setBackground(this.actionView, SkinColorManager.getInstance().getSkinDrawable("skin_common_widget_inverse", ResDrawable.fx_sq_inverse_button_bg));
                    this.actionView.setTextColor(SkinColorManager.getInstance().getSkinColor("skin_headline_text_white", ColorResources.fx_sq_headline_text_white));
                    this.actionView.setText("关注");
                    // Only unfollowed offline anchors are tappable here, and they report action 0.
                    this.actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (AnchorItemViewHolder.this.listener != null) {
                                AnchorItemViewHolder.this.listener.onAnchorAction(view, anchor, 0, index);
                            }
                        }
                    });
                } else if (isLive == 1) {
                    // Live anchors show a highlighted status label with no tap handler.
                    this.actionView.setBackgroundResource(ColorResources.fx_sq_plain_button_bg);
                    this.actionView.setTextColor(SkinColorManager.getInstance().getColor(SkinColorKey.HIGHLIGHT_TEXT));
                    this.actionView.setText("直播中");
                }
            }
        }
    }
}
