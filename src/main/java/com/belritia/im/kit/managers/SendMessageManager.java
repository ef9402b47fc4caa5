/*
 * Static helpers that send, resend and store chat messages by handing the work to MessageOperator,
 * MessageManager and InfoMemoryManager. Each send method uses its boolean flag to pick the group
 * or one-to-one operator call. It passes the current wall-clock time and returns the id the
 * operator hands back. A ServiceNotBindException is caught and printed rather than rethrown, so a
 * send that hits it returns 0 and a resend or save simply does nothing. Outgoing custom records
 * are saved through MessageManager, and received custom messages are built here and put into
 * InfoMemoryManager.
 */
package com.belritia.im.kit.managers;

import android.content.Context;

import com.belritia.arrow.core.MemoryParamException;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.InfoMemoryManager;
import com.belritia.arrow.core.buf.db.MessageManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.client.MessageOperator;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.interfac.SendCustomMessageCallBack;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.im.kit.utils.LogUtils;

public class SendMessageManager {

    private static final String TAG = "SendMessageManager";

    /**
     * The isGroupMsg flag chooses between sendGroupMessage and sendMessage. Both calls get
     * targetId in the same position, along with two null arguments and the chosen format.
     */
    public static long sendMessage(Context context, int userId, int targetId, String content, boolean isGroupMsg,
                                   MessageFormat format) {
        // Stays 0 when the service is not bound, and that 0 is what the caller gets back.
        long messageId = 0;
        try {
            if (isGroupMsg) {
                messageId = MessageOperator.sendGroupMessage(context, userId, targetId, null, null, System.currentTimeMillis(), content,
                        format);
            } else {
                messageId = MessageOperator.sendMessage(context, userId, targetId, null, null, System.currentTimeMillis(), content,
                        format);
            }
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
        }
        return messageId;
    }

    /**
     * Branches the same way as sendMessage, but no MessageFormat is passed. The callback is handed
     * to the operator and is not invoked here.
     */
    public static long sendCustomMessage(Context context, int userId, int targetId, String content, boolean isGroupMsg, SendCustomMessageCallBack callBack) {
        long messageId = 0;
        try {
            if (isGroupMsg) {
                messageId = MessageOperator.sendGroupCustomMessage(context, userId, targetId, System.currentTimeMillis(), content, callBack);
            } else {
                messageId = MessageOperator.sendCustomMessage(context, userId, targetId, System.currentTimeMillis(), content, callBack);
            }
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
        }
        return messageId;
    }

    /**
     * A null info is logged and ignored. The save code returned by MessageManager is only written
     * to the log and never returned, so the caller gets no result.
     */
    public static void saveSendCustomChatInfo(Context context, ChatInfo info) {
        int saveCode = 0;
        if (null == info) {
            LogUtils.e(TAG, "-------------- chatInfo == null ------------------");
            return;
        }
        try {
            saveCode = MessageManager.instance().saveMessage(context, info);
            LogUtils.e(TAG, "---------------------saveCode------------------- " + saveCode);
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存接收到的自定义消息
     *
     * @param chatMessageId   客户端消息id
     * @param serverMessageId 服务器消息id
     * @param sourceId        发送人id
     * @param userId          接收人id
     * @param messageFormat   消息类型
     * @param content         消息内容
     */
    public static void saveReceiveCustomChatInfo(Context context, int userId, long chatMessageId, long serverMessageId, int sourceId,
                                                 int groupId, MessageFormat messageFormat, String content) {
        // Direction is decided by comparing ids. With userId 5 and sourceId 9, the record is
        // incoming for user 5 from friend 9. With both ids equal to 5, it is stored as an outgoing
        // message of user 5 with send status 1 and friend id 5.
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setServerMessageId(serverMessageId);
        chatInfo.setGroupId(groupId);
        chatInfo.setFriendId(sourceId);
        if (userId != sourceId) {
            chatInfo.setComing(true);
            chatInfo.setCurrentUserId(userId);
            chatInfo.setFriendId(sourceId);
        } else {
            chatInfo.setComing(false);
            chatInfo.setCurrentUserId(sourceId);
            chatInfo.setSendStatus(1);
        }

        chatInfo.setMessageFormat(messageFormat);
        // The timestamp is the local time this record is built, not a time taken from the message.
        chatInfo.setMillis(System.currentTimeMillis());
        chatInfo.setContent(content);
        try {
            // The true flag is passed through to putChatInfo unchanged. A MemoryParamException is
            // printed and not rethrown.
            InfoMemoryManager.instance().putChatInfo(context, chatInfo, true);
        } catch (MemoryParamException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param groupId 群id
     */
    public static long sendGroupAtMessage(Context context, int userId, int groupId, String content) {
        // @-messages exist only in a group variant, so there is no group flag. The id stays 0 if
        // the service is not bound.
        long messageId = 0;
        try {
            messageId = MessageOperator.sendGroupAtMessage(context, userId, groupId, null, null, System.currentTimeMillis(), content);
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
        }
        return messageId;
    }


    /**
     * Sends a file given by its absolute path fileAbs, choosing the group or one-to-one call by
     * isGroupMsg. The HTTP listener callback is passed through to the operator.
     */
    public static long sendByteMessage(Context context, int userId, int targetId, MessageFormat messageFormat,
                                       String fileAbs, boolean isGroupMsg, ArrowHttpProcessListener<String> callback) {
        long messageId = 0;
        try {
            if (isGroupMsg) {
                messageId = MessageOperator.sendGroupByteMessage(context, userId, targetId, null, null, System.currentTimeMillis(),
                        messageFormat, fileAbs, callback);
            } else {
                messageId = MessageOperator.sendByteMessage(context, userId, targetId, null, null, System.currentTimeMillis(),
                        messageFormat, fileAbs, callback);
            }
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
        }
        return messageId;
    }

    /**
     * Resends the message identified by chatMessageId with a fresh timestamp. The operator takes
     * isGroupMsg before content, which differs from this method's parameter order.
     */
    public static void reSendMessage(Context context, long chatMessageId, int userId, int targetId, String content, boolean isGroupMsg) {
        try {
            MessageOperator.reSendMessage(context, chatMessageId, userId, targetId, isGroupMsg, content, System.currentTimeMillis());
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
        }
    }

    /**
     * The operator takes isGroup before chatMessageId, which differs from this method's parameter
     * order, so keep the mapping when editing. A fresh timestamp is added.
     */
    public static void reSendByteMessage(Context context, int userId, int targetId, long chatMessageId, String content, MessageFormat messageFormat,
                                         boolean isGroup, ArrowHttpProcessListener<String> callback) {
        try {
            MessageOperator.reSendByteMessage(context, userId, targetId, isGroup, chatMessageId, content, messageFormat, System.currentTimeMillis(),
                    callback);
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
        }
    }

}
