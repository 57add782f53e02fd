/*
 * Tests of the main drawer, driven through its ListView. click taps a row shifted by the header
 * count. shown reads the fragment in the content frame after idling the main looper. header and
 * footer read the adapter's first and last views. Several tests change local data (Employee rows,
 * ACL tables, field tables, preferences) and then start MainDrawerActivity again, checking that it
 * refetches from the server or forces a logout. waitUntil polls because those fetches finish on
 * other threads. Login state and server access come from AppTest.
 */
package com.rr.consultants.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.AppTest;
import com.rr.consultants.R;
import com.rr.consultants.activity.ActivityListFragment;
import com.rr.consultants.contact.ContactFragment;
import com.rr.consultants.enquiry.EnquiryContarinerFragment;
import com.rr.consultants.keywordsearch.KeywordSearchAvtivity;
import com.rr.consultants.login.LoginActivity;
import com.rr.consultants.model.AclModuleValue;
import com.rr.consultants.model.Employee;
import com.rr.consultants.model.FieldObject;
import com.rr.consultants.model.Property;
import com.rr.consultants.project.ProjectListFragment;
import com.rr.consultants.property.PropertiesContainerFragment;
import com.rr.consultants.settings.SettingsFragment;
import com.rr.consultants.syncmanager.SyncAllAlarmReceiver;
import com.rr.consultants.syncmanager.SyncManagerActivity;
import com.rr.consultants.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer: its items (M1-05, M1-09), header and footer (M1-06), profile and agency refresh (M1-07, M1-08), log out (M1-10, M1-11). */
public class DrawerTest extends AppTest {

