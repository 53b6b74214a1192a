/*
 * Shows a bottom sheet of share channels for a ShareEntity. showDialog rebuilds the channel list
 * on each call; the first call creates the BottomDialog and its grid, and later calls only show it
 * again. getShareClicks hooks the grid adapter so that a tapped channel reaches both the
 * subscriber and the OnShareItemListener. Dialog show and dismiss are republished on two
 * PublishSubjects, and a separate non-cancelable loading dialog is driven through setLoading.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.zaltatro.common.share.ui.ShareGridAdapter;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.fanxing.allinone.common.config.ServerConfig;
import com.zaltatro.fanxing.allinone.watch.liveroominone.common.LiveRoomState;
import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.allinone.watch.mv.dialog.BaseBottomDialog;
import com.zaltatro.fanxing2.allinone.watch.mv.entity.ShareEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SharePanel implements ShareViewActions {
    /**
     * Built lazily by the first showDialog and reused after that.
     */
    public BottomDialog dialog;
    private OnShareItemListener clickListener;
    /**
     * When true at content creation, the grid uses the highlight text color instead of the normal
     * one.
     */
    private boolean highlightEnabled;
    /**
     * Applied to the dialog only when it is first created.
     */
    private boolean dimmed;

    private Activity activity;
    /**
     * The list showDialog refills in place on every show; the grid adapter is built over it.
     */
    List<ShareItem> shareItems;
    private int columnCount = 3;
    private GridView gridView;
    private ShareGridAdapter shareGridAdapter;

    protected KGProgressDialog loadingDialog;

    private ShareEntity shareEntity;
    /**
     * Only the values 0 and 3 add the image share channel, and only for short video shares.
     */
    private int sourceType = -1;
    private rx.subjects.PublishSubject<Void> dismissSubject;
    private rx.subjects.PublishSubject<Void> showSubject;
    /**
     * 对话框的回调
     */
    BaseBottomDialog.DialogListener dialogListener = new BaseBottomDialog.DialogListener() {

        @Override
        public void onShow() {
            // Each show of the dialog is republished to showSubject, and a dismissal from the
            // dialog goes to dismissSubject below.
            showSubject.onNext(null);
        }

        @Override
        public void onCancel() {
            // Cancelling the share dialog also closes the loading dialog.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onDismiss(boolean isPgcChecked) {
            dismissSubject.onNext(null);
        }

    };

    public SharePanel(Activity ctx, int columnCount, ShareEntity shareEntity) {
        this.activity = ctx;
        this.dismissSubject = rx.subjects.PublishSubject.create();
        this.showSubject = rx.subjects.PublishSubject.create();
        this.columnCount = columnCount;
        this.shareEntity = shareEntity;
        this.shareItems = new ArrayList<ShareItem>();
    }

    public SharePanel(Activity ctx, ShareEntity shareEntity) {
        this(ctx, 3, shareEntity);
    }

    public void showDialog() {
        if (shareItems == null) {
            shareItems = new ArrayList<ShareItem>();
        }
        // Channels are rebuilt on every show, so the server switch and entity checks are read
        // afresh.
        shareItems.clear();
        shareItems.addAll(buildShareItems());
        if (dialog != null) {
            dialog.showFromBottom();
        } else {
            dialog = new BottomDialog(activity, dialogListener);
            dialog.setDimmed(dimmed);
            // If the activity is gone, the dialog object is kept but is neither shown nor filled.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            dialog.showFromBottom();
            dialog.setCancelable(true);
            dialog.initStyle();
            dialog.setCanceledOnTouchOutside(true);
            dialog.setTitle(R.string.fx_mv_share_title);

            // createContentView reads dialog for the invitee count, so it must run after the
            // dialog exists.
            dialog.setContentLayout(createContentView());
            Window window = dialog.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Dims the screen behind the sheet to a quarter.
            window.setDimAmount(0.25f);
        }

    }

    @Override
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismissToBottom();
            // Only a visible dialog is dismissed, and only then is dismissSubject emitted.
            dismissSubject.onNext(null);
        }
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            showLoadingDialog();
        } else {
            hideLoadingDialog();
        }
    }

    @Override
    public boolean isLoading() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    @Override
    public Observable<ShareItem> getShareClicks() {
        // Each subscription installs a new click listener on the adapter, replacing the previous
        // one. A click emits the item and completes, so each subscription sees at most one
        // channel. If the adapter does not exist yet, the subscriber never emits.
        return Observable.create(new Observable.OnSubscribe<ShareItem>() {
            @Override
            public void call(final Subscriber<? super ShareItem> subscriber) {
                ShareGridAdapter.OnItemClickListener listener = new ShareGridAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Positions outside the current list are ignored.
                        if (position >= 0 && position < shareItems.size()) {
                            ShareItem item = shareItems.get(position);
                            subscriber.onNext(item);
                            subscriber.onCompleted();
                            if (clickListener != null) {
                                clickListener.onItemSelected(item);
                            }
                        }
                    }
                };
                if (shareGridAdapter != null) {
                    shareGridAdapter.setOnItemClickListener(listener);
                }
            }

        });
    }

    private View createContentView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.fx_mv_share_grid_layout, null);

        gridView = (GridView) view.findViewById(R.id.fx_share_grid);
        if (shareEntity != null) {
            switch (shareEntity.shareFrom) {
            case MobileLive:
                // Only mobile live shares show an invitee count.
                dialog.setInviteeCount(shareEntity.getInviteeCount());
                break;
            default:
                break;
            }
        }
        gridView.setNumColumns(columnCount);
        shareGridAdapter = new ShareGridAdapter(activity, shareItems, 3);
        shareGridAdapter.setItemColor(activity.getResources().getColor(R.color.fx_share_item_text));
        if (highlightEnabled) {
            shareGridAdapter.setItemColor(activity.getResources().getColor(R.color.fx_share_item_text_highlight));
        }
        gridView.setAdapter(shareGridAdapter);
        return view;
    }

    private List<ShareItem> buildShareItems() {
        // Fixed channel order with share types 1 (WeChat friends), 0 (Moments), 5 (Weibo), 3 (QQ),
        // 4 (Qzone) and 6 (copy link), plus 11 (image) when it applies. ShareController maps these
        // types when reporting clicks.
        List<ShareItem> items = new ArrayList<ShareItem>(6);
        // WeChat friends gets the extra true flag only when the server switch is on and the share
        // is a non-audio live room share outside special rooms.
        if (shareEntity != null && ServerConfig.isLiveRoomWechatShareEnabled()
                && shareEntity.shareFrom == ShareEntity.ShareFrom.LiveRoom
                && shareEntity.shareType != ShareEntity.ShareType.Audio
                && !LiveRoomState.isSpecialRoom()) {
            items.add(new ShareItem(R.drawable.fx_share_wechat, "微信好友", 1, true));
        } else {
            items.add(new ShareItem(R.drawable.fx_share_wechat, "微信好友", 1));
        }
        items.add(new ShareItem(R.drawable.fx_share_wechat_moments, "微信朋友圈", 0));// 微信朋友圈
        items.add(new ShareItem(R.drawable.fx_share_weibo, "新浪微博", 5));
        items.add(new ShareItem(R.drawable.fx_share_qq, "QQ好友", 3));
        items.add(new ShareItem(R.drawable.fx_share_qzone, "QQ空间", 4));
        items.add(new ShareItem(R.drawable.fx_share_copy_link, "复制链接", 6));// 复制链接
        if (shareEntity != null && shareEntity.shareFrom == ShareEntity.ShareFrom.ShortVideo
                && (sourceType == 0 || sourceType == 3)) {
            items.add(new ShareItem(R.drawable.fx_share_image, "图片分享", 11));
        }
        return items;
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new KGProgressDialog(activity);
            // Neither a touch outside nor back closes it; only setLoading(false),
            // hideLoadingDialog or cancelling the share dialog do.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.setLoadingText(R.string.fx_mv_share_loading);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Dismiss errors are swallowed so hiding never throws to the caller.
            try {
                loadingDialog.dismiss();
            } catch (Exception ex) { // ignore dismiss errors
            }
        }
    }

    public void setOnShareListener(OnShareItemListener listener) {
        clickListener = listener;
    }

    /**
     * Called after the getShareClicks subscriber has received the item.
     */
    public static interface OnShareItemListener {
        void onItemSelected(ShareItem item);
    }

}
