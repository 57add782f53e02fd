/*
 * Shows the details of the one enquiry held by the hosting EnquiryDetailActivity. onAttach takes
 * the Enquiry from that activity and creates an image loader. onCreate loads typefaces from assets
 * and a map of assignee keys to display names. onCreateView inflates the layout, and
 * intiateViewFooter binds and styles every view. Each onResume fills the fields, using one of
 * three fallback helpers when a value is missing, fills three list views through AreaAdapter, and
 * sends group ids to a remote query whose callback writes the group names. The lifecycle order
 * onAttach, onCreate, onCreateView, onResume ensures typefaces, names and data exist before the
 * views use them.
 */
package com.rr.consultants.enquiry;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RRAbstractImageRequest;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Groups;
import com.rr.consultants.utils.CircularImageView;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for a single enquiry. onAttach casts its host to EnquiryDetailActivity, so it can only
 * be attached to that activity or a subclass of it.
 */
public class EnquiryDetailFragment extends BaseFragment {

    /**
     * Static, so it is shared by every instance of this fragment. Each onCreateView overwrites it,
     * and intiateViewFooter looks up all views from whatever it holds at that moment.
     */
    private static View rootViewFooterView;
    /**
     * Public and static, so other classes can reach it without an instance. It points at the view
     * bound by the most recent intiateViewFooter call.
     */
    public static  TextView mTextView_Active  ;
    /**
     * Created from asset fonts in onCreate and null before then. intiateViewFooter applies
     * mFUbantu_R to text and mFontIconMoon to the icon views.
     */
    public Typeface mFUbantu_R,mFUbantu_RI,mFontIconMoon,mFontAwsome;
    private TextView mTextView_Name, mTextView_Client,mTextView_DaysAgo,mTextView_LookinTobuy,
            mTextView_PriveVal, mTextView_New, mTextView_Apartment,mTextView_bhk_Value,mNoAreaAvilable;
    LinearLayout xlinlalyCheck;
    private View vwTab1, vwTab2;
    private Button btnTab1, btnTab2;
    private LinearLayout mAssignedLinearLayout;
    private ImageLoader mImageLoader;
    ImageView imgvwParalaxEffect;
    private TextView  mTextView_Desc_lbl,mTextView_Source_lbl,mTextView_SubSource_lbl,
            mTextView_Furniture_Val,mTextView_sourceVal,mTextView_subsourceVal,mTextView_descriVal,mTextView_PlotSizze,
            mTextView_internal_descriVal,mTextView_groupVal,mTextView_preferredPrjVal,mTextView_property_type_title;
    private CircularImageView circular_imgvwClient;
    private TextView mTextView_Furniture_lbl, mTextView_Area, mTextView_Locality, mTextView_Size,
            mTextView_CarpetArea,mTextView_CarpetAre,mTextView_SellableArea,mTvPlotSize,mAssignedToTitleTV,
            mTextView_deadVal,mStageTitleTextView,mStatusTitileTextView, mTextView_internal_Desc_lbl,mNoSubTypeAvilable;
    private TextView mTextView_icon_Rps,mTextView_icon_bhk,mTextView_icon_New,mTextView_icon_apartment;
    private TextView mAssignedToTextView;
    /**
     * Taken from the activity in onAttach. onResume reads it with no null check, so it must be set
     * before the fragment resumes.
     */
    private Enquiry mEnquirydata;
    private ListView mListView_Area,mListView_Locality,mListView_Property_type;
    private LinearLayout ll_EnquiryArea,ll_EnquiryLocality,ll_EnquiryPropertyType,llSalebleArea,llCarpetArea,llPlotArea,deadreason;
    private AppCompatActivity mActivity;
    private AreaAdapter mAreaAdapter,mLocalityAdapter,mPropertyAdapter;
    private static final String SCREEN_NAME = "Enquiry Details";
    private TextView mStageTextView,mStatusTextView;

    /**
     * Maps an assignee key to the name to show. It is filled in onCreate and read only through
     * getAssigneDisplayName.
     */
    private HashMap<String,String> assignToNames;


    public Enquiry getmEnquirydata() {
        return mEnquirydata;
    }

    /**
     * A value set before the fragment attaches is replaced, because onAttach reassigns the field
     * from the activity.
     */
    public void setmEnquirydata(Enquiry mEnquirydata) {
        this.mEnquirydata = mEnquirydata;
    }

