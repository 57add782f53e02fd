/*
 * Acts as the launch screen: after a two-second pause on a background thread, it decides where the
 * user goes next and then finishes itself. A stored "username" preference counts as a logged-in
 * user. For that user, open activities that are not dismissed and whose reminder time has passed
 * are queried remotely; any match opens the due-activity list, otherwise the main drawer opens. A
 * missing username or any exception opens the login screen instead. Separately, the nested
 * broadcast receiver reacts to a completed sync of the property, enquiry or activity module by
 * loading the one record whose row ID is in deeplinkModuleID and opening its detail screen.
 */
package com.rr.consultants.login;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.activity.ActivityListFragment;
import com.rr.consultants.activity.dataprovider.ActivityDataProvider;
import com.rr.consultants.activitylistdetails.ActivityDetailsActivity;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.dueActivity.listOfDueActivity;
import com.rr.consultants.enquiry.EnquiryDataProvider;
import com.rr.consultants.enquiry.EnquiryDetailActivity;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Property;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;
import com.rr.consultants.propertydetails.PropertyDetailsActivity;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Results of the remote lookups are kept in fields shared by the anonymous DAO callbacks, the
 * runnables they post and the inner receiver, which all reach them through the enclosing instance.
 */
public class SpalshScreenActivity extends BaseActivity {

    private loadingDtaTagReceiver receiver;
    /**
     * Row ID that the receiver hands to loadProperty, loadEnquiry or loadActivity. It is spliced
     * into the generated query as it stands, so it has to hold the wanted row ID before a
     * sync-complete broadcast arrives.
     */
    private String deeplinkModuleID;
    /**
     * Assigned in the property select callback and read back by the runnable that callback posts
     * to the UI thread; only element 0 is ever used.
     */
    private List<Property> property;
    /**
     * Same pattern as property, for the enquiry lookup.
     */
    List<Enquiry> listEnquiry;
    List<ActivityList> listActivity;
    private Map<String, List<String>> moduleIDsNameMap = new HashMap<String, List<String>>();
    /**
     * Size of the last due-activity response; a value above zero routes to listOfDueActivity
     * instead of MainDrawerActivity.
     */
    private int dueListSize = 0;

