package com.rr.consultants.syncmanager;

import android.app.IntentService;
import android.content.Intent;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.ImageModel;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.model.Property;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * IntentService that builds the incremental pull queries for each module and pushes locally added
 * or edited properties with their images, reporting progress through broadcasts.
 */
public class FullDataSyncService extends IntentService {


    /**
     * Static, so the pending-property list outlives a single service instance; it is replaced on
     * every checkForPostProperty call.
     */
    private static List<Property> listProperty;


    private static int iTotalPostProperty = 0;
    private static int postImgPostedProperties = 0;
    /**
     * Checked before each property is posted; once set, postImages sends 100 percent followed by
     * an "error" broadcast instead of posting.
     */
    public static boolean stopService = false;
    private List<ImageModel> lstTotalImages = null;
    private List<ImageModel> lstImagesToPost = null;
    private int imagePostingCount = 0;
    /**
     * Static and included in every progress broadcast, so it must be set before the first
     * senBrodcast of a module.
     */
    private static String currentSyncModule;
    /**
     * Left empty, every module query falls back to its stored last-updated date. Set together with
     * endDateString, they switch the modules that check them to a created-date range.
     */
    private String startDateString = "";
    private String endDateString = "";


    /**
     * The filter is picked in this order: an explicit created-date range, then the stored
     * last-updated date. With neither, no where clause is added and the whole table is selected.
     */
    private String getProjectQuery() {
        String query = "select " +
                "p.rowID as rowID, " +
                "p.created as created, " +
                "p.lastUpd as lastUpd, " +
                "p.projectName as projectName, " +
                "p.groupName as groupName, " +
                "p.comments as comments, " +
                "p.projectStatus as projectStatus, " +
                "p.projectType as projectType, " +
                "p.plan as plan, " +
                "p.sizes as sizes, " +
                "p.costRange as costRange, " +
                "p.consolidatedAmenities as consolidatedAmenities, " +
                "p.maintenanceCharge as maintenanceCharge, " +
                "p.noOfFloor as noOfFloor, " +
                "p.posessionDate as posessionDate, " +
                "p.address1 as address1, " +
                "p.address2 as address2, " +
                "p.owners as owners, " +
                "p.teams as teams, " +
                "p.consolidatedPropertySubTypes as consolidatedPropertySubTypes, " +
                "p.totalArea as totalArea, " +
                "p.totalPlotArea as totalPlotArea, " +
                "p.prjAbrNta as prjAbrNta, " +
                "p.prjPlotAbrNta as prjPlotAbrNta, " +
                "p.currentStage as currentStage, " +
                "p.firstName as firstName, " +
                "p.lastName as lastName, " +
                "p.emailID as emailID, " +
                "p.mobileNoNonConcat as mobileNo, " +
                "p.mobileNoCountryCode as mobileNoCountryCode, " +
                "p.organization as organization, " +
                "p.projectID as projectID, " +
                "p.reraNo as reraNo, " +
                "p.buildingName as buildingName, " +
                "p.transactionType as transactionType, " +
                "p.projectLattitude as projectLattitude, " +
                "p.projectLongitude as projectLongitude, " +
                "p.pushToWebsite as pushToWebsite, " +
                "p.websites as websites, " +
                "p.minAreaInSQFT as minAreaInSQFT , " +
                "p.minArea as minArea , " +
                "p.maxAreaInSQFT as maxAreaInSQFT , " +
                "p.maxArea as maxArea , " +
                "p.saleStatus  as saleStatus , " +
                "p.websiteDescription as websiteDescription , " +
                "p.groupsrids as groupsrids, " +
                " p.rate as rate, " +
                "a.name as area, s.name as state, ci.name as city," +
                "l.name as locality, b.clientID as builder, b.rowID as builderRowId, " +
                "th.thumbnailSaveFilePath as mainImage, th.rowID as mainImageRowID " +
                "from VRRProject p " +
                "left join p.area as a " +
                "left join p.locality as l " +
                "left join p.city as ci " +
                "left join p.state as s " +
                "left join p.builder as b " +
                "left join p.mainImage as th ";

        SharedPreferencesManager manager = SharedPreferencesManager.getInstance(getApplicationContext());
        String lastUpdatedLatLongDate = manager.getValue("last_updated_project_date");
        // Whitespace-only dates fail the trim check and fall through to the incremental filter.
        // Both bounds are inclusive.
        if (Utils.isNotEmpty(startDateString) && Utils.isNotEmpty(endDateString)
                && startDateString.trim().length() > 0 && endDateString.trim().length() > 0) {
            // Dates are placed inside quotes as given, so they must already be in the format the
            // server compares against.
            query = query + " where p.created >= '" + startDateString + "' " + "and p.created <= '" + endDateString + "'";
        } else if (lastUpdatedLatLongDate != null) {
            query = query + " where p.lastUpd >= '" + lastUpdatedLatLongDate + "'";
        }
        return query;

    }
    private  String getEnquiryQuery() {
        String query = "select " +
                "e.subSource as subSource, " +
                "e.rowID as rowID, " +
                "e.created as created, " +
                "e.lastUpd as lastUpd, " +
                "e.propertyType as propertyType, " +
                "e.propertyTxnType as propertyTxnType, " +
                "e.propertyChildType as propertyChildType, " +
                "e.abrNta as abrNta, " +
                "e.wishName as wishName, " +
                "e.noOfBedroom as noOfBedroom, " +
                "e.furniture as furniture, " +
                "e.vastuCompliant as vastuCompliant, " +
                "e.costDownside as costDownside, " +
                "e.costUpside as costUpside, " +
                "e.rentDownside as rentDownside, " +
                "e.rentUpside as rentUpside, " +
                "e.nativeCarpetAreaDownside as nativeCarpetAreaDownside, " +
                "e.nativeCarpetAreaUpside as nativeCarpetAreaUpside, " +
                "e.nativeTotalAreaDownside as nativeTotalAreaDownside, " +
                "e.nativeTotalAreaUpside as nativeTotalAreaUpside, " +
                "e.pgFor as pgFor,e.pgOccupancyType as pgOccupancyType,e.pgSharingCount as pgSharingCount,e.preleased as preleased, "+
                "e.leasePeriod as leasePeriod, " +
                "e.nativePlotAreaDownside as nativePlotAreaDownside, " +
                "e.nativePlotAreaUpside as nativePlotAreaUpside, " +
                "e.plotAbrNta as plotAbrNta, " +
                "e.owners as owners, " +
                "e.teams as teams, " +
                "e.locality as locality, " +
                "e.consolidatedLocality as consolidatedLocality, " +
                "e.area as area, " +
                "e.consolidatedArea as consolidatedArea, " +
                "e.stage as stage, " +
                "e.deadReason as deadReason, " +
                "e.nextActivityDate as nextActivityDate, " +
                "e.lastActivityDate as lastActivityDate, " +
                "e.firstActivityDate as firstActivityDate, " +
                "e.isServiced as isServiced, " +
                "e.comments as comments, " +
                "e.sourceChannel as sourceChannel, " +
                "e.sendSmsToClient as sendSmsToClient, " +
                "e.sendEmailToClient as sendEmailToClient, " +
                "e.sendSmsToEmployee  as sendSmsToEmployee , " +
                "e.sendEmailToEmployee  as sendEmailToEmployee , " +
                "e.preferredProject  as preferredProject , " +
                "e.consolidatedPreferredProject  as consolidatedPreferredProject , " +
                "e.doorFacingDirection  as doorFacingDirection , " +
                "e.sendAutoMatchEmails as sendAutoMatchEmails , " +
                "e.subscribeToDripAfter as subscribeToDripAfter , " +
                "e.groupsrids as groupsrids, " +
                " ci.name as city, s.name as state, " +
                "c.clientID as clientName, " +
                "c.emailID as clientEmail, " +
                "c.mobileNoNonConcat  as clientMobile, " +
                "c.mobileNoCountryCode as clientMobileNoCountryCode, " +
                "c.organization as clientOrganization, " +
                "c.rowID as clientRowID, " +
                "th.saveFilePath as image, " +
                "b.clientID as brokerName, b.emailID as brokerEmail, " +
                "b.mobileNoNonConcat as brokerMobile, " +
                "b.mobileNoCountryCode as brokerMobileNoCountryCode, " +
                "b.organization as brokerOrganization, " +
                "b.rowID as brokerRowID " +
                "from VRREnquiry e " +
                "left join e.city as ci " +
                "left join e.state as s " +
                "left join e.client as c " +
                "left join c.image as th "+
                "left join e.broker as b ";

        SharedPreferencesManager manager = SharedPreferencesManager.getInstance(getApplicationContext());
        String lastUpdatedLatLongDate = manager.getValue("last_updated_enquiry_date");
        if (Utils.isNotEmpty(startDateString) && Utils.isNotEmpty(endDateString)
                && startDateString.trim().length() > 0 && endDateString.trim().length() > 0) {
            query = query + " where e.created >= '" + startDateString + "' " + "and e.created <= '" + endDateString + "'";
        } else if (lastUpdatedLatLongDate != null) {
            query = query + " where e.lastUpd >= '" + lastUpdatedLatLongDate + "'";
        }
        return query;
    }

