package com.rr.consultants.property;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.rr.consultants.AppTest;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;

import org.junit.Before;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the property tests: the replacement server's rows, and the property list the drawer shows. */
public abstract class PropertyAppTest extends AppTest {

    protected static final ObjectMapper JSON = new ObjectMapper();

    /** Each test starts as a fresh install that is online: the app's singletons outlive one test's application. */
    @Before
    public void freshDevice() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        com.rr.androidbase.utils.SharedPreferencesManager.getInstance(app).removerAllKeys();
        com.rr.consultants.utils.Utils.deleteDb(app);
        // The list providers keep the context of the application they were made with: that of an earlier test is gone.
        for (Class<?> c : new Class<?>[]{PropertyDataProvider.class, com.rr.consultants.enquiry.EnquiryDataProvider.class,
                com.rr.consultants.contact.ContactDataProvider.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        setOnline(true);
        // Spinners tell their listener of a selection only when it changes, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /** Switches the network that the app's NetworkStatus looks at on or off. */
    protected static void setOnline(boolean online) throws Exception {
        java.lang.reflect.Field f = com.rr.consultants.utils.NetworkStatus.class.getDeclaredField("mContext");
        f.setAccessible(true);
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.Context[] contexts = {app, (android.content.Context) f.get(com.rr.consultants.utils.NetworkStatus.getInstance(app))};
        for (android.content.Context c : contexts) {
            android.net.ConnectivityManager cm = (android.net.ConnectivityManager) c.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                    android.net.NetworkInfo.State.CONNECTED) : null);
        }
    }

    /** POSTs a form to the server (as the seeded user) and answers the body. */
    protected static String post(String endpoint, String... kv) throws Exception {
        StringBuilder form = new StringBuilder("username=demo&password=demo123");
        for (int i = 0; i < kv.length; i += 2) {
            form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + System.getProperty("rr.test.port", "8089")
                + "/RR-Consultants/apiD/android/" + endpoint).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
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

    /** Uploads a small image to the server as a new attachment; answers its row id. */
    @SuppressWarnings("unchecked")
    protected static String newImage(String description) throws Exception {
        String b = "----rrtest" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String[][] parts = {{"username", "demo"}, {"password", "demo123"}, {"count", "1"}, {"description0", description}, {"isMain0", "true"}};
        for (String[] p : parts) {
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n" + p[1] + "\r\n").getBytes("UTF-8"));
        }
        body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"file0\"; filename=\"t.png\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(img, "png", body);
        body.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + System.getProperty("rr.test.port", "8089")
                + "/RR-Consultants/apiD/android/uploadMultipleFiles").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        OutputStream out = c.getOutputStream();
        body.writeTo(out);
        out.close();
        return String.valueOf(JSON.readValue(c.getInputStream(), List.class).get(0));
    }

    /** Creates a property on the server from the given fields; answers its row id. */
    @SuppressWarnings("unchecked")
    protected static String newProperty(Map<String, Object> fields) throws Exception {
        String body = post("postProperty", "propertiesJson", JSON.writeValueAsString(Collections.singletonList(fields)));
        return String.valueOf(((List<Object>) JSON.readValue(body, Map.class).get("createdPropertyRIDs")).get(0));
    }

    /** The rows of the server's select (HQL over its views). */
    @SuppressWarnings("unchecked")
    protected static List<Map<String, Object>> select(String hql) throws Exception {
        String body = post("select", "query", hql, "entityName", "property", "pageSize", "", "currentPage", "0",
                "disabledFilters", "softDeleteFilter");
        return (List<Map<String, Object>>) JSON.readValue(body, Map.class).get("rows");
    }

    /** The property list page of the drawer, once its first page has loaded. */
    protected static PropertyListFragment propertyList(final MainDrawerActivity drawer) throws Exception {
        final PropertyListFragment[] list = new PropertyListFragment[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment f : drawer.getSupportFragmentManager().getFragments()) {
                    if (f instanceof PropertyListFragment && f.getView() != null) {
                        list[0] = (PropertyListFragment) f;
                    }
                }
                return list[0] != null && provider().getTotalCount() > 0;
            }
        });
        return list[0];
    }

    protected static PropertyDataProvider provider() {
        return PropertyDataProvider.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** Position in the list of the property with this row id, or -1. */
    protected static int position(String rowId) {
        for (int i = 0; i < provider().getTotalCount(); i++) {
            if (rowId.equals(provider().getItemAt(i).getROW_ID())) {
                return i;
            }
        }
        return -1;
    }

    /** A fresh Available flat for sale of this owner client, created on the server; answers its row id. */
    protected static String newFlat(String name, double cost, String clientRowId) throws Exception {
        Map<String, Object> p = new java.util.HashMap<String, Object>();
        p.put("propertyName", name);
        p.put("propertyType", "Residential");
        p.put("propertyTxnType", "Outright");
        p.put("propChildType", "Flat");
        p.put("propertyStatus", "Available");
        p.put("isConfig", "No");
        p.put("cost", cost);
        p.put("nativeTotalArea", 900.0);
        p.put("noOfBedroom", "2");
        if (clientRowId != null) {
            p.put("clientRowID", clientRowId);
        }
        return newProperty(p);
    }

    /** Waits until the list holds the property with this row id; answers its position. */
    protected static int waitForRow(final String rowId) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return position(rowId) >= 0;
            }
        });
        return position(rowId);
    }

    /** The visible item with this id of the popup menu now showing (support PopupMenu), or null. */
    protected static MenuItem popupItem(int id) throws Exception {
        ListView lv = popupList();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            MenuItem item = (MenuItem) lv.getAdapter().getItem(i);
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    /** Clicks the item with this id of the popup menu now showing. */
    protected static void clickPopupItem(int id) throws Exception {
        ListView lv = popupList();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((MenuItem) lv.getAdapter().getItem(i)).getItemId() == id) {
                lv.performItemClick(null, i, i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no popup item " + id);
    }

    @SuppressWarnings("unchecked")
    private static ListView popupList() throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Class<?> g = Class.forName("android.view.WindowManagerGlobal");
        Object global = g.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field f = g.getDeclaredField("mViews");
        f.setAccessible(true);
        List<View> views = (List<View>) f.get(global);
        for (int i = views.size() - 1; i >= 0; i--) {
            ListView lv = find(views.get(i), ListView.class);
            if (lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > 0
                    && lv.getAdapter().getItem(0) instanceof MenuItem) {
                return lv;
            }
        }
        throw new AssertionError("no popup menu showing");
    }

    /** The first view of this class in the tree. */
    protected static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The first row of the server's select as a map. */
    protected static Map<String, Object> serverRow(String hql) throws Exception {
        List<Map<String, Object>> rows = select(hql);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The laid-out row view at this position of the list. */
    protected static View row(PropertyListFragment list, int pos) {
        RecyclerView rv = (RecyclerView) list.getView().findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.getLayoutManager().findViewByPosition(pos);
    }
}
