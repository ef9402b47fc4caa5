/*
 * Sends outgoing chat messages through the client processor that ProcessorManager returns for the
 * context given to the constructor. Text and custom JSON messages are built with
 * MessageBeanCreator, and their record and network message share one chat message id. File
 * messages take a longer path: sendByteMessage stores a local record and uploads the file as a
 * multipart form. The inner callback then turns the server reply into a download URL, writes it
 * into the prepared request and the stored record, sends the request and reports to the caller.
 * The remaining methods send friend and group info queries the same way.
 */
package com.belritia.arrow.core.client;

import android.content.Context;

import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.MessageManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.httprequest.result.UpLoadFileCallBackBean;
import com.belritia.arrow.core.interfac.SendCustomMessageCallBack;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.info.friend.SendGetFriendIdListRequest;
import com.belritia.arrow.core.message.info.friend.SendGetUserInfoRequest;
import com.belritia.arrow.core.message.info.group.SendGetGroupIdListRequest;
import com.belritia.arrow.core.message.info.group.extra.SendGetGroupInfoExtraRequest;
import com.belritia.arrow.core.service.ProcessorManager;
import com.belritia.arrow.core.service.createbean.MessageBeanCreator;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.arrow.utils.FileNameUtils;
import com.belritia.arrow.utils.StringUtil;
import com.belritia.arrow.utils.http.HttpProcessor;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class TCPMessageProcessor {

	/**
	 * Used only by sendMessage(ArrowMessage) to look up the processor, so every send goes through
	 * this context even when a method receives a different Context argument.
	 */
	private Context context;

	public TCPMessageProcessor(Context context) {
		this.context = context;
	}

	/**
	 * 发送文本消息
	 * 
	 * @param context
	 *            上下文
	 * @param currentUserId
	 *            当前用户Id
	 * @param targetId
	 *            消息发送的接收者/群组Id
	 * @param targetName
	 *            目标名称
	 * @param targetIcon
	 *            目标头像
	 * @param isGroupMessage
	 *            是否群消息
	 * @param sendMsgTime
	 *            发送消息的时间
	 * @param messageContent
	 *            发送的消息的内容
	 * @param fileUrlContent
	 *            如果不为空 则认为是文件消息 messageContent为本地文件路径
	 * @param messageFormat
	 *            消息的格式
	 * @return
	 */
	public long sendMessage(Context context, int currentUserId, int targetId,
			String targetName, String targetIcon, boolean isGroupMessage,
			long sendMsgTime, String messageContent, String fileUrlContent,
			MessageFormat messageFormat) {
		// A non-positive time means "not given" and is replaced by the current clock.
		if (sendMsgTime <= 0) {
			sendMsgTime = System.currentTimeMillis();
		}
		if (messageFormat == null) {
			messageFormat = MessageFormat.TEXT;
		}

		// The chat message id of this record is also put into the network message, which links the
		// stored row to what goes on the wire.
		ChatInfo chatInfo = MessageBeanCreator.createChatInfo(currentUserId,
				targetId, isGroupMessage, sendMsgTime, messageContent,
				fileUrlContent, messageFormat);
		long upLoadMessageId = chatInfo.getChatMessageId();

		String upLoadContent = StringUtil.isEmpty(fileUrlContent) ? messageContent
				: fileUrlContent;
		ArrowMessage arrowMessage = MessageBeanCreator.createArrowMessage(
				currentUserId, targetId, isGroupMessage, sendMsgTime,
				upLoadContent, messageFormat, upLoadMessageId);

		// A ServiceNotBindException is only printed, so the message is still sent and its id
		// returned even if nothing was stored.
		try {
			MessageManager.instance().saveMessage(context, chatInfo);
		} catch (ServiceNotBindException e) {
			e.printStackTrace();
		} 

		sendMessage(arrowMessage);
		return upLoadMessageId;
	}

	/**
	 * 发送自定义json消息
	 * 
	 * @param context
	 *            上下文
	 * @param currentUserId
	 *            当前用户Id
	 * @param targetId
	 *            消息发送的接收者/群组Id
	 * @param isGroupMessage
	 *            是否群消息
	 * @param sendMsgTime
	 *            发送消息的时间
	 * @param messageContent
	 *            发送的消息的内容
	 * @param fileUlrContent
	 *            未使用
	 * @param messageFormat
	 *            消息的格式
	 * @return
	 */
	public long sendCustomMessage(Context context, int currentUserId,
			int targetId, boolean isGroupMessage, long sendMsgTime,
			String messageContent, String fileUlrContent,
			MessageFormat messageFormat, SendCustomMessageCallBack sendCustomMessageCallBack) {
		if (sendMsgTime <= 0) {
			sendMsgTime = System.currentTimeMillis();
		}
		// Only the network message uses this default or the caller's format; the record below is
		// always built as CUSTOM_JSON.
		if (messageFormat == null) {
			messageFormat = MessageFormat.CUSTOM_JSON;
		}
		 // The record takes the current time, not sendMsgTime, and an empty file URL. This method
		 // does not store the record itself; it only hands it to the callback.
		 ChatInfo chatInfo = MessageBeanCreator.createChatInfo(currentUserId,
				targetId, isGroupMessage, System.currentTimeMillis(),
				messageContent, "", MessageFormat.CUSTOM_JSON);
		 long messageId = chatInfo.getChatMessageId();
		 // The callback receives the id and record before the message is sent.
		 if (sendCustomMessageCallBack != null) {
			 sendCustomMessageCallBack.onSendCusTomMessageCallBack(messageId, chatInfo);
		}

		ArrowMessage arrowMessage = MessageBeanCreator.createArrowMessage(
				currentUserId, targetId, isGroupMessage, sendMsgTime,
				messageContent, messageFormat, messageId);
		sendMessage(arrowMessage);
		return messageId;
	}

	public long sendByteMessage(Context context, int userId, int targetId,
			boolean isGroup, boolean isReSend, long chatMessageId,
			String content, MessageFormat format, ArrowHttpProcessListener<String> requestCallBack) {
		// Name and icon are passed as null and the time as now; the format argument comes before
		// the time and the content after it, unlike in this overload's own parameter list.
		return sendByteMessage(context, userId, targetId, null, null, isGroup,
				isReSend, chatMessageId, format, System.currentTimeMillis(),
				content, requestCallBack);
	}

	
	/**
	 * 发送文件二次转发
	 * @param context
	 * @param messageId
	 * @param messageContent
	 * @return
	 */
	public long turnSendByteMessage(Context context, int currentUserId,int targetId,
			String targetName, String targetIcon, long messageId,boolean isGroupMessage,String messageContent , MessageFormat messageFormat,Callback.CommonCallback<String> requestCallBack) {
		
		// Empty content returns 0 and sends nothing.
		if (StringUtil.isEmpty(messageContent)) {
			ArrowImLog.e("turnSendByteMessage", "messageContent为空");
			return 0;
		} else {
			long sendMessageTime = System.currentTimeMillis();
			// The same string is passed as both local content and file URL, so the stored record
			// and the wire message carry identical content.
			return sendMessage(context, currentUserId, targetId, targetName,
					targetIcon, isGroupMessage, sendMessageTime, messageContent,
					messageContent, messageFormat);
		}
	}

	/**
	 * 转发文件消息
	 * 
	 * @param context
	 * @param messageFileAbsContent
	 *            本地文件路径
	 * @param size
	 *            文件大小
	 * @param messageContent
	 *            文件的url
	 * @param format
	 *            消息的格式
	 *            本地内容与url内容都拼接为：路径###文件大小###文件名
	 */
	public long turnSendByteMessage(Context context, int currentUserId,
			int targetId, long messageId, boolean isGroupMessage, String messageFileAbsContent,
			long size, String messageContent, MessageFormat format) {
		// Both checks return 0 before any string is built or anything is sent.
		if (StringUtil.isEmpty(messageFileAbsContent)) {
			ArrowImLog
					.e("ArrowIM", "turnSendByteMessage messageFileAbsContent isEmpty");
			return 0;
		}
		if (StringUtil.isEmpty(messageContent)) {
			ArrowImLog.e("ArrowIM", "turnSendByteMessage fileUrlContent isEmpty");
			return 0;
		}

		// url###文件大小###文件名
		messageContent = new StringBuilder(messageContent).append(
				"###").append(size)
				.append("###")
				.append(FileNameUtils.getFileName(messageContent)).toString();

		// 绝对路径###文件大小###文件名
		messageFileAbsContent = new StringBuilder(messageFileAbsContent)
				.append("###").append(size)
				.append("###")
				.append(FileNameUtils.getFileName(messageFileAbsContent))
				.toString();
		long sendMessageTime = System.currentTimeMillis();

		// The result is the id from the delegated sendMessage call, or 0 from either early return
		// above.
		return sendMessage(context, currentUserId, targetId, null, null,
					isGroupMessage, sendMessageTime, messageFileAbsContent, messageContent, format);
		
	}

	/**
	 * 上传文件
	 * 
	 * @param context
	 * @param currentUserId
	 * @param targetId
	 *            如果是群消息 则认为是群Id
	 * @param targetName
	 *            目标名称
	 * @param targetIcon
	 *            目标头像
	 * @param isGroup
	 *            是否群消息
	 * @param isReSend
	 *            是否重发
	 * @param chatMessageId
	 *            如果是重发 则直接用该消息Id 否者不使用该属性
	 * @param messageFormat
	 *            文件类型
	 * @param messageContent
	 *            音频、视频、文件：以###分隔，第一段为本地文件路径
	 * @param messageTime
	 *            发送时间
	 * @return
	 */
	public synchronized long sendByteMessage(Context context, int currentUserId,
			int targetId, String targetName, String targetIcon,
			boolean isGroup, boolean isReSend, long chatMessageId,
			MessageFormat messageFormat, long messageTime,
			String messageContent,
			ArrowHttpProcessListener<String> requestCallBack) {
		@SuppressWarnings("unused")
		List<Integer> friendIdList = new ArrayList<Integer>();
		friendIdList.add(targetId);
		// 如果是重发并且id有错误则返回-1
		if (isReSend && chatMessageId <= 0) {
			// A resend needs a positive id; otherwise -1 is returned before anything is stored or
			// uploaded.
			ArrowImLog.e("ArrowIM", "参数isResend和messageId有错误");
			return -1;
		}
		if (messageTime <= 0) {
			messageTime = System.currentTimeMillis();
		}

		// Both request objects are created, but only the one matching isGroup gets a server id
		// here and is later filled and sent by the callback.
		SendMessageRequest sendMessageRequest = new SendMessageRequest();
		SendGroupMessageRequest sendGroupMessageRequest = new SendGroupMessageRequest();
		
		// The upload URL is read from the configuration on every call.
		ArrowIMConfig config = new ArrowIMConfig(context);
		String upLoadUrl = config.getAppSettingInfo().getUploadUrl();
		String localPathContent = messageContent;
		// For these formats the content is "path###size###name", and only the first segment is the
		// file to upload; "/sdcard/v.mp4###1024###v.mp4" gives "/sdcard/v.mp4". Other formats use
		// the whole content as the path.
		if (messageFormat == MessageFormat.AUDIO
				|| messageFormat == MessageFormat.FILE
				|| messageFormat == MessageFormat.VEDIO) {
			// 首先做截取
			String[] splitContentFile = messageContent
					.split("###");
			localPathContent = splitContentFile[0];
		}
		
		// A new send first stores a local record and adopts its id. A resend reuses the caller's
		// id and stores nothing, so the existing row is the one later updated.
		if (!isReSend) {
			// 存表本地
			chatMessageId = saveLocalData(context, currentUserId, targetId,
					isGroup, messageFormat, messageContent, messageTime);
			if (!isGroup) {
				sendMessageRequest.setServerMessageId(chatMessageId);
			} else {
				sendGroupMessageRequest.setServerMessageId(chatMessageId);
			}
		} else {
			// 如果是重发则
			if (!isGroup) {
				sendMessageRequest.setServerMessageId(chatMessageId);
			} else {
				sendGroupMessageRequest.setServerMessageId(chatMessageId);
			}
		}

		// The file goes in the "uploadedfile" part. Group uploads add the group id as text, and
		// one-to-one uploads add a fixed "dFiles" field instead.
		RequestParams params = new RequestParams(upLoadUrl);
		params.setMultipart(true);// 使用multipart表单上传
		params.addBodyParameter("uploadedfile", new File(localPathContent));
		if (isGroup) {
			params.addBodyParameter("groupId", new StringBuilder(
					String.valueOf(targetId)).toString());
		} else {
			params.addBodyParameter("dFiles", "dFiles");
		}

		// A new callback per call holds the state it needs after the upload finishes, including
		// the request objects by reference so onSuccess can fill them.
		SendByteMessageHttpCallBack sendByteMessageHttpCallBack = new SendByteMessageHttpCallBack();
		sendByteMessageHttpCallBack.setContext(context);
		sendByteMessageHttpCallBack.setResend(isReSend);
		sendByteMessageHttpCallBack.setChatMessageId(chatMessageId);
		sendByteMessageHttpCallBack.setRequestCallBack(requestCallBack);
		sendByteMessageHttpCallBack.setGroup(isGroup);
		sendByteMessageHttpCallBack.setUserId(currentUserId);
		sendByteMessageHttpCallBack.setFriendId(targetId);
		sendByteMessageHttpCallBack.setContent(messageContent);
		sendByteMessageHttpCallBack.setFormat(messageFormat);
		sendByteMessageHttpCallBack.setSendMessageRequest(sendMessageRequest);
		sendByteMessageHttpCallBack
				.setSendGroupMessageRequest(sendGroupMessageRequest);
		sendByteMessageHttpCallBack.setSendTime(messageTime);
		ArrowImLog.i("ArrowIM", "上传文件路径　　" + upLoadUrl);
		// Only the id is returned here; the chat message itself is sent from the callback's
		// onSuccess once the upload succeeds.
		HttpProcessor.UpLoadFile(params, sendByteMessageHttpCallBack);
		return chatMessageId;
	}

	// 更新目标
	private ArrowRequest getSendByteMessageRequest(Context context,
			ArrowRequest request, int currentUserId, int targetId,
			String targetName, String targetIcon, boolean isReSend,
			long chatMessageId, String messageContent,
			MessageFormat messageFormat, long messageTime) {
		// Fills target, content and format into the given request and returns the same object; any
		// request type other than these two yields null.
		if (request instanceof SendMessageRequest) {
			SendMessageRequest sendMessageRequest = (SendMessageRequest) request;
			sendMessageRequest.setUserId(targetId);
			sendMessageRequest.setSourceName(targetName);
			sendMessageRequest.setSourceIcon(targetIcon);
			sendMessageRequest.setMessageContent(messageContent);
			sendMessageRequest.setMessageFormat(messageFormat);
			// sendByteMessage has already set this id, so this repeats it for resends with a
			// positive id.
			if (isReSend && chatMessageId > 0) {
				// 重发
				sendMessageRequest.setServerMessageId(chatMessageId);
			}
			return sendMessageRequest;
		} else if (request instanceof SendGroupMessageRequest) {
			SendGroupMessageRequest groupMessageRequest = (SendGroupMessageRequest) request;

			groupMessageRequest.setGroupId(targetId);
			groupMessageRequest.setGroupName(targetName);
			groupMessageRequest.setGroupIcon(targetIcon);
			groupMessageRequest.setMessageContent(messageContent);
			groupMessageRequest.setMessageFormat(messageFormat);
			if (isReSend && chatMessageId > 0) {
				// 重发
				groupMessageRequest.setServerMessageId(chatMessageId);
			}
			return groupMessageRequest;
		}
		return null;
	}

	/**
	 * Builds an outgoing record (coming is false) with the target stored as either a group id or a
	 * friend id, never both.
	 */
	private long saveLocalData(Context context, int userId, int targetId,
			boolean isGroup, MessageFormat format, String content,
			long messageTime) {

		ChatInfo bean = new ChatInfo();
		bean.setCurrentUserId(userId);

		if (isGroup) {
			bean.setGroupId(targetId);
		} else {
			bean.setFriendId(targetId);
		}
		bean.setContent(content);
		bean.setMessageFormat(format);
		bean.setMillis(messageTime);
		bean.setComing(false);
		
		try {
			MessageManager.instance().saveMessage(context, bean);
		} catch (ServiceNotBindException e) {
			e.printStackTrace();
		} 
		// The id is read from the bean after saveMessage, even when saving threw and was only
		// printed.
		return bean.getChatMessageId();
	}

	/**
	 * 重新发送消息
	 * 
	 * @param context
	 * @param chatId
	 *            发送消息的Id
	 * @param userId
	 *            当前用户Id
	 * @param friendId
	 *            朋友Id
	 * @param isGroup
	 *            是否为群
	 * @param json
	 *            消息主体 需要外界保持和对应消息的格式一样
	 */
	public void reSendMessage(Context context, long chatId, int userId,
			int friendId, boolean isGroup, String json, long messageTime) {
		// The format is always TEXT, whatever the original message was, so json must already hold
		// the full message body.
		ArrowMessage arrowMessage = null;
		if (!isGroup) {
			SendMessageRequest sendMessageRequest = new SendMessageRequest();
			sendMessageRequest.setMessageContent(json);
			sendMessageRequest.setMessageFormat(MessageFormat.TEXT);
			sendMessageRequest.setUserId(friendId);
			sendMessageRequest.setServerMessageId(chatId);
			sendMessageRequest.setChatRecordReceiveTime(messageTime);
			arrowMessage = sendMessageRequest;
		} else {

			SendGroupMessageRequest sendGroupMessageRequest = new SendGroupMessageRequest();
			sendGroupMessageRequest.setMessageContent(json);
			sendGroupMessageRequest.setMessageFormat(MessageFormat.TEXT);
			// Only the group request carries the sender's user id; the one-to-one request carries
			// just the friend id.
			sendGroupMessageRequest.setUserId(userId);
			sendGroupMessageRequest.setGroupId(friendId);
			sendGroupMessageRequest.setServerMessageId(chatId);
			sendGroupMessageRequest.setChatRecordReceiveTime(messageTime);
			arrowMessage = sendGroupMessageRequest;
		}
		sendMessage(arrowMessage);
	}

	/**
	 * 发送消息
	 * 
	 * @param arrowMessage
	 */
	public void sendMessage(ArrowMessage arrowMessage) {
		// The processor is looked up on every send rather than cached.
		ArrowClientProcessor processor = ProcessorManager.instance()
				.getProcessor(context);
		processor.sendMessage(context, arrowMessage);
	}

	public void sendGetGroupInfo(Context context, int userId, int groupId) {
		// Only the group id is set; userId is not placed in the request.
		SendGetGroupInfoExtraRequest sendGetGroupInfoRequest = new SendGetGroupInfoExtraRequest();
		sendGetGroupInfoRequest.setGroupId(groupId);
		sendMessage(sendGetGroupInfoRequest);
	}

	public void sendGetFriendInfo(Context context, List<Integer> friendIdList) {
		SendGetUserInfoRequest sendGetUserInfoRequest = new SendGetUserInfoRequest();
		sendGetUserInfoRequest.setUserIdList(friendIdList);
		sendMessage(sendGetUserInfoRequest);
	}

	public void sendGetFriendIdList(Context context, int currentUserId) {
		// 请求friendId列表
		SendGetFriendIdListRequest sendGetFriendIdListRequest = new SendGetFriendIdListRequest();
		sendMessage(sendGetFriendIdListRequest);
	}

	public void sendGetGroupIdList(Context context, int currentUserId) {
		SendGetGroupIdListRequest sendGetGroupIdListRequest = new SendGetGroupIdListRequest();
		sendMessage(sendGetGroupIdListRequest);
	}

	/**
	 * Carries one upload's state from sendByteMessage to the HTTP result, and forwards progress
	 * and outcome to the caller's listener when one is set.
	 */
	private class SendByteMessageHttpCallBack extends
			ArrowHttpProcessListener<String> {

		private boolean isResend = false;
		private int userId;
		private int targetId;
		private boolean isGroup;
		private String targetName;
		private String targetIcon;
		private String content;
		private long chatMessageId;
		private MessageFormat format;
		private Context context;
		private SendMessageRequest sendMessageRequest;
		private SendGroupMessageRequest sendGroupMessageRequest;
		private ArrowHttpProcessListener<String> requestCallBack;

		/**
		 * Passed through to getSendByteMessageRequest once the upload succeeds.
		 */
		private long sendTime = 0;

		public void setResend(boolean isResend) {
			this.isResend = isResend;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public void setFriendId(int friendId) {
			this.targetId = friendId;
		}

		public void setGroup(boolean isGroup) {
			this.isGroup = isGroup;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setFormat(MessageFormat format) {
			this.format = format;
		}

		public void setContext(Context context) {
			this.context = context;
		}

		public void setSendMessageRequest(
				SendMessageRequest sendMessageRequest) {
			this.sendMessageRequest = sendMessageRequest;
		}

		public void setSendGroupMessageRequest(
				SendGroupMessageRequest sendMessageGroupRequest) {
			this.sendGroupMessageRequest = sendMessageGroupRequest;
		}

		public void setChatMessageId(long chatMessageId) {
			this.chatMessageId = chatMessageId;
		}

		public void setRequestCallBack(
				ArrowHttpProcessListener<String> requestCallBack) {
			this.requestCallBack = requestCallBack;
		}

		public void setSendTime(long sendTime) {
			this.sendTime = sendTime;
		}

		/**
		 * Every lifecycle hook calls the base class first and then the caller's listener, if any.
		 */
		@Override
		public void onStart() {
			super.onStart();
			if (requestCallBack != null) {
				requestCallBack.onStart();
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			super.onLoading(total, current, isUploading);
			if (requestCallBack != null) {
				requestCallBack.onLoading(total, current, isUploading);
			}
			// Prints progress as a whole percent; current 512 of total 2048 prints "512,2048,25".
			System.out.println(current + "," + total + ","
					+ (current * 100l / total));
		}

		@Override
		public void onSuccess(String result) {

			ArrowIMConfig config = new ArrowIMConfig(context);

			String urlHead = config.getAppSettingInfo().getDownLoadUrl();
			if (!StringUtil.isEmpty(urlHead)) {
				if (!urlHead.substring(urlHead.length() - 1).equals("/")) {
					urlHead = new StringBuilder(urlHead).append("/").toString();
				}
			}

			// An empty server reply ends here and is reported to requestCallBack as a failure.
			if (StringUtil.isEmpty(result)) {
				ArrowImLog.e("ArrowIM", "发送文件时，服务器返回数据为空!");
				if (requestCallBack != null) {
					requestCallBack.onFailure(null, "发送文件时，服务器返回数据为空!");
				}
				return;
			}
			// Url解析
			try {
				JSONObject response = new JSONObject(result);
				if (response.has("Url")) {
					result = response.getString("Url");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ArrowImLog.e("ArrowIM", "发送文件时，服务器返回数据解析错误!");
				if (requestCallBack != null) {
					requestCallBack.onFailure(null, "发送文件时，服务器返回数据解析错误!");
				}
				return;
			}
			String urlContent = new StringBuilder(String.valueOf(urlHead)).append(result)
					.toString();
			ArrowImLog.i("ArrowIM", "下载文件路径　" + urlContent);

			if (format == MessageFormat.AUDIO || format == MessageFormat.FILE
					|| format == MessageFormat.VEDIO) {
				String findString = "###";
				int findIndex = content.indexOf(findString);
				if (findIndex < 0
						|| findIndex + findString.length() > content.length())
					return;
				// 将本地内容中第一个###起的部分拼接到url后
				String suffixUrlContent = content.substring(findIndex);
				urlContent = new StringBuilder(urlContent).append(
						suffixUrlContent).toString();
			}
			// Fills the request that sendByteMessage prepared for this target type; the casts
			// match what getSendByteMessageRequest returns for each type.
			ArrowMessage arrowMessage = null;
			if (!isGroup) {
				arrowMessage = (SendMessageRequest) getSendByteMessageRequest(
						context, sendMessageRequest, userId, targetId,
						targetName, targetIcon, isResend, chatMessageId,
						urlContent, format, sendTime);

			} else {
				arrowMessage = (SendGroupMessageRequest) getSendByteMessageRequest(
						context, sendGroupMessageRequest, userId, targetId,
						targetName, targetIcon, isResend, chatMessageId,
						urlContent, format, sendTime);
			}
			// This JSON is used only for the log line below.
			Gson gson = new Gson();
			String jsonObjectMessage = gson.toJson(arrowMessage);
			ArrowImLog.e("SendByteMessageHttpCallBack",
					new StringBuilder().append(
							arrowMessage.getClass().getSimpleName()).append("\n")
							.append(jsonObjectMessage).toString());

			// The stored record gets the URL without the "###" suffix, unlike the sent content. A
			// ServiceNotBindException is printed and sending still goes ahead.
			try {
				MessageManager.instance().upDateFileUrlContent(context,
						chatMessageId,
						new StringBuilder(String.valueOf(urlHead)).append(result).toString());
			} catch (ServiceNotBindException e) {
				e.printStackTrace();
			} 
			// The message is sent before the caller is told of success.
			sendMessage(arrowMessage);
			if (requestCallBack != null) {
				// The caller receives JSON with the chat message id and the plain download URL,
				// the same URL that was stored.
				UpLoadFileCallBackBean upLoadFileCallBackBean = new UpLoadFileCallBackBean();
				upLoadFileCallBackBean.setMessageId(chatMessageId);
				upLoadFileCallBackBean.setUrl(new StringBuilder(String.valueOf(urlHead)).append(
						result).toString());
				Gson gson2 = new Gson();
				String json = gson2.toJson(upLoadFileCallBackBean);
				requestCallBack.onSuccess(json);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// HTTP failures are logged and passed to the listener unchanged; no local record is
			// changed here.
			ArrowImLog.e("ArrowIM", "sendByteMessage error " + msg);
			if (requestCallBack != null) {
				requestCallBack.onFailure(error, msg);
			}
		}

	}

}
