package com.rr.consultants.syncmanager;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.consultants.AppTest;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.model.Client;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SyncTest extends AppTest {

    /** The server's answer to a select of the given HQL (through its select endpoint). */
    static String serverSelect(String hql) throws Exception {
        String base = System.getProperty("com.rr.consultants.serverUrl", "http://127.0.0.1:8089/RR-Consultants/apiD/android/");
        HttpURLConnection c = (HttpURLConnection) new URL(base + "select").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String body = "username=demo&password=demo123&pageSize=-1&currentPage=0&entityName=x&query=" + URLEncoder.encode(hql, "UTF-8");
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream();
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    static Client pendingContact(String firstName) {
        Client c = new Client();
        c.setId("local-" + firstName);
        c.setClientFirstName(firstName);
        c.setClientLastName("Offline");
        c.setMobileNoCountryCode("91");
        c.setMobileNoNonConcat("9000011111");
        c.setClientSourceType("Client");
        c.setClientMode("ADD");
        new DatabaseDao<Client>(Client.class, RuntimeEnvironment.getApplication()).insert(c, null);
        return c;
    }

    @Test
    public void drawerSyncManagerUploadsAContactMadeOffline() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        pendingContact("Ketan");
        drawer.mListListener(7);
        Intent sync = nextStarted();
        assertEquals(SyncManagerActivity.class.getName(), sync.getComponent().getClassName());
        final Activity screen = start(SyncManagerActivity.class, sync);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                runStartedServices();
                return ((TextView) screen.findViewById(R.id.tv_sync_status)).getText().toString().startsWith("Sync completed");
            }
        });
        assertEquals("Sync completed.", ((TextView) screen.findViewById(R.id.tv_sync_status)).getText().toString());
        assertTrue(serverSelect("select e.firstName as firstName from VRRClient e where e.firstName = 'Ketan'").contains("Ketan"));
    }
}
