/*
 * Keeps one latest recent-visitor summary in memory and mirrors it into preferences under a single
 * key. loadCache restores it, requestLatest fetches a new one through RecentVisitorApi, and the
 * callback hands the result to onLatestReceived, which stores it and posts EventBus2 events.
 * markRead, clearRecentVisitor and clear change or drop the stored copy. Writes made under lock
 * keep memory and preferences changing together.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.helper;

import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.FxContext;
import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.allinone.common.utils.PrefsUtil;
import com.zaltatro.fanxing.allinone.network.callback.FxRequestCallback;
import com.zaltatro.fanxing.allinone.utils.JsonUtil;
import com.zaltatro.fanxing.allinone.watch.msgcenter.chat.RecentVisitorApi;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgLatestRecentVisitorEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgRecentVisitorBoxEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.event.MsgCenterVisitorEvent;
import com.zaltatro.fanxing.allinone.watch.msgcenter.ui.MsgLoopPresenter;

import java.lang.ref.WeakReference;

public class RecentVisitorManager {

    private MsgLatestRecentVisitorEntity latestEntity;
    private MsgLoopPresenter visitorPanel;
    private volatile boolean requesting;
    private final Object lock = new Object();
    private VisitorCallback refreshCallback;

    /**
     * Holder idiom: the single instance is created when getInstance first loads Holder.
     */
    private static class Holder {
        private static final RecentVisitorManager INSTANCE = new RecentVisitorManager();
    }

    private RecentVisitorManager() {

    }

    public static RecentVisitorManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * A read or parse error is printed and leaves latestEntity as it was.
     */
    public void loadCache() {
        try {
            if (visitorPanel == null) {
                visitorPanel = new MsgLoopPresenter(null);
            }
            String cacheMsg = (String) PrefsUtil.get(FxContext.getContext(), "key_latest_recent_visitor_msg", "");
            if (!TextUtils.isEmpty(cacheMsg)) {
                latestEntity = (MsgLatestRecentVisitorEntity) JsonUtil.fromJson(cacheMsg,
                        MsgLatestRecentVisitorEntity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveCache(MsgLatestRecentVisitorEntity entity) {
        if (entity == null) {
            return;
        }
        String resultString = JsonUtil.toJson(entity);
        PrefsUtil.put(FxContext.getContext(), "key_latest_recent_visitor_msg", resultString);
    }

    public boolean hasEntity() {
        return latestEntity != null;
    }

    public void requestLatest() {
        // Lets only one fetch run at a time; the flag is cleared in onLatestReceived or in the
        // callback's onFailed.
        if (requesting) {
            return;
        }
        requesting = true;
        if (refreshCallback == null) {
            refreshCallback = new VisitorCallback(this);
        }
        RecentVisitorApi.fetchRecentVisitorStatistic(refreshCallback);
    }

    private void onLatestReceived(MsgLatestRecentVisitorEntity latest) {
        requesting = false;
        // The stored entity is replaced only when isLatestMsg accepts the new one and
        // isValidUpdate passes; the change event is posted after both memory and preferences hold
        // it.
        if (MsgLatestRecentVisitorEntity.isLatestMsg(latestEntity, latest)) {
            if (isValidUpdate(latest)) {
                synchronized (lock) {
                    saveCache(latest);
                    latestEntity = latest;
                    EventBus2.getDefault().post(new MsgCenterVisitorEvent(false, true));
                }
            }
        }
        // Every response is posted, whether or not it was stored.
        EventBus2.getDefault().post(latest);
    }

    private boolean isValidUpdate(MsgLatestRecentVisitorEntity newEntity) {
        if (newEntity == null) {
            return false;
        }

        // A zero-count result is accepted only if something is already cached; count 0 with an
        // empty preference string gives false, so an empty summary is never saved as the first
        // entry.
        if (newEntity.getCount() != 0) {
            return true;
        }
        String cacheMsg = (String) PrefsUtil.get(FxContext.getContext(), "key_latest_recent_visitor_msg", "");

        return !TextUtils.isEmpty(cacheMsg);
    }

    private void removeCache() {
        synchronized (lock) {
            PrefsUtil.remove(FxContext.getContext(), "key_latest_recent_visitor_msg");
            latestEntity = null;
        }
    }

    public int getCount() {
        // Reads the field once so the null check and getCount use the same object.
        MsgLatestRecentVisitorEntity entity = latestEntity;
        return entity != null ? entity.getCount() : 0;
    }

    public MsgRecentVisitorBoxEntity getVisitorBox() {
        return MsgRecentVisitorBoxEntity.transform(latestEntity);
    }

    public void clearRecentVisitor() {
        if (getCount() > 0) {
            RecentVisitorApi.fetchRecentVisitorList();
        }
        removeCache();
    }

    public boolean markRead() {
        // When the count is positive it is zeroed and saved, and fetchRecentVisitorList is called;
        // the result tells the caller whether anything was unread.
        boolean hasCount = getCount() > 0;
        if (hasCount) {
            synchronized (lock) {
                if (latestEntity != null) {
                    latestEntity.setCount(0);
                    saveCache(latestEntity);
                }
            }
            RecentVisitorApi.fetchRecentVisitorList();
        }

        return hasCount;
    }

    public void release() {
        // Drops the in-memory entity and destroys the presenter but keeps the preference entry, so
        // loadCache can restore it later.
        synchronized (lock) {
            if (latestEntity != null) {
                latestEntity = null;
            }

            if (visitorPanel != null) {
                visitorPanel.onDestroy();
                visitorPanel = null;
            }
        }
    }

    public void clear() {
        removeCache();
    }

    /**
     * Holds the manager weakly; once it is collected, the callbacks do nothing.
     */
    private static class VisitorCallback extends FxRequestCallback<MsgLatestRecentVisitorEntity> {
        private WeakReference<RecentVisitorManager> ownerRef;

        VisitorCallback(RecentVisitorManager owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void onFailed(Integer errorCode, String errorMessage) {
            if (ownerRef == null) {
                return;
            }
            RecentVisitorManager owner = ownerRef.get();
            if (owner != null) {
                owner.requesting = false;
                // Failure is reported as a new entity with timeInterval 0, on the same bus as
                // successful results.
                MsgLatestRecentVisitorEntity result = new MsgLatestRecentVisitorEntity();
                result.setTimeInterval(0L);
                EventBus2.getDefault().post(result);
            }
        }

        @Override
        public void onRequestEmpty() {
            onFailed(-1, "");
        }

        @Override
        public void onSuccess(MsgLatestRecentVisitorEntity result) {
            if (ownerRef == null) {
                return;
            }
            RecentVisitorManager owner = ownerRef.get();
            if (owner != null) {
                owner.onLatestReceived(result);
            }
        }
    }

}
