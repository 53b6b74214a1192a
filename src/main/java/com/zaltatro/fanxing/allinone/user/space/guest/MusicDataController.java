/*
 * Loads one user's music space page by sending five requests at once: songs, albums, MVs, live MVs
 * and song sheets. Each request's callback stores its own item field, sets its own done bit in
 * loadedFlags and then calls notifyResult or notifyError. Only the callback that completes all
 * five bits delivers anything to the ResultCallback. The delivered list is ordered album, song
 * rows, MV, live MV, song sheet, and the flags are then cleared so loadData can run again.
 */
package com.zaltatro.fanxing.allinone.user.space.guest;

import android.content.Context;

import com.zaltatro.fanxing.allinone.common.config.AppConfig;
import com.zaltatro.fanxing.allinone.sdk.main.mv.FxMvListEntity;
import com.zaltatro.fanxing.allinone.sdk.main.mv.entity.LiveMvInfo;
import com.zaltatro.fanxing.allinone.sdk.main.songsheet.entity.FxSongSheetListEntity;
import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.FxSong;
import com.zaltatro.fanxing.allinone.user.music.album.protocol.AlbumListRequest;
import com.zaltatro.fanxing.allinone.user.music.album.entity.AlbumListEntity;
import com.zaltatro.fanxing.allinone.user.music.song.entity.MySongListEntity;
import com.zaltatro.fanxing.allinone.user.music.song.protocol.SongListRequest;
import com.zaltatro.fanxing.allinone.user.space.guest.entity.FxMusicItemEntity;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.pro.callback.JsonCallback;
import com.zaltatro.fanxing.pro.callback.ResponseInfo;
import com.zaltatro.fanxing.user.UserProtocolManager;
import com.zaltatro.fanxing.util.FeatureUtil;
import com.zaltatro.fanxing.util.LogUtil;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class MusicDataController {
    /**
     * Nulled by release(); every callback checks it and returns early when it is null, so answers
     * arriving afterwards change no item fields.
     */
    private Context context;
    private ResultCallback callback;
    private FxMusicItemEntity albumItem;
    private FxMusicItemEntity liveMvItem;
    private FxMusicItemEntity mvItem;
    private FxMusicItemEntity songSheetItem;
    /**
     * On page 1 this holds a leading item built with 2 that carries the total, then one item built
     * with 3 per non-null song. Later pages append to the rows already held, so the list grows
     * page by page.
     */
    private List<FxMusicItemEntity> songItems = new ArrayList<>();
    /**
     * Reused output list: it is cleared and refilled before each delivery, so the callback
     * receives the same instance every time.
     */
    private List<FxMusicItemEntity> resultItems = new ArrayList<>();
    //请求状态标识位
    private int loadedFlags;
    private final int LOADING_FLAG = 0x00000020;
    private final int SONG_DONE_FLAG = 0x00000001;
    private final int ALBUM_DONE_FLAG = 0x00000002;
    private final int MV_DONE_FLAG = 0x00000004;
    private final int LIVE_MV_DONE_FLAG = 0x00000008;
    private final int SONG_SHEET_DONE_FLAG = 0x00000010;

    public MusicDataController(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void release() {
        context = null;
        callback = null;
    }

    /**
     * Returns false without sending anything while an earlier load is still running, that is,
     * until its last callback has reset the flags. Otherwise it sets the loading bit, sends all
     * five requests for the same page and returns true. Songs are asked for 5 per page and the
     * other lists for 3.
     */
    public boolean loadData(long sourceId, long userId, int page) {
        if (isLoading()) {
            LogUtil.log("MusicDataController", "requestData fail, isloading");
            return false;
        }
        loadedFlags |= LOADING_FLAG;
        //歌曲列表
        new SongListRequest(context).loadSongs(sourceId, page, 5, false, new JsonCallback<MySongListEntity>(MySongListEntity.class) {
            @Override
            public void success(MySongListEntity response, long byTime) {
                handleSongs(response, byTime);
            }

            @Override
            public void fail(int errorCode, String errorMessage, ResponseInfo byCache) {
                if (context == null) {
                    return;
                }
                loadedFlags |= SONG_DONE_FLAG;
                // A page-1 failure empties the song rows so rows from an earlier load are not
                // delivered again; on later pages the rows already held are kept.
                if (page == 1) {
                    songItems.clear();
                }
                notifyError(errorCode, errorMessage);
            }

            public void handleSongs(MySongListEntity response, long byTime) {
                if (context == null) {
                    return;
                }
                loadedFlags |= SONG_DONE_FLAG;
                if (page == 1) {
                    songItems.clear();
                }
                if (response != null && !CollectionUtil.isEmpty(response.list)) {
                    // The header item with the total is added only on page 1, so later pages only
                    // append song rows.
                    if (page == 1) {
                        FxMusicItemEntity item = new FxMusicItemEntity(2);
                        item.total = response.total;
                        songItems.add(item);
                    }
                    for (FxSong fxSong : response.list) {
                        if (fxSong == null) {
                            continue;
                        }
                        FxMusicItemEntity song = new FxMusicItemEntity(3);
                        song.songItem = fxSong;
                        songItems.add(song);
                    }
                }
                notifyResult();
            }
        });
        //专辑列表
        new AlbumListRequest(context).loadAlbums(sourceId, page, 3, new JsonCallback<AlbumListEntity>(AlbumListEntity.class) {
            @Override
            public void success(AlbumListEntity response, long byTime) {
                handleAlbums(response, byTime);
            }

            @Override
            public void fail(int errorCode, String errorMessage, ResponseInfo byCache) {
                if (context == null) {
                    return;
                }
                loadedFlags |= ALBUM_DONE_FLAG;
                // Failure clears any album item left from an earlier load, so it is not delivered
                // again.
                albumItem = null;
                notifyError(errorCode, errorMessage);
            }

            public void handleAlbums(AlbumListEntity response, long byTime) {
                if (context == null) {
                    return;
                }
                loadedFlags |= ALBUM_DONE_FLAG;
                albumItem = null;
                // The album item is kept only when the list is non-empty and AppConfig allows
                // album lists; otherwise it stays null and is left out of the result.
                if (response != null && !CollectionUtil.isEmpty(response.list) && AppConfig.isAlbumListEnabled()) {
                    FxMusicItemEntity item = new FxMusicItemEntity(1);
                    item.total = response.total;
                    item.albumList = response.list;
                    albumItem = item;
                }
                notifyResult();
            }
        });
        //Mv列表
        UserProtocolManager.getInstance().loadMvList(context, userId, page, 3, GlobalUser.getUserId() == userId,
                new com.zaltatro.fanxing.livehall.logic.DataCallback<FxMvListEntity>() {
                    @Override
                    public void onSuccess(FxMvListEntity data) {
                        // The done bit is set before the context check, so after release this
                        // request still counts as answered.
                        loadedFlags |= MV_DONE_FLAG;
                        if (context == null) {
                            return;
                        }
                        mvItem = null;

                        if (data != null && !CollectionUtil.isEmpty(data.mvList)) {
                            FxMusicItemEntity item = new FxMusicItemEntity(4);
                            item.total = data.total;
                            item.mvList = data.mvList;
                            mvItem = item;
                        }
                        notifyResult();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        loadedFlags |= MV_DONE_FLAG;
                        if (context == null) {
                            return;
                        }
                        mvItem = null;
                        notifyError(code, message);
                    }
                });
        //直播MV列表
        UserProtocolManager.getInstance().loadLiveMvList(context, sourceId, page, 3, new com.zaltatro.fanxing.allinone.network.callback.ListCallback<LiveMvInfo>("total", "reviewList") {
            public void onSuccess(int total, List<LiveMvInfo> list) {
                loadedFlags |= LIVE_MV_DONE_FLAG;
                if (context == null) {
                    return;
                }
                liveMvItem = null;
                if (list != null && !list.isEmpty()) {
                    FxMusicItemEntity item = new FxMusicItemEntity(5);
                    item.total = total;
                    item.liveMvList = list;
                    liveMvItem = item;
                }
                notifyResult();
            }

            public void onNoNetwork() {
                loadedFlags |= LIVE_MV_DONE_FLAG;
                if (context == null) {
                    return;
                }
                liveMvItem = null;
                // No network is reported with the fixed code 100000 and a fixed message; like any
                // failure, it reaches the callback only once all five requests are done.
                notifyError(100000, "当前没有网络,请检查网络设置");
            }

            @Override
            public void onFail(Integer code, String message) {
                loadedFlags |= LIVE_MV_DONE_FLAG;
                if (context == null) {
                    return;
                }
                liveMvItem = null;
                notifyError(code, message);
            }
        });
        //歌单列表
        loadSongSheets(sourceId, page);
        return true;
    }

    private void loadSongSheets(long sourceId, int page) {
        // When song sheets are disabled no request is sent: the done bit is set at once and
        // notifyError(0, "") is called. That call delivers only if the other four have already
        // answered, and then an all-empty result ends in onError(0, "").
        if (FeatureUtil.isSongSheetEnabled()) {
            UserProtocolManager.getInstance().loadSongSheetList(context, sourceId, page, 3, new com.zaltatro.fanxing.livehall.logic.DataCallback<FxSongSheetListEntity>() {
                @Override
                public void onSuccess(FxSongSheetListEntity data) {
                    LogUtil.log("SongSheetData", "返回歌单数据成功");

                    loadedFlags |= SONG_SHEET_DONE_FLAG;
                    if (context == null) {
                        return;
                    }
                    songSheetItem = null;

                    if (data != null && !CollectionUtil.isEmpty(data.list)) {
                        FxMusicItemEntity item = new FxMusicItemEntity(6);
                        item.total = data.total;
                        item.mSongSheet = data.list;
                        songSheetItem = item;
                    }
                    notifyResult();
                }

                @Override
                public void onFail(int code, String message) {
                    LogUtil.log("SongSheetData", "返回歌单数据失败 code = " + code + ",msg = " + message);

                    // Unlike the success path, the done bit here is set only after the context
                    // check.
                    if (context == null) {
                        return;
                    }
                    loadedFlags |= SONG_SHEET_DONE_FLAG;
                    songSheetItem = null;
                    notifyError(code, message);
                }
            });
        } else {
            loadedFlags |= SONG_SHEET_DONE_FLAG;
            songSheetItem = null;
            notifyError(0, "");
        }
    }

    /**
     * Does nothing until every done bit is set, so a failure is held until the other requests
     * answer. Once all are in, it calls onError with this call's code and message only when no
     * request produced data; otherwise the error is dropped and the partial data goes to
     * onSuccess. Example: albums fail last but page 1 returned two songs, so onSuccess gets three
     * items, the song header and two song rows.
     */
    private void notifyError(int errorCode, String errorMessage) {
        if (callback == null || !isAllLoaded()) {
            return;
        }
        resultItems.clear();
        //全部请求结束且没有任何数据时才提示错误
        if (albumItem == null && songItems.isEmpty() && mvItem == null && liveMvItem == null && songSheetItem == null) {
            callback.onError(errorCode, errorMessage);
        } else {
            if (albumItem != null) {
                resultItems.add(albumItem);
            }
            if (!CollectionUtil.isEmpty(songItems)) {
                resultItems.addAll(songItems);
            }
            if (mvItem != null) {
                resultItems.add(mvItem);
            }
            if (liveMvItem != null) {
                resultItems.add(liveMvItem);
            }
            if (songSheetItem != null) {
                resultItems.add(songSheetItem);
            }
            callback.onSuccess(resultItems);
        }
        // Clearing every bit, the loading bit included, is what lets the next loadData call
        // through.
        resetLoadedFlags();
    }

    /**
     * Called after each successful answer; only the call that completes the five done bits builds
     * and delivers the list. If every request succeeded with no data, onSuccess still runs with an
     * empty list, whereas notifyError would report onError.
     */
    private void notifyResult() {
        if (isAllLoaded()) {
            if (callback == null) {
                return;
            }
            resultItems.clear();
            // Order is fixed: album first, then the song header and rows, then MV, live MV and
            // song sheet.
            if (albumItem != null) {
                resultItems.add(albumItem);
            }
            if (!CollectionUtil.isEmpty(songItems)) {
                resultItems.addAll(songItems);
            }
            if (mvItem != null) {
                resultItems.add(mvItem);
            }
            if (liveMvItem != null) {
                resultItems.add(liveMvItem);
            }
            if (songSheetItem != null) {
                resultItems.add(songSheetItem);
            }
            callback.onSuccess(resultItems);
            // The reset comes after delivery, so a loadData call made from inside onSuccess still
            // sees the loading bit and returns false.
            resetLoadedFlags();
        }
    }

    private boolean isLoading() {
        return (loadedFlags & LOADING_FLAG) == LOADING_FLAG;
    }

    /**
     * True only when loadedFlags & 0x1F equals 0x1F; the loading bit 0x20 is not checked.
     */
    private boolean isAllLoaded() {
        return (loadedFlags & SONG_DONE_FLAG) == SONG_DONE_FLAG
                && (loadedFlags & ALBUM_DONE_FLAG) == ALBUM_DONE_FLAG
                && (loadedFlags & MV_DONE_FLAG) == MV_DONE_FLAG
                && (loadedFlags & LIVE_MV_DONE_FLAG) == LIVE_MV_DONE_FLAG
                && (loadedFlags & SONG_SHEET_DONE_FLAG) == SONG_SHEET_DONE_FLAG;
    }

    private void resetLoadedFlags() {
        loadedFlags = 0;
    }

    /**
     * Used raw by the controller, which passes a List of FxMusicItemEntity to onSuccess whatever
     * type argument the caller chose.
     */
    public interface ResultCallback<T> {

        void onSuccess(List<T> results);

        void onError(int errorCode, String errorTip);
    }
}
