/*
 * Runs a search screen in which typed text is debounced into keyword-match requests, suggestions
 * and history are shown in a list, and a submitted keyword is sent to up to five result panels
 * held in a tabbed ViewPager. SearchPresenter loads history, hot words and hot categories and
 * calls back through the SearchContract.View2 methods, while SearchAdapter reports history taps,
 * deletions and list state through the listener methods. Each submitted search gets one requestId,
 * and every panel, tab statistic and result report for that search carries it. The statsSuppressed
 * flag makes sure a search sends at most one SEARCH_RESULT_REPORT event: the first item click, or
 * an empty report when the next search starts or the view is destroyed. Lifecycle callbacks and
 * EventBus events switch panel visibility, post FxSearchLifeEvent, and add, remove or clear
 * history.
 */
package com.zaltatro.fanxing2.search;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.annotation.PageId;
import com.zaltatro.common.config.CommonSettings;
import com.zaltatro.common.skinpro.attr.SkinBackgroundAttr;
import com.zaltatro.common.skinpro.color.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.common.skinpro.profile.SkinProfile;
import com.zaltatro.common.utils.DisplayUtils;
import com.zaltatro.common.utils.InputTextWatcher;
import com.zaltatro.common.utils.KeyboardUtils;
import com.zaltatro.fanxing.allinone.common.base.FxLog;
import com.zaltatro.fanxing.allinone.common.config.FxConfig;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvent;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.storage.FxPreferences;
import com.zaltatro.fanxing.allinone.common.thread.MainThreadExecutor;
import com.zaltatro.fanxing.allinone.common.utils.DialogUtils;
import com.zaltatro.fanxing.allinone.common.utils.LevelIconUtils;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.common.widget.HorizontalSmoothRecycleView;
import com.zaltatro.fanxing.allinone.common.widget.common.RecyclerLayoutManager;
import com.zaltatro.fanxing.allinone.library.smarttablayout.SmartTabLayout;
import com.zaltatro.fanxing.allinone.watch.bossteam.call.FxSearchLifeEvent;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryTitle;
import com.zaltatro.fanxing.allinone.watch.search.SearchStatHelper;
import com.zaltatro.fanxing.allinone.watch.search.decoration.SearchItemDecoration;
import com.zaltatro.fanxing.base.DelegateFragment;
import com.zaltatro.fanxing.event.ExitSearchEvent;
import com.zaltatro.fanxing.event.SystemConfigUpdateEvent;
import com.zaltatro.fanxing.livelist.LiveListNavigator;
import com.zaltatro.fanxing.modul.search.event.SearchEvent;
import com.zaltatro.fanxing.ums.StatsReporter;
import com.zaltatro.fanxing.util.ClickUtils;
import com.zaltatro.fanxing.util.HintConfig;
import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.allinone.watch.search.holder.MusicSearchPresenter;
import com.zaltatro.fanxing2.allinone.watch.search.holder.SearchLiveDelegate;
import com.zaltatro.fanxing2.allinone.watch.search.holder.SearchStarListView;
import com.zaltatro.fanxing2.allinone.watch.search.holder.SearchTopicPage;
import com.zaltatro.fanxing2.allinone.watch.search.entity.HotSearchWordEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.MusicEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchSumTabTitleEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.StarEntity;
import com.zaltatro.fanxing2.allinone.watch.search.event.CloseSearchEvent;
import com.zaltatro.fanxing2.allinone.watch.search.event.SearchFinishEvent;
import com.zaltatro.fanxing2.allinone.watch.search.widget.FxSearchResultViewPager;
import com.zaltatro.fanxing2.search.adapter.SearchAdapter;
import com.zaltatro.fanxing2.search.adapter.SearchResultAdapter;
import com.zaltatro.fanxing2.search.entity.ShortVideoSearchItem;
import com.zaltatro.fanxing2.search.event.HistoryClearEvent;
import com.zaltatro.fanxing2.search.event.JumpToTopicDetailEvent;
import com.zaltatro.fanxing2.search.widegt.FxSearchBar;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Fragment that hosts the search bar, the suggestion and history list, and the result pager;
 * getFragmentId returns the same id as this annotation.
 */