    /**
     * The layout is inflated without attaching it to the container, because the framework adds the
     * returned view itself. Views are bound before the analytics call, and data is filled later in
     * onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootViewFooterView = inflater.inflate(R.layout.enquiry_detail, container, false);
        intiateViewFooter();

        Utils.FirebaseAnalytics(SCREEN_NAME,getActivity());

        return rootViewFooterView;
    }

    /**
     * Runs before onCreate, so mActivity is ready for the getSupportActionBar and asset calls
     * there. The image loader is created only while the field is null, so a loader built on an
     * earlier attach of the same instance is reused.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (AppCompatActivity)activity;
        mEnquirydata  = ((EnquiryDetailActivity)getActivity()).getEnquiryDataItem();
        if(mImageLoader==null) {
            RRAbstractImageRequest  mImageReq  =  new RRAbstractImageRequest(mActivity.getApplicationContext());
            mImageLoader =    mImageReq.getImageLoader();
        }
    }

    /**
     * Typeface.createFromAsset throws if a named font file is missing from assets. That would stop
     * the fragment before any view is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity.getSupportActionBar();
        mFontIconMoon = Typeface.createFromAsset(getActivity().getAssets(), "icomoon.ttf");
        mFontAwsome = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        mFUbantu_R = Typeface.createFromAsset(getActivity().getAssets(), "Ubuntu-R.ttf");
        mFUbantu_RI = Typeface.createFromAsset(getActivity().getAssets(), "Ubuntu-RI.ttf");

        // The key "possibleTeamAssignees" selects which stored owner list Utils reads. The
        // resulting map is what makeAssignedToName resolves owner keys against.
        assignToNames  =  Utils.fetchOwnerNamesTeamsWise(getActivity(),"possibleTeamAssignees");
    }

    /**
     * Must run after rootViewFooterView is inflated and after onCreate has set the typefaces.
     * Every findViewById result is used at once, so a layout without one of these ids fails here
     * with a NullPointerException.
     */
    private void intiateViewFooter() {

        mStageTitleTextView = (TextView)  rootViewFooterView.findViewById(R.id.tv_enquiry_stage_titile);
        mStageTitleTextView.setTypeface(mFUbantu_R);

        mStatusTitileTextView = (TextView)  rootViewFooterView.findViewById(R.id.tv_enquiry_status_titile);
        mStatusTitileTextView.setTypeface(mFUbantu_R);

        mStageTextView = (TextView)  rootViewFooterView.findViewById(R.id.tv_enquiry_stage);
        mStageTextView.setTypeface(mFUbantu_R);

        mStatusTextView = (TextView)  rootViewFooterView.findViewById(R.id.tv_enquiry_status);
        mStatusTextView.setTypeface(mFUbantu_R);

        /**
         * enquiry details
         */
        mTextView_property_type_title = (TextView) rootViewFooterView.findViewById(R.id.tv_property_type_title);

        mTextView_Area = (TextView) rootViewFooterView.findViewById(R.id.tv_Area);
        mTextView_Locality = (TextView) rootViewFooterView.findViewById(R.id.tv_Locality);
        mTextView_Size = (TextView) rootViewFooterView.findViewById(R.id.tv_Size);
        mTextView_CarpetArea = (TextView) rootViewFooterView.findViewById(R.id.tv_CarpetArea);
        mTextView_Furniture_lbl = (TextView) rootViewFooterView.findViewById(R.id.tv_Furniture_lbl);
        mTextView_Source_lbl = (TextView) rootViewFooterView.findViewById(R.id.tv_Source_lbl);
        mTextView_SubSource_lbl = (TextView) rootViewFooterView.findViewById(R.id.tv_SubSource_lbl);
        mTextView_Desc_lbl = (TextView) rootViewFooterView.findViewById(R.id.tv_Desc_lbl);
        mTextView_internal_Desc_lbl = (TextView) rootViewFooterView.findViewById(R.id.tv_internal_Desc_lbl);

        llSalebleArea = (LinearLayout) rootViewFooterView.findViewById(R.id.ll_saleble_area);
        llCarpetArea = (LinearLayout) rootViewFooterView.findViewById(R.id.ll_deposit);
        llPlotArea = (LinearLayout) rootViewFooterView.findViewById(R.id.ll_plot_area);
        // The dead-reason row starts hidden. onResume makes it visible only when the enquiry
        // carries a dead reason.
        deadreason=(LinearLayout)rootViewFooterView.findViewById(R.id.ll_comment1);
        deadreason.setVisibility(View.GONE);
        mTvPlotSize = (TextView) rootViewFooterView.findViewById(R.id.tv_plot_size);
        mTextView_PlotSizze =  (TextView) rootViewFooterView.findViewById(R.id.tv_size_plot_val);
        // The "no area" and "no sub type" labels are only styled here. onResume decides whether
        // they are shown.
        mNoAreaAvilable  =  (TextView) rootViewFooterView.findViewById(R.id.tv_property_area_not_avil);
        mNoAreaAvilable.setTypeface(mFUbantu_R);
        mNoSubTypeAvilable  =  (TextView) rootViewFooterView.findViewById(R.id.tv_property_type_not_avil);
        mNoSubTypeAvilable.setTypeface(mFUbantu_R);


        mTextView_property_type_title.setTypeface(mFUbantu_R);
        mTextView_Area.setTypeface(mFUbantu_R);
        mTextView_Locality.setTypeface(mFUbantu_R);
        mTextView_Size.setTypeface(mFUbantu_R);
        mTvPlotSize.setTypeface(mFUbantu_R);



        mTextView_CarpetArea.setTypeface(mFUbantu_R);
        mTextView_Furniture_lbl.setTypeface(mFUbantu_R);
        mTextView_Source_lbl.setTypeface(mFUbantu_R);
        mTextView_SubSource_lbl.setTypeface(mFUbantu_R);
        mTextView_internal_Desc_lbl.setTypeface(mFUbantu_R);
        mAssignedToTitleTV=(TextView)rootViewFooterView.findViewById(R.id.tv_title_assigned_to);
        mAssignedToTitleTV.setTypeface(mFUbantu_R);

        mTextView_Name = (TextView) rootViewFooterView.findViewById(R.id.tv_Name);
        mTextView_Client = (TextView) rootViewFooterView.findViewById(R.id.tv_Client);
        mTextView_Active = (TextView) rootViewFooterView.findViewById(R.id.tv_Active);
        mTextView_DaysAgo = (TextView) rootViewFooterView.findViewById(R.id.tv_DaysAgo);
        mTextView_Name.setTypeface(mFUbantu_R);
        mTextView_Client.setTypeface(mFUbantu_R);
        mTextView_Active.setTypeface(mFUbantu_R);
        mTextView_DaysAgo.setTypeface(mFUbantu_R);

        // Sets the drawable the profile image shows when no image is loaded from the URL given in
        // onResume.
        circular_imgvwClient = (CircularImageView) rootViewFooterView.findViewById(R.id.circular_iv_Profile1);
        circular_imgvwClient.setDefaultImageResId(R.drawable.enquiry_profile_ic);


        mTextView_icon_Rps=(TextView) rootViewFooterView.findViewById(R.id.tv_icon_Rps);
        mTextView_icon_bhk=(TextView) rootViewFooterView.findViewById(R.id.tv_icon_bhk);
        mTextView_icon_New=(TextView) rootViewFooterView.findViewById(R.id.tv_icon_New);
        mTextView_icon_apartment=(TextView) rootViewFooterView.findViewById(R.id.tv_icon_apartment);

        // These four views take the icon font rather than the Ubuntu text font.
        mTextView_icon_Rps.setTypeface(mFontIconMoon);
        mTextView_icon_bhk.setTypeface(mFontIconMoon);
        mTextView_icon_New.setTypeface(mFontIconMoon);
        mTextView_icon_apartment.setTypeface(mFontIconMoon);

        mTextView_PriveVal =  (TextView) rootViewFooterView.findViewById(R.id.tv_23Price);
        mTextView_PriveVal.setTypeface(mFUbantu_R);
        mTextView_bhk_Value =  (TextView) rootViewFooterView.findViewById(R.id.tv_23bhk);
        mTextView_bhk_Value.setTypeface(mFUbantu_R);
        mTextView_New = (TextView) rootViewFooterView.findViewById(R.id.tv_New);
        mTextView_New.setTypeface(mFUbantu_R);
        mTextView_Apartment = (TextView) rootViewFooterView.findViewById(R.id.tv_Apartments);
        mTextView_Apartment.setTypeface(mFUbantu_R);
        mTextView_LookinTobuy = (TextView) rootViewFooterView.findViewById(R.id.tv_LookinTobuy1);
        mTextView_LookinTobuy.setTypeface(mFUbantu_R);

        mListView_Area=(ListView)rootViewFooterView.findViewById(R.id.lv_Area);
        mListView_Locality=(ListView)rootViewFooterView.findViewById(R.id.lv_Locality);
        mListView_Property_type=(ListView)rootViewFooterView.findViewById(R.id.lv_Property_type);

        ll_EnquiryArea=(LinearLayout)rootViewFooterView.findViewById(R.id.ll_EnquiryArea);
        ll_EnquiryLocality=(LinearLayout)rootViewFooterView.findViewById(R.id.ll_EnquiryLocatity);
        ll_EnquiryPropertyType=(LinearLayout)rootViewFooterView.findViewById(R.id.ll_EnquiryPropertyType);

        mTextView_SellableArea = (TextView) rootViewFooterView.findViewById(R.id.tv_size_Val);
        mTextView_CarpetAre = (TextView) rootViewFooterView.findViewById(R.id.tv_CarpetArea_Val);
        mTextView_Furniture_Val = (TextView) rootViewFooterView.findViewById(R.id.tv_Furniture_Val);
        mTextView_sourceVal = (TextView) rootViewFooterView.findViewById(R.id.tv_sourceVal);
        mTextView_subsourceVal = (TextView) rootViewFooterView.findViewById(R.id.tv_subsourceVal);


        mTextView_descriVal  = (TextView) rootViewFooterView.findViewById(R.id.tv_descriVal);
        mTextView_deadVal=(TextView)rootViewFooterView.findViewById(R.id.tv_descrideadval);
        mTextView_internal_descriVal=(TextView) rootViewFooterView.findViewById(R.id.tv_internal_descriVal);
        mTextView_groupVal=(TextView) rootViewFooterView.findViewById(R.id.tv_groupVal);
        mTextView_preferredPrjVal  = (TextView) rootViewFooterView.findViewById(R.id.tv_PreferredPrjVal);

        mTextView_SellableArea.setTypeface(mFUbantu_R);
        mTextView_PlotSizze.setTypeface(mFUbantu_R);
        mTextView_CarpetAre.setTypeface(mFUbantu_R);
        mTextView_Furniture_Val.setTypeface(mFUbantu_R);
        mTextView_sourceVal.setTypeface(mFUbantu_R);
        mTextView_subsourceVal.setTypeface(mFUbantu_R);

        mTextView_descriVal.setTypeface(mFUbantu_R);
        mTextView_deadVal.setTypeface(mFUbantu_R);
        mTextView_internal_descriVal.setTypeface(mFUbantu_R);
        mTextView_groupVal.setTypeface(mFUbantu_R);
        mTextView_preferredPrjVal.setTypeface(mFUbantu_R);

        mAssignedLinearLayout  =  (LinearLayout)rootViewFooterView.findViewById(R.id.ll_assigned_to);
        mAssignedToTextView = (TextView)rootViewFooterView.findViewById(R.id.tv_pro_assigned_to);
        mAssignedToTextView.setTypeface(mFUbantu_R);
        // Scrolls to the top so the screen opens at the header instead of a restored scroll
        // position.
        ScrollView sv = (ScrollView) rootViewFooterView.findViewById(R.id.scrollView1);
        sv.scrollTo(0,0);
    }

