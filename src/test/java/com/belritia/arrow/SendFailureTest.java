/*
 * Tests how the SDK reports messages it could not deliver. One test points the SDK's TCP
 * connection at a server that grants the login and then stays silent. It checks that only a
 * message older than a minute is failed. The other test unbinds the service and checks that both a
 * direct and a group message are reported failed with their request ids. Failures arrive as SDK
 * events, collected by the Events object that login returns.
 */
package com.belritia.arrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.client.MessageOperator;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.SendGroupMessageResponse;
import com.belritia.arrow.core.message.SendMessageResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class SendFailureTest extends StandIn {

    /** An IM server that accepts every login and then never acknowledges anything. */
    private static ServerSocket silentServer() throws Exception {
        // Port 0 picks a free loopback port. The thread accepts a single connection, so only one
        // login is ever served.
        final ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket s = server.accept();
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    while (true) {
                        int len = in.readUnsignedShort();
                        int cmd = in.readUnsignedShort();
                        byte[] body = new byte[len - 4];
                        in.readFully(body);
                        // Only logins get a reply; every other frame is read and ignored, so
                        // nothing is acknowledged.
                        if (cmd == 0x0101) {
                            // The reply is 12 bytes: the 4-byte header, the result int 0, and the
                            // first four bytes of the request body echoed back.
                            out.writeShort(12);
                            out.writeShort(0x0102);
                            out.writeInt(0);
                            out.write(body, 0, 4);
                        }
                    }
                } catch (Exception closed) {
                    // test over
                }
            }
        });
        t.setDaemon(true);
        t.start();
        return server;
    }

    @Test
    public void anUnackedMessageFailsOnceAMinuteOldAndNotBefore() throws Exception {
        ServerSocket silent = silentServer();
        try {
            // Only the TCP address moves to the silent server; HTTP and file calls still go to the
            // StubServer.
            ImHost.configure(app, "127.0.0.1", silent.getLocalPort(), server.getHttpPort(), server.getFilePort());
            Events me = login(1001, "111111");
            long now = System.currentTimeMillis();
            MessageOperator.sendMessage(app, 1001, 1002, null, null, now, "新消息", MessageFormat.TEXT);
            MessageOperator.sendGroupMessage(app, 1001, 5001, null, null, now, "新群消息", MessageFormat.TEXT);
            // A resend carries the original send time: this one was first sent 55 s ago.
            MessageOperator.reSendMessage(app, 4242L, 1001, 1002, false, "旧消息", now - 55000);

            // The resend reaches a minute of age about 5 s later, when the two new messages are
            // only about 5 s old. So the first failure reported must be for 4242, with result 1.
            SendMessageResponse failed = me.await(SendMessageResponse.class);
            assertEquals(1, failed.getResult());
            assertEquals(4242L, failed.getSendMessageRequestId());
            // The check that failed the old message found the new ones under a minute old.
            Thread.sleep(500);
            // The extra half second and looper run let any later failure reports arrive before
            // counting. Exactly one direct failure and no group failure then shows the new
            // messages were not failed early.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, me.all(SendMessageResponse.class).size());
            assertTrue(me.all(SendGroupMessageResponse.class).isEmpty());
        } finally {
            silent.close();
        }
    }

    @Test
    public void aMessageSentWhileTheServiceIsNotBoundIsReportedFailed() throws Exception {
        Events me = login(1001, "111111");
        // The service is unbound after login, so the sends below cannot reach it. StandIn's
        // cleanup binds again before settling.
        ArrowClient.unBindService(app);
        long id = MessageOperator.sendMessage(app, 1001, 1002, null, null, System.currentTimeMillis(), "你好",
                MessageFormat.TEXT);
        long groupId = MessageOperator.sendGroupMessage(app, 1001, 5001, null, null, System.currentTimeMillis(), "大家好",
                MessageFormat.TEXT);
        SendMessageResponse failed = me.await(SendMessageResponse.class);
        assertTrue(failed.getResult() != 0);
        // Each failure must carry the request id its own send returned: sendMessage's for the
        // direct one, sendGroupMessage's for the group one.
        assertEquals(id, failed.getSendMessageRequestId());
        SendGroupMessageResponse groupFailed = me.await(SendGroupMessageResponse.class);
        assertTrue(groupFailed.getResult() != 0);
        assertEquals(groupId, groupFailed.getSendMessageRequestId());
    }
}
