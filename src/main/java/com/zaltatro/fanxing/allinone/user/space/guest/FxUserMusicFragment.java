/*
 * Shows the music tab of a user's space. When a profile with a new kugou id arrives, the adapter
 * gets it and MusicDataController loads page 1 with the kugou and user ids; its result or error
 * replaces the adapter's data. The adapter's listeners call back here. Song and play-all clicks
 * open the star's song list, MV clicks open the MV player, and a common click opens the song in
 * the music app. A row without a play address is answered by a SongSourceRequest, whose play URL
 * is loaded into the shared AudioPlayer.
 */
package com.zaltatro.fanxing.allinone.user.space.guest;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.allinone.sdk.main.mv.entity.FxMvEntity;
import com.zaltatro.fanxing.allinone.sdk.main.mv.entity.LiveMvInfo;
import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.FxSong;
import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.SongSourceEntity;
import com.zaltatro.fanxing.allinone.sdk.user.space.BaseUserSpaceTabFragment;
import com.zaltatro.fanxing.allinone.user.music.song.AudioPlayer;
import com.zaltatro.fanxing.allinone.user.music.song.SongDownloadPresenter;
import com.zaltatro.fanxing.allinone.user.space.guest.entity.FxMusicItemEntity;
import com.zaltatro.fanxing.allinone.utils.StartKGHelper;
import com.zaltatro.fanxing.allinone.watch.dynamcis.SongSourceRequest;
import com.zaltatro.fanxing.allinone.watch.playermanager.RoomSilentEvent;
import com.zaltatro.fanxing.core.common.toast.FxToast;
import com.zaltatro.fanxing.pro.base.ProtocolCallback;
import com.zaltatro.fanxing.pro.imp.SGetUserInfo;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.router.PageRouter;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab 0 of the user space, "音乐": the user's albums, songs, MVs, live MVs and song sheets, loaded
 * together by MusicDataController and shown by GuestMusicAdapter. A song plays in the row; "more"
 * and "play all" open the star's whole song list; an MV or live MV opens the MV player.
 */
