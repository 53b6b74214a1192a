/*
 * Shared fixtures for the square tests. load fills the StubServer's stores with tabs, rewards,
 * headline entries, configs, a user and a coin balance, and signIn logs the client in as that
 * user. open and start launch a fragment page inside FragmentSwipeBackActivity as its route would.
 * Tests call load and signIn in setUp before opening any page, and the pages then read from these
 * stores.
 */
package com.zaltatro.fanxing.songsquare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.slide.FragmentSwipeBackActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/** The square's data on the stand-in, the signed-in boss (kugouId 70) and page opening. */
public final class SongSquareTestData {
    private SongSquareTestData() {
    }

    public static void load(StubServer server) {
        // Both tabs carry the same two kinds: song, rewardType 1, and dance, rewardType 2.
        String kinds = "[{\"rewardType\":1,\"name\":\"点歌\",\"desc\":\"主播为你唱\"},{\"rewardType\":2,\"name\":\"跳舞\",\"desc\":\"主播为你跳\"}]";
        server.add("songsquare_tabs", "{\"id\":1,\"name\":\"全部\",\"rewardType\":0,\"tabs\":" + kinds + "}");
        server.add("songsquare_tabs", "{\"id\":2,\"name\":\"点歌\",\"rewardType\":1,\"tabs\":" + kinds + "}");
        // createTime steps by 1000 ms, from the oldest, reward 11, to the newest, reward 13;
        // rewards 11 and 12 are the boss's open rewards, and 13 is another user's ended one.
        long now = System.currentTimeMillis();
        // Of reward 11's stars only 501, in room 9001, is live; reward 12 mirrors this, with 601
        // live in room 9101 and 602 offline.
        server.add("songsquare_rewards", "{\"rewardId\":11,\"rewardType\":1,\"status\":0,\"rewardAmount\":2000,\"kugouId\":70,\"nickName\":\"boss\",\"createTime\":" + (now - 3000)
                + ",\"oss\":{\"songName\":\"晴天\"},\"stars\":[{\"kugouId\":501,\"roomId\":9001,\"nickName\":\"小唱\",\"isLive\":1},{\"kugouId\":502,\"roomId\":9002,\"nickName\":\"阿下\",\"isLive\":0}]}");
        server.add("songsquare_rewards", "{\"rewardId\":12,\"rewardType\":2,\"status\":0,\"rewardAmount\":3000,\"kugouId\":70,\"nickName\":\"boss\",\"createTime\":" + (now - 2000)
                + ",\"stars\":[{\"kugouId\":601,\"roomId\":9101,\"nickName\":\"舞娘\",\"isLive\":1},{\"kugouId\":602,\"roomId\":9102,\"nickName\":\"下播\",\"isLive\":0}]}");
        server.add("songsquare_rewards", "{\"rewardId\":13,\"rewardType\":1,\"status\":3,\"rewardAmount\":1000,\"kugouId\":80,\"nickName\":\"other\",\"createTime\":" + (now - 1000)
                + ",\"oss\":{\"songName\":\"稻香\"},\"stars\":[]}");
        // Headline entry 0 is serving in room 9001; entry 1, for dance reward 12, is not.
        server.add("songsquare_headline", "{\"rewardType\":1,\"oss\":{\"rewardId\":11,\"rewardAmount\":2000,\"roomId\":9001,\"starKugouId\":501,\"kugouId\":501,"
                + "\"starNickName\":\"小唱\",\"nickName\":\"boss\",\"songName\":\"晴天\",\"isServing\":1}}");
        server.add("songsquare_headline", "{\"rewardType\":2,\"dance\":{\"rewardId\":12,\"rewardAmount\":3000,\"roomId\":9101,\"starKugouId\":601,\"kugouId\":601,"
                + "\"starNickName\":\"舞娘\",\"nickName\":\"boss\",\"isServing\":0}}");
        server.add("songsquare_headline_config", "{\"emptyTip\":\"虚位以待\"}");
        // allowStarCount 4 is the value DanceRewardTest waits for before its tests run.
        server.add("songsquare_config", "{\"basePrice\":1000,\"secondPrice\":5000,\"thirdPrice\":9000,\"allowStarCount\":4,\"showScore\":0}");
        server.add("users", "{\"userId\":7,\"kugouId\":70,\"nickName\":\"boss\",\"token\":\"t7\"}");
        // 6000 coins; ordering a 2000 dance reward leaves 4000.
        server.add("songsquare_coins", "{\"kugouId\":70,\"coins\":6000}");
    }

    public static void signIn() {
        // Uses the same userId, kugouId and token as the users row loaded above.
        GlobalUser.login(new Gson().fromJson("{\"userId\":7,\"kugouId\":70}", FxUserInfoEntity.class), "t7");
    }

    /** A page as its route opens it: in FragmentSwipeBackActivity, named by EXTRA_CLASS. */
    public static FragmentActivity open(Class<? extends Fragment> page, Bundle args) {
        return start(page, args).get();
    }

    /** The same, with the controller that later closes the page. */
    public static ActivityController<FragmentSwipeBackActivity> start(Class<? extends Fragment> page, Bundle args) {
        // The throwaway activity only serves as a context for the intent; it is built but never
        // set up.
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).get(), FragmentSwipeBackActivity.class);
        intent.putExtras(args);
        intent.putExtra(FragmentSwipeBackActivity.EXTRA_CLASS, page.getName());
        // setup drives the host through create, start and resume, so the fragment's view exists
        // when this returns.
        return Robolectric.buildActivity(FragmentSwipeBackActivity.class, intent).setup();
    }
}
