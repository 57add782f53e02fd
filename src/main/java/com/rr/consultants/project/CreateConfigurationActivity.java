/*
 * Lets the user add or edit one configuration (a Property) of the Project in the launching Intent,
 * and returns the updated Project as the activity result. onCreate builds the form, then either
 * starts a new Property in ADD mode or fills the form from the Property it was given. Subtype
 * chips come from a remote list-of-values query for the type held in the static mResidential and
 * mCommercial flags. The chosen chip text, kept in propertySubTypenew, decides which plot, area,
 * bedroom and range views show. On Done, savePropertyObject validates the form, copies form and
 * project details onto the Property, replaces or appends it by id and finishes.
 */
package com.rr.consultants.project;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.PropertyRecyclerViewAdapter;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.enquiry.IsSelectionClass;
import com.rr.consultants.model.Employee;
import com.rr.consultants.model.ListOfValue;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.postproperty.CustomiseEditext;
import com.rr.consultants.postproperty.PropertyPost_StepOne;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Serves as the click listener for the Cancel, Done, Residential, Commercial and bathroom counter
 * views (onClick) and for the subtype chip list (onItemClick). Both paths work through the shared
 * fields below, not through separate listener classes.
 */
public class CreateConfigurationActivity extends BaseActivity implements View.OnClickListener, PropertyRecyclerViewAdapter.ItemClickListener {

    /**
     * Extra key for the configuration to edit. When the launching Intent has no value under it,
     * onCreate treats the screen as add mode and builds a fresh Property.
     */
    public static final String _PROPERTY_OBJ = "property_object";
    /**
     * Result key. The result carries the whole Project with its updated configuration list, not
     * the single Property, so the caller reads the configuration back from that list.
     */
    public static final String _CONFIGURATION_OBJ = "config_object";
    private Context context;
    private AppCompatActivity mActivity;
    private Button btnCancel, btnDone;
    private Spinner spinnerSize;
    private Spinner spinnerDeposit;
    private Spinner spinnerPrice;
    private Spinner spinnerPriceMore;
    private CustomiseEditext edttxtPrice, edttxtPrice_ppMore;
    private LinearLayout linlayMaxPrice;

    private EditText edttxtSize_prj;
    private EditText edttxtSize_ppMore;
    private EditText edttxtCarpetArea_prj;
    private EditText edttxtCarpetArea_ppMore;
    private EditText edttxtDimenPlotUDS;
    private EditText edttxtDimenPlotLength;
    private EditText edttxtDimenPlotBreadth;
    private Spinner spinnerCarpetArea;
    private Spinner spinnerCarpetAreamore;
    private Spinner spinnerDimenPlotUDS;
    private Spinner spinnerDimenPlotUDSMore;

    private Spinner spinnerSizeMore;


    /**
     * Project
     * If Property is not null then edit mode
     * otherwise add mode*/
    private Property property;
    /**
     * Read from the "project_object" extra, which onCreate needs to be present. Its transaction
     * type ("Outright" or "Lease") picks price or rent wording and whether cost or rent is saved.
     * Its configuration list receives the saved Property.
     */
    private Project project;
    private List<Property> listProperty;
    /**
     * Chip models from the latest getListData call. The same list object is handed to the chip
     * adapter, and onItemClick and getSelectedSubType read the selection flags from it. Any flag
     * the adapter changes on these objects is therefore seen here.
     */
    private List<IsSelectionClass> mModelList;

    private PropertyRecyclerViewAdapter adapterproptype;
    private TextView txtvw_PropertyType;
    private TextView txtvw_bedroom_title;
    private TextView txtvw_Bathroom_title;
    private TextView txtvwIncrementBathRm;
    private TextView txtvwDecrementBathRm;
    private TextView txtvwIncreDecreValueBathRm;
    private TextView txtvwBasicInfo;
    private TextView txtvwPriceLabel;
    private TextView txtvwDimension_lbl;
    private LinearLayout linlayCarpetArea;
    private LinearLayout linlaySaleableArea;
    private LinearLayout linlayDimenPlotUSD;
    private LinearLayout linlayDimenPlotBreadth;
    private LinearLayout linlayDimenPlotLength;
    private LinearLayout Bedroom_root;
    private LinearLayout mLinearLayoutBathroom;
    private TextView txtvwLabellBathroom;
    /**
     * adapterSize backs four spinners (size, max size, plot area, max plot area) and
     * adapterCarpetArea backs two. All are built from Size_array, so a position means the same
     * unit in every one of them. Edit mode relies on this when it looks carpet units up in
     * adapterSize.
     */
    ArrayAdapter<CharSequence> adapterSize, adapterCarpetArea, adapterPrice;

    private LinearLayout mBasicInfoLinearLayout;

    // TYPES
    private Button btnResedential, btnCommercial; // Residential or Commercial
    private Button btnEither;
    private LinearLayout mPTOneLinearLayout;
    private TextView txtvwPropert_type_one;
    private LinearLayout mPTTwoLinearLayout;
    private TextView txtvwPropert_type_two;
    private LinearLayout mPTThreeLinearLayout;
    private TextView txtvwPropert_type_three;
    private LinearLayout mPTFourLinearLayout;
    private TextView txtvwPropert_type_four;
    private LinearLayout mPTFiveLinearLayout;
    private TextView txtvwPropert_type_five;
    private LinearLayout mPTSixLinearLayout;
    private TextView txtvwPropert_type_six;
    private LinearLayout mPTSevenLinearLayout;
    private TextView txtvwPropert_type_seven;

    private LinearLayout mPTEightLinearLayout;

    private TextView txtvwPropert_type_eight;
    private LinearLayout mPTNineLinearLayout;
    private TextView txtvwPropert_type_nine;
    private LinearLayout mPTTenLinearLayout;
    private TextView txtvwPropert_type_ten;
    private LinearLayout mPTElavenLinearLayout;
    private TextView txtvwPropert_type_eleven;

    private LinearLayout mPTTwelveLinearLayout;
    private TextView txtvwPropert_type_twelve;
    private LinearLayout mPTThirteenLinearLayout;
    private TextView txtvwPropert_type_thirteen;
    private LinearLayout mPTFourteenLinearLayout;
    private TextView txtvwPropert_type_fourteen;
    private LinearLayout mPTFifteenLinearLayout;
    private TextView txtvwPropert_type_fifteen;
    private LinearLayout mPTSixteenLinearLayout;
    private TextView txtvwPropert_type_sixteen;
    private LinearLayout mPTSeventeenLinearLayout;
    private TextView txtvwPropert_type_seventeen;

    private LinearLayout mPTEightteenLinearLayout;

    private TextView txtvwPropert_type_eightteen;

    private LinearLayout mPTNineteenLinearLayout;
    private TextView txtvwPropert_type_nineteen;

    private LinearLayout mPTTwentyLinearLayout;
    private TextView txtvwPropert_type_twenty;

    private LinearLayout mPTTwentyOneLinearLayout;
    private TextView txtvwPropert_type_twenty_one;

    private LinearLayout mPTTwentyTwoLinearLayout;
    private TextView txtvwPropert_type_twenty_two;

    private LinearLayout mPTTwentyThreeLinearLayout;
    private TextView txtvwPropert_type_twenty_three;

    private LinearLayout mPTTwentyFourLinearLayout;
    private TextView txtvwPropert_type_twenty_four;

    private LinearLayout mPTTwentyFiveLinearLayout;
    private TextView txtvwPropert_type_twenty_five;

    private LinearLayout mPTTwentySixLinearLayout;
    private TextView txtvwPropert_type_twenty_six;


    private ArrayList<String> residential_type;
    private ArrayList<String> commercial_type;

    /**
     * Price_array entries in spinner order. Edit mode picks the unit position as the first entry
     * that starts with the unit word returned by Utils.getShortMoneyFormat.
     */
    private ArrayList<String> price_unit;


    // Bedroom
    private LinearLayout mBedRoomFivePlusLinearLayout;
    private PredicateLayout mPredicateLayout_Bedroom;
    private MultiAutoCompleteTextView multiAutoCompleteTxt_Bedroom;
    private ArrayAdapter adapter_Bedroom;
    /**
     * Bedroom labels from the Bedroom array, such as "1 RK" or "2 BHK". Stored bedroom codes are
     * turned into these labels and back by adding or removing " BHK".
     */
    private ArrayList<String> bedroom_ArrayList;
    /**
     * Indices into bedroom_ArrayList for the bedroom chips shown. The list is created in
     * setBedroomPredicativeFilter, so it exists only after initialiseViews has run.
     */
    private ArrayList<Integer> arr_Bedroom_SelectedIndex;
    /**
     * Kept as a field so edit mode can detach the main price watcher while it writes the stored
     * price, then attach it again.
     */
    private TextWatcher textwatcher;
    private TextView mTxtvwAssignedToLabel_Bedroom;

    private LinearLayout linlaySaleableAreaMore;
    private LinearLayout linlayCarpetAreaMore;
    private LinearLayout linlayDimenPlotUSDMore;

    private LinearLayout linlay_multipleSizeCheckBx;
    private TextView tvEnableMultipleSizes;
    private CheckBox cbEnableMultipleSizes;
    private TextView txtvwSaleableAreaBuildUpArea_Label;
    private TextView txtvwCarpetAreaRange_Label;

    /**
     * Bathroom count shown between the two counters. It starts at 1, the decrement button cannot
     * take it below 0, and it is saved as 0 for plot or land subtypes.
     */
    int iBathRmCounter = 1;
    /**
     * These flags are static, so they are shared by every instance and outlive one activity.
     * onCreate resets mResidential, and initialiseViews sets both flags before the form is used.
     * The remote list callbacks compare against them to drop a reply for a type that is no longer
     * chosen.
     */
    static boolean mResidential = true;
    static boolean mCommercial = false;
    private boolean mEither = false;
    /**
     * Subtype used by the layout selector path in selectorCheckUnchek. The chip path and the save
     * use propertySubTypenew instead, where "" means no chip is chosen and the save stops with a
     * toast.
     */
    private String propertySubType;
    private String propertySubTypenew = "";
    /**
     * Static buffer holding the last list reply's display values, each followed by a comma.
     * getListData splits it back into chip labels, so display values must not themselves contain
     * commas.
     */
    private static StringBuilder sb1;
    /**
     * The layout that selectorCheckUnchek last highlighted. The next selection unhighlights it, so
     * only one layout stays checked.
     */
    private LinearLayout mPTLinearLayout_temp = null;
    private View mBedRoomViewTemp = null;
    private EditText edttxtDimenPlotUDSMore;

    RelativeLayout rellayTempView1;

    /**
     * Bedroom codes. Index 13 ("0") is the code a studio apartment subtype receives, the same code
     * a "1 RK" chip produces.
     */
    private String[] bedroom_type = {"1", "1.5", "2", "2.5", "3", "3.5", "4", "4.5", "5", "5.5", "6", "6.5", "7", "0"};
    private List<String> bedroomList = new ArrayList<String>();
    /**
     * Bedroom count text saved on the property, such as "2.5" or "0". It stays "" until a bedroom
     * chip or a studio subtype sets it, and "" blocks saving a non-plot residential configuration.
     */
    private String mBedSeleted = "";

    private boolean clear = false;

