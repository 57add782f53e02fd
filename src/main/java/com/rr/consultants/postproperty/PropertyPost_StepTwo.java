/*
 * Collects a property's sizes, price or rent, deposit, bedrooms, bathrooms, furnishing, plot
 * dimensions, pre-leased lease terms, PG options and door direction, and writes them into the
 * Property held by the host activity. onAttach builds the shared spinner adapters. onCreateView
 * creates the two lease date pickers and wires every view through initialiseView.
 * setMenuVisibility reloads the activity's Property and reshapes the form each time the page
 * becomes visible. savePropertyData validates the inputs in a fixed order and copies them back; it
 * returns false once the first failed check has shown its toast. The host activity handles
 * Previous and Next through NextActionStepTwo.
 */
package com.rr.consultants.postproperty;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Property;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Implements View.OnClickListener so that the single onClick below can serve the three furnishing
 * buttons and the plus and minus controls of the bathroom and PG sharing counters. Each branch in
 * onClick is chosen by comparing the clicked view with those fields.
 */
public class PropertyPost_StepTwo extends BaseFragment implements View.OnClickListener {


    /**
     * Both date pickers are shown under this same fragment tag.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    /**
     * Passed to Utils.FirebaseAnalytics in onCreateView as the screen name for this page.
     */
    private static final String SCREEN_NAME = "Post_Property_Step_2";
    private AppCompatActivity mActivity;
    View rootView;
    private View mBedRoomViewTemp = null;
    /**
     * Created in onAttach, before onCreateView needs them. One adapter instance is shared by
     * several spinners, so those spinners list identical items at identical positions.
     */
    ArrayAdapter<CharSequence> adapterSize, adapterCarpetArea, adapterPrice, adapterTerrace;
    Spinner spinnerSize, spinnerCarpetArea, spinnerDimenPlotUDS, spinnerDimenPlotUDSMore, spinnerPrice, spinnerDeposit;
    private Spinner spinnerCarpetAreaMore, spinnerSizeMore, spinnerPriceMore, spinnerTerraceArea;
    private CheckBox cbEnableMultipleSizes;
    private TextView tvEnableMultipleSizes;
    /**
     * The pre-leased inputs are found inside preleasedView, not directly in rootView. The
     * pre-leased checkbox shows or hides all of them together.
     */
    private EditText edttxtCarpetArea_pp, edttxtSize_pp, ROIEditText, leaseStartEditText, leaseEndEditText, rentedAreaEditText, rentperSqftEditText, monthlyRentEditText, depositInMonthEditText, preLeasedSecurityDepositEditText, preLeasedLockInEditText, preleasedRentEscalationTenureText, leasedTotalAreaEditText, releasedRentEscalationEditText, tenantEditText, occupantDetailsEditText;
    /**
     * The price and deposit fields use setError to show the typed amount in words together with
     * the selected unit. Their editor actions clear that message again.
     */
    private CustomiseEditext edttxtPrice_pp, edttxtDeposit_pp;
    private EditText edttxtCarpetArea_ppMore, edttxtSize_ppMore, edttxtDimenPlotUDS, edttxtDimenPlotUDSMore, edttxtDimenPlotLength, edttxtDimenPlotBreadth;
    private CustomiseEditext edttxtPrice_ppMore;
    private EditText edttxtTerraceArea_pp;
    private LinearLayout linlayTerraceArea;
    private TextView txtvwTerraceArea_Label;
    /**
     * Filled by initialisePropertyDetails or setPropertyData_EditMode from the activity's property
     * object. It stays null until one of them runs. The pre-leased checkbox, the door-facing
     * spinner and both price calculators read it, so they depend on one of those methods having
     * run first.
     */
    private Property property;
    private Button mPreButton, mNextButton;
    private TextView txtvwBedroom_title, txtvwLabellBathroom, txtvwDecrementBathRm, txtvwIncrementBathRm, txtvwIncreDecreValueBathRm, txtvwPriceLabel, txtvwDepositLabel;
    private View vwIncreDecreBathRm;

    //Property Highlights - PG
    private LinearLayout linlay_PG_For, linlay_PG_Occupancy_Type, linlay_PG_SharingCount;
    private TextView txtvwPG_For, txtvwDecrementPG_SharingCnt, txtvwIncrementPG_SharingCnt, txtvwIncreDecreValuePG_SharingCnt, txtvwPG_SharingCount, tvPG_Occupancy_Type;
    private Spinner pg_ForSpinner, pg_OccupancyTypeSpinner;
    private ArrayAdapter<String> adapterPG_For, adapterPG_OccupancyType;
    private ArrayList<String> arrPG_For, arrPG_OccupancyType;
    private View vwIncreDecrePG_SharingCount;


    private Button btnFurnised, btnUnfurnised, btnSemiFurnised;
    private RelativeLayout rellayTempView;
    private LinearLayout linlay_multipleSizeCheckBx, linlayBathroom_lbl, linlayBathroom_vw, linlay_Bedroom_lbl, BedroomRoot, linlayDeposit, linlayDimenPlotUSD, linlayDimenPlotUSDMore, linlayDimenPlotLength, linlayDimenPlotBreadth, linlayCarpetArea, linlaySaleableArea, linlayFurniture, linlaySaleableAreaMore, linlayCarpetAreaMore, linlayMaxPrice;
    private TextView txtvwTitleFurni, txtvwTitleSize, txtvwDimension_lbl, txtvwCarpetAreaRange_Label, txtvwSaleableAreaBuildUpArea_Label;
    private LinearLayout llDoorFacing;
    private TextView tvDoorFacingDir;
    private Spinner mDoorFacingSpinner;
    private ArrayList<String> mDoorFaceValues;

    /**
     * Set in initialisePropertyDetails and combined into the per-unit label. For example, a Lease
     * plot with the first area unit selected shows "Rent Per " + unit + " " + "- Plot Area". The
     * calculators also use lastLable in their "Please enter" toasts.
     */
    private String propertyTXNType = "";
    private String firstTitle = "";
    private String lastLable = "";
    /**
     * This is the host activity, cast in onCreateView. The Previous and Next buttons only forward
     * their clicks to it.
     */
    private NextActionStepTwo mNextActionStepTwo;
    private List<String> bedroomList = new ArrayList<String>();
    private TextView mTxtvwAssignedToLabel_Bedroom;
    private PredicateLayout mPredicateLayout_Bedroom;
    /**
     * Holds positions in bedroom_ArrayList, not the labels themselves. The bedroom picker keeps at
     * most one entry here, and each clear button removes an entry by its position in this list.
     */
    private ArrayList<Integer> arr_Bedroom_SelectedIndex;
    /**
     * Index 13 holds "0". initialisePropertyDetails reads that entry to set the bedroom value for
     * studio apartments.
     */
    private String[] bedroom_type = {"1", "1.5", "2", "2.5", "3", "3.5", "4", "4.5", "5", "5.5", "6", "6.5", "7", "0"};
    /**
     * price_unit is loaded from the same array resource as adapterPrice. An index found in
     * price_unit is therefore a valid position for every spinner that uses adapterPrice, which the
     * unit-matching loops rely on. bedroom_ArrayList supplies the bedroom choices.
     */
    private ArrayList<String> price_unit, bedroom_ArrayList;
    private MultiAutoCompleteTextView multiAutoCompleteTxt_Bedroom;
    private LinearLayout mBedRoomFivePlusLinearLayout;

    /**
     * Holds the label of the last bedroom chip shown, for example "2 BHK" or "1 RK", and "" when
     * none is shown. savePropertyData converts it to the stored bedroom count, and for residential
     * listings it rejects an empty value.
     */
    private String mBedSeleted = "";
    private boolean clear = false;
    private ArrayAdapter adapter_Bedroom;
    double iBedRmCounter = 1;
    private View preleasedView;
    private TextView tenantLblTextView, occupantDetailsLblTextView, leasedTotalAreaLblTextView, rentedAreaLblTextView, leaseStartLblTextView,
            leaseEndLblTextView, rentperSqftLblTextView, monthlyRentLblTextView,
            depositInMonthLblTextView,
            preLeasedSecurityDepositLblTextView, preLeasedLockInLblTextView,
            releasedRentEscalationLblTextView, rentPerSqftCalTextView, monthlyRentCalTextView, preLeasedSecurityDepositCalTextView,
            ROILblTextView, preleasedRentEscalationTenureLblTextView, CalcIconTextView, CalcPriceIconTextView;
    private CheckBox preleasedCheckBox;
    private Spinner rentPrtSqftSpinner;
    private ArrayAdapter<String> adapterDoorFaceType;

    /**
     * Created once in onCreateView and reopened each time a lease date field is tapped.
     */
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * These are scratch fields. Both date callbacks write Month and Day here just before building
     * the text, so no value needs to survive between picks.
     */
    private String Month;
    private String Day;
    private String Hour;
    private String Minute;
    private TextView PricePerUnitTitleLabelTextView;
    private RelativeLayout PricePerUnitCalculateRelativeLayout, PriceCalculateRelativeLayout;
    private EditText PricePerUnitEditText;
    /**
     * Both counters start at 1. Their decrement branches in onClick stop at 0, and their
     * increments have no upper limit.
     */
    int iBathRmCounter = 1;
    int iPgSharingCount = 1;

    public PropertyPost_StepTwo() {

    }

    /**
     * Casts the activity to AppCompatActivity, so the host must extend it. Builds the size, price
     * and terrace adapters here so they are ready before initialiseView attaches them to spinners.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (AppCompatActivity) activity;
        adapterSize = ArrayAdapter.createFromResource(getActivity(), R.array.Size_array, android.R.layout.simple_spinner_item);
        // Built from the same Size array as adapterSize. For that reason, setPropertyData_EditMode
        // can use adapterSize.getPosition to choose the carpet spinner's position.
        adapterCarpetArea = ArrayAdapter.createFromResource(getActivity(), R.array.Size_array, android.R.layout.simple_spinner_item);

        adapterPrice = ArrayAdapter.createFromResource(getActivity(), R.array.Price_array, android.R.layout.simple_spinner_item);
        adapterTerrace = ArrayAdapter.createFromResource(getActivity(), R.array.Terrace_array, android.R.layout.simple_spinner_item);
    }


    /**
     * Inflates the layout, casts the host to NextActionStepTwo, builds both lease date pickers
     * starting on today's date, then wires every view through initialiseView and reports the
     * screen name.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.pp_activity_screen2, container, false);

        System.out.println("in oncreate of propertypostfRAG");


        // The host activity must implement NextActionStepTwo; if it does not, this cast throws
        // ClassCastException and the view is never created.
        mNextActionStepTwo = (NextActionStepTwo) getActivity();


        final Calendar calendar = Calendar.getInstance();
        // Writes the chosen start date into leaseStartEditText as year-month-day. savePropertyData
        // later parses that text back with getDateTime.
        fromDatePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog,
                                          final int year, final int month, final int day) {
                        // The picker reports months from zero, like Calendar, so 1 is added.
                        // Months and days below 10 get a leading zero, so month index 2 with day 5
                        // becomes "03" and "05".
                        if ((month + 1) < 10) {
                            Month = "0" + (month + 1);
                        } else {
                            Month = "" + (month + 1);
                        }
                        if (day < 10) {
                            Day = "0" + day;
                        } else {
                            Day = "" + day;
                        }
                        // The year-month-day layout here matches the yyyy-MM-dd part of the
                        // pattern in getDateTime. If either side changed, the saved lease start
                        // would come back null.
                        leaseStartEditText.setText(year + "-" + Month + "-" + Day);
                        System.out.println("---before initialise view :" + leaseStartEditText.getText().toString());
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                true);


        // Same as the start picker, except that it fills leaseEndEditText.
        toDatePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog,
                                          final int year, final int month, final int day) {
                        if ((month+1) < 10) {
                            Month = "0" + (month+1);
                        } else {
                            Month = "" + (month+1);
                        }
                        if (day < 10) {
                            Day = "0" + day;
                        } else {
                            Day = "" + day;
                        }
                        leaseEndEditText.setText(year + "-" + Month + "-" + Day);
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                true);


        // Runs after rootView is inflated, because every findViewById call inside it searches
        // rootView.
        initialiseView();

        Utils.FirebaseAnalytics(SCREEN_NAME, getActivity());

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hides the soft keyboard once the view exists so that no field opens with it showing.
        Utils.hideSoftKeyboard(getActivity());
    }

    /**
     * Selects the door direction already stored on property. It does nothing when no direction is
     * stored, and it expects property to be loaded already.
     */
    private void setDefaultDoorFace() {
        if (Utils.isNotEmpty(property.getDoorFacingDirection())) {
            mDoorFacingSpinner.setSelection(adapterDoorFaceType.getPosition(property.getDoorFacingDirection()));
        }
    }

