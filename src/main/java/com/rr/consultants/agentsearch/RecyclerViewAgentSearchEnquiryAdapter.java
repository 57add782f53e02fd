/*
 * Binds a paged list of Rconnect records from an ASEnquiryDataProvider into RecyclerView rows, all
 * built from the single layout as_feed_list_item. The constructor stores the provider and the
 * click listener in static fields and loads four typefaces from assets. ListItemViewHolder looks
 * up its child views once and applies those typefaces, so an adapter must be constructed before
 * any holder is made. onBindViewHolder fetches the record at a position and fills the enquiry
 * block only when the post type is "enquiry". It then fills the shared parts of every row, and
 * taps on the call and SMS areas go back out through RecycleListListener.
 */
package com.rr.consultants.agentsearch;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.rr.androidbase.service.remote.RRAbstractImageRequest;
import com.rr.consultants.R;
import com.rr.consultants.agentsearch.dataprovider.ASEnquiryDataProvider;
import com.rr.consultants.model.Agency;
import com.rr.consultants.model.Rconnect;
import com.rr.consultants.utils.CircularImageView;
import com.rr.consultants.utils.Utils;

/**
 * Row count and row content both come from mProvider, so the list shows whatever the provider
 * holds at the time RecyclerView asks. The adapter keeps no copy of the data.
 */
public class RecyclerViewAgentSearchEnquiryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    // Data
    static ASEnquiryDataProvider mProvider;
    /**
     * Static like mProvider, so holders of any adapter instance report clicks to the listener
     * passed to the most recently constructed adapter.
     */
    static RecycleListListener mRecycleListListener;
    /**
     * The Activity supplies the assets for the typefaces and the resources for the furniture icon
     * string.
     */
    private Activity mContext;
    /**
     * Volley image loader that feeds agent profile pictures into CircularImageView.
     */
    private ImageLoader mImageLoader;
    /**
     * Mobile number of the signed-in user; a broker with this same number gets no call or SMS
     * buttons on their own rows.
     */
    private String userMobileNo;
    /**
     * Static typefaces that each constructor call reloads from assets. Holders read them when they
     * are created, so every holder gets the faces set by the latest constructor call.
     */
    private static Typeface mFUbantu_R, mFontIconMoon, mFUbantu_RI;
    /**
     * Icon font applied only to the call and SMS icons in each row.
     */
    public Typeface mFontIconMoonV3;

    /**
     * Callback for the call and SMS taps. strType is "CALL" for the call area and "EMAIL" for the
     * SMS area, and objRconnect is the record bound at the tapped position.
     */
    public interface RecycleListListener {
        void viewCallSmSClicked(int position, String strType, View view, Rconnect objRconnect);
    }

    /*
     * Provide a suitable constructor (depends on the kind of dataset)
     */
    RecyclerViewAgentSearchEnquiryAdapter(ASEnquiryDataProvider dataProvider, Activity context, RecycleListListener recycleListListener, String strMobileNo) {
        // A null provider is rejected at once, because getItemCount, onBindViewHolder, getItem and
        // onClick all read it without checking.
        if (dataProvider == null) {
            throw new IllegalArgumentException("dataProvider must not be null");
        }

        // Stored in the static field, so earlier adapter instances now read this provider too.
        mProvider = dataProvider;
        mContext = context;
        // The fonts are loaded from the Activity's assets each time the constructor runs; a
        // missing asset file makes createFromAsset fail here.
        mFUbantu_R = Typeface.createFromAsset(mContext.getAssets(), "Ubuntu-R.ttf");
        mFontIconMoon = Typeface.createFromAsset(mContext.getAssets(), "icomoon.ttf");
        mFUbantu_RI = Typeface.createFromAsset(mContext.getAssets(), "Ubuntu-RI.ttf");
        mFontIconMoonV3 = Typeface.createFromAsset(mContext.getAssets(), "icomoon_v3.ttf");
        mRecycleListListener = recycleListListener;

        // The field is still unset when a new instance reaches this line, so each adapter builds
        // its loader from an RRAbstractImageRequest. That request is bound to the application
        // context rather than the Activity.
        if(mImageLoader == null) {
            RRAbstractImageRequest imageReq = new RRAbstractImageRequest(context.getApplicationContext());
            mImageLoader = imageReq.getImageLoader();
        }

        // Kept so that onBindViewHolder can compare it with each broker's mobile number.
        userMobileNo = strMobileNo;
    }

    /*
     * Create new views (invoked by the layout manager)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the row layout from xml when needed
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.as_feed_list_item, parent, false);
        // There is only one view type, so every holder made here is a ListItemViewHolder, and the
        // instanceof check in onBindViewHolder always passes.
        return new ListItemViewHolder(v);
    }

    /*
     * Replace the contents of a view (invoked by the layout manager)
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseholder, int position) {
        // Rows are recycled, so each branch below sets visibility both ways where it can. This
        // keeps a row from showing state left over from a record bound to it earlier.
        if (baseholder instanceof ListItemViewHolder) {
            // Looks up the same record that getItem and onClick return for this position.
            Rconnect objRconnect = mProvider.getItemAt(position);
            // Stays null when the post type is empty. The matching count block further down then
            // leaves its container as it was.
            String strPostType = null;
            // Only rows with a post type are checked, and only "enquiry" rows (any case) fill the
            // enquiry block; other types go straight to the common fields.
            if(Utils.isNotEmpty(objRconnect.getPostType())) {
                strPostType = objRconnect.getPostType();
                // Enquiry rows show the enquiry container and hide the property container, so the
                // property views are never filled here.
                if(strPostType.equalsIgnoreCase("enquiry")) {
                    // Enquiry details container
                    ((ListItemViewHolder) baseholder).linlayEnquiryDisplayContainer.setVisibility(View.VISIBLE);
                    ((ListItemViewHolder) baseholder).linlayPropertyDisplayContainer.setVisibility(View.GONE);
                    // The budget range depends on the transaction type. "Outright" uses the cost
                    // bounds and "Lease" uses the rent bounds, and any other type leaves the
                    // budget views untouched.
                    if(Utils.isNotEmpty(objRconnect.getPropertyTxnType())) {
                        if(objRconnect.getPropertyTxnType().equalsIgnoreCase("Outright")){
                            // Both bounds must be present to print a range. Each bound goes
                            // through Utils.getShortMoneyFormat and the two are joined with " - ".
                            // If either is missing, "-" is shown and the rupee icon is hidden.
                            if (Utils.isNotEmpty(objRconnect.getCostDownside()) && Utils.isNotEmpty(objRconnect.getCostUpside())) {
                                ((ListItemViewHolder) baseholder).txtvwBudgetValue.setText(Utils.getShortMoneyFormat(objRconnect.getCostDownside()) + " - "
                                        + Utils.getShortMoneyFormat(objRconnect.getCostUpside()));
                                ((ListItemViewHolder) baseholder).txtvwBudgetValue.setVisibility(View.VISIBLE);
                                ((ListItemViewHolder) baseholder).mRupeesBudgetView.setVisibility(View.VISIBLE);
                            } else {
                                ((ListItemViewHolder) baseholder).txtvwBudgetValue.setText("-");
                                ((ListItemViewHolder) baseholder).mRupeesBudgetView.setVisibility(View.GONE);
                            }
                        } else if(objRconnect.getPropertyTxnType().equalsIgnoreCase("Lease")) {
                            // Same rule as the outright case, applied to the rent bounds.
                            if (Utils.isNotEmpty(objRconnect.getRentDownside()) && Utils.isNotEmpty(objRconnect.getRentUpside())) {
                                ((ListItemViewHolder) baseholder).txtvwBudgetValue.setText(Utils.getShortMoneyFormat(objRconnect.getRentDownside()) + " - "
                                + Utils.getShortMoneyFormat(objRconnect.getRentUpside()));
                                ((ListItemViewHolder) baseholder).txtvwBudgetValue.setVisibility(View.VISIBLE);
                                ((ListItemViewHolder) baseholder).mRupeesBudgetView.setVisibility(View.VISIBLE);
                            } else {
                                ((ListItemViewHolder) baseholder).txtvwBudgetValue.setText("-");
                                ((ListItemViewHolder) baseholder).mRupeesBudgetView.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Picks what goes into the first (area) slot and the second slot. With both
                    // total area bounds, the first slot shows "Area Range" and the second shows
                    // plot range or bedrooms. With only plot bounds, the first slot shows "Plot
                    // Area Range" and the second shows bedrooms. With neither, the area slot is
                    // hidden. Math.round drops the fractions, so 1200.6 and 2500.4 print as "1201
                    // - 2500".
                    if (Utils.isNotEmpty(objRconnect.getNativeTotalAreaDownside()) && Utils.isNotEmpty(objRconnect.getNativeTotalAreaUpside())) {
                        ((ListItemViewHolder) baseholder).txtvwEnquiryAreaValue.setText(Math.round(objRconnect.getNativeTotalAreaDownside())
                                + " - " + Math.round(objRconnect.getNativeTotalAreaUpside()));
                        ((ListItemViewHolder) baseholder).txtvwEnquiryAreaUnit.setText("(" + objRconnect.getAbrNta() + ")");
                        ((ListItemViewHolder) baseholder).txtvwEnquiryAreaValue.setVisibility(View.VISIBLE);
                        ((ListItemViewHolder) baseholder).linlayEnquiryAreaRangeContainer.setVisibility(View.VISIBLE);
                        ((ListItemViewHolder) baseholder).txtvwEnquiryAreaRangeText.setText("Area Range");

                        // Both ends of the plot area are checked before they are printed; the
                        // plot range takes the second slot ahead of bedrooms.
                        if(Utils.isNotEmpty(objRconnect.getNativePlotAreaDownside()) && Utils.isNotEmpty(objRconnect.getNativePlotAreaUpside())) {
                            ((ListItemViewHolder) baseholder).txtvwEnquiryBedRoomValue.setText(Math.round(objRconnect.getNativePlotAreaDownside())
                                    + " - " + Math.round(objRconnect.getNativePlotAreaUpside()));
                            ((ListItemViewHolder) baseholder).txtvwEnquiryBedRoomValue.setVisibility(View.VISIBLE);
                            ((ListItemViewHolder) baseholder).linlayEnquiryBedRoomContainer.setVisibility(View.VISIBLE);
                            ((ListItemViewHolder) baseholder).txtvwEnquiryBedRoomText.setText("Plot Area Range (" + objRconnect.getPlotAbrNta() + ")");
                        } else if (Utils.isNotEmpty(objRconnect.getNoOfBedroom())) {
                            // Bed Rooms
                            String strBedRooms = objRconnect.getNoOfBedroom();
                            // Every "0" in the list is rewritten as "1RK", so "0,2" becomes
                            // "1RK,2" before any suffix is added.
                            if(Utils.isNotEmpty(strBedRooms))
                            strBedRooms = strBedRooms.replace("0", "1RK");
                            // Bedroom values can carry "#" markers and comma separators; both are
                            // turned into display text below.
                            if(Utils.isNotEmpty(strBedRooms)){
                                // Traced: "2#,3#" loses its "#" marks and becomes "2, 3 BHK".
                                // "1RK,2" has no "#" and becomes "1RK, 2 BHK".
                                if(strBedRooms.contains(",")) {
                                    if (strBedRooms.contains("#")) {
                                        strBedRooms = strBedRooms.replace("#", "");
                                        if (strBedRooms.contains(","))
                                            ((ListItemViewHolder) baseholder).txtvwEnquiryBedRoomValue.setText(strBedRooms.replace(",", ", ") + " BHK");
                                        else
                                            ((ListItemViewHolder) baseholder).txtvwEnquiryBedRoomValue.setText(strBedRooms + " BHK");
                                    } else {
                                        // Adds a space after each comma so the list reads "2, 3".
                                        strBedRooms = strBedRooms.replace(",", ", ");
                                        ((ListItemViewHolder) baseholder).txtvwEnquiryBedRoomValue.setText(strBedRooms + " BHK");
                                    }
                                } else {
                                    // A single value that is "1RK" is shown without the BHK
                                    // suffix. Any other single value, such as "2#", becomes "2
                                    // BHK".
                                    if(strBedRooms.contains("1RK"))
                                        ((ListItemViewHolder) baseholder).txtvwEnquiryBedRoomValue.setText(strBedRooms.replace("#", ""));
                                    else
                                        ((ListItemViewHolder) baseholder).txtvwEnquiryBedRoomValue.setText(strBedRooms.replace("#", "") + " BHK");
                                }
                            }
                            ((ListItemViewHolder) baseholder).linlayEnquiryBedRoomContainer.setVisibility(View.VISIBLE);
                        } else {
                            ((ListItemViewHolder) baseholder).linlayEnquiryBedRoomContainer.setVisibility(View.GONE);
                        }
                    } else if(Utils.isNotEmpty(objRconnect.getNativePlotAreaDownside()) && Utils.isNotEmpty(objRconnect.getNativePlotAreaUpside())) {
                        ((ListItemViewHolder) baseholder).txtvwEnquiryAreaValue.setText(Math.round(objRconnect.getNativePlotAreaDownside())
                                + " - " + Math.round(objRconnect.getNativePlotAreaUpside()));
                        ((ListItemViewHolder) baseholder).txtvwEnquiryAreaUnit.setText("(" + objRconnect.getPlotAbrNta() + ")");
                        ((ListItemViewHolder) baseholder).txtvwEnquiryAreaValue.setVisibility(View.VISIBLE);
                        ((ListItemViewHolder) baseholder).linlayEnquiryAreaRangeContainer.setVisibility(View.VISIBLE);
                        ((ListItemViewHolder) baseholder).txtvwEnquiryAreaRangeText.setText("Plot Area Range");

                        // Unlike the total-area branch, a comma list here only loses its "#" marks
                        // and keeps the commas unspaced, so "2#,3#" shows as "2,3 BHK".
                        if (Utils.isNotEmpty(objRconnect.getNoOfBedroom())) {
                            // Bed Rooms
                            String strBedRooms = objRconnect.getNoOfBedroom();
                            // Zeros become "1RK" here as well, so a lone "0" ends up as "1RK" with
                            // no suffix.
                            if(Utils.isNotEmpty(strBedRooms))
                                strBedRooms = strBedRooms.replace("0", "1RK");
                            if(Utils.isNotEmpty(strBedRooms)){
                                if(strBedRooms.contains(","))
                                    ((ListItemViewHolder) baseholder).txtvwEnquiryBedRoomValue.setText(strBedRooms.replace("#", "") + " BHK");
                                else if(strBedRooms.contains("1RK"))
                                    ((ListItemViewHolder) baseholder).txtvwEnquiryBedRoomValue.setText(strBedRooms.replace("#", ""));
                                else
                                    ((ListItemViewHolder) baseholder).txtvwEnquiryBedRoomValue.setText(strBedRooms.replace("#", "") + " BHK");
                            }
                            ((ListItemViewHolder) baseholder).linlayEnquiryBedRoomContainer.setVisibility(View.VISIBLE);
                            ((ListItemViewHolder) baseholder).txtvwEnquiryBedRoomText.setText("Bedrooms");
                        } else {
                            ((ListItemViewHolder) baseholder).linlayEnquiryBedRoomContainer.setVisibility(View.GONE);
                        }
                    } else {
                        ((ListItemViewHolder) baseholder).linlayEnquiryAreaRangeContainer.setVisibility(View.GONE);
                        // Without any area range, bedrooms alone fill the second slot, using the
                        // same formatting as the plot-only branch.
                        if (Utils.isNotEmpty(objRconnect.getNoOfBedroom())) {
                            // Bed Rooms
                            String strBedRooms = objRconnect.getNoOfBedroom();
                            // The same zero-to-"1RK" rewrite, so a lone "0" ends up as "1RK" with
                            // no suffix.
                            if(Utils.isNotEmpty(strBedRooms))
                                strBedRooms = strBedRooms.replace("0", "1RK");
                            if(Utils.isNotEmpty(strBedRooms)){
                                if(strBedRooms.contains(","))
                                    ((ListItemViewHolder) baseholder).txtvwEnquiryBedRoomValue.setText(strBedRooms.replace("#", "") + " BHK");
                                else if(strBedRooms.contains("1RK"))
                                    ((ListItemViewHolder) baseholder).txtvwEnquiryBedRoomValue.setText(strBedRooms.replace("#", ""));
                                else
                                    ((ListItemViewHolder) baseholder).txtvwEnquiryBedRoomValue.setText(strBedRooms.replace("#", "") + " BHK");
                            }
                            ((ListItemViewHolder) baseholder).linlayEnquiryBedRoomContainer.setVisibility(View.VISIBLE);
                            ((ListItemViewHolder) baseholder).txtvwEnquiryBedRoomText.setText("Bedrooms");
                        } else {
                            ((ListItemViewHolder) baseholder).linlayEnquiryBedRoomContainer.setVisibility(View.GONE);
                        }
                    }

                    // Built from the locality when there is one, but nothing later in this method
                    // reads it.
                    StringBuilder strLocalityArea = new StringBuilder();
                    strLocalityArea.append(Utils.isNotEmpty(objRconnect.getConsolidatedLocality()) ? objRconnect.getConsolidatedLocality() : "");
                    // When a locality exists it fills the locality line and the area goes on its
                    // own line. When only an area exists, the area moves up into the locality line
                    // and the area line is hidden. When both are empty, neither view is changed.
                    if(Utils.isNotEmpty(objRconnect.getConsolidatedLocality())) {
                        // Adds a space after each comma, so "Andheri,Bandra" becomes "Andheri,
                        // Bandra".
                        String strLocality = objRconnect.getConsolidatedLocality().replace(",", ", ");
                        ((ListItemViewHolder) baseholder).txtvwLocality.setText(strLocality);
                        ((ListItemViewHolder) baseholder).txtvwLocality.setVisibility(View.VISIBLE);
                        // Enquiry Area
                        if(Utils.isNotEmpty(objRconnect.getConsolidatedArea())) {
                            // Same comma spacing, applied to the area list shown under the
                            // locality.
                            String Areas = objRconnect.getConsolidatedArea().replace(",", ", ");
                            ((ListItemViewHolder) baseholder).txtvwEnquiryArea.setText(Areas);
                            ((ListItemViewHolder) baseholder).txtvwEnquiryArea.setVisibility(View.VISIBLE);
                        } else {
                            ((ListItemViewHolder) baseholder).txtvwEnquiryArea.setVisibility(View.GONE);
                        }
                    } else if(Utils.isNotEmpty(objRconnect.getConsolidatedArea())) {
                        // The area takes the locality's place here, so the separate area view is
                        // hidden to avoid showing it twice.
                        String Areas = objRconnect.getConsolidatedArea().replace(",", ", ");
                        ((ListItemViewHolder) baseholder).txtvwLocality.setText(Areas);
                        ((ListItemViewHolder) baseholder).txtvwLocality.setVisibility(View.VISIBLE);
                        ((ListItemViewHolder) baseholder).txtvwEnquiryArea.setVisibility(View.GONE);
                    }

                    // The city is shown only when present and is hidden otherwise, so a recycled
                    // row never keeps another record's city.
                    if(Utils.isNotEmpty(objRconnect.getCity())) {
                        ((ListItemViewHolder) baseholder).txtvwEnquiryCity.setText(objRconnect.getCity());
                        ((ListItemViewHolder) baseholder).txtvwEnquiryCity.setVisibility(View.VISIBLE);
                    } else {
                        ((ListItemViewHolder) baseholder).txtvwEnquiryCity.setVisibility(View.GONE);
                    }

                    // Property sub-types arrive as a comma list with "#" markers. "Flat#,Villa#"
                    // is shown as "Flat, Villa".
                    if(Utils.isNotEmpty(objRconnect.getPropChildType())) {
                        String propertyType = objRconnect.getPropChildType().toString().replace("#", "");
                        ((ListItemViewHolder) baseholder).txtvwPropertySubType.setText(propertyType.replace(",", ", "));
                        ((ListItemViewHolder) baseholder).txtvwPropertySubType.setVisibility(View.VISIBLE);
                    } else {
                        ((ListItemViewHolder) baseholder).txtvwPropertySubType.setVisibility(View.GONE);
                    }
                }
            }
            // Property title
            ((ListItemViewHolder) baseholder).txtvwPropertyTitle.setText(objRconnect.getTitle());

            // Display Broker details
            Agency objAgency = objRconnect.getAgent();
            // Broker views are filled only when the record has an agent. With no agent, name,
            // company, buttons and picture keep whatever the row last showed.
            if(Utils.isNotEmpty(objAgency)) {
                // Broker Name
                if (Utils.isNotEmpty(objAgency.getBrokerName())) {
                    ((ListItemViewHolder) baseholder).txtvwBrokerName.setText(objAgency.getBrokerName());
                } else
                    ((ListItemViewHolder) baseholder).txtvwBrokerName.setText("");

                // Broker company name
                if(Utils.isNotEmpty(objAgency.getCompanyName())) {
                    ((ListItemViewHolder) baseholder).txtvwBrokerCompany.setText(objAgency.getCompanyName());
                } else
                    ((ListItemViewHolder) baseholder).txtvwBrokerCompany.setText("");

                // Hide call and SMS when the broker is the current user
                if(Utils.isNotEmpty(userMobileNo)) {
                    // The match ignores case and requires a non-empty broker number. If
                    // userMobileNo is empty, the call and SMS visibility is not changed at all.
                    if (Utils.isNotEmpty(objAgency.getBrokerMobile()) && objAgency.getBrokerMobile().equalsIgnoreCase(userMobileNo)) {
                        ((ListItemViewHolder) baseholder).linlayCall.setVisibility(View.GONE);
                        ((ListItemViewHolder) baseholder).linlaySMS.setVisibility(View.GONE);
                    } else {
                        ((ListItemViewHolder) baseholder).linlayCall.setVisibility(View.VISIBLE);
                        ((ListItemViewHolder) baseholder).linlaySMS.setVisibility(View.VISIBLE);
                    }
                }

                // Agent profile Image
                if (Utils.isNotEmpty(objAgency.getImage())) {
                    // Only values that start with "http" (which also covers "https") go to the
                    // loader. Any other value, including an empty one, is replaced by an empty
                    // URL.
                    if (objAgency.getImage().startsWith("http"))
                        ((ListItemViewHolder) baseholder).imgvwAgentProfile.setImageUrl(objAgency.getImage(), mImageLoader);
                    else
                        ((ListItemViewHolder) baseholder).imgvwAgentProfile.setImageUrl("", mImageLoader);
                } else {
                    ((ListItemViewHolder) baseholder).imgvwAgentProfile.setImageUrl("", mImageLoader);
                }

            }

            // The furniture line is only changed when a child type exists; rows without one keep
            // its previous visibility.
            if(Utils.isNotEmpty(objRconnect.getPropChildType())) {
                // The check runs on the upper-cased text, so "Plot" and "land" also match. Plot
                // and land rows never show furniture.
                if (objRconnect.getPropChildType().toUpperCase().contains("PLOT") || objRconnect.getPropChildType().toUpperCase().contains("LAND")) {
                    ((ListItemViewHolder) baseholder).txtvwFurnitureType.setVisibility(View.GONE);
                } else {
                    // Furniture Type
                    if (Utils.isNotEmpty(objRconnect.getFurniture())) {
                        ((ListItemViewHolder) baseholder).txtvwFurnitureType.setVisibility(View.VISIBLE);
                        ((ListItemViewHolder) baseholder).txtvwFurnitureType.setText(mContext.getResources().getString(R.string.feed_list_furniture_icon) + " " +
                                objRconnect.getFurniture());
                    } else {
                        ((ListItemViewHolder) baseholder).txtvwFurnitureType.setVisibility(View.GONE);
                    }
                }
            }


            // Posted Time
            ((ListItemViewHolder) baseholder).txtvwPostedTime.setText("" + objRconnect.getFormattedRegistrationDate());

            // Display Description
            if (Utils.isNotEmpty(objRconnect.getDescription())) {
                ((ListItemViewHolder) baseholder).linlayDescriptionContainer.setVisibility(View.VISIBLE);
                // "&nbsp;" is removed before HTML parsing, and the parsed text is trimmed again,
                // because markup can leave leading or trailing whitespace.
                String descriptionString = objRconnect.getDescription().trim().replaceAll("&nbsp;", "");
                ((ListItemViewHolder) baseholder).txtvwDescription.setText(Html.fromHtml(descriptionString).toString().trim());
            } else {
                ((ListItemViewHolder) baseholder).linlayDescriptionContainer.setVisibility(View.GONE);
            }

            // Display Matching count
            if(Utils.isNotEmpty(objRconnect.getMatchingCounts())) {
                // Integer.parseInt throws NumberFormatException if the count is not a whole
                // number. Zero or a negative count hides the badge.
                if(Integer.parseInt(objRconnect.getMatchingCounts())>0) {
                    // The badge icon is the opposite kind of post: property rows show the
                    // add-enquiry icon and enquiry rows show the add-property icon. Rows with no
                    // post type leave the badge container as it was.
                    if(Utils.isNotEmpty(strPostType)) {
                        // A post type other than "property" or "enquiry" keeps the icon already in
                        // the view, but still gets the count and a visible badge.
                        if(strPostType.equalsIgnoreCase("property"))
                            ((ListItemViewHolder) baseholder).imgvwMatchingCount.setImageResource(R.drawable.add_enquiry_32);
                        else if(strPostType.equalsIgnoreCase("enquiry"))
                            ((ListItemViewHolder) baseholder).imgvwMatchingCount.setImageResource(R.drawable.add_property_32);
                        ((ListItemViewHolder) baseholder).txtvwMatchingCount.setText(""+objRconnect.getMatchingCounts());
                        ((ListItemViewHolder) baseholder).frameMatchingCountContainer.setVisibility(View.VISIBLE);
                    }
                } else
                    ((ListItemViewHolder) baseholder).frameMatchingCountContainer.setVisibility(View.GONE);
            } else
                ((ListItemViewHolder) baseholder).frameMatchingCountContainer.setVisibility(View.GONE);

            // Display loader
            if ((position == getItemCount() - 1)
                    && (position >= ASEnquiryDataProvider._DEFAULT_PAGE_SIZE-1)
                    && (getItemCount() < Integer.parseInt(objRconnect.getCount()))
            ) {
                ((ListItemViewHolder) baseholder).linlayLoaderContainer.setVisibility(View.VISIBLE);
            } else {
                ((ListItemViewHolder) baseholder).linlayLoaderContainer.setVisibility(View.GONE);
            }

            // The footer appears on the last row only; every other row hides it, so a recycled
            // former last row drops it.
            if ((position == getItemCount() - 1)) {
                ((ListItemViewHolder) baseholder).llFooter.setVisibility(View.VISIBLE);
            }else{
                ((ListItemViewHolder) baseholder).llFooter.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reports the provider's total count, so onBindViewHolder is only ever called with positions
     * below that value.
     */
    @Override
    public int getItemCount() {
        // This is the count the loader test compares with the record's count to decide whether
        // more rows remain to load.
        return mProvider.getTotalCount();
    }

    /**
     * Returns the record for a position through the same provider lookup used in binding and
     * clicks. It does no range check of its own.
     */
    public Rconnect getItem(int position) {
        return mProvider.getItemAt(position);
    }

    // Class named "ListItemViewHolder" extends "RecyclerView.ViewHolder"
    public class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Each field holds one view from as_feed_list_item, looked up once in the constructor and
         * reused every time the row is bound.
         */
        LinearLayout linlayPropertyDisplayContainer;
        /**
         * Text views for the title, locality, area, city, posted time and sub-type; all of them
         * are set during binding.
         */
        TextView txtvwPropertyTitle,
                txtvwLocality,
                txtvwEnquiryArea,
                txtvwEnquiryCity,
                txtvwPostedTime,
                txtvwPropertySubType;
        /**
         * Shows the agent picture; the constructor sets user_profile as its default image.
         */
        CircularImageView imgvwAgentProfile;
        /**
         * Badge icon and delete icon; the delete icon has a click listener registered in the
         * constructor.
         */
        ImageView imgvwMatchingCount, imgvwDelete;
        /**
         * Value and label views for the budget, area, bedroom, furniture and description parts of
         * the row. Some are only looked up here and given a typeface, and onBindViewHolder never
         * fills them.
         */
        TextView txtvwMatchingCount,
                txtvwRentText,
                txtvwRentValue,
                txtvwDepositText,
                txtvwDepositValue,
                txtvwBudgetValue,
                mRupeesBudgetView,
                txtvwEnquiryAreaValue,
                txtvwEnquiryAreaUnit,
                txtvwEnquiryAreaRangeText,
                txtvwEnquiryBedRoomValue,
                txtvwEnquiryBedRoomText,
                txtvwSaleableArea,
                txtvwSqFtLableSaleabelArea,
                txtvwSaleableAreaText,
                txtvwCarpetArea,
                txtvwSqFtLableCarpetArea,
                txtvwCarpetAreaText,
                txtvwPricePerSqftValue,
                txtvwPricePerSqftText,
                txtvwLabelPricePerSqft,
                txtvwNoOfBathrooms,
                txtvwFurnitureType,
                txtvwFacing,
                txtvwDescription;
        /**
         * Declared here, but the constructor never looks it up, so it stays null.
         */
        Button btnConnect;
        /**
         * Containers whose visibility onBindViewHolder switches, plus the call, SMS and agent
         * areas that receive clicks.
         */
        LinearLayout linlayAgentAndCompanyNameContainer, linlayLoaderContainer,linlayRentDepositContainer, linlayCarpetAreaValueContainer,
                linlaySaleableAreaValueContainer, linlayEnquiryDisplayContainer, linlayEnquiryAreaRangeContainer,
                linlayEnquiryBedRoomContainer, linlayDescriptionContainer, linlayCall, linlaySMS, llFooter;
        /**
         * Wraps the matching count badge; it is shown only for positive counts and is also
         * registered for clicks.
         */
        FrameLayout frameMatchingCountContainer;
        /**
         * Broker name and company, the icon-font call and SMS glyphs, and a price view that the
         * constructor never looks up.
         */
        TextView txtvwBrokerName, txtvwBrokerCompany, txtvwCallIcon, txtvwSMSIcon, txtvwPricePerSqFt;

        /**
         * Inner class, so it reads the outer adapter's typefaces and the static provider and
         * listener directly.
         */
        public ListItemViewHolder(View itemView) {
            // super stores itemView so that RecyclerView can recycle this holder.
            super(itemView);

            // The resource id's spelling differs from the field name; the lookup must use the id
            // exactly as the layout declares it.
            linlayPropertyDisplayContainer = (LinearLayout)itemView.findViewById(R.id.linlayPropertyDislpayContainer);
            // Clicks on this container reach onClick, but it matches neither branch there.
            linlayAgentAndCompanyNameContainer = (LinearLayout)itemView.findViewById(R.id.linlayAgentAndCompanyNameContainer);
            // Same id spelling as the property container; onBindViewHolder makes this container
            // visible for enquiry rows.
            linlayEnquiryDisplayContainer = (LinearLayout)itemView.findViewById(R.id.linlayEnquiryDislpayContainer);
            // Looked up here but never shown or hidden by onBindViewHolder.
            linlayRentDepositContainer = (LinearLayout)itemView.findViewById(R.id.linlayRentDepositContainer);
            // Looked up here but never changed by onBindViewHolder.
            linlayCarpetAreaValueContainer = (LinearLayout)itemView.findViewById(R.id.linlayCarpetAreaValueContainer);
            // Looked up here but never changed by onBindViewHolder.
            linlaySaleableAreaValueContainer = (LinearLayout)itemView.findViewById(R.id.linlaySaleableAreaValueContainer);
            // Holds the first slot, which shows either the total area or the plot area range.
            linlayEnquiryAreaRangeContainer = (LinearLayout)itemView.findViewById(R.id.linlayEnquiryAreaRangeContainer);
            // Holds the second slot, which shows either the plot range or the bedroom count.
            linlayEnquiryBedRoomContainer = (LinearLayout)itemView.findViewById(R.id.linlayEnquiryBedRoomContainer);
            // Shown only when the matching count is positive.
            frameMatchingCountContainer = (FrameLayout)itemView.findViewById(R.id.frameMatchingCountContainer);
            // Hidden during binding when the record has no description.
            linlayDescriptionContainer = (LinearLayout)itemView.findViewById(R.id.linlayDescriptionContainer);
            // The call glyph gets the v3 icon font further down in the constructor.
            txtvwCallIcon = (TextView)itemView.findViewById(R.id.tv_call_icon);
            // The SMS glyph gets the v3 icon font further down in the constructor.
            txtvwSMSIcon = (TextView)itemView.findViewById(R.id.tv_sms_icon);
            // onClick compares the tapped view against this field by identity to tell it apart.
            linlayCall = (LinearLayout)itemView.findViewById(R.id.linlayCall);
            // Compared by identity in onClick, like the call area.
            linlaySMS = (LinearLayout)itemView.findViewById(R.id.linlaySMS);
            // Looked up here and filled with the record title during binding.
            txtvwPropertyTitle = (TextView)itemView.findViewById(R.id.txtvwPropertyTitle);
            // Uses the static typeface loaded by the adapter constructor; it is null if no adapter
            // has been constructed yet.
            txtvwPropertyTitle.setTypeface(mFUbantu_R);
            // Shows either the locality or, when there is none, the area.
            txtvwLocality = (TextView)itemView.findViewById(R.id.txtvwPropertyLocality);
            // Shown only when both a locality and an area exist.
            txtvwEnquiryArea = (TextView)itemView.findViewById(R.id.txtvwEnquiryArea);
            // Hidden when the record has no city.
            txtvwEnquiryCity = (TextView)itemView.findViewById(R.id.txtvwEnquiryCity);
            // Filled with the formatted registration date during binding.
            txtvwPostedTime = (TextView)itemView.findViewById(R.id.txtvwFeedTime);
            // Shows the property sub-types with their "#" markers removed.
            txtvwPropertySubType = (TextView)itemView.findViewById(R.id.txtvwPropertySubType);
            // The holder's only CircularImageView, and the only view that loads a picture through
            // mImageLoader.
            imgvwAgentProfile = (CircularImageView)itemView.findViewById(R.id.circularimgvwProfile);
            // Fallback picture for the agent; it is set once here rather than on every bind.
            imgvwAgentProfile.setDefaultImageResId(R.drawable.user_profile);
            // Gets a different icon for property rows and for enquiry rows.
            imgvwMatchingCount = (ImageView)itemView.findViewById(R.id.imgvwMatchingCount);
            // Set from the record's matching count string.
            txtvwMatchingCount = (TextView)itemView.findViewById(R.id.txtvwMatchingCount);
            // Label for the rent value; it keeps the layout's font because no typeface is set on
            // it here.
            txtvwRentText = (TextView)itemView.findViewById(R.id.txtvwRentText);
            // Looked up here; onBindViewHolder never fills it.
            txtvwRentValue = (TextView)itemView.findViewById(R.id.txtvwRentValue);
            // The text face comes from the first typeface loaded in the adapter constructor.
            txtvwRentValue.setTypeface(mFUbantu_R);
            // Label for the deposit value; it keeps the layout's font.
            txtvwDepositText = (TextView)itemView.findViewById(R.id.txtvwDepositText);
            // Looked up here; onBindViewHolder never fills it.
            txtvwDepositValue = (TextView)itemView.findViewById(R.id.txtvwDepositValue);
            // Uses the same text face as the rent value.
            txtvwDepositValue.setTypeface(mFUbantu_R);
            // Shows either a formatted range or "-".
            txtvwBudgetValue = (TextView)itemView.findViewById(R.id.txtvwBudgetValue);
            // The same text face is used for the budget range.
            txtvwBudgetValue.setTypeface(mFUbantu_R);
            // This text view renders its glyph with the icon font set on the next line. It is
            // hidden when no budget range is shown.
            mRupeesBudgetView = (TextView) itemView.findViewById(R.id.mRupeesBudgetView);
            // Icon font loaded from icomoon.ttf.
            mRupeesBudgetView.setTypeface(mFontIconMoon);
            // Also shows the plot range when there is no total area.
            txtvwEnquiryAreaValue = (TextView)itemView.findViewById(R.id.txtvwEnquiryAreaRangeValue);
            // Filled with the unit abbreviation, wrapped in parentheses.
            txtvwEnquiryAreaUnit = (TextView)itemView.findViewById(R.id.txtvwEnquiryAreaRangeUnit);
            // Set to either "Area Range" or "Plot Area Range".
            txtvwEnquiryAreaRangeText = (TextView)itemView.findViewById(R.id.txtvwEnquiryAreaRangeText);
            // Shows either the plot range or the formatted bedroom text.
            txtvwEnquiryBedRoomValue = (TextView)itemView.findViewById(R.id.txtvwEnquiryBedRoomValue);
            // Label for the second slot.
            txtvwEnquiryBedRoomText = (TextView)itemView.findViewById(R.id.txtvwEnquiryBedRoomText);
            // Looked up here; onBindViewHolder never fills it.
            txtvwSaleableArea = (TextView)itemView.findViewById(R.id.txtvwSaleableAreaValue);
            // The id spells Label correctly, while the field name does not.
            txtvwSqFtLableSaleabelArea = (TextView)itemView.findViewById(R.id.txtvwSqFtLabelSaleableArea);
            // Label for the saleable area.
            txtvwSaleableAreaText = (TextView)itemView.findViewById(R.id.txtvwSaleableAreaText);
            // Looked up here; onBindViewHolder never fills it.
            txtvwCarpetArea = (TextView)itemView.findViewById(R.id.txtvwCarpetAreaValue);
            // Label for the carpet area unit.
            txtvwSqFtLableCarpetArea = (TextView)itemView.findViewById(R.id.txtvwSqFtLabelCarpetArea);
            // Label for the carpet area.
            txtvwCarpetAreaText = (TextView)itemView.findViewById(R.id.txtvwCarpetAreaText);
            // Uses the icon font, the same as the rupee glyph.
            txtvwPricePerSqftValue = (TextView)itemView.findViewById(R.id.txtvwPricePerSqftValue);
            // Applies icomoon.ttf to the price per square foot value.
            txtvwPricePerSqftValue.setTypeface(mFontIconMoon);
            // Label for the price per square foot.
            txtvwPricePerSqftText = (TextView)itemView.findViewById(R.id.txtvwPricePerSqftText);
            // Also uses the icon font.
            txtvwLabelPricePerSqft = (TextView)itemView.findViewById(R.id.txtvwLabelPricePerSqft);
            // Applies icomoon.ttf to this label.
            txtvwLabelPricePerSqft.setTypeface(mFontIconMoon);
            // Gets the icon font further down in the constructor.
            txtvwNoOfBathrooms = (TextView)itemView.findViewById(R.id.txtvwNoOfBathrooms);
            // Its text starts with the feed_list_furniture_icon string, drawn in the icon font set
            // further down, followed by the furniture value.
            txtvwFurnitureType = (TextView)itemView.findViewById(R.id.txtvwFurnitureType);
            // Gets the icon font further down in the constructor.
            txtvwFacing = (TextView)itemView.findViewById(R.id.txtvwFacing);
            // Receives the description after its HTML has been stripped.
            txtvwDescription = (TextView)itemView.findViewById(R.id.txtvwDescriptionValue);
            // Set to an empty string when the name is missing.
            txtvwBrokerName = (TextView)itemView.findViewById(R.id.txtvwBrokerName);
            // Set to an empty string when the company is missing.
            txtvwBrokerCompany = (TextView)itemView.findViewById(R.id.txtvwBrokerCompany);
            // Shown only under the paging condition in onBindViewHolder.
            linlayLoaderContainer = (LinearLayout)itemView.findViewById(R.id.linlayLoaderContainer);
            // Shown on the last row only.
            llFooter = (LinearLayout) itemView.findViewById(R.id.llFooter);
            // Clicks on it reach onClick but match no branch there.
            imgvwDelete = (ImageView) itemView.findViewById(R.id.imgvwDelete);

            // These three fields render glyphs from icomoon.ttf, so their text must use that
            // font's characters.
            txtvwNoOfBathrooms.setTypeface(mFontIconMoon);
            txtvwFurnitureType.setTypeface(mFontIconMoon);
            txtvwFacing.setTypeface(mFontIconMoon);

            // The call and SMS icons use the separate v3 icon font instead.
            txtvwCallIcon.setTypeface(mFontIconMoonV3);
            txtvwSMSIcon.setTypeface(mFontIconMoonV3);

            // This holder itself is the click listener for all five views registered here, and
            // onClick tells them apart by identity.
            linlayCall.setOnClickListener(this);
            linlaySMS.setOnClickListener(this);
            imgvwDelete.setOnClickListener(this);
            frameMatchingCountContainer.setOnClickListener(this);
            linlayAgentAndCompanyNameContainer.setOnClickListener(this);
        }

        /**
         * Only the call and SMS areas produce a callback. Taps on the delete icon, the badge and
         * the agent container match neither branch.
         */
        @Override
        public void onClick(View v) {
            // getPosition gives the holder's current position, and that position is used both as
            // the reported index and to fetch the record from the static provider.
            if(v == linlayCall) {
                // Reports "CALL" together with the tapped view and the record at this position.
                mRecycleListListener.viewCallSmSClicked(this.getPosition(), "CALL", v, mProvider.getItemAt(this.getPosition()));
            } else if(v == linlaySMS) {
                // The SMS area reports the type string "EMAIL", so listeners must match on that
                // value.
                mRecycleListListener.viewCallSmSClicked(this.getPosition(), "EMAIL", v, mProvider.getItemAt(this.getPosition()));

            }
        }
    }

}
