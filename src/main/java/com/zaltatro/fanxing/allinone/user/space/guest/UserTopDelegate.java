/*
 * Drives the header of another user's space page: it binds the header views, fills them from the
 * loaded user info, resizes the header as the page scrolls, and routes taps to level pages, fan
 * and follow lists, singer pages, reports and a popup menu. Data enters through onUserInfoLoaded,
 * which calls refreshUserInfo to set badges, counts, tags, the singer layout and the photo
 * gallery; the gallery's album is then fetched asynchronously and merged into galleryPhotos.
 * Follow, chat, fan removal and list scrolling are not done here; they are passed on as MSG_ codes
 * through the inherited sendMessage. onHeaderScroll and animateHeader share collapsedHeight and
 * expandRange to bound the header height. onViewCreated must run first, because most public
 * setters use view fields without a null check.
 */
package com.zaltatro.fanxing.allinone.user.space.guest;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.DialogOption;
import com.zaltatro.common.dialog8.popdialogs.PopDialog;
import com.zaltatro.common.skinpro.color.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.common.skinpro.state.SkinState;
import com.zaltatro.common.utils.DimenUtils;
import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.base.Logger;
import com.zaltatro.fanxing.allinone.common.config.DeviceConfig;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.common.helper.GiftCountApi;
import com.zaltatro.fanxing.allinone.common.helper.ImageUrlUtils;
import com.zaltatro.fanxing.allinone.common.network.http.HttpConfig;
import com.zaltatro.fanxing.allinone.common.network.http.HttpUrls;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsKey;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.utils.LevelIconUtils;
import com.zaltatro.fanxing.allinone.common.utils.NumberFormatUtils2;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.common.utils.ViewHelper;
import com.zaltatro.fanxing.allinone.common.utils.drawable.DrawableBuilder;
import com.zaltatro.fanxing.allinone.network.HttpRequest;
import com.zaltatro.fanxing.allinone.photo.PhotoInfoEntity;
import com.zaltatro.fanxing.allinone.photo.event.PhotoGalleryEvent;
import com.zaltatro.fanxing.allinone.sdk.main.browser.WebDialogParams;
import com.zaltatro.fanxing.allinone.sdk.main.dialog.WebDialog;
import com.zaltatro.fanxing.allinone.sdk.main.dialog.WebDialogData;
import com.zaltatro.fanxing.allinone.sdk.user.space.SpaceCallback;
import com.zaltatro.fanxing.allinone.user.fans.GuestFansListActivity;
import com.zaltatro.fanxing.allinone.user.follow.GuestFollowListActivity;
import com.zaltatro.fanxing.allinone.user.helper.SvMasterHelper;
import com.zaltatro.fanxing.allinone.user.space.guest.adapter.GalleryPhotoAdapter;
import com.zaltatro.fanxing.allinone.user.space.guest.entity.FxUserAlbumDetailEntity;
import com.zaltatro.fanxing.allinone.user.space.guest.entity.FxUserGalleryPhotoEntity;
import com.zaltatro.fanxing.allinone.user.space.guest.protocol.AlbumApi;
import com.zaltatro.fanxing.allinone.user.space.guest.util.ViewBackgroundHelper;
import com.zaltatro.fanxing.allinone.user.space.guest.widget.UserPhotoGalleryContainer;
import com.zaltatro.fanxing.allinone.watch.follow.FollowEvent;
import com.zaltatro.fanxing.allinone.watch.follow.FollowUtils;
import com.zaltatro.fanxing.allinone.watch.information.helper.LevelStyleHelper;
import com.zaltatro.fanxing.allinone.watch.liveroom.entity.SingerExtEntity;
import com.zaltatro.fanxing.allinone.watch.liveroom.hepler.SingerVerifyHelper;
import com.zaltatro.fanxing.allinone.watch.liveroominone.helper.RoomStateHelper;
import com.zaltatro.fanxing.allinone.watch.playermanager.RoomSilentEvent;
import com.zaltatro.fanxing.allinone.watch.stardiamond.ui.FaStarDiamondKingView;
import com.zaltatro.fanxing.allinone.widget.FlowLayout;
import com.zaltatro.fanxing.base.MessageUtils;
import com.zaltatro.fanxing.event.FxJumpTabEvent;
import com.zaltatro.fanxing.pro.imp.SGetUserInfo;
import com.zaltatro.fanxing.pro.imp.SingerInfoEntity;
import com.zaltatro.fanxing.pro.imp.StarTag;
import com.zaltatro.fanxing.ums.StatsReporter;
import com.zaltatro.fanxing.user.UserModuleProxy;
import com.zaltatro.fanxing2.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Implementing View.OnClickListener lets one onClick serve every view that initViews obtains
 * through ViewHelper.findClickable with this as the listener.
 */
public class UserTopDelegate extends BaseGuestDelegate implements View.OnClickListener {
    private TextView nicknameText;

    private FlowLayout tagLayout;
    private Dialog previewDialog;
    private ImageView dialogImage;
    private ImageView chatButton;
    private ImageView popupButton;
    private ImageView reportButton;
    private View headerView;
    private View coverView;
    private View bottomView;
    private View bottomViewLayout;
    private UserPhotoGalleryContainer photoGallery;
    private View emptyPhotoView;

    private TextView followCountText;
    private TextView followLabelText;
    private TextView beanCountText;
    private TextView beanLabelText;
    private TextView fansCountText;
    private TextView fansLabelText;
    private View photoEntryView;
    private ImageView singerAddButton;
    private Button followButton;

    /**
     * Starts at 0 until setListMode runs. Mode 1 makes a tap on the fans count show the
     * hidden-list toast, mode 2 opens the fans list, and mode 0 makes that tap do nothing.
     */
    private int listMode = 0;
    private TextView verifyText;
    private ImageView vipBadge;
    private ImageView richLevelBadge;
    private ImageView starLevelBadge;
    private PopupWindow popupWindow;
    private PopDialog messageDialog;
    private ImageView singerExtIcon;
    private TextView badgeText;
    private View medalWallView;
    private TextView rankText;
    private TextView giftCountText;
    private View giftHandbookView;
    private FaStarDiamondKingView starVipView;
    private View giftSectionView;
    /**
     * The constructor resolves the three pixel sizes used by header resizing before any view
     * exists. For example, on a screen with density 3, animateThreshold is 99px and expandRange is
     * 180px, so the header can grow to at most collapsedHeight plus 180px.
     */
    public UserTopDelegate(Activity context, SpaceCallback dataProvider) {
        super(context, dataProvider);
        collapsedHeight = (int) context.getResources().getDimension(R.dimen.fx_user_top_header_height);
        animateThreshold = DensityUtils.dp2px(context, 33.0F);
        expandRange = DensityUtils.dp2px(context, 60.0F);
    }

    @Override
    public void onViewCreated(View rootView) {
        // The base setup runs first so that the root view is available to initViews and to
        // applySkinBackground, which reads it through getRootView.
        super.onViewCreated(rootView);
        initViews(rootView);
        applySkinBackground();
    }

