/*
 * Drives the client side of the IM service: it binds to the service, tracks bind progress, and
 * forwards login, messages, status queries and database requests through the remote interface held
 * by an ArrowIMServiceConnection. bindService must reach BINDED before login or
 * getConnectionStatus will proceed; the connection's success callback sets that status, and unbind
 * resets it. Requests cross the process boundary as Gson JSON strings. When a send fails, a
 * failure response is encrypted and broadcast under an action built from the stored app id, user
 * id and password, so the app's receiver hears of it. Status reads and writes are synchronized on
 * the processor instance.
 */
package com.belritia.arrow.core.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.belritia.arrow.core.ArrowIMSdk;
import com.belritia.arrow.core.ClientParamException;
import com.belritia.arrow.core.MessageReceiver;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendGroupMessageResponse;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.SendMessageResponse;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.belritia.arrow.core.message.conn.ServerErrorCode;
import com.belritia.arrow.core.message.conn.ServerErrorMessage;
import com.belritia.arrow.core.service.AppSettingInfo;
import com.belritia.arrow.core.service.LoginInfo;
import com.belritia.arrow.core.service.LoginParams;
import com.belritia.arrow.core.service.ServiceLoginConfig;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.arrow.utils.MobileUtils;
import com.belritia.arrow.utils.encrypt.Des3Coder;
import com.belritia.arrow.utils.encrypt.MD5Util;
import com.google.gson.Gson;

public class ArrowClientProcessor
{
    /**
     * Replaced with a new connection each time bindService runs from UNBIND, and set to null by
     * unbind; null before the first bind.
     */
    private ArrowIMServiceConnection serviceConn = null;

    /**
     * Moves UNBIND to BINDING in bindService, to BINDED in the connection's success callback, and
     * back to UNBIND on unbind or when bindService fails.
     */
    private BindServiceStatus bindStatus = BindServiceStatus.UNBIND;

    public ArrowIMServiceConnection getConn()
    {
        return serviceConn;
    }

    public void setConn(ArrowIMServiceConnection conn)
    {
        this.serviceConn = conn;
    }

    // 登陆 参数:  LoginParams 客户端登陆请求
    public synchronized boolean login(Context context, LoginParams loginParams)
    {
        // Login needs a finished bind; otherwise it logs the current status and returns false
        // without touching the config.
        if (this.getStatus() != BindServiceStatus.BINDED)
        {
            ArrowImLog.e("ArrowIM Login", "thie context is not bind to ArrowService, current bind Status is " + this.getStatus());
            return false;
        }

        short subAppId = loginParams.getSubAppId();

        // App settings from the local config seed the LoginInfo template that createLoginInfo
        // later merges with the caller's params.
        AppSettingInfo info = new ArrowIMConfig(context).getAppSettingInfo();

        LoginInfo loginInfo = new LoginInfo(info);

        // 设置数据库存储信息
        ArrowIMConfig c = new ArrowIMConfig(context);
        Log.e("112", c.getAppId() + "");
        Log.e("112", c.getUserId() + "");
        // App id, user id and password are saved to the config because sendErrorResponse reads
        // these same three values to build the broadcast action and the encryption key.
        c.setAppId(info.getAppId());
        Log.e("112", info.getAppId() + "----info");
        Log.e("112", loginParams.getCurrentUserId() + "----info");
        c.setUserId(loginParams.getCurrentUserId());
        Log.e("112", c.getAppId() + "----");
        Log.e("112", c.getUserId() + "----");

        c.setUserPassword(loginParams.getPassword());

        try
        {
            // Re-applies the sub app id read earlier through its setter, which can throw
            // ClientParamException; the exception is only printed and login continues.
            loginParams.setSubAppId(subAppId);
        }
        catch (ClientParamException e1)
        {
            e1.printStackTrace();
        }
        // 设置安卓手机标示
        short appId = 1;

        // The device token sent with the login is the value from MobileUtils.getIMID, and the
        // device type is the fixed short 1.
        String imid = MobileUtils.getIMID(context);

        loginParams.setDeviceType(appId);
        loginParams.setDeviceTocken(imid);

        LoginInfo login = null;
        try
        {
            // Merges the template and the params; a ClientParamException here ends login with
            // false before anything reaches the service.
            login = LoginParams.createLoginInfo(loginInfo, loginParams);
        }
        catch (ClientParamException e)
        {

            e.printStackTrace();
            return false;
        }

        try
        {
            // true is returned only when this remote call completes without RemoteException; it
            // does not report whether the server accepted the login.
            this.getConn().getRemoteService().login(new Gson().toJson(login));
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
            return false;
        }
        return true;

    }

