/*
 * Robolectric tests that drive the property-posting wizard through its screens and then query a
 * running server with select to check what the app stored there. openWizard logs in and opens the
 * wizard from the properties screen. toStepTwo and toStepThree fill the steps in order through
 * next, which advances the simulated clock, clicks Next and drains the main looper; progress is
 * read from the static PostPropertyActivity.iCurrentPage. Gallery tests register MediaStoreImages,
 * which answers every query from the static ROWS list that galleryImage fills with real PNG files
 * in a per-test temporary folder. Edit tests first create a property with post, then reopen it
 * through openEdit from its list card.
 */
package com.rr.consultants.postproperty;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.gallerymultipick.galleryFolderwise.CustomGalleryActivityNew;
import com.rr.consultants.gallerymultipick.galleryFolderwise.GalleryImageFoldersActivity;
import com.rr.consultants.model.Area;
import com.rr.consultants.property.PropertyListFragment;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test in this class runs with DeviceGeocoder shadowing Geocoder, so no test here waits on a
 * geocoding service inside the device.
 */
@Config(shadows = PostPropertyTest.DeviceGeocoder.class)
public class PostPropertyTest extends WizardAppTest {

    /** The device's own geocoder finds nothing here (the framework's would wait for a system service). */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Only getFromLocationName is replaced, and it ignores both arguments; with an empty list
         * the app gets no address on the device, so the coordinates asserted in the first test
         * cannot come from this method.
         */
        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            return new ArrayList<Address>();
        }
    }

    /** The device's gallery: MediaStore's image table, holding the pictures a test puts there (path, folder). */
    public static class MediaStoreImages extends ContentProvider {
        /**
         * Static, so it is shared by every provider instance and outlives a single test;
         * galleryImage only appends, which is why tests that count gallery entries clear it first.
         * Each row holds the absolute file path at index 0 and the folder name at index 1.
         */
        static final List<String[]> ROWS = new ArrayList<String[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri, selection, arguments and sort order are ignored: every query returns all of
            // ROWS, with columns in the caller's projection order. The projection must be
            // non-null, since its length sizes each row.
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A DATA column gets the path and a BUCKET_DISPLAY_NAME column gets the
                    // folder; any other requested column is null, so a projection of those two
                    // columns yields one row per picture, such as its path and "Camera".
                    values[i] = MediaStore.MediaColumns.DATA.equals(projection[i]) ? row[0]
                            : MediaStore.Images.Media.BUCKET_DISPLAY_NAME.equals(projection[i]) ? row[1] : null;
                }
                c.addRow(values);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The same type is reported for any uri.
            return "image/*";
        }

        /**
         * Writes are no-ops: insert returns null and delete and update report zero rows, so the
         * rows change only through galleryImage or ROWS.clear().
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * JUnit creates a new folder before each test and deletes it afterwards, so paths left in ROWS
     * by an earlier test point at files that no longer exist unless the list is cleared.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Puts a small picture in the gallery's folder "Camera"; answers its path. */
    String galleryImage(String name) throws Exception {
        // The file goes under DCIM/Camera inside the temporary root; the folder name "Camera"
        // reported to the gallery is set literally below, not read from this path.
        File f = new File(tmp.getRoot(), "DCIM/Camera/" + name);
        f.getParentFile().mkdirs();
        // ImageIO writes a real 8 by 6 pixel PNG, so the gallery screens get a file that decodes
        // as an image.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
        MediaStoreImages.ROWS.add(new String[]{f.getAbsolutePath(), "Camera"});
        return f.getAbsolutePath();
    }

    /** Logs in and taps the properties screen's add item; returns the wizard it opens. */
    static PostPropertyActivity openWizard() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        properties(drawer);
        shadowOf(drawer).clickMenuItem(R.id.menu_add);
        // waitForStarted waits for the next started activity; the assertion checks that it targets
        // the wizard before the same intent, extras included, starts it.
        Intent add = waitForStarted();
        assertEquals(PostPropertyActivity.class.getName(), add.getComponent().getClassName());
        return start(PostPropertyActivity.class, add);
    }

    public static Fragment step(PostPropertyActivity a, Class<?> cls) {
        // Returns the first fragment of the activity that is an instance of cls; when none
        // matches, the AssertionError fails the test with the missing step's class name.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    public static void next(PostPropertyActivity a) throws Exception {
        // Moves Robolectric's system clock forward three seconds before each click, so consecutive
        // calls are spaced on the clock the app reads; idling the main looper afterwards runs what
        // the click posted before the caller checks iCurrentPage.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(3));
        a.findViewById(R.id.xbtn_PP_Next).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Fills step one (type, owner) and moves on to step two. */
    public static PropertyPost_StepTwo toStepTwo(PostPropertyActivity a) throws Exception {
        final PropertyPost_StepOne one = (PropertyPost_StepOne) step(a, PropertyPost_StepOne.class);
        // The type list's adapter may be attached after the fragment shows, so the child row is
        // only looked up once it is set.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((RecyclerView) one.getView().findViewById(R.id.proplist)).getAdapter() != null;
            }
        });
        RecyclerView types = (RecyclerView) one.getView().findViewById(R.id.proplist);
        // Robolectric does not lay views out by itself; without this measure and layout pass the
        // RecyclerView has no children and getChildAt(0) would be null.
        types.measure(0, 0);
        types.layout(0, 0, 1080, 200);
        // Clicking the name in the first row picks the first property type in the list.
        types.getChildAt(0).findViewById(R.id.tvAnimalName).performClick();
        ((TextView) one.getView().findViewById(R.id.xedttxtOwnerName)).setText("Nikhil Test");
        ((TextView) one.getView().findViewById(R.id.xedttxtOwnerPhoneNo)).setText("9820012345");
        next(a);
        // iCurrentPage counts from 0 for step one, so 1 means step two is showing and step one's
        // checks passed.
        assertEquals(1, PostPropertyActivity.iCurrentPage);
        return (PropertyPost_StepTwo) step(a, PropertyPost_StepTwo.class);
    }

    /** Fills steps one (type, owner) and two (price, area, bedrooms) and moves on to step three. */
    public static PropertyPost_StepThree toStepThree(PostPropertyActivity a) throws Exception {
        PropertyPost_StepTwo two = toStepTwo(a);
        ((TextView) two.getView().findViewById(R.id.xedttxtPrice_pp)).setText("95");
        ((TextView) two.getView().findViewById(R.id.xedttxtSize_pp)).setText("1000");
        ((AutoCompleteTextView) two.getView().findViewById(R.id.autoCompleteTxt_bedrooms)).getOnItemClickListener()
                .onItemClick(null, null, 3, 3);
        next(a);
        assertEquals(2, PostPropertyActivity.iCurrentPage);
        return (PropertyPost_StepThree) step(a, PropertyPost_StepThree.class);
    }

    // M4-01
    @Test
    public void postingANewPropertyGeocodesItAndStoresItOnTheServer() throws Exception {
        final PostPropertyActivity a = openWizard();
        PropertyPost_StepThree three = toStepThree(a);
        // nanoTime makes the building name unique, so the select on address2 finds only the row
        // this run creates, even on a server holding earlier data.
        final String building = "Tower " + System.nanoTime();
        ((TextView) three.getView().findViewById(R.id.xedttxtBuildingName)).setText(building);
        ((TextView) three.getView().findViewById(R.id.autoCompleteTxtvwArea)).setText("Kothrud");
        ((TextView) three.getView().findViewById(R.id.autoCompleteTxtvwCity)).setText("Pune");
        next(a);
        // Saving is asynchronous: the wait ends only when the wizard has reached page 3, the
        // Previous button is hidden and the server holds a property with this building name.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return PostPropertyActivity.iCurrentPage == 3 && a.findViewById(R.id.xbtn_PP_Previous).getVisibility() != View.VISIBLE
                        && select("select e.rowID as rowID from VRRProperty e where e.address2 = '" + building + "'").length() > 0;
            }
        });
        // Only the first matching row is read; the unique building name keeps it to this run's
        // property.
        JSONObject row = select("select e.propertyLattitude as lat, e.propertyLongitude as lng, e.cost as cost, e.noOfBedroom as beds "
                + "from VRRProperty e where e.address2 = '" + building + "'").getJSONObject(0);
        // Kothrud's coordinates, from the maps stand-in's geocoding of the address; 95 in the default unit (Lac).
        assertEquals(18.5074, row.getDouble("lat"), 1e-6);
        assertEquals(73.8077, row.getDouble("lng"), 1e-6);
        // 95 typed as price in Lac is stored as 95 x 100000 = 9500000, checked to within half a
        // unit.
        assertEquals(9500000.0, row.getDouble("cost"), 0.5);
        assertEquals("2", row.getString("beds"));
    }

    // M4-03
    @Test
    public void requestingANewAreaAddsItOnTheServerAndLocally() throws Exception {
        PostPropertyActivity a = openWizard();
        final PropertyPost_StepThree three = toStepThree(a);
        // The four Ok clicks below check the dialog's messages in order: nothing filled, a typed
        // but not picked city, a picked city with an empty area, and finally both valid.
        three.getView().findViewById(R.id.tvMyAreaNotInList).performClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        EditText area = (EditText) d.findViewById(R.id.etNewArea);
        AutoCompleteTextView city = (AutoCompleteTextView) d.findViewById(R.id.autoCompleteTxtvwCity);
        d.findViewById(R.id.xtxtvwOk).performClick();
        assertEquals("Please add new area and valid city", ShadowToast.getTextOfLatestToast());
        final String name = "Wakad " + System.nanoTime();
        area.setText(name);
        // The city is typed but not chosen from the suggestions, so a valid city is asked for even
        // though an area name is present.
        city.setText("Pun");
        d.findViewById(R.id.xtxtvwOk).performClick();
        assertEquals("Please select valid city", ShadowToast.getTextOfLatestToast());
        area.setText("");
        // Choosing suggestion 0 through its listener sets the city; the later checks expect that
        // city to be Pune.
        city.getOnItemClickListener().onItemClick(null, null, 0, 0);
        d.findViewById(R.id.xtxtvwOk).performClick();
        assertEquals("Please add new area", ShadowToast.getTextOfLatestToast());
        area.setText(name);
        d.findViewById(R.id.xtxtvwOk).performClick();
        // The area is added through a server call, so the test waits for the success toast that
        // names the new area.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ("Area " + name + " added successfully").equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After success the dialog's area and city are copied into step three's area and city
        // fields.
        assertEquals(name, ((TextView) three.getView().findViewById(R.id.autoCompleteTxtvwArea)).getText().toString());
        assertEquals("Pune", ((TextView) three.getView().findViewById(R.id.autoCompleteTxtvwCity)).getText().toString());
        // Exactly one server area must carry the unique name, tied to the city picked in the
        // dialog.
        JSONArray rows = select("select e.rowID as rowID, e.city.name as city from VRRArea e where e.name = '" + name + "'");
        assertEquals(1, rows.length());
        assertEquals("Pune", rows.getJSONObject(0).getString("city"));
        // The area is also written to the local area table; the same rowID on both sides shows the
        // local row is keyed by the server's id.
        List<Area> local = new DatabaseDao<Area>(Area.class, a).select(new Parameters("select * from area where name = '" + name + "'", "area"), null);
        assertEquals(1, local.size());
        assertEquals(rows.getJSONObject(0).getString("rowID"), local.get(0).getRowID());
    }

    /** M4-04: two gallery photos picked through the folder and image screens; the second made main, the first deleted; the kept one reaches the server as the property's main image. */
    @Test
    public void galleryPhotosAreUploadedWithTheProperty() throws Exception {
        // ROWS is static, so it is cleared before adding this test's two pictures; both land in
        // the one folder "Camera".
        MediaStoreImages.ROWS.clear();
        galleryImage("a.png");
        galleryImage("b.png");
        // Registers MediaStoreImages under MediaStore.AUTHORITY, so the gallery screens'
        // MediaStore queries are answered from ROWS.
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        final PostPropertyActivity a = openWizard();
        PropertyPost_StepOne one = (PropertyPost_StepOne) step(a, PropertyPost_StepOne.class);
        one.getView().findViewById(R.id.ximgvwCaptureImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xlinlayChooseGallery).performClick();
        // Robolectric records started activities without launching them, so each screen of the
        // pick is started by hand from the intent its caller recorded.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        GalleryImageFoldersActivity folders = start(GalleryImageFoldersActivity.class, pick.intent);
        GridView grid = (GridView) folders.findViewById(R.id.folder_gridvw);
        // Both pictures share the folder "Camera", so the folder grid shows a single entry.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult open = shadowOf(folders).getNextStartedActivityForResult();
        CustomGalleryActivityNew gallery = start(CustomGalleryActivityNew.class, open.intent);
        GridView images = (GridView) gallery.findViewById(R.id.gv_custom_gallery);
        for (int i = 0; i < 2; i++) {
            // Each call builds a new row view for position i and taps it, selecting both pictures
            // in turn.
            images.getAdapter().getView(i, null, images).findViewById(R.id.ll_galary).performClick();
        }
        gallery.findViewById(R.id.btn_custom_gallery_done).performClick();
        // Results are delivered by hand, innermost first: the gallery's result reaches the folder
        // screen, and only then does the folder screen's result intent exist to pass back to the
        // wizard.
        shadowOf(folders).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(folders).getResultIntent());
        final LinearLayout tiles = (LinearLayout) one.getView().findViewById(R.id.xlinlayCameraItems);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Three tiles means the add tile plus one tile per picked photo.
                return tiles.getChildCount() == 3;
            }
        });
        // The add tile, then the photos, newest first; the first picked is main until another is ticked.
        tiles.getChildAt(1).findViewById(R.id.cb_CameraCheckBox).performClick();
        assertEquals("Image is set as main image", ShadowToast.getTextOfLatestToast());
        // Closing tile 2, the first photo picked, leaves the add tile and the main photo, so only
        // one attachment should reach the server.
        tiles.getChildAt(2).findViewById(R.id.xtxtvwCameraClose).performClick();
        assertEquals(2, tiles.getChildCount());

        PropertyPost_StepThree three = toStepThree(a);
        final String building = "Gallery Tower " + System.nanoTime();
        ((TextView) three.getView().findViewById(R.id.xedttxtBuildingName)).setText(building);
        ((TextView) three.getView().findViewById(R.id.autoCompleteTxtvwArea)).setText("Kothrud");
        ((TextView) three.getView().findViewById(R.id.autoCompleteTxtvwCity)).setText("Pune");
        next(a);
        // The anonymous Callable can only capture final locals, so the property id found on the
        // server is passed out through this one-element array.
        final String[] id = new String[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                JSONArray rows = select("select e.rowID as rowID from VRRProperty e where e.address2 = '" + building + "'");
                id[0] = rows.length() > 0 ? rows.getJSONObject(0).getString("rowID") : null;
                return id[0] != null && PostPropertyActivity.iCurrentPage == 3;
            }
        });
        // The property must own exactly one attachment, flagged main, and the property's own
        // attachment reference must point at that same row.
        JSONArray att = select("select a.rowID as rowID, a.isMain as isMain, a.saveFilePath as path from VAttachment a where a.parRowId = '"
                + id[0] + "'");
        assertEquals(1, att.length());
        assertEquals("true", att.getJSONObject(0).getString("isMain"));
        assertEquals(att.getJSONObject(0).getString("rowID"),
                select("select e.attachment.rowID as main from VRRProperty e where e.rowID = '" + id[0] + "'").getJSONObject(0).getString("main"));
        // Fetching the stored file from the server's images path and reading one byte shows the
        // upload reached the server as a non-empty file.
        InputStream in = new URL("http://127.0.0.1:" + System.getProperty("rr.test.port", "8089") + "/RR-Consultants/images/"
                + att.getJSONObject(0).getString("path")).openStream();
        assertTrue(in.read() >= 0);
        in.close();
    }

    /** Uploads a small picture to the server as a new attachment; answers its row id. */
    static String uploadImage() throws Exception {
        // The boundary includes nanoTime so it differs on each call; every form field below
        // becomes one part: login fields, a count of 1, an empty description and isMain set for
        // file index 0.
        String b = "----m4test" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String[][] parts = {{"username", "demo"}, {"password", "demo123"}, {"count", "1"}, {"description0", ""}, {"isMain0", "true"}};
        for (String[] p : parts) {
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n" + p[1] + "\r\n").getBytes("UTF-8"));
        }
        body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"file0\"; filename=\"t.png\"\r\nContent-Type: image/png\r\n\r\n")
                .getBytes("UTF-8"));
        // ImageIO writes the 4 by 4 PNG bytes straight into the body between the file part's
        // headers and the closing boundary, which ends with "--".
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", body);
        body.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
        // The server port comes from the system property rr.test.port, falling back to 8089 when
        // it is unset.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + System.getProperty("rr.test.port", "8089")
                + "/RR-Consultants/apiD/android/uploadMultipleFiles").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        OutputStream out = c.getOutputStream();
        body.writeTo(out);
        out.close();
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // response; its first array element is taken as the new attachment's row id.
        java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        return new JSONArray(in.next()).getString(0);
    }

    static PropertyListFragment listOf(MainDrawerActivity drawer) {
        for (Fragment f : drawer.getSupportFragmentManager().getFragments()) {
            // A PropertyListFragment without a view is skipped, so only one that is showing its
            // list is returned.
            if (f instanceof PropertyListFragment && f.getView() != null) {
                return (PropertyListFragment) f;
            }
        }
        throw new AssertionError("no property list");
    }

    /** Logs in and taps Edit in the menu of the property's list card; returns the wizard it opens. */
    static PostPropertyActivity openEdit(final String id) throws Exception {
        MainDrawerActivity drawer = loggedIn();
        properties(drawer);
        final PropertyDataProvider provider = PropertyDataProvider.getInstance(RuntimeEnvironment.getApplication());
        // The position is passed out of the Callable through this array; the scan covers all
        // loaded items and keeps the last one whose row id matches, and the wait lasts until the
        // provider has loaded the property.
        final int[] pos = {-1};
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < provider.getTotalCount(); i++) {
                    if (id.equals(provider.getItemAt(i).getROW_ID())) {
                        pos[0] = i;
                    }
                }
                return pos[0] >= 0;
            }
        });
        PropertyListFragment list = listOf(drawer);
        RecyclerView rv = (RecyclerView) list.getView().findViewById(R.id.recyclerView);
        children(rv);
        // Tapping the card's posted area opens its menu; choosing Edit starts the wizard for a
        // result, and the item passed under DETAIL_KEY must be the property asked for.
        rv.getLayoutManager().findViewByPosition(pos[0]).findViewById(R.id.linlay_posted_min).performClick();
        clickPopupItem(R.id.menu_edit);
        Intent edit = shadowOf(drawer).getNextStartedActivityForResult().intent;
        assertEquals(id, ((PropertyDataItem) edit.getParcelableExtra(PropertyDataProvider.DETAIL_KEY)).getROW_ID());
        return start(PostPropertyActivity.class, edit);
    }

    /** M4-02: edit from the list card's menu: the removed photo is deleted on the server, the new price stored, and the result page says so. */
    @Test
    public void editingAPropertyUpdatesItOnTheServer() throws Exception {
        // The picture is uploaded first so its row id can be listed in the new property's
        // attachments; post returns the created ids under createdPropertyRIDs.
        final String image = uploadImage();
        JSONObject fields = new JSONObject().put("propertyName", "Edit Flat " + System.nanoTime()).put("propertyType", "Residential")
                .put("propertyTxnType", "Outright").put("propChildType", "Flat").put("propertyStatus", "Available").put("isConfig", "No")
                .put("cost", 5000000.0).put("nativeTotalArea", 900.0).put("perSqftSaleableCost", 5555.56).put("noOfBedroom", "2").put("noOfBathroom", 2).put("clientRowID", "801")
                .put("owners", "demo").put("teams", "Sales").put("city", "32").put("area", "44").put("state", "21").put("country", "11").put("attachments", new JSONArray().put(image));
        final String id = new JSONObject(post("postProperty", "propertiesJson", new JSONArray().put(fields).toString()))
                .getJSONArray("createdPropertyRIDs").getString(0);
        final PostPropertyActivity a = openEdit(id);
        PropertyPost_StepOne one = (PropertyPost_StepOne) step(a, PropertyPost_StepOne.class);
        final LinearLayout tiles = (LinearLayout) one.getView().findViewById(R.id.xlinlayCameraItems);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Two tiles means the add tile plus the one photo the property already had;
                // closing it should delete that attachment on the server when saved.
                return tiles.getChildCount() == 2;
            }
        });
        tiles.getChildAt(1).findViewById(R.id.xtxtvwCameraClose).performClick();
        next(a);
        assertEquals(1, PostPropertyActivity.iCurrentPage);
        PropertyPost_StepTwo two = (PropertyPost_StepTwo) step(a, PropertyPost_StepTwo.class);
        ((TextView) two.getView().findViewById(R.id.xedttxtPrice_pp)).setText("60");
        next(a);
        assertEquals(2, PostPropertyActivity.iCurrentPage);
        // The third next, on step three at page 2, saves the edit; the wait ends when page 3 shows
        // and the server holds the new cost.
        next(a);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return PostPropertyActivity.iCurrentPage == 3 && select("select e.cost as cost from VRRProperty e where e.rowID = '" + id + "'")
                        .getJSONObject(0).getDouble("cost") == 6000000.0;
            }
        });
        assertTrue(texts(step(a, PropertyPost_StepFour.class).getView()).contains("Thank you! The property has been updated successfully."));
        assertEquals(0, select("select a.rowID as rowID from VAttachment a where a.rowID = '" + image + "'").length());
    }

    /** M4-02: a lease saved again with only a carpet rent rate and carpet area gets its rent from them (50 x 800). */
    @Test
    public void leaseWithOnlyACarpetRateGetsItsRentFromTheCarpetArea() throws Exception {
        // The lease has rent 0, a carpet rate of 50 and a carpet area of 800, so the stored rent
        // should be 50 x 800 = 40000, not 50 x 1000 from the total area.
        JSONObject fields = new JSONObject().put("propertyName", "Carpet Rate Flat " + System.nanoTime()).put("propertyType", "Residential")
                .put("propertyTxnType", "Lease").put("propChildType", "Flat").put("propertyStatus", "Available").put("isConfig", "No")
                .put("rent", 0.0).put("deposit", 0.0).put("rentPerSqftSaleableCost", 0.0).put("rentPerSqftCarpetCost", 50.0)
                .put("perSqftSaleableCost", 0.0).put("nativeTotalArea", 1000.0).put("nativeCarpetArea", 800.0).put("abrNta", "Sq Ft")
                .put("noOfBedroom", "2").put("noOfBathroom", 2).put("clientRowID", "801")
                .put("owners", "demo").put("teams", "Sales").put("city", "32").put("area", "44").put("state", "21").put("country", "11");
        final String id = new JSONObject(post("postProperty", "propertiesJson", new JSONArray().put(fields).toString()))
                .getJSONArray("createdPropertyRIDs").getString(0);
        final PostPropertyActivity a = openEdit(id);
        // Two clicks without changes move from step one to step three; the third one saves the
        // unchanged property.
        next(a);
        next(a);
        assertEquals(2, PostPropertyActivity.iCurrentPage);
        next(a);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return PostPropertyActivity.iCurrentPage == 3
                        && texts(step(a, PropertyPost_StepFour.class).getView()).contains("Thank you! The property has been updated successfully.");
            }
        });
        assertEquals(40000.0, select("select e.rent as rent from VRRProperty e where e.rowID = '" + id + "'").getJSONObject(0).getDouble("rent"), 0.5);
    }

    /** M4-02: commercial land offered in several sizes: the max plot area typed in step two is the one stored. */
    @Test
    public void maxPlotAreaOfACommercialLandIsStored() throws Exception {
        // The land is posted with a max plot area of 2000; step two's field is changed to 3000,
        // and 3000 is what must be stored.
        JSONObject fields = new JSONObject().put("propertyName", "Sizes Land " + System.nanoTime()).put("propertyType", "Commercial")
                .put("propertyTxnType", "Outright").put("propChildType", "Land").put("propertyStatus", "Available").put("isConfig", "No")
                .put("cost", 5000000.0).put("costUpside", 8000000.0).put("perSqftSaleableCost", 0.0).put("noOfBathroom", 0)
                .put("plotArea", 1000.0).put("plotLength", 25.0).put("plotBreadth", 40.0).put("plotAbrNta", "Sq Ft")
                .put("moreSizesAvailable", "Yes").put("morePlotArea", 2000.0).put("clientRowID", "801")
                .put("owners", "demo").put("teams", "Sales").put("city", "32").put("area", "44").put("state", "21").put("country", "11");
        final String id = new JSONObject(post("postProperty", "propertiesJson", new JSONArray().put(fields).toString()))
                .getJSONArray("createdPropertyRIDs").getString(0);
        final PostPropertyActivity a = openEdit(id);
        next(a);
        ((TextView) step(a, PropertyPost_StepTwo.class).getView().findViewById(R.id.xedttxtDimenPlotUDSMore)).setText("3000");
        next(a);
        assertEquals(2, PostPropertyActivity.iCurrentPage);
        next(a);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return PostPropertyActivity.iCurrentPage == 3
                        && texts(step(a, PropertyPost_StepFour.class).getView()).contains("Thank you! The property has been updated successfully.");
            }
        });
        assertEquals(3000.0, select("select e.morePlotArea as m from VRRProperty e where e.rowID = '" + id + "'").getJSONObject(0).getDouble("m"), 0.5);
    }

    /** M4-04: a photo taken through the camera screen comes back with its caption and shows as the main image. */
    @Test
    public void cameraPhotoComesBackWithItsCaption() throws Exception {
        // The provider is registered, but ROWS is not cleared here; this test reads no gallery
        // rows, only the camera path.
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        PostPropertyActivity a = openWizard();
        PropertyPost_StepOne one = (PropertyPost_StepOne) step(a, PropertyPost_StepOne.class);
        one.getView().findViewById(R.id.ximgvwCaptureImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xlinlayTakePhoto).performClick();
        ShadowActivity.IntentForResult take = shadowOf(a).getNextStartedActivityForResult();
        CustomCameraView camera = start(CustomCameraView.class, take.intent);
        // The camera screen starts the system image capture for a result as soon as it opens; the
        // test answers it with a small bitmap under "data".
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888)));
        ((TextView) camera.findViewById(R.id.et_camera_caption)).setText("Front view");
        camera.findViewById(R.id.btn_camera_done).performClick();
        Intent photo = shadowOf(camera).getResultIntent();
        // The caption typed on the camera screen comes back in the result under "camera_caption".
        assertEquals("Front view", photo.getStringExtra("camera_caption"));
        shadowOf(a).receiveResult(take.intent, Activity.RESULT_OK, photo);
        LinearLayout tiles = (LinearLayout) one.getView().findViewById(R.id.xlinlayCameraItems);
        // Two tiles means the add tile plus the new photo, whose checkbox is ticked because it is
        // the only photo and so the main one.
        assertEquals(2, tiles.getChildCount());
        assertTrue(((android.widget.CheckBox) tiles.getChildAt(1).findViewById(R.id.cb_CameraCheckBox)).isChecked());
    }

    /** M4-01: removing the only bedroom chip leaves no bedroom, so step two asks for one instead of saving the removed one. */
    @Test
    public void removedBedroomIsAskedForAgain() throws Exception {
        PostPropertyActivity a = openWizard();
        PropertyPost_StepTwo two = toStepTwo(a);
        ((TextView) two.getView().findViewById(R.id.xedttxtPrice_pp)).setText("95");
        ((TextView) two.getView().findViewById(R.id.xedttxtSize_pp)).setText("1000");
        ((AutoCompleteTextView) two.getView().findViewById(R.id.autoCompleteTxt_bedrooms)).getOnItemClickListener()
                .onItemClick(null, null, 3, 3);
        // Clearing the bedroom chip leaves no bedroom chosen, so Next shows the toast and the
        // wizard stays on page 1.
        two.getView().findViewById(R.id.predicate_bedrooms).findViewById(R.id.tv_clear).performClick();
        next(a);
        assertEquals("Please select Bedroom.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PostPropertyActivity.iCurrentPage);
    }

    /** M4-01: the per-unit calculator with an area of 0 gives no price per unit and the wizard stays open. */
    @Test
    public void perUnitPriceOfAZeroAreaIsRefused() throws Exception {
        PostPropertyActivity a = openWizard();
        PropertyPost_StepTwo two = toStepTwo(a);
        ((TextView) two.getView().findViewById(R.id.xedttxtPrice_pp)).setText("95");
        ((TextView) two.getView().findViewById(R.id.xedttxtSize_pp)).setText("0");
        // With a size of 0 the calculator leaves the price-per-unit field empty instead of
        // dividing by zero, and the wizard does not move on.
        two.getView().findViewById(R.id.rl_calculate).performClick();
        assertEquals("", ((TextView) two.getView().findViewById(R.id.xedttxtPricePerUnit_pp)).getText().toString());
        assertEquals(1, PostPropertyActivity.iCurrentPage);
    }

    /** M4-04: a gallery row reused for the next photo shows it unticked, so tapping it picks that photo as well. */
    @Test
    public void aReusedGalleryRowPicksItsOwnPhoto() throws Exception {
        MediaStoreImages.ROWS.clear();
        galleryImage("a.png");
        galleryImage("b.png");
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        PostPropertyActivity a = openWizard();
        ((PropertyPost_StepOne) step(a, PropertyPost_StepOne.class)).getView().findViewById(R.id.ximgvwCaptureImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xlinlayChooseGallery).performClick();
        GalleryImageFoldersActivity folders = start(GalleryImageFoldersActivity.class, shadowOf(a).getNextStartedActivityForResult().intent);
        ((GridView) folders.findViewById(R.id.folder_gridvw)).performItemClick(null, 0, 0);
        CustomGalleryActivityNew gallery = start(CustomGalleryActivityNew.class, shadowOf(folders).getNextStartedActivityForResult().intent);
        GridView images = (GridView) gallery.findViewById(R.id.gv_custom_gallery);
        // The row built for position 0 is handed back as convertView for position 1, so the
        // adapter must reuse it; tapping it again must select the second picture, and the result
        // lists both paths under "all_path".
        View row = images.getAdapter().getView(0, null, images);
        row.findViewById(R.id.ll_galary).performClick();
        images.getAdapter().getView(1, row, images).findViewById(R.id.ll_galary).performClick();
        gallery.findViewById(R.id.btn_custom_gallery_done).performClick();
        assertEquals(2, shadowOf(gallery).getResultIntent().getStringArrayExtra("all_path").length);
    }
}
