/*
 * Dispatches every message arriving on the connection: server responses update sent-message status
 * or user info, and server requests are acknowledged and then routed to chat, custom-message,
 * friend, group-notification or info-sync handling. Each handler follows the same order: reply
 * with the request's own createResponse, enrich the request with cached user and group data from
 * InfoMemoryManager, skip duplicates by checking local stores, then hand off to MessageProcessor,
 * FriendProcessor or GroupProcessor. The handlers report whether the event should ring or vibrate.
 * onReceiveMessage turns that into ReceiveListener callbacks. The context, connection and appId
 * set at construction are shared by every handler.
 */
package com.belritia.arrow.core.service;

import android.content.Context;

import com.belritia.arrow.core.MemoryParamException;
import com.belritia.arrow.core.buf.InfoMemoryManager;
import com.belritia.arrow.core.buf.db.MessageDBManager;
import com.belritia.arrow.core.buf.db.NotifyDBManager;
import com.belritia.arrow.core.buf.db.bean.GroupUserRelationDbInfo;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;
import com.belritia.arrow.core.client.ArrowClientListener;
import com.belritia.arrow.core.message.ClientSendCustomMessageResponse;
import com.belritia.arrow.core.message.CustomGroupPushMessageRequest;
import com.belritia.arrow.core.message.CustomMessagePushRequest;
import com.belritia.arrow.core.message.MessageBaseRequest;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendGroupMessageResponse;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.SendMessageResponse;
import com.belritia.arrow.core.message.ServerSendCustomMessageRequest;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.CustomPushBaseRequest;
import com.belritia.arrow.core.message.info.friend.ReceiveUserIdListRequest;
import com.belritia.arrow.core.message.info.friend.SendGetUserInfoRequest;
import com.belritia.arrow.core.message.info.friend.SendGetUserInfoResponse;
import com.belritia.arrow.core.message.info.friend.remark.ReceiveUserRemarkRequest;
import com.belritia.arrow.core.message.info.friend.remark.ReceiveUserRemarkRequest.UserRemarkInfo;
import com.belritia.arrow.core.message.info.friend.remark.ReceiveUserUpdateRemarkRequest;
import com.belritia.arrow.core.message.info.friend.shield.ReceiveFriendShieldRequest;
import com.belritia.arrow.core.message.info.group.ReceiveGroupIdListRequest;
import com.belritia.arrow.core.message.info.group.ReceiveGroupInfoRequest;
import com.belritia.arrow.core.message.info.group.ReceiveGroupInfoRequest.GroupInfo;
import com.belritia.arrow.core.message.info.group.ReceiveGroupMemberListRequest;
import com.belritia.arrow.core.message.info.group.ReceiveGroupMemberListRequest.GroupMemberId;
import com.belritia.arrow.core.message.info.group.SendGetGroupMemberListRequest;
import com.belritia.arrow.core.message.info.group.extra.ReceiveGroupInfoExtraListRequest;
import com.belritia.arrow.core.message.info.group.extra.ReceiveGroupInfoExtraListRequest.GroupInfoExtra;
import com.belritia.arrow.core.message.info.group.extra.ReceiveGroupInfoExtraRequest;
import com.belritia.arrow.core.message.info.group.remark.ReceiveGroupMemberRemarkRequest;
import com.belritia.arrow.core.message.info.group.remark.ReceiveGroupMemberRemarkRequest.GroupMember;
import com.belritia.arrow.core.message.info.group.remark.ReceiveGroupMemberRemarkRequest.GroupMemberRemark;
import com.belritia.arrow.core.message.info.group.remark.ReceiveGroupMemberUpdateRemarkRequest;
import com.belritia.arrow.core.message.info.group.remark.SendGetGroupMemberRemarkRequest;
import com.belritia.arrow.core.message.info.group.shield.ReceiveGroupShieldRequest;
import com.belritia.arrow.core.message.notify.friend.AddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.DeleteFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsRequest;
import com.belritia.arrow.core.message.notify.group.AddGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowUserAddedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupRequest;
import com.belritia.arrow.core.message.notify.group.ModifyGroupInfoRequest;
import com.belritia.arrow.core.message.user.DeleteUserRequest;
import com.belritia.arrow.core.message.user.UserInfoUpdateRequest;
import com.belritia.arrow.core.service.processor.FriendProcessor;
import com.belritia.arrow.core.service.processor.GroupProcessor;
import com.belritia.arrow.core.service.processor.MessageProcessor;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.arrow.utils.ListUtils;
import com.belritia.arrow.utils.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

// 消息接收处理器
public class MessageReceiveOperator implements ArrowClientListener {
	/**
	 * Android context passed to every storage and login lookup. It is fixed at construction.
	 */
	private Context context;
	/**
	 * Connection used for every acknowledgement and follow-up request. setConn can replace it, and
	 * all later messages then reply on the new connection.
	 */
	private ArrowConnection conn;

	public void setConn(ArrowConnection conn) {
		this.conn = conn;
	}

	/**
	 * Callback target for delivered messages and ring prompts. When it is null, onReceiveMessage
	 * skips every request branch, so no acknowledgement is sent for requests and only responses
	 * are processed.
	 */
	private ReceiveListener receiverListener;

	/**
	 * Application id handed unchanged to each listener callback and to the processors.
	 */
	private short appId;

	public MessageReceiveOperator(Context context, ArrowConnection conn,
			short appId, ReceiveListener receiverListener) {
		this.context = context;
		this.conn = conn;
		this.receiverListener = receiverListener;
		this.appId = appId;
	}

	/**
	 * A null message is ignored. A response always counts as ring-worthy: it is processed, then
	 * delivered with onReceiveData followed by onProcessRing. Chat and custom requests return
	 * early because their handlers make their own listener calls. Friend, group and info requests
	 * are tried in that order, and the first one that returns true sets isNotify. Every message
	 * that does not return early reaches onReceiveData, even a request type that no handler
	 * matched.
	 */
	@Override
	public void onReceiveMessage(ArrowMessage message) {
		if (message != null) {
			boolean isNotify = false;
			if (message instanceof ArrowResponse) {// 接收处理回执
				isNotify = true;
				processResponse(context, appId, message, conn);
			} else if (message instanceof ArrowRequest) {// 接收处理命令
				if (receiverListener != null) {
					// Both format branches make the same call. The boolean from
					// processMessageRequest is not used here, because MessageProcessor or the
					// direct listener calls inside it already deliver the message.
					if (message instanceof MessageBaseRequest) {
						MessageBaseRequest request = (MessageBaseRequest) message;
						if (request.getMessageFormat() == MessageFormat.CUSTOM_JSON) {
							processMessageRequest(context, appId, message,
									conn, receiverListener);
							return;
						} else {
							processMessageRequest(context, appId, message,
									conn, receiverListener);
							return;
						}
					} else if (message instanceof CustomPushBaseRequest
							|| message instanceof ServerSendCustomMessageRequest
							|| message instanceof ClientSendCustomMessageResponse) {
						// processCustomMessageRequest only acknowledges the message and reports
						// whether it is new, so data and ring are sent together here, and only
						// when it returns true.
						boolean process = processCustomMessageRequest(context,
								appId, message, conn);
						if (process) {// 需要通知
							receiverListener.onReceiveData(appId, message);
							receiverListener.onProcessRing(message);
						}
						return;
					} else if (processFriendRequest(context, appId, message,
							conn)) {
						isNotify = true;
					} else if (processGroupNotifyRequest(context, appId,
							message, conn)) {
						isNotify = true;
					} else if (processInfoRequest(context, appId, message, conn)) {
						isNotify = true;
					}
				}
			}

			if (receiverListener != null) {
				receiverListener.onReceiveData(appId, message);
				if (isNotify) {// 判断是否需要铃声震动提醒
					receiverListener.onProcessRing(message);
				}
			}
		}
	}

