/*
 * Shows a star's songs in a pull-to-refresh list, loaded page by page from the server and drawn by
 * a SongAdapter that calls back here for song and album actions. onViewCreated reads the star ids,
 * room, nickname and logo from the arguments, builds the list and title bar, and then loads page
 * 1. Pull-down reloads page 1, and pull-up loads the next page while more remain. Loaded songs go
 * into one list shared by the list loader and the adapter, so it is changed in place and the
 * adapter is notified. Previewing a song posts a room-silence event that is reversed on destroy,
 * and each pause resets the shared audio player.
 */
package com.zaltatro.fanxing.allinone.user.space.guest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaltatro.common.base.page.PageId;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.listview.PullToRefreshListView;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.fanxing.allinone.common.constant.GlobalConfig;
import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.allinone.common.helper.ListLoader;
import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;
import com.zaltatro.fanxing.allinone.sdk.user.music.base.model.StarInfo;
import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.AlbumDetailEntity;
import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.FxSong;
import com.zaltatro.fanxing.allinone.user.music.album.DigitalAlbumPurchase;
import com.zaltatro.fanxing.allinone.user.music.album.AlbumPurchaseDialog.AlbumInfo;
import com.zaltatro.fanxing.allinone.user.music.song.AudioPlayer;
import com.zaltatro.fanxing.allinone.user.music.song.adapter.SongAdapter;
import com.zaltatro.fanxing.allinone.user.music.song.entity.MySongListEntity;
import com.zaltatro.fanxing.allinone.user.music.song.protocol.SongListRequest;
import com.zaltatro.fanxing.allinone.utils.StartKGHelper;
import com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.PlayMusicManager;
import com.zaltatro.fanxing.allinone.watch.playermanager.RoomSilentEvent;
import com.zaltatro.fanxing.allinone.watch.song.preview.SongPlayParam;
import com.zaltatro.fanxing.allinone.watch.song.preview.SongPlayRecorder;
import com.zaltatro.fanxing.allinone.watch.song.preview.SongPlayer;
import com.zaltatro.fanxing.base.DelegateFragment;
import com.zaltatro.fanxing.base.TitleDelegate;
import com.zaltatro.fanxing.core.common.utils.FxToast;
import com.zaltatro.fanxing.core.common.utils.NetworkUtil;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.pro.network.TypedCallback;
import com.zaltatro.fanxing.slide.FragmentSwipeBackActivity;
import com.zaltatro.fanxing.user.UserModuleProxy;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;
import java.util.List;

@PageId(id = 533109881)
public class FxStarSongsFragment extends DelegateFragment implements SongAdapter.AlbumDetailListener, SongAdapter.SongActionListener {
    private SongAdapter adapter;
    private DigitalAlbumPurchase albumHelper;
    private boolean fromActivity;
    private long kugouId;
    /**
     * Drops overlapping requests: it is set before a request is sent and cleared on success, on
     * failure and on the no-network path.
     */
    private boolean loading;
    private String logo;
    private ListLoader<FxSong> songLoader;
    private SongPlayer songPlayer;
    private long userId;
    private View emptyView;
    private PullToRefreshListView listView;
    /**
     * Last page loaded successfully, counted from 1; pull-up asks for page + 1.
     */
    private int page;
    private final int pageSize;
    private List<FxSong> songs;
    private long roomId;
    private String nickname;
    /**
     * Set once a preview has silenced the room, so that onDestroy posts the matching un-silence
     * event.
     */
    private boolean silenced;
    /**
     * True while the number of loaded songs is below the total the server reports.
     */
    private boolean hasMore;

    /**
     * Ids default to -1, so an absent argument counts as invalid; loadSongs refuses any kugou id
     * of 0 or below.
     */
    public FxStarSongsFragment() {
        this.songs = new ArrayList();
        this.pageSize = 20;
        this.hasMore = false;
        this.page = 1;
        this.roomId = -1;
        this.userId = -1;
        this.kugouId = -1;
        this.nickname = "";
        this.logo = "";
        this.silenced = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fx_star_songs_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        initViews(view);
        enableTitleDelegate();
        initTitleBar();
    }

