/*
 * Turns stored ChatInfo records into typed chat objects. A record whose MessageFormat is a chat
 * notification with a dedicated subclass is rewrapped in that subclass. A record with any other
 * format is returned as the same object, and a null record or a record without a format yields
 * null. The list overload runs the single-record overload on each element and collects the
 * non-null results in input order.
 */
package com.belritia.arrow.core.buf.db.bean.chat;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.chat.friend.ChatSomeAgreeAddFriendsInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatAgreeJoinGroupInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatManagerForeceCancelGroupInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatMemberUpdateGroupIconInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatMemberUpdateGroupNameAndIconInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatMemberUpdateGroupNameInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatReceiverUserAgreeInviteInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatUserReceiverAgreeJoinGroupInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatyManagerCreateGroupInfo;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatFactory {

	/**
	 * Never returns null: an input that ListUtils.isEmpty reports empty gives a new empty
	 * ArrayList.
	 */
	public static List<ChatInfo> createChat(List<ChatInfo> chatInfos) {
		List<ChatInfo> chats = new ArrayList<ChatInfo>();
		if (!ListUtils.isEmpty(chatInfos)) {
			for (ChatInfo chatInfo : chatInfos) {
				ChatInfo chat = createChat(chatInfo);
				// Null results are dropped, so the output can be shorter than the input; for
				// example, three records with one lacking a format give two chats.
				if (chat != null) {
					chats.add(chat);
				}
			}
		}
		return chats;
	}

	/**
	 * Returns null for a null record or a missing format; otherwise returns either this same
	 * instance or a new subclass instance built from it.
	 */
	public static ChatInfo createChat(ChatInfo chatInfo) {
		if (chatInfo != null) {
			MessageFormat messageFormat = chatInfo.getMessageFormat();
			if (messageFormat != null) {
				// Only notification formats are considered for rewrapping; any other format falls
				// through to the return below unchanged.
				if (messageFormat.isChatNotify()) {// 带通知
					ChatInfo newChatInfo = null;
					// wrap notification chats in their specific type
					switch (messageFormat) {
					case NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS:// 已添加好友
						newChatInfo = new ChatSomeAgreeAddFriendsInfo(chatInfo);
						break;
					case NOTIFY_MANAGER_AGREE_JOIN_GROUP:// 已加入群聊
						newChatInfo = new ChatAgreeJoinGroupInfo(chatInfo);
						break;
					case NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE:
						newChatInfo = new ChatReceiverUserAgreeInviteInfo(chatInfo);
						break;
					case NOTIFY_USER_RECEIVE_MANAGER_AGREE_JOIN_GROUP:
						newChatInfo = new ChatUserReceiverAgreeJoinGroupInfo(chatInfo);
						break;
					case NOTIFY_MANAGER_CREATE_GROUP:
						newChatInfo = new ChatyManagerCreateGroupInfo(chatInfo);
						break;
					case NOTIFY_MANAGER_FORCE_CANCEL_GROUP:
						newChatInfo = new ChatManagerForeceCancelGroupInfo(chatInfo);
						break;
					case NOTIFY_MEMBER_UPDATE_GROUP_NAME:// 群聊名变更
						newChatInfo = new ChatMemberUpdateGroupNameInfo(chatInfo);
						break;
					case NOTIFY_MEMBER_UPDATE_GROUP_ICON:// 群聊头像变更
						newChatInfo = new ChatMemberUpdateGroupIconInfo(chatInfo);
						break;
					case NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON:// 群聊名和头像变更
						newChatInfo = new ChatMemberUpdateGroupNameAndIconInfo(chatInfo);
						break;
					// A notification format without a dedicated subclass is returned as the same
					// object, not wrapped.
					default:
						newChatInfo = chatInfo;
						break;
					}
					return newChatInfo;
				}
				return chatInfo;
			}
		}
		return null;
	}
}
