/*
 * Robolectric tests of the IM home: the session list and the 我的群组 tab. Other users log in as Peer
 * clients on the server's TCP port and send messages. AppHost.run then lets the app receive them
 * before the tests read rows through the adapter. For each session the tests check the title, the
 * last content and the unread badge, as well as the chat tab's badge. Both lists start with a
 * header, so data rows begin at position 1.
 */
package com.belritia.xxjcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.arrow.Peer;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.im.kit.model.chat.ArrowChatBean;
import com.belritia.im.kit.widget.BageView.BGABadgeable;
import com.belritia.xxjcy.model.IM.IMMainAct;
import com.belritia.xxjcy.model.IM.common.ChatGroupAct;
import com.belritia.xxjcy.model.IM.common.ChatSingleAct;
import com.belritia.xxjcy.model.MainAct;
import com.belritia.xxjcy.support.BadgeView.BGABadgeRadioButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class ImHomeJobTest {

    @After
    public void endTheAppsProcess() throws Exception {
        // Runs after every test in this class and ends the app's process through AppHost.
        AppHost.endProcess();
    }

    /** 即时通讯 on the main screen opens the IM home. */
    private static IMMainAct openImHome(String login, String password) {
        MainAct main = AppHost.loginToMain(login, password);
        main.findViewById(R.id.mainIMRela).performClick();
        Activity im = AppHost.next(main);
        AppHost.run(2000);
        return (IMMainAct) im;
    }

    /** The list's row at position (after the search header), as the adapter builds it. */
    private static View row(ListView list, int position) {
        // Builds the row afresh from the adapter each call, so it reflects the data the adapter
        // holds at that moment.
        return list.getAdapter().getView(position, null, list);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.sessionTitleTxt)).getText().toString();
    }

    private static String unread(View row) {
        BGABadgeable badge = (BGABadgeable) row.findViewById(R.id.sessionNumTxt);
        // Returns "" when the badge is hidden, so a cleared count compares equal to "".
        return badge.getBadgeViewHelper().isShowBadge() ? badge.getBadgeViewHelper().getBadgeText() : "";
    }

    @Test
    public void sessionsShowNewestFirstWithUnreadCountsAndARowOpensTheChatAndClearsIt() throws Exception {
        IMMainAct im = openImHome("13800000001", "111111");
        ListView sessions = (ListView) im.findViewById(R.id.sessionListView);
        BGABadgeRadioButton chatTab = (BGABadgeRadioButton) im.findViewById(R.id.chatbtn);
        assertEquals(1, sessions.getCount()); // only the search header
        assertFalse(chatTab.getBadgeViewHelper().isShowBadge());

        Peer li = Peer.login("127.0.0.1", AppHost.server().getTcpPort(), 1002, State.md5("222222"));
        Peer wang = Peer.login("127.0.0.1", AppHost.server().getTcpPort(), 1003, State.md5("333333"));
        // User 1002 writes first and the app waits; then user 1003 writes twice. That makes 1003
        // the newest session with 2 unread, and 1002 second with 1 unread.
        li.sendMessage(1001, MessageFormat.TEXT, "你好");
        AppHost.run(1500);
        wang.sendMessage(1001, MessageFormat.TEXT, "开会了");
        wang.sendMessage(1001, MessageFormat.TEXT, "三楼会议室");
        AppHost.run(3000);

        // Three rows are the header plus the two sessions.
        assertEquals(3, sessions.getCount());
        View first = row(sessions, 1);
        assertEquals("王强", title(first));
        assertEquals("三楼会议室", ((TextView) first.findViewById(R.id.sessionContentTxt)).getText().toString());
        assertEquals("2", unread(first));
        assertEquals("李华", title(row(sessions, 2)));
        assertEquals("1", unread(row(sessions, 2)));
        assertTrue(chatTab.getBadgeViewHelper().isShowBadge());

        // 李华 writes again and moves to the top
        li.sendMessage(1001, MessageFormat.TEXT, "收到请回复");
        AppHost.run(3000);
        assertEquals("李华", title(row(sessions, 1)));
        assertEquals("2", unread(row(sessions, 1)));

        // 王强 writes in the group 办案一组: its session comes on top
        wang.send(0x0403, Peer.body().i64(System.nanoTime()).i32(5001).i32(0).i32(0).s16(1).str("下午开会").i64(0));
        wang.await(0x0404);
        AppHost.run(3000);
        // Four rows are the header plus three sessions, and the group's session is now on top with
        // 1 unread.
        assertEquals(4, sessions.getCount());
        assertEquals("办案一组", title(row(sessions, 1)));
        assertEquals("下午开会", ((TextView) row(sessions, 1).findViewById(R.id.sessionContentTxt)).getText().toString());
        assertEquals("1", unread(row(sessions, 1)));

        // Position 2 is now user 1002's session, below the group and above user 1003.
        sessions.performItemClick(row(sessions, 2), 2, 2);
        Activity chat = AppHost.next(im);
        assertTrue(chat instanceof ChatSingleAct);
        ArrowChatBean bean = (ArrowChatBean) chat.getIntent().getSerializableExtra("arrow_chat_bean");
        assertEquals(1002, bean.getTargetId());
        AppHost.run(3000);
        assertEquals("李华", title(row(sessions, 2)));
        // Opening that chat clears its badge, while user 1003's session below keeps 2 unread.
        assertEquals("", unread(row(sessions, 2)));
        assertEquals("2", unread(row(sessions, 3)));
    }

    @Test
    public void myGroupsListsTheServersGroupsAndARowOpensTheGroupChat() throws Exception {
        IMMainAct im = openImHome("13800000002", "222222");
        im.findViewById(R.id.myGroupBtn).performClick();
        AppHost.run(2000);
        ListView groups = (ListView) im.findViewById(R.id.myGroupListView);
        // Two rows: the header and the single group this user belongs to.
        assertEquals(2, groups.getCount());
        View row = groups.getAdapter().getView(1, null, groups);
        assertEquals("办案一组", ((TextView) row.findViewById(R.id.groupNameTxt)).getText().toString());

        groups.performItemClick(row, 1, 1);
        Activity chat = AppHost.next(im);
        assertTrue(chat instanceof ChatGroupAct);
        ArrowChatBean bean = (ArrowChatBean) chat.getIntent().getSerializableExtra("arrow_chat_bean");
        assertEquals(5001, bean.getTargetId());
    }
}
