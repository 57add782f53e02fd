/*
 * Shows the contact details of the property held by the hosting PropertyDetailsActivity. onAttach
 * takes the property from the activity. onCreateView looks up the label and value views, gives
 * each the typeface inherited from the base class, and then calls loadData to fill in the values.
 * A value that is present and non-empty is shown as given; otherwise the view is switched to the
 * gray unavailable text.
 */
package com.rr.consultants.propertydetails;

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
import com.rr.consultants.property.dataprovider.PropertyDataItem;

public class PropertyDetailsContactFragment extends BaseFragment {

    /**
     * Set in onAttach, so it is already in place when onCreateView calls loadData.
     */
    private PropertyDataItem mPropertydata;
    private TextView mBrokerOwnerTextView;
    private TextView mBrokerOwnerNumberTextView;
    private TextView mBrokerOwnerCompanyTextView;
    private TextView mBrokerOwnerNameTextView;
    private TextView mBrokerOwnerEmailTextView;
    private TextView mCompanyTitleTextView;
    private TextView mNumberTitileTextView;
    private TextView mEmailTitleTextView;
    private TextView mNameTiltleTextView;
    private LinearLayout mBrokerOwnerNameLinearLayout;
    private LinearLayout mBrokerOwnerNumberLinearLayout;
    private LinearLayout mBrokerOwnerEmailLinearLayout;
    private LinearLayout mBrokerOwnerCompanyLinearLayout;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        final View v = inflater.inflate(
                R.layout.property_amniti_tab_fragment, container, false);

        mBrokerOwnerNameLinearLayout = (LinearLayout) v
                .findViewById(R.id.ll_broker_name);
        mBrokerOwnerNameTextView = (TextView) v
                .findViewById(R.id.tv_broker_name);
        // mFUbantu_R is not declared in this class; it comes from the base class.
        mBrokerOwnerNameTextView.setTypeface(mFUbantu_R);

        mBrokerOwnerNumberLinearLayout = (LinearLayout) v
                .findViewById(R.id.ll_broker_number);
        mBrokerOwnerNumberTextView = (TextView) v
                .findViewById(R.id.tv_broker_number);
        mBrokerOwnerNumberTextView.setTypeface(mFUbantu_R);

        mBrokerOwnerCompanyLinearLayout = (LinearLayout) v
                .findViewById(R.id.ll_broker_company);
        mBrokerOwnerCompanyTextView = (TextView) v
                .findViewById(R.id.tv_broker_company);
        mBrokerOwnerCompanyTextView.setTypeface(mFUbantu_R);

        mBrokerOwnerEmailLinearLayout = (LinearLayout) v
                .findViewById(R.id.ll_broker_email);
        mBrokerOwnerEmailTextView = (TextView) v
                .findViewById(R.id.tv_broker_email);
        mBrokerOwnerEmailTextView.setTypeface(mFUbantu_R);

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

        // Must run after all the lookups above, because loadData writes into those views.
        loadData();
        return v;
    }

    /**
     * Fills in the contact details, or "Hidden" when the property is fudged or missing.
     */
    private void loadData() {
        if (mPropertydata != null && !mPropertydata.isFudged()) {

            // Without a source type the header keeps its layout text. Example: "broker" becomes
            // "BROKER DETAILS".
            if (mPropertydata.getClientSourceType() != null) {
                mBrokerOwnerTextView.setText(mPropertydata
                        .getClientSourceType().toUpperCase() + " DETAILS");
            }
            if (mPropertydata.getPhoneNo() != null
                    && mPropertydata.getPhoneNo().length() > 0) {
                // Country code and number are joined with no separator. Example: "+91" and
                // "9876543210" give "+919876543210".
                mBrokerOwnerNumberTextView.setText(mPropertydata.getClientMobileNoCountryCode() + mPropertydata.getPhoneNo());
            } else {
                // A null or empty number shows the unavailable text instead.
                unavilableData(mBrokerOwnerNumberTextView);
            }
            if (mPropertydata.getOrgName() != null
                    && mPropertydata.getOrgName().length() > 0) {
                mBrokerOwnerCompanyTextView.setText(mPropertydata.getOrgName());

            } else {
                unavilableData(mBrokerOwnerCompanyTextView);
            }
            if (mPropertydata.getName() != null
                    && mPropertydata.getName().length() > 0) {
                mBrokerOwnerNameTextView.setText(mPropertydata.getName());
            } else {
                unavilableData(mBrokerOwnerNameTextView);
            }
            if (mPropertydata.getEmail() != null
                    && mPropertydata.getEmail().length() > 0) {
                mBrokerOwnerEmailTextView.setText(mPropertydata.getEmail());
            } else {
                unavilableData(mBrokerOwnerEmailTextView);
            }
        } else {

            // The header is replaced as well, so the source type is not shown either.
            mBrokerOwnerTextView.setText("Hidden");
            mBrokerOwnerNumberTextView.setText("Hidden");
            mBrokerOwnerCompanyTextView.setText("Hidden");
            mBrokerOwnerNameTextView.setText("Hidden");
            mBrokerOwnerEmailTextView.setText("Hidden");

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The inflater passed in is not used; the activity's menu inflater adds the import contact
        // items to the given menu.
        getActivity().getMenuInflater().inflate(R.menu.import_contact_menu,
                menu);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment has to be hosted by PropertyDetailsActivity, otherwise a
        // ClassCastException is thrown.
        mPropertydata = ((PropertyDetailsActivity) getActivity())
                .getPropertyDataItem();

    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Returning true after the superclass call marks every item as handled here, whatever the
        // superclass returned.
        super.onOptionsItemSelected(item);

        return true;
    }


    private void removeView(LinearLayout mLl) {
        mLl.setVisibility(View.GONE);
    }

    private void unavilableData(TextView mTv) {
        // Changes color, text and size together, so a value view marked this way keeps all three
        // styles. The size 15 is in scaled pixels, the default unit of setTextSize.
        mTv.setTextColor(getResources().getColor(android.R.color.darker_gray));
        mTv.setText(getResources().getString(R.string.data_unavilable));
        mTv.setTextSize(15);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

}
