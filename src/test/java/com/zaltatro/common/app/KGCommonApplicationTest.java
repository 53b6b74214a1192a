package com.zaltatro.common.app;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KGCommonApplicationTest {
    @Test
    public void startHoldsTheApplicationContext() {
        assertSame(RuntimeEnvironment.getApplication(), KGCommonApplication.getContext());
    }
}
