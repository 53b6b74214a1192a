/*
 * Builds a row of pay type items inside a supplied LinearLayout and tracks which type is selected.
 * populate maps config ids "40", "30" and "35" to item types 0, 1 and 2, adds at most one item per
 * id, ignores other ids, and registers this controller as each item's callback. A click shows the
 * item's tip in a PopupWindow placed by the item's horizontal position and the item count. When
 * the type changes, it also records the type, reports a statistics event and tells every item the
 * new selection. Tips close after five seconds through a main-thread handler, or when
 * dismissTipPopup runs. setContainer must precede populate, and setAnchorY must precede any tip.
 */
package com.zaltatro.fanxing.recharge.activity.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvent;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.recharge.activity.stats.RechargeStatsHelper;
import com.zaltatro.fanxing.recharge.protocol.GetPayTypeConfigProtocol;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式的列表
 */
public class PayTypeListController implements PayTypeItemView1.OnPayTypeListener {
    /**
     * Set only by setContainer; populate does nothing while it is false.
     */
    private boolean isContainerReady = false;
    private LinearLayout container;
    private List<PayTypeItemView1> itemViews;
    private Context context;
    /**
     * -1 means nothing selected; otherwise it holds 0, 1 or 2 as assigned in populate.
     */
    private int selectedType = -1;
    private boolean isVipFlow;

    /**
     * Main-looper handler that holds the 5 s auto-dismiss; dismissTipPopup clears every callback
     * on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private PopupWindow tipPopup;
    /**
     * Vertical reference for showAtLocation; it stays 0 until setAnchorY is called.
     */
    private int anchorY;

    public PayTypeListController(Context context, boolean isVipFlow) {
        this.context = context;
        this.isVipFlow = isVipFlow;
    }

    public void setAnchorY(int anchorY) {
        this.anchorY = anchorY;
    }

    public void setContainer(LinearLayout container) {
        this.container = container;
        isContainerReady = true;
    }

