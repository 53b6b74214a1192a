/*
 * Starts a song download outside this app. After a login check it shows a loading dialog, asks the
 * server for download parameters, and passes them as JSON in an implicit intent. When the request
 * fails with code 10010 for a song whose newPayType is 2, it loads the song's album details and
 * hands them to the AlbumDetailCallback instead of showing the error. The activity, dialog and
 * callback are held in fields, each asynchronous callback checks isActivityFinished before
 * touching the UI, and release drops those references.
 */
package com.zaltatro.fanxing.allinone.user.music.song;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.common.utils.ExceptionLog;
import com.zaltatro.fanxing.allinone.common.utils.DialogBuilder;
import com.zaltatro.fanxing.allinone.sdk.user.music.contract.SongDownloadContract;
import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.AlbumDetailEntity;
import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.FxSong;
import com.zaltatro.fanxing.allinone.utils.StartKGHelper;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.core.common.utils.ToastUtil;
import com.zaltatro.fanxing.pro.protocol.ResponseCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.ums.StatsReporter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载歌曲
 */
public class SongDownloadPresenter implements SongDownloadContract {

    /**
     * Action of the implicit intent sent by openShiquPlayer; the receiving activity reads the
     * extras it carries.
     */
    public static String ACTION_INVOKE_SHIQU ="com.zaltatro.android.action.invoke_for_shiqu_app";

    private Activity activity;
    private Dialog loadingDialog;
    private SongDownloadContract.AlbumDetailCallback callback;
    private SongDownloadContract.Listener listener;

    /**
     * After release, isActivityFinished returns true, so pending network callbacks return early
     * without touching the UI.
     */
    public void release() {
        dismissLoadingDialog();
        this.callback = null;
        this.activity = null;
        this.listener = null;
    }

    public SongDownloadPresenter(Activity paramActivity, SongDownloadContract.AlbumDetailCallback paramAlbumDetailCallback) {
        this.activity = paramActivity;
        this.callback = paramAlbumDetailCallback;
    }

    public void setListener(SongDownloadContract.Listener paramListener) {
        this.listener = paramListener;
    }

    /**
     * A user id of 0 or less opens the login screen and stops there, and a null song does nothing.
     * The dialog is built once and reused. Every branch below ends in requestDownloadParams (type
     * 2 through downloadSongDirect), so newPayType matters only later, when a failure is handled.
     * paramLong is sent as the room id.
     */
    public void downloadSong(final FxSong paramSong, final long paramLong) {
        if (GlobalUser.getUserId() <= 0) {
            if (this.activity != null) {
                this.activity.startActivity(new Intent(this.activity, KgUserLoginAndRegActivity.class));
            }
            return;
        }
        if (paramSong != null) {
            if (this.loadingDialog == null) {
                this.loadingDialog = new DialogBuilder(this.activity, 0).setMessage("加载中...").build();
            }
            if (this.loadingDialog != null) {
                this.loadingDialog.show();
            }
            if (paramLong != GlobalUser.getUserId()) {
                if (paramSong.newPayType == 1) {
                    requestDownloadParams(paramSong,paramLong);
                } else if (paramSong.newPayType == 2) {
                    downloadSongDirect(paramSong, paramLong);
                } else if (paramSong.newPayType == 3) {
                    requestDownloadParams(paramSong,paramLong);
                } else {
                    requestDownloadParams(paramSong,paramLong);
                }
            } else {
                requestDownloadParams(paramSong,paramLong);
            }
        }
    }

    private void downloadSongDirect(final FxSong paramSong, final long paramLong) {
        requestDownloadParams(paramSong,paramLong);
    }

    private void requestDownloadParams(final FxSong song, final long roomId){
        if (song == null) {
            return;
        }
        com.zaltatro.fanxing.allinone.user.music.song.request.DownloadParamRequest request = new com.zaltatro.fanxing.allinone.user.music.song.request.DownloadParamRequest(activity);
        // Both callbacks dismiss the loading dialog unless the activity has already finished.
        request.fetch(roomId,song.songName,song.hashValue,song.source,new ResponseCallback<StartKGHelper.DownloadParamVo>(StartKGHelper.DownloadParamVo.class){
            @Override
            public void success(Object obj, long requestId) {
                onDownloadParamsReceived((StartKGHelper.DownloadParamVo) obj, requestId);
            }

            @Override
            public void fail(int errorCode, String message, StreamError error) {
                if(isActivityFinished()){
                    return;
                }
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
                // Only a type-2 song failing with 10010 turns into an album lookup; every other
                // failure shows the server's message.
                if (song.newPayType == 2 && errorCode == 10010) {
                    fetchAlbumForSong(song.albumId);
                } else {
                    ToastUtil.show(activity, message);
                }
            }

            public void onDownloadParamsReceived(StartKGHelper.DownloadParamVo data, long requestId) {
                if (isActivityFinished()) {
                    return;
                }

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // The singer comes from the song because buildShiquJson uses it for artistName and
                // for displayName.
                data.singer = song.singerName;
                //打开独立的下载模块播放下载
                openShiquPlayer(data);
            }
        });
    }

