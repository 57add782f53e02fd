/*
 * Tests the login screen: a full login against the server, and refusals for empty fields, a wrong
 * password and no network. It also covers the runtime permission request, the takeover of an
 * account bound to another device, and the two dialing dialogs. The user record on the server is
 * changed first through post("update", ...) so the device check takes a known path. grantAll sets
 * the five permissions on the shadow application, and type fills both fields. Outcomes are read
 * from the latest toast or dialog and from the intents the screen starts.
 */
package com.rr.consultants.login;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.consultants.AppTest;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.model.Employee;
import com.rr.consultants.syncmanager.SyncManagerActivity;
import com.rr.consultants.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in (M1-03) and the help-desk calls of the login screen (M1-04). */
public class LoginTest extends AppTest {

    /** The seeded user logs in, syncs and reaches the drawer; the server now knows this device and the profile is stored. */
    @Test
    public void seededUserLogsInSyncsAndReachesTheDrawer() throws Exception {
        // Clearing mobileDeviceID first keeps the login from being treated as a duplicate, so
        // loggedIn can go straight through.
        post("update", "entityName", "user", "where", "where e.login='demo'", "json", "{\"mobileDeviceID\":\"\"}");
        MainDrawerActivity drawer = loggedIn();
        // The screen class and texts are printed so a failed run shows where the login stopped.
        System.out.println("screen: " + drawer.getClass().getSimpleName() + " " + texts(drawer.getWindow().getDecorView()));
        assertNotNull(drawer);
        // After login the server must hold this device's id for the user.
        assertEquals(Utils.getUniqueDeviceId(drawer), deviceIdOnServer());
        // The profile is stored locally: the first Employee row carries the seeded first name.
        List<Employee> employees = new DatabaseDao<Employee>(Employee.class, drawer).select(new Parameters("select * from Employee", "employee"), null);
        assertEquals("Demo", employees.get(0).getFirstName());
    }

    /** Empty fields, a wrong password and no network each stop the login with their message. */
    @Test
    public void loginIsRefusedWithoutCredentialsWithAWrongPasswordAndOffline() throws Exception {
        // Permissions are granted first so the click goes to the credential checks instead of a
        // permission request.
        grantAll();
        Activity login = start(LoginActivity.class, null);

        // With both fields empty, the toast is checked at once: no request is sent.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter username and password", ShadowToast.getTextOfLatestToast());

        type(login, "demo", "not-the-password");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password is only known after the server answers, so the test polls for the
        // toast.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Invalid Username or Password...".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        setNetworkOnline(false);
        type(login, "demo", "demo123");
        login.findViewById(R.id.btn_login).performClick();
        // Offline, the refusal is an alert holding the offline message, and nothing is started.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.offline_message), shadowOf(alert).getMessage().toString());
        assertNull(nextStarted());
    }

    /** Without the five permissions the app asks for them; refused it says so and does not log in; granted it logs in. */
    @Test
    public void loginWaitsForThePermissions() throws Exception {
        // No grantAll here, so the login click must ask for permissions before anything else.
        final LoginActivity login = start(LoginActivity.class, null);
        type(login, "demo", "demo123");
        login.findViewById(R.id.btn_login).performClick();
        String[] asked = shadowOf(login).getLastRequestedPermission().requestedPermissions;
        assertEquals(5, asked.length);
        // Drops one started intent, if any, so the assertNull after the refusal sees only what the
        // refusal starts.
        nextStarted();

        // A single denial, here the second of five, is enough to refuse; 100 is the request code
        // handed back.
        login.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Unable to get Permission", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // The shadow must grant too, so the screen's own permission checks pass on the second
        // callback; zero equals PERMISSION_GRANTED.
        grantAll();
        login.onRequestPermissionsResult(100, asked, new int[]{0, 0, 0, 0, 0});
        // Once permitted, the login goes on to the sync screen.
        Intent next = waitForStarted();
        assertEquals(SyncManagerActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Logged in on another device, the user is asked first; going on moves the login to this device. */
    @Test
    public void duplicateLoginAsksBeforeTakingOverTheAccount() throws Exception {
        // A different device id on the server makes this login a duplicate.
        post("update", "entityName", "user", "where", "where e.login='demo'", "json", "{\"mobileDeviceID\":\"another-device\"}");
        grantAll();
        Activity login = start(LoginActivity.class, null);
        type(login, "demo", "demo123");
        login.findViewById(R.id.btn_login).performClick();
        // The dialog only shows after the server answers, and it is recognised by its title.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d.isShowing() && "Duplicate Login".equals(shadowOf(d).getTitle().toString());
            }
        });
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.duplicate_login_message), shadowOf(ask).getMessage().toString());
        assertNull(nextStarted());

        // The positive button continues the login on this device.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = waitForStarted();
        assertEquals(SyncManagerActivity.class.getName(), next.getComponent().getClassName());
        // The server's device id changes asynchronously, so the test polls until it is no longer
        // the other device.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !"another-device".equals(deviceIdOnServer());
            }
        });
    }

    /** "Forgot password" and "request a demo" each open a dialog whose button dials the help desk or sales. */
    @Test
    public void forgotPasswordAndRequestDemoDialTheAgency() throws Exception {
        // No permissions are granted, since neither dialog logs in.
        Activity login = start(LoginActivity.class, null);

        login.findViewById(R.id.tv_fogot).performClick();
        Dialog forgot = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.forgot_pass), ((TextView) forgot.findViewById(R.id.tv_title)).getText().toString());
        forgot.findViewById(R.id.btn_call).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent's data is "tel:" followed by the help-desk number string, and the same
        // holds for sales below.
        assertEquals("tel:" + login.getString(R.string.helpdesk_number), dial.getData().toString());

        login.findViewById(R.id.tv_demo).performClick();
        Dialog demo = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.demo_request), ((TextView) demo.findViewById(R.id.tv_title)).getText().toString());
        demo.findViewById(R.id.btn_call).performClick();
        dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + login.getString(R.string.sales_number), dial.getData().toString());
    }

    /**
     * Grants the same five permissions the login requests, on the shadow application.
     */
    private static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
    }

    private static void type(Activity login, String user, String password) {
        ((TextView) login.findViewById(R.id.et_user_id)).setText(user);
        ((TextView) login.findViewById(R.id.et_pass)).setText(password);
    }
}
