package com.rr.consultants.syncmanager;

import android.app.IntentService;
import com.j256.ormlite.misc.TransactionManager;
import com.rr.androidbase.dao.DatabaseHelper;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.DemandMatch;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Groups;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * This service syncs modules in batches. It keeps each module's last-updated date in a dt* field
 * and its record counts in the *ModuleCount fields.
 */
public class FullDataSyncService extends IntentService {

    private static String currentSyncModule;
    /**
     * This flag is public and static so it can be set from outside. It is read before every batch
     * and again before each last-updated date is saved.
     */
    public static boolean stopService = false;
    /**
     * Each date is written to preferences only after its module completes without being stopped.
     */
    private String dtProperty, dtEnquiry, dtProject, dtContact, dtActivity, dtDemandMatch, dtGroups, dtArea, dtCity, dtState, dtLocality;
    /**
     * These counts set the size of each location module's offset and are reported in the broadcast
     * sent when a module is stopped.
     */
    private int enquiryModuleCount, propertyModuleCount, projectModuleCount, contactModuleCount, activityModuleCount, demandmatchModuleCount, groupsModuleCount, areaModuleCount, cityModuleCount, stateModuleCount;
    /**
     * A nonzero delete count makes the matching sync module leave its date for the delete module
     * to save.
     */
    private int delEnquiryModuleCount, delPropertyModuleCount, delProjectModuleCount, delContactModuleCount, delDemandMatchModuleCount, delGroupsModuleCount;
    private int totalLocationCount, delTotalLocationCount, delAreaModuleCount, delCityModuleCount, delStateModuleCount, delActivityModuleCount, delLocalityModuleCount;
    /**
     * This is shared by every module and reset at the start of each module run.
     */
    private int percentage = 0;

    /**
     * This stores the last-updated dates under per-module keys. Sync and delete modules share the
     * same key for a given module.
     */
    private SharedPreferencesManager manager;

