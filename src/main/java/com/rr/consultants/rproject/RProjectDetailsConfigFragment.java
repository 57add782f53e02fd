/*
 * Shows the unit configurations of the project held by RProjectDetailsActivity as a list inside
 * one of its tabs. onAttach pulls the project from the host activity, and onCreateView inflates
 * the layout and then asks the data provider to turn the project's units string into configuration
 * objects. Those objects feed an RProjectConfigAdapter, and a no-configuration message is shown or
 * hidden from the list size.
 */
package com.rr.consultants.rproject;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.PropertyConfigMaster;
import com.rr.consultants.model.RProject_QR;
import com.rr.consultants.rproject.dataprovider.RProjectDataProvider;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RProjectDetailsConfigFragment extends BaseFragment {

    private AppCompatActivity mActivity;
    private ListView mConfig;
    private RProjectConfigAdapter mAdapter;
    private RProjectDataProvider mDataProvider;
    private RProject_QR mProjectdata;

    // Variable for List of Property
    private List<PropertyConfigMaster> listOfConfigProperty;

    private TextView mNoConfigTextView;

    private ArrayList<RProject_QR.RProjectUnitConfigQR> unitConfigQRList = new ArrayList<>();

    public RProjectDetailsConfigFragment() {

    }


    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rproject_details_config, container, false);

        // Initialize List View
        mConfig = (ListView) v.findViewById(R.id.lv_config);

        mNoConfigTextView = (TextView) v.findViewById(R.id.tv_no_config);

        mDataProvider = RProjectDataProvider.getInstance(mActivity);

        listOfConfigProperty = new ArrayList<>();


        // The field ends up holding the copy returned by fetchConfigDataQR, a different list
        // object from the one handed to the adapter.
        unitConfigQRList = fetchConfigDataQR();


        return v;
    }


    /**
     * Must run after the views are found and after onAttach has set the project, since it reads
     * the units string and touches the list and message views.
     */
    private ArrayList<RProject_QR.RProjectUnitConfigQR> fetchConfigDataQR() {

        ArrayList<RProject_QR.RProjectUnitConfigQR> dummuConfigList = new ArrayList<>();

        unitConfigQRList = RProjectDataProvider.getInstance(mActivity).getUnitConfigAllObjectsList(mProjectdata.getRprojectUnitsString());
        // Copies the parsed items into a new list, which is what the method returns.
        dummuConfigList.addAll(unitConfigQRList);


        // When the list is empty the adapter is not set and the message view keeps whatever
        // visibility the layout gave it.
        if (Utils.isNotEmpty(unitConfigQRList)) {
            mAdapter = new RProjectConfigAdapter(RProjectDetailsConfigFragment.this.getActivity(), unitConfigQRList, mFUbantu_R, mFontIconMoonV2, mFontIconMoonV3);

            if (Utils.isNotEmpty(mConfig))
                mConfig.setAdapter(mAdapter);

            if (unitConfigQRList.size() > 0) {
                mNoConfigTextView.setVisibility(View.INVISIBLE);
            } else {
                mNoConfigTextView.setVisibility(View.VISIBLE);
            }

        }

        return dummuConfigList;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (AppCompatActivity) activity;
        // The host must be RProjectDetailsActivity, or this cast throws; the project is taken here
        // so it is ready before onCreateView.
        mProjectdata = ((RProjectDetailsActivity) getActivity()).getProjectItemData();
    }


    private String getRProjectQuery() {

        // The row id is wrapped in single quotes, so a row id of 42 gives " from
        // VRRPropertyConfigMaster e where e.project.rowID = '42'".
        String id = "'" + mProjectdata.getRowID() + "'";
        return " from VRRPropertyConfigMaster e where e.project.rowID = " + id;
    }
}
