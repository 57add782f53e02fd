/*
 * Shows a project's unit configurations as rows in a list, one row per RProjectUnitConfigQR held
 * in the list passed to the constructor. getView reuses recycled row views through a ViewHolder
 * kept in each view's tag, applies fonts once when a row is first inflated, and then fills the
 * price, title, area and bathroom fields from the item on every call. Plot or land sub-types take
 * a separate branch that marks bathrooms as not applicable and shows plot area. Missing values are
 * shown as a grey placeholder string through two small helpers.
 */
package com.rr.consultants.rproject;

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
import com.rr.consultants.model.RProject_QR;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The context passed in must be an Activity, because the constructor casts it at once and a
 * non-Activity context would throw ClassCastException.
 */
public class RProjectConfigAdapter extends BaseAdapter {

    private Typeface mUbantuR;
    private Typeface mFontawsomeV2;
    private Typeface mFontIconMoonV3;

    private Context context;
    private Activity mActivity;

    private List<RProject_QR.RProjectUnitConfigQR> listResult;
    /**
     * Shared across calls and reassigned on every getView, so it only ever points at the holder of
     * the row being bound right now.
     */
    private ViewHolder viewHolder = null;

    public RProjectConfigAdapter(Context mContext, List<RProject_QR.RProjectUnitConfigQR> mListResult, Typeface mFontUbantuR, Typeface mFontAwsomeV2, Typeface mFontIconMoonV3) {
        this.context = mContext;
        this.mActivity = ((Activity) context);
        this.listResult = mListResult;
        this.mUbantuR = mFontUbantuR;
        this.mFontawsomeV2 = mFontAwsomeV2;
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
        // Uses the position itself as the id, so ids are not stable when the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Read before the recycle check so both the fresh and the reused path bind from the same
        // item.
        final RProject_QR.RProjectUnitConfigQR obj = listResult.get(position);

        // A null convertView means no recycled row exists, so the layout is inflated and every
        // child lookup and typeface is done once and cached in the holder; reused rows skip all of
        // this through the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rproject_config_list_item, null);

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

            // Rupee
            viewHolder.mRupee = (TextView) convertView.findViewById(R.id.tv_rupee);
            // The rupee label uses the icon font instead of the text font so the currency sign
            // renders as a glyph.
            viewHolder.mRupee.setTypeface(mFontawsomeV2);

            viewHolder.mSubTypeTitleTextView = (TextView) convertView.findViewById(R.id.tv_subtype);
            viewHolder.mSubTypeTitleTextView.setTypeface(mUbantuR);

            viewHolder.mPriceTitleTextView = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.mPriceTitleTextView.setTypeface(mUbantuR);

            viewHolder.mBathroomsTitleTextView = (TextView) convertView.findViewById(R.id.tv_bathrooms);
            viewHolder.mBathroomsTitleTextView.setTypeface(mUbantuR);

            viewHolder.mCarpetTitleTextView = (TextView) convertView.findViewById(R.id.tv_carpetarea);
            viewHolder.mCarpetTitleTextView.setTypeface(mUbantuR);

            // Storing the holder in the tag is what lets the else branch recover it without
            // repeating the findViewById lookups.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Price

        if (Utils.isNotEmpty(obj.getPrice())) {
            // The leading empty string turns the formatted result into a String before setText.
            viewHolder.mPricTextView.setText("" + Utils.getShortMoneyFormat(obj.getPrice()));
        } else {
            unavilableData(viewHolder.mPricTextView);
        }


        // The sub-type is upper-cased before matching, so "Residential Plot" or "agri land" both
        // take the plot branch; getSubType must not be null here, since toUpperCase is called on
        // it directly.
        if (obj.getSubType().toUpperCase().contains("PLOT") || obj.getSubType().toUpperCase().contains("LAND")) {

            // Bathrroms in case of plot and land
            notApplicableData(viewHolder.mBathroomsTextView);

            // Area
            viewHolder.mCarpetTitleTextView.setText("" + context.getString(R.string.pp_label_PlotUSDEg));

            // Title
            if (obj.getPlotArea() == null || obj.getPlotArea().toString().isEmpty() || obj.getPlotArea().equals("0.0")) {
                unavilableData(viewHolder.mCarpetTextView);
                viewHolder.mTitle.setText("Title");

            } else {
                // With plot area 1200 and unit sqft, both the area field and the row title read
                // "1200 sqft".
                viewHolder.mCarpetTextView.setText(obj.getPlotArea() + " " + obj.getAreaUnit());
                viewHolder.mTitle.setText(obj.getPlotArea() + " " + obj.getAreaUnit());
            }


        } else {

            // Area
            viewHolder.mCarpetTitleTextView.setText("" + context.getString(R.string.project_config_carpetarea));
            // Title
            if (obj.getSuperArea() == null || obj.getSuperArea().toString().isEmpty() || obj.getSuperArea().equals("0.0")) {
                unavilableData(viewHolder.mCarpetTextView);
                viewHolder.mTitle.setText("Title");
            } else {

                // With 3 bedrooms, super area 1500 and unit sqft, the title reads "3 BHK - 1500
                // sqft", while the carpet-area field is still given the unavailable placeholder.
                viewHolder.mTitle.setText(obj.getBedrooms() + " BHK" + " - " + obj.getSuperArea() + " " + obj.getAreaUnit());
                unavilableData(viewHolder.mCarpetTextView);
            }
        }


        // Bathrooms

        if (obj.getBathRooms() != null) {
            // This runs after the plot branch, so for a plot whose bathroom count is non-null this
            // value replaces the not-applicable text set earlier.
            viewHolder.mBathroomsTextView.setText("" + obj.getBathRooms());
        } else {
            unavilableData(viewHolder.mBathroomsTextView);
        }

        return convertView;
    }