    /**
     * Runs each time this page's menu visibility changes. When the page is shown, it reloads the
     * activity's property and reapplies the layout rules, so changes made on other pages, such as
     * a new property type, reach this form.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            initialisePropertyDetails();

            setDefaultDoorFace();
        }
    }

    /**
     * Looks up every view, sets fonts and adapters, and attaches all listeners. It finishes by
     * building the bedroom picker, adding the layout listener and, in edit mode, filling the form
     * from the stored property.
     */
    private void initialiseView() {

        preleasedView = rootView.findViewById(R.id.preleased_root);

        intialisePreleased();

        preleasedCheckBox = (CheckBox) rootView.findViewById(R.id.chk_preleased);
        preleasedCheckBox.setTypeface(mFUbantu_R);
        // Shows or hides the pre-leased block and writes "Yes" or "No" to property immediately, so
        // this listener needs property to be set before the box can change.
        preleasedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    preleasedView.setVisibility(View.VISIBLE);
                    property.setPreleased("Yes");
                } else {
                    preleasedView.setVisibility(View.GONE);
                    property.setPreleased("No");
                }
            }
        });


        // Loads the door directions from a lookup list keyed "DIRECTION". The same list backs the
        // door adapter, so a position in one is a position in the other.
        mDoorFaceValues = (ArrayList<String>) Utils.getSourceChannelFromLov(mActivity, "DIRECTION", false);
        arrPG_For = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.arrPG_For)));
        arrPG_OccupancyType = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.arrPG_OccupanceType)));


        PricePerUnitTitleLabelTextView = (TextView) rootView.findViewById(R.id.xtxtvwPriceperUnitLabel);
        PricePerUnitTitleLabelTextView.setTypeface(mFUbantu_R);
        PricePerUnitEditText = (EditText) rootView.findViewById(R.id.xedttxtPricePerUnit_pp);
        PricePerUnitEditText.setTypeface(mFUbantu_R);
        PricePerUnitCalculateRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_calculate);
        CalcIconTextView = (TextView) rootView.findViewById(R.id.tv_priceperunit_cal_icon);
        CalcIconTextView.setTypeface(mFontIconMoonV3);
        CalcPriceIconTextView = (TextView) rootView.findViewById(R.id.tv_calc_price);
        CalcPriceIconTextView.setTypeface(mFontIconMoonV3);
        // Computes price per unit area from the entered price and area. The checks below run in
        // order, and each failure shows a toast and clears the per-unit field. The order is:
        // missing price; independent builder with no area at all; other non-land types with
        // neither saleable nor carpet area; land types without a plot area; and a price that is
        // not numeric.
        PricePerUnitCalculateRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String TxnType;

                if (propertyTXNType.equals("Lease")) {
                    TxnType = " Rent ";

                } else {
                    TxnType = " Price ";

                }
                if (edttxtPrice_pp.getText().toString().length() == 0) {
                    Toast.makeText(getActivity(), "Please enter " + TxnType, Toast.LENGTH_SHORT).show();
                    PricePerUnitEditText.setText("");
                } else if (edttxtDimenPlotUDS.getText().length() == 0 && edttxtSize_pp.getText().length() == 0 && edttxtCarpetArea_pp.getText().length() == 0&&property.getPropChildType().contains(getString(R.string.filter_chk_Independant_builder))) {
                    Toast.makeText(getActivity(), "Please enter " + lastLable + " or Plot Area", Toast.LENGTH_SHORT).show();
                    PricePerUnitEditText.setText("");
                }
                else if (edttxtSize_pp.getText().length() == 0 && edttxtCarpetArea_pp.getText().length() == 0&&!property.getPropChildType().contains("Land / Plot")&&!property.getPropChildType().contains("Commercial Land")&&!property.getPropChildType().contains("NA Land / Plot")&&!property.getPropChildType().contains("Industrial Land")&&!property.getPropChildType().contains("Agricultural Land / Plot")&&!property.getPropChildType().contains(getString(R.string.filter_chk_Independant_builder))) {
                    Toast.makeText(getActivity(), "Please enter " + lastLable, Toast.LENGTH_SHORT).show();
                    PricePerUnitEditText.setText("");
                } else if ((property.getPropChildType().contains("Land / Plot") || property.getPropChildType().contains("Commercial Land") || property.getPropChildType().contains("NA Land / Plot") || property.getPropChildType().contains("Industrial Land") || property.getPropChildType().contains("Agricultural Land / Plot")) && edttxtDimenPlotUDS.getText().length() == 0) {
                    Toast.makeText(getActivity(), "Please enter Plot Area", Toast.LENGTH_SHORT).show();
                    PricePerUnitEditText.setText("");
                } else if (edttxtPrice_pp.getText().toString().trim().equals("")||edttxtPrice_pp.getText().toString().isEmpty()||!Utils.isDouble(edttxtPrice_pp.getText().toString())) {
                    Toast.makeText(getActivity(),"Enter valid price",Toast.LENGTH_SHORT).show();
                } else {
                    // The entered price is converted to a plain amount through the selected unit,
                    // so a value typed in a larger unit is scaled up before dividing.
                    double price = Utils.convertUnitsToVal(spinnerPrice, edttxtPrice_pp.getText().toString());
                    double salablearea = 0;
                    // Picks the area to divide by. An independent builder prefers plot area, then
                    // saleable, then carpet. Land types use plot area only. Everything else uses
                    // saleable area when it is filled and carpet area otherwise.
                    if (property.getPropChildType().contains(getString(R.string.filter_chk_Independant_builder))) {
                        if (edttxtDimenPlotUDS.getText().length() != 0) {
                            salablearea = Double.parseDouble(edttxtDimenPlotUDS.getText().toString());
                        } else if (edttxtSize_pp.getText().length() != 0) {
                            salablearea = Double.parseDouble(edttxtSize_pp.getText().toString());
                        }else{
                            salablearea = Double.parseDouble(edttxtCarpetArea_pp.getText().toString());
                        }
                    }
                    else if ((property.getPropChildType().contains("Land / Plot") || property.getPropChildType().contains("Commercial Land") || property.getPropChildType().contains("NA Land / Plot") || property.getPropChildType().contains("Industrial Land") || property.getPropChildType().contains("Agricultural Land / Plot"))) {
                        salablearea = Double.parseDouble(edttxtDimenPlotUDS.getText().toString());
                    } else if (edttxtSize_pp.getText().length() != 0) {
                        salablearea = Double.parseDouble(edttxtSize_pp.getText().toString());
                    } else {
                        salablearea = Double.parseDouble(edttxtCarpetArea_pp.getText().toString());
                    }
                    // Stops here when the chosen area parses to 0, which keeps the division below
                    // from producing an infinite or undefined result.
                    if (salablearea == 0) {
                        Toast.makeText(getActivity(), "Please enter valid area", Toast.LENGTH_SHORT).show();
                        PricePerUnitEditText.setText("");
                        return;
                    }
                    // ROUND_UP rounds away from zero at two decimals. For example, 5,000,000 /
                    // 1,200 = 4166.666… becomes "4166.67", and 4166.661 also becomes "4166.67".
                    double pricePerUnit = price / salablearea;
                    PricePerUnitEditText.setText("" + BigDecimal.valueOf(pricePerUnit).setScale(2, BigDecimal.ROUND_UP).toPlainString());
                }
            }
        });
        PriceCalculateRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_price_cal);
        // Works the other way, from price per unit to total price. The validation order matches
        // the first calculator, except that independent builders are not asked for an area.
        PriceCalculateRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String TxnType;

                if (propertyTXNType.equals("Lease")) {
                    TxnType = " Rent ";

                } else {
                    TxnType = " Price ";

                }
                if (PricePerUnitEditText.getText().toString().length() == 0) {
                    Toast.makeText(getActivity(), "Please enter " + TxnType + " per unit", Toast.LENGTH_SHORT).show();
                } else if (edttxtSize_pp.getText().length() == 0 && edttxtCarpetArea_pp.getText().length() == 0&&!property.getPropChildType().contains("Land / Plot")&&!property.getPropChildType().contains("Commercial Land")&&!property.getPropChildType().contains("NA Land / Plot")&&!property.getPropChildType().contains("Industrial Land")&&!property.getPropChildType().contains("Agricultural Land / Plot")) {
                    Toast.makeText(getActivity(), "Please enter " + lastLable, Toast.LENGTH_SHORT).show();
                } else if ((property.getPropChildType().contains("Land / Plot") || property.getPropChildType().contains("Commercial Land") || property.getPropChildType().contains("NA Land / Plot") || property.getPropChildType().contains("Industrial Land") || property.getPropChildType().contains("Agricultural Land / Plot")) && edttxtDimenPlotUDS.getText().length() == 0) {
                    Toast.makeText(getActivity(), "Please enter Plot Area", Toast.LENGTH_SHORT).show();
                } else if (PricePerUnitEditText.getText().toString().trim().equals("")||PricePerUnitEditText.getText().toString().isEmpty()||!Utils.isDouble(PricePerUnitEditText.getText().toString())) {
                    Toast.makeText(getActivity(),"Enter valid price per unit",Toast.LENGTH_SHORT).show();
                } else {
                    double priceperunit = Double.parseDouble(PricePerUnitEditText.getText().toString());
                    double salablearea = 0;
                    if (property.getPropChildType().contains(getString(R.string.filter_chk_Independant_builder))) {
                        if (edttxtDimenPlotUDS.getText().length() != 0) {
                            salablearea = Double.parseDouble(edttxtDimenPlotUDS.getText().toString());
                        } else if (edttxtSize_pp.getText().length() != 0) {
                            salablearea = Double.parseDouble(edttxtSize_pp.getText().toString());
                        }else {
                            salablearea = Double.parseDouble(edttxtCarpetArea_pp.getText().toString());
                        }
                    }else if ((property.getPropChildType().contains("Land / Plot") || property.getPropChildType().contains("Commercial Land") || property.getPropChildType().contains("NA Land / Plot") || property.getPropChildType().contains("Industrial Land") || property.getPropChildType().contains("Agricultural Land / Plot"))) {
                        salablearea = Double.parseDouble(edttxtDimenPlotUDS.getText().toString());
                    } else if (edttxtSize_pp.getText().length() != 0) {
                        salablearea = Double.parseDouble(edttxtSize_pp.getText().toString());
                    } else {
                        salablearea = Double.parseDouble(edttxtCarpetArea_pp.getText().toString());
                    }
                    // The total is formatted by Utils.getShortMoneyFormat and split at spaces. The
                    // first piece fills the price field, and the second piece, if any, selects the
                    // unit.
                    double price = priceperunit * salablearea;
                    String strCost = Utils.getShortMoneyFormat(price);
                    String[] strPrice = strCost.split(" ");
                    int position = 0;
                    if (strPrice.length > 0) {
                        edttxtPrice_pp.setText("" + strPrice[0]);
                        String strUnit = "";
                        if (strPrice.length == 1) {
                        } else {
                            strUnit = strPrice[1];

                            // Uses the first entry in price_unit that starts with the unit piece.
                            // If nothing matches, or there is only one piece, the unit stays at
                            // position 0.
                            for (int i = 0; i < price_unit.size(); i++) {
                                String unit = price_unit.get(i);
                                if (unit.startsWith(strUnit)) {
                                    position = i;
                                    break;
                                }
                            }
                        }
                        spinnerPrice.setSelection(position);
                    }
                    // Commercial listings also get a maximum price. When multiple sizes are on,
                    // the area is taken from the max saleable field, or from the max carpet field
                    // if that is empty. When the box is off, the area from above is kept, so the
                    // max price matches the main price.
                    if(property.getPropertyType().equals(getString(R.string.filter_chk_commercial))) {
                        if (cbEnableMultipleSizes.isChecked()) {
                            salablearea = 0;
                            if (Utils.isNotEmpty(edttxtSize_ppMore.getText()) && edttxtSize_ppMore.getText().length() != 0) {
                                salablearea = Double.parseDouble(edttxtSize_ppMore.getText().toString());
                            } else  if (Utils.isNotEmpty(edttxtCarpetArea_ppMore.getText()) && edttxtCarpetArea_ppMore.getText().length() != 0) {
                                salablearea = Double.parseDouble(edttxtCarpetArea_ppMore.getText().toString());
                            }

                        }
                        // Only fills the max price when an area above 0 was found, which skips the
                        // case where both max fields are empty.
                        if (salablearea > 0) {
                            price = priceperunit * salablearea;
                            strCost = Utils.getShortMoneyFormat(price);
                            strPrice = strCost.split(" ");

                            if (strPrice.length > 0) {
                                position = 0;
                                edttxtPrice_ppMore.setText("" + strPrice[0]);
                                String strUnit = "";
                                if (strPrice.length == 1) {
                                } else {
                                    strUnit = strPrice[1];

                                    for (int i = 0; i < price_unit.size(); i++) {
                                        String unit = price_unit.get(i);
                                        if (unit.startsWith(strUnit)) {
                                            position = i;
                                            break;
                                        }
                                    }
                                }
                                spinnerPriceMore.setSelection(position);
                            }
                        }
                    }
                }
            }
        });
        // Built here before any of the unit-matching loops can run, because they are only reached
        // from click handlers and the edit-mode fill at the end of this method.
        price_unit = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.Price_array)));


        vwIncreDecreBathRm = rootView.findViewById(R.id.plus_minus_vwBathroom);
        vwIncreDecrePG_SharingCount = rootView.findViewById(R.id.plus_minus_vwPG_SharingCount);

        mPreButton = (Button) rootView.findViewById(R.id.btn_pre);
        mPreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is left to the host activity. Tapping Previous never runs
                // savePropertyData.
                mNextActionStepTwo.preClickedStepTwo();
            }
        });

        mNextButton = (Button) rootView.findViewById(R.id.btn_next);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next also just forwards to the host. Any call to savePropertyData has to come
                // from there.
                mNextActionStepTwo.nextClickedStepTwo();
            }
        });


        btnFurnised = (Button) rootView.findViewById(R.id.xbtnFurnised);
        btnUnfurnised = (Button) rootView.findViewById(R.id.xbtnUnfurnised);
        btnSemiFurnised = (Button) rootView.findViewById(R.id.xbtnSemifurnised);
        rellayTempView = (RelativeLayout) rootView.findViewById(R.id.xrellayTempView2);
        txtvwTitleFurni = (TextView) rootView.findViewById(R.id.xtxtvwTitleFurni);
        txtvwTitleSize = (TextView) rootView.findViewById(R.id.xtxtvwTitleSize);
        txtvwDimension_lbl = (TextView) rootView.findViewById(R.id.xtxtvwDimensionLabel);
        txtvwBedroom_title = (TextView) rootView.findViewById(R.id.xtxtvwll_bedroom_title);
        BedroomRoot = (LinearLayout) rootView.findViewById(R.id.horizontalScrollVwBedroom);

        txtvwTitleFurni.setTypeface(mFUbantu_R);
        txtvwTitleSize.setTypeface(mFUbantu_R);
        txtvwTitleSize.setTypeface(mFUbantu_R);
        txtvwDimension_lbl.setTypeface(mFUbantu_R);
        txtvwBedroom_title.setTypeface(mFUbantu_R);
        btnFurnised.setTypeface(mFUbantu_R);
        btnUnfurnised.setTypeface(mFUbantu_R);
        btnSemiFurnised.setTypeface(mFUbantu_R);
        linlay_Bedroom_lbl = (LinearLayout) rootView.findViewById(R.id.ll_Bedroom_lbl);
        linlayBathroom_lbl = (LinearLayout) rootView.findViewById(R.id.linlayBathroom_Label);
        linlayBathroom_vw = (LinearLayout) rootView.findViewById(R.id.linlayBathroom_vw);
        linlayDeposit = (LinearLayout) rootView.findViewById(R.id.xlinlayDeposit);
        linlayDimenPlotUSD = (LinearLayout) rootView.findViewById(R.id.xlinlayDimenPlotUSD);
        linlayDimenPlotUSDMore = (LinearLayout) rootView.findViewById(R.id.xlinlayDimenPlotUSDMore);
        linlayDimenPlotLength = (LinearLayout) rootView.findViewById(R.id.xlinlayDimenPlotLength);
        linlayDimenPlotBreadth = (LinearLayout) rootView.findViewById(R.id.xlinlayDimenPlotBreadth);
        linlayCarpetArea = (LinearLayout) rootView.findViewById(R.id.xlinlayCarpetArea);
        linlaySaleableArea = (LinearLayout) rootView.findViewById(R.id.xlinlaySaleableArea);

        linlayFurniture = (LinearLayout) rootView.findViewById(R.id.xlinlayOptionsFurni);


        linlay_PG_For = (LinearLayout) rootView.findViewById(R.id.linlay_PG_For);
        linlay_PG_Occupancy_Type = (LinearLayout) rootView.findViewById(R.id.linlay_PG_Occupancy_Type);
        linlay_PG_SharingCount = (LinearLayout) rootView.findViewById(R.id.linlay_PG_SharingCount);

        txtvwPG_For = (TextView) rootView.findViewById(R.id.tvPG_For);
        txtvwPG_SharingCount = (TextView) rootView.findViewById(R.id.xtxtvwPG_SharingCount);
        tvPG_Occupancy_Type = (TextView) rootView.findViewById(R.id.tvPG_Occupancy_Type);
        txtvwPG_For.setTypeface(mFUbantu_R);
        txtvwPG_SharingCount.setTypeface(mFUbantu_R);
        tvPG_Occupancy_Type.setTypeface(mFUbantu_R);

        // The sharing counter and the bathroom counter use the same child ids. Looking them up
        // inside each counter view, not in rootView, is what gets the right set for each.
        txtvwDecrementPG_SharingCnt = (TextView) vwIncreDecrePG_SharingCount.findViewById(R.id.xtxtvwDecrement);
        txtvwIncrementPG_SharingCnt = (TextView) vwIncreDecrePG_SharingCount.findViewById(R.id.xtxtvwIncrement);
        txtvwIncreDecreValuePG_SharingCnt = (TextView) vwIncreDecrePG_SharingCount.findViewById(R.id.xtxtvwIncreDecreValue);
        txtvwDecrementPG_SharingCnt.setTypeface(mFUbantu_R);
        txtvwIncrementPG_SharingCnt.setTypeface(mFUbantu_R);
        txtvwIncreDecreValuePG_SharingCnt.setTypeface(mFUbantu_R);
        txtvwDecrementPG_SharingCnt.setOnClickListener(this);
        txtvwIncrementPG_SharingCnt.setOnClickListener(this);

        txtvwLabellBathroom = (TextView) rootView.findViewById(R.id.xtxtvwLabellBathroom);
        // Same lookup pattern as the PG counter: the bathroom's plus, minus and value views are
        // searched inside vwIncreDecreBathRm.
        txtvwDecrementBathRm = (TextView) vwIncreDecreBathRm.findViewById(R.id.xtxtvwDecrement);
        txtvwIncrementBathRm = (TextView) vwIncreDecreBathRm.findViewById(R.id.xtxtvwIncrement);
        txtvwIncreDecreValueBathRm = (TextView) vwIncreDecreBathRm.findViewById(R.id.xtxtvwIncreDecreValue);
        txtvwPriceLabel = (TextView) rootView.findViewById(R.id.xtxtvwPriceLabel);
        txtvwDepositLabel = (TextView) rootView.findViewById(R.id.xtxtvwDepositLabel);
        txtvwPriceLabel.setTypeface(mFUbantu_R);
        txtvwLabellBathroom.setTypeface(mFUbantu_R);
        txtvwDecrementBathRm.setTypeface(mFUbantu_R);
        txtvwIncrementBathRm.setTypeface(mFUbantu_R);
        txtvwDepositLabel.setTypeface(mFUbantu_R);
        // Bathroom increment / decrement
        txtvwDecrementBathRm.setOnClickListener(this);
        txtvwIncrementBathRm.setOnClickListener(this);

        btnFurnised.setOnClickListener(this);
        btnUnfurnised.setOnClickListener(this);
        btnSemiFurnised.setOnClickListener(this);

        edttxtSize_pp = (EditText) rootView.findViewById(R.id.xedttxtSize_pp);
        edttxtCarpetArea_pp = (EditText) rootView.findViewById(R.id.xedttxtCarpetArea_pp);
        edttxtPrice_pp = (CustomiseEditext) rootView.findViewById(R.id.xedttxtPrice_pp);
        edttxtDeposit_pp = (CustomiseEditext) rootView.findViewById(R.id.xedttxtDeposit_pp);
        edttxtDimenPlotUDS = (EditText) rootView.findViewById(R.id.xedttxtDimenPlotUDS);
        edttxtDimenPlotUDSMore = (EditText) rootView.findViewById(R.id.xedttxtDimenPlotUDSMore);
        edttxtDimenPlotLength = (EditText) rootView.findViewById(R.id.xedttxtDimenPlotLength);
        edttxtDimenPlotBreadth = (EditText) rootView.findViewById(R.id.xedttxtDimenPlotBreadth);

        edttxtSize_pp.setTypeface(mFUbantu_R);
        edttxtCarpetArea_pp.setTypeface(mFUbantu_R);
        edttxtPrice_pp.setTypeface(mFUbantu_R);
        edttxtDeposit_pp.setTypeface(mFUbantu_R);
        edttxtDimenPlotUDS.setTypeface(mFUbantu_R);
        edttxtDimenPlotUDSMore.setTypeface(mFUbantu_R);
        edttxtDimenPlotLength.setTypeface(mFUbantu_R);
        edttxtDimenPlotBreadth.setTypeface(mFUbantu_R);

        // After each edit, commas are removed and, if the rest is numeric, the amount in words
        // with its unit is shown on the field. For example, "1,50,000" is read as 150000.
        edttxtPrice_pp.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edttxtPrice_pp.getText().toString().length() > 0) {

                    String strVal = edttxtPrice_pp.getText().toString().replace(",", "");
                    if (Utils.isDouble(strVal)) {
                        double iVal = Double.parseDouble(strVal);
                        String actualAmtWords = Utils.computeMoneyField(iVal, Utils.appendUnit(getActivity(), iVal, spinnerPrice.getSelectedItem().toString()));
                        // Passing a null icon shows the message without the error icon, so it
                        // reads as a hint and not as a failure.
                        edttxtPrice_pp.setError(actualAmtWords + " entered", null);
                    }
                }
            }
        });
        // Enter, Done or Next clears the amount message. Returning false lets the keyboard action
        // still carry out its normal step.
        edttxtPrice_pp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    edttxtPrice_pp.setError(null);
                }
                return false;
            }
        });

        // Mirrors the price watcher, with spinnerDeposit as the unit source.
        edttxtDeposit_pp.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edttxtDeposit_pp.getText().toString().length() > 0) {
                    String strVal = edttxtDeposit_pp.getText().toString().replace(",", "");
                    if (Utils.isDouble(strVal)) {
                        double iVal = Double.parseDouble(strVal);
                        String actualAmtWords = Utils.computeMoneyField(iVal, Utils.appendUnit(getActivity(), iVal, spinnerDeposit.getSelectedItem().toString()));
                        edttxtDeposit_pp.setError(actualAmtWords + " entered", null);
                    }
                }
            }
        });
        edttxtDeposit_pp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    edttxtDeposit_pp.setError(null);
                }
                return false;
            }
        });

        spinnerSize = (Spinner) rootView.findViewById(R.id.xSpinnerSize);
        spinnerCarpetArea = (Spinner) rootView.findViewById(R.id.xSpinnerCarpetArea);
        spinnerPrice = (Spinner) rootView.findViewById(R.id.xSpinnerPrice);
        spinnerDeposit = (Spinner) rootView.findViewById(R.id.xSpinnerDeposit);
        spinnerDimenPlotUDS = (Spinner) rootView.findViewById(R.id.xSpinnerDimenPlotUDS);
        spinnerDimenPlotUDSMore = (Spinner) rootView.findViewById(R.id.xSpinnerDimenPlotUDSMore);

        // A unit change refreshes the amount in words on the price field. The amount in the field
        // stays as typed.
        spinnerPrice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (edttxtPrice_pp.getText().toString().length() > 0 && Utils.isDouble(edttxtPrice_pp.getText().toString().replace(",", ""))) {
                    String strVal = edttxtPrice_pp.getText().toString().replace(",", "");
                    double iVal = Double.parseDouble(strVal);

                    String actualAmtWords = Utils.computeMoneyField(iVal, Utils.appendUnit(getActivity(), iVal, spinnerPrice.getSelectedItem().toString()));
                    edttxtPrice_pp.setError(actualAmtWords + " entered", null);
                }
                // Keeps the max price unit's position at or above the min unit's. For example, min
                // at 3 and max at 1 moves max to 3.
                if(spinnerPrice.getSelectedItemPosition()>spinnerPriceMore.getSelectedItemPosition())
                    spinnerPriceMore.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Refreshes the deposit's amount in words when its unit changes.
        spinnerDeposit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (edttxtDeposit_pp.getText().toString().length() > 0 && Utils.isDouble(edttxtDeposit_pp.getText().toString().replace(",", ""))) {
                    String strVal = edttxtDeposit_pp.getText().toString().replace(",", "");
                    double iVal = Double.parseDouble(strVal);

                    String actualAmtWords = Utils.computeMoneyField(iVal, Utils.appendUnit(getActivity(), iVal, spinnerDeposit.getSelectedItem().toString()));
                    edttxtDeposit_pp.setError(actualAmtWords + " entered", null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each shared adapter needs its drop-down layout set only once, and every spinner using it
        // inherits that layout.
        adapterSize.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterCarpetArea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterPrice.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterTerrace.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerSize.setAdapter(adapterSize);
        spinnerCarpetArea.setAdapter(adapterCarpetArea);
        spinnerPrice.setAdapter(adapterPrice);
        // The deposit spinner shares adapterPrice, so deposit units line up with price_unit
        // positions, as setEditDepositeForRent requires.
        spinnerDeposit.setAdapter(adapterPrice);
        spinnerDimenPlotUDS.setAdapter(adapterSize);
        spinnerDimenPlotUDSMore.setAdapter(adapterSize);
        // Keeps the carpet unit the same as the saleable unit and renames the per-unit label after
        // the chosen unit.
        spinnerSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerCarpetArea.setSelection(position);
                PricePerUnitTitleLabelTextView.setText(firstTitle + parent.getItemAtPosition(position).toString() + " " + lastLable);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // This listener is replaced further down, because a spinner keeps only the last
        // item-selected listener set on it.
        spinnerCarpetArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerSize.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Keeps the min and max plot-area units the same and renames the per-unit label after the
        // plot unit.
        spinnerDimenPlotUDS.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                PricePerUnitTitleLabelTextView.setText(firstTitle + parent.getItemAtPosition(position).toString() + " " + lastLable);
                spinnerDimenPlotUDSMore.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerDimenPlotUDSMore.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerDimenPlotUDS.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        tvDoorFacingDir = (TextView) rootView.findViewById(R.id.tvDoorFacingDir);
        llDoorFacing = (LinearLayout) rootView.findViewById(R.id.llDoorFacing);
        mDoorFacingSpinner = (Spinner) rootView.findViewById(R.id.spDoorFacing);

        adapterDoorFaceType = new ArrayAdapter<>
                (mActivity, android.R.layout.simple_dropdown_item_1line, mDoorFaceValues);
        mDoorFacingSpinner.setAdapter(adapterDoorFaceType);


        // Writes the chosen direction into property once property is loaded, using the position in
        // mDoorFaceValues.
        mDoorFacingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                if (Utils.isNotEmpty(property)) {
                    property.setDoorFacingDirection(mDoorFaceValues.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // Do Nothing.
            }
        });

        pg_ForSpinner = (Spinner) rootView.findViewById(R.id.spPG_For);
        adapterPG_For = new ArrayAdapter<>
                (mActivity, android.R.layout.simple_dropdown_item_1line, arrPG_For);

        pg_ForSpinner.setAdapter(adapterPG_For);
        // PG For takes no action on change; savePropertyData reads its selection directly.
        pg_ForSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // Nothing to do
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // Do Nothing.
            }
        });

        pg_OccupancyTypeSpinner = (Spinner) rootView.findViewById(R.id.spPG_Occupancy_Type);
        adapterPG_OccupancyType = new ArrayAdapter<>
                (mActivity, android.R.layout.simple_dropdown_item_1line, arrPG_OccupancyType);

        pg_OccupancyTypeSpinner.setAdapter(adapterPG_OccupancyType);
        pg_OccupancyTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // The sharing count row is shown only while the occupancy text equals "Sharing",
                // ignoring case.
                if ((arrPG_OccupancyType.get(position)).equalsIgnoreCase("Sharing")) {
                    linlay_PG_SharingCount.setVisibility(View.VISIBLE);
                } else {
                    linlay_PG_SharingCount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // Do Nothing.
            }
        });

        linlay_multipleSizeCheckBx = (LinearLayout) rootView.findViewById(R.id.linlay_multipleSizeCheckBx);

        tvEnableMultipleSizes = (TextView) rootView.findViewById(R.id.tvEnableMultipleSizes);
        cbEnableMultipleSizes = (CheckBox) rootView.findViewById(R.id.cbEnableMultipleSizes);

        txtvwSaleableAreaBuildUpArea_Label = (TextView) rootView.findViewById(R.id.txtvwSaleableAreaBuildUpArea_Label);

        linlaySaleableAreaMore = (LinearLayout) rootView.findViewById(R.id.linlaySaleableAreaMore);
        edttxtSize_ppMore = (EditText) rootView.findViewById(R.id.edttxtSize_ppMore);
        spinnerSizeMore = (Spinner) rootView.findViewById(R.id.spinnerSizeMore);
        linlayCarpetAreaMore = (LinearLayout) rootView.findViewById(R.id.linlayCarpetAreaMore);
        edttxtCarpetArea_ppMore = (EditText) rootView.findViewById(R.id.edttxtCarpetArea_ppMore);
        spinnerCarpetAreaMore = (Spinner) rootView.findViewById(R.id.spinnerCarpetAreaMore);
        txtvwCarpetAreaRange_Label = (TextView) rootView.findViewById(R.id.txtvwCarpetAreaRange_Label);
        linlayMaxPrice = (LinearLayout) rootView.findViewById(R.id.linlayMaxPrice);
        edttxtPrice_ppMore = (CustomiseEditext) rootView.findViewById(R.id.edttxtPrice_ppMore);
        spinnerPriceMore = (Spinner) rootView.findViewById(R.id.spinnerPriceMore);

        tvEnableMultipleSizes.setTypeface(mFUbantu_R);
        txtvwSaleableAreaBuildUpArea_Label.setTypeface(mFUbantu_R);
        // The max price, max size and max carpet spinners reuse the same adapters as their min
        // spinners, so matching positions mean matching units.
        spinnerPriceMore.setAdapter(adapterPrice);
        spinnerSizeMore.setAdapter(adapterSize);
        spinnerCarpetAreaMore.setAdapter(adapterCarpetArea);
        // Changing the max saleable unit moves the min saleable, min carpet and max carpet units
        // to the same position and renames the per-unit label.
        spinnerSizeMore.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerCarpetArea.setSelection(position);
                spinnerSize.setSelection(position);
                spinnerCarpetAreaMore.setSelection(position);
                PricePerUnitTitleLabelTextView.setText(firstTitle + parent.getItemAtPosition(position).toString() + " " + lastLable);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Replaces the carpet listener set earlier, and now moves the min saleable unit, max
        // saleable unit and max carpet unit to match.
        spinnerCarpetArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerSize.setSelection(position);
                spinnerSizeMore.setSelection(position);
                spinnerCarpetAreaMore.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Reacts only when the checked state actually changes. That is why the code that reloads
        // the form calls the show or hide methods directly when the state is unchanged.
        cbEnableMultipleSizes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    setVisibleMultipleSizeViews();
                } else {
                    setHideMultipleSizeViews();
                }
            }
        });
        // Mirrors the price watcher, with spinnerPriceMore as the unit source for the max price.
        edttxtPrice_ppMore.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edttxtPrice_ppMore.getText().toString().length() > 0) {
                    String strVal = edttxtPrice_ppMore.getText().toString().replace(",", "");

                    if (Utils.isDouble(strVal)) {
                        double iVal = Double.parseDouble(strVal);
                        String actualAmtWords = Utils.computeMoneyField(iVal, Utils.appendUnit(getActivity(), iVal, spinnerPriceMore.getSelectedItem().toString()));
                        edttxtPrice_ppMore.setError(actualAmtWords + " entered", null);
                    }
                }
            }
        });

        edttxtPrice_ppMore.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    edttxtPrice_ppMore.setError(null);
                }
                return false;
            }
        });
        // Refreshes the max price's amount in words. If the min unit is now above the max unit,
        // the min unit is moved down to this position.
        spinnerPriceMore.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (edttxtPrice_ppMore.getText().toString().length() > 0 && Utils.isDouble(edttxtPrice_ppMore.getText().toString().replace(",", ""))) {
                    String strVal = edttxtPrice_ppMore.getText().toString().replace(",", "");
                    double iVal = Double.parseDouble(strVal);

                    String actualAmtWords = Utils.computeMoneyField(iVal, Utils.appendUnit(getActivity(), iVal, spinnerPriceMore.getSelectedItem().toString()));
                    edttxtPrice_ppMore.setError(actualAmtWords + " entered", null);
                }
                if(spinnerPrice.getSelectedItemPosition()>spinnerPriceMore.getSelectedItemPosition())
                    spinnerPrice.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        linlayTerraceArea = (LinearLayout) rootView.findViewById(R.id.xlinlayTerraceArea);
        txtvwTerraceArea_Label = (TextView) rootView.findViewById(R.id.txtvwTerraceArea_Label);
        edttxtTerraceArea_pp = (EditText) rootView.findViewById(R.id.xedttxtTerraceArea_pp);
        spinnerTerraceArea = (Spinner) rootView.findViewById(R.id.xSpinnerTerraceArea);
        // Position 0 is selected by default. The listener takes no action, and the terrace unit is
        // not saved.
        spinnerTerraceArea.setAdapter(adapterTerrace);
        spinnerTerraceArea.setSelection(0);
        spinnerTerraceArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The bedroom picker must exist before edit mode runs, because setPropertyData_EditMode
        // reads bedroom_ArrayList and adds to arr_Bedroom_SelectedIndex.
        setBedroomPredicativeFilter();
        setListenerToRootView();
        // In edit mode, the form is filled from the activity's stored property right away, while
        // the views are being set up.
        if (PostPropertyActivity._PROPERTY_MODE.equals(RRCConstants.entity_Mode.EDIT.name())) {
            setPropertyData_EditMode();
        }
    }

    /**
     * Finds the pre-leased inputs inside preleasedView, opens the date pickers from the two lease
     * date fields, and wires the three calculator icons for rent per sqft, monthly rent and
     * security deposit.
     */
    private void intialisePreleased() {
        tenantLblTextView = (TextView) preleasedView.findViewById(R.id.tv_tenanat_name_lbl);
        tenantLblTextView.setTypeface(mFUbantu_R);
        tenantEditText = (EditText) preleasedView.findViewById(R.id.et_tenanat_name);
        tenantEditText.setTypeface(mFUbantu_R);

        occupantDetailsLblTextView = (TextView) preleasedView.findViewById(R.id.tv_occupant_details_lbl);
        occupantDetailsLblTextView.setTypeface(mFUbantu_R);
        occupantDetailsEditText = (EditText) preleasedView.findViewById(R.id.et_occupant_details);
        occupantDetailsEditText.setTypeface(mFUbantu_R);

        leasedTotalAreaLblTextView = (TextView) preleasedView.findViewById(R.id.tv_leased_total_area_lbl);
        leasedTotalAreaLblTextView.setTypeface(mFUbantu_R);
        leasedTotalAreaEditText = (EditText) preleasedView.findViewById(R.id.et_leased_total_area);
        leasedTotalAreaEditText.setTypeface(mFUbantu_R);

        ROILblTextView = (TextView) preleasedView.findViewById(R.id.tv_leased_roi_lbl);
        ROILblTextView.setTypeface(mFUbantu_R);
        ROIEditText = (EditText) preleasedView.findViewById(R.id.et_roi);
        ROIEditText.setTypeface(mFUbantu_R);

        rentedAreaLblTextView = (TextView) preleasedView.findViewById(R.id.tv_rented_area_lbl);
        rentedAreaLblTextView.setTypeface(mFUbantu_R);
        rentedAreaEditText = (EditText) preleasedView.findViewById(R.id.et_rented_area);
        rentedAreaEditText.setTypeface(mFUbantu_R);

        leaseStartLblTextView = (TextView) preleasedView.findViewById(R.id.tv_lease_start_lbl);
        leaseStartLblTextView.setTypeface(mFUbantu_R);
        leaseStartEditText = (EditText) preleasedView.findViewById(R.id.et_lease_start);
        leaseStartEditText.setTypeface(mFUbantu_R);
        leaseStartEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reapplies the picker options on every tap, before showing it, so each opening
                // uses the same settings.
                fromDatePickerDialog.setVibrate(true);
                fromDatePickerDialog.setYearRange(1985, 2028);
                fromDatePickerDialog.setCloseOnSingleTapDay(false);
                fromDatePickerDialog.show(getActivity().getSupportFragmentManager(), DATEPICKER_TAG);
            }
        });

        leaseEndLblTextView = (TextView) preleasedView.findViewById(R.id.tv_lease_end_lbl);
        leaseEndLblTextView.setTypeface(mFUbantu_R);
        leaseEndEditText = (EditText) preleasedView.findViewById(R.id.et_lease_end);
        leaseEndEditText.setTypeface(mFUbantu_R);
        leaseEndEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDatePickerDialog.setVibrate(true);
                toDatePickerDialog.setYearRange(1985, 2028);
                toDatePickerDialog.setCloseOnSingleTapDay(false);
                toDatePickerDialog.show(getActivity().getSupportFragmentManager(), DATEPICKER_TAG);
            }
        });

        rentperSqftLblTextView = (TextView) preleasedView.findViewById(R.id.tv_rent_per_sqft_lbl);
        rentperSqftLblTextView.setTypeface(mFUbantu_R);
        rentperSqftEditText = (EditText) preleasedView.findViewById(R.id.et_rent_per_sqft);
        rentperSqftEditText.setTypeface(mFUbantu_R);
        rentPrtSqftSpinner = (Spinner) preleasedView.findViewById(R.id.sp_rent_per_sqft);
        // Shares adapterPrice, so loadPreRelease can select the rent unit by its position in
        // price_unit.
        rentPrtSqftSpinner.setAdapter(adapterPrice);
        rentPrtSqftSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        rentPerSqftCalTextView = (TextView) preleasedView.findViewById(R.id.tv_rent_per_sqft_cal);
        // Rent per sqft is monthly rent divided by rented area, with no unit conversion. For
        // example, 60000 / 1200 = 50.0. The checks test only whether each field is empty.
        rentPerSqftCalTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rentedAreaEditText.getText().toString().length() == 0) {
                    Toast.makeText(getActivity(), "Please enter Rented Area", Toast.LENGTH_SHORT).show();
                } else if (monthlyRentEditText.getText().toString().length() == 0) {
                    Toast.makeText(getActivity(), "Please enter Monthly Rent", Toast.LENGTH_SHORT).show();
                } else {
                    double rentedArea = Double.parseDouble(rentedAreaEditText.getText().toString());
                    double monthlyRent = Double.parseDouble(monthlyRentEditText.getText().toString());
                    double rentPerSqft = monthlyRent / rentedArea;
                    rentperSqftEditText.setText("" + rentPerSqft);
                }
            }
        });
        rentPerSqftCalTextView.setTypeface(mFontIconMoonV3);
        monthlyRentLblTextView = (TextView) preleasedView.findViewById(R.id.tv_monthly_rent_lbl);
        monthlyRentLblTextView.setTypeface(mFUbantu_R);
        monthlyRentEditText = (EditText) preleasedView.findViewById(R.id.et_monthly_rent);
        monthlyRentEditText.setTypeface(mFUbantu_R);

        monthlyRentCalTextView = (TextView) preleasedView.findViewById(R.id.tv_monthly_rent_cal);
        monthlyRentCalTextView.setTypeface(mFontIconMoonV3);
        // Monthly rent is rented area times the rent per sqft after conversion through its unit
        // spinner. For example, 1200 × 50 = 60000.0, written back without formatting.
        monthlyRentCalTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rentedAreaEditText.getText().toString().length() == 0) {
                    Toast.makeText(getActivity(), "Please enter Rented Area", Toast.LENGTH_SHORT).show();
                } else if (rentperSqftEditText.getText().toString().length() == 0) {
                    Toast.makeText(getActivity(), "Please enter Rent per Sqft", Toast.LENGTH_SHORT).show();
                } else {
                    double rentedArea = Double.parseDouble(rentedAreaEditText.getText().toString());
                    double rentPerSqft = Utils.convertUnitsToVal(rentPrtSqftSpinner, rentperSqftEditText.getText().toString());
                    double monthlyRent = rentedArea * rentPerSqft;
                    monthlyRentEditText.setText("" + monthlyRent);
                }
            }
        });
        depositInMonthLblTextView = (TextView) preleasedView.findViewById(R.id.tv_deposit_inmonth_lbl);
        depositInMonthLblTextView.setTypeface(mFUbantu_R);
        depositInMonthEditText = (EditText) preleasedView.findViewById(R.id.et_deposit_inmonth);
        depositInMonthEditText.setTypeface(mFUbantu_R);

        preLeasedSecurityDepositLblTextView = (TextView) preleasedView.findViewById(R.id.tv_preleased_security_deposit_lbl);
        preLeasedSecurityDepositLblTextView.setTypeface(mFUbantu_R);
        preLeasedSecurityDepositEditText = (EditText) preleasedView.findViewById(R.id.et_preleased_security_deposit);
        preLeasedSecurityDepositEditText.setTypeface(mFUbantu_R);
        preLeasedSecurityDepositCalTextView = (TextView) preleasedView.findViewById(R.id.tv_preleased_security_deposit_cal);
        preLeasedSecurityDepositCalTextView.setTypeface(mFontIconMoonV3);
        // The security deposit is months times monthly rent. For example, 6 × 60000 = 360000.0.
        preLeasedSecurityDepositCalTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (depositInMonthEditText.getText().toString().length() == 0) {
                    Toast.makeText(getActivity(), "Please enter Deposit in month", Toast.LENGTH_SHORT).show();
                } else if (monthlyRentEditText.getText().toString().length() == 0) {
                    Toast.makeText(getActivity(), "Please enter Rent per Sqft", Toast.LENGTH_SHORT).show();
                } else {
                    double depositInMonth = Double.parseDouble(depositInMonthEditText.getText().toString());
                    double monthlyRent = Double.parseDouble(monthlyRentEditText.getText().toString());
                    double preLeasedSecurityDeposit = depositInMonth * monthlyRent;
                    preLeasedSecurityDepositEditText.setText("" + preLeasedSecurityDeposit);
                }
            }
        });
        preLeasedLockInLblTextView = (TextView) preleasedView.findViewById(R.id.tv_pre_leased_lockin_lbl);
        preLeasedLockInLblTextView.setTypeface(mFUbantu_R);
        preLeasedLockInEditText = (EditText) preleasedView.findViewById(R.id.et_pre_leased_lockin);
        preLeasedLockInEditText.setTypeface(mFUbantu_R);

        preleasedRentEscalationTenureLblTextView = (TextView) preleasedView.findViewById(R.id.tv_preleased_rent_escalation_tenure);
        preleasedRentEscalationTenureLblTextView.setTypeface(mFUbantu_R);
        preleasedRentEscalationTenureText = (EditText) preleasedView.findViewById(R.id.et_preleased_rent_escalation_tenure);
        preleasedRentEscalationTenureText.setTypeface(mFUbantu_R);


        releasedRentEscalationLblTextView = (TextView) preleasedView.findViewById(R.id.tv_preleased_rent_escalation_lbl);
        releasedRentEscalationLblTextView.setTypeface(mFUbantu_R);
        releasedRentEscalationEditText = (EditText) preleasedView.findViewById(R.id.et_preleased_rent_escalation);

        releasedRentEscalationEditText.setTypeface(mFUbantu_R);
    }

    /**
     * Fills the pre-leased block from property. When "Yes" is stored, ignoring case, the block
     * opens with the box checked; any other value, or none, hides it. Each field is filled only
     * when a value is stored, so fields with no stored value keep whatever text they already show.
     */
    private void loadPreRelease() {
        if (Utils.isNotEmpty(property.getPreleased()) && property.getPreleased().toString().equalsIgnoreCase("Yes")) {
            preleasedView.setVisibility(View.VISIBLE);
            // When the state actually changes, setChecked fires the checkbox listener, which
            // writes the same Yes or No back to property.
            preleasedCheckBox.setChecked(true);
        } else {
            preleasedView.setVisibility(View.GONE);
            preleasedCheckBox.setChecked(false);

        }

        if (Utils.isNotEmpty(property.getTenantName())) {
            tenantEditText.setText(property.getTenantName());
        }
        if (Utils.isNotEmpty(property.getOccupantDetails())) {
            occupantDetailsEditText.setText(property.getOccupantDetails());
        }
        if (Utils.isNotEmpty(new Double[]{property.getLeasedTotalArea()})) {
            leasedTotalAreaEditText.setText("" + property.getLeasedTotalArea());
        }
        if (Utils.isNotEmpty(new Double[]{property.getLeasedROI()})) {
            ROIEditText.setText("" + property.getLeasedROI());
        }
        if (Utils.isNotEmpty(new Double[]{property.getRentedArea()})) {
            rentedAreaEditText.setText("" + property.getRentedArea());
        }
        if (Utils.isNotEmpty(property.getLeaseStart())) {

            // Rebuilds the year-month-day text from the stored date, applying Utils.appendZero to
            // each part. The month gets 1 added because Calendar months start at zero.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(property.getLeaseStart());
            String testdate=""+ Utils.appendZero(calendar.get(Calendar.YEAR)) + "-"+ Utils.appendZero(calendar.get(Calendar.MONTH) + 1) + "-"	+ Utils.appendZero(calendar.get(Calendar.DATE));
            leaseStartEditText.setText("" +  Utils.appendZero(calendar.get(Calendar.YEAR)) + "-"+ Utils.appendZero(calendar.get(Calendar.MONTH) + 1) + "-"	+ Utils.appendZero(calendar.get(Calendar.DATE)));
            System.out.println("---step2: loadPreleasecalender set time"+property.getLeaseStart()+":date :"+testdate);
        }

        if (Utils.isNotEmpty(property.getLeaseEnd())) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(property.getLeaseEnd());
            leaseEndEditText.setText("" +  Utils.appendZero(calendar.get(Calendar.YEAR)) + "-"+ Utils.appendZero(calendar.get(Calendar.MONTH) + 1) + "-"	+ Utils.appendZero(calendar.get(Calendar.DATE)));
            System.out.println("---step2: loadPrelease");
        }
        // Splits the formatted rent per unit the same way as the price calculators: the number
        // goes in the field, and the first price_unit entry starting with the unit piece is
        // selected.
        if (Utils.isNotEmpty(new Double[]{property.getRentPerUnit()})) {
            String strCost = Utils.getShortMoneyFormat((double) property.getRentPerUnit());
            String[] strPrice = strCost.split(" ");
            int position = 0;
            String strUnit = "";
            if (strPrice.length > 0) {
                rentperSqftEditText.setText("" + strPrice[0]);
                if (strPrice.length == 1) {
                } else {
                    strUnit = strPrice[1];

                    for (int i = 0; i < price_unit.size(); i++) {
                        String unit = price_unit.get(i);
                        if (unit.startsWith(strUnit)) {
                            position = i;
                            break;
                        }
                    }
                }
                rentPrtSqftSpinner.setSelection(position);
            }
        }

        if (Utils.isNotEmpty(new Double[]{property.getMonthlyRent()})) {
            monthlyRentEditText.setText("" + property.getMonthlyRent());
        }
        if (Utils.isNotEmpty(property.getDepositInMonths())) {
            depositInMonthEditText.setText("" + property.getDepositInMonths());
        }
        if (Utils.isNotEmpty(property.getLockIn())) {
            preLeasedLockInEditText.setText("" + property.getLockIn());
        }
        if (Utils.isNotEmpty(property.getRentEscalation())) {
            preleasedRentEscalationTenureText.setText("" + property.getRentEscalation());
        }
        if (Utils.isNotEmpty(new Double[]{property.getPreleasedRentEscalation()})) {
            releasedRentEscalationEditText.setText("" + property.getPreleasedRentEscalation());
        }
        if (Utils.isNotEmpty(new Double[]{property.getSecurityDeposit()})) {
            preLeasedSecurityDepositEditText.setText("" + property.getSecurityDeposit());
        }
    }


    /**
     * Shows the max-size inputs. Land types instead get the plot variant, and everything else
     * shows the saleable and carpet range rows plus the max price. The price label switches to its
     * range text for Outright and to the rent range text otherwise.
     */
    private void setVisibleMultipleSizeViews() {
        if(property!=null&&property.getPropChildType().contains("Land / Plot")||property.getPropChildType().contains("Commercial Land")||property.getPropChildType().contains("NA Land / Plot")||property.getPropChildType().contains("Industrial Land")||property.getPropChildType().contains("Agricultural Land / Plot")) {
            setVisibleMultiplePlotSizeViews();
        } else {
            txtvwSaleableAreaBuildUpArea_Label.setVisibility(View.VISIBLE);
            linlaySaleableAreaMore.setVisibility(View.VISIBLE);
            linlayCarpetAreaMore.setVisibility(View.VISIBLE);
            txtvwSaleableAreaBuildUpArea_Label.setVisibility(View.VISIBLE);
            txtvwCarpetAreaRange_Label.setVisibility(View.VISIBLE);
            linlayMaxPrice.setVisibility(View.VISIBLE);
            if(((PostPropertyActivity) getActivity()).getPropertyObject().getPropertyTxnType().equals("Outright")){
                txtvwPriceLabel .setText(""+getString(R.string.pp_label_PriceRange));
            } else {
                txtvwPriceLabel .setText(""+getString(R.string.pp_label_RentRange));
            }
            linlayDimenPlotUSDMore.setVisibility(View.GONE);

        }
    }
    /**
     * Hides every max-size row and the max price. Land types also hide the max plot row. The price
     * label goes back to the single price or rent text.
     */
    private void setHideMultipleSizeViews() {
        if(property.getPropChildType().contains("Land / Plot")||property.getPropChildType().contains("Commercial Land")||property.getPropChildType().contains("NA Land / Plot")||property.getPropChildType().contains("Industrial Land")||property.getPropChildType().contains("Agricultural Land / Plot")) {
            setHideMultiplePlotSizeViews();
        }
        txtvwSaleableAreaBuildUpArea_Label.setVisibility(View.GONE);
        linlaySaleableAreaMore.setVisibility(View.GONE);
        linlayCarpetAreaMore.setVisibility(View.GONE);
        txtvwSaleableAreaBuildUpArea_Label.setVisibility(View.GONE);
        txtvwCarpetAreaRange_Label.setVisibility(View.GONE);
        linlayMaxPrice.setVisibility(View.GONE);
        if(((PostPropertyActivity) getActivity()).getPropertyObject().getPropertyTxnType().equals("Outright")){
            txtvwPriceLabel .setText(""+getString(R.string.pp_label_Price));
        }else {
            txtvwPriceLabel .setText(""+getString(R.string.pp_label_Rent));
        }
    }
    /**
     * Only the max plot row is hidden here. The caller handles the other rows.
     */
    private void setHideMultiplePlotSizeViews(){
        linlayDimenPlotUSDMore.setVisibility(View.GONE);
    }
    /**
     * Shows the max plot row and max price only while the multiple-sizes box is checked. In both
     * cases it keeps the saleable and carpet range rows hidden, since land types do not use them.
     */
    private void setVisibleMultiplePlotSizeViews(){
        if(cbEnableMultipleSizes.isChecked()){
            linlayDimenPlotUSDMore.setVisibility(View.VISIBLE);
            linlayMaxPrice.setVisibility(View.VISIBLE);
            if(((PostPropertyActivity) getActivity()).getPropertyObject().getPropertyTxnType().equals("Outright")){
                txtvwPriceLabel.setText("" + getString(R.string.pp_label_PriceRange));
            } else {
                txtvwPriceLabel.setText("" + getString(R.string.pp_label_RentRange));
            }
        }else{
            linlayDimenPlotUSDMore.setVisibility(View.GONE);
            linlayMaxPrice.setVisibility(View.GONE);
            if (((PostPropertyActivity) getActivity()).getPropertyObject().getPropertyTxnType().equals("Outright")) {
                txtvwPriceLabel.setText("" + getString(R.string.pp_label_Price));
            } else {
                txtvwPriceLabel.setText("" + getString(R.string.pp_label_Rent));
            }
        }
        txtvwSaleableAreaBuildUpArea_Label.setVisibility(View.GONE);
        linlaySaleableAreaMore.setVisibility(View.GONE);
        linlayCarpetAreaMore.setVisibility(View.GONE);
        txtvwSaleableAreaBuildUpArea_Label.setVisibility(View.GONE);
        txtvwCarpetAreaRange_Label.setVisibility(View.GONE);
    }

    /**
     * Registers a layout listener on the screen's root, so the check below runs again on every
     * layout pass, including when the keyboard opens or closes.
     */
    public void setListenerToRootView() {

        final RelativeLayout activityRootView = (RelativeLayout) rootView.findViewById(R.id.xrellayPP_screen2);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        Rect r = new Rect();
                        activityRootView.getWindowVisibleDisplayFrame(r);
                        // heightDiff is the part of the root view's height not covered by the
                        // visible window frame. For example, a root 1920 high with a visible frame
                        // from 0 to 1100 gives 820.
                        int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                        if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
                            rellayTempView.setVisibility(View.GONE);
                        } else {
                            rellayTempView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Furnishing clicks update the tags and then the text colours for the clicked position. The
     * counter clicks change their count and redraw the value.
     */
    @Override
    public void onClick(View vw) {

        if (vw == btnFurnised) {
            select_FurnisedUnFurnised(btnFurnised, btnUnfurnised, btnSemiFurnised);
            changeFurnishUnFurnishSemiFurnishTextClr(0);
        } else if (vw == btnUnfurnised) {
            select_FurnisedUnFurnised(btnUnfurnised, btnFurnised, btnSemiFurnised);
            changeFurnishUnFurnishSemiFurnishTextClr(1);
        } else if (vw == btnSemiFurnised) {
            select_FurnisedUnFurnised(btnSemiFurnised, btnUnfurnised, btnFurnised);
            changeFurnishUnFurnishSemiFurnishTextClr(2);
        }  else if (vw == txtvwIncrementBathRm) {
            iBathRmCounter++;
            txtvwIncreDecreValueBathRm.setText("" + iBathRmCounter);
        } else if (vw == txtvwDecrementBathRm) {
            // Decrementing stops at 0: from 0, the count goes to -1 and is immediately reset to 0.
            iBathRmCounter--;

            if (iBathRmCounter < 0) {
                iBathRmCounter = 0;
            }

            txtvwIncreDecreValueBathRm.setText("" + iBathRmCounter);

        } else if (vw == txtvwIncrementPG_SharingCnt) {
            iPgSharingCount++;
            txtvwIncreDecreValuePG_SharingCnt.setText("" + iPgSharingCount);
        } else if (vw == txtvwDecrementPG_SharingCnt) {
            iPgSharingCount--;

            if (iPgSharingCount < 0) {
                iPgSharingCount = 0;
            }
            txtvwIncreDecreValuePG_SharingCnt.setText("" + iPgSharingCount);
        }
    }

    /**
     * Tags hold "0" or "1", and the layout must give each button a numeric tag for parseInt to
     * succeed. Tapping an unselected button selects it and clears the other two. Tapping a
     * selected one only deselects it, so at most one stays selected.
     */
    void select_FurnisedUnFurnised(View vwFur, View vwUnFur, View vwSemiFur) {
        int iTag = Integer.parseInt(vwFur.getTag().toString());
        if (iTag == 0) {
            vwFur.setTag("1");
            vwFur.setBackgroundResource(R.drawable.layout_chk);
            vwUnFur.setTag("0");
            vwUnFur.setBackgroundResource(R.drawable.layout_unchk);
            vwSemiFur.setTag("0");
            vwSemiFur.setBackgroundResource(R.drawable.layout_unchk);
        } else if (iTag == 1) {
            vwFur.setTag("0");
            vwFur.setBackgroundResource(R.drawable.layout_unchk);
        }
    }

    /**
     * The button at the given position gets white text if its tag is "1" and black otherwise. The
     * other two always get black.
     */
    private void changeFurnishUnFurnishSemiFurnishTextClr(int position) {
        switch (position) {
            case 0:
                if (btnFurnised.getTag().toString().equals("1")) {
                    btnFurnised.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    btnFurnised.setTextColor(getResources().getColor(android.R.color.black));
                }
                btnUnfurnised.setTextColor(getResources().getColor(android.R.color.black));
                btnSemiFurnised.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 1:
                btnFurnised.setTextColor(getResources().getColor(android.R.color.black));
                if (btnUnfurnised.getTag().toString().equals("1")) {
                    btnUnfurnised.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    btnUnfurnised.setTextColor(getResources().getColor(android.R.color.black));
                }

                btnSemiFurnised.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 2:
                btnFurnised.setTextColor(getResources().getColor(android.R.color.black));
                btnUnfurnised.setTextColor(getResources().getColor(android.R.color.black));
                if (btnSemiFurnised.getTag().toString().equals("1")) {
                    btnSemiFurnised.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    btnSemiFurnised.setTextColor(getResources().getColor(android.R.color.black));
                }

                break;
        }
    }

    /**
     * Joins the date with a time, using "00:00" when the time is empty, and parses the result with
     * the yyyy-MM-dd kk:mm pattern. It returns null if parsing fails.
     */
    Date getDateTime(String Date, String Time) {
        Date date;
        if (Utils.isEmpty(Time)) Time = "00:00";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm");
        String dateInString = Date + " " + Time;
        System.out.println("getDateTime: " + dateInString);
        try {
            date = formatter.parse(dateInString);
            System.out.println("getDateTime: " + date);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return date;
    }

    /**
     * Returns true only when every check passes. The pre-leased values, bedrooms and bathrooms are
     * written before the checks. The area, price, furnishing, PG, terrace and door values are
     * written only in the final else branch. A NumberFormatException anywhere makes it return
     * false without a toast.
     */
    boolean savePropertyData() {
        try {

            boolean bRet = true;
            // Works on the activity's property object directly, not on the property field. It
            // stores the object back on the activity at the end.
            Property property = ((PostPropertyActivity) getActivity()).getPropertyObject();
            System.out.println("in savepropertydata()");
            // Each pre-leased field is copied only when non-empty, so clearing a field leaves the
            // earlier stored value unchanged. The two lease dates are the exception.
            if (Utils.isNotEmpty(tenantEditText.getText()) && tenantEditText.getText().length() > 0) {
                property.setTenantName(tenantEditText.getText().toString());
            }
            if (Utils.isNotEmpty(occupantDetailsEditText.getText()) && occupantDetailsEditText.getText().length() > 0) {
                property.setOccupantDetails(occupantDetailsEditText.getText().toString());
            }
            if (Utils.isNotEmpty(leasedTotalAreaEditText.getText()) && leasedTotalAreaEditText.getText().length() > 0) {
                property.setLeasedTotalArea(Double.parseDouble(leasedTotalAreaEditText.getText().toString()));
            }
            if (Utils.isNotEmpty(ROIEditText.getText()) && ROIEditText.getText().length() > 0) {
                property.setLeasedROI(Double.parseDouble(ROIEditText.getText().toString()));
            }
            if (Utils.isNotEmpty(rentedAreaEditText.getText()) && rentedAreaEditText.getText().length() > 0) {
                property.setRentedArea(Double.parseDouble(rentedAreaEditText.getText().toString()));
            }
            // An empty lease date sets null, so clearing the field removes the stored date.
            if (Utils.isNotEmpty(leaseStartEditText.getText()) && leaseStartEditText.getText().length() > 0) {
                property.setLeaseStart(getDateTime(leaseStartEditText.getText().toString(), ""));
            }else{
                property.setLeaseStart(null);
            }
            if (Utils.isNotEmpty(leaseEndEditText.getText()) && leaseEndEditText.getText().length() > 0) {
                property.setLeaseEnd(getDateTime(leaseEndEditText.getText().toString(), ""));
            }else{
                property.setLeaseEnd(null);
            }

            if (Utils.isNotEmpty(rentperSqftEditText.getText()) && rentperSqftEditText.getText().length() > 0) {
                property.setRentPerUnit(Utils.convertUnitsToVal(rentPrtSqftSpinner, rentperSqftEditText.getText().toString()));
            }
            if (Utils.isNotEmpty(monthlyRentEditText.getText()) && monthlyRentEditText.getText().length() > 0) {
                property.setMonthlyRent(Double.parseDouble(monthlyRentEditText.getText().toString()));
            }
            if (Utils.isNotEmpty(depositInMonthEditText.getText().toString()) && depositInMonthEditText.getText().toString().length() > 0) {
                // Months must be a whole number. Text such as "6.5" makes Integer.parseInt throw,
                // and the catch at the end then returns false.
                property.setDepositInMonths(Integer.parseInt(depositInMonthEditText.getText().toString()));
            }
            if (Utils.isNotEmpty(preLeasedSecurityDepositEditText.getText()) && preLeasedSecurityDepositEditText.getText().length() > 0) {
                property.setSecurityDeposit(Double.parseDouble(preLeasedSecurityDepositEditText.getText().toString()));
            }
            if (Utils.isNotEmpty(preLeasedLockInEditText.getText()) && preLeasedLockInEditText.getText().length() > 0) {
                property.setLockIn(Integer.parseInt(preLeasedLockInEditText.getText().toString()));
            }
            if (Utils.isNotEmpty(preleasedRentEscalationTenureText.getText()) && preleasedRentEscalationTenureText.getText().length() > 0) {
                property.setRentEscalation(preleasedRentEscalationTenureText.getText().toString());
            }
            if (Utils.isNotEmpty(releasedRentEscalationEditText.getText()) && releasedRentEscalationEditText.getText().length() > 0) {
                property.setPreleasedRentEscalation(Double.parseDouble(releasedRentEscalationEditText.getText().toString()));
            }

            // Converts the bedroom label: "1 RK" becomes "0", and any label containing "BHK" loses
            // it and is trimmed, so "2.5 BHK" becomes "2.5". Anything else stores null.
            if (property.getPropertyType().equals(getString(R.string.filter_chk_residenial))) {
                if (mBedSeleted.equalsIgnoreCase("1 RK")) {
                    property.setNoOfBedroom("0");
                } else if(mBedSeleted.contains("BHK")) {
                    property.setNoOfBedroom(mBedSeleted.replace("BHK", "").trim());
                }else {
                    property.setNoOfBedroom(null);
                }
            }
            // Bathrooms are stored for every property type, even when a later check fails.
            property.setNoOfBathroom(iBathRmCounter);

            // Land and plot types, matched by PLOT or LAND in any case, need a numeric plot area.
            // Length and breadth may be empty but must be numeric when filled.
            if (property.getPropChildType().toUpperCase().contains("PLOT")||property.getPropChildType().toUpperCase().contains("LAND")) {
                if (edttxtDimenPlotUDS.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), getString(R.string.str_enter_plot_uds_area), Toast.LENGTH_SHORT).show();
                    edttxtDimenPlotUDS.requestFocus();
                    return false;
                } else if (!Utils.isDouble(edttxtDimenPlotUDS.getText().toString())){
                    Toast.makeText(getActivity(),getString(R.string.str_check_valid_plot_uds_area),Toast.LENGTH_SHORT).show();
                    return  false;

                }else if (!(edttxtDimenPlotLength.getText().toString().isEmpty()||edttxtDimenPlotLength.getText().toString().equals(""))&&!Utils.isDouble(edttxtDimenPlotLength.getText().toString())){
                    Toast.makeText(getActivity(),""+getString(R.string.str_check_valid_plot_length),Toast.LENGTH_SHORT).show();
                    return  false;

                }else if (!(edttxtDimenPlotBreadth.getText().toString().isEmpty()||edttxtDimenPlotBreadth.getText().toString().equals(""))&&!Utils.isDouble(edttxtDimenPlotBreadth.getText().toString())){
                    Toast.makeText(getActivity(),""+getString(R.string.str_check_valid_plot_breadth),Toast.LENGTH_SHORT).show();
                    return  false;

                }
            } else {
                //Bedroom
                if (property.getPropertyType().equals(getString(R.string.filter_chk_residenial)) && "".equals(mBedSeleted)) {
                    Toast.makeText(getActivity(), "Please select Bedroom.", Toast.LENGTH_SHORT).show();
                    return false;
                }

                //Carpet and Saleable Area - Mandatory
                if (!(((PostPropertyActivity) getActivity()).getPropertyObject().getPropChildType().contains(getString(R.string.filter_chk_Independant_builder)))
                        && edttxtSize_pp.getText().toString().equals("") && edttxtCarpetArea_pp.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please enter the saleable area or carpet area.", Toast.LENGTH_SHORT).show();
                    edttxtSize_pp.requestFocus();
                    return false;
                }
                // Checks carpet against saleable only when both are numeric. For example, carpet
                // 900 with saleable 850 is rejected, while equal values pass.
                if (edttxtCarpetArea_pp.getText().toString().length() > 0 && edttxtSize_pp.getText().toString().length() > 0
                        && Utils.isDouble(edttxtSize_pp.getText().toString()) && Utils.isDouble(edttxtCarpetArea_pp.getText().toString())) {
                    double Carpet = Double.parseDouble(edttxtCarpetArea_pp.getText().toString());
                    double Saleable = Double.parseDouble(edttxtSize_pp.getText().toString());
                    if (Saleable < Carpet) {
                        Toast.makeText(getActivity(), "Carpet area can't be more than saleable area", Toast.LENGTH_SHORT).show();
                        edttxtCarpetArea_pp.requestFocus();
                        return false;
                    }
                }
            }
            // For commercial listings with multiple sizes, each range needs a max value once the
            // min is given, and the max may not be smaller than the min.
            if(property.getPropertyType().equals(getString(R.string.filter_chk_commercial))&&cbEnableMultipleSizes.isChecked()){
                if (property.getPropChildType().toUpperCase().contains("PLOT")||property.getPropChildType().toUpperCase().contains("LAND")) {
                    if (edttxtDimenPlotUDSMore.getText().toString().equals("") && edttxtDimenPlotUDS.getText().toString().length() > 0) {
                        Toast.makeText(getActivity(), "Please enter max Plot Area", Toast.LENGTH_SHORT).show();
                        edttxtDimenPlotUDSMore.requestFocus();
                        return false;
                    } else if (edttxtDimenPlotUDSMore.getText().toString().length() > 0 && edttxtDimenPlotUDS.getText().toString().length() > 0) {
                        if(!edttxtDimenPlotUDSMore.getText().toString().equals("")&&!edttxtDimenPlotUDSMore.getText().toString().isEmpty()&&!Utils.isDouble(edttxtDimenPlotUDSMore.getText().toString())) {
                            Toast.makeText(getActivity(), "Please enter valid max Plot Area ", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        // The comparison is numeric, not textual. For example, min 2000 and max
                        // 1500 fails, while "900" against "1000" passes even though "900" would
                        // sort after "1000" as text.
                        double min = Double.parseDouble(edttxtDimenPlotUDS.getText().toString());
                        double max = Double.parseDouble(edttxtDimenPlotUDSMore.getText().toString());
                        if (max < min) {
                            Toast.makeText(getActivity(), "Please enter valid Plot area range", Toast.LENGTH_SHORT).show();
                            edttxtDimenPlotUDS.requestFocus();
                            return false;
                        }
                    }
                    if (edttxtPrice_ppMore.getText().toString().equals("") && edttxtPrice_pp.getText().toString().length() > 0) {
                        Toast.makeText(getActivity(), "Please enter max Price", Toast.LENGTH_SHORT).show();
                        edttxtPrice_ppMore.requestFocus();
                        return false;
                    } else if (edttxtPrice_ppMore.getText().toString().length() > 0 && edttxtPrice_pp.getText().toString().length() > 0) {
                        if(!edttxtPrice_ppMore.getText().toString().equals("")&&!edttxtPrice_ppMore.getText().toString().isEmpty()&&!Utils.isDouble(edttxtPrice_ppMore.getText().toString())) {
                            Toast.makeText(getActivity(), "Please enter valid max price ", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        // Both ends are converted through their own unit spinners before
                        // comparing, so values typed in different units are compared as plain
                        // amounts.
                        double min = Utils.convertUnitsToVal((spinnerPrice),edttxtPrice_pp.getText().toString());
                        double max = Utils.convertUnitsToVal((spinnerPriceMore),edttxtPrice_ppMore.getText().toString());
                        if (max < min) {
                            Toast.makeText(getActivity(), "Please enter valid Price range", Toast.LENGTH_SHORT).show();
                            edttxtPrice_pp.requestFocus();
                            return false;
                        }
                    }
                } else {

                    // If the min saleable area is filled and the max is empty, the check stops
                    // here. A non-numeric min gets its own message first.
                    if (edttxtSize_ppMore.getText().toString().equals("") && edttxtSize_pp.getText().toString().length() > 0) {
                        if(!edttxtSize_pp.getText().toString().equals("")&&!edttxtSize_pp.getText().toString().isEmpty()&&!Utils.isDouble(edttxtSize_pp.getText().toString())) {
                            Toast.makeText(getActivity(), "Please enter valid min saleable area ", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        Toast.makeText(getActivity(), "Please enter max saleable Area", Toast.LENGTH_SHORT).show();
                        edttxtSize_ppMore.requestFocus();
                        return false;
                    } else if (edttxtSize_ppMore.getText().toString().length() > 0 && edttxtSize_pp.getText().toString().length() > 0) {
                        if(!edttxtSize_ppMore.getText().toString().equals("")&&!edttxtSize_ppMore.getText().toString().isEmpty()&&!edttxtSize_pp.getText().toString().equals("")&&!edttxtSize_pp.getText().toString().isEmpty()) {
                            if (!Utils.isDouble(edttxtSize_ppMore.getText().toString())) {
                                Toast.makeText(getActivity(), "Please enter valid max saleable area ", Toast.LENGTH_SHORT).show();
                                return false;
                            } else if(!edttxtSize_pp.getText().toString().equals("")&&!edttxtSize_pp.getText().toString().isEmpty()&&!Utils.isDouble(edttxtSize_pp.getText().toString())){
                                Toast.makeText(getActivity(), "Please enter valid min saleable area ", Toast.LENGTH_SHORT).show();
                                return false;
                            }
                        }
                        double min = Double.parseDouble(edttxtSize_pp.getText().toString());
                        double max = Double.parseDouble(edttxtSize_ppMore.getText().toString());
                        if (max < min) {
                            Toast.makeText(getActivity(), "Please enter valid Saleable area range", Toast.LENGTH_SHORT).show();
                            edttxtSize_pp.requestFocus();
                            return false;
                        }
                    }
                    if (edttxtCarpetArea_ppMore.getText().toString().equals("") && edttxtCarpetArea_pp.getText().toString().length() > 0) {
                        if(!edttxtCarpetArea_pp.getText().toString().equals("")&&!edttxtCarpetArea_pp.getText().toString().isEmpty()&&!Utils.isDouble(edttxtCarpetArea_pp.getText().toString())) {
                            Toast.makeText(getActivity(), "Please enter valid min Carpet area ", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        Toast.makeText(getActivity(), "Please enter max carpet Area", Toast.LENGTH_SHORT).show();
                        edttxtCarpetArea_ppMore.requestFocus();
                        return false;
                    } else if (edttxtCarpetArea_ppMore.getText().toString().length() > 0 && edttxtCarpetArea_pp.getText().toString().length() > 0) {
                        if(!edttxtCarpetArea_ppMore.getText().toString().equals("")&&!edttxtCarpetArea_ppMore.getText().toString().isEmpty()&&!edttxtCarpetArea_pp.getText().toString().equals("")&&!edttxtCarpetArea_pp.getText().toString().isEmpty()) {
                            if (!Utils.isDouble(edttxtCarpetArea_ppMore.getText().toString())) {
                                Toast.makeText(getActivity(), "Please enter valid max carpet area ", Toast.LENGTH_SHORT).show();
                                return false;
                            } else if(!edttxtCarpetArea_pp.getText().toString().equals("")&&!edttxtCarpetArea_pp.getText().toString().isEmpty()&&!Utils.isDouble(edttxtCarpetArea_pp.getText().toString())){
                                Toast.makeText(getActivity(), "Please enter valid min carpet area ", Toast.LENGTH_SHORT).show();
                                return false;
                            }
                        }
                        double min = Double.parseDouble(edttxtCarpetArea_pp.getText().toString());
                        double max = Double.parseDouble(edttxtCarpetArea_ppMore.getText().toString());
                        if (max < min) {
                            Toast.makeText(getActivity(), "Please enter valid Carpet area range", Toast.LENGTH_SHORT).show();
                            edttxtCarpetArea_pp.requestFocus();
                            return false;
                        }
                    }
                    // Max carpet may not exceed max saleable, the same rule as for the single
                    // values.
                    if (edttxtCarpetArea_ppMore.getText().toString().length() > 0 && edttxtSize_ppMore.getText().toString().length() > 0) {
                        double Carpet = Double.parseDouble(edttxtCarpetArea_ppMore.getText().toString());
                        double Saleable = Double.parseDouble(edttxtSize_ppMore.getText().toString());
                        if (Saleable < Carpet) {
                            Toast.makeText(getActivity(), "Carpet area can't be more than saleable area", Toast.LENGTH_SHORT).show();
                            edttxtCarpetArea_pp.requestFocus();
                            return false;
                        }
                    }

                    if (edttxtPrice_ppMore.getText().toString().equals("") && edttxtPrice_pp.getText().toString().length() > 0) {
                        if(!edttxtPrice_pp.getText().toString().equals("")&&!edttxtPrice_pp.getText().toString().isEmpty()&&!Utils.isDouble(edttxtPrice_pp.getText().toString())) {
                            Toast.makeText(getActivity(), "Please enter valid min price", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        Toast.makeText(getActivity(), "Please enter max Price", Toast.LENGTH_SHORT).show();
                        edttxtPrice_ppMore.requestFocus();
                        return false;
                    } else if (edttxtPrice_ppMore.getText().toString().length() > 0 && edttxtPrice_pp.getText().toString().length() > 0) {
                        if(!edttxtPrice_ppMore.getText().toString().equals("")&&!edttxtPrice_ppMore.getText().toString().isEmpty()&&!edttxtPrice_pp.getText().toString().equals("")&&!edttxtPrice_pp.getText().toString().isEmpty()) {
                            if (!Utils.isDouble(edttxtPrice_ppMore.getText().toString())) {
                                Toast.makeText(getActivity(), "Please enter valid max price ", Toast.LENGTH_SHORT).show();
                                return false;
                            }
                            else if (!Utils.isDouble(edttxtPrice_pp.getText().toString())) {
                                Toast.makeText(getActivity(), "Please enter valid min price ", Toast.LENGTH_SHORT).show();
                                return false;
                            }
                        }
                        double min = Utils.convertUnitsToVal((spinnerPrice),edttxtPrice_pp.getText().toString());
                        double max = Utils.convertUnitsToVal((spinnerPriceMore),edttxtPrice_ppMore.getText().toString());
                        if (max < min) {
                            Toast.makeText(getActivity(), "Please enter valid Price range", Toast.LENGTH_SHORT).show();
                            edttxtPrice_pp.requestFocus();
                            return false;
                        }
                    }

                }
            }
            // Only the first failing check in this chain shows a toast. The values are saved only
            // if none fails: per-unit value, price, deposit, saleable area, carpet area, then an
            // empty price.
            if (!PricePerUnitEditText.getText().toString().equals("")&&!PricePerUnitEditText.getText().toString().isEmpty()&&!Utils.isDouble(PricePerUnitEditText.getText().toString())){
                if (propertyTXNType.equals("Lease")) {
                    Toast.makeText(getActivity(), "Please enter valid Rent per unit.", Toast.LENGTH_SHORT).show();
                    bRet = false;
                }else{
                    Toast.makeText(getActivity(), "Please enter valid Price per unit.", Toast.LENGTH_SHORT).show();
                    bRet = false;
                }
            } else if (!edttxtPrice_pp.getText().toString().equals("")&&!edttxtPrice_pp.getText().toString().isEmpty()&&!Utils.isDouble(edttxtPrice_pp.getText().toString())){
                if (property.getPropertyTxnType().equals("Lease")) {
                    Toast.makeText(getActivity(), "Please enter valid  rent.", Toast.LENGTH_SHORT).show();
                    bRet = false;
                }else{
                    Toast.makeText(getActivity(), "Please enter valid  price.", Toast.LENGTH_SHORT).show();
                    bRet = false;
                }
            }else if(!edttxtDeposit_pp.getText().toString().isEmpty()&&!edttxtDeposit_pp.getText().toString().equals("")&&!Utils.isDouble(edttxtDeposit_pp.getText().toString())){
                Toast.makeText(getActivity(), "Please enter valid Deposit.", Toast.LENGTH_SHORT).show();
                bRet = false;
            } else if (!edttxtSize_pp.getText().toString().isEmpty() && !edttxtSize_pp.getText().toString().equals("")&&!Utils.isDouble(edttxtSize_pp.getText().toString())){
                Toast.makeText(getActivity(),"Please enter valid Saleable area.",Toast.LENGTH_SHORT).show();
                bRet=false;
            }else if (!edttxtCarpetArea_pp.getText().toString().isEmpty() && !edttxtCarpetArea_pp.getText().toString().equals("")&&!Utils.isDouble(edttxtCarpetArea_pp.getText().toString())){
                Toast.makeText(getActivity(),"Please enter valid Carpet area. ",Toast.LENGTH_SHORT).show();
                bRet=false;
            }else if (edttxtPrice_pp.getText().toString().equals("")) {
                if (property.getPropertyTxnType().equals("Lease")) {
                    Toast.makeText(getActivity(), "Please enter the rent.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Please enter the price.", Toast.LENGTH_SHORT).show();
                }
                edttxtPrice_pp.requestFocus();
                bRet = false;
            } else {
                // Outright stores the converted amount as cost. Lease stores it as rent, plus the
                // converted deposit when one is entered.
                if (property.getPropertyTxnType().equalsIgnoreCase("Outright")) {
                    property.setCost(Utils.convertUnitsToVal((spinnerPrice),edttxtPrice_pp.getText().toString()));
                } else if (property.getPropertyTxnType().equalsIgnoreCase("Lease")) {
                    property.setRent(Utils.convertUnitsToVal((spinnerPrice), edttxtPrice_pp.getText().toString()));

                    if (edttxtDeposit_pp.getText() != null && edttxtDeposit_pp.getText().toString().length() > 0) {
                        property.setDeposit(Utils.convertUnitsToVal((spinnerDeposit), edttxtDeposit_pp.getText().toString()));
                    }
                }
                // Land types store plot area, its unit and the optional length and breadth, and
                // set furniture to "". Other types store saleable and carpet area with the shared
                // unit and the chosen furnishing.
                if (property.getPropChildType().toUpperCase().contains("PLOT")||property.getPropChildType().toUpperCase().contains("LAND")) {
                    property.setPlotArea(Double.valueOf(edttxtDimenPlotUDS.getText().toString()));
                    if(Utils.isNotEmpty(edttxtDimenPlotLength.getText().toString())){
                        property.setPlotLength(Double.valueOf(edttxtDimenPlotLength.getText().toString()));
                    }
                    if(Utils.isNotEmpty(edttxtDimenPlotBreadth.getText().toString())) {
                        property.setPlotBreadth(Double.valueOf(edttxtDimenPlotBreadth.getText().toString()));
                    }
                    property.setPlotAbrNta(spinnerDimenPlotUDS.getSelectedItem().toString());
                    property.setFurniture("");
                } else {
                    if(Utils.isNotEmpty(edttxtSize_pp.getText().toString())) {
                        property.setNativeTotalArea(Double.valueOf(edttxtSize_pp.getText().toString()));
                    }
                    if(Utils.isNotEmpty(edttxtCarpetArea_pp.getText().toString())) {
                        property.setNativeCarpetArea(Double.valueOf(edttxtCarpetArea_pp.getText().toString()));
                    }
                    property.setAbrNta(spinnerSize.getSelectedItem().toString());
                    property.setFurniture(getFurnitureData());
                }

                // Independent builders also keep plot details on top of their saleable and carpet
                // areas, and only the filled values are stored.
                if ((((PostPropertyActivity) getActivity()).getPropertyObject().getPropChildType().contains(getString(R.string.filter_chk_Independant_builder)))) {
                    if (Utils.isNotEmpty(edttxtDimenPlotUDS.getText().toString())) {
                        property.setPlotArea(Double.valueOf(edttxtDimenPlotUDS.getText().toString()));
                        property.setPlotAbrNta(spinnerDimenPlotUDS.getSelectedItem().toString());
                    }
                    if(Utils.isNotEmpty(edttxtDimenPlotLength.getText().toString())){
                        property.setPlotLength(Double.valueOf(edttxtDimenPlotLength.getText().toString()));
                    }
                    if(Utils.isNotEmpty(edttxtDimenPlotBreadth.getText().toString())) {
                        property.setPlotBreadth(Double.valueOf(edttxtDimenPlotBreadth.getText().toString()));
                    }
                }
                // Marks that more sizes are available and stores each filled max. The max price
                // goes to cost upside for Outright and to rent upside for Lease.
                if(property.getPropertyType().equals(getString(R.string.filter_chk_commercial))&&cbEnableMultipleSizes.isChecked()) {
                    property.setMoreSizesAvailable("Yes");
                    if(Utils.isNotEmpty(edttxtSize_ppMore.getText().toString())) {
                        property.setMoreTotalArea(Double.valueOf(edttxtSize_ppMore.getText().toString()));
                    }
                    if(Utils.isNotEmpty(edttxtCarpetArea_ppMore.getText().toString())){
                        property.setMoreCarpetArea(Double.valueOf(edttxtCarpetArea_ppMore.getText().toString()));
                    }
                    if(Utils.isNotEmpty(edttxtDimenPlotUDSMore.getText().toString())){
                        property.setMorePlotArea(Double.valueOf(edttxtDimenPlotUDSMore.getText().toString()));
                    }
                    if (property.getPropertyTxnType().equalsIgnoreCase("Outright")) {
                        if(Utils.isNotEmpty(edttxtPrice_ppMore.getText().toString())){
                            property.setCostUpside(Utils.convertUnitsToVal((spinnerPriceMore), edttxtPrice_ppMore.getText().toString()));
                        }
                    } else if (property.getPropertyTxnType().equalsIgnoreCase("Lease")) {
                        if(Utils.isNotEmpty(edttxtPrice_ppMore.getText().toString())) {
                            property.setRentUpside(Utils.convertUnitsToVal((spinnerPriceMore), edttxtPrice_ppMore.getText().toString()));
                        }

                    }
                }

                //Property Highlights - PG
                if (((PostPropertyActivity) getActivity()).getPropertyObject().getPropChildType().equalsIgnoreCase(getString(R.string.filter_chk_pg))) {
                    // PG details are stored only for a PG leased out. The sharing count is kept
                    // only when occupancy matches the sharing text.
                    if (((PostPropertyActivity) getActivity()).getPropertyObject().getPropertyTxnType().equals("Lease")) {
                        property.setPgFor("" + pg_ForSpinner.getSelectedItem());
                        property.setPgOccupancyType("" + pg_OccupancyTypeSpinner.getSelectedItem());
                        if ((pg_OccupancyTypeSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.pg_occupancy_type_sharing)))) {
                            property.setPgSharingCount(iPgSharingCount);
                        }
                    }
                }

                if ((property.getPropChildType()).contains("" + getString(R.string.filter_chk_terrace_flat))) {
                    if (Utils.isNotEmpty(edttxtTerraceArea_pp.getText().toString()))
                    property.setTerraceArea(Double.valueOf(edttxtTerraceArea_pp.getText().toString()));
                }

                // Stores the selected direction's text for every property type, including land
                // types, where the direction row is hidden.
                property.setDoorFacingDirection("" + mDoorFacingSpinner.getSelectedItem());
                ((PostPropertyActivity) getActivity()).setPropertyObject(property);
            }
            // bRet is false whenever a check in the final chain failed, and in that case the
            // object was not stored back on the activity.
            return bRet;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fills the form from the stored property. Residential listings restore bathrooms and the
     * bedroom chip; other types restore bathrooms and the multiple-size values. Both then restore
     * furnishing, areas, price or rent, per-unit value, PG choices, terrace area and door
     * direction.
     */
    private void setPropertyData_EditMode() {
        property = ((PostPropertyActivity) getActivity()).getPropertyObject();
        if (property.getPropertyType().equals(getString(R.string.filter_chk_residenial))) {
            iBathRmCounter = property.getNoOfBathroom();
            txtvwIncreDecreValueBathRm.setText("" + iBathRmCounter);
            mBedSeleted = property.getNoOfBedroom();
            int index = -1;
            // Reverses the mapping in savePropertyData: "0" finds "1 RK", and "2" looks for "2
            // BHK". An index of -1 means no matching entry, so no chip is added.
            if (mBedSeleted.equalsIgnoreCase("0")) {
                index = bedroom_ArrayList.indexOf("1 RK");
            } else if (mBedSeleted.length() > 0) {
                index = bedroom_ArrayList.indexOf(mBedSeleted + " BHK");
            }
            if (Utils.isNotEmpty(Integer.valueOf(index)) && index >= 0) {
                arr_Bedroom_SelectedIndex.add(index);
                addBedroomInLayout(arr_Bedroom_SelectedIndex);
                txtvwIncreDecreValueBathRm.setText("" + iBathRmCounter);
            }
        } else {
            iBathRmCounter = property.getNoOfBathroom();

            txtvwIncreDecreValueBathRm.setText("" + iBathRmCounter);
            // Turns the box on and calls setVisibleMultipleSizeViews directly, because setChecked
            // does not fire the listener when the box is already checked.
            if (property.getMoreSizesAvailable().equalsIgnoreCase("Yes")) {
                linlay_multipleSizeCheckBx.setVisibility(View.VISIBLE);
                cbEnableMultipleSizes.setChecked(true);
                setVisibleMultipleSizeViews();

                if (!(property.getPropChildType().contains("Land / Plot")||property.getPropChildType().contains("Commercial Land")||property.getPropChildType().contains("NA Land / Plot")||property.getPropChildType().contains("Industrial Land")||property.getPropChildType().contains("Agricultural Land / Plot"))) {
                    if (Utils.isNotEmpty(new Double[]{property.getMoreCarpetArea()}) && property.getMoreCarpetArea().toString().length() > 0) {
                        edttxtCarpetArea_ppMore.setText("" + property.getMoreCarpetArea());
                    }
                    if (Utils.isNotEmpty(new Double[]{property.getMoreTotalArea()}) && property.getMoreTotalArea().toString().length() > 0) {
                        edttxtSize_ppMore.setText("" + property.getMoreTotalArea());
                    }
                } else {
                    if (Utils.isNotEmpty(new Double[]{property.getMorePlotArea()}) && property.getMorePlotArea().toString().length() > 0) {
                        edttxtDimenPlotUDSMore.setText("" + property.getMorePlotArea());
                        spinnerDimenPlotUDSMore.setSelection(adapterSize.getPosition(property.getPlotAbrNta()));
                    }
                }
                if (Utils.isNotEmpty(new Double[]{property.getCostUpside()}) && property.getCostUpside().toString().length() > 0) {
                    edttxtPrice_ppMore.setText("" + property.getCostUpside());
                }
                // For a lease, setEditPriceForRent then overwrites the max field that was just
                // filled from cost upside, using rent upside and its unit.
                if (property.getPropertyTxnType().equals("Lease")) {
                    setEditPriceForRent(edttxtPrice_ppMore, property.getRentUpside(), spinnerPriceMore);
                } else {
                    String strCost = Utils.getShortMoneyFormat((double) property.getCostUpside());
                    String[] strPrice = strCost.split(" ");
                    int position = 0;
                    String strUnit = "";
                    if (strPrice.length > 0) {
                        edttxtPrice_ppMore.setText("" + strPrice[0]);
                        if (strPrice.length == 1) {
                        } else {
                            strUnit = strPrice[1];

                            for (int i = 0; i < price_unit.size(); i++) {
                                String unit = price_unit.get(i);
                                if (unit.startsWith(strUnit)) {
                                    position = i;
                                    break;
                                }
                            }
                        }
                        spinnerPriceMore.setSelection(position);
                    }
                }
            }else{
                linlay_multipleSizeCheckBx.setVisibility(View.GONE);
                cbEnableMultipleSizes.setChecked(false);
                setHideMultipleSizeViews();
            }
        }
        setFurnitureData(property.getFurniture());

        if (!(property.getPropChildType().toUpperCase().contains("PLOT")||property.getPropChildType().toUpperCase().contains("LAND"))) {
            // The carpet spinner can use adapterSize positions because both adapters load the same
            // Size array.
            spinnerSize.setSelection(adapterSize.getPosition(property.getAbrNta()));
            spinnerCarpetArea.setSelection(adapterSize.getPosition(property.getAbrNta()));
            if (Utils.isNotEmpty(new Double[]{property.getNativeTotalArea()}) && property.getNativeTotalArea().toString().length() > 0) {
                edttxtSize_pp.setText("" + property.getNativeTotalArea());
            }
            if (Utils.isNotEmpty(new Double[]{property.getNativeCarpetArea()}) && property.getNativeCarpetArea().toString().length() > 0) {
                edttxtCarpetArea_pp.setText("" + property.getNativeCarpetArea());
            }
        } else {
            //Dimension / Plot Area
            spinnerDimenPlotUDS.setSelection(adapterSize.getPosition(property.getPlotAbrNta()));
            edttxtDimenPlotUDS.setText("" + property.getPlotArea());
            edttxtDimenPlotLength.setText(""+property.getPlotLength());
            edttxtDimenPlotBreadth.setText(""+property.getPlotBreadth());
        }

        // Lease restores rent, deposit and rent per sqft. Outright restores cost by the same
        // split-and-match method and the price per sqft.
        if (property.getPropertyTxnType().equals("Lease")) {

            setEditPriceForRent(edttxtPrice_pp, property.getRent(), spinnerPrice);

            setEditDepositeForRent(edttxtDeposit_pp, property);
            // Rounds up to two decimals, like the per-unit calculator. For example, 45.123 is
            // shown as "45.13".
            PricePerUnitEditText.setText(""+BigDecimal.valueOf(property.getRentPerSqftSaleableCost()).setScale(2,BigDecimal.ROUND_UP).toPlainString());

        } else {

            String strCost = Utils.getShortMoneyFormat((double) property.getCost());
            String[] strPrice = strCost.split(" ");
            int position = 0;
            String strUnit = "";
            if (strPrice.length > 0) {

                edttxtPrice_pp.setText("" + strPrice[0]);
                if (strPrice.length == 1) {

                } else {
                    strUnit = strPrice[1];

                    for (int i = 0; i < price_unit.size(); i++) {
                        String unit = price_unit.get(i);
                        if (unit.startsWith(strUnit)) {
                            position = i;
                            break;
                        }

                    }
                }

                spinnerPrice.setSelection(position);
            }
            PricePerUnitEditText.setText(""+BigDecimal.valueOf(property.getPerSqftSaleableCost()).setScale(2,BigDecimal.ROUND_UP).toPlainString());
        }
        //Property Highlights - PG
        if (property.getPropChildType().equalsIgnoreCase(getString(R.string.filter_chk_pg)) && property.getPropertyTxnType().equals("Lease")) {
            pg_ForSpinner.setSelection(adapterPG_For.getPosition(property.getPgFor()));
            pg_OccupancyTypeSpinner.setSelection(adapterPG_OccupancyType.getPosition(property.getPgOccupancyType()));

            if (pg_OccupancyTypeSpinner.getSelectedItem() != null && pg_OccupancyTypeSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.pg_occupancy_type_sharing))) {
                iPgSharingCount = property.getPgSharingCount();
                txtvwIncreDecreValuePG_SharingCnt.setText("" + iPgSharingCount);
            } else {
                linlay_PG_SharingCount.setVisibility(View.GONE);
            }
        }
        if ((property.getPropChildType()).contains("" + getString(R.string.filter_chk_terrace_flat))) {
            if (Utils.isNotEmpty(new Double[]{property.getTerraceArea()}) && property.getTerraceArea().toString().length() > 0) {
                edttxtTerraceArea_pp.setText("" + property.getTerraceArea());
                spinnerTerraceArea.setSelection(0);
            }
        }

        if (Utils.isNotEmpty(property.getDoorFacingDirection())) {
            // Selects the direction by its index in mDoorFaceValues, which matches the adapter's
            // positions because the adapter is built on that list.
            mDoorFacingSpinner.setSelection(mDoorFaceValues.indexOf(property.getDoorFacingDirection()));
        }
        // Runs for every type whenever a plot area is stored, so an independent builder's plot
        // values are also restored.
        if (Utils.isNotEmpty(new Double[]{property.getPlotArea()})) {
            spinnerDimenPlotUDS.setSelection(adapterSize.getPosition(property.getPlotAbrNta()));
            if (Utils.isNotEmpty(new Double[]{property.getPlotArea()}) && property.getPlotArea().toString().length() > 0) {
                edttxtDimenPlotUDS.setText("" + property.getPlotArea());
            }
        }
    }

    /**
     * Selects only the matching button, setting its tag and background and making its text white.
     * A null or unrecognised value changes nothing.
     */
    private void setFurnitureData(String strFurni) {
        if (strFurni != null) {
            if (strFurni.equals(getString(R.string.filter_chk_furnish))) {
                btnFurnised.setTag("1");
                btnFurnised.setBackgroundResource(R.drawable.layout_chk);
                btnFurnised.setTextColor(getResources().getColor(android.R.color.white));
                btnUnfurnised.setTextColor(getResources().getColor(android.R.color.black));
                btnSemiFurnised.setTextColor(getResources().getColor(android.R.color.black));
            } else if (strFurni.equals(getString(R.string.filter_chk_unfurnish))) {
                btnUnfurnised.setTag("1");
                btnUnfurnised.setBackgroundResource(R.drawable.layout_chk);
                btnFurnised.setTextColor(getResources().getColor(android.R.color.black));
                btnUnfurnised.setTextColor(getResources().getColor(android.R.color.white));
                btnSemiFurnised.setTextColor(getResources().getColor(android.R.color.black));
            } else if (strFurni.equals(getString(R.string.filter_chk_semifurnish))) {
                btnSemiFurnised.setTag("1");
                btnSemiFurnised.setBackgroundResource(R.drawable.layout_chk);
                btnFurnised.setTextColor(getResources().getColor(android.R.color.black));
                btnUnfurnised.setTextColor(getResources().getColor(android.R.color.black));
                btnSemiFurnised.setTextColor(getResources().getColor(android.R.color.white));
            }
        }
    }


    /**
     * Reads the activity's property and sets up the form: the per-unit label, bedroom visibility,
     * price or rent labels and default units, land or building layout, multiple sizes and PG rows.
     * Because it runs each time the page is shown, every visibility is set explicitly.
     */
    void initialisePropertyDetails() {
        property = ((PostPropertyActivity) getActivity()).getPropertyObject();
        propertyTXNType = property.getPropertyTxnType();
        if (propertyTXNType.equals("Lease")) {
            firstTitle = "Rent Per ";
        } else {
            firstTitle = "Price Per ";
        }
        loadPreRelease();
        // This case-sensitive test on "Land" or "Plot" picks the label. The plot unit spinner
        // names land types, and the saleable unit names everything else.
        if (property.getPropChildType().contains("Land")||property.getPropChildType().contains("Plot")) {
            lastLable = "- Plot Area";
            PricePerUnitTitleLabelTextView.setText(firstTitle + spinnerDimenPlotUDS.getSelectedItem().toString() + " " + lastLable);
        } else {
            lastLable = "- Saleable Area or Carpet Area";
            PricePerUnitTitleLabelTextView.setText(firstTitle + spinnerSize.getSelectedItem().toString() + " " + lastLable);
        }
        if (((PostPropertyActivity) getActivity()).getPropertyObject().getPropertyType().equals(getString(R.string.filter_chk_commercial))) {
            txtvwBedroom_title.setVisibility(View.GONE);
            linlay_Bedroom_lbl.setVisibility(View.GONE);
            BedroomRoot.setVisibility(View.GONE);
            vwIncreDecreBathRm.setVisibility(View.VISIBLE);
        } else {
            BedroomRoot.setVisibility(View.VISIBLE);
            txtvwBedroom_title.setVisibility(View.VISIBLE);
            linlay_Bedroom_lbl.setVisibility(View.VISIBLE);
        }

        if (((PostPropertyActivity) getActivity()).getPropertyObject().getPropertyTxnType().equals("Outright")) {
            if (edttxtPrice_pp.getText().toString().length() == 0) {
                // Default unit positions are 2 for Outright price and 1 for Lease rent and
                // deposit. They are applied only while the field is empty, so an entered or
                // restored unit is kept.
                spinnerPrice.setSelection(2, true);
            }
            txtvwDepositLabel.setVisibility(View.GONE);
            linlayDeposit.setVisibility(View.GONE);
            edttxtPrice_pp.setHint(getString(R.string.pp_label_PriceEg));
            edttxtPrice_ppMore.setHint(getString(R.string.pp_label_PriceEg));
            txtvwPriceLabel.setText(getString(R.string.pp_label_Price));
            PricePerUnitEditText.setHint(getString(R.string.price_per_unit));
        } else if (((PostPropertyActivity) getActivity()).getPropertyObject().getPropertyTxnType().equals("Lease")) {
            if (edttxtPrice_pp.getText().toString().length() == 0) {
                spinnerPrice.setSelection(1, true);
            }
            if (edttxtDeposit_pp.getText().toString().length() == 0) {
                spinnerDeposit.setSelection(1, true);
            }
            txtvwDepositLabel.setVisibility(View.VISIBLE);
            txtvwPriceLabel.setText(getString(R.string.pp_label_Rent));
            linlayDeposit.setVisibility(View.VISIBLE);
            edttxtPrice_pp.setHint(getString(R.string.pp_label_RentEg));
            edttxtPrice_ppMore.setHint(getString(R.string.pp_label_RentEg));
            PricePerUnitEditText.setHint(getString(R.string.rent_per_unit));
        }

        // Buildings hide the plot rows and show area, furnishing and door direction. The terrace
        // row appears only for the terrace-flat child type.
        if (!(((PostPropertyActivity) getActivity()).getPropertyObject().getPropChildType().toUpperCase().contains("PLOT")||((PostPropertyActivity) getActivity()).getPropertyObject().getPropChildType().toUpperCase().contains("LAND"))) {
            if (((PostPropertyActivity) getActivity()).getPropertyObject().getPropChildType().contains("" + getString(R.string.filter_chk_terrace_flat))) {
                linlayTerraceArea.setVisibility(View.VISIBLE);
            } else {
                linlayTerraceArea.setVisibility(View.GONE);
            }

            txtvwDimension_lbl.setVisibility(View.GONE);
            linlayDimenPlotUSD.setVisibility(View.GONE);
            linlayDimenPlotUSDMore.setVisibility(View.GONE);
            linlayDimenPlotLength.setVisibility(View.GONE);
            linlayDimenPlotBreadth.setVisibility(View.GONE);

            txtvwTitleSize.setVisibility(View.VISIBLE);
            linlayCarpetArea.setVisibility(View.VISIBLE);
            linlaySaleableArea.setVisibility(View.VISIBLE);
            txtvwTitleFurni.setVisibility(View.VISIBLE);
            linlayFurniture.setVisibility(View.VISIBLE);
            tvDoorFacingDir.setVisibility(View.VISIBLE);
            llDoorFacing.setVisibility(View.VISIBLE);
        } else {
            // Land types clear the bedroom choice and hide bedroom, bathroom, furnishing, door and
            // range rows. Commercial land then reapplies its stored "Yes" or "No" multiple-size
            // setting.
            mBedSeleted = "";
            txtvwDimension_lbl.setVisibility(View.VISIBLE);
            linlayDimenPlotUSD.setVisibility(View.VISIBLE);
            linlayDimenPlotLength.setVisibility(View.VISIBLE);
            linlayDimenPlotBreadth.setVisibility(View.VISIBLE);

            txtvwTitleSize.setVisibility(View.GONE);
            linlayCarpetArea.setVisibility(View.GONE);
            linlaySaleableArea.setVisibility(View.GONE);
            txtvwBedroom_title.setVisibility(View.GONE);
            linlay_Bedroom_lbl.setVisibility(View.GONE);
            BedroomRoot.setVisibility(View.GONE);
            txtvwTitleFurni.setVisibility(View.GONE);
            linlayFurniture.setVisibility(View.GONE);
            linlayBathroom_lbl.setVisibility(View.GONE);
            linlayBathroom_vw.setVisibility(View.GONE);

            txtvwSaleableAreaBuildUpArea_Label.setVisibility(View.GONE);

            linlaySaleableAreaMore.setVisibility(View.GONE);
            linlayCarpetAreaMore.setVisibility(View.GONE);
            txtvwSaleableAreaBuildUpArea_Label.setVisibility(View.GONE);
            txtvwCarpetAreaRange_Label.setVisibility(View.GONE);
            linlayMaxPrice.setVisibility(View.GONE);
            tvDoorFacingDir.setVisibility(View.GONE);
            llDoorFacing.setVisibility(View.GONE);

            if ((property.getPropertyType()).equals(getString(R.string.filter_chk_commercial))&&property.getMoreSizesAvailable().equalsIgnoreCase("Yes")) {
                setVisibleMultipleSizeViews();
            } else if ((property.getPropertyType()).equals(getString(R.string.filter_chk_commercial))&&property.getMoreSizesAvailable().equalsIgnoreCase("No")) {
                setHideMultipleSizeViews();
            }
        }

        // Independent builders show the plot rows as well, after the rules above have hidden them
        // for buildings.
        if(((PostPropertyActivity) getActivity()).getPropertyObject().getPropChildType().contains(getString(R.string.filter_chk_Independant_builder))) {
            linlayDimenPlotUSD.setVisibility(View.VISIBLE);
            linlayDimenPlotLength.setVisibility(View.VISIBLE);
            linlayDimenPlotBreadth.setVisibility(View.VISIBLE);

        }

        // Studio apartments use the zero-bedroom value
        if (((PostPropertyActivity) getActivity()).getPropertyObject().getPropChildType().contains("Studio Apartment")) {
            // Index 13 is "0". savePropertyData treats a non-empty value as a chosen bedroom, and
            // "0" matches neither "1 RK" nor "BHK", so the stored count becomes null.
            mBedSeleted = bedroom_type[13];
        }

        if (property.getPropertyType().equalsIgnoreCase(getString(R.string.filter_chk_commercial))) {
            linlay_multipleSizeCheckBx.setVisibility(View.VISIBLE);
            // Setting the same state does not fire the checkbox listener, so the show or hide
            // method is called directly to rebuild the rows for the current type.
            if(cbEnableMultipleSizes.isChecked()){
                cbEnableMultipleSizes.setChecked(true);
                setVisibleMultipleSizeViews();
            } else{
                cbEnableMultipleSizes.setChecked(false);
                setHideMultipleSizeViews();
            }
        } else {
            linlay_multipleSizeCheckBx.setVisibility(View.GONE);
            cbEnableMultipleSizes.setChecked(false);
            setHideMultipleSizeViews();
        }

        // Property Highlights - PG
        if (((PostPropertyActivity) getActivity()).getPropertyObject().getPropChildType().equalsIgnoreCase(getString(R.string.filter_chk_pg)) && ((PostPropertyActivity) getActivity()).getPropertyObject().getPropertyTxnType().equals("Lease")) {
            // PG rows appear only for a PG child type leased out. In every other case the sharing
            // count row is hidden as well.
            linlay_PG_For.setVisibility(View.VISIBLE);
            linlay_PG_Occupancy_Type.setVisibility(View.VISIBLE);
        } else {
            linlay_PG_For.setVisibility(View.GONE);
            linlay_PG_Occupancy_Type.setVisibility(View.GONE);
            linlay_PG_SharingCount.setVisibility(View.GONE);
        }


    }

    /**
     * Returns the text of the button whose tag is "1", checking furnished, then unfurnished, then
     * semi-furnished. It returns "" when none is selected.
     */
    private String getFurnitureData() {
        if (btnFurnised.getTag().toString().equals("1")) {
            return getString(R.string.filter_chk_furnish);
        } else if (btnUnfurnised.getTag().toString().equals("1")) {
            return getString(R.string.filter_chk_unfurnish);
        } else if (btnSemiFurnised.getTag().toString().equals("1")) {
            return getString(R.string.filter_chk_semifurnish);
        } else {
            return "";
        }
    }

    /**
     * Builds the bedroom picker: an auto-complete field over the Bedroom array, with the chosen
     * value shown as a chip in mPredicateLayout_Bedroom. Tapping the chip area or the label opens
     * the full list.
     */
    public void setBedroomPredicativeFilter() {
        mTxtvwAssignedToLabel_Bedroom = (TextView) rootView.findViewById(R.id.txtvwbedroomsToLabe);
        multiAutoCompleteTxt_Bedroom = (MultiAutoCompleteTextView) rootView.findViewById(R.id.autoCompleteTxt_bedrooms);
        arr_Bedroom_SelectedIndex = new ArrayList<>();
        mPredicateLayout_Bedroom = (PredicateLayout) rootView.findViewById(R.id.predicate_bedrooms);
        mPredicateLayout_Bedroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxt_Bedroom.showDropDown();
            }
        });

        mTxtvwAssignedToLabel_Bedroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear = false;
                multiAutoCompleteTxt_Bedroom.showDropDown();
            }
        });

        bedroom_ArrayList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.Bedroom)));
        adapter_Bedroom = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, bedroom_ArrayList);
        adapter_Bedroom.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        multiAutoCompleteTxt_Bedroom.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        // Typed suggestions start after two characters, and tapping opens the drop-down without
        // any typing.
        multiAutoCompleteTxt_Bedroom.setThreshold(2);
        multiAutoCompleteTxt_Bedroom.setAdapter(adapter_Bedroom);
        multiAutoCompleteTxt_Bedroom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        multiAutoCompleteTxt_Bedroom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing first means a new choice replaces the previous one, so at most one
                // bedroom is kept.
                arr_Bedroom_SelectedIndex.clear();
                // The adapter may be filtered, so its position can differ from the full list.
                // Looking the item up in bedroom_ArrayList gives the stable index.
                arr_Bedroom_SelectedIndex.add(bedroom_ArrayList.indexOf(adapter_Bedroom.getItem(position)));
                int iSize = arr_Bedroom_SelectedIndex.size();
                // LinkedHashSet drops repeats while keeping order, and the toast appears only if
                // the size shrank.
                LinkedHashSet<Integer> hs = new LinkedHashSet<>();
                hs.addAll(arr_Bedroom_SelectedIndex);
                arr_Bedroom_SelectedIndex.clear();
                arr_Bedroom_SelectedIndex.addAll(hs);
                int iAfterSize = arr_Bedroom_SelectedIndex.size();
                if (iAfterSize < iSize) {
                    Toast.makeText(getActivity(), "Item already present.", Toast.LENGTH_SHORT).show();
                }
                addBedroomInLayout(arr_Bedroom_SelectedIndex);
            }
        });

        multiAutoCompleteTxt_Bedroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Rebuilds all chips from the index list. Each chip's clear button removes its own entry and
     * rebuilds again. mBedSeleted ends up as the last chip's label, or "" when the list is empty.
     */
    private void addBedroomInLayout(ArrayList<Integer> arrElements) {
        mTxtvwAssignedToLabel_Bedroom.setVisibility(View.GONE);
        mPredicateLayout_Bedroom.removeAllViews();
        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel_Bedroom.setVisibility(View.VISIBLE);
            mBedSeleted = "";
        }
        for (int iCount = 0; iCount < arrElements.size(); iCount++) {
            View vw = ((LayoutInflater) (getActivity()).
                    getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.autocomplete_new, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + bedroom_ArrayList.get(arrElements.get(iCount)));
            mBedSeleted = "" + bedroom_ArrayList.get(arrElements.get(iCount));
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            // The chip's position is stored as its content description, so the click handler knows
            // which entry to remove.
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    // index is an int, so ArrayList.remove removes by position, not by value.
                    // Position 0 removes the first entry, whatever index it holds.
                    arr_Bedroom_SelectedIndex.remove(index);
                    addBedroomInLayout(arr_Bedroom_SelectedIndex);
                }
            });
            mPredicateLayout_Bedroom.addView(vw);
        }
    }

    /**
     * Scales the value by the spinner's unit text. Text containing "L" multiplies by 100000,
     * "Crore" by 10000000, "Thou" by 1000, and any other unit by 1. For example, "2.5" with an "L"
     * unit gives 250000.0. "L" is tested first, so it wins when a unit's text contains more than
     * one of these.
     */
    private double convertUnitsToVal(Spinner spinnerPrice, String value){
        double iValue_in_Thousand, Value = Double.parseDouble(value);
        if(spinnerPrice.getSelectedItem().toString().contains("L")){
            iValue_in_Thousand = Value * 100000.0;
        }
        else if(spinnerPrice.getSelectedItem().toString().contains("Crore")){
            iValue_in_Thousand = Value * 10000000.0;
        }
        else if(spinnerPrice.getSelectedItem().toString().contains("Thou")){
            iValue_in_Thousand = Value * 1000.0;
        }
        else{
            iValue_in_Thousand = Value * 1;
        }
        return iValue_in_Thousand;
    }

    /**
     * Splits the formatted amount, puts the number in the given field, and selects the first
     * price_unit entry starting with the unit piece. The unit falls back to position 0.
     */
    private void setEditPriceForRent(CustomiseEditext edttxtPrice_pp, Double price, Spinner spPrice) {
        String strCost = Utils.getShortMoneyFormat((double) price);
        String[] strPrice = strCost.split(" ");
        int position = 0;
        String strUnit = "";
        if (strPrice.length > 0) {
            edttxtPrice_pp.setText("" + strPrice[0]);
            if (strPrice.length == 1) {
            } else {
                strUnit = strPrice[1];

                for (int i = 0; i < price_unit.size(); i++) {
                    String unit = price_unit.get(i);
                    if (unit.startsWith(strUnit)) {
                        position = i;
                        break;
                    }
                }

            }
            spPrice.setSelection(position);
        }
    }

    /**
     * Same split and match as setEditPriceForRent, but it reads the deposit from property and
     * always sets spinnerDeposit.
     */
    private void setEditDepositeForRent(CustomiseEditext edttxtDeposit_pp, Property property) {
        String strCost = Utils.getShortMoneyFormat((double) property.getDeposit());
        String[] strPrice = strCost.split(" ");
        int position = 0;
        String strUnit = "";
        if (strPrice.length > 0) {
            edttxtDeposit_pp.setText("" + strPrice[0]);
            if (strPrice.length == 1) {
            } else {
                strUnit = strPrice[1];

                for (int i = 0; i < price_unit.size(); i++) {
                    String unit = price_unit.get(i);
                    if (unit.startsWith(strUnit)) {
                        position = i;
                        break;
                    }
                }

            }
            spinnerDeposit.setSelection(position);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false for every back press.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and disables the PG sharing counter view itself.
        vwIncreDecrePG_SharingCount.setEnabled(false);
    }

    /**
     * Must be implemented by the host activity, which onCreateView casts to this type. Previous
     * and Next call these methods and do nothing else.
     */
    interface NextActionStepTwo {
        void nextClickedStepTwo();

        void preClickedStepTwo();
    }

}
