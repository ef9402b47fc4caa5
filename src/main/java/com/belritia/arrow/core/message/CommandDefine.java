package com.belritia.arrow.core.message;

/**
 * @ClassName CommandDefine
 */
public class CommandDefine {

	/**
	 * 长度开始标志
	 */
	public static final int START_LEN = 2;

	/**
	 * 首次登录请求
	 */
	public static final short FIRST_LOGIN_REQUEST = 0x0001;

	/**
	 * 首次登录响应
	 */
	public static final short FIRST_LOGIN_RESPONSE = 0x0002;

	/**
	 * 二次登录请求
	 */
	public static final short SECOND_LOGIN_REQUEST = 0x0101;

	/**
	 * 二次登录响应
	 */
	public static final short SECOND_LOGIN_RESPONSE = 0x0102;

	/**
	 * 获得用户信息请求
	 */
	public static final short GET_USER_INFO_REQUEST = 0x0103;

	/**
	 * 获得用户信息响应
	 */
	public static final short GET_USER_INFO_RESPONSE = 0x0104;

	/**
	 * 注销，退出报文
	 */
	public static final short LOG_OUT_REQUEST = 0x0105;

	/**
	 * 注销，退出报文
	 */
	public static final short LOG_OUT_RESPONSE = 0x0106;

	/**
	 * 修改个人信息请求
	 */
	public static final short MODIFY_USER_INFO_REQUEST = 0x0107;

	/**
	 * 修改个人信息响应
	 */
	public static final short MODIFY_USER_INFO_RESPONSE = 0x0108;

	/**
	 * 用户主动关闭Socket
	 */
	public static final short USER_CLOSE_SOCKET_REQUEST = 0x0109;

	/**
	 * 用户主动关闭Socket
	 */
	public static final short USER_CLOSE_SOCKET_RESPONSE = 0x0110;

	/**
	 * 修改密码请求
	 */
	public static final short MODIFY_PASSWORD_REQUEST = 0x0111;

	/**
	 * 修改密码响应
	 */
	public static final short MODIFY_PASSWORD_RESPONSE = 0x0112;

	/**
	 * 删除账号请求
	 */
	public static final short DELETE_USER_REQUEST = 0x0113;

	/**
	 * 删除账号响应
	 */
	public static final short DELETE_USER_RESPONSE = 0x0114;

	/**
	 * 登录被挤掉请求
	 */
	public static final short USER_LOGIN_WITH_OTHER_DEVICE_REQUEST = 0x0115;

	/**
	 * 服务器端加好友请求
	 */
	public static final short ADD_FRIENDS_REQUEST = 0x0201;

	/**
	 * 服务器端加好友响应
	 */
	public static final short ADD_FRIENDS_RESPONSE = 0x0202;

	/**
	 * 加好友结果请求
	 */
	public static final short RESULT_OF_ADD_FRIEND_REQUEST = 0x0205;

	/**
	 * 加好友结果响应
	 */
	public static final short RESULT_OF_ADD_FRIEND_RESPONSE = 0x0206;

	/**
	 * 删除朋友请求
	 */
	public static final short DELETE_FRIENDS_REQUEST = 0x0203;

	/**
	 * 删除朋友响应
	 */
	public static final short DELETE_FRIENDS_RESPONSE = 0x0204;

	/**
	 * 获得好友id列表
	 */
	public static final short GET_FRIEND_IDS_REQUEST = 0x0207;

	/**
	 * 获得好友id列表
	 */
	public static final short GET_FRIEND_IDS_RESPONSE = 0x0208;

	/**
	 * 获得好友列表
	 */
	public static final short SEND_FRIEND_IDS_TO_CLIENT_REQUEST = 0x0209;

	/**
	 * 获得好友列表
	 */
	public static final short SEND_FRIEND_IDS_TO_CLIENT_RESPONSE = 0x0210;

	/**
	 * 获得朋友详细信息请求
	 */
	public static final short GET_FRIEND_DETAILS_REQUEST = 0x0211;

	/**
	 * 获得好友详细信息响应
	 */
	public static final short GET_FRIEND_DETAILS_RESPONSE = 0x0212;

	/**
	 * 发送朋友详细信息请求
	 */
	public static final short SEND_FRIEND_DETAILS_TO_CLIENT_REQUEST = 0x0213;

	/**
	 * 发送朋友详细信息响应
	 */
	public static final short SEND_FRIEND_DETAILS_TO_CLIENT_RESPONSE = 0x0214;

	/**
	 * 修改好友备注请求
	 */
	public static final short SEND_MODIFY_FRIEND_REMARKNAME_TO_SELF_CLIENTS_REQUEST = 0x0215;

	/**
	 * 修改好友备注响应
	 */
	public static final short SEND_MODIFY_FRIEND_REMARKNAME_TO_SELF_CLIENTS_RESPONSE = 0x0216;

