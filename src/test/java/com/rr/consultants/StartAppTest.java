package com.rr.consultants;

import android.app.Activity;
import android.content.Intent;

import com.rr.consultants.login.LoginActivity;
import com.rr.consultants.login.SpalshScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** The app's start: the launcher screen, then the screen it hands on to, printed with their visible texts. */
public class StartAppTest extends AppTest {

    @Test
    public void splashHandsOnToLoginWhenNobodyIsLoggedIn() throws Exception {
        Activity splash = start(SpalshScreenActivity.class, null);
        System.out.println("screen: " + splash.getClass().getSimpleName() + " " + texts(splash.getWindow().getDecorView()));
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = nextStarted();
                return next[0] != null;
            }
        });
        Activity shown = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        System.out.println("screen: " + shown.getClass().getSimpleName() + " " + texts(shown.getWindow().getDecorView()));
        assertEquals(LoginActivity.class, shown.getClass());
    }
}