    /**
     * Runs on every resume, so the text is rewritten from mEnquirydata each time. Most fields
     * follow one pattern: a non-null, non-empty value is shown, otherwise a fallback helper sets
     * grey placeholder text.
     */
    @Override
    public void onResume() {

        super.onResume();
        if (mEnquirydata.getFormattedName() != null && mEnquirydata.getFormattedName().length() > 0) {
            mTextView_Name.setText(mEnquirydata.getFormattedName());
        } else {
            // The fallback text here depends on the property type. A "Residential" enquiry shows
            // "unavailable" and any other type shows "not applicable".
            unavilableDataBedroom(mTextView_Name);
        }

        // Uses the loader from onAttach. The default drawable set in intiateViewFooter remains
        // while no image has been loaded from the URL.
        circular_imgvwClient.setImageUrl(mEnquirydata.getClientImage(), mImageLoader);

        if (mEnquirydata.getUserType() != null && mEnquirydata.getUserType().length() > 0) {
            mTextView_Client.setText(mEnquirydata.getUserType());
        } else {
            unavilableDataBedroom(mTextView_Client);
        }

        if (mEnquirydata.getIsServiced() != null && mEnquirydata.getIsServiced().length() > 0) {
            mTextView_Active.setText(mEnquirydata.getIsServiced());
        } else {
            unavilableDataBedroom(mTextView_Active);
        }

        if (mEnquirydata.getFormattedRegistrationDate() != null && mEnquirydata.getFormattedRegistrationDate().length() > 0) {
            mTextView_DaysAgo.setText(mEnquirydata.getFormattedRegistrationDate());
        } else {
            unavilableDataBedroom(mTextView_DaysAgo);
        }

        if (mEnquirydata.getFormattedPropertyTx() != null && mEnquirydata.getFormattedPropertyTx().length() > 0) {
            mTextView_LookinTobuy.setText(mEnquirydata.getFormattedPropertyTx());
        } else {
            unavilableDataBedroom(mTextView_LookinTobuy);
        }
        // Price and stage use unavilableDataMain, which always shows "unavailable", whatever the
        // property type.
        if (mEnquirydata.getFormattedCost() != null && mEnquirydata.getFormattedCost().length() > 0) {
            mTextView_PriveVal.setText(mEnquirydata.getFormattedCost());
        } else {
            unavilableDataMain(mTextView_PriveVal);
        }
        // With a null property type the bedroom view is left as the layout defines it.
        // "Commercial", matched in any case, always takes the fallback, which then shows "not
        // applicable" because the type is not "Residential". Example: type "Residential" with no
        // bedrooms gives "unavailable", while type "residential" with no bedrooms gives "not
        // applicable", since the helper compares case-sensitively.
        if(mEnquirydata.getPropertyType()!=null){

            if(mEnquirydata.getPropertyType().equalsIgnoreCase("Commercial")){
                unavilableDataBedroom(mTextView_bhk_Value);
            }else{

                if (mEnquirydata.getFormattedBedrooms() != null && mEnquirydata.getFormattedBedrooms().length() > 0) {
                    mTextView_bhk_Value.setText(mEnquirydata.getFormattedBedrooms());
                } else {
                    unavilableDataBedroom(mTextView_bhk_Value);
                }
            }
        }
        if (mEnquirydata.getStage() != null && mEnquirydata.getStage().length() > 0) {
            // The header shows the stage in upper case. The separate stage view at the end of this
            // method shows it unchanged.
            mTextView_New.setText(mEnquirydata.getStage().toUpperCase());
        } else {
            unavilableDataMain(mTextView_New);
        }

        if (mEnquirydata.getPropertyChildType() != null && mEnquirydata.getPropertyChildType().length() > 0) {
            mTextView_Apartment.setText(mEnquirydata.getPropertyType());
        } else {
            unavilableDataMain(mTextView_Apartment);
        }



        /*enquiry details data*/

        if (mEnquirydata.getFormattedArea() != null && mEnquirydata.getFormattedArea().length() > 0) {
            mTextView_SellableArea.setText(mEnquirydata.getFormattedArea());
        } else {
            unavilableData(mTextView_SellableArea);
            llSalebleArea.setVisibility(View.GONE);
        }
        if (mEnquirydata.getFormattedPlotArea() != null && mEnquirydata.getFormattedPlotArea().length() > 0) {
            mTextView_PlotSizze.setText(mEnquirydata.getFormattedPlotArea());
        } else {
            unavilableData(mTextView_PlotSizze);
            llPlotArea.setVisibility(View.GONE);
        }
        if (mEnquirydata.getFormattedCarpetArea() != null && mEnquirydata.getFormattedCarpetArea().length() > 0) {
            mTextView_CarpetAre.setText(mEnquirydata.getFormattedCarpetArea());
        } else {
            unavilableData(mTextView_CarpetAre);
            llCarpetArea.setVisibility(View.GONE);
        }
        if (mEnquirydata.getFurniture() != null && mEnquirydata.getFurniture().length() > 0) {
            mTextView_Furniture_Val.setText(mEnquirydata.getFurniture());
        } else {
            unavilableData(mTextView_Furniture_Val);
        }

        if (mEnquirydata.getSourceChannel() != null && mEnquirydata.getSourceChannel().length() > 0) {

            mTextView_sourceVal.setText(mEnquirydata.getSourceChannel());
        } else {
            unavilableData(mTextView_sourceVal);
        }
        // A sub-source of "Not Specified", in any letter case, is treated the same as a missing
        // one.
        if (mEnquirydata.getSubSource() != null && mEnquirydata.getSubSource().length() > 0
                && !(mEnquirydata.getSubSource().equalsIgnoreCase("Not Specified"))) {
            mTextView_subsourceVal.setText(mEnquirydata.getSubSource());
        } else {
            unavilableData(mTextView_subsourceVal);
        }
        if (mEnquirydata.getComments() != null && mEnquirydata.getComments().length() > 0) {
            mTextView_descriVal.setText(mEnquirydata.getComments());
        } else {
            unavilableData(mTextView_descriVal);
        }

        // Only this branch makes the dead-reason row visible. In the other branch the row stays
        // hidden from intiateViewFooter, and only its text is reset.
        if(mEnquirydata.getDeadReason() != null&&mEnquirydata.getDeadReason().length()>0){
            deadreason.setVisibility(View.VISIBLE);
            mTextView_deadVal.setText(mEnquirydata.getDeadReason());
        }else{
            unavilableData(mTextView_deadVal);
        }


        if (mEnquirydata.getInternalComments() != null && mEnquirydata.getInternalComments().length() > 0) {
            mTextView_internal_descriVal.setText(mEnquirydata.getInternalComments());
        } else {
            unavilableData(mTextView_internal_descriVal);
        }
        // Group names arrive later, from the remote callback. While the device is offline,
        // fetchGroupsFromRemote does nothing and the group text keeps its layout value.
        if (mEnquirydata.getGroupsrids() != null && mEnquirydata.getGroupsrids().length() > 0) {
            fetchGroupsFromRemote(mEnquirydata.getGroupsrids(),getActivity());
        } else {
            unavilableData(mTextView_groupVal);
        }

        if (mEnquirydata.getConsolidatedPreferredProject() != null && mEnquirydata.getConsolidatedPreferredProject().length() > 0) {
            mTextView_preferredPrjVal.setText(mEnquirydata.getConsolidatedPreferredProject());
        } else {
            unavilableData(mTextView_preferredPrjVal);
        }
        // New adapters are built on every resume. Each list getter must return a non-null list,
        // because size() is called on it below.
        mAreaAdapter=new AreaAdapter(getActivity(),mEnquirydata.getAreaAsList());
        mLocalityAdapter=new AreaAdapter(getActivity(),mEnquirydata.getLocalityAsList());
        mPropertyAdapter=new AreaAdapter(getActivity(),mEnquirydata.getPropertyChildTypeAsList());

        if(mEnquirydata.getLocalityAsList().size()>0){
            mListView_Locality.setAdapter(mLocalityAdapter);
            ll_EnquiryLocality.setVisibility(View.VISIBLE);
            // The height is set after the adapter is attached, so the helper can measure the
            // list's rows.
            Utils.setListViewHeightBasedOnChildren(mListView_Locality);
        }else{
            ll_EnquiryLocality.setVisibility(View.GONE);
        }

        if(mEnquirydata.getAreaAsList().size()>0){
            mListView_Area.setAdapter(mAreaAdapter);
            ll_EnquiryArea.setVisibility(View.VISIBLE);
            Utils.setListViewHeightBasedOnChildren(mListView_Area);
        }else{
            mNoAreaAvilable.setVisibility(View.VISIBLE);
            unavilableData(mNoAreaAvilable);
        }

        // The property-type section is made visible in both branches. An empty list shows the "no
        // sub type" label inside it instead of rows.
        if(mEnquirydata.getPropertyChildTypeAsList().size()>0){
            mListView_Property_type.setAdapter(mPropertyAdapter);
            ll_EnquiryPropertyType.setVisibility(View.VISIBLE);
            Utils.setListViewHeightBasedOnChildren(mListView_Property_type);
        }else{
            ll_EnquiryPropertyType.setVisibility(View.VISIBLE);
            mNoSubTypeAvilable.setVisibility(View.VISIBLE);
            unavilableData(mNoSubTypeAvilable);
        }

        // When owner names resolve to an empty string, the assigned-to row is hidden. When owners
        // is null or empty, the row keeps its layout state and text.
        if (mEnquirydata.getOwners() != null && mEnquirydata.getOwners().length() > 0) {
            StringBuilder assignedTo = makeAssignedToName(mEnquirydata);
            if(assignedTo.length()>0){
            mAssignedToTextView.setText(makeAssignedToName(mEnquirydata));
            }else
                mAssignedLinearLayout.setVisibility(View.GONE);
        }
        // These views are set only for non-empty values and otherwise keep their layout text. No
        // fallback helper is used for them.
        if (Utils.isNotEmpty(mEnquirydata.getIsServiced())) {
            mStatusTextView.setText(mEnquirydata.getIsServiced());
        }

        if (Utils.isNotEmpty(mEnquirydata.getStage())) {
            mStageTextView.setText(mEnquirydata.getStage());
        }
    }

