/*
 * Runs data sync as an Android IntentService. onHandleIntent reads per-module counts and flags
 * from the intent, then, in a fixed order, pulls location data, pushes locally added or edited
 * records, pulls the other modules and applies server-side deletions. Each pull or delete module
 * goes through executeInNewTransaction, which writes 100-row remote pages inside one ORMLite
 * transaction and saves the module's last-updated date; the get*Query builders reuse that date as
 * the next lower bound. Push callbacks chain image uploads, configuration posts and record posts,
 * then re-key local rows to server row ids. Progress is reported only through senBrodcast, and the
 * static stopService flag aborts work.
 */
package com.rr.consultants.syncmanager;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.ImageModel;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.DemandMatch;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Groups;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.property_enquiry_cart.PropertyEnquiryCartHelper;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.PostDataInServer;
import com.rr.consultants.utils.Utils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import com.j256.ormlite.misc.TransactionManager;
import com.rr.androidbase.dao.DatabaseHelper;
import java.util.concurrent.Callable;
import android.database.DatabaseUtils;
import android.util.Log;
import android.widget.Toast;
import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.model.Area;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.model.City;
import com.rr.consultants.model.Locality;
import com.rr.consultants.model.State;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;
import com.rr.consultants.utils.RRCConstants;
import com.rr.androidbase.action.RemoteImageUpload;
import com.rr.consultants.utils.ImageResizeUtil;
import java.io.File;
import java.net.URI;
import android.content.Context;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;


public class FullDataSyncService extends IntentService{
  	/**
  	 * Page size of one remote batch. getNumBatches divides by 100.0 and every fetch passes "100"
  	 * as its page size to Parameters, so these three values must stay equal or pages get skipped
  	 * or repeated.
  	 */
  	private static final int BATCH_COUNT = 100;
  	/**
  	 * Local records waiting for upload, loaded by the matching checkForPost* method. They are
  	 * static, so they outlive a single service instance. Push callbacks compare their completion
  	 * counters with the size of these lists to decide when to send the closing 100 broadcast.
  	 */
  	private static List<Project> listProject;
  	private static List<Property> listProperty;
  	private static List<Enquiry> listEnquiry;
  	private static List<Client> listClient;
  	private static List<ActivityList> listActivity;
  	private static List<DemandMatch> listDemandMatch;
  	private static List<Groups> listGroup;
  	/**
  	 * Progress numerators for the pushes. Callbacks add finished records, and for properties and
  	 * projects also uploaded images and configurations, then divide by the matching iTotalPost*
  	 * value to get a percentage. Being static, these keep their values between intents handled in
  	 * the same process.
  	 */
  	private static int iCountPostProperty = 0, iCountPostContacts = 0, iCountPostEnquiry = 0, iCountPostProject = 0;
  	/**
  	 * Denominators for push progress. checkForPostProperty and checkForPostProject set them to
  	 * list size times 21 and 25; the activity and demand match totals are the plain list size.
  	 * They are only assigned in branches where the list is non-empty, before any callback divides
  	 * by them.
  	 */
  	private static int iTotalPostProperty = 0, iTotalPostContacts = 0, iTotalPostEnquiry = 0, iTotalPostProject = 0, iTotalPostActivity = 0, iCountPostActivity = 0, iTotalPostDemandMatch = 0, iCountPostDemandMatch = 0;
  	private static int iTotalPostGroups = 0, iCountPostGroups = 0;
  	/**
  	 * Count of records whose final post has finished, with images excluded. When one of these
  	 * equals its list size, the callback sends the closing 100 broadcast for that module.
  	 */
  	private static int iPropertyCnt = 0, iPrjCount = 0, iContactsCount = 0, iEnquiryCount = 0;

  	/**
  	 * Last computed progress value, shared by the transaction loops and every push callback.
  	 * Location and delete cases store a running page number here rather than a value from 0 to
  	 * 100.
  	 */
  	private int percentage = 0;
    /**
     * Sum of the four location batch counts taken from the intent, assigned in onHandleIntent.
     */
    private int totalLocations = 0;
    /**
     * Date range copied from SyncManagerActivity. When both ends are non-blank, the property,
     * project, enquiry, contact, activity, demand match and group queries select rows whose
     * created date is inside the range, instead of filtering by last-updated date.
     */
    private String startDateString = "";
  	private String endDateString = "";
	/**
	 * Record counts per module from the intent extras. Besides sizing the pages, each pull case
	 * saves its date only when the matching del*ModuleCount is zero. The delete cases sum earlier
	 * del* counts to offset their progress numbers.
	 */
	private int propertyModuleCount;
	private int delPropertyModuleCount;
	private int locationModuleCount;
	private int totalLocationCount;
	private int contactModuleCount;
	private int enquiryModuleCount;
	private int areaModuleCount;
	private int delAreaModuleCount;
	private int cityModuleCount;
	private int delCityModuleCount;
	private int stateModuleCount;
	private int delStateModuleCount;
	private int delLocalityModuleCount;
	private int projectModuleCount;
	private int delProjectModuleCount;
	private int delEnquiryModuleCount;
	private int delContactModuleCount;
	private int activityModuleCount;
	private int delActivityModuleCount;
	private int demandmatchModuleCount;
	private int delDemandMatchModuleCount;
	private int groupsModuleCount;
	private int delGroupsModuleCount;
	/**
	 * Sum of the delete counts. It is sent in the cancel extra when a delete module aborts.
	 */
	private int delTotalLocationCount;
	/**
	 * Public and static so that other code can stop a running sync. The transaction loops check it
	 * before each page and throw. Each push step checks it and broadcasts 100 followed by "error"
	 * instead of continuing.
	 */
	public static boolean stopService = false;
	
	/**
	 * Server response dates, formatted as yyyyMMddHHmmss, of the most recent page fetched for each
	 * module. Each is saved as that module's last-updated preference once the module finishes
	 * without a stop.
	 */
	private String dtActivity;
	private String dtArea;
	private String dtCity;
	private String dtContact;
	private String dtDemandMatch;
	private String dtEnquiry;
	private String dtGroups;
	private String dtLocality;
	private String dtProject;
	private String dtProperty;
	private String dtState;
	/**
	 * Time the device was first seen offline, written to the last_offline_date preference.
	 */
	private String dtlastoffline;
	
	/**
	 * Index into lstTotalImages of the next image to queue for upload. The property and project
	 * image paths both use it.
	 */
	private int imagePostingCount = 0;
	/**
	 * One-based position of the property whose images are being posted. It is passed on to
	 * postImagesInBatch for its progress arithmetic.
	 */
	private static int postImgPostedProperties = 0;
	/**
	 * Module name attached to every broadcast as the currentSyncModule extra. Each module entry
	 * point sets it before its first broadcast. It can differ from the broadcast's own tag: module
	 * "dproperty" sends the tag "delProperty".
	 */
	private static String currentSyncModule;
	/**
	 * Preferences helper fetched at the start of onHandleIntent. executeInNewTransaction and the
	 * offline branch use this field, while many other methods fetch the singleton themselves.
	 */
	private SharedPreferencesManager manager;
	/**
	 * Image lists for the upload in progress. lstTotalImages holds every local, undeleted,
	 * existing file of one record; lstImagesToPost holds the slice being sent. A later postImages
	 * call replaces both fields.
	 */
	private List<ImageModel> lstImagesToPost,lstTotalImages;
	private boolean isPhoneToServerSyned = false;

	
	/**
	 * The name is given to IntentService for its worker thread. onHandleIntent runs on that
	 * thread, one intent at a time.
	 */
	public FullDataSyncService() {
		super("FullDataSyncService");
	}

