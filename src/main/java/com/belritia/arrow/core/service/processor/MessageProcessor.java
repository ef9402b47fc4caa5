/*
 * Turns incoming single and group chat requests into ChatInfo records, stores them through
 * InfoMemoryManager, and reports them to a ReceiveListener. Formats other than AUDIO and IMAGE are
 * saved and reported at once. For AUDIO and IMAGE the record is saved, a DownThread fetches the
 * file to a local path, and the request content is rewritten to that path; DownListener later
 * updates the stored record and reports the message. The request object is the lock shared by the
 * handler and the download callbacks.
 */
package com.belritia.arrow.core.service.processor;

import android.content.Context;

import com.belritia.arrow.core.MemoryParamException;
import com.belritia.arrow.core.buf.InfoMemoryManager;
import com.belritia.arrow.core.buf.db.MessageDBManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.message.MessageDbInfo;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.message.CustomGroupPushMessageRequest;
import com.belritia.arrow.core.message.CustomMessagePushRequest;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.belritia.arrow.core.message.base.CustomPushBaseRequest;
import com.belritia.arrow.core.service.ArrowConnection;
import com.belritia.arrow.core.service.LoginInfo;
import com.belritia.arrow.core.service.MessageReceiveOperator;
import com.belritia.arrow.core.service.ServiceLoginConfig;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.arrow.utils.DownThread;
import com.belritia.arrow.utils.FileNameUtils;
import com.belritia.arrow.utils.StringUtil;

import java.io.File;

import org.xutils.ex.HttpException;

public class MessageProcessor {

