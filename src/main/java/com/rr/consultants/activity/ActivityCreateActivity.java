/*
 * Creates a new activity record or edits an existing one (follow-up, site visit, task, meeting, or
 * a custom type passed in) and saves it to the server or the local database. onCreate builds the
 * date and time pickers, reads permissions, and reads the intent in loadData. It then wires every
 * widget in initialiseView, sets which views each type shows, and prefills client, broker, enquiry
 * and property either from the intent or from the record being edited. Client, broker, enquiry and
 * property are picked through remote lookup queries whose results fill shared lists that the
 * drop-down item clicks read by position. On Save the input is validated and one ActivityList is
 * built per selected property. The records are then posted, or stored locally with an alarm, and
 * the confirmation screen opens. Most methods read the static _ACTIVITY_MODE and the Activity_Type
 * string, so both must be set before the views are configured.
 */
package com.rr.consultants.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.fourmob.datetimepicker.date.DatePickerDialog.OnDateSetListener;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.activity.dataprovider.ActivityDataProvider;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.enquiry.EnquiryContarinerFragment;
import com.rr.consultants.model.AclModuleValue;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.model.Assignee;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Employee;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Property;
import com.rr.consultants.postproperty.ClearableAutoCompleteTextView;
import com.rr.consultants.property.PropertiesContainerFragment;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.PostDataInServer;
import com.rr.consultants.utils.PostDataInServer.PostClientTaskListener;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.RRAutoCompleteAdpter;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.sleepbot.datetimepicker.time.TimePickerDialog.OnTimeSetListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One instance handles clicks on all buttons and tiles and also receives results from both date
 * pickers and both time pickers. onClick, onDateSet and onTimeSet tell the sources apart by object
 * identity.
 */
