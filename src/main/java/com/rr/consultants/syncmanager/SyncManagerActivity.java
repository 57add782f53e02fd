/*
 * Drives a two-pass data sync from one screen and shows a progress row for each module. Each pass
 * first sends a heartbeat request carrying the last-updated dates from shared preferences. It then
 * turns the returned counts into extras on an intent to FullDataSyncService, and records in
 * pendingModules which modules must still report back. The service's broadcasts move the progress
 * rows and drain pendingModules. Once the pass's locationCompleted broadcast has arrived and the
 * set is empty, checkPhaseDone either moves on to the second pass or ends the sync. The static
 * isSyncGoingOn and runningPhase outlive any one instance, so reopening the screen mid-sync
 * attaches to the running pass instead of starting another.
 */
package com.rr.consultants.syncmanager;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.model.City;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.DemandMatch;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The sync screen. It runs FullDataSyncService in two passes: first the states and cities, then,
 * once the user has picked the cities to keep on the device, their areas and the localities
 * together with the upload of everything created or edited offline. Each module's progress
 * comes from the service's broadcasts. When the sync is done the app goes on to the drawer.
 * Extra BACK_STACK_ACTIVITY: "Login" (first sync after signing in) or "Drawer".
 */
public class SyncManagerActivity extends BaseActivity {

    /**
     * When this extra is "Login", the up arrow is hidden, Back leads to the drawer, and finishing
     * the second pass opens the drawer.
     */
    public static final String BACK_STACK_ACTIVITY = "BACK_STACK_ACTIVITY";
    /** True while a sync started here is running; number tagging is suppressed meanwhile. */
    public static boolean isSyncGoingOn = false;
    /** Created-date range for the module queries that use one; empty means no range. */
    public static String startDateString = "";
    public static String endDateString = "";

    /**
     * This is the action set on the service intent in buildSyncIntent.
     */
    private static final String ACTION_SYNC = "com.rr.consultants.syncmanager.FullDataSyncService";
    /**
     * The receiver's filter matches this action with the default category, so only broadcasts
     * carrying both reach onProgress.
     */
    private static final String ACTION_PROGRESS = "com.rr.consultants.syncmanager.loadingDtaTagReceiver";

    /**
     * IDLE means this instance is not waiting on any pass; onProgress and checkPhaseDone branch on
     * it.
     */
    private static final int PHASE_IDLE = 0;
    private static final int PHASE_MASTER = 1;
    private static final int PHASE_DETAILS = 2;

    /** Broadcast tag of each module and the label shown for it. */
    private static final String[][] MODULES = {
            {"state", "States"}, {"city", "Cities"}, {"area", "Areas"}, {"locality", "Localities"},
            {"propertyToBePosted", "Uploading properties"}, {"projectToBePosted", "Uploading projects"},
            {"enquiryToBePosted", "Uploading enquiries"}, {"contactsToBePosted", "Uploading contacts"},
            {"activityToBePosted", "Uploading activities"}, {"demandmatchToBePosted", "Uploading matches"}};

    /** Heartbeat count key, count extra and module flag extra of the downloaded modules. */
    private static final String[][] DOWNLOADS = {
            {"property", "numProperties", "property"}, {"enquiry", "numEnquiries", "enquiry"},
            {"project", "numProjects", "project"}, {"client", "numContacts", "contact"},
            {"activity", "numActivities", "activity"}, {"demandMatch", "numDemandMatch", "demandMatch"},
            {"groups", "numGroups", "groups"}, {"state", "numState", "state"}, {"city", "numCity", "city"},
            {"area", "numArea", "area"}, {"locality", "numLocality", "locality"}};

