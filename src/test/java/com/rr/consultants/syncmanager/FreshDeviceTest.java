package com.rr.consultants.syncmanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.AppTest;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/** Base of the market, share and sync tests: each test starts as a fresh install that is online (the app's singletons outlive a test). */
public abstract class FreshDeviceTest extends AppTest {

    @Before
    public void freshDevice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesManager.getInstance(app).removerAllKeys();
        Utils.deleteDb(app);
        SyncManagerActivity.isSyncGoingOn = false;
        setOnline(true);
    }

    /** Switches the network that the app's NetworkStatus looks at on or off. */
    protected static void setOnline(boolean online) throws Exception {
        Field f = NetworkStatus.class.getDeclaredField("mContext");
        f.setAccessible(true);
        Context app = RuntimeEnvironment.getApplication();
        Context[] contexts = {app, (Context) f.get(NetworkStatus.getInstance(app))};
        for (Context c : contexts) {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        }
    }

    /** POSTs a form (as the seeded user) to the server and answers the body. */
    protected static String post(String path, String form) throws Exception {
        String base = System.getProperty("com.rr.consultants.serverUrl", "http://127.0.0.1:8089/RR-Consultants/apiD/android/");
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(("username=demo&password=demo123&" + form).getBytes("UTF-8"));
        out.close();
        InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream();
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /** The server's answer to a select of the given HQL. */
    protected static String serverSelect(String hql) throws Exception {
        return post("select", "pageSize=-1&currentPage=0&entityName=x&query=" + URLEncoder.encode(hql, "UTF-8"));
    }

    /** Creates a row on the server through one of its post endpoints; answers the new row id. */
    protected static String createOnServer(String path, String field, String created, String json) throws Exception {
        String answer = post(path, field + "=" + URLEncoder.encode(json, "UTF-8"));
        return new org.json.JSONObject(answer).getJSONArray(created).getString(0);
    }
}