    private String getContactQuery() {
        String query = "select " +
                "c.rowID as rowID, " +
                "c.created as created, " +
                "c.lastUpd as lastUpd, " +
                "c.organization as organization, " +
                "c.clientSourceType as clientSourceType, " +
                "c.mobileNoCountryCode as mobileNoCountryCode, " +
                "c.mobileNoNonConcat as mobileNoNonConcat, " +
                "c.mobileNo as clientMobileNo, " +
                "c.emailID as emailID, " +
                "c.officeEmailID as officeEmailID, " +
                "c.offPhoneCountryCode as offPhoneCountryCode, " +
                "c.offPhoneAreaCode as offPhoneAreaCode, " +
                "c.offPhoneNonConcat as offPhoneNonConcat, " +
                "c.firstName as firstName, " +
                "c.lastName as lastName, " +
                "c.owners as owners, " +
                "c.teams as teams, " +
                "c.sourceChannel as sourceChannel, " +
                "c.subSource as subSource, " +
                "c.salutation as salutation, " +
                "ci.name as city, " +
                "a.name as area, th.saveFilePath as saveFilePath " +
                "from VRRClient c " +
                "left join c.city as ci " +
                "left join c.area as a " +
                "left join c.image as th ";
        SharedPreferencesManager manager = SharedPreferencesManager.getInstance(getApplicationContext());
        String lastUpdatedLatLongDate = manager.getValue("last_updated_contact_date");
        if (Utils.isNotEmpty(startDateString) && Utils.isNotEmpty(endDateString)
                && startDateString.trim().length() > 0 && endDateString.trim().length() > 0) {
            query = query + " where c.created >= '" + startDateString + "' " + "and c.created <= '" + endDateString + "'";
        } else if (lastUpdatedLatLongDate != null) {
            query = query + " where c.lastUpd >= '" + lastUpdatedLatLongDate + "'";
        }
        return query;
    }