@PageId(id = 968285754)
public class FxSearchMainFragment extends DelegateFragment implements SearchContract.View2, SearchAdapter.HistoryActionListener, SearchAdapter.ViewListener {
    /**
     * Set to true when the close button is tapped or a key event reaches onKeyDown.
     */
    private boolean backPressed;
    private View closeButton;
    private SearchTopicPage curSearchPage;
    /**
     * True until the first performSearch; after that, each new search first sends any pending
     * result report and then gets a fresh requestId.
     */
    private boolean firstSearch = true;
    private boolean fromOutside;
    /**
     * Mirrors the tracking flag passed to onStateChanged; onTouchSubViewPager uses it to decide
     * whether to disable the delegate's sliding.
     */
    private boolean holdSearch;
    /**
     * Keyword passed in the arguments; it becomes the hint, and doSearch searches for it when the
     * box is empty.
     */
    private String keyword;
    /**
     * Tab type passed to performSearch only when the argument keyword is searched for in place of
     * empty input.
     */
    private String defaultTabType;
    private String hintText;
    /**
     * UUID shared by every panel and statistic of one search; it is created in onViewCreated and
     * renewed for each search after the first.
     */
    private String requestId;
    private HorizontalSmoothRecycleView recycleView;
    private SearchResultView resultView;
    /**
     * Text of the last submitted search, used in statistics; it is null until the first search.
     */
    private String searchKeyword;
    private FxSearchBar searchbar;
    private EditText searchView;
    private View historyView;
    private TabPagerAdapter pagerAdapter;
    private TextWatcher textWatcher;
    private String currentHint;
    private SearchPresenter searchPresenter;
    private SearchAdapter adapter;
    private SearchItemDecoration spacingDecoration;
    private FxSearchResultViewPager resultPager;
    private SearchStarListView livePage;
    private MusicSearchPresenter songPage;
    private ShortVideoSearchPanel videoPage;
    private int jumpSource;
    /**
     * Delegate sliding state captured by canSlide() when a sub-pager touch starts, and restored
     * when that touch is released.
     */
    private boolean slidable;
    /**
     * Read by the debounced runnable and the focus listener before they request keyword matches;
     * the SearchEvent handler clears it while it sets the text.
     */
    private boolean autoSearch = true;
    private boolean splendidTab = FxConfig.isSearchTopicTabEnabled();
    /**
     * Tab count: 5 when the topic tab is enabled, otherwise 4; the panel, count and title arrays
     * are all sized from it.
     */
    public int mTabsCount = splendidTab ? 5 : 4;
    /**
     * Five titles in pager order; TabPagerAdapter gets only the first mTabsCount of them, so the
     * last title appears only when splendidTab is true.
     */
    private String[] mTabsTitle = {"全部", "直播", "音乐", "视频", "话题"};
    private View[] mPanels = new View[this.mTabsCount];
    /**
     * Every tab uses the same panel layout; each panel's content comes from the object attached to
     * it.
     */
    private int[] mTabsLayoutId = {R.layout.search_result_panel, R.layout.search_result_panel, R.layout.search_result_panel,
            R.layout.search_result_panel, R.layout.search_result_panel};
    /**
     * Count and title views of each tab, filled in when the tab layout creates its tab views;
     * entries stay null until then.
     */
    private TextView[] tabStats = new TextView[this.mTabsCount];
    private TextView[] tabTitles = new TextView[this.mTabsCount];
    /**
     * Search source of the current search (2 typed, 3 argument keyword, or the SearchEvent src);
     * -1 before any search.
     */
    private int sourceType = -1;
    /**
     * Marks a tab change the user made by tapping a tab or dragging the pager; trackTabStat turns
     * it into p3 "2".
     */
    private boolean tabClicked;
    /**
     * Marks a tab change made from a section title in the mixed results; trackTabStat sends p3 "3"
     * once and then clears it.
     */
    private boolean tabSwitched;
    /**
     * Result count last reported by the live panel, or -1 before it reports; used in result
     * reports, where values above 99 are written as "99+".
     */
    private int liveIndex = -1;
    private int songIndex = -1;
    private int videoIndex = -1;
    /**
     * Becomes true once a result report is sent and is reset by each new search, so a search sends
     * at most one report.
     */
    private boolean statsSuppressed;
    final RecyclerLayoutManager layoutManager = new RecyclerLayoutManager(getActivity());
    /**
     * Debounced text handler: non-empty trimmed text asks the presenter for keyword matches, while
     * empty text sets the list and divider back to default mode 0.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            String text = FxSearchMainFragment.this.searchView.getText().toString().trim();
            if (!TextUtils.isEmpty(text) && FxSearchMainFragment.this.autoSearch) {
                FxSearchMainFragment.this.searchPresenter.requestKeywordMatch(text);
            } else {
                if (FxSearchMainFragment.this.adapter != null) {
                    FxSearchMainFragment.this.adapter.showDefaultMode();
                }
                if (FxSearchMainFragment.this.spacingDecoration != null) {
                    FxSearchMainFragment.this.spacingDecoration.setShowMode(0);
                }
            }
        }
    };

    /**
     * Same id as the PageId annotation on the class.
     */
    public int getFragmentId() {
        return 968285754;
    }

    public boolean hasMenu() {
        return false;
    }

