/*
 * Reacts to a broadcast by starting FullDataSyncService with the service's action name and a
 * "datacount" extra set to true.
 */
package com.rr.consultants.syncmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SyncAllAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent serviceIntent = new Intent(context,FullDataSyncService.class);
		serviceIntent.setAction("com.rr.consultants.syncmanager.FullDataSyncService");
		serviceIntent.putExtra("datacount", true);
		context.startService(serviceIntent);
	}
}