    /**
     * Wraps one Property in a PropertyDataItem, puts it as the only element of a list under the
     * "property" extra, and starts the enquiry activity from the adapter's context.
     */
    private void callToAction(Property ch_property) {
        PropertyDataItem mPropertyDataItem = new PropertyDataItem(ch_property);
        ArrayList<PropertyDataItem> arrPropertyDataItem = new ArrayList<PropertyDataItem>();
        arrPropertyDataItem.add(mPropertyDataItem);

        Intent cta_intent = new Intent(context, EnquiryListActivity_CTA.class);
        cta_intent.putParcelableArrayListExtra("property", arrPropertyDataItem);
        context.startActivity(cta_intent);
    }

    // TextView Not Available with Color Gray
    private void unavilableData(TextView mTv) {
        mTv.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
        mTv.setText(context.getResources().getString(R.string.data_unavilable));
        // setTextSize with a plain number uses scaled pixels, so the placeholder is 15sp whatever
        // size the layout gave the view.
        mTv.setTextSize(15);
    }

    // TextView not Applicable with Color Gray
    private void notApplicableData(TextView mTv) {
        mTv.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
        mTv.setText(context.getResources().getString(R.string.data_notapplicable));
        // Same grey and 15sp styling as the unavailable placeholder, only with the not-applicable
        // string.
        mTv.setTextSize(15);
    }

    /**
     * Caches the child views of one inflated row so rebinding a recycled row needs no view
     * lookups.
     */
    public static class ViewHolder {
        LinearLayout mBathroomLinearLayout;
        LinearLayout mCarpetAreaLinearLayout;
        LinearLayout mSubTypeLinearLayout;
        LinearLayout mPriceLinearLayout;
        TextView mTitle;
        TextView mRupee;
        TextView mSubTypeTextView;
        TextView mPricTextView;
        TextView mBathroomsTextView;
        TextView mCarpetTextView;
        TextView mSubTypeTitleTextView;
        TextView mPriceTitleTextView;
        TextView mBathroomsTitleTextView;
        TextView mCarpetTitleTextView;
        TextView txtvwCTA_findMatchingEnquiry;
    }
}
