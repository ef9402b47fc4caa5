/*
 * Tracks outgoing chat messages until the server answers or a timeout fires, updating their send
 * status in a displayed list shared with the caller. Text-like messages go into that list and into
 * a pending queue. Each message with a positive id gets its own Timer, whose task posts a failure
 * to this handler after one period. processMessageResponse stamps the matching message with server
 * id, time and status and posts the outcome. handleMessage then drops it from the queue, cancels
 * its timer, re-sorts the list by time and asks the callback to refresh.
 */
package com.belritia.im.kit.module.chat.module.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.util.Log;

import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.SendGroupMessageResponse;
import com.belritia.arrow.core.message.SendMessageResponse;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.utils.CollectionUtils;
import com.belritia.im.kit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChatMessageHandler extends Handler {

	// 存入的数据源
	private List<BaseChatBean> list;

	// 待发送的消息
	private List<BaseChatBean> sendMessageQueue;

	/**
	 * Formats accepted by the text send path; any other format is rejected before a timer is set.
	 */
	private List<MessageFormat> textFormatList;

	private List<MessageFormat> fileFormatList;

	private Context CTX;

	/**
	 * What codes of the posted status messages; handleMessage ignores any other code.
	 */
	private static final int MESSAGE_SUCCESS = 0;

	private static final int MESSAGE_FAILE = 1;

	// 消息超时时间
	private static final long period_time = 10000l;

	private MessageHandlerCallBack messageHandlerCallBack;

	/**
	 * Live timeout tasks keyed by chatMessageId, so a response or failure can cancel the right
	 * one.
	 */
	private LongSparseArray<MessageTask> messageTimerArray;

	public ChatMessageHandler(Context CTX, List<BaseChatBean> list, MessageHandlerCallBack messageHandlerCallBack) {
		this.CTX = CTX;
		this.list = list;
		this.messageHandlerCallBack = messageHandlerCallBack;
		init();
	}

	private void init() {
		this.messageTimerArray = new LongSparseArray<>();
		sendMessageQueue = new ArrayList<>();
		fileFormatList = new ArrayList<>();
		fileFormatList.add(MessageFormat.IMAGE);
		fileFormatList.add(MessageFormat.VEDIO);
		fileFormatList.add(MessageFormat.FILE);
		fileFormatList.add(MessageFormat.AUDIO);
		textFormatList = new ArrayList<>();
		textFormatList.add(MessageFormat.TEXT);
		textFormatList.add(MessageFormat.LOCATION);
		textFormatList.add(MessageFormat.AT);
		textFormatList.add(MessageFormat.CUSTOM_JSON);
	}


	/**
	 * Runs on this handler's looper thread; failures posted from timer threads arrive here too, so
	 * queue, list and refresh work all happen on one thread.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.obj instanceof BaseChatBean) {
			BaseChatBean baseChatBean = (BaseChatBean) msg.obj;
			long chatMessageId = baseChatBean.getChatMessageId();
			String text = "";
			if (msg.what == MESSAGE_SUCCESS) {
				text = "发送成功  chatMessageId " + chatMessageId;
			} else if (msg.what == MESSAGE_FAILE) {
				text = "发送失败  chatMessageId " + chatMessageId;
			} else {
				return;
			}
			// Only beans still queued are settled, so a timeout posted just before a success was
			// handled, or a repeated failure, is ignored.
			if (sendMessageQueue.size() > 0 && sendMessageQueue.contains(baseChatBean)) {
				Log.e("ArrowChat", text);
				// On failure the bean stops showing as sending and gets status 0; on success,
				// asignMessage has already set its fields.
				if (msg.what == MESSAGE_FAILE) {
					baseChatBean.setSending(false);
					baseChatBean.setSendMessageStatus(0);
				}
				removeSendMessageList(baseChatBean);
				removeTimerArrayAndCancel(chatMessageId);
				// Re-sorted because a success replaces the local time with the server time, which
				// can move the bean.
				sortAdapterList();
				notifyData();
			}
		}
	}

	public void notifyData() {
		if (messageHandlerCallBack != null) {
			messageHandlerCallBack.notifyData();
		}
	}

	/**
	 * 线程同步
	 * 
	 * @param baseChatBean
	 */
	private synchronized void removeSendMessageList(BaseChatBean baseChatBean) {
		if (baseChatBean != null && sendMessageQueue != null && sendMessageQueue.size() != 0
				&& sendMessageQueue.contains(baseChatBean)) {
			this.sendMessageQueue.remove(baseChatBean);
		}
	}

	/**
	 * 线程同步 根据chatMessageId 取消 定时任务
	 * 
	 * @param chatMessageId
	 */
	private synchronized void removeTimerArrayAndCancel(long chatMessageId) {
		Log.e("ArrowChat", "removeTimerArrayAndCancel 是否存在定时器 " + messageTimerArray.indexOfKey(chatMessageId));
		if (messageTimerArray.indexOfKey(chatMessageId) >= 0) {
			Log.e("ArrowChat", "正在结束MessageTask " + chatMessageId);
			// MessageTask.cancel also stops the bean's own Timer thread.
			messageTimerArray.get(chatMessageId).cancel();
			messageTimerArray.remove(chatMessageId);
		}
	}

	/**
	 * 线程同步
	 */
	private synchronized void cancelAllTimer() {
		int size = this.messageTimerArray.size();
		// Cancels every task together with its own Timer thread.
		for (int i = 0; i < size; i++) {
			long key = this.messageTimerArray.keyAt(i);
			messageTimerArray.get(key).cancel();
		}
	}

	/**
	 * 线程同步 按发送时间重新排序 加载数据
	 */
	private synchronized void sortAdapterList() {
		Log.e("ArrowChat", "正在进行数据排序");

		ComparatorChatInfo comparator = new ComparatorChatInfo();
		// Sorts the shared list in place, oldest millis first.
		Collections.sort(list, comparator);
	}

	/**
	 * 
	 * @param arrowResponse
	 * @param isGroup
	 */
	synchronized public void processMessageResponse(ArrowResponse arrowResponse, boolean isGroup) {
		// When isGroup is false the response must be a SendMessageResponse; when it is true, only
		// a SendGroupMessageResponse is read, and any other type leaves id 0, time -1 and result
		// -1.
		if (arrowResponse != null) {
			long serverMessageId = 0;
			long chatMessageId = 0;
			long dateTime = -1;
			int result = -1;
			boolean isGroupTXT = false;
			if (!isGroup) {
				SendMessageResponse messageResponse = (SendMessageResponse) arrowResponse;
				chatMessageId = messageResponse.getSendMessageRequestId();
				serverMessageId = messageResponse.getMessageId();
				result = messageResponse.getResult();
				dateTime = messageResponse.getDateTime();
			} else {
				if (arrowResponse instanceof SendGroupMessageResponse) {
					isGroupTXT = true;
					SendGroupMessageResponse messageResponse = (SendGroupMessageResponse) arrowResponse;
					chatMessageId = messageResponse.getSendMessageRequestId();
					serverMessageId = messageResponse.getMessageId();
					result = messageResponse.getResult();
					dateTime = messageResponse.getDateTime();
				}
			}
			// With nothing queued, the matching list entry gets a status from result and the
			// server time directly; nothing is posted.
			if (CollectionUtils.isEmpty(sendMessageQueue)) {
				for (BaseChatBean baseChatBean : list) {
					if (baseChatBean.getChatMessageId() == chatMessageId) {
						// A result of 0 maps to SEND_MESSAGE_SUCCESS; any other value maps to
						// status 0.
						asignMessage(baseChatBean, dateTime, serverMessageId, result == 0 ? BaseChatBean.SEND_MESSAGE_SUCCESS : 0);
						sortAdapterList();
						notifyData();
						break;
					}
				}
			} else {
				// While messages are pending, only queued beans are matched, and the outcome is
				// posted so that handleMessage does the removal, timer cancel and refresh.
				for (BaseChatBean baseChatBean : sendMessageQueue) {
					if (baseChatBean.getChatMessageId() == chatMessageId) {
						Message message = obtainMessage();
						// Starts as failure, so a result other than 0 or 1 posts a failure without
						// touching the bean's fields. Example: result 2 leaves status and ids as
						// they were.
						int what = MESSAGE_FAILE;
						if (result == 0) {
							asignMessage(baseChatBean, dateTime, serverMessageId, BaseChatBean.SEND_MESSAGE_SUCCESS);
							Log.e("ArrowChat", "response 正在发送成功handler chatMessageId " + chatMessageId + " serverMessageId "
									+ serverMessageId);
							what = MESSAGE_SUCCESS;
						} else if (result == 1) {
							if (isGroupTXT) {
								// The group wording appears only when the response was read as a
								// SendGroupMessageResponse.
								ToastUtils.showShort(CTX, "发送群消息失败!");
							}else {
								ToastUtils.showShort(CTX, "发送消息失败!");
							}

							asignMessage(baseChatBean, dateTime, serverMessageId, 0);
							Log.e("ArrowChat", "response 正在发送失败handler");
							what = MESSAGE_FAILE;
						}
						message.obj = baseChatBean;
						message.what = what;
						sendMessage(message);
						break;
					}
				}
			}

		}
	}

	/**
	 * 赋值
	 * 
	 * @param baseChatBean
	 * @param dateTime
	 * @param serverMessageId
	 * @param sendMessageStatus
	 */
	private void asignMessage(BaseChatBean baseChatBean, long dateTime, long serverMessageId, int sendMessageStatus) {
		if (baseChatBean != null) {
			// Server time replaces the local time in both millis and sendTime, and the later sort
			// uses it.
			baseChatBean.setMillis(dateTime);
			baseChatBean.setSendTime(new Date(dateTime));
			baseChatBean.setSendMessageStatus(sendMessageStatus);
			baseChatBean.setChatServerMessageId(serverMessageId);
			boolean isResending = baseChatBean.isResending();
			baseChatBean.setSending(false);
			if (isResending) {
				baseChatBean.setResending(false);
			}
		}
	}

	/**
	 * 向handler 发送失败消息
	 * 
	 * @param baseChatBean
	 */
	private void sendFailMessage(BaseChatBean baseChatBean) {
		// Posting instead of handling directly moves failure handling from the timer thread onto
		// the handler's thread.
		Message message = this.obtainMessage();
		message.what = MESSAGE_FAILE;
		message.obj = baseChatBean;
		this.sendMessage(message);
	}

	/**
	 * 重发图片 聊天记录 设置单个 定时任务
	 * 
	 * @param baseChatBean
	 */
	public void executResendFileTimerTask(BaseChatBean baseChatBean) {
		executSendFileTimerTask(baseChatBean);
	}

	/**
	 * 执行发送图片 聊天记录 设置 定时任务
	 */
	public void executSendFileTimerTask(List<BaseChatBean> data) {
		// The loop stops at the first resending bean or the first bean with a non-file format, so
		// later beans get no timer; one refresh follows.
		if (data != null) {
			for (BaseChatBean baseChatBean : data) {
				if (baseChatBean.isResending())
					break;
				// 判断不在直接break
				if (!fileFormatList.contains(baseChatBean.getMessageFormat())) {
					break;
				}
				if (!baseChatBean.isSending())
					baseChatBean.setSending(true);
				executeTask(baseChatBean);
			}
			notifyData();
		}
	}

	/***
	 * 发送聊天记录
	 * 
	 * @param baseChatBean
	 */
	public void executSendFileTimerTask(BaseChatBean baseChatBean) {
		// Resending or non-file beans return before anything is added; otherwise the callback adds
		// the bean to the data source and its timer starts.
		if (baseChatBean != null) {
			Log.v("ArrowChat", "-------------------------executTimerTask chatMessageId " + baseChatBean.getChatMessageId());
			if (baseChatBean.isResending()) {
				return;
			}
			// 判断不在直接返回
			if (!fileFormatList.contains(baseChatBean.getMessageFormat())) {
				return;
			}
			if (!baseChatBean.isSending()) {
				baseChatBean.setSending(true);
			}
			if (messageHandlerCallBack != null) {
				this.messageHandlerCallBack.addSendMessageToDataSource(baseChatBean);
			}
			executeTask(baseChatBean);
		}

	}

	/**
	 * 重发文本消息
	 * 
	 * @param baseChatBean
	 */
	public void executResendTxtTimerTask(BaseChatBean baseChatBean) {
		executSendTxtTimerTask(baseChatBean);
	}

	/**
	 * 执行发送文本消息 定时任务
	 */
	public void executSendTxtTimerTask(BaseChatBean baseChatBean) {
		// A non-text format is logged and rejected, with nothing added or timed.
		if (baseChatBean != null) {
			if (!textFormatList.contains(baseChatBean.getMessageFormat())) {
				Log.e("ChatMessageHandler", "------------------发送文本类型消息时，MessageFormat 错误------------------");
				return;
			}
			// A resending bean is already in the list, so only new beans are added and shown; both
			// kinds are queued and passed to executeTask.
			if (!baseChatBean.isResending()) {
				if (!baseChatBean.isSending()) {
					baseChatBean.setSending(true);
				}

				this.list.add(baseChatBean);
				notifyData();
			}

			this.sendMessageQueue.add(baseChatBean);
			executeTask(baseChatBean);
		}

	}

	/**
	 * 线程同步 执行定时任务
	 * 
	 * @param baseChatBean
	 */
	synchronized private void executeTask(BaseChatBean baseChatBean) {
		MessageTask messageTask = new MessageTask();
		messageTask.setBaseChatBean(baseChatBean);
		long chatMessageId = baseChatBean.getChatMessageId();
		// Ids of zero or less get no timer and are only logged, so such a bean is never timed out.
		if (chatMessageId > 0) {
			Log.e("ArrowChat",
					"-------------------------executTimerTask put到MessageTimerArray中 chatMessageId " + baseChatBean.getChatMessageId());
			this.messageTimerArray.put(baseChatBean.getChatMessageId(), messageTask);
			Timer timer = new Timer();
			messageTask.timer = timer;
			// Delay 0 and period 10000 ms: the first run at 0 s only arms the task, and the second
			// at 10 s posts the failure. If the task is still not cancelled, runs keep alternating
			// and post again at 30 s.
			timer.schedule(messageTask, 0, period_time);
		} else {
			Log.e("ArrowChat", "-------------------------chatMessageId 错误 chatMessageId <= 0-------------------------");
		}

	}

	/**
	 * 线程同步 添加消息到重发消息队列
	 * 
	 * @param baseChatBean
	 */
	synchronized public void addMessageToQueue(BaseChatBean baseChatBean) {
		if (baseChatBean != null) {
			this.sendMessageQueue.add(baseChatBean);
			// Every bean passed in is queued; resending beans are already in the list, so they are
			// not added again.
			if (!baseChatBean.isResending()) {
				list.add(baseChatBean);
			}
			notifyData();
		}
	}

	// 添加非重发的消息到数据源
	synchronized public void addMessageToQueue(List<BaseChatBean> list) {
		// Unlike the single overload, nothing is queued or timed here; only non-resending beans
		// are added to the list.
		if (list != null && list.size() > 0) {
			for (BaseChatBean baseChatBean : list) {
				if (!baseChatBean.isResending()) {
					this.list.add(baseChatBean);
				}
			}
			notifyData();
		}
	}

	public void onDestroy() {
		// Timers run on their own threads, so they must be cancelled when the owner goes away.
		cancelAllTimer();
	}



	/**
	 * Timeout task for one bean; it holds the Timer it runs on, so cancelling the task also ends
	 * that Timer.
	 */
	private class MessageTask extends TimerTask {
		private BaseChatBean baseChatBean;
		/**
		 * Flips on each run: while false, the next run only arms the task; while true, the next
		 * run reports failure.
		 */
		private boolean isFirst = false;
		private Timer timer;

		public void setBaseChatBean(BaseChatBean baseChatBean) {
			this.baseChatBean = baseChatBean;
		}

		@Override
		public boolean cancel() {
			if (timer != null) {
				timer.cancel();
			}
			return super.cancel();
		}

		@Override
		public void run() {
			Log.e("ArrowChat", "MessageTask run " + baseChatBean.getChatMessageId());
			if (isFirst) {
				Log.e("ArrowChat", "MessageTask 正在发送失败handler " + baseChatBean.getChatMessageId());
				sendFailMessage(baseChatBean);
				isFirst = false;
			} else {
				isFirst = true;
				return;
			}

		}
	}

	/**
	 * Ascending by millis; the first value is boxed so that Long.compareTo can be used.
	 */
	public class ComparatorChatInfo implements Comparator<BaseChatBean> {

		@Override
		public int compare(BaseChatBean c1, BaseChatBean c2) {
			Long s = c1.getMillis();
			return s.compareTo(c2.getMillis());
		}

	}

}
