package com.belritia.xxjcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.belritia.xxjcy.model.MainAct;
import com.belritia.xxjcy.model.login.LoginLoadAct;
import com.belritia.xxjcy.model.settings.SettingsModifyPwdAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @After
    public void endTheAppsProcess() throws Exception {
        AppHost.settle();
    }

    /** Another user's phone sends a check message to 王强's department through the back end. */
    private static String sendCheckMessageTo王强() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().getAppUrl()).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        OutputStream out = c.getOutputStream();
        out.write(("{\"cmd\":\"SENDPRO\",\"userId\":2,\"sendType\":2,\"title\":\"检查通知\",\"content\":\"请查收\","
                + "\"feedbackType\":3,\"files\":[],\"targets\":[{\"unitId\":2,\"isPush\":0,\"departmentIds\":[3]}],\"group\":[]}")
                .getBytes("UTF-8"));
        out.close();
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void seededUserLogsInToTheMainScreenAndAPushRefreshesItsCount() throws Exception {
        AppHost.device();
        Activity login = AppHost.typeAndLogin("13800000003", "333333");
        // this phone is not bound yet: the app asks to bind it
        Dialog bind = ShadowDialog.getLatestDialog();
        bind.findViewById(R.id.dialogConfirmTxt).performClick();
        AppHost.run(2000);
        Activity main = AppHost.next(login);
        assertTrue(main instanceof MainAct);
        AppHost.run(3000);
        TextView checkCount = (TextView) main.findViewById(R.id.mainCheckNumTxt);
        assertEquals("1", checkCount.getText().toString());

        assertTrue(sendCheckMessageTo王强().contains("\"code\":1"));
        AppHost.run(4000);
        assertEquals("2", checkCount.getText().toString());
    }

    @Test
    public void rememberedLoginGoesFromTheSplashStraightToTheMainScreen() {
        assertTrue(AppHost.loginToMain("13800000002", "222222") instanceof MainAct);

        Activity splash = Robolectric.buildActivity(LoginLoadAct.class).setup().get();
        AppHost.run(2500);
        Intent next = shadowOf(splash).peekNextStartedActivity();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isLoading", false));
        assertTrue(AppHost.next(splash) instanceof MainAct);
    }

    @Test
    public void firstLoginLeadsToThePasswordChange() {
        AppHost.device();
        Activity login = AppHost.typeAndLogin("13800000005", "555555");
        Activity next = AppHost.next(login);
        assertTrue(next instanceof SettingsModifyPwdAct);
        assertTrue(next.getIntent().getBooleanExtra("is_login", false));
    }

    @Test
    public void wrongPasswordShowsTheAppsMessageAndStays() {
        AppHost.device();
        Activity login = AppHost.typeAndLogin("13800000002", "000000");
        assertEquals("用户名或密码错误!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
