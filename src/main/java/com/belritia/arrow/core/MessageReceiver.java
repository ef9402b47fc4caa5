/*
 * Receives encrypted broadcast intents addressed to one app, user and password, turns their
 * payload back into JSON text and hands the result to the listener that matches its kind. The
 * constructors or setters fill the listener fields and the identity fields. register() builds an
 * action name from appId, userId and password and subscribes to it, so those values must be set
 * before it is called. onReceive takes the "data" or "dbCallBack" extra, Base64-decodes it and
 * 3DES-decrypts it with the MD5 code of the password. It then parses the text twice: once into a
 * message routed by type to the login, group, message, friend, info or custom listener, and once
 * into a database callback routed to the session or notify listener.
 */
package com.belritia.arrow.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;

import com.belritia.arrow.core.buf.db.callback.DbCallBackBase;
import com.belritia.arrow.core.buf.db.callback.DbCallBackFactory;
import com.belritia.arrow.core.buf.db.callback.notify.FriendDbNotifyUpdateCallBack;
import com.belritia.arrow.core.buf.db.callback.notify.GroupDbNotifyUpdateCallBack;
import com.belritia.arrow.core.buf.db.callback.notify.NotifyDbDeleteCallBack;
import com.belritia.arrow.core.buf.db.callback.session.SessionDbCreateOrUpdateCallBack;
import com.belritia.arrow.core.buf.db.callback.session.SessionDbDeleteCallBack;
import com.belritia.arrow.core.buf.db.callback.session.SessionDbReadStatusUpdateCallBack;
import com.belritia.arrow.core.factory.JsonMessageFactory;
import com.belritia.arrow.core.message.ClientSendCustomMessageResponse;
import com.belritia.arrow.core.message.CustomGroupPushMessageRequest;
import com.belritia.arrow.core.message.CustomMessagePushRequest;
import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendGroupMessageResponse;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.SendMessageResponse;
import com.belritia.arrow.core.message.ServerSendCustomMessageRequest;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.belritia.arrow.core.message.conn.ServerErrorMessage;
import com.belritia.arrow.core.message.info.friend.SendGetUserInfoResponse;
import com.belritia.arrow.core.message.info.group.ReceiveGroupInfoRequest;
import com.belritia.arrow.core.message.info.group.SendGetGroupInfoResponse;
import com.belritia.arrow.core.message.login.LogOutResponse;
import com.belritia.arrow.core.message.login.LoginWithOtherDeviceResponse;
import com.belritia.arrow.core.message.login.SecondLoginResponse;
import com.belritia.arrow.core.message.notify.friend.AddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.AddFriendsResponse;
import com.belritia.arrow.core.message.notify.friend.DeleteFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsResponse;
import com.belritia.arrow.core.message.notify.group.AddGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowUserAddedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupRequest;
import com.belritia.arrow.core.message.notify.group.ModifyGroupInfoRequest;
import com.belritia.arrow.core.message.user.DeleteUserRequest;
import com.belritia.arrow.core.message.user.UserInfoUpdateRequest;
import com.belritia.arrow.utils.encrypt.Des3Coder;
import com.belritia.arrow.utils.encrypt.MD5Util;

public class MessageReceiver extends BroadcastReceiver {

	/**
	 * True once register has subscribed this receiver, so that a later register call first
	 * unregisters the old filter instead of adding a second registration. No method here sets it
	 * back to false.
	 */
	private boolean isRegisted = false;

	/**
	 * Together with password and appId, this forms the broadcast action name. Changing any of the
	 * three after register does not change the subscribed action until register is called again.
	 */
	private int userId;
	/**
	 * Also the source of the decryption key: onReceive uses the MD5 code of this value, read at
	 * the time each broadcast arrives.
	 */
	private String password;
	private short appId;

	/**
	 * Told about every broadcast that arrives, before any parsing, including ones whose payload
	 * fails to decrypt or matches no known type.
	 */
	private ArrowDataReceiveNotifyListener dataReiveNotifyListener;

	public ArrowDataReceiveNotifyListener getDataReiveNotifyListener() {
		return dataReiveNotifyListener;
	}

	public void setDataReiveNotifyListener(
			ArrowDataReceiveNotifyListener dataReiveNotifyListener) {
		this.dataReiveNotifyListener = dataReiveNotifyListener;
	}

