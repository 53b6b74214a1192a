/*
 * Requests the hour rank list through HourRankProtocol with its boolean argument set to true. It
 * reports this hour's list, an empty result or an error. It differs from HourRankLoader only in
 * that argument.
 */
package com.zaltatro.fanxing2.allinone.watch.search.loader;

import android.app.Activity;

import com.zaltatro.fanxing.allinone.common.base.BaseUtils;
import com.zaltatro.fanxing.allinone.network.NetworkCallbacks;
import com.zaltatro.fanxing.allinone.watch.starlight.entity.HourRankListEntity;
import com.zaltatro.fanxing.allinone.watch.starlight.protocol.HourRankProtocol;
import com.zaltatro.fanxing2.allinone.watch.search.callback.SearchCallbacks;

public class LiveHourRankLoader extends BaseSearchLoader {

    public LiveHourRankLoader(SearchCallbacks.ResultListener listener, Class<? extends Activity> activityClass) {
        super(listener, activityClass);
    }

    @Override
    protected void fetchData() {
        HourRankProtocol rankHttpClient = new HourRankProtocol(BaseUtils.getContext(), true, getActivityClass());
        rankHttpClient.request(new NetworkCallbacks.ResultCallback<HourRankListEntity>() {
            @Override
            public void onSuccess(HourRankListEntity data) {
                loading = false;
                if (isDetached()) return;
                // A null entity, a null list or an empty list all count as empty, so onResult only
                // ever receives a non-empty list.
                if (data == null || data.getThisHourRankList() == null || data.getThisHourRankList().isEmpty()) {
                    listener.onEmpty();
                } else {
                    listener.onResult(data.getThisHourRankList());
                }
            }

            @Override
            public void onFail(Integer code, String errorMsg) {
                // Both failure paths clear the flag and report onError, so the listener cannot
                // tell a server failure from a network one.
                loading = false;
                if (isDetached()) return;
                listener.onError();
            }

            @Override
            public void onNetworkError() {
                loading = false;
                if (isDetached()) return;
                listener.onError();
            }
        });
    }
}
