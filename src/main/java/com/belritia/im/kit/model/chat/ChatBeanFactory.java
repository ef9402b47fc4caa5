/*
 * Turns outgoing send requests and stored ChatInfo records into typed chat beans for display.
 * Every public createMessage overload funnels into one of the two initContent helpers. These pick
 * a concrete bean class from the message format through createChatBean, then let that bean fill
 * itself from the source. A null source or a format with no matching class gives null rather than
 * an exception, and the list overload keeps those nulls in place.
 */
package com.belritia.im.kit.model.chat;

import android.content.Context;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.im.kit.utils.CollectionUtils;
import com.belritia.im.kit.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ChatBeanFactory {
	private static final String TAG = "ChatBeanFactory";

	private static BaseChatBean initContent(Context context,
			ArrowMessage request, MessageFormat messageFormat, String content) {
		BaseChatBean bean = createChatBean(messageFormat, content);
		// The boolean from fromArrowRequest is ignored, so a bean whose fill reports failure is
		// still returned.
		if (bean != null) {
			bean.fromArrowRequest(context, request, content);
		}
		return bean;
	}

	private static BaseChatBean initContent(Context context,
			ChatInfo chatInfo, MessageFormat messageFormat, String content) {
		if (chatInfo == null) {
			return null;
		}
		BaseChatBean bean = createChatBean(messageFormat, content);
		if (bean != null) {
			bean.fromChatInfo(context, chatInfo, content);
		}
		return bean;
	}

	public static BaseChatBean createMessage(Context context,
			ArrowRequest arrowRequest) {
		BaseChatBean bean = null;
		if (arrowRequest != null) {
			// Only these two send request types carry a format and content; any other ArrowRequest
			// subtype, like a null request, yields null.
			if (arrowRequest instanceof SendMessageRequest) {
				SendMessageRequest smq = (SendMessageRequest) arrowRequest;
				bean = initContent(context, arrowRequest,
						smq.getMessageFormat(), smq.getMessageContent());
			} else if (arrowRequest instanceof SendGroupMessageRequest) {
				SendGroupMessageRequest sgmr = (SendGroupMessageRequest) arrowRequest;
				bean = initContent(context, arrowRequest,
						sgmr.getMessageFormat(), sgmr.getMessageContent());
			}
		}
		return bean;
	}

	public static List<BaseChatBean> createMessage(Context context,
			List<ChatInfo> chatList) {
		List<BaseChatBean> list = new ArrayList<BaseChatBean>();
		// A null or empty list gives an empty list rather than null; otherwise one entry is added
		// per record, including null entries for records that map to no bean.
		if (!CollectionUtils.isEmpty(chatList)) {
			for (ChatInfo c : chatList) {
				BaseChatBean bean = createMessage(context, c);
				list.add(bean);
			}
		}
		return list;
	}

	public static BaseChatBean createMessage(Context context, ChatInfo chatInfo) {
		if (chatInfo == null) {
			return null;
		}
		return initContent(context, chatInfo, chatInfo.getMessageFormat(),
				chatInfo.getContent());
	}

	/**
	 * 根据消息格式 返回对应的消息实体
	 */
	private static BaseChatBean createChatBean(MessageFormat messageFormat,
			String content) {
		if (messageFormat == null) {
			return null;
		}

		BaseChatBean bean = null;
		if (messageFormat == MessageFormat.AUDIO) {
			bean = new AudioChatBean();
		} else if (messageFormat == MessageFormat.FILE) {
			bean = new FileChatBean();
		} else if (messageFormat == MessageFormat.TEXT) {
			bean = new TextChatBean();
		} else if (messageFormat == MessageFormat.VEDIO) {
			bean = new VedioChatBean();
		} else if (messageFormat == MessageFormat.IMAGE) {
			bean = new ImageChatBean();
		} else if (messageFormat == MessageFormat.AT) {
			bean = new AtChatBean();
		} else if (messageFormat == MessageFormat.LOCATION) {
			bean = new LocationChatBean();
		} else if (messageFormat == MessageFormat.CUSTOM_JSON) {
			// For CUSTOM_JSON the content is parsed only to check that Gson can map it; the parsed
			// object is dropped and a fresh empty RedPacketChatBean is returned, which parses the
			// content again in its own fill method. If parsing throws, bean stays null.
			try {
				RedPacketChatBean tmp = new Gson().fromJson(content,
						RedPacketChatBean.class);
				if (tmp != null) {
					bean = new RedPacketChatBean();
				}
			} catch (Exception e) {
				LogUtils.e(TAG,
						"---------------------MessageFormat.CUSTOM_JSON 解析时出错，生成不了相应的ChatBean---------------------");
				e.printStackTrace();
			}
		}
		// Checked after the whole chain, so a chat notify format replaces whatever bean was chosen
		// above with a NotifyMessageChatBean.
		if (messageFormat.isChatNotify()) {
			bean = new NotifyMessageChatBean();
		}
		return bean;
	}
}
