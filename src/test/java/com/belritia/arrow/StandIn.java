package com.belritia.arrow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.buf.InfoMemoryManager;
import com.belritia.arrow.core.message.login.LoginResult;

import org.junit.After;
import org.junit.Before;

import stubserver.StubServer;

/** Each test: the stand-in IM server on free loopback ports and the SDK's service bound to it. */
public abstract class StandIn {
    protected StubServer server;
    protected Application app;

    @Before
    public void startServerAndBind() {
        server = StubServer.start("127.0.0.1", 0, 0, 0);
        app = ImHost.bind();
        ImHost.configure(app, "127.0.0.1", server.getTcpPort(), server.getHttpPort(), server.getFilePort());
    }

    @After
    public void stopServiceAndServer() throws Exception {
        if (!ArrowClient.isBindedService(app)) {
            ArrowClient.bindService(app, null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ImHost.settle(app);
        // The next test is a new app process: its login reloads the SDK's memory from its own store.
        InfoMemoryManager.instance().setInitialize(false);
        server.stop();
    }

    /** Logs in through the SDK and waits for the reported success. */
    protected Events login(int userId, String plainPassword) throws Exception {
        Events events = Events.register(app, userId, plainPassword);
        ImHost.login(app, userId, plainPassword);
        org.junit.Assert.assertEquals(LoginResult.LOGIN_SUCCESS, events.await(LoginResult.class));
        return events;
    }
}