    /**
     * The residential list is requested before the extras are read and before the views exist.
     * initialiseViews requests the residential list again, so whichever reply is drawn last
     * decides the chips shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.create_project_configuration);
        getSupportActionBar().setTitle("" + getString(R.string.project_cnfiguration));

        context = this;
        mActivity = this;

        // Reset because the flag is static and may still say commercial from an earlier instance.
        // mCommercial is set back by initialiseViews.
        mResidential = true;

        fetchPropertiesFromRemote();




        // Both reads go through getExtras, so the Intent must carry extras with the project. The
        // property may be absent, in which case it reads as null.
        project = getIntent().getExtras().getParcelable("project_object");
        property = getIntent().getExtras().getParcelable(CreateConfigurationActivity._PROPERTY_OBJ);

        // Views, adapters and bedroom lists must exist before either branch below. Edit mode fills
        // these views and looks bedroom labels up in bedroom_ArrayList.
        initialiseViews();

        if(property == null){
            property = new Property();
            // Add mode clears the shared "subtype" preference, which edit mode sets to the loaded
            // child type, and marks the new Property as ADD.
            SharedPreferencesManager.getInstance(context).setValue("subtype", "");

            property.setPropertyMode(RRCConstants.entity_Mode.ADD + "");
            // savePropertyObject matches this random id against the project's configuration list.
            // A fresh id makes the save append a new entry; an id equal to an existing one would
            // replace that entry.
            property.setId(Utils.GetRandomNo()+"");
        }
        else{
            setProjectData_EditMode();
        }
    }

    /**
     * Fills the form from an existing Property and needs initialiseViews to have run first. It
     * uses bedroom_ArrayList, price_unit, the adapters and the price watcher. The type section
     * must come before the commercial range section, because the range views read the
     * propertySubTypenew value that the type section sets.
     */
    void setProjectData_EditMode(){

        // A configuration already marked ADD keeps that mode; every other mode is replaced by
        // EDIT.
        if(!property.getPropertyMode().equals(RRCConstants.entity_Mode.ADD.name())){
            property.setPropertyMode(RRCConstants.entity_Mode.EDIT+"");
        }

        SharedPreferencesManager.getInstance(context).setValue("subtype",property.getPropChildType());
        // No. Of Bedroom
        if (Utils.isNotEmpty(property.getNoOfBedroom()))
        {
            mBedSeleted = property.getNoOfBedroom();
            int index = -1;
            // Stored bedroom codes map to chip labels. "0" looks up "1 RK", and any other code
            // looks up the code plus " BHK", so "2.5" finds "2.5 BHK". A label that is not in the
            // list gives index -1, and no chip is drawn.
            if(mBedSeleted.equalsIgnoreCase("0")) index = bedroom_ArrayList.indexOf("1 RK");
            else if (mBedSeleted.length() > 0)
                index = bedroom_ArrayList.indexOf(mBedSeleted + " BHK");

            if (Utils.isNotEmpty(index) && index >= 0) {
                arr_Bedroom_SelectedIndex.add(index);
                // Rebuilding the chip layout also sets mBedSeleted again from the chip label, so
                // it matches the stored code.
                addBedroomInLayout(arr_Bedroom_SelectedIndex);
                // Shows the current counter here (1 unless it has changed). A stored bathroom
                // count overwrites it just below.
                txtvwIncreDecreValueBathRm.setText(iBathRmCounter + "");
            }
        }
        if (!Utils.isEmpty(property.getNoOfBathroom())) {
            iBathRmCounter = property.getNoOfBathroom();
            txtvwIncreDecreValueBathRm.setText(iBathRmCounter + "");
        }

        // Each helper starts a list fetch for its type and copies the stored child type into
        // propertySubTypenew at once. This lets the save work even before the chip list arrives.
        if (property.getPropertyType().equals(getString(R.string.filter_chk_residenial))) {
            setValueResidentialType();
        } else if (property.getPropertyType().equals(getString(R.string.filter_chk_commercial))) {

            setValueCommercialType();
        }

        // For Price
        edttxtPrice.removeTextChangedListener(textwatcher);
        // The watcher was detached just above. Otherwise, writing the stored price would fire it
        // and pop up the amount-in-words message while the form is still loading.
        Double price = 0.0;
        // Lease configurations keep their amount as rent and all others as cost, matching how
        // savePropertyObject writes them.
        if(property.getPropertyTxnType().equals("Lease"))
            price = property.getRent();
        else
            price = property.getCost();

        if (!Utils.isEmpty(price)) {
            // getShortMoneyFormat yields a number and, optionally, a unit word separated by a
            // space. The number goes into the field. The spinner goes to the first Price_array
            // entry that starts with the unit word, or stays at position 0 when there is no unit
            // word or no entry matches.
            String[] strPrice = Utils.getShortMoneyFormat(price).split(" ");
            if(strPrice.length > 0){
                edttxtPrice.setText(strPrice[0] + "");
                int position = 0;
                if(strPrice.length != 1){
                    String strUnit = strPrice[1];

                    for(int i = 0; i < price_unit.size();i++){
                        String unit = price_unit.get(i);
                        if(unit.startsWith(strUnit)) {
                            position = i;
                            break;
                        }
                    }
                }
                spinnerPrice.setSelection(position);
            }
        }
        // Reattached only after the stored price and its unit are in place.
        edttxtPrice.addTextChangedListener(textwatcher);


        // For Plot
        if(property.getPropChildType().contains("PLOT") || property.getPropChildType().contains("LAND")){
            // The plot-or-land test above matches the stored child type case-sensitively, unlike
            // the upper-cased tests elsewhere.
            spinnerDimenPlotUDS.setSelection(adapterSize.getPosition(property.getPlotAbrNta()));
            edttxtDimenPlotUDS.setText(property.getPlotArea()+ "");

            edttxtDimenPlotLength.setText(property.getPlotLength()+"");
            edttxtDimenPlotBreadth.setText(property.getPlotBreadth()+"");

            // Shows the plot dimension rows and hides the area, bedroom and bathroom views, the
            // same layout a plot chip tap produces.
            setSelectorLandPlot();
        }
        else{
            if(!Utils.isEmpty(property.getNativeTotalArea()))
            edttxtSize_prj.setText(property.getNativeTotalArea()+"");

            if(!Utils.isEmpty(property.getNativeCarpetArea()))
            edttxtCarpetArea_prj.setText(property.getNativeCarpetArea()+"");

            edttxtSize_prj.requestFocus();

            // Both unit spinners get the one stored unit, because savePropertyObject keeps a
            // single AbrNta for saleable and carpet area. adapterSize positions are valid for the
            // carpet spinner since both adapters use Size_array.
            spinnerSize.setSelection(adapterSize.getPosition(property.getAbrNta()));
            spinnerCarpetArea.setSelection(adapterSize.getPosition(property.getAbrNta()));
        }
        // Only commercial configurations carry ranges. "Yes" in MoreSizesAvailable restores the
        // range fields and ticks the checkbox.
        if(property.getPropertyType().equals(getString(R.string.filter_chk_commercial))){

            if(property.getMoreSizesAvailable().equalsIgnoreCase("Yes")){
                linlay_multipleSizeCheckBx.setVisibility(View.VISIBLE);
                cbEnableMultipleSizes.setChecked(true);
                // setVisibleMultipleSizeViews reads propertySubTypenew to choose between plot
                // ranges and area ranges. The value was already set from the stored child type
                // above.
                CreateConfigurationActivity.this.setVisibleMultipleSizeViews();
                if (property.getPropChildType().toUpperCase().contains("PLOT") || property.getPropChildType().toUpperCase().contains("LAND")) {
                    // The max plot area is written only when one is stored. Its unit follows the
                    // minimum plot unit, since both plot spinners share one unit.
                    if(Utils.isNotEmpty(new Double[]{property.getMorePlotArea()})
                            && property.getMorePlotArea().toString().length()>0){
                        edttxtDimenPlotUDSMore.setText(property.getMorePlotArea()+"");
                        spinnerDimenPlotUDSMore.setSelection(adapterSize.getPosition(property.getPlotAbrNta()));
                    }

                }else{
                    if(Utils.isNotEmpty(new Double[]{property.getMoreCarpetArea()})
                        && property.getMoreCarpetArea().toString().length()>0)
                    edttxtCarpetArea_ppMore.setText(property.getMoreCarpetArea()+"");

                    if(Utils.isNotEmpty(new Double[]{property.getMoreTotalArea()})
                            && property.getMoreTotalArea().toString().length()>0)
                    edttxtSize_ppMore.setText(property.getMoreTotalArea()+"");
                }


                // This text is replaced by the branch below, which writes the number part and
                // picks the unit spinner position for the maximum.
                if(Utils.isNotEmpty(new Double[]{property.getCostUpside()})
                        && property.getCostUpside().toString().length()>0)
                edttxtPrice_ppMore.setText(property.getCostUpside() + "");

                // For Lease the maximum comes from rentUpside, otherwise from costUpside. Both use
                // the same number-and-unit split as the main price.
                if(property.getPropertyTxnType().equals("Lease")){
                    setEditPriceForRent(edttxtPrice_ppMore, property.getRentUpside(), spinnerPriceMore);
                }
                else{
                    String[] strPrice = Utils.getShortMoneyFormat(property.getCostUpside()).split(" ");
                    if(strPrice.length > 0){
                        edttxtPrice_ppMore.setText(strPrice[0] + "");
                        int position = 0;
                        if(strPrice.length != 1){
                            String strUnit = strPrice[1];

                            for(int i = 0; i < price_unit.size();i++){
                                String unit = price_unit.get(i);
                                if(unit.startsWith(strUnit)) {
                                    position = i;
                                    break;
                                }
                            }
                        }
                        spinnerPriceMore.setSelection(position);
                    }

                }
            }
            else{
                // A commercial configuration saved without ranges opens with the multiple-sizes
                // row hidden and unticked. Pressing the Commercial button later shows the row
                // again.
                linlay_multipleSizeCheckBx.setVisibility(View.GONE);
                cbEnableMultipleSizes.setChecked(false);
                CreateConfigurationActivity.this.setHideMultipleSizeViews();
            }

        }



    }



    /**
     * Residential edit marks the residential type, requests its subtype list and takes the stored
     * child type as the current subtype.
     */
    private void setValueResidentialType() {
        setResidentialPropertyType();
        propertySubTypenew = property.getPropChildType();
    }

    /**
     * Commercial edit follows the residential path and also hides the bedroom views, because only
     * residential non-plot configurations keep a bedroom count.
     */
    private void setValueCommercialType() {
        setCommercialPropertyType();
        txtvw_bedroom_title.setVisibility(View.GONE);
        Bedroom_root.setVisibility(View.GONE);
        propertySubTypenew = property.getPropChildType();
    }

