/*
 * Drives the first step of posting or editing a property listing. It collects the category and
 * sub-type, sell or rent, the owner contact, teams, assignees, groups, project and up to fifteen
 * photos. On creation it fetches sub-types remotely, builds the views, preselects the primary team
 * and the current user, and in edit mode fills every field from the host activity's Property.
 * Remote lookups come back through RemoteServiceCallback and refill the parallel lists behind the
 * autocomplete dropdowns and chip layouts. Photos live in arrBitmap as string maps with a
 * soft-delete flag and a shared main-image index. savePropertyData validates the inputs and writes
 * them back into the host's Property before the host moves on.
 */
package com.rr.consultants.postproperty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RRAbstractImageRequest;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.PropertyRecyclerViewAdapter;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.enquiry.IsSelectionClass;
import com.rr.consultants.gallerymultipick.galleryFolderwise.GalleryImageFoldersActivity;
import com.rr.consultants.groups.GroupHandler;
import com.rr.consultants.model.Assignee;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Groups;
import com.rr.consultants.model.ListOfValue;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.property.PropertiesContainerFragment;
import com.rr.consultants.utils.ImageResizeUtil;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.RRAutoCompleteAdpter;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The host activity must be a PostPropertyActivity and must implement NextActionStepOne, because
 * several methods cast getActivity() to both types without checking.
 */
