package com.belritia.xxjcy.model.IM.group.notify;

import com.belritia.arrow.core.buf.db.bean.NotifyStatus;

/**
 * One row of the group notification list, made from a stored NotifyInfo by GroupNotifyInfoCover.
 * isRequest marks rows that wait for an answer (join application or invitation);
 * isUserAddRequest marks a user's own application, whose row leads with the user's name.
 */
public class GroupNotifyNode {
	private String notifyId;
	private boolean isRequest;
	private boolean isUserAddRequest;
	private String groupIcon;
	private String groupName;
	private String userName;
	private String action;
	private String note;
	private String time;
	private NotifyStatus status;

	public GroupNotifyNode(String notifyId, boolean isRequest, boolean isUserAddRequest, String groupIcon,
			String groupName, String userName, String action, String note, String time, NotifyStatus status) {
		this.notifyId = notifyId;
		this.isRequest = isRequest;
		this.isUserAddRequest = isUserAddRequest;
		this.groupIcon = groupIcon;
		this.groupName = groupName;
		this.userName = userName;
		this.action = action;
		this.note = note;
		this.time = time;
		this.status = status;
	}

	public String getNotifyId() {
		return notifyId;
	}

	public boolean isRequest() {
		return isRequest;
	}

	public boolean isUserAddRequest() {
		return isUserAddRequest;
	}

	public String getGroupIcon() {
		return groupIcon;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getUserName() {
		return userName;
	}

	public String getAction() {
		return action;
	}

	public String getNote() {
		return note;
	}

	public String getTime() {
		return time;
	}

	public NotifyStatus getStatus() {
		return status;
	}
}
