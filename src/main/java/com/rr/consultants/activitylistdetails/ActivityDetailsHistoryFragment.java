/*
 * Shows a client's contact header (name, mobile number, email) above a list of related activities,
 * with buttons to email or call the client. onCreate pulls the current activity record, its client
 * and the activity list from the hosting ActivityDetailsActivity, so those fields are set before
 * onCreateView runs. onCreateView inflates the layout, and intiateView finds the views and wires
 * both click handlers. intiateView ends by calling loadDetails, which binds the list adapter,
 * fills the header, and passes any missing value to unavilableData.
 */
package com.rr.consultants.activitylistdetails;

import android.annotation.SuppressLint;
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
import android.widget.ListView;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.model.Client;
import com.rr.consultants.utils.CircularImageView;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ActivityDetailsHistoryFragment extends BaseFragment {

    private List<ActivityList> activityList;
    private static List<ActivityList> arrproperty;
    private ListView ActivityListView;
    private ActivityListAdapter adapter;
    private ActivityList mActivityList;

    private ViewGroup container;
    private TextView mEmailIconTextView;
    private LinearLayout EmailLinearLayout;
    private TextView mCallconTextView;
    private LinearLayout CallLinearLayout;

    private TextView NameTextView;
    private TextView NumberTextView;
    private TextView EmailTextView;

    private Client mClientBroker;
    private ArrayList<ActivityList> multipleActivityListObj = new ArrayList<>();


    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These casts need the host to be an ActivityDetailsActivity; any other host throws
        // ClassCastException here.
        mActivityList = ((ActivityDetailsActivity) getActivity()).getActivityObj();
        mClientBroker = ((ActivityDetailsActivity) getActivity()).getActivityClientBroker();
        if (Utils.isNotEmpty(mClientBroker))
            multipleActivityListObj.add(mActivityList);
        // This list becomes the ListView's rows in loadDetails.
        activityList = ((ActivityDetailsActivity) getActivity()).getActivityList();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment manager adds the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.activity_details_history, container, false);
        this.container = container;
        intiateView(view);

        return view;

    }

    /**
     * Views must be found before loadDetails runs at the end, since it writes into them; the two
     * icon text views get the inherited mFontIconMoon typeface.
     */
    private void intiateView(View view) {
        ActivityListView = (ListView) view.findViewById(R.id.lv_detail_history);

        mEmailIconTextView = (TextView) view.findViewById(R.id.tv_email_icon);
        mEmailIconTextView.setTypeface(mFontIconMoon);

        EmailLinearLayout = (LinearLayout) view.findViewById(R.id.ll_email);
        EmailLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email is offered only when a client exists and has an email ID, passing an empty
                // string and the powderedByRR text as the last two arguments. The failure snackbar
                // is anchored to CallLinearLayout, which is assigned later in this method but
                // before any click can arrive.
                if (Utils.isNotEmpty(mClientBroker) && Utils.isNotEmpty(mClientBroker.getClientEmailID())) {
                    mUtils.sendEmail(getActivity(), mClientBroker.getClientEmailID(), "", "" + getString(R.string.powderedByRR));
                } else {
                    Utils.showSnakBar(CallLinearLayout, getActivity().getResources().getString(R.string.email_failed));
                }
            }
        });

        mCallconTextView = (TextView) view.findViewById(R.id.tv_call_icon);
        mCallconTextView.setTypeface(mFontIconMoon);

        CallLinearLayout = (LinearLayout) view.findViewById(R.id.ll_call);
        CallLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a missing client blocks the call; otherwise the country code and mobile
                // number go straight to the dialer helper.
                if (Utils.isEmpty(mClientBroker)) {
                    Utils.showSnakBar(CallLinearLayout, "Number not avilable");
                } else {
                    mUtils.callDialer(getActivity(), mClientBroker.getMobileNoCountryCode(),
                            mClientBroker.getClientMobileNo());
                }
            }
        });
        CircularImageView mProfileImage = (CircularImageView) view.findViewById(R.id.profile_image);
        mProfileImage.setDefaultImageResId(R.drawable.sponsoredl_icon);

        NameTextView = (TextView) view.findViewById(R.id.tv_name);
        NameTextView.setTypeface(mFUbantu_R);

        NumberTextView = (TextView) view.findViewById(R.id.tv_number);
        NumberTextView.setTypeface(mFUbantu_R);

        EmailTextView = (TextView) view.findViewById(R.id.tv_email);
        EmailTextView.setTypeface(mFUbantu_R);

        loadDetails();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflaterr) {
        getActivity().getMenuInflater().inflate(R.menu.import_contact_menu, menu);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class still sees the item, but every selection is reported as handled.
        super.onOptionsItemSelected(item);

        return true;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Works in two passes. The first fills the header whenever a client exists. The second runs
     * only when the activity list has entries; it also marks every header field unavailable when
     * there is no client and picks the call button colour.
     */
    private void loadDetails() {
        // The adapter is set only for a non-empty list; otherwise the ListView keeps no adapter
        // and shows no rows.
        if (Utils.isNotEmpty(activityList)) {
            adapter = new ActivityListAdapter(getActivity(), activityList, mFUbantu_R);
            ActivityListView.setAdapter(adapter);
        }

        if (Utils.isNotEmpty(mClientBroker)) {
            if (Utils.isNotEmpty( mClientBroker.getClientFirstName())) {
                String FName = mClientBroker.getClientFirstName();
                // A null last name adds nothing, so first F with last null gives "F", while first
                // F with last L gives "F L".
                String lastNameSuffix = mClientBroker.getClientLastName() != null ? ( " " + mClientBroker.getClientLastName()) : "";
                NameTextView.setText(FName + lastNameSuffix);
            } else {
                unavilableData(NameTextView);
            }
            if (Utils.isNotEmpty(mClientBroker.getClientMobileNo())) {
                NumberTextView.setText(mClientBroker.getClientMobileNo());
            } else {
                unavilableData(NumberTextView);
            }
            if (Utils.isNotEmpty(mClientBroker.getClientEmailID())) {
                EmailTextView.setText(mClientBroker.getClientEmailID());
            } else {
                unavilableData(EmailTextView);
            }

        }

        if (Utils.isNotEmpty(activityList)) {

            if (Utils.isNotEmpty(mClientBroker)) {
                if (Utils.isNotEmpty( mClientBroker.getClientFirstName())) {
                    String FName = mClientBroker.getClientFirstName();
                    String lastNameSuffix = mClientBroker.getClientLastName() != null ? ( " " + mClientBroker.getClientLastName()) : "";
                    NameTextView.setText(FName + lastNameSuffix);
                } else {
                    unavilableData(NameTextView);
                }
                if (Utils.isNotEmpty(mClientBroker.getClientMobileNo())) {
                    NumberTextView.setText(mClientBroker.getClientMobileNo());
                } else {
                    unavilableData(NumberTextView);
                }
                if (Utils.isNotEmpty(mClientBroker.getClientEmailID())) {
                    EmailTextView.setText(mClientBroker.getClientEmailID());
                } else {
                    unavilableData(EmailTextView);
                }

            } else {
                unavilableData(NameTextView);
                unavilableData(NumberTextView);
                unavilableData(EmailTextView);
            }

            // The gray call circle marks a missing client, and the normal circle marks a present
            // one.
            if (Utils.isEmpty(mClientBroker)) {
                // setBackground exists only from API 16, so older versions use
                // setBackgroundDrawable with the same drawable.
                if (Utils.getSDK < 16) {
                    CallLinearLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.call_circle_gray));
                } else {
                    CallLinearLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.call_circle_gray));
                }
            } else {
                if (Utils.getSDK < 16) {
                    CallLinearLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.call_circle));
                } else {
                    CallLinearLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.call_circle));
                }
            }

        }
    }

    /**
     * Replaces the text with the data_unavilable string in darker gray at 15 scaled pixels.
     */
    private void unavilableData(TextView mTv) {
        mTv.setTextColor(getResources().getColor(android.R.color.darker_gray));
        mTv.setText(getResources().getString(R.string.data_unavilable));
        mTv.setTextSize(15);
    }

    /**
     * Asks Utils for the activities tied to the client's row ID, passing the current activity;
     * mClientBroker must be set, as getRowID is called on it directly.
     */
    public List<ActivityList> getActivityList() {
        return Utils.getActivitiesWithClientBrokerIdRemote(mClientBroker.getRowID(), getContext(), mActivityList);
    }
}
