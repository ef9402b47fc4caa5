/*
 * Flattens a stored SessionInfo into a conversation list entry ready for display. The constructor
 * copies the record's ids, flags, names, timestamps, draft and send status, and derives a session
 * type. The static toSessionShowBean methods then replace the content with format-specific text,
 * add a formatted date and cap the unread badge text. The list version also passes each content
 * through StringUtils.getContentText and carries on if that throws. Both static methods
 * synchronize on the class, so calls to either run one at a time.
 */
package com.belritia.im.kit.model.chat;

import android.content.Context;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionGroupInfo;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.im.kit.utils.CollectionUtils;
import com.belritia.im.kit.utils.DateUtil;
import com.belritia.im.kit.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SessionBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private long sessionId;
	private int currentUserId;
	private int friendId;
	private int groupId;
	private String icon;
	private String date;
	private String content;

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public int getSendMessageStatus() {
		return sendMessageStatus;
	}

	public void setSendMessageStatus(int sendMessageStatus) {
		this.sendMessageStatus = sendMessageStatus;
	}

	/**
	 * Copied from SessionInfo.getSendStatus in the constructor.
	 */
	private int sendMessageStatus;
	/**
	 * 备注名称
	 */
	private String remarkName;

	private long unReadCount;
	/**
	 * Badge text set only by toSessionShowBean: the count itself, or "99+" above 99.
	 */
	private String unReadCountString;

	// true 表示不提醒
	private boolean isShield;
	private MessageFormat messageFormat;
	private String friendName, friendIcon;
	private String groupName, groupIcon;

	private String fileUrlContent;

	/**
	 * Holds one of the three constants below, chosen in the constructor; stays COMMOD_SESSION (0)
	 * when the constructor gets null.
	 */
	private int type = 0;
	public static final int COMMOD_SESSION = 0;
	public static final int GROUP_SESSION = 2;
	public static final int FRIEND_SESSION = 1;

	private String draft;
	/**
	 * A separate id from sessionId; both are copied from the record.
	 */
	private long chatSessionId;

	private boolean isComing;
	/**
	 * Overwritten by the record's value in the constructor; stays false only for a null record.
	 */
	private boolean isReaded = false;

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public long getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(long unReadCount) {
		this.unReadCount = unReadCount;
	}

	public String getUnReadCountString() {
		return unReadCountString;
	}

	public void setUnReadCountString(String unReadCountString) {
		this.unReadCountString = unReadCountString;
	}

	public boolean isShield() {
		return isShield;
	}

	public void setShield(boolean isShield) {
		this.isShield = isShield;
	}

	public MessageFormat getMessageFormat() {
		return messageFormat;
	}

	public void setMessageFormat(MessageFormat messageFormat) {
		this.messageFormat = messageFormat;
	}

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getFriendIcon() {
		return friendIcon;
	}

	public void setFriendIcon(String friendIcon) {
		this.friendIcon = friendIcon;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDraft() {
		return draft;
	}

	public void setDraft(String draft) {
		this.draft = draft;
	}

	public long getChatSessionId() {
		return chatSessionId;
	}

	public void setChatSessionId(long chatSessionId) {
		this.chatSessionId = chatSessionId;
	}

	public String getFileUrlContent() {
		return fileUrlContent;
	}

	public void setFileUrlContent(String fileUrlContent) {
		this.fileUrlContent = fileUrlContent;
	}

	public int getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(int currentUserId) {
		this.currentUserId = currentUserId;
	}

	public int getFriendId() {
		return friendId;
	}

	public void setFriendId(int friendId) {
		this.friendId = friendId;
	}

	public boolean isComing() {
		return isComing;
	}

	public void setComing(boolean isComing) {
		this.isComing = isComing;
	}

	public boolean isReaded() {
		return isReaded;
	}

	public void setReaded(boolean isReaded) {
		this.isReaded = isReaded;
	}

	public int getMessageUserId() {
		return messageUserId;
	}

	public void setMessageUserId(int messageUserId) {
		this.messageUserId = messageUserId;
	}

	public long getMillis() {
		return millis;
	}

	public void setMillis(long millis) {
		this.millis = millis;
	}

	public long getTopMillis() {
		return topMillis;
	}

	public void setTopMillis(long topMillis) {
		this.topMillis = topMillis;
	}

	private int messageUserId;
	private long millis;
	private long topMillis;

	/**
	 * A null sessionInfo leaves every field at its default, but both static methods would then
	 * throw when they read the record directly.
	 */
	public SessionBean(SessionInfo sessionInfo) {
		super();
		if (sessionInfo != null) {
			// The friend-notify check runs first, so a group session whose format is a friend
			// notify is typed FRIEND_SESSION; the record's format must be non-null or this throws.
			if (sessionInfo.getMessageFormat().isSessionFriendNotify()) {
				this.setType(SessionBean.FRIEND_SESSION);
			} else if (sessionInfo instanceof SessionGroupInfo) {
				this.setType(SessionBean.GROUP_SESSION);
			} else {
				this.setType(SessionBean.COMMOD_SESSION);
			}

			this.setSessionId(sessionInfo.getSessionId());
			this.setChatSessionId(sessionInfo.getChatSessionId());
			this.setContent(sessionInfo.getContent());
			this.setFileUrlContent(sessionInfo.getFileUrlContent());
			this.setCurrentUserId(sessionInfo.getCurrentUserId());
			this.setFriendId(sessionInfo.getFriendId());
			this.setGroupId(sessionInfo.getGroupId());

			this.setComing(sessionInfo.isComing());
			this.setReaded(sessionInfo.isReaded());
			this.setMessageFormat(sessionInfo.getMessageFormat());
			this.setMessageUserId(sessionInfo.getMessageUserId());
			this.setMillis(sessionInfo.getMillis());
			this.setTopMillis(sessionInfo.getTopMillis());
			this.setUnReadCount(sessionInfo.getUnReadCount());

			this.setRemarkName(sessionInfo.getRemarkName());
			this.setFriendName(sessionInfo.getFriendName());
			this.setFriendIcon(sessionInfo.getFriendIcon());
			this.setGroupIcon(sessionInfo.getGroupIcon());
			this.setGroupName(sessionInfo.getGroupName());
			// Only a shield value of exactly 1 counts as muted; any other value means reminders
			// stay on.
			this.setShield(sessionInfo.getShield() == 1 ? true : false);

			this.setDraft(sessionInfo.getDraft());
			this.setSendMessageStatus(sessionInfo.getSendStatus());

		}
	}

	/**
	 * Returns an empty list for null or empty input, otherwise one bean per record in input order.
	 */
	public static synchronized List<SessionBean> toSessionShowBean(Context CTX, List<SessionInfo> sessionInfoList,
			int currentUserID) {
		List<SessionBean> list = new ArrayList<SessionBean>();
		if (!CollectionUtils.isEmpty(sessionInfoList)) {
			for (SessionInfo sessionInfo : sessionInfoList) {
				SessionBean tmp = toSessionShowBean(CTX, sessionInfo, currentUserID);
				// Runs after toSessionShowBean, so it sees the format text when one was set; if it
				// throws, the earlier content is kept and the bean is still added.
				try {
					tmp.setContent(StringUtils.getContentText(tmp.getContent(),
							currentUserID, CTX));
				} catch (Exception e) {
					e.printStackTrace();
				}
				list.add(tmp);
			}
		}
		return list;
	}

	public static synchronized SessionBean toSessionShowBean(Context CTX, SessionInfo sessionInfo,
			int currentUserID) {
		// sessionInfo must be non-null here, because getMillis is called on it below.
		SessionBean bean = new SessionBean(sessionInfo);

		// A non-empty format text replaces the copied content; otherwise the raw content stays.
		String MessageFormatContent = StringUtils.getMessageFormatText(sessionInfo);
		if (!StringUtils.isEmpty(MessageFormatContent)) {
			bean.setContent(MessageFormatContent);
		}

		// The display date is built from the message millis through DateUtil.getSystemDateSet with
		// the given context.
		bean.setDate(DateUtil.getSystemDateSet(CTX, new Date(sessionInfo.getMillis())));
		// For example 150 unread gives "99+", while 99 gives "99" and 7 gives "7"; the check reads
		// the bean's copy while the text comes from the record, and both hold the same value after
		// the constructor.
		if (bean.getUnReadCount() > 99) {
			bean.setUnReadCountString("99+");
		} else {
			bean.setUnReadCountString(sessionInfo.getUnReadCount() + "");
		}
		return bean;
	}
}