	/**
	 * Started-only service: returning null means no component can bind to it.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The superclass queues the intent for onHandleIntent on the worker thread and stops the
		// service once the queue is empty.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	
	
	/**
	 * Performs one sync pass for the starting intent. Modules run strictly in the order written
	 * here, and pull and delete modules finish their page loops before the next module starts.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// Assigned before the branch because the offline branch also reads this field.
		manager =SharedPreferencesManager.getInstance(getApplicationContext());
		// A sync runs only when the intent has exactly this action (case ignored), a username is
		// stored and the network is live. Anything else falls through to the offline check below.
		if(intent != null && intent.getAction().equalsIgnoreCase("com.rr.consultants.syncmanager.FullDataSyncService")
				&& isUserLogedIn() && NetworkStatus.getInstance(getApplicationContext()).isOnline()){
				 // Read from SyncManagerActivity's static fields, so that activity must set them
				 // before starting the service. Blank values make the queries work incrementally
				 // from the saved dates.
				 startDateString  =  SyncManagerActivity.startDateString;
				endDateString  =  SyncManagerActivity.endDateString;
				// Every count arrives as a String extra, and Utils.ifNull is given "0" as the
				// fallback for a missing one. Integer.parseInt throws NumberFormatException for
				// non-numeric text, which ends onHandleIntent.
				propertyModuleCount =  Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numProperties"),"0"));
				// The batch count is discarded here; the pull calls further down call
				// getNumBatches again. Example: 250 properties give ceil(2.5) = 3 pages.
				getNumBatches(propertyModuleCount);
				enquiryModuleCount =  Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numEnquiries"),"0"));
				getNumBatches(enquiryModuleCount);
				projectModuleCount = Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numProjects"),"0"));
				getNumBatches(projectModuleCount);
				contactModuleCount = Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numContacts"),"0"));
				getNumBatches(contactModuleCount);
				activityModuleCount = Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numActivities"),"0"));
				getNumBatches(activityModuleCount);
				demandmatchModuleCount = Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numDemandMatch"),"0"));
				getNumBatches(demandmatchModuleCount);	
				groupsModuleCount = Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numGroups"),"0"));
				getNumBatches(groupsModuleCount);	
								
				// These location batch counts are kept because they go both to the location
				// modules and into totalLocations.
				areaModuleCount = Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numArea"),"0"));
				int numArea = getNumBatches(areaModuleCount);
				cityModuleCount = Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numCity"),"0"));
				int numCity = getNumBatches(cityModuleCount);
				stateModuleCount = Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numState"),"0"));
				int numState = getNumBatches(stateModuleCount);
				locationModuleCount = Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numLocality"),"0"));
				int numLocality = getNumBatches(locationModuleCount);
				
				// Raw record total of the four location modules. Each location case sends it in
				// the cancel extra when it aborts.
				totalLocationCount = locationModuleCount + stateModuleCount+areaModuleCount+cityModuleCount;
				
				// Delete counts come from the same extras. Each batch count below sizes the page
				// loop of one delete module.
				delPropertyModuleCount =  Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numDelProperty"),"0"));
				int batchDelProperty = getNumBatches(delPropertyModuleCount);
				
				delProjectModuleCount =  Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numDelProject"),"0"));
				int batchDelProject = getNumBatches(delProjectModuleCount);
				
				delEnquiryModuleCount =  Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numDelEnquiry"),"0"));
				int batchDelEnquiry = getNumBatches(delEnquiryModuleCount);
				
				delContactModuleCount =  Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numDelContact"),"0"));
				int batchDelContact = getNumBatches(delContactModuleCount);
				
				delActivityModuleCount =  Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numDelActivity"),"0"));
				int batchDelActivity = getNumBatches(delActivityModuleCount);
				
				delDemandMatchModuleCount =  Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numDelDemandMatch"),"0"));
				int batchDelDemandMatch = getNumBatches(delDemandMatchModuleCount);
				
				delGroupsModuleCount =  Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numDelGroups"),"0"));
				int batchDelGroups = getNumBatches(delGroupsModuleCount);
				
				delAreaModuleCount =  Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numDelArea"),"0"));
				int batchDelArea = getNumBatches(delAreaModuleCount);								
								
				delCityModuleCount =  Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numDelCity"),"0"));
				int batchDelCity = getNumBatches(delCityModuleCount);
								
				delStateModuleCount =  Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numDelState"),"0"));
				int batchDelState = getNumBatches(delStateModuleCount);
				
				delLocalityModuleCount =  Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numDelLocality"),"0"));
				int batchDelLocality = getNumBatches(delLocalityModuleCount);		

				// Adds the delete counts of property, project, enquiry, contact, area, city,
				// state, locality, demand match and groups. delActivityModuleCount is not part of
				// the sum.
				delTotalLocationCount  = delPropertyModuleCount + delProjectModuleCount+delEnquiryModuleCount+delContactModuleCount+delAreaModuleCount+delCityModuleCount+delStateModuleCount+delLocalityModuleCount+delDemandMatchModuleCount+delGroupsModuleCount;
				
				
				// The counts of local rows awaiting upload only gate the pushes below. A module
				// with a zero count, and so zero batches, is not pushed even when its flag is set.
				int numPropertiesToBePosted = getNumBatches(Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numPropertiesToBePosted"),"0")));
				
				int numProjectsToBePosted = getNumBatches(Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numProjectsToBePosted"),"0")));
				
				int numEnquiresToBePosted = getNumBatches(Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numEnquiresToBePosted"),"0")));
				
				int numContactsToBePosted = getNumBatches(Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numContactsToBePosted"),"0")));
				
				int numActivityToBePosted = getNumBatches(Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numActivityToBePosted"),"0")));
				
				int numDemandMatchToBePosted = getNumBatches(Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numDemandMatchToBePosted"),"0")));

				getNumBatches(Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numGroupsToBePosted"),"0")));
				
				System.out.println("SyncFullDataSync startSync");
				// Properties and projects are not pulled here: their modules store the dates from
				// which the property and project lists fetch their rows.
				intent.getBooleanExtra("property", false);
				intent.getBooleanExtra("project", false);
				// A pull, delete or push module runs only when its flag is true; the counts alone
				// never start one.
				boolean enquiry = intent.getBooleanExtra("enquiry", false);
				boolean contact = intent.getBooleanExtra("contact", false);
				boolean activity = intent.getBooleanExtra("activity", false);
				boolean demandMatch = intent.getBooleanExtra("demandMatch", false);
				boolean groups = intent.getBooleanExtra("groups",false);

				boolean state = intent.getBooleanExtra("state", false);
				boolean city = intent.getBooleanExtra("city", false);
				boolean area = intent.getBooleanExtra("area", false);
				boolean locality = intent.getBooleanExtra("locality", false);
				
				
				boolean dProperty = intent.getBooleanExtra("delProperty", false);
				boolean dProject = intent.getBooleanExtra("delProject", false);
				boolean dEnquiry = intent.getBooleanExtra("delEnquiry", false);
				boolean dContact = intent.getBooleanExtra("delContact", false);
				boolean dActivity = intent.getBooleanExtra("delActivity", false);
				boolean dDemandMatch = intent.getBooleanExtra("delDemandMatch", false);
				boolean dGroups = intent.getBooleanExtra("delGroups",false);
				
				boolean dState = intent.getBooleanExtra("delState", false);
				boolean dCity = intent.getBooleanExtra("delCity", false);
				boolean dArea = intent.getBooleanExtra("delArea", false);
				boolean dLocality = intent.getBooleanExtra("delLocality", false);

				
				// The datacount flag asks for a heartbeat request, through fetchDataCount, after
				// all modules have run.
				boolean postDetailscount = intent.getBooleanExtra("datacount", false);
				
				// Runs a module that only broadcasts "locationCompleted" inside its own
				// transaction.
				boolean locationCompleted = intent.getBooleanExtra("locationCompleted", false);
				intent.getBooleanExtra("phoneToServerCompleted", false);
								
				boolean propertyToBePosted = intent.getBooleanExtra("propertyToBePosted", false);				
				boolean projectToBePosted = intent.getBooleanExtra("projectToBePosted", false);
				boolean enquiryToBePosted = intent.getBooleanExtra("enquiryToBePosted", false);
				boolean contactsToBePosted = intent.getBooleanExtra("contactsToBePosted", false);
				boolean activityToBePosted = intent.getBooleanExtra("activityToBePosted", false);
				boolean demandmatchToBePosted = intent.getBooleanExtra("demandMatchToBePosted", false);
				intent.getBooleanExtra("groupsToBePosted", false);
				
				// Example: 30 states, 250 cities, 1,200 areas and 5,000 localities give 1 + 3 + 12
				// + 50 = 66 location pages.
				totalLocations = numArea + numCity +numState + numLocality;
								
					// Locations are pulled first, in the order state, city, area, locality. The
					// progress offsets in the city, area and locality cases assume this order,
					// since each one adds the records of the modules pulled before it.
					if(state){
						executeInNewTransaction("state",numState);
					}
					if(city){
						executeInNewTransaction("city",numCity);
					}
					if(area){
						executeInNewTransaction("area",numArea);
					}
					if(locality){
						executeInNewTransaction("locality",numLocality);
					}
			
				// Each push needs both its flag and at least one record. The checkForPost* methods
				// query the local table themselves, so the extra only decides whether they run.
				if(propertyToBePosted && numPropertiesToBePosted > 0){
					checkForPostProperty();
				}
				
				if(projectToBePosted && numProjectsToBePosted > 0){
					checkForPostProject();
				}
				
				if(enquiryToBePosted && numEnquiresToBePosted > 0){
					checkForPostEnquiry();
				}
				
				if(contactsToBePosted && numContactsToBePosted > 0){
					checkForPostContacts();
				}
				
				if(activityToBePosted && numActivityToBePosted > 0){
					checkForPostActivity();
				}
				
				
				if(demandmatchToBePosted && numDemandMatchToBePosted > 0){
					checkForPostDemandMatch();
				}
				
				// Each pull module gets its own transaction, so a failure rolls back only that
				// module's pages and the next module still runs.
				if(enquiry){
					executeInNewTransaction("enquiry", getNumBatches(enquiryModuleCount));
				}
				if(contact){
					executeInNewTransaction("contact", getNumBatches(contactModuleCount));
				}
				if(activity){
					executeInNewTransaction("activity", getNumBatches(activityModuleCount));
				}
				if(demandMatch){
					executeInNewTransaction("demandMatch", getNumBatches(demandmatchModuleCount));
				}
				if(groups){
					executeInNewTransaction("groups", getNumBatches(groupsModuleCount));
				}
				
				// Delete modules run after the pulls and save each module's last-updated date
				// themselves. This is why a pull case leaves the date alone when its delete count
				// is non-zero.
				if(dProperty){
					executeInNewTransaction("dproperty", batchDelProperty);
				}
				
				if(dEnquiry){
					executeInNewTransaction("denquiry",batchDelEnquiry);
				}
				
				if(dProject){
					executeInNewTransaction("dproject",batchDelProject);
				}
				
				if(dContact){
					executeInNewTransaction("dcontact",batchDelContact);
				}
				
				if(dActivity){
					executeInNewTransaction("dactivity",batchDelActivity);
				}
				
				if(dDemandMatch){
					executeInNewTransaction("ddemandmatch",batchDelDemandMatch);
				}
				
				if(dGroups){
					executeInNewTransaction("dgroups",batchDelGroups);
				}
				
				// Location deletions run in the order locality, area, city, state, the reverse of
				// the order in which the pulls insert them.
				if(dLocality){
					executeInNewTransaction("dlocality",batchDelLocality);
				}
				if(dArea){
					executeInNewTransaction("darea",batchDelArea);
				}
				
				if(dCity){
					executeInNewTransaction("dcity",batchDelCity);
				}
				
				if(dState){
					executeInNewTransaction("dstate",batchDelState);
				}
				
				// A batch count of 0 is passed because this case has no page loop.
				if(locationCompleted){
					executeInNewTransaction("locationCompleted",0);
				}
				
				// The permission refresh and the heartbeat run only when no permission time is
				// stored, or when Utils.isValidTimeForSync accepts the stored one.
				if(postDetailscount){
					String lastUpdatedDatePermissionTime = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("permission_update_time");
					if(lastUpdatedDatePermissionTime == null || Utils.isValidTimeForSync(lastUpdatedDatePermissionTime)){
						Utils.updatePermissions(getApplicationContext());
						fetchDataCount();
					}
				}

				 // Clearing the offline timestamp after an online pass makes the next offline
				 // period start a fresh count.
				 SharedPreferencesManager.getInstance(getApplicationContext()).removekey("last_offline_date");
		}else if(!NetworkStatus.getInstance(getApplicationContext()).isOnline()){
			//no internet connection: remember when it went offline, log out once offline too long
				 if(Utils.isEmpty(manager.getValue("last_offline_date"))){
					 
					 // Reached only when the sync condition failed and the device is offline; an
					 // online device with another action or no stored username does nothing. The
					 // first offline pass only records the time. Later passes ask
					 // Utils.doWeNeedToLogout whether that time is old enough.
					 dtlastoffline = Utils.getCurrentDateAndTime();
					 manager.setValue("last_offline_date",dtlastoffline);
				 }	
				 else{
					 // Wipes the device registration, preferences and local database through
					 // deleteDataAndLogout.
					 if(Utils.doWeNeedToLogout(manager.getValue("last_offline_date"))){
						 deleteDataAndLogout();
					 }
				 }
		}
	}

	/**
	 * Uploads local activities marked ADD or EDIT through PostDataInServer, one task per activity.
	 * Returns true whenever such rows exist, even when the device is offline and nothing was sent.
	 */
	private boolean checkForPostActivity() {
		boolean result = false;
		// Set before the first broadcast so that the broadcast carries this module's name.
		currentSyncModule = "activityToBePosted";
		
		 	senBrodcast("activityToBePosted",0,0);
			iCountPostActivity = 0;
			IDao<ActivityList> clientDao = new DatabaseDao<ActivityList>(ActivityList.class, getApplicationContext());
			// The mode column marks rows changed on the device; only ADD and EDIT rows are sent.
			String query =  "select * from activitylist a where (a.activityMode='ADD' or a.activityMode = 'EDIT') ";
			Parameters params = new Parameters(query,"activitylist");
			listActivity = clientDao.select(params, null);
			
			if(listActivity!=null && listActivity.size()>0){
				result = true;
				if(NetworkStatus.getInstance(getApplicationContext()).isOnline()){
					// Example: with 8 activities, the third finished task broadcasts 3 * 100 / 8 =
					// 37.
					iTotalPostActivity = listActivity.size();
					for (final ActivityList activity : listActivity) {
						//posting activity to server
						PostDataInServer aTask = new PostDataInServer(getApplicationContext(), "Activity", activity);
						aTask.setListener(new PostDataInServer.PostClientTaskListener() {
							
							@Override
							public void onPreExecuteConcluded() {
							}
							
							@Override
							public void onPostExecuteConcluded(Object result) {
								iCountPostActivity++;	
								percentage =  (iCountPostActivity*100)/iTotalPostActivity;
								senBrodcast("activityToBePosted",percentage,0);
								// The closing 100 is sent when the count reaches the list size.
								// The percentage broadcast just before it is also 100, so
								// receivers get that value twice.
								if(iCountPostActivity == listActivity.size()){
									senBrodcast("activityToBePosted",100,0);
								}
							}
							
						});
						aTask.execute();
					}
				}
			}
		
		return result;
	}
	
	/**
	 * Sends each local demand match marked ADD or EDIT to the server as a property-enquiry cart
	 * entry, then stores it again locally under the returned row id. Returns true when such rows
	 * exist, even offline.
	 */
	private boolean checkForPostDemandMatch() {
		boolean result = false;		

		currentSyncModule ="demandmatchToBePosted";
		
		senBrodcast("demandmatchToBePosted",0,0);
			
			iCountPostDemandMatch = 0;
			IDao<DemandMatch> clientDao = new DatabaseDao<DemandMatch>(DemandMatch.class, getApplicationContext());
			
			// Selects the locally changed demand matches. Each one must have both a property and
			// an enquiry, because their row ids are what gets sent.
			String query =  "select * from demandmatch a where (a.demandmatchMode='ADD' or a.demandmatchMode = 'EDIT') ";
			Parameters params = new Parameters(query,"demandmatch");
			listDemandMatch = clientDao.select(params, null);
			if(listDemandMatch!=null && listDemandMatch.size()>0){
				result = true;
				if(NetworkStatus.getInstance(getApplicationContext()).isOnline()){
					iTotalPostDemandMatch = listDemandMatch.size();
					for (final DemandMatch demandMatch : listDemandMatch) {
						//posting demand match to server
						final PropertyEnquiryCartHelper propertyCartHelpe = new PropertyEnquiryCartHelper(getApplicationContext());
						propertyCartHelpe.sendAddedToCartToserver("property",new ArrayList<String>(Arrays.asList(demandMatch.getProperty().getRowID())), new ArrayList<String>(Arrays.asList(demandMatch.getEnquiry().getRowID())), new PropertyEnquiryCartHelper.NotifyCartInfo() {
							
							@Override
							public void onSuccess(ArrayList<Map<String, String>> arrRowIds) {
								// A non-empty result replaces the local cart entry. The old
								// property/enquiry pair row is deleted, the match takes the new
								// row id, and it is saved again with the "Online" marker.
								if(arrRowIds!=null && arrRowIds.size()>0){
									

									propertyCartHelpe.deleteFromPropertyCartFromDB(new ArrayList<String>(Arrays.asList(demandMatch.getEnquiry().getRowID())), new ArrayList<String>(Arrays.asList(demandMatch.getProperty().getRowID())));
									// The first map of the result is looked up by the property row
									// id first, then by the enquiry row id. Example: result
									// [{"P1":"D9"}] with property row id "P1" gives the match row
									// id "D9". If neither key is present, the row id stays as it
									// was.
									if(arrRowIds.get(0).containsKey(demandMatch.getProperty().getRowID())){
										demandMatch.setRowID(arrRowIds.get(0).get(demandMatch.getProperty().getRowID()));
									}else if(arrRowIds.get(0).containsKey(demandMatch.getEnquiry().getRowID())){
										demandMatch.setRowID(arrRowIds.get(0).get(demandMatch.getEnquiry().getRowID()));
									}
									propertyCartHelpe.addDemandMatchInDB(demandMatch,"Online");
								}
								// Every onSuccess counts, including one with an empty result.
								// onError leaves the counter unchanged, so after any failure the
								// count stays below the list size and the closing 100 broadcast is
								// not sent.
								iCountPostDemandMatch++;
								percentage =  (iCountPostDemandMatch*100)/iTotalPostDemandMatch;
								senBrodcast("demandmatchToBePosted",percentage,0);
								if(iCountPostDemandMatch == listDemandMatch.size()){
									senBrodcast("demandmatchToBePosted",100,0);
								}
							}
							
							@Override
							public void onError() {
								
							}
						});
						
					
					}
				}
			}
		
		return result;
	}	
	




