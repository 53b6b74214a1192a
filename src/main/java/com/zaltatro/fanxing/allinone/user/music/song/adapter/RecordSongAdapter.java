/*
 * Shows a list of recorded songs, one MySongView row per FxSong, with download and share turned
 * off and a month header above the first row of each year-month group. When a row's view asks for
 * audio, loadAndPlayRecordSong fetches a recording link through RecordSongLinkRequest. It starts
 * AudioPlayer only if the player's tag still equals the returned song hash, then stores the link
 * on that FxSong and redraws. Every network callback first checks isActivityGone, so a finishing
 * activity gets no toasts and no player changes.
 */
package com.zaltatro.fanxing.allinone.user.music.song.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatro.common.skinpro.color.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.FxSong;
import com.zaltatro.fanxing.allinone.user.music.song.AudioPlayer;
import com.zaltatro.fanxing.allinone.user.music.song.entity.RecordSongLinkEntity;
import com.zaltatro.fanxing.allinone.user.music.song.protocol.RecordSongLinkRequest;
import com.zaltatro.fanxing.allinone.user.music.song.widget.AbsSongView;
import com.zaltatro.fanxing.allinone.user.music.song.widget.MySongView;
import com.zaltatro.fanxing.core.common.utils.DateUtil;
import com.zaltatro.fanxing.core.common.utils.NumberUtil;
import com.zaltatro.fanxing.core.common.utils.ToastUtil;
import com.zaltatro.fanxing.pro.base.ProtocolCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing2.resources.IdResources;
import com.zaltatro.fanxing2.resources.LayoutResources;

import java.util.List;

/**
 * 我录制过的歌曲列表适配器，该表和其余表的区别在于此处没有下载项
 */
public class RecordSongAdapter extends BaseAdapter {
    /**
     * Rows are inflated from this activity, and toasts and requests use it; it is also what
     * isActivityGone checks.
     */
    private Activity activity;
    /**
     * Held by reference, not copied; getCount treats null as an empty list.
     */
    private List<FxSong> songs;

    public RecordSongAdapter(Activity activity, List<FxSong> songs, int type) {
        this.activity = activity;
        this.songs = songs;
    }

    /**
     * 获取并播放播放源
     *
     * @param position       歌曲位置
     * @param requesterTag   请求来源标记
     * @param requesterIndex 请求来源索引
     */
    private void loadAndPlayRecordSong(final int position, final String requesterTag, final int requesterIndex) {
        // The position was captured when the row was bound, so it is checked again against the
        // current list; an empty list or an out-of-range index returns without sending a request
        // or touching the player.
        if (songs == null || songs.isEmpty() || position < 0 || position >= songs.size()) {
            return;
        }

        // Captured so the success branch writes dataSource onto the exact object that was
        // requested.
        final FxSong fxSong = songs.get(position);
        new RecordSongLinkRequest(activity).request(fxSong.hashValue, fxSong.starKugouId,
                new ProtocolCallback<RecordSongLinkEntity>(RecordSongLinkEntity.class) {
                    @Override
                    public void success(Object entity, long id) {
                        handleLinkEntity((RecordSongLinkEntity) entity, id);
                    }

                    @Override
                    public void fail(int errorCode, String msg, StreamError error) {
                        // On failure the server message is shown and the player is reset for this
                        // requester's tag and index, but only while the activity is still alive.
                        if (!isActivityGone()) {
                            ToastUtil.show(activity, msg);
                            AudioPlayer.getInstance().resetIfCurrent(requesterTag, requesterIndex);
                        }
                    }

                    public void handleLinkEntity(RecordSongLinkEntity entity, long id) {
                        if (isActivityGone()) {
                            return;
                        }
                        // All three must hold to play: a non-empty link, a response hash equal to
                        // the requested song's hash, and a player tag still equal to that hash. If
                        // the user tapped song A and then song B before A's reply arrived, the
                        // player tag is B, so neither branch runs and A's reply is ignored.
                        if (!TextUtils.isEmpty(entity.recordingFileLink)
                                && TextUtils.equals(entity.recordingSongHash, fxSong.hashValue)
                                && TextUtils.equals(AudioPlayer.getInstance().getTag(), entity.recordingSongHash)) {
                            AudioPlayer.getInstance().resetAndSetDataSource(entity.recordingFileLink,
                                    requesterTag, requesterIndex, 0);
                            // Caching the link on the song lets the rebuilt rows see that a source
                            // now exists.
                            fxSong.dataSource = entity.recordingFileLink;
                            notifyDataSetChanged();
                        } else if (TextUtils.equals(AudioPlayer.getInstance().getTag(), entity.recordingSongHash)) {

                            // Reached when the player is still on this hash but the link is empty
                            // or the hashes differ; only an empty link shows the toast, and both
                            // cases reset the player.
                            if (TextUtils.isEmpty(entity.recordingFileLink)) {
                                ToastUtil.show(activity, "播放地址有误，请稍候再试");
                            }
                            AudioPlayer.getInstance().resetIfCurrent(requesterTag, requesterIndex);
                        }
                    }
                });
    }