public class PropertyPost_StepOne extends BaseFragment implements View.OnClickListener, 
		PropertyRecyclerViewAdapter.ItemClickListener {

	/**
	 * Request code for the custom camera screen; onActivityResult uses it to tell a camera result
	 * from a gallery result.
	 */
	private static final int CAMERA_REQUEST = 1000;
	/**
	 * Request code for the folder-wise gallery picker; its result carries a string array of
	 * selected file paths under the extra "all_path".
	 */
	private static final int GALLERY_REQUEST = 2000;

	private static final String SCREEN_NAME = "Post_Property_Step_1";

	/**
	 * Keys shared by every image map in arrBitmap; the deleted flag is stored as the text "true"
	 * or "false" and compared with equals, not parsed.
	 */
	public static final String IMAGE_ID = "image_id";
	public static final String IMAGE_ROW_ID = "image_row_id";
	public static final String IMAGE_IS_DELETED = "image_is_deleted";

	private LinearLayout isConfigLinearLayout;
	private CheckBox isConfigCheckBox;

	/**
	 * These category flags are static, so every instance sees one value; getListOfGroups and
	 * savePropertyData read mResidential to choose the group query and the saved property type.
	 */
	static boolean mResidential = true;
	static boolean mCommercial = false;
	static String strRootFoldr;
	static String imageName;
	static String imageFolderPath;
	private ImageLoader mImageLoader;
	private String propertySubType;
	private TextView txtvwOwnerDetailLbl;
	/**
	 * Each entry is a TreeMap with camera_caption, camera_data (local file URI or server path),
	 * camera_isMain, image_is_deleted, image_id and, for stored images, image_row_id; new photos
	 * are inserted at index 0.
	 */
	private ArrayList<Map<String, String>> arrBitmap = new ArrayList<>();

	private Button btn_Resedential, btn_Commercial, btnSell, btnRent, btn_Broker,
			btn_Client, btn_Developer;
	/**
	 * 1 means sell and 2 means rent; savePropertyData turns 1 into "Outright" and anything else
	 * into "Lease".
	 */
	private int iSell_Rent = 1;
	/**
	 * Row id of the contact chosen from a dropdown or loaded in edit mode; while it is empty,
	 * savePropertyData checks the typed phone number and email itself.
	 */
	private String Client_Row_ID_sel = null;
	/**
	 * Cap on non-deleted photos; addPictureInLayout hides the add tile and the gallery task stops
	 * adding once this many are present.
	 */
	final int total_image_count = 15;
	/**
	 * Client row id loaded in edit mode; the Next button compares it with Client_Row_ID_sel to
	 * decide isClientChanged, and it stays empty in add mode.
	 */
	public String temp_Client_Row_ID_Sel = "";
	private TextWatcher textWatcher;
	private TextWatcher textWatcherPhn;
	private RRAutoCompleteAdpter adapterContactNumber, contactNoAutoCompleteAdapter;
	private MultiAutoCompleteTextView multiAutoCompleteTxtGroup;
	private MultiAutoCompleteTextView autoCompleteTxtTeams;
	private AutoCompleteTextView projectAutoCompleteTextView;
	private MultiAutoCompleteTextView multiAutoCompleteTxt_PrjAssignedTo;
	private LinearLayout mPTLinearLayout_temp;

	private TextView txtvwPropert_type_one, txtvwPropert_type_two,
			txtvwPropert_type_three, txtvwPropert_type_four,
			txtvwPropert_type_five, txtvwPropert_type_six,
			txtvwPropert_type_seven, txtvwPropert_type_eight,
			txtvwPropert_type_nine, txtvwPropert_type_ten,
			txtvwPropert_type_eleven, txtvwPropert_type_twelve,
			txtvwPropert_type_thirteen, txtvwPropert_type_fourteen,
			txtvwPropert_type_fifteen, txtvwPropert_type_sixteen,
			txtvwPropert_type_seventeen, txtvwPropert_type_eightteen,
			txtvwPropert_type_ninteen, txtvwPropert_type_twenty,
			txtvwPropert_type_twenty_one, txtvwPropert_type_twenty_two,
			txtvwPropert_type_twenty_three, txtvwPropert_type_twenty_four,
			txtvwPropert_type_twenty_five, txtvwPropert_type_twenty_six,
			txtvwPropert_type_twenty_seven;

	private ImageView imgvwCaptureImage;
	private TextView txtvwTitleCamera,txtvwTitle1,mSourceTitleTextView;
	/**
	 * Static index into arrBitmap of the main photo; each insert at index 0 increments it so it
	 * keeps pointing at the same map.
	 */
	static int iMainImageIndex = 0;
	public static boolean isAssignToChange = false;
	public static boolean isClientChanged = false;
	private LinearLayout linlayFirstImg;
	private PredicateLayout mPredicateLayout;
	private PredicateLayout mPredicateLayout_Group;
	private PredicateLayout predicate_layoutTeams;
	private TextView mTxtvwAssignedToLabel;
	private TextView mTxtvwAssignedToLabel_Group;
	private TextView txtvwTeamsLabel;
	/**
	 * Selected assignee keys; temp_arr_AssignedTo_Selected holds the keys loaded in edit mode for
	 * change detection, and team selections are stored as indexes into arr_TeamsValue.
	 */
	private ArrayList<String> arr_AssignedTo_Selected;
	private ArrayList<String> temp_arr_AssignedTo_Selected;
	private ArrayList<Integer> arr_TeamsValue_Selected;
	/**
	 * Parallel static lists: the key at index i belongs to the display value at index i, and every
	 * lookup between them relies on that alignment.
	 */
	public static ArrayList<String> arr_AssignedToKey;
	public static ArrayList<String> arr_AssignedToValue;
	private ArrayList<String> arr_TeamsValue;
	private List<Client> contacts;

	/**
	 * Parallel lists filled in the order of the last contact search; the plain set serves the name
	 * dropdown and the Ph set serves the phone dropdown, both indexed by dropdown position.
	 */
	private ArrayList<String> contactNames, contactNamesPh;
	private ArrayList<String> contactNumber, contactNos;
	private ArrayList<String> contactEmail, contactEmailPh;
	private ArrayList<String> contactRowId, contactRowIdPh;
	private ArrayList<String> contactNumberCountryCode;
	private ArrayList<String> contactNumberCountryCodePh;
	private ArrayList<String> contactCompany, contactCompanyPh;
	private List<Client> contactNoList;

	private LinearLayout mPTOneLinearLayout, mPTTwoLinearLayout,
			mPTThreeLinearLayout, mPTFourLinearLayout, mPTFiveLinearLayout,
			mPTSixLinearLayout, mPTSevenLinearLayout, mPTEightLinearLayout,
			mPTNineLinearLayout, mPTTenLinearLayout, mPTElavenLinearLayout,
			mPTTwelveLinearLayout, mPTThirteenLinearLayout,
			mPTFourteenLinearLayout, mPTFifteenLinearLayout,
			mPTSixteenLinearLayout, mPTSeventeenLinearLayout,
			mPTEightteenLinearLayout, mPTNinteenLinearLayout,
			mPTTwentyLinearLayout, mPTTwentyOneLinearLayout,
			mPTTwentyTwoLinearLayout, mPTTwentyThreeLinearLayout,
			mPTTwentyFourLinearLayout, mPTTwentyFiveLinearLayout,
			mPTTwentySixLinearLayout, mPTTwentySevenLinearLayout;

	private LinearLayout linearLayout;

	private EditText edttxtOwnerPhoneNoCode, edttxtOwnerEmailId, edttxtReraNo;
	private EditText edttxtOwnerCompany;
	private ClearableAutoCompleteTextView edttxtOwnerPhoneNo, edttxtOwnerName;

	private ImageView search;
	private ImageView search_ClientName;
	private Button mNextButton;

	private NextActionStepOne mNextActionStepOne;

	private String teamsInString;
	private RelativeLayout rellayTempView1;

	private View rootView;

	public String getTeamsInString() {
		return teamsInString;
	}

	public void setTeamsInString(String teamsInString) {
		this.teamsInString = teamsInString;
	}

	private AppCompatActivity mActivity;

	private long captureTime;
	private ArrayList<String> residential_type;
	private ArrayList<String> commercial_type;

	/**
	 * Static comma-joined display values from the last sub-type fetch; getListData splits it back
	 * into list items.
	 */
	private static StringBuilder sb1;

	private LinearLayout linlayCameraItems;
	private int iBroker_Client = 2;    //iBroker_Client = 1 for Broker , iBroker_Client = 2 for Client , iBroker_Client = 3 for Developer

	//For Project
	private TextWatcher projectLookUpTextWatcher;
	private RRAutoCompleteAdpter projectAutoCompleteAdpterNew;
	private List<Project> projectList;
	private List<Project> listProject;
	private Project project;
	private ArrayAdapter adapterTeams;
	private ArrayAdapter adapterAssignedTo;

	//For Group
	private List<Groups> arrGroupsVal;
	/**
	 * Indexes into both arrGroupsVal and mGroupList, which hold the same groups in the same order.
	 */
	private ArrayList<Integer> arr_Group_SelectedIndex;
	private ArrayList<Integer> arr_Group_SelectedIndex1;
	static Uri fileUri;
	private List<String> mGroupList;
	private ArrayAdapter adapterGroup;

	/**
	 * The one checkbox currently marking the main photo; the checkbox handlers use it to keep
	 * exactly one checked.
	 */
	static CheckBox checkbxSelected = null;

	private static int row_index = -1;
	private Property property;
	private String propertySubTypenew;
	private List<IsSelectionClass> mModelList;
	private String mNumberTagContactRowId;

	private TextView txtvwPropertyType_lbl;

	private PropertyRecyclerViewAdapter adapterproptype;

	private ArrayList<String> strDeleteImagePath = new ArrayList<>();

	private static final String PROP_SUB_TYPE = "PROP_SUB_TYPE";

	public PropertyPost_StepOne() {
	}

	private List<String> groupChannelList = new ArrayList<>();

	private String groupAssignedToProperty = "";

	/**
	 * Reads the isSelected flags of mModelList rather than the clicked position; when several are
	 * flagged the last one wins, and when none is flagged the sub-type becomes an empty string.
	 */
	@Override
	public void onItemClick(View view, int position, String proptype) {
			
		propertySubTypenew = "";
		for(int i = 0; i< mModelList.size() ; i++) {
			if(mModelList.get(i).isSelected()) {
				propertySubTypenew = mModelList.get(i).getText();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// rootView must exist before fetchPropertiesFromRemote, whose callback looks up the
		// recycler view through it.
		rootView = inflater.inflate(R.layout.pp_activity_screen1, container, false);
		mResidential = true;

		fetchPropertiesFromRemote();

		// The selection lists are created before intialiseViews because that method preselects a
		// team and an assignee into them; fetchTeams uses mActivity, which onAttach has already
		// set.
		arr_AssignedToKey = new ArrayList<String>();
		arr_AssignedToValue = new ArrayList<String>();
		arr_AssignedTo_Selected = new ArrayList<>();
		arr_TeamsValue_Selected = new ArrayList<>();
		arr_TeamsValue = (ArrayList<String>) Utils.fetchTeams(this.mActivity);
		intialiseViews();

		Utils.FirebaseAnalytics(SCREEN_NAME, getActivity());

		// When the host was opened with a contact mobile number, the first client matching it is
		// loaded into the owner fields; an empty result means the contact no longer exists on the
		// server.
		if (Utils.isNotEmpty(((PostPropertyActivity) getActivity()).getmContactMobileNo())) {
			fetchContactNamesFromMobileNoFromRemote(((PostPropertyActivity) getActivity()).getmContactMobileNo(), getActivity(), new RemoteServiceCallback() {
				@Override
				public void callback(Object response) {
					List<Client> mContact = ((List<Client>) response);
					if (Utils.isNotEmpty(mContact)) {
						setContactDataFromNumberTag(mContact);
					} else {
						Toast.makeText(getActivity(), "" + "Contact is deleted from server. Please add the contact", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void error(Throwable response) {

				}
			});
		}

		return rootView;
	}

	/**
	 * Builds the query for residential sub-types, ordered by sequenceNumber and skipping empty or
	 * null display values; the text is all constants, so no user input enters it.
	 */
	private String formQuery() {
		StringBuilder query = new StringBuilder();
		query.append("select e.dispVal as dispVal, e.val as val " +
				"from VLstOfVal as e " +
				"where e.type='" + PROP_SUB_TYPE + "' and " +
				"e.parent.type='PROP_TYPE' and " +
				"e.parent.val='Residential' and " +
				"e.dispVal != '' and " +
				"e.dispVal is not null " +
				"order by e.sequenceNumber asc");
		return query.toString();
	}

	/**
	 * Same query as formQuery except that the parent value is Commercial.
	 */
	private String formQuerycomm() {
		StringBuilder query = new StringBuilder();
		query.append("select e.dispVal as dispVal, e.val as val " +
				"from VLstOfVal as e " +
				"where e.type='" + PROP_SUB_TYPE + "' and " +
				"e.parent.type='PROP_TYPE' and " +
				"e.parent.val='Commercial' and " +
				"e.dispVal != '' and " +
				"e.dispVal is not null " +
				"order by e.sequenceNumber asc");
		return query.toString();
	}

	/**
	 * Does nothing when offline; errors are ignored, so the sub-type list keeps whatever it showed
	 * before.
	 */
	private void fetchPropertiesFromRemoteCommer() {
		if (NetworkStatus.getInstance(getContext()).isOnline()) {
			IDao<ListOfValue> areaDao = new RemoteDao<>(ListOfValue.class, (RRCApplication) getContext().getApplicationContext());
			String query = formQuerycomm();
			Parameters params = new Parameters(query, "listOfValue", "", "", "", "", "","");
			areaDao.select(params, new RemoteServiceCallback() {
				@Override
				public void callback(final Object response) {
					final List<ListOfValue> properties = ((List<ListOfValue>) response);
					Log.i("properties", "" + properties);
					_populateInternal(properties);
				}

				@Override
				public void error(Throwable response) {

				}
			});
		}
	}

	/**
	 * Residential twin of fetchPropertiesFromRemoteCommer; onCreateView and
	 * setResidentialPropertyType call it, and both routes end in _populateInternal.
	 */
	private void fetchPropertiesFromRemote() {
		if (NetworkStatus.getInstance(getContext()).isOnline()) {
			IDao<ListOfValue> areaDao = new RemoteDao<>(ListOfValue.class, (RRCApplication) getContext().getApplicationContext());
			String query = formQuery();
			Parameters params = new Parameters(query, "listOfValue", "", "", "", "", "","");
			areaDao.select(params, new RemoteServiceCallback() {
				@Override
				public void callback(final Object response) {
					final List<ListOfValue> properties = ((List<ListOfValue>) response);
					Log.i("properties", "" + properties);
					_populateInternal(properties);
				}
				@Override
				public void error(Throwable response) {

				}
			});
		}
	}

	/**
	 * Locks on the class because sb1 is static and shared; sb1 is rebuilt only for a non-null
	 * list, otherwise getListData reuses the text of the previous fetch.
	 */
	private void _populateInternal(final List<ListOfValue> properties) {
		synchronized (PropertyPost_StepOne.class) {
			if (properties != null) {
				sb1 = new StringBuilder();
				for (ListOfValue property : properties) {
					String disp = property.getDisplayValue();
					sb1.append(disp.toString());
					sb1.append(",");
				}
			}

			RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.proplist);
			LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
			recyclerView.setLayoutManager(horizontalLayoutManager);

			// In edit mode the saved child type is handed to the adapter so it can show the stored
			// sub-type as chosen.
			if (property != null) {
				adapterproptype = new PropertyRecyclerViewAdapter(getListData(), property.getPropChildType());
			}else {
				adapterproptype = new PropertyRecyclerViewAdapter(getListData());
			}
			
			adapterproptype.setClickListener(PropertyPost_StepOne.this);
			recyclerView.setAdapter(adapterproptype);

		}
	}

	/**
	 * Splits sb1 on commas; String.split drops the trailing empty piece, so "A,B," yields A and B.
	 * With no property loaded, the two named defaults are preselected and copied into
	 * propertySubTypenew. In edit mode the match against the saved child type ignores case.
	 */
	private List<IsSelectionClass> getListData() {
		mModelList = new ArrayList<>();
		String[] propSubType = sb1.toString().split(",");
		int i=0;
		if(property != null) {
			for (String string : propSubType) {
				if(string.equalsIgnoreCase(property.getPropChildType())) {
					mModelList.add(new IsSelectionClass(string, true));
					propertySubTypenew = string;
				} else {
					mModelList.add(new IsSelectionClass(string, false));
				}
				i++;
			}
		} else {
			for (String string : propSubType) {
				if(string.equalsIgnoreCase("Flat / Apartment") || string.equalsIgnoreCase("CENTRAL KITCHEN")) {
					mModelList.add(new IsSelectionClass(string, true));
					propertySubTypenew = string;
				}else{
					mModelList.add(new IsSelectionClass(string, false));
				}
				i++;
			}
		}

		return mModelList;
	}

	/**
	 * Asks Utils for the assignees of the teams in teamsInString. Only pairs where both key and
	 * value are non-empty are appended, so the two lists stay index-aligned. On the first call
	 * from intialiseViews the adapter does not exist yet, so nothing is cleared before filling.
	 */
	private void loadAssigneeTeamWise() {
		List<Assignee> lstFieldObject = Utils.fetchAssigneeTeamWise(getActivity(), "possibleTeamAssignees", getTeamsInString());
		if (Utils.isNotEmpty(adapterAssignedTo)) {
			adapterAssignedTo.clear();
			arr_AssignedToKey.clear();
		}

		for (int i = 0; i < lstFieldObject.size(); i++) {
			if (Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeKeys()) && Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeValues())) {
				arr_AssignedToKey.add(lstFieldObject.get(i).getAssigneeKeys());
				arr_AssignedToValue.add(lstFieldObject.get(i).getAssigneeValues());
			}
		}

		if (Utils.isNotEmpty(adapterAssignedTo)) {
			adapterAssignedTo.notifyDataSetChanged();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Utils.hideSoftKeyboard(getActivity());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (AppCompatActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNextActionStepOne = (NextActionStepOne) getActivity();
	}

	/**
	 * Resets the shared main-image index, resolves the storage root, binds all views, then runs
	 * team preselection before the assignee adapter. That order matters: addTeamsToInLayout loads
	 * the assignee keys that the username check further down searches.
	 */
	private void intialiseViews() {
		PropertyPost_StepOne.iMainImageIndex = 0;
		strRootFoldr = Utils.getSDCARDPath(getActivity());

		residential_type = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.Residential_ChildType)));
		commercial_type = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.Commercial_ChildType)));

		isConfigLinearLayout = (LinearLayout) rootView.findViewById(R.id.ll_isconfig);
		isConfigCheckBox = (CheckBox) rootView.findViewById(R.id.chk_isConfig);
		isConfigCheckBox.setTypeface(mFUbantu_R);

		mNextButton = (Button) rootView.findViewById(R.id.btn_next);
		mNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The change flags are public statics that are set before nextClicked, so code
				// reading them after the step sees this click's result.
				if (mNextActionStepOne != null) {
					if(Utils.isNotEmpty(temp_arr_AssignedTo_Selected) && Utils.isNotEmpty(new Double[0])) {
						if(!temp_arr_AssignedTo_Selected.equals(arr_AssignedTo_Selected)) {
							isAssignToChange = true;
						} else {
							isAssignToChange = false;
						}
					} else {
						isAssignToChange = true;
					}
				}
				// isClientChanged is false only when both row ids are non-empty and equal; in add
				// mode the temp id is empty, so it is always true.
				if(Utils.isNotEmpty(temp_Client_Row_ID_Sel) && Utils.isNotEmpty(Client_Row_ID_sel)) {
					if(!temp_Client_Row_ID_Sel.equals(Client_Row_ID_sel)) {
						isClientChanged = true;
					} else {
						isClientChanged = false;
					}
				} else {
					isClientChanged = true;
				}
				mNextActionStepOne.nextClicked();
			}
		});

		btn_Resedential = (Button) rootView.findViewById(R.id.xbtn_Resedential);
		btn_Commercial = (Button) rootView.findViewById(R.id.xbtn_Commercial);
		btnSell = (Button) rootView.findViewById(R.id.xbtnSell);
		btnRent = (Button) rootView.findViewById(R.id.xbtnRent);
		btn_Broker = (Button) rootView.findViewById(R.id.xbtn_Broker);
		btn_Client = (Button) rootView.findViewById(R.id.xbtn_Client);
		btn_Developer = (Button) rootView.findViewById(R.id.xbtn_Developer);

		btn_Resedential.setTypeface(mFUbantu_R);
		btn_Commercial.setTypeface(mFUbantu_R);
		btnSell.setTypeface(mFUbantu_R);
		btnRent.setTypeface(mFUbantu_R);
		btn_Broker.setTypeface(mFUbantu_R);
		btn_Client.setTypeface(mFUbantu_R);
		btn_Developer.setTypeface(mFUbantu_R);

		rellayTempView1 = (RelativeLayout) rootView.findViewById(R.id.xrellayTempView1);

		edttxtOwnerPhoneNo = (ClearableAutoCompleteTextView) rootView.findViewById(R.id.xedttxtOwnerPhoneNo);
		edttxtOwnerPhoneNoCode = (EditText) rootView.findViewById(R.id.xedttxtOwnerPhoneNoCode);
		edttxtOwnerEmailId = (EditText) rootView.findViewById(R.id.xedttxtOwnerEmailId);
		edttxtReraNo = (EditText) rootView.findViewById(R.id.xedttxtReraNo);
		edttxtOwnerName = (ClearableAutoCompleteTextView) rootView.findViewById(R.id.xedttxtOwnerName);
		edttxtOwnerCompany = (EditText) rootView.findViewById(R.id.xedttxtOwnerCompany);
		projectAutoCompleteTextView = (AutoCompleteTextView) rootView.findViewById(R.id.actv_project);
		projectAutoCompleteTextView.setTypeface(mFUbantu_R);

		edttxtOwnerName.setTypeface(mFUbantu_R);
		edttxtOwnerPhoneNo.setTypeface(mFUbantu_R);
		edttxtOwnerPhoneNoCode.setTypeface(mFUbantu_R);
		edttxtOwnerEmailId.setTypeface(mFUbantu_R);
		edttxtReraNo.setTypeface(mFUbantu_R);
		edttxtOwnerCompany.setTypeface(mFUbantu_R);

		contactNames = new ArrayList<String>();
		contactNumber = new ArrayList<String>();
		contactEmail = new ArrayList<String>();
		contactRowId = new ArrayList<String>();
		contactNumberCountryCode = new ArrayList<String>();
		contactCompany = new ArrayList<String>();
		contacts = new ArrayList<Client>();
		contactNoList = new ArrayList<Client>();
		contactNos = new ArrayList<String>();
		contactNamesPh = new ArrayList<String>();
		contactEmailPh = new ArrayList<String>();
		contactRowIdPh = new ArrayList<String>();
		contactNumberCountryCodePh = new ArrayList<String>();
		contactCompanyPh = new ArrayList<String>();

		search = (ImageView) rootView.findViewById(R.id.autocomplete_search);
		search_ClientName = (ImageView) rootView.findViewById(R.id.autocomplete_search_name);

		adapterContactNumber = new RRAutoCompleteAdpter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, (ArrayList<Client>) contacts);
		edttxtOwnerName.setAdapter(adapterContactNumber);
		// Typing a name invalidates any previously picked contact, so the watcher blanks phone,
		// email, RERA and company, resets the code to its default and re-enables the fields. The
		// phone watcher is detached before the phone field is blanked so its own reset does not
		// wipe the name being typed.
		edttxtOwnerName.addTextChangedListener(textWatcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				adapterContactNumber.clear();
				edttxtOwnerName.setAdapter(adapterContactNumber);
				edttxtOwnerName.dismissDropDown();
				edttxtOwnerPhoneNo.dismissDropDown();
				edttxtOwnerPhoneNo.removeTextChangedListener(textWatcherPhn);
				edttxtOwnerPhoneNo.setText("");
				edttxtOwnerPhoneNo.removeTextChangedListener(textWatcherPhn);
				edttxtOwnerPhoneNoCode.setText("91");
				edttxtOwnerEmailId.setText("");
				edttxtReraNo.setText("");
				edttxtOwnerCompany.setText("");
				edttxtOwnerPhoneNo.setEnabled(true);
				edttxtOwnerPhoneNoCode.setEnabled(true);
				edttxtOwnerEmailId.setEnabled(true);
				edttxtReraNo.setEnabled(true);
				edttxtOwnerCompany.setEnabled(true);

				// Only real typing clears the cached contacts; text set by picking a dropdown item
				// keeps them, because the item click still indexes the parallel lists.
				if (!edttxtOwnerName.isPerformingCompletion() && Utils.isNotEmpty(contacts)) {
					contacts.clear();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {
				if (!edttxtOwnerName.isPerformingCompletion()) {
					if (edttxtOwnerName.getText().length() > 0) {

					}
				}
			}

		});

		// The position indexes the parallel lists that fetchContactNumberfromDB filled in the same
		// order as contacts. The name entry looks like "First Last, Org", so splitting on the
		// comma keeps "First Last" for the field. The watcher is detached around setText so the
		// reset logic does not erase the details just copied in.
		edttxtOwnerName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				edttxtOwnerPhoneNo.setText(contactNumber.get(position));
				System.out.println("ContactNumber :" + position + "contact num size: "
						+ contactNumber.size() + "ContactNames size:"
						+ contactNames.size() + " contactname "
						+ contactNames.get(position).toString()
						+ "ContactsNumbare"
						+ contactNumber.get(position).toString());
				edttxtOwnerEmailId.setText(contactEmail.get(position));
				edttxtOwnerCompany.setText(contactCompany.get(position));

				if (Utils.isNotEmpty(new Object[]{contactNumberCountryCode.get(position)})) {
					edttxtOwnerPhoneNoCode.setText(contactNumberCountryCode.get(position));
				}
				Client_Row_ID_sel = contactRowId.get(position);

				String nameSplit = contactNames.get(position);
				if (Utils.isNotEmpty(nameSplit)) {
					String[] name = nameSplit.split(",");

					edttxtOwnerName.removeTextChangedListener(textWatcher);
					edttxtOwnerName.setText(name[0]);
					edttxtOwnerName.addTextChangedListener(textWatcher);

				} else {
					edttxtOwnerName.removeTextChangedListener(textWatcher);
					edttxtOwnerName.setText(nameSplit);
					edttxtOwnerName.addTextChangedListener(textWatcher);
				}

				//Disable Button When Selected From List
				edttxtOwnerPhoneNo.setEnabled(false);
				edttxtOwnerPhoneNoCode.setEnabled(false);
				edttxtOwnerEmailId.setEnabled(false);
				edttxtOwnerCompany.setEnabled(false);

			}
		});
		// Maps iBroker_Client to the source type used on the server: 1 to Broker, 2 to Directs, 3
		// to Builder. A blank or whitespace-only name sends no query.
		search_ClientName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String s = edttxtOwnerName.getText().toString().trim();
				if (!s.isEmpty()) {
					if (iBroker_Client == 1) {
						fetchContactNumberfromDB(s.toString(), getActivity(), "Broker");
					} else if (iBroker_Client == 2) {
						fetchContactNumberfromDB(s.toString(), getActivity(), "Directs");
					} else if (iBroker_Client == 3) {
						fetchContactNumberfromDB(s.toString(), getActivity(), "Builder");
					}

				}

			}
		});
		contactNoAutoCompleteAdapter = new RRAutoCompleteAdpter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, (ArrayList) contactNoList);
		edttxtOwnerPhoneNo.setAdapter(contactNoAutoCompleteAdapter);
		// Mirror of the name watcher for the phone field: editing the number drops the chosen
		// contact's details, unless the change comes from a dropdown completion.
		edttxtOwnerPhoneNo.addTextChangedListener(textWatcherPhn = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				contactNoAutoCompleteAdapter.clear();
				edttxtOwnerPhoneNo.setAdapter(contactNoAutoCompleteAdapter);
				if (!edttxtOwnerPhoneNo.isPerformingCompletion()) {
					edttxtOwnerPhoneNoCode.setText("91");
					edttxtOwnerEmailId.setText("");
					edttxtOwnerCompany.setText("");
					edttxtOwnerName.removeTextChangedListener(textWatcher);
					edttxtOwnerName.setText("");
					edttxtOwnerName.removeTextChangedListener(textWatcher);
					edttxtOwnerName.setEnabled(true);
					edttxtOwnerPhoneNoCode.setEnabled(true);
					edttxtOwnerEmailId.setEnabled(true);
					edttxtOwnerCompany.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			public void afterTextChanged(Editable editable) {
				if (!edttxtOwnerPhoneNo.isPerformingCompletion()) {
					if (edttxtOwnerPhoneNo.getText().length() > 0) {

					}
				}
			}


		});

		// Position indexes the Ph lists built by fetchContactforGivenPhoneNo. Numbers were stored
		// with a leading space, so " 12345" is trimmed to "12345" before it is written back with
		// the phone watcher detached.
		edttxtOwnerPhoneNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				edttxtOwnerName.setText(contactNamesPh.get(position));
				edttxtOwnerEmailId.setText(contactEmailPh.get(position));
				edttxtOwnerCompany.setText(contactCompanyPh.get(position));

				if (Utils.isNotEmpty(new Object[]{contactNumberCountryCodePh.get(position)})) {
					edttxtOwnerPhoneNoCode.setText(contactNumberCountryCodePh.get(position));
				}

				Client_Row_ID_sel = contactRowIdPh.get(position);

				String nameSplit = contactNos.get(position);
				if (Utils.isNotEmpty(nameSplit)) {
					String name = nameSplit.trim();

					edttxtOwnerPhoneNo.removeTextChangedListener(textWatcherPhn);
					edttxtOwnerPhoneNo.setText(name);
					edttxtOwnerPhoneNo.addTextChangedListener(textWatcherPhn);

				} else {
					edttxtOwnerPhoneNo.removeTextChangedListener(textWatcherPhn);
					edttxtOwnerPhoneNo.setText(nameSplit);
					edttxtOwnerPhoneNo.addTextChangedListener(textWatcherPhn);
				}

				//Disable Button When Selected From List
				edttxtOwnerName.setEnabled(false);
				edttxtOwnerPhoneNoCode.setEnabled(false);
				edttxtOwnerEmailId.setEnabled(false);
				edttxtOwnerCompany.setEnabled(false);

			}
		});
		// The old phone results are dropped before the new search so the dropdown never shows
		// clients from a previous number.
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String s = edttxtOwnerPhoneNo.getText().toString().trim();
				if (Utils.isNotEmpty(contactNoList)) {
					contactNoList.clear();
				}
				if (!s.isEmpty()) {
					if (iBroker_Client == 1) {
						fetchContactforGivenPhoneNo(s.toString(), getActivity(), "Broker");
					} else if (iBroker_Client == 2) {
						fetchContactforGivenPhoneNo(s.toString(), getActivity(), "Directs");
					} else if (iBroker_Client == 3) {
						fetchContactforGivenPhoneNo(s.toString(), getActivity(), "Builder");
					}
				}
			}
		});

		edttxtOwnerName.setTypeface(mFUbantu_R);
		edttxtOwnerPhoneNo.setTypeface(mFUbantu_R);
		edttxtOwnerPhoneNoCode.setTypeface(mFUbantu_R);
		edttxtOwnerEmailId.setTypeface(mFUbantu_R);
		edttxtOwnerCompany.setTypeface(mFUbantu_R);

		// On Enter or Done, first the code and then the number is checked, and focus moves to the
		// first failing field. Returning false lets the keyboard's default action still run.
		edttxtOwnerPhoneNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
				if ((event != null &&
								(event.getKeyCode() == android.view.KeyEvent.KEYCODE_ENTER)) ||
						actionId == EditorInfo.IME_ACTION_DONE) {
					if (Utils.isEmpty(edttxtOwnerPhoneNoCode.getText().toString())) {
						edttxtOwnerPhoneNoCode.requestFocus();
						Toast.makeText(getActivity(), "Please enter Mobile Code", Toast.LENGTH_SHORT).show();
					} else if (Utils.validatePhoneNumber(edttxtOwnerPhoneNoCode.getText().toString(), edttxtOwnerPhoneNo.getText().toString()) == false) {
						edttxtOwnerPhoneNo.requestFocus();
						Toast.makeText(getActivity(), "Please enter valid Phone No.", Toast.LENGTH_SHORT).show();
					}
					return false;
				}
				return false;
			}
		});
		// An empty email passes here; only a non-empty, invalid address raises the toast.
		edttxtOwnerEmailId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
				if ((event != null &&
								(event.getKeyCode() == android.view.KeyEvent.KEYCODE_ENTER)) ||
						actionId == EditorInfo.IME_ACTION_DONE) {
					if (edttxtOwnerEmailId.getText().toString().length() > 0 && Utils.isEmailValid(edttxtOwnerEmailId.getText().toString()) == false) {
						edttxtOwnerEmailId.requestFocus();
						Toast.makeText(getActivity(), "Please enter valid Email Id", Toast.LENGTH_SHORT).show();
					}
					return false;
				}
				return false;
			}
		});

		linlayFirstImg = (LinearLayout) rootView.findViewById(R.id.xlinlayFirstImg);
		linlayCameraItems = (LinearLayout) rootView.findViewById(R.id.xlinlayCameraItems);

		btn_Resedential.setOnClickListener(this);
		btn_Commercial.setOnClickListener(this);
		btnSell.setOnClickListener(this);
		btnRent.setOnClickListener(this);
		btn_Broker.setOnClickListener(this);
		btn_Client.setOnClickListener(this);
		btn_Developer.setOnClickListener(this);

		txtvwTitleCamera = (TextView) rootView.findViewById(R.id.xtxtvwTitle);
		txtvwTitleCamera.setTypeface(mFUbantu_R);
		txtvwTitle1 = (TextView) rootView.findViewById(R.id.xtxtvwTitle1);
		txtvwTitle1.setTypeface(mFUbantu_R);
		mSourceTitleTextView = (TextView) rootView.findViewById(R.id.tv_source);
		mSourceTitleTextView.setTypeface(mFUbantu_R);
		txtvwOwnerDetailLbl = (TextView) rootView.findViewById(R.id.xtxtvwOwnerDetailLbl);
		txtvwOwnerDetailLbl.setTypeface(mFUbantu_R);

		imgvwCaptureImage = (ImageView) rootView.findViewById(R.id.ximgvwCaptureImage);
		imgvwCaptureImage.setOnClickListener(this);

		//Use For Teams
		autoCompleteTxtTeams = (MultiAutoCompleteTextView) rootView.findViewById(R.id.autoCompleteTxtTeams);
		txtvwTeamsLabel = (TextView) rootView.findViewById(R.id.txtvwTeamslabel);
		predicate_layoutTeams = (PredicateLayout) rootView.findViewById(R.id.predicate_layoutTeams);

		// Team suggestions appear after two typed characters, and the comma tokenizer lets several
		// names sit in one field.
		adapterTeams = new ArrayAdapter(mActivity, android.R.layout.simple_dropdown_item_1line, arr_TeamsValue);
		adapterTeams.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		autoCompleteTxtTeams.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
		autoCompleteTxtTeams.setThreshold(2);
		autoCompleteTxtTeams.setAdapter(adapterTeams);


		// The first primary team from Utils is preselected when it is present in the team list;
		// addTeamsToInLayout then also loads that team's assignees.
		if(Utils.isNotEmpty(arr_TeamsValue) && arr_TeamsValue.size() != 0) {
			String primaryTeam = Utils.fetchPrimaryTeams(mActivity).get(0);
			if(arr_TeamsValue.contains(primaryTeam)) {
				int index = arr_TeamsValue.indexOf(primaryTeam);
				if (index != -1) {
					arr_TeamsValue_Selected.add(index);
				}
				addTeamsToInLayout(arr_TeamsValue_Selected);
			} else {
				Toast.makeText(mActivity, "Please change your primary team on RSquare CRM", Toast.LENGTH_SHORT).show();
			}
		}

		setTeams();

		multiAutoCompleteTxt_PrjAssignedTo = (MultiAutoCompleteTextView) rootView.findViewById(R.id.autoCompleteTxt_PrjAssignedTo);
		mTxtvwAssignedToLabel = (TextView) rootView.findViewById(R.id.txtvwAssignedToLabel);
		mPredicateLayout = (PredicateLayout) rootView.findViewById(R.id.predicate_layoutAssignedTo);

		// The assignee adapter is built on arr_AssignedToValue, so the display values loaded for
		// the selected teams are what the dropdown offers.
		adapterAssignedTo = new ArrayAdapter<String>(mActivity, android.R.layout.simple_dropdown_item_1line, arr_AssignedToValue);
		adapterAssignedTo.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		multiAutoCompleteTxt_PrjAssignedTo.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
		multiAutoCompleteTxt_PrjAssignedTo.setThreshold(2);
		multiAutoCompleteTxt_PrjAssignedTo.setAdapter(adapterAssignedTo);

		setAssigneeValues();

		// The logged-in user is preselected only when their username is among the assignee keys
		// loaded for the preselected team.
		String Username = SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username");
		if(arr_AssignedToKey.contains(Username)) {
			int index = arr_AssignedToKey.indexOf(Username);
			arr_AssignedTo_Selected = new ArrayList<>();
			arr_AssignedTo_Selected.add(arr_AssignedToKey.get(index));
			addAssignedToInLayout(arr_AssignedTo_Selected);
		}

		// Edit mode restores everything from the stored property. Add mode picks the category from
		// the create-permission flags, defaults to residential when both are allowed, and closes
		// the screen when neither is.
		if (PostPropertyActivity._PROPERTY_MODE.equals(RRCConstants.entity_Mode.EDIT.name())) {
			setPropertyData_EditMode();
		} else {
			// Set Residential or commercial
			if ( PropertiesContainerFragment.isCreateResidentialPro && PropertiesContainerFragment.isCreateCommercialPro ) {
				setResidentialPropertyType();
			} else if (PropertiesContainerFragment.isCreateResidentialPro) {
				setResidentialPropertyType();
			} else if (PropertiesContainerFragment.isCreateCommercialPro) {
				setCommercialPropertyType();
			} else {
				Utils.showToast(getActivity(), "You dont have permission to create Property.");
				getActivity().finish();
			}

			setSell_RentType();
			setBroker_ClientType();
			setListenerToRootView();
		}

		setProjectLookUp();
		setGroupPredicativeFilter();
	}

	/**
	 * The label and the chip area both open the dropdown. A picked display value is mapped back to
	 * its key through the value list's index, then duplicates are removed with a LinkedHashSet
	 * that keeps first-seen order. For example, [k1, k2] plus k1 becomes [k1, k2, k1] and then
	 * [k1, k2]; the size drop from 3 to 2 shows the toast.
	 */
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
				arr_AssignedTo_Selected.add(arr_AssignedToKey.get(arr_AssignedToValue.indexOf(adapterAssignedTo.getItem(position))));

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

	/**
	 * The remote search runs only when the text reaches exactly three characters and not during a
	 * completion, so one request serves further typing, which filters the returned list locally.
	 */
	private void setProjectLookUp() {
		projectList = new ArrayList<>();
		projectAutoCompleteTextView.addTextChangedListener(projectLookUpTextWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (!projectAutoCompleteTextView.isPerformingCompletion()) {
					if (s.length() == 3) {
						if (Utils.isNotEmpty(projectList)) {
							projectList.clear();
						}
						getProjectLookUp(mActivity, s.toString());
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// For a developer source the project's builder becomes the selected client, and the
		// builder's details are fetched into the owner fields.
		projectAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (Utils.isNotEmpty(projectList)) {
					project = projectList.get(position);
					if (Utils.isNotEmpty(project.getProjectName())) {
						projectAutoCompleteTextView.setText(project.getProjectName());

						if (iBroker_Client == 3) {
							Client_Row_ID_sel = project.getBuilderRowId();

							if (Utils.isNotEmpty(Client_Row_ID_sel)) {
								fetchClientsFromRowId(Client_Row_ID_sel, getActivity());
							}
						}

					}

					if (PostPropertyActivity._PROPERTY_MODE.equals(RRCConstants.entity_Mode.ADD.name())) {
					}
				}
			}
		});
	}

	/**
	 * Same pattern as setAssigneeValues, but selections are stored as indexes into arr_TeamsValue
	 * and deduplicated the same way.
	 */
	private void setTeams ( ) {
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
				arr_TeamsValue_Selected.add(arr_TeamsValue.indexOf(adapterTeams.getItem(position)));

				int iSize = arr_TeamsValue_Selected.size();
				LinkedHashSet<Integer> hashSet = new LinkedHashSet<Integer>();
				hashSet.addAll(arr_TeamsValue_Selected);

				arr_TeamsValue_Selected.clear();
				arr_TeamsValue_Selected.addAll(hashSet);

				int iAfterSize = arr_TeamsValue_Selected.size();

				if (iAfterSize < iSize) {
					Toast.makeText(mActivity, "Item already present.", Toast.LENGTH_SHORT).show();
				}

				addTeamsToInLayout(arr_TeamsValue_Selected);
			}
		});
	}

	/**
	 * Rebuilds all team chips from scratch. The empty-state label shows only when nothing is
	 * selected.
	 */
	private void addTeamsToInLayout(ArrayList<Integer> arrElements) {
		txtvwTeamsLabel.setVisibility(View.GONE);
		predicate_layoutTeams.removeAllViews();
		if (arrElements.size() == 0) {
			txtvwTeamsLabel.setVisibility(View.VISIBLE);
		}

		for (int iCount = 0; iCount < arrElements.size(); iCount++) {
			View vw = ((LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.autocomplete_textview, null);
			TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
			txtview.setText("" + arr_TeamsValue.get(arrElements.get(iCount)));

			TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
			mClearLocatyionTextView.setTypeface(mFontAwsome);
			// The chip's position is kept in its content description; the click parses it back and
			// calls remove with a primitive int, which removes by position, not by value.
			mClearLocatyionTextView.setContentDescription("" + iCount);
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

		// Joins the selected team names in selection order, so teams [North, South, East] with
		// selection [2, 0] give "East,North". The assignee list is then reloaded for those teams.
		if (Utils.isNotEmpty(arr_TeamsValue_Selected)) {
			StringBuilder selectedTeamsInString = new StringBuilder();
			for (int i = 0; i < arr_TeamsValue_Selected.size(); i++) {
				selectedTeamsInString.append(arr_TeamsValue.get(arr_TeamsValue_Selected.get(i)));
				if (i != arr_TeamsValue_Selected.size() - 1) {
					selectedTeamsInString.append(",");
				}
			}
			setTeamsInString(selectedTeamsInString.toString());

			//Set AssignedTo according to Team
			loadAssigneeTeamWise();
		}

	}

	/**
	 * Chip text is the display value found for each key; a key missing from arr_AssignedToKey
	 * leaves its chip text blank. Removing a chip works by position, as with teams.
	 */
	private void addAssignedToInLayout(ArrayList<String> arrElements) {
		mTxtvwAssignedToLabel.setVisibility(View.GONE);
		mPredicateLayout.removeAllViews();
		if (arrElements.size() == 0) {
			mTxtvwAssignedToLabel.setVisibility(View.VISIBLE);
		}

		for (int iCount = 0; iCount < arrElements.size(); iCount++) {
			View vw = ((LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.autocomplete_textview, null);
			TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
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

			mPredicateLayout.addView(vw);
		}
	}

	/**
	 * Treats a gap of more than 100 pixels between the root height and the visible frame as an
	 * open keyboard; either way the temp view ends up hidden.
	 */
	public void setListenerToRootView() {
		final RelativeLayout activityRootView = (RelativeLayout) rootView.findViewById(R.id.xrellayPP_screen1);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						activityRootView.getWindowVisibleDisplayFrame(r);
						int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
						if (heightDiff > 100) { // if more than 100
							// pixels, its probably a keyboard...
							rellayTempView1.setVisibility(View.GONE);
						} else {
							rellayTempView1.setVisibility(View.GONE);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v == imgvwCaptureImage) {
			// The folder and a fresh target file URI are prepared before the picker dialog opens,
			// so either result path has somewhere to write.
			initialiseFolderLocation();
			selectImagePickDialog();
		} else

		if (v == btn_Commercial) {
			if (PropertiesContainerFragment.isCreateCommercialPro) {
				if ( PropertiesContainerFragment.isCreateCommercialPro && mResidential ) {

				}
				setCommercialPropertyType();
				setGroupPredicativeFilter();
			} else {
				Utils.showToast(getActivity(), getString(R.string.commercialAccessPer_Add) );
			}

		} else if (v == btn_Resedential) {
			if (PropertiesContainerFragment.isCreateResidentialPro) {
				if ( PropertiesContainerFragment.isCreateResidentialPro && mCommercial ) {

				}
				setResidentialPropertyType();
				setGroupPredicativeFilter();
			} else {
				Utils.showToast(getActivity(), getString(R.string.residentialAccessPer_Add) );
			}


		} else if (v == btnSell) {
			select_Sell();
		} else if (v == btnRent) {
			select_Rent();
		} else if (v == btn_Broker) {
			iBroker_Client = 1;
			selectBrokerOrClientOrDeveloper();
		} else if (v == btn_Client) {
			iBroker_Client = 2;
			selectBrokerOrClientOrDeveloper();
		} else if (v == btn_Developer) {
			iBroker_Client = 3;
			selectBrokerOrClientOrDeveloper();
		}
	}

	/**
	 * Each tile's tag holds "0" for unchecked and "1" for checked. Checking one unchecks the
	 * previously remembered tile, so a single sub-type stays selected, and unchecking clears
	 * propertySubType.
	 */
	private void selectorCheckUnchek(View v, int position) {

		int index = Integer.parseInt(v.getTag().toString());
		if (index == 0) {
			if (mResidential) {
				propertySubType = residential_type.get(position);
			}
			if (mCommercial) {
				propertySubType = commercial_type.get(position);
			}

			if (mPTLinearLayout_temp != null) {
				mPTLinearLayout_temp.setBackgroundResource(R.drawable.layout_unchk);
				mPTLinearLayout_temp.setTag("0");
			}
			v.setTag("1");
			v.setBackgroundResource(R.drawable.layout_chk);
			mPTLinearLayout_temp = (LinearLayout) v;
		} else if (index == 1) {
			if (mResidential) {
				propertySubType = null;
			}
			if (mCommercial) {
				propertySubType = null;
			}
			mPTLinearLayout_temp = null;
			v.setTag("0");
			v.setBackgroundResource(R.drawable.layout_unchk);
		}

	}

	/**
	 * Resets every sub-type label to black before a new one is highlighted.
	 */
	private void changeTextColor(boolean mChk_pl_status, int position) {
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
		txtvwPropert_type_ninteen.setTextColor(getResources().getColor(android.R.color.black));
		txtvwPropert_type_twenty.setTextColor(getResources().getColor(android.R.color.black));
		txtvwPropert_type_twenty_one.setTextColor(getResources().getColor(android.R.color.black));
		txtvwPropert_type_twenty_two.setTextColor(getResources().getColor(android.R.color.black));
		txtvwPropert_type_twenty_three.setTextColor(getResources().getColor(android.R.color.black));
		txtvwPropert_type_twenty_four.setTextColor(getResources().getColor(android.R.color.black));
		txtvwPropert_type_twenty_five.setTextColor(getResources().getColor(android.R.color.black));
		txtvwPropert_type_twenty_six.setTextColor(getResources().getColor(android.R.color.black));
		txtvwPropert_type_twenty_seven.setTextColor(getResources().getColor(android.R.color.black));
	}

	/**
	 * Applies the initial sell or rent highlight in add mode from the default iSell_Rent of 1.
	 */
	private void setSell_RentType() {
		if (iSell_Rent == 1) {
			btnSell.setBackgroundResource(R.drawable.layout_chk);
			btnSell.setTextColor(getResources().getColor(android.R.color.white));
			btnRent.setTextColor(getResources().getColor(android.R.color.black));


		} else if (iSell_Rent == 2) {
			btnRent.setBackgroundResource(R.drawable.layout_unchk);
			btnSell.setTextColor(getResources().getColor(android.R.color.white));
			btnRent.setTextColor(getResources().getColor(android.R.color.black));

		}
	}

	/**
	 * Switching source clears the owner fields and resets the code to its default, because details
	 * from one source type do not apply to another. The config option is shown and pre-checked
	 * only for a developer.
	 */
	void selectBrokerOrClientOrDeveloper() {

		// These setText calls run with the watchers still attached, so each one also triggers the
		// watchers' reset of the other fields.
		edttxtOwnerName.setText("");
		edttxtOwnerPhoneNo.setText("");
		edttxtOwnerEmailId.setText("");
		edttxtOwnerPhoneNoCode.setText("91");
		edttxtOwnerCompany.setText("");

		if (iBroker_Client == 1) {
			btn_Broker.setBackgroundResource(R.drawable.layout_chk);
			btn_Client.setBackgroundResource(R.drawable.layout_unchk);
			btn_Developer.setBackgroundResource(R.drawable.layout_unchk);
			btn_Broker.setTextColor(getResources().getColor(android.R.color.white));
			btn_Client.setTextColor(getResources().getColor(android.R.color.black));
			btn_Developer.setTextColor(getResources().getColor(android.R.color.black));
			txtvwOwnerDetailLbl.setText(getString(R.string.pp_label_OwnerDetail));

			isConfigLinearLayout.setVisibility(View.GONE);
			isConfigCheckBox.setChecked(false);
		} else if (iBroker_Client == 2) {
			btn_Broker.setBackgroundResource(R.drawable.layout_unchk);
			btn_Client.setBackgroundResource(R.drawable.layout_chk);
			btn_Developer.setBackgroundResource(R.drawable.layout_unchk);
			txtvwOwnerDetailLbl.setText(getString(R.string.pp_label_clientDetail));
			btn_Client.setTextColor(getResources().getColor(android.R.color.white));
			btn_Broker.setTextColor(getResources().getColor(android.R.color.black));
			btn_Developer.setTextColor(getResources().getColor(android.R.color.black));

			isConfigLinearLayout.setVisibility(View.GONE);
			isConfigCheckBox.setChecked(false);
		} else if (iBroker_Client == 3) {
			btn_Broker.setBackgroundResource(R.drawable.layout_unchk);
			btn_Client.setBackgroundResource(R.drawable.layout_unchk);
			btn_Developer.setBackgroundResource(R.drawable.layout_chk);
			txtvwOwnerDetailLbl.setText(getString(R.string.pp_label_developerDetail));
			btn_Client.setTextColor(getResources().getColor(android.R.color.black));
			btn_Broker.setTextColor(getResources().getColor(android.R.color.black));
			btn_Developer.setTextColor(getResources().getColor(android.R.color.white));

			isConfigLinearLayout.setVisibility(View.VISIBLE);
			isConfigCheckBox.setChecked(true);
		}
	}

	/**
	 * Owner fields are cleared only when switching away from broker; other transitions keep what
	 * was typed.
	 */
	void select_Client() {
		if (iBroker_Client == 1) {
			edttxtOwnerName.setText("");
			edttxtOwnerPhoneNo.setText("");
			edttxtOwnerEmailId.setText("");
			edttxtOwnerPhoneNoCode.setText("91");
			edttxtOwnerCompany.setText("");
		}
		iBroker_Client = 2;
		btn_Broker.setBackgroundResource(R.drawable.layout_unchk);
		btn_Client.setBackgroundResource(R.drawable.layout_chk);
		txtvwOwnerDetailLbl.setText(getString(R.string.pp_label_clientDetail));
		btn_Client.setTextColor(getResources().getColor(android.R.color.white));
		btn_Broker.setTextColor(getResources().getColor(android.R.color.black));
	}

	/**
	 * Applies the initial highlight in add mode; iBroker_Client starts at 2, so the client button
	 * is shown selected.
	 */
	private void setBroker_ClientType() {
		if (iBroker_Client == 1) {
			btn_Broker.setBackgroundResource(R.drawable.layout_chk);
			btn_Client.setBackgroundResource(R.drawable.layout_unchk);
			btn_Broker.setTextColor(getResources().getColor(android.R.color.white));
			btn_Client.setTextColor(getResources().getColor(android.R.color.black));
		} else if (iBroker_Client == 2) {
			btn_Client.setBackgroundResource(R.drawable.layout_chk);
			btn_Broker.setBackgroundResource(R.drawable.layout_unchk);
			btn_Client.setTextColor(getResources().getColor(android.R.color.white));
			btn_Broker.setTextColor(getResources().getColor(android.R.color.black));

		}
	}

	void select_Sell() {
		iSell_Rent = 1;
		btnSell.setBackgroundResource(R.drawable.layout_chk);
		btnRent.setBackgroundResource(R.drawable.layout_unchk);
		btnSell.setTextColor(getResources().getColor(android.R.color.white));
		btnRent.setTextColor(getResources().getColor(android.R.color.black));
	}

	void select_Rent() {
		iSell_Rent = 2;
		btnSell.setBackgroundResource(R.drawable.layout_unchk);
		btnRent.setBackgroundResource(R.drawable.layout_chk);
		btnSell.setTextColor(getResources().getColor(android.R.color.black));
		btnRent.setTextColor(getResources().getColor(android.R.color.white));
	}

	/**
	 * Turning residential off only drops the flag; turning it on also clears commercial and
	 * reapplies the residential layout.
	 */
	void select_Resedential_CommercialType() {
		if (mResidential) {
			mResidential = false;
		} else {
			mResidential = true;
			mCommercial = false;
			setResidentialPropertyType();
		}
	}

	/**
	 * The flags are set before the sub-type fetch and the group reload so both use the residential
	 * query. propertySubTypenew is cleared here, and the fetch callback may later set a default
	 * through getListData.
	 */
	private void setResidentialPropertyType() {
		mResidential = true;
		mCommercial = false;
		fetchPropertiesFromRemote();
		propertySubTypenew = null;
		setGroupPredicativeFilter();
		btn_Resedential.setBackgroundResource(R.drawable.layout_chk);
		btn_Commercial.setBackgroundResource(R.drawable.layout_unchk);
		btn_Resedential.setTextColor(getResources().getColor(android.R.color.white));
		btn_Commercial.setTextColor(getResources().getColor(android.R.color.black));
	}

	/**
	 * Commercial counterpart of setResidentialPropertyType with the same order of flags before
	 * fetching.
	 */
	private void setCommercialPropertyType() {
		mResidential = false;
		mCommercial = true;
		fetchPropertiesFromRemoteCommer();
		btn_Commercial.setTextColor(getResources().getColor(android.R.color.white));
		btn_Resedential.setTextColor(getResources().getColor(android.R.color.black));

		setGroupPredicativeFilter();
		propertySubTypenew = null;
		btn_Resedential.setBackgroundResource(R.drawable.layout_unchk);
		btn_Commercial.setBackgroundResource(R.drawable.layout_chk);
	}

	/**
	 * Returns all twenty-seven sub-type tiles to the unchecked background.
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
		mPTNinteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mPTTwentyLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mPTTwentyOneLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mPTTwentyTwoLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mPTTwentyThreeLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mPTTwentyFourLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mPTTwentyFiveLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mPTTwentySixLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mPTTwentySevenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == getActivity().RESULT_OK) {
			if (requestCode == CAMERA_REQUEST) {
				getActivity().getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[]{
								MediaStore.Images.ImageColumns.ORIENTATION,
								MediaStore.Images.Media.SIZE
						},
						MediaStore.Images.Media.DATE_ADDED + ">=?",
						new String[]{String.valueOf((captureTime / 1000) - 1)},
						MediaStore.Images.Media.DATE_ADDED + " desc");

				// The camera screen returns the photo URI under "camera_data". captureImage
				// creates a new target file URI, and compressImage writes the resized copy there
				// and returns the URI stored in the map.
				Uri selectedImage = (Uri) data.getExtras().get("camera_data");
				captureImage();
				fileUri = ImageResizeUtil.compressImage(selectedImage.toString(), getActivity(), fileUri.toString());
				if (Utils.isNotEmpty(fileUri)) {
					Map<String, String> map = new TreeMap<>();
					map.put("camera_caption", data.getExtras().getString("camera_caption"));
					map.put("camera_data", "" + fileUri);
					map.put("camera_isMain", "true");
					map.put("image_is_deleted", "false");
					map.put("image_id", "" + Utils.GetRandomNo());
					// The new photo goes to index 0, so the main index is shifted to keep marking
					// the same image. With two photos and main at 0, it becomes 1.
					arrBitmap.add(0, map);
					if (arrBitmap.size() > 1) {
						PropertyPost_StepOne.iMainImageIndex++;
					}
				}
				linlayFirstImg.setVisibility(View.GONE);

				if (arrBitmap.size() == total_image_count) {
					Toast.makeText(getActivity(), "Only" + total_image_count + " images can be added", Toast.LENGTH_SHORT).show();
				}

				addPictureInLayout();
			} else if (requestCode == GALLERY_REQUEST) {
				if (resultCode == getActivity().RESULT_OK) {
					// Gallery paths are compressed on a background task because there may be many
					// files.
					String[] selected_gallery_image_path = data.getStringArrayExtra("all_path");
					new fetch_saveImages_asyncTask().execute(selected_gallery_image_path);
				}
			}
		}
	}

	/**
	 * Redraws the photo strip. Non-deleted entries are counted first: with none, the empty
	 * placeholder shows; below the cap, an add tile comes first. Deleted entries still get a view
	 * built but are skipped before it is added.
	 */
	private void addPictureInLayout() {
		int iTotalImagePresent = 0;
		if (imageFolderPath == null) {
			initialiseFolderLocation();
		}
		linlayCameraItems.removeAllViews();

		for (int i = 0; i < arrBitmap.size(); i++) {
			if (arrBitmap.get(i).get(IMAGE_IS_DELETED).equals("false"))
				iTotalImagePresent++;
		}

		if (iTotalImagePresent > 0) {
			linlayFirstImg.setVisibility(View.GONE);

			if (iTotalImagePresent < total_image_count) {
				View vw = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pp_sub_camera_view, null);
				ImageView imgvwSelecImage = (ImageView) vw.findViewById(R.id.ximgvwCameraSubImage);
				TextView txtvwClose = (TextView) vw.findViewById(R.id.xtxtvwCameraClose);
				txtvwClose.setTypeface(mFontAwsome);
				txtvwClose.setVisibility(View.GONE);
				CheckBox checkBox = (CheckBox) vw.findViewById(R.id.cb_CameraCheckBox);
				checkBox.setVisibility(View.INVISIBLE);

				vw.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectImagePickDialog();
					}
				});

				imgvwSelecImage.setImageResource(R.drawable.plus_pp);
				imgvwSelecImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
				linlayCameraItems.addView(vw);
			}


			for (int iCount = 0; iCount < arrBitmap.size(); iCount++) {
				View vw = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pp_sub_camera_view, null);
				ImageView imgvwSelecImage = (ImageView) vw.findViewById(R.id.ximgvwCameraSubImage);
				NetworkImageView imgvwNetwork_iv = (NetworkImageView) vw.findViewById(R.id.ximgvwCameraSubImage_Network);
				imgvwNetwork_iv.setVisibility(View.GONE);
				CheckBox checkBox = (CheckBox) vw.findViewById(R.id.cb_CameraCheckBox);
				checkBox.setVisibility(View.VISIBLE);
				checkBox.setContentDescription("" + iCount);

				// When the main entry is flagged deleted, the main index moves on to the next
				// entry and wraps to 0 only once it exceeds the list size. Otherwise that entry's
				// checkbox becomes the remembered main checkbox.
				if (iCount == iMainImageIndex) {
					if (arrBitmap.get(iCount).get(IMAGE_IS_DELETED).equals("true")) {
						iMainImageIndex++;
						if (iMainImageIndex > arrBitmap.size()) {
							iMainImageIndex = 0;
						}
					} else {
						checkBox.setChecked(true);
						checkbxSelected = checkBox;
						iMainImageIndex = iCount;
						arrBitmap.get(iCount).put("camera_isMain", "true");
					}
				} else {
					checkBox.setChecked(false);
					arrBitmap.get(iCount).put("camera_isMain", "false");
				}

				// Checking another box moves the main index to it and unchecks the old one.
				// Tapping the current main box re-checks it, so the strip never loses its main
				// photo.
				checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int count = Integer.parseInt(view.getContentDescription().toString());
						CheckBox checkBx = (CheckBox) view;

						if (checkBx != checkbxSelected) {
							if (checkBx.isChecked()) {
								PropertyPost_StepOne.iMainImageIndex = count;

								if (checkbxSelected != null) {
									checkbxSelected.setChecked(false);
								}
								checkbxSelected = checkBx;
								Toast.makeText(getActivity(), "Image is set as main image", Toast.LENGTH_SHORT).show();

							}
						} else {
							PropertyPost_StepOne.checkbxSelected.setChecked(true);
						}
					}
				});

				TextView txtvwClose = (TextView) vw.findViewById(R.id.xtxtvwCameraClose);
				txtvwClose.setTypeface(mFontAwsome);
				txtvwClose.setContentDescription("" + arrBitmap.get(iCount).get("camera_data"));
				// The close tile finds its entry by matching camera_data to the path in its
				// content description and flags it deleted. Qualifying local entries are also
				// removed from the list, their ids are queued for local deletion, and the main
				// index is adjusted: with main at 3, removing index 1 makes it 2.
				txtvwClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String objPath = v.getContentDescription().toString();
						for (int iCount = 0; iCount < arrBitmap.size(); iCount++) {
							if (arrBitmap.get(iCount).get("camera_data").equalsIgnoreCase(objPath)) {
								arrBitmap.get(iCount).put("image_is_deleted", "true");

								// Only images with a short id that are not http paths are removed from the list
								if (arrBitmap.get(iCount).get(IMAGE_ID).length() <= 5) {
									if (arrBitmap.get(iCount).get("camera_data").contains("http")) {

									} else {
										strDeleteImagePath.add(arrBitmap.get(iCount).get(IMAGE_ID).toString());
										arrBitmap.remove(iCount);

										if (PropertyPost_StepOne.iMainImageIndex == iCount) {
											if (arrBitmap.size() > 0) {
												PropertyPost_StepOne.iMainImageIndex = 0;
											}
										} else if (PropertyPost_StepOne.iMainImageIndex > iCount) {
											PropertyPost_StepOne.iMainImageIndex--;
										}
									}
								}
								break;
							}
						}
						addPictureInLayout();
					}
				});

				// Deleted entries stop here, after their listeners are set but before any image is
				// loaded or the view is added.
				if (arrBitmap.get(iCount).get(IMAGE_IS_DELETED).equals("false")) {
				} else {
					continue;
				}

				// Server paths load through NetworkImageView with the image loader set up in edit
				// mode. Local files are decoded as thumbnails, with the launcher icon used when
				// decoding returns null.
				if (arrBitmap.get(iCount).get("camera_data").contains("http:")) {
					imgvwSelecImage.setVisibility(View.GONE);
					imgvwNetwork_iv.setVisibility(View.VISIBLE);
					imgvwNetwork_iv.setImageUrl(arrBitmap.get(iCount).get("camera_data"), mImageLoader);
				} else {
					Bitmap bitmap = ImageResizeUtil.getBitmapThumnailSizeFromFile(arrBitmap.get(iCount).get("camera_data"), getActivity());
					if(bitmap == null) {
						bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ic_launcher);
					}
					imgvwSelecImage.setImageBitmap(bitmap);
				}
				linlayCameraItems.addView(vw);
			}
		} else {
				linlayCameraItems.removeAllViews();
				linlayFirstImg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Deletes the local attachment row for each queued id, skipping blank ids.
	 */
	private void deleteImagefromDB(ArrayList<String> arrAttachmentID) {

		for (String strAttachmentID : arrAttachmentID) {
			if (Utils.isNotEmpty(strAttachmentID)) {
				IDao<Attachment> empDaoAttachment = new DatabaseDao<Attachment>(Attachment.class, getActivity());
				String whereClause = "delete from attachment where id = '" + strAttachmentID + "'";
				empDaoAttachment.delete(whereClause, null);
			}
		}
	}

	/**
	 * Implemented by the host activity; nextClicked runs after the Next button has set the change
	 * flags.
	 */
	interface NextActionStepOne {
		void nextClicked();
	}
	/**
	 * Uses only the first client in the list. Its source type is compared with "Broker", "Client"
	 * and "Developer" here, unlike the "Directs" and "Builder" values stored on a property.
	 */
	public void setContactDataFromNumberTag(List<Client> mContact) {

		Client mClient = mContact.get(0);
		Client_Row_ID_sel = mClient.getRowID();
		if (mClient.getClientSourceType().equals("Broker")) {
			iBroker_Client = 1;
			btn_Broker.setBackgroundResource(R.drawable.layout_chk);
			btn_Client.setBackgroundResource(R.drawable.layout_unchk);
			btn_Developer.setBackgroundResource(R.drawable.layout_unchk);
			txtvwOwnerDetailLbl.setText(getString(R.string.pp_label_OwnerDetail));
			btn_Client.setTextColor(getResources().getColor(android.R.color.black));
			btn_Broker.setTextColor(getResources().getColor(android.R.color.white));
			btn_Developer.setTextColor(getResources().getColor(android.R.color.black));
		}

		if (mClient.getClientSourceType().equals("Client")) {
			iBroker_Client = 2;
			btn_Broker.setBackgroundResource(R.drawable.layout_unchk);
			btn_Client.setBackgroundResource(R.drawable.layout_chk);
			btn_Developer.setBackgroundResource(R.drawable.layout_unchk);
			btn_Client.setTextColor(getResources().getColor(android.R.color.white));
			btn_Broker.setTextColor(getResources().getColor(android.R.color.black));
			btn_Developer.setTextColor(getResources().getColor(android.R.color.black));
			txtvwOwnerDetailLbl.setText(getString(R.string.pp_label_clientDetail));
		}

		if (mClient.getClientSourceType().equals("Developer")) {
			iBroker_Client = 3;
			btn_Broker.setBackgroundResource(R.drawable.layout_unchk);
			btn_Client.setBackgroundResource(R.drawable.layout_unchk);
			btn_Developer.setBackgroundResource(R.drawable.layout_chk);
			btn_Client.setTextColor(getResources().getColor(android.R.color.black));
			btn_Broker.setTextColor(getResources().getColor(android.R.color.black));
			btn_Developer.setTextColor(getResources().getColor(android.R.color.white));
			txtvwOwnerDetailLbl.setText(getString(R.string.pp_label_developerDetail));
		}

		// Both watchers are detached while the fields are filled, or each setText would trigger a
		// reset that wipes the fields already copied.
		edttxtOwnerName.removeTextChangedListener(textWatcher);
		edttxtOwnerPhoneNo.removeTextChangedListener(textWatcherPhn);

		if (mClient.getClientFirstName() != null && mClient.getClientFirstName().length() > 0) {

			// Only the part before the first semicolon is shown, so "A;B" fills the field with
			// "A".
			if (mClient.getClientFirstName().contains(";")) {
				String[] strName = mClient.getClientFirstName().split(";");
				if (Utils.isNotEmpty(strName[0])) {
					edttxtOwnerName.setText(strName[0]);
				}
			} else {
				edttxtOwnerName.setText("" + mClient.getClientFirstName().toString());
			}

			//Disable Button When Selected From List
			edttxtOwnerPhoneNo.setEnabled(false);
			edttxtOwnerPhoneNoCode.setEnabled(false);
			edttxtOwnerEmailId.setEnabled(false);
			edttxtOwnerCompany.setEnabled(false);

		}

		// The last name is appended after a space, so the field ends up as "First Last".
		if (mClient.getClientLastName() != null && mClient.getClientLastName().length() > 0) {
			edttxtOwnerName.setText(edttxtOwnerName.getText().toString() + " " + mClient.getClientLastName().toString());
			edttxtOwnerName.dismissDropDown();
		}

		edttxtOwnerName.addTextChangedListener(textWatcher);

		if (mClient.getClientMobileNo() != null && mClient.getClientMobileNo().length() > 0) {
			edttxtOwnerPhoneNo.setText("" + mClient.getClientMobileNo().toString());
		}

		if (mClient.getMobileNoCountryCode() != null && mClient.getMobileNoCountryCode().length() > 0) {
			edttxtOwnerPhoneNoCode.setText("" + mClient.getMobileNoCountryCode().toString());
		}

		if (mClient.getClientEmailID() != null && mClient.getClientEmailID().length() > 0) {
			edttxtOwnerEmailId.setText("" + mClient.getClientEmailID().toString());
		}

		if (mClient.getClientOrganization() != null && mClient.getClientOrganization().length() > 0) {
			edttxtOwnerCompany.setText("" + mClient.getClientOrganization().toString());
		}
		edttxtOwnerName.addTextChangedListener(textWatcher);
		edttxtOwnerPhoneNo.addTextChangedListener(textWatcherPhn);
	}

	/**
	 * Restores every field from the host's property. Broker fields are filled first and client
	 * fields after, so client values overwrite them when both are present. savePropertyData writes
	 * only client fields and blanks the broker ones.
	 */
	public void setPropertyData_EditMode() {

		property = ((PostPropertyActivity) getActivity()).getPropertyObject();
		if (property.getRera_no() != null && property.getRera_no().length() > 0) {
			edttxtReraNo.setText("" + property.getRera_no().toString());
		}

		// Stored source types are "Broker", "Directs" and "Builder"; the config checkbox is
		// restored only for a builder, and only the exact text "Yes" (any case) checks it.
		if (Utils.isNotEmpty(property.getClientSourceType())) {
			if (property.getClientSourceType().equals("Broker")) {
				iBroker_Client = 1;
				btn_Broker.setBackgroundResource(R.drawable.layout_chk);
				btn_Client.setBackgroundResource(R.drawable.layout_unchk);
				btn_Developer.setBackgroundResource(R.drawable.layout_unchk);
				txtvwOwnerDetailLbl.setText(getString(R.string.pp_label_OwnerDetail));
				btn_Client.setTextColor(getResources().getColor(android.R.color.black));
				btn_Broker.setTextColor(getResources().getColor(android.R.color.white));
				btn_Developer.setTextColor(getResources().getColor(android.R.color.black));

				isConfigLinearLayout.setVisibility(View.GONE);
				isConfigCheckBox.setChecked(false);
			} else if (property.getClientSourceType().equals("Directs")) {
				iBroker_Client = 2;
				btn_Broker.setBackgroundResource(R.drawable.layout_unchk);
				btn_Client.setBackgroundResource(R.drawable.layout_chk);
				btn_Developer.setBackgroundResource(R.drawable.layout_unchk);
				btn_Client.setTextColor(getResources().getColor(android.R.color.white));
				btn_Broker.setTextColor(getResources().getColor(android.R.color.black));
				btn_Developer.setTextColor(getResources().getColor(android.R.color.black));
				txtvwOwnerDetailLbl.setText(getString(R.string.pp_label_clientDetail));

				isConfigLinearLayout.setVisibility(View.GONE);
				isConfigCheckBox.setChecked(false);
			} else if (property.getClientSourceType().equals("Builder")) {
				iBroker_Client = 3;
				btn_Broker.setBackgroundResource(R.drawable.layout_unchk);
				btn_Client.setBackgroundResource(R.drawable.layout_unchk);
				btn_Developer.setBackgroundResource(R.drawable.layout_chk);
				btn_Client.setTextColor(getResources().getColor(android.R.color.black));
				btn_Broker.setTextColor(getResources().getColor(android.R.color.black));
				btn_Developer.setTextColor(getResources().getColor(android.R.color.white));
				txtvwOwnerDetailLbl.setText(getString(R.string.pp_label_developerDetail));

				isConfigLinearLayout.setVisibility(View.VISIBLE);
				if(Utils.isNotEmpty(property.getIsConfig()) && property.getIsConfig().equalsIgnoreCase("Yes")) {
					isConfigCheckBox.setChecked(true);
				}else {
					isConfigCheckBox.setChecked(false);
				}
			}
		}

		edttxtOwnerName.removeTextChangedListener(textWatcher);
		edttxtOwnerPhoneNo.removeTextChangedListener(textWatcherPhn);

		if (property.getBrokerFName() != null && property.getBrokerFName().length() > 0) {

			if (property.getBrokerFName().contains(";")) {
				String[] strName = property.getBrokerFName().split(";");
				if (Utils.isNotEmpty(strName[0])) {
					edttxtOwnerName.setText(strName[0]);
				}
			} else {
				edttxtOwnerName.setText("" + property.getBrokerFName().toString());
			}

			// The loaded row id is copied into the temp field so the Next button can tell whether
			// the user picked a different contact.
			Client_Row_ID_sel = property.getBrokerRowID();
			temp_Client_Row_ID_Sel = Client_Row_ID_sel;

			//Disable Button When Selected From List
			edttxtOwnerPhoneNo.setEnabled(false);
			edttxtOwnerPhoneNoCode.setEnabled(false);
			edttxtOwnerEmailId.setEnabled(false);
			edttxtOwnerCompany.setEnabled(false);
		}

		if (property.getBrokerLName() != null && property.getBrokerLName().length() > 0) {
			edttxtOwnerName.setText(edttxtOwnerName.getText().toString() + " " + property.getBrokerLName().toString());
			edttxtOwnerName.dismissDropDown();
		}

		if (property.getBrokerMobileNo() != null && property.getBrokerMobileNo().length() > 0) {
			edttxtOwnerPhoneNo.setText("" + property.getBrokerMobileNo().toString());
		}

		if (property.getBrokerMobileNoCountryCode() != null && property.getBrokerMobileNoCountryCode().length() > 0) {
			edttxtOwnerPhoneNoCode.setText("" + property.getBrokerMobileNoCountryCode().toString());
		}

		if (property.getBrokerEmail() != null && property.getBrokerEmail().length() > 0) {
			edttxtOwnerEmailId.setText("" + property.getBrokerEmail().toString());
		}

		if (property.getBrokerOrganizationName() != null && property.getBrokerOrganizationName().length() > 0) {
			edttxtOwnerCompany.setText("" + property.getBrokerOrganizationName().toString());
		}

		if (property.getClientFName() != null && property.getClientFName().length() > 0) {

			if (property.getClientFName().contains(";")) {
				String[] strName = property.getClientFName().split(";");
				if (Utils.isNotEmpty(strName[0])) {
					edttxtOwnerName.setText(strName[0]);
				}
			} else {
				edttxtOwnerName.setText("" + property.getClientFName().toString());
			}

			Client_Row_ID_sel = property.getClientRowID();
			temp_Client_Row_ID_Sel = Client_Row_ID_sel;

			//Disable Button When Selected From List
			edttxtOwnerPhoneNo.setEnabled(false);
			edttxtOwnerPhoneNoCode.setEnabled(false);
			edttxtOwnerEmailId.setEnabled(false);
			edttxtOwnerCompany.setEnabled(false);
		}

		if (property.getClientLName() != null && property.getClientLName().length() > 0) {
			edttxtOwnerName.setText(edttxtOwnerName.getText().toString() + " " + property.getClientLName().toString());
			edttxtOwnerName.dismissDropDown();
		}

		edttxtOwnerName.addTextChangedListener(textWatcher);

		if (property.getClientMobileNo() != null && property.getClientMobileNo().length() > 0) {
			edttxtOwnerPhoneNo.setText("" + property.getClientMobileNo().toString());
		}

		if (property.getClientMobileNoCountryCode() != null && property.getClientMobileNoCountryCode().length() > 0) {
			edttxtOwnerPhoneNoCode.setText("" + property.getClientMobileNoCountryCode().toString());
		}

		if (property.getClientEmail() != null && property.getClientEmail().length() > 0) {
			edttxtOwnerEmailId.setText("" + property.getClientEmail().toString());
		}

		if (property.getClientOrganizationName() != null && property.getClientOrganizationName().length() > 0) {
			edttxtOwnerCompany.setText("" + property.getClientOrganizationName().toString());
		}
		edttxtOwnerName.addTextChangedListener(textWatcher);
		edttxtOwnerPhoneNo.addTextChangedListener(textWatcherPhn);

		// setResidentialPropertyType refetches the sub-types; since property is set by now, the
		// callback marks the saved child type as selected.
		if (!Utils.isEmpty(property.getPropertyType()) &&
				property.getPropertyType().equals(getString(R.string.filter_chk_residenial))) {
			mResidential = true;
			setResidentialPropertyType();
			btn_Resedential.setBackgroundResource(R.drawable.layout_chk);
			btn_Commercial.setBackgroundResource(R.drawable.layout_unchk);
			btn_Resedential.setTextColor(getResources().getColor(android.R.color.white));
			btn_Commercial.setTextColor(getResources().getColor(android.R.color.black));

			propertySubType = property.getPropChildType();
			try {
				if (propertySubType != null && propertySubType.length() > 0) {
					residential_type.indexOf(propertySubType);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			mResidential = false;
			setCommercialPropertyType();
			btn_Resedential.setBackgroundResource(R.drawable.layout_unchk);
			btn_Commercial.setBackgroundResource(R.drawable.layout_chk);
			btn_Commercial.setTextColor(getResources().getColor(android.R.color.white));
			btn_Resedential.setTextColor(getResources().getColor(android.R.color.black));

			propertySubType = property.getPropChildType();
			try {
				if (propertySubType != null && propertySubType.length() > 0) {
					commercial_type.indexOf(propertySubType);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Only "Outright" restores the sell button; any other transaction type, including an empty
		// one, restores rent.
		if (!Utils.isEmpty(property.getPropertyTxnType()) &&
				property.getPropertyTxnType().equals("Outright")) {
			iSell_Rent = 1;
			btnSell.setBackgroundResource(R.drawable.layout_chk);
			btnRent.setBackgroundResource(R.drawable.layout_unchk);
			btnSell.setTextColor(getResources().getColor(android.R.color.white));
			btnRent.setTextColor(getResources().getColor(android.R.color.black));
		} else {
			iSell_Rent = 2;
			btnSell.setBackgroundResource(R.drawable.layout_unchk);
			btnRent.setBackgroundResource(R.drawable.layout_chk);
			btnRent.setTextColor(getResources().getColor(android.R.color.white));
			btnSell.setTextColor(getResources().getColor(android.R.color.black));
		}

		// Created only here, so server photos can be shown only after an edit-mode load.
		if (mImageLoader == null) {
			RRAbstractImageRequest imageReq = new RRAbstractImageRequest(
					getActivity().getApplicationContext());
			mImageLoader = imageReq.getImageLoader();
		}

		//Check For Teams
		if (Utils.isNotEmpty(property.getTeams())) {
			// Teams are stored as "#A#,#B#". Removing the hashes and splitting gives A and B,
			// whose indexes in arr_TeamsValue become the selection; unknown names are dropped.
			// Restoring teams first also reloads the assignee keys that the owner check below
			// needs.
			String[] strAssignedTo = property.getTeams().replace("#", "").split(",");
			arr_TeamsValue_Selected = new ArrayList<Integer>();
			for (int i = 0; i < strAssignedTo.length; i++) {
				int index = arr_TeamsValue.indexOf(strAssignedTo[i]);
				if (index != -1) {
					arr_TeamsValue_Selected.add(index);
				}
			}

			addTeamsToInLayout(arr_TeamsValue_Selected);
		}

		//Check For AssignedTo
		if (Utils.isNotEmpty(property.getOwners())) {
			// Owner keys are restored only when present among the assignee keys of the restored
			// teams. The same keys go into the temp list for change detection on Next.
			String[] strAssignedTo = property.getOwners().replace("#", "").split(",");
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

		//Images

		fetchGalleryImagesfromDb(property);

		//For Project

		if (Utils.isNotEmpty(property.getParRowID())) {
			getProjectNameFromRowID(property.getParRowID());
		}
	}

	/**
	 * Loads stored attachments for the property id from the local database through a synchronous
	 * select. An attachment is the main photo when flagged main or when its id equals the
	 * property's main image row id. When none exist locally, the images are fetched from the
	 * server.
	 */
	private void fetchGalleryImagesfromDb(Property property) {

		List<Attachment> attachments = new ArrayList<Attachment>();
		IDao<Attachment> databaseDao = new DatabaseDao<Attachment>(
				Attachment.class, getActivity().getApplicationContext());

		String s = "select * from attachment a where (a.property_id='"
				+ property.getId() + "')";
		Parameters params = new Parameters("" + s, "attachment");
		attachments = databaseDao.select(params, null);
		int iCount = 0;
		arrBitmap = new ArrayList<Map<String, String>>();
		if (Utils.isNotEmpty(attachments)) {
			for (Attachment attch : attachments) {
				linlayFirstImg.setVisibility(View.GONE);
				Map<String, String> map = new TreeMap<String, String>();
				map.put("camera_caption", "" + attch.getDescription());
				map.put("camera_data", "" + attch.getServerFilePath());
				map.put("image_row_id", "" + attch.getRowID());
				map.put("image_id", "" + attch.getId());
				map.put(IMAGE_IS_DELETED, attch.isDeleted() ? "true" : "false");

				String mainImageRowId = property.getMainImageRowID();
				if (attch.isMain()
						|| (Utils.isNotEmpty(mainImageRowId) && Utils.isNotEmpty(attch.getId()) && Utils.isNotEmpty(property) && Utils.isNotEmpty(property.getMainImageRowID()) && attch
						.getId().equals(property.getMainImageRowID()))) {
					map.put("camera_isMain", "true");
					iMainImageIndex = iCount;
				} else {
					map.put("camera_isMain", "false");
				}
				arrBitmap.add(iCount, map);
				iCount++;
			}
			addPictureInLayout();
		} else if (Utils.isEmpty(attachments)) {
			getPropertyImages(property);
		}
	}

	/**
	 * Server fallback for the photos, keyed by the property's row id. Every fetched photo starts
	 * undeleted, and redrawing is skipped when the fragment is no longer attached to an activity.
	 */
	void getPropertyImages(final Property property) {
		IDao<Attachment> attDao = new RemoteDao<Attachment>(Attachment.class, getActivity().getApplicationContext());
		String query = "select a.parRowId as parRowId," +
				"a.saveFilePath as saveFilePath," +
				"a.thumbnailSaveFilePath as thumbnailSaveFilePath," +
				"a.description as description," +
				"a.rowID as rowID " +
				"from VAttachment a " +
				"where a.parRowId='" + property.getRowID() + "'";
		Parameters params = new Parameters(query, "attachment", "0", "1", "", "", "", "");

		attDao.select(params, new RemoteServiceCallback() {
			@Override
			public void error(Throwable response) {

			}

			@Override
			public void callback(Object response) {
				List<Attachment> attachments = ((List<Attachment>) response);
				int iCount = 0;
				arrBitmap = new ArrayList<Map<String, String>>();
				if (attachments != null) {
					for (Attachment attch : attachments) {
						linlayFirstImg.setVisibility(View.GONE);
						Map<String, String> map = new TreeMap<String, String>();
						map.put("camera_caption", attch.getDescription());
						map.put("camera_data", attch.getServerFilePath());
						map.put("image_row_id", attch.getRowID());
						map.put("image_id", attch.getId());
						map.put(IMAGE_IS_DELETED, "false");

						if (attch.isMain()
								|| attch.getRowID().equals(property.getMainImageRowID())) {
							map.put("camera_isMain", "true");
							iMainImageIndex = iCount;
						} else {
							map.put("camera_isMain", "false");
						}
						arrBitmap.add(iCount, map);
						iCount++;
					}

				}
				if (getActivity() != null) {
					addPictureInLayout();
				}
			}
		});
	}

	/**
	 * Runs the checks in a fixed order, and the first failure shows a toast, focuses the field and
	 * returns false. Phone and email are checked only while no contact was chosen. Sub-type, name,
	 * at least one assignee, a project for developers and at least one team are always required.
	 * Any exception is printed and also returns false.
	 */
	public boolean savePropertyData() {
		try {
			Property property = ((PostPropertyActivity) getActivity()).getPropertyObject();

			if (propertySubTypenew == null) {
				Toast.makeText(getActivity(), "Please select a Property type.", Toast.LENGTH_SHORT).show();
				return false;
			} else if (edttxtOwnerName.getText().toString().equals("")) {
				Toast.makeText(getActivity(), "Please enter Owner details.", Toast.LENGTH_SHORT).show();
				edttxtOwnerName.requestFocus();
				return false;
			} else if (Utils.isEmpty(Client_Row_ID_sel) && !edttxtOwnerPhoneNo.getText().toString().equals("") && Utils.validatePhoneNumber(edttxtOwnerPhoneNoCode.getText().toString(), edttxtOwnerPhoneNo.getText().toString()) == false) {
				edttxtOwnerPhoneNo.requestFocus();
				Toast.makeText(getActivity(), "Please enter valid Phone No.", Toast.LENGTH_SHORT).show();
				return false;
			} else if (Utils.isEmpty(Client_Row_ID_sel) && !edttxtOwnerPhoneNo.getText().toString().equals("") && Utils.validatePhoneNumber(edttxtOwnerPhoneNoCode.getText().toString(), edttxtOwnerPhoneNo.getText().toString()) == false && Utils.isEmpty(edttxtOwnerPhoneNoCode.getText().toString())) {
				edttxtOwnerPhoneNoCode.requestFocus();
				Toast.makeText(getActivity(), "Please enter Mobile Code", Toast.LENGTH_SHORT).show();
				return false;
			} else if (Utils.isEmpty(Client_Row_ID_sel) && edttxtOwnerEmailId.getText().toString().length() > 0 &&
					Utils.isEmailValid(edttxtOwnerEmailId.getText().toString()) == false) {
				edttxtOwnerEmailId.requestFocus();
				Toast.makeText(getActivity(), "Please enter valid Email Id", Toast.LENGTH_SHORT).show();
				return false;
			} else if (Utils.isEmpty(Client_Row_ID_sel) && (Utils.isEmpty(edttxtOwnerEmailId.getText()) || edttxtOwnerEmailId.getText().toString().length() == 0)
					&& (Utils.isEmpty(edttxtOwnerPhoneNo.getText()) || edttxtOwnerPhoneNo.getText().toString().length() == 0)) {
				edttxtOwnerEmailId.requestFocus();
				Toast.makeText(getActivity(), "Please enter Phone No. or Email Id", Toast.LENGTH_SHORT).show();
				return false;
			} else if (arr_AssignedTo_Selected.size() == 0) {
				multiAutoCompleteTxt_PrjAssignedTo.requestFocus();
				Toast.makeText(getActivity(), "Please enter atleast one Assignee", Toast.LENGTH_SHORT).show();
				return false;
			} else if (iBroker_Client == 3 && projectAutoCompleteTextView.getText().toString().length() == 0) {
				Toast.makeText(getActivity(), "Please select project", Toast.LENGTH_SHORT).show();
				return false;
			}else if (arr_TeamsValue_Selected.size() == 0) {
				autoCompleteTxtTeams.requestFocus();
				Toast.makeText(getActivity(), "Please select atleast one team", Toast.LENGTH_SHORT).show();
				return false;
			}

			//Image Existance Check
			{
				// Every map, deleted or not, becomes an attachment so deletions reach the server;
				// the entry at iMainImageIndex becomes the main one and supplies the thumbnail
				// path and main image id. When all entries are deleted, both are cleared again.
				int iTotalImagePresentNotDeleted = 0;
				if (arrBitmap.size() > 0) {
					for (int i = 0; i < arrBitmap.size(); i++) {
						if (arrBitmap.get(i).get(IMAGE_IS_DELETED).equals("false"))
							iTotalImagePresentNotDeleted++;
					}

					List<Attachment> attachments = new ArrayList<Attachment>();
					Iterator it = arrBitmap.iterator();
					Attachment attch;
					int icnt = 0;
					while (it.hasNext()) {
						attch = new Attachment();

						Map<String, String> item = (Map<String, String>) it.next();
						attch.setSaveFilePath(item.get("camera_data"));
						attch.setDeleted(item.get(IMAGE_IS_DELETED).equals("true") ? true
								: false);
						attch.setRowID(item.get(IMAGE_ROW_ID));
						attch.setId(item.get(IMAGE_ID));
						if (iMainImageIndex == icnt) {
							attch.setMain(true);
							property.setThumbnailSaveFilePath(item.get("camera_data"));
							property.setMainImageRowID(item.get(IMAGE_ID));
						} else {
							attch.setMain(false);
						}
						String strCaption = item.get("camera_caption");
						if (strCaption != null && !strCaption.equals("")
								&& strCaption.length() > 0) {
							attch.setDescription(strCaption);
						} else {
							attch.setDescription("");
						}
						attch.setProperty(property);
						attachments.add(attch);
						icnt++;
					}
					property.setAttachmentList(attachments);
					if (iTotalImagePresentNotDeleted == 0) {
						property.setThumbnailSaveFilePath(null);
						property.setMainImageRowID(null);
					}
				} else {
					property.setAttachmentList(null);
					property.setThumbnailSaveFilePath(null);
					property.setMainImageRowID(null);
				}
			}

			//Delete Attacchment
			deleteImagefromDB(strDeleteImagePath);

			property.setPropertyType(mResidential == true ? getString(R.string.filter_chk_residenial)
					: getString(R.string.filter_chk_commercial));
			//Set FirstName and Last Name
			String ownerName = edttxtOwnerName.getText().toString();
			// The name is split on spaces: "A B C" gives first name "A" and last name " B C" with
			// a leading space, while a single word leaves the last name empty.
			String nameParts[] = ownerName.split(" ");
			String firstName = "";
			String lastName = "";
			try {
				firstName = nameParts[0];
			} catch (Exception e) {
			}
			try {
				for (int i = 1; i < nameParts.length; i++) {
					lastName = lastName + " " + nameParts[i];
				}
			} catch (Exception e) {
			}

			if (iBroker_Client == 1) {
				property.setClientSourceType("Broker");
			} else if (iBroker_Client == 2) {
				property.setClientSourceType("Directs");
			} else if (iBroker_Client == 3) {
				property.setClientSourceType("Builder");
			}
				property.setClientRowID(Client_Row_ID_sel);
				property.setClientFName(firstName);
				property.setClientLName(lastName);
				property.setClientMobileNo(edttxtOwnerPhoneNo.getText().toString());
				property.setClientMobileNoCountryCode(edttxtOwnerPhoneNoCode.getText().toString());
				property.setClientEmail(edttxtOwnerEmailId.getText().toString());
				property.setRera_no(edttxtReraNo.getText().toString());
				property.setClientOrganizationName(edttxtOwnerCompany.getText().toString());

				property.setBrokerFName("");
				property.setBrokerLName("");
				property.setBrokerMobileNo("");
				property.setBrokerMobileNoCountryCode("");
				property.setBrokerEmail("");
				property.setBrokerRowID("");
				property.setBrokerOrganizationName("");

				property.setPropChildType(""+propertySubTypenew);
			property.setPropertyTxnType(iSell_Rent == 1 ? "Outright" : "Lease");
			//Get Assignee
			String assignedTo = "";
			for (int i = 0; i < arr_AssignedTo_Selected.size(); i++) {
				if (arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i)) != -1) {
					assignedTo = assignedTo + "#" + "";
					assignedTo = assignedTo
							+ arr_AssignedToKey.get(arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i)))
							+ "#";

					if (i != arr_AssignedTo_Selected.size() - 1) {
						assignedTo = assignedTo + ",";
					}
				}
			}
			property.setOwners(assignedTo);

			//Get Teams
			String teams = "";
			for (int i = 0; i < arr_TeamsValue_Selected.size(); i++) {
				teams += "#" + "";
				teams += arr_TeamsValue.get(arr_TeamsValue_Selected.get(i)) + "#";

				if (i != arr_TeamsValue_Selected.size() - 1) {
					teams += ",";
				}
			}
			property.setTeams(teams);

			//Delete All Files in Path
			Utils.deleteSavedFolder(getActivity());

			//Project
			if (Utils.isNotEmpty(project)) {
				if (Utils.isNotEmpty(project.getId())) {
					property.setParRowID(project.getId());
					property.setProject(project);
				}
			}

			//Group
			String grpRowIds = "";
			if (Utils.isNotEmpty(arr_Group_SelectedIndex)) {
				for (int i = 0; i < arr_Group_SelectedIndex.size(); i++) {
					grpRowIds += "#" + "";
					grpRowIds += arrGroupsVal.get(arr_Group_SelectedIndex.get(i)).getGroupId() + "#";

					if (i != arr_Group_SelectedIndex.size() - 1) {
						grpRowIds += ",";
					}
				}
			}
			property.setGroupsrids(grpRowIds);

			// The config flag is "Yes" only for a developer source with the box checked; every
			// other case stores "No".
			if(isConfigCheckBox.isChecked() && iBroker_Client == 3) {
				property.setIsConfig("Yes");
			} else {
				property.setIsConfig("No");
			}

			((PostPropertyActivity) getActivity()).setPropertyObject(property);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns camera_data for every entry, including those flagged deleted.
	 */
	public ArrayList<String> getAddedImagesPath() {
		ArrayList<String> arrSavedImagePath = new ArrayList<String>();
		if (arrBitmap.size() > 0) {
			for (Map<String, String> map : arrBitmap) {
				arrSavedImagePath.add(map.get("camera_data"));
			}
		}
		return arrSavedImagePath;
	}

	/**
	 * Returns the first space-separated token, so "A B" gives "A" and a single word is returned
	 * whole.
	 */
	String getFirstName(String strName) {
		String strFirstName;
		String[] strNameArr = strName.split(" ");
		if (strNameArr.length > 1) {
			strFirstName = strNameArr[0];
		} else {
			strFirstName = strNameArr[0] != null ? strNameArr[0] : null;
		}
		return strFirstName;
	}

	/**
	 * Returns null unless the name has at least three tokens; "A B C" gives " B C", but "A B"
	 * gives null.
	 */
	String getLastName(String strName) {
		String strLastName = null;
		String[] strNameArr = strName.split(" ");
		if (strNameArr.length > 2) {
			strLastName = "";
			for (int i = 1; i < strNameArr.length; i++) {
				strLastName += " " + strNameArr[i];
			}
		}
		return strLastName;
	}

	/**
	 * Starting both screens from the fragment routes their results back to this fragment's
	 * onActivityResult under CAMERA_REQUEST or GALLERY_REQUEST.
	 */
	private void selectImagePickDialog() {
		final Dialog dialogPhoto = new Dialog(this.getActivity());
		dialogPhoto.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogPhoto.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		View view = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_add_photo, null);
		TextView xtxtvwpp_photo_dialog_title = (TextView) view.findViewById(R.id.xtxtvwpp_photo_dialog_title);
		xtxtvwpp_photo_dialog_title.setTypeface(mFUbantu_R);

		TextView txtvwchoose_gallery = (TextView) view.findViewById(R.id.xtxtvwchoose_gallery);
		txtvwchoose_gallery.setTypeface(mFUbantu_R);
		TextView txtvwTakePhoto = (TextView) view.findViewById(R.id.xtxtvwTakePhoto);
		txtvwTakePhoto.setTypeface(mFUbantu_R);

		LinearLayout linlayTakPhoto = (LinearLayout) view.findViewById(R.id.xlinlayTakePhoto);
		linlayTakPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(PropertyPost_StepOne.this.getActivity(), CustomCameraView.class);
				startActivityForResult(in, CAMERA_REQUEST);
				dialogPhoto.dismiss();
			}
		});
		LinearLayout linlayFromGallery = (LinearLayout) view.findViewById(R.id.xlinlayChooseGallery);
		linlayFromGallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(PropertyPost_StepOne.this.getActivity(), GalleryImageFoldersActivity.class);
				startActivityForResult(i, GALLERY_REQUEST);
				dialogPhoto.dismiss();
			}
		});
		TextView txtvwClose = (TextView) view.findViewById(R.id.xtxtvwClose);
		txtvwClose.setTypeface(mFUbantu_R);
		txtvwClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogPhoto.dismiss();
			}
		});

		dialogPhoto.setContentView(view);
		dialogPhoto.show();
	}

	/**
	 * Compresses the picked gallery files off the UI thread while a progress dialog shows, then
	 * redraws the strip on the UI thread.
	 */
	class fetch_saveImages_asyncTask extends AsyncTask<String[], Void, Void> {

		String[] allPath;
		String[] selected_gallery_image_path;
		int iTotalImagePresent = 0;
		boolean isImageSize0KB = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			((RRCApplication) getActivity().getApplication()).show(getActivity(),
					getActivity().getString(getActivity().getApplicationInfo().labelRes), "", false);
		}

		@Override
		protected Void doInBackground(String[]... params) {

			// The loop stops at the end of the picks, after fifteen picks, or when the present
			// count reaches the cap. With 13 present and 5 picked, only the first two are added.
			// Every pass raises the count, even for an empty path.
			for (int i = 0; i < arrBitmap.size(); i++) {
				if (arrBitmap.get(i).get(IMAGE_IS_DELETED).equals("false"))
					iTotalImagePresent++;
			}

			selected_gallery_image_path = params[0];
			for (int i = 0; i < selected_gallery_image_path.length && i < total_image_count && iTotalImagePresent < total_image_count; i++) {
				String picturePath = selected_gallery_image_path[i];

				if (Utils.isNotEmpty(picturePath)) {
					captureImage();
					fileUri = ImageResizeUtil.compressImage(picturePath, getActivity(), fileUri.toString());
					if (Utils.isNotEmpty(fileUri)) {
						Map<String, String> map = new TreeMap<String, String>();
						map.put("camera_caption", "");
						map.put("camera_data", "" + fileUri);
						map.put("camera_isMain", "true");
						map.put("image_is_deleted", "false");
						map.put("image_id", "" + Utils.GetRandomNo());
						// Each file is inserted at index 0 with the same main-index shift as
						// camera photos; a null result from compressImage marks the pick as
						// unreadable.
						arrBitmap.add(0, map);
						if (arrBitmap.size() > 1) {
							PropertyPost_StepOne.iMainImageIndex++;
						}
					} else {
						isImageSize0KB = true;
					}
				}
				iTotalImagePresent++;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			((RRCApplication) getActivity().getApplication()).dismiss();
			// The cap toast shows when more than fifteen were picked or the list is full; the
			// unreadable toast resets its flag so the next run starts clean.
			if (this.selected_gallery_image_path.length > total_image_count || arrBitmap.size() == total_image_count) {
				Toast.makeText(getActivity(), "Only" + total_image_count + " images can be added", Toast.LENGTH_SHORT).show();
			}
			if (isImageSize0KB) {
				Toast.makeText(getActivity(), "Selected image seems to be corrupted. Please select another image.", Toast.LENGTH_SHORT).show();
				isImageSize0KB = false;
			}
			addPictureInLayout();
		}
	}

	/**
	 * Names a new JPEG in the image folder from two random numbers and stores its URI in the
	 * static fileUri, which compressImage then uses as its output path.
	 */
	private void captureImage() {

		if (imageFolderPath == null) {
			initialiseFolderLocation();
		}

		int num = Utils.GetRandomNo() + Utils.GetRandomNo();
		PropertyPost_StepOne.imageName = "RRImage" + num + ".jpg";

		File image = new File(imageFolderPath, PropertyPost_StepOne.imageName);
		fileUri = Uri.fromFile(image);
	}

	/**
	 * Sets the folder path before calling captureImage, so captureImage finds it non-null and does
	 * not call back into this method.
	 */
	void initialiseFolderLocation() {
		PropertyPost_StepOne.imageFolderPath = strRootFoldr + "/" + getString(R.string.pp_sub_folder_name);

		File imagesFolder = new File(PropertyPost_StepOne.imageFolderPath);
		if (!imagesFolder.exists()) {
			imagesFolder.mkdirs();
		}
		captureImage();
	}

	@Override
	public boolean onBackPressed() {
		if (mModelList != null) {
			mModelList.clear();
		}
		return false;
	}

	/**
	 * Maps 0 to 25 to the matching tile; any other value, including a negative one, gives the
	 * twenty-seventh tile.
	 */
	LinearLayout getLinearLayout_from_index(int index) {
		return (index == 0 ? mPTOneLinearLayout
				: (index == 1 ? mPTTwoLinearLayout
				: (index == 2 ? mPTThreeLinearLayout
				: (index == 3 ? mPTFourLinearLayout
				: (index == 4 ? mPTFiveLinearLayout
				: (index == 5 ? mPTSixLinearLayout
				: (index == 6 ? mPTSevenLinearLayout
				: (index == 7 ? mPTEightLinearLayout
				: (index == 8 ? mPTNineLinearLayout
				: (index == 9 ? mPTTenLinearLayout
				: (index == 10 ? mPTElavenLinearLayout
				: (index == 11 ? mPTTwelveLinearLayout
				: (index == 12 ? mPTThirteenLinearLayout
				: (index == 13 ? mPTFourteenLinearLayout
				: (index == 14 ? mPTFifteenLinearLayout
				: (index == 15 ? mPTSixteenLinearLayout
				: (index == 16 ? mPTSeventeenLinearLayout
				: (index == 17 ? mPTEightteenLinearLayout
				: (index == 18 ? mPTNinteenLinearLayout
				: (index == 19 ? mPTTwentyLinearLayout
				: (index == 20 ? mPTTwentyOneLinearLayout
				: (index == 21 ? mPTTwentyTwoLinearLayout
				: (index == 22 ? mPTTwentyThreeLinearLayout
				: (index == 23 ? mPTTwentyFourLinearLayout
				: (index == 24 ? mPTTwentyFiveLinearLayout
				: (index == 25 ? mPTTwentySixLinearLayout
				: mPTTwentySevenLinearLayout))))))))))))))))))))))))));
	}

	//Method to fetch Contact Numbers for autocomplete
	public void fetchContactNumberfromDB(final String queryString, final Context mContext, String Sourcetype) {
		((RRCApplication) mContext.getApplicationContext()).show(mContext, getString(mContext.getApplicationInfo().labelRes), "", false);
		// A progress dialog is shown before the request, and both callbacks dismiss it. The query
		// prefix-matches first name, last name, organization and both mobile forms within the
		// chosen source type.
		StringBuilder query = new StringBuilder();
		// Escape quotes so the typed text cannot break out of the query literal
		String escapedQuery = queryString.replace("'", "''");

		final IDao<Client> actDao = new RemoteDao<Client>(Client.class, (RRCApplication) mContext.getApplicationContext());
		query.append("select c.rowID as rowID,c.organization as organization,c.firstName as firstName, c.lastName as lastName, c.mobileNo as mobileNoNonConcat,c.clientSourceType as clientSourceType from VRRClient c where  (c.firstName like '" + escapedQuery + "%' OR c.lastName like '" + escapedQuery
				+ "%' OR c.organization like '" + escapedQuery + "%' OR c.mobileNo like '"
				+ escapedQuery + "%' OR c.mobileNoNonConcat  like '" + escapedQuery + "%' ) and c.clientSourceType = '" + Sourcetype +"'");
		System.out.println("//Property ClientName :" + query.toString());
		Parameters params = new Parameters(query.toString(), "client", "", "0", "", "", "", "");
		actDao.select(params, new RemoteServiceCallback() {
			@Override
			public void callback(Object response) {
				((RRCApplication) getActivity().getApplicationContext()).dismiss();
				// Hidden clients are filtered out before the lists are built, so dropdown
				// positions match the filtered order.
				contacts = ((List<Client>) response);

				contacts = Utils.filterHiddenFromArrayList(contacts);

				// UI work is posted to the UI thread because the callback thread is not guaranteed
				// to be it.
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (Utils.isNotEmpty(contacts)) {

							// The parallel lists are rebuilt in contact order, with empty strings
							// in place of nulls so every list keeps the same length. A name entry
							// reads "First Last, Org", or "First Last" with no organization.
							contactNames.clear();
							contactNumber.clear();
							contactEmail.clear();
							contactRowId.clear();
							contactNumberCountryCode.clear();
							contactCompany.clear();

							for (int i = 0; i < contacts.size(); i++) {
								String lastName = "";
								String Organi = "";

								if (contacts.get(i).getClientLastName() != null) {
									lastName = " " + contacts.get(i).getClientLastName();
								}
								if (contacts.get(i).getClientOrganization() != null && contacts.get(i).getClientOrganization().length() > 0) {
									Organi = ", " + contacts.get(i).getClientOrganization();
								}

								if (Organi.trim().length() == 0) {
									Organi = "";
								}

								contactNames.add(contacts.get(i).getClientFirstName() + lastName + Organi);
								if (contacts.get(i).getClientMobileNo() != null) {
									contactNumber.add(contacts.get(i).getClientMobileNo());
								} else {
									contactNumber.add("");
								}

								if (contacts.get(i).getClientEmailID() != null) {
									contactEmail.add(contacts.get(i).getClientEmailID());
								} else {
									contactEmail.add("");
								}

								if (contacts.get(i).getRowID() != null) {
									contactRowId.add(contacts.get(i).getRowID());
								} else {
									contactRowId.add("");
								}

								if (contacts.get(i).getMobileNoCountryCode() != null) {
									contactNumberCountryCode.add(contacts.get(i).getMobileNoCountryCode());
								} else {
									contactNumberCountryCode.add("");
								}

								if (contacts.get(i).getClientOrganization() != null) {
									contactCompany.add(contacts.get(i).getClientOrganization());
								} else {
									contactCompany.add("");
								}
							}

							// A new adapter is built on the freshly filtered list so the dropdown
							// shows exactly these clients.
							adapterContactNumber = new RRAutoCompleteAdpter<Client>(getActivity(), android.R.layout.simple_dropdown_item_1line, (ArrayList) contacts);
							edttxtOwnerName.setAdapter(adapterContactNumber);
							edttxtOwnerName.showDropDown();

						} else {
							//Don't Disable Button

							edttxtOwnerPhoneNo.setEnabled(true);
							edttxtOwnerPhoneNoCode.setEnabled(true);
							edttxtOwnerEmailId.setEnabled(true);
							edttxtOwnerCompany.setEnabled(true);
							Client_Row_ID_sel = null;
						}
					}
				});
			}

			@Override
			public void error(Throwable response) {
				Log.i("ContactError", "" + response.toString());
				((RRCApplication) getActivity().getApplicationContext()).dismiss();
				Toast.makeText(getActivity(), "Error fetching Contact details", Toast.LENGTH_SHORT).show();
				((RRCApplication) getActivity().getApplicationContext()).dismiss();
			}
		});
	}

	//Method to fetch Contact for Given Phone No. for autocomplete
	public void fetchContactforGivenPhoneNo(final String queryString, final Context mContext, String Sourcetype) {
		((RRCApplication) mContext.getApplicationContext()).show(mContext, getString(mContext.getApplicationInfo().labelRes), "", false);
		// Same flow as fetchContactNumberfromDB but matching only the number prefix within the
		// source type, and it fills the Ph lists that the phone dropdown reads.
		StringBuilder query = new StringBuilder();
		// Escape quotes so the typed text cannot break out of the query literal
		String escapedQuery = queryString.replace("'", "''");

		final IDao<Client> actDao = new RemoteDao<Client>(Client.class, (RRCApplication) mContext.getApplicationContext());
		query.append("select c.rowID as rowID,c.organization as organization, c.firstName as firstName, c.lastName as lastName, c.mobileNo as mobileNoNonConcat,c.clientSourceType as clientSourceType from VRRClient c where ( c.mobileNo like '"
				+ escapedQuery + "%' or c.mobileNoNonConcat like '" + escapedQuery+ "%') and  c.clientSourceType = '" + Sourcetype +"'");
		Parameters params = new Parameters(query.toString(), "client", "", "0", "", "", "", "");
		System.out.println("Mobile Query is : " + query.toString());
		actDao.select(params, new RemoteServiceCallback() {
			@Override
			public void callback(Object response) {
				((RRCApplication) getActivity().getApplicationContext()).dismiss();
				contactNoList = ((List<Client>) response);

				contactNoList = Utils.filterHiddenFromArrayList(contactNoList);

				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (Utils.isNotEmpty(contactNoList)) {

							contactNamesPh.clear();
							contactNos.clear();
							contactEmailPh.clear();
							contactRowIdPh.clear();
							contactNumberCountryCodePh.clear();
							contactCompanyPh.clear();

							for (int i = 0; i < contactNoList.size(); i++) {
								// Only clients with a number are added to the Ph lists, and each
								// number gets a leading space that the item click later trims.
								if (contactNoList.get(i).getMobileNoNonConcat() != null) {
									String mobileNo = "";
									if (contactNoList.get(i).getMobileNoNonConcat() != null && contactNoList.get(i).getMobileNoNonConcat().length() > 0) {
										mobileNo = " " + contactNoList.get(i).getMobileNoNonConcat();
									}

									if (mobileNo.trim().length() == 0) {
										mobileNo = "";
									}
									contactNos.add(mobileNo);

									if (contactNoList.get(i).getRowID() != null) {
										contactRowIdPh.add(contactNoList.get(i).getRowID());
									} else {
										contactRowIdPh.add("");
									}

									if (contactNoList.get(i).getMobileNoCountryCode() != null) {
										contactNumberCountryCodePh.add(contactNoList.get(i).getMobileNoCountryCode());
									} else {
										contactNumberCountryCodePh.add("");
									}

									if (contactNoList.get(i).getClientEmailID() != null) {
										contactEmailPh.add(contactNoList.get(i).getClientEmailID());
									} else {
										contactEmailPh.add("");
									}

									if (contactNoList.get(i).getClientOrganization() != null) {
										contactCompanyPh.add(contactNoList.get(i).getClientOrganization());
									} else {
										contactCompanyPh.add("");
									}
									if (contactNoList.get(i).getClientLastName() != null) {
										String s = (contactNoList.get(i).getClientLastName() != null ? " " + contactNoList.get(i).getClientLastName() : "");
										contactNamesPh.add(contactNoList.get(i).getClientFirstName() + s);
									} else {
										contactNamesPh.add(contactNoList.get(i).getClientFirstName());
									}
								}
							}

							contactNoAutoCompleteAdapter = new RRAutoCompleteAdpter<Client>(getActivity(), android.R.layout.simple_dropdown_item_1line, (ArrayList) contactNoList);
							edttxtOwnerPhoneNo.setAdapter(contactNoAutoCompleteAdapter);
							System.out.println("" + query.toString());
							edttxtOwnerPhoneNo.showDropDown();

						} else {
							//Don't Disable Button

							edttxtOwnerName.setEnabled(true);
							edttxtOwnerPhoneNoCode.setEnabled(true);
							edttxtOwnerEmailId.setEnabled(true);
							edttxtOwnerCompany.setEnabled(true);
							Client_Row_ID_sel = null;
						}
					}
				});
			}

			@Override
			public void error(Throwable response) {
				Log.i("ContactError", "" + response.toString());
				((RRCApplication) getActivity().getApplicationContext()).dismiss();
				Toast.makeText(getActivity(), "Error fetching Contact details", Toast.LENGTH_SHORT).show();
				((RRCApplication) getActivity().getApplicationContext()).dismiss();
			}
		});
	}

	/**
	 * Substring match on project name or project id, sent once the field reaches three characters.
	 * The result replaces projectList, which the project item click reads by position.
	 */
	public void getProjectLookUp(final Context mContext, final String queryString) {
		((RRCApplication) mContext.getApplicationContext()).show(mContext, getString(mContext.getApplicationInfo().labelRes), "", false);
		final IDao<Project> actDao = new RemoteDao<Project>(Project.class, (RRCApplication) mContext.getApplicationContext());
		// Escape quotes so the typed text cannot break out of the query literal
		String escapedQuery = queryString.replace("'", "''");
		String s1 = "select p.projectID as projectID," +
				"p.rowID as rowID," +
				"p.projectName as projectName, " +
				"a.name as area, " +
				"s.name as state, " +
				"ci.name as city," +
				"l.name as locality, " +
				"b.clientID as builder, " +
				"b.rowID as builderRowId, " +
				"th.thumbnailSaveFilePath as mainImage, " +
				"th.rowID as mainImageRowID  " +
				"from VRRProject p " +
				"left join p.area as a " +
				"left join p.locality as l " +
				"left join p.city as ci " +
				"left join p.builder as b " +
				"left join p.mainImage as th " +
				"left join p.state as s  " +
				"where p.projectName like '%" + escapedQuery + "%' " +
				"OR p.projectID like '%" + escapedQuery + "%' ";
		Parameters params = new Parameters("" + s1, "project", "", "0", "", "", "", "");
		actDao.select(params, new RemoteServiceCallback() {
			@Override
			public void callback(Object response) {
				((RRCApplication) mContext.getApplicationContext()).dismiss();
				// An empty result leaves the previous adapter and dropdown unchanged.
				projectList = ((List<Project>) response);

				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (Utils.isNotEmpty(projectList)) {
							projectAutoCompleteAdpterNew = new RRAutoCompleteAdpter<Project>(mActivity, android.R.layout.simple_dropdown_item_1line, (ArrayList) projectList);
							projectAutoCompleteTextView.setAdapter(projectAutoCompleteAdpterNew);
							projectAutoCompleteTextView.showDropDown();
						}
					}
				});
			}

			@Override
			public void error(Throwable response) {
				Log.i("ProjectError", "" + response.toString());
				((RRCApplication) mContext.getApplicationContext()).dismiss();
				Toast.makeText(mContext, "Error fetching Project details", Toast.LENGTH_SHORT).show();
				((RRCApplication) mContext.getApplicationContext()).dismiss();
			}
		});
	}

	/**
	 * Used in edit mode to turn the stored parent row id into the project shown in the field. The
	 * first match becomes both the property's project and the selected project, stamped with the
	 * current time as lastUpd.
	 */
	public void getProjectNameFromRowID(String prjRowID) {
		((RRCApplication) getActivity().getApplicationContext()).show(getActivity(), getString(getActivity().getApplicationInfo().labelRes), "", false);
		final IDao<Project> actDao = new RemoteDao<Project>(Project.class, (RRCApplication) getActivity().getApplicationContext());
		String s1 = "select p.projectID as projectID," +
				"p.rowID as rowID," +
				"p.projectName as projectName," +
				"a.name as area, s.name as state, " +
				"ci.name as city," +
				"l.name as locality, " +
				"b.clientID as builder, " +
				"b.rowID as builderRowId, " +
				"th.thumbnailSaveFilePath as mainImage, " +
				"th.rowID as mainImageRowID from VRRProject p " +
				"left join p.area as a " +
				"left join p.locality as l " +
				"left join p.city as ci " +
				"left join p.mainImage as th " +
				"left join p.builder as b " +
				"left join p.state as s " +
				"where p.rowID = '" + prjRowID + "' ";
		Parameters params = new Parameters("" + s1, "project", "", "0", "", "", "", "");
		actDao.select(params, new RemoteServiceCallback() {
			@Override
			public void callback(Object response) {
				((RRCApplication) getActivity().getApplicationContext()).dismiss();
				listProject = ((List<Project>) response);

				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (Utils.isNotEmpty(listProject)) {
							if (Utils.isNotEmpty(new Object[]{listProject.get(0)})) {
								property.setProject((listProject).get(0));
								listProject.get(0).setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
								project = listProject.get(0);

								if (Utils.isNotEmpty(project)) {
									if (Utils.isNotEmpty(project.getProjectName())) {
										projectAutoCompleteTextView.setText(project.getProjectName());
									}
								}
							}
						}
					}
				});
			}

			@Override
			public void error(Throwable response) {
				((RRCApplication) getActivity().getApplicationContext()).dismiss();
			}
		});
	}

	/**
	 * Loads the builder linked to a chosen project into the owner fields. The name watcher is
	 * detached so filling the name does not reset the phone, email and company fields just copied
	 * in.
	 */
	public void fetchClientsFromRowId(String rowID, final Context mContext) {
		((RRCApplication) mContext.getApplicationContext()).show(mContext, getString(mContext.getApplicationInfo().labelRes), "", false);

		StringBuilder query = new StringBuilder();
		IDao<Client> actDao = new RemoteDao<Client>(Client.class,
				(RRCApplication) mContext.getApplicationContext());
		query.append("select c.rowID as rowID,c.organization as organization,c.firstName as firstName, c.lastName as lastName, c.mobileNo as mobileNoNonConcat from VRRClient c where c.rowID like '" + rowID + "'");
		System.out.println("//ClientName :" + query.toString());
		Parameters params = new Parameters(query.toString(), "client", "10", "0", "", "", "", "");
		actDao.select(params, new RemoteServiceCallback() {
			@Override
			public void callback(Object response) {
				((RRCApplication) getActivity().getApplicationContext()).dismiss();
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						List<Client> deveList = ((List<Client>) response);

						if (Utils.isNotEmpty(deveList)) {
							if (Utils.isNotEmpty(deveList)) {
								if (Utils.isNotEmpty(deveList.get(0))) {
									Client dev = deveList.get(0);

									edttxtOwnerName.removeTextChangedListener(textWatcher);

									if (Utils.isNotEmpty(dev.getMobileNo())) {
										edttxtOwnerPhoneNo.setText(dev.getMobileNo());
									}

									if (Utils.isNotEmpty(dev.getMobileNoCountryCode())) {
										edttxtOwnerPhoneNoCode.setText(dev.getMobileNoCountryCode());
									}

									if (Utils.isNotEmpty(dev.getClientEmailID())) {
										edttxtOwnerEmailId.setText(dev.getClientEmailID());
									}

									if (Utils.isNotEmpty(dev.getClientOrganization())) {
										edttxtOwnerCompany.setText(dev.getClientOrganization());
									}

									if (Utils.isNotEmpty(dev.getClientFirstName())) {
										edttxtOwnerName.setText(dev.getClientFirstName());
									}
								}

								edttxtOwnerName.addTextChangedListener(textWatcher);
							}
						}
					}
				});
			}

			@Override
			public void error(Throwable response) {
				((RRCApplication) getActivity().getApplicationContext()).dismiss();
			}
		});
	}
