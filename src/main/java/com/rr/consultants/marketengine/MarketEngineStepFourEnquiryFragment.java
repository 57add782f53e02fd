/*
 * Drives the last step of a market-engine flow for one enquiry, which can post that enquiry to
 * RConnect groups. When the fragment becomes visible and the device is online, fetchData asks the
 * server for the agent and RConnect flags. It inflates the shared RMarketHolder from the "rmarket"
 * part of the reply and calls loadData to fill the enquiry card and the agent details. If the
 * holder carries groups, setBedroomPredicativeFilter and addASGroupInLayout keep a list of
 * selected group indexes in step with chips in a PredicateLayout. The market button then runs
 * postMarketData, which joins the selected group row IDs and starts updateData.
 */
package com.rr.consultants.marketengine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.service.remote.RRAbstractImageRequest;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.AgentGroup;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.RMarketHolder;
import com.rr.consultants.utils.CircularImageView;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Switch changes arrive through onCheckedChanged, which works with isRconnectEnabled to either
 * show the RConnect card and group picker or force the switch back.
 */
public class MarketEngineStepFourEnquiryFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {


    private View v;

    private AppCompatActivity mActivity;

    /**
     * Server-supplied flags and agent details, filled by fetchData and read by loadData, the
     * market button and onCheckedChanged; it starts empty in onCreate.
     */
    private RMarketHolder holder;

    private SwitchCompat rconnectSwitchCompat;

    /**
     * Starts true and becomes false only in loadData when the server says RConnect is not enabled;
     * from then on every switch change is reverted.
     */
    private boolean isRconnectEnabled = true;


    private LinearLayout posttMarketLinearLayout;

    private LinearLayout selectGroupLinearLayout;

    private View rconnectView;

    private TextView agentNameTextView;
    private TextView agentCompanyTextView;
    private TextView tagTitleTextView;
    private TextView titleTextView;
    private TextView cityTextView;

    private TextView locationTextView;
    private TextView areaRangeValueTextView;
    private TextView bedroomTitleTextView;
    private TextView bedroomValueTextView;
    private TextView budgetTitleTextView;
    private TextView budgetValueTextView;
    private TextView funitureTextView;
    private TextView subTypeTextView;
    private TextView callRmarketTextView;
    private TextView emailRmarketTextView;
    private Button skipButton;
    private TextView agentErrorTextView;
    private CircularImageView agentProfileCircularImageView;
    private LinearLayout agentSearchErrorLinearLayout;

    private TextView areaRangetitleTextView;

    private TextView mASGroupLablel;
    /**
     * True until loadData has run once, so setMenuVisibility fetches on each visibility change
     * until one fetch succeeds.
     */
    private Boolean isOneTime = true;
    private TextView mRupeescostView;
    private LinearLayout linlayEnquiryAreaRangeContainer;
    private MultiAutoCompleteTextView multiAutoCompleteTxt_Bedroom;
    private PredicateLayout mPredicateLayout_Bedroom;
    private boolean clear = false;
    private Map<String, String> assignedToObj = null;
    private ArrayAdapter adapter_Bedroom;
    /**
     * Positions into arr_AssignedToKey, arr_AssignedToValue and ASGroup, in the order the user
     * picked them; this list is what the chips and the posted groupRids are built from.
     */
    private ArrayList<Integer> arr_AssignedTo_SelectedIndex;
    /**
     * Group names and group row IDs at matching positions, so index i in one list describes the
     * same AgentGroup as index i in the other.
     */
    private ArrayList<String> arr_AssignedToKey;
    private ArrayList<String> arr_AssignedToValue;
    private ArrayList<String> bedroom_ArrayList;
    private ArrayList<Integer> arr_Bedroom_SelectedIndex;
    private ArrayList<AgentGroup> ASGroup;

    /**
     * Comma-separated group row IDs built by postMarketData and sent as "groupRids" by updateData.
     */
    String assignedTo = "";
    ImageLoader mImageLoader;
    private String mResponse;

    private Enquiry enquiry;
    private List<RMarketHolder> mMarketHolder;
    private Button marketButton;


    /**
     * Android recreates fragments through this no-argument constructor, which leaves enquiry null;
     * setMenuVisibility checks enquiry before it fetches anything.
     */
    public MarketEngineStepFourEnquiryFragment() {

    }

