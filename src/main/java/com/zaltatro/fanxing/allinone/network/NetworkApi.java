package com.zaltatro.fanxing.allinone.network;

/** A request's answer as the player reads it; errors are reported under getErrorType(). */
public class NetworkApi {
    public abstract static class NetworkCallback<T> {
        public abstract void onSuccess(T data);

        public abstract void onFail(Integer errorCode, String errorMessage);

        public abstract void onNoNetwork();

        public String getErrorType() {
            return "E1";
        }
    }
}
