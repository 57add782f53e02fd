package com.rr.consultants;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: runs the app under Robolectric against the replacement server of stubs/server,
 * which it starts on 127.0.0.1:8089 (the address of res/values/settings.xml) when nothing answers there.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static Process server;

    /** The server's port: the one of settings.xml, unless -Drr.test.port gives another (then the tests point the app at it). */
    private static final int PORT = Integer.parseInt(System.getProperty("rr.test.port", "8089"));

    @BeforeClass
    public static void startServer() throws Exception {
        if (PORT != 8089) {
            System.setProperty("com.rr.consultants.serverUrl", "http://127.0.0.1:" + PORT + "/RR-Consultants/apiD/android/");
        }
        if (answers()) {
            return;
        }
        File jar = new File("stubs/server/target/rr-server.jar");
        assertTrue("build the server first: mvn -f stubs/server/pom.xml package", jar.isFile());
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Drr.server.port=" + PORT, "-jar", jar.getPath())
                .redirectErrorStream(true).redirectOutput(new File("target/rr-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                server.destroy();
            }
        });
        for (int i = 0; i < 600 && !answers(); i++) {
            Thread.sleep(100);
        }
        assertTrue("the replacement server did not start", answers());
    }

    private static boolean answers() {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress("127.0.0.1", PORT), 200);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                s.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** Runs the main looper, with the app's background threads going on, until the condition holds (at most 30 s). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in 30 s");
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        return c.get();
    }

    /** Grants what LoginActivity asks for, types the seeded user into it and logs in; returns the next screen's intent. */
    protected static Intent login(String user, String password) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_CONTACTS);
        Activity login = start(com.rr.consultants.login.LoginActivity.class, null);
        ((TextView) login.findViewById(R.id.et_user_id)).setText(user);
        ((TextView) login.findViewById(R.id.et_pass)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return waitForStarted();
    }

    /** Logs the seeded user in and runs the first sync to its end; returns the drawer that the sync screen opens. */
    protected static com.rr.consultants.base.MainDrawerActivity loggedIn() throws Exception {
        Intent sync = login("demo", "demo123");
        start(Class.forName(sync.getComponent().getClassName()).asSubclass(Activity.class), sync);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                runStartedServices();
                android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.lv_sync_cities) != null;
            }
        });
        android.app.Dialog cities = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((ViewGroup) cities.findViewById(R.id.lv_sync_cities)).getChildAt(0).findViewById(R.id.ll_root).performClick();
        cities.findViewById(R.id.btn_sync_city_done).performClick();
        Intent drawer = waitForStarted();
        return start(com.rr.consultants.base.MainDrawerActivity.class, drawer);
    }

    /** Waits, running the services the app starts, until the app starts an activity; returns its intent. */
    protected static Intent waitForStarted() throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                runStartedServices();
                next[0] = nextStarted();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Runs each service that the app has started since the last call, as the system would. */
    protected static void runStartedServices() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent i;
        while ((i = app.getNextStartedService()) != null) {
            Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(android.app.Service.class), i)
                    .create().startCommand(0, 1);
        }
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Every text the view tree shows. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