    /**
     * The presenter is created with the tab count, so with the topic tab disabled it is told about
     * 4 tabs; 20 is passed as the maximum history size.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.searchPresenter = new SearchPresenter(this, this.mTabsCount);
        this.searchPresenter.setMaxHistorySize(20);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_fx_search_main, container, false);
    }

    /**
     * Arguments are read before initViews because initViews uses keyword, hintText, fromOutside
     * and jumpSource to build the hint, the adapter and the panels.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LevelIconUtils.onPageCreated("FxSearchMainFragment");
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.fromOutside = bundle.getBoolean("isFromOut", false);
            this.keyword = bundle.getString("KEY_WORD");
            this.defaultTabType = bundle.getString("DEFAULT_KEYWORD_TABTYPE");
            this.hintText = bundle.getString("HINT");
            this.jumpSource = bundle.getInt("JUMP_SRC", -1);
        }
        // A requestId exists before the first search, so the entry event and the first search
        // share it; performSearch renews it only from the second search on.
        this.requestId = UUID.randomUUID().toString();
        FxPreferences.init(this.mActivity);
        initViews(view);
        initSearchBar();
        StatisticsReporter.onEventWithP1(getAttachedActivity(), StatisticsEvent.SEARCH_PAGE_ENTER.getKey(),
                SearchStatHelper.getJumpSourceTag(this.jumpSource));
    }

    /**
     * Builds the header, close button, search hint, suggestion list and decoration, all result
     * panels with their listeners, and the tab layout bound to the result pager.
     */
    private void initViews(View view) {
        View contentView = view.findViewById(R.id.search_header);
        if (contentView != null) {
            // Image skins get the skin's background drawable; other skins get the header colour.
            if (SkinProfile.isImageSkin()) {
                contentView.setBackgroundDrawable(SkinColorManager.getInstance().getBackgroundDrawable());
            } else {
                contentView.setBackgroundColor(SkinColorManager.getInstance().getColor(SkinColorKey.HEADER_BACKGROUND));
            }
            if (this.mActivity != null) {
                DisplayUtils.fitStatusBar(contentView, this.mActivity);
            }
        }
        this.historyView = view.findViewById(R.id.search_result_container);
        this.closeButton = view.findViewById(R.id.search_close);
        // Taps within 1000 ms of the previous one are ignored; the keyboard is hidden first and
        // finish runs 100 ms later.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick(1000)) {
                    return;
                }
                FxSearchMainFragment.this.backPressed = true;
                KeyboardUtils.hideKeyboard(FxSearchMainFragment.this.mActivity);
                MainThreadExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FxSearchMainFragment.this.finish();
                    }
                }, 100L);
            }
        });
        this.searchbar = (FxSearchBar) view.findViewById(R.id.search_bar);
        this.searchView = this.searchbar.getSearchView();
        // With an argument keyword the hint shows hintText if given, otherwise the keyword;
        // without one it shows the configured hint or the built-in default text.
        if (!TextUtils.isEmpty(this.keyword)) {
            this.currentHint = !TextUtils.isEmpty(this.hintText) ? this.hintText : this.keyword;
            this.searchbar.setSearchHint(this.currentHint);
        } else {
            this.currentHint = HintConfig.getSearchHint("输入房间号、昵称和歌曲名");
            this.searchbar.setSearchHint(this.currentHint);
        }
        // Stored history is loaded into the adapter as its related words before the list is
        // attached.
        List<String> relatedWords = this.searchPresenter.loadHistory();
        this.recycleView = (HorizontalSmoothRecycleView) view.findViewById(R.id.search_suggestion_list);
        this.adapter = new SearchAdapter(getActivity(), this, this.fromOutside, this.jumpSource);
        this.adapter.setRelatedWords(relatedWords);
        this.adapter.setHistoryListener(this);
        this.adapter.setListener(this);
        this.layoutManager.setRecyclerViewId("FxSearchMainFragment");
        this.recycleView.setLayoutManager(this.layoutManager);
        // Touching the list only hides the keyboard; returning false leaves scrolling and clicks
        // to the list.
        this.recycleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (FxSearchMainFragment.this.mActivity != null) {
                    KeyboardUtils.hideKeyboard(FxSearchMainFragment.this.mActivity);
                }
                return false;
            }
        });
        // In default mode (adapter mode 0), a touch on a sub-pager disables the delegate's sliding
        // unless holdSearch is true and the final item is hidden: holdSearch false disables it,
        // and holdSearch true with the final item visible also disables it.
        this.recycleView.setTouchSubViewPagerListener(new HorizontalSmoothRecycleView.TouchSubViewPagerListener() {
            @Override
            public void onTouchSubViewPager(boolean isFinalItemVisible) {
                FxSearchMainFragment.this.slidable = FxSearchMainFragment.this.canSlide();
                boolean defaltMode = FxSearchMainFragment.this.adapter.getMode() == 0;
                if (defaltMode && (!FxSearchMainFragment.this.holdSearch || isFinalItemVisible)) {
                    FxSearchMainFragment.this.getDelegate().setSlidingEnabled(FxSearchMainFragment.this, false);
                }
            }

            @Override
            public void onReleaseSubViewPager() {
                boolean defaltMode = FxSearchMainFragment.this.adapter.getMode() == 0;
                if (defaltMode) {
                    FxSearchMainFragment.this.getDelegate().setSlidingEnabled(FxSearchMainFragment.this, FxSearchMainFragment.this.slidable);
                }
            }
        });
        this.recycleView.setAdapter(this.adapter);
        // The decoration is bound to the adapter so it can draw dividers according to the
        // adapter's items, inset 46 dp from the left.
        this.spacingDecoration = new SearchItemDecoration(getAttachedActivity(), 1);
        this.spacingDecoration.setDividerColor(SkinColorManager.getInstance().getColor(SkinColorKey.DIVIDER));
        this.spacingDecoration.bindAdapter(this.adapter);
        this.spacingDecoration.setDividerMarginLeft(DisplayUtils.dip2px(getActivity(), 46.0f));
        this.recycleView.addItemDecoration(this.spacingDecoration);
        // Hot categories and hot words arrive later through showHotCategories and showHotWords.
        this.searchPresenter.loadHotCategories();
        this.searchPresenter.loadHotWords();
        this.recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                FxLog.d("dbg-search", "onScrollStateChanged");
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                FxLog.d("dbg-search", "onScrolled");
            }
        });
        // Panels are inflated without a parent because TabPagerAdapter adds them to the pager when
        // it instantiates each page.
        this.mPanels[0] = LayoutInflater.from(this.mActivity).inflate(this.mTabsLayoutId[0], (ViewGroup) null);
        this.mPanels[1] = LayoutInflater.from(this.mActivity).inflate(this.mTabsLayoutId[1], (ViewGroup) null);
        this.mPanels[2] = LayoutInflater.from(this.mActivity).inflate(this.mTabsLayoutId[2], (ViewGroup) null);
        this.mPanels[3] = LayoutInflater.from(this.mActivity).inflate(this.mTabsLayoutId[3], (ViewGroup) null);
        this.mPanels[3] = LayoutInflater.from(this.mActivity).inflate(this.mTabsLayoutId[3], (ViewGroup) null);
        // Mixed results go on panel 0; its item clicks send one result report per search and
        // always send a SearchStatistics click event while the fragment is attached.
        this.resultView = new SearchResultView(this, this.jumpSource, 405495863, true, this.splendidTab);
        this.resultView.attachView(this.mPanels[0]);
        this.resultView.setOnItemClickListener(new SearchResultAdapter.ResultClickListener() {
            @Override
            public void onStarClick(StarEntity span, int position) {
                // A null entity gives an empty subType; otherwise its kugouId is used.
                String subType = span == null ? "" : span.kugouId + "";
                if (!FxSearchMainFragment.this.statsSuppressed) {
                    FxSearchMainFragment.this.reportSearchStat("mix-live", subType, position + "");
                }
                if (FxSearchMainFragment.this.getAttachedActivity() != null) {
                    SearchStatistics.reportStarClick(span, position, FxSearchMainFragment.this.jumpSource, FxSearchMainFragment.this.requestId, FxSearchMainFragment.this.searchKeyword, FxSearchMainFragment.this.sourceType, FxSearchMainFragment.this.getAttachedActivity());
                }
            }

            @Override
            public void onMusicClick(MusicEntity span, int position) {
                String subType = span == null ? "" : span.playuuid;
                if (!FxSearchMainFragment.this.statsSuppressed) {
                    FxSearchMainFragment.this.reportSearchStat("mix-music", subType, position + "");
                }
                if (FxSearchMainFragment.this.getAttachedActivity() != null) {
                    SearchStatistics.reportMusicClick(span, position, FxSearchMainFragment.this.jumpSource, FxSearchMainFragment.this.requestId, FxSearchMainFragment.this.searchKeyword, FxSearchMainFragment.this.sourceType, FxSearchMainFragment.this.getAttachedActivity());
                }
            }

            @Override
            public void onVideoClick(ShortVideoSearchItem span, int position) {
                String subType = span == null ? "" : span.id;
                if (!FxSearchMainFragment.this.statsSuppressed) {
                    FxSearchMainFragment.this.reportSearchStat("mix-video", subType, position + "");
                }
                if (FxSearchMainFragment.this.getAttachedActivity() != null) {
                    SearchStatistics.reportVideoClick(span, position, FxSearchMainFragment.this.jumpSource, FxSearchMainFragment.this.requestId, FxSearchMainFragment.this.searchKeyword, FxSearchMainFragment.this.sourceType, FxSearchMainFragment.this.getAttachedActivity());
                }
            }

            @Override
            public void onTitleClick(SearchSumTabTitleEntity entity, int position) {
                int pos;
                // With the extra tab shown, these two tab positions are swapped in the pager
                if (FxSearchMainFragment.this.splendidTab && (position == SearchResultAdapter.FLAG_TOPIC || position == SearchResultAdapter.FLAG_VIDEO)) {
                    // The sum-minus-position formula swaps the two flags: position FLAG_TOPIC
                    // gives FLAG_VIDEO and FLAG_VIDEO gives FLAG_TOPIC, and every other position
                    // is unchanged.
                    pos = (SearchResultAdapter.FLAG_TOPIC + SearchResultAdapter.FLAG_VIDEO) - position;
                } else {
                    pos = position;
                }
                // Set before switching pages so that the trackTabStat call from onPageSelected
                // reports p3 "3".
                FxSearchMainFragment.this.tabSwitched = true;
                FxSearchMainFragment.this.resultPager.setCurrentItem(pos);
                if (FxSearchMainFragment.this.getAttachedActivity() != null) {
                    SearchStatistics.reportTabClick(entity, pos, FxSearchMainFragment.this.jumpSource, FxSearchMainFragment.this.requestId, FxSearchMainFragment.this.searchKeyword, FxSearchMainFragment.this.sourceType, FxSearchMainFragment.this.getAttachedActivity());
                }
            }
        });
        // Live panel on index 1; its count is stored in liveIndex for result reports and passed to
        // the presenter as tab 1.
        this.livePage = new SearchStarListView(getActivity(), this.jumpSource, 317405548, true);
        this.livePage.attachView(this.mPanels[1]);
        this.livePage.setListener(new SearchLiveDelegate.ItemEventListener() {
            @Override
            public void onResultCount(int count) {
                FxSearchMainFragment.this.onTabResultCount(1, count);
                FxSearchMainFragment.this.liveIndex = count;
                if (FxSearchMainFragment.this.searchPresenter != null) {
                    FxSearchMainFragment.this.searchPresenter.updateTabCount(1, count);
                }
            }

            @Override
            public void onItemAction(View item, String type, String subType, int position) {
                if (!FxSearchMainFragment.this.statsSuppressed) {
                    FxSearchMainFragment.this.reportSearchStat(type, subType, position + "");
                }
            }
        });
        // The second listener passes the panel's count changes to the presenter as its current
        // tab.
        this.livePage.setListener(new SearchStarListView.CountListener() {
            @Override
            public void onCountChanged(int count) {
                if (FxSearchMainFragment.this.searchPresenter != null) {
                    FxSearchMainFragment.this.searchPresenter.setCurrentTab(count);
                }
            }
        });
        // Music panel on index 2; its count goes to songIndex and to the presenter as tab 2.
        this.songPage = new MusicSearchPresenter(getActivity(), this.jumpSource, 405666456, true);
        this.songPage.attachView(this.mPanels[2]);
        this.songPage.setListener(new SearchLiveDelegate.ItemEventListener() {
            @Override
            public void onResultCount(int count) {
                FxSearchMainFragment.this.onTabResultCount(2, count);
                FxSearchMainFragment.this.songIndex = count;
                if (FxSearchMainFragment.this.searchPresenter != null) {
                    FxSearchMainFragment.this.searchPresenter.updateTabCount(2, count);
                }
            }

            @Override
            public void onItemAction(View item, String type, String subType, int position) {
                if (!FxSearchMainFragment.this.statsSuppressed) {
                    FxSearchMainFragment.this.reportSearchStat(type, subType, position + "");
                }
            }
        });
        // Short-video panel on index 3; its count goes to videoIndex and to the presenter as tab
        // 3.
        this.videoPage = new ShortVideoSearchPanel(this, this.jumpSource, 540575321, true);
        this.videoPage.attachView(this.mPanels[3]);
        this.videoPage.setResultListener(new ShortVideoSearchPanel.SearchResultListener() {
            @Override
            public void onResultCount(int count) {
                FxSearchMainFragment.this.onTabResultCount(3, count);
                FxSearchMainFragment.this.videoIndex = count;
                if (FxSearchMainFragment.this.searchPresenter != null) {
                    FxSearchMainFragment.this.searchPresenter.updateTabCount(3, count);
                }
            }

            @Override
            public void onItemAction(String type, String subType, int position) {
                if (!FxSearchMainFragment.this.statsSuppressed) {
                    FxSearchMainFragment.this.reportSearchStat(type, subType, position + "");
                }
            }
        });
        // The topic panel is created only when that tab is enabled; its count goes to the
        // presenter as tab 4 but not into the fields used in result reports.
        if (this.splendidTab) {
            this.mPanels[4] = LayoutInflater.from(getActivity()).inflate(this.mTabsLayoutId[4], (ViewGroup) null);
            this.curSearchPage = new SearchTopicPage(getActivity(), this.jumpSource, getFragmentId());
            this.curSearchPage.attachView(this.mPanels[4]);
            this.curSearchPage.setListener(new SearchLiveDelegate.ItemEventListener() {
                @Override
                public void onResultCount(int count) {
                    if (FxSearchMainFragment.this.searchPresenter != null) {
                        FxSearchMainFragment.this.searchPresenter.updateTabCount(4, count);
                    }
                }

                @Override
                public void onItemAction(View item, String type, String subType, int position) {
                }
            });
        }
        SmartTabLayout tab = (SmartTabLayout) view.findViewById(R.id.search_tab_layout);
        // The skin tab background is applied unless an image skin is active with skin tabs turned
        // off.
        if (!SkinProfile.isImageSkin() || CommonSettings.getInstance().isSkinTabEnabled()) {
            SkinBackgroundAttr skinBackground = new SkinBackgroundAttr();
            skinBackground.attrValueName = "skin_tab";
            skinBackground.attrValueTypeName = "drawable";
            skinBackground.attrValueId = R.drawable.skin_tab;
            skinBackground.apply(tab);
        }
        this.resultPager = (FxSearchResultViewPager) view.findViewById(R.id.search_result_pager);
        tab.setBottomBorderColor(SkinColorManager.getInstance().getColor(SkinColorKey.TAB_BORDER));
        tab.setTabViewSelectTextBold(false);
        tab.setSelectedIndicatorColors(new int[]{SkinColorManager.getInstance().getColor(SkinColorKey.TAB_INDICATOR)});
        tab.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            public void onTabClicked(int position) {
                FxSearchMainFragment.this.tabClicked = true;
            }
        });
        // Each created tab records its title and count views by position, dims the count to 40%
        // alpha, and is styled as selected if it matches the pager's current item; it reads
        // pagerAdapter, which is assigned below, before setViewPager builds the tabs.
        tab.setCustomTabView(new SmartTabLayout.TabProvider() {
            public View createTabView(ViewGroup container2, int position, PagerAdapter adapter) {
                View tabView = LayoutInflater.from(FxSearchMainFragment.this.getActivity()).inflate(R.layout.search_tab_item, container2, false);
                TextView title = (TextView) tabView.findViewById(R.id.tab_title);
                FxSearchMainFragment.this.tabStats[position] = (TextView) tabView.findViewById(R.id.tab_count);
                FxSearchMainFragment.this.tabStats[position].setAlpha(0.4f);
                FxSearchMainFragment.this.tabTitles[position] = title;
                title.setText(FxSearchMainFragment.this.pagerAdapter.getPageTitle(position));
                if (position == FxSearchMainFragment.this.resultPager.getCurrentItem()) {
                    FxSearchMainFragment.this.setTabSelected(true, title);
                }
                return tabView;
            }
        });
        // The offscreen limit equals the page count, so every panel stays attached and keeps its
        // results while the user switches tabs.
        this.pagerAdapter = new TabPagerAdapter(Arrays.copyOf(this.mTabsTitle, this.mTabsCount));
        this.resultPager.setOffscreenPageLimit(this.pagerAdapter.getCount());
        this.resultPager.setAdapter(this.pagerAdapter);
        // Leftward drags are intercepted only when the pager is past the first page; rightward
        // drags are always intercepted.
        this.resultPager.setTouchInterceptor(new FxSearchResultViewPager.TouchInterceptor() {
            @Override
            public boolean shouldInterceptLeft() {
                return FxSearchMainFragment.this.resultPager != null && FxSearchMainFragment.this.resultPager.getCurrentItem() > 0;
            }

            @Override
            public boolean shouldInterceptRight() {
                return true;
            }
        });
        tab.setViewPager(this.resultPager);
        this.resultPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                TextView title = FxSearchMainFragment.this.tabTitles[position];
                for (int i = 0; i < FxSearchMainFragment.this.tabTitles.length; i++) {
                    TextView t = FxSearchMainFragment.this.tabTitles[i];
                    FxSearchMainFragment.this.setTabSelected(i == position, t);
                }
                FxSearchMainFragment.this.updateTabPages(position);
                if (FxSearchMainFragment.this.videoPage != null) {
                    FxSearchMainFragment.this.videoPage.setHidden(position != 3);
                }
                FxSearchMainFragment.this.setLiveTabVisible(position, true);
                if (position == 3) {
                    StatisticsReporter.onEvent(FxSearchMainFragment.this.getActivity(), "fx3_short_video_search_click");
                }
                FxSearchMainFragment.this.trackTabStat(position);
                if (FxSearchMainFragment.this.searchPresenter != null) {
                    FxSearchMainFragment.this.searchPresenter.reportTabResult(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING: a manual swipe counts as a user tab
                // change, so the report gets p3 "2".
                if (state == 1) {
                    FxSearchMainFragment.this.tabClicked = true;
                }
            }
        });
        // Sets the starting visibility of every panel from the initial page.
        updateTabPages(this.resultPager.getCurrentItem());
    }

    /**
     * Null titles are skipped because tab views may not have been created yet; selected titles are
     * 16 sp and fake-bold, other titles are 15 sp.
     */
    private void setTabSelected(boolean b, TextView title) {
        if (title == null) {
            return;
        }
        title.setSelected(b);
        title.setTextSize(b ? 16.0f : 15.0f);
        title.getPaint().setFakeBoldText(b);
    }

    /**
     * Exactly one panel is marked visible: index 0 is mixed results, 1 live, 2 music, 3 video and
     * 4 topic.
     */
    private void updateTabPages(int idx) {
        if (this.resultView != null) {
            this.resultView.setVisibleToUser(idx == 0);
        }
        if (this.livePage != null) {
            this.livePage.updateVisible(idx == 1);
        }
        if (this.songPage != null) {
            this.songPage.updateVisible(idx == 2);
        }
        if (this.videoPage != null) {
            this.videoPage.setUserVisible(idx == 3);
        }
        if (this.curSearchPage != null) {
            this.curSearchPage.updateVisible(idx == 4);
        }
    }

    /**
     * Re-applies panel visibility only when the fragment becomes visible and the pager exists.
     */
    private void refreshTabOnVisible(boolean isVisibleToUser) {
        if (isVisibleToUser && this.resultPager != null) {
            updateTabPages(this.resultPager.getCurrentItem());
        }
    }

    private void dispatchPageVisible(boolean visible) {
        if (this.resultPager == null) {
            return;
        }
        setLiveTabVisible(this.resultPager.getCurrentItem(), visible);
    }

    /**
     * The live panel counts as visible only when its index is current and the page itself is
     * visible.
     */
    private void setLiveTabVisible(int idx, boolean visible) {
        if (this.livePage != null) {
            this.livePage.onVisibilityChanged(visible && idx == 1);
        }
    }

    /**
     * Showing suggestions hides the result container and pauses the live panel.
     */
    private void showSuggestions() {
        this.recycleView.setVisibility(View.VISIBLE);
        this.historyView.setVisibility(View.GONE);
        dispatchPageVisible(false);
    }

    /**
     * Shows the result container (historyView) in place of the suggestion list and lets the live
     * panel resume if its tab is current.
     */
    private void showHistoryView() {
        this.recycleView.setVisibility(View.GONE);
        this.historyView.setVisibility(View.VISIBLE);
        dispatchPageVisible(true);
    }

    /**
     * Wires the clear, search and editor actions, the focus change and the debounced text watcher
     * onto the search bar's EditText.
     */
    private void initSearchBar() {
        final EditText searchView = this.searchbar.getSearchView();
        this.searchbar.getBackBtn().setVisibility(View.GONE);
        this.searchbar.getClearBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick(1000)) {
                    return;
                }
                // Clearing the text fires the watcher, which sends the list back to default mode
                // after the debounce.
                searchView.setText((CharSequence) null);
                searchView.requestFocus();
                searchView.setFocusable(true);
                searchView.findFocus();
            }
        });
        this.searchbar.getSearchBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick(1000)) {
                    return;
                }
                FxSearchMainFragment.this.doSearch();
            }
        });
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action (EditorInfo.IME_ACTION_SEARCH, 3) is handled; other
                // actions return false and keep their default handling, and a fast repeat is
                // consumed without searching.
                if (actionId != 3) {
                    return false;
                }
                if (ClickUtils.isFastDoubleClick(1000)) {
                    return true;
                }
                FxSearchMainFragment.this.doSearch();
                return true;
            }
        });
        searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus switches from results to the suggestion list in default mode, then
                // asks again for matches for any text already typed.
                if (hasFocus) {
                    FxSearchMainFragment.this.showSuggestions();
                    if (FxSearchMainFragment.this.adapter != null) {
                        FxSearchMainFragment.this.adapter.showDefaultMode();
                    }
                    if (FxSearchMainFragment.this.spacingDecoration != null) {
                        FxSearchMainFragment.this.spacingDecoration.setShowMode(0);
                    }
                    String keyword = FxSearchMainFragment.this.searchView.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword) && FxSearchMainFragment.this.autoSearch) {
                        FxSearchMainFragment.this.searchPresenter.requestKeywordMatch(keyword);
                    }
                }
            }
        });
        this.textWatcher = new InputTextWatcher(this.mActivity, searchView) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is INVISIBLE (4) when the text is empty and VISIBLE (0)
                // otherwise.
                FxSearchMainFragment.this.searchbar.getClearBtn().setVisibility(TextUtils.isEmpty(s) ? 4 : 0);
                // Each change cancels the pending runnable and posts it again 100 ms later, so
                // typing "abc" in quick succession sends one request, for "abc".
                FxSearchMainFragment.this.searchbar.removeCallbacks(FxSearchMainFragment.this.searchRunnable);
                FxSearchMainFragment.this.searchbar.postDelayed(FxSearchMainFragment.this.searchRunnable, 100L);
            }
        };
        searchView.addTextChangedListener(this.textWatcher);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.onEvent(KGCommonApplication.getContext(), "fx_click_search_input_btn");
            }
        });
    }

    /**
     * Detaches the watcher, destroys each panel, announces the exit, and sends an empty result
     * report if this search sent none.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.searchbar != null && this.searchbar.getSearchView() != null) {
            this.searchbar.getSearchView().removeTextChangedListener(this.textWatcher);
        }
        if (this.videoPage != null) {
            this.videoPage.onDestroy();
        }
        if (this.resultView != null) {
            this.resultView.onDestroy();
        }
        if (this.livePage != null) {
            this.livePage.onDestroy();
        }
        if (this.songPage != null) {
            this.songPage.onDestroy();
        }
        if (this.curSearchPage != null) {
            this.curSearchPage.onDestroy();
        }
        EventBus.getDefault().post(new ExitSearchEvent());
        KeyboardUtils.hideKeyboard(this.mActivity);
        if (!this.statsSuppressed) {
            reportSearchStat("", "", "");
        }
        LevelIconUtils.onPageDestroyed("FxSearchMainFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With non-empty text the cursor moves to the end before tab visibility is refreshed.
        if (this.searchbar != null && !TextUtils.isEmpty(this.searchbar.getSearchText().toString().trim())) {
            this.searchbar.getSearchView().setSelection(this.searchbar.getSearchView().length());
        }
        refreshTabOnVisible(getUserVisibleHint());
    }

    /**
     * The configured hint replaces the current one only when no argument keyword set the hint and
     * the new text differs.
     */
    public void onEventMainThread(SystemConfigUpdateEvent event) {
        String hint = HintConfig.getSearchHint("请输入房号、用户昵称");
        if (this.searchbar != null && TextUtils.isEmpty(this.keyword)) {
            if (!TextUtils.equals(hint, this.currentHint)) {
                this.currentHint = hint;
                this.searchbar.setSearchHint(hint);
            }
        }
    }

    public void onEventMainThread(JumpToTopicDetailEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("videoTopicId", event.getTopicId());
        LiveListNavigator.startVideoTopic(this, bundle);
        DisplayUtils.hideSoftInput(this.mActivity);
    }

    /**
     * Each finished search adds its keyword to history through the presenter.
     */
    public void onEventMainThread(SearchFinishEvent event) {
        if (event != null) {
            this.searchPresenter.addHistory(event.keyword);
        }
    }

    public void onEventMainThread(CloseSearchEvent event) {
        if (this.mActivity != null) {
            KeyboardUtils.hideKeyboard(this.mActivity);
        }
        finish();
    }

    public void onEventMainThread(HistoryClearEvent event) {
        // Runs only while the activity is live and not finishing; clears history, redraws the
        // list, and reports which entry point the page came from.
        if (getActivity() != null && !getActivity().isFinishing() && isAlive()) {
            this.searchPresenter.clearHistory();
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
            StatsReporter.onEvent(KGCommonApplication.getContext(),
                    this.fromOutside ? "fx_splendid_tab_clear_search_history" : "fx_live_tab_clear_search_history");
        }
    }

    public void onEventMainThread(SearchEvent event) {
        if (getActivity() != null && !getActivity().isFinishing() && isAlive()) {
            String keyword = event.keyword;
            // A src equal to SearchPresenter.MAX_HOT_CATEGORIES means a history entry was deleted,
            // so the keyword is removed and no search runs.
            if (event.src == SearchPresenter.MAX_HOT_CATEGORIES) {
                this.searchPresenter.removeHistory(keyword);
                return;
            }
            // The flag is cleared only during the synchronous setText call; the watcher's delayed
            // runnable reads it later.
            this.autoSearch = false;
            this.searchView.setText(keyword);
            this.autoSearch = true;
            if (!TextUtils.isEmpty(keyword)) {
                this.searchView.setSelection(this.searchView.length());
                KeyboardUtils.hideKeyboard(getActivity());
                // src 0, 1 or 7 searches with no tab type, src 6 uses the event's tab type, and
                // any other src only fills in the text.
                if (event.src != 0 && event.src != 7) {
                    if (event.src == 1) {
                        showHistoryView();
                        performSearch(keyword, null, event.src);
                    } else if (event.src == 6) {
                        showHistoryView();
                        performSearch(keyword, event.tabType, event.src);
                    }
                } else {
                    showHistoryView();
                    performSearch(keyword, null, event.src);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The "search visible" event is posted only when this fragment is the delegate's current
        // fragment, while pausing always posts false.
        if (getCurrentFragment() instanceof FxSearchMainFragment) {
            EventBus.getDefault().post(new FxSearchLifeEvent(true));
        }
        dispatchPageVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().post(new FxSearchLifeEvent(false));
        dispatchPageVisible(false);
    }

    /**
     * Focus and the soft keyboard are requested 100 ms after the first start, and skipped if the
     * activity is finishing by then.
     */
    @Override
    public void onFragmentFirstStart() {
        if (this.searchbar != null) {
            final EditText searchView = this.searchbar.getSearchView();
            searchView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (FxSearchMainFragment.this.isActivityFinishing()) {
                        return;
                    }
                    searchView.requestFocus();
                    DisplayUtils.showSoftInput(FxSearchMainFragment.this.getActivity(), searchView);
                }
            }, 100L);
        }
        super.onFragmentFirstStart();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (getCurrentFragment() instanceof FxSearchMainFragment) {
            EventBus.getDefault().post(new FxSearchLifeEvent(true));
        }
        refreshTabOnVisible(getUserVisibleHint());
        dispatchPageVisible(true);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        EventBus.getDefault().post(new FxSearchLifeEvent(false));
        dispatchPageVisible(false);
    }

    /**
     * Matches are dropped if the box has been cleared since the request; otherwise the list
     * switches to result mode and the divider to mode 1.
     */
    @Override
    public void showSuggestions(String keyword, List<String> nameList, List<StarEntity> starEntities) {
        if (TextUtils.isEmpty(this.searchbar.getSearchView().getText().toString().trim())) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.showSearchResults(keyword, nameList, starEntities);
        }
        if (this.spacingDecoration != null) {
            this.spacingDecoration.setShowMode(1);
        }
    }

    /**
     * Counts a missing activity and a fragment that is no longer alive as finishing.
     */
    @Override
    public boolean isActivityFinishing() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing() || !isAlive();
    }

    @Override
    public SharedPreferences getSharedPreferences(String defName, int mode) {
        return FxPreferences.getPreferences();
    }

    @Override
    public void showSearchHistory(List<String> list) {
        if (this.adapter != null) {
            this.adapter.setRelatedWords(list);
        }
    }

    @Override
    public void showHotWords(List<HotSearchWordEntity> list) {
        if (this.adapter != null) {
            this.adapter.setHotWords(list);
        }
    }

    @Override
    public void showHotCategories(List<CategoryAnchorInfo> anchors, CategoryTitle title) {
        if (this.adapter != null) {
            this.adapter.setAnchorList(anchors);
            this.adapter.setTitle(title);
            this.adapter.reportAnchorShow();
        }
    }

    @Override
    public int getCurrentTab() {
        if (this.resultPager != null) {
            return this.resultPager.getCurrentItem();
        }
        return 0;
    }

    @Override
    public Activity getActivity2() {
        return super.getActivity();
    }

    @Override
    public void finish() {
        getActivity();
        finish(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        this.backPressed = true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScreenStateChanged(int state) {
        if (state == 1 && this.mActivity != null) {
            KeyboardUtils.hideKeyboard(this.mActivity);
        }
        super.onScreenStateChanged(state);
    }

    /**
     * Sends the tab statistic with p1 "jumpTag#requestId", p2 "sourceTag#keyword" and p3 "3" for a
     * title jump, "2" for a user click or drag, or "1" otherwise; index 4 sends nothing.
     */
    private void trackTabStat(int tabIndex) {
        Map<String, String> m = new HashMap<>();
        String path = SearchStatHelper.getJumpSourceTag(this.jumpSource) + "#" + this.requestId;
        String key = SearchStatHelper.getSearchSourceTag(this.sourceType) + "#" + this.searchKeyword;
        m.put("p1", path);
        m.put("p2", key);
        if (this.tabSwitched) {
            // tabSwitched is used once and then cleared; tabClicked stays set until performSearch
            // clears it.
            this.tabSwitched = false;
            m.put("p3", "3");
        } else {
            m.put("p3", this.tabClicked ? "2" : "1");
        }
        if (tabIndex == 1) {
            StatisticsReporter.onEventWithParams(getActivity(), StatisticsEvent.SEARCH_TAB_LIVE.getKey(), m);
        } else if (tabIndex == 2) {
            StatisticsReporter.onEventWithParams(getActivity(), StatisticsEvent.SEARCH_TAB_MUSIC.getKey(), m);
        } else if (tabIndex == 3) {
            StatisticsReporter.onEventWithParams(getActivity(), StatisticsEvent.SEARCH_TAB_VIDEO.getKey(), m);
        } else if (tabIndex == 0) {
            StatisticsReporter.onEventWithParams(getActivity(), StatisticsEvent.SEARCH_TAB_ALL.getKey(), m);
        }
    }

    /**
     * With empty input and no argument keyword, only a toast is shown; with empty input and a
     * keyword, the keyword is filled in and searched with source 3 and defaultTabType; typed text
     * is searched with source 2 and no tab type.
     */
    private void doSearch() {
        String searchText = this.searchView.getText().toString().trim();
        String tabType = null;
        if (TextUtils.isEmpty(searchText)) {
            if (TextUtils.isEmpty(this.keyword)) {
                ToastUtils.show(getActivity(), R.string.search_input_empty, 0);
                return;
            }
            this.searchView.setText(this.keyword);
            this.searchView.setSelection(this.searchView.length());
            tabType = this.defaultTabType;
        }
        int source = TextUtils.isEmpty(searchText) ? 3 : 2;
        String searchText2 = TextUtils.isEmpty(searchText) ? this.keyword : searchText;
        showHistoryView();
        KeyboardUtils.hideKeyboard(this.mActivity);
        performSearch(searchText2, tabType, source);
        StatsReporter.onEvent(KGCommonApplication.getContext(), "fx_click_search_search_btn");
        StatsReporter.onEvent(KGCommonApplication.getContext(),
                this.fromOutside ? "fx_splendid_tab_click_search_btn" : "fx_live_tab_click_search_btn");
    }

    /**
     * Clears tab counts, sends the pending report of the previous search, renews requestId, resets
     * per-search state, picks the target tab, starts every panel on the same text, source and
     * requestId, and reports the search start.
     */
    private void performSearch(String searchText, String tabType, int source) {
        for (TextView stat : this.tabStats) {
            if (stat != null) {
                stat.setText("");
            }
        }
        this.searchKeyword = searchText;
        // The first search skips the pending report and keeps the requestId created in
        // onViewCreated.
        if (!this.firstSearch && !this.statsSuppressed) {
            reportSearchStat("", "", "");
        }
        if (!this.firstSearch) {
            this.requestId = UUID.randomUUID().toString();
        }
        this.firstSearch = false;
        resetSearchState();
        this.sourceType = source;
        // 2 is the default because "music" leaves currentTab unchanged.
        int currentTab = 2;
        // When the pager moves to another tab, the page change listener reports the tab itself
        boolean sameTab = true;
        // Example: tabType "video" while on tab 0 sets sameTab to false, and moving to page 3
        // fires onPageSelected, which reports the tab itself.
        if ("live".equals(tabType)) {
            sameTab = this.resultPager.getCurrentItem() == 1;
            this.resultPager.setCurrentItem(1);
            this.tabClicked = false;
            currentTab = 1;
        } else if ("video".equals(tabType)) {
            if (this.resultPager.getCurrentItem() != 3) {
                sameTab = false;
            }
            this.resultPager.setCurrentItem(3);
            this.tabClicked = false;
            currentTab = 3;
        } else if ("music".equals(tabType)) {
            if (this.resultPager.getCurrentItem() != 2) {
                sameTab = false;
            }
            this.resultPager.setCurrentItem(2);
            this.tabClicked = false;
        } else {
            this.tabClicked = false;
            currentTab = this.resultPager.getCurrentItem();
        }
        if (this.resultView != null) {
            this.resultView.search(searchText, source, this.requestId);
        }
        if (this.livePage != null) {
            this.livePage.startSearch(searchText, source, this.requestId);
        }
        if (this.songPage != null) {
            this.songPage.startSearch(searchText, source, this.requestId);
        }
        if (this.videoPage != null) {
            this.videoPage.startSearch(searchText, source, this.requestId);
        }
        if (this.curSearchPage != null) {
            this.curSearchPage.startSearch(searchText, source, this.requestId);
        }
        // Clearing focus keeps the focus listener from switching back to suggestions when the user
        // next focuses the box.
        if (this.searchView != null) {
            this.searchView.clearFocus();
        }
        StatisticsReporter.onEventWithP1P2(getActivity(), StatisticsEvent.SEARCH_START.getKey(),
                SearchStatHelper.getJumpSourceTag(this.jumpSource) + "#" + this.requestId,
                SearchStatHelper.getSearchSourceTag(source) + "#" + searchText);
        if (sameTab) {
            trackTabStat(currentTab);
        }
    }

    /**
     * Unreported counts go back to -1 so that a report for the new search never carries the
     * previous search's numbers.
     */
    private void resetSearchState() {
        this.statsSuppressed = false;
        this.liveIndex = -1;
        this.songIndex = -1;
        this.videoIndex = -1;
    }

    /**
     * p2 is "sourceTag#keyword#live#music#video" and p3 is "type#clickPosition#subType#position";
     * for example, type "live" with liveIndex 120, subType "x" and position "3" gives
     * "live#99+#x#3", and an empty type gives "-1#-1##".
     */
    private void reportSearchStat(String type, String subType, String position) {
        // Setting the flag here, before any check, makes every caller count as the one report of
        // this search.
        this.statsSuppressed = true;
        String reqId = TextUtils.isEmpty(this.requestId) ? "" : this.requestId;
        String path = SearchStatHelper.getJumpSourceTag(this.jumpSource) + "#" + reqId;
        String key = SearchStatHelper.getSearchSourceTag(this.sourceType) + "#" + (!TextUtils.isEmpty(this.searchKeyword) ? this.searchKeyword : "") + "#" + (this.liveIndex > 99 ? "99+" : Integer.valueOf(this.liveIndex)) + "#" + (this.songIndex > 99 ? "99+" : Integer.valueOf(this.songIndex)) + "#" + (this.videoIndex > 99 ? "99+" : Integer.valueOf(this.videoIndex));
        StringBuilder contentBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(type)) {
            contentBuilder.append(type);
        } else {
            contentBuilder.append(-1);
        }
        contentBuilder.append("#");
        int clickPosition = -1;
        // type must not be null, because a switch on a null String throws NullPointerException;
        // mixed-result clicks use -2, and unknown or empty types keep -1.
        switch (type) {
            case "live":
                clickPosition = this.liveIndex;
                break;
            case "mix-live":
                clickPosition = -2;
                break;
            case "mix-music":
                clickPosition = -2;
                break;
            case "mix-video":
                clickPosition = -2;
                break;
            case "music":
                clickPosition = this.songIndex;
                break;
            case "video":
                clickPosition = this.videoIndex;
                break;
        }
        contentBuilder.append(clickPosition > 99 ? "99+" : Integer.valueOf(clickPosition)).append("#");
        if (!TextUtils.isEmpty(subType)) {
            contentBuilder.append(subType);
        }
        contentBuilder.append("#");
        if (!TextUtils.isEmpty(position)) {
            contentBuilder.append(position);
        }
        String result = contentBuilder.toString();
        Map<String, String> m = new HashMap<>();
        m.put("p1", path);
        m.put("p2", key);
        m.put("p3", result);
        StatisticsReporter.onEventWithParams(getActivity(), StatisticsEvent.SEARCH_RESULT_REPORT.getKey(), m);
    }

    @Override
    public void onTagClick(CharSequence tag) {
        // A history tag tap runs through the SearchEvent path with src 0, which fills in the text
        // and searches with no tab type.
        StatisticsReporter.onEvent(getAttachedActivity(), "fx3_search_click_history");
        onEventMainThread(new SearchEvent(tag.toString(), 0));
    }

    @Override
    public void onTagDelete(CharSequence tag) {
        if (this.searchPresenter != null) {
            this.searchPresenter.removeHistory(tag.toString());
            // p2 "1" marks a single history deletion, while the confirmed clear-all dialog sends
            // "2".
            StatisticsReporter.onEventWithP1P2(getAttachedActivity(), StatisticsEvent.SEARCH_HISTORY_DELETE.getKey(),
                    SearchStatHelper.getJumpSourceTag(this.jumpSource), "1");
        }
    }

    @Override
    public void onClearHistory() {
        // History is cleared only after the user confirms the dialog; cancel does nothing.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_clear_search_history, (ViewGroup) null);
        DialogUtils.showDialog(getActivity(), v, "确定", "取消", false, new DialogUtils.DialogListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                FxSearchMainFragment.this.searchPresenter.clearHistory();
                dialog.dismiss();
                StatisticsReporter.onEvent(FxSearchMainFragment.this.getActivity(), "fx3_clear_search_history");
                StatisticsReporter.onEventWithP1P2(FxSearchMainFragment.this.getActivity(), StatisticsEvent.SEARCH_HISTORY_DELETE.getKey(),
                        SearchStatHelper.getJumpSourceTag(FxSearchMainFragment.this.jumpSource), "2");
            }

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void onPositionBound(int position) {
        // Passes the adapter's sub-pager position to the list so it can handle touches on that
        // row.
        if (this.adapter != null) {
            this.recycleView.setSubViewPagerPosition(position);
        }
    }

    @Override
    public void onStateChanged(boolean isTracking) {
        this.holdSearch = isTracking;
    }

    private void onTabResultCount(int tab, int count) {
    }

    /**
     * Serves the prebuilt panels by position instead of creating views, so page content lives in
     * the panel objects.
     */
    private class TabPagerAdapter extends PagerAdapter {
        private String[] titles;

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        public TabPagerAdapter(String[] titles) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return this.titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside the title array get an empty title rather than an exception.
            return (position >= this.titles.length || position < 0) ? "" : this.titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = FxSearchMainFragment.this.mPanels[position];
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the panel in mPanels is kept and can be added again.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // PagerAdapter.POSITION_NONE (-2) makes the pager re-instantiate every page whenever
            // notifyDataSetChanged is called.
            return -2;
        }
    }
}
