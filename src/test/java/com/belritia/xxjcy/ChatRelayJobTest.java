/*
 * Tests relaying (转发) received messages to a person or a group. User 1002 sends messages to the
 * logged-in user 1001, and each test opens that chat, long-presses a bubble and picks 转发 from the
 * popup. It then chooses a target through the organisation tree, a search screen or the group
 * list. Results are read from the server state: relayed returns the last chat record, which must
 * come from 1001, and its target, format and content are checked. The last test covers a pick that
 * is cancelled before another is chosen, and a group screen confirmed with nothing selected.
 */
package com.belritia.xxjcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.arrow.Peer;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.im.kit.model.chat.ArrowChatBean;
import com.belritia.xxjcy.model.IM.basic.ArrowChatIntent;
import com.belritia.xxjcy.model.IM.common.ChatSingleAct;
import com.belritia.xxjcy.model.IM.relay.ChatRelayGroupAct;
import com.belritia.xxjcy.model.IM.relay.NewChatRelayAct;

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
public class ChatRelayJobTest {

    @After
    public void endTheAppsProcess() throws Exception {
        AppHost.endProcess();
    }

    /** 张明 opens his chat with 李华, as a person's 发消息 opens it. */
    private static Activity openChatWith李华(Activity from) {
        ArrowChatBean bean = new ArrowChatBean(true);
        bean.setTargetId(1002);
        bean.setTargetName("李华");
        Activity chat = Robolectric.buildActivity(ChatSingleAct.class,
                new ArrowChatIntent(from, ChatSingleAct.class, bean).getIntent()).setup().get();
        AppHost.run(1000);
        return chat;
    }

