/*
 * Checks the main screen after login: where each entry leads, the badges for check messages and
 * user management, and the notices pushed when the back end acts on the logged-in account. Tests
 * change server state in two ways: by posting JSON to the stub back end's app URL as another user,
 * or by editing the server's State directly. They then poll with AppHost.runUntil until the screen
 * reflects the change. Started activities are taken off the main activity's shadow one at a time,
 * so each click's intent is read before the next click.
 */
package com.belritia.xxjcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.xxjcy.model.IM.IMMainAct;
import com.belritia.xxjcy.model.MainAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.CheckMessageAct;
import com.belritia.xxjcy.model.login.LoginAct;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.model.settings.SettingsAct;
import com.belritia.xxjcy.model.usermanage.UserManageAct;
import com.belritia.xxjcy.model.web.WebCaseSearchAct;
import com.belritia.xxjcy.model.web.WebNewsTrendsAct;
import com.belritia.xxjcy.model.web.WebResourceBaseAct;
import com.belritia.xxjcy.model.web.WebSafetyMonitorAct;
import com.belritia.xxjcy.support.BadgeView.BGABadgeTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import stubserver.AppData;

@RunWith(RobolectricTestRunner.class)
public class MainScreenJobTest {

    @After
    public void endTheAppsProcess() throws Exception {
        AppHost.endProcess();
    }

    /** Another user's phone makes a request to the back end (userId = that user's app id). */
    private static String backEnd(String json) throws Exception {
        // This is the same HTTP exchange as the check-message helper, but with the body passed in.
        // The userId inside the JSON picks which user the request acts as.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().getAppUrl()).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        OutputStream out = c.getOutputStream();
        out.write(json.getBytes("UTF-8"));
        out.close();
        // Returns the whole response body as text. Callers either look for "code":1 in it or
        // ignore it.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * Clicks an entry and returns the class name of the activity it started.
     * getNextStartedActivity consumes the intent, so consecutive calls each see one click. If a
     * click starts nothing, started is null and the call throws NullPointerException.
     */
    private static String clickAndName(Activity main, int entry) {
        main.findViewById(entry).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    /**
     * Builds the address the stub server serves a web page at. For example, page("news.html") is
     * the download base followed by /files/web/news.html, and the entry's extra must equal exactly
     * this string.
     */
    private static String page(String name) {
        return AppHost.server().getDownloadBase() + "/files/web/" + name;
    }

    @Test
    public void eachEntryOfTheManagersMainScreenOpensItsScreen() {
        MainAct main = AppHost.loginToMain("13800000001", "111111");
        // The account logging in with 13800000001 must see the user management entry, unlike the
        // 13800000003 account in the badge test.
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainUserManageRela).getVisibility());
        assertEquals("督导工作动态", ((TextView) main.findViewById(R.id.mainDynamicTxt)).getText().toString());

        // Each clickAndName call consumes its own intent, so every entry is checked before the
        // next one is clicked.
        assertEquals(CheckMessageAct.class.getName(), clickAndName(main, R.id.mainCheckRela));
        assertEquals(IMMainAct.class.getName(), clickAndName(main, R.id.mainIMRela));
        assertEquals(WebResourceBaseAct.class.getName(), clickAndName(main, R.id.mainKnowledgeRela));
        assertEquals(UserManageAct.class.getName(), clickAndName(main, R.id.mainUserManageRela));
        assertEquals(SettingsAct.class.getName(), clickAndName(main, R.id.mainSettingRela));
        // the three web entries carry the page addresses that INITMAININFO gave
        main.findViewById(R.id.mainDynamicRela).performClick();
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(WebNewsTrendsAct.class.getName(), news.getComponent().getClassName());
        assertEquals(page("news.html"), news.getStringExtra("mainDynamicUrl"));
        main.findViewById(R.id.mainCaseRela).performClick();
        Intent cases = shadowOf(main).getNextStartedActivity();
        assertEquals(WebCaseSearchAct.class.getName(), cases.getComponent().getClassName());
        assertEquals(page("case.html"), cases.getStringExtra("mainCaseUrl"));
        main.findViewById(R.id.mainSecurityRela).performClick();
        Intent poor = shadowOf(main).getNextStartedActivity();
        assertEquals(WebSafetyMonitorAct.class.getName(), poor.getComponent().getClassName());
        assertEquals(page("poor.html"), poor.getStringExtra("helpPoorUrl"));
    }

