/*
 * Runs a long-lived Android service that keeps one ArrowConnection per short app id and exposes
 * login, send, status, logout, stop and database queries to bound clients through the binder stub.
 * Login pairs a MessageReceiveOperator with a new ArrowConnection, stores it in connectionArray
 * and starts it. Parsed messages come back through onReceiveData, which loads the
 * InfoMemoryManager cache on the first successful login, rebroadcasts every message as encrypted
 * JSON, and handles logout and sessions taken over by another device. onProcessRing routes chat,
 * notify and custom messages to overridable hooks, and chat and friend or group messages become
 * status bar notifications via processNotify. The login info saved through ServiceLoginConfig is
 * shared state: onCreate reconnects with it, broadcasts are addressed and keyed from it, and
 * logout or takeover overwrites it with a new LoginInfo.
 */
package com.belritia.arrow.core;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import com.belritia.arrow.core.buf.InfoMemoryManager;
import com.belritia.arrow.core.buf.db.DatabaseHelper;
import com.belritia.arrow.core.buf.remote.DBParamFactory;
import com.belritia.arrow.core.buf.remote.DBParamRequestFactory;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;
import com.belritia.arrow.core.factory.JsonMessageFactory;
import com.belritia.arrow.core.message.ClientSendCustomMessageResponse;
import com.belritia.arrow.core.message.CustomGroupPushMessageRequest;
import com.belritia.arrow.core.message.CustomMessagePushRequest;
import com.belritia.arrow.core.message.MessageBaseRequest;
import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.ServerSendCustomMessageRequest;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.belritia.arrow.core.message.login.LogOutRequest;
import com.belritia.arrow.core.message.login.LogOutResponse;
import com.belritia.arrow.core.message.login.LoginResult;
import com.belritia.arrow.core.message.login.LoginWithOtherDeviceResponse;
import com.belritia.arrow.core.message.login.SecondLoginResponse;
import com.belritia.arrow.core.message.notify.NotifyBaseRequest;
import com.belritia.arrow.core.message.notify.friend.AddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsRequest;
import com.belritia.arrow.core.message.notify.group.AddGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupRequest;
import com.belritia.arrow.core.service.AppSettingInfo;
import com.belritia.arrow.core.service.ArrowConnection;
import com.belritia.arrow.core.service.DeviceType;
import com.belritia.arrow.core.service.LoginInfo;
import com.belritia.arrow.core.service.MessageReceiveOperator;
import com.belritia.arrow.core.service.ServiceLoginConfig;
import com.belritia.arrow.core.service.notifybean.NotificationBean;
import com.belritia.arrow.core.service.notifybean.NotificationType;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.arrow.utils.MobileUtils;
import com.belritia.arrow.utils.NoticeUtil;
import com.belritia.arrow.utils.StringUtil;
import com.belritia.arrow.utils.encrypt.Des3Coder;
import com.belritia.arrow.utils.encrypt.MD5Util;
import com.google.gson.Gson;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves as the receive listener for every MessageReceiveOperator it creates and as the target of
 * the custom-message callbacks; the public hooks with empty bodies are non-final, so a subclass
 * can override them.
 */
