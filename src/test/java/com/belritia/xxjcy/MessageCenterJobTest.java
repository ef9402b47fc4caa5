/*
 * Tests the user management message centre, where applications to change personal details are
 * listed, opened, approved, refused and deleted. Applications come from two sources: the app's own
 * settings screens, or UPDATEUSERINFO requests posted as another user with Peer.post. The manager
 * account reaches the centre through the main screen and the user management screen. Assertions
 * read both the centre's list adapter and the stub server's State, so each action is checked in
 * the UI and in what the server stored. The approval test then logs the applicant in again on a
 * device given the saved tokens, to catch the pushed decision.
 */
package com.belritia.xxjcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.arrow.Peer;
import com.belritia.arrow.utils.encrypt.MD5Util;
import com.belritia.xxjcy.model.MainAct;
import com.belritia.xxjcy.model.usermanage.message.UserManageMessageCenterAct;
import com.belritia.xxjcy.model.usermanage.message.UserManageMessageDetailAct;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.AppData;
import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterJobTest {

    @After
    public void endTheAppsProcess() throws Exception {
        AppHost.endProcess();
    }

    private static State state() {
        return AppHost.server().getState();
    }

    /** 张明, the user manager, opens the message centre through 用户管理's badge. */
    private static UserManageMessageCenterAct messageCentre() {
        // Logs in the 13800000001 account and clicks through to the centre. The app is run after
        // each screen opens so its lists can load, and each AppHost.next takes the screen the
        // previous click started.
        MainAct main = AppHost.loginToMain("13800000001", "111111");
        main.findViewById(R.id.mainUserManageRela).performClick();
        Activity manage = AppHost.next(main);
        AppHost.run(2000);
        manage.findViewById(R.id.centerTxt).performClick();
        Activity centre = AppHost.next(manage);
        AppHost.run(2000);
        return (UserManageMessageCenterAct) centre;
    }

    /** The rows of the centre's list (the pull header not counted). */
    private static ListAdapter rows(Activity centre) {
        ListView lv = (ListView) centre.findViewById(R.id.listView);
        // The list wraps its adapter to add the pull header. Unwrapping it gives positions that
        // start at the first row, which is why openRow adds one.
        return ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    private static String rowText(Activity centre, int i, int id) {
        ListView lv = (ListView) centre.findViewById(R.id.listView);
        // Builds a fresh row view from the adapter instead of reading the one on screen, so the
        // text follows the adapter's current data even before the list lays out again.
        return ((TextView) rows(centre).getView(i, null, lv).findViewById(id)).getText().toString();
    }

    /**
     * Opens row i, counted without the header, and returns the detail screen after letting it
     * load.
     */
    private static Activity openRow(Activity centre, int i) {
        ListView lv = (ListView) centre.findViewById(R.id.listView);
        shadowOf(lv).performItemClick(i + 1); // below the pull header
        Activity detail = AppHost.next(centre);
        AppHost.run(2000);
        return detail;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text, or null. It is
     * used to find a row's delete button by its label.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void approvedApplicationIsAppliedAndTheApplicantIsTold() {
        // 李华 (not a user manager) changes her nickname: that is an application
        MainAct main = AppHost.loginToMain("13800000002", "222222");
        main.findViewById(R.id.mainSettingRela).performClick();
        Activity settings = AppHost.next(main);
        AppHost.run(2000);
        settings.findViewById(R.id.modifySelfInfoRela).performClick();
        Activity edit = AppHost.next(settings);
        AppHost.run(2000);
        assertFalse(edit.findViewById(R.id.departmentRow).hasOnClickListeners()); // not for her role
        edit.findViewById(R.id.nicknameRow).performClick();
        Activity name = AppHost.next(edit);
        ((TextView) name.findViewById(R.id.nameInput)).setText("华华");
        name.findViewById(R.id.rightLinear).performClick();
        // The name screen's result code and intent are handed to the edit screen with
        // receiveResult, so the edit screen sees the new nickname.
        shadowOf(edit).receiveResult(name.getIntent(), shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        edit.findViewById(R.id.rightLinear).performClick();
        AppHost.run(2000);
        State.User lihua = state().userByLoginName("13800000002");
        // The stored name is still the old one after saving, because the change only becomes an
        // application. The device tokens are kept to log in as the same phone later.
        assertEquals("李华", lihua.name);
        String mobileToken = lihua.mobileToken;
        String simToken = lihua.simToken;

        UserManageMessageCenterAct centre = messageCentre();
        assertEquals(2, rows(centre).getCount()); // and the seeded one of 赵敏
        assertEquals("李华申请修改个人资料", rowText(centre, 0, R.id.contentTxt));
        assertEquals("查看详情", rowText(centre, 0, R.id.messageType));
        Activity detail = openRow(centre, 0);
        assertTrue(detail instanceof UserManageMessageDetailAct);
        TextView nick = (TextView) detail.findViewById(R.id.nicknameTxt);
        // Only the changed nickname is shown in the detail; the unchanged gender row is hidden.
        assertEquals(View.VISIBLE, nick.getVisibility());
        assertTrue(nick.getText().toString(), nick.getText().toString().contains("华华"));
        assertEquals(View.GONE, detail.findViewById(R.id.genderTxt).getVisibility());
        detail.findViewById(R.id.passTxt).performClick();
        AppHost.run(2000);
        // Approving must finish the detail screen, apply the new name in the server state, and
        // turn the centre's first row to 已审核.
        assertTrue(detail.isFinishing());
        assertEquals("华华", lihua.name);
        assertEquals("已审核", rowText(centre, 0, R.id.messageType));

        // 李华 back on her own phone: the decision comes as a push, with its dialog
        AppHost.device();
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Gives this device the device id and SIM serial the server stored for the applicant.
        shadowOf(tm).setDeviceId(mobileToken);
        shadowOf(tm).setSimSerialNumber(simToken);
        // The count of dialogs shown so far marks where to start looking, so only dialogs from
        // this login on are searched.
        int shown = ShadowDialog.getShownDialogs().size();
        Activity login = AppHost.typeAndLogin("13800000002", "222222");
        Activity again = AppHost.next(login);
        assertTrue(again instanceof MainAct);
        // any since, not the latest: her first login screen, finished but not destroyed by the test host, asks to bind
        String told = "管理员已同意个人资料修改，请重新登录！";
        assertTrue(AppHost.runUntil(() -> shownSince(shown, told), 15000));
    }

    @Test
    public void applicationsArePagedRefusedWithAReasonAndDeleted() throws Exception {
        // eleven applications from 李华 (and the seeded one of 赵敏), made on her phone through the back end
        for (int i = 1; i <= 11; i++) {
            JsonObject f = new JsonObject();
            f.addProperty("userId", 2);
            // The format gives 010-63000001 through 010-63000011, so every application has its own
            // number and the newest can be recognised.
            f.addProperty("tel", String.format("010-6300%04d", i));
            // Each request is sent as app user 2 with the MD5 of the password; code 1 means the
            // server took it.
            JsonObject reply = Peer.post(AppHost.server().getAppUrl(), 2, MD5Util.getMD5Code("222222"), "UPDATEUSERINFO", f);
            assertEquals(1, reply.get("code").getAsInt());
        }
        UserManageMessageCenterAct centre = messageCentre();
        // Twelve applications show first as 10 rows. onLoadMore must bring in the remaining two.
        assertEquals(10, rows(centre).getCount());
        centre.onLoadMore(); // the list pulled up at its end
        AppHost.run(2000);
        assertEquals(12, rows(centre).getCount());

        // the newest: 010-63000011, refused with a reason
        Activity detail = openRow(centre, 0);
        assertTrue(((TextView) detail.findViewById(R.id.telTxt)).getText().toString().contains("010-63000011"));
        detail.findViewById(R.id.refuseTxt).performClick();
        Activity refuse = AppHost.next(detail);
        ((TextView) refuse.findViewById(R.id.reasonInput)).setText("请写明原因");
        refuse.findViewById(R.id.rightLinear).performClick();
        AppHost.run(2000);
        assertTrue(refuse.isFinishing());
        // Index 11 in the server list is the twelfth application, the newest. It must be stored
        // with status 3 and the reason, and the user's phone number must stay unchanged.
        AppData.Application newest = state().app.applications.get(11);
        assertEquals(3, newest.status);
        assertEquals("请写明原因", newest.reason);
        assertEquals("010-62000002", state().userByLoginName("13800000002").tel);

        // swiped away: the second row's delete button
        int second = state().app.applications.get(10).messageId;
        ListView lv = (ListView) centre.findViewById(R.id.listView);
        View row = lv.getAdapter().getView(2, null, lv); // header + 1
        // find returns null if the row has no 删除 text, and the click then throws
        // NullPointerException.
        find(row, "删除").performClick();
        AppHost.run(2000);
        assertEquals(11, rows(centre).getCount());
        // The deletion is recorded in deletedBy under the id 1001, and the centre drops to 11
        // rows.
        assertTrue(state().app.application(second).deletedBy.contains(1001));
        // After the deletion the rows move up, and row 1 must still hold content.
        assertFalse(rowText(centre, 1, R.id.contentTxt).isEmpty());
    }

    /** Whether a dialog with the given title was shown after the first given number of shown dialogs. */
    private static boolean shownSince(int shown, String title) {
        // Takes only the dialogs shown after the first shown ones, maps each to its titleTxt view
        // and matches the title. Dialogs without a titleTxt give null and are skipped. For
        // example, with shown = 3 and five dialogs, only the fourth and fifth are checked.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        return dialogs.subList(shown, dialogs.size()).stream().map(d -> (TextView) d.findViewById(R.id.titleTxt))
                .anyMatch(t -> t != null && title.contentEquals(t.getText()));
    }
}
