package com.rr.consultants.login;

import android.content.Context;
import android.net.ConnectivityManager;

import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import static org.robolectric.Shadows.shadowOf;

/** What the app-shell tests share: a clean device, the network switch, and plain calls to the replacement server. */
public final class ShellTests {

    private ShellTests() {
    }

    /**
     * A device on which nobody is logged in: it has an id, no prefs, an empty database, online, and the server address the test run uses
     * (the app's preferences, database and network checks are process-wide singletons that outlive one test).
     */
    public static void freshDevice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesManager.getInstance(app).removerAllKeys();
        Utils.deleteDb(app);
        setOnline(true);
        // every device has an id; Robolectric's has none
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "shell-test-device");
        String port = System.getProperty("rr.test.port", "8089");
        if (!"8089".equals(port)) {
            System.setProperty("com.rr.consultants.serverUrl", base());
        }
    }

    public static String base() {
        return "http://127.0.0.1:" + System.getProperty("rr.test.port", "8089") + "/RR-Consultants/apiD/android/";
    }

    /** Switches the network the app's NetworkStatus looks at on or off. */
    public static void setOnline(boolean online) throws Exception {
        Field f = NetworkStatus.class.getDeclaredField("mContext");
        f.setAccessible(true);
        Context[] contexts = {RuntimeEnvironment.getApplication(), (Context) f.get(NetworkStatus.getInstance(RuntimeEnvironment.getApplication()))};
        for (Context c : contexts) {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                    android.net.NetworkInfo.State.CONNECTED) : null);
        }
    }

    /** POSTs the form (name, value, name, value, ...) as the seeded user to the server method; returns the body. */
    public static String post(String method, String... nameValues) throws Exception {
        StringBuilder form = new StringBuilder("username=demo&password=demo123");
        for (int i = 0; i < nameValues.length; i += 2) {
            form.append('&').append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(base() + method).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }

    /** Runs an HQL select on the server; returns the JSON answer. */
    public static String select(String hql) throws Exception {
        return post("select", "query", hql, "entityName", "", "pageSize", "", "currentPage", "0");
    }
}
