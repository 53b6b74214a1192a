/*
 * Backs a song list where each MySongView row can download, play inline, open an external player
 * for comments, and report play and pause events. Download clicks go to a SongDownloadPresenter
 * created in the constructor. Play requests go through SongSourceRequest, and AudioPlayer starts
 * only if its tag still matches the returned hash. Comment clicks hand off to StartKGHelper, using
 * the in-room variant when listType is 1. userId, sourceId and roomId are read when a click or
 * request happens, not at bind time, so setters take effect for rows already on screen. Album
 * details from the presenter reach AlbumDetailListener through albumDetailCallback.
 */
package com.zaltatro.fanxing.allinone.user.music.song.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltatro.common.skinpro.color.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.fanxing.allinone.common.utils.FxToast;
import com.zaltatro.fanxing.allinone.common.utils.NumberFormatUtils2;
import com.zaltatro.fanxing.allinone.sdk.user.music.common.callback.AlbumDetailCallback;
import com.zaltatro.fanxing.allinone.sdk.user.music.base.model.StarInfo;
import com.zaltatro.fanxing.allinone.sdk.user.music.common.callback.SongDownloadCallback;
import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.AlbumDetailEntity;
import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.FxSong;
import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.SongSourceEntity;
import com.zaltatro.fanxing.allinone.user.music.song.AudioPlayer;
import com.zaltatro.fanxing.allinone.user.music.song.SongDownloadPresenter;
import com.zaltatro.fanxing.allinone.user.music.song.widget.AbsSongView;
import com.zaltatro.fanxing.allinone.user.music.song.widget.MySongView;
import com.zaltatro.fanxing.allinone.utils.StartKGHelper;
import com.zaltatro.fanxing.allinone.watch.dynamcis.SongSourceRequest;
import com.zaltatro.fanxing.core.common.utils.ToastUtil;
import com.zaltatro.fanxing.pro.base.ProtocolCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.ums.StatsReporter;
import com.zaltatro.fanxing2.resources.IdResources;
import com.zaltatro.fanxing2.resources.LayoutResources;

import java.util.List;

public class SongAdapter extends BaseAdapter {
    private Activity activity;
    private List<FxSong> songs;
    //表的类型，为1时可从星播放
    private int listType;
    /**
     * Sent with play-source requests and downloads, and passed to the in-room player; it stays 0
     * until set.
     */
    private long userId;
    private SongDownloadPresenter downloadManager;
    private long sourceId;
    private long roomId;

