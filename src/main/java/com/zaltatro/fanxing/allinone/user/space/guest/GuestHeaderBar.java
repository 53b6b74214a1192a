/*
 * Runs a guest-page header bar that starts transparent and fades in the name, avatar, back button
 * and background as the page scrolls. attachView binds the child views and sets up a
 * ScrollAlphaController with everything at alpha 0. After that, onScrollChanged turns each scroll
 * offset into an alpha for the controller and, on its own schedule, fades the follow button over a
 * fixed distance. It also switches whether touches pass through to the transfer target.
 * bindUserInfo fills in the name and avatar, and applyFocusStyle changes skin colours only when
 * the focus state flips. release recycles the bitmap that setBlurBackground placed behind the root
 * view.
 */
package com.zaltatro.fanxing.allinone.user.space.guest;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.skinpro.drawable.SkinBitmapDrawable;
import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.common.skinpro.utils.SkinUtils;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.DisplayUtils;
import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;
import com.zaltatro.fanxing.allinone.sdk.user.space.SpaceHost;
import com.zaltatro.fanxing.allinone.user.space.guest.widget.TransferTouchFrameLayout;
import com.zaltatro.fanxing.pro.imp.SGetUserInfo;
import com.zaltatro.fanxing.util.CdnUrlUtils;
import com.zaltatro.fanxing.util.ImageSizeUtils;
import com.zaltatro.fanxing2.R;
import com.zaltatro.glide.GlideImageTransform;

public class GuestHeaderBar extends BaseGuestDelegate implements View.OnClickListener {
    /**
     * True after applyFocusStyle(true) and false after applyFocusStyle(false), so the style swap
     * runs once per transition rather than on every scroll event.
     */
    private boolean isFaded = false;
    private Button followButton;
    private TextView nameText;
    private View backView;
    private ImageView avatarImage;
    private TransferTouchFrameLayout touchLayout;

    /**
     * The one alpha source shared by setupAlpha, onScrollChanged and the avatar load listener; all
     * header fading goes through it.
     */
    private ScrollAlphaController alphaController = new ScrollAlphaController();

    /**
     * Scroll offset at or below which the header stays fully transparent; setupAlpha sets it to
     * the bar height of 30dp.
     */
    private int collapsedHeight;
    //初始距离 headerBar bottom 的偏移量
    private int topOffset = DisplayUtils.dip2px(context, 55);
    //加载距离,followBtn 的初始偏移量到消失的距离
    private int fadeDistance = DisplayUtils.dip2px(context, 30);

    /**
     * The field initializers for topOffset and fadeDistance run after this super call returns and
     * read context, so the base constructor must already have set context.
     */
    public GuestHeaderBar(Activity activity, SpaceHost host) {
        super(activity, host);
    }

    /**
     * Order matters: touchLayout must be assigned before bindViews, which calls setTransferTarget
     * on it, and setupAlpha must come after bindViews because it registers nameText and
     * avatarImage with the controller.
     */
    @Override
    public void attachView(View view) {
        super.attachView(view);
        touchLayout = (TransferTouchFrameLayout) view;
        bindViews(view);
        setupAlpha();
    }

