/*
 * Applies friend events received over the connection to local storage: incoming add-friend
 * requests, the answer to an add-friend request, and friend removal. Each handler first reads the
 * current user id from a fresh ServiceLoginConfig. It then writes a notification through
 * NotifyDBManager and a session, friend relation or chat record through InfoMemoryManager, or
 * deletes them on removal. Storage exceptions are printed and swallowed at each step, so a failed
 * notification save does not stop the later steps.
 */
package com.belritia.arrow.core.service.processor;

import android.content.Context;

import com.belritia.arrow.core.ArrowIMSdk;
import com.belritia.arrow.core.DBParamException;
import com.belritia.arrow.core.MemoryParamException;
import com.belritia.arrow.core.buf.InfoMemoryManager;
import com.belritia.arrow.core.buf.db.MessageDBManager;
import com.belritia.arrow.core.buf.db.NotifyDBManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyStatus;
import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.buf.db.bean.chat.friend.ChatSomeAgreeAddFriendsInfo;
import com.belritia.arrow.core.buf.db.bean.notify.friend.NotifyAddFriendInfo;
import com.belritia.arrow.core.buf.db.bean.notify.friend.NotifyResoutOfAddfriendInfo;
import com.belritia.arrow.core.buf.db.bean.session.friend.SessionAddFriendInfo;
import com.belritia.arrow.core.buf.db.bean.session.friend.SessionRefuseFriendInfo;
import com.belritia.arrow.core.message.idcreator.MessageIdCreator;
import com.belritia.arrow.core.message.notify.friend.AddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.DeleteFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsRequest;
import com.belritia.arrow.core.service.ArrowConnection;
import com.belritia.arrow.core.service.LoginInfo;
import com.belritia.arrow.core.service.ServiceLoginConfig;

