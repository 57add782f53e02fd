/*
 * Keeps the device's local database in step with the server in two directions when started with
 * its own action. It pulls state, area and city rows changed since the day stored for each table
 * in shared preferences. It also pushes locally created enquiries, properties and projects that
 * have no server row id yet. onHandleIntent runs on the IntentService worker thread, requires a
 * stored employee row, and then either does both passes or, when the PostOffline extra is true,
 * only the upload pass. Uploads are chained through asynchronous callbacks: images first, then the
 * record, then deletion of the local rows by the id the server echoes back. Static lists and
 * counters shared with those callbacks decide when a "posted" notification appears.
 */
package com.rr.consultants.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteImageUpload;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.ImageModel;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RRNetworkManager;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.login.SpalshScreenActivity;
import com.rr.consultants.model.Area;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.model.City;
import com.rr.consultants.model.Employee;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.model.State;
import com.rr.consultants.utils.ImageResizeUtil;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link IntentService} subclass that syncs master data from the server
 * and posts locally saved properties, enquiries and projects.
 */
public class DataSyncService extends IntentService {

	/**
	 * Shared-preferences keys that hold the last day each master table was synced, in yyyy-MM-dd
	 * form as written by the fetch methods. When a key is missing, the fetch falls back to a fixed
	 * starting day.
	 */
	public static final String LAST_UPDT_CITY = "LAST_UPDATED_DATE_CITY";
	public static final String LAST_UPDT_AREA = "LAST_UPDATED_DATE_AREA";
	public static final String LAST_UPDT_STATE = "LAST_UPDATED_DATE_STATE";
	/**
	 * Pending rows selected by the most recent check method of each kind. The post callbacks
	 * compare their counters against these sizes, so each list must be assigned before any post of
	 * that kind begins.
	 */
	private static List<Property> listProperty;
	private static List<Enquiry> listEnquiry;
	private static List<Project> listProject;
	/**
	 * Server confirmations received in the current pass for each kind, reset to zero by the
	 * matching check method. For example, with three pending enquiries the third successful
	 * callback brings the count to 3, equals the list size and shows one notification with 3. If
	 * any one of them fails, the count never reaches the size and no "posted" notification appears
	 * in that pass.
	 */
	public static int iCountPostProperty = 0;
	public static int iCountPostEnquiry = 0;
	public static int iCountPostProject = 0;

