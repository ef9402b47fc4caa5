/*
 * Tests group creation from the IM screen of the user with id 1003 (password 333333). Each test
 * runs through the name screen into the success screen, and checks both the intents that screen
 * starts and the group the stub server stores. openCreate hands back two screens: the name screen
 * as its return value, and the IM main screen through a one-slot array, so a test can go back to
 * the IM group list later. The second test feeds names that fail the length rule and checks that
 * no group and no next screen appear.
 */
package com.belritia.xxjcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.im.kit.model.chat.ArrowChatBean;
import com.belritia.xxjcy.model.MainAct;
import com.belritia.xxjcy.model.IM.IMMainAct;
import com.belritia.xxjcy.model.IM.common.ChatGroupAct;
import com.belritia.xxjcy.model.IM.group.GroupCreateSuccessAct;
import com.belritia.xxjcy.model.IM.group.GroupEditNameAct;
import com.belritia.xxjcy.model.IM.group.GroupFinishOrEditInfoAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckTurnSendAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class GroupCreateJobTest {

    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After
    public void endTheAppsProcess() throws Exception {
        AppHost.endProcess();
    }

    /** 即时通讯 → 我的群组 → the right button: the name screen of a new group. */
    private static GroupEditNameAct openCreate(IMMainAct[] im) {
        MainAct main = AppHost.loginToMain("13800000003", "333333");
        main.findViewById(R.id.mainIMRela).performClick();
        im[0] = (IMMainAct) AppHost.next(main);
        AppHost.run(2000);
        im[0].findViewById(R.id.myGroupBtn).performClick();
        AppHost.run(1000);
        im[0].findViewById(R.id.rightTitleLinear).performClick();
        // The peek leaves the intent queued. Only its groupacttype extra, 1 for create, is checked
        // here.
        Intent create = shadowOf(im[0]).peekNextStartedActivity();
        assertEquals(1, create.getIntExtra("groupacttype", 0));
        GroupEditNameAct name = (GroupEditNameAct) AppHost.next(im[0]);
        assertEquals("填写群名称", ((TextView) name.findViewById(R.id.actTitle)).getText().toString());
        return name;
    }

    /**
     * Scans every group in the server's state and returns the first with exactly this name, or
     * null when none matches.
     */
    private static State.Group groupNamed(String name) {
        for (State.Group g : AppHost.server().getState().groups.values()) {
            if (g.groupName.equals(name)) {
                return g;
            }
        }
        return null;
    }

    /**
     * Sets the name field, taps confirm, and gives the request 2000 ms to reach the server.
     */
    private static void type(Activity name, String text) {
        ((TextView) name.findViewById(R.id.groupNameEdit)).setText(text);
        name.findViewById(R.id.rightLinear).performClick();
        AppHost.run(2000);
    }

    @Test
    public void aNamedGroupIsCreatedShownInMyGroupsAndItsChatOpens() {
        IMMainAct[] im = new IMMainAct[1];
        GroupEditNameAct name = openCreate(im);
        type(name, "公诉科小组");
        State.Group created = groupNamed("公诉科小组");
        // The creator becomes the group's manager and a member. 1003 is the id of the user who
        // logs in with 333333.
        assertEquals(1003, created.managerId);
        assertTrue(created.isMember(1003));

        GroupCreateSuccessAct success = (GroupCreateSuccessAct) AppHost.next(name);
        assertTrue(name.isFinishing());
        assertEquals("公诉科小组", ((TextView) success.findViewById(R.id.groupNameTxt)).getText().toString());
        // The group number shown on the success screen is the server's groupId as decimal text.
        assertEquals(String.valueOf(created.groupId),
                ((TextView) success.findViewById(R.id.groupNumTxt)).getText().toString());

        success.findViewById(R.id.finishGroupInfoRela).performClick();
        Intent finish = shadowOf(success).getNextStartedActivity();
        assertEquals(GroupFinishOrEditInfoAct.class.getName(), finish.getComponent().getClassName());
        // The finish-info screen gets groupacttype 2, while the create screen got 1. Both it and
        // the invite screen get the new groupId as targetId.
        assertEquals(2, finish.getIntExtra("groupacttype", 0));
        assertEquals(created.groupId, finish.getIntExtra("targetId", 0));
        success.findViewById(R.id.inviteFriendRela).performClick();
        Intent invite = shadowOf(success).getNextStartedActivity();
        assertEquals(CheckTurnSendAct.class.getName(), invite.getComponent().getClassName());
        assertEquals(created.groupId, invite.getIntExtra("targetId", 0));
        assertEquals(1, invite.getIntExtra("invite_friend", 0));

        success.findViewById(R.id.finishTxtTxt).performClick();
        Intent chat = shadowOf(success).getNextStartedActivity();
        assertEquals(ChatGroupAct.class.getName(), chat.getComponent().getClassName());
        // The group chat screen receives an ArrowChatBean whose target is the new group. Starting
        // it also finishes the success screen.
        assertEquals(created.groupId, ((ArrowChatBean) chat.getSerializableExtra("arrow_chat_bean")).getTargetId());
        assertTrue(success.isFinishing());

        AppHost.run(3000);
        ListView groups = (ListView) im[0].findViewById(R.id.myGroupListView);
        boolean listed = false;
        // Counting starts after the header rows, so only group rows are read. Any row with the
        // name sets listed, through the |= operator.
        for (int i = groups.getHeaderViewsCount(); i < groups.getAdapter().getCount(); i++) {
            View row = groups.getAdapter().getView(i, null, groups);
            listed |= "公诉科小组".equals(((TextView) row.findViewById(R.id.groupNameTxt)).getText().toString());
        }
        assertTrue(listed);
    }

    @Test
    public void aNameOutsideTwoToTenCharactersIsRefused() {
        GroupEditNameAct name = openCreate(new IMMainAct[1]);
        // An empty name gets its own toast. A name of 1 character or of 11 characters
        // (公诉科第一办案小组一组) gets the 2-to-10 toast.
        type(name, "");
        assertEquals("群名称不能为空", ShadowToast.getTextOfLatestToast());
        type(name, "组");
        assertEquals("请输入2到10个字!", ShadowToast.getTextOfLatestToast());
        type(name, "公诉科第一办案小组一组");
        assertEquals("请输入2到10个字!", ShadowToast.getTextOfLatestToast());
        assertNull(groupNamed("组"));
        assertNull(groupNamed("公诉科第一办案小组一组"));
        // Only the one group the state already held is left, so none of the refused names reached
        // the server.
        assertEquals(1, AppHost.server().getState().groups.size());
        // Nothing was started, so the name screen never moved on.
        assertNull(shadowOf(name).getNextStartedActivity());
    }
}
