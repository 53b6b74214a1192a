package com.zaltatro.fanxing.msgcenter;

import com.google.gson.Gson;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.fanxing.allinone.sdk.SdkServiceRegistry;
import com.zaltatro.fanxing.allinone.sdk.main.MainSdkProvider;
import com.zaltatro.fanxing.base.global.GlobalUser;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

/** Signs a user in and registers a host (MainSdkProvider) that answers the given methods. */
final class MsgTestSupport {
    static final long ME = 1001;

    private MsgTestSupport() {
    }

    static void login() {
        GlobalUser.login(new Gson().fromJson("{\"userId\":" + ME + ",\"kugouId\":" + ME + ",\"nickName\":\"me\",\"coin\":100}",
                FxUserInfoEntity.class), "token-" + ME);
    }

    /** Clicks are throttled by the time of the last one, which an earlier test may have set. */
    static void resetClickThrottle() throws Exception {
        java.lang.reflect.Field last = com.zaltatro.fanxing.allinone.common.helper.LoginUtils.class.getDeclaredField("sLastClick");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
    }

    /** answers: method name -> its return value, or a Handler run with the call's arguments. */
    static void host(final Map<String, Object> answers) {
        SdkServiceRegistry.register(MainSdkProvider.class, Proxy.newProxyInstance(MainSdkProvider.class.getClassLoader(),
                new Class<?>[]{MainSdkProvider.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        Object a = answers.get(method.getName());
                        if (a instanceof Handler) {
                            return ((Handler) a).handle(args);
                        }
                        if (a != null || !method.getReturnType().isPrimitive()) {
                            return a;
                        }
                        return method.getReturnType() == boolean.class ? (Object) false : (Object) 0;
                    }
                }));
    }

    interface Handler {
        Object handle(Object[] args);
    }
}
