/*
 * Loads one MV and runs its page. onCreate reads the id and type from the arguments, and
 * onCreateView builds every page part on the layout and then starts the load. Live MVs load
 * through LiveMvDetailRequest and others through MvDetailProtocol; both feed onMvLoaded, which
 * fills the parts and chooses how playback starts, and both post message 3 on failure. The parts
 * talk back through handleMessage, whose codes show or hide the tip, open share and comments,
 * finish seeks, and play or pause. Lifecycle calls fan out to the parts, and activity results go
 * to every registered handler.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.zaltatro.fanxing.allinone.common.base.ActivityResultDispatcher;
import com.zaltatro.fanxing.allinone.common.base.BaseMessageDelegate;
import com.zaltatro.fanxing.allinone.common.network.http.ProxyManager;
import com.zaltatro.fanxing.allinone.flow.FreeFlowState;
import com.zaltatro.fanxing.allinone.host.result.ActivityResultHandler;
import com.zaltatro.fanxing.allinone.network.callback.JsonCallback;
import com.zaltatro.fanxing.allinone.network.callback.ObjectCallback;
import com.zaltatro.fanxing.allinone.watch.common.streamservice.StreamFetcher;
import com.zaltatro.fanxing.allinone.watch.common.streamservice.StreamInfo;
import com.zaltatro.fanxing.allinone.watch.liveroominone.state.FailureState;
import com.zaltatro.fanxing.allinone.watch.mv.core.MvDelegateManager;
import com.zaltatro.fanxing.allinone.watch.mv.entity.LiveMvDetailsInfo;
import com.zaltatro.fanxing.allinone.watch.mv.entity.MvInfo;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.event.EventDispatcher;
import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.allinone.watch.mv.event.MvUpdateActorInfoEvent;
import com.zaltatro.fanxing2.allinone.watch.mv.helper.MvDialogHelper;
import com.zaltatro.fanxing2.allinone.watch.mv.listener.MvPageListener;
import com.zaltatro.fanxing2.allinone.watch.mv.protocol.LiveMvDetailRequest;
import com.zaltatro.fanxing2.allinone.watch.mv.protocol.MvDetailProtocol;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One MV page of NewMvPlayActivity (arguments key_mv_id, key_mv_type: 1 = live MV). It loads the
 * MV, builds the page parts on its layout and acts on their messages (see MvController).
 */
