/*
 * Robolectric tests checking that activity reminders become alarms in the shadow AlarmManager and,
 * once fired, a notification. One test stores activities directly and broadcasts boot completion.
 * The other saves an activity offline through the create screen, then fires the armed alarm and
 * inspects the posted notification. Both use the base test's helpers (loggedIn, waitUntil,
 * runStartedServices, start, nextStarted) and read the application's single AlarmManager, so they
 * find alarms by trigger time or by target receiver.
 */
package com.rr.consultants.activity.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;


import com.rr.consultants.R;
import com.rr.consultants.activity.ActivityCreateActivity;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReminderTest extends com.rr.consultants.activity.ActivityAppTest {

    /**
     * Scans the shadow's scheduled alarms in order and answers the first whose trigger time equals
     * the given millisecond value exactly, or null when none does; the reboot test uses this both
     * to poll for an alarm and to prove one is absent.
     */
    private static ShadowAlarmManager.ScheduledAlarm alarmAt(long when) {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (a.getTriggerAtMs() == when) {
                return a;
            }
        }
        return null;
    }

    /** M9-12: after a reboot the reminders stored on the phone are armed again, those already past are not. */
    @Test
    public void rebootReArmsStoredReminders() throws Exception {
        loggedIn();
        Context app = RuntimeEnvironment.getApplication();
        // Drops the millisecond part of now before adding an hour, so the trigger has whole
        // seconds only; e.g. now 1,000,000,123 ms gives (1,000,000 + 3,600) × 1000 = 1,003,600,000
        // ms, and alarmAt must find exactly that value.
        final long when = (System.currentTimeMillis() / 1000 + 3600) * 1000;
        ActivityList a = new ActivityList();
        a.setId("77001");
        a.setActivityType("Task");
        a.setDescription("Call the bank");
        // The start is 1,800,000 ms (half an hour) after the reminder, so the reminder falls
        // before the activity begins.
        a.setStartDateTime(new Date(when + 1800000));
        a.setActualReminderDateTime(new Date(when));
        a.setAlarmID(4711);
        Utils.insertActivity(a, app);
        ActivityList past = new ActivityList();
        past.setId("77002");
        past.setActivityType("Task");
        // Start and reminder both lie 7,200,000 ms before the future reminder, i.e. an hour in the
        // past, which is the case that must stay unarmed.
        past.setStartDateTime(new Date(when - 7200000));
        past.setActualReminderDateTime(new Date(when - 7200000));
        past.setAlarmID(4712);
        Utils.insertActivity(past, app);

        // Re-arming runs in a started service, so each poll first runs the pending services and
        // then looks for the alarm.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                runStartedServices();
                return alarmAt(when) != null;
            }
        });
        // Checked only after the future alarm has appeared, so the re-arm pass has already run and
        // the absence is not just work still pending.
        assertNull("a reminder already past is not armed", alarmAt(when - 7200000));

        // The alarm's PendingIntent carries the activity id as its action, which ties the alarm to
        // the stored activity.
        Intent fires = shadowOf(alarmAt(when).operation).getSavedIntent();
        assertEquals("77001", fires.getAction());
    }

    /** M9-11: an activity saved on the phone with a reminder (no connection) arms an alarm; when it fires the user is reminded. */
    @Test
    public void offlineActivityReminderNotifies() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        openList(drawer);
        shadowOf(drawer).clickMenuItem(R.id.menu_add);
        ActivityCreateActivity create = start(ActivityCreateActivity.class, nextStarted());
        ((EditText) create.findViewById(R.id.xedttxtDescription)).setText("Pay stamp duty");
        create.findViewById(R.id.togglebuttonAssignedTo).performClick();
        ((EditText) create.findViewById(R.id.editTextTimeAssignedTo)).setText("5");
        setNetworkOnline(false);
        create.findViewById(R.id.btnSave).performClick();
        // Blocks until the save starts the next screen; that intent's SavedToDB extra reports
        // where the activity went.
        Intent last = waitForStarted();
        assertTrue("saved on the phone", last.getBooleanExtra("SavedToDB", false));
        Context app = RuntimeEnvironment.getApplication();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm reminder = null;
        // Keeps the alarm whose PendingIntent targets ActivityAlarmReceiver, and the last one if
        // several do; alarms without an operation or with an implicit intent are skipped by the
        // null checks.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (a.operation != null && shadowOf(a.operation).getSavedIntent().getComponent() != null
                    && ActivityAlarmReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
                reminder = a;
            }
        }
        assertNotNull("reminder armed", reminder);
        // Firing delivers the pending intent to the receiver, and the notification may be posted
        // later, so the test polls for notification id 100.
        shadowOf(am).fireAlarm(reminder);
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(nm).getNotification(100) != null;
            }
        });
        Notification n = shadowOf(nm).getNotification(100);
        // The expected text is matched exactly, including its doubled space.
        assertEquals("You have reminder for  your Task", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The channel id the notification names must be a channel registered with the manager.
        assertNotNull("posted on a channel the app created", nm.getNotificationChannel(n.getChannelId()));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        // The content intent carries position "4" as a string, the drawer index that DrawerTest
        // maps to ActivityListFragment.
        assertEquals("4", open.getStringExtra("position"));
    }
}
