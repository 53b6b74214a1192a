/*
 * Fetches the category list for cid 1001 and keeps only the items whose uiType is star, parsing
 * each item's data string into a CategoryAnchorInfo. An empty or unparsable response is routed
 * through onFail, so it reaches the listener as onError. A response with no star items reaches it
 * as onEmpty.
 */
package com.zaltatro.fanxing2.allinone.watch.search.loader;

import android.app.Activity;
import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.common.network.http.HttpConfigKeys;
import com.zaltatro.fanxing.allinone.network.NetworkCallbacks;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;
import com.zaltatro.fanxing2.allinone.watch.search.callback.SearchCallbacks;
import com.zaltatro.fanxing2.allinone.watch.search.helper.SearchRequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryAnchorLoader extends BaseSearchLoader {

    public CategoryAnchorLoader(SearchCallbacks.ResultListener listener, Class<? extends Activity> activityClass) {
        super(listener, activityClass);
    }

    @Override
    protected void fetchData() {
        com.zaltatro.fanxing.core.network.http.RequestFactory.stringRequest()
                .configKey(HttpConfigKeys.CATEGORY_LIST)
                .params(SearchRequestParams.buildRequestParams(1001))
                .bindActivity(getActivityClass())
                .execute(new NetworkCallbacks.StringCallback() {
                    @Override
                    public void onSuccess(String data) {
                        // An empty body is handed to onFail, which also resets the loading flag.
                        if (TextUtils.isEmpty(data)) {
                            onFail(200001, "数据异常");
                            return;
                        }
                        
                        // The flag is cleared before the detach check, so a later load can run
                        // even after the listener is gone.
                        loading = false;
                        if (isDetached()) return;

                        List<CategoryAnchorInfo> infoList = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // A missing list key yields null here and so an empty result, reported
                            // as onEmpty.
                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // getJSONObject throws if an element is not an object. That
                                    // aborts the whole parse and reports an error rather than
                                    // skipping that item.
                                    JSONObject itemObject = jsonArray.getJSONObject(i);
                                    // optString returns an empty string for a missing key, so the
                                    // equals call below cannot hit null.
                                    String uiType = itemObject.optString("uiType");
                                    String dynamicData = itemObject.optString("data");
                                    // Only anchor ("star") items are kept
                                    if (uiType.equals("star")) {
                                        CategoryAnchorInfo anchorInfo =
                                                com.zaltatro.fanxing.allinone.utils.JsonUtils.fromJson(dynamicData, CategoryAnchorInfo.class);
                                        infoList.add(anchorInfo);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onFail(200001, "数据异常");
                            return;
                        }

                        // Example: a list with one star item and one other item yields one entry
                        // and onResult. A list with no star items yields onEmpty.
                        if (infoList.isEmpty()) {
                            listener.onEmpty();
                        } else {
                            listener.onResult(infoList);
                        }
                    }

                    @Override
                    public void onFail(Integer code, String errorMsg) {
                        loading = false;
                        if (isDetached()) return;
                        listener.onError();
                    }

                    public void onNetworkError() {
                        loading = false;
                        if (isDetached()) return;
                        listener.onError();
                    }
                });
    }
}
