package com.rr.consultants.enquiry;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.ListOfValue;
import com.rr.consultants.postproperty.PropertyPost_StepOne;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * First enquiry step: property sub-types are chosen from a remote list, and bedroom and
 * door-facing values are shown as removable chips.
 */
public class CreateEnguiryStepOneFragment extends BaseFragment implements View.OnClickListener, EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry {
    View view;
    private Enquiry mEnquirydata;

    private String formQuery() {
        StringBuilder query = new StringBuilder();
        query.append("select e.dispVal as dispVal, e.val as val from VLstOfVal as e");
        // Only Residential sub-types with a non-empty display value are returned, in sequence
        // order, and that order becomes the order of the list items. Null display values are
        // excluded because _populateInternal calls toString on each one.
        query.append(" where e.type='PROP_SUB_TYPE' and e.parent.type='PROP_TYPE' and e.parent.val='Residential' and e.dispVal != '' and e.dispVal is not null order by e.sequenceNumber asc");
        return query.toString();
    }

    private String formQuerycomm() {
        StringBuilder query = new StringBuilder();
        query.append("select e.dispVal as dispVal, e.val as val from VLstOfVal as e");
        // This is the same query as formQuery but for the Commercial parent type.
        query.append(" where e.type='PROP_SUB_TYPE' and e.parent.type='PROP_TYPE' and e.parent.val='Commercial' and e.dispVal != '' and e.dispVal is not null order by e.sequenceNumber asc");
        return query.toString();
    }

    private void fetchPropertiesFromRemoteCommer() {

        // When offline nothing is fetched and the sub-type list stays as it was. Errors in the
        // callback are also ignored.
        if (NetworkStatus.getInstance(getContext()).isOnline()) {
            IDao<ListOfValue> areaDao = new RemoteDao<>(ListOfValue.class, (RRCApplication) getContext().getApplicationContext());

            String query = formQuerycomm();
            Parameters params = new Parameters(query, "listOfValue", "", "", "", "", "", "");
            areaDao.select(params, new RemoteServiceCallback() {
                @Override
                public void callback(Object response) {
                    // The DAO is expected to deliver a List of ListOfValue here; any other type
                    // fails this cast.
                    List<ListOfValue> properties = (List<ListOfValue>) response;
                    Log.i("properties", String.valueOf(properties));
                    _populateInternal(properties);
                }

                @Override
                public void error(Throwable response) {
                }
            });
        }
    }

    private void fetchPropertiesFromRemote() {

        if (NetworkStatus.getInstance(getContext()).isOnline()) {
            IDao<ListOfValue> areaDao = new RemoteDao<>(ListOfValue.class, (RRCApplication) getContext().getApplicationContext());

            String query = formQuery();
            Parameters params = new Parameters(query, "listOfValue", "", "", "", "", "", "");
            areaDao.select(params, new RemoteServiceCallback() {
                @Override
                public void callback(Object response) {
                    List<ListOfValue> properties = (List<ListOfValue>) response;
                    Log.i("properties", String.valueOf(properties));
                    _populateInternal(properties);
                }

                @Override
                public void error(Throwable response) {

                }
            });
        }
    }

