/*
 * Serves as the common base screen for the app. On create it starts crash reporting, tagged with
 * the stored username, styles the action bar and loads icon and text typefaces from assets for
 * subclasses to use. It tracks whether the app went to the background through the
 * "isAppInBackground" preference: onTrimMemory sets it to "Yes" when the UI is hidden, and the
 * next onStart that reads "Yes" resets it and may run a remote query. That query looks for open,
 * undismissed, overdue activities owned by the user and opens the due-activity list when any are
 * found. Analytics helpers send screen views and events through the application's tracker.
 */
package com.rr.consultants.base;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.activity.ActivityListFragment;
import com.rr.consultants.dueActivity.listOfDueActivity;
import com.rr.consultants.login.LoginActivity;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.phonelistener.NumberTagActivity;
import com.rr.consultants.syncmanager.SyncManagerActivity;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class BaseActivity extends AppCompatActivity implements
        Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    /**
     * Typefaces are loaded once per activity in onCreate and are public so subclasses can apply
     * them; mFontAwsome and mFontIconFontAwsome load the same asset file.
     */
    public Typeface mFontIconMoon, mFontAwsome, mFontIconMoonV3, mFontIconMoonV2, mFontIconFontAwsome, mFUbantu_R, mFUbantu_RI;
    public Utils mUtils;
    public Animation animation_one;
    /**
     * Holds the size of the last due-activity response; it is written only inside the remote
     * callback.
     */
    private int dueListSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is set up here first because stampCrashlyticsUser, called next, uses its
        // static API.
        Fabric.with(this, new Crashlytics());
        stampCrashlyticsUser();
        // Some themes supply no action bar, hence the null check; the up arrow shown here is
        // handled by onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_color)));
        }
        animation_one = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_one);

        // Typeface.createFromAsset throws if an asset file is missing, so these names, including
        // the one with a space on the fourth call, must match the files in assets exactly.
        mFontIconMoon = Typeface.createFromAsset(getAssets(), "icomoon.ttf");
        mFontAwsome = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        mFontIconMoonV3 = Typeface.createFromAsset(getAssets(), "icomoon_v3.ttf");
        mFontIconMoonV2 = Typeface.createFromAsset(getAssets(), "icomoon _v2.ttf");
        mFontIconFontAwsome = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        mFUbantu_R = Typeface.createFromAsset(getAssets(), "Ubuntu-R.ttf");
        mFUbantu_RI = Typeface.createFromAsset(getAssets(), "Ubuntu-RI.ttf");

        mUtils = new Utils();

        // Every new screen marks the app as in the foreground, so a "Yes" left by an earlier
        // onTrimMemory is cleared.
        SharedPreferencesManager.getInstance(getApplicationContext()).setValue("isAppInBackground", "No");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home/up finishes this activity rather than navigating to a declared parent; subclasses
        // that override this must call super to keep that behaviour.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The cast requires the application object to be RRCApplication, otherwise it throws
     * ClassCastException.
     */
    protected void sendAnalyticsScreenView(String screenName) {
        Tracker t = ((RRCApplication) getApplication()).getTracker(
                RRCApplication.TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Sends one event hit with all four fields set on the app tracker; it uses the same cast
     * requirement as the screen-view helper.
     */
    public void sendAnalyticsEvent(String category, String action, String label, int value) {
        Tracker t = ((RRCApplication) getApplication()).getTracker(
                RRCApplication.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
    }

    /**
     * The identifier is set only when a non-empty username is stored, so reports from before login
     * carry no user id.
     */
    private void stampCrashlyticsUser() {
        if (Utils.isNotEmpty(SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"))) {
            Crashlytics.setUserIdentifier(SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Despite its name, this variable holds the background flag ("Yes" or "No"), not an
        // activity name.
        String lastActivityName = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("isAppInBackground");
        // The flag is reset before the check, so the due-activity lookup runs at most once per
        // return from the background. For example, the user leaves from a list screen,
        // onTrimMemory writes "Yes", and returning runs onStart, which writes "No" and fetches. A
        // later rotation then reads "No" and skips the fetch.
        if (Utils.isNotEmpty(lastActivityName) && lastActivityName.equalsIgnoreCase("Yes")) {
            SharedPreferencesManager.getInstance(getApplicationContext()).setValue("isAppInBackground", "No");
            checkIfAnyDueActivities();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // TRIM_MEMORY_UI_HIDDEN is delivered when all of the app's UI has become hidden.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            if (this instanceof NumberTagActivity || this instanceof LoginActivity || this instanceof SyncManagerActivity) {
                // hiding these screens does not count as the app going to background
                SharedPreferencesManager.getInstance(getApplicationContext()).setValue("isAppInBackground", "No");
            } else {
                SharedPreferencesManager.getInstance(getApplicationContext()).setValue("isAppInBackground", "Yes");
            }

        }

    }

    /**
     * These ActivityLifecycleCallbacks methods do nothing; background state is tracked through
     * onTrimMemory and onStart instead.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * The remote lookup runs only while the static ActivityListFragment.isRetrive flag is true.
     */
    private void checkIfAnyDueActivities() {
        if (ActivityListFragment.isRetrive) {
            Log.d("SplashScreen :", "In splash dueActivity remote call start ");
            fetchDueActivitiesFromRemote();
        }
    }

    private void fetchDueActivitiesFromRemote() {
        // When offline, the user only sees a toast; because onStart already reset the flag, no
        // retry happens until the app is hidden again.
        if (NetworkStatus.getInstance(this).isOnline()) {
            // Parameters below receives these same page values as the strings "1" and "0".
            int pageSize = 1;
            int pageNo = 0;
            IDao<ActivityList> listIDao = new RemoteDao<>(ActivityList.class, (RRCApplication) getApplicationContext());
            String query = queryToGetDueActivities(pageSize, pageNo);
            Parameters params = new Parameters(query, "activityList", "1", "0", "", "", "", "");
            // The select runs asynchronously and reports back through callback or error; the
            // response is cast unchecked to a list of ActivityList.
            listIDao.select(params, new RemoteServiceCallback() {
                @Override
                public void callback(Object response) {
                    List<ActivityList> dueActivityList = (List<ActivityList>) response;
                    Log.d("SplashScreen :", "In splash dueActivity remote call response");
                    dueListSize = dueActivityList.size();
                    // Only a non-empty result opens the due-activity list; an empty list leaves
                    // the current screen as it is.
                    if (dueListSize > 0) {
                        Intent intent = new Intent(getApplicationContext(), listOfDueActivity.class);
                        startActivity(intent);
                    }

                }

                @Override
                public void error(Throwable response) {
                    Toast.makeText(getApplicationContext(), "Error while fetching due Activities", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(getApplicationContext(), MainDrawerActivity.class);
                    startActivity(i);

                }
            });


        } else {
            Toast.makeText(getApplicationContext(), "Check Internet Connection. ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds an object query over VRRActivityList joined to client and broker. It keeps rows whose
     * status is Open, whose reminder is not dismissed and whose reminder time has passed. It also
     * requires the owners field to contain the username wrapped in '#', so owners "#u1#u2#" match
     * user "u2" through like '%#u2#%'.
     */
    private String queryToGetDueActivities(int pageSize, int pageNo) {
        StringBuilder dueActivityQuery = new StringBuilder();
        String userName = SharedPreferencesManager.getInstance(this).getValue("username");
        dueActivityQuery.append("select " + "p.rowID as rowID,p.actionItemID as actionItemID,p.description as description,p.activityType as activityType, p.lastUpd as lastUpd, p.startDateTime as startDateTime,p.endDateTime as endDateTime,p.status as status,p.actualReminderDateTime as actualReminderDateTime, p.reminderDismissed as reminderDismissed," +
                "p.owners as owners,p.teams as teams," +
                " c.rowID as client, c.firstName as clientFirstName, c.lastName as clientLastName, c.mobileNoNonConcat as clientMobileNo," +
                " b.rowID as broker" +
                " from " + "VRRActivityList" + " p " +
                "left join p.client as c " +
                "left join p.broker as b " +
                "where " + "p.status = 'Open' and p.reminderDismissed = 'No' and p.actualReminderDateTime <= NOW()" + "and p.owners like '%#" + userName + "#%' ");


        // The logged query includes the username.
        Log.i("dueActivityQuery", dueActivityQuery.toString());
        return dueActivityQuery.toString();
    }
}
