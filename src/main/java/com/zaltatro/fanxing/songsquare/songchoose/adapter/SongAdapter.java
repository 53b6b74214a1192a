/*
 * Lists songs and forwards pick-button taps. A holder is created once per inflated row view. It
 * gives the pick button an outlined background in the skin's PRIMARY color and caps the singer
 * name's width from the screen width. bind fills the texts from the current SongEntity, and
 * showTimes decides both which count is shown and whether the keyword is highlighted in the song
 * name. updateSongs replaces the data and refreshes, while setShowTimes and setKeyword only store
 * values until the next getView.
 */
package com.zaltatro.fanxing.songsquare.songchoose.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.skinpro.color.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.common.utils.DisplayUtils;
import com.zaltatro.common.utils.ScreenUtils;
import com.zaltatro.fanxing.allinone.base.util.format.ObjectFormatter;
import com.zaltatro.fanxing.base.BaseListAdapter;
import com.zaltatro.fanxing.base.BaseViewHolder;
import com.zaltatro.fanxing.songsquare.songchoose.entity.SongEntity;
import com.zaltatro.fanxing.songsquare.songchoose.util.SongKeywordUtils;
import com.zaltatro.fanxing.util.LogUtil;
import com.zaltatro.fanxing2.R;

import java.util.List;

/**
 * 歌曲列表适配器
 */
public class SongAdapter extends BaseListAdapter<SongEntity> {

    private static final String TAG = SongAdapter.class.getSimpleName();

    private static class SongViewHolder extends BaseViewHolder<SongAdapter, SongEntity> {

        TextView pickButton;
        TextView timesText;
        TextView singerNameText;
        TextView songNameText;

        /**
         * The entity last bound to this view, read by the shared click listener so a recycled row
         * reports its current song; a null item leaves it null and clicks are ignored.
         */
        SongEntity song;

        public SongViewHolder(SongAdapter adapter, View itemView) {
            super(adapter, itemView);
            pickButton = itemView.findViewById(R.id.song_item_pick);
            timesText = itemView.findViewById(R.id.song_item_times);
            singerNameText = itemView.findViewById(R.id.song_item_singer_name);
            songNameText = itemView.findViewById(R.id.song_item_song_name);
            itemView.setTag(this);
            // clickListener is an instance field, so its initializer has already run when this
            // line executes, even though it is declared further down.
            pickButton.setOnClickListener(clickListener);
            GradientDrawable drawable = new GradientDrawable();
            // A 4dp-radius transparent fill with a 1dp stroke; the PRIMARY color is read once
            // here, when the holder is created.
            drawable.setCornerRadius(DisplayUtils.dip2px(itemView.getContext(), 4.0F));
            drawable.setColor(Color.TRANSPARENT);
            drawable.setStroke(DisplayUtils.dip2px(itemView.getContext(), 1.0F), SkinColorManager.getInstance().getColor(SkinColorKey.PRIMARY));
            pickButton.setBackgroundDrawable(drawable);

            int screenWidth = ScreenUtils.getScreenWidth(itemView.getContext());
            int canUseWidth = screenWidth - ScreenUtils.dip2px(itemView.getContext(), 90.0F);

            // The singer name gets half of the screen width less 90dp; on a 1080 px screen at
            // density 3, that is (1080 − 270) / 2 = 405 px.
            int singNameMaxWidth = canUseWidth / 2;
            singerNameText.setMaxWidth(singNameMaxWidth);
        }

        public void bind(int position, SongEntity song) {
            bind(song);
        }

        public void bind(final SongEntity song) {
            // song is stored before the null check, so pick clicks on a row bound to a null item
            // do nothing.
            this.song = song;
            if (song == null) {
                return;
            }
            // showTimes picks the count: times when true, canSingOnLiveStars when false; 12 is
            // shown as "12人会唱".
            int times = adapter.isShowTimes() ? song.times : song.canSingOnLiveStars;
            SpannableString songName = new SpannableString(song.songName);
            if (!adapter.isShowTimes()) {
                // Only when counts are not times is the adapter's keyword highlighted in the song
                // name, in the PRIMARY color.
                SongKeywordUtils.highlightKeyword(adapter.keyword, song.songName, songName, 0,
                        SkinColorManager.getInstance().getColor(SkinColorKey.PRIMARY));
            }
            singerNameText.setVisibility(View.VISIBLE);
            songNameText.setText(songName);
            singerNameText.setText(song.singerName);
            timesText.setText(times + "人会唱");
        }

        public View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (adapter.listener != null && song != null) {
                    adapter.listener.onSongClick(song);
                }
            }
        };
    }

    public interface SongClickListener {
        void onSongClick(SongEntity song);
    }

    private AbsFrameworkFragment fragment;
    private String keyword;
    private SongClickListener listener;
    // true 时显示 times，否则显示 canSingOnLiveStars 并高亮歌名中的关键词
    private boolean showTimes = true;

    public SongAdapter(AbsFrameworkFragment fragment) {
        this.fragment = fragment;
    }

    public boolean isShowTimes() {
        return showTimes;
    }

    public void setShowTimes(boolean showTimes) {
        this.showTimes = showTimes;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setListener(SongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SongViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_list_item, parent, false);
            viewHolder = new SongViewHolder(this, convertView);
        } else {
            // There is only one row layout, so a recycled view's tagged holder is always reused.
            viewHolder = (SongViewHolder) convertView.getTag();
        }

        viewHolder.bind(position, getItem(position));
        LogUtil.debug(TAG, "getView: " + ObjectFormatter.format(getItem(position)));
        return convertView;
    }

    /**
     * Replaces the whole list and notifies, unlike setShowTimes and setKeyword, which don't
     * trigger a redraw.
     */
    public void updateSongs(List<SongEntity> data) {
        setData(data);
        notifyDataSetChanged();
    }
}
