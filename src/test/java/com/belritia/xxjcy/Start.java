package com.belritia.xxjcy;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.belritia.xxjcy.model.login.LoginLoadAct;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;


/**
 * The program's start under Robolectric (the Android host here): starts the replacement server on this
 * machine (ports stub.tcpPort, stub.httpPort, stub.filePort, stub.appPort; defaults 8001, 8003, 8006, 8011), lets Robolectric create the Application from the manifest, starts the launcher activity and
 * follows the screens it opens, printing each screen's view tree and writing a PNG of it.
 * With -Dstart.login=NAME -Dstart.password=PW it types them on the login screen and presses the button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        org.junit.runner.Result result = new JUnitCore().run(Start.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppHost.device();
        System.out.println("app=" + RuntimeEnvironment.getApplication().getClass().getName());
        Activity screen = Robolectric.buildActivity(LoginLoadAct.class).setup().get();
        show(screen, 1);
        AppHost.run(2500);
        screen = AppHost.next(screen);
        int n = 2;
        String name = System.getProperty("start.login");
        if (screen != null && name != null && !name.isEmpty()) {
            show(screen, n++);
            ((TextView) screen.findViewById(R.id.loginNameInput)).setText(name);
            ((TextView) screen.findViewById(R.id.pwdInput)).setText(System.getProperty("start.password", ""));
            screen.findViewById(R.id.confirmTxt).performClick();
            AppHost.run(5000);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialogConfirmTxt) != null) {
                // the app asks to bind this phone: the user agrees
                show(dialog.getWindow().getDecorView(), "bind dialog", n++);
                dialog.findViewById(R.id.dialogConfirmTxt).performClick();
                AppHost.run(3000);
            }
            Activity after = AppHost.next(screen);
            if (after != null) {
                screen = after;
                AppHost.run(3000);
            }
        }
        if (screen != null) {
            show(screen, n);
        }
        AppHost.server().stop();
    }

    private static void show(Activity screen, int n) throws Exception {
        show(screen.getWindow().getDecorView(), "activity=" + screen.getClass().getName(), n);
    }

    private static void show(View root, String title, int n) throws Exception {
        StringBuilder out = new StringBuilder(title + "\n");
        AppHost.print(root, "", out);
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        File png = new File("target/screen-" + n + ".png");
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        FileOutputStream fos = new FileOutputStream(png);
        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.close();
        out.append("screenshot: ").append(png.getPath()).append('\n');
        System.out.println(out);
    }
}