public class ArrowService extends Service implements
        MessageReceiveOperator.ReceiveListener, ArrowIMCustomMessageListener {

    /**
     * Only assigned in onCreate, so instance() and getConnection return null until the service has
     * been created once.
     */
    private static ArrowService inst;

    public static ArrowService instance() {
        return inst;
    }

    /**
     * Keyed by app id, with at most one connection per id because userLogin replaces any existing
     * entry. A concurrent map is used because the stub's methods run on binder threads while
     * lifecycle callbacks run on the main thread.
     */
    private Map<Short, ArrowConnection> connectionArray = new ConcurrentHashMap<Short, ArrowConnection>();

    /**
     * Returns null when the service has not been created or when no login has registered a
     * connection for this app id.
     */
    public static final ArrowConnection getConnection(short appId) {
        if (null == inst || inst.connectionArray == null) {
            return null;
        }
        return inst.connectionArray.get(appId);
    }

    /**
     * 上一次收到消息的时间，用于计算声音提醒间隔
     */
    private long lastReceiveTime = 0;

    /**
     * ArrowService 后台通知Id
     */
    private final static int BackgroundServiceNotifyId = 1001;

    @Override
    public final void onCreate() {
        super.onCreate();
        inst = this;
        // A saved current user id of 0 means nobody is logged in, so the service starts idle and
        // waits for a login call through the stub.
        LoginInfo loginInfo = new ServiceLoginConfig(this).getLoginInfo();
        if (loginInfo != null && loginInfo.getCurrentUserId() != 0) {
            this.currentUserId = loginInfo.getCurrentUserId();
            userLogin(loginInfo);

        }
        ArrowImLog.v(ArrowIMSdk.SDK_NAME, "ArrowService Create");
    }

    /**
     * Built once at construction; every onBind hands out this same binder instance.
     */
    private IArrowIMService.Stub stub = new IArrowIMServerSub();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        ArrowImLog.v(ArrowIMSdk.SDK_NAME, "ArrowService StartCommand");
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and reconnects with the saved login info.
        return START_STICKY;
    }


    @Override
    public final IBinder onBind(Intent intent) {
        return stub;
    }

    /**
     * 用户登录
     *
     * @param loginInfo
     */
    private void userLogin(LoginInfo loginInfo) {

        // A null loginInfo does nothing. Any old connection for the same app id is stopped first,
        // so two connections never run for one app id.
        if (loginInfo != null) {
            ArrowConnection arrowConnection = connectionArray
                    .get(loginInfo.getAppId());
            if (arrowConnection != null) {
                arrowConnection.stopWork();
            }
            // The operator is created with a null connection and gets the connection through
            // setConn after the connection is built, because each one needs the other.
            MessageReceiveOperator messageReceiveOperator = new MessageReceiveOperator(
                    this, null, loginInfo.getAppId(), this);
            ArrowConnection conn = new ArrowConnection(loginInfo,
                    messageReceiveOperator);
            messageReceiveOperator.setConn(conn);
            // The connection goes into the map before start, because onReceiveData looks
            // connections up by app id and drops any message whose connection is missing.
            this.connectionArray.put(loginInfo.getAppId(), conn);
            conn.start(this, loginInfo);
        }
    }

    /**
     * Teardown only happens when the stored connection belongs to the user being logged out, so a
     * stale logout for a user who has since been replaced leaves the new session alone.
     */
    private void userLoginOut(short appId, int currentUserId) {
        ArrowConnection arrowConnection = this.connectionArray.get(appId);
        // 当前活动连接的userId就是 请求注销的id 则登录注销
        if (arrowConnection != null
                && arrowConnection.getUserId() == currentUserId) {
            arrowConnection.stopWork();
            arrowConnection.logout();
            arrowConnection.clearLoginInfo();
            this.connectionArray.remove(appId);
            // Clears the shared in-memory user and group cache so the next user does not see this
            // user's data.
            InfoMemoryManager.instance().clear();
            // Overwriting the saved login stops onCreate from logging the old user back in after a
            // restart.
            new ServiceLoginConfig(this).setLoginInfo(new LoginInfo());
        }
    }

    /**
     * 获取群组名字
     *
     * @param groupName
     * @return
     */
    private String getGroupName(String groupName) {
        // Wraps a non-empty group name in parentheses for the notification prefix: "Team" becomes
        // "(Team)", and an empty name becomes "".
        String name = "";
        if (!StringUtil.isEmpty(groupName)) {
            name = "(" + groupName + ")";
        }
        return name;
    }

    /**
     * Reads the icon, title and target class from the saved login info on each call, so values
     * from the latest login are used. Empty text shows nothing.
     */
    private void processNotifyRing(String message) {
        if (!StringUtil.isEmpty(message)) {
            LoginInfo loginInfo = new ServiceLoginConfig(this).getLoginInfo();
            NoticeUtil.showNotification(getApplicationContext(),
                    loginInfo.getNotifyIconId(), loginInfo.getNotifyNameId(),
                    loginInfo.getNotifyClassName(), message, 1);
        }
    }

    /**
     * 每一次 收到消息 可以根据是否静默
     *
     * @return true 响铃，false 不响铃
     */
    private boolean isRing(long ring_interval) {
        // Any interval of zero or less becomes 500 ms. The last-receive time is updated on every
        // call, even when the result is false, so the gap is measured from the previous message,
        // not from the previous ring. Example: last 1000, now 1300 gives 300, which is below 500,
        // so the result is false and last becomes 1300. On the first call lastReceiveTime is 0, so
        // the gap is the whole current epoch time and the result is true.
        if (ring_interval <= 0) {
            ring_interval = 500;
        }
        long time = System.currentTimeMillis();
        time = time - lastReceiveTime;
        lastReceiveTime = System.currentTimeMillis();
        ArrowImLog.v("arrowService processNotifyRing", "时间间隔 " + time);
        if (time >= ring_interval)
            return true;
        else
            return false;
    }

    @Override
    public final void onReceiveData(short appId, ArrowMessage msg) {
        // A null message is logged and dropped before any connection lookup.
        if (msg == null) {
            ArrowImLog.e(ArrowIMSdk.SDK_NAME,
                    "ArrowService onReceiveData msg == null");
            return;
        }
        ArrowConnection arrowConnection = connectionArray.get(appId);
        if (arrowConnection == null) {
            ArrowImLog.e("arrow im service",
                    "message processor error: can not find the connection with app id:"
                            + appId);
            return;
        } else {
            // Setup runs only while the connection counts at most one successful login, so later
            // successful logins on the same connection do not request friend, group and history
            // data again.
            if (msg instanceof SecondLoginResponse) {
                SecondLoginResponse loginResponse = (SecondLoginResponse) msg;
                // 如果用户登录成功并且初始化没有的话
                if (loginResponse != null
                        && loginResponse.getResult() == LoginResult.LOGIN_SUCCESS) {
                    if (arrowConnection.getLoginSuccessCount() <= 1) {
                        try {
                            if (!InfoMemoryManager.instance()
                                    .isInitialize()) {
                                // setInitialize(true) runs only after initDataFromDb returns; if
                                // it throws MemoryParamException the flag stays false and the next
                                // first login tries again.
                                InfoMemoryManager.instance().initDataFromDb(
                                        this);
                                InfoMemoryManager.instance().setInitialize(true);
                            }
                            // 获得登录返回的好友 群组信息 以及获得历史消息
                            InfoMemoryManager.instance().sendGetInfoRequest(this);
                        } catch (MemoryParamException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Every message is broadcast before the logout and takeover handling below. This
            // ordering matters because the broadcast's action and key come from the saved login
            // info, which those branches replace.
            sendCallBackBroadcast(
                    "data", new Gson().toJson(msg));
            if (msg instanceof LogOutResponse) {
                // Passes the connection's own user id, so the user match in userLoginOut holds for
                // this connection.
                userLoginOut(appId, arrowConnection.getUserId());
                return;
            }
            // 账号在其他设备登录
            if (msg instanceof SecondLoginResponse) {
                // A LOGIN_OUT_WITH_OTHER_DEVICE result only clears the saved login; the connection
                // stays in the map.
                SecondLoginResponse loginResponse = (SecondLoginResponse) msg;
                if (loginResponse != null
                        && loginResponse.getResult() == LoginResult.LOGIN_OUT_WITH_OTHER_DEVICE) {
                    // 服务器端收到了其它用户的登录信息
                    new ServiceLoginConfig(this).setLoginInfo(new LoginInfo());
                    return;
                }
            }
            // 账号被其他设备登录挤下 服务器返回别的设备登录信息
            if (msg instanceof LoginWithOtherDeviceResponse) {
                LoginWithOtherDeviceResponse loginResponse = (LoginWithOtherDeviceResponse) msg;
                LoginInfo loginInfo = new ServiceLoginConfig(this)
                        .getLoginInfo();
                if (loginResponse == null || loginInfo == null) {
                    return;
                }
                // 如果是当前用户数据返回
                if (loginResponse.getUserId() == loginInfo
                        .getCurrentUserId()) {
                    new ServiceLoginConfig(this).setLoginInfo(new LoginInfo());
                }
                return;
            }
        }
    }

    /**
     * 几种声音判别
     */
    @Override
    public final void onProcessRing(ArrowMessage msg) {
        // Any exception from a handler is caught and printed, so a failing hook never reaches the
        // caller of onProcessRing.
        try {
            if (msg instanceof SendMessageRequest) {
                // 点对点聊天
                SendMessageRequest request = (SendMessageRequest) msg;
                // A zero interval means the 500 ms default. onReceiveMessage below is called for
                // every chat message, even when no notification is shown.
                if (isRing(0L)) {
                    onReceiveMessageInterval(request);
                }
                onReceiveMessage(request);
            } else if (msg instanceof SendGroupMessageRequest) {
                // 多人群聊
                SendGroupMessageRequest request = (SendGroupMessageRequest) msg;
                request.getGroupId();
                if (isRing(0L)) {
                    onReceiveMessageInterval(request);
                }
                onReceiveMessage(request);
            } else if (msg instanceof NotifyBaseRequest) {
                // Notify requests skip the interval check, so each one can raise a notification.
                onReceiveNotify((NotifyBaseRequest) msg);
            } else if (msg instanceof CustomMessagePushRequest) {
                onReceiveCustomPushMessage((CustomMessagePushRequest) msg);
            } else if (msg instanceof CustomGroupPushMessageRequest) {
                onReceiveCustomGroupPushMessage((CustomGroupPushMessageRequest) msg);
            } else if (msg instanceof ServerSendCustomMessageRequest) {
                onReceiveServerSendClientCustomMessage((ServerSendCustomMessageRequest) msg);
            } else if (msg instanceof ClientSendCustomMessageResponse) {
                onReceiveClientSendCustomMessage((ClientSendCustomMessageResponse) msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送加密的回调广播
     *
     * @param
     */
    public final void sendCallBackBroadcast(String type, String message) {
        LoginInfo loginInfo = new ServiceLoginConfig(this).getLoginInfo();
        String action = MessageReceiver.getReciverActionName(
                loginInfo.getAppId(), loginInfo.getCurrentUserId(),
                loginInfo.getPassword());
        Intent intent = new Intent();
        try {
            message = Base64.encodeToString(Des3Coder.des3EncodeECB(
                    MD5Util.getMD5Code(loginInfo.getPassword()),
                    message.getBytes("UTF-8")), Base64.DEFAULT);
            intent.putExtra(type, message);
            intent.setAction(action);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收到单聊或群聊的消息，处理通知栏提醒
     *
     * @param request
     */
    public void onReceiveMessageInterval(MessageBaseRequest request) {
        // Shielded messages raise no notification; onProcessRing still passes them to
        // onReceiveMessage.
        if (request.isShield()) {
            return;
        }
        processNotify(request);
    }

    /**
     * Empty hook called for each single or group chat message after the notification check.
     */
    public void onReceiveMessage(MessageBaseRequest request) {

    }

    /**
     * 后台推送的透传消息
     *
     * @param request
     */
    @Override
    public void onReceiveCustomPushMessage(CustomMessagePushRequest request) {

    }

    /**
     * 后台推送的群里透传消息
     *
     * @param request
     */
    @Override
    public void onReceiveCustomGroupPushMessage(CustomGroupPushMessageRequest request) {

    }

    /**
     * Every notify request goes to processNotify, but only the friend and group types listed there
     * set a notification; other notify types show nothing.
     */
    public void onReceiveNotify(NotifyBaseRequest request) {
        processNotify(request);
    }

    /**
     * Separate service that starts in the foreground with a blank Notification under id 1001, then
     * immediately leaves the foreground, removes the notification and stops itself.
     */
    public static class BackgroundInnerService extends Service {

        @Override
        public void onCreate() {
            ArrowImLog.i("arrowService BackgroundInnerService",
                    "onCreate ");
            super.onCreate();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            ArrowImLog.i("arrowService BackgroundInnerService",
                    "onStartCommand ");
            Notification notification = new Notification();
            startForeground(BackgroundServiceNotifyId, notification);
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            // Binding to this inner service is rejected with UnsupportedOperationException.
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void onDestroy() {
            ArrowImLog.i("arrowService BackgroundInnerService",
                    "onDestroy ");
            super.onDestroy();
        }
    }

    /**
     * 生成消息对应的通知内容
     *
     * @param
     */
    public NotificationBean getNotifcationBean(ArrowMessage msgReceive) {
        // Builds notification content in a different format from processNotify: single chats show
        // the bare text without the sender prefix, and group chats show "sender:text" with the
        // group as the source. Formats not listed in a switch, such as VEDIO in group messages,
        // leave the content null.
        NotificationBean notificationBean = new NotificationBean();
        String message = null;
        if (msgReceive instanceof SendMessageRequest) {
            SendMessageRequest request = (SendMessageRequest) msgReceive;

            switch (request.getMessageFormat()) {
                case TEXT:
                    message = request.getMessageContent();
                    break;
                case IMAGE:
                    message = "[图片]";
                    break;
                case AUDIO:
                    message = "[语音]";
                    break;
                case VEDIO:
                    String videoName = SendMessageRequest
                            .getChatFileName(request.getMessageContent());
                    message = "[视频]" + " " + videoName;
                    break;
                case FILE:
                    String fileName = SendMessageRequest
                            .getChatFileName(request.getMessageContent());
                    message = "[文件]" + " " + fileName;
                    break;
                case LOCATION:
                    message = "[位置]";
                    break;
                default:
                    break;
            }
            notificationBean.setSourceId(request.getSourceId());
            notificationBean.setSourceName(request.getSourceName());
            notificationBean.setSourceIcon(request.getSourceIcon());
            notificationBean.setNotificationType(NotificationType.SINGLE_MESSAGE);
        } else if (msgReceive instanceof SendGroupMessageRequest) {
            // 群组消息
            SendGroupMessageRequest request = (SendGroupMessageRequest) msgReceive;
            switch (request.getMessageFormat()) {
                case TEXT:
                    message = request.getSourceName() + ":"
                            + request.getMessageContent();

                    break;
                case IMAGE:
                    message = request.getSourceName() + ":[图片]";
                    break;
                case AUDIO:
                    message = request.getSourceName() + ":[语音]";
                    break;
                case FILE:
                    message = request.getSourceName() + ":[文件]";
                    break;
                case LOCATION:
                    message = request.getSourceName() + ":[位置]";
                    break;
                default:
                    break;
            }
            notificationBean.setSourceId(request.getGroupId());
            notificationBean.setSourceName(request.getGroupName());
            notificationBean.setSourceIcon(request.getGroupIcon());
            notificationBean.setNotificationType(NotificationType.GROUP_MESSAGE);
        } else if (msgReceive instanceof AddFriendsRequest) {
            // 添加好友的请求
            AddFriendsRequest request = (AddFriendsRequest) msgReceive;
            message = "您收到一条好友通知";
            notificationBean.setSourceId(request.getSourceId());
            notificationBean.setSourceName(request.getSourceName());
            notificationBean.setSourceIcon(request.getSourceIcon());
            notificationBean.setNotificationType(NotificationType.FRIEND_NOTIFY);
        } else if (msgReceive instanceof ResultOfAddFriendsRequest) {
            // 添加好友的结果
            ResultOfAddFriendsRequest request = (ResultOfAddFriendsRequest) msgReceive;
            message = "您收到一条好友通知";
            notificationBean.setSourceId(request.getSourceId());
            notificationBean.setSourceName(request.getSourceName());
            notificationBean.setSourceIcon(request.getSourceIcon());
            notificationBean.setNotificationType(NotificationType.FRIEND_NOTIFY);
        } else if (msgReceive instanceof AddGroupMemberRequest) {
            // 群通知
            message = "您收到一条群通知";
            AddGroupMemberRequest request = (AddGroupMemberRequest) msgReceive;
            notificationBean.setSourceId(request.getSourceId());
            notificationBean.setSourceName(request.getSourceName());
            notificationBean.setSourceIcon(request.getSourceIcon());
            notificationBean.setNotificationType(NotificationType.GROUP_NOTIFY);
        } else if (msgReceive instanceof AllowOrDisallowInvitedToGroupRequest) {
            AllowOrDisallowInvitedToGroupRequest request = (AllowOrDisallowInvitedToGroupRequest) msgReceive;
            if (request.getIsGroup() == 1) {
            } else {
                // Group fields are filled only when getIsGroup() is not 1; otherwise the bean
                // keeps its defaults and its content stays null.
                message = "您收到一条群通知";
                notificationBean.setSourceId(request.getGroupId());
                notificationBean.setSourceName(request.getGroupName());
                notificationBean.setSourceIcon(request.getGroupIcon());
                notificationBean.setNotificationType(NotificationType.GROUP_NOTIFY);
            }
        } else if (msgReceive instanceof CustomMessagePushRequest) {
            // 自定义推送消息
            CustomMessagePushRequest request = (CustomMessagePushRequest) msgReceive;
            // Custom pushes use the server-supplied notice text, a fixed source name, and no icon.
            message = request.getNoticeContent();
            notificationBean.setSourceId(request.getSourceId());
            notificationBean.setSourceName("消息");
            notificationBean.setNotificationType(NotificationType.CUSTOM_SINGLE_MESSAGE);
        } else {
            // Any other message type gets a generic text and the unknown type.
            notificationBean.setNotificationType(NotificationType.UNKNOW_NOTIFY);
            message = "您收到了一条新消息";
        }
        notificationBean.setContent(message);
        return notificationBean;
    }

    private void processNotify(ArrowMessage msgReceive) {
        // Only types that set isSendMessage reach processNotifyRing. For example, sender "Ann" in
        // group "Team" sending text "hi" produces "Ann(Team):hi".
        String message = null;
        boolean isSendMessage = false;
        if (msgReceive instanceof SendMessageRequest) {
            SendMessageRequest request = (SendMessageRequest) msgReceive;
            isSendMessage = true;
            switch (request.getMessageFormat()) {
                case TEXT:
                    message = request.getSourceName() + ":"
                            + request.getMessageContent();
                    break;
                case IMAGE:
                    message = request.getSourceName() + ":[图片]";
                    break;
                case AUDIO:
                    message = request.getSourceName() + ":[语音]";
                    break;
                case VEDIO:
                    String videoName = SendMessageRequest
                            .getChatFileName(request.getMessageContent());
                    message = request.getSourceName() + ":[视频]" + " "
                            + videoName;
                    break;
                case FILE:
                    String fileName = SendMessageRequest
                            .getChatFileName(request.getMessageContent());
                    message = request.getSourceName() + ":[文件]" + " "
                            + fileName;
                    break;
                case LOCATION:
                    message = request.getSourceName() + ":[位置]";
                    break;
                default:
                    break;
            }
        } else if (msgReceive instanceof SendGroupMessageRequest) {
            // 群组消息
            SendGroupMessageRequest request = (SendGroupMessageRequest) msgReceive;
            isSendMessage = true;
            // Through getGroupName, an empty group name drops the parentheses, which gives
            // "Ann:hi".
            String groupName = request.getGroupName();
            switch (request.getMessageFormat()) {
                case TEXT:
                    message = request.getSourceName() + getGroupName(groupName)
                            + ":" + request.getMessageContent();

                    break;
                case IMAGE:
                    message = request.getSourceName() + getGroupName(groupName)
                            + ":[图片]";
                    break;
                case AUDIO:
                    message = request.getSourceName() + getGroupName(groupName)
                            + ":[语音]";
                    break;
                case FILE:
                    message = request.getSourceName() + getGroupName(groupName)
                            + ":[文件]";
                    break;
                case LOCATION:
                    message = request.getSourceName() + getGroupName(groupName)
                            + ":[位置]";
                    break;
                default:
                    break;
            }
        } else if (msgReceive instanceof AddFriendsRequest) {
            // 添加好友的请求
            isSendMessage = true;
            message = "您收到一条好友请求";
        } else if (msgReceive instanceof ResultOfAddFriendsRequest) {
            isSendMessage = true;
            message = "您收到了一条好友请求";
        } else if (msgReceive instanceof AddGroupMemberRequest) {
            isSendMessage = true;
            message = "您收到了一条群通知";
        } else if (msgReceive instanceof AllowOrDisallowInvitedToGroupRequest) {
            // This type sets the flag but assigns no text, so message stays null here.
            isSendMessage = true;
        }
        if (isSendMessage) {
            processNotifyRing(message);
        }
    }


    /**
     * Stops the connection but leaves it in the map, so sendMessage and connectionStatus still
     * find it. The shared DatabaseHelper is released as well.
     */
    private void stopConnection(short appId) {
        ArrowConnection arrowConnection = connectionArray.get(appId);
        if (arrowConnection != null) {
            arrowConnection.stopWork();
        }
        DatabaseHelper.getHelper(this).release();
    }

    @Override
    public void onDestroy() {
        // Every connection stops its work before the service is started again through the service
        // class that ArrowIMSdk reports.
        Collection<ArrowConnection> arrowConnections = this.connectionArray.values();
        for (ArrowConnection connection : arrowConnections) {
            if (connection != null) {
                connection.stopWork();
            }
        }
        Intent localIntent = new Intent();
        localIntent.setClass(this, ArrowIMSdk.instance().getServiceClass());
        startService(localIntent);
        if (timerTask != null) {
            timerTask.cancel();
        }
        // The player is stopped only while it is playing, and it is always released before
        // super.onDestroy.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
        super.onDestroy();
    }

    /**
     * Set in onCreate from the saved login; protected, so subclasses can read it.
     */
    protected int currentUserId;
    private MediaPlayer player;
    private TimerTask timerTask;

    @Override
    public void onReceiveClientSendCustomMessage(ClientSendCustomMessageResponse response) {

    }

    /**
     * 接受服务端发过来的客户端自定义消息
     *
     * @param request
     */
    @Override
    public void onReceiveServerSendClientCustomMessage(ServerSendCustomMessageRequest request) {
    }

    /**
     * Binder implementation returned by onBind; remote clients call these methods on binder
     * threads.
     */
    public class IArrowIMServerSub extends IArrowIMService.Stub {

        @Override
        public void login(String loginInfoJson) throws RemoteException {
            // The login is saved before connecting, so a restart reconnects with it and broadcasts
            // are addressed and keyed with it. Exceptions are printed, not passed back to the
            // remote caller.
            Gson gson = new Gson();
            LoginInfo loginInfo = gson.fromJson(loginInfoJson, LoginInfo.class);
            new ServiceLoginConfig(
                    ArrowService.this).setLoginInfo(loginInfo);
            try {
                ArrowImLog.v("ArrowIM", "user start logining");
                userLogin(loginInfo);
                // Loads the cache from the database once per process, even before the server
                // confirms the login.
                if (!InfoMemoryManager.instance().isInitialize()) {
                    try {
                        InfoMemoryManager.instance().initDataFromDb(ArrowService.this);
                        InfoMemoryManager.instance().setInitialize(true);
                    } catch (MemoryParamException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean sendMessage(int appIdInInt, String message) throws RemoteException {
            // The int is narrowed to short, so values outside the short range wrap; for example
            // 70000 becomes 4464.
            short appId = (short) appIdInInt;
            boolean isSend = false;
            ArrowMessage arrowMessage = JsonMessageFactory.createMessage(message);
            if (null != arrowMessage) {
                ArrowConnection arrowConnection = connectionArray
                        .get(appId);
                // Asks InfoMemoryManager for the cached info of the target user or group before
                // sending, even when no connection exists for the app id.
                if (arrowMessage instanceof SendMessageRequest) {
                    InfoMemoryManager.instance().getMemoryUserInfo(
                            ArrowService.this,
                            ((SendMessageRequest) arrowMessage)
                                    .getUserId(), arrowConnection,
                            true);
                } else if (arrowMessage instanceof SendGroupMessageRequest) {
                    InfoMemoryManager.instance().getMemoryGroupInfo(ArrowService.this, ((SendGroupMessageRequest) arrowMessage).getGroupId(),
                            arrowConnection, true);
                }
                // Returns false when the JSON cannot be turned into a message or no connection
                // exists; otherwise returns the connection's send result.
                if (arrowConnection != null) {
                    isSend = arrowConnection.sendMessage(arrowMessage);
                } else {
                    ArrowImLog.e("ArrowIM", "sendMessage conn == null");
                }
            }
            return isSend;
        }

        @Override
        public int connectionStatus(int appIdInInt, int currentUserId) throws RemoteException {
            short appId = (short) appIdInInt;
            // 4：连接无效，1：已登录
            int status = 4;

            // Status stays 4 unless a connection exists for the app id and belongs to the given
            // user. Both branches below then give 1 exactly when the login result is
            // LOGIN_SUCCESS.
            ArrowConnection conn = connectionArray.get(appId);
            if (conn != null && currentUserId == conn.getUserId()) {
                if (conn.getRunningStatus() == 1
                        && conn.getLoginResult() == LoginResult.LOGIN_SUCCESS)
                    status = 1;
                else {
                    switch (conn.getLoginResult()) {
                        case LOGIN_SUCCESS:
                            status = 1;
                            break;
                    }
                }
            }

            return status;
        }

        @Override
        public void registerNotify(int appId, int iconId, int titleId, String className)
                throws RemoteException {

        }

        @Override
        public void setNotifyStatus(int appid, boolean isOpen) throws RemoteException {

        }

        @Override
        public void logout(int appIdInInt, int currentUserId, int subAppIdInInt,
                           int deviceTypeInInt, boolean isNeedKeepDeviceNotify)
                throws RemoteException {
            short deviceType;
            short appId = (short) appIdInInt;
            // A zero sub-app id or device type means the default value from AppSettingInfo or
            // DeviceType.
            short subAppInt = (short) (subAppIdInInt == 0 ? AppSettingInfo.DEFAULT_SUB_APP_ID : subAppIdInInt);
            deviceType = (short) (deviceTypeInInt == 0 ? DeviceType.MOBILE_DEVICE : deviceTypeInInt);

            ArrowConnection arrowConnection = connectionArray.get(appId);
            // Without a connection for the app id, nothing is sent and the cache flag stays
            // unchanged.
            if (arrowConnection == null)
                return;
            LogOutRequest logOutRequest = new LogOutRequest();
            logOutRequest.setAppId(appId);
            logOutRequest.setSubAppId(subAppInt);
            logOutRequest.setDeviceType(deviceType);

            arrowConnection.sendMessage(logOutRequest);

            // When the network is up, local cleanup waits for the server's LogOutResponse to
            // arrive through onReceiveData. When it is down, a local LogOutResponse is passed in
            // at once, so the broadcast and userLoginOut still happen.
            boolean bool = false;
            // 网络不可用时在本地模拟服务器的注销响应
            if (ArrowService.inst != null
                    && !MobileUtils.isNetworkAvailable(ArrowService.inst)) {
                bool = true;
            }
            ArrowImLog.e("ArrowIM", "ArrowService bool " + bool);
            if (bool)
                ArrowService.inst.onReceiveData(appId,
                        new LogOutResponse());
            // Marking the cache uninitialized makes the next login or first successful login
            // reload it from the database.
            if (InfoMemoryManager.instance().isInitialize()) {
                InfoMemoryManager.instance().setInitialize(false);
            }
        }

        @Override
        public String getDBMessage(String json) throws RemoteException {
            // Parses the JSON into a database parameter request, runs it against the application
            // context through DBParamFactory, and returns the resulting string unchanged.
            DBParamBase dbParamRequest = DBParamRequestFactory
                    .createRequest(json);
            String message = DBParamFactory.processRequest(getApplicationContext(),
                    dbParamRequest);
            return message;
        }

        @Override
        public void stopConnection(int appIdInInt) throws RemoteException {
            // The int app id is narrowed to short before calling the service's own stopConnection,
            // which stops the connection but keeps it registered.
            short appId = (short) appIdInInt;
            ArrowService.this.stopConnection(appId);
        }

    }

}
