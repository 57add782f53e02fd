/*
 * Shows the details tab for one project. onAttach takes the Project from the hosting
 * ProjectDetailsActivity and reads its cached attachment rows. onCreateView binds the layout,
 * fills each field from the project, then works out the gallery image count. Missing values get
 * styled placeholder text, while the area range, group names and server attachments arrive through
 * remote callbacks that write into the views after the tab is drawn. Attachment rows are cached in
 * the local attachment table, keyed by parRowId or project_id, and a server copy replaces that
 * cache when no cached path is a local file.
 */
package com.rr.consultants.projectdetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.propertydetails.AmitiesAdapter;
import com.rr.consultants.utils.FadeInNetworkNetworkImageView;
import com.rr.consultants.utils.ImageResizeUtil;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Relies on Android calling onAttach before onCreate and onCreateView: mProjectdata, mImageLoader
 * and context are set there. Later methods read mProjectdata directly; the only guards are the
 * isNotEmpty checks in onCreateView and intiateView.
 */
public class ProjectInfoFragment extends BaseFragment {

    private TextView mCarpetTextView, mDateTextView, mCarpetAreaTextView, mBHKTextView, mBathroomTextView, mFurnishTextView, mPlaceTextView, mPropertyType, mPriceTextUnitTextView;
    private TextView mDescritTextView, mDescritTextViewExternal, mProSubTypeTextView, mProjectName, mPriceRangeTextView, mPriceSqftTextView, mPriceTextView, mPriceTextView_rupeesIc, mPlaceNameViewTextView, mReraTextView;

    private TextView mImageCountTextView, mGroupTextView;
    private LinearLayout mPostedLinearLayout;
    private LinearLayout mDepositLinearLayout;
    private LinearLayout mDescriptionLinearLayout, mDescriptionLinearLayoutExternal, mReraLinearLayout, mGroupLinearLayout;
    private ListView mAmnities;
    private LinearLayout mAmnitiesLinearLayout;
    private ProgressBar progressBar;
    private FadeInNetworkNetworkImageView mImageview;
    private ImageView mImageviewSDCard;
    private LinearLayout mImageCountIconLinearLayout;
    private RelativeLayout mHeader;
    private AmitiesAdapter mAmnitiesAdapter;
    private Project mProjectdata;
    /**
     * Title labels are only looked up to set their typeface; their text comes from the layout.
     */
    private TextView mTypeTitileTextView, mSalableTitleTextView, mSubtypesTitleTextView, mUnitTitleTextView, mDepositTitleTextView, mAssignedToTitleTextView, mDescriptionTitleTextView, mPostedTextView, mReraTitleTextView, mAmnitiesTextView;
    private TextView mProjectBedroomsTextView;
    private TextView mProjectAreaRangeTextView, mProjectStatusTextView;
    private ImageView mGalleryIconimImageView;
    private LinearLayout llImagCount;
    private LinearLayout llProgressBar;
    /**
     * Maps assignee keys to display names; loaded in onCreate and read by getAssigneDisplayName
     * when the owners string is turned into names.
     */
    private HashMap<String, String> assignToNames;
    private LinearLayout mAssignedLinearLayout, mPropetySubtypeLinearLayout, mBedroomLinearLayout;
    private TextView mAssignedToTextView;
    /**
     * Holds the configurations from the last fetchConfigsOfProjects response; the area range is
     * computed from it on the UI thread.
     */
    private List<Property> listProperty;
    private ListView mPropetySubtypeListView;
    /**
     * Never reassigned in this class, so the gallery always receives false for this extra.
     */
    private boolean isFromRProject = false;
    /**
     * Application context captured in onAttach on the first attach only, the same time
     * mImageLoader is created; loadSingleProjectConfig builds its DAO from it.
     */
    private Context context;