    /**
     * This builds the comma-joined names in sb1, then replaces the RecyclerView adapter with a
     * horizontal list of selectable sub-types. view must already be inflated.
     */
    private void _populateInternal(List<ListOfValue> properties) {
        // This serialises the rebuild with any other code that locks the same PropertyPost_StepOne
        // class object.
        synchronized (PropertyPost_StepOne.class) {
            if (properties != null) {
                if (properties.size() == 0) {

                }
                sb1 = new StringBuilder();
                for (ListOfValue property : properties) {
                    String disp = property.getDisplayValue();
                    sb1.append(disp.toString());
                    sb1.append(",");
                }

            }

            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.proplist);

            if (mEnquirydata != null) {

                // With an enquiry present, the adapter also receives the stored "#name#" sub-type
                // string.
                adapterproptype = new EnquiryRecyclerViewAdapter(getListData(), mEnquirydata.getPropertyChildType());
            } else {
                adapterproptype = new EnquiryRecyclerViewAdapter(getListData());
            }

            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

            recyclerView.setLayoutManager(horizontalLayoutManager);
            adapterproptype.setClickListener(this);
            recyclerView.setAdapter(adapterproptype);

        }

    }

    /**
     * This is static, so one value is shared by all instances. Each fetch overwrites it before the
     * list is rebuilt from it.
     */
    private static StringBuilder sb1;
    private List<IsSelectionClass> mModelList;
    private EnquiryRecyclerViewAdapter adapterproptype;


    // Selected sub-types are stored as "#type#" tokens joined by commas.
    private List<IsSelectionClass> getListData() {
        // A new list is made on every call, so an adapter built from the previous list no longer
        // sees changes.
        mModelList = new ArrayList<>();

        // An empty stored type means there is no previous selection, so the defaults apply.
        String proptype = mEnquirydata.getPropertyChildType();
        // sb1 always ends with a comma. split drops the trailing empty string, so "A,B," gives two
        // entries. A display value that contains a comma would be split into two options.
        String proptypearray[] = sb1.toString().split(",");
        int i = 0;
        if (!"".equals(proptype)) {
            for (String s : proptypearray) {
                String prop = "#" + s + "#";
                // The # delimiters make the match exact per name. "#A#" is not found in "#AB#", so
                // a name that is a prefix of another is not selected by mistake.
                if (mEnquirydata.getPropertyChildType().contains(prop)) {
                    mModelList.add(new IsSelectionClass(s, true));
                    propertySubTypeList.add(s);
                } else {
                    mModelList.add(new IsSelectionClass(s, false));
                }
                i++;
            }
        } else {
            // No stored selection: pre-select the default sub-types.
            for (String s : proptypearray) {
                if (s.equalsIgnoreCase("Flat / Apartment")) {
                    mModelList.add(new IsSelectionClass(s, true));
                    propertySubTypenew = "";
                    propertySubTypeList.clear();
                    // This rebuilds the selection from every item added so far. If both defaults
                    // are in the list, the later pass stores both in list order, for example
                    // "#Flat / Apartment#,#CENTRAL KITCHEN#".
                    for (int n = 0; n < mModelList.size(); n++) {
                        if (mModelList.get(n).isSelected()) {
                            propertySubTypenew = mModelList.get(n).getText();
                            propertySubTypeList.add(propertySubTypenew);
                        }
                    }
                    mPropertyChildType = "";
                    for (int n = 0; n < propertySubTypeList.size(); n++) {
                        mPropertyChildType = mPropertyChildType + "#" + propertySubTypeList.get(n) + "#";
                        // The comma goes only between tokens, so two selections give "#A#,#B#"
                        // with no trailing comma.
                        if (n != propertySubTypeList.size() - 1) {
                            mPropertyChildType = mPropertyChildType + ",";
                        }
                    }
                    mEnquirydata.setPropertyChildType(mPropertyChildType);
                    setVisibilityOfControlsFromOnlick();
                } else if (s.equalsIgnoreCase("CENTRAL KITCHEN")) {
                    mModelList.add(new IsSelectionClass(s, true));
                    propertySubTypenew = "";
                    propertySubTypeList.clear();
                    for (int n = 0; n < mModelList.size(); n++) {
                        if (mModelList.get(n).isSelected()) {
                            propertySubTypenew = mModelList.get(n).getText();
                            propertySubTypeList.add(propertySubTypenew);
                        }
                    }

                    mPropertyChildType = "";
                    for (int n = 0; n < propertySubTypeList.size(); n++) {
                        mPropertyChildType = mPropertyChildType + "#" + propertySubTypeList.get(n) + "#";
                        if (n != propertySubTypeList.size() - 1) {
                            mPropertyChildType = mPropertyChildType + ",";
                        }
                    }
                    mEnquirydata.setPropertyChildType(mPropertyChildType);
                    setVisibilityOfControlsFromOnlick();
                } else {
                    mModelList.add(new IsSelectionClass(s, false));
                }
                i++;
            }
        }

        return mModelList;
    }


    private List<String> propertySubTypeList = new ArrayList<>();
    private String propertySubTypenew;

    private String mPropertyChildType = "";

    private TextView mTxtvwAssignedToLabel_Bedroom, txtvwDoorFacing, mClearLocatyionTextView;
    private MultiAutoCompleteTextView multiAutoCompleteTxt_Bedroom, autoCompleteTxt_DoorFacing;
    private PredicateLayout mPredicateLayout_Bedroom, predicate_door_facing;
    private ArrayAdapter adapter_Bedroom, adapter_DoorFace;
    private ArrayList<Integer> arr_Bedroom_SelectedIndex, arr_DoorFace_SelectedIndex;
    private ArrayList<String> bedroom_ArrayList, arrDoorFacingValues;
    private boolean clear = false;
    AppCompatActivity mActivity;


    /**
     * This wires the door-facing picker: its options, the duplicate check and the chip redraw on
     * each pick.
     */
    public void setDoorFacingPredicativeFilter() {
        txtvwDoorFacing = (TextView) view.findViewById(R.id.txtvwDoorFacing);
        autoCompleteTxt_DoorFacing = (MultiAutoCompleteTextView) view.findViewById(R.id.autoCompleteTxt_DoorFacing);
        arr_DoorFace_SelectedIndex = new ArrayList<>();
        predicate_door_facing = (PredicateLayout) view.findViewById(R.id.predicate_door_facing);


        predicate_door_facing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTxt_DoorFacing.showDropDown();
            }
        });

        txtvwDoorFacing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear = false;
                autoCompleteTxt_DoorFacing.showDropDown();

            }
        });


        // Door-facing options come from the "DIRECTION" list of values, and selected indexes refer
        // to this list.
        arrDoorFacingValues = (ArrayList<String>) Utils.getSourceChannelFromLov(mActivity, "DIRECTION", false);
        adapter_DoorFace = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, arrDoorFacingValues);
        adapter_DoorFace.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        autoCompleteTxt_DoorFacing.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        // Suggestions open after two typed characters. The label and the chip area also open the
        // full dropdown on click.
        autoCompleteTxt_DoorFacing.setThreshold(2);
        autoCompleteTxt_DoorFacing.setAdapter(adapter_DoorFace);
        autoCompleteTxt_DoorFacing.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                        arr_DoorFace_SelectedIndex.add(position);

                        // Drop duplicates while keeping insertion order
                        int iSize = arr_DoorFace_SelectedIndex.size();
                        LinkedHashSet<Integer> hashSet = new LinkedHashSet<Integer>();
                        hashSet.addAll(arr_DoorFace_SelectedIndex);
                        arr_DoorFace_SelectedIndex.clear();
                        arr_DoorFace_SelectedIndex.addAll(hashSet);
                        int iAfterSize = arr_DoorFace_SelectedIndex.size();
                        // Picking an already selected option leaves the list unchanged, but the
                        // chips are still redrawn.
                        if (iAfterSize < iSize) {
                            Toast.makeText(getActivity(), "Item already present.", Toast.LENGTH_SHORT).show();
                        }

                        addDoorFaceInLayout(arr_DoorFace_SelectedIndex);

                    }
                }
        );


    }

    public void addDoorFaceInLayout(ArrayList<Integer> arrElements) {
        Integer[] arrElementsIntegers = new Integer[arrElements.size()];
        arrElementsIntegers = arrElements.toArray(arrElementsIntegers);
        // Sorting works in place on the caller's list, which is the selection field itself. This
        // keeps chips in option order and makes each chip's position match its index in that list,
        // which the remove handler relies on.
        Arrays.sort(arrElementsIntegers);
        arrElements.clear();
        for (int i = 0; i < arrElementsIntegers.length; i++) {
            arrElements.add(arrElementsIntegers[i]);
        }
        txtvwDoorFacing.setVisibility(View.GONE);
        predicate_door_facing.removeAllViews();

        // The label acts as a placeholder and is shown only while nothing is selected.
        if (arrElements.size() == 0) {
            txtvwDoorFacing.setVisibility(View.VISIBLE);
        }

        for (int iCount = 0; iCount < arrElements.size(); iCount++) {
            // Inflating with a null parent drops the chip root's layout parameters.
            View vw = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.autocomplete_new, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            // Selection entries are positions into arrDoorFacingValues and must stay within its
            // size.
            txtview.setText("" + arrDoorFacingValues.get(arrElements.get(iCount)));


            // This local shadows the field of the same name, and the field is not set here.
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            // The chip's position is kept in its content description for removal
            mClearLocatyionTextView.setContentDescription("" + iCount);

            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is the chip's position in the sorted list. As an int it calls
                    // ArrayList.remove(int) and removes by position; boxed as Integer it would
                    // call remove(Object) and remove by value instead.
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    arr_DoorFace_SelectedIndex.remove(index);
                    addDoorFaceInLayout(arr_DoorFace_SelectedIndex);

                }
            });
            predicate_door_facing.addView(vw);
        }
    }

    /**
     * This wires the bedroom picker the same way as the door-facing one and shows its label.
     */
    public void setBedroomPredicativeFilter() {
        mTxtvwAssignedToLabel_Bedroom = (TextView) view.findViewById(R.id.txtvwbedroomsToLabe);
        mTxtvwAssignedToLabel_Bedroom.setVisibility(View.VISIBLE);
        multiAutoCompleteTxt_Bedroom = (MultiAutoCompleteTextView) view.findViewById(R.id.autoCompleteTxt_bedrooms);
        arr_Bedroom_SelectedIndex = new ArrayList<>();
        mPredicateLayout_Bedroom = (PredicateLayout) view.findViewById(R.id.predicate_bedrooms);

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

        // Bedroom options come from the Bedroom string array, and selected indexes refer to this
        // list.
        bedroom_ArrayList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.Bedroom)));
        adapter_Bedroom = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, bedroom_ArrayList);
        adapter_Bedroom.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        multiAutoCompleteTxt_Bedroom.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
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

        multiAutoCompleteTxt_Bedroom.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

                        arr_Bedroom_SelectedIndex.add(position);

                        // Drop duplicates while keeping insertion order
                        int iSize = arr_Bedroom_SelectedIndex.size();
                        LinkedHashSet<Integer> hashSet = new LinkedHashSet<Integer>();
                        hashSet.addAll(arr_Bedroom_SelectedIndex);
                        arr_Bedroom_SelectedIndex.clear();
                        arr_Bedroom_SelectedIndex.addAll(hashSet);
                        int iAfterSize = arr_Bedroom_SelectedIndex.size();
                        if (iAfterSize < iSize) {
                            Toast.makeText(getActivity(), "Item already present.", Toast.LENGTH_SHORT).show();
                        }

                        addBedroomInLayout(arr_Bedroom_SelectedIndex);

                    }
                }
        );


        multiAutoCompleteTxt_Bedroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * This follows the same redraw rules as addDoorFaceInLayout: it sorts the selection in place,
     * then rebuilds one chip per index.
     */
    private void addBedroomInLayout(ArrayList<Integer> arrElements) {
        Integer[] arrElementsIntegers = new Integer[arrElements.size()];
        arrElementsIntegers = arrElements.toArray(arrElementsIntegers);
        Arrays.sort(arrElementsIntegers);
        arrElements.clear();
        for (int i = 0; i < arrElementsIntegers.length; i++) {
            arrElements.add(arrElementsIntegers[i]);
        }
        mTxtvwAssignedToLabel_Bedroom.setVisibility(View.GONE);
        mPredicateLayout_Bedroom.removeAllViews();

        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel_Bedroom.setVisibility(View.VISIBLE);
        }


        for (int iCount = 0; iCount < arrElements.size(); iCount++) {
            View vw = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.autocomplete_new, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + bedroom_ArrayList.get(arrElements.get(iCount)));


            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            // The chip's position is kept in its content description for removal
            mClearLocatyionTextView.setContentDescription("" + iCount);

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

}
