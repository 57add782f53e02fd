package com.rr.consultants.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rr.consultants.utils.NetworkStatus;

/**
 * network monitor for offline data. Will be used to call the OFFLINE DATA FROM DB to BACKEND
 * service
 */
public class NetworkMonitorReceiver extends BroadcastReceiver {

    /**
     * Static because each broadcast gets a new receiver instance; it resets to true whenever the
     * process starts again.
     */
    private static boolean firstConnect = true;
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkStatus networkStatus = NetworkStatus.getInstance(context);
        if (networkStatus.isOnline()) {
            // Connectivity broadcasts can repeat while online; only the first one after being
            // offline starts the upload.
            if(firstConnect) {
                Intent i = new Intent(context, DataSyncService.class);
                i.setAction(DataSyncService.class.getName());
                i.putExtra("PostOffline", true);

                context.startService(i);
                firstConnect = false;
            }
        } else {
            firstConnect=true;
        }
    }
}
