/*
 * Runs the app's main screen: a navigation drawer whose list gets a header (user name,
 * organization, profile photo) and a footer (app version, help-desk call button), and whose
 * positions open fragments, other activities, the store page or the logout flow. onCreate builds
 * the drawer, loads the default fragment, then starts two background tasks: one fills the header
 * and stores profile, ACL and assignee data, and one fetches heartbeat settings into the field
 * tables. Logout runs showAlert, then checkUnsynchedDataInDb, then either showOkCancelAlert or
 * deleteDb directly. Back presses go through the registered fragment, then a two-press exit check.
 */
package com.rr.consultants.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.service.remote.RRAbstractImageRequest;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.activity.ActivityListFragment;
import com.rr.consultants.contact.ContactFragment;
import com.rr.consultants.enquiry.EnquiryContarinerFragment;
import com.rr.consultants.keywordsearch.KeywordSearchAvtivity;
import com.rr.consultants.login.LoginActivity;
import com.rr.consultants.model.AclModule;
import com.rr.consultants.model.AclModuleValue;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Employee;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.FieldMaster;
import com.rr.consultants.model.FieldObject;
import com.rr.consultants.model.ListOfValue;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.model.VSetUp;
import com.rr.consultants.project.ProjectListFragment;
import com.rr.consultants.property.PropertiesContainerFragment;
import com.rr.consultants.settings.SettingsFragment;
import com.rr.consultants.syncmanager.FullDataSyncService;
import com.rr.consultants.syncmanager.SyncManagerActivity;
import com.rr.consultants.utils.CircularImageView;
import com.rr.consultants.utils.GetLocation;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * This Activity controls the menu items action
 */
public class MainDrawerActivity extends BaseDrawerActivity implements NavDrawerListAdapter.drawerListListener, BaseFragment.BackHandlerInterface {
    /**
     * Drawer list adapter built over mItems; mListListener calls notifyDataSetChanged after every
     * choice so the checked row is redrawn.
     */
    private NavDrawerListAdapter adapter;
    /**
     * Created lazily in onCreate from RRAbstractImageRequest; the profile image uses it in both
     * the online and the offline branch of fetchUserDetails.
     */
    private ImageLoader mImageLoader;
    /**
     * Header views that fetchUserDetails fills, from the server response when online or from the
     * first cached Employee row when offline.
     */
    private TextView mUserNameHeaderTextView;
    private TextView mUserAddressHeaderTextView;
    private CircularImageView mProfileImage;
    /**
     * Replaced on every showAlert call, so the OK and Close handlers act on the most recently
     * built dialog.
     */
    private Dialog dialogLogout;
    //request code of the last result received in onActivityResult
    public static int requestCodeComingFromWhatsAppShare = 0;
    /**
     * Optional "position" intent extra; when non-empty it is parsed with Integer.parseInt, so it
     * must hold digits only or onCreate throws NumberFormatException.
     */
    private String mFragmentPosition;
    /**
     * Set true by the first back press and reset to false by a Handler 2000 ms later; a second
     * press inside that window may leave the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    private ListView mItemList;
    /**
     * Filled by getApplicationVertion; stays null if the package lookup fails, and the footer then
     * reads "v null".
     */
    private String version;
    /**
     * Holds the last heartbeat response, cast to String in the callback before it is parsed as
     * JSON.
     */
    private String mResponse;
    /**
     * Fragment asked first in onBackPressed; mListListener sets it only for positions 0 and 2 and
     * clears it for every other choice.
     */
    private BaseFragment selectedFragment;