    /**
     * Fallback that always shows the "unavailable" string, in the detail_nodata colour at 15sp
     * (setTextSize with a float takes scaled pixels).
     */
    private void unavilableDataMain(TextView mTv) {
        mTv.setTextColor(getResources().getColor(R.color.detail_nodata));
        mTv.setText(getResources().getString(R.string.data_unavilable));
        mTv.setTextSize(15);

    }

    /**
     * Fallback whose text depends on the current enquiry. Only an exact, case-sensitive
     * "Residential" gets "unavailable". Any other type, including null, gets "not applicable". It
     * reads mEnquirydata, so that field must be set.
     */
    private void unavilableDataBedroom(TextView mTv) {
        mTv.setTextColor(getResources().getColor(R.color.detail_nodata));
        if ("Residential".equals(mEnquirydata.getPropertyType()))
            mTv.setText(getResources().getString(R.string.data_unavilable));
        else
            mTv.setText(getResources().getString(R.string.data_notapplicable));
        mTv.setTextSize(15);

    }

    /**
     * Fallback with the "unavailable" string in the platform's darker_gray. It is used for the
     * detail-section fields and for the "no area" and "no sub type" labels.
     */
    private void unavilableData(TextView mTv) {
        mTv.setTextColor(getResources().getColor(android.R.color.darker_gray));
        mTv.setText(getResources().getString(R.string.data_unavilable));
        mTv.setTextSize(15);
    }

