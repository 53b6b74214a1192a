/*
 * Builds its icon and title views in code, in a horizontal row centred vertically, and starts
 * hidden. Each setter passes its arguments on to setKingInfo, which decides from the type and
 * level whether the badge shows and from iconOnly and the name whether the title shows.
 */
package com.zaltatro.fanxing.allinone.watch.stardiamond.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.fanxing2.R;

/**
 * The star-diamond badge: the diamond icon and the king title. It shows only for a user with a
 * star-diamond type and level; iconOnly hides the title.
 */
public class FaStarDiamondKingView extends LinearLayout {
    public final ImageView iconView;
    private final TextView nameView;

    public FaStarDiamondKingView(Context context) {
        this(context, null);
    }

    public FaStarDiamondKingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.fa_star_diamond_icon);
        addView(iconView);
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // A fixed opaque text colour, not taken from the skin.
        nameView.setTextColor(0xFFB07A1A);
        nameView.setSingleLine();
        addView(nameView);
        // Stays hidden until setKingInfo gets a positive type and level.
        setVisibility(GONE);
    }

    public void setKingInfo(int starvipType, int starvipLevel, boolean iconOnly, String kingName) {
        // A type or level of zero or less hides the whole badge and leaves the title as it was.
        if (starvipType <= 0 || starvipLevel <= 0) {
            setVisibility(GONE);
            return;
        }
        // E.g. iconOnly false with an empty or null name shows only the icon.
        boolean showName = !iconOnly && kingName != null && kingName.length() > 0;
        // Clears the text when it is hidden, so a reused view keeps no old name.
        nameView.setText(showName ? kingName : "");
        nameView.setVisibility(showName ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }

    public void setStarVipInfo(int starvipType, int starvipLevel, boolean iconOnly, String kingName) {
        // Behaves exactly like setKingInfo.
        setKingInfo(starvipType, starvipLevel, iconOnly, kingName);
    }

    public void setStarVip(int starvipType, int starvipLevel, boolean iconOnly, String kingName) {
        // Behaves exactly like setKingInfo.
        setKingInfo(starvipType, starvipLevel, iconOnly, kingName);
    }
}
