/*
 * Downloads properties, projects, contacts and enquiries from the remote service and stores them
 * in the local database so the app can work offline. onHandleIntent acts only on the matching
 * action, and only when an employee row exists locally and the device is online; it then picks
 * which fetches to run from boolean intent extras. Each fetch builds a query and narrows it to
 * rows changed since the time stored under that type's preference key. On a non-empty result it
 * first saves the response's date as the new key value, then inserts the rows through a
 * DatabaseDao. The result list fields and isDownloading are shared state written by those
 * callbacks.
 */
package com.rr.consultants.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.enquiry.EnquiryFragment;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Employee;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.project.ProjectListFragment;
import com.rr.consultants.property.PropertyListFragment;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class OfflineDataSyncService extends IntentService {

    /**
     * Hold the most recent response of each fetch, and each is overwritten by the next callback of
     * its kind; listResultProperty is written by both the property fetch and the soft-delete
     * query.
     */
    private List<Property> listResultProperty;
    private List<Project> listResultProject;
    private List<Client> listResultClient;
    private List<Enquiry> listResultEnquiry;

    /**
     * Preference keys for the last sync time of each data type. The stored value is a "yyyy-MM-dd
     * HH:mm:ss" string that the fetches paste into their where clause and that onHandleIntent
     * passes to Utils.isValidTimeForSync; there is no key for soft deletes, which reuse the
     * property key.
     */
    public static final String LAST_UPDT_PROPERTY = "property_sync_date_time";
    public static final String LAST_UPDT_PROJECT = "project_sync_date_time";
    public static final String LAST_UPDT_CONTACT = "contact_sync_date_time";
    public static final String LAST_UPDT_ENQUIRY = "enquiry_sync_date_time";
    /**
     * Set to whatever DatabaseDao.insert returns for the contacts insert and written by no other
     * insert; being static, it keeps its value across service instances.
     */
    public static int isDownloading=0;

    /**
     * IntentService uses this name for its worker thread.
     */
    public OfflineDataSyncService() {
        super("OfflineDataSyncService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service only runs through started
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {
            final String action = intent.getAction();
            // The action must match ignoring case, a local employee row must exist and the network
            // must be online; if any check fails, the intent is dropped with no fetch and no
            // message.
            if (action.equalsIgnoreCase("com.rr.consultants.service.OfflineDataSyncService") && isUserLogedIn() &&
                    NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                // Every extra defaults to false, so an intent that carries none of them fetches
                // nothing.
                boolean properties = intent.getBooleanExtra("getNewProperties", false);
                boolean projects = intent.getBooleanExtra("getNewProjects", false);
                boolean enquires = intent.getBooleanExtra("getNewEnquires", false);
                boolean contact = intent.getBooleanExtra("SyncContact", false);
                boolean datasync = intent.getBooleanExtra("DataSyncService", false);


                // Without DataSyncService each flag fetches its own type unconditionally; for
                // example getNewProperties=true and getNewProjects=true fetch those two types and
                // leave enquiries untouched.
                if (properties && !datasync) {
                    getProperties();
                }
                if (enquires && !datasync) {
                    getEnquiries();
                }
                if (projects && !datasync) {
                    getProjects();
                }

                // With DataSyncService set, this block needs both getNewProperties and
                // getNewEnquires, and getNewProjects is not checked. Each of the three types is
                // then fetched only when its stored time exists and passes
                // Utils.isValidTimeForSync. A type that has never synced has a null time and is
                // skipped here, so its first download has to come through the path without
                // DataSyncService.
                if (properties && enquires && properties && datasync) {
                    String lastUpdatedDateProperty = SharedPreferencesManager.getInstance(getApplicationContext())
                            .getValue(LAST_UPDT_PROPERTY);
                    String lastUpdatedDateEnquiry = SharedPreferencesManager.getInstance(getApplicationContext())
                            .getValue(LAST_UPDT_ENQUIRY);
                    String lastUpdatedDateProject = SharedPreferencesManager.getInstance(getApplicationContext())
                            .getValue(LAST_UPDT_PROJECT);
                    // The contact time is read here, but nothing in this block uses it.
                    String lastUpdatedDateContact = SharedPreferencesManager.getInstance(getApplicationContext())
                            .getValue(LAST_UPDT_CONTACT);
                    if (lastUpdatedDateProperty != null && Utils.isValidTimeForSync(lastUpdatedDateProperty)) {
                        getProperties();
                    }
                    if (lastUpdatedDateEnquiry != null && Utils.isValidTimeForSync(lastUpdatedDateEnquiry)) {
                        getEnquiries();
                    }
                    if (lastUpdatedDateProject != null && Utils.isValidTimeForSync(lastUpdatedDateProject)) {
                        getProjects();
                    }
                }
                // Contacts ignore DataSyncService and are fetched whenever SyncContact is true,
                // after the other fetches have been started.
                if (contact) {
                    getContacts();
                }
            }

        }

    }

    /**
     * Fetches properties joined with their client, broker, location names and thumbnail path; each
     * query alias names the Property field the column is mapped to.
     */
    private void getProperties() {
        final IDao<Property> projectDao = new RemoteDao<>(Property.class, ((RRCApplication) getApplicationContext()));

        String query = "select p.rowID as rowID, p.created as created, p.lastUpd as lastUpd, p.propertyID as propertyID, "
                + "p.propertyName as propertyName, p.cost as cost, p.rent as rent, p.propertyTxnType as propertyTxnType, "
                + "p.propertyType as propertyType, p.propChildType as propChildType, p.nativeCarpetArea as "
                + "nativeCarpetArea, p.abrNta as abrNta, p.plotAbrNta as plotAbrNta, p.plotArea as plotArea, p.plotLength as plotLength, "
                + "p.plotBreadth as plotBreadth, p.registrationDate as registrationDate, p.perSqftSaleableCost as perSqftSaleableCost, "
                + "p.rentPerSqftSaleableCost as rentPerSqftSaleableCost, p.perSqftCarpetCost as perSqftCarpetCost, "
                + "p.rentPerSqftCarpetCost as rentPerSqftCarpetCost, p.nativeTotalArea as nativeTotalArea, p.deposit as deposit, "
                + "p.comments as comments, p.noOfBedroom as noOfBedroom, p.noOfBathroom as noOfBathroom, p.address1 as address1, "
                + "p.address2 as address2, p.floor as floor, p.furniture as furniture, p.propertyLattitude as propertyLattitude, "
                + "p.propertyLongitude as propertyLongitude, p.consolidatedAmenities as consolidatedAmenities, "
                + "p.teams as teams, c.mobileNo as clientMobileNo, c.mobileNoCountryCode as clientMobileNoCountryCode, "
                + "c.offPhone as clientOffPhone, c.clientSourceType as clientSourceType, "
                + "c.organization as clientOrganizationName, c.emailID as clientEmail, c.firstName as clientFName, "
                + "c.lastName as clientLName, c.rowID as clientRowID, b.mobileNo as brokerMobileNo, b.mobileNoCountryCode as brokerMobileNoCountryCode, "
                + "b.offPhone as brokerOffPhone, b.clientSourceType as brokerSourceType, "
                + "b.organization as brokerOrganizationName, b.emailID as brokerEmail, b.firstName as brokerFName, "
                + "b.lastName as brokerLName, b.rowID as brokerRowID, l.name as locality, co.name as country, s.name as state, ci.name as city, "
                + "a.name as area, th.thumbnailSaveFilePath as thumbnailSaveFilePath from VRRProperty p left join p.client as c left join p.broker as b left join p.locality as l left join p" +
                ".country as co " +
                "left join p.state as s left join p.city as ci "
                + "left join p.area as a left join p.attachment as th ";

        // With no stored time the whole table is requested; otherwise only rows whose lastUpd is
        // at or after it. Because the comparison is >=, rows updated exactly at the stored time
        // are returned again on the next run.
        String lastUpdatedDate = SharedPreferencesManager.getInstance(getApplicationContext())
                .getValue(LAST_UPDT_PROPERTY);
        if (lastUpdatedDate != null) {
            query += " where p.lastUpd >= '" + lastUpdatedDate + "'";
        }
        Parameters params = new Parameters(query, "property", "-1", "1", "", "", "", "");

        projectDao.select(params, new RemoteServiceCallback() {

                    // On failure the stored time is left unchanged, so the next run asks for the
                    // same window; only the two property handlers also call dismiss on the
                    // application.
                    @Override
                    public void error(Throwable response) {
                        ((RRCApplication) getApplicationContext()).dismiss();

                        Toast.makeText(getApplicationContext(), "Error loading properties...Please try again later",
                                Toast.LENGTH_SHORT).show();
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void callback(Object response) {
                        // The cast is unchecked; the element type rests only on Property.class
                        // given to the DAO and on the query aliases.
                        listResultProperty = (List<Property>) response;

                        // A null or empty result leaves the stored time unchanged. The time is
                        // saved before the insert, so rows from a response whose insert then fails
                        // fall before the new time and are not asked for again by a later
                        // incremental query.
                        if (!Utils.isEmpty(listResultProperty)) {
                            // The stored time is the server's clock when it answered (the response's
                            // Date header), not the device clock when the response is handled.
                            SharedPreferencesManager.getInstance(getApplicationContext()).setValue(LAST_UPDT_PROPERTY,
                                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(((RemoteDao) projectDao).getResponseHeaderDate())));

                            insertDataInDB(listResultProperty);
                        }

                    }
                }

        );
    }

    /**
     * Requests the rowIDs of properties flagged deleted=1 and removes those rows from the local
     * table. The time filter is joined with "and" because the query already has a where clause.
     * The result does not update LAST_UPDT_PROPERTY, so this query reads the window set by the
     * last property fetch.
     */
    private void softDeleteProperty() {
        IDao<Property> projectDao = new RemoteDao<>(Property.class, ((RRCApplication) getApplicationContext()));

        String query = "select p.rowID as rowID from VRRProperty p " + " where p.deleted=1 ";

        String lastUpdatedDate = SharedPreferencesManager.getInstance(getApplicationContext())
                .getValue(LAST_UPDT_PROPERTY);
        if (lastUpdatedDate != null) {
            query += " and p.lastUpd >= '" + lastUpdatedDate + "'";
        }
        // This call passes "100" and "softDeleteFilter" in the positions where the full fetches
        // pass "-1" and an empty string.
        Parameters params = new Parameters(query, "property", "100", "1", "softDeleteFilter", "", "", "");

        projectDao.select(params, new RemoteServiceCallback() {

                    @Override
                    public void error(Throwable response) {
                        ((RRCApplication) getApplicationContext()).dismiss();

                        Toast.makeText(getApplicationContext(), "Error loading properties...Please try again later",
                                Toast.LENGTH_SHORT).show();
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void callback(Object response) {
                        listResultProperty = (List<Property>) response;

                        if (!Utils.isEmpty(listResultProperty)) {
                            deleteDataInDB(listResultProperty);
                        }

                    }
                }

        );
    }

    /**
     * Deletes local rows one at a time by rowID, so an empty list deletes nothing.
     */
    private void deleteDataInDB(List<Property> listResult) {
        IDao<Property> databaseDao = new DatabaseDao<>(Property.class, getApplicationContext().getApplicationContext());
        for (int i = 0; i < listResult.size(); i++) {
            // The rowID filled by the soft-delete query's only alias is the key used for each
            // local delete.
            databaseDao.delete(listResult.get(i).getRowID(), null);
        }

    }

    /**
     * Follows the same flow as getProperties for projects, with its own preference key; its error
     * handler shows a toast but does not call dismiss.
     */
    private void getProjects() {
        final IDao<Project> projectDao = new RemoteDao<>(Project.class, ((RRCApplication) getApplicationContext()));

        String query = "select p.rowID as rowID, p.created as created, p.lastUpd as lastUpd, p.projectName as projectName, "
                + "p.groupName as groupName, p.comments as comments, p.projectStatus as projectStatus, "
                + "p.projectType as projectType, p.transactionType as transactionType, p.plan as plan, "
                + "p.sizes as sizes, p.costRange as costRange, p.consolidatedAmenities as consolidatedAmenities, "
                + "p.maintenanceCharge as maintenanceCharge, p.noOfFloor as noOfFloor, p.posessionDate as posessionDate, "
                + "p.address1 as address1, p.address2 as address2, p.owners as owners, p.teams as teams, "
                + "p.consolidatedPropertySubTypes as consolidatedPropertySubTypes, p.totalArea as totalArea, "
                + "p.totalPlotArea as totalPlotArea, p.prjAbrNta as prjAbrNta, p.prjPlotAbrNta as prjPlotAbrNta, "
                + "p.currentStage as currentStage, p.firstName as firstName, p.lastName as lastName, "
                + "p.emailID as emailID, p.mobileNo as mobileNo, p.mobileNoCountryCode as mobileNoCountryCode, "
                + "p.organization as organization, p.projectID as projectID, p.buildingName as buildingName, "
                + "p.projectLattitude as projectLattitude, p.projectLongitude as projectLongitude, "
                + "p.rate as rate, a.name as area, s.name as state, ci.name as city," +
                "l.name as locality, b.clientID as builder, "
                + "th.thumbnailSaveFilePath as mainImage from VRRProject p left join p.area as a left join " +
                "p.locality as l left join "
                + "p.city as ci left join p.state as s left join p.builder as b left join p.mainImage as th ";

        String lastUpdatedDate = SharedPreferencesManager.getInstance(getApplicationContext())
                .getValue(LAST_UPDT_PROJECT);
        // A null time, as before the first successful project fetch, requests every project.
        if (lastUpdatedDate != null) {
            query += " where p.lastUpd >= '" + lastUpdatedDate + "'";
        }

        Parameters params = new Parameters(query, "project", "-1", "1", "", "", "", "");

        projectDao.select(params, new RemoteServiceCallback() {

                    @Override
                    public void error(Throwable response) {
                        Toast.makeText(getApplicationContext(), "Error loading projects...Please try again later",
                                Toast.LENGTH_SHORT).show();
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void callback(Object response) {
                        listResultProject = (List<Project>) response;
                        if (!Utils.isEmpty(listResultProject)) {
                            // The saved time comes from this project DAO's own response header, so
                            // each data type keeps its own reading of the server time.
                            SharedPreferencesManager.getInstance(getApplicationContext()).setValue(LAST_UPDT_PROJECT,
                                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(((RemoteDao) projectDao).getResponseHeaderDate())));
                            insertDataInDBProject(listResultProject);
                        }

                    }
                }

        );
    }

    /**
     * Reports whether the local client table holds at least one row; LIMIT 1 keeps the result to a
     * single row however many contacts are stored.
     */
    private boolean checkContactInLocal() {
        boolean isThere = false;
        IDao<Client> databaseDao = new DatabaseDao<>(Client.class, getApplicationContext());
        StringBuilder query;
        query = new StringBuilder();
        query.append("select ROW_ID from client LIMIT 1");
        Parameters params = new Parameters(query.toString(), "client");
        // The callback is null and the rows are taken from the return value, so this local select
        // hands back its list directly, while the remote selects here deliver their results
        // through callbacks.
        List<Client> contacts = databaseDao.select(params, null);
        if (Utils.isNotEmpty(contacts)) {
            isThere = true;
        }
        return isThere;
    }

    /**
     * Fetches contacts with city, area and image path, filtered by LAST_UPDT_CONTACT in the same
     * way as the other fetches.
     */
    private void getContacts() {
        final IDao<Client> clientDao = new RemoteDao<>(Client.class, ((RRCApplication) getApplicationContext()));

        String query = "select c.rowID as rowID, c.organization as organization, " + "c.clientSourceType as clientSourceType, "
                + "c.mobileNoCountryCode as mobileNoCountryCode, c.mobileNoNonConcat as mobileNoNonConcat, " + "c.mobileNo as clientMobileNo, "
                + "c.emailID as emailID, c.officeEmailID as officeEmailID, " + "c.offPhoneCountryCode as offPhoneCountryCode, "
                + "c.offPhoneAreaCode as offPhoneAreaCode, " + "c.offPhoneNonConcat as offPhoneNonConcat, "
                + "c.firstName as firstName, c.lastName as lastName, " + "c.salutation as salutation, ci.name as city, "
                + "a.name as area, th.saveFilePath as saveFilePath from VRRClient c left join c.city as ci left join c.area as a left join c.image as th ";

        String lastUpdatedDate = SharedPreferencesManager.getInstance(getApplicationContext())
                .getValue(LAST_UPDT_CONTACT);
        if (lastUpdatedDate != null) {
            query += " where c.lastUpd >= '" + lastUpdatedDate + "'";
        }

        Parameters params = new Parameters(query, "client", "-1", "1", "", "", "", "");

        clientDao.select(params, new RemoteServiceCallback() {

                    @Override
                    public void error(Throwable response) {
                        Toast.makeText(getApplicationContext(), "Error loading contacts...Please try again later",
                                Toast.LENGTH_SHORT).show();
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void callback(Object response) {
                        listResultClient = (List<Client>) response;
                        if (!Utils.isEmpty(listResultClient)) {
                            SharedPreferencesManager.getInstance(getApplicationContext()).setValue(LAST_UPDT_CONTACT,
                                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(((RemoteDao) clientDao).getResponseHeaderDate())));
                            insertDataInDBContacts(listResultClient);
                        }

                    }
                }

        );
    }

    /**
     * Fetches enquiries with city, state, client, client image and broker details; locality and
     * area come from consolidated columns rather than from joins.
     */
    private void getEnquiries() {
        final IDao<Enquiry> projectDao = new RemoteDao<>(Enquiry.class, ((RRCApplication) getApplicationContext()));

        String query = "select e.rowID as rowID, e.created as created, e.lastUpd as lastUpd, "
                + "e.propertyType as propertyType, e.propertyTxnType as propertyTxnType, "
                + "e.propertyChildType as propertyChildType, e.abrNta as abrNta, " + "e.wishName as wishName, e.noOfBedroom as noOfBedroom, "
                + "e.furniture as furniture, " + "e.vastuCompliant as vastuCompliant, "
                + "e.costDownside as costDownside, e.costUpside as costUpside, " + "e.rentDownside as rentDownside, e.rentUpside as rentUpside, "
                + "e.nativeCarpetAreaDownside as nativeCarpetAreaDownside, "
                + "e.nativeCarpetAreaUpside as nativeCarpetAreaUpside, "
                + "e.nativeTotalAreaDownside as nativeTotalAreaDownside, "
                + "e.nativeTotalAreaUpside as nativeTotalAreaUpside, " + "e.consolidatedLocality as locality, "
                + "e.consolidatedArea as area, " + "e.stage as stage, e.isServiced as isServiced, " + "e.comments as comments, "
                + "e.sourceChannel as sourceChannel, " + "ci.name as city, s.name as state, " + "c.clientID as clientName, "
                + "c.emailID as clientEmail, c.mobileNo as clientMobile, " + "c.clientMobileNoCountryCode as clientMobileNoCountryCode, "
                + "c.organization as clientOrganization, c.rowID as clientRowID, "
                + "th.saveFilePath as image, b.clientID as brokerName, " + "b.emailID as brokerEmail, b.mobileNo as brokerMobile, "
                + "b.brokerMobileNoCountryCode as brokerMobileNoCountryCode, b.organization as brokerOrganization, "
                + "b.rowID as brokerRowID from VRREnquiry e "
                + "left join e.city as ci left join e.state as s left join e.client as c left join c.image as th "
                + "left join e.broker as b ";

        String lastUpdatedDate = SharedPreferencesManager.getInstance(getApplicationContext())
                .getValue(LAST_UPDT_ENQUIRY);
        // As with the other types, a stored time limits the request to enquiries changed at or
        // after it, and a null time requests all of them.
        if (lastUpdatedDate != null) {
            query += " where e.lastUpd >= '" + lastUpdatedDate + "'";
        }

        Parameters params = new Parameters(query, "enquiry", "-1", "1", "", "", "", "");

        projectDao.select(params, new RemoteServiceCallback() {

                    @Override
                    public void error(Throwable response) {
                        Toast.makeText(getApplicationContext(), "Error loading enquires...Please try again later",
                                Toast.LENGTH_SHORT).show();
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void callback(Object response) {
                        listResultEnquiry = (List<Enquiry>) response;

                        if (!Utils.isEmpty(listResultEnquiry)) {

                            // The enquiry time is saved only when rows arrived, before they are
                            // inserted, as in the other fetches.
                            SharedPreferencesManager.getInstance(getApplicationContext())
                                    .setValue(LAST_UPDT_ENQUIRY, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(((RemoteDao) projectDao).getResponseHeaderDate())));
                            insertDataInDBEnquiry(listResultEnquiry);
                        }

                    }
                }

        );
    }

    /**
     * Inserts the fetched rows into the local property table and discards the insert's result.
     */
    private void insertDataInDB(List<Property> listResult) {

        new DatabaseDao<>(Property.class, getApplicationContext()
                .getApplicationContext()).insert(listResult, null);

        new PropertyListFragment();

    }

    private void insertDataInDBProject(List<Project> listResult) {
        new DatabaseDao<>(Project.class, getApplicationContext().getApplicationContext())
                .insert(listResult, null);
        new ProjectListFragment();
    }

    private void insertDataInDBContacts(List<Client> listResult) {
        // Unlike the other inserts, this one keeps its return value, storing it in the static
        // isDownloading.
        isDownloading =  new DatabaseDao<>(Client.class,
                getApplicationContext().getApplicationContext()).insert(listResult, null);
    }

    private void insertDataInDBEnquiry(List<Enquiry> listResult) {
        new DatabaseDao<>(Enquiry.class, getApplicationContext().
                getApplicationContext())
                .insert(listResult, null);
        new EnquiryFragment();
    }

    /**
     * Treats the device as logged in when the local employee table has any row; a null list or
     * zero rows means not logged in.
     */
    private boolean isUserLogedIn() {
        boolean isLogedIn = false;

        IDao<Employee> emDao = new DatabaseDao<>(Employee.class, getApplicationContext());
        Parameters params = new Parameters("select * from employee", "employee");

        List<Employee> employeeList = emDao.select(params, null);
        if (employeeList != null && employeeList.size() > 0) {
            isLogedIn = true;
        }

        return isLogedIn;
    }
}
