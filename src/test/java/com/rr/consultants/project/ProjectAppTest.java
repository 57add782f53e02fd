package com.rr.consultants.project;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import com.rr.androidbase.service.remote.RemoteHttp;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.AppTest;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the project tests: the replacement server's rows, the project list, popup menus. */
public abstract class ProjectAppTest extends AppTest {

    /** Each test starts as a fresh install that is online: the app's singletons outlive one test's application. */
    @Before
    public void freshDevice() throws Exception {
        // Spinners select as on a device (a listener hears only a change), not Robolectric's default re-entrant call.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesManager.getInstance(app).removerAllKeys();
        Utils.deleteDb(app);
        setOnline(true);
        for (Class<?> provider : new Class<?>[]{ProjectDataProvider.class, ProjectFilterDataProvider.class}) {
            Field instance = provider.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Lets the requests a test leaves running answer within it, not in the next test's application. */
    @After
    public void settle() throws Exception {
        quiet();
        // leave the device as a fresh install for the next test class too
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesManager.getInstance(app).removerAllKeys();
        Utils.deleteDb(app);
        setOnline(true);
    }

    /** Lets the app's requests answer and its queued work run until nothing more is going on. */
    static void quiet() throws Exception {
        Field f = RemoteHttp.class.getDeclaredField("EXECUTOR");
        f.setAccessible(true);
        final ThreadPoolExecutor requests = (ThreadPoolExecutor) f.get(null);
        for (int quiet = 0; quiet < 3; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Thread.sleep(20);
            quiet = requests.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    /** Switches the network that the app's NetworkStatus looks at on or off. */
    static void setOnline(boolean online) throws Exception {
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

    /** Opens drawer item 1 (Projects) the way the user does and waits for the first page of rows. */
    static RecyclerView openProjects(final MainDrawerActivity drawer) throws Exception {
        ListView items = (ListView) drawer.findViewById(R.id.left_drawer);
        items.measure(0, 0);
        items.layout(0, 0, 1080, 1920);
        items.getChildAt(2).findViewById(R.id.ll_drawer_cell).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView rv = list(drawer);
                return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
            }
        });
        RecyclerView rv = list(drawer);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    static RecyclerView list(MainDrawerActivity drawer) {
        Fragment f = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (!(f instanceof ProjectListFragment) || f.getView() == null) {
            return null;
        }
        return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
    }

    /** POSTs a form to the replacement server as the seeded user and returns the body. */
    static String server(String path, String... kv) throws Exception {
        String base = System.getProperty("com.rr.consultants.serverUrl", "http://127.0.0.1:8089/RR-Consultants/apiD/android/");
        StringBuilder form = new StringBuilder("username=demo&password=demo123");
        for (int i = 0; i < kv.length; i += 2) {
            form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.toString().getBytes("UTF-8"));
        Scanner in = new Scanner(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(), "UTF-8").useDelimiter("\\A");
        String body = in.hasNext() ? in.next() : "";
        assertTrue(path + ": " + body, c.getResponseCode() < 400);
        return body;
    }

    /** Rows the server's own select answers for an HQL text. */
    static JSONArray select(String hql, String entity) throws Exception {
        return new JSONObject(server("select", "query", hql, "entityName", entity, "pageSize", "", "currentPage", "0",
                "disabledFilters", "", "extra", "")).getJSONArray("rows");
    }

    /** Stores a project (and a configuration of it) on the server as another user of the agency would; returns its row id. */
    static String serverProject(String name) throws Exception {
        JSONObject created = new JSONObject(server("postProject", "projectsJson", new JSONArray().put(new JSONObject()
                .put("projectName", name).put("projectType", "Residential").put("transactionType", "Outright")
                .put("area", "41").put("city", "31").put("state", "21").put("plan", "2 BHK").put("saleStatus", "Open")
                .put("firstName", "Ravi").put("mobileNoNonConcat", "9820012345").put("mobileNoCountryCode", "+91")).toString()));
        String id = created.getJSONArray("createdProjectRIDs").getString(0);
        server("postProperty", "propertiesJson", new JSONArray().put(new JSONObject().put("propertyName", name + " 2 BHK")
                .put("project", id).put("isConfig", "Yes").put("noOfBedroom", "2").put("propertyType", "Residential")
                .put("propertyTxnType", "Outright").put("cost", 9000000.0)).toString());
        return id;
    }

    /** Clicks the item with the given title in the popup menu that is showing. */
    static void clickPopupItem(String title) {
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            ListView menu = find(wm.getRootView(name), ListView.class);
            if (menu == null) {
                continue;
            }
            for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                Object item = menu.getAdapter().getItem(i);
                if (item instanceof MenuItem && title.equals(String.valueOf(((MenuItem) item).getTitle()))) {
                    menu.performItemClick(null, i, menu.getAdapter().getItemId(i));
                    return;
                }
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    static <V extends View> V find(View v, Class<V> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The intent as the started activity gets it on a device: written to a parcel and read back, as the system does. */
    static Intent delivered(Intent sent) {
        Parcel parcel = Parcel.obtain();
        try {
            sent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent got = Intent.CREATOR.createFromParcel(parcel);
            got.setExtrasClassLoader(ProjectAppTest.class.getClassLoader());
            return got;
        } finally {
            parcel.recycle();
        }
    }

    /** The list row that shows the given project name. */
    static View row(RecyclerView rv, String name) throws Exception {
        int at = names(rv).indexOf(name);
        // laid out on a screen tall enough for every loaded row: no scrolling, so no next-page request resets the rows
        for (int pass = 0; pass < 2; pass++) {
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 20000);
            quiet();
        }
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAdapterPosition(rv.getChildAt(i)) == at) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + names(rv));
    }

    /** The names of the projects the list holds, in its order. */
    static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<String>();
        RecyclerViewProjectAdapter adapter = (RecyclerViewProjectAdapter) rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            out.add(adapter.getItem(i).getProjectName());
        }
        return out;
    }

}
