/*
 * Builds and shows a bottom share sheet for an activity. showShareDialog fills the item list from
 * the share entity, creates an MvPreviewDialog on its first call with a grid of those items as
 * content, and reuses that dialog on later calls. Item taps reach callers through
 * observeShareSelection, which hooks a click listener into the grid adapter, and through an
 * optional OnShareItemClickListener. Dismissal and cancellation are pushed into two Rx subjects,
 * and setLoading toggles a separate progress dialog that is created on first use. The grid adapter
 * exists only after the first full show, so selection must be observed after showShareDialog.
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
import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.allinone.watch.mv.dialog.callback.ShareDialogCallback;
import com.zaltatro.fanxing2.allinone.watch.mv.entity.ShareEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享相关控制器
 */

public class ShareDialogController implements ShareDialogView {
    private Activity activity;
    /**
     * shareMode starts at -1 and is read only by buildShareItems, where 0 or 3 adds the image item
     * for short-video sources; columnCount sets the grid's column count.
     */
    private int shareMode = -1, columnCount = 3;
    private ShareEntity shareEntity;
    /**
     * cancelableDialog is handed to the dialog when it is created; highlightIcons switches the
     * item text to the highlight color in createShareView.
     */
    private boolean cancelableDialog, highlightIcons;//高亮icon
    /**
     * Fed both by dismissShareDialog and by the dialog's own onDismiss callback; cancelSubject is
     * fed by onCancel.
     */
    private rx.subjects.PublishSubject<Void> dismissSubject;
    private rx.subjects.PublishSubject<Void> cancelSubject;
    private OnShareItemClickListener itemClickListener;
    /**
     * Package-visible list that is cleared and refilled in place on each show rather than
     * reassigned; the grid adapter receives this same object and the click listener indexes into
     * it.
     */
    List<ShareItem> shareItems;
    private GridView shareGrid;
    private ShareGridAdapter shareHelper;

    public MvPreviewDialog shareDialog;
    protected KGProgressDialog progressDialog;

    /**
     * Delegates with three grid columns.
     */
    public ShareDialogController(Activity activity, ShareEntity shareEntity) {
        this(activity, 3, shareEntity);
    }

    public ShareDialogController(Activity activity, int columnCount, ShareEntity shareEntity) {
        this.activity = activity;
        this.dismissSubject = rx.subjects.PublishSubject.create();
        this.cancelSubject = rx.subjects.PublishSubject.create();
        this.columnCount = columnCount;
        this.shareEntity = shareEntity;
        shareItems = new ArrayList<>();
    }

    /**
     * Items are rebuilt on every call, so the entity and the remote switch are read again each
     * time.
     */
    public void showShareDialog() {
        if (shareItems == null) {
            shareItems = new ArrayList<>();
        }
        shareItems.clear();
        shareItems.addAll(buildShareItems());

        // A dialog made earlier is only shown again; its title, content view and window dimming
        // were set up on the first call and are not rebuilt.
        if (shareDialog != null) {
            shareDialog.showFromBottom();
        } else {
            shareDialog = new MvPreviewDialog(activity, dialogListener);
            shareDialog.setCancelableDialog(cancelableDialog);
            // Setup runs only while the activity is alive; if it is finishing, the dialog object
            // is still stored but is neither shown nor given content.
            if (activity != null && !activity.isFinishing()) {
                shareDialog.showFromBottom();
                shareDialog.setCancelable(true);
                shareDialog.initViews();
                shareDialog.setCanceledOnTouchOutside(true);
                shareDialog.setTitle(R.string.share_dialog_title);
                // shareDialog must already be assigned here, because createShareView may set the
                // invitee count on it.
                shareDialog.setShareContent(createShareView());
                Window dialogWindow = shareDialog.getWindow();
                // Dims the content behind the sheet with a dim amount of 0.25 on the 0 to 1 scale.
                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialogWindow.setDimAmount(0.25f);
            }
        }
    }

