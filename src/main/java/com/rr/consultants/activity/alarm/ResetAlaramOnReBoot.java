/*
 * Starts AlaramService with its own class name as the action and addAllAlaram set to true, the
 * combination that service requires before scheduling alarms for upcoming activities.
 */
package com.rr.consultants.activity.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ResetAlaramOnReBoot extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		// Re-register all upcoming activity alarms after the device restarts
		Intent alaramService = new Intent(context,AlaramService.class);
		alaramService.setAction(AlaramService.class.getName());
		alaramService.putExtra("addAllAlaram", true);
		context.startService(alaramService);
	}	

}
