/*
 * A clickable LinearLayout that shows the icon and label of one payment type (0, 1 or 2) and
 * forwards clicks to a callback with its current type and tips. setPayType configures the view,
 * reapplies the skin and sets the selected state. When the item is selected, it also reports that
 * selection to the callback, so the callback must be set before setPayType for that report to
 * arrive. With skinEnabled, applySkin builds two rounded backgrounds and setSelected swaps between
 * them; otherwise the resource background set in the constructor stays.
 */
package com.zaltatro.fanxing.recharge.activity.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.skinpro.entity.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.util.SkinColorUtils;
import com.zaltatro.common.utils.ScreenUtil;
import com.zaltatro.fanxing.allinone.utils.DrawableUtil;
import com.zaltatro.fanxing2.R;

public class PayTypeItemView1 extends LinearLayout {

    private int payType;
    private String tips;
    private ImageView iconView;
    private TextView labelView;
    private boolean skinEnabled;

    private Drawable normalBackground;
    private Drawable selectedBackground;

    private OnPayTypeListener callback;

    /**
     * applySkin only builds the skinned drawables; the resource background stays until setSelected
     * applies one of them.
     */
    public PayTypeItemView1(Context context, boolean skinEnabled) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.fx_kb_pay_type_bg1);
        LayoutInflater.from(getContext()).inflate(R.layout.fx_pay_type_item_view1, this, true);
        iconView = (ImageView) findViewById(R.id.fx_pay_type_icon);
        labelView = (TextView) findViewById(R.id.fx_pay_type_label);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onPayTypeClick(view, payType, tips);
                }
            }
        });
        this.skinEnabled = skinEnabled;
        if (skinEnabled) {
            applySkin(getContext());
        }
    }

    /**
     * Exceptions are swallowed, so any background not yet built stays null, and setSelected then
     * sets a null background for that state.
     */
    private void applySkin(Context context) {
        try {
            SkinManager skinManager = SkinManager.getInstance();
            int _5dp = ScreenUtil.dip2px(context, 5.0f);
            int color = skinManager.getColor(SkinColorType.BACKGROUND);
            normalBackground = DrawableUtil.createRoundRect(_5dp, 0, color, color);

            color = ContextCompat.getColor(context, R.color.fx_pay_type_selected);
            int stroke = ScreenUtil.dip2px(context, 1.0f);
            // The selected look is a 1dp stroke in the selected colour over a fill of that colour
            // at 10% alpha, both with 5dp corners.
            int fillColor = SkinColorUtils.applyAlpha(color, 0.1f);
            selectedBackground = DrawableUtil.createRoundRect(_5dp, stroke, color, fillColor);

            labelView.setTextColor(skinManager.getColor(SkinColorType.PRIMARY_TEXT));
        } catch (Exception e) {

        }
    }

    public void setCallBack(OnPayTypeListener callback) {
        this.callback = callback;
    }

    public void setPayType(int payType, boolean sel, String tips) {
        this.payType = payType;
        this.tips = tips;
        // Any other value leaves the icon and label from the previous call.
        switch (payType) {
            case 0:
                iconView.setImageResource(R.drawable.fx_pay_wx);
                labelView.setText("微信");
                break;
            case 1:
                iconView.setImageResource(R.drawable.fx_pay_zfb);
                labelView.setText("支付宝");
                break;
            case 2:
                iconView.setImageResource(R.drawable.fx_pay_card);
                labelView.setText("银行卡");
                break;
        }

        // Reapplied on each call so the current skin colours are picked up.
        if (skinEnabled) {
            applySkin(getContext());
        }

        setSelected(sel);
        // Only selection is reported; passing false never calls back.
        if (sel) {
            if (callback != null) {
                callback.onPayTypeSelected(payType);
            }
        }

    }

    public String getTips() {
        return tips;
    }

    /**
     * Selects this item only if the given type matches its own, e.g. setSel(1) selects the type-1
     * item and deselects the rest, so a parent can call it on every item in a group.
     */
    public void setSel(int sel) {
        setSelected(sel == payType);
    }

    @Override
    public void setSelected(boolean selected) {
        // super runs first so the view's selected state is updated even without a skin; the
        // background swap happens only when skinEnabled.
        super.setSelected(selected);
        if (skinEnabled) {
            applyBackground(selected);
        }
    }

    private void applyBackground(boolean selected) {
        if (skinEnabled) {
            setBackground(selected ? selectedBackground : normalBackground);
        }
    }

    public interface OnPayTypeListener {
        void onPayTypeSelected(int payType);

        void onPayTypeClick(View view, int payType, String tips);
    }


}
