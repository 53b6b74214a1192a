/*
 * Builds the recharge page in onCreateView and wires its parts together. The options grid, the
 * coupon view, the amount view and the amount controller all end in select or selectCustom, and
 * these keep mSelected, the coupon and the present text in step. The pay button opens the pay-type
 * sheet only once an option is selected, and the confirmed type is an index into PAY_CHANNELS.
 * Presenters are made on first use for each channel, cached, and report back through the
 * RechargeListener methods; only the order-confirmed and query-failed callbacks act. onDestroy
 * releases the helpers and every cached presenter.
 */
package com.zaltatro.fanxing.recharge.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.recharge.entity.RechargeOptionsEntity;
import com.zaltatro.fanxing.allinone.recharge.request.RechargeOrderPoller;
import com.zaltatro.fanxing.allinone.sdk.recharge.entity.RechargeOrderInfo;
import com.zaltatro.fanxing.recharge.activity.dialog.RechargeAmountView;
import com.zaltatro.fanxing.recharge.activity.entity.CouponEntity;
import com.zaltatro.fanxing.recharge.activity.entity.MoneyListBean;
import com.zaltatro.fanxing.recharge.activity.entity.RechargeChannelDialogParamEntity;
import com.zaltatro.fanxing.recharge.activity.entity.PayStatusBean;
import com.zaltatro.fanxing.recharge.activity.ui.PayTypeDialog;
import com.zaltatro.fanxing.recharge.activity.ui.RechargeAmountController;
import com.zaltatro.fanxing.recharge.activity.ui.RechargeBannerView;
import com.zaltatro.fanxing.recharge.activity.ui.RechargeCouponView;
import com.zaltatro.fanxing.recharge.activity.ui.RechargePayTypeController;
import com.zaltatro.fanxing.recharge.activity.ui.RechargeResultDelegate;
import com.zaltatro.fanxing.recharge.adapter.RechargeOptionsAdapter;
import com.zaltatro.fanxing.recharge.channel.RechargeController;
import com.zaltatro.fanxing.recharge.channel.RechargePresenter;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recharge page: the banner and the options from the server, one of them selected, a custom amount (typed, or
 * on the keypad; coins = money x 100), a coupon for the amount, and the pay button whose pay-type
 * sheet starts the picked channel's presenter ("04" WeChat, "03" Alipay, "01" bank card). A paid
 * order confirmed by the server shows the arrival dialog; one the server has not confirmed in time shows the pay-pending dialog.
 */
