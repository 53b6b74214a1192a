package com.zaltatro.fanxing.pro.account.token;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the larger app's account SDK, which renews an expired sign-in token. Without that
 * SDK no token can be renewed: every refresh fails (on the main thread), so callers keep their
 * failure path.
 */
public final class TokenRefresher {
    private static final TokenRefresher INSTANCE = new TokenRefresher();

    public interface Callback {
        void onSuccess();

        void onFail(int errorCode, int msgCode);
    }

    public static TokenRefresher getInstance() {
        return INSTANCE;
    }

    public void refresh(final int type, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(type, 0);
            }
        });
    }
}
