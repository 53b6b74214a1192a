package com.zaltatro.fanxing.allinone.sdk.main.browser;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the larger app's web dialog: a dialog with a WebView. The page calls
 * {@code window.fxBridge.call(cmd, json)}; a registered cmd goes to the Listener, a registered
 * protocol to the Callback, on the main thread.
 */
public class BrowserDialog {
    public static class Listener {
        public void onRefresh() {
        }

        public void onReceiveCmd(int cmd, JSONObject json) {
        }

        public void onMessage(Message message) {
        }
    }

    public static class Callback {
        public void onProtocol(int protocol, JSONObject dataJson) {
        }

        public boolean isPaused() {
            return false;
        }

        public void onClose() {
        }

        public void handleMessage(Message msg) {
        }
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<Integer> cmds = new HashSet<>();
    private final Set<Integer> protocols = new HashSet<>();
    private Dialog dialog;
    private WebView webView;
    private WebDialogParams params;
    private Listener listener;
    private Callback callback;
    private boolean loading;

    public BrowserDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCmds(int[] ids) {
        for (int id : ids) {
            cmds.add(id);
        }
    }

    public void registerProtocols(int[] ids) {
        for (int id : ids) {
            protocols.add(id);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setParams(WebDialogParams params) {
        this.params = params;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadUrl(String url) {
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            createDialog();
        }
        loading = true;
        webView.loadUrl(url);
        dialog.show();
        if (params != null && params.width > 0 && params.height > 0 && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(params.width, params.height);
        }
    }

    public void release() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        loading = false;
    }

    private void createDialog() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Bridge(), "fxBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loading = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loading = false;
            }
        });
        dialog.setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnDismissListener(d -> {
            if (callback != null) {
                callback.onClose();
            }
        });
    }

    private class Bridge {
        @JavascriptInterface
        public void call(final int id, final String json) {
            handler.post(() -> dispatch(id, json));
        }
    }

    void dispatch(int id, String json) {
        JSONObject data;
        try {
            data = json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            data = new JSONObject();
        }
        if (listener != null && cmds.contains(id)) {
            listener.onReceiveCmd(id, data);
        }
        if (callback != null && protocols.contains(id)) {
            callback.onProtocol(id, data);
        }
    }
}
