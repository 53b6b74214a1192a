/*
 * RecyclerView adapter for TopicItemEntity rows, where each entity's ui type picks the holder.
 * Types 1 and 2 get a topic row, type 3 a text row and type 4 an empty row. Before each bind, the
 * adapter copies its editMode into the entity, and the holder reads it from there. A long press on
 * a type 2 topic puts the whole adapter into edit mode and rebinds every row, so type 2 rows show
 * a select button whose taps reach the OnTopicItemListener. removeItem deletes one row and
 * renumbers the rows after it.
 */
package com.zaltatro.fanxing.allinone.user.follow.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.common.skinpro.attrs.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.fanxing.allinone.base.imageloader.ImageLoader;
import com.zaltatro.fanxing.allinone.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.allinone.common.helper.ImageUrlUtils;
import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;
import com.zaltatro.fanxing.allinone.common.utils.NumberFormatUtils;
import com.zaltatro.fanxing.allinone.common.utils.UrlUtils;
import com.zaltatro.fanxing.allinone.common.widget.common.roundedimageview.RoundedImageView;
import com.zaltatro.fanxing.modul.dynamics.entity.TopicItemEntity;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;
import com.zaltatro.fanxing2.res.ResImage;

public class TopicListAdapter extends BaseRecyclerAdapter<TopicItemEntity, BaseRecyclerAdapter.BaseViewHolder> {
    /**
     * Select taps are reported through this listener, and a long press enters edit mode only when
     * it is set.
     */
    private OnTopicItemListener listener;
    /**
     * Starts false; the shown code changes it only in the long-press handler, which sets it to
     * true.
     */
    private boolean editMode;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder from createItemViewHolder extends BaseViewHolder.
        bindItemViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Types 1 and 2 share the topic layout and holder, and type 2 differs only in edit-mode
     * handling inside TopicViewHolder; any type outside 1 to 4 returns null.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
            case 2:
                View topicView = LayoutInflater.from(parent.getContext()).inflate(LayoutResources.topic_list_item, parent, false);
                return new TopicViewHolder(topicView);
            case 3:
                View textView = LayoutInflater.from(parent.getContext()).inflate(LayoutResources.topic_list_text_item, parent, false);
                return new TextViewHolder(textView);
            case 4:
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(LayoutResources.topic_list_empty_item, parent, false);
                return new EmptyViewHolder(emptyView);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end, or a null entity, falls back to the base class's view type.
        if (dataList != null && position < dataList.size()) {
            TopicItemEntity entity = dataList.get(position);
            if (entity != null) {
                return entity.getUiType();
            }
        }
        // This fallback is not one of the types createItemViewHolder maps.
        return super.getItemViewType(position);
    }

    public void bindItemViewHolder(BaseViewHolder holder, int position) {
        if (holder != null && dataList != null && position < dataList.size()) {
            // This overwrites the entity's own flag on every bind, so a rebind after edit mode
            // starts gives every entity true.
            dataList.get(position).setEditMode(editMode);
            holder.bindData(dataList.get(position));
            // This runs after bindData, but the row's click handler fetches getItemClickListener()
            // only when clicked, so it gets this listener.
            holder.setItemClickListener(getOnItemClickListener());
        }
    }

    public void setListener(OnTopicItemListener listener) {
        this.listener = listener;
    }

    public class TopicViewHolder extends BaseViewHolder<TopicItemEntity> {
        private RoundedImageView coverImage;
        private TextView titleText;
        private TextView subtitleText;
        private TextView heatText;
        private TextView badgeText;
        public View selectButton;


        public TopicViewHolder(View itemView) {
            super(itemView);
            coverImage = (RoundedImageView) itemView.findViewById(IdResources.topic_cover);
            titleText = (TextView) itemView.findViewById(IdResources.topic_title);
            subtitleText = (TextView) itemView.findViewById(IdResources.topic_subtitle);
            heatText = (TextView) itemView.findViewById(IdResources.topic_heat);
            badgeText = (TextView) itemView.findViewById(IdResources.topic_badge);
            selectButton = itemView.findViewById(IdResources.topic_select_button);
            // The skin color is applied once, when the holder is created, not on each bind.
            applySkinColor();
        }

        /**
         * 应用换肤颜色
         */
        private void applySkinColor() {
            // The heat text uses the skin's primary text color at 66 percent opacity.
            int skinAlpha66 = SkinColorManager.getInstance().getColorWithAlpha(SkinColorKey.PRIMARY_TEXT, 0.66f);
            heatText.setTextColor(skinAlpha66);
        }

        @Override
        public void bindData(final TopicItemEntity entity) {
            // Every field is reset and every optional view hidden first, because a recycled holder
            // would otherwise keep the previous row's subtitle, badge or select button.
            titleText.setText("");
            subtitleText.setText("");
            heatText.setText("");
            subtitleText.setVisibility(View.GONE);
            badgeText.setVisibility(View.GONE);
            selectButton.setVisibility(View.GONE);
            if (entity != null) {
                // The cover URL is normalized, a size suffix is added, and the default topic cover
                // shows while it loads.
                ImageLoader.with(itemView.getContext()).load(ImageUrlUtils.appendImageSize(UrlUtils.normalizeUrl(entity.getImg()), "")).placeholder(ResImage.topic_cover_default).into(coverImage);
                if (!TextUtils.isEmpty(entity.getContent())) {
                    titleText.setText(entity.getContent());
                }
                if(!TextUtils.isEmpty(entity.getDetail())) {
                    subtitleText.setText(entity.getDetail());
                    subtitleText.setVisibility(View.VISIBLE);
                }
                // A heat of 0 is still formatted and shown; a negative heat keeps the reset text.
                if(entity.getHeat() >= 0) {
                    String heatStr = "" + NumberFormatUtils.formatCount(entity.getHeat());

                    heatText.setText(heatStr);
                }
                // The badge shows only when there are new messages and the entity is not marked as
                // clicked.
                if(entity.getNewMsgCount() > 0 && !entity.isHasClick()) {
                    badgeText.setVisibility(View.VISIBLE);
                    // Counts up to 999 are shown as digits, e.g. 42 as "42", while a count above
                    // that, e.g. 1000, gets the fixed text instead of its digits.
                    badgeText.setText(entity.getNewMsgCount() > 999 ? "" : String.valueOf(entity.getNewMsgCount()));
                }
                // Only type 2 topics show the select button, and only while the entity's edit flag
                // is true.
                if(entity.getUiType() == 2 && entity.isEditMode()){
                    selectButton.setVisibility(View.VISIBLE);
                }
            }
            // These handlers are replaced on every bind and capture this entity, and
            // getAdapterPosition is read at click time, so the position stays current after
            // removals.
            selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the user is not logged in, the tap is ignored with no feedback.
                    if(!LoginUtils.isLoggedIn()) return;
                    if(listener != null) {
                        listener.onItemClick(TopicViewHolder.this.getAdapterPosition(), entity);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getItemClickListener().onItemClick(v, TopicViewHolder.this.getAdapterPosition());
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Edit mode is entered only from normal mode, on a non-null type 2 entity, and
                    // only when a listener is set. notifyDataSetChanged then rebinds all rows,
                    // which copies true into every entity before the listener hears about the
                    // change.
                    if (!editMode && entity != null) {
                        if (entity.getUiType() == 2 && listener != null) {
                            editMode = true;
                            notifyDataSetChanged();
                            listener.onEditModeChanged(true);
                        }
                    }
                    // Returning true always consumes the long press, even when nothing changed, so
                    // lifting the finger does not also fire the click handler.
                    return true;
                }
            });
        }
    }

    /**
     * Shows only the entity's content text, cleared first so a recycled row never keeps old text.
     */
    private class TextViewHolder extends BaseViewHolder<TopicItemEntity> {
        private TextView contentText;

        public TextViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(IdResources.topic_text_content);
        }

        @Override
        public void bindData(TopicItemEntity entity) {
            contentText.setText("");
            if (entity != null) {
                if (!TextUtils.isEmpty(entity.getContent())) {
                    contentText.setText(entity.getContent());
                }
            }
        }
    }

    /**
     * Used for type 4 rows, and its bind leaves the inflated layout unchanged.
     */
    private class EmptyViewHolder extends BaseViewHolder<TopicItemEntity> {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(TopicItemEntity entity) {
        }
    }


    public interface OnTopicItemListener {

        public void onItemClick(int position, TopicItemEntity entity);

        public void onEditModeChanged(boolean editMode);

    }


    /**
     * Out-of-range positions are ignored. Example: with 5 items, removing position 1 leaves 4, and
     * the range update rebinds positions 1 to 3 so their click handlers and rows show the shifted
     * items.
     */
    public void removeItem(int position) {
        if (position < 0 || position >= dataList.size()) return;
        dataList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, dataList.size() - position);
    }
}
