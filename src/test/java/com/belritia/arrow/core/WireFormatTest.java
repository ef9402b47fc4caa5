/*
 * Checks the IM protocol's binary frames and JSON messages. In every frame built here, the first
 * short holds the whole frame length and the second short holds the command id; the fields follow
 * in the order the ByteBuffer writes them. MessageFactory.createFromBytes picks a message class
 * from the command id and decodes the body, and toBytes writes a message back. Some tests compare
 * decoded fields, while others compare whole byte arrays to show that a decode and re-encode keeps
 * every byte. JsonMessageFactory.createMessage picks the class from a numeric commandId in JSON.
 */
package com.belritia.arrow.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belritia.arrow.core.factory.JsonMessageFactory;
import com.belritia.arrow.core.factory.MessageFactory;
import com.belritia.arrow.core.message.SendGroupMessageResponse;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.SendMessageResponse;
import com.belritia.arrow.core.message.UnknownMessage;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.info.friend.ReceiveUserIdListRequest;
import com.belritia.arrow.core.message.info.group.ReceiveGroupInfoRequest;
import com.belritia.arrow.core.message.info.group.ReceiveGroupMemberListResponse;
import com.belritia.arrow.core.message.info.group.SendGetGroupMemberListRequest;
import com.belritia.arrow.core.message.login.SecondLoginRequest;
import com.belritia.arrow.core.message.login.SecondLoginResponse;
import com.belritia.arrow.core.message.notify.group.AddGroupResponse;
import com.belritia.arrow.core.message.user.UserInfoUpdateRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WireFormatTest {

    @Test
    public void loginRequestDecodesBackToItsFields() {
        SecondLoginRequest request = new SecondLoginRequest();
        request.setUserId(1001);
        request.setKey("e10adc3949ba59abbe56e057f20f883e");
        request.setNeedReplaceOtherUser((short) 1);
        request.setAppId((short) 530);
        request.setSubAppId((short) 2);
        request.setDeviceType((short) 1);
        // Non-ASCII text checks that the string's encoded length and its bytes both survive the
        // round trip.
        request.setDeviceToken("设备-token");
        byte[] frame = request.toBytes();
        // The login request is command 0x0101, and the first short of the frame equals the frame's
        // own length.
        assertEquals(0x0101, MessageFactory.getCommandId(frame));
        assertEquals(frame.length, ByteBuffer.wrap(frame).getShort(0));

        SecondLoginRequest decoded = new SecondLoginRequest();
        // Decoding by hand takes two calls: processHeader on the frame, then fromBytes, which must
        // return true.
        decoded.processHeader(frame);
        assertTrue(decoded.fromBytes(frame));
        assertEquals(1001, decoded.getUserId());
        assertEquals("e10adc3949ba59abbe56e057f20f883e", decoded.getKey());
        assertEquals(1, decoded.getNeedReplaceOtherUser());
        assertEquals(530, decoded.getAppId());
        assertEquals(2, decoded.getSubAppId());
        assertEquals(1, decoded.getDeviceType());
        assertEquals("设备-token", decoded.getDeviceToken());
    }

    @Test
    public void serverLoginReplyIsReadAndUnknownCommandsBecomeUnknownMessages() {
        // The 12 bytes are length 12, command 0x0102, an int result of 2 and user id 1001. A
        // result of 2 must read as LoginResult.PASSWORD_ERROR.
        ByteBuffer reply = ByteBuffer.allocate(12).putShort((short) 12).putShort((short) 0x0102).putInt(2).putInt(1001);
        ArrowMessage message = MessageFactory.createFromBytes(reply.array());
        assertTrue(message instanceof SecondLoginResponse);
        assertEquals(1001, ((SecondLoginResponse) message).getUserId());
        assertEquals(com.belritia.arrow.core.message.login.LoginResult.PASSWORD_ERROR, ((SecondLoginResponse) message).getResult());

        // This frame is well formed but carries command 0x7777, which maps to no class, so it must
        // still decode, as an UnknownMessage.
        ByteBuffer unknown = ByteBuffer.allocate(6).putShort((short) 6).putShort((short) 0x7777).putShort((short) 1);
        assertTrue(MessageFactory.createFromBytes(unknown.array()) instanceof UnknownMessage);
        // A frame too short to hold a command id is dropped.
        assertEquals(null, MessageFactory.createFromBytes(new byte[]{0, 2}));
    }

    @Test
    public void memberListReplyInJsonIsReadAsTheReply() {
        // In JSON, command 806 gives a ReceiveGroupMemberListResponse that keeps the requestId
        // from the text.
        ArrowMessage message = JsonMessageFactory.createMessage("{\"commandId\":806,\"requestId\":7}");
        assertTrue(message instanceof ReceiveGroupMemberListResponse);
        assertEquals(7, ((ReceiveGroupMemberListResponse) message).getRequestId());
    }

    @Test
    public void friendIdPushInJsonKeepsItsIds() {
        // The friendIdList array becomes a List of Integer in the same order.
        ArrowMessage message = JsonMessageFactory.createMessage("{\"commandId\":521,\"friendIdList\":[5,6]}");
        assertEquals(Arrays.asList(5, 6), ((ReceiveUserIdListRequest) message).getFriendIdList());
    }

    @Test
    public void messageAckIsWrittenAsTheServerSendsIt() {
        // The 32 bytes are length, command 0x0402, an int 0, then three longs: 55, the time
        // 1700000000000 and send request id 9. Re-encoding must give back these exact bytes, so
        // toBytes writes the fields in this order.
        byte[] ack = ByteBuffer.allocate(32).putShort((short) 32).putShort((short) 0x0402).putInt(0).putLong(55)
                .putLong(1700000000000L).putLong(9).array();
        SendMessageResponse response = (SendMessageResponse) MessageFactory.createFromBytes(ack);
        assertEquals(1700000000000L, response.getDateTime());
        assertEquals(9, response.getSendMessageRequestId());
        assertArrayEquals(ack, response.toBytes());
    }

    @Test
    public void groupMessageAckIsWrittenAsTheServerSendsIt() {
        // Like the single-chat ack, but 36 bytes long, because an int 7 follows the leading int
        // and pushes the three longs four bytes further on.
        byte[] ack = ByteBuffer.allocate(36).putShort((short) 36).putShort((short) 0x0404).putInt(0).putInt(7)
                .putLong(55).putLong(1700000000000L).putLong(9).array();
        SendGroupMessageResponse response = (SendGroupMessageResponse) MessageFactory.createFromBytes(ack);
        assertEquals(1700000000000L, response.getDateTime());
        assertEquals(9, response.getSendMessageRequestId());
        assertArrayEquals(ack, response.toBytes());
    }

    @Test
    public void groupShieldPushIsAnsweredWithTheGroupShieldReply() {
        // Push 0x0339 is 18 bytes: length, command, long 5, int 7 and short 1. Its reply must be
        // exactly 12 bytes: length, command 0x0340 and the same long 5, with the int and the short
        // not echoed.
        byte[] push = ByteBuffer.allocate(18).putShort((short) 18).putShort((short) 0x0339).putLong(5).putInt(7)
                .putShort((short) 1).array();
        ArrowResponse reply = ((ArrowRequest) MessageFactory.createFromBytes(push)).createResponse();
        assertArrayEquals(ByteBuffer.allocate(12).putShort((short) 12).putShort((short) 0x0340).putLong(5).array(),
                reply.toBytes());
    }

    @Test
    public void addGroupReplyDecodesBackToItsFields() {
        AddGroupResponse response = new AddGroupResponse();
        response.setRequestId(9);
        response.setResult(1);
        response.setGroupId(7);
        // The frame comes from toBytes, so the command id that toBytes writes has to map back to
        // AddGroupResponse in the factory.
        AddGroupResponse decoded = (AddGroupResponse) MessageFactory.createFromBytes(response.toBytes());
        assertEquals(9, decoded.getRequestId());
        assertEquals(1, decoded.getResult());
        assertEquals(7, decoded.getGroupId());
    }

    @Test
    public void userInfoPushIsWrittenAsTheServerSendsIt() {
        // 41 = 2 + 2 + 8 + 4 + (2 + 4) + (2 + 5) + 4 + 8: each string is a short byte length
        // followed by its bytes, and the frame ends with an int and a long.
        byte[] push = ByteBuffer.allocate(41).putShort((short) 41).putShort((short) 0x0107).putLong(5).putInt(1001)
                .putShort((short) 4).put("Wang".getBytes()).putShort((short) 5).put("a.png".getBytes()).putInt(1002)
                .putLong(1700000000000L).array();
        UserInfoUpdateRequest request = (UserInfoUpdateRequest) MessageFactory.createFromBytes(push);
        assertEquals("Wang", request.getSourceName());
        assertEquals("a.png", request.getSourceIcon());
        assertArrayEquals(push, request.toBytes());
    }

    @Test
    public void longTextMessageDecodesBackToItsFields() {
        StringBuilder text = new StringBuilder();
        // The content is 11000 copies of one CJK character. In UTF-8 that alone is 33000 bytes,
        // above 32767, the largest signed short, yet the text must come back unchanged.
        for (int i = 0; i < 11000; i++) {
            text.append('字');
        }
        SendMessageRequest request = new SendMessageRequest();
        request.setUserId(1002);
        request.setSourceId(1001);
        request.setServerMessageId(55);
        request.setMessageFormat(MessageFormat.TEXT);
        request.setMessageContent(text.toString());
        request.setChatRecordReceiveTime(1700000000000L);
        SendMessageRequest decoded = (SendMessageRequest) MessageFactory.createFromBytes(request.toBytes());
        assertEquals(text.toString(), decoded.getMessageContent());
        assertEquals(1700000000000L, decoded.getChatRecordReceiveTime());
    }

    @Test
    public void groupFramesCutToTheirHeaderAreRejected() {
        // Each array is only a 4-byte header: length 4 and commands 0x0321, 0x0326 and 0x0317.
        // With no body, fromBytes must return false.
        assertFalse(new SendGetGroupMemberListRequest().fromBytes(new byte[]{0, 4, 3, 0x21}));
        assertFalse(new ReceiveGroupMemberListResponse().fromBytes(new byte[]{0, 4, 3, 0x26}));
        assertFalse(new ReceiveGroupInfoRequest().fromBytes(new byte[]{0, 4, 3, 0x17}));
    }
}
