/*
 * Turns an alarm broadcast into a reminder notification. The intent action serves as the id for
 * Utils.getNotificationActivity, and only the first activity returned is used. buildAlaramMessage
 * builds a semicolon-separated text chosen by activity type, and generateNotification splits it
 * into inbox-style lines. Tapping the notification opens MainDrawerActivity at position "4" on top
 * of its parent stack. Every notification uses id 100, so a newer reminder replaces the one still
 * showing.
 */
package com.rr.consultants.activity.alarm;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.model.Employee;
import com.rr.consultants.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ActivityAlarmReceiver extends BroadcastReceiver {

	/**
	 * Serves as the notification channel id on Android O and later, and is passed to the builder
	 * on every version.
	 */
	private final String SOMEACTION = "ActivityAlarm";
	/**
	 * Static, so it is shared by all receiver instances; it is reassigned on each notification.
	 */
	private static NotificationManager mNotificationManager;
	/**
	 * Kept because buildAlaramMessage reaches the database through getUserDetails(mContext) rather
	 * than taking a context parameter.
	 */
	private Context mContext;

	public void onReceive(final Context context, Intent intent) {
		mContext = context;
		String Id = intent.getAction();
		List<ActivityList> mAlaramActivity = Utils.getNotificationActivity(
				context, Id);
		if (Utils.isNotEmpty(mAlaramActivity)) {
			this.generateNotification(context, mAlaramActivity);
		}
	}

	@SuppressLint("NewApi")
	private void generateNotification(Context mContext,
			List<ActivityList> mAlaramActivity) {
		ActivityList mActivityList = mAlaramActivity.get(0);
		// Each ';' starts a new inbox line. For example, a Task message "<first>,;You have been
		// assigned ;a task to be completed by 9:30 AM.;Best of luck !" becomes four lines.
		String[] events = this.buildAlaramMessage(mAlaramActivity.get(0))
				.toString().split(";");
		if (events.length > 0) {
			Bitmap iconLarge = BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.ic_launcher);
			mNotificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Channels are required from Android O. Creating a channel whose id already exists
			// sets nothing new up, so calling this on every alarm is harmless.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				mNotificationManager.createNotificationChannel(new NotificationChannel(SOMEACTION,
						mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			}
			// Notification Show with Title
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					mContext, SOMEACTION).setAutoCancel(true)
					.setContentTitle(mContext.getString(R.string.app_name))
					.setSmallIcon(R.drawable.ic_notification)
					.setLargeIcon(iconLarge)
					.setContentText("You have reminder for  your "+ mActivityList.getActivityType());

			// Inbox Style Creation.
			NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
			inboxStyle.setBigContentTitle(mActivityList.getActivityType());
			inboxStyle.setSummaryText("Modify/update the details on Fieldbook");
			for (int i = 0; i < events.length; i++) {
				inboxStyle.addLine(events[i]);
			}
			mBuilder.setStyle(inboxStyle);
			Intent resultIntent = new Intent(mContext, MainDrawerActivity.class);
			resultIntent.putExtra("position", "4");
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
			stackBuilder.addParentStack(MainDrawerActivity.class);
			stackBuilder.addNextIntent(resultIntent);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its
			// extras each time. FLAG_IMMUTABLE stops the receiving side from changing the intent.
			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
					0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			mBuilder.setContentIntent(resultPendingIntent);
			// The fixed id 100 makes each reminder replace the previous notification rather than
			// add another.
			mNotificationManager.notify(100, mBuilder.build());
		}

	}

	private String buildAlaramMessage(ActivityList mAlaramActivity) {
		String msg = "";
		// Both formatters use the device's default locale and time zone, giving a 12-hour time
		// such as "9:30 AM" and a date such as "05-03-2024".
		SimpleDateFormat formatter = new SimpleDateFormat("h:mm a");
		Date current = mAlaramActivity.getStartDateTime();
		String Time = formatter.format(current);

		SimpleDateFormat formatterDate = new SimpleDateFormat(
				"dd-MM-yyyy");
		Date startDate = mAlaramActivity.getStartDateTime();
		String Date = " on " + formatterDate.format(startDate);

		String meetingPersonName = "";
		String meetingPersonNumber = "";
		// The client is checked before its fields are read. When the name or number is missing,
		// that piece stays an empty string and adds nothing to the message.
		if (Utils.isNotEmpty(mAlaramActivity.getClient())
				&& Utils.isNotEmpty(mAlaramActivity.getClient()
						.getClientFirstName())) {
			meetingPersonName = " with "+ mAlaramActivity.getClient().getClientFirstName();
		}
		if (Utils.isNotEmpty(mAlaramActivity.getClient())
				&& Utils.isNotEmpty(mAlaramActivity.getClient()
						.getClientMobileNo())) {
			meetingPersonNumber = " @ "
					+ mAlaramActivity.getClient().getClientMobileNo();
		}

		String mName = null;
		if (Utils.isNotEmpty(getUserDetails(mContext))) {
			// The first name of the first Employee row, followed by ",;", so the greeting becomes
			// its own inbox line.
			mName = getUserDetails(mContext).get(0).getFirstName() + ",;";
		}
		
		// Types are matched case-insensitively. A type matching none of the four branches returns
		// an empty message.
		if(mAlaramActivity.getActivityType().equalsIgnoreCase("Task")){
			msg = mName+"You have been assigned ;a task to be completed by " + Time + ".;Best of luck !";
		}
		
		if (mAlaramActivity.getActivityType().equalsIgnoreCase("Meeting")) {
			msg = mName+"This is reminder for your meeting;" + meetingPersonName + " at "+ Time + ".;All the best.";
		}
		
		if (mAlaramActivity.getActivityType().equalsIgnoreCase("Follow Up")){
			msg = mName+"This is reminder for your followup;call/meeting" + meetingPersonName + " at "+ Time + ".;Best of luck!.";
		}
		
		if (mAlaramActivity.getActivityType().equalsIgnoreCase("Site Visit")){
			// Site Visit is the only type whose message includes the date and the client's mobile
			// number.
			msg = mName+"You have a site visit; at " + Time + Date + meetingPersonName+".;You can reach him/her"+meetingPersonNumber+";Best of luck!.";
		}

		return msg;

	}

	/**
	 * Reads every row of the Employee table through the DAO. The caller only uses the first row.
	 */
	private List<Employee> getUserDetails(Context context) {
		IDao<Employee> empDao = new DatabaseDao<Employee>(
				Employee.class, context);
		String query = "select * from Employee";
		Parameters params = new Parameters(query, "employee");
		return empDao.select(params, null);

	}
}