    @Override
    public void onDestroy() {
        // goToSingerPage posts RoomSilentEvent(1, false) when it opens the singer page, so the
        // matching RoomSilentEvent(0, false) is posted here only in that case.
        if (singerPageOpened) {
            EventBus.getDefault().post(new RoomSilentEvent(0, false));
        }
        // A dialog that is still showing is dismissed before its reference is dropped, so
        // openSingerLevelDialog would build a fresh one if it were called again.
        if (levelDialog != null && levelDialog.isShowing()) {
            levelDialog.dismiss();
        }
        levelDialog = null;
        dismissAvatarPreview();
        super.onDestroy();
    }

    /**
     * Views obtained through findClickable get this delegate as their click listener, so each of
     * them ends up in onClick. Views obtained through findView only display data and take no taps.
     */
    private void initViews(View rootView) {
        headerView = findView(rootView, R.id.fx_user_top_header);
        coverView = findView(rootView, R.id.fx_iv_profile_pg_photo);
        photoGallery = (UserPhotoGalleryContainer) findView(rootView, R.id.fx_user_photo_gallery);
        bottomView = findView(rootView, R.id.fx_user_top_bottom);
        emptyPhotoView = findView(rootView, R.id.fx_user_photo_empty);
        tagLayout = (FlowLayout) findView(rootView, R.id.fx_user_top_star_tag_layout);
        vipBadge = (ImageView) ViewHelper.findClickable(rootView, R.id.fx_medal_vip, this);
        richLevelBadge = (ImageView) ViewHelper.findClickable(rootView, R.id.fx_medal_rich_level, this);
        starLevelBadge = (ImageView) ViewHelper.findClickable(rootView, R.id.fx_medal_star_level, this);
        starVipView = (FaStarDiamondKingView) ViewHelper.findClickable(rootView, R.id.fx_medal_star_vip, this);
        singerExtIcon = (ImageView) ViewHelper.findClickable(rootView, R.id.fx_user_top_bottom_logo, this);
        badgeText = (TextView) ViewHelper.findClickable(rootView, R.id.fx_medal_level_text, this);
        singerAddButton = (ImageView) ViewHelper.findClickable(rootView, R.id.fx_iv_profile_pg_add, this);
        nicknameText = (TextView) findView(rootView, R.id.fx_user_top_nickname);
        followCountText = (TextView) ViewHelper.findClickable(rootView, R.id.fx_user_top_follow_count, this);
        followLabelText = (TextView) ViewHelper.findClickable(rootView, R.id.fx_user_top_follow_label, this);
        beanCountText = (TextView) ViewHelper.findClickable(rootView, R.id.fx_user_top_bean_count, this);
        beanLabelText = (TextView) ViewHelper.findClickable(rootView, R.id.fx_user_top_bean_label, this);
        fansCountText = (TextView) ViewHelper.findClickable(rootView, R.id.fx_user_top_fans_count, this);
        fansLabelText = (TextView) ViewHelper.findClickable(rootView, R.id.fx_user_top_fans_label, this);
        followButton = (Button) ViewHelper.findClickable(rootView, R.id.fx_user_top_follow_button, this);
        bottomViewLayout = ViewHelper.findClickable(rootView, R.id.fx_user_top_bottom_layout, this);
        verifyText = (TextView) findView(rootView, R.id.fx_user_top_bottom_text);
        medalWallView = ViewHelper.findClickable(rootView, R.id.fx_user_top_medal_wall, this);
        rankText = (TextView) findView(rootView, R.id.fx_user_top_rank);
        giftHandbookView = ViewHelper.findClickable(rootView, R.id.fx_user_top_notify_gift, this);
        giftCountText = (TextView) findView(rootView, R.id.fx_user_top_notify_gift_count);
        giftSectionView = findView(rootView, R.id.fx_user_gift_section);
        // Tablets show the gift handbook entry and the gift section and give the medal wall a
        // width of 0. Other devices hide both views and stretch the medal wall to MATCH_PARENT, so
        // it fills the row by itself.
        if (DeviceConfig.isTablet()) {
            setViewsVisible(true, giftHandbookView, giftSectionView);
            LayoutParams layoutParams = medalWallView.getLayoutParams();
            layoutParams.width = 0;
            medalWallView.setLayoutParams(layoutParams);
        } else {
            setViewsVisible(false, giftHandbookView, giftSectionView);
            LayoutParams layoutParams = medalWallView.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            medalWallView.setLayoutParams(layoutParams);
        }
        photoEntryView = findView(rootView, R.id.fx_user_photo_entry);
        reportButton = (ImageView) ViewHelper.findClickable(rootView, R.id.fx_user_top_report, this);
        chatButton = (ImageView) ViewHelper.findClickable(rootView, R.id.fx_user_top_chat, this);
        popupButton = (ImageView) ViewHelper.findClickable(rootView, R.id.fx_user_top_popup, this);
        // The back button is offset below the status bar by applyStatusBarMargin; its taps land in
        // the fx_user_top_back branch of onClick.
        View navigationView = ViewHelper.findClickable(rootView, R.id.fx_user_top_back, this);
        applyStatusBarMargin(navigationView);
    }

