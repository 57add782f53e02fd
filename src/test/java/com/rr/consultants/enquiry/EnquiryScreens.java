package com.rr.consultants.enquiry;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rr.consultants.AppTest;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

/** What the enquiry tests share: the list reached through the drawer and plain calls to the replacement server. */
public abstract class EnquiryScreens extends AppTest {

    protected MainDrawerActivity drawer;

    /** Singletons that hold the previous test's application (its prefs, database and network): each test starts without them. */
    private static final String[] SINGLETONS = {"com.rr.androidbase.utils.SharedPreferencesManager",
            "com.rr.androidbase.dao.DatabaseHelper", "com.rr.androidbase.service.remote.RRNetworkManager",
            "com.rr.consultants.utils.NetworkStatus", "com.rr.consultants.model.VSetUp",
            "com.rr.consultants.enquiry.EnquiryDataProvider", "com.rr.consultants.enquiry.EnquiryFilterDataProvider",
            "com.rr.consultants.enquiry.EnquiryFragment", "com.rr.consultants.agentsearch.dataprovider.ASEnquiryDataProvider",
            "com.rr.consultants.property.dataprovider.PropertyDataProvider",
            "com.rr.consultants.property.dataprovider.PropertyFilterDataProvider",
            "com.rr.consultants.activity.dataprovider.ActivityDataProvider",
            "com.rr.consultants.activity.dataprovider.ActivityFilterDataProvider"};

    @Before
    public void forgetPreviousApplication() throws Exception {
        // Spinners tell their listener of a selection only when it changes, as on a device (the unit spinners mirror each other).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        for (String name : SINGLETONS) {
            Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            Object old = f.get(null);
            if (old instanceof com.rr.androidbase.dao.DatabaseHelper) {
                ((com.rr.androidbase.dao.DatabaseHelper) old).close();
            }
            f.set(null, null);
        }
    }

    /** Logs in, opens drawer item 2 (Enquiries) and waits until the list shows the enquiry titled {@code title}. */
    protected RecyclerView openEnquiries(final String title) throws Exception {
        drawer = loggedIn();
        drawer.mListListener(2);
        final RecyclerView[] rv = new RecyclerView[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                rv[0] = drawer.findViewById(R.id.rv_enquiry);
                return rv[0] != null && row(rv[0], title) != null;
            }
        });
        return rv[0];
    }

    /** The enquiry list tab shown in the drawer. */
    protected EnquiryFragment listTab() {
        for (android.support.v4.app.Fragment f : drawer.getSupportFragmentManager().getFragments()) {
            if (f instanceof EnquiryFragment) {
                return (EnquiryFragment) f;
            }
        }
        throw new AssertionError("no enquiry list tab");
    }

    /** The list row whose title is {@code title}, after laying the list out; or null. */
    protected static View row(RecyclerView rv, String title) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 19200);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(title)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    /** Clicks the shown popup menu's item with the given id (the support PopupMenu shows as a ListView in its own window). */
    protected static void clickPopupItem(int id) {
        android.view.WindowManagerGlobal wm = android.view.WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            android.widget.ListView menu = find(wm.getRootView(name), android.widget.ListView.class);
            if (menu == null) {
                continue;
            }
            for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                Object item = menu.getAdapter().getItem(i);
                if (item instanceof android.view.MenuItem && ((android.view.MenuItem) item).getItemId() == id) {
                    menu.performItemClick(null, i, menu.getAdapter().getItemId(i));
                    return;
                }
            }
        }
        throw new AssertionError("no popup item " + id);
    }

    protected static <V extends View> V find(View v, Class<V> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                V found = find(((android.view.ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String serverUrl(String path) {
        return "http://127.0.0.1:" + System.getProperty("rr.test.port", "8089") + "/RR-Consultants/apiD/android/" + path;
    }

    /** A form POST to the server as the seeded user; returns the body. */
    protected static String post(String path, String... keyValues) throws Exception {
        StringBuilder b = new StringBuilder("username=demo&password=demo123");
        for (int i = 0; i < keyValues.length; i += 2) {
            b.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(serverUrl(path)).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream o = c.getOutputStream();
        o.write(b.toString().getBytes("UTF-8"));
        o.close();
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** The rows the server's select answers for an HQL query. */
    protected static JSONArray select(String hql) throws Exception {
        return new JSONObject(post("select", "query", hql, "entityName", "enquiry", "pageSize", "", "currentPage", "0"))
                .getJSONArray("rows");
    }

    /** Stores a new active enquiry on the server (fields given as JSON members) and returns its row id. */
    protected static String newEnquiry(String wishName, String moreJson) throws Exception {
        String json = "[{\"wishName\":\"" + wishName + "\",\"isServiced\":\"Active\",\"stage\":\"Open\",\"city\":\"31\",\"state\":\"21\""
                + (moreJson.isEmpty() ? "" : "," + moreJson) + "}]";
        return new JSONObject(post("postEnquiry", "enquiriesJson", json)).getJSONArray("createdEnquiryRIDs").getString(0);
    }
}