    /**
     * Delegates to getStatus; both lock the same instance, and the lock is reentrant, so the
     * nested call cannot block.
     */
    private synchronized BindServiceStatus getBindStatus()
    {
        return getStatus();
    }

    public boolean isBindedStatus()
    {
        return this.getBindStatus() == BindServiceStatus.BINDED;
    }

    private synchronized BindServiceStatus getStatus()
    {
        return bindStatus;
    }

    private synchronized void setStatus(BindServiceStatus s)
    {
        this.bindStatus = s;
    }

    /**
     * Acts by current status: while BINDING the listener joins the pending connection so it hears
     * the same success, when BINDED it is told at once, and when UNBIND a new connection is
     * created and bound.
     */
    public synchronized void bindService(final Context context, final ProcessListener bindListener)
    {
        switch (getStatus())
        {
            case BINDING:
                getConn().setListener(bindListener);
                break;
            case BINDED:
                if (bindListener != null)
                    bindListener.onSuccess();
                break;

            case UNBIND:

                // The wrapper sets BINDED before passing success on; its onFaild does nothing, so
                // status changes here only on success.
                setConn(new ArrowIMServiceConnection(context, false, new ProcessListener()
                {
                    @Override
                    public void onSuccess()
                    {
                        setStatus(BindServiceStatus.BINDED);
                        if (bindListener != null)
                            bindListener.onSuccess();
                    }

                    @Override
                    public void onFaild()
                    {

                    }
                }));

                // Set before calling bindService so a second call made while waiting for the
                // connection takes the BINDING branch and just adds its listener.
                setStatus(BindServiceStatus.BINDING);

                // The service is started as well as bound; on Android a started service is not
                // destroyed when its last client unbinds.
                Intent i = new Intent(context, ArrowIMSdk.instance().getServiceClass());
                context.startService(i);
                Intent intent = new Intent();
                intent.setClass(context, ArrowIMSdk.instance().getServiceClass());
                // When bindService returns false, status goes back to UNBIND and the listener gets
                // onFaild, but the new connection object stays assigned.
                if (!context.bindService(intent, getConn(), Context.BIND_AUTO_CREATE))
                {
                    setStatus(BindServiceStatus.UNBIND);
                    if (bindListener != null)
                        bindListener.onFaild();
                }
                // The context is set on the connection whether or not the bind call succeeded.
                getConn().setContext(context);
                break;

        }
    }

    /**
     * Unregisters only when the receiver is non-null, reports itself registered and a context is
     * given; otherwise it does nothing.
     */
    public synchronized void unRegisteListener(Context context, MessageReceiver receiver)
    {
        if (receiver != null)
        {
            if (receiver.isRegisted())
                if (context != null)
                {
                    context.unregisterReceiver(receiver);
                }
        }

    }

    /**
     * Does nothing when already UNBIND; otherwise unbinds and drops the connection, so the next
     * bindService builds a fresh one.
     */
    public synchronized void unbind(Context context)
    {
        if (getStatus() != BindServiceStatus.UNBIND)
        {
            if (getConn() != null)
            {
                context.unbindService(getConn());
                setConn(null);
            }
            setStatus(BindServiceStatus.UNBIND);
        }
    }

