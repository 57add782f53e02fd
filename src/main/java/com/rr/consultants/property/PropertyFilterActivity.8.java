package com.rr.consultants.property;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.enquiry.EnquiryRecyclerViewAdapter;
import com.rr.consultants.property.dataprovider.PropertyFilterDataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for choosing property filter values: transaction type, property type and sub-types,
 * furnishing, bedrooms and status. Selections are kept in mFilter and in the lists below.
 */
public class PropertyFilterActivity extends BaseActivity implements View.OnClickListener,EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry{
    private LinearLayout bedroom_root;
    private LinearLayout mAvilableLayoutLinearLayout;
    private TextView mAvilableTextView;
    private LinearLayout mBedRoomTitleLayout;
    private LinearLayout mCommercialLinearLayout;
    private LinearLayout mFurnishLinearLayout;
    private LinearLayout mFurnitureTitleLinearLayout;
    private LinearLayout mFurnitureTypeContainer;
    private LinearLayout mInActiveLinearLayout;
    private TextView mInActiveTextView;
    private LinearLayout mLeaseLinearLayout;
    private TextView mPropert_type_eight;
    private TextView mPropert_type_eightteen;
    private TextView mPropert_type_elaven;
    private TextView mPropert_type_fifteen;
    private TextView mPropert_type_five;
    private TextView mPropert_type_four;
    private TextView mPropert_type_fourteen;
    private TextView mPropert_type_nine;
    private TextView mPropert_type_nineteen;
    private TextView mPropert_type_one;
    private TextView mPropert_type_seven;
    private TextView mPropert_type_seventeen;
    private TextView mPropert_type_six;
    private TextView mPropert_type_sixteen;
    private TextView mPropert_type_ten;
    private TextView mPropert_type_thirteen;
    private TextView mPropert_type_three;
    private TextView mPropert_type_twelve;
    private TextView mPropert_type_twenty;
    private TextView mPropert_type_twenty_five;
    private TextView mPropert_type_twenty_four;
    private TextView mPropert_type_twenty_one;
    private TextView mPropert_type_twenty_six;
    private TextView mPropert_type_twenty_three;
    private TextView mPropert_type_twenty_two;
    private TextView mPropert_type_two;
    private LinearLayout mRentLinearLayout;
    private TextView mRentedTextView;
    private LinearLayout mResedintialLinearLayout;
    private LinearLayout mSaleLinearLayout;
    private LinearLayout mSemiFurnishLinearLayout;
    private LinearLayout mSoldLinearLayout;
    private TextView mSoldTextView;
    private LinearLayout mUnFurnishLinearLayout;
    private TextView xtxtvwll_commercial;
    private TextView xtxtvwll_furnish;
    private TextView xtxtvwll_lease;
    private TextView xtxtvwll_resedintial;
    private TextView xtxtvwll_sale;
    private TextView xtxtvwll_semifurnish;
    private TextView xtxtvwll_unfurnish;
    /**
     * Residential is the starting mode. The type setters always leave exactly one of these two
     * flags true.
     */
    private boolean mResidential=true;
    private boolean mCommercial=false;
    private List<String> propertyStatuseList=new ArrayList<String>();
    private List<String> propertySubTypeList=new ArrayList<String>();
    private List<String> bedroomList=new ArrayList<String>();
    private PropertyFilterDataProvider.PropertyListCurrentFilter mFilter;
    /**
     * Indexed by bedRoomList. Valid positions are 0 to 13; for example, position 3 adds "two_half"
     * and position 13 adds "zero". Any larger position throws ArrayIndexOutOfBoundsException.
     */
    private String[] bedroom_type={"one","one_half","two","two_half","three","three_half","four","four_half","five","five_half","six","six_half","seven","zero"};
    /**
     * Index order must stay in step with changeTextColorStatus, loadPropertyStatus and
     * getPositionPropertyStatus, which all address statuses by position.
     */
    private static final String[] propertyStatus={"Available","InActive","Rented","Sold"};
    /**
     * Current selection of each status chip. Each field holds the value returned by the last
     * toggle and feeds the next one.
     */
    private boolean chk_avilable=false;
    private boolean chk_inactive=false;
    private boolean chk_sold=false;
    private boolean chk_rent=false;

