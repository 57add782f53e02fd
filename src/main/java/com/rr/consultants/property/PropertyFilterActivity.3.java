package com.rr.consultants.property;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.enquiry.EnquiryRecyclerViewAdapter;
import com.rr.consultants.enquiry.IsSelectionClass;
import com.rr.consultants.model.Assignee;
import com.rr.consultants.model.ListOfValue;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.postproperty.PropertyPost_StepOne;
import com.rr.consultants.property.dataprovider.PropertyFilterDataProvider;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Filter screen with chip-style pickers for teams, pre-leased values, assignees and projects, plus
 * a horizontal list of property sub-types loaded from the server.
 */
public class PropertyFilterActivity extends BaseActivity  implements View.OnClickListener,EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry{

    private PredicateLayout predicate_layoutTeams, predicate_layoutPreLeased;
    private PredicateLayout mPredicateLayout;
    private TextView txtvwTeamsLabel, txtvwPreLeasedLabel, mClearLocatyionTextView;
    private TextView mTxtvwAssignedToLabel;
    private List<String> propertySubTypeList = new ArrayList<>();
    private boolean clear = false;
    /**
     * Static, so the last fetched list is shared by every instance of this activity and kept until
     * the next successful fetch.
     */
    private static StringBuilder sb1;

    // Autocompletetextview :

    private RecyclerView recyclerView;
    private MultiAutoCompleteTextView autocompleteTxtPreleased, autoCompleteTxtTeams,multiAutoCompleteTxt_PrjAssignedTo;
    private AutoCompleteTextView projectAutoCompleteTextView;
    private TextWatcher projectLookUpTextWatcher;

    private ArrayList<String> arr_TeamsValue, arr_AssignedToValue,arr_AssignedToKey;
    private ArrayList<Integer> arr_TeamsValue_Selected, arr_PreLeasedValue_Selected;
    private ArrayList<String> arr_AssignedTo_Selected, arr_PreLeasedValue;
    private ArrayAdapter adapterAssignedTo;

    private List<Property> property;
    private EnquiryRecyclerViewAdapter adapterproptype;
    private List<IsSelectionClass> mModelList;
    private PropertyFilterDataProvider.PropertyListCurrentFilter mFilter;

    private Project mProject;
    private List<Project> projectList;
    private ArrayList<Project> arrProjectId_Sel = new ArrayList<>();
    private List<String> projectIdSelected = new ArrayList<>();

