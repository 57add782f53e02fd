package com.rr.consultants.login;

import com.rr.consultants.AppTest;
import com.rr.consultants.base.MainDrawerActivity;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;

public class LoginTest extends AppTest {

    @Test
    public void seededUserLogsInSyncsAndReachesTheDrawer() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        System.out.println("screen: " + drawer.getClass().getSimpleName() + " " + texts(drawer.getWindow().getDecorView()));
        assertNotNull(drawer);
    }
}