public class NewRechargeFragment extends Fragment implements RechargeController.RechargeListener {
    private RecyclerView mOptionsView;
    private RechargeOptionsAdapter mOptionsAdapter;
    /**
     * The option the pay button charges. It is null until the options load or an amount is picked,
     * and showPayTypes and pay both return while it is null.
     */
    private RechargeOptionsEntity mSelected;
    /**
     * mSelected as it was when pay started, so the result dialogs show the paid option even if the
     * user has since selected another.
     */
    private RechargeOptionsEntity mPaying;
    private RechargeResultDelegate mResultDelegate;
    private RechargeCouponView mCouponView;
    /**
     * One presenter per channel code, created the first time that code pays and reused after;
     * onDestroy releases all of them.
     */
    private final Map<String, RechargePresenter> mPresenters = new HashMap<>();
    private RechargeAmountController mAmountController;
    private RechargeAmountView mAmountView;
    private RechargeOrderPoller mPoller;
    private TextView mPresentView;
    private RechargePayTypeController mPayTypeController;
    /**
     * Each position is a pay-type index from RechargePayTypeController; showPayTypes' bounds check
     * drops any index past the last entry.
     */
    private static final String[] PAY_CHANNELS = {"04", "03", "01"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutResources.fx_recharge_fragment, container, false);
        mOptionsView = root.findViewById(IdResources.fx_recharge_options);
        mPresentView = root.findViewById(IdResources.fx_recharge_present);
        mOptionsAdapter = new RechargeOptionsAdapter(getActivity(), new RechargeOptionsAdapter.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(RechargeOptionsEntity option, int position) {
                // Tapping the custom cell while it has no amount yet (money 0) opens the amount
                // dialog instead of selecting a zero option. A custom cell that already has an
                // amount is selected like any other option.
                if (mOptionsAdapter.isCustomSelected() && option.money == 0) {
                    mAmountController.showInputDialog(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    select(option);
                }
            }
        }, false);
        // The options are laid out three to a row.
        mOptionsView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mOptionsView.setAdapter(mOptionsAdapter);
        // selectCustom and the options load at the end of this method both use the poller.
        mPoller = new RechargeOrderPoller(getActivity());
        mResultDelegate = new RechargeResultDelegate(getActivity(), false);
        mResultDelegate.queryRechargeState();
        mPayTypeController = new RechargePayTypeController(getActivity(), true, false);
        mPayTypeController.loadPayTypes();
        root.findViewById(IdResources.fx_recharge_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayTypes();
            }
        });
        // An amount picked in the controller's dialog becomes a custom selection, which also asks
        // the server for that amount's present.
        mAmountController = new RechargeAmountController(getActivity(), false, new RechargeAmountController.CoinSelectListener() {
            @Override
            public void onCoinSelected(int amount) {
                selectCustom(amount);
            }
        });
        root.findViewById(IdResources.fx_recharge_custom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAmountController.showInputDialog(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        // A long press opens the inline amount input instead of the dialog. Returning true
        // consumes the press, so no click follows it.
        root.findViewById(IdResources.fx_recharge_custom).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mAmountView.showInput();
                return true;
            }
        });
        RechargeBannerView banner = new RechargeBannerView(getActivity(), false);
        banner.attachView(root);
        banner.loadBanner();
        mCouponView = new RechargeCouponView(getActivity(), true, false);
        mCouponView.setSelectListener(new RechargeCouponView.CouponSelectListener() {
            @Override
            public void onCouponSelected(CouponEntity entity) {
                // Picking a coupon switches the selection to a custom amount equal to the coupon's
                // lowerLimit.
                selectCustom(entity.lowerLimit);
            }
        });
        mCouponView.attachView(root);
        mAmountView = new RechargeAmountView(getActivity(), false);
        mAmountView.attachView(root);
        mAmountView.verifyAndSubmit(true);
        mAmountView.setInputListener(new RechargeAmountView.AmountInputListener() {
            @Override
            public void onFocusChanged(View view, boolean hasFocus) {
            }

            @Override
            public void onTextChanged2(CharSequence s, int start, int lengthBefore, int lengthAfter) {
            }

            @Override
            public void onSubmit(boolean submit, String input) {
                // An empty submission keeps the current selection; any other text is parsed as a
                // whole number.
                if (!input.isEmpty()) {
                    selectCustom(Integer.parseInt(input));
                }
            }
        });
        // The options are requested last, once every view they feed exists.
        mPoller.loadRechargeOptions(new RechargeOrderPoller.ResultCallback<List<RechargeOptionsEntity>>() {
            @Override
            public void onResult(List<RechargeOptionsEntity> result) {
                showOptions(result);
            }
        });
        return root;
    }

    /** The pay-type sheet for the selected amount; its types 0, 1, 2 pay through "04", "03", "01". */
    private void showPayTypes() {
        // Nothing is selected before the options arrive, so a tap before then is ignored.
        if (mSelected == null) {
            return;
        }
        RechargeOptionsEntity.RechargeOptionsPresentEntity present = mSelected.getPresent("coin");
        // The give-coin count falls back to 0 when the option has no "coin" present.
        RechargeChannelDialogParamEntity entity = new RechargeChannelDialogParamEntity().setPayRMB((int) mSelected.money)
                .setFinalPayMoney(mCouponView.getDiscount()).setCoin(mSelected.coins).setGiveCoin(present != null ? present.num : 0);
        mPayTypeController.showPayDialog(entity, new PayTypeDialog.PayTypeSelectListener() {
            @Override
            public void onPayConfirmed(int payRMB) {
                // The channel comes from the controller's selected type at the moment of
                // confirmation; payRMB is not read. pay charges whatever mSelected holds at that
                // time.
                int type = mPayTypeController.getSelectedType();
                if (type >= 0 && type < PAY_CHANNELS.length) {
                    pay(PAY_CHANNELS[type]);
                }
            }
        });
    }

    private void showOptions(List<RechargeOptionsEntity> options) {
        // The options can arrive after the fragment has lost its activity; in that case the views
        // are left alone.
        if (getActivity() == null) {
            return;
        }
        mOptionsAdapter.setOptions(options);
        // Once the list is set, the option the adapter marks as selected becomes mSelected, so the
        // coupon and the present text match it.
        select(mOptionsAdapter.getSelectedOption());
    }

    private void selectCustom(int money) {
        // The adapter turns the amount into its custom option. That option becomes current at
        // once, before its present is known.
        mOptionsAdapter.selectCustomMoney(money);
        final RechargeOptionsEntity custom = mOptionsAdapter.getSelectedOption();
        select(custom);
        mPoller.queryPresent(String.valueOf(money), new RechargeOrderPoller.ResultCallback<RechargeOptionsEntity>() {
            @Override
            public void onResult(RechargeOptionsEntity result) {
                // The present reply is applied only while that same object is still mSelected. For
                // example, pick a custom amount and then tap a fixed option before the reply
                // comes: the reply finds another object selected and is dropped.
                if (mSelected == custom) {
                    custom.presentList = result.presentList;
                    mOptionsAdapter.notifyDataSetChanged();
                    // Selecting the option again refreshes the coupon and the present text with
                    // the present list just attached.
                    select(custom);
                }
            }
        });
    }

    public RechargeOptionsEntity getSelectedOption() {
        return mSelected;
    }

    /**
     * Every selection path ends here, and option must not be null because it is read at once. The
     * coupon view gets the new money so that the coupons can be re-evaluated. The present line is
     * the coins followed by the coin present's text: 1000 coins with present text T shows "1000星币
     * T", and with no coin present it shows just "1000星币".
     */
    private void select(RechargeOptionsEntity option) {
        mSelected = option;
        mCouponView.onAmountChanged(String.valueOf(option.money));
        RechargeOptionsEntity.RechargeOptionsPresentEntity present = option.getPresent("coin");
        mPresentView.setText(option.coins + "星币" + (present != null ? " " + present.text : ""));
    }

    private void pay(String payType) {
        if (mSelected == null) {
            return;
        }
        // Looking presenters up by channel code means each channel's listener, loading setup and
        // creation happen once per fragment.
        RechargePresenter presenter = mPresenters.get(payType);
        if (presenter == null) {
            presenter = RechargePresenter.createForType(payType, getActivity());
            presenter.setListener(this);
            presenter.initLoading(435411445);
            mPresenters.put(payType, presenter);
        }
        // mPaying is set right before startRecharge so that the listener callbacks that follow
        // refer to this option.
        mPaying = mSelected;
        CouponEntity coupon = mCouponView.getSelectedCoupon();
        presenter.setExtraData(coupon != null ? coupon.couponId : "");
        // The pay amount is the selected money cast to int; the MoneyBean's from keeps its default
        // of 0.
        presenter.startRecharge(new MoneyListBean.MoneyBean((int) mSelected.money));
    }

    @Override
    public void onDestroy() {
        // Only presenters that pay created are in the map, so only the channels that were actually
        // used get released.
        super.onDestroy();
        mAmountController.onDestroy();
        mAmountView.onDestroy();
        mResultDelegate.onDestroy();
        mCouponView.onDestroy();
        for (RechargePresenter presenter : mPresenters.values()) {
            presenter.release();
        }
    }

    @Override
    public void onPaySuccess(PayStatusBean statusBean, MoneyListBean.MoneyBean money) {
    }

    @Override
    public void onPaySuccessWithOrder(PayStatusBean statusBean, MoneyListBean.MoneyBean money, RechargeOrderInfo orderInfo) {
        // The arrival dialog shows mPaying, the option that was charged, not the current
        // selection.
        mResultDelegate.showRechargeArriveDialog(mPaying);
    }

    @Override
    public void onOrderCreated(String payOrderInfo, MoneyListBean.MoneyBean money, RechargeOrderInfo orderInfo) {
    }

    @Override
    public void onGiftChecked(boolean hasGiftBag, MoneyListBean.MoneyBean money) {
    }

    @Override
    public void onPayQueryFailed(PayStatusBean statusBean, MoneyListBean.MoneyBean money, RechargeOrderInfo orderInfo) {
        // The pending dialog gets the paid option and the order number taken from orderInfo.
        mResultDelegate.showCoinDialog(mPaying, orderInfo.rechargeOrderNum, 0);
    }

    @Override
    public void onPayCancelled(PayStatusBean statusBean, MoneyListBean.MoneyBean money, RechargeOrderInfo orderInfo) {
    }
}