    /**
     * Unlike the other modules, activities always get a where clause. With no range and no stored
     * date, the fallback is the date returned by Utils.getDateOnDemand(90).
     */
    private String getActivityListQuery() {
        String query = "select " +
                "a.rowID as rowID," +
                "a.actionItemID as actionItemID," +
                "a.description as description," +
                "a.activityType as activityType," +
                "a.startDateTime as startDateTime," +
                "a.endDateTime as endDateTime," +
                "a.status as status," +
                "a.severity as severity," +
                "a.sendAssignmentNotificationToEmployee as sendAssignmentNotificationToEmployee," +
                "a.sendReminderToEmployee as sendReminderToEmployee," +
                "a.sendReminderToClient as sendReminderToClient," +
                "a.sendReminderToBroker as sendReminderToBroker," +
                "a.overdueReminderSent as overdueReminderSent," +
                "a.clientOverdueReminderSent as clientOverdueReminderSent," +
                "a.brokerOverdueReminderSent as brokerOverdueReminderSent," +
                "a.comments as comments," +
                "a.isCompleted as isCompleted," +
                "a.reminderDismissed as reminderDismissed," +
                "a.activityDuration as activityDuration," +
                "a.callType as callType," +
                "w.domainName as website," +
                "a.callDuration as callDuration," +
                "a.callRecordingURL as callRecordingURL," +
                "a.callerNumber as callerNumber," +
                "a.captureModule as captureModule," +
                "a.device as device," +
                "a.keyword as keyword," +
                "a.placement as placement," +
                "a.ipAddress as ipAddress," +
                "a.moreInfo as moreInfo," +
                "a.reminderUnits as reminderUnits," +
                "a.reminderNumberOfUnits as reminderNumberOfUnits," +
                "a.actualReminderDateTime as actualReminderDateTime," +
                "a.clientReminderUnits as clientReminderUnits," +
                "a.clientReminderNumberOfUnits as clientReminderNumberOfUnits," +
                "a.clientActualReminderDateTime as clientActualReminderDateTime," +
                "a.brokerReminderUnits as brokerReminderUnits," +
                "a.brokerReminderNumberOfUnits as brokerReminderNumberOfUnits," +
                "a.brokerActualReminderDateTime as brokerActualReminderDateTime," +
                "a.location as location," +
                "a.webActivityType as webActivityType," +
                "a.webActivityXML as webActivityXML," +
                "a.isMigrated as isMigrated," +
                "a.owners as owners," +
                "a.teams as teams," +
                "c.rowID as client," +
                "b.rowID as broker," +
                "p.rowID as property," +
                "e.rowID as enquiry " +
                "from VRRActivityList a " +
                "left join a.client as c " +
                "left join a.broker as b " +
                "left join a.property as p " +
                "left join a.enquiry as e " +
                "left join a.website as w";
        SharedPreferencesManager manager = SharedPreferencesManager.getInstance(getApplicationContext());
        String lastUpdatedLatLongDate = manager.getValue("last_updated_activity_date");
        if (Utils.isNotEmpty(startDateString) && Utils.isNotEmpty(endDateString)
                && startDateString.trim().length() > 0 && endDateString.trim().length() > 0) {
            query = query + " where a.created >= '" + startDateString + "' " + "and a.created <= '" + endDateString + "'";
        } else if (lastUpdatedLatLongDate != null) {
            query = query + " where a.lastUpd >= '" + lastUpdatedLatLongDate + "'";
        } else {
            query = query + " where a.lastUpd >= '" + Utils.getDateOnDemand(90) + "'";
        }

        return query;
    }

