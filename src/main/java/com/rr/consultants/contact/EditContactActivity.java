/*
 * Builds the screen that adds a new contact or edits an existing one, backed by a single Client
 * object (mClient) that the form fills in before saving. onCreate reads the "Tag" extra to choose
 * the add or edit path and takes the first Client from the CONTACT extra. It then sets up the text
 * fields, the source and contact-type spinners, and area/city autocomplete over a local Area-City
 * query. It also builds three chip pickers, for teams, assignees and groups, each keeping its
 * selection as indices or keys and redrawing chips into a PredicateLayout. Changing the teams
 * reloads the assignee list, and changing the contact type reloads the groups from the remote
 * service. Saving runs validateFields, copies the fields into mClient, encodes the
 * multi-selections as comma-joined "#value#" entries, inserts into the local database, and posts
 * to the server when online. A separate dialog asks the server to add an area that is missing from
 * the list.
 */
package com.rr.consultants.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.groups.GroupHandler;
import com.rr.consultants.model.Area;
import com.rr.consultants.model.Assignee;
import com.rr.consultants.model.City;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Employee;
import com.rr.consultants.model.Groups;
import com.rr.consultants.property.CityListAdapter;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.PostDataInServer;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * add edit contact
 */
public class EditContactActivity extends BaseActivity {

    /**
     * Screen names passed to the analytics helpers, both on screen entry and with the save event.
     */
    private static final String SCREEN_NAME_ADD = "Add_Contact";
    private static final String SCREEN_NAME_EDIT = "Edit_Contact";
    /**
     * Intent extra key for an ArrayList of Client; only its first element is used, as the contact
     * being edited.
     */
    public static String contact = "CONTACT";
    public static boolean isAssignToChange = false;
    private Activity mActivity;
    private TextView xtxtvwLblProfile;
    private TextView xtxtvwlblPersonalDetail;
    private Button btn_contact_save;
    /**
     * The record being built. Spinner and autocomplete listeners write into it as the user picks,
     * and the save methods copy the text fields into it just before the local insert.
     */
    private Client mClient;
    /**
     * Value of the "Tag" extra. "New" (any case) selects the add path; any other value takes the
     * edit path. The contact-type lock compares against "EDIT" ignoring case, while the group
     * preselection compares against "EDIT" exactly.
     */
    private String mTag;
    private EditText mFirstName;
    private EditText mLastNam;
    private EditText mEmailEditText;
    private EditText mNumberEditText;
    private EditText mCompanyNameEditText;
    private EditText mNumberCountryCodeEditText;

    /**
     * LOV source names. The spinner adapter wraps this same list, so a spinner position is an
     * index here.
     */
    private List<String> mSource;
    private Spinner mSourceSpinner;
    private List<String> mSubSource;
    private Spinner mSubSourceSpinner;


    private AutoCompleteTextView mAreaAutoCompleteTextView;
    private AutoCompleteTextView mCityAutoCompleteTextView;
    private CityListAdapter mCityListAdapter;
    private RelativeLayout rellayTempView1;
    /**
     * Holds the result of the most recent fetchMainArea call and is overwritten on each call.
     */
    private List<Area> listMainArea;
    private List<City> listOfCities;
    private Dialog mCityListDialog;
    private Spinner mContactTypeSpinner;
    private List<String> itemType;
    /**
     * Area labels of the form "area,city", built in the same order as mListMainArea so that a
     * label's index maps back to its Area row.
     */
    private ArrayList<String> itemArea;
    private ArrayList<String> itemCity;
    private ArrayAdapter adapterArea;
    private ArrayAdapter adapterCity;
    private ArrayAdapter adapterSourceType;
    private ArrayAdapter adapterSubSourceType;
    private ArrayAdapter adapterType;
    private ArrayAdapter adapterCityForNewArea;
    /**
     * Area rows from LOAD_LIST, loaded once in onCreate. The area and city pickers index into this
     * list to read the area id and city id.
     */
    private List<Area> mListMainArea;
    /**
     * Parallel lists for the new-area dialog: cityNames.get(i) is the name shown for the city
     * whose id is cityRowIds.get(i).
     */
    private List<String> cityNames;
    private List<String> cityRowIds;
    private AutoCompleteTextView autoCompleteTxtvwCityNew;
    private EditText etNewArea;
    private Dialog dialogAddArea;
    private String newArea;
    private TextView tvMyAreaNotInList;
    /**
     * Id of the city chosen in the new-area dialog. Opening the dialog resets it to "", and it
     * must be non-empty before the request is sent.
     */
    private String CityID_Sel;
    private TextWatcher textWatcher;
    /**
     * Joins each Area to its City and selects the area name, city name, area id and city id that
     * the Area model reads.
     */
    private String LOAD_LIST = "select a.name , a.cityName, a.id , a.city_id from Area a INNER JOIN City c on a.city_id=c.id";

    private MultiAutoCompleteTextView multiAutoCompleteTxt_PrjAssignedTo;
    private MultiAutoCompleteTextView autoCompleteTxtTeams;
    private TextView mTxtvwAssignedToLabel;
    /**
     * Selected assignee keys (not display names), kept in the order picked and deduplicated on
     * every pick.
     */
    private ArrayList<String> arr_AssignedTo_Selected;
    private ArrayList<String> arr_AssignedTo_Selected1;
    /**
     * Parallel lists: arr_AssignedToKey.get(i) is the stored key and arr_AssignedToValue.get(i) is
     * the name shown for it. loadAssigneeTeamWise adds to both or to neither.
     */
    private ArrayList<String> arr_AssignedToKey;
    private ArrayList<String> arr_AssignedToValue;
    /**
     * Copy of the owners matched while prefilling the edit form; written only there.
     */
    private ArrayList<String> temp_arr_AssignedTo_Selected;
    /**
     * Indices into arr_TeamsValue for the selected teams, in the order picked.
     */
    private ArrayList<Integer> arr_TeamsValue_Selected;
    private PredicateLayout mPredicateLayout;
    private ArrayAdapter adapterAssignedTo;
    private ArrayAdapter adapterTeams;
    private TextView txtvwTeamsLabel;
    private PredicateLayout predicate_layoutTeams;
    private ArrayList<String> arr_TeamsValue;
    /**
     * Selected team names joined with commas, such as "TeamA,TeamB". This is the filter
     * loadAssigneeTeamWise passes when fetching assignees.
     */
    private String teamsInString;
    private MultiAutoCompleteTextView multiAutoCompleteTxtGroup;
    /**
     * Indices into mGroupList (and arrGroupsVal) for the selected groups.
     */
    private ArrayList<Integer> arr_Group_SelectedIndex;
    private ArrayList<Integer> arr_Group_SelectedIndex1;
    private TextView mTxtvwAssignedToLabel_Group;
    private PredicateLayout mPredicateLayout_Group;
    private ArrayAdapter adapterGroup;
    /**
     * Groups from the last remote query, in the same order as mGroupList, so one index addresses
     * both lists.
     */
    private List<Groups> arrGroupsVal;
    private List<String> mGroupList;
    private LinearLayout linlayGroup;
    private List<String> groupChannelList = new ArrayList<String>();

    /**
     * Read by loadAssigneeTeamWise as the team filter; may be null until a team has been selected.
     */
    public String getTeamsInString() {
        return teamsInString;
    }

    public void setTeamsInString(String teamsInString) {
        this.teamsInString = teamsInString;
    }