    /**
     * Runs one sync or delete module in batches inside a single database transaction,
     * broadcasting progress and saving the module's last-updated date on success.
     */
    private void executeInNewTransaction(final String type, final int batchCount) {
        System.out.println("@@@@" + type);
        // Reset so that each module's progress starts at zero. The state case broadcasts this
        // value before its first page.
        percentage = 0;
        try {
            // ORMLite's TransactionManager runs call() inside one transaction on the helper's
            // connection source. Any exception thrown inside, including the deliberate one on stop
            // or network loss, rolls back every insert and delete of this module and is caught
            // below.
            TransactionManager.callInTransaction(DatabaseHelper.getHelper(getApplicationContext(), null, null)
                    .getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // The type string selects the module. An unknown type matches no case and
                    // commits an empty transaction.
                    switch (type) {
                        case "property":
                            currentSyncModule = "property";
                            senBrodcast("property", 0, 0);
                            for (int i = 0; i < batchCount; i++) {
                                // Checked before every page. A stop request or lost network
                                // broadcasts 100 with the module's record count in the cancel
                                // extra, then throws so the pages already stored in this
                                // transaction are rolled back.
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    senBrodcast("property", 100, propertyModuleCount);
                                    throw new Exception();
                                } else {
                                    // Pages are numbered from 0. Each fetch also overwrites
                                    // dtProperty with the date of its response.
                                    List<Property> property = getProperties(""+i);
                                    if (Utils.isNotEmpty(property)) {
                                        insertPropertyDataInDB(property);
                                    }
                                    // Example: with 3 pages the broadcasts are 33, 66 and 100.
                                    percentage = (i + 1) * 100 / batchCount;
                                    senBrodcast("property", percentage, 0);
                                }
                            }
                            // The date is saved here only when no property deletions are pending.
                            // Otherwise the dproperty case saves it, because
                            // deletePropertiesFromDb still needs the old date as its lower bound
                            // to find rows deleted since then.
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
                            // Same rule as the property case: with enquiry deletions pending, the
                            // denquiry case saves this key.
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
                            // Same rule again: with project deletions pending, the dproject case
                            // saves the project date.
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
                            // With contact deletions pending, the dcontact case saves the contact
                            // date.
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
                            // With activity deletions pending, the dactivity case saves the
                            // activity date.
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
                            // With demand match deletions pending, the ddemandmatch case saves
                            // this key.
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
                            // With group deletions pending, the dgroups case saves this key.
                            if (!stopService && delGroupsModuleCount == 0) {
                                manager.setValue("last_updated_groups_date", dtGroups);
                            }
                            break;
                        case "area":
                            currentSyncModule = "area";
                            senBrodcast("area", 0, 0);
                            // Location cases broadcast a running page number across all location
                            // modules, not a value from 0 to 100. Example: 30 states and 250
                            // cities give ceil(280 / 100.00) = 3, so area page 0 broadcasts 4.
                            int areaOffset = (int) Math.ceil((stateModuleCount + cityModuleCount) / 100.00);
                            for (int i = 0; i < batchCount; i++) {
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    senBrodcast("area", 100, totalLocationCount);
                                    throw new Exception();
                                } else {
                                    // The page goes straight to insertAreaDataInDB, which skips an
                                    // empty list. A null page would throw and roll back the
                                    // module.
                                    insertAreaDataInDB(getAreas("" + i));
                                    percentage = areaOffset + i + 1;
                                    senBrodcast("area", percentage, 0);
                                }
                            }
                            // Location dates use the upper-case preference keys that getAreaQuery
                            // and the other location queries read.
                            if (!stopService && delAreaModuleCount == 0)
                                manager.setValue("LAST_UPDATED_DATE_AREA", dtArea);
                            break;
                        case "city":
                            currentSyncModule = "city";
                            senBrodcast("city", 0, 0);
                            // Example: 30 states give an offset of ceil(0.3) = 1, so city pages
                            // broadcast 2, 3, 4 and so on.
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
                            // Unlike the other location cases, this one broadcasts before storing
                            // each page. Each broadcast therefore holds the number of pages
                            // already stored: 0 before the first page, and the final page's number
                            // is never broadcast here.
                            for (int i = 0; i < batchCount; i++) {
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    senBrodcast("state", 100, totalLocationCount);
                                    throw new Exception();
                                } else {
                                    senBrodcast("state", percentage, 0);
                                    insertStateDataInDB(getStates("" + i));
                                    percentage = i + 1;
                                }
                            }
                            if (!stopService && delStateModuleCount == 0)
                                manager.setValue("LAST_UPDATED_DATE_STATE", dtState);
                            break;
                        case "locality":
                            currentSyncModule = "locality";
                            // This case sends no opening broadcast. Example: 30 states, 250 cities
                            // and 1,200 areas give ceil(14.8) = 15, so locality page 0 broadcasts
                            // 16.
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
                        // Only records the module name; no data is touched.
                        case "delete":
                            currentSyncModule = "delete";
                            break;
                        case "dproperty":
                            currentSyncModule = "dproperty";
                            // Delete cases broadcast under their own "del..." tags. Like the
                            // location cases, they send a running page number across the delete
                            // modules.
                            senBrodcast("delProperty", 0, 0);
                            for (int i = 0; i < batchCount; i++) {
                                if (stopService || !NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                                    senBrodcast("delProperty", 100, delTotalLocationCount);
                                    throw new Exception();
                                } else {
                                    deletePropertiesFromDb("" + i);
                                    percentage = i + 1;
                                    senBrodcast("delProperty", percentage, 0);
                                }
                            }
                            // Saved whenever the module was not stopped. This also covers the date
                            // the property pull skipped saving because deletions were pending.
                            if (!stopService) {
                                manager.setValue("last_updated_property_date", dtProperty);
                            }
                            break;
                        case "dproject":
                            currentSyncModule = "dproject";
                            // Example: 250 deleted properties give ceil(2.5) = 3, so project
                            // delete page 0 broadcasts 4.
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
                            // The offset comes from property and project deletions. Example: 120
                            // and 30 give ceil(1.5) = 2, so enquiry delete page 0 broadcasts 3.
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
                            // Example: property, project and enquiry deletions of 100, 0 and 1
                            // give ceil(1.01) = 2.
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
                            // Adds contact deletions to the three counts used by the contact
                            // offset.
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
                            // This offset includes delDemandMatchModuleCount itself along with the
                            // earlier counts. Example: no earlier deletions and 150 demand matches
                            // give ceil(1.5) = 2, so page 0 broadcasts 3.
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
                            // This offset likewise includes delGroupsModuleCount itself.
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
                            // The locality offset adds property, project, enquiry, contact and
                            // activity deletions, not the demand match or group ones.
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
                            // Adds locality deletions to the sum used by the locality offset.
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
                            // Adds area deletions to the previous sum.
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
                            // Adds city deletions. Example: a sum of 450 gives ceil(4.5) = 5, so
                            // state delete page 0 broadcasts 6.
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
                        // Broadcasts only; batchCount is ignored.
                        case "locationCompleted":
                            currentSyncModule = "locationCompleted";
                            senBrodcast("locationCompleted", 0, 0);
                            break;
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            // Every failure in the module ends here, including the deliberate abort. The stack
            // trace is printed and an "error" broadcast is sent. The method then returns normally,
            // so onHandleIntent moves on to the next module.
            e.printStackTrace();
            System.out.println("ERRRRRORRRR");
            senBrodcast("error", 0, 0);
        }
    }




    /**
     * Sends a heartbeat with every module's last-updated date and the stored credentials.
     * Depending on the reply, it logs the user out, queues the pending changes for sync, or shows
     * a notification.
     */
    private void fetchDataCount() {
        // Keys follow the server's names ("client", "group"), not the preference keys. A module
        // never synced contributes null.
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
        // RemoteAction with "fetch" and "heartbeat" is the request; its result arrives in callback
        // or in error.
        IAction act = new RemoteAction(getApplicationContext(), "fetch", "heartbeat");
        act.execute(entityMap, new RemoteServiceCallback() {
            @Override
            public void error(Throwable response) {
                Log.d("FullDataSyncService", "Error fetching update info");
                // Only the message "Authentication failed" (case ignored) leads to a toast and a
                // full logout; other errors are only logged.
                if (Utils.isNotEmpty(response.getLocalizedMessage()) && response.getLocalizedMessage().equalsIgnoreCase("Authentication failed")) {
                    Toast.makeText(getApplicationContext(), "User does not have permission to login from this device", Toast.LENGTH_SHORT).show();
                    deleteDataAndLogout();
                }
            }

            @Override
            public void callback(Object response) {
                Log.i("SyncCount", "" + response.toString());
                // The response is expected as a String. obj.getString below throws JSONException
                // when allowMobileAccess is absent; that exception is caught, so nothing is
                // queued.
                String mResponse = (String) response;
                try {
                    JSONObject obj = new JSONObject(mResponse);
                    String isAllowed = obj.getString("allowMobileAccess");
                    // "No" (case ignored) means access is revoked: data is wiped and the user
                    // logged out.
                    if (Utils.isNotEmpty(isAllowed) && isAllowed.equalsIgnoreCase("No")){
                        deleteDataAndLogout();
                    }else {
                        String res = mResponse.trim();
                        JSONObject jsonObj = new JSONObject(res);
                        // optString makes missing keys count as 0. The reply key for groups is
                        // "groups", although the request used "group".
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
                            // Example: 600 properties and 400 enquiries total 1,000 and are
                            // queued; one more record would produce a notification instead. The
                            // trimmed text is queued, while the notification receives the
                            // untrimmed reply.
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
     * Works in this order: clears the device id through Utils.updateMobileDeviceId, removes all
     * preferences, deletes the local database, then resets the server URL. It is not private, so
     * other code in the package can call it.
     */
    void deleteDataAndLogout() {
        Utils.updateMobileDeviceId("",this,null);
        SharedPreferencesManager.getInstance(getApplicationContext()).removerAllKeys();
        Utils.deleteDb(getApplicationContext());
        Utils.resetServerUrl();
    }

    /**
     * Fetches one page of properties for the "property" pull case and records its response date in
     * dtProperty. The caller inserts the returned list.
     */
    private List<Property> getProperties(String pageNo) throws Exception {
        // The application object must be an RRCApplication, or this cast throws
        // ClassCastException.
        IDao<Property> propertyDao = new RemoteDao<>(Property.class, (RRCApplication) getApplicationContext());
        String query = getPropertyQuery();
        // The page size "100" matches getNumBatches, and pageNo is the 0-based index from the
        // caller's loop. The four empty strings are other Parameters arguments left blank.
        Parameters params = new Parameters(query, "property", "100", pageNo, "", "", "", "");
        List<Property> list = propertyDao.selectForBatch(params, null);
        // The Date header of the response just received is parsed with the deprecated Date(String)
        // constructor. It is then reformatted as yyyyMMddHHmmss in the device's default time zone,
        // the form the queries later compare with lastUpd.
        String strDt = ((RemoteDao) propertyDao).getResponseHeaderDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dt = sdf.format(new Date(strDt));
        // Every page overwrites this field, so after the loop it holds the date of the last page
        // fetched.
        dtProperty = dt;

        String strDate = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("last_updated_property_date");

        // On an incremental sync, drop the old images and attachments of the refreshed rows
        if (Utils.isNotEmpty(strDate)) {
            for (int i = 0; i < list.size(); i++) {
                // The row ids of the fetched rows select the saved image files; attachment rows
                // below are matched on the local id from getId.
                Utils.deleteSavedImagesOfRowID(list.get(i).getRowID(), getApplicationContext());
                IDao<Attachment> attachmentDao = new DatabaseDao<>(Attachment.class, getApplicationContext());
                attachmentDao.delete("delete from Attachment where property_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getId())), null);
            }

        }
        return list;
    }

    /**
     * Same as getProperties, but for projects; the attachment cleanup is keyed on project_id.
     */
    private List<Project> getProjects(String pageNo)throws Exception {
        IDao<Project> projectDao = new RemoteDao<>(Project.class, (RRCApplication) getApplicationContext());
        String query = getProjectQuery();
        Parameters params = new Parameters(query, "project", "100", pageNo, "", "", "", "");
        List<Project> list = projectDao.selectForBatch(params, null);

        String strDt = ((RemoteDao) projectDao).getResponseHeaderDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dt = sdf.format(new Date(strDt));
        dtProject = dt;

        // The incremental test reads the property date key, so project images and attachments are
        // cleared only when a property date is stored.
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

    /**
     * Contacts need no image cleanup; only the page and its response date are handled.
     */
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


    /**
     * Fetches one enquiry page and sets dtEnquiry from its response date.
     */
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
        // The module name passed is "activityList", both here and in deleteActivitiesFromDb.
        Parameters params = new Parameters(query, "activityList", "100", pageNo, "", "", "", "");
        List<ActivityList> list = actDao.selectForBatch(params, null);
        String strDt = ((RemoteDao) actDao).getResponseHeaderDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dt = sdf.format(new Date(strDt));
        dtActivity = dt;
        return list;
    }

    /**
     * Fetches one demand match page; the rows carry only ids, as built by getDemandMatchQuery.
     */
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
        // The groups module is called "group" in requests.
        Parameters params = new Parameters(query, "group", "100", pageNo, "", "", "", "");
        List<Groups> list = actDao.selectForBatch(params, null);
        String strDt = ((RemoteDao) actDao).getResponseHeaderDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dt = sdf.format(new Date(strDt));
        dtGroups = dt;
        return list;
    }

    private List<Area> getAreas(String pageNo)throws Exception {
        IDao<Area> areaDao = new RemoteDao<>(Area.class, (RRCApplication) getApplicationContext());
        String query = getAreaQuery();
        // Location fetches pass a ninth argument, "false", which the other fetches omit.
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
     * Each insert helper writes a whole page through a DatabaseDao and skips an empty page. A null
     * list throws NullPointerException, which inside the transaction rolls back the module.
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
            // Areas are inserted one row at a time; the other modules insert the list in one call.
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
     * Finds properties soft-deleted on the server since the stored property date, or every
     * soft-deleted one if no date is stored. It deletes them locally by row id, one page at a
     * time, and updates dtProperty from the response.
     */
    private void deletePropertiesFromDb (String pageNo)throws Exception {
        IDao<Property> propertyDao = new RemoteDao<>(Property.class, (RRCApplication) getApplicationContext());
        String query="select p.rowID as rowID from VRRProperty p  where p.deleted=1 ";
        String lastUpdatedDate= SharedPreferencesManager.getInstance(getApplicationContext()).getValue("last_updated_property_date");
        // A null date means no earlier sync, so the clause is left off and every deleted row is
        // fetched.
        if(lastUpdatedDate!=null){
            query=query+" and p.lastUpd >= '"+lastUpdatedDate+"'";
        }
        // The softDeleteFilter,teamFilter argument travels with the query; the contact deletion
        // passes only softDeleteFilter.
        Parameters params = new Parameters(query, "property", "100", pageNo, "softDeleteFilter,teamFilter", "", "", "");
        List<Property> list = propertyDao.selectForBatch(params, null);
        String strDt = ((RemoteDao) propertyDao).getResponseHeaderDate();
        IDao<Property>  databaseDao = new DatabaseDao<>(Property.class, getApplicationContext());
        for (int count = 0; count < list.size(); count++) {
            // Each row id is quoted with DatabaseUtils.sqlEscapeString, which doubles any quote
            // inside it. One DELETE runs per row.
            databaseDao.delete("delete from property where ROW_ID="+DatabaseUtils.sqlEscapeString(String.valueOf(list.get(count).getRowID())), null);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dt = sdf.format(new Date(strDt));
        // The date is formatted after the local deletes, but it comes from the header of the same
        // response.
        dtProperty = dt;

    }

    /**
     * Same steps as deletePropertiesFromDb, for projects, using the project date and updating
     * dtProject.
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



    /**
     * Same steps for enquiries. Row ids are quoted with toSqlLiteral instead of sqlEscapeString.
     */
    private void deleteEnquiriesFromDb(String pageNo) throws Exception{

        IDao<Enquiry> propertyDao = new RemoteDao<Enquiry>(Enquiry.class, (RRCApplication)getApplicationContext());
        String query =
                "select e.rowID as rowID from VRREnquiry e " +
                        " where e.deleted=1 ";

        String lastUpdatedDate = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("last_updated_enquiry_date");
        if (lastUpdatedDate != null) {
            query += " and e.lastUpd >= '" + lastUpdatedDate + "'";
        }

        Parameters params = new Parameters(query, "enquiry", "100",
                pageNo, "softDeleteFilter,teamFilter", "", "", "");
        List<Enquiry> list = propertyDao.selectForBatch(params, null);
        String strDt = ((RemoteDao<Enquiry>) propertyDao).getResponseHeaderDate();
        IDao<Enquiry> databaseDao = new DatabaseDao<Enquiry>(Enquiry.class, getApplicationContext());
        for (int count = 0; count < list.size(); count++) {
            // toSqlLiteral wraps the row id in single quotes and doubles embedded quotes, the same
            // form sqlEscapeString produces.
            databaseDao.delete("delete from enquiry where ROW_ID=" + toSqlLiteral(list.get(count).getRowID()), null);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dt = sdf.format(new Date(strDt));
        dtEnquiry = dt;
    }

    /**
     * Same steps for contacts, against the VRRClient view.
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

        // Contacts pass only softDeleteFilter; the team filter is not sent.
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
     * Same steps for localities, using the upper-case locality date key.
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
     * Same steps for areas.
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
     * Same steps for states; this is the last delete module onHandleIntent runs.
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
     * Same steps for activities, under the "activityList" module name.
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
     * Same steps for demand matches.
     */
    private void deleteDemandMatchFromDb(String pageNo) throws Exception{

        IDao<DemandMatch> actDao = new RemoteDao<DemandMatch>(DemandMatch.class, (RRCApplication)getApplicationContext());
        String query =
                "select e.rowID as rowID from VRRDemandMatch as e " +
                        " where e.deleted=1  ";

        // This reads the demand match key that the demandMatch and ddemandmatch modules save.
        String lastUpdatedDate = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("last_updated_demandmatch_date");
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
     * Same steps for groups, under the "group" module name.
     */
    private void deleteGroupsFromDb(String pageNo) throws Exception{

        IDao<Groups> actDao = new RemoteDao<Groups>(Groups.class, (RRCApplication)getApplicationContext());
        // Groups compare deleted with the string '1'; the other delete queries compare with the
        // number 1.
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
     * Wraps a value in single quotes and doubles any embedded quote. Example: O'Neil becomes
     * 'O''Neil', and a null value becomes the text 'null'.
     */
    private static String toSqlLiteral(Object value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Any stored username, even an empty one, counts as logged in; only a missing key counts as
     * logged out.
     */
    private boolean isUserLogedIn() {
        boolean isLogedIn = false;
        if(SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username")!=null) {
            isLogedIn = true;
        }
        return isLogedIn;
    }

    /**
     * Rounds up to whole 100-row pages. Example: 0 gives 0, 1 and 100 give 1, and 101 gives 2. A
     * negative count such as -50 gives ceil(-0.5), which casts to 0.
     */
    private int getNumBatches(final int totalCount) {
        return totalCount == 0 ? 0 : (int) Math.ceil(totalCount / 100.0);
    }

    /**
     * Builds the remote property query: property columns with aliases, joined client, broker,
     * project, location names and thumbnail, plus a WHERE clause chosen by sync mode.
     */
    private String getPropertyQuery() {
        // Left joins keep properties that have no project, client, broker, location or thumbnail.
        // The project row id is selected twice, as projectID and as parRowID.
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

        // Three modes. A non-blank date range filters on created within it. Otherwise a stored
        // date filters on lastUpd from that date. Otherwise there is no WHERE clause and every
        // property is fetched.
        String lastUpdatedDate = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("last_updated_property_date");
        // Blank means null, empty or whitespace only. Both bounds must be present for range mode,
        // and they are placed inside quotes exactly as given.
        if( Utils.isNotEmpty(startDateString) && Utils.isNotEmpty(endDateString) && startDateString.trim().length() > 0 && endDateString.trim().length() > 0) {
            query += " where p.created >= '"+startDateString+"' and p.created <= '"+endDateString+"'";
        } else if (lastUpdatedDate != null) {
            query += " where p.lastUpd >= '" + lastUpdatedDate + "'";
        }

        return query;
    }







    /**
     * Uses the same three-mode WHERE clause as the property query, keyed on
     * last_updated_project_date.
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
        // The range test and the stored-date test follow the same precedence as in
        // getPropertyQuery.
        String lastUpdatedLatLongDate = manager.getValue("last_updated_project_date");
        if (Utils.isNotEmpty(startDateString) && Utils.isNotEmpty(endDateString)
                && startDateString.trim().length() > 0 && endDateString.trim().length() > 0) {
            query = query + " where p.created >= '" + startDateString + "' " + "and p.created <= '" + endDateString + "'";
        } else if (lastUpdatedLatLongDate != null) {
            query = query + " where p.lastUpd >= '" + lastUpdatedLatLongDate + "'";
        }
        return query;

    }
    /**
     * Enquiry query. City, state, client and broker come from left joins, and the client's image
     * path is read through the client.
     */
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
        // Same precedence: the date range wins over the stored enquiry date.
        String lastUpdatedLatLongDate = manager.getValue("last_updated_enquiry_date");
        if (Utils.isNotEmpty(startDateString) && Utils.isNotEmpty(endDateString)
                && startDateString.trim().length() > 0 && endDateString.trim().length() > 0) {
            query = query + " where e.created >= '" + startDateString + "' " + "and e.created <= '" + endDateString + "'";
        } else if (lastUpdatedLatLongDate != null) {
            query = query + " where e.lastUpd >= '" + lastUpdatedLatLongDate + "'";
        }
        return query;
    }

    /**
     * Contact query with city, area and image joins. It uses the same three WHERE modes, keyed on
     * last_updated_contact_date.
     */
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
     * Activity query. Unlike the others, with no date range and no stored date it does not fetch
     * every row.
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
            // The fallback lower bound comes from Utils.getDateOnDemand(90).
            query = query + " where a.lastUpd >= '" + Utils.getDateOnDemand(90) + "'";
        }

        return query;
    }

    /**
     * Demand match rows carry only their row id, lastUpd, and the property and enquiry row ids.
     */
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
        // The group row id is selected three times, as rowID, id and groupId.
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
     * Builds the area query: an optional lastUpd bound, then an OR group over the user's selected
     * city ids, then removal of the trailing connector. Example: stored date D and cities "C1,C2"
     * give "... where  a.lastUpd >= 'D' and (c.rowID = 'C1' or c.rowID = 'C2' ) ".
     */
    private  String getAreaQuery(){
        StringBuilder query = new StringBuilder();
        query.append("select a.name as name, a.location as location, a.description as description, a.latitude as latitude, " +
                "a.longitude as longitude, a.region as region, a.rowID as rowID, c.rowID as cityId, c.name as cityName from VRRArea a left join a.city as c  where ");

        SharedPreferencesManager manager = SharedPreferencesManager.getInstance(getApplicationContext());
        String lastUpdatedLatLongDate = manager.getValue("LAST_UPDATED_DATE_AREA");
        if (lastUpdatedLatLongDate != null) {
            query.append(" a.lastUpd >= '" + lastUpdatedLatLongDate + "' " + "and ");
        }

        // String.split returns at least one element, so this list is never null or empty and the
        // city group is always appended.
        List<String> selectedCityID = Arrays.asList(Utils.getSelectedCitysId(getApplicationContext()).split(","));
        if(selectedCityID != null && selectedCityID.size() > 0) {
            for (int count = 0; count < selectedCityID.size(); count++) {
                // "or " goes before every id except the first. "(" opens before the first id and
                // ") and " closes after the last, so a single id gives "(c.rowID = 'C1' ) and ".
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
        if(temp.endsWith("where ")){
            // Removes 6 characters for "where " or 4 for "and ", so the query ends in its last
            // condition.
            temp=query.substring(0,temp.length() - 6);
        }else if(temp.endsWith("and ")){
            temp=query.substring(0,temp.length() - 4);
        }
        query=new StringBuilder(temp);
        return query.toString();
    }
    /**
     * The city, state and locality queries fetch whole rows and use only the stored-date mode; no
     * date range or selected-city filter applies.
     */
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
     * Sends the progress broadcast: action loadingDtaTagReceiver in the default category, with the
     * tag under "loadingData", the percentage, the module name, and totalCnt under "cancel". A
     * totalCnt other than 0 is passed only by the abort branches.
     */
    private void senBrodcast(String syncTag, int iPer, int totalCnt){
        Intent broadcastIntent = new Intent();
        // Receivers register for this action string, so it must match theirs.
        broadcastIntent.setAction("com.rr.consultants.syncmanager.loadingDtaTagReceiver");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra("loadingData", syncTag);
        broadcastIntent.putExtra("cancel", totalCnt);
        broadcastIntent.putExtra("percentage", iPer);
        broadcastIntent.putExtra("currentSyncModule",currentSyncModule);
        sendBroadcast(broadcastIntent);
    }

    /**
     * Uploads standalone properties marked ADD or EDIT, starting each with its images; properties
     * belonging to a project go with the project instead. Returns true whenever such rows exist,
     * even offline, when nothing is sent.
     */
    private  boolean checkForPostProperty() {
        currentSyncModule="propertyToBePosted";
        senBrodcast("propertyToBePosted", 0,0);
        iPropertyCnt = 0;
        IDao<Property> propertyDao = new DatabaseDao<Property>(Property.class, getApplicationContext());
        // Standalone means a null or empty project_id. Project configurations are posted by the
        // project chain.
        String selQuery = "select * from Property p where (p.project_id is null or p.project_id='') and (p.propertyMode='ADD' or p.propertyMode = 'EDIT') ";
        Parameters params = new Parameters(selQuery, "property");
        listProperty = propertyDao.select(params, null);
        if (listProperty != null && listProperty.size() > 0) {
            // Offline, the rows keep their mode and the method still returns true.
            if (!NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
                return true;
            } else {
                postImgPostedProperties = 0;
                // Example: 2 properties give a total of 42. With iCountPostProperty at 0, one
                // finished post broadcasts 1 * 100 / 42 = 2.
                iTotalPostProperty = listProperty.size() * 21;
                for (Property property : listProperty) {
                    // Incremented before the call, so the first property is passed as 1, together
                    // with the list size.
                    postImgPostedProperties++;
                    postImages(property, postImgPostedProperties, listProperty.size());
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Single-argument variant of the property image step. It loads the attachments and deletes
     * removed ones on the server when editing. It then uploads the first batch of local files
     * through the three-argument postImagesInBatch, or posts the data directly when nothing needs
     * uploading.
     */
    private  void postImages(Property property) {
        if (!stopService) {
            senBrodcast("propertyToBePosted",10,0);

            IDao<Attachment> iDao = new DatabaseDao<Attachment>(Attachment.class, getApplicationContext());
            // Attachments are linked by parRowId to the property's local id; rows without a saved
            // file path are excluded.
            String query = "select * from Attachment where parRowId='" + property.getId() + "' and saveFilePath not null";
            Parameters parameters = new Parameters(query, "attachment");
            List<Attachment> listAttachments = iDao.select(parameters, null);

            // No attachment rows means nothing to upload.
            if (listAttachments == null || listAttachments.size() == 0) {
                postData(property);
            } else {
                property.setAttachmentList(listAttachments);
                // An edited property first deletes, through deleteImagesFromServer, the
                // attachments flagged as deleted.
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
                    // imagePostingCount now equals the batch size and is passed as the number
                    // already queued.
                    postImagesInBatch(property, lstImagesToPost, imagePostingCount);
                } else {
                    postData(property);
                }
            }
        }else {
            // A stop request ends the chain with a 100 broadcast followed by "error".
            senBrodcast("propertyToBePosted",100,0);
            senBrodcast("error",0,0);
        }
    }





	/*
	 * Uploads a batch of property images, stores the returned row ids on the matching
	 * attachments and either continues with further images or posts the property data.
	 */
	private void postImagesInBatch(final Property property, final List<ImageModel> firstImagesToPost, final int imageCount) {
		// Credentials from the preferences travel with each upload request; "Images" holds the
		// ImageModel list.
		IAction imageUpload = new RemoteImageUpload();
		Map<String, Object> map = new HashMap<>();
		map.put("username",SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"));
		map.put("password",SharedPreferencesManager.getInstance(getApplicationContext()).getValue("password"));
		map.put("Images",firstImagesToPost);

		imageUpload.execute(map, new RemoteServiceCallback() {

			@Override
			public void error(Throwable response) {
				Log.i("Error Property", "Posting Image");
				senBrodcast("error",0,0);
			}

			@Override
			public void callback(Object response) {
				if (response != null) {
					List<String> arrResponse = (List<String>)response;
					// The k-th row id in the response goes to the attachment whose saved path
					// equals the k-th uploaded image's path, so the server must return ids in
					// upload order. The inner break stops at the first matching attachment.
					for (int k = 0; k < firstImagesToPost.size(); k++) {
						for (int j = 0; j < property.getAttachments().size(); j++) {
							if (property.getAttachments().get(j).getSaveFilePath() != null && property.getAttachments().get(j).getSaveFilePath().equals(firstImagesToPost.get(k).getFilePath())) {
								property.getAttachments().get(j).setRowID(arrResponse.get(k));
								// A main image that is not deleted also becomes the property's
								// main image row id.
								if (property.getAttachments().get(j).isMain() && !property.getAttachments().get(j).isDeleted()) {
									property.setMainImageRowID(arrResponse.get(k));
								}
								break;
							}
						}
					}

					// Adds the number of images in this batch to the property progress numerator.
					iCountPostProperty = iCountPostProperty + firstImagesToPost.size();
					percentage = iCountPostProperty * 100 / iTotalPostProperty;
					senBrodcast("propertyToBePosted", percentage,0);
					// Example: when called from postImages(Property) with 3 images, imageCount and
					// the list size are both 3, so the else branch posts the property data.
					if (imageCount < firstImagesToPost.size()) {
						int count = 0;
						int imageCountIncrement = imageCount;
						while (count < RRCConstants.IMAGE_TOBE_POSTED_IN_BATCH && imageCount < firstImagesToPost.size()) {
							firstImagesToPost.add(firstImagesToPost.get(imageCount));
							count++;
							imageCountIncrement++;
						}
						postImagesInBatch(property, firstImagesToPost, imageCountIncrement);
					} else {
						// All images are handled, so the property record is posted next.
						postData(property);
					}
				} else {
					senBrodcast("error",0,0);
				}
			}
		});
	}

	/**
	 * Uploads one slice of a record's images (lstImagesToPost), appends each following slice to
	 * the cumulative firstImagesToPost, and recurses until imageCount images are sent; then it
	 * posts the property. The lists arrive as parameters, so the chain keeps its own lists even
	 * when a later postImages call reassigns the fields.
	 */
	private void postImagesInBatch(final Property property, final List<ImageModel> lstImagesToPost, final List<ImageModel> firstImagesToPost, final int imageCount, final List<ImageModel> lstTotalImages, final int propertyno, final int totalprop) {
		/*
		 * call rest service imageUpload (executed from the intent service,
		 * passing the images)
		 * callback:
		 * once the image upload ws is successful,
		 * if the list to be posted contains any more set of images post them, else
		 * call post data
		 */
		IAction imageUpload = new RemoteImageUpload();
		Map<String, Object> map = new HashMap<>();
		map.put("username",SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"));
		map.put("password",SharedPreferencesManager.getInstance(getApplicationContext()).getValue("password"));
		map.put("Images",lstImagesToPost);
		System.out.println("Username: " + SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"));
		System.out.println("*** Inside postImagesInBatch, calling remoteImageUpload");

		imageUpload.execute(map, new RemoteServiceCallback() {

			@Override
			public void error(Throwable response) {
				Log.i("Error Property", "Posting Image");
				senBrodcast("error",0,0);
			}

			@Override
			public void callback(Object response) {
				if (response != null) {
					List<String> arrResponse = (List<String>)response;
					// Same matching as the three-argument version: response ids are taken in
					// upload order and matched by saved file path.
					for (int k = 0; k < lstImagesToPost.size(); k++) {
						for (int j = 0; j < property.getAttachments().size(); j++) {
							if (property.getAttachments().get(j).getSaveFilePath() != null && property.getAttachments().get(j).getSaveFilePath().equals(lstImagesToPost.get(k).getFilePath())) {
								property.getAttachments().get(j).setRowID(arrResponse.get(k));
								if (property.getAttachments().get(j).isMain() && !property.getAttachments().get(j).isDeleted()) {
									property.setMainImageRowID(arrResponse.get(k));
								}
								break;
							}
						}
					}

					// Sending Broadcast to Activity for Image upload
					int perpropperct = (propertyno*100)/(totalprop+1);
					int newpercentage = (firstImagesToPost.size()* perpropperct)/(lstTotalImages.size()+1);
					percentage=newpercentage;
					senBrodcast("propertyToBePosted", percentage,0);

					// Post the next batch of up to 5 images, or the property data once all are posted
					if (firstImagesToPost.size() < imageCount) {
						List<ImageModel> newList = new ArrayList<ImageModel>();
						int count = 0;
						// Example: with a batch constant of 5 and 7 images, the first call sends
						// images 0–4. Here newList takes images 5 and 6 and the cumulative list
						// grows to 7, so the next callback sees 7 == 7 and posts the property.
						int imageCountIncrement = firstImagesToPost.size();
						while (count < RRCConstants.IMAGE_TOBE_POSTED_IN_BATCH && firstImagesToPost.size() < imageCount) {
							// Slices are taken from lstTotalImages starting at the cumulative
							// list's size, which equals the number of images already queued.
							newList.add(lstTotalImages.get(firstImagesToPost.size()));
							firstImagesToPost.add(lstTotalImages.get(firstImagesToPost.size()));
							count++;
							imagePostingCount++;
							imageCountIncrement++;
						}
						// The total size is passed again as imageCount, so each recursion compares
						// the cumulative list with the full image count.
						postImagesInBatch(property, newList, firstImagesToPost, lstTotalImages.size(),lstTotalImages,propertyno,totalprop);
					} else {
						postData(property);
					}
				} else {
					senBrodcast("error",0,0);
				}
			}
		});
	}
	/**
	 * Property image step used by checkForPostProperty. It loads the attachments and deletes
	 * removed ones on the server when editing. It builds the list of local files still to upload
	 * and starts the batch chain with the property's ordinal and the list size, or posts the
	 * property directly when no file needs uploading.
	 */
	private void postImages(final Property property, final int postedPropCountForImg, final int listpropertySize){
		if(!stopService){
			System.out.println("maintest:postImages FullDataSync");
			senBrodcast("propertyToBePosted", 10,0);
			IDao<Attachment> attachDao = new DatabaseDao(Attachment.class, getApplicationContext());
			String query = "select * from Attachment where parRowId='"+property.getId()+"' and saveFilePath not null";
			List<Attachment> listAttachments = attachDao.select(new Parameters(query, "attachment"),null);

			// Without attachment rows, the property goes straight to postData.
			if(listAttachments!=null && listAttachments.size()!= 0){
				property.setAttachmentList(listAttachments);
				if(property.getPropertyMode().equals(RRCConstants.entity_Mode.EDIT.name())&& property.getAttachments()!=null){
					/*
					 * delete the images from server which has been marked for deletion
					 */
					deleteImagesFromServer(property);
				}
				/*
				 *If no files exists in attachment table then image posting not required and proceed for posting other property details
				 * */

				// Check if Attachments are not been posted to server then insert in lstTotalImages
					lstTotalImages = new ArrayList<>();
					for (Attachment item : property.getAttachments()) {
						ImageModel image = new ImageModel();
						image.setDescription(item.getDescription());
						image.setFilePath(item.getSaveFilePath());
						image.setMain(item.isMain());
						if (!(item.getSaveFilePath().contains("http://") || item.getSaveFilePath().contains("http://")) && !item.isDeleted() && checkFile(item.getSaveFilePath())){
							lstTotalImages.add(image);
						}
					}

				// Check if the lstTotalImages contains images which need to be posted then call method else call postData
				if(Utils.isNotEmpty(lstTotalImages) && lstTotalImages.size()>0) {
					if(Utils.isNotEmpty(lstTotalImages) && lstTotalImages.size()>0){
						lstImagesToPost = new ArrayList<ImageModel>();
						int count = 0;
						imagePostingCount =0;

						// The first slice holds up to RRCConstants.IMAGE_TOBE_POSTED_IN_BATCH
						// images, and imagePostingCount ends at its size.
						while (count < RRCConstants.IMAGE_TOBE_POSTED_IN_BATCH && imagePostingCount < lstTotalImages.size()) {
							lstImagesToPost.add(lstTotalImages.get(imagePostingCount));
							count++;
							imagePostingCount++;
						}
						System.out.println("*** Inside postImages :ImagesToPost:"+ imagePostingCount+ "TotalImgs: "+ lstTotalImages.size());
						// The slice is passed both as the batch and as the cumulative list of sent
						// images, with the total count as the target.
						postImagesInBatch(property, lstImagesToPost,lstImagesToPost, lstTotalImages.size(),lstTotalImages,postedPropCountForImg,listpropertySize);

					}
					else {
					postData(property);
					}
				}
				else {
					postData(property);
				}
			}
			else{
				 postData(property);
			}
		}

		else{
			senBrodcast("propertyToBePosted", 100,0);
			senBrodcast("error",0,0);
		}
	}
	private boolean checkFile(String filePath){
		if(filePath.toLowerCase().startsWith("file://"))
			filePath = new File( URI.create(filePath)).getAbsolutePath();
		File file = new File(filePath);
		return file.exists();
	}

	/**
	 * For every attachment flagged as deleted, asks the server to delete it by row id. Each
	 * success removes the item from the property's list and deletes local attachment rows.
	 * Failures are only logged.
	 */
	private void deleteImagesFromServer(final Property property) {
		if(!stopService) {
			IDao<Attachment> iDao = new RemoteDao<>(Attachment.class, getApplicationContext());
			for (final Attachment item : property.getAttachments()) {
				if (item.isDeleted()) {
					// The delete request names the attachment by row id, and each callback
					// captures its own item.
					iDao.delete("where e.rowID='" + item.getRowID() + "'", new RemoteServiceCallback() {
						@Override
						public void error(Throwable response) {
							Log.i("Error Property", "Image Deletion");
						}

						@Override
						public void callback(Object response) {
							Log.i("Property", "deletion success");
							//delete image from list after image is deleted from server
							property.getAttachments().remove(item);
							IDao<Attachment> empDaoAttachment = new DatabaseDao<>(Attachment.class, getApplication());
							// This statement deletes every local attachment row whose property_id
							// equals the property's row id, not only the row of the deleted item.
							empDaoAttachment.delete("delete from attachment a where a.property_id = '" + property.getRowID() + "'", null);
						}
					});
				}
			}
		}
		else{
			senBrodcast("propertyToBePosted", 100,0);
			senBrodcast("error",0,0);
		}
	}

	/**
	 * Posts one property. Mode ADD creates it through "postProperty" and takes the new row id from
	 * createdPropertyRIDs; any other mode updates it through "updateProperty". Success clears the
	 * mode, advances progress and rewrites the local row; failure broadcasts "error".
	 */
	private void postData(final Property property) {
		if(!stopService) {
			// "propertiesJson" is the request set name for both create and update.
			IDao<Property> propertyDao = new RemoteDao<>(Property.class, getApplicationContext());
			((RemoteDao) propertyDao).setInsertSet("propertiesJson");
			List<Property> propertyList = new ArrayList<>();
			propertyList.add(property);
			// The mode is compared with the enum name; a null mode throws NullPointerException.
			if (property.getPropertyMode().equals(RRCConstants.entity_Mode.ADD.name())) {
				((RemoteDao) propertyDao).setInsertKey("postProperty");
				propertyDao.insert(propertyList, new RemoteServiceCallback() {
					@Override
					public void callback(Object response) {
						try {
							// For ADD, the first element of createdPropertyRIDs becomes the row
							// id. A missing key or an empty array throws JSONException, which
							// becomes an "error" broadcast.
							JSONObject jsonobj = new JSONObject(response.toString());
							jsonobj.getJSONArray("createdPropertyRIDs").getString(0);
							property.setRowID(jsonobj.getJSONArray("createdPropertyRIDs").getString(0));
							property.setPropertyMode("");
							iCountPostProperty++;
							iPropertyCnt++;
							// Example: a total of 42 and a numerator of 1 give 2.
							percentage = iCountPostProperty * 100 / iTotalPostProperty;
							senBrodcast("propertyToBePosted", percentage,0);
							// The local row is rewritten under the new row id before the closing
							// broadcast is checked.
							updatedPropertyinDatabase(property);
							// iPropertyCnt counts finished record posts only; the closing 100
							// depends on it, not on the percentage.
							if(iPropertyCnt==listProperty.size())
								senBrodcast("propertyToBePosted", 100,0);
							Log.i("Post Property", "Property posted successfullyFDS"+ percentage);
							Utils.FirebaseAnalyticsEvents("Post_Property_in_Server",SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"),"Post Property-"+property.getRowID(),1);
						} catch (JSONException e) {
							senBrodcast("error",0,0);
							e.printStackTrace();
						}
					}
					@Override
					public void error(Throwable response) {
						senBrodcast("error",0,0);
					}

				});
			}
			else {
				((RemoteDao) propertyDao).setInsertKey("updateProperty");
				propertyDao.insert(propertyList, new RemoteServiceCallback() {
					@Override
					public void callback(Object response) {
						try {
							Log.i("ResponseReceived postData eDIT", response + "");
							property.setPropertyMode("");
							// For updates the response is only logged, and the local row is
							// rewritten before the counters move.
							updatedPropertyinDatabase(property);
							iCountPostProperty++;
							iPropertyCnt++;
							percentage = iCountPostProperty * 100 / iTotalPostProperty;
							// Broadcast for Full Data SYnc with percent
							senBrodcast("propertyToBePosted", percentage,0);
							Utils.FirebaseAnalyticsEvents("Edit_Property_in_Server",SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"),"Edit Property-"+property.getRowID(),1);
							if(iPropertyCnt==listProperty.size())
								senBrodcast("propertyToBePosted", 100,0);
						} catch (Exception e) {
							senBrodcast("error",0,0);
							e.printStackTrace();
						}
					}

					@Override
					public void error(Throwable response) {
						// A failed request broadcasts "error". The property keeps its mode, so the
						// next run selects it again.
						senBrodcast("error",0,0);
					}
				});
			}
		}
		else{
			senBrodcast("propertyToBePosted", 100,0);
			senBrodcast("error",0,0);
		}
	}

	/**
	 * Re-keys a local contact: the row stored under its local id is deleted, and the object is
	 * reinserted with its server row id as its id.
	 */
	private void updatedClientinDatabase(Client client) {

		IDao<Client> empDaoClient = new DatabaseDao<>(Client.class, getApplicationContext());
		// The old row is keyed by the local id, so it must be deleted before the id changes.
		empDaoClient.delete("delete from client where id = '" + client.getId() + "'", null);
		client.setId(client.getRowID());
		IDao<Client> ClientDao = new DatabaseDao<>(Client.class, getApplicationContext());
		ClientDao.insert(client, null);
	}
	/**
	 * Replaces every "RRImage" in the stored path and in the real file path with the row id, then
	 * renames the file on disk. Example: RRImage_1.jpg with row id R7 becomes R7_1.jpg. A
	 * successful rename returns the new form of the stored path; a failed one returns the resolved
	 * real path of the old file.
	 */
	private String renameSDCardImage(String strFilePath,String RowID){
		String strNewPath = strFilePath.replace("RRImage",""+RowID);

		// Names of the imgages to be renamed
		String strOldUri = ImageResizeUtil.getRealPathFromURI(strFilePath,getApplicationContext());
		// ImageResizeUtil.getRealPathFromURI resolves the file on disk, since the stored path may
		// be in URI form.
		String strNewUri = strOldUri.replace("RRImage",""+RowID);

		File oldName =  new File(strOldUri );
		File newName = new File(strNewUri);

		// File.renameTo returns false rather than throwing when the rename fails.
		if (oldName.renameTo(newName)) {
			return  strNewPath.toString();
		}else{
			return strOldUri.toString();
		}
	}

	/**
	 * Same re-keying as for contacts, applied to an enquiry.
	 */
	private void updatedEnquiryinDatabase(Enquiry enquiry) {

		IDao<Enquiry> empDaoEnquiry = new DatabaseDao<>(Enquiry.class, getApplicationContext());
		empDaoEnquiry.delete("delete from enquiry where id = '" + enquiry.getId() + "'", null);
		enquiry.setId(enquiry.getRowID());
		IDao<Enquiry> enquiryDao = new DatabaseDao<>(Enquiry.class, getApplicationContext());
		enquiryDao.insert(enquiry, null);
	}

	/**
	 * Re-keys a posted project and its children. It deletes the project, its configuration
	 * properties (by parRowID) and its attachment rows under the old local id, switches every id
	 * to server row ids, renames image files and inserts everything again.
	 */
	private void updatedProjectinDatabase(Project project) {
		IDao<Project> empDaoProject = new DatabaseDao<>(Project.class, getApplicationContext());
		// These deletes use the old local id, so they must run before setId replaces it.
		empDaoProject.delete("delete from project where id = '" + project.getId() + "'", null);
		IDao<Property> empDaoProperty = new DatabaseDao<>(Property.class, getApplicationContext());
		// Configuration properties are linked by parRowID to the old project id.
		empDaoProperty.delete("delete from property where parRowID = '" + project.getId() + "'", null);
		IDao<Attachment> attachmentDao = new DatabaseDao<>(Attachment.class, getApplicationContext());
		attachmentDao.delete("delete from Attachment where project_id = '" + project.getId() + "'", null);

		project.setId(project.getRowID());

		if (Utils.isNotEmpty(project.getAttachmentList())) {
			for(int i=0;i<project.getAttachmentList().size();i++) {
				// Each attachment takes its own row id as its id and the project's row id as its
				// parent. A main attachment also sets the project's main image path after
				// renaming.
				project.getAttachmentList().get(i).setId(project.getAttachmentList().get(i).getRowID());
				project.getAttachmentList().get(i).setProject(project);
				project.getAttachmentList().get(i).setParRowId(project.getRowID());
				if(Utils.isNotEmpty(project.getAttachmentList().get(i).getSaveFilePath())){
					// Renaming puts the new row id into the file name in place of the placeholder.
					project.getAttachmentList().get(i).setSaveFilePath(renameSDCardImage(project.getAttachmentList().get(i).getSaveFilePath(), project.getRowID()));
				}
				if (project.getAttachmentList().get(i).isMain())
					project.setMainImage(project.getAttachmentList().get(i).getSaveFilePath());
			}
			IDao<Attachment> attachmentDao1 = new DatabaseDao<>(Attachment.class, getApplicationContext());
			attachmentDao1.insert(project.getAttachmentList(), null);
		}

		if (Utils.isNotEmpty(project.getConfigurationList())) {
			for (int i=0;i<project.getConfigurationList().size();i++) {
				project.getConfigurationList().get(i).setId(project.getConfigurationList().get(i).getRowID());
				// Configuration properties take their row ids as ids and point back at the project
				// before they are inserted.
				project.getConfigurationList().get(i).setProject(project);

			}
			IDao<Property> propertyDao = new DatabaseDao<>(Property.class, getApplicationContext());
			propertyDao.insert(project.getConfigurationList(), null);
		}
		IDao<Project> projectDao = new DatabaseDao<>(Project.class, getApplicationContext());
		// The project row is inserted last, after its attachments and configurations.
		projectDao.insert(project, null);

	}






    /**
     * Re-keys a posted property. It deletes the property row and its attachment rows by old local
     * id, switches the property and attachments to server row ids, renames image files and inserts
     * everything again. The main attachment's new path becomes the thumbnail path.
     */
    private void updatedPropertyinDatabase(Property property) {

        IDao<Property> empDaoProperty = new DatabaseDao<Property>(Property.class, getApplicationContext());
        // Both deletes run before setId, while getId still returns the local id.
        empDaoProperty.delete("delete from property where id = " + DatabaseUtils.sqlEscapeString(String.valueOf(property.getId())), null);

        IDao<Attachment> attachmentDao = new DatabaseDao<Attachment>(Attachment.class, getApplicationContext());
        attachmentDao.delete("delete from Attachment where property_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(property.getId())), null);


        property.setId(property.getRowID());

        if (Utils.isNotEmpty(property.getAttachmentList()) && property.getAttachmentList() != null) {
            for (int i = 0; i < property.getAttachmentList().size(); i++) {

                property.getAttachmentList().get(i).setId(property.getAttachmentList().get(i).getRowID());
                property.getAttachmentList().get(i).setProperty(property);
                property.getAttachmentList().get(i).setParRowId(property.getRowID());

                if (Utils.isNotEmpty(property.getAttachmentList().get(i).getSaveFilePath())) {
                    // Only attachments with a saved file path are renamed.
                    property.getAttachmentList().get(i).setSaveFilePath(renameSDCardImage(property.getAttachmentList().get(i).getSaveFilePath(), property.getRowID()));
                }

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
     * Uploads each local project marked ADD or EDIT through a chain: images, then configuration
     * properties, then the project record. Returns false and broadcasts 100 when there are none.
     * Unlike the property push, there is no online check here.
     */
    private boolean checkForPostProject() {

        boolean isListAvailable = false;
        FullDataSyncService.currentSyncModule = "projectToBePosted";
        FullDataSyncService.iCountPostProject = 0;
        iPrjCount = 0;
        IDao<Project> projectDao = new DatabaseDao<Project>(Project.class, getApplicationContext());
        // Selects any project marked ADD or EDIT; there is no standalone filter like the one used
        // for properties.
        String query = "select * from Project p where p.projectMode='ADD' or p.projectMode = 'EDIT'";
        Parameters params = new Parameters(query, "project");
        listProject = projectDao.select(params, null);
        if (listProject != null && listProject.size() > 0) {
            // Example: 2 projects give a total of 50, so 5 uploaded images on one project
            // broadcast 5 * 100 / 50 = 10.
            iTotalPostProject = listProject.size() * 25;
            for (Project project : listProject) {

                senBrodcast("projectToBePosted", 5, 0);

                // Loads attachments and configuration properties from the local database into the
                // project before choosing the first step of its chain.
                getProjectAttachment(project);

                // With attachments the chain starts at image upload; otherwise it starts at the
                // configurations, and with neither it posts the project record itself.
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
            // With nothing to post, 100 is broadcast at once.
            senBrodcast("projectToBePosted", 100, 0);
        }
        return isListAvailable;
    }

    /**
     * Attaches local attachment rows (parRowId equals the project id, with a saved path) and local
     * configuration properties (project_id equals the project id) to the project. An empty result
     * leaves the project's lists as they were.
     */
    private void getProjectAttachment(Project project) {
        IDao<Attachment> attachDao = new DatabaseDao<Attachment>(Attachment.class, getApplicationContext());
        // The id is escaped with DatabaseUtils.sqlEscapeString.
        String query = "select * from Attachment where parRowId=" + DatabaseUtils.sqlEscapeString(String.valueOf(project.getId())) + " and saveFilePath not null";
        List<Attachment> listAttachments = attachDao.select(new Parameters(query, "attachment"), null);
        if (listAttachments != null && listAttachments.size() != 0)
            project.setAttachmentList(listAttachments);

        IDao<Property> propertyDBDao = new DatabaseDao<>(Property.class, getApplicationContext());
        String query1 = "select * from property p where p.project_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(project.getId()));
        // This local listProperty hides the static field, so the property push list is left
        // untouched.
        List<Property> listProperty = propertyDBDao.select(new Parameters(query1, "Property"), null);
        if (listProperty != null && listProperty.size() != 0)
            project.setConfigurationList(listProperty);
    }

    /**
     * Project image step. It reloads the attachments and deletes removed ones on the server when
     * editing. It then uploads local files in slices through postImagesInBatch(Project), or moves
     * on to the configurations when there are none.
     */
    private void postImages(final Project project) {
        if (!stopService) {
            senBrodcast("projectToBePosted", 5, 0);
            IDao<Attachment> attachDao = new DatabaseDao<Attachment>(Attachment.class, getApplicationContext());

            // The attachments are queried again here, after getProjectAttachment loaded them.
            String query = "select * from Attachment where parRowId="
                    + DatabaseUtils.sqlEscapeString(String.valueOf(project.getId())) + " and saveFilePath not null";
            List<Attachment> listAttachments = attachDao.select(new Parameters(query, "attachment"), null);
            if (listAttachments != null && listAttachments.size() != 0) {
                project.setAttachmentList(listAttachments);

                new RemoteImageUpload();

                // An edited project first deletes the server-side attachments flagged as deleted.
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
                    // The first slice holds up to RRCConstants.IMAGE_TOBE_POSTED_IN_BATCH images,
                    // and imagePostingCount is left at its end.
                    while (count < RRCConstants.IMAGE_TOBE_POSTED_IN_BATCH && imagePostingCount < lstTotalImages.size()) {
                        lstImagesToPost.add(lstTotalImages.get(imagePostingCount));
                        count++;
                        imagePostingCount++;
                    }

                    // postImagesInBatch(Project) reads lstImagesToPost, lstTotalImages and
                    // imagePostingCount from the fields. This project's chain therefore relies on
                    // no other call reassigning them before its callbacks run.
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
     * Uploads the current slice, assigns the returned row ids to matching attachments and adds the
     * slice size to the project progress. It then sends the next slice or continues with the
     * configurations. Example: 12 images with a batch constant of 5 are sent as 5, 5 and 2.
     */
    private void postImagesInBatch(final Project project) {
        IAction imageUpload = new RemoteImageUpload();
        Map<String, Object> map = new HashMap<>();
        map.put("username", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"));
        map.put("password", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("password"));
        // The slice comes from the field, not from a parameter.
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
                        // Ids are taken in response order and matched to attachments by saved
                        // path.
                        for (int k = 0; k < lstImagesToPost.size(); k++) {
                            for (int j = 0; j < project.getAttachments().size(); j++) {
                                if (project.getAttachments().get(j).getSaveFilePath() != null) {
                                    if (project.getAttachments().get(j).getSaveFilePath().
                                            equals(lstImagesToPost.get(k).getFilePath())) {
                                        project.getAttachments().get(j).setRowID(arrResponse.get(k));
                                        if (project.getAttachments().get(j).isMain()
                                                && !project.getAttachments().get(j).isDeleted())
                                            project.setMainImageRowID(arrResponse.get(k));
                                        break;
                                    }
                                }
                            }
                        }

                        // Progress counts images: each batch adds its size to the project
                        // numerator.
                        FullDataSyncService.iCountPostProject = FullDataSyncService.iCountPostProject + lstImagesToPost.size();
                        percentage = FullDataSyncService.iCountPostProject * 100 / FullDataSyncService.iTotalPostProject;
                        senBrodcast("projectToBePosted", percentage, 0);

                        // While imagePostingCount is below the total, images remain, and the next
                        // slice is built from that index.
                        if (imagePostingCount < lstTotalImages.size()) {
                            lstImagesToPost = new ArrayList<>();
                            int count = 0;
                            while (count < RRCConstants.IMAGE_TOBE_POSTED_IN_BATCH && imagePostingCount < lstTotalImages.size()) {
                                lstImagesToPost.add(lstTotalImages.get(imagePostingCount));
                                count++;
                                imagePostingCount++;
                            }
                            postImagesInBatch(project);
                        } else {
                            // After the last slice, the configurations are posted.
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
     * Posts every local contact marked ADD or EDIT; unlike the enquiry push, there is no online
     * check. Returns false and broadcasts 100 when there are none.
     */
    private boolean checkForPostContacts() {
        boolean isListAvailable = false;
        FullDataSyncService.currentSyncModule = "contactsToBePosted";
        FullDataSyncService.iCountPostContacts = 0;
        iContactsCount = 0;

        IDao<Client> clientDao = new DatabaseDao<Client>(Client.class, getApplicationContext());
        // The mode column marks contacts changed on the device.
        String query = "select * from Client e where e.clientMode='ADD' or e.clientMode = 'EDIT' ";
        Parameters params = new Parameters(query, "client");
        listClient = clientDao.select(params, null);
        if (listClient != null && listClient.size() > 0) {
            senBrodcast("contactsToBePosted", 0, 0);
            // Each contact is posted independently, and the callbacks update the counters in
            // whatever order they finish.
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
     * Posts every local enquiry marked ADD or EDIT when online. Offline, it only broadcasts 0 and
     * returns true.
     */
    private boolean checkForPostEnquiry() {
        boolean isListAvailable = false;

        FullDataSyncService.currentSyncModule = "enquiryToBePosted";
        FullDataSyncService.iCountPostEnquiry = 0;
        iEnquiryCount = 0;
        IDao<Enquiry> enquiryDao = new DatabaseDao<Enquiry>(Enquiry.class, getApplicationContext());
        String query = "select * from Enquiry e where e.enquiryMode='ADD' or e.enquiryMode = 'EDIT' ";
        Parameters params = new Parameters(query, "enquiry");
        listEnquiry = enquiryDao.select(params, null);
        if (listEnquiry != null && listEnquiry.size() > 0) {
            senBrodcast("enquiryToBePosted", 0, 0);
            // Offline, the enquiries keep their mode and are selected again by the next run.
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
     * Posts one enquiry. ADD creates it and takes the new row id from createdEnquiryRIDs; any
     * other mode updates it. Success clears the mode, advances progress and re-keys the local row.
     */
    private void postDataEnquiry(final Enquiry mEnquirydata) {
        if (!stopService) {
            // An opening broadcast of 15 is sent for every enquiry posted.
            senBrodcast("enquiryToBePosted", 15, 0);

            IDao<Enquiry> enquiryDao = new RemoteDao<Enquiry>(Enquiry.class, getApplicationContext().getApplicationContext());
            ((RemoteDao<Enquiry>) enquiryDao).setInsertSet("enquiriesJson");
            List<Enquiry> enquiryList = new ArrayList<Enquiry>();
            enquiryList.add(mEnquirydata);
            // ADD selects the create path; any other mode, including an empty one, takes the
            // update path.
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
                            // A reply without createdEnquiryRIDs throws JSONException and becomes
                            // an "error" broadcast.
                            String enquiryId = jsonobj.getJSONArray("createdEnquiryRIDs").getString(0);

                            iCountPostEnquiry++;
                            iEnquiryCount++;
                            // Example: the first of 4 created enquiries broadcasts 1 * 100 / 4 =
                            // 25.
                            percentage = (iCountPostEnquiry) * 100 / listEnquiry.size();
                            senBrodcast("enquiryToBePosted", percentage, 0);

                            // update local entity with row id
                            mEnquirydata.setEnquiryMode("");
                            mEnquirydata.setRowID(enquiryId);
                            // The mode is cleared and the row id set before re-keying, so the
                            // stored row is no longer picked up as a local change.
                            updatedEnquiryinDatabase(mEnquirydata);

                            Utils.FirebaseAnalyticsEvents("Post_Enquiry_in_Server",
                                    SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"),
                                    "Post Enquiry-" + mEnquirydata.getRowID(), 1);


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
                            // This branch adds 1 before dividing, so the first of 4 updated
                            // enquiries broadcasts 2 * 100 / 4 = 50.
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
                            // A reply that is not JSON leaves the counters, mode and local row
                            // unchanged, and this branch broadcasts no "error".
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
     * Posts one contact. ADD creates it through "postContact" and re-keys every local reference
     * with updateAddedContactID. Other modes update it with a where clause on its row id, in the
     * module chosen by getQueryModule.
     */
    private void postDataClient(final Client client) {
        if (!stopService) {
            IDao<Enquiry> enquiryDao = new RemoteDao<Enquiry>(Enquiry.class, getApplicationContext().getApplicationContext());
            ((RemoteDao<Enquiry>) enquiryDao).setInsertSet("enquiriesJson");

            List<Client> clientList = new ArrayList<Client>();
            clientList.add(client);

            // ADD takes the create path; every other mode is treated as an update.
            if (client.getClientMode().equals(RRCConstants.entity_Mode.ADD.name())) {
                senBrodcast("AddContact", 0, 0);
                // The create uses its own RemoteDao, with the "postContact" key and the
                // "contactsJson" set.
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
                            // phoneContactRIDs is only read. A reply without it throws
                            // JSONException, and the contact is reported with an "error"
                            // broadcast.
                            jsonobj.getJSONArray("phoneContactRIDs").getString(0);

                            client.setClientMode("");
                            client.setRowID(clientRowId);
                            // All local references are re-keyed before progress is counted.
                            updateAddedContactID(client, getApplicationContext());

                            iCountPostContacts++;
                            iContactsCount++;
                            // The size check guards the division against an empty list.
                            if (listClient.size() > 0) {
                                percentage = iCountPostContacts * 100 / listClient.size();
                            }
                            senBrodcast("contactsToBePosted", percentage, 0);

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
                // The where clause names the contact by row id, and the module name follows its
                // source type.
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
                            // Adds 1 before dividing, as in the enquiry update branch.
                            percentage = (iCountPostContacts + 1) * 100 / listClient.size();
                            senBrodcast("contactsToBePosted", percentage, 0);
                            // The local row is rewritten under its row id after the broadcast.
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


    /**
     * DatabaseUtils.sqlEscapeString wraps the text in single quotes and doubles embedded quotes; a
     * null value becomes 'null'.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * After a contact is created on the server, moves every local reference from its old local id
     * to the new row id: property clients, enquiry clients and brokers, project builders, and
     * activity clients and brokers. It also stores the contact under the row id if no row with
     * that id exists yet.
     */
    void updateAddedContactID(Client mClient, Context mContext) {
        IDao<Client> empDaoClient = new DatabaseDao<Client>(Client.class, getApplicationContext());

        // The old row is deleted first. The queries below still use the old id through getId until
        // setId replaces it further down.
        empDaoClient.delete("delete from client where id = " + sqlLiteral(mClient.getId()), null);
        IDao<Property> propertyDao = new DatabaseDao<Property>(Property.class, mContext);
        // Properties point at contacts through clientRowID, which holds the old local id.
        String query = "select * from Property p where p.clientRowID =" + sqlLiteral(mClient.getId());
        Parameters params = new Parameters(query, "property");
        List<Property> listProperty = propertyDao.select(params, null);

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

        // The old id is kept because the activity queries below must still find rows pointing at
        // it after setId switches the contact to its row id.
        String mClientID = mClient.getId();
        mClient.setId(mClient.getRowID());
        IDao<Client> ClientDao = new DatabaseDao<Client>(Client.class, mContext);
        // Checks for a row already stored under the new row id.
        query = "select * from Client c where c.Row_Id =" + sqlLiteral(mClient.getRowID());
        params = new Parameters(query, "client");
        List<Client> listClient = ClientDao.select(params, null);
        // Inserts only when no client row with this Row_Id exists, so a row already stored under
        // the same id is not added twice.
        if (!Utils.isNotEmpty(listClient) || (listClient.size() <= 0)) {
            ClientDao.insert(mClient, null);
        }

        IDao<ActivityList> activityDao = new DatabaseDao<ActivityList>(ActivityList.class, mContext);
        // Activities receive the contact object itself, which now carries the row id as its id.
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

    /**
     * Maps a contact source type to the server module: "Client" to client, "Broker" to broker,
     * "Developer" to builder, and anything else to client. A null type throws NullPointerException
     * in the string switch.
     */
    private String getQueryModule(String type) {
        String module = "client";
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

    /**
     * Project version of the attachment deletion. Each success removes the item from the project's
     * list and deletes every local attachment row whose project_id equals the project's row id.
     * Errors are ignored.
     */
    private void deleteImagesFromServer(final Project projectObj) {
        if (!stopService) {
            IDao<Attachment> iDao = new RemoteDao<Attachment>(Attachment.class, getApplicationContext());
            for (final Attachment item : projectObj.getAttachments()) {
                if (item.isDeleted()) {
                    // The delete request names the attachment by its row id.
                    iDao.delete("where e.rowID='" + item.getRowID() + "'", new RemoteServiceCallback() {
                        @Override
                        public void error(Throwable response) {

                        }

                        @Override
                        public void callback(Object response) {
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
            senBrodcast("projectToBePosted", 100, 0);
            senBrodcast("error", 0, 0);
        }
    }

    /**
     * Chooses the configuration step. Without configurations the project is posted directly. An
     * ADD project posts all its configurations as new. An EDIT project splits them by mode and
     * runs delete, then update, then add, before posting the project.
     */
    private void postConfigurationData(final Project projectObj) {
        if (!stopService) {
            if (projectObj.getConfigurationList() != null && projectObj.getConfigurationList().size() > 0) {
                // A project with configurations whose mode is neither ADD nor EDIT is not posted
                // any further here.
                if (projectObj.getProjectMode().equals(RRCConstants.entity_Mode.ADD.name())) {
                    config_AddProperty(projectObj.getConfigurationList(), projectObj);
                } else if (projectObj.getProjectMode().equals(RRCConstants.entity_Mode.EDIT.name())) {
                    if (projectObj.getConfigurationList().size() > 0) {
                        // Configurations whose mode is not DELETE, EDIT or ADD go into none of the
                        // lists and are not sent.
                        List<Property> propertyList_Delete = new ArrayList<Property>();
                        List<Property> propertyList_Update = new ArrayList<Property>();
                        List<Property> propertyList_ADD = new ArrayList<Property>();
                        for (Property item : projectObj.getProjectConfigurations()) {
                            if (item.getPropertyMode().equals(RRCConstants.entity_Mode.DELETE.name())) {
                                propertyList_Delete.add(item);
                            } else if (item.getPropertyMode().equals(RRCConstants.entity_Mode.EDIT.name())) {
                                propertyList_Update.add(item);
                            } else if (item.getPropertyMode().equals(RRCConstants.entity_Mode.ADD.name())) {
                                propertyList_ADD.add(item);
                            }

                        }
                        // The chain continues inside callbacks: deletes lead to updates, updates
                        // to adds, and adds to postProject.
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

    /**
     * Creates the given configuration properties on the server in one request and records the
     * returned row ids on the project's configurations. It then advances progress by the number
     * sent and posts the project; an empty list goes straight to postProject.
     */
    void config_AddProperty(final List<Property> propertyList_Add, final Project projectObj) {
        if (!stopService) {
            if (propertyList_Add.size() > 0) {
                IDao<Property> propertyDao = new RemoteDao<Property>(Property.class, getApplicationContext());
                ((RemoteDao<Property>) propertyDao).setInsertKey("postProperty");
                ((RemoteDao<Property>) propertyDao).setInsertSet("propertiesJson");
                // A copy of the list is what gets sent.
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
                                        // The matching walks the project's whole configuration
                                        // list, not only the configurations sent.
                                        Property item = projectObj.getProjectConfigurations().get(count);
                                        for (int j = 0; j < jsonobj.getJSONArray("createdPropertyRIDs").length(); j++) {
                                            // createdPropertyRIDs and phonePropertyRIDs are read
                                            // as parallel arrays: the local id at index j of
                                            // phonePropertyRIDs receives the created id at the
                                            // same index. Example: phone ids ["a","b"] and created
                                            // ids ["X","Y"] give configuration "b" the row id "Y".
                                            if (item.getId().equalsIgnoreCase(jsonobj.getJSONArray("phonePropertyRIDs").getString(j))) {
                                                {
                                                    projectObj.getProjectConfigurations().get(count).setRowID(jsonobj.getJSONArray("createdPropertyRIDs").getString(j));
                                                    projectObj.getProjectConfigurations().get(count).setPropertyMode("");
                                                    break;
                                                }
                                            }

                                        }
                                    }
                                } catch (JSONException e) {
                                    // A malformed reply is only logged; progress and postProject
                                    // still follow.
                                    e.printStackTrace();
                                }
                                // Progress advances by the number of configurations sent.
                                iCountPostProject = iCountPostProject + propertyList.size();
                                percentage = (iCountPostProject * 100) / iTotalPostProject;
                                senBrodcast("projectToBePosted", percentage, 0);
                                // A null reply stops the chain with an "error" broadcast.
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

    /**
     * Updates the edited configurations in one request and clears their mode in the project's
     * list. It then advances progress and continues with config_AddProperty.
     */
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
                                // List.contains matches by equals, so only configurations equal to
                                // ones in the update list have their mode cleared.
                                if (propertyList_Update.contains(projectObj.getConfigurationList().get(i))) {
                                    projectObj.getConfigurationList().get(i).setPropertyMode("");
                                }

                            }
                            iCountPostProject = iCountPostProject + propertyList_Update.size();
                            percentage = (iCountPostProject * 100) / iTotalPostProject;
                            senBrodcast("projectToBePosted", percentage, 0);
                            // Continues with adding new configurations, which finally posts the
                            // project.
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

    /**
     * Deletes configurations on the server, one request each. Every success removes the item from
     * the project's list and from the local table. Only the success that brings the remaining
     * count to zero continues with the updates; a failed delete keeps the count above zero, so
     * after its "error" broadcast the chain stops.
     */
    private void config_DeleteProperty(final List<Property> propertyList_Delete, final List<Property> propertyList_Update, final List<Property> propertyList_ADD, final Project projectObj) {
        if (!stopService) {
            if (propertyList_Delete.size() > 0) {
                IDao<Property> iDao = new RemoteDao<Property>(Property.class, getApplicationContext());
                // A one-element array lets the anonymous callbacks decrement a shared count.
                // Example: with 3 deletions, the chain continues on the third success, whatever
                // order they arrive in.
                final int[] remaining = {propertyList_Delete.size()};
                for (final Property item : propertyList_Delete) {
                    iDao.delete("where e.rowID='" + item.getRowID() + "'", new RemoteServiceCallback() {
                        @Override
                        public void error(Throwable response) {
                            senBrodcast("error", 0, 0);

                        }

                        @Override
                        public void callback(Object response) {
                            try {

                                // Removed from the project's list so that later steps do not send
                                // it again.
                                projectObj.getConfigurationList().remove(item);
                                deletePropertyfromDB(item);
                                if (--remaining[0] == 0) {
                                    config_UpdateProperty(propertyList_Update, propertyList_ADD, projectObj);
                                }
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

    /**
     * Removes the local property row by its server row id.
     */
    private void deletePropertyfromDB(Property item) {
        IDao<Property> empDaoProperty = new DatabaseDao<Property>(Property.class, getApplicationContext());
        empDaoProperty.delete("delete from property where ROW_ID = " + sqlLiteral(item.getRowID()), null);
    }

    /**
     * Posts the project record last. ADD creates it and takes the new row id from
     * createdProjectRIDs when that id is non-empty; other modes update it. Success clears the
     * mode, advances progress and re-keys the project and its children locally.
     */
    private void postProject(final Project projectObj) {
        if (!stopService) {
            IDao<Project> projectDao = new RemoteDao<Project>(Project.class, getApplicationContext());
            ((RemoteDao<Project>) projectDao).setInsertSet("projectsJson");
            List<Project> projectList = new ArrayList<Project>();
            projectList.add(projectObj);
            // ADD takes the create path; any other mode is sent as an update.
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
                            String projectId = jsonobj.getJSONArray("createdProjectRIDs").getString(0);
                            // An empty created id leaves the local row id as it was.
                            if (Utils.isNotEmpty(projectId)) {
                                projectObj.setRowID(projectId);
                            }
                            projectObj.setProjectMode("");
                            Log.i("Project", "" + iPrjCount);
                            iCountPostProject++;
                            iPrjCount++;
                            percentage = (iCountPostProject * 100) / iTotalPostProject;
                            senBrodcast("projectToBePosted", percentage, 0);
                            Utils.FirebaseAnalyticsEvents("Post_Project_in_Server", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"), "Post Project-" + projectObj.getRowID(), 1);
                            updatedProjectinDatabase(projectObj);
                            // iPrjCount counts finished project posts, and the closing 100 follows
                            // the last one.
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
                            projectObj.setProjectMode("");
                            // For updates the local rewrite comes before the counters, as in the
                            // property update branch.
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
     * Sends one Google Analytics event hit with the given category, action, label and value
     * through the application's app tracker. The application must be an RRCApplication.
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