    /**
     * Builds the action name from the config, encrypts the UTF-8 message with 3DES ECB keyed by
     * the MD5 of the stored password, Base64-encodes it into the data extra and broadcasts it; any
     * exception is printed and no broadcast is sent.
     */
    private void sendErrorResponse(Context context, String msg)
    {
        ArrowIMConfig f = new ArrowIMConfig(context);
        // 通知前端服务已断开,将发送失败抛给前端
        String actionFlag = MessageReceiver.getReciverActionName(f.getAppId(), f.getUserId(), f.getUserPassword());
        Intent intent = new Intent();
        try
        {
            String data = Base64
                    .encodeToString(Des3Coder.des3EncodeECB(MD5Util.getMD5Code(f.getUserPassword()), msg.getBytes("UTF-8")), Base64.DEFAULT);
            intent.putExtra("data", data);
            intent.setAction(actionFlag);
            context.sendBroadcast(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void sendMessage(Context context, SendMessageRequest msg)
    {
        // Reports a failed direct message: both ids take the request's server message id and the
        // result is 2.
        SendMessageResponse response = new SendMessageResponse();
        response.setMessageId(msg.getServerMessageId());
        response.setSendMessageRequestId(msg.getServerMessageId());
        response.setResult(2);
        String s = new Gson().toJson(response);
        sendErrorResponse(context, s);
    }

    private void sendGroupMessage(Context context, SendGroupMessageRequest msg)
    {
        // Group variant of the failure response, built the same way with result 2.
        SendGroupMessageResponse response = new SendGroupMessageResponse();
        response.setMessageId(msg.getServerMessageId());
        response.setSendMessageRequestId(msg.getServerMessageId());
        response.setResult(2);
        String s = new Gson().toJson(response);
        sendErrorResponse(context, s);
    }

    // 发送消息 参数 : ArrowMessage 发送给服务器的消息结构
    public void sendMessage(Context context, ArrowMessage msg)
    {
        try
        {
            // The app id used for sending comes from the LoginInfo stored by ServiceLoginConfig,
            // not from the message itself.
            ServiceLoginConfig config = new ServiceLoginConfig(context);
            LoginInfo loginInfo = config.getLoginInfo();

            short appId = loginInfo.getAppId();

            // If no connection is set, the resulting NullPointerException falls to the general
            // catch below rather than the RemoteException one.
            this.getConn().getRemoteService().sendMessage(appId, new Gson().toJson(msg));

        }
        catch (RemoteException e)
        {
            e.printStackTrace();
            // On RemoteException only direct and group send requests get a failure broadcast; any
            // other message type is only logged.
            if (msg instanceof SendMessageRequest)
                sendMessage(context, (SendMessageRequest) msg);
            else if (msg instanceof SendGroupMessageRequest)
                sendGroupMessage(context, (SendGroupMessageRequest) msg);
        }
        catch (Exception e)
        {
            ServerErrorMessage request;

            // In the general catch, direct and group requests get a failure response, and every
            // other message type gets a HAS_NOT_LOGIN error broadcast instead.
            if (msg instanceof SendMessageRequest)
            {
                sendMessage(context, (SendMessageRequest) msg);
            }
            else if (msg instanceof SendGroupMessageRequest)
            {
                sendGroupMessage(context, (SendGroupMessageRequest) msg);
            }
            else
            {
                request = new ServerErrorMessage();
                request.setErrorCode(ServerErrorCode.HAS_NOT_LOGIN);
                String s = new Gson().toJson(request);
                sendErrorResponse(context, s);
            }

        }

    }

    @SuppressLint("HandlerLeak")
    public int getConnectionStatus(final Context context, short appId, int currentUserId) throws ServiceNotBindException
    {
        // Throws ServiceNotBindException when not BINDED, when there is no connection or remote
        // service, or when the remote call fails; otherwise it returns the service's int code
        // unchanged.
        if (getStatus() != BindServiceStatus.BINDED)
        {
            throw new ServiceNotBindException();
        }
        if (getConn() == null || getConn().getRemoteService() == null)
        {
            throw new ServiceNotBindException();
        }
        int res = 0;
        try
        {
            res = this.getConn().getRemoteService().connectionStatus(appId, currentUserId);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
            throw new ServiceNotBindException();
        }

        return res;
    }

    public boolean isRunning(){
        // True only when a connection exists and its remote service is set; the connection clears
        // the remote service when the service disconnects.
        if (this.getConn() != null && this.getConn().getRemoteService() != null)
        {
            
            return true;
        }
            return false;
    }
    
    
    //注销连接 参数: appId, currentUserId, subAppId, deviceType, isNeedKeepDeviceNotify
    public boolean logout(Context context, short appId, int currentUserId, short subAppId, short deviceType, boolean isNeedKeepDeviceNotify)
    {
        // Acts only while connected: it logs out through the connection, which swallows
        // RemoteException, then unbinds and returns true; otherwise returns false and stays bound.
        if (this.getConn() != null && this.getConn().getRemoteService() != null)
        {
            this.getConn().logout(appId, currentUserId, subAppId, deviceType, isNeedKeepDeviceNotify);
            unbind(context);
            ArrowImLog.i("ArrowIM", "logout");
            return true;
        }
        return false;
    }

    public void stopService(short appId)
    {
        // Asks the service to stop the connection for the given app id; it does nothing when not
        // connected and only prints a RemoteException.
        if (this.getConn() != null && this.getConn().getRemoteService() != null)
        {
            try
            {
                this.getConn().getRemoteService().stopConnection(appId);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }

    }

    public String getDBMessage(DBParamBase request) throws ServiceNotBindException
    {
        // Throws ServiceNotBindException when not connected; otherwise it sends the request as
        // JSON and returns the reply string, or an empty string if the call throws.
        if (this.getConn() == null || this.getConn().getRemoteService() == null)
        {
            throw new ServiceNotBindException();
        }
        String res = "";
        try
        {
            res = this.getConn().getRemoteService().getDBMessage(new Gson().toJson(request));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return res;
    }

}
