/*
 * Robolectric tests that log in through AppHost, open the settings screens from the main screen
 * and drive them by clicking views, then check the stub server's State, the on-screen texts,
 * stored preferences and the activities or services started. The helpers build on each other:
 * settingsOf logs in and opens settings, then ownEdit and typePasswords open their screens from
 * the settings screen it returns. Sub-screens are separate activities whose results Robolectric
 * does not deliver on its own, so each test hands a finished child's result to its parent with
 * returnResult before the parent saves.
 */
package com.belritia.xxjcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.xxjcy.common.FilePathConfig;
import com.belritia.xxjcy.model.CloundCommunication.CloundMemberCollection;
import com.belritia.xxjcy.model.CloundCommunication.PersonBean;
import com.belritia.xxjcy.model.IM.common.ChatSingleAct;
import com.belritia.xxjcy.model.login.LoginAct;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.model.settings.PersonSettingsInfoAct;
import com.belritia.xxjcy.model.settings.UseDescriptionAct;
import com.belritia.xxjcy.model.settings.version.UpdateVersionService;
import com.belritia.xxjcy.utils.ArrowIMSharePrefUtil;

import com.belritia.xxjcy.model.MainAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /**
     * JUnit runs this after every test, so each test starts only after AppHost.endProcess has run
     * for the one before it.
     */
    @After
    public void endTheAppsProcess() throws Exception {
        AppHost.endProcess();
    }

    /**
     * Gathers AppHost.print's rendering of the activity's whole decor view tree, starting at an
     * empty indent, into one string.
     */
    private static String dump(Activity a) {
        StringBuilder sb = new StringBuilder();
        AppHost.print(a.getWindow().getDecorView(), "", sb);
        return sb.toString();
    }

    /** Hands a finished sub-screen's result back to the screen that started it, as the system does. */
    private static void returnResult(Activity caller, Activity sub) {
        // receiveResult matches the sub-screen's starting intent to the caller's
        // startActivityForResult request and calls the caller's onActivityResult with the code and
        // data the sub-screen set. Without it the caller never sees the edited value.
        shadowOf(caller).receiveResult(sub.getIntent(), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
    }

    @Test
    public void managerEditsOwnProfileAndHeadImageAndTheHeaderReadsItBack() throws Exception {
        // The manager account 13800000001 edits its own profile; every change below is only sent
        // to the server by the final save on the edit screen.
        Activity settings = settingsOf("13800000001", "111111");
        Activity edit = ownEdit(settings);

        edit.findViewById(R.id.nicknameRow).performClick();
        Activity name = AppHost.next(edit);
        ((TextView) name.findViewById(R.id.nameInput)).setText("明哥");
        // rightLinear is the save button on each sub-screen; it sets the result that returnResult
        // then passes on.
        name.findViewById(R.id.rightLinear).performClick();
        returnResult(edit, name);
        edit.findViewById(R.id.genderRow).performClick();
        Activity gender = AppHost.next(edit);
        // Choosing female here is what later shows up on the server as gender 2.
        gender.findViewById(R.id.femaleTxt).performClick();
        returnResult(edit, gender);

        // a user manager may move to another department and add a mobile
        edit.findViewById(R.id.departmentRow).performClick();
        Activity dep = AppHost.next(edit);
        ListView deps = (ListView) dep.findViewById(R.id.listView);
        // The row is built through the adapter's getView, and its checkedRela is clicked to tick
        // position 1; the server later holds departmentId 2 for this choice.
        deps.getAdapter().getView(1, null, deps).findViewById(R.id.checkedRela).performClick(); // 侦查监督科
        dep.findViewById(R.id.rightLinear).performClick();
        returnResult(edit, dep);
        // Tapping addMobileTxt makes a second mobile input available, which is filled with the
        // number the server must then list.
        edit.findViewById(R.id.addMobileTxt).performClick();
        ((TextView) edit.findViewById(R.id.mobileInputTwo)).setText("13900001400");

        // the head image: album -> crop -> the cropped file is uploaded
        File picked = new File(FilePathConfig.headCache, "test-album.png");
        picked.getParentFile().mkdirs();
        Bitmap bmp = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        FileOutputStream fo = new FileOutputStream(picked);
        bmp.compress(Bitmap.CompressFormat.PNG, 100, fo);
        fo.close();
        edit.findViewById(R.id.headImg).performClick();
        // The latest dialog is the head-image source chooser; photoRela picks the album path.
        ShadowDialog.getLatestDialog().findViewById(R.id.photoRela).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        // The album request that the edit screen started is answered with RESULT_OK and a file URI
        // to the PNG, which opens the crop screen.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Activity clip = AppHost.next(edit);
        // Saving the crop and waiting 1500 ms before returning its result gives the upload of the
        // cropped file time to finish.
        clip.findViewById(R.id.save).performClick();
        AppHost.run(1500);
        returnResult(edit, clip);

        // The profile save; the wait lets the server round trip and the screen's finish happen
        // before the checks.
        edit.findViewById(R.id.rightLinear).performClick();
        AppHost.run(4000);
        // Prints the latest toast so a failed run shows what the app reported.
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        State.User me = AppHost.server().getState().userByLoginName("13800000001");
        assertEquals("明哥", me.name);
        assertEquals(2, me.gender);
        assertEquals(2, me.departmentId);
        // The mobile list is passed as the message so a failure shows what the server actually
        // stored.
        assertTrue(me.mobiles.toString(), me.mobiles.contains("13900001400"));
        assertTrue(me.icon, me.icon.endsWith(".png"));
        assertTrue(edit.isFinishing());
        // The settings screen's name text must show the new name, so the header is refreshed from
        // the saved profile.
        assertEquals("明哥", ((TextView) settings.findViewById(R.id.nameTxt)).getText().toString());
    }

    /** 张明's own profile edit screen, opened from the given settings screen. */
    private static Activity ownEdit(Activity settings) {
        // Opens the own-profile edit screen from settings and waits 3000 ms so its profile data
        // has loaded before any row is tapped.
        settings.findViewById(R.id.modifySelfInfoRela).performClick();
        Activity edit = AppHost.next(settings);
        AppHost.run(3000);
        return edit;
    }

    @Test
    public void departmentPickerListsTheOwnUnitWhenUnitsAreNotInIdOrder() {
        // Giving unit 1 weight 3 reorders the units so they no longer appear in id order.
        for (State.Unit u : AppHost.server().getState().units) {
            if (u.unitId == 1) {
                u.weight = 3; // 区人民检察院 now comes first
            }
        }
        Activity edit = ownEdit(settingsOf("13800000001", "111111"));
        edit.findViewById(R.id.departmentRow).performClick();
        Activity dep = AppHost.next(edit);
        ListView deps = (ListView) dep.findViewById(R.id.listView);
        // Even after the reorder the picker must show the account's own unit: its first row reads
        // 办公室 and it holds exactly 2 departments.
        assertEquals("办公室", ((TextView) deps.getAdapter().getView(0, null, deps).findViewById(R.id.titleTxt)).getText().toString());
        assertEquals(2, deps.getAdapter().getCount());
    }

    @Test
    public void managerSavingOnlyANewWorkKeepsTheRestOfTheStoredProfile() {
        // Only the work title is changed; the checks then prove that the other stored fields were
        // kept and not blanked by the save.
        Activity settings = settingsOf("13800000001", "111111");
        Activity edit = ownEdit(settings);
        edit.findViewById(R.id.workRow).performClick();
        Activity work = AppHost.next(edit);
        ((TextView) work.findViewById(R.id.nameInput)).setText("副检察长");
        work.findViewById(R.id.rightLinear).performClick();
        returnResult(edit, work);
        edit.findViewById(R.id.rightLinear).performClick();
        AppHost.run(3000);
        assertEquals("副检察长", ((TextView) settings.findViewById(R.id.workTxt)).getText().toString());
        assertEquals("张明", ((TextView) settings.findViewById(R.id.nameTxt)).getText().toString());
        assertEquals(1, LoginOperate.getGender(settings));
        // The stored mobile string keeps its list form, with a trailing comma after the single
        // number.
        assertEquals("13800000001,", LoginOperate.getUserMobile(settings));
    }

    @Test
    public void managerChangingOwnWeightUpdatesTheAddressBooksCachedMember() {
        MainAct main = AppHost.loginToMain("13800000001", "111111");
        main.findViewById(R.id.mainIMRela).performClick();
        Activity im = AppHost.next(main);
        AppHost.run(1000);
        // rightTitleLinear opens the address book from the chat screen, and the 3000 ms wait lets
        // it fill CloundMemberCollection.
        im.findViewById(R.id.rightTitleLinear).performClick();
        AppHost.next(im);
        AppHost.run(3000); // the address book fills the member cache
        main.findViewById(R.id.mainSettingRela).performClick();
        Activity settings = AppHost.next(main);
        AppHost.run(2000);
        Activity edit = ownEdit(settings);
        ((TextView) edit.findViewById(R.id.weightInput)).setText("4");
        edit.findViewById(R.id.rightLinear).performClick();
        AppHost.run(3000);
        assertEquals(4, AppHost.server().getState().userByLoginName("13800000001").level);
        // Stays -1 if no cached member has user id 1001, so the assertion fails both when the
        // entry is missing and when its weight is stale; with several matches the last one wins.
        int cached = -1;
        for (PersonBean p : CloundMemberCollection.instance()) {
            if (p.getBean() != null && p.getBean().getUserId() == 1001) {
                cached = p.getBean().getWeight();
            }
        }
        assertEquals(4, cached);
    }

    /**
     * Logs in with the given account, taps the settings entry on the main screen and waits 2000 ms
     * so the settings screen has loaded.
     */
    private static Activity settingsOf(String login, String password) {
        MainAct main = AppHost.loginToMain(login, password);
        main.findViewById(R.id.mainSettingRela).performClick();
        Activity settings = AppHost.next(main);
        AppHost.run(2000);
        return settings;
    }

    /**
     * The confirmation is always typed equal to the new password, so only the old password and
     * new-password rules are tested. The password screen is returned so a caller can change the
     * fields and submit again.
     */
    private static Activity typePasswords(Activity settings, String old, String nw) {
        settings.findViewById(R.id.changePwdRela).performClick();
        Activity pwd = AppHost.next(settings);
        ((TextView) pwd.findViewById(R.id.oldPwdInput)).setText(old);
        ((TextView) pwd.findViewById(R.id.newPwdInput)).setText(nw);
        ((TextView) pwd.findViewById(R.id.confirmPwdInput)).setText(nw);
        pwd.findViewById(R.id.nextTxt).performClick();
        AppHost.run(2000);
        return pwd;
    }

    @Test
    public void changedPasswordIsTheOneToLogInWith() {
        Activity settings = settingsOf("13800000002", "222222");
        // Changes the password of 13800000002 from 222222 to 246810.
        Activity pwd = typePasswords(settings, "222222", "246810");
        // After a successful change a one-button dialog appears; pressing it leads to the login
        // screen with the login name filled in.
        ShadowDialog.getLatestDialog().findViewById(R.id.singleTxt).performClick();
        Activity login = AppHost.next(pwd);
        assertTrue(login instanceof LoginAct);
        assertEquals("13800000002", ((TextView) login.findViewById(R.id.loginNameInput)).getText().toString());

        // The old password is refused with the server's wrong-credentials toast, and only the new
        // one reaches MainAct.
        AppHost.typeAndLogin("13800000002", "222222");
        assertEquals("用户名或密码错误!", ShadowToast.getTextOfLatestToast());
        Activity again = AppHost.typeAndLogin("13800000002", "246810");
        assertTrue(AppHost.next(again) instanceof MainAct);
    }

    @Test
    public void passwordMistakesAreRefusedOnThePhone() {
        Activity settings = settingsOf("13800000002", "222222");
        // The stored key is taken before any attempt, so the last check proves that none of the
        // refused attempts changed it.
        String key = AppHost.server().getState().keyOf(AppHost.server().getState().userByLoginName("13800000002"));
        // Three refusals in turn: a wrong old password, a new password equal to the old one, and
        // 123456, which the app treats as the initial password.
        typePasswords(settings, "000000", "246810");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        typePasswords(settings, "222222", "222222");
        assertEquals("新密码不能与原密码相同", ShadowToast.getTextOfLatestToast());
        Activity pwd = typePasswords(settings, "222222", "123456");
        assertEquals("新密码不能为初始密码", ShadowToast.getTextOfLatestToast());
        ((TextView) pwd.findViewById(R.id.newPwdInput)).setText("");
        ((TextView) pwd.findViewById(R.id.confirmPwdInput)).setText("");
        pwd.findViewById(R.id.nextTxt).performClick();
        AppHost.run(2000);
        assertEquals(key, AppHost.server().getState().keyOf(AppHost.server().getState().userByLoginName("13800000002")));
    }

    @Test
    public void newerVersionOnTheServerIsDownloadedByTheUpdateService() {
        Activity settings = settingsOf("13800000003", "333333");
        TextView newTxt = (TextView) settings.findViewById(R.id.newTxt);
        // The account 13800000003 sees that a newer version is on the server.
        assertEquals("有版本更新", newTxt.getText().toString());
        settings.findViewById(R.id.updateRela).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogConfirmTxt).performClick();
        // Started services are read in order until UpdateVersionService's intent turns up; the IM
        // service started earlier comes first, and null means the update service was never
        // started.
        Intent start = shadowOf(settings).getNextStartedService();
        while (start != null && !UpdateVersionService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(settings).getNextStartedService(); // the IM service, started earlier
        }
        assertTrue(start != null);
        File apk = new File(FilePathConfig.updatePath, "信息检察院_1.0.8.apk");
        // Deleting any earlier download makes the later existence check prove that this run wrote
        // the file.
        apk.delete();
        // Robolectric only records the start request, so the service is built with that intent and
        // its onStartCommand is called by hand.
        Robolectric.buildService(UpdateVersionService.class, start).create().startCommand(0, 1);
        AppHost.run(3000);
        assertTrue(apk.exists());
        // The downloaded APK must be the same length as the seeded file the stub server offers.
        assertEquals(new File("stubs/data/files/seed/xxjcy-1.0.8.apk").length(), apk.length());
    }

    @Test
    public void ownProfileHelpSoundSwitchAndLogoutBackToTheLoginScreen() {
        Activity settings = settingsOf("13800000003", "333333");
        assertEquals("王强", ((TextView) settings.findViewById(R.id.nameTxt)).getText().toString());
        settings.findViewById(R.id.infoRela).performClick();
        // infoRela opens the account's own profile view, whose department is checked after a 2000
        // ms wait.
        Activity own = AppHost.next(settings);
        AppHost.run(2000);
        assertEquals("公诉科", ((TextView) own.findViewById(R.id.departmentTxt)).getText().toString());
        assertEquals(View.GONE, own.findViewById(R.id.shortMessageTxt).getVisibility()); // no SMS or chat to oneself
        assertEquals(View.INVISIBLE, own.findViewById(R.id.messageTxt).getVisibility());

        settings.findViewById(R.id.useDescription).performClick();
        assertTrue(AppHost.next(settings) instanceof UseDescriptionAct);

        // The sound switch starts checked; one click must store false, and reading with a default
        // of true proves a false value was actually saved.
        CheckBox sound = (CheckBox) settings.findViewById(R.id.notifySoundCheckBox);
        assertTrue(sound.isChecked());
        sound.performClick();
        assertFalse(ArrowIMSharePrefUtil.getBoolean(settings, "notify_sound_setting", true));

        // Logging out is confirmed in a dialog and ends on the login screen with the login name
        // kept and the stored user id reset to 0.
        settings.findViewById(R.id.unregisterTxt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogConfirmTxt).performClick();
        AppHost.run(1000);
        Activity login = AppHost.next(settings);
        assertTrue(login instanceof LoginAct);
        assertEquals("13800000003", ((TextView) login.findViewById(R.id.loginNameInput)).getText().toString());
        assertEquals(0, LoginOperate.getUserId(login));
    }

    @Test
    public void anotherPersonsProfileOffersCallSmsAndChat() {
        // A logged-in session as 13800000002 is needed before another member's profile can be
        // opened.
        AppHost.loginToMain("13800000002", "222222");
        // as the address book opens a person
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PersonSettingsInfoAct.class);
        open.putExtra("personacttype", 0);
        open.putExtra("chatId", 1003);
        open.putExtra("targetName", "王强");
        Activity info = Robolectric.buildActivity(PersonSettingsInfoAct.class, open).setup().get();
        AppHost.run(2000);
        assertEquals("科长", ((TextView) info.findViewById(R.id.workTxt)).getText().toString());

        // The call button asks for confirmation; sureTxt then starts an ACTION_CALL to the
        // member's office number.
        info.findViewById(R.id.telTxt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sureTxt).performClick();
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-62000003", call.getDataString());

        info.findViewById(R.id.shortMessageTxt).performClick();
        // The SMS button shows a list of the member's numbers; tapping the first starts an smsto
        // intent for that mobile.
        ListView numbers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogListView);
        shadowOf(numbers).performItemClick(0);
        Intent sms = shadowOf(info).getNextStartedActivity();
        assertEquals("smsto:13800000003", sms.getDataString());

        info.findViewById(R.id.messageTxt).performClick();
        // The chat button starts ChatSingleAct.
        assertEquals(ChatSingleAct.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }
}
