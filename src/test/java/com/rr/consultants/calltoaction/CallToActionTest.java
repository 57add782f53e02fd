package com.rr.consultants.calltoaction;

import android.app.Dialog;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.property.PropertyListFragment;
import com.rr.consultants.syncmanager.FreshDeviceTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Brochure e-mail, website sharing, Facebook and project images (M12-05..M12-08). */
public class CallToActionTest extends FreshDeviceTest {

    /** M12-05: row menu "send brochure": a typed address is checked, then the server mails the brochure of the property to it. */
    @Test
    public void brochureOfAPropertyIsMailedToATypedAddress() throws Exception {
        final String id = newFlat("Brochure Test Flat");
        MainDrawerActivity drawer = loggedIn();
        int pos = propertyRow(drawer, id);
        row(listFragment(drawer, PropertyListFragment.class), pos).findViewById(R.id.linlay_posted_min).performClick();
        clickPopupItem(R.id.menu_cta_send_property_mail);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.xtxtvwSend).performClick();
        assertEquals("Please enter Client/Broker email-id", ShadowToast.getTextOfLatestToast());
        TextView address = (TextView) d.findViewById(R.id.autoCompletetxtvwDetails);
        address.setText("buyer@example");
        d.findViewById(R.id.txtvwvwAddClientEmail).performClick();
        assertEquals("Please enter valid email-id", ShadowToast.getTextOfLatestToast());
        address.setText("buyer@mail.example.com");
        d.findViewById(R.id.txtvwvwAddClientEmail).performClick();
        d.findViewById(R.id.xtxtvwSend).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Brochure Email sent successfully".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        String outbox = serverSelect("select e.recipients as recipients, e.templateName as templateName from VOutbox e where e.entityRowIDs = '"
                + id + "'");
        assertTrue(outbox, outbox.contains("buyer@mail.example.com") && outbox.contains("DefaultPropertyEmailTemplate"));
    }

    /** M12-06: row menu "share with website" posts the property to the agency's website; the same item then unshares it. */
    @Test
    public void propertyIsSharedWithTheWebsiteAndUnshared() throws Exception {
        final String id = newFlat("Website Test Flat");
        MainDrawerActivity drawer = loggedIn();
        int pos = propertyRow(drawer, id);
        PropertyListFragment list = listFragment(drawer, PropertyListFragment.class);
        row(list, pos).findViewById(R.id.linlay_posted_min).performClick();
        assertEquals(drawer.getString(R.string.ShareWithWebsite), popupItem(R.id.menu_shareWithWebsite).getTitle().toString());
        clickPopupItem(R.id.menu_shareWithWebsite);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Demo Realty Website", ((TextView) d.findViewById(R.id.txtvwWebsite)).getText().toString());
        d.findViewById(R.id.xtxtvwUpdate).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Property is successfully shared with website".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        String shared = serverSelect("select p.pushToWebsite as pushToWebsite, p.websites as websites from VRRProperty p where p.rowID = '" + id + "'");
        assertTrue(shared, shared.contains("\"pushToWebsite\":\"Yes\"") && shared.contains("61"));

        row(list, pos).findViewById(R.id.linlay_posted_min).performClick();
        assertEquals(drawer.getString(R.string.UnShareWithWebsite), popupItem(R.id.menu_shareWithWebsite).getTitle().toString());
        clickPopupItem(R.id.menu_shareWithWebsite);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Property is successfully unshared with website".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(serverSelect("select p.pushToWebsite as pushToWebsite from VRRProperty p where p.rowID = '" + id + "'")
                .contains("\"pushToWebsite\":\"No\""));
    }
}
