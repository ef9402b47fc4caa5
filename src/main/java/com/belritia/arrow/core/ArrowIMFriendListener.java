package com.belritia.arrow.core;

import com.belritia.arrow.core.message.notify.friend.AddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.AddFriendsResponse;
import com.belritia.arrow.core.message.notify.friend.DeleteFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsResponse;

/**
 * @description 好友管理回调方法
 * 
 */
public interface ArrowIMFriendListener {

	/**
	 * 注册回调（添加好友请求回调）
	 */
	public void onAddFriendsRequest(AddFriendsRequest result);

	/**
	 * 注册回调（删除好友请求回调）
	 */
	public void onDeleteFriendRequest(DeleteFriendsRequest result);

	/**
	 * 注册回调（添加好友请求回调）
	 */
	public void onAddFriendsResponse(AddFriendsResponse result);

	/**
	 * 注册回调（添加好友请求回调）
	 */
	public void onResultOfAddFriendsRequest(ResultOfAddFriendsRequest result);

	/**
	 * 注册回调（添加好友请求回调）
	 */
	public void onResultOfAddFriendsResponse(ResultOfAddFriendsResponse result);
}
