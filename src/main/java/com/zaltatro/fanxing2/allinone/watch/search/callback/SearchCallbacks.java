/*
 * Declares the four callbacks a search loader uses to report that loading started, that data
 * arrived, an error, or an empty result.
 */
package com.zaltatro.fanxing2.allinone.watch.search.callback;

import java.util.List;

public interface SearchCallbacks {
    
    interface ResultListener {
        void onStart();
        void onResult(List<?> data);
        void onError();
        void onEmpty();
    }
}