	/**
	 * The stored short is widened to int on return, although the setter only accepts a short.
	 */
	public int getAppId() {
		return appId;
	}

	public void setAppId(short appId) {
		this.appId = appId;
	}

	private ArrowListener listener;

	public ArrowListener getListener() {
		return listener;
	}

	public void setListener(ArrowListener listener) {
		this.listener = listener;
	}

	private ArrowIMGroupListener groupListener;

	public ArrowIMGroupListener getGroupListener() {
		return groupListener;
	}

	public void setGroupListener(ArrowIMGroupListener groupListener) {
		this.groupListener = groupListener;
	}

	private ArrowIMFriendListener friendListener;

	public ArrowIMFriendListener getFriendListener() {
		return friendListener;
	}

	public void setFriendListener(ArrowIMFriendListener friendListener) {
		this.friendListener = friendListener;
	}

	private ArrowIMMessageListener messageListener;

	public ArrowIMMessageListener getMessageListener() {
		return messageListener;
	}

	public void setMessageListener(ArrowIMMessageListener messageListener) {
		this.messageListener = messageListener;
	}

	private ArrowIMInfoListener arrowIMInfoListener;

	public ArrowIMInfoListener getArrowIMInfoListener() {
		return arrowIMInfoListener;
	}

	public void setArrowIMInfoListener(
			ArrowIMInfoListener arrowIMInfoListener) {
		this.arrowIMInfoListener = arrowIMInfoListener;
	}

	private ArrowIMSessionDbListener arrowIMSessionDbListener;

	public ArrowIMSessionDbListener getArrowIMSessionDbListener() {
		return arrowIMSessionDbListener;
	}

	public void setArrowIMSessionDbListener(
			ArrowIMSessionDbListener arrowIMSessionDbListener) {
		this.arrowIMSessionDbListener = arrowIMSessionDbListener;
	}

	private ArrowIMCustomMessageListener arrowIMCustomMessageListener;

	public ArrowIMCustomMessageListener getArrowIMCustomMessageListener() {
		return arrowIMCustomMessageListener;
	}

	public void setArrowIMCustomMessageListener(
			ArrowIMCustomMessageListener arrowIMCustomMessageListener) {
		this.arrowIMCustomMessageListener = arrowIMCustomMessageListener;
	}

	private ArrowIMNotifyDbListener arrowIMNotifyDbListener;

	public ArrowIMNotifyDbListener getArrowIMNotifyDbListener() {
		return arrowIMNotifyDbListener;
	}

	public void setArrowIMNotifyDbListener(
			ArrowIMNotifyDbListener arrowIMNotifyDbListener) {
		this.arrowIMNotifyDbListener = arrowIMNotifyDbListener;
	}

	/**
	 * For a client that only handles custom messages. Every other listener stays null, so login,
	 * group, friend, message, info and database events are silently dropped unless a setter fills
	 * them in later.
	 */
	public MessageReceiver(short appId, int userId, String password,
			ArrowIMCustomMessageListener arrowIMCustomMessageListener) {
		this.arrowIMCustomMessageListener = arrowIMCustomMessageListener;
		init(appId, userId, password);
	}

	/**
	 * The constructors from here on set the core four listeners plus a growing tail of optional
	 * ones. None of them sets the custom-message listener; that needs
	 * setArrowIMCustomMessageListener.
	 */
	public MessageReceiver(short appId, int userId, String password,
			ArrowListener listener, ArrowIMGroupListener groupListener,
			ArrowIMFriendListener friendListener,
			ArrowIMMessageListener messageListener) {
		this.listener = listener;
		this.friendListener = friendListener;
		this.groupListener = groupListener;
		this.messageListener = messageListener;
		init(appId, userId, password);
	}

	public MessageReceiver(short appId, int userId, String password,
			ArrowListener listener, ArrowIMGroupListener groupListener,
			ArrowIMFriendListener friendListener,
			ArrowIMMessageListener messageListener,
			ArrowIMInfoListener arrowIMInfoListener) {
		this.listener = listener;
		this.friendListener = friendListener;
		this.groupListener = groupListener;
		this.messageListener = messageListener;
		this.arrowIMInfoListener = arrowIMInfoListener;
		init(appId, userId, password);
	}

