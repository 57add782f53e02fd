package com.rr.consultants.syncmanager;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rr.androidbase.service.remote.RemoteHttp;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.agentsearch.dataprovider.ASEnquiryDataProvider;
import com.rr.consultants.agentsearch.dataprovider.ASPropertyDataProvider;
import com.rr.consultants.enquiry.EnquiryDataProvider;
import com.rr.consultants.enquiry.EnquiryFilterDataProvider;
import com.rr.consultants.project.ProjectDataProvider;
import com.rr.consultants.project.ProjectFilterDataProvider;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.property.PropertyListFragment;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;
import com.rr.consultants.AppTest;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/** Base of the market, share and sync tests: each test starts as a fresh install that is online (the app's singletons outlive a test). */
public abstract class FreshDeviceTest extends AppTest {

    /** The test server's address (AppTest sets it once a class); signing out clears it, as the app forgets a tenant's address. */
    private String serverUrl;

    @Before
    public void freshDevice() throws Exception {
        serverUrl = System.getProperty(RemoteHttp.SERVER_URL_KEY);
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesManager.getInstance(app).removerAllKeys();
        Utils.deleteDb(app);
        SyncManagerActivity.isSyncGoingOn = false;
        setOnline(true);
        // The list providers keep the first application they saw and the last filter and rows.
        for (Class<?> provider : new Class<?>[]{ProjectDataProvider.class, ProjectFilterDataProvider.class, EnquiryDataProvider.class,
                EnquiryFilterDataProvider.class, ASPropertyDataProvider.class, ASEnquiryDataProvider.class}) {
            Field instance = provider.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Spinners tell their listener of a selection only when it changes, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /** Lets the requests a test leaves running answer within it, not in the next test's application. */
    @After
    public void settle() throws Exception {
        Field f = RemoteHttp.class.getDeclaredField("EXECUTOR");
        f.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) f.get(null);
        for (int quiet = 0; quiet < 3; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Thread.sleep(20);
            quiet = requests.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
        if (serverUrl != null) {
            System.setProperty(RemoteHttp.SERVER_URL_KEY, serverUrl);
        }
        // Leaves the device as a fresh install for the tests of other classes too.
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesManager.getInstance(app).removerAllKeys();
        Utils.deleteDb(app);
        SyncManagerActivity.isSyncGoingOn = false;
        setOnline(true);
    }

    /** The drawer's property list, once its first page has loaded. */
    protected static PropertyListFragment propertyList(final MainDrawerActivity drawer) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return listFragment(drawer, PropertyListFragment.class) != null
                        && PropertyDataProvider.getInstance(RuntimeEnvironment.getApplication()).getTotalCount() > 0;
            }
        });
        return listFragment(drawer, PropertyListFragment.class);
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

    /** The property list page of the drawer, once it holds the property with this row id; answers its position. */
    protected static int propertyRow(final MainDrawerActivity drawer, final String rowId) throws Exception {
        final int[] pos = {-1};
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                PropertyDataProvider p = PropertyDataProvider.getInstance(RuntimeEnvironment.getApplication());
                for (int i = 0; i < p.getTotalCount(); i++) {
                    if (rowId.equals(p.getItemAt(i).getROW_ID())) {
                        pos[0] = i;
                    }
                }
                return pos[0] >= 0 && listFragment(drawer, PropertyListFragment.class) != null;
            }
        });
        return pos[0];
    }

    /** The shown fragment of this class in the activity (nested ones too), or null. */
    protected static <T extends Fragment> T listFragment(FragmentActivity a, Class<T> cls) {
        return find(a.getSupportFragmentManager(), cls);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) {
                return cls.cast(f);
            }
            T t = find(f.getChildFragmentManager(), cls);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The laid-out row view at this position of the fragment's recycler view. */
    protected static View row(Fragment list, int pos) {
        RecyclerView rv = first(list.getView(), RecyclerView.class);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    /** The item with this id of the popup menu now showing, or null. */
    protected static MenuItem popupItem(int id) throws Exception {
        ListView lv = popupList();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            MenuItem item = (MenuItem) lv.getAdapter().getItem(i);
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    /** Clicks the item with this id of the popup menu now showing. */
    protected static void clickPopupItem(int id) throws Exception {
        ListView lv = popupList();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((MenuItem) lv.getAdapter().getItem(i)).getItemId() == id) {
                lv.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no popup item " + id);
    }

    @SuppressWarnings("unchecked")
    private static ListView popupList() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Class<?> g = Class.forName("android.view.WindowManagerGlobal");
        Object global = g.getMethod("getInstance").invoke(null);
        Field f = g.getDeclaredField("mViews");
        f.setAccessible(true);
        List<View> views = (List<View>) f.get(global);
        for (int i = views.size() - 1; i >= 0; i--) {
            ListView lv = first(views.get(i), ListView.class);
            if (lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > 0 && lv.getAdapter().getItem(0) instanceof MenuItem) {
                return lv;
            }
        }
        throw new AssertionError("no popup menu showing");
    }

    /** The first view of this class in the tree. */
    protected static <T extends View> T first(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = first(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** A fresh Available flat for sale, created on the server; answers its row id. */
    protected static String newFlat(String name) throws Exception {
        return createOnServer("postProperty", "propertiesJson", "createdPropertyRIDs", "[{\"propertyName\":\"" + name
                + "\",\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\",\"propChildType\":\"Flat\","
                + "\"propertyStatus\":\"Available\",\"isConfig\":\"No\",\"cost\":5300000.0,\"nativeTotalArea\":900.0,"
                + "\"noOfBedroom\":\"2\",\"city\":\"31\",\"area\":\"41\",\"clientRowID\":\"801\"}]");
    }

    /** As AppTest.loggedIn, for another seeded user: logs in, runs the first sync (ticks a city) and returns the drawer. */
    protected static MainDrawerActivity loggedInAs(String user, String password) throws Exception {
        Intent sync = login(user, password);
        start(SyncManagerActivity.class, sync);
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
        return start(MainDrawerActivity.class, waitForStarted());
    }
}
