package com.zaltatro.fanxing.user;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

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

/**
 * Stand-in for the larger app's main SDK. Web pages open in the system browser; the host's own
 * pages (medal wall, guard, star coin, boss team, dynamics...) are not part of this module, so
 * opening one is recorded by name; its services answer as having nothing (no embedded browser,
 * no boss team, no new song sheet).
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
}
