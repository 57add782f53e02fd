/*
 * Runs the app's screens under Robolectric against a separate HTTP server process and gives
 * subclasses helpers to drive and inspect them. startServer makes sure the server answers once per
 * test class. freshInstall then clears the app's static state, preferences, database, network and
 * server-side test rows before each test, and finishRequests drains outstanding work after it. The
 * login helpers chain start, waitUntil, runStartedServices and waitForStarted to pass through
 * login, the first sync and the city dialog, because each step only appears after the main looper
 * and background services have run. The view and popup helpers lay out and search view trees,
 * including the separate windows that popup menus use.
 */
package com.rr.consultants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.rr.androidbase.service.remote.RemoteHttp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: runs the app under Robolectric against the replacement server of stubs/server,
 * which it starts on 127.0.0.1:8089 (the address of res/values/settings.xml) when nothing answers there.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Child process launched only when nothing answered on PORT; it stays null when an already
     * running server is reused, and the shutdown hook kills it at JVM exit, not after the class.
     */
    private static Process server;

    /** The server's port: the one of settings.xml, unless -Drr.test.port gives another (then the tests point the app at it). */
    private static final int PORT = Integer.parseInt(System.getProperty("rr.test.port", "8089"));

    /** The server address the app talks to in this run. */
    protected static final String SERVER = "http://127.0.0.1:" + PORT + "/RR-Consultants/apiD/android/";

    /**
     * Process-wide singletons of the app: each keeps the application (prefs, database, network) of the test that made it,
     * and the list providers also keep that test's rows and filters. Each test starts without them.
     */
    private static final String[] SINGLETONS = {"com.rr.androidbase.utils.SharedPreferencesManager",
            "com.rr.androidbase.dao.DatabaseHelper", "com.rr.androidbase.service.remote.RRNetworkManager",
            "com.rr.consultants.utils.NetworkStatus", "com.rr.consultants.model.VSetUp",
            "com.rr.consultants.property.dataprovider.PropertyDataProvider",
            "com.rr.consultants.property.dataprovider.PropertyFilterDataProvider",
            "com.rr.consultants.project.ProjectDataProvider", "com.rr.consultants.project.ProjectFilterDataProvider",
            "com.rr.consultants.rproject.dataprovider.RProjectDataProvider",
            "com.rr.consultants.rproject.dataprovider.RProjectFilterDataProvider",
            "com.rr.consultants.enquiry.EnquiryDataProvider", "com.rr.consultants.enquiry.EnquiryFilterDataProvider",
            "com.rr.consultants.enquiry.EnquiryFragment", "com.rr.consultants.contact.ContactDataProvider",
            "com.rr.consultants.groups.GroupsDataProvider", "com.rr.consultants.activity.dataprovider.ActivityDataProvider",
            "com.rr.consultants.activity.dataprovider.ActivityFilterDataProvider",
            "com.rr.consultants.dueActivity.DueActivityDataProvider",
            "com.rr.consultants.agentsearch.dataprovider.ASPropertyDataProvider",
            "com.rr.consultants.agentsearch.dataprovider.ASEnquiryDataProvider"};

    /**
     * Runs for every concrete subclass, but because answers() is checked first, only the first
     * class in a JVM launches the server; later classes find the port open and return at once.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        if (answers()) {
            return;
        }
        // Relative path, so it is resolved against the working directory of the test JVM.
        File jar = new File("stubs/server/target/rr-server.jar");
        assertTrue("build the server first: mvn -f stubs/server/pom.xml package", jar.isFile());
        // Uses the same JVM's java binary and passes the port as a system property; stdout and
        // stderr are merged into one log file.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Drr.server.port=" + PORT, "-jar", jar.getPath())
                .redirectErrorStream(true).redirectOutput(new File("target/rr-server.log")).start();
        // The process outlives individual test classes so later classes can reuse it; it is killed
        // only when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                server.destroy();
            }
        });
        // Polls at most 600 times with a 100 ms sleep, about 60 s plus up to 200 ms per failed
        // connect, stopping at the first successful connect.
        for (int i = 0; i < 600 && !answers(); i++) {
            Thread.sleep(100);
        }
        // A final probe turns a timed-out start into a failed assertion rather than letting tests
        // run against no server.
        assertTrue("the replacement server did not start", answers());
    }

    /**
     * A plain TCP connect with a 200 ms timeout; any exception, such as a refusal or timeout,
     * counts as not answering. The socket is always closed, whether or not the connect succeeded.
     */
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

    /**
     * Each test starts as a fresh install on a device with an id, online over Wi-Fi, pointed at this run's server:
     * Robolectric makes a new application per test, but the app's singletons would keep the previous one.
     */
    @Before
    public void freshInstall() throws Exception {
        // Spinners tell their listener of a selection only when it changes, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // No Google Play services here: the Facebook SDK's advertising-id lookup finds no service to bind
        // (else its background lookup, started by an earlier test, can deliver a null binder into this one).
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // A logout forgets the address (Utils.resetServerUrl); the default one of settings.xml is port 8089.
        if (PORT != 8089) {
            // Only non-default runs set this property; with port 8089 the app's own default
            // address already matches.
            System.setProperty(RemoteHttp.SERVER_URL_KEY, SERVER);
        }
        // Each listed class must have a static field named instance; a missing class or field
        // throws and fails the test before it starts.
        for (String name : SINGLETONS) {
            Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            Object old = f.get(null);
            // The old database helper is closed before its reference is dropped; the other
            // singletons are only dropped.
            if (old instanceof com.rr.androidbase.dao.DatabaseHelper) {
                ((com.rr.androidbase.dao.DatabaseHelper) old).close();
            }
            f.set(null, null);
        }
        // RemoteHttp's static context and handler are cleared like the singletons, so no earlier
        // application's objects survive into this test.
        for (String name : new String[]{"appContext", "mainHandler"}) {
            Field f = RemoteHttp.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        // Flags a screen leaves set until its activity is destroyed, which a test's activities never are; a new process starts without them.
        com.rr.consultants.syncmanager.SyncManagerActivity.isSyncGoingOn = false;
        com.rr.consultants.syncmanager.FullDataSyncService.stopService = false;
        com.rr.consultants.property.PropertyListFragment.matchingProperty = false;
        com.rr.consultants.enquiry.EnquiryFragment.propertyMatchingEnquiry = false;
        com.rr.consultants.enquiry.EnquiryFragment.enquiryCartSelected = false;
        // The range seek bars publish their last selection in statics that every filter screen reads (an area range picked in
        // one test's enquiry filter would narrow the next test's project filter).
        com.rr.consultants.utils.AreaRangeSeekBar.minText = "";
        com.rr.consultants.utils.AreaRangeSeekBar.maxText = "";
        com.rr.consultants.utils.AreaRangeSeekBar.minTextUnit = "";
        com.rr.consultants.utils.AreaRangeSeekBar.maxTextUnit = "";
        com.rr.consultants.utils.PriceRangeSeekBar.minPriceRangeText = "";
        com.rr.consultants.utils.PriceRangeSeekBar.maxPriceRangeText = "";
        // The singletons were cleared above, so getInstance(app) here builds a new preferences
        // manager bound to this test's application before its keys and the database are wiped.
        Context app = RuntimeEnvironment.getApplication();
        com.rr.androidbase.utils.SharedPreferencesManager.getInstance(app).removerAllKeys();
        com.rr.consultants.utils.Utils.deleteDb(app);
        // every device has an id; Robolectric's has none
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "shell-test-device");
        // This also creates the NetworkStatus singleton anew for this application, since it was
        // cleared above.
        setNetworkOnline(true);
        // The server is shared by the run's test classes: each test starts from its seeded records (new ones get ids of six digits
        // and more), so that the rows other tests made do not push the seeded ones off a list's first page.
        for (String entity : new String[]{"client", "project", "property", "enquiry", "activity", "demandMatch", "group"}) {
            // Each delete goes through post with the seeded credentials; the response body is
            // ignored, so a failing delete does not fail the test.
            post("delete", "entityName", entity, "where", "where length(e.rowID) > 5");
        }
    }

    /** Lets the requests a test leaves running answer within it, not in the next test's application. */
    @After
    public void finishRequests() throws Exception {
        // Without this, callbacks of a request started late in one test could run against the next
        // test's freshly reset singletons.
        letRequestsFinish();
    }

    /** Waits (at most 30 s) until the app's requests have answered and the main looper has run what they posted. */
    protected static void letRequestsFinish() throws Exception {
        // Reads RemoteHttp's private static EXECUTOR by reflection; the cast fails if it is not a
        // ThreadPoolExecutor.
        Field f = RemoteHttp.class.getDeclaredField("EXECUTOR");
        f.setAccessible(true);
        final ThreadPoolExecutor requests = (ThreadPoolExecutor) f.get(null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Both must hold at once: no pool thread is running a task and the main looper has
                // nothing due. Because waitUntil idles the looper before each check, results
                // posted by finished requests are delivered before this can pass.
                return requests.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
            }
        });
    }

    /** Switches the network that the app (and its NetworkStatus) sees: Wi-Fi connected, or none. */
    protected static void setNetworkOnline(boolean online) throws Exception {
        // NetworkStatus keeps its own context, whose ConnectivityManager may be a different shadow
        // from the application's, so the network is set on both. If they are the same context, it
        // is simply set twice.
        Field f = com.rr.consultants.utils.NetworkStatus.class.getDeclaredField("mContext");
        f.setAccessible(true);
        Context app = RuntimeEnvironment.getApplication();
        Context[] contexts = {app, (Context) f.get(com.rr.consultants.utils.NetworkStatus.getInstance(app))};
        for (Context c : contexts) {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Online gives a connected, available Wi-Fi network; offline leaves no active network
            // at all, which is what connectivity checks see as offline.
            shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        }
    }

    /** POSTs the form (name, value, name, value, ...) as the seeded user to the server method; returns the body. */
    protected static String post(String method, String... nameValues) throws Exception {
        // The seeded credentials always come first. Only values are URL-encoded, so names must
        // already be URL-safe, and nameValues must have an even length or the value lookup throws.
        // Example: ("entityName", "client", "where", "where length(e.rowID) > 5") appends
        // &entityName=client&where=where+length%28e.rowID%29+%3E+5.
        StringBuilder form = new StringBuilder("username=demo&password=demo123");
        for (int i = 0; i < nameValues.length; i += 2) {
            form.append('&').append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        // SERVER ends with a slash, so the method becomes the last path segment, such as
        // .../android/select.
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + method).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        // A status of 400 or more reads the error stream, so a failing call returns its error body
        // instead of throwing from getInputStream.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies in 4 KB chunks until read reports end of stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }

    /** The rows of the server's own select (HQL over its views), as the app's RemoteDao reads them. */
    protected static JSONArray select(String hql) throws Exception {
        // Sends the query with an empty entityName and pageSize and currentPage 0. The reply must
        // be a JSON object with a rows array, or a JSONException is thrown.
        return new JSONObject(post("select", "query", hql, "entityName", "", "pageSize", "", "currentPage", "0")).getJSONArray("rows");
    }

    /** The device id the server holds for the seeded user. */
    protected static String deviceIdOnServer() throws Exception {
        // getJSONObject(0) throws when no row matches the login; a row without the field gives
        // optString's default instead of an exception.
        return select("select u.mobileDeviceID as mobileDeviceID from AppUser u where u.login = 'demo'").getJSONObject(0)
                .optString("mobileDeviceID");
    }

    /** The children of the list, laid out on a tall screen so that every row shows. */
    protected static List<View> children(RecyclerView rv) {
        // Measures exactly 1080 by 20000 px and lays out, so the RecyclerView creates a child for
        // every row that fits in that height; only rows laid out this way are returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<View> out = new ArrayList<View>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(rv.getChildAt(i));
        }
        return out;
    }

    /** The row of the list that shows this text, or null. */
    protected static View child(RecyclerView rv, String text) {
        // List.contains compares whole strings, so a row matches only when one of its visible
        // texts equals the given text exactly, not when it merely contains it. The first matching
        // row wins.
        for (View v : children(rv)) {
            if (texts(v).contains(text)) {
                return v;
            }
        }
        return null;
    }

    /** The item with this id of the popup menu now showing (a support PopupMenu shows as a ListView in a window of its own), or null. */
    protected static MenuItem popupItem(int id) throws Exception {
        // Returns the first adapter entry with the id; duplicates after it are never reached.
        ListView lv = shownPopup();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((MenuItem) lv.getAdapter().getItem(i)).getItemId() == id) {
                return (MenuItem) lv.getAdapter().getItem(i);
            }
        }
        return null;
    }

    /** Clicks the item with this id of the popup menu now showing. */
    protected static void clickPopupItem(int id) throws Exception {
        // A null title makes clickPopup match by id.
        clickPopup(id, null);
    }

    /** Clicks the item with this title of the popup menu now showing. */
    protected static void clickPopupTitle(String title) throws Exception {
        // With a title given, clickPopup compares titles only and ignores the 0 id.
        clickPopup(0, title);
    }

    /** The titles of the popup menu now showing. */
    protected static List<String> popupTitles() {
        ListView lv = shownPopup();
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(String.valueOf(((MenuItem) lv.getAdapter().getItem(i)).getTitle()));
        }
        return out;
    }

    private static void clickPopup(int id, String title) {
        ListView lv = shownPopup();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            MenuItem item = (MenuItem) lv.getAdapter().getItem(i);
            // The title, when given, decides the match; otherwise the item id does.
            if (title == null ? item.getItemId() == id : title.equals(String.valueOf(item.getTitle()))) {
                // The click goes through the ListView's item-click path with no row view, then the
                // looper is idled so whatever the click posted has run before returning.
                lv.performItemClick(null, i, lv.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The failure names the id's resource entry name, or the title, and lists the titles
        // actually shown, to make a mismatch readable.
        throw new AssertionError("no popup item " + (title == null ? RuntimeEnvironment.getApplication().getResources()
                .getResourceEntryName(id) : title) + " in " + popupTitles());
    }

    /** The list of the popup menu shown last. */
    private static ListView shownPopup() {
        // Idles first, so a popup whose show was posted to the main looper is already in the
        // window list.
        shadowOf(Looper.getMainLooper()).idle();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        String[] roots = wm.getViewRootNames();
        // Walks the window roots from last to first, so the most recently added popup is found
        // before older windows.
        for (int i = roots.length - 1; i >= 0; i--) {
            ListView lv = first(wm.getRootView(roots[i]), ListView.class);
            // Only a non-empty ListView whose first entry is a MenuItem qualifies, which skips
            // ordinary lists in activity or dialog windows.
            if (lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > 0 && lv.getAdapter().getItem(0) instanceof MenuItem) {
                return lv;
            }
        }
        throw new AssertionError("no popup menu showing");
    }

    /** The first view of this class in the tree, or null. */
    protected static <T extends View> T first(View v, Class<T> cls) {
        // Pre-order, depth-first search: the given view itself is tested first, then each child
        // subtree in index order.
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

    /** Runs the main looper, with the app's background threads going on, until the condition holds (at most 30 s). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline of 30 s. Each round idles the main looper before checking, so the
        // condition is checked at least once, and the 20 ms sleep lets background threads
        // progress. An exception from the condition propagates at once.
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

    /**
     * setup drives the activity through create, start, resume and visible; the controller is
     * dropped, so the activity is never paused or destroyed.
     */
    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        return c.get();
    }

    /** Grants what LoginActivity asks for, types the seeded user into it and logs in; returns the next screen's intent. */
    protected static Intent login(String user, String password) throws Exception {
        // Granted before LoginActivity starts, so its permission checks already find them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_CONTACTS);
        Activity login = start(com.rr.consultants.login.LoginActivity.class, null);
        ((TextView) login.findViewById(R.id.et_user_id)).setText(user);
        ((TextView) login.findViewById(R.id.et_pass)).setText(password);
        // The click starts the login; waitForStarted then runs any services it started and returns
        // the first activity intent the app sends.
        login.findViewById(R.id.btn_login).performClick();
        return waitForStarted();
    }

    /** Logs the seeded user in and runs the first sync to its end; returns the drawer that the sync screen opens. */
    protected static com.rr.consultants.base.MainDrawerActivity loggedIn() throws Exception {
        return loggedInAs("demo", "demo123");
    }

    /** As loggedIn, for another seeded user: logs in, runs the first sync (ticks a city) and returns the drawer. */
    protected static com.rr.consultants.base.MainDrawerActivity loggedInAs(String user, String password) throws Exception {
        // Whatever activity login started, here the sync screen, is started by its class name with
        // that same intent.
        Intent sync = login(user, password);
        start(Class.forName(sync.getComponent().getClassName()).asSubclass(Activity.class), sync);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Services the sync screen starts are run on every round, so the sync can progress
                // until the city dialog shows.
                runStartedServices();
                android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.lv_sync_cities) != null;
            }
        });
        android.app.Dialog cities = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((ViewGroup) cities.findViewById(R.id.lv_sync_cities)).getChildAt(0).findViewById(R.id.ll_root).performClick();
        cities.findViewById(R.id.btn_sync_city_done).performClick();
        // The next started activity's intent is passed to MainDrawerActivity, whatever component
        // it names.
        Intent drawer = waitForStarted();
        return start(com.rr.consultants.base.MainDrawerActivity.class, drawer);
    }

    /** Waits, running the services the app starts, until the app starts an activity; returns its intent. */
    protected static Intent waitForStarted() throws Exception {
        // A one-element array lets the anonymous Callable hand out the intent, since it can only
        // capture final locals.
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
        // Drains the queue of started services; each intent is taken once, then its service is
        // created and given one start command (flags 0, start id 1). It is never destroyed, and
        // services started meanwhile are picked up in the same loop.
        while ((i = app.getNextStartedService()) != null) {
            Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(android.app.Service.class), i)
                    .create().startCommand(0, 1);
        }
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        // Taking the intent removes it from Robolectric's queue, so each started activity is
        // returned only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Every text the view tree shows. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An invisible or gone view hides its whole subtree, so none of its texts are collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; the others are added in pre-order, parent before children.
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
