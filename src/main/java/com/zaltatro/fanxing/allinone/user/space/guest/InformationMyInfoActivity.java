/*
 * Builds a user profile screen. It reads the target user's ids from the intent and shows a sticky
 * header above a four-tab pager. It then loads the profile and, from that result, starts follow-up
 * requests for follow state, follow settings, medals, the live forecast and guard data, which feed
 * the header delegates and the tabs. Following and unfollowing go through confirmation dialogs and
 * server protocols, then broadcast the outcome on EventBus. A background HandlerThread runs
 * blacklist calls and message-session lookups and returns toasts through a main-thread handler.
 * onCreate runs its setup in a fixed order because each step reads what the previous one created.
 */
package com.zaltatro.fanxing.allinone.user.space.guest;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltatro.android.app.event.DynamicsPlayStateEvent;
import com.zaltatro.android.app.fanxing.FxOpenPushDialogEvent;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.ViewPager;
import com.zaltatro.common.base.page.PageKey;
import com.zaltatro.common.base.page.PageKeyUtils;
import com.zaltatro.common.base.trace.PageInfo;
import com.zaltatro.common.msgcenter.dao.MsgSessionDao;
import com.zaltatro.common.msgcenter.entity.MsgSessionEntity;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.userCenter.UserRelationEvent;
import com.zaltatro.common.userinfo.blacklist.BlacklistProtocol;
import com.zaltatro.common.userinfo.blacklist.model.BlacklistResult;
import com.zaltatro.common.utils.DisplayUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.toast.KGToast;
import com.zaltatro.fanxing.allinone.common.base.DeviceEnv;
import com.zaltatro.fanxing.allinone.common.config.AppConfig;
import com.zaltatro.fanxing.allinone.common.config.FxConfig;
import com.zaltatro.fanxing.allinone.common.login.FollowLoginHelper;
import com.zaltatro.fanxing.allinone.common.network.http.UrlKeys;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.user.entity.MedalContainerEntity;
import com.zaltatro.fanxing.allinone.common.utils.DelayLoadingDialog;
import com.zaltatro.fanxing.allinone.common.utils.DialogUtils;
import com.zaltatro.fanxing.allinone.common.utils.ToastHelper;
import com.zaltatro.fanxing.allinone.network.NetworkCallbacks;
import com.zaltatro.fanxing.allinone.network.callback.ListCallback;
import com.zaltatro.fanxing.allinone.network.callback.ObjectCallback;
import com.zaltatro.fanxing.allinone.sdk.main.beanFan.entity.GuardDetailEntity;
import com.zaltatro.fanxing.allinone.sdk.main.beanFan.entity.LittleGuardCountEntity;
import com.zaltatro.fanxing.allinone.sdk.main.beanFan.entity.LittleGuardDetailEntity;
import com.zaltatro.fanxing.allinone.sdk.main.beanFan.event.OpenBeanfansEvent;
import com.zaltatro.fanxing.allinone.sdk.main.beanFan.view.BeanFanView;
import com.zaltatro.fanxing.allinone.sdk.main.beanFan.view.callback.BeanFanCallback;
import com.zaltatro.fanxing.allinone.sdk.main.browser.BrowserDialog;
import com.zaltatro.fanxing.allinone.sdk.main.dialog.DialogCallback;
import com.zaltatro.fanxing.allinone.sdk.main.feature.view.FeatureView;
import com.zaltatro.fanxing.allinone.sdk.main.scroll.listener.ScrollHost;
import com.zaltatro.fanxing.allinone.sdk.main.subscribe.view.SubscribeView;
import com.zaltatro.fanxing.allinone.sdk.user.callback.BooleanCallback;
import com.zaltatro.fanxing.allinone.sdk.user.entity.MedalEntity;
import com.zaltatro.fanxing.allinone.sdk.user.follow.entity.SGetIsFollow;
import com.zaltatro.fanxing.allinone.sdk.user.space.BaseUserSpaceTabFragment;
import com.zaltatro.fanxing.allinone.sdk.user.space.TabFragmentCallback;
import com.zaltatro.fanxing.allinone.sdk.user.space.UserSpaceHost;
import com.zaltatro.fanxing.allinone.user.FollowSettingEntity;
import com.zaltatro.fanxing.allinone.user.GetFollowSettingProtocol;
import com.zaltatro.fanxing.allinone.user.check.UserBlockChecker;
import com.zaltatro.fanxing.allinone.user.entity.UserMedalEntity;
import com.zaltatro.fanxing.allinone.user.follow.FriendFollowEvent;
import com.zaltatro.fanxing.allinone.user.follow.protocol.FollowStateProtocol;
import com.zaltatro.fanxing.allinone.user.music.song.AudioPlayer;
import com.zaltatro.fanxing.allinone.user.space.guest.protocol.MedalCountProtocol;
import com.zaltatro.fanxing.allinone.user.space.guest.widget.FxStickyNavLayout;
import com.zaltatro.fanxing.allinone.user.space.guest.widget.KanInfoSwipeTabView;
import com.zaltatro.fanxing.allinone.watch.browser.event.GetCommonWebUrlEvent;
import com.zaltatro.fanxing.allinone.watch.dynamcis.DynamicsPlayBar;
import com.zaltatro.fanxing.allinone.watch.dynamcis.DynamicsPlaySongEvent;
import com.zaltatro.fanxing.allinone.watch.follow.FollowEvent;
import com.zaltatro.fanxing.allinone.watch.follow.FollowManager;
import com.zaltatro.fanxing.allinone.watch.follow.FollowProtocol;
import com.zaltatro.fanxing.allinone.watch.follow.FollowSettingStore;
import com.zaltatro.fanxing.allinone.watch.follow.entity.FollowParam;
import com.zaltatro.fanxing.allinone.watch.follow.entity.FollowParamHelper;
import com.zaltatro.fanxing.allinone.watch.follow.entity.FollowParamP3Extend;
import com.zaltatro.fanxing.allinone.watch.liveforecast.LiveForecastInfo;
import com.zaltatro.fanxing.allinone.watch.liveforecast.LiveForecastProtocol;
import com.zaltatro.fanxing.allinone.watch.liveroom.hepler.LiveRoomHelper;
import com.zaltatro.fanxing.allinone.watch.liveroominone.bi.entity.FxFollowBiP3Entity;
import com.zaltatro.fanxing.allinone.watch.liveroominone.entity.NewFansInfo;
import com.zaltatro.fanxing.allinone.watch.liveroominone.helper.FansGroupHelper;
import com.zaltatro.fanxing.allinone.watch.liveroominone.helper.NewFansInfoLoader;
import com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.entity.BlueEnterpriseInfo;
import com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.protocol.BlueEnterpriseProtocol;
import com.zaltatro.fanxing.allinone.watch.playermanager.RoomSilentEvent;
import com.zaltatro.fanxing.allinone.watch.push.PushHelper;
import com.zaltatro.fanxing.base.DelegateManager;
import com.zaltatro.fanxing.base.entity.LoginSuccessEvent;
import com.zaltatro.fanxing.base.global.GlobalFollowRefresher;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.core.common.http.FxHttpClient;
import com.zaltatro.fanxing.core.common.toast.FxToast;
import com.zaltatro.fanxing.delegate.EmptyErrorAction1;
import com.zaltatro.fanxing.delegate.FanxingModule;
import com.zaltatro.fanxing.delegate.IFanxingTargetWrapperManager;
import com.zaltatro.fanxing.enterproxy.LiveRoomType;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.enterroom.RoomEnterBuilder;
import com.zaltatro.fanxing.follow.FxFollowEvent;
import com.zaltatro.fanxing.livehall.bean.AboutMeEvent;
import com.zaltatro.fanxing.main.follow.FollowListRefresher;
import com.zaltatro.fanxing.media.mobilelive.room.RoomInfoFactory;
import com.zaltatro.fanxing.pro.imp.GetUserInfoProtocol;
import com.zaltatro.fanxing.pro.imp.SGetUserInfo;
import com.zaltatro.fanxing.pro.imp.SingerInfoEntity;
import com.zaltatro.fanxing.pro.imp.subscribe.SubscribeCallback;
import com.zaltatro.fanxing.pro.imp.subscribe.SubscribeHelper;
import com.zaltatro.fanxing.pro.imp.subscribe.SubscribeResult;
import com.zaltatro.fanxing.pro.protocol.ProtocolCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.ums.StatsReporter;
import com.zaltatro.fanxing.user.UserEntranceProxy;
import com.zaltatro.fanxing.user.UserModuleProxy;
import com.zaltatro.fanxing.util.CdnUrlUtils;
import com.zaltatro.fanxing.util.ContextUtil;
import com.zaltatro.fanxing.util.DialogHelper;
import com.zaltatro.fanxing.util.LogUtil;
import com.zaltatro.fanxing.util.MessageHelper;
import com.zaltatro.fanxing.util.SubscribeSwitch;
import com.zaltatro.fanxing.widget.KanViewPager;
import com.zaltatro.fanxing2.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Serves as ScrollHost, UserSpaceHost and MessageHelper.Callback, so tab fragments and header
 * delegates can read profile state from it and send commands back through handleMessage.
 */
