/*
 * Robolectric tests that drive the group settings screen against the stub server, each one logging
 * in through AppHost and walking from the main screen into the first group's chat and then its
 * settings. The tests click views, then check both the screens and the server's State for group
 * 5001, such as membership, name, introduction, icon, shield flag and whether the group still
 * exists. AppHost.next hands over the activity a screen just started. AppHost.run lets time pass,
 * so that server replies, broadcasts and toasts arrive before the asserts read them. That is why a
 * wait follows nearly every click that reaches the server.
 */
package com.belritia.xxjcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.arrow.Peer;
import com.belritia.arrow.core.buf.db.MessageManager;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.utils.encrypt.MD5Util;
import com.belritia.im.kit.model.chat.ArrowChatBean;
import com.belritia.xxjcy.model.MainAct;
import com.belritia.xxjcy.model.IM.IMMainAct;
import com.belritia.xxjcy.model.IM.common.ChatGroupAct;
import com.belritia.xxjcy.model.IM.group.GroupEditIntroduceAct;
import com.belritia.xxjcy.model.IM.group.GroupEditNameAct;
import com.belritia.xxjcy.model.IM.group.GroupFinishOrEditInfoAct;
import com.belritia.xxjcy.model.IM.group.GroupMemberAct;
import com.belritia.xxjcy.model.IM.group.GroupSettingAct;
import com.belritia.xxjcy.model.IM.record.ChatRecordAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckTurnSendAct;
import com.belritia.xxjcy.model.settings.PersonSettingsInfoAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class GroupSettingsJobTest {

    /**
     * Runs after every test in this class and ends the app's process through AppHost.
     */
    @After
    public void endTheAppsProcess() throws Exception {
        AppHost.endProcess();
    }

    /** From the main screen through 即时通讯 and 我的群组 to the first group's chat, then its settings. */
    private static GroupSettingAct openSettings(String login, String password) {
        MainAct main = AppHost.loginToMain(login, password);
        main.findViewById(R.id.mainIMRela).performClick();
        IMMainAct im = (IMMainAct) AppHost.next(main);
        // Waits for the IM home to load before switching to the group tab and reading its list.
        AppHost.run(2000);
        im.findViewById(R.id.myGroupBtn).performClick();
        AppHost.run(2000);
        ListView groups = (ListView) im.findViewById(R.id.myGroupListView);
        // The first group is the row just after any header views, so its position equals the
        // header count; with one header the first group sits at position 1.
        int row = groups.getHeaderViewsCount();
        // performItemClick needs a row view, so the adapter builds one for that position.
        groups.performItemClick(groups.getAdapter().getView(row, null, groups), row, row);
        ChatGroupAct chat = (ChatGroupAct) AppHost.next(im);
        AppHost.run(2000);
        chat.findViewById(R.id.rightLinear).performClick();
        GroupSettingAct settings = (GroupSettingAct) AppHost.next(chat);
        // The longer wait lets the settings screen fill its fields before any test reads them.
        AppHost.run(3000);
        return settings;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds the row from the adapter rather than taking one of the list's children, and passes
     * the position as the id as well.
     */
    private static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Reads group 5001 afresh from the server's State on every call, so each assert sees the
     * latest change; once the group is dissolved this returns null.
     */
    private static State.Group group5001() {
        return AppHost.server().getState().group(5001);
    }

    /** The editor a form started for a result: typed into, saved, and its result handed back to the form. */
    private static void editAndReturn(Activity form, int textId, String text) {
        // Peeking leaves the intent queued for AppHost.next, while keeping the request so the
        // result can be paired with it.
        Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
        Activity editor = AppHost.next(form);
        ((TextView) editor.findViewById(textId)).setText(text);
        editor.findViewById(R.id.rightLinear).performClick();
        // Saving must close the editor; if the text is rejected the editor stays open and the
        // result would not be final.
        assertTrue(editor.isFinishing());
        // Robolectric does not carry a result back on its own, so the editor's code and data are
        // handed to the form's result handling here.
        shadowOf(form).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void managerSearchesTheMembersAndRemovesOneFromTheGroup() {
        // Login 13800000001 is the group's manager, so the exit row reads 解散群组; a plain member
        // sees 退出群组 instead.
        GroupSettingAct settings = openSettings("13800000001", "111111");
        assertEquals("办案一组", text(settings, R.id.nameTxt));
        assertEquals("5001", text(settings, R.id.groupIDTxt));
        assertEquals("办案一组工作群", text(settings, R.id.newTxt));
        assertEquals("解散群组", text(settings, R.id.exitTxt));

        settings.findViewById(R.id.groupMemberRela).performClick();
        GroupMemberAct members = (GroupMemberAct) AppHost.next(settings);
        ListView list = (ListView) members.findViewById(R.id.memberListView);
        // Four rows in all: catalog rows carry a heading such as 群主 or L, and user 1003's name
        // appears on row 2.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("群主", rowText(list, 0, R.id.itemCatalogTxt));
        assertEquals("L", rowText(list, 1, R.id.itemCatalogTxt));
        assertEquals("王强", rowText(list, 2, R.id.memberNameTxt));

        // Opening the search and typing the Latin "wang" narrows the list to the single matching
        // member.
        members.findViewById(R.id.search_Linear).performClick();
        ((TextView) members.findViewById(R.id.searchInput)).setText("wang");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("王强", rowText(list, 0, R.id.memberNameTxt));
        clickRow(list, 0);
        Intent person = shadowOf(members).getNextStartedActivity();
        assertEquals(PersonSettingsInfoAct.class.getName(), person.getComponent().getClassName());
        // chatId 1003 is the member the server later drops from group 5001.
        assertEquals(1003, person.getIntExtra("chatId", 0));
        members.findViewById(R.id.cancelTxt).performClick();
        // Cancelling the search restores the full list of four rows.
        assertEquals(4, list.getAdapter().getCount());

        // 编辑 → tick 王强 → 删除 → confirm
        members.findViewById(R.id.rightLinear).performClick();
        clickRow(list, 2);
        members.findViewById(R.id.rightLinear).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.dialogConfirmTxt).performClick();
        AppHost.run(2000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // A successful delete closes the member screen.
        assertTrue(members.isFinishing());
        // Only the ticked member 1003 is removed on the server, while member 1002 stays.
        assertFalse(group5001().isMember(1003));
        assertTrue(group5001().isMember(1002));
        // back in the settings, 群成员 no longer lists 王强
        settings.findViewById(R.id.groupMemberRela).performClick();
        // A freshly opened member screen now lists three rows.
        list = (ListView) AppHost.next(settings).findViewById(R.id.memberListView);
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void managerEditsNameIntroductionAndIconAndTheSettingsReadThemBack() throws Exception {
        GroupSettingAct settings = openSettings("13800000001", "111111");
        // Keeps the server's icon value so a change can be detected after saving.
        String oldIcon = group5001().groupIcon;
        settings.findViewById(R.id.editGroupRela).performClick();
        GroupFinishOrEditInfoAct form = (GroupFinishOrEditInfoAct) AppHost.next(settings);
        AppHost.run(2000);
        assertEquals("办案一组", text(form, R.id.groupNameTxt));

        form.findViewById(R.id.groupNameRela).performClick();
        // Built straight from the peeked intent rather than through AppHost.next, so that intent
        // stays queued and the later editAndReturn call still finds it.
        Activity nameEditor = Robolectric.buildActivity(GroupEditNameAct.class,
                shadowOf(form).peekNextStartedActivity()).setup().get();
        assertEquals("办案一组", text(nameEditor, R.id.groupNameEdit));
        ((TextView) nameEditor.findViewById(R.id.groupNameEdit)).setText("组");
        nameEditor.findViewById(R.id.rightLinear).performClick();
        assertEquals("群名称不能小于2个字", ShadowToast.getTextOfLatestToast());
        assertFalse(nameEditor.isFinishing());
        editAndReturn(form, R.id.groupNameEdit, "办案二组");
        form.findViewById(R.id.groupIntroduceLinear).performClick();
        // The introduction editor is started with the current introduction as its groupIntroduce
        // extra.
        Intent intro = shadowOf(form).peekNextStartedActivity();
        assertEquals(GroupEditIntroduceAct.class.getName(), intro.getComponent().getClassName());
        assertEquals("办案一组工作群", intro.getStringExtra("groupIntroduce"));
        editAndReturn(form, R.id.introduceEdit, "二组负责公诉案件");

        // the icon: 相册 → a picture the host hands back → the crop screen → 保存
        File picture = File.createTempFile("group-icon-1250", ".png");
        picture.deleteOnExit();
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", picture);
        form.findViewById(R.id.groupIconImage).performClick();
        // The 相册 row of the picture dialog starts an ACTION_PICK request for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.photoRela).performClick();
        Intent album = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Answering the pick with the file's URI makes the form start the crop screen for a
        // result.
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent cropRequest = shadowOf(form).peekNextStartedActivityForResult().intent;
        Activity crop = AppHost.next(form);
        crop.findViewById(R.id.save).performClick();
        // Polls in 100 ms steps, at most 30 times (about 3 s), until the crop screen has saved and
        // finished.
        for (int i = 0; i < 30 && !crop.isFinishing(); i++) {
            AppHost.run(100);
        }
        shadowOf(form).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // Submitting the form sends all three edits; the 4 s wait covers the upload and the reply.
        form.findViewById(R.id.rightLinear).performClick();
        AppHost.run(4000);
        assertEquals("修改群信息成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("办案二组", group5001().groupName);
        assertEquals("二组负责公诉案件", group5001().groupIntroduce);
        // The icon only has to differ from the old one, because its new value is chosen by the
        // server.
        assertNotEquals(oldIcon, group5001().groupIcon);
        // the settings screen reloads the group on the form's broadcast
        assertEquals("办案二组", text(settings, R.id.nameTxt));
        assertEquals("二组负责公诉案件", text(settings, R.id.newTxt));
    }

    /** 消息免打扰 as a settings screen opened anew shows it. */
    private static boolean shieldShownAfresh(GroupSettingAct settings) {
        // A new instance built from the same intent shows what is loaded anew, not the checkbox
        // state the old instance kept locally.
        GroupSettingAct again = Robolectric.buildActivity(GroupSettingAct.class, settings.getIntent()).setup().get();
        AppHost.run(1000);
        return ((CheckBox) again.findViewById(R.id.groupSettingNoNotifyBox)).isChecked();
    }

    @Test
    public void shieldIsStoredOnTheServerAndTheRowsOpenInviteAndRecords() throws Exception {
        // Login 13800000002 is the plain member 1002, so the exit row reads 退出群组.
        GroupSettingAct settings = openSettings("13800000002", "222222");
        assertEquals("退出群组", text(settings, R.id.exitTxt));
        CheckBox shield = (CheckBox) settings.findViewById(R.id.groupSettingNoNotifyBox);
        assertFalse(shield.isChecked());
        shield.performClick();
        AppHost.run(2000);
        assertTrue(shield.isChecked());
        // The server stores the shield per user and group: 1 for user 1002 in group 5001 after
        // switching it on, and 0 after switching it off.
        assertEquals(1, AppHost.server().getState().groupShield(1002, 5001));
        assertTrue(shieldShownAfresh(settings));
        shield.performClick();
        AppHost.run(2000);
        assertFalse(shield.isChecked());
        assertEquals(0, AppHost.server().getState().groupShield(1002, 5001));
        assertFalse(shieldShownAfresh(settings));

        settings.findViewById(R.id.inviteFriendRela).performClick();
        Intent invite = shadowOf(settings).getNextStartedActivity();
        assertEquals(CheckTurnSendAct.class.getName(), invite.getComponent().getClassName());
        // The invite screen is told the group through targetId and is put into invite mode with
        // invite_friend set to 1.
        assertEquals(5001, invite.getIntExtra("targetId", 0));
        assertEquals(1, invite.getIntExtra("invite_friend", 0));

        settings.findViewById(R.id.searchChatRela).performClick();
        Intent records = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChatRecordAct.class.getName(), records.getComponent().getClassName());
        ArrowChatBean bean = (ArrowChatBean) records.getSerializableExtra("arrow_chat_bean");
        assertEquals(5001, bean.getTargetId());
        assertEquals("办案一组", bean.getTargetName());

        // 王强 writes to the group; clearing the chat removes it from 李华's phone
        Peer wang = Peer.login("127.0.0.1", AppHost.server().getTcpPort(), 1003, MD5Util.getMD5Code("333333"));
        // Sends a raw 0x0403 frame to group 5001 with the text 开会, then waits for the 0x0404 frame
        // before letting the app receive the message.
        wang.send(0x0403, Peer.body().i64(1).i32(5001).i32(0).i32(0).s16(MessageFormat.TEXT.getValue()).str("开会")
                .i64(System.currentTimeMillis()));
        wang.await(0x0404);
        AppHost.run(2000);
        // The phone's local store holds exactly one message for user 1002 in group 5001 before the
        // clear.
        assertEquals(1, MessageManager.instance().LoadMessage(settings, 1002, 5001, "", 0, 20, true, true).size());
        settings.findViewById(R.id.cleanChatRelative).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogConfirmTxt).performClick();
        // The success toast appears right after confirming, before any wait.
        assertEquals(settings.getString(R.string.msg_clean_success), ShadowToast.getTextOfLatestToast());
        AppHost.run(1000);
        assertTrue(MessageManager.instance().LoadMessage(settings, 1002, 5001, "", 0, 20, true, true).isEmpty());
    }

    @Test
    public void memberQuitsAndTheGroupIsLeftOnTheServer() {
        GroupSettingAct settings = openSettings("13800000002", "222222");
        // For a member the exit row asks for confirmation in a dialog whose text is
        // exit_group_word.
        settings.findViewById(R.id.exitTxt).performClick();
        AppHost.run(2000);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.exit_group_word),
                ((TextView) confirm.findViewById(R.id.contentTxt)).getText().toString());
        confirm.findViewById(R.id.sureTxt).performClick();
        AppHost.run(2000);
        // After confirming, user 1002 is no longer a member on the server and the app returns to
        // the IM home.
        assertFalse(group5001().isMember(1002));
        assertEquals(IMMainAct.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void managerDissolvesTheGroupUnlessItIsAUnitGroup() {
        GroupSettingAct settings = openSettings("13800000001", "111111");
        // Marking group 5001 with kind 2 on the server makes the manager's dissolve request be
        // refused with a toast, and the group stays.
        AppHost.server().getState().app.groupKinds.put(5001, 2);
        settings.findViewById(R.id.exitTxt).performClick();
        AppHost.run(2000);
        assertEquals("单位群不可解散!", ShadowToast.getTextOfLatestToast());
        assertNotNull(group5001());

        // With the kind mark removed the same click asks for confirmation, and confirming deletes
        // the group, so group5001() returns null.
        AppHost.server().getState().app.groupKinds.remove(5001);
        settings.findViewById(R.id.exitTxt).performClick();
        AppHost.run(2000);
        ShadowDialog.getLatestDialog().findViewById(R.id.sureTxt).performClick();
        AppHost.run(2000);
        assertNull(group5001());
    }
}
