package com.rr.consultants.enquiry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.groups.GroupHandler;
import com.rr.consultants.model.Assignee;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Groups;
import com.rr.consultants.postproperty.ClearableAutoCompleteTextView;
import com.rr.consultants.utils.AreaRangeSeekBar;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.PriceRangeSeekBar;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Filter screen for enquiries. Selections are kept in lists and drawn as removable chips inside
 * PredicateLayouts. On back, the filter is returned only when clear is true.
 */
public class EnquiryFilterActivity extends BaseActivity implements View.OnClickListener,
        EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry,
        AreaRangeSeekBar.OnRangeSeekBarChangeListener<Integer>, PriceRangeSeekBar.OnRangeSeekBarChangeListener<Integer> {

    private List<Groups> arrGroupsVal;
    private ArrayList<Integer> arr_Group_SelectedIndex;
    private ArrayList<String> arr_AssignedTo_Selected;
    private ArrayList<String> arr_AssignedToKey;
    private ArrayList<String> arr_AssignedToValue;
    private MultiAutoCompleteTextView multiAutoCompleteTxtGroup;
    private MultiAutoCompleteTextView multiAutoCompleteTxt_PrjAssignedTo;

    private PredicateLayout mPredicateLayout;
    private PredicateLayout mPredicateLayout_Group;

    private TextView mTxtvwAssignedToLabel;
    private TextView mTxtvwAssignedToLabel_Group;

    private ArrayAdapter adapterAssignedTo;

    private Activity mActivity;

    private ArrayList<String> bedroom_ArrayList;
    private ArrayList<Integer> arr_Bedroom_SelectedIndex;

    private ArrayAdapter adapter_Bedroom;

    private List<String> mGroupList;

    private TextView mTxtvwAssignedToLabel_Bedroom;

    private MultiAutoCompleteTextView multiAutoCompleteTxt_Bedroom;

    private PredicateLayout mPredicateLayout_Bedroom;


    private EnquiryFilterDataProvider.EnquiryCurrentFilter mFilter;

    private PredicateLayout predicate_layoutTeams;

    private ArrayList<Integer> arr_TeamsValue_Selected;
    private ArrayList<String> arr_TeamsValue;

    private TextView txtvwTeamsLabel;

    private MultiAutoCompleteTextView autoCompleteTxtTeams;

    private ClearableAutoCompleteTextView actv_contact;
    private ImageView enqContactSearch;


    private String Client_Row_ID_sel=null;
    private ArrayList<String> contactNames;
    private ArrayList<String> contactRowId;
    private List<Client> contacts;
    private TextWatcher textWatcher;
    private boolean clear=false;




    private TextView mClearLocatyionTextView;


    public void setGroupPredicativeFilter() {
        mTxtvwAssignedToLabel_Group = (TextView) findViewById(R.id.txtvwGroupToLabel);
        multiAutoCompleteTxtGroup = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_Groups);
        arr_Group_SelectedIndex = new ArrayList<Integer>();
        mPredicateLayout_Group = (PredicateLayout) findViewById(R.id.predicate_Group);

        mPredicateLayout_Group.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxtGroup.showDropDown();
            }
        });

        mTxtvwAssignedToLabel_Group.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clear=false;
                multiAutoCompleteTxtGroup.showDropDown();
            }
        });
        getListOfGroups(this, GroupHandler.ENQUIRY,true);

    }

    /**
     * Redraws the group chips from scratch. arrElements holds positions into mGroupList, not group
     * ids.
     */
    private void addGroupInLayout(ArrayList<Integer> arrElements) {
        // The label is a placeholder. It is hidden first and shown again only when nothing is
        // selected.
        mTxtvwAssignedToLabel_Group.setVisibility(View.GONE);
        mPredicateLayout_Group.removeAllViews();
        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel_Group.setVisibility(View.VISIBLE);
        }
        for (int iCount = 0; iCount < arrElements.size(); iCount++) {
            View vw = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.autocomplete_new, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + mGroupList.get(arrElements.get(iCount)));
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            // The chip stores its own position in the selected list as its content description, so
            // the click handler knows which entry to drop. Every redraw renumbers these, so the
            // numbers always match the current list order.
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    Groups groups = arrGroupsVal.get(arr_Group_SelectedIndex.get(index));
                    // The index is a primitive int, so ArrayList.remove(int) removes by position,
                    // not by value. The list is then redrawn so the remaining chips get fresh
                    // positions.
                    arr_Group_SelectedIndex.remove(index);
                    addGroupInLayout(arr_Group_SelectedIndex);
                }
            });
            mPredicateLayout_Group.addView(vw);
        }
    }

    /**
     * Both the label and the chip area open the teams dropdown, so a tap anywhere in the field
     * shows the choices.
     */
    private void setTeams() {
        txtvwTeamsLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTxtTeams.showDropDown();
            }
        });
        predicate_layoutTeams.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTxtTeams.showDropDown();
            }
        });
        autoCompleteTxtTeams.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the adapter position, which addTeamsToInLayout later resolves through
                // arr_TeamsValue.
                arr_TeamsValue_Selected.add(position);

                int iSize = arr_TeamsValue_Selected.size();

                // LinkedHashSet drops a repeated pick but keeps the first-seen order. For example,
                // [2, 5] plus 2 gives [2, 5, 2] (size 3), then [2, 5] (size 2). The smaller size
                // triggers the toast.
                Set<Integer> setskus = new LinkedHashSet<Integer>();
                setskus.addAll(arr_TeamsValue_Selected);

                arr_TeamsValue_Selected.clear();
                arr_TeamsValue_Selected.addAll(setskus);

                int iAfterSize = arr_TeamsValue_Selected.size();
                if (iAfterSize < iSize) {
                    Toast.makeText(EnquiryFilterActivity.this, "Item already present.", Toast.LENGTH_SHORT).show();
                }
                addTeamsToInLayout(arr_TeamsValue_Selected);
            }
        });
    }

    /**
     * Redraws the team chips. When any team remains, it also rebuilds the comma-joined team string
     * and reloads the assignees for those teams.
     */
    private void addTeamsToInLayout(ArrayList<Integer> arrElements) {
        txtvwTeamsLabel.setVisibility(View.GONE);
        predicate_layoutTeams.removeAllViews();
        if (arrElements.size() == 0) {
            txtvwTeamsLabel.setVisibility(View.VISIBLE);
        }
        for (int iCount = 0; iCount < arrElements.size(); iCount++) {
            View vw = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + arr_TeamsValue.get(arrElements.get(iCount)));
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    // Assignees are reloaded again after the redraw. addTeamsToInLayout reloads
                    // only when selections remain, so this call covers the list becoming empty.
                    arr_TeamsValue_Selected.remove(index);
                    addTeamsToInLayout(arr_TeamsValue_Selected);
                    loadAssigneeTeamWise();
                }
            });
            predicate_layoutTeams.addView(vw);
        }
        if(Utils.isNotEmpty(arr_TeamsValue_Selected)){
            // Joins the selected team names with no spaces. For example, names "A" and "B" give
            // "A,B".
            StringBuilder selectedTeamsInString=new StringBuilder();
            for (int i=0;i<arr_TeamsValue_Selected.size();i++)
            {
                selectedTeamsInString.append(arr_TeamsValue.get(arr_TeamsValue_Selected.get(i)));
                if(i!=arr_TeamsValue_Selected.size()-1){
                    selectedTeamsInString.append(",");
                }
            }
            setTeamsInString(selectedTeamsInString.toString());
            loadAssigneeTeamWise();
        }
    }

    /**
     * Fetches the assignees for the teams in getTeamsInString() and refills the key and value
     * lists that back the assigned-to dropdown.
     */
    private void loadAssigneeTeamWise() {
        List<Assignee> lstFieldObject = Utils.fetchAssigneeTeamWise(this,"possibleTeamAssignees",getTeamsInString());
        // The adapter and the key list are cleared only when the adapter is non-empty.
        if (Utils.isNotEmpty(adapterAssignedTo)) {
            adapterAssignedTo.clear();
            arr_AssignedToKey.clear();
        }
        for (int i = 0; i < lstFieldObject.size(); i++) {
            // An entry is skipped unless it has both a key and a value, so keys and values are
            // always appended together.
            if (Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeKeys())
                    && Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeValues())) {
                arr_AssignedToKey.add(lstFieldObject.get(i).getAssigneeKeys());
                arr_AssignedToValue.add(lstFieldObject.get(i).getAssigneeValues());
            }
        }
        if (Utils.isNotEmpty(adapterAssignedTo)) {
            adapterAssignedTo.notifyDataSetChanged();
        }
    }

    private void setAssigneeValues() {
        mTxtvwAssignedToLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxt_PrjAssignedTo.showDropDown();
            }
        });

        mPredicateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxt_PrjAssignedTo.showDropDown();
            }
        });

        multiAutoCompleteTxt_PrjAssignedTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Assigned-to selections store assignee keys, not positions. The display names are
                // looked up again at draw time.
                arr_AssignedTo_Selected.add(arr_AssignedToKey.get(position));

                int iSize = arr_AssignedTo_Selected.size();

                Set<String> setskus = new LinkedHashSet<String>();
                setskus.addAll(arr_AssignedTo_Selected);

                arr_AssignedTo_Selected.clear();
                arr_AssignedTo_Selected.addAll(setskus);

                int iAfterSize = arr_AssignedTo_Selected.size();
                if (iAfterSize < iSize) {
                    Toast.makeText(mActivity, "Item already present.", Toast.LENGTH_SHORT).show();
                }
                // Clears the typed text after a pick so the field is ready for the next choice.
                multiAutoCompleteTxt_PrjAssignedTo.setText("");
                addAssignedToInLayout(arr_AssignedTo_Selected);
            }
        });
    }


    /**
     * Redraws the assigned-to chips. Each key is resolved to its display value through
     * arr_AssignedToKey.
     */
    private void addAssignedToInLayout(ArrayList<String> arrElements) {
        mTxtvwAssignedToLabel.setVisibility(View.GONE);
        mPredicateLayout.removeAllViews();
        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel.setVisibility(View.VISIBLE);
        }
        for (int iCount = 0; iCount < arrElements.size(); iCount++) {
            View vw = ((LayoutInflater) (mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
                    .inflate(R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);


            // A key no longer in arr_AssignedToKey gives -1. The chip is then drawn with no text
            // instead of indexing out of range.
            int index = arr_AssignedToKey.indexOf(arrElements.get(iCount));
            if (index != -1) {
                txtview.setText("" + arr_AssignedToValue.get(index));
            }
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    arr_AssignedTo_Selected.remove(index);
                    addAssignedToInLayout(arr_AssignedTo_Selected);
                }
            });
            mPredicateLayout.addView(vw);
        }
    }

    private void addBedroomInLayout(ArrayList<Integer> arrElements) {
        mTxtvwAssignedToLabel_Bedroom.setVisibility(View.GONE);
        mPredicateLayout_Bedroom.removeAllViews();
        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel_Bedroom.setVisibility(View.VISIBLE);
        }
        for (int iCount = 0; iCount < arrElements.size(); iCount++) {
            View vw = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.autocomplete_new, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + bedroom_ArrayList.get(arrElements.get(iCount)));
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new OnClickListener() {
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
     * Binds the bedroom field to the R.array.Bedroom choices. Selected entries are stored as
     * positions in bedroom_ArrayList.
     */
    public void setBedroomPredicativeFilter() {

        mTxtvwAssignedToLabel_Bedroom = (TextView) findViewById(R.id.txtvwbedroomsToLabe);
        multiAutoCompleteTxt_Bedroom = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_bedrooms);
        // The list must exist before any item click or chip redraw uses it.
        arr_Bedroom_SelectedIndex = new ArrayList<Integer>();
        mPredicateLayout_Bedroom = (PredicateLayout) findViewById(R.id.predicate_bedrooms);
        mPredicateLayout_Bedroom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxt_Bedroom.showDropDown();
            }
        });
        mTxtvwAssignedToLabel_Bedroom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label sets clear to false. With clear false, onBackPressed closes
                // without returning a filter.
                clear=false;
                multiAutoCompleteTxt_Bedroom.showDropDown();
            }
        });
        bedroom_ArrayList = new ArrayList<String >(Arrays.asList(getResources().getStringArray(R.array.Bedroom)));
        adapter_Bedroom = new ArrayAdapter(this,
                android.R.layout.simple_dropdown_item_1line, bedroom_ArrayList);
        adapter_Bedroom.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        multiAutoCompleteTxt_Bedroom.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        // Typing filters the dropdown only after two characters. The label and chip-area taps open
        // it with no text.
        multiAutoCompleteTxt_Bedroom.setThreshold(2);
        multiAutoCompleteTxt_Bedroom.setAdapter(adapter_Bedroom);
        multiAutoCompleteTxt_Bedroom
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

        multiAutoCompleteTxt_Bedroom
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // As with teams, a repeat pick is collapsed by the LinkedHashSet and
                        // reported with a toast.
                        arr_Bedroom_SelectedIndex.add(position);

                        int iSize = arr_Bedroom_SelectedIndex.size();

                        Set<Integer> setskus = new LinkedHashSet<>();
                        setskus.addAll(arr_Bedroom_SelectedIndex);

                        arr_Bedroom_SelectedIndex.clear();
                        arr_Bedroom_SelectedIndex.addAll(setskus);

                        int iAfterSize = arr_Bedroom_SelectedIndex.size();
                        if (iAfterSize < iSize) {
                            Toast.makeText(getApplicationContext(), "Item already present.", Toast.LENGTH_SHORT).show();
                        }
                        addBedroomInLayout(arr_Bedroom_SelectedIndex);
                    }
                });
        multiAutoCompleteTxt_Bedroom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Contact search runs only from the search button. The dropdown lists the fetched contacts,
     * whose names and row ids are kept in matching positions.
     */
    public void setContactFilter() {

        actv_contact.addTextChangedListener(textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // isPerformingCompletion is true while a dropdown pick writes its text. Only real
                // typing discards the fetched results, so old positions cannot point to the wrong
                // row id.
                if (!actv_contact.isPerformingCompletion()){
                    contactNames.clear();
                    contactRowId.clear();
                    actv_contact.dismissDropDown();
                    if(Utils.isNotEmpty(contacts)){
                        contacts.clear();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if(actv_contact.isPerformingCompletion()){
                    System.out.println("true");
                }
            }
        });

        actv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The row id is taken at the clicked position of contactRowId, which lines up with
               // contactNames.
               if(Utils.isNotEmpty(contactRowId)){
                   Client_Row_ID_sel=contactRowId.get(position);
               }
                // An empty row id is stored in the filter as null.
                if(Utils.isNotEmpty(Client_Row_ID_sel)){
                    mFilter.setClientRowId(Client_Row_ID_sel);
                }else
                {
                    mFilter.setClientRowId(null);

                }
                if(Utils.isNotEmpty(contactNames)){
                    mFilter.setClientName(contactNames.get(position));
                    // The watcher is removed around setText. Otherwise setting the chosen name
                    // would count as typing and clear the contact lists just picked from.
                    actv_contact.removeTextChangedListener(textWatcher);
                    actv_contact.setText(contactNames.get(position));
                    actv_contact.addTextChangedListener(textWatcher);

                }else {

                    // When no names are held, the field is emptied, again with the watcher
                    // detached.
                    actv_contact.removeTextChangedListener(textWatcher);
                    actv_contact.setText("");
                    actv_contact.addTextChangedListener(textWatcher);
                }
            }
        });

        enqContactSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The query is trimmed, and a blank query never reaches the remote fetch.
                String s =actv_contact.getText().toString().trim();
                if(!s.isEmpty()){

                    fetchContactNamesFromRemote(s.toString(),EnquiryFilterActivity.this);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only in this branch is the filter returned, with result code 1. The other branch sets no
        // result, so the caller gets Android's default canceled result.
        if(clear){
            Intent data = new Intent();
            data.putExtra(EnquiryFilterDataProvider.FILTER_KEY, mFilter);
            setResult(1, data);
            overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
            finish();
        }else {
            overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
            finish();
        }
    }
}
