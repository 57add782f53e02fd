/*
 * Lets the user pick one or more areas from the local Area table, optionally limited to one city,
 * and returns them to the caller. onCreate wires the views and calls loadFromParceble, which
 * builds a query, fills the shared listMainArea through fetchMainArea and merges back any areas
 * passed in as earlier picks, with checked ones first. Typing filters the adapter. With the
 * distance box ticked, tapping an area runs getNearbyAreasByDistance, which checks every listed
 * area within the spinner's distance. Done gathers the checked areas, and finishActivity hands
 * back their names and objects with result code 1.
 */
package com.rr.consultants.enquiry;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.model.Area;
import com.rr.consultants.utils.GetLocation;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class SearchAreaActivity extends BaseActivity implements AreaListAdapter.AreaSelection {
    private static final String SCREEN_NAME = "Search Area";
    private ListView mCityAreaListView;
    private Button mDone;
    /**
     * listMainArea backs every adapter built here; fetchMainArea replaces it, and the merges in
     * loadFromParceble and onPostExecute rebuild it in place.
     */
    private List<Area> listMainArea, listSelectedMainArea;
    private AreaListAdapter mLocationListAdapter;
    /**
     * LOAD_TEN_AREA holds the SQL last built by loadFromParceble and is reused by its catch block;
     * strCityId comes from the CITY_ID_SEL extra.
     */
    private String LOAD_TEN_AREA, strCityId;
    private SearchView searchView;

    /**
     * Drops duplicate areas during merges, matching them by Area's equals and hashCode; it is
     * never cleared, so it keeps every area merged so far and each later merge puts all of them
     * back into listMainArea.
     */
    private HashSet hs = new HashSet();
    private ArrayAdapter adapterAreaInKms;
    private Spinner sp_area_in_kms;
    private CheckBox checkBoxAreaInKms;
    private ArrayList<String> arrKms, arrKmsValue;
    /**
     * Radius for the nearby search; it stays 0 until the spinner reports a selection.
     */
    private int searchWithinKms = 0;
    private TextView txtvwLabelKms;

    private GetLocation mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_area);
        getSupportActionBar().setTitle("" + getString(R.string.enquiry_select_area));

        mLocation = new GetLocation(this);

        mCityAreaListView = (ListView) findViewById(R.id.lv_locality);

        checkBoxAreaInKms = (CheckBox) findViewById(R.id.checkBoxAreaInKms);

        txtvwLabelKms = (TextView) findViewById(R.id.txtvwLabelKms);
        txtvwLabelKms.setTypeface(mFUbantu_R);

        // The two arrays are parallel: the spinner shows arrKms, and the same position in
        // arrKmsValue gives the number used for the search.
        arrKms = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.arrForKms)));
        arrKmsValue = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrForKmsValue)));
        sp_area_in_kms = (Spinner) findViewById(R.id.sp_area_in_kms);
        adapterAreaInKms = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, arrKms);
        sp_area_in_kms.setAdapter(adapterAreaInKms);
        sp_area_in_kms.setSelection(0);
        sp_area_in_kms.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Integer.parseInt throws if the value string at this position is not a whole
                // number.
                searchWithinKms = Integer.parseInt(arrKmsValue.get(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mDone = (Button) findViewById(R.id.btn_done);
        mDone.setTypeface(mFUbantu_R);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listSelectedMainArea = new ArrayList<Area>();
                final ArrayList<String> areaName = new ArrayList<String>();
                // The checked flag is read from listMainArea at index i while the item is taken
                // from the adapter's list at that index, so the two lists are expected to hold the
                // same order.
                List<Area> la = mLocationListAdapter.getmListTemp();
                for (int i = 0; i < la.size(); i++) {
                    if (listMainArea.get(i).isChecked()) {
                        listSelectedMainArea.add(la.get(i));
                        areaName.add(la.get(i).getName());
                    }
                }
                // With nothing checked the screen stays open and only a toast is shown.
                if (listSelectedMainArea.size() > 0)
                    finishActivity(areaName, listSelectedMainArea);
                else
                    Toast.makeText(SearchAreaActivity.this, "Please select atleast one area", Toast.LENGTH_SHORT).show();
            }
        });

        checkBoxAreaInKms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unticking the distance box clears every check mark, including ones set by hand,
                // not only those added by the nearby search.
                if (!isChecked) {
                    for (int i = 0; i < listMainArea.size(); i++) {
                        listMainArea.get(i).setChecked(false);
                    }
                    mLocationListAdapter.notifyDataSetChanged();
                }
            }
        });

        // Runs after the list view is found, because it sets the adapter on mCityAreaListView.
        loadFromParceble();

        Utils.FirebaseAnalytics(SCREEN_NAME, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces the stored intent; the extras are read in loadFromParceble, which runs
        // from onCreate, so a new intent does not reload the list.
        setIntent(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.rr.consultants.R.menu.detail_menu, menu);

        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new android.support.v7.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // One or two characters leave the list as it is; from three characters the adapter
                // filters, and clearing the box rebuilds the adapter on the full listMainArea.
                if (s.length() > 2) {
                    mLocationListAdapter.getFilter().filter(s);
                    mLocationListAdapter.notifyDataSetChanged();
                } else if (s.length() == 0) {
                    mLocationListAdapter = new AreaListAdapter(SearchAreaActivity.this, listMainArea, mFUbantu_R, SearchAreaActivity.this);
                    mCityAreaListView.setAdapter(mLocationListAdapter);
                    mLocationListAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    private void loadFromParceble() {
        // Load from parceble
        try {
            // Earlier picks from the caller, or null when the extra is absent.
            listSelectedMainArea = getIntent().getParcelableArrayListExtra("area");

            strCityId = getIntent().getStringExtra("CITY_ID_SEL");

            // sqlEscapeString wraps the id in quotes, so the city filter compares it as a SQL
            // string literal.
            if (strCityId != null && strCityId.length() > 0) {
                // main query

                LOAD_TEN_AREA = "select a.latitude,a.longitude,a.name, a.cityName, a.id, a.city_id from Area a where a.city_id="+DatabaseUtils.sqlEscapeString(strCityId)+" order by a.name ASC";
            }
            else
            {
                LOAD_TEN_AREA = "select a.latitude,a.longitude,a.name, a.cityName, a.id, a.city_id from Area a order by a.name ASC";
            }

            // With earlier picks, the query keeps any city filter and also excludes those rows. For
            // ids 5 and 9 it appends "(a.ROW_ID != '5' and a.ROW_ID != '9' )". The picks are then
            // added back below with their own checked state.
            if(listSelectedMainArea != null && listSelectedMainArea.size() >0){
                StringBuilder nostIn;
                // The query is rebuilt from scratch: with a city it ends in the city filter plus "
                // and ", without one it ends right after "where ", so the bracketed exclusions
                // built below complete the clause.
                LOAD_TEN_AREA = "select a.latitude,a.longitude,a.name, a.cityName, a.id, a.city_id from Area a where "
                        + ((strCityId != null && strCityId.length() > 0) ? "a.city_id=" + DatabaseUtils.sqlEscapeString(strCityId) + " and " : "");
                nostIn = new StringBuilder();
                for (int i = 0; i < listSelectedMainArea.size(); i++) {
                    Area area = listSelectedMainArea.get(i);
                    String areaId = area.getId();
                    if (i == 0) {
                        nostIn.append("(");
                    }
                    nostIn.append("a.ROW_ID != " + DatabaseUtils.sqlEscapeString(String.valueOf(areaId)));
                    if (i < listSelectedMainArea.size() - 1) {
                        nostIn.append(" and ");
                    }

                    if (i == listSelectedMainArea.size() - 1) {
                        nostIn.append(" )");
                    }
                }
                LOAD_TEN_AREA = LOAD_TEN_AREA + nostIn;
                // fetchMainArea sets listMainArea to the rows not already picked, and the picks,
                // keeping their own checked state, are appended next.
                fetchMainArea(LOAD_TEN_AREA);
                listMainArea.addAll(listSelectedMainArea);

                // Passing through hs drops duplicates but scrambles the order; the list is then
                // sorted by name and again by checked state, and because Collections.sort is
                // stable, names stay in order within each group. For example b (checked), a, c
                // (checked) becomes a, b, c and then b, c, a.
                hs.addAll(listMainArea);
                listMainArea.clear();
                listMainArea.addAll(hs);
                // Sort elements alphabetically
                Collections.sort(listMainArea, sortAlphabetically);
                // Move selected elements to top
                Collections.sort(listMainArea, makeSelectedFirst);

                mLocationListAdapter = new AreaListAdapter(this, listMainArea, mFUbantu_R, this);
                mCityAreaListView.setAdapter(mLocationListAdapter);
            }else{
                fetchMainArea(LOAD_TEN_AREA);
                mLocationListAdapter = new AreaListAdapter(this, listMainArea, mFUbantu_R, this);
                mCityAreaListView.setAdapter(mLocationListAdapter);
            }

        } catch (Exception e) {
            e.printStackTrace();

            // Any exception lands here, and the list is fetched again with whatever query
            // LOAD_TEN_AREA held at that moment, without the earlier picks merged in.
            fetchMainArea(LOAD_TEN_AREA);
            mLocationListAdapter = new AreaListAdapter(this, listMainArea, mFUbantu_R, this);
            mCityAreaListView.setAdapter(mLocationListAdapter);
        }
    }

    // Fetch All Areas From Database
    private List<Area> fetchMainArea(String mQuery) {
        // Runs the query on the calling thread and stores the rows in listMainArea; callers read
        // that field rather than the return value.
        IDao<Area> empDao = new DatabaseDao<>(Area.class, getApplicationContext());
        Parameters params = new Parameters(mQuery, "area");
        listMainArea = empDao.select(params, null);

        if (listMainArea != null)
            System.out.println("listMainArea" + listMainArea.size());
        return listMainArea;
    }

    private void finishActivity(ArrayList<String> areaName, List<Area> listMainArea) {
        Intent data = new Intent();
        data.putStringArrayListExtra("area", areaName);
        // The cast holds because onClick always passes an ArrayList.
        data.putParcelableArrayListExtra("selected", (ArrayList) listMainArea);
        setResult(1, data);
        finish();
    }

    @Override
    public void onAreaSelected(Area areaSelected) {
        // Taps start a nearby search only while the distance box is ticked; the progress dialog
        // opened here is dismissed in onPostExecute.
        if (checkBoxAreaInKms.isChecked()) {
            ((RRCApplication) getApplication()).show(this, getString(getApplicationInfo().labelRes), "", false);
            new getNearbyAreasByDistance().execute(areaSelected);

        }
    }

    // Comparator for rearranging selected
    public Comparator<Area> makeSelectedFirst = new Comparator<Area>() {
        @Override
        public int compare(Area s1, Area s2) {
            boolean a = s1.isChecked();
            boolean b = s2.isChecked();
            // Orders checked areas before unchecked ones and treats two areas in the same state as
            // equal, so a stable sort keeps their earlier order.
            int result;
            if (a && b) {
                result = 0;
            } else if (!a && !b) {
               /* Quick hack, just return zero. */
                result = 0;
            } else if (a && !b) {
               /* s1 must be earlier. */
                result = -1;
            } else {
            /* s1 must be later.  */
                result = 1;
            }
            return result;
        }
    };

    // Comparator for Sorting alphabetically
    public Comparator<Area> sortAlphabetically = new Comparator<Area>() {
        @Override
        public int compare(Area s1, Area s2) {
            // Case is ignored, so "ab" and "AB" tie.
            return s1.getName().compareToIgnoreCase(s2.getName());
        }
    };

    /**
     * Finds the areas near a tapped one off the main thread, then marks them checked in the list.
     */
    class getNearbyAreasByDistance extends AsyncTask<Area, Void, ArrayList<Area>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Area> doInBackground(Area... params) {
            Area area = params[0];
            // Latitude and longitude are stored as strings and parsed here; the search runs over
            // listMainArea using the radius from the spinner.
            return mLocation.getNearbyLocationWithInKms(Double.parseDouble(area.getLatitude()), Double.parseDouble(area.getLongitude()), listMainArea, searchWithinKms);
        }

        @Override
        protected void onPostExecute(ArrayList<Area> areas) {
            super.onPostExecute(areas);
            for(int i=0; i<areas.size(); i++){
                // Each returned area is marked checked before the merge, so makeSelectedFirst
                // moves it to the top.
                areas.get(i).setChecked(true);
            }
            listMainArea.addAll(areas);
            hs.addAll(listMainArea);
            listMainArea.clear();
            listMainArea.addAll(hs);
            // Sort elements alphabetically
            Collections.sort(listMainArea, sortAlphabetically);
            // Move selected elements to top
            Collections.sort(listMainArea, makeSelectedFirst);
            // The adapter is rebuilt on the merged list, and the dialog opened in onAreaSelected
            // is closed.
            mLocationListAdapter = new AreaListAdapter(SearchAreaActivity.this, listMainArea, mFUbantu_R, SearchAreaActivity.this);
            mCityAreaListView.setAdapter(mLocationListAdapter);
            ((RRCApplication) getApplication()).dismiss();

        }
    }
}
