package com.belritia.xxjcy.model.IM.bean;

import com.belritia.im.kit.model.group.member.GroupMemberBean;

import java.util.List;

/**
 * The member list of a group, passed to the member screen as JSON.
 */
public class GroupMembers {
	private List<GroupMemberBean> members;

	public List<GroupMemberBean> getMembers() {
		return members;
	}

	public void setMembers(List<GroupMemberBean> members) {
		this.members = members;
	}
}
