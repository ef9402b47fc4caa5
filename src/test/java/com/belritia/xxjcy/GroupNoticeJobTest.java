/*
 * Exercises group notices from both sides. Raw clients built with Peer post group requests
 * (create, invite, apply, accept, quit) to the stub server's group URL, and the app under test is
 * driven through 即时通讯 → 群组 → 群通知. Each test checks the notice rows, badges and toasts the app
 * shows, the pushes the other client receives over TCP, and membership in the server's State.
 * groupsTab and groupNotices must be called in that order, because the notices screen is opened
 * from the IM screen that groupsTab returns.
 */
package com.belritia.xxjcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.arrow.Peer;
import com.belritia.xxjcy.model.IM.IMMainAct;
import com.belritia.xxjcy.model.IM.group.notify.GroupNotifyAct;
import com.belritia.xxjcy.model.IM.group.notify.GroupNotifyDetailAct;
import com.belritia.xxjcy.model.MainAct;
import com.belritia.xxjcy.support.BadgeView.BGABadgeRadioButton;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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
public class GroupNoticeJobTest {

    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After
    public void endTheAppsProcess() throws Exception {
        AppHost.endProcess();
    }

    /** 李华's phone (a raw IM client) creates the group 专案组 and invites 王强 into it; returns its id. */
    private static int 李华InvitesWangIntoANewGroup() throws Exception {
        // Both posts go as user 1002 with that user's password hash. The groupId that the create
        // reply returns is reused in the invite. The invite must answer with code 0, or the helper
        // fails the test.
        String url = AppHost.server().getGroupUrl();
        JsonObject create = new JsonObject();
        create.addProperty("groupName", "专案组");
        create.addProperty("isDisGroup", 2);
        int g = Peer.post(url, 1002, State.md5("222222"), "ON_CREATE_GROUP", create).get("groupId").getAsInt();
        JsonObject invite = new JsonObject();
        invite.addProperty("groupId", g);
        JsonArray users = new JsonArray();
        users.add(1003);
        invite.add("users", users);
        invite.addProperty("requestType", 1);
        invite.addProperty("content", "");
        assertEquals(0, Peer.post(url, 1002, State.md5("222222"), "ON_JOIN_GROUP", invite).get("code").getAsInt());
        return g;
    }

    /** 即时通讯 → the 群组 tab. */
    private static IMMainAct groupsTab(MainAct main) {
        main.findViewById(R.id.mainIMRela).performClick();
        IMMainAct im = (IMMainAct) AppHost.next(main);
        AppHost.run(1000);
        im.findViewById(R.id.myGroupBtn).performClick();
        AppHost.run(1000);
        return im;
    }

    /** The 群组 tab's 群通知 row. */
    private static GroupNotifyAct groupNotices(IMMainAct im) {
        im.findViewById(R.id.myGroupNotifyLinear).performClick();
        GroupNotifyAct notices = (GroupNotifyAct) AppHost.next(im);
        AppHost.run(2000);
        return notices;
    }

