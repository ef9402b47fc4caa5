/*
 * Abstract base for a displayable chat message. It holds the sender, target, group, ids, times and
 * status shared by every message type. Subclasses implement the three abstract methods, and their
 * loaders call one of the two initBaseProperties overloads before parsing their own content. One
 * overload copies from a live ArrowMessage and the other from a stored ChatInfo. Both take the
 * current user's name and icon from an ArrowIMConfig built from the given Context.
 */
package com.belritia.im.kit.model.chat;

import android.content.Context;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupRequest;

import java.util.Date;

public abstract class BaseChatBean {

    // 消息是否发送成功状态值
    public static final int SEND_MESSAGE_SUCCESS = 1;

    // 群ID
    private int groupId;
    // 群名称
    private String groupName;
    // 群图标URL
    private String groupIcon;

    /**
     * The user viewing the message, which is not necessarily its sender.
     */
    private int userId;

    private String userName;

    private String userIcon;
    private String targetIcon;
    /**
     * The other party. For live messages it is always the request's source id, even when the
     * current user is the source. For stored records it is the friend id.
     */
    private int targetId;

    // 聊天的目标的名字
    private String targetName;
    // 人的备注名
    private String remarkName;

    // 时间
    private Date sendTime = new Date(System.currentTimeMillis());
    /**
     * Both time fields start at construction time and are replaced with the message time by the
     * initializers, which set them together.
     */
    private long millis = System.currentTimeMillis();
    // 该条聊天记录是否已读
    private boolean isReaded = false;
    // 该条消息是否处于发送状态
    private boolean isSending = false;
    // 该条消息是否处于重发状态
    private boolean isResending = false;
    // 该条记录是否是收到的
    private boolean isComing = true;
    // 该条记录是否是群聊消息
    private boolean isGroup;

    // 客户端本地数据库的消息id
    private long chatMessageId;
    // 服务器端数据库的消息id
    private long chatServerMessageId;

    // 该消息是否已下载
    private boolean isDownLoaded = false;
    // 消息发送是否成功(1:发送成功)
    private int sendMessageStatus;
    // 消息类型
    private MessageFormat messageFormat;

    /**
     * 设置并解析消息内容
     */
    public abstract boolean setContent(String content);

    /**
     * 把数据库的聊天内容自动转为消息数据对象
     */
    public abstract boolean fromChatInfo(Context context, ChatInfo info, String contentJson);

    /**
     * 把到达的消息转为消息数据对象（界面直接显示出来）
     */
    public abstract boolean fromArrowRequest(Context context, ArrowMessage request, String contentJson);

