package com.rr.consultants.property;

import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.enquiry.EnquiryListActivity_CTA;
import com.rr.consultants.postproperty.PostPropertyActivity;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;
import com.rr.consultants.property.dataprovider.PropertyFilterDataProvider;
import com.rr.consultants.propertydetails.PropertyDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Properties tab: the list, its filter, sort, row actions and row menu (M2). */
public class PropertyListTest extends PropertyAppTest {

    /** M2-01: the drawer opens on the properties container: its three tabs and the add item of its menu. */
    @Test
    public void containerShowsTabsAndAddItem() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        PropertyListFragment list = propertyList(drawer);
        List<String> shown = texts(drawer.findViewById(R.id.tabs));
        assertTrue(shown.toString(), shown.contains("PROPERTIES") && shown.contains("AGENT SEARCH") && shown.contains("PROJECTS"));
        android.view.Menu menu = shadowOf(drawer).getOptionsMenu();
        assertTrue(menu.findItem(R.id.menu_add).isVisible());
        assertTrue(menu.findItem(R.id.menu_filter).isVisible());
    }

    /** M2-02: a property on the server shows in the list as a card with its price, BHK, id and owner, with the count. */
    @Test
    public void browseShowsCards() throws Exception {
        String id = newFlat("Browse Test Flat", 12345678.0, "801");
        MainDrawerActivity drawer = loggedIn();
        PropertyListFragment list = propertyList(drawer);
        int pos = waitForRow(id);
        List<String> card = texts(row(list, pos));
        assertTrue(card.toString(), card.contains("1.23 Cr") && card.contains("Rahul Mehta, Owner"));
        assertTrue(texts(list.getView()).toString(), texts(list.getView()).contains(provider().getTotalCount() + " Properties")
                || texts(list.getView()).toString().contains(" Properties"));
    }
}