	public DataSyncService() {
		// The name passed to IntentService is used for its worker thread.
		super("DataSyncService");
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service start-only: work arrives through onStartCommand and is
		// queued by IntentService to onHandleIntent one intent at a time.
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

	// fetch data updated since the last sync and save it to local db.
	// use seperate thread to insert data into local db
	private void fetchAreaList() {
		// A remote DAO reads the changed rows from the server; the callback later writes them
		// locally through a DatabaseDao.
		IDao<Area> fetchAreas = new RemoteDao<Area>(Area.class,
				getApplicationContext());
		// fetching areas which are updated after LAST_UPDATED_DATE
		String query = "select a.name as name, a.location as location, a.description as description,"
				+ " a.latitude as latitude, a.longitude as longitude, a.region as region, a.rowID as rowID,"
				+ " c.rowID as cityId, c.name as cityName from VRRArea a left join a.city as c ";
		// The stored day is compared with DATE(a.lastUpd) using a strict greater-than, so rows
		// last changed on that very day are not returned by this query. The value is pasted into
		// the query text as it was stored.
		String lastUpdatedDate = SharedPreferencesManager.getInstance(
				getApplicationContext()).getValue(LAST_UPDT_AREA);
		if (lastUpdatedDate != null) {
			query = query + " where DATE(a.lastUpd) > DATE('" + lastUpdatedDate
					+ "')";
		} else {
			// No stored day exists yet, for example on the first sync or after deleteDataAndLogout
			// cleared the preferences, so a fixed day is used as the lower bound instead.
			query = query + " where DATE(a.lastUpd) > DATE('2015-03-19')";
		}
		// Master-data fetches use the sync account of settings.xml, while uploads use the
		// logged-in user's stored credentials.
		Parameters params = new Parameters(query, "area", "-1", "1", "", "",
				getString(R.string.sync_username), getString(R.string.sync_password));
		// The select is asynchronous, so fetchAreaList returns at once. The error callback does
		// nothing, which means the stored day is not advanced on failure and the next sync asks
		// for the same range again.
		fetchAreas.select(params, new RemoteServiceCallback() {
			@Override
			public void error(Throwable response) {
			}

			@Override
			public void callback(Object response) {
				final List<Area> areas = (List<Area>) response;
				// Inserts run on a separate thread started from the callback. The stored day is
				// written only after the insert loop finishes, so an exception while inserting
				// leaves the old day and the same rows are requested next time.
				new Thread(new Runnable() {
					@Override
					public void run() {
						IDao<Area> dao = new DatabaseDao<Area>(Area.class,
								getApplicationContext());
						for (Area area : areas) {
							dao.insert(area, null);
						}
						// set last updated date
						SharedPreferencesManager.getInstance(
								getApplicationContext()).setValue(
								LAST_UPDT_AREA,
								new SimpleDateFormat("yyyy-MM-dd")
										.format(new Date()));
						Log.i("Fetch:", "Fetched Area into DB");
					}
				}).start();
			}
		});
	}

	private void fetchCityList() {
		// Same pattern as fetchAreaList for cities, keyed by LAST_UPDT_CITY; whole VRRCity rows
		// are selected rather than named columns.
		IDao<City> fetchCities = new RemoteDao<City>(City.class,
				getApplicationContext());
		// fetching cities which are updated after LAST_UPDATED_DATE
		String query = "select * from VRRCity c";
		String lastUpdatedDate = SharedPreferencesManager.getInstance(
				getApplicationContext()).getValue(LAST_UPDT_CITY);
		if (lastUpdatedDate != null) {
			query = query + " where DATE(c.lastUpd) > DATE('" + lastUpdatedDate
					+ "')";
		} else {
			query = query + " where DATE(c.lastUpd) > DATE('2015-03-19')";
		}

		Parameters params = new Parameters(query, "city", "-1", "1", "", "",
				getString(R.string.sync_username), getString(R.string.sync_password));
		fetchCities.select(params, new RemoteServiceCallback() {
			@Override
			public void error(Throwable response) {
			}

			@Override
			public void callback(Object response) {
				final List<City> cities = (List<City>) response;
				// As with areas, the day is recorded only after every returned city has been
				// inserted.
				new Thread(new Runnable() {
					@Override
					public void run() {
						IDao<City> dao = new DatabaseDao<City>(City.class,
								getApplicationContext());
						for (City city : cities) {
							dao.insert(city, null);
						}
						// set last updated date
						SharedPreferencesManager.getInstance(
								getApplicationContext()).setValue(
								LAST_UPDT_CITY,
								new SimpleDateFormat("yyyy-MM-dd")
										.format(new Date()));
						Log.i("Fetch:", "Fetched City into DB");
					}
				}).start();
			}
		});
	}

	private void fetchStateList() {

		// Same pattern again for states, keyed by LAST_UPDT_STATE and using the "state" table key.
		IDao<State> fetchStates = new RemoteDao<State>(State.class,
				getApplicationContext());
		String query = "select * from VRRState s";
		String lastUpdatedDate = SharedPreferencesManager.getInstance(
				getApplicationContext()).getValue(LAST_UPDT_STATE);
		if (lastUpdatedDate != null) {
			query = query + " where DATE(s.lastUpd) > DATE('" + lastUpdatedDate
					+ "')";
		} else {
			query = query + " where DATE(s.lastUpd) > DATE('2015-03-19')";
		}
		Parameters params = new Parameters(query, "state", "-1", "1", "", "",
				getString(R.string.sync_username), getString(R.string.sync_password));
		fetchStates.select(params, new RemoteServiceCallback() {
			@Override
			public void error(Throwable response) {
			}

			@Override
			public void callback(Object response) {
				final List<State> states = (List<State>) response;
				new Thread(new Runnable() {
					@Override
					public void run() {
						IDao<State> dao = new DatabaseDao<State>(State.class,
								getApplicationContext());
						for (State state : states) {
							dao.insert(state, null);
						}
						// set last updated date
						SharedPreferencesManager.getInstance(
								getApplicationContext()).setValue(
								LAST_UPDT_STATE,
								new SimpleDateFormat("yyyy-MM-dd")
										.format(new Date()));
						Log.i("Fetch:", "Fetched State into DB");
					}
				}).start();
			}
		});
	}

	// fetch data from database. It will return list of properties whose rowIDs
	// are null
	// Post data to server after network is available
	// Delete property data from local db after it is created on server
	private boolean checkForPostProperty(boolean bSendNotification) {
		// Reset before the list is replaced, so confirmations from this pass count from zero
		// against the new list size.
		iCountPostProperty = 0;
		boolean blistProperty = false;
		IDao<Property> propertyDao = new DatabaseDao<Property>(Property.class,
				getApplicationContext());
		// Properties linked to a project are excluded here. They are sent as that project's
		// configurations by postConfigurationProperty instead.
		String query = "select * from Property p where (p.ROW_ID is null or p.ROW_ID = '') and (p.project_id is null or p.project_id='')";
		Parameters params = new Parameters(query, "property");
		listProperty = propertyDao.select(params, null);
		// Returns true whenever unsent rows exist, whether or not the device is online. That keeps
		// the network monitor registered in onHandleIntent until the rows are actually deleted
		// after posting.
		if (listProperty != null && listProperty.size() > 0) {
			blistProperty = true;
			// When online, each property starts its own asynchronous chain: postImages, then
			// postData. When offline and bSendNotification is true, the application's network
			// monitor is registered and a "You have N" notification is shown. When
			// bSendNotification is false, as in the PostOffline pass, nothing is shown or
			// registered.
			if (NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
				for (Property property : listProperty) {
					postImages(property);
				}
			} else {
				if (bSendNotification) {
					((RRCApplication) getApplication())
							.registerNetworkMonitor_Receiver();
					sendNotification(listProperty.size(), false);
				}
			}
		}
		return blistProperty;
	}

	private boolean checkForPostEnquiry(boolean bSendNotification) {
		iCountPostEnquiry = 0;
		boolean blistEnquiry = false;
		IDao<Enquiry> enquiryDao = new DatabaseDao<Enquiry>(Enquiry.class,
				getApplicationContext());
		// Enquiries with no server row id. Unlike properties, no attachments are read for them, so
		// each goes straight to postDataEnquiry.
		String query = "select e.id,e.sourceChannel,e.propertyTxnType,e.propertyType, e.propertyChildType,e.registrationDate,e.totalAreaUpside,e.totalAreaDownside,e.floor,e.noOfBedroom,e.noOfBathroom,e.furniture,e.vastuCompliant,e.costUpside,e.costDownside,e.rentDownside,e.rentUpside,e.depositUpside,e.depositDownside,e.leaseType,e.consolidatedAmenities,e.comments,e.isServiced,e.abrNta,e.nativeTotalAreaUpside,e.nativeTotalAreaDownside,e.nativeCarpetAreaUpside,e.nativeCarpetAreaDownside,e.stage,e.owners,e.teams,e.area,e.locality,e.clientName,e.clientMobile,e.clientEmail,e.clientOrganization,e.brokerName,e.brokerMobile,e.brokerEmail,e.brokerOrganization  from Enquiry e where e.ROW_ID is null or e.ROW_ID = '' ";
		Parameters params = new Parameters(query, "enquiry");
		listEnquiry = enquiryDao.select(params, null);
		// Same rules as the property check: true whenever rows are pending, and the offline
		// notification and monitor registration happen only when bSendNotification is true.
		if (listEnquiry != null && listEnquiry.size() > 0) {
			blistEnquiry = true;
			if (NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
				for (Enquiry enquiry : listEnquiry) {
					postDataEnquiry(enquiry);
				}
			} else {
				if (bSendNotification) {
					((RRCApplication) getApplication())
							.registerNetworkMonitor_Receiver();
					sendNotificationForEnquiry(listEnquiry.size(), false);
				}

			}
		}
		return blistEnquiry;
	}

	// Send Notification Property
	private void sendNotification(int count, boolean boolPropertyPosted) {
		// 1 for notification id for property
		int NOTIFICATION_ID = 1;
		Context ctx = getApplicationContext();
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		// Builds a legacy Notification and replaces its content with a custom RemoteViews layout.
		// The posted flag picks the text: count 2 with true gives "2 " plus the posted message,
		// and count 2 with false gives "You have 2 " plus the pending message.
		Notification notification = new Notification(icon, getString(R.string.app_name), when);
		RemoteViews contentView = new RemoteViews(getPackageName(),R.layout.notification_remote_textvw);
		contentView.setImageViewResource(R.id.notifiation_image, R.drawable.ic_launcher);
		contentView.setTextViewText(R.id.notification_title, ""+ getString(R.string.app_name));
		if (boolPropertyPosted) contentView.setTextViewText(R.id.notification_text, count+" "+
				getString(R.string.local_notication_msg_pp_postedMsg));
		else contentView.setTextViewText(R.id.notification_text,"You have "+ count+" "+
				getString(R.string.local_notication_msg_pp));
		
		notification.contentView = contentView;
		
		Intent notificationIntent = new Intent(getApplicationContext(),SpalshScreenActivity.class);
		// Tapping the notification opens the splash screen. Request code 0 and flags 0 are used by
		// all three notification methods for the same target intent.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,notificationIntent, 0);
		notification.contentIntent = contentIntent;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_SOUND;		
		// The fixed id 1 means a new property notification replaces the previous property one
		// instead of stacking.
		mNotificationManager.notify(NOTIFICATION_ID, notification);
	}
	
	/**
	 * Project counterpart of sendNotification, using id 3 and the project message strings.
	 */
	private void sendNotificationProject(int count, boolean boolPropertyPosted) {
		// 3 for notification id for project
		int NOTIFICATION_ID = 3;
		Context ctx = getApplicationContext();
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, getString(R.string.app_name), when);
		RemoteViews contentView = new RemoteViews(getPackageName(),R.layout.notification_remote_textvw);
		contentView.setImageViewResource(R.id.notifiation_image, R.drawable.ic_launcher);
		contentView.setTextViewText(R.id.notification_title, ""+ getString(R.string.app_name));
		if (boolPropertyPosted) contentView.setTextViewText(R.id.notification_text, count+" "+
				getString(R.string.local_notication_msg_project_postedMsg));
		else contentView.setTextViewText(R.id.notification_text,"You have "+ count+" "+
				getString(R.string.local_notication_msg_project));
		
		notification.contentView = contentView;
		
		Intent notificationIntent = new Intent(getApplicationContext(),SpalshScreenActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,notificationIntent, 0);
		notification.contentIntent = contentIntent;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_SOUND;		
		mNotificationManager.notify(NOTIFICATION_ID, notification);
	}

