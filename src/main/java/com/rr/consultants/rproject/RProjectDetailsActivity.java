/*
 * Hosts a project's detail screen as a tabbed ViewPager, taking the project, its list position and
 * the total count from the launching intent. onCreate first reads the intent, then checks two
 * permission modules, and only after that builds the fragment list, so the permission flags decide
 * whether the configuration and contact tabs exist. Child fragments read the project through
 * getProjectItemData and can reach the fading action-bar helper through its getter. Tabs are bound
 * to the pager last, once the adapter is in place.
 */
package com.rr.consultants.rproject;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.model.AclModuleValue;
import com.rr.consultants.model.RProject_QR;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;
import com.rr.consultants.transparent.actionbar.FadingActionBarHelper;
import com.rr.consultants.utils.PagerSlidingTabStrip;
import com.rr.consultants.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class RProjectDetailsActivity extends BaseActivity {

    private PagerSlidingTabStrip tabs;
    ViewPager viewPager;

    private FadingActionBarHelper mFadingActionBarHelper;
    private List<Fragment> fragments;
    private FragmentManager fm;

    // Buttons
    Button mCallButton;

    // Project data
    private RProject_QR mProjectdata;

    /**
     * Both values come from the intent extras and stay 0 if reading the extras fails.
     */
    private int selected_position;
    private int total_count;

    RProjectDetailTabAdapter mDetailsViewPagerAdapter;

    /**
     * Reused by both permission checks, so after onCreate it holds only the entries of the module
     * checked last.
     */
    private Map<String, String> permission = null;
    /**
     * Both flags default to true, so a tab is hidden only when its module has a "retrieve" action
     * whose value is exactly "no".
     */
    private boolean isRetriveConfig = true;
    private boolean isRetriveContact = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rproject_details);

        // Get Fragment Manager
        fm = getSupportFragmentManager();

        // Must run first so the project is set before any fragment is attached and asks for it.
        loadData();

        // Both permission checks must finish before loadFragments and the tab adapter, which read
        // the flags.
        getRProjectConfigPermission();
        getRProjectContactPermission();

        // Fragment List to be supplied to the Tab View Pager Adapter
        fragments = new Vector<Fragment>();

        // Initialize Tabs
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        loadFragments();

        getSupportActionBar().setTitle(getString(R.string.projects_details_title) + "");

        // Add Fragments to Fragement Adapter
        mDetailsViewPagerAdapter = new RProjectDetailTabAdapter(getSupportFragmentManager(), fragments, isRetriveConfig, isRetriveContact);

        // Set Adapter to viewPager
        viewPager.setAdapter(mDetailsViewPagerAdapter);

        getSupportActionBar().setElevation(0); // disable shadow

        // Initialize Call Button
        mCallButton = (Button) findViewById(R.id.btn_call);

        // The button label is fixed in code rather than taken from a string resource.
        mCallButton.setText("Call Developer");

        // Every callback is empty, so page changes trigger no extra work here.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mFadingActionBarHelper = new FadingActionBarHelper(getSupportActionBar(), getResources().getDrawable(R.drawable.actionbar_bg));

        // Bound after setAdapter so the strip can read the pager's pages and titles.
        tabs.setViewPager(viewPager);
    }

    /**
     * Tab order is info, map, then configuration and contact if allowed, giving two to four pages;
     * the same flags are passed to the tab adapter so its pages match this list.
     */
    private void loadFragments() {
        fragments.add(Fragment.instantiate(this, RProjectInfoFragment.class.getName()));
        fragments.add(Fragment.instantiate(this, RProjectDetailsMapFragment.class.getName()));
        if (isRetriveConfig)
            fragments.add(Fragment.instantiate(this, RProjectDetailsConfigFragment.class.getName()));
        if (isRetriveContact)
            fragments.add(Fragment.instantiate(this, RProjectDetailsContactFragment.class.getName()));
    }

    public FadingActionBarHelper getFadingActionBarHelper() {

        return mFadingActionBarHelper;
    }

    /**
     * Any failure, such as missing extras, is only printed, leaving the project null and both
     * counters 0.
     */
    private void loadData() {
        try {
            Bundle bundleObject = getIntent().getExtras();
            selected_position = bundleObject.getInt(PropertyDataProvider._CURRENT_POS);
            total_count = bundleObject.getInt(PropertyDataProvider._TOTAL_COUNT);

            mProjectdata = (RProject_QR) getIntent().getParcelableExtra(PropertyDataProvider.DETAIL_KEY);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public RProject_QR getProjectItemData() {

        return mProjectdata;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_rproject_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds an action-name to action-value map for the "propertyConfigMaster" module, skipping
     * entries with an empty name or value; a repeated name keeps its last value. Only the
     * "retrieve" entry changes the flag: "yes" sets it, "no" clears it, and any other value or no
     * such entry leaves the default.
     */
    private void getRProjectConfigPermission() {
        List<AclModuleValue> permissions = Utils.getModulePermissions(this, "propertyConfigMaster");
        if (Utils.isNotEmpty(permissions)) {
            permission = new HashMap<>();
            for (int i = 0; i < permissions.size(); i++) {
                if (Utils.isNotEmpty(permissions.get(i).getActionName()) && Utils.isNotEmpty(permissions.get(i).getActionValue())) {
                    permission.put(permissions.get(i).getActionName(), permissions.get(i).getActionValue());
                }
            }
            for (Map.Entry<String, String> e : permission.entrySet()) {
                if (e.getKey().equals("retrieve") && e.getValue().equals("yes")) {
                    isRetriveConfig = true;
                } else if (e.getKey().equals("retrieve") && e.getValue().equals("no")) {
                    isRetriveConfig = false;
                }
            }
        }
    }

    /**
     * Same steps as the configuration check but for the "rprojectBuilderMaster" module, setting
     * the contact tab flag and replacing the shared permission map.
     */
    private void getRProjectContactPermission() {
        List<AclModuleValue> permissions = Utils.getModulePermissions(this, "rprojectBuilderMaster");
        if (Utils.isNotEmpty(permissions)) {
            permission = new HashMap<>();
            for (int i = 0; i < permissions.size(); i++) {
                if (Utils.isNotEmpty(permissions.get(i).getActionName()) && Utils.isNotEmpty(permissions.get(i).getActionValue())) {
                    permission.put(permissions.get(i).getActionName(), permissions.get(i).getActionValue());
                }
            }
            for (Map.Entry<String, String> e : permission.entrySet()) {
                if (e.getKey().equals("retrieve") && e.getValue().equals("yes")) {
                    isRetriveContact = true;
                } else if (e.getKey().equals("retrieve") && e.getValue().equals("no")) {
                    isRetriveContact = false;
                }
            }
        }
    }
}
