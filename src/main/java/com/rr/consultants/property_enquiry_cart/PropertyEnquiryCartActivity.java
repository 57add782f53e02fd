/*
 * Reads the cart type and the selected row ids from the launching intent and shows the matching
 * list in content_frame. For the property cart it shows an EnquiryFragment limited to the chosen
 * enquiry rows. For any other cart type it shows a PropertyListFragment limited to the chosen
 * property rows, with the first passed Enquiry attached. In both cases a filter holding the row
 * ids travels in the fragment arguments under "CartFilter", next to the cart type. An empty
 * selection shows a toast and finishes the activity without adding any fragment.
 */
package com.rr.consultants.property_enquiry_cart;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.enquiry.EnquiryFilterDataProvider;
import com.rr.consultants.enquiry.EnquiryFragment;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.property.PropertyListFragment;
import com.rr.consultants.property.dataprovider.PropertyFilterDataProvider;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;

public class PropertyEnquiryCartActivity extends BaseActivity {
    private Context mContext;
    private FragmentManager fm;
    private String PropertyId;
    private String EnquiryId;
    PropertyFilterDataProvider.PropertyListCurrentFilter mPropertyFilter;
    private ArrayList<String> rowIds;
    private EnquiryFilterDataProvider.EnquiryCurrentFilter mEnquiryFilter;
    private String strCartType;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_load_respective_module_fragment_activty);
        mContext = this;
        if (getIntent().getExtras() != null) {
            strCartType = getIntent().getExtras().getString("CartType");
            // The match ignores case, so "property" also selects this branch; every other value
            // falls through to the property-list branch below.
            if (strCartType.equalsIgnoreCase(PropertyEnquiryCartHelper.cartType_Property)) {
                PropertyId = getIntent().getExtras().getString("PropertyId");
                rowIds = getIntent().getExtras().getStringArrayList("EnquirySelectedRowID");
                // The EnquiryFragment is built only when at least one enquiry row id arrived;
                // without one there is nothing to list.
                if (Utils.isNotEmpty(rowIds) && rowIds.size() > 0) {
                    mEnquiryFilter = new EnquiryFilterDataProvider.EnquiryCurrentFilter();
                    mEnquiryFilter.setRowIds(rowIds);
                    fm = getSupportFragmentManager();
                    Bundle bundle = new Bundle();
                    bundle.putString("PropertyId", PropertyId);
                    bundle.putString("CartType", strCartType);
                    // The filter carries only the row ids, so the fragment lists just the
                    // enquiries placed in this property's cart.
                    bundle.putParcelable("CartFilter", mEnquiryFilter);
                    EnquiryFragment enquiryFragment = new EnquiryFragment();
                    enquiryFragment.setArguments(bundle);
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.add(R.id.content_frame, enquiryFragment);
                    // commit() schedules the add on the main thread, so the fragment appears after
                    // onCreate returns.
                    transaction.commit();
                } else {
                    Utils.showToast(mContext, "No Enquiry added in Cart");
                    finish();
                }
            } else {
                // Despite its key, the "EnquiryId" extra holds Enquiry objects; only the first one
                // is handed on, as "EnquirySel".
                ArrayList<Enquiry> arrEnquiry = getIntent().getExtras().getParcelableArrayList("EnquiryId");
                rowIds = getIntent().getExtras().getStringArrayList("PropertySelectedRowID");
                if (rowIds.size() > 0) {
                    mPropertyFilter = new PropertyFilterDataProvider.PropertyListCurrentFilter();
                    mPropertyFilter.setRowIds(rowIds);
                    fm = getSupportFragmentManager();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("EnquirySel", arrEnquiry.get(0));
                    bundle.putString("CartType", strCartType);
                    // "CartFilter" is the key the enquiry branch also uses; here it holds a
                    // property filter built from the selected property row ids.
                    bundle.putParcelable("CartFilter", mPropertyFilter);
                    PropertyListFragment propertyListFragment = new PropertyListFragment();
                    propertyListFragment.setArguments(bundle);
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.add(R.id.content_frame, propertyListFragment);
                    transaction.commit();
                } else {
                    Utils.showToast(mContext, "No Property added in Cart");
                    finish();
                }
            }
        }
    }
}
