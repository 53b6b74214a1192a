/*
 * Builds the conversation list for one page from the local message store and hands the view copies
 * of it. loadData queries the store for the logged-in user, moves pinned conversations to the
 * front, and shows either the list or the empty view. The entities list it fills is shared state:
 * status lookups later patch it in place and show it again. The stopped flag is cleared by
 * loadData and set by stopLoad. It makes late status results drop out and is what isVisible
 * reports. Pins live in one shared-preferences string of tags, each wrapped in bars.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.presenter;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.common.utils.SharedPrefUtils;
import com.zaltatro.fanxing.allinone.watch.msgcenter.chat.ChatApi;
import com.zaltatro.fanxing.allinone.watch.msgcenter.contract.MsgListContract;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgCenterEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgCenterStatusEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.event.MsgCenterBadgeEvent;
import com.zaltatro.fanxing.allinone.watch.msgcenter.event.MsgTagUpdateEvent;
import com.zaltatro.fanxing.allinone.watch.msgcenter.f.MsgCenterListener;
import com.zaltatro.fanxing.allinone.watch.msgcenter.f.MsgCenterManager;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.MsgDbHelper;
import com.zaltatro.fanxing.msgcenter.db.ChatMsgDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The conversation list from the local store: one row per conversation (its last message, the
 * partner's name and avatar, the unread count), set-top rows first; delete and set-top come as
 * MsgCenterBadgeEvent (0 delete, 1 set top); partners' online status from ChatApi. While the list
 * lives it is MsgCenterManager's listener of its page type, so the manager's refreshes reload it.
 */
public class PrivacyTipPresenter implements MsgListContract.Presenter, MsgCenterListener {
    /**
     * The pinned tags form one string with each tag wrapped in bars, e.g. "|a||b|". The contains
     * check includes both bars, so tag "a" does not match inside "|ab|".
     */
    private static final String KEY_TOP_TAGS = "key_msg_center_top_tags";
    private final MsgListContract.MsgListView view;
    private final List<ChatMsgEntity> entities = new ArrayList<>();
    private boolean stopped;

    public PrivacyTipPresenter(MsgListContract.MsgListView view) {
        this.view = view;
        EventBus2.getDefault().register(this);
        MsgCenterManager.getInstance().register(this);
    }

    @Override
    public void loadData() {
        stopped = false;
        // A logged-out user gets the empty view, and entities keeps whatever an earlier load left
        // in it.
        if (!GlobalUser.isLogin()) {
            view.showEmptyView();
            return;
        }
        view.showLoading();
        entities.clear();
        entities.addAll(queryConversations());
        if (entities.isEmpty()) {
            view.showEmptyView();
        } else {
            // The view gets a new list, so it never holds the presenter's own list; the entries
            // themselves are shared.
            view.showList(new ArrayList<>(entities));
        }
    }

    private List<MsgCenterEntity> queryConversations() {
        List<MsgCenterEntity> list = new ArrayList<>();
        String top = topTags();
        for (MsgCenterEntity e : MsgDbHelper.queryConversations(GlobalUser.getKugouId())) {
            // Pinned rows are inserted at the front one by one, so they end up in reverse store
            // order. Store order a,b,c with a and c pinned gives c,a,b.
            if (top.contains("|" + e.tag + "|")) {
                list.add(0, e);
            } else {
                list.add(e);
            }
        }
        return list;
    }

    @Override
    public void stopLoad() {
        stopped = true;
    }

    @Override
    public void queryUserStatus(final List<String> kugouIds) {
        if (stopped || kugouIds == null || kugouIds.isEmpty()) {
            return;
        }
        ChatApi.fetchStatusBatched(kugouIds, new ChatApi.StatusListener() {
            @Override
            public void onStatusLoaded(List<String> ids, Map<String, MsgCenterStatusEntity> statuses) {
                // The answer can arrive after stopLoad and is then ignored. Otherwise each
                // conversation whose partner id, as a decimal string, is a key of the map gets
                // that status; the others keep their old one.
                if (stopped) {
                    return;
                }
                for (ChatMsgEntity e : entities) {
                    if (e instanceof MsgCenterEntity && statuses.containsKey(String.valueOf(e.getTargetId()))) {
                        ((MsgCenterEntity) e).msgCenterStatus = statuses.get(String.valueOf(e.getTargetId()));
                    }
                }
                view.showList(new ArrayList<>(entities));
            }
        });
    }

    @Override
    public void deleteItems(List<String> tags) {
        for (String tag : tags) {
            // Removes every stored message of the conversation, with the tag passed as a bound
            // argument. The list is reloaded once after all deletions, and a null tags list
            // throws.
            ChatMsgDao.delete("tag = ?", new String[]{tag});
        }
        loadData();
    }

    @Override
    public void clearAll() {
        entities.clear();
        // This also unregisters from the event bus and the manager, so no further events or
        // refreshes reach the presenter.
        onDestroy();
    }

    @Override
    public void onDestroy() {
        EventBus2.getDefault().unregister(this);
        release();
    }

    @Override
    public int getType() {
        return view.getPageType();
    }

    @Override
    public void updateData(List<ChatMsgEntity> conversations) {
        // The passed list is ignored; the page rereads the store.
        loadData();
    }

    @Override
    public long getTimeStamp() {
        return 0;
    }

    @Override
    public void refresh() {
        loadData();
    }

    @Override
    public void release() {
        MsgCenterManager.getInstance().unregister(this);
    }

    @Override
    public boolean isVisible() {
        return !stopped;
    }

    public void onEventMainThread(MsgCenterBadgeEvent event) {
        // Type 0 deletes the conversation named by event.text, type 1 pins it, and other types are
        // ignored.
        if (event.type == 0) {
            List<String> tags = new ArrayList<>();
            tags.add(event.text);
            deleteItems(tags);
        } else if (event.type == 1) {
            // The tag's earlier entry is removed before it is appended, so pinning again moves it
            // to the end without a duplicate. For example, "|a||b|" pinned with a becomes
            // "|b||a|".
            SharedPrefUtils.put(context(), KEY_TOP_TAGS, topTags().replace("|" + event.text + "|", "") + "|" + event.text + "|");
            loadData();
        }
    }

    public void onEventMainThread(MsgTagUpdateEvent event) {
        loadData();
    }

    private String topTags() {
        return (String) SharedPrefUtils.get(context(), KEY_TOP_TAGS, "");
    }

    private static Context context() {
        return KGCommonApplication.getContext();
    }
}