    /**
     * Builds the footer and header before setAdapter, then loads a fragment, decides the drawer's
     * open state and starts the background loads. On older Android releases ListView rejects
     * addHeaderView after setAdapter, so this order has to stay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0f);
        }
        // The GetLocation instance is not stored; it is built with this activity as its context.
        new GetLocation(MainDrawerActivity.this);

        mItemList = (ListView) findViewById(R.id.left_drawer);

        // Inflated with a null root, so the footer takes no layout params from a parent until the
        // ListView adds it.
        View feedbackView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.drawer_footer_layout, null, false);

        TextView mVer = (TextView) feedbackView.findViewById(R.id.tv_ver);
        mVer.setTypeface(mFUbantu_R);
        TextView mCall = (TextView) feedbackView.findViewById(R.id.tv_call);
        mCall.setTypeface(mFontIconMoonV2);
        feedbackView.setVisibility(View.VISIBLE);
        mCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the dialer with the help-desk number from string resources through the
                // shared Utils helper.
                mUtils.callDialer(MainDrawerActivity.this,getResources().getString(R.string.helpdesk_number));
            }
        });
        // Footer text is "v" plus a space plus versionName, so a versionName of 2.3 shows as "v
        // 2.3".
        mVer.setText("v" + " " + getApplicationVertion());
        mVer.setTypeface(mFUbantu_R);
        TextView txtvwHelpDeskLbl = (TextView) feedbackView.findViewById(R.id.xtxtvwHelpDeskLbl);
        txtvwHelpDeskLbl.setTypeface(mFUbantu_R);
        // Registered before setAdapter, as ListView requires on older releases.
        mItemList.addFooterView(feedbackView);

        getLayoutInflater();

        // Header row for user details; it is list row 0, which shifts every drawer item down by
        // one row.
        View listHeaderView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.drawer_header_layout, null, true);

        mUserNameHeaderTextView = (TextView) listHeaderView.findViewById(R.id.tv_user_name);
        mUserNameHeaderTextView.setTypeface(mFUbantu_R);

        mUserAddressHeaderTextView = (TextView) listHeaderView.findViewById(R.id.tv_user_address);
        mUserAddressHeaderTextView.setTypeface(mFUbantu_R);

        mProfileImage = (CircularImageView) listHeaderView
                .findViewById(R.id.profile_image);

        mProfileImage
                .setDefaultImageResId(R.drawable.enquiry_profile_ic);


        // Selectable header added at row 0, so drawer position n is list row n + 1; this is why
        // mListListener checks position + 1.
        mItemList.addHeaderView(listHeaderView, null, true);
        // Passes this activity as the drawerListListener, so taps on drawer items come back into
        // mListListener.
        adapter = new NavDrawerListAdapter(this, mItems, this, mFUbantu_R);
        mItemList.setAdapter(adapter);

        // Loads the properties container (position 0) by default and highlights row 1, which is
        // position 0 once the header offset is counted.
        mListListener(0);
        mItemList.setItemChecked(1, true);
        mItemList.setSelection(1);

        // Any stored drawer_status value closes the drawer; only the first launch, with no value
        // yet, opens it and records "open". deleteDb clears all preferences, so the drawer opens
        // again after the next login.
        if (SharedPreferencesManager.getInstance(getApplicationContext()).getValue("drawer_status") != null) {
            mDrawerLayout.closeDrawer(mItemList);
        } else {
            SharedPreferencesManager.getInstance(getApplicationContext()).setValue("drawer_status", "open");
            mDrawerLayout.openDrawer(mItemList);
        }

        // Built once per activity instance; both header-filling paths need it before they set the
        // profile image URL.
        if (mImageLoader == null) {
            RRAbstractImageRequest imageReq = new RRAbstractImageRequest(getApplicationContext());
            mImageLoader = imageReq.getImageLoader();
        }
        // Both tasks start with execute, which on current Android queues them on the shared serial
        // executor, so the heartbeat task's doInBackground begins only after fetchUserDetails
        // returns.
        new MainDrawerActivity.AsyncTaskFetchUserDetails().execute("");
        new MainDrawerActivity.AsyncTaskfetchHeartBeat().execute("");

        //get and store lov
        Utils.fetchLov(this);
        // The extra overrides the default fragment; for example "2" runs mListListener(2), which
        // opens the enquiry container and highlights list row 3.
        mFragmentPosition = getIntent().getStringExtra("position");
        if (Utils.isNotEmpty(mFragmentPosition)) {
            mListListener(Integer.parseInt(mFragmentPosition));
        }
    }

    /**
     * Maps a drawer position to an action: 0 to 4 and 6 replace the content fragment, 5 and 7
     * start other activities, 8 opens the store page and 9 asks for logout confirmation. The
     * back-handling fragment is cleared first so that only positions 0 and 2 leave one registered;
     * every other choice sends back presses straight to the exit check.
     */
    @Override
    public void mListListener(int position) {

        setSelectedFragment(null);

        switch (position)

        {
            case 0:
                BaseFragment fragmentP = new PropertiesContainerFragment();
                setSelectedFragment(fragmentP);
                loadFragment(fragmentP);
                break;
            case 1:
                BaseFragment fragmentPr = new ProjectListFragment();
                loadFragment(fragmentPr);
                break;
            case 2:
                BaseFragment fragmentE = new EnquiryContarinerFragment();
                setSelectedFragment(fragmentE);
                loadFragment(fragmentE);
                break;
            case 3:
                BaseFragment fragmentContact = new ContactFragment();
                loadFragment(fragmentContact);
                break;
            case 4:
                BaseFragment fragment = new ActivityListFragment();
                loadFragment(fragment);

                break;
            // Keyword search opens as its own activity, so the highlight below is skipped for this
            // position and the previous row stays checked.
            case 5:
                Intent intent = new Intent(this, KeywordSearchAvtivity.class);
                startActivity(intent);
                break;
            case 6:
                SettingsFragment settingsFragment = new SettingsFragment();
                loadFragment(settingsFragment);
                break;
            case 7:
                // Tags the intent with "Drawer" under BACK_STACK_ACTIVITY so SyncManagerActivity
                // can tell it was opened from this drawer; deleteDb's OK/Cancel dialog sends the
                // same tag.
                Intent myIntent = new Intent(this, SyncManagerActivity.class);
                myIntent.putExtra(SyncManagerActivity.BACK_STACK_ACTIVITY, "Drawer");
                startActivity(myIntent);
                break;
            case 8:
                rateApp();
                break;

            // Only shows the confirmation; the actual check and logout run from the dialog's OK
            // button.
            case 9:
                //LOGOUT
                showAlert(this, "Logout", R.string.logout_confirm);
                break;
            default:
                break;
        }
        // Every position except 5 highlights list row position + 1 to allow for the header row;
        // positions 7, 8 and 9 are highlighted too, even though they load no fragment.
        if (position != 5) {
            mItemList.setItemChecked(position + 1, true);
            mItemList.setSelection(position + 1);
        }
        // The drawer closes after every choice, including ones that open another activity or a
        // dialog.
        mDrawerLayout.closeDrawer(mItemList);
        adapter.notifyDataSetChanged();
        return;
    }

