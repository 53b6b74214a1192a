/*
 * Shares the MV currently shown. showShare builds a ShareEntity from live MV details or regular MV
 * info, shows a SharePanel and starts an MvShareDelegate for it. When the delegate signals it has
 * finished, handleShareResult listens to the share handler's results and logs statistics per
 * channel. For known channels, it also reports the share to the server through reportShareSuccess.
 * The host activity must forward onActivityResult so that QQ results reach the current delegate's
 * listener.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.fanxing.allinone.common.base.EventBusRegistry;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsUtils;
import com.zaltatro.fanxing.pro.protocol.ErrorData;
import com.zaltatro.fanxing.ums.UmsStatistics;
import com.zaltatro.fanxing.util.ImageUrlUtils;
import com.zaltatro.fanxing2.allinone.watch.mv.entity.LiveMvDetailsInfo;
import com.zaltatro.fanxing2.allinone.watch.mv.entity.MvInfo;
import com.zaltatro.fanxing2.allinone.watch.mv.entity.ShareEntity;
import com.zaltatro.fanxing2.allinone.watch.mv.presenter.MvPresenter;
import com.zaltatro.fanxing2.allinone.watch.mv.protocol.MvShareReportProtocol;
import com.zaltatro.fanxing2.allinone.watch.mv.share.delegate.MvShareDelegate;
import com.zaltatro.shortvideo.rx.manager.SubscriptionManager;
import com.tencent.tauth.Tencent;

import rx.functions.Action1;

/**
 * MV 分享控制器
 * 
 */
public class ShareController extends BaseShareController {
    /**
     * Built anew on every showShare call from the MV shown then.
     */
    private ShareEntity shareEntity;
    /**
     * Created on the first showShare with that call's entity and reused on later calls.
     */
    private SharePanel shareDialog;
    /**
     * Replaced on each showShare; onActivityResult and handleShareResult use the latest one.
     */
    private MvShareDelegate shareController;

    public ShareController(Activity ctx, MvPresenter presenter, EventBusRegistry eventBus) {
        super(ctx, presenter);
        eventBus.register(this);
    }

    @Override
    protected View createView() {
        // Has no view of its own; the share UI lives in SharePanel.
        return null;
    }

