/*
 * Builds and keeps current the current user's own profile screen: avatar, nickname, level and VIP
 * badges, follow, fans, manager and guard counts, medal and coin entries, and a grid of menu items
 * whose taps are routed by string key, with a logged-out fallback for every part. initView finds
 * the views, creates the browser, menu and follow-list delegates, then refreshUserInfo paints
 * everything from the cached GlobalUser data and starts the asynchronous loaders. Later changes
 * arrive through the onEventMainThread handlers; onRefreshData only asks the user-info and coin
 * managers to refresh, and the fresh data comes back as a LoginUserInfoEvent whose mType decides
 * which sections are repainted. The same screen runs either as a standalone page or embedded in a
 * host tab (isFromKanMainMine, isStandalonePage), which changes header visibility, backgrounds,
 * and how the lifecycle callbacks drive the browser delegate's visibility.
 */
package com.zaltatro.fanxing.allinone.user.space.mime;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.base.page.PageId;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.common.environment.AppEnvironment;
import com.zaltatro.common.skinpro.engine.listener.SkinChangeListener;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.color.SkinColorKeys2;
import com.zaltatro.common.skinpro.model.SkinType;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.common.utils.DisplayUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.fanxing.allinone.common.apm.ApmDataEnum;
import com.zaltatro.fanxing.allinone.common.base.AllinoneLog;
import com.zaltatro.fanxing.allinone.common.base.CommonHelper;
import com.zaltatro.fanxing.allinone.common.config.FxConfig;
import com.zaltatro.fanxing.allinone.common.network.http.UrlKey;
import com.zaltatro.fanxing.allinone.common.user.entity.MedalContainerEntity;
import com.zaltatro.fanxing.allinone.common.utils.LevelIconUtils;
import com.zaltatro.fanxing.allinone.common.utils.ScreenUtils;
import com.zaltatro.fanxing.allinone.common.utils.SpUtils;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.sdk.main.bossteam.entity.BossTeamInfoEntity;
import com.zaltatro.fanxing.allinone.sdk.main.bossteam.entity.TeamHasNewMsgEntity;
import com.zaltatro.fanxing.allinone.sdk.main.browser.WebDialogParams;
import com.zaltatro.fanxing.allinone.sdk.user.account.AccountBanContract;
import com.zaltatro.fanxing.allinone.sdk.user.entity.MedalEntity;
import com.zaltatro.fanxing.allinone.user.FeedbackActivity;
import com.zaltatro.fanxing.allinone.user.FxSettingPrivacyFragment;
import com.zaltatro.fanxing.allinone.user.entity.UserMedalEntity;
import com.zaltatro.fanxing.allinone.user.space.mime.delegate.FollowListDelegate;
import com.zaltatro.fanxing.allinone.user.space.mime.delegate.MeCommonItemDelegate;
import com.zaltatro.fanxing.allinone.user.space.mime.helper.MeCommonItemData;
import com.zaltatro.fanxing.allinone.user.space.mime.helper.MeCommonItemLayout;
import com.zaltatro.fanxing.allinone.watch.liveroom.hepler.SingerLevelHelper;
import com.zaltatro.fanxing.allinone.watch.roomadmin.entity.ManagerCountEntity;
import com.zaltatro.fanxing.allinone.watch.roomadmin.entity.RefreshManagerCountEvent;
import com.zaltatro.fanxing.allinone.watch.stardiamond.ui.FaStarDiamondKingView;
import com.zaltatro.fanxing.allinone.widget.RadianView;
import com.zaltatro.fanxing.base.entity.BanAccountEvent;
import com.zaltatro.fanxing.base.entity.ExtUserInfo;
import com.zaltatro.fanxing.base.entity.KGLoginSuccessEvent;
import com.zaltatro.fanxing.base.entity.KanMineVisiableEvent;
import com.zaltatro.fanxing.base.entity.LoginSuccessEvent;
import com.zaltatro.fanxing.base.entity.LoginUserInfo;
import com.zaltatro.fanxing.base.entity.LogoutSuccessEvent;
import com.zaltatro.fanxing.base.entity.UpdateRedDotEvent;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.base.global.LoginUserInfoEvent;
import com.zaltatro.fanxing.coin.UpdateCoinEvent;
import com.zaltatro.fanxing.core.common.utils.CountFormatUtils;
import com.zaltatro.fanxing.follow.FxFollowEvent;
import com.zaltatro.fanxing.livehall.bean.AboutMeEvent;
import com.zaltatro.fanxing.pro.imp.SingerExtEntity;
import com.zaltatro.fanxing.pro.imp.SingerInfoEntity;
import com.zaltatro.fanxing.pro.imp.recharge.UserRechargeState;
import com.zaltatro.fanxing.pro.imp.subscribe.SubscribeStatistics;
import com.zaltatro.fanxing.ums.UmsReporter;
import com.zaltatro.fanxing.user.MainSdkProxy;
import com.zaltatro.fanxing.util.BrowserLauncher;
import com.zaltatro.fanxing.util.FanxingLog;
import com.zaltatro.fanxing.util.FeatureConfig;
import com.zaltatro.fanxing.util.ImageUrlBuilder;
import com.zaltatro.fanxing.util.ImageUrlUtils;
import com.zaltatro.fanxing.util.NetworkTips;
import com.zaltatro.fanxing.util.NumberFormatUtil;
import com.zaltatro.fanxing.util.TipUtils;
import com.zaltatro.fanxing2.R;
import com.zaltatro.glide.BlurTransformation;

import java.util.HashMap;
import java.util.List;

/**
 *   我的页面
 */
@PageId(id = 235112622)
public class FxUserInfoFragment extends FxUserInfoFragmentNormal implements SkinChangeListener, MeCommonItemDelegate.ItemActionListener {
    private View backButton, actionButton;
    private View backgroundView;
    private View headerBackground;
    private View bottomBackgroundView;
    private View topBackgroundView;
    /**
     * Arc view drawn under the header; it is shown only for the two default skins and hidden for
     * every other skin by initHeaderBackground.
     */
    private RadianView radianView;

    private View editInfoView;
    private View managerView;
    private TextView followCountText, fansCountText;
    private TextView managerCountText, guardCountText;
    private ImageView singerLevelBadge, richLevelBadge, starLevelBadge, vipBadge;
    private ImageView medalImage;

    /**
     * The menu, follow-list and browser delegates are created at most once, in initPresenters, and
     * are detached, destroyed and set to null in onDestroy. Every method that touches one of them
     * checks for null first, because the browser delegate can come back null from MainSdkProxy and
     * the follow-list delegate exists only when the follow-list feature is enabled.
     */
    private MeCommonItemDelegate menuPresenter;
    private FollowListDelegate userInfoPresenter;
    private com.zaltatro.fanxing.allinone.sdk.main.browser.BrowserDelegate browserPresenter;
    /**
     * Built on the first tap on the singer badge and reused on later taps; onDestroy dismisses it
     * and clears the reference only when it is showing at that moment.
     */
    private com.zaltatro.fanxing.allinone.sdk.main.singerlevel.SingerLevelDialog singerLevelDialog;
    /**
     * Built on the first call to loadAccountData and reused after that. Both of its callbacks,
     * confirm and cancel, leave the screen through onBackPressed.
     */
    private com.zaltatro.fanxing.allinone.user.account.AccountBanChecker accountPresenter;

    /**
     * Preference key stored through SpUtils. Once it is true, updateDynamicsTip keeps the second
     * line of the dynamics menu item hidden for good; it is written the first time the user opens
     * dynamics while that line is visible.
     */
    private final String dynamicsTipsKey = "showed_dynamics_tips";
    /**
     * Text shown in firstRechargeText when the user is logged out, or when the cached recharge
     * state reports no recharge and the coin balance is zero. updateStarCoinText compares the
     * current text against this exact string, so both places have to use this field and not a copy
     * of the literal.
     */
    private final String firstRechargeGiftLabel = "首充返好礼";
    /**
     * Set at the very start of initView. updateMedalCount returns early while it is false, so a
     * medal response that arrives before the views are looked up never touches null views.
     */
    private boolean contentLoaded = false;
    /**
     * Whether the page currently counts as visible. In standalone mode onResume and onPause own
     * it; when embedded, onFragmentResume and onFragmentPause own it. onResume reads it to decide
     * whether the embedded browser delegate may be shown.
     */
    private boolean isFragmentResumed;

    /**
     * Listener used only by the top-bar back and action buttons; every other clickable view on the
     * page uses this fragment's own onClick.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ClickHelper.isClickAllowed drops repeated taps. Back is handled before the login
            // check so a logged-out user can still leave the page. The action button needs a
            // login; without one the login and registration activity is opened and the action page
            // is not.
            if (com.zaltatro.fanxing.allinone.common.click.ClickHelper.isClickAllowed()) {
                int id = v.getId();
                if (id == R.id.fx_user_mime_back) {
                    getActivity().onBackPressed();
                } else {
                    if (!GlobalUser.isLogin()) {
                        startActivity(new Intent(mActivity, KgUserLoginAndRegActivity.class));
                        return;
                    }
                    if (id == R.id.fx_user_mime_action) {
                        MainSdkProxy.getInstance().openActionPage(getActivity());
                    }
                }
            }
        }
    };

    /**
     * Reads the embedded-mode flag here, before any view is built, because initTopBar,
     * updateRootBackground, loadAccountData and the avatar click all branch on it. The skin
     * registration is matched by the unregister call in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            isFromKanMainMine = arg.getBoolean("FROM_KAN_MAIN_MINE");
        }
        com.zaltatro.common.skinpro.manager.SkinChangeNotifier.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fx_user_info_fragment_new, null);
    }

    /**
     * The order matters. initPresenters must run before updateDynamicsTip and
     * updateBossVisibility, which look up items in the menu delegate. initStarCoinViews must run
     * before refreshUserInfo, whose logged-out branch writes medalCountText and firstRechargeText.
     * Moving refreshUserInfo earlier would dereference views that have not been found yet.
     */
    @Override
    protected void initView(View mainView) {
        contentLoaded = true;
        initTopBar(mainView);
        initUserViews(mainView);
        initPresenters(mainView);
        initStarCoinViews(mainView);
        updateDynamicsTip();
        updateBossVisibility();
        initHeaderBackground();
        updateRootBackground();
        refreshUserInfo();
    }

