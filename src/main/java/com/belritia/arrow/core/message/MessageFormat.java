/*
 * Maps numeric wire codes to message kinds: content types, friend notifications (12289–12292),
 * group notifications (16385–16406), the company notification 16407, and ERROR_FORMAT for anything
 * unknown. A static table keyed by short is filled at class load so valueOf(short) can decode a
 * received code, while getValue narrows back to short for encoding. Two list builders and a family
 * of is... predicates sort the notification kinds into overlapping groups for different handling.
 * The lists and predicates are written out separately, so a new kind must be added to each group
 * it belongs in.
 */
package com.belritia.arrow.core.message;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Codes are not contiguous (5, 10 and 16394–16399 are absent, for instance), so decoding goes
 * through the lookup table and never through ordinal().
 */
public enum MessageFormat {
	TEXT(1),// 文本消息
	IMAGE(2),// 图片消息
	AUDIO(3),// 音频消息
	VEDIO(4),// 视频消息
	FILE(6),// 文件消息
	CUSTOM_JSON(7),// 自定义消息
	LOCATION(8),//位置消息
	AT(9),//@消息
	NOTIFY_SOME_ONE_ADD_FRIENDS(12289),// 某人申请加你好友
	NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS(12290),// 某人同意添加你为好友
	NOTIFY_I_AGREE_ADD_FRIENDS(12291),// 我同意了添加一个好友
	NOTIFY_SOME_ONE_REFUSE_ADD_FRIENDS(12292),// 某人拒绝加你好友
	NOTIFY_MANAGER_AGREE_JOIN_GROUP(16385),// 管理员同意加入群组申请	
	NOTIFY_MANAGER_REFUSE_JOIN_GROUP(16386),// 管理员拒绝加入群组通知
	NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE(16387),// 管理员收到成员接收邀请通知
	NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE_NOTIFY(16406),// 管理员收到某用户同意进群邀请通知
	NOTIFY_USER_AGREE_INVITE(16388),// 	成员同意邀请通知
	NOTIFY_USER_RECEIVE_MANAGER_AGREE_JOIN_GROUP(16389),// 用户收到管理员同意自己加入群组
	NOTIFY_MANAGER_CREATE_GROUP(16390),// 管理员创建群组，通知
	NOTIFY_USER_CANCEL_GROUP(16391),// 普通用户取消群组，通知
	NOTIFY_MANAGER_FORCE_CANCEL_GROUP(16392),// 管理员强行取消群组通知
	NOTIFY_MEMBER_UPDATE_GROUP_NAME(16393), // 管理员或者群成员，修改了群名，会话群通知
	NOTIFY_MEMBER_UPDATE_GROUP_ICON(16400),//修改群组头像推送
	NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON(16401),//修改群名和头像推送
	NOTIFY_USER_REFUSE_INVITE(16402),//用户拒绝加入群组的邀请
	NOTIFY_USER_REQUEST_JOIN_GROUP(16403),//用户请求加入群组
	NOTIFY_MANAGER_INVITE_JOIN_GROUP(16404),//管理员（群主）邀请加入群组
	NOTIFY_MANAGER_DISSOLVE_GROUP(16405),//管理员（群主）解散了群组推送
	
	/**
	 * Fallback from valueOf for unknown codes; it also owns key 0, so a received 0 decodes to it
	 * directly.
	 */
	ERROR_FORMAT(0),// 格式错误
	NOTIFY_COMPANY(16407)  //公司有新的员工加入，语音、视频状态变化通知
	;

	private final int value;

	/**
	 * Keyed by Short so that the short passed to valueOf autoboxes to a matching key.
	 */
	private static final Map<Short, MessageFormat> lookup = new HashMap<Short, MessageFormat>();

	static {
		// Static initializers run in textual order, so the constants and the empty map already
		// exist when this loop fills the table once at class load.
		for (MessageFormat s : EnumSet.allOf(MessageFormat.class)) {
			int intV = s.getValue();
			// Narrowing keeps every code here unchanged, since the largest, 16407, is below 32767.
			short key = (short) intV;
			lookup.put(key, s);
		}
	}

	// 未知的值返回格式错误
	public static MessageFormat valueOf(short value) {
		// This overload takes a short, so it sits beside the name-based valueOf(String) that every
		// enum has; for example, valueOf((short) 5) finds no entry and returns ERROR_FORMAT.
		return lookup.containsKey(value) ? lookup.get(value) : ERROR_FORMAT;
	}

	private MessageFormat(int value) {
		this.value = value;
	}

	/**
	 * Returns the code as a short, matching the key type used by lookup, so valueOf(x.getValue())
	 * returns x for every constant.
	 */
	public short getValue() {
		return (short) value;
	}
	