	// 处理信息同步
	private boolean processInfoRequest(Context context, short appId,
			ArrowMessage message, ArrowConnection conn) {
		boolean result = false;
		if (message == null)
			return result;
		if (message instanceof ArrowRequest) {
			ArrowRequest request = (ArrowRequest) message;
			if (request instanceof ReceiveUserIdListRequest) {
				ReceiveUserIdListRequest receiveUserIdListRequest = (ReceiveUserIdListRequest) request;
				ArrowResponse response = receiveUserIdListRequest
						.createResponse();
				// The acknowledgement goes out before local storage, so the server receives it
				// even if the later storage calls throw.
				conn.sendMessage(response);

				InfoMemoryManager manager = InfoMemoryManager.instance();
				try {
					// 放内存
					manager.putFriendRelation(context,
							receiveUserIdListRequest.getFriendIdList());
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}

				manager.processReceiveUserIdList(context,
						receiveUserIdListRequest.getFriendIdList());
			} else if (request instanceof DeleteUserRequest) {
				DeleteUserRequest deleteUserRequest = (DeleteUserRequest) request;
				ArrowResponse response = deleteUserRequest.createResponse();
				// A deleted-user notice is acknowledged here, and this method does nothing else
				// with it.
				conn.sendMessage(response);
			} else if (request instanceof ReceiveUserRemarkRequest) {
				ReceiveUserRemarkRequest remarkRequest = (ReceiveUserRemarkRequest) request;
				ArrowResponse response = remarkRequest.createResponse();
				conn.sendMessage(response);
				List<Integer> userIds = new ArrayList<Integer>();
				// getCurrentUserId returns 0 when no login info is stored, so remarks would then
				// be stored under user 0.
				int currentUserId = getCurrentUserId(context);
				List<UserRemarkInfo> userRemarks = remarkRequest
						.getUserMarkList();
				// Null entries are skipped entirely. They are neither stored nor added to userIds,
				// so the info request asks only for friends whose remark was stored or attempted.
				if (!ListUtils.isEmpty(userRemarks)) {
					for (UserRemarkInfo userRemarkInfo : userRemarks) {
						if (userRemarkInfo != null) {
							try {
								InfoMemoryManager.instance().putFriendRemark(
										context, currentUserId,
										userRemarkInfo.getFriendId(),
										userRemarkInfo.getRemarkName(),
										userRemarkInfo.getShield());
							} catch (MemoryParamException e) {
								e.printStackTrace();
							}
							userIds.add(userRemarkInfo.getFriendId());
						}
					}
				}
				// 发送请求用户信息命令
				SendGetUserInfoRequest request2 = new SendGetUserInfoRequest();
				request2.setUserIdList(userIds);
				conn.sendMessage(request2);
				try {
					InfoMemoryManager.instance().putFriendRelation(context,
							userIds);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}

			} else if (request instanceof ReceiveUserUpdateRemarkRequest) {// 接收用户设置备注回执
				ReceiveUserUpdateRemarkRequest updateRemarkRequest = (ReceiveUserUpdateRemarkRequest) request;
				ArrowResponse response = updateRemarkRequest.createResponse();
				conn.sendMessage(response);
				try {
					// The update carries only a name, so the current shield state is read back and
					// passed through to keep it. For example, a friend currently shielded yields
					// isShield true, which is passed as (short) 1.
					int currentUserId = getCurrentUserId(context);
					boolean shield = InfoMemoryManager.instance().isShield(
							updateRemarkRequest.getFriendId(), false);
					InfoMemoryManager.instance().putFriendRemark(
							context,
							currentUserId,
							updateRemarkRequest.getFriendId(),
							updateRemarkRequest.getFriendRemarkName(),
							shield ? (short) 1 : (short) 0);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
			} else if (request instanceof ReceiveFriendShieldRequest) {// 屏蔽好友事件通知
				ReceiveFriendShieldRequest receiveFriendShieldRequest = (ReceiveFriendShieldRequest) request;
				ArrowResponse response = receiveFriendShieldRequest
						.createResponse();
				conn.sendMessage(response);

				// Only the owner id, friend id and shield flag are filled in. The true argument is
				// passed to putFriendDbInfo along with this partial record.
				UserDbInfo userDbInfo = new UserDbInfo();
				userDbInfo.setCurrentUserId(getCurrentUserId(context));
				userDbInfo.setUserId(receiveFriendShieldRequest.getFriendId());
				userDbInfo.setShield(receiveFriendShieldRequest.getShield());

				try {
					InfoMemoryManager.instance().putFriendDbInfo(context,
							userDbInfo, true);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
			} else if (request instanceof ReceiveGroupIdListRequest) {// 接收群Id协议
				ReceiveGroupIdListRequest idListRequest = (ReceiveGroupIdListRequest) request;
				ArrowResponse response = idListRequest.createResponse();
				conn.sendMessage(response);

				try {
					InfoMemoryManager.instance().processReceiveGroupIdList(
							context, idListRequest.getGroupIdList());
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
			} else if (request instanceof ReceiveGroupInfoRequest) {// 接收群信息协议
				ReceiveGroupInfoRequest infoRequest = (ReceiveGroupInfoRequest) request;
				ArrowResponse response = infoRequest.createResponse();
				conn.sendMessage(response);

				// The group info is stored first, and then member ids are requested for the same
				// groups. If groupInfoLists is empty, groupIds stays empty and
				// executeSendGroupMemberList throws. The exception is caught below, so no member
				// request is sent.
				List<GroupInfo> groupInfoLists = infoRequest.getGroupList();
				try {
					InfoMemoryManager manager = InfoMemoryManager.instance();
					manager.processReceiveGroupInfoList(context,
							groupInfoLists);

					List<Integer> groupIds = new ArrayList<Integer>();
					if (!ListUtils.isEmpty(groupInfoLists)) {
						for (GroupInfo g : groupInfoLists)
							groupIds.add(g.getGroupId());
					}

					executeSendGroupMemberList(context, groupIds, conn);

				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
			} else if (request instanceof ReceiveGroupMemberListRequest) {// 接收群成员Id列表
				ReceiveGroupMemberListRequest idListRequest = (ReceiveGroupMemberListRequest) request;
				ArrowResponse response = idListRequest.createResponse();
				conn.sendMessage(response);

				try {
					List<GroupMemberId> groupMemberIds = idListRequest
							.getGroupMemberList();
					// Each group's member ids go both to the group membership store and to
					// processReceiveUserIdList, which is the same call used for friend id lists.
					if (!ListUtils.isEmpty(groupMemberIds)) {
						InfoMemoryManager manager = InfoMemoryManager
								.instance();
						for (GroupMemberId groupMemberId : groupMemberIds) {
							manager.processReceiveGroupMemberList(context,
									groupMemberId.getGroupId(),
									groupMemberId.getMemberIdList());
							manager.processReceiveUserIdList(context,
									groupMemberId.getMemberIdList());
						}
					}
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
			} else if (request instanceof SendGetUserInfoRequest) {
			} else if (request instanceof ReceiveGroupMemberRemarkRequest) {// 接收群成员的备注名
				ReceiveGroupMemberRemarkRequest receiveGroupMemberRemarkRequest = (ReceiveGroupMemberRemarkRequest) request;
				ArrowResponse response = receiveGroupMemberRemarkRequest
						.createResponse();
				conn.sendMessage(response);

				// The whole remark list is passed through in one call, stored under the logged-in
				// user's id.
				int currentUserId = getCurrentUserId(context);
				try {
					InfoMemoryManager.instance().processGroupMemberRemark(
							context, currentUserId,
							receiveGroupMemberRemarkRequest
									.getGroupMemberRemarkList());
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
			} else if (request instanceof ReceiveGroupMemberUpdateRemarkRequest) {// 接收群成员修改备注名回调
				ReceiveGroupMemberUpdateRemarkRequest receiveGroupMemberUpdateRemarkRequest = (ReceiveGroupMemberUpdateRemarkRequest) request;
				ArrowResponse response = receiveGroupMemberUpdateRemarkRequest
						.createResponse();
				conn.sendMessage(response);

				// A single remark change is wrapped as a one-element GroupMember list so that it
				// can go through the same processGroupMemberRemark path as a full remark list. The
				// 0 and 0L fill the constructor's other arguments, which this update does not
				// carry.
				GroupMember groupMember = new GroupMember();
				groupMember
						.setGroupId(receiveGroupMemberUpdateRemarkRequest
								.getGroupId());
				GroupMemberRemark groupMemberRemark = new GroupMemberRemark(
						receiveGroupMemberUpdateRemarkRequest
								.getMemberUserId(), 0,
						receiveGroupMemberUpdateRemarkRequest.getRemarkName(),
						0L);
				groupMember.setGroupMemberRemark(groupMemberRemark);
				List<GroupMember> groupMembers = new ArrayList<GroupMember>();
				groupMembers.add(groupMember);

				try {
					InfoMemoryManager.instance().processGroupMemberRemark(
							context, getCurrentUserId(context), groupMembers);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
			} else if (request instanceof ReceiveGroupInfoExtraListRequest) {// 接收群类型、屏蔽状态
				ReceiveGroupInfoExtraListRequest receiveGroupInfoExtraListRequest = (ReceiveGroupInfoExtraListRequest) request;
				ArrowResponse response = receiveGroupInfoExtraListRequest
						.createResponse();
				conn.sendMessage(response);

				int currentUserId = getCurrentUserId(context);
				List<GroupInfoExtra> groupInfoExtraList = receiveGroupInfoExtraListRequest
						.getGroupInfoExtraList();

				List<Integer> groupIds = new ArrayList<Integer>();
				List<GroupDbInfo> groupInfos = new ArrayList<GroupDbInfo>();
				// Each record carries only the owner, group id, group type and shield flag. The
				// ids are collected for the follow-up requests.
				for (GroupInfoExtra groupInfoExtra : groupInfoExtraList) {
					GroupDbInfo groupDbInfo = new GroupDbInfo();
					groupDbInfo.setCurrentUserId(currentUserId);
					groupDbInfo.setGroupId(groupInfoExtra.getGroupId());
					groupDbInfo.setGroupType(groupInfoExtra.getIsGroup());
					groupDbInfo.setShield(groupInfoExtra.getIsShield());
					groupInfos.add(groupDbInfo);

					groupIds.add(groupInfoExtra.getGroupId());

				}
				// 发送获取群成员备注的命令
				executeSendGroupMemberRemark(context, groupIds, conn);

				try {
					InfoMemoryManager.instance().putGroupDbInfo(context,
							groupInfos, true);
					// Group names and icons are not in this message, so group info is requested
					// for the same ids after the partial records are stored.
					InfoMemoryManager.instance().sendGetGroupInfoMessage(
							context, groupIds);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}

			} else if (request instanceof ReceiveGroupShieldRequest) {// 接收群屏蔽通知
				ReceiveGroupShieldRequest receiveGroupShieldRequest = (ReceiveGroupShieldRequest) request;
				ArrowResponse response = receiveGroupShieldRequest
						.createResponse();
				conn.sendMessage(response);

				// Only the owner, group id and shield flag are set. This partial record is passed
				// to putGroupDbInfo with true.
				GroupDbInfo groupInfo = new GroupDbInfo();
				groupInfo.setCurrentUserId(getCurrentUserId(context));
				groupInfo.setShield(receiveGroupShieldRequest.getShield());
				groupInfo.setGroupId(receiveGroupShieldRequest.getGroupId());
				try {
					InfoMemoryManager.instance().putGroupDbInfo(context,
							groupInfo, true);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}

			} else if (request instanceof ReceiveGroupInfoExtraRequest) {// 接收群类型、屏蔽状态
				ReceiveGroupInfoExtraRequest receiveGroupInfoExtraRequest = (ReceiveGroupInfoExtraRequest) request;
				ArrowResponse response = receiveGroupInfoExtraRequest
						.createResponse();
				conn.sendMessage(response);

				// This message carries full group details, so the record is stored whole before
				// members and remarks are requested for this one group.
				GroupDbInfo groupInfo = new GroupDbInfo(
						getCurrentUserId(context),
						receiveGroupInfoExtraRequest.getGroupId(),
						receiveGroupInfoExtraRequest.getGroupName(),
						receiveGroupInfoExtraRequest.getGroupIcon(),
						receiveGroupInfoExtraRequest.getGroupType(),
						receiveGroupInfoExtraRequest.getShield());
				try {
					InfoMemoryManager.instance().putGroupDbInfo(context,
							groupInfo, true);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}

				// groupIds always holds exactly one id here, so the empty-list check in
				// executeSendGroupMemberList cannot fire. A null connection would throw there, and
				// the remark request would then be skipped because it follows in the same try
				// block.
				List<Integer> groupIds = new ArrayList<Integer>();
				groupIds.add(receiveGroupInfoExtraRequest.getGroupId());
				try {
					executeSendGroupMemberList(context, groupIds, conn);
					executeSendGroupMemberRemark(context, groupIds, conn);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	// 处理服务器返回的信息
	public void processResponse(Context context, short appId,
			ArrowMessage message, ArrowConnection conn) {
		if (message instanceof ArrowResponse) {
			ArrowResponse response = (ArrowResponse) message;
			if (response instanceof SendMessageResponse) {
				SendMessageResponse res = (SendMessageResponse) response;
				processMessageResponse(context, res.getResult(),
						res.getSendMessageRequestId(), res.getMessageId(),
						res.getDateTime());
			} else if (response instanceof SendGroupMessageResponse) {
				SendGroupMessageResponse res = (SendGroupMessageResponse) response;
				processMessageResponse(context, res.getResult(),
						res.getSendMessageRequestId(), res.getMessageId(),
						res.getDateTime());
			} else if (response instanceof SendGetUserInfoResponse) {
				SendGetUserInfoResponse res = (SendGetUserInfoResponse) response;
				InfoMemoryManager.instance().processReceiveUserInfoList(context,
						res.getUsers());
			}
		}
	}

	/**
	 * A new ServiceLoginConfig is built on every call. The method returns 0 when no login info is
	 * stored.
	 */
	private int getCurrentUserId(Context context) {
		ServiceLoginConfig loginConfig = new ServiceLoginConfig(context);
		LoginInfo loginInfo = loginConfig.getLoginInfo();
		return loginInfo != null ? loginInfo.getCurrentUserId() : 0;
	}

	/**
	 * A result of 0 marks the local message sendMessageRequestId as status 1, stores the server
	 * messageId and time, and updates the in-memory copy. For example, result 0 with request id 55
	 * and server id 9001 links local message 55 to 9001. Any nonzero result is only logged, and
	 * the stored status is not changed.
	 */
	private void processMessageResponse(Context context, int result,
			long sendMessageRequestId, long messageId, long dateTime) {
		switch (result) {
		case 0:
			MessageDBManager.instance().upDateSendMessageStatusAndTime(context,
					sendMessageRequestId, messageId, 1,
					dateTime);

			InfoMemoryManager.instance().upDateSendMessageStatus(context,
					sendMessageRequestId);
			break;

		default:
			ArrowImLog.e("MessageReceiveOperator", "发送消息失败 chatMessageId "
					+ sendMessageRequestId + " serverMessageId " + messageId);
			break;
		}
	}

	// 处理聊天消息
	private boolean processMessageRequest(Context context, short appId,
			ArrowMessage message, ArrowConnection conn,
			ReceiveListener receiverListener) {
		boolean isNotify = false;
		if (message instanceof ArrowRequest) {
			ArrowRequest request = (ArrowRequest) message;
			if (request instanceof SendMessageRequest) {// 处理单聊消息
				SendMessageRequest sendMessageRequest = (SendMessageRequest) request;
				// 直接发送单聊回执
				ArrowResponse response = sendMessageRequest.createResponse();
				conn.sendMessage(response);
				// 设置发送方信息
				UserDbInfo userDbInfo = InfoMemoryManager.instance()
						.getMemoryUserInfo(context,
								sendMessageRequest.getSourceId(), conn, true);
				if (userDbInfo != null) {
					sendMessageRequest.setRemarkName(userDbInfo
							.getRemarkName());
					sendMessageRequest.setSourceIcon(userDbInfo.getUserIcon());
					sendMessageRequest.setSourceName(userDbInfo.getUserName());
				}
				// 判断是否屏蔽
				boolean shiled = InfoMemoryManager.instance().isShield(
						sendMessageRequest.getSourceId(), false);
				sendMessageRequest.setShield(shiled);

				if (sendMessageRequest.getMessageFormat() == null
						|| sendMessageRequest.getMessageFormat()
								.isCustomMessage()) {
					if (receiverListener != null) {
						receiverListener.onProcessRing(message);
						receiverListener.onReceiveData(appId, message);
					}
				} else {
					// 消息不存在，广播信息到应用
					boolean exist = InfoMemoryManager.instance()
							.existChatInfo(context,
									sendMessageRequest.getServerMessageId());
					if (!exist) {
						isNotify = true;
						MessageProcessor.processReceiveMessageRequest(context,
								appId, sendMessageRequest, conn,
								receiverListener);
					}
				}
			} else if (request instanceof SendGroupMessageRequest) {// 处理群聊消息
				SendGroupMessageRequest sendGroupMessageRequest = (SendGroupMessageRequest) request;
				// 直接发送群聊回执
				ArrowResponse response = sendGroupMessageRequest
						.createResponse();
				conn.sendMessage(response);

				InfoMemoryManager instance = InfoMemoryManager.instance();
				// 判断是否屏蔽
				boolean shiled = InfoMemoryManager.instance().isShield(
						sendGroupMessageRequest.getGroupId(), true);
				sendGroupMessageRequest.setShield(shiled);
				// 设置群聊信息
				UserDbInfo userDbInfo = instance.getMemoryUserInfo(context,
						sendGroupMessageRequest.getSourceId(), conn, true);

				if (userDbInfo != null) {
					GroupUserRelationDbInfo groupUserRelation = null;
					try {
						groupUserRelation = instance.getGroupUserRelation(
								context, sendGroupMessageRequest.getGroupId(),
								sendGroupMessageRequest.getSourceId());
					} catch (MemoryParamException e) {
						e.printStackTrace();
					}

					// A personal remark on the sender wins. Otherwise the sender's remark in this
					// group is used, and failing that the remark is null. For example, an empty
					// user remark and a group remark set on the relation gives the group remark.
					// If getGroupUserRelation threw, the relation is null and the remark is
					// cleared.
					if (!StringUtil.isEmpty(userDbInfo.getRemarkName())) {
						sendGroupMessageRequest.setRemarkName(userDbInfo
								.getRemarkName());
					} else {
						sendGroupMessageRequest
								.setRemarkName(groupUserRelation != null ? groupUserRelation
										.getRemarkName() : null);
					}

					sendGroupMessageRequest
							.setSourceIcon(userDbInfo.getUserIcon());
					sendGroupMessageRequest
							.setSourceName(userDbInfo.getUserName());
				}
				// Group name and icon are filled in only when a cached group record is returned.
				// Otherwise they are left as received.
				GroupDbInfo groupDbInfo = instance.getMemoryGroupInfo(context,
						sendGroupMessageRequest.getGroupId(), conn, true);
				if (groupDbInfo != null) {
					sendGroupMessageRequest.setGroupIcon(groupDbInfo
							.getGroupIcon());
					sendGroupMessageRequest.setGroupName(groupDbInfo
							.getGroupName());
				}
				if (sendGroupMessageRequest.getMessageFormat() == null
						|| sendGroupMessageRequest.getMessageFormat()
								.isCustomMessage()) {
					if (receiverListener != null) {
						receiverListener.onProcessRing(message);
						receiverListener.onReceiveData(appId, message);
					}
				} else {
					// 消息不存在，广播信息到应用
					boolean exist = InfoMemoryManager.instance()
							.existChatInfo(context,
									sendGroupMessageRequest.getServerMessageId());
					if (!exist) {
						isNotify = true;
						// The group path also passes the logged-in user id, which is 0 when no
						// login info is stored.
						MessageProcessor.processReceiveGroupMessageRequest(
								context, appId, getCurrentUserId(context),
								sendGroupMessageRequest, conn, receiverListener);
					}
				}
			}
		}
		return isNotify;
	}

	// 处理自定义消息
	private boolean processCustomMessageRequest(Context context, short appId,
			ArrowMessage message, ArrowConnection conn) {
		boolean isNotify = false;
		if (message instanceof ArrowRequest) {
			ArrowRequest request = (ArrowRequest) message;
			if (request instanceof CustomMessagePushRequest) {// 接收自定义透传消息
				CustomMessagePushRequest customMessagePushRequest = (CustomMessagePushRequest) request;
				// 直接发送回执
				ArrowResponse response = customMessagePushRequest
						.createResponse();
				conn.sendMessage(response);
				int result = MessageProcessor.processCheckMessageHaved(context,
						customMessagePushRequest);
				if (result != 0)
					isNotify = true;
			} else if (request instanceof CustomGroupPushMessageRequest) {
				CustomGroupPushMessageRequest customGroupPushMessageRequest = (CustomGroupPushMessageRequest) request;
				// 直接发送群聊回执
				ArrowResponse response = customGroupPushMessageRequest
						.createResponse();
				conn.sendMessage(response);
				int result = MessageProcessor.processCheckMessageHaved(context,
						customGroupPushMessageRequest);
				if (result != 0)
					isNotify = true;
			} else if (request instanceof ServerSendCustomMessageRequest) {
				ServerSendCustomMessageRequest serverSendCustomMessageRequest = (ServerSendCustomMessageRequest) request;
				// 直接发送
				ArrowResponse response = serverSendCustomMessageRequest
						.createResponse();
				conn.sendMessage(response);
				isNotify = true;
			}
		} else if (message instanceof ClientSendCustomMessageResponse) {
			isNotify = true;
		}
		return isNotify;
	}

	/**
	 * Friend notifications: add request, add result, delete and profile update. Add requests and
	 * add results are checked for duplicates by request id and return true only when new. Delete
	 * and profile update never set isNotify, so they deliver data without a ring.
	 */
	private boolean processFriendRequest(Context context, short appId,
			ArrowMessage message, ArrowConnection conn) {
		boolean isNotify = false;
		if (message instanceof ArrowRequest) {
			ArrowRequest request = (ArrowRequest) message;

			if (request instanceof AddFriendsRequest) {// 处理添加好友请求
				AddFriendsRequest addFriendsRequest = (AddFriendsRequest) request;
				// 直接发送接收回执
				ArrowResponse response = addFriendsRequest.createResponse();
				conn.sendMessage(response);

				ArrowImLog.v("ArrowIM Receive Friend", "接收到添加好友请求"
						+ " 发起者Id " + addFriendsRequest.getSourceId());
				// 设置发送方信息
				UserDbInfo userDbInfo = InfoMemoryManager.instance()
						.getMemoryUserInfo(context,
								addFriendsRequest.getSourceId(), conn, true);
				if (userDbInfo != null) {
					addFriendsRequest.setSourceIcon(userDbInfo.getUserIcon());
					addFriendsRequest.setSourceName(userDbInfo.getUserName());
				}

				// The duplicate check looks in the notification store first and falls back to the
				// message store only when the first count is zero or less. For example, a notify
				// count of 0 and a message count of 1 gives 1, so the request is not processed and
				// does not ring.
				long serverCount = NotifyDBManager.instance()
						.countOfServerMessageRequestId(context,
								addFriendsRequest.getRequestId());
				if (serverCount <= 0) {
					serverCount = MessageDBManager.instance().existServerCount(
							context, addFriendsRequest.getRequestId());
				}
				if (serverCount <= 0) {
					isNotify = true;
					FriendProcessor.processAddFriendRequest(context, appId,
							addFriendsRequest, conn);
				}
			} else if (request instanceof ResultOfAddFriendsRequest) {// 处理添加好友结果
				ResultOfAddFriendsRequest resultOfAddFriendsRequest = (ResultOfAddFriendsRequest) request;
				// 直接发送接收回执
				ArrowResponse response = resultOfAddFriendsRequest
						.createResponse();
				conn.sendMessage(response);

				ArrowImLog.v("ArrowIM Receive Friend", "接收到添加好友结果"
						+ " 发起者Id " + resultOfAddFriendsRequest.getSourceId());
				// 设置发送方信息
				UserDbInfo userDbInfo = InfoMemoryManager.instance()
						.getMemoryUserInfo(context,
								resultOfAddFriendsRequest.getSourceId(), conn,
								true);
				if (userDbInfo != null) {
					resultOfAddFriendsRequest.setSourceIcon(userDbInfo
							.getUserIcon());
					resultOfAddFriendsRequest.setSourceName(userDbInfo
							.getUserName());
				}
				long serverCount = NotifyDBManager.instance()
						.countOfServerMessageRequestId(context,
								resultOfAddFriendsRequest.getRequestId());
				if (serverCount <= 0) {
					serverCount = MessageDBManager.instance().existServerCount(
							context, resultOfAddFriendsRequest.getRequestId());
				}
				if (serverCount <= 0) {
					isNotify = true;
					FriendProcessor.processResultOfAddFriendsRequest(context,
							appId, resultOfAddFriendsRequest, conn);
				}
			} else if (request instanceof DeleteFriendsRequest) {// 处理删除好友
				DeleteFriendsRequest deleteFriendsRequest = (DeleteFriendsRequest) request;
				// 直接发送接收回执
				ArrowResponse response = deleteFriendsRequest.createResponse();
				conn.sendMessage(response);

				ArrowImLog.v("ArrowIM Receive Friend", "接收到删除好友"
						+ " 发起者Id " + deleteFriendsRequest.getSourceId());

				InfoMemoryManager manager = InfoMemoryManager.instance();
				// 设置发送方信息
				UserDbInfo userDbInfo = manager.getMemoryUserInfo(context,
						deleteFriendsRequest.getSourceId(), conn, true);

				// The friend to unlink is whichever side is not the logged-in user. With current
				// user 7, source 7 and target 12 gives 12, and source 12 also gives 12.
				int currentUserId = getCurrentUserId(context);
				int userId = deleteFriendsRequest.getSourceId() == currentUserId ? deleteFriendsRequest
						.getTargetId() : deleteFriendsRequest.getSourceId();
				try {
					manager.deleteFriendRelation(context, currentUserId, userId);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
				if (userDbInfo != null) {
					deleteFriendsRequest.setSourceIcon(userDbInfo.getUserIcon());
					deleteFriendsRequest.setSourceName(userDbInfo.getUserName());
				}
				// The delete is processed on every delivery with no duplicate check. The relation
				// removal above happens before the processor runs.
				FriendProcessor.processDeleteFriendsRequest(context, appId,
						(DeleteFriendsRequest) request, conn);
			} else if (request instanceof UserInfoUpdateRequest) {
				UserInfoUpdateRequest userInfoUpdateRequest = (UserInfoUpdateRequest) request;
				// 直接发送接收回执
				ArrowResponse response = userInfoUpdateRequest.createResponse();
				conn.sendMessage(response);

				ArrowImLog.v("ArrowIM Receive Friend", "接收到用户修改信息"
						+ " 发起者Id " + userInfoUpdateRequest.getSourceId());

				InfoMemoryManager manager = InfoMemoryManager.instance();

				// 设置发送方信息
				UserDbInfo userDbInfo = manager.getMemoryUserInfo(context,
						userInfoUpdateRequest.getSourceId(), conn, true);
				// Only non-empty new icon and name values overwrite the cached profile. When no
				// cached profile comes back, the update is not stored here.
				if (userDbInfo != null) {
					String sourceIcon = userInfoUpdateRequest.getSourceIcon();
					String sourceName = userInfoUpdateRequest.getSourceName();

					if (!StringUtil.isEmpty(sourceIcon))
						userDbInfo.setUserIcon(sourceIcon);
					if (!StringUtil.isEmpty(sourceName))
						userDbInfo.setUserName(sourceName);

					try {
						manager.putFriendDbInfo(context, userDbInfo, true);
					} catch (MemoryParamException e) {
						e.printStackTrace();
					}
				}
			}

		}
		return isNotify;
	}

	/**
	 * Group notifications: member add request, approval of an application, response to an
	 * invitation, member removal, group dissolution and group info change. The add and approve
	 * paths go through the two-store duplicate check and return true only when new. Removal and
	 * dissolution are always processed and never ring. A group info change is processed only when
	 * new, but it also returns false.
	 */
	private boolean processGroupNotifyRequest(Context context, short appId,
			ArrowMessage message, ArrowConnection conn) {
		boolean isNotify = false;
		if (message instanceof ArrowRequest) {
			ArrowRequest request = (ArrowRequest) message;
			if (request instanceof AddGroupMemberRequest) {// 处理添加群成员请求
				AddGroupMemberRequest addRequest = (AddGroupMemberRequest) request;
				// 直接发送接收回执
				ArrowResponse response = addRequest.createResponse();
				conn.sendMessage(response);

				// requestType 1 and 2 only choose the log text. Any other value logs an error, but
				// processing continues.
				if (addRequest.getRequestType() == 1) {
					ArrowImLog.v("ArrowIM Receive Group", "接收到某人邀请我加入群 "
							+ " 群Id " + addRequest.getGroupId() + " 发起者Id "
							+ addRequest.getSourceId());
				} else if (addRequest.getRequestType() == 2) {
					ArrowImLog.v("ArrowIM Receive Group", "接收到某人申请加入群 "
							+ " 群Id " + addRequest.getGroupId() + " 发起者Id "
							+ addRequest.getSourceId());
				} else
					ArrowImLog.e("ArrowIM Receive Group",
							"AddGroupMemberRequest requestType错误");
				// 设置发送方信息
				UserDbInfo userDbInfo = InfoMemoryManager.instance()
						.getMemoryUserInfo(context,
								addRequest.getSourceId(), conn, true);
				if (userDbInfo != null) {
					addRequest.setSourceIcon(userDbInfo.getUserIcon());
					addRequest.setSourceName(userDbInfo.getUserName());
				}
				// 获取群信息
				GroupDbInfo groupDbInfo = InfoMemoryManager.instance()
						.getMemoryGroupInfo(context,
								addRequest.getGroupId(), conn, true);
				if (groupDbInfo != null) {
					addRequest.setGroupIcon(groupDbInfo.getGroupIcon());
					addRequest.setGroupName(groupDbInfo.getGroupName());
				}

				long serverCount = NotifyDBManager.instance()
						.countOfServerMessageRequestId(context,
								addRequest.getRequestId());
				if (serverCount <= 0) {
					serverCount = MessageDBManager.instance().existServerCount(
							context, addRequest.getRequestId());
				}
				if (serverCount <= 0) {
					isNotify = true;
					GroupProcessor.processAddGroupMemberRequest(context, appId,
							addRequest, conn);
				}
			} else if (request instanceof AllowOrDisallowUserAddedToGroupRequest) {
				AllowOrDisallowUserAddedToGroupRequest addRequest = (AllowOrDisallowUserAddedToGroupRequest) request;
				// 直接发送接收回执
				ArrowResponse response = addRequest.createResponse();
				conn.sendMessage(response);

				if (addRequest.getStatus() == 1) {
					ArrowImLog.v("ArrowIM Receive Group", "接收到某人同意我加入群 "
							+ " 群Id " + addRequest.getGroupId() + " 同意者Id "
							+ addRequest.getManagerId());
				} else if (addRequest.getStatus() == 2) {
					ArrowImLog.v("ArrowIM Receive Group", "接收到某人拒绝我加入群 "
							+ " 群Id " + addRequest.getGroupId() + " 拒绝者Id "
							+ addRequest.getManagerId());
				} else {
					ArrowImLog.v("ArrowIM Receive Group",
							" AllowOrDisallowUserAddedToGroupRequest status 错误 ");
				}
				// 设置申请者信息
				UserDbInfo userDbInfo = InfoMemoryManager.instance()
						.getMemoryUserInfo(context,
								addRequest.getUserId(), conn, true);
				if (userDbInfo != null) {
					addRequest.setUserIcon(userDbInfo.getUserIcon());
					addRequest.setUserName(userDbInfo.getUserName());
				}
				// 设置群主信息
				int currentUserId = addRequest.getUserId();
				if (currentUserId != addRequest.getManagerId()) {// 处理者不是申请者时，需要获取处理者信息
					userDbInfo = InfoMemoryManager.instance()
							.getMemoryUserInfo(context,
									addRequest.getManagerId(), conn,
									true);
					if (userDbInfo != null) {
						addRequest.setManagerIcon(userDbInfo.getUserIcon());
						addRequest.setManagerName(userDbInfo.getUserName());
					}
				}
				// 获取群信息
				GroupDbInfo groupDbInfo = InfoMemoryManager.instance()
						.getMemoryGroupInfo(context,
								addRequest.getGroupId(), conn, true);
				if (groupDbInfo != null) {
					addRequest.setGroupIcon(groupDbInfo.getGroupIcon());
					addRequest.setGroupName(groupDbInfo.getGroupName());
				}

				long serverCount = NotifyDBManager.instance()
						.countOfServerMessageRequestId(context,
								addRequest.getRequestId());
				if (serverCount <= 0) {
					serverCount = MessageDBManager.instance().existServerCount(
							context, addRequest.getRequestId());
				}
				if (serverCount <= 0) {
					isNotify = true;
					GroupProcessor.processAllowOrDisallowUserAddedToGroupRequest(
							context, appId, addRequest, conn);
				}
			} else if (request instanceof AllowOrDisallowInvitedToGroupRequest) {
				AllowOrDisallowInvitedToGroupRequest addRequest = (AllowOrDisallowInvitedToGroupRequest) request;
				// 直接发送接收回执
				ArrowResponse response = addRequest.createResponse();
				conn.sendMessage(response);

				if (addRequest.getStatus() == 1) {
					ArrowImLog.v("ArrowIM Receive Group", "接收到某人同意加入群 "
							+ " 群Id " + addRequest.getGroupId() + " 同意者Id "
							+ addRequest.getUserId());
				} else if (addRequest.getStatus() == 2) {
					ArrowImLog.v("ArrowIM Receive Group", "接收到某人拒绝加入群 "
							+ " 群Id " + addRequest.getGroupId() + " 拒绝者Id "
							+ addRequest.getUserId());
				} else {
					ArrowImLog.e("ArrowIM Receive Group",
							"AllowOrDisallowInvitedToGroupRequest status 错误 ");
				}
				// 设置申请者信息
				InfoMemoryManager instance = InfoMemoryManager.instance();
				UserDbInfo userDbInfo = instance
						.getMemoryUserInfo(context,
								addRequest.getUserId(), conn, true);
				if (userDbInfo != null) {
					addRequest.setUserIcon(userDbInfo.getUserIcon());
					addRequest.setUserName(userDbInfo.getUserName());
				}
				// 设置群主信息
				int currentUserId = addRequest.getUserId();
				if (currentUserId != addRequest.getManagerId()) {// 处理者不是被邀请者时，需要获取处理者信息
					userDbInfo = instance.getMemoryUserInfo(context,
									addRequest.getManagerId(), conn,
									true);
					if (userDbInfo != null) {
						addRequest.setManagerIcon(userDbInfo.getUserIcon());
						addRequest.setManagerName(userDbInfo.getUserName());
					}
				}
				// 获取群信息
				GroupDbInfo groupDbInfo = instance.getMemoryGroupInfo(context,
						addRequest.getGroupId(), conn, true);

				// 保存群类型，是群还是讨论组
				List<GroupDbInfo> groups = new ArrayList<GroupDbInfo>();
				// This record carries only the group id and the isGroup type, with no owner id,
				// and it is passed to putGroupDbInfo with true.
				GroupDbInfo group = new GroupDbInfo();
				group.setGroupId(((AllowOrDisallowInvitedToGroupRequest) request)
						.getGroupId());
				group.setGroupType(((AllowOrDisallowInvitedToGroupRequest) request)
						.getIsGroup());
				groups.add(group);

				try {
					InfoMemoryManager.instance().putGroupDbInfo(context, groups,
							true);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}

				if (groupDbInfo != null) {
					addRequest.setGroupIcon(groupDbInfo.getGroupIcon());
					addRequest.setGroupName(groupDbInfo.getGroupName());
				}

				long serverCount = NotifyDBManager.instance()
						.countOfServerMessageRequestId(context,
								addRequest.getRequestId());
				if (serverCount <= 0) {
					serverCount = MessageDBManager.instance().existServerCount(
							context, addRequest.getRequestId());
				}

				if (serverCount <= 0) {
					isNotify = true;
					GroupProcessor.processAllowOrDisallowInvitedToGroupRequest(
							context, appId, addRequest, conn);
				}
			} else if (request instanceof DeleteGroupMemberRequest) {
				DeleteGroupMemberRequest deleteRequest = (DeleteGroupMemberRequest) request;
				// 直接发送接收回执
				ArrowResponse response = deleteRequest.createResponse();
				conn.sendMessage(response);

				if (deleteRequest.getRequestType() == 1) {
					ArrowImLog.v("ArrowIM Receive Group", "接收到某人将某移除群 "
							+ " 群Id " + deleteRequest.getGroupId()
							+ " 发出移除动作者Id " + deleteRequest.getSourceId()
							+ " 被移除者Id " + deleteRequest.getDeleteMemberId());
				} else if (deleteRequest.getRequestType() == 2) {
					ArrowImLog.v("ArrowIM Receive Group", "接收到某人退出群 "
							+ " 群Id " + deleteRequest.getGroupId() + " 退出者Id "
							+ deleteRequest.getSourceId());
				} else
					ArrowImLog.e("ArrowIM Receive Group",
							"DeleteGroupMemberRequest RequestType 错误");
				// 设置发送方信息
				InfoMemoryManager instance = InfoMemoryManager.instance();
				UserDbInfo userDbInfo = instance.getMemoryUserInfo(context,
						deleteRequest.getSourceId(), conn, true);
				if (userDbInfo != null) {
					deleteRequest.setSourceIcon(userDbInfo.getUserIcon());
					deleteRequest.setSourceName(userDbInfo.getUserName());
				}

				// 设置群信息
				GroupDbInfo groupDbInfo = instance.getMemoryGroupInfo(context,
						deleteRequest.getGroupId(), conn, true);
				// Group fields are filled in, and any local removal happens, only when a cached
				// group exists. The processor below runs in every case.
				if (groupDbInfo != null) {

					int currentUserId = getCurrentUserId(context);
					// The group is removed locally only when the logged-in user was removed by
					// someone else (requestType 1). A type 2 exit leaves the local group record in
					// place.
					if (deleteRequest.getRequestType() == 1 && deleteRequest.getDeleteMemberId() == currentUserId) {
						try {
							instance.deleteGroupDbInfo(context, currentUserId, deleteRequest.getGroupId());
						} catch (MemoryParamException e) {
							e.printStackTrace();
						}
					}

					deleteRequest.setGroupIcon(groupDbInfo.getGroupIcon());
					deleteRequest.setGroupName(groupDbInfo.getGroupName());
					deleteRequest.setGroupType(groupDbInfo.getGroupType());
				}
				GroupProcessor.processDeleteGroupMemberRequest(context, appId,
						deleteRequest, conn);
			} else if (request instanceof DeleteGroupRequest) {
				DeleteGroupRequest deleteGroupRequest = (DeleteGroupRequest) request;
				// 直接发送接收回执
				ArrowResponse response = deleteGroupRequest.createResponse();
				conn.sendMessage(response);

				ArrowImLog.v("ArrowIM Receive Group", "接收到某人解散群 "
						+ " 群Id " + deleteGroupRequest.getGroupId()
						+ " 解散者Id " + deleteGroupRequest.getSourceId());
				InfoMemoryManager instance = InfoMemoryManager.instance();
				// 设置发送方信息
				UserDbInfo userDbInfo = instance.getMemoryUserInfo(context,
						deleteGroupRequest.getSourceId(), conn, true);
				if (userDbInfo != null) {
					deleteGroupRequest.setSourceIcon(userDbInfo.getUserIcon());
					deleteGroupRequest.setSourceName(userDbInfo.getUserName());
				}
				// 获取群信息
				GroupDbInfo groupDbInfo = instance.getMemoryGroupInfo(context,
						deleteGroupRequest.getGroupId(), conn, true);
				// Name, icon and type are taken from the groupDbInfo object fetched before
				// deleteGroupDbInfo, so they are still available for the notification after the
				// stored group is removed.
				if (groupDbInfo != null) {
					deleteGroupRequest.setGroupType(groupDbInfo.getGroupType());
					try {
						instance.deleteGroupDbInfo(context, getCurrentUserId(context), groupDbInfo.getGroupId());
					} catch (MemoryParamException e) {
						e.printStackTrace();
					}
					deleteGroupRequest.setGroupIcon(groupDbInfo.getGroupIcon());
					deleteGroupRequest.setGroupName(groupDbInfo.getGroupName());
				}

				GroupProcessor.processDeleteGroupRequest(context, appId,
						deleteGroupRequest, conn);
			} else if (request instanceof ModifyGroupInfoRequest) {
				ModifyGroupInfoRequest modifyGroupInfoRequest = (ModifyGroupInfoRequest) request;
				// 直接发送接收回执
				ArrowResponse response = modifyGroupInfoRequest
						.createResponse();
				conn.sendMessage(response);

				ArrowImLog.v("ArrowIM Receive Group", "接收到某人修改群信息 "
						+ " 群Id " + modifyGroupInfoRequest.getGroupId()
						+ " 修改者Id " + modifyGroupInfoRequest.getSourceId());
				InfoMemoryManager instance = InfoMemoryManager.instance();
				// 设置发送方信息
				UserDbInfo userDbInfo = instance.getMemoryUserInfo(context,
						modifyGroupInfoRequest.getSourceId(), conn,
						true);
				if (userDbInfo != null) {
					modifyGroupInfoRequest.setSourceIcon(userDbInfo.getUserIcon());
					modifyGroupInfoRequest.setSourceName(userDbInfo.getUserName());
				}

				// These flags record which fields the notice actually changed. They stay false
				// when no cached group exists, because the new values are only applied to a cached
				// record.
				boolean isChangeName = false;
				boolean isChangeIcon = false;
				GroupDbInfo groupDbInfo = instance.getMemoryGroupInfo(context,
						modifyGroupInfoRequest.getGroupId(), conn, true);

				if (groupDbInfo != null) {
					String groupName = modifyGroupInfoRequest.getGroupName();
					String groupIcon = modifyGroupInfoRequest.getGroupIcon();

					if (!StringUtil.isEmpty(groupName)) {
						isChangeName = true;
						groupDbInfo.setGroupName(groupName);
					}
					if (!StringUtil.isEmpty(groupIcon)) {
						isChangeIcon = true;
						groupDbInfo.setGroupIcon(groupIcon);
					}
					// 设置群类型
					modifyGroupInfoRequest.setGroupType(groupDbInfo
							.getGroupType());
				}
				long serverCount = NotifyDBManager.instance()
						.countOfServerMessageRequestId(context,
								modifyGroupInfoRequest.getRequestId());
				if (serverCount <= 0) {
					serverCount = MessageDBManager.instance().existServerCount(
							context, modifyGroupInfoRequest.getRequestId());
				}

				if (serverCount <= 0) {
					GroupProcessor.processModifyGroupInfoRequest(context,
							appId, modifyGroupInfoRequest, conn, isChangeName,
							isChangeIcon);
				}
			}
		}
		return isNotify;
	}

	/**
	 * Sends one request for the member ids of every group in the list. An empty or null list or a
	 * null connection throws MemoryParamException before anything is sent. Both send helpers
	 * synchronise on this operator, so they do not run concurrently with each other.
	 */
	private synchronized void executeSendGroupMemberList(Context context,
			List<Integer> groupIdList, ArrowConnection connection)
			throws MemoryParamException {

		if (ListUtils.isEmpty(groupIdList))
			throw new MemoryParamException("groupIdList is Empty");
		if (connection == null) {
			throw new MemoryParamException("ArrowConnection is null");
		}

		SendGetGroupMemberListRequest sendGetGroupUserInfoRequest = new SendGetGroupMemberListRequest();
		sendGetGroupUserInfoRequest.setGroupIdList(groupIdList);
		// The request is serialised with Gson only for the log line. What is sent over the
		// connection is the request object itself.
		ArrowImLog.v("ArrowIM",
				"发送获取群成员Id请求 "
						+ " SendGetGroupMemberListRequest "
						+ new Gson().toJson(sendGetGroupUserInfoRequest));
		connection.sendMessage(sendGetGroupUserInfoRequest);
	}

	/**
	 * Unlike the member-list helper, this one does no checks and sends the request even for an
	 * empty id list.
	 */
	private synchronized void executeSendGroupMemberRemark(Context context,
			List<Integer> groupIdList, ArrowConnection connection) {

		SendGetGroupMemberRemarkRequest getGroupMemberRemarkRequest = new SendGetGroupMemberRemarkRequest();
		getGroupMemberRemarkRequest.setGroupIdList(groupIdList);
		connection.sendMessage(getGroupMemberRemarkRequest);
	}

	/**
	 * Implemented by the owner of this operator to receive delivered messages and ring prompts.
	 */
	public interface ReceiveListener {

		/**
		 * Receives each delivered message tagged with the operator's appId, including responses
		 * and requests that no handler recognised.
		 */
		void onReceiveData(short appId, ArrowMessage message);

		/**
		 * Called for messages judged new enough to ring or vibrate. For chat messages of a custom
		 * or missing format it is called before onReceiveData.
		 */
		void onProcessRing(ArrowMessage message);
	}

}
