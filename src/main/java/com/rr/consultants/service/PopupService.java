/*
 * Runs as a foreground service that opens NumberTagActivity each time it is started, passing along
 * the number, call status, activity type and position extras it received. onCreate puts the
 * service in the foreground with a notification on the "NumberTag" channel. Each onStartCommand
 * then copies the incoming extras into a new activity intent and starts it.
 */
package com.rr.consultants.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.rr.consultants.R;
import com.rr.consultants.phonelistener.NumberTagActivity;

public final class PopupService extends Service {
	private String numberTag = "Number";

	@Override
	public IBinder onBind(Intent intent) {
        return null;
	}

	@Override
	public void onCreate() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "NumberTag")
				.setSmallIcon(R.drawable.ic_notification).setContentTitle(getString(R.string.app_name));
		// Notification channels exist from Android O on, and there the channel is created before
		// startForeground posts a notification that names it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel("NumberTag", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
		}
		startForeground(1, builder.build());
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onStart(Intent intent, int startid) {

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PopUp(getApplicationContext(), intent);
		// With START_NOT_STICKY the system does not recreate the service with a null intent after
		// its process is killed.
		return START_NOT_STICKY;
	}

	private void PopUp(final Context context,final Intent intent) {
		Intent in = new Intent(context.getApplicationContext(), NumberTagActivity.class);

		String numberString = (String) intent.getExtras().get(numberTag);
		String activityType = (String) intent.getExtras().get("activityType");
		String callStatus = (String) intent.getExtras().get("callStatus");

		in.putExtra(numberTag, numberString);
		// The key is spelled "postion" and its value is a string ("3" for a number known in the app,
		// else "0"), so the receiving activity must read it with that spelling and type.
		in.putExtra("postion", (String) intent.getExtras().get("postion"));
		in.putExtra("callStatus", callStatus);
		in.putExtra("activityType", activityType);
		// NEW_TASK is needed because the activity is started from the application context, not
		// from an activity.
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplicationContext().startActivity(in);
	}

}
