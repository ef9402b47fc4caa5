package com.belritia.arrow.core.client;

import android.content.Context;

import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.httprequest.GroupInterfaceProcessor;
import com.belritia.arrow.core.httprequest.UserInterfaceProcessor;
import com.belritia.arrow.core.httprequest.request.group.GetGroupChatHistoryChatRecordRequest;
import com.belritia.arrow.core.httprequest.request.user.GetSingleChatHistoryChatRecordRequest;
import com.belritia.arrow.core.interfac.SendCustomMessageCallBack;
import com.belritia.arrow.core.message.ClientSendCustomMessageRequest;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.idcreator.MessageIdCreator;
import com.belritia.arrow.core.service.ProcessorManager;
import com.belritia.arrow.im.common.log.ArrowImLog;

import java.util.List;

import org.xutils.common.Callback;

/**
 * 消息操作相关类
 *
 */
public class MessageOperator {

    /**
     * 发送客户端自定义消息
     * @return 消息Id
     * @throws ServiceNotBindException
     */
    public static long SendClientCustomMessage(Context context,
                                               int sourceId,
                                               int targetId,
                                               short customServerId,
                                               short messageFormat,
                                               byte[] messageContent) throws ServiceNotBindException {
        ClientSendCustomMessageRequest request = new ClientSendCustomMessageRequest();
        request.setMessageFormat(messageFormat);
        // Send time is taken from the device clock here, whereas the other send methods take it
        // from the caller.
        request.setSendTime(System.currentTimeMillis());
        request.setMessageContent(messageContent);
        request.setSourceId(sourceId);
        request.setCustomServerId(customServerId);
        // The returned value is the id set here from MessageIdCreator, not one assigned later by
        // the send.
        request.setMessageId(MessageIdCreator.instance().createId());
        // No processor for this context means the service is not bound. Throwing here stops the
        // send, and the caller gets no id.
        if (ProcessorManager.instance().getProcessor(context) == null) {
            throw new ServiceNotBindException();
        }
        new TCPMessageProcessor(context).sendMessage(request);
        return request.getMessageId();
    }


    /**
     * 给指定的对象发送一条消息
     *
     * @param context          上下文
     * @param userID           当前用户的ID
     * @param targetID         消息发送目标ID 群或者项目ID
     * @param targetName       目标名称 群或者人的昵称
     * @param targetIcon       目标头像
     * @param sendMessageTime  消息发送的时间
     * @param sendContent      消息内容
     * @param messageFormat    消息格式 文本 图片 文件
     */
    public static long sendMessage(Context context, int userID,
                                   int targetID,
                                   String targetName,
                                   String targetIcon,
                                   long sendMessageTime,
                                   String sendContent,
                                   MessageFormat messageFormat) throws ServiceNotBindException {
        // Every send method checks for a bound processor first and throws ServiceNotBindException
        // instead of sending.
        if (ProcessorManager.instance().getProcessor(context) == null) {
            throw new ServiceNotBindException();
        }
        // false marks a single chat. sendGroupMessage passes true with otherwise the same
        // arguments, and both pass null in the slot before the format.
        return new TCPMessageProcessor(context).sendMessage(context, userID, targetID, targetName, targetIcon, false, sendMessageTime, sendContent, null, messageFormat);
    }


    /**
     * 给指定的对象发送自定义消息
     *
     * @param context          上下文
     * @param userID           当前用户的ID
     * @param targetID         消息发送目标ID 群或者项目ID
     * @param sendMessageTime  消息发送的时间
     * @param messageContent   消息内容
     * @param callBack         自定义回调方法
     */
    public static long sendCustomMessage(Context context, int userID,
                                         int targetID,
                                         long sendMessageTime,
                                         String messageContent,
                                         SendCustomMessageCallBack callBack) throws ServiceNotBindException {
        if (ProcessorManager.instance().getProcessor(context) == null) {
            throw new ServiceNotBindException();
        }
        // Content is always sent as CUSTOM_JSON, and false marks a single chat target.
        return new TCPMessageProcessor(context).sendCustomMessage(context, userID, targetID, false, sendMessageTime, messageContent, null, MessageFormat.CUSTOM_JSON, callBack);
    }


