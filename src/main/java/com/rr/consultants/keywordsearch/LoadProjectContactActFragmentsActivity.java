/*
 * Hosts one list fragment for a keyword search result in the project, activity list or contact
 * modules. onCreate reads the KeywordSearch extra, takes its module key and row ids, and builds
 * that module's filter holding those ids. The filter goes as the "filter" argument to a new
 * ProjectListFragment, ActivityListFragment or ContactFragment added to content_frame. The
 * fragment becomes the back handler and, for project and activity lists, the FilterHandler that
 * receives refined filters coming back through onActivityResult.
 */
package com.rr.consultants.keywordsearch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rr.consultants.R;
import com.rr.consultants.activity.ActivityListFragment;
import com.rr.consultants.activity.dataprovider.ActivityFilterDataProvider;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.contact.ContactDataProvider;
import com.rr.consultants.contact.ContactFragment;
import com.rr.consultants.model.KeywordSearch;
import com.rr.consultants.project.ProjectFilterDataProvider;
import com.rr.consultants.project.ProjectListFragment;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;

public class LoadProjectContactActFragmentsActivity extends BaseActivity implements BaseFragment.BackHandlerInterface {

    private String selectedModule = null;
    private ArrayList<String> rowIds = null;
    private Bundle filterBundle = null;
    ProjectFilterDataProvider.ProjectListCurrentFilter mProjectFilter;
    ActivityFilterDataProvider.ActivityListCurrentFilter mActivityFilter;
    ContactDataProvider.ContactFilterProvider mContactFilter;
    FilterHandler filterHandler;
    private BaseFragment baseFragment;
    private FragmentManager fm;
    private BaseFragment selectedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_project_contact_act_fragments);
        KeywordSearch keywordSearch = (KeywordSearch) getIntent().getParcelableExtra("KEYWORD_SEARCH_KEY");
        // The loop keeps the last key and its ids; maps built by the search screen hold one entry.
        for( String keys : keywordSearch.getModuleWiseFieldMap().keySet() ) {
            this.selectedModule = keys;
            this.rowIds = (ArrayList) keywordSearch.getModuleWiseFieldMap().get(keys);
        }
        fm = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragment itself, so it is only
        // rewired as back and filter handler; adding a new one would stack a second fragment. The
        // filter fields stay null on this path.
        if( savedInstanceState != null && fm.findFragmentById(R.id.content_frame) instanceof BaseFragment ) {
            baseFragment = (BaseFragment) fm.findFragmentById(R.id.content_frame);
            setSelectedFragment(baseFragment);
            if( baseFragment instanceof FilterHandler ) {
                filterHandler = (FilterHandler) baseFragment;
            }
            return;
        }
        // A module key outside these three adds no fragment.
        if( this.selectedModule.equalsIgnoreCase("project")){
            setProjectFilter();
        } else if( selectedModule.equalsIgnoreCase("client") || selectedModule.equalsIgnoreCase("broker") || selectedModule.equalsIgnoreCase("builder") ) {
            setContactFilter();
        }else if(this.selectedModule.equalsIgnoreCase("activitylist")){
            setActivityFilter();
        }
    }

    private void setActivityFilter() {

        mActivityFilter = new ActivityFilterDataProvider.ActivityListCurrentFilter();

        // Set Row Ids
        mActivityFilter.setRowIds(rowIds);
        filterBundle  = new Bundle();
        filterBundle.putParcelable("filter", mActivityFilter);

        baseFragment = new ActivityListFragment();
        baseFragment.setArguments(filterBundle);
        setSelectedFragment(baseFragment);
        // The cast requires ActivityListFragment to implement FilterHandler; the same holds for
        // ProjectListFragment below.
        filterHandler = (FilterHandler) baseFragment;

        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // add is used because on a fresh start the container is empty.
        fragmentTransaction.add(R.id.content_frame,baseFragment);
        fragmentTransaction.commit();
    }

    private void setProjectFilter() {

        mProjectFilter = new ProjectFilterDataProvider.ProjectListCurrentFilter();
        mProjectFilter.setRowIds(rowIds);

        filterBundle  = new Bundle();
        filterBundle.putParcelable("filter", mProjectFilter);

        baseFragment = new ProjectListFragment();
        baseFragment.setArguments(filterBundle);
        setSelectedFragment(baseFragment);
        filterHandler = (FilterHandler) baseFragment;

        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.content_frame,baseFragment);
        fragmentTransaction.commit();
    }

    private void setContactFilter() {

        mContactFilter = new ContactDataProvider.ContactFilterProvider();
        mContactFilter.setRowIds(rowIds);

        filterBundle  = new Bundle();
        filterBundle.putParcelable("filter", mContactFilter);

        baseFragment = new ContactFragment();
        baseFragment.setArguments(filterBundle);
        // The contact fragment is not registered as FilterHandler, and onActivityResult has no
        // contact branch.
        setSelectedFragment(baseFragment);

        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.content_frame,baseFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the fragment reference when the manager still lists fragments.
        if( Utils.isNotEmpty(fm) && Utils.isNotEmpty(fm.getFragments())) {
            baseFragment = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The current fragment gets first chance at back; returning true consumes it, otherwise
        // the activity closes.
        if( selectedFragment == null || !selectedFragment.onBackPressed()) {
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
        // Only RESULT_OK with data is handled; the module decides which filter type is read under
        // its provider's FILTER_KEY, replacing the stored filter and passing it to the fragment.
        if( resultCode == RESULT_OK ) {
            if (data != null) {
                if(this.selectedModule.equalsIgnoreCase("project")) {
                    this.mProjectFilter = (ProjectFilterDataProvider.ProjectListCurrentFilter) data.getParcelableExtra(ProjectFilterDataProvider.FILTER_KEY);
                    this.filterHandler.applyFilter(this.mProjectFilter);
                } else if( this.selectedModule.equalsIgnoreCase("activitylist") ){
                    this.mActivityFilter = (ActivityFilterDataProvider.ActivityListCurrentFilter) data.getParcelableExtra(ActivityFilterDataProvider.FILTER_KEY);
                    this.filterHandler.applyFilter(this.mActivityFilter);
                }
            }
        }
    }

    /**
     * One overload per filterable list type, so the host can pass either filter without casting.
     */
    public interface FilterHandler {
        void applyFilter(ProjectFilterDataProvider.ProjectListCurrentFilter filter);
        void applyFilter(ActivityFilterDataProvider.ActivityListCurrentFilter filter);
    }

}