	/**
	 * 屏蔽某人请求
	 */
	public static final short SNED_SHIELD_FRIEND_MESSAGE_TO_SELF_CLIENTS_REQUEST = 0x0217;

	/**
	 * 屏蔽某人响应
	 */
	public static final short SNED_SHIELD_FRIEND_MESSAGE_TO_SELF_CLIENTS_RESPONSE = 0x0218;

	/**
	 * 创建群请求
	 */
	public static final short CREATE_GROUP_REQUEST = 0x0301;

	/**
	 * 创建群响应
	 */
	public static final short CREATE_GROUP_RESPONSE = 0x0302;

	/**
	 * 删除群请求
	 */
	public static final short DELETE_GROUP_REQUEST = 0x0303;

	/**
	 * 删除群响应
	 */
	public static final short DELETE_GROUP_RESPONSE = 0x0304;

	/**
	 * 添加群成员请求
	 */
	public static final short ADD_GROUP_MEMBER_REQUEST = 0x0305;

	/**
	 * 添加群成员响应
	 */
	public static final short ADD_GROUP_MEMBER_RESPONSE = 0x0306;

	/**
	 * 删除群成员请求
	 */
	public static final short DELETE_GROUP_MEMBER_REQUEST = 0x0307;

	/**
	 * 删除群成员响应
	 */
	public static final short DELETE_GROUP_MEMBER_RESPONSE = 0x0308;

	/**
	 * 获得群信息请求
	 */
	public static final short GET_GROUP_INFO_REQUEST = 0x0309;

	/**
	 * 获得群信息响应
	 */
	public static final short GET_GROUP_INFO_RESPOSNE = 0x0310;

	/**
	 * 选择是否允许被添加到群里请求
	 */
	public static final short ALLOW_OR_DISALLOW_INVITED_TO_GROUP_REQUEST = 0x0311;

	/**
	 * 选择是否允许被添加到群里响应
	 */
	public static final short ALLOW_OR_DISALLOW_INVITED_TO_GROUP_RESPONSE = 0x0312;

	/**
	 * 选择是否允许被其他群成员添加为好友请求
	 */
	public static final short ALLOW_OR_DISALLOW_USER_ADDED_TO_GROUP_REQUEST = 0x0313;

	/**
	 * 选择是否允许被其他群成员添加为好友响应
	 */
	public static final short ALLOW_OR_DISALLOW_USER_ADDED_TO_GROUP_RESPONSE = 0x0314;

	/**
	 * 修改群信息请求
	 */
	public static final short MODIFY_GROUP_INFO_REQUEST = 0x0315;

	/**
	 * 修改群信息响应
	 */
	public static final short MODIFY_GROUP_INFO_RESPONSE = 0x0316;

	/**
	 * 发送群信息请求
	 */
	public static final short SEND_GROUP_INFO_TO_CLIENT_REQUEST = 0x0317;

	/**
	 * 发送群信息响应
	 */
	public static final short SEND_GROUP_INFO_TO_CLIENT_RESPONSE = 0x0318;

	/**
	 * 获得群id列表请求
	 */
	public static final short GET_GROUP_IDS_REQUEST = 0x0319;

	/**
	 * 获得群id列表响应
	 */
	public static final short GET_GROUP_IDS_RESPONSE = 0x0320;

	/**
	 * 获取群成员id列表请求
	 */
	public static final short GET_GROUP_MEMBER_IDS_REQUEST = 0x0321;

	/**
	 * 获取群成员id列表响应
	 */
	public static final short GET_GROUP_MEMBER_IDS_RESPONSE = 0x0322;

	/**
	 * 发送群成员id列表请求
	 */
	public static final short SEND_GROUP_MEMBER_IDS_TO_CLIENT_REQUEST = 0x0325;

	/**
	 * 发送群成员id列表响应
	 */
	public static final short SEND_GROUP_MEMBER_IDS_TO_CLIENT_RESPONSE = 0x0326;

	/**
	 * 发送群id列表请求
	 */
	public static final short SEND_GROUP_IDS_TO_CLIENT_REQUEST = 0x0323;

	/**
	 * 发送群id列表响应
	 */
	public static final short SEND_GROUP_IDS_TO_CLIENT_RESPONSE = 0x0324;

	/**
	 * 获得群成员详细信息请求
	 */
	public static final short GET_GROUP_MEMBER_DETAILS_REQUEST = 0x0327;

	/**
	 * 获得群成员详细信息响应
	 */
	public static final short GET_GROUP_MEMBER_DETAILS_RESPONSE = 0x0328;

	/**
	 * 发送群成员详细信息请求
	 */
	public static final short SEND_GROUP_MEMBER_DETAILS_TO_CLIENT_REQUEST = 0x0329;

	/**
	 * 发送群成员详细信息响应
	 */
	public static final short SEND_GROUP_MEMBER_DETAILS_TO_CLIENT_RESPONSE = 0x0330;