    /**
     * Heartbeat key of the rows deleted on the server, count extra and delete flag extra of each module. Not properties and
     * projects: their delete step stores the date from which the property and project lists fetch their rows.
     */
    public static final String[][] DELETES = {
            {"delEnquiry", "numDelEnquiry", "delEnquiry"}, {"delClient", "numDelContact", "delContact"},
            {"delActivity", "numDelActivity", "delActivity"}, {"delDemandMatch", "numDelDemandMatch", "delDemandMatch"},
            {"delGroups", "numDelGroups", "delGroups"}, {"delState", "numDelState", "delState"}, {"delCity", "numDelCity", "delCity"},
            {"delArea", "numDelArea", "delArea"}, {"delLocality", "numDelLocality", "delLocality"}};

    private String backStackActivity;
    /**
     * The heartbeat callbacks compare against this value to drop answers that belong to a pass
     * that is no longer current.
     */
    private int phase = PHASE_IDLE;
    /** The pass last started by any instance of this screen, so a recreated screen can follow it. */
    private static int runningPhase = PHASE_IDLE;
    /**
     * Set by stopSync and cleared only when startSync begins a new run. It turns later error and
     * locationCompleted broadcasts into a stopped ending, and it keeps the city dialog from
     * starting pass two.
     */
    private boolean stopRequested = false;
    /**
     * Set by the pass's locationCompleted broadcast. Together with an empty pendingModules, it
     * marks the pass as finished.
     */
    private boolean locationsDone = false;
    /**
     * Stays true for the rest of the run once any error arrives, so the final message reports
     * completion with errors.
     */
    private boolean hadError = false;
    /**
     * Holds the tags queued in the current pass that have not yet reported 100 or an error.
     * putModule and putPending fill it, and onProgress and stopSync read or drain it.
     */
    private final Set<String> pendingModules = new HashSet<String>();
    /**
     * Maps each tag to its row; LinkedHashMap keeps the rows in MODULES order.
     */
    private final Map<String, ModuleRow> rows = new LinkedHashMap<String, ModuleRow>();

    private TextView mStatusTextView;
    private LinearLayout mModulesLinearLayout;
    private Button mStartButton, mStopButton, mContinueButton, mCitiesButton;
    private Dialog mCityDialog;

    /**
     * Holds the views of one progress row so that updates need no lookups by id.
     */
    private static class ModuleRow {
        View root;
        ProgressBar progressBar;
        TextView percentTextView;
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so only a live instance reacts to the
     * service's broadcasts.
     */
    private final BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onProgress(intent.getStringExtra("loadingData"), intent.getIntExtra("percentage", 0),
                    intent.getIntExtra("cancel", 0), intent.getStringExtra("currentSyncModule"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_manager_activity);
        backStackActivity = getIntent().getStringExtra(BACK_STACK_ACTIVITY);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Sync");
            // Coming from login there is no screen to go up to, so the up arrow is hidden.
            getSupportActionBar().setDisplayHomeAsUpEnabled(!"Login".equals(backStackActivity));
        }

        mStatusTextView = (TextView) findViewById(R.id.tv_sync_status);
        mStatusTextView.setTypeface(mFUbantu_R);
        mModulesLinearLayout = (LinearLayout) findViewById(R.id.ll_sync_modules);
        // Every row is built up front but stays hidden until showModule touches its tag.
        for (String[] module : MODULES) {
            addModuleRow(module[0], module[1]);
        }