    /**
     * Created once per fragment instance, because the null check in onAttach skips re-creation on
     * later attaches; it serves the network main image.
     */
    private ImageLoader mImageLoader;
    /**
     * Raw attachment rows of any file type, taken from the local table or the server; the count
     * shown by the local-cache branch of showImage is this list's size.
     */
    private List<Attachment> mImages;
    /**
     * The subset of mImages whose saveFilePath names an image file; this is the list handed to the
     * gallery screen when the header is clicked.
     */
    private List<Attachment> mImagesAttachment;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before onCreateView, so the map is ready when loadDetails resolves owner names.
        assignToNames = Utils.fetchOwnerNamesTeamsWise(getActivity(), "possibleTeamAssignees");
    }

    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.project_descri_tab_fragment, container, false);
        // Binds every view and fills the text fields; showImage must run afterwards because it
        // writes into the progress and count views bound here.
        intiateView(v);
        if (Utils.isNotEmpty(mProjectdata))
            showImage();
        return v;
    }


    private void intiateView(View v) {
        mCarpetAreaTextView = (TextView) v.findViewById(R.id.tv_carpet_area);
        // The same layout id is bound again to mProjectAreaRangeTextView, so both fields refer to
        // one view, and the remote area range lands where this field points.
        mCarpetAreaTextView.setTypeface(mFUbantu_R);
        mDepositLinearLayout = (LinearLayout) v.findViewById(R.id.ll_deposit);
        mPropertyType = (TextView) v.findViewById(R.id.tv_pro_type);
        mPropertyType.setTypeface(mFUbantu_R);
        mPriceSqftTextView = (TextView) v.findViewById(R.id.tv_price_sqft);
        mPriceSqftTextView.setTypeface(mFUbantu_R);
        mPriceTextView_rupeesIc = (TextView) v.findViewById(R.id.tv_price_rupees);
        mPriceTextView_rupeesIc.setTypeface(mFontIconMoon);

        mDescritTextView = (TextView) v.findViewById(R.id.tv_descri);
        mDescritTextView.setTypeface(mFUbantu_R);

        mReraTextView = (TextView) v.findViewById(R.id.tv_rera);
        mReraTextView.setTypeface(mFUbantu_R);

        mDescriptionLinearLayout = (LinearLayout) v.findViewById(R.id.ll_comment);

        mReraLinearLayout = (LinearLayout) v.findViewById(R.id.ll_rera);

        //External Description
        mDescritTextViewExternal = (TextView) v.findViewById(R.id.tv_descriExternal);
        mDescritTextViewExternal.setTypeface(mFUbantu_R);
        mDescriptionLinearLayoutExternal = (LinearLayout) v.findViewById(R.id.ll_commentExternal);

        mGroupTextView = (TextView) v.findViewById(R.id.tv_groups_val);
        mGroupTextView.setTypeface(mFUbantu_R);
        mGroupLinearLayout = (LinearLayout) v.findViewById(R.id.ll_groups);

        mAmnities = (ListView) v.findViewById(R.id.lv_amnities);
        mAmnitiesLinearLayout = (LinearLayout) v.findViewById(R.id.ll_ameneties);

        mImageview = (FadeInNetworkNetworkImageView) v.findViewById(R.id.imageView1);
        // The stub drawable is shown while a network image loads and when no URL resolves.
        mImageview.setDefaultImageResId(R.drawable.property_stub_image);

        mImageviewSDCard = (ImageView) v.findViewById(R.id.imageViewSDcard);
        mImageviewSDCard.setImageResource(R.drawable.property_stub_image);

        mImageCountIconLinearLayout = (LinearLayout) v.findViewById(R.id.ll_img);
        // Made visible here, but the gallery icon and the count container are hidden just below
        // until showImage knows how many images exist.
        mImageCountIconLinearLayout.setVisibility(View.VISIBLE);

        mImageCountTextView = (TextView) v.findViewById(R.id.tv_img_count);
        mPostedTextView = (TextView) v.findViewById(R.id.tv_posted);
        mPostedTextView.setTypeface(mFUbantu_R);

        mPostedLinearLayout = (LinearLayout) v.findViewById(R.id.linearLayout2);
        mPriceTextView = (TextView) v.findViewById(R.id.tv_price);
        mPriceTextView.setTypeface(mFUbantu_R);

        mPriceTextUnitTextView = (TextView) v.findViewById(R.id.tv_price_unit);
        mPriceTextUnitTextView.setTypeface(mFUbantu_R);

        mBHKTextView = (TextView) v.findViewById(R.id.tv_icon_bhk);
        mBHKTextView.setTypeface(mFontIconMoonV2);

        mProjectName = (TextView) v.findViewById(R.id.tv_pro_name);
        mProjectName.setTypeface(mFUbantu_R);

        mBathroomTextView = (TextView) v.findViewById(R.id.tv_icon_bathroom);
        mBathroomTextView.setTypeface(mFontIconMoonV2);

        mPriceRangeTextView = (TextView) v.findViewById(R.id.tv_pro_price);
        mPriceRangeTextView.setTypeface(mFUbantu_R);

        mPlaceNameViewTextView = (TextView) v.findViewById(R.id.tv_place);
        mPlaceNameViewTextView.setTypeface(mFUbantu_R);

        mDateTextView = (TextView) v.findViewById(R.id.tv_date);
        mDateTextView.setTypeface(mFUbantu_R);

        mPlaceTextView = (TextView) v.findViewById(R.id.tv_icon_place);
        mPlaceTextView.setTypeface(mFontIconMoon);

        mFurnishTextView = (TextView) v.findViewById(R.id.tv_icon_furnish);
        mFurnishTextView.setTypeface(mFontIconMoonV2);

        mGalleryIconimImageView = (ImageView) v.findViewById(R.id.tv_img_icon);
        llImagCount = (LinearLayout) v.findViewById(R.id.ll_img_count);

        mGalleryIconimImageView.setVisibility(View.INVISIBLE);
        llImagCount.setVisibility(View.GONE);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        // The progress indicator stays visible until a count is known; when a remote lookup
        // reports an error or returns no images, nothing in this class hides it.
        progressBar.setVisibility(View.VISIBLE);
        llProgressBar = (LinearLayout) v.findViewById(R.id.ll_progress_bar);
        llProgressBar.setVisibility(View.VISIBLE);
        mHeader = (RelativeLayout) v.findViewById(R.id.rl_header);
        mHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null list shows the toast, while an empty list does nothing. mImagesAttachment
                // is null only until loadDetails or the remote callback in showImage creates it.
                if (mImagesAttachment != null) {
                    if (mImagesAttachment.size() > 0) {
                        Intent myIntent = new Intent(getActivity(), ProjectGalleryActivity.class);
                        // The cast holds because every assignment of mImagesAttachment in this
                        // class creates an ArrayList.
                        myIntent.putParcelableArrayListExtra("imagelist", (ArrayList<Attachment>) mImagesAttachment);
                        myIntent.putExtra("isFromRPoject", isFromRProject);
                        getActivity().startActivity(myIntent);
                    }
                } else {
                    Toast.makeText(getActivity(), "No more Images avilable", Toast.LENGTH_SHORT).show();
                }
            }
        });


        mTypeTitileTextView = (TextView) v.findViewById(R.id.tv_type);
        mTypeTitileTextView.setTypeface(mFUbantu_R);

        mSalableTitleTextView = (TextView) v.findViewById(R.id.tv_sellable);
        mSalableTitleTextView.setTypeface(mFUbantu_R);

        mSubtypesTitleTextView = (TextView) v.findViewById(R.id.tv_title_subtypes);
        mSubtypesTitleTextView.setTypeface(mFUbantu_R);

        mCarpetTextView = (TextView) v.findViewById(R.id.tv_carpet);
        mCarpetTextView.setTypeface(mFUbantu_R);

        mUnitTitleTextView = (TextView) v.findViewById(R.id.tv_title_unit);
        mUnitTitleTextView.setTypeface(mFUbantu_R);

        mDepositTitleTextView = (TextView) v.findViewById(R.id.tv_title_deposit);
        mDepositTitleTextView.setTypeface(mFUbantu_R);

        mAssignedToTitleTextView = (TextView) v.findViewById(R.id.tv_title_assigned_to);
        mAssignedToTitleTextView.setTypeface(mFUbantu_R);

        mDescriptionTitleTextView = (TextView) v.findViewById(R.id.tv_title_description);
        mDescriptionTitleTextView.setTypeface(mFUbantu_R);

        mReraTitleTextView = (TextView) v.findViewById(R.id.tv_title_rera);
        mReraTitleTextView.setTypeface(mFUbantu_R);

        mAmnitiesTextView = (TextView) v.findViewById(R.id.tv_title_amnities);
        mAmnitiesTextView.setTypeface(mFUbantu_R);

        mPropetySubtypeListView = (ListView) v.findViewById(R.id.lv_subtypes);
        mPropetySubtypeLinearLayout = (LinearLayout) v.findViewById(R.id.ll_subtypes);
        mBedroomLinearLayout = (LinearLayout) v.findViewById(R.id.ll_bedroom);

        mProjectBedroomsTextView = (TextView) v.findViewById(R.id.tv_bedrooms);
        mProjectBedroomsTextView.setTypeface(mFUbantu_R);

        // Shares its id with mCarpetAreaTextView. The "unavailable" placeholder and the remote
        // area range both write to this one view.
        mProjectAreaRangeTextView = (TextView) v.findViewById(R.id.tv_carpet_area);
        mProjectAreaRangeTextView.setTypeface(mFUbantu_R);

        mProjectStatusTextView = (TextView) v.findViewById(R.id.tv_pro_status);
        mProjectStatusTextView.setTypeface(mFUbantu_R);

        mAssignedLinearLayout = (LinearLayout) v.findViewById(R.id.ll_assigned_to);
        mAssignedToTextView = (TextView) v.findViewById(R.id.tv_pro_assigned_to);
        mAssignedToTextView.setTypeface(mFUbantu_R);

        //Load data in fields
        if (Utils.isNotEmpty(mProjectdata)) {
            // Runs only when a project was obtained in onAttach; otherwise the views keep their
            // layout defaults.
            loadDetails();
        }
    }

    /**
     * Writes each project attribute into its view, falling back to a placeholder, hiding a row, or
     * starting a remote fetch. Every value except the area range and group names is set
     * synchronously here.
     */
    private void loadDetails() {
        // With no registration date the whole posted row is removed rather than showing a
        // placeholder.
        if (Utils.isNotEmpty(mProjectdata.getFormattedRegistrationDate()))
            mPostedTextView.setText(mProjectdata.getFormattedRegistrationDate());
        else
            mPostedLinearLayout.setVisibility(View.GONE);

        if (mProjectdata.getProjectName() != null && mProjectdata.getProjectName().length() > 0)
            mProjectName.setText(mProjectdata.getProjectName());
        else
            unavilableDataMain(mProjectName);

        if (mProjectdata.getCostRange() != null && mProjectdata.getCostRange().length() > 0)
            mPriceRangeTextView.setText(mProjectdata.getCostRange());
        else
            unavilableDataMain(mPriceRangeTextView);

        if (mProjectdata.getArea() != null && mProjectdata.getArea().length() > 0)
            mPlaceNameViewTextView.setText(mProjectdata.getArea());
        else
            unavilableDataMain(mPlaceNameViewTextView);

        // A missing possession date is "unavailable" only when the status is exactly "Under
        // Construction"; for any other status, or none, it reads "not applicable" in gray. For
        // example, no date with status "Ready" gives "not applicable".
        if (Utils.isNotEmpty(mProjectdata.getFormattedPosessionDate())) {
            mDateTextView.setText(mProjectdata.getFormattedPosessionDate());
        } else {
            if (Utils.isNotEmpty(mProjectdata.getProjectStatus()) && mProjectdata.getProjectStatus().equals("Under Construction"))
                unavilableDataMain(mDateTextView);
            else
                notApplicableData(mDateTextView);
        }

        if (mProjectdata.getProjectType() != null && mProjectdata.getProjectType().length() > 0)
            mPropertyType.setText(mProjectdata.getProjectType());
        else
            unavilableDataMain(mPropertyType);

        // The subtype list reuses the amenities adapter type. The height helper is called after
        // setAdapter, so it sees the adapter's rows.
        List<String> subtypes = mProjectdata.getPropertySubTypesAsList();
        if (subtypes != null && subtypes.size() > 0) {
            mAmnitiesAdapter = new AmitiesAdapter(getActivity(), subtypes);
            mPropetySubtypeListView.setAdapter(mAmnitiesAdapter);
            Utils.setListViewHeightBasedOnChildren(mPropetySubtypeListView);
        } else {
            mPropetySubtypeLinearLayout.setVisibility(View.GONE);
        }

        // The match ignores case, so "commercial" also hides the bedroom row; the bedroom text
        // below is still filled, just not shown.
        if ("Commercial".equalsIgnoreCase(mProjectdata.getProjectType())) {
            mBedroomLinearLayout.setVisibility(View.GONE);
        }

        if (Utils.isNotEmpty(mProjectdata.getFormattedPlan()))
            mProjectBedroomsTextView.setText(mProjectdata.getFormattedPlan());
        else
            unavilableDataMain(mProjectBedroomsTextView);

        // The sizes value only gates the lookup. The displayed range is built from the
        // configuration records returned by fetchConfigsOfProjects, not from this string.
        if (mProjectdata.getSizes() != null && mProjectdata.getSizes().length() > 0) {
            fetchConfigsOfProjects();
        } else
            unavilableDataMain(mProjectAreaRangeTextView);

        if (mProjectdata.getProjectStatus() != null && mProjectdata.getProjectStatus().length() > 0)
            mProjectStatusTextView.setText(mProjectdata.getProjectStatus());
        else
            unavilableDataMain(mProjectStatusTextView);

        if (mProjectdata.getComments() != null && mProjectdata.getComments().length() > 0) {
            mDescritTextView.setText(mProjectdata.getComments());
        } else {
            unavilableDataMain(mDescritTextView);
        }

        if (mProjectdata.getRera_no() != null && mProjectdata.getRera_no().length() > 0) {
            mReraTextView.setText(mProjectdata.getRera_no());
        } else {
            unavilableDataMain(mReraTextView);
        }

        if (mProjectdata.getWebsiteDescription() != null && mProjectdata.getWebsiteDescription().length() > 0) {
            mDescritTextViewExternal.setText(mProjectdata.getWebsiteDescription());
        } else {
            unavilableDataMain(mDescritTextViewExternal);
        }

        // Group ids are resolved to names remotely; the text view is filled later by the callback
        // in fetchGroupsFromRemote.
        if (mProjectdata.getGroupsrids() != null && mProjectdata.getGroupsrids().length() > 0) {
            fetchGroupsFromRemote(mProjectdata.getGroupsrids(), getActivity());
        } else {
            unavilableDataMain(mGroupTextView);
        }

        // The amenity rows reuse mAmnitiesAdapter, so after this line the field refers to the
        // amenity adapter, not the subtype adapter.
        List<String> amenities = mProjectdata.getAmenitiesAsList();
        if (amenities != null && amenities.size() > 0) {
            mAmnitiesAdapter = new AmitiesAdapter(getActivity(), amenities);
            mAmnities.setAdapter(mAmnitiesAdapter);
            Utils.setListViewHeightBasedOnChildren(mAmnities);
        } else {
            removeView(mAmnitiesLinearLayout);
        }

        //Get Main Image
        if (Utils.isNotEmpty(mProjectdata.getMainImage())) {
            if (mProjectdata.getMainImage().startsWith("http")) {
                mImageview.setVisibility(View.VISIBLE);
                mImageviewSDCard.setVisibility(View.GONE);
                mImageview.setImageUrl(mProjectdata.getMainImage(), mImageLoader);
            } else {
                mImageview.setVisibility(View.GONE);
                mImageviewSDCard.setVisibility(View.VISIBLE);
                Bitmap bitmap = ImageResizeUtil.getBitmapFromFile(mProjectdata.getMainImage(), getActivity());
                // A failed decode leaves the stub image set in intiateView.
                if (bitmap != null)
                    mImageviewSDCard.setImageBitmap(bitmap);
            }
        } else {
            // With no main image, the network view is shown and given the empty value; its default
            // image is the stub set in intiateView.
            mImageview.setVisibility(View.VISIBLE);
            mImageviewSDCard.setVisibility(View.GONE);
            mImageview.setImageUrl(mProjectdata.getMainImage(), mImageLoader);
        }

        // Rebuilt on every load so the gallery never receives a stale filtered list.
        mImagesAttachment = new ArrayList<Attachment>();

        if (mImages != null && mImages.size() > 0) {
            for (int i = 0; i < mImages.size(); i++) {
                //Filter to show only image moved in new array list
                if (mImages.get(i).getSaveFilePath().contains(".jpg") || mImages.get(i).getSaveFilePath().contains(".jpeg") || mImages.get(i).getSaveFilePath().contains(".png")) {
                    mImagesAttachment.add(mImages.get(i));
                }
            }

            if (mImagesAttachment.size() > 0) {
                mImageCountIconLinearLayout.setVisibility(View.VISIBLE);
                mImageCountTextView.setText("" + mImagesAttachment.size());
            }
        }
        // makeAssignedToName can return an empty builder when no owner key contains '#' or no key
        // matches; the row is then hidden rather than left blank.
        if (mProjectdata.getOwners() != null && mProjectdata.getOwners().length() > 0) {
            StringBuilder assignedTo = makeAssignedToName(mProjectdata);
            if (assignedTo.length() > 0) {
                mAssignedToTextView.setText(makeAssignedToName(mProjectdata));
            } else {
                mAssignedLinearLayout.setVisibility(View.GONE);
            }
        } else {
            mAssignedLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a "min unit - max unit" string from the locally stored configurations of the project,
     * using the same rules as the remote callback in fetchConfigsOfProjects.
     */
    private StringBuilder makeAreaRangeLowToHigh(Project mProjectdata) {
        StringBuilder sizes = new StringBuilder();
        List<Property> listProperty = loadSingleProjectConfig(mProjectdata);
        double maxAreaInSqft = 0, maxNativeTotalArea = 0;
        double minAreaInSqft = 0, minNativeTotalArea = 0;
        String unit = "";
        if (Utils.isNotEmpty(listProperty)) {
            for (Property configuration : listProperty) {
                // Configurations marked with the DELETE mode are skipped, although
                // loadSingleProjectConfig already excludes them in its query.
                if (!configuration.getPropertyMode().equals(RRCConstants.entity_Mode.DELETE.name())) {
                    Double nativeTotalArea = Utils.ifNull(configuration.getNativeTotalArea(), 0.0);
                    // The unit is taken from the last configuration that has one, so mixed units
                    // are labelled with the final one seen.
                    if (Utils.isNotEmpty(configuration.getAbrNta()))
                        unit = configuration.getAbrNta();

                    // Zero native areas are ignored, and 0.0 serves as "unset" for the minimums.
                    // Example: native areas 800, 0 and 1200 give min 800 and max 1200.
                    if (nativeTotalArea != 0.0) {
                        Double areaInSqft = Utils.ifNull(configuration.getTotalArea(), 0.0);
                        if (areaInSqft > maxAreaInSqft)
                            maxAreaInSqft = areaInSqft;
                        if (areaInSqft < minAreaInSqft || minAreaInSqft == 0.0)
                            minAreaInSqft = areaInSqft;

                        if (nativeTotalArea > maxNativeTotalArea)
                            maxNativeTotalArea = nativeTotalArea;
                        if (nativeTotalArea < minNativeTotalArea || minNativeTotalArea == 0.0)
                            minNativeTotalArea = nativeTotalArea;
                    }
                }
            }
        }
        // The pattern "###" prints whole numbers only, rounding any fraction. Example: min 800 and
        // max 1200.6 with unit "sqft" give "800 sqft - 1201 sqft". With no usable configuration
        // both ends print "0".
        DecimalFormat df = new DecimalFormat("###");
        sizes.append(df.format(minNativeTotalArea) + " " + unit + " - " + df.format(maxNativeTotalArea) + " " + unit);
        return sizes;
    }

    /**
     * Placeholder with the detail_nodata color, unlike notApplicableData, which uses the platform
     * dark gray.
     */
    private void notApplicableDataMain(TextView mTv) {
        mTv.setTextColor(getResources().getColor(R.color.detail_nodata));
        mTv.setText(getResources().getString(R.string.data_notapplicable));
        mTv.setTextSize(15);
    }

    /**
     * Shared "unavailable" placeholder: it sets color, text and a fixed 15-unit size, so a value
     * written to the view later keeps this color and size.
     */
    private void unavilableDataMain(TextView mTv) {
        mTv.setTextColor(getResources().getColor(R.color.detail_nodata));
        mTv.setText(getResources().getString(R.string.data_unavilable));
        mTv.setTextSize(15);
    }

    /**
     * Removes the view from layout; GONE also frees its space.
     */
    private void removeTextView(TextView mTv) {
        mTv.setVisibility(View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflaterr) {
        // Uses the activity's MenuInflater rather than the one passed in; both inflate the same
        // resource into the given menu.
        getActivity().getMenuInflater().inflate(R.menu.import_contact_menu, menu);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a ProjectDetailsActivity; attaching to any other
        // activity throws ClassCastException.
        mProjectdata = ((ProjectDetailsActivity) getActivity()).getProjectItemData();

        // Only the first attach creates the loader and stores context; a later attach reuses both.
        if (mImageLoader == null) {
            context = activity.getApplicationContext();
            RRAbstractImageRequest imageReq = new RRAbstractImageRequest(activity.getApplicationContext());
            mImageLoader = imageReq.getImageLoader();
        }
        // Read here so loadDetails can count images during onCreateView; showImage reads the table
        // again afterwards.
        mImages = fetchGalleryImagesfromDb();
    }

    /**
     * Decides where the image count comes from. With no cached rows at all, the server is queried
     * and the result is cached. With no rows flagged deleted, the cache is used, or refreshed from
     * the server when no cached path is a local file. When deleted rows exist, nothing further
     * happens and the progress indicator stays visible.
     */
    private void showImage() {
        // Reads the table again because the cache may have changed since onAttach.
        mImages = fetchGalleryImagesfromDb();
        if (Utils.isNotEmpty(progressBar)) {
            progressBar.setVisibility(View.VISIBLE);
            llProgressBar.setVisibility(View.VISIBLE);
        }

        // The query that includes deleted rows runs only when no active rows exist; it tells an
        // empty cache apart from one whose rows are all deleted.
        List<Attachment> mImagesCheckAll = null;
        if (Utils.isEmpty(mImages)) {
            mImagesCheckAll = fetchAllGalleryImagesfromDb();
        }

        // Both lists empty means nothing for this project is stored locally, so the attachment
        // view is queried remotely by the project's rowID.
        if (Utils.isEmpty(mImages) && Utils.isEmpty(mImagesCheckAll)) {
            IDao<Attachment> attDao = new RemoteDao<Attachment>(Attachment.class, getActivity().getApplicationContext());
            String query = "select a.parRowId as parRowId, a.saveFilePath as saveFilePath, a.thumbnailSaveFilePath as thumbnailSaveFilePath, a.description as description,a.rowID as rowID from VAttachment a where a.parRowId='" + mProjectdata.getRowID() + "'";
            Parameters params = new Parameters(query, "attachment", "0", "1", "", "", "", "");
            attDao.select(params, new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {

                }

                @Override
                public void callback(Object response) {

                    if (Utils.isNotEmpty(progressBar)) {
                        progressBar.setVisibility(View.VISIBLE);
                        llProgressBar.setVisibility(View.VISIBLE);
                    }
                    // The server response replaces mImages, and the filtered image list is rebuilt
                    // from it so a later header click opens these images.
                    mImages = (List<Attachment>) response;
                    mImagesAttachment = new ArrayList<Attachment>();

                    if (mImages != null && mImages.size() > 0) {
                        for (int i = 0; i < mImages.size(); i++) {
                            //Filter to show only image moved in new array list
                            if (mImages.get(i).getSaveFilePath().contains(".jpg") || mImages.get(i).getSaveFilePath().contains(".jpeg") || mImages.get(i).getSaveFilePath().contains(".png")) {
                                mImagesAttachment.add(mImages.get(i));
                            }
                        }
                        if (mImagesAttachment.size() > 0) {
                            llImagCount.setVisibility(View.VISIBLE);
                            mImageCountIconLinearLayout.setVisibility(View.VISIBLE);
                            mGalleryIconimImageView.setVisibility(View.VISIBLE);
                            if (Utils.isNotEmpty(progressBar)) {
                                progressBar.setVisibility(View.GONE);
                                llProgressBar.setVisibility(View.GONE);
                            }
                            mImageCountTextView.setText("" + mImagesAttachment.size());
                            // The insert builds a DatabaseDao from getActivity(), so it is skipped
                            // once the fragment has detached.
                            if (getActivity() != null)
                                insertDataInDB(mImagesAttachment);
                        }
                    } else {
                        mImageCountIconLinearLayout.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } else if (checkIfDeletedisPresent() == 0) {
            mProjectdata.setAttachments(mImages);

            // checkPath returns true only when no path starts with "file:"; in that case the
            // server list replaces the cache through getServerAttachment.
            if (checkPath())
                new getServerAttachment().execute();
            else {
                if (Utils.isNotEmpty(progressBar)) {
                    progressBar.setVisibility(View.GONE);
                    llProgressBar.setVisibility(View.GONE);
                }
                llImagCount.setVisibility(View.VISIBLE);
                mImageCountIconLinearLayout.setVisibility(View.VISIBLE);
                mGalleryIconimImageView.setVisibility(View.VISIBLE);
                // This count is the size of the unfiltered list, so non-image attachments are
                // included here, unlike in the remote branch.
                mImageCountTextView.setText("" + mImages.size());
            }
        }
    }

    /**
     * Counts this project's rows flagged isDeleted=1. It looks up by parRowId first and falls back
     * to project_id only when that finds nothing.
     */
    int checkIfDeletedisPresent() {
        IDao<Attachment> databaseDao = new DatabaseDao<Attachment>(Attachment.class, getActivity().getApplicationContext());
        String s = "select * from attachment a where(a.parRowId='" + mProjectdata.getRowID() + "')  & (a.isDeleted=1)";
        Parameters params = new Parameters("" + s, "attachment");
        List<Attachment> attchImage = databaseDao.select(params, null);
        if (Utils.isEmpty(attchImage)) {
            String s1 = "select * from attachment a where(a.project_id='" + mProjectdata.getId() + "') & (a.isDeleted=1)";
            Parameters params1 = new Parameters("" + s1, "attachment");
            attchImage = databaseDao.select(params1, null);
        }
        return attchImage.size();
    }

    /**
     * Returns false as soon as one path starts with "file:", meaning a locally stored file exists.
     * An empty list returns true.
     */
    boolean checkPath() {
        for (int i = 0; i < mImages.size(); i++) {
            if (mImages.get(i).getSaveFilePath().startsWith("file:")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Active (isDeleted=0) attachments for the project. The parRowId lookup is tried first and
     * project_id is the fallback; with no rowID only project_id is used.
     */
    private List<Attachment> fetchGalleryImagesfromDb() {
        IDao<Attachment> databaseDao = new DatabaseDao<Attachment>(Attachment.class, getActivity().getApplicationContext());
        StringBuilder query = new StringBuilder();
        List<Attachment> attachments;
        if (Utils.isNotEmpty(mProjectdata.getRowID())) {
            query.append("select * from attachment a where (a.parRowId='" + mProjectdata.getRowID() + "')  & (a.isDeleted=0)");
            Parameters params = new Parameters(query.toString(), "attachment");
            attachments = databaseDao.select(params, null);
            if (Utils.isEmpty(attachments)) {
                String s = "select * from attachment a where (a.project_id='" + mProjectdata.getId() + "') & (a.isDeleted=0)";
                Parameters params1 = new Parameters("" + s, "attachment");
                attachments = databaseDao.select(params1, null);
            }
        } else {
            // rowID is null or empty
            String s = "select * from attachment a where (a.project_id='" + mProjectdata.getId() + "') & (a.isDeleted=0)";
            Parameters params = new Parameters("" + s, "attachment");
            attachments = databaseDao.select(params, null);
        }
        return attachments;
    }

    /**
     * Same lookup order as fetchGalleryImagesfromDb but without the isDeleted filter, so deleted
     * rows are counted too.
     */
    private List<Attachment> fetchAllGalleryImagesfromDb() {
        IDao<Attachment> databaseDao = new DatabaseDao<Attachment>(Attachment.class, getActivity().getApplicationContext());
        StringBuilder query = new StringBuilder();
        List<Attachment> attachments;
        if (Utils.isNotEmpty(mProjectdata.getRowID())) {
            query.append("select * from attachment a where (a.parRowId='" + mProjectdata.getRowID() + "') ");
            Parameters params = new Parameters(query.toString(), "attachment");
            attachments = databaseDao.select(params, null);
            if (Utils.isEmpty(attachments)) {
                String s = "select * from attachment a where (a.project_id='" + mProjectdata.getId() + "') ";
                Parameters params1 = new Parameters("" + s, "attachment");
                attachments = databaseDao.select(params1, null);
            }
        } else {
            // rowID is null or empty
            String s = "select * from attachment a where (a.project_id='" + mProjectdata.getId() + "')";
            Parameters params = new Parameters("" + s, "attachment");
            attachments = databaseDao.select(params, null);
        }
        return attachments;
    }

    /**
     * Writes the given rows into the local attachment table; callers must ensure the fragment is
     * still attached, because the DAO is built from getActivity().
     */
    private void insertDataInDB(List<Attachment> listResult) {
        IDao<Attachment> databaseDao = new DatabaseDao<Attachment>(Attachment.class, getActivity().getApplicationContext());
        databaseDao.insert(listResult, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        return true;
    }

    private void notApplicableData(TextView mTv) {
        mTv.setTextColor(getResources().getColor(android.R.color.darker_gray));
        mTv.setText(getResources().getString(R.string.data_notapplicable));
        mTv.setTextSize(15);
    }

    private void removeView(LinearLayout mLl) {
        mLl.setVisibility(View.GONE);
    }


    /**
     * Clears cached rows under both keys, so the server list inserted next replaces the cache
     * instead of adding to it.
     */
    void deleteAttachmentofProject() {
        IDao<Attachment> attachmentDao = new DatabaseDao<Attachment>(Attachment.class, getActivity().getApplicationContext());
        attachmentDao.delete("delete from Attachment where project_id = '" + mProjectdata.getId() + "'", null);
        attachmentDao.delete("delete from Attachment where parRowId = '" + mProjectdata.getRowID() + "'", null);
    }

    /**
     * Reads non-deleted configurations for the project from the local property table, matching
     * project_id against the id first and against the rowID only when that returns nothing.
     */
    private List<Property> loadSingleProjectConfig(Project mProData) {
        DatabaseDao<Property> propertyDBDao = new DatabaseDao<Property>(Property.class, context);
        String query = "select * from property p where (p.project_id=" + mProData.getId() + ") & (propertyMode  != 'DELETE')";
        List<Property> listProperty = propertyDBDao.select(new Parameters(query, "Property"), null);
        if (listProperty.size() == 0 && Utils.isNotEmpty(mProData.getRowID())) {
            query = "select * from property p where (p.project_id=  " + mProData.getRowID() + ") & (propertyMode  != 'DELETE')";
            listProperty = propertyDBDao.select(new Parameters(query, "Property"), null);
        }
        return listProperty;
    }

    /**
     * Fetches the project's configuration records remotely and writes the area range into
     * mProjectAreaRangeTextView. It does nothing visible on error or when the fragment has
     * detached.
     */
    private void fetchConfigsOfProjects() {

        IDao<Property> attDao = new RemoteDao<Property>(Property.class, getActivity());
        String query = formQuery();
        Parameters params = new Parameters(query, "property", "10", "0", "", "", "", "");
        attDao.select(params, new RemoteServiceCallback() {
            @Override
            public void error(Throwable response) {
            }

            @Override
            public void callback(Object response) {
                listProperty = (List<Property>) response;
                if (getActivity() != null) {
                    // The view update is posted to the UI thread, and the activity null check
                    // skips it when the fragment has already detached.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            StringBuilder sizes = new StringBuilder();
                            double maxAreaInSqft = 0, maxNativeTotalArea = 0;
                            double minAreaInSqft = 0, minNativeTotalArea = 0;
                            String unit = "";
                            // Same rules as makeAreaRangeLowToHigh: DELETE mode skipped, zero
                            // native areas ignored, last non-empty unit kept, and 0.0 treated as
                            // an unset minimum.
                            if (Utils.isNotEmpty(listProperty)) {
                                for (Property configuration : listProperty) {
                                    if (!configuration.getPropertyMode().equals(RRCConstants.entity_Mode.DELETE.name())) {
                                        Double nativeTotalArea = Utils.ifNull(configuration.getNativeTotalArea(), 0.0);
                                        if (Utils.isNotEmpty(configuration.getAbrNta()))
                                            unit = configuration.getAbrNta();

                                        if (nativeTotalArea != 0.0) {
                                            Double areaInSqft = Utils.ifNull(configuration.getTotalArea(), 0.0);
                                            if (areaInSqft > maxAreaInSqft)
                                                maxAreaInSqft = areaInSqft;
                                            if (areaInSqft < minAreaInSqft || minAreaInSqft == 0.0)
                                                minAreaInSqft = areaInSqft;

                                            if (nativeTotalArea > maxNativeTotalArea)
                                                maxNativeTotalArea = nativeTotalArea;
                                            if (nativeTotalArea < minNativeTotalArea || minNativeTotalArea == 0.0)
                                                minNativeTotalArea = nativeTotalArea;
                                        }
                                    }
                                }
                            }
                            // Example: native areas 650 and 1100 with unit "sqft" print "650 sqft
                            // - 1100 sqft". Only the native totals reach the text; the sqft
                            // minimum and maximum are not printed.
                            DecimalFormat df = new DecimalFormat("###");
                            sizes.append(df.format(minNativeTotalArea) + " " + unit + " - " + df.format(maxNativeTotalArea) + " " + unit);
                            mProjectAreaRangeTextView.setText(sizes);
                        }
                    });

                }
            }
        });
    }

    /**
     * Selects only configuration rows (isConfig='Yes') whose project rowID matches. The
     * nativeTotalArea and abrNta columns are the ones the range calculation reads.
     */
    private String formQuery() {
        return "select p.rowID as rowID, p.created as created, p.propertyID as propertyID, p.propertyName as propertyName, p.cost as cost, p.rent as rent, p.isConfig as isConfig, p.propertyTxnType as propertyTxnType, p.propertyType as propertyType, p.propChildType as propChildType, p.nativeCarpetArea as nativeCarpetArea, p.abrNta as abrNta, p.plotAbrNta as plotAbrNta, p.plotArea as plotArea, p.registrationDate as registrationDate, p.nativeTotalArea as nativeTotalArea, p.noOfBedroom as noOfBedroom, p.noOfBathroom as noOfBathroom from VRRProperty p where p.project.rowID = '" + mProjectdata.getRowID() + "' and p.isConfig='Yes'";
    }

    /**
     * Turns the owners string into display names. With several comma-separated keys, only parts
     * containing '#' are looked up. A single key is looked up whether or not it has '#'. Keys
     * missing from assignToNames add an empty name.
     */
    private StringBuilder makeAssignedToName(Project mProjectdata) {
        StringBuilder multipleAssignedTo = new StringBuilder("");
        if (Utils.isNotEmpty(mProjectdata.getOwners())) {
            String owners = mProjectdata.getOwners();
            String keyName;
            if (owners.contains(",")) {
                String[] parts = owners.split(",");
                for (int i = 0; i < parts.length; i++) {
                    keyName = parts[i];
                    if (keyName.contains("#")) {
                        keyName = keyName.replace("#", "");
                        String displayValue = getAssigneDisplayName(keyName);
                        // The separator is added after every part except the last index. For
                        // example, "#u1,#u2" gives "Name1, Name2".
                        if (i != parts.length - 1) {
                            displayValue = displayValue + ", ";
                        }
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
                    String displayValue = getAssigneDisplayName(keyName);
                    multipleAssignedTo.append(displayValue);
                }
            }
        }
        return multipleAssignedTo;
    }

    /**
     * Scans every entry and keeps the value whose key equals the argument; returns an empty string
     * when no key matches.
     */
    private String getAssigneDisplayName(String assigneValue) {
        String displayValue = "";
        Iterator<Map.Entry<String, String>> entries = assignToNames.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, String> e = entries.next();
            if (e.getKey().equals(assigneValue)) {
                displayValue = e.getValue();
            }
        }
        return displayValue;
    }

    /**
     * Only runs when NetworkStatus reports the device online; offline, the group text keeps its
     * layout default.
     */
    private void fetchGroupsFromRemote(String groupRowID, Context context) {
        NetworkStatus status = NetworkStatus.getInstance(context);
        if (status.isOnline()) {
            IDao<Groups> actDao = new RemoteDao<Groups>(Groups.class, (RRCApplication) context.getApplicationContext());
            String query = getGroupsQuery(groupRowID);
            Parameters params = new Parameters(query, "group", "10", "0", "", "", "", "");
            actDao.select(params, new RemoteServiceCallback() {
                @Override
                public void callback(Object response) {
                    List<Groups> group = (List<Groups>) response;

                    String strGroupName = "";
                    // Names are joined with a leading space before the first name: groups A and B
                    // give " A, B". The view is updated on each pass, so it ends with the full
                    // list.
                    for (int i = 0; i < group.size(); i++) {
                        if (com.rr.consultants.utils.Utils.isEmpty(strGroupName))
                            strGroupName = strGroupName + " " + group.get(i).getGroupName();
                        else
                            strGroupName += ", " + group.get(i).getGroupName();
                        mGroupTextView.setText(strGroupName);
                    }
                }

                @Override
                public void error(Throwable response) {

                }
            });
        }
    }

    /**
     * Builds a remote group query from a '#'-marked, comma-separated id list. Each trimmed id
     * becomes a suffix LIKE test joined by "or", so "#g1,#g2" yields "g.rowID like '%g1' or
     * g.rowID like '%g2'".
     */
    private String getGroupsQuery(String groupRowID) {
        String s = groupRowID.replace("#", "");
        String[] ids = s.split(",");
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            if (i > 0)
                where.append(" or ");
            where.append("g.rowID like '%" + ids[i].trim() + "'");
        }
        String query = "select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd,g.groupName as groupName, g.groupDescription as groupDescription, g.moduleName as moduleName from VRRGroup g where " + where + "  " +
                " ";


        // Logs the id list after '#' is stripped, not the final query.
        Log.i("GroupQuery", "" + s);
        return query;
    }

    /**
     * Local variant: looks groups up in the groups table by exact groupId and returns their names
     * joined in the same " A, B" form as the remote callback.
     */
    public String selectGroupsFromDB(String arrGroupsId) {
        String strGroupName = "";
        String[] arrGroupID = arrGroupsId.replace("#", "").split(",");
        IDao<Groups> groupsDao = new DatabaseDao<Groups>(Groups.class, (RRCApplication) getActivity().getApplicationContext());

        String query = "select * from groups where ";

        // The conditions are wrapped in one pair of parentheses. For ids a and b the clause
        // becomes "( groupId='a' or groupId='b')".
        for (int i = 0; i < arrGroupID.length; i++) {
            if (i == 0) {
                query += " ( ";
            }
            query += " groupId='" + arrGroupID[i] + "'";
            if (i == arrGroupID.length - 1) {
                query += ")  ";
            } else
                query += " or ";
        }

        Parameters params = new Parameters(query.toString(), "groups");
        List<Groups> group = groupsDao.select(params, null);
        for (int i = 0; i < group.size(); i++) {
            if (com.rr.consultants.utils.Utils.isEmpty(strGroupName))
                strGroupName = strGroupName + " " + group.get(i).getGroupName();
            else
                strGroupName += ", " + group.get(i).getGroupName();
        }

        return strGroupName;
    }

    /**
     * Refreshes a project's attachments from the server. onPreExecute shows progress on the UI
     * thread, doInBackground only issues the remote request, and the response callback updates the
     * count and replaces the local cache.
     */
    class getServerAttachment extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (Utils.isNotEmpty(progressBar)) {
                progressBar.setVisibility(View.VISIBLE);
                llProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... params1) {
            // getActivity() is read on the background thread, so the fragment must still be
            // attached when the task runs.
            IDao<Attachment> attDao = new RemoteDao<Attachment>(Attachment.class, getActivity().getApplicationContext());
            String query = "select a.parRowId as parRowId, a.saveFilePath as saveFilePath, a.thumbnailSaveFilePath as thumbnailSaveFilePath, a.description as description,a.rowID as rowID from VAttachment a where a.parRowId='" + mProjectdata.getRowID() + "'";
            Parameters params = new Parameters(query, "attachment", "0", "1", "", "", "", "");
            attDao.select(params, new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {

                }

                @Override
                public void callback(Object response) {
                    if (Utils.isNotEmpty(progressBar)) {
                        progressBar.setVisibility(View.VISIBLE);
                        llProgressBar.setVisibility(View.VISIBLE);
                    }

                    List<Attachment> mImagesServer = (List<Attachment>) response;
                    // A non-null response always shows the gallery icon and a count, even when the
                    // list is empty; only a null response hides the count icon.
                    if (mImagesServer != null) {
                        llImagCount.setVisibility(View.VISIBLE);
                        mImageCountIconLinearLayout.setVisibility(View.VISIBLE);
                        mGalleryIconimImageView.setVisibility(View.VISIBLE);
                        // The count includes every returned attachment, not only image files, and
                        // mImagesAttachment is not rebuilt here.
                        mImageCountTextView.setText("" + mImagesServer.size() + "");

                        if (Utils.isNotEmpty(progressBar)) {
                            progressBar.setVisibility(View.GONE);
                            llProgressBar.setVisibility(View.GONE);
                        }

                        // The cache is replaced only for a non-empty response while attached, so
                        // an empty server list leaves the local rows in place.
                        if (mImagesServer != null && mImagesServer.size() > 0 && getActivity() != null) {
                            deleteAttachmentofProject();
                            insertDataInDB(mImagesServer);
                        }
                    } else {
                        mImageCountIconLinearLayout.setVisibility(View.INVISIBLE);
                    }
                    // The project keeps the local list read in showImage, not the server list just
                    // received.
                    mProjectdata.setAttachments(mImages);
                }
            });
            return null;
        }
    }

}