	public MessageReceiver(short appId, int userId, String password,
			ArrowListener listener, ArrowIMGroupListener groupListener,
			ArrowIMFriendListener friendListener,
			ArrowIMMessageListener messageListener,
			ArrowIMInfoListener arrowIMInfoListener,
			ArrowIMSessionDbListener arrowIMSessionDbListener) {
		this.listener = listener;
		this.friendListener = friendListener;
		this.groupListener = groupListener;
		this.messageListener = messageListener;
		this.arrowIMInfoListener = arrowIMInfoListener;
		this.arrowIMSessionDbListener = arrowIMSessionDbListener;
		init(appId, userId, password);
	}

	/**
	 * The fullest constructor: only the custom-message listener is left null.
	 */
	public MessageReceiver(short appId, int userId, String password,
			ArrowListener listener, ArrowIMGroupListener groupListener,
			ArrowIMFriendListener friendListener,
			ArrowIMMessageListener messageListener,
			ArrowIMInfoListener arrowIMInfoListener,
			ArrowIMSessionDbListener arrowIMSessionDbListener,
			ArrowIMNotifyDbListener arrowIMNotifyDbListener) {
		this.listener = listener;
		this.friendListener = friendListener;
		this.groupListener = groupListener;
		this.messageListener = messageListener;
		this.arrowIMInfoListener = arrowIMInfoListener;
		this.arrowIMSessionDbListener = arrowIMSessionDbListener;
		this.arrowIMNotifyDbListener = arrowIMNotifyDbListener;
		init(appId, userId, password);
	}

	/**
	 * Shared by every constructor. It touches only the identity fields, so calling it after the
	 * listener assignments changes nothing.
	 */
	private void init(short appId, int userId, String password) {
		this.appId = appId;
		this.userId = userId;
		this.password = password;
	}

	/**
	 * The action is the fixed prefix, then appId and userId as decimal text, then the MD5 code of
	 * appId, userId and password concatenated. For example, appId 3, userId 42 and password p give
	 * the prefix followed by "342" and then the MD5 code of "342p". The sender must build the same
	 * string, or its broadcasts never reach this receiver.
	 */
	public static String getReciverActionName(short appId, int userId,
			String password) {
		String actionFlag = "ArrowIM Receive Action _" + appId + userId
				+ MD5Util.getMD5Code(String.valueOf(appId) + userId + password);
		return actionFlag;
	}

	/**
	 * Differs from the receive name in both its prefix and its hash: here only the password is
	 * hashed, so the two actions never coincide for the same identity.
	 */
	public static String getSendActionName(short appId, int userId,
			String password) {
		String actionFlag = "ArrowIM Send Action _" + appId + userId
				+ MD5Util.getMD5Code(password);
		return actionFlag;
	}

