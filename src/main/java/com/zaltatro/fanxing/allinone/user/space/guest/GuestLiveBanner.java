/*
 * Shows a banner on a guest profile that leads to the owner's live room or party room, or
 * announces a scheduled broadcast. bindUserInfo decides whether the banner appears and fills in
 * the status, action and nickname text. It also starts the shine sweep and loads a cover image
 * whose scaled height drives an endless vertical pan. showForecast replaces the live layout with
 * the forecast day, hour and content when a preview exists and the user is neither live nor in a
 * party. onPause, onResume and release stop and restart the animators and the live icon drawable.
 */
package com.zaltatro.fanxing.allinone.user.space.guest;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.common.utils.ScreenUtils;
import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.watch.liveforecast.LiveForecastInfo;
import com.zaltatro.fanxing.enterproxy.LiveRoomType;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.pro.imp.SGetUserInfo;
import com.zaltatro.fanxing.roomenter.RoomEnterHelper;
import com.zaltatro.fanxing.util.CdnUrlUtils;
import com.zaltatro.fanxing.util.ImageSizeUtils;
import com.zaltatro.fanxing2.R;

public class GuestLiveBanner implements View.OnClickListener {
    private Activity activity;
    private View rootView;
    private boolean isSelf;

    private ImageView bannerImage;
    private ImageView statusIcon;
    private ImageView liveIcon;
    private ImageView shineImage;
    private TextView nickNameText;
    private TextView statusText;
    private TextView actionText;

    private LinearLayout liveLayout;
    private LinearLayout forecastLayout;
    private TextView dayText;
    private TextView hourText;
    private TextView contentText;

    /**
     * Set by bindUserInfo; showForecast and enterRoom read it, so forecast display needs
     * bindUserInfo to have run first.
     */
    private SGetUserInfo userInfo;
    private LiveForecastInfo forecastInfo;

    private ValueAnimator bannerAnimator;
    private ValueAnimator shineAnimator;
    /**
     * Both params objects are cached once in initViews and then changed in place by the animators,
     * so each frame only changes margins.
     */
    private FrameLayout.LayoutParams shineParams;
    private FrameLayout.LayoutParams bannerParams;

    private View backgroundView;
    /**
     * The cover's display height in pixels, computed when the cover bitmap arrives.
     */
    private int bannerHeight;
    /**
     * Half of how much the cover is taller than 60dp. It is the pan amplitude, and its negative is
     * the resting top margin used on pause.
     */
    private int bannerOffset = 0;

    public GuestLiveBanner(Activity activity, View rootView, boolean isSelf) {
        this.rootView = rootView;
        this.activity = activity;
        this.isSelf = isSelf;
        initViews();
    }

    /**
     * If rootView is null every view field stays null. Otherwise the banner stays hidden until
     * bindUserInfo finds a room to show.
     */
    private void initViews() {
        if (rootView == null) {
            return;
        }
        rootView.setVisibility(View.GONE);
        bannerImage = rootView.findViewById(R.id.fa_guest_live_banner_cover);
        statusIcon = rootView.findViewById(R.id.fa_guest_live_banner_status_icon);
        liveIcon = rootView.findViewById(R.id.fa_guest_live_banner_live_icon);
        shineImage = rootView.findViewById(R.id.fa_guest_live_banner_shine);
        nickNameText = rootView.findViewById(R.id.fa_guest_live_banner_nickname);
        statusText = rootView.findViewById(R.id.fa_guest_live_banner_status);
        actionText = rootView.findViewById(R.id.fa_guest_live_banner_action);
        liveLayout = rootView.findViewById(R.id.fa_guest_live_banner_live_layout);
        forecastLayout = rootView.findViewById(R.id.fa_guest_live_banner_forecast_layout);
        dayText = rootView.findViewById(R.id.fa_guest_live_banner_forecast_day);
        hourText = rootView.findViewById(R.id.fa_guest_live_banner_forecast_hour);
        contentText = rootView.findViewById(R.id.fa_guest_live_banner_forecast_content);
        backgroundView = rootView.findViewById(R.id.fa_guest_live_banner_bg);
        // Both the enter view and the whole layout get this listener, but only the enter id leads
        // anywhere.
        rootView.findViewById(R.id.fa_guest_live_banner_enter).setOnClickListener(this);
        rootView.findViewById(R.id.fa_guest_live_banner_layout).setOnClickListener(this);
        shineParams = (FrameLayout.LayoutParams) shineImage.getLayoutParams();
        bannerParams = (FrameLayout.LayoutParams) bannerImage.getLayoutParams();
    }

