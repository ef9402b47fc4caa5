package com.belritia.arrow.core;

import com.belritia.arrow.core.message.info.group.SendGetGroupInfoResponse;
import com.belritia.arrow.core.message.notify.group.AddGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupResponse;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowUserAddedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowUserAddedToGroupResponse;
import com.belritia.arrow.core.message.notify.group.DeleteGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupRequest;

/**
 * @description 群管理回调方法
 * 
 */
public interface ArrowIMGroupListener {

	/**
	 * 群相关（群成员增加）
	 */
	public void onAddGroupMembersRequest(AddGroupMemberRequest result);

	/**
	 * 群相关（群成员删除）
	 */
	public void onDeleteGroupMemberRequest(DeleteGroupMemberRequest result);

	/**
	 * 群相关（群删除）
	 */
	public void onDeleteGroupRequest(DeleteGroupRequest result);

	/**
	 * 群相关（群信息请求获取）
	 */
	public void onGetGroupInfoResponse(SendGetGroupInfoResponse result);

	/**
	 * 群相关（允许或拒绝用户加入群请求）
	 */
	public void onAllowOrDisallowUserAddedToGroupRequest(AllowOrDisallowUserAddedToGroupRequest result);

	/**
	 * 群相关（允许或拒绝用户加入群响应）
	 */
	public void onAllowOrDisallowUserAddedToGroupResponse(AllowOrDisallowUserAddedToGroupResponse result);

	/**
	 * 群相关（允许或拒绝被邀请入群请求）
	 */
	public void onAllowOrDisallowInvitedToGroupRequest(AllowOrDisallowInvitedToGroupRequest result);

	/**
	 * 群相关（允许或拒绝被邀请入群响应）
	 */
	public void onAllowOrDisallowInvitedToGroupResponse(AllowOrDisallowInvitedToGroupResponse result);

}
