package com.belritia.xxjcy.model.IM.common;

import android.content.Context;

import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.client.MessageOperator;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.message.MessageFormat;

/**
 * Static wrappers around MessageOperator. Each picks the group or one-to-one call from isGroup,
 * stamps the current System.currentTimeMillis(), and passes null for the same two parameters. Each
 * catches ServiceNotBindException and only prints its stack trace. The send methods return the
 * message id from MessageOperator, or 0 if that exception was thrown; the resend methods reuse an
 * existing id and return nothing.
 */
public class SendMessageManager {

    public static long sendMessage(Context context, int userId, int targetId, String content, boolean isGroup, MessageFormat messageFormat) {
        // Stays 0 when ServiceNotBindException is thrown, so a caller receives 0 instead of an
        // exception.
        long chatMessageId = 0;
        try {

            // isGroup chooses sendGroupMessage over sendMessage; the argument list is the same for
            // both.
            if (isGroup) {
                chatMessageId = MessageOperator.sendGroupMessage(
                        context,
                        userId,
                        targetId,
                        null,
                        null,
                        System.currentTimeMillis(),
                        content,
                        messageFormat);
            } else {
                chatMessageId = MessageOperator.sendMessage(
                        context,
                        userId,
                        targetId,
                        null,
                        null,
                        System.currentTimeMillis(),
                        content,
                        messageFormat);
            }
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
        }
        return chatMessageId;
    }

    /**
     * There is no isGroup flag here; @-messages go only through the group call.
     */
    public static long sendGroupAtMessage(Context context, int userId, int targetId, String content) {
        long chatMessageId = 0;
        try {
            chatMessageId = MessageOperator.sendGroupAtMessage(
                    context,
                    userId,
                    targetId,
                    null,
                    null,
                    System.currentTimeMillis(),
                    content);
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
        }
        return chatMessageId;
    }

    /**
     * The file path and callBack are passed straight to MessageOperator; the id it returns is
     * passed back, or 0 on ServiceNotBindException.
     */
    public static long sendByteMessage(Context context, int userId, int targetId, MessageFormat messageFormat, String fileAbsolutePath, boolean isGroup, ArrowHttpProcessListener<String> callBack) {
        long chatMessageId = 0;
        try {

            if (isGroup) {
                chatMessageId = MessageOperator.sendGroupByteMessage(
                        context,
                        userId,
                        targetId,
                        null,
                        null,
                        System.currentTimeMillis(),
                        messageFormat,
                        fileAbsolutePath,
                        callBack);
            } else {
                chatMessageId = MessageOperator.sendByteMessage(
                        context,
                        userId,
                        targetId,
                        null,
                        null,
                        System.currentTimeMillis(),
                        messageFormat,
                        fileAbsolutePath,
                        callBack);
            }
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
        }
        return chatMessageId;
    }

    /**
     * A resend reuses the given chatMessageId with a fresh timestamp and passes isGroup to
     * MessageOperator instead of branching on it here.
     */
    public static void reSendMessage(Context context, long chatMessageId, int userId, int targetId, String content, boolean isGroup) {
        try {
            MessageOperator.reSendMessage(context,
                    chatMessageId,
                    userId,
                    targetId,
                    isGroup,
                    content,
                    System.currentTimeMillis());
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
        }
    }

    public static void reSendByteMessage(Context context, int userId, int targetId, long chatMessageId, String fileAbsolutePath, MessageFormat messageFormat, boolean isGroup, ArrowHttpProcessListener<String> callBack) {
        try {
            // The order differs from the send method: userId, targetId, isGroup, then
            // chatMessageId, then the file path and format, then the timestamp and callBack.
            MessageOperator.reSendByteMessage(context, userId, targetId, isGroup, chatMessageId, fileAbsolutePath, messageFormat, System.currentTimeMillis(), callBack);
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
        }
    }

}
