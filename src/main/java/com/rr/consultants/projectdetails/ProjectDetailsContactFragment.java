/*
 * Fills two contact blocks on a project screen: a broker/owner block and a developer block. The
 * broker block is read straight from the project that onAttach takes from ProjectDetailsActivity.
 * The developer block comes from a remote select for the Builder client with the project's builder
 * row ID. The response is stored in contacts and handed to setContactDetails on the UI thread. Any
 * missing value goes through unavilableData, which greys the field and shows the unavailable
 * string. onAttach may also seed contacts from ProjectDetailsActivity.contact, but only the remote
 * callback calls setContactDetails.
 */
package com.rr.consultants.projectdetails;

import android.app.Activity;
import android.content.Context;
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

import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Project;
import com.rr.consultants.utils.Utils;

import java.util.List;

public class ProjectDetailsContactFragment extends BaseFragment {

    /**
     * Set in onAttach; onCreateView, loadData and getClientData dereference it without a null
     * check.
     */
    private Project mProjectdata;
    private TextView mBrokerOwnerTextView;
    private LinearLayout mBrokerOwnerNameLinearLayout;
    private LinearLayout mBrokerOwnerNumberLinearLayout;
    private LinearLayout mBrokerOwnerCompanyLinearLayout;
    private LinearLayout mBrokerOwnerEmailLinearLayout;
    private TextView mBrokerOwnerNameTextView;
    private TextView mBrokerOwnerNumberTextView;
    private TextView mBrokerOwnerCompanyTextView;
    private TextView mBrokerOwnerEmailTextView;
    private TextView mDevTextView;
    private LinearLayout mDevNameLinearLayout;
    private LinearLayout mDevNumberLinearLayout;
    private LinearLayout mDevCompanyLinearLayout;
    private LinearLayout mDevEmailLinearLayout;
    private TextView mDevNameTextView;
    private TextView mDevNumberTextView;
    private TextView mDevCompanyTextView;
    private TextView mDevEmailTextView;
    private TextView mNameTiltleTextView;
    private TextView mCompanyTitleTextView;
    private TextView mNumberTitileTextView;
    private TextView mEmailTitleTextView;
    private TextView mDevNameTiltleTextView;
    private TextView mDevCompanyTitleTextView;
    private TextView mDevNumberTitileTextView;
    private TextView mDevEmailTitleTextView;
    /**
     * Holds the last client list, either seeded in onAttach or replaced by each remote response.
     */
    private List<Client> contacts;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.project_contact_tab_fragment, container, false);
        mBrokerOwnerNameLinearLayout = (LinearLayout) v.findViewById(R.id.ll_broker_name);
        mBrokerOwnerNameTextView = (TextView)v.findViewById(R.id.tv_broker_name);
        // Every value and title view gets the same mFUbantu_R typeface inherited from
        // BaseFragment.
        mBrokerOwnerNameTextView.setTypeface(mFUbantu_R);
        mBrokerOwnerNumberLinearLayout = (LinearLayout) v.findViewById(R.id.ll_broker_number);
        mBrokerOwnerNumberTextView = (TextView)v.findViewById(R.id.tv_broker_number);
        mBrokerOwnerNumberTextView.setTypeface(mFUbantu_R);
        mBrokerOwnerCompanyLinearLayout = (LinearLayout) v.findViewById(R.id.ll_broker_company);
        mBrokerOwnerCompanyTextView = (TextView)v.findViewById(R.id.tv_broker_company);
        mBrokerOwnerCompanyTextView.setTypeface(mFUbantu_R);
        mBrokerOwnerEmailLinearLayout = (LinearLayout) v.findViewById(R.id.ll_broker_email);
        mBrokerOwnerEmailTextView = (TextView)v.findViewById(R.id.tv_broker_email);
        mBrokerOwnerEmailTextView.setTypeface(mFUbantu_R);
        mBrokerOwnerTextView = (TextView)v.findViewById(R.id.tv_broker_owner);
        mBrokerOwnerTextView.setTypeface(mFUbantu_R);
        mNameTiltleTextView = (TextView) v.findViewById(R.id.tv_title_name);
        mNameTiltleTextView.setTypeface(mFUbantu_R);
        mCompanyTitleTextView = (TextView) v.findViewById(R.id.tv_title_companyname);
        mCompanyTitleTextView.setTypeface(mFUbantu_R);
        mNumberTitileTextView = (TextView) v.findViewById(R.id.tv_title_number);
        mNumberTitileTextView.setTypeface(mFUbantu_R);
        mEmailTitleTextView = (TextView) v.findViewById(R.id.tv_title_email);
        mEmailTitleTextView.setTypeface(mFUbantu_R);
        mDevNameLinearLayout = (LinearLayout) v.findViewById(R.id.ll_dev_name);
        mDevNameTextView = (TextView)v.findViewById(R.id.tv_dev_name);
        mDevNameTextView.setTypeface(mFUbantu_R);
        mDevNumberLinearLayout = (LinearLayout) v.findViewById(R.id.ll_dev_number);
        mDevNumberTextView = (TextView)v.findViewById(R.id.tv_dev_number);
        mDevNumberTextView.setTypeface(mFUbantu_R);
        mDevCompanyLinearLayout = (LinearLayout) v.findViewById(R.id.ll_dev_company);
        mDevCompanyTextView = (TextView)v.findViewById(R.id.tv_dev_company);
        mDevCompanyTextView.setTypeface(mFUbantu_R);
        mDevEmailLinearLayout = (LinearLayout) v.findViewById(R.id.ll_dev_email);
        mDevEmailTextView = (TextView)v.findViewById(R.id.tv_dev_email);
        mDevEmailTextView.setTypeface(mFUbantu_R);
        mDevTextView = (TextView)v.findViewById(R.id.tv_developer);
        mDevTextView.setTypeface(mFUbantu_R);
        mDevNameTiltleTextView = (TextView) v.findViewById(R.id.tv_dev_title_name);
        mDevNameTiltleTextView.setTypeface(mFUbantu_R);
        mDevCompanyTitleTextView = (TextView) v.findViewById(R.id.tv_dev_title_companyname);
        mDevCompanyTitleTextView.setTypeface(mFUbantu_R);
        mDevNumberTitileTextView = (TextView) v.findViewById(R.id.tv_dev_title_number);
        mDevNumberTitileTextView.setTypeface(mFUbantu_R);
        mDevEmailTitleTextView= (TextView) v.findViewById(R.id.tv_dev_title_email);
        mDevEmailTitleTextView.setTypeface(mFUbantu_R);

        // The broker block is filled at once from mProjectdata, which onAttach set. A null or
        // empty builder row ID is treated as missing.
        loadData();
        // With a builder row ID the developer fields keep their layout text until the remote
        // response arrives.
        if(Utils.isNotEmpty(mProjectdata.getBuilderRowId())){
            fetchContactDetailsfromRowID(mProjectdata.getBuilderRowId(),getActivity());
        }else {
            // Without a builder row ID no request is made, and all four developer fields show the
            // placeholder at once.
            unavilableData(mDevNameTextView);
            unavilableData(mDevCompanyTextView);
            unavilableData(mDevEmailTextView);
            unavilableData(mDevNumberTextView);
        }
        return v;
    }

    /**
     * Each broker field shows its value when it is non-null and non-empty, and the placeholder
     * otherwise. When Utils.isNotEmpty rejects the whole project, all four fields get the
     * placeholder.
     */
    private void loadData() {
        if(Utils.isNotEmpty(mProjectdata)){
            if(mProjectdata.getMobileNo()!=null && mProjectdata.getMobileNo().length()>0){
                // The country code and number are joined with no separator, e.g. "+1" and
                // "5550100" give "+15550100". A null country code is concatenated as the text
                // "null".
                mBrokerOwnerNumberTextView.setText(mProjectdata.getMobileNoCountryCode() + mProjectdata.getMobileNo());
            }else{
                unavilableData(mBrokerOwnerNumberTextView);
            }
            if(mProjectdata.getOrganization()!=null && mProjectdata.getOrganization().length()>0){
                mBrokerOwnerCompanyTextView.setText(mProjectdata.getOrganization());
            }else{
                unavilableData(mBrokerOwnerCompanyTextView);

            }
            // The company row becomes GONE in every case, even after its text was set just above.
            removeView(mBrokerOwnerCompanyLinearLayout);
            if(Utils.isNotEmpty(mProjectdata.getFormattedName())){
                mBrokerOwnerNameTextView.setText(mProjectdata.getFormattedName());
            }else{
                unavilableData(mBrokerOwnerNameTextView);

            }

            if(mProjectdata.getEmailID()!=null && mProjectdata.getEmailID().length()>0){
                mBrokerOwnerEmailTextView.setText(mProjectdata.getEmailID());
            }else{
                unavilableData(mBrokerOwnerEmailTextView);
            }
        }else{
            unavilableData(mBrokerOwnerNameTextView);
            unavilableData(mBrokerOwnerCompanyTextView);
            unavilableData(mBrokerOwnerEmailTextView);
            unavilableData(mBrokerOwnerNumberTextView);

        }
    }

    private void setContactDetails(List<Client> contacts) {

        // The emptiness test reads the field this.contacts, while the rest reads the argument. The
        // only caller passes that same field, so both refer to one list. Only the first client is
        // used.
        if(Utils.isNotEmpty(this.contacts) && contacts.get(0)!=null){
            // Utils.getFormattedFullName builds the displayed name from the first and last names;
            // an empty result falls back to the placeholder.
            String contactName = Utils.getFormattedFullName(contacts.get(0).getClientFirstName(),contacts.get(0).getClientLastName());
            if(Utils.isNotEmpty(contactName)){
                mDevNameTextView.setText(contactName);
            }else{
                unavilableData(mDevNameTextView);
            }
            if(Utils.isNotEmpty(contacts.get(0).getClientOrganization())){
                mDevCompanyTextView.setText(contacts.get(0).getClientOrganization());
            }else{
                unavilableData(mDevCompanyTextView);
            }

            if(Utils.isNotEmpty(contacts.get(0).getClientEmailID())){
                mDevEmailTextView.setText(contacts.get(0).getClientEmailID());
            }else{
                unavilableData(mDevEmailTextView);
            }
            if(Utils.isNotEmpty(contacts.get(0).getClientMobileNo())){
                mDevNumberTextView.setText(contacts.get(0).getMobileNoCountryCode()+contacts.get(0).getClientMobileNo());
            }else{
                unavilableData(mDevNumberTextView);
            }
        } else{
            unavilableData(mDevNameTextView);
            unavilableData(mDevCompanyTextView);
            unavilableData(mDevEmailTextView);
            unavilableData(mDevNumberTextView);
        }

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflaterr) {
        // Inflates into the menu with the activity's inflater rather than the inflater parameter.
        getActivity().getMenuInflater().inflate(R.menu.import_contact_menu, menu);
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mProjectdata = ((ProjectDetailsActivity)getActivity()).getProjectItemData();
        // The static list is copied only when Utils reports it non-empty; otherwise contacts keeps
        // its earlier value.
        if(!Utils.isEmpty(ProjectDetailsActivity.contact)){
            contacts = ProjectDetailsActivity.contact;
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    /**
     * Public entry point to refetch the developer contact. It does nothing when the builder row ID
     * is null or empty.
     */
    public void getClientData() {
        if(Utils.isNotEmpty(mProjectdata.getBuilderRowId())){
            fetchContactDetailsfromRowID(mProjectdata.getBuilderRowId(),getActivity());
        }
    }


    /**
     * mContext is used only to build the RemoteDao, so any Context the DAO accepts will do. The
     * result reaches the screen only through the callback below.
     */
    public void fetchContactDetailsfromRowID(String strRowID, Context mContext)
    {

        IDao<Client> attDao = new RemoteDao<Client>(Client.class, mContext);
        // Only the Builder client with exactly the given rowID matches. Quotes are doubled.
        String query = "select c.rowID as rowID, c.mobileNoNonConcat as mobileNoNonConcat,c.emailID as emailID,c.mobileNo as clientMobileNo,c.firstName as firstName, c.lastName as lastName,c.officeEmailID as officeEmailID,c.organization as organization,c.clientSourceType as clientSourceType,c.mobileNoCountryCode as mobileNoCountryCode from VRRClient c  where  c.rowID = '" + escapeLiteral(strRowID) + "' and c.clientSourceType  = 'Builder'";
        // "10" and "0" are passed to Parameters unchanged, as in the config fragment.
        Parameters params = new Parameters(query, "client", "10","0","", "", "","");
        attDao.select(params, new RemoteServiceCallback() {
            @Override
            public void error(Throwable response) {

            }

            @Override
            public void callback(final Object response) {

                // The field is updated before the attachment check, so a response that arrives
                // after detach still replaces contacts.
                contacts = (List<Client>) response;

                Activity activity = getActivity();
                if (activity == null) {
                    // A detached fragment has no activity to post to, and the UI update is
                    // dropped.
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setContactDetails(contacts);
                    }
                });

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        return true;
    }

    private void removeView(LinearLayout mLl) {
        // GONE removes the row from layout, so the rows below move up.
        mLl.setVisibility(View.GONE);
    }

    private static String escapeLiteral(String value) {
        // Doubles single quotes so the row ID stays one SQL literal, e.g. x'y becomes x''y; null
        // passes through as null.
        return value == null ? null : value.replace("'", "''");
    }

    private void unavilableData(TextView mTv) {
        // The placeholder is gray, uses the data_unavilable string and is sized 15 scaled pixels,
        // the unit setTextSize(float) uses. It overrides any color or size the layout gave the
        // view.
        mTv.setTextColor(getResources().getColor(android.R.color.darker_gray));
        mTv.setText(getResources().getString(R.string.data_unavilable));
        mTv.setTextSize(15);
    }

}
