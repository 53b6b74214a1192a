/*
 * register() wraps a MainModuleHost in a HostService proxy for MainModuleService and registers it
 * under MainModuleApi. Screen requests become one name-and-key string for
 * MainSdkProxy.openHostPage, so startPlayback for room 42 records "playback 42"; network addresses
 * go to MainSdkProxy.openUrl. createBrowser builds a Browser that relays its WebView's page
 * commands to a BrowserCallback.
 */
package com.zaltatro.fanxing.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltatro.fanxing.allinone.browser.BrowserCallback;
import com.zaltatro.fanxing.allinone.browser.BrowserDelegate;
import com.zaltatro.fanxing.allinone.browser.h5.H5Message;
import com.zaltatro.fanxing.allinone.browser.h5.wrapper.WebViewWrapper;
import com.zaltatro.fanxing.allinone.photo.PhotoInfoEntity;
import com.zaltatro.fanxing.allinone.sdk.ServiceRegistry;
import com.zaltatro.fanxing.allinone.sdk.main.MainModuleApi;
import com.zaltatro.fanxing.allinone.sdk.main.MainModuleService;
import com.zaltatro.fanxing.allinone.sdk.main.report.ReportCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the larger app's main module, the service UserModuleProxy forwards to; the larger
 * app registers it under MainModuleApi at its start. Only what this module calls: its embedded
 * browser (a WebView in the caller's view; the page calls {@code fxBridge.call(cmd, json, callback)}),
 * web addresses (opened by MainSdkProxy), and its own screens (user panel, replay, report dialog,
 * settings, photo preview, level pages), recorded by name by MainSdkProxy.openHostPage.
 */
public final class MainModuleHost {
    private MainModuleHost() {
    }

    public static void register() {
        ServiceRegistry.register(MainModuleApi.class, HostService.of(MainModuleService.class, new MainModuleHost()));
    }

    public BrowserDelegate createBrowser(Activity activity, Bundle bundle) {
        return new Browser(activity);
    }

    public void openUrl(Context context, String url) {
        MainSdkProxy.getInstance().openUrl(context, url);
    }

    /** A web address opens; a level page is named by its entry ("STARLEVEL", ...). */
    public void openWebPage(Context context, String url, boolean showTitle) {
        if (URLUtil.isNetworkUrl(url)) {
            openUrl(context, url);
        } else {
            MainSdkProxy.getInstance().openHostPage(context, "webPage " + url);
        }
    }

    public void openPage(Context context, String url, boolean fullScreen) {
        openUrl(context, url);
    }

    public void openUserPanel(boolean newFansGroup, Activity activity, String roomId, String kugouId, String userId, String nickName,
            boolean fromSpace, String source, int position, String extra, boolean landscape) {
        MainSdkProxy.getInstance().openHostPage(activity, "userPanel " + kugouId);
    }

    public void startPlayback(Context context, long roomId, long userId, long startTime, String title, boolean autoPlay, boolean muted, String source) {
        MainSdkProxy.getInstance().openHostPage(context, "playback " + roomId);
    }

    public void showReportDialog(Context context, int type, int source, int position, String content, ReportCallback callback) {
        MainSdkProxy.getInstance().openHostPage(context, "reportDialog " + type);
    }

    public void openSettings(Context context) {
        MainSdkProxy.getInstance().openHostPage(context, "settings");
    }

    public void previewPhotos(Context context, ArrayList<PhotoInfoEntity> photos, int position, int type, boolean canDelete, boolean canSave) {
        MainSdkProxy.getInstance().openHostPage(context, "photoPreview " + position);
    }

    /** The embedded browser: a page in a WebView; the page's registered commands go to the callback. */
    static final class Browser implements BrowserDelegate {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Set<Integer> cmds = new HashSet<>();
        private final Page page;
        private BrowserCallback callback;

        @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
        Browser(Activity activity) {
            page = new Page(activity);
            page.getSettings().setJavaScriptEnabled(true);
            page.addJavascriptInterface(this, "fxBridge");
            page.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    if (callback != null) {
                        callback.onPageFinished();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    if (callback != null) {
                        callback.onReceivedError(errorCode);
                    }
                }
            });
        }

        @JavascriptInterface
        public void call(final int cmd, final String json, final String cb) {
            // WebView calls JavascriptInterface methods on a background thread of its own, so
            // parsing and the callback are posted to the main thread. Empty or unparsable JSON
            // becomes an empty object, and a command not given to registerCmds is dropped.
            handler.post(() -> {
                JSONObject data;
                try {
                    data = json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json);
                } catch (JSONException e) {
                    data = new JSONObject();
                }
                if (callback != null && cmds.contains(cmd)) {
                    callback.onMessage(new H5Message(cmd, cb, data));
                }
            });
        }

        @Override
        public void setCallback(BrowserCallback callback) {
            this.callback = callback;
        }

        /** The page goes under the parent's own views (its loading view and close button). */
        @Override
        public void attachView(View parent) {
            ((ViewGroup) parent).addView(page, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        public void registerCmds(int[] ids) {
            for (int id : ids) {
                cmds.add(id);
            }
        }

        @Override
        public void loadUrl(String url) {
            page.loadUrl(url);
        }

        @Override
        public void sendCallback(int cmd, String cb, String result) {
            // The result goes in as a quoted JavaScript string, so cb "done" with result ok runs
            // done("ok").
            page.loadUrl("javascript:" + cb + "(" + JSONObject.quote(result) + ")");
        }

        /** Any other page type is a page of the larger app. */
        @Override
        public void handlePageJump(JSONObject params) {
            MainSdkProxy.getInstance().openHostPage(page.getContext(), "pageJump " + params);
        }

        @Override
        public WebViewWrapper getWebView() {
            return page;
        }

        @Override
        public void destroy() {
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            page.destroy();
        }
    }

    static final class Page extends WebView implements WebViewWrapper {
        Page(Context context) {
            super(context);
        }
    }
}