	/**
	 * Unregistering first leaves exactly one filter, for the current action name. Call this again
	 * after changing appId, userId or password so the subscription follows the new values.
	 */
	public void register(Context context) {
		if (isRegisted) {
			context.unregisterReceiver(this);
		}
		// Computed from the current field values, not from those given to the constructor.
		String actionFlag = getReciverActionName(appId, userId, password);
		IntentFilter filter = new IntentFilter();
        filter.addAction(actionFlag);
        context.registerReceiver(this, filter);
		isRegisted = true;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// If both extras are present, "data" wins. If neither is present, json stays empty and
		// decoding below yields empty or failed output.
		String json = "";
		if (intent.hasExtra("data")) {
			json = intent.getStringExtra("data");
		} else if (intent.hasExtra("dbCallBack")) {
			json = intent
					.getStringExtra("dbCallBack");
		}

		// Any Base64, decryption or charset failure is printed and swallowed. In that case data
		// stays empty, and processing still continues to the notify and parse steps.
		String data = "";
		try {
			byte[] byteArray = Base64.decode(json, Base64.DEFAULT);
			// Key is the MD5 code of the current password, in ECB mode. The payload must have been
			// encrypted with the same key derivation, or this throws or yields garbage text.
			byteArray = Des3Coder.des3DecodeECB(
					MD5Util.getMD5Code(this.password), byteArray);
			data = new String(byteArray, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Fired before parsing, so it reports arrival even when nothing below matches.
		if (dataReiveNotifyListener != null) {
			dataReiveNotifyListener.onReceiveAnyData();
		}

		// Both factories see the same text. One payload can yield a message, a callback, both, or
		// neither, and each is handled on its own below.
		ArrowMessage msg = JsonMessageFactory.createMessage(data);
		DbCallBackBase callBack = DbCallBackFactory.getCallBack(context, data);

		// Only the first instanceof test that matches runs; a message type with no branch is
		// dropped. Any exception thrown by a listener is caught and printed, so the database
		// callback dispatch below still runs.
		if (msg != null) {
			try {
				// Only the result value is passed on, not the whole response object.
				if (msg instanceof SecondLoginResponse) {
					if (listener != null) {
						listener.onLoginResponse(((SecondLoginResponse) msg)
								.getResult());
					}
				} else if (msg instanceof ServerErrorMessage) {
					if (listener != null) {
						listener.onServerError((ServerErrorMessage) msg);

					}
				} else if (msg instanceof LoginWithOtherDeviceResponse) {
					if (listener != null) {
						listener.onLoginWithOtherDeviceResponse((LoginWithOtherDeviceResponse) msg);
					}
				} else if (msg instanceof DeleteUserRequest) {
					if (listener != null) {
						listener.onDeleteUser((DeleteUserRequest) msg);
					}
				} else if (msg instanceof LogOutResponse) {
					// The listener gets no argument, so any details the response carries are not
					// forwarded.
					if (listener != null) {
						listener.onLogout();
					}
				} else if (msg instanceof AddGroupMemberRequest) {
					if (groupListener != null) {
						groupListener
								.onAddGroupMembersRequest((AddGroupMemberRequest) msg);
					}
				} else if (msg instanceof DeleteGroupMemberRequest) {
					if (groupListener != null) {
						groupListener
								.onDeleteGroupMemberRequest((DeleteGroupMemberRequest) msg);
					}
				} else if (msg instanceof DeleteGroupRequest) {
					if (groupListener != null) {
						groupListener
								.onDeleteGroupRequest((DeleteGroupRequest) msg);
					}
				} else if (msg instanceof AllowOrDisallowInvitedToGroupRequest) {
					if (groupListener != null) {
						groupListener
								.onAllowOrDisallowInvitedToGroupRequest((AllowOrDisallowInvitedToGroupRequest) msg);
					}
				} else if (msg instanceof AllowOrDisallowUserAddedToGroupRequest) {
					if (groupListener != null) {
						groupListener
								.onAllowOrDisallowUserAddedToGroupRequest((AllowOrDisallowUserAddedToGroupRequest) msg);
					}
				} else if (msg instanceof SendGetGroupInfoResponse) {
					if (groupListener != null) {
						groupListener
								.onGetGroupInfoResponse((SendGetGroupInfoResponse) msg);

					}
				} else if (msg instanceof SendMessageRequest) {
					// Incoming one-to-one messages. Replies to messages this client sent arrive as
					// SendMessageResponse further down.
					if (messageListener != null) {
						messageListener
								.onReceiveMessage((SendMessageRequest) msg);

					}
				} else if (msg instanceof SendGroupMessageRequest) {
					if (messageListener != null) {
						messageListener
								.onReceiveGroupMessage((SendGroupMessageRequest) msg);
					}
				} else if (msg instanceof SendMessageResponse) {
					SendMessageResponse response = (SendMessageResponse) msg;
					if (messageListener != null) {
						messageListener.onSendMessageResponse(response);

					}
				} else if (msg instanceof SendGroupMessageResponse) {
					if (messageListener != null) {
						messageListener
								.onSendGroupMessageResponse((SendGroupMessageResponse) msg);
					}
				} else if (msg instanceof AddFriendsRequest) {
					if (friendListener != null) {
						friendListener
								.onAddFriendsRequest((AddFriendsRequest) msg);

					}
				} else if (msg instanceof ResultOfAddFriendsRequest) {
					if (friendListener != null) {
						friendListener
								.onResultOfAddFriendsRequest((ResultOfAddFriendsRequest) msg);

					}
				} else if (msg instanceof AddFriendsResponse) {
					if (friendListener != null) {
						friendListener
								.onAddFriendsResponse((AddFriendsResponse) msg);
					}
				} else if (msg instanceof ResultOfAddFriendsResponse) {
					if (friendListener != null) {
						friendListener
								.onResultOfAddFriendsResponse((ResultOfAddFriendsResponse) msg);

					}
				} else if (msg instanceof DeleteFriendsRequest) {
					if (friendListener != null) {
						friendListener
								.onDeleteFriendRequest((DeleteFriendsRequest) msg);

					}
				} else if (msg instanceof ModifyGroupInfoRequest) {
					// Group info changes go to the info listener, not to groupListener, although
					// group membership events go there.
					if (arrowIMInfoListener != null) {
						arrowIMInfoListener
								.onUpdateGroupInfoRequest((ModifyGroupInfoRequest) msg);
					}
				} else if (msg instanceof SendGetUserInfoResponse) {
					if (arrowIMInfoListener != null) {
						arrowIMInfoListener
								.onGetUserInfoResponse((SendGetUserInfoResponse) msg);
					}
				} else if (msg instanceof ReceiveGroupInfoRequest) {
					if (arrowIMInfoListener != null) {
						arrowIMInfoListener
								.onReceiveGroupInfoRequest((ReceiveGroupInfoRequest) msg);
					}
				} else if (msg instanceof UserInfoUpdateRequest) {
					if (arrowIMInfoListener != null) {
						arrowIMInfoListener
								.onUpdateUserInfoRequest((UserInfoUpdateRequest) msg);
					}
				} else if (msg instanceof CustomMessagePushRequest) {
					if (arrowIMCustomMessageListener != null) {
						arrowIMCustomMessageListener
								.onReceiveCustomPushMessage((CustomMessagePushRequest) msg);
					}
				} else if (msg instanceof CustomGroupPushMessageRequest) {
					if (arrowIMCustomMessageListener != null) {
						arrowIMCustomMessageListener
								.onReceiveCustomGroupPushMessage((CustomGroupPushMessageRequest) msg);
					}
				} else if (msg instanceof ServerSendCustomMessageRequest) {
					if (arrowIMCustomMessageListener != null) {
						arrowIMCustomMessageListener
								.onReceiveServerSendClientCustomMessage((ServerSendCustomMessageRequest) msg);
					}
				} else if (msg instanceof ClientSendCustomMessageResponse) {
					if (arrowIMCustomMessageListener != null) {
						arrowIMCustomMessageListener
								.onReceiveClientSendCustomMessage((ClientSendCustomMessageResponse) msg);
					}
				}
			} catch (Exception e) {
				// This catch covers only the message listeners. The callback block that follows
				// has no catch of its own.
				e.printStackTrace();
			}
		}

		// Session database callbacks go to the session listener and notification database
		// callbacks go to the notify listener. As with messages, only the first matching branch
		// runs and a null listener drops the event.
		if (callBack != null) {
			if (callBack instanceof SessionDbCreateOrUpdateCallBack) {
				if (arrowIMSessionDbListener != null) {
					arrowIMSessionDbListener.onSessionUpdateCallBack();
				}
			} else if (callBack instanceof SessionDbReadStatusUpdateCallBack) {
				if (arrowIMSessionDbListener != null) {
					arrowIMSessionDbListener.onSessionReadStatusUpdateCallBack();
				}
			} else if (callBack instanceof SessionDbDeleteCallBack) {
				if (arrowIMSessionDbListener != null) {
					arrowIMSessionDbListener.onSessionDeleteCallBack();
				}
			} else if (callBack instanceof GroupDbNotifyUpdateCallBack) {
				if (arrowIMNotifyDbListener != null) {
					arrowIMNotifyDbListener.onGroupNotifyUpdateCallBack();
				}
			} else if (callBack instanceof FriendDbNotifyUpdateCallBack) {
				if (arrowIMNotifyDbListener != null) {
					arrowIMNotifyDbListener.onFriendNotifyUpdateCallBack();
				}
			} else if (callBack instanceof GroupDbNotifyUpdateCallBack) {
				if (arrowIMNotifyDbListener != null) {
					arrowIMNotifyDbListener.onGroupNotifyUpdateCallBack();
				}
			} else if (callBack instanceof NotifyDbDeleteCallBack) {
				if (arrowIMNotifyDbListener != null) {
					arrowIMNotifyDbListener.onNotifyDeleteCallBack();
				}
			}
		}
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * The new value is used for decryption on the very next broadcast, but the subscribed action
	 * still carries the old password hash until register runs again.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Reports only that register has been called at some point.
	 */
	public boolean isRegisted() {
		return isRegisted;
	}

}
