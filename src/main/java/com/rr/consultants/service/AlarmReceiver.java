package com.rr.consultants.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * when ever we get alarm broadcast, we need to call sync service
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Starts DataSyncService with no extras, unlike the network receiver, which adds
        // PostOffline.
        Intent i = new Intent(context, DataSyncService.class);

        i.setAction(DataSyncService.class.getName());
        context.startService(i);
    }
}
