/*
 * Shows the details of one property: the host PropertyDetailsActivity supplies a PropertyDataItem
 * in onAttach, onCreateView binds every label and value view and fills them through loadDetails,
 * and then showImage works out where the gallery images come from. Image metadata is read first
 * from the local attachment table. When nothing is stored, FetchImageFromServerTask pulls it from
 * the remote VAttachment view; when the stored rows hold only remote paths, getServerAttachment
 * refreshes them. Both write the server rows back into the local table. The list in mImages is
 * shared by those loaders, the count badge and the header click that opens
 * PropertyGalleryActivity. Group names are fetched remotely and assignee names are looked up in a
 * map loaded in onCreate, so onAttach must have run before onCreate and onCreateView.
 */
package com.rr.consultants.propertydetails;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RRAbstractImageRequest;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.model.Groups;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.utils.ImageResizeUtil;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyDetailsFragment extends BaseFragment{
    public static Comparator<Attachment> AttachemntComparator = new Comparator<Attachment>() {
        public int compare(Attachment s1, Attachment s2) {
            String miss1 = s1.getSaveFilePath();
            String miss2 = s2.getSaveFilePath();
            return (!miss1.startsWith("http") && !miss2.startsWith("http")) ? 0 : (!miss1.startsWith("http")) ? 1 : -1;
        }
    };
    /**
     * Host activity captured in onAttach; onCreate reads it before any view exists to load the
     * assignee names.
     */
    private AppCompatActivity mActivity;
    private ListView mAmnities;
    private ImageView mGalleryIconimImageView;
    /**
     * Property being shown, taken from PropertyDetailsActivity in onAttach. loadDetails, showImage
     * and every database and remote query build their ids and texts from it.
     */
    private PropertyDataItem mPropertydata;
    private ImageView mImageviewSdcard;
    private TextView mTextView_Source_lbl, mTextView_SubSource_lbl;
    private TextView mTextView_sourceChannelVal, mTextView_subsourceVal;
    private RelativeLayout mHeader;
    private ImageLoader mImageLoader;
    private NetworkImageView mImageview;
    private TextView mImageCountTextView;
    private TextView mWingTextView, mBuildingNameTextView, mUnitNoTextView, mFloorNoTextView, mSellableAreaTextView, mCarpetAreaTextView;
    private TextView mDepositTextView, mSaleRentTextView, mPriceSqftTextView, mPropertyStatusTextView, mDepTextView_rupeesIc, mAssignedToTextView;
    private LinearLayout mAmnitiesLinearLayout, mPlotBreadthLinearLayout;
    private TextView mDescritTextView, mDescriptionTitleTextView, mTypeTitileTextView, mBuildingNameTitleTextView, mSalableTitleTextView, mCarpetTextView;
    private TextView mUnitTitleTextView, mSourceTextView, mSourceTitleTextView, mAmnitiesTextView, mAssignedToTitleTextView, mStatusTitleTextView;
    private TextView mDescritExternalTextView, mDescriptionExternalTextView;
    private TextView mWingTitleTextView, mUnitNoTitleTextView, mFloorNoTitleTextView, mDepositTitleTextView;
    private TextView mBHKTextView, mBathroomTextView, mPriceTextView, mPriceTextUnitTextView, mPriceTextView_rupeesIc;
    private TextView mBHKTextView_Val, mBathroomsTextView_Val, m2BhkAbrTextView, m2BathroomsAbrTextView;
    private TextView mPlaceTextView, mPlaceNameViewTextView, mPostedTextView, mFurnishedTextView, mFurnishTextView;
    private TextView tv_plot_nw_label, tv_plot_area_new, preleasedTitleTextView, reraTitileTextView, preLeasedTextView, reraTextView,
                    groups_titleTextView, groupsValTextView, rentedAreaTitleTextView, rentedAreaTextView, preleasedSecuDepositTitleTextView,
                    preleasedSecuDepositTextView, preleasedRentEscalationTitleTextView, monthlyRentTitleTextView, monthlyRentTextView, preleasedRentEscalationTextView;
    private LinearLayout llFloor, ll_img_count, mImageCountIconLinearLayout, layoutProgressBar, mDepositLinearLayout,
                            linlayPlotArea_new, mAssignedLinearLayout;
    private TextView mPlot_breadth_lblTextView, mPlot_breadthTextView, propertyIDLableTextView, propertyIDTextView;
    private ProgressBar progressBar;
    /**
     * Current gallery attachments. showImage fills it from the local table,
     * FetchImageFromServerTask replaces it with the server response, and the header click and the
     * count badge read it. It stays null until one of those runs, which the header click reports
     * with a toast.
     */
    private List<Attachment> mImages;
    private AmitiesAdapter mAmnitiesAdapter;
    private LinearLayout mDescriptionLinearLayout;
    private LinearLayout mDescriptionExternalLinearLayout;
    /**
     * Maps an owner id, without '#', to a display name; filled once in onCreate and searched by
     * getAssigneDisplayName.
     */
    private HashMap<String, String> assignToNames;

    /**
     * Loads the team-wise assignee names under the key possibleTeamAssignees. mActivity is already
     * set here because the fragment lifecycle calls onAttach before onCreate.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assignToNames = Utils.fetchOwnerNamesTeamsWise(mActivity, "possibleTeamAssignees");
    }

    /**
     * Inflates the detail layout, then binds and fills all views through intiateView before
     * showImage runs, because showImage and the tasks it starts change the progress bar and count
     * views that intiateView looks up. When no property data is present the views keep their
     * layout defaults and no image lookup starts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.property_descri_tab_fragment_nw, container, false);
        intiateView(v);
        if(Utils.isNotEmpty(mPropertydata)){
            showImage();
        }
        return v;
    }

    /**
     * Looks up every view, assigns its typeface, wires the header click, picks the thumbnail view
     * and finally calls loadDetails. The fields set here are read throughout the class, so this
     * must run before loadDetails, showImage or any loader callback touches a view.
     */
    private void intiateView(View v) {
        preleasedTitleTextView = (TextView) v.findViewById(R.id.tv_title_preleased);
        preleasedTitleTextView.setTypeface(mFUbantu_R);
        reraTitileTextView = (TextView) v.findViewById(R.id.tv_title_rera);
        reraTitileTextView.setTypeface(mFUbantu_R);
        preLeasedTextView = (TextView) v.findViewById(R.id.tv_preleased);
        preLeasedTextView.setTypeface(mFUbantu_R);
        reraTextView = (TextView) v.findViewById(R.id.tv_rera);
        reraTextView.setTypeface(mFUbantu_R);

        groups_titleTextView = (TextView) v.findViewById(R.id.tv_groups_title);
        groups_titleTextView.setTypeface(mFUbantu_R);
        groupsValTextView = (TextView) v.findViewById(R.id.tv_groups_value);
        groupsValTextView.setTypeface(mFUbantu_R);


        rentedAreaTitleTextView = (TextView) v.findViewById(R.id.tv_title_rented_area);
        rentedAreaTitleTextView.setTypeface(mFUbantu_R);
        rentedAreaTextView = (TextView) v.findViewById(R.id.tv_rented_area);
        rentedAreaTextView.setTypeface(mFUbantu_R);
        preleasedSecuDepositTitleTextView = (TextView) v.findViewById(R.id.tv_title_preleased_secu_deposit);
        preleasedSecuDepositTitleTextView.setTypeface(mFUbantu_R);
        preleasedSecuDepositTextView = (TextView) v.findViewById(R.id.tv_preleased_secu_deposit);
        preleasedSecuDepositTextView.setTypeface(mFUbantu_R);

        preleasedRentEscalationTitleTextView = (TextView) v.findViewById(R.id.tv_title_preleased_rent_escalation);
        preleasedRentEscalationTitleTextView.setTypeface(mFUbantu_R);
        monthlyRentTitleTextView = (TextView) v.findViewById(R.id.tv_title_monthly_rent);
        monthlyRentTitleTextView.setTypeface(mFUbantu_R);
        monthlyRentTextView = (TextView) v.findViewById(R.id.tv_monthly_rent);
        monthlyRentTextView.setTypeface(mFUbantu_R);
        preleasedRentEscalationTextView = (TextView) v.findViewById(R.id.tv_preleased_rent_escalation);
        preleasedRentEscalationTextView.setTypeface(mFUbantu_R);




        mSellableAreaTextView = (TextView) v.findViewById(R.id.tv_sellable_area);
        mSellableAreaTextView.setTypeface(mFUbantu_R);

        mCarpetAreaTextView = (TextView) v.findViewById(R.id.tv_carpet_area);
        mCarpetAreaTextView.setTypeface(mFUbantu_R);

        mDepositTextView = (TextView) v.findViewById(R.id.tv_deposit);
        mDepositTextView.setTypeface(mFUbantu_R);
        mDepTextView_rupeesIc = (TextView) v.findViewById(R.id.tv_symbol_deposit);
        mDepTextView_rupeesIc.setTypeface(mFontIconMoon);

        tv_plot_area_new = (TextView) v.findViewById(R.id.tv_plot_area_new);
        tv_plot_area_new.setTypeface(mFUbantu_R);
        tv_plot_nw_label = (TextView) v.findViewById(R.id.tv_plot_nw);
        tv_plot_nw_label.setTypeface(mFUbantu_R);

        propertyIDLableTextView = (TextView) v.findViewById(R.id.tv_title_property_id);
        propertyIDLableTextView.setTypeface(mFUbantu_R);
        propertyIDTextView = (TextView) v.findViewById(R.id.tv_property_id);
        propertyIDTextView.setTypeface(mFUbantu_R);

        mPlot_breadth_lblTextView = (TextView) v.findViewById(R.id.tv_plot_breadth_lbl);
        mPlot_breadthTextView = (TextView) v.findViewById(R.id.tv_plot_breadth);
        mPlot_breadth_lblTextView.setTypeface(mFUbantu_R);
        mPlot_breadthTextView.setTypeface(mFUbantu_R);

        mPlotBreadthLinearLayout = (LinearLayout) v.findViewById(R.id.ll_PlotBreadth);
        mDepositLinearLayout = (LinearLayout) v.findViewById(R.id.ll_deposit);
        linlayPlotArea_new = (LinearLayout) v.findViewById(R.id.linlayPlotArea_new);

        mBuildingNameTextView = (TextView) v.findViewById(R.id.tv_building_name);
        mBuildingNameTextView.setTypeface(mFUbantu_R);
        mWingTextView = (TextView) v.findViewById(R.id.tv_wing_name);
        mWingTextView.setTypeface(mFUbantu_R);
        mUnitNoTextView = (TextView) v.findViewById(R.id.tv_unit_no_value);
        mUnitNoTextView.setTypeface(mFUbantu_R);
        mFloorNoTextView = (TextView) v.findViewById(R.id.tv_Floor_no_value);
        mFloorNoTextView.setTypeface(mFUbantu_R);
        mSaleRentTextView = (TextView) v.findViewById(R.id.tv_sale_rent);
        mSaleRentTextView.setTypeface(mFUbantu_R);
        mPriceSqftTextView = (TextView) v.findViewById(R.id.tv_price_sqft);
        mPriceSqftTextView.setTypeface(mFUbantu_R);

        mDescritTextView = (TextView) v.findViewById(R.id.tv_descri);
        mDescritTextView.setTypeface(mFUbantu_R);
        mDescriptionLinearLayout = (LinearLayout) v.findViewById(R.id.ll_comment);

        mDescritExternalTextView = (TextView) v.findViewById(R.id.tv_descriExternal);
        mDescritExternalTextView.setTypeface(mFUbantu_R);
        mDescriptionExternalLinearLayout = (LinearLayout) v.findViewById(R.id.ll_commentExternal);

        mAmnities = (ListView) v.findViewById(R.id.lv_amnities);
        mAmnitiesLinearLayout = (LinearLayout) v.findViewById(R.id.ll_ameneties);

        // Two image views share the thumbnail slot: the network view takes remote URLs and the
        // plain view takes local files. Both start with the stub drawable, so a failed or missing
        // load still shows it.
        mImageview = (NetworkImageView) v.findViewById(R.id.imageView1);
        mImageview.setDefaultImageResId(R.drawable.property_stub_image);
        mImageviewSdcard = (ImageView) v.findViewById(R.id.imageView_sdcard);
        mImageviewSdcard.setImageResource(R.drawable.property_stub_image);
        mImageCountIconLinearLayout = (LinearLayout) v.findViewById(R.id.ll_img);
        mImageCountIconLinearLayout.setVisibility(View.VISIBLE);
        mGalleryIconimImageView = (ImageView) v.findViewById(R.id.tv_img_icon);
        ll_img_count = (LinearLayout) v.findViewById(R.id.ll_img_count);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        layoutProgressBar = (LinearLayout) v.findViewById(R.id.ll_progress_bar);
        llFloor = (LinearLayout) v.findViewById(R.id.llFloor);
        mImageCountTextView = (TextView) v.findViewById(R.id.tv_img_count);

        // The gallery icon and the count row stay hidden until a loader knows there are images to
        // count.
        mGalleryIconimImageView.setVisibility(View.INVISIBLE);
        ll_img_count.setVisibility(View.GONE);

        mPostedTextView = (TextView) v.findViewById(R.id.tv_posted);
        mPostedTextView.setTypeface(mFUbantu_R);
        mPostedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mPriceTextView = (TextView) v.findViewById(R.id.tv_price);
        mPriceTextView.setTypeface(mFUbantu_R);
        mPriceTextUnitTextView = (TextView) v.findViewById(R.id.tv_price_unit);
        mPriceTextUnitTextView.setTypeface(mFUbantu_R);
        mPriceTextView_rupeesIc = (TextView) v.findViewById(R.id.tv_price_rupees);
        mPriceTextView_rupeesIc.setTypeface(mFontIconMoon);
        mBHKTextView = (TextView) v.findViewById(R.id.tv_icon_bhk);
        mBHKTextView.setTypeface(mFontIconMoon);
        mBHKTextView_Val = (TextView) v.findViewById(R.id.tv_2bk);
        mBHKTextView_Val.setTypeface(mFUbantu_R);
        m2BhkAbrTextView = (TextView) v.findViewById(R.id.tv_2bk_abr);
        m2BhkAbrTextView.setTypeface(mFontIconMoon);
        mBathroomTextView = (TextView) v.findViewById(R.id.tv_icon_bathroom);
        mBathroomTextView.setTypeface(mFontIconMoon);
        mBathroomsTextView_Val = (TextView) v.findViewById(R.id.tv_bathrooms);
        mBathroomsTextView_Val.setTypeface(mFUbantu_R);
        m2BathroomsAbrTextView = (TextView) v.findViewById(R.id.tv_bathrooms_abr);
        m2BathroomsAbrTextView.setTypeface(mFontIconMoon);
        mPlaceNameViewTextView = (TextView) v.findViewById(R.id.tv_place);
        mPlaceNameViewTextView.setTypeface(mFUbantu_R);
        mFurnishedTextView = (TextView) v.findViewById(R.id.tv_furnished);
        mFurnishedTextView.setTypeface(mFUbantu_R);
        mPlaceTextView = (TextView) v.findViewById(R.id.tv_icon_place);
        mPlaceTextView.setTypeface(mFontIconMoon);
        mFurnishTextView = (TextView) v.findViewById(R.id.tv_icon_furnish);
        mFurnishTextView.setTypeface(mFontIconMoon);
        mHeader = (RelativeLayout) v.findViewById(R.id.rl_header);
        // Opens the gallery only for a non-empty list, passing it as the parcelable extra
        // imagelist with a slide transition. The cast requires the list held in mImages to be an
        // ArrayList. A null list shows a toast, while an empty list does nothing.
        mHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mImages != null) {
                    if (mImages.size() > 0) {
                        Intent myIntent = new Intent(getActivity(), PropertyGalleryActivity.class);
                        myIntent.putParcelableArrayListExtra("imagelist", (ArrayList<? extends Parcelable>) mImages);
                        getActivity().startActivity(myIntent);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                } else {

                    Toast.makeText(getActivity(), "No more Images avilable", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mTypeTitileTextView = (TextView) v.findViewById(R.id.tv_type);
        mTypeTitileTextView.setTypeface(mFUbantu_R);
        mBuildingNameTitleTextView = (TextView) v.findViewById(R.id.tv_bulding_name);
        mBuildingNameTitleTextView.setTypeface(mFUbantu_R);
        mWingTitleTextView = (TextView) v.findViewById(R.id.tv_wing);
        mWingTitleTextView.setTypeface(mFUbantu_R);
        mUnitNoTitleTextView = (TextView) v.findViewById(R.id.tv_unit_no);
        mUnitNoTitleTextView.setTypeface(mFUbantu_R);
        mFloorNoTitleTextView = (TextView) v.findViewById(R.id.tv_Floor_no);
        mFloorNoTitleTextView.setTypeface(mFUbantu_R);
        mSalableTitleTextView = (TextView) v.findViewById(R.id.tv_sellable);
        mSalableTitleTextView.setTypeface(mFUbantu_R);

        mCarpetTextView = (TextView) v.findViewById(R.id.tv_carpet);
        mCarpetTextView.setTypeface(mFUbantu_R);
        mUnitTitleTextView = (TextView) v.findViewById(R.id.tv_title_unit);
        mUnitTitleTextView.setTypeface(mFUbantu_R);
        mDepositTitleTextView = (TextView) v.findViewById(R.id.tv_title_deposit);
        mDepositTitleTextView.setTypeface(mFUbantu_R);
        mSourceTitleTextView = (TextView) v.findViewById(R.id.tv_title_source);
        mSourceTitleTextView.setTypeface(mFUbantu_R);
        mStatusTitleTextView = (TextView) v.findViewById(R.id.tv_title_status);
        mStatusTitleTextView.setTypeface(mFUbantu_R);
        mAssignedToTitleTextView = (TextView) v.findViewById(R.id.tv_title_assigned_to);
        mAssignedToTitleTextView.setTypeface(mFUbantu_R);
        mDescriptionTitleTextView = (TextView) v.findViewById(R.id.tv_title_description);
        mDescriptionTitleTextView.setTypeface(mFUbantu_R);

        mDescriptionExternalTextView = (TextView) v.findViewById(R.id.tv_title_descriptionExternal);
        mDescriptionExternalTextView.setTypeface(mFUbantu_R);

        mAmnitiesTextView = (TextView) v.findViewById(R.id.tv_title_amnities);
        mAmnitiesTextView.setTypeface(mFUbantu_R);
        mSourceTextView = (TextView) v.findViewById(R.id.tv_source_type);
        mSourceTextView.setTypeface(mFUbantu_R);
        mTextView_subsourceVal = (TextView) v.findViewById(R.id.tv_subsourceVal);
        mTextView_subsourceVal.setTypeface(mFUbantu_R);
        mTextView_sourceChannelVal = (TextView) v.findViewById(R.id.tv_sourceChannelVal);
        mTextView_sourceChannelVal.setTypeface(mFUbantu_R);

        mTextView_Source_lbl = (TextView) v.findViewById(R.id.tv_SourceChannel_lbl);
        mTextView_SubSource_lbl = (TextView) v.findViewById(R.id.tv_SubSource_lbl);
        mTextView_Source_lbl.setTypeface(mFUbantu_R);
        mTextView_SubSource_lbl.setTypeface(mFUbantu_R);


        mPropertyStatusTextView = (TextView) v.findViewById(R.id.tv_pro_status);
        mPropertyStatusTextView.setTypeface(mFUbantu_R);

        mAssignedLinearLayout = (LinearLayout) v.findViewById(R.id.ll_assigned_to);
        mAssignedToTextView = (TextView) v.findViewById(R.id.tv_pro_assigned_to);
        mAssignedToTextView.setTypeface(mFUbantu_R);

        // Remote thumbnails go to the network view, local ones are decoded from file
        if (Utils.isNotEmpty(mPropertydata) && Utils.isNotEmpty(mPropertydata.getThumbnailUrl())) {
            // The "http" prefix alone decides the view. When ImageResizeUtil returns null for a
            // local path, the stub drawable set earlier stays in place.
            if (mPropertydata.getThumbnailUrl().startsWith("http")) {
                mImageviewSdcard.setVisibility(View.GONE);
                mImageview.setVisibility(View.VISIBLE);
                mImageview.setImageUrl(mPropertydata.getThumbnailUrl(), mImageLoader);
            } else {
                mImageviewSdcard.setVisibility(View.VISIBLE);
                mImageview.setVisibility(View.GONE);
                Bitmap bitmap = ImageResizeUtil.getBitmapFromFile(mPropertydata.getThumbnailUrl(), getActivity());
                if (bitmap != null) {
                    mImageviewSdcard.setImageBitmap(bitmap);
                }
            }
        } else {
            // The property exists but its thumbnail is empty, so the network view still gets the
            // empty URL; Volley's NetworkImageView then shows its default stub image.
            if (Utils.isNotEmpty(mPropertydata)) {

                mImageview.setImageUrl(mPropertydata.getThumbnailUrl(), mImageLoader);
                mImageviewSdcard.setVisibility(View.GONE);
                mImageview.setVisibility(View.VISIBLE);
            }

        }

        // Fields are filled only when a property exists; without one each view keeps the text from
        // the layout.
        if (Utils.isNotEmpty(mPropertydata))
            loadDetails();

    }

    /**
     * Resolves the given URI string to a file path and decodes it with inJustDecodeBounds set.
     * BitmapFactory therefore only reads the image size into the options and returns no pixel
     * bitmap.
     */
    public Bitmap getDrawableFromPath(String filePath) {

        String realPathFromURI = ImageResizeUtil.getRealPathFromURI(filePath, getActivity());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        return BitmapFactory.decodeFile(realPathFromURI, options);
    }


    /**
     * Copies each PropertyDataItem field into its view, choosing labels and placeholders by
     * property type, child type and transaction type. Missing values go to unavilableData,
     * unavilableDataMain, unavilableDataBedroom or unapplicableDataMain, which differ in colour
     * and in whether they say unavailable or not applicable. Whole sections such as amenities and
     * descriptions are hidden instead. getPropertyType, getPropChildType, getPropertyTxnType,
     * getFormattedCost and getProperty are dereferenced without a check, so they must be non-null.
     */
    private void loadDetails() {

        // When this is called from intiateView on a first view creation, showImage has not run yet
        // and mImages is still null. The count is therefore set here only when an earlier pass
        // already filled the list.
        if (mImages != null && mImages.size() > 0) {
            mImageCountIconLinearLayout.setVisibility(View.VISIBLE);
            mImageCountTextView.setText("" + mImages.size());
        }
        // Commercial properties never show a bedroom count, whatever the field holds; the fallback
        // also hides the BHK abbreviation.
        if (mPropertydata.getNoOfBedroom() != null && mPropertydata.getNoOfBedroom().length() > 0 && !mPropertydata.getPropertyType().equalsIgnoreCase("Commercial")) {
            mBHKTextView_Val.setText(mPropertydata.getNoOfBedroom());
        }else{
            unavilableDataBedroom(mBHKTextView_Val);
            removeTextView(m2BhkAbrTextView);
        }
        // A bedroom count of "0" is shown as "1" and the abbreviation changes to "RK ". This check
        // runs after the branch above for every property type, so for a Commercial property with
        // "0" the value becomes "1" while the abbreviation view stays hidden.
        if(Utils.isNotEmpty(mPropertydata.getNoOfBedroom()) && mPropertydata.getNoOfBedroom().equals("0")){
            mBHKTextView_Val.setText("1");
            m2BhkAbrTextView.setText("RK " );
        }
        // A missing bathroom count is shown as "0" rather than as a placeholder; for plots and
        // land the branch below overwrites it with the not-applicable text.
        if (mPropertydata.getNoOfBathroom() != null&& mPropertydata.getNoOfBathroom().length() > 0) {
            mBathroomsTextView_Val.setText(mPropertydata.getNoOfBathroom());
        }else{
            mBathroomsTextView_Val.setText("0");
        }


        if (mPropertydata.getPropertyArea() != null && mPropertydata.getPropertyArea().length() > 0) {
            mPlaceNameViewTextView.setText(mPropertydata.getPropertyArea());
        } else {
            unavilableDataMain(mPlaceNameViewTextView);
        }
        // The value "Not Specified" is treated like an empty field.
        if (mPropertydata.getFurniture() != null && mPropertydata.getFurniture().length() > 0 && !mPropertydata.getFurniture().equalsIgnoreCase("Not Specified")) {
            mFurnishedTextView.setText(mPropertydata.getFurniture());
        } else {
            unapplicableDataMain(mFurnishedTextView);
        }

        // Plot and land child types are matched case-insensitively anywhere in the name. They
        // reuse the saleable and carpet rows for plot area and plot length and reveal the breadth
        // row. Every other type fills the carpet, plot and saleable rows from the *_New fields.
        if(mPropertydata.getPropChildType().toUpperCase().contains("PLOT") ||
                mPropertydata.getPropChildType().toUpperCase().contains("LAND")) {
            mPlotBreadthLinearLayout.setVisibility(View.VISIBLE);
            mSalableTitleTextView.setText(""+getString(R.string.pp_label_PlotUSDEg));
            mCarpetTextView.setText(""+getString(R.string.pp_label_PlotLengthEg));
            if (mPropertydata.getFormattedPlotArea() != null && mPropertydata.getFormattedPlotArea().length() > 0) {
                mSellableAreaTextView.setText(""+mPropertydata.getFormattedPlotArea());
            } else {
                unavilableData(mSellableAreaTextView);
            }
            if (mPropertydata.getFormattedPlotLength() != null && mPropertydata.getFormattedPlotLength().length() > 0) {
                mCarpetAreaTextView.setText(""+mPropertydata.getFormattedPlotLength());
            } else {
                unavilableData(mCarpetAreaTextView);
            }

            if (mPropertydata.getFormattedPlotBreadth() != null && mPropertydata.getFormattedPlotBreadth().length() > 0) {
                mPlot_breadthTextView.setText(""+mPropertydata.getFormattedPlotBreadth());
            } else {
                unavilableData(mPlot_breadthTextView);
            }
            // Plots and land have no bathrooms. This branch runs only for them, so
            // unapplicableDataMain always writes the not-applicable text here.
            unapplicableDataMain(mBathroomsTextView_Val);
            removeTextView(m2BathroomsAbrTextView);
            // A formatted rate of "0" counts as missing, so a zero rate is shown as unavailable
            // instead of as a price.
            if (mPropertydata.getFormattedPerSqftCost_Saleable() != null && mPropertydata.getFormattedPerSqftCost_Saleable().length() > 0 && !mPropertydata.getFormattedPerSqftCost_Saleable().equalsIgnoreCase("0")) {
                mPriceSqftTextView.setText(mPropertydata.getFormattedPerSqftCost_Saleable());
            } else {
                unavilableData(mPriceSqftTextView);
            }
        }

        else {



            // Carpet area is written first and sets the per-square-foot price from the carpet
            // rate; the saleable block below overwrites that price when a saleable area exists.
            // For example, carpet 500 and saleable 650 with both rates present end with the
            // saleable rate shown. An empty saleable area leaves the carpet rate in place.
            if (mPropertydata.getCarpetArea_New() != null && mPropertydata.getCarpetArea_New().length() > 0) {
                mCarpetAreaTextView.setText(mPropertydata.getCarpetArea_New());
                if (mPropertydata.getFormattedPerSqftCost_Carpet() != null && mPropertydata.getFormattedPerSqftCost_Carpet().length() > 0 && !mPropertydata.getFormattedPerSqftCost_Carpet().equalsIgnoreCase("0")) {
                    mPriceSqftTextView.setText(mPropertydata.getFormattedPerSqftCost_Carpet());
                } else {
                    unavilableData(mPriceSqftTextView);
                }
            } else {
                unavilableData(mCarpetAreaTextView);
            }

            // The extra plot-area row appears only for a non-empty value; otherwise it is removed
            // from the layout.
            if (mPropertydata.getPlotArea_New() != null && mPropertydata.getPlotArea_New().length() > 0) {
                tv_plot_area_new.setText(mPropertydata.getPlotArea_New());
                linlayPlotArea_new.setVisibility(View.VISIBLE);

            } else {
                linlayPlotArea_new.setVisibility(View.GONE);
            }

           if (mPropertydata.getSaleableArea_New() != null && mPropertydata.getSaleableArea_New().length() > 0) {
                mSellableAreaTextView.setText(mPropertydata.getSaleableArea_New());
                if (mPropertydata.getFormattedPerSqftCost_Saleable() != null && mPropertydata.getFormattedPerSqftCost_Saleable().length() > 0 && !mPropertydata.getFormattedPerSqftCost_Saleable().equalsIgnoreCase("0")) {
                    mPriceSqftTextView.setText(mPropertydata.getFormattedPerSqftCost_Saleable());
                } else {
                    unavilableData(mPriceSqftTextView);
                }
            } else {

                unavilableData(mSellableAreaTextView);

            }

        }


        // Deposit applies only when the transaction type is not exactly "Sale" (case-sensitive);
        // for Sale the whole deposit row is hidden.
        if(mPropertydata.getPropertyTxnType().equals("Sale")){
            removeView(mDepositLinearLayout);
        }else{
            if (mPropertydata.getFormattedDeposit() != null && mPropertydata.getFormattedDeposit().length() > 0 && !mPropertydata.getFormattedDeposit().equalsIgnoreCase("0")) {
                mDepositTextView.setText(mPropertydata.getFormattedDeposit());
            } else {
                unavilableData(mDepositTextView);
            }
        }



        // Renames the building label and hides the floor row for plots and land. Unlike the check
        // above, this one matches "Land" and "Plot" case-sensitively.
        if (Utils.isNotEmpty(mPropertydata.getPropChildType())) {
            if (mPropertydata.getPropChildType().contains("Land") || mPropertydata.getPropChildType().contains("Plot")) {
                mBuildingNameTitleTextView.setText("Plot Name");
                llFloor.setVisibility(View.GONE);
            } else {
                mBuildingNameTitleTextView.setText("Building Name");
                llFloor.setVisibility(View.VISIBLE);
            }

        }

        if (Utils.isNotEmpty(mPropertydata.getBuildingName())) {
            mBuildingNameTextView.setText(mPropertydata.getBuildingName());
        } else {
            unavilableData(mBuildingNameTextView);
        }
        if (Utils.isNotEmpty(mPropertydata.getWing())) {
            mWingTextView.setText(mPropertydata.getWing());
        } else {
            unavilableData(mWingTextView);
        }
        if (Utils.isNotEmpty(mPropertydata.getFloor())) {
            mFloorNoTextView.setText(mPropertydata.getFloor());
        } else {
            unavilableData(mFloorNoTextView);
        }
        if (Utils.isNotEmpty(mPropertydata.getAddress1())) {
            mUnitNoTextView.setText(mPropertydata.getAddress1());
        } else {
            unavilableData(mUnitNoTextView);
        }
        // The price label follows the transaction type: "Sale" in any case gives "Price/Unit", and
        // "Rent", for example, gives "Rent/Unit".
        if (mPropertydata.getPropertyTxnType().equalsIgnoreCase("Sale")) {
            mUnitTitleTextView.setText("Price/Unit");
        } else {
            mUnitTitleTextView.setText(mPropertydata.getPropertyTxnType() + "/Unit");
        }
        if (mPropertydata.getPropertyTxnType() != null && mPropertydata.getPropertyTxnType().length() > 0) {
            mSaleRentTextView.setText(mPropertydata.getPropertyTxnType());
        } else {
            unavilableData(mSaleRentTextView);
        }

        if (mPropertydata.getClientSourceType() != null && mPropertydata.getClientSourceType().length() > 0) {
            mSourceTextView.setText(mPropertydata.getClientSourceType());
        } else {
            unavilableData(mSourceTextView);
        }
        // Source channel and sub source treat "Not Specified" the same as an empty value.
        if (mPropertydata.getProperty().getSourceChannel() != null && mPropertydata.getProperty().getSourceChannel().length() > 0 && !mPropertydata.getProperty().getSourceChannel().equalsIgnoreCase("Not Specified")) {
            mTextView_sourceChannelVal.setText(mPropertydata.getProperty().getSourceChannel());
        } else {
            unavilableData(mTextView_sourceChannelVal);
        }
        if (mPropertydata.getProperty().getSubSource() != null && mPropertydata.getProperty().getSubSource().length() > 0 && !mPropertydata.getProperty().getSubSource().equalsIgnoreCase("Not Specified")) {
            mTextView_subsourceVal.setText(mPropertydata.getProperty().getSubSource());
        } else {
            unavilableData(mTextView_subsourceVal);
        }


        if (mPropertydata.getProperty().getPreleased() != null && mPropertydata.getProperty().getPreleased().length() > 0) {
            preLeasedTextView.setText(mPropertydata.getProperty().getPreleased());
        } else {
            unavilableData(preLeasedTextView);
        }
        if (mPropertydata.getProperty().getRera_no() != null && mPropertydata.getProperty().getRera_no().length() > 0) {
            reraTextView.setText(mPropertydata.getProperty().getRera_no());
        } else {
            unavilableData(reraTextView );
        }
        // These four numeric fields count zero as missing. A present value is printed by
        // concatenating the Double, so 1500 shows as "1500.0".
        if (mPropertydata.getProperty().getRentedArea() != null && mPropertydata.getProperty().getRentedArea() != 0.0) {
            rentedAreaTextView.setText(""+mPropertydata.getProperty().getRentedArea());
        } else {
            unavilableData( rentedAreaTextView);
        }
        if (mPropertydata.getProperty().getSecurityDeposit() != null && mPropertydata.getProperty().getSecurityDeposit() != 0.0) {
            preleasedSecuDepositTextView.setText(""+mPropertydata.getProperty().getSecurityDeposit());
        } else {
            unavilableData( preleasedSecuDepositTextView);
        }

        if (mPropertydata.getProperty().getPreleasedRentEscalation() != null && mPropertydata.getProperty().getPreleasedRentEscalation() != 0.0) {
            preleasedRentEscalationTextView.setText(""+mPropertydata.getProperty().getPreleasedRentEscalation());
        } else {
            unavilableData( preleasedRentEscalationTextView);
        }
        if (mPropertydata.getProperty().getMonthlyRent() != null && mPropertydata.getProperty().getMonthlyRent() != 0.0) {
            monthlyRentTextView.setText(""+mPropertydata.getProperty().getMonthlyRent());
        } else {
            unavilableData( monthlyRentTextView);
        }




        // Group names are filled asynchronously by fetchGroupsFromRemote from the '#'-wrapped
        // group ids. When offline, or when the server returns nothing, the view keeps its layout
        // text.
        if (mPropertydata.getProperty().getGroupsrids() != null && mPropertydata.getProperty().getGroupsrids().length() > 0) {
            fetchGroupsFromRemote(mPropertydata.getProperty().getGroupsrids(), getActivity());
        } else {
            unavilableData(groupsValTextView);
        }


        // With no amenities the whole amenities section is hidden rather than showing an empty
        // list.
        List<String> amenities = mPropertydata.getConsolidatedAmenities();

        if (amenities != null && amenities.size() > 0) {
            mAmnitiesAdapter = new AmitiesAdapter(getActivity(), amenities);
            mAmnities.setAdapter(mAmnitiesAdapter);
            Utils.setListViewHeightBasedOnChildren(mAmnities);
        } else {
            removeView(mAmnitiesLinearLayout);
        }

        // Comments and the property description are both rendered as HTML through Html.fromHtml;
        // each section is hidden when its text is empty.
        if (mPropertydata.getComments() != null && mPropertydata.getComments().length() > 0) {
            mDescritTextView.setText(Html.fromHtml(mPropertydata.getComments()));
        } else {
            removeView(mDescriptionLinearLayout);
        }
        if (mPropertydata.getPropertyDescription() != null && mPropertydata.getPropertyDescription().length() > 0) {
            mDescritExternalTextView.setText(Html.fromHtml(mPropertydata.getPropertyDescription()));
        } else {
            removeView(mDescriptionExternalLinearLayout);
        }

        mPostedTextView.setText(mPropertydata.getFormattedRegistrationDate());
        // Splits the formatted cost on whitespace into amount and unit. "1.25 Cr" gives "1.25" and
        // "Cr", and "50000" gives the amount with an empty unit. A three-token value such as "1.25
        // Lac Rs" shows only "1.25", because the unit is taken only when there are exactly two
        // tokens.
        String[] costUnitArray = mPropertydata.getFormattedCost().trim().split("\\s+");
        mPriceTextView.setText(costUnitArray[0]);
        mPriceTextUnitTextView.setText(costUnitArray.length == 2 ? costUnitArray[1] : "");
        if (Utils.isNotEmpty(mPropertydata.getPropertyStatus())) {
            mPropertyStatusTextView.setText(mPropertydata.getPropertyStatus());
        }


        // makeAssignedToName turns the owners into display names. A trailing ", ", left when the
        // last owner id has no name in the map, is cut off. The row is hidden when no name could
        // be resolved.
        if (mPropertydata.getOwners() != null && mPropertydata.getOwners().length() > 0) {
            StringBuilder assignedTo = makeAssignedToName(mPropertydata);
            String assignToString = assignedTo.toString();
            if (Utils.isNotEmpty(assignToString) && assignToString.endsWith(", ")) {
                assignToString = assignToString.substring(0, assignToString.length() - 2);
            }
            if (assignToString.length() > 0)
                mAssignedToTextView.setText(assignToString);
            else {
                mAssignedLinearLayout.setVisibility(View.GONE);
            }
        } else {
            mAssignedLinearLayout.setVisibility(View.GONE);

        }


        if (Utils.isNotEmpty(mPropertydata.getPropertId())) {
            propertyIDTextView.setText(mPropertydata.getPropertId());
        } else {
            unavilableData(propertyIDTextView);
        }

    }

    /**
     * Placeholder for the bedroom value. Residential plots and land get the not-applicable text,
     * other Residential types get the unavailable text, and any type other than exactly
     * "Residential" gets not applicable.
     */
    private void unavilableDataBedroom(TextView mTv) {
        mTv.setTextColor(getResources().getColor(R.color.detail_nodata));
        mTv.setTextSize(15);
        if(mPropertydata.getPropertyType().equals("Residential")){
            if(mPropertydata.getPropChildType().toUpperCase().contains("PLOT")  ||
                    mPropertydata.getPropChildType().toUpperCase().contains("LAND")){
                mTv.setText(getResources().getString(R.string.data_notapplicable));
            }else{
                mTv.setText(getResources().getString(R.string.data_unavilable));
            }
        }else{
            mTv.setText(getResources().getString(R.string.data_notapplicable));
        }

    }


    /**
     * Unavailable placeholder in the detail_nodata colour, used for the location row.
     */
    private void unavilableDataMain(TextView mTv) {
        mTv.setTextSize(15);

        mTv.setTextColor(getResources().getColor(R.color.detail_nodata));
        mTv.setText(getResources().getString(R.string.data_unavilable));

    }

    /**
     * Same styling as unavilableDataMain, but plots and land get the not-applicable text and every
     * other child type gets unavailable.
     */
    private void unapplicableDataMain(TextView mTv) {
        mTv.setTextSize(15);
        mTv.setTextColor(getResources().getColor(R.color.detail_nodata));
        if(mPropertydata.getPropChildType().toUpperCase().contains("PLOT") ||
                mPropertydata.getPropChildType().toUpperCase().contains("LAND") ){
            mTv.setText(getResources().getString(R.string.data_notapplicable));
        }else{
            mTv.setText(getResources().getString(R.string.data_unavilable));
        }
    }

    private void removeTextView(TextView mTv) {
        mTv.setVisibility(View.GONE);
    }

    /**
     * Adds the import_contact_menu items to the options menu, inflated through the host activity's
     * menu inflater.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflaterr) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getActivity().getMenuInflater().inflate(R.menu.import_contact_menu, menu);
    }

    /**
     * Captures the host and its property data, so the host must be a PropertyDetailsActivity that
     * is also an AppCompatActivity, or the casts throw ClassCastException. The image loader is
     * built once from the application context and kept when the fragment attaches again.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (AppCompatActivity) activity;
        mPropertydata = ((PropertyDetailsActivity) getActivity()).getPropertyDataItem();
        if (mImageLoader == null) {
            RRAbstractImageRequest imageReq = new RRAbstractImageRequest(activity.getApplicationContext());
            mImageLoader = imageReq.getImageLoader();
        }

    }

    /**
     * Chooses the image source. Non-deleted local rows go to mImages, and only when there are none
     * is every local row read, deleted ones included. With no local rows at all, the list is
     * fetched from the server. If any row is marked deleted, nothing more happens. With none
     * deleted, the local list becomes the property's attachments; it is refreshed from the server
     * when no path starts with "file:", or shown directly with its count when at least one does.
     * An empty non-deleted list also passes that path check and triggers the refresh.
     */
    private void showImage() {
        List<Attachment> mImagesCheckAll = null;
        mImages = fetchGalleryImagesfromDb();
        if (Utils.isEmpty(mImages)) {
            mImagesCheckAll = fetchAllGalleryImagesfromDb();
        }
        if (Utils.isEmpty(mImages) && Utils.isEmpty(mImagesCheckAll)) {
            new FetchImageFromServerTask().execute();
        } else {
            int count = checkIfDeletedisPresent();
            if (count == 0) {
                mPropertydata.getProperty().setAttachments(mImages);
                if (checkPath()) {
                    new getServerAttachment().execute();
                } else {
                    if (Utils.isNotEmpty(progressBar)) {
                        progressBar.setVisibility(View.GONE);
                        layoutProgressBar.setVisibility(View.GONE);
                    }
                    ll_img_count.setVisibility(View.VISIBLE);
                    mImageCountIconLinearLayout.setVisibility(View.VISIBLE);
                    mGalleryIconimImageView.setVisibility(View.VISIBLE);
                    mImageCountTextView.setText("" + mImages.size());
                }
            }
        }

    }
   /**
    * Counts this property's local attachment rows marked deleted, first by parRowId and, when that
    * gives none, by property_id, both matched against getId. Any positive count makes showImage
    * skip both the server refresh and the count display.
    */
   int checkIfDeletedisPresent(){
       IDao<Attachment> attachmentDao = new DatabaseDao<Attachment>(Attachment.class, getActivity().getApplicationContext());
       List<Attachment> attachments;
       Parameters params;
       String s = "select * from attachment a where(a.parRowId='"+escapeLiteral(mPropertydata.getId())+"') "+" & (a.isDeleted=1)";
       params = new Parameters("" + s, "attachment");
       attachments = attachmentDao.select(params, null);
       if(Utils.isEmpty(attachments)){
           String s1 = "select * from attachment a where(a.property_id='"+escapeLiteral(mPropertydata.getId())+"') & (a.isDeleted=1)";
           params = new Parameters("" + s1, "attachment");
           attachments = attachmentDao.select(params, null);
       }
       return attachments.size();
    }
    /**
     * Returns false as soon as any attachment path starts with "file:", meaning at least one image
     * is a local file. It returns true for an all-remote or empty list, which tells showImage to
     * re-fetch the list from the server.
     */
    boolean checkPath(){
        boolean url = true;
        for (int i = 0; i < mImages.size() ; i++){
            if(mImages.get(i).getSaveFilePath().startsWith("file:")){
                return false;
            }
        }
        return url;
    }

    /**
     * Writes the given attachments into the local attachment table through the database DAO, using
     * the application context.
     */
    private void insertDataInDB(List<Attachment> listResult) {
        new DatabaseDao<Attachment>(Attachment.class, getActivity().getApplicationContext()).insert(listResult, null);

    }

    /**
     * Doubles single quotes so the value can sit inside a quoted SQL literal: A'B becomes A''B. A
     * null value becomes the text "null" through String.valueOf.
     */
    private static String escapeLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Reads every local attachment for the property, whatever the deleted flag says. With a row id
     * it matches parRowId first and falls back to property_id with getId when that gives nothing;
     * without a row id it goes straight to property_id.
     */
    private List<Attachment> fetchAllGalleryImagesfromDb() {
        IDao<Attachment> attachmentDao = new DatabaseDao<Attachment>(Attachment.class, getActivity().getApplicationContext());
        List<Attachment> attachments;
        Parameters params;
        StringBuilder query = new StringBuilder();
        if (Utils.isNotEmpty(mPropertydata.getROW_ID())) {
            query.append("select * from attachment a where(a.parRowId='" + escapeLiteral(mPropertydata.getROW_ID()) + "') ");
            params = new Parameters(query.toString(), "attachment");
            attachments = attachmentDao.select(params, null);
            if (Utils.isEmpty(attachments)) {
                String s = "select * from attachment a where(a.property_id='" + escapeLiteral(mPropertydata.getId()) + "') ";
                params = new Parameters("" + s, "attachment");
                attachments = attachmentDao.select(params, null);
            }

        } else {
            String s = "select * from attachment a where(a.property_id='" + escapeLiteral(mPropertydata.getId()) + "') ";
            params = new Parameters("" + s, "attachment");
            attachments = attachmentDao.select(params, null);
        }

        return attachments;
    }

    /**
     * Same lookup order as fetchAllGalleryImagesfromDb, but each query also carries the
     * isDeleted=0 condition, so only rows not marked deleted come back.
     */
    private List<Attachment> fetchGalleryImagesfromDb() {

        IDao<Attachment> attachmentDao = new DatabaseDao<Attachment>(Attachment.class, getActivity().getApplicationContext());
        List<Attachment> attachments;
        Parameters params;
        StringBuilder query = new StringBuilder();

        if (Utils.isNotEmpty(mPropertydata.getROW_ID())) {
            query.append("select * from attachment a where(a.parRowId='" + escapeLiteral(mPropertydata.getROW_ID()) + "') " + " & (a.isDeleted=0)");
            params = new Parameters(query.toString(), "attachment");

            attachments = attachmentDao.select(params, null);

            if (Utils.isEmpty(attachments)) {
                String s = "select * from attachment a where(a.property_id='" + escapeLiteral(mPropertydata.getId()) + "')" +
                        " & (a.isDeleted=0)";

                params = new Parameters("" + s, "attachment");
                attachments = attachmentDao.select(params, null);
            }
        } else {

            String s = "select * from attachment a where(a.property_id='" + escapeLiteral(mPropertydata.getId()) + "')" +
                    " & (a.isDeleted=0)";

            params = new Parameters("" + s, "attachment");
            attachments = attachmentDao.select(params, null);
        }
        return attachments;
    }

    /**
     * Lets the base class handle the item but always reports it as consumed by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        super.onOptionsItemSelected(item);
        return true;
    }

    /**
     * Unavailable placeholder in the platform darker_gray colour at text size 15, used for most
     * detail values.
     */
    private void unavilableData(TextView mTv) {
        mTv.setTextColor(getResources().getColor(android.R.color.darker_gray));
        mTv.setText(getResources().getString(R.string.data_unavilable));
        mTv.setTextSize(15);
    }

    /**
     * Hides a section with GONE so it takes no space in the layout.
     */
    private void removeView(LinearLayout mLl) {
        mLl.setVisibility(View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Removes every local attachment row linked to this property, by property_id and then by
     * parRowId, both compared with getId. getServerAttachment calls it just before inserting the
     * rows returned by the server.
     */
    void deleteAttachmentofProperty(){

        IDao<Attachment> attachmentDao = new DatabaseDao<Attachment>(Attachment.class, getActivity().getApplicationContext());
        StringBuilder attachmentQuery = new StringBuilder();
        attachmentQuery.append("delete from Attachment where property_id = " + "'" + escapeLiteral(mPropertydata.getId()) + "'");
        attachmentDao.delete(attachmentQuery.toString(), null);
        attachmentQuery = new StringBuilder();
        attachmentQuery.append("delete from Attachment where parRowId = " + "'" + escapeLiteral(mPropertydata.getId()) + "'");
        attachmentDao.delete(attachmentQuery.toString(), null);


    }

    /**
     * Builds the comma-separated assignee names. With map u1→N1, u2→N2 and owners "#u1#,#u2#", the
     * parts become u1 and u2; N1 gets ", " because it is not last and N2 does not, giving "N1,
     * N2". In the multi-owner case a part without '#' is skipped and an unknown id adds nothing.
     * If the last id is unknown the result ends in ", ", which loadDetails trims. A single owner
     * is looked up with or without '#'.
     */
    private StringBuilder makeAssignedToName(PropertyDataItem mPropertydata) {
        String owners;
        StringBuilder multipleAssignedTo = new StringBuilder("");


        if (Utils.isNotEmpty(mPropertydata.getOwners())) {
            // Owners come as comma separated ids wrapped in '#', joined into a single display column
            owners = mPropertydata.getOwners();
            if (owners.contains(",")) {
                String[] parts = owners.split(",");
                for (int i = 0; i < parts.length; i++) {
                    String keyName = parts[i];
                    if (keyName.contains("#")) {
                        keyName = keyName.replace("#", "");
                        String displayValue = getAssigneDisplayName(keyName);
                        if (i != parts.length - 1 && Utils.isNotEmpty(displayValue)) {
                            displayValue = displayValue + ", ";
                        }
                        multipleAssignedTo.append(displayValue);
                    }
                }

            } else {
                String keyName = owners;
                if (keyName.contains("#")) {
                    keyName = keyName.replace("#", "");
                    String displayValue = getAssigneDisplayName(keyName);
                    multipleAssignedTo.append(displayValue);

                } else {
                    String displayValue = getAssigneDisplayName(keyName);
                    multipleAssignedTo.append(displayValue);

                }
            }
        }
        return multipleAssignedTo;

    }
    /**
     * Scans the whole map for an exact key match and returns its name, or an empty string when the
     * id is unknown.
     */
    private String getAssigneDisplayName(String assigneValue) {
        String displayValue = "";

        for (Map.Entry<String, String> e : assignToNames.entrySet()) {
            if (e.getKey().equals(assigneValue)) {
                displayValue = e.getValue();

            }
        }

        return displayValue;

    }
    /**
     * Builds a local query on the groups table that matches any of the '#'-stripped,
     * comma-separated ids. For example, "#g1#,#g2#" gives where ( groupId='g1' or groupId='g2').
     * The names are joined with ", ", and the first one is preceded by a single space while the
     * result is still empty.
     */
    public String selectGroupsFromDB(String strGroupsId) {
        String strGroupName = "";
        String strGrpsID = strGroupsId;

        strGrpsID = strGrpsID.replace("#", "");
        String[] arrGroupID = strGrpsID.split(",");

        IDao<Groups> groupsDao = new DatabaseDao<Groups>(Groups.class, (RRCApplication) getActivity().getApplicationContext());
        List<Groups> listResult;
        Parameters params;

        StringBuilder query = new StringBuilder();

        String strW = "select * from groups  ";

        // The opening parenthesis is added before the first id and the closing one after the last;
        // " or " goes between every other pair.
        for (int i = 0; i < arrGroupID.length; i++) {
            if (i == 0) {
                strW += "where ( ";
            }

            strW += " groupId='" + escapeLiteral(arrGroupID[i]) + "'";

            if (i == arrGroupID.length - 1) {
                strW += ")  ";
            } else {
                strW += " or ";
            }

        }

        query.append(strW);

        params = new Parameters(query.toString(), "groups");
        listResult = groupsDao.select(params, null);

        for (int i = 0; i < listResult.size(); i++) {

            if (Utils.isEmpty(strGroupName)) {
                strGroupName = strGroupName + " " + listResult.get(i).getGroupName();
            } else {
                strGroupName = strGroupName + ", " + listResult.get(i).getGroupName();
            }
        }

        return strGroupName;

    }

    /**
     * Queries the remote VRRGroup view for the given group ids only when the device is online, and
     * writes the names into the groups field from the callback. Errors are ignored, so on failure,
     * when offline, or on an empty result the field keeps whatever text it had.
     */
    private void fetchGroupsFromRemote(final String groupRowID, Context context) {
        if (NetworkStatus.getInstance(context).isOnline()) {

            IDao<Groups> actDao = new RemoteDao<Groups>(Groups.class, (RRCApplication) context.getApplicationContext());
            Parameters params = null;
            String query = getGroupsQuery(groupRowID);
            params = new Parameters(query, "group", "10", "0", "", "", "", "");
            actDao.select(params,
                    new RemoteServiceCallback() {
                        @Override
                        public void error(Throwable error) {
                        }

                        @Override
                        public void callback(Object response) {
                            List<Groups> listResult = ((List<Groups>) response);
                            String strGroupName = "";
                            for (int i = 0; i < listResult.size(); i++) {

                                if (Utils.isEmpty(strGroupName)) {
                                    strGroupName = strGroupName + " " + listResult.get(i).getGroupName();
                                } else {
                                    strGroupName = strGroupName + ", " + listResult.get(i).getGroupName();
                                }
                                // The text is set inside the loop, so after the last item it holds
                                // every name joined with ", "; an empty result leaves the view
                                // untouched.
                                groupsValTextView.setText(strGroupName);
                            }


                        }

                    });
        }
    }



    /**
     * Builds the remote query. The ids are stripped of '#' and split on commas, and each becomes a
     * suffix match on rowID joined with " or ". For "#1-AB#,#1-CD#" the condition is g.rowID like
     * '%1-AB' or g.rowID like '%1-CD'. The column list aliases rowID as rowID, id and groupId.
     */
    private String getGroupsQuery(String groupRowID) {

        String query = "";

        StringBuilder queryfinal = new StringBuilder();

        String s = groupRowID;
        s = s.replace("#", "");
        String[] grpsridArray = s.split(",");
        int sizeOfArray = grpsridArray.length;
        query = "select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd,g.groupName as groupName, g.groupDescription as groupDescription, g.moduleName as moduleName from VRRGroup g where ";
        queryfinal.append(query);
        String query1 = "";
        for (int z = 0; z < sizeOfArray; z++) {

            query1 = "g.rowID like '%" + escapeLiteral(grpsridArray[z]) + "'";
            queryfinal.append(query1);
            if (sizeOfArray > 1) {
                if (z != sizeOfArray - 1) {
                    queryfinal.append(" or ");
                }
            }
        }
        // Logs the stripped id list under the tag GroupQuery, not the finished query.
        Log.i("GroupQuery", "" + s);
        return queryfinal.toString();
    }


    /**
     * Fetches the property's attachment list from the remote VAttachment view when no local rows
     * exist. The progress bar shows first. The callback stores the response in mImages, updates
     * the count views, saves the rows locally while the fragment is still attached, and sets them
     * as the property's attachments.
     */
    class FetchImageFromServerTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (Utils.isNotEmpty(progressBar)) {
                progressBar.setVisibility(View.VISIBLE);
                layoutProgressBar.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            fetchImages();
            return null;
        }


        /**
         * Matches attachments by parRowId against getROW_ID, and selects the path, thumbnail path,
         * description and row id of each.
         */
        private void fetchImages() {

            IDao<Attachment> attDao = new RemoteDao<Attachment>(Attachment.class, getActivity().getApplicationContext());
            String query = "select a.parRowId as parRowId, " +
                    "a.saveFilePath as saveFilePath, " +
                    "a.thumbnailSaveFilePath as thumbnailSaveFilePath, " +
                    "a.description as description," +
                    "a.rowID as rowID from VAttachment a where a.parRowId='" + escapeLiteral(mPropertydata.getROW_ID()) + "'";
            Parameters params = new Parameters(query, "attachment", "0", "1", "", "", "", "");

            attDao.select(params, new RemoteServiceCallback() {
                @Override
                public void error(Throwable error) {
                }

                @Override
                public void callback(Object response) {
                    if (Utils.isNotEmpty(progressBar)) {
                        progressBar.setVisibility(View.VISIBLE);
                        layoutProgressBar.setVisibility(View.VISIBLE);
                    }
                    // The server response replaces mImages, so the gallery click and the count now
                    // use the remote list.
                    mImages = (List<Attachment>) response;

                    if (mImages != null && mImages.size() > 0) {
                        ll_img_count.setVisibility(View.VISIBLE);
                        mImageCountIconLinearLayout.setVisibility(View.VISIBLE);
                        mImageCountTextView.setText("" + mImages.size());
                        mGalleryIconimImageView.setVisibility(View.VISIBLE);
                        if (Utils.isNotEmpty(progressBar)) {
                            progressBar.setVisibility(View.GONE);
                            layoutProgressBar.setVisibility(View.GONE);
                        }
                        // getActivity returns null once the fragment is detached, and the insert
                        // needs its application context, so saving is skipped then.
                        if (getActivity() != null) {
                            insertDataInDB(mImages);
                        }

                    } else {
                        mImageCountIconLinearLayout.setVisibility(View.INVISIBLE);
                    }
                    // The property's attachment list is updated on every response, with null or
                    // empty results included.
                    mPropertydata.getProperty().setAttachments(mImages);

                }
            });
        }
    }

    /**
     * Refreshes attachments from the server when the stored rows are all remote paths. When the
     * server returns at least one row, the local rows for the property are deleted and the
     * returned rows inserted. An empty response therefore keeps the old local rows while the count
     * shows 0.
     */
    class getServerAttachment extends AsyncTask<Void, Void, Void> {
        /**
         * Server response kept apart from mImages; only this list drives the count and the
         * database replacement.
         */
        List<Attachment> mImagesServer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (Utils.isNotEmpty(progressBar)) {
                progressBar.setVisibility(View.VISIBLE);
                layoutProgressBar.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Same VAttachment query as FetchImageFromServerTask, matched by parRowId against
            // getROW_ID.
            IDao<Attachment> attDao = new RemoteDao<Attachment>(Attachment.class, getActivity().getApplicationContext());
            String query = "select a.parRowId as parRowId, " +
                    "a.saveFilePath as saveFilePath, " +
                    "a.thumbnailSaveFilePath as thumbnailSaveFilePath, " +
                    "a.description as description," +
                    "a.rowID as rowID from VAttachment a where a.parRowId='" + escapeLiteral(mPropertydata.getROW_ID()) + "'";
            Parameters params1 = new Parameters(query, "attachment", "0", "1", "", "", "", "");
            attDao.select(params1, new RemoteServiceCallback() {
                @Override
                public void error(Throwable error) {
                }

                @Override
                public void callback(Object response) {
                    if (Utils.isNotEmpty(progressBar)) {
                        progressBar.setVisibility(View.VISIBLE);
                        layoutProgressBar.setVisibility(View.VISIBLE);
                    }
                    mImagesServer = (List<Attachment>) response;
                    // A non-null response, even an empty one, shows the gallery icon and the count
                    // and hides the progress bar; a null one hides only the count icon.
                    if (mImagesServer != null) {
                        ll_img_count.setVisibility(View.VISIBLE);
                        mImageCountIconLinearLayout.setVisibility(View.VISIBLE);
                        mGalleryIconimImageView.setVisibility(View.VISIBLE);
                        mImageCountTextView.setText("" + mImagesServer.size());
                        progressBar.setVisibility(View.GONE);
                        layoutProgressBar.setVisibility(View.GONE);
                        if(mImagesServer!=null && mImagesServer.size()>0){
                            if (getActivity() != null) {
                                // The delete runs before the insert, and both run only while the
                                // fragment is attached, since each builds a DAO from getActivity.
                                deleteAttachmentofProperty();
                                insertDataInDB(mImagesServer);
                            }
                        }


                    } else {
                        mImageCountIconLinearLayout.setVisibility(View.INVISIBLE);
                    }
                    mPropertydata.getProperty().setAttachments(mImages);

                }
            });

            return null;
        }

    }

}
