/*
 * Shows a property's posting options, lets the user choose channels, website entries and agent
 * groups, and sends the choices to the remote action postOnRMarket. onAttach reads the website
 * list, onCreateView builds the switches and one checkbox row per website that has a display
 * value, and onResume starts fetchData once the activity supplies a property with an id. fetchData
 * calls getRMarketDetails, fills the shared RMarketHolder from the response's "rmarket" entry and
 * runs loadData, which fills the preview card, turns on the switches the holder marks "yes" and
 * builds the group picker. Switch changes write "Yes" or "No" back into holder and move a counter
 * that is shown as a percentage. The market button validates the input, writes the website and
 * group choices into holder and starts updateData. updateData sends holder.deflate(), shows each
 * channel's status, saves the property locally and finishes the activity unless a statusMsgQuikr
 * entry reports something other than success.
 */
package com.rr.consultants.marketengine;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.service.remote.RRAbstractImageRequest;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.AgentGroup;
import com.rr.consultants.model.FieldObject;
import com.rr.consultants.model.Property;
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
 * Acts as the single OnCheckedChangeListener for the five channel switches and for every website
 * checkbox built in onCreateView. onCheckedChanged tells them apart by view id.
 */
public class MarketEnginePropertyFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private TextView depositValueTextView;
    private TextView costTextView;
    private TextView salableAreaValueTextView;
    private TextView depositTextTextView;
    private TextView priceperSqftTextView;
    private TextView carpetAreaValueTextView;
    private TextView mRuppesDepositTxt;
    private TextView mRupeescostView;
    private TextView mRuppesPerSqftTxt;
    private TextView costValueTextView;
    private View v;
    private SwitchCompat rconnectSwitchCompat;
    private SwitchCompat webSiteSwitchCompat, twitterSwitchCompat, hmpSwitchCompat, qukrHomesSwitchCompat;
    private SwitchCompat faceBookSwitchCompat;
    private LinearLayout webSiteErrorLinearLayout;
    private LinearLayout hmpErrorLinearLayout;
    private LinearLayout commonErrorFloorLinearLayout;
    private LinearLayout nintyErrorNineLinearLayout;
    private LinearLayout magicBricksErrorLinearLayout;
    private LinearLayout twitterErrorLinearLayout;
    private LinearLayout qukrHomesErrorLinearLayout;
    private LinearLayout olxErrorLinearLayout;
    private LinearLayout fbErrorLinearLayout;
    private List<FieldObject> webSiteList;
    private TextView websiteErrorTextView;
    private LinearLayout agentSearchErrorLinearLayout;
    private TextView agentErrorTextView;
    private TextView commonErrorTextView;
    private TextView nintyErrorTextView;
    private TextView magicbriksErrorTextView;
    private TextView hmpErrorTextView;
    private TextView olxErrorTextView;
    private TextView fbErrorTextView;
    private TextView twitterErrorTextView;
    private TextView qukrHomesErrorTextView;
    /**
     * Number of channels switched on through onCheckedChanged: +1 when a configured switch turns
     * on, -1 when it turns off. setPercentage turns it into the progress shown to the user.
     */
    private int count = 0;
    /**
     * Per-channel "configured" flags. All start true, and loadData sets a flag to false when
     * holder does not mark that channel "yes". A false flag makes onCheckedChanged flip the switch
     * back and show the settings alert instead of changing holder.
     */
    private boolean isRconnectEnabled = true;
    private boolean isWebSiteEnabled = true;
    private boolean isCommonFloorEnabled = true;
    private boolean isNintyNineEnabled = true;
    private boolean isMagicEnabled = true;
    private boolean isHmpEnabled = true;
    private boolean isOlxEnabled = true;
    private boolean isFbEnabled = true;
    private boolean isTwiteerEnabled = true;
    private boolean isQukrHomesEnabled = true;
    private Button skipButton;
    private Button marketButton;
    private Property property;
    private RMarketHolder holder;
    private TextView titleTextView;
    private CircularImageView agentProfileCircularImageView;
    private TextView agentNameTextView;
    private TextView agentCompanyTextView;
    private TextView percentageTextView;
    private LinearLayout posttMarketLinearLayout;
    private TextView txtvwAreaCity;
    private TextView txtvwFurnitureType;
    private TextView txtvwNoOfBathrooms;
    private TextView txtvwSaleableAreaTextLabel;
    private TextView txtvwCarpetAreaTextLabel;
    private TextView txtvwPricePerSqftTextLabel;
    private TextView callRmarketTextView;
    private TextView emailRmarketTextView;
    private TextView tv_title_description;
    private TextView tv_descri;
    private LinearLayout ll_comment;
    private View rconnectView;
    /**
     * Lets onResume start fetchData only until loadData has run once. A failed fetch or an empty
     * response never reaches loadData, so the next resume tries again.
     */
    private Boolean isOneTime = true;
    private LinearLayout quikrHomePost;
    private LinearLayout selectGroupLinearLayout;
    private MultiAutoCompleteTextView multiAutoCompleteTxt_Bedroom;
    private ArrayAdapter adapter_Bedroom;
    private PredicateLayout mPredicateLayout_Bedroom;
    private TextView mASGroupLablel;
    private ArrayList<Integer> arr_Bedroom_SelectedIndex;
    /**
     * Positions into ASGroup, arr_AssignedToKey and arr_AssignedToValue of the chosen groups, kept
     * in the order they were picked. postMarketData joins the matching row ids from this list, and
     * the chip row in mPredicateLayout_Bedroom is redrawn from it.
     */
    private ArrayList<Integer> arr_AssignedTo_SelectedIndex;
    private AppCompatActivity mActivity;
    private ArrayList<String> bedroom_ArrayList;
    private EditText quikerCarpetAreaEditText;
    private EditText quikrDescriptionEditText;


    /**
     * Parallel to ASGroup: position i holds group i's name (shown in the dropdown) and its row id
     * (sent in the agent group string).
     */
    private ArrayList<String> arr_AssignedToKey;
    private ArrayList<String> arr_AssignedToValue;
    /**
     * Filled from holder in setBedroomPredicativeFilter and indexed by the values stored in
     * arr_AssignedTo_SelectedIndex.
     */
    private ArrayList<AgentGroup> ASGroup;
    private List<RMarketHolder> mMarketHolder;
    private String mResponse;

    /**
     * Becomes true in onCreateView once at least one website entry has a non-empty display value.
     * loadData and the market button only treat the website channel as usable when it is set.
     */
    private boolean validWebSite = false;

    private List<String> selectedWebsite = new ArrayList<>();

    /**
     * Keyed by website key name with "Yes" or "No", mirroring the checkboxes. Every shown website
     * starts as "Yes", and getWebsiteSelected builds the posted list from the "Yes" entries.
     */
    private Map<String, String> selectedWebsiteMap = new HashMap<>();

    private boolean clear = false;

    private Map<String, String> assignedToObj = null;
    ImageLoader mImageLoader;
    private LinearLayout websiteView, websiteRootLinearLayout;
    private ProgressBar mMarketProgressBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity's RMarketHolder is shared for the whole life of the fragment. fetchData
        // inflates this same instance, the switches and postMarketData write into it, and
        // updateData deflates it.
        holder = ((MarketEnguineActivity) getActivity()).getRMarketHolder();
        // The image loader is created once per fragment instance and is later used by loadData for
        // the agent's profile image.
        if (mImageLoader == null) {
            RRAbstractImageRequest imageReq = new RRAbstractImageRequest(getActivity());
            mImageLoader = imageReq.getImageLoader();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        property = ((MarketEnguineActivity) getActivity()).getPropertyObject();

        // All three checks must pass before a fetch is started. A missing property or id leaves
        // the screen with only the values set in onCreateView.
        if (Utils.isNotEmpty(property) && Utils.isNotEmpty(property.getId()) && isOneTime) {
            new fetchData().execute("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only the static views are wired here. Property values, switch states and the group
        // picker come later from loadData, after fetchData's response arrives.
        v = inflater.inflate(R.layout.market_engine, container, false);

        quikrHomePost = (LinearLayout) v.findViewById(R.id.ll_quikr_home);
        // The extra fields for the qukrHomes channel stay hidden until onCheckedChanged turns that
        // switch on.
        quikrHomePost.setVisibility(View.GONE);

        quikerCarpetAreaEditText = (EditText) v.findViewById(R.id.et_quikr_carpet);
        quikerCarpetAreaEditText.setTypeface(mFUbantu_R);

        quikrDescriptionEditText = (EditText) v.findViewById(R.id.et_quikr_description);
        quikrDescriptionEditText.setTypeface(mFUbantu_R);

        mMarketProgressBar = (ProgressBar) v.findViewById(R.id.progress);

        agentSearchErrorLinearLayout = (LinearLayout) v.findViewById(R.id.ll_agent_error);
        // Every status and error row starts hidden. loadData reveals the agent row, and loadStatus
        // reveals each channel row whose status key is present in the post response.
        agentSearchErrorLinearLayout.setVisibility(View.GONE);

        webSiteErrorLinearLayout = (LinearLayout) v.findViewById(R.id.ll_website_error);
        webSiteErrorLinearLayout.setVisibility(View.GONE);

        commonErrorFloorLinearLayout = (LinearLayout) v.findViewById(R.id.ll_common_error);
        commonErrorFloorLinearLayout.setVisibility(View.GONE);

        nintyErrorNineLinearLayout = (LinearLayout) v.findViewById(R.id.ll_99_error);
        nintyErrorNineLinearLayout.setVisibility(View.GONE);

        magicBricksErrorLinearLayout = (LinearLayout) v.findViewById(R.id.ll_magic_error);
        magicBricksErrorLinearLayout.setVisibility(View.GONE);

        hmpErrorLinearLayout = (LinearLayout) v.findViewById(R.id.ll_hmp_error);
        hmpErrorLinearLayout.setVisibility(View.GONE);

        olxErrorLinearLayout = (LinearLayout) v.findViewById(R.id.ll_olx_error);
        olxErrorLinearLayout.setVisibility(View.GONE);

        twitterErrorLinearLayout = (LinearLayout) v.findViewById(R.id.ll_twitter_error);
        twitterErrorLinearLayout.setVisibility(View.GONE);

        qukrHomesErrorLinearLayout = (LinearLayout) v.findViewById(R.id.ll_qkrhm_error);
        qukrHomesErrorLinearLayout.setVisibility(View.GONE);


        agentErrorTextView = (TextView) v.findViewById(R.id.tv_agent_error);
        // Opens the app with package AGENT_SEARCH_PKG if it is installed, or its store page
        // otherwise. loadData removes this listener when holder reports the user as an agent
        // ("Yes").
        agentErrorTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.isAgentsearchPresent(RRCConstants.AGENT_SEARCH_PKG, getActivity())) {
                    Utils.openAgentSearch(RRCConstants.AGENT_SEARCH_PKG, getActivity());
                } else {
                    Utils.openInstallLinkOnGooglePlay(RRCConstants.AGENT_SEARCH_PKG, getActivity());
                }
            }
        });

        websiteErrorTextView = (TextView) v.findViewById(R.id.tv_web_error);
        commonErrorTextView = (TextView) v.findViewById(R.id.tv_common_error);
        nintyErrorTextView = (TextView) v.findViewById(R.id.tv_99_error);
        magicbriksErrorTextView = (TextView) v.findViewById(R.id.tv_magic_error);
        hmpErrorTextView = (TextView) v.findViewById(R.id.tv_hmp_error);
        olxErrorTextView = (TextView) v.findViewById(R.id.tv_olx_error);
        twitterErrorTextView = (TextView) v.findViewById(R.id.tv_twitter_error);
        qukrHomesErrorTextView = (TextView) v.findViewById(R.id.tv_qkrhm_error);

        rconnectView = v.findViewById(R.id.feed_list_item_Id);
        rconnectView.setVisibility(View.GONE);

        selectGroupLinearLayout = (LinearLayout) v.findViewById(R.id.horiscrolvw_bedroom_root);
        selectGroupLinearLayout.setVisibility(View.GONE);

        websiteView = (LinearLayout) v.findViewById(R.id.ll_websiteList);

        websiteRootLinearLayout = (LinearLayout) v.findViewById(R.id.ll_websiteListRoot);
        websiteRootLinearLayout.setVisibility(View.GONE);

        skipButton = (Button) v.findViewById(R.id.btn_skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        marketButton = (Button) v.findViewById(R.id.btn_market);

        posttMarketLinearLayout = (LinearLayout) v.findViewById(R.id.ll_market);

        marketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag is set to "Done" in updateData's callback. After a post, this button
                // only closes the activity instead of posting again.
                if (Utils.isNotEmpty(new Object[]{marketButton.getTag()}) && marketButton.getTag().equals("Done")) {

                    mActivity.finish();

                } else {

                    // Runs before validation because it also writes the selected websites into
                    // holder and property. The returned string is only used for the empty check
                    // below.
                    String siteVisit = getWebsiteSelected();


                    // At least one of the five channel switches must be on. Otherwise nothing is
                    // posted and an error toast is shown.
                    if (!rconnectSwitchCompat.isChecked() && !webSiteSwitchCompat.isChecked() && !hmpSwitchCompat.isChecked() && !twitterSwitchCompat.isChecked() && !qukrHomesSwitchCompat.isChecked()) {

                        Toast.makeText(mActivity, mActivity.getString(R.string.rmarket_error), Toast.LENGTH_LONG).show();

                    } else if (Utils.isEmpty(siteVisit) && validWebSite) {

                        // Reached when website entries exist but every checkbox is unchecked, so
                        // getWebsiteSelected returned "". Posting is refused until at least one is
                        // checked.
                        Toast.makeText(mActivity, mActivity.getString(R.string.rmarket_website_error), Toast.LENGTH_LONG).show();
                    } else {
                        // Further checks for the group selection and the qukrHomes fields happen
                        // inside postMarketData before updateData starts.
                        postMarketData();

                    }
                }

            }
        });

        skipButton = (Button) v.findViewById(R.id.btn_skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });


        // webSiteList was loaded in onAttach, which runs before onCreateView, so it is ready here.
        // A null or empty list hides the whole website section.
        if (Utils.isNotEmpty(webSiteList)) {

            websiteRootLinearLayout.setVisibility(View.VISIBLE);

            LinearLayout ll = new LinearLayout(getActivity());
            LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(lllp);
            ll.setOrientation(LinearLayout.VERTICAL);

            for (int i = 0; i < webSiteList.size(); i++) {

                // Entries with an empty display value get no row and no map entry, so they can
                // never be part of the posted website string.
                if (Utils.isNotEmpty(webSiteList.get(i).getDisplayValue())) {

                    // Every shown website starts selected, matching the checkbox that is created
                    // checked just below.
                    selectedWebsiteMap.put(webSiteList.get(i).getKeyName(),"Yes");

                    validWebSite = true;

                    LinearLayout ll_horizontal = new LinearLayout(getActivity());
                    LinearLayout.LayoutParams lllp_horizontal = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ll_horizontal.setLayoutParams(lllp_horizontal);
                    ll_horizontal.setOrientation(LinearLayout.HORIZONTAL);


                    // The checkbox id is the index of the website in webSiteList
                    final CheckBox checkBox = new CheckBox(getActivity());

                    checkBox.setTag(webSiteList.get(i).getDisplayValue());
                    checkBox.setChecked(true);
                    checkBox.setId(i);
                    // onCheckedChanged uses the id set above to find the entry in webSiteList and
                    // update selectedWebsiteMap.
                    checkBox.setOnCheckedChangeListener(this);

                    ll_horizontal.addView(checkBox);
                    final TextView valueTextView = new TextView(getActivity());
                    valueTextView.setTypeface(mFUbantu_R);
                    valueTextView.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
                    valueTextView.setText(Html.fromHtml("<font color=\"#A0A0A0\">" + webSiteList.get(i).getDisplayValue() + "</font>"));

                    ll_horizontal.addView(valueTextView);

                    // Tapping the label flips the checkbox. That fires onCheckedChanged, so
                    // selectedWebsiteMap stays in step with the label taps.
                    valueTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkBox.isChecked()) {

                                checkBox.setChecked(false);
                            } else {
                                checkBox.setChecked(true);
                            }
                        }
                    });


                    ll.addView(ll_horizontal);
                }
            }

            // If every entry lacked a display value, no row was added and the section is hidden
            // again even though the list was not empty.
            if (!validWebSite) {
                websiteRootLinearLayout.setVisibility(View.GONE);
            }

            // All rows sit in one vertical LinearLayout added to websiteView in a single step.
            websiteView.addView(ll);


        } else {
            websiteRootLinearLayout.setVisibility(View.GONE);
        }


        // The preview card's views all live inside rconnectView, which stays hidden until the
        // rconnect switch turns on. loadData fills them from property and holder.
        titleTextView = (TextView) rconnectView.findViewById(R.id.txtvwPropertyTitle);
        titleTextView.setTypeface(mFUbantu_R);
        txtvwAreaCity = (TextView) rconnectView.findViewById(R.id.txtvwAreaCity);
        txtvwAreaCity.setTypeface(mFUbantu_R);
        costValueTextView = (TextView) rconnectView.findViewById(R.id.txtvwRentValue);
        costValueTextView.setTypeface(mFUbantu_R);
        mRupeescostView = (TextView) rconnectView.findViewById(R.id.mRupeescostView);
        mRupeescostView.setTypeface(mFontIconMoon);
        mRuppesPerSqftTxt = (TextView) rconnectView.findViewById(R.id.mRuppesPerSqftTxt);
        mRuppesPerSqftTxt.setTypeface(mFontIconMoon);
        mRuppesDepositTxt = (TextView) rconnectView.findViewById(R.id.mRuppesDepositTxt);
        mRuppesDepositTxt.setTypeface(mFontIconMoon);
        costTextView = (TextView) rconnectView.findViewById(R.id.txtvwRentText);
        costTextView.setTypeface(mFUbantu_R);
        depositValueTextView = (TextView) rconnectView.findViewById(R.id.txtvwDepositValue);
        depositValueTextView.setTypeface(mFUbantu_R);
        depositTextTextView = (TextView) rconnectView.findViewById(R.id.txtvwDepositText);
        depositTextTextView.setTypeface(mFUbantu_R);
        txtvwNoOfBathrooms = (TextView) rconnectView.findViewById(R.id.txtvwNoOfBathrooms);
        txtvwNoOfBathrooms.setVisibility(View.GONE);
        txtvwNoOfBathrooms.setTypeface(mFontIconMoon);
        txtvwFurnitureType = (TextView) rconnectView.findViewById(R.id.txtvwFurnitureType);
        txtvwFurnitureType.setTypeface(mFontIconMoon);
        tv_descri = (TextView) rconnectView.findViewById(R.id.tv_descri);
        tv_descri.setTypeface(mFUbantu_R);
        tv_title_description = (TextView) rconnectView.findViewById(R.id.tv_title_description);
        tv_title_description.setTypeface(mFUbantu_R);
        ll_comment = (LinearLayout) rconnectView.findViewById(R.id.ll_comment);
        txtvwSaleableAreaTextLabel = (TextView) rconnectView.findViewById(R.id.txtvwSaleableAreaText);
        txtvwSaleableAreaTextLabel.setTypeface(mFUbantu_R);
        txtvwCarpetAreaTextLabel = (TextView) rconnectView.findViewById(R.id.txtvwCarpetAreaText);
        txtvwCarpetAreaTextLabel.setTypeface(mFUbantu_R);
        txtvwPricePerSqftTextLabel = (TextView) rconnectView.findViewById(R.id.txtvwPricePerSqftText);
        txtvwPricePerSqftTextLabel.setTypeface(mFUbantu_R);
        salableAreaValueTextView = (TextView) rconnectView.findViewById(R.id.txtvwSaleableAreaValue);
        salableAreaValueTextView.setTypeface(mFUbantu_R);
        carpetAreaValueTextView = (TextView) rconnectView.findViewById(R.id.txtvwCarpetAreaValue);
        carpetAreaValueTextView.setTypeface(mFUbantu_R);
        priceperSqftTextView = (TextView) rconnectView.findViewById(R.id.txtvwPricePerSqftValue);
        priceperSqftTextView.setTypeface(mFUbantu_R);
        callRmarketTextView = (TextView) rconnectView.findViewById(R.id.tv_call_icon);
        callRmarketTextView.setTypeface(mFontIconMoonV3);
        emailRmarketTextView = (TextView) rconnectView.findViewById(R.id.tv_mail_icon);
        emailRmarketTextView.setTypeface(mFontIconMoonV3);

        agentNameTextView = (TextView) rconnectView.findViewById(R.id.txtvwBrokerName);
        agentNameTextView.setTypeface(mFUbantu_R);
        agentCompanyTextView = (TextView) rconnectView.findViewById(R.id.txtvwBrokerCompany);
        agentCompanyTextView.setTypeface(mFUbantu_R);
        agentProfileCircularImageView = (CircularImageView) rconnectView.findViewById(R.id.circularimgvwProfile);
        agentProfileCircularImageView.setDefaultImageResId(R.drawable.sponsoredl_icon);

        // Listeners are attached here, so loadData's toggle() calls on these switches run
        // onCheckedChanged and update holder and count through the same path as a user tap.
        rconnectSwitchCompat = (SwitchCompat) v.findViewById(R.id.switch_rconnect);
        rconnectSwitchCompat.setOnCheckedChangeListener(this);

        webSiteSwitchCompat = (SwitchCompat) v.findViewById(R.id.switch_website);
        webSiteSwitchCompat.setOnCheckedChangeListener(this);

        twitterSwitchCompat = (SwitchCompat) v.findViewById(R.id.switch_twiteer);
        twitterSwitchCompat.setOnCheckedChangeListener(this);

        hmpSwitchCompat = (SwitchCompat) v.findViewById(R.id.switch_hmp);
        hmpSwitchCompat.setOnCheckedChangeListener(this);

        qukrHomesSwitchCompat = (SwitchCompat) v.findViewById(R.id.switch_qkrhm);
        qukrHomesSwitchCompat.setOnCheckedChangeListener(this);

        percentageTextView = (TextView) v.findViewById(R.id.tv_percentage);
        percentageTextView.setTypeface(mFUbantu_R);

        return v;
    }

    /**
     * Builds the agent group picker from holder's group list. loadData calls it only when that
     * list is non-empty, so it must run after holder has been inflated.
     */
    public void setBedroomPredicativeFilter() {

        mASGroupLablel = (TextView) v.findViewById(R.id.txtvwbedroomsToLabe);
        multiAutoCompleteTxt_Bedroom = (MultiAutoCompleteTextView) v.findViewById(R.id.autoCompleteTxt_bedrooms);
        arr_Bedroom_SelectedIndex = new ArrayList<Integer>();
        mPredicateLayout_Bedroom = (PredicateLayout) v.findViewById(R.id.predicate_bedrooms);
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
        // Replaces the empty list allocated on the line above with holder's own list. Later
        // changes to the selection index only that list.
        ASGroup = holder.getASGroupArrayList();

        assignedToObj = new HashMap<>();

        arr_AssignedToKey = new ArrayList<>();
        arr_AssignedToValue = new ArrayList<>();
        arr_AssignedTo_SelectedIndex = new ArrayList<>();
        // Fills the parallel name and row id lists in the same order as ASGroup, so a single index
        // finds a group in all three.
        for (int i = 0; i < ASGroup.size(); i++) {

            arr_AssignedToKey.add(ASGroup.get(i).getGroupName());
            arr_AssignedToValue.add(ASGroup.get(i).getRowID());

            // The group with row id "1" is preselected
            if( ASGroup.get(i).getRowID().equalsIgnoreCase("1")){

                // Any group whose row id matches is added to the selection, and the chips are
                // redrawn right away. Several matches would each be added.
                arr_AssignedTo_SelectedIndex.add(i);

                addASGroupInLayout(arr_AssignedTo_SelectedIndex);
            }

        }

        adapter_Bedroom = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, arr_AssignedToKey);
        adapter_Bedroom.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        multiAutoCompleteTxt_Bedroom.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        // Suggestions appear after two typed characters. Tapping the label or the chip area calls
        // showDropDown, which lists groups without typing.
        multiAutoCompleteTxt_Bedroom.setThreshold(2);
        multiAutoCompleteTxt_Bedroom.setAdapter(adapter_Bedroom);
        multiAutoCompleteTxt_Bedroom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        multiAutoCompleteTxt_Bedroom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The picked name's index in arr_AssignedToKey is stored as an index into ASGroup and arr_AssignedToValue.
                arr_AssignedTo_SelectedIndex.add(arr_AssignedToKey.indexOf(adapter_Bedroom.getItem(position)));
                // Example: with the selection [2], picking group 2 again gives [2, 2] of size 2.
                // The de-duplication below leaves [2] of size 1, so the toast is shown. indexOf
                // returns the first match, so groups with equal names all resolve to the first
                // one.
                int iSize = arr_AssignedTo_SelectedIndex.size();
                // Drop duplicates while keeping the selection order
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<Integer>();
                hashSet.addAll(arr_AssignedTo_SelectedIndex);

                arr_AssignedTo_SelectedIndex.clear();
                arr_AssignedTo_SelectedIndex.addAll(hashSet);
                int iAfterSize = arr_AssignedTo_SelectedIndex.size();
                // A shrink in size means the picked index was already selected. The list is still
                // redrawn.
                if(iAfterSize< iSize){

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
     * Rebuilds every chip from the given list each time, so chip order always matches the
     * selection order. The hint label shows only when nothing is selected.
     */
    private void addASGroupInLayout(ArrayList<Integer> arrElements) {
        mASGroupLablel.setVisibility(View.GONE);
        mPredicateLayout_Bedroom.removeAllViews();
        if (arrElements.size() == 0) {
            mASGroupLablel.setVisibility(View.VISIBLE);
        }

        for (int iCount = 0; iCount < arrElements.size(); iCount++) {

            View vw = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.autocomplete_new, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + ASGroup.get(arrElements.get(iCount)).getGroupName());
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            // The position in the selection list is kept in the content description
            mClearLocatyionTextView.setContentDescription("" + iCount);

            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position stored in the content description goes to remove(int), which
                    // removes by position. Example: for [4, 7, 9], tapping the second chip removes
                    // index 1, giving [4, 9], and the redraw renumbers the chips 0 and 1.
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
        // The activity is kept as mActivity for toasts, dialogs and finish(). The website list is
        // read here so onCreateView can build its rows.
        mActivity = (BaseActivity) activity;

        webSiteList = Utils.getWebsites(mActivity);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    private void postMarketData() {

        // The two qukrHomes fields are serialized to JSON with Jackson under "area" and
        // "websiteDescription" and stored in holder on every post, whether or not that channel is
        // on. If serialization fails, holder keeps its earlier value.
        Map<Object, Object> quikrHome = new HashMap<>();
        quikrHome.put("area", quikerCarpetAreaEditText.getText().toString().trim());
        quikrHome.put("websiteDescription", quikrDescriptionEditText.getText().toString().trim());
        ObjectMapper mapper = new ObjectMapper();
        try {
            holder.setQuikrData(mapper.writeValueAsString(quikrHome));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // Joins the selected groups' row ids in selection order. Example: selection [2, 0] with
        // row ids "5" at 2 and "1" at 0 gives "5,1". An empty or null selection leaves holder's
        // agent groups as they were.
        if (arr_AssignedTo_SelectedIndex != null && arr_AssignedTo_SelectedIndex.size() > 0) {
            String assignedTo = "";
            for (int i = 0; i < arr_AssignedTo_SelectedIndex.size(); i++) {
                assignedTo = assignedTo + arr_AssignedToValue.get(arr_AssignedTo_SelectedIndex.get(i));
                if (i != arr_AssignedTo_SelectedIndex.size() - 1) {
                    assignedTo = assignedTo + ",";
                }
            }
            holder.setAgentGroups(assignedTo);
        }

        // When rconnect is on, at least one group must be chosen. A null selection list, meaning
        // the picker was never built, does not trigger this check.
        if (rconnectSwitchCompat.isChecked() && arr_AssignedTo_SelectedIndex != null && arr_AssignedTo_SelectedIndex.size() == 0) {

            Toast.makeText(mActivity, mActivity.getString(R.string.rmarket_select_group_error), Toast.LENGTH_LONG).show();

        } else if(Utils.isNotEmpty(holder.getIsQuikrEnabled()) && holder.getIsQuikrEnabled().equalsIgnoreCase("yes")&&
                (quikrDescriptionEditText.getText().toString().trim().length()==0 || quikerCarpetAreaEditText.getText().toString().trim().length()==0)){

            // With the qukrHomes channel enabled in holder, both the carpet area and the
            // description must be non-blank after trimming before anything is sent.
            Toast.makeText(mActivity, "CarpetArea and externalDescription fields are mandatory for quikr", Toast.LENGTH_SHORT).show();

        }else {

            // Only here does the post start. The checks above keep it from starting and show a
            // toast instead.
            new updateData().execute("");
        }
    }

    /**
     * Returns a comma-separated list of the key names of the checked websites and, when the
     * website channel is on, also stores that list in holder and property.
     */
    private String getWebsiteSelected() {

        String websites = "";
        selectedWebsite.clear();
        if(Utils.isNotEmpty(selectedWebsiteMap)){

            // HashMap iteration order decides the order of keys in the result, not the order of
            // the rows on screen.
            for (Map.Entry<String, String> e : selectedWebsiteMap.entrySet()) {
                if (e.getValue().equalsIgnoreCase("Yes")) {
                    selectedWebsite.add(e.getKey());
                }
            }
        }

        // Example: a=Yes, b=No, c=Yes yields "a,c" (or "c,a", following map order). No "Yes"
        // entries yields "".
        if (Utils.isNotEmpty(selectedWebsite)) {
            for (int i = 0; i < selectedWebsite.size(); i++) {
                websites = websites + selectedWebsite.get(i);
                if (i != selectedWebsite.size() - 1) {
                    websites = websites + ",";
                }
            }
        }

        // The list is stored only when holder's website flag is "yes" and at least one site is
        // selected. Otherwise holder and property keep their earlier website values.
        if (Utils.isNotEmpty(holder) && Utils.isNotEmpty(holder.getIswebsiteEnabled()) && holder.getIswebsiteEnabled().equalsIgnoreCase("yes") && Utils.isNotEmpty(websites)) {
            holder.setWebsites(websites);

            if(Utils.isNotEmpty(property)){

                property.setPushToWebsite("Yes");
                property.setWebsites(websites);
            }
        }

        // The list is returned even when it was not stored, so the caller can still reject an
        // empty selection.
        return websites;
    }

    private void loadData() {

        // Prefills the qukrHomes fields from the property so a user who does not edit them posts
        // the stored values.
        if(Utils.isNotEmpty(property) && Utils.isNotEmpty(property.getId())) {

            quikerCarpetAreaEditText.setText("" + property.getNativeTotalArea());
            quikrDescriptionEditText.setText("" + property.getPrpWebsiteDescription());
        }



        // A missing or "No" agent flag shows the agent row with a prompt. The prompt depends on
        // whether the app with package AGENT_SEARCH_PKG is installed.
        if (Utils.isEmpty(holder.getIsAgent()) || (Utils.isNotEmpty(holder.getIsAgent()) && holder.getIsAgent().equalsIgnoreCase("No"))) {

            agentSearchErrorLinearLayout.setVisibility(View.VISIBLE);

            if(Utils.isAgentsearchPresent(RRCConstants.AGENT_SEARCH_PKG, getActivity())){
                agentErrorTextView.setText("Login to AgentSearch");
            }else{
                agentErrorTextView.setText("Install AgentSearch and Login");
            }

        } else if (Utils.isNotEmpty(holder.getIsAgent()) && holder.getIsAgent().equalsIgnoreCase("Yes")) {

            agentErrorTextView.setOnClickListener(null);
        }

        // Cleared here so later onResume calls do not fetch again after a successful load.
        isOneTime = false;

        // Each configured channel has its switch flipped through toggle(), which runs
        // onCheckedChanged. That sets holder to "Yes", raises count and updates the percentage. A
        // channel not marked "yes" only has its flag cleared, so a later tap is reverted with an
        // alert.
        if (Utils.isNotEmpty(holder.getIstwitterEnabled()) && holder.getIstwitterEnabled().equalsIgnoreCase("yes")) {
            twitterSwitchCompat.toggle();
        } else {
            isTwiteerEnabled = false;
        }

        if (Utils.isNotEmpty(holder.getIsrconnectEnabled()) && holder.getIsrconnectEnabled().equalsIgnoreCase("yes")) {
            rconnectSwitchCompat.toggle();
        } else {
            isRconnectEnabled = false;
        }

        // The website channel also needs validWebSite. Without at least one displayable website
        // entry it is treated as not configured and its section is hidden.
        if (Utils.isNotEmpty(holder.getIswebsiteEnabled()) && holder.getIswebsiteEnabled().equalsIgnoreCase("yes") && validWebSite) {
            webSiteSwitchCompat.toggle();
        } else {
            isWebSiteEnabled = false;
            websiteRootLinearLayout.setVisibility(View.GONE);
        }

        if (Utils.isNotEmpty(holder.getIshmpEnabled()) && holder.getIshmpEnabled().equalsIgnoreCase("yes")) {
            hmpSwitchCompat.toggle();
        } else {
            isHmpEnabled = false;
        }

        if (Utils.isNotEmpty(holder.getIsQuikrEnabled()) && holder.getIsQuikrEnabled().equalsIgnoreCase("yes")) {
            qukrHomesSwitchCompat.toggle();
        } else {
            isQukrHomesEnabled = false;
        }

        // Residential properties other than the two land child types get a bedroom prefix.
        // contains("0") sends any bedroom value with a 0 digit to the "1 RK" branch. Example: "2"
        // gives "2 BHK <title>", and "0" gives "1 RK <title>".
        if(Utils.isNotEmpty(holder.getTitle())) {
            String noOfBedrooms ="";
            if(Utils.isNotEmpty(property.getNoOfBedroom())){
              noOfBedrooms = property.getNoOfBedroom();
            }

            if(property.getPropertyType().equalsIgnoreCase("Residential")) {

                if (!property.getPropChildType().equalsIgnoreCase("Land / Plot") &&
                        !property.getPropChildType().equalsIgnoreCase("NA Land / Plot")) {

                    if (noOfBedrooms.contains("0")) {
                        titleTextView.setText("1 RK" + " " + holder.getTitle());
                    } else {

                        titleTextView.setText(noOfBedrooms + " BHK" + " " + holder.getTitle());
                    }
                }else{

                    titleTextView.setText(holder.getTitle());
                }
            }else{

                titleTextView.setText(holder.getTitle());
            }

        }

        // Area and city are joined as "Area, City". With no area only ", City" is shown, and with
        // no city only the area.
        StringBuilder areaAndCity = new StringBuilder();

        if(Utils.isNotEmpty(property.getArea())) {
            areaAndCity.append(property.getArea());
        }
        if(Utils.isNotEmpty(property.getCity())) {
            areaAndCity.append(", " + property.getCity());
        }

        txtvwAreaCity.setText(areaAndCity);

        if (Utils.isNotEmpty(property.getPropertyTxnType())) {

			/*for Outright show the Cost value*/


            if (property.getPropertyTxnType().equalsIgnoreCase("Outright")) {

                // For Outright, the cost label and value are shown and the deposit views are
                // hidden. getShortMoneyFormat formats the amount.
                if (Utils.isNotEmpty(new Double[]{property.getCost()})) {
                    costTextView.setText("Cost");
                    mRupeescostView.setVisibility(View.VISIBLE);
                    depositTextTextView.setVisibility(View.GONE);
                    depositValueTextView.setVisibility(View.GONE);

                 costValueTextView.setText(" "+ Utils.getShortMoneyFormat(property.getCost()));

                }
            }
			/*for Lease show the Rent and Deposit values*/
            if (property.getPropertyTxnType().equalsIgnoreCase("Lease")) {

                // For Lease, rent goes in the cost slot and the deposit gets its own label and
                // value, each only when present.
                if (Utils.isNotEmpty(new Double[]{property.getRent()})) {

                    mRupeescostView.setVisibility(View.VISIBLE);
                    costTextView.setText("Rent");
                     costValueTextView.setText(" "+ Utils.getShortMoneyFormat(property.getRent()));
                }
                if (Utils.isNotEmpty(new Double[]{property.getDeposit()})) {

                    mRuppesDepositTxt.setVisibility(View.VISIBLE);
                    depositTextTextView.setText("Deposit");
                    depositValueTextView.setText(Utils.getShortMoneyFormat(property.getDeposit()));
                }
            }
        }


        // The deposit views are hidden unless holder's own transaction type is "Rent". This can
        // hide values the Lease branch above has just filled.
        if (!Utils.isNotEmpty(holder.getPropertyTxnType()) || !holder.getPropertyTxnType().equalsIgnoreCase("Rent")) {
            depositValueTextView.setVisibility(View.INVISIBLE);
            depositTextTextView.setVisibility(View.INVISIBLE);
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
            // Whether the agency image is present decides between loading holder.getImage()
            // through mImageLoader and the default icon.
            agentProfileCircularImageView.setImageUrl(holder.getImage(), mImageLoader);
        } else {
            agentProfileCircularImageView.setDefaultImageResId(R.drawable.sponsoredl_icon);
        }

        // Areas are rounded to whole numbers, and getPlotAbrNta is preferred over getAbrNta as the
        // unit text. Example: 1234.6 with unit text U shows "1235 U".
        if (Utils.isNotEmpty(new Double[]{holder.getNativeTotalArea()})) {

            StringBuilder areaPlusUnit=new StringBuilder();
            areaPlusUnit.append(Math.round(holder.getNativeTotalArea()));
            if (Utils.isNotEmpty(holder.getPlotAbrNta())) {

                areaPlusUnit.append( " " + holder.getPlotAbrNta());
            }else if(Utils.isNotEmpty(holder.getAbrNta())){

                areaPlusUnit.append( " " + holder.getAbrNta());
            }

            salableAreaValueTextView.setText("" +areaPlusUnit);
        }
        if (Utils.isNotEmpty(new Double[]{holder.getNativeCarpetArea()})) {

            StringBuilder carpetAreaPlusUnit=new StringBuilder();
            carpetAreaPlusUnit.append(Math.round(holder.getNativeCarpetArea()));
            if (Utils.isNotEmpty(holder.getPlotAbrNta())) {

                carpetAreaPlusUnit.append( " " + holder.getPlotAbrNta());
            }else if(Utils.isNotEmpty(holder.getAbrNta())){

                carpetAreaPlusUnit.append( " " + holder.getAbrNta());
            }

            carpetAreaValueTextView.setText("" +carpetAreaPlusUnit);
        }

        // The price-per-area slot depends on the property's transaction type: Lease shows the
        // rounded rent per saleable area, Outright the rounded price per saleable area, each with
        // its currency icon.
        if (!property.getPropChildType().equalsIgnoreCase("Land / Plot") || !property.getPropChildType().equalsIgnoreCase("NA Land / Plot")) {
            if (property.getPropertyTxnType().equalsIgnoreCase("Lease")) {

                txtvwPricePerSqftTextLabel.setText("Rent/SqFt");
                if (Utils.isNotEmpty(new Double[]{holder.getRentPerSqftSaleableCost()})) {

                    StringBuilder sqftSalebleCost=new StringBuilder();
                    sqftSalebleCost.append(Math.round(holder.getRentPerSqftSaleableCost()));
                    priceperSqftTextView.setText("" + sqftSalebleCost);
                    mRuppesPerSqftTxt.setVisibility(View.VISIBLE);
                }

            } else if (property.getPropertyTxnType().equalsIgnoreCase("Outright")) {
                txtvwPricePerSqftTextLabel.setText("Price/SqFt");
                if (Utils.isNotEmpty(new Double[]{holder.getPerSqftSaleableCost()})) {
                    StringBuilder sqftSalebleCost=new StringBuilder();
                    sqftSalebleCost.append(Math.round(holder.getPerSqftSaleableCost()));
                    priceperSqftTextView.setText("" + sqftSalebleCost);
                    mRuppesPerSqftTxt.setVisibility(View.VISIBLE);
                }
            }
        }

        // A plot area replaces whatever the saleable area slot showed, with its label changed. The
        // unit is appended with no space, so 500 with unit U shows "500U".
        if (Utils.isNotEmpty(new Double[]{holder.getPlotArea()})) {

            StringBuilder plotAreaPlusUnit= new StringBuilder();
             plotAreaPlusUnit.append( "" +Math.round(holder.getPlotArea()));
            if (Utils.isNotEmpty(holder.getPlotAbrNta())) {

                plotAreaPlusUnit.append( "" + holder.getPlotAbrNta());
            }
            txtvwSaleableAreaTextLabel.setText("Plot Area");
            salableAreaValueTextView.setText("" + plotAreaPlusUnit);
        }

        // For the two land child types, the carpet area slot shows the rounded plot length, or "-"
        // when there is none.
        if (Utils.isNotEmpty(new Double[]{property.getPlotLength()}) && (property.getPropChildType().equalsIgnoreCase("Land / Plot") || property.getPropChildType().equalsIgnoreCase("NA Land / Plot"))) {

            txtvwCarpetAreaTextLabel.setText("Plot Length");
            carpetAreaValueTextView.setText(""+Math.round(property.getPlotLength().doubleValue()));

        }else if (Utils.isEmpty(property.getPlotLength()) && (property.getPropChildType().equalsIgnoreCase("Land / Plot") || property.getPropChildType().equalsIgnoreCase("NA Land / Plot"))) {

            txtvwCarpetAreaTextLabel.setText("Plot Length");
            carpetAreaValueTextView.setText("-");

        }


        // For land child types, the price slot shows the rounded plot breadth or "-", and the
        // currency icon is hidden because the value is not money.
        if (Utils.isNotEmpty(new Double[]{property.getPlotBreadth()}) && (property.getPropChildType().equalsIgnoreCase("Land / Plot") || property.getPropChildType().equalsIgnoreCase("NA Land / Plot"))) {

            txtvwPricePerSqftTextLabel.setText("Plot Breadth");
            priceperSqftTextView.setText("" + Math.round(property.getPlotBreadth()));
            mRuppesPerSqftTxt.setVisibility(View.GONE);

        } else if (Utils.isEmpty(property.getPlotBreadth()) && (property.getPropChildType().equalsIgnoreCase("Land / Plot") || property.getPropChildType().equalsIgnoreCase("NA Land / Plot"))) {

            txtvwPricePerSqftTextLabel.setText("Plot Breadth");
            priceperSqftTextView.setText("-");
            mRuppesPerSqftTxt.setVisibility(View.GONE);
        }

        if (Utils.isNotEmpty(property.getFurniture())) {
            txtvwFurnitureType.setText(getString(R.string.pg_amnity_furnished) + " " + property.getFurniture());
        }

        // A website description replaces the card's text, and ll_comment is hidden whenever one is
        // present.
        if (Utils.isNotEmpty(property.getPrpWebsiteDescription())) {
            ll_comment.setVisibility(View.GONE);
            tv_descri.setText(Html.fromHtml(property.getPrpWebsiteDescription()));
        }

        // Closes the progress dialog opened in fetchData's onPreExecute, but only when holder has
        // a transaction type. Otherwise the dialog stays open.
        if (Utils.isNotEmpty(holder.getPropertyTxnType())) {
            ((RRCApplication) mActivity.getApplication()).dismiss();

        }

        // The group picker is built last, after holder was inflated, because it reads holder's
        // group list.
        if(Utils.isNotEmpty(holder.getASGroupArrayList())) {
            setBedroomPredicativeFilter();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each channel case follows the same rule: configured and checked means "Yes" and +1,
        // configured and unchecked means "No" and -1, and not configured means the switch is
        // flipped back. setPercentage then shows the count and, for a channel that is not
        // configured, an alert.
        switch (buttonView.getId()) {

            case R.id.switch_website:
                if (isChecked && isWebSiteEnabled) {
                    websiteRootLinearLayout.setVisibility(View.VISIBLE);
                    holder.setIswebsiteEnabled("Yes");
                    count = count + 1;
                } else if (isWebSiteEnabled) {
                    websiteRootLinearLayout.setVisibility(View.GONE);
                    holder.setIswebsiteEnabled("No");
                    count = count - 1;
                } else {

                    // The channel is not configured, so the change is undone and holder and count
                    // stay untouched. setPercentage below shows the alert.
                    webSiteSwitchCompat.toggle();
                }
                setPercentage(count, isWebSiteEnabled, "Web Site");
                break;
            case R.id.switch_rconnect:
                // Turning rconnect on also shows the preview card and the group picker.
                // postMarketData then requires at least one group.
                if (isChecked && isRconnectEnabled) {
                    holder.setIsrconnectEnabled("Yes");
                    count = count + 1;
                    rconnectView.setVisibility(View.VISIBLE);
                    selectGroupLinearLayout.setVisibility(View.VISIBLE);


                } else if (isRconnectEnabled) {
                    holder.setIsrconnectEnabled("No");
                    count = count - 1;
                    rconnectView.setVisibility(View.GONE);
                    selectGroupLinearLayout.setVisibility(View.GONE);

                } else {

                    rconnectSwitchCompat.toggle();
                }
                setPercentage(count, isRconnectEnabled, "RConnect");
                break;
            case R.id.switch_twiteer:
                if (isChecked && isTwiteerEnabled) {
                    holder.setIstwitterEnabled("Yes");
                    count = count + 1;
                } else if (isTwiteerEnabled) {
                    holder.setIstwitterEnabled("No");
                    count = count - 1;
                } else {

                    twitterSwitchCompat.toggle();
                }
                setPercentage(count, isTwiteerEnabled, "Twitter");
                break;
            case R.id.switch_hmp:
                if (isChecked && isHmpEnabled) {
                    holder.setIshmpEnabled("Yes");
                    count = count + 1;
                } else if (isHmpEnabled) {
                    holder.setIshmpEnabled("No");
                    count = count - 1;
                } else {

                    hmpSwitchCompat.toggle();
                }
                setPercentage(count, isHmpEnabled, "Hot Mumbai  Property");
                break;
            case R.id.switch_qkrhm:

                // The qukrHomes extra fields are shown only for a configured channel that is
                // turned on, and hidden in every other case.
                if (isChecked && isQukrHomesEnabled) {
                    holder.setIsQuikrEnabled("Yes");
                    count = count + 1;
                    quikrHomePost.setVisibility(View.VISIBLE);
                } else {
                    if (isQukrHomesEnabled) {
                        holder.setIsQuikrEnabled("No");
                        count = count - 1;
                    } else {

                        qukrHomesSwitchCompat.toggle();
                    }
                    quikrHomePost.setVisibility(View.GONE);
                }
                setPercentage(count, isQukrHomesEnabled, "Quikr Homes");
                break;

        }

        // Website checkboxes use their list index as id
        if (buttonView.getId() <= webSiteList.size()) {

            // The "Yes" or "No" stored here is what getWebsiteSelected later reads to build the
            // posted website list.
            if (!isChecked) {

                selectedWebsiteMap.put(webSiteList.get(buttonView.getId()).getKeyName(),"No");
            } else {

                selectedWebsiteMap.put(webSiteList.get(buttonView.getId()).getKeyName(), "Yes");
            }
        }
    }

    private void showAlert(String moduleName) {
        // The dialog title is the app label, and the message names the channel that has to be
        // enabled on the desktop settings page.
        String alertMsg = "Please enable " + moduleName + " on the settings page on " + getString(R.string.app_name) + " desktop";
        ((RRCApplication) mActivity.getApplication()).showAlert(mActivity, mActivity.getString(mActivity.getApplicationInfo().labelRes), alertMsg);
    }

    /**
     * Posted to the UI thread, so it can update the bar and text from any caller. Integer division
     * gives 1 → 20 %, 3 → 60 % and 5 → 100 %.
     */
    private void setPercentage(final int Percentage, final boolean isConfiguredOnCRM, final String moduleName) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Five channels make up the full progress
                int percentage = (Percentage * 100) / 5;

                // The bar and text are updated only when both views exist.
                if (Utils.isNotEmpty(mMarketProgressBar) && Utils.isNotEmpty(percentageTextView)) {
                    mMarketProgressBar.setProgress(percentage);
                    percentageTextView.setText(percentage + " %");
                }
                // Shown after the progress update, once for every switch change on a channel that
                // is not configured.
                if (!isConfiguredOnCRM) {
                    showAlert(moduleName);
                }
            }
        });
    }

    /**
     * Writes the property, including any website fields set by getWebsiteSelected, to the local
     * database through DatabaseDao. It is called after every post response that parses as JSON.
     */
    private void updatedPropertyinDatabase(Property propertyObj) {

        DatabaseDao<Property> propertyDBDao = new DatabaseDao<>(Property.class, mActivity);

        propertyDBDao.insert(propertyObj,null);
    }

    /**
     * Loads the holder data for the current property. onPreExecute opens the application's
     * progress dialog, which is closed in loadData or in the error callback.
     */
    private class fetchData extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RRCApplication) getActivity().getApplication()).show(getActivity(),getActivity().getString(getActivity().getApplicationInfo().labelRes), "Fetching City info please wait...");
        }

        @Override
        protected String doInBackground(String... params) {
            // The request carries the property id and the module name "property". doInBackground
            // returns "" as soon as execute returns, and all work happens in the callback.
            Map<String, String> entityMap = new HashMap<>();
            entityMap.put("propertyID", property.getId());
            entityMap.put("moduleName", "property");
            IAction fetchAct = new RemoteAction(getActivity().getApplicationContext(), "getRMarketDetails", "getRMarketDetails");

            fetchAct.execute(entityMap, new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {
                    // On failure only a snackbar is shown and the dialog closed. isOneTime stays
                    // true, so the next onResume tries again.
                    Utils.showSnakBar(posttMarketLinearLayout, "Something went wrong");
                    ((RRCApplication) mActivity.getApplication()).dismiss();
                }

                @Override
                public void callback(Object response) {
                    if (Utils.isNotEmpty(response)) {
                        // The response is used as a String. Its "rmarket" entry is read as a
                        // string and parsed again with Jackson into a map.
                        mResponse = (String) response;

                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(mResponse);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        ObjectMapper mapper = new ObjectMapper();

                        try {

                            // optString gives the text of the "rmarket" value, so an object or a
                            // JSON-encoded string both parse into the same map here.
                            Map<Object, Object> jsonMap = mapper.readValue(obj.optString("rmarket"), new TypeReference<Map<Object, Object>>() {
                            });

                            if (Utils.isNotEmpty(jsonMap)) {

                                // holder.inflate fills the shared holder in place. mMarketHolder
                                // just wraps that same instance, and loadData then reads it.
                                mMarketHolder = new ArrayList<>();
                                holder.inflate(jsonMap);
                                mMarketHolder.add(holder);

                                loadData();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // The return value is ignored, and onPostExecute does nothing with it.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


        }
    }


    /**
     * Sends holder to postOnRMarket and shows the per-channel results. It opens the same progress
     * dialog as fetchData.
     */
    private class updateData extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RRCApplication) getActivity().getApplication()).show(getActivity(),getActivity().getString(getActivity().getApplicationInfo().labelRes), "Fetching City info please wait...");
        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> entityMap = new HashMap<>();
            // holder.deflate() carries everything written by the switches, getWebsiteSelected and
            // postMarketData, so those must run first.
            entityMap.put("rmarket", holder.deflate());
            IAction fetchAct = new RemoteAction(mActivity, "postOnRMarket", "postOnRMarket");

            fetchAct.execute(entityMap, new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {
                    Utils.showSnakBar(posttMarketLinearLayout, "Something went wrong");
                    ((RRCApplication) mActivity.getApplication()).dismiss();
                    // A failed post closes the activity after the snackbar, so the user is not
                    // left on this screen.
                    mActivity.finish();
                }

                @Override
                public void callback(Object response) {

                    String mResponse = (String) response;
                    try {
                        // Every top-level key is copied as text, with optString turning nested
                        // values into strings, for loadStatus to match by name.
                        JSONObject obj = new JSONObject(mResponse);
                        Map<String, String> attrMap = new HashMap<>();
                        Iterator<String> keys = obj.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            attrMap.put(key, obj.optString(key));
                        }

                        loadStatus(attrMap);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If parsing fails, no status rows are shown and the property is not saved
                        // locally, but the button still switches to Done below.
                        Toast.makeText(mActivity, "Error while posting", Toast.LENGTH_SHORT).show();
                        ((RRCApplication) mActivity.getApplication()).dismiss();
                    }
                    Log.i("ERROR", "");

                    // Reached after both success and parse failure. From now on the market button
                    // only finishes the activity.
                    marketButton.setText("Done");

                    marketButton.setTag("Done");

                  }
            });

            return "";
        }

        /**
         * Each known status key reveals its row with the server's text. Only statusMsgQuikr
         * decides the outcome. Example: {"statusCf":"posted","statusMsgQuikr":"Failed"} shows both
         * rows, shows the error toast and keeps the activity open.
         */
        private void loadStatus(Map<String, String> attrMap) {

            boolean successFailStatus = true;
            for (Map.Entry<String, String> e : attrMap.entrySet()) {
                if (e.getKey().equalsIgnoreCase("statusCf")) {
                    commonErrorFloorLinearLayout.setVisibility(View.VISIBLE);
                    commonErrorTextView.setText(e.getValue());
                }
                if (e.getKey().equalsIgnoreCase("statusNineAcc")) {
                    nintyErrorNineLinearLayout.setVisibility(View.VISIBLE);
                    nintyErrorTextView.setText(e.getValue());
                }

                if (e.getKey().equalsIgnoreCase("statusForHMP")) {
                    hmpErrorLinearLayout.setVisibility(View.VISIBLE);
                    hmpErrorTextView.setText(e.getValue());
                }
                if (e.getKey().equalsIgnoreCase("statusMsgQuikr")) {
                    qukrHomesErrorLinearLayout.setVisibility(View.VISIBLE);
                    qukrHomesErrorTextView.setText(e.getValue());
                    // Compared case-insensitively, so "Success" also counts. Without this key the
                    // post is treated as successful.
                    if(!e.getValue().toString().equalsIgnoreCase("success")){

                        successFailStatus = false;
                    }
                }
                if (e.getKey().equalsIgnoreCase("statusMgb")) {
                    magicBricksErrorLinearLayout.setVisibility(View.VISIBLE);
                    magicbriksErrorTextView.setText(e.getValue());
                }
                if (e.getKey().equalsIgnoreCase("statusForOLX")) {
                    olxErrorLinearLayout.setVisibility(View.VISIBLE);
                    olxErrorTextView.setText(e.getValue());
                }
                if (e.getKey().equalsIgnoreCase("rconnectStatus")) {
                    agentSearchErrorLinearLayout.setVisibility(View.VISIBLE);
                    agentErrorTextView.setText(e.getValue());
                }
            }

            // The property is saved whether or not the post succeeded.
            updatedPropertyinDatabase(property);

            // Success closes the activity. On failure it stays open with the status rows visible,
            // and the progress dialog is closed below in both cases.
            if (successFailStatus) {
                Toast.makeText(mActivity, "Successfully posted", Toast.LENGTH_SHORT).show();
                mActivity.finish();
            } else {
                Toast.makeText(mActivity, "Error while posting", Toast.LENGTH_SHORT).show();
            }

                ((RRCApplication) mActivity.getApplication()).dismiss();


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
