/*
 * Pins the star level an amount reaches and the level after it, up to the top level.
 */
package com.zaltatro.fanxing.allinone.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LevelIconUtilsTest {

    @Test
    public void starLevelStartsAt500TimesItsSquareAndStopsAtTheTop() {
        assertEquals(0, LevelIconUtils.getStarLevel(499));
        assertEquals(1, LevelIconUtils.getStarLevel(500));
        // 2000 is 500 × 2², so it sits exactly on level 2's threshold and the next level is 3.
        assertEquals(2, LevelIconUtils.getStarLevel(2000));
        assertEquals(3, LevelIconUtils.getNextStarLevel(2000));
        assertEquals(LevelIconUtils.getMaxStarLevel(), LevelIconUtils.getNextStarLevel(Long.MAX_VALUE / 2));
    }
}
