/*
 * Robolectric tests of the user-management screens, driven as the unit manager 13800000001 against
 * the stub server. userManage opens the member tree; openMember finds a member's row by nickname
 * and opens that member's screen. From there the tests reset passwords, stop or restart accounts,
 * report or release a terminal, change authority and edit or create users. Each test checks the
 * server's State, what a fresh login on another device gets, and, through a raw IM session from
 * online, the notice the server pushes. Sub-screen results are passed back by hand with
 * receiveResult before the parent saves.
 */
package com.belritia.xxjcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.arrow.Peer;
import com.belritia.arrow.utils.encrypt.MD5Util;
import com.belritia.xxjcy.model.CloundCommunication.PersonBean;
import com.belritia.xxjcy.model.MainAct;
import com.belritia.xxjcy.model.settings.SettingsModifyPwdAct;
import com.belritia.xxjcy.model.usermanage.content.UserManageContentAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class UserManageJobTest {

    /**
     * JUnit runs this after every test, so each test starts only after AppHost.endProcess has run
     * for the one before it.
     */
    @After
    public void endTheAppsProcess() throws Exception {
        AppHost.endProcess();
    }

    /**
     * Reads a user's current record from the stub server's State by login name, so checks see what
     * the app's requests changed.
     */
    private static State.User user(String login) {
        return AppHost.server().getState().userByLoginName(login);
    }

    /** 张明, the user manager, opens 用户管理 from the main screen. */
    private static Activity userManage() {
        // The manager opens user management from the main screen; the 3000 ms wait lets the member
        // tree load before it is read.
        MainAct main = AppHost.loginToMain("13800000001", "111111");
        main.findViewById(R.id.mainUserManageRela).performClick();
        Activity manage = AppHost.next(main);
        AppHost.run(3000);
        return manage;
    }

    /** The names in the member tree, in its order (units and departments as they are, members by nickname). */
    private static String tree(Activity manage) {
        // Rows without a member bean are the unit and department headings and are written with
        // their content text; member rows use the nickname. The names are joined by single spaces
        // and the trailing space is trimmed, giving strings such as "市人民检察院 侦查监督科 李华".
        ListView lv = (ListView) manage.findViewById(R.id.listView);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            PersonBean p = (PersonBean) lv.getAdapter().getItem(i);
            sb.append(p.getBean() == null ? p.getContentText() : p.getBean().getNickname()).append(' ');
        }
        return sb.toString().trim();
    }

    /** Taps a member's row in the tree and opens the member's screen. */
    private static Activity openMember(Activity manage, String nickname) {
        // Taps the first row whose member nickname matches and waits 2000 ms on the member's
        // screen. When nothing matches, the AssertionError shows the whole tree to make the
        // failure readable.
        ListView lv = (ListView) manage.findViewById(R.id.listView);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            PersonBean p = (PersonBean) lv.getAdapter().getItem(i);
            if (p.getBean() != null && nickname.equals(p.getBean().getNickname())) {
                shadowOf(lv).performItemClick(i);
                Activity content = AppHost.next(manage);
                AppHost.run(2000);
                return content;
            }
        }
        throw new AssertionError(nickname + " not in " + tree(manage));
    }

    /** Another phone: the login screen with the given name and password. */
    private static Activity loginOnAnotherPhone(String login, String password) {
        // AppHost.device() is called before typing the login, so the attempt is made as a separate
        // phone from the one already in use.
        AppHost.device();
        return AppHost.typeAndLogin(login, password);
    }

    @Test
    public void memberTreeByUnitAndDepartmentWithThePickerLeadsToAMember() {
        Activity manage = userManage();
        assertEquals("市人民检察院 办公室 张明 陈刚 侦查监督科 李华", tree(manage));

        manage.findViewById(R.id.chooseTxt).performClick();
        ListView picker = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.selectListView);
        // The picker lists 3 entries, and position 2 filters the tree down to that one department.
        assertEquals(3, picker.getAdapter().getCount()); // 全部, 办公室, 侦查监督科
        shadowOf(picker).performItemClick(2);
        AppHost.run(2000);
        assertEquals("侦查监督科", ((TextView) manage.findViewById(R.id.chooseContentTxt)).getText().toString());
        assertEquals("市人民检察院 侦查监督科 李华", tree(manage));

        // The member screen shows the name, department and work title of the member opened from
        // the filtered tree.
        Activity content = openMember(manage, "李华");
        assertTrue(content instanceof UserManageContentAct);
        assertEquals("李华", ((TextView) content.findViewById(R.id.nameTxt)).getText().toString());
        assertEquals("侦查监督科", ((TextView) content.findViewById(R.id.departmentTxt)).getText().toString());
        assertEquals("检察官", ((TextView) content.findViewById(R.id.workTxt)).getText().toString());
    }

    /** The user's IM session, online elsewhere. */
    private static Peer online(int imId, String password) throws Exception {
        // Logs in an IM session for the given IM id directly on the stub server's TCP port on
        // loopback, sending the MD5 of the password, so pushes to that member can be awaited.
        return Peer.login("127.0.0.1", AppHost.server().getTcpPort(), imId, MD5Util.getMD5Code(password));
    }

    /** The notice type of the next custom push (0x0601) the session gets. */
    private static int noticeOf(Peer session) throws Exception {
        // Waits for the next 0x0601 frame, skips its leading long and two ints, and returns the
        // short that follows as the notice type.
        Peer.Frame f = session.await(0x0601);
        f.readLong();
        f.readInt();
        f.readInt();
        return f.readShort();
    }

    @Test
    public void resetPasswordIsTheOneTheUserLogsInWith() throws Exception {
        Activity content = openMember(userManage(), "李华");
        // The member's session is opened before the reset so that the resulting push can be
        // awaited.
        Peer lihua = online(1002, "222222");
        content.findViewById(R.id.resetTxt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sureTxt).performClick();
        AppHost.run(2000);
        // A reset marks the account as first-login, and a login with 123456 is then sent straight
        // to the change-password screen.
        assertTrue(user("13800000002").firstLogin);
        assertEquals(0x5004, noticeOf(lihua)); // pushed out

        Activity login = loginOnAnotherPhone("13800000002", "123456");
        assertTrue(AppHost.next(login) instanceof SettingsModifyPwdAct);
    }

    @Test
    public void temporarilyStoppedUserCannotLogInUntilRestarted() throws Exception {
        Activity content = openMember(userManage(), "李华");
        Peer lihua = online(1002, "222222");
        // Choosing the temporary stop and saving closes the stop screen and sets the server state
        // to 2.
        content.findViewById(R.id.outageTxt).performClick();
        Activity outage = AppHost.next(content);
        outage.findViewById(R.id.tempTxt).performClick();
        outage.findViewById(R.id.rightLinear).performClick();
        AppHost.run(2000);
        assertTrue(outage.isFinishing());
        assertEquals(2, user("13800000002").state);
        assertEquals(0x5002, noticeOf(lihua)); // the stop notice
        // While stopped, the member screen shows a restart button, and a login from another phone
        // gets the temporary-stop toast.
        TextView restart = (TextView) content.findViewById(R.id.restartTxt);
        assertEquals(View.VISIBLE, restart.getVisibility());

        loginOnAnotherPhone("13800000002", "222222");
        assertEquals("该账户已被临时停用,无法登录", ShadowToast.getTextOfLatestToast());

        restart.performClick();
        // Restarting is confirmed in a dialog; state returns to 1, the stop button shows again and
        // the member can log in to MainAct.
        ShadowDialog.getLatestDialog().findViewById(R.id.restartUserSureTxt).performClick();
        AppHost.run(2000);
        assertEquals(1, user("13800000002").state);
        assertEquals(View.VISIBLE, content.findViewById(R.id.outageTxt).getVisibility());
        assertEquals(MainAct.class, AppHost.loginToMain("13800000002", "222222").getClass());
    }

    @Test
    public void permanentStopClosesTheMembersScreenAndRefusesTheLogin() {
        Activity content = openMember(userManage(), "陈刚");
        content.findViewById(R.id.outageTxt).performClick();
        Activity outage = AppHost.next(content);
        // A permanent stop finishes the member's screen itself, not just the stop screen, and a
        // later login is refused with the permanent-stop toast.
        outage.findViewById(R.id.foreverTxt).performClick();
        outage.findViewById(R.id.rightLinear).performClick();
        AppHost.run(2000);
        assertTrue(content.isFinishing());
        loginOnAnotherPhone("13800000005", "555555");
        assertEquals("该账户已被永久停用,无法登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportedTerminalRefusesTheLoginUntilReleased() {
        // Logging in as 13800000002 first binds a phone to that account, so there is a terminal to
        // report.
        AppHost.loginToMain("13800000002", "222222"); // 李华's phone is bound
        Activity content = openMember(userManage(), "李华");
        content.findViewById(R.id.userStateRelative).performClick();
        Activity terminal = AppHost.next(content);
        terminal.findViewById(R.id.terminalReportLinear).performClick();
        terminal.findViewById(R.id.rightLinear).performClick();
        AppHost.run(2000);
        // The terminal screen's result is passed back by hand so the member screen updates its
        // state text to the reported label.
        shadowOf(content).receiveResult(terminal.getIntent(), shadowOf(terminal).getResultCode(),
                shadowOf(terminal).getResultIntent());
        assertEquals(content.getString(R.string.reported_userManage),
                ((TextView) content.findViewById(R.id.userStateTxt)).getText().toString());
        // Reporting sets state 4 and logins are refused; releasing sets state 1 again.
        assertEquals(4, user("13800000002").state);
        loginOnAnotherPhone("13800000002", "222222");
        assertEquals("该账户已被挂失", ShadowToast.getTextOfLatestToast());

        content.findViewById(R.id.userStateRelative).performClick();
        terminal = AppHost.next(content);
        terminal.findViewById(R.id.releaseReportLinear).performClick();
        terminal.findViewById(R.id.rightLinear).performClick();
        AppHost.run(2000);
        assertEquals(1, user("13800000002").state);
        // the lost phone's binding is gone: a new phone may bind
        assertEquals(MainAct.class, AppHost.loginToMain("13800000002", "222222").getClass());
    }

    @Test
    public void authorityChangeAndTheExistingManagerMistake() {
        Activity content = openMember(userManage(), "陈刚");
        content.findViewById(R.id.authorityTxt).performClick();
        Activity authority = AppHost.next(content);
        // 李华 is already the unit's manager
        authority.findViewById(R.id.companyTxt).performClick();
        authority.findViewById(R.id.rightLinear).performClick();
        AppHost.run(2000);
        assertEquals("已经存在此检务管理员", ShadowToast.getTextOfLatestToast());
        assertEquals(5, user("13800000005").isManager);

        // Department manager authority is accepted on the same screen: isManager becomes 4 and the
        // screen finishes.
        authority.findViewById(R.id.departTxt).performClick();
        authority.findViewById(R.id.rightLinear).performClick();
        AppHost.run(2000);
        assertEquals(4, user("13800000005").isManager);
        assertTrue(authority.isFinishing());
    }

    @Test
    public void managerEditsAMembersProfile() {
        Activity manage = userManage();
        Activity content = openMember(manage, "李华");
        content.findViewById(R.id.editTxt).performClick();
        Activity edit = AppHost.next(content);
        AppHost.run(2000);
        // A manager editing a member sees the weight row, which is absent from plain users' forms.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.weightRow).getVisibility());
        edit.findViewById(R.id.workRow).performClick();
        Activity work = AppHost.next(edit);
        ((TextView) work.findViewById(R.id.nameInput)).setText("检察官助理");
        work.findViewById(R.id.rightLinear).performClick();
        shadowOf(edit).receiveResult(work.getIntent(), shadowOf(work).getResultCode(), shadowOf(work).getResultIntent());
        ((TextView) edit.findViewById(R.id.weightInput)).setText("");
        edit.findViewById(R.id.rightLinear).performClick();
        assertEquals("请填写排序等级！", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.weightInput)).setText("5");
        edit.findViewById(R.id.rightLinear).performClick();
        AppHost.run(3000);
        // After saving, both the server and the member screen hold the new work title, and the
        // weight is stored as level 5.
        assertEquals("检察官助理", user("13800000002").work);
        assertEquals(5, user("13800000002").level);
        assertEquals("检察官助理", ((TextView) content.findViewById(R.id.workTxt)).getText().toString());
        // the list reloads twice (the edit's push and its own): no 网络异常！, the members stay
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("市人民检察院 办公室 张明 陈刚 侦查监督科 李华", tree(manage));
    }

    private static void returnResult(Activity caller, Activity sub) {
        shadowOf(caller).receiveResult(sub.getIntent(), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
    }

    /** Taps a row that opens the one-text screen, types and saves. */
    private static void type(Activity caller, int row, String text) {
        // Opens the single-text sub-screen through the given row, types the text, saves and passes
        // the result back to the caller.
        caller.findViewById(row).performClick();
        Activity sub = AppHost.next(caller);
        ((TextView) sub.findViewById(R.id.nameInput)).setText(text);
        sub.findViewById(R.id.rightLinear).performClick();
        returnResult(caller, sub);
    }

    /** Taps a row that opens the choice list, ticks the entry at position and saves. */
    private static void choose(Activity caller, int row, int position) {
        // The entry's row is built through the adapter's getView with no recycled view, and its
        // checkedRela is clicked to tick that position before saving.
        caller.findViewById(row).performClick();
        Activity sub = AppHost.next(caller);
        ListView lv = (ListView) sub.findViewById(R.id.listView);
        lv.getAdapter().getView(position, null, lv).findViewById(R.id.checkedRela).performClick();
        sub.findViewById(R.id.rightLinear).performClick();
        returnResult(caller, sub);
    }

    private static Activity createScreen(Activity manage) {
        // Opens the create-user screen from user management and waits 2000 ms for it to load.
        manage.findViewById(R.id.createTxt).performClick();
        Activity create = AppHost.next(manage);
        AppHost.run(2000);
        return create;
    }

    private static void fillNewUser(Activity create, String login) {
        // The login name is also typed as the first mobile, and the form is saved only by the
        // caller. The choices made here show up on the server as isManager 5 and departmentId 2
        // for position 1.
        type(create, R.id.usernameRela, login);
        type(create, R.id.nameRela, "周明远");
        type(create, R.id.nicknameRela, "小周");
        create.findViewById(R.id.genderRela).performClick();
        Activity gender = AppHost.next(create);
        gender.findViewById(R.id.maleTxt).performClick();
        returnResult(create, gender);
        type(create, R.id.workRela, "书记员");
        choose(create, R.id.managerRela, 2); // 普通用户
        choose(create, R.id.unitRela, 0);
        choose(create, R.id.departmentRela, 1); // 侦查监督科
        ((TextView) create.findViewById(R.id.mobileInputOne)).setText(login);
        ((TextView) create.findViewById(R.id.weightInput)).setText("3");
    }

    @Test
    public void createdUserCanLogIn() {
        Activity manage = userManage();
        Activity create = createScreen(manage);
        // 13800001401 is a login the server does not hold yet, so the save can succeed.
        fillNewUser(create, "13800001401");
        create.findViewById(R.id.rightLinear).performClick();
        AppHost.run(3000);
        assertTrue(create.isFinishing());
        assertEquals("创建成功！", ShadowToast.getTextOfLatestToast());
        // The new user appears at the end of the reloaded tree under its nickname.
        assertEquals("市人民检察院 办公室 张明 陈刚 侦查监督科 李华 小周", tree(manage));
        State.User made = user("13800001401");
        assertNotNull(made);
        assertEquals("周明远", made.realName);
        assertEquals(2, made.departmentId);
        assertEquals(5, made.isManager);
        // An icon is stored although none was picked on the form.
        assertFalse(made.icon.isEmpty());

        // The new account logs in with 123456 and, as a first login, is sent to the
        // change-password screen.
        Activity login = loginOnAnotherPhone("13800001401", "123456");
        assertTrue(AppHost.next(login) instanceof SettingsModifyPwdAct);
    }

    @Test
    public void createMistakesMissingFieldsAndAnExistingLoginName() {
        Activity create = createScreen(userManage());
        // An empty form is refused right away with the missing login name toast.
        create.findViewById(R.id.rightLinear).performClick();
        assertEquals("请输入登录名！", ShadowToast.getTextOfLatestToast());
        fillNewUser(create, "13800000002");
        ((TextView) create.findViewById(R.id.mobileInputOne)).setText("13900001401");
        create.findViewById(R.id.rightLinear).performClick();
        assertEquals("手机号一定要包含登录号！", ShadowToast.getTextOfLatestToast());

        ((TextView) create.findViewById(R.id.mobileInputOne)).setText("13800000002");
        // With the mobile corrected, only the server can refuse: the login already exists, the
        // screen stays open and the existing user's real name is untouched.
        create.findViewById(R.id.rightLinear).performClick();
        AppHost.run(3000);
        assertEquals("用户已经存在", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        assertEquals("李华", user("13800000002").realName);
    }
}