	/**
	 * Builds a new mutable list on each call, so a caller may change it without affecting others.
	 * It is not the same set as isChatNotify: it holds NOTIFY_SOME_ONE_ADD_FRIENDS, which
	 * isChatNotify rejects, and lacks NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE, which isChatNotify
	 * accepts.
	 */
	public static List<MessageFormat> getAllNotifyArray() {
		List<MessageFormat> list = new ArrayList<MessageFormat>();
		list.add(MessageFormat.NOTIFY_SOME_ONE_ADD_FRIENDS);
		list.add(MessageFormat.NOTIFY_I_AGREE_ADD_FRIENDS);
		list.add(MessageFormat.NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS);
		list.add(MessageFormat.NOTIFY_SOME_ONE_REFUSE_ADD_FRIENDS);
		list.add(MessageFormat.NOTIFY_MANAGER_AGREE_JOIN_GROUP);
		list.add(MessageFormat.NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE_NOTIFY);
		list.add(MessageFormat.NOTIFY_USER_AGREE_INVITE);
		list.add(MessageFormat.NOTIFY_MANAGER_CREATE_GROUP);
		list.add(MessageFormat.NOTIFY_USER_RECEIVE_MANAGER_AGREE_JOIN_GROUP);
		list.add(MessageFormat.NOTIFY_MANAGER_FORCE_CANCEL_GROUP);
		list.add(MessageFormat.NOTIFY_USER_CANCEL_GROUP);
		list.add(MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_NAME);
		list.add(MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_ICON);
		list.add(MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON);
		return list;
	}
	
	/**
	 * Fresh list on each call; it holds the same kinds as isSessionNotify except
	 * NOTIFY_SOME_ONE_REFUSE_ADD_FRIENDS.
	 */
	public static List<MessageFormat> getSessionNotify() {
		List<MessageFormat> list = new ArrayList<MessageFormat>();
		list.add(MessageFormat.NOTIFY_SOME_ONE_ADD_FRIENDS);
		list.add(MessageFormat.NOTIFY_MANAGER_FORCE_CANCEL_GROUP);
		list.add(MessageFormat.NOTIFY_USER_CANCEL_GROUP);
		list.add(MessageFormat.NOTIFY_MANAGER_REFUSE_JOIN_GROUP);
		list.add(MessageFormat.NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE_NOTIFY);
		list.add(MessageFormat.NOTIFY_USER_REFUSE_INVITE);
		list.add(MessageFormat.NOTIFY_USER_REQUEST_JOIN_GROUP);
		list.add(MessageFormat.NOTIFY_MANAGER_INVITE_JOIN_GROUP);
		list.add(MessageFormat.NOTIFY_MANAGER_DISSOLVE_GROUP);
		return list;
	}
	
	/**
	 * 是否为聊天通知消息
	 * <br/>
	 * true:是
	 */
	public boolean isChatNotify() {
		boolean result = false;
		// Every constant not listed, including all content types and ERROR_FORMAT, falls to
		// default and keeps false.
		switch (this) {
		case NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS:
		case NOTIFY_I_AGREE_ADD_FRIENDS:
		case NOTIFY_MANAGER_AGREE_JOIN_GROUP:
		case NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE:
		case NOTIFY_USER_RECEIVE_MANAGER_AGREE_JOIN_GROUP:
		case NOTIFY_MANAGER_CREATE_GROUP:
		case NOTIFY_MEMBER_UPDATE_GROUP_NAME:
		case NOTIFY_MEMBER_UPDATE_GROUP_ICON:
		case NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON:
			result = true;
			break;
		default:
			break;
		}
		return result;
	}
	/**
	 * 是否是会话通知
	 * @return
	 */
	public boolean isSessionNotify() {
		boolean result;
		// Accepts exactly the union of isSessionGroupNotify and isSessionFriendNotify: 8 group
		// kinds plus 2 friend kinds.
		switch (this) {
		case NOTIFY_SOME_ONE_ADD_FRIENDS:
		case NOTIFY_SOME_ONE_REFUSE_ADD_FRIENDS:
		case NOTIFY_MANAGER_REFUSE_JOIN_GROUP:
		case NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE_NOTIFY:
		case NOTIFY_USER_CANCEL_GROUP:
		case NOTIFY_MANAGER_FORCE_CANCEL_GROUP:
		case NOTIFY_USER_REFUSE_INVITE:
		case NOTIFY_USER_REQUEST_JOIN_GROUP:
		case NOTIFY_MANAGER_INVITE_JOIN_GROUP:
		case NOTIFY_MANAGER_DISSOLVE_GROUP:
			result = true;
			break;
		default:
			result = false;
			break;
		}
		return result;

	}
	