    /** Long-press on the message bubble, 转发 in the menu: the relay screen. */
    private static NewChatRelayAct relay(Activity chat, int bubbleId) {
        // The long press shows a popup window; its relay item is found in the latest popup's
        // content view, and its click starts NewChatRelayAct, which then gets two seconds to load.
        chat.findViewById(bubbleId).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.relayTxt).performClick();
        NewChatRelayAct relay = (NewChatRelayAct) AppHost.next(chat);
        AppHost.run(2000);
        return relay;
    }

    private static void tap(ListView list, int position) {
        // Passes a freshly built row view, its position, and the position again as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The relay dialog names the chosen one; 确定 sends. */
    private static void confirm(String name) {
        // Checks the name in the latest dialog before clicking confirm, so a dialog for the wrong
        // pick fails the test instead of sending.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(name, ((TextView) dialog.findViewById(R.id.memberNameTxt)).getText().toString());
        dialog.findViewById(R.id.confirmTxt).performClick();
        AppHost.run(2000);
    }

    @Test
    public void aTextIsRelayedToAPersonPickedInTheTree() throws Exception {
        Activity main = AppHost.loginToMain("13800000001", "111111");
        Peer li = Peer.login("127.0.0.1", AppHost.server().getTcpPort(), 1002, State.md5("222222"));
        li.sendMessage(1001, MessageFormat.TEXT, "请转发");
        AppHost.run(2000);
        // R.id.receiveEmojiRela is the bubble id used here for a received text.
        NewChatRelayAct relay = relay(openChatWith李华(main), R.id.receiveEmojiRela);

        // 区人民检察院 → 公诉科 → 王强
        ListView tree = (ListView) relay.findViewById(R.id.listView);
        // The tree starts with two rows; the taps at 1, 2 and 3 follow the path in the comment
        // above, each reaching a row that appears below the one tapped before.
        assertEquals(2, tree.getAdapter().getCount());
        tap(tree, 1);
        tap(tree, 2);
        tap(tree, 3);
        confirm("王强");
        assertEquals("转发成功！", ShadowToast.getTextOfLatestToast());
        // A successful relay shows the success toast and finishes the relay screen.
        assertTrue(relay.isFinishing());

        State.ChatRecord got = relayed();
        assertEquals(1003, got.targetId);
        assertEquals(MessageFormat.TEXT.getValue(), got.format);
        assertEquals("请转发", got.content);
    }

    /** The last message the IM server routed; it came from 张明. */
    private static State.ChatRecord relayed() {
        State state = AppHost.server().getState();
        // Holds the state's monitor while reading the record list, so the read does not interleave
        // with code that updates it under the same lock.
        synchronized (state) {
            State.ChatRecord r = state.records.get(state.records.size() - 1);
            // Every relay in these tests is sent by 1001, so any other source means the last
            // record is not the relay.
            assertEquals(1001, r.sourceId);
            return r;
        }
    }

    @Test
    public void aPictureIsRelayedToAPersonFoundBySearchAndAFileToAGroup() throws Exception {
        Activity main = AppHost.loginToMain("13800000001", "111111");
        Peer li = Peer.login("127.0.0.1", AppHost.server().getTcpPort(), 1002, State.md5("222222"));
        // The picture content is a plain URL to a seeded file, while the file content uses the
        // URL###size###name layout.
        String base = AppHost.server().getDownloadBase() + "/files/seed/";
        li.sendMessage(1001, MessageFormat.IMAGE, base + "u1002.png");
        String evidence = ChatJobTest.upload("test-证据清单.txt", new byte[79]);
        li.sendMessage(1001, MessageFormat.FILE, evidence + "###79###test-证据清单.txt");
        AppHost.run(3000);
        Activity chat = openChatWith李华(main);

        // the picture, to 赵敏 found by search
        NewChatRelayAct relay = relay(chat, R.id.receiveImgLinear);
        relay.findViewById(R.id.search_Linear).performClick();
        Activity search = AppHost.next(relay);
        AppHost.run(2000);
        EditText input = (EditText) search.findViewById(R.id.cloundCommunicationSearchEdit);
        input.setText("赵敏");
        // Sends the IME search action after setting the text, as a user pressing search would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.run(500);
        ListView found = (ListView) search.findViewById(R.id.cloundCommunitListView);
        // 区人民检察院, 案件管理中心, 赵敏
        assertEquals(3, found.getAdapter().getCount());
        // Index 2 is the person, below the two rows listed in the comment above.
        tap(found, 2);
        confirm("赵敏");
        // A relay picked through search also finishes the search screen.
        assertTrue(search.isFinishing());
        State.ChatRecord picture = relayed();
        assertEquals(1004, picture.targetId);
        assertEquals(MessageFormat.IMAGE.getValue(), picture.format);
        assertEquals(base + "u1002.png", picture.content);

        // the file, to the group 办案一组
        relay = relay(chat, R.id.receiveFileLayout);
        // The group path has no name dialog here: a row is tapped, then the right button in the
        // title sends.
        relay.findViewById(R.id.groupRela).performClick();
        ChatRelayGroupAct groups = (ChatRelayGroupAct) AppHost.next(relay);
        AppHost.run(1000);
        ListView list = (ListView) groups.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        tap(list, 0);
        groups.findViewById(R.id.rightLinear).performClick();
        AppHost.run(2000);
        assertEquals("转发成功！", ShadowToast.getTextOfLatestToast());
        State.ChatRecord file = relayed();
        // A group relay is stored with groupId 5001 rather than a person target.
        assertEquals(5001, file.groupId);
        assertEquals(MessageFormat.FILE.getValue(), file.format);
        // named as uploaded, so that files whose names differ only in Chinese stay apart
        assertEquals(evidence + "###79###test-证据清单.txt", file.content);
    }

    @Test
    public void aRelayGoesToTheOneChoiceOnly() throws Exception {
        Activity main = AppHost.loginToMain("13800000001", "111111");
        Peer li = Peer.login("127.0.0.1", AppHost.server().getTcpPort(), 1002, State.md5("222222"));
        li.sendMessage(1001, MessageFormat.TEXT, "只转一人");
        AppHost.run(2000);
        Activity chat = openChatWith李华(main);
        NewChatRelayAct relay = relay(chat, R.id.receiveEmojiRela);

        // 王强 picked, then cancelled; 案件管理中心 → 赵敏: the relay goes to 赵敏 alone
        ListView tree = (ListView) relay.findViewById(R.id.listView);
        // The first pick opens a dialog that is cancelled; the later pick at index 5, under the
        // row at 4, must be the only one sent.
        tap(tree, 1);
        tap(tree, 2);
        tap(tree, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelTxt).performClick();
        tap(tree, 4);
        tap(tree, 5);
        confirm("赵敏");
        // relayed() is called twice and reads the same last record each time.
        assertEquals(1004, relayed().targetId);
        assertEquals("只转一人", relayed().content);

        // no group chosen: 确定 asks for one
        relay = relay(chat, R.id.receiveEmojiRela);
        relay.findViewById(R.id.groupRela).performClick();
        ChatRelayGroupAct groups = (ChatRelayGroupAct) AppHost.next(relay);
        AppHost.run(1000);
        // With no group tapped, the right button only shows a prompt toast and leaves the screen
        // open.
        groups.findViewById(R.id.rightLinear).performClick();
        assertEquals("请选择群！", ShadowToast.getTextOfLatestToast());
        assertFalse(groups.isFinishing());
    }
}
