/*
 * Shows the developer contact for the project held by RProjectDetailsActivity inside a tab of that
 * screen. onAttach takes the project from the host activity, then onCreateView finds the name,
 * number, company and email views, gives each one the inherited text font, and calls loadData.
 * Only the company and name are filled from the project: a missing value becomes a grey
 * placeholder, and the number and email views keep what the layout gives them.
 */
package com.rr.consultants.rproject;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.RProject_QR;
import com.rr.consultants.utils.Utils;

public class RProjectDetailsContactFragment extends BaseFragment {

    private LinearLayout mBrokerOwnerNameLinearLayout;
    private TextView mBrokerOwnerNameTextView;

    private LinearLayout mBrokerOwnerCompanyLinearLayout;
    private TextView mBrokerOwnerCompanyTextView;

    private LinearLayout mBrokerOwnerNumberLinearLayout;
    private TextView mBrokerOwnerNumberTextView;

    private LinearLayout mBrokerOwnerEmailLinearLayout;
    private TextView mBrokerOwnerEmailTextView;

    private TextView mBrokerOwnerTextView;
    private TextView mNameTiltleTextView;
    private TextView mCompanyTitleTextView;
    private TextView mNumberTitileTextView;
    private TextView mEmailTitleTextView;

    private RProject_QR mProjectdata;


    public RProjectDetailsContactFragment() {
        // Required empty public constructor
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_rproject_details_contact, container, false);


        // Broker Name

        mBrokerOwnerNameLinearLayout = (LinearLayout) v.findViewById(R.id.ll_broker_name);
        mBrokerOwnerNameTextView = (TextView) v.findViewById(R.id.tv_broker_name);
        mBrokerOwnerNameTextView.setTypeface(mFUbantu_R);

        // Broker Number

        mBrokerOwnerNumberLinearLayout = (LinearLayout) v.findViewById(R.id.ll_broker_number);
        mBrokerOwnerNumberTextView = (TextView) v.findViewById(R.id.tv_broker_number);
        mBrokerOwnerNumberTextView.setTypeface(mFUbantu_R);


        // Broker Company

        mBrokerOwnerCompanyLinearLayout = (LinearLayout) v.findViewById(R.id.ll_broker_company);
        mBrokerOwnerCompanyTextView = (TextView) v.findViewById(R.id.tv_broker_company);
        mBrokerOwnerCompanyTextView.setTypeface(mFUbantu_R);

        // Broker Email

        mBrokerOwnerEmailLinearLayout = (LinearLayout) v.findViewById(R.id.ll_broker_email);
        mBrokerOwnerEmailTextView = (TextView) v.findViewById(R.id.tv_broker_email);
        mBrokerOwnerEmailTextView.setTypeface(mFUbantu_R);

        // Title

        mBrokerOwnerTextView = (TextView) v.findViewById(R.id.tv_broker_owner);
        mBrokerOwnerTextView.setTypeface(mFUbantu_R);

        mNameTiltleTextView = (TextView) v.findViewById(R.id.tv_title_name);
        mNameTiltleTextView.setTypeface(mFUbantu_R);

        mCompanyTitleTextView = (TextView) v.findViewById(R.id.tv_title_companyname);
        mCompanyTitleTextView.setTypeface(mFUbantu_R);

        mNumberTitileTextView = (TextView) v.findViewById(R.id.tv_title_number);
        mNumberTitileTextView.setTypeface(mFUbantu_R);

        mEmailTitleTextView = (TextView) v.findViewById(R.id.tv_title_email);
        mEmailTitleTextView.setTypeface(mFUbantu_R);

        // Called only after every view is found, since it writes to the company and name views.
        loadData();

        return v;
    }

    private void loadData() {

        // Company Name
        if ((mProjectdata.getOrganization() != null) && !(mProjectdata.getOrganization().length() <= 0)) {
            mBrokerOwnerCompanyTextView.setText(mProjectdata.getOrganization());
        } else {
            unavilableData(mBrokerOwnerCompanyTextView);
        }

        // Broker Name
        if (Utils.isNotEmpty(mProjectdata.getFirstName())) {
            mBrokerOwnerNameTextView.setText(mProjectdata.getFirstName());
        } else {
            unavilableData(mBrokerOwnerNameTextView);
        }

    }


    /**
     * Grey, the unavailable string and 15sp, matching the placeholder style of the configuration
     * list rows.
     */
    private void unavilableData(TextView mTv) {
        mTv.setTextColor(getResources().getColor(android.R.color.darker_gray));
        mTv.setText(getResources().getString(R.string.data_unavilable));
        mTv.setTextSize(15);
    }


    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be RProjectDetailsActivity, or this cast throws; the project is taken here
        // so it is set before onCreateView calls loadData.
        RProjectDetailsActivity rPDActivity = (RProjectDetailsActivity) getActivity();
        mProjectdata = rPDActivity.getProjectItemData();
    }


}
