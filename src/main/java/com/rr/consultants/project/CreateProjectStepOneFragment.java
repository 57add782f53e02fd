/*
 * Runs the first step of creating or editing a project. It collects the name, RERA number, builder
 * organisation, address, area, city, locality, sell or rent choice and up to 15 images, checks
 * them, and writes them into the Project held by the host CreateProjectActivity. Area lists come
 * from the local database on background threads, localities are looked up locally as the user
 * types, and builders and stored project images are fetched through remote DAOs. Camera and
 * gallery results go into arrBitmap as string maps. addPictureInLayout draws that list and
 * saveProjectData turns it into Attachment objects. Static fields (fileUri, imageFolderPath,
 * iMainImageIndex, checkbxSelected) are shared by every instance of this fragment, and the static
 * CreateProjectActivity.SEL_PROJECT_MODE decides whether the add or the edit path runs.
 */
package com.rr.consultants.project;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RRAbstractImageRequest;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.gallerymultipick.galleryFolderwise.GalleryImageFoldersActivity;
import com.rr.consultants.model.Area;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.model.City;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Locality;
import com.rr.consultants.model.Project;
import com.rr.consultants.postproperty.CustomCameraView;
import com.rr.consultants.utils.GetLocation;
import com.rr.consultants.utils.ImageResizeUtil;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that onClick can route taps on the capture image and on the
 * sell and rent buttons. Other views get their own anonymous listeners.
 */
