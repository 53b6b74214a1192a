/*
 * Shows a full-width dialog on the bottom edge of the screen with a recharge amount and coin
 * count, lets the user pick a pay type through a PayTypeListController built from the given list,
 * and reports confirmation to a PayTypeSelectListener. bindEntity stores the entity, fills both
 * texts and shows the dialog, and every show reapplies skin colours when that is enabled. When the
 * window appears, the bottom panel's measured height becomes the list's vertical reference for tip
 * popups and the selected item's tip is shown. Detaching the window closes that tip.
 */
package com.zaltatro.fanxing.recharge.activity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.entity.SkinDrawableKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.fanxing.allinone.common.utils.format.MoneyFormatUtil;
import com.zaltatro.fanxing.recharge.activity.entity.RechargeChannelDialogParamEntity;
import com.zaltatro.fanxing.recharge.protocol.GetPayTypeConfigProtocol;
import com.zaltatro.fanxing2.R;

import java.util.List;

/**
 * 支付方式
 */
public class PayTypeDialog extends Dialog {
    private TextView payAmountView;
    private TextView coinView;
    private View bottomPanel;
    private PayTypeListController payTypeList;
    /**
     * Last entity accepted by bindEntity. The pay button reads payRMB from it, so until a bind
     * succeeds the button only dismisses.
     */
    private RechargeChannelDialogParamEntity currentEntity;
    private boolean isSkinEnabled;

    private PayTypeSelectListener listener;

    public PayTypeDialog(Context context, List<GetPayTypeConfigProtocol.PayTypeDetail> payTypes, PayTypeSelectListener listener, boolean isSkinEnabled) {
        super(context, R.style.FxRechargeBottomDialog);
        this.listener = listener;
        this.isSkinEnabled = isSkinEnabled;
        setContentView(R.layout.fx_recharge_pay_type_dialog);
        setCanceledOnTouchOutside(true);
        // Full width, wrap height and bottom gravity make the dialog sit as a sheet along the
        // bottom of the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        payAmountView = (TextView) findViewById(R.id.fx_recharge_pay_amount);
        coinView = (TextView) findViewById(R.id.fx_recharge_coin);
        TextView payBtn = (TextView) findViewById(R.id.fx_recharge_pay_btn);
        bottomPanel = findViewById(R.id.fx_recharge_pay_panel);

        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback. The callback fires only when both a listener
                // and an entity are set, and it passes payRMB, not the finalPayMoney shown in the
                // amount text.
                dismiss();
                if (listener != null && currentEntity != null) {
                    listener.onPayConfirmed(currentEntity.payRMB);
                }
            }
        });

        payTypeList = new PayTypeListController(context, isSkinEnabled);
        // The container has to be set before populate, which does nothing otherwise.
        payTypeList.setContainer(((LinearLayout) findViewById(R.id.fx_recharge_pay_type_container)));
        payTypeList.populate(payTypes);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (payTypeList != null) {
                    // The bottom panel's measured height becomes the y reference the list uses
                    // when placing tip popups, then the tip of any selected item is shown.
                    payTypeList.setAnchorY(bottomPanel.getMeasuredHeight());
                    payTypeList.showSelectedTips();
                }
            }
        });
    }

    private void applySkin() {
        if (isSkinEnabled) {
            // Any exception from the skin lookups is swallowed, leaving whatever background and
            // colours were already in place.
            try {
                com.zaltatro.common.skinpro.drawable.SkinDrawable dialogBgDrawable = SkinColorManager.getInstance().getDrawable(SkinDrawableKey.DIALOG_BACKGROUND);
                findViewById(R.id.fx_recharge_pay_panel).setBackground(dialogBgDrawable);
                SkinColorManager skinInstance = SkinColorManager.getInstance();
                ((TextView) findViewById(R.id.fx_recharge_pay_title)).setTextColor(skinInstance.getColor(SkinColorKey.PRIMARY_TEXT));
                payAmountView.setTextColor(skinInstance.getColor(SkinColorKey.PRIMARY_TEXT));
            } catch (Exception e) {
            }
        }
    }

    /**
     * 绑定实体类
     *
     * @param entity 实体类
     */
    public void bindEntity(RechargeChannelDialogParamEntity entity) {
        // A null entity keeps the previous entity and texts and does not show the dialog.
        if (entity == null) {
            return;
        }
        this.currentEntity = entity;
        payAmountView.setText("￥" + MoneyFormatUtil.format(entity.finalPayMoney));
        // Example: coin 600 and giveCoin 60 give "600星币+送60星币"; with giveCoin 0 or below only
        // "600星币" is shown.
        StringBuilder builder = new StringBuilder();
        builder.append(entity.coin + "星币");
        if (entity.giveCoin > 0) {
            builder.append("+送" + entity.giveCoin + "星币");
        }
        coinView.setText(builder.toString());
        // Goes through the overridden show, so skin is applied again on every bind.
        this.show();
    }

    /**
     * 展示该弹框
     */
    @Override
    public void show() {
        super.show();
        // Runs on every show rather than once in the constructor, so each display uses the skin
        // manager's current drawable and colours.
        applySkin();
    }

    public int getSelectedType() {
        // Delegates to the list controller, which returns -1 until an item reports a click or
        // selection.
        return payTypeList.getSelectedType();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes any tip popup and cancels its pending auto-dismiss, so no tip stays on screen
        // after the dialog window is gone.
        if (payTypeList != null) {
            payTypeList.dismissTipPopup();
        }
    }

    /**
     * 支付方式选择
     */
    public interface PayTypeSelectListener {
        void onPayConfirmed(int payRMB);
    }
}
