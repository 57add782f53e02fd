package com.rr.consultants.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rr.consultants.syncmanager.SyncAllAlarmReceiver;

/**
 * Listens to Boot event and starts the Alarm manager
 * Whenever the device is restarted, we need to ensure the alarms are set
 */
public class DeviceBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent pushAllAlarm) {
        Intent alarmIntentDataSync = new Intent(context, SyncAllAlarmReceiver.class);
        PendingIntent pendingIntentDataSync = PendingIntent.getBroadcast(context, 0,
                alarmIntentDataSync, 0);
        AlarmManager managerDataSync = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 3 h × 60 min × 60 s × 1000 ms = 10,800,000 ms.
        int interval = 10800000; //3 hr
        // First trigger is now. Inexact repeats let the system shift the time to batch wakeups,
        // and RTC_WAKEUP wakes a sleeping device.
        managerDataSync.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                interval, pendingIntentDataSync);
    }
}
