package com.belritia.arrow.core;

import com.belritia.arrow.core.message.conn.ServerErrorMessage;
import com.belritia.arrow.core.message.login.LoginResult;
import com.belritia.arrow.core.message.login.LoginWithOtherDeviceResponse;
import com.belritia.arrow.core.message.user.DeleteUserRequest;

/**
 * <p>
 * Description: 登录连接状态的回调<br>
 * </p>
 */
public interface ArrowListener {

	/**
	 * 收到其他设备登录消息回调
	 * */
	public void onLoginWithOtherDeviceResponse(
			LoginWithOtherDeviceResponse loginWithOtherDeviceResponse);

	/**
	 * 登录成功的流程相应
	 * */
	public void onLoginResponse(LoginResult loginResult);

	/**
	 * 退出应用的回调
	 * */
	public void onLogout();

	/**
	 * 服务器带回的错误消息
	 * */
	public void onServerError(ServerErrorMessage serverErrorMessage);
	
	
	/**
	 * 删除用户回调
	 * */
	public void onDeleteUser(DeleteUserRequest deleteUser);
}