    private static int rows(ListView list) {
        // Counts only data rows, leaving out header and footer views.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String text(Activity a, int id) {
        // Looks the id up from the window's decor view, so any view in the activity can be found.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void anInvitationIsNotifiedListedAgreedToOpenedAndDeleted() throws Exception {
        MainAct main = AppHost.loginToMain("13800000003", "333333");
        // The inviting user's TCP client is logged in before the invite, so it is connected when
        // the join push is sent.
        Peer li = Peer.login("127.0.0.1", AppHost.server().getTcpPort(), 1002, State.md5("222222"));
        int g = 李华InvitesWangIntoANewGroup();
        AppHost.run(3000);

        // the notice raises a notification; as the code routes it, a tap leads to the main screen
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("您收到了一条群通知", shadowOf(notice).getContentText().toString());
        // Firing the notification's PendingIntent leads to a new main screen, which then replaces
        // the old one for the rest of the test.
        notice.contentIntent.send();
        AppHost.run(500);
        main = (MainAct) AppHost.next(main);

        // 即时通讯 → 群组: the 群通知 row counts it, the tab has its badge
        IMMainAct im = groupsTab(main);
        assertEquals("1", text(im, R.id.myGroupNotifyNumTxt));
        assertTrue(((BGABadgeRadioButton) im.findViewById(R.id.myGroupBtn))
                .getBadgeViewHelper().isShowBadge());
        GroupNotifyAct notices = groupNotices(im);
        // Opening 群通知 clears both the row count and the tab badge.
        assertEquals(View.GONE, im.findViewById(R.id.myGroupNotifyNumTxt).getVisibility());
        assertFalse(((BGABadgeRadioButton) im.findViewById(R.id.myGroupBtn)).getBadgeViewHelper().isShowBadge());

        ListView list = (ListView) notices.findViewById(R.id.xlv);
        assertEquals(1, rows(list));
        // Adapter position 1 is read as the one notice row.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("群名称：专案组", text(row, R.id.nameTxt));
        assertEquals("李华", text(row, R.id.text1));
        assertEquals("邀请你加入该群", text(row, R.id.actionTxt));
        assertEquals("同意", text(row, R.id.agreeBtn));

        row.findViewById(R.id.agreeBtn).performClick();
        // 李华 is told that 王强 joined
        Peer.Frame joined = li.await(0x0311);
        joined.readLong();
        assertEquals(g, joined.readInt());
        assertEquals(1003, joined.readInt());
        AppHost.run(2000);
        assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("已同意", text(row, R.id.agreeBtn));
        assertFalse(row.findViewById(R.id.agreeBtn).isEnabled());
        assertTrue(AppHost.server().getState().group(g).isMember(1003));
        // the new group is among 王强's groups
        ListView groups = (ListView) im.findViewById(R.id.myGroupListView);
        // The IM list now has three adapter entries, with the new group at position 2.
        assertEquals(3, groups.getAdapter().getCount());
        assertEquals("专案组", text(groups.getAdapter().getView(2, null, groups), R.id.groupNameTxt));

        list.performItemClick(row, 1, 1);
        GroupNotifyDetailAct detail = (GroupNotifyDetailAct) AppHost.next(notices);
        AppHost.run(1000);
        assertEquals("群名称：专案组", text(detail, R.id.groupNotifyDetailGroupNameTxt));
        assertEquals("已同意", text(detail, R.id.groupNotifyDetailStatusTxt));

        // A long press opens a dialog, and its single option deletes the notice. That leaves no
        // rows and shows the no-data text.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.singleTxt).performClick();
        AppHost.run(500);
        assertEquals(0, rows(list));
        assertEquals("您还没有通知哦！", text(notices, R.id.noDataTxt));

        // closed, the screen leaves no receiver registered
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        Robolectric.buildActivity(GroupNotifyAct.class).setup().pause().stop().destroy();
        assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void anApplicationReachesTheManagerWhoLetsTheApplicantIn() throws Exception {
        MainAct main = AppHost.loginToMain("13800000001", "111111");
        Peer chen = Peer.login("127.0.0.1", AppHost.server().getTcpPort(), 1005, State.md5("555555"));
        JsonObject apply = new JsonObject();
        // requestType 2 marks an application by the sender, user 1005. requestType 1, used by the
        // invite helper, marks an invitation. The application goes to group 5001, whose manager is
        // the user who logs in with 111111.
        apply.addProperty("groupId", 5001);
        apply.addProperty("requestType", 2);
        apply.addProperty("content", "我是办公室的陈刚");
        assertEquals(0, Peer.post(AppHost.server().getGroupUrl(), 1005, State.md5("555555"), "ON_JOIN_GROUP", apply)
                .get("code").getAsInt());
        AppHost.run(3000);

        GroupNotifyAct notices = groupNotices(groupsTab(main));
        ListView list = (ListView) notices.findViewById(R.id.xlv);
        assertEquals(1, rows(list));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("陈刚", text(row, R.id.nameTxt));
        assertEquals("群名称：办案一组", text(row, R.id.text2));
        assertEquals("申请加入该群", text(row, R.id.actionTxt));
        assertEquals("我是办公室的陈刚", text(row, R.id.desTxt));

        row.findViewById(R.id.agreeBtn).performClick();
        // The applicant's own connection gets the frame, which carries group 5001 and the
        // applicant's id 1005.
        Peer.Frame joined = chen.await(0x0313);
        joined.readLong();
        assertEquals(5001, joined.readInt());
        assertEquals(1005, joined.readInt());
        AppHost.run(2000);
        assertEquals("已同意", text(row, R.id.agreeBtn));
        assertTrue(AppHost.server().getState().group(5001).isMember(1005));
    }

    @Test
    public void theOwnerOfAGroupMadeInTheAppIsToldOfAMemberJoiningAndQuitting() throws Exception {
        IMMainAct im = groupsTab(AppHost.loginToMain("13800000002", "222222"));
        im.findViewById(R.id.rightTitleLinear).performClick();
        Activity name = AppHost.next(im);
        ((TextView) name.findViewById(R.id.groupNameEdit)).setText("反贪协作组");
        name.findViewById(R.id.rightLinear).performClick();
        AppHost.run(2000);
        JsonObject g = new JsonObject();
        // The new group's id is read from the success screen's number text.
        g.addProperty("groupId", Integer.parseInt(text(AppHost.next(name), R.id.groupNumTxt)));
        g.add("users", new JsonArray());
        g.getAsJsonArray("users").add(1003);
        g.addProperty("requestType", 1);
        String url = AppHost.server().getGroupUrl();
        Peer.post(url, 1002, State.md5("222222"), "ON_JOIN_GROUP", g);
        // The same JsonObject is reused. addProperty replaces status, so the accept carries status
        // 1, and the quit and the refusal carry the users list and the last status along with it.
        g.addProperty("status", 1);
        Peer.post(url, 1003, State.md5("333333"), "ON_ALLOW_USER_INVITED_GROUP", g);
        AppHost.run(2000);
        ListView list = (ListView) groupNotices(im).findViewById(R.id.xlv);
        assertEquals(1, rows(list));
        assertEquals("已同意加入该群", text(list.getAdapter().getView(1, null, list), R.id.actionTxt));
        // the group's one notice row then tells of his quitting
        Peer.post(url, 1003, State.md5("333333"), "ON_QUIT_GROUP_BY_OWN", g);
        AppHost.run(2000);
        // The group's single notice row is updated in place rather than joined by a second row.
        assertEquals("已经退出该群", text(list.getAdapter().getView(1, null, list), R.id.actionTxt));
        // 张明, invited next, refuses
        g.getAsJsonArray("users").set(0, new JsonPrimitive(1001));
        Peer.post(url, 1002, State.md5("222222"), "ON_JOIN_GROUP", g);
        g.addProperty("status", 2);
        Peer.post(url, 1001, State.md5("111111"), "ON_ALLOW_USER_INVITED_GROUP", g);
        AppHost.run(2000);
        assertEquals("已拒绝加入该群", text(list.getAdapter().getView(1, null, list), R.id.actionTxt));
    }

    @Test
    public void agreeingToAnInvitationIntoAGroupDissolvedMeanwhileFails() throws Exception {
        MainAct main = AppHost.loginToMain("13800000003", "333333");
        int g = 李华InvitesWangIntoANewGroup();
        AppHost.run(3000);
        JsonObject dissolve = new JsonObject();
        dissolve.addProperty("groupId", g);
        // The owner posts a quit that carries only the group id, and it must return code 0. The
        // invitation is still listed, but agreeing to it fails.
        assertEquals(0, Peer.post(AppHost.server().getGroupUrl(), 1002, State.md5("222222"), "ON_QUIT_GROUP_BY_OWN",
                dissolve).get("code").getAsInt());

        GroupNotifyAct notices = groupNotices(groupsTab(main));
        ListView list = (ListView) notices.findViewById(R.id.xlv);
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.agreeBtn).performClick();
        AppHost.run(2000);
        assertEquals("操作失败!", ShadowToast.getTextOfLatestToast());
        assertEquals("同意", text(row, R.id.agreeBtn));
        // After the failure, the button keeps its 同意 text and stays enabled, so the user can try
        // again.
        assertTrue(row.findViewById(R.id.agreeBtn).isEnabled());
    }
}
