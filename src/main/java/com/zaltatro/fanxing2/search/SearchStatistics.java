/*
 * Builds '#'-separated click-statistics parameters for search results and tabs and sends them
 * through StatisticsReporter. p1 is the source code plus the first string, and p2 is the position
 * code plus the second string plus a type suffix. Result clicks also send p3, with the item's
 * identifier in a fixed slot for its type. Null or empty strings become empty segments, so the
 * number of '#' separators is fixed for each event shape. The first int argument is used only by
 * reportTabClick.
 */
package com.zaltatro.fanxing2.search;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvent;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.watch.search.SearchStatHelper;
import com.zaltatro.fanxing2.allinone.watch.search.entity.MusicEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchSumTabTitleEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.StarEntity;
import com.zaltatro.fanxing2.search.adapter.SearchResultAdapter;
import com.zaltatro.fanxing2.search.entity.ShortVideoSearchItem;

import java.util.HashMap;
import java.util.Map;

public class SearchStatistics
{
  /**
   * For playuuid "abc", p3 is "###abc#", so the id sits in the fourth of five slots. A null entity
   * gives "####".
   */
  public static void reportMusicClick(MusicEntity paramMusicEntity, int paramInt1, int paramInt2, String paramString1, String paramString2, int paramInt3, Context paramContext)
  {
    String str3 = paramMusicEntity == null ? "" : paramMusicEntity.playuuid;
    // An empty keyword still yields "source#", which keeps the field positions stable for parsing.
    String str1 = SearchStatHelper.getSourceParam(paramInt2) + "#" + (TextUtils.isEmpty(paramString1) ? "" : paramString1);
    String str2 = SearchStatHelper.getPositionParam(paramInt3) + "#" + (TextUtils.isEmpty(paramString2) ? "" : paramString2) + "#" + "music";
    Map localMap = new HashMap();
    localMap.put("p1", str1);
    localMap.put("p2", str2);
    localMap.put("p3", "###" + str3 + "#");
    StatisticsReporter.onEventWithParams(paramContext, StatisticsEvent.SEARCH_RESULT_CLICK.getKey(), localMap);
  }
  
  public static void reportStarClick(StarEntity paramStarEntity, int paramInt1, int paramInt2, String paramString1, String paramString2, int paramInt3, Context paramContext)
  {
    // Without an entity, the id is empty and both flags fall back to "0".
    String str3 = paramStarEntity == null ? "" : "" + paramStarEntity.kugouId;
    int i = (paramStarEntity != null) && (paramStarEntity.liveStatus == 1) ? 1 : 0;
    boolean bool = paramStarEntity != null ? paramStarEntity.isChannelRoom() : false;
    String str2 = SearchStatHelper.getSourceParam(paramInt2) + "#" + (TextUtils.isEmpty(paramString1) ? "" : paramString1);
    String str1 = SearchStatHelper.getPositionParam(paramInt3) + "#" + (TextUtils.isEmpty(paramString2) ? "" : paramString2) + "#" + "live";
    Map localMap = new HashMap();
    localMap.put("p1", str2);
    localMap.put("p2", str1);
    // For kugouId 123, live status 1 and not a channel room, p3 is "123#1#0##". A channel room
    // puts "2" in the third slot.
    localMap.put("p3", "" + str3 + "#" + (i != 0 ? "1" : "0") + "#" + (bool ? "2" : "0") + "##");
    StatisticsReporter.onEventWithParams(paramContext, StatisticsEvent.SEARCH_RESULT_CLICK.getKey(), localMap);
  }
  
  /**
   * The flag adds a "#live", "#music" or "#video" suffix to p2. Any other flag adds none. No p3 is
   * sent, and the event is SEARCH_TAB_CLICK.
   */
  public static void reportTabClick(SearchSumTabTitleEntity paramSearchSumTabTitleEntity, int paramInt1, int paramInt2, String paramString1, String paramString2, int paramInt3, Context paramContext)
  {
    String str = SearchStatHelper.getSourceParam(paramInt2) + "#" + (TextUtils.isEmpty(paramString1) ? "" : paramString1);
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append(SearchStatHelper.getPositionParam(paramInt3));
    localStringBuilder.append("#");
    localStringBuilder.append(TextUtils.isEmpty(paramString2) ? "" : paramString2);
    if (paramInt1 == SearchResultAdapter.FLAG_LIVE)
    {
      localStringBuilder.append("#");
      localStringBuilder.append("live");
    }
    else if (paramInt1 == SearchResultAdapter.FLAG_MUSIC)
    {
      localStringBuilder.append("#");
      localStringBuilder.append("music");
    }
    else if (paramInt1 == SearchResultAdapter.FLAG_VIDEO)
    {
      localStringBuilder.append("#");
      localStringBuilder.append("video");
    }
    String str2 = localStringBuilder.toString();
    Map localMap = new HashMap();
    localMap.put("p1", str);
    localMap.put("p2", str2);
    StatisticsReporter.onEventWithParams(paramContext, StatisticsEvent.SEARCH_TAB_CLICK.getKey(), localMap);
  }
  
  public static void reportVideoClick(ShortVideoSearchItem paramShortVideoSearchItem, int paramInt1, int paramInt2, String paramString1, String paramString2, int paramInt3, Context paramContext)
  {
    String str3 = paramShortVideoSearchItem == null ? "" : paramShortVideoSearchItem.id;
    String str1 = SearchStatHelper.getSourceParam(paramInt2) + "#" + (TextUtils.isEmpty(paramString1) ? "" : paramString1);
    String str2 = SearchStatHelper.getPositionParam(paramInt3) + "#" + (TextUtils.isEmpty(paramString2) ? "" : paramString2) + "#" + "video";
    Map localMap = new HashMap();
    localMap.put("p1", str1);
    localMap.put("p2", str2);
    // For id "v9", p3 is "####v9", so the id is in the fifth slot. A null item gives "####".
    localMap.put("p3", "####" + str3);
    StatisticsReporter.onEventWithParams(paramContext, StatisticsEvent.SEARCH_RESULT_CLICK.getKey(), localMap);
  }
}
