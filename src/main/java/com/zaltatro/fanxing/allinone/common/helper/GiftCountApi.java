package com.zaltatro.fanxing.allinone.common.helper;

import com.zaltatro.fanxing.allinone.network.HttpRequest;

import java.util.Collections;

/**
 * How many gifts of the collection (gift handbook) a user has lit.
 */
public final class GiftCountApi {
    private static final String URL = "https://api.example/fxservice/gift/collectionCount";

    private GiftCountApi() {
    }

    public static void queryGiftCount(long kugouId, HttpRequest.JsonCallback callback) {
        HttpRequest.getJson(URL, Collections.singletonMap("kugouId", kugouId), callback);
    }
}