    /**
     * Returns false on every back press, whatever state the screen is in.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }


    /**
     * Turns the owners string into display names. When it contains a comma, only the parts
     * containing '#' are used: the '#' marks are removed and the key is looked up, with ", " added
     * after every part except the one at the last index. Example: "#k1#,#k2#" with map {k1→A,
     * k2→B} gives "A, B". Without a comma, the single key is looked up with or without '#'. Parts
     * are not trimmed, so " #k2#" looks up " k2".
     */
    private StringBuilder makeAssignedToName(Enquiry mEnquirydata) {
        StringBuilder multipleAssignedTo  =  new StringBuilder("");

        if(Utils.isNotEmpty(mEnquirydata.getOwners())){
            String owners =  mEnquirydata.getOwners();
            String keyName;
            if (owners.contains(",")) {
                String[] parts = owners.split(",");
                for (int i = 0; i < parts.length; i++) {
                    keyName = parts[i];
                    if (keyName.contains("#")) {
                        keyName = keyName.replace("#", "");
                        String displayValue = getAssigneDisplayName(keyName);
                        if (i != parts.length - 1)
                            displayValue = displayValue + ", ";
                        multipleAssignedTo.append(displayValue);
                    }
                }
            } else {
                keyName = owners;
                if (keyName.contains("#")) {
                    keyName = keyName.replace("#", "");
                    String displayValue = getAssigneDisplayName(keyName);
                    multipleAssignedTo.append(displayValue);
                } else {
                    String displayValue  = getAssigneDisplayName(keyName);
                    multipleAssignedTo.append(displayValue);
                }
            }

        }
        return multipleAssignedTo;
    }