    /** Each drawer item shows its module, opens its screen or, once logged out, the login screen; back twice leaves. */
    @Test
    public void drawerItemsOpenTheirModules() throws Exception {
        // Right after login the drawer shows the properties container.
        MainDrawerActivity drawer = loggedIn();
        assertTrue(shown(drawer) instanceof PropertiesContainerFragment);
        // Indexed by drawer position. Null marks the row that starts an activity rather than
        // swapping a fragment, and the loop starts at 1 because position 0 is the default checked
        // above.
        Class<?>[] fragments = {PropertiesContainerFragment.class, ProjectListFragment.class, EnquiryContarinerFragment.class,
                ContactFragment.class, ActivityListFragment.class, null, SettingsFragment.class};
        for (int position = 1; position < fragments.length; position++) {
            click(drawer, position);
            if (fragments[position] != null) {
                assertEquals(fragments[position], shown(drawer).getClass());
            }
        }
        // The loop's tap at this position also started an intent; nextStarted hands intents out in
        // order, and both taps target the keyword search screen.
        click(drawer, 5);
        assertEquals(KeywordSearchAvtivity.class.getName(), nextStarted().getComponent().getClassName());
        click(drawer, 7);
        Intent sync = nextStarted();
        assertEquals(SyncManagerActivity.class.getName(), sync.getComponent().getClassName());
        assertEquals("Drawer", sync.getStringExtra(SyncManagerActivity.BACK_STACK_ACTIVITY));

        // A "position" extra, given as a string, picks the first fragment; "3" matches the
        // contacts index of the array.
        MainDrawerActivity contacts = start(MainDrawerActivity.class, new Intent(drawer, MainDrawerActivity.class).putExtra("position", "3"));
        assertEquals(ContactFragment.class, shown(contacts).getClass());

        click(drawer, 6);
        // The first back press only shows the toast and keeps the activity; the second one
        // finishes it.
        drawer.onBackPressed();
        assertEquals("Please click back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(drawer.isFinishing());
        drawer.onBackPressed();
        assertTrue(drawer.isFinishing());

        // Drains the intents queued so far, so that the next nextStarted returns only what the
        // logged-out tap starts.
        while (nextStarted() != null) {
        }
        // Without a stored username, the next drawer tap sends the user to login and finishes the
        // drawer.
        SharedPreferencesManager.getInstance(contacts).removekey("username");
        click(contacts, 1);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(contacts.isFinishing());
    }

    /** Rate app opens the app's page in the store. */
    @Test
    public void rateAppOpensTheStorePage() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        click(drawer, 8);
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + drawer.getPackageName(), store.getData().toString());
    }

    /** The header shows the user's profile; the footer the version and a help-desk call. */
    @Test
    public void headerShowsTheProfileAndFooterTheVersionAndHelpDesk() throws Exception {
        final MainDrawerActivity drawer = loggedIn();
        final ListView list = (ListView) drawer.findViewById(R.id.left_drawer);
        // The profile arrives asynchronously, so the test polls until the header's texts include
        // the user's name.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(header(list)).contains("Demo User");
            }
        });
        assertTrue(texts(header(list)).contains("Demo Realty"));
        TextView version = (TextView) footer(list).findViewById(R.id.tv_ver);
        // The footer label is "v " followed by the package's versionName.
        assertEquals("v " + drawer.getPackageManager().getPackageInfo(drawer.getPackageName(), 0).versionName, version.getText().toString());
        footer(list).findViewById(R.id.tv_call).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + drawer.getString(R.string.helpdesk_number), dial.getData().toString());
    }

    /** Opening the drawer refetches the profile and permissions, replacing what the device held. */
    @Test
    public void drawerRefreshesTheProfileAndPermissions() throws Exception {
        MainDrawerActivity first = loggedIn();
        final Context app = first.getApplicationContext();
        // Takes the only Employee row, the logged-in user, renames it and deletes the ACL tables,
        // so a new drawer must restore both from the server.
        Employee stale = employees(app).get(0);
        stale.setFirstName("Stale");
        new DatabaseDao<Employee>(Employee.class, app).update(stale, null, null);
        Utils.deleteAclModuleAndValue(app);

        // The poll also requires exactly one Employee row, so a refetch that appends instead of
        // replacing would never pass.
        start(MainDrawerActivity.class, null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                List<Employee> now = employees(app);
                return now.size() == 1 && "Demo".equals(now.get(0).getFirstName());
            }
        });
        assertFalse(new DatabaseDao<AclModuleValue>(AclModuleValue.class, app)
                .select(new Parameters("select * from aclmodulevalue", "aclmodulevalue"), null).isEmpty());
    }

    /** Without the agency's websites on the device, the drawer fetches them and the matching criteria from the server. */
    @Test
    public void drawerFetchesTheAgencySettings() throws Exception {
        MainDrawerActivity first = loggedIn();
        final Context app = first.getApplicationContext();
        // Removing both field entries is what makes the new drawer fetch the agency settings.
        Utils.deleteFromFieldTable("agencyWebsites", app);
        Utils.deleteFromFieldTable("Property Matching Criteria", app);

        start(MainDrawerActivity.class, null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Only the matching criteria are awaited; the websites are read straight after, so
                // they must be stored no later than the criteria.
                return Utils.isNotEmpty(Utils.fetchFieldObjListfromDB_fromFieldName(app, "Property Matching Criteria"));
            }
        });
        List<FieldObject> websites = Utils.fetchFieldObjListfromDB_fromFieldName(app, "agencyWebsites");
        // Builds "rowID name" strings from the server rows and compares them with keyName plus
        // displayValue. Equal sizes plus containment means every local entry has a server
        // counterpart.
        org.json.JSONArray server = select("select w.rowID as rowID, w.name as name from VRRWebsite w");
        List<String> onServer = new java.util.ArrayList<String>();
        for (int i = 0; i < server.length(); i++) {
            onServer.add(server.getJSONObject(i).getString("rowID") + " " + server.getJSONObject(i).getString("name"));
        }
        assertEquals(onServer.size(), websites.size());
        for (FieldObject w : websites) {
            assertTrue(onServer.contains(w.getKeyName() + " " + w.getDisplayValue()));
        }
    }

    /** Log out: the server forgets the device, the device forgets the user and its data, and the login screen opens. */
    @Test
    public void logoutWipesTheDeviceAndReturnsToLogin() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        // Position 9 is log out; it first opens a confirm dialog whose OK button is tapped next.
        click(drawer, 9);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(drawer.getString(R.string.logout_confirm), ((TextView) confirm.findViewById(R.id.xtxtvwTitle)).getText().toString());
        confirm.findViewById(R.id.xtxtvwOk).performClick();

        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertNull(SharedPreferencesManager.getInstance(drawer).getValue("username"));
        // By the time login starts, the preferences and the Employee table are already empty.
        assertTrue(employees(drawer).isEmpty());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The server clears the device id asynchronously, so the test polls until it reads
                // as an empty string.
                return "".equals(deviceIdOnServer());
            }
        });
    }

    /** Offline the user cannot log out; with unsynced data the app offers the sync screen first. */
    @Test
    public void logoutIsHeldBackOfflineAndByUnsyncedData() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        setNetworkOnline(false);
        click(drawer, 9);
        ShadowDialog.getLatestDialog().findViewById(R.id.xtxtvwOk).performClick();
        assertEquals(drawer.getString(R.string.offline_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The username is still stored, showing that the offline attempt wiped nothing.
        assertEquals("demo", SharedPreferencesManager.getInstance(drawer).getValue("username"));

        setNetworkOnline(true);
        Property unsynced = new Property();
        // A Property in "ADD" mode stands for local data not yet synced, which makes logout ask
        // about syncing first.
        unsynced.setPropertyMode("ADD");
        new DatabaseDao<Property>(Property.class, drawer).insert(unsynced, null);
        // Drains earlier intents so the sync screen is the next intent seen.
        while (nextStarted() != null) {
        }
        click(drawer, 9);
        ShadowDialog.getLatestDialog().findViewById(R.id.xtxtvwOk).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(drawer.getString(R.string.sync_message_logout), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the work posted by the negative button before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SyncManagerActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("demo", SharedPreferencesManager.getInstance(drawer).getValue("username"));
    }

    /** Days offline, the next sync alarm wipes the device and ends the session. */
    @Test
    public void daysOfflineForceALogout() throws Exception {
        final Context app = loggedIn().getApplicationContext();
        setNetworkOnline(false);
        // The last offline date is set four days back (4 × 24 × 3600 × 1000 = 345,600,000 ms), in
        // the same text format the test reads and writes through the preferences.
        SharedPreferencesManager.getInstance(app).setValue("last_offline_date",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 4L * 24 * 3600 * 1000)));
        // Calls the receiver directly instead of waiting for the alarm; runStartedServices then
        // runs the service it started.
        new SyncAllAlarmReceiver().onReceive(app, new Intent());
        runStartedServices();
        // the service clears the preferences first and then the database, on its own thread
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return SharedPreferencesManager.getInstance(app).getValue("username") == null && employees(app).isEmpty();
            }
        });
    }

    /** The server refusing the stored password (changed elsewhere) wipes the device and opens the login screen. */
    @Test
    public void refusedCredentialsForceALogout() throws Exception {
        final Context app = loggedIn().getApplicationContext();
        // A password the server will refuse makes the next drawer start end in a logout.
        SharedPreferencesManager.getInstance(app).setValue("password", "changed-on-the-server");
        start(MainDrawerActivity.class, null);
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertNull(SharedPreferencesManager.getInstance(app).getValue("username"));
        assertTrue(employees(app).isEmpty());
    }

    private static List<Employee> employees(Context context) {
        // Reads every Employee row through the DAO; the tests use it to check for the logged-in
        // user or for a wiped table.
        return new DatabaseDao<Employee>(Employee.class, context).select(new Parameters("select * from Employee", "employee"), null);
    }

    /** Taps the drawer row at the position, as the drawer list shows it. */
    private static void click(MainDrawerActivity drawer, int position) {
        ListView list = (ListView) drawer.findViewById(R.id.left_drawer);
        // Adapter positions count header views, so the header count is added. A fresh row view is
        // built and its cell clicked, and the looper is idled so the resulting fragment change or
        // activity start completes.
        list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list).findViewById(R.id.ll_drawer_cell).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(MainDrawerActivity drawer) {
        // Idles first so that a pending fragment transaction is committed before the content frame
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static android.view.View header(ListView list) {
        // Position 0 of the adapter is the header view, which holds the profile texts.
        return list.getAdapter().getView(0, null, list);
    }

    private static android.view.View footer(ListView list) {
        // The last adapter position is the footer with the version and help-desk views.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }
}
