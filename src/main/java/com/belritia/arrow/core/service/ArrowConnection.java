/*
 * Keeps one logged-in TCP session to the IM server going. The connection thread's run loop calls
 * connect, which calls reConnect: reConnect opens a socket, sends a SecondLoginRequest and reads
 * the reply, and connect retries with growing sleeps until login succeeds or a result ends the
 * attempt. On success reConnect starts a send thread (tag 0) and a receive thread (tag 1), which
 * this class serves through work. WriteWork drains the shared SendMessageQueue to the socket, and
 * ReadWork decodes frames and passes them to the listener. Heartbeats and queued messages are
 * written under the lock on this object so their bytes do not interleave, and loginResult decides
 * whether to retry.
 */
package com.belritia.arrow.core.service;

import android.content.Context;

import com.belritia.arrow.core.ArrowIMSdk;
import com.belritia.arrow.core.client.ArrowClientListener;
import com.belritia.arrow.core.factory.MessageFactory;
import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendGroupMessageResponse;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.SendMessageResponse;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.conn.KeepAliveRequest;
import com.belritia.arrow.core.message.conn.KeepAliveResponse;
import com.belritia.arrow.core.message.conn.ServerErrorCode;
import com.belritia.arrow.core.message.conn.ServerErrorMessage;
import com.belritia.arrow.core.message.login.LogOutRequest;
import com.belritia.arrow.core.message.login.LoginResult;
import com.belritia.arrow.core.message.login.LoginWithOtherDeviceResponse;
import com.belritia.arrow.core.message.login.SecondLoginRequest;
import com.belritia.arrow.core.message.login.SecondLoginResponse;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.arrow.utils.BytesUtils;
import com.belritia.arrow.utils.WorkThread;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;

/**
 * arrow tcp连接
 */
