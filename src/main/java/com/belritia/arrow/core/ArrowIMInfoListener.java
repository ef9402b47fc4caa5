package com.belritia.arrow.core;

import com.belritia.arrow.core.message.info.friend.SendGetUserInfoResponse;
import com.belritia.arrow.core.message.info.group.ReceiveGroupInfoRequest;
import com.belritia.arrow.core.message.notify.group.ModifyGroupInfoRequest;
import com.belritia.arrow.core.message.user.UserInfoUpdateRequest;

/**
 * @description 信息更新回调方法
 * 
 */
public interface ArrowIMInfoListener {

	/**
	 * 注册回调（用户信息更新回调）
	 */
	public void onUpdateUserInfoRequest(UserInfoUpdateRequest result);

	/**
	 * 注册回调（组信息更新回调）
	 */
	public void onUpdateGroupInfoRequest(ModifyGroupInfoRequest result);

	/**
	 * 注册回调（用户信息）
	 */
	public void onGetUserInfoResponse(SendGetUserInfoResponse result);


	/**
	 * 注册回调（群信息响应）
	 */
	public void onReceiveGroupInfoRequest(ReceiveGroupInfoRequest request);


}
