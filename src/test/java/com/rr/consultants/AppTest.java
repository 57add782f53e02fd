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

    @BeforeClass
    public static void startServer() throws Exception {
        if (answers()) {
            return;
        }
        File jar = new File("stubs/server/target/rr-server.jar");
        assertTrue("build the server first: mvn -f stubs/server/pom.xml package", jar.isFile());
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar", jar.getPath())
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
            s.connect(new InetSocketAddress("127.0.0.1", 8089), 200);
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