    private String getDemandMatchQuery() {
        String query = "select " +
                "e.rowID as rowID," +
                "e.lastUpd as lastUpd," +
                "e.property.rowID as propertyID, e.enquiry.rowID as enquiryID from VRRDemandMatch e  ";
        SharedPreferencesManager manager = SharedPreferencesManager.getInstance(getApplicationContext());
        String lastUpdatedLatLongDate = manager.getValue("last_updated_demandmatch_date");
        if (Utils.isNotEmpty(startDateString) && Utils.isNotEmpty(endDateString)
                && startDateString.trim().length() > 0 && endDateString.trim().length() > 0) {
            query = query + " where e.created >= '" + startDateString + "' " + "and e.created <= '" + endDateString + "'";
        } else if (lastUpdatedLatLongDate != null) {
            query = query + " where e.lastUpd >= '" + lastUpdatedLatLongDate + "'";
        }
        return query;
    }
    private String getGroupsQuery() {
        String query = "select " +
                "g.rowID as rowID, " +
                "g.rowID as id, " +
                "g.rowID as groupId, "+
                "g.lastUpd as lastUpd," +
                "g.groupName as groupName, " +
                "g.groupDescription as groupDescription, " +
                "g.moduleName as moduleName from VRRGroup g  ";
        SharedPreferencesManager manager = SharedPreferencesManager.getInstance(getApplicationContext());
        String lastUpdatedLatLongDate = manager.getValue("last_updated_groups_date");
        if (Utils.isNotEmpty(startDateString) && Utils.isNotEmpty(endDateString)
                && startDateString.trim().length() > 0 && endDateString.trim().length() > 0) {
            query = query + " where g.created >= '" + startDateString + "' " + "and g.created <= '" + endDateString + "'";
        } else if (lastUpdatedLatLongDate != null) {
            query = query + " where g.lastUpd >= '" + lastUpdatedLatLongDate + "'";
        }
        return query;
    }
    /**
     * Area rows are limited to the selected cities and may also be filtered by the stored area
     * date. Every condition is appended with a trailing "and ", and the trailing text is trimmed
     * at the end.
     */
    private  String getAreaQuery(){
        StringBuilder query = new StringBuilder();
        query.append("select a.name as name, a.location as location, a.description as description, a.latitude as latitude, " +
                "a.longitude as longitude, a.region as region, a.rowID as rowID, c.rowID as cityId, c.name as cityName from VRRArea a left join a.city as c  where ");

        SharedPreferencesManager manager = SharedPreferencesManager.getInstance(getApplicationContext());
        // This key is in a different case from the module keys above. Area, city, state and
        // locality ignore the start/end range.
        String lastUpdatedLatLongDate = manager.getValue("LAST_UPDATED_DATE_AREA");
        if (lastUpdatedLatLongDate != null) {
            query.append(" a.lastUpd >= '" + lastUpdatedLatLongDate + "' " + "and ");
        }

        // split always returns at least one element, so the city group is always added. An empty
        // selection still gives one term, c.rowID = ''.
        List<String> selectedCityID = Arrays.asList(Utils.getSelectedCitysId(getApplicationContext()).split(","));
        if(selectedCityID != null && selectedCityID.size() > 0) {
            // For "12,34" this builds "(c.rowID = '12' or c.rowID = '34' ) and ". The parenthesis
            // keeps the or terms from binding to the date condition.
            for (int count = 0; count < selectedCityID.size(); count++) {
                if (count != 0) {
                    query.append("or ");
                }
                if (count == (0)) {
                    query.append("(");
                }
                query.append("c.rowID = '" + selectedCityID.get(count) + "' ");
                if (count == selectedCityID.size() - 1) {
                    query.append(") " + "and ");
                }
            }
        }

        // Strip a dangling "where " or "and " left by the conditional appends above
        String temp = query.toString();
        // "where " is 6 characters and "and " is 4. Only one suffix can be left over, because each
        // append ends in exactly one of them.
        if(temp.endsWith("where ")){
            temp=query.substring(0,temp.length() - 6);
        }else if(temp.endsWith("and ")){
            temp=query.substring(0,temp.length() - 4);
        }
        query=new StringBuilder(temp);
        return query.toString();
    }
    private String getCityQuery(){
        String query = "select * from VRRCity c";

        SharedPreferencesManager manager = SharedPreferencesManager.getInstance(getApplicationContext());
        String lastUpdatedLatLongDate = manager.getValue("LAST_UPDATED_DATE_CITY");
        if (lastUpdatedLatLongDate != null) {
            query = query + " where c.lastUpd >= '" + lastUpdatedLatLongDate + "'";
        }
        return  query;

    }
    private String getStateQuery(){

        String query = "select * from VRRState s ";

        SharedPreferencesManager manager = SharedPreferencesManager.getInstance(getApplicationContext());
        String lastUpdatedLatLongDate = manager.getValue("LAST_UPDATED_DATE_STATE");
        if (lastUpdatedLatLongDate != null) {
            query = query + " where s.lastUpd >= '" + lastUpdatedLatLongDate + "'";
        }

        return query;
    }
    private String getLocalityQuery(){
        String query = "select * from VRRLocality l ";
        SharedPreferencesManager manager = SharedPreferencesManager.getInstance(getApplicationContext());
        String lastUpdatedLatLongDate = manager.getValue("LAST_UPDATED_DATE_LOCALITY");
        if (lastUpdatedLatLongDate != null) {
            query = query + " where l.lastUpd >= '" + lastUpdatedLatLongDate + "'";
        }

        return query;
    }
    /**
     * The receiver must filter on this action and the default category. The "cancel" extra carries
     * totalCnt and "percentage" carries iPer.
     */
    private void senBrodcast(String syncTag, int iPer, int totalCnt){
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.rr.consultants.syncmanager.loadingDtaTagReceiver");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra("loadingData", syncTag);
        broadcastIntent.putExtra("cancel", totalCnt);
        broadcastIntent.putExtra("percentage", iPer);
        broadcastIntent.putExtra("currentSyncModule",currentSyncModule);
        sendBroadcast(broadcastIntent);
    }

