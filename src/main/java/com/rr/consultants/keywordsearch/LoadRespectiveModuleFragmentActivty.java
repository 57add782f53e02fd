/*
 * Reads a KeywordSearch from the launching intent and takes its module name and list of row ids.
 * That name decides which list fragment to host: property, enquiry or contact. For the chosen
 * module it builds the matching filter object holding only those row ids, passes it to the
 * fragment as the "filter" argument and adds the fragment to content_frame. The same fragment is
 * kept as the back-press target and as the FilterHandler, so a filter that comes back through
 * onActivityResult is handed straight to it. selectedModule must be set in onCreate before any of
 * the module checks run.
 */
package com.rr.consultants.keywordsearch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.contact.ContactDataProvider;
import com.rr.consultants.contact.ContactFragment;
import com.rr.consultants.enquiry.EnquiryFilterDataProvider;
import com.rr.consultants.enquiry.EnquiryFragment;
import com.rr.consultants.model.KeywordSearch;
import com.rr.consultants.property.PropertyListFragment;
import com.rr.consultants.property.dataprovider.PropertyFilterDataProvider;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;

/**
 * Shows the property, enquiry or contact list limited to the row ids of one keyword-search
 * result (extra KEYWORD_SEARCH_KEY), and passes filters coming back from the filter screens on
 * to that list.
 */
public class LoadRespectiveModuleFragmentActivty extends BaseActivity implements BaseFragment.BackHandlerInterface {