	/**
	 * 修改本组群昵称请求
	 */
	public static final short MODIFY_OWN_GROUP_LIST_REQUEST = 0x0331;

	/**
	 * 修改本组群昵称响应
	 */
	public static final short MODIFY_OWN_GROUP_LIST_RESPONSE = 0x0332;

	/**
	 * 群成员改变备注名称向客户端推送请求
	 */
	public static final short SEND_MODIFY_GROUP_MEMBER_REMARKNAME_TO_CLIENT_REQUEST = 0x0333;

	/**
	 * 群成员改变备注名称向客户端推送响应
	 */
	public static final short SEND_MODIFY_GROUP_MEMBER_REMARKNAME_TO_CLIENT_RESPONSE = 0x0334;

	/**
	 * 查看群详细信息请求
	 */
	public static final short GET_GROUP_DETAILS_REQUEST = 0x0337;

	/**
	 * 查看群详细信息响应
	 */
	public static final short GET_GROUP_DETAILS_RESPONSE = 0x0338;

	/**
	 * 发送群详细信息给客户端请求
	 */
	public static final short SEND_GROUP_DETAILS_TO_CLIENT_REQUEST = 0x0335;

	/**
	 * 发送群详细信息给客户端响应
	 */
	public static final short SEND_GROUP_DETAILS_TO_CLIENT_RESPONSE = 0x0336;

	/**
	 * 改变屏蔽群消息请求
	 */
	public static final short SNED_SHIELD_GROUP_MESSAGE_TO_SELF_CLIENTS_REQUEST = 0x0339;

	/**
	 * 改变屏蔽群消息响应
	 */
	public static final short SNED_SHIELD_GROUP_MESSAGE_TO_SELF_CLIENTS_RESPONSE = 0x0340;

	/**
	 * 通过ID单独获得群组的详细信息请求
	 */
	public static final short GET_GROUP_BY_ID_REQUEST = 0x0341;

	/**
	 * 通过ID单独获得群组的详细信息响应
	 */
	public static final short GET_GROUP_BY_ID_RESPONSE = 0x0342;

	/**
	 * 服务器给本人发送单独的群组详细信息请求
	 */
	public static final short SEND_SINGLE_GROUP_DETAIL_TO_CLIENT_REQUEST = 0x0343;

	/**
	 * 服务器给本人发送单独的群组详细信息响应
	 */
	public static final short SEND_SINGLE_GROUP_DETAIL_TO_CLIENT_RESPONSE = 0x0344;

	/**
	 * 发送消息请求
	 */
	public static final short SEND_MESSAGE_REQUEST = 0x0401;

	/**
	 * 发送消息响应
	 */
	public static final short SEND_MESSAGE_RESPONSE = 0x0402;

	/**
	 * 发送群消息请求
	 */
	public static final short SEND_GROUP_MESSAGE_REQUEST = 0x0403;

	/**
	 * 发送群消息响应
	 */
	public static final short SEND_GROUP_MESSAGE_RESPONSE = 0x0404;

	/**
	 * 客户端发送自定义群服务器消息请求
	 */
	public static final short SEND_CUSTOM_SERVER_MESSAGE_REQUEST = 0x0405;
	/**
	 * 客户端发送自定义群服务器消息响应
	 */
	public static final short SEND_CUSTOM_SERVER_MESSAGE_RESPONSE = 0x0406;

	/**
	 * 客户端发送自定义群客户端消息请求
	 */
	public static final short SEND_CUSTOM_CLIENT_MESSAGE_REQUEST = 0x0407;
	/**
	 * 客户端发送自定义群客户端消息响应
	 */
	public static final short SEND_CUSTOM_CLIENT_MESSAGE_RESPONSE = 0x0408;

	// 推送消息
	/**
	 * 发送好友推送消息请求
	 */
	public static final short SEND_NOTIFYCATION_REQUEST = 0x0601;

	/**
	 * 发送好友推送消息响应
	 */
	public static final short SEND_NOTIFYCATION_RESPONSE = 0x0602;

	/**
	 * 发送群组推送消息请求
	 */
	public static final short SEND_GROUP_NOTIFYCATION_REQUEST = 0x0603;

	/**
	 * 发送群组推送消息响应
	 */
	public static final short SEND_GROUP_NOTIFYCATION_RESPONSE = 0x0604;

	/**
	 * 服务器端错误消息
	 */
	public static final short SERVER_ERROR_MESSAGE_REQUEST = 0x0701;

	/**
	 * 心跳请求
	 */
	public static final short KEEP_ALIVE_REQUEST = 0x4001;

	/**
	 * 心跳响应
	 */
	public static final short KEEP_ALIVE_RESPONSE = 0x4002;

	/**
	 * 消息到达通知请求
	 */
	public static final short MESSAGE_DELIVER_REPORT_REQUEST = 0x4003;

	/**
	 * 消息到达通知响应
	 */
	public static final short MESSAGE_DELIVER_REPORT_RESPONSE = 0x4004;

}
