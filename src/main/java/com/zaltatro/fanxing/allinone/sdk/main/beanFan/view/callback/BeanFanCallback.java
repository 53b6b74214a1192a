package com.zaltatro.fanxing.allinone.sdk.main.beanFan.view.callback;

import com.zaltatro.fanxing.allinone.sdk.main.beanFan.api.BeanFanCallbacks;

/**
 * A bean-fans detail load: the entity with the server's time, a failure, or the end of the load.
 */
public interface BeanFanCallback<T> extends BeanFanCallbacks.DetailCallback<T> {
    void onSuccess(T entity, long currentTime);

    void onFail(int code, String message);

    void onFinish();
}