    public SongAdapter(Activity activity, List<FxSong> songs, int type) {
        this.activity = activity;
        this.songs = songs;
        this.listType = type;

        // albumDetailCallback is a field initializer, and Java runs those before the constructor
        // body, so it is already non-null when passed here.
        downloadManager = new SongDownloadPresenter(this.activity, albumDetailCallback);

    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /** The star whose songs these are: kugouId for downloads, roomId as the play source. */
    public void setStarInfo(StarInfo starInfo) {
        this.userId = starInfo.kugouId;
        this.sourceId = starInfo.roomId;
    }

    //下载回调
    public void setDownloadCallback(SongDownloadCallback downloadCallback) {
        // Replaces any listener set earlier on the presenter.
        if (downloadManager != null) {
            downloadManager.setListener(downloadCallback);
        }
    }


    /**
     * 获取并播放播放源
     *
     * @param position       歌曲位置
     * @param requesterTag   请求来源标记
     * @param requesterIndex 请求来源索引
     */
    private void loadAndPlaySong(final int position, final String requesterTag, final int requesterIndex) {
        if (songs == null || songs.isEmpty() || position < 0 || position >= songs.size()) {
            return;
        }

        final FxSong fxSong = songs.get(position);
        // userId is read here at request time, so a later setUserId affects the next play request.
        new SongSourceRequest(activity).request(fxSong.hashValue, fxSong.songName, fxSong.newPayType, userId, fxSong.auditStatus, fxSong.source, new ProtocolCallback<SongSourceEntity>(SongSourceEntity.class) {
            @Override
            public void success(Object entity, long id) {
                handleSourceEntity((SongSourceEntity) entity, id);
            }

            @Override
            public void fail(int errorCode, String msg, StreamError error) {
                if (!isActivityGone()) {
                    ToastUtil.show(activity, msg);
                    AudioPlayer.getInstance().resetIfCurrent(requesterTag, requesterIndex);
                }
            }

            public void handleSourceEntity(SongSourceEntity entity, long id) {
                if (isActivityGone()) {
                    return;
                }
                // This is the same staleness test as the record list: play only when the URL is
                // non-empty, the hash matches the requested song, and the player is still on that
                // hash. On success both the URL and the length are cached on the song.
                if (!TextUtils.isEmpty(entity.playUrl)
                        && TextUtils.equals(entity.songHash, fxSong.hashValue)
                        && TextUtils.equals(AudioPlayer.getInstance().getTag(), entity.songHash)) {
                    AudioPlayer.getInstance().resetAndSetDataSource(entity.playUrl, requesterTag,
                            requesterIndex, 0);
                    fxSong.dataSource = entity.playUrl;
                    fxSong.mediaLength = entity.timeLength;
                    notifyDataSetChanged();
                } else if (TextUtils.equals(AudioPlayer.getInstance().getTag(), entity.songHash)) {
                    // An empty URL and a quality value of 4 each get their own toast; a non-empty
                    // URL whose hash differs resets silently.
                    if (TextUtils.isEmpty(entity.playUrl)) {
                        ToastUtil.show(activity, "播放地址有误，请稍候再试");
                    } else if (entity.quality == 4) {
                        ToastUtil.show(activity, "抱歉，这首歌曲不支持播放哟，烦请下载后进行播放");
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
            SongViewHolder viewHolder;
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(activity)
                        .inflate(LayoutResources.my_song_list_item, parent, false);
                viewHolder = new SongViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SongViewHolder) convertView.getTag();
            }


            viewHolder.bind(fxSong);
            // The download listener uses the song handed back by the view, not the fxSong bound
            // here; userId is read at click time.
            viewHolder.songView.setOnDownloadClickCallback(new MySongView.SongDownloadListener() {
                @Override
                public void onDownloadClick(FxSong fxSong) {
                    StatsReporter.onEvent(activity, "fx_userinfo_song_down_btn_click");
                    if (downloadManager != null) {
                        downloadManager.downloadSong(fxSong, userId);
                    }
                }
            });
            viewHolder.songView.setOnCommonClickCallback(new MySongView.SongCommonClickListener() {
                @Override
                public void onCommonClick(FxSong song) {
                    // audioId is parsed with a default of 0, so a missing, non-numeric or
                    // non-positive audioId falls through to the unsupported-comment toast.
                    if (song != null && !isActivityGone()) {
                        if (!TextUtils.isEmpty(song.hashValue) && !TextUtils.isEmpty(song.audioId)
                                && NumberFormatUtils2.parseLong(song.audioId, 0) > 0) {

                            startKugouPlayer(song);

                        } else {
                            FxToast.show((Context) activity, "这首歌暂不支持评论哟~");
                        }
                    }
                }
            });
            // Recreated on each bind so the captured position matches the row now shown.
            viewHolder.songView.setDataSourceRequester(new AbsSongView.SongDataRequester() {
                @Override
                public void requestDataSource(String tag, int requesterIndex) {
                    loadAndPlaySong(position, tag, requesterIndex);
                }
            });
            viewHolder.songView.setOnSongPlay(new MySongView.SongPlayListener() {
                @Override
                public void onSongPlay(FxSong fxSong) {
                    // The action listener is optional; events are dropped while it is null.
                    if (songActionListener != null) {
                        songActionListener.onSongPlay(fxSong);
                    }
                }

                @Override
                public void onSongPause(FxSong fxSong) {
                    if (songActionListener != null) {
                        songActionListener.onSongPause(fxSong);
                    }
                }

                @Override
                public void onPlayRequested() {
                    if (songActionListener != null) {
                        songActionListener.onPlayRequested();
                    }
                }
            });
        }

        return convertView;
    }


    /**
     * 跳转到酷狗播放页
     */
    private void startKugouPlayer(FxSong song) {
        if (song == null || activity == null) {
            return;
        }
        // The label is built as singer - title, and a placeholder replaces an empty singer;
        // despite its name the variable holds the combined string.
        String songName = song.singerName;
        if (TextUtils.isEmpty(song.singerName)) {
            songName = "未知歌手";
        }
        songName += " - " + song.songName;
        // Only type 1 passes sourceId, userId and roomId, which are 0 if their setters were never
        // called.
        if (listType == 1) {
            StartKGHelper.startPlayInRoom(activity, song.hashValue, song.mixSongId, song.audioId, songName,
                    sourceId, userId, roomId);
        } else {
            StartKGHelper.startPlay(activity, song.hashValue, song.mixSongId, song.audioId, songName);
        }
    }

    private class SongViewHolder {
        MySongView songView;

        public SongViewHolder(View view) {
            songView = (MySongView) view.findViewById(IdResources.song_view);
            songView.setProgressBackgroundColor(SkinColorManager.getInstance().getColor(SkinColorKey.PROGRESS_BACKGROUND));
            songView.setPlayedProgressColor(SkinColorManager.getInstance().getColor(SkinColorKey.PROGRESS_PLAYED));
        }


        public void bind(FxSong fxSong) {
            songView.setSong(fxSong);
            songView.setClick_statistics_key("fx_homepage_works_mylist_click");
            songView.setDownLoadEnable(true);
            // Enabling star playback follows the same listType 1 rule that startKugouPlayer uses.
            songView.setStarKgPlayEnable(listType == 1);
            if (!TextUtils.isEmpty(fxSong.recorder)) {
                songView.setRecorderTxt("录制人：" + fxSong.recorder);
            }
            songView.setStatus(fxSong.status, fxSong.auditStatusDesc);
            // Types 0 and 1 hide the play-times layout; other types leave it as the layout or a
            // previous bind set it.
            if (listType == 0 || listType == 1) {
                songView.setPlayTimesLayoutVisible(false);
            }
        }
    }

    /**
     * Set from outside through setSongActionListener; it stays null until then, which is why each
     * use is guarded.
     */
    private SongActionListener songActionListener;

    public interface SongActionListener {
        void onSongPlay(FxSong song);

        void onSongPause(FxSong song);

        void onPlayRequested();
    }

    public void setSongActionListener(SongActionListener songActionListener) {
        this.songActionListener = songActionListener;
    }

    private boolean isActivityGone() {
        return activity == null || activity.isFinishing();
    }


    private AlbumDetailListener albumDetailListener;
    /**
     * Passed to the presenter at construction. It drops null details, results that arrive after
     * the activity is finishing, and results with no listener set.
     */
    private AlbumDetailCallback albumDetailCallback = new AlbumDetailCallback() {
        @Override
        public void onAlbumDetailLoaded(AlbumDetailEntity detail) {
            if (!isActivityGone() && detail != null && albumDetailListener != null) {
                albumDetailListener.onAlbumDetailLoaded(detail);
            }
        }

    };

    public void setAlbumDetailListener(AlbumDetailListener albumDetailListener) {
        this.albumDetailListener = albumDetailListener;
    }

    public interface AlbumDetailListener {
        void onAlbumDetailLoaded(AlbumDetailEntity entity);
    }

}
