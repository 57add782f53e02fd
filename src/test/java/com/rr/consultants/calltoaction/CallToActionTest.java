/*
 * Tests of the row-menu actions on properties and projects. Each creates its record on the test
 * server, logs in, finds the record's list row, opens the row popup and picks an item. It then
 * fills the dialog, polls toasts for the success text and checks the server with select queries.
 * The Facebook test installs a fake package and grants INTERNET; the project test first uploads an
 * image through a hand-built multipart request. newFlat, propertyRow, row, clickPopupItem and
 * popupItem come from FreshDeviceTest.
 */
package com.rr.consultants.calltoaction;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.rr.consultants.FacebookShare;
import com.rr.consultants.R;
import com.rr.consultants.ShareImageFragment;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.project.ProjectDataProvider;
import com.rr.consultants.project.ProjectListFragment;
import com.rr.consultants.property.PropertyListFragment;
import com.rr.consultants.syncmanager.SyncManagerActivity;
import com.rr.consultants.syncmanager.FreshDeviceTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Brochure e-mail, website sharing, Facebook and project images (M12-05..M12-08). */
public class CallToActionTest extends FreshDeviceTest {

    /** M12-05: row menu "send brochure": a typed address is checked, then the server mails the brochure of the property to it. */
    @Test
    public void brochureOfAPropertyIsMailedToATypedAddress() throws Exception {
        // newFlat answers the server row id of the created flat, and propertyRow answers its
        // position in the property list.
        final String id = newFlat("Brochure Test Flat");
        MainDrawerActivity drawer = loggedIn();
        int pos = propertyRow(drawer, id);
        row(listFragment(drawer, PropertyListFragment.class), pos).findViewById(R.id.linlay_posted_min).performClick();
        clickPopupItem(R.id.menu_cta_send_property_mail);
        Dialog d = ShadowDialog.getLatestDialog();
        // Sending with no address listed only shows the toast; the address rules are checked on
        // the phone before any request.
        d.findViewById(R.id.xtxtvwSend).performClick();
        assertEquals("Please enter Client/Broker email-id", ShadowToast.getTextOfLatestToast());
        TextView address = (TextView) d.findViewById(R.id.autoCompletetxtvwDetails);
        // This address is rejected by the add button as invalid, so it never joins the recipients.
        address.setText("buyer@example");
        d.findViewById(R.id.txtvwvwAddClientEmail).performClick();
        assertEquals("Please enter valid email-id", ShadowToast.getTextOfLatestToast());
        address.setText("buyer@mail.example.com");
        d.findViewById(R.id.txtvwvwAddClientEmail).performClick();
        // The address is sent only once the add button has accepted it.
        d.findViewById(R.id.xtxtvwSend).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Brochure Email sent successfully".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // select answers a JSON array; its string form is searched for the recipient and the
        // default template name.
        String outbox = select("select e.recipients as recipients, e.templateName as templateName from VOutbox e where e.entityRowIDs = '"
                + id + "'").toString();
        assertTrue(outbox, outbox.contains("buyer@mail.example.com") && outbox.contains("DefaultPropertyEmailTemplate"));
    }

