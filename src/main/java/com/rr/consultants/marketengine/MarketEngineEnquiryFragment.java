/*
 * Shows an enquiry summary card with the agent-group picker and posts the enquiry to the selected
 * groups through two remote actions. onCreate takes the shared RMarketHolder from the hosting
 * MarketEnguineActivity, and onResume starts fetchData once the enquiry has an id. Its callback
 * parses the "rmarket" JSON into the holder and calls loadData, which fills the card, sets the
 * switch and builds the picker. The market button calls postMarketData, which joins the selected
 * group row IDs and runs updateData; that task reports the status and then finishes the activity.
 */
package com.rr.consultants.marketengine;

import android.app.Activity;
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
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.AgentGroup;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.RMarketHolder;
import com.rr.consultants.utils.CircularImageView;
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
 * Registers itself as the switch listener, so the toggle call in loadData and any user flip both
 * pass through onCheckedChanged. Most fields are set in onCreateView and then read from the remote
 * callbacks, so those callbacks expect the view to exist.
 */
public class MarketEngineEnquiryFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Raw response text from the fetch callback, kept so it can be parsed as JSON there.
     */
    private String mResponse;
    /**
     * Comes from the hosting activity in onCreate and is filled in place by the fetch callback.
     * onCheckedChanged rewrites its rconnect flag, and the market button reads that flag to decide
     * whether to post.
     */
    private RMarketHolder holder;
    /**
     * Rebuilt on each successful fetch and holds just the one filled holder.
     */
    private List<RMarketHolder> mMarketHolder;
    ImageLoader mImageLoader;
    private Enquiry enquiry;
    private AppCompatActivity mActivity;
    private View v;

    private ArrayList<Integer> arr_Bedroom_SelectedIndex;
    /**
     * Despite their names, these views and the adapter below host the agent-group picker: a chip
     * layout, its empty-state label and the dropdown text field.
     */
    private PredicateLayout mPredicateLayout_Bedroom;
    private MultiAutoCompleteTextView multiAutoCompleteTxt_Bedroom;
    private ArrayList<String> bedroom_ArrayList;
    private TextView mASGroupLablel;
    private ArrayAdapter adapter_Bedroom = null;

    private SwitchCompat rconnectSwitchCompat;
    /**
     * Starts true. loadData sets it false when the holder's rconnect flag is not "yes", and after
     * that onCheckedChanged flips the switch back and shows an alert instead of showing the card.
     */
    private boolean isRconnectEnabled = true;


    /**
     * Group list taken from the holder. The two lists below are filled in the same order, so
     * position i is the name and the row ID of ASGroup.get(i).
     */
    private ArrayList<AgentGroup> ASGroup;
    private ArrayList<String> arr_AssignedToKey;
    private ArrayList<String> arr_AssignedToValue;
    /**
     * Positions into ASGroup and the two lists above, in the order the user picked them;
     * duplicates are removed after each pick.
     */
    private ArrayList<Integer> arr_AssignedTo_SelectedIndex;

    private TextView agentErrorTextView;
    private LinearLayout agentSearchErrorLinearLayout;
    private View rconnectView;
    private TextView titleTextView;
    private TextView cityTextView;
    private TextView locationTextView;
    private TextView subTypeTextView;
    private TextView budgetTitleTextView;
    private TextView budgetValueTextView;
    private TextView areaRangetitleTextView;
    private TextView areaRangeValueTextView;
    private TextView funitureTextView;
    private TextView bedroomValueTextView;
    private TextView bedroomTitleTextView;
    private TextView tagTitleTextView;
    private TextView descriptionTitleTextView;
    private TextView descriptionValueTextView;
    private TextView emailRmarketTextView;
    private TextView callRmarketTextView;
    private LinearLayout linlayEnquiryAreaRangeContainer;

    private TextView agentNameTextView;
    private TextView agentCompanyTextView;
    private CircularImageView agentProfileCircularImageView;
    /**
     * Lets onResume fetch only until loadData has run once; a failed fetch leaves it true, so the
     * next resume tries again.
     */
    private Boolean isOneTime = true;
    private Button marketButton;
    private Button skipButton;
    private LinearLayout posttMarketLinearLayout;
    private boolean clear = false;
    private TextView mRupeescostView;
    private LinearLayout selectGroupLinearLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        holder = ((MarketEnguineActivity) getActivity()).getRMarketHolder();
        // Builds the Volley image loader only if none is set yet; loadData uses it for the agency
        // image.
        if (mImageLoader == null) {
            RRAbstractImageRequest imageReq = new RRAbstractImageRequest(getActivity());
            mImageLoader = imageReq.getImageLoader();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume because the activity supplies the enquiry. An enquiry with no
        // id starts no fetch and leaves the card hidden.
        enquiry = ((MarketEnguineActivity) getActivity()).getEnquiryObject();
        if (Utils.isNotEmpty(enquiry) && Utils.isNotEmpty(enquiry.getId()) && isOneTime) {
            new fetchData().execute("");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.market_engine_enquiry, container, false);
        selectGroupLinearLayout = (LinearLayout) v.findViewById(R.id.horiscrolvw_bedroom_root);
        // The picker container and the agent error panel start hidden; onCheckedChanged and
        // loadData or loadStatus reveal them.
        selectGroupLinearLayout.setVisibility(View.GONE);
        mASGroupLablel = (TextView) v.findViewById(R.id.txtvwbedroomsToLabe);
        multiAutoCompleteTxt_Bedroom = (MultiAutoCompleteTextView) v.findViewById(R.id.autoCompleteTxt_bedrooms);
        mPredicateLayout_Bedroom = (PredicateLayout) v.findViewById(R.id.predicate_bedrooms);

        agentSearchErrorLinearLayout = (LinearLayout) v.findViewById(R.id.ll_agent_error);
        agentSearchErrorLinearLayout.setVisibility(View.GONE);
        agentErrorTextView = (TextView) v.findViewById(R.id.tv_agent_error);
        // Opens the AgentSearch app when it is installed, and otherwise its install page in the
        // store. loadData removes this listener when the holder says the user is an agent.
        agentErrorTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isAgentsearchPresent(RRCConstants.AGENT_SEARCH_PKG, getActivity())) {
                    Utils.openAgentSearch(RRCConstants.AGENT_SEARCH_PKG, getActivity());
                } else
                    Utils.openInstallLinkOnGooglePlay(RRCConstants.AGENT_SEARCH_PKG, getActivity());
            }
        });
        rconnectView = v.findViewById(R.id.feed_list_item_Id);
        // The enquiry card stays hidden until the rconnect switch is turned on.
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

        mRupeescostView = (TextView) rconnectView.findViewById(R.id.mRupeescostView);
        // The rupee sign, furniture and call/mail views use icon fonts, so their text is a glyph
        // rather than words.
        mRupeescostView.setTypeface(mFontIconMoon);

        areaRangetitleTextView = (TextView) rconnectView.findViewById(R.id.txtvwEnquiryAreaRangeText);
        areaRangetitleTextView.setTypeface(mFUbantu_R);
        bedroomTitleTextView = (TextView) rconnectView.findViewById(R.id.txtvwEnquiryBedRoomText);
        bedroomTitleTextView.setTypeface(mFUbantu_R);
        areaRangeValueTextView = (TextView) rconnectView.findViewById(R.id.txtvwEnquiryAreaRangeValue);
        areaRangeValueTextView.setTypeface(mFUbantu_R);
        linlayEnquiryAreaRangeContainer = (LinearLayout) rconnectView.findViewById(R.id.linlayEnquiryAreaRangeContainer);

        funitureTextView = (TextView) rconnectView.findViewById(R.id.txtvwFurnitureType);
        funitureTextView.setTypeface(mFontIconMoon);
        bedroomValueTextView = (TextView) rconnectView.findViewById(R.id.txtvwEnquiryBedRoomValue);
        bedroomValueTextView.setTypeface(mFUbantu_R);
        tagTitleTextView = (TextView) rconnectView.findViewById(R.id.txtvwEnquiryFeedType);
        tagTitleTextView.setTypeface(mFUbantu_R);
        callRmarketTextView = (TextView) rconnectView.findViewById(R.id.tv_call_icon);
        callRmarketTextView.setTypeface(mFontIconMoonV3);
        emailRmarketTextView = (TextView) rconnectView.findViewById(R.id.tv_mail_icon);
        emailRmarketTextView.setTypeface(mFontIconMoonV3);
        descriptionTitleTextView = (TextView) rconnectView.findViewById(R.id.tv_description_title);
        descriptionTitleTextView.setTypeface(mFUbantu_R);
        descriptionValueTextView = (TextView) rconnectView.findViewById(R.id.tv_description_value);
        descriptionValueTextView.setTypeface(mFUbantu_R);

        skipButton = (Button) v.findViewById(R.id.btn_skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip closes the screen without posting anything.
                getActivity().finish();
            }
        });
        marketButton = (Button) v.findViewById(R.id.btn_market);
        posttMarketLinearLayout = (LinearLayout) v.findViewById(R.id.ll_market);
        marketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: a "Done" tag, set after a post completes, just closes
                // the screen; a holder flag of "Yes" or a checked switch posts; otherwise the user
                // is told to turn rconnect on.
                if (Utils.isNotEmpty(marketButton.getTag()) && marketButton.getTag().equals("Done")) {
                    mActivity.finish();
                } else if (holder.getIsrconnectEnabled().equalsIgnoreCase("Yes")) {
                    postMarketData();
                } else if (rconnectSwitchCompat.isChecked()) {
                    postMarketData();
                } else {
                    Toast.makeText(mActivity, mActivity.getString(R.string.rmarket_error), Toast.LENGTH_LONG).show();
                }
            }
        });

        agentNameTextView = (TextView) rconnectView.findViewById(R.id.txtvwBrokerName);
        agentNameTextView.setTypeface(mFUbantu_R);
        agentCompanyTextView = (TextView) rconnectView.findViewById(R.id.txtvwBrokerCompany);
        agentCompanyTextView.setTypeface(mFUbantu_R);
        agentProfileCircularImageView = (CircularImageView) rconnectView.findViewById(R.id.circularimgvwProfile);
        // Placeholder shown until loadData sets the agency image.
        agentProfileCircularImageView.setDefaultImageResId(R.drawable.sponsoredl_icon);
        rconnectSwitchCompat = (SwitchCompat) v.findViewById(R.id.switch_rconnect);
        // Set after all views are bound, because onCheckedChanged touches rconnectView and
        // selectGroupLinearLayout.
        rconnectSwitchCompat.setOnCheckedChangeListener(this);
        return v;
    }

    /**
     * Builds the group picker from the holder's group list. loadData calls it only when that list
     * is not empty, and it must run before postMarketData can send any group IDs.
     */
    public void setBedroomPredicativeFilter() {
        arr_Bedroom_SelectedIndex = new ArrayList<Integer>();

        // Tapping the chip area or the empty label opens the full dropdown without typing.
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
        ASGroup = new ArrayList<AgentGroup>();
        // The new list is replaced at once by the holder's own list, so ASGroup shares that list.
        ASGroup = holder.getASGroupArrayList();
        assignedToObj = new HashMap<String, String>();
        arr_AssignedToKey = new ArrayList<String>();
        arr_AssignedToValue = new ArrayList<String>();
        arr_AssignedTo_SelectedIndex = new ArrayList<Integer>();
        // Copies names and row IDs in parallel and preselects each group whose row ID is "1",
        // redrawing the chips each time. Example: groups A (row 1) and B (row 5) give keys [A, B],
        // values [1, 5] and selection [0].
        for (int i = 0; i < ASGroup.size(); i++) {
            arr_AssignedToKey.add(ASGroup.get(i).getGroupName());
            arr_AssignedToValue.add(ASGroup.get(i).getRowID());
            if (ASGroup.get(i).getRowID().equalsIgnoreCase("1")) {
                arr_AssignedTo_SelectedIndex.add(i);
                addASGroupInLayout(arr_AssignedTo_SelectedIndex);
            }
        }
        adapter_Bedroom = new ArrayAdapter(getActivity(),
                android.R.layout.simple_dropdown_item_1line, arr_AssignedToKey);
        adapter_Bedroom.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        // Comma tokenizer lets several names be typed in one field; suggestions appear after two
        // typed characters.
        multiAutoCompleteTxt_Bedroom.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        multiAutoCompleteTxt_Bedroom.setThreshold(2);
        multiAutoCompleteTxt_Bedroom.setAdapter(adapter_Bedroom);
        multiAutoCompleteTxt_Bedroom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        multiAutoCompleteTxt_Bedroom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter position refers to the filtered list, so the picked name is looked
                // up again in the full key list; indexOf returns the first match, so two groups
                // with the same name map to the first one.
                arr_AssignedTo_SelectedIndex.add(arr_AssignedToKey.indexOf(adapter_Bedroom.getItem(position)));
                int iSize = arr_AssignedTo_SelectedIndex.size();
                // A LinkedHashSet drops repeats but keeps pick order. Example: selection [0, 2]
                // plus a new pick 0 gives [0, 2, 0], size 3; after the set it is [0, 2], size 2,
                // so the smaller size triggers the "already present" toast.
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<Integer>();
                hashSet.addAll(arr_AssignedTo_SelectedIndex);
                arr_AssignedTo_SelectedIndex.clear();
                arr_AssignedTo_SelectedIndex.addAll(hashSet);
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
     * Clears and rebuilds every chip from the given positions, showing the label again only when
     * nothing is selected.
     */
    private void addASGroupInLayout(ArrayList<Integer> arrElements) {
        mASGroupLablel.setVisibility(View.GONE);
        mPredicateLayout_Bedroom.removeAllViews();
        if (arrElements.size() == 0) {
            mASGroupLablel.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < arrElements.size(); i++) {
            View vw = ((LayoutInflater) getActivity().getSystemService(
                    getActivity().LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.autocomplete_new, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            // The stored position indexes ASGroup directly, which works because the key list was
            // built in ASGroup order.
            txtview.setText("" + ASGroup.get(arrElements.get(i)).getGroupName());

            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            // The chip's place in the selection list is kept in its content description. The click
            // parses it back and removes by position, not by value; because the whole layout is
            // then rebuilt, the numbers stay in step. Example: selection [0, 2], the clear on chip
            // "1" leaves [0].
            mClearLocatyionTextView.setContentDescription("" + i);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    arr_AssignedTo_SelectedIndex.remove(index);
                    addASGroupInLayout(arr_AssignedTo_SelectedIndex);
                }
            });

            mPredicateLayout_Bedroom.addView(vw);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the activity for the remote callbacks, which use it for toasts, the progress
        // dialog and finish.
        mActivity = (BaseActivity) activity;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private Map<String, String> assignedToObj = null;
    /**
     * Comma-joined group row IDs built by postMarketData by appending, and sent by updateData as
     * "groupRids".
     */
    String assignedTo = "";

    /**
     * Joins the row IDs of the selected positions with commas, with no comma after the last.
     * Example: values [1, 5, 9] and selection [0, 2] give "1,9". A checked switch with an empty
     * selection only shows a toast; otherwise the post starts, including when the picker was never
     * built and the selection is null.
     */
    private void postMarketData() {
        if (arr_AssignedTo_SelectedIndex != null && arr_AssignedTo_SelectedIndex.size() > 0) {
            for (int i = 0; i < arr_AssignedTo_SelectedIndex.size(); i++) {
                assignedTo = assignedTo + arr_AssignedToValue.get(arr_AssignedTo_SelectedIndex.get(i));
                if (i != (arr_AssignedTo_SelectedIndex.size() - 1)) {
                    assignedTo = assignedTo + ",";
                }

            }
        }
        if (rconnectSwitchCompat.isChecked() && arr_AssignedTo_SelectedIndex != null && arr_AssignedTo_SelectedIndex.size() == 0) {
            Toast.makeText(mActivity, mActivity.getString(R.string.rmarket_select_group_error), Toast.LENGTH_LONG).show();
        } else {
            new updateData().execute("");
        }
    }

    /**
     * This methos is loadint the data that is fetched from the web service
     * calle
     */
    private void loadData() {
        // A missing or "No" agent flag shows the error panel, worded by whether AgentSearch is
        // installed. "Yes" keeps the panel hidden and removes its click action.
        if (Utils.isEmpty(holder.getIsAgent()) || (Utils.isNotEmpty(holder.getIsAgent()) && holder.getIsAgent().equalsIgnoreCase("No"))) {
            agentSearchErrorLinearLayout.setVisibility(View.VISIBLE);
            if (Utils.isAgentsearchPresent(RRCConstants.AGENT_SEARCH_PKG, getActivity())) {
                agentErrorTextView.setText("Login to AgentSearch");
            } else {
                agentErrorTextView.setText("Install AgentSearch and Login");
            }
        } else if (Utils.isNotEmpty(holder.getIsAgent()) && holder.getIsAgent().equalsIgnoreCase("Yes")) {
            agentErrorTextView.setOnClickListener(null);

        }
        if (Utils.isNotEmpty(enquiry.getPropertyTxnType())) {
            // Unknown transaction types give an empty title rather than a hidden one.
            titleTextView.setText(getFormattedTitleForRmarket(enquiry.getPropertyTxnType()));
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        if (Utils.isNotEmpty(enquiry.getCity())) {
            cityTextView.setText(enquiry.getCity());
        } else {
            cityTextView.setVisibility(View.GONE);
        }

        if (Utils.isNotEmpty(enquiry.getConsolidatedArea())) {
            // Adds a space after each comma for display, so "A,B" shows as "A, B".
            locationTextView.setText(enquiry.getConsolidatedArea().replace(",", ", "));
        } else {
            locationTextView.setVisibility(View.GONE);
        }

        if (Utils.isNotEmpty(enquiry.getAbrNta())) {
            // Puts the area unit in the heading, for example "Area Range (sqft)" when the unit is
            // "sqft".
            areaRangetitleTextView.setText("Area Range (" + enquiry.getAbrNta() + ")");
        }
        if (Utils.isNotEmpty(enquiry.getFormattedAreaForRmarket())) {
            areaRangeValueTextView.setText(enquiry.getFormattedAreaForRmarket());

        } else {
            // With no area value, the heading and its container are hidden too, not just the
            // value.
            areaRangeValueTextView.setVisibility(View.GONE);
            areaRangetitleTextView.setVisibility(View.GONE);
            linlayEnquiryAreaRangeContainer.setVisibility(View.GONE);
        }
        if (Utils.isNotEmpty(enquiry.getComments())) {
            descriptionValueTextView.setText(enquiry.getComments());

        } else {
            descriptionTitleTextView.setVisibility(View.GONE);
            descriptionValueTextView.setVisibility(View.GONE);
        }

        if (Utils.isNotEmpty(enquiry.getFurniture())) {
            funitureTextView.setText(getString(R.string.pg_amnity_furnished) + " " + enquiry.getFurniture());
        } else {
            funitureTextView.setVisibility(View.GONE);
        }

        if (Utils.isNotEmpty(enquiry.getPropertyChildType())) {
            // Drops every '#', trims, then spaces the commas, so "#Flat,#Villa" shows as "Flat,
            // Villa".
            String childTypes = enquiry.getPropertyChildType().toString().replaceAll("#", "");
            childTypes = childTypes.trim();
            subTypeTextView.setText(childTypes.toString().replace(",", ", "));
        } else {
            subTypeTextView.setVisibility(View.GONE);
        }
        if (Utils.isNotEmpty(enquiry.getFormattedCost())) {
            budgetValueTextView.setText(enquiry.getFormattedCost());
            // The rupee glyph shows only next to a cost; when there is no cost the glyph is hidden
            // but the budget labels stay.
            mRupeescostView.setVisibility(View.VISIBLE);
        } else {
            mRupeescostView.setVisibility(View.GONE);
        }
        if (Utils.isNotEmpty(enquiry.getFormattedBedrooms())) {
            String bedrooms = enquiry.getFormattedBedrooms().replace(",", ", ");
            bedroomValueTextView.setText(bedrooms);
        } else {
            bedroomValueTextView.setVisibility(View.GONE);
            bedroomTitleTextView.setVisibility(View.GONE);
        }

        // Cleared here rather than in the callback, so only a fetch that reaches loadData stops
        // later fetches.
        isOneTime = false;
        if (Utils.isNotEmpty(holder.getIsrconnectEnabled()) && holder.getIsrconnectEnabled().equalsIgnoreCase("yes")) {
            // Flips the switch, which calls onCheckedChanged and reveals the card and picker while
            // isRconnectEnabled is still true. Any other flag value leaves the switch alone and
            // marks rconnect as disabled.
            rconnectSwitchCompat.toggle();
        } else {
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
            // The image is fetched through the Volley loader made in onCreate.
            agentProfileCircularImageView.setImageUrl(holder.getImage(), mImageLoader);
        } else {
            agentProfileCircularImageView.setDefaultImageResId(R.drawable.sponsoredl_icon);
        }
        // Builds the picker only when the holder has groups, then closes the progress dialog
        // opened by fetchData.
        if (Utils.isNotEmpty(holder.getASGroupArrayList()))
            setBedroomPredicativeFilter();
        ((RRCApplication) mActivity.getApplication()).dismiss();
    }

    /**
     * Maps "Outright" to "Wants to buy" and "Lease" to "Wants on rent", ignoring case; any other
     * value returns "".
     */
    public String getFormattedTitleForRmarket(String propertyTxnType) {
        String Txn_type = "";
        if (propertyTxnType.equalsIgnoreCase("Outright"))
            Txn_type = "Wants to buy";
        else if (propertyTxnType.equalsIgnoreCase("Lease"))
            Txn_type = "Wants on rent";
        return Txn_type;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When rconnect is enabled, the new state is written to the holder and the card and picker
        // are shown or hidden to match. When it is disabled, the switch is flipped back with
        // toggle and an alert asks the user to enable it.
        switch (buttonView.getId()) {
            case R.id.switch_rconnect:
                if (isChecked && isRconnectEnabled) {
                    // The market button reads this flag, so turning the switch on here is enough
                    // to allow posting.
                    holder.setIsrconnectEnabled("Yes");
                    rconnectView.setVisibility(View.VISIBLE);
                    selectGroupLinearLayout.setVisibility(View.VISIBLE);
                } else if (isRconnectEnabled) {
                    holder.setIsrconnectEnabled("No");
                    rconnectView.setVisibility(View.GONE);
                    selectGroupLinearLayout.setVisibility(View.GONE);
                } else {
                    rconnectSwitchCompat.toggle();
                }
                if (!isRconnectEnabled)
                    showAlert("RConnect");
                break;
        }
    }

    private void showAlert(String moduleName) {
        // Builds the alert text from the module name and the app name, and titles the dialog with
        // the app label.
        String alertMsg = "Please enable " + moduleName + " on the settings page on " + getString(R.string.app_name) + " desktop";
        ((RRCApplication) mActivity.getApplication()).showAlert(mActivity, mActivity.getString(mActivity.getApplicationInfo().labelRes), alertMsg);
    }

    /**
     * Fetches the enquiry's rconnect data. onPreExecute shows a progress dialog, which is closed
     * by loadData on success or by the error paths below.
     */
    private class fetchData extends AsyncTask<String, Integer, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            ((RRCApplication) getActivity().getApplication()).show(getActivity(),
                    getActivity().getString(getActivity().getApplicationInfo().labelRes),
                    "Fetching City info please wait...");
        }

        /**
         * This only starts the remote call and returns at once. The response is handled in the
         * callback, not in onPostExecute, and the error callback closes the progress dialog.
         */
        @Override
        protected String doInBackground(String... params) {
            Map<String, String> entityMap = new HashMap<String, String>();
            // The remote action gets just the enquiry's row ID.
            entityMap.put("enquiryRowID", enquiry.getId());
            IAction fetchAct = new RemoteAction(getActivity().getApplicationContext(), "getIsAgentFlag", "getIsAgentFlag");
            fetchAct.execute(entityMap, new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {
                    ((RRCApplication) mActivity.getApplication()).dismiss();
                }

                @Override
                public void callback(Object response) {
                    // Parses the response as JSON, then reads its "rmarket" field as a string and
                    // turns it into a map with Jackson. A non-empty map fills the holder in place
                    // and runs loadData. A JSON or mapping failure closes the dialog and skips
                    // loadData.
                    if (Utils.isNotEmpty(response)) {
                        mResponse = (String) response;
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(mResponse);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ((RRCApplication) mActivity.getApplication()).dismiss();
                            return;
                        }
                        ObjectMapper mapper = new ObjectMapper();
                        Map<Object, Object> jsonMap = null;
                        try {
                            // optString gives "" when "rmarket" is absent, which then goes to the
                            // mapper as the text to parse.
                            jsonMap = mapper.readValue(obj.optString("rmarket"), new TypeReference<Map<Object, Object>>() {
                            });
                            if (Utils.isNotEmpty(jsonMap)) {
                                mMarketHolder = new ArrayList<RMarketHolder>();
                                holder.inflate(jsonMap);
                                mMarketHolder.add(holder);
                                loadData();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            ((RRCApplication) mActivity.getApplication()).dismiss();
                        }
                    }
                    Log.i("Responce", response.toString());
                }
            });
            // Only starts the remote call and returns at once; the result is not used by
            // onPostExecute.
            return "";
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Posts the enquiry to the selected groups. Every reply, parsed or not, marks the button
     * "Done" and finishes the activity; an error also finishes it after a snackbar.
     */
    private class updateData extends AsyncTask<String, Integer, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            ((RRCApplication) getActivity().getApplication()).show(getActivity(),
                    getActivity().getString(getActivity().getApplicationInfo().labelRes),
                    "Fetching City info please wait...");
        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> entityMap = new HashMap<String, String>();
            entityMap.put("enquiryRowID", enquiry.getId());
            // Sends the comma-joined row IDs built by postMarketData.
            entityMap.put("groupRids", assignedTo);
            IAction fetchAct = new RemoteAction(mActivity, "postOnRConnectFromEnquiry", "postOnRConnectFromEnquiry");
            fetchAct.execute(entityMap, new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {
                    // On failure the user sees a snackbar, the dialog closes and the activity
                    // finishes.
                    Utils.showSnakBar(posttMarketLinearLayout, "Something went wrong");
                    ((RRCApplication) mActivity.getApplication()).dismiss();
                    mActivity.finish();
                }

                @Override
                public void callback(Object response) {
                    // Copies each top-level key of the JSON reply into a string map for
                    // loadStatus. A reply that is not JSON still counts as posted when it contains
                    // "Success".
                    String mResponse = (String) response;
                    try {
                        JSONObject obj = new JSONObject(mResponse);
                        Map<String, String> attrMap = new HashMap<String, String>();
                        for (Iterator<String> iter = obj.keys(); iter.hasNext(); ) {
                            String key = iter.next();
                            attrMap.put(key, obj.optString(key));
                        }
                        loadStatus(attrMap);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (mResponse.contains("Success"))
                            Toast.makeText(mActivity, "Successfully posted", Toast.LENGTH_SHORT).show();
                    }

                    Log.i("ERROR", "");
                    marketButton.setText("Done");
                    // The tag is what the button's click handler checks, so a later tap only
                    // closes the screen.
                    marketButton.setTag("Done");
                    ((RRCApplication) mActivity.getApplication()).dismiss();
                    mActivity.finish();
                }
            });
            return "";
        }

        /**
         * Any value equal to "Failure", ignoring case, cancels the success toast, and a failing
         * "rconnectStatus" shows its value in the error panel. Example: {"rconnectStatus":
         * "Failure"} shows "Failure" in the panel and no toast, while {"rconnectStatus": "Posted"}
         * gives the toast.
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
            if (successFailStatus)
                Toast.makeText(mActivity, "Successfully posted", Toast.LENGTH_SHORT).show();
        }

        /**
         * Both overrides only call the superclass; progress is not reported, and the remote
         * callbacks do the work.
         */
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
}
