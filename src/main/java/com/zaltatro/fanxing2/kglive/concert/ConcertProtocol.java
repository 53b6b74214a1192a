/*
 * Loads one page of concerts with up to two requests to the configured CONCERT_LIST endpoint.
 * PrimaryConcertRequest asks for status -1. If that request fails, or returns fewer entries than
 * the page size, FallbackConcertRequest asks for status 2 and appends its results to whatever the
 * first call produced. The caller's callback fires once, from whichever request ends the chain:
 * success with the merged list, or fail only when the fallback request fails.
 */
package com.zaltatro.fanxing2.kglive.concert;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.common.utils.AppLog;
import com.zaltatro.fanxing.config.FxConfigKeys;
import com.zaltatro.fanxing.main.protocol.KugouLiveConcert;
import com.zaltatro.fanxing.pro.protocol.BaseProtocol;
import com.zaltatro.fanxing.pro.base.ProtocolCallback;
import com.zaltatro.fanxing.pro.base.ResponseHandler;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.util.LogUtil;

import java.util.List;

public class ConcertProtocol {

    private Context context;
    /**
     * Offset used for the status-2 request when the caller asks for a page after the first and the
     * primary request produced nothing usable.
     */
    private int pageOffset;

    public ConcertProtocol(Context context, int pageOffset) {
        this.context = context;
        this.pageOffset = pageOffset;
    }

    public void fetchConcerts(long kugouId, final int concertType, int offset, int size, ProtocolCallback<List<KugouLiveConcert>> callback) {
        new PrimaryConcertRequest(context).requestConcerts(kugouId, concertType, offset, size, callback);
    }

    private class PrimaryConcertRequest extends BaseProtocol {
        public PrimaryConcertRequest(Context context) {
            super(context);
        }

        public void requestConcerts(final long kugouId, final int concertType, final int offset, final int size, final ProtocolCallback<List<KugouLiveConcert>> callback) {
            // kugouId is sent only when it is positive; zero or a negative value leaves it out.
            if (kugouId > 0) {
                put("kugouId", kugouId);
            }
            put("concertType", concertType);
            put("status", -1);
            put("offset", offset);
            put("size", size);
            put("orderBy", 0);
            put("order", -1);
            ConfigKey key = FxConfigKeys.CONCERT_LIST;
            String url = ConfigManager.getInstance().getString(key);
            LogUtil.logWithTag("StarEmceeProtocol", "requestUrl-> " + url);
            super.request(FxConfigKeys.CONCERT_LIST, url,
                    new ResponseHandler<String>(String.class) {
                        @Override
                        public void success(Object resultObject, long uid) {
                            handleSuccess((String) resultObject, uid);
                        }

                        @Override
                        public void fail(int errorCode, String errorMessage, StreamError error) {
                            // Because the primary request failed, the fallback fetches a full page
                            // of status-2 entries with no earlier results: offset 0 for the first
                            // page, pageOffset for any later page.
                            int localOffset = 0;
                            if (offset > 0) {
                                localOffset = pageOffset;
                            }
                            new FallbackConcertRequest(ConcertProtocol.this.context, null).requestConcerts(kugouId, concertType, localOffset, size, callback);
                        }

                        public void handleSuccess(String resultObject, long uid) {
                            LogUtil.logWithTag("StarEmceeProtocol", "success->" + resultObject);
                            List<KugouLiveConcert> list = null;
                            try {
                                if (!TextUtils.isEmpty(resultObject)) {
                                    Gson gson = new Gson();
                                    // The anonymous TypeToken subclass keeps the generic
                                    // List<KugouLiveConcert> type, which Gson needs to build
                                    // elements of the right class.
                                    list = gson.fromJson(resultObject, (new TypeToken<List<KugouLiveConcert>>() {
                                    }).getType());
                                }
                            } catch (Exception e) {
                                // A malformed body is logged and leaves list null, which the check
                                // below treats like an empty page.
                                AppLog.e(e);
                            }
                            // Example: with size 20 and 15 entries returned, the fallback requests
                            // 5 status-2 entries from offset 0 and appends them to these 15. With
                            // null or no entries and a caller offset of 40, it requests 20 from
                            // pageOffset.
                            if (list == null || list.size() < size) { //当页少于要求的个数时, 再请求 status 为 2 的数据补足
                                int localOffset = offset > 0 ? pageOffset : 0;
                                int localSize = size;
                                int localTemp = 0;
                                if (list != null && list.size() > 0) {
                                    localTemp = list.size();
                                    localSize = size - localTemp;
                                    localOffset = 0; //如果已经有数据了, 那么后续直接从第一页开始
                                }
                                // A non-null list is handed over as the same object, so the
                                // fallback extends it in place before passing it to the callback.
                                new FallbackConcertRequest(ConcertProtocol.this.context, list).requestConcerts(kugouId, concertType, localOffset, localSize, callback);
                            } else {
                                if (callback != null) {
                                    // Only a full primary page ends the chain here, with no second
                                    // request.
                                    callback.success(list);
                                }
                            }
                        }
                    }
            );
        }
    }

    private class FallbackConcertRequest extends BaseProtocol {

        /**
         * Entries from the primary request, or null when the primary request failed or its body
         * did not parse to a list.
         */
        private List<KugouLiveConcert> concerts;

        public FallbackConcertRequest(Context context, List<KugouLiveConcert> concerts) {
            super(context);
            this.concerts = concerts;
        }

        public void requestConcerts(long kugouId, final int concertType, int offset, int size, final ProtocolCallback<List<KugouLiveConcert>> callback) {
            if (kugouId > 0) {
                put("kugouId", kugouId);
            }
            put("concertType", concertType);
            // Status 2 is the only parameter that differs from the primary request; the paging and
            // ordering fields match.
            put("status", 2);
            put("offset", offset);
            put("size", size);
            put("orderBy", 0);
            put("order", -1);
            ConfigKey key = FxConfigKeys.CONCERT_LIST;
            String url = ConfigManager.getInstance().getString(key);
            LogUtil.logWithTag("StarEmceeProtocol", "requestUrl-> " + url);
            super.request(FxConfigKeys.CONCERT_LIST, url,
                    new ResponseHandler<String>(String.class) {
                        @Override
                        public void success(Object resultObject, long uid) {
                            handleSuccess((String) resultObject, uid);
                        }

                        @Override
                        public void fail(int errorCode, String errorMessage, StreamError error) {
                            // A fallback failure reports only the error, and any entries from the
                            // primary request are dropped.
                            if (callback != null) {
                                callback.fail(errorCode, errorMessage, error);
                            }
                        }

                        public void handleSuccess(String resultObject, long uid) {
                            LogUtil.logWithTag("StarEmceeProtocol", "success->" + resultObject);
                            List<KugouLiveConcert> list = null;
                            try {
                                if (!TextUtils.isEmpty(resultObject)) {
                                    Gson gson = new Gson();
                                    list = gson.fromJson(resultObject, (new TypeToken<List<KugouLiveConcert>>() {
                                    }).getType());
                                }
                            } catch (Exception e) {
                                AppLog.e(e);
                            }
                            // A null parse result leaves concerts unchanged, so the callback gets
                            // the primary entries alone, or null when neither request produced a
                            // list.
                            if (list != null) {
                                if (concerts != null) {
                                    concerts.addAll(list);
                                } else {
                                    concerts = list;
                                }
                            }
                            if (callback != null) {
                                callback.success(concerts);
                            }
                        }
                    }
            );
        }
    }
}