    /**
     * The registered fragment's onBackPressed runs first and, when it returns true, the toast
     * branch is always taken. With no fragment, or one returning false, the first press shows the
     * toast and arms the flag; a second press within 2000 ms reaches super.onBackPressed. For
     * example, a press at 0 ms and another at 1500 ms exits, while a second press at 2500 ms only
     * shows the toast again.
     */
    @Override
    public void onBackPressed() {
        if ((selectedFragment != null && selectedFragment.onBackPressed()) || !doubleBackToExitPressedOnce) {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click back again to exit", Toast.LENGTH_SHORT).show();
            // Created on the UI thread, so the reset Runnable runs on the main looper after 2000
            // ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Builds a custom dialog with no title bar, using the dialog_logout layout; the body text
     * comes from the offlineMessage string resource. OK runs checkUnsynchedDataInDb and then
     * cancels the dialog; Close only dismisses it.
     */
    public void showAlert(Context context, String title, int offlineMessage){
        dialogLogout = new Dialog(context);
        dialogLogout.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_logout,null);

        TextView txtvwTitle = (TextView) dialogView
                .findViewById(R.id.xtxtvwTitle);

        txtvwTitle.setText(""+getString(offlineMessage));


        TextView txtvwOk = (TextView) dialogView
                .findViewById(R.id.xtxtvwOk);

        txtvwOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The unsynced-data check runs before the dialog closes, so any offline alert or
                // second dialog it shows opens while this one is still up.
                checkUnsynchedDataInDb();
                dialogLogout.cancel();
            }
        });

        TextView txtvwCancel = (TextView) dialogView
                .findViewById(R.id.xtxtvwClose);

        txtvwCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLogout.dismiss();
            }
        });


        dialogLogout.setContentView(dialogView);
        dialogLogout.show();
    }

    /**
     * Returns true when the listofvalue table holds at least one row; LIMIT 10 caps how many rows
     * are read just to answer that.
     */
    private boolean checkWeathertheLovTablehaveData() {
        boolean isValidForCityDialogue = false;

        IDao<ListOfValue> databaseDao = new DatabaseDao<ListOfValue>(ListOfValue.class, this);
        Parameters params = new Parameters("select * from listofvalue LIMIT 10", "listofvalue");
        List<ListOfValue> mLovlist = databaseDao.select(params, null);
        if (Utils.isNotEmpty(mLovlist)) {
            isValidForCityDialogue = true;
        }
        return isValidForCityDialogue;
    }

    /**
     * Offline, it only shows the application's offline alert and logs nothing out. Online, it
     * queries four tables for rows whose mode is ADD or EDIT and counts how many tables have any.
     * A non-zero count opens the sync-or-discard dialog; zero logs out at once through deleteDb.
     * For example, two pending enquiries and nothing else give dataPresent = 1, so the dialog
     * appears.
     */
    private void checkUnsynchedDataInDb() {
        // Counts tables that hold pending rows, not rows, so it ranges from 0 to 4.
        int dataPresent = 0;
        if (!NetworkStatus.getInstance(this).isOnline()) {
            ((RRCApplication) getApplication()).showAlert(this, getString(getApplicationInfo().labelRes), R.string.offline_message);
        } else {
            IDao<Property> empDaoProperty = new DatabaseDao<>(Property.class, getApplicationContext());
            // Only properties not tied to a project (project_id null or empty) count as pending
            // here; project-linked properties are left out of this check.
            String query = "select * from Property p where  (p.project_id is null or p.project_id='') and (p.propertyMode='ADD' or p.propertyMode = 'EDIT') ";
            List<Property> listProp = empDaoProperty.select(new Parameters(query, "property"), null);
            if (Utils.isNotEmpty(listProp)) {
                dataPresent++;
            }

            IDao<Enquiry> empDaoEnquiry = new DatabaseDao<>(Enquiry.class, getApplicationContext());
            query = "select * from Enquiry e where e.enquiryMode='ADD' or e.enquiryMode = 'EDIT' ";
            List<Enquiry> listEnq = empDaoEnquiry.select(new Parameters(query, "enquiry"), null);
            if (Utils.isNotEmpty(listEnq)) {
                dataPresent++;
            }

            IDao<Client> clientDao = new DatabaseDao<Client>(Client.class, getApplicationContext());
            query = "select * from Client e where e.clientMode='ADD' or e.clientMode = 'EDIT' ";
            Parameters params = new Parameters(query, "client");
            List<Client> listClient = clientDao.select(params, null);
            if (Utils.isNotEmpty(listClient)) {
                dataPresent++;
            }

            IDao<Project> empDaoProject = new DatabaseDao<>(Project.class, getApplicationContext());
            query = "select * from Project p where p.projectMode='ADD' or p.projectMode = 'EDIT'";
            List<Project> listProj = empDaoProject.select(new Parameters(query, "project"), null);
            if (Utils.isNotEmpty(listProj)) {
                dataPresent++;
            }
            // Any single table with pending rows is enough to stop an immediate wipe.
            if (dataPresent > 0) {
                showOkCancelAlert(MainDrawerActivity.this, getString(getApplicationInfo().labelRes), R.string.sync_message_logout, true);
            } else {
                deleteDb();
            }
        }
    }

    /**
     * Logs the user out locally: clears the device ID on the server, logs an analytics event,
     * deletes the database, resets the server URL, clears all preferences, then opens
     * LoginActivity and finishes. The username for the analytics event is read before
     * removerAllKeys, so that step must stay ahead of clearing preferences.
     */
    private void deleteDb() {
        Utils.updateMobileDeviceId("", MainDrawerActivity.this, null);
        Utils.FirebaseAnalyticsEvents("Login", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"), "Logout", 1);
        Utils.deleteDb(MainDrawerActivity.this.getApplicationContext());
        Utils.resetServerUrl();
        // Removes every preference, including username, password and drawer_status, so the next
        // session starts as on a first launch.
        SharedPreferencesManager.getInstance(getApplicationContext()).removerAllKeys();
        Intent i = new Intent(MainDrawerActivity.this, LoginActivity.class);
        MainDrawerActivity.this.startActivity(i);
        MainDrawerActivity.this.finish();
    }

    /**
     * Offers a choice when unsynced data exists: Cancel closes the dialog and opens
     * SyncManagerActivity, OK throws the pending data away by calling deleteDb. With setCancelable
     * true, as checkUnsynchedDataInDb passes, the back key closes the dialog without doing either.
     */
    public void showOkCancelAlert(final Context context, String title, int offlineMessage, boolean setCancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(offlineMessage);
        builder.setCancelable(setCancelable);
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Intent myIntent = new Intent(context, SyncManagerActivity.class);
                        myIntent.putExtra(SyncManagerActivity.BACK_STACK_ACTIVITY, "Drawer");
                        context.startActivity(myIntent);
                    }
                });


        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        deleteDb();
                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Reads versionName for this package from PackageManager; on NameNotFoundException it logs the
     * trace and returns whatever version already held, which is null on the first call.
     */
    private String getApplicationVertion() {
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Points an ACTION_VIEW intent at the market: details URI for this package, so the installed
     * store app opens on this app's listing.
     */
    private void rateApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + this.getPackageName()));
        startActivity(intent);
    }

    /*Intializing data*/
    private void fetchUserDetails() {

        // Runs inside AsyncTaskFetchUserDetails.doInBackground, off the UI thread. The cached
        // Employee rows are read first so the offline branch can fill the header without the
        // network.
        IDao<Employee> empDao = new DatabaseDao<>(
                Employee.class, getApplicationContext());
        String query = "select * from Employee";
        Parameters params = new Parameters(query, "employee");
        final List<Employee> listEmp = empDao.select(params, null);

        // ACL code
        IDao<AclModule> empDaoAcl = new DatabaseDao<>(
                AclModule.class, getApplicationContext());
        String queryAcl = "select * from aclmodule";
        Parameters paramsAcl = new Parameters(queryAcl, "aclmodule");
        empDaoAcl.select(paramsAcl, null);
        String action = "possibleAssignees";
        Utils.fetchFieldObjListfromDB_fromFieldName(this.getApplicationContext(),
                action);// fetch possibleAssignees only


        // Online, it sends the stored username and password to the getEmployeeProfile remote
        // action; the result arrives in the callback, which rebuilds the local profile and
        // permission data.
        if (NetworkStatus.getInstance(this).isOnline()) {
            String login = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username");

            Map<String, String> hm = new HashMap<>();
            hm.put("username", login);
            hm.put("password", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("password"));
            IAction authAct = new RemoteAction(getApplicationContext(), "getEmployeeProfile", "getEmployeeProfile");
            authAct.execute(hm, new RemoteServiceCallback() {
                // Only an error whose message is "Authentication failed" (any letter case) wipes
                // data and logs out; any other error leaves the cached data and header as they
                // are.
                @Override
                public void error(Throwable response) {
                    if (Utils.isNotEmpty(response.getLocalizedMessage()) && response.getLocalizedMessage().equalsIgnoreCase("Authentication failed")) {
                        Utils.deleteDataAndLogout(MainDrawerActivity.this);
                    }
                }

                // Clears the employee and ACL tables and stamps permission_update_time before
                // parsing, then inserts the new employee, ACL modules and values,
                // possibleAssignees, possibleTeamAssignees and isAlertEnabled in that order. A
                // parse exception in the outer try stops at that point, so steps before it stay
                // stored and steps after it are skipped until the next successful fetch.
                @Override
                public void callback(Object response) {
                    if (response != null) {
                        Log.i("FETCH USERLOG:", response.toString());

                        //delete details in db
                        deleteDetailsInDb(MainDrawerActivity.this.getApplicationContext());
                        Utils.deleteAclModuleAndValue(MainDrawerActivity.this.getApplicationContext());
                        SharedPreferencesManager.getInstance(MainDrawerActivity.this.getApplicationContext()).setValue("permission_update_time", Utils.getCurrentDateAndTime());
                        Employee empObj = new Employee();

                        try {
                            JSONObject jsonobj = new JSONObject(response.toString());

                            // org.json optString returns an empty string for missing keys, so the
                            // Employee fields hold "" rather than null when the server leaves them
                            // out.
                            empObj.setFirstName(jsonobj.optString("firstName"));
                            empObj.setLastName(jsonobj.optString("lastName"));
                            empObj.setOrganization(jsonobj.optString("organization"));
                            empObj.setImage(jsonobj.optString("profileImage"));
                            empObj.setTeams(jsonobj.optString("teams"));
                            empObj.setPrimaryTeam(jsonobj.optString("primaryTeam"));
                            empObj.setEmailID(jsonobj.optString("officeEmailID"));
                            empObj.setMobileNo(jsonobj.optString("mobileNoNonConcat"));
                            empObj.setAlternativeMobileNoNonConcat(jsonobj.optString("alternativeMobileNoNonConcat"));

                            // The header keeps its previous text unless firstName is non-empty;
                            // lastName is joined with one space, so firstName "X" and an empty
                            // lastName show as "X ".
                            if (Utils.isNotEmpty(jsonobj.optString("firstName")))
                                mUserNameHeaderTextView.setText(jsonobj.optString("firstName") + " " + jsonobj.optString("lastName"));
                            if (Utils.isNotEmpty(jsonobj.optString("organization")))
                                mUserAddressHeaderTextView.setText(jsonobj.optString("organization"));

                            mProfileImage.setImageUrl(empObj.getImage(), mImageLoader);

                            // The shared VSetUp flags change only when the response carries a
                            // non-empty value; otherwise the value already held in VSetUp stays.
                            if (Utils.isNotEmpty(jsonobj.optString("isCustomPropertyList"))) {
                                VSetUp vSetUp = VSetUp.getInstance();
                                vSetUp.setIsCustomPropertyList(jsonobj.optString("isCustomPropertyList"));
                            }

                            if (Utils.isNotEmpty(jsonobj.optString("showPropertyContactIsFudge"))) {
                                VSetUp vSetUp = VSetUp.getInstance();
                                vSetUp.setShowPropertyContactIsFudge(jsonobj.optString("showPropertyContactIsFudge"));
                            }

                            updateDetailsInDb(empObj);

                            // ACL code
                            ObjectMapper mapper = new ObjectMapper();
                            // "acl" is read as a JSON object of modules, each mapping action names
                            // to values. For example {"property":{"add":"true","edit":"false"}}
                            // inserts one AclModule "property" and two AclModuleValue rows linked
                            // to it.
                            Map<String, Object> jsonMap = mapper.readValue(jsonobj.optString("acl"), new TypeReference<Map<String, Object>>() {
                            });
                            if (jsonMap != null) {
                                for (String key : jsonMap.keySet()) {
                                    AclModule m = new AclModule(key);
                                    updateAclModule(m);
                                    Map<String, String> o = (Map<String, String>) jsonMap.get(key);
                                    for (String k : o.keySet()) {
                                        AclModuleValue v = new AclModuleValue();
                                        v.setActionName(k);
                                        v.setActionValue(o.get(k));
                                        v.setAclModuleID(m);
                                        updateAclModuleValue(v);
                                    }
                                }
                            }

                            // store possibleAssignees in db
                            Utils.deleteFromFieldTable("possibleAssignees", MainDrawerActivity.this.getApplicationContext());
                            // possibleAssignees is a flat key-to-value object; its old field rows
                            // are removed first, one FieldMaster is stored, and each key becomes a
                            // FieldObject holding the value's toString.
                            Map<String, Object> jsonMapAssigned = mapper.readValue(jsonobj.optString("possibleAssignees"), new TypeReference<Map<String, Object>>() {
                            });
                            if (jsonMapAssigned != null) {
                                FieldMaster master = new FieldMaster("possibleAssignees");
                                Utils.updateFieldMaster(master, "possibleAssignees", MainDrawerActivity.this.getApplicationContext());

                                for (String key : jsonMapAssigned.keySet()) {
                                    FieldObject v = new FieldObject();
                                    v.setKeyName(key);
                                    v.setDisplayValue(jsonMapAssigned.get(key).toString());
                                    v.setMasterID(master);
                                    Utils.updateFieldObject(v, MainDrawerActivity.this.getApplicationContext());
                                }
                            }

                            // store possibleTeamAssignees in db
                            Utils.deleteFromFieldTable("possibleTeamAssignees", MainDrawerActivity.this);
                            // possibleTeamAssignees maps each team key to an object of assignees;
                            // each inner object is rebuilt as a JSONObject and stored as its JSON
                            // text. For example {"T1":{"e1":"N"}} stores key T1 with display value
                            // {"e1":"N"}.
                            Map<String, Map<String, Object>> jsonMapAssignedTeam = mapper.readValue(jsonobj.optString("possibleTeamAssignees"), new TypeReference<Map<String, Map<String, Object>>>() {
                            });
                            if (jsonMapAssignedTeam != null) {
                                System.out.println("jsonMap=" + jsonMapAssignedTeam.size());
                                FieldMaster master = new FieldMaster("possibleTeamAssignees");
                                Utils.updateFieldMaster(master, "possibleTeamAssignees", MainDrawerActivity.this);

                                for (String key : jsonMapAssignedTeam.keySet()) {

                                    FieldObject v = new FieldObject();
                                    v.setKeyName(key);

                                    if (Utils.isNotEmpty(jsonMapAssignedTeam) && jsonMapAssignedTeam.size() != 0) {
                                        JSONObject assigneeJson = new JSONObject();

                                        for (String assigneeKey : jsonMapAssignedTeam.get(key).keySet()) {
                                            assigneeJson.put(assigneeKey, jsonMapAssignedTeam.get(key).get(assigneeKey));
                                        }
                                        v.setDisplayValue(assigneeJson.toString());
                                    }
                                    v.setMasterID(master);
                                    Utils.updateFieldObject(v, MainDrawerActivity.this);
                                }
                            }

                            // store isAlertEnabled in db
                            try {
                                // Stored as a single FieldObject under a master of the same name;
                                // a missing key stores an empty string, because optString never
                                // returns null.
                                String isAlertEnabled = jsonobj.optString("isAlertEnabled");
                                Utils.deleteFromFieldTable("isAlertEnabled", MainDrawerActivity.this);

                                FieldMaster master = new FieldMaster("isAlertEnabled");
                                Utils.updateFieldMaster(master, "isAlertEnabled", MainDrawerActivity.this);
                                FieldObject v = new FieldObject();
                                v.setKeyName("isAlertEnabled");
                                v.setDisplayValue(isAlertEnabled);
                                v.setMasterID(master);
                                Utils.updateFieldObject(v, MainDrawerActivity.this);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (JSONException j) {
                            j.printStackTrace();
                        } catch (JsonParseException j) {
                            j.printStackTrace();
                        } catch (JsonMappingException j) {
                            j.printStackTrace();
                        } catch (IOException j) {
                            j.printStackTrace();
                        }
                    }
                }
            });
        } else {
            // doInBackground runs off the UI thread, so the header views are updated through
            // runOnUiThread; only the first cached Employee row is used, and nothing changes when
            // the table is empty.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!Utils.isNotEmpty(listEmp))
                        return;
                    if (Utils.isNotEmpty(listEmp.get(0).getFirstName()))
                        mUserNameHeaderTextView.setText(listEmp.get(0).getFirstName().toString());
                    if (Utils.isNotEmpty(listEmp.get(0).getOrganization()))
                        mUserAddressHeaderTextView.setText(listEmp.get(0).getOrganization().toString());
                    if (Utils.isNotEmpty(listEmp.get(0).getImage()))
                        mProfileImage.setImageUrl(listEmp.get(0).getImage().toString(), mImageLoader);
                }
            });
        }
    }

    /**
     * Moves fetchUserDetails off the UI thread; resp is never assigned, so the task's result is
     * null, and the empty lifecycle hooks do nothing.
     */
    private class AsyncTaskFetchUserDetails extends AsyncTask<String, String, String> {
        private String resp;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            fetchUserDetails();
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }
    }

    /**
     * Checks connectivity on the worker thread and calls fetchHeartBeat only when online; offline
     * it does nothing and returns null.
     */
    private class AsyncTaskfetchHeartBeat extends AsyncTask<String, String, String> {
        private String resp;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            if (NetworkStatus.getInstance(MainDrawerActivity.this).isOnline()) {
                fetchHeartBeat();
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }
    }

    /**
     * Requests the heartbeat only when the stored agencyWebsites field list is null or empty, so
     * once it is stored, later launches skip the request until the field table is cleared, for
     * example by deleteDb. The request carries the stored username and password and this device's
     * unique ID.
     */
    public void fetchHeartBeat() {
        List<FieldObject> lstFieldObjectWebsite = Utils.fetchFieldObjListfromDB_fromFieldName(getApplicationContext(), "agencyWebsites");
        List<FieldObject> lstFieldObjectTemplate = Utils.fetchFieldObjListfromDB_fromFieldName(getApplicationContext(), "agencyWebsites");
        if (lstFieldObjectTemplate == null || ((lstFieldObjectTemplate != null) && lstFieldObjectTemplate.isEmpty()) || lstFieldObjectWebsite == null || ((lstFieldObjectWebsite != null) && lstFieldObjectWebsite.isEmpty())) {
            Map<String, String> entityMap = new HashMap<>();
            entityMap.put("username", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"));
            entityMap.put("password", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("password"));
            entityMap.put("mobileDeviceID", Utils.getUniqueDeviceId(this));
            IAction fetchAct = new RemoteAction(getApplicationContext(), "fetch", "heartbeat");
            fetchAct.execute(entityMap, new RemoteServiceCallback() {
                // Same rule as the profile request: only an "Authentication failed" message
                // triggers the wipe and logout.
                @Override
                public void error(Throwable response) {
                    if (Utils.isNotEmpty(response.getLocalizedMessage()) && response.getLocalizedMessage().equalsIgnoreCase("Authentication failed")) {
                        Utils.deleteDataAndLogout(MainDrawerActivity.this);
                    }
                }

                // Each stored key is parsed in its own try block, so a missing or malformed key
                // skips just that key and the rest are still stored. Map keys replace their field
                // rows only when parsing yields a non-null map; otherwise the old rows stay.
                @Override
                public void callback(Object response) {
                    ((RRCApplication) getApplication()).dismiss();
                    mResponse = (String) response;
                    // Clears FullDataSyncService's static stopService flag whenever a heartbeat
                    // response arrives.
                    FullDataSyncService.stopService = false;
                    try {
                        JSONObject obj = new JSONObject(mResponse);

                        //agencyWebsites
                        try {
                            ObjectMapper mapper = new ObjectMapper();
                            Map<String, Object> jsonMap = mapper.readValue(obj.optString("agencyWebsites", ""), new TypeReference<Map<String, Object>>() {
                            });
                            if (jsonMap != null) {
                                Utils.deleteFromFieldTable("agencyWebsites", MainDrawerActivity.this);

                                FieldMaster master = new FieldMaster("agencyWebsites");
                                Utils.updateFieldMaster(master, "agencyWebsites", MainDrawerActivity.this);

                                for (String key : jsonMap.keySet()) {
                                    FieldObject v = new FieldObject();
                                    v.setKeyName(key);
                                    // Empty values are stored as an empty string instead of being
                                    // converted with toString.
                                    v.setDisplayValue(Utils.isEmpty(jsonMap.get(key)) ? "" : jsonMap.get(key).toString());
                                    v.setMasterID(master);
                                    Utils.updateFieldObject(v, MainDrawerActivity.this);
                                }
                            }
                        } catch (JsonParseException j) {
                            j.printStackTrace();
                        } catch (JsonMappingException j) {
                            j.printStackTrace();
                        } catch (IOException j) {
                            j.printStackTrace();
                        }


                        //Property Matching Criteria
                        try {
                            // getString throws JSONException for a missing key, which is caught
                            // before deleteFromFieldTable runs, so the previously stored criteria
                            // stay in place.
                            String property_matching_criteria = obj.getString("Property Matching Criteria");
                            Utils.deleteFromFieldTable("Property Matching Criteria", MainDrawerActivity.this);

                            FieldMaster master = new FieldMaster("Property Matching Criteria");
                            Utils.updateFieldMaster(master, "Property Matching Criteria", MainDrawerActivity.this);
                            FieldObject v = new FieldObject();
                            v.setKeyName("Property Matching Criteria");
                            v.setDisplayValue(property_matching_criteria);
                            v.setMasterID(master);
                            Utils.updateFieldObject(v, MainDrawerActivity.this);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        //Enquiry Matching Criteria
                        try {
                            // Same pattern as the property criteria: the value is read before the
                            // old row is deleted, so a missing key leaves the stored enquiry
                            // criteria untouched.
                            String property_matching_criteria = obj.getString("Enquiry Matching Criteria");
                            Utils.deleteFromFieldTable("Enquiry Matching Criteria", MainDrawerActivity.this);

                            FieldMaster master = new FieldMaster("Enquiry Matching Criteria");
                            Utils.updateFieldMaster(master, "Enquiry Matching Criteria", MainDrawerActivity.this);
                            FieldObject v = new FieldObject();
                            v.setKeyName("Enquiry Matching Criteria");
                            v.setDisplayValue(property_matching_criteria);
                            v.setMasterID(master);
                            Utils.updateFieldObject(v, MainDrawerActivity.this);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // DefaultMultiProjectEmailTemplate
                        try {
                            // The three email-template keys and the report-email key below follow
                            // the agencyWebsites pattern: clear the field rows, store one master,
                            // then insert one FieldObject per entry.
                            ObjectMapper mapper = new ObjectMapper();
                            Map<String, Object> jsonMap = mapper.readValue(obj.optString("DefaultMultiProjectEmailTemplate", ""), new TypeReference<Map<String, Object>>() {
                            });
                            if (jsonMap != null) {
                                System.out.println("jsonMap=" + jsonMap.size());
                                Utils.deleteFromFieldTable("DefaultMultiProjectEmailTemplate", MainDrawerActivity.this);
                                FieldMaster master = new FieldMaster("DefaultMultiProjectEmailTemplate");
                                Utils.updateFieldMaster(master, "DefaultMultiProjectEmailTemplate", MainDrawerActivity.this);

                                for (String key : jsonMap.keySet()) {
                                    FieldObject v = new FieldObject();
                                    v.setKeyName(key);
                                    v.setDisplayValue(Utils.isEmpty(jsonMap.get(key)) ? "" : jsonMap.get(key).toString());
                                    v.setMasterID(master);
                                    Utils.updateFieldObject(v, MainDrawerActivity.this);
                                }
                            }
                        } catch (JsonParseException j) {
                            j.printStackTrace();
                        } catch (JsonMappingException j) {
                            j.printStackTrace();
                        } catch (IOException j) {
                            j.printStackTrace();
                        }

                        // DefaultMultiPropertyReportEmail
                        try {
                            ObjectMapper mapper = new ObjectMapper();
                            Map<String, Object> jsonMap = mapper.readValue(obj.optString("DefaultMultiPropertyReportEmail", ""), new TypeReference<Map<String, Object>>() {
                            });
                            if (jsonMap != null) {
                                System.out.println("jsonMap=" + jsonMap.size());
                                Utils.deleteFromFieldTable("DefaultMultiPropertyReportEmail", MainDrawerActivity.this);
                                FieldMaster master = new FieldMaster("DefaultMultiPropertyReportEmail");
                                Utils.updateFieldMaster(master, "DefaultMultiPropertyReportEmail", MainDrawerActivity.this);

                                for (String key : jsonMap.keySet()) {
                                    FieldObject v = new FieldObject();
                                    v.setKeyName(key);
                                    v.setDisplayValue(Utils.isEmpty(jsonMap.get(key)) ? "" : jsonMap.get(key).toString());
                                    v.setMasterID(master);
                                    Utils.updateFieldObject(v, MainDrawerActivity.this);
                                }
                            }
                        } catch (JsonParseException j) {
                            j.printStackTrace();
                        } catch (JsonMappingException j) {
                            j.printStackTrace();
                        } catch (IOException j) {
                            j.printStackTrace();
                        }


                        // DefaultPropertyEmailTemplate
                        try {
                            ObjectMapper mapper = new ObjectMapper();
                            Map<String, Object> jsonMap = mapper.readValue(obj.optString("DefaultPropertyEmailTemplate", ""), new TypeReference<Map<String, Object>>() {
                            });
                            if (jsonMap != null) {
                                System.out.println("jsonMap=" + jsonMap.size());
                                Utils.deleteFromFieldTable("DefaultPropertyEmailTemplate", MainDrawerActivity.this);
                                FieldMaster master = new FieldMaster("DefaultPropertyEmailTemplate");
                                Utils.updateFieldMaster(master, "DefaultPropertyEmailTemplate", MainDrawerActivity.this);

                                for (String key : jsonMap.keySet()) {
                                    FieldObject v = new FieldObject();
                                    v.setKeyName(key);
                                    v.setDisplayValue(Utils.isEmpty(jsonMap.get(key)) ? "" : jsonMap.get(key).toString());
                                    v.setMasterID(master);
                                    Utils.updateFieldObject(v, MainDrawerActivity.this);
                                }
                            }
                        } catch (JsonParseException j) {
                            j.printStackTrace();
                        } catch (JsonMappingException j) {
                            j.printStackTrace();
                        } catch (IOException j) {
                            j.printStackTrace();
                        }


                        // DefaultProjectEmailTemplate
                        try {
                            ObjectMapper mapper = new ObjectMapper();
                            Map<String, Object> jsonMap = mapper.readValue(obj.optString("DefaultProjectEmailTemplate", ""), new TypeReference<Map<String, Object>>() {
                            });
                            if (jsonMap != null) {
                                System.out.println("jsonMap=" + jsonMap.size());
                                Utils.deleteFromFieldTable("DefaultProjectEmailTemplate", MainDrawerActivity.this);
                                FieldMaster master = new FieldMaster("DefaultProjectEmailTemplate");
                                Utils.updateFieldMaster(master, "DefaultProjectEmailTemplate", MainDrawerActivity.this);

                                for (String key : jsonMap.keySet()) {
                                    FieldObject v = new FieldObject();
                                    v.setKeyName(key);
                                    v.setDisplayValue(Utils.isEmpty(jsonMap.get(key)) ? "" : jsonMap.get(key).toString());
                                    v.setMasterID(master);
                                    Utils.updateFieldObject(v, MainDrawerActivity.this);
                                }
                            }
                        } catch (JsonParseException j) {
                            j.printStackTrace();
                        } catch (JsonMappingException j) {
                            j.printStackTrace();
                        } catch (IOException j) {
                            j.printStackTrace();
                        }

                    } catch (JSONException j) {
                        j.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Deletes every employee row so that, after the insert that follows, the table holds just the
     * freshly fetched profile.
     */
    private void deleteDetailsInDb(Context mContext) {
        IDao<Employee> employeeDao = new DatabaseDao<>(Employee.class, mContext);
        employeeDao.delete("delete from employee", null);
    }

    /**
     * Inserts the profile row built from the server response; deleteDetailsInDb must run first or
     * older rows remain beside it.
     */
    private void updateDetailsInDb(Employee record) {
        IDao<Employee> employeeDao = new DatabaseDao<>(Employee.class, getApplicationContext());
        employeeDao.insert(record, null);
    }

    /**
     * Each ACL module is inserted before its values so that the values can be linked to it through
     * setAclModuleID.
     */
    private void updateAclModule(AclModule record) {
        IDao<AclModule> employeeDao = new DatabaseDao<>(AclModule.class, getApplicationContext());
        employeeDao.insert(record, null);
    }

    private void updateAclModuleValue(AclModuleValue record) {
        IDao<AclModuleValue> employeeDao = new DatabaseDao<>(AclModuleValue.class, getApplicationContext());
        employeeDao.insert(record, null);
    }

    /**
     * Replaces the fragment consulted by onBackPressed; passing null makes back presses go
     * straight to the two-press exit check.
     */
    @Override
    public void setSelectedFragment(BaseFragment backHandledFragment) {
        this.selectedFragment = backHandledFragment;

    }

    /**
     * Records the request code of every returned result in the static field, regardless of
     * resultCode or data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        requestCodeComingFromWhatsAppShare = requestCode;
    }

    /**
     * Only delegates to the superclass; the drawer state is not refreshed on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


}