    /**
     * Scans every entry and keeps the value of the key equal to the argument. An unknown key
     * returns an empty string, so it adds nothing to the assigned-to text. assignToNames must
     * already be filled by onCreate.
     */
    private String getAssigneDisplayName(String assigneValue) {
        String displayValue="";
        for (Map.Entry<String, String> e : assignToNames.entrySet()) {
            if(e.getKey().equals(assigneValue)) {
                displayValue = e.getValue();
            }
        }
        return displayValue;
    }

    /**
     * Resolves ids against the local groups table. The ids are taken from the string with '#'
     * removed and split on commas. Example: "#1#,#2#" builds "select * from groups where  (
     * groupId='1' or  groupId='2')  ". The names found are joined with a leading space before the
     * first and ", " before each later one, giving " G1, G2". An empty input becomes one empty id
     * and matches groupId=''.
     */
    public String selectGroupsFromDB( String arrGroupsId){
        String strGroupName="";
        String[] arrGroupID  =  arrGroupsId.replace("#", "").split(",");

        IDao<Groups>   groupsDao  =   (IDao<Groups>) new DatabaseDao<Groups>(Groups.class,
                (RRCApplication) getActivity().getApplicationContext());
        String query =  "select * from groups where ";
        for(int i=0;i<arrGroupID.length;i++){
            if(i==0)
           query = query + " ( ";
            // quotes are doubled so an id cannot end the SQL literal
            query = query +  " groupId='"+arrGroupID[i].replace("'", "''")+"'";
            if(i==arrGroupID.length-1)
                query = query + ")  ";
            else
                query = query + " or ";
        }
        Parameters  params  =  new Parameters(query.toString(),"groups");
        List<Groups> group   =  groupsDao.select(params,null);
        for(int i=0;i<group.size();i++){
            if(Utils.isEmpty(strGroupName))
                strGroupName+=" "+group.get(i).getGroupName();
            else
                strGroupName+=", "+group.get(i).getGroupName();
        }

        return  strGroupName;
    }