    /**
     * The order of setup matters here. The teams widget is built and the primary team preselected
     * before the assignee list is loaded, so the assignee list is filtered by that team. The
     * assignee adapter is created only afterwards, which is why loadAssigneeTeamWise checks that
     * adapterAssignedTo is not empty before clearing.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit_activity);

        mActivity = this;

        arr_AssignedToKey = new ArrayList<String>();
        arr_AssignedToValue = new ArrayList<String>();
        arr_AssignedTo_Selected = new ArrayList<String>();
        arr_TeamsValue_Selected = new ArrayList<Integer>();

        // Utils.fetchTeams is declared to return a List; the cast relies on it being an ArrayList.
        arr_TeamsValue = (ArrayList<String>) Utils.fetchTeams(this);

        autoCompleteTxtTeams = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxtTeams);
        txtvwTeamsLabel = (TextView) findViewById(R.id.txtvwTeamslabel);

        predicate_layoutTeams = (PredicateLayout) findViewById(R.id.predicate_layoutTeams);

        adapterTeams = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, arr_TeamsValue);
        adapterTeams.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        autoCompleteTxtTeams.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        // The dropdown opens after two typed characters; the label and chip area call showDropDown
        // so it can also be opened without typing.
        autoCompleteTxtTeams.setThreshold(2);
        autoCompleteTxtTeams.setAdapter(adapterTeams);


        // Preselects the user's primary team, taken as the first entry of fetchPrimaryTeams. If
        // that name is in the team list, its index is selected and the chips are drawn, which also
        // sets teamsInString and loads the assignees. Otherwise only a toast is shown and no team
        // is selected.
        if (Utils.isNotEmpty(arr_TeamsValue) && arr_TeamsValue.size() != 0) {
            String primaryTeam = Utils.fetchPrimaryTeams(this).get(0);

            if (arr_TeamsValue.contains(primaryTeam)) {
                int index = arr_TeamsValue.indexOf(primaryTeam);
                if (index != -1) {
                    arr_TeamsValue_Selected.add(index);
                }
                addTeamsToInLayout(arr_TeamsValue_Selected);
            } else {
                Toast.makeText(this, "Please change your primary team on RSquare CRM", Toast.LENGTH_SHORT).show();
            }


        }

        // setTeams only wires listeners. loadAssigneeTeamWise then fills the key/value lists for
        // the current teamsInString, before adapterAssignedTo exists, so the adapter built below
        // starts over an already filled list.
        setTeams();
        loadAssigneeTeamWise();
        multiAutoCompleteTxt_PrjAssignedTo = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_PrjAssignedTo);

        mTxtvwAssignedToLabel = (TextView) findViewById(R.id.txtvwAssignedToLabel);
        mPredicateLayout = (PredicateLayout) findViewById(R.id.predicate_layoutAssignedTo);


        // ArrayAdapter keeps the given list as its backing list only until it filters, so
        // arr_AssignedToValue and arr_AssignedToKey are both cleared by hand to stay aligned.
        adapterAssignedTo = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, arr_AssignedToValue);
        adapterAssignedTo.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        multiAutoCompleteTxt_PrjAssignedTo.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        multiAutoCompleteTxt_PrjAssignedTo.setThreshold(2);
        multiAutoCompleteTxt_PrjAssignedTo.setAdapter(adapterAssignedTo);
        setAssigneeValues();

        // Preselects the logged-in user as an assignee when the stored username appears among the
        // assignee keys.
        String Username = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username");
        if (arr_AssignedToKey.contains(Username)) {
            int index = arr_AssignedToKey.indexOf(Username);
            arr_AssignedTo_Selected = new ArrayList<String>();
            arr_AssignedTo_Selected.add(arr_AssignedToKey.get(index));
            addAssignedToInLayout(arr_AssignedTo_Selected);
        }


        // All form wiring and prefill below depend on the support action bar being present; only
        // the "area not in list" link is set up outside this block.
        if (getSupportActionBar() != null) {

            getSupportActionBar().setIcon(R.drawable.tick);

            mSource = Utils.getSourceChannelFromLov(this, "CLIENT_SOURCE", false);
            mSubSource = Utils.getSourceChannelFromLov(this, "SUB_SOURCE", false);
            // With no extra or an empty list, mClient stays null at this point.
            final ArrayList<Client> arrClient = getIntent().getParcelableArrayListExtra(contact);
            if (Utils.isNotEmpty(arrClient) && arrClient.size() > 0) {
                mClient = arrClient.get(0);
            }

            mTag = getIntent().getStringExtra("Tag");

            btn_contact_save = (Button) findViewById(R.id.btn_contact_save);
            // The add path creates a fresh Client in ADD mode. The edit path keeps ADD for a
            // client that is still in ADD mode and marks anything else, including a blank mode, as
            // EDIT.
            if (mTag.equalsIgnoreCase("New")) {
                mClient = new Client();
                mClient.setClientMode(RRCConstants.entity_Mode.ADD.name());
                getSupportActionBar().setTitle("Add Contact");

                btn_contact_save.setText("Save");
            } else {
                getSupportActionBar().setTitle("Edit Contact");
                btn_contact_save.setText("Done");
                if (Utils.isNotEmpty(mClient.getClientMode())) {
                    if (!mClient.getClientMode().equals(RRCConstants.entity_Mode.ADD.name()))
                        mClient.setClientMode(RRCConstants.entity_Mode.EDIT.name());
                } else {
                    mClient.setClientMode(RRCConstants.entity_Mode.EDIT.name());
                }
            }

            // Dialog Items for Client type
            itemType = Arrays.asList(getResources().getStringArray(R.array.import_contact_dialogue));

            xtxtvwlblPersonalDetail = (TextView) findViewById(R.id.xtxtvwlblPersonalDetail);
            xtxtvwLblProfile = (TextView) findViewById(R.id.xtxtvwLblProfile);

            xtxtvwLblProfile.setTypeface(mFUbantu_R);
            xtxtvwlblPersonalDetail.setTypeface(mFUbantu_R);


            rellayTempView1 = (RelativeLayout) findViewById(R.id.xrellayTempView1);

            // A title-less dialog that createLocationPopup fills with the area list.
            mCityListDialog = new Dialog(this);
            mCityListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            btn_contact_save = (Button) findViewById(R.id.btn_contact_save);
            mFirstName = (EditText) findViewById(R.id.et_first_name);
            mLastNam = (EditText) findViewById(R.id.et_last_name);
            mEmailEditText = (EditText) findViewById(R.id.et_email);
            mNumberEditText = (EditText) findViewById(R.id.et_number);
            mNumberCountryCodeEditText = (EditText) findViewById(R.id.et_numberCode);

            mFirstName.setTypeface(mFUbantu_R);
            mLastNam.setTypeface(mFUbantu_R);
            mEmailEditText.setTypeface(mFUbantu_R);
            mNumberEditText.setTypeface(mFUbantu_R);
            mNumberCountryCodeEditText.setTypeface(mFUbantu_R);
            btn_contact_save.setTypeface(mFUbantu_R);


            // Shows or hides the spacer view depending on whether the soft keyboard is up.
            setListenerToRootView();


            // Same dispatch as the menu_submit action: "New" adds, any other tag edits.
            btn_contact_save.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (mTag.equalsIgnoreCase("New")) {
                        addNewContact();
                    }
                    else {
                        editContact();
                    }
                }
            });

            // On Enter, Next or Done, an invalid email keeps focus in the field and returns true,
            // consuming the action so focus does not move on. A valid email returns false and the
            // default action runs.
            mEmailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                            || (actionId == EditorInfo.IME_ACTION_NEXT)
                            || (actionId == EditorInfo.IME_ACTION_DONE)) {

                        if (!Utils.isEmailValid(mEmailEditText.getText().toString())) {

                            mEmailEditText.requestFocus();
                            Toast.makeText(EditContactActivity.this, "Please enter valid Email Id", Toast.LENGTH_SHORT).show();
                            handled = true;

                        }
                    }
                    return handled;
                }
            });

            // A missing country code moves focus to the code field but still returns false, so the
            // editor action goes ahead. An invalid number focuses the number field and returns
            // true to consume the action.
            mNumberEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                            || (actionId == EditorInfo.IME_ACTION_DONE)
                            || (actionId == EditorInfo.IME_ACTION_NEXT)) {

                        if (Utils.isEmpty(mNumberCountryCodeEditText.getText().toString())) {

                            mNumberCountryCodeEditText.requestFocus();
                            Toast.makeText(EditContactActivity.this, "Please enter Mobile Code", Toast.LENGTH_SHORT).show();
                        } else if (!Utils.validatePhoneNumber(mNumberCountryCodeEditText.getText().toString(), mNumberEditText.getText().toString())) {

                            mNumberEditText.requestFocus();
                            Toast.makeText(EditContactActivity.this, "Please enter valid Phone No.", Toast.LENGTH_SHORT).show();
                            handled = true;

                        }
                    }
                    return handled;
                }
            });

            mCompanyNameEditText = (EditText) findViewById(R.id.et_company_name);
            mContactTypeSpinner = (Spinner) findViewById(R.id.spinner_type);
            mCompanyNameEditText.setTypeface(mFUbantu_R);

            mAreaAutoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.actv_area);
            mCityAutoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.actv_city);

            mAreaAutoCompleteTextView.setTypeface(mFUbantu_R);
            mCityAutoCompleteTextView.setTypeface(mFUbantu_R);

            mSourceSpinner = (Spinner) findViewById(R.id.sp_source);

            mSubSourceSpinner = (Spinner) findViewById(R.id.sp_sub_source);


            adapterSourceType = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, mSource);
            mSourceSpinner.setAdapter(adapterSourceType);
            // Each pick writes the chosen source straight into mClient; position indexes mSource
            // because the adapter wraps that list.
            mSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mClient.setSourceChannel(mSource.get(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    mClient.setSourceChannel(null);

                }
            });

            // Sub-source follows the same pattern as source, writing into mClient on each
            // selection.
            adapterSubSourceType = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, mSubSource);
            mSubSourceSpinner.setAdapter(adapterSubSourceType);
            mSubSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mClient.setSubSource(mSubSource.get(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    mClient.setSubSource(null);

                }
            });


            // Loaded synchronously from the local database. fetchMainArea also stores the result
            // in listMainArea.
            mListMainArea = fetchMainArea(LOAD_LIST);

            itemArea = new ArrayList<String>();
            itemCity = new ArrayList<String>();

            // Both lists are built identically, for example "Andheri,Mumbai" for area Andheri in
            // city Mumbai. The area field filters them from two typed characters and the city
            // field from one.
            for (int i = 0; i < mListMainArea.size(); i++) {
                itemArea.add(mListMainArea.get(i).getName() + "," + mListMainArea.get(i).getCityName());
            }
            for (int i = 0; i < mListMainArea.size(); i++) {
                itemCity.add(mListMainArea.get(i).getName() + "," + mListMainArea.get(i).getCityName());
            }

            adapterArea = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, itemArea);
            adapterCity = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, itemCity);
            adapterType = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, itemType);

            mContactTypeSpinner.setAdapter(adapterType);

            // Only a tag equal to "EDIT", ignoring case, locks the contact type; "New" and other
            // values leave it selectable.
            if (mTag.equalsIgnoreCase("EDIT")) {
                mContactTypeSpinner.setClickable(false);
                mContactTypeSpinner.setEnabled(false);
            } else {
                mContactTypeSpinner.setClickable(true);
                mContactTypeSpinner.setEnabled(true);
            }

            // Each selection, including the spinner's first report after setup and the
            // setSelection calls in prefill, clears the chosen groups and reloads groups for the
            // matching module. On the edit path, the group callback then reselects the client's
            // saved groups.
            mContactTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    clearSelectedGroup();

                    if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Client")) {
                        mContactTypeSpinner.setSelection(0);
                        mClient.setClientSourceType("Client");
                        getListOfGroups(EditContactActivity.this, true, GroupHandler.contact_client);

                    } else if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Broker")) {
                        mContactTypeSpinner.setSelection(2);
                        mClient.setClientSourceType("Broker");
                        getListOfGroups(EditContactActivity.this, true, GroupHandler.contact_broker);

                    } else if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Developer")) {
                        mContactTypeSpinner.setSelection(1);
                        mClient.setClientSourceType("Developer");
                        getListOfGroups(EditContactActivity.this, true, GroupHandler.contact_developer);

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });


            // The city field filters the same "area,city" labels as the area field, so typing a
            // city offers every area in it.
            mCityAutoCompleteTextView.setThreshold(1);
            mCityAutoCompleteTextView.setAdapter(adapterCity);
            mCityAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // position is relative to the filtered dropdown, so the label is looked up in
                    // the full list. If it is not found, position is used as is.
                    String s = parent.getItemAtPosition(position).toString();

                    // position refers to the filtered list, so look up the full list index
                    int areaIndex = itemCity.indexOf(s);
                    if (areaIndex == -1) {
                        areaIndex = position;
                    }

                    // The area and city ids are stored on mClient. The save methods later
                    // overwrite these two values with the text of the area and city fields.
                    mClient.setClientCity(mListMainArea.get(areaIndex).getCity().getId());
                    mClient.setClientArea(mListMainArea.get(areaIndex).getId());

                    // Splits the label on commas. "Andheri,Mumbai" puts "Mumbai" into the city
                    // field and "Andheri" into the area field.
                    String[] parts = s.split(",");
                    String area = parts[0];
                    String city = parts[1];

                    mCityAutoCompleteTextView.setText(city);
                    mAreaAutoCompleteTextView.setText(area);
                }
            });

            mAreaAutoCompleteTextView.setThreshold(2);
            mAreaAutoCompleteTextView.setAdapter(adapterArea);
            // Same handling as the city picker, matched against itemArea instead.
            mAreaAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    String s = parent.getItemAtPosition(position).toString();

                    // position refers to the filtered list, so look up the full list index
                    int areaIndex = itemArea.indexOf(s);
                    if (areaIndex == -1) {
                        areaIndex = position;
                    }

                    mClient.setClientCity(mListMainArea.get(areaIndex).getCity().getId());
                    mClient.setClientArea(mListMainArea.get(areaIndex).getId());

                    String[] parts = s.split(",");
                    String area = parts[0];
                    String city = parts[1];

                    mCityAutoCompleteTextView.setText(city);
                    mAreaAutoCompleteTextView.setText(area);
                }
            });

            // Wires the group chip area and starts a group load for the client module; it needs
            // mTag to be set, since the callback reads it.
            setGroupPredicativeFilter();

            if (mClient != null) {

                Utils.FirebaseAnalytics(SCREEN_NAME_EDIT, EditContactActivity.this);

                try {

                    // A first name of "Unknown" (any case) is left blank so the user must type
                    // one; validation rejects an empty first name.
                    if (!"Unknown".equalsIgnoreCase(mClient.getClientFirstName()))

                        mFirstName.setText(mClient.getClientFirstName());
                    mLastNam.setText(mClient.getClientLastName());
                    mEmailEditText.setText(mClient.getClientEmailID());

                    // Uses the mobile number, falling back to the office phone, with all
                    // whitespace removed: "98 765 43210" becomes "9876543210".
                    String mNumber = mClient.getMobileNo() != null ? mClient.getMobileNo() : mClient.getOffPhone();
                    if (mNumber != null)
                        mNumber = mNumber.trim().replaceAll("\\s+", "");

                    mNumberEditText.setText(mNumber);
                    mNumberCountryCodeEditText.setText(mClient.getMobileNoCountryCode());
                    // Selects the stored source by matching its text in the adapter.
                    mSourceSpinner.setSelection(adapterSourceType.getPosition(mClient.getSourceChannel()));
                    mSubSourceSpinner.setSelection(adapterSubSourceType.getPosition(mClient.getSubSource()));


                    // Teams are stored as "#TeamA#,#TeamB#". Removing '#' and splitting on commas
                    // gives the names, which are mapped to indices; names missing from
                    // arr_TeamsValue are dropped. Drawing the chips also reloads the assignees for
                    // these teams.
                    if (Utils.isNotEmpty(mClient.getTeams())) {
                        String[] strAssignedTo = mClient.getTeams().replace("#", "").split(",");
                        arr_TeamsValue_Selected = new ArrayList<Integer>();
                        for (int i = 0; i < strAssignedTo.length; i++) {
                            int index = arr_TeamsValue.indexOf(strAssignedTo[i]);
                            if (index != -1 ) {
                                arr_TeamsValue_Selected.add(index);
                            }
                        }

                        addTeamsToInLayout(arr_TeamsValue_Selected);

                    }


                    // Owners use the same "#key#" encoding. Only keys in the current assignee list
                    // are kept, and they replace the username preselected above.
                    if (Utils.isNotEmpty(mClient.getOwners())) {
                        String[] strAssignedTo = mClient.getOwners().replace("#", "").split(",");
                        arr_AssignedTo_Selected = new ArrayList<String>();
                        temp_arr_AssignedTo_Selected = new ArrayList<String>();
                        for (int i = 0; i < strAssignedTo.length; i++) {

                            if (arr_AssignedToKey.indexOf(strAssignedTo[i]) != -1) {
                                arr_AssignedTo_Selected.add(strAssignedTo[i]);
                                temp_arr_AssignedTo_Selected.add(strAssignedTo[i]);
                            }


                        }
                        addAssignedToInLayout(arr_AssignedTo_Selected);
                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }

                System.out.println("TYEP:" + mClient.getClientSourceType());
                mCompanyNameEditText.setText(mClient.getClientOrganization());

                // Selecting the type fires the spinner listener, which reloads groups for that
                // module.
                if (mClient.getClientSourceType().equalsIgnoreCase("Client")) {
                    mContactTypeSpinner.setSelection(0);
                } else if (mClient.getClientSourceType().equalsIgnoreCase("Broker")) {
                    mContactTypeSpinner.setSelection(2);
                } else if (mClient.getClientSourceType().equalsIgnoreCase("Developer")) {
                    mContactTypeSpinner.setSelection(1);
                }


                // The stored area and city values are put into the fields as text, not as
                // "area,city" labels.
                mAreaAutoCompleteTextView.setText(mClient.getClientArea());
                mCityAutoCompleteTextView.setText(mClient.getClientCity());

            } else {
                mClient = new Client();
                Utils.FirebaseAnalytics(SCREEN_NAME_ADD, EditContactActivity.this);
            }
        }
        // Set up on both paths, outside the action-bar block.
        tvMyAreaNotInList = (TextView) findViewById(R.id.tvMyAreaNotInList);

        tvMyAreaNotInList.setTypeface(mFUbantu_R);
        // The underline spans the whole text so it reads as a link.
        SpannableString content = new SpannableString("My Area is Not in List");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tvMyAreaNotInList.setText(content);

        tvMyAreaNotInList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Adding an area is a remote request, so the dialog opens only when the device
                // reports being online.
                if (!NetworkStatus.getInstance(EditContactActivity.this.getApplicationContext()).isOnline()) {
                    Toast.makeText(EditContactActivity.this.getApplicationContext(), "You seem to be offline, please check your connection settings", Toast.LENGTH_SHORT).show();
                } else {
                    showDialogForNewAreaAdd();
                }

            }
        });

    }

    /**
     * Resets the group selection to empty, lets taps on the label or chip area open the dropdown,
     * and starts the first group load with the client module.
     */
    public void setGroupPredicativeFilter() {
        mTxtvwAssignedToLabel_Group = (TextView) findViewById(R.id.txtvwGroupToLabel);
        multiAutoCompleteTxtGroup = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_Groups);

