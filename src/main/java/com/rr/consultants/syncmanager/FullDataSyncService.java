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

/**
 * Runs one sync pass per intent. The lists and counters are static, so they are shared by every
 * instance and read later by the posting callbacks.
 */
public class FullDataSyncService extends IntentService{
  	private static final int BATCH_COUNT = 100;
  	private static List<Project> listProject;
  	private static List<Property> listProperty;
  	private static List<Enquiry> listEnquiry;
  	private static List<Client> listClient;
  	private static List<ActivityList> listActivity;
  	private static List<DemandMatch> listDemandMatch;
  	private static List<Groups> listGroup;
  	private static int iCountPostProperty = 0, iCountPostContacts = 0, iCountPostEnquiry = 0, iCountPostProject = 0;
  	private static int iTotalPostProperty = 0, iTotalPostContacts = 0, iTotalPostEnquiry = 0, iTotalPostProject = 0, iTotalPostActivity = 0, iCountPostActivity = 0, iTotalPostDemandMatch = 0, iCountPostDemandMatch = 0;
  	private static int iTotalPostGroups = 0, iCountPostGroups = 0;
  	private static int iPropertyCnt = 0, iPrjCount = 0, iContactsCount = 0, iEnquiryCount = 0;

  	private int percentage = 0;
    private int totalLocations = 0;
    private String startDateString = "";
  	private String endDateString = "";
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
	private int delTotalLocationCount;
	public static boolean stopService = false;
	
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
	private String dtlastoffline;
	
	private int imagePostingCount = 0;
	private static int postImgPostedProperties = 0;
	private static String currentSyncModule;
	private SharedPreferencesManager manager;
	private List<ImageModel> lstImagesToPost,lstTotalImages;
	private boolean isPhoneToServerSyned = false;

	
	public FullDataSyncService() {
		super("FullDataSyncService");
	}

