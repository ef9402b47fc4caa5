/*
 * Tests the single-chat settings screen and its do-not-disturb switch against the server state.
 * The first test receives a text from 1002 and checks that opening the chat clears its
 * notification. From the settings screen it then opens the profile and the history, and switches
 * do-not-disturb on and off while checking the stored shield value and the notification count. It
 * ends by clearing the chat. The second test opens settings for a user who is not a friend and
 * expects the switch to revert with a failure toast.
 */
package com.belritia.xxjcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.arrow.Peer;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.im.kit.model.chat.ArrowChatBean;
import com.belritia.xxjcy.model.IM.basic.ArrowChatIntent;
import com.belritia.xxjcy.model.IM.common.ChatSingleAct;
import com.belritia.xxjcy.model.IM.record.ChatRecordAct;
import com.belritia.xxjcy.model.IM.single.SingleSettingAct;
import com.belritia.xxjcy.model.settings.PersonSettingsInfoAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class ChatSettingsJobTest {

    @After
    public void endTheAppsProcess() throws Exception {
        AppHost.endProcess();
    }

    /** 张明's chat with 李华, opened as a person's 发消息 opens it. */
    private static Activity openChatWith李华(Activity from) {
        ArrowChatBean bean = new ArrowChatBean(true);
        bean.setTargetId(1002);
        bean.setTargetName("李华");
        Activity chat = Robolectric.buildActivity(ChatSingleAct.class,
                new ArrowChatIntent(from, ChatSingleAct.class, bean).getIntent()).setup().get();
        AppHost.run(2000);
        return chat;
    }

    private static int notifications() {
        // Counts the notifications the shadowed NotificationManager currently holds as posted.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications().size();
    }

    @Test
    public void singleChatSettingsShowTheProfileRecordsClearTheChatAndShieldTheFriend() throws Exception {
        Activity main = AppHost.loginToMain("13800000001", "111111");
        Peer li = Peer.login("127.0.0.1", AppHost.server().getTcpPort(), 1002, State.md5("222222"));
        li.sendMessage(1001, MessageFormat.TEXT, "你好张明");
        AppHost.run(2000);
        // Before the chat is open, the incoming text raises exactly one notification.
        assertEquals(1, notifications());
        Activity chat = openChatWith李华(main);
        // opening the chat clears its notification
        assertEquals(0, notifications());
        assertEquals(1, ((ListView) chat.findViewById(R.id.listview)).getAdapter().getCount());

        chat.findViewById(R.id.rightLinear).performClick();
        SingleSettingAct settings = (SingleSettingAct) AppHost.next(chat);
        AppHost.run(1000);
        assertEquals("李华", ((TextView) settings.findViewById(R.id.nameTxt)).getText().toString());

        settings.findViewById(R.id.infoRela).performClick();
        Activity profile = AppHost.next(settings);
        // The profile and history screens are each started from the settings activity, so both
        // clicks act on the same settings instance.
        assertTrue(profile instanceof PersonSettingsInfoAct);
        AppHost.run(2000);
        assertEquals("李华", ((TextView) profile.findViewById(R.id.nameTxt)).getText().toString());

        settings.findViewById(R.id.searchChatRela).performClick();
        Activity records = AppHost.next(settings);
        assertTrue(records instanceof ChatRecordAct);
        AppHost.run(1000);
        assertEquals(1, ((ListView) records.findViewById(R.id.listview)).getAdapter().getCount());

        // 免打扰 on: stored on the server, and 李华's next message raises no notification
        CheckBox box = (CheckBox) settings.findViewById(R.id.singleSettingNoNotifyBox);
        assertFalse(box.isChecked());
        box.performClick();
        AppHost.run(2000);
        assertTrue(box.isChecked());
        assertEquals(1, AppHost.server().getState().friend(1001, 1002).shield);
        li.sendMessage(1001, MessageFormat.TEXT, "开会");
        AppHost.run(2000);
        assertEquals(0, notifications());
        // A new settings activity built from the same intent must read the stored value back and
        // show the box checked.
        SingleSettingAct again = (SingleSettingAct) Robolectric.buildActivity(SingleSettingAct.class,
                settings.getIntent()).setup().get();
        AppHost.run(1000);
        assertTrue(((CheckBox) again.findViewById(R.id.singleSettingNoNotifyBox)).isChecked());
        // and off again
        box.performClick();
        AppHost.run(2000);
        assertFalse(box.isChecked());
        assertEquals(0, AppHost.server().getState().friend(1001, 1002).shield);

        // clear the chat: empty when reopened
        settings.findViewById(R.id.cleanChatRelative).performClick();
        // Clearing needs the confirm dialog, and a reopened chat must then load no messages.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogConfirmTxt).performClick();
        AppHost.run(1000);
        assertEquals(0, ((ListView) openChatWith李华(main).findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void shieldingSomeoneWhoIsNoFriendFailsAndTheBoxGoesBack() throws Exception {
        Activity main = AppHost.loginToMain("13800000001", "111111");
        // the right button of a chat with 陈刚, who is not 张明's friend
        Intent intent = new Intent(main, SingleSettingAct.class);
        intent.putExtra("targetId", 1005);
        intent.putExtra("targetName", "陈刚");
        Activity settings = Robolectric.buildActivity(SingleSettingAct.class, intent).setup().get();
        AppHost.run(1000);
        CheckBox box = (CheckBox) settings.findViewById(R.id.singleSettingNoNotifyBox);
        // The server rejects the change, so after the round trip the box is unchecked again and
        // the failure toast shows.
        box.performClick();
        AppHost.run(2000);
        assertFalse(box.isChecked());
        assertEquals("操作失败！", ShadowToast.getTextOfLatestToast());
    }
}