@PageKey(id = 364476874)
public class InformationMyInfoActivity extends AbsFxUserInfoActivity implements ScrollHost, UserSpaceHost, MessageHelper.Callback {
    private GuestHeaderBar headerBar;
    private UserTopDelegate topDelegate;
    private FxStickyNavLayout stickyNavLayout;
    private KanInfoSwipeTabView tabView;
    private KanViewPager viewPager;
    private View headerView;
    private InformationMyInfoActivity.TabPagerAdapter pagerAdapter;
    private String topShortVideoId;
    /**
     * Runs on workThread's looper, so blacklist requests and session database queries stay off the
     * main thread; onDestroy clears its queue before quitting the thread.
     */
    private Handler workHandler;
    /**
     * Main-thread handler; workHandler sends toast text here as MSG_TOAST because ToastUtil must
     * be called from the UI thread.
     */
    private Handler uiHandler;
    private HandlerThread workThread;
    private FeatureView followTipView;
    private SubscribeView subscribeView;
    /**
     * Set through setBrowserListener; the sticky layout's scroll callbacks are forwarded to it
     * when it is non-null.
     */
    private ScrollHost.ScrollListener scrollListener;
    private DelayLoadingDialog loadingDialog;
    /**
     * True between onPause and onResume; web-URL events are ignored while it is set, and the
     * browser dialog listener reports it through isPaused.
     */
    private boolean paused;
    private MessageHelper messageHelper;
    /**
     * Ordered tab descriptors read by pagerAdapter for count, titles and fragment classes;
     * positions 1 and 2 start as EmptyFragment placeholders until the module supplies real
     * classes.
     */
    private ArrayList<InformationMyInfoActivity.TabInfo> tabs = new ArrayList<>();
    private DynamicsPlayBar dynamicsPlayBar;
    /**
     * Index of the visible tab, seeded from the intent (default 2), clamped in initViews and
     * updated by the pager listener.
     */
    private int selectedTab;
    private GuestLiveBanner liveBanner;
    private BeanFanView beanFanView;
    private BrowserDialog browserDialog;
    private SingerInfoDialog singerInfoDialog;
    private SGetUserInfo userInfo;
    /**
     * Starts true. parseIntent recomputes it from login state and either id, and onUserInfoLoaded
     * recomputes it from userId alone; the dynamic tab reads it as the is_host argument.
     */
    private boolean isHostUser = true;
    /**
     * Entry source from the intent, -1 when absent; value 51 makes follow statistics report "1"
     * instead of "2", and only positive values are sent with the page-show event.
     */
    private int source = -1;
    private boolean stickTab;
    private long roomId;
    private String userName = "";
    /**
     * Lets the header-ready command (code 5) stick the tab bar to the top only once per activity
     * instance.
     */
    private boolean firstStick = true;
    /**
     * Chooses whether viewerType compares kugouId or userId, and whether a successful follow also
     * broadcasts a UserRelationEvent through MSG_QUERY_STATE_AND_NOTIFY.
     */
    private boolean useKugouId;
    private long userId;
    private long kugouId;
    private boolean followed;
    /**
     * Guards loadUserInfo against overlapping requests; cleared in both the success and the fail
     * callback unless the activity is finishing.
     */
    private boolean loadingUserInfo;
    /**
     * 0 when the viewer is the profile owner and 1 otherwise; it is sent with the profile request
     * and read by isSelf.
     */
    private int viewerType;
    private boolean roomSilent;
    /**
     * Prevents a second fans-info lookup while one started by onFollowClick is still in flight;
     * reset on completion and in onDestroy.
     */
    private boolean checkingFansInfo;
    private int littleGuardCount;
    /**
     * Set by pausePlayback so that onPause does not reset the shared AudioPlayer while playback
     * was paused on purpose.
     */
    private boolean playbackPaused = false;
    /**
     * What codes for workHandler (101 and 105 query the session state) and uiHandler (109 shows a
     * toast); 108 carries the queried state in arg1 to uiHandler.
     */
    private final int MSG_QUERY_STATE = 101;
    private final int MSG_QUERY_STATE_AND_NOTIFY = 105;
    private final int MSG_STATE_RESULT = 108;
    private final int MSG_TOAST = 109;
    private final int defaultTabIndex = 2;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Clears the shared live-room helper before anything on this screen reads it.
        LiveRoomHelper.getInstance().reset();
        // Must run before setContentView and the loaders, because the ids, selectedTab and
        // stickTab it fills are read by initViews, initDelegates and loadUserInfo.
        parseIntent();
        setContentView(R.layout.fx_information_my_info_activity);
        // Tabs must exist before initViews, because the pager adapter's getCount and getItem read
        // this list.
        initTabs();
        initViews();
        initDelegates();
        initListeners();
        initHandlers();
        // Starts the profile request after the handlers exist, since follow callbacks that run
        // later send messages to workHandler.
        loadUserInfo();
        this.messageHelper = new MessageHelper();
        this.messageHelper.attach(this, this);
        // The play bar is built with the dedicated bar, cover and button views, so
        // DynamicsPlaySongEvent and DynamicsPlayStateEvent can drive it once it exists.
        this.dynamicsPlayBar = new DynamicsPlayBar(2, findViewById(R.id.fx_dynamics_play_bar),
                (ImageView) findViewById(R.id.fx_dynamics_play_cover),
                (ImageView) findViewById(R.id.fx_dynamics_play_button), getActivity());
        this.dynamicsPlayBar.setPageInfo(buildPageInfo());
        // Honors the stick-tab intent flag at once; handleMessage code 5 may repeat this once the
        // header is ready.
        if (this.stickTab) {
            stickToTab();
        }
        // The dialog only appears if it is still needed after the 1000 ms delay, so quick
        // fans-info lookups in onFollowClick show no spinner.
        this.loadingDialog = new DelayLoadingDialog(this, 1000L, "加载中");
    }

    private void initTabs() {
        // Cleared first so that a repeated call cannot append a second set of four tabs.
        this.tabs.clear();
        this.tabs.add(new InformationMyInfoActivity.TabInfo(mActivity.getString(R.string.fx_tab_music), FxUserMusicFragment.class));
        this.tabs.add(new InformationMyInfoActivity.TabInfo(mActivity.getString(R.string.fx_tab_short_video), EmptyFragment.class));
        this.tabs.add(new InformationMyInfoActivity.TabInfo(mActivity.getString(R.string.fx_tab_dynamic), EmptyFragment.class));
        this.tabs.add(new InformationMyInfoActivity.TabInfo(mActivity.getString(R.string.fx_tab_info), FxInforTabFragment.class));
    }

    /**
     * Reads the target ids, entry source, sticky-tab flag and top short video id from the extras.
     * isHostUser is true only when logged in and either id matches the current user; the finish
     * checks compare against -1, the sentinel for a missing id.
     */
    private void parseIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.kugouId = extras.getLong("target_kugou_id", 0L);
            this.userId = extras.getLong("target_user_id", 0L);
            this.isHostUser = GlobalUser.isLogin() && (GlobalUser.getUserId() == this.userId || GlobalUser.getKugouId() == this.kugouId);
            this.topShortVideoId = extras.getString("cur_short_video_id");
            this.stickTab = extras.getBoolean("KEY_IS_STICK_TAB", false);
            this.source = extras.getInt("kan_info_source", -1);
        }
        // Read from the intent itself rather than the extras bundle, so it still defaults to tab 2
        // when there are no extras.
        this.selectedTab = getIntent().getIntExtra("KEY_TAB_SELECTED_INDEX", 2);
        if (this.useKugouId && this.kugouId == -1L) {
            finish();
            return;
        }
        if (!this.useKugouId && this.userId == -1L) {
            finish();
        }
    }

    private void initViews() {
        DisplayUtils.fitStatusBar(findViewById(R.id.fx_title_bar), mActivity);
        this.stickyNavLayout = (FxStickyNavLayout) findViewById(R.id.fx_sticky_nav_layout);
        this.viewPager = (KanViewPager) findViewById(R.id.fx_view_pager);
        this.tabView = (KanInfoSwipeTabView) findViewById(R.id.fx_tab_view);
        this.headerView = findViewById(R.id.fx_user_header);
        this.pagerAdapter = new InformationMyInfoActivity.TabPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        // Keeps all four pages alive (the limit equals the tab count), so every tab fragment can
        // be found through the FragmentManager when user info or a refresh is dispatched.
        this.viewPager.setOffscreenPageLimit(this.pagerAdapter.getCount());
        this.stickyNavLayout.setmTopTitleBarHeight(DisplayUtils.getTitleBarHeight(this));
        this.stickyNavLayout.setmLineHeight(DisplayUtils.dip2px(this, 5.0f));
        // Out-of-range requests fall back to tab 2; with four tabs, an index of 5 becomes 2, while
        // 3 stays 3.
        this.selectedTab = this.selectedTab < this.pagerAdapter.getCount() ? this.selectedTab : 2;
        this.tabView.setMaxTitleCount(3);
        this.tabView.setTabArrays(new int[]{R.string.fx_tab_music, R.string.fx_tab_short_video, R.string.fx_tab_dynamic, R.string.fx_tab_info});
        this.tabView.setCurrentItem(this.selectedTab);
        this.tabView.refreshTabs();
        this.viewPager.setCurrentItem(this.selectedTab);
        // Posted so it runs after the pager has attached its fragments; called synchronously here,
        // findPageFragment would find nothing to notify.
        this.viewPager.post(new Runnable() {
            @Override
            public void run() {
                InformationMyInfoActivity informationMyInfoActivity = InformationMyInfoActivity.this;
                informationMyInfoActivity.notifyTabSelected(informationMyInfoActivity.selectedTab);
            }
        });
        // Once the fanxing module is ready, asks for the real dynamic (index 2) and short video
        // (index 1) fragment classes and swaps them into the tab list; notifyDataSetChanged lets
        // the adapter drop the EmptyFragment placeholders through getItemPosition.
        FanxingModule.getInstanceAsynchronous().subscribe(new Action1<IFanxingTargetWrapperManager>() {
            public void call(IFanxingTargetWrapperManager manager) {
                if (manager == null) {
                    return;
                }
                UserModuleProxy.getInstance().loadDynamicTabFragment(new TabFragmentCallback() {
                    public void onFragmentClass(Class<? extends BaseUserSpaceTabFragment> cls) {
                        if (cls != null) {
                            InformationMyInfoActivity.this.tabs.set(2, new InformationMyInfoActivity.TabInfo(InformationMyInfoActivity.this.mActivity.getString(R.string.fx_tab_dynamic), cls));
                            InformationMyInfoActivity.this.pagerAdapter.notifyDataSetChanged();
                        }
                    }
                });
                UserModuleProxy.getInstance().loadShortVideoTabFragment(new TabFragmentCallback() {
                    public void onFragmentClass(Class<? extends BaseUserSpaceTabFragment> cls) {
                        if (cls != null) {
                            InformationMyInfoActivity.this.tabs.set(1, new InformationMyInfoActivity.TabInfo(InformationMyInfoActivity.this.mActivity.getString(R.string.fx_tab_short_video), cls));
                            InformationMyInfoActivity.this.pagerAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }, (Action1) new EmptyErrorAction1());
    }

    /**
     * Type 2 plays the described song in the play bar, -1 stops it, and any other type pauses it;
     * the event is ignored once the activity is finishing.
     */
    public void onEventMainThread(DynamicsPlaySongEvent event) {
        if (event != null && !isActivityGone() && this.dynamicsPlayBar != null) {
            if (event.Type == 2) {
                this.dynamicsPlayBar.play(event.mHashValue, event.mSongName, event.mSingerNmae, event.starKugouId,
                        event.mSongcoverUrl, event.mixSongId, event.albumId, event.audioId);
            } else if (event.Type != -1) {
                this.dynamicsPlayBar.pause();
            } else {
                this.dynamicsPlayBar.stop();
            }
        }
    }

    public void onEventMainThread(DynamicsPlayStateEvent event) {
        if (event != null) {
            DynamicsPlayBar playBar = this.dynamicsPlayBar;
            if (playBar != null) {
                playBar.updatePlayState(event.state);
            }
        }
    }

    /**
     * Wires the pager, tab strip and sticky layout so that a change in any one of them updates the
     * others and tells the fragments which page is visible.
     */
    private void initListeners() {
        this.viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position, boolean smooth) {
                super.onPageSelected(position, smooth);
                // Recording the position here lets the tab strip's own listener ignore a repeat
                // tap on the same tab.
                InformationMyInfoActivity.this.selectedTab = position;
                InformationMyInfoActivity.this.tabView.setCurrentItem(position);
                InformationMyInfoActivity.this.tabView.refreshTabs();
                InformationMyInfoActivity.this.notifyTabSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                super.onPageScrolled(position, offset, offsetPixels);
                InformationMyInfoActivity.this.tabView.onPageScrolled(position, offset, offsetPixels);
            }
        });
        // Limits swipes to the page range: on page 0 backward is refused, and on page 3 of 4
        // forward is refused.
        this.viewPager.setScrollChecker(new KanViewPager.ScrollChecker() {
            public boolean canScrollBackward() {
                return InformationMyInfoActivity.this.viewPager.getCurrentItem() > 0;
            }

            public boolean canScrollForward() {
                return InformationMyInfoActivity.this.viewPager.getCurrentItem() < InformationMyInfoActivity.this.pagerAdapter.getCount() - 1;
            }
        });
        this.tabView.setOnTabSelectedListener(new SwipeTabView.OnTabSelectedListener() {
            public void onTabSelected(int position) {
                // Taps on the already-selected tab are ignored; otherwise the pager is moved and
                // the fragments' visibility is updated right away.
                if (position != InformationMyInfoActivity.this.selectedTab) {
                    InformationMyInfoActivity.this.viewPager.setCurrentItem(position);
                    InformationMyInfoActivity.this.tabView.refreshTabs();
                    InformationMyInfoActivity.this.notifyTabSelected(position);
                }
            }
        });
        this.stickyNavLayout.setScrollListener(new FxStickyNavLayout.ScrollListener() {
            @Override
            public void onScroll(int scrollX, int scrollY) {
                // Header alpha tracks the vertical scroll offset; the topDelegate check also makes
                // sure initDelegates has run.
                if (InformationMyInfoActivity.this.headerBar != null && InformationMyInfoActivity.this.topDelegate != null) {
                    InformationMyInfoActivity.this.headerBar.updateScrollAlpha(scrollY);
                }
                if (InformationMyInfoActivity.this.scrollListener != null) {
                    InformationMyInfoActivity.this.scrollListener.onScroll();
                }
            }

            @Override
            public void onScrollStop() {
                if (InformationMyInfoActivity.this.scrollListener != null) {
                    InformationMyInfoActivity.this.scrollListener.onScrollStop();
                }
            }

            @Override
            public void onHeaderOffset(int offset) {
                if (InformationMyInfoActivity.this.topDelegate != null) {
                    InformationMyInfoActivity.this.topDelegate.onHeaderScroll(offset);
                }
            }

            @Override
            public void onHeaderOffsetEnd() {
                if (InformationMyInfoActivity.this.topDelegate != null) {
                    // Waits 200 ms after the header stops moving before the top delegate
                    // refreshes, so the refresh is not repeated while it is still settling.
                    InformationMyInfoActivity.this.topDelegate.scheduleHeaderRefresh(200L);
                }
            }
        });
    }

    /**
     * headerBar and topDelegate are registered with the delegate manager, which handles their
     * lifecycle; liveBanner is not, so onResume, onPause and onDestroy call it directly.
     */
    private void initDelegates() {
        DelegateManager delegateManager = getBaseDelegate();
        this.headerBar = new GuestHeaderBar(this, this);
        this.headerBar.attachTitleBar(findViewById(R.id.fx_title_bar));
        this.headerBar.attachTitleBackground(findViewById(R.id.fx_title_bar_background));
        this.topDelegate = new UserTopDelegate(this, this);
        this.topDelegate.attachView(this.headerView);
        this.liveBanner = new GuestLiveBanner(this, findViewById(R.id.fx_live_banner), this.isHostUser);
        delegateManager.addDelegate(this.headerBar);
        delegateManager.addDelegate(this.topDelegate);
    }

    private void initHandlers() {
        // Priority 10 is the platform's background thread priority, so database and blacklist work
        // yields to the UI thread.
        this.workThread = new HandlerThread("shareActivity", 10);
        this.workThread.start();
        this.workHandler = new Handler(this.workThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                long targetId = 0L;
                switch (msg.what) {
                    // Code 2 blocks the user whose Long id is in msg.obj, or 0 without one. A null
                    // result shows no toast. Status 1 or code 31704 picks the success text, codes
                    // 10403 and 20001 pick the retry text, and any other result picks the failure
                    // text; the text is then posted as MSG_TOAST.
                    case 2:
                        long blockId = msg.obj instanceof Long ? ((Long) msg.obj).longValue() : targetId;
                        BlacklistResult result = BlacklistProtocol.addToBlacklist(String.valueOf(blockId), 1, 1, 0, "", 0);
                        if (result == null) {
                            return;
                        }
                        String str = "拉黑名单失败";
                        Message obtain = Message.obtain();
                        obtain.what = MSG_TOAST;
                        if (result.status == 1 || result.code == 31704) {
                            str = "已拉入黑名单";
                        } else if (result.code == 10403 || result.code == 20001) {
                            str = "网络繁忙, 请重试";
                        }
                        obtain.obj = str;
                        InformationMyInfoActivity.this.uiHandler.sendMessage(obtain);
                        return;
                    // Reads the local message-session state for the Long target in msg.obj (0 if
                    // absent) and sends it back in arg1 of an MSG_STATE_RESULT message.
                    case MSG_QUERY_STATE:
                        if (msg.obj instanceof Long) {
                            targetId = ((Long) msg.obj).longValue();
                        }
                        int state = InformationMyInfoActivity.this.queryMessageState(targetId);
                        Message obtainMessage = InformationMyInfoActivity.this.uiHandler.obtainMessage(MSG_STATE_RESULT);
                        obtainMessage.arg1 = state;
                        InformationMyInfoActivity.this.uiHandler.sendMessage(obtainMessage);
                        return;
                    // Same lookup as MSG_QUERY_STATE, but it also posts a UserRelationEvent with
                    // relation type 1 and the state, so other screens learn about the new follow.
                    case MSG_QUERY_STATE_AND_NOTIFY:
                        if (msg.obj instanceof Long) {
                            targetId = (Long) msg.obj;
                        }
                        int notifyState = InformationMyInfoActivity.this.queryMessageState(targetId);
                        Message obtainMessage2 = InformationMyInfoActivity.this.uiHandler.obtainMessage(MSG_STATE_RESULT);
                        obtainMessage2.arg1 = notifyState;
                        InformationMyInfoActivity.this.uiHandler.sendMessage(obtainMessage2);
                        EventBus.getDefault().post(new UserRelationEvent(targetId, 1, notifyState));
                        return;
                    default:
                        return;
                }
            }
        };
        this.uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_TOAST) {
                    String objStr = msg.obj.toString();
                    ToastUtil.show(InformationMyInfoActivity.this.getActivity(), objStr);
                }
            }
        };
    }

    /**
     * Does a blocking database read, so it is called from workHandler; a missing session counts as
     * state 0.
     */
    public int queryMessageState(long targetId) {
        MsgSessionEntity entity = new MsgSessionDao().query(targetId, 0);
        if (entity != null) {
            return entity.state;
        }
        return 0;
    }

    /**
     * Shows the post-follow tip with the user's logo and nickname. It is skipped when the app
     * config disables the entrance, or when the subscribe switch is on because showSubscribeDialog
     * handles that case. The nickname is taken only when a logo exists, otherwise both stay empty.
     */
    private void showFollowTip() {
        if (DisplayUtils.getAppConfig().isNoFxAppEntrance()) {
            return;
        }
        if (SubscribeSwitch.isOn()) {
            return;
        }
        if (this.followTipView == null) {
            this.followTipView = UserModuleProxy.getInstance().obtainFeatureView(this, 1);
        }
        String logoUrl = "";
        String str = "";
        if (this.userInfo != null && this.userInfo.userLogo != null) {
            logoUrl = this.userInfo.userLogo;
            str = this.userInfo.nickName;
        }
        FeatureView featureView = this.followTipView;
        if (featureView != null) {
            featureView.show(CdnUrlUtils.toFullUrl(logoUrl), str);
        }
    }

    /**
     * Non-positive ids are sent as 0. The subscribe view is created lazily and shown only when the
     * server says sign is set and SubscribeHelper's own switch is on; results arriving after
     * finishing are dropped.
     */
    private void showSubscribeDialog() {
        long userIdValue;
        if (this.userInfo != null && this.userInfo.userId > 0L) {
            userIdValue = this.userInfo.userId;
        } else {
            userIdValue = 0L;
        }
        long kugouValue = 0L;
        if (this.userInfo != null && this.userInfo.kugouId > 0L) {
            kugouValue = this.userInfo.kugouId;
        }
        final long subscribeUserId = userIdValue;
        SubscribeHelper.querySubscribeInfo(getActivity(), kugouValue, userIdValue, new SubscribeCallback() {
            protected void onResult(SubscribeResult result) {
                if (InformationMyInfoActivity.this.isFinishing() || result == null || result.data == null
                        || !result.data.sign || !SubscribeHelper.isSubscribeSwitchOn()) {
                    return;
                }
                if (InformationMyInfoActivity.this.subscribeView == null) {
                    InformationMyInfoActivity.this.subscribeView = UserModuleProxy.getInstance().getAlbumView(InformationMyInfoActivity.this.getActivity(), 1);
                }
                InformationMyInfoActivity.this.subscribeView.setKugouId(result.data.kugouId);
                InformationMyInfoActivity.this.subscribeView.setUserId(subscribeUserId);
                InformationMyInfoActivity.this.subscribeView.setRoomId(result.data.roomId);
                InformationMyInfoActivity.this.subscribeView.show(result.data.userLogo, result.data.nickName, false);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Handler queues are emptied before the worker thread quits, so no blacklist or session
        // query is delivered to a destroyed activity; each lazily created view or dialog is
        // released only if it was made.
        ToastHelper.cancelAll(this);
        Handler handler = this.uiHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (this.workHandler != null) {
            this.workHandler.removeCallbacksAndMessages(null);
        }
        HandlerThread handlerThread = this.workThread;
        if (handlerThread != null) {
            handlerThread.quit();
        }
        FeatureView featureView = this.followTipView;
        if (featureView != null) {
            featureView.release();
        }
        SubscribeView subscribe = this.subscribeView;
        if (subscribe != null) {
            subscribe.release();
        }
        MessageHelper helper = this.messageHelper;
        if (helper != null) {
            helper.detach();
        }
        BrowserDialog dialog = this.browserDialog;
        if (dialog != null) {
            dialog.release();
        }
        GuestLiveBanner guestLiveBanner = this.liveBanner;
        if (guestLiveBanner != null) {
            guestLiveBanner.release();
        }
        BeanFanView fanView = this.beanFanView;
        if (fanView != null) {
            fanView.release();
        }
        DynamicsPlayBar playBar = this.dynamicsPlayBar;
        if (playBar != null) {
            playBar.release();
        }
        DelayLoadingDialog loading = this.loadingDialog;
        if (loading != null) {
            loading.dismiss();
        }
        this.checkingFansInfo = false;
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message == null) {
            return false;
        }
        switch (message.what) {
            case 1:
                switchTab(message.arg1);
                break;
            case 2:
                onFollowClick(false);
                break;
            // Reuses the incoming message for workHandler with what set to 2, which turns a block
            // request from the UI into a blacklist call on the worker thread; the obj id passes
            // through unchanged.
            case 3: {
                Handler handler = this.workHandler;
                if (handler != null) {
                    message.what = 2;
                    handler.sendMessage(message);
                }
                break;
            }
            case 4:
                refreshUserSpace();
                break;
            case 5:
                if (this.stickTab && this.firstStick) {
                    stickToTab();
                    this.firstStick = false;
                }
                break;
            case 6:
                showSingerInfo((SingerInfoEntity) message.obj);
                break;
            case 7:
                openPrivateMessage();
                break;
            case 8:
                openUserPanel();
                break;
            case 10:
                // The Boolean in obj is unboxed in applyFollowSettings, so senders of code 10 must
                // put a Boolean there.
                applyFollowSettings((Boolean) message.obj);
                break;
            default:
                break;
        }
        return false;
    }

    private void applyFollowSettings(Boolean showFollowList) {
        UserTopDelegate userTopDelegate = this.topDelegate;
        if (userTopDelegate != null) {
            userTopDelegate.setShowFollowList(showFollowList.booleanValue());
        }
    }

    private void applyFansListSetting(boolean showFansList) {
        UserTopDelegate userTopDelegate = this.topDelegate;
        if (userTopDelegate != null) {
            userTopDelegate.setShowFansList(showFansList);
        }
    }

    private void stickToTab() {
        FxStickyNavLayout fxStickyNavLayout = this.stickyNavLayout;
        if (fxStickyNavLayout != null) {
            fxStickyNavLayout.stickToTop();
        }
    }

    /**
     * Without a loaded profile there is nothing for the tabs to refresh, so the whole profile is
     * requested again; otherwise every tab fragment refreshes itself.
     */
    private void refreshUserSpace() {
        if (this.userInfo == null) {
            loadUserInfo();
        } else {
            dispatchRefresh();
        }
    }

    /**
     * The tab strip is updated here as well as in onPageSelected, so it already shows the new tab
     * before the pager callback arrives.
     */
    private void switchTab(int index) {
        if (this.selectedTab != index) {
            KanViewPager pager = this.viewPager;
            if (pager != null) {
                pager.setCurrentItem(index);
                this.tabView.setCurrentItem(index);
                this.tabView.refreshTabs();
            }
        }
    }

    /**
     * Created once and added to the delegate manager at creation only, so repeated calls reuse the
     * same dialog.
     */
    private void showSingerInfo(SingerInfoEntity singerInfoEntity) {
        if (this.singerInfoDialog == null) {
            this.singerInfoDialog = new SingerInfoDialog(getActivity());
            getBaseDelegate().addDelegate(this.singerInfoDialog);
        }
        this.singerInfoDialog.show(singerInfoEntity);
    }

    /**
     * Needs a positive kugouId; roomId, kugouId and userId are passed as strings along with the
     * current user name.
     */
    private void openUserPanel() {
        if (this.kugouId <= 0L) {
            return;
        }
        UserModuleProxy.getInstance().openUserPanel(FansGroupHelper.isNewFansGroup(), this, String.valueOf(this.roomId),
                String.valueOf(this.kugouId), String.valueOf(this.userId), this.userName, true, "3", -1, "", false);
    }

    /**
     * Loads a web URL into a shared browser dialog. Events are ignored while finishing, paused or
     * with an empty URL, and also while the dialog is showing or still loading, so overlapping
     * events do not replace a page in use.
     */
    public void onEventMainThread(GetCommonWebUrlEvent loadUrlSuccessEvent) {
        if (isFinishing() || this.paused || loadUrlSuccessEvent == null || TextUtils.isEmpty(loadUrlSuccessEvent.url)) {
            return;
        }
        if (this.browserDialog == null) {
            this.browserDialog = UserModuleProxy.getInstance().createBrowserDialog(this, false, false);
            BrowserDialog createdDialog = this.browserDialog;
            if (createdDialog != null) {
                // Only these four commands are handled by the listener below: 628, 609, 10097 and
                // 10101.
                createdDialog.registerCmds(new int[]{628, 609, 10097, 10101});
                this.browserDialog.setListener(new BrowserDialog.Listener() {
                    public void onRefresh() {
                        // A refresh request from the page reloads the guard count, which feeds the
                        // header through topDelegate.
                        InformationMyInfoActivity.this.loadLittleGuardCount();
                    }

                    @Override
                    public void onReceiveCmd(int cmd, JSONObject jsonObject) {
                        super.onReceiveCmd(cmd, jsonObject);
                        LogUtil.i("UserInfo", "callReceiveSubscribeCmd: cmd = " + cmd + " ; json = " + jsonObject);
                        // Command 628 with source 1 enters the given room with enter type 2 and
                        // the given gift id; any other source only shows a toast, and a null
                        // payload does nothing.
                        if (cmd == 628) {
                            if (jsonObject != null) {
                                if (jsonObject.optInt("source") == 1) {
                                    int targetRoomId = jsonObject.optInt("roomId");
                                    int giftId = jsonObject.optInt("giftId");
                                    LogUtil.i("new_fans", "InformationMyInfoActivity: callReceiveSubscribeCmd: roomId=" + targetRoomId + " ,giftId=" + giftId);
                                    RoomEnterBuilder.create().setRoomInfo(RoomInfoFactory.create(-1L, targetRoomId, "", LiveRoomType.PC, false)).setEnterType(2).setGiftId(giftId).setPosition(0).setSource(Source.OTHER).enter(InformationMyInfoActivity.this);
                                } else {
                                    ToastHelper.show(InformationMyInfoActivity.this.getActivity(), "去直播间赠送TA礼物吧~", 0);
                                }
                            }
                        } else if (cmd == 609) {
                            InformationMyInfoActivity.this.showBeanFanDialog();
                        } else if (cmd == 10097) {
                            InformationMyInfoActivity.handleOutRoomH5Skip(jsonObject, InformationMyInfoActivity.this);
                        } else if (cmd == 10101) {
                            int targetRoomId = jsonObject.optInt("roomId");
                            long starKugouId = jsonObject.optLong("starKugouId");
                            RoomEnterBuilder builder = RoomEnterBuilder.create().setRoomInfo(RoomInfoFactory.create(starKugouId, targetRoomId, "", LiveRoomType.PC, false)).setPosition(0).setSource(Source.OTHER);
                            int type = jsonObject.optInt("type");
                            LogUtil.i("new_fans", "InformationMyInfoActivity: callReceiveSubscribeCmd: type=" + type);
                            if (type == 0) {
                                builder.setEnterType(3);
                            } else if (type == 1) {
                                builder.setEnterType(4);
                            }
                            builder.enter(InformationMyInfoActivity.this);
                        }
                    }

                    public boolean isPaused() {
                        return InformationMyInfoActivity.this.paused;
                    }

                    public void onMessage(Message message) {
                    }
                });
            }
        }
        BrowserDialog dialog = this.browserDialog;
        if (dialog == null || dialog.isShowing() || this.browserDialog.isLoading()) {
            return;
        }
        this.browserDialog.setParams(loadUrlSuccessEvent.params);
        this.browserDialog.loadUrl(loadUrlSuccessEvent.url);
    }

    /**
     * Static so other screens can reuse it. Action 1 enters the star's room with enter type 1,
     * action 2 enters without setting an enter type, and any other action or a null argument does
     * nothing.
     */
    public static void handleOutRoomH5Skip(JSONObject jsonObject, Context context) {
        if (jsonObject == null || context == null) {
            return;
        }
        int action = jsonObject.optInt("action");
        int targetRoomId = jsonObject.optInt("roomId");
        long starKugouId = jsonObject.optLong("starKugouId");
        LogUtil.i("new_fans", "InformationMyInfoActivity: handleOutRoomH5Skip: action=" + action + " ,roomId=" + targetRoomId);
        if (action == 1) {
            RoomEnterBuilder.create().setRoomInfo(RoomInfoFactory.create(starKugouId, targetRoomId, "", LiveRoomType.PC, false)).setEnterType(1).setPosition(0).setSource(Source.OTHER).enter(context);
        } else if (action == 2) {
            RoomEnterBuilder.create().setRoomInfo(RoomInfoFactory.create(starKugouId, targetRoomId, "", LiveRoomType.PC, false)).setPosition(0).setSource(Source.OTHER).enter(context);
        }
    }

    /**
     * Created lazily through the user module; if the module returns null, nothing is shown.
     */
    public void showBeanFanDialog() {
        if (this.beanFanView == null) {
            this.beanFanView = UserModuleProxy.getInstance().getBeanFanView(this);
        }
        BeanFanView fanView = this.beanFanView;
        if (fanView != null) {
            fanView.show(false);
        }
    }

    /**
     * Marks only the fragment at index as visible and the others as hidden. Fragments are found
     * under the pager adapter's default tag, which is built from the item id, so placeholder tabs
     * whose getItemId differs from their position are not found here.
     */
    private void notifyTabSelected(int index) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
            Fragment pageFragment = InformationMyInfoActivity.findPageFragment(supportFragmentManager, this.viewPager, i);
            if (pageFragment != null && !pageFragment.isDetached() && pageFragment instanceof BaseUserSpaceTabFragment) {
                ((BaseUserSpaceTabFragment) pageFragment).setPageVisible(i == index);
            }
        }
    }

    /**
     * Pushes the loaded profile to every live tab fragment found by position; fragments created
     * later must read it through getUserInfo.
     */
    private void dispatchUserInfo(SGetUserInfo info) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
            Fragment pageFragment = InformationMyInfoActivity.findPageFragment(supportFragmentManager, this.viewPager, i);
            if (pageFragment != null && !pageFragment.isDetached() && pageFragment instanceof BaseUserSpaceTabFragment) {
                ((BaseUserSpaceTabFragment) pageFragment).setUserInfo(info);
            }
        }
    }

    private void dispatchRefresh() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
            Fragment pageFragment = InformationMyInfoActivity.findPageFragment(supportFragmentManager, this.viewPager, i);
            if (pageFragment != null && !pageFragment.isDetached() && pageFragment instanceof BaseUserSpaceTabFragment) {
                ((BaseUserSpaceTabFragment) pageFragment).refresh();
            }
        }
    }

    @Override
    public int getHeaderHeight() {
        View view = this.headerView;
        if (view != null) {
            return view.getHeight();
        }
        return 0;
    }

    @Override
    public SGetUserInfo getUserInfo() {
        return this.userInfo;
    }

    public void reloadUserInfo() {
        loadUserInfo();
    }

    /**
     * Status 1 counts as live; without a loaded profile the user is never reported as live.
     */
    @Override
    public boolean isLive() {
        return this.userInfo != null && this.userInfo.getStatus() == 1;
    }

    @Override
    public View getTransferTarget() {
        return this.headerView;
    }

    @Override
    public boolean isHost() {
        return this.isHostUser;
    }

    /**
     * viewerType is set only when loadUserInfo starts a request, so before that it keeps its
     * default 0 and this returns true.
     */
    @Override
    public boolean isSelf() {
        return this.viewerType == 0;
    }

    /**
     * Order is first, second, third, fourth; headerView must already be inflated, since it is
     * dereferenced without a null check.
     */
    @Override
    public View[] getHeaderEntryViews() {
        return new View[]{this.headerView.findViewById(R.id.fx_header_entry_first), this.headerView.findViewById(R.id.fx_header_entry_second),
                this.headerView.findViewById(R.id.fx_header_entry_third), this.headerView.findViewById(R.id.fx_header_entry_fourth)};
    }

    /**
     * Not logged in starts the login flow instead; the room id is cast to int for the
     * private-message entrance.
     */
    public void openPrivateMessage() {
        if (!isAllLogin(true)) {
            FollowLoginHelper.startLogin();
            return;
        }
        if (this.userInfo == null) {
            return;
        }
        UserEntranceProxy.getInstance().openPrivateMessage(this, 3, this.userInfo.getKugouId(), this.userInfo.getNickName(),
                this.userInfo.getUserLogo(), (int) this.userInfo.getRoomId(), this.userInfo.getStatus(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
        GuestLiveBanner guestLiveBanner = this.liveBanner;
        if (guestLiveBanner != null) {
            guestLiveBanner.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A result code of 10101 from any child screen reloads the profile, whatever the request
        // code was.
        if (resultCode == 10101) {
            loadUserInfo();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Binds the new profile to both header delegates and the tabs, then starts the block check and
     * reports a page-show event. userType is "3" for a user with a room and a positive singer id,
     * "2" for a room without one, and "1" with no room; for example, roomId 100 with singerId 0
     * reports "2".
     */
    private void onUserInfoLoaded() {
        GuestHeaderBar guestHeaderBar = this.headerBar;
        if (guestHeaderBar != null) {
            guestHeaderBar.bindUserInfo(this.userInfo);
        }
        UserTopDelegate userTopDelegate = this.topDelegate;
        if (userTopDelegate != null) {
            userTopDelegate.bindUserInfo(this.userInfo);
        }
        // Replaces the intent-based value with a userId-only match now that the server's canonical
        // userId is known.
        this.isHostUser = GlobalUser.getUserId() == this.userInfo.getUserId();
        dispatchUserInfo(this.userInfo);
        checkUserStatus(this.userInfo.getKugouId());
        SGetUserInfo info = this.userInfo;
        String userType = info != null && info.getRoomId() > 0L
                ? this.userInfo.singerInfo != null && this.userInfo.singerInfo.singerId > 0L ? "3" : "2" : "1";
        int pageSource = this.source;
        StatsReporter.onEvent(this, "fx_profilepg_show", "", userType, pageSource > 0 ? String.valueOf(pageSource) : "");
    }

    /**
     * If the target is blocked, shows a non-cancelable confirm dialog whose confirm button closes
     * this screen; the result is ignored when the activity is already finishing.
     */
    private void checkUserStatus(long targetKugouId) {
        UserBlockChecker.check(this, targetKugouId, new BooleanCallback() {
            @Override
            public void onResult(boolean blocked) {
                if (blocked && !InformationMyInfoActivity.this.isFinishing()) {
                    DialogUtils.showConfirmDialog(InformationMyInfoActivity.this.getActivity(), (CharSequence) null,
                            InformationMyInfoActivity.this.getString(R.string.fx_user_space_blocked_tip),
                            InformationMyInfoActivity.this.getString(R.string.fx_common_confirm), false,
                            new DialogUtils.OnClickListener() {
                        public void onConfirm(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                            InformationMyInfoActivity.this.finish();
                        }

                        public void onCancel(DialogInterface dialogInterface) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Needs at least one positive id, and skips the call if a request is already running. On
     * success it stores the server's ids, room and name, since later requests use them, then runs
     * the follow-up loaders. Guard loaders run only when roomId is positive.
     */
    private void loadUserInfo() {
        if (this.userId <= 0L && this.kugouId <= 0L) {
            KGToast.makeText(mActivity, "用户id不合法", 0).show();
            return;
        }
        if (this.loadingUserInfo) {
            return;
        }
        this.loadingUserInfo = true;
        if (this.useKugouId) {
            this.viewerType = GlobalUser.getKugouId() == this.kugouId ? 0 : 1;
        } else {
            this.viewerType = GlobalUser.getUserId() == this.userId ? 0 : 1;
        }
        new GetUserInfoProtocol(mActivity).request(this.kugouId, this.userId, this.viewerType, new GetUserInfoProtocol.Callback() {
            public void success(SGetUserInfo info) {
                // A finishing activity returns before clearing loadingUserInfo, which is harmless
                // because no further load can start on it.
                if (InformationMyInfoActivity.this.isFinishing()) {
                    return;
                }
                InformationMyInfoActivity.this.loadingUserInfo = false;
                if (info == null) {
                    FxToast.show(InformationMyInfoActivity.this.getActivity(), "加载失败，请重试");
                    return;
                }
                InformationMyInfoActivity.this.userInfo = info;
                InformationMyInfoActivity.this.userId = info.userId;
                InformationMyInfoActivity.this.kugouId = info.kugouId;
                InformationMyInfoActivity.this.roomId = info.roomId;
                InformationMyInfoActivity.this.userName = info.getUserName();
                if (InformationMyInfoActivity.this.liveBanner != null) {
                    InformationMyInfoActivity.this.liveBanner.bindUserInfo(info);
                }
                InformationMyInfoActivity.this.onUserInfoLoaded();
                InformationMyInfoActivity.this.loadFollowState();
                InformationMyInfoActivity.this.loadFollowSetting();
                InformationMyInfoActivity.this.loadMedalCount();
                if (FxConfig.isUserTopExtraEnabled() && InformationMyInfoActivity.this.topDelegate != null) {
                    InformationMyInfoActivity.this.topDelegate.loadExtraInfo();
                }
                InformationMyInfoActivity.this.loadMedalList();
                InformationMyInfoActivity.this.loadBlueEnterpriseInfo();
                InformationMyInfoActivity.this.loadLiveForecast();
                if (info.roomId > 0L) {
                    InformationMyInfoActivity.this.loadLittleGuardCount();
                    InformationMyInfoActivity.this.loadGuardDetail(info.kugouId);
                    InformationMyInfoActivity.this.loadLittleGuardDetail(info.kugouId);
                }
            }

            public void fail(int code, String message, StreamError error) {
                if (InformationMyInfoActivity.this.isFinishing()) {
                    return;
                }
                InformationMyInfoActivity.this.loadingUserInfo = false;
                FxToast.show(InformationMyInfoActivity.this.getActivity(), message);
            }
        });
    }

    /**
     * Stores the brand name on the current userInfo object, so it appears the next time a delegate
     * binds that object.
     */
    private void loadBlueEnterpriseInfo() {
        if (this.userInfo == null) {
            return;
        }
        new BlueEnterpriseProtocol().request(this.userInfo.getKugouId(), new ObjectCallback<BlueEnterpriseInfo>() {
            @Override
            public void onSuccess(BlueEnterpriseInfo blueEnterpriseInfo) {
                if (InformationMyInfoActivity.this.getActivity() == null || InformationMyInfoActivity.this.getActivity().isFinishing()
                        || blueEnterpriseInfo == null) {
                    return;
                }
                InformationMyInfoActivity.this.userInfo.setBrandName(blueEnterpriseInfo.getBandName());
            }

            @Override
            public void onFail(Integer code, String message) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Uses the ids stored by loadUserInfo; the forecast goes to the live banner, and failures
     * leave the banner unchanged.
     */
    private void loadLiveForecast() {
        LiveForecastProtocol.request(this.kugouId, this.roomId, new NetworkCallbacks.EntityCallback<LiveForecastInfo>() {
            @Override
            public void onSuccess(LiveForecastInfo liveForecastInfo) {
                if (InformationMyInfoActivity.this.isFinishing()) {
                    return;
                }
                if (InformationMyInfoActivity.this.liveBanner != null) {
                    InformationMyInfoActivity.this.liveBanner.bindForecast(liveForecastInfo);
                }
            }

            public void onFail(Integer code, String message) {
            }

            public void onNetworkError() {
            }
        });
    }

    /**
     * The server sends 1 for a visible list and any other value for a hidden one. When the viewed
     * profile is the current user's own, the settings are also saved to FollowSettingStore before
     * the header is updated.
     */
    public void loadFollowSetting() {
        new GetFollowSettingProtocol(getActivity()).getFollowSetting(this.kugouId, new NetworkCallbacks.EntityCallback<FollowSettingEntity>() {
            @Override
            public void onSuccess(FollowSettingEntity followSettingEntity) {
                if (InformationMyInfoActivity.this.isFinishing() || followSettingEntity == null) {
                    return;
                }
                boolean showFollowList = followSettingEntity.isShowFollowList == 1;
                boolean showFansList = followSettingEntity.isShowFansList == 1;
                if (InformationMyInfoActivity.this.kugouId == GlobalUser.getKugouId()) {
                    FollowSettingStore.setShowFollowList(showFollowList);
                    FollowSettingStore.setShowFansList(showFansList);
                }
                InformationMyInfoActivity.this.applyFollowSettings(Boolean.valueOf(showFollowList));
                InformationMyInfoActivity.this.applyFansListSetting(showFansList);
            }

            public void onFail(Integer code, String message) {
            }

            public void onNetworkError() {
            }
        });
    }

    /**
     * Reloads the profile after login. The reload runs loadFollowState, whose updateFollowState
     * can then resume a follow the user asked for before logging in.
     */
    public void onEventMainThread(LoginSuccessEvent loginSuccessEvent) {
        if (isFinishing() || loginSuccessEvent == null) {
            return;
        }
        loadUserInfo();
        DynamicsPlayBar playBar = this.dynamicsPlayBar;
        if (playBar != null) {
            playBar.onLoginSuccess();
        }
    }

    /**
     * Only events for this profile's userId change the follow state.
     */
    public void onEventMainThread(FollowEvent followEvent) {
        if (isFinishing() || followEvent == null || followEvent.userId != this.userId) {
            return;
        }
        updateFollowState(followEvent.followState);
    }

    public void onEventMainThread(OpenBeanfansEvent successEvent) {
        if (isFinishing()) {
            return;
        }
        loadLittleGuardCount();
    }

    public void onEventMainThread(RoomSilentEvent roomSilentEvent) {
        if (roomSilentEvent == null) {
            return;
        }
        // Only source 6 updates the flag: silent value 1 means silent, any other value clears it.
        if (roomSilentEvent.sourceId == 6) {
            this.roomSilent = roomSilentEvent.silent == 1;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
        // Stops shared audio when leaving the screen unless pausePlayback was called first.
        if (!this.playbackPaused) {
            AudioPlayer.getInstance().resetPlayer();
        }
        GuestLiveBanner guestLiveBanner = this.liveBanner;
        if (guestLiveBanner != null) {
            guestLiveBanner.onPause();
        }
        DynamicsPlayBar playBar = this.dynamicsPlayBar;
        if (playBar != null) {
            playBar.onPause();
        }
    }

    /**
     * Pair with resumePlayback: the flag stops onPause from resetting the player while it is
     * paused for this screen.
     */
    public void pausePlayback() {
        this.playbackPaused = true;
        AudioPlayer.getInstance().pauseOnce();
    }

    public void resumePlayback() {
        this.playbackPaused = false;
        AudioPlayer.getInstance().resumeIfPaused();
    }

    /**
     * Skipped for the viewer's own profile or an invalid id. A logged-out viewer only reports a
     * button-show event with state "2". Otherwise it asks the server and applies the result, and a
     * failure shows the message and reports the same event.
     */
    public void loadFollowState() {
        long targetUserId = this.userId;
        if (targetUserId <= 0L || targetUserId == GlobalUser.getUserId()) {
            return;
        }
        if (!GlobalUser.isLogin()) {
            String[] values = {"", "" + this.userId, "", "2"};
            StatsReporter.onEventArray(KGCommonApplication.getContext(), "fx_userinfopage_focus_btn_show", values);
            return;
        }
        new FollowStateProtocol(getActivity()).requestFollowState(GlobalUser.getUserId(), this.userId, new ProtocolCallback<SGetIsFollow>() {
            @Override
            public void success(SGetIsFollow sGetIsFollow) {
                if (InformationMyInfoActivity.this.isFinishing()) {
                    return;
                }
                InformationMyInfoActivity.this.updateFollowState(sGetIsFollow.getIsFollow());
            }

            @Override
            public void fail(int code, String message, StreamError error) {
                if (InformationMyInfoActivity.this.isFinishing()) {
                    return;
                }
                if (message != null) {
                    ToastUtil.show(InformationMyInfoActivity.this.getActivity(), message);
                }
                String[] values = {"", "" + InformationMyInfoActivity.this.userId, "", "2"};
                StatsReporter.onEventArray(KGCommonApplication.getContext(), "fx_userinfopage_focus_btn_show", values);
            }
        });
    }

    /**
     * Drives the follow button. The source flag is "1" only for source 51, and the second flag is
     * "2" when already followed, otherwise "1". A logged-out viewer is sent to login. A followed
     * user goes through the fans-info check and an unfollow dialog. A user with no room gets a
     * confirm dialog, and a star is followed directly.
     */
    public void onFollowClick(boolean autoFollow) {
        FxFollowBiP3Entity fxFollowBiP3Entity = new FxFollowBiP3Entity(this.userId);
        FollowLoginHelper.recordFollowSource("profilepg_btn", autoFollow, fxFollowBiP3Entity);
        FollowParamP3Extend followParamP3Extend = new FollowParamP3Extend();
        final FollowParam followParam = new FollowParam();
        followParam.setSource("profilepg_btn");
        followParam.setRoomRecomJson(FollowParamHelper.getRoomRecomJson());
        followParam.setBiP3(FollowParamHelper.buildBiP3(followParamP3Extend));
        followParam.setAutoFollow(autoFollow);
        followParam.setFxFollowBiP3Entity(fxFollowBiP3Entity);
        final String str = this.source != 51 ? "2" : "1";
        final String str2 = this.followed ? "2" : "1";
        // Click statistics are reported only for a follow attempt; unfollows report theirs from
        // the unfollow dialog.
        if (!this.followed) {
            reportFocusClick("fx_userinfopage_focus_btn_click", "1");
            StatsReporter.onEvent(getActivity(), "fx3_personal_page_flow_click", "", str, str2);
        }
        if (!isAllLogin(true)) {
            // Records the follow under the same source tag and userId that tryFollow later checks
            // with consumePendingFollow.
            FollowLoginHelper.loginForFollow("profilepg_btn", this.userId);
            return;
        }
        if (isFinishing() || this.userInfo == null) {
            return;
        }
        // Unfollowing first checks fan-group membership, with a 2000 ms timeout. A non-advanced
        // fan with intimacy above 0 sees the fan-group reminder, whose confirm unfollows directly.
        // A null result, a failure or any other case falls back to the plain unfollow dialog.
        if (this.followed) {
            this.loadingDialog.show();
            if (!this.checkingFansInfo) {
                this.checkingFansInfo = true;
                long j = 0L;
                if (this.userInfo != null && this.userInfo.roomId > 0L) {
                    j = this.userInfo.roomId;
                }
                long j2 = 0L;
                if (this.userInfo != null && this.userInfo.kugouId > 0L) {
                    j2 = this.userInfo.kugouId;
                }
                final long starRoomId = j;
                final long starKugouId = j2;
                NewFansInfoLoader.load(true, j, j2, 2000L, new ObjectCallback<NewFansInfo>() {
                    @Override
                    public void onSuccess(NewFansInfo newFansInfo) {
                        InformationMyInfoActivity.this.checkingFansInfo = false;
                        InformationMyInfoActivity.this.loadingDialog.dismiss();
                        if (newFansInfo == null) {
                            onFinish();
                            return;
                        }
                        if (!newFansInfo.isAdvancedFans() && newFansInfo.intimacyLevel > 0) {
                            UserModuleProxy.getInstance().showReportDialog(InformationMyInfoActivity.this.getActivity(), newFansInfo.plateId,
                                    newFansInfo.intimacyLevel, newFansInfo.convertType(), newFansInfo.plateName, new DialogCallback() {
                                public void onConfirm() {
                                    InformationMyInfoActivity.this.cancelFollow(followParam);
                                    StatisticsReporter.reportEvent(InformationMyInfoActivity.this.getActivity(), "fx_fansgroup_cancelfollow_remindbox_click",
                                            String.valueOf(1), String.valueOf(0), FansGroupHelper.buildBiExtra(starKugouId, starRoomId));
                                }

                                public void onCancel() {
                                    StatisticsReporter.reportEvent(InformationMyInfoActivity.this.getActivity(), "fx_fansgroup_cancelfollow_remindbox_click",
                                            String.valueOf(1), String.valueOf(1), FansGroupHelper.buildBiExtra(starKugouId, starRoomId));
                                }
                            });
                            StatisticsReporter.onEvent(InformationMyInfoActivity.this.getActivity(), "fx_fansgroup_cancelfollow_remindbox_show",
                                    String.valueOf(1), FansGroupHelper.buildBiExtra(starKugouId, starRoomId));
                        } else {
                            InformationMyInfoActivity.this.showUnfollowDialog(followParam, str, str2);
                        }
                    }

                    @Override
                    public void onFail(Integer code, String message) {
                        onFinish();
                    }

                    @Override
                    public void onFinish() {
                        InformationMyInfoActivity.this.checkingFansInfo = false;
                        InformationMyInfoActivity.this.loadingDialog.dismiss();
                        InformationMyInfoActivity.this.showUnfollowDialog(followParam, str, str2);
                    }
                });
            }
        } else if (this.roomId <= 0L) {
            DialogHelper.showConfirmDialog(mActivity, "确定关注 " + this.userInfo.nickName + "？", "确定", "取消", new DialogHelper.ConfirmListener() {
                public void onOKClick(Dialog dialog) {
                    dialog.dismiss();
                    InformationMyInfoActivity.this.followUser();
                    StatsReporter.onEventSimple(InformationMyInfoActivity.this.mActivity, "fx_concern_normalpeople_confirm");
                }

                public void onCancelClick(Dialog dialog) {
                    dialog.dismiss();
                    StatsReporter.onEventSimple(InformationMyInfoActivity.this.mActivity, "fx_concern_normalpeople_cancel");
                }
            });
        } else {
            doFollow(true, followParam);
        }
    }

    /**
     * The positive button keeps the follow and only dismisses the dialog; the negative button
     * reports statistics and calls cancelFollow. The message text depends on whether the user has
     * a room.
     */
    private void showUnfollowDialog(final FollowParam followParam, final String str, final String str2) {
        if (isActivityGone()) {
            return;
        }
        DialogHelper.showConfirmDialog(mActivity, mActivity.getString(this.roomId > 0L ? R.string.fx_unfollow_star_confirm : R.string.fx_unfollow_user_confirm),
                "继续关注", "不再关注", new DialogHelper.ConfirmListener() {
            public void onOKClick(Dialog dialog) {
                dialog.dismiss();
            }

            public void onCancelClick(Dialog dialog) {
                dialog.dismiss();
                StatsReporter.onEventValue(InformationMyInfoActivity.this.mActivity, "fx_click_guestfx_btm_cancelconcern", "1");
                InformationMyInfoActivity.this.reportFocusClick("fx_userinfopage_focus_btn_click", "0");
                InformationMyInfoActivity.this.cancelFollow(followParam);
                StatsReporter.onEvent(InformationMyInfoActivity.this.getActivity(), "fx3_personal_page_flow_click", "", str, str2);
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }

    /**
     * Unfollows on the server. On success it clears followed, refreshes the global follow lists
     * and posts AboutMeEvent for a star with a room, or FriendFollowEvent for a regular user. It
     * then posts follow events with state 0. Code 1100008 shows the follow-limit tip instead of
     * the server message.
     */
    private void cancelFollow(FollowParam followParam) {
        final boolean isStar = this.userInfo != null && this.userInfo.roomId > 0L;
        final long starRoomId = this.userInfo != null && this.userInfo.roomId > 0L ? this.userInfo.roomId : 0L;
        final long targetUserId = this.userId;
        new FollowProtocol(getActivity()).changeFollow(GlobalUser.getUserId(), this.userId, FollowManager.STATE_UNFOLLOWED, followParam, new FollowProtocol.Callback() {
            public void onSuccess() {
                if (InformationMyInfoActivity.this.isFinishing()) {
                    return;
                }
                InformationMyInfoActivity.this.followed = false;
                FxToast.showWithGravity(InformationMyInfoActivity.this.getActivity(),
                        InformationMyInfoActivity.this.getResources().getString(R.string.fx_unfollow_success), 17);
                GlobalFollowRefresher.getInstance().notifyRefresh(null);
                FollowListRefresher.getInstance().refresh(InformationMyInfoActivity.this.mActivity);
                if (isStar) {
                    EventBus.getDefault().post(new AboutMeEvent(false, (int) starRoomId));
                } else {
                    EventBus.getDefault().post(new FriendFollowEvent(false, targetUserId));
                }
                EventBus.getDefault().post(new FollowEvent(0, targetUserId));
                EventBus.getDefault().post(new FxFollowEvent(0, targetUserId));
                InformationMyInfoActivity.this.updateFollowState(0);
                if (InformationMyInfoActivity.this.useKugouId) {
                    LogUtil.d("devtag", "unfllow");
                    EventBus.getDefault().post(new UserRelationEvent(InformationMyInfoActivity.this.kugouId, 2, -1));
                }
                String pageSource = InformationMyInfoActivity.this.source == 51 ? "1" : "2";
                StatsReporter.onEvent(InformationMyInfoActivity.this.getActivity(), "fx3_personal_page_flow_click_success", "", pageSource, "2");
            }

            public void onFail(int code, String message, StreamError error) {
                if (InformationMyInfoActivity.this.isFinishing()) {
                    return;
                }
                if (code != 1100008) {
                    FxToast.showWithGravity(InformationMyInfoActivity.this.getActivity(), message, 17);
                } else {
                    ContextUtil.showFollowLimitTip(InformationMyInfoActivity.this.getActivity());
                }
            }
        });
    }

    /**
     * Follows a user without a room through changeFollowState with state 1. On success it posts
     * the friend and follow events and asks the worker thread for the message-session state for
     * kugouId.
     */
    private void followUser() {
        final long userIdValue = this.userId;
        new FollowProtocol(getActivity()).changeFollowState(GlobalUser.getUserId(), userIdValue, 1, new FollowProtocol.Callback() {
            public void onSuccess() {
                if (InformationMyInfoActivity.this.isFinishing()) {
                    return;
                }
                InformationMyInfoActivity.this.updateFollowState(1);
                InformationMyInfoActivity.this.onFollowSuccess(false);
                EventBus.getDefault().post(new FriendFollowEvent(true, userIdValue));
                EventBus.getDefault().post(new FollowEvent(1, userIdValue));
                EventBus.getDefault().post(new FxFollowEvent(1, userIdValue));
                if (InformationMyInfoActivity.this.useKugouId) {
                    Message message = InformationMyInfoActivity.this.workHandler.obtainMessage(MSG_QUERY_STATE_AND_NOTIFY);
                    message.obj = InformationMyInfoActivity.this.kugouId;
                    InformationMyInfoActivity.this.workHandler.sendMessage(message);
                } else {
                    Message message2 = InformationMyInfoActivity.this.workHandler.obtainMessage(MSG_QUERY_STATE);
                    message2.obj = InformationMyInfoActivity.this.kugouId;
                    InformationMyInfoActivity.this.workHandler.sendMessage(message2);
                }
                String str = InformationMyInfoActivity.this.source == 51 ? "1" : "2";
                StatsReporter.onEvent(InformationMyInfoActivity.this.getActivity(), "fx3_personal_page_flow_click_success", "", str, "1");
            }

            public void onFail(int code, String message, StreamError error) {
                if (InformationMyInfoActivity.this.isFinishing()) {
                    return;
                }
                if (code != 1100008) {
                    ToastUtil.show(InformationMyInfoActivity.this.getActivity(), message);
                } else {
                    ContextUtil.showFollowLimitTip(InformationMyInfoActivity.this.getActivity());
                }
            }
        });
    }

    /**
     * Follows a star. z chooses the statistics event and the subscribe flag sent to followStar,
     * and the room id for AboutMeEvent is 0 when the profile has none. On success it also asks for
     * the push dialog, and shows the follow tip when push is enabled and the subscribe dialog when
     * the switch is on.
     */
    private void doFollow(final boolean z, final FollowParam followParam) {
        long j = 0L;
        if (this.userInfo != null && this.userInfo.roomId > 0L) {
            j = this.userInfo.roomId;
        }
        if (z) {
            StatsReporter.onEventSimple(getActivity(), "fx_click_double_concerncheck_confirm_rss");
        } else {
            StatsReporter.onEventSimple(getActivity(), "fx_click_double_concerncheck_confirm_norss");
        }
        final long j2 = j;
        new FollowProtocol(mActivity).followStar(this.userId, z ? 1 : 0, followParam, new FollowProtocol.Callback() {
            public void onSuccess() {
                if (InformationMyInfoActivity.this.isFinishing()) {
                    return;
                }
                InformationMyInfoActivity.this.updateFollowState(1);
                InformationMyInfoActivity.this.onFollowSuccess(z);
                EventBus.getDefault().post(new AboutMeEvent(true, (int) j2));
                EventBus.getDefault().post(new FollowEvent(1, InformationMyInfoActivity.this.userId));
                EventBus.getDefault().post(new FxFollowEvent(1, InformationMyInfoActivity.this.userId));
                EventBus.getDefault().post(new FxOpenPushDialogEvent());
                if (InformationMyInfoActivity.this.useKugouId) {
                    Message message = InformationMyInfoActivity.this.workHandler.obtainMessage(MSG_QUERY_STATE_AND_NOTIFY);
                    message.obj = InformationMyInfoActivity.this.kugouId;
                    InformationMyInfoActivity.this.workHandler.sendMessage(message);
                } else {
                    Message message2 = InformationMyInfoActivity.this.workHandler.obtainMessage(MSG_QUERY_STATE);
                    message2.obj = InformationMyInfoActivity.this.kugouId;
                    InformationMyInfoActivity.this.workHandler.sendMessage(message2);
                }
                if (PushHelper.isPushEnabled(InformationMyInfoActivity.this.getApplicationContext())) {
                    InformationMyInfoActivity.this.showFollowTip();
                }
                if (SubscribeSwitch.isOn()) {
                    InformationMyInfoActivity.this.showSubscribeDialog();
                }
                String str = InformationMyInfoActivity.this.source == 51 ? "1" : "2";
                StatsReporter.onEvent(InformationMyInfoActivity.this.getActivity(), "fx3_personal_page_flow_click_success", "", str, "1");
            }

            public void onFail(int code, String message, StreamError error) {
                if (InformationMyInfoActivity.this.isFinishing()) {
                    return;
                }
                if (code != 1100008) {
                    ToastUtil.show(InformationMyInfoActivity.this.getActivity(), message);
                } else {
                    ContextUtil.showFollowLimitTip(InformationMyInfoActivity.this.getActivity());
                }
            }
        });
    }

    /**
     * States 1 and 3 count as followed, any other value as not followed. The raw state goes to the
     * header bar. When a logged-in viewer is not following, tryFollow may resume a follow that was
     * pending across login.
     */
    private void updateFollowState(int mediaError) {
        if (mediaError == 1 || mediaError == 3) {
            this.followed = true;
        } else {
            this.followed = false;
        }
        UserTopDelegate userTopDelegate = this.topDelegate;
        if (userTopDelegate != null) {
            userTopDelegate.setFollowed(this.followed);
        }
        GuestHeaderBar guestHeaderBar = this.headerBar;
        if (guestHeaderBar != null) {
            guestHeaderBar.updateFollowState(mediaError);
        }
        if (GlobalUser.isLogin() && !this.followed) {
            tryFollow(false);
        }
    }

    /**
     * A user without a room always gets a success toast. For a star with push disabled, the toast
     * text depends on isLogin. With push enabled, a toast appears only if the subscribe switch is
     * on and the helper switch is off or already subscribed; otherwise the follow tip or subscribe
     * dialog follows instead.
     */
    private void onFollowSuccess(boolean isLogin) {
        this.followed = true;
        SGetUserInfo info = this.userInfo;
        if (info != null) {
            if (info.roomId == 0L) {
                FxToast.showWithGravity(getActivity(), getResources().getString(R.string.fx_follow_success), 17);
            } else if (!PushHelper.isPushEnabled(this)) {
                int resId = isLogin ? R.string.fx_follow_success_subscribed : R.string.fx_follow_success;
                FxToast.showResWithGravity(getActivity(), resId, 17);
            } else if (SubscribeSwitch.isOn() && (!SubscribeHelper.isSubscribeSwitchOn() || SubscribeHelper.isSubscribed(getActivity()))) {
                FxToast.showWithGravity(getActivity(), getResources().getString(R.string.fx_follow_success), 17);
            }
        }
        GlobalFollowRefresher.getInstance().notifyRefresh(null);
    }

    /**
     * Sends kugouId, userId, roomId and state in that order, with empty strings for the ids before
     * a profile has loaded.
     */
    private void reportFocusClick(String eventId, String state) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        String[] strArr = new String[4];
        SGetUserInfo info = this.userInfo;
        if (info != null) {
            strArr[0] = "" + info.getKugouId();
            strArr[1] = "" + info.getUserId();
            strArr[2] = "" + info.getRoomId();
        } else {
            strArr[0] = "";
            strArr[1] = "";
            strArr[2] = "";
        }
        strArr[3] = state;
        StatsReporter.onEventArray(getActivity(), eventId, strArr);
    }

    /**
     * Looks up the fragment that FragmentPagerAdapter registered under its default tag for the given position.
     */
    public static Fragment findPageFragment(FragmentManager fm, ViewPager vp, int position) {
        return fm.findFragmentByTag("android:switcher:" + vp.getId() + ":" + position);
    }

    /**
     * Needs both a positive userId and roomId, and picks the fetch call by fan-group mode. Every
     * outcome sets FLAG_GUARD_COUNT_LOADED, and a null entity is routed to onFail. The count is
     * shown through topDelegate; this loader does not itself call checkGuardInfoLoaded.
     */
    private void loadLittleGuardCount() {
        if (this.userId > 0L && this.roomId > 0L) {
            if (FansGroupHelper.isNewFansGroup()) {
                UserModuleProxy.getInstance().fetchUserInfoById(this.kugouId, new ObjectCallback<LittleGuardCountEntity>() {
                    @Override
                    public void onSuccess(LittleGuardCountEntity littleGuardCountEntity) {
                        if (InformationMyInfoActivity.this.isFinishing()) {
                            return;
                        }
                        InformationMyInfoActivity.this.loadFlags |= FLAG_GUARD_COUNT_LOADED;
                        if (littleGuardCountEntity == null) {
                            onFail(Integer.valueOf(-1), "");
                            return;
                        }
                        InformationMyInfoActivity.this.littleGuardCount = littleGuardCountEntity.count;
                        if (InformationMyInfoActivity.this.topDelegate != null) {
                            InformationMyInfoActivity.this.topDelegate.setLittleGuardCount(InformationMyInfoActivity.this.littleGuardCount);
                        }
                    }

                    @Override
                    public void onFail(Integer code, String message) {
                        InformationMyInfoActivity.this.loadFlags |= FLAG_GUARD_COUNT_LOADED;
                    }

                    @Override
                    public void onFinish() {
                        InformationMyInfoActivity.this.loadFlags |= FLAG_GUARD_COUNT_LOADED;
                    }
                });
            } else {
                // In this branch the flag is skipped when the activity is finishing, while the new
                // fan-group branch sets it in onFail and onFinish regardless.
                UserModuleProxy.getInstance().fetchUserInfo(this, this.kugouId, new ObjectCallback<LittleGuardCountEntity>() {
                    @Override
                    public void onFail(Integer code, String message) {
                        if (InformationMyInfoActivity.this.isFinishing()) {
                            return;
                        }
                        InformationMyInfoActivity.this.loadFlags |= FLAG_GUARD_COUNT_LOADED;
                    }

                    @Override
                    public void onFinish() {
                        if (InformationMyInfoActivity.this.isFinishing()) {
                            return;
                        }
                        InformationMyInfoActivity.this.loadFlags |= FLAG_GUARD_COUNT_LOADED;
                    }

                    @Override
                    public void onSuccess(LittleGuardCountEntity littleGuardCountEntity) {
                        if (InformationMyInfoActivity.this.isFinishing()) {
                            return;
                        }
                        InformationMyInfoActivity.this.loadFlags |= FLAG_GUARD_COUNT_LOADED;
                        if (littleGuardCountEntity == null) {
                            onFail(Integer.valueOf(-1), "");
                            return;
                        }
                        InformationMyInfoActivity.this.littleGuardCount = littleGuardCountEntity.count;
                        if (InformationMyInfoActivity.this.topDelegate != null) {
                            InformationMyInfoActivity.this.topDelegate.setLittleGuardCount(InformationMyInfoActivity.this.littleGuardCount);
                        }
                    }
                });
            }
        }
    }

    /**
     * Each callback sets FLAG_GUARD_LOADED and re-checks completion. A success with a null entity
     * or on a finishing activity sets nothing. The server time is copied onto the entity.
     */
    private void loadGuardDetail(long targetKugouId) {
        if (targetKugouId <= 0L) {
            return;
        }
        UserModuleProxy.getInstance().loadGuardDetail(this, false, targetKugouId, new BeanFanCallback<GuardDetailEntity>() {
            public void onFail(int code, String message) {
                InformationMyInfoActivity.this.loadFlags |= FLAG_GUARD_LOADED;
                InformationMyInfoActivity.this.checkGuardInfoLoaded();
            }

            public void onFinish() {
                InformationMyInfoActivity.this.loadFlags |= FLAG_GUARD_LOADED;
                InformationMyInfoActivity.this.checkGuardInfoLoaded();
            }

            @Override
            public void onSuccess(GuardDetailEntity guardDetailEntity, long currentTime) {
                if (!InformationMyInfoActivity.this.isFinishing() && guardDetailEntity != null) {
                    InformationMyInfoActivity.this.loadFlags |= FLAG_GUARD_LOADED;
                    guardDetailEntity.currentTime = currentTime;
                    InformationMyInfoActivity.this.checkGuardInfoLoaded();
                }
            }
        });
    }

    /**
     * Needs a logged-in viewer, with a positive own kugouId, and a positive star id; otherwise no
     * request is made and FLAG_LITTLE_GUARD_LOADED is never set.
     */
    private void loadLittleGuardDetail(long starKugouId) {
        long myKugouId = GlobalUser.getKugouId();
        if (myKugouId > 0L && starKugouId > 0L) {
            UserModuleProxy.getInstance().loadLittleGuardDetail(this, false, myKugouId, starKugouId, new BeanFanCallback<LittleGuardDetailEntity>() {
                public void onFail(int code, String message) {
                    InformationMyInfoActivity.this.loadFlags |= FLAG_LITTLE_GUARD_LOADED;
                    InformationMyInfoActivity.this.checkGuardInfoLoaded();
                }

                public void onFinish() {
                    InformationMyInfoActivity.this.loadFlags |= FLAG_LITTLE_GUARD_LOADED;
                    InformationMyInfoActivity.this.checkGuardInfoLoaded();
                }

                @Override
                public void onSuccess(LittleGuardDetailEntity littleGuardDetailEntity, long currentTime) {
                    if (!InformationMyInfoActivity.this.isFinishing() && littleGuardDetailEntity != null) {
                        InformationMyInfoActivity.this.loadFlags |= FLAG_LITTLE_GUARD_LOADED;
                        InformationMyInfoActivity.this.checkGuardInfoLoaded();
                    }
                }
            });
        }
    }

    /**
     * Bit flags combined into loadFlags; ORing them is idempotent, so callbacks that fire more
     * than once do no harm. The full guard set is 0x10 | 0x100 | 0x1000 = 0x1110.
     */
    private static int FLAG_BASE_INFO = 0x1;
    private static int FLAG_GUARD_COUNT_LOADED = 0x10;
    private static int FLAG_GUARD_LOADED = 0x100;
    private static int FLAG_LITTLE_GUARD_LOADED = 0x1000;
    private int loadFlags = 0;

    /**
     * Asks for the medal list and shows the master tag when any medal has id 1. An empty or null
     * list, or a failure, clears the tag. Either way the header is re-bound so the change appears.
     */
    private void loadMedalList() {
        if (this.userInfo == null) {
            return;
        }
        FxHttpClient.getInstance().newRequest().url("https://api.example/fxservice/userspace/getMedalList")
                .urlKey(UrlKeys.userSpaceMedalList).param("source", "1")
                .param("userId", String.valueOf(this.userInfo.getUserId())).param("kugouId", String.valueOf(this.userInfo.getKugouId()))
                .param("appid", String.valueOf(AppConfig.appId)).param("deviceId", DeviceEnv.getDeviceId())
                .execute(new ListCallback<UserMedalEntity>() {
            public void onSuccess(List<UserMedalEntity> list) {
                if (InformationMyInfoActivity.this.isActivityGone()) {
                    return;
                }
                if (list != null && !list.isEmpty()) {
                    boolean hasMasterMedal = false;
                    Iterator<UserMedalEntity> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().medalId == 1L) {
                            hasMasterMedal = true;
                            break;
                        }
                    }
                    InformationMyInfoActivity.this.userInfo.setShowSvMasterTag(hasMasterMedal);
                } else {
                    InformationMyInfoActivity.this.userInfo.setShowSvMasterTag(false);
                }
                InformationMyInfoActivity.this.refreshHeaderInfo();
            }

            @Override
            public void onFail(Integer code, String message) {
                if (InformationMyInfoActivity.this.isActivityGone()) {
                    return;
                }
                InformationMyInfoActivity.this.userInfo.setShowSvMasterTag(false);
                InformationMyInfoActivity.this.refreshHeaderInfo();
            }

            public void onNetworkError() {
            }
        });
    }

    /**
     * Treats a null activity the same as a finishing one; callbacks use it to drop results after
     * the screen closes.
     */
    private boolean isActivityGone() {
        return getActivity() == null || getActivity().isFinishing();
    }

    private void refreshHeaderInfo() {
        if (isActivityGone()) {
            return;
        }
        UserTopDelegate userTopDelegate = this.topDelegate;
        if (userTopDelegate != null) {
            userTopDelegate.bindUserInfo(this.userInfo);
        }
    }

    /**
     * Counts lit medals (medallight 1) in both lists. When the entity exists but both lists are
     * null or empty, the count is -1 instead of 0. Example: star list of three with two lit and an
     * empty user list gives 2; both lists empty gives -1; a null entity gives 0; a failure sets 0.
     */
    private void loadMedalCount() {
        if (this.userInfo == null) {
            return;
        }
        new MedalCountProtocol(getActivity()).request(this.userInfo.getUserId(), new NetworkCallbacks.EntityCallback<MedalContainerEntity>() {
            @Override
            public void onSuccess(MedalContainerEntity medalContainerEntity) {
                if (InformationMyInfoActivity.this.getActivity() == null || InformationMyInfoActivity.this.getActivity().isFinishing()) {
                    return;
                }
                int i = 0;
                if (medalContainerEntity != null) {
                    i = countLitMedals(medalContainerEntity.starMedalList) + 0;
                    i = countLitMedals(medalContainerEntity.userMedalList) + i;
                }
                int i2 = (medalContainerEntity == null
                        || (medalContainerEntity.userMedalList != null && medalContainerEntity.userMedalList.size() > 0)
                        || (medalContainerEntity.starMedalList != null && medalContainerEntity.starMedalList.size() > 0)) ? i : -1;
                if (InformationMyInfoActivity.this.topDelegate != null) {
                    InformationMyInfoActivity.this.topDelegate.setMedalCount(i2);
                }
            }

            public void onFail(Integer code, String message) {
                if (InformationMyInfoActivity.this.getActivity() != null && !InformationMyInfoActivity.this.getActivity().isFinishing()
                        && InformationMyInfoActivity.this.topDelegate != null) {
                    InformationMyInfoActivity.this.topDelegate.setMedalCount(0);
                }
            }

            public void onNetworkError() {
                // Network errors use the failure path with code 100000, so the header shows 0.
                onFail(Integer.valueOf(100000), null);
            }

            private int countLitMedals(List<MedalEntity> list) {
                int i = 0;
                if (list != null && !list.isEmpty()) {
                    for (int index = list.size() - 1; index >= 0; index--) {
                        if (list.get(index) != null && list.get(index).medallight == 1) {
                            i++;
                        }
                    }
                }
                return i;
            }
        });
    }

    /**
     * Notifies topDelegate only when loadFlags equals exactly 0x1110, meaning all three guard
     * results are in; any other bit being set would prevent the call.
     */
    private void checkGuardInfoLoaded() {
        if (this.loadFlags == (FLAG_GUARD_COUNT_LOADED | FLAG_GUARD_LOADED | FLAG_LITTLE_GUARD_LOADED)) {
            UserTopDelegate userTopDelegate = this.topDelegate;
            if (userTopDelegate != null) {
                userTopDelegate.onGuardInfoLoaded();
            }
        }
    }

    public void setBrowserListener(ScrollHost.ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Pairs a tab title with the fragment class the adapter instantiates for that position.
     */
    private static class TabInfo {
        Class<? extends BaseUserSpaceTabFragment> fragmentClass;
        String title;

        public TabInfo(String str, Class<? extends BaseUserSpaceTabFragment> cls) {
            this.title = str;
            this.fragmentClass = cls;
        }
    }

    /**
     * Builds tab fragments from tabs on demand and lets placeholder tabs be swapped for real
     * fragments after the module loads.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Every page gets KEY_PAGE_INDEX. Tab 2 also gets host flag, kugouid, type 2 and no_pull,
         * and tab 1 gets the short-video kugouId and top video id. Values are read when the
         * fragment is created, so ids loaded later reach it only through setUserInfo.
         */
        public Fragment getItem(int i) {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_PAGE_INDEX", i);
            InformationMyInfoActivity.TabInfo tabInfo = InformationMyInfoActivity.this.tabs.get(i);
            if (i == 2) {
                bundle.putBoolean("is_host", InformationMyInfoActivity.this.isHostUser);
                bundle.putLong("kugouid", InformationMyInfoActivity.this.kugouId);
                bundle.putInt("type", 2);
                bundle.putBoolean("no_pull", true);
            } else if (i == 1) {
                bundle.putLong("KEY_SHORTVIDEO_KUGOUID", InformationMyInfoActivity.this.kugouId);
                bundle.putString("KEY_TOP_SHORTVIDEO_ID", InformationMyInfoActivity.this.topShortVideoId);
            }
            return Fragment.instantiate(InformationMyInfoActivity.this.getActivity(), tabInfo.fragmentClass.getName(), bundle);
        }

        public CharSequence getPageTitle(int i) {
            return InformationMyInfoActivity.this.tabs.get(i).title;
        }

        public int getCount() {
            return InformationMyInfoActivity.this.tabs.size();
        }

        /**
         * Placeholder item ids are the class hash minus the position, so placeholders at positions
         * 1 and 2 get different ids and tags. Once a real class replaces one, the default id,
         * which is its position, takes over and a fresh fragment is created.
         */
        @Override
        public long getItemId(int i) {
            InformationMyInfoActivity.TabInfo tabInfo = InformationMyInfoActivity.this.tabs.get(i);
            if (tabInfo.fragmentClass == EmptyFragment.class) {
                return tabInfo.fragmentClass.hashCode() - i;
            }
            return super.getItemId(i);
        }

        /**
         * Returning -2 (POSITION_NONE) for placeholders makes notifyDataSetChanged destroy them so
         * getItem can build the real tab fragment.
         */
        @Override
        public int getItemPosition(Object obj) {
            if (obj instanceof EmptyFragment) {
                return -2;
            }
            return super.getItemPosition(obj);
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
            super.destroyItem(viewGroup, position, obj);
            InformationMyInfoActivity.this.removeFragment((Fragment) obj);
        }
    }

    private void removeFragment(Fragment fragment) {
        // commitAllowingStateLoss lets removal happen even after the activity state is saved,
        // accepting that it may not be restored.
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    public int getPageIndex() {
        return -1;
    }

    /**
     * Returns ":" plus the page index when it is non-negative, for example ":3" for index 3. With
     * getPageIndex returning -1 here, the path is empty.
     */
    public String getPagePath() {
        int pageIndex = getPageIndex();
        if (pageIndex >= 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(":");
            sb.append(pageIndex);
            return sb.toString();
        }
        return "";
    }

    /**
     * Takes the page id from the decor view's tag, falling back to the id PageKeyUtils derives for
     * the activity when the view holds only the default. The play bar uses the result for
     * statistics.
     */
    public PageInfo buildPageInfo() {
        String pagePath = getPagePath();
        int pageId = PageKeyUtils.DEFAULT_PAGE_ID;
        String pageTag = null;
        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            pageId = PageKeyUtils.getViewPageId(decorView);
            if (pageId == PageKeyUtils.DEFAULT_PAGE_ID) {
                pageId = PageKeyUtils.getPageId(this);
            }
            pageTag = PageKeyUtils.getViewPageTag(decorView);
        }
        return PageInfo.create(pagePath, pageId, pageTag);
    }

    /**
     * Resumes a follow recorded by FollowLoginHelper for this userId under the profile button
     * source, calling onFollowClick with autoFollow true.
     */
    private void tryFollow(boolean isChecked) {
        if (FollowLoginHelper.consumePendingFollow("profilepg_btn", this.userId, isChecked)) {
            onFollowClick(true);
        }
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        UserTopDelegate userTopDelegate = this.topDelegate;
        if (userTopDelegate != null) {
            userTopDelegate.onSkinChanged();
        }
    }
}
