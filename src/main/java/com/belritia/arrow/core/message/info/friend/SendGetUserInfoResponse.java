/*
 * Decodes the reply to a user info query into a request id and a list of UserInfo entries.
 * Encoding produces an empty body, so this type is only read from the wire. After the parent
 * header, the body is a long request id and a short count, then for each user an int id followed
 * by three strings: name, icon and login name.
 */
package com.belritia.arrow.core.message.info.friend;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class SendGetUserInfoResponse extends ArrowResponse {
	private long requestId;
	/**
	 * Starts as an empty list so that fromBytes can append to it; it must stay non-null for a
	 * non-empty decode.
	 */
	private List<UserInfo> users = new ArrayList<>();

	public SendGetUserInfoResponse() {
		super(CommandDefine.GET_USER_INFO_RESPONSE);
	}

	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public List<UserInfo> getUsers() {
		return users;
	}

	public void setUsers(List<UserInfo> users) {
		this.users = users;
	}


	@Override
	public byte[] toDetailBytes() {
		return new byte[0];
	}

	@Override
	public boolean fromBytes(byte[] data) {
		if(!super.fromBytes(data)){
			return false;
		}
		BytesUtils.BytesIndexObject indexObject = new BytesUtils.BytesIndexObject(this.serverResponseOffset());
		requestId = (long) BytesUtils.byteArray2Value(Long.class, data, indexObject);
		short userCount = (short) BytesUtils.byteArray2Value(Short.class, data, indexObject);
		// Each user's four fields are read in a fixed order through the shared index. A count of 0
		// or less adds no users, and repeated decodes append to the same list.
		for (short i = 0; i < userCount; i++) {
			int userId=(int) BytesUtils.byteArray2Value(Integer.class, data, indexObject);
			String userName=(String) BytesUtils.byteArray2Value(String.class, data, indexObject);
			String userIcon=(String) BytesUtils.byteArray2Value(String.class, data, indexObject);
			String userLoginName=(String) BytesUtils.byteArray2Value(String.class, data, indexObject);
			users.add(new UserInfo(userId, userName, userIcon, userLoginName));
		}
		
		return true;
	}
	/**
	 * Holds one decoded user; the no-arg constructor leaves the id at 0 and the strings null.
	 */
	public static class UserInfo{
		private int userId;
		private String userName;
		private String userIcon;
		private String userLoginName;
		public UserInfo() {
		}
		public UserInfo(int userId, String userName, String userIcon,
				String userLoginName) {
			super();
			this.userId = userId;
			this.userName = userName;
			this.userIcon = userIcon;
			this.userLoginName = userLoginName;
		}
		public int getUserId() {
			return userId;
		}
		public void setUserId(int userId) {
			this.userId = userId;
		}
		public String getUserName() {
			return userName;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
		public String getUserIcon() {
			return userIcon;
		}
		public void setUserIcon(String userIcon) {
			this.userIcon = userIcon;
		}
		public String getUserLoginName() {
			return userLoginName;
		}
		public void setUserLoginName(String userLoginName) {
			this.userLoginName = userLoginName;
		}
	}
}
