/*
 * End-to-end test of one-to-one text chat against the test server. User 1001 logs in through the
 * SDK and peer 1002 logs in directly over TCP, and a message goes each way. The test then checks
 * the frame the peer gets, the send ack, the incoming request and the two rows the local store
 * keeps. The store is written asynchronously, so it is polled before it is read.
 */
package com.belritia.arrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belritia.arrow.core.buf.db.MessageManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.client.MessageOperator;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.SendMessageResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class ChatJobTest extends StandIn {

    /** The chat of 1001 with a friend as ChatFrag loads it, oldest first. */
    private List<ChatInfo> chatWith(int friendId) throws Exception {
        // The upper time bound is a minute ahead, so messages stored a moment ago fall inside it.
        return MessageManager.instance().LoadMessageWithLastRecord(app, 1001, friendId, null,
                System.currentTimeMillis() + 60000, -20, false, false);
    }

    @Test
    public void textIsSentAckedAndAnswerReceivedBothStored() throws Exception {
        Events me = login(1001, "111111");
        Peer li = Peer.login("127.0.0.1", server.getTcpPort(), 1002, State.md5("222222"));

        // id is the SDK's id for this send; the ack must echo it as getSendMessageRequestId.
        long id = MessageOperator.sendMessage(app, 1001, 1002, null, null, System.currentTimeMillis(), "你好",
                MessageFormat.TEXT);
        // Fields as read here: recipient 1002, sender 1001, a long that is skipped, the format as
        // a short, then the text.
        Peer.Frame delivered = li.await(0x0401);
        assertEquals(1002, delivered.readInt());
        assertEquals(1001, delivered.readInt());
        delivered.readLong();
        assertEquals(MessageFormat.TEXT.getValue(), delivered.readShort());
        assertEquals("你好", delivered.str());
        SendMessageResponse ack = me.await(SendMessageResponse.class);
        assertEquals(0, ack.getResult());
        assertEquals(id, ack.getSendMessageRequestId());

        li.sendMessage(1001, MessageFormat.TEXT, "收到");
        SendMessageRequest in = me.await(SendMessageRequest.class);
        assertEquals(1002, in.getSourceId());
        assertEquals("收到", in.getMessageContent());

        // Storing is asynchronous, so poll until there are two rows and the first has send status
        // 1.
        Events.await("both messages stored, the sent one marked sent", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                List<ChatInfo> chat = chatWith(1002);
                return chat.size() == 2 && chat.get(0).getSendStatus() == 1;
            }
        });
        // Order follows chatWith, oldest first: the sent text, not incoming, then the reply,
        // incoming.
        List<ChatInfo> chat = chatWith(1002);
        assertEquals("你好", chat.get(0).getContent());
        assertFalse(chat.get(0).isComing());
        assertEquals("收到", chat.get(1).getContent());
        assertTrue(chat.get(1).isComing());
    }
}
