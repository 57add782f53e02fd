/*
 * Robolectric tests of the app's data sync between the device database and the server. Tests
 * insert rows into the device tables marked "ADD" to stand for offline work, or change rows on the
 * server with createOnServer and post. They then start a sync from the drawer's sync screen, the
 * sync-all alarm receiver, the boot broadcast, the 3-hourly alarm, a connectivity broadcast or the
 * offline-sync alarm receiver. Each waitUntil loop calls runStartedServices, so services started
 * by the app actually run, and polls the server with select or the device with onDevice until the
 * outcome shows. Shared preferences hold the sync state; the tests remove "permission_update_time"
 * before starting the sync-all receiver by hand, and backdate the stored sync times.
 */
package com.rr.consultants.syncmanager;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.model.City;
import com.rr.consultants.model.Client;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.model.Employee;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Locality;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.service.AlarmOfflineSyncReceiver;
import com.rr.consultants.service.AlarmReceiver;
import com.rr.consultants.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/**
 * Each test runs against the server and the fresh device set up by FreshDeviceTest.
 */
public class SyncTest extends FreshDeviceTest {

    /**
     * Builds a contact that exists only on the device, with id "local-" plus the first name (for
     * example "local-Ketan") and mode "ADD", so the next sync uploads it.
     */
    static Client pendingContact(String firstName) {
        Client c = new Client();
        c.setId("local-" + firstName);
        c.setClientFirstName(firstName);
        c.setClientLastName("Offline");
        c.setMobileNoCountryCode("91");
        c.setMobileNoNonConcat("9000011111");
        c.setClientSourceType("Client");
        c.setClientMode("ADD");
        new DatabaseDao<Client>(Client.class, RuntimeEnvironment.getApplication()).insert(c, null);
        return c;
    }

    /** Whether the device's table holds the row with this server row id. */
    static <T> boolean onDevice(Class<T> cls, String table, String rowId) {
        // Builds the device SQL around the quoted row id and reports true when the select returns
        // at least one row.
        return !new DatabaseDao<T>(cls, RuntimeEnvironment.getApplication())
                .select(new Parameters("select * from " + table + " where ROW_ID = '" + rowId + "'", table), null).isEmpty();
    }

