/*
 * A reusable row view for the personal-center screen: it inflates a fixed item layout into itself,
 * caches the child views, and exposes setters that change the icon, arrow, texts, red dot, divider
 * and corner rounding. Several setters treat 0 or -1 as "leave unchanged", so a caller can pass
 * every field of a menu entry without checking which ones were set. The getters hand out the child
 * views for direct changes, and TaskCenterItemLayout extends this class and relies on the inflated
 * ids.
 */
package com.zaltatro.fanxing.allinone.user.space.mime.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.common.skinpro.attrs.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.common.utils.DisplayUtils;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.widget.RoundCornerRelativeLayout;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;

/**
 * 我的通用布局
 */
public class MeCommonItemLayout extends FrameLayout {
    private TextView primaryText;
    private TextView secondText;
    private RoundCornerRelativeLayout cornerLayout;
    private ImageView itemIcon;
    private TextView arrowText;
    /**
     * 红点
     */
    private View redPointView;
    /**
     * 分割线
     */
    private View dividerView;

    public MeCommonItemLayout(Context context) {
        this(context, null);
    }

    public MeCommonItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the child views exist before any setter can run.
     */
    public MeCommonItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Attaches the inflated layout directly under this FrameLayout; every findViewById below
        // depends on the ids in that layout.
        LayoutInflater.from(context).inflate(LayoutResources.me_common_item, this);
        cornerLayout = findViewById(IdResources.corner_layout);
        itemIcon = findViewById(IdResources.item_icon);
        arrowText = findViewById(IdResources.item_arrow);
        primaryText = findViewById(IdResources.item_primary_text);
        secondText = findViewById(IdResources.item_second_text);
        redPointView = findViewById(IdResources.item_red_point);
        dividerView = findViewById(IdResources.divider);
    }

    public void setImageIcon(int resId) {
        // -1 hides the icon; any other value shows it, tinted with the skin's primary text color.
        if (resId != -1) {
            itemIcon.setVisibility(VISIBLE);
            // mutate() gives this drawable its own state, so the color filter does not tint other
            // drawables loaded from the same resource.
            Drawable drawable = getContext().getResources().getDrawable(resId).mutate();
            drawable.setColorFilter(SkinColorManager.createColorFilter(
                    SkinColorManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT)));
            itemIcon.setImageDrawable(drawable);
        } else {
            itemIcon.setVisibility(GONE);
        }
        // The cast requires the title's parent to be a RelativeLayout; the left margin is 10 with
        // an icon and 15 without, passed through dip2px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) primaryText.getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dip2px(getContext(), resId != -1 ? 10.0F : 15.0F);
        primaryText.setLayoutParams(layoutParams);
    }

    public void setArrowIcon(int resId) {
        // -1 leaves any existing arrow drawable in place.
        if (resId != -1) {
            Drawable drawable = getContext().getResources().getDrawable(resId).mutate();
            drawable.setColorFilter(SkinColorManager.createColorFilter(
                    SkinColorManager.getInstance().getColor(SkinColorKey.ARROW_ICON)));
            // setCompoundDrawables draws nothing without bounds, so they are set here from the
            // drawable's intrinsic width and minimum height.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            arrowText.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public void setPrimaryText(String text) {
        primaryText.setText(text);
    }

    public void setSecondText(String text) {
        secondText.setText(text);
    }

    public void setSecondTextVisible(boolean visible) {
        secondText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRedPointVisible(boolean visible) {
        redPointView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDividerVisible(boolean visible) {
        dividerView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDividerMargins(int height, int leftMargin) {
        // Both zero means no change, so entries without divider settings keep the layout's own
        // divider.
        if (height == 0 && leftMargin == 0) {
            return;
        }
        // The divider's parent must be a LinearLayout for this cast to hold.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.leftMargin = leftMargin;
        dividerView.setLayoutParams(layoutParams);
    }

    public void setDividerHeight(int height) {
        // 0 leaves the height unchanged.
        if (height == 0) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
        layoutParams.height = height;
        dividerView.setLayoutParams(layoutParams);
    }

    public void setPrimaryTvMarginLeft(int leftMargin) {
        // 0 keeps the margin chosen by setImageIcon or by the layout.
        if (leftMargin == 0) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) primaryText.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        primaryText.setLayoutParams(layoutParams);
    }

    public void setDividerColor(int color) {
        // 0 is treated as unset, so a fully transparent color cannot be applied through this
        // method.
        if (color == 0) {
            return;
        }
        dividerView.setBackgroundColor(color);
    }

    public ImageView getItemIv() {
        return itemIcon;
    }

    public TextView getItemPrimaryTv() {
        return primaryText;
    }

    public TextView getItemSecondTv() {
        return secondText;
    }

    public View getRedPoint() {
        return redPointView;
    }

    public View getDivider() {
        return dividerView;
    }

    /**
     * 设置上方、下方是否为圆角
     */
    public void setCornerRounded(boolean top, boolean bottom) {
        // Each end gets either a radius of 10 through dip2px or 0, and the values are passed as
        // the top value twice, then the bottom value twice; for example, top=true and bottom=false
        // pass (r, r, 0, 0).
        int bottomRadius = 0;
        int topRadius;
        if (top) {
            topRadius = DisplayUtils.dip2px(getContext(), 10.0F);
        } else {
            topRadius = 0;
        }
        if (bottom) {
            bottomRadius = DisplayUtils.dip2px(getContext(), 10.0F);
        }
        cornerLayout.setCornerRadii(topRadius, topRadius, bottomRadius, bottomRadius);
    }
}