	// Send Notification Enquiry
	private void sendNotificationForEnquiry(int count, boolean boolPropertyPosted) {
		// 2 for notification id for Enquiry
		int NOTIFICATION_ID = 2;
		// Enquiry counterpart using id 2. The three distinct ids keep the property, enquiry and
		// project notifications from replacing each other.
		Context ctx = getApplicationContext();
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, getString(R.string.app_name), when);
		RemoteViews contentView = new RemoteViews(getPackageName(),R.layout.notification_remote_textvw);
		contentView.setImageViewResource(R.id.notifiation_image, R.drawable.ic_launcher);
		contentView.setTextViewText(R.id.notification_title, ""+ getString(R.string.app_name));
		if (boolPropertyPosted) contentView.setTextViewText(R.id.notification_text, count+" "+
				getString(R.string.local_notication_msg_enquiry_postedMsg));
		else contentView.setTextViewText(R.id.notification_text,"You have "+ count+" "+
				getString(R.string.local_notication_msg_enquiry));
		
		notification.contentView = contentView;
		
		Intent notificationIntent = new Intent(getApplicationContext(),SpalshScreenActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,notificationIntent, 0);
		notification.contentIntent = contentIntent;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
		mNotificationManager.notify(NOTIFICATION_ID, notification);
	}

	private void postImages(final Property property) {
		IDao<Attachment> attachDao = new DatabaseDao<Attachment>(
				Attachment.class, getApplicationContext());
		// Attachments of this property that still have a local file path; only the columns needed
		// to build the upload models are read.
		String query = "select id, saveFilePath, isMain, description from Attachment where property_id="
				+ property.getId() + " and saveFilePath not null";
		Parameters params = new Parameters(query, "attachment");
		List<Attachment> listAttachments = attachDao.select(params, null);
		// When there are no such attachments, or none of them lacks a row id, the property is
		// posted directly without an upload.
		if (listAttachments != null && listAttachments.size() != 0) {
			property.setAttachmentList(listAttachments);
			IAction imageUpload = new RemoteImageUpload();
			final List<ImageModel> list = new ArrayList<ImageModel>();
			for (Attachment item : property.getAttachments()) {
				ImageModel image = new ImageModel();
				image.setDescription(item.getDescription());
				image.setFilePath(item.getSaveFilePath());
				image.setMain(item.isMain());
				// Only attachments without a server row id are added to the upload list. Ones
				// already uploaded keep their row id and are sent with the property as they are.
				if (item.getRowID() == null) {
					list.add(image);
				}

			}
			if (list.size() > 0) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("username", SharedPreferencesManager.getInstance(
						getApplicationContext()).getValue("username"));
				map.put("password", SharedPreferencesManager.getInstance(
						getApplicationContext()).getValue("password"));
				map.put("Images", list);
				// The upload is asynchronous and its error callback does nothing. On failure the
				// property stays in the local db and is picked up again by a later check pass.
				imageUpload.execute(map, new RemoteServiceCallback() {
					@Override
					public void error(Throwable response) {
					}

					@Override
					public void callback(Object response) {
						if (response != null) {
							// The response list is read by position: entry k is taken as the row
							// id of the k-th uploaded image. Each image is matched back to its
							// attachment by file path. For example, if list[1] has path P, the
							// attachment whose saveFilePath is P receives arrResponse[1].
							List<String> arrResponse = (List<String>) response;
							for (int k = 0; k < list.size(); k++) {
								for (int j = 0; j < property.getAttachments()
										.size(); j++) {
									if (property.getAttachments().get(j)
											.getSaveFilePath() != null
											&& property.getAttachments()
													.get(j)
													.getSaveFilePath()
													.equals(list.get(k)
															.getFilePath())) {
										property.getAttachments().get(j)
												.setRowID(arrResponse.get(k));
										// After a match, the local image is deleted and the path
										// cleared, so the attachment goes to the server with only
										// its row id. A main image also copies that row id onto
										// the property.
										Utils.deleteSavedImages(property
												.getAttachments().get(j)
												.getSaveFilePath(),
												getApplicationContext());
										property.getAttachments().get(j)
												.setSaveFilePath(null);
										if (property.getAttachments().get(j)
												.isMain()) {
											property.setMainImageRowID(arrResponse
													.get(k));
										}
										break;
									}
								}

							}
							// The property is posted only after a non-null upload response; a null
							// response ends the chain for this property.
							postData(property);
						}
					}
				});
			} else {
				postData(property);
			}
		} else {
			postData(property);
		}

	}

	// Delete Unwanted Images
	private void deleteSavedImages(String imgPath) {
		try {
			// Resolves the stored path or URI to a real file path and deletes that file if it
			// exists.
			String filePath = ImageResizeUtil.getRealPathFromURI(imgPath,
					getApplicationContext());
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
			// Delete temp images from SDCard Folder.
			String strRootFoldr = Utils.getSDCARDPath(getApplicationContext());
			String strImageFoldr = "CameraImage";
			String imageFolderPath = strRootFoldr + "/" + strImageFoldr;
			File dir = new File(imageFolderPath);
			// Every file in the CameraImage folder under the storage root is deleted, not only the
			// file for this image.
			if (dir.isDirectory()) {
				String[] children = dir.list();
				for (int i = 0; i < children.length; i++) {
					new File(dir, children[i]).delete();
				}
			}
		} catch (Exception e) {
			// Any failure, such as an unresolved path, is printed and otherwise ignored.
			e.printStackTrace();
		}
	}

	// Post Data Enquiry to Server
	private void postDataEnquiry(Enquiry enquiry) {
		// If the device is offline when this runs, nothing is sent and the enquiry stays in the
		// local db for a later pass.
		if (NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
			IDao<Enquiry> enquiryDao = new RemoteDao<Enquiry>(Enquiry.class,
					getApplicationContext());
			((RemoteDao<Enquiry>) enquiryDao).setInsertKey("postEnquiry");
			((RemoteDao<Enquiry>) enquiryDao).setInsertSet("enquiriesJson");
			// One enquiry is sent per request, wrapped in a list under the "postEnquiry" key and
			// the "enquiriesJson" set.
			List<Enquiry> enquiryList = new ArrayList<Enquiry>();
			enquiryList.add(enquiry);
			enquiryDao.insert(enquiryList, new RemoteServiceCallback() {
				@Override
				public void error(Throwable response) {
					Log.i("Error", "" + response);
				}

				@Override
				public void callback(Object response) {
					Log.i("ResponseReceived", "" + response);
					String EnquiryId;
					try {
						// The server echoes the phone's local id at phoneEnquiryRIDs[0], and that
						// id, quoted by sqlEscapeString, selects the local row to delete. A
						// response that does not parse throws JSONException, which is printed and
						// leaves both the row and the counter unchanged.
						EnquiryId = new JSONObject(response.toString())
								.getJSONArray("phoneEnquiryRIDs").getString(0);
						IDao<Enquiry> propertyDao = new DatabaseDao<Enquiry>(
								Enquiry.class, getApplicationContext());
						String queryDelete = "Delete  from Enquiry where id="
								+ DatabaseUtils.sqlEscapeString(EnquiryId);
						propertyDao.delete(queryDelete, null);
						iCountPostEnquiry++;
						// Once every enquiry selected in this pass is confirmed, a single "posted"
						// notification shows the total.
						if (iCountPostEnquiry == listEnquiry.size()) {
							sendNotificationForEnquiry(iCountPostEnquiry, true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		}
	}

	private void postData(final Property property) {
		// Offline at this point means the property and its attachment rows stay local; image files
		// already uploaded have been removed by postImages.
		if (NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
			IDao<Property> propertyDao = new RemoteDao<Property>(
					Property.class, getApplicationContext());
			((RemoteDao<Property>) propertyDao).setInsertKey("postProperty");
			((RemoteDao<Property>) propertyDao)
					.setInsertSet("propertiesJson");
			// One property per request, under the "postProperty" key with the "propertiesJson"
			// set.
			List<Property> propertyList = new ArrayList<Property>();
			propertyList.add(property);
			propertyDao.insert(propertyList, new RemoteServiceCallback() {
				@Override
				public void error(Throwable response) {
					Log.i("Error", "" + response);
				}

				@Override
				public void callback(Object response) {
					Log.i("ResponseReceived", "" + response);
					String PropertyId;
					try {
						// phonePropertyRIDs[0] is the local id of the single property sent. Its
						// attachment rows are deleted before the property row itself.
						PropertyId = new JSONObject(response.toString())
								.getJSONArray("phonePropertyRIDs").getString(0);
						IDao<Attachment> attachDao = new DatabaseDao<Attachment>(
								Attachment.class, getApplicationContext());
						attachDao
								.delete("delete from attachment where property_id="
										+ DatabaseUtils.sqlEscapeString(PropertyId), null);
						IDao<Property> propertyDao = new DatabaseDao<Property>(
								Property.class, getApplicationContext());
						String queryDelete = "Delete  from Property where id="
								+ DatabaseUtils.sqlEscapeString(PropertyId);
						propertyDao.delete(queryDelete, null);
						iCountPostProperty++;
						// Compared against the static listProperty filled by checkForPostProperty,
						// so project configurations posted elsewhere never affect this count.
						if (iCountPostProperty == listProperty.size()) {
							sendNotification(iCountPostProperty, true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A null intent is ignored, and work starts only for this service's own action string,
		// compared without regard to case.
		if (intent != null) {
			final String action = intent.getAction();
			if (action.equalsIgnoreCase("com.rr.consultants.service.DataSyncService")) {
				// Without a stored employee row nothing is fetched or posted, and the network
				// monitor registration is left as it is.
				if(!isUserLogedIn()) return;
				boolean boolIsProperty = false, boolIsEnquiry = false, boolIsProject = false;
				// A true PostOffline extra runs only the upload pass, with no pending
				// notifications or monitor registration. Otherwise master data is fetched first
				// and the upload pass then runs with notifications enabled.
				boolean fromPostoffiline =	intent.getBooleanExtra("PostOffline", false);
				if(fromPostoffiline) {
					boolIsProperty = checkForPostProperty(false);
					boolIsEnquiry = checkForPostEnquiry(false);
					boolIsProject = checkForPostProject(false);
				}else {
					RRNetworkManager.clearInstance(getApplicationContext());
					// The three fetches only start asynchronous requests, so the upload checks
					// below begin without waiting for them to finish.
					fetchStateList();
					fetchAreaList();
					fetchCityList();
					RRNetworkManager.clearInstance(getApplicationContext());
					// Each check is called whatever the others returned, so all three kinds are
					// attempted in every pass.
					boolIsProperty = checkForPostProperty(true);
					boolIsEnquiry = checkForPostEnquiry(true);
					boolIsProject = checkForPostProject(true);
				}
				
				// nothing left to post, stop listening for network changes
				if (!boolIsProperty && !boolIsEnquiry && !boolIsProject) {
					((RRCApplication) getApplication())
							.unregisterNetworkMonitor_Receiver();
				}
				
			}
		}
	}

	private void checkifActiveUser() {
		// Asks the server for the employee whose login matches the stored username, using that
		// user's own credentials. An "Authentication failed" error or an empty result wipes local
		// data through deleteDataAndLogout.
		if(isUserLogedIn()) {
			IDao<Employee> fetchEmployees = new RemoteDao<Employee>(
					Employee.class, getApplicationContext());
			String userId, password;
			userId = SharedPreferencesManager.getInstance(
					getApplicationContext()).getValue("username");
			password = SharedPreferencesManager.getInstance(
					getApplicationContext()).getValue("password");
			// The stored username is pasted into the query text inside single quotes.
			String query = "select * from VRREmployee e where e.extendedUser.user.login = '"
					+ userId + "'";
			Parameters params = new Parameters(query, "employee", "-1", "1",
					"", "", userId, password);
			fetchEmployees.select(params, new RemoteServiceCallback() {
				@Override
				public void error(Throwable response) {
					// Only an error whose message equals "Authentication failed", ignoring case,
					// triggers the wipe; other errors such as timeouts leave the data in place.
					if (Utils.isNotEmpty(response)) {
						if (response.getLocalizedMessage().equalsIgnoreCase(
								"Authentication failed")) {
							deleteDataAndLogout();
						}
					}
				}

				@Override
				public void callback(Object response) {
					List<Employee> emps = (List<Employee>) response;
					if (Utils.isEmpty(emps)) {
						deleteDataAndLogout();
					}
				}
			});
		}

	}

	/**
	 * Clears the shared preferences through removerAllKeys and then empties the local tables.
	 * Afterwards isUserLogedIn returns false, so onHandleIntent does nothing until a user logs in
	 * again.
	 */
	void deleteDataAndLogout() {
		// remove local shared prefs
		SharedPreferencesManager.getInstance(getApplicationContext())
				.removerAllKeys();
		// delete database
		deleteDb();
	}


	// a user is logged in when an employee is stored in the local db
	private boolean isUserLogedIn() {
		// Any row in the employee table counts as logged in; no server check is made here.
		boolean isLogedIn = false;
		IDao<Employee> emDao = new DatabaseDao<Employee>(Employee.class,
				getApplicationContext());
		Parameters params = new Parameters("select * from employee",
				"employee");
		List<Employee> employeeList = emDao.select(params,
				null);
		if (employeeList != null && employeeList.size() > 0)
			isLogedIn = true;
		return isLogedIn;
	}

	private void deleteDb() {
		// Empties the employee, property, enquiry and attachment tables in that order.
		IDao<Employee> emDao = new DatabaseDao<Employee>(Employee.class,
				getApplicationContext());
		emDao.delete("delete from employee", null);
		IDao<Property> propertyDao = new DatabaseDao<Property>(Property.class,
				getApplicationContext());
		propertyDao.delete("delete from property", null);
		IDao<Enquiry> enquiryDao = new DatabaseDao<Enquiry>(Enquiry.class,
				getApplicationContext());
		enquiryDao.delete("delete from enquiry", null);
		IDao<Attachment> attachdao = new DatabaseDao<Attachment>(
				Attachment.class, getApplicationContext());
		attachdao.delete("delete from attachment", null);
	}

	// Check for Post Project
	private boolean checkForPostProject(boolean bSendNotification) {
		// Reset before listProject is replaced, so project confirmations from this pass count
		// against the new list.
		iCountPostProject = 0;
		boolean blistProject = false;
		IDao<Project> projectDao = new DatabaseDao<Project>(Project.class,
				getApplicationContext());
		// Every project without a server row id is selected, along with the rows linked to it
		// through project_id.
		String query = "select * from Project p where p.ROW_ID is null or p.ROW_ID = ''";
		Parameters params = new Parameters(query, "project");
		listProject = projectDao.select(params, null);
		if (listProject != null && listProject.size() > 0) {
			blistProject = true;
			// When online, each project starts the chain postImages(Project), then
			// postConfigurationProperty, then postProject. When offline, the same notification and
			// monitor rules apply as for properties.
			if (NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
				for (Project project : listProject) {
					postImages(project);
				}
			} else {

				if (bSendNotification) {
					((RRCApplication) getApplication())
							.registerNetworkMonitor_Receiver();
					sendNotificationProject(listProject.size(), false);
				}
			}
		}
		return blistProject;
	}

	// Post images for Project
	private void postImages(final Project project) {
		IDao<Attachment> attachDao = new DatabaseDao<Attachment>(
				Attachment.class, getApplicationContext());
		// Attachments of this project that still have a local path. Unlike the property version,
		// every selected attachment is added to the upload list with no row id filter, and the
		// upload runs whenever at least one exists.
		String query = "select * from Attachment where project_id="
				+ project.getId() + " and saveFilePath not null";
		Parameters params = new Parameters(query, "attachment");
		List<Attachment> listAttachments = attachDao.select(params, null);
		if (listAttachments != null && listAttachments.size() != 0) {
			project.setAttachmentList(listAttachments);
			IAction imageUpload = new RemoteImageUpload();
			final List<ImageModel> list = new ArrayList<ImageModel>();
			for (Attachment item : project.getAttachments()) {
				ImageModel image = new ImageModel();
				image.setDescription(item.getDescription());
				image.setFilePath(item.getSaveFilePath());
				image.setMain(item.isMain());
				list.add(image);
			}
			// The upload uses the logged-in user's stored credentials. A null response or an error
			// ends the chain, and the project stays in the local db.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("username", SharedPreferencesManager.getInstance(
					getApplicationContext()).getValue("username"));
			map.put("password", SharedPreferencesManager.getInstance(
					getApplicationContext()).getValue("password"));
			map.put("Images", list);
			imageUpload.execute(map, new RemoteServiceCallback() {
				@Override
				public void error(Throwable response) {
				}

				@Override
				public void callback(Object response) {
					if (response != null) {
						List<String> arrResponse = (List<String>) response;
						// Same positional matching as for properties: the k-th returned id goes to
						// the attachment whose path equals the k-th uploaded image's path. Its
						// local file is then deleted and the path cleared.
						for (int k = 0; k < list.size(); k++) {
							for (int j = 0; j < project.getAttachments().size(); j++) {
								if (project.getAttachments().get(j)
										.getSaveFilePath() != null
										&& project.getAttachments().get(j)
												.getSaveFilePath()
												.equals(list.get(k)
														.getFilePath())) {
									project.getAttachments().get(j)
											.setRowID(arrResponse.get(k));
									Utils.deleteSavedImages(project
											.getAttachments().get(j)
											.getSaveFilePath(),
											getApplicationContext());
									project.getAttachments().get(j)
											.setSaveFilePath(null);
									break;
								}
							}
						}

						// Configurations are posted only after the image upload has answered, so
						// the project carries its attachment row ids when it is finally sent.
						postConfigurationProperty(project);
					}
				}
			});
		} else {
			postConfigurationProperty(project);
		}
	}

	void postConfigurationProperty(final Project project_obj) {
		// This local variable hides the static listProperty, so configurations never touch the
		// property counter or its notification.
		List<Property> listProperty;
		IDao<Property> propertyDBDao = new DatabaseDao<Property>(
				Property.class, getApplicationContext());
		// Unsent properties linked to this project are its configurations, and all of them go to
		// the server in one request.
		String query = "select * from property p where (p.ROW_ID is null or p.ROW_ID = '') and p.project_id="
				+ project_obj.getId();
		Parameters params = new Parameters(query, "Property");
		listProperty = propertyDBDao.select(params, null);

		final IDao<Property> propertyDao = new RemoteDao<Property>(
				Property.class, getApplicationContext());
		((RemoteDao<Property>) propertyDao).setInsertKey("postProperty");
		((RemoteDao<Property>) propertyDao).setInsertSet("propertiesJson");

		if (listProperty != null && listProperty.size() > 0) {
			// The list is stored on the project so the callback can match each configuration to
			// the server ids by its local id.
			project_obj.setConfigurationList(listProperty);
			// On error no further step runs, so the project is not posted in this pass and its
			// rows remain for a later attempt.
			propertyDao.insert(listProperty, new RemoteServiceCallback() {
				@Override
				public void error(Throwable response) {
					if ((response.getLocalizedMessage() != null && response
							.getLocalizedMessage().equalsIgnoreCase("Timeout"))
							|| response.getLocalizedMessage() == null) {
					}
				}

				@Override
				public void callback(Object response) {
					Log.i("ResponseReceived", "" + response);
					List<Property> arrResponse = new ArrayList<Property>();
					if (response != null) {
						try {
							JSONObject jsonobj = new JSONObject(
									response.toString());

							// map each local configuration to the row id created on the server
							for (int count = 0; count < project_obj
									.getProjectConfigurations().size(); count++) {
								Property item = project_obj
										.getConfigurationList().get(count);

								for (int j = 0; j < jsonobj.getJSONArray(
										"createdPropertyRIDs").length(); j++) {

									if (item.getId().equalsIgnoreCase(
											jsonobj.getJSONArray(
													"phonePropertyRIDs")
													.getString(j))) {

										project_obj
												.getProjectConfigurations()
												.get(count)
												.setRowID(
														jsonobj.getJSONArray(
																"createdPropertyRIDs")
																.getString(j));
										break;

									}
								}
							}
						} catch (JSONException e) {
							// A parse failure is printed, and the project is still posted with
							// whatever row ids were set before the failure.
							e.printStackTrace();
						}
						postProject(project_obj);
					}
				}
			});
		} else {
			// With no pending configurations the project is posted on its own.
			postProject(project_obj);
		}
	}

	// Post Project
	private void postProject(Project project) {
		// When offline at this point, the project, its configurations and its attachment rows stay
		// in the local db.
		if (NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
			IDao<Project> projectDao = new RemoteDao<Project>(Project.class,
					getApplicationContext());
			((RemoteDao<Project>) projectDao).setInsertKey("postProject");
			((RemoteDao<Project>) projectDao).setInsertSet("projectsJson");
			// One project per request, under the "postProject" key with the "projectsJson" set.
			List<Project> projectList = new ArrayList<Project>();
			projectList.add(project);
			projectDao.insert(projectList, new RemoteServiceCallback() {
				@Override
				public void error(Throwable response) {
					Log.i("Error", "" + response);
				}

				@Override
				public void callback(Object response) {
					Log.i("phoneProjectRIDs", "" + response);
					String ProjectId;
					try {
						JSONObject jsonobj = new JSONObject(response.toString());
						JSONArray jarr = jsonobj
								.getJSONArray("phoneProjectRIDs");
						// Index 0 is the local id of the single project sent. The project, its
						// attachments and configuration properties are deleted by that id.
						ProjectId = jarr.getString(0);
						// Deletes attachments first, then configuration properties, then the
						// project row, all matched by the echoed local id quoted with
						// sqlEscapeString.
						IDao<Attachment> attachDao = new DatabaseDao<Attachment>(
								Attachment.class, getApplicationContext());
						attachDao
								.delete("delete from attachment where project_id="
										+ DatabaseUtils.sqlEscapeString(ProjectId), null);
						IDao<Property> propertyDao = new DatabaseDao<Property>(
								Property.class, getApplicationContext());
						String queryDelete = "Delete  from Property where project_id="
								+ DatabaseUtils.sqlEscapeString(ProjectId);
						propertyDao.delete(queryDelete, null);
						IDao<Project> projectDbDao = new DatabaseDao<Project>(
								Project.class, getApplicationContext());
						projectDbDao.delete("Delete  from Project where id="
								+ DatabaseUtils.sqlEscapeString(ProjectId), null);
						iCountPostProject++;
						// When every project selected by checkForPostProject has been confirmed,
						// one "posted" project notification shows the total.
						if (iCountPostProject == listProject.size()) {
							sendNotificationProject(iCountPostProject, true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		}
	}

}
