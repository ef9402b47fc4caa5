/*
 * Runs the local message, friend and session stores under Robolectric, mostly against a host that
 * is bound and logged in as user 7. The IM server port given to that host belongs to a socket that
 * was opened and closed again, so login cannot reach a server. Messages saved through
 * MessageManager are read back in pages that end before a given time. A friend stored through
 * UserDbInfoManager is expected in UserMemoryManager's list once the memory's initialize flag is
 * reset and the user logs in again. Pinning a chat with no session, and asking for the storage
 * path while storage is unmounted, are checked on their own.
 */
package com.belritia.arrow.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.belritia.arrow.ImHost;
import com.belritia.arrow.core.buf.InfoMemoryManager;
import com.belritia.arrow.core.buf.db.MessageManager;
import com.belritia.arrow.core.buf.db.SessionManager;
import com.belritia.arrow.core.buf.db.UserDbInfoManager;
import com.belritia.arrow.core.buf.db.UserMemoryManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    /**
     * Builds a text ChatInfo from user me to friend with the given message id and time, so each
     * save differs only in these fields.
     */
    private static ChatInfo chat(int me, int friend, long id, long millis, String text) {
        ChatInfo info = new ChatInfo();
        info.setCurrentUserId(me);
        info.setFriendId(friend);
        info.setChatMessageId(id);
        info.setMillis(millis);
        info.setContent(text);
        info.setMessageFormat(MessageFormat.TEXT);
        return info;
    }

    /** Logged in as user 7 while no IM server answers: the store works offline. */
    private static Application offlineLogin() throws Exception {
        Application app = ImHost.bind();
        // Binding port 0 lets the system choose a free port, and closing the socket at once leaves
        // that port with nothing listening.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        ImHost.configure(app, "127.0.0.1", closed.getLocalPort(), closed.getLocalPort(), closed.getLocalPort());
        ImHost.login(app, 7, "secret");
        return app;
    }

    @Test
    public void savedMessagesComeBackThroughTheBoundService() throws Exception {
        Application app = offlineLogin();
        MessageManager messages = MessageManager.instance();
        // Both saves to friend 9 are expected to return 1. The save to friend 10 is not checked;
        // that message only has to stay out of friend 9's pages.
        assertEquals(1, messages.saveMessage(app, chat(7, 9, 101, 1000L, "first")));
        assertEquals(1, messages.saveMessage(app, chat(7, 9, 102, 2000L, "second")));
        messages.saveMessage(app, chat(7, 10, 103, 1500L, "other chat"));

        // ChatFrag pages backwards from "now" with a negative page size.
        List<ChatInfo> page = messages.LoadMessageWithLastRecord(app, 7, 9, null, 5000L, -20, false, false);
        // With a cutoff of 5000, both of friend 9's messages (times 1000 and 2000) come back
        // oldest first, and friend 10's message at 1500 is left out.
        assertEquals(2, page.size());
        assertEquals("first", page.get(0).getContent());
        assertEquals("second", page.get(1).getContent());

        // A cutoff of 2000 drops message 102, whose time equals the cutoff, so the bound is
        // exclusive and only 101 at 1000 remains.
        List<ChatInfo> older = messages.LoadMessageWithLastRecord(app, 7, 9, null, 2000L, -20, false, false);
        assertEquals(1, older.size());
        assertEquals(101L, older.get(0).getChatMessageId());
    }

    @Test
    public void storedFriendsAreListedAfterTheNextLogin() throws Exception {
        Application app = offlineLogin();
        // User 7's record of user 12 is marked as a friend before it is stored.
        UserDbInfo friend = new UserDbInfo(7, 12, "周平", "", "13800000012");
        friend.setFriend(true);
        UserDbInfoManager.instance().upDateUserInfo(app, friend);
        // The next start of the app fills its memory from the store at login.
        InfoMemoryManager.instance().setInitialize(false);
        // This login has to read the stored friend back, because the memory was just told it is
        // not initialized.
        ImHost.login(app, 7, "secret");
        List<UserDbInfo> friends = UserMemoryManager.instance().loadFriendList(app, 7);
        assertEquals(1, friends.size());
        assertEquals(12, friends.get(0).getUserId());
    }

    @Test
    public void pinningAChatThatHasNoSessionYetIsAnswered() throws Exception {
        // Only bound, with no login, unlike the other store tests.
        Application app = ImHost.bind();
        // No message with user 11 yet, so no session is held for that chat.
        assertTrue(SessionManager.instance().updateSessionTop(app, 7, 11, false, true, MessageFormat.TEXT));
    }

    /** A device whose external storage is not mounted. */
    @Implements(Environment.class)
    public static class UnmountedStorage extends ShadowEnvironment {
        @Implementation
        protected static String getExternalStorageState() {
            // Every call reports MEDIA_UNMOUNTED, whatever storage the test runner would otherwise
            // give.
            return Environment.MEDIA_UNMOUNTED;
        }
    }

    @Test
    @Config(application = Application.class, shadows = UnmountedStorage.class)
    public void thereIsNoStoragePathWhileStorageIsUnmounted() {
        // getSDPath must give null rather than a path while storage reports unmounted.
        assertNull(FileUtils.getSDPath());
    }
}