    /**
     * 给指定的群聊发送自定义消息
     *
     * @param context          上下文
     * @param userID           当前用户的ID
     * @param groupID          群的ID
     * @param sendMessageTime  消息发送的时间
     * @param messageContent   消息内容
     * @param callBack         自定义回调方法
     */
    public static long sendGroupCustomMessage(Context context, int userID,
                                              int groupID,
                                              long sendMessageTime,
                                              String messageContent,
                                              SendCustomMessageCallBack callBack) throws ServiceNotBindException {
        if (ProcessorManager.instance().getProcessor(context) == null) {
            throw new ServiceNotBindException();
        }
        // Same as sendCustomMessage, except that true marks a group target.
        return new TCPMessageProcessor(context).sendCustomMessage(context, userID, groupID, true, sendMessageTime, messageContent, null, MessageFormat.CUSTOM_JSON, callBack);
    }


    /**
     * 给指定的对象发送二进制数据
     *
     * @param context          上下文
     * @param userID           当前用户的ID
     * @param targetID         消息发送目标ID 群或者项目ID
     * @param targetName       目标名称 群或者人的昵称
     * @param targetIcon       目标头像
     * @param sendMessageTime  消息发送的时间
     * @param messageFormat    消息格式 文本 图片 文件
     * @param byteContent      二进制数据文件路径
     * @param listener         监听
     */
    public static long sendByteMessage(Context context, int userID,
                                       int targetID,
                                       String targetName, String targetIcon,
                                       long sendMessageTime,
                                       MessageFormat messageFormat,
                                       String byteContent,
                                       ArrowHttpProcessListener<String> listener) throws ServiceNotBindException {
        if (ProcessorManager.instance().getProcessor(context) == null) {
            throw new ServiceNotBindException();
        }
        // The first flag, false, means single chat. The second false and 0l are the fresh-send
        // values; reSendByteMessage passes true and the existing chatId in those places.
        return new TCPMessageProcessor(context).sendByteMessage(context, userID, targetID, targetName, targetIcon, false, false, 0l, messageFormat, sendMessageTime, byteContent, listener);
    }


    /**
     * 给指定的群组发送二进制数据
     *
     * @param context          上下文
     * @param userID           当前用户的ID
     * @param targetID         消息发送目标ID 群或者项目ID
     * @param targetName       目标名称 群或者人的昵称
     * @param targetIcon       目标头像
     * @param sendMessageTime  消息发送的时间
     * @param messageFormat    消息格式 文本 图片 文件
     * @param byteContent      二进制数据文件路径
     * @param listener         监听
     */
    public static long sendByteGroupMessage(Context context, int userID,
                                            int targetID,
                                            String targetName, String targetIcon,
                                            long sendMessageTime,
                                            MessageFormat messageFormat,
                                            String byteContent,
                                            ArrowHttpProcessListener<String> listener) throws ServiceNotBindException {
        if (ProcessorManager.instance().getProcessor(context) == null) {
            throw new ServiceNotBindException();
        }
        // Passes the same arguments as sendGroupByteMessage: group flag true, and a fresh send
        // with chat id 0.
        return new TCPMessageProcessor(context).sendByteMessage(context, userID, targetID, targetName, targetIcon, true, false, 0l, messageFormat, sendMessageTime, byteContent, listener);
    }


    /**
     * 获取一对一单聊的历史聊天记录，包括文本，语音，图片
     *
     * @param context    上下文
     * @param request    请求实体类
     * @param processListener 请求回调监听
     */
    public static void getSingleHistoryChatRecord(Context context, GetSingleChatHistoryChatRecordRequest request,
                                                  final ArrowHttpProcessListener<List<ChatInfo>> processListener) {
        new UserInterfaceProcessor().getSingleChatHistoryChatRecord(context, request, processListener);
    }