    /**
     * Toggles a property sub-type chip. The argument is the old state and the result is the new
     * one. Text colour always follows the toggle, but the background changes only while
     * mResidential and mCommercial are both true.
     */
    private boolean selectorCheckUnchek(View v,boolean mChk_pl_status,int position)
    {
        changeTextColor(mChk_pl_status,position);
        if (!mChk_pl_status)
        {
            if (mResidential && mCommercial) {
                v.setBackgroundResource(R.drawable.layout_chk);
            }
            return  true;
        }
        else
        {
            if (mResidential && mCommercial) {
                v.setBackgroundResource(R.drawable.layout_unchk);
            }
            return false;
        }
    }
    /**
     * Toggles one status chip. mChk_pl_status is the state before the tap, and the return value is
     * the new state. Selecting appends propertyStatus[position] even if it is already present, so
     * a repeated select stores a duplicate. Deselecting removes only the first match. position
     * must be 0 to 3.
     */
    private boolean selectorCheckUnchekStatus(View v,boolean mChk_pl_status,int position)
    {
        changeTextColorStatus(mChk_pl_status,position);
        if (!mChk_pl_status)
        {
            propertyStatuseList.add(propertyStatus[position]);
            v.setBackgroundResource(R.drawable.layout_chk);
            return  true;
        }
        else
        {
            propertyStatuseList.remove(propertyStatus[position]);
            v.setBackgroundResource(R.drawable.layout_unchk);
            return false;
        }
    }
    /**
     * Same toggle as selectorCheckUnchekStatus, but selecting does not add the name, because it is
     * used to restore statuses that are already in the list. Deselecting still removes the first
     * matching entry. Returns the new state.
     */
    private boolean selectorCheckUnchekStatusDefault(View v,boolean mChk_pl_status,int position)
    {
        if (!mChk_pl_status)
        {
            changeTextColorStatus(mChk_pl_status, position);
            v.setBackgroundResource(R.drawable.layout_chk);
            return  true;
        }
        else
        {
            changeTextColorStatus(mChk_pl_status, position);
            propertyStatuseList.remove(propertyStatus[position]);
            v.setBackgroundResource(R.drawable.layout_unchk);
            return false;
        }
    }
    /**
     * The flag is the state before the change: false paints the label white (becoming selected),
     * and true paints it black. Only positions 0 to 25 map to a label; any other position changes
     * nothing.
     */
    private void changeTextColor(boolean mChk_pl_status,int position)
    {
        switch (position)
        {
            case 0:
                if (!mChk_pl_status)
                {
                    mPropert_type_one.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_one.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 1:
                if (!mChk_pl_status)
                {
                    mPropert_type_two.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_two.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 2:
                if (!mChk_pl_status)
                {
                    mPropert_type_three.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_three.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 3:
                if (!mChk_pl_status)
                {
                    mPropert_type_four.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_four.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 4:
                if (!mChk_pl_status)
                {
                    mPropert_type_five.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_five.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 5:
                if (!mChk_pl_status)
                {
                    mPropert_type_six.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_six.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 6:
                if (!mChk_pl_status)
                {
                    mPropert_type_seven.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_seven.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 7:
                if (!mChk_pl_status)
                {
                    mPropert_type_eight.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_eight.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 8:
                if (!mChk_pl_status)
                {
                    mPropert_type_nine.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_nine.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 9:
                if (!mChk_pl_status)
                {
                    mPropert_type_ten.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_ten.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 10:
                if (!mChk_pl_status)
                {
                    mPropert_type_elaven.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_elaven.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 11:
                if (!mChk_pl_status)
                {
                    mPropert_type_twelve.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_twelve.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 12:
                if (!mChk_pl_status)
                {
                    mPropert_type_thirteen.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_thirteen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 13:
                if (!mChk_pl_status)
                {
                    mPropert_type_fourteen.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_fourteen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 14:
                if (!mChk_pl_status)
                {
                    mPropert_type_fifteen.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_fifteen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 15:
                if (!mChk_pl_status)
                {
                    mPropert_type_sixteen.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_sixteen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 16:
                if (!mChk_pl_status)
                {
                    mPropert_type_seventeen.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_seventeen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 17:
                if (!mChk_pl_status)
                {
                    mPropert_type_eightteen.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_eightteen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 18:
                if (!mChk_pl_status)
                {
                    mPropert_type_nineteen.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_nineteen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 19:
                if (!mChk_pl_status)
                {
                    mPropert_type_twenty.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_twenty.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 20:
                if (!mChk_pl_status)
                {
                    mPropert_type_twenty_one.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_twenty_one.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 21:
                if (!mChk_pl_status)
                {
                    mPropert_type_twenty_two.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_twenty_two.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 22:
                if (!mChk_pl_status)
                {
                    mPropert_type_twenty_three.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_twenty_three.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 23:
                if (!mChk_pl_status)
                {
                    mPropert_type_twenty_four.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_twenty_four.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 24:
                if (!mChk_pl_status)
                {
                    mPropert_type_twenty_five.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_twenty_five.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 25:
                if (!mChk_pl_status)
                {
                    mPropert_type_twenty_six.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_twenty_six.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            default:
                break;
        }
    }
    /**
     * Same colour rule as changeTextColor. Positions 0 to 3 follow the order of propertyStatus:
     * Available, InActive, Rented, Sold.
     */
    private void changeTextColorStatus(boolean mChk_pl_status,int position)
    {
        switch (position)
        {
            case 0:
                if (!mChk_pl_status)
                {
                    mAvilableTextView.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mAvilableTextView.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 1:
                if (!mChk_pl_status)
                {
                    mInActiveTextView.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mInActiveTextView.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 2:
                if (!mChk_pl_status)
                {
                    mRentedTextView.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mRentedTextView.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 3:
                if (!mChk_pl_status)
                {
                    mSoldTextView.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mSoldTextView.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only swaps the background. The argument is the old state and the return value is the new
     * one, ready to pass to bedRoomList.
     */
    private boolean selectorCheckUnchekBed(View v,boolean mChk_bd_status)
    {
        if (!mChk_bd_status)
        {
            v.setBackgroundResource(R.drawable.layout_chk);
            return  true;
        }
        else
        {
            v.setBackgroundResource(R.drawable.layout_unchk);
            return false;
        }
    }

    /**
     * Selecting always paints the checked background. Deselecting repaints only while both type
     * flags are true, which matches selectorCheckUnchek. Returns the new state.
     */
    private boolean selectorCheckUnchekDefault(View v,boolean mChk_pl_status,int position) {
        if (!mChk_pl_status) {
            changeTextColor(mChk_pl_status,position);
            v.setBackgroundResource(R.drawable.layout_chk);
            return true;
        } else {
            changeTextColor(mChk_pl_status,position);
            if (mResidential && mCommercial) {
                v.setBackgroundResource(R.drawable.layout_unchk);
            }
            return false;
        }
    }

    /**
     * mChkBed is the new state, as returned by selectorCheckUnchekBed. Adding does not check for
     * an existing entry, so a name can appear twice. Removing drops one occurrence and leaves the
     * list unchanged if the name is absent.
     */
    private void bedRoomList(int position,boolean mChkBed)
    {
        if (mChkBed)
        {
            bedroomList.add(bedroom_type[position]);
        }
        else
        {
            bedroomList.remove(bedroom_type[position]);
        }
    }

    /**
     * Sale and Lease are mutually exclusive. Each setter writes its own name to the filter and
     * paints the other option unchecked.
     */
    private void setSaleTransactionType()
    {
        mFilter.setPropertyTransType("Sale");
        mSaleLinearLayout.setBackgroundResource(R.drawable.layout_chk);
        mLeaseLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        xtxtvwll_sale.setTextColor(getResources().getColor(android.R.color.white));
        xtxtvwll_lease.setTextColor(getResources().getColor(android.R.color.black));
    }
    private void setLeaseTransactionType()
    {
        mFilter.setPropertyTransType("Lease");
        mSaleLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mLeaseLinearLayout.setBackgroundResource(R.drawable.layout_chk);
        xtxtvwll_sale.setTextColor(getResources().getColor(android.R.color.black));
        xtxtvwll_lease.setTextColor(getResources().getColor(android.R.color.white));
    }

    /**
     * Paints whichever of the three furnishing options the filter already holds. getFurnished()
     * must not be null, or equals throws. A value other than the three exact strings leaves every
     * view untouched.
     */
    private void setCheckUncheckFurnish()
    {
        if (mFilter.getFurnished().equals("Furnished"))
        {
            mFilter.setFurnished("Furnished");
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.white));
            xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));
        }
        else if (mFilter.getFurnished().equals("Un Furnished"))
        {
            mFilter.setFurnished("Un Furnished");
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.white));
            xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));
        }
        else if (mFilter.getFurnished().equals("Semi Furnished"))
        {
            mFilter.setFurnished("Semi Furnished");
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
            xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.white));
        }
    }

    /**
     * The mode flags are set before the fetch call, so they are already in effect while it runs.
     * The property type string is stored after the fetch. This method does not hide the furniture
     * views that setCommercialPropertyType shows.
     */
    private void setResidentialPropertyType()
    {
        mResidential=true;
        mCommercial=false;
        fetchPropertiesFromRemote();
        mFilter.setPropertyType("Residential");
        xtxtvwll_resedintial.setTextColor(getResources().getColor(android.R.color.white));
        xtxtvwll_commercial.setTextColor(getResources().getColor(android.R.color.black));
        // The bedroom title is shown only when the filter carries no sub-type list. The bedroom
        // container itself is always shown for Residential.
        if (mFilter.getPropertySubType()==null) {
            mBedRoomTitleLayout.setVisibility(View.VISIBLE);
        }
        bedroom_root.setVisibility(View.VISIBLE);
        mResedintialLinearLayout.setBackgroundResource(R.drawable.layout_chk);
        mCommercialLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
    }
    /**
     * Mirrors setResidentialPropertyType with the flags reversed. It also shows every furnishing
     * view and always hides the bedroom container.
     */
    private void setCommercialPropertyType()
    {
        mResidential=false;
        mCommercial=true;
        fetchPropertiesFromRemoteCommer();
        xtxtvwll_resedintial.setTextColor(getResources().getColor(android.R.color.black));
        xtxtvwll_commercial.setTextColor(getResources().getColor(android.R.color.white));
        mFilter.setPropertyType("Commercial");
        // The bedroom title is hidden only when no sub-type list is set. With a list present, its
        // visibility is left as it was.
        if (mFilter.getPropertySubType()==null) {
            mBedRoomTitleLayout.setVisibility(View.GONE);
        }
        mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
        mFurnitureTypeContainer.setVisibility(View.VISIBLE);
        mFurnishLinearLayout.setVisibility(View.VISIBLE);
        mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
        mUnFurnishLinearLayout.setVisibility(View.VISIBLE);
        bedroom_root.setVisibility(View.GONE);
        mResedintialLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mCommercialLinearLayout.setBackgroundResource(R.drawable.layout_chk);
    }

    /**
     * Takes over the filter's sub-type list and logs its size and items. A null list leaves
     * propertySubTypeList unchanged. No chip is repainted here.
     */
    private void setPropertyTypeResidential()
    {
        if (mFilter.getPropertySubType()!=null)
        {
            propertySubTypeList=mFilter.getPropertySubType();
            System.out.println("PROPERTY TYPE Size:"+propertySubTypeList.size());
            for (int i=0;i<propertySubTypeList.size();i++)
            {
                System.out.println("PROPERTY TYPE Item:"+propertySubTypeList.get(i));
            }

        }
    }
    /**
     * Same body as setPropertyTypeResidential; the property type does not change what is loaded.
     */
    private void setPropertyTypeCommercial()
    {
        if (mFilter.getPropertySubType()!=null)
        {
            propertySubTypeList=mFilter.getPropertySubType();
            System.out.println("PROPERTY TYPE Size:"+propertySubTypeList.size());
            for (int i=0;i<propertySubTypeList.size();i++)
            {
                System.out.println("PROPERTY TYPE Item:"+propertySubTypeList.get(i));
            }

        }
    }

    /**
     * If the filter has no status list, the current propertyStatuseList and chips are left as they
     * are. Otherwise the filter's list takes its place and each entry is shown as selected.
     */
    private void setPropertyStatus()
    {
        if (mFilter.getPropertyStatusList()!=null)
        {
            propertyStatuseList=mFilter.getPropertyStatusList();
            for (int i=0;i<propertyStatuseList.size();i++)
            {
                // Passing false marks each stored status as selected. The Default variant never
                // adds to propertyStatuseList, so this loop does not grow the list it is walking
                // over.
                loadPropertyStatus(getPositionPropertyStatus(propertyStatuseList.get(i)),false);
            }
        }
    }

    /**
     * Positions outside 0 to 3 fall through every branch and change nothing. The resulting state
     * is stored in the matching chk_ field, so later taps toggle from it.
     */
    private void loadPropertyStatus(int mPosition,boolean isSelected)
    {
        if (mPosition==0)
        {
            chk_avilable=selectorCheckUnchekStatusDefault(mAvilableLayoutLinearLayout, isSelected, mPosition);
        }
        if (mPosition==1)
        {
            chk_inactive=selectorCheckUnchekStatusDefault(mInActiveLinearLayout,isSelected, mPosition);
        }
        if (mPosition==2)
        {
            chk_rent=selectorCheckUnchekStatusDefault(mRentLinearLayout,isSelected, mPosition);
        }
        if (mPosition==3)
        {
            chk_sold=selectorCheckUnchekStatusDefault(mSoldLinearLayout,isSelected, mPosition);
        }
    }

    // Unknown status names fall back to position 0
    private int getPositionPropertyStatus(String mItem)
    {
        int mPos=0;
        for (int i=0;i<propertyStatus.length;i++)
        {
            // Matching is exact and case-sensitive, and a null item throws NullPointerException.
            // Through the fallback to position 0, an unrecognised name ends up selecting
            // Available.
            if (mItem.equals(propertyStatus[i]))
            {
                mPos=i;
                break;
            }
        }
        return mPos;
    }
}