    /**
     * The only place enquiry is set; the fragment reads it in loadData and sends its ID in both
     * server calls.
     */
    @SuppressLint("ValidFragment")
    public MarketEngineStepFourEnquiryFragment(Enquiry enquiry) {
        this.enquiry = enquiry;
    }


    /**
     * Creates the empty holder before any fetch can fill it and builds the image loader once for
     * the agent's profile picture.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        holder = new RMarketHolder();

        if (mImageLoader == null) {
            RRAbstractImageRequest imageReq = new RRAbstractImageRequest(getActivity());
            mImageLoader = imageReq.getImageLoader();
        }

    }

    /**
     * Used as the "now shown" signal, for example inside a pager: the action bar title is set, and
     * the data is fetched only while online and only until loadData has completed once.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.marketing_engine);
            if (NetworkStatus.getInstance(getActivity()).isOnline()) {
                if (Utils.isNotEmpty(enquiry) && Utils.isNotEmpty(enquiry.getId())) {
                    if (isOneTime)
                        new fetchData().execute("");
                }
            } else {
                // The alert's OK button finishes the activity, so the step cannot be used offline.
                showAlert("", getResources().getString(R.string.offline_message));
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Binds the enquiry card and the agent views inside rconnectView, then wires the skip, market
     * and switch controls; the card, the group picker and the agent error row start hidden until
     * loadData or the switch shows them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.market_engine_enquiry, container, false);
        selectGroupLinearLayout = (LinearLayout) v.findViewById(R.id.horiscrolvw_bedroom_root);
        selectGroupLinearLayout.setVisibility(View.GONE);
        mASGroupLablel = (TextView) v.findViewById(R.id.txtvwbedroomsToLabe);
        multiAutoCompleteTxt_Bedroom = (MultiAutoCompleteTextView) v.findViewById(R.id.autoCompleteTxt_bedrooms);
        mPredicateLayout_Bedroom = (PredicateLayout) v.findViewById(R.id.predicate_bedrooms);
        agentSearchErrorLinearLayout = (LinearLayout) v.findViewById(R.id.ll_agent_error);
        agentSearchErrorLinearLayout.setVisibility(View.GONE);
        agentErrorTextView = (TextView) v.findViewById(R.id.tv_agent_error);
        rconnectView = v.findViewById(R.id.feed_list_item_Id);
        rconnectView.setVisibility(View.GONE);

        titleTextView = (TextView) rconnectView.findViewById(R.id.txtvwEnquiryTitle);
        titleTextView.setTypeface(mFUbantu_R);

        cityTextView = (TextView) rconnectView.findViewById(R.id.txtvwenquiryCity);
        cityTextView.setTypeface(mFUbantu_R);

        locationTextView = (TextView) rconnectView.findViewById(R.id.txtvwEnquiryLocality);
        locationTextView.setTypeface(mFUbantu_R);


        subTypeTextView = (TextView) rconnectView.findViewById(R.id.txtvwEnquirySubType);
        subTypeTextView.setTypeface(mFUbantu_R);


        budgetTitleTextView = (TextView) rconnectView.findViewById(R.id.txtvwBudgetText);
        budgetTitleTextView.setTypeface(mFUbantu_R);

        budgetValueTextView = (TextView) rconnectView.findViewById(R.id.txtvwBudgetValue);
        budgetValueTextView.setTypeface(mFUbantu_R);


        areaRangetitleTextView = (TextView) rconnectView.findViewById(R.id.txtvwEnquiryAreaRangeText);
        areaRangetitleTextView.setTypeface(mFUbantu_R);


        bedroomTitleTextView = (TextView) rconnectView.findViewById(R.id.txtvwEnquiryBedRoomText);
        bedroomTitleTextView.setTypeface(mFUbantu_R);

        funitureTextView = (TextView) rconnectView.findViewById(R.id.txtvwFurnitureType);
        funitureTextView.setTypeface(mFontIconMoon);

        callRmarketTextView = (TextView) rconnectView.findViewById(R.id.tv_call_icon);
        callRmarketTextView.setTypeface(mFontIconMoonV3);

        mRupeescostView = (TextView) rconnectView.findViewById(R.id.mRupeescostView);
        mRupeescostView.setTypeface(mFontIconMoon);

        emailRmarketTextView = (TextView) rconnectView.findViewById(R.id.tv_mail_icon);
        emailRmarketTextView.setTypeface(mFontIconMoonV3);

        linlayEnquiryAreaRangeContainer = (LinearLayout) rconnectView.findViewById(R.id.linlayEnquiryAreaRangeContainer);


        areaRangeValueTextView = (TextView) rconnectView.findViewById(R.id.txtvwEnquiryAreaRangeValue);
        areaRangeValueTextView.setTypeface(mFUbantu_R);


        bedroomValueTextView = (TextView) rconnectView.findViewById(R.id.txtvwEnquiryBedRoomValue);
        bedroomValueTextView.setTypeface(mFUbantu_R);

        tagTitleTextView = (TextView) rconnectView.findViewById(R.id.txtvwEnquiryFeedType);
        tagTitleTextView.setTypeface(mFUbantu_R);

        skipButton = (Button) v.findViewById(R.id.btn_skip);

        // Skip ends the whole activity without posting anything.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        marketButton = (Button) v.findViewById(R.id.btn_market);


        posttMarketLinearLayout=(LinearLayout)v.findViewById(R.id.ll_market);
        // After a successful post the button is tagged "Done", so a later tap only closes the
        // screen. Otherwise posting goes ahead when the holder already says RConnect is "Yes" or
        // the switch is on; in any other case a toast explains why nothing was sent.
        marketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNotEmpty(new Object[]{marketButton.getTag()}) && marketButton.getTag().equals("Done")) {
                    mActivity.finish();
                } else {
                    if(Utils.isNotEmpty(holder.getIsrconnectEnabled())&&holder.getIsrconnectEnabled().equalsIgnoreCase("Yes")) {
                        postMarketData();
                    }else {
                        if (rconnectSwitchCompat.isChecked()) {
                            postMarketData();
                        }else{
                            Toast.makeText(mActivity, mActivity.getString(R.string.rmarket_error), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });


        agentNameTextView = (TextView) rconnectView.findViewById(R.id.txtvwBrokerName);
        agentNameTextView.setTypeface(mFUbantu_R);

        agentCompanyTextView = (TextView) rconnectView.findViewById(R.id.txtvwBrokerCompany);
        agentCompanyTextView.setTypeface(mFUbantu_R);

        agentProfileCircularImageView = (CircularImageView) rconnectView.findViewById(R.id.circularimgvwProfile);
        agentProfileCircularImageView.setDefaultImageResId(R.drawable.sponsoredl_icon);


        rconnectSwitchCompat = (SwitchCompat) v.findViewById(R.id.switch_rconnect);
        // The fragment itself handles the switch, and its onCheckedChanged checks the view ID.
        rconnectSwitchCompat.setOnCheckedChangeListener(this);
        return v;

    }

    /**
     * Keeps the host activity for toasts, dialogs and finish calls made from the network
     * callbacks.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (AppCompatActivity) activity;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    /**
     * Builds assignedTo from the selected indexes in selection order; for example, selected
     * indexes [2, 0] with row IDs ["5", "1", "9"] give "9,5". When no group list was ever built
     * the index list is null, and the post goes ahead with whatever assignedTo holds.
     */
    private void postMarketData() {

        if (arr_AssignedTo_SelectedIndex != null && arr_AssignedTo_SelectedIndex.size() > 0) {
            for (int i = 0; i < arr_AssignedTo_SelectedIndex.size(); i++) {
                assignedTo = assignedTo + arr_AssignedToValue.get(arr_AssignedTo_SelectedIndex.get(i));
                if (i != arr_AssignedTo_SelectedIndex.size() - 1) {
                    assignedTo = assignedTo + ",";
                }
            }
        }
        // With the switch on, an empty selection is refused with a toast and no request is sent.
        if ((rconnectSwitchCompat.isChecked() && arr_AssignedTo_SelectedIndex != null && arr_AssignedTo_SelectedIndex.size() == 0)) {
            Toast.makeText(mActivity, mActivity.getString(R.string.rmarket_select_group_error), Toast.LENGTH_LONG).show();
        } else {
            new updateData().execute("");
        }
    }