    @Override // com.zaltatro.fanxing2.allinone.watch.mv.ui.ShareController
    public void dismissShareDialog() {
        // Only a visible dialog is dismissed, so repeated calls do not fire the dismiss subject
        // again.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismissToBottom();
            dismissSubject.onNext(null);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            showProgressDialog();
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public rx.Observable<ShareItem> observeShareSelection() {
        // Each subscription installs a new click listener on the adapter and replaces the previous
        // one, so only the latest subscriber gets taps; if the grid has not been built yet,
        // nothing is installed and the observable never emits.
        return rx.Observable.create(new rx.Observable.OnSubscribe<ShareItem>() {
            @Override
            public void call(final rx.Subscriber<? super ShareItem> subscriber) {
                ShareGridAdapter.OnItemClickListener shareListener = new ShareGridAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        // Out-of-range indices are ignored; a valid tap emits the item, completes
                        // the stream, and then notifies the plain listener as well.
                        if (index >= 0 && index < shareItems.size()) {
                            ShareItem selectedShare = shareItems.get(index);
                            subscriber.onNext(selectedShare);
                            subscriber.onCompleted();
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(selectedShare);
                            }
                        }
                    }
                };
                if (shareHelper != null) {
                    shareHelper.setOnItemClickListener(shareListener);
                }
            }
        });
    }

    public boolean isShareDialogShowing() {
        return shareDialog != null && shareDialog.isShowing();
    }

    @Override
    public boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Bridges the dialog's callbacks: cancel and dismiss go to the subjects, and a hide-progress
     * request closes the progress dialog if one exists.
     */
    ShareDialogCallback dialogListener = new ShareDialogCallback() {
        @Override
        public void onCancel() {
            cancelSubject.onNext(null);
        }

        @Override
        public void onHideProgress() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onDismiss(boolean z) {
            dismissSubject.onNext(null);
        }
    };

    private View createShareView() {
        final View view = LayoutInflater.from(activity).inflate(R.layout.share_grid_panel, null);
        shareGrid = view.findViewById(R.id.share_grid);
        // Only the MobileLive source pushes its invitee count into the dialog; other sources leave
        // it unset.
        if (shareEntity != null) {
            switch (shareEntity.shareFrom) {
                case MobileLive:
                    shareDialog.setInviteeCount(shareEntity.getInviteeCount());
                    break;
            }
        }
        shareGrid.setNumColumns(columnCount);
        shareHelper = new ShareGridAdapter(activity, shareItems, 3);
        // The normal text color is set first and is replaced by the highlight color when
        // highlightIcons is on.
        shareHelper.setTextColor(activity.getResources().getColor(R.color.share_item_text));
        if (highlightIcons) {
            shareHelper.setTextColor(activity.getResources().getColor(R.color.share_item_text_highlight));
        }
        shareGrid.setAdapter(shareHelper);
        return view;
    }


    /**
     * Returns six fixed items in a fixed order, plus a seventh image item for short-video sources
     * when shareMode is 0 or 3; the list then grows past its initial capacity of 6.
     */
    private List<ShareItem> buildShareItems() {
        List<ShareItem> shareItems = new ArrayList<ShareItem>(6);
        // The WeChat friend item gets the extra true argument only when the remote live-room
        // WeChat switch is on, the source is LiveRoom, the share type is not Audio and the room is
        // not restricted; in every other case the three-argument constructor is used.
        if (shareEntity != null && (com.zaltatro.fanxing.allinone.common.config.RemoteConfig.isLiveRoomWxShareEnabled() && shareEntity.shareFrom == ShareEntity.ShareFrom.LiveRoom
                && (shareEntity.shareType != ShareEntity.ShareType.Audio && !com.zaltatro.fanxing.allinone.watch.liveroominone.helper.LiveRoomHelper.isRestrictedRoom()))) {
            shareItems.add(new ShareItem(R.drawable.ic_share_wechat, "微信好友", 1, true));
        } else {
            shareItems.add(new ShareItem(R.drawable.ic_share_wechat, "微信好友", 1));
        }
        shareItems.add(new ShareItem(R.drawable.ic_share_moments, "微信朋友圈", 0));
        shareItems.add(new ShareItem(R.drawable.ic_share_weibo, "新浪微博", 5));
        shareItems.add(new ShareItem(R.drawable.ic_share_qq, "QQ好友", 3));
        shareItems.add(new ShareItem(R.drawable.ic_share_qzone, "QQ空间", 4));
        shareItems.add(new ShareItem(R.drawable.ic_share_copy_link, "复制链接", 6));
        if (shareEntity != null && shareEntity.shareFrom == ShareEntity.ShareFrom.ShortVideo) {
            switch (shareMode) {
                case 0:
                case 3:
                    shareItems.add(new ShareItem(R.drawable.ic_share_image, "图片分享", 11));
                    break;
            }
        }
        return shareItems;
    }

    /**
     * Created once and reused. It cannot be closed by back or an outside touch, so it closes only
     * through setLoading(false), dismissProgressDialog or the dialog's hide-progress callback.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new KGProgressDialog(activity);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setLoadingText(R.string.loading_tip);
        }
        // Checking isShowing makes repeated show calls do nothing.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Any exception thrown by dismiss is swallowed, and the field stays set for reuse.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public void setOnShareItemClickListener(OnShareItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnShareItemClickListener {
        void onItemClick(ShareItem shareItem);
    }
}