    @Override
    public void onClick(View v) {
        if (!LoginUtils.isLogin()) {
            return;
        }
        if (v.getId() == R.id.fa_guest_live_banner_enter) {
            enterRoom();
        }
    }

    /**
     * Reports a click event whose first argument is "1" or "2" by isSelf plus "#" and the user id,
     * with a second argument of "1" when the forecast is showing and a third of "1" when status is
     * 1. It then enters the party room id if a party is running, otherwise the normal room id.
     */
    private void enterRoom() {
        if (userInfo == null || activity == null) {
            return;
        }
        String fromType = isSelf ? "1" : "2";
        String roomId = fromType + "#" + String.valueOf(userInfo.getKugouId());
        String roomType = forecastLayout.getVisibility() == View.VISIBLE ? "1" : "2";
        String status = userInfo.getStatus() == 1 ? "1" : "2";
        StatisticsReporter.report(activity, "fx_profile_toolbar_click", roomId, roomType, status);
        long roomId2 = userInfo.getPartyRoomInfo().isPartting() ? userInfo.getPartyRoomInfo().getRoomId() : userInfo.getRoomId();
        RoomEnterHelper.getInstance().setRoomType(LiveRoomType.from(userInfo.getStatus())).setKugouId(userInfo.kugouId)
                .setRoomId(roomId2).setPartyRoom(userInfo.getPartyRoomInfo().isPartting()).setSource(Source.FX_APP_PERSON_ZONE_IN_ROOM).start(activity);
    }


    /**
     * The forecast is stored even when it is not shown. It replaces the live layout only when a
     * preview exists, userInfo is bound, status is not 1 and no party is running; the content line
     * is hidden when empty.
     */
    public void showForecast(LiveForecastInfo forecastInfo) {
        this.forecastInfo = forecastInfo;
        if (forecastInfo != null && forecastInfo.isHasPreview() && userInfo != null
                && userInfo.getStatus() != 1 && !userInfo.getPartyRoomInfo().isPartting()) {
            liveLayout.setVisibility(View.GONE);
            forecastLayout.setVisibility(View.VISIBLE);
            dayText.setText(formatDay(this.forecastInfo.getDayStr()));
            hourText.setText(formatHour(this.forecastInfo.getHourStr()));
            contentText.setText(this.forecastInfo.getContent());
            contentText.setVisibility(TextUtils.isEmpty(this.forecastInfo.getContent()) ? View.GONE : View.VISIBLE);
        } else {
            liveLayout.setVisibility(View.VISIBLE);
            forecastLayout.setVisibility(View.GONE);
        }
    }

    public void bindForecast(LiveForecastInfo forecastInfo) {
        showForecast(forecastInfo);
    }

    /**
     * Drops everything up to and including the first 年 and appends 直播, so "X年Y" becomes "Y直播".
     * Null or empty input gives "".
     */
    private String formatDay(String day) {
        if (TextUtils.isEmpty(day)) {
            return "";
        }
        if (day.contains("年")) {
            day = day.substring(day.indexOf("年") + 1);
        }
        day = day + "直播";
        return day;
    }

    /**
     * Wraps a non-empty hour in parentheses; null or empty input gives "".
     */
    private String formatHour(String hour) {
        if (TextUtils.isEmpty(hour)) {
            return "";
        }
        hour = "(" + hour + ")";
        return hour;
    }

