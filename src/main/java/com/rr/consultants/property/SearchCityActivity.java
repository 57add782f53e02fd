/*
 * Shows the areas stored in the local database for one city as a checkable list, which can be
 * filtered from a search field in the action bar. onCreate builds the views, and loadFromParceble
 * then reads the city id and any areas chosen earlier from the starting intent, queries the Area
 * table and installs a CityListAdapter. The search listener later reuses that adapter and the
 * shared listMainArea field. The activity ends in one of two ways: Done returns the checked areas
 * with result code 1, and the current-location row returns the single area GetLocation picks for
 * the device's coordinates with result code 2.
 */
package com.rr.consultants.property;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.model.Area;
import com.rr.consultants.utils.GetLocation;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * Lets the user pick areas of a city, or the area nearest to the current
 * location, and returns the choice as the activity result.
 */
public class SearchCityActivity extends BaseActivity {

    private static final String SCREEN_NAME = "Search_Area";
    /**
     * Holds the rows of the most recent query. Every fetchMainArea call overwrites it, and
     * clearing the search text rebuilds the adapter from it.
     */
    List<Area> listMainArea;
    private TextView mSearchIcon;
    private String mCityName;
    private ListView mCityAreaListView;
    private LinearLayout mCurrentLocationLinearLayout;
    private Button mDone;
    private GetLocation mLocation;
    private String LOAD_NEARBY_PLACE;
    private double latitude;
    private double longitude;
    private String mId;
    private CityListAdapter mLocationListAdapter;
    private SearchView searchView;
    private String LOAD_TEN_AREA;
    private String LOAD_AREA_BY_QUERY;
    private String strCityId;
    private List<Area> listSelectedMainArea;
    private String savedcityName;
    /**
     * A raw set used in loadFromParceble to merge query rows with the areas chosen earlier. Which
     * entries count as duplicates depends on Area's equals and hashCode.
     */
    private HashSet hs = new HashSet();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_city);
        getSupportActionBar().setTitle("" + getString(R.string.filter_select_location));
        initiateView();
        Utils.FirebaseAnalytics(SCREEN_NAME, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see this newer intent, but the list is built only in onCreate, so
        // a new intent does not reload it.
        setIntent(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setFocusable(true);
        // Not iconified means the search field opens already expanded, ready for typing.
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String arg0) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String arg0) {
                // Only queries of three or more characters filter the list. One or two characters
                // leave it as it is, and an empty query builds a fresh adapter from listMainArea,
                // dropping any filter. The adapter used here is the one loadFromParceble set
                // during onCreate.
                if (arg0.length() > 2) {
                    mLocationListAdapter.getFilter().filter(arg0);
                    mLocationListAdapter.notifyDataSetChanged();
                } else if (arg0.length() == 0) {
                    mLocationListAdapter = new CityListAdapter(SearchCityActivity.this, listMainArea, mFUbantu_R);
                    mCityAreaListView.setAdapter(mLocationListAdapter);
                    mLocationListAdapter.notifyDataSetChanged();
                }
                // Returning false from both callbacks leaves the default handling to SearchView.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Runs mQuery as raw SQL through DatabaseDao, stores the rows in listMainArea and also returns
     * them. A null result is only guarded around the log line and is passed on to callers.
     */
    private List<Area> fetchMainArea(String mQuery) {
        IDao<Area> empDao = new DatabaseDao<Area>(Area.class, getApplicationContext());
        Parameters params = new Parameters(mQuery, "area");
        listMainArea = empDao.select(params, null);
        if (listMainArea != null)
            System.out.println("listMainArea" + listMainArea.size());
        return listMainArea;
    }

    private List<Area> fetchUnSelectedMainArea(String mQuery) {
        IDao<Area> empDao = new DatabaseDao<Area>(Area.class, getApplicationContext());
        Parameters params = new Parameters(mQuery, "area");
        listMainArea = empDao.select(params, null);
        if (listMainArea != null)
            System.out.println("listMainArea" + listMainArea.size());
        return listMainArea;
    }

    private void initiateView() {
        mSearchIcon = (TextView) findViewById(R.id.tv_current_location);
        mSearchIcon.setTypeface(mFontIconFontAwsome);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater.inflate(R.layout.empty_list_footer_item, null, false);
        mCityAreaListView = (ListView) findViewById(R.id.lv_city);

        // The footer is added before loadFromParceble sets the adapter; older Android versions of
        // ListView reject addFooterView once an adapter is set.
        mCityAreaListView.addFooterView(footerView);
        mDone = (Button) findViewById(R.id.btn_done);
        mDone.setTypeface(mFUbantu_R);
        mDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selection is rebuilt on every tap, so pressing Done again does not add areas
                // twice.
                listSelectedMainArea = new ArrayList<>();
                ArrayList<String> areaName = new ArrayList<>();
                // The checked state is read from the Area objects in the adapter's getmListTemp
                // list.
                List<Area> la = mLocationListAdapter.getmListTemp();
                for (int i = 0; i < la.size(); i++) {

                    if (la.get(i).isChecked()) {
                        listSelectedMainArea.add(la.get(i));
                        areaName.add(la.get(i).getName());
                    }
                }

                // At least one checked area is required. With none, a toast is shown and the
                // activity stays open.
                if (listSelectedMainArea.size() > 0) {
                    finishActivity(areaName, listSelectedMainArea);
                } else {
                    Toast.makeText(SearchCityActivity.this, "Please select atleast one area", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mCurrentLocationLinearLayout = (LinearLayout) findViewById(R.id.ll_location);
        mCurrentLocationLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCurrentLocation();
            }
        });
        // This runs last because it installs the adapter on mCityAreaListView, which must already
        // be looked up.
        loadFromParceble();
    }

    private void loadFromParceble() {
        try {
            // Both extras may be absent, and then they are null. A null area list takes the plain
            // query path below.
            listSelectedMainArea = getIntent().getParcelableArrayListExtra("area");
            strCityId = getIntent().getStringExtra("CITY_ID_SEL");
            String mArea = "select a.name, a.cityName, a.id, a.city_id from Area a where a.city_id=";

            if (strCityId != null && strCityId.length() > 0) {
                // quotes in the id are doubled so they stay inside the SQL literal
                LOAD_TEN_AREA = mArea + "'" + strCityId.replace("'", "''") + "'" + " order by a.name ASC";
            } else {
                // With no city id, every area in the table is listed by name.
                LOAD_TEN_AREA = "select a.name, a.cityName, a.id, a.city_id from Area a order by a.name ASC";
            }

            // When areas were chosen earlier, the query keeps the city limit and also excludes
            // their ids. For ids 7 and 9 it ends with "where (a.ROW_ID != '7' and a.ROW_ID != '9'
            // )". The chosen areas are then added back, so each appears once.
            if (listSelectedMainArea != null && listSelectedMainArea.size() > 0) {
                StringBuilder queryParams = new StringBuilder();
                // This query replaces the one above and has no ORDER BY; the sorts further down
                // restore the order.
                LOAD_TEN_AREA = "select a.name, a.cityName, a.id, a.city_id from Area a where ";
                if (strCityId != null && strCityId.length() > 0) {
                    // quotes in the id are doubled so they stay inside the SQL literal
                    LOAD_TEN_AREA = LOAD_TEN_AREA + "a.city_id='" + strCityId.replace("'", "''") + "' and ";
                }

                for (int i = 0; i < listSelectedMainArea.size(); i++) {
                    Area area = listSelectedMainArea.get(i);
                    String areaId = area.getId();
                    if (i == 0) {
                        queryParams.append("(");
                    }
                    // quotes in the id are doubled so they stay inside the SQL literal
                    queryParams.append("a.ROW_ID != '" + String.valueOf(areaId).replace("'", "''") + "'");

                    // Terms are joined with " and ", and a closing " )" follows the last one, so a
                    // single id 7 gives "(a.ROW_ID != '7' )".
                    if (i < listSelectedMainArea.size() - 1)
                        queryParams.append(" and ");

                    if (i == listSelectedMainArea.size() - 1)
                        queryParams.append(" )");
                }
                LOAD_TEN_AREA = LOAD_TEN_AREA + queryParams;

                fetchMainArea(LOAD_TEN_AREA);
                listMainArea.addAll(listSelectedMainArea);
                hs.addAll(listMainArea);
                listMainArea.clear();
                listMainArea.addAll(hs);
                // The HashSet loses order, so the list is sorted by name and then, because
                // Collections.sort is stable, by checked state. Checked areas come first, and each
                // group stays alphabetical.
                Collections.sort(listMainArea, sortAlphabetically);
                Collections.sort(listMainArea,makeSelectedFirst);
            } else {
                fetchMainArea(LOAD_TEN_AREA);
            }

            mLocationListAdapter = new CityListAdapter(this, listMainArea, mFUbantu_R);
            mCityAreaListView.setAdapter(mLocationListAdapter);

        } catch (Exception e) {
            // On any exception, the list falls back to running LOAD_TEN_AREA as it stood when the
            // failure happened and installs a fresh adapter.
            e.printStackTrace();
            fetchMainArea(LOAD_TEN_AREA);
            mLocationListAdapter = new CityListAdapter(this, listMainArea, mFUbantu_R);
            mCityAreaListView.setAdapter(mLocationListAdapter);
        }

    }

    private void getCurrentLocation() {
        // Only areas with both a latitude and a longitude are candidates for the nearby match.
        LOAD_NEARBY_PLACE = "select a.id, a.name, a.cityName, a.latitude, a.longitude from Area a where a.latitude not null and a.longitude not null order by a.name ASC";
        mLocation = new GetLocation(this);
        // The coordinates are read before canGetLocation is checked, so they are only used inside
        // that branch.
        latitude = mLocation.getLatitude();
        longitude = mLocation.getLongitude();

        if (mLocation.canGetLocation()) {
            // Both values must be nonzero. Zero means no fix yet, so the user is asked to wait and
            // tap again. The non-short-circuit & evaluates both sides but gives the same result as
            // &&.
            if ((latitude != 0) & (longitude != 0)) {
                Area area = mLocation.getNearbyLocation(latitude, longitude, fetchMainArea(LOAD_NEARBY_PLACE));
                if (Utils.isNotEmpty(area)) {
                    // The area's name is sent under the "cityName" extra.
                    finishActivity(area.getId(), area.getName());
                } else {
                    // When no area is matched, the result still uses code 2, with empty strings
                    // for both extras.
                    finishActivity("", "");
                }
            } else {
                // can't get latitude and longitude
                Toast.makeText(this, "Please wait for few seconds", Toast.LENGTH_LONG).show();
            }
        } else {
            // can't get location show gps setting dialogue
            // GPS or Network is not enable
            mLocation.showSettingsAlert();
        }
    }

    /**
     * Result code 1 tells the caller that a list came back: names under "area" and Area objects
     * under "selected", in the same order. The cast needs an ArrayList, which the Done handler
     * always passes.
     */
    private void finishActivity(ArrayList<String> areaName, List<Area> listMainArea) {
        Intent data = new Intent();
        data.putStringArrayListExtra("area", areaName);
        data.putParcelableArrayListExtra("selected", (ArrayList<? extends Parcelable>) listMainArea);
        setResult(1, data);
        finish();
    }

    /**
     * Result code 2 marks the single-area answer from the current-location path.
     */
    private void finishActivity(String areaId, String cityName) {
        Intent data = new Intent();
        data.putExtra("areaId", areaId);
        data.putExtra("cityName", cityName);
        setResult(2, data);
        finish();
    }

    /**
     * Compares names without regard to case. loadFromParceble applies it before makeSelectedFirst.
     */
    public Comparator<Area> sortAlphabetically = new Comparator<Area>() {

        @Override
        public int compare(Area s1, Area s2) {

            return s1.getName().compareToIgnoreCase(s2.getName());
        }
    };


    /**
     * Returns 0 when both areas have the same checked state, -1 when only s1 is checked, and 1
     * only when s2 alone is checked.
     */
    public Comparator<Area> makeSelectedFirst = new Comparator<Area>() {

        @Override
        public int compare(Area s1, Area s2) {

            // Applied after sortAlphabetically, this moves checked areas to the front while
            // keeping the name order within each group.
            boolean firstChecked = s1.isChecked();
            boolean secondChecked = s2.isChecked();
            int i = 1;
            if (firstChecked == secondChecked) {
                i = 0;
            }else if (!secondChecked){
                i = -1;
            }
            return i;
        }
    };
}
