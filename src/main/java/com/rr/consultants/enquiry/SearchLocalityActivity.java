/*
 * Lets the user pick localities from the local Locality table and returns them to the caller.
 * onCreate wires the Done button, then loadFromParceble reads earlier picks from the "locations"
 * extra. getLocalities queries every named locality except those picks, merges the picks back and
 * shows the list with checked ones first. Typing three or more characters filters the adapter.
 * Done returns the checked localities' names and objects with result code 2, or simply closes when
 * nothing was loaded.
 */
package com.rr.consultants.enquiry;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.model.Locality;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class SearchLocalityActivity extends BaseActivity {

    private static final String SCREEN_NAME = "Search_Locality";
    public ListView mCityAreaListView;
    private Button mDone;
    private SearchView searchView;
    /**
     * listMainLocations backs the adapter; listSelectedMainLocations first holds the caller's
     * earlier picks and later the picks being returned.
     */
    private List<Locality> listMainLocations, listSelectedMainLocations;
    private LocationListAdapter mLocationListAdapter;
    /**
     * Drops duplicate localities during the merge, matching them by Locality's equals and
     * hashCode; it is never cleared.
     */
    private HashSet hs = new HashSet();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_area);
        getSupportActionBar().setTitle("" + getString(R.string.enquiry_select_locality));


        mCityAreaListView = (ListView) findViewById(R.id.lv_locality);

        mDone = (Button) findViewById(R.id.btn_done);
        mDone.setTypeface(mFUbantu_R);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listSelectedMainLocations = new ArrayList<Locality>();
                ArrayList<String> locationName = new ArrayList<String>();
                // The adapter stays null when getLocalities found nothing, so Done then closes the
                // screen without setting a result.
                if(mLocationListAdapter!=null) {
                    List<Locality> ll = mLocationListAdapter.getmListTemp();
                    // Reads the checked flag from listMainLocations and takes the item at the same
                    // index from the adapter's list, so both are expected to hold the same order.
                    for (int i = 0; i < listMainLocations.size(); i++) {
                        if (listMainLocations.get(i).isChecked()) {
                            listSelectedMainLocations.add(ll.get(i));
                            locationName.add(ll.get(i).getName());
                        }
                    }
                    if (listSelectedMainLocations.size() > 0)
                        finishActivity(locationName, listSelectedMainLocations);
                    else
                        Toast.makeText(SearchLocalityActivity.this, "Please select atleast one locality", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    finish();
                }
            }
        });

        loadFromParceble();

        Utils.FirebaseAnalytics(SCREEN_NAME, this);
    }

    private void loadFromParceble() {
        // Null when the caller passed no earlier picks, which getLocalities handles differently
        // from an empty list.
        listSelectedMainLocations = getIntent().getParcelableArrayListExtra("locations");
        getLocalities();
    }

    void getLocalities() {
        ((RRCApplication) getApplication()).show(this, getString(getApplicationInfo().labelRes), "Loading locations please wait ...");
        IDao<Locality> localityDao = new DatabaseDao<>(Locality.class, getApplicationContext());
        StringBuilder query = new StringBuilder();
        // Without the earlier-picks extra, the query selects every locality with a non-empty name.
        if (listSelectedMainLocations == null) {
            query.append("select l.name , l.ROW_ID, l.id " +
                    "from Locality l " +
                    "where l.name is not null and l.name != ''");
        } else {
            // The trailing " and " is either joined to the exclusion group or trimmed below.
            query.append("select l.name , l.ROW_ID, l.id " +
                    "from Locality l " +
                    "where l.name is not null and l.name != '' and ");

            if (listSelectedMainLocations != null && listSelectedMainLocations.size() > 0) {
                for (int count = 0; count < listSelectedMainLocations.size(); count++) {
                    if (count != 0)
                        query.append("and ");
                    if (count == 0)
                        query.append("(");
                    // Each id is quoted by sqlEscapeString. For ids 4 and 7 the loop yields
                    // "(l.ROW_ID !='4' and l.ROW_ID !='7' ) and ", and the trailing "and " is cut
                    // after the loop.
                    query.append("l.ROW_ID !=" + DatabaseUtils.sqlEscapeString(String.valueOf(listSelectedMainLocations.get(count).getId())) + " ");
                    if (count == listSelectedMainLocations.size() - 1)
                        query.append(") and ");
                }

                String temp = query.toString();
                if (temp.endsWith("where ")) {
                    temp = query.substring(0, temp.length() - 6);
                } else if (temp.endsWith("and ")) {
                    temp = query.substring(0, temp.length() - 4);
                }
                query = new StringBuilder(temp);
            } else if (query.toString().endsWith("and ")) {
                query.setLength(query.length() - 4);
            }
        }

        Parameters params = new Parameters(query.toString(), "locality", "-1", "0", "", "", "", "");
        List<Locality> localities = localityDao.select(params, null);

        // The screen reports no localities only when the query returned nothing and there are no
        // earlier picks; listMainLocations and the adapter then stay unset.
        if (!Utils.isNotEmpty(localities) && !Utils.isNotEmpty(listSelectedMainLocations)) {
            Toast.makeText(this, "No localities found.", Toast.LENGTH_SHORT).show();
            ((RRCApplication) getApplication()).dismiss();
        } else {
            ((RRCApplication) getApplication()).dismiss();
            // The query's own result list becomes the backing list, and earlier picks are appended
            // to it.
            listMainLocations = localities;

            if (listSelectedMainLocations != null) {
                listMainLocations.addAll(listSelectedMainLocations);

                // Going through hs drops duplicates but loses order; the name sort and then the
                // stable checked-first sort restore it, keeping names in order inside each group.
                hs.addAll(listMainLocations);
                listMainLocations.clear();
                listMainLocations.addAll(hs);
                // Sort elements alphabetically
                Collections.sort(listMainLocations, sortAlphabetically);
                // Move selected elements to top
                Collections.sort(listMainLocations, makeSelectedFirst);

                mLocationListAdapter = new LocationListAdapter(this, listMainLocations, mFUbantu_R);
                mCityAreaListView.setAdapter(mLocationListAdapter);
            } else {
                mLocationListAdapter = new LocationListAdapter(this, listMainLocations, mFUbantu_R);
                mCityAreaListView.setAdapter(mLocationListAdapter);
            }
        }
    }

    private Activity getActivity() {
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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
                // Filtering needs a loaded list; with none, queries of three or more characters
                // only show a toast. One or two characters change nothing.
                if (listMainLocations != null && listMainLocations.size() > 0) {
                    if (s.length() > 2)
                    {
                        mLocationListAdapter.getFilter().filter(s);
                    }
                    else if (s.length() == 0) {
                        mLocationListAdapter = new LocationListAdapter(SearchLocalityActivity.this, listMainLocations, mFUbantu_R);
                        mCityAreaListView.setAdapter(mLocationListAdapter);
                    }
                }
                else if(s.length() > 2)
                {
                    Toast.makeText(SearchLocalityActivity.this, "No localities found.", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    private void finishActivity(ArrayList<String> areaName, List<Locality> listMainLocations) {
        Intent data = new Intent();
        data.putStringArrayListExtra("location", areaName);
        data.putParcelableArrayListExtra("selected", (ArrayList) listMainLocations);
        // Result code 2, with names under "location" and Locality objects under "selected".
        setResult(2, data);
        finish();
    }

    // Comparator for rearranging selected
    public Comparator<Locality> makeSelectedFirst = new Comparator<Locality>() {
        @Override
        public int compare(Locality s1, Locality s2) {
            boolean a = s1.isChecked();
            boolean b = s2.isChecked();
            // Checked localities sort before unchecked ones; equal states tie, so the stable sort
            // keeps their name order.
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
    public Comparator<Locality> sortAlphabetically = new Comparator<Locality>() {
        @Override
        public int compare(Locality s1, Locality s2) {
            // Compares names while ignoring case.
            return s1.getName().compareToIgnoreCase(s2.getName());
        }
    };
}
