package com.rr.consultants.property;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.enquiry.EnquiryRecyclerViewAdapter;
import com.rr.consultants.model.ListOfValue;
import com.rr.consultants.property.dataprovider.PropertyFilterDataProvider;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter screen for the property list. It edits the PropertyListCurrentFilter passed in under
 * PropertyFilterDataProvider.FILTER_KEY.
 */
public class PropertyFilterActivity extends BaseActivity implements
		View.OnClickListener , EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry {

	private HorizontalScrollView mHorizontalScroolview;
	private PropertyFilterDataProvider.PropertyListCurrentFilter mFilter;
	private LinearLayout mNoSubType, bedroom_root;
	private TextView mClearLocatyionTextView;
	private Spinner mPriceMinSpinner, mPriceMaxSpinner, mAreaMinSpinner,
	mAreaMaxSpinner, mPlotAreaMinSpinner, mPlotAreaMaxSpinner;
	private TextView mPriceMinTextView, mPriceMaxTextView, mAreaMinTextView,
	mAreaMaxTextView, mPlotAreaMinTextView, mPlotAreaMaxTextView,mTxtvwAssignedToLabel,
	mStatusTitleTextView, mAvilableTextView, mInActiveTextView,
	mSoldTextView, mRentedTextView, mPriceRangeMinString,
	mPriceRangeMaxString, mAreaRangeMinString, mAreaRangeMaxString,
	checkBoxText,txtvwTeamsLabel;
	private LinearLayout mAvilableLayoutLinearLayout, 
	mSoldLinearLayout, mInActiveLinearLayout,linlayGroup,
	mRentLinearLayout;
	private RelativeLayout relativeLayout;
	private PredicateLayout mPredicateLayout,predicate_layoutTeams;
	private Dialog mCityListDialog;
	private boolean bAgentSearchFilter,bRProjectFilter;

	private boolean mResidential = true;
	private int mPriceMinPosition = 0;
	private int mPriceMaxPosition = 0;
	private CheckBox isConfigCheckBox;
	private ArrayAdapter<CharSequence> adapterPrice,adapterSize;
	private AutoCompleteTextView projectAutoCompleteTextView;
	private TextView autoCompleteTxtvwArea;

	private MultiAutoCompleteTextView multiAutoCompleteTxt_PrjAssignedTo,autoCompleteTxtTeams;
	private ArrayAdapter adapterAssignedTo, adapterTeams;
	private ArrayList<String> arr_AssignedToKey, arr_AssignedToValue, arr_AssignedTo_Selected,
	arr_TeamsValue;
	private ArrayList<Integer> arr_TeamsValue_Selected, arr_SubSource_SelectedIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);
		getSupportActionBar().setTitle(getResources().getString(R.string.filter_title));

		mResidential = true;
		fetchPropertiesFromRemote();
		Intent in = getIntent();
		mFilter = in.getParcelableExtra(PropertyFilterDataProvider.FILTER_KEY);
		// The launching intent must carry extras, because getExtras() is dereferenced directly.
		// Both flags default to false when their keys are absent.
		bAgentSearchFilter = in.getExtras().getBoolean("agentSearchFilter",false);
		bRProjectFilter = in.getExtras().getBoolean("RProjectFilter",false);
		arr_SubSource_SelectedIndex = new ArrayList<>();
		mStatusTitleTextView = (TextView) findViewById(R.id.tv_status);
		mStatusTitleTextView.setTypeface(mFUbantu_R);
		mAvilableTextView = (TextView) findViewById(R.id.tv_available);
		mAvilableTextView.setTypeface(mFUbantu_R);
		mInActiveTextView = (TextView) findViewById(R.id.tv_inactive);
		mInActiveTextView.setTypeface(mFUbantu_R);
		mSoldTextView = (TextView) findViewById(R.id.tv_soled);
		mSoldTextView.setTypeface(mFUbantu_R);
		mRentedTextView = (TextView) findViewById(R.id.tv_rented);
		mRentedTextView.setTypeface(mFUbantu_R);
		relativeLayout = (RelativeLayout) findViewById(R.id.recycle);

		mAvilableLayoutLinearLayout = (LinearLayout) findViewById(R.id.ll_pstatus_available);
		mAvilableLayoutLinearLayout.setOnClickListener(this);
		mSoldLinearLayout = (LinearLayout) findViewById(R.id.ll_pstatus_soled);
		mSoldLinearLayout.setOnClickListener(this);
		mInActiveLinearLayout = (LinearLayout) findViewById(R.id.ll_pstatus_inactive);
		mInActiveLinearLayout.setOnClickListener(this);
		mRentLinearLayout = (LinearLayout) findViewById(R.id.ll_pstatus_rented);
		mRentLinearLayout.setOnClickListener(this);
		linlayGroup = (LinearLayout) findViewById(R.id.linlayGroup);
		// The group section is shown only when neither the agent-search flag nor the project flag
		// is set.
		if(bAgentSearchFilter == false && bRProjectFilter == false) {
			linlayGroup.setVisibility(View.VISIBLE);
		}
		else{
			linlayGroup.setVisibility(View.GONE);
		}

		mHorizontalScroolview = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		mNoSubType = (LinearLayout) findViewById(R.id.ll_no_subtype);
		bedroom_root = (LinearLayout) findViewById(R.id.horiscrolvw_bedroom_root);

		mPriceMaxTextView = (TextView) findViewById(R.id.tv_pricemax);
		mPriceMaxTextView.setTypeface(mFUbantu_R);
		mPriceMaxTextView.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Commas are stripped before parsing, so "1,50,000" becomes "150000" and parses to
			// 150000.0. The unit comes from whatever the max price spinner shows at the moment of
			// typing. Changing the spinner later does not refresh the message.
			public void afterTextChanged(Editable s) {
				if ( mPriceMaxTextView.getText().toString().length()>0) {
					String strVal = mPriceMaxTextView.getText().toString().replace(",", "");
					if(Utils.isDouble(strVal)) {
						double iVal = Double.parseDouble(strVal);
						String actualAmtWords = Utils.computeMoneyField(iVal, Utils.appendUnit(PropertyFilterActivity.this, iVal,
								mPriceMaxSpinner.getSelectedItem().toString()));

						// The error popup is used as an inline hint that shows the amount in
						// words. Passing a null icon shows the message without the error drawable.
						mPriceMaxTextView.setError(actualAmtWords + " entered", null);
					}
				}
			}
		});

		mPriceMaxTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// The hint is cleared on Enter, Done or Next. Returning false lets the default
				// editor action, such as moving focus, still run.
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					mPriceMaxTextView.setError(null);
				}
				return false;
			}
		});
		mPriceMinTextView = (TextView) findViewById(R.id.tv_pricemin);
		mPriceMinTextView.setTypeface(mFUbantu_R);
		mPriceMinTextView.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// This mirrors the max price watcher: commas are removed, only values that parse as a
			// double are echoed, and the unit comes from the min price spinner.
			public void afterTextChanged(Editable s) {
				if (mPriceMinTextView.getText().toString().length()>0) {
					String strVal = mPriceMinTextView.getText().toString().replace(",", "");
					if(Utils.isDouble(strVal)) {
						double iVal = Double.parseDouble(strVal);

						String actualAmtWords = Utils.computeMoneyField(iVal, Utils.appendUnit(PropertyFilterActivity.this, iVal, mPriceMinSpinner.getSelectedItem().toString()));

						mPriceMinTextView.setError(actualAmtWords + " entered", null);
					}
				}
			}
		});

		mPriceMinTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					mPriceMinTextView.setError(null);
				}
				return false;
			}
		});

		mAreaMaxTextView = (TextView) findViewById(R.id.tv_areamax);
		mAreaMaxTextView.setTypeface(mFUbantu_R);
		mAreaMinTextView = (TextView) findViewById(R.id.tv_areamin);
		mAreaMinTextView.setTypeface(mFUbantu_R);
		mPlotAreaMinTextView = (TextView) findViewById(R.id.tv_plot_areamin);
		mPlotAreaMinTextView.setTypeface(mFUbantu_R);
		mPlotAreaMaxTextView = (TextView) findViewById(R.id.tv_plot_areamax);
		mPlotAreaMaxTextView.setTypeface(mFUbantu_R);

		mPriceMaxSpinner = (Spinner) findViewById(R.id.sp_price_max);
		mPriceMaxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// Stores the chosen index so it can be read later without querying the spinner.
				mPriceMaxPosition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Falls back to index 0 when the spinner loses its selection.
				mPriceMaxPosition = 0;
			}
		});

		mPriceMinSpinner = (Spinner) findViewById(R.id.sp_price_min);
		mPriceMinSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				mPriceMinPosition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				mPriceMinPosition = 0;
			}
		});

		mAreaMaxSpinner = (Spinner) findViewById(R.id.sp_area_max);
		mAreaMaxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {

				// Area min and max share one adapter and are kept at the same index. Each listener
				// moves the other spinner to the position just picked.
				mAreaMinSpinner.setSelection(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				mPriceMinPosition = 0;
			}
		});

		mAreaMinSpinner = (Spinner) findViewById(R.id.sp_area_min);
		mAreaMinSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {

				mAreaMaxSpinner.setSelection(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				mPriceMinPosition = 0;
			}
		});

		mPlotAreaMinSpinner = (Spinner) findViewById(R.id.sp_plot_area_min);
		mPlotAreaMinSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {

				// Plot area min and max are kept at the same index in the same way as the area
				// spinners.
				mPlotAreaMaxSpinner.setSelection(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				mPriceMinPosition = 0;
			}
		});
		mPlotAreaMaxSpinner = (Spinner) findViewById(R.id.sp_plot_area_max);
		mPlotAreaMaxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {

				mPlotAreaMinSpinner.setSelection(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				mPriceMinPosition = 0;
			}
		});

		adapterSize = ArrayAdapter.createFromResource(
				this, R.array.Size_array, android.R.layout.simple_spinner_item);
		adapterPrice = ArrayAdapter.createFromResource(
				this, R.array.Price_array, android.R.layout.simple_spinner_item);
		adapterSize.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapterPrice.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Both price spinners share one adapter, and all four area spinners share another. Their
		// positions therefore refer to the same array entries.
		mPriceMaxSpinner.setAdapter(adapterPrice);
		mPriceMinSpinner.setAdapter(adapterPrice);

		mAreaMaxSpinner.setAdapter(adapterSize);
		mAreaMinSpinner.setAdapter(adapterSize);
		mPlotAreaMaxSpinner.setAdapter(adapterSize);
		mPlotAreaMinSpinner.setAdapter(adapterSize);

		mPriceRangeMinString = (TextView) findViewById(R.id.tv_price_min);
		mPriceRangeMaxString = (TextView) findViewById(R.id.tv_price_max);

		mClearLocatyionTextView = (TextView) findViewById(R.id.tv_clear);
		mClearLocatyionTextView.setTypeface(mFontIconFontAwsome);
		mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The location is cleared only when a filter was passed in. The box is reset to
				// the hint string and the clear icon is hidden until a location is chosen again.
				if (mFilter != null) {

					mFilter.setLocation(null);
					mFilter.setLocationId(null);

					autoCompleteTxtvwArea.setText(getResources().getString(R.string.filter_search_box_hint));
					mClearLocatyionTextView.setVisibility(View.GONE);
				}

			}
		});

		mAreaRangeMinString = (TextView) findViewById(R.id.tv_area_min);
		mAreaRangeMaxString = (TextView) findViewById(R.id.tv_area_max);

		projectAutoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.actv_project);
		projectAutoCompleteTextView.setTypeface(mFUbantu_R);
		// Must run before the checkbox listener below. onCreate never assigns isConfigCheckBox
		// itself.
		intiateView();
		isConfigCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// The label tracks later checkbox changes only. The text for the initial checked
				// state is not set here.
				if (b) {
					checkBoxText.setText(""+getResources().getString(R.string.config_msg_include));
				} else {
					checkBoxText.setText(""+getResources().getString(R.string.config_msg_exclude));
				}
			}
		});

		mCityListDialog = new Dialog(this);
		mCityListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ------------------ Teams -------------------------------------------------------------------

		autoCompleteTxtTeams = (MultiAutoCompleteTextView)findViewById(R.id.autoCompleteTxtTeams);
		txtvwTeamsLabel = (TextView)findViewById(R.id.txtvwTeamslabel);
		predicate_layoutTeams = (PredicateLayout)findViewById(R.id.predicate_layoutTeams);
		arr_AssignedToKey =new ArrayList<String>();
		arr_AssignedToValue =new ArrayList<String>();
		arr_AssignedTo_Selected =new ArrayList<String>();
		arr_TeamsValue_Selected =new ArrayList<Integer>();
		// The result is cast to ArrayList, so fetchTeams must return an ArrayList at runtime, or
		// this line throws ClassCastException.
		arr_TeamsValue = (ArrayList)Utils.fetchTeams(PropertyFilterActivity.this);
		adapterPrice = ArrayAdapter.createFromResource(
				this, R.array.Price_array, android.R.layout.simple_spinner_item);
		adapterTeams = new ArrayAdapter(this,android.R.layout.simple_dropdown_item_1line, arr_TeamsValue);
		adapterTeams.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		// The comma tokenizer lets several teams be entered in one field. Suggestions appear only
		// after two characters are typed.
		autoCompleteTxtTeams.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
		autoCompleteTxtTeams.setThreshold(2);
		autoCompleteTxtTeams.setAdapter(adapterTeams);
		setTeams();


		// ------------------------- Assign to ------------------------------------------------------------------
		multiAutoCompleteTxt_PrjAssignedTo = (MultiAutoCompleteTextView)findViewById(R.id.autoCompleteTxt_PrjAssignedTo);
		mTxtvwAssignedToLabel = (TextView)findViewById(R.id.txtvwAssignedToLabel);
		mPredicateLayout = (PredicateLayout)findViewById(R.id.predicate_layoutAssignedTo);
		adapterAssignedTo = new ArrayAdapter(this,android.R.layout.simple_dropdown_item_1line, arr_AssignedToValue);
		adapterAssignedTo.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		// Same setup as the teams field: comma-separated entries, with suggestions after two
		// characters.
		multiAutoCompleteTxt_PrjAssignedTo.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
		multiAutoCompleteTxt_PrjAssignedTo.setThreshold(2);
		multiAutoCompleteTxt_PrjAssignedTo.setAdapter(adapterAssignedTo);

		// Must run before the preselect check below. arr_AssignedToKey is created empty above, and
		// this is the only call between its creation and the check.
		setAssigneeValues();
		String Username = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"); 

		// Preselect the signed-in user as assignee when present in the list
		if (arr_AssignedToKey.contains(Username)) {
			int index = arr_AssignedToKey.indexOf(Username);
			arr_AssignedTo_Selected = new ArrayList<String>();
			// The selection is rebuilt as a single-entry list holding only the signed-in user's
			// key.
			arr_AssignedTo_Selected.add(arr_AssignedToKey.get(index));
			addAssignedToInLayout(arr_AssignedTo_Selected);
		}
		// Runs after every view, adapter and the default assignee are set up, so the incoming
		// filter is applied last.
		loadDefaulf(mFilter);

		Utils.FirebaseAnalytics("Property_List_Filter",this );

	}

	/**
	 * Lists residential sub-types. Rows with an empty or null display value are excluded, and the
	 * rest are ordered by sequenceNumber.
	 */
	private String formQuery() {
		StringBuilder query= new StringBuilder();

			query.
					append("select e.dispVal as dispVal, e.val as val from VLstOfVal as e where e.type='PROP_SUB_TYPE' " +
							"and e.parent.type='PROP_TYPE' and e.parent.val='Residential'" +
							" and e.dispVal != '' and e.dispVal is not null order by e.sequenceNumber asc");

			return query.toString();
	}


	/**
	 * Same query as formQuery, but for commercial sub-types; only the parent value differs.
	 */
	private String formQuerycomm() {
		StringBuilder query= new StringBuilder();

		query.
				append("select e.dispVal as dispVal, e.val as val from VLstOfVal as e where e.type='PROP_SUB_TYPE' " +
						"and e.parent.type='PROP_TYPE' and e.parent.val='Commercial'" +
						" and e.dispVal != '' and e.dispVal is not null order by e.sequenceNumber asc");

		return query.toString();
	}
	/**
	 * Fetches commercial sub-types from the remote service only when the device is online.
	 * Otherwise a toast is shown and nothing is requested.
	 */
	private void fetchPropertiesFromRemoteCommer(){
		if(NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
			IDao<ListOfValue> areaDao = new RemoteDao<>(ListOfValue.class, (RRCApplication) getApplicationContext()
					.getApplicationContext());
			final String query = formQuerycomm();
			Parameters params = new Parameters(query, "listOfValue", "", "", "", "", "", "");
			areaDao.select(params, new RemoteServiceCallback() {
				@Override
				public void callback(Object response) {
					// The response is cast unchecked, so it must be a List of ListOfValue.
					List<ListOfValue> properties = (List<ListOfValue>) response;

					Log.i("properties", String.valueOf(properties));
					_populateInternal(properties);
				}

				@Override
				public void error(Throwable th) {
					// A failed request shows a generic toast and leaves the current view
					// unchanged.
					Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_LONG).show();
				}
			});
		} else {
			Toast.makeText(getApplicationContext(), "Please check the network", Toast.LENGTH_LONG).show();
		}

	}




}
