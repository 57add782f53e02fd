package com.rr.consultants.enquiry;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.groups.GroupHandler;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Groups;
import com.rr.consultants.model.Project;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.RRAutoCompleteAdpter;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class CreateEnguiryStepOneFragment extends BaseFragment implements View.OnClickListener, EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry {
    AppCompatActivity mActivity;
    View view;
    private boolean mResidential = true;

    private boolean clear=false;

    private PredicateLayout mPredicateLayoutForProperty, mPredicateLayout_Group;


    private List<Project> projectList;
    private RRAutoCompleteAdpter projectAutoCompleteAdpterNew;
    private AutoCompleteTextView projectAutoCompleteTextView;
    private List<Project> arrProjectId_Sel = new ArrayList<>();
    private String nameOfprojSelected = "";
    private TextView mClearLocatyionTextView;


    private List<Groups> arrGroupsVal;
    private ArrayAdapter adapterGroup;
    private ArrayList<Integer> arr_Group_SelectedIndex;
    private TextView mTxtvwAssignedToLabel_Group;
    private MultiAutoCompleteTextView multiAutoCompleteTxtGroup;
    private List<String> mGroupList;
    private boolean enquiryEditAddstatus;
    private Enquiry mEnquirydata;

    private void addLayoutForProjectLookup(ArrayList<Project> a_arrProject_Sel) {
        int iCount = 0;
        mPredicateLayoutForProperty.removeAllViews();
        while (iCount < a_arrProject_Sel.size()) {
            LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
            View vw = mInflater.inflate(R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);

            String projectId="",projectName="";
            if(Utils.isNotEmpty(a_arrProject_Sel.get(iCount).getProjectID())){
                projectId=a_arrProject_Sel.get(iCount).getProjectID();
            }
            if(Utils.isNotEmpty(a_arrProject_Sel.get(iCount).getProjectName())){
                projectName=a_arrProject_Sel.get(iCount).getProjectName();
            }
            txtview.setText(projectId+" "+projectName);

            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    a_arrProject_Sel.remove(index);
                    addLayoutForProjectLookup(a_arrProject_Sel);

                }
            });
            iCount++;
            mPredicateLayoutForProperty.addView(vw);
        }
        if (Utils.isNotEmpty(a_arrProject_Sel)) {
            StringBuilder projectIds = new StringBuilder();
            StringBuilder projectConsoildatedNames = new StringBuilder();

            for (int i = 0; i < a_arrProject_Sel.size(); i++) {
                projectIds.append(a_arrProject_Sel.get(i).getRowID());
                projectConsoildatedNames.append(a_arrProject_Sel.get(i).getProjectName());
                if (i < a_arrProject_Sel.size() - 1) {
                    projectIds.append(",");
                    projectConsoildatedNames.append(",");
                }
            }

            mEnquirydata.setPreferredProject(projectIds.toString());
            mEnquirydata.setConsolidatedPreferredProject(projectConsoildatedNames.toString());
        } else {
            mEnquirydata.setConsolidatedPreferredProject(null);
            mEnquirydata.setPreferredProject(null);
        }
    }

    public void getProjectLookUp(Context mContext, String queryString) {
        ((RRCApplication) mContext.getApplicationContext()).show(mContext, getString(mContext.getApplicationInfo().labelRes), "", false);

        projectList.clear();
        IDao<Project> actDao = new RemoteDao<Project>(Project.class, ((RRCApplication) mContext.getApplicationContext()));
        // typed text goes into a quoted literal, so single quotes are doubled
        String safeQuery = queryString == null ? null : queryString.replace("'", "''");
        String sql = "select p.projectID as projectID," +
                "p.rowID as rowID," +
                "p.projectName as projectName" +
                " from VRRProject " +
                "p where p.projectName like '" + safeQuery + "%' OR p.rowID = '" + safeQuery + " '" + " ";
        Parameters params = new Parameters("" + sql, "project", "10", "0", "", "", "", "");
        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
                projectList = (List<Project>) response;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNotEmpty(projectList)) {
                            projectAutoCompleteAdpterNew = new RRAutoCompleteAdpter<Project>(mActivity, android.R.layout.simple_dropdown_item_1line, (ArrayList) projectList);
                            projectAutoCompleteTextView.setAdapter(projectAutoCompleteAdpterNew);
                            if (nameOfprojSelected.isEmpty()) {
                                projectAutoCompleteTextView.showDropDown();
                            } else {
                                projectAutoCompleteTextView.dismissDropDown();
                                nameOfprojSelected = "";
                            }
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

    public void getProjectNameFromRowID(String prjRowID) {
        ((RRCApplication) getActivity().getApplicationContext()).show(getActivity(), getString(getActivity().getApplicationInfo().labelRes), "", false);
        IDao<Project> actDao = new RemoteDao<Project>(Project.class, ((RRCApplication) getActivity().getApplicationContext()));
        // the row id goes into a quoted literal, so single quotes are doubled
        String rowIdValue = prjRowID == null ? null : prjRowID.replace("'", "''");
        String sql = "select p.projectID as projectID," +
                "p.rowID as rowID," +
                "p.projectName as projectName" +
                " from VRRProject " +
                "p where p.rowID = '" + rowIdValue + "' ";
        Parameters params = new Parameters("" + sql, "project", "10", "0", "", "", "", "");
        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                ((RRCApplication) getActivity().getApplicationContext()).dismiss();
                arrProjectId_Sel = (List<Project>) response;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNotEmpty(arrProjectId_Sel)) {
                            if (Utils.isNotEmpty(arrProjectId_Sel)) {
                                addLayoutForProjectLookup((ArrayList<Project>) arrProjectId_Sel);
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

    public void setGroupPredicativeFilter() {
        mTxtvwAssignedToLabel_Group = (TextView) view.findViewById(R.id.txtvwGroupToLabel);
        multiAutoCompleteTxtGroup = (MultiAutoCompleteTextView) view.findViewById(R.id.autoCompleteTxt_Groups);
        arr_Group_SelectedIndex = new ArrayList<>();

        mPredicateLayout_Group = (PredicateLayout) view.findViewById(R.id.predicate_Group);
        mPredicateLayout_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                multiAutoCompleteTxtGroup.showDropDown();
            }
        });
        mTxtvwAssignedToLabel_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                multiAutoCompleteTxtGroup.showDropDown();
            }
        });
        getListOfGroups(getActivity(), true, GroupHandler.ENQUIRY);
    }

    public void getListOfGroups(Context context, boolean fromFilter, String moduleName) {
        ((RRCApplication) getActivity().getApplication()).show(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), "");
        StringBuilder query = new StringBuilder();
        IDao<Groups> actDao = new RemoteDao<Groups>(Groups.class, ((RRCApplication) context.getApplicationContext()));
        // the module name goes into a quoted literal, so single quotes are doubled
        moduleName = moduleName == null ? null : moduleName.replace("'", "''");
        String subModuleName = "";
        System.out.println("" + mEnquirydata.getPropertyType());
        String enquiryType = mEnquirydata.getPropertyType();
        if (mEnquirydata != null && enquiryType != null && !enquiryType.isEmpty()) {
            if (enquiryType.equalsIgnoreCase("Residential")) {
                subModuleName = "residentialEnquiry";
                query.append("select g.rowID as rowID,"
                        + " g.rowID as id,"
                        + " g.rowID as groupId,"
                        + " g.lastUpd as lastUpd,"
                        + "g.groupName as groupName, g.groupDescription as groupDescription,"
                        + " g.moduleName as moduleName from VRRGroup g where g.moduleName = '' OR g.moduleName = null or g.moduleName='" + moduleName + "' or g.moduleName = '" + subModuleName + "' ");
            } else {
                subModuleName = "commercialEnquiry";
                query.append("select g.rowID as rowID,"
                        + " g.rowID as id,"
                        + " g.rowID as groupId,"
                        + " g.lastUpd as lastUpd,"
                        + "g.groupName as groupName, g.groupDescription as groupDescription,"
                        + " g.moduleName as moduleName from VRRGroup g where g.moduleName = '' OR g.moduleName = null or g.moduleName='" + moduleName + "' or g.moduleName = '" + subModuleName + "' ");
            }
        } else if (mResidential) {
            subModuleName = "residentialEnquiry";
            query.append("select g.rowID as rowID,"
                    + " g.rowID as id,"
                    + " g.rowID as groupId,"
                    + " g.lastUpd as lastUpd,"
                    + "g.groupName as groupName, g.groupDescription as groupDescription,"
                    + " g.moduleName as moduleName from VRRGroup g where g.moduleName = '' OR g.moduleName = null or g.moduleName='" + moduleName + "' or g.moduleName = '" + subModuleName + "' ");
        } else {
            subModuleName = "commercialEnquiry";
            query.append("select g.rowID as rowID,"
                    + " g.rowID as id,"
                    + " g.rowID as groupId,"
                    + " g.lastUpd as lastUpd,"
                    + "g.groupName as groupName, g.groupDescription as groupDescription,"
                    + " g.moduleName as moduleName from VRRGroup g where g.moduleName = '' OR g.moduleName = null or g.moduleName='" + moduleName + "' or g.moduleName = '" + subModuleName + "' ");
        }
        Parameters params = new Parameters(query.toString(), "group", "", "0", "", "", "", "");
        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {

                arrGroupsVal = (List<Groups>) response;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((RRCApplication) getActivity().getApplication()).dismiss();
                        List<String> listOfGRoupNAme = new ArrayList<String>();
                        List<String> lstGroupRowIds = new ArrayList<String>();

                        if (!fromFilter) {
                            Groups grp = new Groups();
                            grp.setGroupName("Not Specified");
                            arrGroupsVal.add(0, grp);
                        }
                        for (int i = 0; i < arrGroupsVal.size(); i++) {
                            listOfGRoupNAme.add(arrGroupsVal.get(i).getGroupName());
                            lstGroupRowIds.add(arrGroupsVal.get(i).getRowID());
                        }

                        mGroupList = new ArrayList<>();
                        mGroupList = listOfGRoupNAme;
                        setAdaptersForGroups();

                        if (enquiryEditAddstatus && Utils.isNotEmpty(mEnquirydata.getGroupsrids())) {
                            String[] strGrpRowId = mEnquirydata.getGroupsrids().replace("#", "").split(",");
                            arr_Group_SelectedIndex = new ArrayList<Integer>();
                            for (int i = 0; i < strGrpRowId.length; i++) {
                                int index = lstGroupRowIds.indexOf(strGrpRowId[i]);
                                if (index != -1)
                                    arr_Group_SelectedIndex.add(index);
                            }
                            addGroupInLayout(arr_Group_SelectedIndex);
                        }
                    }
                });
            }

            @Override
            public void error(Throwable response) {
                ((RRCApplication) getActivity().getApplication()).dismiss();
            }
        });
    }

    private void setAdaptersForGroups() {

        adapterGroup = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, mGroupList);
        adapterGroup.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        multiAutoCompleteTxtGroup.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        multiAutoCompleteTxtGroup.setThreshold(2);
        multiAutoCompleteTxtGroup.setAdapter(adapterGroup);
        multiAutoCompleteTxtGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
        multiAutoCompleteTxtGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                arr_Group_SelectedIndex.add(position);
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

    private void addGroupInLayout(final ArrayList<Integer> arrElements) {
        int iCount = 0;
        mTxtvwAssignedToLabel_Group.setVisibility(View.GONE);
        mPredicateLayout_Group.removeAllViews();
        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel_Group.setVisibility(View.VISIBLE);
        }
        while (iCount < arrElements.size()) {
            LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
            View vw = mInflater.inflate(R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            if (Utils.isNotEmpty(mGroupList) && mGroupList.size() > 0) {
                txtview.setText("" + mGroupList.get(arrElements.get(iCount)));
            }

            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    Groups groups = arrGroupsVal.get(arr_Group_SelectedIndex.get(index));
                    arr_Group_SelectedIndex.remove(index);
                    addGroupInLayout(arr_Group_SelectedIndex);
                }
            });
            iCount++;
            mPredicateLayout_Group.addView(vw);
        }
    }

    private void clearSelectedGroup() {
        arr_Group_SelectedIndex = new ArrayList<Integer>();
        addGroupInLayout(arr_Group_SelectedIndex);
    }

    private class SubmitInThread extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RRCApplication) mActivity.getApplication()).show(mActivity, mActivity.getApplicationContext().getString(mActivity.getApplicationInfo().labelRes), "", false);
        }

        @Override
        protected String doInBackground(Void... voids) {
            sendRequestForAdding();
            return "";
        }
    }

    interface NextActionStepOne {
        public void nextClicked();
    }

    interface EnquiryObjectListener {
        public void enquiryDataListener(Enquiry enquiry, int callFor);
    }
}
