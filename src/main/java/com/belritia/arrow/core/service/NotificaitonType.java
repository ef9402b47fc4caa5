package com.belritia.arrow.core.service;

public enum NotificaitonType {
	SINGLE_MESSAGE, // 单聊消息
	GROUP_MESSAGE, // 群聊消息
	FRIEND_NOTIFY, // 好友请求
	GROUP_NOTIFY, // 群请求
	UNKNOW_NOTIFY; // 未知
}
