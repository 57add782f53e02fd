package com.rr.consultants.syncmanager;

import android.app.IntentService;
import android.database.DatabaseUtils;
import android.util.Log;
import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteImageUpload;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.ImageModel;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pushes locally added or edited projects, contacts and enquiries to the server and reports
 * progress through senBrodcast(module, percentage, 0). The lists and counters are static, so they
 * outlive a single service instance. Each checkFor method resets its own counters before it
 * selects.
 */
public class FullDataSyncService extends IntentService {
    private static List<Project> listProject;
    private static List<Property> listProperty;
    private static List<Client> listClient;
    private static List<Enquiry> listEnquiry;

    private static String currentSyncModule;
    private int percentage = 0;

    private static int iCountPostContacts = 0;
    private static int iCountPostEnquiry = 0;
    private static int iCountPostProject = 0;
    private static int iTotalPostProject = 0;
    /**
     * Checked before each upload starts. When it is set, the module is reported at 100 and "error"
     * is broadcast instead of posting.
     */
    public static boolean stopService = false;
    private List<ImageModel> lstImagesToPost;
    private List<ImageModel> lstTotalImages;

    private static int iPrjCount = 0;
    private static int iContactsCount = 0;
    private static int iEnquiryCount = 0;
    private int imagePostingCount = 0;

