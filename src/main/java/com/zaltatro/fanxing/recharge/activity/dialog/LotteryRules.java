/*
 * Shows a dialog listing lottery rules, fetching them from the server on the first show and
 * reusing the parsed list afterwards. show marks the dialog as wanted, then either starts
 * loadRules or goes straight to showRulesDialog, and logs a show event chosen by lotteryType.
 * loadRules parses a JSON string carried inside the response into RuleItem objects and, if any
 * arrive, calls showRulesDialog. showRulesDialog lazily builds a single RuleDialog, refills it and
 * shows it only while the visible flag is still set. Dismissing the dialog clears that flag, so a
 * response that arrives late does not pop the dialog up again.
 */
package com.zaltatro.fanxing.recharge.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zaltatro.fanxing.allinone.utils.JsonUtils;
import com.zaltatro.fanxing.allinone.common.base.BaseEntity;
import com.zaltatro.fanxing.allinone.common.network.http.RequestParamsHelper;
import com.zaltatro.fanxing.allinone.common.network.http.UrlConfigKeys;
import com.zaltatro.fanxing.allinone.common.utils.CollectionUtils;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;
import com.zaltatro.fanxing.recharge.activity.entity.NewShakeLotteryConfig;
import com.zaltatro.fanxing.allinone.watch.liveroominone.data.LiveRoomInfo;
import com.zaltatro.fanxing.allinone.widget.MaxHeightLinearLayout;
import com.zaltatro.fanxing.core.common.http.FxHttpClient;
import com.zaltatro.fanxing.ums.StatsReporter;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;
import com.zaltatro.fanxing2.res.StyleResources;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LotteryRules {
    /**
     * These values only select which stats event show reports; a lotteryType outside them reports
     * nothing.
     */
    private static final int LOTTERY_TYPE_DEFAULT       = 0;
    private static final int LOTTERY_TYPE_PC_DAY_ACTIVE = 1;
    private static final int LOTTERY_TYPE_HM_LOTTERY    = 2;
    private Activity         activity;
    private int              lotteryType;

    public LotteryRules(Activity activity, int lotteryType) {
        this.activity = activity;
        this.lotteryType = lotteryType;
    }
    /**
     * lotteryType keeps its default of 0 here, so show reports the LOTTERY_TYPE_DEFAULT event.
     */
    public LotteryRules(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // Set before loading so that the asynchronous response path can tell the dialog is still
        // wanted.
        visible = true;
        // A null or empty cache, either on the first call or after a failed fetch, triggers a new
        // request; otherwise the cached rules are shown with no network call.
        if (CollectionUtils.isEmpty(rules)) {
            loadRules();
        } else {
            showRulesDialog();
        }

        switch (lotteryType){
            case LOTTERY_TYPE_DEFAULT:
                StatsReporter.onEvent(activity, "fx_recharge_lottery_show");
                break;
            case LOTTERY_TYPE_PC_DAY_ACTIVE:
                StatsReporter.onEvent(activity, "fx_recharge_pc_lottery_show");
                break;
            case LOTTERY_TYPE_HM_LOTTERY:
                StatsReporter.onEvent(activity, "fx_recharge_mobile_lottery_show");
                break;
        }
    }

    /**
     * The result comes back only through the callback; network errors and failures are ignored,
     * which leaves rules unchanged so a later show fetches again.
     */
    private void loadRules() {
        JSONObject paramObject = new JSONObject();
        RequestParamsHelper.appendCommonParams(paramObject);

        FxHttpClient.getInstance()
                .newBuilder()
                .setConfigKey(UrlConfigKeys.SHAKE_RULES)
                .setParams(paramObject)
                .addParam("std_rid", Integer.valueOf(LiveRoomInfo.getRoomId()))
                .setUrl("https://api.example/platform_romantic_service/common/shake/rules")
                .execute(new ResponseCallback<NewShakeLotteryConfig>() {
                    @Override
                    public void onSuccess(NewShakeLotteryConfig object) {
                        // The rules field is itself a JSON string, so it is parsed a second time
                        // into a list of RuleItem.
                        if (object != null && !TextUtils.isEmpty(object.rules)) {
                            try {
                                // A parse failure is caught and swallowed, so nothing is shown and
                                // rules keeps its previous value.
                                rules = JsonUtils.fromJson(
                                        object.rules,
                                        new TypeToken<ArrayList<RuleItem>>(

                                        ) {
                                        }.getType()
                                );
                                // An empty parsed list is stored but shows no dialog.
                                if (!CollectionUtils.isEmpty(rules)) {
                                    showRulesDialog();
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    @Override
                    public void onNetworkError() {}

                    @Override
                    public void onFail(Integer errorCode, String msg) {}
                });
    }

    private void showRulesDialog() {
        // Skips showing while there is no activity or it is finishing, so no window is opened on a
        // closing screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // One dialog per LotteryRules is created lazily and reused on later shows.
        if (rulesDialog == null) {
            rulesDialog = new RuleDialog(activity);
        }
        rulesDialog.populate(rules);
        // visible is false if the user dismissed the dialog before the rules arrived, so the
        // content is refreshed without reopening it.
        if (visible) {
            rulesDialog.show();
        }
    }

    /**
     * rulesDialog is created on first need; rules caches the parsed list; visible is set by show
     * and cleared on dismiss.
     */
    private RuleDialog rulesDialog;
    private List<RuleItem> rules;
    private boolean visible;

    /**
     * Dialog that renders each RuleItem as a title and a block of text inside a scrollable,
     * height-limited container.
     */
    private class RuleDialog extends Dialog {
        private LinearLayout rulesContainer;
        private ScrollView scrollView;

        RuleDialog(Context context) {
            super(context, StyleResources.lottery_rule_dialog);
            View v = LayoutInflater.from(context).inflate(LayoutResources.dialog_lottery_rules, null);
            rulesContainer = v.findViewById(IdResources.lottery_rule_container);
            MaxHeightLinearLayout content = v.findViewById(IdResources.lottery_rule_content);
            // Caps the content at 70% of the screen height, for example 1400 px on a 2000 px
            // screen, so long rule lists scroll.
            content.setMaxHeight((int) (0.7 * DensityUtils.getScreenHeight(context)));
            setContentView(v);
            setCanceledOnTouchOutside(true);
            scrollView = findViewById(IdResources.lottery_rule_scroll);
            // Both close controls only dismiss the dialog, and the dismiss listener does the rest.
            findViewById(IdResources.lottery_rule_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            });
            findViewById(IdResources.dialog_close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            });
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the flag stops a pending load from showing the dialog after the
                    // user has closed it.
                    visible = false;
                }
            });
        }

        void populate(List<RuleItem> rules) {
            // Old rows are removed first so that repeated shows do not stack duplicates.
            rulesContainer.removeAllViews();
            // With no rules, a single fallback row says that loading failed because of the
            // network.
            if (CollectionUtils.isEmpty(rules)) {
                RuleItem item = new RuleItem();
                item.content = new ArrayList<>();
                item.content.add("抱歉，由于网络原因加载规则失败");
                addRuleView(item, rulesContainer);
            } else {
                // The loop runs backwards and each row is inserted at index 0, so the final order
                // matches the list: for [A,B,C], C is added, then B before it, then A, giving
                // A,B,C.
                for (int i = rules.size() - 1; i >= 0; i--) {
                    RuleItem item = rules.get(i);
                    addRuleView(item, rulesContainer);
                }
            }
            // Each refill scrolls back to the top.
            scrollView.smoothScrollTo(0, 0);
        }

        private void addRuleView(RuleItem item, LinearLayout rootLayout) {
            View ruleView = createRuleView(rootLayout, item);
            if (ruleView != null) {
                rulesContainer.addView(ruleView, 0);
            }
        }

        /**
         * A null item gives a null view, which addRuleView skips; an empty title or empty content
         * hides that TextView instead of leaving a blank gap.
         */
        private View createRuleView(LinearLayout rootLayout, RuleItem item) {
            View ruleView = null;
            if (item != null) {
                ruleView = LayoutInflater.from(activity)
                        .inflate(LayoutResources.item_lottery_rule, rootLayout, false);
                TextView title = ruleView.findViewById(IdResources.lottery_rule_item_title);
                if (!TextUtils.isEmpty(item.title)) {
                    title.setText(item.title);
                } else {
                    title.setVisibility(View.GONE);
                }
                TextView content = ruleView.findViewById(IdResources.lottery_rule_item_content);
                StringBuilder b = new StringBuilder();
                // The first flag puts a newline only between lines, so ["a","b"] becomes "a\nb"
                // with no trailing separator.
                boolean first = true;
                if (!CollectionUtils.isEmpty(item.content)) {
                    for (String str : item.content) {
                        if (first) {
                            first = false;
                        } else {
                            b.append("\n");
                        }
                        b.append(str);
                    }
                }
                if (b.length() > 0) {
                    content.setText(b.toString());
                } else {
                    content.setVisibility(View.GONE);
                }
            }
            return ruleView;
        }
    }

    /**
     * Both fields default to non-null empty values, so createRuleView can test them without null
     * checks on the fields themselves.
     */
    public static class RuleItem implements BaseEntity {
        public String title = "";
        public List<String> content = new ArrayList<>();
    }
}
