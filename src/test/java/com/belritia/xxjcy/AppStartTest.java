package com.belritia.xxjcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.belritia.xxjcy.base.JCYApplication;
import com.belritia.xxjcy.common.FilePathConfig;
import com.belritia.xxjcy.model.login.LoginAct;
import com.belritia.xxjcy.model.login.LoginLoadAct;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.model.settings.SettingsCleanCacheAct;
import com.belritia.xxjcy.model.settings.SettingsModifyTxtTypeAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashLeadsToTheLoginScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof JCYApplication);
        AppHost.device();
        Activity splash = Robolectric.buildActivity(LoginLoadAct.class).setup().get();
        assertNotNull(splash.findViewById(R.id.loadImg));
        AppHost.run(1000);
        assertEquals(null, org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity());
        AppHost.run(1500);
        Activity login = AppHost.next(splash);
        assertTrue(login instanceof LoginAct);
        assertTrue(splash.isFinishing());
        assertEquals(login.getString(R.string.load_login), ((TextView) login.findViewById(R.id.actTitle)).getText().toString());
    }

    @Test
    public void loginButtonWaitsForNameAndPassword() {
        AppHost.device();
        Activity login = Robolectric.buildActivity(LoginAct.class).setup().get();
        TextView name = (TextView) login.findViewById(R.id.loginNameInput);
        TextView pwd = (TextView) login.findViewById(R.id.pwdInput);
        TextView button = (TextView) login.findViewById(R.id.confirmTxt);
        assertFalse(button.hasOnClickListeners());
        name.setText("13800000001");
        assertFalse(button.hasOnClickListeners());
        pwd.setText("   ");
        assertFalse(button.hasOnClickListeners());
        pwd.setText("111111");
        assertTrue(button.hasOnClickListeners());
        name.setText("");
        assertFalse(button.hasOnClickListeners());
    }

    @Test
    public void largeFontIsKeptAndTheAppRestarts() {
        AppHost.device();
        Activity settings = Robolectric.buildActivity(SettingsModifyTxtTypeAct.class).setup().get();
        settings.findViewById(R.id.bigRela).performClick();
        assertEquals(1.2f, LoginOperate.getTxtType(settings), 0.001f);
        assertEquals(LoginLoadAct.class.getName(),
                org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        Activity again = Robolectric.buildActivity(SettingsModifyTxtTypeAct.class).setup().get();
        assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.bigTxt).getVisibility());
    }

    @Test
    public void cleaningTheImCacheEmptiesItsFolders() throws Exception {
        AppHost.device();
        File received = new File(FilePathConfig.receiveFile, "old.doc");
        received.getParentFile().mkdirs();
        new FileOutputStream(received).close();
        Activity clean = Robolectric.buildActivity(SettingsCleanCacheAct.class).setup().get();
        clean.findViewById(R.id.cleanCacheIMRela).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirmTxt).performClick();
        assertFalse(received.exists());
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
    }
}
