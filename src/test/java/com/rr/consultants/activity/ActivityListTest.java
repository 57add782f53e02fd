package com.rr.consultants.activity;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.rr.consultants.AppTest;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;

import android.content.Intent;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityListTest extends AppTest {

    /** Opens the activity list through the drawer and waits until its cards show. */
    static RecyclerView openList(final MainDrawerActivity drawer) throws Exception {
        drawer.mListListener(4);
        final RecyclerView[] rv = new RecyclerView[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
                if (!(f instanceof ActivityListFragment) || f.getView() == null) {
                    return false;
                }
                rv[0] = (RecyclerView) f.getView().findViewById(R.id.recyclerView);
                rv[0].measure(0, 0);
                rv[0].layout(0, 0, 1080, 1920);
                return rv[0].getAdapter() != null && rv[0].getAdapter().getItemCount() > 0 && rv[0].getChildCount() > 0;
            }
        });
        return rv[0];
    }

    /** The rows the server's select answers for the HQL (read back with a plain POST, as the app's RemoteDao does). */
    static JSONArray serverRows(String hql) throws Exception {
        String base = System.getProperty("com.rr.consultants.serverUrl", "http://127.0.0.1:8089/RR-Consultants/apiD/android/");
        HttpURLConnection c = (HttpURLConnection) new URL(base + "select").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String body = "query=" + URLEncoder.encode(hql, "UTF-8") + "&entityName=activityList&pageSize=&currentPage=0"
                + "&username=demo&password=demo123";
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        String text = in.hasNext() ? in.next() : "";
        in.close();
        return new JSONObject(text).getJSONArray("rows");
    }

    @Test
    public void create() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        openList(drawer);
        shadowOf(drawer).clickMenuItem(R.id.menu_add);
        Intent i = nextStarted();
        ActivityCreateActivity create = start(ActivityCreateActivity.class, i);
        ((EditText) create.findViewById(R.id.xedttxtDescription)).setText("Collect signed agreement");
        create.findViewById(R.id.btnSave).performClick();
        Intent last = waitForStarted();
        assertEquals(ActivityCreateLastScreenActivity.class.getName(), last.getComponent().getClassName());
        assertFalse("posted, not only saved on the phone", last.getBooleanExtra("SavedToDB", true));
        JSONArray rows = serverRows("select a.activityType as activityType, a.owners as owners, a.status as status"
                + " from VRRActivityList a where a.description = 'Collect signed agreement'");
        assertEquals(1, rows.length());
        assertEquals("Task", rows.getJSONObject(0).getString("activityType"));
        assertEquals("#demo#", rows.getJSONObject(0).getString("owners"));
    }

    @Test
    public void browse() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = openList(drawer);
        List<String> t = texts(rv);
        assertTrue(t.toString().contains("Site visit for 3 BHK Andheri West"));
    }
}