//	GROUPS

	public void setGroupPredicativeFilter () {

		// Each call replaces the selection with an empty list, so switching category drops the
		// chosen groups before the groups for the new category are fetched.
		mTxtvwAssignedToLabel_Group = (TextView) rootView.findViewById(R.id.txtvwGroupToLabel);
		multiAutoCompleteTxtGroup = (MultiAutoCompleteTextView) rootView.findViewById(R.id.autoCompleteTxt_Groups);
		arr_Group_SelectedIndex = new ArrayList<>();
		mPredicateLayout_Group = (PredicateLayout) rootView.findViewById(R.id.predicate_Group);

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

		getListOfGroups(getActivity(),true, GroupHandler.PROPERTY);

	}

	/**
	 * Fetches the groups with no module, the given module, or the sub-module for the current
	 * category. With fromFilter false, a "Not Specified" entry is added at position 0, which
	 * shifts every index. In edit mode the stored group ids are turned into indexes of this
	 * result.
	 */
	public void getListOfGroups( Context context, final boolean fromFilter, final String moduleName) {
		((RRCApplication) getActivity().getApplication()).show(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), "");
		StringBuilder query = new StringBuilder();
		IDao<Groups> actDao = new RemoteDao<Groups>(Groups.class, (RRCApplication)context.getApplicationContext());
        String subModuleName;
		System.out.println("Residential : "+mResidential);

		if ( mResidential ) {
            subModuleName = "residentialProperty" ;
			query.append("select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd,g.groupName as groupName, g.groupDescription as groupDescription, g.moduleName as moduleName from VRRGroup g where g.moduleName = ''" +
					" OR g.moduleName = null " +
					"or g.moduleName='" + moduleName + "' or g.moduleName = '" + subModuleName + "' ");

		} else {
            subModuleName = "commercialProperty" ;
			query.append("select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd,g.groupName as groupName, g.groupDescription as groupDescription, g.moduleName as moduleName from VRRGroup g where g.moduleName = ''" +
					" OR g.moduleName = null or g.moduleName='" + moduleName + "' or g.moduleName = '" + subModuleName + "' ");
		}

		Parameters params = new Parameters(query.toString(), "group", "", "0", "", "", "", "");
		actDao.select(params, new RemoteServiceCallback() {
			@Override
			public void callback(Object response) {
				arrGroupsVal = ((List<Groups>) response);

				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {

						((RRCApplication) getActivity().getApplication()).dismiss();
						final List<String> listOfGRoupNAme = new ArrayList<String>();
						final List<String> lstGroupRowIds = new ArrayList<String>();

						if(!fromFilter) {
							Groups grp = new Groups();
							grp.setGroupName("Not Specified");
							arrGroupsVal.add(0, grp);
						}

						for (int i = 0; i < arrGroupsVal.size(); i++) {
							listOfGRoupNAme.add(arrGroupsVal.get(i).getGroupName());
							lstGroupRowIds.add(arrGroupsVal.get(i).getRowID());
						}

						// mGroupList and arrGroupsVal share the same order, so one index serves
						// both the names and the group objects.
						mGroupList = new ArrayList<String>();
						mGroupList = listOfGRoupNAme;

						if (PostPropertyActivity._PROPERTY_MODE.equals(RRCConstants.entity_Mode.EDIT.name())) {
							if(Utils.isNotEmpty(property.getGroupsrids())) {
								String[] strGrpRowId = property.getGroupsrids().replace("#", "").split(",");
								arr_Group_SelectedIndex = new ArrayList<>();
								for (int i = 0; i < strGrpRowId.length; i++) {
									int index = lstGroupRowIds.indexOf(strGrpRowId[i]);
									if (index != -1) {
										arr_Group_SelectedIndex.add(index);
									}
								}
								addGroupInLayout(arr_Group_SelectedIndex);
							}
						}

						setAdaptersForGroups();

					}
				});
			}

			@Override
			public void error(Throwable response) {
				((RRCApplication) getActivity().getApplication()).dismiss();
			}
		});

	}

	/**
	 * Clicking a name maps it to its first index in mGroupList, so two groups with the same name
	 * both resolve to the first. Duplicates are removed as for teams and assignees.
	 */
	private void setAdaptersForGroups() {
		adapterGroup = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, mGroupList);
		adapterGroup.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

		multiAutoCompleteTxtGroup.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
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
				arr_Group_SelectedIndex.add(mGroupList.indexOf(adapterGroup.getItem(position)));

				int iSize = arr_Group_SelectedIndex.size();
				LinkedHashSet<Integer> hashSet = new LinkedHashSet<Integer>();
				hashSet.addAll(arr_Group_SelectedIndex);

				arr_Group_SelectedIndex.clear();
				arr_Group_SelectedIndex.addAll(hashSet);

				int iAfterSize = arr_Group_SelectedIndex.size();

				if (iAfterSize < iSize) {
					Toast.makeText(getActivity(), "Item already present.", Toast.LENGTH_SHORT).show();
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
	 * Rebuilds the group chips; each chip's clear button removes by position, as with teams.
	 */
	private void addGroupInLayout(ArrayList<Integer> arrElements) {
		mTxtvwAssignedToLabel_Group.setVisibility(View.GONE);
		mPredicateLayout_Group.removeAllViews();
		if (arrElements.size() == 0) {
			mTxtvwAssignedToLabel_Group.setVisibility(View.VISIBLE);
		}

		for (int iCount = 0; iCount < arrElements.size(); iCount++) {
			View vw = ((LayoutInflater) getActivity().getSystemService( getActivity().LAYOUT_INFLATER_SERVICE )).inflate( R.layout.autocomplete_textview, null );
			TextView txtview = (TextView) vw.findViewById( R.id.txtvw );
			if (Utils.isNotEmpty( mGroupList )) {
				if (mGroupList.size() > 0) {

					txtview.setText( "" + mGroupList.get( arrElements.get( iCount ) ) );
				}
			}

			TextView mClearLocatyionTextView = (TextView) vw.findViewById( R.id.tv_clear );
			mClearLocatyionTextView.setTypeface( mFontAwsome );
			mClearLocatyionTextView.setContentDescription( "" + iCount );
			mClearLocatyionTextView.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = Integer.parseInt( v.getContentDescription().toString() );
					Groups group = arrGroupsVal.get( arr_Group_SelectedIndex.get( index ) );

					arr_Group_SelectedIndex.remove( index );
					addGroupInLayout( arr_Group_SelectedIndex );

				}
			} );

			mPredicateLayout_Group.addView( vw );
		}


	}

	/**
	 * Empties the group selection and redraws the chips, which shows the empty-state label again.
	 */
	private void clearSelectedGroup() {
		arr_Group_SelectedIndex = new ArrayList<>();
		addGroupInLayout(arr_Group_SelectedIndex);
	}

	/**
	 * Fetches the clients matching the given mobile number and passes the
	 * result to the given callback.
	 *
	 * @param clientMobileNo
	 */
	public void fetchContactNamesFromMobileNoFromRemote(String clientMobileNo, Context mContext, RemoteServiceCallback mCallBack) {
		((RRCApplication) mContext.getApplicationContext()).show(mContext, getString(mContext.getApplicationInfo().labelRes), "", false);
		// Matches the number exactly, with no wildcard, against either mobile form, and passes the
		// raw response to the caller's callback. On error only the dialog is dismissed, and the
		// caller's error method is not called.
		IDao<Client> actDao = new RemoteDao<Client>(Client.class,(RRCApplication) mContext.getApplicationContext());
		// Escape quotes so the mobile number cannot break out of the query literal
		String escapedMobileNo = clientMobileNo.replace("'", "''");

		String s1 = "select c.rowID as rowID," +
				"c.organization as organization," +
				"c.firstName as firstName, c.lastName as lastName, " +
				"c.mobileNo as mobileNoNonConcat," +
				"c.clientSourceType as clientSourceType from VRRClient c where c.mobileNo like '" + escapedMobileNo + "' OR c.mobileNoNonConcat like '" + escapedMobileNo + "'";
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
	 * Builds one comma-separated string of group names for the given ids; the first name gets a
	 * leading space, so two groups read " G1, G2".
	 */
	void fetchGrpNameByGrpridsFromRemote(final String grprids, final Context context) {
		if (NetworkStatus.getInstance(context).isOnline()) {

			final IDao<Groups> actDao = new RemoteDao<Groups>(Groups.class, (RRCApplication) context.getApplicationContext());
			String query = getGroupsQuery(grprids);
			Parameters params = new Parameters(query, "group", "10", "0", "", "", "", "");
			actDao.select(params, new RemoteServiceCallback() {
				@Override
				public void callback(Object response) {
					List<Groups> group = ((List<Groups>) response);
					String groupAssignedToProperty = "";
					for (int i = 0; i < group.size(); i++) {
						if (Utils.isEmpty(groupAssignedToProperty)) {
							groupAssignedToProperty = groupAssignedToProperty + " " + group.get(i).getGroupName();

						} else {
							groupAssignedToProperty = groupAssignedToProperty + ", " + group.get(i).getGroupName();
						}

						View vw = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.autocomplete_textview, null);
						TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
						txtview.setText(groupAssignedToProperty);
					}
				}

				@Override
				public void error(Throwable response) {

				}
			});
		}
	}

	/**
	 * Strips the hashes from the stored id string and matches group row ids that end with the
	 * result.
	 */
	private String getGroupsQuery(String grpRids) {
		String s = grpRids.replace("#", "");
		String query = "select g.rowID as rowID, g.rowID as id , g.rowID as groupId, g.lastUpd as lastUpd, g.groupName as groupName, g.groupDescription as groupDescription, g.moduleName as moduleName from VRRGroup g where g.rowID like '%" + s + "' ";
		Log.i("GroupQuery", "" + s);
		return query;
	}
}
