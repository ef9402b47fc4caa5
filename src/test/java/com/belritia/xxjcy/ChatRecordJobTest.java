/*
 * Exercises the chat-history screen end to end: paging of stored messages, text search with a jump
 * to a hit, and an empty history without a network. The first test has peer 1002 send thirteen
 * numbered texts to the logged-in user 1001. It reaches the history through the chat's settings
 * screen and checks which ten-row page shows first and what a downward drag adds. It then checks
 * how opening a search hit reloads the list and what an upward drag adds after that. The second
 * test removes the active network and opens the history directly for a chat that has no messages.
 */
package com.belritia.xxjcy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belritia.arrow.Peer;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.im.kit.model.chat.ArrowChatBean;
import com.belritia.im.kit.model.chat.TextChatBean;
import com.belritia.xxjcy.model.IM.basic.ArrowChatIntent;
import com.belritia.xxjcy.model.IM.common.ChatSingleAct;
import com.belritia.xxjcy.model.IM.record.ChatRecordAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class ChatRecordJobTest {

    @After
    public void endTheAppsProcess() throws Exception {
        AppHost.endProcess();
    }

    /** The text of the row at position. */
    private static String row(ListView list, int position) {
        // Casts each adapter item to TextChatBean, which holds here because only text messages are
        // sent in these tests.
        return ((TextChatBean) list.getAdapter().getItem(position)).getContent();
    }

    /** The user drags the list by dy pixels and lets go. */
    private static void drag(ListView list, float dy) {
        // All events share downTime t, and the five MOVE events step y from 200 by dy/5 each; for
        // dy=400 that gives 280, 360, 440, 520 and 600, then UP at 600, 60 ms after DOWN, while a
        // negative dy moves the finger upward.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 200 + dy * i / 5, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
        // Lets the load started by the release finish before callers check the adapter.
        AppHost.run(1000);
    }

    @Test
    public void recordsPageBackSearchTextAndOpenAtAHit() throws Exception {
        Activity main = AppHost.loginToMain("13800000001", "111111");
        Peer li = Peer.login("127.0.0.1", AppHost.server().getTcpPort(), 1002, State.md5("222222"));
        // Sends 记录1 to 记录13 in order, 5 ms apart.
        for (int i = 1; i <= 13; i++) {
            li.sendMessage(1001, MessageFormat.TEXT, "记录" + i);
            Thread.sleep(5);
        }
        AppHost.run(3000);
        // Opens the chat directly from an intent built around a bean for target 1002, not through
        // the sessions list.
        ArrowChatBean bean = new ArrowChatBean(true);
        bean.setTargetId(1002);
        bean.setTargetName("李华");
        Activity chat = Robolectric.buildActivity(ChatSingleAct.class,
                new ArrowChatIntent(main, ChatSingleAct.class, bean).getIntent()).setup().get();
        AppHost.run(1000);
        chat.findViewById(R.id.rightLinear).performClick();
        Activity settings = AppHost.next(chat);
        AppHost.run(1000);
        settings.findViewById(R.id.searchChatRela).performClick();
        ChatRecordAct records = (ChatRecordAct) AppHost.next(settings);
        AppHost.run(1000);

        // the last page of 10, then the older ones
        ListView list = (ListView) records.findViewById(R.id.listview);
        // A page holds ten rows, so the newest ten, 4 to 13, show first with the oldest at the
        // top.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("记录4", row(list, 0));
        assertEquals("记录13", row(list, 9));
        // Scrolling to the top first lets the downward drag load the older page; only 1 to 3
        // remain, giving 13 rows with 记录1 first.
        list.setSelection(0);
        AppHost.run(500);
        drag(list, 400);
        assertEquals(13, list.getAdapter().getCount());
        assertEquals("记录1", row(list, 0));

        // search the text messages, open the history at the hit
        records.findViewById(R.id.search_Linear).performClick();
        assertEquals(View.VISIBLE, records.findViewById(R.id.chatRecordSearchLinear).getVisibility());
        ((EditText) records.findViewById(R.id.searchInput)).setText("记录2");
        ListView hits = (ListView) records.findViewById(R.id.searchListView);
        // Exactly one text matches, since 记录12 does not contain the substring 记录2.
        assertEquals(1, hits.getAdapter().getCount());
        // a blank keyword clears the hits
        ((EditText) records.findViewById(R.id.searchInput)).setText(" ");
        assertEquals(0, hits.getAdapter().getCount());
        ((EditText) records.findViewById(R.id.searchInput)).setText("记录2");
        assertEquals(1, hits.getAdapter().getCount());
        // Opening the hit hides the search panel and reloads the history from that message: 2
        // through 12 is eleven rows, the hit plus the ten after it.
        hits.performItemClick(hits.getAdapter().getView(0, null, hits), 0, 0);
        AppHost.run(500);
        assertEquals(View.GONE, records.findViewById(R.id.chatRecordSearchLinear).getVisibility());
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("记录2", row(list, 0));
        assertEquals("记录12", row(list, 10));
        // the next page after it
        list.setSelection(list.getAdapter().getCount() - 1);
        AppHost.run(500);
        drag(list, -400);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("记录2", row(list, 0));
        assertEquals("记录13", row(list, 11));
    }

    @Test
    public void anEmptyChatWithoutNetworkSaysTheLoadFailed() throws Exception {
        Activity main = AppHost.loginToMain("13800000001", "111111");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and no messages from user 1003, the list stays empty and the
        // failure text is the latest toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        // 聊天记录 of the chat with 王强, which has no message yet
        ArrowChatBean bean = new ArrowChatBean(true);
        bean.setTargetId(1003);
        bean.setTargetName("王强");
        Activity records = Robolectric.buildActivity(ChatRecordAct.class,
                new ArrowChatIntent(main, ChatRecordAct.class, bean).getIntent()).setup().get();
        AppHost.run(1000);
        assertEquals(0, ((ListView) records.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals("加载失败，请查看网络!", ShadowToast.getTextOfLatestToast());
    }
}