        arr_Group_SelectedIndex = new ArrayList<Integer>();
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
                multiAutoCompleteTxtGroup.showDropDown();
            }
        });

        getListOfGroups(EditContactActivity.this, true, GroupHandler.contact_client);
    }

    /**
     * get the list to show in group popup
     *
     * @param context
     * @param fromFilter
     * @param moduleName
     */
    public void getListOfGroups(final Context context, final boolean fromFilter, String moduleName) {
        ((RRCApplication) getApplication()).show(this, getString(getApplicationInfo().labelRes), "");
        IDao<Groups> actDao = new RemoteDao<>(Groups.class, (RRCApplication) context.getApplicationContext());
        // Selects groups whose module is blank or equals moduleName, so groups with no module
        // appear for every contact type. rowID is aliased as rowID, id and groupId, so getRowID
        // and getGroupId return the same value.
        String s1 = "select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd,g.groupName as groupName, g.groupDescription as groupDescription, g.moduleName as moduleName from VRRGroup g"
                + " where g.moduleName = '' OR g.moduleName = null or g.moduleName='" + moduleName + "'  ";
        Parameters params = new Parameters("" + s1, "group", "", "0", "", "", "", "");
        actDao.select(params, new RemoteServiceCallback() {

            @Override
            public void callback(final Object response) {
                // The response is cast to a List of Groups; the views are updated on the UI thread
                // because the callback thread is not assumed.
                arrGroupsVal = (List<Groups>) response;
                EditContactActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ((RRCApplication) getApplication()).dismiss();
                        List<String> listOfGRoupNAme = new ArrayList<>();
                        List<String> lstGroupRowIds = new ArrayList<>();
                        // With fromFilter false, a "Not Specified" placeholder with no id is put
                        // first. The calls in this activity pass true.
                        if (!fromFilter) {
                            Groups grp = new Groups();
                            grp.setGroupName("Not Specified");
                            arrGroupsVal.add(0, grp);

                        }
                        for (int i = 0; i < arrGroupsVal.size(); i++) {
                            listOfGRoupNAme.add(arrGroupsVal.get(i).getGroupName());
                            lstGroupRowIds.add(arrGroupsVal.get(i).getRowID());
                        }
                        // mGroupList is rebuilt on each load, keeping index i aligned with
                        // arrGroupsVal and lstGroupRowIds.
                        mGroupList = new ArrayList<String>();

                        mGroupList = listOfGRoupNAme;
                        setAdaptersForGroups();
                        // Only an exact "EDIT" tag restores the client's saved groups. Its
                        // "#id#,#id#" string is matched against row ids, and ids not in this
                        // module's list are skipped.
                        if (mTag.equals("EDIT")) {
                            if (Utils.isNotEmpty(mClient.getGroupsrids())) {
                                String[] strGrpRowId = mClient.getGroupsrids().replace("#", "").split(",");

                                arr_Group_SelectedIndex = new ArrayList<Integer>();
                                for (int i = 0; i < strGrpRowId.length; i++) {

                                    int index = lstGroupRowIds.indexOf(strGrpRowId[i]);
                                    if (index != -1) {
                                        arr_Group_SelectedIndex.add(index);
                                    }

                                }
                                addGroupInLayout(arr_Group_SelectedIndex);
                            }
                        }

                    }
                });


            }

            // On failure only the progress dialog closes; the group adapter and selection keep
            // their previous state.
            @Override
            public void error(Throwable response) {
                ((RRCApplication) getApplication()).dismiss();
            }

        });

    }

    /**
     * Builds a fresh adapter over mGroupList after each load; the dropdown opens after two typed
     * characters or on a tap.
     */
    private void setAdaptersForGroups() {
        adapterGroup = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, mGroupList);
        adapterGroup.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        multiAutoCompleteTxtGroup.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        multiAutoCompleteTxtGroup.setThreshold(2);
        multiAutoCompleteTxtGroup.setAdapter(adapterGroup);
        multiAutoCompleteTxtGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });


        // Maps the picked text to its index in the full list, appends it, then deduplicates
        // through a LinkedHashSet that keeps first-pick order. For example, [3,5] plus 3 gives
        // [3,5,3], which shrinks to [3,5], so the size drops from 3 to 2 and the duplicate toast
        // shows.
        multiAutoCompleteTxtGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position refers to the filtered list, so look up the full list index
                int groupIndex = mGroupList.indexOf(parent.getItemAtPosition(position).toString());
                if (groupIndex == -1) {
                    groupIndex = position;
                }
                arr_Group_SelectedIndex.add(groupIndex);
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
                multiAutoCompleteTxtGroup.showDropDown();
            }
        });
    }

    /**
     * @param arrElements
     */
    private void addGroupInLayout(ArrayList<Integer> arrElements) {
        // Redraws every chip from scratch; the placeholder label is shown only when nothing is
        // selected.
        mTxtvwAssignedToLabel_Group.setVisibility(View.GONE);
        mPredicateLayout_Group.removeAllViews();
        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel_Group.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < arrElements.size(); i++) {
            View vw = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            // Chip text is set only when the group list is non-empty.
            if (Utils.isNotEmpty(mGroupList) && mGroupList.size() > 0)
                txtview.setText(""
                        + mGroupList.get(arrElements.get(i)));
            TextView mClearLocatyionTextView = (TextView) vw
                    .findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            // The chip's position is stored in its content description so the clear handler knows
            // which entry to drop.
            mClearLocatyionTextView.setContentDescription("" + i);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // remove with an int argument removes by position in the list, not by value,
                    // so the chip at that position is dropped before the redraw.
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    Groups groups = arrGroupsVal.get(arr_Group_SelectedIndex.get(index));
                    arr_Group_SelectedIndex.remove(index);

                    addGroupInLayout(arr_Group_SelectedIndex);

                }

            });
            mPredicateLayout_Group.addView(vw);
        }
    }

    /**
     * clear all group selection
     **/

    private void clearSelectedGroup() {
        // Replaces the list rather than clearing it, then redraws so the label reappears.
        arr_Group_SelectedIndex = new ArrayList<Integer>();
        addGroupInLayout(arr_Group_SelectedIndex);
    }

    @SuppressWarnings("unchecked")
    private void loadAssigneeTeamWise() {
        List<Assignee> lstFieldObject;

        // Fetches assignees for the comma-joined team names in teamsInString.
        lstFieldObject = Utils.fetchAssigneeTeamWise(mActivity, "possibleTeamAssignees", getTeamsInString());

        // Only done once the adapter exists. After a filter the adapter no longer clears
        // arr_AssignedToValue, so it is cleared with the keys.
        if (Utils.isNotEmpty(adapterAssignedTo)) {
            adapterAssignedTo.clear();
            arr_AssignedToKey.clear();
            arr_AssignedToValue.clear();
        }
        // Entries missing a key or a value are skipped so the two lists stay the same length and
        // aligned.
        for (int i = 0; i < lstFieldObject.size(); i++) {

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

        // Stores the key at the looked-up index, not the display text, then deduplicates the same
        // way as the group picker.
        multiAutoCompleteTxt_PrjAssignedTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position refers to the filtered list, so look up the full list index
                int assigneeIndex = arr_AssignedToValue.indexOf(parent.getItemAtPosition(position).toString());
                if (assigneeIndex == -1) {
                    assigneeIndex = position;
                }
                arr_AssignedTo_Selected.add(arr_AssignedToKey.get(assigneeIndex));
                int iSize = arr_AssignedTo_Selected.size();
                LinkedHashSet<String> hashSet = new LinkedHashSet<String>();
                hashSet.addAll(arr_AssignedTo_Selected);
                arr_AssignedTo_Selected.clear();
                arr_AssignedTo_Selected.addAll(hashSet);
                int iAfterSize = arr_AssignedTo_Selected.size();
                if (iAfterSize < iSize) {
                    Toast.makeText(mActivity, "Item already present.", Toast.LENGTH_SHORT).show();
                }
                addAssignedToInLayout(arr_AssignedTo_Selected);
            }
        });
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

        // After the duplicate check, drawing the chips rebuilds teamsInString and reloads the
        // assignee list for the new set of teams.
        autoCompleteTxtTeams.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position refers to the filtered list, so look up the full list index
                int teamIndex = arr_TeamsValue.indexOf(parent.getItemAtPosition(position).toString());
                if (teamIndex == -1) {
                    teamIndex = position;
                }
                arr_TeamsValue_Selected.add(teamIndex);
                int iSize = arr_TeamsValue_Selected.size();
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<Integer>();
                hashSet.addAll(arr_TeamsValue_Selected);
                arr_TeamsValue_Selected.clear();
                arr_TeamsValue_Selected.addAll(hashSet);
                int iAfterSize = arr_TeamsValue_Selected.size();
                if (iAfterSize < iSize) {
                    Toast.makeText(EditContactActivity.this, "Item already present.", Toast.LENGTH_SHORT).show();
                }
                addTeamsToInLayout(arr_TeamsValue_Selected);
            }
        });

    }

    /**
     * Redraws the team chips; removing a chip drops that position, redraws, and reloads the
     * assignees.
     */
    private void addTeamsToInLayout(ArrayList<Integer> arrElements) {
        txtvwTeamsLabel.setVisibility(View.GONE);
        predicate_layoutTeams.removeAllViews();
        if (arrElements.size() == 0) {
            txtvwTeamsLabel.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < arrElements.size(); i++) {
            View vw = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            // Chip text is the team name at the selected index.
            txtview.setText("" + arr_TeamsValue.get(arrElements.get(i)));
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + i);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    arr_TeamsValue_Selected.remove(index);
                    addTeamsToInLayout(arr_TeamsValue_Selected);

                    loadAssigneeTeamWise();
                }
            });

            predicate_layoutTeams.addView(vw);
        }

        // Joins the selected team names in pick order: indices [2,0] over teams [X,Y,Z] give
        // "Z,X". With an empty selection this block is skipped, so teamsInString keeps its
        // previous value.
        if (Utils.isNotEmpty(arr_TeamsValue_Selected)) {
            StringBuilder selectedTeamsInString = new StringBuilder();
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


    /**
     * Chips show the display name for each selected key; a key not in the current assignee list
     * gets a chip without that text set.
     */
    private void addAssignedToInLayout(ArrayList<String> arrElements) {

        mTxtvwAssignedToLabel.setVisibility(View.GONE);
        mPredicateLayout.removeAllViews();
        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < arrElements.size(); i++) {
            View vw = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            // Maps the key to its display name through the parallel lists.
            int index = arr_AssignedToKey.indexOf(arrElements.get(i));
            if (index != -1)
                txtview.setText("" + arr_AssignedToValue.get(index));
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + i);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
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

    /**
     * This opens the dialog for adding another area if user not found in list
     */

    private void showDialogForNewAreaAdd() {
        // A new dialog is built on every open. The city listeners are attached before the area
        // field is found, and that setup also clears the main area and city fields.
        dialogAddArea = new Dialog(this);
        dialogAddArea.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_new_area_add, null);
        autoCompleteTxtvwCityNew = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTxtvwCity);
        onClickOfCityOnDialog();
        etNewArea = (EditText) view.findViewById(R.id.etNewArea);
        TextView doneTextView = (TextView) view.findViewById(R.id.xtxtvwOk);
        doneTextView.setTypeface(mFUbantu_R);
        TextView cancelTextView = (TextView) view.findViewById(R.id.xtxtvwClose);
        cancelTextView.setTypeface(mFUbantu_R);
        doneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callServiceToAddArea();


            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogAddArea.dismiss();
            }
        });
        dialogAddArea.setContentView(view);
        dialogAddArea.show();
    }

    /**
     * Sets up the city autocomplete in the new area dialog
     */
    private void onClickOfCityOnDialog() {
        // The dialog's city field suggests after three characters; its adapter is replaced as the
        // text changes.
        autoCompleteTxtvwCityNew.setThreshold(3);

        cityNames = new ArrayList<>();

        cityRowIds = new ArrayList<>();

        // Clears the form's area and city fields and the selected city id so that a choice from an
        // earlier dialog is not reused.
        mAreaAutoCompleteTextView.setText("");
        mCityAutoCompleteTextView.setText("");
        CityID_Sel = "";

        autoCompleteTxtvwCityNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // setText from a dropdown pick also fires this watcher; isPerformingCompletion
                // skips that case so a pick does not trigger a new lookup.
                if (!autoCompleteTxtvwCityNew.isPerformingCompletion()) {

                    if (Utils.isNotEmpty(listOfCities)) {
                        listOfCities.clear();
                    }
                    // Looks up cities matching the typed text in local data.
                    listOfCities = Utils.fetchCities(s.toString(), EditContactActivity.this);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!autoCompleteTxtvwCityNew.isPerformingCompletion()) {
                    // Empty text leaves the previous adapter in place.
                    if (autoCompleteTxtvwCityNew.getText().length() < 1) {
                        return;
                    }
                    // When the lookup returned nothing, cityNames keeps its earlier entries and is
                    // set on the new adapter again.
                    if (Utils.isNotEmpty(listOfCities)) {
                        cityNames.clear();
                        cityRowIds.clear();
                        for (int i = 0; i < listOfCities.size(); i++) {
                            if (Utils.isNotEmpty(listOfCities.get(i).getName())
                                    && Utils.isNotEmpty(listOfCities.get(i).getId())) {
                                cityNames.add(listOfCities.get(i).getName());
                                cityRowIds.add(listOfCities.get(i).getId());
                            }
                        }
                    }
                    adapterCityForNewArea = new ArrayAdapter(EditContactActivity.this,
                            android.R.layout.simple_dropdown_item_1line, cityNames);
                    autoCompleteTxtvwCityNew.setAdapter(adapterCityForNewArea);
                }
            }
        });


        autoCompleteTxtvwCityNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position refers to the filtered list, so look up the full list index
                int cityIndex = cityNames.indexOf(adapterView.getItemAtPosition(position).toString());
                if (cityIndex == -1) {
                    cityIndex = position;
                }
                if (Utils.isNotEmpty(cityRowIds)) {
                    CityID_Sel = cityRowIds.get(cityIndex);
                }
                if (Utils.isNotEmpty(cityNames)) {
                    mCityAutoCompleteTextView.setText("" + cityNames.get(cityIndex));
                    autoCompleteTxtvwCityNew.setText("" + cityNames.get(cityIndex));
                    mAreaAutoCompleteTextView.setText("");
                }
            }
        });
    }

    /**
     * Sends the new area request off the UI thread
     */
    private class SubmitInThread extends AsyncTask<Void, Void, String> {

        /**
         * Runs the area request off the UI thread; the returned string is not used.
         */
        @Override
        protected String doInBackground(Void... voids) {

            sendRequestForAdding();

            return "";
        }
    }

    /**
     * This method will call service to add the new area
     */
    private void callServiceToAddArea() {
        // Handles the four combinations of a blank or non-blank area and city id. The request is
        // sent only when both are present; each other case shows a toast naming what is missing.
        newArea = etNewArea.getText().toString();

        if (Utils.isNotEmpty(newArea) && Utils.isNotEmpty(CityID_Sel)) {
            new SubmitInThread().execute();

        } else if (Utils.isNotEmpty(newArea) && Utils.isEmpty(CityID_Sel)) {
            Toast.makeText(EditContactActivity.this, "Please select valid city", Toast.LENGTH_SHORT).show();
        } else if (Utils.isEmpty(newArea) && Utils.isNotEmpty(CityID_Sel)) {
            Toast.makeText(EditContactActivity.this, "Please add new area", Toast.LENGTH_SHORT).show();
        } else if (Utils.isEmpty(newArea) && Utils.isEmpty(CityID_Sel)) {
            Toast.makeText(EditContactActivity.this, "Please add new area and valid city", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This will send request for the provided city and a new Area
     */
    private void sendRequestForAdding() {
        // Sends the stored username and password with the selected city id and the new area name
        // to the "requestNewArea" remote action.
        IAction fetchAct = new RemoteAction(getApplicationContext(), "requestNewArea", "requestNewArea");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"));
        map.put("password", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("password"));
        map.put("cityRowID", CityID_Sel);
        map.put("area", newArea);
        fetchAct.execute(map, new RemoteServiceCallback() {

            @Override
            public void callback(Object response) {
                final String responce = response.toString();
                try {
                    // Reads message, areaRowID, areaLatitude and areaLongitude, each defaulting to
                    // "" when absent. The typed area name goes into the form's area field, the
                    // server message is shown, and the dialog closes.
                    JSONObject areaResponce = new JSONObject(responce);

                    String message = Utils.isNotEmpty(areaResponce.optString("message", "")) ? areaResponce.optString("message", "") : "";
                    String areaRowID = Utils.isNotEmpty(areaResponce.optString("areaRowID", "")) ? areaResponce.optString("areaRowID", "") : "";
                    String areaLatitude = Utils.isNotEmpty(areaResponce.optString("areaLatitude", "")) ? areaResponce.optString("areaLatitude", "") : "";
                    String areaLongitude = Utils.isNotEmpty(areaResponce.optString("areaLongitude", "")) ? areaResponce.optString("areaLongitude", "") : "";
                    if (Utils.isNotEmpty(newArea)) {
                        mAreaAutoCompleteTextView.setText(newArea);
                    }
                    Toast.makeText(EditContactActivity.this, message, Toast.LENGTH_SHORT).show();
                    dialogAddArea.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void error(Throwable response) {
                // On a remote error a generic toast is shown and the dialog stays open.
                Toast.makeText(EditContactActivity.this, "Something went wrong, please try after some time.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Listening to root view in edit contact
    public void setListenerToRootView() {
        final RelativeLayout activityRootView = (RelativeLayout) findViewById(R.id.rellay_add_edit_contact);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                // r will be populated with the coordinates of your view that
                // area still visible.
                activityRootView.getWindowVisibleDisplayFrame(r);

                // The difference between the root view height and the visible frame height
                // approximates the soft-keyboard height. For example, a root of 1920 px with a
                // visible frame of 0..1100 gives 820, which is over 100, so the spacer is shown.
                int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                if (heightDiff > 100) {

                    rellayTempView1.setVisibility(View.VISIBLE);
                } else {
                    rellayTempView1.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here; returning true still lets the menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {

            // Up navigation asks for confirmation before leaving without saving, the same as the
            // back key.
            case android.R.id.home: {

                showExitDialog(this, "" + getString(R.string.app_name),
                        R.string.pp_exit_msg_withoutSaving);

                break;
            }

            // Same add-or-edit dispatch as the save button.
            case R.id.menu_submit: {
                if (mTag.equalsIgnoreCase("New")) {
                    addNewContact();
                }
                else {
                    editContact();
                }
                break;
            }

            default: {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }
        return result;
    }

    /**
     * Centers the city dialog, turns off background dimming, and lists the areas from a fresh
     * query; tapping an item only closes the dialog.
     */
    private void createLocationPopup() {
        Window window = mCityListDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears only the dim-behind bit by ANDing with its complement, leaving the other window
        // flags as they were.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        mCityListDialog.setContentView(R.layout.dialog_edit_contact_city);

        TextView mSearchIcon = (TextView) mCityListDialog.findViewById(R.id.tv_search);
        mSearchIcon.setTypeface(mFontIconFontAwsome);

        ListView mCityListView = (ListView) mCityListDialog.findViewById(R.id.lv_city);

        mCityListAdapter = new CityListAdapter(this, fetchMainArea(LOAD_LIST), mFUbantu_R);
        mCityListView.setAdapter(mCityListAdapter);
        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mCityListDialog.dismiss();
            }
        });

        mCityListDialog.show();
        mCityListDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This method is to fetch the main area
     *
     * @return
     */
    private List<Area> fetchMainArea(String mQuery) {
        // Runs the query against the local database, stores the result in listMainArea, and
        // returns it; the result may be null.
        IDao<Area> empDao = new DatabaseDao<>(Area.class, getApplicationContext());
        Parameters params = new Parameters(mQuery, "area");
        listMainArea = empDao.select(params, null);

        if (listMainArea != null) {
            System.out.println("listMainArea" + listMainArea.size());
        }
        return listMainArea;
    }

    //Editing the contact
    private void editContact() {
        System.out.println("EDIT");

        // Encodes the selected teams as "#name#" entries joined by commas: indices [2,0] over
        // teams [X,Y,Z] give "#Z#,#X#".
        if (Utils.isNotEmpty(arr_TeamsValue_Selected)) {
            String teams = "";
            for (int i = 0; i < arr_TeamsValue_Selected.size(); i++) {
                teams += "#";
                teams += arr_TeamsValue.get(arr_TeamsValue_Selected.get(i)) + "#";
                if (i != arr_TeamsValue_Selected.size() - 1) {
                    teams += ",";
                }
            }
            mClient.setTeams(teams);
        }

        // Decodes the stored teams back into indices and redraws the chips, which also refreshes
        // teamsInString and the assignee list.
        if (Utils.isNotEmpty(mClient.getTeams())) {
            String[] strAssignedTo = mClient.getTeams().replace("#", "").split(",");
            arr_TeamsValue_Selected = new ArrayList<Integer>();
            for (int i = 0; i < strAssignedTo.length; i++) {
                int index = arr_TeamsValue.indexOf(strAssignedTo[i]);
                if (index != -1) {
                    arr_TeamsValue_Selected.add(index);
                }
            }

            if (Utils.isNotEmpty(arr_TeamsValue_Selected))
                addTeamsToInLayout(arr_TeamsValue_Selected);

        }

        // Owners are encoded the same way, using only keys that are still in the current assignee
        // list: ["u1","u2"] becomes "#u1#,#u2#".
        String assignedTo = "";
        for (int i = 0; i < arr_AssignedTo_Selected.size(); i++) {

            if (arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i)) != -1) {
                assignedTo += "#";
                assignedTo += arr_AssignedToKey.get(arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i))) + "#";
                if (i != arr_AssignedTo_Selected.size() - 1) {
                    assignedTo += ",";
                }
            }
        }

        // Teams and owners are written to mClient before validation, so a failed validation leaves
        // them updated but unsaved.
        mClient.setOwners(assignedTo);


        // The field values are copied only after validation passes; the area and city are taken as
        // typed text.
        if (validateFields()) {
            mClient.setClientFirstName(mFirstName.getText().toString());
            mClient.setClientLastName(mLastNam.getText().toString());
            mClient.setClientEmailID(mEmailEditText.getText().toString());

            mClient.setClientMobileNo(mNumberEditText.getText().toString());
            mClient.setMobileNoCountryCode(mNumberCountryCodeEditText.getText().toString());
            mClient.setClientOrganization(mCompanyNameEditText.getText().toString());
            mClient.setClientArea(mAreaAutoCompleteTextView.getText().toString());
            mClient.setClientCity(mCityAutoCompleteTextView.getText().toString());
            // Group ids are written only once a group list has loaded; otherwise the client keeps
            // its earlier groups value.
            if (arrGroupsVal != null) {
                mClient.setGroupsrids(getSelectedGroupRowIds());
            }

            saveClient_to_DB_openLastScreen();
        }


    }

    /**
     * Groups are stored as "#groupId#" entries joined by commas; no selection gives "".
     */
    private String getSelectedGroupRowIds() {
        // For example, selected indices [1,0] whose groups have ids "g7" and "g3" give
        // "#g7#,#g3#".
        String grpRowIds = "";
        if (Utils.isNotEmpty(arr_Group_SelectedIndex)) {
            for (int i = 0; i < arr_Group_SelectedIndex.size(); i++) {
                grpRowIds += "#";
                grpRowIds += arrGroupsVal.get(arr_Group_SelectedIndex.get(i)).getGroupId() + "#";
                if (i != arr_Group_SelectedIndex.size() - 1) {
                    grpRowIds += ",";
                }

            }
        }
        return grpRowIds;
    }

    /**
     * adding a new contact
     */
    private void addNewContact() {

        System.out.println("ADD");
        // The same copy as in editContact. Owners and teams are set only when non-empty, though
        // validation already requires at least one of each, and groups are set every time.
        if (validateFields()) {
            mClient.setClientFirstName(mFirstName.getText().toString());
            mClient.setClientLastName(mLastNam.getText().toString());
            mClient.setClientEmailID(mEmailEditText.getText().toString());
            mClient.setClientMobileNo(mNumberEditText.getText().toString());
            mClient.setClientArea(mAreaAutoCompleteTextView.getText().toString());
            mClient.setClientCity(mCityAutoCompleteTextView.getText().toString());
            mClient.setClientOrganization(mCompanyNameEditText.getText().toString());
            mClient.setMobileNoCountryCode(mNumberCountryCodeEditText.getText().toString());
            if (Utils.isNotEmpty(arr_AssignedTo_Selected)) {
                String assignedTo = "";
                for (int i = 0; i < arr_AssignedTo_Selected.size(); i++) {
                    if (arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i)) != -1) {
                        assignedTo += "#";
                        assignedTo += arr_AssignedToKey.get(arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i))) + "#";
                        if (i != arr_AssignedTo_Selected.size() - 1) {
                            assignedTo += ",";
                        }
                    }
                }
                mClient.setOwners(assignedTo);
            }
            if (Utils.isNotEmpty(arr_TeamsValue_Selected)) {
                String teams = "";
                for (int i = 0; i < arr_TeamsValue_Selected.size(); i++) {
                    teams += "#";
                    teams += arr_TeamsValue.get(arr_TeamsValue_Selected.get(i)) + "#";
                    if (i != arr_TeamsValue_Selected.size() - 1) {
                        teams += ",";
                    }
                }
                mClient.setTeams(teams);
            }
            mClient.setGroupsrids(getSelectedGroupRowIds());


            saveClient_to_DB_openLastScreen();
        }
    }


    private void saveClient_to_DB_openLastScreen() {

        // A new contact gets ADD mode and a random id if it has none. An edited contact keeps ADD
        // if it is still in that mode and otherwise becomes EDIT.
        if (mTag.equalsIgnoreCase("New")) {
            mClient.setClientMode("" + RRCConstants.entity_Mode.ADD);
            if (Utils.isEmpty(mClient.getId())) {
                mClient.setId("" + Utils.GetRandomNo());
            }
            Utils.FirebaseAnalyticsEvents(SCREEN_NAME_ADD, SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"), mClient.getClientID(), 1);
        }
        else {
            if (!mClient.getClientMode().equals(RRCConstants.entity_Mode.ADD.name())) {
                mClient.setClientMode("" + RRCConstants.entity_Mode.EDIT);
            }
            Utils.FirebaseAnalyticsEvents(SCREEN_NAME_EDIT, SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"), mClient.getClientID(), 1);
        }
        // Stamps the update time, then inserts the record into the local database before any
        // network step, so it is stored even when offline.
        mClient.setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
        IDao<Client> clientDao = new DatabaseDao<>(Client.class, getApplicationContext());
        clientDao.insert(mClient, null);

        // When online, PostDataInServer uploads "Client" data while showing progress, and its
        // completion closes the screen with a success toast. When offline, the activity finishes
        // right away after a toast.
        if (NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
            PostDataInServer aTask = new PostDataInServer(this, "Client");
            aTask.setListener(new PostDataInServer.PostClientTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    ((RRCApplication) getApplication()).show(EditContactActivity.this, getString(getApplicationInfo().labelRes), "");
                }

                @Override
                public void onPostExecuteConcluded(Object result) {
                    EditContactActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((RRCApplication) getApplication()).dismiss();
                            if (mTag.equalsIgnoreCase("New")) {
                                Toast.makeText(EditContactActivity.this, "Contact added successfully", Toast
                                        .LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(EditContactActivity.this, getResources()
                                        .getString(R.string.edit_success), Toast.LENGTH_SHORT).show();
                            }
                            finish();
                        }
                    });
                }
            });
            aTask.execute();
        } else {
            if (mTag.equalsIgnoreCase("New")) {
                Toast.makeText(EditContactActivity.this, "Contact saved successfully in DB. Please come online and sync it", Toast
                        .LENGTH_SHORT).show();
            } else {
                Toast.makeText(EditContactActivity.this, getResources()
                        .getString(R.string.edit_success), Toast.LENGTH_SHORT).show();
            }
            finish();
        }

    }

    /**
     * This validates all input fields
     *
     * @return boolean based on validation
     */
    private boolean validateFields() {

        // Checks run in a fixed order and only the first failure shows a toast and takes focus:
        // first name present, at most 25 characters, not all digits by Utils.chkisNumeric; phone
        // valid if given; email valid if given; at least one assignee; at least one team; phone
        // present.
        boolean validate = true;

        // First Name
        if (mFirstName.getText().toString().trim().length() > 0) {

        } else {
            validate = false;
        }
        if (mFirstName.getText().toString().trim().length() == 0) {
            validate = false;
            mFirstName.requestFocus();
            Toast.makeText(EditContactActivity.this, "Please enter First Name", Toast.LENGTH_SHORT)
                    .show();


        } else if (mFirstName.getText().toString().trim().length() > 25) {
            validate = false;
            mFirstName.requestFocus();
            Toast.makeText(EditContactActivity.this, "Max 25 characters allowed",
                    Toast.LENGTH_SHORT).show();
        } else if (Utils.chkisNumeric(mFirstName.getText()
                .toString().trim().replaceAll("\\s+", ""))) {
            validate = false;
            mFirstName.requestFocus();
            Toast.makeText(EditContactActivity.this, "Please enter valid first name", Toast.LENGTH_SHORT).show();

        } else if (mNumberEditText.getText().toString().trim().length() > 0
                && !Utils.validatePhoneNumber("", mNumberEditText
                .getText().toString())) {
            validate = false;
            mNumberEditText.requestFocus();
            Toast.makeText(EditContactActivity.this, "Please enter valid Phone No.", Toast.LENGTH_SHORT).show();

        } else if (mEmailEditText.getText().toString().trim().length() > 0
                && !Utils.isEmailValid(mEmailEditText.getText().toString().trim())) {
            validate = false;
            mEmailEditText.requestFocus();
            Toast.makeText(EditContactActivity.this, "Please enter valid Email Id", Toast.LENGTH_SHORT).show();

        } else if (arr_AssignedTo_Selected.size() == 0) {
            validate = false;
            multiAutoCompleteTxt_PrjAssignedTo.requestFocus();
            Toast.makeText(EditContactActivity.this, "Please select atleaset one asignee", Toast.LENGTH_SHORT).show();
        } else if (arr_TeamsValue_Selected.size() == 0) {
            validate = false;
            autoCompleteTxtTeams.requestFocus();
            Toast.makeText(EditContactActivity.this, "Please select atleaset one teams", Toast.LENGTH_SHORT).show();
        } else if (mNumberEditText.getText().toString().trim().length() == 0) {
            validate = false;
            mNumberEditText.requestFocus();
            Toast.makeText(EditContactActivity.this, "Please enter valid phone number", Toast.LENGTH_SHORT).show();
        }

        // A "Not Specified" source at spinner position 0 is cleared to null so it is not saved;
        // this runs whether or not validation passed.
        if (Utils.isNotEmpty(mClient)
                && Utils.isNotEmpty(mClient.getSourceChannel())
                && mClient.getSourceChannel().equalsIgnoreCase("Not Specified")
                && mSourceSpinner.getSelectedItemPosition() == 0) {

            mClient.setSourceChannel(null);

        }

        // The same null-out rule for the sub-source spinner.
        if (Utils.isNotEmpty(mClient)
                && Utils.isNotEmpty(mClient.getSubSource())
                && mClient.getSubSource().equalsIgnoreCase("Not Specified")
                && mSubSourceSpinner.getSelectedItemPosition() == 0) {

            mClient.setSubSource(null);

        }

        return validate;
    }

    /**
     * Maps a contact type to its module name: Developer becomes "builder", and any other unlisted
     * type falls back to "client".
     */
    private String getQueryModule(String type) {
        String module = "client";

        switch (type) {
            case "Client":
                module = "client";
                break;

            case "Broker":
                module = "broker";
                break;

            case "Developer":
                module = "builder";
                break;
        }

        return module;
    }

    /**
     * Sets the client's teams to "#primaryTeam#" from the first Employee row in the local
     * database; nothing changes when the table is empty.
     */
    private void fetchTeamsFromDb() {
        IDao<Employee> empDao = new DatabaseDao<>(Employee.class, getApplicationContext());
        final String query = "select * from Employee";
        Parameters params = new Parameters(query, "employee");
        List<Employee> listEmp = empDao.select(params, null);

        if (listEmp != null && !listEmp.isEmpty()) {
            mClient.setTeams("#" + listEmp.get(0).getPrimaryTeam() + "#");
        }

    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation rather than closing at once.
        showExitDialog(this, "" + getString(R.string.app_name),
                R.string.pp_exit_msg_withoutSaving);
    }

    /**
     * Alert dialog box for exit
     *
     * @param context
     * @param title
     * @param offlineMessage
     */
    public void showExitDialog(Context context, String title, int offlineMessage) {
        // "Yes" finishes the activity without saving; "No" cancels the dialog and leaves the form
        // as it was.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(offlineMessage);
        builder.setCancelable(true);
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