	/**
	 * 是否是群组会话通知
	 * @return
	 */
	public boolean isSessionGroupNotify() {
		boolean result;
		// The group subset of isSessionNotify; none of these kinds are accepted by isChatNotify.
		switch (this) {
		case NOTIFY_MANAGER_REFUSE_JOIN_GROUP:
		case NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE_NOTIFY:
		case NOTIFY_USER_CANCEL_GROUP:
		case NOTIFY_MANAGER_FORCE_CANCEL_GROUP:
		case NOTIFY_USER_REFUSE_INVITE:
		case NOTIFY_USER_REQUEST_JOIN_GROUP:
		case NOTIFY_MANAGER_INVITE_JOIN_GROUP:
		case NOTIFY_MANAGER_DISSOLVE_GROUP:
			result = true;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	
	public boolean isBaseSession(){
		boolean result;
		// True for the content kinds except LOCATION; LOCATION, ERROR_FORMAT and every
		// notification return false.
		switch(this){
		case TEXT:case IMAGE:case AUDIO:case FILE:case CUSTOM_JSON:case AT:case VEDIO:
			result = true;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	
	/**
	 * 是否为群组会话bean通知
	 */
	public boolean isSessionBeanGroupNotify() {
		boolean result;
		// Accepts every constant coded 16385–16406 except NOTIFY_USER_AGREE_INVITE (16388). It
		// equals isSessionGroupNotify's 8 kinds plus the 7 group kinds of isChatNotify.
		switch (this) {
		case NOTIFY_MANAGER_AGREE_JOIN_GROUP:
		case NOTIFY_MANAGER_REFUSE_JOIN_GROUP:
		case NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE:
		case NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE_NOTIFY:
		case NOTIFY_USER_RECEIVE_MANAGER_AGREE_JOIN_GROUP:
		case NOTIFY_MANAGER_CREATE_GROUP:
		case NOTIFY_USER_CANCEL_GROUP:
		case NOTIFY_MANAGER_FORCE_CANCEL_GROUP:
		case NOTIFY_MEMBER_UPDATE_GROUP_NAME:
		case NOTIFY_MEMBER_UPDATE_GROUP_ICON:
		case NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON:
		case NOTIFY_USER_REFUSE_INVITE:
		case NOTIFY_USER_REQUEST_JOIN_GROUP:
		case NOTIFY_MANAGER_INVITE_JOIN_GROUP:
		case NOTIFY_MANAGER_DISSOLVE_GROUP:
			result = true;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	/**
	 * 是否是会话bean通知
	 * @return
	 */
	public boolean isSessionBeanNotify(){
		boolean result;
		// Accepts isSessionBeanGroupNotify's 15 kinds, the 2 kinds of isSessionFriendNotify and
		// NOTIFY_COMPANY, 18 in all.
		switch(this){
		  case NOTIFY_SOME_ONE_ADD_FRIENDS:
		  case NOTIFY_SOME_ONE_REFUSE_ADD_FRIENDS:
		  case NOTIFY_MANAGER_AGREE_JOIN_GROUP:
		  case NOTIFY_MANAGER_REFUSE_JOIN_GROUP:
		  case NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE:
		  case NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE_NOTIFY:
		  case NOTIFY_USER_RECEIVE_MANAGER_AGREE_JOIN_GROUP:
		  case NOTIFY_MANAGER_CREATE_GROUP:
		  case NOTIFY_USER_CANCEL_GROUP:
		  case NOTIFY_MANAGER_FORCE_CANCEL_GROUP:
		  case NOTIFY_MEMBER_UPDATE_GROUP_NAME:
	      case NOTIFY_MEMBER_UPDATE_GROUP_ICON:
	      case NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON:
		  case NOTIFY_USER_REFUSE_INVITE:
		  case NOTIFY_USER_REQUEST_JOIN_GROUP:
		  case NOTIFY_MANAGER_INVITE_JOIN_GROUP:
		  case NOTIFY_MANAGER_DISSOLVE_GROUP:
		  case NOTIFY_COMPANY:
			result = true;
			break;
		  default:
			result = false;
			break;
		}
		return result;
	}
	
	public boolean isSessionCompanyNotify() {
		boolean result = false;
		// True only for NOTIFY_COMPANY.
		switch(this) {
			case NOTIFY_COMPANY :
			    result = true;
			    break;
			default:
				break;
		}
		return result;
	}

	
	public boolean isSessionFriendNotify() {
		boolean result = false;
		// Only the request and refusal kinds; the two agree-add kinds return false.
		switch (this) {
		case NOTIFY_SOME_ONE_ADD_FRIENDS:
		case NOTIFY_SOME_ONE_REFUSE_ADD_FRIENDS:
			result = true;
			break;
		default:
			break;
		}
		return result;
	} 
	
	
	public boolean isCustomMessage() {
		boolean result;
		// True only for CUSTOM_JSON.
		switch (this) {
		case CUSTOM_JSON:
			result = true;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
}
