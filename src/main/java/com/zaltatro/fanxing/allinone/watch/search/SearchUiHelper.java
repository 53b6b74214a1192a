/*
 * Styles the search overview rows from the skin's current colours: a rounded card background, an
 * icon tinted in the highlight colour, and keyword colouring handed to KeywordHighlighter.
 */
package com.zaltatro.fanxing.allinone.watch.search;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.view.View;

import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;

/** Look of the overview rows: card backgrounds, skin-tinted icons, keyword highlight. */
public class SearchUiHelper {
    public static Drawable createItemBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        // An 8 dp radius converted to pixels; at density 3 this is 24 px.
        drawable.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        drawable.setColor(SkinColorManager.getInstance().getColor(SkinColorKey.BASIC));
        // Alpha 10 of 255 leaves the basic colour at about 4% opacity, a faint card.
        drawable.setAlpha(10);
        return drawable;
    }

    public static void decorateDrawable(Drawable drawable) {
        if (drawable != null) {
            // mutate() keeps the filter off other drawables loaded from the same resource; SRC_IN
            // keeps the icon's shape and replaces its colours. A null drawable is ignored.
            drawable.mutate().setColorFilter(SkinColorManager.getInstance().getColor(SkinColorKey.HIGHLIGHT), PorterDuff.Mode.SRC_IN);
        }
    }

    public static void highlightKeyword(String keyword, String content, SpannableString text, int offset, View itemView) {
        KeywordHighlighter.highlight(keyword, content, text, offset, itemView);
    }
}
