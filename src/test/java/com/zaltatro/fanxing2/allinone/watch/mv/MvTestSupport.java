/*
 * Shared helpers for the MV tests. reset clears the static state each test would otherwise
 * inherit, then sets Wi-Fi and opens the tap throttles. Tests then store MVs with addMv, sign in
 * with login, optionally switch the network and open the page with open. addMv and login write to
 * the stub server's stores, so they need the server each test starts first.
 */
package com.zaltatro.fanxing2.allinone.watch.mv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.fanxing.allinone.common.click.ClickChecker;
import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;
import com.zaltatro.fanxing.allinone.common.player.MediaSources;
import com.zaltatro.fanxing.allinone.watch.mv.helper.MvPlayList;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.router.PageRouter;
import com.zaltatro.fanxing2.allinone.watch.mv.ui.NewMvPlayActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

import server.StubServer;

/** The MV tests' data and starts: MVs on the server stand-in, the network, the signed-in user. */
final class MvTestSupport {
    private MvTestSupport() {
    }

    /**
     * Tests that need mobile data call network after this, since it sets Wi-Fi.
     */
    static void reset() {
        MediaSources.clear();
        MvPlayList.mvIds.clear();
        MvPlayList.mvTypes.clear();
        NewMvPlayActivity.previewClosed = false;
        GlobalUser.logout();
        network(ConnectivityManager.TYPE_WIFI);
        allowClick(LoginUtils.class);
        allowClick(ClickChecker.class);
    }

    /** Forgets the last tap of a tap throttle (statics outlive a test; the clock does not). */
    static void allowClick(Class<?> throttle) {
        try {
            Field last = throttle.getDeclaredField("sLastClick");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** An MV of the performer (fanxingId) playing the given URLs, each 10 s long. */
    static JsonObject addMv(StubServer server, long mvId, long fanxingId, String... urls) {
        JsonObject mv = new JsonObject();
        mv.addProperty("mvId", mvId);
        mv.addProperty("fanxingId", fanxingId);
        mv.addProperty("title", "MV " + mvId);
        mv.addProperty("actorKugouId", 500);
        mv.addProperty("actorUserId", 600);
        mv.addProperty("actorName", "Ada");
        mv.addProperty("fansCount", 12);
        mv.addProperty("likeCnt", 0);
        mv.addProperty("commentCnt", 0);
        mv.addProperty("playCnt", 0);
        mv.addProperty("duration", 10);
        mv.addProperty("roomId", 0);
        JsonArray list = new JsonArray();
        for (String url : urls) {
            list.add(url);
            MediaSources.put(url, 720, 1280, 10000);
        }
        mv.add("playUrls", list);
        return server.add("mvs", mv);
    }

    /** Opens the MV page by its PageRouter id, 116851165. */
    static ActivityController<NewMvPlayActivity> open(long mvId, int type, long fanxingId) {
        Bundle args = new Bundle();
        args.putLong("mv_id", mvId);
        args.putInt("key_mv_type", type);
        args.putLong("key_mv_fanxing_id", fanxingId);
        Intent intent = PageRouter.getInstance().buildIntent(RuntimeEnvironment.getApplication(), 116851165, args);
        return Robolectric.buildActivity(NewMvPlayActivity.class, intent).setup();
    }

    /**
     * Makes the given connection type the active, connected network.
     */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Signs in the user, known to the server stand-in by its session token. */
    static void login(StubServer server, long userId, long kugouId) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("kugouId", kugouId);
        user.addProperty("nickName", "User" + userId);
        user.addProperty("token", "token" + userId);
        for (JsonObject old : server.where("users", "token", "token" + userId)) {
            server.store("users").remove(old);
        }
        server.add("users", user);
        GlobalUser.login(new Gson().fromJson(user, FxUserInfoEntity.class), "token" + userId);
    }
}