    /**
     * Sets the view's top margin to the status bar height. The cast requires the parent layout to
     * supply MarginLayoutParams, or a ClassCastException is thrown.
     */
    private void applyStatusBarMargin(View view) {
        int statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // The branches are ordered. Everything before the checkLogin call works for guests who are
        // not logged in. The report, popup and chat actions below it run only when checkLogin
        // succeeds. An id that matches no branch above, including the gift handbook entry, also
        // reaches checkLogin.
        int id = v.getId();
        if (id == R.id.fx_user_top_back) {
            activity.onBackPressed();
            return;
        }
        if (id == R.id.fx_iv_profile_pg_add) {
            showAvatarPreview();
            return;
        }
        if (id == R.id.fx_user_top_medal_wall) {
            // The medal wall event is reported only when both ids are positive. reportAction is 1
            // when the logged-in viewer is looking at their own page and 0 otherwise. The stat on
            // the last line of this branch fires on every tap, whether or not the ids are valid.
            if (userInfo != null && userInfo.getUserId() > 0 && userInfo.getKugouId() > 0) {
                StatisticsReporter.report(getActivity(), StatisticsKey.MEDAL_WALL_CLICK.value());
                int reportAction = (GlobalUser.isLogin() && userInfo.getUserId() == GlobalUser.getUserId()) ? 1 : 0;
                HashMap<String, Object> extraInfo = new HashMap<>();
                if (userInfo != null) {
                    extraInfo.put("nickName", userInfo.getNickName());
                    extraInfo.put("richLevel", userInfo.getRichLevel());
                    extraInfo.put("userLogo", userInfo.getUserLogo());
                    extraInfo.put("starLevel", userInfo.getStarLevel());
                }
                UserModuleProxy.getInstance().reportEvent(getActivity(), userInfo.getUserId(), userInfo.getKugouId(), reportAction, extraInfo);
            }
            StatisticsReporter.report(getActivity(), "fx_profilepg_medalwall_click");
            return;
        }
        if (id == R.id.fx_user_top_notify_gift) { 
            StatisticsReporter.report(getActivity(), "fx_gifthandbook_entry_personpage_click");
            if (userInfo != null && userInfo.getUserId() > 0 && userInfo.getKugouId() > 0) {
                // The configured gift collection URL is used when it is present, and a fixed page
                // is used otherwise. The kugou id is concatenated directly onto the end of
                // whichever URL is chosen.
                String url = HttpConfig.getInstance().getUrl(HttpUrls.GIFT_COLLECTION_URL);
                Logger.debug("gift_appreciate", "FxUserTopDelegate: onClick: configUrl="+url);
                if(TextUtils.isEmpty(url)){
                    url = "https://mobile.example/cterm/gift-collection/m/views/index.html";
                }
                String currentUrl=url+""+userInfo.getKugouId();
                Logger.debug("gift_appreciate", "UserInfoTopDelegate: onClick: url="+currentUrl);
                UserModuleProxy.getInstance().openUrl(getActivity(), currentUrl);
            }
            // no return here: the login check below still runs
        }
        // The singer page opens only when singer info is present, but the click statistic is sent
        // in every case.
        if (id == R.id.fx_user_top_bottom_layout) {
            if (userInfo != null && userInfo.singerInfo != null)
                goToSingerPage(userInfo.singerInfo);
            StatisticsReporter.report(getActivity(), "fx_profilepg_singerprofile_click");
            return;
        }
        // Inside a live room, a tap on the bean count or label starts playback of this user's room
        // and sends no statistic. Outside a room, the tap is counted and handed on as
        // MSG_GO_TO_SELAR_WAVE.
        if(id == R.id.fx_user_top_bean_count || id == R.id.fx_user_top_bean_label){
            if (RoomStateHelper.isInRoom()) {
                UserModuleProxy.getInstance().startPlayback(getActivity(), userInfo.getRoomId(), userInfo.getKugouId(), userInfo.getUserId(), userInfo.getNickName(), false, false, "9");
                return;
            }
            StatisticsReporter.report(getActivity(), "fx_profilepg_doufen_click");
            sendMessage(createMessage(MSG_GO_TO_SELAR_WAVE));
            return;
        }
        if (id == R.id.fx_user_top_bottom_logo) {
            openSingerLevelDialog();
            return;
        }
        if (id == R.id.fx_medal_star_vip) {
            openLevelDetail("STARVIP");
            return;
        }
        // The VIP page URL is chosen from the logged-in viewer's own VIP type in GlobalUser, not
        // from the VIP level of the user being viewed.
        if (id == R.id.fx_medal_vip) {
            String url = LevelIconUtils.getVipPageUrl(GlobalUser.getVipType());
            UserModuleProxy.getInstance().openUrl(getActivity(), url);
            return;
        }
        if (id == R.id.fx_medal_star_level) {
            openLevelDetail("STARLEVEL");
            return;
        }
        if (id == R.id.fx_medal_rich_level) {
            openLevelDetail("RICHLEVEL");
            return;
        }
        // The fans list opens only in mode 2. Mode 1 shows a toast explaining that the list is
        // hidden, and mode 0 ignores the tap.
        if (id == R.id.fx_user_top_fans_count || id == R.id.fx_user_top_fans_label) {
            if (listMode == 1) {
                ToastUtils.show(activity, ViewHelper.getString(R.string.fx_fans_list_hidden_tip), 1);
            } else if (listMode == 2) {
                openFansList();
            }
            return;
        }
        if (id == R.id.fx_user_top_follow_count || id == R.id.fx_user_top_follow_label) {
            openFollowList();
            StatisticsReporter.report(getActivity(), "fx_userinfopage_focus_click", userInfo == null ? "" : String.valueOf(userInfo.getKugouId()));
            return;
        }
        // The follow request is handed on as a message. The button's look is changed later through
        // setFollowed or setFollowButtonState.
        if (id == R.id.fx_user_top_follow_button) {
            sendMessage(createMessage(MSG_FOLLOW));
            return;
        }

        if (!checkLogin(true)) {
            Logger.debug("FxUserTopDelegate", "onClick： need login!");
            return;
        }
        // The report screen is resolved by class name and started with the guest's kugou id and
        // userFrom 1. Any failure to find or start that class is caught, so the tap then does
        // nothing.
        if (id == R.id.fx_user_top_report) {
            if (userInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putLong("guest_user_id", userInfo.kugouId);
                bundle.putInt("userFrom", 1);
                try {
                    Class<?> clazz = Class.forName("com.zaltatro.android.app.msgchat.ReportDetailActivity");
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), clazz);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                }
            }
            return;
        }
        if (id == R.id.fx_user_top_popup) {
            if (userInfo != null) {
                showPopupMenu(v);
            }
            return;
        }
        if (id == R.id.fx_user_top_chat) {
            sendMessage(createMessage(MSG_SEND_MESSAGE));
            return;
        }
    }

    /**
     * Opens the guest follow list with the viewed user's kugou id and follow count as extras. It
     * returns without doing anything before user info has arrived.
     */
    private void openFollowList() {
        if (userInfo == null)
            return;

        Intent intent = new Intent(activity, GuestFollowListActivity.class);
        intent.putExtra("", userInfo.getKugouId());
        intent.putExtra("followCount", userInfo.getFollowCount());
        activity.startActivity(intent);
    }

    private void openFansList() {
        if (userInfo == null)
            return;

        Intent intent = new Intent(activity, GuestFansListActivity.class);
        intent.putExtra("", userInfo.getKugouId());
        intent.putExtra("fansCount", userInfo.getFansCount());
        activity.startActivity(intent);
    }

    @Override
    public void onUserInfoLoaded(SGetUserInfo info) {
        super.onUserInfoLoaded(info);
        refreshUserInfo(info);
    }

    /**
     * isHost is true when the viewed kugou id equals the proxy's current kugou id, which means the
     * viewer is on their own page. The entry string selects which level page opens.
     */
    private void openLevelDetail(String entry) {
        if (userInfo == null)
            return;

        boolean isHost = userInfo.getKugouId() == UserModuleProxy.getInstance().getKugouId();
        UserModuleProxy.getInstance().openWebPage(activity, entry, isHost);
    }

    /**
     * The web dialog is created once, sized to the full display, and reused; it is told whether
     * the user has a room, meaning a room id above 0. Each call refreshes the dialog's data. The
     * level URL, with ?show_share=0 appended, is loaded only when the dialog is neither showing
     * nor loading, so repeated taps during a load do not start another load.
     */
    private void openSingerLevelDialog() {
        if (userInfo == null) {
            Logger.warn("FxUserTopDelegate", "openSingerLevelDialog show fail, mStarInfo is null");
            return;
        }
        // createWebDialog may return null. In that case the parameters are skipped, and the null
        // check below ends the call.
        if (levelDialog == null) {
            levelDialog = UserModuleProxy.getInstance().createWebDialog(getActivity(), userInfo.getRoomId() > 0);
            if (levelDialog != null) {
                WebDialogParams params = WebDialogParams.create(getActivity(), false);
                params.showType = 1;
                params.width = DensityUtils.getDisplayWidth(getActivity());
                params.height = DensityUtils.getDisplayHeight(getActivity());
                levelDialog.setParams(params);
            }
        }
        if (levelDialog == null) {
            return;
        }
        WebDialogData dialogData = new WebDialogData();
        dialogData.setRoomId(userInfo.roomId);
        dialogData.setUserId(userInfo.userId);
        dialogData.setKugouId(userInfo.kugouId);
        dialogData.setNickName(userInfo.nickName);
        dialogData.setUserLogo(userInfo.userLogo);
        dialogData.setStarLevel(userInfo.starLevel);
        dialogData.setFansCount(userInfo.fansCount);
        dialogData.setSingerInfo(userInfo.singerInfo);
        levelDialog.setData(dialogData);
        if (!levelDialog.isShowing() && !levelDialog.isLoading()) {
            String url = HttpConfig.getInstance().getUrl(HttpUrls.SINGER_LEVEL_URL);
            String levelUrl = (TextUtils.isEmpty(url) ? "https://mobile.example/cterm/newSingerLevel/m/views/index.html" : url)
                    + "?show_share=0";
            levelDialog.loadUrl(levelUrl);
        } else {
            Logger.error("FxUserTopDelegate", "show fail, because the view is showing");
        }
    }

    /**
     * These are the message codes passed to createMessage, MessageUtils.obtainMessage and
     * sendMessage. Whatever receives them tells the actions apart only by these values, so each
     * value must stay distinct.
     */
    private static final int MSG_FOLLOW = 2;
    private static final int MSG_REMOVE_FAN = 3;
    private static final int MESSAGE_LIST_AT_BOTTOM = 4;
    private static final int MSG_UPDATE_INFO = 5;
    private static final int MSG_SEND_MESSAGE = 7;
    private static final int MSG_GO_TO_SELAR_WAVE = 8;

    /**
     * Set only after the singer page has started successfully, and read in onDestroy to decide
     * whether the silent event must be undone.
     */
    private boolean singerPageOpened = false;
    /**
     * Backs both the gallery adapter and the photo viewer. It starts with a single default or
     * cover entry, and applyAlbumDetail later replaces that entry or appends to it.
     */
    private List<FxUserGalleryPhotoEntity> galleryPhotos = new ArrayList<>();
    private GalleryPhotoAdapter galleryAdapter;
    /**
     * Stays null until an album load succeeds. That controls exposure statistics and whether
     * non-singers can open the photo viewer.
     */
    private FxUserAlbumDetailEntity albumDetail = null;
    private ValueAnimator heightAnimator;
    private int collapsedHeight;
    private int animateThreshold;
    private int expandRange;
    /**
     * Created lazily by openSingerLevelDialog, and dismissed and cleared in onDestroy.
     */
    private WebDialog levelDialog;

    private void refreshUserInfo(SGetUserInfo info) {
        // A null headerView means initViews has not run yet, so there are no views to fill and the
        // update is dropped.
        if (info == null || isReleased() || headerView == null) {
            return;
        }

        // The report, chat and popup buttons are shown only when the viewed kugou id differs from
        // the logged-in user's id, so they stay hidden on one's own page.
        setViewsVisible(info.getKugouId() != GlobalUser.getKugouId(), reportButton);
        setViewsVisible(info.getKugouId() != GlobalUser.getKugouId(), chatButton);
        setViewsVisible(info.getKugouId() != GlobalUser.getKugouId(), popupButton);

        // The VIP badge is hidden when the value is 0 or negative, but its icon is still set for
        // that value.
        int vipValue = info.getVip();
        vipBadge.setVisibility(vipValue > 0 ? View.VISIBLE : View.GONE);
        vipBadge.setImageResource(LevelIconUtils.getVipIcon(activity, vipValue));

        LevelIconUtils.bindStarLevel(activity, info.getStarLevel(), starLevelBadge);
        LevelIconUtils.bindRichLevel(activity, info.getRichLevel(), richLevelBadge);
        starVipView.setStarVip(info.starvipType, info.starvipLevel, false,info.kingName);

        // On one's own page the follow button is made INVISIBLE rather than GONE, so it keeps its
        // space in the layout.
        followButton.setVisibility(dataProvider.isSelf() ? View.INVISIBLE : View.VISIBLE);

        nicknameText.setText(NumberFormatUtils2.ellipsize(info.getNickName(), 15, true));
        
        TextView[] levelStyleTextViews = new TextView[]{beanCountText, fansCountText, followCountText};
        LevelStyleHelper levelStyleHelper = LevelStyleHelper.get(getActivity());
        levelStyleHelper.apply(levelStyleHelper.getStyle(), levelStyleTextViews);
  
        // The follow count is filled here only on one's own page when following is enabled. In
        // other cases it is filled by setFollowVisible.
        if (GlobalUser.getKugouId() == info.getKugouId() && FollowUtils.isEnabled()) {
            setCountText(info.getFollowCount(), ViewHelper.getString(R.string.fx_follow_label), followCountText, followLabelText);
        }
        setCountText(info.getFansCount(), ViewHelper.getString(R.string.fx_fans_label), fansCountText, fansLabelText);

        SingerInfoEntity singerInfo = info.singerInfo;
        boolean isSingerVerified = isSingerVerified(singerInfo);
        // The nickname is 21dp for verified singers and 18dp otherwise. The size is converted to
        // pixels and applied in pixel units.
        nicknameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(this.getActivity(), isSingerVerified ? 21.0F : 18.0F));
        updateSingerLayout(isSingerVerified);
        // For singers, the singer avatar is passed as the gallery cover. It stays null when singer
        // info is absent, and loadPhotoGallery then falls back to the user logo.
        String iconUrl = null;
        if (singerInfo != null) {
            iconUrl = singerInfo.avatar;
        }
        loadPhotoGallery(isSingerVerified, iconUrl, info.getUserLogo(), info.getKugouId());
        updateSingerExt(isSingerVerified, singerInfo);
        setVerifyText(isSingerVerified, singerInfo);
        refreshTags();

        // The update message is sent last, after every view has been filled from this info.
        sendInfoMessage();
    }

    private void sendInfoMessage() {
        Message msg = createMessage(MSG_UPDATE_INFO);
        sendMessage(msg);
    }

    /**
     * The tag row is rebuilt from scratch on each call. The user's tag list is copied first, so
     * the two extra tags added below never change userInfo.tags. The ids -100 and -101 mark those
     * extra tags, and tagClickListener checks for them.
     */
    private void refreshTags() {
        if (userInfo == null || tagLayout == null || isReleased()) {
            return;
        }
        tagLayout.removeAllViews();
        ArrayList<StarTag> tags;
        if (userInfo.tags == null) {
            tags = new ArrayList<>();
        } else {
            tags = new ArrayList<>(userInfo.tags);
        }
        if (userInfo.isOcStar()) {
            StarTag ocTag = new StarTag();
            ocTag.tagsId = -100;
            String cerTxt = userInfo.getCerTxt();
            ocTag.tagsName = TextUtils.isEmpty(cerTxt) ? ViewHelper.getString(R.string.fx_oc_star_default_cert) : cerTxt;
            tags.add(ocTag);
        }

        if (userInfo.isShowSvMasterTag()) {
            StarTag masterTag = new StarTag();
            masterTag.tagsId = -101;
            masterTag.tagsName = "";
            tags.add(masterTag);
        }

        // The size counts every entry, including entries that addTagViews skips. The row is hidden
        // only when there are no tags at all.
        int size = tags.size();
        if (size == 0) {
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            addTagViews(tags, size);
        }
    }

    /**
     * The style values are resolved once, before the loop. Each tag with a name becomes a
     * single-line, centred, 10dp TextView, 12dp high, on a rounded 2dp background, with a 5dp
     * right margin and a 3dp top margin. The StarTag is stored as the view's tag so that
     * tagClickListener can read it back.
     */
    private void addTagViews(ArrayList<StarTag> tags, int size) {
        final int textColor = activity.getResources().getColor(R.color.fx_star_tag_text);
        final int borderColor = activity.getResources().getColor(R.color.fx_star_tag_background);
        final int radius = DensityUtils.dp2px(activity, 2.0F);
        final int margin = DensityUtils.dp2px(activity, 5.0F);
        final int rowSpacing = DensityUtils.dp2px(activity, 3.0F);
        final int padding = DensityUtils.dp2px(activity, 3.5f);
        final int height = DensityUtils.dp2px(activity, 12.0F);

        for (int i = 0; i < size; i++) {
            StarTag tag = tags.get(i);
            if (tag == null || TextUtils.isEmpty(tag.tagsName)) {
                continue;
            }
            TextView tv = new TextView(activity);
            tv.setLines(1);
            tv.setGravity(Gravity.CENTER);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextColor(textColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tv.setText(tag.tagsName);
            tv.setPadding(padding, 0, padding, 0);
            tv.setIncludeFontPadding(false);
            ViewBackgroundHelper.apply(tv, new DrawableBuilder()
                    .setCornerRadius(radius)
                    .setColor(borderColor)
                    .build());
            MarginLayoutParams params = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, height);
            params.rightMargin = margin;
            params.topMargin = rowSpacing;
            tv.setTag(tag);
            tv.setOnClickListener(tagClickListener);
            tagLayout.addView(tv, params);
        }
    }

    /**
     * For non-singers, this shows the add-photo button and hides the singer row and icon. For
     * verified singers, it does the reverse. It also picks the fans-count and bottom-view margins
     * from the matching pair of dimensions.
     */
    private void updateSingerLayout(boolean isSingerVerified) {
        Resources res = getActivity().getResources();
        int imgBottomMargin = res.getDimensionPixelSize(R.dimen.fx_user_top_bottom_margin);
        int bottomMargin;
        if (!isSingerVerified) {
            singerExtIcon.setVisibility(View.GONE);
            bottomViewLayout.setVisibility(View.GONE);
            singerAddButton.setVisibility(View.VISIBLE);
            singerAddButton.setOnClickListener(this);
            bottomMargin = res.getDimensionPixelSize(R.dimen.fx_user_top_fans_margin);
        } else {
            bottomViewLayout.setVisibility(View.VISIBLE);
            singerAddButton.setVisibility(View.GONE);
            // The listener is removed for singers so that the hidden add button cannot open the
            // avatar preview.
            singerAddButton.setOnClickListener(null);
            singerExtIcon.setVisibility(View.VISIBLE);
            bottomMargin = res.getDimensionPixelSize(R.dimen.fx_user_top_fans_margin_singer);
            imgBottomMargin = res.getDimensionPixelSize(R.dimen.fx_user_top_bottom_margin_singer);
        }
        MarginLayoutParams bp = (MarginLayoutParams) fansCountText.getLayoutParams();
        bp.bottomMargin = bottomMargin;
        fansCountText.setLayoutParams(bp);
        MarginLayoutParams p = (MarginLayoutParams) bottomView.getLayoutParams();
        p.bottomMargin = imgBottomMargin;
        bottomView.setLayoutParams(p);
    }

    /**
     * The early return ensures that result and result.singerExt are non-null below, because
     * isSingerVerified returns true only when both are present. A non-zero singerId marks the user
     * as a star for the icon.
     */
    private void updateSingerExt(boolean isSingerVerified, SingerInfoEntity result) {
        if (!isSingerVerified) return;
        SingerExtEntity singerExt = convertSingerExt(result.singerExt);
        boolean isStar = result.singerId != 0;
        SingerVerifyHelper.bindIcon(singerExtIcon, isStar, singerExt,true,  R.drawable.fx_singer_verify_icon, true);
    }

    /**
     * Copies duration, hot, level and next-hot from the profile's singer-ext type into the
     * live-room SingerExtEntity that SingerVerifyHelper.bindIcon takes.
     */
    private SingerExtEntity convertSingerExt(com.zaltatro.fanxing.pro.imp.SingerExtEntity singerExtManager) {
        SingerExtEntity result = new SingerExtEntity();
        result.setDuration(singerExtManager.getDuration());
        result.setHot(singerExtManager.getHot());
        result.setLevel(singerExtManager.getLevel());
        result.setNextHot(singerExtManager.getNextHot());
        return result;
    }

    private void setEmptyPhotoVisible(boolean isVisible) {
        emptyPhotoView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * For non-singers, the avatar is loaded into the add button and the gallery keeps the default
     * image. For singers, the cover is preferred over the user logo, with {size} replaced: a URL
     * like .../{size}/a.jpg becomes .../480/a.jpg. When a singer has neither a cover nor a logo,
     * hasSingerCover is false, so the album later replaces the default entry.
     */
    private void loadPhotoGallery(boolean isSinger, String singerCover, String photo, long albumId) {
        FxUserGalleryPhotoEntity galleryPhoto = new FxUserGalleryPhotoEntity(
                R.drawable.fx_user_gallery_default);
        boolean hasSingerCover = true;
        if (!isSinger) {
            String appendParams = "";
            String url = ImageUrlUtils.formatUrl(photo,appendParams);
            ImageLoader.with(activity).load(url).placeholder(R.drawable.fx_self_photo_panel_empty).build().into(singerAddButton);
        } else {
            if (!TextUtils.isEmpty(singerCover)) {
                photo = singerCover.replace("{size}", "480");
            }
            if (!TextUtils.isEmpty(photo)) {
                galleryPhoto = new FxUserGalleryPhotoEntity(photo, -1L);
                setEmptyPhotoVisible(false);
            } else {
                hasSingerCover = false;
            }
        }
        // The adapter, listener and album request are set up only on the first call. Later calls
        // still reload the non-singer avatar, but they neither rebuild the gallery nor fetch the
        // album again.
        if (galleryAdapter == null) {
            galleryAdapter = new GalleryPhotoAdapter();
            galleryPhotos.clear();
            galleryPhotos.add(galleryPhoto);
            galleryAdapter.setData(galleryPhotos);
            photoGallery.setItemEventListener(new UserPhotoGalleryContainer.ItemEventListener() {
                @Override
                public void onItemClick(int index, Object photoData) {
                    // isSinger is captured from the first call, because the listener is attached
                    // only once.
                    openPhotoViewer(isSinger, index);
                }

                @Override
                public void onItemExposed(int index, Object photoData) {
                    // An exposure is counted only for real photos, not the default resource, and
                    // only on someone else's page after the album has loaded. The index is
                    // reported one-based, so the first photo is reported as 1.
                    if (photoData instanceof FxUserGalleryPhotoEntity && !((FxUserGalleryPhotoEntity) photoData).isDefaultRes()
                            && !isSelfPage() && albumDetail != null) {
                        StatisticsReporter.report(getActivity(), StatisticsKey.GALLERY_PHOTO_EXPOSE.value(), "" + (index + 1));
                    }
                }
            });
            photoGallery.setAdapter(galleryAdapter);
            loadAlbumDetail(isSinger, albumId, hasSingerCover);
        }
    }

    /**
     * Counts a viewer event only for data source 18, the same source id that openPhotoViewer
     * passes to previewPhotos, and only for user command 34.
     */
    public void onEventMainThread(PhotoGalleryEvent event) {
        if (event == null) return;
        if (event.dataSourceId == 18 && event.userCmd == 34) {
            StatisticsReporter.report(getActivity(), StatisticsKey.GALLERY_VIEWER_EVENT.value());
        }
    }

    /**
     * Non-singers can open the viewer only once a loaded album contains photos. Singers can open
     * it with just the cover. Every entry is given the cover view's on-screen position and size as
     * its start rectangle.
     */
    private void openPhotoViewer(boolean isSinger, final int index) {
        if (!isSinger && (albumDetail == null || albumDetail.getPhotos() == null
                || albumDetail.getPhotos().isEmpty())) {
            return;
        }

        if (index >= 0 && index < galleryPhotos.size()) {
            StatisticsReporter.report(getActivity(), StatisticsKey.GALLERY_PHOTO_CLICK.value(), "" + (index + 1));
        }
        int[] location = new int[2];
        coverView.getLocationOnScreen(location);

        ArrayList<PhotoInfoEntity> photoList = new ArrayList<>();
        for (FxUserGalleryPhotoEntity entity : galleryPhotos) {
            PhotoInfoEntity photoEntity = new PhotoInfoEntity();
            photoEntity.url = entity.mWebUrl;
            photoEntity.photoId = entity.mId;
            photoEntity.left = location[0];
            photoEntity.top = location[1];
            photoEntity.width = coverView.getWidth();
            photoEntity.height = coverView.getHeight();
            photoList.add(photoEntity);
        }

        UserModuleProxy
                .getInstance()
                .previewPhotos(
                        getActivity(),
                        photoList,
                        index,
                        18,
                        false,
                        false);
    }

    /**
     * The entity is stored before the emptiness check, so albumDetail becomes non-null even when
     * there are no photos. Unless a singer cover is present, the list is cleared so that album
     * photos replace the default entry. Otherwise they follow the cover: a singer with a cover and
     * 3 album photos ends up with 4 entries, with the cover at index 0.
     */
    private void applyAlbumDetail(FxUserAlbumDetailEntity entity, boolean isSinger, boolean hasSingerCover) {
        albumDetail = entity;
        if (albumDetail.getPhotos() == null || albumDetail.getPhotos().isEmpty()) {
            return;
        }

        if (!isSinger || !hasSingerCover) {
            galleryPhotos.clear();
            setEmptyPhotoVisible(false);
        }
        for (FxUserAlbumDetailEntity.PhotoBean album : entity.getPhotos()) {
            FxUserGalleryPhotoEntity photoEntity = new FxUserGalleryPhotoEntity(
                    album.getUrl(), album.getDynamicId());
            galleryPhotos.add(photoEntity);
        }

        galleryAdapter.setData(galleryPhotos);
        photoGallery.setAdapter(galleryAdapter);
    }

    /**
     * Failures are ignored. The gallery then keeps its default or cover entry, and albumDetail
     * stays null.
     */
    private void loadAlbumDetail(final boolean isSinger,long albumId,boolean hasSingerCover) {
        new AlbumApi().load(albumId, new HttpRequest.HttpCallback<FxUserAlbumDetailEntity>() {

            @Override
            public void onSuccess(FxUserAlbumDetailEntity result) {
                applyAlbumDetail(result, isSinger, hasSingerCover);
            }

            @Override
            public void onFail(Integer errorCode, String error) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Returns false when the singer info or its ext data is missing. Otherwise SingerVerifyHelper
     * decides from the singer id, level and duration.
     */
    private boolean isSingerVerified(SingerInfoEntity singerInfo) {
        if (singerInfo == null || singerInfo.singerExt == null) {
            return false;
        }
        com.zaltatro.fanxing.pro.imp.SingerExtEntity singerExt = singerInfo.singerExt;
        return SingerVerifyHelper.isVerified(singerInfo.singerId, singerExt.getLevel(), singerExt.getDuration());
    }

    /**
     * Ignored until user info has loaded. The negative, zero and positive branches each set their
     * own text colour and background. A positive rank below 10 is padded with a space on each
     * side, so 7 becomes " 7 ", while 12 stays "12".
     */
    public void setRankText(int rank) {
        if (userInfo == null) {
            return;
        }
        rankText.setVisibility(View.VISIBLE);
        rankText.setVisibility(View.VISIBLE);
        if (rank < 0) {
            rankText.setText("");
            rankText.setTextColor(Color.parseColor("#999999"));
            rankText.setBackgroundDrawable(null);
        } else if (rank == 0) {
            rankText.setText("");
            rankText.setTextColor(getActivity().getResources().getColor(R.color.fx_rank_text));
            rankText.setBackgroundResource(R.drawable.fx_rank_bg);
        } else {
            rankText.setTextColor(getActivity().getResources().getColor(R.color.fx_rank_text));
            rankText.setBackgroundResource(R.drawable.fx_rank_bg);
            String _st = (rank < 10) ? (" " + rank + " ") : ("" + rank);
            rankText.setText(String.format("", _st));
        }
    }

    /**
     * Call this only after user info has loaded, because userInfo is dereferenced without a check.
     * The result is shown in giftCountText when the query completes.
     */
    public void loadGiftCount() {
        GiftCountApi.queryGiftCount(userInfo.getKugouId(), new HttpRequest.JsonCallback() {

            @Override
            public void onSuccess(JSONObject object) {
                Logger.debug("gift_appreciate", "FxUserTopDelegate: onSuccess: ");
                if (object == null) {
                    return;
                }
                // optInt returns 0 when "num" is missing, so a missing count takes the
                // zero-or-less branch. Counts below 10 are padded like ranks, so 3 becomes " 3 ".
                int num = object.optInt("num");
                giftCountText.setVisibility(View.VISIBLE);
                if (num <= 0) {
                    giftCountText.setText(String.format(""));
                } else {
                    String _st = (num < 10) ? (" " + num + " ") : ("" + num);
                    giftCountText.setText(String.format("", _st));

                }
            }

            @Override
            public void onFail(Integer errorCode, String error) {
                Logger.debug("gift_appreciate", "FxUserTopDelegate: onFail: ");
                giftCountText.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                onFail(-1, "");
            }
        });

    }

    /**
     * Runs only for verified singers with a non-empty message. When the message contains the
     * pattern, every match is appended and followed by a comma. If nothing was collected, the raw
     * message is used instead. An exception is logged, and whatever verify holds at that point is
     * still shown.
     */
    private void setVerifyText(boolean isVerifySinger, SingerInfoEntity singerInfo) {
        if (isVerifySinger && verifyText != null && !TextUtils.isEmpty(singerInfo.verifyMsg)) {
            StringBuilder verify = new StringBuilder();
            try {
                String reg = "";
                String verifyRep1 = "";
                if (singerInfo.verifyMsg.contains(reg)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    Pattern p = Pattern.compile(reg);
                    Matcher m = p.matcher(singerInfo.verifyMsg);
                    while (m.find()) {
                        stringBuilder.append(m.group(0)).append(",");
                    }
                    // Drops the final separator, so collected matches a and b become "a,b" instead
                    // of "a,b,".
                    if (stringBuilder.toString().endsWith(",")) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    if (TextUtils.isEmpty(stringBuilder.toString())) {
                        verify.append(singerInfo.verifyMsg);
                    } else {
                        verify.append(verifyRep1).append(stringBuilder);
                    }
                } else {
                    verify.append(singerInfo.verifyMsg);
                }
            } catch (Exception e) {
                Logger.warn("FxUserTopDelegate", "");
            }
            verifyText.setText(verify.toString());
        }
    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so hidden views give up their space in the layout.
     */
    private void setViewsVisible(boolean visible, View... views) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    /**
     * The followed state selects the button, uses grey #999999 text and the followed background.
     * The unfollowed state uses white text on the normal background.
     */
    public void setFollowButtonState(boolean isFollow) {
        if (isFollow) {
            followButton.setText("");
            followButton.setSelected(true);
            followButton.setTextColor(Color.parseColor("#999999"));
            followButton.setBackgroundResource(R.drawable.fx_follow_button_followed_bg);
        } else {
            followButton.setText("");
            followButton.setSelected(false);
            followButton.setTextColor(Color.WHITE);
            followButton.setBackgroundResource(R.drawable.fx_follow_button_bg);
        }
    }

    /**
     * Negative counts become 0. Counts below 10000 are shown as they are. Larger counts are shown
     * in tens of thousands with one decimal: 12345 becomes 1.2, and 15678 rounds to 16 thousands
     * and becomes 1.6. The count and label are then made visible.
     */
    private void setCountText(int count, String unit, TextView countText, TextView labelText) {
        if (count < 0)
            count = 0;

        if (count < 10000) {
            countText.setText(String.valueOf(count));
            labelText.setText(unit);
        } else {
            double __st = Math.round(count / (double) 1000) / (double) 10;
            countText.setText(String.valueOf(__st));
            labelText.setText("" + unit);
        }
        setViewsVisible(true, countText, labelText);
    }

    /**
     * The full-screen dialog is built once and reused, and a tap anywhere on its content closes
     * it. The image is made square at screen width in a posted runnable, after its layout params
     * exist. The avatar is reloaded each time the dialog is shown.
     */
    private void showAvatarPreview() {
        if (userInfo == null) {
            return;
        }
        SGetUserInfo infoEntity = userInfo;
        if (previewDialog == null) {
            final int width = DensityUtils.getScreenWidth(getActivity());
            final int height = DensityUtils.getScreenHeight(getActivity());
            previewDialog = new Dialog(getActivity(), R.style.fx_full_screen_dialog);
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fx_avatar_preview_dialog, null);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAvatarPreview();
                }
            });

            dialogImage = (ImageView) contentView.findViewById(R.id.fx_user_photo_preview);
            dialogImage.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams p = dialogImage.getLayoutParams();
                    p.width = p.height = width;
                    dialogImage.setLayoutParams(p);
                }
            });

            previewDialog.setContentView(contentView);
            if (previewDialog.getWindow() != null) {
                previewDialog.getWindow().setLayout(width, height);
            }
        }

        if (!previewDialog.isShowing()) {
            ImageLoader.with(getActivity()).load(infoEntity.getUserLogo()).into(dialogImage);
            previewDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never built or is already hidden.
     */
    private void dismissAvatarPreview() {
        if (previewDialog != null) {
            if (previewDialog.isShowing()) {
                previewDialog.dismiss();
            }
        }
    }

    /**
     * Any running collapse animation is cancelled first. A scroll smaller than 4px in either
     * direction is ignored. Larger scrolls are capped at 10px per call: for example, a
     * scrollDeltaY of -25 gives a delta of 25, which becomes +10, and the header grows by 10px.
     */
    public void onHeaderScroll(int scrollDeltaY) {
        cancelHeightAnimator();
        int delta = -scrollDeltaY;
        if (delta > -4 && delta < 4) {
            return;
        }
        int limitDelta = 0;
        if (delta < 0) {
            limitDelta = Math.max(Math.min(delta, -1), -10);
        } else {
            limitDelta = Math.min(Math.max(delta, 1), 10);
        }
        final int newLayoutHeight = headerView.getHeight() + limitDelta;
        // The zoom is applied only while the new height stays between collapsedHeight and
        // collapsedHeight + expandRange, and only when it actually differs from the current
        // height.
        boolean shouldZoom = newLayoutHeight < collapsedHeight
                || newLayoutHeight > collapsedHeight + expandRange
                || newLayoutHeight == headerView.getHeight() ? false : true;
        if (shouldZoom) {
            setHeaderHeight(newLayoutHeight);
        }
    }

    /**
     * Animates from the current layout height back down to collapsedHeight. When the drop is at
     * least animateThreshold, each animation frame also sends MESSAGE_LIST_AT_BOTTOM. For example,
     * starting 50px above the collapsed height at density 1, where the threshold is 33px, the
     * message goes out on every update.
     */
    public void animateHeader(long duration) {
        cancelHeightAnimator();
        final int startHeight = headerView.getLayoutParams().height;
        final int endHeight = collapsedHeight;

        heightAnimator = ValueAnimator.ofInt(startHeight, endHeight);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isReleased()) {
                    return;
                }
                int height = (Integer) animation.getAnimatedValue();
                setHeaderHeight(height);
                if (startHeight - endHeight >= animateThreshold) {
                    sendMessage(MessageUtils.obtainMessage(MESSAGE_LIST_AT_BOTTOM));
                }
            }
        });
        heightAnimator.setDuration(duration);
        heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        heightAnimator.start();
    }

    /**
     * The cover and the header both take the new height. The cover is also scaled by height /
     * collapsedHeight, kept between 1 and 1.2. With a collapsed height of 600, a height of 660
     * gives a scale of 1.1, and a height of 780 gives 1.3, which is capped to 1.2.
     */
    private void setHeaderHeight(int height) {
        LayoutParams p = coverView.getLayoutParams();
        p.height = height;
        coverView.setLayoutParams(p);
        float scaleRate = (float) height / (float) collapsedHeight;
        scaleRate = Math.max(scaleRate, 1f);
        scaleRate = Math.min(scaleRate, 1.2f);
        coverView.setScaleX(scaleRate);
        coverView.setScaleY(scaleRate);

        p = headerView.getLayoutParams();
        p.height = height;
        headerView.setLayoutParams(p);
    }

    /**
     * Cancels only a running animator; when none is running, this does nothing.
     */
    private void cancelHeightAnimator() {
        if (heightAnimator != null && heightAnimator.isRunning()) {
            heightAnimator.cancel();
        }
    }

    public void onEventMainThread(FollowEvent event) {
        // 被关注人和关注状态变化
        if (isReleased() || event == null)
            return;

        // Only events for the viewed user with a positive id count. The new count is always taken
        // from the loaded fans count plus or minus one, and floored at 0. State 1 adds one; any
        // other state subtracts one.
        int state = event.followState;
        long targetId = event.userId;
        if (this.userInfo == null || userInfo.getUserId() != targetId || targetId <= 0) {
            return;
        }
        if (fansCountText != null) {
            int count = this.userInfo.getFansCount();
            boolean isFollow = (state == 1);
            if (isFollow) {
                count += 1;
            } else {
                count -= 1;
            }
            if (count < 0) {
                count = 0;
            }
            setCountText(count, ViewHelper.getString(R.string.fx_fans_label), fansCountText, fansLabelText);
        }
    }

    /**
     * Only when a network connection is available does this open an ACTION_VIEW link built from
     * the singer's name and id. After a successful start it sets the flag and silences the room.
     * If the start fails, it logs the error and shows a toast. Without a network connection, it
     * opens the download page instead.
     */
    private void goToSingerPage(SingerInfoEntity singerInfo) {
        boolean isNetworkConnected = DensityUtils.isNetworkConnected(getActivity());
        if (isNetworkConnected) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String string = "" + singerInfo.singerName + "&singerid=" + singerInfo.singerId;
                intent.setData(Uri.parse(string));
                getActivity().startActivity(intent);
                singerPageOpened = true;
                EventBus.getDefault().post(new RoomSilentEvent(1, false));
            } catch (Exception e) {
                Logger.warn("FxUserTopDelegate", "goToSingerPage: ", e);
                ToastUtils.showRes(getActivity(), R.string.fx_open_singer_page_failed, 1);
            }
        } else {
            UserModuleProxy.getInstance().openUrl(getActivity(), "http://mo.example/download/app/index.php");
        }
    }

    /**
     * Inside a live room the bean label is left blank. Outside a room it uses the bean label
     * string.
     */
    public void setBeanCount(int beanCount) {
        if (beanCountText != null) {
            setCountText(beanCount, RoomStateHelper.isInRoom() ? "" : ViewHelper.getString(R.string.fx_bean_label), beanCountText, beanLabelText);
        }
    }

    /**
     * Registers this delegate again as the click listener on the bean count and label.
     */
    public void bindBeanClicks() {
        if(beanCountText!=null){
            beanCountText.setOnClickListener(this);
            beanLabelText.setOnClickListener(this);
        }
    }

    /**
     * The follow count is refreshed from userInfo, or set to 0 before user info loads. Only then
     * is it shown or hidden.
     */
    public void setFollowVisible(boolean visible) {
        if (followCountText != null) {
            setCountText(userInfo == null ? 0 : userInfo.getFollowCount(), ViewHelper.getString(R.string.fx_follow_label), followCountText, followLabelText);
            setViewsVisible(visible, followCountText, followLabelText);
        }
    }

    /**
     * Switches the fans tap behaviour: true selects mode 2, which opens the list, and false
     * selects mode 1, which shows the hidden-list toast.
     */
    public void setListMode(boolean isStar) {
        listMode = isStar ? 2 : 1;
    }

    public void setShowFollowList(boolean show) {
        setFollowVisible(show);
    }

    /**
     * Passes its flag straight to setListMode: true makes the fans list openable, and false shows
     * the hidden-list tip instead.
     */
    public void setShowFansList(boolean show) {
        setListMode(show);
    }

    public void setFollowed(boolean followed) {
        setFollowButtonState(followed);
    }

    /**
     * The count is forwarded unchanged to setRankText, where negative, zero and positive values
     * pick different styles.
     */
    public void setMedalCount(int count) {
        setRankText(count);
    }

    /**
     * The count is shown in the bean slot, using setCountText's 10000 threshold and its in-room
     * label rule.
     */
    public void setLittleGuardCount(int count) {
        setBeanCount(count);
    }

    public void scheduleHeaderRefresh(long duration) {
        animateHeader(duration);
    }

    public void onGuardInfoLoaded() {
        bindBeanClicks();
    }

    public void loadExtraInfo() {
        loadGiftCount();
    }

    public void onSkinChanged() {
        applySkinBackground();
    }

    /**
     * Reads the StarTag stored on the tapped view. The synthetic ids -100 and -101 show the OC
     * star tip or open SvMasterHelper. Names ending with the brand suffix show the brand name. Any
     * other tag posts a jump-tab event. A tag whose key is "singer" has its id overwritten with
     * 1007 on the StarTag itself, so the change persists for later taps.
     */
    private final View.OnClickListener tagClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (!(tag instanceof StarTag)) {
                return;
            }
            StarTag starTag = (StarTag) tag;
            StatisticsReporter.report(v.getContext(), "fx3_other_space_star_tags_click");
            if (starTag.tagsId == -100) {
                ToastUtils.show(getActivity(), ViewHelper.getString(R.string.fx_oc_star_tag_tip), 1);
            } else if (starTag.tagsId == -101) {
                SvMasterHelper.open(getActivity(), 1);
            } else if (starTag.tagsName.endsWith(ViewHelper.getString(R.string.fx_brand_tag_suffix))) {
                ToastUtils.show(getActivity(), userInfo.getBrandName(), 1);
            } else {
                if ("singer".equals(starTag.tagsKey)) {
                    starTag.tagsId = 1007;
                }
                FxJumpTabEvent e = new FxJumpTabEvent(starTag.tagsId, 0, starTag.tagsName);
                e.setStartActivity(true);
                EventBus.getDefault().post(e);
                StatsReporter.report(activity, "fx3_other_space_star_tags_click");
            }
        }
    };

    /**
     * Any dialog still open is closed and replaced. Confirming sends MSG_REMOVE_FAN with the user
     * id boxed as a Long. Both the confirm and cancel buttons dismiss the dialog.
     */
    private void showConfirmDialog(final long userId) {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        messageDialog = new PopDialog(activity);
        messageDialog.setTitleVisible(true);
        messageDialog.setTitle(activity.getString(R.string.fx_remove_fan_title));
        messageDialog.setMessage(activity.getString(R.string.fx_remove_fan_message));
        messageDialog.setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onPositiveClick() {
                Message msg = MessageUtils.obtainMessage(MSG_REMOVE_FAN, Long.valueOf(userId));
                sendMessage(msg);
                messageDialog.dismiss();
            }

            @Override
            public void onNegativeClick() {
                messageDialog.dismiss();
            }

            @Override
            public void onOptionClick(DialogOption option) {

            }
        });

        messageDialog.show();
    }

    /**
     * The root background is recoloured only when it is a ColorDrawable, and that drawable is
     * changed in place. Dark and custom skins get a fixed colour. Every other skin takes the skin
     * manager's BACKGROUND colour.
     */
    public void applySkinBackground() {
        View view = getRootView();
        if (view != null && view.getBackground() instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) view.getBackground();
            if (SkinState.isDarkSkin() || SkinState.isCustomSkin()) {
                colorDrawable.setColor(Color.parseColor(""));
            } else {
                int color = SkinColorManager.getInstance().getColor(SkinColorKey.BACKGROUND);
                colorDrawable.setColor(color);
            }
        }
    }

    /**
     * The popup is built lazily. initPopupMenu can leave it null when there is no user info or the
     * delegate has been released, so it is checked again before it is shown.
     */
    private void showPopupMenu(View anchorView) {
        if (popupWindow == null) {
            initPopupMenu();
        }
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchorView);
        }
    }

    /**
     * The kugou id is captured when the menu is first built. Because the popup is reused
     * afterwards, later changes to the user info do not reach the delete-fan action. The menu is
     * 110dp wide and focusable, and can be dismissed by touching outside it. Its delete item opens
     * the removal confirmation and then closes the menu.
     */
    private void initPopupMenu() {
        final SGetUserInfo data = getDataProvider().getUserInfo();
        if (data == null || isReleased()) return;
        final long kugouId = data.kugouId;
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.fx_user_top_popup_menu, null);
        int wPx = DimenUtils.dp2px(activity, 110.0F);
        popupWindow = new PopupWindow(contentView, wPx, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        contentView.findViewById(R.id.fx_user_top_popup_delete_fans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(kugouId);
                popupWindow.dismiss();
            }
        });
    }
}
