package com.rr.consultants.property;
import android.content.Context;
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
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.enquiry.EnquiryRecyclerViewAdapter;
import com.rr.consultants.groups.GroupHandler;
import com.rr.consultants.model.Groups;
import com.rr.consultants.model.ListOfValue;
import com.rr.consultants.property.dataprovider.PropertyFilterDataProvider;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Filter screen for the property list. Groups, sources/channels, sub-sources and bedrooms are each
 * chosen through an auto-complete field and shown as removable chips in a PredicateLayout. Every
 * selection is stored as a list of positions into that picker's data list.
 */
public class PropertyFilterActivity extends BaseActivity implements View.OnClickListener, EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry {
    private ArrayList<String> bedroom_ArrayList;


    private TextView mTxtvwAssignedToLabel_SourceChannel;

    private TextView mTxtvwAssignedToLabel_SubSource;
    private TextView mTxtvwAssignedToLabel_Group;
    private TextView mTxtvwAssignedToLabel_Bedroom;


    private MultiAutoCompleteTextView multiAutoCompleteTxt_Bedroom;
    private MultiAutoCompleteTextView multiAutoCompleteTxtGroup;
    private PredicateLayout mPredicateLayout_Group;
    private PredicateLayout mPredicateLayout_Source;
    private PredicateLayout mPredicateLayout_SubSource;
    private PredicateLayout mPredicateLayout_Bedroom;

    private ArrayAdapter adapter_Bedroom;
    private ArrayAdapter adapterGroup;

    private ArrayList<Integer> arr_Bedroom_SelectedIndex;

    private ArrayList<Integer> arr_Group_SelectedIndex;

    private ArrayList<Integer> arr_Source_SelectedIndex;
    private ArrayList<Integer> arr_SubSource_SelectedIndex;
    private ArrayAdapter adapterSubSource;
    private MultiAutoCompleteTextView multiAutoCompleteTxtSubSource;
    private PropertyFilterDataProvider.PropertyListCurrentFilter mFilter;
    private TextView mClearLocatyionTextView;
    private List<String> mGroupList;


    private List<String> mSourceChannelList;
    private List<String> mSubSource = null;
    private List<ListOfValue> arrListOfVal;

    private List<ListOfValue> arrListOfValSubSource;

    private List<Groups> arrGroupsVal;

    private boolean clear = false;




    //<=========================Group==========================>
    public void setGroupPredicativeFilter() {

        mTxtvwAssignedToLabel_Group = (TextView) findViewById(R.id.txtvwGroupToLabel);
        multiAutoCompleteTxtGroup = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_Groups);

        arr_Group_SelectedIndex = new ArrayList<>();
        mPredicateLayout_Group = (PredicateLayout) findViewById(R.id.predicate_Group);

