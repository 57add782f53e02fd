package com.rr.consultants.postproperty;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.AppTest;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.property.PropertiesContainerFragment;
import com.rr.consultants.rproject.dataprovider.RProjectDataProvider;
import com.rr.consultants.rproject.dataprovider.RProjectFilterDataProvider;
import com.rr.consultants.syncmanager.SyncManagerActivity;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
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
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Base of the post-property and RProject tests: each starts as a fresh install on Wi-Fi (the app's singletons outlive one test). */
public abstract class WizardAppTest extends AppTest {

    @Before
    public void freshDevice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesManager.getInstance(app).removerAllKeys();
        Utils.deleteDb(app);
        SyncManagerActivity.isSyncGoingOn = false;
        // The catalogue's providers keep the first application they saw, and the last filter.
        for (Class<?> c : new Class<?>[]{RProjectDataProvider.class, RProjectFilterDataProvider.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Spinners report a selection only when it changes, as on a device (the wizard's unit spinners mirror each other).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Wi-Fi: the wizard posts at once only over Wi-Fi or 3G.
        Field f = NetworkStatus.class.getDeclaredField("mContext");
        f.setAccessible(true);
        Context[] contexts = {app, (Context) f.get(NetworkStatus.getInstance(app))};
        for (Context c : contexts) {
            shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                            NetworkInfo.State.CONNECTED));
        }
    }

    /** Logs in and waits until the drawer's properties pager has its pages. */
    protected static PropertiesContainerFragment properties(final MainDrawerActivity drawer) throws Exception {
        final PropertiesContainerFragment[] out = new PropertiesContainerFragment[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment f : drawer.getSupportFragmentManager().getFragments()) {
                    if (f instanceof PropertiesContainerFragment && f.getView() != null
                            && ((ViewPager) f.getView().findViewById(R.id.viewpager)).getAdapter() != null) {
                        out[0] = (PropertiesContainerFragment) f;
                        return true;
                    }
                }
                return false;
            }
        });
        return out[0];
    }

    /** POSTs a form to the server as the seeded user; answers the body. */
    protected static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + System.getProperty("rr.test.port", "8089")
                + "/RR-Consultants/apiD/android/" + path).openConnection();
        c.setDoOutput(true);
        OutputStream o = c.getOutputStream();
        o.write(("username=demo&password=demo123&" + form).getBytes("UTF-8"));
        o.close();
        InputStream in = c.getInputStream();
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /** Rows of the server's own select. */
    protected static JSONArray select(String hql) throws Exception {
        return new JSONObject(post("select", "pageSize=&currentPage=0&entityName=x&query=" + URLEncoder.encode(hql, "UTF-8")))
                .getJSONArray("rows");
    }
}