    /**
     * Runs one sync or delete module in batches inside a single database transaction,
     * broadcasting progress and saving the module's last-updated date on success.
     */
    private void executeInNewTransaction(final String type, final int batchCount) {
        // percentage is a shared field that every module overwrites. It is reset here so a module
        // never starts from the previous module's value.
        System.out.println("@@@@" + type);
        percentage = 0;
        try {
            // All batches of one module share this single transaction. Either every batch commits
            // or none does.
            TransactionManager.callInTransaction(DatabaseHelper.getHelper(getApplicationContext(), null, null)
                    .getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // A null type throws NullPointerException in a String switch. That exception
                    // lands in the outer catch as an "error" broadcast. An unknown type matches no
                    // case and commits an empty transaction.
                    switch (type) {
                        case "property":
                            // currentSyncModule is static, so it reflects the last module started
                            // by any instance.
                            currentSyncModule = "property";
                            senBrodcast("property", 0, 0);
                            for (int i = 0; i < batchCount; i++) {
                                // The stop flag and connectivity are checked before every batch.
                                // The check adds one isOnline call per batch and ends the module
                                // at the first failed check.
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    // The final broadcast reports 100 along with the module's
                                    // total count before the rollback. The receiver gets this even
                                    // though the data is being discarded.
                                    senBrodcast("property", 100, propertyModuleCount);
                                    // Throwing here makes callInTransaction roll back every batch
                                    // this module already wrote, so a stopped or offline run
                                    // leaves none of the module's rows. The outer catch then
                                    // broadcasts "error".
                                    throw new Exception();
                                } else {
                                    List<Property> property = getProperties(""+i);
                                    // An empty or missing batch is skipped, but it still counts
                                    // toward progress below.
                                    if (Utils.isNotEmpty(property)) {
                                        insertPropertyDataInDB(property);
                                    }
                                    // Integer division gives a whole-number percent. For example,
                                    // batchCount 3 gives 33, 66, 100. With batchCount 0 the loop
                                    // never runs, nothing is divided and the date is still saved.
                                    percentage = (i + 1) * 100 / batchCount;
                                    senBrodcast("property", percentage, 0);
                                }
                            }
                            // The date is saved only when no deletes are pending for this module.
                            // When deletes exist, the matching "dproperty" step saves the same key
                            // once its deletes finish, so the date never moves ahead of unapplied
                            // deletions.
                            if (!stopService && delPropertyModuleCount == 0) {
                                manager.setValue("last_updated_property_date", dtProperty);
                            }
                            break;
                        case "enquiry":
                            currentSyncModule = "enquiry";
                            senBrodcast("enquiry", 0, 0);
                            for (int i = 0; i < batchCount; i++) {
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    senBrodcast("enquiry", 100, enquiryModuleCount);
                                    throw new Exception();
                                } else {
                                    List<Enquiry> enquiries = getEnquiries(""+i);
                                    if (Utils.isNotEmpty(enquiries)) {
                                        insertEnquiryDataInDB(enquiries);
                                    }
                                    percentage = (i + 1) * 100 / batchCount;
                                    senBrodcast("enquiry", percentage, 0);
                                }
                            }
                            if (!stopService && delEnquiryModuleCount == 0) {
                                manager.setValue("last_updated_enquiry_date", dtEnquiry);
                            }
                            break;
                        case "project":
                            currentSyncModule = "project";
                            senBrodcast("project", 0, 0);
                            for (int i = 0; i < batchCount; i++) {
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    senBrodcast("project", 100, projectModuleCount);
                                    throw new Exception();
                                } else {
                                    List<Project> projects = getProjects(""+i);
                                    if (Utils.isNotEmpty(projects)) {
                                        insertProjectDataInDB(projects);
                                    }
                                    percentage = (i + 1) * 100 / batchCount;
                                    senBrodcast("project", percentage, 0);
                                }
                            }
                            if (!stopService && delProjectModuleCount == 0) {
                                manager.setValue("last_updated_project_date", dtProject);
                            }
                            break;
                        case "contact":
                            currentSyncModule = "contact";
                            senBrodcast("contact", 0, 0);
                            for (int i = 0; i < batchCount; i++) {
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    senBrodcast("contact", 100, contactModuleCount);
                                    throw new Exception();
                                } else {
                                    List<Client> contacts = getContacts(""+i);
                                    if (Utils.isNotEmpty(contacts)) {
                                        insertContactsDataInDB(contacts);
                                    }
                                    percentage = (i + 1) * 100 / batchCount;
                                    senBrodcast("contact", percentage, 0);
                                }
                            }
                            if (!stopService && delContactModuleCount == 0) {
                                manager.setValue("last_updated_contact_date", dtContact);
                            }
                            break;
                        case "activity":
                            currentSyncModule = "activity";
                            senBrodcast("activity", 0, 0);
                            for (int i = 0; i < batchCount; i++) {
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    senBrodcast("activity", 100, activityModuleCount);
                                    throw new Exception();
                                } else {
                                    List<ActivityList> activities = getActivities(""+i);
                                    if (Utils.isNotEmpty(activities)) {
                                        insertActivitiesDataInDB(activities);
                                    }
                                    percentage = (i + 1) * 100 / batchCount;
                                    senBrodcast("activity", percentage, 0);
                                }
                            }
                            if (!stopService && delActivityModuleCount == 0) {
                                manager.setValue("last_updated_activity_date", dtActivity);
                            }
                            break;
                        case "demandMatch":
                            currentSyncModule = "demandMatch";
                            senBrodcast("demandMatch", 0, 0);
                            for (int i = 0; i < batchCount; i++) {
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    senBrodcast("demandMatch", 100, demandmatchModuleCount);
                                    throw new Exception();
                                } else {
                                    List<DemandMatch> demandMatches = getDemandMatch(""+i);
                                    if (Utils.isNotEmpty(demandMatches)) {
                                        insertDemandMatchDataInDB(demandMatches);
                                    }
                                    percentage = (i + 1) * 100 / batchCount;
                                    senBrodcast("demandMatch", percentage, 0);
                                }
                            }
                            if (!stopService && delDemandMatchModuleCount == 0) {
                                manager.setValue("last_updated_demandmatch_date", dtDemandMatch);
                            }
                            break;
                        case "groups":
                            currentSyncModule = "groups";
                            senBrodcast("groups", 0, 0);
                            for (int i = 0; i < batchCount; i++) {
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    senBrodcast("groups", 100, groupsModuleCount);
                                    throw new Exception();
                                } else {
                                    List<Groups> groups = getGroups(""+i);
                                    if (Utils.isNotEmpty(groups)) {
                                        insertGroupsDataInDB(groups);
                                    }
                                    percentage = (i + 1) * 100 / batchCount;
                                    senBrodcast("groups", percentage, 0);
                                }
                            }
                            if (!stopService && delGroupsModuleCount == 0) {
                                manager.setValue("last_updated_groups_date", dtGroups);
                            }
                            break;
                        case "area":
                            currentSyncModule = "area";
                            senBrodcast("area", 0, 0);
                            // This offset continues the running batch number after the state and
                            // city modules. It is the combined count divided by 100 and rounded
                            // up. For example, 250 states plus 120 cities give ceil(3.7) = 4, so
                            // the first area batch reports 5.
                            int areaOffset = (int) Math.ceil((stateModuleCount + cityModuleCount) / 100.00);
                            for (int i = 0; i < batchCount; i++) {
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    senBrodcast("area", 100, totalLocationCount);
                                    throw new Exception();
                                } else {
                                    // The location modules insert each fetched batch without the
                                    // emptiness check the other modules use.
                                    insertAreaDataInDB(getAreas("" + i));
                                    // In the location modules "percentage" is a running batch
                                    // ordinal (offset plus batches done), not a 0–100 value.
                                    percentage = areaOffset + i + 1;
                                    senBrodcast("area", percentage, 0);
                                }
                            }
                            // The date is saved only if no area deletes are pending. Otherwise
                            // "darea" saves LAST_UPDATED_DATE_AREA after its deletes.
                            if (!stopService && delAreaModuleCount == 0)
                                manager.setValue("LAST_UPDATED_DATE_AREA", dtArea);
                            break;
                        case "city":
                            currentSyncModule = "city";
                            senBrodcast("city", 0, 0);
                            // Only states come before cities in this numbering. For example, 250
                            // states give an offset of 3, so the first city batch reports 4.
                            int cityOffset = (int) Math.ceil(stateModuleCount / 100.00);
                            for (int i = 0; i < batchCount; i++) {
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    senBrodcast("city", 100, totalLocationCount);
                                    throw new Exception();
                                } else {
                                    insertCityDataInDB(getCities("" + i));
                                    percentage = cityOffset + i + 1;
                                    senBrodcast("city", percentage, 0);
                                }
                            }
                            if (!stopService && delCityModuleCount == 0)
                                manager.setValue("LAST_UPDATED_DATE_CITY", dtCity);
                            break;
                        case "state":
                            currentSyncModule = "state";
                            senBrodcast("state", 0, 0);
                            for (int i = 0; i < batchCount; i++) {
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    senBrodcast("state", 100, totalLocationCount);
                                    throw new Exception();
                                } else {
                                    // Here the broadcast goes out before the batch is inserted. It
                                    // carries the value from the previous pass, which starts at 0
                                    // because of the reset at the top of the method.
                                    senBrodcast("state", percentage, 0);
                                    insertStateDataInDB(getStates("" + i));
                                    // States are first in the location numbering, so the value is
                                    // just the count of batches done.
                                    percentage = i + 1;
                                }
                            }
                            if (!stopService && delStateModuleCount == 0)
                                manager.setValue("LAST_UPDATED_DATE_STATE", dtState);
                            break;
                        case "locality":
                            currentSyncModule = "locality";
                            // The offset is the sum of the state, city and area counts divided by
                            // 100 and rounded up. For example, 250 + 120 + 30 = 400 gives 4.
                            int localityOffset = (int) Math.ceil((stateModuleCount + cityModuleCount + areaModuleCount) / 100.00);
                            for (int i = 0; i < batchCount; i++) {
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    senBrodcast("locality", 100, totalLocationCount);
                                    throw new Exception();
                                } else {
                                    insertLocalityDataInDB(getLocalities("" + i));
                                    percentage = localityOffset + i + 1;
                                    senBrodcast("locality", percentage, 0);
                                }
                            }
                            if (!stopService && delLocalityModuleCount == 0)
                                manager.setValue("LAST_UPDATED_DATE_LOCALITY", dtLocality);
                            break;
                        // "delete" only records the current module name and runs no batches.
                        case "delete":
                            currentSyncModule = "delete";
                            break;
                        case "dproperty":
                            currentSyncModule = "dproperty";
                            senBrodcast("delProperty", 0, 0);
                            for (int i = 0; i < batchCount; i++) {
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    senBrodcast("delProperty", 100, delTotalLocationCount);
                                    throw new Exception();
                                } else {
                                    // The batch index is passed as a string, the same way the sync
                                    // modules pass it to their fetch calls.
                                    deletePropertiesFromDb("" + i);
                                    percentage = i + 1;
                                    senBrodcast("delProperty", percentage, 0);
                                }
                            }
                            // Delete modules save the date whenever they finish unstopped. This is
                            // the counterpart of the del*ModuleCount == 0 check in the matching
                            // sync module.
                            if (!stopService) {
                                manager.setValue("last_updated_property_date", dtProperty);
                            }
                            break;
                        case "dproject":
                            currentSyncModule = "dproject";
                            // The delete modules share one running ordinal, starting with the
                            // property deletes. For example, 150 property deletes give ceil(1.5) =
                            // 2, so the first project-delete batch reports 3.
                            int delProjectOffset = (int) Math.ceil(delPropertyModuleCount / 100.00);
                            for (int i = 0; i < batchCount; i++) {
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    senBrodcast("delProject", 100, delTotalLocationCount);
                                    throw new Exception();
                                } else {
                                    deleteProjectsFromDb("" + i);
                                    percentage = delProjectOffset + i + 1;
                                    senBrodcast("delProject", percentage, 0);
                                }
                            }
                            if (!stopService) {
                                manager.setValue("last_updated_project_date", dtProject);
                            }
                            break;
                        case "denquiry":
                            currentSyncModule = "denquiry";
                            int delEnquiryOffset = (int) Math.ceil((delPropertyModuleCount + delProjectModuleCount) / 100.00);
                            for (int i = 0; i < batchCount; i++) {
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    senBrodcast("delEnquiry", 100, delTotalLocationCount);
                                    throw new Exception();
                                } else {
                                    deleteEnquiriesFromDb("" + i);
                                    percentage = delEnquiryOffset + i + 1;
                                    senBrodcast("delEnquiry", percentage, 0);
                                }
                            }
                            if (!stopService) {
                                manager.setValue("last_updated_enquiry_date", dtEnquiry);
                            }
                            break;
                        case "dcontact":
                            currentSyncModule = "dcontact";
                            int delContactOffset = (int) Math.ceil((delPropertyModuleCount + delProjectModuleCount + delEnquiryModuleCount) / 100.00);
                            for (int i = 0; i < batchCount; i++) {
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    senBrodcast("delContact", 100, delTotalLocationCount);
                                    throw new Exception();
                                } else {
                                    deleteContactsFromDb("" + i);
                                    percentage = delContactOffset + i + 1;
                                    senBrodcast("delContact", percentage, 0);
                                }
                            }
                            if (!stopService) {
                                manager.setValue("last_updated_contact_date", dtContact);
                            }
                            break;
                        case "dactivity":
                            currentSyncModule = "dactivity";
                            int delActivityOffset = (int) Math.ceil((delPropertyModuleCount + delProjectModuleCount + delEnquiryModuleCount + delContactModuleCount) / 100.00);
                            for (int i = 0; i < batchCount; i++) {
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    senBrodcast("delActivity", 100, delTotalLocationCount);
                                    throw new Exception();
                                } else {
                                    deleteActivitiesFromDb("" + i);
                                    percentage = delActivityOffset + i + 1;
                                    senBrodcast("delActivity", percentage, 0);
                                }
                            }
                            if (!stopService) {
                                manager.setValue("last_updated_activity_date", dtActivity);
                            }
                            break;
                        case "ddemandmatch":
                            currentSyncModule = "ddemandmatch";
                            int delDemandMatchOffset = (int) Math.ceil((delPropertyModuleCount + delProjectModuleCount + delEnquiryModuleCount + delContactModuleCount + delDemandMatchModuleCount) / 100.00);
                            for (int i = 0; i < batchCount; i++) {
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    senBrodcast("delDemandMatch", 100, delTotalLocationCount);
                                    throw new Exception();
                                } else {
                                    deleteDemandMatchFromDb("" + i);
                                    percentage = delDemandMatchOffset + i + 1;
                                    senBrodcast("delDemandMatch", percentage, 0);
                                }
                            }
                            if (!stopService) {
                                manager.setValue("last_updated_demandmatch_date", dtDemandMatch);
                            }
                            break;
                        case "dgroups":
                            currentSyncModule = "dgroups";
                            int delGroupsOffset = (int) Math.ceil((delPropertyModuleCount + delProjectModuleCount + delEnquiryModuleCount + delContactModuleCount + delDemandMatchModuleCount + delGroupsModuleCount) / 100.00);
                            for (int i = 0; i < batchCount; i++) {
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    senBrodcast("delGroups", 100, delTotalLocationCount);
                                    throw new Exception();
                                } else {
                                    deleteGroupsFromDb("" + i);
                                    percentage = delGroupsOffset + i + 1;
                                    senBrodcast("delGroups", percentage, 0);
                                }
                            }
                            if (!stopService) {
                                manager.setValue("last_updated_groups_date", dtGroups);
                            }
                            break;
                        case "dlocality":
                            currentSyncModule = "dlocality";
                            // The sum here uses the property, project, enquiry, contact and
                            // activity delete counts.
                            int delLocalityOffset = (int) Math.ceil((delPropertyModuleCount + delProjectModuleCount + delEnquiryModuleCount + delContactModuleCount + delActivityModuleCount) / 100.00);
                            for (int i = 0; i < batchCount; i++) {
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    senBrodcast("delLocality", 100, delTotalLocationCount);
                                    throw new Exception();
                                } else {
                                    deleteLocalitiesFromDb("" + i);
                                    percentage = delLocalityOffset + i + 1;
                                    senBrodcast("delLocality", percentage, 0);
                                }
                            }
                            if (!stopService) {
                                manager.setValue("LAST_UPDATED_DATE_LOCALITY", dtLocality);
                            }
                            break;
                        case "darea":
                            currentSyncModule = "darea";
                            // This adds the locality delete count to the sum used for the locality
                            // offset.
                            int delAreaOffset = (int) Math.ceil((delPropertyModuleCount + delProjectModuleCount + delEnquiryModuleCount + delContactModuleCount + delActivityModuleCount + delLocalityModuleCount) / 100.00);
                            for (int i = 0; i < batchCount; i++) {
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    senBrodcast("delArea", 100, delTotalLocationCount);
                                    throw new Exception();
                                } else {
                                    deleteAreasFromDb("" + i);
                                    percentage = delAreaOffset + i + 1;
                                    senBrodcast("delArea", percentage, 0);
                                }
                            }
                            if (!stopService) {
                                manager.setValue("LAST_UPDATED_DATE_AREA", dtArea);
                            }
                            break;
                        case "dcity":
                            currentSyncModule = "dcity";
                            // This adds the area delete count to the offset chain.
                            int delCityOffset = (int) Math.ceil((delPropertyModuleCount + delProjectModuleCount + delEnquiryModuleCount + delContactModuleCount + delActivityModuleCount + delLocalityModuleCount + delAreaModuleCount) / 100.00);
                            for (int i = 0; i < batchCount; i++) {
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    senBrodcast("delCity", 100, delTotalLocationCount);
                                    throw new Exception();
                                } else {
                                    deleteCitiesFromDb("" + i);
                                    percentage = delCityOffset + i + 1;
                                    senBrodcast("delCity", percentage, 0);
                                }
                            }
                            if (!stopService) {
                                manager.setValue("LAST_UPDATED_DATE_CITY", dtCity);
                            }
                            break;
                        case "dstate":
                            currentSyncModule = "dstate";
                            // This adds the city delete count. State deletes come last in this
                            // ordinal.
                            int delStateOffset = (int) Math.ceil((delPropertyModuleCount + delProjectModuleCount + delEnquiryModuleCount + delContactModuleCount + delActivityModuleCount + delLocalityModuleCount + delAreaModuleCount + delCityModuleCount) / 100.00);
                            for (int i = 0; i < batchCount; i++) {
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    senBrodcast("delState", 100, delTotalLocationCount);
                                    throw new Exception();
                                } else {
                                    deleteStatesFromDb("" + i);
                                    percentage = delStateOffset + i + 1;
                                    senBrodcast("delState", percentage, 0);
                                }
                            }
                            if (!stopService) {
                                manager.setValue("LAST_UPDATED_DATE_STATE", dtState);
                            }
                            break;
                        // This marks the end of the location modules with a single broadcast of 0,
                        // 0. No database work is done.
                        case "locationCompleted":
                            currentSyncModule = "locationCompleted";
                            senBrodcast("locationCompleted", 0, 0);
                            break;
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            // Every failure, whether a deliberate stop, going offline or a database error, ends up
            // here. Callers see only the "error" broadcast, never the exception.
            e.printStackTrace();
            System.out.println("ERRRRRORRRR");
            senBrodcast("error", 0, 0);
        }
    }

}
