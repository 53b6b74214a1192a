/*
 * Builds and shows the share sheet for the current MV. Title, cover, room, play count, performer
 * and description come from live MV details in live mode, or from the plain MV record otherwise.
 * Item clicks are recorded on the controller by platform id. After the share helper reports a
 * result, the chosen platform is logged and, for known platforms, sent to the server with a share
 * mode. The constructor registers the delegate with the host's activity result dispatcher, so
 * Tencent results reach the helper's session.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.fanxing.allinone.common.base.ActivityResultDispatcher;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.host.result.ActivityResultHandler;
import com.zaltatro.fanxing.allinone.watch.mv.controller.MvController;
import com.zaltatro.fanxing.allinone.watch.mv.entity.LiveMvDetailsInfo;
import com.zaltatro.fanxing.allinone.watch.mv.entity.MvInfo;
import com.zaltatro.fanxing.pro.entity.StreamError;
import com.zaltatro.fanxing.ums.StatsReporter;
import com.zaltatro.fanxing.util.CdnUrlUtils;
import com.zaltatro.fanxing2.allinone.watch.mv.entity.ShareEntity;
import com.zaltatro.fanxing2.allinone.watch.mv.protocol.ShareReportRequest;
import com.zaltatro.fanxing2.allinone.watch.mv.share.helper.ShareHelper;
import com.zaltatro.fanxing2.allinone.watch.mv.share.util.subscription.SubscriptionManager;
import com.tencent.tauth.Tencent;

import rx.functions.Action1;

/**
 * 分享
 *
 *
 */
public class MvShareDelegate extends BaseMvDialog implements ActivityResultHandler {
    /**
     * 分享Helper
     */
    private ShareHelper shareHelper;
    /**
     * 分享入口Dialog
     */
    private ShareDialogController shareDialog;
    private ShareEntity shareEntity;

    public MvShareDelegate(Activity activity, MvController controller, ActivityResultDispatcher host) {
        super(activity, controller);
        host.addActivityResultHandler(this);
    }

    /**
     * Returns no view; the share UI comes from ShareDialogController instead.
     */
    @Override
    protected View createContentView() {
        return null;
    }

