/*
 * Shows a dialog with a singer's avatar, name, fan count, verification label and intro, built on
 * BottomDialogPresenter. The first call to show inflates the view tree and keeps it. The dialog is
 * built only while the inherited dialog field is null, and each show rebinds the data before
 * displaying. buildDialog detaches the shared content view from any old parent before createDialog
 * wraps it in a centred dialog. The avatar is loaded through Glide with a placeholder, and the
 * scale type switches once the bitmap arrives.
 */
package com.zaltatro.fanxing.allinone.user.space.guest;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zaltatro.fanxing.allinone.user.BottomDialogPresenter;
import com.zaltatro.fanxing.pro.imp.SingerInfoEntity;
import com.zaltatro.fanxing.util.CdnUrlUtils;
import com.zaltatro.fanxing.util.ImageSizeUtils;
import com.zaltatro.fanxing.util.NumberFormatUtil;
import com.zaltatro.fanxing2.res.DrawableResources;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;
import com.zaltatro.fanxing2.res.StringIds;

public class SingerInfoDialog extends BottomDialogPresenter {
    /**
     * Null until initViews runs; getContentView returns it and buildDialog dereferences it, so
     * initViews must come first.
     */
    private View rootView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView fansView;
    private TextView verifyView;
    private TextView introView;

    public SingerInfoDialog(Activity context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        return rootView;
    }

    private void initViews() {
        // Inflated without a parent; buildDialog later hands this root to createDialog as the
        // dialog content.
        rootView = getActivity().getLayoutInflater().inflate(LayoutResources.singer_info_dialog, null);
        avatarView = (ImageView) rootView.findViewById(IdResources.singer_avatar);
        nameView = (TextView) rootView.findViewById(IdResources.singer_name);
        fansView = (TextView) rootView.findViewById(IdResources.singer_fans_count);
        verifyView = (TextView) rootView.findViewById(IdResources.singer_verify);
        introView = (TextView) rootView.findViewById(IdResources.singer_intro);
        ImageView closeView = (ImageView) rootView.findViewById(IdResources.singer_close);
        closeView.setImageResource(DrawableResources.singer_close_icon);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    public void show(SingerInfoEntity singer) {
        // Checking rootView makes repeated show calls reuse the same widgets instead of inflating
        // again.
        if (rootView == null) {
            initViews();
        }
        if (dialog == null) {
            // -1 and -2 equal ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT. The final
            // false means no show or dismiss listeners are attached, so onDialogShown and
            // onDialogDismissed are not driven by this dialog.
            dialog = buildDialog(-1, -2, true, true, false);
        }
        // Binding before show means the first frame already holds this singer; a null singer
        // leaves whatever was bound last.
        bindData(singer);
        dialog.show();
    }

    private Dialog buildDialog(int w, int h, boolean cancelable, boolean canceledOnTouchOutside, boolean bindListenerToDialog) {
        // Listeners are cleared before dismissDialog so closing the old dialog does not fire its
        // dismiss callback.
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.setOnShowListener(null);
        }
        dismissDialog();
        View view = getContentView();
        // A View can have only one parent, and adding it to the new dialog while still attached
        // elsewhere throws IllegalStateException.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog = createDialog(view, w, h, Gravity.CENTER, cancelable, canceledOnTouchOutside);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        if (bindListenerToDialog) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDialogDismissed();
                }
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    onDialogShown();
                }
            });
        }
        return dialog;
    }

    private void bindData(SingerInfoEntity singer) {
        if (singer == null) {
            return;
        }
        String avatar = singer.avatar;
        if (!TextUtils.isEmpty(avatar)) {
            // Fills the size placeholder before the sized URL is built, e.g. "a/{size}/b.jpg"
            // becomes "a/480/b.jpg"; a null or empty avatar is passed on unchanged.
            avatar = avatar.replace("{size}", "480");
        }
        // CENTER keeps the placeholder drawable unscaled; onResourceReady switches to CENTER_CROP
        // only when a real bitmap arrives.
        avatarView.setScaleType(ImageView.ScaleType.CENTER);
        Glide.with(getActivity()).load(CdnUrlUtils.getCdnUrl(ImageSizeUtils.getSizedUrl(avatar, "400x400"))).asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFirstResource, boolean isFromMemoryCache) {
                        // Skips view changes once the activity is finishing.
                        if (isActivityFinishing()) {
                            return false;
                        }
                        if (avatarView != null) {
                            avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                        // Returning false leaves Glide to set the bitmap on the target itself.
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false keeps Glide's own failure handling.
                        return false;
                    }
                }).placeholder(DrawableResources.singer_avatar_default).into(avatarView);
        introView.setText(singer.intro);
        nameView.setText(singer.singerName);
        // An empty verifyMsg falls back to a fixed Chinese label.
        verifyView.setText(TextUtils.isEmpty(singer.verifyMsg) ? "认证歌手" : singer.verifyMsg);
        // The fan count is formatted by NumberFormatUtil and then inserted into the
        // singer_fans_format string.
        fansView.setText(getActivity().getString(StringIds.singer_fans_format, NumberFormatUtil.formatNumber(singer.fansCount)));
    }
}