    /**
     * 初始化公用属性
     */
    public boolean initBaseProperties(Context context, ArrowMessage request) {
        // Returns false only for a null request. Any other request returns true, including an
        // unhandled type or an invite reply whose status is not 1, where no field is changed.
        boolean flag = false;
        if (null != request) {
            if (request instanceof SendMessageRequest) {
                SendMessageRequest smq = (SendMessageRequest) request;

                // 给消息发送状态标志赋值
                setSendMessageStatus(smq.getSendStatus());
                // 给这条消息在客户端的id赋值
                setChatMessageId(smq.getChatMessageId());
                // 给这条消息在服务器端的id赋值
                setChatServerMessageId(smq.getServerMessageId());
                // 给消息类型赋值
                setMessageFormat(smq.getMessageFormat());
                // 给消息发送时间赋值
                setSendTime(new Date(smq.getChatRecordReceiveTime()));
                // 给消息发送时间毫秒形式赋值
                setMillis(smq.getChatRecordReceiveTime());

                // 获取当前用户的信息
                ArrowIMConfig clConfig = new ArrowIMConfig(context);
                // A one-to-one message is incoming when the current user is its receiver (userId)
                // and outgoing when the current user is its source. If neither id matches,
                // isComing keeps its prior value, which is true by default. For example, with
                // current user 5, userId 5 and sourceId 9, the message is incoming from 9.
                int currentUserId = clConfig.getUserId();
                // 判断消息是否是当前用户发送的
                if (currentUserId == smq.getUserId()) {
                    setComing(true);
                } else if (currentUserId == smq.getSourceId()) {
                    setComing(false);
                    // 当前用户发送的消息，不需要显示发送状态
                    setSendMessageStatus(SEND_MESSAGE_SUCCESS);
                }
                //人的备注名（没有备注则为空）
                setRemarkName(smq.getRemarkName());
                // 给目标用户id赋值
                setTargetId(smq.getSourceId());
                // 给目标用户头像url赋值
                setTargetIcon(smq.getSourceIcon());
                // 给目标用户名称赋值
                setTargetName(smq.getSourceName());
                // 给当前用户id赋值
                setUserId(clConfig.getUserId());
                // 设置当前用户头像url
                setUserIcon(clConfig.getUserIcon());
                // 给当前用户名称赋值
                setUserName(clConfig.getUserName());
            } else if (request instanceof SendGroupMessageRequest) {
                SendGroupMessageRequest sgq = (SendGroupMessageRequest) request;

                // 给消息发送状态标志赋值
                setSendMessageStatus(sgq.getSendStatus());
                //是否是群聊
                setGroup(true);
                // 给这条消息在客户端的id赋值
                setChatMessageId(sgq.getChatMessageId());
                // 给这条消息在服务器端的id赋值
                setChatServerMessageId(sgq.getServerMessageId());
                // 给消息类型赋值
                setMessageFormat(sgq.getMessageFormat());
                // 给消息发送时间赋值
                setSendTime(new Date(sgq.getChatRecordReceiveTime()));
                // 给消息发送时间毫秒形式赋值
                setMillis(sgq.getChatRecordReceiveTime());

                // 获取当前用户的信息
                ArrowIMConfig clConfig = new ArrowIMConfig(context);
                // Unlike the one-to-one branch, direction depends only on the source id. Any
                // sender other than the current user makes the message incoming, and the current
                // user's own messages are forced to SEND_MESSAGE_SUCCESS.
                int currentUserId = clConfig.getUserId();
                // 判断消息是否是当前用户发送的
                if (currentUserId != sgq.getSourceId()) {
                    setComing(true);
                } else {
                    setComing(false);
                    // 当前用户发送的消息，不需要显示发送状态
                    setSendMessageStatus(SEND_MESSAGE_SUCCESS);
                }
                //人的备注名（没有备注则为空）
                setRemarkName(sgq.getRemarkName());
                // 给目标用户id赋值
                setTargetId(sgq.getSourceId());
                // 给目标用户头像url赋值
                setTargetIcon(sgq.getSourceIcon());
                // 给目标用户名称赋值
                setTargetName(sgq.getSourceName());
                // 给当前用户id赋值
                setUserId(clConfig.getUserId());
                // 设置当前用户头像url
                setUserIcon(clConfig.getUserIcon());
                // 给当前用户名称赋值
                setUserName(clConfig.getUserName());
                // 给群id赋值
                setGroupId(sgq.getGroupId());
                // 给群名称赋值
                setGroupName(sgq.getGroupName());
                setGroupIcon(sgq.getGroupIcon());

            } else if (request instanceof AllowOrDisallowInvitedToGroupRequest) {
                AllowOrDisallowInvitedToGroupRequest ad = (AllowOrDisallowInvitedToGroupRequest) request;
                // Only a reply with status 1 fills fields, turning it into a
                // NOTIFY_USER_AGREE_INVITE entry whose target is the request's user. Chat ids and
                // send status are not set from this request, so the bean keeps whatever values it
                // already held.
                if (ad.getStatus() == 1) {
                    //是否是群聊
                    setGroup(true);
                    // 给消息类型赋值
                    setMessageFormat(MessageFormat.NOTIFY_USER_AGREE_INVITE);
                    // 给消息发送时间赋值
                    setSendTime(new Date(ad.getDateTime()));
                    // 给消息发送时间毫秒形式赋值
                    setMillis(ad.getDateTime());
                    // 这条消息是我收到的消息
                    setComing(true);
                    // 获取当前用户的信息
                    ArrowIMConfig clConfig = new ArrowIMConfig(context);
                    // 给目标用户id赋值
                    setTargetId(ad.getUserId());
                    // 给目标用户头像url赋值
                    setTargetIcon(ad.getUserIcon());
                    // 给目标用户名称赋值
                    setTargetName(ad.getUserName());
                    // 给当前用户id赋值
                    setUserId(clConfig.getUserId());
                    // 设置当前用户头像url
                    setUserIcon(clConfig.getUserIcon());
                    // 给当前用户名称赋值
                    setUserName(clConfig.getUserName());
                }
            }
            flag = true;
        }
        return flag;
    }

