/*
 * Contract between the search presenter and its screen. Presenter adds nothing to BasePresenter.
 * View2 gives the presenter the host activity and its finishing state, the current tab index,
 * SharedPreferences for storing history, and callbacks that display history, hot words, hot
 * categories and keyword suggestions.
 */
package com.zaltatro.fanxing2.search;

import android.app.Activity;
import android.content.SharedPreferences;

import com.zaltatro.fanxing.allinone.common.presenter.BasePresenter;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryTitle;
import com.zaltatro.fanxing2.allinone.watch.search.entity.HotSearchWordEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.StarEntity;

import java.util.List;

public abstract interface SearchContract
{
  public static abstract interface Presenter
    extends BasePresenter
  {}
  
  public static abstract interface View2
  {
    public abstract Activity getActivity2();
    
    public abstract int getCurrentTab();
    
    /**
     * SearchPresenter calls this with the name "search_history" and mode 0 to read and write the
     * history JSON.
     */
    public abstract SharedPreferences getSharedPreferences(String paramString, int paramInt);
    
    public abstract boolean isActivityFinishing();
    
    public abstract void showHotCategories(List<CategoryAnchorInfo> paramList, CategoryTitle paramCategoryTitle);
    
    public abstract void showHotWords(List<HotSearchWordEntity> paramList);
    
    public abstract void showSearchHistory(List<String> paramList);
    
    /**
     * The first argument is the keyword the suggestions were requested for. SearchPresenter passes
     * a non-empty doc list, a non-empty star list, or both.
     */
    public abstract void showSuggestions(String paramString, List<String> paramList, List<StarEntity> paramList1);
  }
}