    public SpalshScreenActivity() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requests full-screen window flags before setContentView and hides the support action bar, so
     * the splash layout covers the display with no title bar.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_spalshscreen);
        getSupportActionBar().hide();
    }

    /**
     * Navigation starts from onStart, not onCreate, so each time the activity becomes visible
     * again a new background thread with its own two-second delay is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadThread();
    }

    /**
     * Runs the delay and the session check off the main thread so the pause does not block the UI.
     * The whole body sits in one try, so an interrupted sleep, or any exception thrown
     * synchronously while reading preferences or starting the due-activity lookup, sends the user
     * to LoginActivity.
     */
    private void loadThread() {

        Thread background = new Thread() {
            public void run() {
                try {
                    // Thread will sleep for 2 seconds
                    sleep(2000);
                    // A non-null stored username is the only test for an existing session; the
                    // value itself is used later to filter due activities by owner.
                    if (SharedPreferencesManager.getInstance(SpalshScreenActivity.this.getApplicationContext())
                            .getValue("username") != null) {
                        // Only this branch waits on a remote response before leaving the splash;
                        // the other two branches navigate at once.
                        checkIfAnyDueActivities();
                    } else {
                        Intent i = new Intent(SpalshScreenActivity.this, LoginActivity.class);
                        // Start the next activity
                        startActivty(i);
                    }
                } catch (Exception e) {
                    // Same destination as the not-logged-in branch, so any failure while checking
                    // the session falls back to a fresh login.
                    Intent i = new Intent(SpalshScreenActivity.this, LoginActivity.class);
                    // Start the next activity
                    startActivty(i);
                }

            }
        };
        // start thread
        background.start();
    }

    /**
     * Loads one property by row ID and opens its detail screen; the receiver calls it when the
     * property sync reports 100 percent. The application's show is called with the app label as
     * title, and dismiss is called in both callbacks, so it is paired off whichever way the
     * request ends.
     */
    private void loadProperty(String Id) {

        ((RRCApplication) getApplicationContext()).show(SpalshScreenActivity.this, getString(getApplicationInfo().labelRes), "", false);
        // The cast throws ClassCastException unless the running Application object is an
        // RRCApplication; the same holds for every cast of getApplicationContext in this class.
        IDao<Property> actDao = new RemoteDao<Property>(Property.class,
                (RRCApplication) this.getApplicationContext());
        String query = formPropertyQuery(Id);
        Parameters params = new Parameters(query,
                "property", "", "0", "", "", "", "");
        actDao.select(params, new RemoteServiceCallback() {

            @Override
            public void callback(final Object response) {
                ((RRCApplication) getApplicationContext()).dismiss();
                // Unchecked cast: it assumes the DAO returns a List of Property for this entity,
                // and a different type would throw here, before the UI runnable is posted.
                property = (List<Property>) response;

                // The intent is built and started inside runOnUiThread, so navigation happens on
                // the main thread whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // When Utils.isNotEmpty rejects the list, the runnable returns without
                        // starting anything or calling finish.
                        if (!Utils.isNotEmpty(property)) {
                            return;
                        }


                        if (Utils.isNotEmpty(property)) {
                            if (property.size() > 0) {
                                PropertyDataItem dataItem = new PropertyDataItem(
                                        property.get(0));
                                Intent myIntent = new Intent(SpalshScreenActivity.this, PropertyDetailsActivity.class);
                                Bundle bundleObject = new Bundle();
                                // The detail screen opens at position 0, while _TOTAL_COUNT comes
                                // from the shared PropertyDataProvider singleton, not from this
                                // result. For example, if the provider reports 25, the bundle says
                                // position 0 of 25 even though only one property was fetched.
                                bundleObject.putInt(PropertyDataProvider._CURRENT_POS, 0);
                                bundleObject.putInt(PropertyDataProvider._TOTAL_COUNT, PropertyDataProvider
                                        .getInstance(SpalshScreenActivity.this.getApplicationContext()).getTotalCount());
                                // PropertyDataItem wraps the first row so it can travel as a
                                // Parcelable extra under DETAIL_KEY.
                                bundleObject.putParcelable(PropertyDataProvider.DETAIL_KEY, dataItem);
                                bundleObject.putBoolean(PropertyDataProvider._IS_FIND_MATCHING_PROPERTY, false);
                                // Marks the launch as not coming from a matching-property search
                                // but from the number-tag path. The enquiry and activity loaders
                                // store the same flag under this PropertyDataProvider key, so a
                                // reader must use that key.
                                bundleObject.putBoolean(PropertyDataProvider._IS_COMMING_FROM_NUMBER_TAG, true);
                                myIntent.putExtras(bundleObject);
                                startActivity(myIntent);
                                // overridePendingTransition applies the slide animation to the
                                // transition just started, so it must come after startActivity.
                                // finish then removes the splash.
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                finish();
                            }


                        } else {
                            Intent i = new Intent(SpalshScreenActivity.this, MainDrawerActivity.class);
                            // Start the next activity
                            startActivty(i);

                        }
                    }
                });

            }

            // This path logs, dismisses and shows a toast but starts no intent, so the splash
            // remains visible after a failed lookup.
            @Override
            public void error(Throwable response) {
                Log.i("PreoprtyError", "" + response.toString());
                ((RRCApplication) getApplicationContext()).dismiss();
                Toast.makeText(
                        getApplicationContext(),
                        "Error fetching Property details",
                        Toast.LENGTH_SHORT).show();
                ((RRCApplication) getApplicationContext()).dismiss();
            }
        });
    }

    /**
     * Enquiry counterpart of loadProperty, with the same show and dismiss pairing and UI-thread
     * navigation. The first Enquiry goes into the bundle directly as a Parcelable, with no wrapper
     * item.
     */
    private void loadEnquiry(String Id) {
        ((RRCApplication) getApplicationContext()).show(SpalshScreenActivity.this, getString(getApplicationInfo().labelRes), "", false);
        IDao<Enquiry> actDao = new RemoteDao<Enquiry>(Enquiry.class,
                (RRCApplication) this.getApplicationContext());
        // formEnquiryQuery orders by lastUpd descending, so if several rows matched, element 0
        // would be the most recently updated.
        final String query = formEnquiryQuery(Id);
        Parameters params = new Parameters(query,
                "enquiry", "", "0", "", "", "", "");
        actDao.select(params, new RemoteServiceCallback() {

            @Override
            public void callback(final Object response) {
                ((RRCApplication) getApplicationContext()).dismiss();
                // Unchecked cast to a List of Enquiry, assigned to the shared field that the
                // posted runnable reads.
                listEnquiry = (List<Enquiry>) response;

                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!Utils.isNotEmpty(listEnquiry)) {
                            return;
                        }


                        if (Utils.isNotEmpty(listEnquiry)) {
                            if (listEnquiry.size() > 0) {

                                Intent myIntent = new Intent(SpalshScreenActivity.this, EnquiryDetailActivity.class);
                                Bundle bundleObject = new Bundle();
                                // No _CURRENT_POS is put for enquiries; only the total count from
                                // the EnquiryDataProvider singleton goes along with the item.
                                bundleObject.putInt(EnquiryDataProvider._TOTAL_COUNT, EnquiryDataProvider
                                        .getInstance(SpalshScreenActivity.this.getApplicationContext()).getTotalCount());
                                bundleObject.putParcelable(EnquiryDataProvider.DETAIL_KEY, listEnquiry.get(0));
                                bundleObject.putBoolean(EnquiryDataProvider._IS_FIND_MATCHING_ENQUIRY, false);
                                bundleObject.putBoolean(PropertyDataProvider._IS_COMMING_FROM_NUMBER_TAG, true);
                                myIntent.putExtras(bundleObject);
                                startActivity(myIntent);
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                // As with properties, the splash finishes right after the detail
                                // screen starts, so back does not return here.
                                finish();
                            }


                        } else {
                            Intent i = new Intent(SpalshScreenActivity.this, MainDrawerActivity.class);
                            // Start the next activity
                            startActivty(i);

                        }
                    }
                });

            }

            @Override
            public void error(Throwable response) {
                Log.i("SplashEnquiryError", "" + response.toString());
                ((RRCApplication) getApplicationContext()).dismiss();
                Toast.makeText(
                        getApplicationContext(),
                        "Error fetching Enquiry details",
                        Toast.LENGTH_SHORT).show();
                ((RRCApplication) getApplicationContext()).dismiss();
            }
        });
    }

    /**
     * Activity counterpart of the other two loaders. Its detail bundle carries only the first
     * ActivityList row and the number-tag flag, with no position or total count.
     */
    private void loadActivity(String Id) {
        ((RRCApplication) getApplicationContext()).show(SpalshScreenActivity.this, getString(getApplicationInfo().labelRes), "", false);
        StringBuilder sb = new StringBuilder();
        IDao<ActivityList> actDao = new RemoteDao<ActivityList>(ActivityList.class,
                (RRCApplication) this.getApplicationContext());
        String activityQuery = formActivityQuery(Id);
        Parameters params = new Parameters(activityQuery,
                "activityList", "", "0", "", "", "", "");
        actDao.select(params, new RemoteServiceCallback() {

            @Override
            public void callback(final Object response) {
                ((RRCApplication) getApplicationContext()).dismiss();
                listActivity = (List<ActivityList>) response;

                runOnUiThread(new Runnable() {
                    public void run() {


                        if (!Utils.isNotEmpty(listActivity)) {
                            return;
                        }

                        if (Utils.isNotEmpty(listActivity)) {
                            if (listActivity.size() > 0) {
                                Intent myIntent = new Intent(SpalshScreenActivity.this, ActivityDetailsActivity.class);
                                Bundle bundleObject = new Bundle();
                                // ActivityList is put directly as a Parcelable under
                                // ActivityDataProvider.DETAIL_KEY.
                                bundleObject.putParcelable(ActivityDataProvider.DETAIL_KEY, listActivity.get(0));
                                bundleObject.putBoolean(PropertyDataProvider._IS_COMMING_FROM_NUMBER_TAG, true);
                                myIntent.putExtras(bundleObject);
                                startActivity(myIntent);
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                finish();
                            }
                        } else {
                            Intent i = new Intent(SpalshScreenActivity.this, MainDrawerActivity.class);
                            // Start the next activity
                            startActivty(i);

                        }
                    }
                });

            }

            // As in the other loaders, the error path logs, dismisses and shows a toast without
            // navigating.
            @Override
            public void error(Throwable response) {
                Log.i("ActivityError", "" + response.toString());
                ((RRCApplication) getApplicationContext()).dismiss();
                Toast.makeText(
                        getApplicationContext(),
                        "Error fetching Activity details",
                        Toast.LENGTH_SHORT).show();
                ((RRCApplication) getApplicationContext()).dismiss();
            }
        });
    }


    /**
     * Replaces the Intent that getIntent() returns with the newest one delivered to this instance;
     * nothing else is done with it here.
     */
    public void onNewIntent(Intent intent) {
        setIntent(intent);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds the select for a single property. It joins project, client, broker, location parts
     * and the attachment, and gives each column an alias. Left joins keep the property row even
     * when any related record is absent, leaving those columns null.
     */
    private String formPropertyQuery(String propertyId) {
        StringBuilder query = new StringBuilder();
        query.append("select "
                + "p.rowID as rowID, p.created as created, p.lastUpd as lastUpd, p.propertyID as propertyID, p.propertyName as propertyName, p.cost as cost, p.rent as rent, p.propertyTxnType as propertyTxnType, p.propertyType as propertyType, p.propChildType as propChildType, p.nativeCarpetArea as nativeCarpetArea, p.abrNta as abrNta,"
                + " p.plotAbrNta as plotAbrNta, p.plotArea as plotArea, p.plotLength as plotLength, p.plotBreadth as plotBreadth, p.registrationDate as registrationDate, p.perSqftSaleableCost as perSqftSaleableCost, p.perSqftCarpetCost as perSqftCarpetCost, p.rentPerSqftSaleableCost as rentPerSqftSaleableCost, "
                + "p.rentPerSqftCarpetCost as rentPerSqftCarpetCost, p.nativeTotalArea as nativeTotalArea, p.deposit as deposit, p.comments as comments, p.noOfBedroom as noOfBedroom, p.noOfBathroom as noOfBathroom, p.address1 as address1, p.address2 as address2, p.owners as owners, "
                + "p.floor as floor, p.furniture as furniture, p.propertyLattitude as propertyLattitude, p.propertyLongitude as propertyLongitude, p.consolidatedAmenities as consolidatedAmenities, p.teams as teams, pr.rowID as projectID, pr.projectName as projectName, pr.rowID as projectID, pr.rowID as parRowID, c.mobileNoNonConcat as clientMobileNo, "
                + "p.propertyStatus as propertyStatus, p.isConfig as isConfig, p.pushToWebsite as pushToWebsite, p.websites as websites, p.prpWebsiteDescription as prpWebsiteDescription, p.sendSmsToClient as sendSmsToClient, p.sendEmailToClient as sendEmailToClient, "
                + "p.sendSmsToEmployee  as sendSmsToEmployee , p.sendEmailToEmployee  as sendEmailToEmployee , p.doorFacingDirection  as doorFacingDirection , p.moreTotalArea  as moreTotalArea , p.moreCarpetArea  as moreCarpetArea , "
                + "p.morePlotArea  as morePlotArea , p.frontage  as frontage , p.height  as height , p.costUpside as costUpside , p.rentUpside as rentUpside , p.moreSizesAvailable as moreSizesAvailable , p.pgFor as pgFor, p.pgOccupancyType as pgOccupancyType,p.pgSharingCount as pgSharingCount,p.terraceArea as terraceArea,"
                + "p.sourceChannel as sourceChannel,p.subSource as subSource,p.depositInMonths as depositInMonths,p.leaseEnd as leaseEnd,p.leaseStart as leaseStart,p.leasedROI as leasedROI,p.leasedTotalArea as leasedTotalArea,p.monthlyRent as monthlyRent,p.occupantDetails as occupantDetails,"
                + "p.preleased as preleased,p.preleasedRentEscalation as preleasedRentEscalation,p.rentEscalation as rentEscalation,p.rentEscalationForLease as rentEscalationForLease,"
                + "p.rentPerUnit as rentPerUnit,p.rentedArea as rentedArea,p.securityDeposit as securityDeposit,p.tenantName as tenantName,p.noOfLifts as noOfLifts,p.noOfCarparkings as noOfCarparkings,"
                + "p.constructionYear as constructionYear,p.maintenancePermonthPerunit as maintenancePermonthPerunit,p.amenities as amenities,p.groupsrids as groupsrids, "
                + " p.reraNo as reraNo, th.rowID as mainImageRowID, c.mobileNoCountryCode as clientMobileNoCountryCode, c.offPhone as clientOffPhone, c.clientSourceType as clientSourceType, c.organization as clientOrganizationName, c.emailID as clientEmail, c.firstName as clientFName, c.lastName as clientLName, "
                + "b.mobileNoNonConcat as brokerMobileNo, b.mobileNoCountryCode as brokerMobileNoCountryCode, b.offPhone as brokerOffPhone, b.clientSourceType as brokerSourceType, b.organization as brokerOrganizationName, b.emailID as brokerEmail, b.firstName as brokerFName, "
                + "b.lastName as brokerLName, c.rowID as clientRowID, b.rowID as brokerRowID, l.name as locality, co.name as country, s.name as state, ci.name as city, a.name as area, th.thumbnailSaveFilePath as thumbnailSaveFilePath from VRRProperty p "
                + "left join p.project as pr left join p.client as c left join p.broker as b left join p.locality as l left join p.country as co left join p.state as s left join p.city as ci "
                + "left join p.area as a left join p.attachment as th ");
        // The ID is placed inside single quotes. For an ID of abc the tail reads " where p.rowID =
        // 'abc' and p.isConfig = 'No'", so a row whose isConfig is anything other than No returns
        // an empty list and loadProperty does not navigate.
        query.append(" where p.rowID = '" + propertyId + "' and ");
        query.append("p.isConfig = '" + "No" + "'");
        System.out.println("Splash Property query" + query.toString());
        return query.toString();
    }

    /**
     * Builds the select for a single enquiry. It joins city, state, client, the client's image and
     * broker with left joins, so the enquiry row is returned even when those are missing.
     */
    private String formEnquiryQuery(String enquiryId) {
        StringBuilder query = new StringBuilder();
        query.append("select e.subSource as subSource, e.rowID as rowID, e.created as created, e.lastUpd as lastUpd, e.propertyType as propertyType, "
                + "e.propertyTxnType as propertyTxnType, e.propertyChildType as propertyChildType, e.abrNta as abrNta, e.wishName as wishName, e.noOfBedroom as noOfBedroom, "
                + "e.furniture as furniture, e.vastuCompliant as vastuCompliant, e.costDownside as costDownside, e.costUpside as costUpside, e.rentDownside as rentDownside, "
                + "e.rentUpside as rentUpside, e.nativeCarpetAreaDownside as nativeCarpetAreaDownside, e.nativeCarpetAreaUpside as nativeCarpetAreaUpside, e.nativeTotalAreaDownside as nativeTotalAreaDownside, e.nativeTotalAreaUpside as nativeTotalAreaUpside, e.pgFor as pgFor,"
                + "e.pgOccupancyType as pgOccupancyType,e.pgSharingCount as pgSharingCount,e.preleased as preleased, e.leasePeriod as leasePeriod, e.nativePlotAreaDownside as nativePlotAreaDownside, e.nativePlotAreaUpside as nativePlotAreaUpside, e.plotAbrNta as plotAbrNta, "
                + "e.owners as owners, e.teams as teams, e.locality as locality, e.consolidatedLocality as consolidatedLocality, e.area as area, e.consolidatedArea as consolidatedArea, "
                + "e.stage as stage, e.deadReason as deadReason, e.nextActivityDate as nextActivityDate, e.lastActivityDate as lastActivityDate, e.firstActivityDate as firstActivityDate, "
                + "e.isServiced as isServiced, e.comments as comments, e.sourceChannel as sourceChannel, e.sendSmsToClient as sendSmsToClient, e.sendEmailToClient as sendEmailToClient, "
                + "e.sendSmsToEmployee  as sendSmsToEmployee , e.sendEmailToEmployee  as sendEmailToEmployee , e.preferredProject  as preferredProject , e.consolidatedPreferredProject  as consolidatedPreferredProject , e.doorFacingDirection  as doorFacingDirection , "
                + "e.sendAutoMatchEmails as sendAutoMatchEmails , e.subscribeToDripAfter as subscribeToDripAfter , e.groupsrids as groupsrids, "
                + " ci.name as city, s.name as state, c.clientID as clientName, c.emailID as clientEmail, c.mobileNoNonConcat  as clientMobile, c.mobileNoCountryCode as clientMobileNoCountryCode, "
                + "c.organization as clientOrganization, c.rowID as clientRowID, th.saveFilePath as image, b.clientID as brokerName, b.emailID as brokerEmail, b.mobileNoNonConcat as brokerMobile, "
                + "b.mobileNoCountryCode as brokerMobileNoCountryCode, b.organization as brokerOrganization, b.rowID as brokerRowID from VRREnquiry e left join e.city as ci left join e.state as s "
                + "left join e.client as c left join c.image as th left join e.broker as b ");
        // Filters on the one enquiry row ID passed in by loadEnquiry.
        query.append(" where e.rowID = '" + enquiryId + "'");
        query.append("order by e.lastUpd desc");
        System.out.println("Splash enquiry: " + query.toString());
        return query.toString();
    }

    /**
     * Builds the select for a single activity row with its client, broker, property, enquiry and
     * website joins. The text ends with "where ", so it only forms a complete query once the
     * row-ID condition is appended.
     */
    private String formActivityQuery(String activityId) {
        StringBuilder query = new StringBuilder();
        query.append("select a.rowID as rowID,a.actionItemID as actionItemID,a.description as description,"
                + "a.activityType as activityType,a.startDateTime as startDateTime,a.endDateTime as endDateTime,"
                + "a.status as status,a.severity as severity,a.sendAssignmentNotificationToEmployee as sendAssignmentNotificationToEmployee,"
                + "a.sendReminderToEmployee as sendReminderToEmployee,a.sendReminderToClient as sendReminderToClient,a.sendReminderToBroker as sendReminderToBroker,"
                + "a.overdueReminderSent as overdueReminderSent,a.clientOverdueReminderSent as clientOverdueReminderSent,a.brokerOverdueReminderSent as brokerOverdueReminderSent,"
                + "a.comments as comments,a.isCompleted as isCompleted,a.reminderDismissed as reminderDismissed,"
                + "a.activityDuration as activityDuration,a.callType as callType,w.domainName as website,a.callDuration as callDuration,a.callRecordingURL as callRecordingURL,a.callerNumber as callerNumber,"
                + "a.captureModule as captureModule,a.device as device,a.keyword as keyword,"
                + "a.placement as placement,a.ipAddress as ipAddress,a.moreInfo as moreInfo,a.reminderUnits as reminderUnits,a.reminderNumberOfUnits as reminderNumberOfUnits,"
                + "a.actualReminderDateTime as actualReminderDateTime,a.clientReminderUnits as clientReminderUnits,"
                + "a.clientReminderNumberOfUnits as clientReminderNumberOfUnits,a.clientActualReminderDateTime as clientActualReminderDateTime,a.brokerReminderUnits as brokerReminderUnits,"
                + "a.brokerReminderNumberOfUnits as brokerReminderNumberOfUnits,"
                + "a.brokerActualReminderDateTime as brokerActualReminderDateTime,a.location as location,a.webActivityType as webActivityType,a.webActivityXML as webActivityXML,"
                + "a.isMigrated as isMigrated,a.owners as owners,a.teams as teams,"
                + "c.rowID as client,c.firstName as clientFirstName,c.lastName as clientLastName,"
                + "c.mobileNoCountryCode as clientMobileNoCountryCode, c.offPhone as clientOffPhone, c.clientSourceType as clientSourceType, c.organization as clientOrganizationName, c.emailID as clientEmail, c.mobileNoNonConcat as clientMobileNo,b.rowID as broker,b.firstName as brokerFirstName,b.lastName as brokerLastName,b.mobileNoNonConcat as brokerMobileNo, b.mobileNoCountryCode as brokerMobileNoCountryCode, b.offPhone as brokerOffPhone, b.clientSourceType as brokerSourceType, b.organization as brokerOrganizationName, b.emailID as brokerEmail, "
                + "p.rowID as property,"
                + "e.rowID as enquiry "
                + "from VRRActivityList a left join a.client as c left join a.broker as b left join "
                + "a.property as p left join a.enquiry as e left join a.website as w  where ");

        // For an ID of abc this yields "... where   a.rowID = 'abc'"; the extra spaces do not
        // change the condition.
        query.append("  a.rowID = '" + activityId + "'");
        System.out.println("Splash activity query: " + query.toString());
        return query.toString();
    }


    /**
     * Runs on the splash background thread. The remote lookup happens only when
     * ActivityListFragment.isRetrive is set; when it is false, this path starts no navigation.
     */
    private void checkIfAnyDueActivities() {
        if (ActivityListFragment.isRetrive) {
            Log.d("SplashScreen :", "In splash dueActivity remote call start ");
            fetchDueActivitiesFromRemote();
        }
    }

    /**
     * Every outcome ends in startActivty: due rows lead to the due list, no rows, an error or
     * being offline lead to the main drawer. So once this method runs, the splash finishes.
     */
    private void fetchDueActivitiesFromRemote() {
        // NetworkStatus gets the activity itself as its context.
        if (NetworkStatus.getInstance(this).isOnline()) {
            int pageSize = 1, pageNo = 0;

            // Uses the same activityList entity as loadActivity, but through a separately built
            // DAO.
            IDao<ActivityList> listIDao = new RemoteDao<>(ActivityList.class, (RRCApplication) getApplicationContext());
            String query = queryToGetDueActivities(pageSize, pageNo);
            Parameters params = new Parameters(query, "activityList", "1", "0", "", "", "", "");
            listIDao.select(params, new RemoteServiceCallback() {
                @Override
                public void callback(Object response) {
                    // Only the size of the result is used; the rows themselves are not handed to
                    // listOfDueActivity.
                    List<ActivityList> dueActivityList = (List<ActivityList>) response;

                    Log.d("SplashScreen :", "In splash dueActivity remote call response");
                    dueListSize = dueActivityList.size();
                    // Example: one open, undismissed activity whose reminder time has passed gives
                    // a size of 1 and opens listOfDueActivity; zero rows open MainDrawerActivity.
                    if (dueListSize > 0) {
                        Intent intent = new Intent(SpalshScreenActivity.this.getApplicationContext(), listOfDueActivity.class);
                        Bundle bundle = new Bundle();
                        // Records the launch origin in the boolean extra isComingFromSplashScreen.
                        bundle.putBoolean("isComingFromSplashScreen", true);
                        intent.putExtras(bundle);
                        startActivty(intent);
                    } else {
                        Intent i = new Intent(SpalshScreenActivity.this, MainDrawerActivity.class);
                        // Start the next activity
                        startActivty(i);
                    }
                }

                // A failed lookup does not block entry: after the toast, the user still reaches
                // the main drawer.
                @Override
                public void error(Throwable response) {
                    Toast.makeText(getApplicationContext(), "Error while fetching due Activities", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(SpalshScreenActivity.this, MainDrawerActivity.class);
                    // Start the next activity
                    startActivty(i);
                }
            });
        } else {
            // This branch runs on the background splash thread, so the toast and navigation are
            // posted to the UI thread; Toast.makeText needs a thread with a Looper.
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getApplicationContext(), "Check Internet Connection. ", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(SpalshScreenActivity.this, MainDrawerActivity.class);
                    // Start the next activity
                    startActivty(i);
                }
            });
        }
    }

    /**
     * Builds the due-activity filter for the stored user: status Open, reminder not dismissed,
     * actualReminderDateTime at or before the database's NOW(), and owners containing the user
     * name wrapped in # delimiters. Example: username user1 gives the pattern '%#user1#%', which
     * matches owners "#admin#user1#" but not "#user10#".
     */
    private String queryToGetDueActivities(int pageSize, int pageNo) {
        StringBuilder dueActivityQuery = new StringBuilder();
        // Reads the same preference that loadThread already checked for null before this path
        // could run.
        String userName = SharedPreferencesManager.getInstance(this).getValue("username");

        // Left joins keep due activities that have no client or broker.
        dueActivityQuery.append("select p.rowID as rowID,p.actionItemID as actionItemID,p.description as description,p.activityType as activityType, p.lastUpd as lastUpd, "
                + "p.startDateTime as startDateTime,p.endDateTime as endDateTime,p.status as status,p.actualReminderDateTime as actualReminderDateTime, "
                + "p.reminderDismissed as reminderDismissed,p.owners as owners,p.teams as teams, c.rowID as client, c.firstName as clientFirstName, "
                + "c.lastName as clientLastName, c.mobileNoNonConcat as clientMobileNo, b.rowID as broker from VRRActivityList p "
                + "left join p.client as c left join p.broker as b "
                + "where p.status = '" + "Open" + "' and p.reminderDismissed = '" + "No" + "' and p.actualReminderDateTime <= NOW()and p.owners like '%#" + userName + "#%' ");
        Log.i("dueActivityQuery", dueActivityQuery.toString());
        return dueActivityQuery.toString();

    }


    /**
     * Every navigation from the splash goes through this method or calls finish itself, so
     * pressing back on the next screen never returns here. It is also called directly from the
     * background thread in loadThread.
     */
    public void startActivty(Intent i) {
        startActivity(i);
        // Destroy this activity
        finish();
    }

    /**
     * Listens for sync-progress broadcasts and acts only on the 100-percent one for the property,
     * enquiry or activity module. It then loads the record named by deeplinkModuleID. Being a
     * non-static inner class, it calls the activity's private loaders directly.
     */
    public class loadingDtaTagReceiver extends BroadcastReceiver {
        /**
         * Action string that identifies the sync-progress broadcasts this receiver is meant for.
         */
        public static final String PROCESS_RESPONSE = "com.rr.consultants.syncmanager.loadingDtaTagReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("loadingData");
            String currentSyncModule = intent.getStringExtra("currentSyncModule");
            // A broadcast without a "percentage" extra defaults to -1 and so is ignored.
            int percentage = intent.getIntExtra("percentage", -1);
            intent.getIntExtra("percentage", -1);
            intent.getIntExtra("cancel", 0);
            if (percentage == 100) {
                // Module names are compared case-insensitively, so "Property" or "PROPERTY" also
                // match; any other name is ignored.
                if (currentSyncModule.equalsIgnoreCase("property")) {
                    loadProperty(deeplinkModuleID);
                } else if (currentSyncModule.equalsIgnoreCase("enquiry")) {
                    loadEnquiry(deeplinkModuleID);
                } else if (currentSyncModule.equalsIgnoreCase("activity")) {
                    loadActivity(deeplinkModuleID);

                }

            }
        }


    }


}
