package com.rr.consultants.enquiry;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Area;
import com.rr.consultants.model.Groups;
import com.rr.consultants.utils.GetLocation;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implement enquiry step 1 operations.
 */
public class CreateEnguiryStepOneFragment extends BaseFragment implements View.OnClickListener,EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry {

    private LinearLayout mPriceRangeTouchListenerLayout;
    private LinearLayout llAreaRangeTextLabel;
    private LinearLayout llAreaRangeComplete;
    private LinearLayout llCarpetAreaRangeTextLabel;
    private LinearLayout llCarpetAreaRangeComplete;


    private LinearLayout llPlotAreaRangeTextLabel;
    private LinearLayout llPlotAreaRangeComplete;



    private Spinner mCarpetAreaMaxSpinner;
    private Spinner mCarpetAreaMinSpinner;

    private ArrayAdapter<CharSequence> adapterSize;
    private ArrayAdapter<CharSequence> adapterPrice;


    private TextView mLocalityAutoCompleteTextView;

    private LinearLayout mSearchLocalityLinearLayout;

    private AutoCompleteTextView projectAutoCompleteTextView;

    private LinearLayout mClearAreaLinearLayout;

    private LinearLayout mSearchAreaLinearLayout;


    private LinearLayout mClearLocatyionLinearLayout;

    private LinearLayout mClearCityLinearLayout;

    private TextView mAreaRangeMinString;
    private TextView mAreaRangeMaxString;


    private PredicateLayout mPredicateLayoutForProperty;
    private List<Groups> arrGroupsVal;

    /**
     * Stays null until groups are picked. A null list yields an empty group id string.
     */
    private ArrayList<Integer> arr_Group_SelectedIndex = null;
    private ArrayList<String> bedroom_ArrayList;

    /**
     * Holds the selected city's id. It is reset to an empty string when the city text is cleared.
     */
    private String CityID_Sel;

    /**
     * An area added through the "not in list" dialog. It is used when no searched area selection
     * exists.
     */
    private Area newAreaObject;

    private ArrayList<Integer> arr_Bedroom_SelectedIndex;

    private ArrayList<Integer> arr_DoorFace_SelectedIndex;

    View view;

    private LinearLayout mResedintialLinearLayout;

    private LinearLayout mCommercialLinearLayout;
    private LinearLayout mSaleLinearLayout;

    private LinearLayout mLeaseLinearLayout;

    private TextView mPriceMinTextView;
    private TextView mPriceMaxTextView;
    private TextView mAreaMinTextView;
    private TextView mAreaMaxTextView;

    private TextView mCarpetAreaMinTextView;
    private TextView mCarpetAreaMaxTextView;


    private TextView mPlotAreaMinTextView;
    private TextView mPlotAreaMaxTextView;





    private Spinner mPriceMinSpinner;
    private Spinner mAreaMinSpinner;
    private Spinner mPriceMaxSpinner;
    private Spinner mAreaMaxSpinner;


    private Spinner mPlotAreaMinSpinner;
    private Spinner mPlotAreaMaxSpinner;

    private TextView mNoSubTypeTextView;

    private Button mNextButton;

    private LinearLayout mFurnishLinearLayout;
    private LinearLayout mUnFurnishLinearLayout;
    private LinearLayout mSemiFurnishLinearLayout;

    private LinearLayout mStatusOneLinearLayout;
    private LinearLayout mStatusTwoLinearLayout;
    private LinearLayout mStatusThreeLinearLayout;
    private LinearLayout mStatusFourLinearLayout;
    private LinearLayout mStatusFiveLinearLayout;





    private Spinner pg_ForSpinner;
    private Spinner pg_OccupancyTypeSpinner;

    private LinearLayout linlay_PG_For;
    private LinearLayout linlay_PG_Occupancy_Type;
    private LinearLayout linlay_PG_SharingCount;

    private ArrayList<String> arrPG_For;
    private ArrayList<String> arrPG_OccupancyType;

    AppCompatActivity mActivity;

    private ArrayAdapter adapterCity;
    private ArrayAdapter adapterPG_For;
    private ArrayAdapter adapterPG_OccupancyType;
    private ArrayList<String> arrDoorFacingValues;
    private TextView autoCompleteTxtvwArea;
    private AutoCompleteTextView autoCompleteTxtvwCity;
    private LinearLayout bedRoomroot;
    private LinearLayout horizontalScrollViewDoorFacing;
    private double latitude;
    private double longitude;
    private ArrayList<String> lst_CityName;
    private ArrayList<String> lst_savedValues;
    private TextView mBasicTextView;
    private LinearLayout mBedRoomTitleLayout;
    private TextView mClearCityTextView;
    private LinearLayout mClearLocalityLinearLayout;
    private TextView mClearLocalityTextView;
    private TextView mClearLocatyionTextView;
    private LinearLayout mDoorFacingTitleLayout;
    private LinearLayout mFurnitureTitleLinearLayout;
    private LinearLayout mFurnitureTypeContainer;
    private GetLocation mLocation;
    private LinearLayout mNoSubType;
    private TextView mPriceRangeMaxString;
    private TextView mPriceRangeMinString;
    private TextView mSearchIconLocalityTextView;
    private TextView mSearchTextView;
    private TextView mStatusFiveTextView;
    private TextView mStatusFourTextView;
    private TextView mStatusOneTextView;
    private TextView mStatusThreeTextView;
    private TextView mStatusTitle;
    private TextView mStatusTwoTextView;
    private MultiAutoCompleteTextView multiAutoCompleteTxt_Bedroom;

