/*
 * Checks that ArrowIMServiceConnection tells every listener about a service connect, even when a
 * listener's onSuccess calls setListener on the same connection while the notice is still going
 * on.
 */
package com.belritia.arrow.core.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceConnectionTest {

    /** A screen whose bind listener binds again (as login does) must not break the others' notice of the bind. */
    @Test
    public void aListenerThatBindsAgainWhileNotifiedLetsTheOthersBeNotified() {
        // One-element arrays let the local class raise the count and reach a connection that is
        // created after the class.
        final int[] notified = new int[1];
        final ArrowIMServiceConnection[] conn = new ArrowIMServiceConnection[1];
        class BindsAgain implements ProcessListener {
            @Override
            public void onSuccess() {
                notified[0]++;
                conn[0].setListener(new ProcessListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFaild() {
                    }
                });
            }

            @Override
            public void onFaild() {
            }
        }
        // One listener is given to the constructor and one is added with setListener, and each
        // adds a further listener when it is told.
        conn[0] = new ArrowIMServiceConnection(RuntimeEnvironment.getApplication(), false, new BindsAgain());
        conn[0].setListener(new BindsAgain());
        conn[0].onServiceConnected(null, null);
        // Draining the main looper runs any notice posted to it before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the two original listeners count. The listeners added during the notice do nothing,
        // so 2 means neither original was skipped.
        assertEquals(2, notified[0]);
    }
}