    @Override
    public int getCount() {
        return songs == null ? 0 : songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FxSong fxSong = songs.get(position);
        if (fxSong != null) {
            RecordSongViewHolder viewHolder;
            // A recycled view without a holder tag is treated like no view and inflated fresh.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(activity)
                        .inflate(LayoutResources.record_song_list_item, parent, false);
                viewHolder = new RecordSongViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RecordSongViewHolder) convertView.getTag();
            }

            viewHolder.bind(fxSong);
            // Set again on every bind because holders are reused across positions; the listener
            // captures this call's position.
            viewHolder.songView.setDataSourceRequester(new AbsSongView.SongDataRequester() {
                @Override
                public void requestDataSource(String tag, int requesterIndex) {
                    loadAndPlayRecordSong(position, tag, requesterIndex);
                }
            });
            // Because the list is scanned in order, the header appears only where the year-month
            // key changes from the row above.
            if (isFirstOfMonth(position)) {
                viewHolder.dateView.setVisibility(View.VISIBLE);
                viewHolder.dateView.setText(formatMonthLabel(fxSong.songTime));
            } else {
                viewHolder.dateView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    private boolean isFirstOfMonth(int position) {
        // The first row always gets a header.
        if (position == 0) {
            return true;
        }

        FxSong fxSong1 = songs.get(position - 1);
        FxSong fxSong2 = songs.get(position);
        // Both keys are primitive longs, so != compares values. Null or too-short dates both map
        // to 0, so two such rows count as the same month.
        return toYearMonthKey(fxSong1.songTime) != toYearMonthKey(fxSong2.songTime);
    }

    /**
     * 返回一个年-月键，用于比较日期是否在同一月
     */
    private long toYearMonthKey(String date) {
        // Joins characters 0-3 and 5-6, so a string starting yyyy-MM becomes the number yyyyMM;
        // for example year 2021 and month 07 give 202107.
        return date != null && date.length() >= 7 ? NumberUtil.toLong(date.substring(0, 4) + date.substring(5, 7)) : 0;
    }

    /**
     * 格式化要显示的月份标签
     */
    private String formatMonthLabel(String date) {
        // Returns an empty label for null or short input, so the header shows blank text rather
        // than throwing on charAt.
        if (date == null || date.length() < 7) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // There are three label forms: a fixed label when DateUtil says the date is in the current
        // month, month only within the current year, and year plus month otherwise.
        if (DateUtil.isCurrentMonth(date)) {
            sb.append("本月");
        } else if (DateUtil.isCurrentYear(date)) {
            //本年
            if (date.charAt(5) == '0') {
                // A leading zero is dropped, so month 07 prints as 7 while 11 prints as 11.
                sb.append(date.charAt(6));
                sb.append("月");
            } else {
                sb.append(date.substring(5, 7));
                sb.append("月");
            }
        } else {
            //往年
            sb.append(date.substring(0, 4));
            sb.append("年");
            if (date.charAt(5) == '0') {
                sb.append(date.charAt(6));
                sb.append("月");
            } else {
                sb.append(date.substring(5, 7));
                sb.append("月");
            }
        }

        return sb.toString();
    }

    private String getShortTime(String date) {
        // substring(5, 16) needs at least 16 characters; for a yyyy-MM-dd HH:mm string it keeps
        // the 11 characters after the year and its separator.
        if (date == null || date.length() < 16) {
            return "";
        }

        return date.substring(5, 16);
    }

    private class RecordSongViewHolder {
        MySongView songView;
        TextView dateView;

        /**
         * Skin colours and the empty-hash toast are applied once per inflated row, not on every
         * rebind.
         */
        public RecordSongViewHolder(View view) {
            songView = (MySongView) view.findViewById(IdResources.song_view);
            dateView = (TextView) view.findViewById(IdResources.song_date_text);
            songView.setProgressBackgroundColor(SkinColorManager.getInstance().getColor(SkinColorKey.PROGRESS_BACKGROUND));
            songView.setPlayedProgressColor(SkinColorManager.getInstance().getColor(SkinColorKey.PROGRESS_PLAYED));
            songView.setHashValueEmptyToast("歌曲未录制成功，不能播放");
        }


        /**
         * Called on every getView, so it must fully overwrite the per-song state of a reused row.
         */
        public void bind(FxSong fxSong) {
            songView.setSong(fxSong);
            songView.setClick_statistics_key("fx_homepage_works_order_click");
            songView.setDownLoadEnable(false);
            songView.setShareEnable(false);
            //时间 + 歌手 + 演唱
            songView.setPlayTimesTxt(getShortTime(fxSong.songTime) + " " + fxSong.singerName + "演唱");
        }
    }


    /**
     * Network callbacks may return after the screen has closed; this guard stops them from showing
     * toasts or driving the player.
     */
    private boolean isActivityGone() {
        return activity == null || activity.isFinishing();
    }
}