    public void share(boolean showPanel) {
        String title;
        String imgUrl;
        long roomId;
        int hot;
        long vid;
        long streamId;
        String performer;
        String description;
        String url;
        // The source for the current mode must be present; if it is not, share returns without
        // showing anything.
        if (isLiveMode() && getLiveMvDetailsInfo() != null) {
            LiveMvDetailsInfo mvInfo = getLiveMvDetailsInfo();
            title = mvInfo.getTitle();
            imgUrl = CdnUrlUtils.getCdnUrl(mvInfo.getCoverUrl());
            // The short room id is used when it is positive; for example, short id 0 with room id
            // 12345 uses 12345.
            roomId = mvInfo.getShortRoomId() > 0 ? mvInfo.getShortRoomId() : mvInfo.getRoomId();
            hot = mvInfo.getPlayCnt();
            vid = mvInfo.getMvId();
            streamId = vid;
            performer = mvInfo.getActorName();
            description = mvInfo.getDescription();
            // The link's mvtype is 2 for live MVs and 1 for plain MVs, and streamId is the MV id
            // in both cases.
            url = ShareEntity.getNormalLiveRoomShareUrl() + "?roomId=" + roomId + "&vid=" + vid + "&mvtype=2";
        } else if (!isLiveMode() && getMvInfo() != null) {
            MvInfo mvInfo1 = getMvInfo();
            title = mvInfo1.getTitle();
            imgUrl = CdnUrlUtils.getCdnUrl(mvInfo1.getCoverUrl());
            roomId = mvInfo1.shortRoomId > 0 ? mvInfo1.shortRoomId : mvInfo1.roomId;
            hot = mvInfo1.playCnt;
            vid = mvInfo1.mvId;
            streamId = vid;
            performer = mvInfo1.getActorName();
            description = mvInfo1.getDescription();
            url = ShareEntity.getNormalLiveRoomShareUrl() + "?roomId=" + roomId + "&vid=" + vid + "&mvtype=1";

        } else {
            return;
        }
        // Built on every call, so the values read above always take effect; a short link already
        // fetched for the same link is kept.
        String shortUrl = shareEntity != null && url.equals(shareEntity.getLongUrl()) ? shareEntity.shortUrl : "";
        shareEntity = new ShareEntity(ShareEntity.ShareFrom.MV, title
                , imgUrl, url, 0, roomId, 0,
                hot, streamId);
        shareEntity.setNickname(performer);
        shareEntity.setDescription(description);
        shareEntity.setLongUrl(url);
        shareEntity.setShortUrl(shortUrl);

        // A new dialog controller is made only when none is showing, so an open sheet keeps its
        // listener; the helper is rebuilt on every call with the fresh entity.
        if (shareDialog == null || !shareDialog.isShareDialogShowing()) {
            shareDialog = new ShareDialogController(getActivity(), shareEntity);
            shareDialog.setOnShareItemClickListener(new ShareDialogController.OnShareItemClickListener() {
                @Override
                public void onItemClick(ShareItem platform) {
                    if (platform == null) {
                        return;
                    }
                    // Maps item type to platform id: type 0 gives 2, type 1 gives 1, types 3 to 6
                    // keep their value, and any other type records 0.
                    int platformId = 0;
                    if (platform.getType() == 1) {
                        platformId = 1;
                    } else if (platform.getType() == 0) {
                        platformId = 2;
                    } else if (platform.getType() == 3) {
                        platformId = 3;
                    } else if (platform.getType() == 4) {
                        platformId = 4;
                    } else if (platform.getType() == 5) {
                        platformId = 5;
                    } else if (platform.getType() == 6) {
                        platformId = 6;
                    }
                    getController().recordShare(platformId);
                }
            });
        }
        shareHelper = new ShareHelper(getActivity(), shareEntity, shareDialog);
        if (!shareDialog.isShareDialogShowing()) {
            shareDialog.showShareDialog();
        }
        shareHelper.show();
        // Both subscriptions are added to SubscriptionManager. Each result from observeResult
        // subscribes to the platform selection, with this call's streamId as the video id.
        SubscriptionManager.getInstance().add(shareHelper.observeResult().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                listenShareResult(streamId);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded only when a Tencent session exists; otherwise they are
        // ignored.
        if (shareHelper != null && shareHelper.getSession() != null && shareHelper.getSession().getTencent() != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareHelper.getSession().getTencent());
        }
    }

    private void listenShareResult(long vid) {
        SubscriptionManager.getInstance().add(shareHelper.getSession().getPlatformSelection().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Selection maps to mode as follows: 3, 4 and 5 stay the same, 1 becomes 2, 0
                // keeps the default of 1, and anything else gives 0. The general success event is
                // logged for every selection, but only a nonzero mode is reported.
                int mode = 1;
                if (integer == 3) {
                    StatisticsReporter.onEvent(getActivity(), "fx2_mv_share_qq_friends_success");
                    mode = 3;
                } else if (integer == 4) {
                    StatisticsReporter.onEvent(getActivity(), "fx2_mv_share_qq_zone_success");
                    mode = 4;
                } else if (integer == 5) {
                    StatisticsReporter.onEvent(getActivity(), "fx2_mv_share_weibo_success");
                    mode = 5;
                } else if (integer == 1) {
                    StatisticsReporter.onEvent(getActivity(), "fx2_mv_share_wechat_success");
                    mode = 2;
                } else if (integer == 0) {
                    StatisticsReporter.onEvent(getActivity(), "fx2_mv_share_wechat_moments_success");
                } else {
                    mode = 0;
                }
                StatisticsReporter.onEvent(getActivity(), "fx2_mv_share_success");
                if (mode != 0) {
                    reportShareToServer(vid, mode);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));
    }

    /**
     * 上报分享类型
     *
     * @param vid  视频id
     * @param mode 分享类型
     */
    private void reportShareToServer(long vid, int mode) {
        // The report is skipped for users who are not logged in and for ids of zero or less.
        if (!GlobalUser.isLogin() || vid <= 0) {
            return;
        }
        ShareReportRequest request = new ShareReportRequest(getActivity());
        request.request(vid, mode, new ShareReportRequest.Callback() {
            @Override
            public void onSuccess(String data) {
                // The mode is sent as the event value; failures are not reported.
                StatsReporter.onEvent(getActivity(), "fx_mv_share_success", String.valueOf(mode));

            }

            @Override
            public void onFailure(int code, String msg, StreamError error) {
            }
        });
    }
}