    /**
     * Only queries while online. Offline, or on a server error, a toast is shown and the sub-type
     * list is not built.
     */
    private void fetchPropertiesFromRemote() {
        if (NetworkStatus.getInstance(getApplicationContext()).isOnline()) {

            IDao<ListOfValue> areaDao = new RemoteDao<>(ListOfValue.class, (RRCApplication) getApplicationContext().getApplicationContext());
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
                    Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "Please check the network", Toast.LENGTH_LONG).show();
        }
    }

    private void _populateInternal(List<ListOfValue> properties) {
        // Holds the monitor of PropertyPost_StepOne.class, so this block never runs at the same
        // time as another block locked on that class.
        synchronized (PropertyPost_StepOne.class) {
            if (properties != null) {
                if (properties.size() == 0) {
                }

                // Display values are joined with a trailing comma, e.g. "Office" and "Shop" give
                // "Office,Shop,". split drops the trailing empty entry, so getListData sees
                // [Office, Shop]. A value that itself contains a comma would split into two
                // entries. An empty list leaves sb1 as "", which splits into a single empty
                // string.
                sb1 = new StringBuilder();

                for (ListOfValue property : properties) {
                    String disp = property.getDisplayValue();
                    sb1.append(disp.toString());
                    sb1.append(",");

                }

            }
            recyclerView = (RecyclerView) findViewById(R.id.proplist);

            // Must run after sb1 is rebuilt above, because getListData reads sb1.
            adapterproptype = new EnquiryRecyclerViewAdapter(getListData());
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(horizontalLayoutManager);

            adapterproptype.setClickListener(this);
            recyclerView.setAdapter(adapterproptype);

        }
    }

    /**
     * Builds one selectable item per sub-type. Sub-types already in the current filter start
     * selected and are appended to propertySubTypeList.
     */
    private List<IsSelectionClass> getListData() {

        mModelList = new ArrayList<IsSelectionClass>();
        if (mFilter!=null && mFilter.getPropertySubType()!=null){
            // Mark the sub types that are already part of the current filter as selected
            int i = 0;
            for (String s : sb1.toString().split(",")) {
                if (mFilter.getPropertySubType().contains(s)) {
                    mModelList.add(new IsSelectionClass(s, true));
                    propertySubTypeList.add(s);
                } else {
                    mModelList.add(new IsSelectionClass(s, false));
                }
                i++;
            }
        } else {
            int i = 0;
            for (String s : sb1.toString().split(",")) {
                mModelList.add(new IsSelectionClass(s, false));
                i++;
            }
        }
        return mModelList;
    }

    private void setTeams() {
        txtvwTeamsLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTxtTeams.showDropDown();
            }
        });

        predicate_layoutTeams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTxtTeams.showDropDown();
            }
        });

        autoCompleteTxtTeams.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores dropdown positions, which are indexes into arr_TeamsValue.
                arr_TeamsValue_Selected.add(position);
                int iSize = arr_TeamsValue_Selected.size();
                // LinkedHashSet drops repeats but keeps first-seen order. For example, [2, 5] plus
                // a tap on 2 gives [2, 5, 2], size 3, which shrinks to [2, 5], size 2, and the
                // shrink triggers the toast.
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<>(arr_TeamsValue_Selected);
                arr_TeamsValue_Selected.clear();
                arr_TeamsValue_Selected.addAll(hashSet);
                int iAfterSize = arr_TeamsValue_Selected.size();
                if (iAfterSize < iSize)
                    Toast.makeText(PropertyFilterActivity.this, "Item already present.", Toast.LENGTH_SHORT).show();
                addTeamsToInLayout(arr_TeamsValue_Selected);
            }
        });
    }

    /**
     * Rebuilds every team chip from scratch. The placeholder label shows only when nothing is
     * selected. The teams string and the assignee reload are updated only while at least one team
     * remains.
     */
    private void addTeamsToInLayout(ArrayList<Integer> arrElements) {
        int iCount = 0;
        clear = false;
        txtvwTeamsLabel.setVisibility(View.GONE);
        predicate_layoutTeams.removeAllViews();
        if (arrElements.size() == 0) {
            txtvwTeamsLabel.setVisibility(View.VISIBLE);
        }
        while (iCount < arrElements.size()) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vw = inflater.inflate(R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + arr_TeamsValue.get(arrElements.get(iCount)));
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each clear button stores its chip's position at render time. The whole
                    // layout is rebuilt after every removal, so stored positions always match the
                    // current list.
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    // The list holds Integers, so passing an int picks remove(int index): this
                    // removes the chip at that position, not the team whose index equals that
                    // number.
                    arr_TeamsValue_Selected.remove(index);
                    addTeamsToInLayout(arr_TeamsValue_Selected);
                    loadAssigneeTeamWise();
                }
            });
            iCount++;
            predicate_layoutTeams.addView(vw);

        }
        if (Utils.isNotEmpty(arr_TeamsValue_Selected)) {
            StringBuilder selectedTeamsInString = new StringBuilder();
            // Joins the names with commas and no trailing comma, e.g. values [A, B, C] with
            // selection [0, 2] give "A,C".
            for (int i = 0; i < arr_TeamsValue_Selected.size(); i++) {
                selectedTeamsInString.append(arr_TeamsValue.get(arr_TeamsValue_Selected.get(i)));
                if (i != arr_TeamsValue_Selected.size() - 1) {
                    selectedTeamsInString.append(",");
                }
            }
            setTeamsInString(selectedTeamsInString.toString());
            loadAssigneeTeamWise();
        }
    }

    private void setPreLeased() {
        txtvwPreLeasedLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autocompleteTxtPreleased.showDropDown();
            }
        });

        predicate_layoutPreLeased.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autocompleteTxtPreleased.showDropDown();
            }
        });

        autocompleteTxtPreleased.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                arr_PreLeasedValue_Selected.add(position);
                int iSize = arr_PreLeasedValue_Selected.size();
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<>(arr_PreLeasedValue_Selected);
                arr_PreLeasedValue_Selected.clear();
                arr_PreLeasedValue_Selected.addAll(hashSet);
                int iAfterSize = arr_PreLeasedValue_Selected.size();
                if (iAfterSize < iSize)
                    Toast.makeText(PropertyFilterActivity.this, "Item already present.", Toast.LENGTH_SHORT).show();
                addPreLeasedToInLayout(arr_PreLeasedValue_Selected);
            }
        });
    }

    /**
     * Same rebuild scheme as the teams chips, but removing a chip does not reload assignees.
     */
    private void addPreLeasedToInLayout(ArrayList<Integer> arrElements) {
        int iCount = 0;
        clear = false;
        txtvwPreLeasedLabel.setVisibility(View.GONE);
        predicate_layoutPreLeased.removeAllViews();
        if (arrElements.size() == 0) {
            txtvwPreLeasedLabel.setVisibility(View.VISIBLE);
        }
        while (iCount < arrElements.size()) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vw = inflater.inflate(R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + arr_PreLeasedValue.get(arrElements.get(iCount)));
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    arr_PreLeasedValue_Selected.remove(index);
                    addPreLeasedToInLayout(arr_PreLeasedValue_Selected);
                }
            });
            iCount++;
            predicate_layoutPreLeased.addView(vw);
        }
        if (Utils.isNotEmpty(arr_PreLeasedValue_Selected)) {
            StringBuilder selectedPreLeasedInString = new StringBuilder();
            for (int i = 0; i < arr_PreLeasedValue_Selected.size(); i++) {
                selectedPreLeasedInString.append(arr_PreLeasedValue.get(arr_PreLeasedValue_Selected.get(i)));
                if (i != arr_PreLeasedValue_Selected.size() - 1) {
                    selectedPreLeasedInString.append(",");
                }
            }
            setPreLeasedInString(selectedPreLeasedInString.toString());
        }
    }

    /**
     * Fetches assignees for the teams currently stored by setTeamsInString. Old keys are cleared
     * only when the adapter already holds entries.
     */
    private void loadAssigneeTeamWise() {
        final List<Assignee> lstFieldObject = com.rr.consultants.utils.Utils.fetchAssigneeTeamWise(PropertyFilterActivity.this, "possibleTeamAssignees", getTeamsInString());
        if (Utils.isNotEmpty(adapterAssignedTo)) {
            adapterAssignedTo.clear();
            arr_AssignedToKey.clear();
        }
        // A key and its value are only added together, so index i in arr_AssignedToKey always
        // pairs with index i in arr_AssignedToValue. The item click and the chip labels depend on
        // this pairing.
        for (int i = 0; i < lstFieldObject.size(); i++) {
            if (Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeKeys())) {
                if (Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeValues())) {
                    arr_AssignedToKey.add(lstFieldObject.get(i).getAssigneeKeys());
                    arr_AssignedToValue.add(lstFieldObject.get(i).getAssigneeValues());
                }
            }
        }
        if (Utils.isNotEmpty(adapterAssignedTo))
            adapterAssignedTo.notifyDataSetChanged();
    }

    private void setAssigneeValues() {
        mTxtvwAssignedToLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxt_PrjAssignedTo.showDropDown();
            }
        });

        mPredicateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxt_PrjAssignedTo.showDropDown();
            }
        });

        multiAutoCompleteTxt_PrjAssignedTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the assignee key rather than the position, so a selection stays valid
                // when the assignee list is reloaded. The position must still line up with
                // arr_AssignedToKey.
                arr_AssignedTo_Selected.add(arr_AssignedToKey.get(position));
                int iSize = arr_AssignedTo_Selected.size();
                LinkedHashSet<String> hashSet = new LinkedHashSet<>(arr_AssignedTo_Selected);
                arr_AssignedTo_Selected.clear();
                arr_AssignedTo_Selected.addAll(hashSet);
                int iAfterSize = arr_AssignedTo_Selected.size();
                if (iAfterSize < iSize)
                    Toast.makeText(PropertyFilterActivity.this, "Item already present.", Toast.LENGTH_SHORT).show();
                addAssignedToInLayout(arr_AssignedTo_Selected);
            }
        });
    }

    /**
     * Assignee chips are shown by key. Removing one only rebuilds this layout.
     */
    private void addAssignedToInLayout(ArrayList<String> arrElements) {
        int iCount = 0;
        mTxtvwAssignedToLabel.setVisibility(View.GONE);
        mPredicateLayout.removeAllViews();
        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel.setVisibility(View.VISIBLE);
        }
        while (iCount < arrElements.size()) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vw = inflater.inflate(R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            // The label is looked up by key. A key no longer in the reloaded list gives -1, and
            // the chip is left without text.
            int index = arr_AssignedToKey.indexOf(arrElements.get(iCount));
            if (index != -1) {
                txtview.setText("" + arr_AssignedToValue.get(index));
            }
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    arr_AssignedTo_Selected.remove(index);
                    addAssignedToInLayout(arr_AssignedTo_Selected);
                }
            });
            iCount++;
            mPredicateLayout.addView(vw);
        }
    }

    private void setProjectLookUp(){
        projectList = new ArrayList<>();

        projectAutoCompleteTextView.addTextChangedListener(projectLookUpTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged( CharSequence s, int i, int i1, int i2) {
                // A lookup is sent only when the typed text is exactly two characters long and is
                // not text inserted by choosing a suggestion. Typing further characters filters
                // the fetched list instead of querying again.
                if(!projectAutoCompleteTextView.isPerformingCompletion() && s.length()==2){
                    getProjectLookUp(PropertyFilterActivity.this,s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        projectAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if(Utils.isNotEmpty(projectList)){
                    // The clicked position is used as an index into projectList, so the dropdown
                    // order must match projectList.
                    mProject = projectList.get(i);
                    // setText fires onTextChanged, and a two-letter project name would start
                    // another lookup. The watcher is detached around the programmatic text change
                    // and attached again afterwards.
                    projectAutoCompleteTextView.removeTextChangedListener(projectLookUpTextWatcher);
                    if(Utils.isNotEmpty(mProject.getProjectName())){
                        projectAutoCompleteTextView.setText(mProject.getProjectName());
                    }
                    projectAutoCompleteTextView.addTextChangedListener(projectLookUpTextWatcher);

                    // Rebuilt from the already chosen projects plus the new one. If the new ID is
                    // already among them, findDuplicates returns it, e.g. selected [P1, P2] plus
                    // P1 gives {P1}.
                    projectIdSelected.clear();

                    if(arrProjectId_Sel.size() > 0) {
                        for (int i1 = 0; i1 < arrProjectId_Sel.size(); i1++) {
                        projectIdSelected.add(arrProjectId_Sel.get(i1)
                                .getProjectID());

                        }
                    }

                    projectIdSelected.add(mProject.getProjectID());
                    int iSize = projectIdSelected.size();
                    Set<String> duplicate = Utils.findDuplicates(projectIdSelected);
                    int duplicateSize = duplicate.size();
                    if( duplicateSize == 0 ){
                        arrProjectId_Sel.add(mProject);
                        String propertNames = mProject.getProjectID();
                        addLayoutForProjectLookup(arrProjectId_Sel);
                        if (Utils.isNotEmpty(propertNames)) {
                            projectAutoCompleteTextView.removeTextChangedListener(projectLookUpTextWatcher);
                            projectAutoCompleteTextView.addTextChangedListener(projectLookUpTextWatcher);
                            // The watcher is attached again before clearing, but empty text has
                            // length 0, so no lookup fires.
                            projectAutoCompleteTextView.setText("");
                        }
                    }

                    else if(duplicateSize > 0){
                        Toast.makeText(PropertyFilterActivity.this, "Item is already present", Toast.LENGTH_SHORT).show();
                        projectAutoCompleteTextView.setText("");

                    }

                }

            }
        });

    }
   }
