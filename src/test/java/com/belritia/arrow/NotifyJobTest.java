/*
 * Checks that notifies caused by another user's HTTP calls reach the SDK and are stored, and that
 * answering them through NotifyManager changes the server's state. User 1005 logs in through the
 * SDK. User 1001 acts from outside: over a Peer socket, where it receives the server's frames, and
 * through Peer.post for the HTTP commands. Each step waits on something asynchronous: an SDK event
 * collected by Events, a stored notify polled by awaitNotify, an HTTP result through Reply, or a
 * Peer frame.
 */
package com.belritia.arrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belritia.arrow.core.buf.db.GroupMemoryManager;
import com.belritia.arrow.core.buf.db.NotifyManager;
import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyStatus;
import com.belritia.arrow.core.buf.db.bean.NotifyType;
import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;
import com.belritia.arrow.core.httprequest.result.BaseResBean;
import com.belritia.arrow.core.message.notify.friend.AddFriendsRequest;
import com.belritia.arrow.core.message.notify.group.AddGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class NotifyJobTest extends StandIn {
    /**
     * The hashed password that Peer.login and Peer.post send for 1001.
     */
    private static final String ZHANG = State.md5("111111");

    /** The one notify of this type GroupNotifyAct would list for 1005, once stored. */
    private NotifyInfo awaitNotify(final int type) {
        final NotifyInfo[] found = new NotifyInfo[1];
        Events.await("notify of type " + type, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Polled until exactly one notify of the type is listed. Both zero and two keep
                // the wait going, so a duplicate stored notify would never satisfy it.
                List<NotifyInfo> l = NotifyManager.instance().loadNotifyList(app, 1005, type, true, false);
                found[0] = l.size() == 1 ? l.get(0) : null;
                return found[0] != null;
            }
        });
        return found[0];
    }

    private int answer(NotifyInfo notify, NotifyStatus status, String text) throws Exception {
        Reply<BaseResBean> reply = new Reply<BaseResBean>();
        // The Reply collects the HTTP result of processing the notify. Its await fails the test if
        // the call failed; otherwise the code the server returned comes back, and these tests
        // expect 0.
        NotifyManager.instance().processNotify(app, notify.getNotifyId(), status, text, reply);
        return reply.await().getCode();
    }

    @Test
    public void friendRequestRefusedAndGroupInvitationAgreedReachTheServer() throws Exception {
        Events me = login(1005, "555555");
        Peer zhang = Peer.login("127.0.0.1", server.getTcpPort(), 1001, ZHANG);

        JsonObject ask = new JsonObject();
        ask.addProperty("friendId", 1005);
        ask.addProperty("content", "加个好友");
        assertEquals(0, Peer.post(server.getImUrl(), 1001, ZHANG, "ADD_FRIEND", ask).get("code").getAsInt());
        assertEquals(1001, me.await(AddFriendsRequest.class).getSourceId());
        NotifyInfo request = awaitNotify(NotifyInfo.NOTIFY_TYPE_FRIEND);
        assertEquals(0, answer(request, NotifyStatus.DISAGREE, "不认识"));
        // The server's frame to 1001 about the refusal. The leading long is skipped, and the int
        // after it must be the DISAGREE status value.
        Peer.Frame refused = zhang.await(0x0205);
        refused.readLong();
        assertEquals(NotifyStatus.DISAGREE.getValue(), refused.readInt());
        // Refusing must leave the two users not friends on the server, and the stored notify
        // marked DISAGREE.
        assertFalse(server.getState().areFriends(1001, 1005));
        assertEquals(NotifyStatus.DISAGREE,
                NotifyManager.instance().loadNotifyById(app, request.getNotifyId(), false).getNotifyStatus());

        JsonObject invite = new JsonObject();
        invite.addProperty("groupId", 5001);
        invite.addProperty("requestType", 1);
        JsonArray users = new JsonArray();
        users.add(1005);
        invite.add("users", users);
        assertEquals(0, Peer.post(server.getGroupUrl(), 1001, ZHANG, "ON_JOIN_GROUP", invite).get("code").getAsInt());
        // The requestType of 1 posted above comes back in the AddGroupMemberRequest the SDK
        // receives.
        assertEquals(1, me.await(AddGroupMemberRequest.class).getRequestType());
        // awaitNotify now looks for a group notify, so the friend notify stored earlier does not
        // count against its exactly-one rule.
        assertEquals(0, answer(awaitNotify(NotifyInfo.NOTIFY_TYPE_GROUP), NotifyStatus.AGREE, ""));
        assertTrue(server.getState().group(5001).isMember(1005));
        // After agreeing, the SDK also receives the server's notice naming 1005, and group 5001
        // must then appear in the SDK's stored group list for 1005.
        assertEquals(1005, me.await(AllowOrDisallowInvitedToGroupRequest.class).getUserId());
        Events.await("5001 among 1005's groups", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (GroupDbInfo g : GroupMemoryManager.instance().loadUserGroupList(app, 1005, true, 2)) {
                    if (g.getGroupId() == 5001) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void aMemberLeavingIsListedToTheManagerAsTheMembersOwnLeaving() throws Exception {
        login(1001, "111111");
        // Lets the writes queued after login finish before 1004's leaving is posted.
        ImHost.awaitIdle();
        JsonObject quit = new JsonObject();
        quit.addProperty("groupId", 5001);
        // 1004 posts its own leaving over HTTP with its hashed password. The SDK, logged in as
        // 1001, is expected to store a group notify naming 1004.
        assertEquals(0, Peer.post(server.getGroupUrl(), 1004, State.md5("444444"), "ON_QUIT_GROUP_BY_OWN", quit)
                .get("code").getAsInt());
        final NotifyInfo[] left = new NotifyInfo[1];
        Events.await("1004's leaving listed for 1001", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The loop keeps the last group notify whose friend id is 1004, and the wait
                // continues while there is none.
                for (NotifyInfo n : NotifyManager.instance().loadNotifyList(app, 1001, NotifyInfo.NOTIFY_TYPE_GROUP, false, false)) {
                    if (n.getFriendId() == 1004) {
                        left[0] = n;
                    }
                }
                return left[0] != null;
            }
        });
        // The stored type must be the one for a member leaving on their own,
        // DELETEGROUP_MEMBER_USER.
        assertEquals(NotifyType.DELETEGROUP_MEMBER_USER, left[0].getNotifyType());
    }
}
