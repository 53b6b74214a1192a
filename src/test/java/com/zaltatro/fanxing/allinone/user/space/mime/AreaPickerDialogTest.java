/*
 * Checks AreaPickerDialog's selection against its area data: a new dialog starts at 广东 and 广州,
 * selectArea splits a combined province-and-city string into its two parts, and a string matching
 * no area gives 北京 for both.
 */
package com.zaltatro.fanxing.allinone.user.space.mime;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AreaPickerDialogTest {
    @Test
    public void selectionFollowsTheAreaDataAndTheGivenArea() {
        AreaPickerDialog dialog = new AreaPickerDialog(RuntimeEnvironment.getApplication());
        assertArrayEquals(new String[]{"广东", "广州"}, dialog.getSelectedArea());
        dialog.selectArea("广东深圳");
        assertArrayEquals(new String[]{"广东", "深圳"}, dialog.getSelectedArea());
        dialog.selectArea("浙江宁波");
        assertArrayEquals(new String[]{"浙江", "宁波"}, dialog.getSelectedArea());
        dialog.selectArea("火星");
        assertArrayEquals(new String[]{"北京", "北京"}, dialog.getSelectedArea());
    }
}
