/*
 * Drives the coupon row of a recharge page. It keeps the fetched coupon list, works out which
 * coupons the entered amount unlocks, picks a default, and shows the resulting amount to pay. When
 * coupons are enabled, attachView binds the views and builds a bottom dialog whose inner
 * CouponListPopup is asked to load the list straight away. Amount edits arrive through
 * onAmountChanged, which re-marks each coupon as usable (1) or below its minimum (2), re-sorts,
 * selects the first usable one and rewrites the row and amount labels. Fetching, re-marking and
 * selection all share the coupons list, the selected coupon, the two counters and rechargeAmount,
 * so each step reads what the earlier one left.
 */
package com.zaltatro.fanxing.recharge.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.datacollect.view.KgDataRecylerView;
import com.zaltatro.common.skinpro.color.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.fanxing.allinone.common.base.ActivityDelegate;
import com.zaltatro.fanxing.allinone.common.base.AppRuntime;
import com.zaltatro.fanxing.allinone.common.config.ConfigManager;
import com.zaltatro.fanxing.allinone.common.network.http.HttpCallbacks;
import com.zaltatro.fanxing.allinone.common.refresh.RefreshDelegate;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvent;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.utils.DialogUtils;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.common.utils.NumberFormatUtils;
import com.zaltatro.fanxing.songsquare.SpaceItemDecoration;
import com.zaltatro.fanxing.allinone.common.widget.common.FxLinearLayoutManager;
import com.zaltatro.fanxing.allinone.common.widget.event.VirtualKeyChangeEvent;
import com.zaltatro.fanxing.allinone.utils.CustomDialogUtils;
import com.zaltatro.fanxing.recharge.activity.coupon.CouponAdapter;
import com.zaltatro.fanxing.recharge.activity.entity.CouponEntity;
import com.zaltatro.fanxing.recharge.activity.stats.RechargeStatsHelper;
import com.zaltatro.fanxing.recharge.pay.CouponListProtocol;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeCouponView extends ActivityDelegate implements View.OnClickListener {
    private View contentView;
    private View bottomRow;
    private TextView couponText;
    private TextView cashText;
    private TextView coinText;
    private View popupContentView;
    private Dialog dialog;
    private CouponListPopup listPopup;
    private CouponAdapter couponAdapter;
    /**
     * Color for the coupon label when nothing is selected; highlightColor is used once a coupon is
     * chosen. In skin mode bindViews sets both to the same primary text color.
     */
    private int normalColor;
    private int highlightColor;
    private int bottomInset = DensityUtils.getVirtualKeyHeight(getContext());
    /**
     * Guards CouponListPopup.onRequest so that a second fetch is ignored while one is in flight.
     * Every callback clears it.
     */
    private boolean isLoading = false;
    /**
     * Holds every parsed coupon, including server-side status 3 ones. It is sorted in place and
     * handed to the adapter, so its order is the display order.
     */
    private List<CouponEntity> coupons = new ArrayList();
    private CouponEntity selectedCoupon;
    private CouponSelectListener selectListener;
    /**
     * Both counters exclude status 3 coupons. usableCouponCount counts those whose lower limit the
     * current amount reaches.
     */
    private int totalCouponCount;
    private int usableCouponCount;
    private boolean isCoin = false;
    private boolean skinEnabled;
    private boolean liveMode;
    private View couponRow;
    /**
     * Last amount from onAmountChanged, or zero for empty or non-digit input. It is also used to
     * mark coupons when a fetched list is parsed.
     */
    private double rechargeAmount = 0;
    /**
     * Holds the amount left to pay after the selected coupon, never below zero. refreshAmountText
     * sets it and getDiscount returns it.
     */
    private double discount = 0;

    public interface CouponSelectListener {
        void onCouponSelected(CouponEntity entity);
    }

    public RechargeCouponView(Activity activity, boolean isCoin, boolean skinEnabled) {
        super(activity);
        this.isCoin = isCoin;
        normalColor = getResources().getColor(R.color.a1a1a1);
        highlightColor = getResources().getColor(R.color.ec5f5f);
        this.skinEnabled = skinEnabled;
    }

    public void setLiveMode(boolean isLive) {
        this.liveMode = isLive;
    }

    public void setSelectListener(CouponSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void attachView(View rootView) {
        super.attachView(rootView);
        bindViews(rootView);

        // Building the dialog here also creates the coupon list and asks it to load, so loading
        // begins at attach time.
        if (ConfigManager.isRechargeCouponEnabled()) {
            createDialog();
        }
    }

    private void bindViews(View rootView) {
        this.contentView = rootView;
        bottomRow = rootView.findViewById(R.id.fx_recharge_coupon_bottom_info);

        // With coupons disabled, the bottom info row is hidden, and in coin mode the coupon row
        // too. With coupons enabled in live mode, both rows start hidden and are shown later only
        // if a fetch returns at least one counted coupon, so setLiveMode must be called before
        // attachView.
        if (!ConfigManager.isRechargeCouponEnabled()) {
            if (isCoin) {
                // couponRow is bound only in these two branches. Elsewhere it stays null, which is
                // why the fetch handler checks it before use.
                couponRow = rootView.findViewById(R.id.fx_recharge_coupon_container);
                couponRow.setVisibility(View.GONE);
            }
            bottomRow.setVisibility(View.GONE);
        } else {
            if (liveMode) {
                couponRow = rootView.findViewById(R.id.fx_recharge_coupon_container);
                couponRow.setVisibility(View.GONE);
                bottomRow.setVisibility(View.GONE);
            }
        }

        TextView ruleView = (TextView) rootView.findViewById(R.id.fx_recharge_coupon_rule);
        ruleView.setOnClickListener(this);

        ImageView ruleIcon = (ImageView) rootView.findViewById(R.id.fx_recharge_coupon_rule_icon);
        ruleIcon.setOnClickListener(this);

        couponText = (TextView) rootView.findViewById(R.id.kg_coupon_text);
        couponText.setOnClickListener(this);

        // Only one of the two amount labels is bound, chosen by isCoin. refreshAmountText writes
        // to that same one.
        if (isCoin) {
            coinText = (TextView) rootView.findViewById(R.id.fx_order_pay_coin_num_bottom_btn_txt);
        } else {
            cashText = (TextView) rootView.findViewById(R.id.kg_order_pay_cash_num);
        }

        if (skinEnabled) {
            // Skin colors are best effort. A failure partway keeps the colors applied before it
            // and the default colors for the rest.
            try {
                SkinColorManager colorManager = SkinColorManager.getInstance();
                ruleView.setTextColor(colorManager.getColor(SkinColorKey.SECONDARY_TEXT));
                couponText.setTextColor(colorManager.getColor(SkinColorKey.PRIMARY_TEXT));
                ruleIcon.setColorFilter(SkinColorManager.createColorFilter(colorManager.getColor(SkinColorKey.PRIMARY_TEXT)));
                ImageView arrowIcon = (ImageView) rootView.findViewById(R.id.fx_recharge_coupon_rule_arrow_icon);
                arrowIcon.setColorFilter(SkinColorManager.createColorFilter(colorManager.getColor(SkinColorKey.ARROW_ICON)));
                normalColor = colorManager.getColor(SkinColorKey.PRIMARY_TEXT);
                highlightColor = normalColor;
                rootView.findViewById(R.id.fx_recharge_coupon_container).setBackgroundColor(colorManager.getColor(SkinColorKey.ROW_BACKGROUND));
            } catch (Exception ignored) {

            }
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fx_recharge_coupon_rule || id == R.id.fx_recharge_coupon_rule_icon) {
            //规则
            showRuleDialog();
        } else if (id == R.id.kg_coupon_text) {
            // The statistics source is passed as the inverse of liveMode, the same as for the list
            // and rule events.
            StatisticsReporter.onEvent(mActivity, StatisticsEvent.RECHARGE_COUPON_ENTRY_CLICK.getKey(), RechargeStatsHelper.getSource(!liveMode));
            //选择优惠券
            showDialog();
        }
    }

    /**
     * Picks the label from the selection and counters. With 3 usable coupons it reads "3 coupons
     * usable"; with none usable but 2 held, "You have 2 coupons"; with none counted, "No coupons
     * available". With a coupon selected, it shows the saving from that coupon's value in the
     * highlight color.
     */
    private void refreshCouponText() {

        if (couponText != null) {
            if (selectedCoupon == null) {
                String couponName;
                if (usableCouponCount > 0) {
                    couponName = String.format("%d张代金券可用", usableCouponCount);
                } else {
                    if (totalCouponCount > 0) {
                        couponName = String.format("您有%d张代金券", totalCouponCount);
                    } else {
                        couponName = "暂无代金券可用";
                    }
                }
                couponText.setText(couponName);
                couponText.setTextColor(normalColor);
            } else {
                String couponName = String.format("优惠%s元", NumberFormatUtils.formatDecimal(selectedCoupon.value));
                couponText.setText(couponName);
                couponText.setTextColor(highlightColor);
            }
        }
    }

    private void selectCoupon(CouponEntity coupon) {
        applySelection(coupon, true);
    }

    /**
     * Moves the isSelected flag from the old coupon to the new one (either may be null), then
     * always recomputes the amount label. The coupon label is refreshed only when asked.
     */
    private void applySelection(CouponEntity couponEntity, boolean refreshCouponText) {
        if (selectedCoupon != null) {
            selectedCoupon.isSelected = false;
        }
        if (couponEntity != null) {
            couponEntity.isSelected = true;
        }

        selectedCoupon = couponEntity;
        refreshAmountText();

        if (refreshCouponText) {
            refreshCouponText();
        }
    }

    public CouponEntity getSelectedCoupon() {
        return selectedCoupon;
    }

    /**
     * Re-marks coupon statuses from the new text first, then stores the parsed amount and
     * re-sorts, which also replaces any manual selection with the default. Only plain digit
     * strings count: "50" gives 50, while "12.5", "" or null give 0, so every coupon with a lower
     * limit above zero becomes unusable.
     */
    public void onAmountChanged(String amountStr) {
        updateCouponStatus(amountStr);

        if (!TextUtils.isEmpty(amountStr) && TextUtils.isDigitsOnly(amountStr)) {
            try {
                rechargeAmount = Double.parseDouble(amountStr);
            } catch (NumberFormatException ignored) {
                ignored.printStackTrace();
                rechargeAmount = 0;
            }
        } else {
            rechargeAmount = 0;
        }

        refreshCoupons(true);
    }

    /**
     * 刷新充值金额文本
     */
    private void refreshAmountText() {
        // Example: amount 100 with a coupon worth 20 gives 80 to pay; amount 10 with the same
        // coupon gives 0, never a negative value; no coupon gives the full amount. Coin mode puts
        // the figure in a confirm-recharge button label, and cash mode shows it after a yuan sign.
        // Before attachView the label is null, so discount keeps its old value.
        if (isCoin) {
            if (coinText != null) {
                String text;
                if (selectedCoupon != null) {
                    if (rechargeAmount <= selectedCoupon.value) {
                        discount = 0;
                        text = "确认充值（0元）";
                    } else {
                        discount = rechargeAmount - selectedCoupon.value;
                        text = String.format("确认充值（%s元）", NumberFormatUtils.formatDecimal(rechargeAmount - selectedCoupon.value));
                    }
                } else {
                    discount = rechargeAmount;
                    text = String.format("确认充值（%s元）", NumberFormatUtils.formatDecimal(rechargeAmount));
                }
                coinText.setText(text);
            }
        } else {
            if (cashText != null) {
                String text;
                if (selectedCoupon != null) {
                    if (rechargeAmount <= selectedCoupon.value) {
                        discount = 0;
                        text = "¥0";
                    } else {
                        discount = rechargeAmount - selectedCoupon.value;
                        text = String.format("¥%s", NumberFormatUtils.formatDecimal(rechargeAmount - selectedCoupon.value));
                    }
                } else {
                    discount = rechargeAmount;
                    text = String.format("¥%s", NumberFormatUtils.formatDecimal(rechargeAmount));
                }
                cashText.setText(text);
            }
        }
    }

    public double getDiscount() {
        return discount;
    }

    private void showDialog() {
        StatisticsReporter.onEvent(mActivity, StatisticsEvent.RECHARGE_COUPON_LIST_SHOW.getKey(), RechargeStatsHelper.getSource(!liveMode));

        // The dialog does not exist yet if coupons were disabled at attach time. Building it here
        // also creates the list and asks it to load.
        if (dialog == null) {
            createDialog();
        }

        if (dialog != null && !isHostInvalid()) {
            dialog.show();
        }
    }

    private Dialog createDialog() {
        if (dialog != null) {
            return dialog;
        }

        // The content view is inflated and its list set up only once. If it already exists, it is
        // detached from any previous parent, because a view can belong to only one parent at a
        // time.
        if (popupContentView == null) {
            popupContentView = LayoutInflater.from(getContext()).inflate(R.layout.fx_coins_buy_dialog_coupon_layout, null, false);
            initCouponList(popupContentView);
        } else {
            ViewGroup parent = (ViewGroup) popupContentView.getParent();
            if (parent != null) {
                parent.removeView(popupContentView);
            }
        }

        dialog = new Dialog(getContext(), R.style.FxDialog);
        dialog.setContentView(popupContentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.FxWindowAnimBottom);
            // The sheet is anchored to the bottom, full width and 327dp tall, converted to pixels
            // for the current screen density.
            int dialogHeight = DensityUtils.dip2px(AppRuntime.getAppContext(), 327.0F);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = dialogHeight;
        }

        return dialog;
    }

    private void initCouponList(View rootView) {
        listPopup = new CouponListPopup(getActivity());
        listPopup.setListViewId(R.id.fx_coins_buy_dialog_coupon_list_view_id);
        listPopup.setPullRefreshEnabled(false);
        listPopup.getEmptyViewHelper().setEmptyText("暂无可以使用的代金券");
        listPopup.getEmptyViewHelper().setEmptyImageResource(0);
        listPopup.bindView(rootView);
        listPopup.setLoadMoreEnabled(false);

        KgDataRecylerView rv = (KgDataRecylerView) rootView.findViewById(R.id.fx_coins_buy_dialog_coupon_list_view_id);
        // 1 为纵向排列
        FxLinearLayoutManager layoutManager = new FxLinearLayoutManager(getContext(), 1, false);
        layoutManager.setRecyclerViewId("RechargeCoupon");
        rv.setLayoutManager(layoutManager);
        rv.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(getContext(), 10.0F), 0, true));
        couponAdapter = new CouponAdapter();
        rv.setAdapter(couponAdapter);
        couponAdapter.setOnCouponClickListener(new CouponAdapter.OnCouponClickListener() {
            @Override
            public void onCouponClick(View view, int position, CouponEntity entity) {
                if (isHostInvalid()) {
                    return;
                }

                // Status 2 means the entered amount is below the coupon's lower limit. In coin
                // mode the user is offered a recharge of the minimum. In cash mode a toast names
                // the minimum; for example, a lower limit of 50 gives a 50-yuan notice.
                if (entity != null && entity.couponStatus == 2) {
                    //代金券处于不可用状态
                    if (isCoin) {
                        confirmUseCoupon(entity);
                    } else {
                        ToastUtils.show(mActivity, String.format("充值满%d元以上才可使用", entity.lowerLimit), 1);
                    }
                    return;
                }

                // Tapping the coupon that is already selected clears the selection and leaves the
                // dialog open. Tapping a different coupon selects it and closes the dialog.
                if (selectedCoupon != null && entity != null && selectedCoupon.couponId.equals(entity.couponId)) {
                    //选中同一个，取消
                    selectCoupon(null);
                } else {
                    StatisticsReporter.onEvent(mActivity, "fx_recharge_vouchers_choose_click", entity.couponDoc);
                    selectCoupon(entity);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }


            }
        });

        // Loading is requested as soon as the list is built, so coupons are requested when
        // attachView creates the dialog.
        listPopup.loadData(true);


    }

    /**
     * The message repeats the lower limit as both the requirement and the proposed amount.
     * Confirming applies the coupon and closes the confirm dialog. The confirm click event is
     * logged only when the lower limit is at least 5000, while cancel always logs it.
     */
    private void confirmUseCoupon(final CouponEntity couponEntity) {
        if (couponEntity == null) {
            return;
        }
        StatisticsReporter.onEvent(mActivity, "fx_recharge_vouchers_popup_show");
        DialogUtils.showConfirmDialog(mActivity, null,
                String.format("此代金券需充值%1$d元及以上使用，是否按照最低金额要求（%2$d元）进行充值？", couponEntity.lowerLimit, couponEntity.lowerLimit),
                "确认充值",
                "取消",
                true, true, new DialogUtils.DialogListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        //确认充值最低充值金额
                        applyCoupon(couponEntity);
                        dialog.dismiss();
                        if (couponEntity != null&&couponEntity.lowerLimit>=5000) {
                            StatisticsReporter.onEvent(mActivity, "fx_recharge_vouchers_popup_click","2");
                        }
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        StatisticsReporter.onEvent(mActivity, "fx_recharge_vouchers_popup_click","1");
                    }
                });

    }

    /**
     * Order matters: the listener hears of the coupon first, then it becomes the selection, the
     * list redraws to show the new isSelected flags, and the list dialog closes.
     */
    private void applyCoupon(CouponEntity couponEntity) {

        if (selectListener != null) {
            selectListener.onCouponSelected(couponEntity);
        }

        selectCoupon(couponEntity);

        if (couponAdapter != null) {
            couponAdapter.notifyDataSetChanged();
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Only clears the field. When coupons are enabled and the list exists, the reload's success
     * handler re-derives the counters and the default selection.
     */
    public void resetCoupon() {
        selectedCoupon = null;

        if (ConfigManager.isRechargeCouponEnabled() && listPopup != null) {
            listPopup.loadData(true);
        }
    }

    /**
     * Returns whether any coupon's status changed. Status 3 coupons are left as they are and not
     * counted; every other coupon becomes 1 when the amount reaches its lower limit and 2
     * otherwise. Example: amount 30 with lower limits 20 and 50 plus one status 3 coupon gives
     * statuses 1, 2 and 3, a total of 2 and 1 usable.
     */
    private boolean updateCouponStatus(String valueStr) {
        double value = 0;
        if (!TextUtils.isEmpty(valueStr) && TextUtils.isDigitsOnly(valueStr)) {
            try {
                value = Double.parseDouble(valueStr);
            } catch (NumberFormatException ignored) {
                ignored.printStackTrace();
                value = 0;
            }
        } else {
            value = 0;
        }

        if (value < 0) {
            return false;
        }

        boolean hasChanged = false;
        if (coupons != null) {
            totalCouponCount = 0;
            usableCouponCount = 0;
            for (CouponEntity entity : coupons) {
                if (entity.couponStatus == 3) {
                    //状态为3的代金券保持不变，也不计数
                    continue;
                }
                if (value >= entity.lowerLimit) {
                    if (entity.couponStatus != 1) {
                        hasChanged = true;
                    }
                    entity.couponStatus = 1;
                    usableCouponCount++;
                } else {
                    if (entity.couponStatus != 2) {
                        hasChanged = true;
                    }
                    entity.couponStatus = 2;
                }
                totalCouponCount++;
            }
        }

        return hasChanged;

    }


    /**
     * 排序优先级：状态值小的在前，可用的排在最前；
     * 金额越大越靠前；
     * 过期时间越靠近越靠前；
     */
    private void refreshCoupons(boolean refreshCouponText) {
        // Sorting orders by status ascending (usable, then below limit, then status 3), then by
        // higher value, then by earlier expireTime. Example: usable coupons worth 10 and 20 put
        // the 20 first, and two worth 20 put the one expiring sooner first.
        if (!coupons.isEmpty()) {
            Collections.sort(coupons, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareCoupons((CouponEntity) o1, (CouponEntity) o2);
                }

                private int compareCoupons(CouponEntity coupon1, CouponEntity coupon2) {
                    int res = coupon1.couponStatus - coupon2.couponStatus;
                    if (res == 0) {
                        res = 0;
                        if (coupon1.value < coupon2.value) {
                            res = 1;
                        } else if (coupon1.value > coupon2.value) {
                            res = -1;
                        }
                        if (res == 0) {
                            res = Long.compare(coupon1.expireTime, coupon2.expireTime);
                        }
                    }

                    return res;
                }
            });
        }


        //默认选中第一个可用的代金券
        CouponEntity defaultCoupon = null;
        // After sorting, the first usable coupon is the highest-valued one, with ties going to the
        // earliest expiry. With none usable the selection becomes null. Either way this replaces
        // any coupon the user picked.
        for (CouponEntity entity : coupons) {
            if (entity.couponStatus == 1) {
                defaultCoupon = entity;
                break;
            }
        }

        applySelection(defaultCoupon, refreshCouponText);

        if (couponAdapter != null) {
            couponAdapter.setCoupons(coupons);
        }
    }

    /**
     * Both buttons of the rule dialog just dismiss it.
     */
    private void showRuleDialog() {
        StatisticsReporter.onEvent(mActivity, StatisticsEvent.RECHARGE_COUPON_RULE_CLICK.getKey(), RechargeStatsHelper.getSource(!liveMode));

        CustomDialogUtils.showDialog(mActivity, R.layout.fx_recharge_coupon_rule,
                R.id.fx_dialog_coupon_rule_positive_btn_id, R.id.fx_dialog_coupon_rule_negative_btn_id,
                new CustomDialogUtils.DialogClickListener() {
                    @Override
                    public void onPositive(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                    }

                    @Override
                    public void onNegative(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                    }
                });
    }

    public void onEventMainThread(VirtualKeyChangeEvent event) {
        if (isHostInvalid() || event == null) {
            return;
        }

        // A positive change means the visible height shrank: oldh 1920 and h 1800 store 120, while
        // growth or no change stores 0.
        int changeHeight = event.oldh - event.h;
        if (changeHeight > 0) {
            bottomInset = changeHeight;
        } else {
            bottomInset = 0;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the host activity.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public class CouponListPopup extends RefreshDelegate {
        public CouponListPopup(Activity activity) {
            super(activity, 20);
        }

        @Override
        protected boolean isDataEmpty() {
            // Emptiness is judged from the adapter, so a missing adapter counts as empty.
            return couponAdapter == null || couponAdapter.isEmpty();
        }

        @Override
        protected void onRequest(RefreshDelegate.RequestInfo info) {

            if (isLoading) {
                return;
            }
            isLoading = true;
            new CouponListProtocol(RechargeCouponView.this.getContext()).requestCouponList(new HttpCallbacks.StringCallback() {
                @Override
                public void onSuccess(String result) {
                    isLoading = false;
                    // Each response rebuilds state from scratch: the selection, the counters and
                    // the list are cleared before parsing.
                    selectedCoupon = null;
                    totalCouponCount = 0;
                    usableCouponCount = 0;
                    coupons.clear();
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        if (jsonArray.length() > 0) {

                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                CouponEntity couponEntity = new CouponEntity();
                                couponEntity.couponId = json.optString("couponId", "");
                                couponEntity.couponName = json.optString("couponName", "");
                                int status = json.optInt("couponStatus");
                                if (status == 2) {
                                    status = 3;//与本地计算的可用(1)、不可用(2)区分开
                                }
                                // Any status other than 3 is overwritten just below from
                                // rechargeAmount, so the server's status 2 is the only one that
                                // survives, as 3.
                                couponEntity.couponStatus = status;
                                couponEntity.couponImg = json.optString("couponImg", "");
                                couponEntity.couponColor = json.optString("couponColor", "");
                                couponEntity.value = json.optDouble("value");
                                couponEntity.couponDoc = json.optString("couponDoc", "");
                                couponEntity.expireDate = json.optString("expireDate", "");
                                couponEntity.expireTime = json.optLong("expireTime");
                                couponEntity.categoryId = json.optString("categoryId", "");
                                couponEntity.upperLimit = json.optInt("upperLimit");
                                couponEntity.lowerLimit = json.optInt("lowerLimit");

                                //根据当前充值金额设置可用状态
                                if (couponEntity.couponStatus != 3) {
                                    // Example: with rechargeAmount 100, a lower limit of 50 gives
                                    // status 1 and counts as usable, while 150 gives status 2.
                                    if (rechargeAmount >= couponEntity.lowerLimit) {
                                        couponEntity.couponStatus = 1;
                                        usableCouponCount++;
                                    } else {
                                        couponEntity.couponStatus = 2;
                                    }
                                    totalCouponCount++;
                                }
                                coupons.add(couponEntity );
                            }

                        }
                        // Sorting, default selection and the adapter update run for every
                        // response. For an empty array the selection stays null.
                        refreshCoupons(true);
                        // In live mode, the rows hidden by bindViews are revealed only when at
                        // least one coupon other than status 3 came back. They are never hidden
                        // again here.
                        if (ConfigManager.isRechargeCouponEnabled() && liveMode) {
                            //没有优惠券时不显示此view
                            if (totalCouponCount > 0) {
                                if (couponRow != null) {
                                    couponRow.setVisibility(View.VISIBLE);
                                }
                                bottomRow.setVisibility(View.VISIBLE);
                            }
                        }
                        CouponListPopup.this.onRequestSuccess(0, false, System.currentTimeMillis());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A malformed response reports failure to the list. Coupons parsed before
                        // the error stay in the list, unsorted and with no selection.
                        CouponListPopup.this.onRequestFail(false, 0, null);
                    }

                    // The label is refreshed after success and after a parse error, and each
                    // failure callback does the same, so it always reflects the current counters.
                    refreshCouponText();
                }

                @Override
                public void onFail(int errCode, String msg) {
                    isLoading = false;
                    refreshCouponText();
                    CouponListPopup.this.onRequestFail(false, errCode, msg);
                }

                @Override
                public void onNetworkError() {
                    isLoading = false;
                    refreshCouponText();
                    // After a network error the popup shows its error state and is then told the
                    // request has finished.
                    CouponListPopup.this.showNetworkError();
                    CouponListPopup.this.onRequestFinish();
                }
            });

        }

    }

}