    /**
     * 获取群组的历史聊天记录，包括文本，语音，图片
     */
    public static void getGroupHistoryChatRecord(Context context,GetGroupChatHistoryChatRecordRequest request,final ArrowHttpProcessListener<List<ChatInfo>> processListener){
        new GroupInterfaceProcessor().getGroupHistoryChatRecord(context,request,processListener);
    }


    /**
     * 重发一条文本消息
     *
     * @param context  上下文
     * @param chatId   聊天记录ID
     * @param sourceId 发送人的ID
     * @param targetId 接让人的ID
     * @param isGroup  当前消息的发送是否是群发消息
     * @param command  文本消息内容
     */
    public static void reSendMessage(Context context, final long chatId,
                                     final int sourceId,
                                     final int targetId,
                                     final boolean isGroup,
                                     final String command,
                                     long sendTime) throws ServiceNotBindException {
        // An invalid chat id is logged and ignored before the service check, so it never throws,
        // even when the service is unbound.
        if (chatId <= 0) {
            ArrowImLog.e("ArrowIM", "reSendMessage 参数chatId错误!");
            return;
        }
        if (ProcessorManager.instance().getProcessor(context) == null) {
            throw new ServiceNotBindException();
        }
        new TCPMessageProcessor(context).reSendMessage(context, chatId, sourceId, targetId, isGroup, command, sendTime);
    }

    /**
     * 重发二进制数据（语音、图片、视频、文件）
     * @param context 上下文
     * @param chatId 聊天记录ID
     * @param content 上传文件的本地地址 或者已经上传到服务器的地址
     * @param callBack HTTP请求回调
     * @throws ServiceNotBindException
     */
    public static void reSendByteMessage(Context context,int sourceId,
                                         int targetId,
                                         boolean isGroup,
                                         long chatId,
                                         final String content,
                                         MessageFormat format,
                                         long sendMessageTime,
                                         ArrowHttpProcessListener<String> callBack) throws ServiceNotBindException {
        // A chat id of 0 or below returns after logging and never reaches the service check.
        if (chatId <= 0) {
            ArrowImLog.e("ArrowIM", "参数chatId错误!");
            return;
        }
        if (ProcessorManager.instance().getProcessor(context) == null) {
            throw new ServiceNotBindException();
        }
        // A resend reuses sendByteMessage with the second flag true and the stored chatId. Name
        // and icon are passed as null.
        new TCPMessageProcessor(context).sendByteMessage(context, sourceId, targetId, null, null, isGroup, true, chatId, format, sendMessageTime, content, callBack);
    }


    /**
     * 转发二进制消息
     * @param context 上下文
     * @param userId 用户ID
     * @param messageId 消息ID
     * @param isGroup 是否是群聊消息
     * @param messageFileAbsContent 数据的本地地址
     * @param messageFormat 消息格式
     */
    public static long turnSendByteMessage(Context context,int userId,
                                           int targetId,
                                           String targetName, String targetIcon,
                                           long messageId,
                                           boolean isGroup,
                                           final String messageFileAbsContent,MessageFormat messageFormat, Callback.CommonCallback<String> callback)throws ServiceNotBindException {
        // The check happens before forwarding, so a thrown exception means nothing was forwarded.
        if (ProcessorManager.instance().getProcessor(context) == null) {
            throw new ServiceNotBindException();
        }
        return  new TCPMessageProcessor(context).turnSendByteMessage(context, userId, targetId, targetName, targetIcon, messageId, isGroup, messageFileAbsContent, messageFormat, callback);
    }

