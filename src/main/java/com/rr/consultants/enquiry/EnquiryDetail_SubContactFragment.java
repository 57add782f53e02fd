/*
 * Shows the contact details of one enquiry. onAttach takes the enquiry from the host
 * EnquiryDetailActivity. onCreateView inflates the layout, binds and styles the text views, calls
 * loadData to fill them and then logs the screen name through Utils.FirebaseAnalytics. A field
 * that is null or empty is shown as a gray placeholder instead of its value.
 */
package com.rr.consultants.enquiry;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.utils.Utils;

public class EnquiryDetail_SubContactFragment extends BaseFragment {

    private static final String SCREEN_NAME = "Enquiry Details - Contact";
    /**
     * Row containers for the four contact fields, bound in onCreateView; removeView hides a row by
     * setting it to GONE.
     */
    private LinearLayout
            mBrokerOwnerNameLinearLayout,
            mBrokerOwnerNumberLinearLayout,
            mBrokerOwnerCompanyLinearLayout,
            mBrokerOwnerEmailLinearLayout;

    private TextView
            mBrokerOwnerCompanyTextView,
            mBrokerOwnerNumberTextView,
            mBrokerOwnerNameTextView,
            mBrokerOwnerTextView,
            mBrokerOwnerEmailTextView;
    /**
     * Enquiry shown by this screen; set in onAttach, which runs before onCreateView, so it is in
     * place when loadData reads it.
     */
    private Enquiry mEnquirydata;

    public EnquiryDetail_SubContactFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.enquiry_sub_contact, container, false);

        mBrokerOwnerNameLinearLayout = (LinearLayout) v.findViewById(R.id.ll_broker_name);
        mBrokerOwnerNameTextView = (TextView) v.findViewById(R.id.tv_broker_name);
        // Each text view gets the mFUbantu_R typeface from BaseFragment before loadData sets its
        // text.
        mBrokerOwnerNameTextView.setTypeface(mFUbantu_R);
        mBrokerOwnerNumberLinearLayout = (LinearLayout) v.findViewById(R.id.ll_broker_number);
        mBrokerOwnerNumberTextView = (TextView) v.findViewById(R.id.tv_broker_number);
        mBrokerOwnerNumberTextView.setTypeface(mFUbantu_R);
        mBrokerOwnerCompanyLinearLayout = (LinearLayout) v.findViewById(R.id.ll_broker_company);
        mBrokerOwnerCompanyTextView = (TextView) v.findViewById(R.id.tv_broker_company);
        mBrokerOwnerCompanyTextView.setTypeface(mFUbantu_R);
        mBrokerOwnerEmailLinearLayout = (LinearLayout) v.findViewById(R.id.ll_broker_email);
        mBrokerOwnerEmailTextView = (TextView) v.findViewById(R.id.tv_broker_email);
        mBrokerOwnerEmailTextView.setTypeface(mFUbantu_R);
        mBrokerOwnerTextView = (TextView) v.findViewById(R.id.tv_broker_owner);
        mBrokerOwnerTextView.setTypeface(mFUbantu_R);

        // Runs only after all five text views are bound, since loadData writes to every one of
        // them.
        loadData();

        Utils.FirebaseAnalytics(SCREEN_NAME, getActivity());
        return v;
    }

    /**
     * Fills the text views from mEnquirydata; when the enquiry is null nothing is set and the
     * layout's own texts stay. Each field is tested for null and for zero length, so an empty
     * string gets the same placeholder as a missing value.
     */
    private void loadData() {

        if (mEnquirydata != null) {
            if (mEnquirydata.getUserType() != null) {
                // A user type of "broker" gives the heading "BROKER DETAILS"; with no user type
                // the heading keeps its layout text.
                mBrokerOwnerTextView.setText(mEnquirydata.getUserType().toUpperCase() + " DETAILS");
            }

            if (mEnquirydata.getFormattedMobile() != null && mEnquirydata.getFormattedMobile().length() > 0) {
                // Country code and number are joined with no separator, so "+1" and "5550100" show
                // as "+15550100".
                mBrokerOwnerNumberTextView.setText(mEnquirydata.getFormattedMobileCountryCode() + mEnquirydata.getFormattedMobile());

            } else {
                unavilableData(mBrokerOwnerNumberTextView);
            }
            if (mEnquirydata.getFormattedOrganization() != null && mEnquirydata.getFormattedOrganization().length() > 0) {

                mBrokerOwnerCompanyTextView.setText(mEnquirydata.getFormattedOrganization());

            } else {
                unavilableData(mBrokerOwnerCompanyTextView);
            }

            if (mEnquirydata.getFormattedName() != null && mEnquirydata.getFormattedName().length() > 0) {

                mBrokerOwnerNameTextView.setText(mEnquirydata.getFormattedName());

            } else {
                unavilableData(mBrokerOwnerNameTextView);
            }

            if (mEnquirydata.getFormattedEmail() != null && mEnquirydata.getFormattedEmail().length() > 0) {

                mBrokerOwnerEmailTextView.setText(mEnquirydata.getFormattedEmail());

            } else {
                unavilableData(mBrokerOwnerEmailTextView);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflaterr) {
        // Inflates through the host activity's menu inflater rather than the inflater passed in.
        getActivity().getMenuInflater().inflate(R.menu.import_contact_menu, menu);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an EnquiryDetailActivity, or this cast throws ClassCastException.
        mEnquirydata = ((EnquiryDetailActivity) getActivity()).getEnquiryDataItem();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true for every item after the superclass call, so each selection counts as
        // handled here.
        super.onOptionsItemSelected(item);
        return true;

    }

    private void removeView(LinearLayout mLl) {
        mLl.setVisibility(View.GONE);
    }

    /**
     * Marks a text view as holding no data: darker gray color, the data_unavilable string and a 15
     * sp text size, since setTextSize with one float uses scaled pixels.
     */
    private void unavilableData(TextView mTv) {
        mTv.setTextColor(getResources().getColor(android.R.color.darker_gray));
        mTv.setText(getResources().getString(R.string.data_unavilable));
        mTv.setTextSize(15.f);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
