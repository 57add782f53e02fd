package com.rr.consultants.enquiry;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Area;
import com.rr.consultants.model.City;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Locality;
import com.rr.consultants.utils.GetLocation;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateEnguiryStepOneFragment extends BaseFragment implements View.OnClickListener, EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry {
    private ArrayAdapter adapterCityForNewArea;
    private AutoCompleteTextView autoCompleteTxtvwCityNew;
    private List<String> cityNames;
    private List<String> cityRowIds;

    private Dialog dialogAddArea;
    private String CityID_Sel;
    private TextView autoCompleteTxtvwArea;
    AppCompatActivity mActivity;
    private AutoCompleteTextView autoCompleteTxtvwCity;
    private EditText etNewArea;
    private List<Area> listMainArea;
    private List<Area> selectedListMainArea;
    private List<Locality> selectedListMainlocations;
    private List<City> listOfCities;

    private ArrayList<String> lst_AreaName;
    private Context mContext;
    private TextView mClearLocatyionTextView;
    private TextView mClearLocalityTextView;
    private ArrayList<String> _mSeletedArrayList;
    private GetLocation mLocation;
    private double latitude;
    private double longitude;
    private String LOAD_AREA_BY_QUERY;
    private String mAreamSeleted="";
    private String mlocationSeleted="";
    private ArrayList<City> lst_City = new ArrayList<>();
    private String newArea;
    private Area newAreaObject;
    private TextView mLocalityAutoCompleteTextView;
    private boolean clear=false;
    private String selectedCityName ="";
    private Enquiry mEnquirydata;


    /**
     * The progress shown here is dismissed from the request callback or its error path, because
     * doInBackground only issues the request and its result is unused.
     */
    private class SubmitInThread extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RRCApplication) mActivity.getApplication()).show(mActivity, mActivity.getApplicationContext().getString(mActivity.getApplicationInfo().labelRes), "", false);
        }

        @Override
        protected String doInBackground(Void... params) {
            sendRequestForAdding();
            return "";
        }
    }

    /**
     * Method to show dialog for adding new area
     */
    private void showDialogForNewAreaAdd() {

        dialogAddArea = new Dialog(mActivity);
        dialogAddArea.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.dialog_new_area_add, null);
        autoCompleteTxtvwCityNew = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTxtvwCity);
        onClickOfCityOnDialog();
        etNewArea = (EditText) view.findViewById(R.id.etNewArea);
        final TextView doneTextView = (TextView) view.findViewById(R.id.xtxtvwOk);
        doneTextView.setTypeface(mFUbantu_R);
        TextView cancelTextView = (TextView) view.findViewById(R.id.xtxtvwClose);
        cancelTextView.setTypeface(mFUbantu_R);
        doneTextView.setEnabled(true);
        doneTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled at once so repeated taps cannot start more than one add-area request.
                doneTextView.setEnabled(false);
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

    private void onClickOfCityOnDialog() {


        // Suggestions drop down only after three characters are typed.
        autoCompleteTxtvwCityNew.setThreshold(3);
        cityNames = new ArrayList<String>();
        cityRowIds = new ArrayList<String>();
        // Opening the dialog drops the city and area chosen on the main screen, so a city must be
        // picked again from the suggestions.
        autoCompleteTxtvwArea.setText("");
        autoCompleteTxtvwCity.setText("");
        CityID_Sel = "";
        autoCompleteTxtvwCityNew.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Choosing a suggestion also changes the text. This guard keeps that change from
                // starting a new city fetch.
                if (!autoCompleteTxtvwCityNew.isPerformingCompletion()) {

                    if (Utils.isNotEmpty(listOfCities)) {
                        listOfCities.clear();
                    }

                    // The old list is emptied before the lookup result replaces it, so a lookup
                    // that finds nothing leaves no stale cities.
                    listOfCities = Utils.fetchCities(s.toString(), mActivity);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!autoCompleteTxtvwCityNew.isPerformingCompletion()) {


                    if (autoCompleteTxtvwCityNew.getText().length() >= 1) {

                        // onItemClick reads cityNames and cityRowIds at the same position, so the
                        // two lists are expected to stay in step with the suggestion order.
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

                        // If the fetch returned no cities, cityNames is not cleared, so the
                        // previous suggestions are shown again.
                        adapterCityForNewArea = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, cityNames);
                        autoCompleteTxtvwCityNew.setAdapter(adapterCityForNewArea);
                    }


                }
            }
        });


        autoCompleteTxtvwCityNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Utils.isNotEmpty(cityRowIds)) {
                    // CityID_Sel is set only here, on a suggestion click. Text typed without
                    // picking a suggestion leaves it empty, and callServiceToAddArea then refuses
                    // to submit.
                    CityID_Sel = cityRowIds.get(position);
                }

                if (Utils.isNotEmpty(cityNames)) {
                    selectedCityName =cityNames.get(position);
                    autoCompleteTxtvwCity.setText("" + cityNames.get(position));
                    autoCompleteTxtvwCityNew.setText("" + cityNames.get(position));
                    autoCompleteTxtvwArea.setText("");




                }
            }
        });

    }

    /**
     * Method to add area by calling a service
     */
    private void callServiceToAddArea() {

        newArea = etNewArea.getText().toString();


        // Only a non-empty area name together with a selected city id submits. Every other
        // combination shows its own prompt.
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
     * Method to call a service to add area
     */
    private void sendRequestForAdding() {

        IAction fetchAct = new RemoteAction(mActivity.getApplicationContext(), "requestNewArea", "requestNewArea");
        Map<String, Object> map = new HashMap<String, Object>();
        SharedPreferencesManager mSpManager = SharedPreferencesManager.getInstance(mActivity.getApplicationContext());


        // Stored credentials go with every add-area request.
        map.put("username", mSpManager.getValue("username"));
        map.put("password", mSpManager.getValue("password"));
        map.put("cityRowID", CityID_Sel);
        map.put("area", newArea);
        fetchAct.execute(map, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                try {
                    JSONObject areaResponce = new JSONObject(response.toString());
                    String message = "";
                    String newAreaRowId="";
                    String newLat="";
                    String newLong="";

                    // optString falls back to "", so a key missing from the response leaves the
                    // matching value empty.
                    if (Utils.isNotEmpty(areaResponce.optString("message", ""))) {
                        message = areaResponce.optString("message", "");
                    }

                    if (Utils.isNotEmpty(areaResponce.optString("areaRowID", "")))
                    {
                        newAreaRowId = areaResponce.optString("areaRowID", "");
                    }
                    if (Utils.isNotEmpty(areaResponce.optString("areaLatitude", "")))
                    {
                        newLat = areaResponce.optString("areaLatitude", "");
                    }
                    if (Utils.isNotEmpty(areaResponce.optString("areaLongitude", "")))
                    {
                        newLong = areaResponce.optString("areaLongitude", "");
                    }


                    if (Utils.isNotEmpty(newArea)) {
                        autoCompleteTxtvwArea.setText(newArea);
                        mEnquirydata.setArea(newArea);
                        mEnquirydata.setConsolidatedArea(newArea);

                        // adding new area to area table
                        newAreaObject = new Area();
                        newAreaObject.setCityName(selectedCityName);
                        newAreaObject.setId(newAreaRowId);
                        newAreaObject.setName(newArea);
                        newAreaObject.setLatitude(newLat);
                        newAreaObject.setLongitude(newLong);
                        // The returned areaRowID serves as both id and rowID. It is empty when the
                        // response has none.
                        newAreaObject.setRowID(newAreaRowId);
                        newAreaObject.setCity(new City(CityID_Sel));
                        // Marked checked so the new area counts as selected.
                        newAreaObject.setChecked(true);

                        // Saving the area locally lets the area queries in this class find it
                        // without another remote call.
                        updateAreaTable(newAreaObject);


                    }

                    // The message can be empty when the response carries none.
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                    ((RRCApplication) mActivity.getApplication()).dismiss();
                    // The dialog closes only on a parsed response. The error path dismisses the
                    // progress but leaves the dialog open.
                    dialogAddArea.dismiss();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Throwable response) {
                Toast.makeText(mActivity, "Something went wrong, please try after some time.", Toast.LENGTH_SHORT).show();
                ((RRCApplication) mActivity.getApplication()).dismiss();
            }
        });

    }

    /**
     * Method to update new area in area table
     */
    private void updateAreaTable(Area data) {
        DatabaseDao<Area> employeeDAO = new DatabaseDao<Area>(Area.class, mContext);
        employeeDAO.insert(data, null);

    }

    /**
     * Builds one OR chain of quoted ids, for example {"5","7"} gives "where a.id ='5' or  a.id
     * ='7'". A null or empty array returns null and no query is run.
     */
    private List<Area> getSelectedAreaObjects(String[] ids) {

        if (!Utils.isEmpty(ids)) {
            LOAD_AREA_BY_QUERY = "select a.latitude,a.longitude,a.name, a.cityName, a.id, a.city_id from Area a where";
            for (int i = 0; i < ids.length; i++) {
                LOAD_AREA_BY_QUERY = LOAD_AREA_BY_QUERY + " a.id =" + DatabaseUtils.sqlEscapeString(String.valueOf(ids[i]));

                if (i < ids.length - 1) {
                    LOAD_AREA_BY_QUERY = LOAD_AREA_BY_QUERY + " or ";
                }

            }

            listMainArea = fetchMainArea(LOAD_AREA_BY_QUERY);

            // The list is reset here but not filled.
            lst_AreaName = new ArrayList<String>();

            // mark all fetched areas as selected
            for (int i = 0; i < listMainArea.size(); i++) {
                listMainArea.get(i).setChecked(true);
            }
        } else {
            return null;
        }


        return listMainArea;
    }

    /**
     * Method to get area objects for city id
     */
    private List<Area> getAreasFromCityIDSelected(String CityId) {


        // The city id is quoted by sqlEscapeString. String.valueOf turns a null id into the text
        // 'null'.
        LOAD_AREA_BY_QUERY = "select a.latitude,a.longitude,a.name, a.cityName, a.id, a.city_id from Area a where a.city_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(CityId));
        listMainArea = fetchMainArea(LOAD_AREA_BY_QUERY);

        lst_AreaName = new ArrayList<String>();

        return listMainArea;
    }

    /**
     * Both fetchMainArea overloads overwrite the shared listMainArea field, so each call replaces
     * the previous result.
     */
    private List<Area> fetchMainArea() {

        String query = "select a.name , a.cityName, a.id from Area a ";
        IDao<Area> empDao = new DatabaseDao(Area.class, getActivity());
        Parameters params = new Parameters(query, "area");
        listMainArea = empDao.select(params, null);
        if (listMainArea != null)
            System.out.println("listMainArea" + listMainArea.size());

        return listMainArea;
    }


    private List<Area> fetchMainArea(String mQuery) {

        IDao<Area> empDao = new DatabaseDao(Area.class, getActivity());
        String query = mQuery;
        Parameters params = new Parameters(query, "area");
        listMainArea = empDao.select(params, null);

        return listMainArea;
    }

    private List<City> fetchMainCity(String mQuery) {
        IDao<City> empDao = new DatabaseDao(City.class, getActivity());
        String query = mQuery;
        Parameters params = new Parameters(query, "city");
        List<City> lst_City = empDao.select(params, null);
        return lst_City;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (AppCompatActivity) activity;
        mLocation = new GetLocation(getActivity());
        // The position is read once, on attach, and is not refreshed later.
        latitude = mLocation.getLatitude();
        longitude = mLocation.getLongitude();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, such as a cancelled pick, changes nothing.
        if (data != null) {

            // result code 1 carries selected areas, any other carries selected localities
            if (resultCode == 1) {
                // This empty list is replaced straight away by the extra that follows.
                _mSeletedArrayList = new ArrayList<>();
                _mSeletedArrayList = data.getStringArrayListExtra("area");
                // The clear control becomes visible even if the returned list is empty.
                mClearLocatyionTextView.setVisibility(View.VISIBLE);
                selectedListMainArea = data.getParcelableArrayListExtra("selected");
                if (_mSeletedArrayList.size() > 0) {

                    if (_mSeletedArrayList.size() > 1) {
                        // With several picks the field shows the first and a count of the rest,
                        // for example A, B, C gives "A   +2".
                        autoCompleteTxtvwArea.setText(_mSeletedArrayList.get(0) + "   +" + (_mSeletedArrayList.size() - 1));
                    } else {
                        autoCompleteTxtvwArea.setText(_mSeletedArrayList.get(0));
                    }
                    mAreamSeleted = "";
                    String areaNames = "";
                    // The ids and the names come from the parcelable list, not the label list.
                    // Selected areas with ids 4 and 9 named X and Y give area "4,9" and
                    // consolidated area "X,Y".
                    for (int i = 0; i < selectedListMainArea.size(); i++) {
                        mAreamSeleted = mAreamSeleted + selectedListMainArea.get(i).getId();
                        areaNames = areaNames + selectedListMainArea.get(i).getName();

                        if (i != (selectedListMainArea.size() - 1)) {
                            mAreamSeleted = mAreamSeleted + ",";
                            areaNames = areaNames + ",";

                        }

                    }
                    mEnquirydata.setArea(mAreamSeleted);
                    mEnquirydata.setConsolidatedArea(areaNames);
                }
            } else {
                _mSeletedArrayList = new ArrayList<>();
                _mSeletedArrayList = data.getStringArrayListExtra("location");
                mClearLocalityTextView.setVisibility(View.VISIBLE);
                selectedListMainlocations = data.getParcelableArrayListExtra("selected");
                if (_mSeletedArrayList.size() > 0) {

                    if (_mSeletedArrayList.size() > 1) {
                        // Same display rule as for areas: the first locality plus a count of the
                        // others.
                        mLocalityAutoCompleteTextView.setText(_mSeletedArrayList.get(0) + "   +" + (_mSeletedArrayList.size() - 1));
                    } else {
                        mLocalityAutoCompleteTextView.setText(_mSeletedArrayList.get(0));
                    }
                    mlocationSeleted = "";
                    String locNames = "";
                    // Locality ids and names are joined by commas in the same way, with no
                    // trailing comma after the last entry.
                    for (int i = 0; i < selectedListMainlocations.size(); i++) {
                        mlocationSeleted = mlocationSeleted + selectedListMainlocations.get(i).getId();
                        locNames = locNames + selectedListMainlocations.get(i).getName();
                        if (i != (selectedListMainlocations.size() - 1)) {
                            mlocationSeleted = mlocationSeleted + ",";
                            locNames = locNames + ",";

                        }
                    }
                    mEnquirydata.setLocality(mlocationSeleted);
                    mEnquirydata.setConsolidatedLocality(locNames);
                }

            }

        }
    }

}
