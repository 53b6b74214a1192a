/*
 * Turns a search item's action type and value into navigation: entering a single live room,
 * opening a URL, switching category tabs, opening fixed pages, or posting search events on the app
 * event bus. dispatchSearchAction picks the route by action type. The classify routes go through
 * jumpToClassify, which either posts a tab-jump event or starts a page itself, depending on an app
 * config switch.
 */
package com.zaltatro.fanxing2.allinone.watch.search.helper;

import android.content.Context;
import android.os.Bundle;

import com.zaltatro.fanxing.allinone.config.AppConfig;
import com.zaltatro.fanxing.allinone.common.base.BaseUtils;
import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.entity.MobileLiveRoomListItemEntity;
import com.zaltatro.fanxing.event.FxChangeTabEventByCid;
import com.zaltatro.fanxing.event.FxJumpTabEvent;
import com.zaltatro.fanxing.router.RouterConstants;
import com.zaltatro.fanxing.media.mobilelive.entity.MobileLiveRoomListEntity;
import com.zaltatro.fanxing.modul.mainframe.entity.ClassifyTabEntity;
import com.zaltatro.fanxing.modul.search.event.SearchEvent;
import com.zaltatro.fanxing2.allinone.watch.search.entity.CategoryClickEvent;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchFunctionEntity;
import com.zaltatro.fanxing2.allinone.watch.search.event.CloseSearchEvent;
import com.zaltatro.fanxing2.allinone.watch.search.event.SearchEnterRoomEvent;

import java.util.ArrayList;

public class SearchNavigator {

    public static void dispatchSearchAction(Context context, int actionType, String actionName,
                                            String actionValue, Source source, int cid, int dynamicViewCid) {
        // actionValue is parsed as a number in cases 1, 3, 4, 5 and 7, so a non-numeric value
        // throws NumberFormatException to the caller. An action type outside 1 to 8 does nothing.
        switch (actionType) {
            case 1:
                long roomId = Long.parseLong(actionValue);
                // Room ids of zero or less are ignored. Otherwise a one-item room list with no
                // next page is built, so the live room opens on just that room at position 0.
                if (roomId > 0L) {
                    MobileLiveRoomListEntity entity = new MobileLiveRoomListEntity(false);
                    ArrayList<MobileLiveRoomListItemEntity> roomList = new ArrayList<>();
                    MobileLiveRoomListItemEntity roomItem = new MobileLiveRoomListItemEntity();
                    roomItem.setRoomId(roomId);
                    roomList.add(roomItem);
                    entity.setLiveRoomLists(roomList);
                    entity.setHasNextPage(false);
                    com.zaltatro.fanxing.router.LiveRoomRouter.create()
                            .setRoomList(entity)
                            .setPageType(901)
                            .setFromType(901)
                            .setSource(source)
                            .setPosition(0, "new_search_1")
                            .enter(context);
                }
                break;
            case 2:
                BaseUtils.openUrl(context, actionValue, false, false);
                break;
            case 3:
                int classifyCid = Integer.parseInt(actionValue);
                // The close-search event is posted before the tab or category event, in both
                // branches.
                EventBus2.getDefault().post(new CloseSearchEvent());
                if (AppConfig.isTabJumpEnabled()) {
                    EventBus2.getDefault().post(new FxChangeTabEventByCid(classifyCid, null));
                } else {
                    EventBus2.getDefault().post(new CategoryClickEvent(classifyCid, null));
                }
                break;
            case 4:
                // Here actionValue is the category cid and the tab type is 0. Case 5 instead takes
                // the cid from the parameter and actionValue as the tab type: for example, cid 3
                // with value "2" calls jumpToClassify(context, name, 3, 2).
                jumpToClassify(context, actionName, Integer.parseInt(actionValue), 0);
                break;
            case 5:
                jumpToClassify(context, actionName, cid, Integer.parseInt(actionValue));
                break;
            case 6:
                // Each key constant calls equals on itself, so a null actionValue falls through to
                // the toast instead of throwing.
                if (SearchFunctionEntity.KEY_PLAY_SQUARE.equals(actionValue)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("from_source", "3");
                    com.zaltatro.fanxing.router.PageRouter.getInstance().startPage(context, 648925488, bundle);
                } else if (SearchFunctionEntity.KEY_SONG_SQUARE.equals(actionValue)) {
                    com.zaltatro.fanxing.router.PageRouter.getInstance().startPage(context, 381176693);
                } else if (SearchFunctionEntity.KEY_CHOOSE_STAR.equals(actionValue)) {
                    BaseUtils.openPage(context, RouterConstants.CHOOSE_STAR, 15);
                } else {
                    ToastUtils.show(context, "抱歉，暂时未开通该功能");
                }
                break;
            case 7:
                int feedback = Integer.parseInt(actionValue);
                EventBus2.getDefault().post(new SearchEnterRoomEvent(feedback));
                break;
            case 8:
                EventBus2.getDefault().post(new SearchEvent(actionValue, dynamicViewCid));
                break;
        }
    }

    /**
     * When tab jumping is enabled, only an event is posted. Otherwise a tab entity holding the cid
     * and title goes into a bundle, together with the tab type and an enter source of 5, and the
     * page is started directly.
     */
    public static void jumpToClassify(Context context, String categoryTitle, int cid, int tabType) {
        if (AppConfig.isTabJumpEnabled()) {
            EventBus2.getDefault().post(new FxJumpTabEvent(cid, tabType, categoryTitle));
        } else {
            ClassifyTabEntity tab = new ClassifyTabEntity();
            tab.setcId(cid);
            tab.setcName(categoryTitle);
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_CLASSIFY_TAB", tab);
            bundle.putInt("KEY_ARID", tabType);
            bundle.putInt("KEY_ENTER_SOURCE", 5);
            com.zaltatro.fanxing.router.PageRouter.getInstance().startPage(context, 350016443, bundle);
        }
    }
}