    /**
     * Queries the remote VRRGroup view only while NetworkStatus reports the device online. A
     * failed request lands in error, which ignores it and leaves the group text unchanged.
     */
    private void fetchGroupsFromRemote(String groupRowID,Context context){

        if(NetworkStatus.getInstance(context).isOnline()){
        IDao<Groups>   actDao  =     (IDao<Groups>) new RemoteDao<Groups>(Groups.class,
                (RRCApplication) context.getApplicationContext());
            String query  = getGroupsQuery(groupRowID);
        Parameters  params = new Parameters(query,"group", "10","0","","","","");
      actDao.select(params, new RemoteServiceCallback()  {
          @Override
          public void callback(Object response) {
              // The response is cast to a list of Groups. The text view is rewritten after each
              // name, so with groups G1 and G2 it shows " G1" and then " G1, G2". An empty list
              // leaves the text unchanged.
              List<Groups>  group  =  (List<Groups>)response;
              String strGroupName="";
              for(int i=0;i<group.size();i++){
                  if(Utils.isEmpty(strGroupName))
                      strGroupName+=" "+group.get(i).getGroupName();
                  else
                      strGroupName+=", "+group.get(i).getGroupName();
                  mTextView_groupVal.setText(strGroupName);
              }

          }
          @Override
          public void error(Throwable response) {

          }
      });
        }
    }

    /**
     * Builds one "g.rowID like '%id'" test per '#'-stripped, comma-separated id and joins them
     * with " or ". The leading '%' matches any rowID ending in that id. Example: "#x#,#y#" ends
     * the query with "g.rowID like '%x' or g.rowID like '%y'".
     */
    private String getGroupsQuery(String groupRowID) {
        StringBuilder queryfinal=  new StringBuilder();
        String  s    = groupRowID.replace("#","");
        String    grpsridArray[]   =  s.split(",");
        String    query  = "select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd," +
                "g.groupName as groupName, g.groupDescription as groupDescription, g.moduleName as moduleName from VRRGroup g where ";
        queryfinal.append(query);
        int sizeOfArray  =  grpsridArray.length;
        for(int z=0; z<sizeOfArray;z++) {
            // quotes are doubled so an id cannot end the query literal
            String query1 = "g.rowID like '%" + grpsridArray[z].replace("'", "''") + "'";
            queryfinal.append(query1);
            if(sizeOfArray>1)
               if(z!=(sizeOfArray-1)){
                    queryfinal.append(" or ");
               }
        }
        // Logs the stripped id string under the tag GroupQuery, not the full query.
        Log.i("GroupQuery",""+s);
        return queryfinal.toString();
    }
}
