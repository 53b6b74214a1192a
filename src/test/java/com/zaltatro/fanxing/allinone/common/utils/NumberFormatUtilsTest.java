/*
 * Pins how numbers become short display text and how picture URLs get their size. Counts below ten
 * thousand stay whole, and larger ones become 万 or 亿 with one decimal. Amounts drop trailing
 * zeros.
 */
package com.zaltatro.fanxing.allinone.common.utils;

import static org.junit.Assert.assertEquals;

import com.zaltatro.fanxing.allinone.common.helper.ImageUrlUtils;

import org.junit.Test;

public class NumberFormatUtilsTest {

    @Test
    public void countsGoIntoWanAndYiWithOneDecimalCutDown() {
        assertEquals("9999", NumberFormatUtils.formatCount(9999));
        assertEquals("1.0万", NumberFormatUtils.formatCount(10000));
        // 12999 / 10000 = 1.2999 is cut down to 1.2, not rounded up to 1.3.
        assertEquals("1.2万", NumberFormatUtils.formatCount(12999));
        assertEquals("3.5亿", NumberFormatUtils.formatCount(350000000L));
    }

    @Test
    public void aCountWhoseQuotientIsNotExactInBinaryKeepsItsTenth() {
        // 12000 / 10000 = 1.2 has no exact binary form, yet cutting it down must still give 1.2
        // and not 1.1.
        assertEquals("1.2万", NumberFormatUtils.formatCount(12000));
        assertEquals("2.3亿", NumberFormatUtils.formatCount(230000000L));
    }

    @Test
    public void amountsLoseTrailingZeros() {
        assertEquals("12", NumberFormatUtils.formatDecimal(12.0));
        assertEquals("12.5", NumberFormatUtils.formatNumber(12.50));
        assertEquals("0", NumberFormatUtils.formatDecimal(0));
    }

    @Test
    public void pictureSizeMarkIsFilledOrDropped() {
        // A scheme-relative URL gains https:, an empty size removes the mark together with the
        // underscore before it, and a null URL gives an empty string.
        assertEquals("https://p.example/a_100x100.jpg", ImageUrlUtils.format("//p.example/a_{size}.jpg", "100x100"));
        assertEquals("https://p.example/a.jpg", ImageUrlUtils.format("https://p.example/a_{size}.jpg", ""));
        assertEquals("", ImageUrlUtils.format(null, "100x100"));
    }
}