public class MvPlayFragment extends Fragment implements MvDelegateManager,
        com.zaltatro.fanxing.allinone.watch.mv.presenter.MvPresenter,
        com.zaltatro.fanxing2.allinone.watch.mv.presenter.MvPresenter,
        MvPageListener.PlayHandler, ActivityResultDispatcher {
    /**
     * Read once from the arguments; a missing key gives 0.
     */
    private long mvId;
    private int mvType;
    /**
     * Set only by a successful non-live load; it stays null for live MVs.
     */
    private MvInfo mvInfo;
    /**
     * Set only by a successful live load; it also serves as the room info.
     */
    private LiveMvDetailsInfo liveMvDetails;
    private FailureState failureState;
    /**
     * onMvLoaded replaces both lists wholesale and turns null into an empty list, so they stay
     * non-null.
     */
    private List<String> playUrls = new ArrayList<>();
    private List<String> backupUrls = new ArrayList<>();
    /**
     * Every handler receives every activity result, in the order the handlers were added.
     */
    private final List<ActivityResultHandler> resultHandlers = new ArrayList<>();

    private View tipView;
    private MvPlayVideoDelegate videoDelegate;
    private MvControlBar controlBar;
    private MvPlayActionDelegate actionDelegate;
    private MvFollowView followView;
    private MvVideoPanel videoPanel;
    private MvCommentDelegate commentDelegate;
    private MvShareDelegate shareDelegate;
    private MvDownloadController downloadController;
    private MvProxyDelegate proxyDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null. A missing type reads as 0 and so means a regular MV.
        mvId = getArguments().getLong("key_mv_id");
        mvType = getArguments().getInt("key_mv_type");
        // Created once per fragment and handed out unchanged by getFailureState.
        failureState = new FailureState(3, String.valueOf(mvId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fx_mv_play_fragment, container, false);
        tipView = root.findViewById(R.id.mv_play_tip);
        videoDelegate = new MvPlayVideoDelegate(getActivity(), this);
        videoDelegate.attachView(root.findViewById(R.id.mv_player_view));
        controlBar = new MvControlBar(getActivity(), this);
        controlBar.attachView(root.findViewById(R.id.mv_control_bar));
        // The controller links the player's states to the bar, and its constructor sets itself as
        // the bar's seek callback.
        videoDelegate.setStateListener(new MvPlayController(controlBar));
        actionDelegate = new MvPlayActionDelegate(getActivity(), this, false, false);
        actionDelegate.attachView(root);
        followView = new MvFollowView(getActivity(), this);
        followView.attachView(root);
        videoPanel = new MvVideoPanel(getActivity(), this);
        videoPanel.attachView(root.findViewById(R.id.mv_preview_stub));
        commentDelegate = new MvCommentDelegate(getActivity(), this);
        shareDelegate = new MvShareDelegate(getActivity(), this, this);
        downloadController = new MvDownloadController(getActivity(), this);
        proxyDelegate = new MvProxyDelegate(getActivity(), this);
        // The load starts only after every part exists, because its callbacks write into
        // actionDelegate, controlBar, followView, videoPanel and the playback parts.
        loadMv();
        return root;
    }

    private void loadMv() {
        if (isLiveMv()) {
            new LiveMvDetailRequest(getActivity()).request(2, mvId, new JsonCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject json) {
                    // isAdded() drops replies that arrive after the fragment has left its
                    // activity. A null body is also ignored, which leaves the page unloaded
                    // without posting message 3.
                    if (isAdded() && json != null) {
                        // The JSON is turned back into text and then parsed by Gson into the
                        // details entity.
                        liveMvDetails = new Gson().fromJson(json.toString(), LiveMvDetailsInfo.class);
                        actionDelegate.bindLiveMvDetails(liveMvDetails);
                        // Live MVs pass no backup list; onMvLoaded replaces that null with an
                        // empty list.
                        onMvLoaded(liveMvDetails.getActorKugouId(), liveMvDetails.getActorLogo(),
                                liveMvDetails.getActorName(), liveMvDetails.getFansCount(), liveMvDetails.getRoomId(),
                                liveMvDetails.getPlayUrls(), null);
                    }
                }

                @Override
                public void onFail(Integer errorCode, String errorMessage) {
                    // Message 3 hides the tip view, the same as message 2; nothing else marks the
                    // failure.
                    handleMessage(BaseMessageDelegate.obtainMessage(3));
                }

                @Override
                public void onNetworkError() {
                    handleMessage(BaseMessageDelegate.obtainMessage(3));
                }
            });
        } else {
            new MvDetailProtocol(getActivity()).request(mvId, new ObjectCallback<MvInfo>() {
                @Override
                public void onSuccess(MvInfo info) {
                    // Same guard as the live branch: a detached fragment or a null info leaves
                    // everything untouched.
                    if (isAdded() && info != null) {
                        mvInfo = info;
                        MvDialogHelper.register(info);
                        actionDelegate.bindMvInfo(info);
                        // Only regular MVs give their info to the control bar.
                        controlBar.setMvInfo(info);
                        onMvLoaded(info.actorKugouId, info.actorLogo, info.actorName, info.fansCount, info.roomId,
                                info.playUrls, info.backupUrls);
                    }
                }

                @Override
                public void onFail(Integer errorCode, String errorMessage) {
                    handleMessage(BaseMessageDelegate.obtainMessage(3));
                }

                @Override
                public void onNetworkError() {
                    handleMessage(BaseMessageDelegate.obtainMessage(3));
                }
            });
        }
    }

    private void onMvLoaded(long actorKugouId, String logo, String name, long fans, long roomId,
                            List<String> urls, List<String> backups) {
        // Null lists become empty ones, so playUrls and backupUrls stay non-null from here on.
        playUrls = urls != null ? urls : new ArrayList<String>();
        backupUrls = backups != null ? backups : new ArrayList<String>();
        followView.updateUserInfo(logo, name, fans);
        EventDispatcher.getInstance().post(new MvUpdateActorInfoEvent(actorKugouId));
        // A room id of 0 or less means there is no room stream to show. Otherwise the room's
        // stream is fetched, and its errors are ignored.
        if (roomId > 0) {
            new StreamFetcher(getActivity()).fetch(false, (int) roomId, 2, new StreamFetcher.Callback() {
                @Override
                public void onNetworkError() {
                }

                @Override
                public void onSuccess(StreamInfo streamInfo, boolean isPreLoad) {
                    // The panel gets the stream only when it is live, that is, neither offline nor
                    // empty.
                    if (isAdded() && streamInfo != null && !streamInfo.isOffline() && !streamInfo.isEmpty()) {
                        videoPanel.setStreamInfo(streamInfo);
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMessage, String hint) {
                }
            });
        }
        // On a mobile network: the free-flow proxy without free flow asks about the proxy; otherwise
        // the traffic tip offers to play (through free flow when it is on).
        if (isMobileNetwork() && ProxyManager.getInstance().isProxyEnabled() && !FreeFlowState.isEnabled()) {
            // No play call is made on this branch or the next. Playback then waits for message 8,
            // 9 or 10 to reach handleMessage, the only other callers of play in this class.
            proxyDelegate.setProxyKeys(playUrls, 0);
            proxyDelegate.checkNetworkAndPrompt();
        } else if (isMobileNetwork()) {
            downloadController.setUrls(playUrls, 0);
            downloadController.showDownloadDialog();
        } else {
            // This branch covers being off mobile data and also having no connection at all. For
            // example, on Wi-Fi, or with no active network, play starts at once with playUrls.
            playOnline();
        }
    }

    private boolean isMobileNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null network info or a network that is not connected counts as not mobile.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private void playOnline() {
        play(playUrls);
    }

    private void play(List<String> urls) {
        // Start index and position are 0, and both trailing strings are empty. The backups always
        // come from the last loaded MV, even when the URL list came from message 8.
        videoDelegate.setPlayData(urls, backupUrls, 0, 0, "", "");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        // Messages that arrive after the fragment is detached are dropped, because its views and
        // parts may already be gone.
        if (!isAdded()) {
            return;
        }
        switch (msg.what) {
            case 1:
                // Codes: 1 shows the tip, 2 and 3 hide it, 4 opens share, 5 opens comments, 6
                // bumps the comment count, 7 ends a seek, 8 plays the given list, 9 and 10 play
                // the loaded URLs, and 11 pauses. Any other code is ignored.
                tipView.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 3:
                tipView.setVisibility(View.GONE);
                break;
            case 4:
                shareDelegate.share(true);
                break;
            case 5:
                commentDelegate.showCommentDialog();
                break;
            case 6:
                actionDelegate.incrementCommentCount();
                break;
            case 7:
                // The phase comes in obj when obj is an Integer and otherwise in arg1. For
                // example, obj = 1, or a non-Integer obj with arg1 = 1, ends the seek, while a
                // phase of 0 does nothing.
                int phase = msg.obj instanceof Integer ? (Integer) msg.obj : msg.arg1;
                if (phase == 1) {
                    videoDelegate.onSeekFinished();
                }
                break;
            case 8:
                // obj is taken as the list of URLs to play; the cast is unchecked.
                play((List<String>) msg.obj);
                break;
            case 9:
            case 10:
                // Both codes restart from the main URLs of the last load.
                playOnline();
                break;
            case 11:
                videoDelegate.pausePlay();
                break;
            default:
                break;
        }
    }

    public void onNetworkChanged() {
        // Reads the active network once and gives the same info, which may be null, to both the
        // player and the video panel.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        videoDelegate.onNetworkChanged(info);
        videoPanel.onNetworkChanged(info);
    }

    public void onPlayStateReset() {
        // Pauses the player first, then resets the bar so its play state matches the paused
        // player.
        videoDelegate.pausePlay();
        controlBar.resetPlayback();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The framework handling runs first; after that each registered handler sees every result
        // and decides by the request code.
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityResultHandler handler : resultHandlers) {
            handler.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void addActivityResultHandler(ActivityResultHandler handler) {
        resultHandlers.add(handler);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The parts resume in a fixed order, and onPause pauses the same parts in the same order.
        videoDelegate.onPageResume();
        controlBar.onResume();
        videoPanel.onResume();
        downloadController.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoDelegate.onPagePause();
        controlBar.onPause();
        videoPanel.onPause();
        downloadController.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every part built in onCreateView is torn down here, so a recreated view builds a fresh
        // set.
        videoDelegate.onDestroy();
        controlBar.onDestroy();
        actionDelegate.onDestroy();
        followView.onDestroy();
        videoPanel.onDestroy();
        commentDelegate.onDestroy();
        shareDelegate.onDestroy();
        downloadController.onDestroy();
        proxyDelegate.onDestroy();
    }

    @Override
    public int getMode() {
        // Returns 1 for live MVs and 0 for all others.
        return isLiveMv() ? 1 : 0;
    }

    @Override
    public MvInfo getMvInfo() {
        return mvInfo;
    }

    @Override
    public LiveMvDetailsInfo getLiveMvDetailsInfo() {
        return liveMvDetails;
    }

    /** The play position, where a comment is placed in the MV. */
    @Override
    public long getPlayPosition() {
        // Returns -1 before onCreateView has built the player part.
        return videoDelegate != null ? videoDelegate.getPosition() : -1;
    }

    @Override
    public long getDuration() {
        // Uses the same -1 fallback as the play position.
        return videoDelegate != null ? videoDelegate.getDuration() : -1;
    }

    @Override
    public FailureState getFailureState() {
        return failureState;
    }

    @Override
    public void recordShare(int platformId) {
        // Reports the platform id to statistics as a string event parameter.
        StatisticsReporter.onEvent(getActivity(), "fx2_mv_share_item_click", String.valueOf(platformId));
    }

    @Override
    public PlayHandler getPlayHandler() {
        // The fragment serves as its own play handler.
        return this;
    }

    /** The control bar reached the last second; the player replays by itself on completion. */
    @Override
    public void onPlayToEnd() {
    }

    @Override
    public boolean isFromLiveRoom() {
        // This page always reports that it was not opened from a live room.
        return false;
    }

    @Override
    public LiveMvDetailsInfo getRoomInfo() {
        // The room info is the live MV details, which are null for regular MVs or before a load
        // succeeds.
        return liveMvDetails;
    }

    @Override
    public boolean isLiveMv() {
        // Any type other than 1, including the 0 of a missing argument, is treated as a regular
        // MV.
        return mvType == 1;
    }

    @Override
    public long getMvId() {
        return mvId;
    }
}