    /** M12-06: row menu "share with website" posts the property to the agency's website (Facebook wants one first); the same item then unshares it. */
    @Test
    public void propertyIsSharedWithTheWebsiteAndUnshared() throws Exception {
        final String id = newFlat("Website Test Flat");
        MainDrawerActivity drawer = loggedIn();
        int pos = propertyRow(drawer, id);
        PropertyListFragment list = listFragment(drawer, PropertyListFragment.class);
        row(list, pos).findViewById(R.id.linlay_posted_min).performClick();
        // Facebook is refused until the property is shared with a website, so the row menu is
        // opened again for the share item.
        clickPopupItem(R.id.menu_facebook);
        assertEquals("Please share a website....", ShadowToast.getTextOfLatestToast());
        row(list, pos).findViewById(R.id.linlay_posted_min).performClick();
        // The item's title shows the share label while the property is unshared and the unshare
        // label afterwards.
        assertEquals(drawer.getString(R.string.ShareWithWebsite), popupItem(R.id.menu_shareWithWebsite).getTitle().toString());
        clickPopupItem(R.id.menu_shareWithWebsite);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Demo Realty Website", ((TextView) d.findViewById(R.id.txtvwWebsite)).getText().toString());
        // Every website starts ticked, as it starts selected; with all unticked nothing is sent.
        ListView sites = (ListView) d.findViewById(R.id.lv_Website_list);
        // Two websites are listed and all start ticked; each click below unticks one, leaving none
        // for the first update.
        assertEquals(2, sites.getChildCount());
        for (int i = 0; i < sites.getChildCount(); i++) {
            CheckBox box = (CheckBox) sites.getChildAt(i).findViewById(R.id.checkBoxTick);
            assertTrue(box.isChecked());
            box.performClick();
        }
        d.findViewById(R.id.xtxtvwUpdate).performClick();
        assertEquals("Please select website", ShadowToast.getTextOfLatestToast());
        // Only the first site is ticked again, so exactly one website is sent.
        sites.getChildAt(0).findViewById(R.id.checkBoxTick).performClick();
        d.findViewById(R.id.xtxtvwUpdate).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Property is successfully shared with website".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        String shared = select("select p.pushToWebsite as pushToWebsite, p.websites as websites from VRRProperty p where p.rowID = '" + id + "'").toString();
        // The stored websites value is the single chosen site's id, wrapped in # marks.
        assertTrue(shared, shared.contains("\"pushToWebsite\":\"Yes\"") && shared.contains("\"websites\":\"#61#\""));

        // On a shared property the same item unshares it directly, without the dialog.
        row(list, pos).findViewById(R.id.linlay_posted_min).performClick();
        assertEquals(drawer.getString(R.string.UnShareWithWebsite), popupItem(R.id.menu_shareWithWebsite).getTitle().toString());
        clickPopupItem(R.id.menu_shareWithWebsite);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Property is successfully unshared with website".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(select("select p.pushToWebsite as pushToWebsite from VRRProperty p where p.rowID = '" + id + "'").toString()
                .contains("\"pushToWebsite\":\"No\""));
    }

    /** M12-07: row menu Facebook on a property shared with the website: the picked website's link goes to the Facebook app. */
    @Test
    public void websiteLinkOfAPropertyIsPostedToFacebook() throws Exception {
        PackageInfo fb = new PackageInfo();
        // Registering a package under this name lets the app find the Facebook app installed.
        fb.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(fb);
        // Granted at install on a device (a normal permission of the manifest); the Facebook SDK checks it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        // Created already shared with a website, so the Facebook item opens the share screen
        // instead of the warning toast.
        final String id = createOnServer("postProperty", "propertiesJson", "createdPropertyRIDs", "[{\"propertyName\":\"Facebook Test Flat\","
                + "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\",\"propChildType\":\"Flat\","
                + "\"propertyStatus\":\"Available\",\"isConfig\":\"No\",\"cost\":6100000.0,\"city\":\"31\","
                + "\"pushToWebsite\":\"Yes\",\"websites\":\"#61#\"}]");
        MainDrawerActivity drawer = loggedIn();
        int pos = propertyRow(drawer, id);
        row(listFragment(drawer, PropertyListFragment.class), pos).findViewById(R.id.linlay_posted_min).performClick();
        clickPopupItem(R.id.menu_facebook);
        Intent open = nextStarted();
        assertEquals(FacebookShare.class.getName(), open.getComponent().getClassName());
        FacebookShare screen = start(FacebookShare.class, open);
        assertEquals("Facebook Test Flat", ((TextView) screen.findViewById(R.id.propname)).getText().toString());
        screen.findViewById(R.id.button).performClick();
        final Dialog d = ShadowDialog.getLatestDialog();
        ListView sites = (ListView) d.findViewById(R.id.lv_Website_list);
        // Builds the first row straight from the adapter instead of reading laid-out children.
        final View site = sites.getAdapter().getView(0, null, sites);
        assertEquals("Demo Realty Website", ((TextView) site.findViewById(R.id.txtvwWebsite)).getText().toString());
        site.findViewById(R.id.radio).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Reads the private static url field by reflection; get(null) works because it is
                // static. String.valueOf turns null into "null", which doesn't start with http, so
                // the poll keeps waiting.
                java.lang.reflect.Field f = ShareImageFragment.class.getDeclaredField("url");
                f.setAccessible(true);
                return String.valueOf(f.get(null)).startsWith("http");
            }
        });
        d.findViewById(R.id.xtxtvwUpdate).performClick();
        Intent post = null;
        // Drains every started intent and keeps the inner intent of the last chooser; with no
        // chooser post stays null.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
                post = i.getParcelableExtra(Intent.EXTRA_INTENT);
            }
        }
        // The shared link is the site's property path followed by the row id.
        assertEquals("http://www.demorealty.example/property/" + id, post.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Uploads a small image to the server as the app's image upload does; answers the attachment row id. */
    private static String uploadImage(String description) throws Exception {
        // A boundary unique per call (nanoTime) keeps it from appearing inside the body.
        String b = "----rrtest" + System.nanoTime();
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        // Text fields come first: the credentials, a file count of 1, and description and main
        // flag suffixed 0 for the single file.
        String[][] parts = {{"username", "demo"}, {"password", "demo123"}, {"count", "1"}, {"description0", description}, {"isMain0", "true"}};
        for (String[] p : parts) {
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n" + p[1] + "\r\n").getBytes("UTF-8"));
        }
        body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"file0\"; filename=\"t.png\"\r\nContent-Type: image/png\r\n\r\n")
                .getBytes("UTF-8"));
        // A 4×4 RGB image is encoded as PNG straight into the body after its part header.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", body);
        body.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
        // The server base comes from a system property, with a local default.
        String base = System.getProperty("com.rr.consultants.serverUrl", "http://127.0.0.1:8089/RR-Consultants/apiD/android/");
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(base + "uploadMultipleFiles").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        body.writeTo(c.getOutputStream());
        // The \A delimiter makes the whole response one token; it is a JSON array whose first
        // element is the attachment row id.
        java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        return new org.json.JSONArray(in.next()).getString(0);
    }

    /** M12-08: project row menu "sync images": the project's images are copied to its configurations, then the sync screen opens. */
    @Test
    public void projectImagesAreCopiedToItsConfigurations() throws Exception {
        String image = uploadImage("Tower elevation");
        final String project = createOnServer("postProject", "projectsJson", "createdProjectRIDs", "[{\"projectName\":\"Image Sync Towers\","
                + "\"projectType\":\"Residential\",\"transactionType\":\"Outright\",\"area\":\"41\",\"city\":\"31\",\"state\":\"21\","
                + "\"plan\":\"2 BHK\",\"saleStatus\":\"Open\",\"attachments\":[\"" + image + "\"]}]");
        final String config = createOnServer("postProperty", "propertiesJson", "createdPropertyRIDs", "[{\"propertyName\":\"Image Sync 2 BHK\","
                + "\"project\":\"" + project + "\",\"isConfig\":\"Yes\",\"noOfBedroom\":\"2\",\"propertyType\":\"Residential\","
                + "\"propertyTxnType\":\"Outright\",\"cost\":9000000.0}]");
        final MainDrawerActivity drawer = loggedIn();
        // Position 1 of the drawer opens the projects list; its rows load asynchronously.
        drawer.mListListener(1);
        final int[] pos = {-1};
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ProjectDataProvider p = ProjectDataProvider.getInstance(drawer);
                for (int i = 0; i < p.getTotalCount(); i++) {
                    if (project.equals(p.getItemAt(i).getRowID())) {
                        pos[0] = i;
                    }
                }
                // Also waits until the list fragment is attached, since row() needs it.
                return pos[0] >= 0 && listFragment(drawer, ProjectListFragment.class) != null;
            }
        });
        row(listFragment(drawer, ProjectListFragment.class), pos[0]).findViewById(R.id.tv_menu_thump).performClick();
        clickPopupItem(R.id.menu_sync_images);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.xtxtvwSendRequest).performClick();
        // Sending without picking import or re-import only shows the toast.
        assertEquals("Please select the option 'Import' or 'Delete and Re-Import'", ShadowToast.getTextOfLatestToast());
        ((android.widget.RadioButton) d.findViewById(R.id.rbImportImages)).setChecked(true);
        d.findViewById(R.id.xtxtvwSendRequest).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Images added successfully".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(SyncManagerActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The configuration now owns an attachment with the project image's description, which
        // proves the copy.
        assertTrue(select("select a.description as description from VAttachment a where a.parRowId = '" + config + "'").toString().contains("Tower elevation"));
    }
}
