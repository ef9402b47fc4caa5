/*
 * Runs one background thread that reports single and group chat send requests as failed when no
 * response has arrived in time. A sender registers each request with onSendMessage, and
 * onReceiveResponse drops it again when the matching response arrives. Every 10 seconds the thread
 * scans the pending map under the write lock; each request whose chat record time is more than
 * 60000 ms old gets a response with result 1, which goes to the listener. The request is then
 * taken out of the map and out of the SendMessageQueue. The listener and queue come from the
 * latest instance(listener, queue) call.
 */
package com.belritia.arrow.core.service;

import com.belritia.arrow.core.client.ArrowClientListener;
import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendGroupMessageResponse;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.SendMessageResponse;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.im.common.log.ArrowImLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 *   服务端没有返回发送的包
 * 
 */
public class MessageResponseManager extends Thread {
	private static MessageResponseManager inst;
	private ArrowClientListener listener;
	private SendMessageQueue messageQueue = null;

	/**
	 * Creates and starts the thread on first use; later calls keep that thread but replace its
	 * listener and queue.
	 */
	public static MessageResponseManager instance(
			ArrowClientListener _listener, SendMessageQueue _messageQueue) {
		if (inst == null) {
			inst = new MessageResponseManager();
		}
		inst.listener = _listener;
		inst.messageQueue = _messageQueue;
		return inst;
	}

	public static MessageResponseManager instance() {
		if (inst == null) {
			inst = new MessageResponseManager();
		}
		return inst;
	}

	/**
	 * The thread starts here, so obtaining an instance is enough to begin the timeout scans.
	 */
	private MessageResponseManager() {
		setName("Message Response Check Thread");
		start();
	}

	private ReadWriteLock lock = new ReentrantReadWriteLock();

	/**
	 * Keyed by the id passed to onSendMessage, which onReceiveResponse matches against the
	 * response's send request id.
	 */
	private HashMap<Long, ArrowRequest> messages = new HashMap<Long, ArrowRequest>();
	private volatile boolean bIsRunning = true;

	@Override
	public void run() {
		while (bIsRunning) {
			ArrayList<ArrowMessage> result = new ArrayList<ArrowMessage>();
			Long id = -1L;
			ArrayList<Long> removeList = new ArrayList<Long>();
			try {
				// The listener is called below while this lock is held, so onSendMessage and
				// onReceiveResponse calls from other threads wait until the scan ends.
				lock.writeLock().lock();
				for (Iterator<Long> iterator = messages.keySet().iterator(); iterator
						.hasNext();) {
					id = iterator.next();
					ArrowRequest msg = messages.get(id);
					if (msg instanceof SendMessageRequest) {
						SendMessageRequest msg1 = (SendMessageRequest) msg;
						// Example: a record time 61000 ms ago gives 61000 > 60000 and times out,
						// while exactly 60000 does not; with 10 s sleeps a failure is reported
						// roughly 60 to 70 s after that time.
						if ( System.currentTimeMillis()
								- msg1.getChatRecordReceiveTime() > 60000) {
							removeList.add(id);
							// The synthetic response carries the request's server message id as
							// both message id and send request id, so the listener can match it to
							// the original send.
							SendMessageResponse response = (SendMessageResponse) msg
									.createResponse();
							response.setResult(1);
							response.setMessageId(msg1.getServerMessageId());
							response.setDateTime(msg1.getChatRecordReceiveTime());
							response.setSendMessageRequestId(msg1
									.getServerMessageId());
							result.add(msg1);
							ArrowImLog.e("ArrowIM", "MessageResponseManager 发送单聊消息失败! " + msg1.getChatMessageId());
							listener.onReceiveMessage(response);
						}
					} else if (msg instanceof SendGroupMessageRequest) {
						SendGroupMessageRequest msg1 = (SendGroupMessageRequest) msg;
						if (System.currentTimeMillis()
								- msg1.getChatRecordReceiveTime() > 60000) {
							removeList.add(id);
							SendGroupMessageResponse response = (SendGroupMessageResponse) msg
									.createResponse();
							response.setResult(1);
							response.setMessageId(msg1.getServerMessageId());
							response.setSendMessageRequestId(msg1
									.getServerMessageId());
							response.setDateTime(msg1
									.getChatRecordReceiveTime());
							result.add(msg1);
							ArrowImLog.e("ArrowIM", "MessageResponseManager 发送群聊消息失败! " + msg1.getChatMessageId());
							listener.onReceiveMessage(response);
						}
					}
				}
				// Ids are removed after the loop because removing from the map while iterating its
				// key set would make the iterator throw ConcurrentModificationException.
				for (Long lid : removeList) {
					messages.remove(lid);
				}
				for (ArrowMessage message : result) {
					messageQueue.removeMessage(message);
				}

			} finally {
				lock.writeLock().unlock();
			}
			try {
				// The sleep runs outside the lock, so registrations and responses are not blocked
				// between scans.
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				// woken by stopWork(); the loop condition decides whether to continue
			}
		}
	}

	public void onSendMessage(long messageId, ArrowRequest request) {
		try {
			lock.writeLock().lock();
			messages.put(messageId, request);
		} finally {
			lock.writeLock().unlock();
		}
	}

	public void onReceiveResponse(ArrowResponse response) {
		try {
			lock.writeLock().lock();
			if (response instanceof SendMessageResponse) {

				long sendMessageId = ((SendMessageResponse) response)
						.getSendMessageRequestId();
				messages.remove(sendMessageId);

			} else if (response instanceof SendGroupMessageResponse) {
				long sendMessageId = ((SendGroupMessageResponse) response)
						.getSendMessageRequestId();
				messages.remove(sendMessageId);
			}
		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 * The interrupt cuts the sleep short so the loop sees the cleared flag without waiting out the
	 * 10 s.
	 */
	public void stopRunning() {
		bIsRunning = false;
		interrupt();
	}

	/**
	 * Also clears the static reference, so the next instance() call creates and starts a new
	 * thread.
	 */
	public static void stopWork() {
		if (inst != null) {
			inst.bIsRunning = false;
			inst.interrupt();
			inst = null;
		}
	}
}