        mStartButton = (Button) findViewById(R.id.btn_sync_start);
        mStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSync();
            }
        });
        mStopButton = (Button) findViewById(R.id.btn_sync_stop);
        mStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSync();
            }
        });
        mContinueButton = (Button) findViewById(R.id.btn_sync_continue);
        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDrawer();
            }
        });
        mCitiesButton = (Button) findViewById(R.id.btn_sync_cities);
        mCitiesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityDialog(false);
            }
        });

        IntentFilter filter = new IntentFilter(ACTION_PROGRESS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(progressReceiver, filter);

        // Opening the screen starts a sync unless the static flag says one is running. In that
        // case this instance takes over the running pass number with an empty pendingModules, so
        // the next locationCompleted broadcast ends that pass.
        if (isSyncGoingOn) {
            // A sync started from an earlier visit of this screen is still running.
            phase = runningPhase;
            mStatusTextView.setText("Sync in progress...");
            updateButtons();
        } else {
            startSync();
        }
    }

    @Override
    protected void onDestroy() {
        // Paired with registerReceiver in onCreate. An open city dialog is dismissed so it does
        // not outlive the activity's window.
        unregisterReceiver(progressReceiver);
        if (mCityDialog != null && mCityDialog.isShowing()) {
            mCityDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is blocked while any sync runs. After a sync from login, Back goes on to the drawer
        // instead of simply closing this screen.
        if (isSyncGoingOn) {
            Toast.makeText(this, "Sync is in progress. Please wait or stop it.", Toast.LENGTH_SHORT).show();
        } else if ("Login".equals(backStackActivity)) {
            goToDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void addModuleRow(String tag, String label) {
        // The row padding is 6 dp, converted to pixels using the screen density.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(0, (int) (6 * density), 0, (int) (6 * density));

        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);
        TextView labelTextView = new TextView(this);
        labelTextView.setTypeface(mFUbantu_R);
        labelTextView.setText(label);
        // A weight of 1 gives the label all spare width, which pushes the percent text to the
        // right edge.
        header.addView(labelTextView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        ModuleRow moduleRow = new ModuleRow();
        moduleRow.percentTextView = new TextView(this);
        moduleRow.percentTextView.setTypeface(mFUbantu_R);
        header.addView(moduleRow.percentTextView);
        row.addView(header);

        // The horizontal style gives a determinate bar; a max of 100 makes its value a percentage.
        moduleRow.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        moduleRow.progressBar.setMax(100);
        row.addView(moduleRow.progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        moduleRow.root = row;
        row.setVisibility(View.GONE);
        mModulesLinearLayout.addView(row);
        rows.put(tag, moduleRow);
    }

    /**
     * Unknown tags are ignored. The bar is clamped to 0..100, but the text is not; for example,
     * 130 draws a full bar that reads 130% unless text is given.
     */
    private void showModule(String tag, int percentage, String text) {
        ModuleRow row = rows.get(tag);
        if (row == null) {
            return;
        }
        row.root.setVisibility(View.VISIBLE);
        row.progressBar.setProgress(Math.min(100, Math.max(0, percentage)));
        row.percentTextView.setText(text != null ? text : percentage + "%");
    }

    /**
     * Every button follows the static flag. Stop is active only while running and before a stop is
     * requested; Start, Continue and Cities are active only when idle.
     */
    private void updateButtons() {
        boolean running = isSyncGoingOn;
        mStartButton.setEnabled(!running);
        mStopButton.setEnabled(running && !stopRequested);
        mContinueButton.setEnabled(!running);
        mCitiesButton.setEnabled(!running);
    }

    /**
     * Starts (or restarts) the sync with the first pass, states and cities.
     */
    private void startSync() {
        // Prevents a second run from starting, for example when a recreated screen joins a running
        // sync.
        if (isSyncGoingOn) {
            return;
        }
        // When offline, only the message changes. The flag stays false, so Start remains enabled
        // for a retry.
        if (!NetworkStatus.getInstance(this).isOnline()) {
            mStatusTextView.setText(getString(R.string.offline_message));
            updateButtons();
            return;
        }
        // Rows from a previous run are hidden so that only this run's modules show.
        for (ModuleRow row : rows.values()) {
            row.root.setVisibility(View.GONE);
        }
        stopRequested = false;
        hadError = false;
        // Clears the stop flag that a previous stopSync left on the service.
        FullDataSyncService.stopService = false;
        isSyncGoingOn = true;
        updateButtons();
        startPhase(PHASE_MASTER);
    }

    /**
     * Asks the server how many rows changed since the last sync (heartbeat), then queues the pass
     * on FullDataSyncService.
     */
    private void startPhase(final int newPhase) {
        // Both the instance and the static pass are set before the request, so the callbacks can
        // compare against them and a recreated screen can follow the pass.
        phase = newPhase;
        runningPhase = newPhase;
        // Each pass starts with no pending modules and with locations not yet reported.
        locationsDone = false;
        pendingModules.clear();
        mStatusTextView.setText(newPhase == PHASE_MASTER ? "Checking for updates..." : "Syncing areas and uploading your changes...");

        SharedPreferencesManager prefs = SharedPreferencesManager.getInstance(getApplicationContext());
        // The heartbeat request is made of these per-entity last-updated dates plus the user's
        // login and the device id.
        Map<String, String> entityMap = new HashMap<String, String>();
        entityMap.put("property", prefs.getValue("last_updated_property_date"));
        entityMap.put("enquiry", prefs.getValue("last_updated_enquiry_date"));
        entityMap.put("project", prefs.getValue("last_updated_project_date"));
        entityMap.put("client", prefs.getValue("last_updated_contact_date"));
        entityMap.put("activity", prefs.getValue("last_updated_activity_date"));
        entityMap.put("demandMatch", prefs.getValue("last_updated_demandmatch_date"));
        entityMap.put("group", prefs.getValue("last_updated_groups_date"));
        entityMap.put("state", prefs.getValue("LAST_UPDATED_DATE_STATE"));
        entityMap.put("city", prefs.getValue("LAST_UPDATED_DATE_CITY"));
        entityMap.put("area", prefs.getValue("LAST_UPDATED_DATE_AREA"));
        entityMap.put("locality", prefs.getValue("LAST_UPDATED_DATE_LOCALITY"));
        entityMap.put("username", prefs.getValue("username"));
        entityMap.put("password", prefs.getValue("password"));
        entityMap.put("mobileDeviceID", Utils.getUniqueDeviceId(this));

        IAction act = new RemoteAction(getApplicationContext(), "fetch", "heartbeat");
        act.execute(entityMap, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                // A late answer is dropped when the screen is closing or the pass has changed
                // since, for example after Stop has set phase to IDLE.
                if (isFinishing() || phase != newPhase) {
                    return;
                }
                try {
                    // A reply that does not parse as a JSON object lands in the catch block and
                    // ends the sync with a failure message.
                    JSONObject counts = new JSONObject(String.valueOf(response).trim());
                    String isAllowed = counts.optString("allowMobileAccess");
                    // An allowMobileAccess of No ends the sync without a message, then shows the
                    // toast and calls Utils.deleteDataAndLogout.
                    if (isAllowed.equalsIgnoreCase("No")) {
                        endSync(null);
                        Toast.makeText(getApplicationContext(), "User does not have permission to login from this device", Toast.LENGTH_SHORT).show();
                        Utils.deleteDataAndLogout(SyncManagerActivity.this);
                        return;
                    }
                    // The service is started only here, after a usable heartbeat answer, with all
                    // of this pass's counts on the intent.
                    startService(buildSyncIntent(newPhase, counts));
                } catch (JSONException e) {
                    e.printStackTrace();
                    endSync("Sync failed. Please try again.");
                }
            }

            @Override
            public void error(Throwable response) {
                if (isFinishing() || phase != newPhase) {
                    return;
                }
                // An error whose message is exactly "Authentication failed" (ignoring case) is
                // handled like a device refusal. Any other error ends the sync with a failure
                // message.
                if (Utils.isNotEmpty(response.getLocalizedMessage()) && response.getLocalizedMessage().equalsIgnoreCase("Authentication failed")) {
                    endSync(null);
                    Toast.makeText(getApplicationContext(), "User does not have permission to login from this device", Toast.LENGTH_SHORT).show();
                    Utils.deleteDataAndLogout(SyncManagerActivity.this);
                } else {
                    endSync("Sync failed. Please try again.");
                }
            }
        });
    }

    private Intent buildSyncIntent(int forPhase, JSONObject counts) {
        Intent intent = new Intent(this, FullDataSyncService.class);
        intent.setAction(ACTION_SYNC);
        // Every pass carries all the download counts; the boolean module extras set further down
        // select what the pass covers.
        for (String[] download : DOWNLOADS) {
            String count = counts.optString(download[0], "0");
            // Counts arrive as text and are truncated to whole numbers. For example, "12.0"
            // becomes "12", and a value that is not a number becomes "0".
            intent.putExtra(download[1], Utils.isDouble(count) ? String.valueOf((int) Double.parseDouble(count)) : "0");
        }
        // A location's deletes run in the pass that downloads it (states and cities in the first), the others in the second.
        for (String[] deleted : DELETES) {
            String count = counts.optString(deleted[0], "0");
            intent.putExtra(deleted[1], Utils.isDouble(count) ? String.valueOf((int) Double.parseDouble(count)) : "0");
            // For example, a delArea count of 3 gives false in pass one and true in pass two,
            // while a count of 0 gives false in both.
            intent.putExtra(deleted[2], Utils.isDouble(count) && Double.parseDouble(count) > 0
                    && (deleted[2].equals("delState") || deleted[2].equals("delCity")) == (forPhase == PHASE_MASTER));
        }
        // A location module runs only when something changed, so an empty module never stores a
        // new last-updated date.
        if (forPhase == PHASE_MASTER) {
            putModule(intent, counts, "state");
            putModule(intent, counts, "city");
            mStatusTextView.setText("Downloading states and cities...");
        } else {
            putModule(intent, counts, "area");
            putModule(intent, counts, "locality");
            // Each call counts local rows in ADD or EDIT mode from the database; properties that
            // have a project id are left out of the count.
            putPending(intent, Property.class, "select * from Property p where (p.project_id is null or p.project_id='') and (p.propertyMode='ADD' or p.propertyMode = 'EDIT') ",
                    "property", "numPropertiesToBePosted", "propertyToBePosted", "propertyToBePosted");
            putPending(intent, Project.class, "select * from Project p where p.projectMode='ADD' or p.projectMode = 'EDIT'",
                    "project", "numProjectsToBePosted", "projectToBePosted", "projectToBePosted");
            putPending(intent, Enquiry.class, "select * from Enquiry e where e.enquiryMode='ADD' or e.enquiryMode = 'EDIT' ",
                    "enquiry", "numEnquiresToBePosted", "enquiryToBePosted", "enquiryToBePosted");
            putPending(intent, Client.class, "select * from Client e where e.clientMode='ADD' or e.clientMode = 'EDIT' ",
                    "client", "numContactsToBePosted", "contactsToBePosted", "contactsToBePosted");
            putPending(intent, ActivityList.class, "select * from activitylist a where (a.activityMode='ADD' or a.activityMode = 'EDIT') ",
                    "activitylist", "numActivityToBePosted", "activityToBePosted", "activityToBePosted");
            putPending(intent, DemandMatch.class, "select * from demandmatch a where (a.demandmatchMode='ADD' or a.demandmatchMode = 'EDIT') ",
                    "demandmatch", "numDemandMatchToBePosted", "demandMatchToBePosted", "demandmatchToBePosted");
            mStatusTextView.setText("Syncing areas and uploading your changes...");
        }
        // Always last in the pass, so it tells this screen the pass has been worked through.
        intent.putExtra("locationCompleted", true);
        return intent;
    }

    /**
     * Sets the module's boolean extra. A changed module is added to pendingModules at 0%. An
     * unchanged module shows "Up to date" at 100% and is never waited on.
     */
    private void putModule(Intent intent, JSONObject counts, String module) {
        String count = counts.optString(module, "0");
        boolean changed = Utils.isDouble(count) && Double.parseDouble(count) > 0;
        intent.putExtra(module, changed);
        if (changed) {
            pendingModules.add(module);
            showModule(module, 0, null);
        } else {
            showModule(module, 100, "Up to date");
        }
    }

    /**
     * Runs the query on the local table through DatabaseDao, where a null result counts as 0. The
     * count is sent as a string extra and the flag as a boolean. A non-zero count adds the tag to
     * pendingModules and shows its row at 0%.
     */
    private <T> void putPending(Intent intent, Class<T> cls, String query, String entity, String countExtra, String flagExtra, String tag) {
        IDao<T> dao = new DatabaseDao<T>(cls, getApplicationContext());
        List<T> rowsToPost = dao.select(new Parameters(query, entity), null);
        int count = rowsToPost == null ? 0 : rowsToPost.size();
        intent.putExtra(countExtra, String.valueOf(count));
        intent.putExtra(flagExtra, count > 0);
        if (count > 0) {
            pendingModules.add(tag);
            showModule(tag, 0, null);
        }
    }

    /**
     * Broadcasts are ignored when no sync is running, when the tag is missing, or while the screen
     * is finishing. Any other broadcast ends in checkPhaseDone unless it has already ended the
     * sync.
     */
    private void onProgress(String tag, int percentage, int cancel, String currentModule) {
        if (!isSyncGoingOn || tag == null || isFinishing()) {
            return;
        }
        // The module named by the error is labelled Failed (or Stopped) and is no longer waited
        // on, so the pass can still finish. After a stop request, the error ends the sync instead.
        if (tag.equals("error")) {
            hadError = true;
            if (currentModule != null && rows.containsKey(currentModule)) {
                showModule(currentModule, rows.get(currentModule).progressBar.getProgress(), stopRequested ? "Stopped" : "Failed");
                pendingModules.remove(currentModule);
            }
            if (stopRequested) {
                endSync("Sync stopped.");
                return;
            }
        } else if (tag.equals("locationCompleted")) {
            locationsDone = true;
            // Location modules report batch numbers, not percentages: the pass is through them now.
            for (String module : new String[]{"state", "city", "area", "locality"}) {
                if (pendingModules.remove(module)) {
                    showModule(module, 100, null);
                }
            }
            if (stopRequested || phase == PHASE_IDLE) {
                // Stopped, or no pass of this screen is running.
                endSync(stopRequested ? "Sync stopped." : "Sync completed.");
                return;
            }
        } else if (rows.containsKey(tag)) {
            // A cancel flag with 100 leaves the bar where it was and labels the row Cancelled, or
            // Stopped after a stop request.
            if (cancel > 0 && percentage >= 100) {
                showModule(tag, rows.get(tag).progressBar.getProgress(), stopRequested ? "Stopped" : "Cancelled");
            } else {
                showModule(tag, percentage, null);
            }
            // Reaching 100, whether finished or cancelled, removes the module from the wait set.
            if (percentage >= 100) {
                pendingModules.remove(tag);
            }
        }
        checkPhaseDone();
    }

    private void checkPhaseDone() {
        // The pass is done only when locationCompleted has arrived and every queued module has
        // reported. For example, an upload still at 80% keeps the screen waiting even after
        // locationCompleted.
        if (!locationsDone || !pendingModules.isEmpty()) {
            return;
        }
        if (phase == PHASE_MASTER) {
            // Setting IDLE first means neither branch below matches again while the city dialog is
            // open.
            phase = PHASE_IDLE;
            // With no saved city choice, the dialog asks for one and starts pass two from its Done
            // button; with a saved choice, pass two starts at once.
            if (Utils.isEmpty(Utils.getSelectedCitysId(this))) {
                mStatusTextView.setText("Select the cities to sync.");
                showCityDialog(true);
            } else {
                startPhase(PHASE_DETAILS);
            }
        } else if (phase == PHASE_DETAILS) {
            endSync(hadError ? "Sync completed with errors." : "Sync completed.");
            // After a sync that began at login, completion moves straight on to the drawer.
            if ("Login".equals(backStackActivity)) {
                goToDrawer();
            }
        }
    }

    private void endSync(String message) {
        // Resets both this instance's pass and the static running flag. A null message keeps the
        // current status text, for example before the logout toast.
        phase = PHASE_IDLE;
        isSyncGoingOn = false;
        pendingModules.clear();
        if (message != null) {
            mStatusTextView.setText(message);
        }
        updateButtons();
    }

    private void stopSync() {
        if (!isSyncGoingOn) {
            return;
        }
        // stopRequested drives this screen's handling of later broadcasts, and the static flag is
        // set for the service.
        stopRequested = true;
        FullDataSyncService.stopService = true;
        // The service checks the flag before each batch and upload and rolls back the module it
        // is in; the screen does not wait for that.
        for (String tag : pendingModules) {
            // Every row still being waited on is frozen at its current value with a Stopped label.
            showModule(tag, rows.get(tag).progressBar.getProgress(), "Stopped");
        }
        endSync("Sync stopped.");
    }

    /**
     * Lets the user tick the cities to sync; each tick is saved at once (CityDialogueListAdapter).
     * When the choice changes, the areas are fetched again in full on the next pass.
     */
    private void showCityDialog(final boolean continueSync) {
        // Cities come from the local table, sorted by name. If there are none, a call from pass
        // one still starts pass two so the sync does not stall.
        IDao<City> cityDao = new DatabaseDao<City>(City.class, getApplicationContext());
        List<City> cities = cityDao.select(new Parameters("select * from city order by name", "city"), null);
        if (Utils.isEmpty(cities)) {
            Toast.makeText(this, "No cities found. Please sync first.", Toast.LENGTH_SHORT).show();
            if (continueSync) {
                startPhase(PHASE_DETAILS);
            }
            return;
        }
        // This is the saved choice before editing; Done compares against it to see whether
        // anything changed.
        final String selectedBefore = Utils.getSelectedCitysId(this);

        mCityDialog = new Dialog(this);
        mCityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCityDialog.setContentView(R.layout.sync_manager_city_dialog);
        // The dialog cannot be cancelled, so the only way out is Done with at least one city
        // saved.
        mCityDialog.setCancelable(false);
        ListView cityListView = (ListView) mCityDialog.findViewById(R.id.lv_sync_cities);
        final CityDialogueListAdapter adapter = new CityDialogueListAdapter(this, cities, mFUbantu_R);
        cityListView.setAdapter(adapter);
        EditText searchEditText = (EditText) mCityDialog.findViewById(R.id.et_sync_city_search);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Narrows the list through the adapter's filter as the user types.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mCityDialog.findViewById(R.id.btn_sync_city_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectedNow = Utils.getSelectedCitysId(SyncManagerActivity.this);
                if (Utils.isEmpty(selectedNow)) {
                    Toast.makeText(SyncManagerActivity.this, "Please select at least one city", Toast.LENGTH_SHORT).show();
                    return;
                }
                mCityDialog.dismiss();
                // A changed choice removes the stored area date that startPhase puts into the next
                // heartbeat.
                if (!selectedNow.equals(selectedBefore)) {
                    SharedPreferencesManager.getInstance(getApplicationContext()).removekey("LAST_UPDATED_DATE_AREA");
                }
                // When called from pass one, pass two starts unless Stop came in the meantime.
                // When called from the Cities button, a changed choice starts a whole new sync,
                // and an unchanged one does nothing.
                if (continueSync) {
                    if (isSyncGoingOn && !stopRequested) {
                        startPhase(PHASE_DETAILS);
                    }
                } else if (!selectedNow.equals(selectedBefore)) {
                    startSync();
                }
            }
        });
        mCityDialog.show();
    }

    private void goToDrawer() {
        Intent intent = new Intent(this, MainDrawerActivity.class);
        // CLEAR_TOP reuses a drawer already on the back stack and removes the screens above it;
        // finish closes this screen in either case.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