    /**
     * Replaces the local property and its attachments with copies keyed by the server row id. The
     * deletes must run before the id is swapped, because they match on the old local id.
     */
    private void updatedPropertyinDatabase(Property property) {

        IDao<Property> empDaoProperty = new DatabaseDao<Property>(Property.class, getApplicationContext());
        empDaoProperty.delete("delete from property where id = " + DatabaseUtils.sqlEscapeString(String.valueOf(property.getId())), null);

        IDao<Attachment> attachmentDao = new DatabaseDao<Attachment>(Attachment.class, getApplicationContext());
        attachmentDao.delete("delete from Attachment where property_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(property.getId())), null);


        // From here on the server row id is also the local primary key for the property.
        property.setId(property.getRowID());

        if (Utils.isNotEmpty(property.getAttachmentList()) && property.getAttachmentList() != null) {
            for (int i = 0; i < property.getAttachmentList().size(); i++) {

                // Each attachment is re-keyed to its own row id and re-parented to the property's
                // row id, so both match the re-inserted property.
                property.getAttachmentList().get(i).setId(property.getAttachmentList().get(i).getRowID());
                property.getAttachmentList().get(i).setProperty(property);
                property.getAttachmentList().get(i).setParRowId(property.getRowID());

                // Only attachments that have a saved file path are renamed, and the returned path
                // replaces the stored one.
                if (Utils.isNotEmpty(property.getAttachmentList().get(i).getSaveFilePath())) {
                    property.getAttachmentList().get(i).setSaveFilePath(renameSDCardImage(property.getAttachmentList().get(i).getSaveFilePath(), property.getRowID()));
                }

                // If several attachments are marked main, the last one in the list sets the
                // thumbnail path.
                if (property.getAttachmentList().get(i).isMain()) {
                    property.setThumbnailSaveFilePath(property.getAttachmentList().get(i).getSaveFilePath());
                }
            }

            IDao<Attachment> attachmentDao1 = new DatabaseDao<Attachment>(Attachment.class, getApplicationContext());
            attachmentDao1.insert(property.getAttachmentList(), null);
        }


        IDao<Property> propertyDao = new DatabaseDao<Property>(Property.class, getApplicationContext());
        propertyDao.insert(property, null);

    }

    /**
     * Selects projects in ADD or EDIT mode and starts an upload chain for each one. Returns true
     * only when there was something to post.
     */
    private boolean checkForPostProject() {

        boolean isListAvailable = false;
        FullDataSyncService.currentSyncModule = "projectToBePosted";
        FullDataSyncService.iCountPostProject = 0;
        iPrjCount = 0;
        IDao<Project> projectDao = new DatabaseDao<Project>(Project.class, getApplicationContext());
        String query = "select * from Project p where p.projectMode='ADD' or p.projectMode = 'EDIT'";
        Parameters params = new Parameters(query, "project");
        listProject = projectDao.select(params, null);
        if (listProject != null && listProject.size() > 0) {
            // Each project counts as 25 progress units, and each uploaded image adds one. For
            // example, 2 projects give a total of 50, and a first batch of 5 images reports 5 *
            // 100 / 50 = 10%.
            iTotalPostProject = listProject.size() * 25;
            for (Project project : listProject) {

                senBrodcast("projectToBePosted", 5, 0);

                getProjectAttachment(project);

                // Projects with attachments go through images, then configuration. The others go
                // to configuration when they have one, or straight to postProject.
                if (project.getAttachments() != null)
                    postImages(project);
                else {
                    if (project.getProjectConfigurations() != null)
                        postConfigurationData(project);
                    else postProject(project);
                }
            }
            isListAvailable = true;
        } else {
            senBrodcast("projectToBePosted", 100, 0);
        }
        return isListAvailable;
    }

    /**
     * Loads the saved-file attachments and the properties that belong to the project. Each list is
     * assigned only when the query returns rows, so an empty result leaves the project's current
     * value in place.
     */
    private void getProjectAttachment(Project project) {
        IDao<Attachment> attachDao = new DatabaseDao<Attachment>(Attachment.class, getApplicationContext());
        String query = "select * from Attachment where parRowId=" + DatabaseUtils.sqlEscapeString(String.valueOf(project.getId())) + " and saveFilePath not null";
        List<Attachment> listAttachments = attachDao.select(new Parameters(query, "attachment"), null);
        if (listAttachments != null && listAttachments.size() != 0)
            project.setAttachmentList(listAttachments);

        IDao<Property> propertyDBDao = new DatabaseDao<>(Property.class, getApplicationContext());
        String query1 = "select * from property p where p.project_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(project.getId()));
        List<Property> listProperty = propertyDBDao.select(new Parameters(query1, "Property"), null);
        if (listProperty != null && listProperty.size() != 0)
            project.setConfigurationList(listProperty);
    }

    /**
     * Uploads a project's local images in batches of at most five, then moves on to the
     * configuration step. If there are no attachments, or none qualify, it goes straight to
     * configuration.
     */
    private void postImages(final Project project) {
        if (!stopService) {
            senBrodcast("projectToBePosted", 5, 0);
            IDao<Attachment> attachDao = new DatabaseDao<Attachment>(Attachment.class, getApplicationContext());

            String query = "select * from Attachment where parRowId="
                    + DatabaseUtils.sqlEscapeString(String.valueOf(project.getId())) + " and saveFilePath not null";
            List<Attachment> listAttachments = attachDao.select(new Parameters(query, "attachment"), null);
            if (listAttachments != null && listAttachments.size() != 0) {
                project.setAttachmentList(listAttachments);

                new RemoteImageUpload();

                // In EDIT mode the server images are removed before the new ones are uploaded.
                if (project.getProjectMode().equals(RRCConstants.entity_Mode.EDIT.name())
                        && project.getAttachments() != null)
                    deleteImagesFromServer(project);

                lstTotalImages = new ArrayList<>();

                for (Attachment item : project.getAttachments()) {
                    ImageModel image = new ImageModel();
                    image.setDescription(item.getDescription());
                    image.setFilePath(item.getSaveFilePath());
                    image.setMain(item.isMain());
                    if (!item.getSaveFilePath().contains("http://") && !item.isDeleted() && checkFile(item.getSaveFilePath()))
                        lstTotalImages.add(image);
                }

                if (Utils.isNotEmpty(lstTotalImages) && lstTotalImages.size() > 0) {
                    lstImagesToPost = new ArrayList<>();
                    int count = 0;
                    imagePostingCount = 0;
                    // imagePostingCount is the index of the next image to send. For example, 12
                    // images go out as batches of 5, 5 and 2.
                    while (count < 5 && imagePostingCount < lstTotalImages.size()) {
                        lstImagesToPost.add(lstTotalImages.get(imagePostingCount));
                        count++;
                        imagePostingCount++;
                    }

                    postImagesInBatch(project);
                } else {
                    postConfigurationData(project);
                }
            } else {
                postConfigurationData(project);
            }
        } else {
            senBrodcast("projectToBePosted", 100, 0);
            senBrodcast("error", 0, 0);
        }
    }

    /**
     * Sends the stored username, password and current batch. Each successful reply triggers the
     * next batch from inside the callback. A null reply or any exception broadcasts "error" and
     * ends the chain for this project.
     */
    private void postImagesInBatch(final Project project) {
        IAction imageUpload = new RemoteImageUpload();
        Map<String, Object> map = new HashMap<>();
        map.put("username", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"));
        map.put("password", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("password"));
        map.put("Images", lstImagesToPost);

        imageUpload.execute(map, new RemoteServiceCallback() {
            @Override
            public void error(Throwable response) {
                senBrodcast("error", 0, 0);
            }

            @Override
            public void callback(Object response) {
                if (response != null) {
                    try {
                        @SuppressWarnings("unchecked")
                        List<String> arrResponse = (List<String>) response;
                        for (int k = 0; k < lstImagesToPost.size(); k++) {
                            for (int j = 0; j < project.getAttachments().size(); j++) {
                                if (project.getAttachments().get(j).getSaveFilePath() != null) {
                                    if (project.getAttachments().get(j).getSaveFilePath().
                                            equals(lstImagesToPost.get(k).getFilePath())) {
                                        // Entry k of the reply belongs to batch image k. It is
                                        // matched to an attachment by identical saved file path.
                                        project.getAttachments().get(j).setRowID(arrResponse.get(k));
                                        if (project.getAttachments().get(j).isMain()
                                                && !project.getAttachments().get(j).isDeleted())
                                            project.setMainImageRowID(arrResponse.get(k));
                                        // Only the first attachment with a matching path receives
                                        // the id.
                                        break;
                                    }
                                }
                            }
                        }

                        FullDataSyncService.iCountPostProject = FullDataSyncService.iCountPostProject + lstImagesToPost.size();
                        // This is integer division, so 7 images out of 50 units report 14%.
                        percentage = FullDataSyncService.iCountPostProject * 100 / FullDataSyncService.iTotalPostProject;
                        senBrodcast("projectToBePosted", percentage, 0);

                        if (imagePostingCount < lstTotalImages.size()) {
                            lstImagesToPost = new ArrayList<>();
                            int count = 0;
                            while (count < 5 && imagePostingCount < lstTotalImages.size()) {
                                lstImagesToPost.add(lstTotalImages.get(imagePostingCount));
                                count++;
                                imagePostingCount++;
                            }
                            postImagesInBatch(project);
                        } else {
                            postConfigurationData(project);
                        }

                    } catch (Exception e) {
                        senBrodcast("error", 0, 0);
                        e.printStackTrace();
                    }
                } else {
                    senBrodcast("error", 0, 0);
                }
            }
        });
    }

    /**
     * Selects contacts in ADD or EDIT mode and posts each one, with no network check. Returns true
     * when any were pending.
     */
    private boolean checkForPostContacts() {
        boolean isListAvailable = false;
        FullDataSyncService.currentSyncModule = "contactsToBePosted";
        FullDataSyncService.iCountPostContacts = 0;

        IDao<Client> clientDao = new DatabaseDao<Client>(Client.class, getApplicationContext());
        String query = "select * from Client e where e.clientMode='ADD' or e.clientMode = 'EDIT' ";
        Parameters params = new Parameters(query, "client");
        listClient = clientDao.select(params, null);
        if (listClient != null && listClient.size() > 0) {
            senBrodcast("contactsToBePosted", 0, 0);
            for (Client client : listClient) {
                postDataClient(client);
            }
            isListAvailable = true;
        } else {
            senBrodcast("contactsToBePosted", 100, 0);
        }
        return isListAvailable;
    }

    /**
     * Enquiries are posted only while online. The method still returns true when pending enquiries
     * exist offline, and their progress then stays at 0.
     */
    private boolean checkForPostEnquiry() {
        boolean isListAvailable = false;

        FullDataSyncService.currentSyncModule = "enquiryToBePosted";
        FullDataSyncService.iCountPostEnquiry = 0;
        IDao<Enquiry> enquiryDao = new DatabaseDao<Enquiry>(Enquiry.class, getApplicationContext());
        String query = "select * from Enquiry e where e.enquiryMode='ADD' or e.enquiryMode = 'EDIT' ";
        Parameters params = new Parameters(query, "enquiry");
        listEnquiry = enquiryDao.select(params, null);
        if (listEnquiry != null && listEnquiry.size() > 0) {
            senBrodcast("enquiryToBePosted", 0, 0);
            if (NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                for (Enquiry enquiry : listEnquiry) {
                    postDataEnquiry(enquiry);
                }
            }
            isListAvailable = true;
        } else {
            senBrodcast("enquiryToBePosted", 100, 0);
        }
        return isListAvailable;
    }


    /**
     * ADD-mode enquiries go to "postEnquiry". Every other mode goes to "updateEnquiry", and both
     * send the record as a one-element list under "enquiriesJson".
     */
    private void postDataEnquiry(final Enquiry mEnquirydata) {
        if (!stopService) {
            senBrodcast("enquiryToBePosted", 15, 0);

            IDao<Enquiry> enquiryDao = new RemoteDao<Enquiry>(Enquiry.class, getApplicationContext().getApplicationContext());
            ((RemoteDao<Enquiry>) enquiryDao).setInsertSet("enquiriesJson");
            List<Enquiry> enquiryList = new ArrayList<Enquiry>();
            enquiryList.add(mEnquirydata);
            if (mEnquirydata.getEnquiryMode().equals(RRCConstants.entity_Mode.ADD.name())) {
                ((RemoteDao<Enquiry>) enquiryDao).setInsertKey("postEnquiry");
                enquiryDao.insert(enquiryList, new RemoteServiceCallback() {
                    @Override
                    public void error(Throwable response) {
                        senBrodcast("error", 0, 0);
                    }

                    @Override
                    public void callback(Object response) {
                        Log.i("ResponseReceived", "" + response);
                        try {
                            JSONObject jsonobj = new JSONObject(response.toString());
                            // The first entry of createdEnquiryRIDs is the new server row id. If
                            // the array is missing or empty, a JSONException is thrown and "error"
                            // is broadcast.
                            String enquiryId = jsonobj.getJSONArray("createdEnquiryRIDs").getString(0);

                            iCountPostEnquiry++;
                            iEnquiryCount++;
                            // For example, with 3 pending enquiries the first success reports 1 *
                            // 100 / 3 = 33%.
                            percentage = (iCountPostEnquiry) * 100 / listEnquiry.size();
                            senBrodcast("enquiryToBePosted", percentage, 0);

                            // update local entity with row id
                            mEnquirydata.setEnquiryMode("");
                            mEnquirydata.setRowID(enquiryId);
                            updatedEnquiryinDatabase(mEnquirydata);

                            Utils.FirebaseAnalyticsEvents("Post_Enquiry_in_Server",
                                    SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"),
                                    "Post Enquiry-" + mEnquirydata.getRowID(), 1);


                            // 100 is sent once the number of successes equals the number of
                            // enquiries selected.
                            if (iEnquiryCount == listEnquiry.size()) {
                                senBrodcast("enquiryToBePosted", 100, 0);
                            }
                        } catch (JSONException e) {
                            senBrodcast("error", 0, 0);
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                ((RemoteDao<Enquiry>) enquiryDao).setInsertKey("updateEnquiry");
                enquiryDao.insert(enquiryList, new RemoteServiceCallback() {
                    @Override
                    public void error(Throwable response) {
                        senBrodcast("error", 0, 0);
                    }

                    @Override
                    public void callback(Object response) {
                        Log.i("ResponseReceived", "" + response);
                        try {
                            // throws if the response is not valid JSON
                            new JSONObject(response.toString());

                            iCountPostEnquiry++;
                            iEnquiryCount++;
                            mEnquirydata.setEnquiryMode("");
                            percentage = (iCountPostEnquiry + 1) * 100 / listEnquiry.size();
                            senBrodcast("enquiryToBePosted", percentage, 0);
                            updatedEnquiryinDatabase(mEnquirydata);
                            if (iEnquiryCount == listEnquiry.size()) {
                                senBrodcast("enquiryToBePosted", 100, 0);
                            }

                            Utils.FirebaseAnalyticsEvents("Edit_Enquiry_in_Server",
                                    SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"),
                                    "Edit. Enquiry-" + mEnquirydata.getRowID(), 1);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        } else {
            senBrodcast("enquiryToBePosted", 100, 0);
            senBrodcast("error", 0, 0);
        }
    }


    /**
     * ADD-mode contacts are posted under "postContact"/"contactsJson" and then given their new
     * server row id. Other modes are sent as an update filtered by the contact's row id.
     */
    private void postDataClient(final Client client) {
        if (!stopService) {
            IDao<Enquiry> enquiryDao = new RemoteDao<Enquiry>(Enquiry.class, getApplicationContext().getApplicationContext());
            ((RemoteDao<Enquiry>) enquiryDao).setInsertSet("enquiriesJson");

            List<Client> clientList = new ArrayList<Client>();
            clientList.add(client);

            if (client.getClientMode().equals(RRCConstants.entity_Mode.ADD.name())) {
                senBrodcast("AddContact", 0, 0);
                IDao<Client> mClientAdd = new RemoteDao<Client>(Client.class, getApplicationContext());
                ((RemoteDao<Client>) mClientAdd).setInsertKey("postContact");
                ((RemoteDao<Client>) mClientAdd).setInsertSet("contactsJson");
                mClientAdd.insert(client, new RemoteServiceCallback() {
                    @Override
                    public void error(Throwable response) {
                        senBrodcast("error", 0, 0);
                    }

                    @Override
                    public void callback(Object response) {
                        try {
                            JSONObject jsonobj = new JSONObject(response.toString());
                            String clientRowId = jsonobj.getJSONArray("createdContactRIDs").getString(0);
                            // The value is discarded, but the call still makes a reply without a
                            // non-empty phoneContactRIDs array throw and report "error".
                            jsonobj.getJSONArray("phoneContactRIDs").getString(0);

                            client.setClientMode("");
                            client.setRowID(clientRowId);
                            updateAddedContactID(client, getApplicationContext());

                            iCountPostContacts++;
                            iContactsCount++;
                            // This guard prevents division by zero when the contact list is empty.
                            if (listClient.size() > 0) {
                                percentage = iCountPostContacts * 100 / listClient.size();
                            }
                            senBrodcast("contactsToBePosted", percentage, 0);

                            // 100 is sent once the number of successes equals the number of
                            // contacts selected.
                            if (iContactsCount == listClient.size()) {
                                senBrodcast("contactsToBePosted", 100, 0);
                            }

                        } catch (JSONException e) {
                            senBrodcast("error", 0, 0);
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                IDao<Client> mClientUpdate = new RemoteDao<Client>(Client.class, getApplicationContext());
                // The query module is chosen from the contact's source type, and the filter
                // matches the server row id.
                Parameters params = new Parameters("where e.rowID='" + client.getRowID() + "'", getQueryModule(client.getClientSourceType()));
                mClientUpdate.update(client, params, new RemoteServiceCallback() {
                    @Override
                    public void error(Throwable response) {
                        senBrodcast("error", 0, 0);
                    }

                    @Override
                    public void callback(Object response) {
                        Log.i("ResponseReceived", "" + response);
                        try {
                            iCountPostContacts++;
                            iContactsCount++;
                            client.setClientMode("");
                            percentage = (iCountPostContacts + 1) * 100 / listClient.size();
                            senBrodcast("contactsToBePosted", percentage, 0);
                            updatedClientinDatabase(client);
                            if (iContactsCount == listClient.size()) {
                                senBrodcast("contactsToBePosted", 100, 0);
                            }
                        } catch (Exception e) {
                            senBrodcast("error", 0, 0);
                            e.printStackTrace();
                        }

                    }

                });

            }
        } else {
            senBrodcast("contactsToBePosted", 100, 0);
            senBrodcast("error", 0, 0);
        }
    }
}
