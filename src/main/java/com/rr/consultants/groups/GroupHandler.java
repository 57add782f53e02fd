/*
 * Sends group changes to a remote service and mirrors group membership in the local database.
 * showDialog builds a create or edit dialog whose radio buttons set selectedModuleName. Its submit
 * button passes the shared group to createGroupOnServer or updateGroupOnServer, whose callbacks
 * close that same dialog and report through notifyGroup. addEntityToGroup and
 * removeEntityFromGroup send membership changes for entity ids, after addEntityToGroup checks
 * child types against group module names. The update*InDB and delete*InDB methods edit the local
 * rows: they select the rows, delete them, rewrite each row's comma-separated list of "#id#" group
 * tokens, then insert the rows again. Only the four-argument constructor sets entityType,
 * notifyGroup and arrEntityChildType, so showDialog and addEntityToGroup need it.
 */
package com.rr.consultants.groups;

import android.app.Dialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Groups;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupHandler {
    /**
     * Child types of the selected entities, compared against s_RES_TYPE and s_COMM_TYPE;
     * addEntityToGroup removes duplicates from this list in place, which also changes the caller's
     * list.
     */
    private ArrayList<String> arrEntityChildType;
    /**
     * The button tags, not their texts, carry the module name that submit sends; the texts are
     * only labels.
     */
    private RadioGroup rgGroups;
    private RadioButton rbGroup1, rbGroup2, rbGroup3;
    /**
     * Entity keys compared case-insensitively with entityType and EntityName; addEntityToGroup
     * also sends PROJECT as a module name.
     */
    static public String PROPERTY = "property";
    static public String ENQUIRY = "enquiry";
    static public String PROJECT = "project";
    /**
     * Substrings searched for in joined child types and joined group module names; neither check
     * is case-insensitive.
     */
    static public String s_RES_TYPE = "residential";
    static public String s_COMM_TYPE = "commercial";
    static public String contact_client = "client";
    static public String contact_developer = "builder";
    static public String contact_broker = "broker";
    /**
     * entityType picks the button set in showDialog; selectedModuleName holds the module name that
     * submit writes into group.
     */
    private String entityType, selectedModuleName;
    /**
     * In edit mode this is the caller's own Groups object, so the name and module name written at
     * submit change the caller's copy.
     */
    private Groups group;
    private EditText edttxtGroupName;
    private Button btnClose, btnSubmit;
    /**
     * Kept as a field so the server callbacks can dismiss the dialog after a response arrives.
     */
    private Dialog dialog;
    private Context mContext;
    /**
     * Invoked from the server callbacks; it stays null when the one-argument constructor is used.
     */
    private NotifyGroupInfo notifyGroup;

    /**
     * Use this constructor for showDialog and addEntityToGroup, which read entityType, notifyGroup
     * and arrEntityChildType without checking them for null.
     */
    public GroupHandler(Context context,
                        String entityType,
                        ArrayList<String> arrEntityChildTypes,
                        NotifyGroupInfo notifyGroup) {
        this.mContext = context;
        this.entityType = entityType;
        this.notifyGroup = notifyGroup;
        this.arrEntityChildType = arrEntityChildTypes;
    }

    /**
     * Leaves entityType, notifyGroup and arrEntityChildType null. That suits
     * deleteGroupFromServer, which checks notifyGroup for null, and the database helpers.
     * showDialog would throw on entityType.
     */
    public GroupHandler(Context context) {
        this.mContext = context;
    }

    /**
     * ADD_OR_EDIT is matched case-insensitively. "EDIT" fills the form from selGroup; any other
     * value starts a new Groups. At submit, "ADD" creates and any other value updates. selGroup is
     * read only in edit mode and must then have a non-null module name.
     */
    public void showDialog(Groups selGroup, final String ADD_OR_EDIT) {
        dialog = new Dialog(mContext);
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of the layout line.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.dialog_create_group);

        rgGroups = (RadioGroup) dialog.findViewById(R.id.rgGroups);
        rbGroup1 = (RadioButton) dialog.findViewById(R.id.rbGroup1);
        rbGroup2 = (RadioButton) dialog.findViewById(R.id.rbGroup2);
        rbGroup3 = (RadioButton) dialog.findViewById(R.id.rbGroup3);
        edttxtGroupName = (EditText) dialog.findViewById(R.id.xedttxtGroupName);
        btnClose = (Button) dialog.findViewById(R.id.btnClose);
        btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);

        // Until the user picks a radio button or an edited group is pre-selected, the module name
        // is the Global label. On submit it
        // becomes an empty module name when that label equals "Global".
        selectedModuleName = "" + mContext.getString(R.string.Global);

        // Property and enquiry get three choices: residential and commercial, whose tags come from
        // the constant strings, and Global with an empty tag. Project gets two choices. With any
        // other entityType the layout's default buttons are left unchanged.
        if (entityType.equalsIgnoreCase(PROPERTY)) {
            rbGroup1.setText("" + mContext.getString(R.string.ResidentialProperty));
            rbGroup1.setTag("" + mContext.getString(R.string.ResidentialPropertyConstant));
            rbGroup2.setText("" + mContext.getString(R.string.CommercialProperty));
            rbGroup2.setTag("" + mContext.getString(R.string.CommercialPropertyConstant));
            rbGroup3.setText("" + mContext.getString(R.string.Global));
            // An empty tag means that picking Global through the listener gives an empty module
            // name directly. That matches what submit does with the initial Global label.
            rbGroup3.setTag("");
            // The listener is not attached yet, so this default check leaves selectedModuleName at
            // the label set above.
            rbGroup3.setChecked(true);
        } else if (entityType.equalsIgnoreCase(ENQUIRY)) {
            rbGroup1.setText("" + mContext.getString(R.string.ResidentialEnquiry));
            rbGroup1.setTag("" + mContext.getString(R.string.ResidentialEnquiryConstant));
            rbGroup2.setText("" + mContext.getString(R.string.CommercialEnquiry));
            rbGroup2.setTag("" + mContext.getString(R.string.CommercialEnquiryConstant));
            rbGroup3.setText("" + mContext.getString(R.string.Global));
            rbGroup3.setTag("");
            rbGroup3.setChecked(true);
        } else if (entityType.equalsIgnoreCase(PROJECT)) {
            rbGroup1.setText("" + mContext.getString(R.string.Projects));
            // The tag equals the label text, so a project group is sent with the Projects string
            // as its module name.
            rbGroup1.setTag("" + mContext.getString(R.string.Projects));
            rbGroup2.setText("" + mContext.getString(R.string.Global));
            rbGroup2.setTag("");
            // GONE removes the third button from the layout, so project dialogs show only Projects
            // and Global.
            rbGroup3.setVisibility(View.GONE);
            rbGroup2.setChecked(true);
        }

        // Pre-selection maps a case-sensitive substring of the stored module name to a button.
        // "Project" selects button 1, because projects show only two options. These checks run
        // before the listener below is attached, so selectedModuleName is then set from the
        // checked button's tag.
        if (ADD_OR_EDIT.equalsIgnoreCase("EDIT")) {
            // The same object is edited, not a copy; closing without submitting leaves it
            // unchanged, because fields are written only at submit.
            group = selGroup;
            edttxtGroupName.setText("" + group.getGroupName());

            // An empty module name matches none of the three substrings and falls to the Global
            // branch. A module name containing both "residential" and "commercial" checks button
            // 1, because residential is tested first.
            if (group.getModuleName().contains("residential"))
                rbGroup1.setChecked(true);
            else if (group.getModuleName().contains("commercial"))
                rbGroup2.setChecked(true);
            else if (group.getModuleName().contains("Project"))
                rbGroup1.setChecked(true);
            else {
                // Global is button 3 for property and enquiry and button 2 for project, so the
                // fallback depends on the entity type (compared case-sensitively here).
                if (!this.entityType.equals(PROJECT)) {
                    rbGroup3.setChecked(true);
                } else {
                    rbGroup2.setChecked(true);
                }
            }
            // Reads the checked button's tag, so an edited Global group starts with an empty
            // module name, while a new group starts with the label. Both are submitted as empty.
            selectedModuleName = dialog.findViewById(rgGroups.getCheckedRadioButtonId()).getTag().toString();
        } else {
            group = new Groups();
        }

        // Keeps selectedModuleName in step with the user's pick; i is the id of the newly checked
        // button, and each branch copies that button's tag.
        rgGroups.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        if (i == R.id.rbGroup1) {
                            selectedModuleName = rbGroup1.getTag().toString();
                            rbGroup1.setChecked(true);
                        } else if (i == R.id.rbGroup2) {
                            selectedModuleName = rbGroup2.getTag().toString();
                            rbGroup2.setChecked(true);
                        } else if (i == R.id.rbGroup3) {
                            selectedModuleName = rbGroup3.getTag().toString();
                            rbGroup3.setChecked(true);
                        }
                    }
                }
        );

        // Close only dismisses; nothing is sent, and no field of group has been written yet.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the length is checked, so a name made only of spaces passes. An empty name
                // keeps the dialog open, focuses the field and shows a toast.
                if (edttxtGroupName.getText().length() > 0) {
                    group.setGroupName("" + edttxtGroupName.getText().toString());
                    // Matches the Global label case-insensitively and sends it as an empty module
                    // name. Other tags are sent as they are.
                    if (selectedModuleName.equalsIgnoreCase("Global"))
                        group.setModuleName("");
                    else
                        group.setModuleName(selectedModuleName);
                    // The dialog stays open while the request runs; the callbacks below dismiss
                    // it.
                    if (ADD_OR_EDIT.equalsIgnoreCase("ADD"))
                        createGroupOnServer(group);
                    else
                        updateGroupOnServer(group);
                } else {
                    edttxtGroupName.requestFocus();
                    Utils.showToast(mContext, "Please enter Group name.");
                }
            }
        });
        // Shown only after every listener is attached, so no click can reach a button without a
        // handler.
        dialog.show();
    }

    /**
     * When offline it shows an alert and sends nothing, leaving the dialog open for another try.
     * "" + null gives the text "null", so a null module name is sent as "null".
     */
    void createGroupOnServer(final Groups groupSel) {
        if (NetworkStatus.getInstance(mContext).isOnline()) {
            IAction fetchAct = new RemoteAction(mContext, "createGroup", "createGroup");
            ((RRCApplication) mContext.getApplicationContext()).show(mContext, mContext.getString(mContext.getApplicationInfo().labelRes),
                    "Sending data please wait...");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("groupModuleName", "" + groupSel.getModuleName());
            map.put("groupName", "" + groupSel.getGroupName());

            // The response is parsed as JSON. On SUCCESS the returned Id is copied into groupId,
            // id and rowID, and the later update uses that groupId. Any other message still
            // reaches notifyGroup.onSuccess, but with an error toast.
            fetchAct.execute(map, new RemoteServiceCallback() {
                @Override
                public void callback(Object response) {
                    String Id, displayMessage = "";
                    JSONObject jsonobj;
                    try {
                        jsonobj = new JSONObject(response.toString());
                        if (jsonobj.get("message").toString().equalsIgnoreCase("SUCCESS")) {
                            Id = jsonobj.get("Id").toString();
                            displayMessage = "Group created successfully";
                            groupSel.setGroupId(Id);
                            groupSel.setId(Id);
                            groupSel.setRowID(Id);
                        } else {

                            displayMessage = "Error in Group creation";
                        }

                        notifyGroup.onSuccess();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ((RRCApplication) mContext.getApplicationContext()).dismiss();
                    dialog.dismiss();
                    Toast.makeText(mContext, "" + displayMessage, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void error(Throwable response) {
                    ((RRCApplication) mContext.getApplicationContext()).dismiss();
                    if (Utils.isNotEmpty(response.getLocalizedMessage()) && response.getLocalizedMessage().equalsIgnoreCase("Authentication failed")) {
                        Toast.makeText(mContext, "User does not have permission to login from this device", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "Error creating Group. Please try again after some time", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });
        } else {
            ((RRCApplication) mContext.getApplicationContext()).showAlert(mContext, mContext.getString(mContext.getApplicationInfo().labelRes), R.string.offline_message);
        }
    }

    /**
     * Inserts one Groups row through a new DatabaseDao bound to the application context.
     */
    private void insertGroupsDataInDB(Groups group) {
        IDao<Groups> entityDao = new DatabaseDao<>(Groups.class, mContext.getApplicationContext());
        entityDao.insert(group, null);
    }

    /**
     * Like createGroupOnServer, but also sends groupID. It needs a group that already has a
     * groupId, which a group created above gets from the server's Id.
     */
    void updateGroupOnServer(final Groups groupSelected) {
        if (NetworkStatus.getInstance(mContext).isOnline()) {
            IAction fetchAct = new RemoteAction(mContext, "updateGroup", "updateGroup");
            ((RRCApplication) mContext.getApplicationContext()).show(mContext, mContext.getString(mContext.getApplicationInfo().labelRes),
                    "Sending data please wait...");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("groupModuleName", "" + groupSelected.getModuleName());
            map.put("groupName", "" + groupSelected.getGroupName());
            map.put("groupID", "" + groupSelected.getGroupId());

            fetchAct.execute(map, new RemoteServiceCallback() {
                @Override
                public void callback(Object response) {
                    String Id, displayMessage = "";
                    JSONObject jsonobj;
                    try {
                        // Id is read before the message is checked and is written into the group's
                        // id whichever message comes back.
                        jsonobj = new JSONObject(response.toString());
                        Id = jsonobj.get("Id").toString();
                        if (jsonobj.get("message").toString().equalsIgnoreCase("SUCCESS")) {

                            displayMessage = "Group updated successfully";
                        } else {

                            displayMessage = "Error in Group updation";
                        }

                        groupSelected.setId(Id);
                        notifyGroup.onSuccess();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ((RRCApplication) mContext.getApplicationContext()).dismiss();
                    dialog.dismiss();
                    Toast.makeText(mContext, "" + displayMessage, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void error(Throwable response) {
                    ((RRCApplication) mContext.getApplicationContext()).dismiss();
                    if (Utils.isNotEmpty(response.getLocalizedMessage()) && response.getLocalizedMessage().equalsIgnoreCase("Authentication failed")) {
                        Toast.makeText(mContext, "User does not have permission to login from this device", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "Error updating Group. Please try again after some time", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });
        } else {
            ((RRCApplication) mContext.getApplicationContext()).showAlert(mContext, mContext.getString(mContext.getApplicationInfo().labelRes), R.string.offline_message);
        }
    }

    /**
     * Replaces a group row: it deletes by groupId through deleteGroupsFromDB, then inserts the
     * object again, so the stored row takes every current field.
     */
    private void updateGroupsDataInDB(Groups group) {
        // delete group from DB first
        ArrayList<String> arrGroupIds = new ArrayList<>();
        arrGroupIds.add(group.getGroupId());
        deleteGroupsFromDB(arrGroupIds);

        //insert group in db
        IDao<Groups> entityDao = new DatabaseDao<>(Groups.class, mContext.getApplicationContext());
        entityDao.insert(group, null);
    }

    /**
     * Matches EntityName case-insensitively and does nothing for other names. arrEntityId needs at
     * least one id, because the WHERE clause is built only from its items.
     */
    public void updateEntityInDB(ArrayList<String> arrEntityId, String EntityName, ArrayList<String> arrGroupId) {
        if (EntityName.equalsIgnoreCase(PROPERTY)) {
            updatePropertyInDB(arrEntityId, EntityName, arrGroupId);
        } else if (EntityName.equalsIgnoreCase(ENQUIRY)) {
            updateEnquiryInDB(arrEntityId, EntityName, arrGroupId);
        } else if (EntityName.equalsIgnoreCase(PROJECT)) {
            updateProjectInDB(arrEntityId, EntityName, arrGroupId);
        }
    }

    private void updatePropertyInDB(ArrayList<String> arrEntityId, final String EntityName, ArrayList<String> arrGroupId) {
        IDao<Property> entityDao = new DatabaseDao<>(Property.class, (RRCApplication) mContext.getApplicationContext());
        // EntityName becomes the table name. For ids ["7","9"] the query becomes: select * from
        // property where  (  ROW_ID='7' or  ROW_ID='9')  .
        StringBuilder query = new StringBuilder("select * from " + EntityName + " where ");
        for (int i = 0; i < arrEntityId.size(); i++) {
            if (i == 0)
                query.append(" ( ");
            query.append(" ROW_ID=" + sqlLiteral(arrEntityId.get(i)));
            if (i == arrEntityId.size() - 1)
                query.append(")  ");
            else
                query.append(" or ");
        }
        Parameters params = new Parameters(query.toString(), "property");
        List<Property> lstProperty = entityDao.select(params, null);

        // delete all properties
        for (int i = 0; i < lstProperty.size(); i++) {
            IDao<Property> empDaoProperty = new DatabaseDao<>(Property.class, mContext.getApplicationContext());
            empDaoProperty.delete("delete from property where ROW_ID = " + sqlLiteral(lstProperty.get(i).getId()), null);
        }

        for (int i = 0; i < lstProperty.size(); i++) {
            for (int k = 0; k < arrGroupId.size(); k++) {
                // Appends each group id as a "#id#" token unless that exact token is already
                // there. For "#3#" with groups ["3","5"], "3" is skipped and "5" is appended,
                // giving "#3#,#5#". An empty or null list starts as "#5#". A repeated id is
                // skipped the second time.
                if (!(Utils.isNotEmpty(lstProperty.get(i).getGroupsrids())) || !(lstProperty.get(i).getGroupsrids().contains("#" + arrGroupId.get(k) + "#"))) {
                    String strRowID = lstProperty.get(i).getGroupsrids();
                    if (Utils.isEmpty(strRowID))
                        strRowID = "#" + arrGroupId.get(k).toString() + "#";
                    else
                        strRowID += ",#" + arrGroupId.get(k).toString() + "#";
                    lstProperty.get(i).setGroupsrids("" + strRowID);
                }
            }
        }

        for (int i = 0; i < lstProperty.size(); i++) {
            // Each row gets a fresh lastUpd and the EDIT mode before it is inserted again.
            lstProperty.get(i).setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
            lstProperty.get(i).setPropertyMode("" + RRCConstants.entity_Mode.EDIT);
            IDao<Property> propertyDao = new DatabaseDao<>(Property.class, mContext.getApplicationContext());
            propertyDao.insert(lstProperty.get(i), null);
        }
    }

    /**
     * Same steps as updatePropertyInDB for enquiries, except that the delete matches the id
     * column.
     */
    private void updateEnquiryInDB(ArrayList<String> arrEntityId, final String EntityName, ArrayList<String> arrGroupId) {
        IDao<Enquiry> entityDao = new DatabaseDao<>(Enquiry.class, (RRCApplication) mContext.getApplicationContext());
        StringBuilder query = new StringBuilder("select * from " + EntityName + " where ");
        for (int i = 0; i < arrEntityId.size(); i++) {
            if (i == 0)
                query.append(" ( ");
            query.append(" ROW_ID=" + sqlLiteral(arrEntityId.get(i)));
            if (i == arrEntityId.size() - 1)
                query.append(")  ");
            else
                query.append(" or ");
        }
        Parameters params = new Parameters(query.toString(), EntityName);
        List<Enquiry> lstEnquiry = entityDao.select(params, null);

        // delete all Enquiry
        for (int i = 0; i < lstEnquiry.size(); i++) {
            IDao<Enquiry> empDaoProperty = new DatabaseDao<>(Enquiry.class, mContext.getApplicationContext());
            empDaoProperty.delete("delete from enquiry where id = " + sqlLiteral(lstEnquiry.get(i).getId()), null);
        }

        for (int i = 0; i < lstEnquiry.size(); i++) {
            for (int k = 0; k < arrGroupId.size(); k++) {
                if (!(Utils.isNotEmpty(lstEnquiry.get(i).getGroupsrids())) || !(lstEnquiry.get(i).getGroupsrids().contains("#" + arrGroupId.get(k) + "#"))) {
                    String strRowID = lstEnquiry.get(i).getGroupsrids();
                    if (Utils.isEmpty(strRowID))
                        strRowID = "#" + arrGroupId.get(k).toString() + "#";
                    else
                        strRowID += ",#" + arrGroupId.get(k).toString() + "#";
                    lstEnquiry.get(i).setGroupsrids("" + strRowID);
                }
            }
        }

        for (int i = 0; i < lstEnquiry.size(); i++) {
            lstEnquiry.get(i).setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
            lstEnquiry.get(i).setEnquiryMode("" + RRCConstants.entity_Mode.EDIT);
            IDao<Enquiry> propertyDao = new DatabaseDao<>(Enquiry.class, mContext.getApplicationContext());
            propertyDao.insert(lstEnquiry.get(i), null);
        }
    }

    /**
     * Same steps as updatePropertyInDB for projects, with the delete matching the id column.
     */
    private void updateProjectInDB(ArrayList<String> arrEntityId, final String EntityName, ArrayList<String> arrGroupId) {
        IDao<Project> entityDao = new DatabaseDao<>(Project.class, (RRCApplication) mContext.getApplicationContext());
        StringBuilder query = new StringBuilder("select * from " + EntityName + " where ");
        for (int i = 0; i < arrEntityId.size(); i++) {
            if (i == 0)
                query.append(" ( ");
            query.append(" ROW_ID=" + sqlLiteral(arrEntityId.get(i)));
            if (i == arrEntityId.size() - 1)
                query.append(")  ");
            else
                query.append(" or ");
        }
        Parameters params = new Parameters(query.toString(), "project");
        List<Project> lstProject = entityDao.select(params, null);

        // delete all Projects
        for (int i = 0; i < lstProject.size(); i++) {
            IDao<Project> empDaoProject = new DatabaseDao<>(Project.class, mContext.getApplicationContext());
            empDaoProject.delete("delete from project where id = " + sqlLiteral(lstProject.get(i).getId()), null);
        }

        for (int i = 0; i < lstProject.size(); i++) {
            for (int k = 0; k < arrGroupId.size(); k++) {
                if (!(Utils.isNotEmpty(lstProject.get(i).getGroupsrids())) || !(lstProject.get(i).getGroupsrids().contains("#" + arrGroupId.get(k) + "#"))) {
                    String strRowID = lstProject.get(i).getGroupsrids();
                    if (Utils.isEmpty(strRowID))
                        strRowID = "#" + arrGroupId.get(k).toString() + "#";
                    else
                        strRowID += ",#" + arrGroupId.get(k).toString() + "#";
                    lstProject.get(i).setGroupsrids("" + strRowID);
                }
            }
        }

        for (int i = 0; i < lstProject.size(); i++) {
            lstProject.get(i).setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
            lstProject.get(i).setProjectMode("" + RRCConstants.entity_Mode.EDIT);
            IDao<Project> projectDao = new DatabaseDao<>(Project.class, mContext.getApplicationContext());
            projectDao.insert(lstProject.get(i), null);
        }
    }

    /**
     * There is no online check here, unlike the other server calls. Only the server is asked;
     * local rows are removed separately by deleteGroupsFromDB. Every notifyGroup call is guarded,
     * so the one-argument constructor works here.
     */
    public void deleteGroupFromServer(ArrayList<String> arrGroupIds) {
        IAction fetchAct = new RemoteAction(mContext, "deleteGroup", "deleteGroup");
        ((RRCApplication) mContext.getApplicationContext()).show(mContext, mContext.getString(mContext.getApplicationInfo().labelRes),
                "Adding to Cart please wait...");
        String strGroupsIDs = "";
        // Joins the ids with ", ". ["4","8"] gives "4, 8", and an empty list sends an empty
        // string.
        for (String group : arrGroupIds)
            strGroupsIDs += (strGroupsIDs.length() == 0 ? "" : ", ") + group;

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("groupIDs", strGroupsIDs);

        fetchAct.execute(map, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                String strResponse = null;
                try {
                    strResponse = new JSONObject(response.toString()).get("message").toString();

                    // Only a message equal to "Success", ignoring case, counts as success. Any
                    // other message, or any exception including a missing message, calls onError.
                    if (strResponse.equalsIgnoreCase("Success")) {
                        Utils.showToast(mContext, "Group deleted successfully");
                        if (notifyGroup != null)
                            notifyGroup.onSuccess();
                    } else {
                        if (notifyGroup != null)
                            notifyGroup.onError();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (notifyGroup != null)
                        notifyGroup.onError();
                }
                // Logs null when parsing failed before strResponse was set.
                Log.i("ResponseSuccess", "" + strResponse);
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
            }

            @Override
            public void error(Throwable response) {
                // A transport error calls onError, shows a toast and hides the progress view; no
                // dialog is involved here.
                String strResponse = response.toString();
                Log.i("ResponseError", "" + strResponse);
                if (notifyGroup != null)
                    notifyGroup.onError();
                Utils.showToast(mContext, "Error while deleting group");
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
            }
        });
    }

    /**
     * For ["4"] the statement is: delete from groups where  (  groupId='4')  . The list needs at
     * least one id, because the WHERE clause is built only from its items.
     */
    public void deleteGroupsFromDB(ArrayList<String> arrGroupsId) {
        IDao<Groups> groupsDao = new DatabaseDao<>(Groups.class, (RRCApplication) mContext.getApplicationContext());
        StringBuilder query = new StringBuilder("delete from groups where ");
        for (int i = 0; i < arrGroupsId.size(); i++) {
            if (i == 0)
                query.append(" ( ");
            query.append(" groupId=" + sqlLiteral(arrGroupsId.get(i)));
            if (i == arrGroupsId.size() - 1)
                query.append(")  ");
            else
                query.append(" or ");
        }
        groupsDao.delete(query.toString(), null);
    }

    /**
     * Returns the same list it was given, now holding each distinct value once in HashSet order.
     * ["residential","commercial","residential"] keeps two items, in an unspecified order.
     */
    private ArrayList<String> removeduplicateFromList(ArrayList<String> arrList) {
        Set<String> hs = new HashSet<>();
        hs.addAll(arrList);
        arrList.clear();
        arrList.addAll(hs);
        return arrList;
    }

    /**
     * sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so O'Neil
     * becomes 'O''Neil'. String.valueOf turns null into the literal 'null'.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Runs three checks in order, and only the third calls notifyGroup.onError; the first two show
     * a toast and return. Then it checks the network, picks a module name and sends addToGroup.
     */
    public void addEntityToGroup(final ArrayList<String> arrEntityRowIds, final String EntityName, final ArrayList<String> arrGroupIDs, final ArrayList<String> arrGroupModuleNAme) {
        // Removes duplicates from the shared child-type list, then joins it with ", ".
        // ["residential","residential"] gives "residential".
        final String entityChildType = TextUtils.join(", ", removeduplicateFromList(arrEntityChildType));
        final String groupModuleName = TextUtils.join(", ", arrGroupModuleNAme);

        // Refuses a selection that mixes residential and commercial entities.
        if (entityChildType.contains(s_RES_TYPE) && entityChildType.contains(s_COMM_TYPE))
            Utils.showToast(mContext, "You have selected multiple type entities. Please select either only commercial types or residential types" + " of " + EntityName);
        else if (groupModuleName.contains(s_RES_TYPE) && groupModuleName.contains(s_COMM_TYPE))
            Utils.showToast(mContext, "Please select either only commercial type or only residential type or only global type of groups ");
        else if (!Utils.isEmpty(groupModuleName) && !(Utils.isNotEmpty(groupModuleName) && groupModuleName.toLowerCase().contains(entityChildType.toLowerCase()))) {
            notifyGroup.onError();
            Utils.showToast(mContext, "Please select " + entityChildType + " type of group");
        } else if (NetworkStatus.getInstance(mContext).isOnline()) {
            IAction fetchAct;
            String strModuleName = "";

            // With several groups the first entry of the comma split is used. "a, b" gives "a".
            if (groupModuleName.contains(",")) {
                // several groups selected: use the first module name
                String[] strGrp = groupModuleName.split(",");
                if (strGrp.length > 0)
                    strModuleName = strGrp[0];
            } else if (groupModuleName.length() == 0 || entityChildType.contains(PROJECT)) {
                if (entityChildType.contains(PROJECT))
                    strModuleName = PROJECT;
                else
                    strModuleName = entityChildType + EntityName.substring(0, 1).toUpperCase() + EntityName.substring(1).toLowerCase();
            } else {
                strModuleName = groupModuleName;
            }

            fetchAct = new RemoteAction(mContext, "addToGroup", "addToGroup");
            ((RRCApplication) mContext.getApplicationContext()).show(mContext, mContext.getString(mContext.getApplicationInfo().labelRes),
                    "Sending data please wait...");
            // Entity and group ids are each sent as one ", "-joined string.
            String entityRowId = TextUtils.join(", ", arrEntityRowIds);
            String groupRowId = TextUtils.join(", ", arrGroupIDs);

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("entityIDs", entityRowId);
            map.put("entityName", strModuleName);
            map.put("groupID", groupRowId);
            
            Log.i("ADDENTITY", "" + strModuleName);

            // Any parsed response calls onSuccess and shows the matching toast. A parse failure
            // skips onSuccess and shows empty text. This path has no dialog to close.
            fetchAct.execute(map, new RemoteServiceCallback() {
                @Override
                public void callback(Object response) {
                    String displayMessage = "";
                    JSONObject jsonobj;
                    try {
                        jsonobj = new JSONObject(response.toString());
                        if (jsonobj.get("message").toString().equalsIgnoreCase("SUCCESS")) {
                            // This read throws when a SUCCESS response has no groupID, sending
                            // control to the catch below.
                            jsonobj.get("groupID").toString();
                            displayMessage = "Added to Group successfully";
                        } else {
                            displayMessage = "Error while adding to Group";
                        }
                        notifyGroup.onSuccess();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ((RRCApplication) mContext.getApplicationContext()).dismiss();
                    Toast.makeText(mContext, "" + displayMessage, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void error(Throwable response) {
                    ((RRCApplication) mContext.getApplicationContext()).dismiss();
                    if (Utils.isNotEmpty(response.getLocalizedMessage()) && response.getLocalizedMessage().equalsIgnoreCase("Authentication failed")) {
                        Toast.makeText(mContext, "User does not have permission to login from this device", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "Error adding to Group. Please try again after some time", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else
            ((RRCApplication) mContext.getApplicationContext()).showAlert(mContext, mContext.getString(mContext.getApplicationInfo().labelRes), R.string.offline_message);
    }

    /**
     * No type checks are made here; EntityName is sent unchanged as entityName, and offline use
     * only shows an alert.
     */
    public void removeEntityFromGroup(final ArrayList<String> arrEntityRowIds, final String EntityName, final ArrayList<String> arrGroupIDs) {
        if (NetworkStatus.getInstance(mContext).isOnline()) {
            IAction fetchAct = new RemoteAction(mContext, "removeFromGroup", "removeFromGroup");
            ((RRCApplication) mContext.getApplicationContext()).show(mContext, mContext.getString(mContext.getApplicationInfo().labelRes),
                    "Sending data please wait...");
            String entityRowId = TextUtils.join(", ", arrEntityRowIds);
            String groupRowId = TextUtils.join(", ", arrGroupIDs);

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("entityIDs", entityRowId);
            map.put("entityName", EntityName);
            map.put("groupID", groupRowId);

            fetchAct.execute(map, new RemoteServiceCallback() {
                @Override
                public void callback(Object response) {
                    String displayMessage = "";
                    JSONObject jsonobj;
                    try {
                        jsonobj = new JSONObject(response.toString());
                        if (jsonobj.get("message").toString().equalsIgnoreCase("SUCCESS")) {
                            displayMessage = "Removed from Group successfully";
                            jsonobj.get("groupID").toString();
                        } else {
                            displayMessage = "Error while deleting from  Group";
                        }

                        // Runs for every parsed response, so callers learn the outcome from the
                        // toast, not from which callback runs.
                        notifyGroup.onSuccess();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ((RRCApplication) mContext.getApplicationContext()).dismiss();
                    Toast.makeText(mContext, "" + displayMessage, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void error(Throwable response) {
                    ((RRCApplication) mContext.getApplicationContext()).dismiss();

                    if (Utils.isNotEmpty(response.getLocalizedMessage()) && response.getLocalizedMessage().equalsIgnoreCase("Authentication failed")) {
                        Toast.makeText(mContext, "User does not have permission to login from this device", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "Error while removing from Group. Please try again after some time", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else
            ((RRCApplication) mContext.getApplicationContext()).showAlert(mContext, mContext.getString(mContext.getApplicationInfo().labelRes), R.string.offline_message);
    }

    /**
     * Removes the given group tokens from local rows; the name matching and the non-empty id rule
     * are the same as in updateEntityInDB.
     */
    public void deleteEntityInDB(ArrayList<String> arrEntityId, String EntityName, ArrayList<String> arrGroupId) {
        if (EntityName.equalsIgnoreCase(PROPERTY)) {
            deletePropertyInDB(arrEntityId, EntityName, arrGroupId);
        } else if (EntityName.equalsIgnoreCase(ENQUIRY)) {
            deleteEnquiryInDB(arrEntityId, EntityName, arrGroupId);
        } else if (EntityName.equalsIgnoreCase(PROJECT)) {
            deleteProjectInDB(arrEntityId, EntityName, arrGroupId);
        }
    }

    private void deletePropertyInDB(ArrayList<String> arrEntityId, final String EntityName, ArrayList<String> arrGroupId) {
        IDao<Property> entityDao = new DatabaseDao<>(Property.class, (RRCApplication) mContext.getApplicationContext());
        // The table name is fixed here, and EntityName is not used in the query.
        StringBuilder query = new StringBuilder("select * from property where ");
        for (int i = 0; i < arrEntityId.size(); i++) {
            if (i == 0)
                query.append(" ( ");
            query.append(" ROW_ID=" + sqlLiteral(arrEntityId.get(i)));
            if (i == arrEntityId.size() - 1)
                query.append(")  ");
            else
                query.append(" or ");
        }
        Parameters params = new Parameters(query.toString(), "property");
        List<Property> lstProperty = entityDao.select(params, null);

        // delete all properties
        for (int i = 0; i < lstProperty.size(); i++) {
            IDao<Property> empDaoProperty = new DatabaseDao<>(Property.class, mContext.getApplicationContext());
            empDaoProperty.delete("delete from property where id = " + sqlLiteral(lstProperty.get(i).getId()), null);
        }
        // The substring test is broad, but only an exact "#id#" item is removed. For "#3#,#35#",
        // removing "3" gives "#35#". Removing "5" passes the test, finds no "#5#" item and leaves
        // the list as it was.
        for (int i = 0; i < lstProperty.size(); i++) {
            for (String str : arrGroupId) {
                if (Utils.isNotEmpty(lstProperty.get(i).getGroupsrids())) {
                    if (lstProperty.get(i).getGroupsrids().contains(str)) {
                        String strRowID = lstProperty.get(i).getGroupsrids();
                        // Splitting on commas with the spaces around them removed lets "#3#, #5#"
                        // match as whole tokens.
                        ArrayList<String> items = new ArrayList<>(Arrays.asList(strRowID.split("\\s*,\\s*")));
                        String strID = "#" + str + "#";
                        if (items.contains(strID)) {
                            items.remove(strID);
                        }
                        // Rejoins with "," and no spaces; removing the only token leaves an empty
                        // string.
                        lstProperty.get(i).setGroupsrids("" + TextUtils.join(",", items));
                    }
                }
            }
        }

        for (int i = 0; i < lstProperty.size(); i++) {
            lstProperty.get(i).setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
            // The rows deleted above go back with a fresh lastUpd and EDIT mode.
            lstProperty.get(i).setPropertyMode("" + RRCConstants.entity_Mode.EDIT);
            IDao<Property> propertyDao = new DatabaseDao<>(Property.class, mContext.getApplicationContext());
            propertyDao.insert(lstProperty.get(i), null);
        }
    }

    /**
     * Same steps as deletePropertyInDB for the enquiry table.
     */
    private void deleteEnquiryInDB(ArrayList<String> arrEntityId, final String EntityName, ArrayList<String> arrGroupId) {
        IDao<Enquiry> entityDao = new DatabaseDao<>(Enquiry.class, (RRCApplication) mContext.getApplicationContext());
        StringBuilder query = new StringBuilder("select * from enquiry where ");
        for (int i = 0; i < arrEntityId.size(); i++) {
            if (i == 0)
                query.append(" ( ");
            query.append(" ROW_ID=" + sqlLiteral(arrEntityId.get(i)));
            if (i == arrEntityId.size() - 1)
                query.append(")  ");
            else
                query.append(" or ");
        }
        Parameters params = new Parameters(query.toString(), "enquiry");
        List<Enquiry> lstEnquiry = entityDao.select(params, null);

        // delete Enquiry
        for (int i = 0; i < lstEnquiry.size(); i++) {
            // The delete matches the enquiry id column.
            IDao<Property> empDaoProperty = new DatabaseDao<>(Property.class, mContext.getApplicationContext());
            empDaoProperty.delete("delete from enquiry where id = " + sqlLiteral(lstEnquiry.get(i).getId()), null);
        }
        for (int i = 0; i < lstEnquiry.size(); i++) {
            for (String str : arrGroupId) {
                if (Utils.isNotEmpty(lstEnquiry.get(i).getGroupsrids())) {
                    if (lstEnquiry.get(i).getGroupsrids().contains(str)) {
                        String strRowID = lstEnquiry.get(i).getGroupsrids();
                        ArrayList<String> items = new ArrayList<>(Arrays.asList(strRowID.split("\\s*,\\s*")));
                        String strID = "#" + str + "#";
                        if (items.contains(strID))
                            items.remove(strID);
                        lstEnquiry.get(i).setGroupsrids("" + TextUtils.join(",", items));
                    }
                }
            }
        }

        // insert Enquiry
        for (int i = 0; i < lstEnquiry.size(); i++) {
            lstEnquiry.get(i).setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
            lstEnquiry.get(i).setEnquiryMode("" + RRCConstants.entity_Mode.EDIT);
            IDao<Enquiry> EnquiryDao = new DatabaseDao<>(Enquiry.class, mContext.getApplicationContext());
            EnquiryDao.insert(lstEnquiry.get(i), null);
        }
    }

    /**
     * Same steps as deletePropertyInDB for the project table.
     */
    private void deleteProjectInDB(ArrayList<String> arrEntityId, final String EntityName, ArrayList<String> arrGroupId) {
        IDao<Project> entityDao = new DatabaseDao<>(Project.class, (RRCApplication) mContext.getApplicationContext());
        StringBuilder query = new StringBuilder("select * from project where ");
        for (int i = 0; i < arrEntityId.size(); i++) {
            if (i == 0)
                query.append(" ( ");
            query.append(" ROW_ID=" + sqlLiteral(arrEntityId.get(i)));
            if (i == arrEntityId.size() - 1)
                query.append(")  ");
            else
                query.append(" or ");
        }
        Parameters params = new Parameters(query.toString(), "project");
        List<Project> lstProject = entityDao.select(params, null);

        // delete Project
        for (int i = 0; i < lstProject.size(); i++) {
            IDao<Project> empDaoProject = new DatabaseDao<>(Project.class, mContext.getApplicationContext());
            empDaoProject.delete("delete from project where id = " + sqlLiteral(lstProject.get(i).getId()), null);
        }
        for (int i = 0; i < lstProject.size(); i++) {
            for (String str : arrGroupId) {
                if (Utils.isNotEmpty(lstProject.get(i).getGroupsrids())) {
                    if (lstProject.get(i).getGroupsrids().contains(str)) {
                        String strRowID = lstProject.get(i).getGroupsrids();
                        ArrayList<String> items = new ArrayList<>(Arrays.asList(strRowID.split("\\s*,\\s*")));
                        String strID = "#" + str + "#";
                        if (items.contains(strID))
                            items.remove(strID);
                        lstProject.get(i).setGroupsrids("" + TextUtils.join(",", items));
                    }
                }
            }
        }

        // insert Project

        for (int i = 0; i < lstProject.size(); i++) {
            lstProject.get(i).setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
            lstProject.get(i).setProjectMode("" + RRCConstants.entity_Mode.EDIT);
            IDao<Project> projectDao = new DatabaseDao<>(Project.class, mContext.getApplicationContext());
            projectDao.insert(lstProject.get(i), null);
        }
    }

    /**
     * Result hooks for the caller. onSuccess follows parsed create, update, add and remove
     * responses and a successful delete. onError follows failed deletes and the group-type
     * mismatch in addEntityToGroup.
     */
    public interface NotifyGroupInfo {
        void onSuccess();

        void onError();
    }
}