    // M13-01, M13-02
    @Test
    public void drawerSyncManagerUploadsAContactMadeOffline() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        pendingContact("Ketan");
        pendingContact("Nilesh");
        // Drawer position 7 opens the sync manager; its intent is captured and then replayed with
        // start.
        drawer.mListListener(7);
        Intent sync = nextStarted();
        assertEquals(SyncManagerActivity.class.getName(), sync.getComponent().getClassName());
        final Activity screen = start(SyncManagerActivity.class, sync);
        // The services the screen starts only run when runStartedServices is called, so the loop
        // keeps calling it until the status text begins with "Sync completed".
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                runStartedServices();
                return ((TextView) screen.findViewById(R.id.tv_sync_status)).getText().toString().startsWith("Sync completed");
            }
        });
        assertEquals("Sync completed.", ((TextView) screen.findViewById(R.id.tv_sync_status)).getText().toString());
        // select reads the server's entities, so this checks that the offline contact was
        // uploaded.
        assertTrue(select("select e.firstName as firstName from VRRClient e where e.firstName = 'Ketan'").toString().contains("Ketan"));

        // M13-02: a contact and a locality deleted on the server leave the device at the next sync, from this screen and from
        // the 3-hourly one; the rows not deleted stay. No request makes a locality: the seeded ones deleted here (no other test
        // picks them) stay deleted until the server restarts.
        final String ketan = select("select e.rowID as rowID from VRRClient e where e.firstName = 'Ketan'").getJSONObject(0).getString("rowID");
        // Before anything is deleted, both contacts and localities 52 and 53 must be on the
        // device, so that their later absence proves a deletion came down.
        final String nilesh = select("select e.rowID as rowID from VRRClient e where e.firstName = 'Nilesh'").getJSONObject(0).getString("rowID");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return onDevice(Client.class, "client", ketan) && onDevice(Client.class, "client", nilesh)
                        && onDevice(Locality.class, "locality", "52") && onDevice(Locality.class, "locality", "53");
            }
        });
        // Deletes one contact and one locality on the server, leaving the other contact and
        // locality 53 as controls.
        post("delete", "entityName", "client", "where", "where e.rowID = '" + ketan + "'");
        post("delete", "entityName", "locality", "where", "where e.rowID = '52'");
        // Starting the sync again from the same screen must remove the deleted rows.
        screen.findViewById(R.id.btn_sync_start).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                runStartedServices();
                return ((TextView) screen.findViewById(R.id.tv_sync_status)).getText().toString().startsWith("Sync completed");
            }
        });
        assertEquals("Sync completed.", ((TextView) screen.findViewById(R.id.tv_sync_status)).getText().toString());
        assertFalse(onDevice(Client.class, "client", ketan) || onDevice(Locality.class, "locality", "52"));
        assertTrue(onDevice(Client.class, "client", nilesh) && onDevice(Locality.class, "locality", "53"));

        post("delete", "entityName", "client", "where", "where e.rowID = '" + nilesh + "'");
        post("delete", "entityName", "locality", "where", "where e.rowID = '53'");
        // The key is removed before the receiver is started by hand, as every test here does
        // before a sync-all run.
        SharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication()).removekey("permission_update_time");
        new SyncAllAlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                runStartedServices();
                return !onDevice(Client.class, "client", nilesh) && !onDevice(Locality.class, "locality", "53");
            }
        });
        // Locality 54 was never deleted and must survive both syncs.
        assertTrue(onDevice(Locality.class, "locality", "54"));
    }

    /** M13-03: a contact edited on the server comes down to the device with the 3-hourly sync. */
    @Test
    public void threeHourlySyncBringsDownAContactEditedOnTheServer() throws Exception {
        loggedIn();
        pendingContact("Harsh");
        final SharedPreferencesManager prefs = SharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication());
        // Removing the key before the receiver runs, as the boot test's wait shows the run setting
        // it again.
        prefs.removekey("permission_update_time");
        new SyncAllAlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        final String[] rowId = new String[1];
        // rowId is filled on each pass from the server query; the wait ends when the uploaded
        // contact has also come back down to the device under that id.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                runStartedServices();
                JSONArray rows = select("select e.rowID as rowID from VRRClient e where e.firstName = 'Harsh'");
                rowId[0] = rows.length() > 0 ? rows.getJSONObject(0).getString("rowID") : null;
                return rowId[0] != null && onDevice(Client.class, "client", rowId[0]);
            }
        });
        // The first sync's requests are allowed to finish before the server edit, so the second
        // sync is the one that brings the new name.
        letRequestsFinish();
        // Renames the contact on the server to "Harshad".
        post("update", "entityName", "client", "where", "where e.rowID = '" + rowId[0] + "'", "json", "{\"firstName\":\"Harshad\"}");
        prefs.removekey("permission_update_time");
        new SyncAllAlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                runStartedServices();
                // Waits until the device row with that id carries the new first name.
                return !new DatabaseDao<Client>(Client.class, RuntimeEnvironment.getApplication()).select(new Parameters(
                        "select * from client where ROW_ID = '" + rowId[0] + "' and clientFirstName = 'Harshad'", "client"), null).isEmpty();
            }
        });
    }

    /**
     * Device-only enquiry with mode "ADD"; its comments double as the id suffix and as the text
     * searched for on the server.
     */
    static void enquiryMadeOffline(String comments) {
        Enquiry e = new Enquiry();
        e.setId("local-" + comments);
        e.setPropertyType("Residential");
        e.setPropertyTxnType("Rent");
        e.setPropertyChildType("Flat");
        e.setComments(comments);
        e.setEnquiryMode("ADD");
        new DatabaseDao<Enquiry>(Enquiry.class, RuntimeEnvironment.getApplication()).insert(e, null);
    }

    /**
     * Returns null when no notification has this id or it has no custom content view.
     */
    static String notificationText(int id) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(id);
        if (n == null || n.contentView == null) {
            return null;
        }
        // The RemoteViews are inflated into a throwaway FrameLayout so the text shown in the
        // notification can be read back; id 2 is checked for enquiries and id 3 for projects.
        ViewGroup v = (ViewGroup) n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) v.findViewById(R.id.notification_text)).getText().toString();
    }

    // M13-03
    @Test
    public void bootSchedulesTheThreeHourlyCheckWhichQueuesTheSync() throws Exception {
        loggedIn();
        pendingContact("Bhavin");
        SharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication()).removekey("permission_update_time");
        // The boot broadcast has to schedule the repeating alarm; idling the main looper lets the
        // receiver run.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        // 3 × 60 × 60 × 1000 = 10,800,000 ms, a three-hour repeat.
        assertEquals(3 * 60 * 60 * 1000L, alarm.getIntervalMs());
        // Fires the alarm's PendingIntent directly instead of waiting three hours.
        alarm.operation.send();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                runStartedServices();
                // Both the upload of the offline contact and a fresh "permission_update_time" show
                // that the queued sync ran.
                return select("select e.firstName as firstName from VRRClient e where e.firstName = 'Bhavin'").toString().contains("Bhavin")
                        && SharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication()).getValue("permission_update_time") != null;
            }
        });
    }

    // M13-04
    @Test
    public void enquiryMadeOfflineIsAnnouncedAndPostedWhenTheNetworkReturns() throws Exception {
        loggedIn();
        enquiryMadeOffline("Needs a 2 BHK near the lake");
        // With the network down, the alarm can only count the pending enquiry and announce it.
        setNetworkOnline(false);
        new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                runStartedServices();
                return notificationText(2) != null;
            }
        });
        // One enquiry is waiting, so the notification reads "You have 1 " followed by the enquiry
        // message.
        assertEquals("You have 1 " + RuntimeEnvironment.getApplication().getString(R.string.local_notication_msg_enquiry), notificationText(2));

        setNetworkOnline(true);
        // Back online, the connectivity broadcast alone must get the enquiry posted.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                runStartedServices();
                return select("select e.comments as comments from VRREnquiry e").toString().contains("Needs a 2 BHK near the lake");
            }
        });
    }

    // M13-05
    @Test
    public void alarmFetchesMasterDataAndTellsWhatWasPosted() throws Exception {
        loggedIn();
        final SharedPreferencesManager prefs = SharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication());
        // Right after login the city timestamp is 14 digits; the alarm must replace it and the
        // state and area stamps with plain yyyy-MM-dd dates.
        assertTrue(prefs.getValue("LAST_UPDATED_DATE_CITY").matches("\\d{14}"));
        enquiryMadeOffline("Wants an office in Baner");
        new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                runStartedServices();
                return notificationText(2) != null && prefs.getValue("LAST_UPDATED_DATE_STATE").matches("\\d{4}-\\d{2}-\\d{2}")
                        && prefs.getValue("LAST_UPDATED_DATE_AREA").matches("\\d{4}-\\d{2}-\\d{2}")
                        && prefs.getValue("LAST_UPDATED_DATE_CITY").matches("\\d{4}-\\d{2}-\\d{2}");
            }
        });
        // After posting, the notification reports the count posted: "1 " and the posted-enquiry
        // message.
        assertEquals("1 " + RuntimeEnvironment.getApplication().getString(R.string.local_notication_msg_enquiry_postedMsg), notificationText(2));
    }

    // M13-06
    @Test
    public void offlineSyncAlarmDownloadsPropertiesChangedSinceTheLastRun() throws Exception {
        loggedIn();
        final String rowId = createOnServer("postProperty", "propertiesJson", "createdPropertyRIDs", "[{\"propertyName\":\"Lakeview Duplex\",\"propertyType\":\"Residential\",\"propertyTxnType\":\"Sale\",\"propChildType\":\"Flat\"}]");
        // The last property sync time is set four hours back (4 × 3600 × 1000 = 14,400,000 ms), so
        // the property just created counts as changed since then.
        SharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setValue("property_sync_date_time",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 4 * 3600 * 1000L)));
        new AlarmOfflineSyncReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        final DatabaseDao<Property> local = new DatabaseDao<Property>(Property.class, RuntimeEnvironment.getApplication());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                runStartedServices();
                return !local.select(new Parameters("select * from property where ROW_ID = '" + rowId + "'", "property"), null).isEmpty();
            }
        });
    }

    // M13-06
    @Test
    public void offlineSyncLaterDownloadsAnEnquiryMadeWhileItsAnswerWasOnTheWay() throws Exception {
        loggedIn();
        // Login's requests finish first, so their answers cannot move the enquiry sync time.
        letRequestsFinish();
        final SharedPreferencesManager prefs = SharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication());
        // Four hours back in the "yyyy-MM-dd HH:mm:ss" format the preference uses, kept so the
        // wait below can tell when it changes.
        final String before = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 4 * 3600 * 1000L));
        prefs.setValue("enquiry_sync_date_time", before);
        createOnServer("postEnquiry", "enquiriesJson", "createdEnquiryRIDs",
                "[{\"wishName\":\"Made before the sync\",\"propertyType\":\"Residential\",\"propertyTxnType\":\"Buy\",\"stage\":\"Open\"}]");
        new AlarmOfflineSyncReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        runStartedServices();
        // the server has answered; the answer waits on the main thread while an enquiry is made and a second goes by
        long end = System.currentTimeMillis() + 30000;
        // Polls every 20 ms for up to 30 s while the main looper is idle; the loop ends once the
        // server's answer is queued there, waiting to be handled.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // This enquiry is made after the answer was produced, so that answer cannot include it.
        final String rowId = createOnServer("postEnquiry", "enquiriesJson", "createdEnquiryRIDs",
                "[{\"wishName\":\"Made during the sync\",\"propertyType\":\"Residential\",\"propertyTxnType\":\"Buy\",\"stage\":\"Open\"}]");
        // The stored sync time has one-second resolution, so waiting over a second keeps the new
        // enquiry apart from the time the answer records.
        Thread.sleep(1100);
        // The sync time changes once the queued answer has been handled.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !before.equals(prefs.getValue("enquiry_sync_date_time"));
            }
        });
        // A second run of the enquiry download, started with the "getNewEnquires" extra, must now
        // fetch the enquiry made during the first.
        Intent refresh = new Intent(RuntimeEnvironment.getApplication(), com.rr.consultants.service.OfflineDataSyncService.class);
        refresh.setAction("com.rr.consultants.service.OfflineDataSyncService");
        refresh.putExtra("getNewEnquires", true);
        RuntimeEnvironment.getApplication().startService(refresh);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                runStartedServices();
                return onDevice(Enquiry.class, "enquiry", rowId);
            }
        });
    }


    /** M13-02/M13-03: the periodic sync run offline only notes when the device went offline; offline for days, it signs the user out. */
    @Test
    public void offlineTooLongSignsTheUserOut() throws Exception {
        loggedIn();
        final SharedPreferencesManager prefs = SharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication());
        // Offline, the sync-all run only records when the device went offline; the user stays
        // signed in as "demo".
        setNetworkOnline(false);
        new SyncAllAlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                runStartedServices();
                return prefs.getValue("last_offline_date") != null;
            }
        });
        assertEquals("demo", prefs.getValue("username"));

        // Backdating the offline date by four days (345,600,000 ms) makes the next run treat the
        // device as offline too long.
        prefs.setValue("last_offline_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 4 * 24 * 3600 * 1000L)));
        new SyncAllAlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                runStartedServices();
                // Sign-out clears the stored username, and the assertion below checks that the
                // employee table is empty.
                return prefs.getValue("username") == null;
            }
        });
        assertTrue(new DatabaseDao<Employee>(Employee.class, RuntimeEnvironment.getApplication())
                .select(new Parameters("select * from employee", "employee"), null).isEmpty());
    }

    /** Waits, running the services the app starts, until the sync screen tells that its sync completed. */
    static void syncCompleted(final Activity screen) throws Exception {
        // Same wait as the inline loops: run started services until the status text begins with
        // "Sync completed".
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                runStartedServices();
                return ((TextView) screen.findViewById(R.id.tv_sync_status)).getText().toString().startsWith("Sync completed");
            }
        });
    }

    // M13-01: the sync screen recreated (say, on rotation) during its first pass goes on to the second, which uploads
    @Test
    public void syncScreenRecreatedInItsFirstPassStillUploads() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        pendingContact("Harshad");
        drawer.mListListener(7);
        // setup() takes the activity through create, start and resume, and recreate() then
        // rebuilds it while the first sync pass is running.
        ActivityController<SyncManagerActivity> c = Robolectric.buildActivity(SyncManagerActivity.class, nextStarted()).setup();
        c.recreate();
        // The rebuilt screen must still finish the sync, and the contact must then be on the
        // server.
        syncCompleted(c.get());
        assertTrue(select("select e.firstName as firstName from VRRClient e where e.firstName = 'Harshad'").toString().contains("Harshad"));
    }

    // M13-01: a city unticked in the sync screen's city list while a search is typed stays unticked and is no longer synced
    @Test
    public void cityUntickedInASearchStaysUnticked() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        drawer.mListListener(7);
        Activity screen = start(SyncManagerActivity.class, nextStarted());
        // Lets the first sync finish before the city list is opened.
        syncCompleted(screen);
        screen.findViewById(R.id.btn_sync_cities).performClick();
        android.app.Dialog cities = ShadowDialog.getLatestDialog();
        final ListView list = (ListView) cities.findViewById(R.id.lv_sync_cities);
        // Item 0 of the unfiltered list is the only ticked city, so its id alone makes up the
        // selected ids.
        City ticked = (City) list.getAdapter().getItem(0);
        assertEquals(ticked.getId(), Utils.getSelectedCitysId(screen));
        ((EditText) cities.findViewById(R.id.et_sync_city_search)).setText(ticked.getName().substring(0, 4));
        // Waits until the filter leaves one entry and the ListView has laid out one child for it.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1 && list.getChildCount() == 1;
            }
        });
        list.getChildAt(0).findViewById(R.id.ll_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox1)).isChecked());
        // With its only city unticked, the selected-ids string is empty, so no city is synced.
        assertEquals("", Utils.getSelectedCitysId(screen));
    }

    static void projectMadeOffline(String name) {
        Project p = new Project();
        // A numeric id from nanoTime mod 1,000,000,000, at most nine digits; for example
        // 1234567890123 gives 567890123.
        p.setId(String.valueOf(System.nanoTime() % 1000000000L));
        p.setProjectName(name);
        p.setProjectMode("ADD");
        new DatabaseDao<Project>(Project.class, RuntimeEnvironment.getApplication()).insert(p, null);
    }

    /** Runs the 3-hourly sync until it tells that the projects made offline were posted. */
    static void alarmPostsProjects() throws Exception {
        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Notifications were cancelled just before, so the wait below sees only the one this run
        // posts under id 3.
        new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                runStartedServices();
                return notificationText(3) != null;
            }
        });
    }

    // M13-05: a project made offline is posted once; the next run of the 3-hourly sync does not post it again
    @Test
    public void alarmPostsAProjectMadeOfflineOnce() throws Exception {
        loggedIn();
        // A nanoTime suffix makes the name unique on the server, so the count at the end only sees
        // this test's project.
        String first = "M13 Offline " + System.nanoTime();
        projectMadeOffline(first);
        alarmPostsProjects();
        projectMadeOffline(first + " B");
        alarmPostsProjects();
        // The second run reports one posted project, the "B" one, not two.
        assertEquals("1 " + RuntimeEnvironment.getApplication().getString(R.string.local_notication_msg_project_postedMsg), notificationText(3));
        // Exactly one server row carries the first project's name, so it was not posted again.
        assertEquals(1, select("select p.rowID as rowID from VRRProject p where p.projectName = '" + first + "'").length());
    }
}
