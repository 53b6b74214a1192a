/*
 * Non-instantiable static entry point that turns one celebration honour into a view by delegating
 * wholly to HonourBadgeView.createHonourView with the given context.
 */
package com.zaltatro.fanxing.allinone.user.space.guest.view;

import android.content.Context;
import android.view.View;

import com.zaltatro.fanxing.allinone.sdk.user.entity.CelebrationHonourEntity;
import com.zaltatro.fanxing.allinone.user.space.guest.util.HonourBadgeView;

public final class HonourViewFactory {
    private HonourViewFactory() {
    }

    public static View createView(Context context, CelebrationHonourEntity honour) {
        return HonourBadgeView.createHonourView(context, honour);
    }
}