    public void bindUserInfo(SGetUserInfo userInfo) {
        this.userInfo = userInfo;
        // A null user, or a room id of zero or less with no party, returns before the banner is
        // made visible and leaves the previous view state as it was.
        if (this.userInfo == null) {
            return;
        }
        boolean isPartting = this.userInfo.getPartyRoomInfo().isPartting();
        if (this.userInfo.roomId <= 0L && !isPartting) {
            return;
        }
        if (isPartting) {
            backgroundView.setBackgroundResource(R.color.fa_guest_live_banner_partting);
        } else {
            backgroundView.setBackgroundResource(R.color.fa_guest_live_banner_normal);
        }
        rootView.setVisibility(View.VISIBLE);
        // A party running or a status of 1 counts as active and animates the live icon; otherwise
        // the icon stops and the not-live label is shown.
        if (this.userInfo.status == 1 || isPartting) {
            statusIcon.setImageResource(R.drawable.fa_guest_live_banner_tag_bg);
            statusText.setText(isPartting ? "正在派对" : "正在直播");
            startLiveIconAnimation();
        } else {
            stopLiveIconAnimation();
            statusIcon.setImageResource(R.drawable.fa_guest_banner_status_bg);
            statusText.setText("暂未开播");
        }
        // The action text depends on party first, then sex 1 or 2 for the pronoun, with a neutral
        // form for any other value, and on whether status is 1.
        if (isPartting) {
            actionText.setText("去加入派对");
        } else if (this.userInfo.sex == 1) {
            actionText.setText(this.userInfo.status == 1 ? "去看他直播" : "去他直播间");
        } else if (this.userInfo.sex == 2) {
            actionText.setText(this.userInfo.status == 1 ? "去看她直播" : "去她直播间");
        } else {
            actionText.setText(this.userInfo.status == 1 ? "去看TA直播" : "去TA直播间");
        }
        String nickName;
        if (TextUtils.isEmpty(this.userInfo.nickName)) {
            nickName = "";
        } else {
            nickName = this.userInfo.nickName;
        }
        // The nickname width is the screen minus 240dp of other content, divided by a 14dp
        // character size. For example, at 1080px and density 3 that is (1080 - 720) / 42 = 8, so a
        // 10-character name becomes its first 7 characters plus "...". No truncation happens when
        // fewer than 3 characters fit.
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        int padding = ScreenUtils.dip2px(activity, 60.0f + 90.0f + 90.0f);
        int labelSize = ScreenUtils.dip2px(activity, 14.0f);
        int maxTextCount = (screenWidth - padding) / labelSize;
        if (nickName.length() > maxTextCount && maxTextCount > 2 && nickName.length() > 2) {
            nickName = nickName.substring(0, maxTextCount - 1) + "...";
            nickNameText.setText(nickName);
        } else {
            nickNameText.setText(nickName);
        }
        startShineAnimation();
        String logo = CdnUrlUtils.getCdnUrl(ImageSizeUtils.getSizedUrl(this.userInfo.getUserLogo(), "640x640"));
        Glide.with(activity)
                .load(logo)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource == null || resource.isRecycled() || bannerImage == null) {
                            return;
                        }
                        if (resource.getWidth() != 0 && resource.getHeight() != 0) {
                            // The cover is scaled to the screen width minus 26dp. For example,
                            // (1080 - 78) / 640 gives about 1.566, so a 640px-tall bitmap is shown
                            // 1002px tall. A zero-sized bitmap skips the resize and the pan but is
                            // still displayed.
                            float ratio = (ScreenUtils.getScreenWidth(activity)
                                    - ScreenUtils.dip2px(activity, 26)) / (float) resource.getWidth();
                            bannerHeight = (int) (ratio * resource.getHeight());
                            bannerParams.height = bannerHeight;
                            bannerImage.setLayoutParams(bannerParams);
                            startBannerScroll();
                        }
                        bannerImage.setImageBitmap(resource);
                    }
                });
    }

    /**
     * The animator is built only once, so bannerOffset comes from the first cover that arrives;
     * later calls only restart it.
     */
    private void startBannerScroll() {
        if (bannerAnimator == null) {
            bannerOffset = (bannerHeight - ScreenUtils.dip2px(activity, 60)) / 2;
            bannerAnimator = ValueAnimator.ofInt(0, bannerOffset * 4);
            bannerAnimator.setDuration(18000);
            bannerAnimator.setInterpolator(new LinearInterpolator());
            bannerAnimator.setRepeatCount(ValueAnimator.INFINITE);
            bannerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int topMargin = (int) animation.getAnimatedValue();
                    // Maps the linear value v in 0..4o to a top margin. It rises from -o to 0,
                    // falls to -2o, then returns to -o, so each loop is continuous; for example,
                    // with o = 100, v = 50 gives -50, v = 200 gives -100 and v = 350 gives -150.
                    topMargin = topMargin > bannerOffset
                            ? (topMargin > bannerOffset * 3 ? topMargin - bannerOffset * 5 : bannerOffset - topMargin) : topMargin - bannerOffset;
                    bannerParams.topMargin = topMargin;
                    bannerImage.setLayoutParams(bannerParams);
                }
            });
        }
        bannerAnimator.start();
    }


    /**
     * The value moves from 176dp to -88dp, and because the margin is its negative, the shine moves
     * right from -176dp to +88dp, speeding up over each 1.2-second loop.
     */
    private void startShineAnimation() {
        if (shineAnimator == null) {
            shineAnimator = ValueAnimator.ofInt(ScreenUtils.dip2px(activity, 176), -ScreenUtils.dip2px(activity, 88));
            shineAnimator.setDuration(1200);
            shineAnimator.setInterpolator(new AccelerateInterpolator());
            shineAnimator.setRepeatCount(ValueAnimator.INFINITE);
            shineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int marginValue = (int) animation.getAnimatedValue();
                    shineParams.leftMargin = -marginValue;
                    shineImage.setLayoutParams(shineParams);
                }
            });
        }
        shineAnimator.start();
    }


    /**
     * Acts only when the icon's drawable is an AnimationDrawable and is idempotent, as is
     * stopLiveIconAnimation.
     */
    private void startLiveIconAnimation() {
        if (liveIcon != null && liveIcon.getDrawable() != null && liveIcon.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable drawable = (AnimationDrawable) liveIcon.getDrawable();
            if (!drawable.isRunning()) {
                drawable.start();
            }
        }
    }

    private void stopLiveIconAnimation() {
        if (liveIcon != null && liveIcon.getDrawable() != null && liveIcon.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable drawable = (AnimationDrawable) liveIcon.getDrawable();
            if (drawable.isRunning()) {
                drawable.stop();
            }
        }
    }

    /**
     * Each animator is cancelled and cleared only if it is currently running.
     */
    public void release() {
        stopLiveIconAnimation();
        if (shineAnimator != null && shineAnimator.isRunning()) {
            shineAnimator.cancel();
            shineAnimator = null;
        }
        if (bannerAnimator != null && bannerAnimator.isRunning()) {
            bannerAnimator.cancel();
            bannerAnimator = null;
        }
    }

    /**
     * The banner is put back at -bannerOffset, the pan's starting position, so the restart in
     * onResume does not jump.
     */
    public void onPause() {
        stopLiveIconAnimation();
        if (shineAnimator != null && shineAnimator.isRunning()) {
            shineAnimator.cancel();
        }
        if (bannerAnimator != null && bannerAnimator.isRunning()) {
            bannerAnimator.cancel();
            bannerParams.topMargin = -bannerOffset;
            bannerImage.setLayoutParams(bannerParams);
        }
    }

    /**
     * The live icon restarts only for a live or partying user. Animators that were cancelled begin
     * again from their start value.
     */
    public void onResume() {
        if (userInfo != null && (userInfo.status == 1 || userInfo.getPartyRoomInfo().isPartting())) {
            startLiveIconAnimation();
        }
        if (shineAnimator != null) {
            if (!shineAnimator.isRunning()) {
                shineAnimator.start();
            }
        }
        if (bannerAnimator != null) {
            if (!bannerAnimator.isRunning()) {
                bannerAnimator.start();
            }
        }
    }
}
