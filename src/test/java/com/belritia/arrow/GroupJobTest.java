/*
 * End-to-end test of a group's life cycle for user 1002, who uses the SDK, with 1003 as a raw TCP
 * peer. The test creates a group and invites 1003, who accepts over HTTP. It then exchanges
 * messages, searches, sets a member remark, reads and updates the info, and removes 1003. Last, it
 * shields and leaves seed group 5001. Each step is checked where it can be by the reply code, by
 * what the peer or the listener receives, by the server's state, and by the local store. The store
 * is polled through Events.await because the SDK writes it asynchronously.
 */
package com.belritia.arrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belritia.arrow.core.buf.db.GroupMemoryManager;
import com.belritia.arrow.core.buf.db.MessageManager;
import com.belritia.arrow.core.buf.db.NotifyManager;
import com.belritia.arrow.core.buf.db.SearchInfoManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;
import com.belritia.arrow.core.buf.db.bean.search.SearchRecordNumDbInfo;
import com.belritia.arrow.core.client.GroupOperator;
import com.belritia.arrow.core.client.MessageOperator;
import com.belritia.arrow.core.httprequest.request.group.CreateGroupRequest;
import com.belritia.arrow.core.httprequest.request.group.DeleteGroupMemberHttpRequest;
import com.belritia.arrow.core.httprequest.request.group.GetGroupInfoHttpRequest;
import com.belritia.arrow.core.httprequest.request.group.JoinGroupRequest;
import com.belritia.arrow.core.httprequest.request.group.QuitGroupRequest;
import com.belritia.arrow.core.httprequest.request.group.SetGroupMessageShieldRequest;
import com.belritia.arrow.core.httprequest.request.group.UpDateGroupInfoRequest;
import com.belritia.arrow.core.httprequest.result.BaseResBean;
import com.belritia.arrow.core.httprequest.result.GroupMemberInfoResult;
import com.belritia.arrow.core.httprequest.result.ResultOfCreateGroup;
import com.belritia.arrow.core.httprequest.result.ResultOfGetGroupMemberBean;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendGroupMessageResponse;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupRequest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class GroupJobTest extends StandIn {

    /**
     * Reads the group info as user 1002 through the SDK, fails unless the code is 0, and returns
     * the reply.
     */
    private ResultOfGetGroupMemberBean groupInfo(int groupId) {
        GetGroupInfoHttpRequest request = new GetGroupInfoHttpRequest(app);
        request.setAppId(ImHost.APP_ID);
        request.setCurrentUserId(1002);
        request.setGroupId(groupId);
        Reply<ResultOfGetGroupMemberBean> reply = new Reply<ResultOfGetGroupMemberBean>();
        GroupOperator.getGroupInfo(app, request, reply);
        assertEquals(0, reply.await().getCode());
        return reply.await();
    }

    /**
     * Polls the local store until the group's row has this name; a missing row counts as not yet.
     */
    private void awaitStoredName(final int groupId, final String name) {
        Events.await("group " + groupId + " stored as " + name, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                GroupDbInfo g = GroupMemoryManager.instance().loadGroupInfo(app, groupId);
                return g != null && name.equals(g.getGroupName());
            }
        });
    }

    /** Waits until the local store's members of the group (as GroupLoadManager reads them) match. */
    private void awaitStoredMembers(final int groupId, final List<Integer> expected) {
        Events.await("members of " + groupId + " stored as " + expected, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                List<Integer> ids = new ArrayList<Integer>();
                // The ids are sorted before comparing, so the expected list must be ascending and
                // store order does not matter.
                for (UserDbInfo u : GroupMemoryManager.instance().loadGroupMemberList(app, 1002, groupId)) {
                    ids.add(u.getUserId());
                }
                Collections.sort(ids);
                return ids.equals(expected);
            }
        });
    }

    /** Ids of the groups the app lists as 1002's own (ChatRelayGroupAct). */
    private List<Integer> myGroups() throws Exception {
        List<Integer> ids = new ArrayList<Integer>();
        // Kept in store order; the last check expects exactly the new group once 5001 has been
        // left.
        for (GroupDbInfo g : GroupMemoryManager.instance().loadUserGroupList(app, 1002, true, 2)) {
            ids.add(g.getGroupId());
        }
        return ids;
    }

    /**
     * Waits for the reply and returns its code; every check here expects 0.
     */
    private static int code(Reply<? extends BaseResBean> reply) {
        return reply.await().getCode();
    }

    @Test
    public void groupIsCreatedJoinedChattedEditedMemberRemovedShieldedAndLeft() throws Exception {
        // 1002 goes through the SDK and its store, while 1003 is only a TCP peer that reads frames
        // and posts HTTP calls itself.
        Events me = login(1002, "222222");
        Peer wang = Peer.login("127.0.0.1", server.getTcpPort(), 1003, State.md5("333333"));

        CreateGroupRequest create = new CreateGroupRequest(app);
        create.setCurrentUserId(1002);
        create.setAppId(ImHost.APP_ID);
        create.setGroupName("专案组");
        create.setGroupIcon("");
        Reply<ResultOfCreateGroup> created = new Reply<ResultOfCreateGroup>();
        GroupOperator.createGroup(app, create, created);
        assertEquals(0, code(created));
        // The id comes from the server, and every later step uses this g.
        int g = created.await().getGroupId();
        awaitStoredName(g, "专案组");

        // Invite 1003, who accepts; everybody in the group is told.
        JoinGroupRequest invite = new JoinGroupRequest(app);
        invite.setCurrentUserId(1002);
        invite.setGroupId(g);
        invite.setUsers(new ArrayList<Integer>(Arrays.asList(1003)));
        invite.setRequestType(1);
        invite.setContent("");
        Reply<BaseResBean> invited = new Reply<BaseResBean>();
        GroupOperator.joinGroup(app, invite, invited);
        assertEquals(0, code(invited));
        // The invitation frame as read: a skipped long, an int that must be 1, then the group id.
        Peer.Frame invitation = wang.await(0x0305);
        invitation.readLong();
        assertEquals(1, invitation.readInt());
        assertEquals(g, invitation.readInt());
        JsonObject accept = new JsonObject();
        accept.addProperty("groupId", g);
        accept.addProperty("status", 1);
        // 1003 answers with his own HTTP call and credentials, with status 1 in the body, and the
        // reply code must be 0.
        assertEquals(0, Peer.post(server.getGroupUrl(), 1003, State.md5("333333"), "ON_ALLOW_USER_INVITED_GROUP",
                accept).get("code").getAsInt());
        // 1002's listener then reports 1003 as the user, and the local store comes to list both as
        // members.
        assertEquals(1003, me.await(AllowOrDisallowInvitedToGroupRequest.class).getUserId());
        awaitStoredMembers(g, Arrays.asList(1002, 1003));

        // A group message each way.
        MessageOperator.sendGroupMessage(app, 1002, g, null, null, System.currentTimeMillis(), "开会", MessageFormat.TEXT);
        // Fields as read: a skipped long, the group id, a skipped int, sender 1002, a skipped
        // short, then the text.
        Peer.Frame message = wang.await(0x0403);
        message.readLong();
        assertEquals(g, message.readInt());
        message.readInt();
        assertEquals(1002, message.readInt());
        message.readShort();
        assertEquals("开会", message.str());
        assertEquals(0, me.await(SendGroupMessageResponse.class).getResult());
        // 1003 replies in the same field order: a long from nanoTime, the group id, two zero ints,
        // a short of 1, the text, and a trailing zero long.
        wang.send(0x0403, Peer.body().i64(System.nanoTime()).i32(g).i32(0).i32(0).s16(1).str("收到").i64(0));
        SendGroupMessageRequest in = me.await(SendGroupMessageRequest.class);
        assertEquals(1003, in.getSourceId());
        assertEquals(g, in.getGroupId());
        assertEquals("收到", in.getMessageContent());
        // A keyword search finds it under the group, not under its sender.
        final int group = g;
        // Each hit is asserted to target the group, so a hit under the sender fails at once; no
        // hits yet means keep polling.
        Events.await("the group's hit for 收到", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (SearchRecordNumDbInfo hit : SearchInfoManager.instance().searchAllMessageNum(app, 1002, "收到")) {
                    assertEquals(group, hit.getTargertId());
                    return true;
                }
                return false;
            }
        });

        // 1003 sets his remark in the group; his rows in the group chat carry it.
        JsonObject remark = new JsonObject();
        remark.addProperty("groupId", g);
        remark.addProperty("remarkName", "小王");
        assertEquals(0, Peer.post(server.getGroupUrl(), 1003, State.md5("333333"), "ON_UPDATE_GROUP_MEMBER_REMARK",
                remark).get("code").getAsInt());
        // Loads the group's chat with the group id as the target and the last flag true, and waits
        // for a row from 1003 that carries his remark.
        Events.await("1003's group remark on his row", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (ChatInfo c : MessageManager.instance().LoadMessageWithLastRecord(app, 1002, group, null,
                        System.currentTimeMillis() + 60000, -20, false, true)) {
                    if (c.getFriendId() == 1003 && "小王".equals(c.getRemarkName())) {
                        return true;
                    }
                }
                return false;
            }
        });

        // Group info read and updated.
        ResultOfGetGroupMemberBean info = groupInfo(g);
        List<Integer> members = new ArrayList<Integer>();
        for (GroupMemberInfoResult m : info.getMembers()) {
            members.add(m.getUserId());
        }
        // The members come back as 1002 then 1003, and 1002 is the only manager.
        assertEquals(Arrays.asList(1002, 1003), members);
        assertEquals(Arrays.asList(1002), info.getManagerIds());
        UpDateGroupInfoRequest update = new UpDateGroupInfoRequest(app);
        update.setCurrentUserId(1002);
        update.setGroupId(g);
        update.setGroupName("专案二组");
        update.setGroupIntroduce("第二阶段");
        Reply<BaseResBean> updated = new Reply<BaseResBean>();
        GroupOperator.updateGroupInfo(app, update, updated);
        assertEquals(0, code(updated));
        // The introduction is checked by a fresh read from the server, and the new name through
        // the local store.
        assertEquals("第二阶段", groupInfo(g).getGroupIntroduce());
        awaitStoredName(g, "专案二组");

        // 1003 removed by the owner.
        DeleteGroupMemberHttpRequest remove = new DeleteGroupMemberHttpRequest(app);
        remove.setCurrentUserId(1002);
        remove.setGroupId(g);
        remove.setUsers(new ArrayList<Integer>(Arrays.asList(1003)));
        Reply<BaseResBean> removed = new Reply<BaseResBean>();
        GroupOperator.deleGroupMember(app, remove, removed);
        assertEquals(0, code(removed));
        Peer.Frame gone = wang.await(0x0307);
        // Skips 20 bytes before the removed member's id.
        gone.skipBytes(20);
        assertEquals(1003, gone.readInt());
        // The server's state drops 1003 once the reply returns; the local store is polled below.
        assertFalse(server.getState().group(g).isMember(1003));
        awaitStoredMembers(g, Arrays.asList(1002));

        // Seed group 5001 (owner 1001): shield its messages, then leave it.
        SetGroupMessageShieldRequest shield = new SetGroupMessageShieldRequest(app);
        shield.setCurrentUserId(1002);
        // 5001 is not created here; per the comment above it is a seed group owned by 1001.
        shield.setGroupId(5001);
        shield.setIsShield(1);
        Reply<BaseResBean> shielded = new Reply<BaseResBean>();
        GroupOperator.setGroupMessageShield(app, shield, shielded);
        assertEquals(0, code(shielded));
        // The server records shield value 1 for 1002 and 5001; the local flag is then polled.
        assertEquals(1, server.getState().groupShield(1002, 5001));
        Events.await("5001 shielded locally", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return NotifyManager.instance().isShield(app, 5001, true);
            }
        });
        // 5001 must be listed before leaving, so the last check shows that leaving removes it.
        assertTrue(myGroups().contains(5001));
        QuitGroupRequest quit = new QuitGroupRequest(app);
        quit.setCurrentUserId(1002);
        quit.setGroupId(5001);
        Reply<BaseResBean> left = new Reply<BaseResBean>();
        GroupOperator.quitGroup(app, quit, left);
        assertEquals(0, code(left));
        // Leaving removes only 1002, and the owner 1001 stays a member.
        assertTrue(server.getState().group(5001).isMember(1001));
        assertFalse(server.getState().group(5001).isMember(1002));
        // Only the group created above is left in 1002's list.
        assertEquals(Arrays.asList(g), myGroups());
    }
}
