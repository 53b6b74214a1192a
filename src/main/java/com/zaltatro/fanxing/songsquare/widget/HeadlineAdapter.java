/*
 * Adapts a list of headline items to a gallery. With two or more items it reports a count of
 * Integer.MAX_VALUE so the pages wrap, mapping each position back to a real item by modulo.
 * setItems brackets the replacement with onPauseChanged(true) and then false, around
 * notifyDataSetChanged. getView picks the item's oss or dance entry by rewardType and formats a
 * reward line, or falls back to the headline's empty tip.
 */
package com.zaltatro.fanxing.songsquare.widget;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatro.fanxing.songsquare.HeadlineModel;
import com.zaltatro.fanxing.songsquare.entity.SongSquareModel;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Headline banner pages. With more than one item the pages repeat without end (positions map back
 * by modulo); the placeholder item (rewardType -1) shows the headline's empty tip.
 */
public class HeadlineAdapter extends BaseAdapter {
    public interface OnPauseListener {
        /** True while the pages are being replaced; auto-scroll waits for false. */
        void onPauseChanged(boolean isLoading);
    }

    /**
     * Owned by the adapter; setItems replaces its contents, and getItems returns this same list.
     */
    private final List<SongSquareModel.SongSquareItemModel> items = new ArrayList<>();
    private HeadlineModel headline;
    private OnPauseListener pauseListener;

    public void setHeadline(HeadlineModel headline) {
        this.headline = headline;
        notifyDataSetChanged();
    }

    public void setOnPauseListener(OnPauseListener listener) {
        this.pauseListener = listener;
    }

    public void setItems(List<SongSquareModel.SongSquareItemModel> list) {
        if (pauseListener != null) {
            pauseListener.onPauseChanged(true);
        }
        // The copy is taken before clearing, so passing getItems() itself still works; clearing
        // first would empty the source.
        List<SongSquareModel.SongSquareItemModel> copy = new ArrayList<>(list);
        items.clear();
        items.addAll(copy);
        notifyDataSetChanged();
        if (pauseListener != null) {
            pauseListener.onPauseChanged(false);
        }
    }

    public List<SongSquareModel.SongSquareItemModel> getItems() {
        return items;
    }

    public int getRealPosition(int position) {
        // With 3 items, position 7 maps to 1; an empty list gives 0.
        return items.isEmpty() ? 0 : position % items.size();
    }

    public Object getItemAt(int position) {
        return items.isEmpty() ? null : items.get(getRealPosition(position));
    }

    @Override
    public int getCount() {
        // One item gives a count of 1, so it does not repeat; no items gives 0.
        return items.size() > 1 ? Integer.MAX_VALUE : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the raw, unwrapped position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : View.inflate(parent.getContext(), R.layout.fx_song_square_headline_item, null);
        TextView text = (TextView) view.findViewById(R.id.fx_song_square_headline_text);
        SongSquareModel.SongSquareItemModel model = (SongSquareModel.SongSquareItemModel) getItemAt(position);
        // rewardType 1 selects the song entry (oss) and 2 the dance entry; any other type, a null
        // model or a missing entry leaves item null.
        SongSquareModel.HeadlineItem item = model == null ? null : model.rewardType == 1 ? model.oss : model.rewardType == 2 ? model.dance : null;
        if (item == null) {
            // Sets the empty string when there is no tip, so a recycled view never keeps earlier
            // text.
            text.setText(headline != null && !TextUtils.isEmpty(headline.emptyTip) ? headline.emptyTip : "");
        } else if (model.rewardType == 1) {
            text.setText(String.format("%s 悬赏%d星币 请%s唱《%s》", item.nickName, item.rewardAmount, item.starNickName, item.songName));
        } else {
            text.setText(String.format("%s 悬赏%d星币 请%s跳舞", item.nickName, item.rewardAmount, item.starNickName));
        }
        return view;
    }
}
