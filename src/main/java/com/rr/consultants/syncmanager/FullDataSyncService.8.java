package com.rr.consultants.syncmanager;

import android.app.IntentService;
import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FullDataSyncService extends IntentService {
    private static List<Project> listProject;
    private static List<Client> listClient;
    private static List<Property> listProperty;
    /**
     * These counters are static, so they are shared by every instance of the service and outlive a
     * single intent.
     */
    private static int iCountPostProject = 0;
    private static int iTotalPostProject = 0;
    public static boolean stopService = false;
    private static int iPrjCount = 0;
    private int percentage = 0;

    /**
     * Every value goes through sqlEscapeString, so it is quoted as a string literal. A null value
     * becomes the text 'null', not SQL NULL.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    void updateAddedContactID(Client mClient, Context mContext) {
        IDao<Client> empDaoClient = new DatabaseDao<Client>(Client.class, getApplicationContext());

        // The row stored under the old id is removed first. The client is written again further
        // down under its row id.
        empDaoClient.delete("delete from client where id = " + sqlLiteral(mClient.getId()), null);
        IDao<Property> propertyDao = new DatabaseDao<Property>(Property.class, mContext);
        String query = "select * from Property p where p.clientRowID =" + sqlLiteral(mClient.getId());
        Parameters params = new Parameters(query, "property");
        List<Property> listProperty = propertyDao.select(params, null);

        // Each dependent table is read by the old id, given the new row id and written back with
        // insert. A null or empty result writes nothing.
        if (Utils.isNotEmpty(listProperty)) {
            for (int i = 0; i < listProperty.size(); i++) {
                listProperty.get(i).setClientRowID(mClient.getRowID());
            }
            propertyDao.insert(listProperty, null);
        }
        IDao<Enquiry> enquiryDao = new DatabaseDao<Enquiry>(Enquiry.class, mContext);
        query = "select * from Enquiry e where e.clientRowID =" + sqlLiteral(mClient.getId());
        params = new Parameters(query, "enquiry");
        List<Enquiry> listEnquiryClient = enquiryDao.select(params, null);
        if (Utils.isNotEmpty(listEnquiryClient)) {
            for (int i = 0; i < listEnquiryClient.size(); i++) {
                listEnquiryClient.get(i).setClientRowID(mClient.getRowID());
            }
            enquiryDao.insert(listEnquiryClient, null);
        }
        IDao<Enquiry> enquiryDao1 = new DatabaseDao<Enquiry>(Enquiry.class, mContext);
        query = "select * from Enquiry e where e.brokerRowID =" + sqlLiteral(mClient.getId());
        params = new Parameters(query, "enquiry");
        List<Enquiry> listEnquiryBroker = enquiryDao1.select(params, null);
        if (Utils.isNotEmpty(listEnquiryBroker)) {
            for (int i = 0; i < listEnquiryBroker.size(); i++) {
                listEnquiryBroker.get(i).setBrokerRowID(mClient.getRowID());
            }
            enquiryDao1.insert(listEnquiryBroker, null);
        }
        IDao<Project> projectDao = new DatabaseDao<Project>(Project.class, mContext);
        query = "select * from Project p where p.builderRowId =" + sqlLiteral(mClient.getId());
        params = new Parameters(query, "project");
        List<Project> listProject = projectDao.select(params, null);
        if (Utils.isNotEmpty(listProject)) {
            for (int i = 0; i < listProject.size(); i++) {
                listProject.get(i).setBuilderRowId(mClient.getRowID());
            }
            projectDao.insert(listProject, null);
        }

        // Keep the old id before overwriting it. The activity queries below still look rows up by
        // it, while mClient.getId() returns the row id from the next line on.
        String mClientID = mClient.getId();
        // This changes the caller's object, so after the call its id and row id hold the same
        // value.
        mClient.setId(mClient.getRowID());
        IDao<Client> ClientDao = new DatabaseDao<Client>(Client.class, mContext);
        query = "select * from Client c where c.Row_Id =" + sqlLiteral(mClient.getRowID());
        params = new Parameters(query, "client");
        List<Client> listClient = ClientDao.select(params, null);
        // Insert the client only when no row with its new row id exists yet, so calling this twice
        // for the same client does not add a second row.
        if (!Utils.isNotEmpty(listClient) || (listClient.size() <= 0)) {
            ClientDao.insert(mClient, null);
        }

        IDao<ActivityList> activityDao = new DatabaseDao<ActivityList>(ActivityList.class, mContext);
        // Activities are matched by mClientID, the id saved before the change, not by
        // mClient.getId().
        query = "select * from activitylist p where p.client_id =" + sqlLiteral(mClientID);
        params = new Parameters(query, "activitylist");
        List<ActivityList> listActivityClient = activityDao.select(params, null);
        if (Utils.isNotEmpty(listActivityClient)) {
            for (int i = 0; i < listActivityClient.size(); i++) {
                listActivityClient.get(i).setClient(mClient);
            }
            activityDao.insert(listActivityClient, null);
        }
        IDao<ActivityList> activityDao1 = new DatabaseDao<ActivityList>(ActivityList.class, mContext);
        query = "select * from activitylist p where  p.broker_id=" + sqlLiteral(mClientID);
        params = new Parameters(query, "activitylist");
        List<ActivityList> listActivityBroker = activityDao1.select(params, null);
        if (Utils.isNotEmpty(listActivityBroker)) {
            for (int i = 0; i < listActivityBroker.size(); i++) {
                listActivityBroker.get(i).setBroker(mClient);
            }
            activityDao1.insert(listActivityBroker, null);
        }
    }

    private String getQueryModule(String type) {
        String module = "client";
        // A null type makes this switch throw NullPointerException. Any other unknown type maps to
        // "client".
        switch (type) {
            case "Client":
                module = "client";
                break;
            case "Broker":
                module = "broker";
                break;
            case "Developer":
                module = "builder";
                break;
            default:
                break;
        }
        return module;
    }

    private void deleteImagesFromServer(final Project projectObj) {
        // stopService is checked only when a step starts. Requests that were already sent still
        // run their callbacks.
        if (!stopService) {
            IDao<Attachment> iDao = new RemoteDao<Attachment>(Attachment.class, getApplicationContext());
            for (final Attachment item : projectObj.getAttachments()) {
                if (item.isDeleted()) {
                    iDao.delete("where e.rowID='" + item.getRowID() + "'", new RemoteServiceCallback() {
                        @Override
                        public void error(Throwable response) {

                        }

                        @Override
                        public void callback(Object response) {
                            // On success the attachment leaves the project's list, and every local
                            // attachment row carrying this project's id is deleted.
                            projectObj.getAttachments().remove(item);
                            IDao<Attachment> empDaoAttachment = new DatabaseDao<Attachment>(
                                    Attachment.class, FullDataSyncService.this.getApplication());
                            empDaoAttachment.delete("delete from attachment a where a.project_id = "
                                    + sqlLiteral(projectObj.getRowID()), null);

                        }

                    });
                }

            }
        } else {
            // When stopped, listeners get progress 100 followed by "error", and no later step
            // runs.
            senBrodcast("projectToBePosted", 100, 0);
            senBrodcast("error", 0, 0);
        }
    }

    /**
     * Configurations are posted before their project, in the order delete, update, add. Each step
     * starts the next one from its server callback, and postProject is reached last.
     */
    private void postConfigurationData(final Project projectObj) {
        if (!stopService) {
            if (projectObj.getConfigurationList() != null && projectObj.getConfigurationList().size() > 0) {
                if (projectObj.getProjectMode().equals(RRCConstants.entity_Mode.ADD.name())) {
                    config_AddProperty(projectObj.getConfigurationList(), projectObj);
                } else if (projectObj.getProjectMode().equals(RRCConstants.entity_Mode.EDIT.name())) {
                    if (projectObj.getConfigurationList().size() > 0) {
                        List<Property> propertyList_Delete = new ArrayList<Property>();
                        List<Property> propertyList_Update = new ArrayList<Property>();
                        List<Property> propertyList_ADD = new ArrayList<Property>();
                        // A configuration whose mode is not DELETE, EDIT or ADD goes into no list
                        // and is not sent.
                        for (Property item : projectObj.getProjectConfigurations()) {
                            if (item.getPropertyMode().equals(RRCConstants.entity_Mode.DELETE.name())) {
                                propertyList_Delete.add(item);
                            } else if (item.getPropertyMode().equals(RRCConstants.entity_Mode.EDIT.name())) {
                                propertyList_Update.add(item);
                            } else if (item.getPropertyMode().equals(RRCConstants.entity_Mode.ADD.name())) {
                                propertyList_ADD.add(item);
                            }

                        }
                        config_DeleteProperty(propertyList_Delete, propertyList_Update, propertyList_ADD, projectObj);
                    } else {
                        postProject(projectObj);
                    }
                }
            } else {
                postProject(projectObj);
            }
        } else {
            senBrodcast("projectToBePosted", 100, 0);
            senBrodcast("error", 0, 0);
        }
    }

    void config_AddProperty(final List<Property> propertyList_Add, final Project projectObj) {
        if (!stopService) {
            if (propertyList_Add.size() > 0) {
                IDao<Property> propertyDao = new RemoteDao<Property>(Property.class, getApplicationContext());
                ((RemoteDao<Property>) propertyDao).setInsertKey("postProperty");
                ((RemoteDao<Property>) propertyDao).setInsertSet("propertiesJson");
                // Work on a copy, so the size added to the progress count below matches what was
                // sent.
                final List<Property> propertyList = new ArrayList<Property>();
                for (Property item : propertyList_Add) {
                    propertyList.add(item);
                }
                if (propertyList.size() > 0) {
                    propertyDao.insert(propertyList, new RemoteServiceCallback() {
                        @Override
                        public void error(Throwable response) {
                            senBrodcast("error", 0, 0);

                        }

                        @Override
                        public void callback(Object response) {

                            JSONObject jsonobj;
                            if (response != null) {
                                try {
                                    jsonobj = new JSONObject(response.toString());
                                    // Match each local configuration to the server-assigned row id
                                    for (int count = 0; count < projectObj.getProjectConfigurations().size(); count++) {
                                        Property item = projectObj.getProjectConfigurations().get(count);
                                        // The server's two arrays are index-aligned:
                                        // phonePropertyRIDs[j] is the local id that was given
                                        // createdPropertyRIDs[j]. The first match wins.
                                        for (int j = 0; j < jsonobj.getJSONArray("createdPropertyRIDs").length(); j++) {
                                            if (item.getId().equalsIgnoreCase(jsonobj.getJSONArray("phonePropertyRIDs").getString(j))) {
                                                {
                                                    projectObj.getProjectConfigurations().get(count).setRowID(jsonobj.getJSONArray("createdPropertyRIDs").getString(j));
                                                    // An empty mode marks the configuration as posted.
                                                    projectObj.getProjectConfigurations().get(count).setPropertyMode("");
                                                    break;
                                                }
                                            }

                                        }
                                    }
                                } catch (JSONException e) {
                                    // A malformed response is only logged. Progress is still
                                    // counted and the project is still posted.
                                    e.printStackTrace();
                                }
                                iCountPostProject = iCountPostProject + propertyList.size();
                                // iCountPostProject counts configurations and projects together,
                                // so iTotalPostProject must cover both and must not be zero, or
                                // this throws ArithmeticException. Multiplying before dividing
                                // keeps an integer percentage: 3 of 8 gives 300 / 8 = 37.
                                percentage = (iCountPostProject * 100) / iTotalPostProject;
                                senBrodcast("projectToBePosted", percentage, 0);
                                postProject(projectObj);
                            } else {
                                senBrodcast("error", 0, 0);
                            }
                        }

                    });
                }
            } else {
                postProject(projectObj);
            }
        } else {
            senBrodcast("projectToBePosted", 100, 0);
            senBrodcast("error", 0, 0);
        }
    }

    void config_UpdateProperty(final List<Property> propertyList_Update, final List<Property> propertyList_ADD, final Project projectObj) {
        if (!stopService) {
            if (propertyList_Update.size() > 0) {
                IDao<Property> propertyDao = new RemoteDao<Property>(Property.class, getApplicationContext());
                ((RemoteDao<Property>) propertyDao).setInsertSet("propertiesJson");
                ((RemoteDao<Property>) propertyDao).setInsertKey("updateProperty");
                propertyDao.insert(propertyList_Update, new RemoteServiceCallback() {
                    @Override
                    public void error(Throwable response) {
                        senBrodcast("error", 0, 0);
                    }

                    @Override
                    public void callback(Object response) {
                        try {


                            for (int i = 0; i < projectObj.getConfigurationList().size(); i++) {
                                // Matching relies on Property.equals, so only entries equal to
                                // ones that were sent are marked as posted.
                                if (propertyList_Update.contains(projectObj.getConfigurationList().get(i))) {
                                    projectObj.getConfigurationList().get(i).setPropertyMode("");
                                }

                            }
                            iCountPostProject = iCountPostProject + propertyList_Update.size();
                            percentage = (iCountPostProject * 100) / iTotalPostProject;
                            senBrodcast("projectToBePosted", percentage, 0);
                            config_AddProperty(propertyList_ADD, projectObj);
                        } catch (Exception e) {
                            senBrodcast("error", 0, 0);
                            e.printStackTrace();
                        }

                    }
                });
            } else {
                config_AddProperty(propertyList_ADD, projectObj);
            }
        } else {
            senBrodcast("projectToBePosted", 100, 0);
            senBrodcast("error", 0, 0);
        }
    }

    private void config_DeleteProperty(final List<Property> propertyList_Delete, final List<Property> propertyList_Update, final List<Property> propertyList_ADD, final Project projectObj) {
        if (!stopService) {
            if (propertyList_Delete.size() > 0) {
                IDao<Property> iDao = new RemoteDao<Property>(Property.class, getApplicationContext());
                for (final Property item : propertyList_Delete) {
                    iDao.delete("where e.rowID='" + item.getRowID() + "'", new RemoteServiceCallback() {
                        @Override
                        public void error(Throwable response) {
                            senBrodcast("error", 0, 0);

                        }

                        @Override
                        public void callback(Object response) {
                            try {

                                // After the server confirms the delete, the configuration leaves
                                // both the project's list and the local property table.
                                projectObj.getConfigurationList().remove(item);
                                deletePropertyfromDB(item);
                                config_UpdateProperty(propertyList_Update, propertyList_ADD, projectObj);
                            } catch (Exception e) {
                                senBrodcast("error", 0, 0);
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                config_UpdateProperty(propertyList_Update, propertyList_ADD, projectObj);
            }
        } else {
            senBrodcast("projectToBePosted", 100, 0);
            senBrodcast("error", 0, 0);
        }
    }

    private void deletePropertyfromDB(Property item) {
        IDao<Property> empDaoProperty = new DatabaseDao<Property>(Property.class, getApplicationContext());
        empDaoProperty.delete("delete from property where ROW_ID = " + sqlLiteral(item.getRowID()), null);
    }

    private void postProject(final Project projectObj) {
        if (!stopService) {
            IDao<Project> projectDao = new RemoteDao<Project>(Project.class, getApplicationContext());
            ((RemoteDao<Project>) projectDao).setInsertSet("projectsJson");
            List<Project> projectList = new ArrayList<Project>();
            projectList.add(projectObj);
            if (projectObj.getProjectMode().equals(RRCConstants.entity_Mode.ADD.name())) {
                ((RemoteDao<Project>) projectDao).setInsertKey("postProject");
                projectDao.insert(projectList, new RemoteServiceCallback() {
                    @Override
                    public void error(Throwable response) {
                        senBrodcast("error", 0, 0);

                    }

                    @Override
                    public void callback(Object response) {
                        try {
                            Log.i("ResponseReceived", "" + response);
                            JSONObject jsonobj = new JSONObject(response.toString());
                            // The server's row id replaces the local one only when it is not
                            // empty. Otherwise the project keeps its local id.
                            String projectId = jsonobj.getJSONArray("createdProjectRIDs").getString(0);
                            if (Utils.isNotEmpty(projectId)) {
                                projectObj.setRowID(projectId);
                            }
                            // Clear the mode before saving locally, so the stored project is no
                            // longer pending.
                            projectObj.setProjectMode("");
                            Log.i("Project", "" + iPrjCount);
                            iCountPostProject++;
                            iPrjCount++;
                            percentage = (iCountPostProject * 100) / iTotalPostProject;
                            senBrodcast("projectToBePosted", percentage, 0);
                            Utils.FirebaseAnalyticsEvents("Post_Project_in_Server", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"), "Post Project-" + projectObj.getRowID(), 1);
                            updatedProjectinDatabase(projectObj);
                            // iPrjCount counts finished projects. When it reaches the size of the
                            // static listProject, a final 100 is sent even if the division above
                            // gave less. listProject must be set before the first callback
                            // arrives.
                            if (iPrjCount == listProject.size())
                                senBrodcast("projectToBePosted", 100, 0);
                        } catch (JSONException e) {
                            senBrodcast("error", 0, 0);
                            e.printStackTrace();
                        }

                    }
                });
            } else {
                ((RemoteDao<Project>) projectDao).setInsertKey("updateProject");
                projectDao.insert(projectList, new RemoteServiceCallback() {
                    @Override
                    public void error(Throwable response) {
                        senBrodcast("error", 0, 0);

                    }

                    @Override
                    public void callback(Object response) {
                        try {
                            Log.i("ResponseReceived", "" + response);
                            Log.i("Project", "" + iPrjCount);
                            // In an edit the project is saved locally before the counters change,
                            // so if saving throws, progress is not advanced.
                            projectObj.setProjectMode("");
                            updatedProjectinDatabase(projectObj);
                            iCountPostProject++;
                            iPrjCount++;
                            percentage = (iCountPostProject * 100) / iTotalPostProject;
                            senBrodcast("projectToBePosted", percentage, 0);
                            Utils.FirebaseAnalyticsEvents("Edit_Project_in_Server", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"), "Edit Project-" + projectObj.getRowID(), 1);
                            if (iPrjCount == listProject.size())
                                senBrodcast("projectToBePosted", 100, 0);
                        } catch (Exception e) {
                            senBrodcast("error", 0, 0);
                            e.printStackTrace();
                        }


                    }
                });
            }
        } else {
            senBrodcast("projectToBePosted", 100, 0);
            senBrodcast("error", 0, 0);
        }
    }

    /**
     * The application must be an RRCApplication, or the cast below throws ClassCastException.
     */
    public void sendAnalyticsEvent(String category, String action, String label, int value) {

        // 1. Get tracker.
        Tracker t = ((RRCApplication) getApplication()).getTracker(
                RRCApplication.TrackerName.APP_TRACKER);
        // 2. Build and send an Event.
        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value)
                .build());

    }
}