public class FriendProcessor {
	/**
	 * 处理加好友请求处理
	 * 
	 * @param context
	 * @param request
	 * @param connection
	 */
	public static void processAddFriendRequest(Context context, short appId,
			AddFriendsRequest request, ArrowConnection connection) {
		// Login info is read on each call, so the ids stored below belong to whoever is logged in
		// when the request is processed.
		ServiceLoginConfig serviceLoginConfig = new ServiceLoginConfig(context);
		LoginInfo loginInfo = serviceLoginConfig.getLoginInfo();
		int currentUserId = loginInfo.getCurrentUserId();
		// 处理通知
		NotifyInfo notifyBean = new NotifyAddFriendInfo();
		// The request id links the notification to the server request, and the raw request bytes
		// are kept as notify data alongside the parsed fields.
		notifyBean.setServerMessageRequestId(request.getRequestId());
		notifyBean.setFriendId(request.getSourceId());
		notifyBean.setCurrentUserId(currentUserId);
		notifyBean.setContent(request.getContent());
		notifyBean.setMillis(request.getDateTime());
		notifyBean.setNotifyData(request.toBytes());
		try {
			NotifyDBManager.instance().saveNotify(context, notifyBean);
		} catch (DBParamException e) {
			e.printStackTrace();
		}
		// 处理会话
		SessionInfo sessionInfo = new SessionAddFriendInfo();
		// Each session entry gets a fresh id from MessageIdCreator. The sender is both the friend
		// and the message user, and the entry is marked as coming in.
		sessionInfo.setChatSessionId(MessageIdCreator.instance().createId());
		sessionInfo.setFriendId(request.getSourceId());
		sessionInfo.setCurrentUserId(currentUserId);
		sessionInfo.setContent(request.getContent());
		sessionInfo.setMillis(request.getDateTime());
		sessionInfo.setMessageUserId(request.getSourceId());
		sessionInfo.setComing(true);
		try {
			InfoMemoryManager.instance().putSessionInfoWithNotify(context,
					sessionInfo, true);
		} catch (MemoryParamException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理同意加好友请求，或者拒绝加好友请求
	 * 
	 * @param context
	 * @param request
	 * @param connection
	 */
	public static void processResultOfAddFriendsRequest(Context context,
			short appId, ResultOfAddFriendsRequest request,
			ArrowConnection connection) {
		ServiceLoginConfig serviceLoginConfig = new ServiceLoginConfig(context);
		LoginInfo loginInfo = serviceLoginConfig.getLoginInfo();
		int currentUserId = loginInfo.getCurrentUserId();
		// 处理通知
		NotifyInfo notifyBean = new NotifyResoutOfAddfriendInfo();
		notifyBean.setServerMessageRequestId(request.getRequestId());
		notifyBean.setCurrentUserId(currentUserId);
		notifyBean.setFriendId(request.getSourceId());
		// The request status is converted to a NotifyStatus and stored with the notification,
		// whichever way the request was answered.
		notifyBean.setNotifyStatus(NotifyStatus.valueOf(request.getStatus()));
		notifyBean.setContent(request.getContent());
		notifyBean.setMillis(request.getDateTime());
		notifyBean.setNotifyData(request.toBytes());
		try {
			NotifyDBManager.instance().saveNotify(context, notifyBean);
		} catch (DBParamException e) {
			e.printStackTrace();
		}
		// 判断是否同意
		if (request.getStatus() == 1) {
			// 保存好友关系
			try {
				// Status 1 is the accepting branch: the sender is stored as a friend, and a chat
				// record of the agreement is saved with the request id as its server message id
				// and no content.
				InfoMemoryManager.instance().putFriendRelation(context,
						request.getSourceId());
			} catch (MemoryParamException e) {
				e.printStackTrace();
			}
			// 对方同意的聊天记录回执，入DB
			ChatInfo chatInfo = new ChatSomeAgreeAddFriendsInfo();
			// This record is saved even when the relation write above failed, since that exception
			// is only printed.
			chatInfo.setServerMessageId(request.getRequestId());
			chatInfo.setCurrentUserId(currentUserId);
			chatInfo.setFriendId(request.getSourceId());
			chatInfo.setMillis(request.getDateTime());
			chatInfo.setComing(true);
			try {
				saveChatInfo(context, chatInfo);
			} catch (MemoryParamException e1) {
				e1.printStackTrace();
			}
		} else if (ArrowIMSdk.instance().isFriendNotifyToSession()) {// 如果可以接收拒绝信息
			// 好友拒绝，发会话通知
			SessionInfo sessionInfo = new SessionRefuseFriendInfo();
			// Any other status counts as a refusal. A session entry is written only when
			// ArrowIMSdk reports isFriendNotifyToSession; otherwise only the notification above
			// remains.
			sessionInfo
					.setChatSessionId(MessageIdCreator.instance().createId());
			sessionInfo.setFriendId(request.getSourceId());
			sessionInfo.setCurrentUserId(currentUserId);
			sessionInfo.setContent(request.getContent());
			sessionInfo.setMillis(request.getDateTime());
			sessionInfo.setMessageUserId(request.getSourceId());
			sessionInfo.setComing(true);
			try {
				InfoMemoryManager
						.instance()
						.putSessionInfoWithNotify(
								context,
								sessionInfo,
								true);
			} catch (MemoryParamException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 处理删除好友请求
	 * 
	 * @param context
	 * @param request
	 * @param connection
	 */
	public static void processDeleteFriendsRequest(Context context,
			short appId, DeleteFriendsRequest request,
			ArrowConnection connection) {
		// Removal clears three stores in order: the session with the former friend, the single
		// chat messages between the two ids, and the matching notification.
		ServiceLoginConfig serviceLoginConfig = new ServiceLoginConfig(context);
		LoginInfo loginInfo = serviceLoginConfig.getLoginInfo();
		// 删除会话信息
		InfoMemoryManager.instance().deleteSessionInfo(context,
				loginInfo.getCurrentUserId(), request.getSourceId(), false);
		// 删除单聊消息
		MessageDBManager.instance().deleteAllMessage(context,
				request.getTargetId(), request.getSourceId(), false);
		// 删除通知
		NotifyInfo notifyBean = NotifyDBManager.instance().loadNotify(context,
				loginInfo.getCurrentUserId(), request.getSourceId(), false);
		// loadNotify can return null, so the delete runs only for a loaded notification and uses
		// that notification's own id.
		if (notifyBean != null) {
			NotifyDBManager.instance().deleteNotify(context,
					notifyBean.getNotifyId());
		}
	}

	/**
	 * 保存聊天信息到DB里。
	 * 
	 * @param context
	 * @param chatInfo
	 * @return
	 * @throws MemoryParamException
	 */
	private static int saveChatInfo(Context context, ChatInfo chatInfo)
			throws MemoryParamException {
		// Returns the count from InfoMemoryManager.putChatInfo, or 0 when chatInfo is null; the
		// caller above ignores it.
		int averageNum = 0;
		if (null != chatInfo) {

			averageNum = InfoMemoryManager.instance().putChatInfo(context,
					chatInfo, true);

		}
		return averageNum;
	}
}