public class CreateProjectStepOneFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The three public keys match the literal keys used when the image maps are built.
     * saveProjectData reads the row id and id through IMAGE_ROW_ID and IMAGE_ID, so changing
     * either value breaks that lookup.
     */
    public static final String IMAGE_IS_DELETED = "image_is_deleted";
    public static final String IMAGE_ROW_ID = "image_row_id";
    public static final String IMAGE_ID = "image_id";
    /**
     * Request codes passed to startActivityForResult and checked in onActivityResult to tell a
     * camera result from a gallery result.
     */
    private static final int CAMERA_REQUEST = 1000;
    private static final int GALLERY_REQUEST = 2000;
    private static final String SCREEN_NAME = "Create_Project_Step_1";
    /**
     * Limit on images that are not marked deleted. addPictureInLayout hides the "+" tile once this
     * many are present, and the gallery task stops adding images at this count.
     */
    private final int total_image_count = 15;
    /**
     * Target file for the next capture or compression. captureImage replaces it each time, and
     * compressImage results are stored back into it. Because it is static, its value survives
     * across fragment instances.
     */
    static Uri fileUri;
    static String imageFolderPath, imageName, strRootFoldr;
    /**
     * Index into arrBitmap of the main image. Inserting an image at the front or removing one
     * shifts it, and initialiseViews resets it because the static value would otherwise carry over
     * from an earlier screen.
     */
    static int iMainImageIndex = 0;
    /**
     * The checkbox that currently marks the main image. It is replaced each time
     * addPictureInLayout rebuilds the strip.
     */
    static CheckBox checkbxSelected = null;
    /**
     * One map per image, holding the keys camera_caption, camera_data (a file path or URL),
     * image_row_id, image_id, image_is_deleted and camera_isMain. The flag values are the strings
     * "true" and "false". New camera and gallery images are inserted at index 0.
     */
    ArrayList<Map<String, String>> arrBitmap = new ArrayList<>();
    /**
     * Set when the remote image fetch fails. If arrBitmap is then empty, saveProjectData leaves
     * the project's existing attachment list and main image as they are instead of clearing them.
     */
    boolean imagesFetchFailed = false;
    /**
     * Read in onAttach. locationFound is true only when both coordinates are non-zero.
     */
    double latitude, longitude;
    boolean locationFound = false;
    GetLocation mLocation;
    private View view;
    private Context context;
    private ImageView imgvwCaptureImage;
    private AutoCompleteTextView autoCompleteTxtvwArea, autoCompleteTxtvwLocality, autoCompleteTxtvwCity;
    /**
     * AreaID_Sel and CityID_Sel come from the "name:city:areaId:cityId" entries in lst_savedValues
     * or from the dialog's city list. LocID_Sel holds the locality text as typed or picked, not a
     * row id.
     */
    private String AreaID_Sel, LocID_Sel = "", Loc_RowID = null, CityID_Sel;
    /**
     * lst_AreaName and lst_savedValues are parallel lists: an index in the displayed "Area, City"
     * list finds the matching colon-joined entry in lst_savedValues.
     */
    private ArrayList<String> lst_AreaName, lst_savedValues, lstCityName, lstLocalities;
    private ArrayList<Area> lst_Areas = new ArrayList<>();
    private ArrayList<Locality> lst_localityName = new ArrayList<>();
    private ArrayAdapter adapterArea, adapterLocality, adapterCity, adapterCityForNewArea;
    private EditText mProjectNameEditText, mProjectReraNo, mPrjAddressLine1EditText, mPrjAddressLine2EditText;
    private TextView mProjectForTitleTextView, mBasicInfoTextView, mPrjDetailLblTextView;
    private Button mNextButton, btnSell, btnRent;
    private RelativeLayout rellayTempView;
    private String LOAD_NEARBY_PLACE, LOAD_AREA_BY_QUERY;
    private Area area;
    private AppCompatActivity mActivityContext;
    private ProgressBar progressBar;
    private TextWatcher mWatcher;
    private LinearLayout mPTLinearLayout_temp = null, linlayFirstImg, linlayCameraItems;
    private List<Area> listMainArea;
    private List<City> listOfCities;
    /**
     * 0 means nothing is chosen, 1 means sell (saved as "Outright") and 2 means rent (saved as
     * "Lease"). select_Sell_Rent styles the buttons from this value.
     */
    private int iSell_Rent = 0;
    private NextActionStepOne mNextActionStepOne;
    private AutoCompleteTextView autoCompleteTxtvwCityNew, autoComplteteTxtvBuilderOrganisation;
    private TextWatcher textWatcher;
    private List<Client> contacts;
    private ArrayAdapter adapterContactNumber;
    private ArrayList<String> contactNames = new ArrayList<>();
    /**
     * contactOrganization and contactRowId are filled together in fetchBuilderDetailsFromRemote,
     * so the same index gives a builder's organisation and its row id.
     */
    private ArrayList<String> contactOrganization = new ArrayList<>();
    private ArrayList<String> contactRowId = new ArrayList<>();
    private ImageLoader mImageLoader;
    private Context mActivity;
    private List<String> cityNames, cityRowIds;
    private String newArea;
    private EditText etNewArea;
    /**
     * Holds attachment ids, not paths. They are queued when an unsaved image is removed, and
     * deleteImagefromDB removes them from the local attachment table when the project is saved.
     */
    private ArrayList<String> strDeleteImagePath = new ArrayList<>();
    private TextView tvMyAreaNotInList;
    private Dialog dialogAddArea;
    /**
     * Row id of the builder picked from the suggestions. In edit mode it starts from the project,
     * and it is set to null when a builder search returns no organisation.
     */
    private String selectedRowIdBroker = null;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public CreateProjectStepOneFragment() {
    }

    /**
     * Inflates the layout, logs the screen view, then sets up every view and listener through
     * initialiseViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.create_project_step_one, container, false);
        context = getActivity();
        Utils.FirebaseAnalytics(SCREEN_NAME, getActivity());
        // The host activity must implement NextActionStepOne. Otherwise this cast throws when the
        // view is created.
        this.mNextActionStepOne = (NextActionStepOne) getActivity();
        Utils.hideSoftKeyboard(getActivity());
        initialiseViews();

        return view;
    }

    /**
     * Binds the views and sets their fonts, starts the nearby-area lookup in add mode and the
     * background area load, and attaches the autocomplete listeners. Edit-mode data is filled in
     * only after the listeners are attached, so setting text on those fields runs the watchers
     * too.
     */
    private void initialiseViews() {

        // Resets the static main-image index so a value left from an earlier instance does not
        // point into the new arrBitmap.
        iMainImageIndex = 0;

        strRootFoldr = Utils.getSDCARDPath(getActivity());

        mNextButton = (Button) view.findViewById(R.id.btn_next);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNextActionStepOne != null) {
                    mNextActionStepOne.nextClicked();
                }
            }
        });

        try {
            //set default select one item
            iSell_Rent = 1;

            // fetch Areas according to Latitude and Longitude
            if (CreateProjectActivity.SEL_PROJECT_MODE.equals(RRCConstants.entity_Mode.ADD.name())) {
                // mLocation is created in onAttach, which runs before onCreateView. The
                // nearby-area thread starts only when both coordinates are non-zero.
                if (mLocation.canGetLocation()) {
                    locationFound = (latitude != 0) & (longitude != 0);
                    if (locationFound) {
                        try {
                            startThreadForLocation();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    locationFound = false;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // These lists must exist before getAreas starts, because its thread fills them.
        lst_AreaName = new ArrayList();
        lst_savedValues = new ArrayList();
        lstCityName = new ArrayList();
        lstLocalities = new ArrayList();

        rellayTempView = (RelativeLayout) view.findViewById(R.id.xrellayTempView1);
        linlayCameraItems = (LinearLayout) view.findViewById(R.id.xlinlayCameraItems);
        linlayFirstImg = (LinearLayout) view.findViewById(R.id.xlinlayFirstImg);
        mBasicInfoTextView = (TextView) view.findViewById(R.id.xtxtvwBasicInfo);
        mPrjDetailLblTextView = (TextView) view.findViewById(R.id.xtxtvwPrjDetailLbl);
        btnSell = (Button) view.findViewById(R.id.xbtnSell);
        btnRent = (Button) view.findViewById(R.id.xbtnRent);
        mProjectNameEditText = (EditText) view.findViewById(R.id.xedttxtProjectName);
        mProjectReraNo = (EditText) view.findViewById(R.id.xedttxtReraNo);
        autoComplteteTxtvBuilderOrganisation = (AutoCompleteTextView) view.findViewById(R.id.xedttxtPrjBuilderOrganisation);
        mPrjAddressLine1EditText = (EditText) view.findViewById(R.id.xedttxtPrjAddressLine1);
        mPrjAddressLine2EditText = (EditText) view.findViewById(R.id.xedttxtPrjAddressLine2);
        autoCompleteTxtvwLocality = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTxtvwLocality);

        progressBar = (ProgressBar) view.findViewById(R.id.progressLoading);
        // Tints the loading spinner with the app color. It stays hidden until getLocalities runs.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.app_color), PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.GONE);

        autoCompleteTxtvwArea = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTxtvwArea);
        autoCompleteTxtvwCity = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTxtvwCity);
        autoCompleteTxtvwCity.setTypeface(mFUbantu_R);
        imgvwCaptureImage = (ImageView) view.findViewById(R.id.ximgvwCaptureImage);
        imgvwCaptureImage.setOnClickListener(this);

        mProjectForTitleTextView = (TextView) view.findViewById(R.id.xtxtvwTitle1);
        mProjectForTitleTextView.setTypeface(mFUbantu_R);

        mBasicInfoTextView.setTypeface(mFUbantu_R);
        mPrjDetailLblTextView.setTypeface(mFUbantu_R);
        mProjectNameEditText.setTypeface(mFUbantu_R);
        mProjectReraNo.setTypeface(mFUbantu_R);
        autoComplteteTxtvBuilderOrganisation.setTypeface(mFUbantu_R);
        mPrjAddressLine1EditText.setTypeface(mFUbantu_R);
        mPrjAddressLine2EditText.setTypeface(mFUbantu_R);
        autoCompleteTxtvwLocality.setTypeface(mFUbantu_R);
        autoCompleteTxtvwArea.setTypeface(mFUbantu_R);
        btnSell.setTypeface(mFUbantu_R);
        btnRent.setTypeface(mFUbantu_R);

        btnSell.setOnClickListener(this);
        btnRent.setOnClickListener(this);

        // Runs in the background. The adapters created just below show the same lists, and
        // getAreas replaces them on the UI thread when the load completes.
        getAreas();

        adapterArea = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, lst_AreaName);
        autoCompleteTxtvwArea.setAdapter(adapterArea);
        autoCompleteTxtvwArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // The picked text, for example "Baner, Pune", is found in lst_AreaName. The
                    // same index in lst_savedValues gives "Baner:Pune:12:3", which splits into the
                    // area text, the city text, AreaID_Sel 12 and CityID_Sel 3.
                    int index = lst_AreaName.indexOf(autoCompleteTxtvwArea.getText().toString());
                    String strVal = lst_savedValues.get(index);
                    String[] arrSaved = strVal.split(":");
                    autoCompleteTxtvwArea.setText("" + arrSaved[0]);
                    autoCompleteTxtvwCity.setText("" + arrSaved[1]);
                    AreaID_Sel = "" + arrSaved[2];
                    CityID_Sel = "" + arrSaved[3];

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // The city field offers the same combined "Area, City" list, so a pick from either field
        // fills both fields and both ids.
        adapterCity = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, lst_AreaName);
        autoCompleteTxtvwCity.setAdapter(adapterCity);
        autoCompleteTxtvwCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Same lookup as in the area field listener, but without a surrounding try.
                final int index = lst_AreaName.indexOf(autoCompleteTxtvwCity.getText().toString());
                String strVal = lst_savedValues.get(index);
                String[] arrSaved = strVal.split(":");
                autoCompleteTxtvwArea.setText("" + arrSaved[0]);
                autoCompleteTxtvwCity.setText("" + arrSaved[1]);
                AreaID_Sel = "" + arrSaved[2];
                CityID_Sel = "" + arrSaved[3];
            }
        });

        // LocID_Sel follows the typed locality text. A local lookup runs only for typed changes
        // longer than two characters.
        autoCompleteTxtvwLocality.addTextChangedListener(mWatcher = new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // When the last lookup found nothing, the raw text is kept as the locality.
                if (Utils.isEmpty(lst_localityName)) {
                    LocID_Sel = s.toString();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // isPerformingCompletion is true while a dropdown pick writes the text, which
                // stops a pick from starting another lookup.
                if (!autoCompleteTxtvwLocality.isPerformingCompletion()) {

                    // For example, typing "Ban" (length 3) runs getLocalities("Ban") synchronously
                    // on the UI thread. With "Ba" only LocID_Sel changes.
                    if (s.length() > 2) {
                        getLocalities(s.toString());
                        LocID_Sel = s.toString();
                    } else
                        LocID_Sel = s.toString();
                }
            }
        });

        autoCompleteTxtvwLocality.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the picked locality name from the current adapter.
                LocID_Sel = adapterLocality.getItem(position).toString();
            }
        });

        setListenerToRootView();

        // Starts with the empty contactOrganization list. fetchBuilderDetailsFromRemote replaces
        // the adapter after each search.
        adapterContactNumber = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, contactOrganization);
        autoComplteteTxtvBuilderOrganisation.setAdapter(adapterContactNumber);
        autoComplteteTxtvBuilderOrganisation.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!autoComplteteTxtvBuilderOrganisation.isPerformingCompletion()) {
                    // A remote search runs only when exactly three characters are present, for
                    // example "Sky". Longer input such as "Skyl" is then filtered locally by the
                    // autocomplete over the fetched list. Old contacts are cleared before each
                    // search.
                    if (s.length() == 3) {
                        if (Utils.isNotEmpty(contacts)) {
                            contacts.clear();
                        }
                        fetchBuilderDetailsFromRemote(s.toString(), getActivity());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (autoComplteteTxtvBuilderOrganisation.getText().length() > 0) {
                }
            }
        });

        autoComplteteTxtvBuilderOrganisation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position refers to the filtered dropdown, so the item text is mapped back
                // through contactOrganization to find the matching row id.
                selectedRowIdBroker = contactRowId.get(contactOrganization.indexOf(adapterContactNumber.getItem(position)));
                Log.i("BrokerRowID", "" + selectedRowIdBroker);
            }
        });

        // Runs after the listeners are attached, so the locality and builder setText calls inside
        // it can start a lookup.
        if (CreateProjectActivity.SEL_PROJECT_MODE.equals(RRCConstants.entity_Mode.EDIT.name())) {
            setProjectData_EditMode();
        }

        tvMyAreaNotInList = (TextView) view.findViewById(R.id.tvMyAreaNotInList);
        tvMyAreaNotInList.setTypeface(mFUbantu_R);
        // Underlines the "not in list" link text across its full length.
        SpannableString content = new SpannableString("My Area is Not in List");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tvMyAreaNotInList.setText(content);

        tvMyAreaNotInList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Adding an area is a remote request, so the dialog opens only when NetworkStatus
                // reports a connection.
                if (NetworkStatus.getInstance(getActivity().getApplicationContext()).isOnline()) {
                    showDialogForNewAreaAdd();
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "You seem to be offline, please check your connection settings", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the add-area dialog on the activity saved in onAttach. It has its own city
     * autocomplete and an EditText for the new area name. The Done button passes both to
     * callServiceToAddArea.
     */
    private void showDialogForNewAreaAdd() {
        dialogAddArea = new Dialog(mActivity);
        dialogAddArea.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
        // This local view hides the fragment's view field, so the findViewById calls below search
        // the dialog layout.
        View view = layoutInflater.inflate(R.layout.dialog_new_area_add, null);

        autoCompleteTxtvwCityNew = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTxtvwCity);
        // Also clears the main area and city fields and CityID_Sel, so the user must pick a city
        // in the dialog again.
        onClickOfCityOnDialog();

        etNewArea = (EditText) view.findViewById(R.id.etNewArea);

        TextView doneTextView = (TextView) view
                .findViewById(R.id.xtxtvwOk);
        doneTextView.setTypeface(mFUbantu_R);

        TextView cancelTextView = (TextView) view
                .findViewById(R.id.xtxtvwClose);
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
     * Wires the dialog's city field. Each typed change fetches matching cities, rebuilds the name
     * and id lists, and sets a new adapter. A pick sets CityID_Sel and copies the city name into
     * the main form.
     */
    private void onClickOfCityOnDialog() {
        // The dropdown opens after three typed characters, although a fetch runs on every typed
        // change.
        autoCompleteTxtvwCityNew.setThreshold(3);
        cityNames = new ArrayList<>();
        cityRowIds = new ArrayList<>();
        autoCompleteTxtvwArea.setText("");
        autoCompleteTxtvwCity.setText("");
        CityID_Sel = "";

        autoCompleteTxtvwCityNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Replaces listOfCities with the result of Utils.fetchCities for the full current
                // text. Changes caused by a dropdown pick are skipped.
                if (!autoCompleteTxtvwCityNew.isPerformingCompletion()) {
                    if (Utils.isNotEmpty(listOfCities)) {
                        listOfCities.clear();
                    }
                    listOfCities = Utils.fetchCities(s.toString(), mActivity);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!autoCompleteTxtvwCityNew.isPerformingCompletion()) {
                    if (autoCompleteTxtvwCityNew.getText().length() >= 1) {

                        // The position lookups in the pick listener assume every city has both a
                        // name and an id, so that cityNames and cityRowIds share indexes.
                        if (Utils.isNotEmpty(listOfCities)) {
                            cityNames.clear();
                            cityRowIds.clear();

                            for (int i = 0; i < listOfCities.size(); i++) {
                                if (Utils.isNotEmpty(listOfCities.get(i).getName())) {
                                    cityNames.add(listOfCities.get(i).getName());
                                }
                                if (Utils.isNotEmpty(listOfCities.get(i).getId())) {
                                    cityRowIds.add(listOfCities.get(i).getId());
                                }
                            }
                        }
                        adapterCityForNewArea = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, cityNames);
                        autoCompleteTxtvwCityNew.setAdapter(adapterCityForNewArea);
                    }
                }
            }
        });

        autoCompleteTxtvwCityNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the filtered position back to the full cityNames list. For example, picking
                // the only visible "Pune" returns its index in cityNames, and that index then
                // selects its row id.
                position = cityNames.indexOf(adapterCityForNewArea.getItem(position));
                if (Utils.isNotEmpty(cityRowIds)) {
                    CityID_Sel = cityRowIds.get(position);
                }
                if (Utils.isNotEmpty(cityNames)) {
                    autoCompleteTxtvwCity.setText("" + cityNames.get(position));
                    autoCompleteTxtvwCityNew.setText("" + cityNames.get(position));
                    // The area field is cleared, because a new city invalidates any earlier area.
                    autoCompleteTxtvwArea.setText("");
                }
            }
        });
    }

    /**
     * Sends the request only when both a new area name and a selected city id are present. Each of
     * the other three combinations shows a toast naming what is missing.
     */
    private void callServiceToAddArea() {

        newArea = etNewArea.getText().toString();
        if (Utils.isNotEmpty(newArea) && Utils.isNotEmpty(CityID_Sel)) {
            new SubmitInThread().execute();
        } else if (Utils.isNotEmpty(newArea) && Utils.isEmpty(CityID_Sel)) {
            Toast.makeText(mActivity, "Please select valid city", Toast.LENGTH_SHORT).show();
        } else if (Utils.isEmpty(newArea) && Utils.isNotEmpty(CityID_Sel)) {
            Toast.makeText(mActivity, "Please add new area", Toast.LENGTH_SHORT).show();
        } else if (Utils.isEmpty(newArea) && Utils.isEmpty(CityID_Sel)) {
            Toast.makeText(mActivity, "Please add new area and valid city", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from SubmitInThread.doInBackground. It posts the stored username and password with
     * the city row id and the area name to the "requestNewArea" remote action. The callback writes
     * the new area into the form, shows the server message, and closes the progress indicator and
     * the dialog.
     */
    private void sendRequestForAdding() {
        IAction fetchAct;
        fetchAct = new RemoteAction(mActivity.getApplicationContext(), "requestNewArea", "requestNewArea");

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username"));
        map.put("password", SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("password"));
        map.put("cityRowID", CityID_Sel);
        map.put("area", newArea);

        fetchAct.execute(map, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {

                try {
                    JSONObject areaResponce = new JSONObject(response.toString());

                    String message = "", areaRowID = "", areaLatitude = "", areaLongitude = "";

                    // optString returns the "" default for a missing key, so each value stays ""
                    // unless the response has it.
                    if (Utils.isNotEmpty(areaResponce.optString("message", ""))) {
                        message = areaResponce.optString("message", "");
                    }
                    if (Utils.isNotEmpty(areaResponce.optString("areaRowID", ""))) {
                        areaRowID = areaResponce.optString("areaRowID", "");
                    }
                    if (Utils.isNotEmpty(areaResponce.optString("areaLatitude", ""))) {
                        areaLatitude = areaResponce.optString("areaLatitude", "");
                    }
                    if (Utils.isNotEmpty(areaResponce.optString("areaLongitude", ""))) {
                        areaLongitude = areaResponce.optString("areaLongitude", "");
                    }

                    // Only the area text is filled in. AreaID_Sel is left unchanged.
                    if (Utils.isNotEmpty(newArea)) {
                        autoCompleteTxtvwArea.setText(newArea);
                    }
                    Toast.makeText(mActivity, "" + message, Toast.LENGTH_SHORT).show();
                    ((RRCApplication) mActivityContext.getApplication()).dismiss();
                    dialogAddArea.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Throwable response) {
                // On failure the add-area dialog stays open, so the user can try again.
                Toast.makeText(mActivity, "Something went wrong, please try after some time.", Toast.LENGTH_SHORT).show();
                ((RRCApplication) mActivityContext.getApplication()).dismiss();
            }
        });
    }

    /**
     * Fills the form from the project held by the host activity. Text fields are set only when the
     * value is non-null and non-empty, and the transaction type decides the sell or rent
     * selection. Images are then loaded, from the local database first.
     */
    private void setProjectData_EditMode() {

        final Project project = ((CreateProjectActivity) getActivity()).getProjectObject();

        if (project.getProjectName() != null && project.getProjectName().length() > 0) {
            mProjectNameEditText.setText("" + project.getProjectName().toString());
        }

        if (project.getRera_no() != null && project.getRera_no().length() > 0) {
            mProjectReraNo.setText("" + project.getRera_no().toString());
        }

        // Copied before the organisation text is set. That setText runs the builder watcher, and a
        // three-character name starts a remote search that may reset this id.
        selectedRowIdBroker = project.getBuilderRowId();

        if (project.getGroupName() != null && project.getGroupName().length() > 0) {
            autoComplteteTxtvBuilderOrganisation.setText("" + project.getGroupName().toString());
        }

        if (project.getAddress1() != null && project.getAddress1().length() > 0) {
            mPrjAddressLine1EditText.setText("" + project.getAddress1().toString());
        }
        if (project.getAddress2() != null && project.getAddress2().length() > 0) {
            mPrjAddressLine2EditText.setText("" + project.getAddress2().toString());
        }

        // Area
        if (project.getArea() != null) {
            autoCompleteTxtvwArea.setText(project.getArea());
        }
        // Locality
        if (project.getLocality() != null) {
            LocID_Sel = project.getLocality();
            // Setting the text runs the locality watcher, which may query and open the dropdown.
            // The dismissDropDown call after it closes that list.
            autoCompleteTxtvwLocality.setText(LocID_Sel);
            autoCompleteTxtvwLocality.dismissDropDown();
        }

        //City
        if (project.getCity() != null) {
            autoCompleteTxtvwCity.setText(project.getCity());
        }

        // load image from url using network image loader
        if (mImageLoader == null) {
            RRAbstractImageRequest imageReq = new RRAbstractImageRequest(getActivity().getApplicationContext());
            mImageLoader = imageReq.getImageLoader();
        }

        // "Outright" selects sell and "Lease" selects rent, compared without regard to case. Any
        // other value keeps the default sell choice from initialiseViews.
        if (project.getTransactionType().equalsIgnoreCase("Outright")) {
            iSell_Rent = 1;
        } else if (project.getTransactionType().equalsIgnoreCase("Lease")) {
            iSell_Rent = 2;
        }

        select_Sell_Rent();

        mProjectNameEditText.requestFocus();

        // The second requestFocus runs last, so the RERA field ends up with focus.
        mProjectReraNo.requestFocus();

        // fetch images from db
        fetchGalleryImagesfromDb(project);
    }

    /**
     * Loads the project's attachments from the local attachment table by project id and turns them
     * into arrBitmap maps, keeping their deleted flags. If the table has no attachments for the
     * project, it calls getProjectImages to fetch them remotely instead.
     */
    private void fetchGalleryImagesfromDb(Project project) {

        List<Attachment> attachments = new ArrayList<>();
        IDao<Attachment> databaseDao = new DatabaseDao<>(Attachment.class, getActivity().getApplicationContext());
        String selectQuery = "select * from attachment a where (a.project_id='" + project.getId() + "')";
        Parameters params = new Parameters("" + selectQuery, "attachment");
        attachments = databaseDao.select(params, null);

        // Replaces the image list rather than adding to it, so each load starts from a clean list.
        arrBitmap = new ArrayList<Map<String, String>>();

        int iCount = 0;
        Map<String, String> map;

        if (Utils.isNotEmpty(attachments)) {
            for (Attachment attch : attachments) {
                linlayFirstImg.setVisibility(View.GONE);

                map = new TreeMap<String, String>();
                map.put("camera_caption", attch.getDescription());
                map.put("camera_data", attch.getServerFilePath());
                map.put("image_row_id", attch.getRowID());
                map.put("image_id", attch.getId());
                map.put("image_is_deleted", (attch.isDeleted() ? "true" : "false"));

                String mainImageId = project.getMainImageRowID();

                // An attachment is main if it is flagged main or its id equals the project's main
                // image id. The last match wins. For example, with attachments a, b, c and b
                // flagged, the index becomes 1.
                if (attch.isMain() || ((Utils.isNotEmpty(mainImageId)) && attch.getId().equals(project.getMainImageRowID()))) {
                    iMainImageIndex = iCount;
                }

                // iCount always equals the current size here, so this appends.
                arrBitmap.add(iCount, map);
                iCount++;
            }

            addPictureInLayout();
        } else if (Utils.isEmpty(attachments)) {
            getProjectImages(project);
        }
    }

    /**
     * Remote fallback that queries VAttachment rows by the project's rowID. Every returned image
     * is treated as live, and the main image is matched by rowID instead of id. The layout is
     * rebuilt even when the response is null.
     */
    void getProjectImages(final Project project) {
        IDao<Attachment> attDao = new RemoteDao<>(Attachment.class, getActivity().getApplicationContext());
        String query = "select a.parRowId as parRowId, a.saveFilePath as saveFilePath, a.thumbnailSaveFilePath as thumbnailSaveFilePath, a.description as description, a.rowID as rowID from VAttachment a where a.parRowId='" + project.getRowID() + "'";

        Parameters params = new Parameters(query, "attachment", "0", "1", "", "", "", "");
        attDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                List<Attachment> attachments = new ArrayList<>();
                attachments = (List<Attachment>) response;

                arrBitmap = new ArrayList<Map<String, String>>();

                int iCount = 0;
                Map<String, String> map;

                if (attachments != null) {
                    for (Attachment attch : attachments) {
                        linlayFirstImg.setVisibility(View.GONE);

                        map = new TreeMap<String, String>();
                        map.put("camera_caption", attch.getDescription());
                        map.put("camera_data", attch.getServerFilePath());
                        map.put("image_row_id", attch.getRowID());
                        map.put("image_id", attch.getId());
                        map.put("image_is_deleted", "false");

                        if (attch.isMain() || attch.getRowID().equals(project.getMainImageRowID())) {
                            iMainImageIndex = iCount;
                        }

                        arrBitmap.add(iCount, map);
                        iCount++;
                    }
                }
                addPictureInLayout();
            }

            @Override
            public void error(Throwable response) {
                // Records the failure so that saveProjectData leaves the existing attachment data
                // alone.
                imagesFetchFailed = true;
                Toast.makeText(mActivity, "Error fetching Project images", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Runs before onCreateView, so mActivity, mActivityContext, mLocation and the coordinates are
     * all set before initialiseViews uses them.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        mActivityContext = (AppCompatActivity) activity;
        /*
         * Get current latitude & longitude
         */
        mLocation = new GetLocation(getActivity());
        latitude = mLocation.getLatitude();
        longitude = mLocation.getLongitude();

    }

    @Override
    public void onClick(View v) {
        if (v == imgvwCaptureImage) {
            // initialiseFolderLocation already picks a file name, and the camera path in
            // selectImage picks another one before launching. The later name is the one the camera
            // result uses.
            initialiseFolderLocation();
            selectImage();
        }
        else if (v == btnRent) {
            iSell_Rent = 2;
            select_Sell_Rent();
        } else if (v == btnSell) {
            iSell_Rent = 1;
            select_Sell_Rent();
        }
    }

    /**
     * Shows the chosen button as checked with white text and the other as unchecked with black
     * text. A value of 0 leaves both buttons unchanged.
     */
    void select_Sell_Rent() {
        if (iSell_Rent == 1) {
            btnSell.setBackgroundResource(R.drawable.layout_chk);
            btnRent.setBackgroundResource(R.drawable.layout_unchk);
            btnSell.setTextColor(getResources().getColor(android.R.color.white));
            btnRent.setTextColor(getResources().getColor(android.R.color.black));
        } else if (iSell_Rent == 2) {
            btnSell.setBackgroundResource(R.drawable.layout_unchk);
            btnRent.setBackgroundResource(R.drawable.layout_chk);
            btnRent.setTextColor(getResources().getColor(android.R.color.white));
            btnSell.setTextColor(getResources().getColor(android.R.color.black));
        }
    }

    /**
     * On a background thread, loads every area joined to its city and fills the two parallel
     * lists. For example, area "Baner" with city "Pune", id 12 and city id 3 gives "Baner, Pune"
     * and "Baner:Pune:12:3". New adapters are then set on the UI thread.
     */
    void getAreas() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                LOAD_AREA_BY_QUERY = "select a.name, a.cityName, a.id, a.city_id from Area"
                        + " a INNER JOIN City c on a.city_id=c.id ";
                lst_Areas = (ArrayList<Area>) fetchMainArea(LOAD_AREA_BY_QUERY);

                if (lst_Areas != null && lst_Areas.size() > 0) {
                    for (int i = 0; i < lst_Areas.size(); i++) {

                        lst_AreaName.add(i, lst_Areas.get(i).getName() + ", " + lst_Areas.get(i).getCityName());
                        lst_savedValues.add(i, lst_Areas.get(i).getName() + ":" + lst_Areas.get(i).getCityName() + ":" + lst_Areas.get(i).getId() + ":" + lst_Areas.get(i).getCity().getId());
                    }
                }

                try {

                    // If the fragment has detached, getActivity() returns null. The resulting
                    // exception is caught and printed here, and no adapter is set.
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            adapterArea = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, lst_AreaName);
                            autoCompleteTxtvwArea.setAdapter(adapterArea);

                            adapterCity = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, lst_AreaName);
                            autoCompleteTxtvwCity.setAdapter(adapterCity);

                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Queries local localities whose name contains the typed text, for example "nag" matching
     * "Nagpur Road". On a match it refills both locality lists and shows a new dropdown. On no
     * match it empties them, which makes afterTextChanged keep the raw text.
     */
    void getLocalities(String arg) {
        progressBar.setVisibility(View.VISIBLE);
        IDao<Locality> localityDao = new DatabaseDao<>(Locality.class, getActivity().getApplicationContext());

        // quotes in the typed text are escaped for the SQL literal
        String query = "select l.name , l.ROW_ID from Locality l where l.name like '%" + arg.replace("'", "''") + "%'";

        Parameters params = new Parameters(query, "locality");

        List<Locality> localities = localityDao.select(params, null);

        // The spinner is hidden on both branches. The query is synchronous, so it is visible only
        // until this method returns.
        if (Utils.isNotEmpty(localities)) {
            progressBar.setVisibility(View.GONE);

            lst_localityName.clear();
            lstLocalities.clear();

            for (Locality item : localities) {

                lst_localityName.add(item);
                lstLocalities.add(item.getName());

            }

            adapterLocality = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, lstLocalities);
            adapterLocality.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            autoCompleteTxtvwLocality.setThreshold(3);
            autoCompleteTxtvwLocality.setAdapter(adapterLocality);
            autoCompleteTxtvwLocality.showDropDown();
        } else {
            if (lst_localityName.size() > 0) {
                lst_localityName.clear();
                lstLocalities.clear();
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the add-photo dialog. The camera option prepares a new file name and then opens
     * CustomCameraView, and the gallery option opens the folder-wise multi-picker. The results
     * arrive in onActivityResult under the matching request code.
     */
    private void selectImage() {

        final Dialog dialogPhoto = new Dialog(getActivity());
        dialogPhoto.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialogPhoto.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        LayoutInflater localLayoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

        View view = localLayoutInflater.inflate(R.layout.dialog_add_photo, null);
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

                captureImage();
                startActivityForResult(new Intent(getActivity(), CustomCameraView.class), CAMERA_REQUEST);

                dialogPhoto.dismiss();
            }
        });

        LinearLayout linlayFromGallery = (LinearLayout) view.findViewById(R.id.xlinlayChooseGallery);
        linlayFromGallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), GalleryImageFoldersActivity.class);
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
     * Builds the image folder under the storage root, creating it and any missing parents. It then
     * picks a fresh file name through captureImage.
     */
    void initialiseFolderLocation() {
        imageFolderPath = strRootFoldr + "/" + getString(R.string.pp_sub_folder_name);
        File imagesFolder = new File(imageFolderPath);
        if (!imagesFolder.exists()) {
            imagesFolder.mkdirs();
        }
        captureImage();
    }

    /**
     * Starts no camera. It only picks a new target file, for example random values 123 and 456
     * give "RRImage579.jpg", and points fileUri at it inside imageFolderPath.
     */
    private void captureImage() {
        // When the folder is unset, initialiseFolderLocation runs, and it calls this method once
        // inside that call. The outer call then overwrites that name.
        if (imageFolderPath == null) {
            initialiseFolderLocation();
        }

        int num = Utils.GetRandomNo() + Utils.GetRandomNo();
        imageName = "RRImage" + num + ".jpg";
        File image = new File(imageFolderPath, imageName);
        fileUri = Uri.fromFile(image);
    }

    /**
     * On a background thread, passes every area that has coordinates to
     * GetLocation.getNearbyLocation with the current position. The area and city fields are filled
     * only if the area field is still empty when the result arrives, so text the user has already
     * entered is kept.
     */
    void startThreadForLocation() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                LOAD_NEARBY_PLACE = "select a.name, a.cityName, a.id, a.city_id , a.latitude, a.longitude from Area"
                        + " a where a.latitude not null and a.longitude not null order by a.name ASC";

                area = mLocation.getNearbyLocation(latitude, longitude, fetchMainArea(LOAD_NEARBY_PLACE));

                try {

                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            {

                                if (Utils.isEmpty(autoCompleteTxtvwArea.getText().toString())) {
                                    if (Utils.isNotEmpty(area)) {
                                        autoCompleteTxtvwArea.setText(""
                                                + area.getName());

                                        autoCompleteTxtvwCity.setText(""
                                                + area.getCityName());

                                        AreaID_Sel = area.getId();
                                        CityID_Sel = area.getCity().getId();
                                    }

                                }
                            }
                        }

                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Runs the given query against the local Area table on the calling thread. It stores the
     * result in listMainArea and also returns it.
     */
    private List<Area> fetchMainArea(String mQuery) {
        IDao<Area> empDao = new DatabaseDao<>(Area.class, getActivity());

        Parameters params = new Parameters(mQuery, "area");
        listMainArea = empDao.select(params, null);
        return listMainArea;
    }

    /**
     * Rebuilds the image strip from arrBitmap. When some images are live and fewer than 15, a "+"
     * tile comes first and reopens the photo dialog. Then each live entry gets a tile with a
     * main-image checkbox and a remove button. With no live entries, only the empty placeholder is
     * shown.
     */
    private void addPictureInLayout() {
        int iCount = 0;
        int iTotalImagePresent = 0;
        if (imageFolderPath == null) {
            initialiseFolderLocation();
        }
        linlayCameraItems.removeAllViews();

        for (int i = 0; i < arrBitmap.size(); i++) {
            if (arrBitmap.get(i).get("image_is_deleted").equals("false")) {
                iTotalImagePresent++;
            }
        }
        if (iTotalImagePresent > 0) {
            linlayFirstImg.setVisibility(View.GONE);
            if (iTotalImagePresent < total_image_count) {
                LayoutInflater localLayoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
                View vw = localLayoutInflater.inflate(R.layout.pp_sub_camera_view, null);
                ImageView imgvwSelecImage = (ImageView) vw.findViewById(R.id.ximgvwCameraSubImage);

                TextView txtvwClose = (TextView) vw.findViewById(R.id.xtxtvwCameraClose);
                txtvwClose.setTypeface(mFontAwsome);
                txtvwClose.setVisibility(View.GONE);

                CheckBox checkBox = (CheckBox) vw.findViewById(R.id.cb_CameraCheckBox);
                checkBox.setVisibility(View.INVISIBLE);

                vw.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectImage();
                    }
                });
                imgvwSelecImage.setImageResource(R.drawable.plus_pp);
                imgvwSelecImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                linlayCameraItems.addView(vw);
            }
            while (iCount < arrBitmap.size()) {
                LayoutInflater localLayoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
                View vw = localLayoutInflater.inflate(R.layout.pp_sub_camera_view, null);
                ImageView imgvwSelecImage = (ImageView) vw.findViewById(R.id.ximgvwCameraSubImage);
                NetworkImageView imgvwNetwork_iv = (NetworkImageView) vw.findViewById(R.id.ximgvwCameraSubImage_Network);
                imgvwNetwork_iv.setVisibility(View.GONE);
                CheckBox checkBox = (CheckBox) vw.findViewById(R.id.cb_CameraCheckBox);
                checkBox.setVisibility(View.VISIBLE);

                // The checkbox description stores the entry's index in arrBitmap, which the click
                // handler parses back.
                checkBox.setContentDescription("" + iCount);

                if (iCount == iMainImageIndex) {
                    // If the main index falls on a deleted entry, it moves to the next index. For
                    // example, with entries deleted then live and main 0, the main index becomes 1
                    // and the second entry is checked.
                    if (arrBitmap.get(iCount).get("image_is_deleted").equals("true")) {
                        iMainImageIndex++;
                        if (iMainImageIndex > arrBitmap.size()) {
                            iMainImageIndex = 0;
                        }
                    } else {
                        checkBox.setChecked(true);
                        checkbxSelected = checkBox;
                        iMainImageIndex = iCount;
                        // camera_isMain is kept in step with the checkboxes, but saveProjectData
                        // decides the main image from iMainImageIndex.
                        arrBitmap.get(iCount).put("camera_isMain", "true");
                    }
                } else {
                    checkBox.setChecked(false);
                    arrBitmap.get(iCount).put("camera_isMain", "false");
                }

                checkBox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        int count = Integer.parseInt(v.getContentDescription().toString());
                        CheckBox checkBx = (CheckBox) v;

                        // Checking a different box makes it the main image and unchecks the
                        // previous one. Tapping the current box checks it again, so exactly one
                        // box stays checked.
                        if (checkBx != checkbxSelected) {
                            if (checkBx.isChecked()) {
                                iMainImageIndex = count;
                                checkbxSelected.setChecked(false);
                                checkbxSelected = checkBx;
                                Toast.makeText(getActivity(), "Image is set as main image", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            checkbxSelected.setChecked(true);
                        }
                    }
                });

                final TextView txtvwClose = (TextView) vw.findViewById(R.id.xtxtvwCameraClose);
                txtvwClose.setTypeface(mFontAwsome);
                // The remove button stores the entry's camera_data path, and the click handler
                // uses it to find the first entry with an equal path, ignoring case.
                txtvwClose.setContentDescription("" + arrBitmap.get(iCount).get("camera_data"));

                txtvwClose.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        String objPath = v.getContentDescription().toString();
                        for (int i = 0; i < arrBitmap.size(); i++) {
                            if (arrBitmap.get(i).get("camera_data").equalsIgnoreCase(objPath)) {
                                arrBitmap.get(i).put("image_is_deleted", "true");

                                // Entries whose image_id is longer than five characters, or whose
                                // path contains "http", stay in the list marked deleted so
                                // saveProjectData reports them. Other entries are removed, their
                                // id is queued for local deletion, and the main index is adjusted.
                                if (arrBitmap.get(i).get("image_id").length() > 5 || arrBitmap.get(i).get("camera_data").contains("http")) {
                                } else {
                                    strDeleteImagePath.add(arrBitmap.get(i).get("image_id").toString());
                                    arrBitmap.remove(i);

                                    // Removing the main entry resets the main index to 0 while
                                    // entries remain. Removing one before it shifts it down, for
                                    // example from 3 to 2 when index 1 is removed.
                                    if (iMainImageIndex == i) {
                                        if (arrBitmap.size() > 0) {
                                            iMainImageIndex = 0;
                                        }
                                    } else if (iMainImageIndex > i) {
                                        iMainImageIndex--;
                                    }
                                }
                                break;
                            }
                        }
                        addPictureInLayout();
                    }
                });

                if (arrBitmap.get(iCount).get("image_is_deleted").equals("false")) {

                    // Paths containing "http:" are loaded through the NetworkImageView. Local
                    // files are decoded as thumbnails, and the launcher icon is shown when
                    // decoding returns null.
                    if (arrBitmap.get(iCount).get("camera_data").contains("http:")) {
                        imgvwSelecImage.setVisibility(View.GONE);
                        imgvwNetwork_iv.setVisibility(View.VISIBLE);
                        imgvwNetwork_iv.setImageUrl(arrBitmap.get(iCount).get("camera_data"), mImageLoader);
                    } else {
                        Bitmap bitmap = ImageResizeUtil.getBitmapThumnailSizeFromFile(arrBitmap.get(iCount).get("camera_data"), getActivity());
                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ic_launcher);
                        }
                        imgvwSelecImage.setImageBitmap(bitmap);
                    }

                    linlayCameraItems.addView(vw);
                    iCount++;
                } else {
                    iCount++;
                }
            }

        } else {
            linlayCameraItems.removeAllViews();
            linlayFirstImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Deletes each non-empty id from the local attachment table, creating one DAO for each id.
     */
    private void deleteImagefromDB(ArrayList<String> arrAttachmentID) {

        for (String AttachmentID : arrAttachmentID) {
            if (Utils.isNotEmpty(AttachmentID)) {
                IDao<Attachment> empDaoAttachment = new DatabaseDao<Attachment>(Attachment.class, getActivity());
                empDaoAttachment.delete("delete from attachment where id = '" + AttachmentID + "'", null);
            }
        }
    }

    /**
     * Handles both picker results when the result is OK. A camera result is compressed into
     * fileUri and inserted at the front of the list. A gallery result is handed to the background
     * task.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {

                // CustomCameraView returns the photo Uri under "camera_data" and the caption under
                // "camera_caption".
                Uri selectedImage = (Uri) data.getExtras().get("camera_data");

                fileUri = ImageResizeUtil.compressImage(selectedImage.toString(), getActivity(), fileUri.toString());

                Map<String, String> map = new TreeMap<String, String>();
                map.put("camera_caption", data.getExtras().getString("camera_caption"));
                map.put("camera_data", "" + fileUri);
                map.put("camera_isMain", "true");
                map.put("image_is_deleted", "false");
                // New images get a random id, and no row id, because they have not been stored
                // yet.
                map.put("image_id", "" + Utils.GetRandomNo());
                arrBitmap.add(0, map);
                linlayFirstImg.setVisibility(View.GONE);

                if (arrBitmap.size() == 15) {
                    Toast.makeText(getActivity(), "Only 15 images can be added", Toast.LENGTH_SHORT).show();
                }

                // Inserting at index 0 shifts the previous main image one place right. For
                // example, a main image at 0 moves to 1, so the index follows it. The first image
                // ever added keeps index 0.
                if (arrBitmap.size() > 1) {
                    iMainImageIndex++;
                }
                addPictureInLayout();
            }
            //Handle the response from gallery multi select
            else if (requestCode == GALLERY_REQUEST && resultCode == Activity.RESULT_OK) {
                // User has selected image
                String[] selected_gallery_image_path = data.getStringArrayExtra("all_path");

                new fetch_saveImages_asyncTask().execute(selected_gallery_image_path);
            }
        }
    }

    /**
     * Copies the selected gallery files in the background, each compressed into a new file
     * inserted at the front of arrBitmap. A progress indicator shows the app label meanwhile.
     * onPostExecute shows the limit and corrupt-image toasts and rebuilds the strip.
     */
    class fetch_saveImages_asyncTask extends AsyncTask<String[], Void, Void> {

        String[] selected_gallery_image_path;
        int iTotalImagePresent = 0;
        String[] allPath;
        boolean isImageSize0KB = false;

        @Override
        protected Void doInBackground(String[]... params) {

            // Counts the live images first, so the loop can stop once 15 images are present.
            for (int i = 0; i < arrBitmap.size(); i++) {
                if (arrBitmap.get(i).get("image_is_deleted").equals("false")) {
                    iTotalImagePresent++;
                }
            }

            selected_gallery_image_path = params[0];

            // Stops after 15 selected paths or once the live count reaches 15. The count rises for
            // each path, including empty ones. For example, with 12 live images and 5 selected,
            // only the first 3 are processed.
            for (int i = 0; i < selected_gallery_image_path.length && i < total_image_count
                    && iTotalImagePresent < total_image_count; i++) {

                String picturePath = selected_gallery_image_path[i];

                if (Utils.isNotEmpty(picturePath)) {

                    // Each image needs its own target file, so a new name is picked before every
                    // compression.
                    captureImage();
                    fileUri = ImageResizeUtil.compressImage(picturePath, getActivity(),
                            fileUri.toString());

                    if (Utils.isNotEmpty(fileUri)) {
                        Map<String, String> map = new TreeMap<String, String>();
                        map.put("camera_caption", "");
                        map.put("camera_data", "" + fileUri);
                        map.put("camera_isMain", "true");
                        map.put("image_is_deleted", "false");
                        map.put("image_id", "" + Utils.GetRandomNo());

                        arrBitmap.add(0, map);

                        if (arrBitmap.size() > 1) {
                            // Each front insertion shifts the main image one place right, as in
                            // the camera branch.
                            iMainImageIndex++;
                        }
                    } else {
                        // An empty result from compressImage is reported once after the loop as a
                        // corrupt image.
                        isImageSize0KB = true;
                    }
                }
                iTotalImagePresent++;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RRCApplication) getActivity().getApplication()).show(
                    getActivity(),
                    getActivity().getString(
                            getActivity().getApplicationInfo().labelRes), "", false);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            ((RRCApplication) getActivity().getApplication()).dismiss();

            // Warns when more than 15 paths were picked or when the list now holds exactly 15
            // entries.
            if ((selected_gallery_image_path.length > 15) || arrBitmap.size() == 15) {
                Toast.makeText(getActivity(), "Only15 images can be added", Toast.LENGTH_SHORT).show();
            }

            if (isImageSize0KB) {
                Toast.makeText(getActivity(), "Selected image seems to be corrupted. Please select another image.", Toast.LENGTH_SHORT).show();
                isImageSize0KB = false;
            }

            addPictureInLayout();
        }
    }

    /**
     * Shows the progress indicator on the UI thread, then sends the add-area request from the
     * background. The remote callbacks in sendRequestForAdding close the indicator.
     */
    private class SubmitInThread extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RRCApplication) mActivityContext.getApplication()).show(mActivity,
                    mActivityContext.getApplicationContext().getString(mActivityContext.getApplicationInfo().labelRes), "", false);
        }

        @Override
        protected String doInBackground(Void... params) {

            sendRequestForAdding();

            return "";
        }
    }

    /**
     * On every global layout pass, compares the root view's height with the visible window frame
     * and hides rellayTempView.
     */
    public void setListenerToRootView() {

        final RelativeLayout activityRootView = (RelativeLayout) view.findViewById(R.id.xrellayPrj_screen1);

        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                activityRootView.getWindowVisibleDisplayFrame(r);
                int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                if (heightDiff > 100) {
                    rellayTempView.setVisibility(View.GONE);
                } else {
                    rellayTempView.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Checks the form and returns false with a toast and a focus change at the first problem. On
     * success it copies the fields and images into the host's Project, applies queued local
     * deletions, and stores the project back on the activity.
     */
    public boolean saveProjectData() {

        final Project project = ((CreateProjectActivity) getActivity()).getProjectObject();

        String projectTemp = "";
        if (project != null) {
            projectTemp = project.getProjectName();
        }
        String projectName = mProjectNameEditText.getText().toString();

        // In add mode a new random id is assigned before validation runs, so it changes even when
        // the method then returns false.
        if (CreateProjectActivity.SEL_PROJECT_MODE.equals(RRCConstants.entity_Mode.ADD.name())) {
            project.setId("" + Utils.GetRandomNo());
        }

        if (iSell_Rent == 0) {
            Toast.makeText(getActivity(), "Please select Project Transaction type.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mProjectNameEditText.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please enter Project Name.", Toast.LENGTH_SHORT).show();
            mProjectNameEditText.requestFocus();
            return false;
        } else if (Utils.checkProjectExistAlready(projectName, context) && CreateProjectActivity.SEL_PROJECT_MODE.equals(RRCConstants.entity_Mode.ADD.name())) {
            Toast.makeText(getActivity(), "Another Project with same name already exists.", Toast.LENGTH_SHORT).show();
            mProjectNameEditText.requestFocus();
            return false;
        } else if (CreateProjectActivity.SEL_PROJECT_MODE.equalsIgnoreCase(RRCConstants.entity_Mode.EDIT.name())) {
            if (!projectName.equalsIgnoreCase(projectTemp) && Utils.checkProjectExistAlready(projectName, context)) {
                Toast.makeText(getActivity(), "Another Project with same name already exists.", Toast.LENGTH_SHORT).show();
                mProjectNameEditText.requestFocus();
                return false;
            }
        }

        if (Utils.isEmpty(autoComplteteTxtvBuilderOrganisation.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter Builder Organisation.", Toast.LENGTH_SHORT).show();
            autoComplteteTxtvBuilderOrganisation.requestFocus();
            return false;
        }
        if (autoCompleteTxtvwArea.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please select Area.", Toast.LENGTH_SHORT).show();
            autoCompleteTxtvwArea.requestFocus();
            return false;
        }

        int iTotalImagePresentNotDeleted = 0;


        if (arrBitmap.size() > 0) {
            for (int i = 0; i < arrBitmap.size(); i++) {
                if (arrBitmap.get(i).get("image_is_deleted").equals("false")) {
                    iTotalImagePresentNotDeleted++;
                }
            }

            List<Attachment> attachments = new ArrayList<Attachment>();
            Attachment attch;
            int icnt = 0;
            // Every entry becomes an Attachment, including entries marked deleted, which keep
            // their flag. The entry at iMainImageIndex is flagged main and supplies the project's
            // main image id and path.
            for (Map<?, ?> item : arrBitmap) {
                attch = new Attachment();
                attch.setSaveFilePath((String) item.get("camera_data"));
                attch.setDeleted(item.get("image_is_deleted").equals("true") ? true : false);
                attch.setRowID((String) item.get(IMAGE_ROW_ID));
                attch.setId((String) item.get(IMAGE_ID));
                if (iMainImageIndex == icnt) {
                    attch.setMain(true);
                    project.setMainImageRowID((String) item.get(IMAGE_ID));
                    project.setMainImage((String) (item.get("camera_data")));
                } else {
                    attch.setMain(false);
                }

                String strCaption = (String) (item.get("camera_caption"));
                if (strCaption == null || strCaption.equals("") || strCaption.length() <= 0) {
                    attch.setDescription("");
                } else {
                    attch.setDescription(strCaption);
                }

                attch.setProject(project);
                attachments.add(attch);
                icnt++;
            }

            project.setAttachmentList(attachments);

            // If every image is marked deleted, the project has no main image.
            if (iTotalImagePresentNotDeleted == 0) {
                project.setMainImage(null);
                project.setMainImageRowID(null);
            }
        } else if (!imagesFetchFailed) {
            project.setAttachmentList(null);
            project.setMainImage(null);
            project.setMainImageRowID(null);
        }

        deleteImagefromDB(strDeleteImagePath);

        project.setProjectName(mProjectNameEditText.getText().toString());
        project.setRera_no(mProjectReraNo.getText().toString());
        project.setBuilderRowId(selectedRowIdBroker);
        project.setGroupName(autoComplteteTxtvBuilderOrganisation.getText().toString());

        project.setAddress1(mPrjAddressLine1EditText.getText().toString());

        project.setAddress2(mPrjAddressLine2EditText.getText().toString());

        project.setArea(autoCompleteTxtvwArea.getText().toString());
        project.setCity(autoCompleteTxtvwCity.getText().toString());// set city as well
        // getStateId returns the state name for the selected city, or null when the city or its
        // state is not found.
        project.setState(getStateId(CityID_Sel));

        project.setLocality(LocID_Sel);

        if (iSell_Rent == 1) {
            project.setTransactionType("Outright");
        } else if (iSell_Rent == 2) {
            project.setTransactionType("Lease");
        }

        Utils.deleteSavedFolder(getActivity());

        ((CreateProjectActivity) getActivity()).setProjectObject(project);

        return true;
    }

    /**
     * Looks up the city by id in the local City table and returns its state's name. It returns
     * null when no row or no state is found.
     */
    String getStateId(String CityId) {
        IDao<City> empDao = new DatabaseDao<>(City.class, getActivity());
        String query = "Select state_id from City where id=" + CityId;
        Parameters params = new Parameters(query, "city");
        List<City> city = empDao.select(params, null);

        if (Utils.isNotEmpty(city)) {
            if (city.size() > 0) {
                if (Utils.isNotEmpty(city.get(0).getState())) {
                    return city.get(0).getState().getName();
                }
            }
        }
        return null;
    }

    /**
     * Returns camera_data for every entry, including entries marked deleted, in list order.
     */
    public ArrayList<String> getAddedImagesPath() {

        ArrayList<String> arrSavedImagePath = new ArrayList<String>();
        if (arrBitmap.size() > 0) {
            for (Map<?, ?> map : arrBitmap) {
                arrSavedImagePath.add((String) map.get("camera_data"));
            }
        }
        return arrSavedImagePath;
    }

    /**
     * Searches remote clients of source type Builder whose organisation starts with the typed
     * prefix, with quotes escaped. The callback rebuilds the suggestion lists on the UI thread and
     * opens the dropdown. A progress indicator covers the request.
     */
    public void fetchBuilderDetailsFromRemote(String queryString, final Context mContext) {

        ((RRCApplication) mContext.getApplicationContext()).show(mContext, getString(mContext.getApplicationInfo().labelRes), "", false);

        IDao<Client> actDao = new RemoteDao<Client>(Client.class, (RRCApplication) mContext.getApplicationContext());
        // quotes in the typed text are escaped for the query literal
        String builderQuery = "select c.rowID as rowID,c.organization as organization,c.firstName as firstName, c.lastName as lastName, c.mobileNo as mobileNoNonConcat from VRRClient c where  c.organization like '" + queryString.replace("'", "''") + "%' and c.clientSourceType = 'Builder'";

        Parameters params = new Parameters("" + builderQuery, "client", "50", "0", "", "", "", "");
        actDao.select(params, new RemoteServiceCallback() {

            @Override
            public void callback(Object response) {
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
                contacts = (List<Client>) response;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Clients without an organisation are skipped, and organisation and row id
                        // are added together so the two lists keep matching indexes.
                        if (Utils.isNotEmpty(contacts)) {
                            contactNames.clear();
                            contactOrganization.clear();
                            contactRowId.clear();


                            for (int i = 0; i < contacts.size(); i++) {
                                if (contacts.get(i).getClientOrganization() != null) {
                                    contactOrganization.add(contacts.get(i).getClientOrganization());
                                    contactRowId.add(contacts.get(i).getRowID());
                                }
                            }

                            adapterContactNumber = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, contactOrganization);
                            autoComplteteTxtvBuilderOrganisation.setAdapter(adapterContactNumber);
                            autoComplteteTxtvBuilderOrganisation.showDropDown();

                            // A search with no usable organisation clears any earlier builder
                            // selection.
                            if (contactOrganization.size() == 0) {
                                selectedRowIdBroker = null;
                            }
                        } else {
                            selectedRowIdBroker = null;
                        }
                    }
                });
            }

            @Override
            public void error(Throwable response) {
                Log.i("ContactError", "" + response.toString());
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
                Toast.makeText(mContext, "Error fetching Contact details", Toast.LENGTH_SHORT).show();
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
            }
        });
    }

    /**
     * Implemented by the host activity. nextClicked is called when the Next button is tapped.
     */
    interface NextActionStepOne {
        void nextClicked();
    }
}
