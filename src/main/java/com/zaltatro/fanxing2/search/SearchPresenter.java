/*
 * Drives the search screen. It keeps a newest-first search history, persisted as a JSON array
 * string in SharedPreferences, and it loads hot categories, hot words and keyword suggestions. It
 * also sends one "has results" or "has nothing" statistics event per tab. The history is null
 * until loadHistory runs, so add, remove and clear do nothing before that. Asynchronous callbacks
 * check that the view and activity are still alive before they update the UI. The per-tab count
 * and reported arrays are sized by the constructor and reset by resetTabState.
 */
package com.zaltatro.fanxing2.search;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.common.base.ApplicationHolder;
import com.zaltatro.fanxing.allinone.common.config.FeatureConfig;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.network.RequestCallbacks;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryTitle;
import com.zaltatro.fanxing2.allinone.watch.search.entity.HotSearchWordEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.KeywordMatchrResult;
import com.zaltatro.fanxing2.allinone.watch.search.entity.StarEntity;
import com.zaltatro.fanxing2.allinone.watch.search.request.HotSearchWordRequest;
import com.zaltatro.fanxing2.allinone.watch.search.request.KeywordMatchRequest;
import com.zaltatro.fanxing2.search.category.CategoryLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchPresenter
  implements SearchContract.Presenter
{
  private static String PREFS_NAME = "search_history";
  public static int MAX_HOT_CATEGORIES = 3;
  private static int MAX_KEYWORD_LENGTH = 80;
  private boolean isCategoryLoading;
  /**
   * Newest entry at index 0, holding no duplicates. It is null until loadHistory assigns it.
   */
  private List<String> historyList;
  private int currentTab;
  private int maxHistorySize = 10;
  private int pageSize = 1;
  /**
   * Result count per tab index. A value of -1 means no count has arrived yet, and reporting for
   * that tab waits.
   */
  private int[] tabCounts;
  /**
   * Marks tabs whose result event has already been sent, so each tab reports at most once per
   * reset.
   */
  private boolean[] tabReported;
  private SearchContract.View2 view;
  
  /**
   * The int argument is the number of tabs. Both arrays get that length and start in the reset
   * state, with currentTab at -1.
   */
  public SearchPresenter(SearchContract.View2 paramView2, int paramInt)
  {
    this.view = paramView2;
    this.tabCounts = new int[paramInt];
    this.tabReported = new boolean[paramInt];
    resetTabState();
  }
  
  /**
   * Maps tabs 1 to 4 to their own digit. Any other index, including 0 and negative values, maps to
   * "0".
   */
  private String tabIndexToCode(int paramInt)
  {
    switch (paramInt)
    {
    default: 
      return "0";
    case 1: 
      return "1";
    case 2: 
      return "2";
    case 3: 
      return "3";
    case 4: 
      return "4";
    }
  }
  
  /**
   * The report targets the tab the view says is current, which is read from the view rather than
   * taken from the argument.
   */
  public void setCurrentTab(int paramInt)
  {
    if (this.currentTab == paramInt) {
      return;
    }
    this.currentTab = paramInt;
    reportTabResult(getView().getCurrentTab());
  }
  
  /**
   * Moves an existing entry to the front instead of duplicating it. With the cap at 10 and 10
   * entries, a new keyword makes 11, and index 10, the oldest, is dropped. Trimming only happens
   * when the size is exactly one over the cap.
   */
  public void addHistory(String paramString)
  {
    if (getView() == null) {
      return;
    }
    if (this.historyList == null) {
      return;
    }
    if (this.historyList.contains(paramString)) {
      this.historyList.remove(paramString);
    }
    this.historyList.add(0, paramString);
    if (this.historyList.size() == this.maxHistorySize + 1) {
      this.historyList.remove(this.maxHistorySize);
    }
    // The whole list is rewritten as one JSON array under a single key. apply() saves
    // asynchronously.
    SharedPreferences.Editor localEditor = getView().getSharedPreferences(PREFS_NAME, 0).edit();
    JSONArray localJSONArray = new JSONArray();
    for (String str : this.historyList) {
      localJSONArray.put(str);
    }
    localEditor.putString("FxSearchBarDelegate:SEARCH_HISTORY", localJSONArray.toString());
    localEditor.apply();
    if (getView() != null) {
      getView().showSearchHistory(this.historyList);
    }
  }
  
  public void clearHistory()
  {
    if (this.historyList == null) {
      return;
    }
    if (getView() == null) {
      return;
    }
    // The same list object is emptied and handed back to the view, so the view sees an empty
    // history.
    this.historyList.clear();
    SharedPreferences.Editor localEditor = getView().getSharedPreferences(PREFS_NAME, 0).edit();
    localEditor.remove("FxSearchBarDelegate:SEARCH_HISTORY");
    localEditor.apply();
    getView().showSearchHistory(this.historyList);
  }
  
  public SearchContract.View2 getView()
  {
    return this.view;
  }
  
  private boolean isViewUnavailable()
  {
    // True when there is no view or activity, or when either is finishing. Async callbacks use
    // this before they touch the UI.
    return (getView() == null) || (getView().isActivityFinishing()) || (getView().getActivity2() == null) || (getView().getActivity2().isFinishing());
  }
  
  /**
   * Returns null without a view. Otherwise it replaces historyList with a new list. If the JSON is
   * malformed, the stack trace is printed and the entries parsed before the failure are kept.
   */
  public List<String> loadHistory()
  {
    if (getView() == null) {
      return null;
    }
    String str = getView().getSharedPreferences(PREFS_NAME, 0).getString("FxSearchBarDelegate:SEARCH_HISTORY", null);
    List<String> localList = new ArrayList<>();
    if (!TextUtils.isEmpty(str)) {
      try
      {
        JSONArray localJSONArray = new JSONArray(str);
        int i = 0;
        while (i < localJSONArray.length())
        {
          localList.add(localJSONArray.getString(i));
          i += 1;
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    this.historyList = localList;
    return this.historyList;
  }
  
  public void loadHotCategories()
  {
    // Needs a live view and an activity, and the feature must be enabled in FeatureConfig.
    if ((getView() == null) || (getView().isActivityFinishing()) || (getView().getActivity2() == null)) {
      return;
    }
    if (this.isCategoryLoading) {
      return;
    }
    if (!FeatureConfig.isHotCategoryEnabled()) {
      return;
    }
    CategoryLoader.loadCategory(getView().getActivity2(), new CategoryLoader.CategoryCallback()
    {
      @Override
      public void onFailed()
      {
        SearchPresenter.this.isCategoryLoading = false;
      }
      
      @Override
      public void onLoaded(List<CategoryAnchorInfo> paramAnonymousList, CategoryTitle paramAnonymousCategoryTitle)
      {
        SearchPresenter.this.isCategoryLoading = false;
        // Checks again, because the activity may have finished while the load was running.
        if (SearchPresenter.this.isViewUnavailable()) {
          return;
        }
        SearchPresenter.this.getView().showHotCategories(paramAnonymousList, paramAnonymousCategoryTitle);
      }
    });
  }
  
  public void loadHotWords()
  {
    // A configured count of zero or less turns hot words off. Failures and network errors are
    // silently ignored.
    if (FeatureConfig.getHotSearchWordCount() <= 0) {
      return;
    }
    new HotSearchWordRequest().requestHotWords(new RequestCallbacks.ListCallback<List<HotSearchWordEntity>>()
    {
      @Override
      public void onSuccess(List<HotSearchWordEntity> paramAnonymousList)
      {
        if (SearchPresenter.this.isViewUnavailable()) {
          return;
        }
        SearchPresenter.this.getView().showHotWords(paramAnonymousList);
      }
      
      public void onFail(Integer paramAnonymousInteger, String paramAnonymousString) {}
      
      public void onNetworkError() {}
    });
  }
  
  public void onVisibilityChanged(int paramInt) {}
  
  @Override
  public void onDestroy() {}
  
  public void onStart() {}
  
  public void onResume() {}
  
  public void onPause() {}
  
  public void onStop() {}
  
  /**
   * Mirrors addHistory without reordering. An unknown keyword still rewrites the stored list and
   * refreshes the view.
   */
  public void removeHistory(String paramString)
  {
    if (getView() == null) {
      return;
    }
    if (this.historyList == null) {
      return;
    }
    if (this.historyList.contains(paramString)) {
      this.historyList.remove(paramString);
    }
    SharedPreferences.Editor localEditor = getView().getSharedPreferences(PREFS_NAME, 0).edit();
    JSONArray localJSONArray = new JSONArray();
    for (String str : this.historyList) {
      localJSONArray.put(str);
    }
    localEditor.putString("FxSearchBarDelegate:SEARCH_HISTORY", localJSONArray.toString());
    localEditor.apply();
    if (getView() != null) {
      getView().showSearchHistory(this.historyList);
    }
  }
  
  /**
   * Tab 0, out-of-range indexes, tabs already reported and tabs with no count yet (-1) are
   * skipped. A count of 0 sends "fx3_search_have_nothing", except for tab 1 while currentTab is 1.
   * For example, tab 2 with count 0 sends have_nothing with "2", and tab 1 with count 0 and
   * currentTab 1 sends have_resourt with "1".
   */
  public void reportTabResult(int paramInt)
  {
    if ((paramInt <= 0) || (paramInt >= this.tabReported.length) || (this.tabReported[paramInt] == true) || (this.tabCounts[paramInt] == -1)) {
      return;
    }
    boolean bool2 = false;
    if (this.tabCounts[paramInt] == 0) {
      bool2 = true;
    }
    boolean bool1 = bool2;
    if (bool2)
    {
      bool1 = bool2;
      if (paramInt == 1)
      {
        bool1 = bool2;
        if (this.currentTab == 1) {
          bool1 = false;
        }
      }
    }
    if (bool1) {
      StatisticsReporter.onEvent(ApplicationHolder.getContext(), "fx3_search_have_nothing", tabIndexToCode(paramInt));
    } else {
      StatisticsReporter.onEvent(ApplicationHolder.getContext(), "fx3_search_have_resourt", tabIndexToCode(paramInt));
    }
    this.tabReported[paramInt] = true;
  }
  
  /**
   * Lets every tab report again after the next counts arrive, and clears currentTab so the next
   * setCurrentTab always proceeds.
   */
  public void resetTabState()
  {
    Arrays.fill(this.tabCounts, -1);
    Arrays.fill(this.tabReported, false);
    this.currentTab = -1;
  }
  
  public void setMaxHistorySize(int paramInt)
  {
    this.maxHistorySize = paramInt;
  }
  
  /**
   * Ignores out-of-range tabs. The stored count then triggers a report attempt for whichever tab
   * the view shows, which may differ from the one just updated.
   */
  public void updateTabCount(int paramInt1, int paramInt2)
  {
    if ((this.tabCounts == null) || (paramInt1 < 0) || (paramInt1 >= this.tabCounts.length) || (getView() == null)) {
      return;
    }
    this.tabCounts[paramInt1] = paramInt2;
    reportTabResult(getView().getCurrentTab());
  }
  
  /**
   * The keyword is captured as final so the suggestions can be paired with the text they answer.
   * Failures and network errors show nothing.
   */
  public void requestKeywordMatch(final String paramString)
  {
    if ((getView() == null) || (getView().isActivityFinishing())) {
      return;
    }
    new KeywordMatchRequest(getView().getActivity2()).requestKeywordMatch(paramString, new RequestCallbacks.ObjectCallback<KeywordMatchrResult>()
    {
      @Override
      public void onSuccess(KeywordMatchrResult paramAnonymousKeywordMatchrResult)
      {
        if ((SearchPresenter.this.getView() == null) || (SearchPresenter.this.getView().isActivityFinishing())) {
          return;
        }
        if (paramAnonymousKeywordMatchrResult == null) {
          return;
        }
        List<String> localList1 = new ArrayList<>();
        if (paramAnonymousKeywordMatchrResult.recommend != null)
        {
          String[] arrayOfString = paramAnonymousKeywordMatchrResult.recommend.docs;
          if ((arrayOfString != null) && (arrayOfString.length > 0))
          {
            for (String str : arrayOfString) {
              // Null or whitespace-only docs are dropped. The rest are kept untrimmed.
              if ((str != null) && (!TextUtils.isEmpty(str.trim()))) {
                localList1.add(str);
              }
            }
          }
        }
        List<StarEntity> localList2 = new ArrayList<>();
        if ((FeatureConfig.isStarSearchEnabled()) && (paramAnonymousKeywordMatchrResult.search != null) && (paramAnonymousKeywordMatchrResult.search.starList != null)) {
          // Star results are used only when star search is enabled. The response's list is passed
          // on as-is.
          localList2 = paramAnonymousKeywordMatchrResult.search.starList;
        }
        // Nothing is shown when both lists are empty, so earlier suggestions stay on screen.
        if ((localList1.size() == 0) && (localList2.size() == 0)) {
          return;
        }
        SearchPresenter.this.getView().showSuggestions(paramString, localList1, localList2);
      }
      
      @Override
      public void onFail(Integer paramAnonymousInteger, String paramAnonymousString) {}
      
      @Override
      public void onNetworkError() {}
    });
  }
}
