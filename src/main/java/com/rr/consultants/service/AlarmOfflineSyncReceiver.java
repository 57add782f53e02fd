/*
 * Starts OfflineDataSyncService whenever the alarm broadcast arrives, with true flags for the data
 * sync and for fetching new projects, properties and enquiries.
 */
package com.rr.consultants.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * when ever we get alarm broadcast, we need to call sync service
 */
public class AlarmOfflineSyncReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, OfflineDataSyncService.class);

        i.setAction(OfflineDataSyncService.class.getName());
        i.putExtra("DataSyncService", true);
        i.putExtra("getNewProjects", true);
        i.putExtra("getNewProperties", true);
        i.putExtra("getNewEnquires", true);
        // Each startService call delivers a fresh Intent, so every alarm sends its own request.
        context.startService(i);
    }
}
