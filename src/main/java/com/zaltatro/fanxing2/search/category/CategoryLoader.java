/*
 * Requests one category through CategoryRequester and turns the JSON reply into an optional title
 * and a list of anchor entries for a CategoryCallback. Parsing runs inside the requester's success
 * callback. An empty body and a JSONException both go through that same callback's onFailure,
 * which reports onFailed. A null CategoryCallback makes every outcome silently dropped.
 */
package com.zaltatro.fanxing2.search.category;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.utils.JsonUtils;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryTitle;
import com.zaltatro.fanxing.category.entity.HomeListProtocolEntity;
import com.zaltatro.fanxing.category.entity.LoadCategoryBO;
import com.zaltatro.fanxing.category.request.CategoryRequester;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryLoader {

    public static void loadCategory(Context context, final CategoryCallback callback){
        LoadCategoryBO bo = new LoadCategoryBO();
        bo.setcId(4003);
        CategoryRequester categoryRequester = new CategoryRequester(context, bo);
        categoryRequester.load(1, 0, new CategoryRequester.Callback() {
            @Override
            public void onSuccess(String jsonStr) {
                // A null or empty body counts as a failure and uses the same error code as a parse
                // error, so the caller cannot tell the two apart.
                if (TextUtils.isEmpty(jsonStr)) {
                    onFailure(200001, "");
                    return;
                }
                List<CategoryAnchorInfo> anchors = new ArrayList<>();
                CategoryTitle resultBo0 = null;
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONArray listArray = jsonObject.optJSONArray("list");
                    if (listArray != null) {
                        for (int i = 0; i < listArray.length(); i++) {
                            JSONObject item = listArray.getJSONObject(i);
                            String uiType = item.optString("uiType");
                            String itemData = item.optString("data");
                            // Each list entry carries a uiType and a data string, and only "title"
                            // and "star" are used while other types are skipped. If several title
                            // entries arrive the last one wins, and if none arrives the title
                            // handed on stays null.
                            if (uiType.equals("title")){//标题
                                resultBo0 = (CategoryTitle) JsonUtils.fromJson(itemData, CategoryTitle.class);
                            } else if (uiType.equals("star")){//主播item
                                CategoryAnchorInfo categoryAnchorInfo = (CategoryAnchorInfo) JsonUtils.fromJson(itemData, CategoryAnchorInfo.class);
                                anchors.add(categoryAnchorInfo);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // One malformed entry aborts the whole parse, because getJSONObject throws
                    // when an element is not an object. Anchors gathered so far are then discarded
                    // and onFailed is reported instead.
                    onFailure(200001, "");
                    return;
                }
                // A reply with no "list" array still counts as success and delivers an empty
                // anchor list.
                if (callback != null){
                    callback.onLoaded(anchors, resultBo0);
                }
            }

            @Override
            public void onProtocolLoaded(HomeListProtocolEntity entity) {

            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                if (callback != null){
                    callback.onFailed();
                }
            }
        });
    }

    /**
     * onLoaded gets anchors in the reply's order and a title that may be null. onFailed carries no
     * error detail.
     */
    public interface CategoryCallback{
        void onLoaded(List<CategoryAnchorInfo> anchors, CategoryTitle title);
        void onFailed();
    }
}
