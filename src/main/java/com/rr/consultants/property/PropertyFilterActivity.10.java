package com.rr.consultants.property;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.rr.consultants.model.Area;
import com.rr.consultants.model.Groups;
import com.rr.consultants.model.Project;
import com.rr.consultants.postproperty.ClearableAutoCompleteTextView;
import com.rr.consultants.property.dataprovider.PropertyFilterDataProvider;
import com.rr.consultants.utils.AreaRangeSeekBar;
import com.rr.consultants.utils.PriceRangeSeekBar;
import com.rr.consultants.utils.RRAutoCompleteAdpter;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PropertyFilterActivity extends BaseActivity implements View.OnClickListener, EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry {

    private Spinner mPriceMinSpinner;
    private Spinner mPriceMaxSpinner;
    private Spinner mAreaMinSpinner;
    private Spinner mAreaMaxSpinner;
    private TextView mPriceMinTextView;
    private TextView mPriceMaxTextView;
    private TextView mAreaMinTextView;
    private TextView mAreaMaxTextView;
    private Spinner mPlotAreaMinSpinner;
    private Spinner mPlotAreaMaxSpinner;
    private TextView mPlotAreaMinTextView;
    private TextView mPlotAreaMaxTextView;
    private CheckBox isConfigCheckBox;

    private List<Groups> arrGroupsVal;
    private AutoCompleteTextView actv_property_id;
    private AutoCompleteTextView projectAutoCompleteTextView;

    private ClearableAutoCompleteTextView actv_contact;
    private AutoCompleteTextView actv_building_name;
    private AutoCompleteTextView actv_wing_name;
    private List<String> mSubSource = null;
    private List<String> propertyStatuseList = new ArrayList<String>();
    private List<String> propertySubTypeList = new ArrayList<String>();
    private List<String> bedroomList = new ArrayList<String>();
    private List<String> sourceChannelList = new ArrayList<String>();
    private List<String> groupChannelList = new ArrayList<String>();
    private List<String> subSourceList = new ArrayList<String>();
    private List<String> mSourceChannelList;
    private PropertyFilterDataProvider.PropertyListCurrentFilter mFilter;
    private boolean clear = false;
    private int mPriceMinPosition = 0;
    private int mPriceMaxPosition = 0;
    private boolean temp = false;

    private boolean bAgentSearchFilter;

    private boolean bRProjectFilter;

    private LinearLayout bedroom_root;
    private ArrayList<String> bedroom_ArrayList;
    private LinearLayout mBedRoomTitleLayout;

    private List<Area> selectedListMainArea;


    private List<Project> projectList;
    private RRAutoCompleteAdpter projectAutoCompleteAdpterNew;
    private ArrayList<Project> arrProjectId_Sel = new ArrayList<Project>();

    private ArrayList<String> contactNames;

    private ArrayList<Integer> arr_Source_SelectedIndex;
    private ArrayList<Integer> arr_SubSource_SelectedIndex;
    private ArrayList<Integer> arr_Group_SelectedIndex;
    private ArrayList<Integer> arr_Bedroom_SelectedIndex;
    private ArrayList<String> arr_AssignedTo_Selected;
    private ArrayList<String> arr_AssignedToKey;
    private ArrayList<Integer> arr_TeamsValue_Selected;
    private ArrayList<String> arr_TeamsValue;
    private RelativeLayout relativeLayout;

    private void saveFilter() {


        if (!clear) {
            clear = false;
            boolean validPriceArea = true;
            if (Utils.isEmpty(actv_contact.getText().toString())) {
                mFilter.setClientName(null);
                mFilter.setClientRowId(null);
            }


            if (Utils.isNotEmpty(mPriceMaxTextView.getText().toString())) {
                mFilter.setPriceMax(Utils.getQueryRange(mPriceMaxTextView.getText().toString(), mPriceMaxPosition));
                mFilter.setPriceMaxQuery(Utils.getQueryRange(mPriceMaxTextView.getText().toString(), mPriceMaxPosition));
            } else {
                mFilter.setPriceMax(null);
                mFilter.setPriceMaxQuery(null);
            }
            if (Utils.isNotEmpty(mPriceMinTextView.getText().toString())) {
                mFilter.setPriceMin(Utils.getQueryRange(mPriceMinTextView.getText().toString(), mPriceMinPosition));
                mFilter.setPriceMinQuery(Utils.getQueryRange(mPriceMinTextView.getText().toString(), mPriceMinPosition));
            } else {
                mFilter.setPriceMin(null);
                mFilter.setPriceMinQuery(null);
            }

            if (Utils.isNotEmpty(mPriceMinTextView.getText().toString()) &&
                    Utils.isNotEmpty(mPriceMaxTextView.getText().toString())) {
                if (Utils.isDouble(mPriceMinTextView.getText().toString()) &&
                        Utils.isDouble(mPriceMaxTextView.getText().toString())) {
                    double min = Double.parseDouble(Utils.getQueryRange(mPriceMinTextView.getText().toString(), mPriceMinPosition));
                    double max = Double.parseDouble(Utils.getQueryRange(mPriceMaxTextView.getText().toString(), mPriceMaxPosition));
                    if (min > max || min == max) {
                        Toast.makeText(this, "Invalid Price Range", Toast.LENGTH_SHORT).show();
                        validPriceArea = false;
                    }
                } else {
                    Toast.makeText(this, "Please enter valid Max/Min Price", Toast.LENGTH_SHORT).show();

                }

            }


            if (Utils.isNotEmpty(mAreaMaxTextView.getText().toString())) {
                mFilter.setAreaMax(mAreaMaxTextView.getText().toString());
            } else {
                mFilter.setAreaMax(null);
            }
            if (Utils.isNotEmpty(mAreaMinTextView.getText().toString())) {
                mFilter.setAreaMin(mAreaMinTextView.getText().toString());
            } else {
                mFilter.setAreaMin(null);
            }

            if (Utils.isNotEmpty(mPlotAreaMaxTextView.getText().toString())) {
                mFilter.setPlotAreaMax(mPlotAreaMaxTextView.getText().toString());
            } else {
                mFilter.setPlotAreaMax(null);
            }
            if (Utils.isNotEmpty(mPlotAreaMinTextView.getText().toString())) {
                mFilter.setPlotAreaMin(mPlotAreaMinTextView.getText().toString());
            } else {
                mFilter.setPlotAreaMin(null);
            }
            if (Utils.isNotEmpty(mAreaMaxTextView.getText().toString()) &&
                    Utils.isNotEmpty(mAreaMinTextView.getText().toString())) {
                double min = Double.parseDouble(mAreaMinTextView.getText().toString());
                double max = Double.parseDouble(mAreaMaxTextView.getText().toString());
                if (min > max || min == max) {
                    Toast.makeText(this, "Invalid Area Range", Toast.LENGTH_SHORT).show();
                    validPriceArea = false;
                }

            }
            if (Utils.isNotEmpty(mPlotAreaMaxTextView.getText().toString()) &&
                    Utils.isNotEmpty(mPlotAreaMinTextView.getText().toString())) {
                double min = Double.parseDouble(mPlotAreaMinTextView.getText().toString());
                double max = Double.parseDouble(mPlotAreaMaxTextView.getText().toString());
                if (min > max || min == max) {
                    Toast.makeText(this, "Invalid Area Range", Toast.LENGTH_SHORT).show();
                    validPriceArea = false;
                }

            }


            if (Utils.isNotEmpty(actv_building_name.getText().toString())) {
                mFilter.setBuildingName(actv_building_name.getText().toString());
            } else {
                mFilter.setBuildingName(null);
            }

            if (Utils.isNotEmpty(actv_wing_name.getText().toString())) {
                mFilter.setWing(actv_wing_name.getText().toString());
            } else {
                mFilter.setWing(null);
            }

            System.out.println("Area Max:" + AreaRangeSeekBar.maxText);
            System.out.println("Area Min:" + AreaRangeSeekBar.minText);

            mFilter.setPropertySubType(propertySubTypeList);
            mFilter.setPropertyStatusList(propertyStatuseList);

            if (Utils.isNotEmpty(mFilter.getAreaMin()) || Utils.isNotEmpty(mFilter.getAreaMax())) {
                mFilter.setAbrNta(mAreaMaxSpinner.getSelectedItem().toString());
            }
            if (Utils.isNotEmpty(mFilter.getPlotAreaMin()) || Utils.isNotEmpty(mFilter.getPlotAreaMax())) {
                mFilter.setPlotAreaAbrNta(mPlotAreaMaxSpinner.getSelectedItem().toString());
            }
            String auxValue = "";
            for (int i = 0; i < arr_AssignedTo_Selected.size(); i++) {

                if (arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i)) != -1) {
                    auxValue = auxValue + "#";
                    auxValue = auxValue + arr_AssignedToKey.get(arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i))) + "#";

                    if (i != arr_AssignedTo_Selected.size() - 1)
                        auxValue = auxValue + ",";
                }

            }
            mFilter.setOwners(auxValue);

            auxValue = "";
            for (int i = 0; i < arr_TeamsValue_Selected.size(); i++) {

                auxValue = auxValue + "#";
                auxValue = auxValue + arr_TeamsValue.get(arr_TeamsValue_Selected.get(i)) + "#";
                if (i != arr_TeamsValue_Selected.size() - 1)
                    auxValue = auxValue + ",";
            }
            mFilter.setTeams(auxValue);


            if (isConfigCheckBox.isChecked()) {
                mFilter.setIsConfig("Yes");
            } else {
                mFilter.setIsConfig("No");
            }
            for (int i = 0; i < arr_Bedroom_SelectedIndex.size(); i++) {
                bedroomList.add(bedroom_ArrayList.get(arr_Bedroom_SelectedIndex.get(i)));
            }

            mFilter.setBedrooms(bedroomList);

            for (int i = 0; i < arr_Source_SelectedIndex.size(); i++) {
                sourceChannelList.add(mSourceChannelList.get(arr_Source_SelectedIndex.get(i)));
            }
            mFilter.setSourceChannel(sourceChannelList);

            if (!bAgentSearchFilter && !bRProjectFilter)
            {
                for (int i = 0; i < arr_Group_SelectedIndex.size(); i++) {
                    groupChannelList.add(arrGroupsVal.get(arr_Group_SelectedIndex.get(i)).getGroupId());
                }
                mFilter.setGroupIds(groupChannelList);
            }
            for (int i = 0; i < arr_SubSource_SelectedIndex.size(); i++) {
                subSourceList.add(mSubSource.get(arr_SubSource_SelectedIndex.get(i)));
            }
            mFilter.setSubSource(subSourceList);

            if (validPriceArea) {
                final Intent data = new Intent();
                data.putExtra(PropertyFilterDataProvider.FILTER_KEY, mFilter);
                setResult(1, data);
                onBackPressed();
            }
        } else {
            onBackPressed();
        }

    }

    private void updateCurrentFilter() {
        PropertyFilterDataProvider.getInstance(this).setCurrentPropertyFilter(mFilter);
    }

    private void clearFilter() {
        clear = true;
        relativeLayout.setVisibility(View.GONE);

        List<String> arrGrpIds;
        if (bAgentSearchFilter) {
            arrGrpIds = mFilter.getGroupIds();
            mFilter = new PropertyFilterDataProvider.PropertyListCurrentFilter();
            mFilter.setGroupIds(arrGrpIds);
        } else {
            List<String> rowIds = mFilter.getRowIds();
            mFilter = new PropertyFilterDataProvider.PropertyListCurrentFilter();
            mFilter.setRowIds(rowIds);

        }
        runOnUiThread(new Runnable() {
            public void run() {
                mFilter.setPriceMin(null);
                mFilter.setPriceMax(null);
                mFilter.setBuildingName(null);

                actv_building_name.setText("");
                actv_wing_name.setText("");
                mFilter.setAreaMin(null);
                mFilter.setAreaMax(null);
                mFilter.setPlotAreaMin(null);
                mFilter.setPlotAreaMax(null);


                isConfigCheckBox.setChecked(false);

                PriceRangeSeekBar.maxPriceRangeText = "";
                PriceRangeSeekBar.minPriceRangeText = "";

                AreaRangeSeekBar.maxText = "";
                AreaRangeSeekBar.minText = "";

                mPriceMaxTextView.setText("");
                mPriceMinTextView.setText("");
                mAreaMaxTextView.setText("");
                mAreaMinTextView.setText("");
                mPlotAreaMaxTextView.setText("");
                mPlotAreaMinTextView.setText("");


                mPriceMaxSpinner.setSelection(0);
                mPriceMinSpinner.setSelection(0);
                mAreaMaxSpinner.setSelection(0);
                mAreaMinSpinner.setSelection(0);
                mPlotAreaMaxSpinner.setSelection(0);
                mPlotAreaMinSpinner.setSelection(0);


                PropertyFilterActivity.this.propertySubTypeList.clear();
                mFilter.setPropertySubType(null);
                PropertyFilterActivity.this.propertyStatuseList.clear();
                mFilter.setPropertyStatusList(null);

                PropertyFilterActivity.this.contactNames.clear();
                mFilter.setClientName(null);
                mFilter.setClientRowId(null);
                actv_contact.setText("");

                mFilter.setLocation(null);
                mFilter.setLocationId(null);

                if (Utils.isNotEmpty(PropertyFilterActivity.this.selectedListMainArea))
                    PropertyFilterActivity.this.selectedListMainArea.clear();

                mFilter.setOwners(null);
                PropertyFilterActivity.this.arr_AssignedTo_Selected.clear();
                addAssignedToInLayout(arr_AssignedTo_Selected);

                mBedRoomTitleLayout.setVisibility(View.GONE);
                bedroom_root.setVisibility(View.GONE);
                PropertyFilterActivity.this.arr_Bedroom_SelectedIndex.clear();
                addBedroomInLayout(arr_Bedroom_SelectedIndex);

                PropertyFilterActivity.this.arr_Source_SelectedIndex.clear();
                addSourceChannelInLayout(arr_Source_SelectedIndex);

                PropertyFilterActivity.this.arr_SubSource_SelectedIndex.clear();
                if (mSubSource != null) {
                    addSubSourceChannelInLayout(null);

                }
                if (!bAgentSearchFilter && !bRProjectFilter)
                {
                    PropertyFilterActivity.this.arr_Group_SelectedIndex.clear();
                    addGroupInLayout(arr_Group_SelectedIndex);
                    PropertyFilterActivity.this.arr_Group_SelectedIndex.clear();
                }
                actv_property_id.setText("");
                mFilter.setProperty_id(null);
                projectAutoCompleteTextView.setText("");
                mFilter.setProjectName(null);
                mFilter.setProjectRowID(null);
                arrProjectId_Sel.clear();
                addLayoutForProjectLookup(arrProjectId_Sel);

                arr_TeamsValue_Selected.clear();
                addTeamsToInLayout(arr_TeamsValue_Selected);
                if (PropertiesContainerFragment.isRetriveResidentialPro && PropertiesContainerFragment.isRetriveCommercialPro) {
                    mFilter.setPropertyType("");
                } else if (PropertiesContainerFragment.isRetriveResidentialPro && !PropertiesContainerFragment.isRetriveCommercialPro) {
                    mFilter.setPropertyType("" + getString(R.string.filter_chk_residenial));
                } else if (!PropertiesContainerFragment.isRetriveResidentialPro && PropertiesContainerFragment.isRetriveCommercialPro) {
                    mFilter.setPropertyType("" + getString(R.string.filter_chk_commercial));
                } else {
                    mFilter.setPropertyType("");
                }
                setGroupPredicativeFilter();
                loadDefaulf(mFilter);
                clear = true;
            }
        });

    }

    public List<Area> makeAreaObjectForLocation() {
        List<Area> newCheckedArea = new ArrayList<Area>();
        Area modifiedAreaForChecked;
        if (Utils.isNotEmpty(mFilter.getLocationId())) {
            List<Area> temp = Utils.fetchAreaObjectForLocationId(mFilter.getLocationId(), this);
            for (int i = 0; i < temp.size(); i++) {
                modifiedAreaForChecked = temp.get(i);
                modifiedAreaForChecked.setChecked(true);
                newCheckedArea.add(modifiedAreaForChecked);
            }
        }
        return newCheckedArea;
    }


    public void getProjectLookUp(final Context mContext, String queryString) {
        ((RRCApplication) mContext.getApplicationContext()).show(mContext, getString(mContext.getApplicationInfo().labelRes), "", false);

        IDao<Project> actDao = new RemoteDao<Project>(Project.class, (RRCApplication) mContext.getApplicationContext());

        // quote characters are doubled so the search text stays inside the SQL literal
        String safeQuery = queryString == null ? null : queryString.replace("'", "''");

        String temp = "select p.projectID as projectID,p.rowID as rowID,p.projectName as projectName from VRRProject p where p.projectName like '%"
                + safeQuery + "%' OR p.projectID like '%" + safeQuery + "%' ";

        Parameters params = new Parameters("" + temp, "project", "", "0", "", "", "", "");

        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(final Object response) {
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
                projectList = (List<Project>) response;
                runOnUiThread(new Runnable() {
                    public void run() {
                        projectAutoCompleteAdpterNew = new RRAutoCompleteAdpter<Project>(PropertyFilterActivity.this, android.R.layout.simple_dropdown_item_1line, (ArrayList<Project>) projectList);
                        projectAutoCompleteTextView.setAdapter(projectAutoCompleteAdpterNew);
                        projectAutoCompleteTextView.showDropDown();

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

    private ArrayList<Project> getProjectByRowID(String rowIds, String projectNames) {
        ArrayList<Project> arrProjects = new ArrayList<Project>();
        if (rowIds.contains(",")) {
            String rowId[] = rowIds.split(",");
            String prjNames[] = projectNames.split(",");
            for (int i = 0; i < rowId.length; i++) {
                Project prj = new Project();
                prj.setRowID(rowId[i]);
                prj.setProjectName(prjNames[i]);
                arrProjects.add(prj);
            }
        } else if (Utils.isNotEmpty(rowIds) && Utils.isNotEmpty(projectNames)) {
            Project prj = new Project();
            prj.setRowID(rowIds);
            prj.setProjectName(projectNames);
            arrProjects.add(prj);
        }
        return arrProjects;
    }


}
