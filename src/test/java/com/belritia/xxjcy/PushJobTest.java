package com.belritia.xxjcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belritia.arrow.Peer;
import com.belritia.arrow.core.buf.InfoMemoryManager;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.im.kit.model.chat.ArrowChatBean;
import com.belritia.xxjcy.model.IM.common.ChatSingleAct;
import com.belritia.xxjcy.model.MainAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.CheckMessageAct;
import com.belritia.xxjcy.model.login.LoginLoadAct;
import com.belritia.xxjcy.utils.BadgeUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    private static final String LI = State.md5("222222");
    private static final String WANG = State.md5("333333");
    private static final String ZHANG = State.md5("111111");

    @After
    public void endTheAppsProcess() throws Exception {
        AppHost.endProcess();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notification notification(String text) {
        for (Notification n : shadowOf(notifications()).getAllNotifications()) {
            if (text.equals(String.valueOf(shadowOf(n).getContentText()))) {
                return n;
            }
        }
        return null;
    }

    /** The notification with this text, waiting (at most the given time) while the IM service receives; or null. */
    private static Notification awaitNotification(String text, long millis) {
        AppHost.runUntil(() -> notification(text) != null, millis);
        return notification(text);
    }

    /** The screen the app starts next, waiting while a broadcast is delivered. */
    private static Intent awaitStarted() {
        Intent[] started = new Intent[1];
        AppHost.runUntil(() -> (started[0] = shadowOf((Application) RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null, 10000);
        return started[0];
    }

    /** The launcher badge count last sent, or -1. */
    private static int badge() {
        int count = -1;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (BadgeUtils.ACTION_BADGE_COUNT_UPDATE.equals(i.getAction())) {
                assertEquals(LoginLoadAct.class.getName(), i.getStringExtra("badge_count_class_name"));
                count = i.getIntExtra("badge_count", -1);
            }
        }
        return count;
    }

    /**
     * 李华's phone sends 王强 a chat message. It logs in for each message, and once more if the server did not take
     * it: another test's IM service, left running in this JVM, may still log in as 李华 and take over the connection.
     */
    private static void li(String text) throws Exception {
        try {
            Peer.login("127.0.0.1", AppHost.server().getTcpPort(), 1002, LI).sendMessage(1003, MessageFormat.TEXT, text);
        } catch (AssertionError | java.io.IOException taken) {
            Peer.login("127.0.0.1", AppHost.server().getTcpPort(), 1002, LI).sendMessage(1003, MessageFormat.TEXT, text);
        }
    }

    @Test
    public void aChatMessageRaisesANotificationThatOpensTheChat() throws Exception {
        AppHost.loginToMain("13800000003", "333333");
        li("下午开会");
        Notification n = awaitNotification("下午开会", 15000);
        assertNotNull(n);
        // sound on, as the settings have it by default
        assertEquals("android.resource://com.belritia.xxjcy/2131099648", String.valueOf(n.sound));
        // the launcher badge counts 王强's unread check message
        assertTrue(AppHost.runUntil(() -> badge() >= 1, 10000));

        // tapping it goes through NoticeReceiver to the chat with 李华
        n.contentIntent.send();
        Intent chat = awaitStarted();
        assertEquals(ChatSingleAct.class.getName(), chat.getComponent().getClassName());
        assertEquals(1002, ((ArrowChatBean) chat.getSerializableExtra("arrow_chat_bean")).getTargetId());
    }

    @Test
    public void theLauncherBadgeCountsUnreadChatMessages() throws Exception {
        AppHost.loginToMain("13800000003", "333333");
        li("第一条");
        assertNotNull(awaitNotification("第一条", 15000));
        // 王强's unread check message and the chat message
        assertTrue(AppHost.runUntil(() -> badge() == 2, 10000));
        // the IM service handles at most one message in 500 ms of wall time
        Thread.sleep(600);
        li("第二条");
        assertNotNull(awaitNotification("第二条", 15000));
        assertTrue(AppHost.runUntil(() -> badge() == 3, 10000));
        // a check message and a group invitation count at once
        checkToWang("值班调整");
        assertNotNull(awaitNotification("值班调整", 15000));
        assertTrue(AppHost.runUntil(() -> badge() == 4, 10000));
        inviteWang();
        assertNotNull(awaitNotification("您收到了一条群通知", 15000));
        assertTrue(AppHost.runUntil(() -> badge() == 5, 10000));
    }

    @Test
    public void aShieldedChatRaisesNoNotification() throws Exception {
        AppHost.loginToMain("13800000003", "333333");
        // 王强 turns on 免打扰 for 李华
        assertEquals(0, shield(1002, 1));
        assertTrue(AppHost.runUntil(() -> InfoMemoryManager.instance().isShield(1002, false), 10000));
        li("明天再说");
        assertNull(awaitNotification("明天再说", 3000));
        // and off again: the IM store's memory outlives this test's phone
        assertEquals(0, shield(1002, 0));
        assertTrue(AppHost.runUntil(() -> !InfoMemoryManager.instance().isShield(1002, false), 10000));
    }

    private static int shield(int friendId, int on) throws Exception {
        JsonObject shield = new JsonObject();
        shield.addProperty("friendId", friendId);
        shield.addProperty("isShield", on);
        return Peer.post(AppHost.server().getImUrl(), 1003, WANG, "SHIELD_FRIEND_MESSAGE", shield).get("code").getAsInt();
    }

    @Test
    public void aCheckMessageAndAGroupInvitationRaiseTheirNotificationsSoundAsSet() throws Exception {
        MainAct main = AppHost.loginToMain("13800000003", "333333");
        // 设置: the notify sound off
        main.findViewById(R.id.mainSettingRela).performClick();
        AppHost.next(main).findViewById(R.id.notifySoundCheckBox).performClick();

        checkToWang("值班调整");
        Notification check = awaitNotification("值班调整", 15000);
        assertNotNull(check);
        assertEquals(0, check.defaults & Notification.DEFAULT_SOUND);
        TextView checkNum = (TextView) main.findViewById(R.id.mainCheckNumTxt);
        assertTrue(AppHost.runUntil(() -> "2".equals(checkNum.getText().toString()), 10000));
        check.contentIntent.send();
        assertEquals(CheckMessageAct.class.getName(), awaitStarted().getComponent().getClassName());

        inviteWang();
        assertNotNull(awaitNotification("您收到了一条群通知", 15000));
    }

    /** 李华 (app id 2) sends a check message to 王强's department. */
    private static void checkToWang(String title) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().getAppUrl()).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        OutputStream out = c.getOutputStream();
        out.write(("{\"cmd\":\"SENDPRO\",\"userId\":2,\"sendType\":2,\"title\":\"" + title + "\",\"content\":\"请查收\","
                + "\"feedbackType\":3,\"files\":[],\"targets\":[{\"unitId\":2,\"isPush\":0,\"departmentIds\":[3]}],\"group\":[]}")
                .getBytes("UTF-8"));
        out.close();
        assertEquals(200, c.getResponseCode());
    }

    /** 张明 makes a group and invites 王强: a group notice. */
    private static void inviteWang() throws Exception {
        JsonObject create = new JsonObject();
        create.addProperty("groupName", "督导小组");
        create.add("users", new JsonArray());
        int groupId = Peer.post(AppHost.server().getGroupUrl(), 1001, ZHANG, "ON_CREATE_GROUP", create)
                .get("groupId").getAsInt();
        JsonObject invite = new JsonObject();
        invite.addProperty("groupId", groupId);
        invite.addProperty("requestType", 1);
        JsonArray users = new JsonArray();
        users.add(1003);
        invite.add("users", users);
        assertEquals(0, Peer.post(AppHost.server().getGroupUrl(), 1001, ZHANG, "ON_JOIN_GROUP", invite)
                .get("code").getAsInt());
    }
}