    /**
     * 初始化公用属性
     */
    public boolean initBaseProperties(Context context, ChatInfo info) {
        boolean flag = false;
        if (null != info) {
            // A record counts as a group message only when groupId is positive, so 0 or a negative
            // id means one-to-one.
            boolean isGroup = info.getGroupId() > 0 ? true : false;
            setGroup(isGroup);
            setChatMessageId(info.getChatMessageId());
            setChatServerMessageId(info.getServerMessageId());
            // Send status, read, download and direction flags are copied from the record as
            // stored, not derived from ids as in the live-message overload.
            setSendMessageStatus(info.getSendStatus());
            setMessageFormat(info.getMessageFormat());
            setReaded(info.isReaded());
            setDownLoaded(info.isDownLoaded());
            setComing(info.isComing());
            // The two time fields are copied separately, so they agree only if the record's date
            // and millis agree.
            setSendTime(info.getDateTime());
            setMillis(info.getMillis());
            //人的备注名（没有备注则为空）
            setRemarkName(info.getRemarkName());
            setTargetId(info.getFriendId());
            setTargetIcon(info.getFriendIcon());
            setTargetName(info.getFriendName());

            // 获取当前用户的信息
            ArrowIMConfig clConfig = new ArrowIMConfig(context);
            // The user id comes from the record's current-user field, while name and icon come
            // from the active config.
            setUserId(info.getCurrentUserId());
            setUserIcon(clConfig.getUserIcon());
            setUserName(clConfig.getUserName());

            setGroupId(info.getGroupId());
            setGroupName(info.getGroupName());
            setGroupIcon(info.getGroupIcon());
            flag = true;
        }
        return flag;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getTargetIcon() {
        return targetIcon;
    }

    public void setTargetIcon(String targetIcon) {
        this.targetIcon = targetIcon;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    public boolean isReaded() {
        return isReaded;
    }

    public void setReaded(boolean isReaded) {
        this.isReaded = isReaded;
    }

    public long getChatMessageId() {
        return chatMessageId;
    }

    public void setChatMessageId(long chatMessageId) {
        this.chatMessageId = chatMessageId;
    }

    public long getChatServerMessageId() {
        return chatServerMessageId;
    }

    public void setChatServerMessageId(long chatServerMessageId) {
        this.chatServerMessageId = chatServerMessageId;
    }

    public MessageFormat getMessageFormat() {
        return messageFormat;
    }

    public void setMessageFormat(MessageFormat messageFormat) {
        this.messageFormat = messageFormat;
    }

    public boolean isComing() {
        return isComing;
    }

    public void setComing(boolean isComing) {
        this.isComing = isComing;
    }

    public int getSendMessageStatus() {
        return sendMessageStatus;
    }

    /**
     * 1 (SEND_MESSAGE_SUCCESS) means sent. Other values are copied unchanged from the request or
     * record.
     */
    public void setSendMessageStatus(int sendMessageStatus) {
        this.sendMessageStatus = sendMessageStatus;
    }

    /**
     * Neither initBaseProperties overload touches isSending or isResending, so they change only
     * through these setters.
     */
    public boolean isSending() {
        return isSending;
    }

    public void setSending(boolean isSending) {
        this.isSending = isSending;
    }

    public boolean isResending() {
        return isResending;
    }

    public void setResending(boolean isResending) {
        this.isResending = isResending;
    }

    public long getMillis() {
        return millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    public boolean isDownLoaded() {
        return isDownLoaded;
    }

    public void setDownLoaded(boolean isDownLoaded) {
        this.isDownLoaded = isDownLoaded;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    /**
     * True for group messages and accepted-invite notices. For stored records it mirrors groupId >
     * 0.
     */
    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }
}
