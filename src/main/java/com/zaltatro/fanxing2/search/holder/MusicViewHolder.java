/*
 * Shows one music search result: the nickname, song and singer names with the search keyword
 * highlighted, and a live icon. The icon's frame animation runs only while liveStatus is 1.
 * Clicking the row passes the entity and position from the last bind to the ResultClickListener,
 * and nothing is reported before a first successful bind.
 */
package com.zaltatro.fanxing2.search.holder;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.watch.search.SearchUiHelper;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.allinone.watch.search.entity.MusicEntity;
import com.zaltatro.fanxing2.search.adapter.SearchResultAdapter.ResultClickListener;

public class MusicViewHolder extends RecyclerView.ViewHolder {

    private ResultClickListener listener;
    MusicEntity music;
    private String keyword;
    int position;

    ImageView cover;
    TextView nicknameView;
    TextView songNameView;
    TextView singerNameView;
    View bgView;

    /**
     * music and position are read at click time, so a recycled holder reports whatever was bound
     * most recently.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null && music != null) {
                listener.onMusicClick(music, position);
            }
        }
    };


    public MusicViewHolder(View itemView, ResultClickListener listener) {
        super(itemView);
        this.listener = listener;

        cover = (ImageView) itemView.findViewById(IdResources.musicLiveIcon);
        nicknameView = (TextView) itemView.findViewById(IdResources.musicNickname);
        songNameView = (TextView) itemView.findViewById(IdResources.musicSongName);
        singerNameView = (TextView) itemView.findViewById(IdResources.musicSingerName);
        bgView = itemView.findViewById(IdResources.musicItemBg);

        bgView.setBackgroundDrawable(SearchUiHelper.createItemBackground(bgView.getContext()));

        itemView.setOnClickListener(clickListener);
    }

    public void bind(MusicEntity music, String keyword, int position) {
        // A null entry returns early and leaves the previous entity's text and click target in
        // place.
        if (music == null) {
            return;
        }
        this.music = music;
        this.keyword = keyword;
        this.position = position;

        nicknameView.setText(music.nickName);

        //设置歌名
        if (!TextUtils.isEmpty(music.songName)) {
            // The span keeps the original text, while matching uses lower-cased copies of the
            // keyword and the name. The highlight is therefore case-insensitive but the displayed
            // casing is unchanged.
            SpannableString songNameSS = new SpannableString(music.songName);
            if (keyword != null && music.songName != null) {
                SearchUiHelper.highlightKeyword(keyword.toLowerCase(), music.songName.toLowerCase(), songNameSS, 0, itemView);
            }
            songNameView.setVisibility(View.VISIBLE);
            songNameView.setText(songNameSS);
        } else {
            // Hiding an empty name removes its line instead of leaving a blank gap.
            songNameView.setVisibility(View.GONE);
        }

        //设置歌手名
        if (!TextUtils.isEmpty(music.singerName)) {
            SpannableString ss = new SpannableString(music.singerName);
            if (keyword != null && music.singerName != null) {
                SearchUiHelper.highlightKeyword(keyword.toLowerCase(), music.singerName.toLowerCase(), ss, 0, itemView);
            }
            singerNameView.setVisibility(View.VISIBLE);
            singerNameView.setText(ss);
        } else {
            singerNameView.setVisibility(View.GONE);
        }

//直播标签 1为直播中
        if (music.liveStatus == 1) {
            cover.setVisibility(View.VISIBLE);
            startLiveAnimation(cover);
        } else {
            cover.setVisibility(View.GONE);
            stopLiveAnimation(cover);
        }
    }

    private void startLiveAnimation(ImageView liveIcon) {
        if (liveIcon != null) {
            AnimationDrawable liveRoomNumTvAnimation;
            // The icon's drawable must be an AnimationDrawable, or the cast throws
            // ClassCastException. A missing drawable is simply skipped.
            liveRoomNumTvAnimation = (AnimationDrawable) liveIcon.getDrawable();
            if (liveRoomNumTvAnimation != null) {
                liveRoomNumTvAnimation.start();
            }
        }
    }

    private void stopLiveAnimation(ImageView liveIcon) {
        if (liveIcon != null) {
            AnimationDrawable liveRoomNumTvAnimation;
            liveRoomNumTvAnimation = (AnimationDrawable) liveIcon.getDrawable();
            if (liveRoomNumTvAnimation != null) {
                liveRoomNumTvAnimation.stop();
            }
        }
    }
}
