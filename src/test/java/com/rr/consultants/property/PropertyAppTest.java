/*
 * Helpers for the property-list tests. They create properties and image attachments on the server
 * over HTTP, query the server with soft-deleted rows included, and find rows in the property list.
 * The list's contents are read from the application's PropertyDataProvider singleton rather than
 * from an adapter, so position and waitForRow reflect whichever list loaded into it last.
 * propertyList must return before row is used, because row needs the fragment's view.
 */
package com.rr.consultants.property;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.rr.consultants.AppTest;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Helpers of the property tests: the replacement server's rows, and the property list the drawer shows. */
public abstract class PropertyAppTest extends AppTest {

    /**
     * A single Jackson mapper is shared by every helper; its configuration is never changed.
     */
    protected static final ObjectMapper JSON = new ObjectMapper();

    /** Uploads a small image to the server as a new attachment; answers its row id. */
    @SuppressWarnings("unchecked")
    protected static String newImage(String description) throws Exception {
        // The multipart boundary includes System.nanoTime so it is unlikely to appear inside any
        // part.
        String b = "----rrtest" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The fields sent with the upload. The 0 suffix ties description0 and isMain0 to file0,
        // and count 1 says that one file follows.
        String[][] parts = {{"username", "demo"}, {"password", "demo123"}, {"count", "1"}, {"description0", description}, {"isMain0", "true"}};
        for (String[] p : parts) {
            // Each field part is written as a boundary line, a Content-Disposition header, a blank
            // line and the value, with CRLF line endings.
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n" + p[1] + "\r\n").getBytes("UTF-8"));
        }
        body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"file0\"; filename=\"t.png\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
        // A 4x4 RGB image is built in memory and written as PNG bytes, so no image file is needed
        // on disk.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(img, "png", body);
        // The closing boundary ends with two hyphens, which closes the multipart body.
        body.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + "uploadMultipleFiles").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        OutputStream out = c.getOutputStream();
        body.writeTo(out);
        out.close();
        // The server answers with a JSON list. Its first element is the attachment's row id, and
        // String.valueOf turns either a number or a string into text.
        return String.valueOf(JSON.readValue(c.getInputStream(), List.class).get(0));
    }

    /** Creates a property on the server from the given fields; answers its row id. */
    @SuppressWarnings("unchecked")
    protected static String newProperty(Map<String, Object> fields) throws Exception {
        // The fields are wrapped in a one-element list, because propertiesJson takes an array. The
        // first entry of createdPropertyRIDs is the new id.
        String body = post("postProperty", "propertiesJson", JSON.writeValueAsString(Collections.singletonList(fields)));
        return String.valueOf(((List<Object>) JSON.readValue(body, Map.class).get("createdPropertyRIDs")).get(0));
    }

    /** The property list page of the drawer, once its first page has loaded. */
    protected static PropertyListFragment propertyList(final MainDrawerActivity drawer) throws Exception {
        // A one-element array, because the anonymous Callable cannot assign to a local variable.
        final PropertyListFragment[] list = new PropertyListFragment[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Every fragment is scanned, and the last PropertyListFragment that has a view is
                // kept.
                for (Fragment f : drawer.getSupportFragmentManager().getFragments()) {
                    if (f instanceof PropertyListFragment && f.getView() != null) {
                        list[0] = (PropertyListFragment) f;
                    }
                }
                // A total count above zero is taken to mean that the first page has reached the
                // provider.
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
        // A linear scan over the loaded rows. It returns -1 when the id is not among the rows
        // loaded so far.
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
        // With a null client the field is left out, which creates a flat with no owner.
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

    /** The first row of the server's select, deleted rows included, or null. */
    protected static JSONObject serverRow(String hql) throws Exception {
        // Disabling softDeleteFilter makes the select return rows that are flagged deleted;
        // pageSize is left empty and currentPage is 0.
        JSONArray rows = new JSONObject(post("select", "query", hql, "entityName", "property", "pageSize", "", "currentPage", "0",
                "disabledFilters", "softDeleteFilter")).getJSONArray("rows");
        return rows.length() == 0 ? null : rows.getJSONObject(0);
    }

    /** The laid-out row view at this position of the list. */
    protected static View row(PropertyListFragment list, int pos) {
        RecyclerView rv = (RecyclerView) list.getView().findViewById(R.id.recyclerView);
        // children is called before the lookup. findViewByPosition returns null for a position
        // that has no laid-out view.
        children(rv);
        return rv.getLayoutManager().findViewByPosition(pos);
    }
}
