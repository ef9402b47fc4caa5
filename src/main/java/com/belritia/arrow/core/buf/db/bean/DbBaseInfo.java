/*
 * Gives every subclass its own UserDbInfo and GroupDbInfo and implements both listener interfaces
 * by reading and writing through them. Getters for names, icons, initial and remark name tolerate
 * a null info object and return null. The setters, isFriend and getShield dereference the object
 * directly, so they need a non-null object after setUserDbInfo or setGroupDbInfo. The id getters
 * return 0 here, and ChatInfo overrides them with its own columns.
 */
package com.belritia.arrow.core.buf.db.bean;

import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;
import com.belritia.arrow.core.buf.db.bean.interfac.GroupDbInfoListener;
import com.belritia.arrow.core.buf.db.bean.interfac.UserDbInfoListener;
import com.belritia.arrow.utils.FirstLetterUtil;
import com.belritia.arrow.utils.StringUtil;

public abstract class DbBaseInfo implements UserDbInfoListener, GroupDbInfoListener {
	
	/**
	 * Each instance starts with its own empty info objects, so the setters work on a new object
	 * without any prior set call.
	 */
	protected UserDbInfo userDbInfo = new UserDbInfo();//用户信息
	protected GroupDbInfo groupDbInfo = new GroupDbInfo();//群组信息
	
	
	/**
	 * Final so subclasses cannot change how the info objects are swapped; the reference passed in
	 * is stored as it is.
	 */
	@Override
	public final void setUserDbInfo(UserDbInfo userDbInfo) {
		this.userDbInfo = userDbInfo;
	}

	@Override
	public final UserDbInfo getUserDbInfo() {
		return userDbInfo;
	}

	@Override
	public final void setGroupDbInfo(GroupDbInfo groupDbInfo) {
		this.groupDbInfo = groupDbInfo;
	}

	@Override
	public final GroupDbInfo getGroupDbInfo() {
		return groupDbInfo;
	}

	@Override
	public int getGroupId() {
		return 0;
	}

	@Override
	public int getFriendId() {
		return 0;
	}

	@Override
    public String getGroupName() {
		return groupDbInfo != null ? groupDbInfo.getGroupName() : null;
	}

	@Override
    public String getGroupIcon() {
		return groupDbInfo != null ? groupDbInfo.getGroupIcon() : null;
	}

	@Override
    public String getFriendName() {
		return userDbInfo != null ? userDbInfo.getUserName() : null;
	}

	@Override
    public String getFriendLoginName() {
		return userDbInfo != null ? userDbInfo.getUserLoginName() : null;
	}

	@Override
    public String getFriendIcon() {
		return userDbInfo != null ? userDbInfo.getUserIcon() : null;
	}

	@Override
    public void setFriendIcon(String friendIcon) {
		userDbInfo.setUserIcon(friendIcon);
	}

	@Override
    public void setFriendName(String userName) {
		userDbInfo.setUserName(userName);
		// The initial is derived from the name only when StringUtil.isEmpty rejects it; otherwise
		// the previous initial stays.
		if (!StringUtil.isEmpty(userName)) {
			userDbInfo.setInitial(FirstLetterUtil.getFirstChar(userName));
		}
	}

	@Override
    public void setFriendId(int userId) {
		userDbInfo.setUserId(userId);
	}

	@Override
    public String getInitial() {
		return userDbInfo != null ? userDbInfo.getInitial() : null;
	}

	@Override
	public String setFriendLoginName(String friendLoginName) {
		return null;
	}

	@Override
	public String setInitial(String initial) {
		return null;
	}

	@Override
	public boolean isFriend() {
		return userDbInfo.isFriend();
	}

	@Override
	public void setFriend(boolean isFriend) {
		userDbInfo.setFriend(isFriend);
	}

	@Override
	public void setGroupId(int groupId) {
		groupDbInfo.setGroupId(groupId);
	}

	@Override
	public void setGroupName(String groupName) {
		groupDbInfo.setGroupName(groupName);
	}

	@Override
	public void setGroupIcon(String groupIcon) {
		groupDbInfo.setGroupIcon(groupIcon);
	}

	@Override
	public void setRemarkName(String remarkName) {
		userDbInfo.setRemarkName(remarkName);
	}

	@Override
	public String getRemarkName() {
		return userDbInfo != null ? userDbInfo.getRemarkName() : null;
	}

	@Override
	public void setShield(short shield) {
		userDbInfo.setShield(shield);
	}

	@Override
	public short getShield() {
		return userDbInfo.getShield();
	}

}
