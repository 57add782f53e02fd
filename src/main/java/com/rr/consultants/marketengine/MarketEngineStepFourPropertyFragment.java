/*
 * Drives the marketing step of posting a property: it asks a remote service for the property's
 * marketing settings, shows which listing sites may be used, and posts the user's choices back.
 * When the fragment becomes visible, fetchData fills the RMarketHolder shared with the host
 * PostPropertyActivity, and loadData then turns sites on from that holder and fills a preview
 * card, so onCreate and onCreateView must have run first. onCheckedChanged writes each switch and
 * website checkbox back into the holder and keeps a running count that is shown as a percentage.
 * The market button checks the choices, adds Quikr fields and agent groups to the holder, and
 * updateData posts it; loadStatus then shows per-site results, stores the property locally and may
 * close the screen.
 */
package com.rr.consultants.marketengine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.AgentGroup;
import com.rr.consultants.model.FieldObject;
import com.rr.consultants.model.Property;
import com.rr.consultants.model.RMarketHolder;
import com.rr.consultants.postproperty.PostPropertyActivity;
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
 * One listener serves both the five site switches and the website checkboxes built at run time;
 * onCheckedChanged tells them apart by view id.
 */
public class MarketEngineStepFourPropertyFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Set in onAttach; toasts, the post request and finish() go through it, so the fragment must
     * be attached before any of those run.
     */
    private AppCompatActivity mActivity;
    private View v;
    /**
     * Number of site switches currently on: onCheckedChanged adds one when an allowed switch turns
     * on and subtracts one when it turns off, and setPercentage turns it into a share of five.
     */
    private int count = 0;
    /**
     * Each flag starts true, and loadData sets it to false when the fetched holder does not mark
     * that site as enabled; from then on a change to that switch makes onCheckedChanged call
     * toggle() and raise the enable-in-settings alert instead of updating the holder.
     */
    private boolean isRconnectEnabled = true, isWebSiteEnabled = true, isCommonFloorEnabled = true, isNintyNineEnabled = true, isMagicEnabled = true, isHmpEnabled = true, isOlxEnabled = true, isFbEnabled = true, isTwiteerEnabled = true, isQukrHomesEnabled = true;
    private SwitchCompat rconnectSwitchCompat, webSiteSwitchCompat, twitterSwitchCompat, hmpSwitchCompat, qukrHomesSwitchCompat,faceBookSwitchCompat;
    private TextView txtvwAreaCity, costTextView, depositTextTextView, costValueTextView, depositValueTextView, titleTextView, txtvwSaleableAreaTextLabel, salableAreaValueTextView, txtvwCarpetAreaTextLabel, carpetAreaValueTextView, txtvwPricePerSqftTextLabel, priceperSqftTextView, txtvwFurnitureType, txtvwNoOfBathrooms, tv_descri, tv_title_description, agentNameTextView, agentCompanyTextView, callRmarketTextView, emailRmarketTextView,
            agentErrorTextView, websiteErrorTextView, commonErrorTextView, nintyErrorTextView, magicbriksErrorTextView, hmpErrorTextView, olxErrorTextView, fbErrorTextView, twitterErrorTextView, qukrHomesErrorTextView,
            mRupeescostView, mRuppesDepositTxt, mRuppesPerSqftTxt, mASGroupLablel, percentageTextView;
    /**
     * Re-read from the host activity each time the fragment becomes visible; loadData,
     * getWebsiteSelected and loadStatus all use this same object.
     */
    private Property property;
    /**
     * Shared with the host activity: fetchData inflates it from the server reply, the switches and
     * getWebsiteSelected write flags and website keys into it, and updateData posts its deflated
     * form.
     */
    private RMarketHolder holder;
    private LinearLayout webSiteErrorLinearLayout, commonErrorFloorLinearLayout, nintyErrorNineLinearLayout, magicBricksErrorLinearLayout, hmpErrorLinearLayout, olxErrorLinearLayout, twitterErrorLinearLayout, qukrHomesErrorLinearLayout, fbErrorLinearLayout,
            quikrHomePost, agentSearchErrorLinearLayout, websiteRootLinearLayout, selectGroupLinearLayout,posttMarketLinearLayout;
    private View rconnectView;
    private LinearLayout ll_comment;
    private CircularImageView agentProfileCircularImageView;
    /**
     * Loaded in onAttach, which runs before onCreateView builds one checkbox per entry; each
     * checkbox id is the entry's index in this list.
     */
    private List<FieldObject> webSiteList;
    private LinearLayout websiteView;
    /**
     * Rebuilt from selectedWebsiteMap on every getWebsiteSelected call.
     */
    private List<String> selectedWebsite = new ArrayList<>();
    /**
     * Maps a website key name to "Yes" or "No"; every shown website starts as "Yes", and its
     * checkbox updates the entry.
     */
    private Map<String, String> selectedWebsiteMap = new HashMap<>();
    private EditText quikerCarpetAreaEditText, quikrDescriptionEditText;
    private boolean clear = false;
    /**
     * Holds the raw fetch reply; the post callback uses its own local variable of the same name
     * instead.
     */
    private String mResponse;
    private Button marketButton;
    private Button skipButton;
    private Map<String, String> assignedToObj;
    /**
     * Positions into arr_AssignedToKey, arr_AssignedToValue and ASGroup for the chosen agent
     * groups; the list stays null until setBedroomPredicativeFilter runs, and postMarketData
     * relies on that to skip the group checks.
     */
    private ArrayList<Integer> arr_AssignedTo_SelectedIndex,arr_Bedroom_SelectedIndex;

    private ProgressBar mMarketProgressBar;
    private List<RMarketHolder> mMarketHolder;
    private MultiAutoCompleteTextView multiAutoCompleteTxt_Bedroom;
    private PredicateLayout mPredicateLayout_Bedroom;
    private ArrayAdapter adapter_Bedroom;
    /**
     * Parallel lists built from ASGroup: the key list holds the group names shown in the dropdown,
     * and the value list holds the row ids that postMarketData sends; the same index refers to the
     * same group in both.
     */
    private ArrayList<String> arr_AssignedToKey, arr_AssignedToValue;
    private ArrayList<AgentGroup> ASGroup;
    private ArrayList<String> bedroom_ArrayList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be PostPropertyActivity; the holder is taken here, before
        // onCreateView, so it exists before any fetch starts.
        holder = ((PostPropertyActivity) getActivity()).getRMarketHolder();
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.marketing_engine);
            property = ((PostPropertyActivity) getActivity()).getPropertyObject();
            if (NetworkStatus.getInstance(getActivity()).isOnline()) {
                // A property without an id starts no fetch, so loadData never runs and all
                // switches stay off.
                if (Utils.isNotEmpty(property) && Utils.isNotEmpty(property.getId())) {
                    new fetchData().execute("");
                }
            } else {
                // The two-argument showAlert finishes the host activity when OK is pressed, so
                // being offline ends this screen.
                showAlert("", getResources().getString(R.string.offline_message));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Everything that depends on fetched data starts hidden here: loadData and loadStatus
        // reveal the error boxes, and onCheckedChanged reveals the group picker, preview card,
        // Quikr fields and website list when their switch turns on.
        v = inflater.inflate(R.layout.market_engine, container, false);
        mMarketProgressBar = (ProgressBar) v.findViewById(R.id.progress);
        selectGroupLinearLayout = (LinearLayout) v.findViewById(R.id.horiscrolvw_bedroom_root);
        // The agent-group picker is shown only while the rconnect switch is on.
        selectGroupLinearLayout.setVisibility(View.GONE);

        quikrHomePost = (LinearLayout) v.findViewById(R.id.ll_quikr_home);
        // The Quikr carpet area and description fields are shown only while the Quikr switch is
        // on; postMarketData requires both when the holder marks Quikr enabled.
        quikrHomePost.setVisibility(View.GONE);
        quikerCarpetAreaEditText = (EditText) v.findViewById(R.id.et_quikr_carpet);
        quikerCarpetAreaEditText.setTypeface(mFUbantu_R);
        quikrDescriptionEditText = (EditText) v.findViewById(R.id.et_quikr_description);
        quikrDescriptionEditText.setTypeface(mFUbantu_R);

        //ErrorBox
        agentSearchErrorLinearLayout = (LinearLayout) v.findViewById(R.id.ll_agent_error);
        // loadStatus makes a box visible only for the status keys present in the post reply, so
        // the boxes of sites missing from the reply stay hidden.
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
        websiteErrorTextView = (TextView) v.findViewById(R.id.tv_web_error);
        commonErrorTextView = (TextView) v.findViewById(R.id.tv_common_error);
        nintyErrorTextView = (TextView) v.findViewById(R.id.tv_99_error);
        magicbriksErrorTextView = (TextView) v.findViewById(R.id.tv_magic_error);
        hmpErrorTextView = (TextView) v.findViewById(R.id.tv_hmp_error);
        olxErrorTextView = (TextView) v.findViewById(R.id.tv_olx_error);
        twitterErrorTextView = (TextView) v.findViewById(R.id.tv_twitter_error);
        qukrHomesErrorTextView = (TextView) v.findViewById(R.id.tv_qkrhm_error);

        rconnectView = v.findViewById(R.id.feed_list_item_Id);
        // Preview card of the listing; loadData fills it, and it is shown while the rconnect
        // switch is on.
        rconnectView.setVisibility(View.GONE);
        websiteView = (LinearLayout) v.findViewById(R.id.ll_websiteList);
        websiteRootLinearLayout = (LinearLayout) v.findViewById(R.id.ll_websiteListRoot);
        websiteRootLinearLayout.setVisibility(View.GONE);
        marketButton = (Button) v.findViewById(R.id.btn_market);
        skipButton = (Button) v.findViewById(R.id.btn_skip);
        /**
         * closes the screen without marketing
         */
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        posttMarketLinearLayout = (LinearLayout) v.findViewById(R.id.ll_market);

        marketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a post, the updateData callback sets the tag to "Done", so a second press
                // only closes the screen instead of posting again.
                if(Utils.isNotEmpty(new Object[]{marketButton.getTag()}) && marketButton.getTag().equals("Done")){
                    mActivity.finish();
                }else {
                    // Called before the checks because it also copies the chosen website keys into
                    // the holder and the property, which the later post sends.
                    String siteVisit = getWebsiteSelected();
                    // At least one site switch must be on; the null test lets the condition hold
                    // when faceBookSwitchCompat has not been set, since onCreateView does not look
                    // it up.
                    if (!rconnectSwitchCompat.isChecked() && !webSiteSwitchCompat.isChecked() && !hmpSwitchCompat.isChecked() && (faceBookSwitchCompat == null || !faceBookSwitchCompat.isChecked()) && !twitterSwitchCompat.isChecked() && !qukrHomesSwitchCompat.isChecked()) {
                        Toast.makeText(mActivity, mActivity.getString(R.string.rmarket_error), Toast.LENGTH_LONG).show();
                    } else if (Utils.isEmpty(siteVisit) && webSiteList.size() > 0) {
                        Toast.makeText(mActivity, mActivity.getString(R.string.rmarket_website_error), Toast.LENGTH_LONG).show();
                    } else {
                        postMarketData();
                    }
                }
            }
        });

        // load website
        if (Utils.isNotEmpty(webSiteList)) {
            websiteRootLinearLayout.setVisibility(View.VISIBLE);
            LinearLayout ll = new LinearLayout(getActivity());
            LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(lllp);
            ll.setOrientation(LinearLayout.VERTICAL);
            // Entries with an empty display value get no row and no map entry, so they are never
            // posted.
            for (int i = 0; i < webSiteList.size(); i++) {
                if (Utils.isNotEmpty(webSiteList.get(i).getDisplayValue())) {
                    // By default selected equal to Yes
                    selectedWebsiteMap.put(webSiteList.get(i).getKeyName(), "Yes");
                    // Records that at least one website row was built; loadData turns the website
                    // switch on only when this is true.
                    validWebSite = true;
                    LinearLayout ll_horizontal = new LinearLayout(getActivity());
                    LinearLayout.LayoutParams lllp_horizontal = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    ll_horizontal.setLayoutParams(lllp_horizontal);
                    ll_horizontal.setOrientation(LinearLayout.HORIZONTAL);
                    CheckBox checkBox = new CheckBox(getActivity());
                    checkBox.setTag(webSiteList.get(i).getDisplayValue());
                    checkBox.setChecked(true);
                    // The list index becomes the view id, which onCheckedChanged uses to look the
                    // entry up again; for example, the third entry gets id 2 and maps back to
                    // webSiteList.get(2).
                    checkBox.setId(i);
                    checkBox.setOnCheckedChangeListener(this);
                    ll_horizontal.addView(checkBox);
                    TextView valueTextView = new TextView(getActivity());
                    valueTextView.setTypeface(mFUbantu_R);
                    valueTextView.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
                    // The display value is wrapped in a grey font tag and rendered as HTML, so any
                    // markup inside the value is rendered as well.
                    valueTextView.setText(Html.fromHtml("<font color=\"#A0A0A0\">" + webSiteList.get(i).getDisplayValue() + "</font>"));
                    ll_horizontal.addView(valueTextView);
                    // Tapping the label flips the checkbox, which fires onCheckedChanged just as
                    // tapping the box does.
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
            // If every entry was skipped the section stays hidden, though the empty container is
            // still added below.
            if (!validWebSite) {
                websiteRootLinearLayout.setVisibility(View.GONE);
            }
            websiteView.addView(ll);
        } else {
            websiteRootLinearLayout.setVisibility(View.GONE);
        }

        //loading preview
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
        // The bathroom count view is hidden, and loadData never fills it.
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
        agentProfileCircularImageView = (CircularImageView) rconnectView.findViewById(R.id.circularimgvwProfile);
        agentProfileCircularImageView.setDefaultImageResId(R.drawable.sponsoredl_icon);
        agentNameTextView = (TextView) rconnectView.findViewById(R.id.txtvwBrokerName);
        agentNameTextView.setTypeface(mFUbantu_R);
        agentCompanyTextView = (TextView) rconnectView.findViewById(R.id.txtvwBrokerCompany);
        agentCompanyTextView.setTypeface(mFUbantu_R);

        // The switches get their listener here, so the setChecked(true) calls in loadData run
        // onCheckedChanged and count each enabled site.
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
     * @return website selected as per user
     */
    private String getWebsiteSelected() {
        // Collects every key marked "Yes" and joins them with commas; for example, a map of a=Yes,
        // b=No, c=Yes yields "a,c" or "c,a", because HashMap order is not insertion order. An
        // empty map, or one with no "Yes" values, returns an empty string.
        String websites = "";
        // Cleared first so that repeated presses of the market button do not collect the same key
        // twice.
        selectedWebsite.clear();
        if (Utils.isNotEmpty(selectedWebsiteMap)) {
            for (Map.Entry<String, String> e : selectedWebsiteMap.entrySet()) {
                if (e.getValue().equalsIgnoreCase("Yes")) {
                    selectedWebsite.add(e.getKey());
                }
            }
        }

        if (Utils.isNotEmpty(selectedWebsite)) {
            for (int i = 0; i < selectedWebsite.size(); i++) {
                websites += selectedWebsite.get(i);
                // A comma goes between keys but not after the last one.
                if (i != selectedWebsite.size() - 1) {
                    websites += ",";
                }
            }
        }
        // The keys reach the holder and the property only when the holder marks the website site
        // enabled and at least one key was chosen; otherwise both keep what they already held.
        if (Utils.isNotEmpty(holder) && Utils.isNotEmpty(holder.getIswebsiteEnabled()) && holder.getIswebsiteEnabled().equalsIgnoreCase("yes")) {
            if (Utils.isNotEmpty(websites)) {
                holder.setWebsites(websites);
                if (Utils.isNotEmpty(property)) {
                    property.setPushToWebsite("Yes");
                    property.setWebsites(websites);
                }
            }
        }
        return websites;
    }

    /**
     * posting market data
     */
    private void postMarketData() {

        // The Quikr fields are stored in the holder as a JSON string on every post, whether or not
        // the Quikr switch is on; if serialising fails, the holder keeps its earlier value.
        Map<Object, Object> quikrHome = new HashMap<>();
        quikrHome.put("area", quikerCarpetAreaEditText.getText().toString().trim());
        quikrHome.put("websiteDescription", quikrDescriptionEditText.getText().toString().trim());
        try {
            holder.setQuikrData(new ObjectMapper().writeValueAsString(quikrHome));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        String assignedTo = "";

        // Joins the row ids of the chosen groups; for example, selected positions [0, 2] over row
        // ids ["1", "7", "9"] give "1,9". When nothing is chosen, the holder keeps its previous
        // group string.
        if(arr_AssignedTo_SelectedIndex!=null && arr_AssignedTo_SelectedIndex.size()>0) {
            for (int i = 0; i < arr_AssignedTo_SelectedIndex.size(); i++) {
                assignedTo += arr_AssignedToValue.get(arr_AssignedTo_SelectedIndex.get(i));
                if (i != arr_AssignedTo_SelectedIndex.size() - 1) {
                    assignedTo += ",";
                }
            }
            holder.setAgentGroups(assignedTo);
        }

        // The group check applies only after the picker was built; a null list, which happens when
        // the holder had no groups, skips it.
        if (rconnectSwitchCompat.isChecked() && arr_AssignedTo_SelectedIndex!=null && arr_AssignedTo_SelectedIndex.size() ==0) {
            Toast.makeText(mActivity, mActivity.getString(R.string.rmarket_select_group_error), Toast.LENGTH_LONG).show();
        } else if (holder.getIsQuikrEnabled() != null && holder.getIsQuikrEnabled().equalsIgnoreCase("yes") && (quikrDescriptionEditText.getText().toString().trim().length() == 0 || quikerCarpetAreaEditText.getText().toString().trim().length() == 0)) {
            Toast.makeText(mActivity, "CarpetArea and externalDescription fields are mandatory for quikr", Toast.LENGTH_SHORT).show();
        } else {
            // The post runs only when every check above passed; each failing check shows a toast
            // and sends nothing.
            new updateData().execute("");
        }
    }

    /**
     * Builds the agent-group picker from the holder's group list; loadData calls it only when that
     * list is not empty, and each run resets the chosen positions.
     */
    public void setBedroomPredicativeFilter(){

        mASGroupLablel = (TextView) v.findViewById(R.id.txtvwbedroomsToLabe);
        multiAutoCompleteTxt_Bedroom = (MultiAutoCompleteTextView) v.findViewById(R.id.autoCompleteTxt_bedrooms);
        arr_Bedroom_SelectedIndex = new ArrayList<>();
        mPredicateLayout_Bedroom = (PredicateLayout) v.findViewById(R.id.predicate_bedrooms);
        // Tapping the chip area or the label opens the full dropdown without any typing.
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
        // ASGroup refers to the holder's list, and chip names are read from it through the stored
        // positions.
        ASGroup = holder.getASGroupArrayList();
        assignedToObj = new HashMap<>();
        /* Created two another array temp ArrayKey and ArrayValue so we can perform view on index of AssigedTo Key
        and Values Another array which will contain indexof selected object*/
        arr_AssignedToKey = new ArrayList<>();
        arr_AssignedToValue = new ArrayList<>();
        arr_AssignedTo_SelectedIndex = new ArrayList<>();

        //loading all array for corresponding view.
        for (int i = 0; i < ASGroup.size(); i++) {
            arr_AssignedToKey.add(ASGroup.get(i).getGroupName());
            arr_AssignedToValue.add(ASGroup.get(i).getRowID());
            // A group whose row id is "1" starts chosen, and the chip row is redrawn each time one
            // is found.
            if (ASGroup.get(i).getRowID().equalsIgnoreCase("1")) {
                arr_AssignedTo_SelectedIndex.add(i);
                addASGroupInLayout(arr_AssignedTo_SelectedIndex);
            }
        }

        // The adapter lists group names; with a threshold of 2, typed suggestions appear after two
        // characters, and the comma tokenizer lets several names be entered in one field.
        adapter_Bedroom = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, arr_AssignedToKey);
        adapter_Bedroom.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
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
                // The clicked name is turned back into a position by indexOf, so two groups with
                // the same name both map to the first. A LinkedHashSet then removes duplicates in
                // first-seen order; for example, [0, 3] plus 3 becomes [0, 3, 3] with size 3, then
                // [0, 3] with size 2, and the smaller size triggers the already-present toast.
                arr_AssignedTo_SelectedIndex.add(arr_AssignedToKey.indexOf(adapter_Bedroom.getItem(position)));
                int iSize = arr_AssignedTo_SelectedIndex.size();
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<>();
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
     * Redraws every chip from scratch from the positions list; the label shows only when the list
     * is empty.
     */
    private void addASGroupInLayout(ArrayList<Integer> arrElements) {

        int iCount = 0;
        mASGroupLablel.setVisibility(View.GONE);
        mPredicateLayout_Bedroom.removeAllViews();
        if (arrElements.size() == 0) {
            mASGroupLablel.setVisibility(View.VISIBLE);
        }
        while (iCount < arrElements.size()) {
            View vw = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.autocomplete_new, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + ASGroup.get(arrElements.get(iCount)).getGroupName());

            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            // Each clear view stores its chip's place in the list, not the group position, in its
            // content description.
            mClearLocatyionTextView.setContentDescription("" + iCount);

            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove(int) drops the entry by place, then the row is redrawn so the places
                    // renumber; for example, with [4, 1, 6], clearing the second chip leaves [4,
                    // 6], whose chips now carry places 0 and 1.
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    arr_AssignedTo_SelectedIndex.remove(index);
                    addASGroupInLayout(arr_AssignedTo_SelectedIndex);
                }
            });
            iCount++;
            mPredicateLayout_Bedroom.addView(vw);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is cast to BaseActivity, and the website list is loaded here, before
        // onCreateView runs.
        mActivity = (BaseActivity) activity;
        webSiteList = Utils.getWebsites(mActivity);
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * load data on preview from rmarket object
     */
    private void loadData() {
        if (Utils.isNotEmpty(property) && Utils.isNotEmpty(property.getId())) {
            // Prefills the Quikr fields from the property's total area and website description.
            quikerCarpetAreaEditText.setText("" + property.getNativeTotalArea());
            quikrDescriptionEditText.setText("" + property.getPrpWebsiteDescription());
        }
        // An empty or "No" agent flag reveals the agent box, and its text depends on whether the
        // AgentSearch package is installed.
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

        /**This is for twitter switch on
         */
        if (Utils.isNotEmpty(holder.getIstwitterEnabled()) && holder.getIstwitterEnabled().equalsIgnoreCase("yes")) {
            // setChecked(true) goes through onCheckedChanged only when the switch was off, while
            // isTwiteerEnabled is still true, so the holder gets "Yes" and count goes up by one.
            // The same holds for each switch turned on below.
            twitterSwitchCompat.setChecked(true);
        } else {
            isTwiteerEnabled = false;
        }

        /**This is for rconnect switch on
         */

        if (Utils.isNotEmpty(holder.getIsrconnectEnabled()) && holder.getIsrconnectEnabled().equalsIgnoreCase("yes")) {
            rconnectSwitchCompat.setChecked(true);
        } else {
            isRconnectEnabled = false;
        }

        /**This is for WebSiteEnabled  switch on
         */

        if (Utils.isNotEmpty(holder.getIswebsiteEnabled()) && holder.getIswebsiteEnabled().equalsIgnoreCase("yes") && validWebSite) {
            webSiteSwitchCompat.setChecked(true);
        } else {
            isWebSiteEnabled = false;
            websiteRootLinearLayout.setVisibility(View.GONE);
        }

        /**This is for HMP  switch on
         */

        if (Utils.isNotEmpty(holder.getIshmpEnabled()) && holder.getIshmpEnabled().equalsIgnoreCase("yes")) {
            hmpSwitchCompat.setChecked(true);
        } else {
            isHmpEnabled = false;
        }
        /**This is for Quikr  switch on
         */

        if (Utils.isNotEmpty(holder.getIsQuikrEnabled()) && holder.getIsQuikrEnabled().equalsIgnoreCase("yes")) {
            qukrHomesSwitchCompat.setChecked(true);
        } else {
            isQukrHomesEnabled = false;
        }

        //load title
        if (Utils.isNotEmpty(holder.getTitle())) {
            String noOfBedrooms = "";
            if (Utils.isNotEmpty(property.getNoOfBedroom())) {
                noOfBedrooms = property.getNoOfBedroom();
            }
            if (property.getPropertyType().equalsIgnoreCase("Residential")) {
                if (property.getPropChildType().equalsIgnoreCase("Land / Plot") || property.getPropChildType().equalsIgnoreCase("NA Land / Plot")) {
                    titleTextView.setText(holder.getTitle());
                } else {
                    if (noOfBedrooms.contains("0")) {
                        titleTextView.setText("1 RK " + holder.getTitle());
                    } else {
                        titleTextView.setText(noOfBedrooms + " BHK " + holder.getTitle());
                    }

                }

            } else {
                titleTextView.setText(holder.getTitle());
            }
        }

        /**
         * This is for area and city
         */
        StringBuilder areaAndCity = new StringBuilder();
        if (Utils.isNotEmpty(property.getArea())) {
            areaAndCity.append(property.getArea());
        }
        if (Utils.isNotEmpty(property.getCity())) {
            areaAndCity.append(", " + property.getCity());
        }
        txtvwAreaCity.setText(areaAndCity);

        /**
         * this is for property cost
         */
        if (Utils.isNotEmpty(property.getPropertyTxnType())) {
            if (property.getPropertyTxnType().equalsIgnoreCase("Outright")) {
                if (Utils.isNotEmpty(new Double[]{property.getCost()})) {
                    costTextView.setText("Cost");
                    mRupeescostView.setVisibility(View.VISIBLE);
                    depositTextTextView.setVisibility(View.GONE);
                    depositValueTextView.setVisibility(View.GONE);
                    costValueTextView.setText(" " + Utils.getShortMoneyFormat(property.getCost()));
                }
            }
            /**
             *     This is for property rent and deposit
             */
            if (property.getPropertyTxnType().equalsIgnoreCase("Lease")) {
                if (Utils.isNotEmpty(new Double[]{property.getRent()})) {
                    mRupeescostView.setVisibility(View.VISIBLE);
                    costTextView.setText("Rent");
                    costValueTextView.setText(" " + Utils.getShortMoneyFormat(property.getRent()));
                }
                if (Utils.isNotEmpty(new Double[]{property.getDeposit()})) {
                    mRuppesDepositTxt.setVisibility(View.VISIBLE);
                    depositTextTextView.setText("Deposit");
                    depositValueTextView.setText(Utils.getShortMoneyFormat(property.getDeposit()));
                }
            }
        }

        /**
         * this is for salebale area
         */
        if (Utils.isNotEmpty(new Double[]{holder.getNativeTotalArea()})) {
            StringBuilder areaPlusUnit = new StringBuilder();
            areaPlusUnit.append(Math.round(holder.getNativeTotalArea()));
            if (Utils.isNotEmpty(holder.getPlotAbrNta())) {
                areaPlusUnit.append(" " + holder.getPlotAbrNta());
            } else if (Utils.isNotEmpty(holder.getAbrNta())) {
                areaPlusUnit.append(" " + holder.getAbrNta());
            }
            salableAreaValueTextView.setText("" + areaPlusUnit);


        }
        /**
         * this is for Carpet ArEA
         */
        if (Utils.isNotEmpty(new Double[]{holder.getNativeCarpetArea()})) {
            StringBuilder carpetAreaPlusUnit = new StringBuilder();
            carpetAreaPlusUnit.append(Math.round(holder.getNativeCarpetArea()));
            if (Utils.isNotEmpty(holder.getPlotAbrNta())) {
                carpetAreaPlusUnit.append(" " + holder.getPlotAbrNta());
            } else if (Utils.isNotEmpty(holder.getAbrNta())) {
                carpetAreaPlusUnit.append(" " + holder.getAbrNta());
            }
            carpetAreaValueTextView.setText("" + carpetAreaPlusUnit);

        }

        /**
         * this is for price per sqft
         */
        if (!property.getPropChildType().equalsIgnoreCase("Land / Plot") || !property.getPropChildType().equalsIgnoreCase("NA Land / Plot")) {
            if (property.getPropertyTxnType().equalsIgnoreCase("Lease")) {
                txtvwPricePerSqftTextLabel.setText("Rent/SqFt");
                if (Utils.isNotEmpty(new Double[]{holder.getRentPerSqftSaleableCost()})) {
                    StringBuilder sqftSalebleCost = new StringBuilder();
                    // Math.round rounds half up, so a per-square-foot value of 85.5 shows as 86.
                    sqftSalebleCost.append(Math.round(holder.getRentPerSqftSaleableCost()));
                    priceperSqftTextView.setText("" + sqftSalebleCost);
                    mRuppesPerSqftTxt.setVisibility(View.VISIBLE);
                }
            } else if (property.getPropertyTxnType().equalsIgnoreCase("Outright")) {
                txtvwPricePerSqftTextLabel.setText("Price/SqFt");
                if (Utils.isNotEmpty(new Double[]{holder.getPerSqftSaleableCost()})) {
                    StringBuilder sqftSalebleCost = new StringBuilder();
                    sqftSalebleCost.append(Math.round(holder.getPerSqftSaleableCost()));
                    priceperSqftTextView.setText("" + sqftSalebleCost);
                    mRuppesPerSqftTxt.setVisibility(View.VISIBLE);
                }
            }
        }
        /**
         * this is for plot Area
         */
        if (Utils.isNotEmpty(new Double[]{holder.getPlotArea()})) {
            StringBuilder plotAreaPlusUnit = new StringBuilder();
            plotAreaPlusUnit.append("" + Math.round(holder.getPlotArea()));
            if (Utils.isNotEmpty(holder.getPlotAbrNta())) {
                plotAreaPlusUnit.append("" + holder.getPlotAbrNta());
            }

            txtvwSaleableAreaTextLabel.setText("Plot Area");
            salableAreaValueTextView.setText("" + plotAreaPlusUnit);


        }


        // For plots, the carpet slot shows the rounded plot length, or "-" when the length is
        // empty.
        if (Utils.isNotEmpty(new Double[]{property.getPlotLength()}) && (property.getPropChildType().equalsIgnoreCase("Land / Plot") || property.getPropChildType().equalsIgnoreCase("NA Land / Plot"))) {
            txtvwCarpetAreaTextLabel.setText("Plot Length");
            carpetAreaValueTextView.setText("" + Math.round(property.getPlotLength()));
        } else if (Utils.isEmpty(property.getPlotLength()) && (property.getPropChildType().equalsIgnoreCase("Land / Plot") || property.getPropChildType().equalsIgnoreCase("NA Land / Plot"))) {
            txtvwCarpetAreaTextLabel.setText("Plot Length");
            carpetAreaValueTextView.setText("-");
        }
        // The plot breadth is shown unrounded, and the rupee icon is hidden because the value is a
        // length.
        if (Utils.isNotEmpty(new Double[]{property.getPlotBreadth()}) && (property.getPropChildType().equalsIgnoreCase("Land / Plot") || property.getPropChildType().equalsIgnoreCase("NA Land / Plot"))) {
            txtvwPricePerSqftTextLabel.setText("Plot Breadth");
            priceperSqftTextView.setText("" + property.getPlotBreadth());
            mRuppesPerSqftTxt.setVisibility(View.GONE);
        } else if (Utils.isEmpty(property.getPlotBreadth()) && (property.getPropChildType().equalsIgnoreCase("Land / Plot") || property.getPropChildType().equalsIgnoreCase("NA Land / Plot"))) {
            txtvwPricePerSqftTextLabel.setText("Plot Breadth");
            priceperSqftTextView.setText("-");
            mRuppesPerSqftTxt.setVisibility(View.GONE);
        }
        if (Utils.isNotEmpty(property.getFurniture())) {
            txtvwFurnitureType.setText(getString(R.string.pg_amnity_furnished) + " " + property.getFurniture());
        }
        // A website description hides the comment block and is shown as HTML.
        if (Utils.isNotEmpty(property.getPrpWebsiteDescription())) {
            ll_comment.setVisibility(View.GONE);
            tv_descri.setText(Html.fromHtml(property.getPrpWebsiteDescription()));
        }
        // INVISIBLE keeps the space of a missing name in the layout, unlike GONE.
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

        if(Utils.isNotEmpty(holder.getASGroupArrayList()))
        {
            setBedroomPredicativeFilter();
        }

    }

    /**
     * Load status to display result for each site depending on which site is used.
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
                if (!e.getValue().toString().equalsIgnoreCase("success"))
                    successFailStatus = false;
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

        // The property, with any website keys set by getWebsiteSelected, is stored locally whether
        // the post succeeded or failed.
        updatedPropertyinDatabase(property);
        // Success finishes the activity; failure keeps the screen open so the per-site messages
        // stay visible. For example, {"statusMsgQuikr":"Failed"} shows the error toast, while a
        // reply without that key counts as success.
        if (successFailStatus) {
            Toast.makeText(mActivity, "Successfully posted", Toast.LENGTH_SHORT).show();
            mActivity.finish();
        } else {
            Toast.makeText(mActivity, "Error while posting", Toast.LENGTH_SHORT).show();
        }
        ((RRCApplication) mActivity.getApplication()).dismiss();
    }

    /**
     * Set in onCreateView when at least one website row is built, and read by loadData.
     */
    private boolean validWebSite = false;

    /**
     * Switch  on or off of site
     *
     * @param buttonView
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.switch_website:
                if (isChecked && isWebSiteEnabled) {
                    // Turning the website switch on shows the website list, and turning it off
                    // hides it.
                    websiteRootLinearLayout.setVisibility(View.VISIBLE);
                    holder.setIswebsiteEnabled("Yes");
                    count++;
                } else if (isWebSiteEnabled) {
                    websiteRootLinearLayout.setVisibility(View.GONE);
                    holder.setIswebsiteEnabled("No");
                    count--;
                } else {
                    webSiteSwitchCompat.toggle();
                }
                setPercentage(count, isWebSiteEnabled, "Web Site");
                break;

            case R.id.switch_rconnect:
                if (isChecked && isRconnectEnabled) {
                    holder.setIsrconnectEnabled("Yes");
                    count++;
                    // The rconnect switch also shows or hides the preview card and the group
                    // picker.
                    rconnectView.setVisibility(View.VISIBLE);
                    selectGroupLinearLayout.setVisibility(View.VISIBLE);
                } else if (isRconnectEnabled) {
                    holder.setIsrconnectEnabled("No");
                    count--;
                    rconnectView.setVisibility(View.GONE);
                    selectGroupLinearLayout.setVisibility(View.GONE);
                } else {
                    rconnectSwitchCompat.toggle();
                }
                setPercentage(count, isRconnectEnabled, "Rconnect");
                break;

            case R.id.switch_twiteer:
                if (isChecked && isTwiteerEnabled) {
                    holder.setIstwitterEnabled("Yes");
                    count++;
                } else if (isTwiteerEnabled) {
                    holder.setIstwitterEnabled("No");
                    count--;
                } else {
                    twitterSwitchCompat.toggle();
                }
                setPercentage(count, isTwiteerEnabled, "Twitter");
                break;
            case R.id.switch_hmp:
                if (isChecked && isHmpEnabled) {
                    holder.setIshmpEnabled("Yes");
                    count++;
                } else if (isHmpEnabled) {
                    holder.setIshmpEnabled("No");
                    count--;
                } else {
                    hmpSwitchCompat.toggle();
                }
                setPercentage(count, isHmpEnabled, "Hot Mumbai  Property");
                break;
            case R.id.switch_qkrhm:
                if (isChecked && isQukrHomesEnabled) {
                    holder.setIsQuikrEnabled("Yes");
                    count++;
                    quikrHomePost.setVisibility(View.VISIBLE);
                } else {
                    if (isQukrHomesEnabled) {
                        holder.setIsQuikrEnabled("No");
                        count--;
                    } else {
                        qukrHomesSwitchCompat.toggle();
                    }
                    // The Quikr fields are hidden whenever this switch ends up off, whether or not
                    // Quikr is allowed.
                    quikrHomePost.setVisibility(View.GONE);
                }
                setPercentage(count, isQukrHomesEnabled, "Quikr Homes");
                break;
            default:
                break;
        }
        // Website checkbox ids are their list indexes, so ids inside the list's range record that
        // site's key as "Yes" or "No"; Android resource ids such as the switch ids are large
        // values beyond the list size.
        if (buttonView.getId() <= webSiteList.size()) {
            if (!isChecked) {
                selectedWebsiteMap.put(webSiteList.get(buttonView.getId()).getKeyName(), "No");
            } else {
                selectedWebsiteMap.put(webSiteList.get(buttonView.getId()).getKeyName(), "Yes");
            }
        }
    }

    /**
     * Show on alert if site is not available or disabled
     *
     * @param moduleName
     */
    private void showAlert(String moduleName) {
        // Builds the enable-in-settings message and shows it through the application object, with
        // the app label as the title.
        String alertMsg = "Please enable " + moduleName + " on the settings page on " + getString(R.string.app_name) + " desktop";
        ((RRCApplication) mActivity.getApplication()).showAlert(mActivity, mActivity.getString(mActivity.getApplicationInfo().labelRes), alertMsg);
    }

    /**
     * For setting up  percentage of site selected
     *
     * @param selectedCount
     * @param isConfiguredOnCRM
     */
    private void setPercentage(final int selectedCount, final boolean isConfiguredOnCRM, final String moduleName) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int percentage = selectedCount * 100 / 5;
                    if (Utils.isNotEmpty(mMarketProgressBar) && Utils.isNotEmpty(percentageTextView)) {
                        mMarketProgressBar.setProgress(percentage);
                        percentageTextView.setText(percentage + " %");
                    }
                    if (!isConfiguredOnCRM) {
                        showAlert(moduleName);
                    }
                }
            });
        }
    }

    /**
     * Async method to fetch detail of property  from remote  end point for corresoonding dat values
     */
    private class fetchData extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String[] params) {
            Map<String, String> entityMap = new HashMap<>();
            // property was set in setMenuVisibility before this task started, and is read here on
            // the worker thread.
            entityMap.put("propertyID", property.getId());
            entityMap.put("moduleName", "property");
            IAction fetchAct = new RemoteAction(getActivity().getApplicationContext(), "getRMarketDetails", "getRMarketDetails");
            fetchAct.execute(entityMap, new RemoteServiceCallback() {
                @Override
                public void callback(Object response) {
                    // An empty reply is ignored, which leaves the switches as they are.
                    if (Utils.isNotEmpty(response)) {
                        mResponse = (String) response;
                        JSONObject obj = null;
                        Map<Object, Object> jsonMap = null;
                        try {
                            obj = new JSONObject(mResponse);
                            ObjectMapper mapper = new ObjectMapper();
                            // The "rmarket" member is read as a string and parsed again into a
                            // map; JSON or mapping failures are printed, and loadData is skipped.
                            jsonMap = mapper.readValue(obj.optString("rmarket"), new TypeReference<Map<Object, Object>>() {
                            });
                            if (Utils.isNotEmpty(jsonMap)) {
                                mMarketHolder = new ArrayList<RMarketHolder>();
                                // The holder is filled in place, so the host activity sees the
                                // same values.
                                holder.inflate(jsonMap);
                                mMarketHolder.add(holder);
                                loadData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A failed fetch does nothing, so the screen keeps its default, all-off state.
                @Override
                public void error(Throwable response) {


                }

            });
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }


    /**
     * showing alert
     *
     * @param title
     * @param Msg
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
     * Posts the marketing data to the selected sites
     */
    private class updateData extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RRCApplication) getActivity().getApplication()).show(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), "Fetching City info please wait...");
        }

        @Override
        protected String doInBackground(String[] params) {
            Map<String, String> entityMap = new HashMap<>();
            // The whole holder, including the flags, websites, groups and Quikr JSON set earlier,
            // goes out as one string under "rmarket".
            entityMap.put("rmarket", holder.deflate());
            IAction fetchAct = new RemoteAction(mActivity, "postOnRMarket", "postOnRMarket");
            fetchAct.execute(entityMap, new RemoteServiceCallback() {
                @Override
                public void callback(Object response) {
                    String mResponse = (String) response;
                    try {
                        JSONObject obj = new JSONObject(mResponse);
                        Map<String, String> attrMap = new HashMap<>();
                        // Flattens the reply's top-level members into strings with optString, so
                        // nested objects become their JSON text before loadStatus reads them.
                        for (Iterator<String> iter = obj.keys(); iter.hasNext(); ) {
                            String key = iter.next();
                            String value = obj.optString(key);
                            attrMap.put(key, value);
                        }
                        loadStatus(attrMap);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.i("ERROR","");
                    // The button becomes Done even when the reply cannot be parsed, so the next
                    // press closes the screen.
                    marketButton.setText("Done");
                    marketButton.setTag("Done");
                }

                @Override
                public void error(Throwable response) {
                    // A failed post shows a snackbar, dismisses the progress dialog and closes the
                    // screen.
                    Utils.showSnakBar(posttMarketLinearLayout,"Something went wrong");
                    ((RRCApplication) mActivity.getApplication()).dismiss();
                    mActivity.finish();
                }
            });
            return "";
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

    /**
     * update the database
     *
     * @param propertyObj
     */
    private void updatedPropertyinDatabase(Property propertyObj) {
        DatabaseDao databaseDao = new DatabaseDao(Property.class, mActivity);
        databaseDao.insert(propertyObj, null);
    }
}
