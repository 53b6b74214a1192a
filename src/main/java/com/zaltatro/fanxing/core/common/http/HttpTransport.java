package com.zaltatro.fanxing.core.common.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one HTTP client under every request layer of the module. All API hosts go to one base
 * address, the app's setting "fanxing.api.base" (a system property, or setBaseUrl); with none set
 * the URLs go out as written.
 */
public final class HttpTransport {
    public static final String BASE_URL_SETTING = "fanxing.api.base";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String sBaseUrl;
    private static String sToken;

    private HttpTransport() {
    }

    public interface Callback {
        /** HTTP status and body of the reply; on the main thread. */
        void onResponse(int httpCode, String body);

        /** The request did not reach the server or its reply could not be read. */
        void onFailure(IOException e);
    }

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    /** The signed-in user's session token, sent with every request; null when signed out. */
    public static void setToken(String token) {
        sToken = token;
    }

    public static String getBaseUrl() {
        return sBaseUrl != null ? sBaseUrl : System.getProperty(BASE_URL_SETTING);
    }

    /** Moves the scheme and host of url onto the base address, keeping path and query. */
    public static String resolve(String url) {
        String base = getBaseUrl();
        if (TextUtils.isEmpty(base) || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return base + (url.startsWith("/") ? url : "/" + url);
        }
        int pathStart = url.indexOf('/', hostStart + 3);
        return base + (pathStart < 0 ? "/" : url.substring(pathStart));
    }

    public static String encode(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                try {
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
                } catch (IOException ignored) {
                }
            }
        }
        return sb.toString();
    }

    /**
     * Sends one request on the calling thread. GET puts params in the query; POST sends them as a
     * form body, or jsonBody as JSON when it is given.
     */
    public static String[] execute(String method, String url, Map<String, ?> params, String jsonBody, Map<String, String> headers) throws IOException {
        String target = resolve(url);
        boolean post = "POST".equalsIgnoreCase(method);
        String query = encode(params);
        if (!post && query.length() > 0) {
            target += (target.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod(post ? "POST" : "GET");
        if (sToken != null) {
            conn.setRequestProperty("token", sToken);
        }
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        try {
            if (post) {
                byte[] body = (jsonBody != null ? jsonBody : query).getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", jsonBody != null ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] b = new byte[8192];
                    int n;
                    while ((n = in.read(b)) > 0) {
                        buf.write(b, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            return new String[]{String.valueOf(code), buf.toString("UTF-8")};
        } finally {
            conn.disconnect();
        }
    }

    /** Sends the request on a worker thread and reports on the main thread. */
    public static void enqueue(final String method, final String url, final Map<String, ?> params, final String jsonBody,
            final Map<String, String> headers, final Callback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String[] reply = execute(method, url, params, jsonBody, headers);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(Integer.parseInt(reply[0]), reply[1]);
                        }
                    });
                } catch (final IOException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }
}
