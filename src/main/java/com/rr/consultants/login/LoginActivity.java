/*
 * Runs the sign-in screen: it collects a user id and password, makes sure the runtime permissions
 * are granted on Android M and later, and then logs in against the remote service in two steps.
 * The first call, anonymousAuth, checks whether mobile access is allowed, stores the server URLs
 * it returns and can ask the user to confirm a duplicate login; the second call, doAuth, checks
 * the real credentials. After a successful login the credentials and flags are saved to shared
 * preferences. A background task then loads the employee profile, ACL modules and assignee lists
 * into the local database if no employee row exists yet, and moves on to SyncManagerActivity. The
 * application object owns the progress dialog shown during these calls, and the callbacks dismiss
 * it. The screen also has demo and forgot-password popups that open the dialer with a number taken
 * from string resources.
 */
package com.rr.consultants.login;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.service.remote.RRNetworkManager;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.model.AclModule;
import com.rr.consultants.model.AclModuleValue;
import com.rr.consultants.model.Employee;
import com.rr.consultants.model.FieldMaster;
import com.rr.consultants.model.FieldObject;
import com.rr.consultants.model.VSetUp;
import com.rr.consultants.syncmanager.SyncManagerActivity;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.PanningView;
import com.rr.consultants.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity. The typefaces mFUbantu_R and mFontIconMoonV2 are not declared here, so
 * they come from that parent chain.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Screen name sent to analytics, and passed to SyncManagerActivity as the back-stack marker
     * when login finishes.
     */
    private static final String SCREEN_NAME = "Login";


    /**
     * The two request codes must differ. onRequestPermissionsResult only reacts to 100, and
     * onActivityResult only reacts to 101, which is the code used when the user returns from the
     * app settings screen.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;

    private Button mLoginButton;
    private EditText mUserIdEditText, mPassEditText;
    private LinearLayout mErrorMsgLayout, mNullLayout;
    private TextView mUserTextView, mPassTextView, mForgotPassTextView, mRequestDemo;
    private RelativeLayout mainLayout;

    private Dialog mForgotPassDialog;
    private Button btnCheckPermissions;
    private TextView txtPermissions;
    /**
     * Private preferences file that records, under the first permission's name, whether
     * permissions have already been requested once. The login click handler reads it to choose
     * between a plain request and sending the user to settings.
     */
    private SharedPreferences permissionStatus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the first layout pass is already
        // fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        getSupportActionBar().hide();
        PanningView animView2 = (PanningView) findViewById(R.id.panningView);
        animView2.startPanning();

        // One Dialog instance serves both the demo and the forgot-password popups. The no-title
        // feature has to be requested here, before createForgotPasswordPopup gives the dialog its
        // content for the first time.
        mForgotPassDialog = new Dialog(this);
        mForgotPassDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mErrorMsgLayout = (LinearLayout) findViewById(R.id.ll_auth_error);
        mNullLayout = (LinearLayout) findViewById(R.id.ll_error);
        mLoginButton = (Button) findViewById(R.id.btn_login);
        mUserIdEditText = (EditText) findViewById(R.id.et_user_id);
        mPassEditText = (EditText) findViewById(R.id.et_pass);
        mUserTextView = (TextView) findViewById(R.id.tv_user);
        mPassTextView = (TextView) findViewById(R.id.tv_pass);

        mLoginButton.setTypeface(mFUbantu_R);
        mUserIdEditText.setTypeface(mFUbantu_R);
        mUserIdEditText.setHintTextColor(getResources().getColor(android.R.color.darker_gray));
        mPassEditText.setHintTextColor(getResources().getColor(android.R.color.darker_gray));
        StartAnimations();
        mForgotPassTextView = (TextView) findViewById(R.id.tv_fogot);
        mForgotPassTextView.setTypeface(mFUbantu_R);

        mRequestDemo = (TextView) findViewById(R.id.tv_demo);
        mRequestDemo.setTypeface(mFUbantu_R);

        // Underlines the whole text, from index 0 to its length, so the label looks like a link.
        SpannableString content = new SpannableString(getString(R.string.request_demo));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        mRequestDemo.setText(content);
        mRequestDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same popup as forgot-password but passes the demo title, the demo
                // button text and the sales number.
                createForgotPasswordPopup(getString(R.string.demo_request),
                        getString(R.string.demo_request_btn), getString(R.string.sales_number));
            }
        });
        mForgotPassTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createForgotPasswordPopup(getString(R.string.forgot_pass), getString(R.string.forgot_pass_btn), getString(R.string.helpdesk_number));
            }
        });

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23, permissions are granted at install time, so the else branch goes
                // straight to processLogin.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // All five entries of permissionsRequired must be granted before login goes
                    // ahead. If any one is missing, the permission flow runs instead.
                    if (ActivityCompat.checkSelfPermission(LoginActivity.this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(LoginActivity.this, permissionsRequired[1]) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(LoginActivity.this, permissionsRequired[2]) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(LoginActivity.this, permissionsRequired[3]) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(LoginActivity.this, permissionsRequired[4]) == PackageManager.PERMISSION_GRANTED) {
                        processLogin();
                    } else {
                        // shouldShowRequestPermissionRationale is true for a permission the user
                        // denied before without choosing never-ask. Any one of the five being true
                        // shows the explanation dialog, and its Grant button requests all five
                        // again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, permissionsRequired[0])
                                || ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, permissionsRequired[1])
                                || ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, permissionsRequired[2])
                                || ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, permissionsRequired[3])
                                || ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, permissionsRequired[4])) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                            builder.setTitle("Need Multiple Permissions");
                            builder.setMessage("This app needs Camera and Location permissions.");
                            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    ActivityCompat.requestPermissions(LoginActivity.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.show();
                        } else if (permissionStatus.getBoolean(permissionsRequired[0], false)) {
                            //Previously Permission Request was cancelled with 'Dont Ask Again',
                            // Redirect to Settings after showing Information about why you need the permission
                            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                            builder.setTitle("Need Multiple Permissions");
                            builder.setMessage("This app needs Camera and Location permissions.");
                            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    // Setting sentToSettings makes onPostResume check the
                                    // permission again when the user comes back from settings.
                                    sentToSettings = true;
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    // The settings screen returns to onActivityResult with
                                    // REQUEST_PERMISSION_SETTING, which checks the first
                                    // permission again.
                                    startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                                    Toast.makeText(getBaseContext(), "Go to Permissions to Grant  Camera and Location", Toast.LENGTH_LONG).show();
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();

                                }
                            });
                            builder.show();
                        } else {
                            //just request the permission
                            ActivityCompat.requestPermissions(LoginActivity.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                        }

                        // The flag is written after every denied branch. On the first tap the flag
                        // is false, so a plain request is made and the flag becomes true. On a
                        // later tap with no rationale due, the settings path is taken instead.
                        SharedPreferences.Editor editor = permissionStatus.edit();
                        editor.putBoolean(permissionsRequired[0], true);
                        editor.commit();

                    }
                } else {
                    processLogin();
                }


            }
        });
        mUserTextView.setTypeface(mFontIconMoonV2);
        mPassTextView.setTypeface(mFontIconMoonV2);
        Utils.FirebaseAnalytics(SCREEN_NAME, this);
    }

    /**
     * Checks the form and runs the first, anonymous step of login. It is called from the login
     * button and again after permissions are granted.
     */
    void processLogin() {
        // Each field only needs at least one character. A single space, with length 1, counts as
        // filled, and nothing is trimmed.
        boolean isLoginDataAvailable = mUserIdEditText.getText().toString().length() > 0
                & mPassEditText.getText().toString().length() > 0;
        if (isLoginDataAvailable) {
            mErrorMsgLayout.setVisibility(View.GONE);
            mUserIdEditText.setHintTextColor(getResources().getColor(android.R.color.darker_gray));
            mPassEditText.setHintTextColor(getResources().getColor(android.R.color.darker_gray));

            /**
             * check internet connectivity
             */
            if (!NetworkStatus.getInstance(this).isOnline()) {
                ((RRCApplication) getApplication()).showAlert(this,
                        getString(this.getApplicationInfo().labelRes), R.string.offline_message);
            } else {
                // Payload for the anonymous call: fixed service credentials, this device's id and
                // the typed login name. The typed password is not sent until doAuth.
                HashMap<String, String> hm = new HashMap<String, String>();
                hm.put("username", "<anonymous-username>");
                hm.put("password", "<anonymous-password>");
                hm.put("mobileDeviceID", Utils.getUniqueDeviceId(this));
                hm.put("login", new String(mUserIdEditText.getText().toString()));

                // The getInstance then clearInstance pair comes before every RemoteAction in this
                // class, giving each remote call a freshly cleared RRNetworkManager.
                RRNetworkManager.getInstance(getApplicationContext());
                RRNetworkManager.clearInstance(getApplicationContext());
                IAction authAct = new RemoteAction(getApplicationContext(), "anonymousAuth", "anonymousAuth");

                ((RRCApplication) getApplication()).show(LoginActivity.this,
                        getString(LoginActivity.this.getApplicationInfo().labelRes), "Authenticating please wait...");
                // The progress dialog opened just above stays open until one of these callback
                // paths dismisses it, or until doAuth or the background task finishes.
                authAct.execute(hm, new RemoteServiceCallback() {
                    @Override
                    public void error(Throwable response) {
                        ((RRCApplication) getApplication()).dismiss();
                        Toast.makeText(LoginActivity.this, "Error signing in....Please try again later", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void callback(Object response) {
                        // The response is expected to be JSON text. A missing allowMobileAccess
                        // key makes getString throw JSONException, which the catch below turns
                        // into the generic error toast.
                        String res = (String) response;
                        try {
                            JSONObject obj = new JSONObject(res);

                            // Only the value "Yes", in any letter case, allows login from this
                            // device. Any other value dismisses the progress dialog and shows the
                            // no-access toast.
                            if (obj.getString("allowMobileAccess").equalsIgnoreCase("Yes")) {

                                // The server URL is kept both as a system property and in
                                // preferences. The upload URL is built by appending
                                // "uploadMultipleFiles" to it; for example, "base/" becomes
                                // "base/uploadMultipleFiles". The server value must therefore end
                                // with whatever separator the path needs.
                                if (Utils.isNotEmpty(obj.optString("serverURL"))) {
                                    System.setProperty("com.rr.consultants.serverUrl", obj.getString("serverURL"));
                                    SharedPreferencesManager.getInstance(getApplicationContext()).setValue("com.rr.consultants.serverUrl", obj.getString("serverURL"));
                                    System.setProperty("image_upload_url", System.getProperty("com.rr.consultants.serverUrl") + "uploadMultipleFiles");
                                }
                                // The image server URL is stored the same way, in both a system
                                // property and preferences under one key. Other code reads it back
                                // by that key, so the key must stay unchanged.
                                if (Utils.isNotEmpty(obj.optString("imageServerURL"))) {
                                    System.setProperty("http://d3ajvuw23j7pxv.cloudfront.net/", obj.getString("imageServerURL"));
                                    SharedPreferencesManager.getInstance(getApplicationContext()).setValue("http://d3ajvuw23j7pxv.cloudfront.net/", obj.getString("imageServerURL"));
                                }

                                // optString with a "" default means a missing duplicateLogin key
                                // counts as no duplicate. When it is "Yes", the progress dialog is
                                // dismissed and the user must confirm before doAuth runs.
                                if (obj.optString("duplicateLogin", "").equalsIgnoreCase("Yes")) {
                                    ((RRCApplication) getApplication()).dismiss();
                                    showOkCancelAlert(LoginActivity.this, "Duplicate Login",
                                            R.string.duplicate_login_message, true);
                                } else {
                                    // The progress dialog is still showing here. doAuth's error
                                    // path or the background task's onPostExecute dismisses it.
                                    doAuth();
                                }
                            } else {
                                ((RRCApplication) getApplication()).dismiss();
                                Toast.makeText(LoginActivity.this, "User does not have permission to login from this device", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            ((RRCApplication) getApplication()).dismiss();
                            Toast.makeText(LoginActivity.this, "Error signing in....Please try again later", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } else {
            mUserIdEditText.setHintTextColor(getResources().getColor(android.R.color.darker_gray));
            mPassEditText.setHintTextColor(getResources().getColor(android.R.color.darker_gray));
            Toast.makeText(this, "Please enter username and password", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The order matters. Index 0 (READ_PHONE_STATE) is the key for the stored flag and the only
     * permission checked after returning from settings. Indices 0 to 2 decide whether a second
     * rationale is shown in onRequestPermissionsResult.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS};
    /**
     * Set only when the user is sent to the settings screen. onPostResume reads it to retry login.
     */
    private boolean sentToSettings = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Responses to other request codes are passed to the parent class only.
        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            //check if all permissions are granted
            boolean allgranted = false;
            // allgranted ends true only when every result is PERMISSION_GRANTED; the loop stops at
            // the first denial. For example, [GRANTED, DENIED, GRANTED] gives false at i = 1. An
            // empty array, as when the request is interrupted, leaves it false.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true;
                } else {
                    allgranted = false;
                    break;
                }
            }

            if (allgranted) {
                // Granting everything resumes the login that the button press started.
                proceedAfterPermission();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[1])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[2])) {
                // The null check keeps this line from throwing when the view is not set.
                if (txtPermissions != null) {
                    txtPermissions.setText("Permissions Required");
                }
                // Shown when one of the first three permissions can still get a rationale. Grant
                // repeats the same request with the same code, so the result comes back to this
                // method.
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("Requesting to grant the permission");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(LoginActivity.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                // With no rationale available, the denial is treated as permanent and the user
                // only gets a toast.
                Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first permission is checked on return from settings. processLogin then runs
        // with whatever the other four are set to.
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                //Got Permission
                proceedAfterPermission();
            }
        }
    }

    /**
     * Goes through processLogin, so the empty-field and offline checks still apply after
     * permissions are granted.
     */
    private void proceedAfterPermission() {
        processLogin();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Returning from settings also resumes the activity, so this check runs together with the
        // one in onActivityResult. Both call proceedAfterPermission when the first permission is
        // granted.
        if (sentToSettings) {
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                //Got Permission
                proceedAfterPermission();
            }
        }
    }

    /**
     * Second login step: it sends the typed username and password. It is called from the anonymous
     * callback or from the OK button of the duplicate-login dialog.
     */
    private void doAuth() {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.clear();
        hm.put("username", new String(mUserIdEditText.getText().toString()));
        hm.put("password", new String(mPassEditText.getText().toString()));

        RRNetworkManager.getInstance(getApplicationContext());
        RRNetworkManager.clearInstance(getApplicationContext());
        // RemoteAction is given the names "login" and "doAuth" to pick the remote operation for
        // checking credentials.
        IAction loginAct = new RemoteAction(getApplicationContext(), "login", "doAuth");
        loginAct.execute(hm, new RemoteServiceCallback() {
            @Override
            public void error(Throwable response) {
                ((RRCApplication) getApplication()).dismiss();
                // Only an error message equal to "Authentication failed", in any letter case, is
                // reported as a bad username or password. Any other error, or an empty message,
                // gets the generic sign-in toast.
                if (Utils.isNotEmpty(response.getLocalizedMessage()) &&
                        response.getLocalizedMessage().equalsIgnoreCase("Authentication failed"))
                    Toast.makeText(LoginActivity.this, "Invalid Username or Password...", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(LoginActivity.this, "Error signing in....Please try again later", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void callback(Object response) {
                // Success requires the response text, after trimming and ignoring case, to equal
                // "authenticated". For example, " Authenticated\n" passes, while "ok" or null goes
                // to the invalid-credentials toast.
                if (response != null && response.toString().trim().equalsIgnoreCase("authenticated")) {
                    // fetchUserDetails reads back the stored username and password to request the
                    // profile, so these writes must come before the background task starts.
                    SharedPreferencesManager.getInstance(getApplicationContext()).setValue("username", mUserIdEditText.getText().toString());
                    SharedPreferencesManager.getInstance(getApplicationContext()).setValue("password", mPassEditText.getText().toString());
                    // Both number-tag preferences are switched on as strings at every successful
                    // login.
                    SharedPreferencesManager.getInstance(getApplicationContext()).setValue("number_tag_call", "true");
                    SharedPreferencesManager.getInstance(getApplicationContext()).setValue("number_tag_sms", "true");
                    Utils.FirebaseAnalyticsEvents("Login",mUserIdEditText.getText().toString(),"Login",1);
                    // Sends the device id to the server with null credentials.
                    Utils.updateMobileDeviceId(Utils.getUniqueDeviceId(LoginActivity.this), LoginActivity.this, null);
                    // The progress dialog stays open; AsyncTaskRunner.onPostExecute closes it.
                    new AsyncTaskRunner().execute();
                } else {
                    Toast.makeText(LoginActivity.this, "Invalid username or password", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs fetchUserDetails off the UI thread through doInBackground. onPostExecute then runs on
     * the UI thread to leave the login screen.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private String resp;

        @Override
        protected String doInBackground(String... params) {
            fetchUserDetails();
            return resp;

        }

        @Override
        protected void onPostExecute(String result) {
            ((RRCApplication) getApplication()).dismiss();
            // Opens the sync screen and passes "Login" as BACK_STACK_ACTIVITY so that screen knows
            // where it was opened from.
            Intent myIntent = new Intent(LoginActivity.this, SyncManagerActivity.class);
            myIntent.putExtra(SyncManagerActivity.BACK_STACK_ACTIVITY, SCREEN_NAME);
            startActivity(myIntent);
            // finish removes the login screen, so Back from the sync screen does not return to it.
            finish();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }
    }

    /**
     * Loads the user profile only when the local Employee table is empty. When a row already
     * exists, the profile, ACL, assignee and alert data are not requested again.
     */
    private void fetchUserDetails() {
        IDao<Employee> empDao = new DatabaseDao<Employee>(Employee.class, getApplicationContext());
        String query = "select * from Employee";
        Parameters params = new Parameters(query, "employee");
        // The Parameters object carries the raw SQL and the "employee" label. Both null and an
        // empty list trigger the remote fetch.
        List<Employee> listEmp = empDao.select(params, null);
        if (listEmp == null || (listEmp != null && listEmp.isEmpty())) {
            // These values are the ones doAuth just saved in preferences.
            final String login = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username");
            Map<String, String> hm = new HashMap<String, String>();
            hm.put("username", login);
            hm.put("password", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("password"));
            // Remote operation "getEmployeeProfile". The rest of the local setup happens only
            // inside its callback.
            IAction authAct = new RemoteAction(getApplicationContext(), "getEmployeeProfile", "getEmployeeProfile");
            authAct.execute(hm, new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {
                    Toast.makeText(LoginActivity.this, "Technical error.Please contact support", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void callback(Object response) {
                    if (response != null) {
                        // The current time is recorded as the permission update time whenever a
                        // non-null profile arrives, before any parsing.
                        SharedPreferencesManager.getInstance(getApplicationContext()).setValue("permission_update_time", Utils.getCurrentDateAndTime());
                        Employee empObj = new Employee();
                        try {
                            JSONObject jsonobj = new JSONObject(response.toString());
                            // org.json optString returns "" for a missing key, so absent profile
                            // fields are stored as empty strings, not null.
                            empObj.setFirstName(jsonobj.optString("firstName"));
                            empObj.setLastName(jsonobj.optString("lastName"));
                            empObj.setOrganization(jsonobj.optString("organization"));
                            empObj.setImage(jsonobj.optString("profileImage"));
                            empObj.setTeams(jsonobj.optString("teams"));
                            empObj.setPrimaryTeam(jsonobj.optString("primaryTeam"));
                            empObj.setEmailID(jsonobj.optString("officeEmailID"));
                            // The country code defaults to "" and is put in front of the number.
                            // For example, "44" plus "12345" gives "4412345", and a missing code
                            // gives "12345".
                            if (Utils.isNotEmpty(jsonobj.optString("mobileNoNonConcat"))) {
                                empObj.setMobileNo(jsonobj.optString("mobileNoCountryCode","") + jsonobj.optString("mobileNoNonConcat"));
                            }
                            if (Utils.isNotEmpty(jsonobj.optString("alternativeMobileNoNonConcat"))) {
                                empObj.setMobileNo(jsonobj.optString("alternativeMobileNoCountryCode","") + jsonobj.optString("alternativeMobileNoNonConcat"));
                            }
                            // The VSetUp singleton flags change only when the profile has a
                            // non-empty value for them. Otherwise they keep their earlier state.
                            if(Utils.isNotEmpty(jsonobj.optString("isCustomPropertyList"))) {
                                VSetUp vSetUp = VSetUp.getInstance();
                                vSetUp.setIsCustomPropertyList(jsonobj.optString("isCustomPropertyList"));
                            }
                            if(Utils.isNotEmpty(jsonobj.optString("showPropertyContactIsFudge"))) {
                                VSetUp vSetUp = VSetUp.getInstance();
                                vSetUp.setShowPropertyContactIsFudge(jsonobj.optString("showPropertyContactIsFudge"));
                            }
                            // The employee row is inserted before the ACL is parsed, so a later
                            // parsing exception still leaves the profile saved.
                            LoginActivity.this.updateDetailsInDb(empObj);

                            ObjectMapper mapper = new ObjectMapper();
                            Map<String, Object> jsonMap = null;

                            // "acl" maps each module name to an object of action names and values.
                            // If "acl" is missing, optString gives "", Jackson rejects empty
                            // content with an exception, and the outer catch skips all the steps
                            // below.
                            jsonMap = mapper.readValue(jsonobj.optString("acl"), new TypeReference<Map<String, Object>>() {
                            });
                            if (jsonMap != null) {
                                System.out.println("jsonMap=" + jsonMap.size());
                                for (String key : jsonMap.keySet()) {
                                    // Each module row is inserted first, so every AclModuleValue
                                    // built below can point to it through setAclModuleID.
                                    AclModule m = new AclModule(key);
                                    LoginActivity.this.updateAclModule(m);
                                    // Each module's value is assumed to be a JSON object whose
                                    // values are strings. That is the shape the action loop reads.
                                    Map<String, String> o = (Map<String, String>) jsonMap.get(key);
                                    for (String k : o.keySet()) {
                                        AclModuleValue v = new AclModuleValue();
                                        v.setActionName(k);
                                        v.setActionValue(o.get(k));
                                        v.setAclModuleID(m);
                                        LoginActivity.this.updateAclModuleValue(v);
                                    }
                                }
                            }

                            // Old "possibleAssignees" rows are deleted before new ones are
                            // inserted, so repeated logins do not pile up duplicates. The "{}"
                            // default turns a missing key into an empty map, which still creates
                            // the master with no objects.
                            Utils.deleteFromFieldTable("possibleAssignees", LoginActivity.this);
                            Map<String, Object> jsonMapAssigned = mapper.readValue(jsonobj.optString("possibleAssignees", "{}"), new TypeReference<Map<String, Object>>() {
                            });
                            if (jsonMapAssigned != null) {
                                System.out.println("jsonMap=" + jsonMapAssigned.size());
                                FieldMaster master = new FieldMaster("possibleAssignees");
                                Utils.updateFieldMaster(master, "possibleAssignees", LoginActivity.this);
                                for (String key : jsonMapAssigned.keySet()) {
                                    FieldObject v = new FieldObject();
                                    v.setKeyName(key);
                                    // Each value's toString becomes the display text. For example,
                                    // {"7":"Sam"} stores key "7" with display "Sam".
                                    v.setDisplayValue(jsonMapAssigned.get(key).toString());
                                    v.setMasterID(master);
                                    Utils.updateFieldObject(v, LoginActivity.this);
                                }
                            }

                            // Unlike possibleAssignees, this read has no "{}" default, so a
                            // missing key ends the block in the outer catch. This happens after
                            // the old rows were already deleted.
                            Utils.deleteFromFieldTable("possibleTeamAssignees", LoginActivity.this);
                            Map<String, Map<String, Object>> jsonMapAssignedTeam = mapper.readValue(jsonobj.optString("possibleTeamAssignees"), new TypeReference<Map<String, Map<String, Object>>>() {
                            });
                            if (jsonMapAssignedTeam != null) {
                                System.out.println("jsonMap=" + jsonMapAssignedTeam.size());
                                FieldMaster master = new FieldMaster("possibleTeamAssignees");
                                Utils.updateFieldMaster(master, "possibleTeamAssignees", LoginActivity.this);
                                for (String key : jsonMapAssignedTeam.keySet()) {
                                    FieldObject v = new FieldObject();
                                    v.setKeyName(key);
                                    if (Utils.isNotEmpty(jsonMapAssignedTeam) && jsonMapAssignedTeam.size() != 0){
                                        // Each team's inner map is turned back into JSON text for
                                        // the display value. For example, {"t1":{"x":"y"}} stores
                                        // key "t1" with display {"x":"y"}.
                                        JSONObject assigneeJson = new JSONObject();
                                        for (String assigneeKey : jsonMapAssignedTeam.get(key).keySet()) {
                                            assigneeJson.put(assigneeKey,jsonMapAssignedTeam.get(key).get(assigneeKey));
                                        }
                                        v.setDisplayValue(assigneeJson.toString());
                                    }
                                    v.setMasterID(master);
                                    Utils.updateFieldObject(v, LoginActivity.this);
                                }
                            }
                            // The inner try means a failure while storing the alert flag is only
                            // logged and does not affect the data already saved. A missing flag is
                            // stored as "".
                            try {
                                String isAlertEnabled = jsonobj.optString("isAlertEnabled");
                                Utils.deleteFromFieldTable("isAlertEnabled", LoginActivity.this);
                                FieldMaster master = new FieldMaster("isAlertEnabled");
                                Utils.updateFieldMaster(master, "isAlertEnabled", LoginActivity.this);
                                FieldObject v = new FieldObject();
                                v.setKeyName("isAlertEnabled");
                                v.setDisplayValue(isAlertEnabled);
                                v.setMasterID(master);
                                Utils.updateFieldObject(v, LoginActivity.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            // Every parsing failure is only printed. The callback ends without a
                            // toast, and the rows saved before the failure stay in place.
                            e.printStackTrace();
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        } catch (JsonMappingException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Inserts without checking for an existing row. The select in fetchUserDetails keeps this from
     * running when an employee is already stored.
     */
    private void updateDetailsInDb(Employee record) {
        IDao empDao = new DatabaseDao(Employee.class, this.getApplicationContext());
        empDao.insert(record, null);
    }

    /**
     * Inserts one ACL module row; AclModuleValue rows point to it.
     */
    private void updateAclModule(AclModule record) {
        IDao empDao = new DatabaseDao(AclModule.class, this.getApplicationContext());
        empDao.insert(record, null);

    }

    private void updateAclModuleValue(AclModuleValue record) {
        IDao empDao = new DatabaseDao(AclModuleValue.class, this.getApplicationContext());
        empDao.insert(record, null);

    }


    /**
     * Fades in the login form with the alpha animation and moves the logo with the translate
     * animation. Both views must exist in activity_login, or findViewById returns null.
     */
    private void StartAnimations() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        // reset makes each loaded animation start from its first frame, and clearAnimation stops
        // anything already running on the view.
        anim.reset();
        LinearLayout l = (LinearLayout) findViewById(R.id.ll_login_form);
        l.clearAnimation();
        l.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(this, R.anim.translate);
        anim.reset();
        ImageView iv = (ImageView) findViewById(R.id.iv_logo);
        iv.clearAnimation();
        iv.startAnimation(anim);

        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }

    /**
     * Fills in and shows the shared mForgotPassDialog. Setting the content again on each call
     * replaces the previous title and button. number is final so the click listener can read it
     * when the button is pressed.
     */
    private void createForgotPasswordPopup(String mTitle, String mButtonText, final String number) {
        Window window = mForgotPassDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears only the dim-behind bit, so the screen behind the popup is not darkened. The
        // other window flags stay as they are.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        mForgotPassDialog.setContentView(R.layout.dialog_forgot);
        TextView mTittleTextView = (TextView) mForgotPassDialog.findViewById(R.id.tv_title);
        mTittleTextView.setText(mTitle);
        Button mCallSupport = (Button) mForgotPassDialog.findViewById(R.id.btn_call);
        mCallSupport.setText(mButtonText);
        mCallSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the dialer with the number passed in, then closes the popup.
                Utils.callDialer(LoginActivity.this, number);
                mForgotPassDialog.dismiss();
            }
        });
        mForgotPassDialog.show();
        mForgotPassDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * The third parameter is a string resource id shown as the message. OK starts the credential
     * step again through doAuth, and Cancel only closes the dialog. The progress dialog was
     * already dismissed before this alert.
     */
    private void showOkCancelAlert(Context context, String title, int offlineMessage, boolean setCancelable) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(offlineMessage);
        builder.setCancelable(setCancelable);

        // add the buttons
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                dialog.cancel();

            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // doAuth rebuilds its own payload from the form fields, so the result depends on
                // what is in the fields when OK is pressed.
                dialog.dismiss();
                RRNetworkManager.getInstance(getApplicationContext());
                RRNetworkManager.clearInstance(getApplicationContext());
                Map<String, String> hm = new HashMap<String, String>();
                hm.put("username", new String(mUserIdEditText.getText().toString()));
                hm.put("password", new String(mPassEditText.getText().toString()));
                doAuth();
            }
        });

        // create and show the alert dialog
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Forwards to Utils and adds mLoginButton to the arguments it was given.
     */
    public void updateMobileDeviceId(String id, final Context ctx, Map<String, String> creds) {
        Utils.updateMobileDeviceId(id, ctx, creds, mLoginButton);
    }
}
