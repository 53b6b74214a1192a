package com.zaltatro.fanxing.pro.net;

import android.os.Handler;
import android.os.Looper;

import com.zaltatro.fanxing.core.common.http.HttpTransport;

import org.apache.http.Header;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a form and hands back the raw reply: onResponse for an HTTP 2xx status, else onFailure
 * with the status and body; a request with no answer within the timeout, or that fails to
 * connect, ends in onFailure(0, message) with its exception in getException(). Async requests
 * answer on the main thread; others on the calling thread.
 */
public class RequestClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private int mTimeoutMs = 15000;
    private boolean mAsync;

    public abstract static class ResponseListener {
        private Exception mException;

        public abstract void onResponse(int statusCode, String response);

        public abstract void onFailure(int statusCode, String response);

        /** The exception that ended the last request, or null. */
        public Exception getException() {
            return mException;
        }
    }

    public void setTimeout(int timeoutMs) {
        mTimeoutMs = timeoutMs;
    }

    public void setAsync(boolean async) {
        mAsync = async;
    }

    public void request(Header[] headers, String url, Map<String, ?> params, final ResponseListener listener) {
        final Map<String, String> headerMap = new HashMap<>();
        if (headers != null) {
            for (Header h : headers) {
                headerMap.put(h.getName(), h.getValue());
            }
        }
        if (!mAsync) {
            try {
                String[] reply = HttpTransport.execute("POST", url, params, null, headerMap);
                deliver(listener, Integer.parseInt(reply[0]), reply[1]);
            } catch (IOException e) {
                fail(listener, e);
            }
            return;
        }
        final boolean[] done = new boolean[1];
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (!done[0]) {
                    done[0] = true;
                    fail(listener, new IOException("timed out after " + mTimeoutMs + " ms"));
                }
            }
        };
        MAIN.postDelayed(timeout, mTimeoutMs);
        HttpTransport.enqueue("POST", url, params, null, headerMap, new HttpTransport.Callback() {
            @Override
            public void onResponse(int httpCode, String body) {
                if (!done[0]) {
                    done[0] = true;
                    MAIN.removeCallbacks(timeout);
                    deliver(listener, httpCode, body);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (!done[0]) {
                    done[0] = true;
                    MAIN.removeCallbacks(timeout);
                    fail(listener, e);
                }
            }
        });
    }

    private static void deliver(ResponseListener listener, int status, String body) {
        listener.mException = null;
        if (status >= 200 && status < 300) {
            listener.onResponse(status, body);
        } else {
            listener.onFailure(status, body);
        }
    }

    private static void fail(ResponseListener listener, Exception e) {
        listener.mException = e;
        listener.onFailure(0, String.valueOf(e.getMessage()));
    }
}
