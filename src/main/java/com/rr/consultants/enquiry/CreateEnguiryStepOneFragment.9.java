package com.rr.consultants.enquiry;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Area;
import com.rr.consultants.model.City;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Project;
import com.rr.consultants.utils.GetLocation;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * First step of creating an enquiry. It covers the Residential or Commercial type, the city (typed
 * or found from the location), and a list of projects picked by lookup with no repeats.
 */
public class CreateEnguiryStepOneFragment extends BaseFragment implements View.OnClickListener,
        EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry {

    private TextView mPropert_type_one, mPropert_type_two, mPropert_type_three, mPropert_type_four,
            mPropert_type_five, mPropert_type_six, mPropert_type_seven,
            mPropert_type_eight, mPropert_type_nine, mPropert_type_ten,
            mPropert_type_elaven, mPropert_type_twelve, mPropert_type_thirteen,
            mPropert_type_fourteen, mPropert_type_fifteen, mPropert_type_sixteen,
            mPropert_type_seventeen, mPropert_type_eightteen, mPropert_type_nineteen,
            mPropert_type_twenty, mPropert_type_twenty_one, mPropert_type_twenty_two, mPropert_type_twenty_three,
            mPropert_type_twenty_four, mPropert_type_twenty_five, mPropert_type_twenty_six;


    /**
     * Residential is the starting type. The two flags are always set as opposites.
     */
    private boolean mResidential = true, mCommercial = false;
    private TextView xtxtvwll_resedintial, xtxtvwll_commercial;
    private LinearLayout mBedRoomTitleLayout;
    private LinearLayout bedRoomroot;
    private LinearLayout mResedintialLinearLayout, mCommercialLinearLayout;
    private List<String> bedroomList = new ArrayList<>();
    private AutoCompleteTextView projectAutoCompleteTextView, autoCompleteTxtvwCity;
    private TextView mClearCityTextView;
    private String LOAD_AREA_BY_QUERY;
    private ArrayAdapter adapterCity;
    private boolean clear = false;
    private ArrayList<String> lst_CityName;
    private ArrayList<String> lst_savedValues;
    private String CityID_Sel;
    private ArrayList<City> lst_City = new ArrayList<>();
    private List<Project> arrProjectId_Sel = new ArrayList<>();
    private List<String> projectIdSelected = new ArrayList<>();
    private TextWatcher projectLookUpTextWatcher;
    private List<Project> projectList;
    private Project mProject;
    private String nameOfprojSelected = "";
    private double latitude;
    private double longitude;
    private GetLocation mLocation;
    Area area;
    AppCompatActivity mActivity;

    private boolean enquiryEditAddstatus;
    private Enquiry mEnquirydata;

    private void setResidentialPropertyType() {
        mResidential = true;
        mCommercial = false;
        // The enquiry is created on first use, so either type switch works before any data is
        // loaded.
        if(mEnquirydata == null)
        {
            mEnquirydata = new Enquiry();
        }
        mEnquirydata.setPropertyType("Residential");
        fetchPropertiesFromRemote();
        xtxtvwll_resedintial.setTextColor(getResources().getColor(android.R.color.white));
        xtxtvwll_commercial.setTextColor(getResources().getColor(android.R.color.black));
        mResedintialLinearLayout.setBackgroundResource(R.drawable.layout_chk);
        mCommercialLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
    }

    private void setCommercialPropertyType() {
        mResidential = false;
        mCommercial = true;
        xtxtvwll_resedintial.setTextColor(getResources().getColor(android.R.color.black));
        xtxtvwll_commercial.setTextColor(getResources().getColor(android.R.color.white));
        if(mEnquirydata == null)
        {
            mEnquirydata = new Enquiry();
        }
        mEnquirydata.setPropertyType("Commercial");
        fetchPropertiesFromRemoteCommer();
        mBedRoomTitleLayout.setVisibility(View.GONE);
        bedRoomroot.setVisibility(View.GONE);
        // Commercial has no bedrooms, so any bedroom choices made under Residential are discarded.
        bedroomList.removeAll(bedroomList);
        mResedintialLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mCommercialLinearLayout.setBackgroundResource(R.drawable.layout_chk);
    }


    private void setPropertyChildTypeColorDefault() {
        mPropert_type_one.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_two.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_three.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_four.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_five.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_six.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_seven.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_eight.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_nine.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_ten.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_elaven.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_twelve.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_thirteen.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_fourteen.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_fifteen.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_sixteen.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_seventeen.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_eightteen.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_nineteen.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_twenty.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_twenty_one.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_twenty_two.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_twenty_three.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_twenty_four.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_twenty_five.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_twenty_six.setTextColor(getResources().getColor(android.R.color.black));
    }


    void getCity() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                LOAD_AREA_BY_QUERY = "select id, name,state_id from City ";
                lst_City = (ArrayList<City>) CreateEnguiryStepOneFragment.this.fetchMainCity(LOAD_AREA_BY_QUERY);
                // An empty or null result leaves the old adapter and lists in place.
                if (lst_City != null && lst_City.size() > 0) {
                    lst_CityName = new ArrayList<>();
                    lst_savedValues = new ArrayList<>();
                    for (int i = 0; i < lst_City.size(); i++) {
                        // Cities without a state are skipped. lst_CityName and lst_savedValues
                        // stay index-aligned with each other, but not with lst_City.
                        if (lst_City.get(i).getState() != null) {
                            lst_CityName.add("" + lst_City.get(i).getName());
                            // Each saved value has the form "name:id:stateId".
                            lst_savedValues.add(lst_City.get(i).getName() + ":"
                                    + lst_City.get(i).getId() + ":"
                                    + lst_City.get(i).getState().getId()
                            );
                        }
                    }
                    // This runs on a background thread. The fragment may have been detached by
                    // now, so the adapter is only set while an activity is present.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapterCity = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, lst_CityName);
                                autoCompleteTxtvwCity.setAdapter(adapterCity);
                            }
                        });
                    }
                }
            }
        };
        thread.start();
    }

    @Override
    public boolean onBackPressed() {
        // Returning true here for every back press.
        return true;
    }

    String getStateId(String CityId) {
        String strStateID = null;
        // An empty ID or no matching row gives null.
        if (Utils.isNotEmpty(CityId)) {
            IDao<City> empDao = new DatabaseDao<>(City.class, getActivity());
            String query = "Select state_id from City where id=" + CityId;
            Parameters params = new Parameters(query, "city");
            List<City> city = empDao.select(params, null);
            if (city != null && city.size() > 0) {
                try {
                    // This returns the state's name, not an ID. A null state throws inside the
                    // try, and null is returned.
                    strStateID = city.get(0).getState().getName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return strStateID;
    }

    String getCityIDfromCityName(String CityName) {
        IDao<City> empDao = new DatabaseDao<>(City.class, getActivity());
        // escape single quotes so the name stays a string literal
        String safeCityName = CityName == null ? null : CityName.replace("'", "''");
        // A null name is concatenated as the text null. Only the first matching row's id is
        // returned, and no match gives null.
        String query = "Select id,state_id from City where name='" + safeCityName + "'";
        Parameters params = new Parameters(query, "city");
        List<City> city = empDao.select(params, null);
        if (city != null && city.size() > 0) {
            return city.get(0).getId();
        }
        return null;
    }

    void startThreadForLocation() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String LOAD_NEARBY_PLACE = "select a.name, a.cityName, a.id, a.city_id , a.latitude, a.longitude from Area a " +
                        "where a.latitude not null order by a.name ASC";
                // This runs on a background thread. Only areas with a latitude are passed to the
                // nearby lookup.
                area = mLocation.getNearbyLocation(latitude, longitude, fetchMainArea(LOAD_NEARBY_PLACE));
                // getActivity() can be null once the fragment is detached. The resulting exception
                // is caught, and the city is then not filled in.
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When editing an existing enquiry, the city found from the location
                            // does not overwrite the loaded one. mEnquirydata must already be set
                            // when an area is found.
                            if (!enquiryEditAddstatus) {
                                if (area != null) {
                                    autoCompleteTxtvwCity.setText("" + area.getCityName());
                                    mClearCityTextView.setVisibility(View.VISIBLE);
                                    CityID_Sel = area.getCity().getId();
                                    mEnquirydata.setCity(autoCompleteTxtvwCity.getText().toString());
                                    mEnquirydata.setState(getStateId(CityID_Sel));
                                }
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Commas are stripped before parsing, so "1,5" becomes 15. Text that is not a number leaves
     * the range at 0. The value must not be null, because only NumberFormatException is caught
     * here.
     */
    private String getQueryRange(String value,int position){
        double range = 0;
        try {
            value = value.replace(",","");
            if(Utils.isDouble(value))
            {
                range = Double.parseDouble(value);
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        // Position 1 multiplies by 1000, 2 by 100000 and 3 by 10000000. Any other position returns
        // the parsed number unchanged. For example, "1,5" at position 2 gives 1500000.0, returned
        // as the string "1500000.0".
        switch (position){
            case 1:
                range = range * 1000;
                break;
            case 2:
                range = range * 100000;
                break;
            case 3:
                range = range * 10000000;
                break;
        }
        return ""+range;
    }

    private void setProjectLookUp() {
        projectList = new ArrayList<>();
        projectAutoCompleteTextView.addTextChangedListener(projectLookUpTextWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(projectIdSelected!=null){
                    System.out.println("xxxxx:"+String.valueOf(projectIdSelected));
                }
                // Text set by picking a dropdown row also arrives here. The adapter is dropped so
                // the list does not reopen over the chosen value.
                if (projectAutoCompleteTextView.isPerformingCompletion()) {
                    projectAutoCompleteTextView.dismissDropDown();
                    projectAutoCompleteTextView.setAdapter(null);

                } else if (s.length() > 2) {
                    // A non-empty name means this change came from setting the picked project's
                    // name. No search is made for it, and the flag is reset so the next typing
                    // searches again.
                    if (nameOfprojSelected.isEmpty()) {
                        if (Utils.isNotEmpty(projectList)) {
                            projectList.clear();
                        }
                        getProjectLookUp(mActivity, s.toString());

                    } else {
                        projectAutoCompleteTextView.dismissDropDown();
                        projectAutoCompleteTextView.setAdapter(null);
                        nameOfprojSelected = "";
                    }
                }

            }

            public void afterTextChanged(Editable s) {

            }
        });

        projectAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (Utils.isNotEmpty(projectList)) {
                    // This relies on the dropdown rows being in the same order as projectList. The
                    // position is used directly as an index into it.
                    mProject = projectList.get(position);
                    if (Utils.isNotEmpty(mProject.getProjectName())) {
                        projectAutoCompleteTextView.setText(mProject.getProjectName());
                    }
                    nameOfprojSelected = mProject.getProjectName();
                    // The selected IDs are rebuilt from scratch each time: every project already
                    // picked, plus the new one. A duplicate in that list means the new project was
                    // picked before.
                    projectIdSelected.clear();
                    if(arrProjectId_Sel.size()>0){
                        for(int n=0;n<arrProjectId_Sel.size();n++){
                            projectIdSelected.add(arrProjectId_Sel.get(n).getProjectID());
                        }
                    }
                    projectIdSelected.add(mProject.getProjectID());
                    projectIdSelected.size();
                    Set<String> duplicate = Utils.findDuplicates(projectIdSelected);
                    int duplicateSize = duplicate.size();
                    // The project is only added when no ID repeats. Otherwise the field is cleared
                    // and a toast is shown.
                    if(duplicateSize==0){
                        arrProjectId_Sel.add(mProject);
                        String propertNames = mProject.getProjectID();
                        addLayoutForProjectLookup((ArrayList<Project>) arrProjectId_Sel);
                        if (Utils.isNotEmpty(propertNames)) {
                            // The watcher is removed and added back before the text is cleared, so
                            // it is still attached when setText("") runs. Empty text is under the
                            // three-character threshold, so it starts no lookup.
                            projectAutoCompleteTextView.removeTextChangedListener(projectLookUpTextWatcher);
                            projectAutoCompleteTextView.addTextChangedListener(projectLookUpTextWatcher);
                            projectAutoCompleteTextView.setText("");
                            projectAutoCompleteTextView.dismissDropDown();
                        }
                    }else{
                        Toast.makeText(mActivity, "Item is already present", Toast.LENGTH_SHORT).show();
                        projectAutoCompleteTextView.setText("");
                    }

                }

            }
        });

    }

}
