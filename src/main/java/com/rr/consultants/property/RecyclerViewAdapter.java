/*
 * Fills RecyclerView rows with property listings from a PropertyDataProvider. Each row shows cost,
 * area, a name or creator, thumbnail, assignee and id, and for fudged listings any field that
 * Utils.getFudgeDisplayValue reports as "Hidden" is shown as "Hidden". The constructor loads three
 * typefaces into static fields that every holder reads, plus the image loader and the
 * assignee-name map; onCreateViewHolder inflates a row and records its parent, whose context the
 * bind later uses. Clicks travel from the holder to the RecycleListListener as a popup request or
 * a "CALL" or "DETAIL" tag, selection is a SparseBooleanArray keyed by adapter position, and the
 * last row shows a loader until setDataIsFullyLoaded(true) is called.
 */
package com.rr.consultants.property;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.facebook.FacebookSdk;
import com.rr.androidbase.service.remote.RRAbstractImageRequest;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.model.SponsoredListing;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;
import com.rr.consultants.utils.FadeInNetworkNetworkImageView;
import com.rr.consultants.utils.HorizontalListView;
import com.rr.consultants.utils.ImageResizeUtil;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter serving property listings to the RecyclerView
 */
public class RecyclerViewAdapter
        extends RecyclerView.Adapter<RecyclerViewAdapter.ListItemViewHolder> {


    /**
     * Each adapter keeps its own flag, set by its constructor or the setter.
     */
    private boolean optionMenuHide;


    /**
     * Read only inside onBindViewHolder, so a new value shows on rows bound after this call;
     * nothing here triggers a rebind.
     */
    public void setHideOptionMenu(boolean optionMenuHide) {
        this.optionMenuHide = optionMenuHide;
    }

    /**
     * These are static and the holder class applies them. The constructor must therefore run
     * before any holder is created.
     */
    private static Typeface mFUbantu_R, mFontIconMoon, mFUbantu_RI;
    private ArrayList<String> arr_AssignedTo_Selected;
    private ArrayList<String> temp_arr_AssignedTo_Selected;
    /**
     * Static, so all adapters share one list; each new holder reassigns it from
     * PropertyListFragment.getSPList(), and the bind reads it for the sponsored strip at position
     * 5.
     */
    private static ArrayList<SponsoredListing> SPList;
    private Activity mContext;
    public static ArrayList<String> arr_AssignedToKey;
    public static ArrayList<String> arr_AssignedToValue;
    /**
     * Rebuilt on every bind that reaches the team check, so it only ever holds the teams of the
     * row bound most recently.
     */
    private ArrayList<String> arr_TeamsValue;
    /**
     * Parent of the most recently created holder; the bind uses its context to build the sponsored
     * adapter, which works because RecyclerView creates a holder before binding it.
     */
    private ViewGroup mViewGroup;
    /**
     * Adapter-wide rather than per row; it is reset to false only in the unmasked-team branch
     * before the team loop.
     */
    private boolean owner = false;

    /**
     * Maintains the list of models for display
     */
    PropertyDataProvider mProvider;
    /**
     * Volley ImageLoader passed to the network thumbnail view for every row with an image URL.
     */
    private ImageLoader mImageLoader;
    /**
     * Checked only for the last row: while false, that row shows the loading container.
     */
    public boolean bDataIsFullyLoaded = false;
    /**
     * Map from an owner key to its display name, fetched once in the constructor under
     * "possibleTeamAssignees" and read by getAssigneDisplayName.
     */
    private HashMap<String, String> assignToNames;

    /**
     * Selected items
     */
    private SparseBooleanArray selectedItems;
    /**
     * Provides a reference for the views for each item
     */
    public final class ListItemViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        /**
         * Replaced with a fresh SPListAdapter each time this holder is bound at position 5.
         */
        SPListAdapter spListAdapter;
        HorizontalListView listview;

        TextView contactTitleTextView, title, brokerownerName, assign_to, placeName, costRange, posted_time, mRupeesTextView, mSqftTextView;
        TextView mMenuTextView, mContactheaderTextView, createdBy, property_id, mPropertyName;
        ImageView mCallDialer, mThumbnail_sdcard;
        FadeInNetworkNetworkImageView mThumbnail;
        LinearLayout mContactLinearLayout, mMenuLinearLayout, mPropertNameLinearLayout;
        FrameLayout mBackgroundRelativeLayout;
        LinearLayout mCallIconLinearLayout;
        LinearLayout linlayLoaderContainer;

        /**
         * Looks up each view once and sets fonts and stub images, so the bind only has to change
         * text, visibility and images.
         */
        public ListItemViewHolder(View itemView) {

            super(itemView);

            listview = (HorizontalListView) itemView.findViewById(R.id.listview);
            // Refreshes the shared sponsored list whenever a holder is built, before any bind can
            // read it.
            SPList = PropertyListFragment.getSPList();

            contactTitleTextView = (TextView) itemView.findViewById(R.id.tv_contact_title);
            contactTitleTextView.setTypeface(mFUbantu_R);

            title = (TextView) itemView.findViewById(R.id.tv_title);
            brokerownerName = (TextView) itemView.findViewById(R.id.tv_name);
            placeName = (TextView) itemView.findViewById(R.id.tv_place);
            costRange = (TextView) itemView.findViewById(R.id.txt_cost);
            posted_time = (TextView) itemView.findViewById(R.id.tv_posted_min);
            assign_to = (TextView) itemView.findViewById(R.id.tv_assign_to);
            createdBy = (TextView) itemView.findViewById(R.id.tv_createdby);

            property_id = (TextView) itemView.findViewById(R.id.tv_property_id);

            mThumbnail = (FadeInNetworkNetworkImageView) itemView.findViewById(R.id.tv_thumbnail);
            // Stub drawable for the network thumbnail, set once per holder.
            mThumbnail.setDefaultImageResId(R.drawable.property_stub_image);
            mRupeesTextView = (TextView) itemView.findViewById(R.id.tv_price_rupees);
            mPropertyName = (TextView) itemView.findViewById(R.id.tv_propertyname);
            mThumbnail_sdcard = (ImageView) itemView.findViewById(R.id.tv_thumbnail_sdcard);
            mThumbnail_sdcard.setImageResource(R.drawable.property_stub_image);
            mPropertNameLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_proname);
            linlayLoaderContainer = (LinearLayout) itemView.findViewById(R.id.linlayLoaderContainer);
            mCallDialer = (ImageView) itemView.findViewById(R.id.iv_call);
            mSqftTextView = (TextView) itemView.findViewById(R.id.tv_sqft);
            mMenuTextView = (TextView) itemView.findViewById(R.id.tv_menu_thump);
            mContactLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_contact);
            mMenuLinearLayout = (LinearLayout) itemView.findViewById(R.id.linlay_posted_min);

            mCallIconLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_call);
            mBackgroundRelativeLayout = (FrameLayout) itemView.findViewById(R.id.fl_bg);
            // Four views are click targets; onClick tells them apart by identity, and the
            // background frame and the title both fall through to "DETAIL".
            mBackgroundRelativeLayout.setOnClickListener(this);
            title.setOnClickListener(this);
            mCallIconLinearLayout.setOnClickListener(this);
            mMenuLinearLayout.setOnClickListener(this);

            mMenuTextView.setTypeface(mFontIconMoon);
            title.setTypeface(mFUbantu_R);

            mSqftTextView.setTypeface(mFUbantu_R);
            costRange.setTypeface(mFUbantu_R);
            placeName.setTypeface(mFUbantu_RI);
            brokerownerName.setTypeface(mFUbantu_RI);
            posted_time.setTypeface(mFUbantu_R);
            assign_to.setTypeface(mFUbantu_R);
            createdBy.setTypeface(mFUbantu_R);
            property_id.setTypeface(mFUbantu_R);

            mRupeesTextView.setTypeface(mFontIconMoon);
            mPropertyName.setTypeface(mFUbantu_R);
        }

        /**
         * Fetches the item at the holder's current position on each click, so the fudged check and
         * the item handed to the popup match the provider at click time.
         */
        @Override
        public void onClick(View v) {
            // Fudged listings don't react to clicks
            if (!mProvider.getItemAt(getPosition()).isFudged()) {
                if (v == mMenuLinearLayout) {
                    mRecycleListListener.viewShowPopUp(v, mProvider.getItemAt(getPosition()), getPosition());
                } else if (v == mCallIconLinearLayout) {
                    mRecycleListListener.viewClicked(getPosition(), "CALL", v);
                } else {

                    mRecycleListListener.viewClicked(getPosition(), "DETAIL", v);
                }
            }
        }
    }

    /**
     * Initialise with the desired {@link PropertyDataProvider}
     *
     * @param dataProvider - required source of the listed items
     */
    RecyclerViewAdapter(PropertyDataProvider dataProvider, Activity context, RecycleListListener listListener, boolean optionHide) {
        // The holder dereferences the provider on every click, so a null provider is
        // rejected up front.
        if (dataProvider == null) {
            // Also covers every later mProvider call, such as getItemCount and getItem, which take
            // no null checks.
            throw new IllegalArgumentException("dataProvider must not be null");
        }
        selectedItems = new SparseBooleanArray();
        this.mProvider = dataProvider;
        // These static assignments replace the fonts for all adapters and all holders built after
        // this point.
        mFUbantu_R = Typeface.createFromAsset(context.getAssets(), "Ubuntu-R.ttf");
        mFontIconMoon = Typeface.createFromAsset(context.getAssets(), "icomoon.ttf");
        mFUbantu_RI = Typeface.createFromAsset(context.getAssets(), "Ubuntu-RI.ttf");
        mContext = context;
        mRecycleListListener = listListener;
        this.optionMenuHide = optionHide;

        // The field starts null in a new instance, so each adapter builds its loader from the
        // application context.
        if (mImageLoader == null)
            mImageLoader = new RRAbstractImageRequest(context.getApplicationContext()).getImageLoader();
        assignToNames = Utils.fetchOwnerNamesTeamsWise(mContext, "possibleTeamAssignees");

    }

    /**
     * Delegates straight to the provider, so the position must be in range for it.
     */
    public PropertyDataItem getItem(int position) {
        return mProvider.getItemAt(position);
    }


    @Override
    public ListItemViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        // Passing false for attachToRoot leaves adding the view to RecyclerView, which requires
        // it.
        final View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pl_cell_item_new, viewGroup, false);
        this.mViewGroup = viewGroup;
        return new ListItemViewHolder(itemView);
    }


    /**
     * Callbacks from the row: a popup request with the item and position, or a click with a
     * position and the tag "CALL" or "DETAIL" plus the clicked view.
     */
    interface RecycleListListener {
        public void viewShowPopUp(View view, PropertyDataItem item, final int pos);

        public void viewClicked(int clickedPostion, String whichMenu, View view);

        public void showPricePopUp1(String text);
    }

    /**
     * Each adapter keeps its own listener, so a list's clicks reach the screen that built it.
     */
    RecycleListListener mRecycleListListener;

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int position) {

        // Every field below is set on each bind because holders are recycled and still carry the
        // previous row's text and visibility.
        PropertyDataItem model = getItem(position);
        // The menu icon is only hidden here; no branch in this method makes it visible again.
        if (optionMenuHide)
            holder.mMenuTextView.setVisibility(View.GONE);


        holder.title.setText(model.getFormattedPropertyBedroomTitle());
        String[] p_arr = model.getFormattedCost().trim().split("\\s+");
        // A fudged listing reads its cost field for "Sale" and its rent field for any other
        // transaction type; if the helper returns "Hidden", the text is "Hidden", otherwise the
        // formatted cost.
        if (!model.isFudged()) {
            holder.costRange.setText(model.getFormattedCost_New().trim());
        } else {
            if (model.getPropertyTxnType().equals("Sale")) {
                holder.costRange.setText(Utils.getFudgeDisplayValue(model.getCostAct()).equals("Hidden") ? "Hidden" : model.getFormattedCost_New().trim());
            } else {
                holder.costRange.setText(Utils.getFudgeDisplayValue(model.getRentAct()).equals("Hidden") ? "Hidden" : model.getFormattedCost_New().trim());
            }
        }


        // Builds the suffix added after the name: name "Seller;Agent" with source type "Broker"
        // gives "Seller, Broker", and an empty name leaves the suffix without the comma.
        String strClientType = "";
        String strName = "";

        if (model.getClientSourceType() != null && model.getClientSourceType().length() > 0)
            strClientType = model.getClientSourceType();

        if (model.getName() != null && model.getName().length() > 0)
            strName = model.getName();

        if (Utils.isNotEmpty(strClientType) && Utils.isNotEmpty(strName))
            strClientType = ", " + strClientType;

        // Semicolon-separated names show only their first part, and the text is left unchanged
        // when that first part is empty.
        if (!model.isFudged()) {

            holder.brokerownerName.setVisibility(View.VISIBLE);
            String strHolderName[] = null;
            if (model.getName().contains(";")) {
                strHolderName = model.getName().split(";");
                if (Utils.isNotEmpty(strHolderName[0]))
                    holder.brokerownerName.setText(strHolderName[0] + strClientType);
            } else {
                holder.brokerownerName.setText(model.getName() + strClientType);
            }
        } else {
            holder.brokerownerName.setVisibility(View.GONE);
        }

        // Case-insensitive match, so "Residential Plot" or "Agricultural Land" shows plot area and
        // any other type shows saleable area.
        if (model.getPropChildType().toUpperCase().contains("PLOT") || model.getPropChildType().toUpperCase().contains("LAND"))
            holder.mSqftTextView.setText(model.isFudged() ? Utils.getFudgeDisplayValue(model.getPlotArea()).equals("Hidden") ? "Hidden" : model.getFormattedPlotArea() : model.getFormattedPlotArea());
        else
            holder.mSqftTextView.setText(model.isFudged() ? Utils.getFudgeDisplayValue(model.getNativeTotalArea()).equals("Hidden") ? "Hidden" : model.getSaleableArea_New() : model.getSaleableArea_New());

        // The creator-versus-name choice below runs only for listings that carry teams; without
        // teams, the name visibility set above stands.
        if (Utils.isNotEmpty(model.getTeams())) {

            // Three values from SharedPreferences: the user's unmasked team, whether contacts are
            // masked, and the current username.
            String unMaskedTeams = SharedPreferencesManager.getInstance(FacebookSdk.getApplicationContext()).getValue("unMaskedTeams");
            Boolean showFudge = SharedPreferencesManager.getInstance(FacebookSdk.getApplicationContext()).getBooleanValue("showPropertyContactIsFudge");
            String strUserName = SharedPreferencesManager.getInstance(FacebookSdk.getApplicationContext()).getValue("username");

            // With masking on, an empty unmasked team shows the name only to the listing's creator
            // and shows "Created by" to everyone else; a non-empty one goes through the team loop.
            if (showFudge.equals(true)) {
                // The listing's own teams, which the unmasked team is matched against.
                arr_TeamsValue = new ArrayList<String>(Arrays.asList(model.getTeams().replace("#", "").split("\\s*,\\s*")));

                if (unMaskedTeams.isEmpty() && model.getCreatedBy().equals(strUserName)) {
                    holder.createdBy.setVisibility(View.GONE);
                    holder.brokerownerName.setVisibility(View.VISIBLE);
                    if (model.getName().contains(";")) {
                        String strHolderName[] = model.getName().split(";");
                        if (Utils.isNotEmpty(strHolderName[0]))
                            holder.brokerownerName.setText(strHolderName[0] + strClientType);
                    } else {
                        holder.brokerownerName.setText(model.getName() + strClientType);
                    }
                } else if (unMaskedTeams.isEmpty()) {
                    holder.brokerownerName.setVisibility(View.GONE);
                    holder.createdBy.setVisibility(View.VISIBLE);
                    holder.createdBy.setText("Created by " + model.getCreatedBy());
                } else if (!unMaskedTeams.isEmpty()) {
                    // With teams ["A", "B"] and unmasked team "A", pass one sets owner and shows
                    // the name, and pass two keeps it; with unmasked team "B" and someone else's
                    // listing, pass one shows "Created by" and pass two switches to the name.
                    owner = false;

                    // Every pass through this loop rewrites both visibilities, so the last entry
                    // of arr_TeamsValue decides what the row shows. The owner field is reset on
                    // each bind and set to true here, so once a team matches in this bind,
                    // every later non-matching pass shows the name.
                    for (int j = 0; j < arr_TeamsValue.size(); j++) {
                        String temp = arr_TeamsValue.get(j);
                        if (unMaskedTeams.equals(temp)) {
                            owner = true;
                            holder.createdBy.setVisibility(View.GONE);
                            holder.brokerownerName.setVisibility(View.VISIBLE);
                            if (model.getName().contains(";")) {
                                String strHolderName[] = model.getName().split(";");
                                if (Utils.isNotEmpty(strHolderName[0]))
                                    holder.brokerownerName.setText(strHolderName[0] + strClientType);
                            } else {
                                holder.brokerownerName.setText(model.getName() + strClientType);
                            }
                        } else {
                            if (owner || model.getCreatedBy().equals(strUserName)) {
                                holder.createdBy.setVisibility(View.GONE);
                                holder.brokerownerName.setVisibility(View.VISIBLE);
                                if (model.getName().contains(";")) {
                                    String strHolderName[] = model.getName().split(";");
                                    if (Utils.isNotEmpty(strHolderName[0]))
                                        holder.brokerownerName.setText(strHolderName[0] + strClientType);
                                } else {
                                    holder.brokerownerName.setText(model.getName() + strClientType);
                                }
                            } else {
                                holder.brokerownerName.setVisibility(View.GONE);
                                holder.createdBy.setVisibility(View.VISIBLE);
                                holder.createdBy.setText("Created by " + model.getCreatedBy());
                            }
                        }
                    }
                }
            } else {
                // With masking off, the name is always shown and the creator line hidden.
                holder.createdBy.setVisibility(View.GONE);
                holder.brokerownerName.setVisibility(View.VISIBLE);
                if (model.getName().contains(";")) {
                    String strHolderName[] = model.getName().split(";");
                    if (Utils.isNotEmpty(strHolderName[0]))
                        holder.brokerownerName.setText(strHolderName[0] + strClientType);
                } else {
                    holder.brokerownerName.setText(model.getName() + strClientType);
                }
            }
        } else {
            // No teams: only the creator line is hidden.
            holder.createdBy.setVisibility(View.GONE);
        }
        // The call icon is active only for unfudged listings with a non-empty phone number;
        // otherwise the grey crossed icon is shown, though the click still reaches the listener as
        // "CALL" unless the listing is fudged.
        if (!model.isFudged() && (model.getPhoneNo().length() != 0)) {
            // View.setBackground exists only from API 16, so older devices use
            // setBackgroundDrawable.
            if (Utils.getSDK < 16) {
                holder.mCallIconLinearLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.call_circle));
                holder.mCallDialer.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.phone_line));
            } else {
                holder.mCallIconLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.call_circle));
                holder.mCallDialer.setBackground(mContext.getResources().getDrawable(R.drawable.phone_line));
            }
        } else {
            if (Utils.getSDK < 16) {
                holder.mCallIconLinearLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.call_circle_gray));
                holder.mCallDialer.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.call_cros));
            } else {
                holder.mCallIconLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.call_circle_gray));
                holder.mCallDialer.setBackground(mContext.getResources().getDrawable(R.drawable.call_cros));
            }
        }

        // Check for empty image.
        if (Utils.isNotEmpty(model.getThumbnailUrl())) {

            // A URL starting with "http" loads through the network view; any other value is
            // treated as a local file path, decoded into the plain ImageView, and skipped if
            // decoding returns null.
            if (model.getThumbnailUrl().startsWith("http")) {
                holder.mThumbnail_sdcard.setVisibility(View.GONE);
                holder.mThumbnail.setVisibility(View.VISIBLE);
                holder.mThumbnail.setImageUrl(model.getThumbnailUrl(), mImageLoader);
            } else {
                holder.mThumbnail_sdcard.setVisibility(View.VISIBLE);
                holder.mThumbnail.setVisibility(View.GONE);
                Bitmap mImageBitmap = ImageResizeUtil.getBitmapFromFile(model.getThumbnailUrl(), mContext);
                if (mImageBitmap != null)
                    holder.mThumbnail_sdcard.setImageBitmap(mImageBitmap);
            }
            // Text over an image is white; rows without an image use the app colour instead.
            holder.posted_time.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.assign_to.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.property_id.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            // An empty URL still goes to the network view, so this row shows whatever that view
            // displays for it, such as the stub set in the holder.
            holder.mThumbnail_sdcard.setVisibility(View.GONE);
            holder.mThumbnail.setVisibility(View.VISIBLE);
            holder.mThumbnail.setImageUrl(model.getThumbnailUrl(), mImageLoader);
            holder.posted_time.setTextColor(mContext.getResources().getColor(R.color.app_color));
            holder.assign_to.setTextColor(mContext.getResources().getColor(R.color.app_color));
            holder.property_id.setTextColor(mContext.getResources().getColor(R.color.app_color));
        }

        // Replaces the bedroom title set at the top of the bind with the property title, masked as
        // "Hidden" when a fudged name calls for it.
        holder.title.setText(model.isFudged() ? Utils.getFudgeDisplayValue(model.getPropertyName()).equals("Hidden") ? "Hidden" : model.getFormattedPropertyTitle() : model.getFormattedPropertyTitle());
        holder.placeName.setText(model.getPropertyArea());

        holder.posted_time.setText(model.isFudged() ? Utils.getFudgeDisplayValue(model.getLastUpdDate()).equals("Hidden") ? "Hidden" : model.getFormattedRegistrationDate() : model.getFormattedRegistrationDate());

        // A project name wins over a building name; INVISIBLE rather than GONE keeps the row's
        // layout in place when neither is present.
        if (Utils.isNotEmpty(model.getProperty().getProject())) {
            holder.mPropertyName.setText(model.getProperty().getProject().getProjectName());
            holder.mPropertNameLinearLayout.setVisibility(View.VISIBLE);
        } else if (Utils.isNotEmpty(model.getBuildingName())) {
            holder.mPropertyName.setText(model.getBuildingName());
            holder.mPropertNameLinearLayout.setVisibility(View.VISIBLE);
        } else {
            holder.mPropertNameLinearLayout.setVisibility(View.INVISIBLE);
        }


        // The sponsored strip appears only at adapter position 5 and only when the shared list is
        // non-empty; each such bind builds a new adapter for it.
        if (position == 5 && Utils.isNotEmpty(SPList)) {
            holder.mContactLinearLayout.setVisibility(View.VISIBLE);
            holder.spListAdapter = new SPListAdapter(SPList, mViewGroup.getContext(), "Property");
            holder.listview.setAdapter(holder.spListAdapter);
            holder.spListAdapter.notifyDataSetChanged();
        } else {
            holder.mContactLinearLayout.setVisibility(View.GONE);
        }


        // Change the background if item is selected.
        holder.itemView.setActivated(selectedItems.get(position, false));

        // Fudged owners go through the display helper, which can return "Hidden".
        String str_owners;
        if (model.isFudged()) {
            str_owners = Utils.getFudgeDisplayValue(model.getOwners());
        } else {
            str_owners = model.getOwners();
        }

        String temp = "";
        int assignToCount = 0;
        // Example: "#u1,#u2,#u3" splits into three parts, so the count is 2 and the first part
        // "#u1" becomes "u1"; if the map gives it a display name, the text becomes that name plus
        // " +2", and a key with no name hides the view.
        if (str_owners != null && !str_owners.equals("Hidden")) {
            if (Utils.isNotEmpty(str_owners)) {
                if (str_owners.contains(",")) {
                    String[] arr = str_owners.split(",");
                    assignToCount = arr.length - 1;
                    str_owners = arr[0];

                }
                temp = str_owners;

            }
            if (Utils.isNotEmpty(temp)) {
                if (temp.contains("#")) {
                    temp = temp.replace("#", "");
                }
                String str = getAssigneDisplayName(temp);
                if (Utils.isNotEmpty(str)) {
                    holder.assign_to.setVisibility(View.VISIBLE);
                    StringBuilder singleAssigned = new StringBuilder();
                    if (assignToCount >= 1) {
                        singleAssigned.append(str).append(" +").append(assignToCount).append("");
                        holder.assign_to.setText(singleAssigned.toString());
                    } else {
                        holder.assign_to.setText(str);
                    }
                } else {
                    holder.assign_to.setVisibility(View.GONE);
                }
            } else {
                holder.assign_to.setVisibility(View.GONE);
            }
        } else {
            // Covers a null or "Hidden" owner string; the text is set to it and the visibility is
            // left as the recycled holder had it.
            holder.assign_to.setText(str_owners);
        }

        // The property id row is hidden when the id is empty.
        if (Utils.isNotEmpty(model.getPropertId())) {
            holder.property_id.setVisibility(View.VISIBLE);
            holder.property_id.setText(model.getPropertId());
        } else {
            holder.property_id.setVisibility(View.GONE);
        }
        // The loader shows only on the last row, only when the list holds at least one default
        // page, and only until all data is marked loaded; with a page size of 20 it shows at
        // position 19 of 20 items but not at position 11 of 12.
        if (position == getItemCount() - 1 && position >= PropertyDataProvider._DEFAULT_PAGE_SIZE - 1 && !bDataIsFullyLoaded) {
            holder.linlayLoaderContainer.setVisibility(View.VISIBLE);
        } else {
            holder.linlayLoaderContainer.setVisibility(View.GONE);
        }
    }


    /**
     * @return the size of the dataset (invoked by the layout manager)
     */
    @Override
    public int getItemCount() {
        // Uses the provider's total count, so every position below this must be readable through
        // getItemAt.
        return mProvider.getTotalCount();
    }


    /**
     * Toggles the selection state of the item at the given position.
     */
    public void toggleSelection(int pos) {

        // A deselected position is deleted rather than stored as false, so the array's size equals
        // the number of selected items.
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        // Rebinds just that row so setActivated picks up the new state.
        notifyItemChanged(pos);
    }


    /**
     * Clear the selected items
     */
    public void clearSelections() {
        // A full refresh is needed because any row might have been selected.
        selectedItems.clear();
        notifyDataSetChanged();
    }


    /**
     * Count the selected items
     *
     * @return Selected items count
     */
    public int getSelectedItemCount() {
        return selectedItems.size();
    }


    /**
     * Only rows bound after this call see the new value; the row already on screen keeps its
     * loader until it is rebound.
     */
    public void setDataIsFullyLoaded(boolean fullyLoaded) {
        bDataIsFullyLoaded = fullyLoaded;
    }


    /**
     * The provider is updated before notifyItemRemoved, so getItemCount already reflects the
     * removal when RecyclerView reacts.
     */
    public void removeItem(int position) {
        mProvider.removeItemAt(position);
        notifyItemRemoved(position);
    }


    /**
     * Because deselection deletes the key, every key here is a selected position, and
     * SparseBooleanArray returns keys in ascending order.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items =
                new ArrayList<Integer>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }


    /**
     * Positions never toggled return false.
     */
    public boolean isItemSelected(int id) {
        return selectedItems.get(id, false);
    }

    /**
     * Scans every entry and returns the value whose key equals the argument, or an empty string
     * when none does, which makes the caller hide the assignee line.
     */
    private String getAssigneDisplayName(String temp) {
        String strAssignDispName = "";
        for (Map.Entry<String, String> e : assignToNames.entrySet()) {
            if (e.getKey().equals(temp)) {
                strAssignDispName = e.getValue();
            }
        }
        return strAssignDispName;
    }

}
