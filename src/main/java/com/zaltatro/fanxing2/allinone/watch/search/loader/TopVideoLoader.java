/*
 * Fetches the top video list with a GET JSON request to a fixed URL and reports its list, an empty
 * result or an error to the listener. It sets no request parameters and no activity class on the
 * request. Every callback clears the loading flag before checking whether the listener is still
 * attached.
 */
package com.zaltatro.fanxing2.allinone.watch.search.loader;

import android.app.Activity;

import com.zaltatro.fanxing.allinone.common.network.http.HttpConfigKeys;
import com.zaltatro.fanxing.allinone.network.NetworkCallbacks;
import com.zaltatro.fanxing2.allinone.watch.search.callback.SearchCallbacks;
import com.zaltatro.fanxing2.allinone.watch.search.entity.TopVideoListEntity;

public class TopVideoLoader extends BaseSearchLoader {

    public TopVideoLoader(SearchCallbacks.ResultListener listener, Class<? extends Activity> activityClass) {
        super(listener, activityClass);
    }

    @Override
    protected void fetchData() {
        com.zaltatro.fanxing.core.network.http.RequestFactory.jsonRequest()
                .url("https://service.example/gamelive/history/topVideoList")
                .configKey(HttpConfigKeys.TOP_VIDEO_LIST)
                .get()
                .execute(new NetworkCallbacks.EntityCallback<TopVideoListEntity>() {
                    @Override
                    public void onSuccess(TopVideoListEntity data) {
                        loading = false;
                        if (isDetached()) return;
                        // A null entity, a null list or an empty list all report onEmpty, so
                        // onResult only ever receives a non-empty list.
                        if (data == null || data.list == null || data.list.isEmpty()) {
                            listener.onEmpty();
                        } else {
                            listener.onResult(data.list);
                        }
                    }

                    // Server failures and network errors both clear the flag and report onError.
                    public void onFail(Integer errorCode, String errorMsg) {
                        loading = false;
                        if (isDetached()) return;
                        listener.onError();
                    }

                    public void onNetworkError() {
                        loading = false;
                        if (isDetached()) return;
                        listener.onError();
                    }
                });
    }
}