public class FxUserMusicFragment extends BaseUserSpaceTabFragment implements MusicDataController.ResultCallback<FxMusicItemEntity>,
        GuestMusicAdapter.SongItemListener, GuestMusicAdapter.MvClickListener, GuestMusicAdapter.LiveMvClickListener {
    private static final int PAGE_STAR_SONGS = 533109881;
    private static final int PAGE_MV_PLAY = 116851165;
    private MusicDataController dataController;
    private GuestMusicAdapter adapter;
    private TextView errorView;
    private SGetUserInfo userInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fx_user_music_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView listView = (RecyclerView) findView(view, R.id.fx_user_music_list);
        errorView = (TextView) findView(view, R.id.fx_user_music_error);
        listView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new GuestMusicAdapter(mActivity, new SongDownloadPresenter(mActivity, null));
        adapter.setSongItemListener(this);
        adapter.setMvClickListener(this);
        adapter.setLiveMvClickListener(this);
        listView.setAdapter(adapter);
        dataController = new MusicDataController(mActivity, this);
        if (userSpaceDelegate != null && userSpaceDelegate.getUserInfo() != null) {
            // Cleared first so onUserInfoUpdate sees a change and loads again for a recreated
            // view.
            userInfo = null;
            onUserInfoUpdate(userSpaceDelegate.getUserInfo());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The controller is released with the view; onViewCreated makes a new one.
        dataController.release();
    }

    @Override
    public void onUserInfoUpdate(SGetUserInfo entity) {
        super.onUserInfoUpdate(entity);
        // Loads only on a different kugou id, meaning a first profile or one for another user; the
        // same user again only updates the stored profile, and a null entity stores null and loads
        // nothing.
        boolean changed = entity != null && (userInfo == null || userInfo.getKugouId() != entity.getKugouId());
        userInfo = entity;
        if (changed) {
            adapter.setUserInfo(entity);
            load();
        }
    }

    @Override
    public void refresh() {
        load();
    }

    private void load() {
        if (userInfo != null && dataController != null) {
            // Always page 1, so refresh reloads the whole tab.
            dataController.loadData(userInfo.getKugouId(), userInfo.getUserId(), 1);
        }
    }

    @Override
    public void onSuccess(List<FxMusicItemEntity> results) {
        // Results that arrive after the host is gone are dropped.
        if (isHostInvalid()) {
            return;
        }
        errorView.setVisibility(View.GONE);
        // The adapter gets its own copy of the list.
        adapter.setData(new ArrayList<>(results));
    }

    @Override
    public void onError(int errorCode, String errorTip) {
        if (isHostInvalid()) {
            return;
        }
        // On error the list empties and the error text shows in its place.
        adapter.setData(new ArrayList<FxMusicItemEntity>());
        errorView.setText(errorTip);
        errorView.setVisibility(View.VISIBLE);
    }

    /** The star's song list, page 533109881 (FxStarSongsFragment), as its launch() opens it. */
    private void openSongList() {
        // Nothing opens until a profile has been received.
        if (userInfo != null) {
            Bundle args = new Bundle();
            args.putBoolean("EXTRA_FROM_ACTIVITY", true);
            args.putLong("KEY_KUGOU_ID", userInfo.getKugouId());
            args.putLong("KEY_USER_ID", userInfo.getUserId());
            args.putLong("KEY_ROOM_ID", userInfo.getRoomId());
            args.putString("KEY_NICKNAME", userInfo.getNickName());
            args.putString("KEY_LOGO", userInfo.getUserLogo());
            PageRouter.getInstance().open(mActivity, PAGE_STAR_SONGS, args);
        }
    }

    /**
     * The MV player, page 116851165 (NewMvPlayActivity): this MV first, then the user's list of its
     * kind (key_mv_type 0: the MV list; 3: the live-MV list, whose first page plays as a live MV).
     */
    private void openMv(long mvId, int mvType) {
        if (userInfo != null) {
            Bundle args = new Bundle();
            args.putLong("mv_id", mvId);
            args.putLong("key_mv_fanxing_id", userInfo.getUserId());
            args.putInt("key_mv_type", mvType);
            PageRouter.getInstance().open(mActivity, PAGE_MV_PLAY, args);
        }
    }

    @Override
    public void onMvItemClick(FxMvEntity item) {
        if (item != null) {
            openMv(item.mvId, 0);
        }
    }

    @Override
    public void onLiveMvItemClick(LiveMvInfo item) {
        if (item != null) {
            // A live MV is identified by its review id, not an MV id.
            openMv(item.getReviewId(), 3);
        }
    }

    /** The whole MV lists are pages of the larger app. */
    @Override
    public void onMvMoreClick(View v) {
    }

    @Override
    public void onLiveMvMoreClick(View v) {
    }

    @Override
    public void onSongMoreClick(View v) {
        openSongList();
    }

    @Override
    public void onSongFooterClick(View v) {
        openSongList();
    }

    @Override
    public void onPlayAllClick() {
        openSongList();
    }

    /** Opens the song in the music app. */
    @Override
    public void onSongCommonClick(FxSong song) {
        // Needs a hash and a profile, or the click does nothing; an empty singer name is replaced
        // by a placeholder name in the "singer - song" title.
        if (song != null && !TextUtils.isEmpty(song.hashValue) && userInfo != null) {
            StartKGHelper.startPlay(mActivity, song.hashValue, song.albumId,
                    (TextUtils.isEmpty(song.singerName) ? "未知歌手" : song.singerName) + " - " + song.songName, song.mixSongId,
                    userInfo.getRoomId(), userInfo.getKugouId(), userInfo.getUserId());
        }
    }

    /** A row asks where its song (hash) plays from; the answer starts the shared player. */
    @Override
    public void onSongRequest(String hash, final int index, int position) {
        // The item at the adapter position supplies the song's name, pay type, audit status and
        // source for the request; the hash comes from the row.
        FxMusicItemEntity item = adapter.getItem(position);
        if (item == null || item.songItem == null || userInfo == null) {
            return;
        }
        final FxSong song = item.songItem;
        new SongSourceRequest(mActivity).request(hash, song.songName, song.newPayType, userInfo.getUserId(), song.auditStatus, song.source,
                new ProtocolCallback<SongSourceEntity>(SongSourceEntity.class) {
                    @Override
                    public void success(Object response, long time) {
                        SongSourceEntity source = (SongSourceEntity) response;
                        // A reply without a play URL, or one that arrives after the host is gone,
                        // leaves the player untouched, so the row stays in its loading state.
                        if (isHostInvalid() || source == null || TextUtils.isEmpty(source.playUrl)) {
                            return;
                        }
                        // The index passed here becomes the player's song index; a row whose
                        // requesterIndex equals it and whose hash matches counts as current once
                        // this data source is set.
                        AudioPlayer.getInstance().resetAndSetDataSource(source.playUrl, song.hashValue, index, userInfo.getKugouId());
                        // Preparing starts here; no explicit start call follows.
                        AudioPlayer.getInstance().startPreparing();
                    }

                    @Override
                    public void fail(int errCode, String errMsg, StreamError error) {
                        if (!isHostInvalid()) {
                            // The server's error message is shown as a toast while the host lives.
                            FxToast.show(mActivity, errMsg);
                        }
                    }
                });
    }

    @Override
    public void onSongPlay(FxSong song) {
        // Posted with 1 when a song starts and 0 when it stops, with false as the second argument
        // both times.
        EventBus2.getDefault().post(new RoomSilentEvent(1, false));
    }

    @Override
    public void onSongStop(FxSong song) {
        EventBus2.getDefault().post(new RoomSilentEvent(0, false));
    }
}
