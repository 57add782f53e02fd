package com.rr.consultants.contact;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

import com.rr.androidbase.service.remote.RemoteHttp;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.AppTest;
import com.rr.consultants.enquiry.EnquiryDataProvider;
import com.rr.consultants.enquiry.EnquiryFilterDataProvider;
import com.rr.consultants.groups.GroupsDataProvider;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;
import com.rr.consultants.property.dataprovider.PropertyFilterDataProvider;
import com.rr.consultants.utils.Utils;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the contact, group and cart tests: a fresh device per test, the server's rows, lists and popup menus. */
public abstract class ContactAppTest extends AppTest {

    private static final String PORT = System.getProperty("rr.test.port", "8089");

    /** Each test starts as a fresh install: the app's singletons outlive one test's application. */
    @Before
    public void freshDevice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesManager.getInstance(app).removerAllKeys();
        Utils.deleteDb(app);
        for (Class<?> provider : new Class<?>[]{ContactDataProvider.class, GroupsDataProvider.class, PropertyDataProvider.class,
                PropertyFilterDataProvider.class, EnquiryDataProvider.class, EnquiryFilterDataProvider.class}) {
            Field instance = provider.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // a spinner tells its listener of a selection only when it changes, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /** Lets the requests a test leaves running answer within it, not in the next test's application; drops the test's contacts and groups. */
    @After
    public void settle() throws Exception {
        Field f = RemoteHttp.class.getDeclaredField("EXECUTOR");
        f.setAccessible(true);
        final ThreadPoolExecutor requests = (ThreadPoolExecutor) f.get(null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return requests.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
            }
        });
        // the contacts the tests make are named "Aa..." (first in the list by name) or "Zz..."
        post("delete", "entityName", "client", "where", "where e.firstName like 'Aa%' or e.firstName like 'Zz%'");
        post("delete", "entityName", "group", "where", "where e.groupName like 'Aa%'");
    }

    /** Posts a form to the replacement server as the seeded user; returns the body. */
    protected static String post(String endpoint, String... kv) throws Exception {
        StringBuilder form = new StringBuilder("username=demo&password=demo123");
        for (int i = 0; i < kv.length; i += 2) {
            form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT
                + "/RR-Consultants/apiD/android/" + endpoint).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        OutputStream out = c.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toString("UTF-8");
    }

    /** The server's rows for an HQL select. */
    protected static JSONArray select(String hql, String entity) throws Exception {
        return new JSONObject(post("select", "query", hql, "entityName", entity, "pageSize", "", "currentPage", "0"))
                .getJSONArray("rows");
    }

    /** Stores a contact on the server; returns its row id. */
    protected static String serverContact(String first, String last, String type, String mobile, String email) throws Exception {
        JSONObject c = new JSONObject();
        c.put("clientSourceType", type);
        c.put("firstName", first);
        c.put("lastName", last);
        c.put("mobileNoCountryCode", "+91");
        c.put("mobileNoNonConcat", mobile == null ? JSONObject.NULL : mobile);
        c.put("emailID", email == null ? JSONObject.NULL : email);
        c.put("owners", "#demo#");
        c.put("teams", "#Sales#");
        String body = post("postContact", "contactsJson", new JSONArray().put(c).toString());
        return new JSONObject(body).getJSONArray("createdContactRIDs").getString(0);
    }

    /** Opens the contact list from the drawer and waits until it shows rows. */
    protected static RecyclerView contacts(final MainDrawerActivity drawer) throws Exception {
        drawer.mListListener(3);
        return shown(drawer);
    }

    protected static RecyclerView shown(final Activity screen) throws Exception {
        final RecyclerView[] rv = new RecyclerView[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                rv[0] = (RecyclerView) screen.findViewById(R.id.rv_contact);
                if (rv[0] == null) {
                    return false;
                }
                rv[0].measure(0, 0);
                rv[0].layout(0, 0, 1080, 1920);
                return rv[0].getChildCount() > 0;
            }
        });
        return rv[0];
    }

    /** The card that shows the given text, or null. */
    protected static View card(RecyclerView rv, String text) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(19200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 19200);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    /** The list of the popup menu shown last. */
    protected static ListView popupList(Activity a) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<View> views = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                a.getSystemService(Context.WINDOW_SERVICE))).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            ListView list = findList(views.get(i));
            if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0
                    && list.getAdapter().getItem(0) instanceof android.view.MenuItem) {
                return list;
            }
        }
        throw new AssertionError("no popup menu shown");
    }

    /** Clicks the item of the popup menu shown last. */
    protected static void clickPopup(Activity a, int itemId) {
        ListView list = popupList(a);
        Adapter ad = list.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            if (((android.view.MenuItem) ad.getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, ad.getItemId(i));
                return;
            }
        }
        throw new AssertionError("popup item not shown: " + a.getResources().getResourceEntryName(itemId) + " in " + popupTitles(a));
    }

    /** Titles of the popup menu shown last. */
    protected static List<String> popupTitles(Activity a) {
        ListView list = popupList(a);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(String.valueOf(((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle()));
        }
        return out;
    }

    protected static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    protected static void waitForToast(final String text) throws Exception {
        try {
            waitUntil(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    runStartedServices();
                    return text.equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("no toast \"" + text + "\"; last: " + ShadowToast.getTextOfLatestToast());
        }
    }

}