    /**
     * Status-bar padding is applied to the header in both modes. The header is then hidden when
     * the page is embedded in the host tab, and shown when it is a page of its own.
     */
    private void initTopBar(View mainView) {
        DisplayUtils.adjustStatusBarPadding(mainView.findViewById(R.id.fx_user_mime_info_header), mActivity);
        mainView.findViewById(R.id.fx_user_mime_info_header).setVisibility(isFromKanMainMine ? View.GONE : View.VISIBLE);
        backButton = mainView.findViewById(R.id.fx_user_mime_back);
        actionButton = mainView.findViewById(R.id.fx_user_mime_action);
        backButton.setOnClickListener(clickListener);
        actionButton.setOnClickListener(clickListener);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.parseColor("#FF5744"));
    }

    private View infoContainer;
    private TextView verifyText;
    private View concernView;
    private View superFansView;
    private View fansView;

    private TextView medalCountText;
    private View medalLayout;
    private TextView firstRechargeText;
    private View starCoinView;
    private FaStarDiamondKingView kingView;

    /**
     * Looks up the profile views and sets this fragment as their click listener, so onClick below
     * tells them apart only by view id. When the user is logged out the name shows the
     * login/register prompt. The rich-level badge, star-level badge and king view start hidden and
     * are shown later by updateUserInfo for a logged-in user.
     */
    private void initUserViews(View mainView) {
        backgroundView = mainView.findViewById(R.id.fx_user_mime_background);

        radianView = (RadianView) mainView.findViewById(R.id.fx_user_mine_radian);
        // The outer arc colour is the same light grey that updateRootBackground paints behind the
        // page for the default skins, so the arc blends into that background.
        radianView.setOuterRadianColor(Color.parseColor("#FAFAFA"));

        bottomBackgroundView = mainView.findViewById(R.id.fx_user_mine_background);
        topBackgroundView = mainView.findViewById(R.id.fx_user_mine_top_background);
        headerBackground = mainView.findViewById(R.id.fx_user_mine_top_header_background);

        editInfoView = mainView.findViewById(R.id.fx_mime_edit_my_info);
        userLogoImage = (ImageView) mainView.findViewById(R.id.fx_mime_user_logo);
        userLogoImage.setContentDescription("头像");
        userNameText = (TextView) mainView.findViewById(R.id.fx_mime_user_name);
        richLevelBadge = (ImageView) mainView.findViewById(R.id.fx_mime_rich_image);
        starLevelBadge = (ImageView) mainView.findViewById(R.id.fx_mime_star_image);
        kingView = (FaStarDiamondKingView) mainView.findViewById(R.id.fx_mine_king_view);
        vipBadge = (ImageView) findView(mainView, R.id.fx_mime_vip_image);
        concernView = mainView.findViewById(R.id.fx_mime_concern_layout);
        fansView = mainView.findViewById(R.id.fx_mime_fans_layout);
        managerView = mainView.findViewById(R.id.fx_mime_manager_layout);
        superFansView = mainView.findViewById(R.id.fx_mime_super_fans_layout);
        followCountText = (TextView) mainView.findViewById(R.id.fx_mime_concern_count_text);
        fansCountText = (TextView) mainView.findViewById(R.id.fx_mime_fans_count_text);
        managerCountText = (TextView) mainView.findViewById(R.id.fx_mime_manager_count_text);
        guardCountText = (TextView) mainView.findViewById(R.id.fx_mime_super_fans_count_text);
        verifyText = (TextView) mainView.findViewById(R.id.fx_mime_verify_hint_text);
        singerLevelBadge = (ImageView) findView(mainView, R.id.fx_mime_singer_image);

        medalImage = (ImageView) findView(mainView, R.id.fx_mime_medal_image);
        infoContainer = findView(mainView, R.id.fx_mime_info_container);

        userLogoImage.setOnClickListener(this);
        userLogoImage.setOnClickListener(this);
        fansView.setOnClickListener(this);
        superFansView.setOnClickListener(this);
        concernView.setOnClickListener(this);
        managerView.setOnClickListener(this);
        editInfoView.setOnClickListener(this);
        singerLevelBadge.setOnClickListener(this);
        medalImage.setOnClickListener(this);
        kingView.setOnClickListener(this);
        vipBadge.setOnClickListener(this);
        starLevelBadge.setOnClickListener(this);
        richLevelBadge.setOnClickListener(this);
        if (!GlobalUser.isLogin()) {
            userNameText.setText("登录/注册");
        }
        richLevelBadge.setVisibility(View.GONE);
        starLevelBadge.setVisibility(View.GONE);
        kingView.setVisibility(View.GONE);
    }

    /**
     * historyEntryView is bound to the medal_root view id, and onClick handles that id as the
     * history entry before any login check. The star_coin view opens the medal wall, and the
     * medal_container view opens the star-coin page.
     */
    private void initStarCoinViews(View mainView) {
        historyEntryView = mainView.findViewById(R.id.fx_mime_medal_root);
        starCoinView = mainView.findViewById(R.id.fx_mime_star_coin);
        medalCountText = (TextView) findView(mainView, R.id.fx_mime_medal_count);
        medalLayout = findView(mainView, R.id.fx_mime_medal_container);
        firstRechargeText = (TextView) findView(mainView, R.id.fx_mime_give_single);
        medalLayout.setOnClickListener(this);
        historyEntryView.setOnClickListener(this);
        starCoinView.setOnClickListener(this);
    }

    /**
     * Each delegate is guarded by a null check, so a second initView keeps the existing instances.
     * The browser delegate is made visible at once only on a standalone page; when embedded it
     * waits for onFragmentResume. The menu renders the default items and reports taps to
     * onItemClick. The follow list is created only when FeatureConfig enables it.
     */
    private void initPresenters(View mainView) {
        if (browserPresenter == null) {
            browserPresenter = MainSdkProxy.getInstance().createBrowserDelegate(getActivity());
            if (browserPresenter != null) {
                if (isStandalonePage) {
                    browserPresenter.setVisible(true);
                }
            }
        }
        if (menuPresenter == null) {
            menuPresenter = new MeCommonItemDelegate(getActivity());
            menuPresenter.attachView(mainView.findViewById(R.id.fx_mime_common_item_gridview));
            menuPresenter.renderItems(MeCommonItemData.getDefaultItems());
            menuPresenter.setItemActionListener(this);
        }
        if (userInfoPresenter == null && FeatureConfig.isFollowListEnable()) {
            userInfoPresenter = new FollowListDelegate(getActivity());
            userInfoPresenter.attachView(mainView);
        }
    }

    /**
     * Returns without doing anything unless the page is alive and all five background views were
     * found. For the default and default-white skins it paints the header and the bottom white,
     * puts the gradient drawable on the top view and shows the arc. For any other skin it takes
     * the header colour from SkinManager's PAGE_BG key, clears the top and bottom drawables and
     * hides the arc. It runs from initView and from both skin callbacks.
     */
    private void initHeaderBackground() {
        if (backgroundView == null || !isAlive() || headerBackground == null || bottomBackgroundView == null
                || topBackgroundView == null || radianView == null) {
            return;
        }

        boolean isSkinUser = com.zaltatro.common.skinpro.util.SkinStateUtils.isDefaultSkin()
                || com.zaltatro.common.skinpro.util.SkinStateUtils.isDefaultWhiteSkin();

        if (!isSkinUser) {
            headerBackground.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKeys2.PAGE_BG));
            bottomBackgroundView.setBackgroundDrawable(null);
            topBackgroundView.setBackgroundDrawable(null);
            radianView.setVisibility(View.GONE);
        } else {
            headerBackground.setBackgroundColor(Color.parseColor("#FFFFFF"));
            bottomBackgroundView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            topBackgroundView.setBackgroundResource(R.drawable.fx_mime_bottom_gradual_bg);
            radianView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For non-default skins the root background is cleared, so the skin shows through. For the
     * default skins the root gets the light grey colour, except when the page is embedded and the
     * skin also counts as solid-colour or custom, in which case it is cleared. Example: default
     * skin, embedded, not solid or custom gives isDarkSkin false, so the grey is applied.
     */
    public void updateRootBackground() {
        if (backgroundView == null || !isAlive()) {
            return;
        }
        boolean isSkinUser = com.zaltatro.common.skinpro.util.SkinStateUtils.isDefaultSkin()
                || com.zaltatro.common.skinpro.util.SkinStateUtils.isDefaultWhiteSkin();
        if (!isSkinUser) {
            backgroundView.setBackgroundDrawable(null);
        } else {
            boolean isDarkSkin = com.zaltatro.common.skinpro.util.SkinStateUtils.isSolidColorSkin()
                    || com.zaltatro.common.skinpro.util.SkinStateUtils.isCustomSkin();
            if (!isDarkSkin || !isFromKanMainMine) {
                backgroundView.setBackgroundColor(Color.parseColor("#FAFAFA"));
            } else {
                backgroundView.setBackgroundDrawable(null);
            }
        }
    }

    /**
     * Paints the info and stats sections from the cached GlobalUser entity right away, without
     * waiting for the network, then starts the coin, song-sheet, team-message and account checks.
     * It also runs on logout, so every step must cope with a logged-out user and a null entity.
     * actionButton must already have been found, so this method may only run after initTopBar.
     */
    private void refreshUserInfo() {
        FxUserInfoEntity userInfo = GlobalUser.getUserInfo();
        updateUserInfo(userInfo);
        updateUserStats(userInfo);
        updateStarCoinText();
        loadSongSheet();
        loadTeamMessage();
        loadAccountData();
        com.zaltatro.fanxing.allinone.watch.information.helper.NumberFontHelper infoHelper = com.zaltatro.fanxing.allinone.watch.information.helper.NumberFontHelper.getInstance(getActivity());
        // Gives the four count texts the shared number typeface. The call is repeated on each
        // refresh, which is harmless.
        infoHelper.applyTypeface(infoHelper.getTypeface(), new TextView[]{followCountText, fansCountText, managerCountText, guardCountText});
        actionButton.setVisibility(!FeatureConfig.isActionEntryEnable() ? View.GONE : View.VISIBLE);
    }

    private void loadAccountData() {
        if (accountPresenter == null) {
            accountPresenter = new com.zaltatro.fanxing.allinone.user.account.AccountBanChecker(getActivity());
            accountPresenter.setCallback(new AccountBanContract.Callback() {
                @Override
                public void onConfirm() {
                    getActivity().onBackPressed();
                }

                @Override
                public void onCancel() {
                    getActivity().onBackPressed();
                }
            });
        }
        // Runs the account-ban check for the current account id. The last argument is true only on
        // a standalone page.
        accountPresenter.check(GlobalUser.getKugouId(), false, !isFromKanMainMine);
    }

    /**
     * When the fragment is shown again, onRefreshData starts a refresh. The views change later,
     * when the resulting LoginUserInfoEvent arrives, not here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FanxingLog.debug("FxUserInfoFragment", "onHiddenChanged hidden = " + hidden);
        if (!hidden) {
            onRefreshData();
        }
    }

    /**
     * In standalone mode the activity resume is the visibility signal, so it sets the flag and
     * reports the page-show event. The browser delegate is always visible on a standalone page;
     * when embedded it follows isFragmentResumed. Example: embedded tab not selected, so the flag
     * is false and the browser stays hidden even though the activity resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshRechargeState();
        if (isStandalonePage) {
            isFragmentResumed = true;
            reportPageShow();
        }
        if (browserPresenter != null) {
            browserPresenter.setVisible(!isStandalonePage ? isFragmentResumed : true);
        }
    }

    /**
     * The browser delegate is always hidden on pause. The flag is cleared only in standalone mode,
     * so an embedded page that was selected before the pause shows its browser again on the next
     * onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isStandalonePage) {
            isFragmentResumed = false;
        }
        if (browserPresenter != null) {
            browserPresenter.setVisible(false);
        }
    }

    /**
     * Visibility callback used when the page is embedded. It marks the page visible, reports the
     * page-show event and shows the browser delegate.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        isFragmentResumed = true;
        reportPageShow();
        if (browserPresenter != null) {
            browserPresenter.setVisible(true);
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        isFragmentResumed = false;
        if (browserPresenter != null) {
            browserPresenter.setVisible(false);
        }
    }

    /**
     * Releases what the page started. It cancels pendingCall and outstanding requests, releases
     * the recharge-state manager, and ends a still-open MINE_USER_INFO measurement as a failure,
     * since that measurement is otherwise closed only by a LoginUserInfoEvent with mType 2 or 0.
     * Each delegate is detached before it is destroyed and then set to null, so any later callback
     * sees null and skips it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        com.zaltatro.common.skinpro.manager.SkinChangeNotifier.getInstance().unregister(this);
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        cancelRequests();
        com.zaltatro.fanxing.pro.imp.recharge.RechargeStateManager.getInstance(mActivity).release();
        if(ApmDataEnum.MINE_USER_INFO.isStarted()) {
            ApmDataEnum.MINE_USER_INFO.endFail();
        }
        if(accountPresenter != null) {
            accountPresenter.onDestroy();
        }
        if (browserPresenter != null) {
            browserPresenter.detachView();
            browserPresenter.onDestroy();
            browserPresenter = null;
        }
        if (menuPresenter != null) {
            menuPresenter.detachView();
            menuPresenter.onDestroy();
            menuPresenter = null;
        }
        if (userInfoPresenter != null) {
            userInfoPresenter.detachView();
            userInfoPresenter.onDestroy();
            userInfoPresenter = null;
        }
        if (singerLevelDialog != null && singerLevelDialog.isShowing())
        {
            singerLevelDialog.dismiss();
            singerLevelDialog = null;
        }
    }

    /**
     * Keys are the item keys from MeCommonItemData's default item list; a key not listed here is
     * ignored. Most cases open their page only when GlobalUser.isLogin is true and otherwise start
     * the login flow. The statistics event is sent before or after that check depending on the
     * case, so some events are counted for logged-out taps as well.
     */
    @Override
    public void onItemClick(String key, MeCommonItemLayout itemLayout) {
        switch (key) {
            case "START_CENTER_KEY":
                if (GlobalUser.isLogin()) {
                    com.zaltatro.fanxing.allinone.common.statistics.FxStatistics.onEvent(getActivity(), "fx_homepage_anchorcentre");
                    openStarCenter();
                } else {
                    CommonHelper.startLogin(getActivity());
                }
                break;
            case "DYNAMIC_KEY":
                if (GlobalUser.isLogin()) {
                    FxUserInfoEntity userInfo = GlobalUser.getUserInfo();
                    if(userInfo != null) {
                        MainSdkProxy.getInstance().openDynamics(getActivity(), true, GlobalUser.getKugouId(), userInfo.getNickName());
                        // First visit clears the new-dynamics hint: the stored flag keeps
                        // updateDynamicsTip from showing the second line again, and the second
                        // line and red point are hidden at once. If the second line is already
                        // hidden, nothing is stored.
                        MeCommonItemLayout dynamicsItem = menuPresenter.getItemView("DYNAMIC_KEY");
                        if(dynamicsItem != null && dynamicsItem.getItemSecondTv().getVisibility() == View.VISIBLE) {
                            SpUtils.put(getActivity(), dynamicsTipsKey, true);
                            dynamicsItem.setSecondTextVisible(false);
                            dynamicsItem.setRedPointVisible(false);
                        }
                    }
                } else {
                    CommonHelper.startLogin(getActivity());
                }
                com.zaltatro.fanxing.allinone.common.statistics.FxStatistics.onEvent(getActivity(), "fx_mine_dynamic_click");
                com.zaltatro.fanxing.allinone.common.statistics.FxStatistics.onEvent(getActivity(), com.zaltatro.fanxing.allinone.common.statistics.FxStatistics.MINE_DYNAMIC_CLICK);
                break;
            case "WORKS_KEY":
                if (GlobalUser.isLogin()) {
                    // Clears the works tracker's source before opening the works page, so the
                    // visit is not attributed to an earlier source.
                    com.zaltatro.fanxing.allinone.watch.works.tracker.WorksTracker.setSource((String) null);
                    openMyWorks();
                } else {
                    CommonHelper.startLogin(getActivity());
                }
                com.zaltatro.fanxing.allinone.common.statistics.FxStatistics.onEvent(getActivity(), "fx_homepage_works");
                break;
            case "SHOP_KEY":
                UmsReporter.onEvent(mActivity, "fx_click_home_my_mall");
                com.zaltatro.fanxing.allinone.common.statistics.FxStatistics.onEvent(getActivity(), "fx_homepage_mall");
                if (GlobalUser.isLogin()) {
                    openMall();
                } else {
                    CommonHelper.startLogin(getActivity());
                }
                break;
            case "DYAMOND_CLUD_KEY":
                if (GlobalUser.isLogin()) {
                    MainSdkProxy.getInstance().openWebPage(getActivity(), FxConfig.getDiamondClubUrl(), "", true, false, true);
                } else {
                    CommonHelper.startLogin(getActivity());
                }
                com.zaltatro.fanxing.allinone.common.statistics.FxStatistics.onEvent(getActivity(), "fx_goldlord_personal_click");
                break;
            case "CAR_KEY":
                UmsReporter.onEvent(mActivity, "fx_my_car_click");
                if (GlobalUser.isLogin()) {
                    openMyCar();
                } else {
                    CommonHelper.startLogin(getActivity());
                }
                break;
            case "BOSS_KEY":
                com.zaltatro.fanxing.allinone.common.statistics.FxStatistics.onEvent(getActivity(), "fx_homepage_boss");
                if (GlobalUser.isLogin()) {
                    openBossTeam();
                } else {
                    CommonHelper.startLogin(getActivity());
                }
                break;
			// Sends the same homepage boss event as BOSS_KEY, followed by the sales-live click
			// event with an empty map. The buyer URL comes from UrlProvider, with a built-in
			// fallback when it is empty. The account id is appended as a query parameter, joined
			// with '&' when the URL already has a query and with '?' otherwise. Example: base
			// "…/buyer.html" with id 123 gives "…/buyer.html?kugouId=123"; "…?a=1" gives
			// "…?a=1&kugouId=123".
			case "SALES_LIVE":
				com.zaltatro.fanxing.allinone.common.statistics.FxStatistics.onEvent(getActivity(), "fx_homepage_boss");
				if (GlobalUser.isLogin()) {
					HashMap<String, String> dynamicMap = new HashMap<>();
					com.zaltatro.fanxing.allinone.common.statistics.FxStatistics.onEventWithMap(mActivity,
						com.zaltatro.fanxing.allinone.common.statistics.FAStatisticsKey.SALES_LIVE_CLICK.getKey(), dynamicMap);
					String loginUrl = com.zaltatro.fanxing.allinone.common.network.http.UrlProvider.getInstance().getUrl(UrlKey.SALES_LIVE_BUYER);
                    if (TextUtils.isEmpty(loginUrl)) {
                        loginUrl = "https://m.example/cterm/ssr/live-sale/m/views/buyer.html" ;
                    }
                    String jumpUrl;
                    String SALE_LIVE_PARAM = "kugouId=";
                    if (loginUrl.contains("?")) {
                        jumpUrl = loginUrl + "&" + SALE_LIVE_PARAM + GlobalUser.getKugouId();
                    } else {
                        jumpUrl = loginUrl + "?" + SALE_LIVE_PARAM + GlobalUser.getKugouId();
                    }
					MainSdkProxy.getInstance().openBrowser(mActivity, "", jumpUrl,
						true, "/KugouBrowser",
						FxConfig.isSalesLiveBrowserEnable());

				} else {
					CommonHelper.startLogin(getActivity());
				}
				break;
            case "RED_POKECT_KEY":
                UmsReporter.onEvent(mActivity, "fx_my_redPacket_history_click");
                if (GlobalUser.isLogin()) {
                    openRedPacketHistory();
                } else {
                    CommonHelper.startLogin(getActivity());
                }
                break;
            // Opens the youth-mode page through PageRouter by numeric page id, with no login
            // check.
            case "YOUNG_KEY":
                com.zaltatro.fanxing.allinone.common.statistics.FxStatistics.onEvent(getActivity(), "fx_homepage_install_young");
                com.zaltatro.fanxing.router.PageRouter.getInstance().startPage(getHostContext(), 514213598);
                break;
            case "SERVICE_CENTER_KEY":
                // 未登录或者登录都可以跳转
                if (com.zaltatro.fanxing.allinone.common.click.ClickHelper.isNotFastClick()) {
                    com.zaltatro.fanxing.allinone.common.statistics.FxStatistics.onEvent(getActivity(), "fx_mine_customercenter_click");
                    String ServiceUrl = com.zaltatro.common.config.ConfigManager.getInstance().getString(com.zaltatro.android.app.config.ConfigKeys.FX_SERVICE_CENTER_URL);
                    if (TextUtils.isEmpty(ServiceUrl))
                        ServiceUrl = "https://m.example/pub/mkefu/index.html";
                    BrowserLauncher.open(getActivity(), "", ServiceUrl, true);
                }
                break;
            case "SETTING_KEY":
                com.zaltatro.fanxing.allinone.common.statistics.FxStatistics.onEvent(getHostContext(), "fx_my_setings_privacy_click");
                if (GlobalUser.isLogin()) {
                    openPrivacySetting();
                } else {
                    CommonHelper.startLogin(getActivity());
                }
                break;
            case "FEEDBACK_KEY":
                UmsReporter.onEvent(mActivity, "fx_my_advice_feedback_click");
                if (GlobalUser.isLogin()) {
                    openFeedback();
                } else {
                    CommonHelper.startLogin(getActivity());
                }
                break;
            case "MY_LIVE_TICKET":
                // The fast-click filter and the statistics event come before the login check, so a
                // logged-out tap is still counted. The ticket URL comes from UrlProvider, with a
                // built-in fallback when it is empty.
                if (com.zaltatro.fanxing.allinone.common.click.ClickHelper.isNotFastClick()) {
                    com.zaltatro.fanxing.allinone.common.statistics.FxStatistics.onEvent(getActivity(), com.zaltatro.fanxing.allinone.common.statistics.FAStatisticsKey.MY_TICKET_CLICK.getKey());
                    if (GlobalUser.isLogin()) {
                        String ticketUrl = com.zaltatro.fanxing.allinone.common.network.http.UrlProvider.getInstance().getUrl(UrlKey.MY_TICKET);
                        if (TextUtils.isEmpty(ticketUrl)) {
                            ticketUrl = "https://m.example/cterm/program_subject/m/views/ticket.html?page=mytickets";
                        }
                        BrowserLauncher.open(getActivity(), "我的门票", ticketUrl, true);
                    } else {
                        CommonHelper.startLogin(getActivity());
                    }
                }
                break;
        }
    }

    @Override
    public void onItemLongClick(String key, MeCommonItemLayout itemLayout) {

    }

    /**
     * The history entry is handled first and is the only view here that works without a login.
     * Every other view requires a positive account id, otherwise the login and registration
     * activity is opened. This is a different test from the GlobalUser.isLogin check that the menu
     * items use. Editing the profile also needs a network connection, and a tap on an unknown id
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fx_mime_medal_root) {
            openHistory();
            UmsReporter.onEvent(getActivity(), "fx_click_my_history_login");
            com.zaltatro.fanxing.allinone.common.statistics.FxStatistics.onEvent(v.getContext(), com.zaltatro.fanxing.allinone.common.statistics.FxStatistics.MINE_HISTORY_CLICK);
            return;
        }
        if (GlobalUser.getKugouId() <= 0) {
            startActivity(new Intent(mActivity, KgUserLoginAndRegActivity.class));
            return;
        }
        if (id == R.id.fx_mime_medal_container) {
            UmsReporter.onEvent(mActivity, "fx_click_home_my_starcoin");
            com.zaltatro.fanxing.allinone.common.statistics.FxStatistics.onEvent(getActivity(), "fx3_mine_star_coin_btn_click");
            openStarCoin();
        } else if (id == R.id.fx_mime_edit_my_info) {
            if (!AppEnvironment.isNetworkAvailable()) {
                NetworkTips.showNoNetwork(getActivity());
                return;
            }
            UmsReporter.onEvent(mActivity, "fx_fxzone_modify_information");
            openEditInfo();
        } else if (id == R.id.fx_mime_user_logo) {
            com.zaltatro.fanxing.allinone.common.statistics.FxStatistics.onEvent(getActivity(), "fx_homepage_picture");
            if (TipUtils.checkWithTip(getActivity())) {
                if (isEditMode || isFromKanMainMine) {
                    UmsReporter.onEvent(mActivity, "fx_fxzone_modify_information");
                    openEditInfo();
                } else {
                    UmsReporter.onEventWithValue(mActivity, "fx_click_fxzone_portrait", "1");
                    openPortrait();
                }
            }
        } else if (id == R.id.fx_mime_concern_layout) {
            UmsReporter.onEvent(mActivity, "fx_click_home_my_concern");
            openFollowList();
            SubscribeStatistics.onEvent(getHostContext(), "fx_mine_concern_btn_click");
        } else if (id == R.id.fx_mime_fans_layout) {
            com.zaltatro.fanxing.allinone.common.statistics.FxStatistics.onEvent(getActivity(), "fx3_mine_fans_btn_click");
            UmsReporter.onEvent(mActivity, "fx_click_home_my_fans");
            openFansList();
        } else if (id == R.id.fx_mime_manager_layout) {
            com.zaltatro.fanxing.allinone.common.statistics.FxStatistics.onEvent(getActivity(), com.zaltatro.fanxing.allinone.common.statistics.FxStatistics.MINE_MANAGER_CLICK);
            UmsReporter.onEvent(mActivity, "fx_click_home_my_manager");
            openManagerPage(getString(R.string.fx_room_seat_mg_my_mg), "manager");
        } else if (id == R.id.fx_mime_super_fans_layout) {
            com.zaltatro.fanxing.allinone.common.statistics.FxStatistics.onEvent(getActivity(), "fx_guard_mine_enter_btn_click");
            com.zaltatro.fanxing.allinone.common.statistics.FxStatistics.onEvent(getActivity(), "fx_guard_mine_enter_click");
            UmsReporter.onEvent(mActivity, "fx_click_home_my_superfans");
            openGuardPage();
        } else if (id == R.id.fx_mime_star_coin) {
            if (GlobalUser.getFanxingId() > 0 && GlobalUser.getKugouId() > 0) {
                com.zaltatro.fanxing.allinone.common.statistics.FxStatistics.onEvent(getActivity(), com.zaltatro.fanxing.allinone.common.statistics.FAStatisticsKey.MY_MEDAL_CLICK.getKey());
                MainSdkProxy.getInstance().openMedalWall(getActivity(), GlobalUser.getFanxingId(), GlobalUser.getKugouId(), 1, null);
            }
        } else if (id == R.id.fx_mime_singer_image) {
            openSingerLevelDialog();
        } else if (id == R.id.fx_mime_medal_image) {
            com.zaltatro.fanxing.allinone.user.medal.MedalPageHelper.open(getHostContext(), 2);
        } else if (id == R.id.fx_mine_king_view) {
            openStarPage("STARVIP");
        } else if (id == R.id.fx_mime_vip_image) {
            // The VIP page URL is picked from the user's current VIP level through LevelIconUtils.
            MainSdkProxy.getInstance().openVipPage((Context)getActivity(), LevelIconUtils.getVipPageUrl(GlobalUser.getVipLevel()));
        } else if (id == R.id.fx_mime_star_image) {
            openStarPage("STARLEVEL");
        } else if (id == R.id.fx_mime_rich_image) {
            openStarPage("RICHLEVEL");
        }
    }

    /**
     * Needs the cached user info; without it the method logs and returns. The dialog is created
     * once, full screen at the current screen size with showType 1, and whether the user has a
     * room is passed to the factory. On every call the data is rebuilt from FaGlobalUser and
     * GlobalUser and set on the dialog. After that, if the dialog is already showing or loading,
     * the method stops there and the URL is not loaded again.
     */
    private void openSingerLevelDialog()
    {
        if(GlobalUser.getUserInfo() == null)
        {
            AllinoneLog.d("FxUserInfoFragment", "openSingerLevelDialog show fail, mStarInfo is null");
            return;
        }
        if (singerLevelDialog == null)
        {
            singerLevelDialog = MainSdkProxy.getInstance().createSingerLevelDialog(getActivity(), GlobalUser.getUserInfo().getRoomId() > 0);
            if (singerLevelDialog != null)
            {
                WebDialogParams webDialogParams = WebDialogParams.create(getHostContext(), false);
                webDialogParams.showType = 1;
                webDialogParams.width = ScreenUtils.getScreenWidth(getHostContext());
                webDialogParams.height = ScreenUtils.getScreenHeight(getHostContext());
                singerLevelDialog.setParams(webDialogParams);
            }
        }
        if (singerLevelDialog != null)
        {
            com.zaltatro.fanxing.allinone.sdk.main.singerlevel.SingerLevelData bean = new com.zaltatro.fanxing.allinone.sdk.main.singerlevel.SingerLevelData();
            com.zaltatro.fanxing.allinone.common.user.entity.FaUserEntity userEntity = com.zaltatro.fanxing.allinone.common.global.FaGlobalUser.getUserEntity();
            bean.setUserId((long)userEntity.getUserId());
            bean.setKugouId(userEntity.getKugouId());
            bean.setRoomId(userEntity.getRoomId());
            bean.setNickName(userEntity.getNickName());
            bean.setUserLogo(userEntity.getUserLogo());
            bean.setRichLevel(userEntity.getRichLevel());
            bean.setStarLevel(userEntity.getStarLevel());


            // The listed singer fields are copied into a fresh SingerInfoEntity, so the dialog
            // receives its own object and not the instance held in the cached user info. A missing
            // singer info is treated as an empty one.
            SingerInfoEntity tmpSingerInfo = new SingerInfoEntity();
            SingerInfoEntity singerInfo = GlobalUser.getUserInfo().getSingerInfo() != null ? GlobalUser.getUserInfo().getSingerInfo() : new SingerInfoEntity();
            tmpSingerInfo.avatar = singerInfo.avatar;
            tmpSingerInfo.fansCount = singerInfo.fansCount;
            tmpSingerInfo.intro = singerInfo.intro;
            tmpSingerInfo.singerId = singerInfo.singerId;
            tmpSingerInfo.verifyMsg = singerInfo.verifyMsg;
            tmpSingerInfo.singerName = singerInfo.singerName;

            // Fallback singer-ext data, used only when the cached singer info has no singerExt.
            // Its level, duration, hot and next-hot values are taken from a newly constructed
            // live-room SingerExtEntity, so they are whatever that class's constructor leaves in
            // place.
            SingerExtEntity tmpSingerExt = new SingerExtEntity();
            com.zaltatro.fanxing.allinone.watch.liveroom.entity.SingerExtEntity singerExt = new com.zaltatro.fanxing.allinone.watch.liveroom.entity.SingerExtEntity();

            tmpSingerExt.setLevel(singerExt.getLevel());
            tmpSingerExt.setDuration(singerExt.getDuration());
            tmpSingerExt.setHot(singerExt.getHot());
            tmpSingerExt.setNextHot(singerExt.getNextHot());

            tmpSingerInfo.singerExt = singerInfo.singerExt != null ? singerInfo.singerExt : tmpSingerExt;
            bean.setSingerInfo(tmpSingerInfo);
            singerLevelDialog.setData(bean);

            if (singerLevelDialog.isShowing() || singerLevelDialog.isLoading())
            {
                AllinoneLog.e("FxUserInfoFragment", "show fail, because the view is showing");
                return;
            }

            // The singer-level URL comes from UrlProvider, with a built-in fallback when it is
            // empty, and the show_share=0 query is always appended before loading.
            String referUrl = com.zaltatro.fanxing.allinone.common.network.http.UrlProvider.getInstance().getUrl(UrlKey.SINGER_LEVEL);
            if (TextUtils.isEmpty(referUrl))
            {
                referUrl = "https://m.example/cterm/newSingerLevel/m/views/index.html";
            }
            referUrl += "?show_share=0";

            singerLevelDialog.loadUrl(referUrl);
        }
    }

    /**
     * The level page opens only when cached user info exists. Whether the user is logged in to the
     * platform is passed along.
     */
    private void openStarPage(String showType) {
        if (GlobalUser.getUserInfo() != null) {
            MainSdkProxy.getInstance().openLevelPage(mActivity, showType, GlobalUser.isFxLogin());
        }
    }

    /**
     * Runs only when checkLoginState reports both ids are ready. A loading indicator is shown
     * until one of the three callbacks runs. Each callback first returns if the fragment is no
     * longer valid, then hides the indicator. On success the boss red point is cleared, the team
     * info is saved and the team page is opened. On failure a toast is shown, falling back to the
     * generic data-error text when the server sends no message.
     */
    private void openBossTeam() {
        if (checkLoginState()) {
            showLoading();
            MainSdkProxy.getInstance().requestBossTeamInfo(new com.zaltatro.fanxing.allinone.sdk.main.bossteam.callback.BossTeamInfoCallback() {
                @Override
                public void onSuccess(BossTeamInfoEntity bossTeamInfoEntity) {
                    if (isFragmentInvalid()) {
                        return;
                    }
                    setBossRedPoint(false);
                    hideLoading();
                    MainSdkProxy.getInstance().saveBossTeamInfo(bossTeamInfoEntity);
                    MainSdkProxy.getInstance().openBossTeam(getHostContext(), bossTeamInfoEntity);
                }

                @Override
                public void onDataError() {
                    if (isFragmentInvalid()) {
                        return;
                    }
                    hideLoading();
                    ToastUtils.showRes(getActivity(), R.string.fx_data_error, 1);

                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    if (isFragmentInvalid()) {
                        return;
                    }
                    hideLoading();
                    errorMsg = TextUtils.isEmpty(errorMsg) ? getString(R.string.fx_data_error) : errorMsg;
                    ToastUtils.show(getActivity(), errorMsg, 1);
                }
            });
        }
    }

    /**
     * The user id is passed as a boxed Long, so Java overload resolution picks putExtra(String,
     * Serializable) rather than the primitive long overload.
     */
    private void openEditInfo() {
        Intent editMeIntent = new Intent(getActivity(), EditMyInfoActivity.class);
        Long userIdLong = new Long(GlobalUser.getFanxingId());
        editMeIntent.putExtra("cur_user_id", userIdLong);
        startActivity(editMeIntent);
    }

    protected void openStarCoin() {
        MainSdkProxy.getInstance().openStarCoinPage(getActivity());
    }

    /**
     * When this fragment has arguments, that same Bundle is reused and the title is written into
     * it. It goes to the works fragment with the EXTRA_FROM_ACTIVITY flag, which chooses how
     * startFragment opens it.
     */
    private void openMyWorks() {
        boolean openByActivity = false;
        if (checkLoginState()) {
            openByActivity = getArguments() != null && getArguments().getBoolean("EXTRA_FROM_ACTIVITY", false);
            Bundle arg = new Bundle();
            if (getArguments() != null)
                arg = getArguments();
            String worksTitle = "作品";
            arg.putString("title", worksTitle);
            startFragment(this, openByActivity, FxMyWorksFragment.class, arg);
        }
    }

    protected void openMall() {
    }

    private void openPrivacySetting() {
        startFragment(this, true, FxSettingPrivacyFragment.class, null);
    }

    private void openStarCenter() {
        startFragment(this, true, FxStarCenterFragment.class, null);
    }

    /**
     * Three outcomes. With no account id it opens the login and registration activity. With an
     * account id but no user id it starts GlobalUser.tryLogin and shows a "logging in, please
     * wait" toast. Only when both ids are positive does it return true.
     */
    private boolean checkLoginState() {
        boolean isLogin = false;
        if (GlobalUser.getKugouId() <= 0) {
            startActivity(new Intent(mActivity, KgUserLoginAndRegActivity.class));
        } else if (GlobalUser.getFanxingId() <= 0) {
            GlobalUser.tryLogin(mActivity);
            ToastUtil.showToast(mActivity, "示例直播正在登录中，请稍后");
        } else
            isLogin = true;
        return isLogin;
    }

    /**
     * Like openMyWorks, it reuses this fragment's own arguments Bundle when there is one, adding
     * the user id and the title. A user who owns a room (room id above zero) gets the star guard
     * page; anyone else gets the user guard page. The title is the same in both cases.
     */
    private void openGuardPage() {
        boolean openByActivity = false;
        if (getArguments() != null)
            openByActivity = getArguments().getBoolean("EXTRA_FROM_ACTIVITY", false);

        Bundle arg = new Bundle();
        if (getArguments() != null)
            arg = getArguments();
        arg.putInt("userId", GlobalUser.getFanxingId());
        FxUserInfoEntity myInfo = GlobalUser.getUserInfo();
        if (myInfo != null && myInfo.getRoomId() > 0) {
            arg.putString("title", "豆粉/守护");
            MainSdkProxy.getInstance().openStarGuardPage(this, openByActivity, arg);
        } else {
            String title = "豆粉/守护";
            arg.putString("title", title);
            MainSdkProxy.getInstance().openUserGuardPage(this, openByActivity, arg);
        }
    }

    /**
     * Loads the user's medal list with a GET request keyed by USER_MEDAL_LIST, sending the source,
     * both ids, the app id, the token and the device id. A success passes the list to
     * updateMedalBadge, and a failure passes null, which hides the badge. A network error leaves
     * the badge as it was.
     */
    private void loadMedalList() {
        com.zaltatro.fanxing.core.common.http.FxHttpClient.getInstance().newGet()
                .url("https://service.example/userspace/getMedalList")
                .configKey(UrlKey.USER_MEDAL_LIST).param("source", "1")
                .param("userId", String.valueOf(GlobalUser.getFanxingId()))
                .param("kugouId", String.valueOf(GlobalUser.getKugouId()))
                .param("appid", String.valueOf(com.zaltatro.fanxing.allinone.common.config.AppInfo.appId)).param("token", GlobalUser.getToken())
                .param("deviceId", CommonHelper.getDeviceId())
                .request(new com.zaltatro.fanxing.allinone.network.callback.ListCallback<UserMedalEntity>() {
                    @Override
                    public void onSuccess(List<UserMedalEntity> medalEntries) {
                        if (isFragmentInvalid()) return;
                        updateMedalBadge(medalEntries);
                    }

                    @Override
                    public void onFail(Integer integer, String error) {
                        if (isFragmentInvalid()) return;
                        updateMedalBadge(null);
                    }

                    @Override
                    public void onNetworkError() {
                    }
                });
    }

    /**
     * The badge is shown only when the list contains a medal whose medalId is 1. Example: ids [3,
     * 1] show it; ids [3] or an empty or null list hide it. The loop stops at the first match.
     */
    private void updateMedalBadge(List<UserMedalEntity> medalEntities) {
        if (isFragmentInvalid() || medalImage == null) {
            return;
        }
        if (medalEntities == null || medalEntities.isEmpty()) {
            medalImage.setVisibility(View.GONE);
            return;
        }
        int medalId = 1;
        boolean showMedal = false;
        for (UserMedalEntity medal : medalEntities) {
            if (medal.medalId == medalId) {
                showMedal = true;
                break;
            }
        }
        if (showMedal) {
            medalImage.setVisibility(View.VISIBLE);
        } else {
            medalImage.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only when the user id is positive. A network error is passed on to onFail with code
     * 100000, so the count is reset the same way as on any other failure. Both callbacks skip the
     * update once the activity is gone or finishing.
     */
    private void loadMedalContainer() {
        if (GlobalUser.getFanxingId() > 0) {
            com.zaltatro.fanxing.allinone.user.space.protocol.MedalListProtocol userMedalApi = new com.zaltatro.fanxing.allinone.user.space.protocol.MedalListProtocol(getActivity());
            userMedalApi.request(GlobalUser.getFanxingId(), new com.zaltatro.fanxing.allinone.network.FxNetwork.Callback<MedalContainerEntity>() {
                @Override
                public void onSuccess(MedalContainerEntity entity) {
                    if (getActivity() != null && !getActivity().isFinishing())
                        updateMedalCount(entity);
                }

                @Override
                public void onFail(Integer code, String message) {
                    if (getActivity() != null && !getActivity().isFinishing())
                        updateMedalCount(null);
                }

                @Override
                public void onNetworkError() {
                    onFail(100000, null);
                }
            });
        }
    }

    /**
     * Makes the star-coin entry visible on every call, even when entity is null, then totals the
     * lit medals in the star and user lists. Example: star list lights [1, 0, 1] and user list [1]
     * give 3, shown as "3枚"; a total of 0 hides the count text.
     */
    private void updateMedalCount(MedalContainerEntity entity) {
        if (isFragmentInvalid()) return;
        if (!contentLoaded) return;
        starCoinView.setVisibility(View.VISIBLE);
        int count = 0;
        if (entity != null) {
            count += countLightMedals(entity.starMedalList);
            count += countLightMedals(entity.userMedalList);
        }
        if (count == 0) {
            medalCountText.setVisibility(View.GONE);
        } else {
            medalCountText.setVisibility(View.VISIBLE);
            medalCountText.setText(count + "枚");
        }
    }

    /**
     * Counts non-null entries whose medallight is exactly 1. The list is walked from the end, but
     * the total does not depend on the order. A null or empty list gives 0.
     */
    private int countLightMedals(List<MedalEntity> list) {
        int count = 0;
        if (list != null && !list.isEmpty()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i) != null && list.get(i).medallight == 1)
                    count++;
            }
        }
        return count;
    }

    /**
     * Both views are hidden first, so stale state never survives a repaint. The level badge needs
     * a non-zero singer id, a singerExt, and SingerLevelHelper.shouldShowLevel to agree. The
     * verify text needs a positive singer id, and when it is not shown the badge is hidden again.
     * Example: singerId −5 may pass the first check, but the else branch hides the badge, so in
     * effect the badge needs a positive id.
     */
    private void updateSingerInfo(FxUserInfoEntity entity) {
        verifyText.setVisibility(View.GONE);
        singerLevelBadge.setVisibility(View.GONE);
        if (entity != null && entity.getSingerInfo() != null && entity.getSingerInfo().singerId != 0) {
            SingerExtEntity singerExtEntity = entity.getSingerInfo().singerExt;
            if (singerExtEntity != null && SingerLevelHelper
                    .shouldShowLevel(entity.getSingerInfo().singerId, singerExtEntity.getLevel(), singerExtEntity.getDuration())) {
                singerLevelBadge.setVisibility(View.VISIBLE);
                singerLevelBadge.setImageResource(SingerLevelHelper.getLevelIconRes(singerExtEntity.getLevel()));
            }
        }

        SingerInfoEntity info = entity != null ? entity.getSingerInfo() : null;
        if (info != null && info.singerId > 0 && verifyText != null) {
            verifyText.setVisibility(View.VISIBLE);
            String followStr = "示例认证：";
            // The verify line is a fixed prefix followed by the server's verifyMsg, or a default
            // singer label when verifyMsg is empty.
            String followed =
                    followStr + (TextUtils.isEmpty(info.verifyMsg) ? "认证歌手" : info.verifyMsg);
            verifyText.setText(followed);
        } else {
            singerLevelBadge.setVisibility(View.GONE);
            verifyText.setVisibility(View.GONE);
        }
    }

    /**
     * The follow list, the star-center item and the works subtitle are refreshed before the login
     * branch. For a logged-in user with info, the avatar URL is resized to 200x200, processed, and
     * loaded by Glide with a placeholder, an error drawable and a blur transform. The name gets a
     * 12dp top padding when info.isEmpty() is true. The follow and fans counts and the rich and
     * star badges are filled in. The logged-out branch resets every part to zeros, placeholders or
     * hidden.
     */
    private void updateUserInfo(FxUserInfoEntity info) {
        if (!isAlive()) {
            return;
        }
        updateUserInfoPresenter();
        updateStartCenterVisibility();
        updateWorksSubtitle();
        if (GlobalUser.isLogin() && info != null) {
            infoContainer.setVisibility(View.VISIBLE);
            String bigLogoUrl = ImageUrlBuilder.getSizedUrl(info.getUserLogo(),
                    "200x200");
            String logoUrl = ImageUrlUtils.processUrl(bigLogoUrl);
            com.bumptech.glide.Glide.with(this).load(logoUrl).placeholder(R.drawable.fx_user_info_default_icon)
                    .error(R.drawable.fx_mine_user_avatar).transform(new BlurTransformation(mActivity))
                    .into(userLogoImage);
            userNameText.setPadding(0, info.isEmpty() ? DisplayUtils.dip2px(getHostContext(), 12) : 0, 0, 0);
            userNameText.setText(info.getNickName());
            followCountText.setVisibility(View.VISIBLE);
            followCountText.setText(formatCountText(info.getFollowCount()));
            fansCountText.setVisibility(View.VISIBLE);
            fansCountText.setText(formatCountText(info.getFansCount()));
            richLevelBadge.setVisibility(View.VISIBLE);
            LevelIconUtils.setRichLevelIcon(mActivity, info.getRichLevel(), richLevelBadge);
            starLevelBadge.setVisibility(View.VISIBLE);
            LevelIconUtils.setStarLevelIcon(mActivity, info.getStarLevel(), starLevelBadge);
            // King info comes from the nested LoginUserInfo here. updateUserStats sets it again
            // from ExtUserInfo, so the later of the two calls decides what the king view shows.
            LoginUserInfo userInfoEntity = info.getUserInfo();
            if (userInfoEntity != null)
                kingView.setKingInfo(userInfoEntity.starvipType, userInfoEntity.starvipLevel, false, userInfoEntity.kingName);

        } else {
            // Passing null resets the medal views. updateMedalCount(null) still makes the
            // star-coin entry visible and hides the count, and updateMedalBadge(null) hides the
            // badge.
            updateMedalCount(null);
            updateMedalBadge(null);
            userLogoImage.setImageResource(R.drawable.fx_user_info_default_icon);
            userNameText.setPadding(0, ScreenUtils.dip2px(getHostContext(), 12), 0, 0);
            userNameText.setText("登录/注册");
            followCountText.setVisibility(View.VISIBLE);
            followCountText.setText(formatCountText(0));
            fansCountText.setVisibility(View.VISIBLE);
            fansCountText.setText(formatCountText(0));
            richLevelBadge.setVisibility(View.GONE);
            starLevelBadge.setVisibility(View.GONE);
            kingView.setVisibility(View.GONE);

            infoContainer.setVisibility(View.GONE);
            medalCountText.setText("");
            medalCountText.setVisibility(View.GONE);
            firstRechargeText.setText("");
            firstRechargeText.setVisibility(View.GONE);
        }
    }

    /**
     * Repaints the counters that the mType 1 and 3 user-info events cover. The manager count is
     * the user's admin count plus their manager count, so, for example, 2 and 3 show as 5.
     */
    private void updateUserStats(FxUserInfoEntity info) {
        if (!isAlive()) {
            return;
        }
        updateStartCenterVisibility();
        updateWorksSubtitle();
        if (GlobalUser.isLogin() && info != null) {
            ExtUserInfo extUserInfoEntity = info.getExtInfo();
            if (extUserInfoEntity != null) {
                kingView.setKingInfo(extUserInfoEntity.getStarvipType(), extUserInfoEntity.getStarvipLevel(), false,
                        extUserInfoEntity.getKingName());
            }
            managerCountText.setVisibility(View.VISIBLE);
            managerCountText.setText(formatCountText(info.getMyAdminCount() + info.getManagerCount()));

            // The short room id is used when it is positive, otherwise the room id. Room owners
            // see how many guard them (guardMePlusCount); everyone else sees how many they guard
            // (myGuardPlusCount). Example: short id 0 and room id 88 give 88, so the room-owner
            // count is shown.
            long guardRoomId = info.getShortRoomId() > 0 ? info.getShortRoomId() : info.getRoomId();
            guardCountText.setVisibility(View.VISIBLE);
            guardCountText.setText(guardRoomId > 0 ? formatCountText(info.getGuardMePlusCount())
                    : formatCountText(info.getMyGuardPlusCount()));
            // The VIP badge is hidden at level 0 or below, but its icon is set for any level.
            int vipLevel = info.getVipLevel();
            vipBadge.setVisibility(vipLevel > 0 ? View.VISIBLE : View.GONE);
            vipBadge.setImageResource(LevelIconUtils.getVipIconRes(mActivity, vipLevel));

            updateSingerInfo(info);
        } else {
            managerCountText.setVisibility(View.VISIBLE);
            managerCountText.setText(formatCountText(0));

            guardCountText.setVisibility(View.VISIBLE);
            guardCountText.setText(formatCountText(0));

            vipBadge.setVisibility(View.GONE);
            verifyText.setVisibility(View.GONE);
            singerLevelBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Event raised when the manager count changes elsewhere; the count is fetched again instead of
     * adjusted here.
     */
    public void onEventMainThread(RefreshManagerCountEvent event) {
        FanxingLog.info("mine-manager", "收到更新数量的事件。。");
        loadManagerCount();
    }

    /**
     * The count shown is managerCount plus manageRoomCount. A null entity, a failure or a network
     * error leaves the current text as it is.
     */
    private void loadManagerCount() {
        com.zaltatro.fanxing.allinone.watch.roomadmin.RoomAdminProtocol.requestManagerCount(
                new com.zaltatro.fanxing.allinone.network.callback.ObjectCallback<ManagerCountEntity>() {

                    @Override
                    public void onSuccess(ManagerCountEntity entity) {
                        if (isFragmentInvalid()) {
                            return;
                        }
                        if (entity == null) {
                            return;
                        }
                        int count = entity.managerCount + entity.manageRoomCount;
                        managerCountText.setText(formatCountText(count));
                    }

                    @Override
                    public void onFail(Integer code, String msg) {

                    }

                    @Override
                    public void onNetworkError() {

                    }
                });
    }

    /**
     * The second line of the dynamics item is shown only to a user logged in to the platform who
     * has not yet opened dynamics while the hint was visible, as recorded under dynamicsTipsKey.
     */
    private void updateDynamicsTip() {
        if(menuPresenter != null) {
            MeCommonItemLayout dynamicsItem = menuPresenter.getItemView("DYNAMIC_KEY");
            if(dynamicsItem != null) {
                boolean showTip = (boolean) SpUtils.get(getActivity(), dynamicsTipsKey, false);
                dynamicsItem.setSecondTextVisible(GlobalUser.isFxLogin() && !showTip);
            }
        }
    }

    /**
     * When the follow-list delegate exists, it loads the follow list only if the cached info
     * carries a nested LoginUserInfo and the feature is still enabled; otherwise it hides the
     * list.
     */
    private void updateUserInfoPresenter() {
        if(userInfoPresenter != null) {
            FxUserInfoEntity userInfo = GlobalUser.getUserInfo();
            if(userInfo != null && userInfo.getUserInfo() != null && FeatureConfig.isFollowListEnable()) {
                userInfoPresenter.loadFollowList(userInfo.getUserInfo());
            } else {
                userInfoPresenter.updateVisibility(false);
            }
        }
    }

    /**
     * Room owners get a longer subtitle that adds song sheets to the list of work types; everyone
     * else gets the shorter list.
     */
    private void updateWorksSubtitle() {
        if(menuPresenter != null) {
            FxUserInfoEntity userInfo = GlobalUser.getUserInfo();
            MeCommonItemLayout worksItem = menuPresenter.getItemView("WORKS_KEY");
            if(worksItem != null) {
                String topic =  userInfo != null && userInfo.getRoomId() > 0 ? "MV、短视频、歌曲、歌单、专辑" : "MV、短视频、歌曲、专辑";
                worksItem.setSecondText(topic);
            }
        }
    }

    /**
     * The star-center item is visible only for a user whose cached info has a room id above zero;
     * with no cached info it is hidden.
     */
    private void updateStartCenterVisibility() {
        FxUserInfoEntity userInfo = GlobalUser.getUserInfo();
        boolean visible =  userInfo != null && userInfo.getRoomId() > 0;
        if(menuPresenter != null) {
            MeCommonItemLayout itemView = menuPresenter.getItemView("START_CENTER_KEY");
            if(itemView != null) {
                itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * For a logged-in user with coins, the label is the formatted balance followed by the
     * star-coin unit. With zero coins, the gift label is kept only if it is already showing,
     * placed there by updateFirstRechargeHint; otherwise the text is cleared and hidden. Example:
     * 0 coins and the text "12星币" give an empty, hidden label. A logged-out user always sees the
     * gift label.
     */
    private void updateStarCoinText() {
        if (!isAlive()) {
            return;
        }
        if (GlobalUser.isLogin()) {
            String showsStr = "";
            if (GlobalUser.getCoin() > 0) {
                showsStr = NumberFormatUtil.formatCoin(GlobalUser.getCoin()) + "星币";
            }
            if (TextUtils.isEmpty(showsStr) && firstRechargeGiftLabel
                    .equals(firstRechargeText.getText())) {
                showsStr = firstRechargeGiftLabel;
            }
            firstRechargeText.setText(showsStr);
            firstRechargeText.setVisibility(TextUtils.isEmpty(showsStr) ? View.GONE : View.VISIBLE);
        } else {
            firstRechargeText.setVisibility(View.VISIBLE);
            firstRechargeText.setText(firstRechargeGiftLabel);
        }
    }

    /**
     * After a logout the whole page is repainted from GlobalUser, which now takes the logged-out
     * branches, and the dynamics hint is re-evaluated.
     */
    public void onEventMainThread(LogoutSuccessEvent event) {
        if (event != null && isAlive() && getActivity() != null) {
            refreshUserInfo();
            updateDynamicsTip();
        }
    }

    /**
     * The boss-team item follows the FxConfig switch, and only its visibility is changed here.
     */
    private void updateBossVisibility() {
        if(menuPresenter != null) {
            MeCommonItemLayout itemLayout = menuPresenter.getItemView("BOSS_KEY");
            if(itemLayout != null) {
                itemLayout.setVisibility(FxConfig.isBossTeamEnable() ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void setBossRedPoint(boolean shows) {
        if(menuPresenter != null) {
            MeCommonItemLayout bossLayout = menuPresenter.getItemView("BOSS_KEY");
            if(bossLayout != null) {
                bossLayout.setRedPointVisible(shows);
            }
        }
    }

    /**
     * Raised when the embedded tab becomes visible. It marks the follow list as visible, starts a
     * refresh and, for a logged-in user, runs the account, recharge, song-sheet and team-message
     * checks.
     */
    public void onEventMainThread(KanMineVisiableEvent event) {
        if (event != null && isAlive() && getActivity() != null) {
            if(userInfoPresenter != null) {
                userInfoPresenter.setUserVisible(true);
            }
            onRefreshData();
            if (GlobalUser.isLogin()) {
                loadAccountData();
                refreshRechargeState();
                loadSongSheet();
                loadTeamMessage();
            }
        }
    }

    /**
     * The loaders run without a login check here. loadTeamMessage checks the login itself and
     * clears the boss red point when the user is logged out.
     */
    public void onEventMainThread(KGLoginSuccessEvent event) {
        if (event != null && isAlive() && getActivity() != null) {
            onRefreshData();
            loadAccountData();
            refreshRechargeState();
            loadSongSheet();
            loadTeamMessage();
        }
    }

    public void onEventMainThread(UpdateCoinEvent event) {
        if (event != null) {
            updateStarCoinText();
        }
    }

    /**
     * Only the nickname and its padding are updated at once, from the cached info. The rest of the
     * page waits for the LoginUserInfoEvent that follows.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        if (event != null) {
            loadAccountData();
            refreshRechargeState();
            loadSongSheet();
            loadTeamMessage();
            if (userNameText != null && GlobalUser.getUserInfo() != null) {
                userNameText.setPadding(0, GlobalUser.getUserInfo().isEmpty() ? DisplayUtils.dip2px(getHostContext(), 12) : 0, 0, 0);
                userNameText.setText(GlobalUser.getUserInfo().getNickName());
            }
        }
    }

    public void onEventMainThread(FxFollowEvent event) {
        if (event == null) {
            return;
        }
        onRefreshData();
        updateUserInfoPresenter();
    }

    public void onEventMainThread(UpdateRedDotEvent event) {
        if (event != null) {
            // Set only when event.method equals "SHOW_RED_DOT", ignoring case. Any other value,
            // including null, sets it to false.
            showRedDot = "SHOW_RED_DOT".equalsIgnoreCase(event.method);
        }
    }

    /**
     * A logged-out user gets the gift label directly. Otherwise the recharge state is requested,
     * and updateFirstRechargeHint runs twice: once right away with the cached state, and again
     * when the request returns.
     */
    private void refreshRechargeState() {
        if (!GlobalUser.isLogin()) {
            firstRechargeText.setVisibility(View.VISIBLE);
            firstRechargeText.setText(firstRechargeGiftLabel);
        } else {
            com.zaltatro.fanxing.pro.imp.recharge.RechargeStateManager.getInstance(mActivity).requestState(new com.zaltatro.fanxing.pro.imp.recharge.RechargeStateManager.Callback() {
                @Override
                public void onResult(UserRechargeState state) {
                    updateFirstRechargeHint();
                }
            });
            updateFirstRechargeHint();
        }
    }

    /**
     * Can only show the gift label, never hide it. All of these must hold: a cached recharge state
     * exists, it reports no recharge, the balance is zero or less, and the text view has been
     * found. Hiding the label again is left to updateStarCoinText.
     */
    @Override
    protected void updateFirstRechargeHint() {
        if (isFragmentInvalid()) {
            return;
        }
        if (com.zaltatro.fanxing.pro.imp.recharge.RechargeStateManager.getCachedState() != null
                && com.zaltatro.fanxing.pro.imp.recharge.RechargeStateManager.getCachedState().getHasRecharge() == 0
                && GlobalUser.getCoin() <= 0 && firstRechargeText != null) {
            firstRechargeText.setVisibility(View.VISIBLE);
            firstRechargeText.setText(firstRechargeGiftLabel);
        }
    }

    /**
     * Starts the MINE_USER_INFO timing. It is closed when a LoginUserInfoEvent with mType 2
     * (success) or 0 (failure) arrives, or as a failure in onDestroy. A logged-in user gets a
     * user-info and coin refresh. A logged-out user with an account id gets a login attempt
     * through GlobalUser using mode 2, and with no account id nothing is requested.
     */
    @Override
    protected void onRefreshData() {
        ApmDataEnum.MINE_USER_INFO.start();

        if (GlobalUser.isLogin()) {
            com.zaltatro.fanxing.base.global.UserInfoManager.getInstance().refresh();
            com.zaltatro.fanxing.coin.CoinManager.getInstance().refresh();
        } else {
            if(GlobalUser.getKugouId() > 0) {
                GlobalUser.loginByKugou(getActivity(), 2, null, null);
            }
        }
    }

    /**
     * mType decides the work. 1 repaints the info and the stats, and reloads medals, song sheet
     * and team messages. 2 does the info part and closes the timing as a success. 3 repaints only
     * the stats. 0 closes the timing as a failure and reports the event's error type and code. Any
     * mType still re-evaluates the dynamics hint.
     */
    public void onEventMainThread(LoginUserInfoEvent event) {
        if (event.mType == 1 || event.mType == 2) {
            FxUserInfoEntity mUserInfoEntity = GlobalUser.getUserInfo();
            updateUserInfo(mUserInfoEntity);
            onUserInfoUpdated(mUserInfoEntity, GlobalUser.getFanxingId());
            loadMedalContainer();
            loadMedalList();
            loadSongSheet();
            loadTeamMessage();
        }

        if (event.mType == 1 || event.mType == 3) {
            updateUserStats(GlobalUser.getUserInfo());
        }
        if ((event.mType == 2 || event.mType == 0) && ApmDataEnum.MINE_USER_INFO.isStarted()) {
            if (event.mType == 2) {
                ApmDataEnum.MINE_USER_INFO.endSuccess();

            } else {
                ApmDataEnum.MINE_USER_INFO.endFail();
                ApmDataEnum.MINE_USER_INFO_ERROR.reportError(null, null, event.errorType, "01", event.errorCode);
            }
        }
        updateDynamicsTip();
    }

    /**
     * The song-sheet request is sent only while the page is alive.
     */
    private void loadSongSheet() {
        if (isAlive()) {
            MainSdkProxy.getInstance().checkSongSheetNew(
                    new com.zaltatro.fanxing.allinone.sdk.main.songsheet.callback.SongSheetNewCallback() {
                        @Override
                        public void onResult(boolean hasNew) {
                        }

                        @Override
                        public void onFail() {
                        }
                    });
        }
    }

    /**
     * A logged-out user or a dead page clears the boss red point and sends no request. Otherwise
     * the red point follows the response's new-message flag. The callback is skipped if the
     * activity has gone away, and a failure or network error leaves the red point unchanged.
     */
    private void loadTeamMessage () {
        if (!isAlive() || !GlobalUser.isLogin()) {
            setBossRedPoint(false);
            return;
        }
        MainSdkProxy.getInstance().requestTeamHasNewMsg(
                new com.zaltatro.fanxing.allinone.network.callback.ObjectCallback<TeamHasNewMsgEntity>() {
                    @Override
                    public void onSuccess(TeamHasNewMsgEntity response) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        if (response != null && response.isHasNewMsg()) {
                            setBossRedPoint(true);
                        } else {
                            setBossRedPoint(false);
                        }
                    }

                    @Override
                    public void onFail(Integer code, String message) {
                    }

                    @Override
                    public void onNetworkError() {

                    }
                });
    }

    /**
     * A ban notification simply runs the account check again with the same parameters.
     */
    public void onEventMainThread(BanAccountEvent event) {
        if (event != null) {
            loadAccountData();
        }
    }

    /**
     * Opens the feedback screen in feedback mode for the current user id, with photo id 0.
     */
    private void openFeedback() {
        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
        intent.putExtra("type", com.zaltatro.fanxing.allinone.user.space.protocol.ReportRequest.ReportType.FEEDBACK);
        intent.putExtra("cur_user_id", GlobalUser.getFanxingId());
        intent.putExtra("photoId", 0l);
        startActivity(intent);
    }

    /**
     * When the current user follows someone, the cached follow count is bumped by one locally and
     * redrawn without asking the server. The follow list is refreshed even when there is no cached
     * user info.
     */
    public void onEventMainThread(AboutMeEvent event) {
        if (event != null && event.isAboutme && followCountText != null) {
            FxUserInfoEntity userInfo = GlobalUser.getUserInfo();
            if (userInfo != null) {
                userInfo.setFollowCount(userInfo.getFollowCount() + 1);
                followCountText.setText(formatCountText(userInfo.getFollowCount()));
            }
            updateUserInfoPresenter();
        }
    }

    /**
     * Negative counts are shown as 0. The digits get a fixed 19dip size, and a trailing
     * ten-thousand unit character is left out of the span so it keeps the view's own size.
     * Example: "1.2万" has length 4, so the span covers 0..3; "358" is spanned in full.
     */
    private SpannableString formatCountText(int count) {
        String cuontString = count >= 0 ? CountFormatUtils.format(count) : CountFormatUtils.format(0);
        SpannableString str = new SpannableString(cuontString);
        int end = cuontString.endsWith("万") ? cuontString.length() - 1 : cuontString.length();
        str.setSpan(new AbsoluteSizeSpan(19, true), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }

    private void reportPageShow() {
        com.zaltatro.fanxing.allinone.common.statistics.FxStatistics.onEvent(getActivity(), "fx_homepag_show");
    }

    /**
     * Skin callbacks can arrive off the main thread, so the two background updates are posted
     * through runOnUiThread. They are dropped when the fragment has no activity.
     */
    @Override
    public void onSkinLoaded(Resources resources, String skinName, SkinType skinType,
                  com.zaltatro.common.skinpro.manager.SkinLoadResult result) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initHeaderBackground();
                    updateRootBackground();
                }
            });
        }
    }


    /**
     * A change of skin by name re-applies the header and root backgrounds the same way as a skin
     * load, on the UI thread.
     */
    @Override
    public void onSkinChangedByName(String s, int i, SkinType skinType) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initHeaderBackground();
                    updateRootBackground();
                }
            });
        }
    }
}
