package com.rr.consultants.enquiry;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Step one of the enquiry form. It keeps the on-screen selection state and writes transaction
 * type, price bounds, bedrooms and furniture into mEnquirydata.
 */
public class CreateEnguiryStepOneFragment extends BaseFragment implements View.OnClickListener,
        EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry {


        private LinearLayout mSemiFurnishLinearLayout,mFurnishLinearLayout,mUnFurnishLinearLayout;
        private LinearLayout linlay_PG_For, linlay_PG_Occupancy_Type, linlay_PG_SharingCount;
        private TextView mPropert_type_one;
        private TextView mPropert_type_two,mPriceMinTextView,mPriceMaxTextView;
        private TextView mPropert_type_three;
        private TextView mPropert_type_four;
        private LinearLayout mLeaseLinearLayout;
        private LinearLayout mSaleLinearLayout;
        private TextView mPropert_type_five;
        private TextView mPropert_type_six;
        private TextView mPropert_type_seven;
        private TextView mPropert_type_eight,xtxtvwll_sale,xtxtvwll_lease,xtxtvwprice_text;
        private TextView mPropert_type_nine;
        private TextView mPropert_type_ten;
        private TextView mPropert_type_elaven;
        private TextView mPropert_type_twelve;
        private TextView mPropert_type_thirteen;
        private TextView mPropert_type_fourteen;
        private TextView mPropert_type_fifteen;
        private TextView mPropert_type_sixteen;
        private TextView mPropert_type_seventeen;
        private TextView mPropert_type_eightteen;
        private TextView mPropert_type_nineteen;
        private TextView mPropert_type_twenty;
        private TextView mPropert_type_twenty_one;
        private TextView mPropert_type_twenty_two;
        private TextView mPropert_type_twenty_three;
        private TextView mPropert_type_twenty_four;

        private TextView mPropert_type_twenty_five;
        private TextView mPropert_type_twenty_six;
        private Spinner mPriceMaxSpinner;
        private Spinner mPriceMinSpinner;
        /**
         * There is one flag per property-type label, in the same order as the mPropert_type_*
         * fields. changeTextColor position 0 drives mChk_pl_one and position 25 drives
         * mChk_pl_twenty_six.
         */
        private boolean mChk_pl_one = false; // FOR PROPERT LIST CHECK UNCHECK
        private boolean mChk_pl_two = false;
        private boolean mChk_pl_three = false;
        private boolean mChk_pl_four = false;
        private boolean mChk_pl_five = false;
        private boolean mChk_pl_six = false;
        private boolean mChk_pl_seven = false;
        private boolean mChk_pl_eight = false;
        private boolean mChk_pl_nine = false;
        private boolean mChk_pl_ten = false;
        private boolean mChk_pl_elaven = false;
        private boolean mChk_pl_twelve = false;
        private boolean mChk_pl_thirteen = false;
        private boolean mChk_pl_fourteen = false;
        private boolean mChk_pl_fifteen = false;
        private boolean mChk_pl_sixteen = false;
        private boolean mChk_pl_seventeen = false;
        private boolean mChk_pl_eightteen = false;
        private boolean mChk_pl_nineteen = false;
        private boolean mChk_pl_twenty = false;
        private boolean mChk_pl_twenty_one = false;
        private boolean mChk_pl_twenty_two = false;
        private boolean mChk_pl_twenty_three = false;
        private boolean mChk_pl_twenty_four = false;
        private boolean mChk_pl_twenty_five = false;
        private boolean mChk_pl_twenty_six = false;
        private List<String> bedroomList=new ArrayList<>();
        private List<String> statusList=new ArrayList<>();
        /**
         * bedRoomList selects by index into this array, so reordering it changes which value a tap
         * picks. The stored string is sorted separately, so "0" being last here does not put it
         * last there.
         */
        private String[] bedroom_type = {"1", "1.5", "2", "2.5", "3", "3.5", "4", "4.5", "5", "5.5", "6", "6.5", "7","0"};
        /**
         * statusListAddremove selects by index into this array, so entries must keep their
         * positions.
         */
        private String[] status_array = {"Active", "InActive", "Won", "Dead", "Not Specified"};
        private String mBedSeleted = "";
        /**
         * These positions are passed to getQueryRange together with the displayed price text when
         * the bounds are written.
         */
        private int mPriceMinPosition = 0;
        private int mPriceMaxPosition = 0;

        private Enquiry mEnquirydata;

    /**
     * Toggles the highlight of one property-type label. The passed status is taken as the current
     * state: unchecked becomes white text and true, checked becomes black and false. Callers must
     * pass the current flag for the same position, or a tap sets the state the label already had
     * instead of toggling it. Positions outside 0..25 reach default and change nothing.
     */
    private void changeTextColor(boolean mChk_pl_status,int position){
        switch (position){
            case 0:
                if(!mChk_pl_status) {

                    mPropert_type_one.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_one=true;
                }
                else {

                    mPropert_type_one.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_one=false;
                }
                break;
            case 1:
                if(!mChk_pl_status) {

                    mPropert_type_two.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_two=true;
                }
                else {

                    mPropert_type_two.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_two=false;
                }
                break;
            case 2:
                if(!mChk_pl_status) {

                    mPropert_type_three.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_three=true;
                }
                else {

                    mPropert_type_three.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_three=false;
                }
                break;
            case 3:
                if(!mChk_pl_status) {

                    mPropert_type_four.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_four=true;
                }
                else {

                    mPropert_type_four.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_four=false;
                }
                break;
            case 4:
                if(!mChk_pl_status) {

                    mPropert_type_five.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_five=true;
                }
                else {

                    mPropert_type_five.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_five=false;
                }
                break;
            case 5:
                if(!mChk_pl_status) {

                    mPropert_type_six.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_six=true;
                }
                else {

                    mPropert_type_six.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_six=false;
                }
                break;
            case 6:
                if(!mChk_pl_status) {

                    mPropert_type_seven.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_seven=true;
                }
                else {

                    mPropert_type_seven.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_seven=false;
                }
                break;
            case 7:
                if(!mChk_pl_status) {

                    mPropert_type_eight.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_eight=true;
                }
                else {

                    mPropert_type_eight.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_eight=false;
                }
                break;
            case 8:
                if(!mChk_pl_status) {

                    mPropert_type_nine.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_nine=true;
                }
                else {

                    mPropert_type_nine.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_nine=false;
                }
                break;
            case 9:
                if(!mChk_pl_status) {

                    mPropert_type_ten.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_ten=true;
                }
                else {

                    mPropert_type_ten.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_ten=false;
                }
                break;
            case 10:
                if(!mChk_pl_status) {

                    mPropert_type_elaven.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_elaven=true;
                }
                else {

                    mPropert_type_elaven.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_elaven=false;
                }
                break;
            case 11:
                if(!mChk_pl_status) {

                    mPropert_type_twelve.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_twelve=true;
                }
                else {

                    mPropert_type_twelve.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_twelve=false;
                }
                break;

            case 12:
                if(!mChk_pl_status) {

                    mPropert_type_thirteen.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_thirteen=true;
                }
                else {

                    mPropert_type_thirteen.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_thirteen=false;
                }
                break;
            case 13:
                if(!mChk_pl_status) {

                    mPropert_type_fourteen.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_fourteen=true;
                }
                else {

                    mPropert_type_fourteen.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_fourteen=false;
                }
                break;
            case 14:
                if(!mChk_pl_status) {

                    mPropert_type_fifteen.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_fifteen=true;
                }
                else {

                    mPropert_type_fifteen.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_fifteen=false;
                }
                break;
            case 15:
                if(!mChk_pl_status) {

                    mPropert_type_sixteen.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_sixteen=true;
                }
                else {

                    mPropert_type_sixteen.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_sixteen=false;
                }
                break;
            case 16:
                if(!mChk_pl_status) {

                    mPropert_type_seventeen.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_seventeen=true;
                }
                else {

                    mPropert_type_seventeen.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_seventeen=false;
                }
                break;
            case 17:
                if(!mChk_pl_status) {

                    mPropert_type_eightteen.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_eightteen=true;
                }
                else {

                    mPropert_type_eightteen.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_eightteen=false;
                }
                break;
            case 18:
                if(!mChk_pl_status) {

                    mPropert_type_nineteen.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_nineteen=true;
                }
                else {

                    mPropert_type_nineteen.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_nineteen=false;
                }
                break;
            case 19:
                if(!mChk_pl_status) {

                    mPropert_type_twenty.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_twenty=true;
                }
                else {

                    mPropert_type_twenty.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_twenty=false;
                }
                break;
            case 20:
                if(!mChk_pl_status) {

                    mPropert_type_twenty_one.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_twenty_one=true;
                }
                else {

                    mPropert_type_twenty_one.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_twenty_one=false;
                }
                break;
            case 21:
                if(!mChk_pl_status) {

                    mPropert_type_twenty_two.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_twenty_two=true;
                }
                else {

                    mPropert_type_twenty_two.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_twenty_two=false;
                }
                break;
            case 22:
                if(!mChk_pl_status) {

                    mPropert_type_twenty_three.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_twenty_three=true;
                }
                else {

                    mPropert_type_twenty_three.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_twenty_three=false;
                }
                break;
            case 23:
                if(!mChk_pl_status) {

                    mPropert_type_twenty_four.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_twenty_four=true;
                }
                else {

                    mPropert_type_twenty_four.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_twenty_four=false;
                }
                break;
            case 24:
                if(!mChk_pl_status) {

                    mPropert_type_twenty_five.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_twenty_five=true;
                }
                else {

                    mPropert_type_twenty_five.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_twenty_five=false;
                }
                break;
            case 25:
                if(!mChk_pl_status) {

                    mPropert_type_twenty_six.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_twenty_six=true;
                }
                else {

                    mPropert_type_twenty_six.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_twenty_six=false;
                }
                break;
            default:break;
        }


    }

    /**
     * position indexes status_array. true adds that status name and false removes it.
     */
    private void statusListAddremove(int position,boolean mChk_pl_status)
    {
        // Adding does not check for duplicates, and remove drops only the first matching entry. If
        // the same status is added twice, the list keeps a copy after one removal. A position
        // outside 0..4 throws ArrayIndexOutOfBoundsException.
        if (mChk_pl_status)
            statusList.add(status_array[position]);
        else
            statusList.remove(status_array[position]);

    }

    /**
     * Updates the bedroom selection from the tapped view and writes the whole rebuilt selection
     * back to the enquiry on every call. position indexes bedroom_type, so it must be 0..13.
     */
    private void bedRoomList(int position,View vwBed)
    {
        // The tapped view's tag decides the action: "1" adds and any other tag removes. A view
        // with no tag throws NullPointerException here. Adding does not check for an existing
        // entry, so the same value added twice appears twice in the list and in the stored string.
        if(vwBed.getTag().equals("1")){
            bedroomList.add(bedroom_type[position]);
        }else{
            bedroomList.remove(bedroom_type[position]);
        }
        // This sort compares strings, not numbers. It gives numeric order here only because every
        // value in bedroom_type has a single leading digit, so "0" comes before "1" and "1" before
        // "1.5". A two-digit value such as "10" would land between "1.5" and "2".
        Collections.sort(bedroomList);
        mBedSeleted="";
        for (int i=0;i<bedroomList.size();i++)
        {
            // Each value is wrapped in '#' and the values are joined with commas. For example,
            // selecting "2" and then "1.5" gives "#1.5#,#2#". An empty list leaves "" and that is
            // what is stored.
            mBedSeleted+="#"+bedroomList.get(i)+"#";
            if(!(i==bedroomList.size()-1))
                mBedSeleted+=",";
        }
        // Requires mEnquirydata to be set, because this method has no null check.
        mEnquirydata.setNoOfBedroom(mBedSeleted);

    }
    private void setSaleTransactionType()
    {
        // Without an enquiry, only the sale/lease highlight changes and every enquiry write below
        // is skipped.
        if(mEnquirydata!=null)
         mEnquirydata.setPropertyTxnType("Outright");
        mSaleLinearLayout.setBackgroundResource (R.drawable.layout_chk);
        mLeaseLinearLayout.setBackgroundResource (R.drawable.layout_unchk);
        xtxtvwll_sale.setTextColor(getResources().getColor(android.R.color.white));
        xtxtvwll_lease.setTextColor(getResources().getColor(android.R.color.black));
        if (mEnquirydata != null) {
            // The type was set to "Outright" just above, so only the cost lower bound is written
            // and the rent bounds keep whatever they held. Double.parseDouble throws
            // NumberFormatException if getQueryRange returns text that is not a number.
            if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Outright")) {
                mEnquirydata.setCostDownside(Double.parseDouble(getQueryRange(mPriceMinTextView.getText().toString(), mPriceMinPosition)));
            } else if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Lease")) {
                mEnquirydata.setRentDownside(Double.parseDouble(getQueryRange(mPriceMinTextView.getText().toString(), mPriceMinPosition)));
            }
        }

        if(mEnquirydata!=null){

            if(mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Outright")){
                // The upper bound is parsed before the empty-label check, so an empty max label
                // still passes through getQueryRange and parseDouble first.
                mEnquirydata.setCostUpside(Double.parseDouble(getQueryRange(mPriceMaxTextView.getText().toString(), mPriceMaxPosition)));
                xtxtvwprice_text.setText(getString(R.string.seek_bar_price_text));

                // An empty max label resets both spinners to index 2 on the sale side. The lease
                // side uses index 1, so the two transaction types start from different positions.
                if (Utils.isEmpty(mPriceMaxTextView.getText().toString())) {
                    mPriceMaxSpinner.setSelection(2);
                    mPriceMinSpinner.setSelection(2);
                }
            } else if(mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Lease")){
                mEnquirydata.setRentUpside(Double.parseDouble(getQueryRange(mPriceMaxTextView.getText().toString(), mPriceMaxPosition)));
                xtxtvwprice_text.setText(getString(R.string.seek_bar_rent_text));

                if (Utils.isEmpty(mPriceMaxTextView.getText().toString())) {
                    mPriceMaxSpinner.setSelection(1);
                    mPriceMinSpinner.setSelection(1);
                }
            }

        }

    }

    private void setLeaseTransactionType()
    {
        // Unlike the sale method, this has no null check, so mEnquirydata must be set before it
        // runs.
        mEnquirydata.setPropertyTxnType("Lease");
        mSaleLinearLayout.setBackgroundResource (R.drawable.layout_unchk);
        mLeaseLinearLayout.setBackgroundResource (R.drawable.layout_chk);
        xtxtvwll_sale.setTextColor(getResources().getColor(android.R.color.black));
        xtxtvwll_lease.setTextColor(getResources().getColor(android.R.color.white));
        // The type is "Lease" at this point, so only the rent bounds are written and the cost
        // bounds keep whatever they held.
        if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Outright")) {
            mEnquirydata.setCostDownside(Double.parseDouble(getQueryRange(mPriceMinTextView.getText().toString(), mPriceMinPosition)));
        } else if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Lease")) {
            mEnquirydata.setRentDownside(Double.parseDouble(getQueryRange(mPriceMinTextView.getText().toString(), mPriceMinPosition)));
        }

        if(mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Outright")){
            mEnquirydata.setCostUpside(Double.parseDouble(getQueryRange(mPriceMaxTextView.getText().toString(), mPriceMaxPosition)));
            xtxtvwprice_text.setText(getString(R.string.seek_bar_price_text));

            if (Utils.isEmpty(mPriceMaxTextView.getText().toString())) {
                mPriceMaxSpinner.setSelection(2);
                mPriceMinSpinner.setSelection(2);
            }
        } else if(mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Lease")){
            mEnquirydata.setRentUpside(Double.parseDouble(getQueryRange(mPriceMaxTextView.getText().toString(), mPriceMaxPosition)));
            xtxtvwprice_text.setText(getString(R.string.seek_bar_rent_text));

            if (Utils.isEmpty(mPriceMaxTextView.getText().toString())) {
                mPriceMaxSpinner.setSelection(1);
                mPriceMinSpinner.setSelection(1);
            }
        }


        // Removing '#' and splitting on ',' reduces a value such as "#x#,#y#" to its bare names. A
        // null child type throws here. An empty one yields a single empty entry that matches
        // nothing.
        String mPropertyChildType = mEnquirydata.getPropertyChildType();
        String[] arrChildType = mPropertyChildType.replace("#", "").split(",");
        boolean PG_selected = false;
        for (int i = 0; i < arrChildType.length; i++) {

            // The comparison ignores case and uses the PG label from string resources, so a match
            // depends on that resource text.
            if (arrChildType[i].equalsIgnoreCase(getString(R.string.filter_chk_pg))) {
                PG_selected = true;
                break;
            }
        }

        // PG options are shown only for a PG property on lease
        if (PG_selected && mEnquirydata.getPropertyTxnType() != null && mEnquirydata.getPropertyTxnType().equals("Lease")) {
                // The sharing count row is not made visible here. It keeps its current visibility
                // and is only forced hidden in the else branch.
                linlay_PG_For.setVisibility(View.VISIBLE);
                linlay_PG_Occupancy_Type.setVisibility(View.VISIBLE);

            } else {

                linlay_PG_For.setVisibility(View.GONE);
                linlay_PG_Occupancy_Type.setVisibility(View.GONE);
                linlay_PG_SharingCount.setVisibility(View.GONE);

            }
    }
    /**
     * Highlights the layout that matches the stored furniture value. The match is exact and
     * case-sensitive, so any other value leaves all three backgrounds unchanged. A null value
     * throws NullPointerException. Each setFurniture call stores back the value that was just
     * matched.
     */
    private void setCheckUncheckFurnish(){
        if(mEnquirydata.getFurniture().equals("Furnished")){

            mEnquirydata.setFurniture("Furnished");
            mFurnishLinearLayout.setBackgroundResource (R.drawable.layout_chk);
            mUnFurnishLinearLayout.setBackgroundResource (R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource (R.drawable.layout_unchk);
        } else if(mEnquirydata.getFurniture().equals("Un Furnished")){
            mEnquirydata.setFurniture("Un Furnished");
            mFurnishLinearLayout.setBackgroundResource (R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource (R.drawable.layout_chk);
            mSemiFurnishLinearLayout.setBackgroundResource (R.drawable.layout_unchk);
        }else if(mEnquirydata.getFurniture().equals("Semi Furnished")){
            mEnquirydata.setFurniture("Semi Furnished");
            mFurnishLinearLayout.setBackgroundResource (R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource (R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource (R.drawable.layout_chk);
        }
    }

}
