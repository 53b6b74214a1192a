/*
 * Shows a web page in a bottom sheet dialog and turns the page's commands into native actions.
 * showPage or showPageAt inflates the layout on first use, shows the dialog, builds a browser
 * helper if none exists and loads the URL, with a loading animation that stops when the page
 * finishes or fails. BrowserListener.onMessage receives the page's commands and shares content,
 * opens an album, a live list or a song by file name and hash, or hands other page jumps back to
 * the helper. On dismissal the helper is destroyed and the view dropped, so the next show rebuilds
 * both.
 */
package com.zaltatro.fanxing.allinone.user.music.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.ShareResultCallback;
import com.zaltatro.common.share.provider.ShareProvider;
import com.zaltatro.fanxing.allinone.browser.BrowserCallback;
import com.zaltatro.fanxing.allinone.browser.h5.H5Message;
import com.zaltatro.fanxing.allinone.browser.h5.WebViewHelper;
import com.zaltatro.fanxing.allinone.browser.h5.wrapper.WebViewWrapper;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.redloading.ui.FACommonLoadingView;
import com.zaltatro.fanxing.allinone.user.BottomDialogPresenter;
import com.zaltatro.fanxing.user.UserModuleProxy;
import com.zaltatro.fanxing.util.ShareHelper;
import com.zaltatro.fanxing2.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumWebDialog extends BottomDialogPresenter {

    /**
     * Inflated lazily by initView and set to null on dismissal; getContentView hands it to the
     * base presenter, so it has to exist before showDialog runs.
     */
    private View albumView;
    /**
     * Null between a dismissal and the next showPageAt, and also when the module proxy returns no
     * browser, in which case loading and command handling are skipped.
     */
    com.zaltatro.fanxing.allinone.browser.BrowserHelper browserHelper;

    /**
     * One listener instance serves every browser helper this dialog creates.
     */
    private BrowserCallback browserListener = new BrowserListener();
    private FACommonLoadingView loadingView;
    private ImageView closeButton;

    /**
     * Passed to Initiator.from when the page asks to share.
     */
    com.zaltatro.common.base.page.PageDelegate callback;

    public AlbumWebDialog(Activity activity, com.zaltatro.common.base.page.PageDelegate callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    protected View getContentView() {
        return albumView;
    }

    /**
     * Inflates with no parent; the close button only dismisses, and the browser cleanup happens in
     * onDialogDismissed.
     */
    private void initView() {
        albumView = LayoutInflater.from(activity).inflate(R.layout.album_web_dialog, null);
        loadingView = (FACommonLoadingView) albumView.findViewById(R.id.loading_view);
        closeButton = (ImageView) albumView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    //初始化网络加载层
    private void initBrowser() {
        browserHelper = UserModuleProxy.getInstance().createBrowser((Activity) activity, (Bundle) null);
        if (browserHelper != null) {
            browserHelper.setCallback(browserListener);
            // attachView needs albumView, which is why showPageAt calls initView before
            // initBrowser.
            browserHelper.attachView(albumView);
            // These ids are exactly the three cases handled in onMessage's switch; keep the two in
            // step when adding a command.
            int[] jsMethod = new int[]{600, 115, 108};
            browserHelper.registerCmds(jsMethod);
        }
    }

    //显示页面
    public void showPage(String url) {
        int width = -1;
        // Height is six sevenths of the screen, e.g. a 1820 px screen gives 1820 * 6 / 7 = 1560
        // px; width -1 is passed through to showDialog unchanged.
        int height = (int) (DensityUtils.getScreenHeight(activity) * 6.0 / 7.0);
        showPageAt(url, width, height);
    }

    public void showPageAt(String url, int width, int height) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A call while the dialog is already up is ignored, so the first URL stays loaded.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        if (albumView == null) {
            initView();
        }
        dialog = showDialog(width, height, true);
        if (dialog != null && dialog.getWindow() != null) {
            // Keeps the sheet from being resized or panned when the page raises the soft keyboard.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        // After a dismissal the previous helper was destroyed and nulled, so each new showing gets
        // a fresh one.
        if (browserHelper == null) {
            initBrowser();
        }
        dialog.show();
        showLoading();
        if (browserHelper != null) {
            // Harmless for a fresh helper, and keeps a reused one pointed at this listener before
            // loading.
            browserHelper.setCallback(browserListener);
            browserHelper.loadUrl(url);
        }

    }

    //打开指定专辑
    private void onAlbumAction(final int hand, final JSONObject params, final String cb) {

        // The page is acknowledged with "1" before any checks, so it gets the reply even when
        // params are null or carry no album id.
        if (!TextUtils.isEmpty(cb)) {
            if (browserHelper != null) {
                browserHelper.sendCallback(hand, cb, "1");
            }
        }
        if (params == null) {
            return;
        }
        // optString yields an empty string for absent keys, so missing fields become empty values
        // in the link rather than stopping the launch.
        String albumId = params.optString("albumId");
        String albumName = params.optString("albumName");
        String singerNickName = params.optString("starNickName");
        String desc = params.optString("albumIntro");
        String imgUrl = params.optString("albumCover");
        openAlbumWithInfo(albumId, albumName, singerNickName, desc, imgUrl);
    }

    private void openAlbumWithInfo(String albumId, String albumName, String singerNickName, String desc, String imgUrl) {
        // Without an album id nothing is launched and the dialog stays open.
        if (activity == null || TextUtils.isEmpty(albumId)) {
            return;
        }
        String strBuild = "app://start.example?isbill=true&ctype=2&cid=" + albumId + "&cname=\"" + albumName + "\"&singer=\"" + singerNickName + "\"&description=\"" + desc + "\"&imgurl=\" " + imgUrl
                + " \"";
        Uri uri = Uri.parse(strBuild);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        activity.startActivity(intent);
        // Dismissing after the launch runs onDialogDismissed, which tears down the browser.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    //按文件名和hash打开
    final void openFileInfo(final int hand, final JSONObject params, final String cb) {

        if (!TextUtils.isEmpty(cb)) {
            if (browserHelper != null) {
                browserHelper.sendCallback(hand, cb, "1");
            }
        }

        if (params == null) {
            return;
        }
        JSONArray list = params.optJSONArray("info");
        if (list != null && list.length() > 0) {
            JSONObject data = list.optJSONObject(0);
            if (data != null) {
                String strBuild = "app://start.example?filename=" + Uri.encode(data.optString("filename")) + "&hash=" + data.optString("hash");
                Uri uri = Uri.parse(strBuild);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                getActivity().startActivity(intent);

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    @Override
    protected void onDialogDismissed() {
        super.onDialogDismissed();
        if (browserHelper != null) {
            browserHelper.setCallback((BrowserCallback) null);
            browserHelper.destroy();
            browserHelper = null;
        }
        albumView = null;
        closeButton = null;

    }

    private void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startAnim();
        }
    }

    /**
     * 隐藏加载动画
     */
    final void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView.stopAnim();
        }
    }

    /**
     * Reads browserHelper afresh on each event and checks it for null before use.
     */
    private class BrowserListener extends BrowserCallback {
        public BrowserListener() {

        }

        @Override
        public void onMessage(H5Message message) {
            // Commands arriving while the dialog is hidden are dropped without a reply to the
            // page.
            if (dialog == null || !dialog.isShowing()) {
                return;
            }
            int hand = message.getCmd();
            final String cb = message.getCallback();
            final JSONObject params = message.getData();
            switch (hand) {
                // 分享
                case 115:
                    // No share and no reply when the page sent no data or the browser is gone; the
                    // web view itself is handed to the share helper.
                    if (params == null || browserHelper == null) {
                        return;
                    }

                    // The share payload is the raw params JSON. When the share finishes, the
                    // page's shareScreenshot is called back with the share status.
                    ShareHelper.share(activity, null, activity, Initiator.from(callback), params.toString(), "分享", new ShareProvider(activity), (View) browserHelper.getWebView(), new ShareResultCallback() {
                        @Override
                        public void onResult(boolean b) {
                            JSONObject ret = new JSONObject();
                            try {
                                ret.put("status", b ? "1" : "0");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callJs("KgWebMobileCall.shareScreenshot", ret.toString());
                        }
                    });


                    break;
                // 按pageType跳转页面
                case 600:
                    if (params == null) {
                        return;
                    }

                    // A pageType of "1062" goes to onAlbumAction and "1061" to openLiveList, each
                    // reading a nested "params" object; if that object is missing, nothing happens
                    // and the page gets no acknowledgement. Every other pageType goes to
                    // handlePageJump with the whole params.
                    String pageType = params.optString("pageType");
                    if (TextUtils.equals(pageType, "1062")) {
                        JSONObject paramsInner = params.optJSONObject("params");
                        if (paramsInner != null) {
                            onAlbumAction(hand, paramsInner, cb);
                        }
                    } else if (TextUtils.equals(pageType, "1061")) {
                        JSONObject paramsInner = params.optJSONObject("params");
                        if (paramsInner != null) {
                            openLiveList(hand, pageType, paramsInner, cb);
                        }
                    } else {
                        if (browserHelper != null) {
                            browserHelper.handlePageJump(params);
                        }
                    }
                    break;
                case 108: {
                    if (params != null) {
                        openFileInfo(hand, params, cb);
                    }
                    break;
                }
            }

        }

        /**
         * Builds a javascript: URL from the function name and its argument, e.g.
         * KgWebMobileCall.shareScreenshot with {"status":"1"} loads
         * javascript:KgWebMobileCall.shareScreenshot({"status":"1"}); an empty param gives a call
         * with no arguments. The argument is spliced in as script text, so it must already be a
         * valid JavaScript expression such as JSON.
         */
        final void callJs(String fnName, String param) {
            if (TextUtils.isEmpty(fnName)) {
                return;
            }
            String ret = TextUtils.isEmpty(param) ? fnName + "()" : fnName + "(" + param + ")";
            if (browserHelper != null) {
                WebViewWrapper webView = browserHelper.getWebView();
                WebViewHelper.prepare(webView);
                if (webView != null) {
                    webView.loadUrl("javascript:" + ret);
                }
            }
        }

        @Override
        public void onPageFinished() {
            super.onPageFinished();
            hideLoading();
        }

        @Override
        public void onReceivedError(int i) {
            super.onReceivedError(i);
            hideLoading();
        }
    }

    /**
     * Acknowledges the command with "1" before opening the live list with the nested params and
     * the pageType that selected it.
     */
    private void openLiveList(final int hand, String pageType, final JSONObject params, final String cb) {
        if (!TextUtils.isEmpty(cb)) {
            if (browserHelper != null) {
                browserHelper.sendCallback(hand, cb, "1");
            }
        }

        if (params == null) {
            return;
        }
        com.zaltatro.fanxing.livelist.LiveListNavigator.open(activity, pageType, params);
    }

    //拼装跳转专辑页面的URL
    public static String buildAlbumUrl(String albumId, String[] starKugouIds, String[] starUserIds, String nickName, boolean starAlbum, boolean hasFlags) {
        // Example: albumId "7", starKugouIds {"1", null, "2"}, starUserIds null, nickName "A",
        // starAlbum true, hasFlags true gives
        // base?albumId=7&starKugouId=1,2&starNickName=A&type=half&starAlbum=1&myAlbum=1. Null
        // entries are skipped, and a null or all-null array adds no id parameter.
        StringBuilder builder = new StringBuilder();
        String url = com.zaltatro.common.config.ConfigManager.getInstance().getConfig(com.zaltatro.fanxing.config.FanxingConfigKeys.ANCHOR_ALBUM_URL);
        // An empty or missing config value falls back to the built-in page address.
        builder.append(TextUtils.isEmpty(url) ? "https://m.example/pub/rmobile/anchorAlbum/views/index2.html" : url);
        builder.append("?albumId=").append(albumId);
        if (null != starKugouIds) {
            // first becomes true once an id has been written; later ids are then joined with
            // commas under the same parameter.
            boolean first = false;
            for (int i = 0; i < starKugouIds.length; i++) {
                if (null != starKugouIds[i]) {
                    builder.append(first ? "," : "&starKugouId=").append(starKugouIds[i]);
                    first = true;
                }
            }
        }
        if (null != starUserIds) {
            boolean first = false;
            for (int i = 0; i < starUserIds.length; i++) {
                if (null != starUserIds[i]) {
                    builder.append(first ? "," : "&starUserId=").append(starUserIds[i]);
                    first = true;
                }
            }
        }
        // Values are appended without URL encoding; a null nickName is written as the text null.
        builder.append("&starNickName=").append(nickName);
        builder.append("&type=half");
        // Without hasFlags the starAlbum argument is ignored.
        if (hasFlags) {
            builder.append("&starAlbum=").append(starAlbum ? 1 : 0);
            builder.append("&myAlbum=1");
        }
        return builder.toString();
    }

    //ids字符串转数组，用逗号（，）分隔
    /** Closes the sheet and leaves the event bus; the host page has ended. */
    public void release() {
        onDestroy();
    }

    /**
     * Null or empty input gives null, not an empty array; "1,2" gives {"1", "2"}, and String.split
     * drops trailing empty strings, so "1,2," also gives two entries.
     */
    public static String[] splitIds(String ids) {
        if (!TextUtils.isEmpty(ids)) {
            return ids.split(",");
        }
        return null;
    }
}
