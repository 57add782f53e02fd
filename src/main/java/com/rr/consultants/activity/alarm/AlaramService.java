/*
 * IntentService that schedules or cancels reminder alarms on its worker thread. onHandleIntent
 * acts only when the intent's action equals this class's name and Utils reports a logged-in user.
 * With addAllAlaram it sets an alarm for each upcoming offline activity through
 * RRCApplication.setAlarm. With removeAllAlaram it removes the alarm of every offline activity.
 * The other overrides only delegate to IntentService.
 */
package com.rr.consultants.activity.alarm;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.rr.consultants.RRCApplication;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.utils.Utils;

import java.util.List;

public class AlaramService extends IntentService {

	public AlaramService() {
		super("AlaramService");
	}
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service accepts no bindings and is driven only by started
		// intents.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// The null check comes first so getAction() is never called on a null intent.
		if(intent!=null && intent.getAction().equalsIgnoreCase(AlaramService.class.getName()) && Utils.isUserLogedIn(getApplicationContext())){
			boolean removeAllAlaram = intent.getBooleanExtra("removeAllAlaram", false);
			boolean addAllAlaram = intent.getBooleanExtra("addAllAlaram", false);
			// If both flags are set, adding wins and nothing is removed.
			if(addAllAlaram){
				// The current time in "yyyy-MM-dd HH:mm:ss" form is the cutoff that decides which
				// activities count as upcoming.
				List<ActivityList> activityList = Utils.getAllUpcommingOfflineActivityAlaram(getApplicationContext(), Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
				if(Utils.isNotEmpty(activityList)){
					for(int i=0;i<activityList.size();i++ ){
						ActivityList mActivityList = activityList.get(i);
						((RRCApplication)getApplication()).setAlarm(mActivityList.getAlarmID(), mActivityList.getId(), mActivityList.getActualReminderDateTime());
					}
				}
			}else if(removeAllAlaram){
				List<ActivityList> activityList = Utils.getAllOfflineActivityAlaram(getApplicationContext());
				if(Utils.isNotEmpty(activityList)){
					for(int i=0;i<activityList.size();i++ ){
						ActivityList mActivityList = activityList.get(i);
						((RRCApplication)getApplication()).removeActivityAlarm(mActivityList.getAlarmID());
					}
				}
			}
		}
	}

}