	/**
	 * 判断消息是否已经入库了
	 * 
	 * @param context
	 * @param msg
	 * @return
	 */
	public static int processCheckMessageHaved(Context context,
			CustomPushBaseRequest msg) {
		// Only the two custom push types carry message fields into MessageDbInfo; any other
		// request is checked with MessageDbInfo(0). Any exception leaves the count at 0, the same
		// result as a message not yet stored.
		int havedCount = 0;
		MessageDbInfo messageDbInfo;
		if (msg instanceof CustomGroupPushMessageRequest) {
			CustomGroupPushMessageRequest pushGroupMessageRequest = (CustomGroupPushMessageRequest) msg;
			messageDbInfo = new MessageDbInfo(pushGroupMessageRequest);
		} else if (msg instanceof CustomMessagePushRequest) {
			CustomMessagePushRequest pushMessageRequest = (CustomMessagePushRequest) msg;
			messageDbInfo = new MessageDbInfo(pushMessageRequest);
		} else {
			messageDbInfo = new MessageDbInfo(0);
		}

		try {
			havedCount = MessageDBManager.instance().checkMessageHaved(context,
					messageDbInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return havedCount;
	}

	/**
	 * 处理单人消息
	 * 
	 * @param context
	 * @param request
	 * @param connection
	 */
	public static void processReceiveMessageRequest(Context context,
			short appId, SendMessageRequest request,
			ArrowConnection connection,
			MessageReceiveOperator.ReceiveListener receiverListener) {
		// 信息格式
		MessageFormat messageFormat = request.getMessageFormat();
		ServiceLoginConfig serviceLoginConfig = new ServiceLoginConfig(context);
		LoginInfo loginInfo = serviceLoginConfig.getLoginInfo();
		// 声明一个实体类接收数据
		int currentUserId = loginInfo.getCurrentUserId();
		// The request takes the chat message id held by this new ChatInfo, so the reported message
		// and the stored record carry the same id.
		ChatInfo chatInfo = new ChatInfo();
		request.setChatMessageId(chatInfo.getChatMessageId());
		long serverMessageId = request.getServerMessageId();
		chatInfo.setServerMessageId(serverMessageId);
		// The shield flag is only set to 1 here; an unshielded request leaves the user info
		// untouched.
		if (request.isShield()) {
			chatInfo.getUserDbInfo().setShield((short) 1);
		}
		// A message from someone else is incoming, with the request's user id as owner and the
		// sender as friend. A message whose source is the current user is stored as outgoing, with
		// the request's user id as friend and send status 1 on both objects.
		if (currentUserId != request.getSourceId()) {
			chatInfo.setComing(true);
			chatInfo.setCurrentUserId(request.getUserId());
			chatInfo.setFriendId(request.getSourceId());
		} else {
			chatInfo.setComing(false);
			chatInfo.setCurrentUserId(request.getSourceId());
			chatInfo.setFriendId(request.getUserId());
			chatInfo.setSendStatus(1);
			request.setSendStatus(1);
		}
		chatInfo.setMessageFormat(messageFormat);
		// A positive record receive time is kept; zero or a negative value falls back to the
		// device clock.
		if (request.getChatRecordReceiveTime() > 0) {
			chatInfo.setMillis(request.getChatRecordReceiveTime());
		} else {
			chatInfo.setMillis(System.currentTimeMillis());
		}
		String messageContent = request.getMessageContent();
		chatInfo.setContent(messageContent);
		try {
			if ((messageFormat == MessageFormat.AUDIO
					|| messageFormat == MessageFormat.FILE || messageFormat == MessageFormat.VEDIO)) {
				// The content is split on ###, and a non-empty first part becomes the file URL, so
				// u###x gives u. A null content throws here and is only printed, which leaves the
				// URL unset.
				String[] messageSplit = messageContent.split("###");
				if (null != messageSplit && messageSplit.length > 0
						&& !StringUtil.isEmpty(messageSplit[0])) {
					chatInfo.setFileUrlContent(messageSplit[0]);
					request.setFileUrlContent(messageSplit[0]);
				}
			}
			if (messageFormat == MessageFormat.IMAGE) {
				chatInfo.setFileUrlContent(messageContent);
				request.setFileUrlContent(messageContent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		chatInfo.setMessageFormat(request.getMessageFormat());
		int averageNum = 0;
		// 判断是否是音频或者图片
		if (messageFormat != MessageFormat.AUDIO
				&& messageFormat != MessageFormat.IMAGE) {
			try {
				averageNum = saveChatInfo(context, chatInfo, false);
			} catch (MemoryParamException e) {
				e.printStackTrace();
			}
			if (null != receiverListener) {
				receiverListener.onReceiveData(appId, request);
				receiverListener.onProcessRing(request);
			}
		} else {
			try {
				// Audio and image records are first saved with the remote content; DownListener
				// later overwrites that content with the local path.
				averageNum = saveChatInfo(context, chatInfo, false);
			} catch (MemoryParamException e) {
				e.printStackTrace();
			}
			// Holding the request lock while the download starts and the content is rewritten
			// stops DownListener, which locks the same object, from reporting the message before
			// the rewrite.
			synchronized (request) {
			String filePath = saveAudioImageChatInfo(context, request,
					chatInfo, appId, receiverListener);
			// The returned path is known before the file exists. For AUDIO, u###x becomes
			// path###x; without a non-empty second part the content stays remote. For IMAGE, the
			// whole content becomes the path.
			if (messageFormat == MessageFormat.AUDIO) {
				String[] messageSplit = messageContent.split("###");
				if (null != messageSplit && messageSplit.length > 1
						&& !StringUtil.isEmpty(messageSplit[1])) {
					request.setMessageContent(filePath + "###"
							+ messageSplit[1]);
				}
			} else if (messageFormat == MessageFormat.IMAGE) {
				request.setMessageContent(filePath);
			}
			}
		}
		if (averageNum > 0) {
			ArrowImLog
					.v("ArrowIM",
							"onReceiveMessage 接收到单聊聊消息  " + request
									.getMessageContent());
		}
	}

	/**
	 * 处理多人消息
	 * 
	 * @param context
	 * @param request
	 * @param connection
	 */
	public static void processReceiveGroupMessageRequest(Context context,
			short appId, int currentUserId, SendGroupMessageRequest request,
			ArrowConnection connection,
			MessageReceiveOperator.ReceiveListener receiverListener) {
		// 声明一个实体类接收数据
		ChatInfo chatInfo = new ChatInfo();
		// Same steps as the single chat handler, except that the group id is stored and the
		// current user id comes from the caller rather than from the login config.
		request.setChatMessageId(chatInfo.getChatMessageId());
		long serverMessageId = request.getServerMessageId();
		chatInfo.setServerMessageId(serverMessageId);
		int srcfriendId = request.getSourceId();
		int groupId = request.getGroupId();
		chatInfo.setGroupId(groupId);
		chatInfo.setFriendId(srcfriendId);
		// Shield state is recorded only for a positive group id, and unlike the single chat case
		// it is also written as 0.
		if (groupId > 0) {
			chatInfo.getGroupDbInfo().setShield(
					request.isShield() ? (short) 1 : (short) 0);
		}
		// In the outgoing branch the friend id keeps the source id set above, which here equals
		// the current user.
		if (currentUserId != request.getSourceId()) {
			chatInfo.setComing(true);
			chatInfo.setCurrentUserId(request.getUserId());
			chatInfo.setFriendId(request.getSourceId());
		} else {
			chatInfo.setComing(false);
			chatInfo.setCurrentUserId(request.getSourceId());
			chatInfo.setSendStatus(1);
			request.setSendStatus(1);
		}
		MessageFormat messageFormat = request.getMessageFormat();
		chatInfo.setMessageFormat(messageFormat);
		if (request.getChatRecordReceiveTime() > 0) {
			chatInfo.setMillis(request.getChatRecordReceiveTime());
		} else {
			chatInfo.setMillis(System.currentTimeMillis());
		}
		chatInfo.setContent(request.getMessageContent());

		try {
			if ((messageFormat == MessageFormat.AUDIO
					|| messageFormat == MessageFormat.FILE || messageFormat == MessageFormat.VEDIO)) {
				String messageContent = request.getMessageContent();
				String[] messageSplit = messageContent.split("###");
				if (null != messageSplit && messageSplit.length > 0
						&& !StringUtil.isEmpty(messageSplit[0])) {
					chatInfo.setFileUrlContent(messageSplit[0]);
					request.setFileUrlContent(messageSplit[0]);
				}
			}
			if (messageFormat == MessageFormat.IMAGE) {
				chatInfo.setFileUrlContent(request.getMessageContent());
				request.setFileUrlContent(request.getMessageContent());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		int averageNum = 0;
		// 判断是否是音频或者图片
		if (messageFormat != MessageFormat.AUDIO
				&& messageFormat != MessageFormat.IMAGE) {
			try {
				averageNum = saveChatInfo(context, chatInfo, false);
			} catch (MemoryParamException e) {
				e.printStackTrace();
			}
			if (null != receiverListener) {
				receiverListener.onReceiveData(appId, request);
				receiverListener.onProcessRing(request);
			}
		} else {
			try {
				averageNum = saveChatInfo(context, chatInfo, false);
			} catch (MemoryParamException e) {
				e.printStackTrace();
			}
			synchronized (request) {
			String filePath = saveAudioImageChatInfo(context, request,
					chatInfo, appId, receiverListener);
			if (messageFormat == MessageFormat.AUDIO) {
				String messageContent = request.getMessageContent();
				String[] messageSplit = messageContent.split("###");
				if (null != messageSplit && messageSplit.length > 1
						&& !StringUtil.isEmpty(messageSplit[1])) {
					request.setMessageContent(filePath + "###"
							+ messageSplit[1]);
				}
			} else if (messageFormat == MessageFormat.IMAGE) {
				request.setMessageContent(filePath);
			}
			}
		}
		if (averageNum > 0) {
			ArrowImLog.v("ArrowIM",
					"onReceiveGroupMessage 接收到群聊消息");
		}
	}

	/**
	 * Download callback for one audio or image message. Its setters run before the thread starts,
	 * and arrowMessage doubles as the lock shared with the receiving handler, so it must not be
	 * null.
	 */
	private static class DownListener extends ArrowHttpProcessListener<String> {
		private Context context;
		private ChatInfo chatInfo;
		private MessageReceiveOperator.ReceiveListener receiverListener;
		private ArrowMessage arrowMessage;
		private short appId;

		public void setContext(Context context) {
			this.context = context;
		}

		public void setChatInfo(ChatInfo chatInfo) {
			this.chatInfo = chatInfo;
		}

		public void setReceiverListener(
				MessageReceiveOperator.ReceiveListener receiverListener) {
			this.receiverListener = receiverListener;
		}

		public void setArrowMessage(ArrowMessage arrowMessage) {
			this.arrowMessage = arrowMessage;
		}

		public void setAppId(short appId) {
			this.appId = appId;
		}

		@Override
		public void onSuccess(String filePath) {
			super.onSuccess(filePath);
			// chatInfo is the copy made before the content rewrite and still holds the remote
			// content, so it is split again. The first part stays the file URL, and the content
			// becomes the downloaded path plus the second part.
			if (null != chatInfo) {
				if (chatInfo.getMessageFormat() == MessageFormat.AUDIO) {
					String content = chatInfo.getContent();
					String[] messageSplit = content.split("###");
					if (null != messageSplit && messageSplit.length > 0) {
						if (!StringUtil.isEmpty(messageSplit[0])) {
							chatInfo.setFileUrlContent(messageSplit[0]);
						}
						if (messageSplit.length > 1
								&& !StringUtil.isEmpty(messageSplit[1])) {
							chatInfo.setContent(filePath + "###"
									+ messageSplit[1]);
						}
					}
				} else if (chatInfo.getMessageFormat() == MessageFormat.IMAGE) {
					chatInfo.setContent(filePath);
				}
				try {
					// Passing true routes the save to InfoMemoryManager.upDateChatContent instead
					// of putChatInfo.
					saveChatInfo(context, chatInfo, true);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
				// Waits until the handler that started the download has finished rewriting the
				// message content before reporting it.
				synchronized (arrowMessage) {
				if (null != receiverListener) {
					receiverListener.onReceiveData(appId, arrowMessage);
					receiverListener.onProcessRing(arrowMessage);
				}
				}
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// On failure the message content is set back to the record's remote content, replacing
			// the local path written by the handler, and the message is still reported. If
			// chatInfo is null, it is reported unchanged.
			super.onFailure(error, msg);
			synchronized (arrowMessage) {
			if (null != chatInfo) {
				if (arrowMessage instanceof SendMessageRequest) {
					((SendMessageRequest) arrowMessage).setMessageContent(chatInfo.getContent());
				} else if (arrowMessage instanceof SendGroupMessageRequest) {
					((SendGroupMessageRequest) arrowMessage).setMessageContent(chatInfo.getContent());
				}
			}
			if (null != receiverListener) {
				receiverListener.onReceiveData(appId, arrowMessage);
				receiverListener.onProcessRing(arrowMessage);
			}
			}
		}

	}

	/**
	 * 保存语音，图片 到本地
	 * 
	 * @param context
	 * @param arrowMessage
	 * @param chatInfo
	 * @return
	 */
	private static String saveAudioImageChatInfo(Context context,
			ArrowMessage arrowMessage, ChatInfo chatInfo, short appId,
			MessageReceiveOperator.ReceiveListener receiverListener) {
		// Returns an empty path for a null record or for any format other than AUDIO and IMAGE.
		// Otherwise it returns the planned local path at once, before the background download
		// completes.
		String filePath = "";
		if (null != chatInfo) {
			MessageFormat messageFormat = chatInfo.getMessageFormat();
			if (messageFormat == MessageFormat.AUDIO
					|| messageFormat == MessageFormat.IMAGE) {
				String saveFilePath = "";
				String folderPath = "";
				// The download works on a copy, so the callback can change content without
				// touching the record the caller holds.
				ChatInfo newChat = new ChatInfo(chatInfo);
				if (messageFormat == MessageFormat.AUDIO) {
					// Audio files get a random name ending in .amr, while images are named after
					// the file name FileNameUtils takes from the content.
					folderPath = "/sdcard/im/audioCache/" + "receiveAudio";
					saveFilePath = "/sdcard/im/audioCache/" + "receiveAudio/"
							+ FileNameUtils.getRandomFileName() + ".amr";
				} else if (messageFormat == MessageFormat.IMAGE) {
					folderPath = "/sdcard/im/imageCache/" + "receiveImgcache";
					saveFilePath = "/sdcard/im/imageCache/" + "receiveImgcache"
							+ "/" + FileNameUtils.getFileName(chatInfo
									.getContent());
				}
				filePath = saveFilePath;
				File fileFolder = new File(folderPath);
				if (!fileFolder.exists()) {
					fileFolder.mkdirs();
				}
				DownThread downThread = new DownThread();
				downThread.setContext(context);

				String url = null;
				if (messageFormat == MessageFormat.IMAGE) {
					url = newChat.getFileUrlContent();
					if (!StringUtil.isEmpty(url)) {
						// 去掉图片地址中的尺寸后缀，取原图
						if (url.contains("@0@100")) {
							String newpath = url.substring(0, url.indexOf("@"))
									+ url.substring(url.lastIndexOf("."),
											url.length());
							url = newpath;
						}

					}
				} else {
					url = newChat.getFileUrlContent();
				}
				downThread.setDownUrl(url);
				downThread.setSaveFilePath(saveFilePath);
				DownListener downListener = new DownListener();
				downListener.setContext(context);
				downListener.setChatInfo(newChat);
				downListener.setArrowMessage(arrowMessage);
				downListener.setAppId(appId);
				downListener.setReceiverListener(receiverListener);
				downThread.setDownListener(downListener);
				// The download runs on its own thread, and DownListener then saves and reports the
				// message.
				downThread.start();
			}
		}
		return filePath;
	}

	/**
	 * 保存聊天信息到DB里。
	 * 
	 * @param context
	 * @param chatInfo
	 * @param isDownMessage
	 * @return
	 * @throws MemoryParamException
	 */
	private static int saveChatInfo(Context context, ChatInfo chatInfo,
			boolean isDownMessage)
			throws MemoryParamException {
		// isDownMessage picks the write: false adds the record through putChatInfo, and true
		// updates it through upDateChatContent after a download. A null record returns 0 without
		// any write.
		int averageNum = 0;
		if (null != chatInfo) {

			if (isDownMessage) {
				averageNum = InfoMemoryManager.instance().upDateChatContent(
						context, chatInfo);
			} else {
				averageNum = InfoMemoryManager.instance().putChatInfo(context,
						chatInfo, true);
			}

		}
		return averageNum;
	}
}