    /**
     * Finds and wires every view of step one. The layout view and mEnquirydata must be set before
     * this runs. For a new enquiry mLocation must be set too. The city lists must be present for
     * the city adapter.
     */
    void initialiseViews() {

        // Resource arrays are copied into ArrayLists so they can back the PG adapters and be read
        // by position.
        arrPG_For = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.arrPG_For)));
        arrPG_OccupancyType = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.arrPG_OccupanceType)));

        mNextButton = (Button) view.findViewById(R.id.btn_next);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The bedroom string is rebuilt before validation so the check below sees the
                // current selection. A label containing "RK" counts as 0 bedrooms. Any other label
                // has "BHK" removed and is trimmed, so "2 BHK" becomes "2".
                bedroomList.clear();
                mBedSeleted = "";
                for (int i = 0; i < arr_Bedroom_SelectedIndex.size(); i++) {
                    if(bedroom_ArrayList.get(arr_Bedroom_SelectedIndex.get(i)).contains("RK")){
                        bedroomList.add("0");
                    }else {
                        bedroomList.add(bedroom_ArrayList.get(arr_Bedroom_SelectedIndex.get(i)).replace("BHK","").trim());
                    }
                }
                for (int i = 0; i < bedroomList.size(); i++) {
                    // Every value is wrapped in '#' and the values are joined by commas. For
                    // example, selections "1 RK" and "3 BHK" give "#0#,#3#". No selection gives an
                    // empty string.
                    mBedSeleted += "#"+bedroomList.get(i)+"#";
                    if (i != bedroomList.size() - 1)
                        mBedSeleted += ",";

                }

                mEnquirydata.setNoOfBedroom(mBedSeleted);

                 // A residential enquiry needs a bedroom choice unless its child types include
                 // "#Land / Plot#" or "#NA Land / Plot#". getPropertyChildType is dereferenced
                 // here, so it must be set before Next is pressed.
                 if (mResidential
                         && (mEnquirydata.getNoOfBedroom() == ""
                         || mEnquirydata.getNoOfBedroom() == null
                        )
                         && !mEnquirydata.getPropertyChildType().contains("#Land / Plot#")
                         && !mEnquirydata.getPropertyChildType().contains("#NA Land / Plot#")) {
                     multiAutoCompleteTxt_Bedroom.requestFocus();
                     Toast.makeText(getActivity(), "Please select Bedroom.", Toast.LENGTH_SHORT).show();
                 } else if(
                         mCommercial
                         && mEnquirydata.getPropertyChildType().contains("Commercial Building")
                         && (mEnquirydata.getNoOfBedroom() == ""
                         || mEnquirydata.getNoOfBedroom() == null)
                        ) {
                     multiAutoCompleteTxt_Bedroom.requestFocus();
                     Toast.makeText(getActivity(), "Please select Bedroom.", Toast.LENGTH_SHORT).show();
                 } else {


                    bedroomList.clear();
                    mBedSeleted = "";
                    for (int i = 0; i < arr_Bedroom_SelectedIndex.size(); i++) {
                        if(bedroom_ArrayList.get(arr_Bedroom_SelectedIndex.get(i)).contains("RK")){
                            bedroomList.add("0");
                        }else {
                            bedroomList.add(bedroom_ArrayList.get(arr_Bedroom_SelectedIndex.get(i)).replace("BHK","").trim());
                        }
                    }


                     // Door facing values are taken by index from arrDoorFacingValues, so those
                     // indexes must stay in range for that list.
                     doorFacingList.clear();
                     mDoorFaceSeleted = "";
                     for (int i = 0; i < arr_DoorFace_SelectedIndex.size(); i++) {
                         doorFacingList.add(arrDoorFacingValues.get(arr_DoorFace_SelectedIndex.get(i)));

                     }
                    for (int i = 0; i < bedroomList.size(); i++) {
                        mBedSeleted += "#"+bedroomList.get(i)+"#";
                        if (i != bedroomList.size() - 1)
                            mBedSeleted += ",";

                    }

                     mEnquirydata.setNoOfBedroom(mBedSeleted);

                     // Same "#value#" comma-joined format as the bedroom string. No selection
                     // stores an empty string.
                     for (int i = 0; i < doorFacingList.size(); i++) {
                         mDoorFaceSeleted += "#"+doorFacingList.get(i)+"#";
                         if (i != doorFacingList.size() - 1)
                             mDoorFaceSeleted += ",";

                     }

                    mEnquirydata.setDoorFacingDirection(mDoorFaceSeleted);

                     // Group ids use the same "#id#,#id#" format. With no selected groups,
                     // including a null index list, an empty string is stored.
                     String grpRowIds= "";
                    if (Utils.isNotEmpty(arr_Group_SelectedIndex)) {
                        for (int i = 0; i < arr_Group_SelectedIndex.size(); i++) {
                            grpRowIds += "#";
                            grpRowIds += arrGroupsVal.get(arr_Group_SelectedIndex.get(i)).getGroupId();
                            grpRowIds += "#";
                            if (i != arr_Group_SelectedIndex.size() - 1)
                                grpRowIds += ",";

                        }
                    }
                     mEnquirydata.setGroupsrids(grpRowIds);



                    // The next step is reached only when a listener is attached. Otherwise
                    // validated data is stored but nothing advances.
                    if (mNextActionStepOne != null) {
                        mNextActionStepOne.nextClicked();
                    }
                }
            }
        });

        mPriceMaxTextView = (TextView) view.findViewById(R.id.tv_pricemax);
        mPriceMaxTextView.setTypeface(mFUbantu_R);
        mPriceMaxTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {

                    // The typed amount and the unit index from the max spinner both go through
                    // getQueryRange. "Outright" fills the cost bound and "Lease" fills the rent
                    // bound. Any other type, or an empty type, stores nothing.
                    if (Utils.isNotEmpty(mEnquirydata.getPropertyTxnType()) && s.length() > 0) {

                        if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Outright") && s.length() > 0) {

                            mEnquirydata.setCostUpside(Double.parseDouble(getQueryRange(s.toString(),mPriceMaxPosition)));

                        } else if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Lease") && s.length() > 0) {

                            mEnquirydata.setRentUpside(Double.parseDouble(getQueryRange(s.toString(),mPriceMaxPosition)));


                        }
                    } else if (Utils.isNotEmpty(mEnquirydata.getPropertyTxnType()) && s.length() == 0) {
                        mEnquirydata.setCostUpside(null);
                        mEnquirydata.setRentUpside(null);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


                // Commas are removed before parsing so grouped input still counts. The amount in
                // words, with the spinner's unit, is shown through setError. With a null icon this
                // appears as a message popup only.
                if (mPriceMaxTextView.getText().toString().length() > 0) {

                    String strVal = mPriceMaxTextView.getText().toString().replace(",", "");

                    if (Utils.isDouble(strVal)) {
                        double iVal = Double.parseDouble(strVal);

                        String actualAmtWords = Utils.computeMoneyField(iVal, Utils.appendUnit(mActivity, iVal, mPriceMaxSpinner.getSelectedItem().toString()));


                        mPriceMaxTextView.setError(actualAmtWords + " entered", null);

                    }

                }

            }
        });
        mPriceMinTextView = (TextView) view.findViewById(R.id.tv_pricemin);
        mPriceMinTextView.setTypeface(mFUbantu_R);
        mPriceMinTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Mirrors the max watcher: "Outright" sets the cost lower bound and "Lease"
                    // sets the rent lower bound, both scaled by the min spinner's unit.
                    if (Utils.isNotEmpty(mEnquirydata.getPropertyTxnType()) && s.length() > 0) {

                        if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Outright") && s.length() > 0) {

                            mEnquirydata.setCostDownside(Double.parseDouble(getQueryRange(s.toString(),mPriceMinPosition)));

                        } else if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Lease") && s.length() > 0) {

                            mEnquirydata.setRentDownside(Double.parseDouble(getQueryRange(s.toString(),mPriceMinPosition)));

                        }
                    } else if (Utils.isNotEmpty(mEnquirydata.getPropertyTxnType()) && s.length() == 0) {
                        mEnquirydata.setCostDownside(null);
                        mEnquirydata.setRentDownside(null);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


                // Shows the min amount in words using the min spinner's unit. Commas are stripped
                // first.
                if (mPriceMinTextView.getText().toString().length() > 0) {

                    String strVal = mPriceMinTextView.getText().toString().replace(",", "");

                    if (Utils.isDouble(strVal)) {
                        double iVal = Double.parseDouble(strVal);

                        String actualAmtWords = Utils.computeMoneyField(iVal, Utils.appendUnit(mActivity, iVal, mPriceMinSpinner.getSelectedItem().toString()));


                        mPriceMinTextView.setError(actualAmtWords + " entered", null);

                    }

                }

            }
        });
        mAreaMaxTextView = (TextView) view.findViewById(R.id.tv_areamax);
        mAreaMaxTextView.setTypeface(mFUbantu_R);
        mAreaMaxTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Every edit resets the total area unit to "Sq Ft", overriding any unit stored
                    // from the area spinners earlier.
                    if (s.length() > 0) {

                        mEnquirydata.setNativeTotalAreaUpside(Double.parseDouble(s.toString()));
                        mEnquirydata.setAbrNta("Sq Ft");

                    } else if (s.length() == 0) {
                        mEnquirydata.setNativeTotalAreaUpside(null);
                        mEnquirydata.setAbrNta("Sq Ft");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        mAreaMinTextView = (TextView) view.findViewById(R.id.tv_areamin);
        mAreaMinTextView.setTypeface(mFUbantu_R);
        mAreaMinTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Like the max field, this resets the unit to "Sq Ft" on every edit.
                    if (s.length() > 0) {

                        mEnquirydata.setNativeTotalAreaDownside(Double.parseDouble(s.toString()));
                        mEnquirydata.setAbrNta("Sq Ft");

                    } else if (s.length() == 0) {
                        mEnquirydata.setNativeTotalAreaDownside(null);
                        mEnquirydata.setAbrNta("Sq Ft");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        mCarpetAreaMinTextView = (TextView) view.findViewById(R.id.tv_Carpetareamin);
        mCarpetAreaMinTextView.setTypeface(mFUbantu_R);
        mCarpetAreaMinTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Carpet area stores no unit of its own. Its spinners are locked to the total
                    // area spinners' position.
                    if (s.length() > 0) {

                        mEnquirydata.setNativeCarpetAreaDownside(Double.parseDouble(s.toString()));

                    } else if (s.length() == 0) {
                        mEnquirydata.setNativeCarpetAreaDownside(null);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        mCarpetAreaMaxTextView = (TextView) view.findViewById(R.id.tv_Carpetareamax);
        mCarpetAreaMaxTextView.setTypeface(mFUbantu_R);
        mCarpetAreaMaxTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (s.length() > 0) {

                        mEnquirydata.setNativeCarpetAreaUpside(Double.parseDouble(s.toString()));

                    } else if (s.length() == 0) {
                        mEnquirydata.setNativeCarpetAreaUpside(null);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });



        mPriceMaxSpinner = (Spinner) view.findViewById(R.id.sp_price_max);
        mPriceMaxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position is stored before the amount is recomputed, because getQueryRange
                // receives it and the text watchers read the same field.
                mPriceMaxPosition = position;
                // This dereferences getPropertyTxnType with no null check, so the transaction type
                // must be set before the spinner reports a selection. Setting the adapter and
                // selection below leads to a callback after layout.
                if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Outright")) {

                    mEnquirydata.setCostUpside(Double.parseDouble(getQueryRange(mPriceMaxTextView.getText().toString().toString(),mPriceMaxPosition)));

                } else if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Lease")) {


                    mEnquirydata.setRentUpside(Double.parseDouble(getQueryRange(mPriceMaxTextView.getText().toString(),mPriceMaxPosition)));


                }

                // Keeps min at or below max. Lowering max past min pulls min down to the same
                // position, which fires the min listener once. That listener then sees the two
                // equal and stops.
                if (mPriceMaxSpinner.getSelectedItemPosition() < mPriceMinSpinner.getSelectedItemPosition()) {
                    mPriceMinSpinner.setSelection(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mPriceMaxPosition = 0;
            }
        });
        mPriceMinSpinner = (Spinner) view.findViewById(R.id.sp_price_min);
        mPriceMinSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                mPriceMinPosition = position;

                // Raising min above max pushes max up to the same position, so the range never
                // inverts.
                if (mPriceMaxSpinner.getSelectedItemPosition() < mPriceMinSpinner.getSelectedItemPosition()) {
                    mPriceMaxSpinner.setSelection(position);
                }

                // Recomputes the stored lower bound with the new unit. The text is parsed as it
                // stands, with no NumberFormatException handler here.
                if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Outright")) {

                    mEnquirydata.setCostDownside(Double.parseDouble(getQueryRange(mPriceMinTextView.getText().toString(), mPriceMinPosition)));

                } else if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Lease")) {

                    mEnquirydata.setRentDownside(Double.parseDouble(getQueryRange(mPriceMinTextView.getText().toString(), mPriceMinPosition)));


                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mPriceMinPosition = 0;
            }
        });
        mAreaMaxSpinner = (Spinner) view.findViewById(R.id.sp_area_max);
        mAreaMinSpinner = (Spinner) view.findViewById(R.id.sp_area_min);
        mCarpetAreaMaxSpinner = (Spinner) view.findViewById(R.id.sp_Carpetarea_max);
        mCarpetAreaMinSpinner = (Spinner) view.findViewById(R.id.sp_Carpetarea_min);


        adapterSize = ArrayAdapter.createFromResource(getActivity(),
                R.array.Size_array, android.R.layout.simple_spinner_item);

        adapterPrice = ArrayAdapter.createFromResource(getActivity(),
                R.array.Price_array, android.R.layout.simple_spinner_item);

        adapterSize.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterPrice.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);



        mPriceMaxSpinner.setAdapter(adapterPrice);
        // Both price spinners start on the same position, so the range begins valid.
        mPriceMaxSpinner.setSelection(2);
        mPriceMinSpinner.setAdapter(adapterPrice);
        mPriceMinSpinner.setSelection(2);
        mAreaMaxSpinner.setAdapter(adapterSize);
        mAreaMinSpinner.setAdapter(adapterSize);
        mCarpetAreaMaxSpinner.setAdapter(adapterSize);
        mCarpetAreaMinSpinner.setAdapter(adapterSize);





        // Carpet area spinners are display-only. They follow the total area spinners through the
        // listeners below.
        mCarpetAreaMaxSpinner.setEnabled(false);
        mCarpetAreaMinSpinner.setEnabled(false);

        mAreaMaxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // All four area spinners share one position, so total and carpet areas always use
                // the same unit. Setting a spinner to the position it already has fires no new
                // callback, so the mutual updates end after one round.
                mAreaMinSpinner.setSelection(position);
                mCarpetAreaMinSpinner.setSelection(position);
                mCarpetAreaMaxSpinner.setSelection(position);
                // The chosen unit label is stored as the area unit. Typing in an area field resets
                // it to "Sq Ft".
                mEnquirydata.setAbrNta(mAreaMaxSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mAreaMinSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mAreaMaxSpinner.setSelection(position);
                mCarpetAreaMinSpinner.setSelection(position);
                mCarpetAreaMaxSpinner.setSelection(position);

                mEnquirydata.setAbrNta(mAreaMinSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //to call the fetch location method
        if(!enquiryEditAddstatus) {
            if (mLocation.canGetLocation()   &   (!(latitude == 0.0))   &   (!(longitude == 0.0))){
                try {
                    locationFound = true;
                    startThreadForLocation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                locationFound = false;
            }
        }

        // Passes the current enquiry to the host together with this step's number, only when data
        // exists.
        if(mEnquirydata!= null) {
            mEnquiryObjectListener.enquiryDataListener(mEnquirydata,STEP);
        }

        // The bedroom and door facing rows start hidden. Other code decides when to show them.
        bedRoomroot = (LinearLayout) view.findViewById(R.id.horizontalScrollViewBedRoom);
        bedRoomroot.setVisibility(View.GONE);
        horizontalScrollViewDoorFacing = (LinearLayout) view.findViewById(R.id.horizontalScrollViewDoorFacing);
        horizontalScrollViewDoorFacing.setVisibility(View.GONE);
        mNoSubType = (LinearLayout) view.findViewById(R.id.ll_no_subtype);


        mPriceRangeTouchListenerLayout = (LinearLayout) view.findViewById(R.id.ll_price_range);

        mResedintialLinearLayout = (LinearLayout) view.findViewById(R.id.ll_resedintial);
        mResedintialLinearLayout.setOnClickListener(this);

        mCommercialLinearLayout = (LinearLayout) view.findViewById(R.id.ll_commercial);
        mCommercialLinearLayout.setOnClickListener(this);
        mSaleLinearLayout = (LinearLayout) view.findViewById(R.id.ll_sale);
        mSaleLinearLayout.setOnClickListener(this);
        mLeaseLinearLayout = (LinearLayout) view.findViewById(R.id.ll_lease);
        mLeaseLinearLayout.setOnClickListener(this);

        mPriceRangeMinString = (TextView) view.findViewById(R.id.tv_price_min);

        mPriceRangeMaxString = (TextView) view.findViewById(R.id.tv_price_max);

        mClearLocatyionLinearLayout = (LinearLayout) view.findViewById(R.id.ll_clear_city);
        mClearLocatyionLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTxtvwArea.setText("");
                mClearLocatyionLinearLayout.setVisibility(View.GONE);

            }
        });

        mClearAreaLinearLayout = (LinearLayout) view.findViewById(R.id.ll_clear_area);
        mClearAreaLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every trace of the area choice, including a custom area, so the next
                // search starts from an empty selection.
                autoCompleteTxtvwArea.setText("");
                mClearLocatyionTextView.setVisibility(View.GONE);
                mEnquirydata.setArea(null);
                mEnquirydata.setConsolidatedArea(null);
                selectedListMainArea = null;
                newAreaObject = null;

            }
        });

        mClearLocatyionTextView = (TextView) view.findViewById(R.id.tv_clear);
        mClearLocatyionTextView.setVisibility(View.INVISIBLE);
        mClearLocatyionTextView.setTypeface(mFontAwsome);

        mClearCityTextView = (TextView) view.findViewById(R.id.tv_clear_city);
        mClearCityTextView.setTypeface(mFontAwsome);

        mAreaRangeMinString = (TextView) view.findViewById(R.id.tv_area_min);

        mAreaRangeMaxString = (TextView) view.findViewById(R.id.tv_area_max);


        mResedintialLinearLayout.setOnClickListener(this);
        mCommercialLinearLayout = (LinearLayout) view.findViewById(R.id.ll_commercial);
        mCommercialLinearLayout.setOnClickListener(this);
        mSaleLinearLayout = (LinearLayout) view.findViewById(R.id.ll_sale);
        mSaleLinearLayout.setOnClickListener(this);
        mLeaseLinearLayout = (LinearLayout) view.findViewById(R.id.ll_lease);
        mLeaseLinearLayout.setOnClickListener(this);

        mFurnitureTitleLinearLayout = (LinearLayout) view.findViewById(R.id.ll_furniture_title);
        mFurnitureTypeContainer = (LinearLayout) view.findViewById(R.id.ll_furniture_type_container);
        mFurnishLinearLayout = (LinearLayout) view.findViewById(R.id.ll_furnish);
        mFurnishLinearLayout.setOnClickListener(this);
        mUnFurnishLinearLayout = (LinearLayout) view.findViewById(R.id.ll_unfurnish);
        mUnFurnishLinearLayout.setOnClickListener(this);
        mSemiFurnishLinearLayout = (LinearLayout) view.findViewById(R.id.ll_semifurnish);
        mSemiFurnishLinearLayout.setOnClickListener(this);

        mBedRoomTitleLayout = (LinearLayout) view.findViewById(R.id.ll_bedroom_title);


        mBedRoomTitleLayout.setVisibility(View.GONE);


        mDoorFacingTitleLayout = (LinearLayout) view.findViewById(R.id.ll_doorfacing_title);


        mDoorFacingTitleLayout.setVisibility(View.GONE);


        mStatusOneLinearLayout = (LinearLayout) view.findViewById(R.id.ll_status_one);
        mStatusOneLinearLayout.setOnClickListener(this);

        mStatusTwoLinearLayout = (LinearLayout) view.findViewById(R.id.ll_status_two);
        mStatusTwoLinearLayout.setOnClickListener(this);

        mStatusThreeLinearLayout = (LinearLayout) view.findViewById(R.id.ll_status_three);
        mStatusThreeLinearLayout.setOnClickListener(this);

        mStatusFourLinearLayout = (LinearLayout) view.findViewById(R.id.ll_status_four);
        mStatusFourLinearLayout.setOnClickListener(this);

        mStatusFiveLinearLayout = (LinearLayout) view.findViewById(R.id.ll_status_five);
        mStatusFiveLinearLayout.setOnClickListener(this);
        autoCompleteTxtvwArea = (TextView) view.findViewById(R.id.autoCompleteTxtvwArea);

        autoCompleteTxtvwCity = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTxtvwCity);

        mLocalityAutoCompleteTextView = (TextView) view.findViewById(R.id.actv_locality);
        mLocalityAutoCompleteTextView.setTypeface(mFUbantu_R);




        mSearchIconLocalityTextView = (TextView) view.findViewById(R.id.tv_search_locality);

        mSearchIconLocalityTextView.setTypeface(mFontAwsome);






        mClearLocalityLinearLayout = (LinearLayout) view.findViewById(R.id.ll_clear_locality);

        mClearCityLinearLayout = (LinearLayout) view.findViewById(R.id.ll_clear_city);



        mClearLocalityTextView = (TextView) view.findViewById(R.id.tv_clear_locality);
        mClearLocalityTextView.setTypeface(mFontAwsome);
        mClearLocalityTextView.setVisibility(View.GONE);


        mClearLocalityLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the locality drops the stored locality values and the selection that
                // would otherwise be handed back to the search screen.
                mLocalityAutoCompleteTextView.setText("");
                mClearLocalityTextView.setVisibility(View.GONE);
                selectedListMainlocations  = null;

                mEnquirydata.setLocality(null);
                mEnquirydata.setConsolidatedLocality(null);

            }
        });

        // This listener goes on the same ll_clear_city view as the one set above, and a view keeps
        // only its last click listener. A tap therefore only empties the city text. The city
        // watcher's afterTextChanged then clears the dependent area, city and state fields.
        mClearCityLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTxtvwCity.setText("");

                mClearCityTextView.setVisibility(View.GONE);

            }
        });

        xtxtvwll_resedintial = (TextView) view.findViewById(R.id.xtxtvwll_resedintial);
        xtxtvwll_commercial = (TextView) view.findViewById(R.id.xtxtvwll_commercial);
        xtxtvwll_sale = (TextView) view.findViewById(R.id.xtxtvwll_sale);
        xtxtvwll_lease = (TextView) view.findViewById(R.id.xtxtvwll_lease);

        xtxtvwTitle_propert_type = (TextView) view.findViewById(R.id.xtxtvwTitle_propert_type);
        xtxtvwLbl_furniture = (TextView) view.findViewById(R.id.xtxtvwLbl_furniture);
        xtxtvwll_furnish = (TextView) view.findViewById(R.id.xtxtvwll_furnish);
        xtxtvwll_unfurnish = (TextView) view.findViewById(R.id.xtxtvwll_unfurnish);
        xtxtvwll_semifurnish = (TextView) view.findViewById(R.id.xtxtvwll_semifurnish);
        xtxtvwll_bedroom_title = (TextView) view.findViewById(R.id.xtxtvwll_bedroom_title);
        xtxtvwprice_text = (TextView) view.findViewById(R.id.xtxtvwprice_text);
        xtxtvwarea_text = (TextView) view.findViewById(R.id.xtxtvwarea_text);

        mNoSubTypeTextView = (TextView) view.findViewById(R.id.tv_no_subtype);
        mBasicTextView = (TextView) view.findViewById(R.id.tv_basic);
        mStatusTitle = (TextView) view.findViewById(R.id.tv_status);
        mStatusTitle.setTypeface(mFUbantu_R);
        mStatusOneTextView = (TextView) view.findViewById(R.id.tv_status_one);
        mStatusOneTextView.setTypeface(mFUbantu_R);

        mStatusTwoTextView = (TextView) view.findViewById(R.id.tv_status_two);
        mStatusTwoTextView.setTypeface(mFUbantu_R);

        mStatusThreeTextView = (TextView) view.findViewById(R.id.tv_status_three);
        mStatusThreeTextView.setTypeface(mFUbantu_R);

        mStatusFourTextView = (TextView) view.findViewById(R.id.tv_status_four);
        mStatusFourTextView.setTypeface(mFUbantu_R);

        mStatusFiveTextView = (TextView) view.findViewById(R.id.tv_status_five);
        mStatusFiveTextView.setTypeface(mFUbantu_R);




        mNoSubTypeTextView.setTypeface(mFUbantu_R);
        mBasicTextView.setTypeface(mFUbantu_R);
        autoCompleteTxtvwArea.setTypeface(mFUbantu_R);
        autoCompleteTxtvwCity.setTypeface(mFUbantu_R);
        xtxtvwll_resedintial.setTypeface(mFUbantu_R);
        xtxtvwll_commercial.setTypeface(mFUbantu_R);
        xtxtvwll_sale.setTypeface(mFUbantu_R);
        xtxtvwll_lease.setTypeface(mFUbantu_R);
        xtxtvwTitle_propert_type.setTypeface(mFUbantu_R);
        xtxtvwLbl_furniture.setTypeface(mFUbantu_R);
        xtxtvwll_furnish.setTypeface(mFUbantu_R);
        xtxtvwll_unfurnish.setTypeface(mFUbantu_R);
        xtxtvwll_semifurnish.setTypeface(mFUbantu_R);
        xtxtvwll_bedroom_title.setTypeface(mFUbantu_R);
        xtxtvwprice_text.setTypeface(mFUbantu_R);
        xtxtvwarea_text.setTypeface(mFUbantu_R);

            autoCompleteTxtvwCity.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                        // The clear icon appears only when the text comes from picking a
                        // suggestion, not from typing.
                        if (autoCompleteTxtvwCity.isPerformingCompletion()) {
                            mClearCityTextView.setVisibility(View.VISIBLE);
                        }


                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty city makes every area choice invalid, so the city id, the area text
                    // and selection, and the stored city, state and area values are all reset
                    // together.
                    if (autoCompleteTxtvwCity.getText().length()==0) {
                        CityID_Sel="";
                        autoCompleteTxtvwArea.setText("");
                        mClearLocatyionTextView.setVisibility(View.GONE);
                        selectedListMainArea  = null;
                        mEnquirydata.setArea(null);
                        mEnquirydata.setCity(null);
                        mEnquirydata.setState(null);
                        mEnquirydata.setConsolidatedArea(null);
                    }
                }
            });

            // City suggestions appear only after three characters have been typed.
            autoCompleteTxtvwCity.setThreshold(3);

            //Create a new ArrayAdapter
            adapterCity = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, lst_CityName);

            autoCompleteTxtvwCity.setAdapter(adapterCity);
            autoCompleteTxtvwCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int city_selpos = lst_CityName.indexOf(autoCompleteTxtvwCity.getText().toString());
                    // lst_CityName and lst_savedValues must be parallel lists, because the index
                    // of the chosen name picks the saved entry. indexOf returns the first match,
                    // so with duplicate names the first entry always wins. If the text is not in
                    // the list, indexOf gives -1 and get throws.
                    String temp_city = lst_savedValues.get(city_selpos);
                    // Each saved entry is colon-separated with at least three fields: field 1 is
                    // the city id and field 2 the state, and field 0 is not read here. For
                    // example, "a:12:b" gives CityID_Sel "12" and state "b".
                    String[] selVals = temp_city.split(":");
                    CityID_Sel = selVals[1];
                    mEnquirydata.setCity(autoCompleteTxtvwCity.getText().toString());
                    mEnquirydata.setState(selVals[2]);
                }
            });
            mSearchTextView = (TextView) view.findViewById(R.id.tv_search);
            mSearchTextView.setTypeface(mFontAwsome);




            mSearchLocalityLinearLayout = (LinearLayout)view.findViewById(R.id.ll_search_locality);
            mSearchLocalityLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The locality search needs a connection. Its result comes back under request
                    // code 2, and any current selection is passed in as "locations".
                    if (NetworkStatus.getInstance(getActivity()).isOnline()) {

                        Intent myIntent = new Intent(getActivity(), SearchLocalityActivity.class);
                        if (selectedListMainlocations != null) {
                            myIntent.putParcelableArrayListExtra("locations", (ArrayList) selectedListMainlocations);
                        }
                        startActivityForResult(myIntent, 2);


                    } else {
                        Toast.makeText(getActivity(), "Localities cannot be loaded. You seem to be offline, please check your connection settings", Toast.LENGTH_LONG).show();
                    }

                }
            });

        mLocalityAutoCompleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkStatus.getInstance(getActivity()).isOnline()) {

                    Intent myIntent = new Intent(getActivity(), SearchLocalityActivity.class);
                    if (selectedListMainlocations != null) {
                        myIntent.putParcelableArrayListExtra("locations", (ArrayList) selectedListMainlocations);
                    }
                    startActivityForResult(myIntent, 2);


                } else {
                    Toast.makeText(getActivity(), "Location can't be loaded offline.Please check the connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });



            mSearchAreaLinearLayout = (LinearLayout)view.findViewById(R.id.ll_search);
            mSearchAreaLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An area can be chosen only once a city is entered.
                    if(autoCompleteTxtvwCity.getText().toString().length() == 0) {
                        autoCompleteTxtvwCity.requestFocus();
                        Toast.makeText(getActivity(), "Please select City.", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent myIntent = new Intent(getActivity(), SearchAreaActivity.class);

                        // An existing selection is reopened with the selected city id.
                        if(selectedListMainArea != null) {
                            myIntent.putParcelableArrayListExtra("area", (ArrayList) selectedListMainArea);
                            myIntent.putExtra("CITY_ID_SEL", CityID_Sel);
                            startActivityForResult(myIntent, 1);
                        } else if(Utils.isNotEmpty(newAreaObject)) {
                            selectedListMainArea = new ArrayList<>();
                            selectedListMainArea .add(newAreaObject);
                            myIntent.putParcelableArrayListExtra("area", (ArrayList) selectedListMainArea);
                            myIntent.putExtra("CITY_ID_SEL", newAreaObject.getId());
                            startActivityForResult(myIntent, 1);
                        } else {

                            selectedListMainArea = new ArrayList<>();
                            myIntent.putParcelableArrayListExtra("area", (ArrayList) selectedListMainArea);
                            myIntent.putExtra("CITY_ID_SEL", CityID_Sel);
                            startActivityForResult(myIntent, 1);
                        }

                    }
                }
            });


            // Same flow as the search icon above. Area results come back under request code 1.
            autoCompleteTxtvwArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(autoCompleteTxtvwCity.getText().toString().length() == 0) {
                        autoCompleteTxtvwCity.requestFocus();
                        Toast.makeText(getActivity(), "Please select City.", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent myIntent = new Intent(getActivity(), SearchAreaActivity.class);

                        if(selectedListMainArea != null) {
                            myIntent.putParcelableArrayListExtra("area", (ArrayList) selectedListMainArea);
                            myIntent.putExtra("CITY_ID_SEL", CityID_Sel);
                            startActivityForResult(myIntent, 1);
                        } else if(Utils.isNotEmpty(newAreaObject)) {
                            selectedListMainArea = new ArrayList<>();
                            selectedListMainArea .add(newAreaObject);
                            myIntent.putParcelableArrayListExtra("area", (ArrayList) selectedListMainArea);
                            myIntent.putExtra("CITY_ID_SEL", newAreaObject.getId());
                            startActivityForResult(myIntent, 1);
                        } else {

                            selectedListMainArea = new ArrayList<>();
                            myIntent.putParcelableArrayListExtra("area", (ArrayList) selectedListMainArea);
                            myIntent.putExtra("CITY_ID_SEL", CityID_Sel);
                            startActivityForResult(myIntent, 1);
                        }

                    }
                }
            });
        llAreaRangeTextLabel = (LinearLayout) view.findViewById(R.id.ll_area_range_label);
        llAreaRangeComplete = (LinearLayout) view.findViewById(R.id.ll_area_range_complete);

        llCarpetAreaRangeTextLabel = (LinearLayout) view.findViewById(R.id.ll_carpetarea_range_label);
        llCarpetAreaRangeComplete = (LinearLayout) view.findViewById(R.id.ll_Carpetarea_range_complete);

        llPlotAreaRangeTextLabel = (LinearLayout) view.findViewById(R.id.ll_plot_area_range_label);
        llPlotAreaRangeComplete = (LinearLayout) view.findViewById(R.id.ll_plot_area_complete);
        mPlotAreaMaxTextView = (TextView) view.findViewById(R.id.tv_plot_areamax);
        mPlotAreaMaxTextView.setTypeface(mFUbantu_R);
        // The plot watchers read mPlotAreaMaxSpinner when they fire, so that spinner must be
        // assigned before any text reaches these fields. It is found further down.
        mPlotAreaMaxTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (s.length() > 0) {

                        mEnquirydata.setNativePlotAreaUpside(Double.parseDouble(s.toString()));
                        // The plot unit always comes from the max spinner. Both plot spinners are
                        // kept on the same position.
                        mEnquirydata.setPlotAbrNta(mPlotAreaMaxSpinner.getSelectedItem().toString());


                    } else if (s.length() == 0) {
                        // Emptying either plot field clears the plot unit, even if the other field
                        // still holds a value.
                        mEnquirydata.setNativePlotAreaUpside(null);
                        mEnquirydata.setPlotAbrNta(null);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        mPlotAreaMinTextView = (TextView) view.findViewById(R.id.tv_plot_areamin);
        mPlotAreaMinTextView.setTypeface(mFUbantu_R);
        mPlotAreaMinTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (s.length() > 0) {

                        mEnquirydata.setNativePlotAreaDownside(Double.parseDouble(s.toString()));
                        mEnquirydata.setPlotAbrNta(mPlotAreaMaxSpinner.getSelectedItem().toString());
                    } else if (s.length() == 0) {
                        mEnquirydata.setNativePlotAreaDownside(null);
                        mEnquirydata.setPlotAbrNta(null);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        mPlotAreaMaxSpinner = (Spinner) view.findViewById(R.id.sp_plot_area_max);
        mPlotAreaMinSpinner = (Spinner) view.findViewById(R.id.sp_plot_area_min);


        mPlotAreaMaxSpinner.setAdapter(adapterSize);
        mPlotAreaMinSpinner.setAdapter(adapterSize);

        mPlotAreaMaxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The two plot spinners mirror each other, so plot area uses a single unit.
                mPlotAreaMinSpinner.setSelection(position);
                mEnquirydata.setPlotAbrNta(mPlotAreaMaxSpinner.getSelectedItem().toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mPlotAreaMinSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mPlotAreaMaxSpinner.setSelection(position);

                mEnquirydata.setPlotAbrNta(mPlotAreaMinSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        setBedroomPredicativeFilter();

        setDoorFacingPredicativeFilter();

        tvMyAreaNotInList = (TextView)view.findViewById(R.id.tvMyAreaNotInList);
        tvMyAreaNotInList.setTypeface(mFUbantu_R);
        // The whole label is underlined so it reads as a link.
        SpannableString content = new SpannableString("My Area is Not in List");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tvMyAreaNotInList.setText(content);
        tvMyAreaNotInList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding a new area needs a connection, so the dialog is not shown offline.
                if(!NetworkStatus.getInstance(getActivity().getApplicationContext()).isOnline()) {
                    Toast.makeText(getActivity().getApplicationContext(), "You seem to be offline, please check your connection settings", Toast.LENGTH_SHORT).show();
                } else {

                    showDialogForNewAreaAdd();

                }
            }
        });

        projectAutoCompleteTextView = (AutoCompleteTextView) view.findViewById(R.id.actv_project);
        projectAutoCompleteTextView.setTypeface(mFUbantu_R);

        mPredicateLayoutForProperty = (PredicateLayout) view.findViewById(R.id.predicate_layout_project_lookup);

        setProjectLookUp();






        vwIncreDecrePG_SharingCount = view.findViewById(R.id.plus_minus_vwPG_SharingCount);

        pg_ForSpinner = (Spinner) view.findViewById(R.id.spPG_For);

        adapterPG_For = new ArrayAdapter<String>(mActivity, android.R.layout.simple_dropdown_item_1line, arrPG_For);
        pg_ForSpinner.setAdapter(adapterPG_For);

        pg_ForSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // The chosen label is stored only when enquiry data exists. Its position indexes
                // arrPG_For, which backs the adapter.
                if(Utils.isNotEmpty(mEnquirydata)) {
                    mEnquirydata.setPgFor(arrPG_For.get(position));
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        pg_OccupancyTypeSpinner = (Spinner) view.findViewById(R.id.spPG_Occupancy_Type);

        adapterPG_OccupancyType = new ArrayAdapter<String>(mActivity, android.R.layout.simple_dropdown_item_1line, arrPG_OccupancyType);
        pg_OccupancyTypeSpinner.setAdapter(adapterPG_OccupancyType);

        // This listener uses linlay_PG_SharingCount, which is assigned below. The first selection
        // callback arrives after layout, so the row exists by then.
        pg_OccupancyTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                String OccupanyType = arrPG_OccupancyType.get(position);
                if(Utils.isNotEmpty(mEnquirydata)) {
                    mEnquirydata.setPgOccupancyType(arrPG_OccupancyType.get(position));
                }

                // The sharing count row is shown only for "Sharing", compared without regard to
                // case.
                if (OccupanyType.equalsIgnoreCase("Sharing")) {
                    linlay_PG_SharingCount.setVisibility(View.VISIBLE);
                } else {
                    linlay_PG_SharingCount.setVisibility(View.GONE);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        linlay_PG_For = (LinearLayout) view.findViewById(R.id.linlay_PG_For);
        linlay_PG_Occupancy_Type = (LinearLayout) view.findViewById(R.id.linlay_PG_Occupancy_Type);
        linlay_PG_SharingCount = (LinearLayout) view.findViewById(R.id.linlay_PG_SharingCount);


        txtvwPG_For = (TextView) view.findViewById(R.id.tvPG_For);
        txtvwPG_SharingCount = (TextView) view.findViewById(R.id.xtxtvwPG_SharingCount);
        tvPG_Occupancy_Type = (TextView) view.findViewById(R.id.tvPG_Occupancy_Type);
        txtvwPG_For.setTypeface(mFUbantu_R);
        txtvwPG_SharingCount.setTypeface(mFUbantu_R);
        tvPG_Occupancy_Type.setTypeface(mFUbantu_R);

        txtvwDecrementPG_SharingCnt = (TextView) vwIncreDecrePG_SharingCount.findViewById(R.id.xtxtvwDecrement);
        txtvwIncrementPG_SharingCnt = (TextView) vwIncreDecrePG_SharingCount.findViewById(R.id.xtxtvwIncrement);
        txtvwIncreDecreValuePG_SharingCnt= (TextView) vwIncreDecrePG_SharingCount.findViewById(R.id.xtxtvwIncreDecreValue);
        txtvwDecrementPG_SharingCnt.setTypeface(mFUbantu_R);
        txtvwIncrementPG_SharingCnt.setTypeface(mFUbantu_R);
        txtvwIncreDecreValuePG_SharingCnt.setTypeface(mFUbantu_R);

        // Both plus and minus taps go to this fragment's onClick.
        txtvwDecrementPG_SharingCnt.setOnClickListener(this);
        txtvwIncrementPG_SharingCnt.setOnClickListener(this);

        setGroupPredicativeFilter();

    }
}
