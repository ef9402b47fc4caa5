package com.belritia.xxjcy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belritia.arrow.ImHost;
import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.service.ArrowConnection;
import com.belritia.arrow.core.buf.InfoMemoryManager;
import com.belritia.arrow.core.buf.db.DatabaseHelper;
import com.belritia.xxjcy.model.CloundCommunication.CloundMemberCollection;
import com.belritia.xxjcy.model.MainAct;
import com.belritia.xxjcy.model.login.LoginAct;
import com.belritia.xxjcy.service.JiShouService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

/**
 * The host's part, as a phone would do it: a SIM and device id, the IM service bound
 * on request, and the settings that point the app at a replacement server on this machine.
 */
public final class AppHost {
    private AppHost() {
    }

    private static StubServer server;
    private static Application serverApp;
    private static int phones;

    /** Starts the replacement server on the given ports (0 = free) and points the app at it. */
    public static StubServer startServer(int tcp, int http, int file, int app) {
        StubServer started = StubServer.start("127.0.0.1", tcp, http, file, app);
        System.setProperty("xxjcy.host", "127.0.0.1");
        System.setProperty("xxjcy.imPort", String.valueOf(started.getTcpPort()));
        System.setProperty("xxjcy.imHttpPort", String.valueOf(started.getHttpPort()));
        System.setProperty("xxjcy.filePort", String.valueOf(started.getFilePort()));
        System.setProperty("xxjcy.appPort", String.valueOf(started.getAppPort()));
        return started;
    }

    /**
     * The replacement server of this run, on the ports stub.tcpPort, stub.httpPort, stub.filePort, stub.appPort, else
     * on free ones below the range the system hands to outgoing connections. Each test (a new Application) is a new
     * process of the app and gets a server fresh from the seed on the same ports (the new Application has already
     * read them), so what one test changes (a binding, a password) does not reach the next.
     */
    public static synchronized StubServer server() {
        Application app = RuntimeEnvironment.getApplication();
        if (server == null) {
            int tcp = Integer.getInteger("stub.tcpPort", 0);
            if (tcp != 0) {
                server = startServer(tcp, Integer.getInteger("stub.httpPort", 0),
                        Integer.getInteger("stub.filePort", 0), Integer.getInteger("stub.appPort", 0));
            }
            for (int tries = 0; server == null; tries++) {
                int base = 20000 + new java.util.Random().nextInt(3000) * 4;
                try {
                    server = startServer(base, base + 1, base + 2, base + 3);
                } catch (java.io.UncheckedIOException e) {
                    if (tries == 20) {
                        throw e;
                    }
                }
            }
        } else if (serverApp != app) {
            newProcess();
            server.stop();
            StubServer old = server;
            server = null;
            // a socket of the old one may hold a port a little longer
            for (int tries = 0; server == null; tries++) {
                try {
                    server = startServer(old.getTcpPort(), old.getHttpPort(), old.getFilePort(), old.getAppPort());
                } catch (java.io.UncheckedIOException e) {
                    if (tries == 50) {
                        throw e;
                    }
                    sleep(100);
                }
            }
        }
        serverApp = app;
        return server;
    }

    /** Prepares the device: SIM, device id, and the IM service ready to be bound; the app talks to this machine. */
    public static Application device() {
        server();
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // each run is another phone, so a binding made by one does not hold for the next
        phones++;
        shadowOf(tm).setSimSerialNumber(String.format("8986110000%010d", phones));
        shadowOf(tm).setDeviceId(String.format("35%013d", phones));
        Service service = Robolectric.buildService(JiShouService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JiShouService.class),
                service.onBind(new Intent(app, JiShouService.class)));
        return app;
    }

    /** Lets the main looper run for the given time while replies arrive. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Types a login name and password on a new login screen and presses 登录, as the user does. */
    public static Activity typeAndLogin(String name, String password) {
        Activity login = Robolectric.buildActivity(LoginAct.class).setup().get();
        ((TextView) login.findViewById(R.id.loginNameInput)).setText(name);
        ((TextView) login.findViewById(R.id.pwdInput)).setText(password);
        login.findViewById(R.id.confirmTxt).performClick();
        run(3000);
        return login;
    }

    /** A seeded user logs in on a new phone, agrees to bind it, and reaches the main screen. */
    public static MainAct loginToMain(String name, String password) {
        device();
        Activity login = typeAndLogin(name, password);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogConfirmTxt).performClick();
        run(2000);
        MainAct main = (MainAct) next(login);
        run(3000);
        return main;
    }

    /** Builds the activity that the given one started last, as the system would. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints the view tree: class, id name, text and size. */
    public static void print(View v, String indent, StringBuilder out) {
        String id = "";
        if (v.getId() > 0) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = " #" + v.getId();
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (v.getVisibility() == View.VISIBLE) {
            out.append(indent).append(v.getClass().getSimpleName()).append(id).append(text)
                    .append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    print(g.getChildAt(i), indent + "  ", out);
                }
            }
        }
    }

    /**
     * Ends the app's process as a phone would: the IM service stops with its local store released (the SDK
     * keeps its store open in statics), and what lives in the SDK's static fields goes with the process (see
     * {@link #newProcess()}).
     */
    public static void endProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (!ArrowClient.isBindedService(app)) {
            ArrowClient.bindService(app, null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ImHost.settle(app);
        newProcess();
    }

    /**
     * A new process of the app: the IM connections of earlier tests' processes, which would otherwise log in again
     * to the next replacement server on the same ports, stop; the SDK's memory of users and groups, its database
     * helper and the address book's member cache, kept in static fields, are gone.
     */
    public static void newProcess() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof ArrowConnection) {
                ((ArrowConnection) t).stopWork();
            }
        }
        InfoMemoryManager.instance().clear();
        InfoMemoryManager.instance().setInitialize(false);
        DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).release();
        CloundMemberCollection.instance().clear();
    }

    /** Lets the main looper run until done holds, for at most the given wall-clock time; whether it holds. */
    public static boolean runUntil(java.util.function.BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            run(100);
        }
        return true;
    }
}
