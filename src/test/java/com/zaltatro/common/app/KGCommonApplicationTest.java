/*
 * Runs under Robolectric, which builds the application before the test. It checks that the app
 * context is that application, and that the user module, the song square entry and the message
 * centre provider are registered. The test starts nothing itself, so it passes only if the
 * application's own startup does the registering.
 */
package com.zaltatro.common.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.zaltatro.fanxing.allinone.sdk.ServiceRegistry;
import com.zaltatro.fanxing.allinone.sdk.SdkServiceRegistry;
import com.zaltatro.fanxing.allinone.sdk.msgcenter.MsgCenterProvider;
import com.zaltatro.fanxing.allinone.sdk.songsquare.SongSquareEntry;
import com.zaltatro.fanxing.allinone.sdk.user.UserModuleApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KGCommonApplicationTest {
    @Test
    public void startHoldsTheContextAndRegistersTheModules() {
        assertSame(RuntimeEnvironment.getApplication(), KGCommonApplication.getContext());
        assertNotNull(ServiceRegistry.lookup(UserModuleApi.class).get());
        assertNotNull(SdkServiceRegistry.lookup(SongSquareEntry.class).get());
        assertNotNull(SdkServiceRegistry.lookup(MsgCenterProvider.class).get());
    }
}
