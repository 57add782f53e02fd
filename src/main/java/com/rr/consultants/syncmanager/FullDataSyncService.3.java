package com.rr.consultants.syncmanager;

import android.app.IntentService;
import android.database.DatabaseUtils;
import android.util.Log;
import android.widget.Toast;
import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.model.Area;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.model.City;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.DemandMatch;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Groups;
import com.rr.consultants.model.Locality;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.model.State;
import com.rr.consultants.utils.Utils;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IntentService that syncs eleven entity types with the server. Each dt* field holds the server's
 * response-header time of the latest fetch for its entity, formatted as yyyyMMddHHmmss in the
 * device's default time zone; this class only ever writes them.
 */
public class FullDataSyncService extends IntentService {

    private String dtProject;
    private String dtProperty;
    private String dtEnquiry;
    private String dtContact;
    private String dtActivity;
    private String dtDemandMatch;
    private String dtGroups;
    private String dtArea;
    private String dtCity;
    private String dtState;
    private String dtLocality;

    /**
     * Sends the last-updated date of every entity together with the stored credentials and device
     * id to the "heartbeat" action. The server answers with the number of changed rows per entity,
     * and that answer decides whether the sync is queued, offered through a notification, or
     * replaced by a full wipe.
     */
    private void fetchDataCount() {
        Map<String, String> entityMap = new HashMap<>();
        entityMap.put("property", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("last_updated_property_date"));
        entityMap.put("enquiry", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("last_updated_enquiry_date"));
        entityMap.put("project", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("last_updated_project_date"));
        entityMap.put("client", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("last_updated_contact_date"));
        entityMap.put("activity", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("last_updated_activity_date"));
        entityMap.put("demandMatch", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("last_updated_demandmatch_date"));
        entityMap.put("group", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("last_updated_groups_date"));
        entityMap.put("state", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("LAST_UPDATED_DATE_STATE"));
        entityMap.put("city", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("LAST_UPDATED_DATE_CITY"));
        entityMap.put("area", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("LAST_UPDATED_DATE_AREA"));
        entityMap.put("locality", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("LAST_UPDATED_DATE_LOCALITY"));
        entityMap.put("username", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"));
        entityMap.put("password", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("password"));
        entityMap.put("mobileDeviceID", Utils.getUniqueDeviceId(this));
        IAction act = new RemoteAction(getApplicationContext(), "fetch", "heartbeat");
        act.execute(entityMap, new RemoteServiceCallback() {
            @Override
            public void error(Throwable response) {
                Log.d("FullDataSyncService", "Error fetching update info");
                // Only an error whose message equals "Authentication failed", ignoring case, wipes
                // local data. Every other error is logged and nothing else happens.
                if (Utils.isNotEmpty(response.getLocalizedMessage()) && response.getLocalizedMessage().equalsIgnoreCase("Authentication failed")) {
                    Toast.makeText(getApplicationContext(), "User does not have permission to login from this device", Toast.LENGTH_SHORT).show();
                    deleteDataAndLogout();
                }
            }

            @Override
            public void callback(Object response) {
                Log.i("SyncCount", "" + response.toString());
                // The response must be a String; any other type throws ClassCastException here,
                // before the JSON handling starts.
                String mResponse = (String) response;
                try {
                    JSONObject obj = new JSONObject(mResponse);
                    // getString throws JSONException when allowMobileAccess is absent. The catch
                    // below then swallows it, so such a response neither queues a sync nor shows a
                    // notification.
                    String isAllowed = obj.getString("allowMobileAccess");
                    if (Utils.isNotEmpty(isAllowed) && isAllowed.equalsIgnoreCase("No")){
                        deleteDataAndLogout();
                    }else {
                        // The trimmed text is what gets queued, while the notification receives
                        // the untrimmed original.
                        String res = mResponse.trim();
                        JSONObject jsonObj = new JSONObject(res);
                        // A missing count key counts as 0. A present value must be a decimal
                        // integer string, because parseInt throws NumberFormatException otherwise,
                        // and the JSONException catch does not handle that.
                        int numProp = Integer.parseInt(jsonObj.optString("property", "0"));
                        int numProj = Integer.parseInt(jsonObj.optString("project", "0"));
                        int numEnq = Integer.parseInt(jsonObj.optString("enquiry", "0"));
                        int numClient = Integer.parseInt(jsonObj.optString("client", "0"));
                        int numActivity = Integer.parseInt(jsonObj.optString("activity", "0"));
                        int numDemandMatch = Integer.parseInt(jsonObj.optString("demandMatch", "0"));
                        int numGroups = Integer.parseInt(jsonObj.optString("groups", "0"));
                        int numArea = Integer.parseInt(jsonObj.optString("area", "0"));
                        int numCity = Integer.parseInt(jsonObj.optString("city", "0"));
                        int numState = Integer.parseInt(jsonObj.optString("state", "0"));
                        int numLocal = Integer.parseInt(jsonObj.optString("locality", "0"));
                        // Small updates are queued for sync directly; larger ones are offered through a notification
                        if (numProp + numProj + numEnq + numClient + numActivity + numArea + numCity + numState + numLocal + numDemandMatch + numGroups <= 1000) {
                            // The sum covers all eleven counts. For example, 600 properties plus
                            // 400 enquiries gives exactly 1000, which is queued; one more changed
                            // row of any type switches to the notification.
                            Utils.syncDatainQueue(getApplicationContext(), res);
                        } else
                            Utils.showNotification(getApplicationContext(), mResponse);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears the device id, then every stored preference key (including the credentials and
     * last-updated dates that fetchDataCount sends), then the local database, then the server URL.
     */
    void deleteDataAndLogout() {
        Utils.updateMobileDeviceId("",this,null);
        SharedPreferencesManager.getInstance(getApplicationContext()).removerAllKeys();
        Utils.deleteDb(getApplicationContext());
        Utils.resetServerUrl();
    }

    /**
     * Fetches one page of up to 100 properties and records the response-header time in dtProperty.
     * pageNo is passed through as a string.
     */
    private List<Property> getProperties(String pageNo) throws Exception {
        IDao<Property> propertyDao = new RemoteDao<>(Property.class, (RRCApplication) getApplicationContext());
        String query = getPropertyQuery();
        Parameters params = new Parameters(query, "property", "100", pageNo, "", "", "", "");
        List<Property> list = propertyDao.selectForBatch(params, null);
        String strDt = ((RemoteDao) propertyDao).getResponseHeaderDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // new Date(String) parses the header text and throws IllegalArgumentException if it
        // cannot. The result is reformatted to 14 digits: year, month, day, hour, minute, second.
        String dt = sdf.format(new Date(strDt));
        dtProperty = dt;

        String strDate = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("last_updated_property_date");

        // On an incremental sync, drop the old images and attachments of the refreshed rows
        if (Utils.isNotEmpty(strDate)) {
            for (int i = 0; i < list.size(); i++) {
                Utils.deleteSavedImagesOfRowID(list.get(i).getRowID(), getApplicationContext());
                IDao<Attachment> attachmentDao = new DatabaseDao<>(Attachment.class, getApplicationContext());
                attachmentDao.delete("delete from Attachment where property_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getId())), null);
            }

        }
        return list;
    }

    private List<Project> getProjects(String pageNo)throws Exception {
        IDao<Project> projectDao = new RemoteDao<>(Project.class, (RRCApplication) getApplicationContext());
        String query = getProjectQuery();
        Parameters params = new Parameters(query, "project", "100", pageNo, "", "", "", "");
        List<Project> list = projectDao.selectForBatch(params, null);

        String strDt = ((RemoteDao) projectDao).getResponseHeaderDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dt = sdf.format(new Date(strDt));
        dtProject = dt;

        // Reads the property date key, so whether project images and attachments are cleared
        // depends on the property sync history, not the project one.
        String strDate = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("last_updated_property_date");

        if (Utils.isNotEmpty(strDate)) {
            for (int i = 0; i < list.size(); i++) {
                Utils.deleteSavedImagesOfRowID(list.get(i).getRowID(), getApplicationContext());
                IDao<Attachment> attachmentDao = new DatabaseDao<>(Attachment.class, getApplicationContext());
                attachmentDao.delete("delete from Attachment where project_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getId())), null);
            }

        }

        return list;
    }

    private List<Client> getContacts(String pageNo)throws Exception {

            IDao<Client> clientDao = new RemoteDao<>(Client.class, (RRCApplication) getApplicationContext());
            String query = getContactQuery();
            Parameters params = new Parameters(query, "client", "100", pageNo, "", "", "", "");
            List<Client> list = clientDao.selectForBatch(params, null);
            String strDt = ((RemoteDao) clientDao).getResponseHeaderDate();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String dt = sdf.format(new Date(strDt));
            dtContact = dt;
            return list;

    }


    private List<Enquiry> getEnquiries(String pageNo)throws Exception {
        IDao<Enquiry> enqDao = new RemoteDao<>(Enquiry.class, (RRCApplication) getApplicationContext());
        String query = getEnquiryQuery();
        Parameters params = new Parameters(query, "enquiry", "100", pageNo, "", "", "", "");
        List<Enquiry> list = enqDao.selectForBatch(params, null);
        String strDt = ((RemoteDao) enqDao).getResponseHeaderDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dt = sdf.format(new Date(strDt));
        dtEnquiry = dt;
        return list;
    }

    private List<ActivityList> getActivities(String pageNo) throws Exception{
        IDao<ActivityList> actDao = new RemoteDao<>(ActivityList.class, (RRCApplication) getApplicationContext());
        String query = getActivityListQuery();
        Parameters params = new Parameters(query, "activityList", "100", pageNo, "", "", "", "");
        List<ActivityList> list = actDao.selectForBatch(params, null);
        String strDt = ((RemoteDao) actDao).getResponseHeaderDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dt = sdf.format(new Date(strDt));
        dtActivity = dt;
        return list;
    }

    private List<DemandMatch> getDemandMatch(String pageNo) throws Exception{
        IDao<DemandMatch> actDao = new RemoteDao<>(DemandMatch.class, (RRCApplication) getApplicationContext());
        String query = getDemandMatchQuery();
        Parameters params = new Parameters(query, "demandMatch", "100", pageNo, "", "", "", "");
        List<DemandMatch> list = actDao.selectForBatch(params, null);
        String strDt = ((RemoteDao) actDao).getResponseHeaderDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dt = sdf.format(new Date(strDt));
        dtDemandMatch = dt;


        return list;
    }

    private List<Groups> getGroups(String pageNo) throws Exception{
        IDao<Groups> actDao = new RemoteDao<>(Groups.class, (RRCApplication) getApplicationContext());
        String query = getGroupsQuery();
        Parameters params = new Parameters(query, "group", "100", pageNo, "", "", "", "");
        List<Groups> list = actDao.selectForBatch(params, null);
        String strDt = ((RemoteDao) actDao).getResponseHeaderDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dt = sdf.format(new Date(strDt));
        dtGroups = dt;
        return list;
    }

    /**
     * Area, city, state and locality use the nine-argument Parameters form with a trailing
     * "false"; the other entities use eight arguments.
     */
    private List<Area> getAreas(String pageNo)throws Exception {
        IDao<Area> areaDao = new RemoteDao<>(Area.class, (RRCApplication) getApplicationContext());
        String query = getAreaQuery();
        Parameters params = new Parameters(query, "area", "100", pageNo, "", "", "", "", "false");
        List<Area> list = areaDao.selectForBatch(params, null);
        String strDt = ((RemoteDao) areaDao).getResponseHeaderDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dt = sdf.format(new Date(strDt));
        dtArea = dt;
        return list;
    }

    private List<City> getCities(String pageNo)throws Exception {
        IDao<City> cityDao = new RemoteDao<>(City.class, (RRCApplication) getApplicationContext());
        String query = getCityQuery();
        Parameters params = new Parameters(query, "city", "100", pageNo, "", "", "", "", "false");
        List<City> list = cityDao.selectForBatch(params, null);
        String strDt = ((RemoteDao) cityDao).getResponseHeaderDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dt = sdf.format(new Date(strDt));
        dtCity = dt;
        return list;
    }

    private List<State> getStates(String pageNo)throws Exception {
        IDao<State> stateDao = new RemoteDao<>(State.class, (RRCApplication) getApplicationContext());
        String query = getStateQuery();
        Parameters params = new Parameters(query, "state", "100", pageNo, "", "", "", "", "false");
        List<State> list = stateDao.selectForBatch(params, null);
        String strDt = ((RemoteDao) stateDao).getResponseHeaderDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dt = sdf.format(new Date(strDt));
        dtState = dt;
        return list;
    }

    private List<Locality> getLocalities(String pageNo)throws Exception {
        IDao<Locality> localityDao = new RemoteDao<>(Locality.class, (RRCApplication) getApplicationContext());
        String query = getLocalityQuery();
        Parameters params = new Parameters(query, "locality", "100", pageNo, "", "", "", "", "false");
        List<Locality> list = localityDao.selectForBatch(params, null);
        String strDt = ((RemoteDao) localityDao).getResponseHeaderDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dt = sdf.format(new Date(strDt));
        dtLocality = dt;
        return list;
    }

    /**
     * An empty page is skipped without opening a database DAO. The same holds for every
     * insert*DataInDB method.
     */
    private void insertPropertyDataInDB(List<Property> listResult) {
        if (listResult.size()!=0){
            IDao<Property> propertyDao = new DatabaseDao<>(Property.class, getApplicationContext());
            propertyDao.insert(listResult,null);
        }
    }

    private void insertProjectDataInDB(List<Project> listResult) {
        if (listResult.size()!=0){
            IDao<Project> projectDao = new DatabaseDao<>(Project.class, getApplicationContext());
            projectDao.insert(listResult,null);
        }
    }

    private void insertContactsDataInDB(List<Client> listResult) {
        if (listResult.size()!=0){
            IDao<Client> clientDao = new DatabaseDao<>(Client.class, getApplicationContext());
            clientDao.insert(listResult,null);
        }
    }

    private void insertAreaDataInDB(List<Area> listResult) {
        if (listResult.size()!=0){
            IDao<Area> areaDao = new DatabaseDao<>(Area.class, getApplicationContext());
            // Areas are inserted one row per call, whereas the other entities pass the whole list
            // in a single insert call.
            for (Area a : listResult) {
                areaDao.insert(a,null);
            }
        }
    }

    private void insertCityDataInDB(List<City> listResult) {
        if (listResult.size()!=0){
            IDao<City> cityDao = new DatabaseDao<>(City.class, getApplicationContext());
            cityDao.insert(listResult,null);
        }
    }

    private void insertStateDataInDB(List<State> listResult) {
        if (listResult.size()!=0){
            IDao<State> stateDao = new DatabaseDao<>(State.class, getApplicationContext());
            stateDao.insert(listResult,null);
        }
    }

    private void insertLocalityDataInDB(List<Locality> listResult) {
        if (listResult.size()!=0){
            IDao<Locality> localityDao = new DatabaseDao<>(Locality.class, getApplicationContext());
            localityDao.insert(listResult,null);
        }
    }

    private void insertEnquiryDataInDB(List<Enquiry> listResult) {
        if (listResult.size()!=0){
            IDao<Enquiry> enquiryDao = new DatabaseDao<>(Enquiry.class, getApplicationContext());
            enquiryDao.insert(listResult,null);
        }
    }

    private void insertActivitiesDataInDB(List<ActivityList> listResult) {
        if (listResult.size()!=0){
            IDao<ActivityList> enquiryDao = new DatabaseDao<>(ActivityList.class, getApplicationContext());
            enquiryDao.insert(listResult,null);
        }
    }

    private void insertDemandMatchDataInDB(List<DemandMatch> listResult) {
        if (listResult.size()!=0){
            IDao<DemandMatch> enquiryDao = new DatabaseDao<>(DemandMatch.class, getApplicationContext());
            enquiryDao.insert(listResult,null);
        }
    }

    private void insertGroupsDataInDB(List<Groups> listResult) {
        if (listResult.size()!=0){
            IDao<Groups> enquiryDao = new DatabaseDao<>(Groups.class, getApplicationContext());
            enquiryDao.insert(listResult,null);
        }
    }

    /**
     * Fetches one page of up to 100 property row ids flagged deleted=1 on the server and removes
     * the matching local rows.
     */
    private void deletePropertiesFromDb (String pageNo)throws Exception {
        IDao<Property> propertyDao = new RemoteDao<>(Property.class, (RRCApplication) getApplicationContext());
        String query="select p.rowID as rowID from VRRProperty p  where p.deleted=1 ";
        String lastUpdatedDate= SharedPreferencesManager.getInstance(getApplicationContext()).getValue("last_updated_property_date");
        // With no stored date, every deleted row is requested. Otherwise ">=" includes rows
        // changed exactly at the stored time, so a boundary row seen on the last run is returned
        // again.
        if(lastUpdatedDate!=null){
            query=query+" and p.lastUpd >= '"+lastUpdatedDate+"'";
        }
        Parameters params = new Parameters(query, "property", "100", pageNo, "softDeleteFilter,teamFilter", "", "", "");
        List<Property> list = propertyDao.selectForBatch(params, null);
        // The header time is read before the local deletes run, but dtProperty is assigned only
        // after every delete has succeeded. An exception part way through leaves dtProperty as it
        // was.
        String strDt = ((RemoteDao) propertyDao).getResponseHeaderDate();
        IDao<Property>  databaseDao = new DatabaseDao<>(Property.class, getApplicationContext());
        for (int count = 0; count < list.size(); count++) {
            databaseDao.delete("delete from property where ROW_ID="+DatabaseUtils.sqlEscapeString(String.valueOf(list.get(count).getRowID())), null);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dt = sdf.format(new Date(strDt));
        // This overwrites the value set by getProperties, so dtProperty ends up holding the time
        // of whichever of the two calls ran last.
        dtProperty = dt;

    }

    /**
     * Same flow as deletePropertiesFromDb, but for projects: it uses the project date key and the
     * local project table, and it overwrites dtProject.
     */
    private void deleteProjectsFromDb(String pageNo)throws Exception {
        IDao<Project> projectDao = new RemoteDao<>(Project.class, (RRCApplication) getApplicationContext());
        String query="select p.rowID as rowID from VRRProject p  where p.deleted=1 ";
        String lastUpdatedDate= SharedPreferencesManager.getInstance(getApplicationContext()).getValue("last_updated_project_date");
        if(lastUpdatedDate!=null){
            query=query+" and p.lastUpd >= '"+lastUpdatedDate+"'";
        }
        Parameters params = new Parameters(query, "project", "100", pageNo, "softDeleteFilter,teamFilter", "", "", "");
        List<Project> list = projectDao.selectForBatch(params, null);
        String strDt = ((RemoteDao) projectDao).getResponseHeaderDate();
        IDao<Project>  databaseDao = new DatabaseDao<>(Project.class, getApplicationContext());
        for (int count = 0; count < list.size(); count++) {
            databaseDao.delete("delete from project where ROW_ID="+DatabaseUtils.sqlEscapeString(String.valueOf(list.get(count).getRowID())), null);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dt = sdf.format(new Date(strDt));
        dtProject = dt;
    }
}
