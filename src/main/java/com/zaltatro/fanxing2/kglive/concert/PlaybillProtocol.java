/*
 * Loads the concert playbill, a map from string keys to lists of KugouLivePlaybillEntity, with up
 * to two GET requests to the CONCERT_PLAYBILL URL. fetch starts PlaybillPageProtocol, which asks
 * for page 0. If that page holds at least pageSize entries in total, it is delivered as is.
 * Otherwise, or if that request fails, PlaybillMergeProtocol asks for page 1 with times set to 0
 * and merges any page-0 entries into that reply. The caller hears success or fail from the last
 * request in this chain, and onStart only on the merge path.
 */
package com.zaltatro.fanxing2.kglive.concert;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.common.utils.LogHelper;
import com.zaltatro.fanxing.config.FxConfigKeys;
import com.zaltatro.fanxing.kugoulive.entity.KugouLivePlaybillEntity;
import com.zaltatro.fanxing.pro.protocol.BaseProtocol;
import com.zaltatro.fanxing.pro.protocol.ProtocolCallback;
import com.zaltatro.fanxing.pro.protocol.ResponseHandler;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.util.LogUtil;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class PlaybillProtocol {
    /**
     * Both inner protocols are built from this context at each step.
     */
    private Context context;

    public PlaybillProtocol(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new page protocol instance to hold this fetch's parameters.
     */
    public void fetch(PlaybillCallback<Map<String, List<KugouLivePlaybillEntity>>> callback, int concertType, int pageSize) {
        new PlaybillPageProtocol(this.context).fetch(callback, concertType, pageSize);
    }

    /**
     * Sums the sizes of all non-null lists, so {a:[x,y], b:null, c:[z]} gives 3, and a null map
     * gives 0. The sum decides whether page 1 is fetched.
     */
    private int countEntries(Map<String, List<KugouLivePlaybillEntity>> playbill) {
        if (playbill == null) {
            return 0;
        }

        int count = 0;
        Iterator iterator = playbill.entrySet().iterator();

        // The inner do-while skips entries whose list is null. The method returns as soon as the
        // iterator runs out.
        while (true) {
            List entities;
            do {
                if (!iterator.hasNext()) {
                    return count;
                }

                Entry<String, List<KugouLivePlaybillEntity>> entry = (Entry) iterator.next();
                entities = (List) entry.getValue();
            } while (entities == null);

            count += entities.size();
        }
    }

    /**
     * First step: requests page 0, then either delivers it or passes it on to the merge step.
     */
    private class PlaybillPageProtocol extends BaseProtocol {
        public PlaybillPageProtocol(Context context) {
            super(context);
        }

        public void fetch(final PlaybillCallback<Map<String, List<KugouLivePlaybillEntity>>> callback, final int concertType, final int pageSize) {
            ConfigKey configKey = FxConfigKeys.CONCERT_PLAYBILL;
            String configUrl = ConfigManager.getInstance().getConfig(configKey);
            this.setGetMethod(true);
            this.put("concertType", concertType);
            // This first request always asks for page 0. The merge step asks for page 1.
            this.put("page", 0);
            this.put("pageSize", pageSize);

            super.request(configKey, configUrl, new ResponseHandler<String>(String.class) {
                public void success(String r, long spendTime) {
                    this.parseResponse(r, spendTime);
                }

                private void parseResponse(String r, long spendTime) {
                    LogUtil.debug("KugouLivePlaybillProtocal", "success -> " + r);
                    Map<String, List<KugouLivePlaybillEntity>> result = null;

                    // The result stays null when the body is empty or Gson throws, and the
                    // exception is only logged.
                    try {
                        if (callback != null && !TextUtils.isEmpty(r)) {
                            Gson gson = new Gson();
                            Type type = (new TypeToken<Map<String, List<KugouLivePlaybillEntity>>>() {
                            }).getType();
                            result = gson.fromJson(r, type);
                        }
                    } catch (Exception e) {
                        LogHelper.printException(e);
                    }

                    // For example, pageSize 10 with page-0 lists of 3 and 4 entries gives 7, which
                    // is below 10, so page 1 is requested and merged. With a pageSize of 0 or
                    // less, even a null result is delivered here.
                    int size = PlaybillProtocol.this.countEntries(result);
                    if (size >= pageSize) {
                        callback.success(result);
                    } else {
                        new PlaybillMergeProtocol(PlaybillProtocol.this.context, result).fetch(callback, concertType, pageSize);
                    }
                }

                public void fail(int errCode, String errMsg, StreamError errStream) {
                    // A failed first page is not reported to the caller. The merge step runs with
                    // nothing cached, and only its outcome reaches the caller.
                    new PlaybillMergeProtocol(PlaybillProtocol.this.context, null).fetch(callback, concertType, pageSize);
                }
            });
        }
    }

    /**
     * Second step: requests page 1 and adds the entries kept from page 0 into that reply.
     */
    private class PlaybillMergeProtocol extends BaseProtocol {
        /**
         * Holds the page-0 map, or null when page 0 failed, was empty or could not be parsed. Its
         * lists may be placed into the result by reference.
         */
        private Map<String, List<KugouLivePlaybillEntity>> cachedPlaybill;

        public PlaybillMergeProtocol(Context context, Map<String, List<KugouLivePlaybillEntity>> playbill) {
            super(context);
            this.cachedPlaybill = playbill;
        }

        public void fetch(final PlaybillCallback<Map<String, List<KugouLivePlaybillEntity>>> callback, final int concertType, final int pageSize) {
            ConfigKey configKey = FxConfigKeys.CONCERT_PLAYBILL;
            String configUrl = ConfigManager.getInstance().getConfig(configKey);
            this.setGetMethod(true);
            this.put("concertType", concertType);
            this.put("page", 1);
            this.put("pageSize", pageSize);
            // times is fixed at 0 here, while PlaybillReviewProtocol lets its caller choose the
            // value.
            this.put("times", 0);

            super.request(configKey, configUrl, new ResponseHandler<String>(String.class) {
                public void success(String r, long spendTime) {
                    this.parseResponse(r, spendTime);
                }

                private void parseResponse(String r, long spendTime) {
                    LogUtil.debug("KugouLivePlaybillProtocal", "success -> " + r);
                    Map<String, List<KugouLivePlaybillEntity>> result = null;

                    try {
                        if (callback != null && !TextUtils.isEmpty(r)) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<Map<String, List<KugouLivePlaybillEntity>>>() {
                            }.getType();
                            result = gson.fromJson(r, type);
                        }
                    } catch (Exception e) {
                        LogHelper.printException(e);
                    }

                    // When page 1 is empty or unparsable, result stays null, no merge happens and
                    // success(null) is sent, so any page-0 entries are dropped.
                    if (result != null) {
                        if (callback != null) {
                            // onStart is sent only here, just before success, and only when page 1
                            // parsed to a non-null map.
                            callback.onStart();
                        }

                        // 将上一页的结果合并进本次结果
                        if (cachedPlaybill != null) {
                            // For each cached key, its entries are appended after page 1's entries
                            // for that key. When the key is absent or maps to null, the cached
                            // list is added instead. For example, cached {a:[x]} and result
                            // {a:[y], b:[z]} give {a:[y,x], b:[z]}.
                            Iterator iterator = cachedPlaybill.entrySet().iterator();

                            while (iterator.hasNext()) {
                                Entry<String, List<KugouLivePlaybillEntity>> cachedEntry = (Entry) iterator.next();
                                if (result.get(cachedEntry.getKey()) != null) {
                                    ((List) result.get(cachedEntry.getKey())).addAll((List) cachedEntry.getValue());
                                } else {
                                    result.put(cachedEntry.getKey(), cachedEntry.getValue());
                                }
                            }
                        }
                    }

                    if (callback != null) {
                        callback.success(result);
                    }

                }

                public void fail(int errCode, String errMsg, StreamError errStream) {
                    // A failed page 1 reports fail even when page 0 had entries.
                    if (callback != null) {
                        callback.fail(errCode, errMsg, errStream);
                    }

                }
            });
        }
    }

    /**
     * Adds onStart to ProtocolCallback. The playbill flow calls it just before it delivers a
     * merged result.
     */
    public interface PlaybillCallback<T> extends ProtocolCallback<T> {
        void onStart();
    }
}