public class ArrowConnection extends WorkThread implements
		WorkThread.RunnerListener {
	private static final String TAG = "ArrowConnection";
	/**
	 * Replaced by a new Socket on every reConnect and set to null when read hits an I/O error or
	 * the 30-second silence limit; read treats null as a dead link.
	 */
	private Socket socket;
	private WorkThread receiveThread;
	private WorkThread sendThread;
	/**
	 * Time of the last complete frame read; drives the heartbeat and the 30 s drop in read and the
	 * listener notice in run.
	 */
	private long lastRecvTime = System.currentTimeMillis();
	/**
	 * Shared by sendMessage callers, WriteWork and, via start, MessageResponseManager; messages
	 * that cannot be written are put back into it.
	 */
	private SendMessageQueue messageQueue = new SendMessageQueue();// 发送消息队列
	private LoginInfo loginInfo;
	private ArrowClientListener listener;
	
	/**
	 * Set from every login reply through callLogin and by the error paths; run and connect switch
	 * on it to choose between retrying and stopping, and WriteWork writes only while it is
	 * LOGIN_SUCCESS.
	 */
	private LoginResult loginResult = LoginResult.SERVER_ERROR;
	private int loginSuccessCount = 0;
	/**
	 * Backoff in seconds, doubled by getSleepTime and reset to 2 whenever read gets a frame
	 * length.
	 */
	private int sleepTime = 2;

	/**
	 * Returns the next retry delay in milliseconds: starting from 2 it yields 4000, 8000, 16000
	 * and 32000, then stays at 30000, because doubling only happens while sleepTime is at most 30.
	 */
	private int getSleepTime() {
		int mSleepTime = 30 * 1000;
		if (sleepTime <= 30) {
			sleepTime *= 2;
			mSleepTime = sleepTime * 1000;
			ArrowImLog.v(ArrowIMSdk.SDK_NAME, "重连时间 " + mSleepTime);
		}
		return mSleepTime;
	}

	public LoginResult getLoginResult() {
		return loginResult;
	}

	/**
	 * Throws NullPointerException after clearLoginInfo, since loginInfo is then null.
	 */
	public int getUserId() {
		return loginInfo.getCurrentUserId();
	}

	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	/**
	 * 
	 * 构造方法，初始化Tcp链接
	 * 
	 * @param loginInfo
	 * @param arrowClientListener
	 */
	public ArrowConnection(LoginInfo loginInfo,
			ArrowClientListener arrowClientListener) {
		this.loginInfo = loginInfo;
		this.listener = arrowClientListener;
	}

	/**
	 * Each connect call blocks for a whole session, and the result then decides whether to give up
	 * or to sleep with backoff and connect again. CONNECT_NEED_STOP is not a stopping case here,
	 * so after it the loop ends only once isRunning turns false.
	 */
	@Override
	public void run() {
		while (isRunning()) {
			connect();
			switch (loginResult) {
			case USER_LOGINED:
			case PASSWORD_ERROR:
			case LOGIN_OUT_WITH_OTHER_DEVICE:
				return;
			default:
				try {
					Thread.sleep(getSleepTime());
					// 1000000 ms is about 16.7 minutes without any frame; the listener then gets a
					// ServerErrorMessage with no error code set.
					if (System.currentTimeMillis() - lastRecvTime > 1000000) {
						ServerErrorMessage message = new ServerErrorMessage();
						listener.onReceiveMessage(message);
					}
				} catch (InterruptedException e) {
					loginResult = LoginResult.CONNECT_NEED_STOP;
					return;
				}
				break;
			}
		}
	}

	/**
	 * 开启连接
	 * 
	 * @param context
	 * @param loginInfo
	 */
	public void start(Context context, LoginInfo loginInfo) {
		this.setName("Connection Manager Thread");//设置当前线程名称
		// Done before the thread starts; sendMessage and ReadWork later fetch this manager through
		// the no-argument instance().
		MessageResponseManager.instance(listener, messageQueue);//初始化消息管理器
		setRunning(1);//设置当前线程运行中
		this.start(this, 0, "Connection Thread");// 启动当前线程
	}

	/**
	 * 连接服务器
	 * @return
	 */
	public boolean connect() {
		setRunning(1);
		boolean bResult = false;
		// Retries reConnect, sleeping with backoff after each failure, until login succeeds or a
		// result that must not be retried is seen; those cases return at once without joining any
		// thread.
		while (isRunning()) {
			if (!reConnect()) {//如果由于网络原因，导致连接无法建立，则调用sleep方法，待会继续执行连接操作
				if (isRunning()) {//重新建立连接
					try {
						Thread.sleep(getSleepTime());
					} catch (InterruptedException e) {
					}
				} else {
					return bResult;
				}
			}
			//如果服务端返回的loginresult等于下面几个失败结果中的任意一个，不需要重新建立连接，直接退出
			switch (loginResult) {
			case LOGIN_SUCCESS:
				bResult = true;
				break;
			case USER_LOGINED:
			case PASSWORD_ERROR:
			case LOGIN_OUT_WITH_OTHER_DEVICE:
			case CONNECT_NEED_STOP:
				bResult = false;
				return bResult;
			default:
				break;
			}
			if (bResult) {
				break;
			}
		}

		// After a successful login this blocks until both worker threads finish, so connect lasts
		// as long as the session; it then returns false, and run goes by loginResult rather than
		// the return value.
		try {
			if (sendThread != null) {
				sendThread.join();
			}
			if (receiveThread != null) {
				receiveThread.join();
			}
		} catch (InterruptedException e) {
			bResult = false;
			loginResult = LoginResult.CONNECT_NEED_STOP;
		}
		ArrowImLog.e(ArrowIMSdk.SDK_NAME, "connect stop");
		bResult = false;
		return bResult;
	}

	/**
	 * 从tcp通道读取数据
	 * 
	 * @return
	 */
	private byte[] read() {
		// Reads one frame: a two-byte unsigned length that counts itself, then the body read into
		// indices 2 to length-1, so for length 10 the array has 10 bytes and 8 come from the
		// stream. Returns null on a timeout or failure, and on failure closes and nulls the
		// socket.
		byte[] sourceBytes = null;
		if (socket == null) {//socket为空，设置receiveThread和sendThread的线程运行状态为停止
			if (receiveThread != null) {
				receiveThread.setRunning(2);
			}
			if (sendThread != null) {
				sendThread.setRunning(2);
			}
			messageQueue.stopRead();
			loginResult = LoginResult.SERVER_ERROR;
		} else {
			try {
				// With a 15 s timeout, a silent server turns each call into a
				// SocketTimeoutException, and the catch below uses that to time heartbeats.
				socket.setSoTimeout(15000);//设置读取超时时间
				DataInputStream input = new DataInputStream(socket.getInputStream());
				int position = 2;
				int length = input.readUnsignedShort();
				sleepTime = 2;//重置sleep间隔
				if (length > 1000000) {//如果length长度过长，抛出异常
					throw new Exception("消息长度错误");
				}
				sourceBytes = new byte[length];//最终接收的数据
				if (length != 0) {
					// A stream read may return fewer bytes than asked, so this loops until the
					// frame is full; end of stream stops it early and leaves the rest of the array
					// zero.
					while (position < length) {
						int realLength = input.read(sourceBytes, position, length - position);
						if (realLength > 0) {
							position += realLength;
						} else {
							break;
						}
					}
				} else {
					input.read(sourceBytes, position, length);
				}
				byte[] resultBytes = BytesUtils.short2ByteArray((short) length);//将收到消息的字节长度存放到resultBytes中
				System.arraycopy(sourceBytes, 0, resultBytes, 0, 2);
				lastRecvTime = System.currentTimeMillis();
				return sourceBytes;
			} catch (SocketTimeoutException e) {//读取超时
				// Timeouts are ignored while there is no send thread or it has status 2, which
				// covers waiting for the login reply in reConnect, so a slow reply just yields
				// null.
				if (sendThread == null) {
					;
				} else if (sendThread.getRunningStatus() == 2) {//如果发送消息的线程停止，退出
					;
				} else {
					if (System.currentTimeMillis() - lastRecvTime > 15000) {//如果距离上次接受到数据的时间大于15秒,发送心跳包
						KeepAliveRequest aliveRequest = new KeepAliveRequest();
						try {
							OutputStream os = socket.getOutputStream();
							// Same lock as WriteWork, so a heartbeat never splits a message frame
							// on the wire.
							synchronized (this) {
								os.write(aliveRequest.toBytes());//将心跳请求转换成字节数组并写入outputstream
								os.flush();
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
					// With 15 s read timeouts, the first silent timeout sends a heartbeat. The
					// next one, about 30 s after the last frame, reports CONNECT_TO_SERVER_ERROR
					// and drops the socket; the following read then sees null and stops both
					// workers.
					if (System.currentTimeMillis() - lastRecvTime > 30000) {
						if (socket != null) {
							try {
								ServerErrorMessage error = new ServerErrorMessage();
								error.setErrorCode(ServerErrorCode.CONNECT_TO_SERVER_ERROR);
								ArrowImLog.e(ArrowIMSdk.SDK_NAME, "server close socket");
								listener.onReceiveMessage(error);
								socket.close();
								loginResult = LoginResult.SERVER_ERROR;
								socket = null;
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					}
				}
			} catch (IOException e) {// 断网的时候的处理
				// Any other I/O error also discards the socket, so the next reConnect starts with
				// a fresh one.
				try { socket.close(); } catch (Exception e1) { }
				socket = null;
				ServerErrorMessage error = new ServerErrorMessage();
				error.setErrorCode(ServerErrorCode.CONNECT_TO_SERVER_ERROR);
				ArrowImLog.e(ArrowIMSdk.SDK_NAME, "server close socket");
				listener.onReceiveMessage(error);
			} catch (Exception e) {// 断网的时候的处理
				// Non-I/O failures drop the socket the same way but send no error to the listener.
				try { socket.close(); } catch (Exception e1) { }
				socket = null;
			}
			return null;

		}
		return sourceBytes;
	}

	public void stopWork() {//停止所有发送消息的线程及发送队列停止读取
		// Status 2 is set first so the run and connect loops stop retrying once the workers exit.
		setRunning(2);
		MessageResponseManager.stopWork();
		stopWorkThread();
	}

	private void stopWorkThread() {//停止工作线程
		if (receiveThread != null) {
			receiveThread.setRunning(2);
		}
		if (sendThread != null) {
			sendThread.setRunning(2);
		}
		messageQueue.stopRead();
		// Closing the socket first makes a receive thread that is blocked in a read fail at once
		// instead of waiting out its timeout, so the joins below can finish.
		if(socket != null){
			try {
				ArrowImLog.e(ArrowIMSdk.SDK_NAME, "app close socket with stop thread");
				socket.close();
			} catch (Exception e) {
				socket = null;
			}
		}
		
		// Interrupt wakes a worker blocked outside the socket, and join waits for each to exit, so
		// this call blocks and cannot run on either worker thread without waiting on itself.
		try {
			if (sendThread != null) {
				sendThread.interrupt();
				sendThread.join();
			}
			if (receiveThread != null) {
				receiveThread.interrupt();
				receiveThread.join();
			}
		} catch (InterruptedException e) {
			loginResult = LoginResult.CONNECT_NEED_STOP;
		}
	}

	private boolean reConnect() {//重新建立连接并登录
		boolean bResult = false;
		// Status 3 marks a reconnect in progress. After the old workers are stopped, the
		// connection goes back to running only if the status is still 3, so a stop that set 2 in
		// the meantime is not undone.
		setRunningStatus(3);//设置当前运行状态
		stopWorkThread();
		if (getRunningStatus() == 3) {
			setRunning(1);
		}
		SecondLoginRequest request;

		if (isRunning()) {
			if(socket != null){
				try {
					ArrowImLog.e(ArrowIMSdk.SDK_NAME, "app close socket reConnect");
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
					ArrowImLog.v(ArrowIMSdk.SDK_NAME, "reConnect IOException " + e);
				}
			}
			socket = new Socket();
			try {
				SocketAddress address = new InetSocketAddress(loginInfo.getImIp(), loginInfo.getImPort());
				if(address != null){
					ArrowImLog.v(ArrowIMSdk.SDK_NAME, "address " + address.toString());
				}
				socket.connect(address, 15000);//建立连接，连接超时时间15秒
				ArrowImLog.v(ArrowIMSdk.SDK_NAME, "服务器开始连接");
				request = new SecondLoginRequest();
				request.setUserId(loginInfo.getCurrentUserId());
				request.setKey(loginInfo.getPassword());
				request.setAppId(loginInfo.getAppId());
				request.setSubAppId(loginInfo.getSubAppId());
				request.setDeviceType(loginInfo.getDeviceType());
				request.setDeviceToken(loginInfo.getDeviceTocken());
				request.setNeedReplaceOtherUser(loginInfo.isKillOtherUser() ? (short)1 : 0);
				
				//发送登录请求
				ArrowRequest sendRequest = request;
				ArrowImLog.v(ArrowIMSdk.SDK_NAME, "TCP登录 SecondLoginRequest userId " + loginInfo.getCurrentUserId());
				OutputStream os = socket.getOutputStream();
				os.write(sendRequest.toBytes());
				os.flush();

				// The first frame after the login request is expected to be the reply; anything
				// else is logged, the attempt counts as failed and loginResult stays unchanged.
				byte[] data = read();//读取数据
				if (data != null) {
					ArrowMessage r = MessageFactory.createFromBytes(data);
					if (r instanceof SecondLoginResponse) {
						SecondLoginResponse loginResonse = (SecondLoginResponse) r;
						loginResult = loginResonse.getResult();//判断loginresult可能存在的值
						switch (loginResonse.getResult()) {
						case LOGIN_SUCCESS://登录成功
							// Workers are started only after a successful login: tag 0 makes work
							// run WriteWork and tag 1 makes it run ReadWork, and startRead pairs
							// with the stopRead calls in the stop paths.
							sendThread = new WorkThread(this, 0, loginInfo.getAppId() + "Send Thread");
							sendThread.setName("Send Thread");
							sendThread.start();
							receiveThread = new WorkThread(this, 1, loginInfo.getAppId() + "Receive Thread");
							receiveThread.setName("Receive Thread");
							receiveThread.start();
							messageQueue.startRead();
							loginSuccessCount++;
							ArrowImLog.v(ArrowIMSdk.SDK_NAME, "ArrowIM SDK TCP Connect Success");
							callLogin(loginResonse);
							bResult = true;
							break;
						case USER_LOGINED:
							ArrowImLog.v(ArrowIMSdk.SDK_NAME, "ArrowIM SDK TCP Connect Fail USER_LOGINED");
							callLogin(loginResonse);
							break;
						case LOGIN_OUT_WITH_OTHER_DEVICE:
							ArrowImLog.v(ArrowIMSdk.SDK_NAME, "ArrowIM SDK TCP Connect Fail LOGIN_OUT_WITH_OTHER_DEVICE");
							callLogin(loginResonse);
							break;
						default:
							ArrowImLog.v(ArrowIMSdk.SDK_NAME, "ArrowIM SDK TCP Connect Fail " + loginResonse.getResult() + " LoginResponse " + loginResonse);
							callLogin(loginResonse);
							break;
						}
					} else if (r instanceof LoginWithOtherDeviceResponse) {
						LoginWithOtherDeviceResponse response = (LoginWithOtherDeviceResponse) r;
						// A kick-out for this user sets status 2 so connect and run do not retry.
						if (response.getUserId() == loginInfo.getCurrentUserId()) {
							loginResult = LoginResult.LOGIN_OUT_WITH_OTHER_DEVICE;
							setRunning(2);
							if (receiveThread != null) {
								receiveThread.setRunning(2);
							}
							if (sendThread != null) {
								sendThread.setRunning(2);
							}
							if (listener != null) {
								listener.onReceiveMessage(response);
							}
						}
					}
					else {
						ArrowImLog.v("ArrowIM Reconnect", "Reconnect read msg --> " + r);
					}
				} else {
					ArrowImLog.e("ArrowIM Reconnect", "Reconnect read msg --> null");
				}
			} catch (IOException e) {//捕获异常，设置loginresult为连接超时并回调
				e.printStackTrace();
				SecondLoginResponse response = new SecondLoginResponse();
				response.setResult(LoginResult.CONNECT_TIME_OUT);
				callLogin(response);
			}catch (Exception e) {
				e.printStackTrace();
				SecondLoginResponse response = new SecondLoginResponse();
				response.setResult(LoginResult.CONNECT_TIME_OUT);
				callLogin(response);
			}
		}
		return bResult;
	}

	/**
	 * 读取数据
	 */
	private void ReadWork() {
		// Runs on the receive thread. It reads one frame, stops everything on a kick-out for this
		// user and hands send receipts to MessageResponseManager. It then passes every decoded
		// message to the listener, receipts and heartbeat replies included; a null frame does
		// nothing.
		byte[] data = read();
		ArrowImLog.v(ArrowIMSdk.SDK_NAME, "ArrowConnection ReadWork data " + data);
		if (data != null) {
			ArrowMessage msg = MessageFactory.createFromBytes(data);
			if (msg instanceof SecondLoginResponse) {
				SecondLoginResponse loginResponse = (SecondLoginResponse) msg;
				LoginResult lResult = loginResponse.getResult();
				if (lResult == LoginResult.LOGIN_OUT_WITH_OTHER_DEVICE) {
					loginResult = lResult;
					setRunning(2);
					receiveThread.setRunning(2);
					sendThread.setRunning(2);
					// stopAll rather than stopWork, because stopWork joins the worker threads and
					// this code runs on one of them.
					stopAll();
				}
			} else if (msg instanceof LoginWithOtherDeviceResponse) {
				LoginWithOtherDeviceResponse response = (LoginWithOtherDeviceResponse) msg;
				if (response.getUserId() == loginInfo.getCurrentUserId()) {
					loginResult = LoginResult.LOGIN_OUT_WITH_OTHER_DEVICE;
					stopAll();
				}
			} else if (msg instanceof SendMessageResponse
					|| msg instanceof SendGroupMessageResponse) {//如果消息类型为sendMessageResponse,或者sendGroupmessageResponse
				MessageResponseManager responseManager = MessageResponseManager.instance();
				responseManager.onReceiveResponse((ArrowResponse) msg);//交给消息管理器处理回执
			} else if (msg instanceof KeepAliveResponse) {
				// 心跳回执不做处理
			} else {
				if(msg instanceof SendMessageRequest){
					ArrowImLog.v(ArrowIMSdk.SDK_NAME, "ReadWork read 单聊消息" + msg.toString());
				}
				else if(msg instanceof SendGroupMessageRequest){
					ArrowImLog.v(ArrowIMSdk.SDK_NAME, "ReadWork read 群聊消息" + msg.toString());
				}
				else if (msg != null) {
					ArrowImLog.v(ArrowIMSdk.SDK_NAME, "ReadWork read " + msg.toString());
				}
			}
			if (listener != null) {
				listener.onReceiveMessage(msg);//返回消息
			} else {
				ArrowImLog.e(ArrowIMSdk.SDK_NAME, "ArrowConnection listener == null 不能回调");
			}
		}
	}

	/**
	 * 发送数据
	 */
	private void WriteWork() {
		// Runs on the send thread. It takes one queued message and writes it only while the socket
		// is connected and logged in; otherwise, or if the write fails, the message is put back
		// into the queue for a later pass.
		ArrowMessage msg = messageQueue.readMessage();
		if (msg != null) {
			if(msg instanceof SendMessageRequest){
				SendMessageRequest r = (SendMessageRequest) msg;
				ArrowImLog.v(ArrowIMSdk.SDK_NAME, " targetId " + r.getUserId() + " content " + r.getMessageContent());
			}
			if (socket == null || !socket.isConnected() || loginResult != LoginResult.LOGIN_SUCCESS) {
				messageQueue.sendMessage(msg);
			} else {
				try {
					OutputStream os = socket.getOutputStream();
					synchronized (this) {
						os.write(msg.toBytes());
						os.flush();
					}
				} catch (IOException e) {
					messageQueue.sendMessage(msg);
					e.printStackTrace();
				} catch (Exception e) {
					messageQueue.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * 发送消息
	 * 
	 * @param msg
	 * @return
	 */
	public boolean sendMessage(ArrowMessage msg) {
		// Queues msg for WriteWork. Returns false for null, for a message the queue already
		// contains, or when the connection is not running. Direct and group send requests are also
		// registered under their server message id with the MessageResponseManager that ReadWork
		// passes their receipts to.
		boolean result = false;
		if (msg == null || messageQueue.contains(msg) || !isRunning()) {
			;
		} else {
			messageQueue.sendMessage(msg);
			MessageResponseManager responseManager = MessageResponseManager.instance();
			if (msg instanceof SendMessageRequest) {
				SendMessageRequest s = (SendMessageRequest) msg;
				responseManager.onSendMessage(s.getServerMessageId(), s);
			} else if (msg instanceof SendGroupMessageRequest) {
				SendGroupMessageRequest s = (SendGroupMessageRequest) msg;
				responseManager.onSendMessage(s.getServerMessageId(), s);
			}
			result = true;
		}
		return result;
	}

	/**
	 * Records the reply's result in loginResult, which run and connect branch on, and forwards the
	 * reply to the listener; a null reply changes nothing.
	 */
	public void callLogin(SecondLoginResponse loginResponse) {
		if (loginResponse != null || loginResponse instanceof SecondLoginResponse) {
			SecondLoginResponse r = (SecondLoginResponse) loginResponse;
			loginResult = r.getResult();
			if (listener != null) {
				listener.onReceiveMessage(r);
			} 
		}
	}

	/**
	 * 彻底停止
	 */
	public void stopAll() {
		// Stops without waiting: it gives the workers and this thread status 2, closes the socket
		// and stops the response manager. It does not join, so it can be called from the receive
		// thread in ReadWork.
		messageQueue.stopRead();
		if (receiveThread != null) {
			receiveThread.setRunning(2);
		}
		if (sendThread != null) {
			sendThread.setRunning(2);
		}
		setRunning(2);
		if(socket != null){
			try {
				ArrowImLog.e(ArrowIMSdk.SDK_NAME, "app close socket with stop thread");
				socket.close();
			} catch (Exception e) {
				socket = null;
			}
		}
		MessageResponseManager.stopWork();
	}

	@Override
	public void work(WorkThread thread) {
		// Called for each worker: the receive thread is created with tag 1 and the send thread
		// with tag 0.
		if (thread.getTag() == 1) {
			ReadWork();
		} else {
			WriteWork();
		}
	}

	/**
	 * 注销
	 */
	public void logout() {
		// The logout request goes through the normal send queue, so it is written only once
		// WriteWork finds the session logged in, and sendMessage drops it if the connection is not
		// running.
		LogOutRequest request = new LogOutRequest();
		loginInfo.setLoginWithDeviceId(true);
		this.sendMessage(request);
	}

	/**
	 * Counts successful logins since construction or the last clearLoginInfo.
	 */
	public int getLoginSuccessCount() {
		return loginSuccessCount;
	}

	/**
	 * getUserId and any later reConnect read loginInfo, so they throw after this.
	 */
	public void clearLoginInfo() {
		loginSuccessCount = 0;
		loginInfo = null;
	}
}
