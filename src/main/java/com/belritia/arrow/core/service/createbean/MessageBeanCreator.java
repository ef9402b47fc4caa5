/*
 * Builds the two objects needed to send a chat message: a ChatInfo record for local storage and an
 * ArrowMessage request. Each branches on isGroup to put the same target id into either a friend id
 * or a group id.
 */
package com.belritia.arrow.core.service.createbean;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.base.ArrowMessage;

public class MessageBeanCreator
{

    /**
     * Produces an outgoing record: the target becomes the friend id for single chat or the group
     * id for group chat, and the remaining fields are copied as given.
     */
    public static ChatInfo createChatInfo(int currentUserId, int targetId, boolean isGroup, long timestampMillis,
            String content, String fileUrlContent, MessageFormat messageFormat)
    {
        ChatInfo chatInfo = new ChatInfo();
        if (!isGroup)
        {
            chatInfo.setFriendId(targetId);
        }
        else
        {
            chatInfo.setGroupId(targetId);
        }
        chatInfo.setCurrentUserId(currentUserId);
        chatInfo.setMessageFormat(messageFormat);
        chatInfo.setContent(content);
        chatInfo.setFileUrlContent(fileUrlContent);
        chatInfo.setMillis(timestampMillis);
        // Marked as not coming in and with send status 0, whereas the processors mark a message
        // from the current user with status 1.
        chatInfo.setComing(false);
        chatInfo.setSendStatus(0);
        return chatInfo;
    }

    public static ArrowMessage createArrowMessage(int currentUserId, int targetId, boolean isGroup,
            long timestampMillis, String content, MessageFormat messageFormat, long chatMessageId)
    {
        ArrowMessage arrowMessage = null;
        if (!isGroup)
        {
            // The one chatMessageId is written as both the chat and the server message id. The
            // target goes to setUserId here and to setGroupId in the group branch.
            arrowMessage = new SendMessageRequest();
            ((SendMessageRequest) arrowMessage).setChatMessageId(chatMessageId);
            ((SendMessageRequest) arrowMessage).setServerMessageId(chatMessageId);
            ((SendMessageRequest) arrowMessage).setMessageContent(content);
            ((SendMessageRequest) arrowMessage).setMessageFormat(messageFormat);
            ((SendMessageRequest) arrowMessage).setUserId(targetId);
        }
        else
        {
            arrowMessage = new SendGroupMessageRequest();
            ((SendGroupMessageRequest) arrowMessage).setChatMessageId(chatMessageId);
            ((SendGroupMessageRequest) arrowMessage).setServerMessageId(chatMessageId);
            ((SendGroupMessageRequest) arrowMessage).setMessageContent(content);
            ((SendGroupMessageRequest) arrowMessage).setMessageFormat(messageFormat);
            ((SendGroupMessageRequest) arrowMessage).setGroupId(targetId);
        }
        return arrowMessage;
    }

}
