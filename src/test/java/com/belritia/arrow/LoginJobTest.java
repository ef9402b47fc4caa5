/*
 * Walks one account through the SDK's login cycle against the server StandIn starts. A wrong
 * password is refused and leaves the user offline, and the right one connects. The friend sync
 * that follows login is awaited, logout takes the user offline, and a fresh bind lets a second
 * user log in. All steps share one bound service, and each waits for the asynchronous effect of
 * the step before it.
 */
package com.belritia.arrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.buf.db.UserMemoryManager;
import com.belritia.arrow.core.message.login.LoginOutParams;
import com.belritia.arrow.core.message.login.LoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends StandIn {

    @Test
    public void wrongPasswordIsRefusedRightOneLogsInAndLogoutEndsTheSession() throws Exception {
        // Registering before the login call means the refusal, which arrives asynchronously, is
        // already being collected when it comes.
        Events refused = Events.register(app, 1001, "000000");
        ImHost.login(app, 1001, "000000");
        assertEquals(LoginResult.PASSWORD_ERROR, refused.await(LoginResult.class));
        assertFalse(server.getHub().isOnline(1001));

        login(1001, "111111");
        assertTrue(server.getHub().isOnline(1001));
        assertEquals(ArrowClient.ConnectionStatusListener.CONNECT_ON_WORKING,
                ArrowClient.getConnectionStatus(app, ImHost.APP_ID, 1001));

        // the friends the server syncs after login have arrived before the user logs out
        Events.await("1001's friends synced", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return UserMemoryManager.instance().loadFriendList(app, 1001).size() == 3;
            }
        });
        // Lets the database writes queued by the sync finish before logout changes the session.
        ImHost.awaitIdle();
        LoginOutParams out = new LoginOutParams();
        out.setAppId(ImHost.APP_ID);
        out.setCurrentUserId(1001);
        assertTrue(ArrowClient.logout(app, out, true));
        // The server learns of the logout asynchronously, so the offline state is polled rather
        // than asserted at once.
        Events.await("1001 offline", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.getHub().isOnline(1001);
            }
        });

        // As LoginAct after a logout: bind again and log in as somebody else.
        ArrowClient.bindService(app, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ArrowClient.isBindedService(app));
        login(1002, "222222");
        assertTrue(server.getHub().isOnline(1002));
        assertFalse(server.getHub().isOnline(1001));
    }
}
