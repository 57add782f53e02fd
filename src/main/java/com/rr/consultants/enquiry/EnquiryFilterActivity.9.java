package com.rr.consultants.enquiry;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.model.ListOfValue;
import com.rr.consultants.model.Project;
import com.rr.consultants.utils.AreaRangeSeekBar;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.PriceRangeSeekBar;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Sets up the predicative (autocomplete) filters for project, stage, source channel and
 * sub-source channel, and keeps their selected items shown as removable tags.
 */
public class EnquiryFilterActivity extends BaseActivity implements View.OnClickListener,
        EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry,
        AreaRangeSeekBar.OnRangeSeekBarChangeListener<Integer>,
        PriceRangeSeekBar.OnRangeSeekBarChangeListener<Integer> {

    private Project mProject;
    private List<Project> projectList;
    private AutoCompleteTextView projectAutoCompleteTextView;
    private TextWatcher projectLookUpTextWatcher;
    private Activity mActivity;
    private List<String> projectIdSelected = new ArrayList<>();
    private ArrayList<Project> arrProjectId_Sel = new ArrayList<>();
    private TextView mTxtvwAssignedToLabel_stage;
    private MultiAutoCompleteTextView multiAutoCompleteTxtStage;
    private PredicateLayout mPredicateLayout_Stage;
    private List<String> arrListOfStage;
    private ArrayAdapter adapterStage;
    private ArrayAdapter adapterSource, adapterSubSource;
    private ArrayList<Integer> arr_Source_SelectedIndex_stage;
    private ArrayList<Integer> arr_Source_SelectedIndex, arr_SubSource_SelectedIndex;
    private TextView mTxtvwAssignedToLabel_SourceChannel, mTxtvwAssignedToLabel_SubSource;
    private MultiAutoCompleteTextView multiAutoCompleteTxtSourceChannel, multiAutoCompleteTxtSubSource;
    private PredicateLayout mPredicateLayout_Source, mPredicateLayout_SubSource;
    private List<String> mSourceChannelList, mSubSource;
    private List<ListOfValue> arrListOfVal, arrListOfValSubSource;
    private TextView mClearLocatyionTextView;

    private boolean clear = false;

    private void setProjectLookUp() {
        projectList = new ArrayList<>();
        projectLookUpTextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(final CharSequence projectName, int i, int i1, int i2) {
                // Selecting a suggestion rewrites the text and fires this callback, so lookups are
                // skipped while a completion is being applied.
                if (!projectAutoCompleteTextView.isPerformingCompletion()) {
                    // A lookup runs only when the text is exactly three characters long. Typing a
                    // fourth character does not fetch again, and text pasted at another length
                    // never triggers a lookup.
                    if (projectName.length() == 3) {
                        getProjectLookUp(mActivity, projectName.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        projectAutoCompleteTextView.addTextChangedListener(projectLookUpTextWatcher);

        projectAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Project project;
                if (Utils.isNotEmpty(projectList)) {
                    mProject = projectList.get(position);
                    // The watcher is detached while the chosen name is written back, so a
                    // three-character name does not start a new lookup.
                    projectAutoCompleteTextView.removeTextChangedListener(projectLookUpTextWatcher);
                    if (Utils.isNotEmpty(mProject.getProjectName())) {
                        projectAutoCompleteTextView.setText(mProject.getProjectName());
                    }
                    projectAutoCompleteTextView.addTextChangedListener(projectLookUpTextWatcher);
                    // The ID list is rebuilt from the selected projects plus the new one. The
                    // project is added only if Utils.findDuplicates returns an empty set.
                    projectIdSelected.clear();
                    if (arrProjectId_Sel.size() > 0) {
                        for (int index = 0; index < arrProjectId_Sel.size(); index++) {
                            project = arrProjectId_Sel.get(index);
                            projectIdSelected.add(project.getProjectID());
                        }
                    }

                    projectIdSelected.add(mProject.getProjectID());
                    int count = projectIdSelected.size();
                    Set<String> set = Utils.findDuplicates(projectIdSelected);
                    int duplicatesCount = set.size();

                    if (duplicatesCount == 0) {
                        arrProjectId_Sel.add(mProject);
                        String propertNames = mProject.getProjectID();
                        addLayoutForProjectLookup(arrProjectId_Sel);
                        if (Utils.isNotEmpty(propertNames)) {
                            // The watcher is attached again before the field is cleared, so the
                            // clear passes through it. An empty string never reaches the
                            // three-character lookup.
                            projectAutoCompleteTextView.removeTextChangedListener(projectLookUpTextWatcher);
                            projectAutoCompleteTextView.addTextChangedListener(projectLookUpTextWatcher);
                            projectAutoCompleteTextView.setText("");
                        }
                    } else {
                        Toast.makeText(mActivity, "Item is already present", Toast.LENGTH_SHORT).show();
                        projectAutoCompleteTextView.setText("");
                    }
                }
            }
        });
    }

    /**
     * Wires the stage field, its label and its tag layout. arrListOfStage must be filled before
     * this runs, because the adapter and the tags read from it.
     */
    public void setStagePredicativeFilter() {
        mTxtvwAssignedToLabel_stage = (TextView) findViewById(R.id.txtvwSourceTostage);
        multiAutoCompleteTxtStage = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_stage);
        arr_Source_SelectedIndex_stage = new ArrayList<>();
        mPredicateLayout_Stage = (PredicateLayout) findViewById(R.id.predicate_stage);
        mPredicateLayout_Stage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                multiAutoCompleteTxtStage.showDropDown();
            }
        });
        mTxtvwAssignedToLabel_stage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear = false;
                multiAutoCompleteTxtStage.showDropDown();
            }
        });
        adapterStage = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, arrListOfStage);
        adapterStage.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        multiAutoCompleteTxtStage.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        // The dropdown opens by itself after two typed characters. The click handlers call
        // showDropDown to open it without typing.
        multiAutoCompleteTxtStage.setThreshold(2);
        multiAutoCompleteTxtStage.setAdapter(adapterStage);

        multiAutoCompleteTxtStage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The new position is appended and the list is passed through a LinkedHashSet,
                // which keeps first-seen order. For example, [2, 5] plus 5 gives [2, 5, 5] of size
                // 3, which shrinks to [2, 5] of size 2 and shows the toast.
                arr_Source_SelectedIndex_stage.add(position);
                int size = arr_Source_SelectedIndex_stage.size();
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<>();
                hashSet.addAll(arr_Source_SelectedIndex_stage);
                arr_Source_SelectedIndex_stage.clear();
                arr_Source_SelectedIndex_stage.addAll(hashSet);
                int afterRemove = arr_Source_SelectedIndex_stage.size();
                if (afterRemove < size) {
                    Toast.makeText(getApplicationContext(), "Item already present.", Toast.LENGTH_SHORT).show();
                }
                addStageInLayout(arr_Source_SelectedIndex_stage);
            }
        });

        multiAutoCompleteTxtStage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear = false;
                multiAutoCompleteTxtStage.showDropDown();
            }
        });
    }

    public void setSourceChannelPredicativeFilter() {
        mTxtvwAssignedToLabel_SourceChannel = (TextView) findViewById(R.id.txtvwSourceToLabel);
        multiAutoCompleteTxtSourceChannel = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_Sources);
        arr_Source_SelectedIndex = new ArrayList<>();
        mPredicateLayout_Source = (PredicateLayout) findViewById(R.id.predicate_Source);

        mPredicateLayout_Source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                multiAutoCompleteTxtSourceChannel.showDropDown();
            }
        });
        mTxtvwAssignedToLabel_SourceChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear = false;
                multiAutoCompleteTxtSourceChannel.showDropDown();
            }
        });

        mSourceChannelList = Utils.getSourceChannelFromLov(this, "CLIENT_SOURCE", true);
        // Both lists are read with the same key and flag. A position in mSourceChannelList is
        // later used as an index into arrListOfVal, so the two must match in order and length.
        arrListOfVal = Utils.getListOfSourceChannelFromLov(this, "CLIENT_SOURCE", true);

        adapterSource = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, mSourceChannelList);
        adapterSource.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        multiAutoCompleteTxtSourceChannel.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        multiAutoCompleteTxtSourceChannel.setThreshold(2);
        multiAutoCompleteTxtSourceChannel.setAdapter(adapterSource);
        multiAutoCompleteTxtSourceChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        multiAutoCompleteTxtSourceChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                arr_Source_SelectedIndex.add(position);
                int size = arr_Source_SelectedIndex.size();
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<>();
                hashSet.addAll(arr_Source_SelectedIndex);
                arr_Source_SelectedIndex.clear();
                arr_Source_SelectedIndex.addAll(hashSet);
                int afterRemoveSize = arr_Source_SelectedIndex.size();
                if (afterRemoveSize < size) {
                    Toast.makeText(getApplicationContext(), "Item already present.", Toast.LENGTH_SHORT).show();
                }
                addSourceChannelInLayout(arr_Source_SelectedIndex);
                // The sub-source choices depend on which sources are selected, so they are rebuilt
                // after every source pick.
                setSubSourcePredicativeFilter();
            }
        });

        multiAutoCompleteTxtSourceChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear = false;
                multiAutoCompleteTxtSourceChannel.showDropDown();
            }
        });

    }

    /**
     * Rebuilds the sub-source adapter from the row IDs of the selected sources. It runs again
     * after each source is added or removed.
     */
    public void setSubSourcePredicativeFilter() {
        mTxtvwAssignedToLabel_SubSource = (TextView) findViewById(R.id.txtvwSubSourceToLabel);
        multiAutoCompleteTxtSubSource = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_SubSources);
        mPredicateLayout_SubSource = (PredicateLayout) findViewById(R.id.predicate_SubSource);

        mPredicateLayout_SubSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                multiAutoCompleteTxtSubSource.showDropDown();
            }
        });
        mTxtvwAssignedToLabel_SubSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear = false;
                multiAutoCompleteTxtSubSource.showDropDown();
            }
        });

        // Row IDs follow the order in which sources were selected. With no source selected, the
        // list is empty.
        ArrayList<String> arrRowIds = new ArrayList<>();
        for (int i = 0; i < arr_Source_SelectedIndex.size(); i++) {
            arrRowIds.add(arrListOfVal.get(arr_Source_SelectedIndex.get(i)).getRowID());
        }
        mSubSource = Utils.getSubSourceChannelFromLov(this, "SUB_SOURCE", arrRowIds, true);
        // A position in mSubSource indexes arrListOfValSubSource and is stored in
        // arr_SubSource_SelectedIndex, so the two lists must match in order and length.
        arrListOfValSubSource = Utils.getListOfSubSourceChannelFromLov(this, "SUB_SOURCE", arrRowIds, true);

        adapterSubSource = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, mSubSource);
        adapterSubSource.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        multiAutoCompleteTxtSubSource.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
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
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                arr_SubSource_SelectedIndex.add(position);
                int size = arr_SubSource_SelectedIndex.size();
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<>();
                hashSet.addAll(arr_SubSource_SelectedIndex);
                arr_SubSource_SelectedIndex.clear();
                arr_SubSource_SelectedIndex.addAll(hashSet);
                int afterRemoveSize = arr_SubSource_SelectedIndex.size();
                if (afterRemoveSize < size) {
                    Toast.makeText(getApplicationContext(), "Item already present.", Toast.LENGTH_SHORT).show();
                }
                addSubSourceChannelInLayout(null);
            }
        });
        multiAutoCompleteTxtSubSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    /**
     * Redraws the sub-source tags. A non-empty deletedSource first drops every selected sub-source
     * whose parType equals that source's row ID, ignoring case.
     */
    private void addSubSourceChannelInLayout(ListOfValue deletedSource) {
        mTxtvwAssignedToLabel_SubSource.setVisibility(View.GONE);
        mPredicateLayout_SubSource.removeAllViews();
        if (Utils.isNotEmpty(deletedSource)) {
            ArrayList<Integer> arrDeletedSubSuorce = new ArrayList<>();
            for (int i = 0; i < arr_SubSource_SelectedIndex.size(); i++) {
                if (arrListOfValSubSource.get(arr_SubSource_SelectedIndex.get(i)).getParType().equalsIgnoreCase(deletedSource.getRowID())) {
                    arrDeletedSubSuorce.add(arr_SubSource_SelectedIndex.get(i));
                }
            }
            // Matches are collected first and removed afterwards, so the list is not changed while
            // it is being scanned.
            for (int i = 0; i < arrDeletedSubSuorce.size(); i++) {
                // The argument is an Integer, so remove(Object) deletes the entry equal to that
                // value, not the entry at that position.
                arr_SubSource_SelectedIndex.remove(arrDeletedSubSuorce.get(i));
            }
        }

        // The placeholder label is shown only when no sub-source is selected.
        if (arr_SubSource_SelectedIndex.size() == 0) {
            mTxtvwAssignedToLabel_SubSource.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < arr_SubSource_SelectedIndex.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View vw = inflater.inflate(R.layout.autocomplete_new, null);
            TextView txtview = vw.findViewById(R.id.txtvw);
            txtview.setText("" + mSubSource.get(arr_SubSource_SelectedIndex.get(i)));
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            // The content description carries the tag's position in the selection list. The layout
            // is rebuilt after every change, so this position stays in step with the list.
            mClearLocatyionTextView.setContentDescription("" + i);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = Integer.parseInt(view.getContentDescription().toString());
                    // The argument is an int, so remove(int) deletes by position.
                    arr_SubSource_SelectedIndex.remove(index);
                    addSubSourceChannelInLayout(null);
                }
            });
            mPredicateLayout_SubSource.addView(vw);
        }
    }

    /**
     * Redraws the source-channel tags from arrElements, which are positions in mSourceChannelList.
     * With an empty list, only the placeholder label is shown.
     */
    private void addSourceChannelInLayout(ArrayList<Integer> arrElements) {
        mTxtvwAssignedToLabel_SourceChannel.setVisibility(View.GONE);
        mPredicateLayout_Source.removeAllViews();
        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel_SourceChannel.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < arrElements.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View vw = inflater.inflate(R.layout.autocomplete_new, null);
            TextView txtview = vw.findViewById(R.id.txtvw);
            txtview.setText("" + mSourceChannelList.get(arrElements.get(i)));
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + i);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = Integer.parseInt(view.getContentDescription().toString());
                    // The removed source is read before removal. Afterwards the same index points
                    // to the next entry, or lies past the end.
                    ListOfValue listOfValueDeleted = arrListOfVal.get(arr_Source_SelectedIndex.get(index));
                    arr_Source_SelectedIndex.remove(index);
                    // The order matters. Source tags are redrawn first, then the sub-sources
                    // belonging to the removed source are dropped, and then the sub-source choices
                    // are rebuilt from the sources that remain.
                    addSourceChannelInLayout(arr_Source_SelectedIndex);
                    addSubSourceChannelInLayout(listOfValueDeleted);
                    setSubSourcePredicativeFilter();
                }
            });
            mPredicateLayout_Source.addView(vw);
        }
    }


    /**
     * Redraws the stage tags from positions in arrListOfStage. Each tag's clear control removes
     * its entry and redraws the layout.
     */
    private void addStageInLayout(ArrayList<Integer> arrElements) {
        mTxtvwAssignedToLabel_stage.setVisibility(View.GONE);

        // Old tags are removed before redrawing, so each call shows exactly the current selection.
        mPredicateLayout_Stage.removeAllViews();
        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel_stage.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < arrElements.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View vw = inflater.inflate(R.layout.autocomplete_new, null);
            TextView txtview = vw.findViewById(R.id.txtvw);
            txtview.setText("" + arrListOfStage.get(arrElements.get(i)));
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + i);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = Integer.parseInt(view.getContentDescription().toString());
                    String propertyIdToDelete = arrListOfStage.get(arr_Source_SelectedIndex_stage.get(index));
                    arr_Source_SelectedIndex_stage.remove(index);
                    addStageInLayout(arr_Source_SelectedIndex_stage);
                }
            });
            mPredicateLayout_Stage.addView(vw);
        }
    }

}