    /**
     * Runs from the fetch callback after the holder has been inflated. Each enquiry field shows in
     * its view when present and hides that view when empty. The switch state, the agent header and
     * the group picker are then set from the holder, and the progress dialog is dismissed.
     */
    private void loadData() {
        // A missing isAgent flag is treated like "No". The message depends on whether the
        // AgentSearch package is installed on the device.
        if (Utils.isEmpty(holder.getIsAgent()) || (Utils.isNotEmpty(holder.getIsAgent()) && holder.getIsAgent().equalsIgnoreCase("No"))) {
            agentSearchErrorLinearLayout.setVisibility(View.VISIBLE);
            if (Utils.isAgentsearchPresent(RRCConstants.AGENT_SEARCH_PKG, mActivity)) {
                agentErrorTextView.setText("Login to AgentSearch");

            } else {
                agentErrorTextView.setText("Install AgentSearch and Login");

            }
        } else {
            if (Utils.isNotEmpty(holder.getIsAgent()) && holder.getIsAgent().equalsIgnoreCase("Yes")) {
                agentErrorTextView.setOnClickListener(null);
            }
        }

        // Transaction types other than "Outright" or "Lease" produce an empty title rather than a
        // hidden view.
        if (Utils.isNotEmpty(enquiry.getPropertyTxnType())) {
            titleTextView.setText(getFormattedTitleForRmarket(enquiry.getPropertyTxnType()));
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        if (Utils.isNotEmpty(enquiry.getCity())) {
            cityTextView.setText(enquiry.getCity());
        } else {
            cityTextView.setVisibility(View.GONE);
        }
        // Adds a space after each comma, so "Andheri,Bandra" shows as "Andheri, Bandra".
        if (Utils.isNotEmpty(enquiry.getConsolidatedArea())) {
            locationTextView.setText(enquiry.getConsolidatedArea().replace(",", ", "));
        } else {
            locationTextView.setVisibility(View.GONE);
        }
        if (Utils.isNotEmpty(enquiry.getPropertyChildType())) {

            // Strips every "#" and surrounding whitespace before spacing the commas; for example,
            // "#Flat,Villa#" becomes "Flat, Villa".
            String childTypes = enquiry.getPropertyChildType().toString().replaceAll("#", "");
            childTypes = childTypes.trim();
            subTypeTextView.setText(childTypes.toString().replace(",", ", "));
        } else {
            subTypeTextView.setVisibility(View.GONE);
        }
        if (Utils.isNotEmpty(enquiry.getFormattedCost())) {
            budgetValueTextView.setText(enquiry.getFormattedCost());
        } else {
            budgetValueTextView.setVisibility(View.GONE);
        }
        // With no area range, the title, the value and their container are all hidden together.
        if (Utils.isNotEmpty(enquiry.getFormattedAreaForRmarket())) {
            areaRangeValueTextView.setText(enquiry.getFormattedAreaForRmarket());
        } else {
            areaRangeValueTextView.setVisibility(View.GONE);
            areaRangetitleTextView.setVisibility(View.GONE);
            linlayEnquiryAreaRangeContainer.setVisibility(View.GONE);
        }
        if (Utils.isNotEmpty(enquiry.getFormattedBedrooms())) {
            String bedrooms = enquiry.getFormattedBedrooms()
                    .replace(",", ", ");

            bedroomValueTextView.setText(bedrooms);
        } else {
            bedroomValueTextView.setVisibility(View.GONE);
            bedroomTitleTextView.setVisibility(View.GONE);
        }

        if (Utils.isNotEmpty(enquiry.getFurniture())) {

            funitureTextView.setText(getString(R.string.pg_amnity_furnished) + " " + enquiry.getFurniture());

        } else {
            funitureTextView.setVisibility(View.GONE);
        }

        // Cleared here, after the card is filled, so that later visibility changes do not fetch
        // again.
        isOneTime = false;

        // toggle() flips the switch, which calls onCheckedChanged; because isRconnectEnabled is
        // still true there, the RConnect card and group picker are shown.
        if (Utils.isNotEmpty(holder.getIsrconnectEnabled()) && holder.getIsrconnectEnabled().equalsIgnoreCase("yes")) {
            rconnectSwitchCompat.toggle();
        } else {
            // Disabling happens without touching the switch, so no alert appears until the user
            // tries to change it.
            isRconnectEnabled = false;
        }
        if (Utils.isNotEmpty(holder.getAgencyOwnerName())) {
            agentNameTextView.setText(holder.getAgencyOwnerName());
        } else {
            agentNameTextView.setVisibility(View.INVISIBLE);
        }
        if (Utils.isNotEmpty(holder.getAgencyCompanyName())) {
            agentCompanyTextView.setText(holder.getAgencyCompanyName());
        } else {
            agentCompanyTextView.setVisibility(View.INVISIBLE);
        }

        if (Utils.isNotEmpty(holder.getAgencyImage())) {
            agentProfileCircularImageView.setImageUrl(holder.getImage(), mImageLoader);
        } else {
            agentProfileCircularImageView.setDefaultImageResId(R.drawable.sponsoredl_icon);
        }

        // The group picker is wired only when the holder carries at least one group; otherwise the
        // selection lists stay null.
        if (Utils.isNotEmpty(holder.getASGroupArrayList())) {

            setBedroomPredicativeFilter();
        }
        ((RRCApplication) mActivity.getApplication()).dismiss();
    }


    /**
     * Fills the parallel name and row-ID lists from the holder's groups and preselects the group
     * whose row ID is "1". It then attaches a comma-tokenized autocomplete over the group names.
     * Tapping the chip area or the label opens the full drop-down list.
     */
    public void setBedroomPredicativeFilter() {
        arr_Bedroom_SelectedIndex = new ArrayList<>();
        mPredicateLayout_Bedroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxt_Bedroom.showDropDown();

            }
        });
        mASGroupLablel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear = false;
                multiAutoCompleteTxt_Bedroom.showDropDown();
            }
        });
        ASGroup = new ArrayList<>();
        ASGroup = holder.getASGroupArrayList();

        assignedToObj = new HashMap<String, String>();
        arr_AssignedToKey = new ArrayList<String>();
        arr_AssignedToValue = new ArrayList<String>();
        arr_AssignedTo_SelectedIndex = new ArrayList<Integer>();
        // addASGroupInLayout runs for each preselected match, so the chips already reflect the
        // preselection before the user touches anything.
        for (int i = 0; i < ASGroup.size(); i++) {

            arr_AssignedToKey.add(ASGroup.get(i).getGroupName());
            arr_AssignedToValue.add(ASGroup.get(i).getRowID());

            if (ASGroup.get(i).getRowID().equalsIgnoreCase("1")) {
                arr_AssignedTo_SelectedIndex.add(i);
                addASGroupInLayout(arr_AssignedTo_SelectedIndex);
            }
        }

        adapter_Bedroom = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, arr_AssignedToKey);
        adapter_Bedroom.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        multiAutoCompleteTxt_Bedroom.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        // Typed suggestions start after two characters; the drop-down opened by a tap shows every
        // group name regardless.
        multiAutoCompleteTxt_Bedroom.setThreshold(2);
        multiAutoCompleteTxt_Bedroom.setAdapter(adapter_Bedroom);

        multiAutoCompleteTxt_Bedroom.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
        multiAutoCompleteTxt_Bedroom.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // The picked name is mapped back to its group position with indexOf, which
                        // returns the first match if two groups share a name.
                        arr_AssignedTo_SelectedIndex.add(arr_AssignedToKey.indexOf(adapter_Bedroom.getItem(position)));
                        int iSize = arr_AssignedTo_SelectedIndex.size();
                        // De-duplicate while keeping the selection order
                        LinkedHashSet<Integer> hashSet = new LinkedHashSet<Integer>();
                        hashSet.addAll(arr_AssignedTo_SelectedIndex);
                        arr_AssignedTo_SelectedIndex.clear();
                        arr_AssignedTo_SelectedIndex.addAll(hashSet);
                        // The LinkedHashSet keeps the first occurrence of each index. If the list
                        // got shorter, the pick was a repeat; for example, [1, 3] plus 1 gives [1,
                        // 3, 1], then [1, 3], and the toast fires.
                        int iAfterSize = arr_AssignedTo_SelectedIndex.size();
                        if (iAfterSize < iSize) {
                            Toast.makeText(getActivity(), "Item already present.", Toast.LENGTH_SHORT).show();
                        }
                        addASGroupInLayout(arr_AssignedTo_SelectedIndex);

                    }
                });
        multiAutoCompleteTxt_Bedroom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Rebuilds every chip from scratch from the given index list, so chip positions always match
     * list positions. The "select group" label shows only when the list is empty.
     */
    private void addASGroupInLayout(ArrayList<Integer> arrElements) {
        mASGroupLablel.setVisibility(View.GONE);
        mPredicateLayout_Bedroom.removeAllViews();
        if (arrElements.size() == 0) {
            mASGroupLablel.setVisibility(View.VISIBLE);
        }

        for (int iCount = 0; iCount < arrElements.size(); ++iCount) {
            View vw = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.autocomplete_new, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + ASGroup.get(arrElements.get(iCount)).getGroupName());
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            // The position in the selection list is carried in the content description
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove(int) removes by position, not by value; for example, with [3, 0, 2],
                    // tapping the second chip's clear gives index 1 and leaves [3, 2]. Rebuilding
                    // straight after renumbers the remaining chips.
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    arr_AssignedTo_SelectedIndex.remove(index);
                    addASGroupInLayout(arr_AssignedTo_SelectedIndex);
                }
            });
            mPredicateLayout_Bedroom.addView(vw);
        }

    }


    /**
     * Only the RConnect switch is handled; other IDs fall through.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

            case R.id.switch_rconnect:
                // While enabled, the switch writes "Yes" or "No" into the holder, and the market
                // button reads that value.
                if (isChecked && isRconnectEnabled) {
                    holder.setIsrconnectEnabled("Yes");
                    rconnectView.setVisibility(View.VISIBLE);
                    selectGroupLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    if (isRconnectEnabled) {
                        holder.setIsrconnectEnabled("No");
                        rconnectView.setVisibility(View.GONE);
                        selectGroupLinearLayout.setVisibility(View.GONE);
                    } else {
                        // When RConnect is disabled, the switch is flipped straight back so its
                        // visible state does not change, and the alert below tells the user why.
                        rconnectSwitchCompat.toggle();
                    }

                }
                if (!isRconnectEnabled) {
                    showAlert("Rconnect");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the "Please enable … on the settings page" message with the app name and shows it
     * through the application object, titled with the app's label.
     */
    private void showAlert(String moduleName) {
        String alertMsg = "Please enable " + moduleName + " on the settings page on " + getString(R.string.app_name) + " desktop";
        ((RRCApplication) mActivity.getApplication()).showAlert(mActivity, mActivity.getString(mActivity.getApplicationInfo().labelRes), alertMsg);
    }


    /**
     * The OK button also finishes the activity, so every caller of this dialog ends the flow.
     */
    public void showAlert(String title, String Msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(title);
        builder.setMessage(Msg);
        builder.setCancelable(true);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                getActivity().finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Maps the transaction type case-insensitively, "Outright" to "Wants to buy" and "Lease" to
     * "Wants on rent", and returns an empty string for any other value; the caller ensures the
     * argument is not empty.
     */
    public String getFormattedTitleForRmarket(String propertyTxnType) {
        String Txn_type = "";
        if (propertyTxnType.equalsIgnoreCase("Outright")) {
            Txn_type = "Wants to buy";
        } else if (propertyTxnType.equalsIgnoreCase("Lease")) {
            Txn_type = "Wants on rent";
        }
        return Txn_type;
    }


    /**
     * Requests the agent and RConnect flags for the enquiry with "getIsAgentFlag". All UI work
     * happens in the remote callback, not in onPostExecute.
     */
    private class fetchData extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RRCApplication) getActivity().getApplication()).show(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), "Fetching City info please wait...");

        }

        @Override
        protected String doInBackground(final String... params) {
            Map<String, String> entityMap = new HashMap<String, String>();
            entityMap.put("enquiryRowID", enquiry.getId());
            IAction fetchAct = new RemoteAction(getActivity()
                    .getApplicationContext(), "getIsAgentFlag", "getIsAgentFlag");
            // doInBackground returns "" right after handing off the request, so the result reaches
            // the screen only through this callback.
            fetchAct.execute(entityMap, new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {
                    Toast.makeText(mActivity, "Unexpected response code 500", Toast.LENGTH_SHORT).show();
                    ((RRCApplication) getActivity().getApplication()).dismiss();
                }

                @Override
                public void callback(Object response) {
                    if (Utils.isNotEmpty(response)) {
                        // The reply is a JSON object whose "rmarket" field holds another JSON
                        // document as a string; Jackson parses that inner string into the map that
                        // inflates the holder.
                        mResponse = (String) response;
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(mResponse);
                            ObjectMapper mapper = new ObjectMapper();
                            Map<Object, Object> jsonMap = mapper.readValue(obj.optString("rmarket"), new TypeReference<Map<Object, Object>>() {
                            });
                            if (Utils.isNotEmpty(jsonMap)) {
                                mMarketHolder = new ArrayList<RMarketHolder>();
                                holder.inflate(jsonMap);
                                mMarketHolder.add(holder);
                                // Reached only when parsing succeeds and the map is not empty; on
                                // a JSON or IO error the card stays hidden and isOneTime stays
                                // true.
                                loadData();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    ((RRCApplication) getActivity().getApplication()).dismiss();
                    // Logs the raw reply; an empty or missing reply skips all parsing.
                    Log.i("Responce", response.toString());
                }
            });

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("Responce", "");
        }
    }


    /**
     * Posts the enquiry to the selected groups with "postOnRConnectFromEnquiry", then finishes the
     * activity whether the call succeeds or fails.
     */
    private class updateData extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RRCApplication) getActivity().getApplication()).show(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), "Fetching City info please wait...");

        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> entityMap = new HashMap<String, String>();
            entityMap.put("enquiryRowID", enquiry.getId());
            // Sends the string that postMarketData built just before starting this task.
            entityMap.put("groupRids", assignedTo);
            IAction fetchAct = new RemoteAction(mActivity,
                    "postOnRConnectFromEnquiry", "postOnRConnectFromEnquiry");
            fetchAct.execute(entityMap, new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {
                    // On a transport error the user sees a snackbar, and the activity closes right
                    // away.
                    Utils.showSnakBar(posttMarketLinearLayout,"Something went wrong");
                    ((RRCApplication) mActivity.getApplication()).dismiss();
                    mActivity.finish();
                }

                @Override
                public void callback(Object response) {
                    String mResponse = (String) response;

                    // Copies each top-level key of the reply into a string map for loadStatus. If
                    // the reply is not JSON, a raw reply containing "Success" still shows the
                    // success toast.
                    try {
                        JSONObject obj = new JSONObject(mResponse);
                        Map<String, String> attrMap = new HashMap<String, String>();
                        Iterator<String> keys = obj.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            attrMap.put(key, obj.optString(key));
                        }
                        loadStatus(attrMap);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (mResponse.contains("Success")) {
                            Toast.makeText(mActivity, "Successfully posted", Toast.LENGTH_SHORT).show();
                        }
                    }
                    Log.i("ERROR", "");
                    // Marks the button as done, so the market button's click handler only finishes
                    // the screen.
                    marketButton.setText("Done");
                    marketButton.setTag("Done");
                    ((RRCApplication) mActivity.getApplication()).dismiss();
                    mActivity.finish();
                }
            });

            return "";
        }


        /**
         * Treats the post as successful unless some value equals "Failure", ignoring case. A
         * failed "rconnectStatus" also shows the error row with that value as its text.
         */
        private void loadStatus(Map<String, String> attrMap) {

            boolean successFailStatus = true;
            for (Map.Entry<String, String> e : attrMap.entrySet()) {

                if (e.getValue().equalsIgnoreCase("Failure")) {
                    successFailStatus = false;
                    if (e.getKey().equalsIgnoreCase("rconnectStatus")) {
                        agentSearchErrorLinearLayout.setVisibility(View.VISIBLE);
                        agentErrorTextView.setText(e.getValue());
                    }
                    if (e.getKey().equalsIgnoreCase("rconnectStatus")) {
                        agentSearchErrorLinearLayout.setVisibility(View.VISIBLE);
                        agentErrorTextView.setText(e.getValue());
                    }

                }
            }
            // The success toast appears only when no value was "Failure"; an empty reply map also
            // counts as success.
            if (successFailStatus) {
                Toast.makeText(mActivity, "Successfully posted", Toast.LENGTH_SHORT).show();

            }
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

}
