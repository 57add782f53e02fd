/*
 * Drives the splash screen and the drawer under Robolectric and checks which screen the app starts
 * next: with nobody logged in, with a reminder already due, offline, after a failing due query,
 * and after a return from the background. Each test sets its state through AppTest helpers such as
 * login, server posts and the network switch. It then starts a screen, waits for the next started
 * intent and compares that intent's component class.
 */
package com.rr.consultants;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;

import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.dueActivity.listOfDueActivity;
import com.rr.consultants.login.LoginActivity;
import com.rr.consultants.login.SpalshScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's start (M1-01) and the due check when it comes back to the foreground (M1-02). */
public class StartAppTest extends AppTest {

    @Test
    public void splashHandsOnToLoginWhenNobodyIsLoggedIn() throws Exception {
        Activity splash = start(SpalshScreenActivity.class, null);
        System.out.println("screen: " + splash.getClass().getSimpleName() + " " + texts(splash.getWindow().getDecorView()));
        final Intent[] next = new Intent[1];
        // The splash hands on asynchronously, so nextStarted is polled until it yields an intent.
        // The one-element array carries that intent out of the anonymous Callable, which can only
        // capture final locals.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = nextStarted();
                return next[0] != null;
            }
        });
        // The next screen is built from the class named in the captured intent and is given that
        // intent, so the login check runs on whatever the splash really started.
        Activity shown = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        System.out.println("screen: " + shown.getClass().getSimpleName() + " " + texts(shown.getWindow().getDecorView()));
        assertEquals(LoginActivity.class, shown.getClass());
    }

    /** A logged-in user with an activity whose reminder is due is sent from the splash to the due list. */
    @Test
    public void splashOpensTheDueListWhenAReminderIsDue() throws Exception {
        login("demo", "demo123");
        // Drops the intent the login left behind, so the wait below sees only what the splash
        // starts.
        nextStarted();
        createDueActivity();

        start(SpalshScreenActivity.class, null);
        Intent next = waitForStarted();
        assertEquals(listOfDueActivity.class.getName(), next.getComponent().getClassName());
        // With false as the default, the assertion fails both when the flag is missing and when it
        // is false.
        assertTrue(next.getBooleanExtra("isComingFromSplashScreen", false));
    }

    /** Offline the splash goes on to the drawer with a toast; a failing server query still lets the user into the drawer. */
    @Test
    public void splashGoesOnOfflineAndFallsBackToTheDrawerOnAServerError() throws Exception {
        login("demo", "demo123");
        nextStarted();

        setNetworkOnline(false);
        final Activity splash = start(SpalshScreenActivity.class, null);
        // Offline, this toast text is the only sign that the splash skipped the due query; the
        // drawer start is checked after it.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Check Internet Connection. ".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(MainDrawerActivity.class.getName(), waitForStarted().getComponent().getClassName());

        setNetworkOnline(true);
        // Replacing the stored password makes the online due query fail, and the splash must still
        // end in the drawer, now with the error toast.
        SharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setValue("password", "changed-on-the-server");
        start(SpalshScreenActivity.class, null);
        Intent next = waitForStarted();
        assertEquals(MainDrawerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Error while fetching due Activities", ShadowToast.getTextOfLatestToast());
    }

    /** Back from the background (the screen was hidden), any screen checks for due reminders and opens the due list. */
    @Test
    public void returningToTheForegroundOpensTheDueList() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        createDueActivity();
        ActivityController<MainDrawerActivity> c = Robolectric.buildActivity(MainDrawerActivity.class).setup();
        // Takes intents until none is left, so the one awaited after the resume can only come from
        // the return to the foreground.
        while (nextStarted() != null) {
        }
        // The UI-hidden trim signal comes before the stop, as it does when the app goes to the
        // background; restart, start and resume then play the return.
        c.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        c.pause().stop();
        c.restart().start().resume();
        Intent next = waitForStarted();
        assertEquals(listOfDueActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Posts one open, undismissed follow-up owned by #demo# whose reminder time, in epoch
     * milliseconds, is now minus 3600000 ms (one hour), so it is due at once.
     */
    private static void createDueActivity() throws Exception {
        String answer = post("postActivity", "activitiesJson", "[{\"description\":\"M1 due reminder\",\"activityType\":\"Follow Up\","
                + "\"status\":\"Open\",\"reminderDismissed\":\"No\",\"owners\":\"#demo#\",\"actualReminderDateTime\":\""
                + (System.currentTimeMillis() - 3600000L) + "\"}]");
        // The whole server reply serves as the failure message when it lacks SUCCESS.
        assertTrue(answer, answer.contains("SUCCESS"));
    }
}