    /**
     * A non-empty list uses only its first entry, and the callback and stats event run only when
     * the callback and that entry are both non-null. A null or empty list shows a failure toast.
     */
    private void fetchAlbumForSong(long albumId){
        com.zaltatro.fanxing.allinone.user.music.album.protocol.AlbumDetailRequest albumDetailRequest = new com.zaltatro.fanxing.allinone.user.music.album.protocol.AlbumDetailRequest(this.activity);
        albumDetailRequest.loadAlbumDetails(albumId, new com.zaltatro.fanxing.allinone.sdk.user.music.contract.AlbumListCallback() {
            @Override
            public void onSuccess(List<AlbumDetailEntity> list) {
                if (isActivityFinished()) {
                    return;
                }

                dismissLoadingDialog();

                if (list != null && !com.zaltatro.ktv.framework.common.utils.ListUtil.isEmpty(list)) {
                    AlbumDetailEntity albumDetailEntity = list.get(0);
                    if (callback != null && albumDetailEntity != null) {
                        callback.onAlbumDetailLoaded(albumDetailEntity);
                        StatsReporter.onEvent(activity, "fx_userinfo_song_down_show_buy_album");
                    }
                } else {
                    ToastUtil.show(activity, "获取付费信息失败");
                }
            }

            @Override
            public void onFail(int paramInt, String paramString) {
                if (isActivityFinished()) {
                    return;
                }

                dismissLoadingDialog();

                // Falls back to a fixed message when the server sends none.
                if (TextUtils.isEmpty(paramString)) {
                    paramString = "获取歌曲付费信息失败";
                }

                ToastUtil.show(activity, paramString);
            }
        });
    }

    /**
     * A null value does nothing, and an empty JSON string shows an error toast without starting
     * any activity.
     */
    private void openShiquPlayer(StartKGHelper.DownloadParamVo vo) {
        if (vo == null) {
            return;
        }

        Intent intent = new Intent();
        String json = buildShiquJson(vo);
        if (TextUtils.isEmpty(json)) {
            ToastUtil.show(activity, "下载出错，请稍后再试");
            return;
        }
        // The intent names only an action, so whichever installed activity handles
        // ACTION_INVOKE_SHIQU receives it. If none does, startActivity throws
        // ActivityNotFoundException, which is caught here and shown as an error toast.
        intent.setAction(ACTION_INVOKE_SHIQU);
        intent.putExtra("shiqu_data",json);
        intent.putExtra("dataType", 1);
        intent.putExtra("is_from_kan", true);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(activity, "下载出错，请稍后再试");
            return;
        }
        // Recorded only after startActivity returns without throwing.
        StatsReporter.onEvent(activity, "fx_userinfo_song_down_jump_ting");
    }

    /**
     * Dismisses only while the activity is alive and the dialog is actually showing.
     */
    private void dismissLoadingDialog(){
        if (!isActivityFinished()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * A null activity, as after release, counts as finished.
     */
    public boolean isActivityFinished() {
        if (activity == null) {
            return true;
        }

        if (activity instanceof Activity) {
            return activity.isFinishing();
        }

        return false;
    }

    /**
     * Builds a JSON array holding one song object. If a put throws JSONException it is logged, and
     * the object filled so far is still added. Example: an empty singer with songName "X" gives
     * displayName "未知歌手-X". mHashType, bitrate and source are fixed values.
     */
    private static String buildShiquJson(StartKGHelper.DownloadParamVo vo) {
        if (vo == null) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("albumId", vo.albumId);
            jsonObject.put("albumName", vo.albumName);
            jsonObject.put("artistName", vo.singer);
            jsonObject.put("displayName", (TextUtils.isEmpty(vo.singer) ? "未知歌手" : vo.singer) + "-" + vo.songName);
            jsonObject.put("hashValue", vo.hashValue);
            jsonObject.put("hash_320", vo.hashHigh);
            jsonObject.put("m4aSize", vo.sizeSmooth);
            jsonObject.put("size", vo.sizeStandard);
            jsonObject.put("size_320", vo.sizeHigh);
            jsonObject.put("mHashType", 300);
            jsonObject.put("sqHash", vo.hashLossless);
            jsonObject.put("sqSize", vo.sizeLossless);
            jsonObject.put("bitrate", 128);
            jsonObject.put("source", "示例平台");
        } catch (JSONException e) {
            ExceptionLog.e(e);
        }
        jsonArray.put(jsonObject);
        return jsonArray.toString();
    }

}