    public void showShare() {
        String name;
        String pic;
        String shareUrl;
        long roomId;
        String singerName;
        long mvId;
        String description;
        int playCount;

        if (isLiveMv() && getLiveMvDetails() != null) {
            LiveMvDetailsInfo info = getLiveMvDetails();
            name = info.getTitle();
            pic = ImageUrlUtils.formatUrl(info.getCoverUrl());
            // A positive short room id wins. For example, short id 0 and room id 12345 with MV 678
            // give the link base plus "?roomId=12345&vid=678&mvtype=2".
            roomId = info.getShortRoomId() > 0 ? info.getShortRoomId() : info.getRoomId();
            playCount = info.getPlayCnt();
            mvId = info.getMvId();
            singerName = info.getActorName();
            description = info.getDescription();
            shareUrl = ShareEntity.getNormalLiveRoomShareUrl() + "?roomId=" + roomId + "&vid=" + mvId + "&mvtype="
                    + 2;
        } else if (!isLiveMv() && getMvInfo() != null) {
            MvInfo info = getMvInfo();
            name = info.getTitle();
            pic = ImageUrlUtils.formatUrl(info.getCoverUrl());
            roomId = info.shortRoomId > 0 ? info.shortRoomId : info.roomId;
            playCount = info.playCnt;
            mvId = info.mvId;
            singerName = info.getActorName();
            description = info.getDescription();
            // Regular MVs use mvtype 1 and live MVs use mvtype 2; otherwise the link is built the
            // same way.
            shareUrl = ShareEntity.getNormalLiveRoomShareUrl() + "?roomId=" + roomId + "&vid=" + mvId + "&mvtype="
                    + 1;
        } else {
            // No source is loaded for the current MV kind, so nothing is shown.
            return;
        }

        // Built on every call, so a changed MV is shared with its own values; a short link already
        // fetched for the same link is kept.
        String shortUrl = shareEntity != null && shareUrl.equals(shareEntity.getLongUrl()) ? shareEntity.shortUrl : "";
        shareEntity = new ShareEntity(ShareEntity.ShareFrom.MV, name, pic, shareUrl, 0, roomId, 0, playCount, mvId);
        shareEntity.setNickname(singerName);
        shareEntity.setDescription(description);
        shareEntity.setLongUrl(shareUrl);
        shareEntity.setShortUrl(shortUrl);

        if (shareDialog == null) {
            shareDialog = new SharePanel(getActivity(), shareEntity);
            shareDialog.setOnShareListener(new SharePanel.OnShareItemListener() {

                @Override
                public void onItemSelected(ShareItem item) {
                    // Maps the panel's share type to the reported click type: 1 stays 1, 0 becomes
                    // 2, 3 to 6 pass through, and anything else reports 0. A null item reports
                    // nothing.
                    int type = 0;
                    if (item != null) {
                        if (item.getShareType() == 1) {
                            type = 1;
                        } else if (item.getShareType() == 0) {
                            type = 2;

                        } else if (item.getShareType() == 3) {
                            type = 3;

                        } else if (item.getShareType() == 4) {
                            type = 4;

                        } else if (item.getShareType() == 5) {
                            type = 5;

                        } else if (item.getShareType() == 6) {
                            type = 6;

                        }
                        getShareReporter().onShareItemClick(type);
                    }
                }

            });
        }

        shareController = new MvShareDelegate(getActivity(), shareEntity, shareDialog);
        // An already visible panel is not shown again, but a fresh delegate still starts for it.
        if (!shareDialog.isDialogShowing()) {
            shareDialog.showDialog();
        }

        shareController.start();
        // Final copy of mvId for the anonymous callback, so the result is tied to the MV shared in
        // this call.
        final long temp = mvId;

        // The subscription is kept in SubscriptionManager. The first action hands the captured id
        // to handleShareResult, and the second only prints the error.
        SubscriptionManager.getInstance().add(shareController
                .observeFinish().a(new Action1<Void>() {

                    @Override
                    public void call(Void t) {
                        handleShareResult(temp);

                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards only when the delegate, its handler and the handler's UI listener all exist;
        // otherwise the result is dropped.
        if (shareController != null && shareController.getShareHandler() != null
                && shareController.getShareHandler().getUiListener() != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareController.getShareHandler().getUiListener());
        }
    }

    private void handleShareResult(final long mvId) {
        SubscriptionManager.getInstance().add(shareController
                .getShareHandler().getResultObservable().a(new Action1<Integer>() {

                    @Override
                    public void call(Integer t) {
                        int type = 0;
                        // Result codes map to report types differently from clicks: 3, 4 and 5
                        // keep their value, 1 becomes 2 and 0 becomes 1. The overall success event
                        // below is logged for every result, including unknown ones.
                        if (t == 3) {
                            StatisticsUtils.onEvent(getActivity(), "fx2_mv_share_qq_friends_success");
                            type = 3;
                        } else if (t == 4) {
                            StatisticsUtils.onEvent(getActivity(), "fx2_mv_share_qq_zone_success");
                            type = 4;
                        } else if (t == 5) {
                            StatisticsUtils.onEvent(getActivity(), "fx2_mv_share_weibo_success");
                            type = 5;
                        } else if (t == 1) {
                            StatisticsUtils.onEvent(getActivity(), "fx2_mv_share_wechat_success");
                            type = 2;
                        } else if (t == 0) {
                            StatisticsUtils.onEvent(getActivity(),
                                    "fx2_mv_share_wechat_moments_success");
                            type = 1;
                        }
                        StatisticsUtils.onEvent(getActivity(), "fx2_mv_share_success");
                        // 未知的分享渠道不上报
                        if (type != 0) {
                            reportShareSuccess(mvId, type);
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    private void reportShareSuccess(long mvId, final int type) {
        // Guests and MVs without a positive id are never reported. A failed report is ignored, and
        // only a successful one logs the UMS event with the type.
        if (GlobalUser.isLogin() && mvId > 0) {
            new MvShareReportProtocol(getActivity()).report(mvId, type, new MvShareReportProtocol.Callback() {

                @Override
                public void onFail(int errCode, String msg, ErrorData data) {
                }

                @Override
                public void onSuccess(String result) {
                    UmsStatistics.onEvent(getActivity(), "fx_mv_share_success", String.valueOf(type));
                }
            });
        }
    }
}