    public void populate(List<GetPayTypeConfigProtocol.PayTypeDetail> configs) {
        // A null list leaves the container and itemViews as they were; otherwise the container is
        // cleared and the items are rebuilt from scratch.
        if (isContainerReady && configs != null) {
            container.setVisibility(View.VISIBLE);
            container.removeAllViews();
            itemViews = new ArrayList<PayTypeItemView1>();
            // Ids already turned into items. A repeated id later in the list is skipped, so at
            // most three items are created.
            List<String> testContainer = new ArrayList<String>();
            for (int i = 0; i < configs.size(); i++) {
                GetPayTypeConfigProtocol.PayTypeDetail config = configs.get(i);
                if (config != null && !TextUtils.isEmpty(config.payTypeId)) {
                    String tips = null;
                    if (config.activity != null) {
                        tips = config.activity.tips;
                    }
                    String payTypeId = config.payTypeId;
                    // The second setPayType argument is true only for the config at index 0 of the
                    // input list. Example: for [null, "40"] the "40" item gets false because it
                    // sits at index 1, so no item gets true.
                    if ("40".equals(payTypeId) && !testContainer.contains("40")) {
                        testContainer.add("40");
                        PayTypeItemView1 wxItem = new PayTypeItemView1(context, isVipFlow);
                        wxItem.setCallBack(this);
                        wxItem.setPayType(0, i == 0, tips);
                        // Each item is 105x50 dp with weight 1, so the items share the row width.
                        // The 10 dp left margin goes on every item after the first one added,
                        // counted by itemViews rather than by i.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 105), DensityUtils.dip2px(context, 50));
                        params.weight = 1;
                        if (!itemViews.isEmpty()) {
                            params.leftMargin = DensityUtils.dip2px(context, 10);
                        }
                        container.addView(wxItem, params);
                        itemViews.add(wxItem);
                    } else if ("30".equals(payTypeId) & !testContainer.contains("30")) {
                        testContainer.add("30");
                        PayTypeItemView1 aliItem = new PayTypeItemView1(context, isVipFlow);
                        aliItem.setCallBack(this);
                        aliItem.setPayType(1, i == 0, tips);
                        LinearLayout.LayoutParams aliparams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 105), DensityUtils.dip2px(context, 50));
                        aliparams.weight = 1;
                        if (!itemViews.isEmpty()) {
                            aliparams.leftMargin = DensityUtils.dip2px(context, 10);
                        }
                        container.addView(aliItem, aliparams);
                        itemViews.add(aliItem);
                    } else if ("35".equals(payTypeId) & !testContainer.contains("35")) {
                        testContainer.add("35");
                        PayTypeItemView1 qqItem = new PayTypeItemView1(context, isVipFlow);
                        qqItem.setCallBack(this);
                        qqItem.setPayType(2, i == 0, tips);
                        LinearLayout.LayoutParams qqParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 105), DensityUtils.dip2px(context, 50));
                        qqParams.weight = 1;
                        if (!itemViews.isEmpty()) {
                            qqParams.leftMargin = DensityUtils.dip2px(context, 10);
                        }
                        container.addView(qqItem, qqParams);
                        itemViews.add(qqItem);
                    }
                }
            }
        }
    }

    @Override
    public void onPayTypeClick(View v, final int id, final String tips) {
        showTipPopup(v, tips);
        if (itemViews != null && selectedType != id) {
            selectedType = id;
            StatisticsReporter.onEvent(context, StatisticsEvent.RECHARGE_PAY_TYPE_CLICK.getEventId(), RechargeStatsHelper.getSourceKey(isVipFlow), RechargeStatsHelper.getPayTypeKey(selectedType));
            for (int i = 0; i < itemViews.size(); i++) {
                // Every item receives the new id, so each can update its own selected state.
                itemViews.get(i).setSel(id);
            }
        }
    }

    @Override
    public void onPayTypeSelected(int type) {
        // Records the type without a statistics event and without setSel calls on the items.
        selectedType = type;
    }

    public int getSelectedType() {
        return selectedType;
    }

    /**
     * 展示提示框
     *
     * @param v    参照view
     * @param tips 提示文案
     */
    private void showTipPopup(View v, String tips) {
        if (TextUtils.isEmpty(tips) || v == null) {
            return;
        }
        // The positioning below divides by the item count, so an empty list returns here.
        if (itemViews == null || itemViews.size() <= 0) {
            return;
        }
        // Removes the previous popup and its pending timer before building a new one, so only one
        // tip is on screen at a time.
        dismissTipPopup();
        final View contentView = LayoutInflater.from(this.context).inflate(R.layout.fx_recharge_pay_type_tips, null);
        TextView tipsText = (TextView) contentView.findViewById(R.id.fx_recharge_tips_text);
        tipsText.setText(tips);
        View triangle = contentView.findViewById(R.id.fx_recharge_tips_arrow);
        int[] location = new int[2];
        // Fills in the x and y of v's top-left corner within its window; x decides which side the
        // tip aligns to.
        v.getLocationInWindow(location);
        int screenWidth = DensityUtils.getScreenWidth(this.context);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) triangle.getLayoutParams();
        if (screenWidth > 0) {
            // Text is limited to screen width minus 26 dp. If the single-line text width exceeds
            // screen width minus 50 dp, the tips layout is forced to that full width. Example: if
            // 26 dp and 50 dp convert to 78 and 150 px on a 1080 px screen, text wider than 930 px
            // widens the layout to 1002 px.
            tipsText.setMaxWidth(screenWidth - DensityUtils.dip2px(context, 26));
            float textWidth = tipsText.getPaint().measureText(tips);
            if (textWidth > screenWidth - DensityUtils.dip2px(context, 50)) {
                LinearLayout linearLayout = ((LinearLayout) contentView.findViewById(R.id.fx_recharge_tips_layout));
                ViewGroup.LayoutParams linearParams = linearLayout.getLayoutParams();
                linearParams.width = screenWidth - DensityUtils.dip2px(context, 26);
                linearLayout.setLayoutParams(linearParams);
            }
        }
        // A 0 measure spec is UNSPECIFIED in both directions, so the content gets its natural
        // size. The width checks and the popup size below need that size before the popup is
        // shown.
        contentView.measure(0, 0);
        int offsetX = 0;
        int gravity = 0;
        // With a single item the arrow is centred and the popup is centred at the bottom with no x
        // offset.
        if (itemViews.size() == 1) {
            params.gravity = Gravity.CENTER;
            gravity = Gravity.BOTTOM;
        } else if (itemViews.size() == 2) {
            // Positive when the popup is narrower than v plus 26 dp, which selects the centred
            // placement. Example: v at 300 px, content at 350 px and 26 dp as 78 px give 28, so
            // the centred branch runs.
            int leftMargin = v.getMeasuredWidth() - contentView.getMeasuredWidth() + DensityUtils.dip2px(context, 26);
            // With two items, an x left of half the screen width counts as the left item.
            if (location[0] < (screenWidth / itemViews.size())) {
                if (leftMargin > 0) {
                    // Centres the popup on v's width and shifts it 10 dp. With LEFT or RIGHT
                    // gravity, showAtLocation measures offsetX from that window edge, not from v.
                    offsetX = (v.getMeasuredWidth() - contentView.getMeasuredWidth()) / 2 +
                            DensityUtils.dip2px(context, 10);
                    params.gravity = Gravity.CENTER;
                } else {
                    offsetX = -DensityUtils.dip2px(context, 13);
                    // When the popup is too wide to centre, it moves 13 dp past the left edge, and
                    // the arrow is placed at v's midpoint minus 7.5 dp plus the same 13 dp. 15 /
                    // 2f is float division, so 7.5 dp is converted, not 7.
                    params.leftMargin = v.getMeasuredWidth() / 2 - DensityUtils.dip2px(context, 15 / 2f) + DensityUtils.dip2px(context, 13);
                    params.gravity = Gravity.LEFT;
                }
                gravity = Gravity.BOTTOM | Gravity.LEFT;
            } else {
                if (leftMargin > 0) {
                    offsetX = (v.getMeasuredWidth() - contentView.getMeasuredWidth()) / 2 +
                            DensityUtils.dip2px(context, 10);
                    params.gravity = Gravity.CENTER;
                } else {
                    // Mirror of the left case: the arrow is inset from the right by the same
                    // amount, and offsetX stays 0.
                    params.rightMargin = v.getMeasuredWidth() / 2 - DensityUtils.dip2px(context, 15 / 2f) + DensityUtils.dip2px(context, 13);
                    params.gravity = Gravity.RIGHT;
                }
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
            }
        } else {
            int leftMargin = v.getMeasuredWidth() - contentView.getMeasuredWidth() + DensityUtils.dip2px(context, 26);
            // With three or more items, x in the first 1/n of the screen counts as the left item
            // and x at or past (n-1)/n as the right item; anything between is centred. Example: n
            // = 3 on a 1080 px screen gives left below 360 and right from 720.
            if (location[0] < (screenWidth / itemViews.size())) {
                if (leftMargin > 0) {
                    offsetX = (v.getMeasuredWidth() - contentView.getMeasuredWidth()) / 2 +
                            DensityUtils.dip2px(context, 10);
                    params.gravity = Gravity.CENTER;
                } else {
                    offsetX = -DensityUtils.dip2px(context, 13);
                    params.leftMargin = v.getMeasuredWidth() / 2 - DensityUtils.dip2px(context, 15 / 2f) + DensityUtils.dip2px(context, 13);
                    params.gravity = Gravity.LEFT;
                }
                gravity = Gravity.BOTTOM | Gravity.LEFT;
            } else if (location[0] >= (screenWidth / itemViews.size()) * (itemViews.size() - 1)) {
                if (leftMargin > 0) {
                    offsetX = (v.getMeasuredWidth() - contentView.getMeasuredWidth()) / 2 +
                            DensityUtils.dip2px(context, 10);
                    params.gravity = Gravity.CENTER;
                } else {
                    params.rightMargin = v.getMeasuredWidth() / 2 - DensityUtils.dip2px(context, 15 / 2f) + DensityUtils.dip2px(context, 13);
                    params.gravity = Gravity.RIGHT;
                }
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
            } else {
                params.gravity = Gravity.CENTER;
                gravity = Gravity.BOTTOM;
            }
        }
        // The arrow params are written back only after every branch has set their gravity and
        // margin.
        triangle.setLayoutParams(params);
        // Width is the measured content width, capped at the screen width.
        tipPopup = new PopupWindow(contentView, (contentView.getMeasuredWidth() < screenWidth ? contentView.getMeasuredWidth() : screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
        tipPopup.setAnimationStyle(R.style.FxRechargeTipsPopupAnimation);
        tipPopup.setOutsideTouchable(true);
        tipPopup.setBackgroundDrawable(new BitmapDrawable());
        // With BOTTOM gravity the y offset counts up from the window's bottom edge; here it is
        // anchorY minus v's top y.
        tipPopup.showAtLocation(v, gravity, offsetX, anchorY - location[1]);
        // Auto-dismisses after 5000 ms. The runnable reads the field, so a timer left from an
        // older popup would close a newer one, which is why dismissTipPopup clears the handler
        // first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tipPopup != null && tipPopup.isShowing()) {
                    tipPopup.dismiss();
                }
            }
        }, 5000);
    }

    public void showSelectedTips() {
        if (itemViews == null || itemViews.size() <= 0) {
            return;
        }
        // showTipPopup runs for each selected item, and each call dismisses the one before, so
        // only the last selected item's tip stays.
        for (PayTypeItemView1 itemView : itemViews) {
            if (itemView != null && itemView.isSelected()) {
                showTipPopup(itemView, itemView.getTips());
            }
        }
    }

    public void dismissTipPopup() {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler, including
            // the auto-dismiss timer.
            handler.removeCallbacksAndMessages(null);
        }
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
    }
}