	/**
	 * This is a started service only. Returning null means clients cannot bind to it.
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
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	
	
	/**
	 * IntentService calls this on its worker thread, one intent at a time. The work only runs when
	 * the action matches, a user is logged in and the device is online. Otherwise the offline
	 * branch below may run.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		manager =SharedPreferencesManager.getInstance(getApplicationContext());
		// The action string is compared without regard to case.
		if(intent != null && intent.getAction().equalsIgnoreCase("com.rr.consultants.syncmanager.FullDataSyncService")
				&& isUserLogedIn() && NetworkStatus.getInstance(getApplicationContext()).isOnline()){
				 startDateString  =  SyncManagerActivity.startDateString;
				endDateString  =  SyncManagerActivity.endDateString;
				// A missing count extra becomes "0". The counts arrive as strings, so a
				// non-numeric value makes parseInt throw NumberFormatException.
				propertyModuleCount =  Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numProperties"),"0"));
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
								
				areaModuleCount = Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numArea"),"0"));
				// The value returned here, not the raw count, is what gets passed to
				// executeInNewTransaction for each location level.
				int numArea = getNumBatches(areaModuleCount);
				cityModuleCount = Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numCity"),"0"));
				int numCity = getNumBatches(cityModuleCount);
				stateModuleCount = Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numState"),"0"));
				int numState = getNumBatches(stateModuleCount);
				locationModuleCount = Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numLocality"),"0"));
				int numLocality = getNumBatches(locationModuleCount);
				
				// This adds up the raw row counts of the four location levels. totalLocations at
				// 246 adds up their getNumBatches results instead.
				totalLocationCount = locationModuleCount + stateModuleCount+areaModuleCount+cityModuleCount;
				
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

				// Despite its name, this adds up every delete count: properties, projects,
				// enquiries, contacts, demand matches, groups and the four location levels.
				// Activity deletes are not included.
				delTotalLocationCount  = delPropertyModuleCount + delProjectModuleCount+delEnquiryModuleCount+delContactModuleCount+delAreaModuleCount+delCityModuleCount+delStateModuleCount+delLocalityModuleCount+delDemandMatchModuleCount+delGroupsModuleCount;
				
				
				// Only the getNumBatches result is kept. Each posting step below also needs its
				// boolean flag and a result above zero.
				int numPropertiesToBePosted = getNumBatches(Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numPropertiesToBePosted"),"0")));
				
				int numProjectsToBePosted = getNumBatches(Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numProjectsToBePosted"),"0")));
				
				int numEnquiresToBePosted = getNumBatches(Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numEnquiresToBePosted"),"0")));
				
				int numContactsToBePosted = getNumBatches(Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numContactsToBePosted"),"0")));
				
				int numActivityToBePosted = getNumBatches(Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numActivityToBePosted"),"0")));
				
				int numDemandMatchToBePosted = getNumBatches(Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numDemandMatchToBePosted"),"0")));

				getNumBatches(Integer.parseInt(Utils.ifNull(intent.getExtras().getString("numGroupsToBePosted"),"0")));
				
				System.out.println("SyncFullDataSync startSync");
				intent.getBooleanExtra("property", false);
				intent.getBooleanExtra("project", false);
				intent.getBooleanExtra("enquiry", false);
				intent.getBooleanExtra("contact", false);
				intent.getBooleanExtra("activity", false);
				intent.getBooleanExtra("demandMatch", false);
				intent.getBooleanExtra("groups",false);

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

				
				boolean postDetailscount = intent.getBooleanExtra("datacount", false);
				
				boolean locationCompleted = intent.getBooleanExtra("locationCompleted", false);
				intent.getBooleanExtra("phoneToServerCompleted", false);
								
				boolean propertyToBePosted = intent.getBooleanExtra("propertyToBePosted", false);				
				boolean projectToBePosted = intent.getBooleanExtra("projectToBePosted", false);
				boolean enquiryToBePosted = intent.getBooleanExtra("enquiryToBePosted", false);
				boolean contactsToBePosted = intent.getBooleanExtra("contactsToBePosted", false);
				boolean activityToBePosted = intent.getBooleanExtra("activityToBePosted", false);
				boolean demandmatchToBePosted = intent.getBooleanExtra("demandMatchToBePosted", false);
				intent.getBooleanExtra("groupsToBePosted", false);
				
				// For example, numArea 2, numCity 1, numState 1 and numLocality 3 give a total of
				// 7.
				totalLocations = numArea + numCity +numState + numLocality;
								
					// Location imports run in the order state, city, area, locality, and each runs
					// only if its flag is set.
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
				
				// Deletes run after the local pending rows have been handed to the posting steps
				// above.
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
				
				// Location deletes run locality, area, city, state, which is the reverse of the
				// import order at 248.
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
				
				// Its batch count is 0 because this step marks a stage rather than processing
				// rows.
				if(locationCompleted){
					executeInNewTransaction("locationCompleted",0);
				}
				
				// Permissions and data counts are refreshed only when no permission time is
				// stored, or when Utils.isValidTimeForSync accepts the stored one.
				if(postDetailscount){
					String lastUpdatedDatePermissionTime = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("permission_update_time");
					if(lastUpdatedDatePermissionTime == null || Utils.isValidTimeForSync(lastUpdatedDatePermissionTime)){
						Utils.updatePermissions(getApplicationContext());
						fetchDataCount();
					}
				}

				 // The offline timestamp is cleared only here, after a pass that passed the online
				 // check. The logout timer at 350 therefore counts from the first offline run
				 // since the last such pass.
				 SharedPreferencesManager.getInstance(getApplicationContext()).removekey("last_offline_date");
		}else if(!NetworkStatus.getInstance(getApplicationContext()).isOnline()){
			//no internet connection: remember when it went offline, log out once offline too long
				 if(Utils.isEmpty(manager.getValue("last_offline_date"))){
					 
					 dtlastoffline = Utils.getCurrentDateAndTime();
					 manager.setValue("last_offline_date",dtlastoffline);
				 }	
				 else{
					 // This branch also runs when the action does not match or no user is logged
					 // in, as long as the device is offline.
					 if(Utils.doWeNeedToLogout(manager.getValue("last_offline_date"))){
						 deleteDataAndLogout();
					 }
				 }
		}
	}

	/**
	 * Posts every activity row whose mode is ADD or EDIT, one PostDataInServer task per row.
	 * Progress is broadcast under "activityToBePosted". It returns true when pending rows exist,
	 * even if nothing was posted because the device was offline.
	 */
	private boolean checkForPostActivity() {
		boolean result = false;
		currentSyncModule = "activityToBePosted";
		
		 	senBrodcast("activityToBePosted",0,0);
			// The counter is reset before any task starts, so the percentages from an earlier call
			// do not carry over.
			iCountPostActivity = 0;
			IDao<ActivityList> clientDao = new DatabaseDao<ActivityList>(ActivityList.class, getApplicationContext());
			String query =  "select * from activitylist a where (a.activityMode='ADD' or a.activityMode = 'EDIT') ";
			Parameters params = new Parameters(query,"activitylist");
			listActivity = clientDao.select(params, null);
			
			if(listActivity!=null && listActivity.size()>0){
				result = true;
				// Connectivity is checked again here. If it is offline, the rows stay pending and
				// iTotalPostActivity keeps its old value.
				if(NetworkStatus.getInstance(getApplicationContext()).isOnline()){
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
								// This uses integer division. For example, 3 of 7 done gives 300 /
								// 7 = 42.
								percentage =  (iCountPostActivity*100)/iTotalPostActivity;
								senBrodcast("activityToBePosted",percentage,0);
								// The comparison is against the current static listActivity, which
								// a later call to this method replaces.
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
	 * Sends each pending ADD or EDIT demand match to the server as a property–enquiry cart pair.
	 * On success, the local row is rewritten with the row id the server returned.
	 */
	private boolean checkForPostDemandMatch() {
		boolean result = false;		

		currentSyncModule ="demandmatchToBePosted";
		
		senBrodcast("demandmatchToBePosted",0,0);
			
			// Only onSuccess advances this counter. If any pair reaches onError, the progress
			// never reaches 100 for this pass.
			iCountPostDemandMatch = 0;
			IDao<DemandMatch> clientDao = new DatabaseDao<DemandMatch>(DemandMatch.class, getApplicationContext());
			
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
						// The server call takes the property id list first and the enquiry id list
						// second. Each list holds exactly one id.
						propertyCartHelpe.sendAddedToCartToserver("property",new ArrayList<String>(Arrays.asList(demandMatch.getProperty().getRowID())), new ArrayList<String>(Arrays.asList(demandMatch.getEnquiry().getRowID())), new PropertyEnquiryCartHelper.NotifyCartInfo() {
							
							@Override
							public void onSuccess(ArrayList<Map<String, String>> arrRowIds) {
								if(arrRowIds!=null && arrRowIds.size()>0){
									

									// This call takes the enquiry ids first and the property ids
									// second, the reverse of the call at 420.
									propertyCartHelpe.deleteFromPropertyCartFromDB(new ArrayList<String>(Arrays.asList(demandMatch.getEnquiry().getRowID())), new ArrayList<String>(Arrays.asList(demandMatch.getProperty().getRowID())));
									// The property id is looked up before the enquiry id in the
									// first map. If neither key is present, the demand match keeps
									// its current row id but is still saved as "Online".
									if(arrRowIds.get(0).containsKey(demandMatch.getProperty().getRowID())){
										demandMatch.setRowID(arrRowIds.get(0).get(demandMatch.getProperty().getRowID()));
									}else if(arrRowIds.get(0).containsKey(demandMatch.getEnquiry().getRowID())){
										demandMatch.setRowID(arrRowIds.get(0).get(demandMatch.getEnquiry().getRowID()));
									}
									propertyCartHelpe.addDemandMatchInDB(demandMatch,"Online");
								}
								// The counter advances even when the server returns an empty or
								// null list, in which case the local row is left untouched.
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
	
}