    /**
     * 转发文本（自定义）、语音、视频、文件消息（限定：{@link #sendMessage(android.content.Context, int, int, String, String, long, String, com.belritia.arrow.core.message.MessageFormat)},{@link #sendGroupMessage(android.content.Context, int, int, String, String, long, String, com.belritia.arrow.core.message.MessageFormat)}方法发送的消息才能转发，
     * 该类的其余发送接口不可使用）
     * @param context 上下文
     * @param currentUserId 当前用户Id
     * @param targetId 接收人Id
     * @param messageId 消息Id
     * @param isGrop 是否为群聊
     * @param messageFileAbsContent 文件本地地址
     * @param fileSize 文件大小
     * @param messageFileUrlContent 文件服务器地址
     * @param format 消息类型
     * @return 消息Id
     */
    public static long turnSendByteMessage(Context context,int currentUserId,
                                           int targetId,
                                           long messageId,
                                           boolean isGrop,
                                           final String messageFileAbsContent,
                                           long fileSize,
                                           final String messageFileUrlContent,
                                           MessageFormat format) throws ServiceNotBindException {
        // Same bound-service check as the other forward method. No id is returned when it throws.
        if (ProcessorManager.instance().getProcessor(context) == null) {
            throw new ServiceNotBindException();
        }
        return  new TCPMessageProcessor(context).turnSendByteMessage(context, currentUserId, targetId, messageId, isGrop, messageFileAbsContent, fileSize, messageFileUrlContent, format);
    }

    /**
     * 发送群聊消息
     *
     * @param context          上下文
     * @param userID           当前用户的ID
     * @param groupID          项目ID
     * @param groupName        项目名称
     * @param groupIcon        项目图标
     * @param sendMessageTime  消息发送时间
     * @param sendGroupContent 消息内容
     * @param messageFormat    消息格式
     * @return 消息Id
     */
    public static long sendGroupMessage(Context context,int userID, int groupID, String groupName, String groupIcon, long sendMessageTime, String sendGroupContent, MessageFormat messageFormat) throws ServiceNotBindException {
        if (ProcessorManager.instance().getProcessor(context) == null) {
            throw new ServiceNotBindException();
        }
        return new TCPMessageProcessor(context).sendMessage(context,userID, groupID, groupName, groupIcon, true, sendMessageTime, sendGroupContent,null, messageFormat);
    }

    /**
     * 发送群聊@消息，消息格式为 {@code AT}
     *
     * @param context          上下文
     * @param userID           当前用户的ID
     * @param groupID          项目ID
     * @param groupName        项目名称
     * @param groupIcon        项目图标
     * @param sendMessageTime  消息发送时间
     * @param sendGroupContent 消息内容
     * @return 消息Id
     */
    public static long sendGroupAtMessage(Context context,int userID, int groupID, String groupName, String groupIcon, long sendMessageTime, String sendGroupContent) throws ServiceNotBindException {
        if (ProcessorManager.instance().getProcessor(context) == null) {
            throw new ServiceNotBindException();
        }
        // Identical to sendGroupMessage, except that the format is fixed to AT.
        return new TCPMessageProcessor(context).sendMessage(context,userID, groupID, groupName, groupIcon, true, sendMessageTime, sendGroupContent, null, MessageFormat.AT);
    }

    /**
     * 给指定的群组发送二进制数据
     *
     * @param context          上下文
     * @param userID           当前用户的ID
     * @param groupID          项目ID
     * @param groupName        项目名称
     * @param groupIcon        项目图标
     * @param sendMessageTime  消息发送的时间
     * @param messageFormat    消息格式 文本 图片 文件
     * @param byteContent      文件本地路径
     * @param listener                自定义回调监听
     */
    public static long sendGroupByteMessage(Context context, int userID,
                                            int groupID,
                                            String groupName,
                                            String groupIcon,
                                            long sendMessageTime,
                                            MessageFormat messageFormat,
                                            String byteContent,
                                            ArrowHttpProcessListener<String> listener) throws ServiceNotBindException {
        if (ProcessorManager.instance().getProcessor(context) == null) {
            throw new ServiceNotBindException();
        }
        return new TCPMessageProcessor(context).sendByteMessage(context, userID, groupID, groupName, groupIcon, true, false, 0l, messageFormat, sendMessageTime, byteContent, listener);
    }
}
