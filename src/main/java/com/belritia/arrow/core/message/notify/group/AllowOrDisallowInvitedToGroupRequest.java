/*
 * Carries a group manager's decision to allow or refuse adding a user to a group. toDetailBytes
 * writes nine values: requestId, groupId, userId, managerId, status, targetId, content, dateTime
 * and isGroup. fromBytes reads them back in that same order. The manager, user and group icons and
 * names, memberLoginName and chatInfo are held in memory only. createResponse produces an
 * AllowOrDisallowInvitedToGroupResponse with the same requestId and result 0.
 */
package com.belritia.arrow.core.message.notify.group;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.notify.NotifyBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class AllowOrDisallowInvitedToGroupRequest extends NotifyBaseRequest {

	
	/**
	 * ALLOW and DIS_ALLOW are the two codes for status, as noted at the status field. Nothing in
	 * this class enforces them when reading or writing.
	 */
	public static final int ALLOW = 1;
	
	public static final int DIS_ALLOW = 2;
	
	private long requestId;
	
	private int groupId;
	
	private int managerId;
	
	private String memberLoginName;
	
	private int userId;
	
	private int status; //1允许增加到群 2拒绝加入群
	
	private String managerIcon;
	
	private String managerName;
	
	private String userIcon;
	
	private String groupIcon;
	
	private String groupName;
	
	private String userName;

	/**
	 * This field is set by setFriendId, not by a setter named after it, and it is serialized right
	 * after status.
	 */
	private int targetId;
	
	private String content;
	
	private long dateTime;
	
	private int isGroup;
	
	/**
	 * This object is never written to or read from bytes, so it is lost when the request passes
	 * through toBytes/fromBytes.
	 */
	private ChatInfo chatInfo;
	
	public int getIsGroup() {
		return isGroup;
	}

	public void setIsGroup(int isGroup) {
		this.isGroup = isGroup;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setFriendId(int targetId) {
		this.targetId = targetId;
	}

	
	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	
	public String getGroupIcon() {
		return groupIcon;
	}

	public void setGroupIcon(String groupIcon) {
		this.groupIcon = groupIcon;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getManagerIcon() {
		return managerIcon;
	}

	public void setManagerIcon(String managerIcon) {
		this.managerIcon = managerIcon;
	}

	public String getManagerName() {
		return managerName;
	}

	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	public int getManagerId() {
		return managerId;
	}

	public void setManagerId(int managerId) {
		this.managerId = managerId;
	}

	public String getMemberLoginName() {
		return memberLoginName;
	}

	public void setMemberLoginName(String memberLoginName) {
		this.memberLoginName = memberLoginName;
	}

	
	public long getDateTime() {
		return dateTime;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}
	

	public ChatInfo getChatInfo() {
		return chatInfo;
	}

	public void setChatInfo(ChatInfo chatInfo) {
		this.chatInfo = chatInfo;
	}
	
	/**
	 * The command id is given here as a literal rather than as a CommandDefine constant. The
	 * package-private constructor below lets code in this package pick a different id.
	 */
	public AllowOrDisallowInvitedToGroupRequest() {
		this((short)0x311);
	}
	
	AllowOrDisallowInvitedToGroupRequest(short commandId) {
		super(commandId);
	}
	
	/**
	 * Declares the concrete response type as its return type, so callers get it without a cast.
	 * The requestId is copied and result starts at 0.
	 */
	@Override
	public AllowOrDisallowInvitedToGroupResponse createResponse() {
		AllowOrDisallowInvitedToGroupResponse res = new AllowOrDisallowInvitedToGroupResponse();
		res.setRequestId(getRequestId());
		res.setResult(0);
		return res;
	}

	/**
	 * The order here defines the wire layout, and the read sequence in fromBytes must match it
	 * entry by entry.
	 */
	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(long.class, requestId));
		list.add(new BytePair(int.class, groupId));
		list.add(new BytePair(int.class, userId));
		list.add(new BytePair(int.class, managerId));
		list.add(new BytePair(int.class, status));
		list.add(new BytePair(int.class, targetId));
		list.add(new BytePair(String.class, content));
		list.add(new BytePair(long.class, dateTime));
		list.add(new BytePair(int.class, isGroup));
		return BytesUtils.value2ByteArray(list);
	}

	/**
	 * Stops and returns false if the base class rejects the bytes. Otherwise each read advances
	 * bytesInt from serverResponseOffset(), so all nine values must be present in the same order
	 * they were written.
	 */
	@Override
	public boolean fromBytes(byte[] bytes) {
		if (!super.fromBytes(bytes)) {
			return false;
		}
		BytesUtils.BytesIndexObject bytesInt = new BytesUtils.BytesIndexObject(serverResponseOffset());
		requestId = (Long)BytesUtils.byteArray2Value(Long.class, bytes, bytesInt);
		groupId = (Integer)BytesUtils.byteArray2Value(Integer.class, bytes, bytesInt);
		userId = (Integer)BytesUtils.byteArray2Value(Integer.class, bytes, bytesInt);
		managerId = (Integer)BytesUtils.byteArray2Value(Integer.class, bytes, bytesInt);
		status = (Integer)BytesUtils.byteArray2Value(Integer.class, bytes, bytesInt);
		targetId = (Integer)BytesUtils.byteArray2Value(Integer.class, bytes, bytesInt);
		content = (String)BytesUtils.byteArray2Value(String.class, bytes, bytesInt);
		dateTime = (Long)BytesUtils.byteArray2Value(Long.class, bytes, bytesInt);
		isGroup = (Integer)BytesUtils.byteArray2Value(Integer.class, bytes, bytesInt);
		return true;
	}
	
	/**
	 * Serializes one request and decodes it into a second. Of the values set here, only requestId
	 * 1234, managerId 123422, targetId 1211 and content "121541324" are in the byte layout. The
	 * icon and name strings stay behind, so reponse2 gets those four values and defaults for the
	 * rest.
	 */
	public static void main(String[] args) {
		AllowOrDisallowInvitedToGroupRequest response = new AllowOrDisallowInvitedToGroupRequest();
		response.setRequestId(1234);
		response.setGroupIcon("3131");
		response.setGroupName("121212");
		response.setManagerId(123422);
		response.setManagerIcon("tupian");
		response.setManagerName("name");
		response.setFriendId(1211);
		response.setContent("121541324");
		AllowOrDisallowInvitedToGroupRequest reponse2 = new AllowOrDisallowInvitedToGroupRequest();
		reponse2.fromBytes(response.toBytes());
	}
	
}
