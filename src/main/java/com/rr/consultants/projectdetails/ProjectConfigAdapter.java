/*
 * Fills a list with one row per property configuration: title, subtype, price or rent, bathrooms,
 * and carpet or plot area. Each row also has a button that opens the matching-enquiry screen for
 * that property. A row's child views are looked up once into a ViewHolder kept as the row's tag,
 * and every getView call binds them again. Missing values go through unavilableData, and bathrooms
 * for plots or land through notApplicableData. The constructor casts the context to Activity, so
 * any other context fails there.
 */
package com.rr.consultants.projectdetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.enquiry.EnquiryListActivity_CTA;
import com.rr.consultants.model.Property;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ProjectConfigAdapter extends BaseAdapter {

    private Context context;
    private Activity mActivity;
    private List<Property> listResult;
    /**
     * Set again on every getView call to the holder of the row being bound, so it carries nothing
     * from one row to the next.
     */
    private ViewHolder viewHolder=null;
    private Typeface mUbantuR,mFontawsomeV2,mFontIconMoonV3;

    public ProjectConfigAdapter(Context context, List<Property> listResulta , Typeface mFUbantu_R , Typeface mFontawsomeV2, Typeface mFontIconMoonV3) {
        this.context = context;
        this.mActivity = (Activity) context;
        this.listResult = listResulta;
        this.mUbantuR = mFUbantu_R;
        this.mFontawsomeV2 = mFontawsomeV2;
        this.mFontIconMoonV3 = mFontIconMoonV3;
    }

    @Override
    public int getCount() {
        return listResult.size();
    }

    @Override
    public Object getItem(int position) {
        return listResult.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listener below can capture this row's property.
        final Property obj = listResult.get(position);

        if (convertView == null) {
            // Only a new row looks up its child views and sets their fonts; a recycled row takes
            // the holder from its tag.
            viewHolder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so layout attributes on the item's root element are not
            // applied.
            convertView = mInflater.inflate(R.layout.project_config_list_item, null);
            viewHolder.mSubTypeLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_sub_type);
            viewHolder.mSubTypeTextView = (TextView) convertView.findViewById(R.id.tv_subtype_name);
            viewHolder.mSubTypeTextView.setTypeface(mUbantuR);

            viewHolder.mPriceLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_price);
            viewHolder.mPricTextView = (TextView) convertView.findViewById(R.id.tv_price_value);
            viewHolder.mPricTextView.setTypeface(mUbantuR);


            viewHolder.mBathroomLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_bathrooms);
            viewHolder.mBathroomsTextView = (TextView) convertView.findViewById(R.id.tv_bathroom_value);
            viewHolder.mBathroomsTextView.setTypeface(mUbantuR);

            viewHolder.mCarpetAreaLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_carpetarea);
            viewHolder.mCarpetTextView = (TextView) convertView.findViewById(R.id.tv_carpetarea_value);
            viewHolder.mCarpetTextView.setTypeface(mUbantuR);

            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.mTitle.setTypeface(mUbantuR);

            viewHolder.mRupee = (TextView) convertView.findViewById(R.id.tv_rupee);
            viewHolder.mRupee.setTypeface(mFontawsomeV2);

            viewHolder.mSubTypeTitleTextView = (TextView) convertView.findViewById(R.id.tv_subtype);
            viewHolder.mSubTypeTitleTextView.setTypeface(mUbantuR);

            viewHolder.mPriceTitleTextView = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.mPriceTitleTextView.setTypeface(mUbantuR);

            viewHolder.mBathroomsTitleTextView = (TextView) convertView.findViewById(R.id.tv_bathrooms);
            viewHolder.mBathroomsTitleTextView.setTypeface(mUbantuR);

            viewHolder.mCarpetTitleTextView = (TextView) convertView.findViewById(R.id.tv_carpetarea);
            viewHolder.mCarpetTitleTextView.setTypeface(mUbantuR);

            viewHolder.txtvwCTA_findMatchingEnquiry = (TextView) convertView.findViewById(R.id.tv_find_matching_enquiry);
            viewHolder.txtvwCTA_findMatchingEnquiry.setTypeface(mFontIconMoonV3);

            // Storing the holder on the row lets the else branch recover it when the list recycles
            // this view.
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder=(ViewHolder)convertView.getTag();
        }

        // Bound on every call so recycled rows act on their current property
        viewHolder.txtvwCTA_findMatchingEnquiry.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callToAction(obj);
                    }
                }
        );

        if (Utils.isNotEmpty(obj.getFormattedConfigTitle())) {
            viewHolder.mTitle.setText(obj.getFormattedConfigTitle());
        } else {
            unavilableData(viewHolder.mTitle);
        }

        if (Utils.isNotEmpty(obj.getPropChildType())) {
            viewHolder.mSubTypeTextView.setText(obj.getPropChildType());
        } else {
            unavilableData(viewHolder.mSubTypeTextView);
        }

        // With no transaction type, the price row shows the price title and the unavailable text.
        if (obj.getPropertyTxnType() != null) {
            // Lease is matched without regard to case. Any other non-null type is shown as a sale
            // price under the string-resource title.
            if (obj.getPropertyTxnType().equalsIgnoreCase("Lease")) {
                viewHolder.mPriceTitleTextView.setText("Rent");
                // With more sizes, the row shows a range. For example, a rent of 25,000 with an
                // upside of 40,000 shows "25,000 - 40,000". An upside alone shows an empty string.
                if(obj.getMoreSizesAvailable().equalsIgnoreCase("Yes"))
                {
                    String rent="";
                    if (Utils.isNotEmpty(obj.getFormattedrent())) {
                        rent=obj.getFormattedrent();
                    }

                    String rentMore="";
                    if (Utils.isNotEmpty(obj.getFormattedRentUpside())) {
                        rentMore=obj.getFormattedRentUpside() ;
                    }


                    // These are reference comparisons. They stay false only while the variable
                    // still holds the "" literal it started with, so they test whether the
                    // getter's value was taken.
                    if(rent!="" && rentMore!="")
                    {
                        rent=rent+" - " +rentMore;
                        viewHolder.mPricTextView.setText("" + rent);
                    }
                    else
                    {
                        // Shows the base rent alone, or an empty text when there is no rent,
                        // rather than the unavailable text.
                        viewHolder.mPricTextView.setText("" + rent);
                    }

                }
                else {
                    // A single size shows the formatted rent, or the grey unavailable text when it
                    // is empty.
                    if (Utils.isNotEmpty(obj.getFormattedrent())) {
                        viewHolder.mPricTextView.setText("" + obj.getFormattedrent());
                    } else {
                        unavilableData(viewHolder.mPricTextView);
                    }
                }

            } else {
                // The sale branch mirrors the lease branch but reads the price and cost-upside
                // getters.
                viewHolder.mPriceTitleTextView.setText(context.getString(R.string.project_config_price));
                if(obj.getMoreSizesAvailable().equalsIgnoreCase("Yes"))
                {
                    String price="";
                    if (Utils.isNotEmpty(obj.getFormattedPrice())) {
                        price=obj.getFormattedPrice();
                    }

                    String priceMore="";
                    if (Utils.isNotEmpty(obj.getFormattedCostUpside())) {
                        priceMore=obj.getFormattedCostUpside() ;
                    }

                    // Same reference test as for rent: true only when both getters supplied
                    // non-empty values.
                    if(price!="" && priceMore!="")
                    {
                        price=price+" - " +priceMore;
                        viewHolder.mPricTextView.setText("" + price);
                    }
                    else
                    {
                        viewHolder.mPricTextView.setText("" + price);
                    }

                }
                else {
                    if (Utils.isNotEmpty(obj.getFormattedPrice())) {
                        viewHolder.mPricTextView.setText("" + obj.getFormattedPrice());
                    } else {
                        unavilableData(viewHolder.mPricTextView);
                    }
                }
            }
        } else {
            viewHolder.mPriceTitleTextView.setText(context.getString(R.string.project_config_price));
            unavilableData(viewHolder.mPricTextView);
        }

        // A subtype that contains PLOT or LAND in any case, such as "Residential Plot", is treated
        // as land. Bathrooms then read not applicable and the area label switches to the plot
        // string.
        if (Utils.isNotEmpty(obj.getPropChildType()) && (obj.getPropChildType().toUpperCase().contains("PLOT") || obj.getPropChildType().toUpperCase().contains("LAND"))) {
            notApplicableData(viewHolder.mBathroomsTextView);
            viewHolder.mCarpetTitleTextView.setText("" + context.getString(R.string.pp_label_PlotUSDEg));
            if(obj.getMoreSizesAvailable().equalsIgnoreCase("Yes"))
            {
                // A missing area becomes 0.0, and zero counts as absent. Plot 1200 with more 2400
                // shows "1200.0 - 2400.0". Plot 1200 with more 0 shows "1200.0". Both missing
                // shows "0.0".
                Double plotArea = (obj.getPlotArea() != null ? obj.getPlotArea().doubleValue() : 0.0);
                Double plotAreaMore = (obj.getMorePlotArea() != null ? obj.getMorePlotArea().doubleValue() : 0.0);


                // The boxed Doubles are unboxed here, so this is a numeric comparison against
                // zero.
                if(plotArea != 0 && plotAreaMore != 0)
                {
                    viewHolder.mCarpetTextView.setText(plotArea + " - " + plotAreaMore);
                }
                else
                {
                    viewHolder.mCarpetTextView.setText( "" +plotArea);
                }
            }
            else {
                // A single size prints the value's own string form, without the forced ".0" of the
                // Double path above.
                if (obj.getPlotArea() != null) {
                    viewHolder.mCarpetTextView.setText("" + obj.getPlotArea());
                } else {
                    unavilableData(viewHolder.mCarpetTextView);
                }
            }
        }else{
            viewHolder.mCarpetTitleTextView.setText("" + context.getString(R.string.project_config_carpetarea));
            if(obj.getMoreSizesAvailable().equalsIgnoreCase("Yes"))
            {
                // Carpet area follows the same rules as plot area: a missing value becomes 0.0,
                // and a range needs both values non-zero.
                Double  carpetArea  = obj.getNativeCarpetArea() != null ? obj.getNativeCarpetArea().doubleValue() : 0.0;
                Double  carpetAreaMore = obj.getMoreCarpetArea() != null ? obj.getMoreCarpetArea().doubleValue() : 0.0;

                if(carpetArea != 0 && carpetAreaMore != 0)
                {
                    viewHolder.mCarpetTextView.setText(carpetArea + " - " + carpetAreaMore);
                }
                else
                {
                    viewHolder.mCarpetTextView.setText( "" +carpetArea);
                }

            }
            else {
                if (obj.getNativeCarpetArea() != null) {
                    viewHolder.mCarpetTextView.setText("" + obj.getNativeCarpetArea());
                } else {
                    unavilableData(viewHolder.mCarpetTextView);
                }
            }
            // Bathrooms are filled only for non-land rows; the land branch sets them to not
            // applicable instead.
            if (obj.getNoOfBathroom() != null) {
                viewHolder.mBathroomsTextView.setText("" + obj.getNoOfBathroom());
            } else {
                unavilableData(viewHolder.mBathroomsTextView);
            }
        }

        return convertView;
    }

    private void callToAction(Property property) {
        // The single property is wrapped in a one-item list because the extra is sent as a
        // parcelable array list under "property".
        PropertyDataItem propertyDataItem = new PropertyDataItem(property);
        ArrayList<PropertyDataItem> arrPropertyDataItem = new ArrayList<PropertyDataItem>();
        arrPropertyDataItem.add(propertyDataItem);

        Intent intent = new Intent(context, EnquiryListActivity_CTA.class);

        intent.putParcelableArrayListExtra("property",arrPropertyDataItem);

        // Started from the adapter's context, which the constructor requires to be an Activity, so
        // no new-task flag is needed.
        context.startActivity(intent);
    }

    /**
     * Grey text at 15 sp marks a missing value. A recycled row that later gets real data keeps
     * this colour and size, because the bind code never resets them.
     */
    private void unavilableData(TextView mTv) {
        mTv.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
        mTv.setText(context.getResources().getString(
                R.string.data_unavilable));
        mTv.setTextSize(15);
    }

    private void notApplicableData(TextView mTv) {
        mTv.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
        mTv.setText(context.getResources().getString(
                R.string.data_notapplicable));
        mTv.setTextSize(15);
    }

    /**
     * Holds the child views of one row, stored as the row's tag so recycled rows skip the
     * findViewById calls.
     */
    public static class ViewHolder {
        LinearLayout mSubTypeLinearLayout;
        TextView mSubTypeTextView;
        LinearLayout mPriceLinearLayout;
        TextView mPricTextView;
        LinearLayout mBathroomLinearLayout;
        TextView mBathroomsTextView;
        LinearLayout mCarpetAreaLinearLayout;
        TextView mCarpetTextView;
        TextView mTitle;
        TextView mRupee;
        TextView mSubTypeTitleTextView;
        TextView mPriceTitleTextView;
        TextView mBathroomsTitleTextView;
        TextView mCarpetTitleTextView;
        TextView txtvwCTA_findMatchingEnquiry;
    }
}
