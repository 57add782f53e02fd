/*
 * Binds a list of Rconnect posts from ASPropertyDataProvider into RecyclerView rows inflated from
 * as_feed_list_item, filling in price, area, locality, agent, description and match-count views
 * and setting their visibility. The constructor stores the provider and the click listener in
 * static fields and loads fonts from assets. ListItemViewHolder reads those statics when it is
 * created and when a row is tapped, so an adapter must be built before any holder exists.
 * onBindViewHolder picks labels by post type, by transaction type and by whether the property
 * child type names a plot or land, and many of its checks set visibility on both branches because
 * holders are recycled and keep state from earlier rows. The last row also shows a footer and,
 * while more results remain, a loading indicator; call and SMS taps go to RecycleListListener.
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
import com.rr.consultants.agentsearch.dataprovider.ASPropertyDataProvider;
import com.rr.consultants.model.Agency;
import com.rr.consultants.model.Rconnect;
import com.rr.consultants.utils.CircularImageView;
import com.rr.consultants.utils.Utils;

import java.text.DecimalFormat;

/**
 * Adapter with a single row type: onCreateViewHolder only ever returns ListItemViewHolder, which
 * onBindViewHolder checks for before filling in a row.
 */
public class RecyclerViewAgentSearchPropertyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder > {

    /**
     * Static, so every adapter instance shares it and each new adapter replaces it; getItemCount,
     * onBindViewHolder, getItem and the holder's onClick all read it at call time.
     */
    static ASPropertyDataProvider mProvider;
    /**
     * Static listener, overwritten by every constructor call; the holder's onClick forwards call
     * and SMS taps to whichever listener was set last.
     */
    static RecycleListListener mRecycleListListener;
    /**
     * The Activity passed in, used during binding to look up string resources such as the rupee
     * and furniture icon strings.
     */
    private Activity mContext;

    /**
     * Volley ImageLoader built in the constructor and handed to the agent profile image view on
     * every bind, so all rows share one loader.
     */
    private ImageLoader mImageLoader;
    /**
     * Icon font applied by each holder to its call and SMS icon text views; it is an instance
     * field read through the inner holder class.
     */
    public  Typeface mFontIconMoonV3;

    /**
     * These static typefaces are assigned in the constructor and read in the ListItemViewHolder
     * constructor, so they must be loaded before the first holder is created; a later adapter
     * replaces them for holders created after it.
     */
    private static Typeface mFUbantu_R;
    private static Typeface mFUbantu_RI;
    private static Typeface mFontIconMoon;
    /**
     * The current user's mobile number; rows whose broker mobile matches it, ignoring case, hide
     * their call and SMS actions.
     */
    private String userMobileNo;


    /**
     * Stores the provider, listener, context and user number, loads four fonts from assets and
     * builds the image loader. Package-private, so only code in this package can create the
     * adapter.
     */
    RecyclerViewAgentSearchPropertyAdapter(ASPropertyDataProvider dataProvider, Activity ctx,RecycleListListener mListener, String mobileNo ){

        // Rejected up front because every count, bind, click and getItem call goes through the
        // provider.
        if (dataProvider == null) {
            throw new IllegalArgumentException("dataProvider must not be null");
        }
        mProvider = dataProvider;
        mContext = ctx;
        // Each construction loads the fonts from the asset files again; the three static fonts are
        // then shared by holders of any adapter instance.
        mFUbantu_R = Typeface.createFromAsset(ctx.getAssets(), "Ubuntu-R.ttf");
        mFontIconMoon = Typeface.createFromAsset(ctx.getAssets(),"icomoon.ttf");
        mFUbantu_RI = Typeface.createFromAsset(ctx.getAssets(), "Ubuntu-RI.ttf");
        mFontIconMoonV3 = Typeface.createFromAsset(ctx.getAssets(),"icomoon_v3.ttf");

        mRecycleListListener = mListener;
        // mImageLoader is an instance field, so it is null on every new adapter and a loader is
        // always created here, from an RRAbstractImageRequest tied to the application context
        // rather than the Activity.
        if (mImageLoader == null) {
            RRAbstractImageRequest imageReq = new RRAbstractImageRequest(ctx.getApplicationContext());
            mImageLoader = imageReq.getImageLoader();
        }
        userMobileNo = mobileNo;

    }

    /**
     * Inflates the row with attachToRoot false because RecyclerView adds the view to its parent
     * itself; passing the parent still lets the layout parameters in the XML take effect.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.as_feed_list_item, viewGroup, false);
        return new ListItemViewHolder(itemView);
    }


    /**
     * Callback for row actions. The holder passes the adapter position at tap time, an action tag
     * ("CALL" or "EMAIL"), the tapped view and the Rconnect at that position.
     */
    public interface RecycleListListener {
        void viewCallSmSClicked( int position , String str , View mView, Rconnect objPropertyDisplay);

    }

