/*
 * A first-in, first-out queue of outgoing messages, shared by producers and a blocking reader,
 * with every access guarded by the list's monitor. sendMessage appends and wakes waiting readers;
 * readMessage takes the head, waiting while the queue is empty. stopRead makes later reads return
 * null until startRead is called, and removeMessage and contains let callers drop or look up a
 * request that is still waiting.
 */
package com.belritia.arrow.core.service;

import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.base.ArrowMessage;

import java.util.ArrayList;
import java.util.List;

public class SendMessageQueue {
	private List<ArrowMessage> messages = new ArrayList<ArrowMessage>();
	private boolean isStopped = false;

	/**
	 * Waits at most once: if the queue is still empty after waking, through stopRead or an
	 * interrupt, it returns null, so callers must handle null.
	 */
	public ArrowMessage readMessage() {
		ArrowMessage rMsg = null;
		synchronized (messages) {
			if (isStopped) {
				return null;
			}
			if (messages.size() == 0) {
				try {
					messages.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
					return rMsg;
				}
			}
			if (messages.size() != 0) {
				rMsg = messages.get(0);
				messages.remove(0);
			}
		}
		return rMsg;
	}

	public void sendMessage(ArrowMessage msg) {
		synchronized (messages) {
			messages.add(msg);
			messages.notifyAll();
		}
	}
	
	public void startRead() {
		synchronized (messages) {
			isStopped = false;
		}
	}
	
	public void stopRead() {
		synchronized (messages) {
			isStopped = true;
			messages.notifyAll();
		}
	}

	/**
	 * List.remove(Object) drops only the first element equal to msg; if none is equal it does
	 * nothing.
	 */
	public void removeMessage(ArrowMessage msg) {
		synchronized (messages) {
			messages.remove(msg);
		}
	}

	/**
	 * 消息是否正在发送中
	 */
	public boolean contains(ArrowMessage message) {
		synchronized (messages) {
			if (messages.size() == 0) {
				return false;
			} else {
				// Only single and group send requests can match, and only against queued requests
				// of the same type with the same server message id; any other message type gives
				// false.
				if (message instanceof SendMessageRequest
						|| message instanceof SendGroupMessageRequest) {
					for (ArrowMessage m : messages) {
						if (m instanceof SendMessageRequest
								&& message instanceof SendMessageRequest) {
							long inMsgId = ((SendMessageRequest) m)
									.getServerMessageId();
							long outMsgId = ((SendMessageRequest) message)
									.getServerMessageId();
							if (inMsgId == outMsgId) {
								return true;
							}
						} else if (m instanceof SendGroupMessageRequest
								&& message instanceof SendGroupMessageRequest) {
							long inMsgId = ((SendGroupMessageRequest) m)
									.getServerMessageId();
							long outMsgId = ((SendGroupMessageRequest) message)
									.getServerMessageId();
							if (inMsgId == outMsgId) {
								return true;
							}
						}
					}
					return false;
				}
			}
			return false;
		}
	}
}