    /**
     * Maps a position to one of the property-type layouts. 0 to 24 select layouts one through
     * twenty-five in order. Any other value, such as 25, 40 or -1, falls through to the
     * twenty-sixth.
     */
    LinearLayout getLinearLayout_from_index(int index){
        return  (index == 0) ? mPTOneLinearLayout :
                (index == 1) ? mPTTwoLinearLayout :
                        (index == 2) ? mPTThreeLinearLayout :
                                (index == 3) ? mPTFourLinearLayout :
                                        (index == 4) ? mPTFiveLinearLayout :
                                                (index == 5) ? mPTSixLinearLayout :
                                                        (index == 6) ? mPTSevenLinearLayout :
                                                                (index == 7) ? mPTEightLinearLayout :
                                                                        (index == 8) ? mPTNineLinearLayout :
                                                                                (index == 9) ? mPTTenLinearLayout :
                                                                                        (index == 10) ? mPTElavenLinearLayout :
                                                                                                (index == 11) ? mPTTwelveLinearLayout :
                                                                                                        (index == 12) ? mPTThirteenLinearLayout :
                                                                                                                (index == 13) ? mPTFourteenLinearLayout :
                                                                                                                        (index == 14) ? mPTFifteenLinearLayout :
                                                                                                                                (index == 15) ? mPTSixteenLinearLayout :
                                                                                                                                        (index == 16) ? mPTSeventeenLinearLayout :
                                                                                                                                                (index == 17) ? mPTEightteenLinearLayout :
                                                                                                                                                        (index == 18) ? mPTNineteenLinearLayout :
                                                                                                                                                                (index == 19) ? mPTTwentyLinearLayout :
                                                                                                                                                                (index == 20) ? mPTTwentyOneLinearLayout :
                                                                                                                                                                        (index == 21) ? mPTTwentyTwoLinearLayout :
                                                                                                                                                                                (index == 22) ? mPTTwentyThreeLinearLayout :
                                                                                                                                                                                        (index == 23) ? mPTTwentyFourLinearLayout :
                                                                                                                                                                                                (index == 24) ? mPTTwentyFiveLinearLayout
                                                                                                                                                                                                        : mPTTwentySixLinearLayout;




    }
    /**
     * Builds the form. String arrays are read first because later steps use them. Then views are
     * bound, listeners attached, adapters set, and the price wording and default unit chosen from
     * the transaction type. Last, the residential list is requested and the bedroom picker built,
     * which setProjectData_EditMode needs afterwards.
     */
    private void initialiseViews() {

        residential_type = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.Residential_ChildType)));
        commercial_type = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.Commercial_ChildType)));

        price_unit = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.Price_array)));

        btnResedential = (Button) findViewById(R.id.xbtn_Resedential);
        btnCommercial = (Button) findViewById(R.id.xbtn_Commercial);
        btnCancel = (Button) findViewById(R.id.xbtn_Prj_Cancel);
        btnDone = (Button) findViewById(R.id.xbtn_Prj_Done);

        txtvw_PropertyType = (TextView) findViewById(R.id.xtxtvwPropertyType);
        txtvw_bedroom_title = (TextView) findViewById(R.id.xtxtvw_bedroom_title);
        txtvw_Bathroom_title = (TextView) findViewById(R.id.xtxtvw_Bathroom_title);

        edttxtPrice = (CustomiseEditext) findViewById(R.id.xedttxtPrice_prj);
        edttxtSize_prj = (EditText) findViewById(R.id.xedttxtSize_prj);
        edttxtCarpetArea_prj = (EditText) findViewById(R.id.xedttxtCarpetArea_prj);

        mBasicInfoLinearLayout = (LinearLayout) findViewById(R.id.xlinlayBasicInfo);
        txtvwBasicInfo = (TextView) findViewById(R.id.xtxtvwBasicInfo);
        txtvwDimension_lbl = (TextView) findViewById(R.id.xtxtvwDimensionLabel);


        spinnerDeposit = (Spinner) findViewById(R.id.xSpinnerDeposit);

        spinnerDimenPlotUDS = (Spinner) findViewById(R.id.xSpinnerDimenPlotUDS);

        linlayDimenPlotUSD = (LinearLayout) findViewById(R.id.xlinlayDimenPlotUSD);
        linlayDimenPlotLength = (LinearLayout) findViewById(R.id.xlinlayDimenPlotLength);
        linlayDimenPlotBreadth = (LinearLayout) findViewById(R.id.xlinlayDimenPlotBreadth);
        linlayCarpetArea= (LinearLayout) findViewById(R.id.xlinlayCarpetArea);
        linlaySaleableArea= (LinearLayout) findViewById(R.id.xlinlaySaleableArea);



        edttxtDimenPlotUDS = (EditText) findViewById(R.id.xedttxtDimenPlotUDS);
        edttxtDimenPlotLength = (EditText) findViewById(R.id.xedttxtDimenPlotLength);
        edttxtDimenPlotBreadth = (EditText) findViewById(R.id.xedttxtDimenPlotBreadth);

        mLinearLayoutBathroom = (LinearLayout) findViewById(R.id.ll_bathroom_root);

        //Set Custom Font
        btnCancel.setTypeface(mFUbantu_R);
        btnDone.setTypeface(mFUbantu_R);
        btnResedential.setTypeface(mFUbantu_R);
        btnCommercial.setTypeface(mFUbantu_R);
        txtvwBasicInfo.setTypeface(mFUbantu_R);
        txtvwDimension_lbl.setTypeface(mFUbantu_R);

        edttxtDimenPlotUDS.setTypeface(mFUbantu_R);
        edttxtDimenPlotLength.setTypeface(mFUbantu_R);
        edttxtDimenPlotBreadth.setTypeface(mFUbantu_R);
        txtvw_PropertyType.setTypeface(mFUbantu_R);
        txtvw_bedroom_title.setTypeface(mFUbantu_R);
        txtvw_Bathroom_title.setTypeface(mFUbantu_R);

        edttxtPrice.setTypeface(mFUbantu_R);
        edttxtSize_prj.setTypeface(mFUbantu_R);
        edttxtCarpetArea_prj.setTypeface(mFUbantu_R);

        //Set CLick listeners
        btnCancel.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnCommercial.setOnClickListener(this);
        btnResedential.setOnClickListener(this);


        Bedroom_root = (LinearLayout) findViewById(R.id.horiscrolvw_bedroom_root);

        txtvwLabellBathroom = (TextView) findViewById(R.id.xtxtvwLabellBathroom);
        txtvwDecrementBathRm = (TextView) findViewById(R.id.xtxtvwDecrement);
        txtvwIncrementBathRm = (TextView) findViewById(R.id.xtxtvwIncrement);

        txtvwIncreDecreValueBathRm = (TextView) findViewById(R.id.xtxtvwIncreDecreValue);
        txtvwIncrementBathRm.setOnClickListener(this);
        txtvwDecrementBathRm.setOnClickListener(this);

        txtvwSaleableAreaBuildUpArea_Label = (TextView) findViewById(R.id.txtvwSaleableAreaBuildUpArea_Label);
        txtvwSaleableAreaBuildUpArea_Label.setTypeface(mFUbantu_R);
        linlaySaleableAreaMore = (LinearLayout) findViewById(R.id.linlaySaleableAreaMore);
        txtvwCarpetAreaRange_Label = (TextView) findViewById(R.id.txtvwCarpetAreaRange_Label);
        txtvwCarpetAreaRange_Label.setTypeface(mFUbantu_R);
        linlayMaxPrice = (LinearLayout) findViewById(R.id.linlayMaxPrice);

        linlayDimenPlotUSDMore = (LinearLayout) findViewById(R.id.xlinlayDimenPlotUSDMore);
        linlayCarpetAreaMore = (LinearLayout) findViewById(R.id.linlayCarpetAreaMore);

        edttxtPrice_ppMore = (CustomiseEditext) findViewById(R.id.edttxtPrice_ppMore);
        spinnerSize = (Spinner) findViewById(R.id.xSpinnerSize);
        spinnerSizeMore = (Spinner) findViewById(R.id.spinnerSizeMore);
        spinnerCarpetArea = (Spinner) findViewById(R.id.xSpinnerCarpetArea);
        spinnerCarpetAreamore = (Spinner) findViewById(R.id.spinnerCarpetAreaMore);
        spinnerPrice = (Spinner) findViewById(R.id.xSpinnerPrice);
        spinnerPriceMore = (Spinner) findViewById(R.id.spinnerPriceMore);
        spinnerDimenPlotUDSMore = (Spinner) findViewById(R.id.xSpinnerDimenPlotUDSMore);


        linlay_multipleSizeCheckBx = (LinearLayout) findViewById(R.id.linlay_multipleSizeCheckBx);
        tvEnableMultipleSizes = (TextView) findViewById(R.id.tvEnableMultipleSizes);
        cbEnableMultipleSizes = (CheckBox) findViewById(R.id.cbEnableMultipleSizes);

        txtvwPriceLabel = (TextView) findViewById(R.id.xtxtvwPriceLabel);
        txtvwPriceLabel.setTypeface(mFUbantu_R);

        edttxtDimenPlotUDSMore= (EditText) findViewById(R.id.xedttxtDimenPlotUDSMore);
        edttxtCarpetArea_ppMore= (EditText) findViewById(R.id.edttxtCarpetArea_ppMore);
        edttxtSize_ppMore= (EditText) findViewById(R.id.edttxtSize_ppMore);


        // Ticking shows the range fields for the current subtype: the plot range, or max saleable,
        // max carpet and max price. Unticking hides them.
        cbEnableMultipleSizes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setVisibleMultipleSizeViews();
                } else {
                    setHideMultipleSizeViews();
                }
            }
        });



        edttxtPrice_ppMore.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the typed maximum in words as an error-style popup. Commas are stripped
                // before parsing, so "1,500" is read as 1500, and text that is not numeric shows
                // nothing. The null second argument shows the message without an error icon.
                if (edttxtPrice_ppMore.getText().toString().length() > 0) {
                    String strVal = edttxtPrice_ppMore.getText().toString().replace(",", "");
                    if(Utils.isDouble(strVal)) {
                        double iVal = Double.parseDouble(strVal);
                        String  actualAmtWords = Utils.computeMoneyField(iVal, Utils.appendUnit(context,iVal,spinnerPriceMore.getSelectedItem().toString()));
                        edttxtPrice_ppMore.setError(actualAmtWords+" entered",null);
                    }
                }
            }
        });
        edttxtPrice_ppMore.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter, Done or Next closes the words popup. Returning false leaves the keyboard
                // action to its default handling.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE) || actionId == EditorInfo.IME_ACTION_NEXT) {
                    edttxtPrice_ppMore.setError(null);
                }
                return false;
            }
        });

        spinnerPrice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (edttxtPrice.getText().toString().length() > 0) {
                    String strVal = edttxtPrice.getText().toString().replace(",", "");
                    if (Utils.isDouble(strVal)) {
                        double iVal = Double.parseDouble(strVal);
                        // Changing the unit redraws the amount in words for the typed minimum,
                        // using the new unit.
                        String actualAmtWords = Utils.computeMoneyField(iVal, Utils.appendUnit(context, iVal,spinnerPrice.getSelectedItem().toString()));
                        edttxtPrice.setError(actualAmtWords + " entered", null);
                    }
                }
                // Keeps the maximum's unit position at or above the minimum's. If the minimum is
                // set to position 3 while the maximum is at 1, the maximum moves to 3.
                if(spinnerPrice.getSelectedItemPosition() > spinnerPriceMore.getSelectedItemPosition()){
                    spinnerPriceMore.setSelection(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerDimenPlotUDS.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The two plot unit spinners mirror each other, since savePropertyObject stores
                // one plot unit for both. A spinner set to the position it already holds reports
                // no new selection, so the mirroring stops after one round.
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
        // Main amt
        edttxtPrice.addTextChangedListener(textwatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same words popup as the max field, applied to the main amount. This watcher
                // object is the one edit mode detaches while loading.
                if (edttxtPrice.getText().toString().length() > 0) {
                    String strVal = edttxtPrice.getText().toString().replace(",", "");
                    if (Utils.isDouble(strVal)){
                        double iVal = Double.parseDouble(strVal);
                    String actualAmtWords = Utils.computeMoneyField(iVal, Utils.appendUnit(context, iVal,spinnerPrice.getSelectedItem().toString()));
                    edttxtPrice.setError(actualAmtWords + " entered", null);
                }
            }}
        });
        edttxtPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so the null check guards only the Enter key test. Done
                // or Next clear the popup whatever the event.
                if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE) || actionId == EditorInfo.IME_ACTION_NEXT) {
                    edttxtPrice.setError(null);
                }
                return false;
            }
        });


        // Both size adapters come from Size_array and the price adapter from Price_array. The save
        // stores the selected text of these spinners as the unit fields.
        adapterSize = ArrayAdapter.createFromResource(context, R.array.Size_array, android.R.layout.simple_spinner_item);
        adapterCarpetArea = ArrayAdapter.createFromResource(context, R.array.Size_array, android.R.layout.simple_spinner_item);

        adapterPrice = ArrayAdapter.createFromResource(context, R.array.Price_array, android.R.layout.simple_spinner_item);

        adapterSize.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterCarpetArea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterPrice.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerSize.setAdapter(adapterSize);
        spinnerCarpetArea.setAdapter(adapterCarpetArea);
        spinnerPrice.setAdapter(adapterPrice);


        // The max spinners reuse the min adapters, so each pair lists the same units at the same
        // positions. The position mirroring below depends on this.
        spinnerSizeMore.setAdapter(adapterSize);
        spinnerCarpetAreamore.setAdapter(adapterCarpetArea);
        spinnerPriceMore.setAdapter(adapterPrice);

        spinnerDimenPlotUDS.setAdapter(adapterSize);
        spinnerDimenPlotUDSMore.setAdapter(adapterSize);


        spinnerSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Saleable and carpet area units mirror each other, because only one unit (AbrNta)
                // is saved for both.
                spinnerCarpetArea.setSelection(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerCarpetArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                spinnerSize.setSelection(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //for more
        spinnerSizeMore.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A change in the max saleable unit moves the max carpet and min carpet units. The
                // min carpet listener then moves the min saleable unit, so all four end on one
                // unit. A change in the min saleable unit reaches only the min carpet spinner.
                spinnerCarpetAreamore.setSelection(position);
                spinnerCarpetArea.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerCarpetAreamore.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Same chain from the max carpet side. Max saleable and min saleable follow, and
                // the min saleable listener then moves the min carpet unit.
                spinnerSizeMore.setSelection(position);
                spinnerSize.setSelection(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerPriceMore.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (edttxtPrice_ppMore.getText().toString().length() > 0) {
                    String strVal = edttxtPrice_ppMore.getText().toString().replace(",", "");
                    if (Utils.isDouble(strVal)) {
                        double iVal = Double.parseDouble(strVal);
                        String actualAmtWords = Utils.computeMoneyField(iVal, Utils.appendUnit(context, iVal,spinnerPriceMore.getSelectedItem().toString()));
                        edttxtPrice_ppMore.setError(actualAmtWords + " entered", null);
                    }
                }
                if(spinnerPrice.getSelectedItemPosition() > spinnerPriceMore.getSelectedItemPosition()){
                    // Mirror of the rule on the minimum spinner. If the minimum's unit position is
                    // above the maximum's, the minimum is lowered to the maximum's position;
                    // setting max to 1 while min is 2 moves min to 1.
                    spinnerPrice.setSelection(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The project's transaction type sets the hints and labels. While the price field is
        // empty, the default unit is position 2 for Outright and 1 for Lease, and edit mode later
        // replaces it with the stored unit. Other transaction types leave hint, label and unit as
        // the views already had them.
        if (project.getTransactionType().equals("Outright")) {
            edttxtPrice.setHint(getString(R.string.pp_label_PriceEg));
            edttxtPrice_ppMore.setHint(getString(R.string.pp_label_PriceEg));
            txtvwPriceLabel.setText(""+getString(R.string.pp_label_Price));
            if (edttxtPrice.getText().toString().length() == 0){
                spinnerPrice.setSelection(2,true);}

        } else if (project.getTransactionType().equals("Lease")) {
            edttxtPrice.setHint(getString(R.string.pp_label_RentEg));
            edttxtPrice_ppMore.setHint(getString(R.string.pp_label_RentEg));
            txtvwPriceLabel.setText(""+getString(R.string.pp_label_Rent));
            if (edttxtPrice.getText().toString().length() == 0)
            {spinnerPrice.setSelection(1,true);}
        }
        //Initialise residential set of types
        setResidentialPropertyType();
        // Built last, after the residential button is marked and its list requested. It creates
        // the bedroom lists that edit mode reads.
        setBedroomPredicativeFilter();
    }

    /**
     * Query for residential subtypes: list-of-value rows of type PROP_SUB_TYPE whose parent is the
     * Residential PROP_TYPE, with a non-empty display value. Rows come in sequence order, which
     * becomes the chip order.
     */
    private String formQuery() {
        StringBuilder query = new StringBuilder();
        query.append("select e.dispVal as dispVal, e.val as val from VLstOfVal as e")
                .append(" where e.type='PROP_SUB_TYPE' and e.parent.type='PROP_TYPE'")
                .append(" and e.parent.val='Residential'")
                .append(" and e.dispVal != ''")
                .append(" and e.dispVal is not null")
                .append(" order by e.sequenceNumber asc");
        return query.toString();
    }

    /**
     * Same query for the subtypes under the Commercial PROP_TYPE.
     */
    private String formQuerycomm() {
        StringBuilder query = new StringBuilder();
        query.append("select e.dispVal as dispVal, e.val as val from VLstOfVal as e")
                .append(" where e.type='PROP_SUB_TYPE' and e.parent.type='PROP_TYPE'")
                .append(" and e.parent.val='Commercial'")
                .append(" and e.dispVal != ''")
                .append(" and e.dispVal is not null")
                .append(" order by e.sequenceNumber asc");
        return query.toString();
    }

    /**
     * Requests the commercial subtype list only when the device is online; offline, nothing is
     * requested and the chips stay as they are. The error callback does nothing, so a failed
     * request also leaves the chips unchanged.
     */
    private void fetchPropertiesFromRemoteCommer() {
        if (NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
            IDao<ListOfValue> areaDao = new RemoteDao<ListOfValue>(ListOfValue.class, (RRCApplication) getApplicationContext());
            String query = formQuerycomm();
            Parameters params = new Parameters(query, "listOfValue", "", "", "", "", "", "");
            areaDao.select(params, new RemoteServiceCallback() {
                public void callback(Object response) {
                    List<ListOfValue> properties = (List<ListOfValue>) response;
                    Log.i("properties", String.valueOf(properties));
                    // A late answer after a switch back to residential is not shown
                    if (!mCommercial) {
                        return;
                    }
                    _populateInternal(properties);
                    propertySubTypenew=getSelectedSubType();
                }

                public void error(Throwable response) {

                }
            });
        }
    }

    /**
     * Residential counterpart with the same online check and do-nothing error handling. It is
     * called from onCreate and from setResidentialPropertyType.
     */
    private void fetchPropertiesFromRemote() {
        if (NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
            IDao<ListOfValue> areaDao = new RemoteDao<ListOfValue>(ListOfValue.class, (RRCApplication) getApplicationContext());
            String query = formQuery();
            Parameters params = new Parameters(query, "listOfValue", "", "", "", "", "", "");
            areaDao.select(params, new RemoteServiceCallback() {
                public void callback(Object response) {
                    List<ListOfValue> properties = (List<ListOfValue>) response;
                    Log.i("properties", String.valueOf(properties));
                    // A late answer after a switch to commercial (an edited commercial
                    // configuration asks for both lists) is not shown
                    if (!mResidential) {
                        return;
                    }
                    // After the chips are rebuilt the current subtype follows the chip shown as
                    // preselected, or "" when no chip is selected.
                    _populateInternal(properties);

                    propertySubTypenew=getSelectedSubType();
                }

                public void error(Throwable response) {

                }
            });
        }
    }
    /**
     * Rebuilds the horizontal chip list. The lock is the PropertyPost_StepOne class object, so
     * this also excludes any other code that synchronizes on that class. Display values are joined
     * into sb1, and getListData splits them back out.
     */
    private void _populateInternal(List<ListOfValue> properties) {
        synchronized (PropertyPost_StepOne.class) {
            if (properties != null) {
                if (properties.size() == 0) {
                }
                // A trailing comma adds no chip, because String.split drops trailing empty
                // strings; "Flat,Villa," gives two labels.
                sb1 = new StringBuilder();
                for (ListOfValue property : properties) {
                    String disp = property.getDisplayValue();
                    sb1.append(disp.toString());
                    sb1.append(",");
                }
            }
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.proplist);
            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(horizontalLayoutManager);
            // With a property, the adapter also receives its child type. In both cases the
            // selection flags come from getListData.
            if (property!=null) {
                adapterproptype = new PropertyRecyclerViewAdapter(getListData(), property.getPropChildType());
            }else{
                adapterproptype = new PropertyRecyclerViewAdapter(getListData());
            }
            adapterproptype.setClickListener(this);
            recyclerView.setAdapter(adapterproptype);
        }
    }

    /**
     * Builds one model per label. With a property, only the label equal to its child type
     * (ignoring case) starts selected. Without one, labels equal to "Flat / Apartment" or "CENTRAL
     * KITCHEN" start selected.
     */
    private List<IsSelectionClass> getListData() {
        mModelList = new ArrayList<>();
        String[] lines = sb1.toString().split(",");
        int i=0;
        if (property!=null) {
            for (String s : lines) {
                if (s.equalsIgnoreCase(property.getPropChildType())) {
                    mModelList.add(new IsSelectionClass(s, true));
                }else{
                    mModelList.add(new IsSelectionClass(s, false));
                }
                i++;
            }
        }else {
            for (String s : lines) {
                if (s.equalsIgnoreCase("Flat / Apartment")||s.equalsIgnoreCase("CENTRAL KITCHEN")) {
                    mModelList.add(new IsSelectionClass(s, true));
                }else{
                    mModelList.add(new IsSelectionClass(s, false));
                }
                i++;
            }
        }
        return mModelList;
    }

    /**
     * Returns the text of the last selected model, or "" when none is selected. With "Villa" and
     * "Plot" both selected, in that order, it returns "Plot".
     */
    private String getSelectedSubType() {
        String selected = "";
        for (IsSelectionClass item : mModelList) {
            if (item.isSelected()) selected = item.getText();
        }
        return selected;
    }

    /**
     * The flags are set before the request, so a reply still pending for the other type is dropped
     * by its callback.
     */
    private void setResidentialPropertyType() {
        mResidential = true;
        mCommercial = false;
        fetchPropertiesFromRemote();
        btnResedential.setBackgroundResource(R.drawable.layout_chk);
        btnCommercial.setBackgroundResource(R.drawable.layout_unchk);

    }

    /**
     * Commercial counterpart. The residential button text is also set back to black here.
     */
    private void setCommercialPropertyType() {
        mResidential = false;
        mCommercial = true;
        fetchPropertiesFromRemoteCommer();
        btnResedential.setBackgroundResource(R.drawable.layout_unchk);
        btnCommercial.setBackgroundResource(R.drawable.layout_chk);
        btnResedential.setTextColor(Color.BLACK);

    }

    /**
     * Puts every property-type layout back on the unchecked background.
     */
    private void setDefault() {
        mPTOneLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mPTTwoLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mPTThreeLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mPTFourLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mPTFiveLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mPTSixLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mPTSevenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mPTEightLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mPTNineLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mPTTenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mPTElavenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mPTTwelveLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mPTThirteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mPTFourteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mPTFifteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mPTSixteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mPTSeventeenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mPTEightteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mPTNineteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mPTTwentyLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mPTTwentyOneLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mPTTwentyTwoLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mPTTwentyThreeLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mPTTwentyFourLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mPTTwentyFiveLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mPTTwentySixLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
    }

    /**
     * Toggles one property-type layout. The view's tag holds its state as "0" (unchecked) or "1"
     * (checked), so a tag that does not parse as an integer throws here. position picks the label
     * whose color changes and, for commercial, the commercial_type entry.
     */
    private void selectorCheckUnchek(View v,int position) {

        int index = Integer.parseInt(v.getTag().toString());

        //Change TextView Color
        if (index==0){
            // When selecting, the chosen label turns white and all others black.
            changeTextColor(false,position);
            if(mResidential) {
                if (propertySubType.toUpperCase().contains("PLOT") || propertySubType.toUpperCase().contains("LAND")) {
                    txtvw_bedroom_title.setVisibility(View.GONE);
                    Bedroom_root.setVisibility(View.GONE);
                } else {
                    txtvw_bedroom_title.setVisibility(View.VISIBLE);
                    Bedroom_root.setVisibility(View.VISIBLE);
                    mLinearLayoutBathroom.setVisibility(View.VISIBLE);
                    txtvw_Bathroom_title.setVisibility(View.VISIBLE);

                    if(propertySubType.toUpperCase().contains("STUDIO APARTMENT")){
                        // A studio apartment subtype sets the bedroom code to "0" without any
                        // bedroom chip.
                        mBedSeleted = bedroom_type[13];
                    }
                }
            }
            if(mCommercial) {
                // For commercial, the subtype comes from commercial_type by position; position 2
                // takes its third entry.
                propertySubType = commercial_type.get(position);

                if (cbEnableMultipleSizes.isChecked())
                    setVisibleMultipleSizeViews();
                else
                    setHideMultipleSizeViews();
            }
            //Check Highliught only one Property Type is selected
            // Unselect previous Selected Layout
            if(mPTLinearLayout_temp != null) {
                // The previously highlighted layout is unchecked and its tag set back to "0"
                // before this one is checked, so only one stays highlighted.
                mPTLinearLayout_temp.setBackgroundResource(R.drawable.layout_unchk);
                mPTLinearLayout_temp.setTag("0");
            }
            // These rows are hidden again by unSelectLandPlot below and shown again after it for
            // the same subtype.
            if(propertySubType.contains(getString(R.string.filter_chk_Independant_builder))) {
                linlayDimenPlotUSD.setVisibility(View.VISIBLE);
                linlayDimenPlotLength.setVisibility(View.VISIBLE);
                linlayDimenPlotBreadth.setVisibility(View.VISIBLE);
            }
            // Check Highlight  Either can select
            v.setTag("1");
            v.setBackgroundResource(R.drawable.layout_chk);
            // Assign to tempLayout for next Process([UNCheck before selected])
            mPTLinearLayout_temp = (LinearLayout) v;
        }
        //when tag = 1 means btn is checked
        else if (index==1){
            // Unselect it
            changeTextColor(true, position);
            // Reseidential
            if(mResidential) {
                    // Unselecting clears the subtype for either type and forgets the highlighted
                    // layout, so no layout stays checked.
                    propertySubType = null;
            }
            //Commercial
            if(mCommercial) {
                propertySubType = null;
            }
            mPTLinearLayout_temp = null;
            v.setTag("0");
            v.setBackgroundResource(R.drawable.layout_unchk);

        }
        // This Condition use to handle Selector Plot or normal
        unSelectLandPlot();
        // If Plot is selected, show the plot views
        if (Utils.isNotEmpty(propertySubType)){
            // unSelectLandPlot has just restored the non-plot layout. Plot rows are therefore
            // shown again here for plot or land, and for the independent builder subtype.
            if(propertySubType.toUpperCase().contains("PLOT")|| propertySubType.toUpperCase().contains("LAND")){
                setSelectorLandPlot();
            }else{
                if(propertySubType.contains(getString(R.string.filter_chk_Independant_builder))) {
                    linlayDimenPlotUSD.setVisibility(View.VISIBLE);
                    linlayDimenPlotLength.setVisibility(View.VISIBLE);
                    linlayDimenPlotBreadth.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Sets every property-type label black, then turns the label at position white when
     * mChk_pl_status is false (selected); true leaves them all black. Positions 0 to 25 map to
     * labels one to twenty-six, and any other position leaves them all black.
     */
    private void changeTextColor(boolean mChk_pl_status, int position) {
        //All text view are same color
        txtvwPropert_type_one.setTextColor(getResources().getColor(android.R.color.black));
        txtvwPropert_type_two.setTextColor(getResources().getColor(android.R.color.black));
        txtvwPropert_type_three.setTextColor(getResources().getColor(android.R.color.black));
        txtvwPropert_type_four.setTextColor(getResources().getColor(android.R.color.black));
        txtvwPropert_type_five.setTextColor(getResources().getColor(android.R.color.black));
        txtvwPropert_type_six.setTextColor(getResources().getColor(android.R.color.black));
        txtvwPropert_type_seven.setTextColor(getResources().getColor(android.R.color.black));
        txtvwPropert_type_eight.setTextColor(getResources().getColor(android.R.color.black));
        txtvwPropert_type_nine.setTextColor(getResources().getColor(android.R.color.black));
        txtvwPropert_type_ten.setTextColor(getResources().getColor(android.R.color.black));
        txtvwPropert_type_eleven.setTextColor(getResources().getColor(android.R.color.black));
        txtvwPropert_type_twelve.setTextColor(getResources().getColor(android.R.color.black));
        txtvwPropert_type_thirteen.setTextColor(getResources().getColor(android.R.color.black));
        txtvwPropert_type_fourteen.setTextColor(getResources().getColor(android.R.color.black));
        txtvwPropert_type_fifteen.setTextColor(getResources().getColor(android.R.color.black));
        txtvwPropert_type_sixteen.setTextColor(getResources().getColor(android.R.color.black));
        txtvwPropert_type_seventeen.setTextColor(getResources().getColor(android.R.color.black));

        txtvwPropert_type_eightteen.setTextColor(getResources().getColor(android.R.color.black));
        txtvwPropert_type_nineteen.setTextColor(getResources().getColor(android.R.color.black));
        txtvwPropert_type_twenty.setTextColor(getResources().getColor(android.R.color.black));
        txtvwPropert_type_twenty_one.setTextColor(getResources().getColor(android.R.color.black));
        txtvwPropert_type_twenty_two.setTextColor(getResources().getColor(android.R.color.black));
        txtvwPropert_type_twenty_three.setTextColor(getResources().getColor(android.R.color.black));
        txtvwPropert_type_twenty_four.setTextColor(getResources().getColor(android.R.color.black));
        txtvwPropert_type_twenty_five.setTextColor(getResources().getColor(android.R.color.black));
        txtvwPropert_type_twenty_six.setTextColor(getResources().getColor(android.R.color.black));

        switch(position){
            case 0:
                if (!mChk_pl_status)
                    txtvwPropert_type_one.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_one.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 1:
                if (!mChk_pl_status)
                    txtvwPropert_type_two.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_two.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 2:
                if (!mChk_pl_status)
                    txtvwPropert_type_three.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_three.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 3:
                if (!mChk_pl_status)
                    txtvwPropert_type_four.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_four.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 4:
                if (!mChk_pl_status)
                    txtvwPropert_type_five.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_five.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 5:
                if (!mChk_pl_status)
                    txtvwPropert_type_six.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_six.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 6:
                if (!mChk_pl_status)
                    txtvwPropert_type_seven.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_seven.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 7:
                if (!mChk_pl_status)
                    txtvwPropert_type_eight.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_eight.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 8:
                if (!mChk_pl_status)
                    txtvwPropert_type_nine.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_nine.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 9:
                if (!mChk_pl_status)
                    txtvwPropert_type_ten.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_ten.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 10:
                if (!mChk_pl_status)
                    txtvwPropert_type_eleven.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_eleven.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 11:
                if (!mChk_pl_status)
                    txtvwPropert_type_twelve.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_twelve.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 12:
                if (!mChk_pl_status)
                    txtvwPropert_type_thirteen.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_thirteen.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 13:
                if (!mChk_pl_status)
                    txtvwPropert_type_fourteen.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_fourteen.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 14:
                if (!mChk_pl_status)
                    txtvwPropert_type_fifteen.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_fifteen.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 15:
                if (!mChk_pl_status)
                    txtvwPropert_type_sixteen.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_sixteen.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 16:
                if (!mChk_pl_status)
                    txtvwPropert_type_seventeen.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_seventeen.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 17:
                if (!mChk_pl_status)
                    txtvwPropert_type_eightteen.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_eightteen.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 18:
                if (!mChk_pl_status)
                    txtvwPropert_type_nineteen.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_nineteen.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 19:
                if (!mChk_pl_status)
                    txtvwPropert_type_twenty.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_twenty.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 20:
                if (!mChk_pl_status)
                    txtvwPropert_type_twenty_one.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_twenty_one.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 21:
                if (!mChk_pl_status)
                    txtvwPropert_type_twenty_two.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_twenty_two.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 22:
                if (!mChk_pl_status)
                    txtvwPropert_type_twenty_three.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_twenty_three.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 23:
                if (!mChk_pl_status)
                    txtvwPropert_type_twenty_four.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_twenty_four.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 24:
                if (!mChk_pl_status)
                    txtvwPropert_type_twenty_five.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_twenty_five.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 25:
                if (!mChk_pl_status)
                    txtvwPropert_type_twenty_six.setTextColor(getResources().getColor(android.R.color.white));
                else
                    txtvwPropert_type_twenty_six.setTextColor(getResources().getColor(android.R.color.black));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View vw) {
        if (vw == btnCancel) {

            dismissActivity();
        } else if (vw == btnDone) {

            // Done closes the screen only through savePropertyObject. When it returns false, a
            // toast has been shown and the screen stays open.
            if (!savePropertyObject())
                return;
        } else if (vw == btnResedential) {
            // The flags are set before the call because select_Resedential_CommercialType chooses
            // its branch from them.
            mResidential = true;
            mCommercial = false;
            select_Resedential_CommercialType();
        } else if (vw == btnCommercial) {
            mResidential = false;
            mCommercial = true;
            select_Resedential_CommercialType();
        } else if (vw == txtvwIncrementBathRm) {
            // The bathroom count has no upper bound.
            iBathRmCounter += 1;
            txtvwIncreDecreValueBathRm.setText(iBathRmCounter + "");
        } else if (vw == txtvwDecrementBathRm) {
            iBathRmCounter -= 1;
            if (iBathRmCounter < 0)
                iBathRmCounter = 0;
            txtvwIncreDecreValueBathRm.setText(iBathRmCounter + "");
        }
    }

    /**
     * Plot or land layout: dimension rows in; area, bedroom and bathroom rows out. For commercial
     * it also runs setVisibleMultipleSizeViews, which shows the max plot area only when the
     * checkbox is ticked.
     */
    private void setSelectorLandPlot() {
        txtvwDimension_lbl.setVisibility(View.VISIBLE);
        linlayDimenPlotUSD.setVisibility(View.VISIBLE);
        linlayDimenPlotLength.setVisibility(View.VISIBLE);
        linlayDimenPlotBreadth.setVisibility(View.VISIBLE);
        linlayCarpetArea.setVisibility(View.GONE);
        linlaySaleableArea.setVisibility(View.GONE);

        txtvw_bedroom_title.setVisibility(View.GONE);
        Bedroom_root.setVisibility(View.GONE);
        mLinearLayoutBathroom.setVisibility(View.GONE);
        txtvw_Bathroom_title.setVisibility(View.GONE);
        if (mCommercial)
            setVisibleMultipleSizeViews();

    }

    /**
     * Non-plot layout: the dimension label and rows are hidden, and the saleable and carpet rows
     * shown. Bedroom and bathroom visibility is left to the callers.
     */
    private void unSelectLandPlot() {
        txtvwDimension_lbl.setVisibility(View.GONE);
        linlayDimenPlotUSD.setVisibility(View.GONE);
        linlayDimenPlotLength.setVisibility(View.GONE);
        linlayDimenPlotBreadth.setVisibility(View.GONE);
        linlayCarpetArea.setVisibility(View.VISIBLE);
        linlaySaleableArea.setVisibility(View.VISIBLE);

    }

    /**
     * Click on Residential OR Commercial Button
     */
    void select_Resedential_CommercialType() {

        // Each switch unticks multiple sizes and hides the range views. The chip list for the new
        // type is requested through setResidentialPropertyType or setCommercialPropertyType.
        if (mResidential && !mCommercial) {
            btnResedential.setBackgroundResource(R.drawable.layout_chk);
            btnCommercial.setBackgroundResource(R.drawable.layout_unchk);
            btnResedential.setTextColor(getResources().getColor(android.R.color.white));
            btnCommercial.setTextColor(getResources().getColor(android.R.color.black));
            setResidentialPropertyType();

            // Residential configurations have no ranges, so the multiple-sizes row itself is
            // hidden too.
            linlay_multipleSizeCheckBx.setVisibility(View.GONE);
            cbEnableMultipleSizes.setChecked(false);
            setHideMultipleSizeViews();
        } else if (mCommercial && !mResidential) {
            btnCommercial.setBackgroundResource(R.drawable.layout_chk);
            btnResedential.setBackgroundResource(R.drawable.layout_unchk);
            btnCommercial.setTextColor(getResources().getColor(android.R.color.white));
            btnResedential.setTextColor(getResources().getColor(android.R.color.black));
            setCommercialPropertyType();

            // Commercial hides the bedroom picker but keeps the bathroom counter, and shows the
            // multiple-sizes row unticked.
            txtvw_bedroom_title.setVisibility(View.GONE);
            Bedroom_root.setVisibility(View.GONE);
            mLinearLayoutBathroom.setVisibility(View.VISIBLE);
            txtvw_Bathroom_title.setVisibility(View.VISIBLE);

            linlay_multipleSizeCheckBx.setVisibility(View.VISIBLE);
            cbEnableMultipleSizes.setChecked(false);
            setHideMultipleSizeViews();
        }
    }
    //Save Button
    private boolean savePropertyObject() {

        // Checks run in order: subtype, bedroom, required area and price, number formats, carpet
        // against saleable, then ranges. The first failure shows a toast and returns false. On
        // success the Property is stored in the project list and the activity finishes with
        // RESULT_OK. Child and property type are written before any check, so they stay on
        // property even when a check fails.
        property.setPropChildType(propertySubTypenew);
        property.setPropertyType(mResidential ? getString(R.string.filter_chk_residenial) : getString(R.string.filter_chk_commercial));

        if(Utils.isEmpty(propertySubTypenew)){
            Toast.makeText(context,"Please select Property Type",Toast.LENGTH_SHORT).show();
            return false;
        }

        // Check to Select Bedroom
        if (property.getPropertyType().equals(getString(R.string.filter_chk_residenial)) && !propertySubTypenew.toUpperCase().contains("PLOT") && !propertySubTypenew.toUpperCase().contains("LAND") && mBedSeleted == "") {
            // Only residential non-plot subtypes reach here, and only without a bedroom choice;
            // plot and land keep no bedroom count.
            if (mBedSeleted == "") {
                Toast.makeText(context, "Please select Bedrooms", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if ((!property.getPropChildType().toUpperCase().contains("PLOT") && !property.getPropChildType().toUpperCase().contains("LAND")) || !Utils.isEmpty(edttxtDimenPlotUDS.getText().toString())) {
            // Reached for non-plot subtypes, or for plot and land once a Plot/UDS area is entered;
            // a plot or land without one falls to the last branch. Non-plot needs at least one of
            // saleable or carpet area, and either one alone passes.
            if (!property.getPropChildType().toUpperCase().contains("PLOT") && !property.getPropChildType().toUpperCase().contains("LAND") && edttxtSize_prj.getText().toString().equals("") && edttxtCarpetArea_prj.getText().toString().equals("")) {
                Toast.makeText(context, "Please enter the saleable area or carpet area.", Toast.LENGTH_SHORT).show();
                edttxtSize_prj.requestFocus();
                return false;

            }
            // Price Cannot be null
            if (edttxtPrice.getText().toString().equals("")) {
                // An empty price stops the save for Outright and Lease. For any other transaction
                // type, the check only moves focus and the save continues.
                if (project.getTransactionType().equals("Outright")) {
                    Toast.makeText(context, "Please enter the Price", Toast.LENGTH_SHORT).show();
                    return false;
                } else if (project.getTransactionType().equals("Lease")) {
                    Toast.makeText(context, "Please enter the Rent", Toast.LENGTH_SHORT).show();
                    return false;
                }
                edttxtPrice.requestFocus();
            } else if (!edttxtSize_prj.getText().toString().equals("") && !edttxtSize_prj.getText().toString().isEmpty()) {
                // Format checks run only when the price is filled. Each filled area must pass
                // Utils.isDouble.
                if (!Utils.isDouble(edttxtSize_prj.getText().toString())) {
                    Toast.makeText(context, "Please enter valid saleable area", Toast.LENGTH_SHORT).show();
                    return false;
                }

                // Carpet Area
                if (!edttxtCarpetArea_prj.getText().toString().equals("") && !edttxtCarpetArea_prj.getText().toString().isEmpty()) {
                    if (!Utils.isDouble(edttxtCarpetArea_prj.getText().toString())) {
                        Toast.makeText(context, "Please enter valid carpet area", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }

            } else {
                // Carpet Area
                if (!edttxtCarpetArea_prj.getText().toString().equals("") && !edttxtCarpetArea_prj.getText().toString().isEmpty()) {
                    if (!Utils.isDouble(edttxtCarpetArea_prj.getText().toString())) {
                        Toast.makeText(context, "Please enter valid carpet area", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
        } else if (edttxtDimenPlotUDS.getText().toString().equals("")) {
            // A plot or land subtype with no Plot/UDS area is rejected, with focus moved to that
            // field.
            Toast.makeText(context, "Please enter Plot / UDS area.", Toast.LENGTH_SHORT).show();
            edttxtDimenPlotUDS.requestFocus();
            return false;
        }

        // A bedroom count is saved only for residential non-plot configurations; every other case
        // stores "".
        if (!property.getPropChildType().toUpperCase().contains("PLOT") && !property.getPropChildType().toUpperCase().contains("LAND") && property.getPropertyType().equals(getString(R.string.filter_chk_residenial))) {
            property.setNoOfBedroom(mBedSeleted);
        }else property.setNoOfBedroom("");

        // Plot and land store 0 bathrooms; all others store the counter.
        if (property.getPropChildType().toUpperCase().contains("PLOT") || property.getPropChildType().toUpperCase().contains("LAND")) {
            property.setNoOfBathroom(0);
        } else property.setNoOfBathroom(iBathRmCounter);


        // The plot unit is stored whenever the field has text, but the area only when it parses.
        // Text that is not numeric is rejected a few checks below.
        if (Utils.isNotEmpty(edttxtDimenPlotUDS.getText().toString())) {
            if (Utils.isDouble(edttxtDimenPlotUDS.getText().toString())) {
                property.setPlotArea(Double.valueOf(edttxtDimenPlotUDS.getText().toString()));
            }
            property.setPlotAbrNta(spinnerDimenPlotUDS.getSelectedItem().toString());
        }
        if (Utils.isNotEmpty(edttxtDimenPlotLength.getText().toString()) && Utils.isDouble(edttxtDimenPlotLength.getText().toString())) {
            property.setPlotLength(Double.valueOf(edttxtDimenPlotLength.getText().toString()));
        }
        if (Utils.isNotEmpty(edttxtDimenPlotBreadth.getText().toString()) && Utils.isDouble(edttxtDimenPlotBreadth.getText().toString())) {
            property.setPlotBreadth(Double.valueOf(edttxtDimenPlotBreadth.getText().toString()));
        }

        // Both areas set AbrNta, so the carpet spinner's unit wins when both are filled. The
        // mirrored spinners normally hold the same unit anyway.
        if (Utils.isNotEmpty(edttxtSize_prj.getText().toString())) {
            if(Utils.isDouble(edttxtSize_prj.getText().toString()))
            property.setNativeTotalArea(Double.valueOf(edttxtSize_prj.getText().toString()));
            property.setAbrNta(spinnerSize.getSelectedItem().toString());
        }
        if (!Utils.isEmpty(edttxtCarpetArea_prj.getText().toString())) {
            if(Utils.isDouble(edttxtCarpetArea_prj.getText().toString()))
            property.setNativeCarpetArea(Double.valueOf(edttxtCarpetArea_prj.getText().toString()));
            property.setAbrNta(spinnerCarpetArea.getSelectedItem().toString());
        }

        // Compares the areas now on property. Carpet 1200 against saleable 1000 is rejected, while
        // 900 against 1000 passes.
        if(Utils.isNotEmpty(new Double[]{property.getNativeTotalArea()}) && Utils.isNotEmpty(new Double[]{property.getNativeCarpetArea()})
                && (property.getNativeTotalArea() != null && property.getNativeCarpetArea() != null) && property.getNativeCarpetArea()>property.getNativeTotalArea()){
            Toast.makeText(mActivity,"Carpet area can't be more than saleable area",Toast.LENGTH_SHORT).show();
            return false;
        } else if ((!edttxtPrice.getText().toString().equals("")) && (!edttxtPrice.getText().toString().isEmpty()) && !Utils.isDouble(edttxtPrice.getText().toString())) {
            // The price text must be numeric. The message says rent for Lease and price otherwise.
            if (project.getTransactionType().equals("Lease")) {
                Toast.makeText(context, "Please enter valid  rent.", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                Toast.makeText(context, "Please enter valid  price.", Toast.LENGTH_SHORT).show();
                return false;
            }
        }else if (!edttxtDimenPlotUDS.getText().toString().isEmpty()&&!edttxtDimenPlotUDS.getText().toString().equals("")&& !Utils.isDouble(edttxtDimenPlotUDS.getText().toString())) {
            Toast.makeText(context, "" + getString(R.string.str_check_valid_plot_uds_area), Toast.LENGTH_SHORT).show();
            return false;
        }else if (!edttxtDimenPlotLength.getText().toString().isEmpty()&&!edttxtDimenPlotLength.getText().toString().equals("")&&!Utils.isDouble(edttxtDimenPlotLength.getText().toString())) {
            Toast.makeText(context, "" + getString(R.string.str_check_valid_plot_length), Toast.LENGTH_SHORT).show();
            return false;
        }else if (!edttxtDimenPlotBreadth.getText().toString().isEmpty()&&!edttxtDimenPlotBreadth.getText().toString().equals("")&&!Utils.isDouble(edttxtDimenPlotBreadth.getText().toString())) {
            Toast.makeText(context, "" + getString(R.string.str_check_valid_plot_breadth), Toast.LENGTH_SHORT).show();
            return false;
        }
            // Location, teams, owners and transaction type come from the project, and the status
            // is set to "Available". This runs before the range checks, so a failed range check
            // still leaves these values on property.
            property.setArea(project.getArea());
            property.setCity(project.getCity());
            property.setState(project.getState());
            property.setLocality(project.getLocality());
            property.setPropertyStatus("Available");
                // Project
                property.setTeams(project.getTeams());
                property.setOwners(project.getOwners());
            property.setPropertyTxnType(project.getTransactionType());

            // Utils.convertUnitsToVal combines the price with its unit spinner into one value. It
            // is saved as cost for Outright or as rent for Lease; other types save neither.
            if(property.getPropertyTxnType().equalsIgnoreCase("Outright")) {
                property.setCost(Utils.convertUnitsToVal(spinnerPrice,edttxtPrice.getText().toString()));
            }
            else if(property.getPropertyTxnType().equalsIgnoreCase("Lease")){
                property.setRent(Utils.convertUnitsToVal(spinnerPrice,edttxtPrice.getText().toString()));
            }


        //CheckBox Multiple Size View is visible

        if (property.getPropertyType().equals(getString(R.string.filter_chk_commercial)) && cbEnableMultipleSizes.isChecked()) {
            // Ranges apply only to commercial configurations with multiple sizes ticked; the else
            // branch clears them.
            if(property.getPropChildType().toUpperCase().contains("PLOT") || property.getPropChildType().toUpperCase().contains("LAND")){
                // A max plot area is required once a minimum is entered. With no minimum, the
                // maximum is not checked.
                if (edttxtDimenPlotUDSMore.getText().toString().equals("") && edttxtDimenPlotUDS.getText().toString().length() > 0){
                    Toast.makeText(context, "Please enter max Plot Area", Toast.LENGTH_SHORT).show();
                    edttxtDimenPlotUDSMore.requestFocus();
                    return false;
                }else if(edttxtDimenPlotUDSMore.getText().toString().length() > 0  && edttxtDimenPlotUDS.getText().toString().length() > 0){
                    if (!edttxtDimenPlotUDSMore.getText().toString().equals("")&& !edttxtDimenPlotUDSMore.getText().toString().isEmpty()) {
                        if (!Utils.isDouble(edttxtDimenPlotUDSMore.getText().toString())) {
                            Toast.makeText(context, "Please enter valid max Plot/UDS Area ", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                    // The minimum passed its numeric check earlier and the maximum just above, so
                    // both parse. A maximum below the minimum, such as 500 against 800, is
                    // rejected.
                    double min = Double.parseDouble(edttxtDimenPlotUDS.getText().toString());
                    double max = Double.parseDouble(edttxtDimenPlotUDSMore.getText().toString());
                    if (max < min){
                        Toast.makeText(context, "Please enter valid Plot area range", Toast.LENGTH_SHORT).show();
                        edttxtDimenPlotUDS.requestFocus();
                        return false;
                    }
                }
                // Price
                if (edttxtPrice_ppMore.getText().toString().equals("") && edttxtPrice.getText().toString().length() > 0) {
                    if (project.getTransactionType().equals("Lease")) {
                        Toast.makeText(context, "Please enter max Rent", Toast.LENGTH_SHORT).show();
                        edttxtPrice_ppMore.requestFocus();
                        return false;
                    } else {
                        Toast.makeText(context, "Please enter max Price", Toast.LENGTH_SHORT).show();
                        edttxtPrice_ppMore.requestFocus();
                        return false;
                    }
                } else if (edttxtPrice_ppMore.getText().toString().length() > 0 && edttxtPrice.getText().toString().length() > 0) {
                    if (!edttxtPrice_ppMore.getText().toString().equals("") && !edttxtPrice_ppMore.getText().toString().isEmpty()) {
                        if (!Utils.isDouble(edttxtPrice_ppMore.getText().toString())) {
                            if (project.getTransactionType().equals("Lease")) {
                                Toast.makeText(context, "Please enter valid max rent ", Toast.LENGTH_SHORT).show();
                                return false;
                            } else {
                                Toast.makeText(context, "Please enter valid max price ", Toast.LENGTH_SHORT).show();
                                return false;
                            }
                        }
                    }
                    // Compare in the units chosen on the price spinners
                    double min = Utils.convertUnitsToVal(spinnerPrice, edttxtPrice.getText().toString());
                    double max = Utils.convertUnitsToVal(spinnerPriceMore, edttxtPrice_ppMore.getText().toString());
                    if (max < min) {
                        if (project.getTransactionType().equals("Lease")) {
                            Toast.makeText(context, "Please enter valid Rent range", Toast.LENGTH_SHORT).show();
                            edttxtPrice.requestFocus();
                            return false;
                        } else {
                            Toast.makeText(context, "Please enter valid Price range", Toast.LENGTH_SHORT).show();
                            edttxtPrice.requestFocus();
                            return false;
                        }
                    }
                }

            }else {
                // Size
                if (edttxtSize_ppMore.getText().toString().equals("") && edttxtSize_prj.getText().toString().length() > 0) {
                    Toast.makeText(context, "Please enter max saleable Area", Toast.LENGTH_SHORT).show();
                    edttxtSize_ppMore.requestFocus();
                    return false;
                } else if (edttxtSize_ppMore.getText().toString().length() > 0 && edttxtSize_prj.getText().toString().length() > 0) {
                    if (!edttxtSize_ppMore.getText().toString().equals("") && !edttxtSize_ppMore.getText().toString().isEmpty()) {
                        if (!Utils.isDouble(edttxtSize_ppMore.getText().toString())) {
                            Toast.makeText(context, "Please enter valid max saleable Area ", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                    // The minimum saleable area passed its numeric check earlier and the maximum
                    // just above, so both parse. Max 900 against min 1000 is rejected.
                    double min = Double.parseDouble(edttxtSize_prj.getText().toString());
                    double max = Double.parseDouble(edttxtSize_ppMore.getText().toString());
                    if (max < min) {
                        Toast.makeText(context, "Please enter valid Saleable area range", Toast.LENGTH_SHORT).show();
                        edttxtSize_prj.requestFocus();
                        return false;
                    }

                }
                // Carpet Area
                if (edttxtCarpetArea_ppMore.getText().toString().equals("") && edttxtCarpetArea_prj.getText().toString().length() > 0) {
                    Toast.makeText(context, "Please enter max carpet Area", Toast.LENGTH_SHORT).show();
                    edttxtCarpetArea_ppMore.requestFocus();
                    return false;
                } else if (edttxtCarpetArea_ppMore.getText().toString().length() > 0 && edttxtCarpetArea_prj.getText().toString().length() > 0) {
                    if (!edttxtCarpetArea_ppMore.getText().toString().equals("") && !edttxtCarpetArea_ppMore.getText().toString().isEmpty()) {
                        if (!Utils.isDouble(edttxtCarpetArea_ppMore.getText().toString())) {
                            Toast.makeText(context, "Please enter valid max carpet Area ", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                    // Same rule for carpet area, compared number to number since both use one
                    // unit.
                    double min = Double.parseDouble(edttxtCarpetArea_prj.getText().toString());
                    double max = Double.parseDouble(edttxtCarpetArea_ppMore.getText().toString());
                    if (max < min) {
                        Toast.makeText(context, "Please enter valid Carpet area range", Toast.LENGTH_SHORT).show();
                        edttxtCarpetArea_prj.requestFocus();
                        return false;
                    }
                }
                // Max carpet area against max saleable area
                if (edttxtCarpetArea_ppMore.getText().toString().length() > 0 && edttxtSize_ppMore.getText().toString().length() > 0) {
                    // Applies only when both maxima are filled. Max carpet 1500 against max
                    // saleable 1400 is rejected.
                    double carpet = Double.parseDouble(edttxtCarpetArea_ppMore.getText().toString());
                    double saleable = Double.parseDouble(edttxtSize_ppMore.getText().toString());
                    if (saleable < carpet) {
                        Toast.makeText(context, "Carpet area can't be more than saleable area", Toast.LENGTH_SHORT).show();
                        edttxtCarpetArea_prj.requestFocus();
                        return false;
                    }
                }
                // Price
                if (edttxtPrice_ppMore.getText().toString().equals("") && edttxtPrice.getText().toString().length() > 0) {
                    if (project.getTransactionType().equals("Lease")) {
                        Toast.makeText(context, "Please enter max rent", Toast.LENGTH_SHORT).show();
                        edttxtPrice_ppMore.requestFocus();
                        return false;
                    } else {
                        Toast.makeText(context, "Please enter max Price", Toast.LENGTH_SHORT).show();
                        edttxtPrice_ppMore.requestFocus();
                        return false;
                    }
                } else if (edttxtPrice_ppMore.getText().toString().length() > 0 && edttxtPrice.getText().toString().length() > 0) {
                    if (!edttxtPrice_ppMore.getText().toString().equals("") && !edttxtPrice_ppMore.getText().toString().isEmpty()) {
                        if (!Utils.isDouble(edttxtPrice_ppMore.getText().toString())) {
                            if (project.getTransactionType().equals("Lease")) {
                                Toast.makeText(context, "Please enter valid max rent ", Toast.LENGTH_SHORT).show();
                                return false;
                            } else {
                                Toast.makeText(context, "Please enter valid max price ", Toast.LENGTH_SHORT).show();
                                return false;
                            }
                        }
                    }

                    double min = Utils.convertUnitsToVal(spinnerPrice, edttxtPrice.getText().toString());
                    double max = Utils.convertUnitsToVal(spinnerPriceMore, edttxtPrice_ppMore.getText().toString());

                    if (max < min) {
                        if (project.getTransactionType().equals("Lease")) {
                            Toast.makeText(context, "Please enter valid Rent range", Toast.LENGTH_SHORT).show();
                            edttxtPrice.requestFocus();
                            return false;
                        } else {
                            Toast.makeText(context, "Please enter valid Price range", Toast.LENGTH_SHORT).show();
                            edttxtPrice.requestFocus();
                            return false;
                        }
                    }

                }
            }

            // Stores the maxima that were entered. Amounts go through the max unit spinner, and
            // the plot maximum shares the plot unit.
            property.setMoreSizesAvailable("Yes");
        if(Utils.isNotEmpty(edttxtSize_ppMore.getText().toString())){
            property.setMoreTotalArea(Double.valueOf(edttxtSize_ppMore.getText().toString()));
        }
            if(Utils.isNotEmpty(edttxtCarpetArea_ppMore.getText().toString())){
                property.setMoreCarpetArea(Double.valueOf(edttxtCarpetArea_ppMore.getText().toString()));
            }
            if (property.getPropertyTxnType().equalsIgnoreCase("Outright")) {
                if(Utils.isNotEmpty(edttxtPrice_ppMore.getText().toString()))
                    property.setCostUpside(Utils.convertUnitsToVal(spinnerPriceMore, edttxtPrice_ppMore.getText().toString()));
            } else if (property.getPropertyTxnType().equalsIgnoreCase("Lease")) {
                if(Utils.isNotEmpty(edttxtPrice_ppMore.getText().toString()))
                    property.setRentUpside(Utils.convertUnitsToVal(spinnerPriceMore, edttxtPrice_ppMore.getText().toString()));
            }
            if (Utils.isNotEmpty(edttxtDimenPlotUDSMore.getText().toString())) {
            property.setMorePlotArea(Double.valueOf(edttxtDimenPlotUDSMore.getText().toString()));
            }

        } else {
            // Without multiple sizes the configuration is a single size: drop the range an edit
            // may have brought
            property.setMoreSizesAvailable("No");
            property.setMoreTotalArea(null);
            property.setMoreCarpetArea(null);
            property.setMorePlotArea(null);
            property.setCostUpside(null);
            property.setRentUpside(null);
        }
        // Convert all area types to a common unit
        property.setBuiltUpArea(1);
        // Any exception from the Utils resolvers is printed, and the save carries on with the
        // fields as they stand.
        try {
            Utils.resolvePropertyAttributes(context, property);
            Utils.resolveAllAreasInSqft(property);
            Utils.resolvePlotAreaInSqft(property);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The property points back to its project. The list is matched by id, so an edited
        // configuration keeps its place.
        property.setProject(project);
        List<Property> lstProperty = project.getConfigurationList();
        if (lstProperty == null)
            lstProperty = new ArrayList<Property>();

        boolean bAdded = false;
        // The loop does not stop at the first match, so every entry with this id is replaced in
        // place. Ids [a, b, c] with property id b become [a, property, c].
        for (int i = 0; i < lstProperty.size(); i++) {
            if (lstProperty.get(i).getId().equals(property.getId()))
            {
                lstProperty.remove(i);
                lstProperty.add(i, property);
                bAdded = true;
            }
        }
        // With no match the property is appended, so a new configuration goes to the end.
        if (!bAdded)
        lstProperty.add(property);

        project.setConfigurationList(lstProperty);

        // The result carries the project under _CONFIGURATION_OBJ.
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable(_CONFIGURATION_OBJ, project);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        // The transition is set right before finish, so closing uses the slide animations.
        overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
        finish();

        return true;
    }

    /**
     * Builds the bedroom picker: labels from the Bedroom array, a dropdown adapter, and chip
     * rendering through addBedroomInLayout. Tapping the chip area or its label opens the full
     * dropdown directly.
     */
    public void setBedroomPredicativeFilter() {
        mTxtvwAssignedToLabel_Bedroom = (TextView) findViewById(R.id.txtvwbedroomsToLabe);
        multiAutoCompleteTxt_Bedroom = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_bedrooms);

        arr_Bedroom_SelectedIndex = new ArrayList<Integer>();

        mPredicateLayout_Bedroom = (PredicateLayout) findViewById(R.id.predicate_bedrooms);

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

        adapter_Bedroom = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, bedroom_ArrayList);

        adapter_Bedroom.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        multiAutoCompleteTxt_Bedroom.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

        // Typed text filters suggestions only from two characters on. The showDropDown calls above
        // open the list without any typing.
        multiAutoCompleteTxt_Bedroom.setThreshold(2);
        multiAutoCompleteTxt_Bedroom.setAdapter(adapter_Bedroom);


        multiAutoCompleteTxt_Bedroom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // position refers to the dropdown, which may be filtered, so the picked text is looked up
        // again in bedroom_ArrayList to get its fixed index.
        multiAutoCompleteTxt_Bedroom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int iSize = 0;
                int iAfterSize = 0;
                // The list is cleared first, so a new pick replaces the previous bedroom choice
                // and at most one chip is shown.
                arr_Bedroom_SelectedIndex.clear();
                arr_Bedroom_SelectedIndex.add(bedroom_ArrayList.indexOf(adapter_Bedroom.getItem(position)));
                iSize = arr_Bedroom_SelectedIndex.size();
                // Removes duplicates while keeping first-seen order. A drop in size would mean a
                // repeated pick, which shows a toast.
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<Integer>();
                hashSet.addAll(arr_Bedroom_SelectedIndex);
                arr_Bedroom_SelectedIndex.clear();
                arr_Bedroom_SelectedIndex.addAll(hashSet);
                iAfterSize = arr_Bedroom_SelectedIndex.size();
                if (iAfterSize < iSize) {
                    Toast.makeText(CreateConfigurationActivity.this, "Item already present.", Toast.LENGTH_SHORT).show();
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
     * Redraws all bedroom chips from the index list; an empty list shows the placeholder label
     * again. mBedSeleted ends as the code of the last chip drawn.
     */
    private void addBedroomInLayout(ArrayList<Integer> arrElements) {
        mTxtvwAssignedToLabel_Bedroom.setVisibility(View.GONE);

        mPredicateLayout_Bedroom.removeAllViews();

        if(arrElements.size() == 0){

            mTxtvwAssignedToLabel_Bedroom.setVisibility(View.VISIBLE);
        }

        for (int iCount = 0; iCount < arrElements.size(); iCount++) {

            View vw = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.autocomplete_new, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            // The label is shown and also turned into mBedSeleted just below: "1 RK" gives "0",
            // and "3 BHK" gives "3" after removing "BHK" and trimming.
            txtview.setText("" + bedroom_ArrayList.get(arrElements.get(iCount)));
            // for select bedroom
            if(bedroom_ArrayList.get(arrElements.get(iCount)).contains("RK")) mBedSeleted = "0";
            else
             mBedSeleted = "" + bedroom_ArrayList.get(arrElements.get(iCount)).replace("BHK","").trim();

            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            // The chip's position is kept in its content description. Tapping the clear icon
            // removes that position from the list and redraws, which renumbers the remaining
            // chips.
            mClearLocatyionTextView.setContentDescription(""+iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    arr_Bedroom_SelectedIndex.remove(index);
                    addBedroomInLayout(arr_Bedroom_SelectedIndex);
                }
            });
            mPredicateLayout_Bedroom.addView(vw);
        }
    }

    /**
     * Reads the local Employee table synchronously, with no callback. When at least one row
     * exists, it copies the first employee's primary team onto the property.
     */
    private void fetchTeamsFromDb() {
        IDao<Employee> empDao = new DatabaseDao<Employee>(Employee.class, mActivity.getApplicationContext());
        String query = "select * from Employee";
        Parameters params = new Parameters(query, "employee");
        List<Employee> listEmp = empDao.select(params, null);
        if (listEmp != null) {
            if (!listEmp.isEmpty()) {

                property.setTeams(listEmp.get(0).getPrimaryTeam());
            }
        }
    }

    /**
     * Cancel path: RESULT_CANCELED with no data, using the same closing animation as a save.
     */
    void dismissActivity() {
        setResult(RESULT_CANCELED);
        overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
        finish();
    }

    /**
     * Shows the range views for the current subtype. Plot or land go through
     * setVisibleMultiplePlotSizeViews. Others show max saleable, max carpet, max price and the
     * range labels, and hide the max plot row.
     */
    private void setVisibleMultipleSizeViews() {

        if(propertySubTypenew.toUpperCase().contains("PLOT") || propertySubTypenew.toUpperCase().contains("LAND")) {
            setVisibleMultiplePlotSizeViews();
        }else {
            txtvwSaleableAreaBuildUpArea_Label.setVisibility(View.VISIBLE);
            linlaySaleableAreaMore.setVisibility(View.VISIBLE);
            linlayCarpetAreaMore.setVisibility(View.VISIBLE);
            txtvwSaleableAreaBuildUpArea_Label.setVisibility(View.VISIBLE);
            txtvwCarpetAreaRange_Label.setVisibility(View.VISIBLE);
            linlayMaxPrice.setVisibility(View.VISIBLE);


            // Labels switch to range wording; any transaction type other than Outright gets the
            // rent wording.
            if (project.getTransactionType().equals("Outright")) {
                txtvwPriceLabel.setText("" + getString(R.string.pp_label_PriceRange));
            } else {
                txtvwPriceLabel.setText("" + getString(R.string.pp_label_RentRange));
            }

            linlayDimenPlotUSDMore.setVisibility(View.GONE);
        }
    }
    /**
     * Hides every area range view and the max price, and restores the single-value price or rent
     * label. The max plot row is hidden only for plot or land subtypes.
     */
    private void setHideMultipleSizeViews() {

        if(propertySubTypenew.toUpperCase().contains("PLOT") || propertySubTypenew.toUpperCase().contains("LAND")) {
            setHideMultiplePlotSizeViews();
        }
        txtvwSaleableAreaBuildUpArea_Label.setVisibility(View.GONE);
        linlaySaleableAreaMore.setVisibility(View.GONE);
        linlayCarpetAreaMore.setVisibility(View.GONE);
        txtvwSaleableAreaBuildUpArea_Label.setVisibility(View.GONE);
        txtvwCarpetAreaRange_Label.setVisibility(View.GONE);
        linlayMaxPrice.setVisibility(View.GONE);
        if (project.getTransactionType().equals("Outright")) {
            txtvwPriceLabel.setText("" + getString(R.string.pp_label_Price));
        } else {
            txtvwPriceLabel.setText("" + getString(R.string.pp_label_Rent));
        }
    }

    private void setHideMultiplePlotSizeViews() {

        linlayDimenPlotUSDMore.setVisibility(View.GONE);
    }

    /**
     * Plot or land ranges: the max plot area and max price show only when the checkbox is ticked.
     * The area range views are hidden in both cases.
     */
    private void setVisibleMultiplePlotSizeViews() {
        if (cbEnableMultipleSizes.isChecked()) {
            linlayDimenPlotUSDMore.setVisibility(View.VISIBLE);
            linlayMaxPrice.setVisibility(View.VISIBLE);
            if(project.getTransactionType().equals("Outright")){
                txtvwPriceLabel.setText(""+getString(R.string.pp_label_PriceRange));
            }else{
                txtvwPriceLabel.setText(""+getString(R.string.pp_label_RentRange));
            }
        }else{
            linlayDimenPlotUSDMore.setVisibility(View.GONE);
            linlayMaxPrice.setVisibility(View.GONE);
            if(project.getTransactionType().equals("Outright")){
                txtvwPriceLabel.setText(""+getString(R.string.pp_label_Price));
            }else{
                txtvwPriceLabel.setText(""+getString(R.string.pp_label_Rent));
            }
        }
        txtvwSaleableAreaBuildUpArea_Label.setVisibility(View.GONE);
        linlaySaleableAreaMore.setVisibility(View.GONE);
        linlayCarpetAreaMore.setVisibility(View.GONE);
        txtvwSaleableAreaBuildUpArea_Label.setVisibility(View.GONE);
        txtvwCarpetAreaRange_Label.setVisibility(View.GONE);

    }
    /**
     * Puts an amount into a price field and its unit spinner. The number part from
     * getShortMoneyFormat fills the field, and the first Price_array entry starting with the unit
     * word is selected; with no unit word or no match, position 0 is used.
     */
    private void setEditPriceForRent(CustomiseEditext edttxtPrice_pp, Double price, Spinner spPrice){
        String[] strPrice = Utils.getShortMoneyFormat(price).split(" ");
        if(strPrice.length > 0){
            edttxtPrice_pp.setText(strPrice[0] + "");
            int position =0;
            if(strPrice.length != 1){
                String strUnit = strPrice[1];

                for(int i = 0; i < price_unit.size();i++){
                    String unit = price_unit.get(i);
                    if(unit.startsWith(strUnit)) {
                        position = i;
                        break;
                    }
                }
            }
            spPrice.setSelection(position);
        }
    }

    /**
     * Called when a chip is tapped. The subtype becomes the text of the selected chip: the last
     * one if several are selected, or "" if none. The "PLOT" and "LAND" matches here ignore
     * case.
     */
    @Override
    public void onItemClick(View view, int position,String proptype) {
        // Starting from "" means that tapping the only selected chip off leaves no subtype, and
        // the save then refuses to continue.
        propertySubTypenew="";
        for (int i = 0; i < mModelList.size(); i++) {
            if (mModelList.get(i).isSelected()){
                propertySubTypenew=mModelList.get(i).getText();

            }
        }
        if (mResidential) {
            if (propertySubTypenew.toUpperCase().contains("PLOT") || propertySubTypenew.toUpperCase().contains("LAND")) {
                txtvw_bedroom_title.setVisibility(View.GONE);
                Bedroom_root.setVisibility(View.GONE);
            } else {
                txtvw_bedroom_title.setVisibility(View.VISIBLE);
                Bedroom_root.setVisibility(View.VISIBLE);
                mLinearLayoutBathroom.setVisibility(View.VISIBLE);
                txtvw_Bathroom_title.setVisibility(View.VISIBLE);

                // Here "STUDIO APARTMENT" must match in upper case; the bedroom code "0" is then
                // used.
                if(propertySubTypenew.contains("STUDIO APARTMENT")){
                    mBedSeleted = bedroom_type[13];
                }
            }
        }

        // For commercial, the ranges are redrawn for the new subtype, since plot subtypes use a
        // different set of range views.
        if (mCommercial) {
            if (cbEnableMultipleSizes.isChecked())
                setVisibleMultipleSizeViews();
            else
                setHideMultipleSizeViews();
        }

        if(propertySubTypenew.contains(getString(R.string.filter_chk_Independant_builder))) {
            linlayDimenPlotUSD.setVisibility(View.VISIBLE);
            linlayDimenPlotLength.setVisibility(View.VISIBLE);
            linlayDimenPlotBreadth.setVisibility(View.VISIBLE);
        }

        // Resets to the non-plot layout, which hides the builder rows shown just above; the branch
        // below shows them again.
        unSelectLandPlot();

        if (propertySubTypenew.toUpperCase().contains("PLOT")|| propertySubTypenew.toUpperCase().contains("LAND")){
            setSelectorLandPlot();
        }else{
            if(propertySubTypenew.contains(getString(R.string.filter_chk_Independant_builder))) {
                linlayDimenPlotUSD.setVisibility(View.VISIBLE);
                linlayDimenPlotLength.setVisibility(View.VISIBLE);
                linlayDimenPlotBreadth.setVisibility(View.VISIBLE);
            }
        }

    }

}