        mPredicateLayout_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxtGroup.showDropDown();
            }
        });

        mTxtvwAssignedToLabel_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear = false;
                multiAutoCompleteTxtGroup.showDropDown();
            }
        });

        getListOfGroups(this, GroupHandler.PROPERTY, true);


    }

    private void setAdaptersForGroups() {

        adapterGroup = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, mGroupList);

        adapterGroup.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        // The comma tokenizer lets several entries be typed in one field, each completed on its
        // own.
        multiAutoCompleteTxtGroup.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

        //Number of characters you want to start with.
        multiAutoCompleteTxtGroup.setThreshold(2);

        multiAutoCompleteTxtGroup.setAdapter(adapterGroup);


        multiAutoCompleteTxtGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        multiAutoCompleteTxtGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Selections are adapter positions. The list is passed through a LinkedHashSet,
                // which keeps first-seen order and drops repeats, so a shrink in size means the
                // position was already chosen. Example: [2, 5] plus 5 gives [2, 5, 5], then [2,
                // 5], size 3 to 2, so the toast shows.
                arr_Group_SelectedIndex.add(position);

                int iSize = arr_Group_SelectedIndex.size();

                LinkedHashSet<Integer> hashSet = new LinkedHashSet<Integer>();
                hashSet.addAll(arr_Group_SelectedIndex);
                arr_Group_SelectedIndex.clear();
                arr_Group_SelectedIndex.addAll(hashSet);

                int iAfterSize = arr_Group_SelectedIndex.size();

                if (iAfterSize < iSize) {
                    Toast.makeText(getApplicationContext(), "Item already present.", Toast.LENGTH_SHORT).show();
                }

                addGroupInLayout(arr_Group_SelectedIndex);
            }
        });

        multiAutoCompleteTxtGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear = false;
                multiAutoCompleteTxtGroup.showDropDown();
            }
        });
    }


    /**
     * Loads the groups for the property module on a background call, then builds the group picker
     * on the UI thread. The query depends on the filter's property type: with no type, groups for
     * the entity type, the generic module and both property subtypes are included; with
     * Commercial, only generic and commercial groups; otherwise generic and residential groups.
     */
    public void getListOfGroups(Context context, final String selectedEntityType, final boolean fromFilter) {

        StringBuilder query = new StringBuilder();
        IDao<Groups> actDao = new RemoteDao<Groups>(Groups.class, (RRCApplication) context.getApplicationContext());

        String moduleName = "property";
        String subModuleName1;
        String subModuleName2;
        if (mFilter != null && mFilter.getPropertyType() == null || (mFilter != null && mFilter.getPropertyType().isEmpty())) {
            subModuleName1 = "residentialProperty";
            subModuleName2 = "commercialProperty";
            query.append("select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd,"
                    + "g.groupName as groupName, g.groupDescription as groupDescription, g.moduleName as moduleName from VRRGroup g where g.moduleName like '%"
                    + selectedEntityType +
                    "' OR g.moduleName = '' OR g.moduleName = null " +
                    " or g.moduleName='" + moduleName + "' or g.moduleName=' "+subModuleName1+"' or g.moduleName=' "+subModuleName2+"' ");
        } else if(mFilter != null && mFilter.getPropertyType().equalsIgnoreCase("Commercial")) {
            subModuleName2 = "commercialProperty";
            query.append("select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd,"
                    + "g.groupName as groupName, g.groupDescription as groupDescription, g.moduleName as moduleName from VRRGroup g where g.moduleName = ''  or g.moduleName = null" +
                    " or g.moduleName='" + moduleName + "' or g.moduleName = '" + subModuleName2 + "' ");
        }
        else {
                subModuleName1 = "residentialProperty";
                query.append("select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd,"
                        + "g.groupName as groupName, g.groupDescription as groupDescription, g.moduleName as moduleName from VRRGroup g where g.moduleName = '' OR g.moduleName = null  " +
                        " or g.moduleName='" + moduleName + "' or g.moduleName = '" + subModuleName1 + "' ");
                        }

        Parameters params = new Parameters(query.toString(), "group", "100", "0", "", "",  "", "");

        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                arrGroupsVal = (List<Groups>) response;
                // The response may arrive off the main thread, and the adapter and view must be
                // set up on it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        List<String> listOfGRoupNAme = new ArrayList<>();

                        // Outside the filter a "Not Specified" entry is put first in arrGroupsVal.
                        // Because mGroupList is built from arrGroupsVal afterwards, list positions
                        // stay aligned between the two.
                        if (!fromFilter) {
                            Groups grp = new Groups();
                            grp.setGroupName("Not Specified");
                            arrGroupsVal.add(0, grp);
                        }
                        for (int i = 0; i < arrGroupsVal.size(); i++) {
                            listOfGRoupNAme.add(arrGroupsVal.get(i).getGroupName());
                        }
                        mGroupList = listOfGRoupNAme;

                        // The adapter is created only after the names have arrived; until then the
                        // group field has no suggestions.
                        setAdaptersForGroups();
                    }
                });
            }

            @Override
            public void error(Throwable response) {
            }
        });
    }

    /**
     * Builds the sub-source picker from the sources chosen so far. It is run again after a source
     * is removed. It does not reset arr_SubSource_SelectedIndex, so existing selections survive
     * that rebuild.
     */
    public void setSubSourcePredicativeFilter() {

        mTxtvwAssignedToLabel_SubSource = (TextView) findViewById(R.id.txtvwSubSourceToLabel);
        multiAutoCompleteTxtSubSource = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_SubSources);
        mPredicateLayout_SubSource = (PredicateLayout) findViewById(R.id.predicate_SubSource);

        mPredicateLayout_SubSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxtSubSource.showDropDown();
            }
        });


        mTxtvwAssignedToLabel_SubSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear = false;
                multiAutoCompleteTxtSubSource.showDropDown();
            }
        });


        // Maps the chosen source positions to row IDs so that only sub-sources of those sources
        // are offered. With no source chosen, the list is empty.
        ArrayList<String> arrRowIds = new ArrayList<>();
        for (int i = 0; i < arr_Source_SelectedIndex.size(); i++) {

            arrRowIds.add(arrListOfVal.get(arr_Source_SelectedIndex.get(i)).getRowID());
        }

        // Both sub-source lists are built from the same arguments, so position i in mSubSource and
        // in arrListOfValSubSource is the same entry; the chip text and parent pruning depend on
        // that.
        mSubSource = Utils.getSubSourceChannelFromLov(this, "SUB_SOURCE", arrRowIds, true);
        arrListOfValSubSource = Utils.getListOfSubSourceChannelFromLov(this, "SUB_SOURCE", arrRowIds, true);

        adapterSubSource = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, mSubSource);

        adapterSubSource.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        multiAutoCompleteTxtSubSource.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

        //Number of characters you want to start with.
        multiAutoCompleteTxtSubSource.setThreshold(2);

        multiAutoCompleteTxtSubSource.setAdapter(adapterSubSource);


        multiAutoCompleteTxtSubSource.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        multiAutoCompleteTxtSubSource.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Same duplicate check as for groups: add, collapse through a LinkedHashSet, then
                // compare sizes.
                arr_SubSource_SelectedIndex.add(position);

                int iSize = arr_SubSource_SelectedIndex.size();

                LinkedHashSet<Integer> hashSet = new LinkedHashSet<Integer>();
                hashSet.addAll(arr_SubSource_SelectedIndex);
                arr_SubSource_SelectedIndex.clear();
                arr_SubSource_SelectedIndex.addAll(hashSet);

                int iAfterSize = arr_SubSource_SelectedIndex.size();

                if (iAfterSize < iSize) {
                    Toast.makeText(getApplicationContext(), "Item already present.", Toast.LENGTH_SHORT).show();
                }

                // Null means no source was removed, so nothing is pruned and the chips are only
                // redrawn.
                addSubSourceChannelInLayout(null);
            }
        });

        multiAutoCompleteTxtSubSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Sets up the bedroom picker from the Bedroom string array resource. Selections start empty
     * each time this runs.
     */
    public void setBedroomPredicativeFilter() {

        mTxtvwAssignedToLabel_Bedroom = (TextView) findViewById(R.id.txtvwbedroomsToLabe);
        multiAutoCompleteTxt_Bedroom = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_bedrooms);
        arr_Bedroom_SelectedIndex = new ArrayList<>();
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

        // The resource array is copied into a new ArrayList, so the adapter holds its own list.
        bedroom_ArrayList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.Bedroom)));
        adapter_Bedroom = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, bedroom_ArrayList);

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


        multiAutoCompleteTxt_Bedroom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Same duplicate check as for groups: add, collapse through a LinkedHashSet, then
                // compare sizes.
                arr_Bedroom_SelectedIndex.add(position);

                int iSize = arr_Bedroom_SelectedIndex.size();

                LinkedHashSet<Integer> hashSet = new LinkedHashSet<Integer>();
                hashSet.addAll(arr_Bedroom_SelectedIndex);
                arr_Bedroom_SelectedIndex.clear();
                arr_Bedroom_SelectedIndex.addAll(hashSet);

                int iAfterSize = arr_Bedroom_SelectedIndex.size();

                if (iAfterSize < iSize) {
                    Toast.makeText(getApplicationContext(), "Item already present.", Toast.LENGTH_SHORT).show();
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
     * Redraws every sub-source chip from scratch. The placeholder label is shown only when nothing
     * is selected. A non-null deletedSource first removes the selected sub-sources whose parent is
     * that source.
     */
    private void addSubSourceChannelInLayout(ListOfValue deletedSource) {
        mTxtvwAssignedToLabel_SubSource.setVisibility(View.GONE);
        mPredicateLayout_SubSource.removeAllViews();

        //Delete the elements from arr_SubSource_SelectedIndex which are matches with parenttype.
        if (Utils.isNotEmpty(deletedSource)) {
            ArrayList<Integer> arrDeletedSubSuorce = new ArrayList<>();

            for (int j = 0; j < arr_SubSource_SelectedIndex.size(); j++) {
                // A sub-source belongs to a source when its parent type equals that source's row
                // ID.
                if (arrListOfValSubSource.get(arr_SubSource_SelectedIndex.get(j)).getParType().equalsIgnoreCase(deletedSource.getRowID())) {
                    arrDeletedSubSuorce.add(arr_SubSource_SelectedIndex.get(j));
                }
            }

            for (int k = 0; k < arrDeletedSubSuorce.size(); k++) {
                // The element is an Integer, so this is remove(Object) and drops the matching
                // value; an int here would call remove(int) and drop by position instead.
                arr_SubSource_SelectedIndex.remove(arrDeletedSubSuorce.get(k));
            }
        }

        if (arr_SubSource_SelectedIndex.size() == 0) {
            mTxtvwAssignedToLabel_SubSource.setVisibility(View.VISIBLE);
        }

        int iCount = 0;

        while (iCount < arr_SubSource_SelectedIndex.size()) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vw = inflater.inflate(R.layout.autocomplete_new, null);

            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + mSubSource.get(arr_SubSource_SelectedIndex.get(iCount)));

            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            // The chip's position in the selection list is kept in its content description; each
            // redraw renumbers every chip from 0, so the stored value always matches the current
            // list.
            mClearLocatyionTextView.setContentDescription("" + iCount);

            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    // Here index is an int, so remove(int) drops the entry at that position in the
                    // selection list.
                    arr_SubSource_SelectedIndex.remove(index);
                    addSubSourceChannelInLayout(null);

                }
            });
            iCount++;
            mPredicateLayout_SubSource.addView(vw);
        }
    }

    /**
     * Redraws the source/channel chips from the given selection, in selection order. With an empty
     * list, only the label shows.
     */
    private void addSourceChannelInLayout(ArrayList<Integer> arrElements) {
        mTxtvwAssignedToLabel_SourceChannel.setVisibility(View.GONE);
        mPredicateLayout_Source.removeAllViews();

        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel_SourceChannel.setVisibility(View.VISIBLE);
        }

        int iCount = 0;

        while (iCount < arrElements.size()) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vw = inflater.inflate(R.layout.autocomplete_new, null);

            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + mSourceChannelList.get(arrElements.get(iCount)));

            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);

            mClearLocatyionTextView.setContentDescription("" + iCount);//To identify the view.

            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int index = Integer.parseInt(v.getContentDescription().toString());
                    // Read the source before removing it, because index is a position in the list
                    // as it was when the chips were drawn.
                    ListOfValue listOfValueDeleted = arrListOfVal.get(arr_Source_SelectedIndex.get(index));

                    arr_Source_SelectedIndex.remove(index);
                    addSourceChannelInLayout(arr_Source_SelectedIndex);

                    //After deleting Source/Channel , then need to delete its matching SubSource.
                    addSubSourceChannelInLayout(listOfValueDeleted);
                    setSubSourcePredicativeFilter();
                }
            });
            iCount++;
            mPredicateLayout_Source.addView(vw);
        }
    }

    /**
     * Redraws the group chips from the given selection. Each value indexes mGroupList, and through
     * the alignment above, arrGroupsVal as well.
     */
    private void addGroupInLayout(ArrayList<Integer> arrElements) {
        mTxtvwAssignedToLabel_Group.setVisibility(View.GONE);
        mPredicateLayout_Group.removeAllViews();

        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel_Group.setVisibility(View.VISIBLE);
        }

        int iCount = 0;

        while (iCount < arrElements.size()) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vw = inflater.inflate(R.layout.autocomplete_new, null);

            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);

            // Before the group names have loaded, the chip is added with no text rather than
            // failing.
            if (Utils.isNotEmpty(mGroupList) && mGroupList.size() > 0) {
                txtview.setText("" + mGroupList.get(arrElements.get(iCount)));
            }

            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);

            mClearLocatyionTextView.setContentDescription("" + iCount);//To identify the view.

            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int index = Integer.parseInt(v.getContentDescription().toString());
                    Groups groups = arrGroupsVal.get(arr_Group_SelectedIndex.get(index));

                    arr_Group_SelectedIndex.remove(index);

                    addGroupInLayout(arr_Group_SelectedIndex);
                }
            });
            iCount++;
            mPredicateLayout_Group.addView(vw);
        }
    }



}
