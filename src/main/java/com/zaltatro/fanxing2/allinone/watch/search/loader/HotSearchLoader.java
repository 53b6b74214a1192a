/*
 * Requests hot search keywords and reports the keyword list, an empty result or an error to the
 * listener. Server failures and network errors are both reported the same way, as onError, so the
 * listener cannot tell them apart.
 */
package com.zaltatro.fanxing2.allinone.watch.search.loader;

import android.app.Activity;

import com.zaltatro.fanxing.allinone.network.NetworkCallbacks;
import com.zaltatro.fanxing2.allinone.watch.search.callback.SearchCallbacks;
import com.zaltatro.fanxing2.allinone.watch.search.entity.HotSearchEntityV2;
import com.zaltatro.fanxing2.allinone.watch.search.request.HotSearchInfoRequest;

public class HotSearchLoader extends BaseSearchLoader {

    public HotSearchLoader(SearchCallbacks.ResultListener listener, Class<? extends Activity> activityClass) {
        super(listener, activityClass);
    }

    @Override
    protected void fetchData() {
        HotSearchInfoRequest hotSearchInfoRequest = new HotSearchInfoRequest();
        hotSearchInfoRequest.requestHotSearch(1, 20, new NetworkCallbacks.ResultCallback<HotSearchEntityV2>() {
            @Override
            public void onSuccess(HotSearchEntityV2 data) {
                // The flag is reset before the detach check, so a detached loader can still start
                // a new load later. A callback arriving after detachListener changes only this
                // flag.
                loading = false;
                if (isDetached()) return;
                // Null data, a null list or an empty list reports onEmpty.
                if (data == null || data.hotKeywordsList == null || data.hotKeywordsList.isEmpty()) {
                    listener.onEmpty();
                } else {
                    listener.onResult(data.hotKeywordsList);
                }
            }

            @Override
            public void onNetworkError() {
                loading = false;
                if (isDetached()) return;
                listener.onError();
            }

            @Override
            public void onFail(Integer code, String errorMsg) {
                loading = false;
                if (isDetached()) return;
                listener.onError();
            }
        });
    }
}
