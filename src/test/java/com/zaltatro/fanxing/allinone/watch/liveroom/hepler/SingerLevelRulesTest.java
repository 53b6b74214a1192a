/*
 * Pins down the pure rules of SingerLevelHelper and SingerVerifyHelper. These cover level progress
 * as a percentage together with the heat still needed, when a level is shown, which badge icon is
 * chosen, and when a singer counts as verified. No server or views are involved.
 */
package com.zaltatro.fanxing.allinone.watch.liveroom.hepler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.zaltatro.fanxing.allinone.watch.liveroom.entity.SingerExtEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingerLevelRulesTest {
    @Test
    public void progressIsShareOfTheWayToTheNextLevelAndHeatStillNeeded() {
        Pair<Integer, Integer> p = SingerLevelHelper.getLevelProgress(1, 3000);
        assertEquals(50, (int) p.first);
        assertEquals(2000, (int) p.second);
        // Level 0 with negative heat gives a progress of 0, not a negative share.
        assertEquals(0, (int) SingerLevelHelper.getLevelProgress(0, -5).first);
        // At the maximum level, progress reads 100 and no more heat is needed.
        Pair<Integer, Integer> top = SingerLevelHelper.getLevelProgress(SingerLevelHelper.getMaxLevel(), 0);
        assertEquals(100, (int) top.first);
        assertEquals(0, (int) top.second);
    }

    @Test
    public void levelShowsOnlyForVerifiedSingerWithALevel() {
        // The level is shown only when all three arguments are non-zero; any one of them being 0
        // hides it.
        assertTrue(SingerLevelHelper.isLevelVisible(7, 2, 30));
        assertFalse(SingerLevelHelper.isLevelVisible(0, 2, 30));
        assertFalse(SingerLevelHelper.isLevelVisible(7, 0, 30));
        assertFalse(SingerLevelHelper.isLevelVisible(7, 2, 0));
    }

    @Test
    public void badgeIsHiddenForNonOfficialAndDefaultWithoutLevel() {
        // A non-official singer's badge is hidden whatever the level. An official singer with
        // level 0 gets the default icon, and any other level gets that level's icon.
        assertEquals(SingerVerifyHelper.ICON_HIDDEN, SingerVerifyHelper.getSingerLevelIcon(false, 3, true));
        assertEquals(SingerVerifyHelper.ICON_DEFAULT, SingerVerifyHelper.getSingerLevelIcon(true, 0, true));
        assertEquals(SingerLevelHelper.getLevelIconRes(3), SingerVerifyHelper.getSingerLevelIcon(true, 3, true));
        SingerExtEntity ext = new SingerExtEntity();
        // An empty SingerExtEntity does not verify. Setting a duration does, but only when the
        // first argument is true.
        assertFalse(SingerVerifyHelper.isVerifiedSinger(true, ext));
        ext.setDuration(10);
        assertTrue(SingerVerifyHelper.isVerifiedSinger(true, ext));
        assertFalse(SingerVerifyHelper.isVerifiedSinger(false, ext));
    }
}
