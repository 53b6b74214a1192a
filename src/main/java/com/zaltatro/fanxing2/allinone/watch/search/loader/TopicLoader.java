/*
 * Requests topic details through SearchApi and reports the topics, an empty result or an error to
 * the listener.
 */
package com.zaltatro.fanxing2.allinone.watch.search.loader;

import android.app.Activity;

import com.zaltatro.fanxing.modul.dynamics.entity.TopicItemEntity;
import com.zaltatro.fanxing2.allinone.watch.search.callback.SearchCallbacks;
import com.zaltatro.fanxing2.allinone.watch.search.request.SearchApi;

import java.util.List;

public class TopicLoader extends BaseSearchLoader {

    public TopicLoader(SearchCallbacks.ResultListener listener, Class<? extends Activity> activityClass) {
        super(listener, activityClass);
    }

    @Override
    protected void fetchData() {
        SearchApi.requestTopicDetail(getActivityClass(), new SearchApi.TopicListCallback() {
            @Override
            public void onTopics(List<TopicItemEntity> topics) {
                loading = false;
                if (isDetached()) return;
                // A null or empty topic list reports onEmpty.
                if (topics != null && !topics.isEmpty()) {
                    listener.onResult(topics);
                } else {
                    listener.onEmpty();
                }
            }

            @Override
            public void onEmpty() {
                loading = false;
                if (isDetached()) return;
                listener.onError();
            }
        });
    }
}
