/*
 * Shows the configuration properties of one project in a list, with a "no config" label visible
 * only when that list is empty. The project comes from the hosting ProjectDetailsActivity in
 * onAttach, which Android runs before onCreateView. onCreateView binds the views and starts a
 * remote select built by formQuery. The select matches properties whose project row ID equals the
 * project's and whose isConfig is 'Yes'. The response is stored in listProperty and then applied
 * to the label and a new ProjectConfigAdapter on the UI thread. fetchProjectConfig and
 * fetchInThread hold local-database variants of the same lookup, trying the project's numeric ID
 * first and its row ID second.
 */
package com.rr.consultants.projectdetails;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.utils.Utils;

import java.util.List;

public class ProjectDetailsConfigFragment extends BaseFragment {

    private ListView mConfig;
    /**
     * Set in onAttach; every query reads its ID or row ID, so it must be set before any fetch
     * starts.
     */
    private Project mProjectdata;
    private ProjectConfigAdapter mAdapter;
    private TextView mNoConfigTextView;
    /**
     * Written by the remote callback on its own thread and read later by the Runnable it posts, so
     * the two share this field rather than a local variable.
     */
    private List<Property> listProperty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.project_config, container, false);
        mConfig = (ListView)v.findViewById(R.id.lv_config);
        mNoConfigTextView = (TextView) v.findViewById(R.id.tv_no_config);
        // Runs after both views are bound, because the response handler writes to mConfig and
        // mNoConfigTextView.
        fetchConfigsOfProjects();
        return v;
    }


    /**
     * Queries the local property table by the project's ID, and queries again by row ID only when
     * the first result is empty and the row ID is non-empty. For example, zero rows for ID 7 and a
     * row ID "abc" leads to a second query for "abc".
     */
    private void fetchProjectConfig() {
        DatabaseDao<Property> propertyDBDao = new DatabaseDao<>(Property.class, getActivity().getApplicationContext());
        String query1 = "select * from property p where (p.project_id="+ mProjectdata.getId()+ ") & (propertyMode  != 'DELETE')";
        List<Property> listProperty = propertyDBDao.select(new Parameters(query1, "Property"), null);
        if (listProperty.size() == 0 && Utils.isNotEmpty(mProjectdata.getRowID())) {
            // Fall back to the project's row ID
            query1 = "select * from property p where (p.project_id=  " + mProjectdata.getRowID()
                    + ") & (propertyMode  != 'DELETE')";
            listProperty = propertyDBDao.select(new Parameters(query1, "Property"), null);
        }

        if(listProperty.size()>0){
            // INVISIBLE hides the label but keeps its space in the layout.
            mNoConfigTextView.setVisibility(View.INVISIBLE);
        } else{
            mNoConfigTextView.setVisibility(View.VISIBLE);
        }

        // Every path through the fragment builds a fresh adapter with the three typefaces from
        // BaseFragment rather than updating an existing one.
        mAdapter = new ProjectConfigAdapter(getActivity(),listProperty,mFUbantu_R,mFontIconMoonV2,mFontIconMoonV3);
        mConfig.setAdapter(mAdapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a ProjectDetailsActivity; any other host throws
        // ClassCastException here.
        mProjectdata = ((ProjectDetailsActivity)getActivity()).getProjectItemData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Returns true for every item, whatever the superclass returned.
        return true;
    }

    /**
     * doInBackground runs the database lookup off the main thread, and onPostExecute applies the
     * result on the UI thread. Only the first query orders rows by noOfBedroom ascending; the
     * row-ID query has no ORDER BY.
     */
    private class fetchInThread extends AsyncTask<Void, Void, List<Property>> {
        @Override
        protected List<Property> doInBackground(Void... params) {
            DatabaseDao<Property> propertyDBDao = new DatabaseDao<>(Property.class, getActivity().getApplicationContext());
            String query1 = "select * from property p where (p.project_id="+ mProjectdata.getId()+ ") & (propertyMode  != 'DELETE') and p.isConfig = 'Yes' order by p.noOfBedroom ASC";
            List<Property> listProperty = propertyDBDao.select(new Parameters(query1, "Property"), null);
            if (listProperty.size() == 0 && Utils.isNotEmpty(mProjectdata.getRowID())) {
                // Fall back to the project's row ID
                query1 = "select * from property p where (p.project_id=  " + mProjectdata.getRowID()
                        + ") and (propertyMode  != 'DELETE') and p.isConfig = 'Yes'";
                listProperty = propertyDBDao.select(new Parameters(query1, "Property"), null);
            }
            return listProperty;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(List<Property> listProperty) {

            if(listProperty.size()>0){
                mNoConfigTextView.setVisibility(View.INVISIBLE);
            } else{
                mNoConfigTextView.setVisibility(View.VISIBLE);
            }


            mAdapter = new ProjectConfigAdapter(getActivity(),listProperty,mFUbantu_R,mFontIconMoonV2,mFontIconMoonV3);
            mConfig.setAdapter(mAdapter);

        }


    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void fetchConfigsOfProjects() {

        IDao<Property> attDao = new RemoteDao<Property>(Property.class, getActivity());
        String query = formQuery();
        // The query, entity name and the strings "10" and "0" go to Parameters exactly as written.
        Parameters params = new Parameters(query, "property", "10", "0", "", "", "","");
        attDao.select(params, new RemoteServiceCallback() {
            @Override
            public void error(Throwable response) {
                // On failure the label is shown and the list keeps whatever adapter it already
                // had.
                mNoConfigTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void callback(final Object response) {
                // Unchecked cast: the response is taken to be a List of Property.
                listProperty =(List<Property>)response;
                // getActivity() is null once the fragment is detached, so a late response is
                // stored but never shown.
                if(getActivity()!=null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(listProperty.size()>0){
                                mNoConfigTextView.setVisibility(View.INVISIBLE);
                            } else{
                                mNoConfigTextView.setVisibility(View.VISIBLE);
                            }
                            mAdapter = new ProjectConfigAdapter(getActivity(),listProperty,mFUbantu_R,mFontIconMoonV2,mFontIconMoonV3);
                            mConfig.setAdapter(mAdapter);
                        }
                    });
                }
            }
        });
    }

    private String formQuery() {
        StringBuilder query = new StringBuilder();
        // Each column is aliased to a Property field name so the DAO can map rows. The row ID goes
        // inside single quotes through escapeLiteral; a null row ID is concatenated as the text
        // "null".
        query.append("select p.rowID as rowID, p.created as created, p.propertyID as propertyID, p.propertyName as propertyName, p.cost as cost, p.rent as rent, p.isConfig as isConfig, p.propertyTxnType as propertyTxnType, p.propertyType as propertyType, p.propChildType as propChildType, p.nativeCarpetArea as nativeCarpetArea, p.abrNta as abrNta, p.plotAbrNta as plotAbrNta, p.plotArea as plotArea, p.registrationDate as registrationDate, p.nativeTotalArea as nativeTotalArea, p.noOfBedroom as noOfBedroom, p.noOfBathroom as noOfBathroom from VRRProperty p where p.project.rowID = '"+escapeLiteral(mProjectdata.getRowID())+"' and p.isConfig='Yes'");
        Log.i("QUery",query.toString());
        return query.toString();
    }

    private static String escapeLiteral(String value) {
        // Doubles each single quote so the value stays one SQL string literal, e.g. a'b becomes
        // a''b; null stays null.
        return value == null ? null : value.replace("'", "''");
    }


}
