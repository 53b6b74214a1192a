/*
 * Sends one category list request built from the bound LoadCategoryBO's cid plus the given page
 * and refreshType, and reports the result to a Callback.
 */
package com.zaltatro.fanxing.category.request;

import android.content.Context;

import com.zaltatro.fanxing.allinone.common.network.http.HttpConfigKeys;
import com.zaltatro.fanxing.allinone.network.callback.StringCallback;
import com.zaltatro.fanxing.category.entity.HomeListProtocolEntity;
import com.zaltatro.fanxing.category.entity.LoadCategoryBO;
import com.zaltatro.fanxing.core.common.http.FxHttpClient;

/** Loads one page of a category's list; the reply's text goes to the callback. */
public class CategoryRequester {
    private final LoadCategoryBO mBo;

    public interface Callback {
        void onSuccess(String json);

        void onProtocolLoaded(HomeListProtocolEntity entity);

        void onFailure(int errorType, String errorMsg);
    }

    public CategoryRequester(Context context, LoadCategoryBO bo) {
        mBo = bo;
    }

    public void load(int page, int refreshType, final Callback callback) {
        // The cid is read at each load, so changing the bo between loads changes the category
        // requested.
        FxHttpClient.newRequest().configKey(HttpConfigKeys.CATEGORY_LIST).param("cid", mBo.getcId())
                .param("page", page).param("refreshType", refreshType).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String json) {
                        // The paging info is delivered before the raw text, so the callback
                        // already knows hasNextPage when it handles the list.
                        callback.onProtocolLoaded(HomeListProtocolEntity.parse(json));
                        callback.onSuccess(json);
                    }

                    @Override
                    public void onFail(Integer code, String msg) {
                        // A null error code is passed on as 0.
                        callback.onFailure(code == null ? 0 : code, msg);
                    }
                });
    }
}