    /**
     * The kugou id key is read twice, and the later read, which defaults to -1, is the value kept.
     * Nickname and logo become null when their keys are absent.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.kugouId = bundle.getLong("KEY_KUGOU_ID", 0);
            this.fromActivity = bundle.getBoolean("EXTRA_FROM_ACTIVITY", false);
            this.roomId = bundle.getLong("KEY_ROOM_ID", -1);
            this.userId = bundle.getLong("KEY_USER_ID", -1);
            this.kugouId = bundle.getLong("KEY_KUGOU_ID", -1);
            this.nickname = bundle.getString("KEY_NICKNAME");
            this.logo = bundle.getString("KEY_LOGO");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Each pause resets the shared AudioPlayer singleton.
        super.onPause();
        pauseSongPlayback();
    }

    private void pauseSongPlayback() {
        AudioPlayer.getInstance().resetPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.albumHelper != null) {
            this.albumHelper.onPageEnter();
        }
        if (this.songPlayer != null) {
            this.songPlayer.release();
        }
        if (this.silenced) {
            EventBus2.getDefault().post(new RoomSilentEvent(0, false));
        }
        AudioPlayer.getInstance().releasePlayer();
    }

    /**
     * Must run after readArguments, because the adapter and its StarInfo take the ids as values
     * here; later changes to the fields do not reach the adapter.
     */
    private void initViews(View root) {
        this.listView = (PullToRefreshListView) findView(root, R.id.fx_star_songs_list);
        this.emptyView = findView(root, R.id.fx_star_songs_empty);
        this.listView.setMode(PullToRefreshBase.Mode.BOTH);
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshSongs();
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without more data, a toast is shown and the refresh indicator is closed at once.
                if (FxStarSongsFragment.this.hasMore) {
                    FxStarSongsFragment.this.listView.setRefreshing();
                    FxStarSongsFragment.this.loadSongs(FxStarSongsFragment.this.page + 1);
                } else {
                    FxToast.show(FxStarSongsFragment.this.getActivity(), "没有更多数据了");
                    FxStarSongsFragment.this.listView.onRefreshComplete();
                }
            }
        });
        // 2 is View.OVER_SCROLL_NEVER, which turns off over-scroll on the inner ListView.
        ViewCompat.setOverScrollMode(this.listView.getRefreshableView(), 2);
        createSongLoader();
        // The loader and the adapter share this one list instance, so songs is only ever cleared
        // and appended to, never reassigned.
        this.songLoader.bindData(this.songs);
        this.adapter = new SongAdapter(getActivity(), this.songs, 1);
        this.adapter.setAlbumDetailListener(this);
        this.adapter.setSongActionListener(this);
        this.adapter.setUserId(this.kugouId);
        this.adapter.setSourceId(this.roomId);
        this.adapter.setRoomId(this.roomId);
        this.adapter.setStarInfo(new StarInfo(this.kugouId, this.userId, (int) this.roomId, this.nickname, this.logo));
        this.listView.setAdapter(this.adapter);
    }

    private void initTitleBar() {
        TitleDelegate titleDelegate = getTitleDelegate();
        titleDelegate.setTitle("歌曲");
        titleDelegate.setDividerVisible(false);
        titleDelegate.setTransparent(false);
        titleDelegate.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fragments started through launch() fill their own activity, so back closes that
                // activity; otherwise back finishes only the fragment.
                if (FxStarSongsFragment.this.fromActivity) {
                    FxStarSongsFragment.this.getActivity().finish();
                } else {
                    FxStarSongsFragment.this.finish();
                }
            }
        });
        // The report button is shown only when reporting is enabled, and it opens the report page
        // only after LoginUtils.checkLogin() returns true.
        titleDelegate.setRightButton(GlobalConfig.isReportEnabled(), "举报", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.checkLogin()) {
                    UserModuleProxy.getInstance().openPage(FxStarSongsFragment.this.getActivity(), GlobalConfig.getReportUrl(), false);
                }
            }
        });
        // The first load starts here, after the adapter and the title bar exist.
        refreshSongs();
    }

    /**
     * A kugou id of 0 or below only shows a toast, and a call made while another request is in
     * flight is dropped.
     */
    private void loadSongs(final int page) {
        if (this.kugouId <= 0) {
            ToastUtil.showToast(this.mActivity, "用户ID无效");
        } else if (!this.loading) {
            this.loading = true;
            if (!isDetached() && this.songLoader != null) {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    new SongListRequest(this.mActivity).requestSongList(this.kugouId, page, this.pageSize, false, new TypedCallback<MySongListEntity>(MySongListEntity.class) {
                        @Override
                        public void success(Object response, long requestId) {
                            handleSuccess((MySongListEntity) response, requestId);
                        }

                        public void handleSuccess(MySongListEntity response, long requestId) {
                            // Replies can arrive after the fragment is gone, so nothing is touched
                            // unless isAlive() holds.
                            if (FxStarSongsFragment.this.isAlive()) {
                                FxStarSongsFragment.this.loading = false;
                                if (response != null) {
                                    FxStarSongsFragment.this.page = page;
                                    List<FxSong> filterList = new ArrayList();
                                    if (!(response.list == null || response.list.isEmpty())) {
                                        for (FxSong song : response.list) {
                                            if (song != null) {
                                                filterList.add(song);
                                            }
                                        }
                                    }
                                    if (!filterList.isEmpty()) {
                                        // Page 1 replaces the list only when it brings at least
                                        // one song; an empty page 1 keeps the songs already shown.
                                        if (page == 1) {
                                            FxStarSongsFragment.this.songs.clear();
                                        }
                                        FxStarSongsFragment.this.songs.addAll(filterList);
                                        FxStarSongsFragment.this.adapter.notifyDataSetChanged();
                                    }
                                    // Example with a total of 45 and a page size of 20: after page
                                    // 1 the list holds 20 < 45, so hasMore is true; after page 2
                                    // it holds 40 < 45; after page 3 it holds 45, which is not
                                    // below 45, so the next pull-up shows the no-more toast.
                                    FxStarSongsFragment.this.hasMore = FxStarSongsFragment.this.songs.size() < response.total;
                                }
                                // The empty view appears only when the list is still empty after
                                // the reply, which includes a null response.
                                if (FxStarSongsFragment.this.songs == null || FxStarSongsFragment.this.songs.isEmpty()) {
                                    FxStarSongsFragment.this.songLoader.showEmpty();
                                }
                                FxStarSongsFragment.this.listView.onRefreshComplete();
                            }
                        }

                        @Override
                        public void fail(int errCode, String errMsg, StreamError error) {
                            if (FxStarSongsFragment.this.isAlive()) {
                                FxStarSongsFragment.this.listView.onRefreshComplete();
                                FxStarSongsFragment.this.loading = false;
                                // Failure leaves page and hasMore unchanged, so the next pull-up
                                // asks for the same next page again.
                                FxStarSongsFragment.this.songLoader.showLoadFailed();
                            }
                        }
                    });
                } else {
                    this.songLoader.showNoNetwork();
                    this.listView.onRefreshComplete();
                    this.loading = false;
                }
            }
        }
    }

    private void createSongLoader() {
        this.songLoader = new ListLoader<FxSong>(getActivity(), this.listView) {
            // The loader's refresh callback reloads from page 1.
            public void onRefresh() {
                FxStarSongsFragment.this.refreshSongs();
            }
        };
    }

    /**
     * The page is reset to 1 even when a request is already running, in which case the load itself
     * is dropped.
     */
    public void refreshSongs() {
        this.page = 1;
        loadSongs(this.page);
    }

    /**
     * Copies the song's name, hash, source, singer and length, then adds the star id, the current
     * user's kugou id and live id, with the page source fixed to anchorProfileMore.
     */
    private SongPlayParam buildPlayParams(FxSong song) {
        SongPlayParam param = new SongPlayParam();
        param.songName = song.songName;
        param.hashValue = song.hashValue;
        param.source = song.source;
        param.starKugouId = this.kugouId;
        param.singerName = song.singerName;
        param.pageSource = "anchorProfileMore";
        param.userKugouId = UserModuleProxy.getInstance().getUserKugouId();
        param.liveId = UserModuleProxy.getInstance().getLiveId();
        param.mediaLength = song.mediaLength;
        return param;
    }

    /**
     * Records a play with jumpToKugou set and stops the record at once; no audio is played here.
     */
    private void playSong(FxSong song) {
        if (song != null && isAlive()) {
            SongPlayParam param = buildPlayParams(song);
            param.jumpToKugou = true;
            SongPlayRecorder.start(param);
            SongPlayRecorder.stop();
        }
    }

    /**
     * Records the play, then previews the song only when the room music player reports status 0
     * and previews are not disabled. The preview player is created on first use and plays at half
     * the room volume using integer division, so a volume of 7 gives 3.
     */
    private void addToPlaylist(FxSong song) {
        if (song != null && isAlive()) {
            SongPlayParam param = buildPlayParams(song);
            SongPlayRecorder.start(param);
            PlayMusicManager playMusicManager = PlayMusicManager.getInstance();
            if (playMusicManager.getPlayStatus() == 0 && !GlobalConfig.isPreviewPlayDisabled()) {
                if (this.songPlayer == null) {
                    this.songPlayer = new SongPlayer(getActivity());
                }
                int volume = PlayMusicManager.getInstance().getVolume();
                this.songPlayer.play(param, volume / 2);
            }
        }
    }

    /**
     * Starts the generic swipe-back container with this class name and the profile extras, using
     * the same keys that readArguments reads. EXTRA_FROM_ACTIVITY makes back close the whole
     * activity.
     */
    public static void launch(Context context, long kugouId, long userId, long roomId, String nickname, String logo) {
        Intent intent = new Intent(context, FragmentSwipeBackActivity.class);
        intent.putExtra("EXTRA_CLASS", FxStarSongsFragment.class.getName());
        intent.putExtra("EXTRA_FROM_ACTIVITY", true);
        intent.putExtra("KEY_KUGOU_ID", kugouId);
        intent.putExtra("KEY_USER_ID", userId);
        intent.putExtra("KEY_ROOM_ID", roomId);
        intent.putExtra("KEY_NICKNAME", nickname);
        intent.putExtra("KEY_LOGO", logo);
        context.startActivity(intent);
    }

    /**
     * Needs a non-empty hash. The display title is "singer - song name", with a fixed placeholder
     * when the singer is empty, and the play is recorded through playSong after the hand-off.
     */
    private void openSongInKugou(FxSong song) {
        if (song != null && !TextUtils.isEmpty(song.hashValue)) {
            StartKGHelper.startPlay(getActivity(), song.hashValue, song.albumId, (TextUtils.isEmpty(song.singerName) ? "未知歌手" : song.singerName) + " - " + song.songName, song.mixSongId, this.roomId, this.kugouId, this.userId);
            playSong(song);
        }
    }

    @Override
    public void onAlbumDetailLoaded(AlbumDetailEntity album) {
        if (isAlive() && album != null) {
            showAlbumDialog(AlbumInfo.fromDetail(album));
        }
    }

    private void showAlbumDialog(AlbumInfo info) {
        // Does nothing unless userId is positive, and the purchase helper is created once and then
        // reused. Free albums get a listen confirmation; all others get the buy dialog with both
        // the user id and the kugou id.
        if (this.userId > 0) {
            if (this.albumHelper == null) {
                this.albumHelper = new DigitalAlbumPurchase(this.mActivity);
            }
            if (info.free) {
                this.albumHelper.showListenConfirm(info);
            } else {
                this.albumHelper.showBuyDialog(info, this.userId, this.kugouId);
            }
        }
    }

    @Override
    public void onSongPlay(FxSong song) {
        addToPlaylist(song);
        this.silenced = true;
        EventBus2.getDefault().post(new RoomSilentEvent(1, false));
    }

    @Override
    public void onSongPause(FxSong song) {
        // Hands the song to the external player only while isHostInvalid() is false.
        if (song != null && !isHostInvalid()) {
            openSongInKugou(song);
        }
    }

    @Override
    public void onPlayRequested() {
        SongPlayRecorder.stop();
        EventBus2.getDefault().post(new RoomSilentEvent(0, false));
    }
}
