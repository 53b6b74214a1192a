package com.zaltatro.fanxing.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.fanxing.allinone.adapter.permission.listener.PermissionListener;
import com.zaltatro.fanxing.allinone.sdk.SdkServiceRegistry;
import com.zaltatro.fanxing.allinone.sdk.main.MainSdkProvider;
import com.zaltatro.fanxing.allinone.sdk.main.album.AlbumPicker;
import com.zaltatro.fanxing.allinone.sdk.main.album.AlbumSelectListener;
import com.zaltatro.fanxing.allinone.sdk.main.browser.BrowserDialog;
import com.zaltatro.fanxing.allinone.sdk.main.emoticon.EmoticonLayout;
import com.zaltatro.fanxing.allinone.sdk.main.bossteam.callback.BossTeamInfoCallback;
import com.zaltatro.fanxing.allinone.network.callback.ObjectCallback;
import com.zaltatro.fanxing.allinone.sdk.main.bossteam.entity.BossTeamInfoEntity;
import com.zaltatro.fanxing.allinone.sdk.main.bossteam.entity.TeamHasNewMsgEntity;
import com.zaltatro.fanxing.allinone.sdk.main.browser.BrowserDelegate;
import com.zaltatro.fanxing.allinone.sdk.main.singerlevel.SingerLevelDialog;
import com.zaltatro.fanxing.allinone.sdk.main.songsheet.callback.SongSheetNewCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * Stand-in for the larger app's main SDK, also the MainSdkProvider that MsgCenterDelegate forwards
 * to (registered at the program's start, KGCommonApplication). Web pages open in the system
 * browser; the host's own pages (medal wall, guard, star coin, boss team, dynamics, task page...)
 * are not part of this module, so opening one is recorded by name; its services answer as having
 * nothing (no embedded browser, no boss team, no new song sheet). For the message center: picture
 * and video picks go to the system picker (AlbumPicker), confirm dialogs show, permissions are
 * granted when the app holds them, the emoticon panel is empty and texts pass unchanged.
 */
public final class MainSdkProxy {
    public static final int NO_BOSS_TEAM = 404;
    private static final MainSdkProxy INSTANCE = new MainSdkProxy();

    private final List<String> openedPages = Collections.synchronizedList(new ArrayList<String>());
    private BossTeamInfoEntity bossTeamInfo;

    public static MainSdkProxy getInstance() {
        return INSTANCE;
    }

    private MainSdkProxy() {
    }

    public static void register() {
        SdkServiceRegistry.register(MainSdkProvider.class, HostService.of(MainSdkProvider.class, INSTANCE));
    }

    public List<String> getOpenedPages() {
        return new ArrayList<>(openedPages);
    }

    public void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        openedPages.add("url " + url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void openWebPage(Activity activity, String url, String title, boolean fullScreen, boolean landscape,
                            boolean showTitle) {
        openUrl(activity, url);
    }

    public void openBrowser(Activity activity, String title, String url, boolean showTitle, String path,
                            boolean enable) {
        openUrl(activity, url);
    }

    public void openVipPage(Context context, String url) {
        openUrl(context, url);
    }

    public BrowserDelegate createBrowserDelegate(Activity activity) {
        return null;
    }

    public SingerLevelDialog createSingerLevelDialog(Activity activity, boolean isStar) {
        return new SingerLevelDialog(activity);
    }

    public void openActionPage(Activity activity) {
        openedPages.add("actionPage");
    }

    public void openDynamics(Activity activity, boolean self, long kugouId, String nickName) {
        openedPages.add("dynamics " + kugouId);
    }

    public void openMedalWall(Activity activity, long userId, long kugouId, int from, Bundle args) {
        openedPages.add("medalWall " + userId);
    }

    public void openLevelPage(Activity activity, String showType, boolean fxLogin) {
        openedPages.add("levelPage " + showType);
    }

    public void openStarCoinPage(Activity activity) {
        openedPages.add("starCoin");
    }

    public void openStarGuardPage(ComponentCallbacks host, boolean openByActivity, Bundle args) {
        openedPages.add("starGuard");
    }

    public void openUserGuardPage(ComponentCallbacks host, boolean openByActivity, Bundle args) {
        openedPages.add("userGuard");
    }

    public void requestBossTeamInfo(BossTeamInfoCallback callback) {
        if (callback == null) {
            return;
        }
        if (bossTeamInfo != null) {
            callback.onSuccess(bossTeamInfo);
        } else {
            callback.onFail(NO_BOSS_TEAM, "");
        }
    }

    public void saveBossTeamInfo(BossTeamInfoEntity info) {
        this.bossTeamInfo = info;
    }

    public void openBossTeam(Context context, BossTeamInfoEntity info) {
        openedPages.add("bossTeam " + (info == null ? "" : info.teamId));
    }

    public void requestTeamHasNewMsg(ObjectCallback<TeamHasNewMsgEntity> callback) {
        if (callback != null) {
            callback.onSuccess(new TeamHasNewMsgEntity());
            callback.onFinish();
        }
    }

    public void checkSongSheetNew(SongSheetNewCallback callback) {
        if (callback != null) {
            callback.onResult(false);
        }
    }

    /** A page of the larger app that the me page opens (history, portrait, room admins, red packets). */
    public void openHostPage(Context context, String page) {
        openedPages.add(page);
    }

    /** A page of the larger app opened with its extras, recorded as "name {key=value, ...}" by key. */
    public void openHostPage(Context context, String page, Bundle extras) {
        TreeMap<String, Object> values = new TreeMap<>();
        for (String key : extras == null ? Collections.<String>emptySet() : extras.keySet()) {
            values.put(key, extras.get(key));
        }
        openHostPage(context, page + " " + values);
    }

    public void pickImage(Context context, boolean isToLast, AlbumSelectListener listener) {
        new AlbumPicker((Activity) context, true).open(listener);
    }

    public void pickVideo(Context context, boolean isToLast, AlbumSelectListener listener) {
        new AlbumPicker((Activity) context, false).open(listener);
    }

    public void requestPermissions(Activity activity, int requestCode, String reason, PermissionListener listener, String... permissions) {
        if (KGPermission.hasPermissions(activity, permissions)) {
            listener.onGranted();
        } else {
            listener.onDenied();
        }
    }

    public void showConfirmDialog(Context context, CharSequence title, CharSequence msg, CharSequence confirmButtonText,
                                  CharSequence cancelButtonText, boolean fromLive, Runnable onOk, Runnable onCancel) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(TextUtils.isEmpty(confirmButtonText) ? "确定" : confirmButtonText, (d, w) -> run(onOk))
                .setNegativeButton(TextUtils.isEmpty(cancelButtonText) ? "取消" : cancelButtonText, (d, w) -> run(onCancel))
                .show();
    }

    public void showDialog(Context context, String title, String msg, String ok, String cancel, boolean fromLive, Runnable onOk, Runnable onCancel) {
        showConfirmDialog(context, title, msg, ok, cancel, fromLive, onOk, onCancel);
    }

    private static void run(Runnable task) {
        if (task != null) {
            task.run();
        }
    }

    public EmoticonLayout createEmoticonLayout(Context context) {
        return new EmoticonLayout(context);
    }

    public String filterContent(Context context, boolean isGuest, String content) {
        return content;
    }

    public CharSequence formatText(Context context, boolean isRoom, TextView tv, String text) {
        return text;
    }

    public BrowserDialog createWebDialog(Activity activity, boolean fullScreen, boolean transparent) {
        return new BrowserDialog(activity);
    }

    public void openTaskPage(Activity activity, int source) {
        openHostPage(activity, "taskPage " + source);
    }

    public void showRechargeDialog(Activity activity, boolean fromChat, double needCoin) {
        openHostPage(activity, "rechargeDialog " + needCoin);
    }
}
