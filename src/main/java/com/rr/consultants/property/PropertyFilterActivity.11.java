package com.rr.consultants.property;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.enquiry.EnquiryRecyclerViewAdapter;
import com.rr.consultants.enquiry.IsSelectionClass;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Groups;
import com.rr.consultants.model.Property;
import com.rr.consultants.postproperty.ClearableAutoCompleteTextView;
import com.rr.consultants.property.dataprovider.PropertyFilterDataProvider;
import com.rr.consultants.utils.AutoCompleteTvAdapter;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PropertyFilterActivity extends BaseActivity implements View.OnClickListener, EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry {

    private boolean mCommercial = false;
    private List<String> propertySubTypeList = new ArrayList<>();
    private List<IsSelectionClass> mModelList;
    private boolean clear = false;


    private List<String> mGroupList;
    private List<Groups> arrGroupsVal;
    private ArrayList<Integer> arr_Group_SelectedIndex;
    private PropertyFilterDataProvider.PropertyListCurrentFilter mFilter;



    private AutoCompleteTextView actv_property_id;
    private ClearableAutoCompleteTextView actv_contact;
    private ArrayList<String> contactNames;
    private ArrayList<String> propertyNames;
    private AutoCompleteTvAdapter adapterContactNumber;
    private AutoCompleteTvAdapter adapterPropertyID;
    private List<Client> contacts;
    private List<Property> property;
    private ArrayList<String> contactRowId;


    private String propertySubTypenew;




    public void fetchContactNamesFromDb(String currText, final Context mContext) {
        ((RRCApplication)mContext.getApplicationContext()).show(mContext, getString(mContext.getApplicationInfo().labelRes), "", false);
        IDao<Client> clientDao = new RemoteDao<Client>(Client.class, ((RRCApplication)mContext.getApplicationContext()));

        // single quotes are doubled so the search text stays inside the literal
        String safeText = currText == null ? null : currText.replace("'", "''");
        String sqlStrNew = "select c.rowID as rowID,c.organization as organization,c.firstName as firstName, c.lastName as lastName, c.mobileNo as mobileNoNonConcat from VRRClient c where c.firstName like '" + safeText + "%' OR c.lastName like '" + safeText + "%' OR c.organization like '" + safeText + "%' OR c.mobileNo like '" + safeText + "%' OR c.mobileNoNonConcat like '" + safeText + "%'";

        Parameters parameters = new Parameters("" + sqlStrNew, "client", "", "0","","", "","");
        clientDao.select(parameters, new RemoteServiceCallback() {
            @Override
            public void callback(Object obj) {

                ((RRCApplication)mContext.getApplicationContext()).dismiss();

                contacts = (List<Client>) obj;
                contacts = Utils.filterHiddenFromArrayList(contacts);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        System.out.println("Inside fetch function :");
                        if (Utils.isNotEmpty(contacts)) {
                            contactNames.clear();
                            contactRowId.clear();
                            for (int i = 0; i < contacts.size(); i++) {
                                if (contacts.get(i).getClientFirstName() != null) {

                                    String clientLastName = "";
                                    if (contacts.get(i).getClientLastName() != null) {
                                        clientLastName = "" + contacts.get(i).getClientLastName();
                                    }
                                    String clientFirstName = contacts.get(i).getClientFirstName();
                                    String contactOrg = "";
                                    if (contacts.get(i).getClientOrganization() != null) {
                                        contactOrg = "" + contacts.get(i).getClientOrganization();
                                    }
                                    String contactMobile = "";
                                    if (contacts.get(i).getMobileNo() != null && contacts.get(i).getMobileNo().length() > 0) {
                                        contactMobile = "" + contacts.get(i).getMobileNo();
                                    }

                                    if (Utils.isNotEmpty(contactOrg)) {
                                        if (Utils.isNotEmpty(contactMobile)) {
                                            contactNames.add(clientFirstName + " " + clientLastName + ", " + contactMobile + ", " + contactOrg);
                                        } else {
                                            contactNames.add(clientFirstName + " " + clientLastName + ", " + contactOrg);
                                        }
                                    } else if (Utils.isNotEmpty(contactMobile)) {
                                        contactNames.add(clientFirstName + " " + clientLastName + ", " + contactMobile);
                                    } else {
                                        contactNames.add(clientFirstName + " " + clientLastName);
                                    }

                                    if (Utils.isNotEmpty(contacts)) {
                                        contactRowId.add(contacts.get(i).getRowID());
                                    } else {
                                        contactRowId.add("");
                                    }
                                }
                            }
                            System.out.println("Inside fetch function :contactNames size:" + contactNames.size() + "CONTACTS: " + contacts.size());

                            for (int i = 0; i < contactNames.size(); i++) {
                                System.out.println("fetch For:i" + i + " name:" + contactNames.get(i));
                            }

                            adapterContactNumber = new AutoCompleteTvAdapter
                                    (PropertyFilterActivity.this, android.R.layout.simple_dropdown_item_1line,
                                            android.R.id.text1, contactNames, contactNames);
                            actv_contact.setAdapter(adapterContactNumber);
                            actv_contact.showDropDown();


                        }
                    }
                });
            }

            @Override
            public void error(Throwable th) {
                Log.i("ContactError", "" + th.toString());
                ((RRCApplication)mContext.getApplicationContext()).dismiss();
                Toast.makeText(mContext, "Error fetching Contact details", Toast.LENGTH_SHORT).show();
                ((RRCApplication)mContext.getApplicationContext()).dismiss();
            }
        });
    }

    public void fetchPropertyByIDFromDb(String currText, final Context mContext, String propertyType) {
        ((RRCApplication)mContext.getApplicationContext()).show(mContext, getString(mContext.getApplicationInfo().labelRes), "", false);
        IDao<Property> clientDao = new RemoteDao<Property>(Property.class, ((RRCApplication)mContext.getApplicationContext()));
        // single quotes are doubled so the search values stay inside the literals
        String safeText = currText == null ? null : currText.replace("'", "''");
        String safeType = propertyType == null ? null : propertyType.replace("'", "''");
        String sqlstr = "select p.rowID as rowID,p.propertyID as propertyID from VRRProperty p where  p.propertyID like '%" + safeText + "%' and p.propertyType like '%"+safeType+"%'";

        Parameters parameters = new Parameters("" + sqlstr, "property", "", "0","","", "","");
        clientDao.select(parameters, new RemoteServiceCallback() {
            @Override
            public void callback(Object obj) {
                ((RRCApplication)mContext.getApplicationContext()).dismiss();
                property = (List<Property>) obj;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (Utils.isNotEmpty(property)) {
                            propertyNames.clear();
                            for (int i = 0; i < property.size(); i++) {
                                if (property.get(i).getPropertyID() != null) {

                                    String propertyID = "";
                                    if (property.get(i).getPropertyID() != null) {
                                        propertyID = "" + property.get(i).getPropertyID();
                                    }
                                    if (Utils.isNotEmpty(propertyID)) {
                                        propertyNames.add(propertyID);
                                    }

                                }
                            }
                            adapterPropertyID = new AutoCompleteTvAdapter
                                    (PropertyFilterActivity.this, android.R.layout.simple_dropdown_item_1line,
                                            android.R.id.text1, propertyNames, propertyNames);
                            adapterPropertyID.notifyDataSetChanged();
                            actv_property_id.showDropDown();


                        }
                    }
                });
            }

            @Override
            public void error(Throwable th) {
                Log.i("PreoprtyError", "" + th.toString());
                ((RRCApplication)mContext.getApplicationContext()).dismiss();
                Toast.makeText(mContext, "Error fetching Property details", Toast.LENGTH_SHORT).show();
                ((RRCApplication)mContext.getApplicationContext()).dismiss();
            }
        });
    }

    public void getGroupsList(Context mContext, String moduleName, boolean fromFilter) {

        IDao<Groups> groupDao = new RemoteDao<Groups>(Groups.class, ((RRCApplication) mContext.getApplicationContext()));

        // single quotes are doubled so the module name stays inside the literal
        String safeModule = moduleName == null ? null : moduleName.replace("'", "''");
        String sqlConStr = "select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd,g.groupName as groupName, g.groupDescription as groupDescription, g.moduleName as moduleName" +
                " from VRRGroup g where g.moduleName like '%" + safeModule + "'" +
                " OR g.moduleName = '' OR g.moduleName = null or g.moduleName='global'  ";

        Parameters parameters = new Parameters("" + sqlConStr, "group", "", "0","","", "","");
        groupDao.select(parameters, new RemoteServiceCallback() {
            @Override
            public void callback(Object obj) {

                arrGroupsVal = (List<Groups>) obj;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ArrayList<String> gropIDs = new ArrayList<String>();
                        List<String> listOfGRoupNAme = new ArrayList<String>();
                        for (int i = 0; i < arrGroupsVal.size(); i++) {
                            gropIDs.add(arrGroupsVal.get(i).getGroupId());
                            listOfGRoupNAme.add(arrGroupsVal.get(i).getGroupName());
                        }
                        mGroupList = listOfGRoupNAme;

                        arr_Group_SelectedIndex = new ArrayList<>();
                        if(mFilter.getGroupIds() != null) {
                            for (int i = 0; i < mFilter.getGroupIds().size(); i++) {
                                int index = gropIDs.indexOf(mFilter.getGroupIds().get(i));
                                arr_Group_SelectedIndex.add(index);
                            }
                        }
                        if (arr_Group_SelectedIndex != null && arr_Group_SelectedIndex.size() > 0) {
                            addGroupInLayout(arr_Group_SelectedIndex);
                        }
                    }
                });
            }

            @Override
            public void error(Throwable th) {


            }
        });
    }
    private LinearLayout bedroom_root;
    @Override
    public void onItemClickEnquiry(View view, int position, ArrayList proptype) {
        propertySubTypenew = "";
        propertySubTypeList.clear();
        for (int i = 0; i < mModelList.size(); i++) {
            if (mModelList.get(i).isSelected()){
                propertySubTypenew =  mModelList.get(i).getText();

            }
            propertySubTypeList.add(propertySubTypenew);

        }
        if(propertySubTypeList.contains("Commercial Building")){
            bedroom_root.setVisibility(View.VISIBLE);
        } else {
            if(mCommercial) {
                bedroom_root.setVisibility(View.GONE);
            }
        }
    }


}