public class ActivityCreateActivity extends BaseActivity implements
		OnClickListener, OnDateSetListener, OnTimeSetListener {

	/**
	 * Holds the mode name, either the ADD or the EDIT enum name, which loadData sets from the
	 * intent and almost every method compares against. Because it is static, its value is shared
	 * by all instances of this screen and stays set after the screen closes.
	 */
	public static String _ACTIVITY_MODE ;
	public static final String DATEPICKER_TAG = "datepicker";
	public static final String TIMEPICKER_TAG = "timepicker";
	/**
	 * The two date pickers share this class as listener, and onDateSet compares the dialog
	 * reference to decide whether the start field or the end field is written.
	 */
	DatePickerDialog fromDatePickerDialog;
	/**
	 * The two time pickers report through the same onTimeSet without passing their identity, so
	 * the fromTime and toTime flags below record which one was opened last.
	 */
	TimePickerDialog fromTimePickerDialog;
	DatePickerDialog toDatePickerDialog;
	TimePickerDialog toTimePickerDialog;
	private EditText edittxtTimeClient, edttxtTimeAssignedTo,edttxt_ActivityLocation;
	private EditText edttxtDescription, edttxtClosureComments;
	private EditText edittxtTimeBroker;
	private LinearLayout linlayTypeOne, linlayTypeTwo, linlayTypeThree,
			linlayTypeFour, linlayTypeFive,linlayBrokerView,linlayClientView;
	private LinearLayout linlayEndDate, linlayStartDate,linlayClientReminder,
			linlayBrokerReminder, linlayClientRemindBefore, linlayBrokerRemindBefore,
			linlayAssignedToReminder, linlayAssignedToRemindBefore;
	private RelativeLayout rellayBrokerReminder;
	private ToggleButton togglebtnClient, togglebtnBroker,toogelBtnAssignedTo;
	private TextView txtvwActivity_type_one, txtvwActivity_type_two,
			txtvwActivity_type_three, txtvwActivity_type_four,
			txtvwActivity_type_five, txtvwStartDateTitle, txtvwEndDateTitle,txtvwDescLabel,
			txtvwClosureCommentsLabel,txtvwClientLbl,txtvwBrokerLbl,txtvwEnquiryLbl,txtvwPropertyLbl;
	private Spinner spinnerStatus;
	private AutoCompleteTextView autocompltetActivityEnquiry;
	private EditText edttxtStartDate, edttxtEndDate, edttxtStartTime,
			edttxtEndTime;
	private ArrayAdapter<CharSequence> adapterStatus, adapterTimeUnit;
	private ArrayAdapter adapterTeams ;
	private RRAutoCompleteAdpter adapterClient, adapterBroker, adapterEnquiry, adapterProperty;
	/**
	 * Activity_Type is compared against the type string resources to choose visibility, reminder
	 * rules, validation and duration. Month, Day, Hour and Minute are scratch zero-padded parts
	 * written by the picker callbacks.
	 */
	private String Activity_Type, Month, Day, Hour, Minute;
	private Context context;
	private Button btnSave, btnCancel;
	private Spinner spinnerTimeUnit_Client, spinnerTimeUnit_Broker,
			spinnerTimeUnit_AssignedTo;
	/**
	 * The currently chosen client, broker, enquiry and property, or null when none is chosen. The
	 * client and broker watchers reset their value to null when the field is emptied by typing.
	 */
	private Client mClient = null;
	private Client mBroker = null;
	private Enquiry mEnquiry = null;
	private Property mProperty = null;
	/**
	 * Properties shown as removable chips. On save, each chip becomes one separate activity.
	 */
	private ArrayList<Property> arrProperty_Sel = new ArrayList<Property>();
	/**
	 * Property IDs used for the duplicate check in the property lookup and for the site-visit rule
	 * in validateActivityCreate, which requires at least one entry.
	 */
	private List<String> propertyIdSelected = new ArrayList<String>();
	private ImageView imgvwEnquiryClear,clientNameSearch, brokerNameSearch;
	private ClearableAutoCompleteTextView autocompltetActivityClient, autocompleteActivityBroker,autocompleteActivityProperty;
	/**
	 * contactNames holds display labels and contactsSelected holds the matching Client objects at
	 * the same indexes, so a drop-down position selects both. The fetch methods refill them
	 * together.
	 */
	private ArrayList<String> contactNames,propertyNames,wishNames;
	private List<Client> contacts,contactsSelected;
	private List<Enquiry> enquirys,enquirySelected;
	/**
	 * properties holds the last property search result, and the property item click reads it by
	 * drop-down position.
	 */
	private List<Property> properties,propertySelected;
	private ImageView search_ClientName;
	private MultiAutoCompleteTextView multiAutoCompleteTxt_PrjAssignedTo;
	private MultiAutoCompleteTextView autoCompleteTxtTeams;
	private TextView txtvwTeamsLabel,mTxtvwAssignedToLabel;
	/**
	 * Flow layouts that show the selected teams, assignees and properties as chips, each with its
	 * own clear control.
	 */
	private PredicateLayout predicate_layoutTeams, mPredicateLayout,mPredicateLayoutForProperty;
	/**
	 * The activity-type tile currently highlighted. selectorCheckUnchek resets it when another
	 * tile is selected.
	 */
	private LinearLayout mPTLinearLayout_temp = null;
	/**
	 * Property items passed in the intent. Their count decides whether save builds one activity or
	 * one per chip.
	 */
	private ArrayList<PropertyDataItem> mPropertyDataItem = new ArrayList<PropertyDataItem>();
	private PropertyDataItem mPropertyData = null;
	public String mContactMobileNo;
	public String mContactRowId;
	/**
	 * Returns the comma-joined names of the selected teams, which addTeamsToInLayout builds and
	 * loadAssigneeTeamWise sends to the assignee lookup.
	 */
	public String getTeamsInString() {
		return teamsInString;
	}

	public void setTeamsInString(String teamsInString) {
		this.teamsInString = teamsInString;
	}

	private String teamsInString;
	/**
	 * Collects the records built on save. The same list is posted to the server or inserted
	 * locally, one row per entry.
	 */
	private ArrayList<ActivityList> multipleActivityListObj;
	/**
	 * True after the start-time field opened the time picker, so onTimeSet writes the start field
	 * and recomputes the end. toTime marks the end-time field instead.
	 */
	private boolean fromTime = false;
	private boolean toTime = false;
	/**
	 * In EDIT mode this is the parcelled record being changed. In ADD mode it starts as an empty
	 * record, and after a save it refers to the last record built.
	 */
	private ActivityList activityListObj;
	/**
	 * arr_AssignedToKey and arr_AssignedToValue are parallel lists, with keys stored and labels
	 * shown. arr_AssignedTo_Selected holds keys, while arr_TeamsValue_Selected holds indexes into
	 * arr_TeamsValue.
	 */
	private ArrayList<String> arr_AssignedToKey;
	private ArrayList<String> arr_AssignedToValue;
	private ArrayList<Integer> arr_TeamsValue_Selected;
	private ArrayList<String> arr_AssignedTo_Selected;
	private ArrayList<String> arr_TeamsValue;
	public static String ACTIVITY_TYPE_SEL = "activity_type_selected";
	/**
	 * Property type of the single property passed in the intent. It is filled in loadData but not
	 * read anywhere in this class.
	 */
	private String propertyTypeForSiteVisit = "";
	/**
	 * Set to true once the mobile-number lookup finds a contact. The enquiry and property searches
	 * then limit their results to records linked to that contact.
	 */
	private boolean isCommingFromNumbetTag = false;

	/**
	 * Action names mapped to yes/no values for the activity module. Each flag below starts as
	 * true, and only an explicit "no" from getpermission turns it off.
	 */
	private Map<String, String> permission = null;
	private boolean isDelete = true;
	private boolean isCreate = true;
	private boolean isUpdate = true;
	private boolean isExport = true;
	private boolean isRetrive = true;
	/**
	 * Set when the user lacks the permission for the current mode, so onCreate finishes without
	 * building the form.
	 */
	private boolean bFinish = false;

	/**
	 * Drop-down adapter over arr_AssignedToValue. It is assigned only after the primary team is
	 * first applied, which loadAssigneeTeamWise relies on.
	 */
	private ArrayAdapter adapterAssignedTo;
	/**
	 * Taken from the intent in EDIT mode. It decides whether leaving the screen simply finishes or
	 * returns to the main drawer, and it is forwarded to the confirmation screen.
	 */
	private boolean isComingFromDueActivity = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_activity);
		search_ClientName = (ImageView) findViewById(R.id.autocomplete_search_name);
		context = this;
		multipleActivityListObj = new ArrayList<ActivityList>();
		// A single calendar snapshot seeds all four pickers, so they open on the current date and
		// time.
		final Calendar calendar = Calendar.getInstance();
		properties = new ArrayList<Property>();

		fromDatePickerDialog = DatePickerDialog.newInstance(this,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), true);
		fromTimePickerDialog = TimePickerDialog.newInstance(this,
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), false, false);
		toDatePickerDialog = DatePickerDialog.newInstance(this,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), true);
		toTimePickerDialog = TimePickerDialog.newInstance(this,
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), false, false);
		// The order matters: permissions must be read before the mode check, and
		// initliseActivityObject must run before loadData, because the ADD branch of loadData
		// calls setActivityMode on that object.
		getpermission();
		initliseActivityObject();
		loadData();

		// Search button for properties. The lists it clears are created in setPropertyLookup
		// during initialiseView, so it only works once the form is built, which is always the case
		// when the button can be tapped.
		search_ClientName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				properties.clear();
				propertySelected.clear();
				String s = autocompleteActivityProperty.getText().toString().trim();
				if (!s.isEmpty()) {
					String PropertyType="";
					// When residential retrieval is on and commercial is off, the filter is the
					// residential label. In every other case it stays empty, and inside the
					// query's like '%...%' an empty filter matches every property type.
					if( PropertiesContainerFragment.isRetriveResidentialPro && PropertiesContainerFragment.isRetriveCommercialPro ){

					}
					if( PropertiesContainerFragment.isRetriveResidentialPro && ! PropertiesContainerFragment.isRetriveCommercialPro  ){
						PropertyType = getString(R.string.filter_chk_residenial);
					}else if( PropertiesContainerFragment.isRetriveCommercialPro &&   ! PropertiesContainerFragment.isRetriveCommercialPro ){
						PropertyType = getString(R.string.filter_chk_commercial);
					}
					if(Utils.isNotEmpty(mEnquiry)){
						fetchPropertWishNamesFromRemote(s.toString(), PropertyType, context, isCommingFromNumbetTag, mClient);
					}else if(Utils.isNotEmpty(mProperty)){
						fetchPropertWishNamesFromRemote(s.toString(), PropertyType, context, isCommingFromNumbetTag, mClient);
					}else{
						fetchPropertWishNamesFromRemote(s.toString(), PropertyType, context, isCommingFromNumbetTag, mClient);
					}
				}else{
					Toast.makeText(context,"Please enter the property name",Toast.LENGTH_LONG).show();
				}
			}
		});
		// Editing requires the update permission and adding requires create. A denial shows a
		// toast and sets bFinish, so the views are never initialised.
		if(_ACTIVITY_MODE.equals(RRCConstants.entity_Mode.EDIT.name())){
			if(! isUpdate){
				Utils.showToast(this,  "" + getString(R.string.activity_list_no_permission));
				bFinish = true;
			}
		}else{
			if(! isCreate){
				Utils.showToast(this,  "" + getString(R.string.activity_list_no_permission_create));
				bFinish = true;
			}
		}
		if(! bFinish){
			arr_AssignedToKey = new ArrayList<String>();
			arr_AssignedToValue = new ArrayList<String>();
			arr_AssignedTo_Selected = new ArrayList<String>();
			arr_TeamsValue_Selected = new ArrayList<Integer>();
			// The full team list. Chip and selection indexes refer to positions in this list.
			arr_TeamsValue = (ArrayList<String>) Utils.fetchTeams(this);
			initialiseView();
			if(_ACTIVITY_MODE.equals(RRCConstants.entity_Mode.EDIT.name())){
				// In EDIT mode the type comes from the record and overrides any type passed in the
				// intent.
				Activity_Type = "" + activityListObj.getActivityType();
				getSupportActionBar().setTitle(getResources().getString(R.string.activity_edit_title));
			}
			else{
				// to set title
				getSupportActionBar().setTitle(getResources().getString(R.string.activity_create_title));
			}
			// The order matters. setVisibilityForActivityType fills the start fields and may
			// default the type to task, the view pass then depends on that type, and the prefill
			// or edit data runs last so it can overwrite the defaulted start fields.
			setVisibilityForActivityType();

			setVisibilityForActivityViews();
			if(_ACTIVITY_MODE.equals(RRCConstants.entity_Mode.EDIT.name())){
				setActivityData_EditMode();
			}
			else{
				// to set client, broker , enquiry property
				setPrepopulateData();
			}
		}else{
			finish();
		}
	}
	private void initliseActivityObject() {
		activityListObj = new ActivityList();
	}

	// TO LOAD DATA
	private void loadData() {
		// The intent must carry extras, because getExtras() is dereferenced directly. A missing
		// mode defaults to the ADD enum name, and an empty one is reset to ADD below.
		_ACTIVITY_MODE = getIntent().getExtras().getString("_ACTIVITY_MODE", ""+ RRCConstants.entity_Mode.ADD);
		if (_ACTIVITY_MODE == null || Utils.isEmpty(_ACTIVITY_MODE)){
			_ACTIVITY_MODE = RRCConstants.entity_Mode.ADD.name();
		}
		if (_ACTIVITY_MODE.equals(RRCConstants.entity_Mode.EDIT.name())) {
			// The record comes from the parcelled extra. A record whose own mode is ADD keeps that
			// mode, and any other mode becomes EDIT.
			activityListObj = (ActivityList) getIntent().getParcelableExtra(ActivityDataProvider.DETAIL_KEY);
			isComingFromDueActivity = getIntent().getBooleanExtra(ActivityDataProvider._IS_COMMING_FROM_DUE_ACTIVITY, false);
			if(activityListObj != null){
				if(!activityListObj.getActivityMode().equals(RRCConstants.entity_Mode.ADD.name()) ){
					activityListObj.setActivityMode(""+ RRCConstants.entity_Mode.EDIT);
				}
				getSupportActionBar().setTitle("" + getString(R.string.activity_edittitle));
			}
		} else {
			activityListObj.setActivityMode(""+ RRCConstants.entity_Mode.ADD);
			getSupportActionBar().setTitle("" + getString(R.string.activity_create_title));
		}
		Bundle b = getIntent().getExtras();
		if(b != null){
			// An optional preselected type. When it is absent, setVisibilityForActivityType later
			// defaults to task.
			Activity_Type = getIntent().getExtras().getString(ACTIVITY_TYPE_SEL);
		}
		// Only the first enquiry in the list is used.
		ArrayList<Enquiry> _enquiryList = getIntent().getParcelableArrayListExtra("enquiry");
		if(Utils.isNotEmpty(_enquiryList)){
			mEnquiry = _enquiryList.get(0);
		}
		ArrayList<PropertyDataItem> _PropertyDataItem = getIntent().getParcelableArrayListExtra("property");
		if(Utils.isNotEmpty(_PropertyDataItem)){
			// A single property goes only into mPropertyDataItem, and save builds one activity for
			// it. With several properties each one is also added to arrProperty_Sel, so each shows
			// as a chip and gets its own activity.
			if(_PropertyDataItem.size() == 1 ){
				mPropertyDataItem.add(_PropertyDataItem.get(0));
				propertyTypeForSiteVisit = _PropertyDataItem.get(0).getPropertyType();
			}else{
				for(int i = 0; i < _PropertyDataItem.size();i++ ){
					mPropertyDataItem.add(_PropertyDataItem.get(i));
					arrProperty_Sel.add(_PropertyDataItem.get(i).getProperty());
				}

			}

		}
		try{
			// When a mobile number is passed, the contact is looked up remotely. The callback runs
			// setPrepopulateData again, which uses views created in initialiseView, so the form
			// must already exist when the response arrives.
			mContactRowId = getIntent().getStringExtra("clientRowID");
			mContactMobileNo = getIntent().getStringExtra("contact_mobileNo");
			if(Utils.isNotEmpty(mContactMobileNo)){
				fetchContactNamesFromMobileNoFromRemote(mContactMobileNo, this, new RemoteServiceCallback() {

					@Override
					public void error(Throwable response) {

					}

					@Override
					public void callback(Object response) {
						final List<Client> mContact = (ArrayList<Client>) response;
						if(Utils.isNotEmpty(mContact)){
							isCommingFromNumbetTag = true;
							Client client = mContact.get(0);
							// The first match becomes the broker when its source type is "Broker",
							// and otherwise it becomes the client. The prefill still runs when
							// nothing matches, after showing the toast.
							if(client.getClientSourceType().equals("Broker")){
								mBroker = mContact.get(0);
							}else{
								mClient = mContact.get(0);
							}
						}else{
							Toast.makeText(context,"Contact is deleted from server. Please add the contact",Toast.LENGTH_SHORT).show();
						}
						setPrepopulateData();
					}

				});
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Selects a client by id through a remote batch select and returns the list. It returns null
	 * when the call throws, because the exception is only printed.
	 */
	public  static List<Client> fetchContactNumberfromRemoteUsingRowID(String ID, Context mContext) {
		String query ;
		List<Client> contacts = null;
		try{
			IDao<Client> clientDao = new RemoteDao<Client>(Client.class, (RRCApplication) mContext);
			// The id is quoted inside the string literal of the query after escapeLiteral doubles
			// its single quotes.
			query = "select ROW_ID, clientMobileNo,clientFirstName,clientLastName,clientEmailID,clientOrganization,clientSourceType,mobileNoCountryCode from client where  id = '" + escapeLiteral(ID) +"'";
			Parameters params = new Parameters(query, "client", "10", "0",
					"", "", "", "");
			contacts = clientDao.selectForBatch(params,null);
		}catch (Exception e){
			e.printStackTrace();
		}
		return contacts;
	}
	private void initialiseView() {
		linlayTypeOne = (LinearLayout) findViewById(R.id.linlay_atype_one);
		linlayTypeTwo = (LinearLayout) findViewById(R.id.linlay_atype_two);
		linlayTypeThree = (LinearLayout) findViewById(R.id.linlay_atype_three);
		linlayTypeFour = (LinearLayout) findViewById(R.id.linlay_atype_four);
		linlayTypeFive = (LinearLayout) findViewById(R.id.linlay_atype_five);
		linlayEndDate = (LinearLayout) findViewById(R.id.linlay_End_Date);
		linlayStartDate = (LinearLayout) findViewById(R.id.linlay_Start_Date);
		linlayClientReminder = (LinearLayout) findViewById(R.id.linlayClientRemindMe);
		linlayBrokerReminder = (LinearLayout) findViewById(R.id.linlayBrokerRemindMe);
		linlayAssignedToReminder =  (LinearLayout) findViewById(R.id.linlayAssignedToRemindMe);
		linlayBrokerView = (LinearLayout) findViewById(R.id.linlayBrokerView);
		linlayClientView = (LinearLayout) findViewById(R.id.linlayClientView);
		spinnerTimeUnit_Client = (Spinner) findViewById(R.id.xSpinnerTimeUnit);
		spinnerTimeUnit_Broker = (Spinner) findViewById(R.id.xSpinnerTimeUnitBroker);
		spinnerTimeUnit_AssignedTo = (Spinner) findViewById(R.id.xSpinnerTimeUnitAssignedTo);
		togglebtnClient = (ToggleButton) findViewById(R.id.togglebuttonClient);
		togglebtnBroker = (ToggleButton) findViewById(R.id.togglebuttonBroker);
		toogelBtnAssignedTo = (ToggleButton) findViewById(R.id.togglebuttonAssignedTo);
		linlayClientRemindBefore = (LinearLayout) findViewById(R.id.linlayClientRemindBefore);
		linlayBrokerRemindBefore = (LinearLayout) findViewById(R.id.linlayBrokerRemindBefore);
		linlayAssignedToRemindBefore = (LinearLayout) findViewById(R.id.linlayAssignedToRemindBefore);
		txtvwActivity_type_one = (TextView) findViewById(R.id.tv_one);
		txtvwActivity_type_two = (TextView) findViewById(R.id.tv_two);
		txtvwActivity_type_three = (TextView) findViewById(R.id.tv_three);
		txtvwActivity_type_four = (TextView) findViewById(R.id.tv_four);
		txtvwActivity_type_five = (TextView) findViewById(R.id.tv_five);
		txtvwStartDateTitle = (TextView) findViewById(R.id.txtvw_start_date_title);
		txtvwEndDateTitle = (TextView) findViewById(R.id.txtvw_End_date_title);
		txtvwDescLabel = (TextView) findViewById(R.id.xtxtvwDescLabel);
		txtvwBrokerLbl = (TextView) findViewById(R.id.txtvwBrokerLbl);
		txtvwClientLbl = (TextView) findViewById(R.id.txtvwClientLbl);
		txtvwEnquiryLbl = (TextView) findViewById(R.id.txtvwEnquiryLbl);
		txtvwPropertyLbl = (TextView) findViewById(R.id.txtvwPropertyLbl);
		txtvwClosureCommentsLabel = (TextView) findViewById(R.id.xtxtvwClosureCommentsLabel);
		btnSave = (Button) findViewById(R.id.btnSave);
		// Save starts enabled. saveActivityData disables it after validation passes, so a second
		// tap cannot build and post the same records again.
		btnSave.setEnabled(true);
	    btnCancel = (Button) findViewById(R.id.btnCancel);
	    btnSave.setOnClickListener(this);
	    btnCancel.setOnClickListener(this);
		txtvwActivity_type_one.setTypeface(mFUbantu_R);
		txtvwActivity_type_two.setTypeface(mFUbantu_R);
		txtvwActivity_type_three.setTypeface(mFUbantu_R);
		txtvwActivity_type_four.setTypeface(mFUbantu_R);
		txtvwActivity_type_five.setTypeface(mFUbantu_R);
		txtvwStartDateTitle.setTypeface(mFUbantu_R);
		txtvwEndDateTitle.setTypeface(mFUbantu_R);
		txtvwClientLbl.setTypeface(mFUbantu_R);
		txtvwBrokerLbl.setTypeface(mFUbantu_R);
		txtvwEnquiryLbl.setTypeface(mFUbantu_R);
		txtvwPropertyLbl.setTypeface(mFUbantu_R);
		txtvwClosureCommentsLabel.setTypeface(mFUbantu_R);
		togglebtnClient.setOnClickListener(this);
		togglebtnBroker.setOnClickListener(this);
		toogelBtnAssignedTo.setOnClickListener(this);
		// Only the first four type tiles are clickable. The fifth only shows a custom type name
		// set in setVisibilityForActivityViews.
		linlayTypeOne.setOnClickListener(this);
		linlayTypeTwo.setOnClickListener(this);
		linlayTypeThree.setOnClickListener(this);
		linlayTypeFour.setOnClickListener(this);
		edittxtTimeClient = (EditText) findViewById(R.id.edittxtTimeClient);
		edittxtTimeBroker = (EditText) findViewById(R.id.editTextTimeBroker);
		edttxtTimeAssignedTo = (EditText) findViewById(R.id.editTextTimeAssignedTo);
		edttxtDescription  = (EditText) findViewById(R.id.xedttxtDescription);
		autocompleteActivityBroker = (ClearableAutoCompleteTextView) findViewById(R.id.autocompleteActivityBroker);
		autocompltetActivityClient = (ClearableAutoCompleteTextView) findViewById(R.id.autocompleteActivityClient);
		clientNameSearch = (ImageView)findViewById(R.id.clientNameSearch);
		brokerNameSearch = (ImageView)findViewById(R.id.brokerNameSearch);
		autocompleteActivityProperty = (ClearableAutoCompleteTextView) findViewById(R.id.actv_property);
		autocompltetActivityEnquiry = (AutoCompleteTextView) findViewById(R.id.actv_enquiry);
		edttxt_ActivityLocation = (EditText) findViewById(R.id.edttxt_ActivityLocation);
		edttxtClosureComments = (EditText) findViewById(R.id.xedttxtClosureComments);
		edttxtTimeAssignedTo.setTypeface(mFUbantu_R);
		edittxtTimeClient.setTypeface(mFUbantu_R);
		edittxtTimeBroker.setTypeface(mFUbantu_R);
		edttxtDescription.setTypeface(mFUbantu_R);
		autocompleteActivityBroker.setTypeface(mFUbantu_R);
		autocompltetActivityClient.setTypeface(mFUbantu_R);
		autocompltetActivityEnquiry.setTypeface(mFUbantu_R);
		autocompleteActivityProperty.setTypeface(mFUbantu_R);
		edttxt_ActivityLocation.setTypeface(mFUbantu_R);
		edttxtClosureComments.setTypeface(mFUbantu_R);
		imgvwEnquiryClear = (ImageView) findViewById(R.id.imgvwEnquiryClear);
		imgvwEnquiryClear.setOnClickListener(this);
		contactNames = new ArrayList<String>();
		contactsSelected = new ArrayList<Client>();
		// This first adapter wraps contactNames. fetchContactNamesFromRemote replaces it with one
		// over contactsSelected each time results arrive.
		adapterClient = new RRAutoCompleteAdpter(context,
				android.R.layout.simple_dropdown_item_1line,contactNames);
		autocompltetActivityClient.setAdapter(adapterClient);

		// User typing clears the cached results and closes the drop-down, so a stale list can
		// never be picked by position. Programmatic setText calls avoid this by removing the
		// watcher first.
		autocompltetActivityClient.addTextChangedListener(textWatcherClient = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (!autocompltetActivityClient.isPerformingCompletion()) {
					contactNames.clear();
					autocompltetActivityClient.dismissDropDown();
					if (Utils.isNotEmpty(contacts))
						contacts.clear();
					contactsSelected.clear();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the field by hand clears the chosen client. A completion-driven text
				// change leaves it alone.
				if (!autocompltetActivityClient.isPerformingCompletion()) {
					if (autocompltetActivityClient.getText().length() <= 0) {
						mClient = null;
					}
				}
			}
		});

		// The clicked position indexes both contactsSelected and contactNames, which are filled
		// together. Only the text before the first comma is shown, so a label like "First Last,
		// Org" becomes "First Last". The watcher is removed during setText so that the selected
		// client is not cleared.
		autocompltetActivityClient.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				mClient = contactsSelected.get(position);
				String nameSplit = contactNames.get(position);
				if(Utils.isNotEmpty(nameSplit)){
					String[] name = nameSplit.split(",");
					autocompltetActivityClient.removeTextChangedListener(textWatcherClient);
					autocompltetActivityClient.setText(name[0]);
					autocompltetActivityClient.addTextChangedListener(textWatcherClient);
				}else{
					autocompltetActivityClient.removeTextChangedListener(textWatcherClient);
					autocompltetActivityClient.setText(nameSplit);
					autocompltetActivityClient.addTextChangedListener(textWatcherClient);
				}
				// For every type except follow-up, the client reminder row is shown and switched
				// on with performClick. Going through performClick lets onClick update the toggle
				// background and show the minutes row.
				if(!Activity_Type.equals(""+getString(R.string.activity_filter_type_follow_up))){
					linlayClientReminder.setVisibility(View.VISIBLE);
					if(!togglebtnClient.isChecked()){
						togglebtnClient.performClick();
					}
				}else{
					linlayClientReminder.setVisibility(View.GONE);
				}
			}
		});

		// Client search runs only on non-blank input and limits results to contacts with the
		// source type "Directs".
		clientNameSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				String s = autocompltetActivityClient.getText().toString().trim();
				if (!s.isEmpty()) {
					fetchContactNamesFromRemote(s.toString(), context, "Directs");
				}
			}
		});

		// The broker adapter is built over contactsSelected, the same list the client lookup
		// fills. The last search run therefore decides what both drop-downs contain.
		adapterBroker = new RRAutoCompleteAdpter(context,
				android.R.layout.simple_dropdown_item_1line,contactsSelected);
		autocompleteActivityBroker.setAdapter(adapterBroker);
		autocompleteActivityBroker.addTextChangedListener(textWatcherBroker= new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (!autocompleteActivityBroker.isPerformingCompletion()) {
					contactsSelected.clear();
					autocompleteActivityBroker.dismissDropDown();
					if (Utils.isNotEmpty(contacts))
						contacts.clear();
					contactsSelected.clear();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the broker field by hand clears the chosen broker.
				if (!autocompleteActivityBroker.isPerformingCompletion()) {
					if (autocompleteActivityBroker.getText().length() <= 0) {
						mBroker = null;
					}
				}
			}
		});

		autocompleteActivityBroker
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

						mBroker = contactsSelected.get(position);
						String nameSplit = contactNames.get(position);
						if(Utils.isNotEmpty(nameSplit)){
							String[] name = nameSplit.split(",");
							autocompleteActivityBroker.removeTextChangedListener(textWatcherBroker);
							autocompleteActivityBroker.setText(name[0]);
							autocompleteActivityBroker.addTextChangedListener(textWatcherBroker);
						}else{
							autocompleteActivityBroker.removeTextChangedListener(textWatcherBroker);
							autocompleteActivityBroker.setText(nameSplit);
							autocompleteActivityBroker.addTextChangedListener(textWatcherBroker);
						}

						// The broker reminder row is hidden for follow-up and site visit and shown
						// and switched on for every other type.
						if (!Activity_Type.equals(""
								+ getString(R.string.activity_filter_type_follow_up)) && !Activity_Type.equals(""
								+ getString(R.string.activity_filter_type_site_visit))) {
							linlayBrokerReminder.setVisibility(View.VISIBLE);
							if(!togglebtnBroker.isChecked()){
								togglebtnBroker.performClick();
							}
						} else {
							linlayBrokerReminder.setVisibility(View.GONE);
						}
					}
				});

		// Broker search runs only on non-blank input and limits results to contacts with the
		// source type "Broker".
		brokerNameSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String s = autocompleteActivityBroker.getText().toString().trim();
				if (!s.isEmpty()) {
					fetchBrokerFromRemote(s.toString(), context, "Broker");
				}
			}
		});

		edttxtStartDate = (EditText) findViewById(R.id.edttxt_start_date);
		edttxtStartDate.setTypeface(mFUbantu_R);
		edttxtStartDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fromDatePickerDialog.setVibrate(true);
				// The year range is fixed by these literals, so dates outside it cannot be picked.
				// Single-tap closing is turned off, so the user must confirm the pick.
				fromDatePickerDialog.setYearRange(1985, 2028);
				fromDatePickerDialog.setCloseOnSingleTapDay(false);
				fromDatePickerDialog.show(getSupportFragmentManager(),
						DATEPICKER_TAG);

			}
		});

		edttxtEndDate = (EditText) findViewById(R.id.edttxt_End_date);
		edttxtEndDate.setTypeface(mFUbantu_R);
		edttxtEndDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toDatePickerDialog.setVibrate(true);
				toDatePickerDialog.setYearRange(1985, 2028);
				toDatePickerDialog.setCloseOnSingleTapDay(false);
				toDatePickerDialog.show(getSupportFragmentManager(),
						DATEPICKER_TAG);
			}
		});

		edttxtStartTime = (EditText) findViewById(R.id.edttxt_Start_time);
		edttxtStartTime.setTypeface(mFUbantu_R);
		edttxtStartTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fromTimePickerDialog.setVibrate(true);
				fromTimePickerDialog.setCloseOnSingleTapMinute(false);
				fromTimePickerDialog.show(getSupportFragmentManager(),
						TIMEPICKER_TAG);
				// These flags tell onTimeSet which field to fill. They are set after show(), which
				// is fine because the result only arrives later through the listener.
				toTime = false;
				fromTime  = true;
			}
		});

		edttxtEndTime = (EditText) findViewById(R.id.edttxt_end_time);
		edttxtEndTime.setTypeface(mFUbantu_R);
		edttxtEndTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toTimePickerDialog.setVibrate(true);
				toTimePickerDialog.setCloseOnSingleTapMinute(false);
				toTimePickerDialog.show(getSupportFragmentManager(),
						TIMEPICKER_TAG);
				toTime = true;
				fromTime  = false;
			}
		});

		spinnerTimeUnit_Client.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// One adapter from the TimeUnit array is shared by all three reminder spinners, and each
		// starts on its first entry. getDateForReminder later matches the chosen text against
		// "Hours", "Minutes" or "Days".
		adapterTimeUnit = ArrayAdapter.createFromResource(this, R.array.TimeUnit,
				android.R.layout.simple_spinner_item);
		adapterTimeUnit
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerTimeUnit_Client.setAdapter(adapterTimeUnit);
		spinnerTimeUnit_Client.setSelection(0);
		spinnerTimeUnit_Broker.setAdapter(adapterTimeUnit);
		spinnerTimeUnit_Broker.setSelection(0);
		spinnerTimeUnit_AssignedTo.setAdapter(adapterTimeUnit);
		spinnerTimeUnit_AssignedTo.setSelection(0);

		spinnerStatus = (Spinner) findViewById(R.id.xSpinnerStatus);
		spinnerStatus.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Choosing "Completed" shows the closure comments and stamps the end date and time
				// with the current moment. The pattern kk writes hours from 1 to 24, so a quarter
				// past midnight appears as 24:15.
				if(spinnerStatus.getSelectedItem().equals("Completed")){
					edttxtClosureComments.setVisibility(View.VISIBLE);
					txtvwClosureCommentsLabel.setVisibility(View.VISIBLE);
					edttxtEndDate.setText(""+ Utils.getCurrentTime("yyyy-MM-dd"));
					edttxtEndTime.setText(""+Utils.getCurrentTime("kk:mm"));
				}else{
					edttxtClosureComments.setVisibility(View.GONE);
					txtvwClosureCommentsLabel.setVisibility(View.GONE);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		adapterStatus = ArrayAdapter.createFromResource(this, R.array.ActivityStausUnit,
				android.R.layout.simple_spinner_item);
		adapterStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerStatus.setAdapter(adapterStatus);
		///////////////////predicte_layout enquiry id and property id///////////////////////////////////////
		mPredicateLayout = (PredicateLayout) findViewById(R.id.predicate_layoutAssignedTo);
		mPredicateLayoutForProperty = (PredicateLayout) findViewById(R.id.predicate_layout_property_lookup);
		setEnquiryLookup();
		setPropertyLookup();
		/////////////////////////////////TEAM AUTO COMPLETE//////////////////////////////////////////////////////////////////////////////////
		autoCompleteTxtTeams = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxtTeams);
		txtvwTeamsLabel = (TextView) findViewById(R.id.txtvwTeamslabel);
		predicate_layoutTeams = (PredicateLayout) findViewById(R.id.predicate_layoutTeams);
		multiAutoCompleteTxt_PrjAssignedTo = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_PrjAssignedTo);
		mTxtvwAssignedToLabel = (TextView) findViewById(R.id.txtvwAssignedToLabel);
		// Teams use a comma tokenizer, and the drop-down appears after two typed characters.
		adapterTeams = new ArrayAdapter(this,
				android.R.layout.simple_dropdown_item_1line, arr_TeamsValue);
		adapterTeams.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		autoCompleteTxtTeams.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
		autoCompleteTxtTeams.setThreshold(2);
		autoCompleteTxtTeams.setAdapter(adapterTeams);
		// The first primary team is selected by default, but only when it appears in the team
		// list. Otherwise a toast asks the user to change it, and no team is preselected.
		if(Utils.isNotEmpty(arr_TeamsValue) && arr_TeamsValue.size() != 0 ){
			String primaryTeam = Utils.fetchPrimaryTeams(this).get(0);
			if(arr_TeamsValue.contains(primaryTeam)){
				int index = arr_TeamsValue.indexOf(primaryTeam);
				if(index != -1){
					arr_TeamsValue_Selected.add(index);
				}
				// adapterAssignedTo is not assigned yet on this first call. loadAssigneeTeamWise
				// therefore only fills the key and value lists, and the adapter created below
				// wraps that already-filled value list.
				addTeamsToInLayout(arr_TeamsValue_Selected);
			}else{
				Toast.makeText(this, "Please change your primary team on Acme Desk",Toast.LENGTH_SHORT).show();
			}
		}

		setTeams();
		//////////////////////////ASSIGNED TO AUTO COMPLETE/////////////////////////////////////////////////////////////////////
		adapterAssignedTo = new ArrayAdapter(this,
				android.R.layout.simple_dropdown_item_1line, arr_AssignedToValue);
		adapterAssignedTo.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		multiAutoCompleteTxt_PrjAssignedTo.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
		multiAutoCompleteTxt_PrjAssignedTo.setThreshold(2);
		multiAutoCompleteTxt_PrjAssignedTo.setAdapter(adapterAssignedTo);
		setAssigneeValues();
		//default assignedTo user is primary user
		String Username = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username");
		if(arr_AssignedToKey.contains(Username)){
			int index = arr_AssignedToKey.indexOf(Username);
			arr_AssignedTo_Selected = new ArrayList<String>();
			arr_AssignedTo_Selected.add(arr_AssignedToKey.get(index));
			addAssignedToInLayout(arr_AssignedTo_Selected);
		}

	}
	/**
	 * The watchers are kept in fields so code can remove them around a programmatic setText and
	 * add them back afterwards. This stops the watchers from clearing the chosen contact or the
	 * result lists.
	 */
	TextWatcher textWatcher;
	TextWatcher textWatcherClient;
	TextWatcher textWatcherBroker;
	TextWatcher textWatcherProperty;
	TextWatcher textWatcherEnquiry;
	/**
	 * Tapping the label or the chip area opens the assignee drop-down. A picked label is mapped
	 * back to its key through the parallel lists and added to the selection. Duplicates are then
	 * removed with a LinkedHashSet, which keeps the first order. For example, with [a, b]
	 * selected, picking b gives [a, b, b], which shrinks to [a, b], and the shrink triggers the
	 * "already present" toast.
	 */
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
		multiAutoCompleteTxt_PrjAssignedTo.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int keyIndex = arr_AssignedToValue.indexOf(parent.getItemAtPosition(position));
				arr_AssignedTo_Selected.add(arr_AssignedToKey.get(keyIndex));
				int iSize = arr_AssignedTo_Selected.size();
				LinkedHashSet<String> hashSet = new LinkedHashSet<String>();
				hashSet.addAll(arr_AssignedTo_Selected);
				arr_AssignedTo_Selected.clear();
				arr_AssignedTo_Selected.addAll(hashSet);
				int iAfterSize = arr_AssignedTo_Selected.size();
				if (iAfterSize < iSize)
					Toast.makeText(context, "Item already present.", Toast.LENGTH_SHORT).show();
				// The typed text is cleared so the picked value shows only as a chip, not also in
				// the input field.
				multiAutoCompleteTxt_PrjAssignedTo.setText("");
				addAssignedToInLayout(arr_AssignedTo_Selected);
			}
		});
	}

	/**
	 * Works the same way as the assignee picker but stores team indexes. The index comes from
	 * arr_TeamsValue.indexOf of the picked text, and duplicates are removed with a LinkedHashSet
	 * so the first order is kept.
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

		autoCompleteTxtTeams.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				arr_TeamsValue_Selected.add(arr_TeamsValue.indexOf(parent.getItemAtPosition(position)));
				int iSize = arr_TeamsValue_Selected.size();
				LinkedHashSet<Integer> hashSet = new LinkedHashSet<Integer>();
				hashSet.addAll(arr_TeamsValue_Selected);
				arr_TeamsValue_Selected.clear();
				arr_TeamsValue_Selected.addAll(hashSet);
				int iAfterSize = arr_TeamsValue_Selected.size();
				if (iAfterSize < iSize)
					Toast.makeText(ActivityCreateActivity.this, "Item already present.", Toast.LENGTH_SHORT).show();
				addTeamsToInLayout(arr_TeamsValue_Selected);
			}
		});
	}
	/**
	 * Reloads the assignees for the teams in teamsInString. ArrayAdapter.clear() empties
	 * arr_AssignedToValue, the list the adapter wraps, and the keys are cleared alongside so both
	 * lists stay parallel. Entries missing a key or a value are skipped for the same reason.
	 */
	private void loadAssigneeTeamWise() {
		List<Assignee> lstFieldObject =  Utils.fetchAssigneeTeamWise(this,"possibleTeamAssignees", getTeamsInString());
		if(Utils.isNotEmpty(adapterAssignedTo)){
			adapterAssignedTo.clear();
			arr_AssignedToKey.clear();
		}
		for(int i = 0; i < lstFieldObject.size(); i++){
			if(Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeKeys()) && Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeValues())){
				arr_AssignedToKey.add(lstFieldObject.get(i).getAssigneeKeys());
				arr_AssignedToValue.add(lstFieldObject.get(i).getAssigneeValues());
			}
		}
		// Selected keys that are no longer in the reloaded list stay selected. Their chips show no
		// label, and getActivityObj leaves them out of the owners string.
		if(Utils.isNotEmpty(adapterAssignedTo)){
			adapterAssignedTo.notifyDataSetChanged();
		}
	}

	/**
	 * Rebuilds every team chip from scratch. The label is visible only when no team is selected.
	 * Each clear control stores its chip position in its content description, and a click parses
	 * that position back to remove the entry.
	 */
	private void addTeamsToInLayout(final ArrayList<Integer> arrElements) {
		txtvwTeamsLabel.setVisibility(View.GONE);
		predicate_layoutTeams.removeAllViews();
		if(arrElements.size() == 0)
			txtvwTeamsLabel.setVisibility(View.VISIBLE);
		for (int iCount = 0; iCount < arrElements.size(); iCount++) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View vw = inflater.inflate(R.layout.autocomplete_textview,
					null);

			TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
			txtview.setText("" + arr_TeamsValue.get(arrElements.get(iCount)));
			TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
			mClearLocatyionTextView.setTypeface(mFontAwsome);
			mClearLocatyionTextView.setContentDescription(iCount + "");
			mClearLocatyionTextView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					int index = Integer.parseInt(v.getContentDescription().toString());
					// index is a primitive int, so ArrayList<Integer>.remove removes by position,
					// not by the team index stored in the list.
					arr_TeamsValue_Selected.remove(index);
					addTeamsToInLayout(arr_TeamsValue_Selected);
					loadAssigneeTeamWise();
				}
			});
			predicate_layoutTeams.addView(vw);
		}
		// Joins the selected team names with commas. For example, with teams [A, B, C] and
		// selection [2, 0] the result is "C,A". The assignees are then reloaded for those teams.
		// With no team selected, the string is not rebuilt here.
		if(Utils.isNotEmpty(arr_TeamsValue_Selected)){
			StringBuilder selectedTeamsInString = new StringBuilder();
			for (int i=0; i<arr_TeamsValue_Selected.size();i++) {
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
	 * Rebuilds the assignee chips. A chip's label is looked up from its key through the parallel
	 * lists, and a key missing from the current list gives a chip with no text.
	 */
	private void addAssignedToInLayout(final ArrayList<String> arrElements) {
		mTxtvwAssignedToLabel.setVisibility(View.GONE);
		mPredicateLayout.removeAllViews();
		if(arrElements.size() == 0)
			mTxtvwAssignedToLabel.setVisibility(View.VISIBLE);
		for (int iCount = 0; iCount < arrElements.size(); iCount++) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View vw = inflater.inflate(R.layout.autocomplete_textview, null);
			TextView txtview = (TextView) vw.findViewById(R.id.txtvw);

			int index = arr_AssignedToKey.indexOf(arrElements.get(iCount));
			if(index != -1){
				txtview.setText(""+arr_AssignedToValue.get(index));
			}
			TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
			mClearLocatyionTextView.setTypeface(mFontAwsome);
			mClearLocatyionTextView.setContentDescription(iCount + "");
			mClearLocatyionTextView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The position is read back from the content description, and the entry at
					// that position is removed from arr_AssignedTo_Selected before all chips are
					// redrawn.
					int index = Integer.parseInt(v.getContentDescription().toString());
					arr_AssignedTo_Selected.remove(index);
					addAssignedToInLayout(arr_AssignedTo_Selected);
				}
			});
			mPredicateLayout.addView(vw);
		}
	}

	private void setPropertyLookup() {
		propertyNames = new ArrayList<String>();
		propertySelected = new ArrayList<Property>();
		// The watcher only closes the drop-down on each change. Property results therefore appear
		// only when fetchPropertWishNamesFromRemote calls showDropDown after the search button is
		// tapped.
		autocompleteActivityProperty.addTextChangedListener(textWatcherProperty = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				autocompleteActivityProperty.dismissDropDown();
				if(autocompleteActivityProperty.isPerformingCompletion()){

				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {

				autocompleteActivityProperty.dismissDropDown();
				if(autocompleteActivityProperty.isPerformingCompletion()){

				}
			}
		});
		autocompleteActivityProperty.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes properties, the last search result. The candidate IDs are
				// the existing chips plus the new one, and Utils.findDuplicates returns the
				// repeated IDs. An empty set means the pick is new. For example, with chips P1 and
				// P2, picking P2 gives [P1, P2, P2], the set {P2}, and the toast.
				mProperty = properties.get(position);
				propertyIdSelected.clear();
				if(arrProperty_Sel.size() > 0){
					for(int i = 0; i < arrProperty_Sel.size(); i++){
						propertyIdSelected.add(arrProperty_Sel.get(i).getPropertyID());
					}
				}
				// This list now holds every chip ID plus the new one, and validateActivityCreate
				// reads it for the site-visit property rule.
				propertyIdSelected.add(mProperty.getPropertyID());
				int iSize = propertyIdSelected.size();
				Set<String> hashSet = Utils.findDuplicates(propertyIdSelected);
				int iAfterSize = hashSet.size();
				if(iAfterSize == 0) {
					arrProperty_Sel.add(mProperty);
					String propertNames = mProperty.getPropertyID();
					addLayoutForPropertyLookup(arrProperty_Sel);
					if(Utils.isNotEmpty(propertNames)){
						autocompleteActivityProperty.removeTextChangedListener(textWatcherProperty);
						autocompleteActivityProperty.addTextChangedListener(textWatcherProperty);
						autocompleteActivityProperty.setText("");
					}
				}else{
					Toast.makeText(context, "Item is already present",Toast.LENGTH_SHORT).show();
					autocompleteActivityProperty.setText("");
				}
			}
		});
	}

	private void setEnquiryLookup() {
		wishNames = new ArrayList<String>();
		enquirySelected = new ArrayList<Enquiry>();
		adapterEnquiry = new RRAutoCompleteAdpter(context,
				android.R.layout.simple_dropdown_item_1line,enquirySelected);
		autocompltetActivityEnquiry.setAdapter(adapterEnquiry);
		// A remote search fires only when the text length becomes exactly 3, either by typing a
		// third character or by deleting back to three. Typing "abc" searches, while "abcd" does
		// not. Old results are cleared first because the fetch appends to enquirySelected.
		autocompltetActivityEnquiry.addTextChangedListener(textWatcherEnquiry = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!autocompltetActivityEnquiry.isPerformingCompletion() ) {
					if (s.length() == 3) {
						if(Utils.isNotEmpty(enquirys)) {
							enquirys.clear();
						}

						enquirySelected.clear();
						String PropertyType="";
						// The enquiry filter is built the same way as the property filter.
						// Residential-only retrieval yields the residential label, and every other
						// case leaves it empty, which matches all types.
						if( EnquiryContarinerFragment.isRetriveResidentialEnq && EnquiryContarinerFragment.isRetriveCommercialEnq ){
						}
						if( EnquiryContarinerFragment.isRetriveResidentialEnq && ! EnquiryContarinerFragment.isRetriveCommercialEnq  ){
							PropertyType = getString(R.string.filter_chk_residenial);
						}else if( EnquiryContarinerFragment.isRetriveCommercialEnq &&   ! EnquiryContarinerFragment.isRetriveCommercialEnq ){
							PropertyType = getString(R.string.filter_chk_commercial);
						}
						fetchEnquiryWishnamesFromRemote(s.toString(), context, PropertyType, isCommingFromNumbetTag, mClient);
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!autocompltetActivityEnquiry.isPerformingCompletion()) {
					// Text shorter than two characters clears the chosen enquiry.
					if (autocompltetActivityEnquiry.getText().length() < 2) {
						mEnquiry = null;
					}
				}
			}
		});
		autocompltetActivityEnquiry.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String wishname = "";
				// The position indexes enquirySelected, which the adapter wraps. The wish name is
				// written with the watcher removed, so the three-character search does not fire
				// again.
				mEnquiry = enquirySelected.get(position);
				if(Utils.isNotEmpty(mEnquiry)) {
					wishname = mEnquiry.getWishName();
				}
				if(Utils.isNotEmpty(wishname)){
					autocompltetActivityEnquiry.removeTextChangedListener(textWatcherEnquiry);
					autocompltetActivityEnquiry.setText(wishname);
					// A remote lookup by row ID replaces the client, or the broker when no client
					// name is present, with the full contact once the response arrives.
					if (Utils.isNotEmpty(mEnquiry.getClientName()))
						setClientNameWithEnquiry();
					else setBrokerNameWithEnquiry();
					autocompltetActivityEnquiry.addTextChangedListener(textWatcherEnquiry);
					imgvwEnquiryClear.setVisibility(View.VISIBLE);
				}else{
					autocompltetActivityEnquiry.removeTextChangedListener(textWatcherEnquiry);
					autocompltetActivityEnquiry.setText(wishname);
					if (Utils.isNotEmpty(mEnquiry.getClientName()))
						setClientNameWithEnquiry();
					else setBrokerNameWithEnquiry();
					autocompltetActivityEnquiry.addTextChangedListener(textWatcherEnquiry);
					imgvwEnquiryClear.setVisibility(View.VISIBLE);
				}

				// Until the remote lookup answers, the client is built from the enquiry's own
				// fields, so mClient is set right away. The client reminder is hidden for
				// follow-up and task.
				if(Utils.isNotEmpty(mEnquiry.getClientName())) {
					mClient = new Client();
					mClient.setRowID(mEnquiry.getClientRowID());
					mClient.setId(mEnquiry.getClientRowID());
					mClient.setClientFirstName(mEnquiry.getClientName());
					mClient.setClientMobileNo(mEnquiry.getClientMobile());
					mClient.setMobileNoCountryCode(mEnquiry.getClientMobileCountryCode());
					mClient.setClientEmailID(mEnquiry.getClientEmail());
					mClient.setClientOrganization(mEnquiry.getClientOrganization());
					if (Utils.isNotEmpty(mClient)) {
						autocompltetActivityClient.setText(""+mEnquiry.getClientName());
						if ( !Activity_Type.equals(getString(R.string.activity_filter_type_follow_up)) &&
								!Activity_Type.equals(getString(R.string.activity_filter_type_task))) {
							linlayClientReminder.setVisibility(View.VISIBLE);
							if(!togglebtnClient.isChecked()){
								togglebtnClient.performClick();
							}
						} else {
							linlayClientReminder.setVisibility(View.GONE);
						}
					}
				}


				// The broker is built the same way from the enquiry. The broker reminder is hidden
				// only for follow-up.
				if(Utils.isNotEmpty(mEnquiry.getBrokerName())) {
					mBroker = new Client();
					mBroker.setRowID(mEnquiry.getBrokerRowID());
					mBroker.setId(mEnquiry.getBrokerRowID());
					mBroker.setClientFirstName(mEnquiry.getBrokerName());
					mBroker.setClientMobileNo(mEnquiry.getBrokerMobile());
					mBroker.setMobileNoCountryCode(mEnquiry.getBrokerMobileCountryCode());
					mBroker.setClientEmailID(mEnquiry.getBrokerEmail());
					mBroker.setClientOrganization(mEnquiry.getBrokerOrganization());
					if (Utils.isNotEmpty(mBroker)) {
						autocompleteActivityBroker.setText(""+mEnquiry.getBrokerName());
						if (Activity_Type.equals(""+ getString(R.string.activity_filter_type_follow_up))) {
							linlayBrokerReminder.setVisibility(View.GONE);
						} else {
							linlayBrokerReminder.setVisibility(View.VISIBLE);
							if(!togglebtnBroker.isChecked()){
								togglebtnBroker.performClick();
							}
						}
					}
				}
			}
		});
	}

	// To Prepopulate data in client, Broker and enquiry
	private void setPrepopulateData() {

		autocompltetActivityClient.removeTextChangedListener(textWatcherClient);
		autocompleteActivityBroker.removeTextChangedListener(textWatcherBroker);
		if (Utils.isNotEmpty(mEnquiry)) {
			if(Utils.isNotEmpty(mEnquiry.getWishName())){
				autocompltetActivityEnquiry.setText("" + mEnquiry.getWishName());
				// The enquiry clear icon is shown except for the task and meeting types, where the
				// enquiry field is hidden.
				if(!Activity_Type.equalsIgnoreCase(getString(R.string.activity_filter_type_task)) &&
						!Activity_Type.equalsIgnoreCase(getString(R.string.activity_filter_type_meeting)) ){
					imgvwEnquiryClear.setVisibility(View.VISIBLE);
				}
			}else{
				// An enquiry without a wish name hides the enquiry field and label.
				txtvwEnquiryLbl.setVisibility(View.GONE);
				autocompltetActivityEnquiry.setVisibility(View.GONE);
			}

			if(Utils.isNotEmpty(mEnquiry.getClientName())) {
				mClient = new Client();
				mClient.setRowID(mEnquiry.getClientRowID());
				mClient.setId(mEnquiry.getClientRowID());
				mClient.setClientFirstName(mEnquiry.getClientName());
				mClient.setClientMobileNo(mEnquiry.getClientMobile());
				mClient.setMobileNoCountryCode(mEnquiry.getClientMobileCountryCode());
				mClient.setClientEmailID(mEnquiry.getClientEmail());
				mClient.setClientOrganization(mEnquiry.getClientOrganization());
				if (Utils.isNotEmpty(mClient)) {
					autocompltetActivityClient.setText("" + mEnquiry.getClientName());
					if ( !Activity_Type.equals(getString(R.string.activity_filter_type_follow_up)) &&
							!Activity_Type.equals(getString(R.string.activity_filter_type_task))) {
						linlayClientReminder.setVisibility(View.VISIBLE);
						if(!togglebtnClient.isChecked()){
							togglebtnClient.performClick();
						}
					} else {
						linlayClientReminder.setVisibility(View.GONE);
					}
				}
			}

			if(Utils.isNotEmpty(mEnquiry.getBrokerName())) {
				mBroker = new Client();
				mBroker.setRowID(mEnquiry.getBrokerRowID());
				mBroker.setId(mEnquiry.getBrokerRowID());
				mBroker.setClientFirstName(mEnquiry.getBrokerName());
				mBroker.setClientMobileNo(mEnquiry.getBrokerMobile());
				mBroker.setMobileNoCountryCode(mEnquiry.getBrokerMobileCountryCode());
				mBroker.setClientEmailID(mEnquiry.getBrokerEmail());
				mBroker.setClientOrganization(mEnquiry.getBrokerOrganization());
				if (Utils.isNotEmpty(mBroker)) {
					autocompleteActivityBroker.setText("" + mEnquiry.getBrokerName());
					if (Activity_Type.equals(""+ getString(R.string.activity_filter_type_follow_up))) {
						linlayBrokerReminder.setVisibility(View.GONE);
					} else {
						linlayBrokerReminder.setVisibility(View.VISIBLE);
						if(!togglebtnBroker.isChecked()){
							togglebtnBroker.performClick();
						}
					}
				}
			}
			// When an enquiry is present, the end date row is always shown.
			txtvwStartDateTitle.setText("Start Date - Time");
			txtvwEndDateTitle.setVisibility(View.VISIBLE);
			linlayEndDate.setVisibility(View.VISIBLE);
		}
		if( Utils.isNotEmpty(mPropertyDataItem)){
			// Several properties are already in arrProperty_Sel and are drawn as chips. A single
			// property shows its ID in the text field instead: fetched by row ID when the edited
			// record has a property, taken from the item otherwise. In the second case the ID is
			// also added to propertyIdSelected, so the site-visit validation passes.
			if(mPropertyDataItem.size() > 1){
				addLayoutForPropertyLookup(arrProperty_Sel);
			}else{
				if(activityListObj != null && activityListObj.getProperty() != null &&
						activityListObj.getProperty().getRowID() != null && !activityListObj.getProperty().getRowID().isEmpty()){
					fetchPropertyIDFromRowId(activityListObj.getProperty().getRowID());
				}else if (mPropertyDataItem != null && mPropertyDataItem.get(0).getPropertId() != null && !mPropertyDataItem.get(0).getPropertId().isEmpty()){
					autocompleteActivityProperty.setText(""+mPropertyDataItem.get(0).getPropertId());
					propertyIdSelected.add(mPropertyDataItem.get(0).getProperty().getPropertyID());
				}else{
					autocompleteActivityProperty.setText("");
				}
			}
			autocompltetActivityEnquiry.setVisibility(View.VISIBLE);
			txtvwEnquiryLbl.setVisibility(View.VISIBLE);
			txtvwStartDateTitle.setText("Start Date - Time");
			txtvwEndDateTitle.setVisibility(View.VISIBLE);
			linlayEndDate.setVisibility(View.VISIBLE);
			// The client and broker of the first property item are copied into Client objects. A
			// broker set here replaces any broker taken from an enquiry above, because this block
			// runs later.
			if(Utils.isNotEmpty(mPropertyDataItem.get(0).getProperty().getClientFName())){
				mClient = new Client();
				mClient.setRowID(mPropertyDataItem.get(0).getProperty().getClientRowID());
				mClient.setId(mPropertyDataItem.get(0).getProperty().getClientRowID());
				mClient.setClientFirstName(mPropertyDataItem.get(0).getProperty().getClientFName());
				mClient.setClientLastName(mPropertyDataItem.get(0).getProperty().getClientLName());
				mClient.setClientMobileNo(mPropertyDataItem.get(0).getProperty().getClientMobileNo());
				mClient.setMobileNoCountryCode(mPropertyDataItem.get(0).getProperty().getClientMobileNoCountryCode());
				mClient.setClientEmailID(mPropertyDataItem.get(0).getProperty().getClientEmail());
				mClient.setClientOrganization(mPropertyDataItem.get(0).getProperty().getClientOrganizationName());
				if (Utils.isNotEmpty(mClient)) {
					autocompltetActivityClient.setText(""+mPropertyDataItem.get(0).getProperty().getClientFName());
					if ( !Activity_Type.equals(getString(R.string.activity_filter_type_follow_up)) &&
							!Activity_Type.equals(getString(R.string.activity_filter_type_task))) {
						linlayClientReminder.setVisibility(View.VISIBLE);
						if(!togglebtnClient.isChecked()){
							togglebtnClient.performClick();
						}
					} else {
						linlayClientReminder.setVisibility(View.GONE);
					}
				}
			}

			if(Utils.isNotEmpty(mPropertyDataItem.get(0).getProperty().getBrokerFName())){
				mBroker = new Client();
				mBroker.setRowID(mPropertyDataItem.get(0).getProperty().getBrokerRowID());
				mBroker.setId(mPropertyDataItem.get(0).getProperty().getBrokerRowID());
				mBroker.setClientFirstName(mPropertyDataItem.get(0).getProperty().getBrokerFName());
				mBroker.setClientLastName(mPropertyDataItem.get(0).getProperty().getBrokerLName());
				mBroker.setClientMobileNo(mPropertyDataItem.get(0).getProperty().getBrokerMobileNo());
				mBroker.setMobileNoCountryCode(mPropertyDataItem.get(0).getProperty().getBrokerMobileNoCountryCode());
				mBroker.setClientEmailID(mPropertyDataItem.get(0).getProperty().getBrokerEmail());
				mBroker.setClientOrganization(mPropertyDataItem.get(0).getProperty().getBrokerOrganizationName());
				if (Utils.isNotEmpty(mBroker)) {
					autocompleteActivityBroker.setText(""+mPropertyDataItem.get(0).getProperty().getBrokerFName());
					if (Activity_Type.equals(""+ getString(R.string.activity_filter_type_follow_up))) {
						linlayBrokerReminder.setVisibility(View.GONE);
					} else {
						linlayBrokerReminder.setVisibility(View.VISIBLE);
						if(!togglebtnBroker.isChecked()){
							togglebtnBroker.performClick();
						}
					}
				}
			}
		}
		// Runs only when a client row ID came in the intent. It shows the first and last name of
		// the contact found by the mobile lookup, and the client wins over the broker.
		if(Utils.isNotEmpty(mContactRowId)){
			if(Utils.isNotEmpty(mClient)) {
				if(Utils.isNotEmpty(mClient.getClientLastName())){
					autocompltetActivityClient.setText(mClient.getClientFirstName()+" "+mClient.getClientLastName());
				}else{
					autocompltetActivityClient.setText(""+mClient.getClientFirstName());
				}
				if (Activity_Type.equals(""+ getString(R.string.activity_filter_type_follow_up))) {
					linlayClientReminder.setVisibility(View.GONE);
				} else {
					linlayClientReminder.setVisibility(View.VISIBLE);
					if(!togglebtnClient.isChecked()){
						togglebtnClient.performClick();
					}
				}

			}else if( Utils.isNotEmpty(mBroker)){
				if(Utils.isNotEmpty(mBroker.getClientLastName())){
					autocompleteActivityBroker.setText(mBroker.getClientFirstName()+" "+mBroker.getClientLastName());
				}else{
					autocompleteActivityBroker.setText(""+mBroker.getClientFirstName());
				}
				if (Activity_Type.equals(""+ getString(R.string.activity_filter_type_follow_up))) {
					linlayBrokerReminder.setVisibility(View.GONE);
				} else {
					linlayBrokerReminder.setVisibility(View.VISIBLE);
					if(!togglebtnBroker.isChecked()){
						togglebtnBroker.performClick();
					}
				}
			}
		}

		// The end is set to start plus the type's duration from getEndDate: three hours for a site
		// visit, thirty minutes otherwise. For example, 10:45 becomes 11:15, and 23:50 becomes
		// 00:20 on the next day, because Calendar rolls the date over.
		if(Utils.isNotEmpty(edttxtStartDate.getText().toString()) && Utils.isNotEmpty(edttxtStartTime.getText().toString())) {
			Date date = getDateTime(edttxtStartDate.getText().toString(),edttxtStartTime.getText().toString());
			date = getEndDate(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			edttxtEndDate.setText(Utils.appendZero(calendar.get(Calendar.YEAR)) + "-" + Utils.appendZero(calendar.get(Calendar.MONTH) + 1) + "-"
					+ Utils.appendZero(calendar.get(Calendar.DAY_OF_MONTH)));
			edttxtEndTime.setText(Utils.appendZero(calendar.get(Calendar.HOUR_OF_DAY))+":"+Utils.appendZero(calendar.get(Calendar.MINUTE)));
		}
		autocompltetActivityClient.addTextChangedListener(textWatcherClient);
		autocompleteActivityBroker.addTextChangedListener(textWatcherBroker);
	}
	//Set data for editing mode
	private void setActivityData_EditMode(){
		Activity_Type = "" + activityListObj.getActivityType();
		autocompltetActivityClient.removeTextChangedListener(textWatcherClient);
		autocompleteActivityBroker.removeTextChangedListener(textWatcherBroker);
		if(Utils.isNotEmpty(activityListObj.getDescription())){
			edttxtDescription.setText(""+activityListObj.getDescription());
		}
		if(Utils.isNotEmpty(activityListObj.getTeams())){
			// Stored teams look like "#A#,#B#". Removing the # signs and splitting on commas gives
			// names that are mapped to indexes, and names missing from the team list are dropped.
			String[] strAssignedTo = activityListObj.getTeams().replace("#", "").split(",");
			arr_TeamsValue_Selected = new ArrayList<Integer>();
			for(int i= 0; i < strAssignedTo.length; i++){
				int index = arr_TeamsValue.indexOf(strAssignedTo[i]);
				if(index != -1){
					arr_TeamsValue_Selected.add(index);
				}
			}
			if(Utils.isNotEmpty(arr_TeamsValue_Selected)){
				addTeamsToInLayout(arr_TeamsValue_Selected);
			}

		}

		// Start and end are split into yyyy-MM-dd and HH:mm with zero padding. An end time of zero
		// milliseconds is treated as no end.
		if(Utils.isNotEmpty(activityListObj.getStartDateTime())){
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(activityListObj.getStartDateTime());
			edttxtStartDate.setText(Utils.appendZero(calendar.get(Calendar.YEAR))
					+ "-" + Utils.appendZero(calendar.get(Calendar.MONTH) + 1) + "-"
					+ Utils.appendZero(calendar.get(Calendar.DAY_OF_MONTH)));
			edttxtStartTime.setText(Utils.appendZero(calendar.get(Calendar.HOUR_OF_DAY))+":"+Utils.appendZero(calendar.get(Calendar.MINUTE)));
		}if(Utils.isNotEmpty(activityListObj.getEndDateTime()) && activityListObj.getEndDateTime().getTime() != 0){
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(activityListObj.getEndDateTime());
			edttxtEndDate.setText(Utils.appendZero(calendar.get(Calendar.YEAR))
					+ "-" + Utils.appendZero(calendar.get(Calendar.MONTH) + 1) + "-"
					+ Utils.appendZero(calendar.get(Calendar.DAY_OF_MONTH)));
			edttxtEndTime.setText(Utils.appendZero(calendar.get(Calendar.HOUR_OF_DAY))+":"+Utils.appendZero(calendar.get(Calendar.MINUTE)));
		}
		if(Utils.isNotEmpty(activityListObj.getLocation())){
			edttxt_ActivityLocation.setText(""+activityListObj.getLocation());
		}
		// The property ID is fetched remotely by row ID, because only the row ID is used here.
		if(Utils.isNotEmpty(activityListObj.getProperty())){
			mPropertyData = new PropertyDataItem(activityListObj.getProperty());
			if(activityListObj != null && activityListObj.getProperty() != null &&
					activityListObj.getProperty().getRowID() != null && !activityListObj.getProperty().getRowID().isEmpty()){
				fetchPropertyIDFromRowId(activityListObj.getProperty().getRowID());
			}else{
				autocompleteActivityProperty.setText("");
			}
		}else{
			txtvwPropertyLbl.setVisibility(View.VISIBLE);
			autocompleteActivityProperty.setVisibility(View.VISIBLE);
		}

		// The enquiry clear icon is shown and the wish name is fetched by row ID. Without an
		// enquiry the field and its label are hidden.
		if(Utils.isNotEmpty(activityListObj.getEnquiry())){
			mEnquiry = activityListObj.getEnquiry();
			imgvwEnquiryClear.setVisibility(View.VISIBLE);
			if(activityListObj != null && activityListObj.getEnquiry() != null &&
					activityListObj.getEnquiry().getRowID() != null && !activityListObj.getEnquiry().getRowID().isEmpty()){
					fetchEnquiryIDFromRowId(activityListObj.getEnquiry().getRowID());
			}else{
				autocompltetActivityEnquiry.setText("");
			}
		}	else{
			txtvwEnquiryLbl.setVisibility(View.GONE);
			autocompltetActivityEnquiry.setVisibility(View.GONE);
		}
		if(Utils.isNotEmpty(activityListObj.getStatus())){
			// getPosition returns -1 for an unknown status, in which case the spinner keeps its
			// default. "Completed" reveals the closure comments and fills in the stored comments.
			int index = adapterStatus.getPosition(activityListObj.getStatus());
			if(index >= 0) {
				spinnerStatus.setSelection(adapterStatus.getPosition(activityListObj.getStatus()));
				if (spinnerStatus.getSelectedItem().equals("Completed")) {
					edttxtClosureComments.setVisibility(View.VISIBLE);
					txtvwClosureCommentsLabel.setVisibility(View.VISIBLE);
					if(Utils.isNotEmpty(activityListObj.getComments())){
						edttxtClosureComments.setText(""+activityListObj.getComments().toString());
					}
				} else {
					edttxtClosureComments.setVisibility(View.GONE);
					txtvwClosureCommentsLabel.setVisibility(View.GONE);
				}
			}
		}

		// The client reminder is restored when it was saved as "Yes", but stays hidden for
		// follow-up. With no saved reminder, follow-up and site visit hide the row, and any other
		// type shows it switched on.
		if(Utils.isNotEmpty(activityListObj.getClient())){
			mClient = activityListObj.getClient();
			autocompltetActivityClient.setText(mClient.getClientFirstName());
			if(Utils.isNotEmpty(mClient.getClientLastName())){
				autocompltetActivityClient.setText(mClient.getClientFirstName()+" "+mClient.getClientLastName());
			}else{
				autocompltetActivityClient.setText(mClient.getClientFirstName());
			}
			linlayClientReminder.setVisibility(View.VISIBLE);
			if(Utils.isNotEmpty(activityListObj.getSendReminderToClient()) &&
					activityListObj.getSendReminderToClient().equals("Yes")){

				if(!Utils.isEmpty(activityListObj.getClientReminderUnits())){
					spinnerTimeUnit_Client.setSelection(adapterTimeUnit.getPosition(activityListObj.getClientReminderUnits()));
				}
				edittxtTimeClient.setText(activityListObj.getClientReminderNumberOfUnits());
				if(Activity_Type.equals(""+getString(R.string.activity_filter_type_follow_up))){
					linlayClientReminder.setVisibility(View.GONE);
				}else{
					if(!togglebtnClient.isChecked()){
						togglebtnClient.performClick();
					}
					linlayClientReminder.setVisibility(View.VISIBLE);
				}
			}else if(Activity_Type.equals(""+getString(R.string.activity_filter_type_follow_up))
					||Activity_Type.equals(""+getString(R.string.activity_filter_type_site_visit))){
				linlayClientReminder.setVisibility(View.GONE);
			}else{
				if(!togglebtnClient.isChecked()){
					togglebtnClient.performClick();
				}
				linlayClientReminder.setVisibility(View.VISIBLE);
			}
		}else{
			linlayClientReminder.setVisibility(View.GONE);
		}
		// The broker reminder follows the same rules as the client reminder, using the broker
		// units and count.
		if(Utils.isNotEmpty(activityListObj.getBroker())){
			mBroker = activityListObj.getBroker();
			if(Utils.isNotEmpty(mBroker.getClientLastName()) ){
				autocompleteActivityBroker.setText(mBroker.getClientFirstName()+" "+mBroker.getClientLastName());
			}else{
				autocompleteActivityBroker.setText(mBroker.getClientFirstName());
			}
			if(Utils.isNotEmpty(activityListObj.getSendReminderToBroker()) &&
					activityListObj.getSendReminderToBroker().equals("Yes")){
				if(!Utils.isEmpty(activityListObj.getBrokerReminderUnits())){
					spinnerTimeUnit_Broker.setSelection(adapterTimeUnit.getPosition(activityListObj.getBrokerReminderUnits()));
				}
				edittxtTimeBroker.setText(activityListObj.getBrokerReminderNumberOfUnits());
				if(Activity_Type.equals(""+getString(R.string.activity_filter_type_follow_up))){
					linlayBrokerReminder.setVisibility(View.GONE);
				}else{
					linlayBrokerReminder.setVisibility(View.VISIBLE);
					if(!togglebtnBroker.isChecked()){
						togglebtnBroker.performClick();
					}
				}
			}else if(Activity_Type.equals(""+getString(R.string.activity_filter_type_follow_up))
					||Activity_Type.equals(""+getString(R.string.activity_filter_type_site_visit))){
				linlayBrokerReminder.setVisibility(View.GONE);
			}else{
				linlayBrokerReminder.setVisibility(View.VISIBLE);
				if(!togglebtnBroker.isChecked()){
					togglebtnBroker.performClick();
				}
			}
		}else{
			linlayBrokerReminder.setVisibility(View.GONE);
		}
		// Stored owners look like "#k1#,#k2#". Only keys present in the current assignee list are
		// kept. The employee reminder toggle is then set to match the saved yes/no value.
		if(Utils.isNotEmpty(activityListObj.getOwners())){
			String[] strAssignedTo = activityListObj.getOwners().replace("#", "").split(",");
			arr_AssignedTo_Selected = new ArrayList<String>();
			for(int i= 0; i < strAssignedTo.length; i++){
				int index = arr_AssignedToKey.indexOf(strAssignedTo[i]);
				if(index != -1){
					arr_AssignedTo_Selected.add(strAssignedTo[i]);
				}
			}
			if(arr_AssignedTo_Selected != null && arr_AssignedTo_Selected.size() > 0 ){
				addAssignedToInLayout(arr_AssignedTo_Selected);
				if(Utils.isNotEmpty(activityListObj.getSendReminderToEmployee()) &&
						activityListObj.getSendReminderToEmployee().equals("Yes")){
					if(!Utils.isEmpty(activityListObj.getReminderUnits())){
						spinnerTimeUnit_AssignedTo.setSelection(adapterTimeUnit.getPosition(activityListObj.getReminderUnits()));
					}
					edttxtTimeAssignedTo.setText(activityListObj.getReminderNumberOfUnits());
					linlayAssignedToReminder.setVisibility(View.VISIBLE);
					if(!toogelBtnAssignedTo.isChecked()){
						toogelBtnAssignedTo.performClick();
					}
				}else{
					if(toogelBtnAssignedTo.isChecked()) {
						toogelBtnAssignedTo.performClick();
					}
					linlayAssignedToRemindBefore.setVisibility(View.GONE);
				}
			}else{
				linlayAssignedToReminder.setVisibility(View.GONE);
			}
		}
		autocompltetActivityClient.addTextChangedListener(textWatcherClient);
		autocompleteActivityBroker.addTextChangedListener(textWatcherBroker);

	}
	public String getContactRowId() {
		return mContactRowId;
	}

	// to set visibility of activity type
	void setVisibilityForActivityType() {
		edttxtStartDate.setText(""+ Utils.getCurrentTime("yyyy-MM-dd"));
		edttxtStartTime.setText(""+Utils.getCurrentTime("kk:mm"));
		if(_ACTIVITY_MODE.equals(RRCConstants.entity_Mode.EDIT.name())){
			linlayTypeOne.setVisibility(View.GONE);
			linlayTypeTwo.setVisibility(View.GONE);
			linlayTypeThree.setVisibility(View.GONE);
			linlayTypeFour.setVisibility(View.GONE);
		}else{
			// to set default type to task
			if(Utils.isEmpty(Activity_Type)){
				Activity_Type = "" + getString(R.string.activity_filter_type_task);
			}else{
				// to set enquiry or property
				linlayTypeOne.setVisibility(View.GONE);
				linlayTypeTwo.setVisibility(View.GONE);
				linlayTypeThree.setVisibility(View.GONE);
				linlayTypeFour.setVisibility(View.GONE);
				if(Utils.isNotEmpty(mEnquiry)){
					linlayTypeOne.setVisibility(View.VISIBLE);
					linlayTypeTwo.setVisibility(View.VISIBLE);
					linlayTypeFour.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	//to set visibility of activity views
	void setVisibilityForActivityViews() {
		if (Activity_Type.equals(""
				+ getString(R.string.activity_filter_type_follow_up))) {
			linlayTypeOne.setVisibility(View.VISIBLE);
			linlayTypeTwo.setVisibility(View.VISIBLE);
			selectorCheckUnchek(linlayTypeOne,0);
			txtvwStartDateTitle.setText("Start Date - Time");
			txtvwEndDateTitle.setVisibility(View.VISIBLE);
			linlayBrokerReminder.setVisibility(View.GONE);
			linlayBrokerView.setVisibility(View.VISIBLE);
			edttxtDescription.setVisibility(View.VISIBLE);
			txtvwDescLabel.setVisibility(View.VISIBLE);
			linlayEndDate.setVisibility(View.VISIBLE);
			txtvwClientLbl.setVisibility(View.VISIBLE);
			autocompltetActivityClient.setVisibility(View.VISIBLE);
			txtvwEnquiryLbl.setVisibility(View.VISIBLE);
			autocompltetActivityEnquiry.setVisibility(View.VISIBLE);
			txtvwPropertyLbl.setVisibility(View.VISIBLE);
			autocompleteActivityProperty.setVisibility(View.VISIBLE);
	 		edttxt_ActivityLocation.setVisibility(View.GONE);
			mPredicateLayoutForProperty.setVisibility(View.VISIBLE);
			linlayClientView.setVisibility(View.VISIBLE);
		}
		else if (Activity_Type.equals(""
				+ getString(R.string.activity_filter_type_site_visit))) {
			linlayTypeTwo.setVisibility(View.VISIBLE);
			selectorCheckUnchek(linlayTypeTwo,1);
			txtvwStartDateTitle.setText("Start Date - Time");
			txtvwEndDateTitle.setVisibility(View.VISIBLE);
			linlayBrokerReminder.setVisibility(View.GONE);
			linlayBrokerView.setVisibility(View.VISIBLE);
			edttxt_ActivityLocation.setVisibility(View.GONE);
			edttxtDescription.setVisibility(View.VISIBLE);
			txtvwDescLabel.setVisibility(View.VISIBLE);
			linlayEndDate.setVisibility(View.VISIBLE);
			linlayClientView.setVisibility(View.VISIBLE);
			txtvwEnquiryLbl.setVisibility(View.VISIBLE);
			autocompltetActivityEnquiry.setVisibility(View.VISIBLE);
			txtvwPropertyLbl.setVisibility(View.VISIBLE);
			autocompleteActivityProperty.setVisibility(View.VISIBLE);
 			mPredicateLayoutForProperty.setVisibility(View.VISIBLE);
		}
		else if (Activity_Type.equals(""
				+ getString(R.string.activity_filter_type_task))) {
			linlayTypeThree.setVisibility(View.VISIBLE);
			selectorCheckUnchek(linlayTypeThree,2);
			txtvwStartDateTitle.setText("Start Date - Time");
			txtvwEndDateTitle.setVisibility(View.VISIBLE);
			edttxtDescription.setVisibility(View.VISIBLE);
			txtvwDescLabel.setVisibility(View.VISIBLE);
			linlayEndDate.setVisibility(View.VISIBLE);
			linlayBrokerView.setVisibility(View.GONE);
			linlayClientView.setVisibility(View.GONE);
			linlayClientReminder.setVisibility(View.GONE);
			linlayBrokerReminder.setVisibility(View.GONE);
			txtvwEnquiryLbl.setVisibility(View.GONE);
			autocompltetActivityEnquiry.setVisibility(View.GONE);
			txtvwPropertyLbl.setVisibility(View.GONE);
			autocompleteActivityProperty.setVisibility(View.GONE);
			edttxt_ActivityLocation.setVisibility(View.GONE);
			mPredicateLayoutForProperty.setVisibility(View.GONE);
			imgvwEnquiryClear.setVisibility(View.GONE);
		}
		else if (Activity_Type.equals(""
				+ getString(R.string.activity_filter_type_meeting))) {
			linlayTypeFour.setVisibility(View.VISIBLE);
			selectorCheckUnchek(linlayTypeFour,3);
			txtvwStartDateTitle.setText("Start Date - Time");
			txtvwEndDateTitle.setVisibility(View.VISIBLE);
			edttxtDescription.setVisibility(View.VISIBLE);
			txtvwDescLabel.setVisibility(View.VISIBLE);
			linlayEndDate.setVisibility(View.VISIBLE);
			linlayClientView.setVisibility(View.VISIBLE);
			edttxt_ActivityLocation.setVisibility(View.VISIBLE);
			txtvwEnquiryLbl.setVisibility(View.GONE);
			autocompltetActivityEnquiry.setVisibility(View.GONE);
			imgvwEnquiryClear.setVisibility(View.GONE);
			txtvwPropertyLbl.setVisibility(View.VISIBLE);
			autocompleteActivityProperty.setVisibility(View.VISIBLE);
			mPredicateLayoutForProperty.setVisibility(View.VISIBLE);
			linlayBrokerView.setVisibility(View.VISIBLE);
		}
		else {
			linlayTypeFive.setVisibility(View.VISIBLE);
			txtvwActivity_type_five.setText(Activity_Type);
		}
	}

	/**
	 * Reads the checked state after the toggle has already flipped. It swaps the background and
	 * shows or hides the minutes row, which is why the code turns toggles on with performClick
	 * rather than setChecked.
	 */
	public void onToggleClicked(View view,
			LinearLayout linlayoutMinutes) {
		// Is the toggle on?
		boolean on = ((ToggleButton) view).isChecked();

		if (on) {
			view.setBackgroundResource(R.drawable.toggle_on);
			linlayoutMinutes.setVisibility(View.VISIBLE);
		} else {
			view.setBackgroundResource(R.drawable.toggle_off);
			linlayoutMinutes.setVisibility(View.GONE);
		}
	}

	/**
	 * The tile's tag must be a numeric string, where "0" means unselected. Tapping an
	 * already-selected tile does nothing. Otherwise the previous tile is reset to "0", this one
	 * becomes "1", and the text colour for the given position is updated.
	 */
	private void selectorCheckUnchek(View v, int position) {
		int index = Integer.parseInt(v.getTag().toString());
		if(index == 0){
			changeTextColor(false, position);
			if(this.mPTLinearLayout_temp != null){
				this.mPTLinearLayout_temp
						.setBackgroundResource(R.drawable.layout_unchk);
				this.mPTLinearLayout_temp.setTag("0");
			}
			v.setTag("1");
			v.setBackgroundResource(R.drawable.layout_chk);
			this.mPTLinearLayout_temp = ((LinearLayout) v);
		}
	}

	/**
	 * Called only with false here: the tile at the given position turns white and the other three
	 * turn black. The fifth tile's text is never changed.
	 */
	private void changeTextColor(boolean mChk_pl_status, int position) {
		switch (position) {
			case 0:
				if (!mChk_pl_status) {
					txtvwActivity_type_one.setTextColor(getResources().getColor(
							android.R.color.white));
					txtvwActivity_type_two.setTextColor(getResources().getColor(
							android.R.color.black));
					txtvwActivity_type_three.setTextColor(getResources().getColor(
							android.R.color.black));
					txtvwActivity_type_four.setTextColor(getResources().getColor(
							android.R.color.black));
				} else {
					txtvwActivity_type_one.setTextColor(getResources().getColor(
							android.R.color.black));
				}
				break;
			case 1:
				if (!mChk_pl_status) {
					txtvwActivity_type_one.setTextColor(getResources().getColor(
							android.R.color.black));
					txtvwActivity_type_two.setTextColor(getResources().getColor(
							android.R.color.white));
					txtvwActivity_type_three.setTextColor(getResources().getColor(
							android.R.color.black));
					txtvwActivity_type_four.setTextColor(getResources().getColor(
							android.R.color.black));
				} else {
					txtvwActivity_type_two.setTextColor(getResources().getColor(
							android.R.color.black));
				}
				break;
			case 2:
				if (!mChk_pl_status) {
					txtvwActivity_type_one.setTextColor(getResources().getColor(
							android.R.color.black));
					txtvwActivity_type_two.setTextColor(getResources().getColor(
							android.R.color.black));
					txtvwActivity_type_three.setTextColor(getResources().getColor(
							android.R.color.white));
					txtvwActivity_type_four.setTextColor(getResources().getColor(
							android.R.color.black));
				} else {
					txtvwActivity_type_three.setTextColor(getResources().getColor(
							android.R.color.black));
				}
				break;
			case 3:
				if (!mChk_pl_status) {
					txtvwActivity_type_one.setTextColor(getResources().getColor(
							android.R.color.black));
					txtvwActivity_type_two.setTextColor(getResources().getColor(
							android.R.color.black));
					txtvwActivity_type_three.setTextColor(getResources().getColor(
							android.R.color.black));
					txtvwActivity_type_four.setTextColor(getResources().getColor(
							android.R.color.white));
				} else {
					txtvwActivity_type_four.setTextColor(getResources().getColor(
							android.R.color.black));
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Dispatches by view identity. Type tiles set Activity_Type, redraw the type's views and then
	 * re-run either the edit fill or the prefill. Only site visit colours the property hint red.
	 */
	@Override
	public void onClick(View vw) {
		if(vw == togglebtnClient){
			onToggleClicked(vw,linlayClientRemindBefore);
		}else if(vw == togglebtnBroker){
			onToggleClicked(vw,linlayBrokerRemindBefore);
		}else if(vw == toogelBtnAssignedTo){
			onToggleClicked(vw,linlayAssignedToRemindBefore);
		}else if(vw == linlayTypeOne){
			selectorCheckUnchek(linlayTypeOne,0);
			Activity_Type = "" + getString(R.string.activity_filter_type_follow_up);
			setVisibilityForActivityViews();
			if(_ACTIVITY_MODE.equals(RRCConstants.entity_Mode.EDIT.name())){
				setActivityData_EditMode();
			}
			else{
				// to set client, broker , enquiry property
				setPrepopulateData();
			}
			autocompleteActivityProperty.setHintTextColor(getResources().getColor(R.color.pd_footer_transperant));
		}else if(vw == linlayTypeTwo){
			selectorCheckUnchek(linlayTypeTwo,1);
			Activity_Type = "" + getString(R.string.activity_filter_type_site_visit);
			setVisibilityForActivityViews();
			if(_ACTIVITY_MODE.equals(RRCConstants.entity_Mode.EDIT.name())){
				setActivityData_EditMode();
			}
			else{
				// to set client, broker , enquiry property
				setPrepopulateData();
			}
			autocompleteActivityProperty.setHintTextColor(getResources().getColor(R.color.holo_red_dark));
		}else if(vw == linlayTypeThree){
			Activity_Type = "" + getString(R.string.activity_filter_type_task);
			setVisibilityForActivityViews();
			if(_ACTIVITY_MODE.equals(RRCConstants.entity_Mode.EDIT.name())){
				setActivityData_EditMode();
			}
			else{
				// to set client, broker , enquiry property
				setPrepopulateData();
			}
			autocompleteActivityProperty.setHintTextColor(getResources().getColor(R.color.pd_footer_transperant));
		}else if(vw == linlayTypeFour){
			Activity_Type = "" + getString(R.string.activity_filter_type_meeting);
			setVisibilityForActivityViews();
			if(_ACTIVITY_MODE.equals(RRCConstants.entity_Mode.EDIT.name())){
				setActivityData_EditMode();
			}
			else{
				// to set client, broker , enquiry property
				setPrepopulateData();
			}
			autocompleteActivityProperty.setHintTextColor(getResources().getColor(R.color.pd_footer_transperant));
		}else if(vw == btnSave){
			saveActivityData();
		}else if(vw == btnCancel){
			finish();
		} else if(vw == imgvwEnquiryClear){
			autocompltetActivityEnquiry.removeTextChangedListener(textWatcherEnquiry);

			autocompltetActivityEnquiry.setText("");
			autocompltetActivityEnquiry.addTextChangedListener(textWatcherEnquiry);
			imgvwEnquiryClear.setVisibility(View.GONE);
			autocompleteActivityBroker.removeTextChangedListener(textWatcherBroker);
			autocompleteActivityBroker.setText("");
			autocompleteActivityBroker.addTextChangedListener(textWatcherBroker);
			mBroker = null;
			linlayBrokerReminder.setVisibility(View.GONE);
			autocompltetActivityClient.removeTextChangedListener(textWatcherClient);
			autocompltetActivityClient.setText("");
			autocompltetActivityClient.addTextChangedListener(textWatcherClient);
			mClient = null;
			linlayClientReminder.setVisibility(View.GONE);
		}
	}

	/**
	 * Hours and minutes are padded to two digits, for example 9:05 becomes "09:05". The fromTime
	 * or toTime flag decides which field is written.
	 */
	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		if (hourOfDay < 10) {
			Hour = "0" + hourOfDay;
		} else {
			Hour = "" + hourOfDay;
		}

		if (minute < 10) {
			Minute = "0" + minute;
		} else {
			Minute = "" + minute;
		}

		if (fromTime) {
			edttxtStartTime.setText(Hour + ":" + Minute);
		}

		if (toTime) {
			edttxtEndTime.setText(Hour + ":" + Minute);
		}
		// Current time is truncated to the minute by formatting and parsing it again, so a start
		// equal to the current minute does not count as past. For example, if now is 10:07:42 and
		// the pick is 10:07, the start is not past and the end becomes 10:37.
		if(fromTime && Utils.isNotEmpty(edttxtStartDate.getText().toString()) && Utils.isNotEmpty(edttxtStartTime.getText().toString()) ) {
			Date startDate = getDateTime(edttxtStartDate.getText().toString(),edttxtStartTime.getText().toString());
			Date date = getEndDate(startDate);
			Calendar currentCal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm");
			String dateNow = sdf.format(currentCal.getTime());
			Date currentDate = new Date();
			try {
				currentDate = sdf.parse(dateNow);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// check if the selected date and time is past current date and time
			if ( !startDate.equals(currentDate ) && startDate.before(currentDate) ) {
				spinnerStatus.setSelection(1);
				edttxtClosureComments.setVisibility(View.VISIBLE);
				txtvwClosureCommentsLabel.setVisibility(View.VISIBLE);
			}else{
				spinnerStatus.setSelection(0);
				edttxtClosureComments.setVisibility(View.GONE);
				txtvwClosureCommentsLabel.setVisibility(View.GONE);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				edttxtEndDate.setText(Utils.appendZero(calendar.get(Calendar.YEAR)) + "-" + Utils.appendZero(calendar.get(Calendar.MONTH) + 1) + "-"
						+ Utils.appendZero(calendar.get(Calendar.DAY_OF_MONTH)));
				edttxtEndTime.setText(Utils.appendZero(calendar.get(Calendar.HOUR_OF_DAY))+":"+Utils.appendZero(calendar.get(Calendar.MINUTE)));

			}
		}
	}

	/**
	 * Compares the type against the literal "Site Visit", ignoring case, rather than the string
	 * resource, and adds three hours for it or thirty minutes for everything else.
	 */
	private Date getEndDate(Date date) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		if(Activity_Type.equalsIgnoreCase("Site Visit")) {
			calendar.add(Calendar.HOUR,3); // add 3 hour
		}
		else {
			calendar.add(Calendar.MINUTE,30); // add 30 min
		}
		Date afterAddingThirtyMins = calendar.getTime();

		return  afterAddingThirtyMins;
	}

	/**
	 * The picker month is zero-based, so one is added before padding. For example, month 8 and day
	 * 5 become "09" and "05".
	 */
	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int month, int day) {
		if (month + 1 < 10) {
			Month = "0" + (month + 1);
		} else {
			Month = "" + (month + 1);
		}
		if (day < 10) {
			Day = "0" + day;
		} else {
			Day = "" + day;
		}

		if (datePickerDialog == fromDatePickerDialog) {
			edttxtStartDate.setText(year + "-" + Month + "-" + Day);
		}

		if (datePickerDialog == toDatePickerDialog) {
			edttxtEndDate.setText(year + "-" + Month + "-" + Day);
		}
		// Only a new start date is checked against the current moment, seconds included. Because
		// the block below runs whenever the start date and time are filled, the end fields end up
		// as start plus duration even after being set to now.
		if (datePickerDialog == fromDatePickerDialog && Utils.isNotEmpty(edttxtStartDate.getText().toString())) {
			Date startDate = getDateTime(edttxtStartDate.getText().toString(), edttxtStartTime.getText().toString());
			Date currentDate = new Date();

			// check if the selected date and time is past current date and time
			if ( startDate.before(currentDate) ) {
				spinnerStatus.setSelection(1);
				edttxtClosureComments.setVisibility(View.VISIBLE);
				txtvwClosureCommentsLabel.setVisibility(View.VISIBLE);
				edttxtEndDate.setText(""+Utils.getCurrentTime("yyyy-MM-dd"));
				edttxtEndTime.setText(""+Utils.getCurrentTime("kk:mm"));
			}else
			{
				spinnerStatus.setSelection(0);
				edttxtClosureComments.setVisibility(View.GONE);
				txtvwClosureCommentsLabel.setVisibility(View.GONE);
			}

			if (Utils.isNotEmpty(edttxtStartDate.getText().toString()) && Utils.isNotEmpty(edttxtStartTime.getText().toString()) ) {
				startDate = getDateTime(edttxtStartDate.getText().toString(),edttxtStartTime.getText().toString());
				Date date = getEndDate(startDate);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				edttxtEndDate.setText(Utils.appendZero(calendar.get(Calendar.YEAR)) + "-" + Utils.appendZero(calendar.get(Calendar.MONTH) + 1) + "-"
						+ Utils.appendZero(calendar.get(Calendar.DAY_OF_MONTH)));
				edttxtEndTime.setText(Utils.appendZero(calendar.get(Calendar.HOUR_OF_DAY))+":"+Utils.appendZero(calendar.get(Calendar.MINUTE)));
			}

		}
	}

	// Save activity data
	boolean saveActivityData() {
		boolean validate = false;
		if (validateActivityCreate()) {
			btnSave.setEnabled(false);
			validate = true;
			if(mPropertyDataItem.size() == 1){
				activityListObj = getActivityObj(mPropertyDataItem.get(0).getProperty());
				multipleActivityListObj.add(activityListObj);
			}else{
				if(mPropertyDataItem.size() <= 1){
					if(Utils.isNotEmpty(arrProperty_Sel) && arrProperty_Sel.size() > 0) {
						ArrayList<PropertyDataItem> dataItems = getPropertyToPropertyDataItem();
						if(Utils.isNotEmpty(dataItems)) {
							for (int i = 0; i < dataItems.size(); i++) {
								activityListObj = getActivityObj(dataItems.get(i).getProperty());
								multipleActivityListObj.add(activityListObj);
							}
						}
					}else{
						if(_ACTIVITY_MODE.equals(RRCConstants.entity_Mode.ADD.name())) {
								activityListObj = getActivityObj(null);
								multipleActivityListObj.add(activityListObj);

						}else{
							activityListObj = getModifiedActivityObj(activityListObj);
							multipleActivityListObj.add(activityListObj);
						}
					}

				}else{
					ArrayList<PropertyDataItem> dataItems = getPropertyToPropertyDataItem();
					if(Utils.isNotEmpty(dataItems)) {
						for (int i = 0; i < dataItems.size(); i++) {
							activityListObj = getActivityObj(dataItems.get(i).getProperty());
							multipleActivityListObj.add(activityListObj);
						}
					}
				}
			}

			startAsynTaskToPost();
		}
		return validate;
	}

	/**
	 * Runs ordered checks where the first failure wins. A site visit needs a client, a broker or
	 * an enquiry, and a meeting needs a client or a broker. If property IDs exist or the type is
	 * not a site visit, an assignee and a description are required, plus closure comments when the
	 * status is Completed. Otherwise a site visit without a property fails.
	 */
	private boolean validateActivityCreate() {
		boolean validate = true;
		if ( (Utils.isEmpty(mBroker) && Utils.isEmpty(mClient) && Utils.isEmpty(mEnquiry)
				&& Activity_Type.equals(getString(R.string.activity_filter_type_site_visit)))){
			Toast.makeText(context, "Please select either a client or an enquiry",
					Toast.LENGTH_SHORT).show();
			autocompltetActivityClient.removeTextChangedListener(textWatcherClient);
			autocompltetActivityClient.setText("");
			autocompltetActivityClient.addTextChangedListener(textWatcherClient);
			 autocompltetActivityClient.requestFocus();
			 validate = false;
			}else if ( (Utils.isEmpty(mClient) && Utils.isEmpty(mBroker)
							&& Activity_Type.equals(getString(R.string.activity_filter_type_meeting))) ){
			Toast.makeText(context, "Please select either a client or a broker for "+Activity_Type,
					Toast.LENGTH_SHORT).show();
			autocompltetActivityClient.removeTextChangedListener(textWatcherClient);
			autocompltetActivityClient.setText("");
			autocompltetActivityClient.addTextChangedListener(textWatcherClient);
			autocompltetActivityClient.requestFocus();
			validate = false;
		} else if ((propertyIdSelected != null && propertyIdSelected.size() != 0) ||
				!Activity_Type.equals(getString(R.string.activity_filter_type_site_visit))) {
			if (Utils.isEmpty(arr_AssignedTo_Selected) || arr_AssignedTo_Selected.size() ==0) {
				Toast.makeText(context, "Please select Assigned To value",
						Toast.LENGTH_SHORT).show();
				multiAutoCompleteTxt_PrjAssignedTo.showDropDown();
				validate = false;
			} else if (Utils.isEmpty(edttxtDescription.getText().toString())) {
				Toast.makeText(context, "Please enter description",
						Toast.LENGTH_SHORT).show();
				edttxtDescription.requestFocus();
				validate = false;
			} else if(spinnerStatus.getSelectedItem().equals("Completed")){
				if(Utils.isEmpty(edttxtClosureComments.getText().toString())) {
					Toast.makeText(context, "Please enter closure comments",
							Toast.LENGTH_SHORT).show();
					edttxtClosureComments.requestFocus();
					validate = false;
				}
			}
		} else {
			Toast.makeText(context, "Please select Property",
					Toast.LENGTH_SHORT).show();
			autocompleteActivityProperty.requestFocus();
			validate = false;
		}
		// Every switched-on reminder needs a time. getActivityObj parses these fields with
		// Integer.parseInt, so they must hold a whole number.
		if(validate && ((toogelBtnAssignedTo.isChecked() && Utils.isEmpty(edttxtTimeAssignedTo.getText().toString()))
				|| (togglebtnClient.isChecked() && Utils.isEmpty(edittxtTimeClient.getText().toString()))
				|| (togglebtnBroker.isChecked() && Utils.isEmpty(edittxtTimeBroker.getText().toString())))){
			Toast.makeText(context, "Please enter reminder time",
					Toast.LENGTH_SHORT).show();
			validate = false;
		}
		return validate;
	}

	/**
	 * Builds a fresh record from the form. In EDIT mode only the first record built reuses the
	 * edited record's ID and alarm ID, because the list is still empty at that point.
	 */
	private ActivityList getActivityObj(Property property){

		ActivityList activityListObj = new ActivityList();
		if(! _ACTIVITY_MODE.equals(RRCConstants.entity_Mode.ADD.name()) && multipleActivityListObj.isEmpty()){
			activityListObj.setId(this.activityListObj.getId());
			activityListObj.setAlarmID(this.activityListObj.getAlarmID());
		}
		// Owners become "#key#" entries joined by commas. For example, selected keys [u1, u2] give
		// "#u1#,#u2#". Keys missing from the current assignee list are skipped.
		String assignedTo = "";
		for(int i = 0; i < arr_AssignedTo_Selected.size(); i++){
			if(arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i)) != -1){
				assignedTo += "#";
				assignedTo += arr_AssignedToKey.get(arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i))) + "#";
				if(i != arr_AssignedTo_Selected.size()-1){
					assignedTo +=",";
				}
			}
		}
		activityListObj.setOwners(assignedTo);

		// Teams are stored the same way: for example, selection [0, 2] over [A, B, C] gives
		// "#A#,#C#".
		String teams = "";
		for(int i = 0; i < arr_TeamsValue_Selected.size(); i++){
			teams += "#";
			teams += arr_TeamsValue.get(arr_TeamsValue_Selected.get(i)) + "#";
			if(i != arr_TeamsValue_Selected.size()-1){
				teams +=",";
			}
		}
		activityListObj.setTeams(teams);
		activityListObj.setActivityType(""+Activity_Type);
		activityListObj.setStatus(spinnerStatus.getSelectedItem().toString());
		// For a completed activity, the end fields are stamped with the save moment before they
		// are read below, so the stored end is the time of saving.
		if(spinnerStatus.getSelectedItem().equals("Completed")) {
			edttxtEndDate.setText(""+Utils.getCurrentTime("yyyy-MM-dd"));
			edttxtEndTime.setText(""+Utils.getCurrentTime("kk:mm"));
		}
		activityListObj.setDescription(edttxtDescription.getText().toString());
		activityListObj.setComments(edttxtClosureComments.getText().toString());
		activityListObj.setLocation(edttxt_ActivityLocation.getText().toString());
		activityListObj.setStartDateTime(getDateTime(edttxtStartDate.getText().toString(),edttxtStartTime.getText().toString()));

		if(Utils.isNotEmpty(edttxtEndDate.getText().toString()) && Utils.isNotEmpty(edttxtEndTime.getText().toString())){
			activityListObj.setEndDateTime(getDateTime(edttxtEndDate.getText().toString(),edttxtEndTime.getText().toString()));
		}
		// A client built from an enquiry or a property may have only a row ID, which is then
		// copied into its ID.
		if(Utils.isNotEmpty(mClient)){
			if (Utils.isEmpty(mClient.getId())){
				mClient.setId(mClient.getRowID());
			}
			activityListObj.setClient(mClient);
		}
		if(Utils.isNotEmpty(mBroker)){
			if (Utils.isEmpty(mBroker.getId())){
				mBroker.setId(mBroker.getRowID()) ;
			}
			activityListObj.setBroker(mBroker);
		}

		if(Utils.isNotEmpty(mEnquiry)){
			activityListObj.setEnquiry(mEnquiry);
		}

		// Each switched-on reminder stores the start minus the chosen amount, along with the unit
		// and count. For example, a 15:00 start with 2 Hours gives 13:00.
		if(toogelBtnAssignedTo.isChecked()){
			Date date = getDateTime(edttxtStartDate.getText().toString(),edttxtStartTime.getText().toString());
			activityListObj.setActualReminderDateTime(getDateForReminder(date, Integer.parseInt(edttxtTimeAssignedTo.getText().toString()), spinnerTimeUnit_AssignedTo));
			activityListObj.setReminderUnits(spinnerTimeUnit_AssignedTo.getSelectedItem().toString());
			activityListObj.setReminderNumberOfUnits(edttxtTimeAssignedTo.getText().toString());
			activityListObj.setSendReminderToEmployee("Yes");
		}else{
			activityListObj.setSendReminderToEmployee("No");
		}

		if(togglebtnClient.isChecked()){
			Date date = getDateTime(edttxtStartDate.getText().toString(),edttxtStartTime.getText().toString());
			activityListObj.setClientActualReminderDateTime(getDateForReminder(date, Integer.parseInt(edittxtTimeClient.getText().toString()), spinnerTimeUnit_Client));
			activityListObj.setClientReminderUnits(spinnerTimeUnit_Client.getSelectedItem().toString());
			activityListObj.setClientReminderNumberOfUnits(edittxtTimeClient.getText().toString());
			activityListObj.setSendReminderToClient("Yes");

		}else{
			activityListObj.setSendReminderToClient("No");
			if(_ACTIVITY_MODE.equals(RRCConstants.entity_Mode.EDIT.name()) && Utils.isNotEmpty(Integer.valueOf(activityListObj.getAlarmID()))){
				if(activityListObj.getAlarmID() != 0){
					((RRCApplication) getApplication()).removeActivityAlarm(activityListObj.getAlarmID());
				}
			}
		}

		if(togglebtnBroker.isChecked()){
			Date date = getDateTime(edttxtStartDate.getText().toString(),edttxtStartTime.getText().toString());
			activityListObj.setBrokerActualReminderDateTime(getDateForReminder(date, Integer.parseInt(edittxtTimeBroker.getText().toString()), spinnerTimeUnit_Broker));
			activityListObj.setBrokerReminderUnits(spinnerTimeUnit_Broker.getSelectedItem().toString());
			activityListObj.setBrokerReminderNumberOfUnits(edittxtTimeBroker.getText().toString());
			activityListObj.setSendReminderToBroker("Yes");

		}else{
			activityListObj.setSendReminderToBroker("No");
		}

		if(! _ACTIVITY_MODE.equals(RRCConstants.entity_Mode.ADD.name())){

			activityListObj.setActivityMode(""+ RRCConstants.entity_Mode.EDIT);
			Utils.FirebaseAnalyticsEvents("Edit_Activity_in_DB", SharedPreferencesManager.getInstance(context).getValue("username"), "Edited activity-"+activityListObj.getId(),1);
		}else{

			// A new record gets a random ID from Utils.GetRandomNo, and an analytics event is
			// logged either way.
			activityListObj.setActivityMode(""+ RRCConstants.entity_Mode.ADD);
			if(Utils.isEmpty(activityListObj.getId())){
				activityListObj.setId(""+ Utils.GetRandomNo());
			}
			Utils.FirebaseAnalyticsEvents("Edit_Activity_in_DB", SharedPreferencesManager.getInstance(context).getValue("username"), "Created activity-"+activityListObj.getId(),1);
		}
		activityListObj.setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
		if(Utils.isNotEmpty(property))
			activityListObj.setProperty(property);
		return activityListObj;
	}
	/**
	 * Writes the form into the existing record, which keeps its ID, alarm ID and property. When no
	 * team is selected, the first local employee's primary team is used. fetchTeamsFromDb writes
	 * to the activityListObj field, which is this same object when called from saveActivityData.
	 */
	private ActivityList getModifiedActivityObj(ActivityList activityListObj){

		String assignedTo = "";
		for(int i = 0; i < arr_AssignedTo_Selected.size(); i++){
			if(arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i)) != -1){
				assignedTo += "#";
				assignedTo += arr_AssignedToKey.get(arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i))) + "#";
				if(i != arr_AssignedTo_Selected.size()-1){
					assignedTo +=",";
				}
			}
		}
		activityListObj.setOwners(assignedTo);

		String teams = "";
		for(int i = 0; i < arr_TeamsValue_Selected.size(); i++){
			teams += "#";
			teams += arr_TeamsValue.get(arr_TeamsValue_Selected.get(i)) + "#";
			if(i != arr_TeamsValue_Selected.size()-1){
				teams +=",";
			}
		}
		activityListObj.setTeams(teams);
		activityListObj.setActivityType(""+Activity_Type);
		activityListObj.setStatus(spinnerStatus.getSelectedItem().toString());
		if(spinnerStatus.getSelectedItem().equals("Completed")) {
			edttxtEndDate.setText(""+Utils.getCurrentTime("yyyy-MM-dd"));
			edttxtEndTime.setText(""+Utils.getCurrentTime("kk:mm"));
		}
		activityListObj.setDescription(edttxtDescription.getText().toString());
		activityListObj.setComments(edttxtClosureComments.getText().toString());
		activityListObj.setLocation(edttxt_ActivityLocation.getText().toString());
		activityListObj.setStartDateTime(getDateTime(edttxtStartDate.getText().toString(),edttxtStartTime.getText().toString()));

		if(Utils.isNotEmpty(edttxtEndDate.getText().toString()) && Utils.isNotEmpty(edttxtEndTime.getText().toString())){
			activityListObj.setEndDateTime(getDateTime(edttxtEndDate.getText().toString(),edttxtEndTime.getText().toString()));
		}
		if(Utils.isNotEmpty(mClient)){
			if (Utils.isEmpty(mClient.getId())){
				mClient.setId(mClient.getRowID());
			}
			activityListObj.setClient(mClient);
		}
		if(Utils.isNotEmpty(mBroker)){
			if (Utils.isEmpty(mBroker.getId())){
				mBroker.setId(mBroker.getRowID()) ;
			}
			activityListObj.setBroker(mBroker);
		}

		if(Utils.isNotEmpty(mEnquiry)){
			activityListObj.setEnquiry(mEnquiry);
		}

		if(toogelBtnAssignedTo.isChecked()){
			Date date = getDateTime(edttxtStartDate.getText().toString(),edttxtStartTime.getText().toString());
			activityListObj.setActualReminderDateTime(getDateForReminder(date, Integer.parseInt(edttxtTimeAssignedTo.getText().toString()), spinnerTimeUnit_AssignedTo));
			activityListObj.setReminderUnits(spinnerTimeUnit_AssignedTo.getSelectedItem().toString());
			activityListObj.setReminderNumberOfUnits(edttxtTimeAssignedTo.getText().toString());
			activityListObj.setSendReminderToEmployee("Yes");
		}else{
			activityListObj.setSendReminderToEmployee("No");
		}

		if(togglebtnClient.isChecked()){
			Date date = getDateTime(edttxtStartDate.getText().toString(),edttxtStartTime.getText().toString());
			activityListObj.setClientActualReminderDateTime(getDateForReminder(date, Integer.parseInt(edittxtTimeClient.getText().toString()), spinnerTimeUnit_Client));
			activityListObj.setClientReminderUnits(spinnerTimeUnit_Client.getSelectedItem().toString());
			activityListObj.setClientReminderNumberOfUnits(edittxtTimeClient.getText().toString());
			activityListObj.setSendReminderToClient("Yes");

		}else{
			activityListObj.setSendReminderToClient("No");
			if(_ACTIVITY_MODE.equals(RRCConstants.entity_Mode.EDIT.name()) && Utils.isNotEmpty(Integer.valueOf(activityListObj.getAlarmID()))){
				if(activityListObj.getAlarmID() != 0){
					((RRCApplication) getApplication()).removeActivityAlarm(activityListObj.getAlarmID());
				}
			}
		}

		if(togglebtnBroker.isChecked()){
			Date date = getDateTime(edttxtStartDate.getText().toString(),edttxtStartTime.getText().toString());
			activityListObj.setBrokerActualReminderDateTime(getDateForReminder(date, Integer.parseInt(edittxtTimeBroker.getText().toString()), spinnerTimeUnit_Broker));
			activityListObj.setBrokerReminderUnits(spinnerTimeUnit_Broker.getSelectedItem().toString());
			activityListObj.setBrokerReminderNumberOfUnits(edittxtTimeBroker.getText().toString());
			activityListObj.setSendReminderToBroker("Yes");

		}else{
			activityListObj.setSendReminderToBroker("No");
		}

		if(! _ACTIVITY_MODE.equals(RRCConstants.entity_Mode.ADD.name())){

			activityListObj.setActivityMode(""+ RRCConstants.entity_Mode.EDIT);
			Utils.FirebaseAnalyticsEvents("Edit_Activity_in_DB", SharedPreferencesManager.getInstance(context).getValue("username"), "Edited activity-"+activityListObj.getId(),1);
		}else{

			activityListObj.setActivityMode(""+ RRCConstants.entity_Mode.ADD);
			if(Utils.isEmpty(activityListObj.getId())){
				activityListObj.setId(""+ Utils.GetRandomNo());
			}
			Utils.FirebaseAnalyticsEvents("Edit_Activity_in_DB", SharedPreferencesManager.getInstance(context).getValue("username"), "Created activity-"+activityListObj.getId(),1);
		}
		if(Utils.isEmpty(teams)){
			fetchTeamsFromDb();
		}
		activityListObj.setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
		if(Utils.isNotEmpty(activityListObj.getProperty()))
			activityListObj.setProperty(activityListObj.getProperty());
		return activityListObj;
	}

	/**
	 * Reads every local Employee row and stores the first row's primary team in the "#team#"
	 * format. When the table is empty, the teams stay empty.
	 */
	private void fetchTeamsFromDb(){
		IDao<Employee> empDao = new DatabaseDao<Employee>(Employee.class,
				context.getApplicationContext());
		String query = "select * from Employee";
		Parameters params = new Parameters(query, "employee");
		List<Employee> listEmp = empDao.select(params, null);
		if (listEmp != null && !listEmp.isEmpty()) {
			activityListObj.setTeams("#"+listEmp.get(0).getPrimaryTeam() +"#");
		}
	}
	/**
	 * Subtracts the amount in the unit whose name the spinner text contains. For example, 09:00
	 * minus 45 Minutes gives 08:15, and 1 Days gives the same time one day earlier. Any other unit
	 * leaves the date unchanged.
	 */
	private Date getDateForReminder(Date date, int reminderTime, Spinner spinnerSel ) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		if (spinnerSel.getSelectedItem().toString().contains("Hours")) {
			calendar.add(Calendar.HOUR_OF_DAY, -reminderTime);
		} else if (spinnerSel.getSelectedItem().toString().contains("Minutes")) {
			calendar.add(Calendar.MINUTE, -reminderTime);
		} else if (spinnerSel.getSelectedItem().toString().contains("Days")) {
			calendar.add(Calendar.DAY_OF_YEAR, -reminderTime);
		}
		Date afterAddingThirtyMins = calendar.getTime();

		return afterAddingThirtyMins;
	}

	/**
	 * When online, a first PostDataInServer task for "Client" runs. If it returns "error", the
	 * records fall back to a local insert with an alarm. Otherwise the activities are posted. When
	 * offline, the local path runs directly. Both local paths open the confirmation screen with
	 * SavedToDB set to true.
	 */
	void startAsynTaskToPost(){
		if (NetworkStatus.getInstance(this).isOnline()) {
			PostDataInServer aTask = new PostDataInServer(context, "Client");
			aTask.setListener(new PostClientTaskListener() {
				@Override
				public void onPreExecuteConcluded() {
					((RRCApplication) getApplication()).show(
							context,
							context.getString(getApplicationInfo().labelRes),
							"");
				}

				@Override
				public void onPostExecuteConcluded(Object result) {
					if(((String) result).equals("error")){
						setReminderForActivity();
						insertActivitiesInDb();
						openLastscreen(true);
					}else{
						postActivityToServer();
					}
				}

			});
			aTask.execute();
		} else {
			setReminderForActivity();
			insertActivitiesInDb();
			openLastscreen(true);
		}
	}

	/**
	 * Inserts each built record locally, one call per entry.
	 */
	private void insertActivitiesInDb(){
		for(int i = 0; i < multipleActivityListObj.size(); i++){
			Utils.insertActivity(multipleActivityListObj.get(i), context);
		}
	}

	/**
	 * Posts all built records in one task. On an error response, only the alarm is set and the
	 * confirmation screen opens with SavedToDB true. On success it opens with false.
	 */
	private void postActivityToServer(){
		PostDataInServer aTask = new PostDataInServer(context, "Activity",multipleActivityListObj);
		aTask.setListener(new PostClientTaskListener() {
			@Override
			public void onPreExecuteConcluded() {


			}

			@Override
			public void onPostExecuteConcluded(Object response) {
				if (response.toString().equalsIgnoreCase("error")) {
					setReminderForActivity();
					openLastscreen(true);
				} else {
					openLastscreen(false);
				}
			}
		});
		aTask.execute();
	}

	/**
	 * Acts only on the record held in activityListObj, which after a multi-property save is the
	 * last one built. In EDIT mode the old alarm is cancelled first. A new random alarm ID is
	 * scheduled only when an employee reminder time exists.
	 */
	private void setReminderForActivity(){
		if(_ACTIVITY_MODE.equals(RRCConstants.entity_Mode.EDIT.name())){
			if(Utils.isNotEmpty(Integer.valueOf(activityListObj.getAlarmID()))){
				if(activityListObj.getAlarmID() != 0){
					((RRCApplication) getApplication()).removeActivityAlarm(activityListObj.getAlarmID());
				}
			}

		}
		if (Utils.isNotEmpty(activityListObj.getActualReminderDateTime())){
			activityListObj.setAlarmID(Utils.GetRandomNo());
			((RRCApplication) getApplication()).setAlarm(activityListObj.getAlarmID(),
					activityListObj.getId(),activityListObj.getActualReminderDateTime());
		}
	}

	/**
	 * Closes the progress dialog, passes the saved flag, the mode and the due-activity flag to the
	 * confirmation screen, and finishes so Back does not return to this form.
	 */
	private void openLastscreen(boolean bSavedToDB){
		((RRCApplication) getApplication()).dismiss();
		Intent intent = new Intent(context,
				ActivityCreateLastScreenActivity.class);
		intent.putExtra("SavedToDB", bSavedToDB);
		intent.putExtra("ActivityMode", _ACTIVITY_MODE);
		intent.putExtra(ActivityDataProvider._IS_COMMING_FROM_DUE_ACTIVITY, isComingFromDueActivity);
		startActivity(intent);
		finish();
	}

	/**
	 * Joins a yyyy-MM-dd date and a kk:mm time, for example date text plus "09:30", and parses
	 * them together. An empty time means "00:00". A text that cannot be parsed prints the error
	 * and returns null.
	 */
	Date getDateTime(String Date, String Time) {
		if (Utils.isEmpty(Time))
			Time = "00:00";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm");
		Date date = null;
		String dateInString = Date + " " + Time;
		try {
			date = formatter.parse(dateInString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Back asks for confirmation before leaving, so unsaved input is not lost by accident.
	 */
	@Override
	public void onBackPressed() {
		showExitDialog(this, "" + getString(R.string.app_name),
				R.string.pp_exit_msg_withoutSaving);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
			case android.R.id.home:
				showExitDialog(this, "" + getString(R.string.app_name),
						R.string.pp_exit_msg_withoutSaving);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * "No" only closes the dialog. "Yes" finishes when the screen was opened from a due activity.
	 * Otherwise it opens MainDrawerActivity with the position extra "4" and
	 * FLAG_ACTIVITY_CLEAR_TOP before finishing.
	 */
	public void showExitDialog(Context context, String title,
							   int offlineMessage) {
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
						if(isComingFromDueActivity){
							finish();
						}else{
							Intent i = new Intent(ActivityCreateActivity.this,
									MainDrawerActivity.class);
							i.putExtra("position", "" + "4");
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							finish();
						}
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Redraws every property chip as "propertyID childType", where missing parts become empty
	 * text. The clear control removes by the position stored in its content description, then
	 * redraws.
	 */
	private void addLayoutForPropertyLookup(final ArrayList<Property> arrProperty_Sel){

		mPredicateLayoutForProperty.removeAllViews();
		for (int iCount = 0; iCount < arrProperty_Sel.size(); iCount++) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View vw = inflater.inflate(R.layout.autocomplete_textview,
					null);
			TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
			String propChildType="" ;
			String propId = "" ;
			String FName = "" ;
			String LName = "" ;
			if(Utils.isNotEmpty(arrProperty_Sel.get(iCount).getPropChildType())) {
				propChildType = arrProperty_Sel.get(iCount).getPropChildType();
			}
			if(Utils.isNotEmpty(arrProperty_Sel.get(iCount).getPropertyID()))
				propId = arrProperty_Sel.get(iCount).getPropertyID();
			if(Utils.isNotEmpty(arrProperty_Sel.get(iCount).getClientFName()))
				FName = arrProperty_Sel.get(iCount).getClientFName();
			if(Utils.isNotEmpty(arrProperty_Sel.get(iCount).getClientLName()))
				LName = arrProperty_Sel.get(iCount).getClientLName();

			txtview.setText(propId +" "+propChildType);
			TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
			mClearLocatyionTextView.setTypeface(mFontAwsome);
			mClearLocatyionTextView.setContentDescription(iCount + "");
			mClearLocatyionTextView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					int index = Integer.parseInt(v.getContentDescription().toString());
					arrProperty_Sel.remove(index);
					addLayoutForPropertyLookup(arrProperty_Sel);
				}
			});
			mPredicateLayoutForProperty.addView(vw);
		}
	}
	/**
	 * Wraps each chip property in a PropertyDataItem, so save can build one record per chip. No
	 * chips gives an empty list.
	 */
	private ArrayList<PropertyDataItem> getPropertyToPropertyDataItem(){
		ArrayList<PropertyDataItem> dataItems = new ArrayList<PropertyDataItem>();
		if(Utils.isNotEmpty(arrProperty_Sel) && arrProperty_Sel.size() > 0 ){
			for(int i = 0; i < arrProperty_Sel.size(); i++){
				dataItems.add(new PropertyDataItem(arrProperty_Sel.get(i)));
			}
		}
		return  dataItems;
	}
	/**
	 * Unwraps the Property from each item, preserving order.
	 */
	private ArrayList<Property> getPropertyFromPropertyDataItem(ArrayList<PropertyDataItem> arrProperty_Sel){
		ArrayList<Property> dataItems =new ArrayList<Property>();
		if(Utils.isNotEmpty(arrProperty_Sel) && arrProperty_Sel.size() > 0 ){
			for(int i = 0; i < arrProperty_Sel.size(); i++){
				dataItems.add(arrProperty_Sel.get((i)).getProperty());
			}
		}
		return  dataItems;
	}
	/**
	 * Looks up the enquiry's client by row ID and, on the UI thread, replaces mClient with the
	 * first match. It then shows the name and applies the client reminder rule. When nothing
	 * matches, the client built from the enquiry fields stays in place.
	 */
	private void setClientNameWithEnquiry(){
		if(Utils.isNotEmpty(mEnquiry.getClientName())) {
			fetchContactNamesFromRowIDFromRemote(mEnquiry.getClientRowID(), this, new RemoteServiceCallback() {
				@Override
				public void callback(final Object response) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							List<Client> mContact = (List<Client>) response;
							if (Utils.isNotEmpty(mContact)) {
								mClient = mContact.get(0);
								autocompltetActivityClient.setText("" + mEnquiry.getClientName());
								if (Activity_Type.equals(""
										+ getString(R.string.activity_filter_type_follow_up))) {
									linlayClientReminder.setVisibility(View.GONE);
								} else {
									linlayClientReminder.setVisibility(View.VISIBLE);
									if (!togglebtnClient.isChecked()) {
										togglebtnClient.performClick();
									}
								}
							}
						}
					});
				}

				@Override
				public void error(Throwable response) {

				}
			});
		}
	}

	/**
	 * Works like setClientNameWithEnquiry but for the broker, whose reminder is hidden only for
	 * follow-up.
	 */
	private void setBrokerNameWithEnquiry(){
		if(Utils.isNotEmpty(mEnquiry.getBrokerName())) {
			fetchContactNamesFromRowIDFromRemote(mEnquiry.getBrokerRowID(), this, new RemoteServiceCallback() {
				@Override
				public void callback(final Object response) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							List<Client> mContact = (List<Client>) response;
							if (Utils.isNotEmpty(mContact)) {
								mBroker = mContact.get(0);
								autocompleteActivityBroker.setText("" + mEnquiry.getBrokerName());
								if (Activity_Type.equals(""
										+ getString(R.string.activity_filter_type_follow_up))) {
									linlayBrokerReminder.setVisibility(View.GONE);
								} else {
									linlayBrokerReminder.setVisibility(View.VISIBLE);
									if (!togglebtnBroker.isChecked()) {
										togglebtnBroker.performClick();
									}
								}
							}
						}
					});
				}

				@Override
				public void error(Throwable response) {

				}
			});
		}
	}

	/**
	 * Shows a progress dialog, selects one contact by row ID and dismisses the dialog on both
	 * outcomes. The callback runs only on success, so a failure leaves the caller without an
	 * answer. Callers that touch views wrap their work in runOnUiThread.
	 */
	public void fetchContactNamesFromRowIDFromRemote(String
														  clientRowID, final Context mContext, final RemoteServiceCallback
														  mCallBack) {
		((RRCApplication) mContext.getApplicationContext()).show(
				mContext,
				getString(mContext.getApplicationInfo().labelRes),
				"", false);
		IDao<Client> actDao = new RemoteDao<Client>(
				Client.class, (RRCApplication) mContext.getApplicationContext());

		String s1 = "select c.rowID as rowID,c.organization as organization,c.firstName as firstName, c.lastName as lastName, c.mobileNo as mobileNoNonConcat,c.clientSourceType as clientSourceType from VRRClient c where "
				+"c.rowID= '" + escapeLiteral(clientRowID)+"'";
		Parameters params = new Parameters("" + s1, "client", "", "0", "", "", "", "");
		actDao.select(params, new RemoteServiceCallback() {
			@Override
			public void callback(Object response) {
				((RRCApplication) mContext.getApplicationContext()).dismiss();
				mCallBack.callback(response);
			}

			@Override
			public void error(Throwable response) {
				((RRCApplication) mContext.getApplicationContext()).dismiss();
			}
		});
	}
	public void fetchContactNamesFromMobileNoFromRemote(String
													 clientMobileNo, final Context mContext, final RemoteServiceCallback
														   mCallBack) {
		((RRCApplication) mContext.getApplicationContext()).show(
				mContext,
				getString(mContext.getApplicationInfo().labelRes),
				"", false);
		IDao<Client> actDao = new RemoteDao<Client>(
				Client.class, (RRCApplication) mContext.getApplicationContext());

		// like with no wildcard compares the whole number, so the match is exact unless the
		// escaped input itself contains % or _.
		String s1 = "select c.rowID as rowID,c.organization as organization,c.firstName as firstName, c.lastName as lastName, c.mobileNo as mobileNoNonConcat,c.clientSourceType as clientSourceType from VRRClient c where "
				+"c.mobileNo like '" + escapeLiteral(clientMobileNo)+"' OR c.mobileNoNonConcat like " + "'" + escapeLiteral(clientMobileNo) +"'" ;
		Parameters params = new Parameters("" + s1, "client", "", "0", "", "", "", "");
		actDao.select(params, new RemoteServiceCallback() {
			@Override
			public void callback(Object response) {
				((RRCApplication) mContext.getApplicationContext()).dismiss();
				mCallBack.callback(response);
			}

			@Override
			public void error(Throwable response) {
				((RRCApplication) mContext.getApplicationContext()).dismiss();
			}
		});
	}
	/**
	 * Removes single quotes from the input, then prefix-matches first name, last name,
	 * organization and both mobile columns, limited to the given source type. For example, "o'ne"
	 * becomes like 'one%'. Hidden contacts are filtered out before the labels are built.
	 */
	public void fetchContactNamesFromRemote(String
			queryString, final Context mContext, final String sourceType) {
		((RRCApplication) mContext.getApplicationContext()).show(
				mContext,
				getString(mContext.getApplicationInfo().labelRes),
				"", false);
		final StringBuilder query = new StringBuilder();
		IDao<Client> actDao = new RemoteDao<Client>(
				Client.class, (RRCApplication) mContext.getApplicationContext());
		// quotes would break out of the string literals of the query
		if( queryString.contains("'") ){
			queryString = queryString.replace("'", "");
		}

		query.append("select c.rowID as rowID,c.organization as organization,c.firstName as firstName, c.lastName as lastName, c.mobileNo as mobileNoNonConcat,c.clientSourceType as clientSourceType from VRRClient c where  (c.firstName like '" + queryString + "%' OR c.lastName like '" + queryString + "%' OR c.organization like '" + queryString + "%' OR c.mobileNo like '" + queryString + "%' OR c.mobileNoNonConcat  like '" + queryString + "%') "
				+" and c.clientSourceType = '"+sourceType+"'");
		System.out.println("CreateAct searchQuery: :" + query.toString());
		Parameters params = new Parameters(query.toString(), "client", "", "0", "", "", "", "");
		actDao.select(params, new RemoteServiceCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void callback(Object response) {
				((RRCApplication) mContext.getApplicationContext())
						.dismiss();
				contacts = (List<Client>) response;
				contacts = Utils.filterHiddenFromArrayList(contacts);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Each label is "first last, organization", where the comma part appears
						// only with an organization. Lists are refilled together so positions
						// match. When there are no results the lists are left as the watcher
						// cleared them.
						if (Utils.isNotEmpty(contacts)) {
							contactNames.clear();
							contactsSelected.clear();
							for (int i = 0; i < contacts.size(); i++) {
								String lastName="";
								if(contacts.get(i).getClientLastName()!= null){
									lastName =" "+contacts.get(i).getClientLastName();
								}
								String s="";
								if(contacts.get(i).getClientOrganization()!= null && contacts.get(i).getClientOrganization().length()>0){
									s=", "+contacts.get(i).getClientOrganization();
								}
								if(s.trim().length()==0){
									s="";
								}
								contactNames.add(contacts.get(i).getClientFirstName()+lastName+s);
								contactsSelected.add(contacts.get(i));
							}
							adapterClient = new RRAutoCompleteAdpter(ActivityCreateActivity.this,
									android.R.layout.simple_dropdown_item_1line,
									contactsSelected);
							autocompltetActivityClient.setAdapter(adapterClient);
							autocompltetActivityClient.showDropDown();
						}
					}
				});
			}

			@Override
			public void error(Throwable response) {
				Log.i("ContactError", "" + response.toString());
				((RRCApplication) mContext.getApplicationContext())
						.dismiss();
				Toast.makeText(mContext,
						"Error fetching Contact details",
						Toast.LENGTH_SHORT).show();
				((RRCApplication) mContext.getApplicationContext())
						.dismiss();
			}
		});
	}

	/**
	 * Runs the same prefix search as the client lookup but for brokers, and fills the same shared
	 * lists. Empty results clear the chosen broker.
	 */
	public void fetchBrokerFromRemote(String
												 queryString, final Context mContext, final String Sourcetype) {
		((RRCApplication) mContext.getApplicationContext()).show(
				mContext,
				getString(mContext.getApplicationInfo().labelRes),
				"", false);
		final StringBuilder query = new StringBuilder();
		IDao<Client> actDao = new RemoteDao<Client>(
				Client.class, (RRCApplication) mContext.getApplicationContext());
		// quotes would break out of the string literals of the query
		if( queryString.contains("'") ){
			queryString = queryString.replace("'", "");
		}

		query.append("select c.rowID as rowID,c.organization as organization,c.firstName as firstName, c.lastName as lastName, c.mobileNo as mobileNoNonConcat,c.clientSourceType as clientSourceType from VRRClient c where  (c.firstName like '" + queryString + "%' OR c.lastName like '" + queryString + "%' OR c.organization like '" + queryString + "%' OR c.mobileNo like '" + queryString + "%' OR c.mobileNoNonConcat  like '" + queryString + "%' ) "
				+"and c.clientSourceType = '"+Sourcetype+"'");
		System.out.println("CreateAct searchQuery broker: :" + query.toString());
		Parameters params = new Parameters(query.toString(), "client", "", "0", "", "", "", "");
		actDao.select(params, new RemoteServiceCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void callback(Object response) {
				((RRCApplication) mContext.getApplicationContext())
						.dismiss();
				contacts = (List<Client>) response;
				contacts = Utils.filterHiddenFromArrayList(contacts);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (Utils.isNotEmpty(contacts)) {
							contactNames.clear();
							contactsSelected.clear();
							for (int i = 0; i < contacts.size(); i++) {
								String lastName="";
								if(contacts.get(i).getClientLastName()!= null){
									lastName =" "+contacts.get(i).getClientLastName();
								}
								String s="";
								if(contacts.get(i).getClientOrganization()!= null && contacts.get(i).getClientOrganization().length()>0){
									s=", "+contacts.get(i).getClientOrganization();
								}
								if(s.trim().length()==0){
									s="";
								}
								contactNames.add(contacts.get(i).getClientFirstName()+lastName+s);
								contactsSelected.add(contacts.get(i));
							}
							adapterBroker = new RRAutoCompleteAdpter(ActivityCreateActivity.this,
									android.R.layout.simple_dropdown_item_1line,
									contactsSelected);
							autocompleteActivityBroker.setAdapter(adapterBroker);
							autocompleteActivityBroker.showDropDown();
						}
						else{
							mBroker = null;
						}
					}
				});
			}

			@Override
			public void error(Throwable response) {
				Log.i("ContactError", "" + response.toString());
				((RRCApplication) mContext.getApplicationContext())
						.dismiss();
				Toast.makeText(mContext,
						"Error fetching Contact details",
						Toast.LENGTH_SHORT).show();
				((RRCApplication) mContext.getApplicationContext())
						.dismiss();
			}
		});
	}
	/**
	 * Substring-matches the text made of the wish name, a space, then the client and broker first
	 * names with nothing between them. When the number tag found a contact, only enquiries where
	 * that contact is the client or the broker are returned.
	 */
	public void fetchEnquiryWishnamesFromRemote(String mQuery, final Context mContext, final String propertyType, boolean isCommingFromNumbetTag, Client client) {
		((RRCApplication) mContext.getApplicationContext()).show(
				mContext,
				getString(mContext.getApplicationInfo().labelRes),
				"", false);
		IDao<Enquiry> actDao = new RemoteDao<Enquiry>(
				Enquiry.class, (RRCApplication) mContext.getApplicationContext());
		if( mQuery.contains("'") ){
			mQuery = mQuery.replace("'", "");
		}
		String query;
		if(isCommingFromNumbetTag && Utils.isNotEmpty(client)){
			query = "select  e.wishName as wishName,e.rowID as rowID,e.propertyTxnType as propertyTxnType," +
					"e.propertyChildType as propertyChildType,c.clientID as clientName, c.emailID as clientEmail, " +
					"c.mobileNoNonConcat  as clientMobile, c.mobileNoCountryCode as clientMobileNoCountryCode, " +
					"c.organization as clientOrganization, c.rowID as clientRowID, b.clientID as brokerName, " +
					"b.emailID as brokerEmail, b.mobileNoNonConcat as brokerMobile, b.mobileNoCountryCode as brokerMobileNoCountryCode, " +
					"b.organization as brokerOrganization, b.rowID as brokerRowID  from VRREnquiry e left join e.client as c" +
					" left join e.broker as b " +
					"where coalesce(e.wishName,'') || coalesce(' ','') || coalesce(c.firstName,'') || coalesce(b.firstName,'') " +
					"like  '%" + mQuery +
					"%' and e.propertyType like '%" + propertyType + "%' and (b.rowID = '"+escapeLiteral(client.getRowID())+"' or c.rowID = '"+escapeLiteral(client.getRowID())+"')  " ;
		}
		else{
			query = "select e.wishName as wishName,e.rowID as rowID,e.propertyTxnType as propertyTxnType," +
					"e.propertyChildType as propertyChildType,c.clientID as clientName,c.emailID as clientEmail, " +
					"c.mobileNoNonConcat  as clientMobile, c.mobileNoCountryCode as clientMobileNoCountryCode, " +
					"c.organization as clientOrganization, c.rowID as clientRowID, b.clientID as brokerName, " +
					"b.emailID as brokerEmail, b.mobileNoNonConcat as brokerMobile, b.mobileNoCountryCode as brokerMobileNoCountryCode, " +
					"b.organization as brokerOrganization, b.rowID as brokerRowID   from VRREnquiry e" +
					" left join e.client as c left join e.broker as b " +
					"where coalesce(e.wishName,'') || coalesce(' ','') || coalesce(c.firstName,'') || coalesce(b.firstName,'') " +
					"like  '%" + mQuery +
					"%' and e.propertyType like '%" + propertyType + "%'  ";
		}
		Parameters params = new Parameters(query.toString(), "enquiry",
				"", "0", "", "", "", "");
		actDao.select(params, new RemoteServiceCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void callback(Object response) {
				((RRCApplication) mContext.getApplicationContext())
						.dismiss();
				enquirys = (List<Enquiry>) response;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Results are appended to enquirySelected, which the watcher cleared
						// before the call, and the adapter is rebuilt over it. Each label is the
						// wish name followed by the client name, or the broker name when there is
						// no client.
						if (Utils.isNotEmpty(enquirys)) {
							wishNames.clear();
							for (int i = 0; i < enquirys.size(); i++) {
								String enquiryWishNames = "";
								String clientName = "";
								if(Utils.isNotEmpty(enquirys.get(i).getWishName()))
								enquiryWishNames = enquirys.get(i).getWishName();
								if(Utils.isNotEmpty(enquirys.get(i).getClientName()))
								clientName = enquirys.get(i).getClientName();
								else if(Utils.isNotEmpty(enquirys.get(i).getBrokerName()))
								clientName = enquirys.get(i).getBrokerName();
								wishNames.add(enquiryWishNames+" "+clientName);
								enquirySelected.add(enquirys.get(i));
							}
							adapterEnquiry = new RRAutoCompleteAdpter(ActivityCreateActivity.this,
									android.R.layout.simple_dropdown_item_1line,
									enquirySelected);
							autocompltetActivityEnquiry.setAdapter(adapterEnquiry);
						}
						else{
							// No results clear the chosen enquiry.
							mEnquiry = null;
						}
					}
				});
			}

			@Override
			public void error(Throwable response) {
				Log.i("EnquiryError", "" + response.toString());
				((RRCApplication) mContext.getApplicationContext())
						.dismiss();
				Toast.makeText(mContext,
						"Error fetching Enquiry details",
						Toast.LENGTH_SHORT).show();
				((RRCApplication) mContext.getApplicationContext())
						.dismiss();
			}
		});
	}

	/**
	 * Matches properties by project name, or by a text made of property ID, child type, client
	 * names and address. When the number tag found a contact, only properties where that contact
	 * is the client or the broker are returned. Single quotes are removed from the input first.
	 */
	public void fetchPropertWishNamesFromRemote(String mQuery, String propertyType, final Context mContext, boolean isCommingFromNumbetTag, Client client) {
		((RRCApplication) mContext.getApplicationContext()).show(
				mContext,
				getString(mContext.getApplicationInfo().labelRes),
				"", false);
		IDao<Property> actDao = new RemoteDao<Property>(
				Property.class, (RRCApplication) mContext.getApplicationContext());
		if( mQuery.contains("'") ){
			mQuery = mQuery.replace("'", "");
		}
		String query;
		if(isCommingFromNumbetTag && Utils.isNotEmpty(client)){
			query = "select p.rowID as rowID,p.propertyID as propertyID,p.propChildType as propChildType," +
					"c.firstName as clientFName,c.lastName as clientLName,p.address2 as address2 " +
					"from VRRProperty p left join p.client as c left join p.broker as b " +
					"where p.project.rowID in (select pr.rowID from VRRProject as pr where pr.projectName like '%" + mQuery +
					"%' ) or coalesce(p.propertyID,'') || coalesce(' ','') ||  coalesce(p.propChildType,'') || coalesce(' ','') " +
					"|| coalesce(c.firstName,'') || coalesce(' ','') || coalesce(c.lastName,'') || coalesce(' ','') " +
					"|| coalesce(p.address2,'') || coalesce(' ','') like '%" +
					mQuery + "%' and p.propertyType like '%" + propertyType + "%' and (b.rowID = '"+escapeLiteral(client.getRowID())+"' or c.rowID = '"+escapeLiteral(client.getRowID())+"')  ";
		}else{
			 query = "select p.rowID as rowID,p.propertyID as propertyID,p.propChildType as propChildType," +
					"c.firstName as clientFName,c.lastName as clientLName,p.address2 as address2 from VRRProperty p " +
					" left join p.client as c left join p.broker as b " +
					"where p.project.rowID in (select pr.rowID from VRRProject as pr where pr.projectName like '%" +
					mQuery + "%' ) or coalesce(p.propertyID,'') || coalesce(' ','') || " +
					"coalesce(p.propChildType,'') || coalesce(' ','') || coalesce(c.firstName,'') || coalesce(' ','') || " +
					"coalesce(c.lastName,'') || coalesce(' ','') || coalesce(p.address2,'') || coalesce(' ','') like '%" +
					mQuery + "%' and p.propertyType like '%" + propertyType + "%'  ";
		}

		Parameters params=new Parameters(query,"property","","0","","","","");
		actDao.select(params, new RemoteServiceCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void callback(Object response) {
				((RRCApplication) mContext.getApplicationContext())
						.dismiss();
				properties = (List<Property>) response;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A non-empty result replaces the adapter and opens the drop-down. The
						// item click then reads properties by the same positions.
						if (Utils.isNotEmpty(properties)) {
							adapterProperty = new RRAutoCompleteAdpter(context,
									android.R.layout.simple_dropdown_item_1line,
									properties);
							autocompleteActivityProperty.setAdapter(adapterProperty);
							autocompleteActivityProperty.showDropDown();
							autocompleteActivityProperty.addTextChangedListener(textWatcherProperty);
						}
					}
				});
			}
			@Override
			public void error(Throwable response) {
				Log.i("PreoprtyError", "" + response.toString());
				((RRCApplication) mContext.getApplicationContext())
						.dismiss();
				Toast.makeText(mContext, "Error fetching Property details",
						Toast.LENGTH_SHORT).show();
				((RRCApplication) mContext.getApplicationContext())
						.dismiss();
			}
		});
	}

	/**
	 * Maps each action name to its value for the "activityList" module, where a later entry with
	 * the same name wins. A flag changes only on an exact "yes" or "no". Any other value, or a
	 * missing action, keeps the default true.
	 */
	private void getpermission() {
		List<AclModuleValue> permissions =  Utils.getModulePermissions(this, "activityList");
		if(Utils.isNotEmpty(permissions)){
			permission = new HashMap<String, String>();
			for(int i = 0; i < permissions.size(); i++){
				if(Utils.isNotEmpty(permissions.get(i).getActionName()) && Utils.isNotEmpty(permissions.get(i).getActionValue())){
					permission.put(permissions.get(i).getActionName(),permissions.get(i).getActionValue());
				}
			}
			for (Map.Entry<String,String> e:permission.entrySet()){
				if(e.getKey().equals("delete") && e.getValue().equals("yes")){
					isDelete = true;
				}else if(e.getKey().equals("delete") && e.getValue().equals("no")){
					isDelete = false;
				}
				if(e.getKey().equals("create") && e.getValue().equals("yes")){
					isCreate  = true;
				}else if(e.getKey().equals("create") && e.getValue().equals("no")){
					isCreate = false;
				}

				if(e.getKey().equals("update") && e.getValue().equals("yes")){
					isUpdate = true;
				}else if(e.getKey().equals("update") && e.getValue().equals("no")){
					isUpdate = false;
				}

				if(e.getKey().equals("export") && e.getValue().equals("yes")){
					isExport = true;
				}else if(e.getKey().equals("export") && e.getValue().equals("no")){
					isExport = false;
				}
				if(e.getKey().equals("retrieve") && e.getValue().equals("yes")){
					isRetrive = true;
				}else if(e.getKey().equals("retrieve") && e.getValue().equals("no")){
					isRetrive = false;
				}
			}
		}
	}
	/**
	 * The one-element array lets the callback write the result. The method returns right away,
	 * before the callback is guaranteed to have run, and the callers here ignore the return value.
	 */
	@SuppressWarnings("unchecked")
	private String fetchPropertyIDFromRowId(String propertyRowID) {
		final String[] propID = {""};
		IDao<Property> attDao = new RemoteDao<Property>(Property.class, this);
		String query = formQueryForPropertyID(propertyRowID);
		Parameters params = new Parameters(query, "property", "", "0", "", "", "", "");
		attDao.select(params, new RemoteServiceCallback() {
			@Override
			public void error(Throwable response) {
				Toast.makeText(ActivityCreateActivity.this, "Error in fetching property details", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void callback(final Object response) {
				// On success the first property's ID is shown with the watcher removed.
				// propertyIdSelected is replaced by that single ID, which satisfies the site-visit
				// validation.
				List<Property> arrproperty = (ArrayList<Property>) response;
				if (Utils.isNotEmpty(arrproperty) && arrproperty.size() > 0) {
					autocompleteActivityProperty.removeTextChangedListener(textWatcherProperty);
					Property property = arrproperty.get(0);
					propID[0] = property.getPropertyID();
					autocompleteActivityProperty.setText(""+propID[0]);
					propertyIdSelected.clear();
					propertyIdSelected.add(property.getPropertyID());
					autocompleteActivityProperty.addTextChangedListener(textWatcherProperty);
				}else{
					autocompleteActivityProperty.setText("");
				}
			}
		});
		return propID[0];
	}

	private String formQueryForPropertyID(String propertyRowID) {
		StringBuilder query = new StringBuilder();
		query.append("select p.rowID as rowID, p.propertyID as propertyID, p.propertyName as propertyName from VRRProperty p where p.rowID = '"+ escapeLiteral(propertyRowID) +"'");
		Log.i("QUery", query.toString());
		return query.toString();
	}
	/**
	 * Shows only the wish name of the enquiry found by row ID. mEnquiry keeps the object it
	 * already holds.
	 */
	@SuppressWarnings("unchecked")
	private  void fetchEnquiryIDFromRowId(String enquiryrowID) {
		IDao<Enquiry> attDao = new RemoteDao<Enquiry>(Enquiry.class, this);
		String query = formQueryForEnquiryID(enquiryrowID);
		Parameters params = new Parameters(query, "enquiry", "", "0", "", "", "", "");
		attDao.select(params, new RemoteServiceCallback() {
			@Override
			public void error(Throwable response) {
				Toast.makeText(ActivityCreateActivity.this, "Error in fetching enquiry details", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void callback(final Object response) {
				List<Enquiry> arrenuiry = (ArrayList<Enquiry>) response;
				if (Utils.isNotEmpty(arrenuiry) && arrenuiry.size() > 0) {
					Enquiry enquiry = arrenuiry.get(0);
					autocompltetActivityEnquiry.setText(""+enquiry.getWishName());
				}else{
					autocompltetActivityEnquiry.setText("");
				}
			}
		});
	}

	private String formQueryForEnquiryID(String enquiryrowID) {
		StringBuilder enqQuery = new StringBuilder();
		enqQuery.append("select  e.rowID as rowID, e.created as created, e.lastUpd as lastUpd, e.propertyType as propertyType, e.propertyTxnType as propertyTxnType, e.propertyChildType as propertyChildType, e.wishName as wishName from VRREnquiry e  where e.rowID = '"+ escapeLiteral(enquiryrowID) +"'");
		Log.i("QUery", enqQuery.toString());
		return enqQuery.toString();
	}

	/**
	 * Doubles each single quote so the value stays inside a quoted literal; for example, O'Neil
	 * becomes O''Neil. Null is returned as null, which string concatenation then writes as the
	 * text "null".
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
