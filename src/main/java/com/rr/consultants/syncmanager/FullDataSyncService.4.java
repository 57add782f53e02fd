package com.rr.consultants.syncmanager;

import android.app.IntentService;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.model.Area;
import com.rr.consultants.model.City;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.DemandMatch;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Groups;
import com.rr.consultants.model.Locality;
import com.rr.consultants.model.State;
import com.rr.consultants.utils.Utils;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Keeps each entity's local table in step with the server by removing rows the server has
 * soft-deleted. Each dt field holds the server response time of the most recent page processed for
 * that entity, formatted as 14 digits from year down to second.
 */
public class FullDataSyncService extends IntentService{

    private String dtContact;
    private String dtLocality;
    private String dtArea;
    private String dtCity;
    private String dtState;
    private String dtEnquiry;
    private String dtActivity;
    private String dtDemandMatch;
    private String dtGroups;
    /**
     * Both start out as "" so getPropertyQuery skips the created-date range until both are set to
     * non-blank values.
     */
    private String startDateString = "";
    private String endDateString = "";

    /**
     * Fetches one page of up to 100 enquiries flagged deleted on the server and removes the
     * matching local rows by ROW_ID. The page number comes from the caller, so one call handles a
     * single batch only.
     */
    private void deleteEnquiriesFromDb(String pageNo) throws Exception{

        IDao<Enquiry> propertyDao = new RemoteDao<Enquiry>(Enquiry.class, (RRCApplication)getApplicationContext());
        String query =
                "select e.rowID as rowID from VRREnquiry e " +
                        " where e.deleted=1 ";

        // When no enquiry sync time has been stored, the filter is skipped and every soft-deleted
        // enquiry is requested.
        String lastUpdatedDate = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("last_updated_enquiry_date");
        if (lastUpdatedDate != null) {
            query += " and e.lastUpd >= '" + lastUpdatedDate + "'";
        }

        // The page size "100" must match the divisor in getNumBatches, or pages will be skipped or
        // repeated.
        Parameters params = new Parameters(query, "enquiry", "100",
                pageNo, "softDeleteFilter,teamFilter", "", "", "");
        List<Enquiry> list = propertyDao.selectForBatch(params, null);
        // The Date header is read right after the fetch, so it belongs to this response. Using the
        // server's clock rather than the device's keeps the next lastUpd comparison on the
        // server's time base.
        String strDt = ((RemoteDao<Enquiry>) propertyDao).getResponseHeaderDate();
        IDao<Enquiry> databaseDao = new DatabaseDao<Enquiry>(Enquiry.class, getApplicationContext());
        // An empty page deletes nothing, but the timestamp below is still recorded.
        for (int count = 0; count < list.size(); count++) {
            databaseDao.delete("delete from enquiry where ROW_ID=" + toSqlLiteral(list.get(count).getRowID()), null);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // new Date(String) parses the header text and throws IllegalArgumentException if it
        // cannot. The output uses the device's default time zone.
        String dt = sdf.format(new Date(strDt));
        dtEnquiry = dt;
    }

    /**
     * Same flow as deleteEnquiriesFromDb for clients, but only the softDeleteFilter is sent, with
     * no teamFilter.
     */
    private void deleteContactsFromDb(String pageNo) throws Exception{

        IDao<Client> propertyDao = new RemoteDao<Client>(Client.class, (RRCApplication)getApplicationContext());
        String query =
                "select c.rowID as rowID from VRRClient c " +
                        " where c.deleted=1 ";

        String lastUpdatedDate = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("last_updated_contact_date");
        if (lastUpdatedDate != null) {
            query += " and c.lastUpd >= '" + lastUpdatedDate + "'";
        }

        Parameters params = new Parameters(query, "client", "100",
                pageNo, "softDeleteFilter", "", "", "");
        List<Client> list = propertyDao.selectForBatch(params, null);
        String strDt = ((RemoteDao<Client>) propertyDao).getResponseHeaderDate();
        IDao<Client> databaseDao = new DatabaseDao<Client>(Client.class, getApplicationContext());
        for (int count = 0; count < list.size(); count++) {
            databaseDao.delete("delete from client where ROW_ID=" + toSqlLiteral(list.get(count).getRowID()), null);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dt = sdf.format(new Date(strDt));
        dtContact = dt;
    }

    /**
     * Same flow as deleteEnquiriesFromDb for localities. Its stored time uses an upper-case key,
     * unlike the enquiry and contact keys.
     */
    private void deleteLocalitiesFromDb(String pageNo) throws Exception{

        IDao<Locality> propertyDao = new RemoteDao<Locality>(Locality.class, (RRCApplication)getApplicationContext());
        String query =
                "select e.rowID as rowID from VRRLocality e " +
                        " where e.deleted=1 ";

        String lastUpdatedDate = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("LAST_UPDATED_DATE_LOCALITY");
        if (lastUpdatedDate != null) {
            query += " and e.lastUpd >= '" + lastUpdatedDate + "'";
        }

        Parameters params = new Parameters(query, "locality", "100",
                pageNo, "softDeleteFilter,teamFilter", "", "", "");
        List<Locality> list = propertyDao.selectForBatch(params, null);
        String strDt = ((RemoteDao<Locality>) propertyDao).getResponseHeaderDate();
        IDao<Locality> databaseDao = new DatabaseDao<Locality>(Locality.class, getApplicationContext());
        for (int count = 0; count < list.size(); count++) {
            databaseDao.delete("delete from locality where ROW_ID=" + toSqlLiteral(list.get(count).getRowID()), null);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dt = sdf.format(new Date(strDt));
        dtLocality = dt;
    }

    /**
     * Same flow as deleteEnquiriesFromDb for areas, tracked under LAST_UPDATED_DATE_AREA.
     */
    private void deleteAreasFromDb(String pageNo) throws Exception{

        IDao<Area> propertyDao = new RemoteDao<Area>(Area.class, (RRCApplication)getApplicationContext());
        String query =
                "select e.rowID as rowID from VRRArea e " +
                        " where e.deleted=1 ";

        String lastUpdatedDate = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("LAST_UPDATED_DATE_AREA");
        if (lastUpdatedDate != null) {
            query += " and e.lastUpd >= '" + lastUpdatedDate + "'";
        }

        Parameters params = new Parameters(query, "area", "100",
                pageNo, "softDeleteFilter,teamFilter", "", "", "");
        List<Area> list = propertyDao.selectForBatch(params, null);
        String strDt = ((RemoteDao<Area>) propertyDao).getResponseHeaderDate();
        IDao<Area> databaseDao = new DatabaseDao<Area>(Area.class, getApplicationContext());
        for (int count = 0; count < list.size(); count++) {
            databaseDao.delete("delete from area where ROW_ID=" + toSqlLiteral(list.get(count).getRowID()), null);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dt = sdf.format(new Date(strDt));
        dtArea = dt;
    }

    /**
     * Same flow as deleteEnquiriesFromDb for cities, tracked under LAST_UPDATED_DATE_CITY.
     */
    private void deleteCitiesFromDb(String pageNo) throws Exception{

        IDao<City> propertyDao = new RemoteDao<City>(City.class, (RRCApplication)getApplicationContext());
        String query =
                "select e.rowID as rowID from VRRCity e " +
                        " where e.deleted=1 ";

        String lastUpdatedDate = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("LAST_UPDATED_DATE_CITY");
        if (lastUpdatedDate != null) {
            query += " and e.lastUpd >= '" + lastUpdatedDate + "'";
        }

        Parameters params = new Parameters(query, "city", "100",
                pageNo, "softDeleteFilter,teamFilter", "", "", "");
        List<City> list = propertyDao.selectForBatch(params, null);
        String strDt = ((RemoteDao<City>) propertyDao).getResponseHeaderDate();
        IDao<City> databaseDao = new DatabaseDao<City>(City.class, getApplicationContext());
        for (int count = 0; count < list.size(); count++) {
            databaseDao.delete("delete from city where ROW_ID=" + toSqlLiteral(list.get(count).getRowID()), null);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dt = sdf.format(new Date(strDt));
        dtCity = dt;
    }

    /**
     * Same flow as deleteEnquiriesFromDb for states, tracked under LAST_UPDATED_DATE_STATE.
     */
    private void deleteStatesFromDb(String pageNo) throws Exception{

        IDao<State> propertyDao = new RemoteDao<State>(State.class, (RRCApplication)getApplicationContext());
        String query =
                "select e.rowID as rowID from VRRState e " +
                        " where e.deleted=1 ";

        String lastUpdatedDate = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("LAST_UPDATED_DATE_STATE");
        if (lastUpdatedDate != null) {
            query += " and e.lastUpd >= '" + lastUpdatedDate + "'";
        }

        Parameters params = new Parameters(query, "state", "100",
                pageNo, "softDeleteFilter,teamFilter", "", "", "");
        List<State> list = propertyDao.selectForBatch(params, null);
        String strDt = ((RemoteDao<State>) propertyDao).getResponseHeaderDate();
        IDao<State> databaseDao = new DatabaseDao<State>(State.class, getApplicationContext());
        for (int count = 0; count < list.size(); count++) {
            databaseDao.delete("delete from state where ROW_ID=" + toSqlLiteral(list.get(count).getRowID()), null);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dt = sdf.format(new Date(strDt));
        dtState = dt;
    }

    /**
     * Same flow as deleteEnquiriesFromDb for activities. The remote entity name is "activityList"
     * and the local table is activitylist.
     */
    private void deleteActivitiesFromDb(String pageNo) throws Exception{

        IDao<ActivityList> actDao = new RemoteDao<ActivityList>(ActivityList.class, (RRCApplication)getApplicationContext());
        String query =
                "select e.rowID as rowID from VRRActivityList e " +
                        " where e.deleted=1 ";

        String lastUpdatedDate = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("last_updated_activity_date");
        if (lastUpdatedDate != null) {
            query += " and e.lastUpd >= '" + lastUpdatedDate + "'";
        }

        Parameters params = new Parameters(query, "activityList", "100",
                pageNo, "softDeleteFilter,teamFilter", "", "", "");
        List<ActivityList> list = actDao.selectForBatch(params, null);
        String strDt = ((RemoteDao<ActivityList>) actDao).getResponseHeaderDate();
        IDao<ActivityList> databaseDao = new DatabaseDao<ActivityList>(ActivityList.class, getApplicationContext());
        for (int count = 0; count < list.size(); count++) {
            databaseDao.delete("delete from activitylist where ROW_ID=" + toSqlLiteral(list.get(count).getRowID()), null);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dt = sdf.format(new Date(strDt));
        dtActivity = dt;
    }

    /**
     * Same flow as deleteEnquiriesFromDb for demand matches.
     */
    private void deleteDemandMatchFromDb(String pageNo) throws Exception{

        IDao<DemandMatch> actDao = new RemoteDao<DemandMatch>(DemandMatch.class, (RRCApplication)getApplicationContext());
        String query =
                "select e.rowID as rowID from VRRDemandMatch as e " +
                        " where e.deleted=1  ";

        // This reads the same stored key as deleteActivitiesFromDb, so both entities are filtered
        // from one timestamp.
        String lastUpdatedDate = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("last_updated_activity_date");
        if (lastUpdatedDate != null) {
            query += " and e.lastUpd >= '" + lastUpdatedDate + "'";
        }

        Parameters params = new Parameters(query, "demandMatch", "100",
                pageNo, "softDeleteFilter,teamFilter", "", "", "");
        List<DemandMatch> list = actDao.selectForBatch(params, null);
        String strDt = ((RemoteDao<DemandMatch>) actDao).getResponseHeaderDate();
        IDao<DemandMatch> databaseDao = new DatabaseDao<DemandMatch>(DemandMatch.class, getApplicationContext());
        for (int count = 0; count < list.size(); count++) {
            databaseDao.delete("delete from demandmatch where ROW_ID=" + toSqlLiteral(list.get(count).getRowID()), null);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dt = sdf.format(new Date(strDt));
        dtDemandMatch = dt;
    }

    /**
     * Same flow as deleteEnquiriesFromDb for groups. The remote entity is "group" and the local
     * table is groups.
     */
    private void deleteGroupsFromDb(String pageNo) throws Exception{

        IDao<Groups> actDao = new RemoteDao<Groups>(Groups.class, (RRCApplication)getApplicationContext());
        String query =
                "select g.rowID as rowID from VRRGroup g " +
                        " where g.deleted = '1' ";

        String lastUpdatedDate = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("last_updated_groups_date");
        if (lastUpdatedDate != null) {
            query += " and g.lastUpd >= '" + lastUpdatedDate + "'";
        }

        Parameters params = new Parameters(query, "group", "100",
                pageNo, "softDeleteFilter,teamFilter", "", "", "");
        List<Groups> list = actDao.selectForBatch(params, null);
        String strDt = ((RemoteDao<Groups>) actDao).getResponseHeaderDate();
        IDao<Groups> databaseDao = new DatabaseDao<Groups>(Groups.class, getApplicationContext());
        for (int count = 0; count < list.size(); count++) {
            databaseDao.delete("delete from groups where ROW_ID=" + toSqlLiteral(list.get(count).getRowID()), null);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dt = sdf.format(new Date(strDt));
        dtGroups = dt;
    }

    /**
     * Wraps a value in single quotes and doubles any embedded quote, so O'Neil becomes 'O''Neil'.
     * A null value becomes the quoted text 'null', which matches no numeric ROW_ID.
     */
    private static String toSqlLiteral(Object value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Being logged in means only that a "username" entry is stored. An empty stored name still
     * counts as logged in.
     */
    private boolean isUserLogedIn() {
        boolean isLogedIn = false;
        if(SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username")!=null) {
            isLogedIn = true;
        }
        return isLogedIn;
    }

    /**
     * Number of 100-row pages needed to cover totalCount. For example, 250 gives 3, 100 gives 1
     * and 0 gives 0. The divisor must stay equal to the page size passed in Parameters.
     */
    private int getNumBatches(final int totalCount) {
        return totalCount == 0 ? 0 : (int) Math.ceil(totalCount / 100.0);
    }

    /**
     * Builds the property fetch query. All joins are left joins, so a property with no project,
     * client, broker, location or attachment is still returned, with those columns null.
     */
    private String getPropertyQuery() {
        String query =
                "select " +
                        "p.rowID as rowID, " +
                        "p.created as created, " +
                        "p.lastUpd as lastUpd, " +
                        "p.propertyID as propertyID, " +
                        "p.propertyName as propertyName, " +
                        "p.cost as cost, " +
                        "p.rent as rent, " +
                        "p.propertyTxnType as propertyTxnType, " +
                        "p.propertyType as propertyType, " +
                        "p.propChildType as propChildType, " +
                        "p.nativeCarpetArea as nativeCarpetArea, " +
                        "p.abrNta as abrNta, " +
                        "p.plotAbrNta as plotAbrNta, " +
                        "p.plotArea as plotArea, " +
                        "p.plotLength as plotLength, " +
                        "p.plotBreadth as plotBreadth, " +
                        "p.registrationDate as registrationDate, " +
                        "p.perSqftSaleableCost as perSqftSaleableCost, " +
                        "p.perSqftCarpetCost as perSqftCarpetCost, " +
                        "p.rentPerSqftSaleableCost as rentPerSqftSaleableCost, " +
                        "p.rentPerSqftCarpetCost as rentPerSqftCarpetCost, " +
                        "p.nativeTotalArea as nativeTotalArea, " +
                        "p.deposit as deposit, " +
                        "p.comments as comments, " +
                        "p.noOfBedroom as noOfBedroom, " +
                        "p.noOfBathroom as noOfBathroom, " +
                        "p.address1 as address1, " +
                        "p.address2 as address2, " +
                        "p.owners as owners, " +
                        "p.floor as floor, " +
                        "p.furniture as furniture, " +
                        "p.propertyLattitude as propertyLattitude, " +
                        "p.propertyLongitude as propertyLongitude, " +
                        "p.consolidatedAmenities as consolidatedAmenities, " +
                        "p.teams as teams, " +
                        "pr.rowID as projectID, " +
                        "pr.rowID as parRowID, " +
                        "c.mobileNoNonConcat as clientMobileNo, " +
                        "p.propertyStatus as propertyStatus, " +
                        "p.isConfig as isConfig, " +
                        "p.pushToWebsite as pushToWebsite, " +
                        "p.websites as websites, " +
                        "p.prpWebsiteDescription as prpWebsiteDescription, " +
                        "p.sendSmsToClient as sendSmsToClient, " +
                        "p.sendEmailToClient as sendEmailToClient, " +
                        "p.sendSmsToEmployee  as sendSmsToEmployee , " +
                        "p.sendEmailToEmployee  as sendEmailToEmployee , " +
                        "p.doorFacingDirection  as doorFacingDirection , " +
                        "p.moreTotalArea  as moreTotalArea , " +
                        "p.moreCarpetArea  as moreCarpetArea , " +
                        "p.morePlotArea  as morePlotArea , " +
                        "p.frontage  as frontage , " +
                        "p.height  as height , " +
                        "p.costUpside as costUpside , " +
                        "p.rentUpside as rentUpside , " +
                        "p.moreSizesAvailable as moreSizesAvailable , " +
                        "p.pgFor as pgFor, " +
                        "p.pgOccupancyType as pgOccupancyType," +
                        "p.pgSharingCount as pgSharingCount," +
                        "p.terraceArea as terraceArea," +
                        "p.sourceChannel as sourceChannel," +
                        "p.subSource as subSource," +
                        "p.reraNo as reraNo, " +
                        "p.depositInMonths as depositInMonths," +
                        "p.leaseEnd as leaseEnd," +
                        "p.leaseStart as leaseStart," +
                        "p.leasedROI as leasedROI," +
                        "p.leasedTotalArea as leasedTotalArea," +
                        "p.monthlyRent as monthlyRent," +
                        "p.occupantDetails as occupantDetails," +
                        "p.preleased as preleased," +
                        "p.preleasedRentEscalation as preleasedRentEscalation," +
                        "p.rentEscalation as rentEscalation," +
                        "p.rentEscalationForLease as rentEscalationForLease," +
                        "p.rentPerUnit as rentPerUnit," +
                        "p.rentedArea as rentedArea," +
                        "p.securityDeposit as securityDeposit," +
                        "p.tenantName as tenantName," +
                        "p.noOfLifts as noOfLifts," +
                        "p.noOfCarparkings as noOfCarparkings," +
                        "p.constructionYear as constructionYear," +
                        "p.maintenancePermonthPerunit as maintenancePermonthPerunit," +
                        "p.amenities as amenities," +
                        "p.groupsrids as groupsrids, " +
                        " th.rowID as mainImageRowID, c.mobileNoCountryCode as clientMobileNoCountryCode, " +
                        "c.offPhone as clientOffPhone, c.clientSourceType as clientSourceType, " +
                        "c.organization as clientOrganizationName, c.emailID as clientEmail, " +
                        "c.firstName as clientFName, c.lastName as clientLName, " +
                        "b.mobileNoNonConcat as brokerMobileNo, b.mobileNoCountryCode as brokerMobileNoCountryCode, " +
                        "b.offPhone as brokerOffPhone, b.clientSourceType as brokerSourceType, " +
                        "b.organization as brokerOrganizationName, b.emailID as brokerEmail, " +
                        "b.firstName as brokerFName, b.lastName as brokerLName, " +
                        "c.rowID as clientRowID, b.rowID as brokerRowID, l.name as locality, " +
                        "co.name as country, s.name as state, ci.name as city, " +
                        "a.name as area, th.thumbnailSaveFilePath as thumbnailSaveFilePath " +
                        "from VRRProperty p left join p.project as pr " +
                        "left join p.client as c left join p.broker as b " +
                        "left join p.locality as l left join p.country as co " +
                        "left join p.state as s left join p.city as ci " +
                        "left join p.area as a left join p.attachment as th ";

        // A complete created-date range takes precedence over the incremental lastUpd filter. If
        // neither applies, no where clause is added and every property is selected.
        String lastUpdatedDate = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("last_updated_property_date");
        // Both bounds must be non-blank after trimming. With only one bound set, the range is
        // ignored and the code falls back to lastUpd.
        if( Utils.isNotEmpty(startDateString) && Utils.isNotEmpty(endDateString) && startDateString.trim().length() > 0 && endDateString.trim().length() > 0) {
            // The bounds are compared inclusively on p.created, not p.lastUpd, so properties
            // edited inside the range but created outside it are not returned.
            query += " where p.created >= '"+startDateString+"' and p.created <= '"+endDateString+"'";
        } else if (lastUpdatedDate != null) {
            query += " where p.lastUpd >= '" + lastUpdatedDate + "'";
        }

        return query;
    }
}
