/*
 * Holds ResultListener, the success-or-failure callback shared by the reward requests.
 */
package com.zaltatro.fanxing.songsquare.reward;

public class RequestCallbacks {

    public interface ResultListener<T> {
        void onFailure(int code, String message);

        void onSuccess(T t);
    }
}
