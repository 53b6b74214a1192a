package com.zaltatro.common.useraccount.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.core.common.http.ApiReply;

import java.util.Collections;

/**
 * Stand-in for the larger app's sign-in screen, which is not rebuilt. It signs in the user that
 * the run names, by the extra "userId" or else the setting "fanxing.login.user", as the server
 * stand-in's /fx/user/login gives that user; with no user named, sign-in is cancelled.
 */
public class KgUserLoginAndRegActivity extends Activity {
    public static final String EXTRA_USER_ID = "userId";
    public static final String LOGIN_USER_SETTING = "fanxing.login.user";
    public static final String LOGIN_URL = "https://api.example/fx/user/login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = getIntent().hasExtra(EXTRA_USER_ID) ? String.valueOf(getIntent().getLongExtra(EXTRA_USER_ID, 0))
                : System.getProperty(LOGIN_USER_SETTING);
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        ApiReply.send("POST", LOGIN_URL, Collections.singletonMap("userId", userId), null, null, JsonElement.class, new ApiReply.Listener() {
            @Override
            public void onSuccess(Object data, long serverTime) {
                JsonElement user = (JsonElement) data;
                GlobalUser.login(new Gson().fromJson(user, FxUserInfoEntity.class), user.getAsJsonObject().get("token").getAsString());
                finish();
            }

            @Override
            public void onServerError(int code, String msg) {
                finish();
            }

            @Override
            public void onNetworkError(String msg) {
                finish();
            }
        });
    }
}
