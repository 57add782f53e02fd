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
}