    @Override
    public void bindUserInfo(SGetUserInfo userInfo) {
        super.bindUserInfo(userInfo);
        nameText.setText(userInfo.nickName);
        // While live, the follow button is hidden here, and onScrollChanged leaves it hidden.
        if (isLiveActive()) {
            followButton.setVisibility(View.GONE);
        }
        // The avatar is requested at 85x85 through the size and CDN helpers, and falls back to the
        // default avatar if the load fails.
        String logo = CdnUrlUtils.getCdnUrl(ImageSizeUtils.getSizedUrl(this.userInfo.getUserLogo(), "85x85"));
        Glide.with((Activity) context)
                .load(logo)
                .error(R.drawable.fx_default_avatar)
                .transform(new BitmapTransformation[]{new GlideImageTransform(context)})
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false lets Glide go on to set the drawable into avatarImage.
                        // First the listener applies the controller's current alpha, so an image
                        // that arrives mid-scroll matches the fade; for example, 0.5 becomes 127.
                        if (isBusy() || alphaController == null) {
                            return false;
                        }
                        float alpha = alphaController.getAlpha();
                        Drawable current = resource.getCurrent();
                        if (current != null) {
                            current.setAlpha((int) (alpha * 255));
                        }

                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                }).into(avatarImage);
    }


    /**
     * The root view also gets this listener, which makes it clickable, but onClick does nothing
     * for its id. Touch pass-through starts enabled to match the transparent initial state.
     */
    private void bindViews(View view) {
        backView = view.findViewById(R.id.fa_guest_header_back);
        followButton = view.findViewById(R.id.fa_guest_header_follow);
        nameText = view.findViewById(R.id.fa_guest_header_name);
        avatarImage = view.findViewById(R.id.fa_guest_header_avatar);
        backView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        view.setOnClickListener(this);
        touchLayout.setTransferTarget(liveController.getTransferTarget());
        touchLayout.setEnablePass(true);
    }

    /**
     * The fade range is 170dp minus the 30dp bar minus the status bar height. For example, at
     * density 3 with a 72px status bar it is 510 - 90 - 72 = 348px. The root gets background-only
     * fading, while the name and avatar get full fading.
     */
    private void setupAlpha() {
        int statusBarHeight = DisplayUtils.getStatusBarHeight(context);
        int headerBarHeight = DisplayUtils.dip2px(context, 30);
        int maxHeight = DisplayUtils.dip2px(context, 170);
        this.collapsedHeight = headerBarHeight;
        alphaController.setMaxHeight(maxHeight - headerBarHeight - statusBarHeight);
        alphaController.addAlphaOnlyView(getRootView());
        alphaController.collectAlphaView(nameText);
        alphaController.collectAlphaView(avatarImage);
        //把这里的透明度都显式的设一遍
        setButtonAlpha(0);
        alphaController.setAlpha(0);
        backView.setVisibility(View.GONE);
    }

    /**
     * A followType of 1 shows the followed label, the selected state and a 56dp width for the
     * longer text; any other value shows the unfollowed label at 44dp. The params are set back so
     * the width change is laid out.
     */
    public void updateFollowButton(int followType) {
        Button followButton = this.followButton;
        ViewGroup.LayoutParams layoutParams = followButton.getLayoutParams();
        if (followType == 1) {
            followButton.setText("已关注");
            followButton.setSelected(true);
            layoutParams.width = DisplayUtils.dip2px(context, 56);
        } else {
            followButton.setText("关注");
            followButton.setSelected(false);
            layoutParams.width = DisplayUtils.dip2px(context, 44);
        }
        followButton.setLayoutParams(layoutParams);
    }

    /**
     * With collapsedHeight at 90px and a maxHeight of 348px, a scrollY of 264 passes 174 to the
     * controller, which gives alpha 0.5. Past the collapse point the bar takes focus and stops
     * passing touches through; otherwise it is reset to alpha 0 and passes touches again.
     */
    public void onScrollChanged(int scrollY) {
        int headerHeight = liveController.getHeaderHeight();
        int titleBarHeight = DisplayUtils.getTitleBarHeight(context);
        if (scrollY > collapsedHeight) {
            alphaController.scrollToHeight(scrollY - collapsedHeight);
            applyFocusStyle(true);
            touchLayout.setEnablePass(false);
        } else {
            alphaController.setAlpha(0);
            touchLayout.setEnablePass(true);
            applyFocusStyle(false);
        }
        // The follow button starts fading in once scrollY reaches headerHeight - titleBarHeight -
        // topOffset and is fully opaque fadeDistance later. For example, with a header of 900, a
        // title bar of 150 and a topOffset of 165, it starts at 585, and a scrollY of 630 gives
        // 45/90 = 0.5.
        if (!isLiveActive()) {
            int dist = scrollY - (headerHeight - titleBarHeight - topOffset);
            if (dist >= 0) {
                setButtonAlpha(dist * 1.0f / fadeDistance);
                followButton.setVisibility(View.VISIBLE);
            } else {
                followButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clamps the alpha to [0,1] before scaling it to 0..255; for example, 1.7 becomes 1 and then
     * 255. The alpha is applied to both the background drawable and the text colours.
     */
    private void setButtonAlpha(float alpha) {
        Button view = followButton;
        if (alpha > 1) {
            alpha = 1.0f;
        } else if (alpha < 0) {
            alpha = 0;
        }
        Drawable bg = view.getBackground();
        if (bg != null) {
            bg.setAlpha((int) (alpha * 255));
            view.setBackgroundDrawable(bg);
        }
        view.setTextColor(view.getTextColors().withAlpha((int) (alpha * 255)));
    }

    /**
     * Clicks are ignored while isBusy() is true, and the follow action is silently skipped for
     * users who are not logged in.
     */
    @Override
    public void onClick(View v) {
        if (isBusy()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.fa_guest_header_back) {
            getActivity().onBackPressed();
        } else if (id == R.id.fa_guest_header_follow) {
            if (!LoginUtils.isLogin()) {
                return;
            }
            dispatchAction(createAction(2));
        }
    }

    /**
     * Returns false when there is no liveController.
     */
    private boolean isLiveActive() {
        if (liveController != null) {
            return liveController.isLive();
        }
        return false;
    }


    /**
     * On gaining focus it shows the back button and, with skin on, tints the icon and uses primary
     * text colours and the selected button background. On losing focus it hides the button and,
     * with skin on, sets a fresh back image, which drops the tint, and restores the unselected
     * colours.
     */
    private void applyFocusStyle(boolean focus) {
        if (focus) {
            if (!isFaded) {
                if (SkinUtils.isSkinOn()) {
                    tintView(backView);
                    nameText.setTextColor(SkinColorManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
                    followButton.setTextColor(SkinColorManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
                    followButton.setBackgroundResource(R.drawable.fa_shape_space_follow_button_selected);
                }
                backView.setVisibility(View.VISIBLE);
                isFaded = true;
            }
        } else {
            if (isFaded) {
                backView.setVisibility(View.GONE);
                if (SkinUtils.isSkinOn()) {
                    Resources resources = getRootView().getContext().getResources();
                    ((ImageView)backView).setImageResource(R.drawable.fx_skin_guest_back_btn);
                    followButton.setTextColor(resources.getColor(R.color.fa_shape_space_follow_button_color_unselect));
                    followButton.setBackgroundResource(R.drawable.fa_shape_space_follow_button_unselect);
                    // The 00 alpha byte keeps the name invisible; later controller fades keep this
                    // white and only change its alpha.
                    nameText.setTextColor(Color.parseColor("#00ffffff"));
                }
                isFaded = false;
            }
        }
    }

    /**
     * 对 ImageView 的图片进行着色
     *
     * @param view imageView
     */
    private void tintView(View view) {
        // Anything that is not an ImageView, or has no drawable, is left unchanged. mutate() stops
        // the colour filter from reaching other users of the same drawable state.
        ImageView imageView = null;
        if (view instanceof ImageView) {
            imageView = (ImageView) view;
        }
        if (imageView != null && imageView.getDrawable() != null) {
            imageView.getDrawable().mutate().setColorFilter(
                    SkinColorManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT),
                    PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Returns early for a null view, a missing root or blur being off. The work is posted so that
     * it runs after layout, when the root has a size, and it is skipped if the root is still
     * unsized.
     */
    public void setBlurBackground(final View view) {
        if (view == null) {
            return;
        }
        if (getRootView() == null) {
            return;
        }
        if (!SkinUtils.isBlurEnabled()) {
            return;
        }
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                int screenWidth = getRootView().getWidth();
                int screenHeight = getRootView().getHeight();
                if (screenHeight <= 0 || screenWidth <= 0) {
                    return;
                }
                Drawable bg = view.getBackground();
                if (bg == null) return;
                Bitmap bitmap = null;
                // Only a SkinBitmapDrawable background provides a bitmap; any other background
                // type leaves the root unchanged.
                if (bg instanceof SkinBitmapDrawable) {
                    bitmap = ((SkinBitmapDrawable) bg).getBitmap();
                }
                if (bitmap != null) {
                    int displayHeight = DisplayUtils.getScreenHeight(KGCommonApplication.getContext());
                    // The bitmap is cropped to the root's share of the screen height. For example,
                    // a 600px root on a 2000px screen gives a rate of 0.3, so the top 300 rows of
                    // a 1000px bitmap are kept.
                    float rate = Float.valueOf(screenHeight) / displayHeight;//获取屏幕比例
                    int maxHeight = (int) (rate * bitmap.getHeight());//原图高度乘以比例,去掉底部高出的部分
                    Bitmap tempBitmap = BitmapUtils.cropBitmap(bitmap, 0, 0, bitmap.getWidth(), maxHeight);
                    getRootView().setBackgroundDrawable(new BitmapDrawable(tempBitmap));
                    if (getRootView().getBackground() != null) {
                        // The new background starts invisible. Because the root is registered with
                        // the controller as alpha-only, and the controller reads the background on
                        // every update, later scrolls fade it in.
                        getRootView().getBackground().setAlpha(0);
                    }
                }
            }
        });
    }

    /**
     * Recycles the bitmap behind the root's BitmapDrawable background, such as the one installed
     * by setBlurBackground, but only when blur is enabled.
     */
    private void blurBackground() {
        if (!SkinUtils.isBlurEnabled()) {
            return;
        }
        if (getRootView() == null || getRootView().getBackground() == null) {
            return;
        }
        Drawable oldBitmapDrawable = getRootView().getBackground();
        if (oldBitmapDrawable != null && oldBitmapDrawable instanceof BitmapDrawable) {
            Bitmap oldBitmap = ((BitmapDrawable) oldBitmapDrawable).getBitmap();
            if (oldBitmap != null) {
                BitmapUtils.recycleBitmaps(new Bitmap[]{oldBitmap});
            }
        }
    }

    public void attachTitleBar(View view) {
        attachView(view);
    }

    public void attachTitleBackground(View view) {
        setBlurBackground(view);
    }

    public void updateScrollAlpha(int scrollY) {
        onScrollChanged(scrollY);
    }

    /**
     * States 1 and 3 both show as followed; every other state shows as not followed.
     */
    public void updateFollowState(int state) {
        updateFollowButton(state == 1 || state == 3 ? 1 : 0);
    }

    /**
     * The root background bitmap is recycled before the base release runs.
     */
    @Override
    protected void release() {
        blurBackground();
        super.release();
    }
}
