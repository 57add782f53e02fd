/*
 * Hosts GroupListFragment and passes it the launching intent's "EntitySelected" value and its
 * "EntityRowId" and "EntityChildType" string lists as fragment arguments. The fragment is added to
 * content_frame only on a first start.
 */
package com.rr.consultants.groups;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.enquiry.EnquiryFilterDataProvider;
import com.rr.consultants.model.Project;
import com.rr.consultants.property.dataprovider.PropertyDataItem;

import java.util.ArrayList;

public class GroupListActivity extends BaseActivity {
    public static String MATCHING_PROPERTY = "matching_property";
    public static String MATCHING_ENQUIRY = "matching_enquiry";
    private ArrayList<String> email_ids;
    private ArrayList<String> price_unit;
    private String EntityType;
    private ArrayList<String> arrEntityRowId;
    private ArrayList<String> arrEntityChildType;
    private String enquiry_matching_criteria;
    private Project mProject;
    private PropertyDataItem mPropertyDataItem;
    EnquiryFilterDataProvider.EnquiryCurrentFilter mFilter;
    private FragmentManager fm;
    private String[] bedroom_type = {"zero", "one", "two", "two_half", "three", "three_half", "four", "four_half", "five", "five_half", "six", "six_half", "seven"};

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_propertylist_calltoaction);

        // Requires the intent to carry extras with "EntitySelected"; otherwise getExtras() or
        // get() yields null and toString() throws a NullPointerException.
        EntityType = getIntent().getExtras().get("EntitySelected").toString();
        arrEntityRowId = getIntent().getStringArrayListExtra("EntityRowId");
        arrEntityChildType = getIntent().getStringArrayListExtra("EntityChildType");

        fm = getSupportFragmentManager();
        // A fresh fragment is built on every onCreate, but after recreation it is not used: the
        // fragment manager restores the one added earlier, along with its arguments.
        GroupListFragment groupFragment = new GroupListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("EntitySelected", EntityType);
        bundle.putStringArrayList("EntityRowId", arrEntityRowId);
        bundle.putStringArrayList("EntityChildType", arrEntityChildType);
        // Arguments are attached before the fragment is committed, so they are in place when the
        // fragment is created.
        groupFragment.setArguments(bundle);
        if (arg0 == null) {
            FragmentTransaction transaction = fm.beginTransaction();
            // add() places a new fragment in content_frame only when there is no saved state.
            transaction.add(R.id.content_frame, groupFragment);
            transaction.commit();
        }
    }
}
