package com.rr.consultants.activity;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.AppTest;
import com.rr.consultants.syncmanager.SyncManagerActivity;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the activity, reminder, due-list and number-tag tests: the server's rows, the activity list, popups. */
public abstract class ActivityAppTest extends AppTest {

    /** Each test starts, and leaves, a fresh install that is online: the app's singletons outlive one test's application. */
    @Before
    @After
    public void freshDevice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesManager.getInstance(app).removerAllKeys();
        Utils.deleteDb(app);
        SyncManagerActivity.isSyncGoingOn = false;
        setOnline(true);
    }

    /** Switches the network that the app's NetworkStatus looks at on or off. */
    protected static void setOnline(boolean online) throws Exception {
        java.lang.reflect.Field f = NetworkStatus.class.getDeclaredField("mContext");
        f.setAccessible(true);
        Context app = RuntimeEnvironment.getApplication();
        Context[] contexts = {app, (Context) f.get(NetworkStatus.getInstance(app))};
        for (Context c : contexts) {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        }
    }

    /** Opens the activity list through the drawer and waits until its cards show. */
    protected static RecyclerView openList(final MainDrawerActivity drawer) throws Exception {
        drawer.mListListener(4);
        final RecyclerView[] rv = new RecyclerView[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
                if (!(f instanceof ActivityListFragment) || f.getView() == null) {
                    return false;
                }
                rv[0] = (RecyclerView) f.getView().findViewById(R.id.recyclerView);
                rv[0].measure(0, 0);
                rv[0].layout(0, 0, 1080, 1920);
                return rv[0].getAdapter() != null && rv[0].getAdapter().getItemCount() > 0 && rv[0].getChildCount() > 0;
            }
        });
        return rv[0];
    }

    /** The rows the server's select answers for the HQL (read back with a plain POST, as the app's RemoteDao does). */
    protected static JSONArray serverRows(String hql) throws Exception {
        String base = System.getProperty("com.rr.consultants.serverUrl", "http://127.0.0.1:8089/RR-Consultants/apiD/android/");
        HttpURLConnection c = (HttpURLConnection) new URL(base + "select").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String body = "query=" + URLEncoder.encode(hql, "UTF-8") + "&entityName=activityList&pageSize=&currentPage=0"
                + "&username=demo&password=demo123";
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        String text = in.hasNext() ? in.next() : "";
        in.close();
        return new JSONObject(text).getJSONArray("rows");
    }


    /** Creates an activity on the server (as another device would have posted it); returns its row id. */
    protected static String serverActivity(String type, String description, String extra) throws Exception {
        String start = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 3600000L));
        String json = "[{\"activityType\":\"" + type + "\",\"description\":\"" + description + "\",\"status\":\"Open\","
                + "\"startDateTime\":\"" + start + "\",\"endDateTime\":\"" + start + "\",\"owners\":\"#demo#\",\"teams\":\"#Sales#\""
                + "," + "\"reminderDismissed\":\"No\"" + extra + "}]";
        return new JSONObject(post("postActivity", "activitiesJson=" + URLEncoder.encode(json, "UTF-8")))
                .getJSONArray("createdActivityRIDs").getString(0);
    }

    protected static String post(String path, String form) throws Exception {
        String base = System.getProperty("com.rr.consultants.serverUrl", "http://127.0.0.1:8089/RR-Consultants/apiD/android/");
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write((form + "&username=demo&password=demo123").getBytes("UTF-8"));
        out.close();
        Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        String text = in.hasNext() ? in.next() : "";
        in.close();
        return text;
    }

    /** The card of the list that shows this description, once the list shows it. */
    protected static View card(final RecyclerView rv, final String description) throws Exception {
        final View[] found = new View[1];
        try {
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    rv.measure(0, 0);
                    rv.layout(0, 0, 1080, 20000);
                    for (int i = 0; i < rv.getChildCount(); i++) {
                        if (texts(rv.getChildAt(i)).contains(description)) {
                            found[0] = rv.getChildAt(i);
                            return true;
                        }
                    }
                    return false;
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("no card " + description + " in " + texts(rv));
        }
        return found[0];
    }

    /** Clicks the item of the support popup menu now showing that has this title. */
    @SuppressWarnings("unchecked")
    protected static void clickPopupItem(String title) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Class<?> g = Class.forName("android.view.WindowManagerGlobal");
        Object global = g.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field f = g.getDeclaredField("mViews");
        f.setAccessible(true);
        List<View> views = (List<View>) f.get(global);
        List<String> seen = new java.util.ArrayList<String>();
        for (int i = views.size() - 1; i >= 0; i--) {
            ListView lv = menuList(views.get(i));
            if (lv != null) {
                for (int k = 0; k < lv.getAdapter().getCount(); k++) {
                    seen.add(String.valueOf(((MenuItem) lv.getAdapter().getItem(k)).getTitle()));
                    if (title.equals(String.valueOf(((MenuItem) lv.getAdapter().getItem(k)).getTitle()))) {
                        lv.performItemClick(null, k, k);
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no popup item " + title + " in " + seen);
    }

    private static ListView menuList(View v) {
        if (v instanceof ListView && ((ListView) v).getAdapter() != null && ((ListView) v).getAdapter().getCount() > 0
                && ((ListView) v).getAdapter().getItem(0) instanceof MenuItem) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView lv = menuList(((ViewGroup) v).getChildAt(i));
                if (lv != null) {
                    return lv;
                }
            }
        }
        return null;
    }

    protected static JSONObject serverActivityRow(String rowId) throws Exception {
        JSONArray rows = serverRows("select a.rowID as rowID, a.status as status, a.comments as comments, a.description as description,"
                + " a.reminderDismissed as reminderDismissed from VRRActivityList a where a.rowID = '" + rowId + "'");
        return rows.length() == 0 ? null : rows.getJSONObject(0);
    }

}