    /**
     * Fills one row from the Rconnect at the given position. Holders are recycled, so a view
     * hidden or relabelled while binding one row keeps that state for the next row unless some
     * branch sets it again.
     */
    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder , int position ) {

        // Stays null unless the post type is non-empty; it is read again near the end to choose
        // the matching-count icon.
        String strPostType = null;
        if (viewHolder instanceof ListItemViewHolder) {

            Rconnect objRconnect = mProvider.getItemAt(position);
            if(Utils.isNotEmpty(objRconnect.getPostType()))
            {
                strPostType = objRconnect.getPostType();
                // Only "property" posts, in any letter case, get the property layout, and their
                // enquiry container is hidden. For other post types this block is skipped and
                // neither container's visibility is changed.
                if(strPostType.equalsIgnoreCase("property"))
                {
                    ((ListItemViewHolder) viewHolder).linlayPropertyDisplayContainer.setVisibility(View.VISIBLE);
                    ((ListItemViewHolder) viewHolder).linlayEnquiryDisplayContainer.setVisibility(View.GONE);

                    // Only "Outright" and "Lease" are handled; any other transaction type leaves
                    // the rent, deposit and cost views as the previous binding left them.
                    if(Utils.isNotEmpty(objRconnect.getPropertyTxnType()))
                    {
                        // Outright sales reuse the rent label and value to show a single "Cost"
                        // figure, and all three deposit views (label, value, rupee icon) are
                        // hidden.
                        if(objRconnect.getPropertyTxnType().equalsIgnoreCase("Outright"))
                        {
                            // The cost is wrapped in a one-element Double array so it can be
                            // passed to Utils.isNotEmpty; when that check passes, the cost goes
                            // through Utils.getShortMoneyFormat and the rupee icon beside it is
                            // shown.
                            Double arr[]={objRconnect.getCost()};
                            if(Utils.isNotEmpty(arr))
                            {
                                ((ListItemViewHolder) viewHolder).txtvwRentText.setText("Cost");
                                ((ListItemViewHolder) viewHolder).txtvwDepositText.setVisibility(View.GONE);
                                ((ListItemViewHolder) viewHolder).txtvwDepositValue.setVisibility(View.GONE);
                                ((ListItemViewHolder) viewHolder).mRuppesDepositTxt.setVisibility(View.GONE);
                                ((ListItemViewHolder) viewHolder).txtvwRentValue.setText(Utils.getShortMoneyFormat(objRconnect.getCost()));
                                ((ListItemViewHolder) viewHolder).mRupeescostView.setVisibility(View.VISIBLE);
                            }else
                            {
                                ((ListItemViewHolder) viewHolder).txtvwRentText.setText("Cost");
                                ((ListItemViewHolder) viewHolder).txtvwDepositText.setVisibility(View.GONE);
                                ((ListItemViewHolder) viewHolder).txtvwDepositValue.setVisibility(View.GONE);
                                ((ListItemViewHolder) viewHolder).mRuppesDepositTxt.setVisibility(View.GONE);
                                ((ListItemViewHolder) viewHolder).txtvwRentValue.setText("-" );
                                ((ListItemViewHolder) viewHolder).mRupeescostView.setVisibility(View.GONE);
                            }
                        }else if(objRconnect.getPropertyTxnType().equalsIgnoreCase("Lease"))
                        {
                            // Rent and deposit figures are shown only when both pass the check; if
                            // either fails, both values show "-" and both rupee icons are hidden,
                            // while the deposit label stays visible.
                            if(Utils.isNotEmpty(new Double[]{objRconnect.getRent()}) && Utils.isNotEmpty(new Double[]{objRconnect.getDeposit()}))
                            {
                                // Rent is formatted with Utils.getShortMoneyFormat and the rupee
                                // icon beside it is made visible again, since an outright row
                                // without a cost may have hidden it.
                                if(Utils.isNotEmpty(new Double[]{objRconnect.getRent()}))
                                {
                                    ((ListItemViewHolder) viewHolder).txtvwRentText.setText("Rent");
                                    ((ListItemViewHolder) viewHolder).mRupeescostView.setVisibility(View.VISIBLE);
                                    ((ListItemViewHolder) viewHolder).txtvwRentValue.setText(Utils.getShortMoneyFormat(objRconnect.getRent()));
                                    // Deposit label, value and rupee icon are made visible
                                    // together, because an outright row bound earlier to this
                                    // holder hides all three.
                                    if(Utils.isNotEmpty(new Double[]{objRconnect.getDeposit()}))
                                    {
                                        ((ListItemViewHolder) viewHolder).txtvwDepositText.setVisibility(View.VISIBLE);
                                        ((ListItemViewHolder) viewHolder).txtvwDepositValue.setVisibility(View.VISIBLE);
                                        ((ListItemViewHolder) viewHolder).txtvwDepositText.setText("Deposit");
                                        ((ListItemViewHolder) viewHolder).txtvwDepositValue.setText(Utils.getShortMoneyFormat(objRconnect.getDeposit()));
                                        ((ListItemViewHolder) viewHolder).mRuppesDepositTxt.setVisibility(View.VISIBLE);
                                    }else
                                    {
                                        ((ListItemViewHolder) viewHolder).txtvwDepositText.setVisibility(View.GONE);
                                        ((ListItemViewHolder) viewHolder).txtvwDepositValue.setVisibility(View.GONE);
                                        ((ListItemViewHolder) viewHolder).mRuppesDepositTxt.setVisibility(View.GONE);
                                    }
                                }
                                else{
                                    ((ListItemViewHolder) viewHolder).txtvwRentText.setText("Rent");
                                    ((ListItemViewHolder) viewHolder).txtvwRentValue.setText("-" );
                                    ((ListItemViewHolder) viewHolder).mRupeescostView.setVisibility(View.GONE);
                                    ((ListItemViewHolder) viewHolder).txtvwRentText.setVisibility(View.VISIBLE);
                                    ((ListItemViewHolder) viewHolder).txtvwRentValue.setVisibility(View.VISIBLE);

                                    ((ListItemViewHolder) viewHolder).txtvwDepositText.setVisibility(View.GONE);
                                    ((ListItemViewHolder) viewHolder).txtvwDepositValue.setVisibility(View.GONE);
                                    ((ListItemViewHolder) viewHolder).mRuppesDepositTxt.setVisibility(View.GONE);
                                }
                            }else
                            {
                                ((ListItemViewHolder) viewHolder).txtvwRentText.setText("Rent");
                                ((ListItemViewHolder) viewHolder).txtvwDepositText.setText("Deposit");
                                ((ListItemViewHolder) viewHolder).txtvwDepositText.setVisibility(View.VISIBLE);
                                ((ListItemViewHolder) viewHolder).txtvwDepositValue.setVisibility(View.VISIBLE);
                                ((ListItemViewHolder) viewHolder).txtvwDepositValue.setText("-");
                                ((ListItemViewHolder) viewHolder).mRuppesDepositTxt.setVisibility(View.GONE);
                                ((ListItemViewHolder) viewHolder).txtvwRentValue.setText("-" );
                                ((ListItemViewHolder) viewHolder).mRupeescostView.setVisibility(View.GONE);
                            }

                        }

                    }

                    // The carpet-area container and label are shown first because the plot branch
                    // hides them when plot length is missing. When the child type is empty, none
                    // of the area or price-per-area views are touched.
                    if(Utils.isNotEmpty(objRconnect.getPropChildType()))
                    {
                        ((ListItemViewHolder) viewHolder).linlayCarpetAreaValueContainer.setVisibility(View.VISIBLE);
                        ((ListItemViewHolder) viewHolder).txtvwCarpetAreaText.setVisibility(View.VISIBLE);
                        // Upper-casing makes the test ignore case: a child type such as
                        // "Residential Plot" becomes "RESIDENTIAL PLOT", contains "PLOT" and goes
                        // to the plot branch, while "Apartment" stays here and shows saleable
                        // area, carpet area and price per square foot.
                        if(!objRconnect.getPropChildType().toUpperCase().contains("PLOT") && !objRconnect.getPropChildType().toUpperCase().contains("LAND"))
                        {
                            // Areas are rounded by Math.round, so 1234.6 shows as "1235" and
                            // 1234.4 as "1234"; the empty-string prefix turns the resulting long
                            // into text.
                            if(Utils.isNotEmpty(new Double[]{objRconnect.getNativeTotalArea()}))
                            {
                                ((ListItemViewHolder) viewHolder).txtvwSaleableArea.setText("" + Math.round(objRconnect.getNativeTotalArea()));
                                ((ListItemViewHolder) viewHolder).txtvwSaleableAreaText.setText("Saleable Area");
                                // The unit from getAbrNta serves both the saleable and the carpet
                                // figures; without it the unit label is hidden, and a missing area
                                // shows "-" with its unit hidden.
                                if(Utils.isNotEmpty(objRconnect.getAbrNta()))
                                {
                                    ((ListItemViewHolder) viewHolder).txtvwSqFtLableSaleabelArea.setText("" + objRconnect.getAbrNta());
                                    ((ListItemViewHolder) viewHolder).txtvwSqFtLableSaleabelArea.setVisibility(View.VISIBLE);
                                }else
                                {
                                    ((ListItemViewHolder) viewHolder).txtvwSqFtLableSaleabelArea.setVisibility(View.GONE);
                                }
                            }else
                            {

                                ((ListItemViewHolder) viewHolder).txtvwSaleableAreaText.setText("Saleable Area");
                                ((ListItemViewHolder) viewHolder).txtvwSqFtLableSaleabelArea.setVisibility(View.GONE);
                                ((ListItemViewHolder) viewHolder).txtvwSaleableArea.setText("-");

                            }
                            // Carpet area follows the same pattern as saleable area: rounded value
                            // plus the shared unit label, or "-" with the unit hidden.
                            if(Utils.isNotEmpty(new Double[]{objRconnect.getNativeCarpetArea()}))
                            {
                                ((ListItemViewHolder) viewHolder).txtvwCarpetArea.setText("" + Math.round(objRconnect.getNativeCarpetArea()));
                                ((ListItemViewHolder) viewHolder).txtvwCarpetAreaText.setText("Carpet Area");
                                if(Utils.isNotEmpty(objRconnect.getAbrNta()))
                                {
                                    ((ListItemViewHolder) viewHolder).txtvwSqFtLableCarpetArea.setText("" + objRconnect.getAbrNta());
                                    ((ListItemViewHolder) viewHolder).txtvwSqFtLableCarpetArea.setVisibility(View.VISIBLE);
                                }else
                                {
                                    ((ListItemViewHolder) viewHolder).txtvwSqFtLableCarpetArea.setVisibility(View.GONE);

                                }
                            }else
                            {
                                ((ListItemViewHolder) viewHolder).txtvwCarpetAreaText.setText("Carpet Area");
                                ((ListItemViewHolder) viewHolder).txtvwSqFtLableCarpetArea.setVisibility(View.GONE);
                                ((ListItemViewHolder) viewHolder).txtvwCarpetArea.setText("-");
                            }
                            // DecimalFormat("#.##") keeps at most two decimals and drops trailing
                            // zeros, so 4500.456 shows as "4500.46" and 4500.0 as "4500"; the
                            // rupee icon string is prepended. When there is no price, the three
                            // views become INVISIBLE rather than GONE, so they still take up their
                            // space in the row.
                            if(Utils.isNotEmpty(new Double[]{objRconnect.getPricePerSqft()}))
                            {
                                DecimalFormat df = new DecimalFormat("#.##");
                                String dx=df.format(objRconnect.getPricePerSqft());
                                ((ListItemViewHolder) viewHolder).txtvwPricePerSqftValue.setText(mContext.getResources().getString(R.string.icon_rupees)+""+dx);
                                ((ListItemViewHolder) viewHolder).txtvwPricePerSqftText.setText("Price/SqFt");
                                ((ListItemViewHolder) viewHolder).txtvwPricePerSqftText.setVisibility(View.VISIBLE);
                                ((ListItemViewHolder) viewHolder).txtvwPricePerSqftValue.setVisibility(View.VISIBLE);
                                ((ListItemViewHolder) viewHolder).txtvwLabelPricePerSqft.setVisibility(View.GONE);

                            }else
                            {
                                ((ListItemViewHolder) viewHolder).txtvwPricePerSqftValue.setVisibility(View.INVISIBLE);
                                ((ListItemViewHolder) viewHolder).txtvwPricePerSqftText.setVisibility(View.INVISIBLE);
                                ((ListItemViewHolder) viewHolder).txtvwLabelPricePerSqft.setVisibility(View.INVISIBLE);

                            }
                        }
                        else
                        {
                            // Plots and land reuse the saleable-area views for plot area, labelled
                            // "Plot Area", with the unit taken from getPlotAbrNta instead of
                            // getAbrNta.
                            if(Utils.isNotEmpty(new Double[]{objRconnect.getPlotArea()}))
                            {
                                ((ListItemViewHolder) viewHolder).txtvwSaleableArea.setText("" + Math.round(objRconnect.getPlotArea()));
                                ((ListItemViewHolder) viewHolder).txtvwSaleableAreaText.setText("Plot Area");
                                if(Utils.isNotEmpty(objRconnect.getPlotAbrNta()))
                                {
                                    ((ListItemViewHolder) viewHolder).txtvwSqFtLableSaleabelArea.setText("" + objRconnect.getPlotAbrNta());
                                    ((ListItemViewHolder) viewHolder).txtvwSqFtLableSaleabelArea.setVisibility(View.VISIBLE);
                                }else
                                {
                                    ((ListItemViewHolder) viewHolder).txtvwSqFtLableSaleabelArea.setVisibility(View.GONE);
                                }
                            }else
                            {
                                ((ListItemViewHolder) viewHolder).txtvwSaleableArea.setText("-");
                                ((ListItemViewHolder) viewHolder).txtvwSaleableAreaText.setText("Plot Area");
                                ((ListItemViewHolder) viewHolder).txtvwSqFtLableSaleabelArea.setVisibility(View.GONE);
                            }
                            // Plot length goes into the carpet-area views with no unit label; when
                            // it is absent the whole carpet-area container and its label are
                            // hidden, which is why the check above shows them again first.
                            if(Utils.isNotEmpty(new Double[]{objRconnect.getPlotLength()}))
                            {
                                ((ListItemViewHolder) viewHolder).txtvwCarpetArea.setText("" + Math.round(objRconnect.getPlotLength()));
                                ((ListItemViewHolder) viewHolder).txtvwCarpetAreaText.setText("Plot Length");
                                ((ListItemViewHolder) viewHolder).txtvwSqFtLableCarpetArea.setVisibility(View.GONE);
                            }else
                            {
                                ((ListItemViewHolder) viewHolder).linlayCarpetAreaValueContainer.setVisibility(View.GONE);
                                ((ListItemViewHolder) viewHolder).txtvwCarpetAreaText.setVisibility(View.GONE);
                            }
                            // Plot breadth reuses the price-per-sqft views and shows a rounded
                            // number with no rupee prefix, so the separate price label next to it
                            // stays invisible.
                            if(Utils.isNotEmpty(new Double[]{objRconnect.getPlotBreadth()}))
                            {
                                ((ListItemViewHolder) viewHolder).txtvwPricePerSqftValue.setText("" + Math.round(objRconnect.getPlotBreadth()));
                                ((ListItemViewHolder) viewHolder).txtvwPricePerSqftText.setText("Plot Breadth");
                                ((ListItemViewHolder) viewHolder).txtvwPricePerSqftText.setVisibility(View.VISIBLE);
                                ((ListItemViewHolder) viewHolder).txtvwPricePerSqftValue.setVisibility(View.VISIBLE);
                                ((ListItemViewHolder) viewHolder).txtvwLabelPricePerSqft.setVisibility(View.INVISIBLE);

                            }else
                            {
                                ((ListItemViewHolder) viewHolder).txtvwPricePerSqftText.setVisibility(View.INVISIBLE);
                                ((ListItemViewHolder) viewHolder).txtvwPricePerSqftValue.setVisibility(View.INVISIBLE);
                                ((ListItemViewHolder) viewHolder).txtvwLabelPricePerSqft.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    // Builds "locality, area" from whichever of the two parts are present and then
                    // appends ", city" when a city exists: locality "L", area "A" and city "C"
                    // give "L, A, C"; "L" and "C" alone give "L, C". The enquiry area and sub-type
                    // views are then hidden for property rows.
                    StringBuilder strLocalityArea = new StringBuilder();

                    if(Utils.isNotEmpty(objRconnect.getConsolidatedLocality())&& Utils.isNotEmpty(objRconnect.getConsolidatedArea()))
                    {
                        strLocalityArea.append(objRconnect.getConsolidatedLocality()+", ");
                        strLocalityArea.append(objRconnect.getConsolidatedArea());
                    }else if(Utils.isNotEmpty(objRconnect.getConsolidatedLocality()))
                    {
                        strLocalityArea.append(objRconnect.getConsolidatedLocality());
                    }else if(Utils.isNotEmpty(objRconnect.getConsolidatedArea()))
                    {
                        strLocalityArea.append(objRconnect.getConsolidatedArea());
                    }
                    if(Utils.isNotEmpty(objRconnect.getCity())){
                        strLocalityArea.append(", " + objRconnect.getCity());
                    }

                    ((ListItemViewHolder) viewHolder).txtvwLocality.setText(strLocalityArea.toString());
                    ((ListItemViewHolder) viewHolder).txtvwLocality.setVisibility(View.VISIBLE);
                    ((ListItemViewHolder) viewHolder).txtvwEnquiryArea.setVisibility(View.GONE);
                    ((ListItemViewHolder) viewHolder).txtvwPropertySubType.setVisibility(View.GONE);

                }

            }

            ((ListItemViewHolder) viewHolder).txtvwPropertyTitle.setText(objRconnect.getTitle());

            // All agent fields below are updated only when Utils.isNotEmpty accepts the Agency
            // returned by getAgent().
            Agency objAgency = objRconnect.getAgent();
            if(Utils.isNotEmpty(objAgency))
            {
                // An empty broker name is replaced by "" so a recycled row does not keep the
                // previous broker's name; the company name is handled the same way below.
                if(Utils.isNotEmpty(objAgency.getBrokerName()))
                {
                    ((ListItemViewHolder) viewHolder).txtvwBrokerName.setText(objAgency.getBrokerName());
                }else
                {
                    ((ListItemViewHolder) viewHolder).txtvwBrokerName.setText("");
                }

                if(Utils.isNotEmpty(objAgency.getCompanyName()))
                {
                    ((ListItemViewHolder) viewHolder).txtvwBrokerCompany.setText(objAgency.getCompanyName());
                }else
                {
                    ((ListItemViewHolder) viewHolder).txtvwBrokerCompany.setText("");
                }

                // When the broker's mobile equals the user's own number, ignoring case, the call
                // and SMS areas are hidden, so a user is not offered a call or SMS to their own
                // number. When userMobileNo is empty, their visibility is left unchanged.
                if(Utils.isNotEmpty(userMobileNo))
                {
                    if(Utils.isNotEmpty(objAgency.getBrokerMobile()) && objAgency.getBrokerMobile().equalsIgnoreCase(userMobileNo))
                    {
                        ((ListItemViewHolder) viewHolder).linlayCall.setVisibility(View.GONE);
                        ((ListItemViewHolder) viewHolder).linlaySMS.setVisibility(View.GONE);

                    }else
                    {
                        ((ListItemViewHolder) viewHolder).linlayCall.setVisibility(View.VISIBLE);
                        ((ListItemViewHolder) viewHolder).linlaySMS.setVisibility(View.VISIBLE);
                    }
                }

                // Only image values starting with "http" are requested through mImageLoader; any
                // other value, or none, passes an empty URL instead of the stored value.
                if(Utils.isNotEmpty(objAgency.getImage()))
                {
                    if((objAgency.getImage()).startsWith("http"))
                    {
                        ((ListItemViewHolder) viewHolder).imgvwAgentProfile.setImageUrl(objAgency.getImage(), mImageLoader);
                    }else
                    {
                        ((ListItemViewHolder) viewHolder).imgvwAgentProfile.setImageUrl("", mImageLoader);
                    }

                }else
                {
                    ((ListItemViewHolder) viewHolder).imgvwAgentProfile.setImageUrl("", mImageLoader);
                }

            }


            // Furniture is shown only for child types that name neither plot nor land and that
            // have a furniture value, prefixed by the furniture icon string, which this view draws
            // with the icon font. When the child type is empty, the furniture view's visibility is
            // not changed.
            if(Utils.isNotEmpty(objRconnect.getPropChildType()))
            {
                if(!objRconnect.getPropChildType().toUpperCase().contains("PLOT") && !objRconnect.getPropChildType().toUpperCase().contains("LAND")) {
                    if (Utils.isNotEmpty(objRconnect.getFurniture())) {
                        ((ListItemViewHolder) viewHolder).txtvwFurnitureType.setVisibility(View.VISIBLE);
                        ((ListItemViewHolder) viewHolder).txtvwFurnitureType.setText(mContext.getResources().getString(R.string.feed_list_furniture_icon) + " " + objRconnect.getFurniture());
                    } else {
                        ((ListItemViewHolder) viewHolder).txtvwFurnitureType.setVisibility(View.GONE);
                    }
                }else
                {
                    ((ListItemViewHolder) viewHolder).txtvwFurnitureType.setVisibility(View.GONE);
                }
            }

            ((ListItemViewHolder) viewHolder).txtvwPostedTime.setText("" + objRconnect.getFormattedRegistrationDate());

            if(Utils.isNotEmpty(objRconnect.getDescription()))
            {
                ((ListItemViewHolder) viewHolder).linlayDescriptionContainer.setVisibility(View.VISIBLE);
                // "&nbsp;" entities are stripped before HTML parsing. toString() then drops all
                // markup, so the description appears as trimmed plain text.
                String description = objRconnect.getDescription();
                description = description.trim().replaceAll("&nbsp;", "");
                ((ListItemViewHolder) viewHolder).txtvwDescription.setText(Html.fromHtml(description).toString().trim());
            }
            else {
                ((ListItemViewHolder) viewHolder).linlayDescriptionContainer.setVisibility(View.GONE);
            }

            //If any matches exist, show the matching count with its icon
            if(Utils.isNotEmpty(objRconnect.getMatchingCounts()))
            {
                // Integer.parseInt throws NumberFormatException for text that is not a plain whole
                // number, such as "3.0" or " 3", and that would end this bind. Only counts above
                // zero show the badge; zero or negative counts hide it.
                if(Integer.parseInt(objRconnect.getMatchingCounts())> 0)
                {
                    // The badge icon is the opposite of the post type: property posts show the
                    // add-enquiry icon and enquiry posts show the add-property icon. With no post
                    // type, strPostType is null and the container's visibility is left as it was.
                    if(Utils.isNotEmpty(strPostType))
                    {
                        if(strPostType.equalsIgnoreCase("property"))
                        {
                            ((ListItemViewHolder) viewHolder).imgvwMatchingCount.setImageResource(R.drawable.add_enquiry_32);
                        }else if(strPostType.equalsIgnoreCase("enquiry"))
                        {
                            ((ListItemViewHolder) viewHolder).imgvwMatchingCount.setImageResource(R.drawable.add_property_32);
                        }
                        ((ListItemViewHolder) viewHolder).txtvwMatchingCount.setText(""+objRconnect.getMatchingCounts());
                        ((ListItemViewHolder) viewHolder).frameMatchingCountContainer.setVisibility(View.VISIBLE);
                    }
                }else
                {
                    ((ListItemViewHolder) viewHolder).frameMatchingCountContainer.setVisibility(View.GONE);
                }
            }else
            {
                ((ListItemViewHolder) viewHolder).frameMatchingCountContainer.setVisibility(View.GONE);
            }

            // The loader shows on the last row only when at least one full default page has been
            // loaded and fewer items are held than the total in getCount(). For example, if
            // _DEFAULT_PAGE_SIZE were 10 and ten items were loaded with a count of "25", position
            // 9 gives 9 == 9, 9 >= 9 and 10 < 25. getCount() is parsed on every bind, so it must
            // hold a whole number.
            if( position == ( getItemCount( ) - 1 ) && position >= ASPropertyDataProvider._DEFAULT_PAGE_SIZE-1 && getItemCount() <  Integer.parseInt(objRconnect.getCount())) {
                ((ListItemViewHolder) viewHolder).linlayLoaderContainer.setVisibility(View.VISIBLE);
            }else
            {
                ((ListItemViewHolder) viewHolder).linlayLoaderContainer.setVisibility(View.GONE);
            }

            // The footer appears on the last row only and is hidden on every other, since a view
            // that was last-row before may be reused in the middle of the list.
            if(position == ( getItemCount( ) - 1 )){
                ((ListItemViewHolder) viewHolder).llFooter.setVisibility(View.VISIBLE);
            }else
            {
                ((ListItemViewHolder) viewHolder).llFooter.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The row count is the provider's total count, which also sets what counts as the last row for
     * the loader and footer checks in onBindViewHolder.
     */
    @Override
    public int getItemCount( ) {
        return mProvider.getTotalCount();
    }


    /**
     * Non-static inner class, so it can read the adapter's mFontIconMoonV3 instance field as well
     * as the static fonts, provider and listener.
     */
    public class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        Button btnConnect;
        TextView txtvwPricePerSqFt;
        LinearLayout  linlayPropertyDisplayContainer;
        LinearLayout  linlayAgentAndCompanyNameContainer;
        LinearLayout  linlayEnquiryDisplayContainer;

        LinearLayout linlayRentDepositContainer;
        LinearLayout linlayCarpetAreaValueContainer;
        LinearLayout linlaySaleableAreaValueContainer;
        LinearLayout linlayEnquiryAreaRangeContainer;
        LinearLayout linlayEnquiryBedRoomContainer;
        /**
         * Badge holding the matching-count icon and number; it is shown or hidden in
         * onBindViewHolder and registered for clicks in the constructor.
         */
        FrameLayout frameMatchingCountContainer;
        LinearLayout  linlayDescriptionContainer;
        LinearLayout  llFooter;

        TextView txtvwCallIcon;
        TextView txtvwSMSIcon;
        LinearLayout  linlayCall;
        LinearLayout  linlaySMS;

        TextView txtvwPropertyTitle;
        TextView txtvwLocality;
        TextView txtvwEnquiryArea;
        TextView txtvwEnquiryCity;
        TextView txtvwPostedTime;
        TextView txtvwPropertySubType;
        CircularImageView imgvwAgentProfile;
        ImageView imgvwMatchingCount;
        TextView txtvwMatchingCount;

        /**
         * The rent label and value also show "Cost" and its figure for outright sales.
         */
        TextView txtvwRentText;
        TextView txtvwRentValue;

        TextView txtvwDepositText;
        TextView txtvwDepositValue;
        TextView txtvwBudgetValue;
        /**
         * Rupee icons beside the rent or cost value and beside the deposit, drawn with the icon
         * font set in the constructor.
         */
        TextView mRupeescostView;
        TextView mRuppesDepositTxt;
        TextView txtvwEnquiryAreaValue;
        TextView txtvwEnquiryAreaUnit;
        TextView txtvwEnquiryAreaRangeText;
        TextView txtvwEnquiryBedRoomValue;
        TextView txtvwEnquiryBedRoomText;

        /**
         * The saleable, carpet and price-per-sqft views below also show plot area, plot length and
         * plot breadth for plot or land listings.
         */
        TextView txtvwSaleableArea;
        TextView txtvwSqFtLableSaleabelArea;
        TextView txtvwSaleableAreaText;
        TextView txtvwCarpetArea;
        TextView txtvwSqFtLableCarpetArea;
        TextView txtvwCarpetAreaText;
        TextView txtvwPricePerSqftValue;
        TextView txtvwPricePerSqftText;
        TextView txtvwLabelPricePerSqft;
        TextView txtvwNoOfBathrooms;
        TextView txtvwFurnitureType;
        TextView txtvwFacing;
        TextView txtvwDescription;
        TextView txtvwBrokerName;
        TextView txtvwBrokerCompany;
        /**
         * Loading indicator, shown only on the last row while more results remain.
         */
        LinearLayout linlayLoaderContainer;
        ImageView imgvwDelete;

        /**
         * Looks up each child view by id and sets fonts: rent and deposit values use the Ubuntu
         * regular font, icon views use the icon fonts. findViewById returns null for an id missing
         * from the layout, and the font or listener calls below would then throw
         * NullPointerException.
         */
        public ListItemViewHolder(View itemView) {
            super(itemView);

            linlayPropertyDisplayContainer =(LinearLayout) itemView.findViewById(R.id.linlayPropertyDislpayContainer);
            linlayAgentAndCompanyNameContainer =(LinearLayout) itemView.findViewById(R.id.linlayAgentAndCompanyNameContainer);
            linlayEnquiryDisplayContainer =(LinearLayout) itemView.findViewById(R.id.linlayEnquiryDislpayContainer);
            linlayRentDepositContainer =(LinearLayout) itemView.findViewById(R.id.linlayRentDepositContainer);
            linlayCarpetAreaValueContainer =(LinearLayout) itemView.findViewById(R.id.linlayCarpetAreaValueContainer);
            linlaySaleableAreaValueContainer =(LinearLayout) itemView.findViewById(R.id.linlaySaleableAreaValueContainer);
            linlayEnquiryAreaRangeContainer =(LinearLayout) itemView.findViewById(R.id.linlayEnquiryAreaRangeContainer);
            linlayEnquiryBedRoomContainer =(LinearLayout) itemView.findViewById(R.id.linlayEnquiryBedRoomContainer);
            frameMatchingCountContainer =(FrameLayout) itemView.findViewById(R.id.frameMatchingCountContainer);
            linlayDescriptionContainer =(LinearLayout) itemView.findViewById(R.id.linlayDescriptionContainer);
            llFooter =(LinearLayout) itemView.findViewById(R.id.llFooter);

            txtvwCallIcon = (TextView)itemView.findViewById(R.id.tv_call_icon);
            txtvwSMSIcon = (TextView)itemView.findViewById(R.id.tv_sms_icon);
            linlayCall = (LinearLayout)itemView.findViewById(R.id.linlayCall);
            linlaySMS = (LinearLayout)itemView.findViewById(R.id.linlaySMS);


            txtvwPropertyTitle = (TextView)itemView.findViewById(R.id.txtvwPropertyTitle);
            txtvwLocality = (TextView)itemView.findViewById(R.id.txtvwPropertyLocality);
            txtvwEnquiryArea = (TextView)itemView.findViewById(R.id.txtvwEnquiryArea);
            txtvwEnquiryCity = (TextView)itemView.findViewById(R.id.txtvwEnquiryCity);
            txtvwPostedTime = (TextView)itemView.findViewById(R.id.txtvwFeedTime);
            txtvwPropertySubType = (TextView)itemView.findViewById(R.id.txtvwPropertySubType);
            imgvwAgentProfile = (CircularImageView) itemView.findViewById(R.id.circularimgvwProfile);
            imgvwAgentProfile.setDefaultImageResId(R.drawable.user_profile);
            imgvwMatchingCount = (ImageView)itemView.findViewById(R.id.imgvwMatchingCount);
            txtvwMatchingCount = (TextView)itemView.findViewById(R.id.txtvwMatchingCount);

            txtvwRentText = (TextView)itemView.findViewById(R.id.txtvwRentText);
            txtvwRentValue = (TextView)itemView.findViewById(R.id.txtvwRentValue);
            txtvwRentValue.setTypeface(mFUbantu_R);

            txtvwDepositText = (TextView)itemView.findViewById(R.id.txtvwDepositText);
            txtvwDepositValue = (TextView)itemView.findViewById(R.id.txtvwDepositValue);
            txtvwDepositValue.setTypeface(mFUbantu_R);

            txtvwBudgetValue = (TextView)itemView.findViewById(R.id.txtvwBudgetValue);
            mRupeescostView = (TextView)itemView.findViewById(R.id.mRupeescostView);
            mRupeescostView.setTypeface(mFontIconMoon);
            mRuppesDepositTxt = (TextView)itemView.findViewById(R.id.mRuppesDepositTxt);
            mRuppesDepositTxt.setTypeface(mFontIconMoon);
            txtvwEnquiryAreaValue = (TextView)itemView.findViewById(R.id.txtvwEnquiryAreaRangeValue);
            txtvwEnquiryAreaUnit = (TextView)itemView.findViewById(R.id.txtvwEnquiryAreaRangeUnit);
            txtvwEnquiryAreaRangeText = (TextView)itemView.findViewById(R.id.txtvwEnquiryAreaRangeText);
            txtvwEnquiryBedRoomValue = (TextView)itemView.findViewById(R.id.txtvwEnquiryBedRoomValue);
            txtvwEnquiryBedRoomText = (TextView)itemView.findViewById(R.id.txtvwEnquiryBedRoomText);

            txtvwSaleableArea = (TextView)itemView.findViewById(R.id.txtvwSaleableAreaValue);
            txtvwSqFtLableSaleabelArea = (TextView)itemView.findViewById(R.id.txtvwSqFtLabelSaleableArea);
            txtvwSaleableAreaText = (TextView)itemView.findViewById(R.id.txtvwSaleableAreaText);
            txtvwCarpetArea = (TextView)itemView.findViewById(R.id.txtvwCarpetAreaValue);
            txtvwSqFtLableCarpetArea = (TextView)itemView.findViewById(R.id.txtvwSqFtLabelCarpetArea);
            txtvwCarpetAreaText = (TextView)itemView.findViewById(R.id.txtvwCarpetAreaText);
            txtvwPricePerSqftValue = (TextView)itemView.findViewById(R.id.txtvwPricePerSqftValue);
            // The price-per-sqft value uses the icon font so the rupee icon string prepended in
            // onBindViewHolder can render from it; plot breadth numbers share this font.
            txtvwPricePerSqftValue.setTypeface(mFontIconMoon);
            txtvwPricePerSqftText = (TextView)itemView.findViewById(R.id.txtvwPricePerSqftText);
            txtvwLabelPricePerSqft = (TextView)itemView.findViewById(R.id.txtvwLabelPricePerSqft);
            txtvwLabelPricePerSqft.setTypeface(mFontIconMoon);



            txtvwNoOfBathrooms = (TextView)itemView.findViewById(R.id.txtvwNoOfBathrooms);
            txtvwFurnitureType = (TextView)itemView.findViewById(R.id.txtvwFurnitureType);
            txtvwFacing = (TextView)itemView.findViewById(R.id.txtvwFacing);
            txtvwDescription = (TextView)itemView.findViewById(R.id.txtvwDescriptionValue);
            txtvwBrokerName = (TextView)itemView.findViewById(R.id.txtvwBrokerName);
            txtvwBrokerCompany = (TextView)itemView.findViewById(R.id.txtvwBrokerCompany);
            linlayLoaderContainer =(LinearLayout) itemView.findViewById(R.id.linlayLoaderContainer);
            imgvwDelete = (ImageView) itemView.findViewById(R.id.imgvwDelete);


            //Set Typefaces
            txtvwNoOfBathrooms.setTypeface(mFontIconMoon);
            txtvwFurnitureType.setTypeface(mFontIconMoon);
            txtvwFacing.setTypeface(mFontIconMoon);
            txtvwCallIcon.setTypeface(mFontIconMoonV3);
            txtvwSMSIcon.setTypeface(mFontIconMoonV3);


            // Clicks from all these views arrive in onClick below, which compares the view
            // reference to decide what to do.
            linlayCall.setOnClickListener(this);
            linlaySMS.setOnClickListener(this);
            imgvwDelete.setOnClickListener(this);
            frameMatchingCountContainer.setOnClickListener(this);
            linlayAgentAndCompanyNameContainer.setOnClickListener(this);
        }

        /**
         * Uses getPosition() at tap time, so the reported position and item reflect where the row
         * is now rather than where it was bound; the item comes from the static provider.
         */
        @Override
        public void onClick(View view) {

            if(view == linlayCall){
                mRecycleListListener.viewCallSmSClicked(getPosition(),"CALL",view, mProvider.getItemAt(getPosition()));
            }
            else if(view == linlaySMS)
            {
                // The SMS area reports the tag "EMAIL" and the call area reports "CALL"; a
                // listener telling the two apart must compare against these exact strings.
                mRecycleListListener.viewCallSmSClicked(getPosition(),"EMAIL",view,mProvider.getItemAt(getPosition()));
            }
        }
    }

    /**
     * Returns the provider's item at pos, the same lookup used while binding and on clicks.
     */
    public Rconnect  getItem(int pos)
    {
        return mProvider.getItemAt(pos);
    }
}