    /**
     * Module key taken from the search result; it is compared case-insensitively against fixed
     * names such as "residentialproperty" or "client".
     */
    private String selectedModule = null;
    /**
     * Row ids the hosted list is limited to; copied into whichever filter object the module needs.
     */
    private ArrayList<String> rowIds = null;
    /**
     * Arguments for the fragment being loaded; each of the three filter setup methods builds it
     * just before calling loadFragment, which reads it.
     */
    private Bundle filterBundle = null;
    /**
     * Only the filter field that matches selectedModule is set in onCreate; onActivityResult
     * replaces it with the filter returned by the filter screen.
     */
    PropertyFilterDataProvider.PropertyListCurrentFilter mPropertyFilter;
    EnquiryFilterDataProvider.EnquiryCurrentFilter mEnquiryFilter;
    ContactDataProvider.ContactFilterProvider mContactFilter;
    /**
     * The hosted fragment, seen through the interface that takes a filter; it stays null until
     * loadFragment runs.
     */
    FilterHandler filterHandler;
    private BaseFragment baseFragment;
    private FragmentManager fm;
    private BaseFragment selectedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_project_contact_act_fragments);
        KeywordSearch keywordSearch = (KeywordSearch) getIntent().getParcelableExtra("KEYWORD_SEARCH_KEY");
        // Each pass overwrites both fields, so with one entry in the map that entry is used, and
        // with several the one iterated last is kept.
        for (String keys : keywordSearch.getModuleWiseFieldMap().keySet()) {
            this.selectedModule = keys;
            this.rowIds = (ArrayList) keywordSearch.getModuleWiseFieldMap().get(keys);
        }
        fm = getSupportFragmentManager();
        // A module name matching none of the three groups loads no fragment, which leaves the
        // content frame empty and filterHandler null.
        if (isPropertyModule()) {
            setPropertyFilter();
        } else if (isEnquiryModule()) {
            setEnquiryFilter();
        } else if (isContactModule()) {
            setContactFilter();
        }
    }

    private boolean isPropertyModule() {
        // equalsIgnoreCase means "ResidentialProperty" also matches; selectedModule has to be
        // non-null here.
        return selectedModule.equalsIgnoreCase("residentialproperty") || selectedModule.equalsIgnoreCase("commercialproperty");
    }

    private boolean isEnquiryModule() {
        return selectedModule.equalsIgnoreCase("residentialenquiry") || selectedModule.equalsIgnoreCase("commercialenquiry");
    }

    private boolean isContactModule() {
        return selectedModule.equalsIgnoreCase("client") || selectedModule.equalsIgnoreCase("broker") || selectedModule.equalsIgnoreCase("builder");
    }

    private void setPropertyFilter() {
        mPropertyFilter = new PropertyFilterDataProvider.PropertyListCurrentFilter();
        // The new filter carries only the row ids, so the list starts out limited to the search
        // result and nothing else.
        mPropertyFilter.setRowIds(rowIds);

        // The bundle is built before loadFragment because loadFragment hands it to setArguments.
        filterBundle = new Bundle();
        filterBundle.putParcelable("filter", mPropertyFilter);

        loadFragment(new PropertyListFragment());
    }

    private void setEnquiryFilter() {
        mEnquiryFilter = new EnquiryFilterDataProvider.EnquiryCurrentFilter();
        mEnquiryFilter.setRowIds(rowIds);

        filterBundle = new Bundle();
        filterBundle.putParcelable("filter", mEnquiryFilter);

        loadFragment(new EnquiryFragment());
    }

    private void setContactFilter() {
        mContactFilter = new ContactDataProvider.ContactFilterProvider();
        mContactFilter.setRowIds(rowIds);

        filterBundle = new Bundle();
        filterBundle.putParcelable("filter", mContactFilter);

        loadFragment(new ContactFragment());
    }

    /**
     * The cast to FilterHandler means every fragment passed in must implement that interface, or a
     * ClassCastException is thrown here.
     */
    private void loadFragment(BaseFragment fragment) {
        baseFragment = fragment;
        baseFragment.setArguments(filterBundle);
        // Registering the fragment makes it the one onBackPressed asks first.
        setSelectedFragment(baseFragment);
        filterHandler = (FilterHandler) baseFragment;

        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.content_frame, baseFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Utils.isNotEmpty(fm) && Utils.isNotEmpty(fm.getFragments())) {
            fm.getFragments().remove(baseFragment);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Utils.isNotEmpty(fm) && Utils.isNotEmpty(fm.getFragments())) {
            fm.getFragments().remove(baseFragment);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to handle back. Only when none is set, or it returns
        // false, does the default back behaviour of the activity run.
        if (selectedFragment == null || !selectedFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void setSelectedFragment(BaseFragment backHandledFragment) {
        this.selectedFragment = backHandledFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored unless the screen answered RESULT_OK with data and a fragment has
        // been loaded to receive the filter.
        if (resultCode == RESULT_OK && data != null && filterHandler != null) {
            // Each module accepts only its own filter type under its own FILTER_KEY, so an extra
            // meant for another module is ignored.
            if (isPropertyModule() && data.getParcelableExtra(PropertyFilterDataProvider.FILTER_KEY) != null) {
                this.mPropertyFilter = (PropertyFilterDataProvider.PropertyListCurrentFilter) data.getParcelableExtra(PropertyFilterDataProvider.FILTER_KEY);
                this.filterHandler.applyFilter(this.mPropertyFilter);
            } else if (isEnquiryModule() && data.getParcelableExtra(EnquiryFilterDataProvider.FILTER_KEY) != null) {
                this.mEnquiryFilter = (EnquiryFilterDataProvider.EnquiryCurrentFilter) data.getParcelableExtra(EnquiryFilterDataProvider.FILTER_KEY);
                this.filterHandler.applyFilter(this.mEnquiryFilter);
            } else if (isContactModule() && data.getParcelableExtra(ContactDataProvider.FILTER_KEY) != null) {
                this.mContactFilter = (ContactDataProvider.ContactFilterProvider) data.getParcelableExtra(ContactDataProvider.FILTER_KEY);
                this.filterHandler.applyFilter(this.mContactFilter);
            }
        }
    }

    /**
     * Implemented by the list fragments this activity hosts, so it can pass them a filter
     * returned from a filter screen.
     */
    public interface FilterHandler {
        void applyFilter(PropertyFilterDataProvider.PropertyListCurrentFilter filter);

        void applyFilter(ContactDataProvider.ContactFilterProvider filter);

        void applyFilter(EnquiryFilterDataProvider.EnquiryCurrentFilter filter);

        boolean onBackPressed();
    }
}