    private static int iPropertyCnt = 0;
    /**
     * Returns true whenever pending properties exist, even offline when nothing is posted. Returns
     * false only when none are pending.
     */
    private  boolean checkForPostProperty() {
        currentSyncModule="propertyToBePosted";
        senBrodcast("propertyToBePosted", 0,0);
        iPropertyCnt = 0;
        IDao<Property> propertyDao = new DatabaseDao<Property>(Property.class, getApplicationContext());
        // Only standalone properties, with a null or empty project_id, that were added or edited
        // locally are picked up.
        String selQuery = "select * from Property p where (p.project_id is null or p.project_id='') and (p.propertyMode='ADD' or p.propertyMode = 'EDIT') ";
        Parameters params = new Parameters(selQuery, "property");
        listProperty = propertyDao.select(params, null);
        if (listProperty != null && listProperty.size() > 0) {
            if (!NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                // Offline: the properties stay pending and are retried on a later sync, but the
                // caller still sees true.
                return true;
            } else {
                postImgPostedProperties = 0;
                // The total scales with the pending count. For example, 3 properties give 63.
                iTotalPostProperty = listProperty.size() * 21;
                for (Property property : listProperty) {
                    // Incremented before the call, so each property gets its 1-based position out
                    // of listProperty.size().
                    postImgPostedProperties++;
                    postImages(property, postImgPostedProperties, listProperty.size());
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Posts the property directly when it has no usable local images. Otherwise it sends the first
     * image batch and passes the property along with it.
     */
    private  void postImages(Property property) {
        if (!stopService) {
            senBrodcast("propertyToBePosted",10,0);

            IDao<Attachment> iDao = new DatabaseDao<Attachment>(Attachment.class, getApplicationContext());
            // Only attachments of this property that have a saved file path are loaded.
            String query = "select * from Attachment where parRowId='" + property.getId() + "' and saveFilePath not null";
            Parameters parameters = new Parameters(query, "attachment");
            List<Attachment> listAttachments = iDao.select(parameters, null);

            if (listAttachments == null || listAttachments.size() == 0) {
                postData(property);
            } else {
                property.setAttachmentList(listAttachments);
                // In EDIT mode, the server images are removed before the local set is uploaded, so
                // the server ends up with exactly the local images.
                if (property.getPropertyMode().equals(RRCConstants.entity_Mode.EDIT.name())
                        && property.getAttachments() != null) {
                    deleteImagesFromServer(property);
                }
                lstTotalImages = new ArrayList<ImageModel>();
                for (Attachment item : property.getAttachments()) {
                    ImageModel image = new ImageModel();
                    image.setDescription(item.getDescription());
                    image.setFilePath(item.getSaveFilePath());
                    image.setMain(item.isMain());
                    if (!item.getSaveFilePath().contains("http://") && !item.isDeleted()) {
                        if (checkFile(item.getSaveFilePath())) {
                            lstTotalImages.add(image);
                        }
                    }
                }
                if (Utils.isNotEmpty(lstTotalImages) && lstTotalImages.size() > 0) {
                    lstImagesToPost = new ArrayList<ImageModel>();
                    imagePostingCount = 0;
                    // Take the first batch of up to 5 images
                    for (int count = 0; count < 5 && imagePostingCount < lstTotalImages.size(); count++, imagePostingCount++) {
                        lstImagesToPost.add(lstTotalImages.get(imagePostingCount));
                    }
                    postImagesInBatch(property, lstImagesToPost, imagePostingCount);
                } else {
                    // Every attachment was remote, deleted or rejected, so only the property data
                    // is posted.
                    postData(property);
                }
            }
        }else {
            senBrodcast("propertyToBePosted",100,0);
            senBrodcast("error",0,0);
        }
    }



}
