/*
 * Process-wide helpers used from the app's screens. On start, it copies saved server addresses
 * from SharedPreferencesManager into System properties. One progress dialog is held and shown or
 * dismissed only on the main thread. Each reminder alarm is keyed by an alarm id whose activity id
 * is kept in a private preferences file, so the same PendingIntent can be rebuilt to cancel it.
 * The network receiver and the analytics trackers are created lazily and kept in fields.
 */
package com.rr.consultants;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.activity.alarm.ActivityAlarmReceiver;
import com.rr.consultants.service.NetworkMonitorReceiver;
import com.rr.consultants.syncmanager.SyncManagerActivity;

import java.util.Date;
import java.util.HashMap;

/**
 * Application singleton: the shared progress dialog, alert helpers, activity reminder alarms,
 * the network monitor receiver and the analytics trackers.
 */
public class RRCApplication extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private static final String SERVER_URL_KEY = "com.rr.consultants.serverUrl";
    private static final String IMAGE_UPLOAD_URL_KEY = "image_upload_url";
    /** The key LoginActivity stores the image server URL under (System property and pref alike). */
    private static final String IMAGE_SERVER_URL_KEY = "http://d3ajvuw23j7pxv.cloudfront.net/";
    /** Private prefs file mapping an alarm id to the activity id its intent carries as action. */
    private static final String ALARM_PREFS = "activityAlarms";

    /**
     * Bound to the main looper, so tasks posted from any thread run where dialogs may be touched.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds one tracker per name and is filled by getTracker under the object's lock.
     */
    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    /**
     * Read and written only inside tasks run by runOnMainThread, so it needs no lock; it is null
     * when no dialog is held.
     */
    private ProgressDialog mProgressDialog;
    private NetworkMonitorReceiver mNetworkMonitorReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // LoginActivity sets these System properties from the anonymousAuth answer and stores them
        // in prefs; a new process gets them back from the prefs.
        SharedPreferencesManager prefs = SharedPreferencesManager.getInstance(this);
        String serverUrl = prefs.getValue(SERVER_URL_KEY);
        if (!TextUtils.isEmpty(serverUrl)) {
            System.setProperty(SERVER_URL_KEY, serverUrl);
            // The suffix is appended with no separator, so a stored value ending in a slash yields
            // that value followed directly by uploadMultipleFiles.
            System.setProperty(IMAGE_UPLOAD_URL_KEY, serverUrl + "uploadMultipleFiles");
        }
        String imageServerUrl = prefs.getValue(IMAGE_SERVER_URL_KEY);
        if (!TextUtils.isEmpty(imageServerUrl)) {
            System.setProperty(IMAGE_SERVER_URL_KEY, imageServerUrl);
        }
    }

    public void show(Context context, String title, String message) {
        // Not cancelable: the dialog stays until dismiss is called.
        show(context, title, message, false);
    }

    /**
     * Shows the shared progress dialog in the given activity context, replacing one already shown.
     */
    public void show(final Context context, final String title, final String message, final boolean cancelable) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Any earlier dialog is closed first, so at most one is held and none is left open
                // without a reference.
                dismissDialog();
                // A finishing activity can no longer add a window, so the dialog is skipped; the
                // old one has still been dismissed and the field stays null.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                // The true argument makes the progress indeterminate.
                mProgressDialog = ProgressDialog.show(context, title, message, true, cancelable);
            }
        });
    }

    public void dismiss() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        });
    }

    private void dismissDialog() {
        if (mProgressDialog != null) {
            try {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // its activity's window is already gone
                e.printStackTrace();
            }
            // Cleared even when dismiss threw, so a dialog whose window is gone is not tried
            // again.
            mProgressDialog = null;
        }
    }

    private void runOnMainThread(Runnable r) {
        // On the main thread the task runs before this returns; from another thread it is only
        // queued. Queued tasks run in order, so a show followed by a dismiss from a worker still
        // happen in that order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    public void showAlert(Context context, String title, int message) {
        // The message is a string resource id, resolved through the given context.
        showAlert(context, title, context.getString(message));
    }

    public void showAlert(Context context, String title, String message) {
        // Unlike show, this builds and shows the dialog on the caller's thread, so it needs the
        // main thread and an activity context.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Asks to sync the locally held data first: OK opens the sync screen, Cancel closes the dialog.
     */
    public void showOkCancelAlert(final FragmentActivity activity, String title, int message, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // The sync screen opens on top of the calling activity, which stays in the back
                // stack.
                Intent intent = new Intent(activity, SyncManagerActivity.class);
                intent.putExtra(SyncManagerActivity.BACK_STACK_ACTIVITY, "Drawer");
                activity.startActivity(intent);
            }
        });
        builder.create().show();
    }

    /**
     * Schedules the reminder of an activity: at the given time ActivityAlarmReceiver gets an
     * intent whose action is the activity id.
     */
    public void setAlarm(int alarmId, String activityId, Date time) {
        // A missing time or activity id schedules nothing and records nothing.
        if (time == null || activityId == null) {
            return;
        }
        // The mapping is saved first so that removeActivityAlarm can rebuild the same intent
        // later; apply writes asynchronously. Saving the same alarm id again overwrites the stored
        // activity id.
        getSharedPreferences(ALARM_PREFS, MODE_PRIVATE).edit()
                .putString(String.valueOf(alarmId), activityId).apply();
        // The request code alarmId and the action activityId identify the PendingIntent. Calling
        // again with the same pair reuses it, so the new time replaces the old alarm instead of
        // adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, alarmId, alarmIntent(activityId),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device; a time already past fires
        // at once.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTime(), pendingIntent);
    }

    public void removeActivityAlarm(int alarmId) {
        SharedPreferences alarms = getSharedPreferences(ALARM_PREFS, MODE_PRIVATE);
        // No recorded mapping means no alarm was set through setAlarm for this id, so there is
        // nothing to cancel.
        String activityId = alarms.getString(String.valueOf(alarmId), null);
        if (activityId == null) {
            return;
        }
        // FLAG_NO_CREATE only looks up an existing PendingIntent and returns null when none
        // matches, so this never creates one just to cancel it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, alarmId, alarmIntent(activityId),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Cancelling in the AlarmManager stops the delivery; cancelling the PendingIntent as
            // well means later NO_CREATE lookups return null.
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
        // The mapping is dropped whether or not a PendingIntent was found.
        alarms.edit().remove(String.valueOf(alarmId)).apply();
    }

    private Intent alarmIntent(String activityId) {
        Intent intent = new Intent(this, ActivityAlarmReceiver.class);
        // Extras are ignored when PendingIntents are compared, so the activity id goes in the
        // action to keep the intents of different activities apart.
        intent.setAction(activityId);
        return intent;
    }

    /**
     * Listens for connectivity changes so that offline data is posted once the device is back
     * online. Registering again while registered does nothing.
     */
    public synchronized void registerNetworkMonitor_Receiver() {
        // The field is the only record of registration, so a second call while it is set does
        // nothing.
        if (mNetworkMonitorReceiver == null) {
            mNetworkMonitorReceiver = new NetworkMonitorReceiver();
            registerReceiver(mNetworkMonitorReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void unregisterNetworkMonitor_Receiver() {
        if (mNetworkMonitorReceiver != null) {
            // Unregistering a receiver that is not registered throws, so the field guards the call
            // and is cleared afterwards to allow registering again.
            unregisterReceiver(mNetworkMonitorReceiver);
            mNetworkMonitorReceiver = null;
        }
    }

    public synchronized Tracker getTracker(TrackerName trackerId) {
        // Each name gets its tracker once, which is then reused for the life of the process.
        Tracker tracker = mTrackers.get(trackerId);
        if (tracker == null) {
            // no tracking id is configured for this app
            tracker = GoogleAnalytics.getInstance(this).newTracker("");
            mTrackers.put(trackerId, tracker);
        }
        return tracker;
    }
}
