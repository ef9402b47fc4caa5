package com.belritia.arrow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.ArrowIMSdk;
import com.belritia.arrow.core.buf.ThreadPool;
import com.belritia.arrow.core.client.ProcessListener;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.service.AppSettingInfo;
import com.belritia.arrow.core.service.LoginParams;
import com.belritia.arrow.utils.encrypt.MD5Util;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import org.robolectric.RuntimeEnvironment;

/** The host's part in tests: creates the IM service and hands its binder to bindService, as a phone would. */
public final class ImHost {
    private ImHost() {
    }

    /** Binds the SDK's service class to the application and waits until the SDK reports the binding. */
    public static Application bind() {
        Application app = RuntimeEnvironment.getApplication();
        ArrowIMSdk.instance().init(app);
        Class<?> serviceClass = ArrowIMSdk.instance().getServiceClass();
        @SuppressWarnings({"unchecked", "rawtypes"})
        android.app.Service service = (android.app.Service) Robolectric.buildService((Class) serviceClass).create().get();
        Intent intent = new Intent(app, serviceClass);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, serviceClass), service.onBind(intent));
        final boolean[] bound = {false};
        ArrowClient.bindService(app, new ProcessListener() {
            @Override
            public void onSuccess() {
                bound[0] = true;
            }

            @Override
            public void onFaild() {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        if (!bound[0]) {
            throw new IllegalStateException("the IM service was not bound");
        }
        return app;
    }

    /** The server settings as the app's SystemConfig.initApp stores them, pointed at the given host and ports. */
    public static void configure(Application app, String host, int tcpPort, int httpPort, int filePort) {
        AppSettingInfo info = new AppSettingInfo();
        info.setAppId(APP_ID);
        info.setSubAppId(AppSettingInfo.DEFAULT_SUB_APP_ID);
        info.setDeviceType((short) 1);
        info.setImIp(host);
        info.setImPort(tcpPort);
        info.setImUrl("http://" + host + ":" + httpPort + "/interface");
        info.setGroupUrl("http://" + host + ":" + httpPort + "/groupinterface");
        info.setUploadUrl("http://" + host + ":" + filePort + "/uploadFile");
        info.setDownLoadUrl("http://" + host + ":" + filePort);
        new ArrowIMConfig(app).setAppInfo(info);
    }

    /** Logs in as the app's BaseLoginAct does: app id 530, the MD5 of the password, killing other sessions. */
    public static void login(Application app, int userId, String plainPassword) throws Exception {
        LoginParams params = new LoginParams();
        params.setAppId(APP_ID);
        params.setCurrentUserId(userId);
        params.setPassword(MD5Util.getMD5Code(plainPassword));
        params.setDeviceType((short) 1);
        params.setKillOtherUser(true);
        ArrowClient.login(app, params);
    }

    /**
     * Waits until the SDK's queued database writes are done and no more arrive for a while (replies
     * the SDK is still waiting for, such as those of its after-login requests, queue further writes),
     * as time passes between a user's steps.
     */
    public static void awaitIdle() throws Exception {
        Field instance = ThreadPool.class.getDeclaredField("inst");
        instance.setAccessible(true);
        Field pool = ThreadPool.class.getDeclaredField("pool");
        pool.setAccessible(true);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) pool.get(instance.get(null));
        int quiet = 0;
        for (int i = 0; i < 200 && quiet < 6; i++) {
            Thread.sleep(50);
            boolean idle = executor.getActiveCount() == 0 && executor.getQueue().isEmpty();
            quiet = idle ? quiet + 1 : 0;
        }
    }

    /**
     * Ends the "process" of one test as a phone would end the app's: the queued database writes finish,
     * the IM connection stops, and nothing is left writing when Robolectric closes the database.
     */
    public static void settle(Application app) throws Exception {
        awaitIdle();
        ArrowClient.stopService(app, APP_ID);
        awaitIdle();
    }

    public static final short APP_ID = 530;
}