    /**
     * Depth-first search that returns the first ListView, in child order, that is visible and
     * shown, or null. isShown also requires every ancestor to be visible, so lists inside hidden
     * containers are skipped.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView && v.getVisibility() == View.VISIBLE && v.isShown()) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    @Test
    public void theCheckBadgeFallsWhenTheMessageIsRead() {
        MainAct main = AppHost.loginToMain("13800000003", "333333");
        // 王强 manages no users: no user management entry
        assertEquals(View.GONE, main.findViewById(R.id.mainUserManageRela).getVisibility());
        TextView checkNum = (TextView) main.findViewById(R.id.mainCheckNumTxt);
        assertEquals("1", checkNum.getText().toString());

        main.findViewById(R.id.mainCheckRela).performClick();
        Activity checks = AppHost.next(main);
        View screen = checks.getWindow().getDecorView();
        // Polls for up to 10000 until a shown list has an adapter with more than two items, the
        // header counted. findList is called again on each poll because the list can appear later.
        assertTrue(AppHost.runUntil(() -> findList(screen) != null && findList(screen).getAdapter() != null
                && findList(screen).getAdapter().getCount() > 2, 10000));
        ListView list = findList(screen);
        // the first row below the list's header: the unread check message
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1));
        Activity detail = AppHost.next(checks);
        assertNotNull(detail);
        // Reading the unread message removes the badge altogether: it goes GONE rather than
        // showing 0. The view found before leaving the main screen is the one polled.
        assertTrue(AppHost.runUntil(() -> checkNum.getVisibility() == View.GONE, 10000));
    }

    @Test
    public void anApplicationRaisesTheUserManagementBadge() throws Exception {
        MainAct main = AppHost.loginToMain("13800000001", "111111");
        TextView num = (TextView) main.findViewById(R.id.mainUserManageNumTxt);
        // 赵敏's application, made while 张明 was offline, counts here and not under 检务信息
        assertEquals(View.VISIBLE, num.getVisibility());
        assertEquals("1", num.getText().toString());
        // The check badge stays hidden while the user management badge shows 1, so the two counts
        // are kept apart.
        assertEquals(View.GONE, main.findViewById(R.id.mainCheckNumTxt).getVisibility());
        // 王强 asks to change his phone number: the user managers are told (push 0x5007)
        assertTrue(backEnd("{\"cmd\":\"UPDATEUSERINFO\",\"userId\":3,\"tel\":\"010-62000033\"}").contains("\"code\":1"));
        assertTrue(AppHost.runUntil(() -> "2".equals(num.getText().toString()), 10000));
        // reading one in the message centre lowers the count
        main.findViewById(R.id.mainUserManageRela).performClick();
        UserManageAct manage = (UserManageAct) AppHost.next(main);
        manage.findViewById(R.id.centerTxt).performClick();
        Activity centre = AppHost.next(manage);
        AppHost.run(2000);
        // Position 1 is the first row after the list's header; opening it marks that application
        // read.
        shadowOf((ListView) centre.findViewById(R.id.listView)).performItemClick(1);
        AppHost.run(500);
        // The user management screen's own badge drops to 1 right away. The main screen's badge is
        // polled only after that screen is left with onLeftClick.
        assertEquals("1", ((BGABadgeTextView) manage.findViewById(R.id.centerTxt)).getBadgeViewHelper().getBadgeText());
        manage.onLeftClick(null);
        assertTrue(AppHost.runUntil(() -> "1".equals(num.getText().toString()), 10000));
    }

    @Test
    public void aPhoneSideSwitchedOffShowsTheBackEndsNotice() {
        // Setting isStop and remarks straight in the server state before login makes the back end
        // report the phone side as stopped. The dialog's messageTxt must show the remarks text
        // exactly.
        AppHost.server().getState().app.isStop = 1;
        AppHost.server().getState().app.remarks = "手机端暂停使用，请使用电脑端";
        AppHost.loginToMain("13800000003", "333333");
        assertTrue(AppHost.runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.messageTxt) != null
                    && "手机端暂停使用，请使用电脑端".equals(((TextView) d.findViewById(R.id.messageTxt)).getText().toString());
        }, 10000));
    }

    /** Waits for the notice with this text to show. */
    private static void notice(String text) {
        // The title is passed as the assertion message, so a timeout names the notice that never
        // showed. Only the latest dialog is checked, so an older dialog with the same title does
        // not count.
        assertTrue(text, AppHost.runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.titleTxt) != null
                    && text.equals(((TextView) d.findViewById(R.id.titleTxt)).getText().toString());
        }, 10000));
    }

    /**
     * Returns the messageId of the last application in the server's list; the test relies on that
     * being the one the preceding UPDATEUSERINFO made. An empty list throws
     * IndexOutOfBoundsException.
     */
    private static int lastApplication() {
        List<AppData.Application> all = AppHost.server().getState().app.applications;
        return all.get(all.size() - 1).messageId;
    }

    @Test
    public void aManagersActionsShowTheirNoticesAndLogOutWhereTheCodeDoes() throws Exception {
        MainAct main = AppHost.loginToMain("13800000003", "333333");
        // 张明 (user manager, app id 1) acts on 王强 (app id 3, IM id 1003)
        backEnd("{\"cmd\":\"UPDATEAUTHORITY\",\"userId\":1,\"targetId\":3,\"chatId\":1003,\"option\":5}");
        notice("检务管理权限被修改！");
        // The option 5 sent in UPDATEAUTHORITY is read back as the stored manager value.
        assertEquals(5, LoginOperate.getManager(main));
        ShadowDialog.getLatestDialog().findViewById(R.id.singleTxt).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Draining every intent started so far lets the later null check see only what the refusal
        // notice's button starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the steps so far started
        }

        backEnd("{\"cmd\":\"UPDATEUSERINFO\",\"userId\":3,\"tel\":\"010-62000033\"}");
        // messageStatus 3 with a content refuses the application. The refusal notice's button must
        // start nothing, unlike the notices that ask for a new login.
        backEnd("{\"cmd\":\"MESSAGECENTERCHECK\",\"userId\":1,\"messageId\":" + lastApplication()
                + ",\"messageStatus\":3,\"content\":\"号码有误\"}");
        notice("管理员拒绝个人资料修改！");
        ShadowDialog.getLatestDialog().findViewById(R.id.singleTxt).performClick();
        AppHost.run(500);
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        backEnd("{\"cmd\":\"UPDATEUSERINFO\",\"userId\":3,\"tel\":\"010-62000034\"}");
        // messageStatus 2 approves the application.
        backEnd("{\"cmd\":\"MESSAGECENTERCHECK\",\"userId\":1,\"messageId\":" + lastApplication()
                + ",\"messageStatus\":2}");
        notice("管理员已同意个人资料修改，请重新登录！");
        // Each request waits for its own notice before the next one is sent, since notice() looks
        // only at the latest dialog.
        backEnd("{\"cmd\":\"UPDATEUSERINFO\",\"userId\":1,\"targetId\":3,\"tel\":\"010-62000035\"}");
        notice("个人资料被管理员修改，请重新登录！");
        backEnd("{\"cmd\":\"RESETPWD\",\"userId\":1,\"targetId\":3,\"chatId\":1003}");
        notice("密码被重置，请重新登录！");
        backEnd("{\"cmd\":\"STOPACCOUNT\",\"userId\":1,\"targetId\":3,\"chatId\":1003,\"option\":4}");
        notice("当前账号已被挂失！");
        backEnd("{\"cmd\":\"STOPACCOUNT\",\"userId\":1,\"targetId\":3,\"chatId\":1003,\"option\":2}");
        notice("当前账号已被停用！");

        // 确定 logs out: back to the login screen, the saved login gone
        ShadowDialog.getLatestDialog().findViewById(R.id.singleTxt).performClick();
        // A one-element array lets the lambda keep the intent it found, because a lambda cannot
        // assign a local variable. The application's shadow is polled rather than the main
        // activity's.
        Intent[] next = new Intent[1];
        assertTrue(AppHost.runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null, 10000));
        assertEquals(LoginAct.class.getName(), next[0].getComponent().getClassName());
        // User id 0 shows that the saved login was cleared.
        assertEquals(0, LoginOperate.getUserId(main));
    }
}
