package com.rr.consultants.enquiry;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Toast;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Groups;
import com.rr.consultants.model.Project;
import com.rr.consultants.postproperty.ClearableAutoCompleteTextView;
import com.rr.consultants.utils.AreaRangeSeekBar;
import com.rr.consultants.utils.AutoCompleteTvAdapter;
import com.rr.consultants.utils.PriceRangeSeekBar;
import com.rr.consultants.utils.RRAutoCompleteAdpter;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class EnquiryFilterActivity extends BaseActivity implements View.OnClickListener, EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry, AreaRangeSeekBar.OnRangeSeekBarChangeListener<Integer>, PriceRangeSeekBar.OnRangeSeekBarChangeListener<Integer> {


    private MultiAutoCompleteTextView multiAutoCompleteTxtGroup;
    private List<Groups> arrGroupsVal;
    private List<String> mGroupList;
    private ArrayAdapter adapterGroup;
    private ArrayList<Integer> arr_Group_SelectedIndex;

    private RRAutoCompleteAdpter projectAutoCompleteAdpterNew;
    private AutoCompleteTextView projectAutoCompleteTextView;
    private List<Project> projectList;

    private LinearLayout mFurnishLinearLayout, mSemiFurnishLinearLayout, mUnFurnishLinearLayout, mFurnitureTypeContainer;
    private EnquiryFilterDataProvider.EnquiryCurrentFilter mFilter;
    private LinearLayout mBedRoomTitleLayout, Bedroom_root, mFurnitureTitleLinearLayout;
    private boolean mCommercial = false;


    private ClearableAutoCompleteTextView actv_contact;
    private List<Client> contacts;
    private AutoCompleteTvAdapter adapterContactNumber;
    private ArrayList<String> contactNames;
    private ArrayList<String> contactRowId;
    private List<Enquiry> enquiry;
    private ArrayList<String> enquiryNames;
    private AutoCompleteTextView actv_enquiry_id;
    private AutoCompleteTvAdapter adapterEnquiryID;
    private List<String> propertySubTypeList = new ArrayList<>();
    private boolean clear = false;

    private void setAdaptersForGroups() {

        //Creating the ArrayAdapter instance having the group list
        adapterGroup = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, mGroupList);
        adapterGroup.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);


        //Configuring the MultiAutoCompleteTextView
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
                arr_Group_SelectedIndex.add(position);


                // drop duplicates while keeping the selection order
                int iSize = arr_Group_SelectedIndex.size();
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<>();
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
                clear = false;
                multiAutoCompleteTxtGroup.showDropDown();
            }
        });
    }

    public void getListOfGroups(final Context context, String selectedEntityType, final boolean fromFilter) {
        StringBuilder query = new StringBuilder();
        String subModuleName1, subModuleName2, moduleName;
        moduleName = "property";
        IDao<Groups> actDao = new RemoteDao<>(Groups.class, ((RRCApplication) context.getApplicationContext()));
        // quotes in the entity type are doubled so they stay inside the string literal
        String escapedEntityType = selectedEntityType != null ? selectedEntityType.replace("'", "''") : null;
        System.out.println("" + mFilter.getPropertyType());

        if ((mFilter != null && mFilter.getPropertyType() == null) || (mFilter != null && mFilter.getPropertyType().isEmpty())) {

            subModuleName1 = "residentialEnquiry";
            subModuleName2 = "commercialEnquiry";
            query.append("select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd," +
                    "g.groupName as groupName, g.groupDescription as groupDescription, " +
                    "g.moduleName as moduleName from VRRGroup g where " +
                    "g.moduleName like '%" + escapedEntityType + "' OR g.moduleName = '' " +
                    "OR g.moduleName = null  or g.moduleName='" + moduleName + "' or g.moduleName=' " + subModuleName1 + "' or g.moduleName=' " + subModuleName2 + "' ");


        } else if (mFilter != null && mFilter.getPropertyType().equalsIgnoreCase("Commercial")) {
            subModuleName2 = "commercialEnquiry";
            query.append("select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd," +
                    "g.groupName as groupName, g.groupDescription as groupDescription, " +
                    "g.moduleName as moduleName from VRRGroup g where " +
                    "g.moduleName = ''  or g.moduleName = null or g.moduleName='" + moduleName + "' or g.moduleName = '" + subModuleName2 + "' ");

        } else {
            subModuleName1 = "residentialEnquiry";
            query.append("select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd," +
                    "g.groupName as groupName, g.groupDescription as groupDescription, " +
                    "g.moduleName as moduleName from VRRGroup g where " +
                    "g.moduleName = '' OR g.moduleName = null   or g.moduleName='" + moduleName + "' or g.moduleName = '" + subModuleName1 + "' ");


        }


        Parameters params = new Parameters(query.toString(),
                "group", "", "0", "", "", "", "");

        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                arrGroupsVal = (List<Groups>) response;
                EnquiryFilterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        List<String> listOfGRoupNAme = new ArrayList<String>();
                        if (!fromFilter) {
                            Groups grp = new Groups();
                            grp.setGroupName("Not Specified");
                            arrGroupsVal.add(0, grp);
                        }
                        for (int i = 0; i < arrGroupsVal.size(); i++) {
                            listOfGRoupNAme.add(arrGroupsVal.get(i).getGroupName());

                        }
                        mGroupList = listOfGRoupNAme;
                        setAdaptersForGroups();
                    }
                });
            }

            @Override
            public void error(Throwable response) {

            }
        });
    }

    public void getProjectLookUp(final Context mContext, String queryString) {
        ((RRCApplication) mContext.getApplicationContext()).show(mContext,
                getString(mContext.getApplicationInfo().labelRes), "", false);
        IDao<Project> actDao = new RemoteDao<>(Project.class, ((RRCApplication) mContext.getApplicationContext()));
        // quotes in the search text are doubled so they stay inside the string literal
        String escapedQuery = queryString != null ? queryString.replace("'", "''") : null;
        String s1 = "select p.projectID as projectID,p.rowID as rowID,p.projectName as projectName from VRRProject p where p.projectName like '%" + escapedQuery + "%' OR p.projectID like '%" + escapedQuery + "%' ";

        Parameters params = new Parameters("" + s1,
                "project", "", "0", "", "", "", "");

        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
                projectList = (List<Project>) response;

                EnquiryFilterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        projectAutoCompleteAdpterNew = new RRAutoCompleteAdpter(EnquiryFilterActivity.this, android.R.layout.simple_dropdown_item_1line, (ArrayList<Project>) projectList);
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

        ArrayList<Project> arrProjects = new ArrayList<>();

        if (rowIds.contains(",")) {
            String[] rowId, prjNames;
            rowId = rowIds.split(",");
            prjNames = projectNames.split(",");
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


    public void fetchContactNamesFromRemote(String queryString, final Context mContext) {
        ((RRCApplication) mContext.getApplicationContext()).show(mContext,
                getString(mContext.getApplicationInfo().labelRes), "", false);
        IDao<Client> actDao = new RemoteDao<>(Client.class, ((RRCApplication) mContext.getApplicationContext()));
        // quotes in the search text are doubled so they stay inside the string literal
        String escapedQuery = queryString != null ? queryString.replace("'", "''") : null;
        String s1 = "select c.rowID as rowID,c.organization as organization,c.firstName as firstName," +
                " c.lastName as lastName, c.mobileNo as mobileNoNonConcat " +
                "from VRRClient c where " +
                " c.firstName like '" + escapedQuery + "%'" +
                " OR c.lastName like '" + escapedQuery + "%' " +
                "OR c.organization like '" + escapedQuery + "%'" +
                " OR c.mobileNo like '" + escapedQuery + "%' " +
                "OR c.mobileNoNonConcat like'" + escapedQuery + "%'";
        Parameters params = new Parameters("" + s1,
                "client", "", "0", "", "", "", "");

        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
                contacts = (List<Client>) response;
                contacts = Utils.filterHiddenFromArrayList(contacts);
                EnquiryFilterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNotEmpty(contacts)) {
                            contactNames.clear();
                            contactRowId.clear();
                            for (int i = 0; i < contacts.size(); i++) {
                                if (contacts.get(i).getClientFirstName() != null) {
                                    String clientLastName = "", clientFirstName, clientOrg, contactNum;
                                    if (contacts.get(i).getClientLastName() != null) {
                                        clientLastName = "" + contacts.get(i).getClientLastName();
                                    }
                                    clientFirstName = contacts.get(i).getClientFirstName();
                                    if (contacts.get(i).getClientOrganization() != null) {
                                        clientOrg = "" + contacts.get(i).getClientOrganization();
                                    } else {
                                        clientOrg = "";
                                    }
                                    if (contacts.get(i).getMobileNo() != null && (contacts.get(i).getMobileNo()).length() > 0) {
                                        contactNum = "" + contacts.get(i).getMobileNo();
                                    } else {
                                        contactNum = " ";
                                    }
                                    if (Utils.isNotEmpty(clientOrg)) {
                                        if (Utils.isNotEmpty(contactNum)) {
                                            contactNames.add(clientFirstName + " " + clientLastName + ", " + contactNum + ", " + clientOrg);
                                        } else {
                                            contactNames.add(clientFirstName + " " + clientLastName + ", " + clientOrg);
                                        }
                                    } else {
                                        if (Utils.isNotEmpty(contactNum)) {
                                            contactNames.add(clientFirstName + " " + clientLastName + ", " + contactNum);
                                        } else {
                                            contactNames.add(clientFirstName + " " + clientLastName);
                                        }
                                    }
                                    if (Utils.isNotEmpty(contacts)) {
                                        contactRowId.add(contacts.get(i).getRowID());
                                    } else {
                                        contactRowId.add("");
                                    }

                                }
                            }
                            adapterContactNumber = new AutoCompleteTvAdapter(EnquiryFilterActivity.this,
                                    android.R.layout.simple_dropdown_item_1line, android.R.id.text1, contactNames,
                                    contactNames);
                            actv_contact.setAdapter(adapterContactNumber);
                            actv_contact.showDropDown();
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

    public void getGroupsList(final Context context, String selectedEntityType, final boolean fromFilter) {

        IDao<Groups> actDao = new RemoteDao<>(Groups.class, ((RRCApplication) context.getApplicationContext()));
        // quotes in the entity type are doubled so they stay inside the string literal
        String escapedEntityType = selectedEntityType != null ? selectedEntityType.replace("'", "''") : null;
        String s1 = "select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd," +
                "g.groupName as groupName, g.groupDescription as groupDescription, " +
                "g.moduleName as moduleName from VRRGroup g where " +
                "g.moduleName like '%" + escapedEntityType +
                "' OR g.moduleName = '' OR g.moduleName = null or g.moduleName='global'  ";

        Parameters params = new Parameters("" + s1,
                "group", "", "0", "", "", "", "");

        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                arrGroupsVal = (List<Groups>) response;

                EnquiryFilterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        List<String> listOfGRoupNAme = new ArrayList<String>();
                        ArrayList<String> gropIDs = new ArrayList<String>();
                        for (int i = 0; i < arrGroupsVal.size(); i++) {
                            gropIDs.add(arrGroupsVal.get(i).getGroupId()); // add group id and name in separate arraylist to get index of group
                            listOfGRoupNAme.add(arrGroupsVal.get(i).getGroupName());
                        }
                        mGroupList = listOfGRoupNAme;
                        arr_Group_SelectedIndex = new ArrayList<>();
                        for (int i = 0; i < mFilter.getGroupIds().size(); i++) {
                            int index = gropIDs.indexOf(mFilter.getGroupIds().get(i));
                            arr_Group_SelectedIndex.add(index);
                        }
                        if (arr_Group_SelectedIndex != null && arr_Group_SelectedIndex.size() > 0) {
                            addGroupInLayout(arr_Group_SelectedIndex);
                        }
                    }
                });
            }

            @Override
            public void error(Throwable response) {

            }
        });
    }


    public void fetchEnquiryByIDFromDb(String queryString, final Context mContext, String propertyType) {
        ((RRCApplication) mContext.getApplicationContext()).show(mContext,
                getString(mContext.getApplicationInfo().labelRes), "", false);
        IDao<Enquiry> actDao = new RemoteDao<>(Enquiry.class, ((RRCApplication) mContext.getApplicationContext()));
        // quotes in the search text are doubled so they stay inside the string literal
        String escapedQuery = queryString != null ? queryString.replace("'", "''") : null;
        String escapedPropertyType = propertyType != null ? propertyType.replace("'", "''") : null;
        String s1 = "select e.rowID as rowID,e.wishName as wishName from VRREnquiry e where  e.wishName like '%" + escapedQuery + "%' and e.propertyType like '%" + escapedPropertyType + "%'";
        Parameters params = new Parameters("" + s1,
                "enquiry", "", "0", "", "", "", "");

        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
                enquiry = (List<Enquiry>) response;

                EnquiryFilterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNotEmpty(enquiry)) {
                            enquiryNames.clear();
                            for (int i = 0; i < enquiry.size(); i++) {
                                if (enquiry.get(i).getWishName() != null) {
                                    String enquiryID = "";
                                    if (enquiry.get(i).getWishName() != null) {
                                        enquiryID = "" + enquiry.get(i).getWishName();
                                    }

                                    if (Utils.isNotEmpty(enquiryID)) {
                                        enquiryNames.add(enquiryID);
                                    }

                                }
                            }
                            adapterEnquiryID = new AutoCompleteTvAdapter(EnquiryFilterActivity.this,
                                    android.R.layout.simple_dropdown_item_1line, android.R.id.text1, enquiryNames,
                                    enquiryNames);
                            adapterEnquiryID.notifyDataSetChanged();
                            actv_enquiry_id.showDropDown();
                        }
                    }
                });
            }

            @Override
            public void error(Throwable response) {
                Log.i("EnquiryError", "" + response.toString());
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
                Toast.makeText(mContext, "Error fetching Enquiry details", Toast.LENGTH_SHORT).show();
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
            }
        });
    }


    public void setVisible() {
/**
 * Hides the bedroom and furniture sections when "Land / Plot" is the only selected sub type,
 * otherwise shows the furniture sections (and the bedroom section for non-commercial filters).
 */

        if (propertySubTypeList != null) {
            if ((propertySubTypeList.size() == 1) && (propertySubTypeList.contains("Land / Plot"))) {
                mBedRoomTitleLayout.setVisibility(View.GONE);
                Bedroom_root.setVisibility(View.GONE);
                mFurnitureTitleLinearLayout.setVisibility(View.GONE);
                mFurnitureTypeContainer.setVisibility(View.GONE);
                mFurnishLinearLayout.setVisibility(View.GONE);
                mSemiFurnishLinearLayout.setVisibility(View.GONE);
                mUnFurnishLinearLayout.setVisibility(View.GONE);
            } else if (propertySubTypeList.size() == 0) {                  // when no sub type is selected
                mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
                mFurnitureTypeContainer.setVisibility(View.VISIBLE);
                mFurnishLinearLayout.setVisibility(View.VISIBLE);
                mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
                mUnFurnishLinearLayout.setVisibility(View.VISIBLE);
            } else {
                if (!mCommercial) {
                    mBedRoomTitleLayout.setVisibility(View.VISIBLE);
                    Bedroom_root.setVisibility(View.VISIBLE);
                }

                mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
                mFurnitureTypeContainer.setVisibility(View.VISIBLE);
                mFurnishLinearLayout.setVisibility(View.VISIBLE);
                mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
                mUnFurnishLinearLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
